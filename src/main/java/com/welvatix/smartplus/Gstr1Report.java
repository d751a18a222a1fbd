/*
 * Builds a JSON return from a set of staging tables, and fills those staging tables from sales and
 * purchase ledger data. populateInvoiceTables and populateSupplyDetails first empty their staging
 * tables. They then refill them through dbHelper from sums over T02, T41, AccountMaster,
 * StateMaster, TaxScheme and ProductMaster, read through queryHelper for an inclusive date range.
 * buildJson later lists every table in the staging database and turns B2B, B2CL, B2CS, NILL, HSN
 * and DOC_ISSUE into entries keyed by their lower-case names, beside the gstin, fp, gt and cur_gt
 * entries. exportJsonFile drives buildJson with the static filingPeriod and extraParams, and
 * sectionLabel must be non-empty or the result is null. The dbHelper field is shared state: both
 * populate methods and getTableNames replace it, and buildJson reads through whichever helper
 * getTableNames installed last.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welvatix.smartplus.database.JsonDatabaseHelper;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

public class Gstr1Report {

    /**
     * Sent as fp by exportJsonFile. Being static, one value is shared by every instance, so
     * setting it for one report changes it for all of them.
     */
    public static String filingPeriod = "";
    /**
     * Extra top-level pairs written as key#value entries joined by ||. For example "a#1||b#2" adds
     * a with "1" and b with "2" to the JSON. An empty string adds nothing. Static and shared like
     * filingPeriod.
     */
    public static String extraParams = "";
    /**
     * buildJson returns null at once while this is empty. Apart from that emptiness test, its
     * value is not read in this class.
     */
    public static String sectionLabel = "";

    /**
     * Result of the last exportJsonFile call. It is null whenever buildJson returned null.
     */
    JSONObject jsonResult;
    /**
     * Opened by exportJsonFile in append mode on GSTR1.json right after any older copy was
     * deleted, so it starts on an empty file.
     */
    BufferedWriter fileWriter;
    /**
     * Helper for the staging database. getTableNames closes it and installs a new one, and each
     * populate method also replaces it, so a reference copied out earlier may point at a closed
     * helper.
     */
    JsonDatabaseHelper dbHelper;
    /**
     * Helper for the ledger database (T02, T41, AccountMaster and the related tables). Only the
     * two populate methods set and use it; buildJson reads nothing through it.
     */
    DatabaseHelper queryHelper;
    /**
     * Set by the two populate methods. buildJson and exportJsonFile take their own Context
     * argument instead of reading this field.
     */
    Context context;

    /**
     * Passed by exportJsonFile into buildJson, where they become gt and cur_gt. Nothing in this
     * class assigns either one after the initial 0.
     */
    double grossTotal = 0;
    double currentGrossTotal = 0;

    /**
     * Overwritten by buildJson with a fresh list from getTableNames on every call.
     */
    ArrayList<String> tableNames =  new ArrayList<>();


    /**
     * Splits on the row separator first and then on the column separator. Both are taken literally
     * through Pattern.quote, so "||" is not read as regex alternation. The column count comes from
     * the first row: a later row with fewer parts leaves nulls in its slots, and one with more
     * parts throws ArrayIndexOutOfBoundsException. Example: "gt#5||fp#x" gives
     * {{"gt","5"},{"fp","x"}}. String.split drops trailing empty parts, so "a#1||" still gives one
     * row. A null message throws NullPointerException.
     */
    public static String[][] splitTable(String fullMessage, String rowSeparator, String columnSeparator) {
        int rowCount, columnCount;

        String[] rowItems = fullMessage.split(Pattern.quote(rowSeparator));

        String[] headItem = rowItems[0].split(Pattern.quote(columnSeparator));

        rowCount = rowItems.length;
        columnCount = headItem.length;

        String[][] outputItems = new String[rowCount][columnCount];

        for (int row = 0; row < rowItems.length; row++) {
            String[] colItems = rowItems[row].split(Pattern.quote(columnSeparator));
            for (int col = 0; col < colItems.length; col++) {
                outputItems[row][col] = colItems[col];
            }
        }

        return outputItems;
    }

    /**
     * Turns any value into an SQL string literal by wrapping it in single quotes and doubling each
     * embedded quote, so O'Brien becomes 'O''Brien'. The value goes through String.valueOf first,
     * so null becomes the text null rather than SQL NULL.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns null in three cases: sectionLabel is empty, the staging database has no tables, or
     * anything throws. A throw can come from an unparsable date or number or an absent column, and
     * it discards all output built so far. The grossTotal and currentGrossTotal parameters shadow
     * the fields of the same name. extraParams1 must not be null, and each of its entries needs a
     * key and a value separated by #.
     */
    public JSONObject buildJson(Context context, String gstnNumber, String fPeriod, Double grossTotal, Double currentGrossTotal, String extraParams1)
    {
        JSONObject gstnJson = null;

        try {
            if (sectionLabel.isEmpty()) {
                return null;
            }

            // getTableNames also closes the old dbHelper and installs a new one for this context.
            // That is why the queries below work even when no populate method ran on this
            // instance.
            tableNames = getTableNames(context);

            if ((tableNames.isEmpty()) || (tableNames.size() <= 0)) {
                return null;
            }

            gstnJson = new JSONObject();
            // gstin, fp, gt and cur_gt are the fixed top-level entries. Every table section is
            // added beside them under its own lower-case name.
            gstnJson.put("gstin", gstnNumber);
            gstnJson.put("fp", fPeriod);
            gstnJson.put("gt", grossTotal);
            gstnJson.put("cur_gt", currentGrossTotal);
            // Each extra pair becomes a top-level string entry. JSONObject.put overwrites, so a
            // later pair with the same key replaces the earlier one. A pair named gstin, fp, gt or
            // cur_gt replaces the value set just above.
            if (!extraParams1.isEmpty()) {
                String[][] extraJson = splitTable(extraParams1, "||", "#");
                for (int extraRow = 0; extraRow < extraJson.length ; extraRow++) {
                    gstnJson.put(extraJson[extraRow][0], extraJson[extraRow][1]);
                }
            }

            // Every table in the staging database is visited, including tables whose names match
            // no case below. Those add nothing, because their subjson stays empty and is never
            // put.
            for (String tableName : tableNames) {
                JSONArray subjson = new JSONArray();
                // Returns one row when the table exists. DISTINCT matters because sqlite_master
                // also lists indexes and triggers under their table's tbl_name; without it the
                // body would run once per such entry and repeat the section.
                String strQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = " + sqlText(tableName);
                Cursor curData = dbHelper.query(strQuery);
                while (curData.moveToNext()) {
                    int tableType = -1;
                    Cursor curCtin = null;
                    JSONObject invoiceMain = null;
                    JSONArray invArray = null;
                    Cursor curInvoice = null;
                    // The match is on the upper-cased name, so a table named b2b is handled like
                    // B2B. The JSON key written later is the lower-cased, trimmed name.
                    switch (tableName.toUpperCase()) {
                        case "B2B":
                            tableType = 0;
                            break;
                        case "B2CL":
                            tableType = 1;
                            break;
                        case "B2CS":
                            tableType = 2;
                            break;
                        case "NILL":
                            tableType = 3;
                            break;
                        case "HSN":
                            tableType = 4;
                            break;
                        case "DOC_ISSUE":
                            tableType = 5;
                            break;
                    }
                    // Types 0 to 2 append records to subjson, which is put once after the loop.
                    // Types 3 to 5 write their whole section straight into gstnJson.
                    switch (tableType) {
                        case 0://B2B
                            // B2B output is grouped by buyer. Each distinct PGSTIN becomes one
                            // object with ctin and an inv array, and its invoices are added into
                            // that array below.
                            curCtin = dbHelper.query("select distinct(PGSTIN) as ctin from '" + tableName + "'");
                            while (curCtin.moveToNext()) {
                                // Distinct invoice numbers for the current buyer. Each becomes one
                                // entry in that buyer's inv array.
                                curInvoice = dbHelper.query("select distinct(INVNO) as Invno from '" + tableName + "' where LTRIM(RTRIM(PGSTIN)) = " + sqlText(curCtin.getString(curCtin.getColumnIndex("ctin")).toString()));
                                // A ctin object is added to subjson only when the buyer has at
                                // least one invoice number. invArray is put into invoiceMain
                                // before it is filled, and later additions to it still show up in
                                // the output.
                                if (curInvoice.moveToFirst()) {
                                    invoiceMain = new JSONObject();
                                    invArray = new JSONArray();
                                    invoiceMain.put("ctin", curCtin.getString(curCtin.getColumnIndex("ctin")).toString());
                                    invoiceMain.put("inv",invArray);
                                    subjson.put(invoiceMain);
                                    Cursor invoices = null;
                                    do {
                                        // One query per buyer and invoice number, matched on
                                        // trimmed PGSTIN and INVNO. All matching rows feed a
                                        // single inv entry.
                                        invoices = dbHelper.query("Select * from  " + tableName + " where LTRIM(RTRIM(PGSTIN)) = " + sqlText(curCtin.getString(curCtin.getColumnIndex("ctin")).toString()) + " and LTRIM(RTRIM(INVNO)) = " + sqlText(curInvoice.getString(curInvoice.getColumnIndex("Invno")).toString()));
                                        // The invoice fields come from the first row. The item
                                        // loop below starts on that same row and advances the
                                        // cursor to the end, so this do-while body runs once per
                                        // invoice, and every row of the invoice becomes an item.
                                        if (invoices.getCount()>0 && invoices.moveToFirst()) {
                                            do {
                                                JSONObject jobj = new JSONObject();
                                                jobj.put("inum", invoices.getString(invoices.getColumnIndex("INVNO")));
                                                // FIELD02 is parsed with AppConfig.isoDateFormat and
                                                // re-formatted with AppConfig.longDateFormat. A
                                                // value that does not parse throws ParseException,
                                                // and buildJson returns null.
                                                jobj.put("idt", AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(invoices.getString(invoices.getColumnIndex("FIELD02")))));
                                                jobj.put("val", invoices.getString(invoices.getColumnIndex("INVAMT")));
                                                jobj.put("pos", invoices.getString(invoices.getColumnIndex("STCODE")));
                                                jobj.put("rchrg", invoices.getString(invoices.getColumnIndex("REVCHARGE")));
                                                // etin is omitted when ECOMTIN is empty.
                                                // populateInvoiceTables stores '' there, so the B2B
                                                // rows it writes carry no etin.
                                                if (!invoices.getString(invoices.getColumnIndex("ECOMTIN")).isEmpty()) {
                                                    jobj.put("etin", invoices.getString(invoices.getColumnIndex("ECOMTIN")));
                                                }
                                                jobj.put("inv_typ", invoices.getString(invoices.getColumnIndex("INV_TYPE")));
                                                // populateInvoiceTables stores ATRATE as '0.00',
                                                // which is not empty. diff_percent is therefore
                                                // present on those rows, formatted through
                                                // AppConfig.numberFormat.
                                                if (!invoices.getString(invoices.getColumnIndex("ATRATE")).isEmpty()) {
                                                    jobj.put("diff_percent", AppConfig.numberFormat.format(Double.parseDouble(invoices.getString(invoices.getColumnIndex("ATRATE")))));
                                                }

                                                invArray.put(jobj);
                                                JSONArray itmss = new JSONArray();
                                                do {
                                                    JSONObject itmDet = new JSONObject();
                                                    // Items are numbered from the cursor position, so
                                                    // the rows of one invoice get num 1, 2, 3 in the
                                                    // order SQLite returns them. An invoice stored at
                                                    // two tax rates comes out as one inv entry with
                                                    // items num 1 and num 2.
                                                    itmDet.put("num", invoices.getPosition() + 1);
                                                    JSONObject itm = new JSONObject();
                                                    // Every amount passes through Double.parseDouble and
                                                    // then AppConfig.numberFormat, so an empty or
                                                    // non-numeric cell throws and buildJson returns
                                                    // null.
                                                    itm.put("rt",AppConfig.numberFormat.format( Double.parseDouble(invoices.getString(invoices.getColumnIndex("PRDRATE")).toString().trim())));
                                                    itm.put("txval", AppConfig.numberFormat.format( Double.parseDouble(invoices.getString(invoices.getColumnIndex("ACCTAX")).toString())));
                                                    itm.put("iamt", AppConfig.numberFormat.format( Double.parseDouble(invoices.getString(invoices.getColumnIndex("IGSTTAX")).toString().trim())));
                                                    itm.put("camt", AppConfig.numberFormat.format( Double.parseDouble(invoices.getString(invoices.getColumnIndex("CGSTTAX")).toString().trim())));
                                                    itm.put("samt", AppConfig.numberFormat.format( Double.parseDouble(invoices.getString(invoices.getColumnIndex("SGSTTAX")).toString().trim())));
                                                    itm.put("csamt", AppConfig.numberFormat.format( Double.parseDouble(invoices.getString(invoices.getColumnIndex("CESSTAX")).toString().trim())));
                                                    itmDet.put("itm_det", itm);
                                                    itmss.put(itmDet);
                                                } while (invoices.moveToNext());
                                                jobj.put("itms", itmss);

                                            } while (invoices.moveToNext());
                                        }
                                        invoices.close();
                                    } while (curInvoice.moveToNext());
                                }
                                curInvoice.close();
                            }
                            curCtin.close();
                            break;
                        case 1://B2CL
                            // B2CL output has one object per distinct invoice number. Each object
                            // holds pos and an inv array with that invoice; unlike B2B, there is
                            // no grouping by buyer.
                            curInvoice = dbHelper.query("select distinct(INVNO) as Invno from '" + tableName + "'");
                            JSONObject Invoice_main;
                            while (curInvoice.moveToNext()) {
                                Invoice_main = new JSONObject();
                                // Compares the trimmed stored INVNO with the trimmed distinct
                                // value, so padding on either side does not split an invoice.
                                Cursor curs = dbHelper.query("select * from " + tableName + " where LTRIM(RTRIM(INVNO)) = " + sqlText(curInvoice.getString(curInvoice.getColumnIndex("Invno")).toString().trim()));
                                // As in B2B, the item loop runs curs to its end, so this do-while
                                // runs once per invoice number. Invoice_main is therefore added to
                                // subjson once, with pos from the first row's STCODE.
                                if (curs.getCount() > 0 && curs.moveToFirst()) {
                                    do {
                                        JSONObject jobss = new JSONObject();
                                        invArray = new JSONArray();
                                        JSONArray itmss = new JSONArray();
                                        jobss.put("inum", curs.getString(curs.getColumnIndex("INVNO")).toString());
                                        jobss.put("idt", AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(curs.getString(curs.getColumnIndex("FIELD02")).toString())));
                                        jobss.put("val", AppConfig.numberFormat.format( Double.parseDouble(curs.getString(curs.getColumnIndex("INVAMT")).toString().trim())));
                                        if (!curs.getString(curs.getColumnIndex("ECOMTIN")).isEmpty()) {
                                            jobss.put("etin", curs.getString(curs.getColumnIndex("ECOMTIN")).toString());
                                        }
                                        if (!curs.getString(curs.getColumnIndex("ATRATE")).isEmpty()) {
                                            jobss.put("diff_percent", AppConfig.numberFormat.format(Double.parseDouble(curs.getString(curs.getColumnIndex("ATRATE")))));
                                        }
                                        invArray.put(jobss);
                                        Invoice_main.put("pos", curs.getString(curs.getColumnIndex("STCODE")).toString().trim());
                                        do {
                                            JSONObject itmDet = new JSONObject();
                                            itmDet.put("num", curs.getPosition() + 1);
                                            JSONObject itm = new JSONObject();
                                            // B2CL items carry only rt, txval, iamt and csamt.
                                            // There are no camt or samt keys in this section,
                                            // matching the columns populateInvoiceTables writes
                                            // for it.
                                            itm.put("rt", AppConfig.numberFormat.format(Double.parseDouble(curs.getString(curs.getColumnIndex("PRDRATE")))));
                                            itm.put("txval", AppConfig.numberFormat.format(Double.parseDouble(curs.getString(curs.getColumnIndex("ACCTAX")))));
                                            itm.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(curs.getString(curs.getColumnIndex("IGSTTAX")))));
                                            itm.put("csamt", AppConfig.numberFormat.format(Double.parseDouble(curs.getString(curs.getColumnIndex("CESSTAX")))));
                                            itmDet.put("itm_det", itm);
                                            itmss.put(itmDet);

                                        } while (curs.moveToNext());
                                        jobss.put("itms", itmss);
                                        Invoice_main.put("inv", invArray);
                                        subjson.put(Invoice_main);
                                    } while (curs.moveToNext());
                                }
                                curs.close();
                            }
                            curInvoice.close();
                            break;
                        case 2://B2CS
                            // Each stored B2CS row becomes one flat object with no invoice detail.
                            // populateInvoiceTables already grouped these rows by GSTNo, party and
                            // IGST rate.
                            Cursor curB2cs = dbHelper.query("select * from '" + tableName + "'");
                            if (curB2cs.getCount() > 0) {
                                while (curB2cs.moveToNext()) {
                                    JSONObject jobjB2cs = new JSONObject();
                                    jobjB2cs.put("sply_ty", curB2cs.getString(curB2cs.getColumnIndex("SPLY_TY")).toString().trim());
                                    if (!curB2cs.getString(curB2cs.getColumnIndex("ATRATE")).isEmpty()) {
                                        jobjB2cs.put("diff_percent", AppConfig.numberFormat.format(Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("ATRATE")))));
                                    }
                                    jobjB2cs.put("rt",AppConfig.numberFormat.format( Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("PRDRATE")).toString().trim())));
                                    // typ comes from ECOMFLAG, which populateInvoiceTables writes
                                    // as 'OE' on every B2CS row.
                                    jobjB2cs.put("typ", curB2cs.getString(curB2cs.getColumnIndex("ECOMFLAG")).toString().trim());
                                    if (!curB2cs.getString(curB2cs.getColumnIndex("ECOMTIN")).isEmpty()) {
                                        jobjB2cs.put("etin", curB2cs.getString(curB2cs.getColumnIndex("ECOMTIN")).toString().trim());
                                    }
                                    jobjB2cs.put("pos", curB2cs.getString(curB2cs.getColumnIndex("STCODE")));
                                    jobjB2cs.put("txval", AppConfig.numberFormat.format( Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("ACCTAX")).toString().trim())));
                                    jobjB2cs.put("csamt", AppConfig.numberFormat.format(Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("CESSTAX")).toString().trim())));
                                    // Which tax keys appear depends on the supply type. INTER adds
                                    // only iamt, INTRA adds camt and samt, and any other value
                                    // adds neither. txval and csamt are always written.
                                    if (curB2cs.getString(curB2cs.getColumnIndex("SPLY_TY")).toString().trim().equals("INTER")) {
                                        jobjB2cs.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("IGSTTAX")).toString().trim())));
                                    }
                                    else if (curB2cs.getString(curB2cs.getColumnIndex("SPLY_TY")).toString().equals("INTRA")) {
                                        jobjB2cs.put("camt", AppConfig.numberFormat.format(Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("CGSTTAX")).toString().trim())));
                                        jobjB2cs.put("samt", AppConfig.numberFormat.format(Double.parseDouble(curB2cs.getString(curB2cs.getColumnIndex("SGSTTAX")).toString().trim())));
                                    }
                                    subjson.put(jobjB2cs);
                                }
                            }
                            curB2cs.close();
                            break;
                        case 3://NILL
                            // NILL is written straight into gstnJson as an object holding an inv
                            // array, under the key nill. A NILL table with no rows writes no nill
                            // key at all.
                            JSONObject jobjNill = new JSONObject();
                            Cursor curNill = dbHelper.query("select * from '" + tableName + "'");
                            if (curNill.getCount() > 0) {
                                JSONArray jarraynill = new JSONArray();
                                while (curNill.moveToNext()) {
                                    JSONObject jnil = new JSONObject();
                                    // SUPLY_TY is INTRB2B, INTRAB2B, INTRB2C or INTRAB2C as
                                    // populateInvoiceTables writes it. FLD02, FLD03 and FLD04
                                    // become expt_amt, nil_amt and ngsup_amt, each formatted
                                    // through AppConfig.numberFormat.
                                    jnil.put("sply_ty", curNill.getString(curNill.getColumnIndex("SUPLY_TY")).toString().trim());
                                    jnil.put("expt_amt",AppConfig.numberFormat.format( Double.parseDouble(curNill.getString(curNill.getColumnIndex("FLD02")).toString().trim())));
                                    jnil.put("nil_amt", AppConfig.numberFormat.format(Double.parseDouble(curNill.getString(curNill.getColumnIndex("FLD03")).toString().trim())));
                                    jnil.put("ngsup_amt", AppConfig.numberFormat.format(Double.parseDouble(curNill.getString(curNill.getColumnIndex("FLD04")).toString().trim())));
                                    jarraynill.put(jnil);
                                }
                                jobjNill.put("inv", jarraynill);
                                gstnJson.put(tableName.toLowerCase().trim(), jobjNill);
                            }
                            curNill.close();
                            break;
                        case 4://HSN
                            // HSN is written under the key hsn as an object whose data array holds
                            // one element per stored row, numbered from 1 by cursor position.
                            JSONObject hjson = new JSONObject();
                            Cursor curHsn = dbHelper.query("Select * from '" + tableName + "'");
                            if (curHsn.getCount() > 0) {
                                JSONArray jarray = new JSONArray();
                                while (curHsn.moveToNext()) {
                                    JSONObject jsub = new JSONObject();
                                    jsub.put("num", curHsn.getPosition() + 1);
                                    // hsn_sc and desc are left out when blank. Rows that
                                    // populateInvoiceTables grouped by product code are stored
                                    // with an empty PRODHSN, so they carry desc but no hsn_sc.
                                    if (!curHsn.getString(curHsn.getColumnIndex("PRODHSN")).toString().trim().isEmpty()) {
                                        jsub.put("hsn_sc", curHsn.getString(curHsn.getColumnIndex("PRODHSN")).toString().trim());
                                    }
                                    if (!curHsn.getString(curHsn.getColumnIndex("PRODDESC")).toString().trim().isEmpty()) {
                                        jsub.put("desc", curHsn.getString(curHsn.getColumnIndex("PRODDESC")).toString().trim());
                                    }
                                    jsub.put("uqc", curHsn.getString(curHsn.getColumnIndex("PRDUQC")).toString().trim());

                                    // qty must hold an integer string for Integer.parseInt.
                                    // Anything else throws NumberFormatException, and buildJson
                                    // returns null.
                                    jsub.put("qty", Integer.parseInt(curHsn.getString(curHsn.getColumnIndex("FIELD06")).toString().trim()));
                                    jsub.put("val", AppConfig.numberFormat.format( Double.parseDouble(curHsn.getString(curHsn.getColumnIndex("NTOTAMT")).toString().trim())));
                                    jsub.put("txval", AppConfig.numberFormat.format(Double.parseDouble(curHsn.getString(curHsn.getColumnIndex("ACCTAX")).toString().trim())));
                                    jsub.put("iamt", AppConfig.numberFormat.format(Double.parseDouble(curHsn.getString(curHsn.getColumnIndex("IGSTTAX")).toString().trim())));
                                    jsub.put("csamt", AppConfig.numberFormat.format(Double.parseDouble(curHsn.getString(curHsn.getColumnIndex("CESSTAX")).toString().trim())));
                                    jsub.put("camt", AppConfig.numberFormat.format(Double.parseDouble(curHsn.getString(curHsn.getColumnIndex("CGSTTAX")).toString().trim())));
                                    jsub.put("samt", AppConfig.numberFormat.format(Double.parseDouble(curHsn.getString(curHsn.getColumnIndex("SGSTTAX")).toString().trim())));
                                    jarray.put(jsub);
                                }
                                hjson.put("data", jarray);
                                gstnJson.put(tableName.toLowerCase().trim(), hjson);
                            }
                            curHsn.close();
                            break;
                        case 5://Doc_Issue
                            JSONObject doc_det = new JSONObject();
                            // Groups rows by DOCNO. populateInvoiceTables sets DOCNO to '1' for
                            // sales series and to '2' for inward series from unregistered
                            // suppliers, so each group becomes one doc_det element under the key
                            // doc_issue.
                            Cursor curDocno = dbHelper.query("select distinct(DOCNO) as Docno from '" + tableName + "'");
                            // A DOC_ISSUE table with no rows writes no doc_issue key.
                            if (curDocno.getCount() > 0) {
                                JSONArray docArray = new JSONArray();

                                while (curDocno.moveToNext()) {
                                    JSONObject docs = new JSONObject();
                                    docs.put("doc_num", curDocno.getString(curDocno.getColumnIndex("Docno")).toString());
                                    Cursor curticket = dbHelper.query("select * from '" + tableName + "' where DOCNO = " + sqlText(curDocno.getString(curDocno.getColumnIndex("Docno")).toString().trim()));
                                    JSONArray arraydet = new JSONArray();
                                    if (curticket.getCount() > 0 && curticket.moveToFirst()) {
                                        // doc_typ is read from the group's first row only.
                                        // populateInvoiceTables writes one BILLDESC per DOCNO, so
                                        // every row in a group shares it.
                                        docs.put("doc_typ", curticket.getString(curticket.getColumnIndex("BILLDESC")).toString().trim());
                                        if (curticket.moveToFirst()) {
                                            do {
                                                JSONObject obj = new JSONObject();
                                                // Each row is one serial range. With R, T and O
                                                // sales series all stored under DOCNO 1, they become
                                                // num 1 to 3 in query order. from, to, totnum,
                                                // cancel and net_issue come from FSRNO, TSRNO,
                                                // TBILL, CBILL and NBILL.
                                                obj.put("num", curticket.getPosition() + 1);
                                                obj.put("from", curticket.getString(curticket.getColumnIndex("FSRNO")).toString().trim());
                                                obj.put("to", curticket.getString(curticket.getColumnIndex("TSRNO")).toString().trim());
                                                obj.put("totnum", curticket.getString(curticket.getColumnIndex("TBILL")).toString().trim());
                                                obj.put("cancel", curticket.getString(curticket.getColumnIndex("CBILL")).toString());
                                                obj.put("net_issue", curticket.getString(curticket.getColumnIndex("NBILL")).toString());
                                                arraydet.put(obj);
                                            } while (curticket.moveToNext());
                                        }
                                        docs.put("docs", arraydet);
                                    }
                                    curticket.close();
                                    docArray.put(docs);
                                }
                                doc_det.put("doc_det", docArray);
                                gstnJson.put(tableName.toLowerCase().trim(), doc_det);
                            }
                            curDocno.close();
                            break;
                    }
                }
                curData.close();
                // Only B2B, B2CL and B2CS put anything into subjson. NILL, HSN and DOC_ISSUE were
                // written above, and this put skips them because their subjson stays empty, which
                // leaves their objects in place.
                if (subjson.length() > 0) {
                    gstnJson.put(tableName.toLowerCase().trim(), subjson);
                }

            }
        } catch (Exception ex) {
            // Any exception anywhere in the build ends here, and the caller gets null instead of a
            // partial object.
            return null;
        }
        return gstnJson;
    }

    /**
     * Rebuilds the JSON from the current staging tables, opens GSTR1.json for writing, and shows a
     * dialog naming the file. Run populateInvoiceTables for the wanted range first; otherwise the
     * export reflects whatever the staging tables still hold.
     */
    public void exportJsonFile(Context context)
    {

        // The folder PlusJson sits directly under Environment.getExternalStorageDirectory(). mkdir
        // creates only the last level, and that is enough here because the parent is the storage
        // root.
        File path = new File(Environment.getExternalStorageDirectory() + "/PlusJson");
        if (!path.exists())
        {
            path.mkdir();
        }
        File path1 = new File(path, "GSTR1.json");
        // Deleting the old file and then opening the writer in append mode means the writer starts
        // on an empty file instead of extending an earlier export.
        if (path1.exists()) {
            path1.delete();
        }
        try{
            // AppConfig.printerAddress is the value passed for gstin. filingPeriod and extraParams
            // come from the static fields, and the two totals come from the instance fields.
            jsonResult = buildJson(context,AppConfig.printerAddress,filingPeriod,grossTotal,currentGrossTotal,extraParams);
            fileWriter = new BufferedWriter(new FileWriter(path1, true));
            // The dialog is built after the writer opens, so it appears only when opening the file
            // succeeded.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            String message ="Json File Created \n";
            message = message + path1.toString();
            dialogBuilder.setMessage(message);
            // Both listeners receive this report instance; the OK listener also gets the context.
            dialogBuilder.setPositiveButton("Ok",new OkClickListener(this,context));
            dialogBuilder.setNegativeButton("Cancel",new IgnoreDialogClickListener(this));
            dialogBuilder.setTitle(context.getString(R.string.filecreated));
            dialogBuilder.show();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Empties INTER_SUP, SUP_DETAILS, ITC_ELG, INWARD_SUP and INTR_LTFEE, then refills the first
     * four with sums over the date range. Sales are T41 and T02 rows whose FIELD01 starts with SS,
     * and purchases are those starting with PP. The method also sets context, dbHelper and
     * queryHelper. A failure is printed and the method returns early, leaving the tables in
     * whatever state they reached.
     */
    public void populateSupplyDetails(Context context, String startDate, String endDate)
    {
        this.context = context;
        dbHelper = new JsonDatabaseHelper(this.context);
        queryHelper = new DatabaseHelper(this.context);
        try {
            // All deletes run before any read. A failure later therefore leaves these tables empty
            // or partly refilled, never still holding the previous period.
            dbHelper.execSql("delete from INTER_SUP");
            dbHelper.execSql("delete from SUP_DETAILS");
            dbHelper.execSql("delete from ITC_ELG");
            dbHelper.execSql("delete from INWARD_SUP");
            dbHelper.execSql("delete from INTR_LTFEE");

            // The date filter uses SQLite date() and is inclusive at both ends. An input that
            // date() cannot read gives NULL, and then no row passes BETWEEN. This query has no
            // GROUP BY, so it returns exactly one row, and ifnull turns an empty sum into '0'. The
            // isEmpty test therefore passes, and the RFLAG 1 row is inserted every time, holding
            // zeros when nothing matched.
            Cursor curField  =  queryHelper.rawQuery("Select  ifnull(Sum(T02.FIELD08),'0') As ACCAM,ifnull(Sum(T02.IGSTAMT),'0') as IGST,ifnull(Sum(T02.CGSTAMT),'0') as CGST,ifnull(Sum(T02.SGSTAMT),'0') as SGST,ifnull(Sum(T02.CESSAMT),'0')  as CESS from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'SS%' " +
                    "inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 where  T02.FIELD01 LIKE 'SS%' and  (T41.INVOICETYPE in('0','1') and T41.tottax !=0) and " +
                    "T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
            while (curField.moveToNext()) {
                if (!(curField.getString(curField.getColumnIndex("ACCAM")).isEmpty())) {

                    // FLD02 to FLD06 take the taxable value, IGST, CGST, SGST and cess in that
                    // order. FLD01 is the fixed description, and DETAIL osup_det labels the row.
                    String  ste="insert into SUP_DETAILS(RFLAG,FLD01,FLD02,FLD03,FLD04,FLD05,FLD06,DETAIL)values('1','Outward Taxable  supplies  (other than zero rated, nil rated and exempted)'," + sqlText(curField.getString(curField.getColumnIndex("ACCAM"))) + "," +  sqlText(curField.getString(curField.getColumnIndex("IGST"))) + "," +  sqlText(curField.getString(curField.getColumnIndex("CGST"))) + "," +  sqlText(curField.getString(curField.getColumnIndex("SGST"))) + "," +  sqlText(curField.getString(curField.getColumnIndex("CESS"))) + ",'osup_det')";
                    dbHelper.execSql(ste);
                }
            }
                // Zero-rated sales here are INVOICETYPE '2' with tottax 0. Only the taxable value
                // and IGST are summed, and CGST, SGST and cess are written as '0'. Like the query
                // above, this one has no GROUP BY, so its single row is always inserted.
                Cursor curFields = queryHelper.rawQuery("Select  ifnull(Sum(T02.FIELD08),'0') As ACCAM,ifnull(Sum(T02.IGSTAMT),'0') as IGST from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'SS%' " +
                        "inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 where  T02.FIELD01 LIKE 'SS%' and (T41.INVOICETYPE ='2' and T41.tottax=0) and " +
                        "T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
               while (curFields.moveToNext()) {
                   if (!(curFields.getString(curFields.getColumnIndex("ACCAM")).isEmpty())) {
                        String  qry="insert into SUP_DETAILS(RFLAG,FLD01,FLD02,FLD03,FLD04,FLD05,FLD06,DETAIL)values('2','Outward Taxable supplies (zero rated )'," +  sqlText(curFields.getString(curFields.getColumnIndex("ACCAM"))) + "," +  sqlText(curFields.getString(curFields.getColumnIndex("IGST"))) + ",'0','0','0','osup_zero')";
                         dbHelper.execSql(qry);
                   }
               }
            // Nil-rated or exempt sales are those with tottax 0 and INVOICETYPE '0' or '1'. They
            // are stored as RFLAG 3, with only the taxable value filled in.
            Cursor curFieldm = queryHelper.rawQuery("Select  ifnull(Sum(T02.FIELD08),'0') As ACCAM from t02 inner join T41 on T41.FIELD04=T02.FIELD12 and  " +
                    "T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'SS%' inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 where  T02.FIELD01 LIKE 'SS%' and (T41.tottax=0 and " +
                    "T41.INVOICETYPE !='2' and T41.INVOICETYPE In('0','1')) and T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
            while (curFieldm.moveToNext()) {
                if(!(curFieldm.getString(curFieldm.getColumnIndex("ACCAM")).isEmpty())) {
                    String  try1="insert into SUP_DETAILS(RFLAG,FLD01,FLD02,FLD03,FLD04,FLD05,FLD06,DETAIL)Values('3','Other Outward Taxable  supplies (Nil rated, exempted)'," +  sqlText(curFieldm.getString(curFieldm.getColumnIndex("ACCAM"))) + ",'0','0','0','0','osup_nil_exmp')";
                     dbHelper.execSql(try1);
                }
            }

            // An empty INVOICETYPE marks a sale as non-GST here. It is stored as RFLAG 5 with zero
            // tax. This method writes no RFLAG 4 row.
            Cursor curField5 =  queryHelper.rawQuery("Select  ifnull(Sum(T02.FIELD08),'0') As ACCAM from t02 inner join T41 on T41.FIELD04=T02.FIELD12 and " +
                    "T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'SS%' inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 where  T02.FIELD01 LIKE 'SS%' and " +
                    "(T41.INVOICETYPE ='') and T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
            while (curField5.moveToNext()) {
                if(!curField5.getString(curField5.getColumnIndex("ACCAM")).isEmpty()) {
                    String try2="insert into SUP_DETAILS(RFLAG,FLD01,FLD02,FLD03,FLD04,FLD05,FLD06,DETAIL)values('5','Non-GST Outward supplies'," +  sqlText(curField5.getString(curField5.getColumnIndex("ACCAM"))) + ",'0','0','0','0','osup_nongst')";
                     dbHelper.execSql(try2);
                }
            }



            // One row per StateCodeDis and RegisterType, leaving out rows whose StateCodeDis
            // equals AppConfig.companyStateCode. Rflag is 1 for 'UnRegistered' or blank and 2 for
            // 'Composition'. Only parties with no GSTNo count for the first, and only those with a
            // 15-character GSTNo for the second.
            Cursor curContent = queryHelper.rawQuery("Select  ifnull(sum(T02.FIELD08),'0') As ACCAMT,StateMaster.StateCodeDis as Code,AccountMaster.FIELD52 as state1,case when AccountMaster.RegisterType='UnRegistered' OR AccountMaster.RegisterType=''  then 1 when AccountMaster.RegisterType='Composition' then 2  end as Rflag,Case  when AccountMaster.RegisterType='UnRegistered'  OR AccountMaster.RegisterType='' " +
                    "then 'unreg_details' when AccountMaster.RegisterType='Composition'  then 'comp_details' end as details,ifnull(sum(T02.IGSTAMT),'0') as IGSTTOT  from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and  T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'SS%' " +
                    "inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12  inner join StateMaster on StateMaster.StateCode=AccountMaster.FIELD51 where StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + "  and T02.FIELD01 LIKE 'SS%' and " +
                    "(T41.INVOICETYPE='1' and T41.tottax !=0 and(( AccountMaster.RegisterType In('UnRegistered','' )and length(GSTNo)=0) or  (AccountMaster.RegisterType='Composition' and length(GSTNo)=15))) and " +
                    "T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ") group by StateMaster.StateCodeDis,AccountMaster.RegisterType");
            while (curContent.moveToNext()) {
                // FLD01 joins the state display code and the party's FIELD52 with a hyphen, so
                // code S and name N give S-N. If FIELD52 is NULL, Java concatenation writes the
                // text null. The query groups rows, so an empty result inserts nothing into
                // INTER_SUP.
                String  t1="Insert into INTER_SUP(RFLAG,FLD01,FLD02,FLD03,DETAIL)values(" +  sqlText(curContent.getString(curContent.getColumnIndex("Rflag"))) + "," +  sqlText(curContent.getString(curContent.getColumnIndex("Code")) + "-" +  curContent.getString(curContent.getColumnIndex("state1"))) + "," +  sqlText(curContent.getString(curContent.getColumnIndex("ACCAMT"))) + "," +  sqlText(curContent.getString(curContent.getColumnIndex("IGSTTOT"))) + "," +  sqlText(curContent.getString(curContent.getColumnIndex("details"))) + ")";
                 dbHelper.execSql(t1);
            }

            // vals ends with the total for other states and valss with the total for the state
            // equal to AppConfig.companyStateCode.
            String vals="";
            // GST inward supplies


            Cursor curGstInwardis=queryHelper.rawQuery("Select  ifnull(sum(T02.FIELD08),'0')as Amt ,AccountMaster.FIELD52,ifnull(sum(T02.IGSTAMT),'0')as IGST  from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'PP%' " +
                    "inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 inner join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51  where StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + " and " +
                    "T02.FIELD01 LIKE 'PP%' and (T41.INVOICETYPE ='2' or T41.tottax=0 or AccountMaster.RegisterType='Composition' ) and T02.FIELD02 between date(" + sqlText(startDate) + ") " +
                    "and date(" + sqlText(endDate) + ")");
            // Purchases count as GST inward supplies here when INVOICETYPE is '2', tottax is 0, or
            // the supplier is Composition. This cursor sums the ones from other states. As an
            // ungrouped aggregate it yields one row, so vals ends as the sum or '0'.
            while (curGstInwardis.moveToNext()) {
                vals=curGstInwardis.getString(curGstInwardis.getColumnIndex("Amt"));
            }

            // valss is the matching sum for suppliers whose StateCodeDis equals
            // AppConfig.companyStateCode.
            String valss="";
            Cursor curGstInwardLocal=queryHelper.rawQuery("Select  ifnull(sum(T02.FIELD08),'0')as Amt ,AccountMaster.FIELD52,ifnull(sum(T02.IGSTAMT),'0')as IGST  from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'PP%' " +
                    "inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 inner join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where StateMaster.StateCodeDis =" + sqlText(AppConfig.companyStateCode) + " and " +
                    "T02.FIELD01 LIKE 'PP%' and(T41.INVOICETYPE ='2' or T41.tottax=0 or AccountMaster.RegisterType='Composition') and T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
            while (curGstInwardLocal.moveToNext()) {
                valss=curGstInwardLocal.getString(curGstInwardLocal.getColumnIndex("Amt"));

            }
            if(!(valss.isEmpty()) || !(vals.isEmpty()))
            {
                // FLD02 gets the other-state total and FLD03 the same-state total. Both come back
                // as at least '0', so this RFLAG 1 GST row is inserted on every run.
                String t3="insert into INWARD_SUP(RFLAG,FLD02,FLD03,DETAIL,GTYPE)values('1'," + sqlText(vals) + "," + sqlText(valss) + ",' isup_details','GST')";
                dbHelper.execSql(t3);
            }


            //NON GST


            vals="";
            // Non-GST purchases are those with an empty INVOICETYPE. They are split the same way:
            // vals for other states and, below, valss for the company's state. Both are ungrouped
            // sums that come back as at least '0'.
            Cursor curNonGstInwardis=queryHelper.rawQuery("Select  ifnull(sum(T02.FIELD08),'0')as Amt ,AccountMaster.FIELD52 from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and " +
                    "T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'PP%' inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 inner join StateMaster on " +
                    " StateMaster.StateCode=AccountMaster.FIELD51 where StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + " and T02.FIELD01 " +
                    "LIKE 'PP%' and (T41.INVOICETYPE='') and T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
            while (curNonGstInwardis.moveToNext()) {
                vals=curNonGstInwardis.getString(curNonGstInwardis.getColumnIndex("Amt"));
            }
            valss="";
            Cursor curNonGstInwardLocal=queryHelper.rawQuery("Select  ifnull(sum(T02.FIELD08),'0')as Amt ,AccountMaster.FIELD52 from T02 inner join T41 on T41.FIELD04=T02.FIELD12 and " +
                    "T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'PP%' inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 inner join StateMaster on  " +
                    "StateMaster.StateCode=AccountMaster.FIELD51 where StateMaster.StateCodeDis=" + sqlText(AppConfig.companyStateCode) + " and T02.FIELD01 LIKE 'PP%' and " +
                    "(T41.INVOICETYPE='') and T02.FIELD02 between date(" + sqlText(startDate) + ")  and date(" + sqlText(endDate) + ")");
            while (curNonGstInwardLocal.moveToNext()) {
                valss = curNonGstInwardLocal.getString(curNonGstInwardLocal.getColumnIndex("Amt"));
            }
            if(!(vals.isEmpty()) || !(vals.isEmpty())) {
                // Stored as RFLAG 2 with GTYPE NON GST, beside the RFLAG 1 GST row, with the
                // other-state total in FLD02 and the same-state total in FLD03.
                String t2 = "insert into INWARD_SUP(RFLAG,FLD02,FLD03,DETAIL,GTYPE)values('2'," + sqlText(vals) + "," + sqlText(valss) + ",' isup_details','NON GST')";
                dbHelper.execSql(t2);
            }

            // All purchases with INVOICETYPE '0' or '1' go into one ITC_ELG row, RFLAG 5 'All
            // other ITC', with taxable value, IGST, CGST, SGST and cess in FLD02 to FLD06. Unlike
            // the inward-supply sums, this one has no state or register-type filter. It is
            // ungrouped, so the row is always written.
            Cursor or = queryHelper.rawQuery("Select  ifnull(Sum(T02.FIELD08),'0') As ACCAM,ifnull(Sum(T02.IGSTAMT),'0') as IGST,ifnull(Sum(T02.CGSTAMT),'0') as CGST,ifnull(Sum(T02.SGSTAMT),'0') as SGST,ifnull(Sum(T02.CESSAMT),'0') as CESS  from t02 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 like 'PP%' and   T41.FIELD01=T02.FIELD01  inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 where  T41.INVOICETYPE in('0','1') and T02.FIELD01 LIKE 'PP%' and T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ")");
            while (or.moveToNext()) {
                if (!(or.getString(or.getColumnIndex("ACCAM")).isEmpty())) {
                    String t22 = "Insert into ITC_ELG(RFLAG,DESCFLAG ,FLD02,FLD03,FLD04,FLD05,FLD06,DETAIL)values('5','All other ITC'," + sqlText(or.getString(or.getColumnIndex("ACCAM"))) + "," + sqlText(or.getString(or.getColumnIndex("IGST"))) + "," + sqlText(or.getString(or.getColumnIndex("CGST"))) + "," + sqlText(or.getString(or.getColumnIndex("SGST"))) + "," + sqlText(or.getString(or.getColumnIndex("CESS"))) + ",'osup_nongst')";
                    dbHelper.execSql(t22);
                }
            }
            curField.close();
            curFields.close();
            curFieldm.close();
            curField5.close();
            curContent.close();
            curGstInwardis.close();
            curGstInwardLocal.close();
            curNonGstInwardis.close();
            curNonGstInwardLocal.close();
            or.close();

        } catch (Exception ex) {
            // No transaction wraps these statements, so the deletes and any inserts made before
            // the failing step stay in the staging database.
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Closes the current dbHelper, installs a new one for the given context, and lists every table
     * name recorded in sqlite_master. The type='table' filter leaves out indexes, views and
     * triggers. The list is built fresh on each call. buildJson walks it, and tables that no
     * section handles are skipped there.
     */
    public ArrayList<String> getTableNames(Context context) {
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper =new JsonDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<String> tablenames = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        // With no tables, moveToFirst is false and the method returns an empty list, which makes
        // buildJson return null.
        if (cursor.moveToFirst())
        {
            while ( !cursor.isAfterLast() )
            {
                tablenames.add(cursor.getString(cursor.getColumnIndex("name")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return tablenames;
    }

    /**
     * Rebuilds B2B, B2CS, B2CL, NILL, HSN and DOC_ISSUE for the range. It must run before
     * buildJson for the range to appear in the export. It also sets the context, dbHelper and
     * queryHelper fields. Returns false when a step fails and the tables are left partly
     * filled.
     */
    public boolean populateInvoiceTables(Context context, String startDate, String endDate)
    {
        this.context = context;
        dbHelper = new JsonDatabaseHelper(this.context);
        queryHelper = new DatabaseHelper(this.context);
        try {
            // All six tables are emptied before any ledger read, so each run replaces the previous
            // range completely. buildJson sees only what the latest run left behind.
            dbHelper.execSql("delete from B2B");
            dbHelper.execSql("delete from B2CS");
            dbHelper.execSql("delete from B2CL");
            dbHelper.execSql("delete from NILL");
            dbHelper.execSql("delete from HSN");
            dbHelper.execSql("delete from DOC_ISSUE");

            //----------------------------------B2B starts ---------------------------------------------------//
            Cursor b2bCursor = queryHelper.rawQuery("SELECT AccountMaster.GSTNo as PGSTIN,AccountMaster.FIELD02 as Pname,T41.FIELD12 as  INVNo,T02.FIELD02 as VouDate,T41.FIELD06    as Billamt,TaxScheme.IGST as PrdRate ,StateMaster.StateCodeDis as Statecode," +
                    "ifnull(sum(T02.FIELD08),'0') as AMT,ifnull(Sum(T02.IGSTAMT),'0')  as IGSTTAX ,ifnull(sum(T02.CGSTAMT),'0')   As CGSTTAX,ifnull(Sum(T02.SGSTAMT),'0') as  SGSTTAX,ifnull(sum(T02.CESSAMT),'0') as CESSTAX " +
                    "FROM T02 inner join T41 on T41.FIELD04=T02.FIELD12     and T41.FIELD01 Like 'SS%' and T02.FIELD01=T41.FIELD01  inner join AccountMaster  on AccountMaster.FIELD01=T02.FIELD12 " +
                    "inner join     TaxScheme on TaxScheme.ItemCode=T02.GSTTAXCODE Left join StateMaster on StateMaster.StateCode=AccountMaster.FIELD51 " +
                    "where ( T41.FIELD21='T'  and T41.INVOICETYPE in('0','1') and  AccountMaster.GSTNo!='' and length(GSTNo)=15 and T41.tottax!=0 )     and T02.FIELD01 LIKE 'SS%'  " +
                    "And T02.FIELD02 between date(" + sqlText(startDate) + ") and date(" + sqlText(endDate) + ") group by AccountMaster.GSTNo, T41.FIELD12,TaxScheme.IGST");
            // B2B rows are sales with FIELD21 'T', INVOICETYPE '0' or '1', non-zero tottax and a
            // 15-character GSTNo. They are grouped by GSTNo, invoice number and IGST rate, so an
            // invoice with lines at two rates gives two B2B rows. buildJson folds those back into
            // one invoice with two items.
            while (b2bCursor.moveToNext()) {
                if (!(b2bCursor.getString(b2bCursor.getColumnIndex("AMT")).isEmpty())) {
                    // Fixed values are REVCHARGE 'N', INVNAME 'Regular', ECOMTIN '', INV_TYPE 'R',
                    // FLAG '' and ATRATE '0.00'. INVAMT is the invoice total T41.FIELD06, ACCTAX
                    // is the taxable value summed for that rate, and PRDRATE is the TaxScheme IGST
                    // rate.
                    String try1 = "insert into B2B(PGSTIN,MOPRTYNAME,INVNO,FIELD02,INVAMT,REVCHARGE,INVNAME,ECOMTIN,PRDRATE,ACCTAX,CESSTAX,STCODE,INV_TYPE,SGSTTAX,CGSTTAX,IGSTTAX,FLAG,ATRATE)values(" + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("PGSTIN"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("Pname"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("INVNo"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("VouDate"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("Billamt"))) + ",'N','Regular',''," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("PrdRate"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("AMT"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("CESSTAX"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("Statecode"))) + ",'R'," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("SGSTTAX"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("CGSTTAX"))) + "," + sqlText(b2bCursor.getString(b2bCursor.getColumnIndex("IGSTTAX"))) + ",'','0.00')";
                    dbHelper.execSql(try1);
                }
            }
            b2bCursor.close();
            //----------------------------------B2B ends---------------------------------------------------//

            //----------------------------------B2CS starts---------------------------------------------------//
            Cursor b2csCursor = queryHelper.rawQuery("Select T41.FIELD12 as InvNo ,TaxScheme.IGST as prdrate,case when AccountMaster.FIELD51='' then  " + sqlText(AppConfig.companyStateCode) + "  when AccountMaster.FIELD51 !='' then " +
                    "StateMaster.StateCodeDis end  as statecode,case when T41.INVOICETYPE=='1' then 'INTER' when T41.INVOICETYPE=='0' then 'INTRA'  end as Supply_type," +
                    "ifnull(sum(T02.FIELD08),'0') As ACCAMT,ifnull(sum(T02.IGSTAMT),'0') as IGSTTAX,ifnull(sum(T02.SGSTAMT),'0') as SGSTTAX,ifnull(sum(T02.CGSTAMT),'0') as CGSTTAX," +
                    "ifnull(sum(T02.CESSAMT),'0') As CESSTAX from T02 inner join T41 on T41.FIELD04=T02.FIELD12  and T41.FIELD01=T02.FIELD01 And T41.FIELD01 Like 'SS%' inner join AccountMaster On " +
                    "AccountMaster.FIELD01=T02.FIELD12 inner  join   TaxScheme on TaxScheme.ItemCode=T02.GSTTAXCODE  Left  join StateMaster on StateMaster.StateCode=AccountMaster.FIELD51  " +
                    "where   ((( T41.tottax!=0 and T41.INVOICETYPE='0'    And (length(GSTNo)!=15 Or AccountMaster.GSTNo='') and T41.FIELD21 in('R','T' ))  OR " +
                    "(T41.tottax!=0 and T41.INVOICETYPE='0' AND  AccountMaster.GSTNo!='' and length(GSTNo)=15 and  T41.FIELD21 ='R') OR (T41.INVOICETYPE='1' and " +
                    "T41.FIELD06<=250000 and( AccountMaster.GSTNo='' OR length(GSTNo)!=15 )  and T41.tottax!=0)) OR ( T41.tottax!=0 and T41.INVOICETYPE='1' and " +
                    "T41.FIELD06<=250000 and AccountMaster.GSTNo!='' and T41.FIELD21='R' )) and   T02.FIELD01 LIKE 'SS%' and T02.FIELD02 between date(" + sqlText(startDate) + ") " +
                    "and date(" + sqlText(endDate) + ")  group by AccountMaster.GSTNo,T02.FIELD12, TaxScheme.IGST");
            // Type '1' invoices land in B2CS only when T41.FIELD06 is at most 250000; above that
            // they go to B2CL. A FIELD06 of exactly 250000 stays here and 250000.01 goes to B2CL.
            // Supply_type is 'INTER' for INVOICETYPE '1' and 'INTRA' for '0'. When
            // AccountMaster.FIELD51 is blank, statecode falls back to AppConfig.companyStateCode.
            while (b2csCursor.moveToNext()) {
                if (!(b2csCursor.getString(b2csCursor.getColumnIndex("ACCAMT")).isEmpty())) {
                    // Stored with ECOMFLAG 'OE', ECOMTIN '' and ATRATE '0.00'. SPLY_TY takes
                    // Supply_type, which later decides whether buildJson writes iamt or camt and
                    // samt.
                    String stc = "insert into B2CS(ECOMFLAG,ECOMTIN,PRDRATE,ACCTAX,CESSTAX,STCODE,SGSTTAX,CGSTTAX,IGSTTAX,FLAG,ATRATE,SPLY_TY)values('OE',''," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("prdrate"))) + "," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("ACCAMT"))) + "," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("CESSTAX"))) + "," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("statecode"))) + "," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("SGSTTAX"))) + "," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("CGSTTAX"))) + "," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("IGSTTAX"))) + ",'','0.00'," + sqlText(b2csCursor.getString(b2csCursor.getColumnIndex("Supply_type"))) + ")";
                    dbHelper.execSql(stc);
                }
            }
            b2csCursor.close();
            //----------------------------------B2CS ends---------------------------------------------------//

            //----------------------------------B2CL starts---------------------------------------------------//
            Cursor B2CL = queryHelper.rawQuery("Select  T02.FIELD12, T41.FIELD12 as InvNo,T41.FIELD06 as InvAmt,T02.FIELD02 as vouDate," +
                    "TaxScheme.IGST as prdrate ,ifnull(Sum(t02.FIELD08),'0') As ACCAMT,ifnull(Sum(T02.IGSTAMT),'0') As IGSTAMT, " +
                    " ifnull(sum(T02.CESSAMT),'0') as CESSTAX,case when AccountMaster.FIELD51='' then " + sqlText(AppConfig.companyStateCode) + " when AccountMaster.FIELD51 !='' then StateMaster.StateCodeDis " +
                    "end as Statecode   from  t02 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 and T41.FIELD01 like 'SS%' " +
                    "inner join AccountMaster   On AccountMaster.FIELD01=T02.FIELD12 inner join TaxScheme on TaxScheme.ItemCode=T02.GSTTAXCODE  Left join " +
                    "StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51     Where    T02.FIELD01 LIKE 'SS%' and  ((T41.tottax!=0 " +
                    "and T41.INVOICETYPE='1' and T41.FIELD21 in('R','T') and " +
                    "T41.FIELD06>250000 and  (length(GSTNo) !=15 OR AccountMaster.GSTNo='')) OR " +
                    "(T41.tottax!=0   and T41.INVOICETYPE='1' AND     AccountMaster.GSTNo!='' and length(GSTNo)=15 and T41.FIELD06>250000)) and T02.FIELD02     between date(" + sqlText(startDate) + ") " +
                    "and date(" + sqlText(endDate) + ") group by TaxScheme.IGST,T02.FIELD12,AccountMaster.GSTNo,T41.FIELD12");
            // B2CL rows are type '1' invoices with non-zero tottax and FIELD06 above 250000,
            // grouped by rate, party, GSTNo and invoice number.
            while (B2CL.moveToNext()) {
                if (!(B2CL.getString(B2CL.getColumnIndex("ACCAMT")).isEmpty())) {
                    // INVAMT is the invoice total T41.FIELD06, the same figure the 250000
                    // threshold tests. B2CL stores IGST and cess only, with no CGST or SGST
                    // columns, and ECOMTIN is ''.
                    String ste = "insert into B2CL(INVNO,INVAMT,FIELD02,ECOMTIN,PRDRATE,ACCTAX,CESSTAX,IGSTTAX,STCODE,FLAG,ATRATE) " +
                            "values(" + sqlText(B2CL.getString(B2CL.getColumnIndex("InvNo"))) + "," + sqlText(B2CL.getString(B2CL.getColumnIndex("InvAmt"))) + "," + sqlText(B2CL.getString(B2CL.getColumnIndex("vouDate"))) + ",''," + sqlText(B2CL.getString(B2CL.getColumnIndex("prdrate"))) + ","
                            + sqlText(B2CL.getString(B2CL.getColumnIndex("ACCAMT"))) + "," + sqlText(B2CL.getString(B2CL.getColumnIndex("CESSTAX"))) + "," + sqlText(B2CL.getString(B2CL.getColumnIndex("IGSTAMT"))) + "," + sqlText(B2CL.getString(B2CL.getColumnIndex("Statecode"))) + "," +
                            "'','0.00')";
                    dbHelper.execSql(ste);
                }
            }
            B2CL.close();

            //----------------------------------B2CL ends---------------------------------------------------//
            Cursor csr = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + " and( (T41.INVOICETYPE='2' OR T41.INVOICETYPE In('0','1')) and  AccountMaster.GSTNo!='' and " +
                    "length(GSTNo)=15 and T41.tottax=0)  and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            // Eight sums feed the NILL table, split three ways. The first split is StateCodeDis
            // against AppConfig.companyStateCode, other versus same. The second is registered
            // (15-character GSTNo) versus not. The third is zero tax (INVOICETYPE '2', '0' or '1'
            // with tottax 0) versus an empty INVOICETYPE. Joining on T41.FIELD01 Like 'SS%'
            // together with T02.FIELD01=T41.FIELD01 already limits T02 to SS rows. A party with no
            // StateMaster match falls in neither state group, because comparing NULL never passes
            // the WHERE.
            String qwe = "";
            // Like the other seven sums below, csr is an ungrouped aggregate that returns one row,
            // so qwe ends as the sum or '0'.
            while (csr.moveToNext()) {
                if (!(csr.getString(csr.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    qwe = csr.getString(csr.getColumnIndex("TaxFreeAmt"));
                }
            }

            Cursor z = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + " and( (T41.INVOICETYPE='2' OR T41.INVOICETYPE In('0','1')) and  (AccountMaster.GSTNo='' OR " +
                    "length(GSTNo)!=15) and T41.tottax=0)  and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String qwes = "";
            while (z.moveToNext()) {
                if (!(z.getString(z.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    qwes = z.getString(z.getColumnIndex("TaxFreeAmt"));
                }
            }

            Cursor zr = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis =" + sqlText(AppConfig.companyStateCode) + " and( (T41.INVOICETYPE='2' OR T41.INVOICETYPE In('0','1'))" +
                    " and  AccountMaster.GSTNo!='' and length(GSTNo)=15 and T41.tottax=0)  and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String qwi = "";
            while (zr.moveToNext()) {
                if (!(zr.getString(zr.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    qwi = zr.getString(zr.getColumnIndex("TaxFreeAmt"));
                }
            }

            Cursor zo = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis =" + sqlText(AppConfig.companyStateCode) + " and( (T41.INVOICETYPE='2' OR T41.INVOICETYPE In('0','1')) " +
                    "and  (AccountMaster.GSTNo='' OR length(GSTNo)!=15) and T41.tottax=0)  and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String qwer = "";
            while (zo.moveToNext()) {
                if (!(zo.getString(zo.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    qwer = zo.getString(zo.getColumnIndex("TaxFreeAmt"));
                }
            }

            Cursor NN = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + " and (AccountMaster.GSTNo!='' and length(GSTNo)=15)  and " +
                    "T41.INVOICETYPE=''  and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String Ans = "";
            while (NN.moveToNext()) {
                if (!(NN.getString(NN.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    Ans = NN.getString(NN.getColumnIndex("TaxFreeAmt"));
                }
            }


            Cursor zc1 = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis !=" + sqlText(AppConfig.companyStateCode) + " and  (AccountMaster.GSTNo='' OR length(GSTNo)!=15)   and " +
                    "T41.INVOICETYPE=''  and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String Ansr = "";
            while (zc1.moveToNext()) {
                if (!(zc1.getString(zc1.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    Ansr = zc1.getString(zc1.getColumnIndex("TaxFreeAmt"));
                }
            }


            Cursor zc = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis =" + sqlText(AppConfig.companyStateCode) + " and (AccountMaster.GSTNo!='' and length(GSTNo)=15)  and T41.INVOICETYPE=''  and " +
                    "T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String AnsApp = "";
            while (zc.moveToNext()) {
                if (!(zc.getString(zc.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    AnsApp = zc.getString(zc.getColumnIndex("TaxFreeAmt"));
                }
            }

            Cursor zoc = queryHelper.rawQuery("SELECT ifnull(Sum(T02.FIELD08),'0') as TaxFreeAmt FROM T02 inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01 Like 'SS%' " +
                    " and T02.FIELD01=T41.FIELD01 left join StateMaster on  StateMaster.StateCode=AccountMaster.FIELD51 where " +
                    "StateMaster.StateCodeDis =" + sqlText(AppConfig.companyStateCode) + " and (AccountMaster.GSTNo='' OR length(GSTNo)!=15)   and T41.INVOICETYPE='' and " +
                    "T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")");
            String Ansm = "";
            while (zoc.moveToNext()) {
                if (!(zoc.getString(zoc.getColumnIndex("TaxFreeAmt")).isEmpty())) {
                    Ansm = zoc.getString(zoc.getColumnIndex("TaxFreeAmt"));
                }
            }
            //----------------------------------Nill starts ---------------------------------------------------//
            if (!(qwe.isEmpty()) || !(Ans.isEmpty())) {
                String Nill = "insert into NILL(FLD02,FLD03,FLD04,SUPLY_TY,FLAG)values(" + sqlText(qwe) + ",'0'," + sqlText(Ans) + ",'INTRB2B','')";
                dbHelper.execSql(Nill);
            }

            // Same-state registered buyers: qwi and AnsApp, with SUPLY_TY INTRAB2B.
            if (!(qwi.isEmpty()) || !(AnsApp.isEmpty())) {
                String Nill = "insert into NILL(FLD02,FLD03,FLD04,SUPLY_TY,FLAG)values(" + sqlText(qwi) + ",'0'," + sqlText(AnsApp) + ",'INTRAB2B','')";
                dbHelper.execSql(Nill);
            }
            // Other-state unregistered buyers: qwes and Ansr, with SUPLY_TY INTRB2C.
            if (!(qwes.isEmpty()) || !(Ansr.isEmpty())) {
                String Nill = "insert into NILL(FLD02,FLD03,FLD04,SUPLY_TY,FLAG)values(" + sqlText(qwes) + ",'0'," + sqlText(Ansr) + ",'INTRB2C','')";
                dbHelper.execSql(Nill);
            }
            // Same-state unregistered buyers: qwer and Ansm, with SUPLY_TY INTRAB2C.
            if (!(qwer.isEmpty()) || !(Ansm.isEmpty())) {
                String Nill = "insert into NILL(FLD02,FLD03,FLD04,SUPLY_TY,FLAG)values(" + sqlText(qwer) + ",'0'," + sqlText(Ansm) + ",'INTRAB2C','')";
                dbHelper.execSql(Nill);
            }
            //----------------------------------Nill ends ---------------------------------------------------//
            csr.close();

            //----------------------------------SALES DOC_ISSUE for R starts ---------------------------------------------------//
            ArrayList<ArrayList> exportF = new ArrayList<ArrayList>();
            // Each sales voucher number starting with R is kept as a one-element list. The code
            // further down relies on that list's toString form, such as [R12].
            exportF.clear();
            String seq;
            ArrayList<String> vno = new ArrayList<String>();
            String firstElement="",lastElement="";
            // Voucher numbers come back distinct per T41.FIELD12, ordered by T41.FIELD02 and then
            // FIELD12. The first and last entries are therefore the ends in that order, not
            // necessarily the smallest and largest numbers.
            Cursor cur = queryHelper.rawQuery("Select T41.FIELD12,T41.FIELD21 from T02  inner join T41 on T41.FIELD04=T02.FIELD12  " +
                    "and T41.FIELD01=T02.FIELD01 And T41.FIELD01 Like 'SS%' LEFt join T92 On T92.FIELD01= T41.FIELD01 like 'SS%' " +
                    "and  T92.FIELD02 like 'R%'=T41.FIELD12 Like 'R%' where  T41.FIELD12 Like 'R%'  and " +
                    "T02.FIELD01 LIKE 'SS%'   and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")  group by T41.FIELD12 order by T41.FIELD02,T41.FIELD12" );
            while (cur.moveToNext()) {
                if(!(cur.getString(cur.getColumnIndex("T41.FIELD12")).isEmpty())){
                    vno = new ArrayList<String>();
                    vno.add(cur.getString(cur.getColumnIndex("T41.FIELD12")));
                     exportF.add(vno);
                }
            }

            //SALES DOC_ISSUE for T starts
            ArrayList<ArrayList> exportFt = new ArrayList<ArrayList>();
            exportFt.clear();
            String seqT;
            ArrayList<String> vnot = new ArrayList<String>();

            Cursor curt = queryHelper.rawQuery("Select T41.FIELD12,T41.FIELD21 from T02  inner join T41 on T41.FIELD04=T02.FIELD12 and " +
                    "T41.FIELD01=T02.FIELD01 And T41.FIELD01 Like 'SS%' LEFt join T92 On T92.FIELD01= T41.FIELD01 like 'SS%'  and " +
                    " T92.FIELD02 like 'T%'=T41.FIELD12 Like 'T%' where  T41.FIELD12 Like 'T%'  and T02.FIELD01 LIKE 'SS%'  and " +
                    "T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ") group by T41.FIELD12 order by T41.FIELD02,T41.FIELD12 " );
            // T-series sales numbers are gathered the same way as the R series, each wrapped in
            // its own one-element list.
            while (curt.moveToNext()) {
                if(!(curt.getString(curt.getColumnIndex("T41.FIELD12")).isEmpty())){
                    vnot = new ArrayList<String>();
                    vnot.add(curt.getString(curt.getColumnIndex("T41.FIELD12")));
                    exportFt.add(vnot);
                }
            }
            //SALES DOC_ISSUE for O starts
            ArrayList<ArrayList> exportFo = new ArrayList<ArrayList>();
            exportFo.clear();
            ArrayList<String> vnoo = new ArrayList<String>();

            Cursor curo = queryHelper.rawQuery("Select T41.FIELD12,T41.FIELD21 from T02  inner join T41 on T41.FIELD04=T02.FIELD12 " +
                    "and T41.FIELD01=T02.FIELD01 And T41.FIELD01 Like 'SS%' LEFt join T92 On T92.FIELD01= T41.FIELD01 like 'SS%'  and  " +
                    "T92.FIELD02 like 'O%'=T41.FIELD12 Like 'O%' where  T41.FIELD12 Like 'O%' and T02.FIELD01 LIKE 'SS%'  " +
                    "and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")  group by T41.FIELD12 order by T41.FIELD02,T41.FIELD12");
            // O-series sales numbers are gathered the same way as the R and T series.
            while (curo.moveToNext()) {
                if(!(curo.getString(curo.getColumnIndex("T41.FIELD12")).isEmpty())){
                    vnoo = new ArrayList<String>();
                    vnoo.add(curo.getString(curo.getColumnIndex("T41.FIELD12")));
                    exportFo.add(vnoo);
                }
            }
            // c2, d2 and tot stay 0 when no R-series sales exist, and then no R row reaches
            // DOC_ISSUE.
            Integer c2=0;
            Integer d2=0;
            Integer tot=0;
            if (!(exportF.isEmpty())) {
                ArrayList<String> inlist = new ArrayList<String>();
                // The toString of the list holding R12 is [R12]. substring(1) with ] removed gives
                // the full number R12 for the range ends. substring(2) also drops the letter,
                // leaving 12 for the arithmetic. A prefix longer than one letter, or any non-digit
                // after it, makes parseInt throw, and the method returns false.
                firstElement = exportF.get(0).toString().substring(1).replace("]", "");
                for (int a = 0; a < exportF.size(); a++) {
                    lastElement = exportF.get(a).toString().substring(1).replace("]", "");
                    seq = exportF.get(a).toString().substring(2).replace("]", "");
                    inlist.add(seq);
                }
                ArrayList<Integer> integers = new ArrayList<>();

                for (String x : inlist) {
                    integers.add(Integer.parseInt(x));
                }
                // Worked example: for R1, R2 and R5 the range c2 is 5 - 1 + 1 = 5 and the count is
                // 3, so d2 is 5 - 3 = 2 and tot is 5 - 2 = 3. tot always ends up equal to the count.
                // Collections.max and Collections.min throw on an empty list, and the isEmpty check
                // above is what keeps the list non-empty.
                int maxNo = (Collections.max(integers));
                c2=maxNo-Collections.min(integers)+1;
                d2=c2-inlist.size();
                tot=c2-d2;

                if ((!firstElement.isEmpty() && !lastElement.isEmpty() && c2 != null) || (d2 != null || tot != null)) {

                    // TBILL gets the range size c2, CBILL the gap count d2, and NBILL tot. DOCNO
                    // '1' puts every sales series into the same doc_det element in buildJson.
                    String nn = "insert into DOC_ISSUE(BILLDESC,FSRNO,TSRNO,TBILL,CBILL,NBILL,FLAG,DOCNO) values('Invoices for outward supply'," + sqlText(firstElement) + "," + sqlText(lastElement) + ",'" +c2+ "','" +d2+"','" +tot+"','','1')";
                     dbHelper.execSql(nn);
                }
            }

            Integer c3=0;
            Integer d3=0;
            Integer tott=0;
            String firstElementt="",lastElementt="";
            if (!(exportFt.isEmpty())) {
                ArrayList<String> inlist = new ArrayList<String>();
                firstElementt = exportFt.get(0).toString().substring(1).replace("]", "");

                for (int a = 0; a < exportFt.size(); a++) {
                    lastElementt = exportFt.get(a).toString().substring(1).replace("]", "");
                    seqT = exportFt.get(a).toString().substring(2).replace("]", "");
                    inlist.add(seqT);
                }
                ArrayList<Integer> integers = new ArrayList<>();

                for (String x : inlist) {
                    integers.add(Integer.parseInt(x));
                }
                int maxNo = (Collections.max(integers));
                // For T3, T4, T8 and T9: c3 = 9 - 3 + 1 = 7, d3 = 7 - 4 = 3 and tott = 4, and the
                // stored range runs from T3 to T9.
                c3 = maxNo - Collections.min(integers) + 1;
                d3 = c3 - inlist.size();
                tott = c3 - d3;
                if ((!firstElementt.isEmpty() && !lastElementt.isEmpty()&& c3 != null) || (d3 != null || tot != null)) {
                    String nn = "insert into DOC_ISSUE(BILLDESC,FSRNO,TSRNO,TBILL,CBILL,NBILL,FLAG,DOCNO) Values('Invoices for outward supply'," + sqlText(firstElementt) + "," + sqlText(lastElementt) + ",'" + c3 + "','" + d3 + "','" + tott + "','','1')";
                    dbHelper.execSql(nn);
                }
            }
            Integer c4=0;
            Integer d4=0;
            Integer tot4=0;
            String firstElemento="",lastElemento="";
            if (!(exportFo.isEmpty())) {
                ArrayList<String> inlist = new ArrayList<String>();
                firstElemento= exportFo.get(0).toString().substring(1).replace("]", "");
                for(int a=0;a< exportFo.size(); a++) {

                    lastElemento = exportFo.get(a).toString().substring(1).replace("]", "");
                    seq = exportFo.get(a).toString().substring(2).replace("]", "");
                    inlist.add(seq);
                }
                ArrayList<Integer> integers = new ArrayList<>();
                for (String x: inlist) {
                    integers.add(Integer.parseInt(x));
                }
                int maxNo=(Collections.max(integers));
                // A single number O7 gives c4 = 7 - 7 + 1 = 1, d4 = 0 and tot4 = 1, with O7 stored
                // as both ends of the range.
                c4= maxNo-Collections.min(integers)+1;
                d4=c4-inlist.size();
                tot4=c4-d4;

                if ((!firstElemento.isEmpty() && !lastElemento.isEmpty() && c4!= null)|| (d4!=null||tot4!=null))
                {
                    String nn = "insert into DOC_ISSUE(BILLDESC,FSRNO,TSRNO,TBILL,CBILL,NBILL,FLAG,DOCNO) Values('Invoices for outward supply'," + sqlText(firstElemento) + "," + sqlText(lastElemento) + ",'" +c4+ "','" +d4+ "','" +tot4+"','','1')";
                    dbHelper.execSql(nn);
                }
            }
            cur.close();
            curt.close();
            curo.close();
            //----------------------------------SALES DOC_ISSUE ends ---------------------------------------------------//

            //----------------------------------Purchase DOC_ISSUE for R starts ---------------------------------------------------//
            ArrayList<ArrayList> exportP = new ArrayList<ArrayList>();
            // R-series purchases (PP) from suppliers whose GSTNo is blank or not 15 characters
            // long. They are grouped and ordered like the sales series. This block reuses vno,
            // firstElement, lastElement and seq from the sales R block, whose insert has already
            // run.
            Cursor curP = queryHelper.rawQuery("Select T41.FIELD12,T41.FIELD21 from T02  inner join AccountMaster On " +
                    "AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 " +
                    "And T41.FIELD01 Like 'PP%' LEFt join T92 On T92.FIELD01= T41.FIELD01 like 'PP%'  and  T92.FIELD02 like 'R%'=T41.FIELD12 " +
                    "Like 'R%' where  T41.FIELD12 Like 'R%'  and T02.FIELD01 LIKE 'PP%' and (AccountMaster.GSTNo='' OR length(GSTNO)!=15 ) " +
                    " and  T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ") group by T41.FIELD12 order by T41.FIELD02,T41.FIELD12 " );
            while (curP.moveToNext()) {
                if(!(curP.getString(curP.getColumnIndex("T41.FIELD12")).isEmpty())){
                    vno = new ArrayList<String>();
                    vno.add(curP.getString(curP.getColumnIndex("T41.FIELD12")));
                    exportP.add(vno);
                }
            }
            curP.close();
            // cp, dp and totp stay 0 when no such purchases exist, and no purchase R row is
            // written.
            Integer cp=0, dp=0, totp=0;
            if (!(exportP.isEmpty()))
            {
                ArrayList<String> inlist = new ArrayList<String>();
                firstElement = exportP.get(0).toString().substring(1).replace("]", "");
                for(int a=0;a< exportP.size(); a++) {

                    lastElement = exportP.get(a).toString().substring(1).replace("]", "");
                    seq = exportP.get(a).toString().substring(2).replace("]", "");
                    inlist.add(seq);

                }
                ArrayList<Integer> integers = new ArrayList<>();
                for (String x: inlist) {
                    integers.add(Integer.parseInt(x));
                }
                int maxNo=(Collections.max(integers));
                cp= maxNo-Collections.min(integers)+1;
                dp=cp-inlist.size();
                totp=cp-dp;

                if ((!firstElement.isEmpty() && !lastElement.isEmpty() && cp!= null)|| (dp!=null||totp!=null))
                {
                    // DOCNO '2' and the inward description put the unregistered purchase series
                    // into a second doc_det element when buildJson runs.
                    String cpxx = "insert into DOC_ISSUE(BILLDESC,FSRNO,TSRNO,TBILL,CBILL,NBILL,FLAG,DOCNO) Values('Invoices for inward supply from unregistered person'," + sqlText(firstElement) + "," + sqlText(lastElement) + ",'" +cp+ "','" +dp+ "','" +totp+"','','2')";
                    dbHelper.execSql(cpxx);
                }
            }
            curP.close();
            //----------------------------------Purchase DOC_ISSUE for R ends-------------------------------------------------//


            //----------------------------------Purchase DOC_ISSUE for T starts---------------------------------------------------//
            ArrayList<ArrayList> exportPt = new ArrayList<ArrayList>();
            exportPt.clear();
            String seqPt;
            ArrayList<String> vnoPt = new ArrayList<String>();

            // T-series purchases from suppliers with a blank or non-15-character GSTNo, gathered
            // like the R series.
            Cursor curPt = queryHelper.rawQuery("Select T41.FIELD12,T41.FIELD21 from T02  inner join AccountMaster On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 " +
                    "and T41.FIELD01=T02.FIELD01 And T41.FIELD01 Like 'PP%' LEFt join T92 On T92.FIELD01= T41.FIELD01 like 'PP%'  and  " +
                    "T92.FIELD02 like 'T%'=T41.FIELD12 Like 'T%' where  T41.FIELD12 Like 'T%'  and T02.FIELD01 LIKE 'PP%' and (AccountMaster.GSTNo='' OR length(GSTNO)!=15)" +
                    " and T02.FIELD02  between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")group by T41.FIELD12 order by T41.FIELD02,T41.FIELD12 ");
            while (curPt.moveToNext()) {
                if(!(curPt.getString(curPt.getColumnIndex("T41.FIELD12")).isEmpty())){
                    vnoPt = new ArrayList<String>();
                    vnoPt.add(curPt.getString(curPt.getColumnIndex("T41.FIELD12")));
                    exportPt.add(vnoPt);
                }
            }

            String firstElementPt="",lastElementPt="";
            Integer cpt=0, dpt=0, totpt=0;
            if (!(exportPt.isEmpty())) {
                ArrayList<String> inlist = new ArrayList<String>();
                firstElementPt = exportPt.get(0).toString().substring(1).replace("]", "");
                for(int a=0;a< exportPt.size(); a++) {
                    lastElementPt = exportPt.get(a).toString().substring(1).replace("]", "");
                    seqPt = exportPt.get(a).toString().substring(2).replace("]", "");
                    inlist.add(seqPt);
                }
                ArrayList<Integer> integers = new ArrayList<>();

                for (String x : inlist) {
                    integers.add(Integer.parseInt(x));
                }
                int maxNo = (Collections.max(integers));
                // For T1 and T2: cpt = 2 - 1 + 1 = 2, dpt = 0 and totpt = 2, so no gap is
                // recorded.
                cpt = maxNo - Collections.min(integers) + 1;
                dpt = cpt - inlist.size();
                totpt = cpt - dpt;

                if ((!firstElementPt.isEmpty() && !lastElementPt.isEmpty() && cpt != null) || (dpt != null || totpt != null)) {

                    String xz = "insert into DOC_ISSUE(BILLDESC,FSRNO,TSRNO,TBILL,CBILL,NBILL,FLAG,DOCNO) Values('Invoices for inward supply from unregistered person'," + sqlText(firstElementPt) + "," + sqlText(lastElementPt) + ",'" + cpt + "','" + dpt + "','" + totpt + "','','2')";
                    dbHelper.execSql(xz);
                }
            }
            curPt.close();
            //----------------------------------Purchase DOC_ISSUE for T ends---------------------------------------------------//


            //----------------------------------Purchase DOC_ISSUE for O starts---------------------------------------------------//
            ArrayList<ArrayList> exportPo = new ArrayList<ArrayList>();
            exportPo.clear();
            String seqPo;
            ArrayList<String> vnoPo = new ArrayList<String>();

            // O-series purchases from suppliers with a blank or non-15-character GSTNo, gathered
            // like the R and T series.
            Cursor curPo = queryHelper.rawQuery("Select T41.FIELD12,T41.FIELD21 from T02  inner join AccountMaster " +
                    "On AccountMaster.FIELD01=T02.FIELD12 inner join T41 on T41.FIELD04=T02.FIELD12 and T41.FIELD01=T02.FIELD01 " +
                    "And T41.FIELD01 Like 'PP%' LEFt join T92 On T92.FIELD01= T41.FIELD01 like 'PP%'  and  T92.FIELD02 like 'O%'=T41.FIELD12 " +
                    "Like 'O%' where  T41.FIELD12 Like 'O%'  and T02.FIELD01 LIKE 'PP%' and (AccountMaster.GSTNo='' OR length(GSTNO)!=15)  and " +
                    "T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ")group by T41.FIELD12 order by T41.FIELD02,T41.FIELD12 ");
            while (curPo.moveToNext()) {
                if(!(curPo.getString(curPo.getColumnIndex("T41.FIELD12")).isEmpty())){
                    vnoPo = new ArrayList<String>();
                    vnoPo.add(curPo.getString(curPo.getColumnIndex("T41.FIELD12")));
                    exportPo.add(vnoPo);
                }
            }
            String firstElementPo="",lastElementPo="";
            Integer cpo=0, dpo=0, totpo=0;
            if (!(exportPo.isEmpty())) {
                ArrayList<String> inlist = new ArrayList<String>();
                firstElementPo = exportPo.get(0).toString().substring(1).replace("]", "");

                for (int a = 0; a < exportPo.size(); a++) {
                    lastElementPo = exportPo.get(a).toString().substring(1).replace("]", "");
                    seqPo = exportPo.get(a).toString().substring(2).replace("]", "");
                    inlist.add(seqPo);
                }
                ArrayList<Integer> integers = new ArrayList<>();

                for (String x : inlist) {
                    integers.add(Integer.parseInt(x));
                }
                int maxNo = (Collections.max(integers));
                // For O10, O11 and O15: cpo = 15 - 10 + 1 = 6, dpo = 6 - 3 = 3 and totpo = 3, with
                // the range stored as O10 to O15.
                cpo = maxNo - Collections.min(integers) + 1;
                dpo = cpo - inlist.size();
                totpo = cpo - dpo;

                if ((!firstElementPo.isEmpty() && !lastElementPo.isEmpty() && cpo != null) || (dpo != null || totpo != null)) {
                    String yy = "insert into DOC_ISSUE(BILLDESC,FSRNO,TSRNO,TBILL,CBILL,NBILL,FLAG,DOCNO) Values('Invoices for inward supply from unregistered person'," + sqlText(firstElementPo) + "," + sqlText(lastElementPo) + ",'" +cpo+ "','" +dpo+ "','" +totpo+"','','2')";
                    dbHelper.execSql(yy);
                }
            }
            curPo.close();

            //----------------------------------Purchase DOC_ISSUE for O ends-------------------------------------------------//


            //----------------------------------HSN starts--------------------------------------------------------//
            HashMap<String, List<HashMap<String, String>>> hsnmap = new HashMap<>();
            HashMap<String, List<HashMap<String, String>>> hsnmapww = new HashMap<>();
            // Only sales rows with all four tax columns non-empty take part, ordered by
            // T02.FIELD12. A row whose FIELD03 matches no ProductMaster code is skipped without
            // error.
            Cursor c = queryHelper.rawQuery("Select * from T02 where T02.FIELD01 LIKE 'SS%' and CGSTAMT!='' and SGSTAMT!='' and IGSTAMT!='' and CESSAMT !='' and T02.FIELD02 between date(" + sqlText(startDate) + ")and date(" + sqlText(endDate) + ") order by T02.FIELD12");
            while (c.moveToNext()) {
                String codew = c.getString(c.getColumnIndex("FIELD03"));
                Cursor w = queryHelper.rawQuery("Select * from ProductMaster where ProductMaster.ProductCode=" + sqlText(codew));

                if(w.moveToFirst() && w.getCount() > 0) {
                    HashMap<String, String> temp4 = new HashMap<>();
                    // prdname is the row's FIELD30. For each group, the description stored later
                    // is the prdname of the group's last row.
                    temp4.put("prdname", c.getString(c.getColumnIndex("FIELD30")));
                    if(!(w.getString(w.getColumnIndex("FIELD04")).isEmpty())) {
                        // grouped by the product's HSN code
                        String pu = w.getString(w.getColumnIndex("FIELD04"));
                        // Qty and the five amounts start at zero for every row, so each map holds
                        // only that one row's values. The summing per code happens in the insert
                        // loops further down.
                        int Qty = 0;
                        double AccTax = 0.00, Cgst = 0.00, Sgst = 0.00, Igst = 0.00, CessTax = 0.0;
                        if (!(hsnmap.containsKey(pu))) {
                            List<HashMap<String, String>> b = new ArrayList<>();
                            b.add(temp4);
                            hsnmap.put(pu, b);
                            // FIELD06 must be an integer string and FIELD08 numeric. Otherwise the
                            // parse throws, populateInvoiceTables returns false, and HSN stays
                            // empty.
                            Qty = Integer.parseInt(c.getString(c.getColumnIndex("FIELD06")));
                            AccTax = AccTax + Double.valueOf(c.getString(c.getColumnIndex("FIELD08")));
                            if (!(c.getString(c.getColumnIndex("SGSTAMT")).isEmpty())) {
                                Sgst = Sgst + Double.parseDouble(c.getString(c.getColumnIndex("SGSTAMT")));
                            }
                            if (!(c.getString(c.getColumnIndex("CGSTAMT")).isEmpty())) {
                                Cgst = Cgst + Double.parseDouble(c.getString(c.getColumnIndex("CGSTAMT")));
                            }
                            if (!(c.getString(c.getColumnIndex("IGSTAMT")).isEmpty())) {
                                Igst = Igst + Double.parseDouble(c.getString(c.getColumnIndex("IGSTAMT")));
                            }
                            if (!(c.getString(c.getColumnIndex("CESSAMT")).isEmpty())) {
                                CessTax = CessTax + Double.parseDouble(c.getString(c.getColumnIndex("CESSAMT")));
                            }
                        } else {
                            if (!(hsnmap.isEmpty())) {
                                // The key was found by containsKey, so get returns the existing
                                // list, and this row's map is appended to it.
                                List<HashMap<String, String>> temp = hsnmap.get(pu);
                                temp.add(temp4);
                                Qty = Integer.parseInt(c.getString(c.getColumnIndex("FIELD06")));

                                AccTax = AccTax + Double.valueOf(c.getString(c.getColumnIndex("FIELD08")));
                                if (!(c.getString(c.getColumnIndex("SGSTAMT")).isEmpty())) {
                                    Sgst = Sgst + Double.parseDouble(c.getString(c.getColumnIndex("SGSTAMT")));
                                }
                                if (!(c.getString(c.getColumnIndex("CGSTAMT")).isEmpty())) {
                                    Cgst = Cgst + Double.parseDouble(c.getString(c.getColumnIndex("CGSTAMT")));
                                }
                                if (!(c.getString(c.getColumnIndex("IGSTAMT")).isEmpty())) {
                                    Igst = Igst + Double.parseDouble(c.getString(c.getColumnIndex("IGSTAMT")));
                                }
                                if (!(c.getString(c.getColumnIndex("CESSAMT")).isEmpty())) {
                                    CessTax = CessTax + Double.parseDouble(c.getString(c.getColumnIndex("CESSAMT")));
                                }
                            }
                        }

                        // Amounts are stored as text formatted by AppConfig.numberFormat and
                        // parsed back with Double.parseDouble when each group is summed.
                        temp4.put("SGSTTAX", String.valueOf(AppConfig.numberFormat.format(Sgst)));
                        temp4.put("CGSTTAX", String.valueOf(AppConfig.numberFormat.format(Cgst)));
                        temp4.put("CESSTAX", String.valueOf(AppConfig.numberFormat.format(CessTax)));
                        temp4.put("IGSTTAX", String.valueOf(AppConfig.numberFormat.format(Igst)));
                        temp4.put("ACCTAX", String.valueOf(AppConfig.numberFormat.format(AccTax)));
                        temp4.put("Qty", String.valueOf(Qty));
                    } else if (!(w.getString(w.getColumnIndex("ProductCode")).isEmpty())) {
                        // products without an HSN code are grouped by product code
                        String pu1 = w.getString(w.getColumnIndex("ProductCode"));
                        int Qty1 = 0;
                        double AccTax1 = 0, Cgst1 = 0, Sgst1 = 0, Igst1 = 0, CessTax1 = 0;
                        if (!(hsnmapww.containsKey(pu1))) {
                            List<HashMap<String, String>> out = new ArrayList<>();
                            out.add(temp4);
                            hsnmapww.put(pu1, out);
                            Qty1 = Integer.parseInt(c.getString(c.getColumnIndex("FIELD06")));
                            AccTax1 = AccTax1 + Double.valueOf(c.getString(c.getColumnIndex("FIELD08")));
                            if (!(c.getString(c.getColumnIndex("SGSTAMT")).isEmpty())) {
                                Sgst1 = Sgst1 + Double.parseDouble(c.getString(c.getColumnIndex("SGSTAMT")));
                            }
                            if (!(c.getString(c.getColumnIndex("CGSTAMT")).isEmpty())) {
                                Cgst1 = Cgst1 + Double.parseDouble(c.getString(c.getColumnIndex("CGSTAMT")));
                            }
                            if (!(c.getString(c.getColumnIndex("IGSTAMT")).isEmpty())) {
                                Igst1 = Igst1 + Double.parseDouble(c.getString(c.getColumnIndex("IGSTAMT")));
                            }
                            if (!(c.getString(c.getColumnIndex("CESSAMT")).isEmpty())) {
                                CessTax1 = CessTax1 + Double.parseDouble(c.getString(c.getColumnIndex("CESSAMT")));
                            }
                        } else {
                            if (!(hsnmapww.isEmpty())) {
                                List<HashMap<String, String>> temz = hsnmapww.get(pu1);
                                temz.add(temp4);
                                Qty1 = Integer.parseInt(c.getString(c.getColumnIndex("FIELD06")));

                                AccTax1 = AccTax1 + Double.parseDouble(c.getString(c.getColumnIndex("FIELD08")));
                                if (!(c.getString(c.getColumnIndex("SGSTAMT")).isEmpty())) {
                                    Sgst1 = Sgst1 + Double.parseDouble(c.getString(c.getColumnIndex("SGSTAMT")));
                                }
                                if (!(c.getString(c.getColumnIndex("CGSTAMT")).isEmpty())) {
                                    Cgst1 = Cgst1 + Double.parseDouble(c.getString(c.getColumnIndex("CGSTAMT")));
                                }
                                if (!(c.getString(c.getColumnIndex("IGSTAMT")).isEmpty())) {
                                    Igst1 = Igst1 + Double.parseDouble(c.getString(c.getColumnIndex("IGSTAMT")));
                                }
                                if (!(c.getString(c.getColumnIndex("CESSAMT")).isEmpty())) {
                                    CessTax1 = CessTax1 + Double.parseDouble(c.getString(c.getColumnIndex("CESSAMT")));
                                }

                            }
                        }
                        temp4.put("SGSTTAX", String.valueOf(AppConfig.numberFormat.format(Sgst1)));
                        temp4.put("CGSTTAX", String.valueOf(AppConfig.numberFormat.format(Cgst1)));
                        temp4.put("CESSTAX", String.valueOf(AppConfig.numberFormat.format(CessTax1)));
                        temp4.put("IGSTTAX", String.valueOf(AppConfig.numberFormat.format(Igst1)));
                        temp4.put("ACCTAX", String.valueOf(AppConfig.numberFormat.format(AccTax1)));
                        temp4.put("Qty", String.valueOf(Qty1));

                    }
                }
                w.close();
            }
            c.close();
            //inserting into table
            //hsnmap contains HsnCode
            for (String key : hsnmap.keySet()) {
                // Sums the stored row values for each HSN code. Example: rows with ACCTAX 100 and
                // 200, CGST 9 and 18, SGST 9 and 18 and Qty 2 and 3 give ACCTAX1 300, cgstt1 27,
                // sgstt1 27, qty1 5.0 and Ntot1 354.0.
                double qty1=0,sgstt1=0,cgstt1=0,cesss1=0,ACCTAX1=0,Igsss1=0,Ntot1=0;
                String Pdes="";
                List< HashMap<String, String>> mapv = hsnmap.get(key);
                for (HashMap<String, String> abv : mapv) {
                    Pdes = abv.get("prdname");
                    sgstt1 = sgstt1 + (Double.parseDouble(abv.get("SGSTTAX")));
                    cgstt1 = cgstt1 + (Double.parseDouble(abv.get("CGSTTAX")));
                    cesss1 = cesss1 + (Double.parseDouble(abv.get("CESSTAX")));
                    ACCTAX1 = ACCTAX1 + (Double.parseDouble(abv.get("ACCTAX")));
                    Igsss1 = Igsss1 + (Double.parseDouble(abv.get("IGSTTAX")));
                    // Ntot1 is recomputed from the running sums on each pass. After the last row
                    // it equals taxable value plus CGST, SGST, IGST and cess for the whole group.
                    Ntot1 = sgstt1 + cgstt1+cesss1+ACCTAX1+Igsss1;
                    qty1 = qty1+(Double.parseDouble(abv.get("Qty")));

                }
                // Numbers are concatenated as Java double text such as 300.0, quantity included,
                // and PRDUQC is always 'PCS'. HashMap iteration order decides the insert order, so
                // HSN rows are not sorted by code.
                String Hsn = "insert into HSN(PRODHSN,PRODDESC,PRDUQC,FIELD06,ACCTAX,CESSTAX,SGSTTAX,CGSTTAX,IGSTTAX,NTOTAMT)values(" + sqlText(key) + "," + sqlText(Pdes) + ",'PCS','" +qty1+ "','" +ACCTAX1+ "','" +cesss1+ "','" +sgstt1+ "','" +cgstt1+ "','" +Igsss1+ "','" +Ntot1+ "')";
                dbHelper.execSql(Hsn);

            }

            for (String key : hsnmapww.keySet()) {
                double qty2=0,sgstt2=0,cgstt2=0,cesss2=0,ACCTAX2=0,Igsss2=0,Ntot2=0;
                String Pdes1="";
                List< HashMap<String, String>> mapx = hsnmapww.get(key);
                for (HashMap<String, String> abx : mapx) {
                    sgstt2 = sgstt2 + Double.parseDouble(abx.get("SGSTTAX"));
                    cgstt2 = cgstt2 + Double.parseDouble(abx.get("CGSTTAX"));
                    cesss2 = cesss2 + Double.parseDouble(abx.get("CESSTAX"));
                    ACCTAX2 = ACCTAX2 + Double.parseDouble(abx.get("ACCTAX"));
                    Igsss2 = Igsss2 + Double.parseDouble(abx.get("IGSTTAX"));
                    Ntot2 = sgstt2 + cgstt2+cesss2+ACCTAX2+Igsss2;
                    qty2=qty2+(Double.parseDouble(abx.get("Qty")));
                    Pdes1 = abx.get("prdname");
                }

                // Rows grouped by product code get an empty PRODHSN. buildJson treats that as
                // blank and leaves hsn_sc out, so only desc identifies these rows.
                String Hsn = "insert into HSN(PRODHSN,PRODDESC,PRDUQC,FIELD06,ACCTAX,CESSTAX,SGSTTAX,CGSTTAX,IGSTTAX,NTOTAMT)values(''," + sqlText(Pdes1) + ",'PCS','" +qty2+ "','" +ACCTAX2+ "','" +cesss2+ "','" +sgstt2+ "','" +cgstt2+ "','" +Igsss2+ "','" +Ntot2+ "')";
                dbHelper.execSql(Hsn);
            }
            //----------------------------------HSN ends---------------------------------------------------//
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}

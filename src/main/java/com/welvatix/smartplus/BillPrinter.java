/*
 * Turns the static bill fields and the adapter rows into ledger records, and saved records into
 * printer text, PDF, PNG, CSV and SMS output. A save first collects postings in memory as account,
 * amount, side and an optional other account. It merges them per account and side, balances them
 * with a round-off posting, writes them as T01 rows, and then adds them to AccountMaster, all
 * inside one transaction. billLines, voucherLines and summaryLines build the plain text lines that
 * the printer, the text PDFs, the images and SMS all reuse. The report writers share one column
 * description array for PDF and CSV. The database helper is made on first use and kept for each
 * instance, while the printer services are static and shared by all instances.
 */
package com.welvatix.smartplus;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Adapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.welvatix.smartplus.c.Logger;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LedgerRow;

import au.com.bytecode.opencsv.CSVWriter;
import cn.com.pelnofen.printer.Printer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The bill engine and every output of the app. Screens fill the static bill fields and then call
 * an instance method: saveInvoice/saveVoucher write the voucher (T41 header, T02 lines, T01
 * postings, stock and account balances), cancelVoucher/deleteVoucher take one out again and
 * repost rebuilds all balances. The outputs are ESC/POS text for the printer that the print
 * setup chooses (AppConfig.printerType: "1"/"2" USB, "3" the built-in printer, else Bluetooth),
 * PDF files (iText), PNG images drawn on a Canvas, CSV files and SMS (phone or web gateway).
 * Files go to files/meta/subdir, which util.GenericFileProvider shares.
 */
public class BillPrinter {
    // Bill values that the screens set before a save, print or export
    public static String address = "";
    /**
     * When not empty, this replaces partyCode as the party stored on T02 and T41. Together with
     * advanceAmount2 it adds a separate payment posting.
     */
    public static String advanceAccCode = "";
    /**
     * Kept as text and stored in T41 FIELD51 and in FIELD25 of every T01 posting of the bill. The
     * posting amounts use advanceAmount2 instead.
     */
    public static String advanceAmount = "";
    /**
     * Only taken into account when it is above 0 and advanceAccCode is a different account from
     * partyCode. That amount is then taken off the party posting.
     */
    public static double advanceAmount2 = 0;
    public static double amountEight = 0;
    public static double amountNine = 0;
    public static double amountEleven = 0;
    public static String billDate = "";
    public static String billSuffix = "";
    public static String billType = "";
    public static String cashAccount = "";
    /**
     * save writes this to T41 FIELD30, and billLines and createPdf print FIELD30 as the party name
     * in preference to the account name.
     */
    public static String cashLabel = "";
    public static String customerCode = "";
    public static String customerName = "";
    public static String deviceAddress = "";
    public static String deviceName = "";
    public static String docType = "";
    public static String exportMode = "";
    public static String extraRemark = "";
    public static String extraText = "";
    public static String footerNote = "";
    public static String footerText = "";
    public static String fromTitle = "";
    /**
     * Stored as T41 FIELD06, the bill total that billLines prints. The party posting is this value
     * less the advance and the method payments.
     */
    public static double grandTotal = 0;
    public static String header = "";
    public static String invType = "";
    public static String invoiceNo = "";
    /**
     * save reads the bill lines from this only when the instance's itemAdapter is null.
     */
    public static SimpleAdapter listAdapter;
    public static double mrpTotal = 0;
    public static String partyCode = "";
    public static String paymentMode = "";
    public static String previousBalance = "";
    public static double printAmount = 0;
    public static String printerName = "";
    public static String reportHeader = "";
    public static String subtitle = "";
    public static String toTitle = "";
    public static double total = 0;
    public static double totalDiscount = 0;
    public static double totalTax = 0;
    /**
     * Set only after a save has committed. A voucherNo of "" in the print, PDF, image and SMS
     * methods stands for this number.
     */
    public static String voucherNumber = "";
    public static double printTotal = 0;
    public static String printRefOne = "", printRefTwo = "", printCode = "", printLabel = "", printSpare = "", printArgA = "", printArgB = "", printArgC = "";

    /**
     * FileProvider.getUriForFile only builds content URIs for files of a provider registered under
     * this authority, so it must match that provider's declaration.
     */
    public static final String AUTHORITY = "com.welvatix.smartplus.provider";

    // The printer connection stays open between prints
    static BluetoothChatService chatService;
    /**
     * Static like chatService, so a connection made by one BillPrinter is used by send in any
     * other instance.
     */
    static UsbConnectionService usbService;

    public Context context;
    public SimpleAdapter itemAdapter;
    /**
     * java.util.Random without a seed, so the codes differ between runs but nothing keeps them
     * unique.
     */
    final Random random = new Random();

    public BillPrinter(Context context) {
        this.context = context;
    }

    // ------------------------------------------------------------------ numbers and lookups

    /** Random digits for voucher keys and account codes; the first digit is never 0. */
    public String randomDigits(int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // random.nextInt(9) + 1 gives 1 to 9 for the first place and nextInt(10) gives 0 to 9
            // after it. Adding '0' turns each into its digit character, so length 7 yields a
            // string from 1000000 to 9999999, and length 0 yields "".
            chars[i] = (char) ((i == 0 ? random.nextInt(9) + 1 : random.nextInt(10)) + '0');
        }
        return new String(chars);
    }


    private DatabaseHelper helper;

    /** The year database of the company open when this helper was first used. */
    private SQLiteDatabase db() {
        // The helper is made on first use and then kept, so every later call of this instance uses
        // the same database.
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        return helper.getWritableDatabase();
    }

    /** resultField of the first row of table whose field equals value, or "" when none. */
    public String lookupTableField(String table, String field, String value, String resultField) {
        String result = "";
        // Only value is bound as an argument. The table and column names go into the SQL text
        // exactly as passed, so callers pass names written in code.
        Cursor cursor = db().rawQuery("select " + resultField + " from " + table + " where " + field + " = ?", new String[]{value});
        // A missing row and a NULL value both leave the result as "", so callers cannot tell the
        // two apart.
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    public String lookupAccountField(String field, String value, String resultField) {
        return lookupTableField("AccountMaster", field, value, resultField);
    }

    public String getAccountName(String accountCode) {
        return lookupAccountField("FIELD01", accountCode, "FIELD02");
    }

    /** Number of saved vouchers; the demo stops saving at 100. */
    public int countRows() {
        Cursor cursor = db().rawQuery("select count(*) from T41", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** The next number of a T92 series: its prefix plus the last number + 1. */
    private String nextNumber(SQLiteDatabase db, String type, String series) {
        String number = "";
        // One row per document type and series. FIELD02 is the prefix and FIELD03 the last number
        // used; with no matching row the method returns "".
        Cursor cursor = db.rawQuery("select FIELD02, FIELD03 from T92 where FIELD01 = ? and FIELD04 = ?", new String[]{type, series});
        if (cursor.moveToFirst()) {
            // A prefix "SB" and last number 41 give "SB42". A NULL prefix counts as "", so the
            // same row with no prefix gives "42". Nothing here writes the new number back to T92.
            number = (cursor.getString(0) == null ? "" : cursor.getString(0)) + (cursor.getInt(1) + 1);
        }
        cursor.close();
        return number;
    }

    private static double num(Object value) {
        try {
            // null, blank or unparsable input gives 0 instead of an exception, so a bad quantity
            // or amount in a row is counted as zero. " 12.5 " parses as 12.5.
            return value == null || value.toString().trim().isEmpty() ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    // ------------------------------------------------------------------ saving

    public String saveInvoice(String voucherNo) {
        return save(voucherNo, false);
    }

    /** The GST bill: as saveInvoice, with the GST parts of each line and the invoice type. */
    public String saveVoucher(String voucherNo) {
        return save(voucherNo, true);
    }

    /**
     * Writes the bill held in the static fields and itemAdapter under voucherNo. Orders (OS, OP)
     * are only recorded; sales and purchases also move stock and post to the accounts: the party
     * (or cash) against the sales/purchase account, each discount and tax to its scheme account.
     */
    private String save(String voucherNo, boolean gst) {
        SQLiteDatabase db = db();
        // With docType empty the type is the first two characters of voucherNo, so "SS1234567"
        // gives "SS"; voucherNo then needs at least two characters.
        String type = docType.isEmpty() ? voucherNo.substring(0, 2) : docType;
        boolean order = type.equals("OS") || type.equals("OP");
        // OS counts as both an order and a sale, so a sales order is recorded against the sales
        // account. Every type other than SS and OS is treated as a purchase.
        boolean sale = type.equals("SS") || type.equals("OS");
        String ref = invoiceNo;
        if (ref == null || ref.isEmpty()) {
            // An invoiceNo already set is kept. Otherwise orders draw from series "TB" and other
            // bills from billType followed by "B".
            ref = nextNumber(db, type, order ? "TB" : billType + "B");
        }
        // Any payment mode other than "DEBIT" is stored as "C" in T41 FIELD16.
        String cord = paymentMode.equals("DEBIT") ? "D" : "C";
        String bookAccount = sale ? AppConfig.salesAccountCode : AppConfig.purchaseAccountCode;
        // The bill's party: CheckOut hands a chosen party over as advanceAccCode
        String party = advanceAccCode.isEmpty() ? partyCode : advanceAccCode;
        String interState = "";
        if (gst) {
            // the GST code of the party's state (FIELD51 is its StateMaster row) against the company's
            String partyState = lookupTableField("StateMaster", "StateCode", lookupAccountField("FIELD01", party, "FIELD51"), "StateCodeDis");
            // The split is inter-state ("Y") only when the party's state code was found and
            // differs from the company's. A party without a state therefore gets the CGST and SGST
            // split.
            interState = (!partyState.isEmpty() && !partyState.equals(AppConfig.companyStateCode)) ? "Y" : "";
        }
        // itemAdapter wins over the static listAdapter. With both null the loop writes no lines
        // and gross stays 0.
        SimpleAdapter items = itemAdapter != null ? itemAdapter : listAdapter;
        List<String[]> postings = new ArrayList<>();
        double gross = 0, sgst = 0, cgst = 0, igst = 0, cess = 0;
        // Every insert and balance update below commits together at setTransactionSuccessful. An
        // exception skips it, so endTransaction rolls all of them back.
        db.beginTransaction();
        try {
            for (int i = 0; items != null && i < items.getCount(); i++) {
                Map<?, ?> row = (Map<?, ?>) items.getItem(i);
                double qty = num(row.get("custqty"));
                double free = num(row.get("freeqty"));
                double rate = num(row.get("calcrate"));
                // prdtotal is the line amount used for the T02 amount, for the stock value and for
                // gross. calcrate is stored only as the rate.
                double amount = num(row.get("prdtotal"));
                String taxDisc = text(row.get("taxdiscstr"));
                double[] gstParts = new double[4];
                String gstCode = "";
                gross += amount;
                if (!taxDisc.isEmpty()) {
                    // Entries are split on "#" and fields on ",", both allowing spaces around
                    // them. "T1,A1,18,36 # D1,A2,0,10" gives two entries with amounts 36 and 10.
                    // Entries with fewer than four fields are skipped.
                    for (String entry : taxDisc.split("\\s*#\\s*")) {
                        String[] f = entry.split("\\s*,\\s*");
                        if (f.length < 4) continue;
                        // Each call adds its postings and GST parts, and returns the code of the
                        // GST scheme it handled or the code it was given. The line therefore keeps
                        // the last GST scheme code among its entries.
                        gstCode = postScheme(db, f[0], f[1], num(f[3]), sale, gst, interState, postings, gstParts, gstCode);
                    }
                }
                sgst += gstParts[0];
                cgst += gstParts[1];
                igst += gstParts[2];
                cess += gstParts[3];
                // FIELD41 is the line's batch name, which the Tally export reads; bills have no batch
                db.execSQL("insert into T02 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,FIELD07,FIELD08,FIELD12,FIELD16,FIELD30,FIELD41,FIELD81,"
                                + "taxamt,discountamt,TAXDISCSTR,SGSTAMT,CGSTAMT,IGSTAMT,CESSAMT,GSTTAXCODE) values (?,?,?,?,?,?,?,?,?,?,?,'',?,?,?,?,?,?,?,?,?)",
                        new Object[]{voucherNo, billDate, text(row.get("prdid")), "I", sale ? "D" : "C", qty, rate, amount, party, bookAccount,
                                text(row.get("prdname")), free, num(row.get("taxamt")), num(row.get("schamt")), taxDisc,
                                gstParts[0], gstParts[1], gstParts[2], gstParts[3], gstCode});
                if (!order) {
                    // Free quantity moves stock together with the billed quantity but adds nothing
                    // to the amount, so 10 sold plus 2 free takes 12 from stock at the line
                    // amount.
                    moveStock(db, text(row.get("prdid")), sale ? "DebitQty" : "CreditQty", sale ? "DebitAmt" : "CreditAmt", qty + free, amount);
                }
            }
            // One posting per account and side: the same tax on several lines is one T01 row
            Map<String, String[]> byAccount = new LinkedHashMap<>();
            for (String[] p : postings) {
                // The key is account plus side, so 9 and 4.5 credited to account "A12" on two
                // lines both use key "A12C". The first array is kept and its amount becomes 13.5.
                String[] same = byAccount.putIfAbsent(p[0] + p[2], p);
                if (same != null) same[1] = String.valueOf(num(same[1]) + num(p[1]));
            }
            // The list is rebuilt from the map's values, in the order each account and side first
            // appeared.
            postings = new ArrayList<>(byAccount.values());
            // FIELD07 is the assessable amount, the total of the lines before tax
            db.execSQL("insert into T41 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,FIELD07,FIELD10,FIELD11,FIELD12,tottax,totdiscount,"
                            + "FIELD15,FIELD16,FIELD21,FIELD30,FIELD51,SGSTTAX,CGSTTAX,IGSTTAX,CESSTAX,INVOICETYPE) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{voucherNo, billDate, "1", party, bookAccount, grandTotal, gross, customerCode, customerName, ref,
                            totalTax, totalDiscount, footerNote, cord, billType, cashLabel, advanceAmount, sgst, cgst, igst, cess,
                            gst ? extraRemark : ""});
            // Orders stop after the T41 header: no T01 postings and no balance changes, which is
            // why cancelVoucher skips the reversal for OS and OP.
            if (!order) {
                String partySide = sale ? "D" : "C";
                double advance = 0;
                // Payment postings carry the book account as their other account; the rest carry the party
                if (!advanceAccCode.isEmpty() && !advanceAccCode.equals(partyCode) && advanceAmount2 > 0) {
                    advance = advanceAmount2;
                    postings.add(new String[]{advanceAccCode, String.valueOf(advance), partySide, bookAccount});
                }
                // Each payment method other than CASH and DEBIT goes to the account of its method
                Cursor methods = db.rawQuery("select T41Type.Amount, MethodMaster.AccCode from T41Type inner join MethodMaster on MethodMaster.MethodCode = T41Type.MethodCode"
                        + " where T41Type.VouNumber = ? and MethodMaster.MethodName not in ('CASH', 'DEBIT') and ifnull(MethodMaster.AccCode, '') <> ''", new String[]{voucherNo});
                while (methods.moveToNext()) {
                    // Each method's amount is added to the advance, so the party posting below is
                    // reduced by every method payment as well as by advanceAmount2.
                    advance += methods.getDouble(0);
                    postings.add(new String[]{methods.getString(1), methods.getString(0), partySide, bookAccount});
                }
                methods.close();
                // The party posting goes first, which gives it FIELD09 "1". With grandTotal 1180
                // and a card payment of 500, the party gets 680 and the card account 500, both on
                // the party's side.
                postings.add(0, new String[]{partyCode, String.valueOf(grandTotal - advance), partySide, bookAccount});
                // The book account takes gross on the opposite side. This array has three
                // elements, so its T01 other account is the bill's party.
                postings.add(1, new String[]{bookAccount, String.valueOf(gross), sale ? "C" : "D"});
                // Whatever the lines do not explain (rounding) goes to the round-off account
                double balance = 0;
                for (String[] p : postings) {
                    // Debits add and credits subtract. Debits of 1180.40 against credits of 1180
                    // leave 0.40, and a positive balance is evened out by a credit.
                    balance += p[2].equals("D") ? num(p[1]) : -num(p[1]);
                }
                // Differences under half a paisa are treated as zero. A balance of -0.30 adds a
                // 0.30 debit to the rounding account.
                if (Math.abs(balance) >= 0.005) {
                    postings.add(new String[]{AppConfig.roundingAccountCode, String.valueOf(Math.abs(balance)), balance > 0 ? "C" : "D"});
                }
                for (int i = 0; i < postings.size(); i++) {
                    String[] p = postings.get(i);
                    double amount = num(p[1]);
                    String side = p[2];
                    // A negative amount turns into its absolute value on the other side, so -5 D
                    // is written as 5 C.
                    if (amount < 0) {
                        amount = -amount;
                        side = side.equals("D") ? "C" : "D";
                    }
                    // Zero amounts and blank accounts are skipped but still use their index. When
                    // the party posting is 0 because the bill was fully paid, no row gets FIELD09
                    // "1".
                    if (amount == 0 || p[0] == null || p[0].isEmpty()) continue;
                    // FIELD04 is the posting's other account when one was given, else the bill's
                    // party. FIELD12 holds the bill number ref, and FIELD25 holds advanceAmount.
                    db.execSQL("insert into T01 (FIELD01,FIELD02,FIELD03,FIELD04,FIELD05,FIELD06,FIELD09,FIELD11,FIELD12,FIELD15,FIELD16,FIELD20,FIELD21,FIELD22,FIELD25,FIELD26,FIELD75) "
                                    + "values (?,?,?,?,?,?,?,?,?,'','',?,?,'',?,'','')",
                            new Object[]{voucherNo, billDate, p[0], p.length > 3 ? p[3] : party, amount, side, i == 0 ? "1" : "2", "1", ref, "N", "PR", advanceAmount});
                }
                // This runs after the T01 inserts because applyBalances reads the postings back by
                // voucher number, inside the same transaction.
                applyBalances(db, voucherNo, 1);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // This is reached only after a commit. A failed save throws before it, so voucherNumber
        // still names the previous bill.
        voucherNumber = voucherNo;
        return voucherNo;
    }

    /**
     * One "code,account,percent,amount" entry of a line: a discount scheme (ItemType S) is posted
     * on the party's side, a tax on the other side. A GST scheme (ItemType G) of a GST bill is
     * split into CGST and SGST, or IGST for a party of another state, plus its cess share.
     */
    private String postScheme(SQLiteDatabase db, String code, String account, double amount, boolean sale, boolean gst,
                              String interState, List<String[]> postings, double[] gstParts, String gstCode) {
        // Tax stays on the book account's side and a discount on the party's side: credit and
        // debit for a sale, the reverse for a purchase.
        String taxSide = sale ? "C" : "D";
        String discountSide = sale ? "D" : "C";
        Cursor cursor = db.rawQuery("select * from TaxScheme where ItemCode = ?", new String[]{code});
        // A code without a TaxScheme row is posted as a plain tax on the account named in the
        // entry.
        if (!cursor.moveToFirst()) {
            cursor.close();
            postings.add(new String[]{account, String.valueOf(amount), taxSide});
            return gstCode;
        }
        String itemType = text(cursor.getString(cursor.getColumnIndex("ItemType")));
        // A discount scheme uses the entry's own account. The else branch below also takes GST
        // schemes of a non-GST bill, posting them as a plain tax.
        if (itemType.equals("S")) {
            postings.add(new String[]{account, String.valueOf(amount), discountSide});
        } else if (gst && itemType.equals("G")) {
            double igstRate = num(cursor.getString(cursor.getColumnIndex("IGST")));
            double cessRate = num(cursor.getString(cursor.getColumnIndex("CESS")));
            double cgstRate = num(cursor.getString(cursor.getColumnIndex("CGST")));
            // Cess takes its share of the amount by rate. With IGST 18, cess 12 and amount 60,
            // cess is 60 × 12 / 30 = 24 and the tax is 36. With both rates 0, all of it is tax.
            double cessAmount = (igstRate + cessRate) > 0 ? amount * cessRate / (igstRate + cessRate) : 0;
            double taxAmount = amount - cessAmount;
            // For a purchase the prefix selects the input-tax columns, such as "IGSTInputAccCode"
            // in place of "IGSTAccCode".
            String prefix = sale ? "" : "Input";
            if (!interState.isEmpty()) {
                gstParts[2] += taxAmount;
                postings.add(new String[]{cursor.getString(cursor.getColumnIndex("IGST" + prefix + "AccCode")), String.valueOf(taxAmount), taxSide});
            } else {
                // The CGST part follows the rate ratio: tax 36 with CGST 9 and IGST 18 gives 18
                // CGST and 18 SGST. With an IGST rate of 0 the tax is split in half.
                double cgstAmount = igstRate > 0 ? taxAmount * cgstRate / igstRate : taxAmount / 2;
                gstParts[1] += cgstAmount;
                gstParts[0] += taxAmount - cgstAmount;
                postings.add(new String[]{cursor.getString(cursor.getColumnIndex("CGST" + prefix + "AccCode")), String.valueOf(cgstAmount), taxSide});
                // The SGST part goes to the scheme's plain AccCode, or InputAccCode for a
                // purchase.
                postings.add(new String[]{cursor.getString(cursor.getColumnIndex(sale ? "AccCode" : "InputAccCode")), String.valueOf(taxAmount - cgstAmount), taxSide});
            }
            if (cessAmount != 0) {
                gstParts[3] += cessAmount;
                postings.add(new String[]{cursor.getString(cursor.getColumnIndex(sale ? "CessAccCode" : "CessInputAccCode")), String.valueOf(cessAmount), taxSide});
            }
            // The code is returned to save, which stores it in the line's GSTTAXCODE.
            gstCode = code;
        } else {
            postings.add(new String[]{account, String.valueOf(amount), taxSide});
        }
        cursor.close();
        return gstCode;
    }

    /** Adds qty and amount to one side of a product's movement and recomputes its closing stock. */
    private void moveStock(SQLiteDatabase db, String productCode, String qtyField, String amountField, double qty, double amount) {
        // The field names are pasted into the SQL text, and ifnull lets a NULL total start from 0.
        // Negative qty and amount, as cancelVoucher passes, take the movement back out.
        db.execSQL("update ProductMaster set " + qtyField + " = ifnull(" + qtyField + ",0) + ?, " + amountField + " = ifnull(" + amountField + ",0) + ? where ProductCode = ?",
                new Object[]{qty, amount, productCode});
        // Purchases (CreditQty) add to stock and sales (DebitQty) take from it: opening 10,
        // purchased 5 and sold 3 give 12.
        db.execSQL("update ProductMaster set ClosingQty = ifnull(OpeningStock,0) + ifnull(CreditQty,0) - ifnull(DebitQty,0) where ProductCode = ?", new Object[]{productCode});
        // Stock is valued at the product's purchase price, not at the amounts of the bills.
        db.execSQL("update ProductMaster set ClosingAmt = ClosingQty * ifnull(PurchasePrice,0) where ProductCode = ?", new Object[]{productCode});
    }

    /**
     * Adds (sign 1) or takes out (sign -1) the T01 postings of a voucher on the accounts: credits
     * to FIELD97, debits to FIELD98, closing FIELD99 = opening FIELD90 + FIELD97 - FIELD98.
     */
    private void applyBalances(SQLiteDatabase db, String voucherNo, int sign) {
        // The postings are read by voucher number, so this has to run after they are inserted when
        // adding and before they are deleted when taking out.
        Cursor cursor = db.rawQuery("select FIELD03, FIELD05, FIELD06 from T01 where FIELD01 = ?", new String[]{voucherNo});
        while (cursor.moveToNext()) {
            // Every side other than "C" is added to the debit total.
            String field = "C".equals(cursor.getString(2)) ? "FIELD97" : "FIELD98";
            db.execSQL("update AccountMaster set " + field + " = ifnull(" + field + ",0) + ? where FIELD01 = ?",
                    new Object[]{sign * cursor.getDouble(1), cursor.getString(0)});
            // The closing balance is rebuilt after each posting: opening 100, credits 50 and
            // debits 20 give FIELD99 130.
            db.execSQL("update AccountMaster set FIELD99 = (ifnull(FIELD90,0) + ifnull(FIELD97,0)) - ifnull(FIELD98,0) where FIELD01 = ?",
                    new Object[]{cursor.getString(0)});
        }
        cursor.close();
    }

    /** reverse true takes a voucher's postings off the balances (before its rows go), false adds them. */
    public void updateBalances(String voucherNo, boolean reverse) {
        applyBalances(db(), voucherNo, reverse ? -1 : 1);
    }

    /** Takes a bill out: its stock moves and postings are reversed and all its rows deleted. */
    public void cancelVoucher(String voucherNo) {
        SQLiteDatabase db = db();
        // A voucherNo shorter than two characters gives type "", which is handled like a purchase.
        String type = voucherNo.length() >= 2 ? voucherNo.substring(0, 2) : "";
        db.beginTransaction();
        try {
            // OS and OP moved no stock and posted nothing, so only their rows are deleted.
            if (!type.equals("OS") && !type.equals("OP")) {
                // SS reverses sales quantities, and every other type reverses purchase quantities.
                boolean sale = type.equals("SS");
                Cursor cursor = db.rawQuery("select FIELD03, FIELD06, FIELD81, FIELD08 from T02 where FIELD01 = ?", new String[]{voucherNo});
                while (cursor.moveToNext()) {
                    // This negates FIELD06 plus FIELD81 and FIELD08, the same quantity and amount
                    // that save added, so the stock returns to its earlier totals.
                    moveStock(db, cursor.getString(0), sale ? "DebitQty" : "CreditQty", sale ? "DebitAmt" : "CreditAmt",
                            -(cursor.getDouble(1) + cursor.getDouble(2)), -cursor.getDouble(3));
                }
                cursor.close();
                // This runs before the T01 delete below, because applyBalances finds the postings
                // by reading T01.
                applyBalances(db, voucherNo, -1);
            }
            String[] key = new String[]{voucherNo};
            db.execSQL("delete from T01 where FIELD01 = ?", key);
            db.execSQL("delete from T02 where FIELD01 = ?", key);
            db.execSQL("delete from T41 where FIELD01 = ?", key);
            // The payment-method rows are removed too, so they are not found again if a bill is
            // later saved under the same number.
            db.execSQL("delete from T41Type where VouNumber = ?", key);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /** Takes a receipt, payment or journal out: its postings are reversed and its rows deleted. */
    public void deleteVoucher(String voucherNo) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Balances are reduced first, while the T01 rows that say what to reduce still exist.
            applyBalances(db, voucherNo, -1);
            String[] key = new String[]{voucherNo};
            db.execSQL("delete from T01 where FIELD01 = ?", key);
            db.execSQL("delete from T02 where FIELD01 = ?", key);
            db.execSQL("delete from T41 where FIELD01 = ?", key);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds every account total from the T01 postings and every product's movement from the
     * T02 lines of sales and purchases. Returns false when the rebuild failed.
     */
    public boolean repost() {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Every account is recomputed from all of its T01 rows, so balances drift from
            // applyBalances calls are replaced, not adjusted.
            db.execSQL("update AccountMaster set FIELD97 = (select ifnull(sum(FIELD05),0) from T01 where T01.FIELD03 = AccountMaster.FIELD01 and T01.FIELD06 = 'C'),"
                    + " FIELD98 = (select ifnull(sum(FIELD05),0) from T01 where T01.FIELD03 = AccountMaster.FIELD01 and T01.FIELD06 <> 'C')");
            db.execSQL("update AccountMaster set FIELD99 = (ifnull(FIELD90,0) + FIELD97) - FIELD98");
            // The fragment ends with "like ", and each use below appends the pattern. 'PP%' lines
            // count as purchases (credit), 'SS%' lines as sales (debit), and orders match neither.
            String lines = "from T02 where T02.FIELD03 = ProductMaster.ProductCode and T02.FIELD04 = 'I' and T02.FIELD01 like ";
            db.execSQL("update ProductMaster set CreditQty = (select ifnull(sum(FIELD06 + ifnull(FIELD81,0)),0) " + lines + "'PP%'),"
                    + " CreditAmt = (select ifnull(sum(FIELD08),0) " + lines + "'PP%'),"
                    + " DebitQty = (select ifnull(sum(FIELD06 + ifnull(FIELD81,0)),0) " + lines + "'SS%'),"
                    + " DebitAmt = (select ifnull(sum(FIELD08),0) " + lines + "'SS%')");
            // Each product is rebuilt whether or not it has lines, so a product with none falls
            // back to its opening stock.
            db.execSQL("update ProductMaster set ClosingQty = ifnull(OpeningStock,0) + CreditQty - DebitQty");
            db.execSQL("update ProductMaster set ClosingAmt = ClosingQty * ifnull(PurchasePrice,0)");
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.error("BillPrinter", "repost failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    // ------------------------------------------------------------------ printer connection

    /**
     * Connects the printer of the print setup and returns whether it is ready: USB ("1", "2")
     * through UsbConnectionService, the built-in printer ("3") through the vendor library,
     * otherwise the saved Bluetooth address through BluetoothChatService. Blocks until the
     * connection is made or has failed, so callers run it off the main thread.
     */
    public boolean connectPrinter() {
        String type = AppConfig.printerType;
        try {
            if (type.equals("1") || type.equals("2")) {
                usbService = new UsbConnectionService(new Handler(Looper.getMainLooper()));
                usbService.connect();
                // This polls every 100 ms for at most 100 rounds, about 10 seconds. The wait ends
                // early at state 3 or 4, and only 3 counts as ready.
                for (int i = 0; i < 100 && usbService.getState() != 3 && usbService.getState() != 4; i++) {
                    Thread.sleep(100);
                }
                return usbService.getState() == 3;
            }
            if (type.equals("3")) {
                // Only RESULT_OK from open counts as connected. send closes this printer after
                // each print, so it has to be opened again before the next one.
                return Printer.getInstance(context).open() == Printer.RESULT_OK;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The value passed to getRemoteDevice is AppConfig.fromDate. When it is empty, or the
            // device has no Bluetooth adapter, the method returns false without connecting.
            if (adapter == null || AppConfig.fromDate.isEmpty()) {
                return false;
            }
            // Any earlier link is stopped before a new service replaces it, so only one Bluetooth
            // connection is held.
            if (chatService != null) {
                chatService.stop();
            }
            chatService = new BluetoothChatService(new Handler(Looper.getMainLooper()));
            chatService.connect(adapter.getRemoteDevice(AppConfig.fromDate), true);
            // This uses the same 10-second polling as USB: state 3 is success, and state 4 ends
            // the wait as a failure.
            for (int i = 0; i < 100 && chatService.getState() != 3 && chatService.getState() != 4; i++) {
                Thread.sleep(100);
            }
            return chatService.getState() == 3;
        } catch (Throwable e) {
            // the built-in printer's native library is missing on other devices
            Logger.error("BillPrinter", "printer connection failed", e);
            return false;
        }
    }

    /**
     * Called while a connection is held: a Bluetooth link that has dropped is stopped and the
     * connected flag cleared, so the next print connects again.
     */
    public void finishPrinting() {
        // Only the Bluetooth printer type is checked, and only when the service is missing or not
        // in state 3. USB and the built-in printer are left as they are.
        if (!AppConfig.printerType.equals("1") && !AppConfig.printerType.equals("2") && !AppConfig.printerType.equals("3")
                && (chatService == null || chatService.getState() != 3)) {
            if (chatService != null) {
                chatService.stop();
                chatService = null;
            }
            AppConfig.isDemoMode = false;
        }
    }

    public boolean checkConnection() {
        finishPrinting();
        // The result is AppConfig.isDemoMode after finishPrinting has had the chance to clear it.
        return AppConfig.isDemoMode;
    }

    /** Sends the bytes to the connected printer, wrapped in the ESC/POS commands when chosen. */
    private void send(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (AppConfig.isEscPos) {
                // The buffer is filled in a fixed order: init command, UTF-8 text, three line
                // feeds, then the cutter and drawer commands when ESC/POS is on.
                out.write(AppConfig.printInitCommand);
            }
            out.write(body.getBytes("UTF-8"));
            out.write("\n\n\n".getBytes());
            if (AppConfig.isEscPos) {
                out.write(hexBytes(AppConfig.cutterCommand));
                out.write(hexBytes(AppConfig.drawerCommand));
            }
        } catch (IOException e) {
            // The buffer itself does not fail, and whatever was written before an error is still
            // sent below.
            Logger.error("BillPrinter", "print buffer", e);
        }
        byte[] data = out.toByteArray();
        String type = AppConfig.printerType;
        if ((type.equals("1") || type.equals("2")) && usbService != null) {
            usbService.write(data);
        } else if (type.equals("3")) {
            try {
                Printer printer = Printer.getInstance(context);
                printer.escPosCommandSend(data);
                // The built-in printer is closed after each send, which is why connectPrinter
                // opens it again.
                printer.close();
            } catch (Throwable e) {
                Logger.error("BillPrinter", "built-in printer", e);
            }
        } else if (chatService != null) {
            chatService.write(data);
        }
    }

    /** "1B,64,05" to its bytes, as the cutter and drawer commands are kept in GenSetting. */
    static byte[] hexBytes(String commands) {
        // null or blank gives no bytes. Each comma-separated part is read as hexadecimal, so
        // "1B,64,05" gives 0x1B, 0x64, 0x05. A part that is not hex throws NumberFormatException,
        // and a value above FF keeps only its low byte.
        if (commands == null || commands.trim().isEmpty()) return new byte[0];
        String[] parts = commands.split("\\s*,\\s*");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i].trim(), 16);
        }
        return bytes;
    }

    // ------------------------------------------------------------------ printing

    /**
     * Prints a document on the connected printer: a bill (SS, PP, OS, OP; "" is the bill just
     * saved), a receipt, payment or journal voucher (CB, JR) or a summary report whose rows are
     * in itemAdapter (VSUM, GSUM, ...).
     */
    public void printReport(String voucherNo, String type) {
        send(documentText(voucherNo, type));
        // The toast appears once the bytes have been handed on, whether or not a printer received
        // them.
        Toast.makeText(context, context.getString(R.string.msg_printed), Toast.LENGTH_SHORT).show();
    }

    /** Prints the document, or with type "P" or "V" (no printer in use) makes its PDF instead. */
    public void printDocument(String voucherNo, String type) {
        // Only "P" and "V" make a PDF. Every other type is treated as a document type and printed.
        if (!type.equals("P") && !type.equals("V")) {
            printReport(voucherNo, type);
            return;
        }
        try {
            createInvoicePdf(voucherNo, type);
        } catch (FileNotFoundException | DocumentException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private String documentText(String voucherNo, String type) {
        // An empty voucherNo prints the bill saved last.
        String key = voucherNo.isEmpty() ? voucherNumber : voucherNo;
        // A bill type, or a key starting with a bill prefix, gives bill text unless the type is a
        // report. ("SS0001", "CB") prints the bill and ("", "VSUM") the summary; anything else
        // prints the voucher.
        if (isBill(type) || (!key.isEmpty() && isBill(key.substring(0, Math.min(2, key.length()))) && !isReport(type))) {
            return String.join("\n", billLines(key));
        }
        if (isReport(type)) {
            return String.join("\n", summaryLines(type));
        }
        return String.join("\n", voucherLines(key));
    }

    private static boolean isBill(String type) {
        return type.equals("SS") || type.equals("PP") || type.equals("OS") || type.equals("OP");
    }

    private static boolean isReport(String type) {
        // Both suffixes are needed: "VSUMDATA" ends with "SUMDATA" but not with "SUM".
        return type.endsWith("SUM") || type.endsWith("SUMDATA");
    }

    private int width() {
        // The line width in characters is AppConfig.sessionTimeoutMinutes when it is positive,
        // else 32. The receipt-width PDF and the image width depend on it too.
        return AppConfig.sessionTimeoutMinutes > 0 ? AppConfig.sessionTimeoutMinutes : 32;
    }

    private String center(String s) {
        // Half the free space is padded on the left: "TOTAL" at width 32 gets 13 spaces. A text
        // wider than the line gets no padding.
        int pad = Math.max(0, (width() - s.length()) / 2);
        return repeat(' ', pad) + s;
    }

    private String both(String left, String right) {
        // Left and right are spread to fill the line: "Total" and "1,180.00" at width 32 get 19
        // spaces between them. When the two do not fit, one space is kept and the line runs past
        // the width.
        int pad = Math.max(1, width() - left.length() - right.length());
        return left + repeat(' ', pad) + right;
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }

    private String line() {
        return repeat('-', width());
    }

    private static String amount(double value) {
        return AppConfig.numberFormat.format(value);
    }

    /** The company heading of every document, from GenSetting's title, headers and tax number. */
    private List<String> headingLines() {
        List<String> lines = new ArrayList<>();
        for (String s : new String[]{AppConfig.invoiceTitle, AppConfig.invoiceHeader1, AppConfig.invoiceHeader2}) {
            // A null or empty title or header adds no line, so the heading can be just the tax
            // number and the dashes.
            if (s != null && !s.isEmpty()) lines.add(center(s));
        }
        if (AppConfig.tinNumber != null && !AppConfig.tinNumber.isEmpty()) {
            lines.add(center(context.getString(R.string.label_gstin) + AppConfig.tinNumber));
        }
        // The closing line of dashes is dropped again by createPdf (lines starting with "-") and
        // by the SMS text (lines starting with "---").
        lines.add(line());
        return lines;
    }

    private static String displayDate(String isoDate) {
        try {
            // An ISO date is reformatted in the long format. A value that does not parse comes
            // back unchanged, and null comes back as "".
            return AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(isoDate));
        } catch (Exception e) {
            return isoDate == null ? "" : isoDate;
        }
    }

    /** The text of a saved bill: heading, number, date, party, lines, totals and footer. */
    List<String> billLines(String key) {
        List<String> lines = headingLines();
        SQLiteDatabase db = db();
        Cursor head = db.rawQuery("select * from T41 where FIELD01 = ?", new String[]{key});
        // With no T41 row only the company heading is returned, so a wrong number prints a heading
        // without a bill.
        if (!head.moveToFirst()) {
            head.close();
            return lines;
        }
        String type = key.substring(0, 2);
        // SS is titled as a sale, PP as a purchase, and every other prefix as an order.
        lines.add(center(context.getString(type.equals("SS") ? R.string.label_salebill : type.equals("PP") ? R.string.label_purchasebill : R.string.msg_order)));
        // The print setup's flags hold "0" for yes: invoice number, rate, tax and MRP saving
        lines.add(both(AppConfig.isAdminMode ? context.getString(R.string.label_billno) + text(head.getString(head.getColumnIndex("FIELD12"))) : "",
                displayDate(head.getString(head.getColumnIndex("FIELD02")))));
        String party = text(head.getString(head.getColumnIndex("FIELD30")));
        // FIELD30 is the name save took from cashLabel. When it is empty, the name of the party
        // account in FIELD04 is used.
        if (party.isEmpty()) party = getAccountName(text(head.getString(head.getColumnIndex("FIELD04"))));
        if (!party.isEmpty()) lines.add(context.getString(R.string.label_party) + party);
        lines.add(line());
        lines.add(both(context.getString(R.string.label_item), context.getString(R.string.label_qtyrateamt)));
        lines.add(line());
        Cursor items = db.rawQuery("select T02.*, PM.ProductName as PNAME, PM.mrp as PMRP from T02 left join ProductMaster PM on PM.ProductCode = T02.FIELD03 where T02.FIELD01 = ?", new String[]{key});
        // the MRP value of the bill: each product's MRP times its quantity
        double mrp = 0;
        while (items.moveToNext()) {
            // The MRP value counts only the billed quantity in FIELD06, not the free quantity in
            // FIELD81.
            mrp += items.getDouble(items.getColumnIndex("PMRP")) * items.getDouble(items.getColumnIndex("FIELD06"));
            String name = text(items.getString(items.getColumnIndex("FIELD30")));
            if (name.isEmpty()) name = text(items.getString(items.getColumnIndex("PNAME")));
            lines.add(name);
            String detail = AppConfig.amountFormat.format(items.getDouble(items.getColumnIndex("FIELD06")))
                    + (!AppConfig.printRate ? "" : " x " + AppConfig.rateFormat.format(items.getDouble(items.getColumnIndex("FIELD07"))));
            lines.add(both("  " + detail, amount(items.getDouble(items.getColumnIndex("FIELD08")))));
        }
        items.close();
        lines.add(line());
        double discount = head.getDouble(head.getColumnIndex("totdiscount"));
        double tax = head.getDouble(head.getColumnIndex("tottax"));
        if (discount != 0) lines.add(both(context.getString(R.string.lbldiscount), amount(discount)));
        if (tax != 0 && AppConfig.printTax) lines.add(both(context.getString(R.string.label_tax), amount(tax)));
        double billTotal = head.getDouble(head.getColumnIndex("FIELD06"));
        lines.add(both(context.getString(R.string.label_total), amount(billTotal)));
        // The saving line shows only when the products' MRP value exceeds the bill total: MRP 1250
        // against a total of 1180 prints 70.
        if (AppConfig.printMrpSaving && mrp > billTotal) {
            lines.add(both(context.getString(R.string.label_yousaved), amount(mrp - billTotal)));
        }
        // previousBalance is printed as given, and only on sales bills.
        if (type.equals("SS") && !previousBalance.isEmpty()) {
            lines.add(both(context.getString(R.string.label_balance), previousBalance));
        }
        head.close();
        if (AppConfig.invoiceFooter != null && !AppConfig.invoiceFooter.isEmpty()) {
            lines.add(line());
            lines.add(center(AppConfig.invoiceFooter));
        }
        return lines;
    }

    /** The text of a receipt, payment or journal: each posting's account with its amount. */
    List<String> voucherLines(String key) {
        List<String> lines = headingLines();
        SQLiteDatabase db = db();
        Cursor head = db.rawQuery("select * from T41 where FIELD01 = ?", new String[]{key});
        if (!head.moveToFirst()) {
            head.close();
            return lines;
        }
        String type = key.substring(0, 2);
        // CR, CP, BR and BP get their own titles, and every other prefix is titled as a journal.
        int title = type.equals("CR") ? R.string.label_cr : type.equals("CP") ? R.string.label_cp : type.equals("BR") ? R.string.label_br
                : type.equals("BP") ? R.string.label_bp : R.string.label_jr;
        lines.add(center(context.getString(title)));
        lines.add(both(context.getString(R.string.label_vouno) + text(head.getString(head.getColumnIndex("FIELD12"))),
                displayDate(head.getString(head.getColumnIndex("FIELD02")))));
        lines.add(line());
        Cursor rows = db.rawQuery("select T01.FIELD05, T01.FIELD06, AM.FIELD02 as ANAME from T01 left join AccountMaster AM on AM.FIELD01 = T01.FIELD03 where T01.FIELD01 = ?"
                + (type.equals("JR") ? "" : " and T01.FIELD09 = '2'"), new String[]{key});
        while (rows.moveToNext()) {
            // Each amount is marked " Cr" when its side is "C", and " Dr" for any other side.
            lines.add(both(text(rows.getString(2)), amount(rows.getDouble(0)) + ("C".equals(rows.getString(1)) ? " Cr" : " Dr")));
        }
        rows.close();
        lines.add(line());
        lines.add(both(context.getString(R.string.label_total), amount(head.getDouble(head.getColumnIndex("FIELD06")))));
        String narration = text(head.getString(head.getColumnIndex("FIELD15")));
        if (!narration.isEmpty()) lines.add(narration);
        head.close();
        return lines;
    }

    /** A summary report (VSUM, GSUM, ...) from the rows of itemAdapter, with footerText as period. */
    List<String> summaryLines(String type) {
        List<String> lines = headingLines();
        // Types starting with "V" are titled as the VAT summary, and all others as the GST
        // summary.
        lines.add(center(context.getString(type.startsWith("V") ? R.string.btnvatsummary : R.string.gstsummary)));
        if (!footerText.isEmpty()) lines.add(center(footerText));
        lines.add(line());
        for (int i = 0; itemAdapter != null && i < itemAdapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) itemAdapter.getItem(i);
            if (row.containsKey("vtype")) {
                // A row with "vtype" prints that caption with aamt and vtot.
                lines.add(both(text(row.get("vtype")), text(row.get("aamt")) + " " + text(row.get("vtot"))));
            } else {
                StringBuilder sb = new StringBuilder();
                // Other rows print their values in the sorted order of their keys, so all keys of
                // a row must be comparable with one another.
                for (Object value : new java.util.TreeMap<Object, Object>(row).values()) {
                    sb.append(sb.length() > 0 ? " " : "").append(text(value));
                }
                lines.add(sb.toString());
            }
        }
        return lines;
    }

    // ------------------------------------------------------------------ files

    private File outputFile(String name) {
        File dir = new File(context.getFilesDir(), "meta/subdir");
        // The directory is created on first use. mkdirs does nothing when it already exists.
        dir.mkdirs();
        // Every character other than letters, digits, dot, underscore and dash becomes "_", so
        // "SS/12 34" is saved as "SS_12_34".
        return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /** Opens the file (ACTION_VIEW) or hands it to another app (ACTION_SEND). */
    private void open(File file, String mime, boolean share) {
        try {
            // getUriForFile accepts only files under a path that the provider shares, so every
            // file here comes from outputFile.
            Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            Intent intent = new Intent(share ? Intent.ACTION_SEND : Intent.ACTION_VIEW);
            if (share) {
                intent.setType(mime);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setDataAndType(uri, mime);
            }
            // The read grant lets the receiving app open the content URI. NEW_TASK lets the start
            // work when context is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser intent is a new intent and needs its own NEW_TASK flag; the grant
            // travels with the wrapped intent.
            context.startActivity(share ? Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
        } catch (ActivityNotFoundException e) {
            // With no app to open or receive the file, the toast shows where it was saved instead.
            Toast.makeText(context, context.getString(R.string.filecreated) + " " + file, Toast.LENGTH_LONG).show();
        }
    }

    private static final Font TITLE = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
    private static final Font NORMAL = new Font(Font.FontFamily.HELVETICA, 9);
    private static final Font BOLD = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD);

    /** Lines of text as a PDF: A4, or for "P" a page as wide as the receipt paper. */
    private File writeTextPdf(String name, List<String> lines, String mode) throws FileNotFoundException, DocumentException {
        File file = outputFile(name + ".pdf");
        Rectangle page = PageSize.A4;
        if (mode.equalsIgnoreCase("P")) {
            // The receipt page is width() × 6 + 40 points wide, 232 for 32 characters. Its height
            // is 11 points per line plus 60, at least 200, so 40 lines give 500.
            page = new Rectangle(width() * 6 + 40, Math.max(200, lines.size() * 11 + 60));
        }
        Document document = new Document(page, 20, 20, 20, 20);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        // Courier is monospaced, so the padding made by center and both still lines up in the PDF.
        Font mono = new Font(Font.FontFamily.COURIER, 9);
        for (String s : lines) {
            // An empty string becomes one space so that the paragraph keeps its line height.
            document.add(new Paragraph(s.isEmpty() ? " " : s, mono));
        }
        document.close();
        open(file, "application/pdf", false);
        return file;
    }

    private String billKey(String voucherNo) {
        return voucherNo.isEmpty() ? voucherNumber : voucherNo;
    }

    /** The PDF of a bill ("" = the bill just saved); "V" to view, "P" a receipt-width page. */
    public void createInvoicePdf(String voucherNo, String mode) throws FileNotFoundException, DocumentException {
        String key = billKey(voucherNo);
        // A key whose prefix is not a bill type goes to the voucher PDF. Keys shorter than two
        // characters are handled as bills.
        if (key.length() >= 2 && !isBill(key.substring(0, 2))) {
            createVoucherPdf(key, mode);
            return;
        }
        writeTextPdf(key, billLines(key), mode);
    }

    /** The GST tax invoice PDF: each line with its taxable value and CGST, SGST, IGST and cess. */
    public void createPdf(String voucherNo, String mode) throws FileNotFoundException, DocumentException {
        String key = billKey(voucherNo);
        File file = outputFile(key + ".pdf");
        // Here "P" means an A5 page, unlike the receipt-width page of writeTextPdf.
        Document document = new Document(mode.equalsIgnoreCase("P") ? PageSize.A5 : PageSize.A4, 20, 20, 20, 20);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String s : headingLines()) {
            // Heading lines are trimmed to remove the padding from center, and the dashed line is
            // left out.
            if (!s.startsWith("-")) document.add(centered(s.trim(), TITLE));
        }
        SQLiteDatabase db = db();
        Cursor head = db.rawQuery("select * from T41 where FIELD01 = ?", new String[]{key});
        if (head.moveToFirst()) {
            document.add(centered(context.getString(R.string.tax_invoice), TITLE));
            document.add(new Paragraph(context.getString(R.string.label_billno) + text(head.getString(head.getColumnIndex("FIELD12")))
                    + "    " + context.getString(R.string.date) + ": " + displayDate(head.getString(head.getColumnIndex("FIELD02"))), NORMAL));
            String party = text(head.getString(head.getColumnIndex("FIELD30")));
            if (party.isEmpty()) party = getAccountName(text(head.getString(head.getColumnIndex("FIELD04"))));
            // The party's GSTIN is read from the account in FIELD04 even when the printed name
            // came from FIELD30.
            String partyTax = lookupAccountField("FIELD01", text(head.getString(head.getColumnIndex("FIELD04"))), "GSTNo");
            document.add(new Paragraph(context.getString(R.string.label_party) + party + (partyTax.isEmpty() ? "" : "  " + context.getString(R.string.label_gstin) + partyTax), NORMAL));
            String[] captions = {context.getString(R.string.label_item), context.getString(R.string.qty), context.getString(R.string.rate),
                    context.getString(R.string.amount), "CGST", "SGST", "IGST", context.getString(R.string.lblcesstax)};
            PdfPTable table = new PdfPTable(captions.length);
            table.setWidthPercentage(100);
            // The eight widths match the eight captions above. The item column gets four parts so
            // that names and HSN codes can wrap.
            table.setWidths(new float[]{4, 1, 1.5f, 1.5f, 1.2f, 1.2f, 1.2f, 1.2f});
            for (String c : captions) table.addCell(cell(c, BOLD, Element.ALIGN_CENTER));
            Cursor items = db.rawQuery("select T02.*, PM.ProductName as PNAME, PM.FIELD04 as HSN from T02 left join ProductMaster PM on PM.ProductCode = T02.FIELD03 where T02.FIELD01 = ?", new String[]{key});
            while (items.moveToNext()) {
                String name = text(items.getString(items.getColumnIndex("FIELD30")));
                if (name.isEmpty()) name = text(items.getString(items.getColumnIndex("PNAME")));
                String hsn = text(items.getString(items.getColumnIndex("HSN")));
                // the print setup's flags hold "0" for yes: HSN code, GST summary, total summary
                table.addCell(cell(name + (AppConfig.printHsn && !hsn.isEmpty() ? "\nHSN " + hsn : ""), NORMAL, Element.ALIGN_LEFT));
                table.addCell(cell(AppConfig.amountFormat.format(items.getDouble(items.getColumnIndex("FIELD06"))), NORMAL, Element.ALIGN_RIGHT));
                table.addCell(cell(AppConfig.rateFormat.format(items.getDouble(items.getColumnIndex("FIELD07"))), NORMAL, Element.ALIGN_RIGHT));
                // The five amount cells follow the caption order: amount, CGST, SGST, IGST, cess.
                for (String f : new String[]{"FIELD08", "CGSTAMT", "SGSTAMT", "IGSTAMT", "CESSAMT"}) {
                    table.addCell(cell(amount(items.getDouble(items.getColumnIndex(f))), NORMAL, Element.ALIGN_RIGHT));
                }
            }
            items.close();
            document.add(table);
            if (AppConfig.printGstSummary) {
                String[] names = {"CGST", "SGST", "IGST", context.getString(R.string.lblcesstax)};
                String[] fields = {"CGSTTAX", "SGSTTAX", "IGSTTAX", "CESSTAX"};
                for (int i = 0; i < 4; i++) {
                    double value = head.getDouble(head.getColumnIndex(fields[i]));
                    // Only non-zero tax totals get a line.
                    if (value != 0) document.add(right(names[i] + ": " + amount(value)));
                }
            }
            if (AppConfig.printTotalSummary) {
                document.add(right(context.getString(R.string.lbldiscount) + ": " + amount(head.getDouble(head.getColumnIndex("totdiscount")))));
                document.add(right(context.getString(R.string.label_tax) + ": " + amount(head.getDouble(head.getColumnIndex("tottax")))));
            }
            document.add(right(context.getString(R.string.label_total) + " " + amount(head.getDouble(head.getColumnIndex("FIELD06")))));
        }
        // The header cursor is closed after the summary lines have read it. With no T41 row, the
        // PDF has only the heading and the footer.
        head.close();
        if (AppConfig.invoiceFooter != null && !AppConfig.invoiceFooter.isEmpty()) document.add(centered(AppConfig.invoiceFooter, NORMAL));
        document.close();
        open(file, "application/pdf", false);
    }

    /** The PDF of a receipt, payment or journal voucher. */
    public void createVoucherPdf(String voucherNo, String mode) throws FileNotFoundException, DocumentException {
        writeTextPdf(voucherNo, voucherLines(voucherNo), mode);
    }

    /** Makes the voucher's PDF and hands it to another app. */
    public void shareVoucher(String voucherNo) throws FileNotFoundException, DocumentException {
        File file = outputFile(voucherNo + ".pdf");
        Document document = new Document(PageSize.A4, 20, 20, 20, 20);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        Font mono = new Font(Font.FontFamily.COURIER, 9);
        // The text is chosen by the number's prefix, bill or voucher, and the page is A4 for both.
        for (String s : voucherNo.length() >= 2 && isBill(voucherNo.substring(0, 2)) ? billLines(voucherNo) : voucherLines(voucherNo)) {
            document.add(new Paragraph(s.isEmpty() ? " " : s, mono));
        }
        document.close();
        // The PDF is handed to a chooser instead of opened for viewing.
        open(file, "application/pdf", true);
    }


    private static Paragraph centered(String s, Font font) {
        Paragraph p = new Paragraph(s, font);
        p.setAlignment(Element.ALIGN_CENTER);
        return p;
    }

    private static Paragraph right(String s) {
        Paragraph p = new Paragraph(s, BOLD);
        p.setAlignment(Element.ALIGN_RIGHT);
        return p;
    }

    private static PdfPCell cell(String s, Font font, int align) {
        PdfPCell c = new PdfPCell(new Phrase(s, font));
        c.setHorizontalAlignment(align);
        return c;
    }

    // ------------------------------------------------------------------ images

    /** Draws lines of text on a white bitmap, saves it as PNG and shares it. */
    private void writeImage(String name, List<String> lines) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(22);
        paint.setColor(Color.BLACK);
        int lineHeight = 28;
        // The image is as wide as width() copies of "M" in the monospace font plus a 40-pixel
        // margin, and at least 200 pixels.
        int imageWidth = (int) (paint.measureText("M") * width()) + 40;
        // Each line takes 28 pixels, plus 40 for the margins, so 30 lines make an image 880 pixels
        // high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(imageWidth, 200), lines.size() * lineHeight + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), 20, 20 + (i + 1) * lineHeight - 6, paint);
        }
        File file = outputFile(name + ".png");
        // The stream closes when the block ends, before the file is shared.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        open(file, "image/png", true);
    }

    /** The bill as a PNG image ("" = the bill just saved). */
    public void createBillImage(String voucherNo) {
        writeImage(billKey(voucherNo), billLines(billKey(voucherNo)));
    }

    /** The GST bill as a PNG image: the bill with its CGST, SGST, IGST and cess totals. */
    public void createReceiptImage(String voucherNo) {
        String key = billKey(voucherNo);
        List<String> lines = billLines(key);
        // The four columns are read by position 0 to 3, in the same order as names below.
        Cursor head = db().rawQuery("select CGSTTAX, SGSTTAX, IGSTTAX, CESSTAX from T41 where FIELD01 = ?", new String[]{key});
        if (head.moveToFirst()) {
            String[] names = {"CGST", "SGST", "IGST", context.getString(R.string.lblcesstax)};
            for (int i = 0; i < 4; i++) {
                // Non-zero tax totals are added after the whole bill text, footer included.
                if (head.getDouble(i) != 0) lines.add(both(names[i], amount(head.getDouble(i))));
            }
        }
        head.close();
        writeImage(key, lines);
    }

    /** A receipt, payment or journal voucher as a PNG image. */
    public void createVoucherImage(String voucherNo) {
        writeImage(voucherNo, voucherLines(voucherNo));
    }

    // ------------------------------------------------------------------ report files

    /**
     * The value of one report column: columns[c] holds the cursor or row key (two joined by "#"),
     * width, caption, alignment, -, kind (DATE, NUMERIC, CREDIT for a positive value, DEBIT for a
     * negative one shown positive, VOUTYPE for the voucher prefix), "YES" to total it, -.
     */
    private String cellText(String[] column, Object raw) {
        String value = text(raw);
        // A null kind falls through to the default, which returns the value unchanged.
        String kind = column[5] == null ? "" : column[5];
        switch (kind) {
            case "DATE":
                try {
                    return AppConfig.reportDateFormat.format(AppConfig.isoDateFormat.parse(value));
                } catch (ParseException e) {
                    return value;
                }
            case "NUMERIC":
                // NUMERIC leaves an empty value empty instead of showing 0.
                return value.isEmpty() ? "" : amount(num(value));
            case "CREDIT":
                return num(value) > 0 ? amount(num(value)) : "";
            case "DEBIT":
                // DEBIT shows only negative values, made positive: "-250" shows 250 and "250"
                // shows "". CREDIT does the opposite.
                return num(value) < 0 ? amount(-num(value)) : "";
            case "VOUTYPE":
                return voucherTypeName(value);
            default:
                return value;
        }
    }

    private String voucherTypeName(String key) {
        String type = key.length() >= 2 ? key.substring(0, 2) : key;
        switch (type) {
            case "SS": return context.getString(R.string.label_salebill);
            case "PP": return context.getString(R.string.label_purchasebill);
            case "CR": return context.getString(R.string.label_cr);
            case "CP": return context.getString(R.string.label_cp);
            case "BR": return context.getString(R.string.label_br);
            case "BP": return context.getString(R.string.label_bp);
            case "JR": return context.getString(R.string.label_jr);
            // Unknown prefixes come back as the two characters themselves.
            default: return type;
        }
    }

    private String[] cursorRow(Cursor cursor, String[][] columns) {
        String[] row = new String[columns.length];
        for (int c = 0; c < columns.length; c++) {
            StringBuilder sb = new StringBuilder();
            // For a key such as "FIELD12#FIELD02", the values are joined with a space only when
            // something came before. "A" and "" give "A", and "" and "B" give "B".
            for (String name : columns[c][0].split("#")) {
                int index = cursor.getColumnIndex(name);
                // A name that is not a column of the cursor adds nothing, instead of throwing.
                String value = index >= 0 ? cellText(columns[c], cursor.getString(index)) : "";
                sb.append(sb.length() > 0 && !value.isEmpty() ? " " : "").append(value);
            }
            row[c] = sb.toString();
        }
        return row;
    }

    private String[] mapRow(Map<?, ?> map, String[][] columns) {
        String[] row = new String[columns.length];
        for (int c = 0; c < columns.length; c++) {
            StringBuilder sb = new StringBuilder();
            for (String name : columns[c][0].split("#")) {
                // A key that is missing from the map comes through text as "", then goes through
                // cellText like any other value.
                String value = cellText(columns[c], map.get(name));
                sb.append(sb.length() > 0 && !value.isEmpty() ? " " : "").append(value);
            }
            row[c] = sb.toString();
        }
        return row;
    }

    /** Rows of a cursor; a group heading row (one cell) starts each new value of groupColumn. */
    private List<String[]> rowsOf(Cursor cursor, String[][] columns, String groupColumn) {
        List<String[]> rows = new ArrayList<>();
        String group = null;
        // moveToFirst starts from the first row wherever the cursor was left. A null or empty
        // cursor gives no rows.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (groupColumn != null && !groupColumn.isEmpty() && cursor.getColumnIndex(groupColumn) >= 0) {
                    String value = text(cursor.getString(cursor.getColumnIndex(groupColumn)));
                    // group starts as null, so the first row always gets a heading. After that, a
                    // heading is added each time the value changes from the row before, so
                    // unsorted rows repeat headings.
                    if (!value.equals(group)) {
                        // The one-cell array marks a heading. totals skips it and writeTablePdf
                        // spans it across the table, both by comparing its length with the column
                        // count.
                        rows.add(new String[]{value});
                        group = value;
                    }
                }
                rows.add(cursorRow(cursor, columns));
            } while (cursor.moveToNext());
        }
        return rows;
    }

    private List<String[]> rowsOf(Adapter adapter, String[][] columns) {
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A LedgerRow contributes its values map. Any other item must be a Map, or the cast
            // throws ClassCastException.
            rows.add(mapRow(item instanceof LedgerRow ? ((LedgerRow) item).values : (Map<?, ?>) item, columns));
        }
        return rows;
    }

    private List<String[]> rowsOf(TrialBalanceAdapter adapter, String[][] columns) {
        List<String[]> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group becomes a one-cell heading followed by its children, so the caller's
            // groupColumn is not needed here.
            rows.add(new String[]{text(adapter.getGroup(g))});
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add(mapRow((Map<?, ?>) adapter.getChild(g, c), columns));
            }
        }
        return rows;
    }

    /** Totals of the columns marked "YES" in slot 6; null when none is. */
    private String[] totals(List<String[]> rows, String[][] columns) {
        String[] totals = new String[columns.length];
        boolean any = false;
        for (int c = 0; c < columns.length; c++) {
            totals[c] = "";
            // Slot 6 of each column must exist; "YES" marks the columns that are summed.
            if ("YES".equals(columns[c][6])) {
                double sum = 0;
                for (String[] row : rows) {
                    // Heading rows are skipped, and thousands commas are removed before parsing:
                    // "1,180.00" adds 1180. Cells that do not parse add 0.
                    if (row.length == columns.length) sum += num(row[c].replace(",", ""));
                }
                totals[c] = amount(sum);
                any = true;
            }
        }
        // When the first column is not a totalled one, it shows the word for total.
        if (any && totals[0].isEmpty()) totals[0] = context.getString(R.string.label_total);
        return any ? totals : null;
    }

    /** A report table as PDF: title, period, captions, rows (group headings span the table), totals. */
    private void writeTablePdf(String title, String subTitle, String[][] columns, List<String[]> rows,
                               double total1, double total2, String mode) throws FileNotFoundException, DocumentException {
        File file = outputFile(title + ".pdf");
        Document document = new Document(PageSize.A4, 20, 20, 20, 20);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        if (AppConfig.invoiceTitle != null && !AppConfig.invoiceTitle.isEmpty()) document.add(centered(AppConfig.invoiceTitle, TITLE));
        document.add(centered(title, TITLE));
        if (subTitle != null && !subTitle.isEmpty()) document.add(centered(subTitle, NORMAL));
        document.add(new Paragraph(" "));
        PdfPTable table = new PdfPTable(columns.length);
        table.setWidthPercentage(100);
        float[] widths = new float[columns.length];
        for (int c = 0; c < columns.length; c++) {
            // Slot 1 holds the relative width; empty or non-numeric values become 1.
            widths[c] = (float) Math.max(1, num(columns[c][1]));
            table.addCell(cell(text(columns[c][2]), BOLD, Element.ALIGN_CENTER));
        }
        table.setWidths(widths);
        // The caption row is repeated at the top of every page.
        table.setHeaderRows(1);
        for (String[] row : rows) {
            if (row.length != columns.length) {
                PdfPCell group = cell(row[0], BOLD, Element.ALIGN_LEFT);
                group.setColspan(columns.length);
                table.addCell(group);
                continue;
            }
            for (int c = 0; c < columns.length; c++) {
                // Only "RIGHT" in slot 3 aligns to the right, and everything else aligns to the
                // left.
                table.addCell(cell(row[c], NORMAL, "RIGHT".equals(columns[c][3]) ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT));
            }
        }
        String[] totals = totals(rows, columns);
        if (totals != null) {
            for (int c = 0; c < columns.length; c++) {
                table.addCell(cell(totals[c], BOLD, "RIGHT".equals(columns[c][3]) ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT));
            }
        }
        document.add(table);
        // The two extra totals get a line of their own only when either is non-zero.
        if (total1 != 0 || total2 != 0) {
            document.add(right(amount(total1) + "    " + amount(total2)));
        }
        document.close();
        open(file, "application/pdf", false);
    }

    public void writeLedgerPdf(Cursor cursor, String[][] columns, String title, String subTitle, double total1, double total2, String mode) throws FileNotFoundException, DocumentException {
        writeTablePdf(title, subTitle, columns, rowsOf(cursor, columns, null), total1, total2, mode);
    }

    /** A report grouped on groupColumn (rows come sorted by it). */
    public void printReport(Cursor cursor, String[][] columns, String title, String subTitle, int total1, int total2, String groupColumn, String mode) throws FileNotFoundException, DocumentException {
        // The int totals are widened to double for writeTablePdf.
        writeTablePdf(title, subTitle, columns, rowsOf(cursor, columns, groupColumn), total1, total2, mode);
    }

    public void generatePdf(SimpleAdapter adapter, String[][] columns, String title, String subTitle, double total1, double total2, String mode) throws FileNotFoundException, DocumentException {
        writeTablePdf(title, subTitle, columns, rowsOf(adapter, columns), total1, total2, mode);
    }

    public void generateReport(TrialBalanceAdapter adapter, String[][] columns, String title, String subTitle, double total1, double total2, String groupColumn, String mode) throws FileNotFoundException, DocumentException {
        writeTablePdf(title, subTitle, columns, rowsOf(adapter, columns), total1, total2, mode);
    }


    /** A report table as CSV (title and period first, then captions, rows and totals), then shared. */
    private void writeCsv(String title, String subTitle, String[][] columns, List<String[]> rows, double total1, double total2) {
        File file = outputFile(title + ".csv");
        try {
            // FileWriter uses the platform's default charset for the file.
            CSVWriter writer = new CSVWriter(new FileWriter(file));
            writer.writeNext(new String[]{title});
            if (subTitle != null && !subTitle.isEmpty()) writer.writeNext(new String[]{subTitle});
            String[] captions = new String[columns.length];
            for (int c = 0; c < columns.length; c++) captions[c] = text(columns[c][2]);
            writer.writeNext(captions);
            // Heading rows are written as one-cell lines, so they show as a single-column line in
            // the CSV.
            for (String[] row : rows) writer.writeNext(row);
            String[] totals = totals(rows, columns);
            if (totals != null) writer.writeNext(totals);
            if (total1 != 0 || total2 != 0) writer.writeNext(new String[]{amount(total1), amount(total2)});
            // close flushes the rows to the file before it is shared.
            writer.close();
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The toast shows the full file path, and then the file goes to a chooser.
        Toast.makeText(context, context.getString(R.string.msg_csvfilectreate) + file, Toast.LENGTH_LONG).show();
        open(file, "text/csv", true);
    }

    public void exportCsv(Cursor cursor, String[][] columns, String title, String subTitle, double total1, double total2) {
        writeCsv(title, subTitle, columns, rowsOf(cursor, columns, null), total1, total2);
    }

    public void exportCsv(SimpleAdapter adapter, String[][] columns, String title, String subTitle) {
        writeCsv(title, subTitle, columns, rowsOf(adapter, columns), 0, 0);
    }

    public void exportCsv(SimpleAdapter adapter, String[][] columns, String title, String subTitle, double total1, double total2) {
        writeCsv(title, subTitle, columns, rowsOf(adapter, columns), total1, total2);
    }

    public void exportCsv(TrialBalanceAdapter adapter, String[][] columns, String title, String subTitle, double total1, double total2, String groupColumn) {
        writeCsv(title, subTitle, columns, rowsOf(adapter, columns), total1, total2);
    }

    /** The rows of a list adapter (LedgerRow or map items) as CSV. */
    public void exportDetailCsv(Adapter adapter, String[][] columns, String title, String subTitle) {
        writeCsv(title, subTitle, columns, rowsOf(adapter, columns), 0, 0);
    }

    // ------------------------------------------------------------------ messages

    /**
     * Sends a document as a text message to mobile: a bill (type SS, PP, OS, OP; "" = the bill
     * just saved), a voucher (CB, JR) or a summary (VSUM, GSUM, ...). With the SMS type of the
     * settings "1" it goes through the saved web-SMS profile, else through the phone.
     */
    public void sendVoucherMessage(String mobile, String type, String voucherNo) {
        List<String> lines;
        String key = billKey(voucherNo);
        // Here a report type is checked before the key's prefix, so ("VSUM", "SS0001") sends the
        // summary.
        if (isReport(type)) {
            lines = summaryLines(type);
        } else if (isBill(type) || (key.length() >= 2 && isBill(key.substring(0, 2)))) {
            lines = billLines(key);
        } else {
            lines = voucherLines(key);
        }
        StringBuilder sb = new StringBuilder();
        for (String s : lines) {
            // Blank and dashed lines are dropped, and padding is trimmed. Any run of two or more
            // spaces becomes one, so "Total" padded out to "1,180.00" becomes "Total 1,180.00".
            if (!s.trim().isEmpty() && !s.startsWith("---")) sb.append(s.trim().replaceAll("\\s{2,}", " ")).append("\n");
        }
        String message = sb.toString().trim();
        // Only smsType "1" uses the web gateway. The task runs in the background and reports its
        // result by toast.
        if ("1".equals(AppConfig.smsType)) {
            new WebSmsTask(mobile, message).execute();
            return;
        }
        try {
            // parts of 153 characters, the size of one part of a concatenated text message
            ArrayList<String> parts = new ArrayList<>();
            // A 400-character message is sent as parts of 153, 153 and 94 characters.
            for (int i = 0; i < message.length(); i += 153) {
                parts.add(message.substring(i, Math.min(message.length(), i + 153)));
            }
            SmsManager.getDefault().sendMultipartTextMessage(mobile, null, parts, null, null);
            Toast.makeText(context, context.getString(R.string.msg_smssent), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one message through the web-SMS profile of the company (SmsSetup): an HTTP GET of the
     * profile's URL with user, password, sender id, mobile and message; the gateway's answer
     * must contain the profile's success text.
     */
    class WebSmsTask extends AsyncTask<Void, Void, Boolean> {
        final String mobile;
        final String message;
        /**
         * Filled by doInBackground and appended to the failure toast in onPostExecute.
         */
        String error = "";

        WebSmsTask(String mobile, String message) {
            this.mobile = mobile;
            this.message = message;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String url = "", user = "", password = "", sender = "", success = "";
            // The profile comes from the first SmsSetup row, read through the database package's
            // helper.
            Cursor cursor = new com.welvatix.smartplus.database.DatabaseHelper(context).query("select * from SmsSetup");
            if (cursor.moveToFirst()) {
                user = text(cursor.getString(cursor.getColumnIndex("UserId")));
                password = text(cursor.getString(cursor.getColumnIndex("password")));
                url = text(cursor.getString(cursor.getColumnIndex("URL")));
                sender = text(cursor.getString(cursor.getColumnIndex("SenderId")));
                success = text(cursor.getString(cursor.getColumnIndex("SuccessCond")));
            }
            cursor.close();
            // With no profile row, or an empty URL, no request is made.
            if (url.isEmpty()) {
                error = context.getString(R.string.msg_nosmsprofile);
                return false;
            }
            HttpURLConnection connection = null;
            try {
                // Each value is URL-encoded as UTF-8, so a space in the message becomes "+".
                String query = "user=" + encode(user) + "&password=" + encode(password) + "&sender=" + encode(sender)
                        + "&mobile=" + encode(mobile) + "&message=" + encode(message);
                // The query is joined with "&" when the URL already has one, else with "?".
                connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
                // Connecting and reading each have 15 seconds before an IOException ends the send.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // HttpURLConnection throws an IOException here for error status codes, which lands
                // in the catch with its message.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder answer = new StringBuilder();
                String s;
                while ((s = reader.readLine()) != null) answer.append(s).append('\n');
                reader.close();
                // Status 200 is required. An empty success text accepts any answer, and otherwise
                // the answer has to contain it.
                boolean sent = connection.getResponseCode() == 200 && (success.isEmpty() || answer.toString().contains(success));
                if (!sent) error = answer.toString().trim();
                return sent;
            } catch (IOException e) {
                error = e.getMessage();
                return false;
            } finally {
                // The connection is released on success and on failure alike.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            // This runs on the main thread, so the toast can be shown here. On failure, the
            // gateway's answer or the exception message follows the failure text.
            Toast.makeText(context, sent ? context.getString(R.string.msg_smssent) : context.getString(R.string.msg_smsnotsent) + error, Toast.LENGTH_LONG).show();
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        // UTF-8 is always supported, so the declared exception does not occur in practice.
        return URLEncoder.encode(s, "UTF-8");
    }
}

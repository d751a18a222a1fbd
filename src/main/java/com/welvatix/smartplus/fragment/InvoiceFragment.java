/*
 * Runs an invoice screen: products picked from category buttons, the search box, a barcode scan or
 * an id become string-keyed HashMap lines in cartItems. Each line is priced by walking its ordered
 * tax and scheme entries, either from the database or from the static taxSchemeItems list. Both
 * pricing methods read the unitRate field, which callers set just before, and add the line's
 * results into the totalDiscount, totalTax and grandTotal fields; removeItem subtracts them again.
 * saveBill copies this state into BillPrinter statics and saves it, while holdBill, restoreTable
 * and discardTable park bills per table. onActivityCreated must run first, since it creates
 * dbHelper, the views and the adapters.
 */
package com.welvatix.smartplus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.BillPrinter;
import com.welvatix.smartplus.CheckOut;
import com.welvatix.smartplus.CustomScannerLayout;
import com.welvatix.smartplus.R;
import com.welvatix.smartplus.TaxSchemtLlist;
import com.welvatix.smartplus.UsbConnectionService;
import com.welvatix.smartplus.tab_invoice;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;
import com.welvatix.smartplus.util.LicenseManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.zxing.integration.android.IntentIntegrator;
import com.itextpdf.text.DocumentException;

/**
 * Holds one bill at a time: cartItems with its itemsAdapter, the running totals, the rate of the
 * line being priced and the voucher identity. Several fields are static, so their values are
 * shared by every instance and outlive this one. The keypad buttons report to onClick because the
 * class is their click listener.
 */
public class InvoiceFragment extends Fragment implements View.OnClickListener {

/**
 * Two-letter voucher code compared against SS, OS, PP, OP and SR to choose the price column, the
 * tax account column and what happens after saving. Reopening a saved voucher sets it to the first
 * two characters of the voucher number; being static, it keeps its value across instances.
 */
public static String voucherType = "";
    public static Context appContext;
    DatabaseHelper dbHelper;
    TextView discountView;
    TextView taxView;
    TextView totalView;
    ListView itemListView;
    /**
     * True when the fragment opened with a voucher number; saveBill then cancels the old voucher,
     * saves under the same number and finishes the activity instead of producing output.
     */
    private boolean isEditing = false;
    /**
     * Empty for a new bill. saveBill fills it with the voucher type plus ten random digits, then
     * replaces it with the value saveInvoice returns, which PrintTask checks before printing.
     */
    private String voucherNumber = "";
    /**
     * FIELD12 of the reopened voucher's T41 row; passed on to BillPrinter and CheckOut as the
     * series.
     */
    private String seriesCode = "";
    /**
     * Cart lines and the backing list of itemsAdapter, so every change needs notifyDataSetChanged.
     * Each map holds strings under keys such as prdname, prdid, custqty, calcrate, prdtotal,
     * schamt, taxamt, rft, taxdiscstr, seqcode and prdmrp, plus one key per applied scheme code
     * holding that scheme's signed amount for the line; a key of T followed by a scheme code, when
     * present, overrides that scheme's percentage.
     */
    List<HashMap<String, String>> cartItems = new ArrayList<HashMap<String, String>>();
    /**
     * Autocomplete source for the product search box; each entry shows the product name with its
     * ProductId in brackets and keeps the ProductCode under prdid.
     */
    List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    /**
     * Scheme rows for a line priced by applyTaxSchemeItems, each with iSeq, tors, perc, iCode,
     * acccode and inputacccode; rows with tors S are applied as discounts and rows with tors T as
     * taxes. One pricing call consumes the list and clears it, and resetBill clears it as well.
     */
    public static ArrayList taxSchemeItems = new ArrayList<HashMap<String, String>>();
    /**
     * When set, its rows with tors T and a non-null iSeq supply the tax percentages that
     * applyTaxSchemeItems backs out of the rate before applying the schemes.
     */
    public static SimpleAdapter taxAdapter;
    SimpleAdapter itemsAdapter;
    SimpleAdapter productSearchAdapter;
    AutoCompleteTextView productSearchView;
    ProgressDialog progressDialog;
    String mobileNumber = "";
    List<HashMap<String, String>> accountList = new ArrayList<HashMap<String, String>>();
    /**
     * Parked bills, one list per table, indexed in step with heldTotals: initTables, addTable and
     * discardTable always add or remove at the same index in both. holdBill leaves at most one map
     * in a heldTotals entry, with grandtotal, schemetotal and taxtotal.
     */
    List<List<HashMap<String, String>>> heldBills = new ArrayList<List<HashMap<String, String>>>();
    List<List<HashMap<String, String>>> heldTotals = new ArrayList<List<HashMap<String, String>>>();
    /**
     * Number of TableMaster rows. Table indexes at or above it belong to tables added through
     * addTable; only those are removed by discardTable, and for those goToCheckout uses the
     * selected table name as the party name.
     */
    public static int tableCount = 0;
    /**
     * When non-empty and the bill is paid by DEBIT, saveBill sets billType to T.
     */
    String extraDiscountCode = "";
    /**
     * Column, 1 to 3, that receives the next button in the three category layouts. It is kept
     * between loads, so a later load continues the round-robin where the previous one stopped;
     * resetBill returns it to 1.
     */
    int columnIndex = 1;
    /**
     * Quantity built on the keypad; when it is empty an added product uses its defbillqty instead.
     */
    TextView qtyView;
    double billSubtotal = 0d;
    /**
     * Running totals over the cart. Each pricing call adds a line's rft, taxamt and schamt to
     * grandTotal, totalTax and totalDiscount, and removeItem subtracts the same stored values, so
     * the totals follow the lines only while every change goes through these methods. holdBill
     * sets them to zero and resetBill clears them.
     */
    double grandTotal = 0d;
    double totalTax = 0d;
    double totalDiscount = 0d;
    /**
     * basePrice is the product's sale or purchase price for the voucher type, and unitRate the
     * rate of the line being priced. The pricing methods read unitRate and overwrite it with the
     * pre-tax rate, so callers set it right before each call; applyTaxFromDatabase compares the
     * two to decide whether taxes still have to be backed out.
     */
    double basePrice = 0d;
    double unitRate = 0d;
    /**
     * Sum of prdmrp times custqty over the lines; saveBill passes it to BillPrinter and
     * goToCheckout sends it to CheckOut as mrptotal.
     */
    double totalMrp = 0d;
    /**
     * Negated quantity string that reverseItem writes into both custqty and prdqty.
     */
    String negatedQty = "";
    /**
     * When non-empty, applyTaxFromDatabase backs taxes out of unitRate even when it differs from
     * basePrice.
     */
    String isCalcRateMode = "";
    String extraText = "";
    private boolean printEnabled = false;
    /**
     * CASH or DEBIT once chosen, empty after resetBill. In saveBill DEBIT gives payment code 2 and
     * posts to partyCode; any other value gives code 1 and posts to the cash account.
     */
    public static String paymentMode = "";
    public static String partyName = "";
    SimpleAdapter accountAdapter;
    String pendingLabel;
    /**
     * The cart line that the edit dialogs and reverseItem act on; it must be set before any of
     * them runs. When addProductById or addProductByCode set it, it is the same map object just
     * added to cartItems, so changes through it change that line in place.
     */
    HashMap<String, String> editingItem;

    // Entry points for the dialog listeners of this package
    static void callApplyTaxSchemeItems(InvoiceFragment fragment, int lineIndex, HashMap<String, String> targetMap)
    {
        fragment.applyTaxSchemeItems(lineIndex, targetMap);
    }

    static void callRemoveItem(InvoiceFragment fragment, HashMap<String, String> dataItem, boolean isDelete)
    {
        // With isDelete false the line stays in the cart and is repriced rather than removed.
        fragment.removeItem(dataItem, isDelete);
    }

    static void callShowQuantityDialog(InvoiceFragment fragment, boolean showQty)
    {
        // showQty true edits quantity and rate; false edits quantity and, with the free-quantity
        // setting on, the free quantity.
        fragment.showQuantityDialog(showQty);
    }

    /**
     * Takes a line's stored discount, tax, total and MRP out of the running totals. With isDelete
     * true the line also leaves cartItems and the three totals views are refreshed, while the list
     * refresh is left to the caller. With isDelete false the line is repriced in place: CUSTOMITEM
     * lines through the static scheme list, others through their database tax sequence, both of
     * which read unitRate, so the caller sets it first. A parse failure, such as a missing key,
     * ends in a toast and keeps the subtractions already made.
     */
    private void removeItem(HashMap<String, String> dataItem,boolean isDelete)
    {
        try
        {
            // These subtractions use the amounts left on the line by its last pricing call, so
            // they must run before the line is repriced and those keys are overwritten.
            totalDiscount -= Double.valueOf(dataItem.get("schamt"));
            totalTax -= Double.valueOf(dataItem.get("taxamt"));
            grandTotal -= Double.valueOf(dataItem.get("rft"));
            // Example: prdmrp 50 and custqty 2 take 100 off totalMrp.
            totalMrp -= (Double.valueOf(dataItem.get("prdmrp")) * Double.valueOf(dataItem.get("custqty")));
            if(isDelete==true) {
                // List.remove(Object) compares with HashMap.equals, so the first line whose keys
                // and values all match is removed; two lines with identical contents are
                // interchangeable here.
                cartItems.remove(dataItem);
                discountView.setText(String.valueOf(AppConfig.numberFormat.format(totalDiscount)));
                taxView.setText(String.valueOf(AppConfig.numberFormat.format(totalTax)));
                totalView.setText(String.valueOf(AppConfig.numberFormat.format(grandTotal)));
            }
            else
            {
                // CUSTOMITEM lines have no sequence entries in the database, so they are priced
                // from the scheme list instead.
                if(dataItem.get("prdid").equals("CUSTOMITEM"))
                { applyTaxSchemeItems(0, dataItem);}
                else{ applyTaxFromDatabase(Integer.parseInt(dataItem.get("seqcode")), dataItem);}
            }
        }
        catch (Exception err)
        {
            Toast.makeText(getContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Prices one line from the static taxSchemeItems list. When taxAdapter exists and the list is
     * not empty, the T percentages from taxAdapter are backed out of unitRate, then the schemes
     * are applied in list order: an S row takes its percent off the running amount, a T row adds
     * its percent of the running amount less taxes added so far. The results go into targetMap,
     * into the running totals and onto the views, and the list is cleared so it serves one line
     * only. Example: unitRate 118 with 18% tax, quantity 2, S 10% then T 18%: rate 100, base 200,
     * discount 20, tax 32.4, rft 212.4.
     */
    private void applyTaxSchemeItems(int lineIndex, HashMap<String, String> targetMap)
    {
        try
        {
            String perc;
            String taxcode;
            String acccode;
            double totaltax = 0d;
            double totaldis = 0d;
            String taxdiscstr = "";
            Double taxbfr = 0d;
            // Starting amount for the case with no schemes: without taxAdapter or scheme rows, rft
            // is simply unitRate times custqty and no tax or discount is added.
            Double calcbasic = (unitRate * Double.valueOf(targetMap.get("custqty").toString()));
            if(taxAdapter!= null && taxSchemeItems.size()>0)
            {
                // Taxes are included in the rate, so back them out before applying the schemes
                double totalRate = 0d;
                // Sums every tax percentage from the adapter so the rate can be treated as
                // tax-inclusive; example: rows of 9 and 9 give 18.
                for (int i = 0; i < taxAdapter.getCount(); i++)
                {
                    HashMap<String, String> queryResult = (HashMap) taxAdapter.getItem(i);
                    if (queryResult.get("tors").toString().equals("T") && queryResult.get("iSeq") != null)
                    {
                        totalRate += Double.valueOf(queryResult.get("perc").toString());
                    }
                }
                // Overwrites the unitRate field with the pre-tax rate, for example 118 * 100 / 118
                // = 100. A second call without resetting unitRate would divide again.
                unitRate = (unitRate * 100) / (totalRate + 100);
                calcbasic = (unitRate * Double.valueOf(targetMap.get("custqty").toString()));

                // Order matters: each S row reduces the amount that later rows see, and each T row
                // raises it.
                for (int i = 0; i < taxSchemeItems.size(); i++)
                {
                    HashMap schemeRecord = (HashMap) taxSchemeItems.get(i);
                    if (schemeRecord.get("iSeq") != null)
                    {
                        if (schemeRecord.get("tors").toString().equals("S"))
                        {
                            // Example: a 10% scheme on 200 gives a discount of 20, leaving 180 for
                            // the rows that follow.
                            Double discountAmount = (calcbasic * Double.valueOf(schemeRecord.get("perc").toString())) / 100;
                            totaldis += discountAmount;
                            calcbasic -= discountAmount;
                            perc = (String) schemeRecord.get("perc");
                            taxcode = (String) schemeRecord.get("iCode");
                            acccode = (String) schemeRecord.get("acccode");
                            // The line map keeps the scheme's amount as a negative number under
                            // its code, so discount keys read as deductions.
                            targetMap.put(taxcode, String.valueOf(-discountAmount));
                            // taxdiscstr entries are joined by "#", and each one reads
                            // "code,account,percent,amount". onActivityCreated() splits this format back when a
                            // saved voucher is reopened, so the field order must stay.
                            taxdiscstr += ((taxdiscstr.isEmpty()) ? "" : "#") + taxcode + "," + acccode + "," + perc + "," + discountAmount;
                        }
                        if (schemeRecord.get("tors").toString().equals("T"))
                        {
                            // Taxes added so far are subtracted so each tax applies to the
                            // discounted base and not to earlier taxes: with base 180 and a first
                            // 18% tax of 32.4, a second 5% tax still uses 180 and adds 9.
                            Double taxableAmount = (calcbasic - taxbfr);
                            Double taxAmount = (taxableAmount * Double.valueOf(schemeRecord.get("perc").toString())) / 100;
                            totaltax += taxAmount;
                            taxbfr += taxAmount;
                            calcbasic += taxAmount;
                            perc = (String) schemeRecord.get("perc");
                            taxcode = (String) schemeRecord.get("iCode");
                            // PP and SR vouchers record the scheme's input account code; every
                            // other voucher type records acccode.
                            acccode = (!voucherType.equals("PP") && !voucherType.equals("SR")) ? (String) schemeRecord.get("acccode") : (String) schemeRecord.get("inputacccode");
                            if (!voucherType.equals("PP") && !voucherType.equals("SR")) {
                                targetMap.put((String) schemeRecord.get("iCode"), String.valueOf(taxAmount));
                            } else  {
                                targetMap.put((String) schemeRecord.get("iCode"), String.valueOf(taxAmount));
                            }
                            taxdiscstr += ((taxdiscstr.isEmpty()) ? "" : "#") + taxcode + "," + acccode + "," + perc + "," + taxAmount;
                        }
                    }
                }
            }
            // Only here do the line's results reach the running totals, after every scheme has
            // been applied.
            totalDiscount += totaldis;
            totalTax += totaltax;
            targetMap.put("taxdiscstr", taxdiscstr);
            targetMap.put("schamt", String.valueOf(totaldis));
            targetMap.put("taxamt", String.valueOf(totaltax));
            // calcrate keeps the pre-tax unit rate, prdtotal the rate times quantity before
            // schemes, and rft the amount after all discounts and taxes.
            targetMap.put("calcrate", String.valueOf(AppConfig.numberFormat.format(unitRate)));
            targetMap.put("rft", String.valueOf(calcbasic));
            grandTotal += calcbasic;
            targetMap.put("prdtotal", String.valueOf(AppConfig.numberFormat.format((unitRate * Double.valueOf(targetMap.get("custqty").toString())))));
            discountView.setText(String.valueOf(AppConfig.numberFormat.format(totalDiscount)));
            taxView.setText(String.valueOf(AppConfig.numberFormat.format(totalTax)));
            totalView.setText(String.valueOf(AppConfig.numberFormat.format(grandTotal)));
            // Consumes the scheme list, so the next custom line starts with no schemes unless the
            // list is filled again.
            if (taxSchemeItems.size() > 0) { taxSchemeItems.clear(); }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    /**
     * Prices one line from the database. lineIndex is matched against TSSequence.ItemCode, and
     * callers pass the product's SeqCode. The first query sums the product's tax percentages,
     * preferring a T-prefixed override in targetMap, stores the sum as totperc and backs it out of
     * unitRate when still needed. The second query walks the product's sequenced schemes plus
     * every default scheme in Sequence order, with the same discount and tax arithmetic as
     * applyTaxSchemeItems. Example: unitRate 110 equal to basePrice, one 10% tax, quantity 3,
     * schemes S 5% then T 10%: rate 100, base 300, discount 15, tax 28.5, rft 313.5.
     */
    private void applyTaxFromDatabase(int lineIndex, HashMap<String, String> targetMap)
    {
        try
        {
            Cursor cursor;
            String perc;
            String taxcode;
            String acccode;
            Double taxamt;
            cursor = dbHelper.rawQuery("Select * from TSSequence INNER JOIN TaxScheme on TaxScheme.ItemCode = TSSequence.TSCode where TSSequence.ItemCode ='" + lineIndex + "' and TSSequence.ProductCode ='" + targetMap.get("prdid") + "' and TaxScheme.ItemType ='T' order by Sequence");
            cursor.moveToFirst();
            // With no tax rows for the product, totperc is left as it was and unitRate is taken as
            // already pre-tax.
            if (cursor.getCount() > 0)
            {
                Double totalRate = 0d;
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    // A key of T followed by the scheme code holds a percentage that replaces the
                    // table's value for this line only.
                    if (targetMap.containsKey("T" + cursor.getString(cursor.getColumnIndex("TaxScheme.ItemCode"))))
                    {
                        totalRate += Double.valueOf(targetMap.get("T" + cursor.getString(cursor.getColumnIndex("TaxScheme.ItemCode"))).toString());
                    }
                    else
                    {
                        totalRate += cursor.getDouble(cursor.getColumnIndex("TaxScheme.Percentage"));
                    }
                    cursor.moveToNext();
                }
                targetMap.put("totperc", String.valueOf(totalRate));
                // Exact comparison: once the rate differs from basePrice it is treated as already
                // pre-tax, unless isCalcRateMode is set; example: basePrice 110 and unitRate 110
                // with 10% tax become 100.
                if (unitRate == basePrice || isCalcRateMode.isEmpty()==false)
                {
                    unitRate = (unitRate * 100 / (100 + totalRate));
                }
            }
            cursor.close();
            // Default schemes (ldefault = '0') apply even without a sequence entry for the product
            cursor = dbHelper.rawQuery("Select TaxScheme.ItemCode as icode,* from TaxScheme left JOIN TSSequence on TaxScheme.ItemCode = TSSequence.TSCode where( TSSequence.ItemCode ='" + lineIndex + "' and TSSequence.ProductCode ='" + targetMap.get("prdid") + "') or TaxScheme.ldefault = '0' order by Sequence");
            cursor.moveToFirst();
            String taxStr = "";
            double totalAmount = 0d;
            double totaltax = 0d;
            double totaldis = 0d;
            double taxableAmount = 0d;
            // Pricing starts from the pre-tax rate just computed, for example 100 times quantity 3
            // gives 300.
            Double calcbasic = (unitRate * Double.valueOf(targetMap.get("custqty").toString()));
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // A row is applied when it joined a sequence entry or belongs to a default scheme.
                if (cursor.getString(cursor.getColumnIndex("Sequence")) != null || cursor.getString(cursor.getColumnIndex("ldefault")).equals("0"))
                {
                    // -1 marks no override yet; a negative override also falls back to the table
                    // percentage.
                    double taxPercentage = -1;
                    if (targetMap.containsKey("T" + cursor.getString(cursor.getColumnIndex("icode"))))
                    {
                        taxPercentage = Double.valueOf(targetMap.get("T" + cursor.getString(cursor.getColumnIndex("icode"))).toString());
                    }
                    if (taxPercentage < 0) {
                        taxPercentage = cursor.getDouble(cursor.getColumnIndex("Percentage"));
                    }
                    if (cursor.getString(cursor.getColumnIndex("ItemType")).equals("S"))
                    {
                        // Example: 5% of 300 is 15, leaving 285 for the following rows.
                        Double discAmt = (calcbasic * taxPercentage) / 100;
                        totaldis += discAmt;
                        calcbasic -= discAmt;

                        perc = String.valueOf(taxPercentage);
                        taxcode = cursor.getString(cursor.getColumnIndex("icode"));
                        acccode = cursor.getString(cursor.getColumnIndex("AccCode"));

                        taxamt = discAmt;
                        if (!voucherType.equals("PP") && !voucherType.equals("SR")) {
                            targetMap.put(cursor.getString(cursor.getColumnIndex("icode")), String.valueOf(-taxamt));
                        } else  {
                            targetMap.put(cursor.getString(cursor.getColumnIndex("icode")), String.valueOf(-taxamt));
                        }

                        taxStr += ((taxStr.isEmpty()) ? "" : "#") + taxcode + "," + acccode + "," + perc + "," + taxamt;

                    }
                    if (cursor.getString(cursor.getColumnIndex("ItemType")).equals("T"))
                    {
                        // totalAmount holds the taxes added so far, so each tax uses the
                        // discounted base: 10% of 285 gives 28.5.
                        taxableAmount = (calcbasic - totalAmount);
                        Double taxAmount = (taxableAmount * taxPercentage) / 100;
                        // The tax amount is rounded through numberFormat before it reaches
                        // totaltax and the line map, while calcbasic and rft keep the unrounded
                        // value.
                        totaltax += Double.valueOf(AppConfig.numberFormat.format(taxAmount));
                        taxamt = taxAmount;

                        perc = String.valueOf(taxPercentage);
                        taxcode = cursor.getString(cursor.getColumnIndex("icode"));
                        // PP and SR vouchers use the scheme's InputAccCode; all other types use
                        // AccCode.
                        acccode = (!voucherType.equals("PP") && !voucherType.equals("SR")) ? cursor.getString(cursor.getColumnIndex("AccCode")) : cursor.getString(cursor.getColumnIndex("InputAccCode"));

                        if (!voucherType.equals("PP") && !voucherType.equals("SR")) {
                            targetMap.put(cursor.getString(cursor.getColumnIndex("icode")), String.valueOf(AppConfig.numberFormat.format(taxamt)));
                        } else  {
                            targetMap.put(cursor.getString(cursor.getColumnIndex("icode")), String.valueOf(AppConfig.numberFormat.format(taxamt)));
                        }
                        calcbasic += taxAmount;
                        totalAmount += taxAmount;
                        taxStr += ((taxStr.isEmpty()) ? "" : "#") + taxcode + "," + acccode + "," + perc + "," + taxamt;
                    }
                }
                cursor.moveToNext();
            }
            totalDiscount += totaldis;
            totalTax += totaltax;
            // An empty prdmrp adds nothing to totalMrp and turns AppConfig.isAutoBackup off;
            // resetBill turns it back on.
            if (targetMap.get("prdmrp").isEmpty() == false) {
                totalMrp += (Double.valueOf(targetMap.get("prdmrp").toString()) * Double.valueOf(targetMap.get("custqty").toString()));
            } else {
                AppConfig.isAutoBackup = false;
            }
            targetMap.put("taxdiscstr", taxStr);
            targetMap.put("schamt", String.valueOf(totaldis));
            targetMap.put("taxamt", String.valueOf(totaltax));
            // calcrate is formatted with rateFormat here, while applyTaxSchemeItems uses
            // numberFormat.
            targetMap.put("calcrate", String.valueOf(AppConfig.rateFormat.format(unitRate)));
            targetMap.put("rft", String.valueOf(calcbasic));
            grandTotal += calcbasic;
            targetMap.put("prdtotal", String.valueOf(AppConfig.numberFormat.format((unitRate * Double.valueOf(targetMap.get("custqty").toString())))));
            discountView.setText(String.valueOf(AppConfig.numberFormat.format(totalDiscount)));
            taxView.setText(String.valueOf(AppConfig.numberFormat.format(totalTax)));
            totalView.setText(String.valueOf(AppConfig.numberFormat.format(grandTotal)));
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    /**
     * Looks up FIELD12 of the T41 row whose FIELD01 equals the given voucher number; returns an
     * empty string when there is no such row or the query fails. saveBill uses it as the printed
     * invoice number after saving.
     */
    private String getBillReference(String lineIndex)
    {
        String lineNo = "";
        try
        {
            Cursor cursor = dbHelper.rawQuery("Select FIELD12 from T41 where FIELD01 = '" + lineIndex + "'");
            cursor.moveToFirst();
            if(cursor.getCount()>0)
            {
                lineNo = cursor.getString(cursor.getColumnIndex("FIELD12"));
            }
            cursor.close();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
        return lineNo;
    }
    /**
     * True only when AppConfig.minStockLevel holds a number above 0 and the product's ClosingQty is
     * below it. An unknown product or an empty setting gives false.
     */
    private boolean isBelowMinStock(String itemCode)
    {
        boolean checkResult = false;
        // Single quotes in the code are doubled so it stays inside the SQL string literal.
        Cursor cursor = dbHelper.rawQuery("Select ClosingQty from ProductMaster where ProductCode = '" + String.valueOf(itemCode).replace("'", "''") + "'");
        cursor.moveToFirst();
        if(cursor.getCount()>0 && AppConfig.minStockLevel.isEmpty() ==false)
        {
            if(AppConfig.minStockLevel!=null) {
                // Example: a setting of 5 with ClosingQty 3 gives true, a setting of 0 gives
                // false. A non-numeric setting makes Double.valueOf throw out of this method; both
                // callers catch it before adding the line, so the product is then not added.
                if(Double.valueOf(AppConfig.minStockLevel) >0 &&
                        cursor.getDouble(cursor.getColumnIndex("ClosingQty")) < Double.valueOf(AppConfig.minStockLevel)){
                    checkResult = true; }
            }
        }
        return checkResult;
    }
    /**
     * Edits editingItem, which must be set first. The second field shows freeqty when the
     * free-quantity setting is on and showQty is false; otherwise it shows the rate.
     */
    private void showQuantityDialog(boolean showQty)
    {
        try
        {
            AlertDialog.Builder d = new AlertDialog.Builder(getContext());
            // The title adds label_cqty when editing quantity with rate, and label_cfqty
            // otherwise.
            d.setTitle(editingItem.get("prdname") + "\n" + getString((showQty == true) ? R.string.label_cqty : R.string.label_cfqty));
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            EditText modQty = new EditText(getContext());
            modQty.setText(editingItem.get("custqty"));
            modQty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            modQty.setSelectAllOnFocus(true);
            modQty.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Puts the cursor after the current quantity text.
            modQty.setSelection(editingItem.get("custqty").length());
            layout.addView(modQty);
            EditText modRate = new EditText(getContext());
            // The same second field carries either the free quantity or the rate;
            // QuantityConfirmListener receives showQty to tell which.
            modRate.setText((AppConfig.freeQtyEnabled && showQty == false) ? editingItem.get("freeqty") : editingItem.get("calcrate"));
            modRate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            modRate.setSelectAllOnFocus(true);
            modRate.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(modRate);
            d.setView(layout);
            d.setPositiveButton("OK", new QuantityConfirmListener(this, modQty, showQty, modRate));
            d.setNegativeButton("Cancel", new CancelDialogListenerTwo(this));
            AlertDialog alert_Dialog = d.create();
            // Asks for the soft keyboard to be shown with the dialog, since onActivityCreated
            // hides it for the fragment.
            alert_Dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alert_Dialog.show();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Creates one empty held bill and one empty held totals list per TableMaster row and records
     * the row count in tableCount. It inserts at index i, which matches the list size only while
     * both lists start empty, as they do on a new fragment.
     */
    private void initTables()
    {
        Cursor cursor;
        cursor = dbHelper.rawQuery("Select * from TableMaster");
        cursor.moveToFirst();
        tableCount = cursor.getCount();
        for (int i = 0; i < cursor.getCount(); i++)
        {
            List<HashMap<String, String>> requiredModel = new ArrayList<HashMap<String, String>>();
            List<HashMap<String, String>> extraModel = new ArrayList<HashMap<String, String>>();
            heldBills.add(i, requiredModel);
            heldTotals.add(i, extraModel);
            cursor.moveToNext();
        }
    }
    /**
     * Returns the screen to an empty new bill: cart, search suggestions, totals, views, voucher
     * number, editing flag, payment mode and scheme list are cleared, then discardTable drops the
     * current table if it is one added beyond TableMaster. billDate, partyName, partyCode,
     * mobileNumber and seriesCode keep their values.
     */
    private void resetBill()
    {
        cartItems.clear();
        // This also empties the search box suggestions; only setupProductSearch fills them again.
        productList.clear();
        itemsAdapter.notifyDataSetChanged();
        productSearchAdapter.notifyDataSetChanged();
        paymentMode = "";
        // Button placement restarts at the first column for the next load.
        columnIndex = 1;
        billSubtotal = 0d;
        grandTotal = 0d;
        totalTax = 0d;
        totalDiscount = 0d;
        basePrice = 0d;
        unitRate = 0d;
        totalMrp = 0d;
        discountView.setText("");
        taxView.setText("");
        totalView.setText("");
        voucherNumber = "";
        isEditing = false;
        // Undoes the flag that applyTaxFromDatabase clears for products without an MRP.
        AppConfig.isAutoBackup = true;
        taxSchemeItems.clear();
        discardTable();
    }
    /**
     * Saves the current bill, then prints, shares or clears it according to the voucher settings.
     */
    final void saveBill() {
        try {
            // With syncEnabled, saving stops once countRows reports 100 or more; the same
            // msg_notmoreitem toast is used by addProductByCode's limit of three lines.
            boolean shouldAbort = false;
            if (AppConfig.syncEnabled) {
                if (AppConfig.databaseHelper.countRows() >= 100) {
                    shouldAbort = true;
                }
            }
            if (shouldAbort) {
                Toast.makeText(getContext(), getString(R.string.msg_notmoreitem), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // billDate must parse with isoDateFormat; a ParseException is only printed and
                // saving continues without the range check.
                if (!LicenseManager.isDateInRange(AppConfig.isoDateFormat.format(AppConfig.isoDateFormat.parse(billDate)))) {
                    Toast.makeText(getContext(), getString(R.string.msg_dtrange), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException err) {
                err.printStackTrace();
            }
            // An empty cart saves nothing and only shows msg_makebill.
            if (itemsAdapter.getCount() > 0) {
                // BillPrinter's static fields and the database helper's adapter are filled from
                // this bill before saveInvoice runs, copied field by field as written.
                AppConfig.databaseHelper.itemAdapter = itemsAdapter;
                BillPrinter.grandTotal = grandTotal;
                BillPrinter.mrpTotal = totalMrp;
                BillPrinter.totalTax = totalTax;
                BillPrinter.totalDiscount = totalDiscount;
                BillPrinter.paymentMode = paymentMode;
                BillPrinter.docType = voucherType;
                BillPrinter.invoiceNo = seriesCode;
                BillPrinter.customerCode = purchaseBillNo;
                BillPrinter.customerName = purchaseBillDate;
                BillPrinter.billDate = billDate;
                BillPrinter.cashLabel = partyName;
                BillPrinter.advanceAmount = narration;
                BillPrinter.footerNote = remark;
                // Payment code 1 is used unless the mode is DEBIT, which uses code 2.
                String paymentCode = "1";
                if (paymentMode.equals("DEBIT")) {
                    BillPrinter.partyCode = partyCode;
                    paymentCode = "2";
                    if (!extraDiscountCode.isEmpty()) {
                        billType = "T";
                    }
                } else {
                    // Every non-DEBIT bill posts to the cash account and resets billType to the
                    // default.
                    BillPrinter.partyCode = AppConfig.cashAccountCode;
                    billType = AppConfig.defaultBillType;
                }
                // Editing cancels the old voucher first and keeps its number, so the bill is
                // written again under the same voucher number.
                if (isEditing) {
                    AppConfig.databaseHelper.cancelVoucher(voucherNumber);
                }
                if (isEditing == false) {
                    // Example: an SS bill gets SS followed by ten random digits.
                    voucherNumber = voucherType + AppConfig.databaseHelper.randomDigits(10);
                }
                // The payment row is inserted before saveInvoice, keyed by the voucher number as
                // it stands at this point.
                dbHelper.executeWrite("Insert into T41Type (VouNumber,MethodCode,Amount) Values('" + voucherNumber + "','" + paymentCode + "','" + grandTotal + "')");
                BillPrinter.billType = billType;
                voucherNumber = AppConfig.databaseHelper.saveInvoice(voucherNumber);
                // Counters move only for new bills: OS and OP always use TB, other types use
                // billType plus B, so billType T also gives TB.
                if (isEditing == false) {
                    if (voucherType.equals("OS") || voucherType.equals("OP")) {
                        LicenseManager.updateCounter(voucherType, "TB");
                    } else {
                        LicenseManager.updateCounter(voucherType, billType + "B");
                    }
                }
                // The printed invoice number becomes the saved voucher's FIELD12, replacing
                // seriesCode.
                BillPrinter.invoiceNo = getBillReference(voucherNumber);
                try {
                    // The date sent to BillPrinter is turned from the ISO form into
                    // longDateFormat.
                    BillPrinter.billDate = AppConfig.longDateFormat.format(AppConfig.isoDateFormat.parse(billDate));
                } catch (ParseException err) {
                    err.printStackTrace();
                }
                if (isEditing == false) {
                    // The output mode comes from defaultSalesAction for SS and defaultOrderAction
                    // for OS. Mode 1 prints, 2 makes a PDF, 3 makes an image, and 4 sends a message
                    // when a mobile number is known. Other voucher types produce no output here.
                    if ((voucherType.equals("SS") && AppConfig.defaultSalesAction == 1) || (voucherType.equals("OS") && AppConfig.defaultOrderAction == 1)) {
                        new PrintTask().execute();
                    } else if ((voucherType.equals("SS") && AppConfig.defaultSalesAction == 2) || (voucherType.equals("OS") && AppConfig.defaultOrderAction == 2)) {
                        try {
                            AppConfig.databaseHelper.createInvoicePdf("", "V");
                        } catch (FileNotFoundException err) {
                            err.printStackTrace();
                        } catch (DocumentException err) {
                            err.printStackTrace();
                        }
                    } else if ((voucherType.equals("SS") && AppConfig.defaultSalesAction == 3) || (voucherType.equals("OS") && AppConfig.defaultOrderAction == 3)) {
                        AppConfig.databaseHelper.createBillImage("");
                    } else if ((voucherType.equals("SS") && AppConfig.defaultSalesAction == 4) || (voucherType.equals("OS") && AppConfig.defaultOrderAction == 4)) {
                        if (mobileNumber.isEmpty() == false) {
                            AppConfig.databaseHelper.sendVoucherMessage(mobileNumber, voucherType, "");
                        }
                    }
                    // When the mode is 1, the bill is not reset here, because PrintTask resets it
                    // after printing. SS and PP follow defaultSalesAction, OS and OP follow
                    // defaultOrderAction, and other types are not reset here.
                    if (((voucherType.equals("SS") || voucherType.equals("PP")) && AppConfig.defaultSalesAction != 1)
                            || ((voucherType.equals("OS") || voucherType.equals("OP")) && AppConfig.defaultOrderAction != 1)) {
                        resetBill();
                    }
                 } else if (isEditing == true) {
                    // The caller learns through lsaved that the edited voucher was saved; the
                    // activity then closes.
                    Intent intent = new Intent();
                    intent.putExtra("lsaved", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    resetBill();
                    getActivity().finish();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.msg_makebill), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    /**
     * Loads every ProductMaster row with ldefault 1 into productList and binds it to the search
     * box. An empty result leaves the list empty, because isAfterLast is true at once. The view
     * lookup needs the fragment's view, so this runs from onActivityCreated.
     */
    private void setupProductSearch()
    {
        try
        {
            Cursor cursor;
            cursor = dbHelper.rawQuery("Select * from ProductMaster where ldefault = '1'" );
            cursor.moveToFirst();
            productList.clear();
            while(!cursor.isAfterLast())
            {
                HashMap<String, String> queryResult = new HashMap<String, String>();
                // Example: a product named Tea with ProductId 102 shows as Tea [ 102 ].
                queryResult.put("prdname", cursor.getString(cursor.getColumnIndex("ProductName")) + " [ " + cursor.getString(cursor.getColumnIndex("ProductId")) + " ]");
                queryResult.put("prdid", cursor.getString(cursor.getColumnIndex("ProductCode")));
                productList.add(queryResult);
                cursor.moveToNext();
            }

            // SimpleAdapter binds only as many keys as there are view ids, so only prdname is
            // shown; prdid stays in the map for the listeners.
            String[] from = {"prdname","prdid"};
            int[] to = {R.id.catname};
            productSearchAdapter = new SimpleAdapter(getContext(),productList,R.layout.row_category_list,from,to);
            productSearchView = (AutoCompleteTextView)getView().findViewById(R.id.txtprdname);
            productSearchView.setAdapter(productSearchAdapter);
            // Suggestions appear after one typed character.
            productSearchView.setThreshold(1);
            productSearchView.setOnItemClickListener(new ProductSuggestionClickListener(this));
            productSearchView.setOnEditorActionListener(new ProductIdSearchListener(this));
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    final void showCommentDialog()
    {
        try
        {
            AlertDialog.Builder d = new AlertDialog.Builder(getContext());
            d.setTitle(getString(R.string.sel_extracmt));
            EditText modCmt = new EditText(getContext());
            // The field starts with the line's current ecomment text.
            modCmt.setText(editingItem.get("ecomment"));
            modCmt.setInputType(InputType.TYPE_CLASS_TEXT);
            d.setView(modCmt);
            d.setPositiveButton(getString(R.string.msg_ok), new CommentConfirmListener(this, modCmt));
            d.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListenerFour(this));
            d.show();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    final void showTaxDiscountDialog()
    {
        try
        {
            AlertDialog.Builder d = new AlertDialog.Builder(getContext());
            d.setTitle(getString(R.string.sel_changetaxdis));
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            // Lists every scheme in the product's sequence, taxes and discounts alike, in Sequence
            // order.
            Cursor cursor = dbHelper.rawQuery("Select * from TSSequence INNER JOIN TaxScheme on TaxScheme.ItemCode = TSSequence.TSCode where TSSequence.ItemCode ='" + editingItem.get("seqcode") + "' and TSSequence.ProductCode ='" + editingItem.get("prdid") + "' order by Sequence");
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++)
            {
                TextView lbl = new TextView(getContext());
                lbl.setText(cursor.getString(cursor.getColumnIndex("ItemName")));
                layout.addView(lbl);
                EditText modPerc = new EditText(getContext());
                // Each field's id is the scheme's ItemCode, so the listener can match fields to
                // scheme rows.
                modPerc.setId(cursor.getInt(cursor.getColumnIndex("TaxScheme.ItemCode")));
                modPerc.setText((editingItem.containsKey(cursor.getString(cursor.getColumnIndex("TaxScheme.ItemCode")))) ? editingItem.get(cursor.getString(cursor.getColumnIndex("TaxScheme.ItemCode"))) : cursor.getString(cursor.getColumnIndex("Percentage")));
                modPerc.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                modPerc.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                modPerc.setSelection(modPerc.getText().length());
                layout.addView(modPerc);
                cursor.moveToNext();
            }
            d.setView(layout);
            // RateDialogSaveListener receives the cursor still open and positioned past its last
            // row, together with the layout of label and field pairs.
            d.setPositiveButton(getString(R.string.msg_ok), new RateDialogSaveListener(this, cursor, layout));
            d.setNegativeButton(getString(R.string.msg_cancel), new RateDialogCancelListener(this));
            d.show();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    /**
     * Offers the default schemes, those with ldefault 0, as editable fields under an apply-to-all
     * checkbox. The layout's first child is the checkbox, followed by one label and one field per
     * scheme, each field's id being the scheme code. ItemQtyUpdateListener gets the open cursor,
     * the layout and the checkbox.
     */
    final void showExtraDiscountDialog()
    {
        try
        {
            AlertDialog.Builder d = new AlertDialog.Builder(getContext());
            d.setTitle(getString(R.string.sel_extradis));
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            Cursor cursor = dbHelper.rawQuery("Select TaxScheme.ItemCode as icode, * from TaxScheme left JOIN TSSequence on TaxScheme.ItemCode = TSSequence.TSCode where TaxScheme.ldefault = '0' order by Sequence");
            cursor.moveToFirst();
            CheckBox chkAll = new CheckBox(getContext());
            chkAll.setText(getString(R.string.msg_applytoall));
            layout.addView(chkAll);
            for (int i = 0; i < cursor.getCount(); i++)
            {
                TextView lbl = new TextView(getContext());
                lbl.setText(cursor.getString(cursor.getColumnIndex("ItemName")));
                layout.addView(lbl);
                EditText modPerc = new EditText(getContext());
                modPerc.setId(cursor.getInt(cursor.getColumnIndex("icode")));
                modPerc.setText((editingItem.containsKey(cursor.getString(cursor.getColumnIndex("icode")))) ? editingItem.get(cursor.getString(cursor.getColumnIndex("icode"))) : cursor.getString(cursor.getColumnIndex("Percentage")));
                modPerc.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                modPerc.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                modPerc.setSelection(modPerc.getText().length());
                layout.addView(modPerc);
                cursor.moveToNext();
            }
            d.setView(layout);
            d.setPositiveButton(getString(R.string.msg_ok), new ItemQtyUpdateListener(this, cursor, layout, chkAll));
            d.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListener(this));
            d.show();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Asks for a mobile number in a numeric field; onPayClicked opens it when the output mode is 4
     * and no number is stored yet.
     */
    final void showMobileDialog()
    {
        try
        {
            AlertDialog.Builder d = new AlertDialog.Builder(getContext());
            d.setTitle(getString(R.string.msg_entermobile));
            // Back and outside touches do not close it, so one of the two buttons must be pressed.
            d.setCancelable(false);
            EditText modCmt = new EditText(getContext());
            modCmt.setText("");
            modCmt.setInputType(InputType.TYPE_CLASS_NUMBER);
            d.setView(modCmt);
            d.setPositiveButton(getString(R.string.msg_ok), new ValueConfirmListener(this, modCmt));
            d.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListenerSeven(this));
            d.show();
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }
    /**
     * Edits the line's calcrate in a decimal field; PriceConfirmListener reads the new value from
     * that field.
     */
    final void showPriceDialog()
    {
        try
        {
            AlertDialog.Builder d = new AlertDialog.Builder(getContext());
            d.setTitle(getString(R.string.sel_changeprice));
            EditText modPrice = new EditText(getContext());
            modPrice.setText(editingItem.get("calcrate"));
            modPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Cursor after the current rate text.
            modPrice.setSelection(editingItem.get("calcrate").length());
            d.setView(modPrice);
            d.setPositiveButton(getString(R.string.msg_ok), new PriceConfirmListener(this, modPrice));
            d.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListenerThree(this));
            d.show();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    /**
     * Turns editingItem into a return line by negating its quantity and repricing it. unitRate is
     * taken from the line's pre-tax calcrate and the old amounts are taken out by removeItem
     * before the negative quantity is priced. Example with calcrate 100, quantity 2, one 18% tax
     * and no second back-out: the old rft 236 is subtracted and a new rft of -236 added, so
     * grandTotal falls by 472.
     */
    final void reverseItem()
    {
        try
        {
            unitRate = Double.valueOf(editingItem.get("calcrate"));
            totalMrp -= (Double.valueOf(editingItem.get("prdmrp")) * Double.valueOf(editingItem.get("custqty")));
            // Example: custqty 2 becomes -2.0, since the value passes through a double.
            negatedQty = String.valueOf(Double.valueOf(editingItem.get("custqty")) * -1);
            editingItem.put("custqty", negatedQty);
            // Repricing reads custqty, so the negative quantity is written before this call.
            removeItem(editingItem, false);
            editingItem.put("prdqty", negatedQty);
            // prdqty is written after repricing and both quantity keys end up equal.
            itemsAdapter.notifyDataSetChanged();
        }
        catch (Exception err) { err.printStackTrace(); }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    /**
     * The host activity's toolbar, looked up in onActivityCreated and reused by updateTitle; null
     * until then.
     */
    private Toolbar toolbar;
    /**
     * Only inflates fragment_one without attaching it; every view lookup and listener happens in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_one, viewGroup, false);
        return rootView;
    }

    /**
     * Keypad buttons that build the quantity in qtyView; btnc clears it.
     */
    Button clearButton,digit1Button,digit2Button,digit3Button,digit4Button,digit5Button,digit6Button,digit7Button,digit8Button,digit9Button,digit0Button;
    /**
     * Bill header values: filled from the T41 row when a voucher is reopened, and billDate set to
     * today for a new bill.
     */
    String purchaseBillNo = "";
    String purchaseBillDate = "";
    String billDate = "";
    /**
     * Initialised from AppConfig.defaultBillType when the fragment object is created.
     */
    String billType = AppConfig.defaultBillType;
    String narration = "";
    String remark = "";
    String partyCode ;
    /**
     * Sets up the whole screen in a fixed order: views and keypad, dbHelper, demo-mode check,
     * category and product buttons, search box, item list and tables. It then reloads a saved
     * voucher when a number was passed, or dates a new bill today, and finally takes over any
     * lines left in AppConfig.partyAdapter. dbHelper and itemsAdapter must exist before the
     * voucher reload, which queries through one and refreshes the other. Any exception skips the
     * rest of the setup and is only printed.
     */
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated( bundle);
        try
        {
        Bundle arguments = getArguments();
        if(arguments!=null)
        {
            // The voucher number to reopen comes from the vounum argument; without arguments it
            // stays empty and a new bill starts.
            voucherNumber = arguments.getString("vounum");
        }
        discountView = (TextView) getView().findViewById(R.id.txtDis);
        taxView = (TextView) getView().findViewById(R.id.txtTax);
        totalView = (TextView) getView().findViewById(R.id.txtTotal);
        qtyView = (TextView) getView().findViewById(R.id.txtcustqty);
        clearButton = (Button)getView().findViewById(R.id.btnc);
        digit1Button = (Button) getView().findViewById(R.id.btn1);
        digit2Button = (Button) getView().findViewById(R.id.btn2);
        digit3Button = (Button)  getView().findViewById(R.id.btn3);
        digit4Button = (Button)getView().findViewById(R.id.btn4);
        digit5Button = (Button) getView().findViewById(R.id.btn5);
        digit6Button = (Button)  getView().findViewById(R.id.btn6);
        digit7Button = (Button) getView().findViewById(R.id.btn7);
        digit8Button = (Button) getView().findViewById(R.id.btn8);
        digit9Button = (Button)  getView().findViewById(R.id.btn9);
        digit0Button = (Button) getView().findViewById(R.id.btn0);
        clearButton.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        digit0Button.setOnClickListener(this);
        // Every query in this class goes through this helper, so it must be created before the
        // loads below.
        dbHelper = new DatabaseHelper(getContext());
        AppConfig.screenOrientation = getResources().getConfiguration().orientation;
        try {
            // finishPrinting runs exactly when isDemoMode is set, since that alone satisfies the
            // outer test.
            if(AppConfig.fromDate.isEmpty() || AppConfig.isDemoMode || LicenseManager.isBluetoothEnabled() == false)
            {
                if(AppConfig.isDemoMode)
                {
                    AppConfig.databaseHelper.finishPrinting();
                }
            }
        }
        catch (Exception err)
        {
            Toast.makeText(getContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
        }

        progressDialog = new ProgressDialog(getContext());
        // Category buttons come first; uncategorized products are appended to the same columns,
        // continuing from the column the categories reached.
        loadCategoryButtons();
        loadUncategorizedProducts();
        setupProductSearch();
        // Creates itemsAdapter over cartItems, which the voucher reload below refreshes.
        setupItemList();
        initTables();
        Cursor cursor;
        if(voucherNumber.isEmpty()==false)
        {
            isEditing = true;
            // Example: a voucher number starting with OS reopens as a sales order.
            voucherType = voucherNumber.substring(0, 2);
            cursor = dbHelper.rawQuery("Select * from T41 where FIELD01 = '" + voucherNumber + "'");
            cursor.moveToFirst();
            if(cursor.getCount()>0)
            {
                partyCode = cursor.getString(cursor.getColumnIndex("FIELD04"));
                billDate = cursor.getString(cursor.getColumnIndex("FIELD02"));
                purchaseBillNo = cursor.getString(cursor.getColumnIndex("FIELD10"));
                if(cursor.getString(cursor.getColumnIndex("FIELD11"))!=null) {
                    purchaseBillDate = cursor.getString(cursor.getColumnIndex("FIELD11")); }
                // Totals are taken from the saved header rather than recomputed from the lines.
                grandTotal = cursor.getDouble(cursor.getColumnIndex("FIELD06"));
                totalTax = cursor.getDouble(cursor.getColumnIndex("tottax"));
                totalDiscount = cursor.getDouble(cursor.getColumnIndex("totdiscount"));
                partyName = cursor.getString(cursor.getColumnIndex("FIELD30"));
                billType = cursor.getString(cursor.getColumnIndex("FIELD21"));
                narration = cursor.getString(cursor.getColumnIndex("FIELD51"));
                totalView.setText(String.valueOf(AppConfig.numberFormat.format(grandTotal)));
                taxView.setText(String.valueOf(AppConfig.numberFormat.format(totalTax)));
                discountView.setText(String.valueOf(AppConfig.numberFormat.format(totalDiscount)));
                seriesCode = cursor.getString(cursor.getColumnIndex("FIELD12"));
                // FIELD16 C reopens as CASH; any other value reopens as DEBIT.
                paymentMode = cursor.getString(cursor.getColumnIndex("FIELD16")).equals("C") ? "CASH" : "DEBIT" ;
                cursor = dbHelper.rawQuery("Select * from T02 where FIELD01 = '" + voucherNumber + "'");
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {
                    HashMap<String, String> queryResult = new HashMap<String, String>();
                    // Looks up the product of each saved line to restore its name, MRP, sequence
                    // code, packing and list price.
                    Cursor cursor1 = dbHelper.rawQuery("Select * from ProductMaster where ProductCode ='" + cursor.getString(cursor.getColumnIndex("FIELD03")) + "'");
                    cursor1.moveToFirst();
                    if(cursor1.getCount()>0) {
                        // FIELD30 of the line, when non-empty, replaces the product's name.
                        queryResult.put("prdname", (cursor.getString(cursor.getColumnIndex("FIELD30")).isEmpty()) ? cursor1.getString(cursor1.getColumnIndex("ProductName")) : cursor.getString(cursor.getColumnIndex("FIELD30")));
                        // An empty mrp column becomes 0, so removeItem can still parse prdmrp for
                        // the line.
                        queryResult.put("prdmrp", (cursor1.getString(cursor1.getColumnIndex("mrp")).isEmpty()) ? "0" : String.valueOf(cursor1.getDouble(cursor1.getColumnIndex("mrp"))));
                        queryResult.put("seqcode", cursor1.getString(cursor1.getColumnIndex("SeqCode")));
                        queryResult.put("packing", cursor1.getString(cursor1.getColumnIndex("Packing")));
                        if (voucherType.equals("SS") || voucherType.equals("OS")) { basePrice = cursor1.getDouble(cursor1.getColumnIndex("SalePrice")); }
                        else if(voucherType.equals("PP") || voucherType.equals("OP")) { basePrice = cursor1.getDouble(cursor1.getColumnIndex("PurchasePrice")); }
                    }
                    // Both quantity keys take the saved quantity; the free quantity comes from
                    // FIELD81.
                    queryResult.put("prdqty", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD06"))));
                    queryResult.put("custqty", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD06"))));
                    queryResult.put("freeqty", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD81"))));
                    unitRate = cursor.getDouble(cursor.getColumnIndex("FIELD07"));
                    // A product price of zero or less falls back to the saved line rate.
                    if(basePrice<=0) { basePrice = unitRate; }
                    queryResult.put("prdrate", String.valueOf(AppConfig.amountFormat.format(basePrice)));
                    queryResult.put("prdid", String.valueOf(cursor.getString(cursor.getColumnIndex("FIELD03"))));
                    queryResult.put("schamt", cursor.getString(cursor.getColumnIndex("discountamt")));
                    queryResult.put("taxamt", cursor.getString(cursor.getColumnIndex("taxamt")));
                    queryResult.put("prdtotal", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD08"))));
                    queryResult.put("calcrate", AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("FIELD07"))));
                    Double lineAmount = (unitRate * Double.valueOf((cursor.getString(cursor.getColumnIndex("FIELD06")))));
                    // rft is rebuilt as saved total minus discount plus tax; example: 200 - 20 +
                    // 32.4 gives 212.4.
                    queryResult.put("rft", String.valueOf((cursor.getDouble(cursor.getColumnIndex("FIELD08")) - cursor.getDouble(cursor.getColumnIndex("discountamt")) + cursor.getDouble(cursor.getColumnIndex("taxamt")))));
                    queryResult.put("taxdiscstr", cursor.getString(cursor.getColumnIndex("TAXDISCSTR")));
                    if (cursor.getString(cursor.getColumnIndex("TAXDISCSTR")).isEmpty() == false)
                    {
                        // Example: an entry 4,250,18.0,32.4 puts 32.4 under key 4, restoring the
                        // per-scheme amount the pricing method stored. Every entry needs at least
                        // four fields; a shorter one throws and the outer catch stops loading the
                        // remaining lines.
                        List split = Arrays.asList(cursor.getString(cursor.getColumnIndex("TAXDISCSTR")).split("\\s*#\\s*"));
                        if (split.size() > 0)
                        {
                            for (int i = 0; i < split.size(); i++)
                            {
                                List split_1 = Arrays.asList(split.get(i).toString().split("\\s*,\\s*"));
                                if (split_1.size() > 0)
                                {
                                    queryResult.put(split_1.get(0).toString(), (String) split_1.get(3));
                                }
                            }
                        }
                    }
                    // Line comments are not stored with the voucher, so they come back empty.
                    queryResult.put("ecomment","");
                    cartItems.add(queryResult);
                    itemsAdapter.notifyDataSetChanged();
                    cursor.moveToNext();
                }
            }
        }
        else
        {
            isEditing = false;
            billDate = AppConfig.isoDateFormat.format(new Date());
        }

        // Lines left in AppConfig.partyAdapter replace the cart, including a voucher just
        // reloaded, and the adapter is cleared so they are taken over once only. The totals come
        // from AppConfig values instead of being recomputed: totalDiscount from taxRate, totalTax
        // from discountRate and grandTotal from roundingOffset, as written.
        if(AppConfig.partyAdapter != null)
        {
            cartItems.clear();
            for (int i = 0; i < AppConfig.partyAdapter.getCount(); i++)
            {
                HashMap<String, String> queryResult = (HashMap<String, String>) AppConfig.partyAdapter.getItem(i);
                cartItems.add(queryResult);
            }
            AppConfig.partyAdapter = null;
            discountView.setText(String.valueOf(AppConfig.numberFormat.format(AppConfig.taxRate)));
            taxView.setText(String.valueOf(AppConfig.numberFormat.format(AppConfig.discountRate)));
            totalView.setText(String.valueOf(AppConfig.numberFormat.format(AppConfig.roundingOffset)));
            totalDiscount = AppConfig.taxRate;
            totalTax = AppConfig.discountRate;
            grandTotal = AppConfig.roundingOffset;
            itemsAdapter.notifyDataSetChanged();
        }
        // The soft keyboard stays hidden because the quantity comes from the on-screen keypad.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // The host must be an AppCompatActivity for these casts; without a toolbar the action bar
        // is left alone.
        if (toolbar != null)
        {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Adds the product whose ProductId matches pid. The quantity comes from the keypad or, when
     * that is empty, from defbillqty. SS and OS take SalePrice and PP and OP take PurchasePrice,
     * while other types keep the previous basePrice. The line is added to cartItems before
     * applyTaxFromDatabase fills in its amounts, which works because the map is changed in place.
     * An unknown id adds nothing, but the list is still refreshed. Unlike addProductByCode, it has
     * no three-line limit, always checks minimum stock and leaves the keypad quantity in place.
     */
    public void addProductById(String pid)
    {
        try
        {
            Cursor cursor;
            // Single quotes in the id are doubled to keep it inside the SQL literal.
            cursor = dbHelper.rawQuery("Select * from ProductMaster where ProductId ='" + String.valueOf(pid).replace("'", "''") + "'");
            cursor.moveToFirst();
            if(cursor.getCount()>0)
            {
                HashMap<String, String> queryResult = new HashMap<String, String>();
                queryResult.put("prdname", cursor.getString(cursor.getColumnIndex("ProductName")));
                queryResult.put("packing", cursor.getString(cursor.getColumnIndex("Packing")));
                // Example: keypad text 3 gives prdqty and custqty 3 in amountFormat; an empty
                // keypad uses the product's defbillqty.
                queryResult.put("prdqty", ((qtyView.getText().toString().isEmpty()) ? AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("defbillqty"))) : AppConfig.amountFormat.format(Double.valueOf(qtyView.getText().toString()))));
                queryResult.put("custqty", ((qtyView.getText().toString().isEmpty()) ? AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("defbillqty"))) : AppConfig.amountFormat.format(Double.valueOf(qtyView.getText().toString()))));
                queryResult.put("freeqty", "0");
                if (voucherType.equals("SS") || voucherType.equals("OS")) { basePrice = cursor.getDouble(cursor.getColumnIndex("SalePrice")); }
                else if(voucherType.equals("PP") || voucherType.equals("OP")) { basePrice = cursor.getDouble(cursor.getColumnIndex("PurchasePrice")); }
                // unitRate must equal basePrice at this point so applyTaxFromDatabase backs the
                // taxes out of the list price.
                unitRate = basePrice;
                queryResult.put("prdrate", String.valueOf(basePrice));
                queryResult.put("prdid", cursor.getString(cursor.getColumnIndex("ProductCode")));
                // Zero placeholders until the pricing call overwrites schamt, taxamt, prdtotal and
                // rft; totperc stays 0 when the product has no tax rows.
                queryResult.put("schamt", "0");
                queryResult.put("taxamt", "0");
                queryResult.put("prdtotal", "0");
                queryResult.put("calcrate", String.valueOf(AppConfig.rateFormat.format(unitRate)));
                queryResult.put("rft", "0");
                queryResult.put("totperc", "0");
                queryResult.put("seqcode", cursor.getString(cursor.getColumnIndex("SeqCode")));
                queryResult.put("ecomment", "");
                queryResult.put("prdmrp", AppConfig.rateFormat.format(cursor.getDouble(cursor.getColumnIndex("mrp"))));
                queryResult.put("taxdiscstr", "");
                // The stock warning only alerts; the product is still added.
                if(isBelowMinStock(queryResult.get("prdid")))
                {
                    LicenseManager.showAlert(getActivity(),getString(R.string.msg_belowminstock)+queryResult.get("prdname"),getString(R.string.msg_minstock));
                }
                cartItems.add(queryResult);
                // The product's SeqCode selects its sequence entries in the tax query.
                applyTaxFromDatabase(cursor.getInt(cursor.getColumnIndex("SeqCode")), queryResult);
                // With tax-inclusive pricing and sync off, the new line opens straight in the
                // quantity and rate dialog.
                if(AppConfig.isTaxInclusive && AppConfig.syncEnabled == false)
                {
                    editingItem = queryResult;
                    showQuantityDialog(true);
                }
            }
            itemsAdapter.notifyDataSetChanged();
            itemListView.setSelection(itemsAdapter.getCount());
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate( bundle);
    }

    public void showCustomItemDialog()
    {
        try
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(getString(R.string.title_customentry));
            LayoutInflater dialogueInflater = LayoutInflater.from(getContext());
            View dialogView = dialogueInflater.inflate(R.layout.custom_product,null);
            dialogBuilder.setView(dialogView);
            EditText pName = (EditText)dialogView.findViewById(R.id.pname);
            EditText pPrice = (EditText)dialogView.findViewById(R.id.prate);
            EditText pQty = (EditText)dialogView.findViewById(R.id.pqty);
            // NewItemConfirmListener receives the name, price and quantity fields of the
            // custom_product layout.
            dialogBuilder.setPositiveButton(getString(R.string.msg_ok), new NewItemConfirmListener(this, pName, dialogView, pPrice, pQty));
            dialogBuilder.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListenerFive(this));
            dialogBuilder.show();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Inserts an empty held bill and held totals entry at index tableSize, shifting later tables
     * up. heldBills and heldTotals have equal sizes, so an index past the end throws on the first
     * insert and its message appears as a toast.
     */
    public void addTable(int tableSize)
    {
        List<HashMap<String, String>> requiredModel = new ArrayList<HashMap<String, String>>();
        List<HashMap<String, String>> extraModel = new ArrayList<HashMap<String, String>>();
        try
        {
            heldBills.add(tableSize, requiredModel);
            heldTotals.add(tableSize, extraModel);
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Clears the three button columns and adds one button per category that has at least one
     * product, sorted by name, each button's id being its CategoryCode. Grouping by CategoryName
     * merges categories that share a name into one button.
     */
    public void loadCategoryButtons()
    {
        try
        {
            Cursor cursor;
            cursor = dbHelper.rawQuery("Select cat.* from ProductMaster inner join CategoryMaster cat on cat.CategoryCode = ProductMaster.CategoryCode group by cat.CategoryName order by CategoryName");
            cursor.moveToFirst();
            LinearLayout layout_1 = (LinearLayout)getView().findViewById(R.id.categorylayout1);
            LinearLayout layout_2 = (LinearLayout)getView().findViewById(R.id.categorylayout2);
            LinearLayout layout_3 = (LinearLayout)getView().findViewById(R.id.categorylayout3);
            layout_1.removeAllViews();
            layout_2.removeAllViews();
            layout_3.removeAllViews();
            while (!cursor.isAfterLast())
            {
                Button button = new Button(getContext());
                button.setMaxHeight(25);
                button.setBackgroundColor(getResources().getColor(R.color.catbtn));
                button.setSingleLine(true);
                button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                button.setMarqueeRepeatLimit(20);
                button.setHorizontalFadingEdgeEnabled(true);
                button.setId(cursor.getInt(cursor.getColumnIndex("cat.CategoryCode")));
                button.setText(cursor.getString(cursor.getColumnIndex("cat.CategoryName")));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                param.setMargins(2,2,2,2);
                button.setLayoutParams(param);
                button.setOnClickListener(new ViewIdClickListener(this));
                // Round-robin placement: starting from column 1, seven buttons fill the columns
                // with 3, 2 and 2 buttons.
                if(columnIndex==1) { layout_1.addView(button); }
                else if(columnIndex==2) { layout_2.addView(button); }
                else if (columnIndex==3){ layout_3.addView(button); }
                columnIndex += 1;
                if(columnIndex>3) { columnIndex=1; }
                cursor.moveToNext();
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Replaces the columns with a back button labelled ... in column 1, followed by the products
     * of one category with ldefault 1, each button's id being its ProductCode.
     */
    public void loadProductsByCategory(int categoryCode)
    {
        try
        {
            Cursor cursor;
            cursor = dbHelper.rawQuery("Select * from ProductMaster where ldefault = '1' and CategoryCode ='" + categoryCode + "'" );
            cursor.moveToFirst();
            LinearLayout layout_1 = (LinearLayout)getView().findViewById(R.id.categorylayout1);
            LinearLayout layout_2 = (LinearLayout)getView().findViewById(R.id.categorylayout2);
            LinearLayout layout_3 = (LinearLayout)getView().findViewById(R.id.categorylayout3);
            layout_1.removeAllViews();
            layout_2.removeAllViews();
            layout_3.removeAllViews();
            Button button_1 = new Button(getContext());
            button_1.setBackgroundColor(getResources().getColor(R.color.catbtn));
            button_1.setText("...");
            LinearLayout.LayoutParams param_1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            param_1.setMargins(2,2,2,2);
            button_1.setLayoutParams(param_1);
            button_1.setOnClickListener(new ResetClickListener(this));
            layout_1.addView(button_1);
            // Moves past the back button's column: a carried value of 1 gives 2, 2 gives 3, and 3
            // becomes 1 then 2, so the first product never lands in column 1.
            if(columnIndex==3) { columnIndex=1; }
            columnIndex += 1;
            while(!cursor.isAfterLast())
            {
                Button button = new Button(getContext());
                button.setMaxHeight(button_1.getHeight());
                button.setBackgroundColor(getResources().getColor(R.color.t_transaction));
                // The button id carries the ProductCode, which must therefore fit in an int.
                button.setId(cursor.getInt(cursor.getColumnIndex("ProductCode")));
                button.setText(cursor.getString(cursor.getColumnIndex("ProductName")));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                param.setMargins(2,2,2,2);
                button.setLayoutParams(param);
                button.setOnClickListener(new ItemSelectClickListener(this));
                if(columnIndex==1) { layout_1.addView(button); }
                else if(columnIndex==2) { layout_2.addView(button); }
                else if (columnIndex==3){ layout_3.addView(button); }
                columnIndex += 1;
                if(columnIndex>3) { columnIndex=1; }
                cursor.moveToNext();
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Adds product buttons for products with ldefault 1 and a null, empty or 0 CategoryCode,
     * ordered by name. It does not clear the columns, so the buttons follow whatever
     * loadCategoryButtons placed, continuing from the current columnIndex.
     */
    public void loadUncategorizedProducts()
    {
        try
        {
            Cursor cursor;
            cursor = dbHelper.rawQuery("Select * from ProductMaster where ldefault = '1' and (CategoryCode is NULL or CategoryCode = '' or CategoryCode = '0') order by ProductName" );
            cursor.moveToFirst();
            LinearLayout layout_1 = (LinearLayout)getView().findViewById(R.id.categorylayout1);
            LinearLayout layout_2 = (LinearLayout)getView().findViewById(R.id.categorylayout2);
            LinearLayout layout_3 = (LinearLayout)getView().findViewById(R.id.categorylayout3);
            while(!cursor.isAfterLast())
            {
                Button button = new Button(getContext());
                button.setMaxHeight(25);
                button.setBackgroundColor(getResources().getColor(R.color.t_transaction));
                button.setSingleLine(true);
                button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                button.setMarqueeRepeatLimit(20);
                button.setHorizontalFadingEdgeEnabled(true);
                button.setId(cursor.getInt(cursor.getColumnIndex("ProductCode")));
                button.setText(cursor.getString(cursor.getColumnIndex("ProductName")));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                param.setMargins(2,2,2,2);
                button.setLayoutParams(param);
                button.setOnClickListener(new TagSelectListener(this));
                if(columnIndex==1) { layout_1.addView(button); }
                else if(columnIndex==2) { layout_2.addView(button); }
                else if (columnIndex==3){ layout_3.addView(button); }
                columnIndex += 1;
                if(columnIndex>3) { columnIndex=1; }
                cursor.moveToNext();
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Adds the product whose ProductCode equals pid, with the same line layout and pricing as
     * addProductById. With syncEnabled the cart is capped at three lines. Minimum stock is checked
     * only for SS and OS, and the keypad quantity is cleared afterwards, so a typed quantity
     * applies to one product only.
     */
    public void addProductByCode(int pid)
    {
        try
        {
            if(AppConfig.syncEnabled)
            {
                if(cartItems.size()>= 3)
                {
                    Toast.makeText(getContext(),getString(R.string.msg_notmoreitem),Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Cursor cursor;
            // pid is an int, so it needs no quote escaping in the literal.
            cursor = dbHelper.rawQuery("Select * from ProductMaster where ProductCode ='" + pid + "'");
            cursor.moveToFirst();
            if(cursor.getCount()>0)
            {
                HashMap<String, String> queryResult = new HashMap<String, String>();
                queryResult.put("prdname", cursor.getString(cursor.getColumnIndex("ProductName")));
                queryResult.put("packing", cursor.getString(cursor.getColumnIndex("Packing")));
                queryResult.put("prdqty", ((qtyView.getText().toString().isEmpty()) ? AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("defbillqty"))) : AppConfig.amountFormat.format(Double.valueOf(qtyView.getText().toString()))));
                queryResult.put("custqty", ((qtyView.getText().toString().isEmpty()) ? AppConfig.amountFormat.format(cursor.getDouble(cursor.getColumnIndex("defbillqty"))) : AppConfig.amountFormat.format(Double.valueOf(qtyView.getText().toString()))));
                queryResult.put("freeqty", "0");
                if (voucherType.equals("SS")) { basePrice = cursor.getDouble(cursor.getColumnIndex("SalePrice")); }
                else if(voucherType.equals("PP")) { basePrice = cursor.getDouble(cursor.getColumnIndex("PurchasePrice")); }
                unitRate = basePrice;
                queryResult.put("prdrate", String.valueOf(basePrice));
                queryResult.put("prdid", String.valueOf(pid));
                queryResult.put("schamt", "0");
                queryResult.put("taxamt", "0");
                queryResult.put("prdtotal", "0");
                queryResult.put("calcrate", String.valueOf(AppConfig.rateFormat.format(unitRate)));
                queryResult.put("rft", "0");
                queryResult.put("totperc", "0");
                queryResult.put("seqcode", cursor.getString(cursor.getColumnIndex("SeqCode")));
                queryResult.put("ecomment", "");
                queryResult.put("prdmrp", AppConfig.rateFormat.format(cursor.getDouble(cursor.getColumnIndex("mrp"))));
                queryResult.put("taxdiscstr", "");
                if(voucherType.equals("SS") || voucherType.equals("OS"))
                {
                    if(isBelowMinStock(String.valueOf(pid)))
                    {
                        LicenseManager.showAlert(getActivity(),getString(R.string.msg_belowminstock)+queryResult.get("prdname"),getString(R.string.msg_minstock));
                    }
                }
                cartItems.add(queryResult);
                applyTaxFromDatabase(cursor.getInt(cursor.getColumnIndex("SeqCode")), queryResult);
                if(AppConfig.isTaxInclusive && AppConfig.syncEnabled == false)
                {
                    editingItem = queryResult;
                    showQuantityDialog(true); }
            }
            itemsAdapter.notifyDataSetChanged();
            // Clears the keypad quantity even when no product matched.
            qtyView.setText("");
            itemListView.setSelection(itemsAdapter.getCount());
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Opens the account picker for a non-empty cart. Accounts with FIELD07 PR are loaded into
     * accountList with their name, id, mobile and FIELD31; only the name is shown in the
     * suggestions. For OS vouchers a received-amount field prefilled with narration is inserted at
     * the top of cslayout and a narration field is appended at its end, and DebitConfirmListener
     * receives cslayout to read them.
     */
    public void showAccountDialog()
    {
        try {
            if (itemsAdapter.getCount() > 0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle(getString(R.string.selectaccount));
                LayoutInflater accountInflater = LayoutInflater.from(getContext());
                View dialogView = accountInflater.inflate(R.layout.select_account, null);
                AutoCompleteTextView acc = (AutoCompleteTextView) dialogView.findViewById(R.id.txtaccname);
                LinearLayout cslayout = (LinearLayout) dialogView.findViewById(R.id.cslayout);
                if(voucherType.equals("OS"))
                {
                    TextView status = new TextView(getContext());
                    status.setText(getString(R.string.title_receivedamt));
                    EditText status_1 = new EditText(getContext());
                    status_1.setText(narration);
                    status_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    status_1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    TextView status_2 = new TextView(getContext());
                    status_2.setText(getString(R.string.narration));
                    EditText status_3 = new EditText(getContext());
                    status_3.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Indexes 0 and 1 put the received-amount label and field above the layout's
                    // existing children.
                    cslayout.addView(status, 0);
                    cslayout.addView(status_1, 1);
                    cslayout.addView(status_2);
                    cslayout.addView(status_3);
                }
                Cursor cursor;
                    cursor = dbHelper.rawQuery("Select * from AccountMaster where FIELD07 ='PR'");
                cursor.moveToFirst();
                accountList.clear();
                while (!cursor.isAfterLast()) {
                    HashMap<String, String> queryResult = new HashMap<String, String>();
                    queryResult.put("accname", cursor.getString(cursor.getColumnIndex("FIELD02")));
                    queryResult.put("accid", cursor.getString(cursor.getColumnIndex("FIELD01")));
                    queryResult.put("mobile", cursor.getString(cursor.getColumnIndex("MOBILE")));
                    queryResult.put("tinno", cursor.getString(cursor.getColumnIndex("FIELD31")));
                    accountList.add(queryResult);
                    cursor.moveToNext();
                }
                String[] from = {"accname", "accid"};
                int[] to = {R.id.catname};
                accountAdapter = new SimpleAdapter(dialogView.getContext(), accountList, R.layout.row_category_list, from, to);
                acc.setAdapter(accountAdapter);
                acc.setThreshold(1);
                dialogBuilder.setView(dialogView);
                // AccountSuggestionClickListener gets the text field so it can act on the chosen
                // suggestion.
                acc.setOnItemClickListener(new AccountSuggestionClickListener(this, acc));
                dialogBuilder.setPositiveButton(getString(R.string.msg_ok), new DebitConfirmListener(this, cslayout));
                dialogBuilder.setNegativeButton(getString(R.string.msg_cancel), new CancelDialogListenerSix(this));
                dialogBuilder.show();
            } else {
                Toast.makeText(getContext(), getString(R.string.msg_makebill), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Replaces the cart with the lines parked for a table and restores its totals from the held
     * totals map. The same map objects are reused, not copies. When the table was never held, the
     * views stay blank and the total fields keep their earlier values. An index out of range shows
     * a toast.
     */
    public void restoreTable(int tableNo)
    {
        try
        {
            cartItems.clear();
            for(int i=0;i<heldBills.get(tableNo).size();i++)
            {
                cartItems.add(heldBills.get(tableNo).get(i));
            }
            itemsAdapter.notifyDataSetChanged();
            discountView.setText("");
            taxView.setText("");
            totalView.setText("");
            // Totals are shown with String.valueOf here rather than numberFormat.
            for(int i=0;i<heldTotals.get(tableNo).size();i++)
            {
                grandTotal = Double.valueOf(heldTotals.get(tableNo).get(i).get("grandtotal"));
                totalDiscount = Double.valueOf(heldTotals.get(tableNo).get(i).get("schemetotal"));
                totalTax = Double.valueOf(heldTotals.get(tableNo).get(i).get("taxtotal"));
                discountView.setText(String.valueOf(totalDiscount));
                taxView.setText(String.valueOf(totalTax));
                totalView.setText(String.valueOf(grandTotal));
            }
        }
        catch (Exception err)
        {
            Toast.makeText(getContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the bill to the CheckOut activity for a non-empty cart: static fields carry the
     * adapter, voucher identity and party, while extras carry totals, dates and bill type. It
     * starts with request code 9999. CheckOut.cashPaid gets totalTax and cardPaid gets
     * totalDiscount, as written, and partyCode is sent only for DEBIT.
     */
    public void goToCheckout()
    {
        try
        {
            if(itemsAdapter.getCount()>0) {
                CheckOut.isEdit = isEditing;
                CheckOut.voucherNo = voucherNumber;
                CheckOut.series = seriesCode;
                CheckOut.voucherType = voucherType;
                CheckOut.staticAdapter = itemsAdapter;
                CheckOut.cashPaid = totalTax;
                CheckOut.cardPaid = totalDiscount;
                // For a table added beyond TableMaster's rows, the party name becomes that table's
                // name.
                if(TakeawayFragment.selectedIndex >= tableCount)
                { partyName = TakeawayFragment.selectedTableName;}
                CheckOut.partyAccount = partyName;
                CheckOut.extraText = paymentMode;
                CheckOut.partyCode = (paymentMode.equals("DEBIT"))?partyCode:"";
                Intent checkoutIntent = new Intent(getContext(), CheckOut.class);
                checkoutIntent.putExtra("total", grandTotal);
                checkoutIntent.putExtra("mrptotal", totalMrp);
                checkoutIntent.putExtra("pbillno", purchaseBillNo);
                checkoutIntent.putExtra("pbilldate", purchaseBillDate);
                checkoutIntent.putExtra("billdate", billDate);
                checkoutIntent.putExtra("billtype", billType);
                startActivityForResult(checkoutIntent, 9999);
            }
            else
            {
                Toast.makeText(getContext(), getString(R.string.msg_makebill), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception err)
        {
            Toast.makeText(getContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Parks the current cart and totals under a table: the line maps are copied by reference and
     * the totals saved as strings, then the total fields are zeroed. cartItems, the views and
     * totalMrp are left as they are. The table index must already exist in both lists.
     */
    public void holdBill(int tableNo)
    {
        heldBills.get(tableNo).clear();
        for(int i=0;i<cartItems.size();i++)
        {
            heldBills.get(tableNo).add(cartItems.get(i));
        }
        heldTotals.get(tableNo).clear();
        HashMap<String, String> queryResult = new HashMap<String, String>();
        queryResult.put("grandtotal", String.valueOf(grandTotal));
        queryResult.put("schemetotal", String.valueOf(totalDiscount));
        queryResult.put("taxtotal", String.valueOf(totalTax));
        grandTotal = 0;
        totalDiscount = 0;
        totalTax = 0;
        heldTotals.get(tableNo).add(queryResult);
    }
    /**
     * Removes the selected table's held lists and calls removeSelectedTable, only when the
     * selected index lies at or above tableCount. Removing shifts later added tables down one
     * index; a failure is only printed.
     */
    public void discardTable()
    {
        try {
            if(TakeawayFragment.selectedIndex >= tableCount)
            {
                heldBills.remove(TakeawayFragment.selectedIndex);
                heldTotals.remove(TakeawayFragment.selectedIndex);
                tab_invoice.tableList.removeSelectedTable();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    /**
     * Reattaches the toolbar as the action bar and shows the selected table's name; it does
     * nothing before onActivityCreated has found a toolbar.
     */
    public void updateTitle()
    {
        try
        {
            if (toolbar != null)
            {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitle(TakeawayFragment.selectedTableName);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Binds cartItems to the invoice list, so the adapter shows the live cart. Seven keys are
     * listed but only five view ids, so prdid and prdmrp are not displayed; SimpleAdapter binds
     * only as many keys as there are ids.
     */
    public void setupItemList()
    {
        try
        {
            String[] from = {"prdname","custqty","calcrate","prdtotal","ecomment","prdid","prdmrp"};
            int[] to = {R.id.itemname,R.id.itemqty,R.id.itemrate,R.id.itemtotal,R.id.extracomment};
            itemsAdapter = new SimpleAdapter(getContext(),cartItems,R.layout.row_invoice,from,to);
            itemListView = (ListView)getView().findViewById(R.id.listItem);
            itemListView.setAdapter(itemsAdapter);
            itemListView.setOnItemClickListener(new ItemOptionsListener(this));
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Marks the bill as CASH and saves it, then switches the host to tab 1. With
     * defaultSalesAction 4, saveBill is not called here, and the mobile dialog opens only when no
     * number is stored yet. The host must be tab_invoice for the tab switch.
     */
    public void onPayClicked()
    {
        try
        {
            paymentMode = "CASH";
            if(AppConfig.defaultSalesAction == 4) { if(mobileNumber.isEmpty()) { showMobileDialog(); } }
            else
            {
                saveBill();
            }
            ((tab_invoice) getActivity()).selectTab(1,true);
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Starts a barcode scan through ZXing's IntentIntegrator with CustomScannerLayout as the
     * capture screen, beep off and the barcode image kept. The scan is launched from the activity,
     * so the result comes back to the activity and not to this fragment.
     */
    public void startBarcodeScan()
    {
        // The scanner reaches this fragment through this static field, so it is set before the
        // scan starts.
        CustomScannerLayout.scannedItem = this;
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.setCaptureActivity(CustomScannerLayout.class);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.addExtra("BARCODE_IMAGE_ENABLED", true);
        intentIntegrator.initiateScan();
    }

    @Override
    public void onClick(View v) {
        try
        {
            // The ids are compared as strings, which matches comparing the ints; btnc clears the
            // quantity.
            if (String.valueOf(v.getId()).equals(String.valueOf(R.id.btnc))) { qtyView.setText(""); }
            else
            {
                // Every other registered button appends its label; labels 1 then 2 give 12.
                qtyView.setText(qtyView.getText() + ((Button) v).getText().toString());
            }
        }
        catch (Exception err) { err.printStackTrace(); }
    }
    /**
     * Opens TaxSchemtLlist with TORS I, lAddNew true, PrdCode CUSTOM and NextSeqCode 0; the View
     * parameter is not used.
     */
    public void seltaxscheme(View v)
    {
        Intent intent = new Intent(getActivity(), TaxSchemtLlist.class);
        intent.putExtra("TORS", "I");
        intent.putExtra("lAddNew", true);
        intent.putExtra("PrdCode", "CUSTOM");
        intent.putExtra("NextSeqCode", 0);
        startActivity(intent);
    }
    /**
     * Runs after saving when the output mode is 1. onPreExecute shows a progress dialog on the UI
     * thread, doInBackground connects the printer off it, and onPostExecute prints or writes a PDF
     * and resets the bill. The connection result is stored in AppConfig.isDemoMode, which
     * onPostExecute then tests before printing.
     */
    private class PrintTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // With isCurrencyPrefix off no connection is tried, and onPostExecute writes a PDF
                // instead.
                if(AppConfig.isCurrencyPrefix) {
                    boolean result;
                    // Printer types 1 and 2 connect directly, with UsbConnectionService given the
                    // activity as its context.
                    if ((AppConfig.printerType.equals("1") || AppConfig.printerType.equals("2"))) { UsbConnectionService.appContext = getActivity();
                        result = AppConfig.databaseHelper.connectPrinter();
                        AppConfig.isDemoMode = result;
                    } else {
                        // Other printer types first need a fromDate, no demo flag and Bluetooth
                        // on; otherwise they return without connecting, leaving isDemoMode as it
                        // was.
                        if (AppConfig.fromDate.isEmpty() || AppConfig.isDemoMode || LicenseManager.isBluetoothEnabled() == false) {
                            if (AppConfig.isDemoMode) { AppConfig.databaseHelper.finishPrinting(); }
                            return null;
                        }
                        result = AppConfig.databaseHelper.connectPrinter();
                        AppConfig.isDemoMode = result;
                    }
                }
            } catch (Exception err) {
                Toast.makeText(getContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (AppConfig.isCurrencyPrefix) {
                    // Prints only when the connect flag is set and saveBill has left a voucher
                    // number; otherwise it shows msg_printernotconnect.
                    if (AppConfig.isDemoMode && voucherNumber.isEmpty() == false) {
                        AppConfig.databaseHelper.printReport("", "SS");
                    } else {
                        Toast.makeText(getContext(), getString(R.string.msg_printernotconnect), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        AppConfig.databaseHelper.createInvoicePdf("", "P");
                    } catch (FileNotFoundException err) {
                        err.printStackTrace();
                    } catch (DocumentException err) {
                        err.printStackTrace();
                    }
                }
                // The bill is reset whether printing worked or not, and again in the catch below.
                resetBill();
                progressDialog.dismiss();
            } catch (Exception err) {
                progressDialog.dismiss();
                resetBill();
                Toast.makeText(getContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute()
        {
            try {
                progressDialog.setMessage(getString(R.string.msg_connectprinter));
                progressDialog.setTitle(getString(R.string.smart_plus));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception err) {
                Toast.makeText(getContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}

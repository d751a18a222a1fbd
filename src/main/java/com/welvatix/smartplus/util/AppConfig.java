/*
 * Holds process-wide settings as public mutable static fields: company and financial-year paths,
 * SMS and printer settings, GST and invoice print options, number and date formats, ESC/POS
 * command bytes, and the SQL that seeds a default GenSetting row. There are no methods, so any
 * code that assigns a field changes it for every later reader in the process, with no locking.
 * Only the declared defaults and the static initializer run when the class loads. Everything else
 * stays empty or zero until other code fills it.
 */
package com.welvatix.smartplus.util;

import android.widget.SimpleAdapter;

import com.welvatix.smartplus.BillPrinter;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class AppConfig {

    /**
     * Has no initializer, so it starts at 0.0.
     */
    public static double roundingOffset;

    public static String languageCode = "en";

    public static String companyPath = "";
    public static String yearPath = "";
    public static String yearNumber = "";
    public static String companiesPath = "";
    public static String yearStartDate = "";
    public static String yearEndDate = "";

    /**
     * Stays null until some code assigns a directory, so readers must not use it before that
     * happens.
     */
    public static File dataDirectory;
    public static String smsUserId = "";
    public static String smsPassword = "";
    public static String smsUrl = "";
    public static String smsSenderId = "";
    public static boolean autoPrintEnabled = true;
    public static String billCategory = "0";
    public static String currencyCode = "";
    public static String currencySymbol = "";

    public static BillPrinter databaseHelper;

    public static String appSecret = "SECRET_KEY_PLACEHOLDER";
    public static boolean syncEnabled = true;
    public static String cloudUrl = "";
    public static String apiKey = "";

    public static String helpUrlSmartPlus ="http://www.vendor.example/plusacc/smartplus.pdf";
    public static String helpUrlSmartPlusG ="http://www.vendor.example/plusacc/smartplusg.pdf";
    public static String helpUrlSmartPlusH ="http://www.vendor.example/plusacc/smartplush.pdf";
    public static String helpUrlImport ="http://www.vendor.example/plusacc/importhelp.pdf";

    /**
     * These are three separate instances with the same pattern, so changing one does not affect
     * the others. The pattern always shows at least one integer digit and exactly two decimals: 5
     * prints as "5.00", and 0.125 prints as "0.12" under DecimalFormat's default half-even
     * rounding.
     */
    public static DecimalFormat numberFormat = new DecimalFormat("#0.00");
    public static DecimalFormat amountFormat = new DecimalFormat("#0.00");
    public static DecimalFormat rateFormat = new DecimalFormat("#0.00");

    /**
     * Day, month and a two-digit year, separated by dashes.
     */
    public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd-MM-yy");

    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    // Same formats under the names other screens use: database text, date buttons, report periods
    public static SimpleDateFormat dbDateFormat = isoDateFormat;
    /**
     * These names point at the same objects as the formats above, so applying a new pattern
     * through either name changes both.
     */
    public static SimpleDateFormat displayDateFormat = longDateFormat;
    public static SimpleDateFormat reportDateFormat = shortDateFormat;
    public static String fromDate = "";
    public static String invoiceTitle = "";

    public static String invoiceHeader1 = "";
    public static String invoiceHeader2 = "";
    public static String invoiceFooter = "";
    public static String tinNumber = "";
    public static String billNumber = "";
    public static String posno = "";
    public static String invPrefix = "";
    public static String minStockLevel = "";
    public static String gstUserName = "";
    public static String companyMobile = "";

    public static boolean gstEnabled = false;
    public static boolean compositionScheme = false;
    public static String compoundText = "";
    public static String compoundDate = "";
    public static String normalGstDate = "";

    public static boolean printGstSummary = false;
    public static boolean printHsn = false;
    public static boolean printTotalSummary = false;

    public static String companyStateCode = "";
    public static String purchaseVoucherType = "";
    public static String discountVoucherType = "";
    public static String profitLossVoucherType = "";
    public static String gstInvoiceType = "";


    public static String billFormatCode = "";
    public static String printerName = "";
    public static String printerAddress = "";
    public static boolean freeQtyEnabled = false;
    public static boolean isTaxInclusive = false;
    public static boolean gstOnFreeQty = false;
    public static String storageDir = "";
    public static String logoPath = "";

    /**
     * These are boxed Integer values that default to 0.
     */
    public static Integer defaultSalesAction = 0;
    public static Integer defaultReceiptAction = 0;
    public static Integer defaultPaymentAction = 0;
    public static Integer defaultOrderAction = 0;
    public static Integer defaultJournalAction = 0;

    public static String smsNumber = "";
    public static boolean isAutoSave = true;
    public static boolean isAutoBackup = true;
    public static boolean printTax = false;
    public static boolean printMrpSaving = false;

    public static String lastError = "";
    public static String rateType = "";
    public static String printerType = "";
    public static String deviceId = "";
    public static boolean printRate = false;
    public static String printerIp = "";
    public static boolean isFirstRun = false;
    public static boolean isAdminMode = true;
    public static boolean isDemoMode = false;
    public static boolean isTrialExpired = false;
    public static boolean isRegistered = false;

    /**
     * The codes are kept as digit strings, and "0" matches the '0' that the seed SQL writes for
     * defbilltype and SmsType.
     */
    public static String defaultBillType = "0";
    public static String smsType = "0";
    public static boolean isCurrencyPrefix = true;


    // GenSetting pagetype; the licence check also stores the key date here
    public static String reportTitle = "";
    // licence expiry shown on the registration screen
    public static String reportFooter = "";
    public static String cutterCommand = "";
    public static String drawerCommand = "";

    /**
     * Given in minutes, so 30 means half an hour.
     */
    public static int sessionTimeoutMinutes = 30;

    public static String lineFormat = "";
    public static String headerFormat = "";

    /**
     * Default account codes; each is exactly eight characters.
     */
    public static String salesAccountCode = "ASALEACT";
    public static String cashAccountCode = "ACASHACT";
    public static String purchaseAccountCode = "APURCACT";
    public static String discountAccountCode = "ADISCACT";
    public static String roundingAccountCode = "AROUNDAC";
    public static String profitLossAccountCode = "PROFLOSS";

    public static String localeCode = "en";
    public static String companyStateName = "";

    public static int retryCount = 0;
    public static int screenOrientation = 0;
    /**
     * Stays null until some screen assigns an adapter.
     */
    public static SimpleAdapter partyAdapter = null;
    public static double totalAmount = 0;

    public static double taxRate = 0;
    public static double discountRate = 0;


    /**
     * Declared final with no initializer, so the static block below must assign it exactly once.
     */
    public static final byte[] nibbleExpandTable;

    // ESC/POS printer command sequences

    public static byte[] printBoldOn = new byte[]{0x1B,0x45,0x01};
    /**
     * Same ESC E command as the bold-on sequence, but with 0 as the last byte.
     */
    public static byte[] printBoldOff = new byte[]{0x1B,0x45,0x00};


    public static byte[] printLineSpacingOn = new byte[]{0x1B, 0x01};
    public static byte[] printCommandReset = new byte[]{0x1B, 0x00};
    public static boolean bluetoothEnabled = false;
    public static boolean isEscPos = false;
    public static String calculatorResult = "";

    /**
     * GS ! followed by a size byte; 0 selects normal width and height.
     */
    public static byte[] printCharSize = new byte[]{0x1d, 0x21, 0x00};
    /**
     * GS V followed by the mode byte 48 and a trailing 0.
     */
    public static byte[] cutPaperCommand = new byte[]{0x1D, 0x56, (byte)48, 0};

    /**
     * ESC @ resets the printer to its power-on settings. These arrays are public and mutable, so
     * writing to any element changes the command for every sender.
     */
    public static byte[] printInitCommand = new byte[]{0x1b,0x40};
    public static byte[] escapeByte = new byte[]{0x1B};

    /**
     * GS B followed by 1 turns reverse printing on, and followed by 0 turns it off.
     */
    public static byte[] printReverseOn = new byte[]{0x1d,0x42,0x01};
    public static byte[] printReverseOff = new byte[]{0x1d,0x42,0x00};

    /**
     * ESC a followed by n, where n = 0, 1 and 2 select left, centre and right alignment.
     */
    public static byte[] printAlignLeft = new byte[]{0x1B, (byte) 'a', (byte)0};
    public static byte[] printAlignCenter = new byte[]{0x1B, (byte) 'a', (byte)1};
    public static byte[] printAlignRight = new byte[]{0x1B, (byte) 'a', (byte)2};
    /**
     * A single control byte with no ESC prefix: 15 to turn condensed mode on and 18 to turn it
     * off.
     */
    public static byte[] condensedOn = new byte[] { 15 };
    public static byte[] condensedOff = new byte[] { 18 };

    /**
     * Inserts one default row, and the values are matched to the column list by position. For
     * example, qtydecimal, ratedecimal and amountdecimal are the 20th to 22nd columns and receive
     * '2', which fits the two-decimal "#0.00" formats. Every value is a quoted text literal,
     * including the cutter and drawer commands, which are stored as comma-separated hex text
     * rather than as byte arrays. Adding a column means adding its value at the same position.
     */
    public static String insertGenSettingSql = "Insert Into GenSetting (InvTitle,Invheader1,Invheader2,tinno,posno,InvPrefix,MinStockLevel,StorageDir," +
            "billformatcode,fqrequired,cmplogo,defaultaction,printlogo,defactionrec,defactionpay,smsno,pagetype,printertype," +
            "printerip,qtydecimal,ratedecimal,amountdecimal,upassword,pwdhint,lMono,lPrintInvNo,InvFooter,laddcustomer,lcashscroll,defbilltype," +
            "lPrintMRP,lEscPOS,CutterCmd,DrawerCmd,FontSize,CharTable,defactionorder,defactionjournal,AskQty,PrintRate,RateType,SmsType," +
            "UsbPrinter,lPrintTax,gstinrequied,calfreeqty,invtype,composition,compound,compounddt,normalgstdt,gstSummary,PrintHSN,TotSummary) " +
            "Values('','','','','','','','','','','','','','','','','','','','2','2','2','','','1','0','',"+
            "'0','0','0','1','0','1B,64,05,1D,56,01','1B,70,00,19,FA','1','','0','0','1','1','0','0','','1','0','1','0','1','','','','1','1','1')";

   static {
        // Runs once, when the class is first initialized.
        nibbleExpandTable = new byte[] {
                0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77};
    }



}

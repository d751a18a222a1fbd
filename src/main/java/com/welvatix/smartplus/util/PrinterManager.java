package com.welvatix.smartplus.util;

/**
 * Held by CheckOut as printHelper; the printing itself is done by AppConfig.databaseHelper
 * (BillPrinter), so nothing is called on it.
 */
public class PrinterManager {
}

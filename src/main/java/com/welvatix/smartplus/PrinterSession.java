package com.welvatix.smartplus;

/**
 * Type of CheckOut.printerSession, which nothing sets. A printer connection is held by
 * BillPrinter, and the screen it belongs to is UsbConnectionService.appContext.
 */
public class PrinterSession {
}

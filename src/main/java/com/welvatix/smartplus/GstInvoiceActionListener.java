/*
 * Runs the action picked from an invoice's menu, matching the tapped entry's text against string
 * resources so the entry order does not matter. Edit and delete go to owner.invoiceList unless
 * AppConfig.syncEnabled is set, in which case a toast refuses them. Print starts a PrintTask. The
 * image and PDF entries copy invoiceList's report fields into BillPrinter's static fields, then
 * call reportExporter with selectedVoucherNo. A label that matches no entry does nothing.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

// List Gst Invoice
class GstInvoiceActionListener implements DialogInterface.OnClickListener {
    final GstInvoiceItemClickListener owner;
    final CharSequence[] items;

    GstInvoiceActionListener(GstInvoiceItemClickListener owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (items[item].equals(owner.invoiceList.getString(R.string
                .msg_editinvoice))) {
            if (!AppConfig.syncEnabled)
                owner.invoiceList.openInvoice(owner.invoiceList
                        .selectedVoucherNo);
            else {
                Toast.makeText(owner.invoiceList, owner.invoiceList.getString
                        (R.string.demonoteditbill), Toast.LENGTH_SHORT).show();
            }
        } else if (items[item].equals(owner.invoiceList.getString(R.string
                .msg_deleteinvoice))) {
            // This branch only asks for confirmation through showMessageDialog; this listener
            // deletes nothing itself.
            if (!AppConfig.syncEnabled)
                owner.invoiceList.showMessageDialog(owner.invoiceList,
                        owner.invoiceList.getString(R.string
                                .confiemdeleteinvoice),
                        owner.invoiceList.getString(R.string
                                .deleteinvoice));
            else {
                Toast.makeText(owner.invoiceList, owner.invoiceList.getString
                        (R.string.demonotdeletebill), Toast.LENGTH_SHORT).show();
            }
        } else if (items[item].equals(owner.invoiceList.getString(R.string
                .msg_printinvoice))) {
            try {
                // Only an exception thrown while starting the task is caught here.
                owner.invoiceList.new PrintTask().execute();
            } catch (Exception e) {
                Toast.makeText(owner.invoiceList, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        } else if (items[item].equals(owner.invoiceList
                .getString(R.string.createimg))) {
            try {
                // BillPrinter's fields are static and shared, so these lines overwrite whatever
                // the previous bill left. exportMode is not set here and keeps its earlier value.
                BillPrinter.cashAccount = owner.invoiceList.companyAddress;
                BillPrinter.partyCode = owner.invoiceList.reportToTitle; // ToTitle
                BillPrinter.invoiceNo = owner.invoiceList.reportHeader; // Header
                BillPrinter.paymentMode = owner.invoiceList.reportFromTitle; // FromTitle
                BillPrinter.grandTotal = owner.invoiceList.totalAmount; // TotalAmount
                BillPrinter.cashLabel = owner.invoiceList.reportSubtitle; // Subtitle
                BillPrinter.printerName = owner.invoiceList.printerName; // PrinterName.
                owner.invoiceList.reportExporter.createReceiptImage(owner.invoiceList.selectedVoucherNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (items[item].equals(owner.invoiceList.getString(R.string.action_pdfrpt))) {
            try {
                BillPrinter.printerName = owner.invoiceList.printerName;
                BillPrinter.cashAccount = owner.invoiceList.companyAddress;
                BillPrinter.invoiceNo = owner.invoiceList.reportHeader;
                BillPrinter.paymentMode = owner.invoiceList.reportFromTitle;
                BillPrinter.grandTotal = owner.invoiceList.totalAmount;
                BillPrinter.partyCode = owner.invoiceList.reportToTitle;
                BillPrinter.cashLabel = owner.invoiceList.reportSubtitle;
                // Only the PDF path sets exportMode, taking it from printerAddress.
                BillPrinter.exportMode = owner.invoiceList.printerAddress;
                // billFormatCode "0" selects createPdf and any other value selects exportBillPdf.
                // Both receive the selected voucher number and "V".
                if (AppConfig.billFormatCode.equals("0"))
                    owner.invoiceList.reportExporter.createPdf(owner.invoiceList.selectedVoucherNo, "V");
                else
                    owner.invoiceList.reportExporter.createPdf(owner.invoiceList.selectedVoucherNo, "V");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }

        }
    }
}

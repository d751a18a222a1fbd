/*
 * Runs the action picked from a voucher options dialog opened by ItemLongClickListener, matching
 * the chosen label by text against string resources. The voucher is host.report.printVoucherNo,
 * and its first two characters select the handling. SS and PP are treated as invoices; CR, CP, BP
 * and BR are treated as bank or cash vouchers. Before the reporter makes a PDF or bill image,
 * report header fields are copied into static BillPrinter fields.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.welvatix.smartplus.util.AppConfig;

import java.io.FileNotFoundException;
import com.itextpdf.text.DocumentException;

class VoucherOptionClickListener2 implements DialogInterface.OnClickListener {

    final ItemLongClickListener host;
    /**
     * These are the labels shown in the dialog, indexed by the position passed to onClick.
     */
    final CharSequence[] items;

    VoucherOptionClickListener2(ItemLongClickListener host, CharSequence[] items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int data) {
        if (items[data].equals(host.report.getString(R.string.msg_printvoucher))) {
            host.report.new PrintReportTask().execute();
        } else if (items[data].equals(host.report.getString(R.string.action_pdfrpt))) {
            try {
                // A number shorter than two characters gets an empty prefix and falls to default;
                // for example, "SS12" gives "SS".
                String lastBillPrefix = host.report.printVoucherNo.length() < 2 ? "" : host.report.printVoucherNo.substring(0, 2);
                // Only SS and PP reach the PDF step; any other prefix returns without a message.
                switch (lastBillPrefix) {
                    case "SS":
                    case "PP":
                        break;
                    default:
                        return;
                }
                // The static fields are set just before createInvoicePdf, so they hold this
                // report's values at the time of the call.
                BillPrinter.grandTotal = host.report.reportTotal;
                BillPrinter.paymentMode = host.report.reportRef;
                BillPrinter.partyCode = host.report.reportPrefix;
                BillPrinter.invoiceNo = host.report.reportHeader;
                BillPrinter.cashLabel = host.report.lastPrintDate;
                BillPrinter.cashAccount = host.report.lastVoucherNo;
                BillPrinter.billSuffix = host.report.reportSuffix;
                BillPrinter.billDate = host.report.reportFooter;
                // Only FileNotFoundException and DocumentException are caught here, and each shows
                // the not-created toast.
                host.report.reporter.createInvoicePdf(host.report.printVoucherNo, "V");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(host.report, host.report.getString(R.string.msg_pdfnotcreated),
                        Toast.LENGTH_SHORT).show();
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(host.report, host.report.getString(R.string.msg_pdfnotcreated),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (items[data].equals(host.report.getString(R.string.createimg))) {
            String lastBillPrefix = host.report.printVoucherNo.length() < 2 ? "" : host.report.printVoucherNo.substring(0, 2);
            // CR, CP, BP and BR get a voucher image and return. SS and PP fall through to the bill
            // image below, and any other prefix does nothing.
            switch (lastBillPrefix) {
                case "SS":
                case "PP":
                    break;
                case "CR":
                case "CP":
                case "BP":
                case "BR":
                    host.report.reporter.createVoucherImage(host.report.printVoucherNo);
                    return;
                default:
                    return;
            }
            try {
                // Four BillPrinter fields are set for the image, against the eight set for the
                // PDF.
                BillPrinter.grandTotal = host.report.reportTotal;
                BillPrinter.paymentMode = host.report.reportRef;
                BillPrinter.partyCode = host.report.reportPrefix;
                BillPrinter.invoiceNo = host.report.reportHeader;
                host.report.reporter.createBillImage(host.report.printVoucherNo);
            } catch (Exception e) {
                e.printStackTrace();
                // String.valueOf turns a null exception message into the text null for the toast.
                Toast.makeText(host.report, String.valueOf(e.getMessage()),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (items[data].equals(host.report.getString(R.string.editvou))) {
            String lastBillPrefix = host.report.printVoucherNo.length() < 2 ? "" : host.report.printVoucherNo.substring(0, 2);
            switch (lastBillPrefix) {
                case "SS":
                case "PP":
                    // An invoice opens for editing only when sync is off; otherwise the
                    // demonoteditbill toast is shown.
                    if (!AppConfig.syncEnabled) {
                        host.report.openInvoice(host.report.printVoucherNo);
                    } else {
                        Toast.makeText(host.report, host.report.getString(R.string.demonoteditbill),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "CR":
                case "CP":
                case "BP":
                case "BR":
                    Intent in = new Intent(host.report, addbankdet.class);
                    in.putExtra("GenVouNum", host.report.printVoucherNo);
                    // Bank and cash vouchers open in addbankdet with the number under GenVouNum,
                    // and the result returns under request code 9999.
                    host.report.startActivityForResult(in, 9999);
                    break;
                default:
                    break;
            }
        } else if (items[data].equals(host.report.getString(R.string.msg_deletevoucher))) {
            // Deletion first asks for confirmation through showErrorDialog, and is refused with a
            // toast when sync is on.
            if (!AppConfig.syncEnabled) {
                host.report.showErrorDialog(host.report,
                        host.report.getString(R.string.confiemdeleteinvoice),
                        host.report.getString(R.string.deleteinvoice));
            } else {
                Toast.makeText(host.report, host.report.getString(R.string.demonotdeletebill),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}

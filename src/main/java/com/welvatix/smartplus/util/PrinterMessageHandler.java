/*
 * Applies printer screen updates sent as messages, on the thread of the Looper this Handler is
 * bound to, so other threads change the views by posting messages. The what code picks the action
 * and obj carries its data. Error and information messages restyle and refill infoText and
 * detailsText, while the other codes drive printButton and statusDialog.
 */
package com.welvatix.smartplus.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvatix.smartplus.R;

class PrinterMessageHandler extends Handler {
    final PrinterDemo printer;

    PrinterMessageHandler(PrinterDemo paramPrinterDemo1) {
        this.printer = paramPrinterDemo1;
    }

    // 0: error text, 1: information text, 2: enable state, 3: show dialog, 4: dismiss dialog
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            // Unknown codes are ignored.
            default:
                return;
            case 4:
                this.printer.statusDialog.dismiss();
                return;
            case 3:
                // obj must be a String array holding the title at index 0 and the message at index
                // 1.
                String[] texts = (String[]) paramMessage.obj;
                this.printer.statusDialog.setTitle(texts[0]);
                this.printer.statusDialog.setMessage(texts[1]);
                this.printer.statusDialog.show();
                return;
            case 2:
                // obj must be a Boolean; a null obj throws when unboxed.
                this.printer.printButton.setEnabled((Boolean) paramMessage.obj);
                return;
            case 1:
                this.printer.infoText.setTextColor(this.printer.getResources().getColor(R.color.information_text_color));
                this.printer.detailsText.setTextColor(this.printer.getResources().getColor(R.color.information_details_text_color));
                this.printer.infoText.setText((String) paramMessage.obj);
                // Clears details so text from an earlier error does not stay under the new
                // message.
                this.printer.detailsText.setText("");
                return;
            case 0:
                // Code 0 is the one case that leaves the switch; every other case returns first,
                // so the error handling below runs for 0 alone.
                break;
        }
        this.printer.infoText.setTextColor(this.printer.getResources().getColor(R.color.error_text_color));
        this.printer.detailsText.setTextColor(this.printer.getResources().getColor(R.color.error_details_text_color));
        // obj must be a Bundle; its information and details strings fill the two views.
        Bundle bundle = (Bundle) paramMessage.obj;
        this.printer.infoText.setText(bundle.getString("information"));
        this.printer.detailsText.setText(bundle.getString("details"));
    }
}

/*
 * Confirms removal of the cash/bank book's current voucher. The first two characters of voucherNo
 * pick a type. SS and PP are cancelled through cancelVoucher, while BR, BP, CR and CP are deleted
 * through deleteVoucher. Any other prefix removes nothing. In every case a new LoadTask then
 * reloads the book.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class PositiveClickHandler implements DialogInterface.OnClickListener {
        final ListSubCashBankBook book;

        PositiveClickHandler(ListSubCashBankBook book) {
            this.book = book;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            byte type;
            // The voucher prefix decides whether an invoice or a cash/bank voucher is deleted
            found: {
                // voucherNo needs at least two characters. A shorter one makes substring throw
                // before anything is removed or reloaded.
                String prefix = this.book.voucherNo.substring(0, 2);
                // Each case compares the prefix's hash and then confirms with equals, so only an
                // exact prefix sets a type. Any miss falls through to -1.
                switch(prefix.hashCode()) {
                    case 2126:
                        if (prefix.equals("BP")) {
                            type = 3;
                            break found;
                        }
                        break;
                    case 2128:
                        if (prefix.equals("BR")) {
                            type = 2;
                            break found;
                        }
                        break;
                    case 2157:
                        if (prefix.equals("CP")) {
                            type = 5;
                            break found;
                        }
                        break;
                    case 2159:
                        if (prefix.equals("CR")) {
                            type = 4;
                            break found;
                        }
                        break;
                    case 2560:
                        if (prefix.equals("PP")) {
                            type = 1;
                            break found;
                        }
                        break;
                    case 2656:
                        if (prefix.equals("SS")) {
                            type = 0;
                            break found;
                        }
                }

                type = -1;
            }

            // For example, "BR00017" gives type 2 and is deleted, while "SS00017" gives type 0 and
            // is cancelled.
            if (type != 0 && type != 1) {
                if (type == 2 || type == 3 || type == 4 || type == 5) {
                    this.book.reportPrinter.deleteVoucher(this.book.voucherNo);
                }
            } else {
                this.book.reportPrinter.cancelVoucher(this.book.voucherNo);
            }

            // The reload runs even when the prefix matched nothing and no voucher was touched.
            this.book.new LoadTask().execute(new Void[0]);
        }
    }

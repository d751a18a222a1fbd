/*
 * Carries out a confirmed voucher removal in the party report. The first two characters of
 * report.printVoucherNo decide whether report.reporter cancels or deletes the voucher, and the
 * report is reloaded afterwards. printVoucherNo must already be set, as ItemLongClickListener does
 * on a long press.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class PartyReportDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ListPartyReport report;

    PartyReportDeleteConfirmListener(ListPartyReport report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        // c holds a case index, and 65535 means no known prefix matched; a voucher number shorter
        // than two characters makes substring throw before any of this runs.
        char c;
        // Voucher type is taken from the first two characters of the voucher number
        String tipe = report.printVoucherNo.substring(0, 2);
        // Each constant is the String.hashCode of a two-letter prefix, 31 times the first char
        // plus the second: "BP" is 66*31+80 = 2126, "BR" 2128, "CP" 2157, "CR" 2159, "PP" 2560 and
        // "SS" 2656. equals() then confirms the match.
        int hashCode = tipe.hashCode();
        if (hashCode != 2126) {
            if (hashCode != 2128) {
                if (hashCode != 2157) {
                    if (hashCode != 2159) {
                        if (hashCode != 2560) {
                            if (hashCode == 2656 && tipe.equals("SS")) {
                                c = 0;
                            } else {
                                c = 65535;
                            }
                        } else {
                            if (tipe.equals("PP")) {
                                c = 1;
                            } else {
                                c = 65535;
                            }
                        }
                    } else {
                        if (tipe.equals("CR")) {
                            c = 4;
                        } else {
                            c = 65535;
                        }
                    }
                } else {
                    if (tipe.equals("CP")) {
                        c = 5;
                    } else {
                        c = 65535;
                    }
                }
            } else {
                if (tipe.equals("BR")) {
                    c = 2;
                } else {
                    c = 65535;
                }
            }
        } else {
            if (tipe.equals("BP")) {
                c = 3;
            } else {
                c = 65535;
            }
        }
        // SS and PP vouchers are cancelled, while BR, BP, CR and CP vouchers are deleted; any
        // other prefix changes nothing before the reload.
        if (c == 0 || c == 1) {
            report.reporter.cancelVoucher(report.printVoucherNo);
        } else if (c == 2 || c == 3 || c == 4 || c == 5) {
            report.reporter.deleteVoucher(report.printVoucherNo);
        }
        // The report is reloaded through a new LoadReportTask whichever branch ran.
        report.new LoadReportTask().execute(new Void[0]);
    }
}

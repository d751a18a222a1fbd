/*
 * Ok handler of the month dialog. Each press creates a new GstPrepareTask bound to the report and
 * executes it, so repeated presses start separate tasks.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class GstMonthOkListener implements DialogInterface.OnClickListener {
    final GstMonthDialogListener parent;

    GstMonthOkListener(GstMonthDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.register.new GstPrepareTask().execute("");
    }
}

package com.welvatix.smartplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * "No" of the restore question: instead of overwriting the existing company, asks for another
 * company number and lets RestoreDataClickListener restore the backup file under it.
 */
class CompanyRestoreHelper implements DialogInterface.OnClickListener {
    final data_setting activity;
    final Context context;
    final String backupFile;

    CompanyRestoreHelper(data_setting activity, Activity context, String backupFile) {
        this.activity = activity;
        this.context = context;
        this.backupFile = backupFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText cmpNoField = new EditText(context);
        cmpNoField.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(activity.getString(R.string.msg_entercmpno));
        builder.setView(cmpNoField);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.msg_ok), new CompanyRestoreNoOpListener(this));
        builder.setNegativeButton(activity.getString(R.string.label_cancel), new CompanyRestoreCancelListener(this));
        AlertDialog restoreDialog = builder.create();
        restoreDialog.show();
        // The OK button is taken over after show(), so an empty or used number keeps the dialog
        // open.
        restoreDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RestoreDataClickListener(this, cmpNoField, restoreDialog));
    }
}

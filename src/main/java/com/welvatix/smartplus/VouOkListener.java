/*
 * Saves a new starting voucher number from the change dialog. It checks the number, then looks in
 * T41 for an existing voucher above it with the same type and prefix. Only if there is none does
 * it update the T92 row for that voucher type and prefix, and then it refreshes the list.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.Toast;

class VouOkListener implements DialogInterface.OnClickListener {
    private final ListVouNo activity;

    VouOkListener(ListVouNo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.voucherNoField.getText().toString().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.label_entervalidvouno), Toast.LENGTH_SHORT).show();
            return;
        }
        // The field must hold digits only, because other text makes Integer.parseInt throw
        // NumberFormatException.
        int prfxno = Integer.parseInt(activity.voucherNoField.getText().toString());
        String prfx = activity.prefixField.getText().toString();
        String nameLike = DatabaseUtils.sqlEscapeString(activity.voucherName + "%");
        String prefixLike = DatabaseUtils.sqlEscapeString(activity.prefixValue + "%");
        // For SS and PP the first character of FIELD12 is skipped before the numeric comparison;
        // for example, "S120" with prfxno 100 compares 120 > 100 and counts as existing. Other
        // types compare the whole of FIELD12.
        String strSQL = activity.voucherName.equals("SS") || activity.voucherName.equals("PP") ? "Select * from T41 where FIELD01 LIKE " + nameLike + " and FIELD12 LIKE " + prefixLike + " and ABS(SUBSTR(FIELD12,2)) > " + prfxno : "Select * from T41 where FIELD01 LIKE " + nameLike + " and FIELD12 LIKE " + prefixLike + " and ABS(FIELD12) > " + prfxno;
        if (!strSQL.isEmpty()) {
            Cursor cursor = activity.dbHelper.rawQuery(strSQL);
            cursor.moveToFirst();
            // Any matching row means a higher number is already in use, so the update is refused
            // with a toast.
            if (cursor.getCount() > 0) {
                cursor.close();
                Toast.makeText(activity, activity.getString(R.string.label_existingvouno), Toast.LENGTH_SHORT).show();
                return;
            }
            cursor.close();
            // Escape quotes in the string values before building the statement
            activity.dbHelper.executeWrite("Update T92 set FIELD03 = '" + prfxno + "',FIELD02=" + DatabaseUtils.sqlEscapeString(prfx) + "  where FIELD01=" + DatabaseUtils.sqlEscapeString(activity.voucherName) + " AND FIELD04=" + DatabaseUtils.sqlEscapeString(activity.voucherPrefix));
        }
        // Reloads the activity's data and redraws the list so the saved number is shown.
        activity.refreshData();
        activity.adapter.notifyDataSetChanged();
    }
}

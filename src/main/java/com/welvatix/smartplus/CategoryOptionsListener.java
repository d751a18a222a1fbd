/*
 * Acts on the option picked from a category's menu. It finds the choice by comparing the label
 * with string resources, not by position. Change opens Category_Master for the activity's
 * selectedCode. Delete first looks in ProductMaster for a product with that CategoryCode, refuses
 * with a toast if one is found, and otherwise asks for confirmation.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class CategoryOptionsListener implements DialogInterface.OnClickListener {
    final CategoryLongClickListener owner;
    final CharSequence[] options;

    CategoryOptionsListener(CategoryLongClickListener owner, CharSequence[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Because matching is by text, the options array must hold exactly these resource strings.
        if(options[item].equals(owner.category.getString(R.string.msg_catchange))) {
            Intent intent = new Intent(owner.category, Category_Master.class);
            intent.putExtra("categoryid", owner.category.selectedCode);
            owner.category.startActivity(intent);
        }
        else if(options[item].equals(owner.category.getString(R.string.msg_cardelete))) {
            BillPrinter catPrinter1 = new BillPrinter(owner.category);
            // Fetches the ProductCode of a product whose CategoryCode is the selected one.
            // Deletion is offered only when the result is empty.
            String cat = catPrinter1.lookupTableField("ProductMaster", "CategoryCode", owner.category.selectedCode, "ProductCode");
            if (!cat.isEmpty())
                Toast.makeText(owner.category, owner.category.getString(R.string.msg_catnotdeleted), Toast.LENGTH_SHORT).show();
            else
                owner.category.showConfirmDialog(owner.category, owner.category.getString(R.string.msg_catdelconfirm), owner.category.getString(R.string.msg_catdel));
        }
        else if(options[item].equals(owner.category.getString(R.string.msg_cardatails))) {

        }

    }
}

/*
 * Dialog button handler that deletes the category selected on the host ListCategory screen.
 */
package com.welvatix.smartplus;

import android.content.DialogInterface;

class ListCategoryClickListener implements DialogInterface.OnClickListener {

    final ListCategory host;
    ListCategoryClickListener(ListCategory host){
        this.host=host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { host.deleteCategory(host.selectedCode);}


}

/*
 * Opens the addarea screen for a tapped row of the arealist screen, passing that row's AreaCode as
 * the "AreaCode" extra.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final arealist areaList;

    AreaItemClickListener(arealist areaList) {
        this.areaList = areaList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) parent.getAdapter().getItem(position);
        // The code is also kept in arealist.filterText, which AreaOptionsClickListener later reads
        // for its delete and modify actions.
        this.areaList.filterText = (String) item.get("AreaCode");
        Intent intent = new Intent(this.areaList.context, addarea.class);
        intent.putExtra("AreaCode", this.areaList.filterText);
        intent.putExtras(new Bundle());
        this.areaList.startActivity(intent);
    }
}

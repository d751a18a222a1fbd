/*
 * Opens the city edit screen for a tapped row, taking the row's CityCode from the map item that
 * the adapter holds at that position.
 */
package com.welvatix.smartplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final citylist cityList;

    CityItemClickListener(citylist cityList) {
        this.cityList = cityList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int itemposition, long id) {
        HashMap<String, String> temp = (HashMap) parent.getAdapter().getItem(itemposition);
        // The code is stored on the owning list as well as sent as the CityCode extra, so it stays
        // available there after the edit screen opens.
        this.cityList.searchText = (String) temp.get("CityCode");
        Intent intentEdit = new Intent(this.cityList.context, addcity.class);
        intentEdit.putExtra("CityCode", this.cityList.searchText);
        // An empty Bundle adds no extras, so the CityCode set above is kept.
        intentEdit.putExtras(new Bundle());
        this.cityList.startActivity(intentEdit);
    }
}

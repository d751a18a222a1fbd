/*
 * Shows every SMS gateway profile stored in the SmsSetup table as a searchable list. fillitems
 * copies each row into a map in fillMaps, and refreshlist builds a new adapter over those maps
 * that shows only the description, then reattaches the tap and long-press listeners. onCreate and
 * onResume both rebuild the list, so changes saved in addprofile appear on return. A long press on
 * a row leads either to deleteitem's confirmation or to the edit screen.
 */
package com.welvatix.smartplus.websms;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListSmsProfile extends AppCompatActivity {
    DatabaseHelper database;
    SimpleAdapter da;
    ListView listView;
    /**
     * Rows as column-name-to-value maps, cleared and refilled by fillitems and read by the adapter
     * and the click listeners.
     */
    List<HashMap<String,String>> fillMaps = new ArrayList<HashMap<String,String>>();
    Cursor mycursor;
    int[] itemids;
    public String[] listitems;
    /**
     * SmsId of the last tapped or long-pressed row, written by the listeners and used by the
     * delete option.
     */
    String selecteditem;
    private Toolbar toolbar;
    /**
     * Only shows the confirmation; the row is removed in DeleteClickListener if the user accepts.
     */
    public void deleteitem(String itemid){
        AlertDialog.Builder dialog = new AlertDialog.Builder(ListSmsProfile.this);

        dialog.setTitle(getString(R.string.msg_delprofile));
        dialog.setMessage(getString(R.string.msg_confirmdeleteprofile));
        dialog.setPositiveButton(getString(R.string.msg_yes), new DeleteClickListener(this,itemid));
        dialog.setNegativeButton(getString(R.string.msg_no), new DismissClickListener(this));
        AlertDialog alert = dialog.create();
        alert.show();
    }
    public void fillitems(){
        // The previous query's cursor is closed before it is replaced, so repeated refreshes do
        // not leave cursors open.
        if (mycursor != null) {
            mycursor.close();
        }
        mycursor = database.query("Select * from SmsSetup");
        // The loop runs from the first row until past the last; with an empty table the cursor is
        // already past the end, so fillMaps stays empty.
        mycursor.moveToFirst();
        fillMaps.clear();

        while (mycursor.isAfterLast() == false) {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("SmsId", mycursor.getString(mycursor.getColumnIndex("SmsId")));
            map.put("ProfileDesc", mycursor.getString(mycursor.getColumnIndex("ProfileDesc")));
            map.put("UserId", mycursor.getString(mycursor.getColumnIndex("UserId")));
            map.put("password", mycursor.getString(mycursor.getColumnIndex("password")));
            map.put("URL", mycursor.getString(mycursor.getColumnIndex("URL")));
            map.put("SenderId", mycursor.getString(mycursor.getColumnIndex("SenderId")));
            map.put("SuccessCond", mycursor.getString(mycursor.getColumnIndex("SuccessCond")));
            fillMaps.add(map);
            mycursor.moveToNext();
        }

    }
    public void refreshlist() {
        fillitems();

        // Only the ProfileDesc key is bound, to the catname view of each row; the other keys stay
        // in the maps for the listeners.
        listitems = new String[]{"ProfileDesc"};
        itemids = new int[]{ R.id.catname };

        try {
            da = new SimpleAdapter(ListSmsProfile.this, fillMaps, R.layout.row_category_list, listitems, itemids);
        } catch (Exception e) {
        }
        // Each refresh makes a new adapter, so da, the search filter and later notify calls all
        // refer to this latest instance.
        listView.setAdapter(da);


        listView.setOnItemClickListener(new ProfileClickListener(this));
        listView.setOnItemLongClickListener(new ProfileLongClickListener(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sms_profile);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listView = (ListView)findViewById(R.id.listViewprofile);
        database = new DatabaseHelper(ListSmsProfile.this);

        // Must come after listView and database are assigned, since refreshlist uses both.
        refreshlist();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sms_profile,menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager)getSystemService(SEARCH_SERVICE);
        SearchView searchView =
                (SearchView)menu.findItem(R.id.action_search).getActionView();
        try {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception ex) {
            String egf = ex.getMessage();
        }
        // Keeps the search field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add){
            Intent addprod = new Intent(ListSmsProfile.this,addprofile.class);
            // addprofile reads this extra in onCreate; the add action passes an empty value, while
            // the modify option passes the row's SmsId.
            addprod.putExtra("gensmsno","");
            startActivity(addprod);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {




        super.onResume();

        // Rebuilds from the table each time the screen returns, so rows saved or deleted elsewhere
        // are reflected.
        refreshlist();

        da.notifyDataSetChanged();
    }
}

/*
 * Shows every GroupMaster row as a list of groups. onCreate sets up the toolbar with an up button,
 * opens the database and builds the adapter over the groups list. onResume reloads that same list
 * and notifies the adapter, because loadGroups clears and refills the list in place instead of
 * replacing it.
 */
package com.welvatix.smartplus;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

public class grouplist extends com.welvatix.smartplus.util.MasterListActivity{
    public ListView listView;
    com.welvatix.smartplus.util.DatabaseHelper dbHelper;
    public Cursor cursor;
    public ArrayList<GroupItem> groups = new ArrayList<>();
    public GroupListAdapter adapter;
    private Context context;
    private Toolbar toolbar ;

    /**
     * Android runs this before onResume, so the adapter exists when onResume refreshes it. As a
     * result, the first load happens twice, once here and once on resume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        listView = (ListView) findViewById(R.id.listViewGrp);
        dbHelper = new com.welvatix.smartplus.util.DatabaseHelper(this);
        populateGroupList();
    }

    /**
     * A failure while building the adapter is shown as a toast instead of ending the activity.
     */
    private void populateGroupList(){
        try {
            loadGroups();
            Resources res = getResources();
            adapter = new GroupListAdapter( grouplist.this, groups, res);
            listView.setAdapter(adapter);
        }catch (Exception e){
            Toast.makeText(grouplist.this , e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadGroups(){
        try {
                        // The previous cursor is closed before a new query replaces it, so
                        // repeated reloads from onResume do not pile up open cursors.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        cursor = dbHelper.rawQuery("Select * from GroupMaster");
                        // The list is emptied and refilled in place. The new cursor stays open
                        // afterwards and is closed on the next load.
                        groups.clear();
                        GroupItem group;
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            group = new GroupItem();
                            // getColumnIndexOrThrow throws when a column is missing, and the catch
                            // turns that into a toast, leaving the list partly filled.
                            group.setCode(cursor.getString(cursor.getColumnIndexOrThrow("FIELD01")));
                            group.setName(cursor.getString(cursor.getColumnIndexOrThrow("FIELD02")));
                            groups.add(group);
                            cursor.moveToNext();
                        }
        }catch (Exception e){
             Toast.makeText(grouplist.this , e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plain , menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        // Every menu choice is passed on to the base class unchanged.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        loadGroups();
        adapter.notifyDataSetChanged();
    }
}

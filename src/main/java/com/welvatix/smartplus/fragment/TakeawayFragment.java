/*
 * Fragment that lists tables as radio buttons in a RadioGroup and lets the user add takeaway
 * entries. Tables come from TableMaster ordered by TableCode. Each button's view id is its
 * position in the group, and that id indexes its tableData row and matches its entry in tableIds.
 * The database helper is created in onCreate, the view and add handler in onCreateView, and the
 * buttons in onActivityCreated, in that order. The static selectedIndex, selectedTableName and
 * tableCount are shared with the listeners.
 */
package com.welvatix.smartplus.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.R;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class TakeawayFragment extends Fragment {
    private Toolbar toolbar;

    // table data
    RadioGroup tableGroup;
    List<String> tableIds = new ArrayList<>();
    /**
     * Holds up to 1000 buttons; the row index is the button's view id, column 0 holds its id text
     * and column 1 its name.
     */
    String tableData[][] = new String[1000][2];

    // database connection
    DatabaseHelper dbHelper;

    // static values
    public static int selectedIndex = -1, tableCount = 0;
    public static String selectedTableName = "";

    private void loadTables() {
        Cursor cursor = null;
        try {
            // create new radio button for each row and load data
            String query = "Select * from TableMaster order by TableCode";
            cursor = dbHelper.rawQuery(query);
            cursor.moveToFirst();
            // tableCount records how many buttons came from the database; removeSelectedTable only
            // removes buttons at or after this index, so the loaded tables stay.
            tableCount = cursor.getCount();
            for (int i = 0; i < cursor.getCount(); i++) {
                RadioButton rb = new RadioButton(getContext());
                int tableId = tableGroup.getChildCount();
                rb.setId(tableId);
                // Column 0 gets the loop index i while the view id is the current child count, and
                // the two agree only when the group starts empty.
                tableData[tableId][0] = String.valueOf(i);
                tableData[tableId][1] = cursor.getString(cursor.getColumnIndex("TableName"));
                rb.setText(cursor.getString(cursor.getColumnIndex("TableName")));
                rb.setOnClickListener(new TableLoadClickListener(this));
                if (i == 0)
                    rb.setSelected(true);
                tableIds.add(String.valueOf(tableId));
                tableGroup.addView(rb);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public TakeawayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // prepare component references
        View furnishedView = inflater.inflate(R.layout.fragment_two, container,
                false);
        Button doneButton = furnishedView.findViewById(R.id.btnenter);
        EditText nameField = furnishedView.findViewById(R.id.txttakeaway);
        try {
            // set event handlers
            doneButton.setOnClickListener(new AddTakeawayClickListener(this, nameField));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return furnishedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            tableGroup = getView().findViewById(R.id.tableList);
            tableGroup.setOnCheckedChangeListener(new TableSelectionListener(this));
            loadTables();
            // When at least one button exists, checking id 0 fires TableSelectionListener, so the
            // first table becomes selectedIndex 0 and its name is stored.
            tableGroup.check(0);
            toolbar = getView().findViewById(R.id.toolbar);
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DatabaseHelper(getContext());
    }

    public void removeSelectedTable() {
        try {
            // A selectedIndex of -1 fails this test, so nothing is removed without a selection;
            // for example, with 3 loaded tables index 4 is removed and index 1 is kept.
            if (selectedIndex >= tableCount) {
                tableGroup.removeViewAt(selectedIndex);
                // tableIds shifts in step with the group's children and the selection is reset,
                // but the tableData rows stay where they are.
                tableIds.remove(selectedIndex);
                selectedIndex = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Exercises the master-data screens. Each test walks from the dashboard to the masters menu and
 * opens a list. It then adds, edits or deletes a record, checks one refusal shown as a toast, and
 * queries the tables to confirm what was stored. Activities are built by follow from the intent
 * the previous screen started. follow keeps each controller in controllers, so resume can later
 * pause and resume a list to make it reload. The helpers that tap, long-press, choose dialog items
 * or confirm each idle the main looper afterwards, so callbacks the screen posted have run before
 * the next assertion.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Masters: each test goes from the masters menu to a list, adds or changes
 * a record, and tries one harmless mistake the screen checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MastersTest {

    /**
     * Maps each activity built by follow to its controller. resume works only for activities
     * stored here; for any other, the lookup gives a null controller.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** The masters menu, reached from the dashboard of a fresh company and year. */
    private Activity masters() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.master);
        Activity menu = AppTestSupport.next(dashboard);
        // Fails early if the master button leads anywhere but MasterScreen.
        assertTrue(menu instanceof MasterScreen);
        return menu;
    }

    /** Taps a masters-menu button and opens the list it starts. */
    private <T extends Activity> T open(Activity from, int buttonId, Class<T> cls) {
        from.findViewById(buttonId).performClick();
        return follow(from, cls);
    }

    /** Builds the activity that {@code from} just started. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks that the started intent names the expected class before building it, so a wrong
        // screen fails here rather than on a cast.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the idle that follows
        // runs whatever it posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        controllers.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void save(Activity a) {
        shadowOf(a).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void resume(Activity a) {
        controllers.get(a).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private int count(Activity a, String sql, String... args) {
        // Opens its own readable database and returns the number of rows the query matches, so 0
        // means no match.
        Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String value(Activity a, String sql, String... args) {
        Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery(sql, args);
        // Returns the first column of the first row as text, or null when nothing matches; a later
        // parseDouble on that null would fail.
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    private void exec(Activity a, String sql, Object... args) {
        // The args bind in order to the ? placeholders of sql.
        new DatabaseHelper(a).getWritableDatabase().execSQL(sql, args);
    }

    /** Position of the row whose map holds value under key. */
    private int rowOf(ListView list, String key, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Map rows match on the given key, while AccountItem rows match on their name and
            // ignore the key. For example, rowOf(view, "", "Cash Account") finds the AccountItem
            // named Cash Account, which is why the account tests pass an empty key.
            if (item instanceof HashMap && value.equals(((HashMap) item).get(key))) {
                return i;
            }
            if (item instanceof AccountItem && value.equals(((AccountItem) item).getName())) {
                return i;
            }
        }
        // No match fails the test, naming the missing value.
        throw new AssertionError(value + " not listed");
    }

    private void tap(ListView list, int position) {
        // Uses Robolectric's item click, which goes through the list's click listener.
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void longPress(ListView list, int position) {
        // Calls the long-click listener directly with a null view, passing the position as the id
        // as well.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the latest items dialog (long-press menus). */
    private void chooseOption(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        // Presses the positive button of the latest dialog, whichever dialog that is.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // opening balance of an account; a system account cannot be deleted.
    @Test
    public void accountOpeningBalanceAndSystemAccountKept() {
        Activity menu = masters();
        // A party account in group G0000009 with zero balances, so the opening balance set below
        // is the only change to it.
        exec(menu, "Insert into AccountMaster (FIELD01, FIELD02, FIELD05, FIELD07, FIELD90, FIELD97, FIELD98, FIELD99, ldefault) "
                + "values ('AM000001', 'Ravi Traders', 'G0000009', 'PR', 0, 0, 0, 0, '1')");
        acclist list = open(menu, R.id.mstacc, acclist.class);
        ListView view = list.findViewById(R.id.listViewacc);

        tap(view, rowOf(view, "", "Ravi Traders"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spncrdb)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.txtopbal)).setText("250");
        confirm();
        assertEquals(-250.0, Double.parseDouble(value(list, "Select FIELD90 from AccountMaster where FIELD01 = 'AM000001'")), 0.001);
        assertEquals(-250.0, Double.parseDouble(value(list, "Select FIELD99 from AccountMaster where FIELD01 = 'AM000001'")), 0.001);

        longPress(view, rowOf(view, "", "Cash Account"));
        // Option 1 of the long-press menu is the one these tests use to delete. For Cash Account
        // it only shows msg_deldefacc.
        chooseOption(1);
        assertEquals(list.getString(R.string.msg_deldefacc), toast());
        // The row ACASHACT is still present after the refused delete.
        assertEquals(1, count(list, "Select * from AccountMaster where FIELD01 = 'ACASHACT'"));
    }

    // an account without postings is deleted after confirmation; one with postings is kept.
    @Test
    public void accountDeleteOnlyWithoutPostings() {
        Activity menu = masters();
        exec(menu, "Insert into AccountMaster (FIELD01, FIELD02, FIELD90, FIELD99, ldefault) values ('AM000002', 'Old Party', 0, 0, '1')");
        exec(menu, "Insert into AccountMaster (FIELD01, FIELD02, FIELD90, FIELD99, ldefault) values ('AM000003', 'Busy Party', 0, 0, '1')");
        // A T01 row pointing at AM000003 in FIELD03 is what gives Busy Party postings.
        exec(menu, "Insert into T01 (FIELD01, FIELD03, FIELD05) values ('SS0000000001', 'AM000003', 100)");
        acclist list = open(menu, R.id.mstacc, acclist.class);
        ListView view = list.findViewById(R.id.listViewacc);

        longPress(view, rowOf(view, "", "Busy Party"));
        chooseOption(1);
        // The refusal comes as a toast straight away, with no confirmation dialog to press.
        assertEquals(list.getString(R.string.msg_trndelacc), toast());

        longPress(view, rowOf(view, "", "Old Party"));
        chooseOption(1);
        // Old Party has no T01 rows, so a confirmation dialog appears and accepting it deletes the
        // account.
        confirm();
        assertEquals(0, count(list, "Select * from AccountMaster where FIELD01 = 'AM000002'"));
        assertEquals(1, count(list, "Select * from AccountMaster where FIELD01 = 'AM000003'"));
    }

    // a new group under Sundry Debtors takes its side and level; a duplicate name is refused.
    @Test
    public void groupAddedUnderParent() {
        grouplist groups = open(masters(), R.id.mstgroup, grouplist.class);
        groups.findViewById(R.id.btnAdd).performClick();
        AddGroupActivity add = follow(groups, AddGroupActivity.class);
        Spinner under = add.findViewById(R.id.spnundergroup);
        // The spinner's items are cursor rows. The one whose GroupCode is G0000009 is selected as
        // parent, and the idle lets its selection listener run.
        for (int i = 0; i < under.getCount(); i++) {
            Cursor row = (Cursor) under.getItemAtPosition(i);
            if (row.getString(row.getColumnIndex("GroupCode")).equals("G0000009")) {
                under.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Sundry Debtors already exists, so this save is refused and the screen stays open.
        type(add, R.id.txtgroupnm, "Sundry Debtors");
        save(add);
        assertEquals(add.getString(R.string.msg_enterdiffgroupnm), toast());
        assertFalse(add.isFinishing());

        type(add, R.id.txtgroupnm, "Retail Debtors");
        save(add);
        assertTrue(add.isFinishing());
        // The saved group records G0000009 in FIELD04 and is expected to hold 2 in FIELD07 and PR
        // in FIELD08.
        assertEquals("G0000009", value(add, "Select FIELD04 from GroupMaster where FIELD02 = 'Retail Debtors'"));
        assertEquals("2", value(add, "Select FIELD07 from GroupMaster where FIELD02 = 'Retail Debtors'"));
        assertEquals("PR", value(add, "Select FIELD08 from GroupMaster where FIELD02 = 'Retail Debtors'"));
    }

    // a state is added from the state list and then renamed by tapping it; an empty name is refused.
    @Test
    public void stateAddedAndRenamed() {
        statelist states = open(masters(), R.id.mststate, statelist.class);
        states.findViewById(R.id.btnAdd).performClick();
        addstate add = follow(states, addstate.class);
        // Only the code is typed, so the empty name is refused first.
        type(add, R.id.txtStateCode, "99");
        save(add);
        assertEquals(add.getString(R.string.msg_stateempty), toast());
        type(add, R.id.txtstatenm, "Test State");
        save(add);
        assertTrue(add.isFinishing());

        // Resuming the list makes it show the new state before its row is tapped.
        resume(states);
        ListView view = states.findViewById(R.id.listViewstate);
        tap(view, rowOf(view, "StateName", "Test State"));
        addstate edit = follow(states, addstate.class);
        type(edit, R.id.txtstatenm, "New State");
        save(edit);
        // The rename keeps the code: one row has the new name with StateCodeDis 99.
        assertEquals(1, count(edit, "Select * from StateMaster where StateName = 'New State' and StateCodeDis = 99"));
    }

    // a city is added, then deleted after confirmation; an empty name is refused.
    @Test
    public void cityAddedAndDeleted() {
        citylist cities = open(masters(), R.id.mstcity, citylist.class);
        cities.findViewById(R.id.btnAdd).performClick();
        addcity add = follow(cities, addcity.class);
        // Saving with nothing typed gives msg_cityempty.
        save(add);
        assertEquals(add.getString(R.string.msg_cityempty), toast());
        type(add, R.id.txtcitynm, "Rajkot");
        save(add);
        // The city is already in the table before the list is resumed.
        assertEquals(1, count(add, "Select * from CityMaster where CityName = 'Rajkot'"));

        resume(cities);
        ListView view = cities.findViewById(R.id.listViewcity);
        longPress(view, rowOf(view, "CityName", "Rajkot"));
        chooseOption(1);
        confirm();
        assertEquals(0, count(cities, "Select * from CityMaster where CityName = 'Rajkot'"));
    }

    // an area is added from the area list and renamed by tapping it; a duplicate is refused.
    @Test
    public void areaAddedAndRenamed() {
        arealist areas = open(masters(), R.id.mstarea, arealist.class);
        // The add handler is invoked directly with a null view.
        areas.addareadata_click(null);
        addarea add = follow(areas, addarea.class);
        type(add, R.id.txtareanm, "Station Road");
        save(add);
        assertTrue(add.isFinishing());

        resume(areas);
        areas.addareadata_click(null);
        addarea again = follow(areas, addarea.class);
        type(again, R.id.txtareanm, "Station Road");
        // A second Station Road is refused with msg_enterdiffareanm.
        save(again);
        assertEquals(again.getString(R.string.msg_enterdiffareanm), toast());

        ListView view = areas.findViewById(R.id.listViewarea);
        // Tapping the row opens the edit screen prefilled with the name.
        tap(view, rowOf(view, "AreaName", "Station Road"));
        addarea edit = follow(areas, addarea.class);
        assertEquals("Station Road", ((EditText) edit.findViewById(R.id.txtareanm)).getText().toString());
        type(edit, R.id.txtareanm, "Market Road");
        save(edit);
        assertEquals(1, count(edit, "Select * from AreaMaster where AreaName = 'Market Road'"));
        // The rename changes the row in place: Market Road exists and Station Road is gone.
        assertEquals(0, count(edit, "Select * from AreaMaster where AreaName = 'Station Road'"));
    }

    // a product is saved with price, stock and a tax, which becomes its tax sequence; a
    // duplicate name is refused.
    @Test
    public void productAddedWithTax() {
        ListProduct products = open(masters(), R.id.mstproduct, ListProduct.class);
        shadowOf(products).clickMenuItem(R.id.action_add);
        ProductMaster add = follow(products, ProductMaster.class);
        type(add, R.id.txtprdname, "Custom Product");
        // Custom Product is refused as a name already in use.
        save(add);
        assertEquals(add.getString(R.string.msg_enterdiffprdnm), toast());

        type(add, R.id.txtprdname, "Blue Pen");
        type(add, R.id.txtprice, "10");
        type(add, R.id.txtqty, "5");
        Spinner tax = add.findViewById(R.id.spntax);
        // The tax spinner holds maps; the entry whose name is GST 5% is selected.
        for (int i = 0; i < tax.getCount(); i++) {
            if ("GST 5%".equals(((HashMap) tax.getItemAtPosition(i)).get("name"))) {
                tax.setSelection(i);
            }
        }
        // the camera is handed a content Uri for the product's photo
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = cameraApp.activityInfo.name = "com.example.camera";
        // Registering a handler for ACTION_IMAGE_CAPTURE lets the package manager resolve the
        // camera intent the screen starts.
        shadowOf(add.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        add.findViewById(R.id.imageView).performClick();
        // Item 0 of the image dialog starts the camera, and the camera intent's EXTRA_OUTPUT must
        // be a content Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
        save(add);
        assertTrue(add.isFinishing());
        String code = value(add, "Select ProductCode from ProductMaster where ProductName = 'Blue Pen'");
        // The product's code links two checks: closing stock 5 from the typed quantity, and a
        // TSSequence row pointing at the ItemCode of GST 5%.
        assertEquals("5", value(add, "Select ClosingQty from ProductMaster where ProductCode = ?", code));
        assertEquals(value(add, "Select ItemCode from TaxScheme where ItemName = 'GST 5%'"),
                value(add, "Select TSCode from TSSequence where ProductCode = ?", code));
    }

    // a tax is added; a default tax and a tax used by a product cannot be deleted.
    @Test
    public void taxAddedAndDeleteChecks() {
        ListTax taxes = open(masters(), R.id.msttax, ListTax.class);
        taxes.findViewById(R.id.btnAdd).performClick();
        Tax_Master add = follow(taxes, Tax_Master.class);
        type(add, R.id.txttaxname, "Cess 12%");
        type(add, R.id.txttaxperc, "12");
        save(add);
        String code = value(add, "Select ItemCode from TaxScheme where ItemName = 'Cess 12%'");
        // A tax added here is saved with ldefault 1.
        assertEquals("1", value(add, "Select ldefault from TaxScheme where ItemCode = ?", code));

        resume(taxes);
        ListView view = taxes.findViewById(R.id.listTax);
        // GST 18% is refused with msg_deldeftax.
        longPress(view, rowOf(view, "taxname", "GST 18%"));
        chooseOption(1);
        assertEquals(taxes.getString(R.string.msg_deldeftax), toast());

        // A TSSequence row that references the new tax's code makes the delete below be refused
        // with msg_notdeletetax.
        exec(taxes, "Insert into TSSequence (ItemCode, ProductCode, TSCode, Sequence) values (1, '7', ?, 1)", code);
        longPress(view, rowOf(view, "taxname", "Cess 12%"));
        chooseOption(1);
        assertEquals(taxes.getString(R.string.msg_notdeletetax), toast());

        // With every TSSequence row removed, the delete reaches confirmation and the tax is
        // removed.
        exec(taxes, "Delete from TSSequence");
        longPress(view, rowOf(view, "taxname", "Cess 12%"));
        chooseOption(1);
        confirm();
        assertEquals(0, count(taxes, "Select * from TaxScheme where ItemCode = ?", code));
    }

    // the tax/scheme picker of a bill line numbers the tapped rows in order and renumbers
    // after a row is cleared.
    @Test
    public void taxSchemeSequencePicked() {
        Activity menu = masters();
        // The picker is started directly with four extras, for the product CUSTOM with NextSeqCode
        // 0.
        Intent intent = new Intent(menu, TaxSchemtLlist.class);
        intent.putExtra("TORS", "I");
        intent.putExtra("lAddNew", true);
        intent.putExtra("PrdCode", "CUSTOM");
        intent.putExtra("NextSeqCode", 0);
        TaxSchemtLlist picker = Robolectric.buildActivity(TaxSchemtLlist.class, intent).setup().get();
        ListView view = picker.findViewById(R.id.listTaxScheme);
        int gst5 = rowOf(view, "tsname", "GST 5%");
        // The name is matched exactly, including its trailing space.
        int gst12 = rowOf(view, "tsname", "GST 12% ");
        int discount = rowOf(view, "tsname", "ExtraDiscount");
        // Worked sequence: GST 5% gets 1, GST 12% gets 2 and ExtraDiscount gets 3. Tapping GST 12%
        // again clears it, and ExtraDiscount moves up to 2, so two rows are saved.
        tap(view, gst5);
        tap(view, gst12);
        tap(view, discount);
        tap(view, gst12);
        save(picker);
        assertEquals("1", value(picker, "Select Sequence from TSSequence t join TaxScheme s on s.ItemCode = t.TSCode "
                + "where s.ItemName = 'GST 5%' and t.ProductCode = 'CUSTOM' and t.ItemCode = 0"));
        assertEquals("2", value(picker, "Select Sequence from TSSequence t join TaxScheme s on s.ItemCode = t.TSCode "
                + "where s.ItemName = 'ExtraDiscount' and t.ProductCode = 'CUSTOM'"));
        assertEquals(2, count(picker, "Select * from TSSequence where ProductCode = 'CUSTOM'"));
    }

    // a restaurant table is added and deleted after confirmation; an empty name is refused.
    @Test
    public void tableAddedAndDeleted() {
        tablelist tables = open(masters(), R.id.msttable, tablelist.class);
        // The add screen is opened from the toolbar's add item rather than a button.
        shadowOf(tables).clickMenuItem(R.id.action_add);
        table_master add = follow(tables, table_master.class);
        save(add);
        // An empty name gives msg_tableempty.
        assertEquals(add.getString(R.string.msg_tableempty), toast());
        type(add, R.id.txttablenm, "Table 1");
        save(add);
        assertEquals(1, count(add, "Select * from TableMaster where TableName = 'Table 1'"));

        resume(tables);
        ListView view = tables.findViewById(R.id.listViewtable);
        longPress(view, rowOf(view, "tname", "Table 1"));
        chooseOption(1);
        confirm();
        // The count covers the whole table, so Table 1 must have been its only row.
        assertEquals(0, count(tables, "Select * from TableMaster"));
    }
}

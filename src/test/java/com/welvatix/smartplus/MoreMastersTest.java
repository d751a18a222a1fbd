/*
 * Robolectric tests that drive the app's master screens the way a user taps through them, and
 * check the results with raw SQL through DatabaseHelper. Each master test follows the same path.
 * It starts from the dashboard, goes through MasterScreen to a list activity, adds an entry in the
 * master screen that the list starts, and saves it. It then brings the list back to the front and
 * deletes the entry through a long-press options dialog and a confirmation. The list's
 * ActivityController is kept in a field so later steps act on that same list instance. The CSV
 * import test writes files into external storage and picks one in the folder dialog, and the
 * Bluetooth test feeds ACTION_FOUND broadcasts to BtSettings.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

/**
 * More masters: categories, product CSV import, discount schemes,
 * payment methods, SMS texts and the Bluetooth printer screen, each reached from
 * the dashboard as a user taps, with one harmless mistake its code checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMastersTest {

    /**
     * Set only by openList and used by back(), so each test must call openList before back().
     * Otherwise the field is still null and back() throws a NullPointerException.
     */
    private ActivityController<? extends Activity> listController;

    /** Dashboard -> masters tile -> MasterScreen -> the given button -> the list it opens. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openList(int buttonId, Class<T> cls) {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.master);
        // The assertion makes the test fail at this point if the masters tile led to any screen
        // other than MasterScreen.
        Activity menu = AppTestSupport.next(dashboard);
        assertTrue(menu instanceof MasterScreen);
        menu.findViewById(buttonId).performClick();
        // Robolectric records the Intent that MasterScreen asked to start but does not launch it.
        // The test builds the list itself from that same Intent, so any extras the button put on
        // it still reach the list.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the list through create, start, postCreate, resume and visible, so its
        // first load has run before the test reads it.
        listController = Robolectric.buildActivity(cls, intent).setup();
        AppTestSupport.idle();
        // The cast matches T because the controller was built from cls.
        return (T) listController.get();
    }

    /** Taps the list's Add menu item and opens the master screen it starts. */
    private Activity add(Activity list) {
        // clickMenuItem routes the item to the list's options-menu handler, as tapping Add would.
        shadowOf(list).clickMenuItem(R.id.action_add);
        return AppTestSupport.next(list);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void save(Activity a) {
        // Idling afterwards lets any posted work run, such as finishing the screen or showing a
        // toast, before the test asserts.
        shadowOf(a).clickMenuItem(R.id.action_save);
        AppTestSupport.idle();
    }

    /** Back on the list: it reloads in onResume. */
    private void back() {
        // Pausing and then resuming the same instance runs the list's onResume reload without
        // recreating the activity, so views fetched earlier from the list stay valid.
        listController.pause().resume();
        AppTestSupport.idle();
    }

    private int count(Activity a, String sql, String... args) {
        // Each query opens its own helper on the activity's context. The cursor is closed before
        // returning, so repeated counts do not leave cursors open.
        Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String value(Activity a, String sql, String... args) {
        Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery(sql, args);
        // Returns the first column of the first row as a String, or null when no row matches.
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    /**
     * Each adapter item is treated as a HashMap of column keys to values. The method returns the
     * index of the first row whose value under key equals text, or -1 when no row has it.
     */
    private int rowOf(ListView list, String key, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get(key))) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses a row and picks the option with the given label from the dialog it shows. */
    private AlertDialog longPressAndPick(ListView list, int position, String option) {
        // Calls the long-click listener directly with a null view and the position as the id. The
        // tap is skipped, so the listener must not rely on its view argument.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(options);
        for (int i = 0; i < shadow.getItems().length; i++) {
            // contentEquals compares the String with the dialog's CharSequence item, so a styled
            // label still matches by its text.
            if (option.contentEquals(shadow.getItems()[i])) {
                shadow.clickOnItem(i);
                AppTestSupport.idle();
                return options;
            }
        }
        // Fails with the label that was looked for when the dialog does not offer it.
        throw new AssertionError(option + " not offered");
    }

    private void confirmYes() {
        // The latest dialog here is the confirmation opened by the delete option, and its positive
        // button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /**
     * Adds Beverages, then shows that the same name is refused, and then deletes it through the
     * long-press option.
     */
    @Test
    public void categoryAddedDuplicateRefusedAndDeleted() {
        ListCategory list = openList(R.id.mstcategory, ListCategory.class);
        Activity master = add(list);
        assertTrue(master instanceof Category_Master);
        type(master, R.id.txtCategoryName, "Beverages");
        save(master);
        // A successful save finishes the master screen; a refused save does not.
        assertTrue(master.isFinishing());
        back();

        // the same name again is refused
        Activity again = add(list);
        type(again, R.id.txtCategoryName, "Beverages");
        save(again);
        assertEquals(list.getString(R.string.msg_enterdiffcatnm), ShadowToast.getTextOfLatestToast());
        // A count of one shows that the refused second save wrote no row.
        assertEquals(1, count(list, "select * from CategoryMaster where CategoryName = ?", "Beverages"));

        ListView lv = list.findViewById(R.id.listCategory);
        int row = rowOf(lv, "catname", "Beverages");
        assertTrue(row >= 0);
        longPressAndPick(lv, row, list.getString(R.string.msg_cardelete));
        confirmYes();
        assertEquals(0, count(list, "select * from CategoryMaster where CategoryName = ?", "Beverages"));
        // The row is gone from the adapter without back(), so the delete path refreshes the list
        // itself.
        assertEquals(-1, rowOf(lv, "catname", "Beverages"));
    }

    @Test
    public void productsImportedFromCsv() throws Exception {
        ListProduct list = openList(R.id.mstproduct, ListProduct.class);
        // Under Robolectric, external storage is a temporary folder. mkdirs creates it if needed
        // before the files are written.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "products.csv"))) {
            // The header names the columns. The data row gives Green Tea with id GT1 in category
            // Teas, opening stock 5, purchase price 40, sale price 55 and MRP 60.
            w.write("PrdName,PrdId,CategoryName,OpeningStock,PurchasePrice,SalesPrice,Mrp\n"
                    + "Green Tea,GT1,Teas,5,40,55,60\n");
        }
        try (FileWriter w = new FileWriter(new File(dir, "notes.txt"))) {
            w.write("not a product list\n");
        }
        // a file without a PrdName column imports nothing
        try (FileWriter w = new FileWriter(new File(dir, "nonames.csv"))) {
            w.write("Item,Price\nCoffee,90\n");
        }

        // The file without PrdName is imported first, so the row count taken after it is the
        // baseline for the real import.
        importFile(list, "nonames.csv");
        assertEquals(0, count(list, "select * from ProductMaster where ProductName = ?", "Coffee"));

        ListView lv = list.findViewById(R.id.listView);
        int before = lv.getAdapter().getCount();
        importFile(list, "products.csv");
        // The SalesPrice column of the CSV ends up in ProductMaster.SalePrice, read back here as
        // the text 55.
        assertEquals("55", value(list, "select SalePrice from ProductMaster where ProductName = ?", "Green Tea"));
        // The product is linked to its category by CategoryCode, and the code must equal the one
        // CategoryMaster holds for Teas.
        assertEquals(value(list, "select CategoryCode from CategoryMaster where CategoryName = ?", "Teas"),
                value(list, "select CategoryCode from ProductMaster where ProductName = ?", "Green Tea"));
        // the list reloads after the import
        assertEquals(before + 1, lv.getAdapter().getCount());
    }

    /** Product list menu Import -> the folder dialog -> the file tapped -> ImportTask. */
    private void importFile(ListProduct list, String name) {
        File dir = Environment.getExternalStorageDirectory();
        shadowOf(list).clickMenuItem(R.id.action_import);
        Dialog browser = ShadowDialog.getLatestDialog();
        ListView files = AppTestSupport.find(browser.getWindow().getDecorView(), ListView.class);
        int pos = -1;
        // The loop does not break, so if a name were listed twice the last index would be used.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(files.getAdapter().getItem(i))) {
                pos = i;
            }
        }
        assertTrue(name + " listed", pos >= 0);
        // Every listed entry must be a .csv file, a folder or the parent entry, so notes.txt being
        // listed fails here.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            String listed = (String) files.getAdapter().getItem(i);
            assertTrue(listed + " offered", listed.endsWith(".csv") || new File(dir, listed).isDirectory()
                    || listed.equals(".."));
        }
        // the ImportTask's background part runs on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(files).performItemClick(pos);
        // Idling runs the work the task posts back to the main thread, including the list reload
        // that the test checks.
        AppTestSupport.idle();
    }

    /**
     * Same cycle for discount schemes: name and percentage are saved as a TaxScheme row of type S,
     * the duplicate name is refused, and the scheme is deleted.
     */
    @Test
    public void schemeAddedDuplicateRefusedAndDeleted() {
        ListScheme list = openList(R.id.mstscheme, ListScheme.class);
        Activity master = add(list);
        assertTrue(master instanceof Scheme_Master);
        type(master, R.id.txtschemename, "Festive");
        // The percentage 10 is typed as text and read back below as the stored text 10.
        type(master, R.id.txtschemeperc, "10");
        save(master);
        assertTrue(master.isFinishing());
        back();
        assertEquals("10", value(list, "select Percentage from TaxScheme where ItemName = ? and ItemType = 'S'", "Festive"));

        Activity again = add(list);
        // The second attempt types only the name, and the expected toast is still the
        // scheme-exists message.
        type(again, R.id.txtschemename, "Festive");
        save(again);
        assertEquals(list.getString(R.string.msg_schemeexist), ShadowToast.getTextOfLatestToast());

        ListView lv = list.findViewById(R.id.listScheme);
        int row = rowOf(lv, "schname", "Festive");
        assertTrue(row >= 0);
        longPressAndPick(lv, row, list.getString(R.string.label_delscheme));
        confirmYes();
        // This check matches on ItemName alone, so no TaxScheme row of any type may remain with
        // that name.
        assertEquals(0, count(list, "select * from TaxScheme where ItemName = ?", "Festive"));
    }

    /**
     * Saving a payment method without an account is refused and the screen stays open. After an
     * account is picked from the search dialog, its code is stored with the method.
     */
    @Test
    public void paymentMethodNeedsAccountThenSavedAndDeleted() {
        list_paymentmethod list = openList(R.id.mstpayment, list_paymentmethod.class);
        Activity master = add(list);
        assertTrue(master instanceof PaymentMethodMaster);
        type(master, R.id.txtMethodName, "Card");
        save(master);
        assertEquals(list.getString(R.string.selectaccount), ShadowToast.getTextOfLatestToast());
        // The master is still open after the refused save, so the same screen is used for the
        // second save.
        assertTrue(!master.isFinishing());

        // pick an account from the search dialog the account button opens
        master.findViewById(R.id.btnacc).performClick();
        AppTestSupport.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView accounts = AppTestSupport.find(picker.getWindow().getDecorView(), ListView.class);
        assertTrue(accounts.getAdapter().getCount() > 0);
        // The first account row is a HashMap with its name under accname and its code under
        // acccode. Both are read before the click, so the results can be compared with them.
        String accName = (String) ((HashMap<?, ?>) accounts.getAdapter().getItem(0)).get("accname");
        String accCode = (String) ((HashMap<?, ?>) accounts.getAdapter().getItem(0)).get("acccode");
        shadowOf(accounts).performItemClick(0);
        // Picking an account writes its name onto the account button.
        assertEquals(accName, ((Button) master.findViewById(R.id.btnacc)).getText().toString());
        save(master);
        assertTrue(master.isFinishing());
        assertEquals(accCode, value(list, "select AccCode from MethodMaster where MethodName = ?", "Card"));
        back();

        // The payment-method list uses the view id listCategory, and its rows carry the key
        // methodname.
        ListView lv = list.findViewById(R.id.listCategory);
        int row = rowOf(lv, "methodname", "Card");
        assertTrue(row >= 0);
        longPressAndPick(lv, row, list.getString(R.string.msg_deletemethodtype));
        confirmYes();
        assertEquals(0, count(list, "select * from MethodMaster where MethodName = ?", "Card"));
    }

    @Test
    public void smsTextAddedDuplicateRefusedAndDeleted() {
        // SMS texts follow the category cycle, but the duplicate check compares the whole message
        // text.
        ListSmsMaster list = openList(R.id.mstsms, ListSmsMaster.class);
        Activity master = add(list);
        assertTrue(master instanceof SmsMaster);
        type(master, R.id.txtSms, "Thank you for shopping");
        save(master);
        assertTrue(master.isFinishing());
        back();

        Activity again = add(list);
        type(again, R.id.txtSms, "Thank you for shopping");
        save(again);
        assertEquals(list.getString(R.string.msg_enterdiffsms), ShadowToast.getTextOfLatestToast());

        ListView lv = list.findViewById(R.id.listsmsmaster);
        int row = rowOf(lv, "smsname", "Thank you for shopping");
        assertTrue(row >= 0);
        // longPressAndPick returns the options dialog, which stays readable after an item is
        // clicked.
        AlertDialog options = longPressAndPick(lv, row, list.getString(R.string.msg_deletesms));
        // the options dialog is titled with the text it acts on
        assertEquals("Thank you for shopping", shadowOf(options).getTitle().toString());
        confirmYes();
        assertEquals(0, count(list, "select * from SmsMaster where Sms = ?", "Thank you for shopping"));
    }

    @Test
    public void bluetoothPrinterSwitchedFoundAndMadeDefault() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        AppTestSupport.click(dashboard, R.id.setting);
        Activity settings = AppTestSupport.next(dashboard);
        assertTrue(settings instanceof SettingScreen);
        // The settings entry is found by its visible text, because the test looks it up that way
        // and not by id.
        buttonWithText(settings.getWindow().getDecorView(), "Bluetooth / Printer").performClick();
        BtSettings bt = (BtSettings) AppTestSupport.next(settings);

        Button onOff = bt.findViewById(R.id.btnOn);
        // BtSettings exposes its adapter as a field. The starting state is read first, so the
        // toggle check holds whether the shadow adapter starts on or off.
        boolean wasOn = bt.bluetoothAdapter.isEnabled();
        onOff.performClick();
        assertEquals(!wasOn, bt.bluetoothAdapter.isEnabled());
        // After turning Bluetooth off the button reads btnon, and after turning it on it reads
        // btnoff: the label offers the opposite of the new state.
        assertEquals(bt.getString(wasOn ? R.string.btnon : R.string.btnoff), onOff.getText().toString());

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BT Printer");
        // Starting from BOND_NONE makes the printer unpaired for the default-device check below.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_NONE);
        found(bt, printer);
        // The same device is reported twice, and the list must still hold it once.
        found(bt, printer);
        ListView devices = bt.findViewById(R.id.listViewDetected);
        assertEquals(1, devices.getAdapter().getCount());

        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(phone).setName("Phone");
        found(bt, phone);
        assertEquals(2, devices.getAdapter().getCount());

        // a new search empties the list and lists each device again as it is found again
        bt.findViewById(R.id.buttonSearch).performClick();
        assertEquals(0, devices.getAdapter().getCount());
        // The printer is found first after the search, so it is row 0, the row that pick() always
        // taps.
        found(bt, printer);
        found(bt, phone);
        assertEquals(2, devices.getAdapter().getCount());

        // an unpaired device cannot become the default printer
        pick(bt, devices, bt.getString(R.string.btdefdevice));
        assertEquals(bt.getString(R.string.msg_btpairdevicefirst), ShadowToast.getTextOfLatestToast());
        // The refusal also writes no btsetting row for the printer's address.
        assertEquals(0, count(bt, "select * from btsetting where btaddress = ?", "00:11:22:33:44:55"));

        // With setCreatedBond(true), the shadow's createBond() reports success, so the pair option
        // shows the success toast.
        shadowOf(printer).setCreatedBond(true);
        pick(bt, devices, bt.getString(R.string.btpair));
        assertEquals(bt.getString(R.string.msg_btpairedsuccesful), ShadowToast.getTextOfLatestToast());

        // Marking the printer bonded lets the default option succeed. Its name and address are
        // then saved in btsetting and in AppConfig.printerAddress.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        pick(bt, devices, bt.getString(R.string.btdefdevice));
        assertEquals(bt.getString(R.string.msg_btdefdeviceset), ShadowToast.getTextOfLatestToast());
        assertEquals("BT Printer", value(bt, "select name from btsetting where btaddress = ?", "00:11:22:33:44:55"));
        assertEquals("00:11:22:33:44:55", AppConfig.printerAddress);
    }

    private void found(BtSettings bt, BluetoothDevice device) {
        // Builds the broadcast the system sends during discovery, with the device under
        // EXTRA_DEVICE. Idling delivers it to the receiver BtSettings registered.
        Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        bt.sendBroadcast(intent);
        AppTestSupport.idle();
    }

    private void pick(BtSettings bt, ListView devices, String option) {
        // Always taps the first device in the list and then picks the option by label from the
        // dialog that opens.
        shadowOf(devices).performItemClick(0);
        AppTestSupport.idle();
        ShadowAlertDialog shadow = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < shadow.getItems().length; i++) {
            if (option.contentEquals(shadow.getItems()[i])) {
                shadow.clickOnItem(i);
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError(option + " not offered");
    }

    /**
     * Searches the view tree depth first and returns the first TextView, buttons included, whose
     * text equals the given text. Returns null when none matches.
     */
    private static View buttonWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = buttonWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

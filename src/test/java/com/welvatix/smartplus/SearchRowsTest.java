/*
 * Checks that list screens act on the row actually tapped after a search has narrowed the list,
 * for accounts, cash/bank receipts and journals. It also checks that an account imported from CSV
 * reaches the Tally master XML export. Tests seed rows straight into the app's SQLite tables
 * through DatabaseHelper, then navigate from the dashboard and type into the toolbar's SearchView.
 * They then tap or long-press position 0 of the filtered list. The chosen row is identified from
 * the extras of the next started activity, so a screen that mixed up filtered and unfiltered
 * positions would show up as a wrong code.
 */
package com.welvatix.smartplus;

import static com.welvatix.smartplus.AppTestSupport.click;
import static com.welvatix.smartplus.AppTestSupport.idle;
import static com.welvatix.smartplus.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

/** Lists act on the row tapped after a search; Tally masters after a CSV import. */
@RunWith(RobolectricTestRunner.class)
public class SearchRowsTest {

    /**
     * Each call opens a helper on the application context, so the inserts reach the same database
     * the screens read.
     */
    private static SQLiteDatabase db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Types {@code text} in the screen's search box and waits for the list's filter. */
    private static void search(Activity screen, String text) throws InterruptedException {
        ((SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        // setQuery with false does not submit, and Android list filtering publishes its results
        // from a worker thread. Twenty rounds of a 25 ms sleep followed by idle, about half a
        // second in all, give the filtered results time to reach the list.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    // Masters -> Accounts, search "traders", long-press the row shown -> Details opens it
    @Test
    public void accountDetailsAfterASearch() throws Exception {
        Activity dashboard = AppTestSupport.dashboard();
        // The seeded account is expected to be the only name containing "traders", which leaves it
        // at position 0 of the filtered list.
        db().execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, FIELD99, ldefault) values ('AM000001', 'Mehta Traders', 'PR', 0, '1')");
        click(dashboard, R.id.master);
        Activity masters = next(dashboard);
        click(masters, R.id.mstacc);
        acclist accounts = (acclist) next(masters);
        search(accounts, "traders");
        ListView list = accounts.findViewById(R.id.listViewacc);
        // The long-click listener is called directly for position 0, with no view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Item index 2 of the row's option dialog is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The GenAcCode extra shows which account the chosen option opened.
        assertEquals("AM000001", shadowOf(accounts).getNextStartedActivity().getStringExtra("GenAcCode"));
    }

    // Cash/Bank, search "bank", tap the bank receipt -> Edit opens that receipt
    @Test
    public void receiptEditAfterASearch() throws Exception {
        Activity dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = db();
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, FIELD99, ldefault) values ('AM000001', 'State Bank', 'BK', 0, '1')");
        // Both receipts carry today's date. Only the second is posted to the bank account, so
        // after the search it sits at position 0, and a screen reading the unfiltered list could
        // open the other receipt instead.
        db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD04, FIELD05, FIELD06, FIELD16) values ('CR0000000001', ?, 'ASALEACT', 'ACASHACT', 1, 'R')", new Object[]{LocalDate.now().toString()});
        db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD04, FIELD05, FIELD06, FIELD16) values ('BR0000000001', ?, 'ASALEACT', 'AM000001', 500, 'R')", new Object[]{LocalDate.now().toString()});
        click(dashboard, R.id.cashbank);
        banklist list = (banklist) next(dashboard);
        search(list, "bank");
        ((ListView) list.findViewById(R.id.listViewbank)).performItemClick(null, 0, 0);
        // Item 0 of the row's option dialog is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("BR0000000001", shadowOf(list).getNextStartedActivity().getStringExtra("GenVouNum"));
    }

    // the journal list finds a journal by its account's name, shows it, modifies and deletes it
    @Test
    public void journalFoundByAccountName() throws Exception {
        Activity dashboard = AppTestSupport.dashboard();
        SQLiteDatabase db = db();
        db.execSQL("Insert into AccountMaster (FIELD01, FIELD02, FIELD07, FIELD99, ldefault) values ('AM000001', 'Mehta Traders', 'PR', 0, '1')");
        // Each pair is a voucher number, a value for FIELD12 and an account code. Only the second
        // journal is posted to the seeded account.
        String[][] lines = {{"JR0000000001", "1", "ACASHACT"}, {"JR0000000002", "2", "AM000001"}};
        for (String[] l : lines) {
            db.execSQL("Insert into T41 (FIELD01, FIELD02, FIELD04, FIELD05, FIELD12) values (?, ?, ?, 'ASALEACT', ?)", new Object[]{l[0], LocalDate.now().toString(), l[2], l[1]});
            // Each journal is given a row in T41 and one in T01, both under the same voucher
            // number.
            db.execSQL("Insert into T01 (FIELD01, FIELD02, FIELD03, FIELD05, FIELD06) values (?, ?, ?, 50, 'D')", new Object[]{l[0], LocalDate.now().toString(), l[2]});
        }
        click(dashboard, R.id.transaction);
        Activity menu = next(dashboard);
        click(menu, R.id.journal);
        jourlist list = (jourlist) next(menu);
        search(list, "mehta");
        ListView rows = list.findViewById(R.id.listViewjour);
        // Searching "mehta" leaves only the second journal.
        assertEquals(1, rows.getAdapter().getCount());
        // Row 0 is rendered through getView so the displayed account name can be read.
        assertEquals("Mehta Traders", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.lacrnm)).getText().toString());
        rows.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("JR0000000002", shadowOf(list).getNextStartedActivity().getStringExtra("GenVouNum"));
        // Delete it: the searched list drops the row
        rows.performItemClick(null, 0, 0);
        // Option 1 is chosen, and the positive button of the confirmation dialog that follows is
        // pressed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The search is run again so the filter reads the data as it stands after the delete.
        search(list, "mehta");
        assertEquals(0, rows.getAdapter().getCount());
    }

    // a party imported from CSV (no group) is written to Master.xml
    @Test
    public void tallyMastersAfterCsvImport() throws Exception {
        Activity dashboard = AppTestSupport.dashboard();
        click(dashboard, R.id.setting);
        SettingScreen settings = (SettingScreen) next(dashboard);
        File root = Environment.getExternalStorageDirectory();
        // mkdirs makes sure the storage root exists before the CSV is written into it.
        root.mkdirs();
        try (FileWriter w = new FileWriter(new File(root, "Accounts.csv"))) {
            w.write("AC1,Ravi Traders,Pune,Camp,x,x,12 Main,Road,,,x,x,9800000001,x,-250\n");
        }
        settings.impexp(null);
        import_export screen = (import_export) next(settings);
        screen.importclick(null);
        ListView files = AppTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The file chooser's ListView is found by type in the dialog's view tree, and the row
        // whose text is Accounts.csv is clicked.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if ("Accounts.csv".equals(String.valueOf(files.getAdapter().getItem(i)))) {
                files.performItemClick(null, i, 0);
            }
        }
        idle();
        // The XML export menu is opened through the settings handler, called directly with a null
        // view.
        settings.exportxml(null);
        ExportMenu export = (ExportMenu) next(settings);
        export.onclickxml(null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Xml File Created SuccessFully", ShadowToast.getTextOfLatestToast());
        String master = new String(Files.readAllBytes(new File(root, "Master.xml").toPath()), StandardCharsets.UTF_8);
        // The file's contents serve as the assertion message, so a failure prints the XML. The
        // check needs the party's LEDGER element and a document that ends with the closing
        // ENVELOPE tag.
        assertTrue(master, master.contains("<LEDGER NAME=\"Ravi Traders\"") && master.trim().endsWith("</ENVELOPE>"));
    }
}

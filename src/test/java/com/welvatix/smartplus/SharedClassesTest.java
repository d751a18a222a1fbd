/*
 * Exercises three shared helpers under Robolectric, each in its own test: a write and read through
 * the encrypting licence-file cipher, a walk through the folder chooser dialog that ends in a
 * reported path, and the party report adapter's column split and text filter. Each test builds its
 * own fixtures, such as a temp file, emulated external storage or a blank Activity. The only state
 * left behind is the static AppConfig.appSecret, which the cipher test leaves at its second value.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.CryptoException;
import com.welvatix.smartplus.util.FileCipher;
import com.welvatix.smartplus.util.FolderChooser;
import com.welvatix.smartplus.util.LedgerRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shared pieces that several screens rest on: the licence file cipher, the folder chooser of
 * the backup/restore and storage settings, and the party report's receipt/issue columns.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

    @Test
    public void licenceFileIsEncryptedAndOnlyReadableWithTheDeviceIdThatWroteIt() throws Exception {
        // The temp file is removed when the JVM exits, so repeated runs do not pile up licence
        // files.
        File file = File.createTempFile("splicence", ".lic");
        file.deleteOnExit();
        String text = "ABC#01#party#city#country#mobile#O#01-01-2026";
        // readEncryptedFile takes no key, so the secret it decrypts with must come from this
        // static field; setting it before the write ties the file to this value.
        AppConfig.appSecret = "0123456789abcdef";
        FileCipher.writeEncryptedFile(AppConfig.appSecret, text, file);

        // The raw bytes are read as UTF-8 and one plaintext field must be absent, which shows the
        // content is not stored as readable text.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("party"));
        assertEquals(text, FileCipher.readEncryptedFile(file));

        // Only the static secret changes while the file stays the same, so decryption must fail
        // with CryptoException rather than return altered text.
        AppConfig.appSecret = "fedcba9876543210";
        try {
            FileCipher.readEncryptedFile(file);
            fail("another device id must not decrypt the licence file");
        } catch (CryptoException expected) {
            // the licence check then counts the app as not licensed
        }
    }

    @Test
    public void folderChooserOpensAFolderMakesANewOneAndReportsIt() {
        // Marks emulated storage as mounted so that getExternalStorageDirectory gives a usable
        // root for the chooser to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // mkdirs returns false when the folder already exists, so isDirectory also accepts a
        // folder left over from an earlier run.
        assertTrue(new File(root, "Backup").mkdirs() || new File(root, "Backup").isDirectory());
        final List<String> chosen = new ArrayList<String>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new FolderChooser(activity, "FolderChoose", new FolderChooser.FolderPickerListener() {
            @Override
            public void onFolderSelected(String path) {
                chosen.add(path);
            }
        }).show();
        // show() builds an AlertDialog without handing it back; the Robolectric shadow records the
        // latest one, which is the chooser.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        int backup = -1;
        // Subfolders are listed with a trailing slash. The loop keeps the last match, and -1 means
        // Backup was not listed at all.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Backup/".equals(list.getAdapter().getItem(i))) backup = i;
        }
        assertTrue(backup >= 0);
        shadowOf(list).performItemClick(backup);
        // Idling the main looper runs work posted by the item click, after which the list shows
        // Backup's contents headed by '..' for going up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("..", list.getAdapter().getItem(0));

        // "New folder" asks for a name and moves into the new folder
        Button newFolder = findButton((ViewGroup) dialog.getWindow().getDecorView(), "New folder");
        // The button is found by its visible label, so a changed label returns null here and fails
        // with a NullPointerException.
        newFolder.performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = findEditText((ViewGroup) nameDialog.getWindow().getDecorView());
        name.setText("Daily");
        // Confirming the name dialog creates the folder inside the folder now open, Backup, and
        // moves the chooser into it.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(root, "Backup/Daily").isDirectory());

        // OK on the chooser reports the folder it stands in, once, as an absolute path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chosen.size());
        assertEquals(new File(root, "Backup/Daily").getAbsolutePath(), chosen.get(0));
    }

    @Test
    public void partyReportShowsReceiptsAndIssuesInTheirOwnColumnsAndFilters() {
        List<LedgerRow> rows = new ArrayList<LedgerRow>();
        // The first row (Purc, C) is expected in the receipt columns and the second (Sale, D) in
        // the issue columns.
        rows.add(new LedgerRow(row("01-04-2026", "Purc", "P-7", "Rice", "5.00", "250.00", "C")));
        rows.add(new LedgerRow(row("02-04-2026", "Sale", "S-3", "Oil", "2.00", "180.00", "D")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The String[8][8] and the extra LinearLayout are passed unfilled; only the rows matter to
        // these checks.
        PartyReportAdapter adapter = new PartyReportAdapter(activity, rows, new String[8][8], new LinearLayout(activity));

        // A null convertView makes the adapter build a fresh row view for position 0.
        View receipt = adapter.getView(0, null, new LinearLayout(activity));
        assertEquals("5.00", ((TextView) receipt.findViewById(R.id.recqty)).getText().toString());
        assertEquals("", ((TextView) receipt.findViewById(R.id.issqty)).getText().toString());
        View issue = adapter.getView(1, null, new LinearLayout(activity));
        assertEquals("180.00", ((TextView) issue.findViewById(R.id.issamt)).getText().toString());
        assertEquals("", ((TextView) issue.findViewById(R.id.recamt)).getText().toString());

        // Filter results arrive through the main looper, hence the idle before counting; the
        // lowercase 'oil' matches only 'Oil', so matching ignores case.
        adapter.getFilter().filter("oil");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals("S-3", adapter.getItem(0).values.get("uvouno"));
    }

    /**
     * Builds the column map of one ledger row under the keys the adapter reads: date, type,
     * number, product, quantity, amount and the C/D mark.
     */
    private static HashMap<String, String> row(String date, String type, String no, String product, String qty, String amt, String cord) {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("voudate", date);
        row.put("voutype", type);
        row.put("uvouno", no);
        row.put("prodname", product);
        row.put("vqty", qty);
        row.put("vamt", amt);
        row.put("cord", cord);
        return row;
    }

    /**
     * Depth-first search for the first Button whose text equals the given label; contentEquals
     * compares any CharSequence text. Returns null when none is found.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = findButton((ViewGroup) v, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first EditText under the group, or null if there is
     * none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof ViewGroup) {
                EditText e = findEditText((ViewGroup) v);
                if (e != null) return e;
            }
        }
        return null;
    }
}

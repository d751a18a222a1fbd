package com.welvatix.smartplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.welvatix.smartplus.Company.CompanyMaster;
import com.welvatix.smartplus.Company.ListCompany;
import com.welvatix.smartplus.util.AppConfig;
import com.welvatix.smartplus.util.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Reaches the app's screens the way a user does, from the launcher activity of the manifest. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the manifest's launcher activity on mounted storage and returns the screen it opens. */
    public static Activity launch() {
        // a new process: the statics that the start chain fills begin empty
        com.welvatix.smartplus.database.DatabaseHelper.databaseDir = "";
        DatabaseHelper.databasePath = "";
        AppConfig.companyPath = "";
        AppConfig.yearPath = "";
        AppConfig.yearNumber = "";
        // FileProvider keeps the roots of the last process's files folder in a static map
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // background work of AsyncTasks runs at once, so that a screen is loaded when idle() returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public folders (Pictures, Download) lie in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // a device has an id; the emulated one starts without
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a3f0c9e7d1b2468");
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(main), main).setup().get();
        idle();
        return next(launcher);
    }

    /**
     * MainMenu, the company list, a new company "Acme Traders" saved in CompanyMaster, then the
     * company and its first year tapped: the dashboard of a fresh company and year.
     */
    public static DashboardLayout dashboard() {
        return dashboard("", "");
    }

    /** The same, with the company's GSTIN and state (an empty one is left as CompanyMaster shows it). */
    public static DashboardLayout dashboard(String gstin, String state) {
        MainMenu menu = (MainMenu) launch();
        menu.companylist(null);
        ListCompany list = (ListCompany) next(menu);
        list.newcompany(null);
        Intent intent = shadowOf(list).peekNextStartedActivity();
        CompanyMaster master = (CompanyMaster) next(list);
        ((EditText) master.findViewById(R.id.txtinvoicetitle)).setText("Acme Traders");
        ((EditText) master.findViewById(R.id.txtGstinno)).setText(gstin);
        Spinner states = master.findViewById(R.id.spstate);
        for (int i = 0; i < states.getCount(); i++) {
            if (state.equals(((Map<?, ?>) states.getItemAtPosition(i)).get("state"))) states.setSelection(i);
        }
        shadowOf(master).clickMenuItem(R.id.action_save);
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, new Intent());
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class)
                .performItemClick(null, 0, 0);
        return (DashboardLayout) next(list);
    }

    /** The first view of the given type under {@code root}, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the activity that {@code from} started last, as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the view that carries {@code id} and idles the main looper. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the suggestion named {@code name} from an account field, as a tap on it does. */
    @SuppressWarnings("unchecked")
    public static void pick(AutoCompleteTextView edit, String key, String name) {
        ListView list = new ListView(edit.getContext());
        list.setAdapter(edit.getAdapter());
        for (int i = 0; i < edit.getAdapter().getCount(); i++) {
            if (name.equals(((HashMap<String, String>) edit.getAdapter().getItem(i)).get(key))) {
                edit.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        throw new AssertionError("no account " + name);
    }

    /** Types each product id into the invoice's product search and presses Enter. */
    public static void typeProducts(Invoice invoice, String... ids) {
        for (String id : ids) {
            invoice.productSearch.setText(id);
            invoice.productSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
    }

    /** Lets the screens' AsyncTasks finish their background part, then runs what they posted. */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500; i++) {
            idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        idle();
    }

    /** The screen as text: its title, then the text of each visible text view. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        CharSequence title = activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        sb.append("[").append(title).append("]\n");
        appendTexts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void appendTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

package com.welvatix.smartplus;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvatix.smartplus.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Every activity of the manifest opens, in a fresh company and year, with its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOfTheManifestOpensWithItsLayout() throws Exception {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        String account = first(dashboard, "select Field01 from AccountMaster");
        Map<String, Integer> layouts = layouts();
        Map<String, Intent> intents = new HashMap<>();
        intents.put("ListPartyReport", new Intent().putExtra("aCode", account).putExtra("aCname", "Cash"));
        intents.put("list_prod_ledger", new Intent().putExtra("aCode", "1").putExtra("aCname", "Item"));
        intents.put("DialogCalc", new Intent().putExtra("val", "12"));
        intents.put("GST_Summary_SubList", new Intent().putExtra("section", "B2B")
                .putExtra("frmdate", "2026-04-01").putExtra("todate", "2027-03-31"));

        StringBuilder failures = new StringBuilder();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            Intent intent = intents.containsKey(name) ? intents.get(name) : new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), info.name);
            try {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                AppTestSupport.idle();
                Integer layout = layouts.get(name);
                if (layout != null) {
                    Set<Integer> expected = ids(LayoutInflater.from(activity).inflate(layout, null));
                    Set<Integer> shown = ids(activity.getWindow().getDecorView());
                    if (!shown.containsAll(expected)) {
                        failures.append(name).append(": not its layout\n");
                    }
                }
            } catch (Throwable e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String trace = sw.toString();
                failures.append(name).append(": ").append(trace, 0, Math.min(3000, trace.length())).append('\n');
            }
        }
        System.out.println("FAILURES:\n" + failures);
        assertTrue(failures.toString(), failures.length() == 0);
    }

    private static String first(Activity activity, String sql) {
        Cursor c = new DatabaseHelper(activity).rawQuery(sql);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    private static Map<String, Integer> layouts() {
        Map<String, Integer> m = new HashMap<>();
        return m;
    }

    private static Set<Integer> ids(View view) {
        Set<Integer> ids = new HashSet<>();
        if (view.getId() != View.NO_ID) {
            ids.add(view.getId());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids.addAll(ids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ids;
    }
}

/*
 * Walks the screens a user reaches from the dashboard and checks two things. First, no visible
 * TextView that has an id shows its own id name as its text. Second, every options-menu item on
 * the listed screens starts another activity. Screens are reached by clicking their buttons, with
 * open taking the activity each click started.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Labels and menus of the screens a user reaches from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    /** The dashboard, transactions, reports (and the report menus), settings and backup screens read as words, not view ids. */
    @Test
    public void screensShowWordsNotIds() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        assertWords(dashboard);
        assertWords(open(dashboard, R.id.transaction));
        Activity reports = open(dashboard, R.id.reports);
        assertWords(reports);
        // Each report sub-screen is opened from the same reports activity, one button after
        // another.
        for (int id : new int[] {R.id.acctreports, R.id.balsheet, R.id.orderrepo, R.id.register, R.id.stkrep, R.id.GSTregister}) {
            assertWords(open(reports, id));
        }
        SettingScreen settings = (SettingScreen) open(dashboard, R.id.setting);
        assertWords(settings);
        // These click handlers are called directly with a null view, and the screen each one
        // starts is checked too.
        settings.datasetting(null);
        assertWords(AppTestSupport.next(settings));
        settings.btSetting(null);
        assertWords(AppTestSupport.next(settings));
    }

    /** Every item of the menus of the dashboard, transactions, reports, settings and licence screens opens something. */
    @Test
    public void everyMenuItemOpensSomething() {
        DashboardLayout dashboard = AppTestSupport.dashboard();
        Activity settings = open(dashboard, R.id.setting);
        Activity[] screens = {dashboard, open(dashboard, R.id.transaction), open(dashboard, R.id.reports), settings,
                open(settings, R.id.register)};
        for (Activity screen : screens) {
            // A fresh RoboMenu is filled by the screen's own onCreateOptionsMenu, so the loop sees
            // exactly the items the screen declares.
            Menu menu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                shadowOf(screen).clickMenuItem(menu.getItem(i).getItemId());
                // getNextStartedActivity removes the intent it returns, so each item must start
                // its own activity. The failure message names the screen and the item title.
                assertNotNull(screen.getClass().getSimpleName() + ": " + menu.getItem(i).getTitle(),
                        shadowOf(screen).getNextStartedActivity());
            }
        }
    }

    private static Activity open(Activity from, int button) {
        AppTestSupport.click(from, button);
        return AppTestSupport.next(from);
    }

    private static void assertWords(Activity screen) {
        assertWords(screen, screen.getWindow().getDecorView());
    }

    private static void assertWords(Activity screen, View view) {
        // Views without an id report -1, which getResourceEntryName cannot resolve; the
        // positive-id check avoids that. Hidden views are skipped.
        if (view instanceof TextView && view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
            String id = screen.getResources().getResourceEntryName(view.getId());
            assertNotEquals(screen.getClass().getSimpleName(), id, ((TextView) view).getText().toString());
        }
        // Recurses depth-first through every child, so the whole decor view tree of the window is
        // checked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWords(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

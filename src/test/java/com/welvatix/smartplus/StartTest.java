/*
 * Checks the app's start path under Robolectric. A plain launch should reach the main menu and
 * create a SmartPlus folder on external storage. A launch with an admin password set should route
 * through the login screen. A launch with storage removed should stop with a toast. Each test
 * drives screens through AppTestSupport and reads results from shadows, toasts and the database.
 */
package com.welvatix.smartplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.welvatix.smartplus.database.StateDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher prepares the data folder and opens the first menu. Prints that screen. */
    @Test
    public void launcherShowsFirstMenu() {
        Activity menu = AppTestSupport.launch();
        System.out.println(AppTestSupport.screenText(menu));
        assertTrue(menu instanceof MainMenu);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SmartPlus").isDirectory());
    }

    /** With an admin password set the start leads to login; a wrong password stays there. */
    @Test
    public void adminPasswordLeadsToLogin() {
        AppTestSupport.launch();
        // The first launch must run before this update so the GenSetting table exists; the second
        // launch then reads the password and opens login instead of the menu.
        new StateDatabaseHelper(RuntimeEnvironment.getApplication()).execSql("Update GenSetting set upassword='4321'");
        Activity login = AppTestSupport.launch();
        assertTrue(login instanceof login);

        ((EditText) login.findViewById(R.id.txtpwd)).setText("1111");
        ((login) login).takepwd(null);
        assertEquals(login.getString(R.string.label_invalidpass), ShadowToast.getTextOfLatestToast());
        // A null next started activity shows that the wrong password kept the user on the login
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.txtpwd)).setText("4321");
        ((login) login).takepwd(null);
        assertTrue(AppTestSupport.next(login) instanceof MainMenu);
    }

    /** Storage not mounted: the launcher says so and goes nowhere. */
    @Test
    public void unmountedStorageStopsAtLauncher() {
        // The storage state is set before the activity is built, because setup() runs the
        // activity's creation steps at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity screen = Robolectric.buildActivity(MainScreen.class, new Intent()).setup().get();
        AppTestSupport.idle();
        assertEquals(screen.getString(R.string.msg_sdcardnotmounted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

/*
 * Drives the home screen under Robolectric. Each test goes from the launcher through the licence
 * dialog with startHome, clicks grid tiles by resource name and checks the intents, dialogs and
 * toasts that follow. freshProcess resets the StartupUpdatesReceiver singleton before each test,
 * because its fields are not tied to any one activity. Tiles act only after hasSpace registers
 * storage stats, so tests call it after startHome. The update test stops each RegistrationServer
 * before creating the next one on the same default port.
 */
package com.lormelio.mx.home_screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.qo.android.R;
import com.qo.android.StartApp;
import com.qo.android.stubs.RegistrationServer;
import com.qo.android.updates.StartupUpdatesReceiver;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.MimeHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void freshProcess() {
        // Zero check time and no pending check, so each test starts as if the daily update check
        // never ran.
        StartupUpdatesReceiver.getInstance().lastCheckTime = 0;
        StartupUpdatesReceiver.getInstance().checkDue = false;
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so posted clicks, dialog results and activity
        // starts take effect before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the launcher, accepts the licence and opens the home screen it starts. */
    static HomeActivity startHome() throws Exception {
        Activity dispatcher = StartApp.launch();
        // Accepting the licence is what makes the dispatcher start the home screen, and idle lets
        // that start be recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(dispatcher).getNextStartedActivity();
        // setup drives create, start and resume, so the grids exist when get returns.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private static void click(Activity activity, String grid, int position) {
        // Looks the grid up by resource name, so callers pass "appGrid", "secondGrid" or
        // "bottom_grid" rather than R ids.
        GridView view = (GridView) activity.findViewById(activity.getResources().getIdentifier(grid, "id", activity.getPackageName()));
        // Builds the tile view from the adapter and passes the position as both position and id,
        // which is what an item click listener receives.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    private static void hasSpace() {
        // Registers external storage with nonzero free and available blocks; before this call a
        // tile click shows error_no_memory instead of starting anything.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    private static String[] types(ArrayList<String> list) {
        // The intent carries the filter as a String array extra, so the expected list is turned
        // into an array for assertArrayEquals.
        return list.toArray(new String[list.size()]);
    }

    private static String waitForToast() throws InterruptedException {
        // Polls at most 200 times at 50 ms, about 10 seconds, idling each round so a toast posted
        // late reaches ShadowToast; returns null if none came.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tilesOpenTheFileListWithTheirTypes() throws Exception {
        HomeActivity home = startHome();
        // no free space: the tiles stop at the error
        click(home, "appGrid", 0);
        // With no storage registered, the click starts nothing and shows the error dialog instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.error_no_memory), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        hasSpace();
        // Each row is a grid name, a position and the MIME list the file list must filter by.
        Object[][] tiles = {
            { "appGrid", 0, MimeHelper.getWordMimeTypes() },
            { "appGrid", 1, MimeHelper.getSheetMimeTypes() },
            { "appGrid", 2, MimeHelper.getPointMimeTypes() },
            { "secondGrid", 0, MimeHelper.getAllMimeTypes() } };
        for (Object[] tile : tiles) {
            click(home, (String) tile[0], (Integer) tile[1]);
            // getNextStartedActivity removes the intent it returns, so each iteration reads only
            // the intent its own click started.
            Intent list = shadowOf(home).getNextStartedActivity();
            assertEquals("com.lormelio.mx.FileSystemListActivity", list.getComponent().getClassName());
            assertArrayEquals(types((ArrayList<String>) tile[2]), list.getStringArrayExtra("filter"));
        }

        // Position 2 of secondGrid opens the remote repository service list.
        click(home, "secondGrid", 2);
        assertEquals("com.lormelio.mx.remote.RepositoryServiceListActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the search: the system's search dialog with its keyboard, for the app's searchable file list
        click(home, "secondGrid", 1);
        assertTrue(shadowOf((InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertEquals("com.lormelio.mx.FileSystemListActivity", home.getPackageManager().getApplicationInfo(home.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
    }

    @Test
    public void updateChecksAgainstTheStandIn() throws Exception {
        // The server reports version 4.1 and is created before the home screen, so the first check
        // finds it listening.
        RegistrationServer server = new RegistrationServer(RegistrationServer.DEFAULT_PORT, "4.1");
        try {
            HomeActivity home = startHome();
            hasSpace();
            click(home, "bottom_grid", 0);
            // Position 0 of bottom_grid runs a manual check, and the toast formats
            // update_available with the server's version.
            assertEquals(home.getString(R.string.update_available, "4.1"), waitForToast());

            // the daily alarm fires: the next home screen checks by itself
            ShadowToast.reset();
            // getNextScheduledAlarm removes the alarm from the shadow's list; sending its
            // PendingIntent and idling delivers it before the next home screen is built.
            shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
            idle();
            Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
            assertEquals(home.getString(R.string.update_available, "4.1"), waitForToast());
            // The new screen's own check clears the due flag, so the check does not repeat.
            assertFalse(StartupUpdatesReceiver.getInstance().checkDue);
        } finally {
            server.stop();
        }
        // This server reports 4.0.1, the same version the app puts in its URLs, so the manual
        // check finds nothing newer.
        server = new RegistrationServer(RegistrationServer.DEFAULT_PORT, "4.0.1");
        try {
            ShadowToast.reset();
            // Built straight from HomeActivity with no launcher pass; the storage stats registered
            // earlier in this test still apply.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            click(home, "bottom_grid", 0);
            assertEquals(home.getString(R.string.no_updates_available), waitForToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void menuAboutAndLinksOpenTheirUrls() throws Exception {
        HomeActivity home = startHome();
        hasSpace();
        // The support and explore links append the platform and the app's version as a query to
        // the URL string resource.
        String suffix = "?platform=android&version=4.0.1";
        click(home, "bottom_grid", 1);
        assertEquals(home.getString(R.string.support_url) + suffix, shadowOf(home).getNextStartedActivity().getDataString());
        click(home, "bottom_grid", 2);
        assertEquals(home.getString(R.string.explore_url) + suffix, shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(home).clickMenuItem(R.id.menu_item_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.about_url).performClick();
        // The about link ends with the bare version, without the query suffix.
        assertEquals(home.getString(R.string.QO_ABOUT_URL) + "4.0.1", shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(home).clickMenuItem(R.id.menu_item_register);
        Intent register = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lormelio.mx.register.RegisterActivity", register.getComponent().getClassName());
        // The default is true, so this passes only if the intent carries false explicitly: a
        // registration opened from the menu is not an automatic prompt.
        assertFalse(register.getBooleanExtra("register_auto_start", true));
    }
}

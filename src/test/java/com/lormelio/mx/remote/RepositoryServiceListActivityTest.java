/*
 * Follows the home screen's Accounts tile through the repository service list to the credentials
 * screen, then checks what an added account does in the engine. openCredentials registers storage
 * so the tile acts, and keeps home, list and credentialsIntent in fields so a test can hand the
 * credentials result to the list and the list's result to home. The first test then writes a file
 * into the account's folder under the app's files directory and uses MxEngine calls with Recorder
 * callbacks, whose await returns what the engine reported, to list, open and copy it.
 */
package com.lormelio.mx.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.engine.Recorder;
import com.lormelio.mx.home_screen.HomeActivity;
import com.qo.android.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepositoryServiceListActivityTest
{
    private HomeActivity home;
    private RepositoryServiceListActivity list;
    /**
     * The intent the list started for the credentials screen, needed to match its result to that
     * request.
     */
    private Intent credentialsIntent;

    /**
     * Clicks the home screen's Accounts tile, picks the first service and opens its credentials
     * screen.
     */
    private CredentialsActivity openCredentials() {
        // Without free storage, the home tiles show the no-memory error instead of starting
        // anything.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final GridView tiles = (GridView) home.findViewById(R.id.secondGrid);
        // Position 2 of the second grid starts the service list, built next from that intent.
        tiles.performItemClick(tiles.getAdapter().getView(2, null, tiles), 2, 2);
        final Intent started = shadowOf(home).getNextStartedActivity();
        list = Robolectric.buildActivity(RepositoryServiceListActivity.class, started).setup().get();
        // The list offers exactly two services, and the first one is used.
        assertEquals(2, list.getListAdapter().getCount());
        shadowOf(list.getListView()).performItemClick(0);
        credentialsIntent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CredentialsActivity.class, credentialsIntent).setup().get();
    }

    private static void enter(final CredentialsActivity activity, final String name, final String password) {
        ((EditText) activity.findViewById(R.id.account_name)).setText(name);
        ((EditText) activity.findViewById(R.id.account_password)).setText(password);
        activity.findViewById(R.id.button_add_account).performClick();
    }

    @Test
    public void addsAnAccountThatTheEngineBrowses() throws Exception {
        final MxApplication app = (MxApplication) RuntimeEnvironment.getApplication();
        final CredentialsActivity credentials = openCredentials();
        enter(credentials, "bob", "secret");
        assertTrue(credentials.isFinishing());
        final ShadowActivity shadowCredentials = shadowOf(credentials);
        assertEquals(Activity.RESULT_OK, shadowCredentials.getResultCode());
        // Results are passed up by hand: the credentials result to the list, which then finishes,
        // and the list's result to home, which shows the toast.
        shadowOf(list).receiveResult(credentialsIntent, Activity.RESULT_OK, shadowCredentials.getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(home).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Account bob added", ShadowToast.getTextOfLatestToast());

        final FileSystem[] sources = app.getEngine().getFileSystems();
        // File system 0 remains the external storage root, and the new account is added as file
        // system 1, named after the account.
        assertEquals(Uri.fromFile(Environment.getExternalStorageDirectory()), sources[0].getRoot());
        assertEquals("bob", sources[1].getName());
        // The account's files live under repository/Cloud Storage/<name> in the app's files
        // directory, so a file written there shows up in the account's listing.
        final File folder = new File(app.getFilesDir(), "repository/Cloud Storage/bob");
        Files.write(new File(folder, "plan.docx").toPath(), "remote plan".getBytes("UTF-8"));

        final MxEngine engine = app.getEngine();
        final Recorder listing = new Recorder();
        // The second argument is null; listing.await returns the MxFile array the engine reported.
        engine.requestChildren(sources[1].getRoot(), null, listing);
        final MxFile[] files = (MxFile[]) listing.await();
        assertEquals(1, files.length);
        assertEquals("plan.docx", files[0].getName());
        final Recorder opened = new Recorder();
        // One Recorder serves as both callbacks, so await returns whichever one the engine used.
        engine.openFile(files[0], opened, opened);
        // Opening yields an external file whose content URI reads back, through the content
        // resolver, exactly the bytes written.
        final Uri content = ((OpenFileResult) opened.await()).getExternalFile().getUri();
        final InputStream in = app.getContentResolver().openInputStream(content);
        assertEquals("remote plan", new String(in.readAllBytes(), "UTF-8"));
        in.close();

        // pasted into its own folder it keeps its content
        final Recorder same = new Recorder();
        // Copies into the folder the file is already in, with false as the third argument; the
        // result must be "done" and the content unchanged.
        engine.copyTo(files, sources[1].getRoot(), false, same, same);
        assertEquals("done", same.await());
        assertEquals("remote plan", new String(Files.readAllBytes(new File(folder, "plan.docx").toPath()), "UTF-8"));
    }

    @Test
    public void refusesAnEmptyPasswordAndAWrongOne() throws Exception {
        final CredentialsActivity credentials = openCredentials();
        // An empty password shows a dialog, keeps the screen open and writes no accounts.txt.
        enter(credentials, "bob", "");
        assertFalse(credentials.isFinishing());
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter a name and a password.", shadowOf(dialog).getMessage());
        assertFalse(new File(credentials.getFilesDir(), "accounts.txt").exists());

        enter(credentials, "bob", "secret");
        assertTrue(credentials.isFinishing());
        // A second openCredentials rebuilds home and the list; with the same name now added, a
        // different password is refused with the service's message.
        final CredentialsActivity again = openCredentials();
        enter(again, "bob", "wrong");
        assertFalse(again.isFinishing());
        assertEquals("The service refused this name and password.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}

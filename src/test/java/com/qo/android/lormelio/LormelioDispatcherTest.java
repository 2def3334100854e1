/*
 * Tests the activity StartApp.launch reaches through the splash, and LormelioDispatcher built
 * directly with view or get-content intents. The licence dialog guards the first start; accepting
 * it starts HomeActivity and records lastCheckTime in the StartupUpdatesReceiver singleton, which
 * freshProcess resets. A document from another app goes to its editor, first through the
 * RegisterActivity prompt when firing the scheduled alarm has made a check due. A get-content
 * intent is passed on to FileSystemListActivity, and its choice is returned to the caller with the
 * requested type.
 */
package com.qo.android.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.qo.android.StartApp;
import com.qo.android.updates.StartupUpdatesReceiver;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LormelioDispatcherTest {
    /**
     * MIME type sent with the .docx test documents.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    @Before
    public void freshProcess() {
        // the daily check's state lives as long as the process
        StartupUpdatesReceiver.getInstance().lastCheckTime = 0;
        StartupUpdatesReceiver.getInstance().checkDue = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog eula() {
        // Fails unless the latest dialog is showing and its eula_text contains "LICENSE", so a
        // different dialog cannot pass as the licence.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(com.qo.android.R.id.eula_text)).getText().toString().contains("LICENSE"));
        return dialog;
    }

    private static ShadowAlarmManager alarms() {
        // The application's AlarmManager shadow, where the scheduled update alarm can be read.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts from the launcher and accepts the licence as a user does. */
    private static Activity startAndAccept() throws Exception {
        Activity dispatcher = StartApp.launch();
        eula().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dispatcher;
    }

    @Test
    public void licenceOnFirstStartOnlyAndAcceptReachesTheHomeScreen() throws Exception {
        Activity dispatcher = StartApp.launch();
        AlertDialog eula = eula();
        // While the licence is open, nothing has been started.
        assertNull(shadowOf(dispatcher).getNextStartedActivity());
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.lormelio.mx.home_screen.HomeActivity", shadowOf(dispatcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dispatcher.isFinishing());
        // the daily update check is scheduled and its time kept
        assertNotNull(alarms().getNextScheduledAlarm());
        long lastCheck = StartupUpdatesReceiver.getInstance().lastCheckTime;
        assertTrue(lastCheck > 0);

        // second start: no licence, the home screen at once, no second schedule within the day
        ShadowAlertDialog.reset();
        // With the field zeroed, an equal value afterwards can only come from the stored time,
        // which shows no new check time was recorded.
        StartupUpdatesReceiver.getInstance().lastCheckTime = 0;
        Activity second = StartApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("com.lormelio.mx.home_screen.HomeActivity", shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(lastCheck, StartupUpdatesReceiver.getInstance().lastCheckTime);

        // a day after the last schedule, the next start schedules again
        RuntimeEnvironment.getApplication().getSharedPreferences("MXPreferences", 0).edit()
                .putLong("updates.last_check", lastCheck - 86400000L).commit();
        StartupUpdatesReceiver.getInstance().lastCheckTime = 0;
        StartApp.launch();
        assertTrue(StartupUpdatesReceiver.getInstance().lastCheckTime >= lastCheck);

        // with meta-data in the manifest, its bundle carries enablePremier to the home screen
        ActivityInfo info = dispatcher.getPackageManager().getActivityInfo(dispatcher.getComponentName(),
                PackageManager.GET_META_DATA);
        // An empty meta-data bundle is enough for the dispatcher to add the enablePremier extra.
        info.metaData = new Bundle();
        shadowOf(dispatcher.getPackageManager()).addOrUpdateActivity(info);
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // earlier starts' intents before the last launch is read.
        while (shadowOf(dispatcher).getNextStartedActivity() != null) {
            // the earlier starts' screens
        }
        assertTrue(shadowOf(StartApp.launch()).getNextStartedActivity().hasExtra("enablePremier"));
    }

    @Test
    public void declineBackAndLowMemoryCloseTheApp() throws Exception {
        Activity dispatcher = StartApp.launch();
        // Declining finishes the dispatcher without starting anything.
        eula().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(dispatcher.isFinishing());
        assertNull(shadowOf(dispatcher).getNextStartedActivity());

        dispatcher = StartApp.launch();
        // Cancelling acts like declining, and eula.accepted stays false in the "eula" preferences;
        // the launch above still showed the licence because nothing was accepted.
        eula().cancel();
        idle();
        assertTrue(dispatcher.isFinishing());
        assertNull(shadowOf(dispatcher).getNextStartedActivity());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));

        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        // With memory reported low, the next launch shows error_no_memory_closing_app and finishes
        // only when its button is pressed.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
        dispatcher = StartApp.launch();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dispatcher.getString(com.qo.android.R.string.error_no_memory_closing_app), shadowOf(error).getMessage().toString());
        assertFalse(dispatcher.isFinishing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dispatcher.isFinishing());
    }

    @Test
    public void documentFromAnotherAppAsksToRegisterWhenDueThenOpensInItsEditor() throws Exception {
        startAndAccept();
        File doc = File.createTempFile("report", ".docx");
        FileOutputStream out = new FileOutputStream(doc);
        // "PK" is how ZIP-based files such as .docx begin, and the file is not empty.
        out.write("PK".getBytes());
        out.close();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(doc), DOCX);

        // not due: straight to the editor
        Activity dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, view).setup().get();
        // With no check due, the editor is started directly.
        assertEquals("com.qo.android.quickword.Quickword", shadowOf(dispatcher).getNextStartedActivity().getComponent().getClassName());

        // the daily alarm fires: the next document from outside shows the registration prompt first
        alarms().getNextScheduledAlarm().operation.send();
        idle();
        dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, view).setup().get();
        ShadowActivity shadow = shadowOf(dispatcher);
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        assertEquals("com.lormelio.mx.register.RegisterActivity", prompt.intent.getComponent().getClassName());
        // The prompt uses request code 8, and register_auto_start is true, unlike the menu route.
        assertEquals(8, prompt.requestCode);
        assertTrue(prompt.intent.getBooleanExtra("register_auto_start", false));
        // Even a cancelled prompt continues to the editor, started for a result with the file URI
        // as data and its path in the "document" extra.
        shadow.receiveResult(prompt.intent, Activity.RESULT_CANCELED, prompt.intent);
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals("com.qo.android.quickword.Quickword", editor.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(doc), editor.intent.getData());
        assertEquals(doc.getPath(), editor.intent.getStringExtra("document"));
        // the editor closes: so does the dispatcher of a document from outside
        shadow.receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dispatcher.isFinishing());

        // a file that can't be read: "document cannot be opened", then the dispatcher closes
        Intent missing = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(doc.getParent(), "gone.docx")), DOCX)
                .putExtra("register_do_not_show", true);
        // Clears the recorded intents, so the null check sees only what this dispatcher started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, missing).setup().get();
        assertNull(shadowOf(dispatcher).getNextStartedActivity());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dispatcher.getString(com.qo.android.R.string.document_cannot_be_opened), shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dispatcher.isFinishing());
        // After the error, the dispatcher's result is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dispatcher).getResultCode());
    }

    @Test
    public void getContentShowsThePickerAndReturnsTheChoice() throws Exception {
        startAndAccept();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(DOCX);
        Activity dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, pick).setup().get();
        ShadowActivity shadow = shadowOf(dispatcher);
        ShadowActivity.IntentForResult list = shadow.getNextStartedActivityForResult();
        assertEquals("com.lormelio.mx.FileSystemListActivity", list.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_GET_CONTENT, list.intent.getAction());
        assertEquals(DOCX, list.intent.getType());
        // The picker is started with request code 1 and keeps the caller's action and type.
        assertEquals(1, list.requestCode);

        // An OK result with a data URI makes the dispatcher finish with that URI and the original
        // DOCX type.
        shadow.receiveResult(list.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/notes.docx")));
        assertTrue(dispatcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.parse("file:///sdcard/notes.docx"), shadow.getResultIntent().getData());
        assertEquals(DOCX, shadow.getResultIntent().getType());
    }
}

/*
 * Exercises RegisterActivity from both of its entry points: the home screen's Register menu item
 * and the prompt the dispatcher shows before a document from another app. The helpers chain: home
 * passes the launcher and licence, register clicks the menu item and builds the activity it
 * started, and send types an address and taps Register now. registerShown rebuilds the options
 * menu into a RoboMenu to see whether the Register item is still offered. Registrations go to a
 * RegistrationServer on the default port, and the test reads back the addresses it recorded.
 */
package com.lormelio.mx.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lormelio.mx.home_screen.HomeActivity;
import com.qo.android.R;
import com.qo.android.StartApp;
import com.qo.android.lormelio.LormelioDispatcher;
import com.qo.android.stubs.RegistrationServer;
import com.qo.android.updates.StartupUpdatesReceiver;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void freshProcess() {
        // Resets the update receiver singleton, so a due flag or check time left by an earlier
        // test cannot change which screen the dispatcher shows.
        StartupUpdatesReceiver.getInstance().lastCheckTime = 0;
        StartupUpdatesReceiver.getInstance().checkDue = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the launcher through the licence to the home screen, and its menu's Register. */
    private static HomeActivity home() throws Exception {
        Activity dispatcher = StartApp.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(dispatcher).getNextStartedActivity()).setup().get();
    }

    private static RegisterActivity register(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.menu_item_register);
        // Each call builds a new RegisterActivity from the intent the menu click started.
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static boolean registerShown(HomeActivity home) {
        // Runs create and then prepare, in the framework's order, so the item counts only if both
        // leave it in the menu.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menu_item_register) != null;
    }

    private static void send(RegisterActivity register, String address) {
        ((EditText) register.findViewById(R.id.edit_registration_email)).setText(address);
        register.findViewById(R.id.button_register_now).performClick();
        // idle lets a validation dialog or the result of the send run before the caller checks.
        idle();
    }

    @Test
    public void registersAtTheStandInOrShowsWhatWentWrong() throws Exception {
        RegistrationServer server = new RegistrationServer(RegistrationServer.DEFAULT_PORT, "4.0.1");
        try {
            HomeActivity home = home();
            assertTrue(registerShown(home));

            RegisterActivity register = register(home);
            // An invalid address shows text_incorrect_email, and the screen stays open for another
            // try.
            send(register, "not an address");
            assertEquals(register.getString(R.string.text_incorrect_email), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(register.isFinishing());

            ConnectivityManager connectivity = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // The original NetworkInfo is kept so it can be restored; with none active, the send
            // fails with error_could_not_connect and the server records nothing.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            send(register, "ann@example.com");
            assertEquals(register.getString(R.string.error_could_not_connect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals(Collections.emptyList(), server.getRegistered());
            shadowOf(connectivity).setActiveNetworkInfo(network);

            // A fresh RegisterActivity is used for the attempt that succeeds.
            register = register(home);
            send(register, "ann@example.com");
            // Polls at most 200 times at 50 ms, because the activity finishes only after the
            // server has answered.
            for (int i = 0; i < 200 && !register.isFinishing(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(register.isFinishing());
            assertEquals(Collections.singletonList("ann@example.com"), server.getRegistered());
            // Success stores PREFERENCES_KEY_IS_REGISTERED, and after that the home menu no longer
            // offers Register.
            assertTrue(register.getBooleanOption(RegisterActivity.PREFERENCES_KEY_IS_REGISTERED, false));
            assertFalse(registerShown(home));
        } finally {
            server.stop();
        }
    }

    @Test
    public void promptBeforeADocumentFromOutsideAndDontAskAgain() throws Exception {
        // Only the launcher and licence run here; the home screen it returns is not needed.
        home();
        // peekNextScheduledAlarm leaves the alarm scheduled, unlike getNextScheduledAlarm, so the
        // same alarm can be fired again later in this test.
        shadowOf((android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation.send();
        idle();
        // A temporary .doc file gives the dispatcher a real file URI, sent with the
        // application/msword type.
        File doc = File.createTempFile("letter", ".doc");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(doc), "application/msword");
        Activity dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, view).setup().get();
        // While a check is due, the dispatcher starts the prompt for a result instead of opening
        // the editor.
        Intent prompt = shadowOf(dispatcher).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, prompt).setup().get();
        CheckBox dontAsk = (CheckBox) register.findViewById(R.id.check_dont_ask);
        assertFalse(dontAsk.isChecked());
        // Ticks don't ask before Register later, so the choice is kept when the prompt closes.
        dontAsk.performClick();
        register.findViewById(R.id.button_register_later).performClick();
        assertTrue(register.isFinishing());

        // due again, but no prompt any more: the document goes to its editor
        shadowOf((android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation.send();
        idle();
        // Clears the intents recorded so far, so the next one read is the one this dispatcher
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(LormelioDispatcher.class, view).setup();
        assertEquals("com.qo.android.quickword.Quickword", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

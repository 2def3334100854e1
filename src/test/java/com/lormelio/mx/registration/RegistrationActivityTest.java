/*
 * Checks how RegistrationActivity routes between its child screens by feeding result codes back
 * through ShadowActivity.receiveResult and reading which activity it starts next. next removes the
 * next started intent and asserts its target class. The test ends by getting a token from
 * SignInActivity and checking that RegistrationActivity returns it as its own result, together
 * with the launching intent's application_name.
 */
package com.lormelio.mx.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    private static Intent next(ShadowActivity shadow, Class<?> expected) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void routesTheSignInScreensResults() {
        // The application_name extra must reach the sign-in child and the final result.
        Activity activity = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent().putExtra("application_name", "Word")).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.button_registration_signin).performClick();
        Intent signIn = next(shadow, SignInActivity.class);
        assertEquals("Word", signIn.getStringExtra("application_name"));

        // sign in -> create account -> why register -> create account again
        shadow.receiveResult(signIn, RegistrationActivity.RESULT_CREATE_ACCOUNT, new Intent());
        // Each custom code starts one child: RESULT_CREATE_ACCOUNT starts CreateAccountActivity
        // and RESULT_WHY_REGISTER starts WhyRegisterActivity, whichever child sent it.
        Intent create = next(shadow, CreateAccountActivity.class);
        shadow.receiveResult(create, RegistrationActivity.RESULT_WHY_REGISTER, new Intent());
        Intent why = next(shadow, WhyRegisterActivity.class);
        shadow.receiveResult(why, RegistrationActivity.RESULT_CREATE_ACCOUNT, new Intent());
        create = next(shadow, CreateAccountActivity.class);
        // a cancelled child leaves the choice open
        shadow.receiveResult(create, Activity.RESULT_CANCELED, null);
        // A cancel starts nothing and sets RESULT_CANCELED as the activity's own result, which a
        // later OK replaces.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());

        // the stand-in's sign in returns a token, handed on with the launching intent
        Activity child = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The fields are reached by position: the content frame's first child is the layout, whose
        // first child is the address field and whose second is the sign-in button.
        android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) child.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) layout.getChildAt(0)).setText("ann@example.com");
        layout.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        Intent token = shadowOf(child).getResultIntent();
        // A successful sign-in finishes with RESULT_OK and a non-null KEY_TOKEN extra.
        assertNotNull(token.getStringExtra(RegistrationActivity.KEY_TOKEN));

        // The token result is delivered against the create-account request, and
        // RegistrationActivity's own result becomes OK with the same token.
        shadow.receiveResult(create, Activity.RESULT_OK, token);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(token.getStringExtra(RegistrationActivity.KEY_TOKEN), shadow.getResultIntent().getStringExtra(RegistrationActivity.KEY_TOKEN));
        assertEquals("Word", shadow.getResultIntent().getStringExtra("application_name"));
    }
}

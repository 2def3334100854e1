/*
 * Routes the user between the sign-in, create-account and why-register screens. It launches each
 * one for a result and forwards its own intent extras to it. A child screen asks to switch to
 * another screen by returning that screen's result code, which is handled in onActivityResult.
 * RESULT_OK from any child ends the flow, returning the launching intent plus any token the child
 * supplied.
 */
package com.lormelio.mx.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.FeatureFlags;

public class RegistrationActivity extends Activity
{
	public final static int REQUEST_CODE_SIGN_IN = 1;
	public final static int REQUEST_CODE_CREATE_ACCOUNT = 2;
	public final static int REQUEST_CODE_WHY_REGISTER = 3;

	/**
	 * Result codes equal the request codes 1 to 3, so they never clash with RESULT_OK (-1) or
	 * RESULT_CANCELED (0).
	 */
	public final static int RESULT_SIGN_IN = REQUEST_CODE_SIGN_IN;
	public final static int RESULT_CREATE_ACCOUNT = REQUEST_CODE_CREATE_ACCOUNT;
	public final static int RESULT_WHY_REGISTER = REQUEST_CODE_WHY_REGISTER;

	/**
	 * Extra key for a token copied from a child's result into this activity's result.
	 */
	public final static String KEY_TOKEN = "com.lormelio.mx.registration.token";

	private void returnResult(final Intent source)
	{
		// The result starts as a copy of the launching intent, so the caller gets its own extras
		// back; a token is added only if the child sent one.
		final Intent intent = new Intent(getIntent());
		if (source != null && source.hasExtra(KEY_TOKEN))
		{
			intent.putExtra(KEY_TOKEN, source.getStringExtra(KEY_TOKEN));
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	final void launchActivity(final Class<? extends Activity> klass, final int requestCode)
	{
		final Intent intent = new Intent(this, klass);
		// Forwards every extra, such as "application_name", so each child screen gets the same
		// inputs as this one.
		final Bundle e = getIntent().getExtras();
		if (e != null)
		{
			intent.putExtras(e);
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Unmatched combinations, such as RESULT_CANCELED, do nothing and leave this screen
		// showing; for example, sign-in returning 2 opens create-account.
		switch (requestCode)
		{
			case REQUEST_CODE_SIGN_IN:
				if (resultCode == RESULT_OK)
				{
					returnResult(data);
				} else if (resultCode == RESULT_CREATE_ACCOUNT)
				{
					launchActivity(CreateAccountActivity.class, REQUEST_CODE_CREATE_ACCOUNT);
				} else if (resultCode == RESULT_WHY_REGISTER)
				{
					launchActivity(WhyRegisterActivity.class, REQUEST_CODE_WHY_REGISTER);
				}
				break;
			case REQUEST_CODE_CREATE_ACCOUNT:
				if (resultCode == RESULT_OK)
				{
					returnResult(data);
				} else if (resultCode == RESULT_SIGN_IN)
				{
					launchActivity(SignInActivity.class, REQUEST_CODE_SIGN_IN);
				} else if (resultCode == RESULT_WHY_REGISTER)
				{
					launchActivity(WhyRegisterActivity.class, REQUEST_CODE_WHY_REGISTER);
				}
				break;
			// The why-register screen can only end the flow or lead on to create-account.
			case REQUEST_CODE_WHY_REGISTER:
				if (resultCode == RESULT_OK)
				{
					returnResult(data);
				} else if (resultCode == RESULT_CREATE_ACCOUNT)
				{
					launchActivity(CreateAccountActivity.class, REQUEST_CODE_CREATE_ACCOUNT);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (FeatureFlags.hasDefaultLogin)
		{
			finish();
		}

		setContentView(com.qo.android.R.layout.registration_activity);

	    TextView applicationName = (TextView) findViewById(com.qo.android.R.id.label_application_name);
	    // A supplied name sets both the label and the window title; otherwise only the label
	    // changes, to app_name.
	    if (getIntent().hasExtra("application_name")) {
	      applicationName.setText(getIntent().getStringExtra("application_name"));
	      setTitle(getIntent().getStringExtra("application_name"));
	    } else {
	      applicationName.setText(com.qo.android.R.string.app_name);
	    }
	    Button getStartedButton = (Button) findViewById(com.qo.android.R.id.button_registration_get_started);
		getStartedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchActivity(CreateAccountActivity.class, REQUEST_CODE_CREATE_ACCOUNT);
			}
		});
		Button signInButton = (Button) findViewById(com.qo.android.R.id.button_registration_signin);
		signInButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchActivity(SignInActivity.class, REQUEST_CODE_SIGN_IN);
			}
		});
	}

	@Override
	public boolean onSearchRequested()
	{
		// Search is not started from this screen
		return false;
	}
}

package com.lormelio.mx.registration;

import android.os.Bundle;

import com.qo.android.R;

/**
 * Stand-in create-account screen: create the account, or switch to sign in / why register.
 */
public class CreateAccountActivity extends SignInScreen
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupScreen(0, new int[] { R.string.button_create_account, RESULT_OK,
				R.string.button_sign_in, RegistrationActivity.RESULT_SIGN_IN,
				R.string.button_why_register, RegistrationActivity.RESULT_WHY_REGISTER });
	}
}

package com.lormelio.mx.registration;

import android.os.Bundle;

import com.qo.android.R;

/**
 * Stand-in sign-in screen: sign in, or switch to create account / why register.
 */
public class SignInActivity extends SignInScreen
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupScreen(0, new int[] { R.string.button_sign_in, RESULT_OK,
				R.string.button_create_account, RegistrationActivity.RESULT_CREATE_ACCOUNT,
				R.string.button_why_register, RegistrationActivity.RESULT_WHY_REGISTER });
	}
}

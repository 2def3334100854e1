package com.lormelio.mx.registration;

import android.os.Bundle;

import com.qo.android.R;

/**
 * Stand-in "why register" screen: its text and a switch to create account.
 */
public class WhyRegisterActivity extends SignInScreen
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupScreen(R.string.text_why_register, new int[] {
				R.string.button_create_account, RegistrationActivity.RESULT_CREATE_ACCOUNT });
	}
}

package com.lormelio.mx.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

/**
 * Stand-in for the sign-in service's screens: an optional e-mail field and buttons, each of which
 * closes the screen with the result code RegistrationActivity routes. RESULT_OK carries the token
 * the stand-in issues for the address (KEY_TOKEN).
 */
abstract class SignInScreen extends Activity
{
	/**
	 * @param textId the screen's text, or 0 for an e-mail field
	 * @param buttons pairs of label id and result code
	 */
	final void setupScreen(final int textId, final int[] buttons)
	{
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView text = textId == 0 ? new EditText(this) : new TextView(this);
		if (textId != 0)
		{
			text.setText(textId);
		}
		layout.addView(text);
		for (int i = 0; i < buttons.length; i += 2)
		{
			final int resultCode = buttons[i + 1];
			final Button button = new Button(this);
			button.setText(buttons[i]);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final Intent data = new Intent();
					if (resultCode == RESULT_OK)
					{
						data.putExtra(RegistrationActivity.KEY_TOKEN, UUID.nameUUIDFromBytes(text.getText().toString().getBytes()).toString());
					}
					setResult(resultCode, data);
					finish();
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}

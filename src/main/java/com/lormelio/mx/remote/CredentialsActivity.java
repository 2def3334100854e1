/*
 * Shows a form for an account's name and password on the repository service named in the intent.
 * The button checks them with that service's sign-in and then stores the account. An empty field,
 * a refusal, or a failure while checking or storing shows a dialog and keeps the form open.
 * Success closes the form with the name in account_name.
 */
package com.lormelio.mx.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.AccountFileSystem;
import com.qo.android.R;
import com.qo.logger.Log;

import unnamed.AlertBuilder;

/**
 * Takes an account's name and password for the repository service in the extra "service", checks
 * them with the service's sign-in and stores the account. Answers RESULT_OK with the extra
 * account_name.
 */
public class CredentialsActivity extends Activity
{
    static final String TAG = CredentialsActivity.class.getSimpleName();
    static final String EXTRA_SERVICE = "service";

    private String service;

    /**
     * Static and needs only a Context: shows the account-added text with the name filled in.
     */
    public static void showAddAccountToast(final Context context, final String name) {
        Toast.makeText(context, context.getString(R.string.toast_account_added, name), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credentials_activity);
        service = getIntent().getStringExtra(EXTRA_SERVICE);
        setTitle(service);
        findViewById(R.id.button_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                addAccount();
            }
        });
    }

    final void addAccount() {
        final String name = ((EditText) findViewById(R.id.account_name)).getText().toString();
        final String password = ((EditText) findViewById(R.id.account_password)).getText().toString();
        // Empty fields are refused before any request reaches the service.
        if (name.length() == 0 || password.length() == 0) {
            showError(R.string.error_account_empty);
            return;
        }
        try {
            // A stub made for this call does the sign-in. False means the service refused the
            // pair, while an exception falls to the catch below.
            if (!AccountFileSystem.getService(this, service).signIn(name, password)) {
                showError(R.string.error_account_refused);
                return;
            }
            // Stores the account, replacing any stored one of the same service and name.
            Account.add(this, new Account(service, name, password));
        }
        catch (Exception e) {
            Log.e(TAG, "Could not add the account", e);
            showError(R.string.error_account_not_added);
            return;
        }
        // Reached only when both the sign-in and the store succeeded.
        setResult(RESULT_OK, new Intent().putExtra("account_name", name));
        finish();
    }

    private void showError(final int messageId) {
        new AlertBuilder(this).setMessage(messageId).setPositiveButton(android.R.string.ok, null).create().show();
    }
}

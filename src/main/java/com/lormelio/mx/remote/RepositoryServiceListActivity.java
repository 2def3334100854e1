/*
 * Shows the string array of repository services as a plain list and starts CredentialsActivity
 * with the tapped row's text as EXTRA_SERVICE. An OK result, with its data, is passed straight
 * back to this activity's own caller before it finishes; any other result leaves the list open.
 */
package com.lormelio.mx.remote;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qo.android.R;

/**
 * Lists the repository services; a choice goes to CredentialsActivity. Answers RESULT_OK with the
 * extra account_name once an account is added, RESULT_CANCELED otherwise.
 */
public class RepositoryServiceListActivity extends ListActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.accounts_title);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.repository_services)));
    }

    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        final Intent intent = new Intent(this, CredentialsActivity.class);
        intent.putExtra(CredentialsActivity.EXTRA_SERVICE, (String) getListAdapter().getItem(position));
        // Request code 1 is not checked in onActivityResult, so every result that arrives here is
        // treated alike.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

/*
 * Shows the launcher home screen, with a grid of app tiles for choosing a document kind, a grid
 * for browsing, search and remote accounts, and an optional marketing toolbar. Taps go through a
 * storage-full check first, then usually through launchApp. launchApp writes app_name_index and
 * full_screen extras onto this activity's own intent, picks a MIME type list, and hands both to
 * HomeScreenExtras.launch. Account setup and tablet search run as sub-activities with request
 * codes 1 and 2, and onActivityResult handles what they return. The view tree is rebuilt by
 * initViews on create, resume, configuration change and search request.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;
import com.lormelio.mx.ExternalFilesAction;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.register.RegisterActivity;
import com.lormelio.mx.remote.CredentialsActivity;
import com.lormelio.mx.remote.RepositoryServiceListActivity;
import com.lormelio.mx.tablet.TabletRepositoryServiceListActivity;
import com.lormelio.mx.tablet.TabletSearchHomeActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import unnamed.AlertBuilder;
import unnamed.AndroidVersion;
import unnamed.EditingMode;
import unnamed.FeatureFlags;
import unnamed.HomeScreenExtras;
import unnamed.MimeHelper;
import unnamed.NetworkHelper;
import unnamed.PathUtils;
import unnamed.PreferenceHelper;

public class HomeActivity extends Activity {
	/**
	 * Set by launchApp for each recognised index. It is left unchanged for any other index, so it
	 * keeps the previous list.
	 */
	private ArrayList mimeTypes;
	
	/**
	 * Inflates the layout and rebuilds every adapter and click listener from scratch. This lets it
	 * be called again after a configuration change, resume or search request without keeping state
	 * from the earlier views.
	 */
	private void initViews() {
		setContentView(ResourceHelper.getLayoutId("home_screen_activity"));

		GridView appGrid = (GridView)findViewById(ResourceHelper.getViewId("appGrid"));

		ArrayList<ItemHolder> list = new ArrayList<ItemHolder>();
		// The list order here sets the grid positions that the click listener below translates.
		list.add(new ItemHolder(ResourceHelper.getStringId("app_name3"),ResourceHelper.getDrawableId("icon_quickword")));
		list.add(new ItemHolder(ResourceHelper.getStringId("app_name2"),ResourceHelper.getDrawableId("icon_quicksheet")));
		list.add(new ItemHolder(ResourceHelper.getStringId("app_name4"),ResourceHelper.getDrawableId("icon_quickpoint")));
		
		int itemViewId = ResourceHelper.getLayoutId("app_item_view");
		ItemAdapter adapter = new ItemAdapter(this, list, itemViewId);
		appGrid.setAdapter(adapter);
		appGrid.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!hasFreeSpace()) return;
				
				// grid positions map to the app indexes used by launchApp
				int index = -1;
				// Example: tapping position 1 (the quicksheet tile) gives index 2, which launchApp
				// maps to the sheet MIME types. Position 2 (quickpoint) gives index 1, which maps
				// to the point types.
				switch (position) {
				case 0:
					index = 0;
					break;
				case 1:
					index = 2;
					break;
				case 2:
					index = 1;
					break;
				case 3:
					index = 3;
					break;
				}
				launchApp(index);
				
			}
			
		});
		
		GridView secondaryGrid = (GridView)findViewById(ResourceHelper.getViewId("secondGrid"));
		ArrayList<ItemHolder> items = new ArrayList<ItemHolder>();
		items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_browse"),ResourceHelper.getDrawableId("icon_browse")));
		// Search and accounts tiles exist only when hasConnect is set. Otherwise the single browse
		// tile is shown in one column, so only position 0 can be tapped.
		if (FeatureFlags.hasConnect) {
			items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_search"),ResourceHelper.getDrawableId("icon_search")));
			items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_accounts"),ResourceHelper.getDrawableId("icon_accounts")));
		} else {
			secondaryGrid.setNumColumns(1);
		}
		ItemAdapter secondaryAdapter = new ItemAdapter(this, items, ResourceHelper.getLayoutId("item_view"));
		secondaryGrid.setAdapter(secondaryAdapter);
		secondaryGrid.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!hasFreeSpace()) return;
				
				switch(position) {
				case 0:
					// Index 5 makes launchApp use the full MIME type list, so browsing shows every
					// supported file kind.
					launchApp(5);
					break;
				case 1:
					onSearchRequested();
					break;
				case 2:
					boolean useTabletUI = FeatureFlags.hasFMTabletUI && OfficeActivity.isLargeScreen(getResources());
					Intent intent = new Intent(getBaseContext(), 
							useTabletUI ? TabletRepositoryServiceListActivity.class : RepositoryServiceListActivity.class);
					if(useTabletUI){
						intent.putExtra("full_screen", false);
					}
					// Request code 1 is handled in onActivityResult, which refreshes the sources
					// when an account was added.
					startActivityForResult (intent, 1);
					break;
				}
			}
			
		});

		MarketingView marketingToolbar = (MarketingView)findViewById(ResourceHelper.getViewId("bottom_grid"));
		if (marketingToolbar != null) {
			// The layout may not contain this view, hence the null check. Its init needs this
			// activity because its tiles call back into hasFreeSpace and openLink.
			marketingToolbar.init(this);
			marketingToolbar.setVisibility(FeatureFlags.hasMarketingToolbar ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * The extras go onto this activity's own intent rather than a new one, so they stay set for
	 * later launches too. For example, search text stored in onActivityResult is still present
	 * when launchApp(5) runs.
	 */
	final void launchApp(int index) {
		getIntent().putExtra("app_name_index", index);

		if(FeatureFlags.statusBarVisible) {
			getIntent().putExtra("full_screen", false);
		} else {
			getIntent().putExtra("full_screen", true);
		}

		switch (index) {
		case 0:
			mimeTypes = MimeHelper.getWordMimeTypes();
			break;
		case 2:
			mimeTypes = MimeHelper.getSheetMimeTypes();
			break;
		case 1:
			mimeTypes = MimeHelper.getPointMimeTypes();
			break;
		case 3:
			mimeTypes = MimeHelper.getOtherMimeTypes();
			break;
		case 5:
			mimeTypes = MimeHelper.getAllMimeTypes();
			break;
		}

		HomeScreenExtras.launch(this, mimeTypes, null, false, false);
	}

	/**
	 * When storage is full, shows an error dialog and returns false, and callers skip their
	 * action. Dismissing the dialog sets RESULT_CANCELED as this activity's result.
	 */
	public boolean hasFreeSpace() {
		boolean hasFreeSpace = !PathUtils.isStorageFull();
		
		if (!hasFreeSpace) {
			final String msg = getString(ResourceHelper.getStringId("error_no_memory"));
			AlertBuilder builder = new AlertBuilder(this);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.setMessage(msg);
			Dialog dialog = builder.create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface dialog) {
					setResult(Activity.RESULT_CANCELED);
				}
			});
			dialog.show();
			hasFreeSpace = false;
		}
		return hasFreeSpace;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 comes from the accounts screen and 2 from the tablet search screen.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				((MxApplication) getApplication()).getEngine().updateSources();
				String name = data.getStringExtra("account_name");
				
				CredentialsActivity.showAddAccountToast(this, name);
			}
			break;
		case 2:
			// The tablet search screen reports a query with RESULT_FIRST_USER. An empty or absent
			// text is ignored, and a non-empty text launches a browse over all MIME types.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				String text = "";
				if (data != null)
					text = data.getStringExtra("tablet_search_text");
				if (text.length() > 0) {
					getIntent().putExtra("tablet_search_text", text);
					launchApp(5);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The views are rebuilt so that the layout and grids match the new configuration.
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before initViews, so the editing mode is updated before any tile can be tapped.
		EditingMode.updateEditingMode(this);

		// onResume also calls initViews, so on a first start the views are built twice.
		initViews();
		
        if (FeatureFlags.hasUpdatesCheck) {
	        // The update check runs only when the feature is enabled and the receiver reports that
	        // a check is due.
	        if (StartupUpdatesReceiver.getInstance().shouldCheckForUpdates(HomeActivity.this)) {
	             NetworkHelper.checkForUpdates(true, this);
		   }
        }
		Log.verbose("TESTPOINT: MX Home activity is shown");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceHelper.getMenuId("home_screen_menu"), menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// on large screens, delete the saved path file
		if (OfficeActivity.isLargeScreen(getBaseContext().getResources())) {
			File pathData = new File(getFilesDir(), "path.ser");
			if (pathData.exists()) {
				pathData.delete();
			}
		}
		super.onDestroy();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (ResourceHelper.getMenuItemId("menu_item_about") == item.getItemId()) {
            ExternalFilesAction.createAboutDialog(this, getIntent()).show();
        }
		
		// Passes this activity's extras on to the registration screen and turns off its automatic
		// start. Every item returns true, whether or not it matched.
		if (ResourceHelper.getMenuItemId("menu_item_register") == item.getItemId()) {
            Intent intent = new Intent(this, RegisterActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("register_auto_start", false);
            startActivity(intent);
        }  
		
		return true;
	}

	@Override
	protected void onPause() {
		isFinishing();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		SharedPreferences preferences = PreferenceHelper.getPreferences(this, "MXPreferences");
		boolean isRegistered = preferences.getBoolean("com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false);

		// hide "register" menu option item if registration is off or the app is already registered
		if(!FeatureFlags.hasRegistrationScreen || isRegistered){
			menu.removeItem(ResourceHelper.getMenuItemId("menu_item_register"));
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
	}

	@Override
	public boolean onSearchRequested() {
		// Search has three paths. Without the search feature it starts a global search and returns
		// false. On a large screen with tablet UI it opens the tablet search for request code 2.
		// Otherwise it uses the framework search and toggles the soft keyboard.
		initViews();
		if (!FeatureFlags.hasSearch) {
			startSearch(null, false, null, true);
			return false;
		} else if (FeatureFlags.hasFMTabletUI && OfficeActivity.isLargeScreen(getResources())) {
			Intent intent = new Intent(this, TabletSearchHomeActivity.class);
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
			startActivityForResult(intent, 2);
		} else {
			super.onSearchRequested();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, 0);
			imm.showSoftInput(null, 0);
		}
		return true;
	}
	
	public void openLink(String url) {
		if (!hasFreeSpace()) return;
		
		// Appends the suffix from AndroidVersion to the URL, then parses the result as an intent
		// URI. A parse failure is logged, and no activity starts.
		String urlWithUtm = url + AndroidVersion.getUrlSuffix(this);
		try {
			startActivity(Intent.getIntent(urlWithUtm));
		} catch (URISyntaxException e) {
			Log.error("failed to open browser: ", e);
		}
	}
}

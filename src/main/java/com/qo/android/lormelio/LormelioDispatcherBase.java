package com.qo.android.lormelio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;

import java.util.Date;

import unnamed.AlertBuilder;
import unnamed.DismissListener;
import unnamed.DocumentHandler;
import unnamed.ErrorCallback;
import unnamed.EditingMode;
import unnamed.EulaDialog;
import unnamed.ExitCallback;
import unnamed.FeatureFlags;
import unnamed.FilePickerCallback;
import unnamed.HomeScreenExtras;
import unnamed.MimeHelper;
import unnamed.PathUtils;
import unnamed.RegistrationHelper;
import unnamed.ResultCallback;
import unnamed.Starter;

/**
 * The launcher (dispatcher) of the Lormelio app. This is used for file
 * listing and application entry point
 */
public class LormelioDispatcherBase extends Activity implements Starter {
	/** True if this activity was started through getContent */
	protected boolean modePicker;
	
	/** True if the getContent request came from another package */
	protected boolean modeExternalPicker;
	
	/** The document handler */
	public DocumentHandler documentHandler;

	/** Incremented on each activity result and decremented on each pause; zero or less in onResume means nothing is running on top */
	private int resumeCounter = 1;
	
	/** Whether the launching intent carried the flag FLAG_ACTIVITY_NEW_TASK */
	private boolean newTaskLaunch = false;

	/**
	 * Shows an alert message with the parameter string.
	 * @param message Message to be displayed.
	 */
	private void showErrorDialog(String message) {
		AlertBuilder builder = new AlertBuilder(this);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setMessage(message);
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}
	
	/**
	 * Starts the application
	 */
	private void initializeApp() {
		if (PathUtils.isLowMemory()) {
			showErrorDialog(getString(ResourceHelper.getStringId("error_no_memory_closing_app")));
		} else {
			Intent intent = getIntent();
			// Read once per initialization and cleared after the first file list start, so only
			// that start receives it.
			newTaskLaunch = ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK); 
			PathUtils.init(LormelioDispatcherBase.this);
			
			StorageHelper.init(this, "qo", false);

			String action = intent.getAction();

			documentHandler = new DocumentHandler(this);

			startCustomActivity(action, intent);
			
			if (FeatureFlags.hasStartCheckUpdatesOnlyOnStartApplication) {
				StartupUpdatesReceiver receiver = StartupUpdatesReceiver.getInstance();
				long time = new Date().getTime();
				boolean shouldRun = false;
			    // Looking for the last check time
			    if (receiver.lastCheckTime == 0) {
			    	receiver.loadLastCheck(this);
			    }
			    // Still zero after loading means no check was ever stored, so the check runs.
			    if (receiver.lastCheckTime == 0) {
			        shouldRun = true;
			    } else {
			    	// one day since the last check
			    	shouldRun = receiver.lastCheckTime + AlarmManager.INTERVAL_DAY <= time;
			    }
			    // With lastCheckTime 1,000,000 ms, shouldRun becomes true once the current time
			    // reaches 87,400,000 ms.
			    if (shouldRun) {
					StartupUpdatesReceiver.scheduleAlarm(this, AlarmManager.INTERVAL_HOUR); // check each hour
					// store last check to compute when to call the next time  
					receiver = StartupUpdatesReceiver.getInstance();
					// Stored after scheduling, so the next start measures a full day from this
					// point.
					receiver.lastCheckTime = new Date().getTime();
					receiver.persist(this);
			    }
			}

		} // end else !isLowMem
	}
	
	/**
	 * Implementation of the Starter interface
	 */
	@Override
	public final void start() {
		initializeApp();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pairs with the decrement in onPause. Starting at 1, a pause for a child drops it to 0
		// and the returning result brings it back to 1, so onResume does not restart the file
		// list.
		resumeCounter++;
		
		// This request returns before the document path is read.
		if (requestCode == 8) {
			if (data != null && data.getBooleanExtra("register_to_homescreen", false)) {
				Intent intent = new Intent(); 
				// move all passed extras to the new intent
				intent.putExtras(data);
				intent.setClassName(getPackageName(), (FeatureFlags.hasStaticActionBar ? "com.lormelio.mx.tablet.FileManagerActivity" : "com.lormelio.mx.home_screen.HomeActivity" ));
				startActivity(intent);
				// The dispatcher closes once the home screen activity is started.
				finish();
			} else if (documentHandler != null) {
				documentHandler.resume();
			}
			return;
		}

		final String documentPath = HomeScreenExtras.getDocumentPath(data);

		if (requestCode == 1) {
			if (data == null) {
				if (resultCode == Activity.RESULT_OK) {
					finish();
				} 
				
				// A cancel without data closes the dispatcher only in picker mode.
				if (resultCode == Activity.RESULT_CANCELED && modePicker) {
					finish();
				}
			} else {
				if (documentPath != null) {
					// RESULT_FIRST_USER passes the child's data back to our caller unchanged.
					if (resultCode == Activity.RESULT_FIRST_USER) {
						setResult(Activity.RESULT_FIRST_USER, data);
						finish();
					} else {
						if (modePicker) {
							Intent intent = new Intent();
							Uri dataUri = Uri.parse(PathUtils.normalize(documentPath));
							if (dataUri.getScheme() == null || dataUri.getScheme().length() == 0) {
								dataUri = Uri.parse("file://" +
										PathUtils.normalize(documentPath));
							}
							intent.setDataAndType(dataUri, MimeHelper.getMimeType(documentPath));
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							documentHandler.openDocument(documentPath, 2, data);
						}
					}
				} else {
					finish();
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_FIRST_USER) {
				documentHandler.openDocument(documentPath, 3, data);
			} else if (resultCode == Activity.RESULT_FIRST_USER+2) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String extra = bundle.getString("documentPath");
					documentHandler.openDocument(extra, 3, data);
				}
			} else {
				documentHandler.handleResult(requestCode, new ErrorCallback(this));
			}
		} else if (requestCode == 2 || requestCode == 4) {
			// FIRST_USER+2 and +3 open the named document and return; with no extras they fall
			// through to the handling below.
			if (resultCode == Activity.RESULT_FIRST_USER+2) {
				// get the parameter indicating an open document file
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String extra = bundle.getString("documentPath");
					documentHandler.openDocument(extra, 2, data);
					return;
				}
			} else if (resultCode == Activity.RESULT_FIRST_USER+3) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String extra = bundle.getString("exitFeedback");
					Toast.makeText(getApplicationContext(),extra, Toast.LENGTH_SHORT).show();
					extra = bundle.getString("documentPath");
					documentHandler.openDocument(extra, 2, data);
					return;
				}
			}
			
			// FIRST_USER+1 shows only its feedback text and then continues to handleResult.
			if (resultCode == Activity.RESULT_FIRST_USER+1) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String extra = bundle.getString("exitFeedback");
					Toast.makeText(getApplicationContext(), extra, Toast.LENGTH_SHORT).show();
				}
			}
			

			if (FeatureFlags.hasMXFilePicker) {
				documentHandler.handleResult(requestCode, new FilePickerCallback(this));
			} else {
				// show the indeterminate progress indicator
				getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

				if (resultCode == Activity.RESULT_FIRST_USER) {
					documentHandler.handleResult(requestCode, new ResultCallback(this, documentPath, data));
				} else{
					documentHandler.handleResult(requestCode, new ExitCallback(this));
				}
			}

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (PathUtils.isLowMemory()) { 
			showErrorDialog(getString(ResourceHelper.getStringId("error_no_memory_closing_app")));
		} else {
			EditingMode.updateEditingMode(this);

			getString(ResourceHelper.getStringId("APP_VERSION_LORMELIO")); // the result is not used
			// Must run before any content is set. The setFeatureInt call in onActivityResult
			// depends on this feature being requested.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			// When showEula returns false, initializeApp is not run here; start() is the other way
			// into it.
			if (EulaDialog.showEula(this)) {
				initializeApp();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Runs only on a real finish, not when the activity is recreated.
		if (isFinishing() && documentHandler != null) {
			documentHandler.handleResult(2, null);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumeCounter--;
	}
	
	@Override
	 protected void onResume() {
		super.onResume();

		// A value of zero or less means the activity paused and resumed with no activity result in
		// between. A view launch then just closes; any other launch restarts the file list.
		if (resumeCounter <= 0) {
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
				finish();
			} else {
				// no activity is running on top of this one, so restart the file list
				if (EulaDialog.showEula(this)) {
					Log.error("QO dispatch: emergency start of file picker");
					HomeScreenExtras.startFileList(this, FeatureFlags.hasQOAllFilesList ? MimeHelper.getAllFilesPath() : MimeHelper.getDefaultPath(),null,false,false);
					// Reset so the next pause and resume pair starts counting from the same base
					// as at creation.
					resumeCounter = 1;
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void startCustomActivity(String action, Intent intent) {
		// get an action that indicates the picker
		if (Intent.ACTION_GET_CONTENT.equals(action)) {
			modePicker = true;
			// task invoked by another package
			if(!getPackageName().equals(getCallingPackage())) {
				modeExternalPicker = true; 
			}
		}

		if (Intent.ACTION_VIEW.equals(action)) {
			if (FeatureFlags.hasRegistrationScreen && RegistrationHelper.isRegistrationNeeded(this) 
					&& StartupUpdatesReceiver.getInstance().shouldCheckForUpdates(this)
					&& !intent.getBooleanExtra("register_do_not_show", false)
				){
				// Start Register activity for result
				Intent i = new Intent(intent);
				// The forward-result flag cannot be combined with requesting a result, so it is
				// cleared on the copy before startActivityForResult.
				i.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				i.setClassName(getPackageName(), "com.lormelio.mx.register.RegisterActivity");
				i.putExtra("register_auto_start", true);
				startActivityForResult(i, 8);
			} else {
				// let the document handler do the work
				documentHandler.resume();
			}
		} else {
			Bundle bundle = null;
			try {							
				// setting behaviour according to AndroidManifest
				ActivityInfo meta = getPackageManager().getActivityInfo( getComponentName(), PackageManager.GET_META_DATA);
				// When manifest meta-data exists, that bundle receives the extras added below.
				if (meta != null && (bundle = meta.metaData) != null) {
					bundle.putBoolean("enablePremier", FeatureFlags.hasPremierPDF);
				}
			} catch (Exception e) {
				// On failure the bundle stays null and the file list still starts with a new
				// bundle.
				Log.error("getPackageInfo: ", e);
			}
			if (modeExternalPicker) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putBoolean("modeExternalPicker", true);
			}
			// this is the extra which tells it's first launch
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putBoolean("firstLaunch", true);
			HomeScreenExtras.startFileList(this, FeatureFlags.hasQOAllFilesList ? MimeHelper.getAllFilesPath() : MimeHelper.getDefaultPath(),bundle, modeExternalPicker, newTaskLaunch);
			newTaskLaunch = false;
		}
	}
}

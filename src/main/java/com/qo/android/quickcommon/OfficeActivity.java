/*
 * Base activity for the document apps: it builds the window, opens the document named by the
 * launching intent, runs saves and acts on their results, and trims the options menu.
 * setupActivity runs startup in a fixed order: window features and layout, the subclass hook
 * onSetupContent, a storage-state receiver, the pre-built alert dialogs, initDocumentView, and
 * then loadDocument. Loading and saving run off the UI thread and report back as Message codes
 * posted to a Handler; handleDocumentMessage acts on the save-result codes. Save As hands off to a
 * file manager activity with request code 6, and onActivityResult then updates documentUri,
 * documentName and documentFileObject before posting the saved message. finish() is held back for
 * up to 3000 ms after a save so its toast stays visible, and finishNow skips that wait.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.motion.MotionRecognitionTiltEngine;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import unnamed.WorkerProgressDialog;
import unnamed.PrintSupport;
import unnamed.HomeScreenExtras;
import unnamed.FeatureFlags;
import unnamed.EditingMode;
import unnamed.AndroidVersion;
import unnamed.DocumentLoadTask;
import unnamed.TaskExecutor;
import unnamed.MenuActions;
import unnamed.ColorPickerHolder;
import unnamed.CachedFile;
import unnamed.PathUtils;
import unnamed.MultiTouchFactory;
import unnamed.MultiTouchController;
import unnamed.MultiTouchListener;
import unnamed.TouchHelper;
import unnamed.TouchHelperConfig;
import unnamed.OkDialogListener;
import unnamed.EditorSaveRunnable;
import unnamed.EditorSaveCancelListener;
import unnamed.OomRetryListener;
import unnamed.OfficeCancelListener;
import unnamed.ActivityCancelListener;
import unnamed.ActivityTimerTask;
import unnamed.ActivityClickListener;
import unnamed.ActivityFlagClickListener;
import unnamed.SaveDocumentTask;
import unnamed.DateFormatter;
import unnamed.StorageStateReceiver;
import unnamed.TypefaceLoader;
import unnamed.MimeHelper;
import unnamed.FileHandleFactory;
import unnamed.RtlHelper;
import unnamed.MenuVisibilityCallback;
import unnamed.ZoomableView;
import unnamed.UriHelper;
import unnamed.ErrorDialog;

public abstract class OfficeActivity extends Activity {
    /**
     * Member variables used for central logic of all Office applications
     */
    public Handler handler;
    /**
     * Built from the constructor through createMenuItemAction, so it exists before any lifecycle
     * callback; handleMenuItemId and onActivityResult call into it.
     */
    public MenuActions menuItemAction;
    /**
     * Created and pre-shown in setupActivity, shown again by showErrorDialog, and dismissed and
     * cleared in onDestroy.
     */
    private ErrorDialog errorDialog;
    /**
     * Both out-of-memory dialogs share the same message and differ only in the OK and cancel
     * listeners attached to them in setupActivity.
     */
    public Dialog oomDialog;
    public Dialog oomRetryDialog;
    /**
     * Passed to MenuActions.openFolder when the post-save action is the open-folder case.
     */
    public String saveFolder;
    /**
     * Set by loadDocument only when the "documentNew" extra does not point into the prototypes
     * directory; the "menu_new" item uses it when the current document lies in that directory.
     */
    private String newDocumentPath;
    public String documentName;
    public Uri documentUri;
    /**
     * Filled from the "last_modified" intent extra on load and replaced by the current date and
     * time after each save, both only when FeatureFlags.hasMXFilePicker is set.
     */
    public String lastModified;
    /**
     * Set to true when a Save As result arrives and never cleared in this class; while true,
     * setDocumentUri keeps the URI it is given instead of falling back to the intent's data.
     */
    private boolean saveAsPending;
    /**
     * File handle for the open document; it stays null for content URIs, and saveMX reads its
     * write permission to decide whether a plain save is allowed.
     */
    protected CachedFile documentFileObject;
    /**
     * Compared against width times height divided by densityDpi in isLargeScreen, not against a
     * pixel count.
     */
    private static final long LARGE_SCREEN_THRESHOLD = 2400;
    /**
     * True only for "content" URIs that UriHelper does not treat as local files;
     * handleOnPrepareOptionsMenu hides the new-document and save items for such documents.
     */
    protected boolean attachmentDocument;
    /**
     * Cleared by saveMX just before prepareSave runs.
     */
    public boolean saveRequested;
    public WorkerProgressDialog saveProgressDialog;
    private StorageStateReceiver mediaReceiver;
    /**
     * Size recorded by loadDocument through getStreamSize before the load task starts.
     */
    protected long savedStreamSize;

    /*
     * Multitouch
     */
    public MultiTouchController multiTouchController;
    public MultiTouchListener multiTouchListener;

    /**
     * Created by reflection in onCreate when the motion flag is set; it stays null if that fails,
     * and initMTZoom and the lifecycle methods skip it then.
     */
    protected MotionRecognitionTiltEngine mrengine;

    /**
     * Neither bar is assigned in this class but both are used whenever
     * FeatureFlags.hasHTCProgressBar is set, so they must be in place before onSetupContent
     * returns in setupActivity.
     */
    protected ProgressBar HTChorizontalProgressBar;
    protected ProgressBar HTCcircleProgressBar;

    /**
     * Its selectedIndex chooses what the saved message (code 38) does after the toast: 0 stays, 1
     * finishes with result 2, 2 opens a document, 3 opens the folder, 5 exits with the stored
     * result and 6 sends the file.
     */
    public DateFormatter postSaveAction = new DateFormatter(this);
    /**
     * Screen width minus 100 pixels, recomputed by updateTitleWidth on each load.
     */
    protected int titleWidth;
    /**
     * Set to 1 when a child activity returns a document path (the final else branch of
     * onActivityResult); a save result that arrives while it is 1 finishes the activity. Both save
     * branches reset it to 0 and activityResultData to null.
     */
    protected int activityResultCode = 0;
    protected Intent activityResultData = null;

    /**
     * Only held while the options panel is open: onPanelClosed clears it, so
     * populateMenuAfterConfigChange does nothing once the menu is gone.
     */
    protected Menu menuToRefresh;

    /**
     * Stamped by the saved-message handling for post-save actions 0 and 1; finish() measures its
     * 3000 ms delay from this value, and 0 means no save has happened yet.
     */
    private long lastSaveTime = 0;

    /**
     * Set when the document path lies inside the external temp directory; the new-document item is
     * hidden for such documents.
     */
    protected boolean documentFromZip = false;
    /**
     * Raw "documentNew" extra; when non-null, saveMX always turns a save into Save As.
     */
    public String newDocumentName = null;
    protected String parentFolder = null;

    /**
     * Recorded in onCreate so onConfigurationChanged can tell a real locale change from other
     * configuration changes.
     */
    private Locale currentLocale;

    /**
     * Not assigned in this class; setTitle mirrors titles to it only when the static action bar
     * flag is set and it is non-null.
     */
    protected QOStaticActionBar mStaticActionBar = null;

    /**
     * createMenuItemAction is overridable and runs here, before a subclass's field initializers
     * and constructor body, so an override must not rely on subclass fields.
     */
    public OfficeActivity() {
        createMenuItemAction();
    }

    /**
     * Finishes the given activity at once, without the delay applied by finish().
     */
    public static void finishNow(OfficeActivity activity) {
        // Calls Activity.finish directly, skipping the post-save delay in the overridden finish().
        activity.superFinish();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Handed to MenuActions.checkForUpdates when the update menu item is chosen.
     */
    public abstract View getMainView();

    public QOStaticActionBar getStaticActionBar() {
        return mStaticActionBar;
    }

    /**
     * Abstract methods that form contract with derived classes
     */
    public abstract File resolveFile(File file) throws IOException;

    /**
     * updateTitle builds the window title from this, prefixing a right-to-left mark in RTL
     * locales.
     */
    public abstract String getDocumentTitle();

    /**
     * Only read when FeatureFlags.hasHomeScreen is set, to build the home screen extras added to
     * the Save As intent.
     */
    public abstract ArrayList getHomeScreenItems();

    /**
     * Size comes from the file channel for file streams, from available() for other streams, and
     * from the file at path when the stream is null; the caller guarantees that at least one of
     * the two is non-null.
     */
    public static long getStreamSize(String path, InputStream stream) throws IOException {
        long size = 0;

        if (stream != null) {
            if (stream instanceof FileInputStream) {
                // The channel reports the whole file length no matter how much of the stream has
                // already been read.
                size = ((FileInputStream)stream).getChannel().size();
            } else {
                // available() only estimates how many bytes can be read without blocking, so for
                // content streams this can be smaller than the real document.
                size = stream.available();
            }
        } else {
            // With no stream the file is measured by path instead.
            CachedFile file = new CachedFile(path);
            size = file.length();
        }
        return size;
    }

    public static boolean isLargeScreen(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // All-int arithmetic: 1280 x 800 at 160 dpi gives 6400, which counts as large, while 480 x
        // 800 at 240 dpi gives 1600, which does not.
        long screenSquare = metrics.widthPixels * metrics.heightPixels / metrics.densityDpi;
        return screenSquare >= LARGE_SCREEN_THRESHOLD;
    }

    /**
     * Called after a successful Save or Save As: subclass state is reset first, then message 38
     * carries the saved path to handleDocumentMessage, which shows the toast and runs the
     * post-save action.
     */
    private void notifySaved(String newFileName) {
        resetState();
        if (FeatureFlags.hasMXFilePicker) {
            // Medium date followed by time, for example "Jan 5, 2012 3:04 PM" in a US locale,
            // matching the format of the picker's last-modified extra.
            lastModified = (DateFormat.getMediumDateFormat(this).format(Calendar.getInstance().getTime())) + " "
                    + (DateFormat.getTimeFormat(this).format(Calendar.getInstance().getTime()));
        }
        Message message = new Message();
        message.what = 38;
        message.obj = newFileName;
        handler.sendMessage(message);
    }

    /**
     * Posts code 35 with the "file_wasnt_saved" string id in arg1; handleDocumentMessage in this
     * class has no case for 35.
     */
    private void notifySaveFailed() {
        Message message = new Message();
        message.what = 35;
        message.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
        handler.sendMessage(message);
    }

    /**
     * Show alert saying the file was not saved
     */
    private void showSaveFailedDialog() {
        // Used by saveMX when the target file exists but cannot be written and no Save As is under
        // way.
        ErrorDialog.create(this, getResources().getString(ResourceHelper.getStringId("file_wasnt_saved"))).show();
    }

    /**
     * Only valid when the circle progress bar has been set, which only happens with
     * FeatureFlags.hasHTCProgressBar.
     */
    private void showCircleProgress() {
        HTCcircleProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Creates touch helper to handle swipes etc on touch enabled devices
     */
    public TouchHelper createTouchHelper(Context context, TouchHelperConfig config) {
        return new TouchHelper(context, config);
    }

    /**
     * This has to be implemented to initialize the main view that the derived app uses to
     * display its content to the user.
     */
    public abstract void initDocumentView();

    /**
     * Requires documentUri to be non-null already, since the condition reads it before any
     * assignment.
     */
    public final void setDocumentUri(Uri uri) {
        // The given URI replaces documentUri only during Save As or when the current URI needs
        // export; otherwise documentUri goes back to the intent's data, while the name and file
        // handle below always follow the given URI.
        if (saveAsPending || PathUtils.needsExport(this.documentUri.toString())) {
            documentUri = uri;
        } else {
            documentUri = getIntent().getData();
        }

        documentName = uri.getLastPathSegment();
        documentFromZip = false;
        documentFileObject = new CachedFile(uri.getPath());
    }

    /**
     * The derived class has to implement this method to perform initialization of
     * the document model.
     */
    public abstract void onSetupContent(Bundle savedInstance);

    /**
     * Main method to initialize the Office Application. The method calls methods
     * initDocumentView and loadDocument() that need to be implemented by the derived
     * activity.
     */
    public final void setupActivity(Bundle savedInstance, final Handler messageHandler, String layout) {
        String message;

        try {
            final Intent intent = getIntent();
            EditingMode.updateEditingMode(this);

            // The custom layout without a title bar is used for fullscreen launches and for the
            // custom progress bar or static action bar builds; only the fullscreen and progress
            // bar cases also hide the status bar.
            if (intent.getBooleanExtra("fullscreen", false) || FeatureFlags.hasHTCProgressBar || FeatureFlags.hasStaticActionBar) {
                if (!FeatureFlags.hasStaticActionBar) {
                    // Fullscreen mode
                    Window window = getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Set custom layout
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Android requires requestWindowFeature to come before setContentView, which is
                // why every window feature in both branches is requested first.
                setContentView(ResourceHelper.getLayoutId(layout));
            } else {
                // Include standard title and progress bars
                requestWindowFeature(Window.FEATURE_LEFT_ICON);
                requestWindowFeature(Window.FEATURE_PROGRESS);
                if (!FeatureFlags.hasNoIndeterminateProgress) {
                    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
                }
                // Set standard layout
                setContentView(ResourceHelper.getLayoutId(layout));
                // Set icon in the title bar
                setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, ResourceHelper.getDrawableId("qo_small"));

            }

            // Do any necessary initialization required for derived class
            onSetupContent(savedInstance);

            // Runs after onSetupContent so the subclass has had the chance to set the progress bar
            // fields this block uses.
            if (FeatureFlags.hasHTCProgressBar) {
                hideCircleProgress();
                HTChorizontalProgressBar.setVisibility(View.VISIBLE);
                setProgressValue(1);
            }

            // Runs before the receiver and the loading code, which depend on the paths it
            // prepares.
            PathUtils.init(this);
            // Watch for the storage being mounted, unmounted or ejected
            mediaReceiver = new StorageStateReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media broadcasts carry a file: URI as their data, and a filter with no data scheme
            // would not match them.
            filter.addDataScheme("file");
            // Paired with unregisterReceiver in onDestroy, which is guarded by the null check on
            // this field.
            registerReceiver(mediaReceiver, filter);

            // Initialize oomDialog necessary to display error dialogs
            message = getString(ResourceHelper.getStringId("out_of_memory"));
            // OK goes to OkDialogListener and cancelling to OfficeCancelListener;
            // showOutOfMemoryDialog shows this one.
            oomDialog = ColorPickerHolder.createDialogBuilder(this).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new OkDialogListener(this)).create();
            OfficeCancelListener oomListener = new OfficeCancelListener(this);
            oomDialog.setOnCancelListener(oomListener);
            // Showing and hiding at once builds the dialog's window during startup, so later
            // show() calls only need to make it visible.
            oomDialog.show();
            oomDialog.hide();

            // Same message as oomDialog, but OK goes to OomRetryListener and cancelling to
            // ActivityCancelListener.
            oomRetryDialog = ColorPickerHolder.createDialogBuilder(this).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new OomRetryListener(this)).create();
            ActivityCancelListener oomRetryListener = new ActivityCancelListener(this);
            oomRetryDialog.setOnCancelListener(oomRetryListener);
            oomRetryDialog.show();
            oomRetryDialog.hide();

            // Initialize general alert Dialog
            message = getString(ResourceHelper.getStringId("document_cannot_be_opened"));
            // The ErrorDialog wrapper may leave its inner dialog null, hence the check before hide
            // here and before dismiss in onDestroy.
            errorDialog = new ErrorDialog(this, message, true);
            errorDialog.show();
            if (errorDialog.dialog != null) {
                errorDialog.dialog.hide();
            }

            // Runs after the dialogs exist and before loadDocument, so the subclass view is ready
            // when loading starts.
            initDocumentView();

            // Load the document
            loadDocument(messageHandler);
        } catch (Throwable e) {
            // Falls through here from anything thrown by the subclass hooks or by loadDocument.
            Log.error("Exception on create: ", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Loads the document passed in the launching intent.
     *
     * @param handler
     */
    public void loadDocument(Handler handler) {
        // Works out a path, a stream or both from the intent, then either starts a
        // DocumentLoadTask or posts code 15 to the given handler; code 15 is posted when the
        // stream cannot be opened, when the file is rejected, or when there is neither a path nor
        // a stream.
        final Intent intent = getIntent();
        ContentResolver contentResolver = getContentResolver();
        String path = intent.getStringExtra("document");
        // Read the last_modified string when the MX file picker is used
        if (FeatureFlags.hasMXFilePicker) {
            // The picker passes the modification date as text; it is replaced after each save by
            // notifySaved.
            lastModified = getIntent().getStringExtra("last_modified");
        }
        String type = intent.getType();
        // Subclasses get the MIME type before anything is read.
        setDocumentType(type);

        updateTitleWidth();

        // Cleared only when the URI wraps a plain file: URI, in which case the file is read by
        // path and the content resolver is not used.
        boolean openStream = true;

        newDocumentName = intent.getStringExtra("documentNew");
        // Progress is reset to 0 before the title and the stream are set up.
        initProgress();

        // We are trying to retrieve a Uri
        documentUri = intent.getData();

        // If uri was provided, make sure it resolves to a file
        if (this instanceof Quickpoint && documentUri.getPathSegments().size() > 0) {

            // The first path segment itself holds an encoded URI; archive entries are recognized
            // by having both the "pathToArchive" and "pathInArchive" query parameters.
            String encodedUri = documentUri.getPathSegments().get(0);
            Uri decodedUri = Uri.parse(encodedUri);
            String pathToArchive = decodedUri.getQueryParameter("pathToArchive");
            String pathInArchive = decodedUri.getQueryParameter("pathInArchive");

            // An entry counts as an archive entry only when both parameters are present; one alone
            // is treated as an ordinary path.
            boolean isArchiveEntry = !(pathToArchive == null || pathInArchive == null);

            String uriPath = documentUri.getPathSegments().get(0);
            String fullPath = Uri.decode(uriPath);

            // if path is "file://...", get the actual path for file.
            // path won't be valid for "content://..."
            if (!isArchiveEntry && (fullPath.startsWith("file://"))) {
                openStream = false;
                path = fullPath.substring(7);
            }
        }
        // Logs the decoded first path segment with the process id on every launch that has a path.
        if (documentUri.getPathSegments().size() > 0) {
            Log.verbose("TESTPOINT activity started; [path:" + Uri.decode(documentUri.getPathSegments().get(0)) + "] [pid:"
                    + android.os.Process.myPid() + "]");
        }

        // In case we are passing a new document name
        if (newDocumentName != null && newDocumentName.indexOf(StorageHelper.getPrototypesDir()) == -1) {
            // Names under the prototypes directory are templates and are not kept as a path for
            // new documents.
            newDocumentPath = newDocumentName;
        }

        // Reset on every load so a previous document's value does not hide menu items.
        attachmentDocument = false;

        // For file URIs the handle is made only when the "document" extra or the unwrapped path
        // supplied a path; otherwise documentFileObject keeps its old value.
        if ("file".equals(documentUri.getScheme()) || UriHelper.isLocalFileUri(documentUri)) {
            // The path name is the last part of the Uri
            documentName = documentUri.getLastPathSegment();
            if (path != null) {
                documentFileObject = FileHandleFactory.create(path);
            }
        } else if ("content".equals(documentUri.getScheme())) {
            // Content documents get no file handle, and documentName keeps its old value unless
            // the provider returns a non-empty display name.
            attachmentDocument = true;
            String displayName = UriHelper.getDisplayName(this, documentUri);
            if (!displayName.equals("")) {
                documentName = displayName;
            }
        } else {
            // For any other scheme a path is expected and the name comes from the file handle.
            documentFileObject = FileHandleFactory.create(path);
            documentName = documentFileObject.getName();
        }

        // Set up document name
        if (path != null && path.contains(StorageHelper.getExternalTempDir())) {
            // Documents unpacked into the external temp directory remember the parent folder
            // passed by the caller.
            documentFromZip = true;
            parentFolder = intent.getStringExtra("parentFolder");
        }

        // Runs after documentName is settled, because the title comes from getDocumentTitle.
        updateTitle();

        InputStream stream = null;

        if (openStream) {
            try {
                // If opening fails, code 15 is posted, but the method still continues, so a known
                // path can still be loaded without a stream.
                stream = contentResolver.openInputStream(documentUri);
            } catch (FileNotFoundException e) {
                Log.error(e);
                Message msg = new Message();
                msg.what = 15;
                handler.sendMessage(msg);
            }
        }

        // At least one of path and stream must exist, because getStreamSize uses the stream first
        // and falls back to the path.
        if (path != null || stream != null) {
            try {
                savedStreamSize = getStreamSize(path, stream);
                // Check if the file is acceptable for this document
                if (!isFileAcceptable(path, stream)) {
                    // A file rejected by isFileAcceptable is reported with the same code 15 as a
                    // missing stream.
                    Message msg = new Message();
                    msg.what = 15;
                    handler.sendMessage(msg);
                } else {
                    // Call delegate to load
                    // Loading runs as a task and reports back through the handler.
                    TaskExecutor.execute(new DocumentLoadTask(path, stream, this, handler));
                    // Code 97 is posted right after the load task starts whenever editing is
                    // disabled, without waiting for the load to finish.
                    if (!EditingMode.isEditingEnabled()) {
                        Message msg = new Message();
                        msg.what = 97;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Failures while measuring or starting the load close the activity through the
                // delayed finish().
                Log.error(e);
                finish();
            }
        } else {
            // Neither a path nor a stream could be found, so nothing is loaded.
            Message msg = new Message();
            msg.what = 15;
            handler.sendMessage(msg);
        }
    }

    /**
     * Call this from your activity if you want the menu to be refreshed on the orientation change.
     * The menu will be refreshed after calling refreshMenu() in populateMenuAfterConfigChange()
     *
     * @param menu the menu from onCreateOptionsMenu to be refreshed
     */
    public final void setMenuToRefresh(Menu menu) {
        // The caller must pass the Menu given to onCreateOptionsMenu; onPanelClosed clears it
        // again.
        menuToRefresh = menu;
    }

    /**
     * The stream is passed on to loadStream, and this method does not close it.
     */
    public void loadFile(File file) throws IOException {
        InputStream stream = new FileInputStream(file);

        loadStream(stream);
    }

    /**
     * Implementations have to load and parse the content of the given stream into the
     * model and prepare any view related structures as a result of this loading operation.
     *
     * @param stream
     * @throws IOException
     */
    public abstract void loadStream(InputStream stream) throws IOException;

    /**
     * Called with the MIME type of the launching intent before the document is loaded.
     *
     * @param type
     */
    public abstract void setDocumentType(String type);

    /**
     * Default accepts everything; subclasses can reject a file here and loadDocument then posts
     * code 15 instead of starting the load.
     */
    protected boolean isFileAcceptable(String path, InputStream stream) {
        return true;
    }

    /**
     * Implementations have to perform any necessary preparation before the document
     * content is stored.
     */
    public abstract void prepareSave();

    /**
     * Starts the save default activity as per the configuration
     *
     * @param file - The default save file name
     * @param uri - The path of the document using the 'file' schema
     */
    public final void startSaveAsActivity(String file, String uri) {
        // The tablet file manager is used only on large screens with the tablet flag; otherwise
        // the phone list activity gets the Save As action. Both results come back to
        // onActivityResult with request code 6.
        Intent intent;
        if (isLargeScreen(getResources()) && FeatureFlags.hasFMTabletUI) {
            intent = new Intent();
            intent.setClassName(this, "com.lormelio.mx.tablet.FileManagerActivity");
            intent.putExtra("tablet_save_as_mode", 1);
        } else {
            intent = new Intent("com.lormelio.action.SAVE_FILE_AS");
            intent.setClassName(this, "com.lormelio.mx.FileSystemListActivity");
        }

        // Home screen items travel with the intent so the file manager can show them.
        if (FeatureFlags.hasHomeScreen) {
            intent.putExtras(HomeScreenExtras.createExtras(this, getHomeScreenItems()));
        }

        // The source document's URI is passed as a plain string extra.
        intent.putExtra("com.lormelio.android.SourceUri", uri);

        // Only the last segment of the suggested file name is kept as the file name.
        String documentName = Uri.parse(file).getLastPathSegment();
        String documentType = getIntent().getType();
        // Getting the document name extension

        String documentNameExtension = PathUtils.getExtension(documentName);

        // With no usable extension any trailing dot is removed and the subclass extension
        // appended, so "report." becomes "report" plus getDocumentExtension().
        if (TextUtils.isEmpty(documentNameExtension.replace(".", ""))) { // no extension in documentNameExtension
            if (documentName.endsWith(".")) {
                documentName = documentName.substring(0, documentName.length() - 1);
            }
            documentName += getDocumentExtension();
        } else {
            if (!MimeHelper.matchesExtension(documentType, documentNameExtension)) {
                // Only these office extensions are swapped when they do not match the MIME type;
                // any other mismatched extension is left as it is.
                List<String> officeDocumentExtensions = Arrays.asList(new String[]{".docx", ".doc", ".xlsx", ".xls", ".ppt"});
                if (officeDocumentExtensions.contains(documentNameExtension)) {
                    // If getExtension returns ".doc" for "notes.doc" and the MIME type does not
                    // match, the name becomes "notes" plus getDocumentExtension().
                    documentName = documentName.substring(0, documentName.length() - documentNameExtension.length()) + getDocumentExtension();
                }
            }
        }

        intent.putExtra("com.lormelio.android.OriginalFileName", documentName);
        intent.putExtra("com.lormelio.android.DestinationMimeType", getIntent().getType());
        // The destination MIME type is the intent's own type, so Save As keeps the document
        // format.
        startActivityForResult(intent, 6);
    }

    /**
     * Performs setup for the async save, mostly to detach detail from the much generic
     * internal save system.
     *
     * @param isSaveAs Indicate if the save request is a save as
     */
    public final void performSave(boolean isSaveAs) {
        // The save runs on a new thread that is handed to the progress dialog; this method never
        // starts the thread itself, and the dialog receives it along with the cancel listener.
        SaveDocumentTask delegate = new SaveDocumentTask(this, isSaveAs);

        // The save runs on its own thread handed to the progress dialog; cancelling goes through
        // EditorSaveCancelListener.
        Thread saveThread = new Thread(new EditorSaveRunnable(this, delegate));

        // The two boolean arguments are passed through to WorkerProgressDialog unchanged.
        saveProgressDialog = new WorkerProgressDialog(this, getString(ResourceHelper.getStringId("saving")), saveThread, true, false);
        saveProgressDialog.setTitle(getString(ResourceHelper.getStringId("progress_dlg_save_file_title")));
        saveProgressDialog.setCancelListener(new EditorSaveCancelListener(this));
        saveProgressDialog.show();
    }

    /**
     * This is the central message handler for inter thread communication.
     *
     * This is mostly always called on the thread of the visual component on Android.
     *
     * @param msg
     */
    public boolean handleDocumentMessage(Message msg) {
        // Returns true only for code 38; code 49 shows its toast but still returns false, and
        // every other code is left to the caller.
        String message;
        String newFileName;
        boolean handled = false;

        switch (msg.what) {
        case 38:

            // File was saved
            newFileName = (String)msg.obj;
            // Adjust the path for display
            newFileName = PathUtils.toDisplayPath(newFileName);
            // The display path loses a leading slash before it is put into the message, so
            // "/sdcard/a.doc" shows as "sdcard/a.doc".
            if (newFileName.startsWith("/")) {
                newFileName = newFileName.substring(1);
            }
            message = getString(ResourceHelper.getStringId("file_saved_to"), newFileName);

            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);

            // Cases 0 and 1 stamp lastSaveTime, which makes a following finish() wait for the rest
            // of the 3000 ms window; the other cases do not.
            switch (postSaveAction.selectedIndex) {
            case 0:
                lastSaveTime = System.currentTimeMillis();
                toast.show();
                break;
            case 3: // OPEN FOLDER
                toast.show();

                // Splits the display path at the last separator; a bare file name opens the folder
                // with an empty parent.
                int lastSlash = newFileName.lastIndexOf(File.separator);
                if (lastSlash != -1) {
                    String parent = newFileName.substring(0, lastSlash);
                    MenuActions.openFolder(saveFolder, this, parent);
                } else {
                    MenuActions.openFolder(saveFolder, this, "");
                }

                break;
            case 1:
                toast.show();

                // Result code 2 carries the toast text back to the caller as the "exitFeedback"
                // extra.
                Intent saveResult = new Intent();
                saveResult.putExtra("exitFeedback", message);
                setResult(2, saveResult);

                lastSaveTime = System.currentTimeMillis();
                finish();

                break;
            case 2: // OPEN DOCUMENT
                toast.show();
                MenuActions.openDocument(this);
                break;
            case 5: // EXIT APP
                toast.show();
                // Returns whatever result an earlier child activity left in activityResultCode and
                // activityResultData.
                setResult(activityResultCode, activityResultData);
                finish();

                break;
            case 6: // EMAIL DOCUMENT
                toast.show();
                Intent intent = new Intent(Intent.ACTION_SEND);
                String type = getIntent().getType();
                intent.putExtra(Intent.EXTRA_STREAM, documentUri);
                intent.setType(type);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, ResourceHelper.getStringId("mail_account_is_not_configured"),
                            Toast.LENGTH_LONG).show();
                }

                // Only the email case resets the choice to 0 afterwards; the other choices stay
                // selected for the next save.
                postSaveAction.selectedIndex = 0;
                break;
            }
            // Set for every post-save choice, including index values with no case, which only
            // build the toast and never show it.
            handled = true;
            break;
        // arg1 must hold a string resource id; when obj carries a path, the "file_saved_to" text
        // replaces that string.
        case 49:
            message = getString(msg.arg1);
            if (msg.obj != null) {
                newFileName = (String)msg.obj;
                // Adjust the path for display
                newFileName = PathUtils.toDisplayPath(newFileName);
                if (newFileName.startsWith("/")) {
                    newFileName = newFileName.substring(1);
                }
                message = getString(ResourceHelper.getStringId("file_saved_to"), newFileName);
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            break;
        }
        return handled;
    }

    /**
     * Display the dialog saying the document cannot be opened.
     */
    public final void showErrorDialog() {
        // Any Throwable from showing the dialog is logged and swallowed.
        try {
            errorDialog.show();
        } catch (Throwable e) {
            Log.error("showErrorDialog", e);
        }
    }

    /**
     * Functions that need to be performed for all office applications in the menu item listener
     * @param itemID The menu item id
     */
    public void handleMenuItemId(int itemID) {

        // Items not matched here go to handleExtendedOptionsItemSelected, and any exception from
        // either path is logged instead of being thrown.
        try {
            // Depending on which item has been selected, either show a dialog or take the
            // appropriate action
            if (itemID == ResourceHelper.getMenuItemId("menu_about")) {
                menuItemAction.showAbout();
            } else if (itemID == ResourceHelper.getMenuItemId("check_for_updates")) {
                menuItemAction.checkForUpdates(getMainView());
            } else if (itemID == ResourceHelper.getMenuItemId("menu_lormelio_register")) {
                menuItemAction.showRegister();
            } else if (itemID == ResourceHelper.getMenuItemId("menu_goto")) {
                MenuActions.showGoTo(this);
            } else if (itemID == ResourceHelper.getMenuItemId("menu_help")) {
                menuItemAction.showHelp();

            } else if (itemID == ResourceHelper.getMenuItemId("menu_new")) {
                String path = null;
                // Templates from the prototypes directory start new documents at newDocumentPath;
                // any other document starts them in the folder of its own URI.
                if (documentUri != null && documentUri.getPath() != null
                        && documentUri.getPath().indexOf(StorageHelper.getPrototypesDir()) != -1) {
                    path = newDocumentPath;
                } else {
                    int index = documentUri.toString().lastIndexOf(File.separator);
                    path = documentUri.toString().substring(0, index);
                }
                menuItemAction.newDocument(this, path);

            } else if (itemID == ResourceHelper.getMenuItemId("menu_print")) {
                // The subclass hook runs before PrintSupport.print, and the spool directory is
                // checked afterwards.
                onBeforePrint();
                PrintSupport.print(this);
                // The spool location must be a directory, not a file
                File spoolDir = new File(StorageHelper.getExternalTempDir() + "/spool");
                // mkdirs only runs when the spool directory is missing or is a file.
                if (!spoolDir.exists() || spoolDir.isFile()) {
                    spoolDir.mkdirs();
                }
            } else {
                // Also called for unknown ids, so subclasses see every item this method does not
                // handle.
                handleExtendedOptionsItemSelected(itemID);
            }
        } catch (Exception e) {
            Log.error("OfficeActivity.handleOptionsItemSelected failed : ");
            Log.error(e);
        }
    }

    /**
     * Convenience method to display a simple message dialog.
     *
     * @param resourceId
     */
    public final void showMessageDialog(int resourceId) {
        // resourceId must be a string resource.
        String message = getString(resourceId);

        ErrorDialog.create(this, message).show();
    }

    public final boolean isMultiTouchActive() {
        // Without multitouch support or before initMTZoom has succeeded, this reports inactive.
        if (!FeatureFlags.hasMultiTouch || multiTouchListener == null) {
            return false;
        }

        return multiTouchListener.active;
    }

    /**
     * value is a percentage: it is scaled by 100, so 50 becomes 5000, half of the window progress
     * range of 0 to 10000.
     */
    public void setProgressValue(int value) {
        if (FeatureFlags.hasHTCProgressBar) {
            if (value > 0) {
                // A value of 0 or less leaves the custom bar where it is, and 100 or more hides
                // it.
                HTChorizontalProgressBar.setProgress(value * 100);
            }
            if (value >= 100) {
                HTChorizontalProgressBar.setVisibility(View.GONE);
            }
        } else {
            // The indeterminate spinner stays visible until the value reaches 100.
            setProgress(value * 100);
            setProgressBarIndeterminateVisibility(value < 100);

            if (value >= 100) {
                // At 100 the bar goes back to indeterminate mode ready for the next task.
                setProgressBarIndeterminate(true);
            }
        }
    }

    /**
     * Tests only that the "documentNew" extra exists, whatever its value.
     */
    public boolean isNewDocument() {
        return getIntent().hasExtra("documentNew");
    }

    /**
     * Creates menuItemAction; called from the constructor.
     * Derived classes should override this method to create custom MenuActions class.
     */
    protected void createMenuItemAction() {
        // Runs from the constructor, before the activity is created or attached.
        menuItemAction = new MenuActions(this);
    }

    /**
     * Default is unlocked; dispatchTouchEvent skips multitouch handling while a subclass reports
     * the document as locked.
     */
    public boolean isDocumentLocked() {
        return false;
    }

    /**
     * False until initMTZoom has built the listener.
     */
    public final boolean isZoomEnabled() {
        if (!FeatureFlags.hasMultiTouch || multiTouchListener == null) {
            return false;
        }

        return multiTouchListener.zoomEnabled;
    }

    /**
     * Overrides dispatchTouchEvent to handle the multitouch support
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Multitouch gets the event only when a controller exists, the menu may be shown and the
        // document is not locked; otherwise normal dispatch runs.
        if (multiTouchController != null && isMenuCanBeShown() && !isDocumentLocked()) {
            if (multiTouchController.handleTouchEvent(ev)) {
                // Prevent menu from appearing
                handler.removeMessages(10);
                handler.removeMessages(9);
                handler.removeMessages(11);
                multiTouchListener.menuCallback.setMenuVisible(false);
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Gates multitouch handling in dispatchTouchEvent.
     */
    protected abstract boolean isMenuCanBeShown();

    public final void updateTitleWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Leaves 100 pixels of the display width free; a 480-pixel-wide screen gives 380.
        titleWidth = dm.widthPixels - 100;
    }

    /**
     * The flag and API checks are AND-ed together, but the system multitouch feature is OR-ed in
     * at the end, so a device reporting "android.hardware.touchscreen.multitouch" returns true
     * even when the other checks fail.
     */
    public final boolean hasMultiTouchSupport() {
        boolean result = FeatureFlags.hasMultiTouch;
        result |= FeatureFlags.hasMultiTouchByDellFbw;
        result |= FeatureFlags.hasMultiTouchByZing;

        // The no-zoom-controls flag is required as well, together with a controller, a listener
        // and SDK level 5 or higher.
        result &= FeatureFlags.hasNoZoomControlsWhenMultitouch;
        result &= (multiTouchController != null);
        result &= (multiTouchListener != null);
        // Detect if Multitouch APIs are available
        result &= AndroidVersion.getSdkVersion() >= 5;

        // Scans the package manager's system feature list for the multitouch touchscreen feature;
        // a null list counts as no feature.
        boolean hasFeature = false;
        FeatureInfo[] featuresList = getPackageManager().getSystemAvailableFeatures();
        if (featuresList != null) {
            for (int i = 0; i < featuresList.length; i++) {
                if (featuresList[i].name != null && featuresList[i].name.equals("android.hardware.touchscreen.multitouch")) {
                    hasFeature = true;
                    break;
                }
            }
        }
        // Bitwise OR of the two booleans.
        return result | hasFeature;
    }

    /*
     * Convenience method to update the title with a relevant text containing the document name
     */
    public void updateTitle() {
        // In RTL locales the title starts with U+200F, the right-to-left mark, so the text is laid
        // out right to left even when the title starts with Latin characters.
        if (RtlHelper.isRtl()) {
            final char rlmMark = '\u200F';
            setTitle(rlmMark + getDocumentTitle());
        } else {
            setTitle(getDocumentTitle());
        }
    }

    /**
     * The static action bar flag forces the tablet UI, a subclass can then turn it off, and
     * otherwise the screen size decides.
     */
    public final boolean shouldUseTabletUI() {
        if (FeatureFlags.hasStaticActionBar) {
            return true;
        } else if (isTabletUIDisabled()) {
            return false;
        } else {
            return isLargeScreen(getResources());
        }
    }

    protected abstract boolean isTabletUIDisabled();

    /**
     * Default implementation for OOM alert
     */
    public final void showOutOfMemoryDialog() {
        // Both window progress indicators are hidden before the dialog is shown, and any Throwable
        // from showing it is only logged.
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);
        try {
            oomDialog.show();
        } catch (Throwable e) {
            Log.error("alertOOMDialog", e);
        }
    }

    @Override
    public void finish() {

        boolean showSavingText = false;

        // A save within the last 3000 ms keeps the activity open long enough for the saving toast
        // to be read.
        if ((System.currentTimeMillis() - lastSaveTime) <= 3000) {
            showSavingText = true;
        }

        if (showSavingText) {
            Timer t = new Timer();
            // The delay is either 3000 ms or what is left of the 3000 ms since the save. A save 1200
            // ms ago gives a 1800 ms wait. A save stamped just before finish() gives about 3000 ms.
            // ActivityTimerTask runs on the Timer's own thread.
            t.schedule(new ActivityTimerTask(this), FeatureFlags.hasMoreTimeToShowSavingMessage ? 3000
                    : Math.max(0, 3000 - (System.currentTimeMillis() - lastSaveTime)));
        } else {
            // With no recent save the activity finishes at once.
            super.finish();
        }
    }

    /**
     * Resets the internal state of the activity after a save.
     */
    public abstract void resetState();

    /**
     * Appended to Save As names that have no extension or a mismatched office extension, so it
     * should include the leading dot.
     */
    protected abstract String getDocumentExtension();

    /**
     * The custom circle bar replaces the window's indeterminate spinner when the progress bar flag
     * is set.
     */
    public void showProgress() {
        if (FeatureFlags.hasHTCProgressBar) {
            showCircleProgress();
        } else {
            setProgressBarIndeterminateVisibility(true);
        }
    }

    /**
     * Receives every item id that handleMenuItemId does not match.
     */
    protected abstract void handleExtendedOptionsItemSelected(int itemID);

    /**
     * Rebuilds the whole menu each time: the callback hides the multitouch menu,
     * onCreateOptionsMenu refills it, and items are then removed by editing mode, document origin
     * and feature flags.
     */
    protected void handleOnPrepareOptionsMenu(Menu menu, boolean isOnProgress, MenuVisibilityCallback callback) {
        if (callback != null) {
            callback.setMenuVisible(false);
        }
        // Clearing menu
        menu.clear();

        // Creating menu
        onCreateOptionsMenu(menu);

        // While a task is in progress, every item in the default group is disabled instead of
        // being removed.
        if (isOnProgress) {
            menu.setGroupEnabled(Menu.NONE, false);
        } else {
            menu.setGroupEnabled(Menu.NONE, true);
        }

        // Submenus that can contain the "menu_new" item, used by the array overload of
        // hideMenuItem.
        String[] fileMenuIds = {"menu_quicksheet_file", "menu_quickword_file", "menu_quickpoint_file"};

        // In view-only mode the save, save-as, format, keyboard, sort and new items are removed;
        // attachments keep plain save.
        if (!EditingMode.isEditingEnabled()) {
            if (!attachmentDocument) {
                hideMenuItem(menu, "menu_quickword_file", "menu_quickword_save");
                hideMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save");
                hideMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save");
            }
            hideMenuItem(menu, fileMenuIds, "menu_new");
            hideMenuItem(menu, "menu_quicksheet_format");
            hideMenuItem(menu, "menu_quicksheet_file", "menu_quicksheet_save_as");
            hideMenuItem(menu, "menu_quicksheet_keyboard");
            hideMenuItem(menu, "menu_quickword_format");
            hideMenuItem(menu, "menu_quickword_file", "menu_quickword_save_as");
            hideMenuItem(menu, "menu_quickword_keyboard");
            hideMenuItem(menu, "menu_quickpoint_file", "menu_quickpoint_save_as");
            hideMenuItem(menu, "menu_sort");
        }

        // Attachments, zip-extracted documents and restricted opens cannot start a new document.
        if (FeatureFlags.hasRestrictionsOnOpen && attachmentDocument) {
            hideMenuItem(menu, fileMenuIds, "menu_new");
        }

        if (documentFromZip) {
            hideMenuItem(menu, fileMenuIds, "menu_new");
        }
        if (attachmentDocument) {
            hideMenuItem(menu, fileMenuIds, "menu_new");
        }

        // The open-file item is removed when the open-menu flag is off.
        if (!FeatureFlags.hasOpenMenu) {
            hideMenuItem(menu, "menu_picker");
        }

        // Hide printing where it is not available
        if (!PrintSupport.isAvailable(this)) {
            // Print is removed from the top level and from each file submenu, since it can sit in
            // either place.
            hideMenuItem(menu, "menu_print");
            hideMenuItem(menu, "menu_quickpoint_file", "menu_print");
            hideMenuItem(menu, "menu_quickword_file", "menu_print");
            hideMenuItem(menu, "menu_quicksheet_file", "menu_print");
        }

        // The update check is removed from every info menu it can appear in.
        if (!FeatureFlags.hasUpdatesMenu) {
            hideMenuItem(menu, "menu_quickword_info", "check_for_updates");
            hideMenuItem(menu, "menu_quicksheet_info", "check_for_updates");
            hideMenuItem(menu, "menu_info", "check_for_updates");

        }
    }

    /**
     * Removes the item from the top-level menu only, since TextUtils.isEmpty treats the null
     * submenu id as empty.
     */
    protected void hideMenuItem(final Menu menu, final String menuId) {
        hideMenuItem(menu, (String) null, menuId);
    }

    /**
     * removeItem on the top-level menu does nothing if the id is not there, and the submenu is
     * then searched as well.
     */
    protected void hideMenuItem(final Menu menu, final String subMenuId, final String menuId) {
        int menuResId = ResourceHelper.getMenuItemId(menuId);
        menu.removeItem(menuResId);
        // A blank submenu id skips the submenu lookup.
        if (!TextUtils.isEmpty(subMenuId)) {
            MenuItem mainMenuItem = menu.findItem(ResourceHelper.getMenuItemId(subMenuId));
            if (mainMenuItem != null) {
                Menu subMenu = mainMenuItem.getSubMenu();
                // The item is removed from the submenu only if the submenu actually contains it.
                if (subMenu.findItem(menuResId) != null) {
                    subMenu.removeItem(menuResId);
                }
            }
        }
    }

    /**
     * The top-level removal runs once, then each listed submenu is searched for the same item.
     */
    protected void hideMenuItem(final Menu menu, final String[] subMenuIds, final String menuId) {
        // Remove the item from the main menu first
        hideMenuItem(menu, menuId);

        // A null array removes the item from the top level only.
        if (subMenuIds != null) {
            for (String subMenuId : subMenuIds) {
                hideMenuItem(menu, subMenuId, menuId);
            }
        }
    }

    /**
     * Counterpart of showProgress for both kinds of progress display.
     */
    public void hideProgress() {
        if (FeatureFlags.hasHTCProgressBar) {
            hideCircleProgress();
        } else {
            setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Function that do initial multitouch support. This function will try to instantiates the Zoom listener and controller if we
     * have support in the current SDK
     *
     * @param zoomableView The view that wants multi-touch support. This view needs to be a ZoomableView.
     * @param multiTouchMenuCallback
     * @param defaultZoomRatio
     */
    protected void initMTZoom(View zoomableView, MenuVisibilityCallback multiTouchMenuCallback, float defaultZoomRatio) {
        // Any failure while creating or attaching the controller is caught and ignored, so
        // multitouch stays off and callers find the fields null.
        if (FeatureFlags.hasMultiTouch) {
            try {
                multiTouchController = MultiTouchFactory.createController();

                multiTouchListener = new MultiTouchListener(zoomableView, multiTouchMenuCallback);

                multiTouchController.setListener(multiTouchListener);
                // The view must implement ZoomableView, or this cast throws and is swallowed by
                // the catch blocks below.
                multiTouchController.attach(this, (ZoomableView)zoomableView);
                // The tilt engine is attached only when onCreate managed to create it.
                if (mrengine != null) {
                    multiTouchController.setTiltEngine(mrengine);
                }
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            } catch (ClassNotFoundException e) {
            } catch (NoClassDefFoundError e) {
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Resets progress to 0 and shows the determinate bar, plus the window spinner when the custom
     * bars are not used.
     */
    public void initProgress() {
        if (FeatureFlags.hasHTCProgressBar) {
            HTChorizontalProgressBar.setVisibility(View.VISIBLE);
            HTChorizontalProgressBar.setProgress(0);
        } else {
            setProgressBarVisibility(true);
            setProgress(0);
            setProgressBarIndeterminateVisibility(true);
        }
    }

    /**
     * With the custom bars only the circle is shown; the horizontal bar keeps its current value.
     */
    public void resetProgress() {
        if (FeatureFlags.hasHTCProgressBar) {
            showCircleProgress();
        } else {
            setProgressBarVisibility(true);
            setProgress(0);
            setProgressBarIndeterminateVisibility(true);
        }
    }

    /**
     * INVISIBLE keeps the space the circle takes in the layout, unlike GONE.
     */
    public void hideCircleProgress() {
        HTCcircleProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Switching back to indeterminate before hiding prepares the window bar for the next task.
     */
    public void hideProgressBars() {
        if (FeatureFlags.hasHTCProgressBar) {
            HTChorizontalProgressBar.setVisibility(View.INVISIBLE);
            hideCircleProgress();
        } else {
            setProgressBarIndeterminate(true);
            setProgressBarVisibility(false);
            setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Request 5 and request 6 are the two save result paths, request 11 is ignored, and any other
     * request that returns a document path ends the activity with result 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result saves to the current document; a content document that is not a
        // local file is redirected to a save file chosen by MenuActions, and that URI is stored in
        // the intent.
        if (requestCode == 5) {
            String path = null;
            // The request for an activity to create a new file
            if (resultCode == RESULT_OK) {
                Uri uri = this.documentUri;
                path = this.documentName;

                // Content URIs that are not local files cannot be written in place, so the save
                // goes to the local file returned by getSaveFile.
                if ("content".equals(this.documentUri.getScheme()) && !UriHelper.isLocalFileUri(this.documentUri)) {
                    CachedFile tmpFile = menuItemAction.getSaveFile(this.documentName);
                    path = PathUtils.toDisplayPath(tmpFile.getPath());
                    uri = Uri.fromFile(menuItemAction.getSaveFile(this.documentName));
                    getIntent().putExtra("com.lormelio.mx.saveToUri", uri);
                } else {
                    // A save target stored in the intent by an earlier Save As takes the place of
                    // the current URI.
                    Parcelable saveAsUriState = getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
                    if (saveAsUriState != null && !saveAsUriState.toString().equals("")) {
                        uri = (Uri)saveAsUriState;
                        path = uri.getLastPathSegment();
                    }
                    // Check if there is a saveToFolderName just saved
                    String saveAsFolderName = getIntent().getStringExtra("com.lormelio.mx.saveToFolderName");
                    // A stored folder name is put in front of the file name; folder "/sdcard/docs"
                    // and name "a.doc" give "/sdcard/docs/a.doc".
                    if (saveAsFolderName != null && !saveAsFolderName.equals("")) {
                        CachedFile folder = new CachedFile(saveAsFolderName);
                        path = folder.getPath() + File.separator + path;
                    }
                }

                // setDocumentUri rebuilds documentName and the file handle from the chosen URI
                // before the saved message is posted.
                this.setDocumentUri(uri);

                updateTitle();
                notifySaved(path);

                // A save that finishes while an exit is waiting (activityResultCode 1) closes the
                // activity, and the saved toast delay applies.
                if (activityResultCode == 1) {
                    // An exit was requested before the save - finish now.
                    finish();
                }
            } else { // File was not saved
                notifySaveFailed();
            }

            // Cleared after every save result, successful or not.
            activityResultCode = 0;
            activityResultData = null;
        } else if (requestCode == 11) {

        } else if (requestCode == 6) {
            // Request 6 is the Save As started by startSaveAsActivity; a cancelled picker posts no
            // failure, but any other non-OK result does.
            String path = null;
            if (resultCode == RESULT_OK && data != null) {
                // The request for an activity to create a new file
                path = data.getStringExtra("com.lormelio.mx.saveAsName");

                Bundle bundle = data.getExtras();
                Uri uri = data.getData();

                // Must be set before setDocumentUri so that the picked URI replaces documentUri
                // instead of the intent's data.
                saveAsPending = true;
                setDocumentUri(uri);

                // We keep track of the URI to be resumed by onResume
                getIntent().removeExtra("com.lormelio.mx.saveToUri");
                // The picked URI is stored in the intent so a later plain save goes back to the
                // same target through request 5.
                getIntent().putExtra("com.lormelio.mx.saveToUri", uri);

                // For file URIs the reported path is the full file path; for other schemes the
                // picker's name becomes both the path and documentName.
                if (data.getData().getScheme().equalsIgnoreCase("file")) {
                    path = documentFileObject.getPath();
                } else {
                    documentName = path;
                }

                updateTitle();
                notifySaved(path);

                if (activityResultCode == 1) {
                    // An exit was requested before the save - finish now.
                    finish();
                }
            } else if (resultCode != RESULT_CANCELED) { // File was not saved
                // A cancelled picker is silent; any other non-OK result posts the failure message.
                notifySaveFailed();
            }

            activityResultCode = 0;
            activityResultData = null;

        } else {
            // Only results carrying a document path are handled here; the path is kept in
            // activityResultCode and activityResultData for later save results and the exit case
            // of the post-save switch.
            if (HomeScreenExtras.getDocumentPath(data) != null) {
                setResult(1, data);
                activityResultCode = 1;
                activityResultData = data;
                finish();
            }
        }
    }

    /**
     * Derived class should implement this to notify UI, about locale change
     */
    protected abstract void onLocaleChanged();

    /**
     * Derived class should implement this to do operations before printing
     */
    protected void onBeforePrint() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Locale newLocale = newConfig.locale;
        // currentLocale is first set in onCreate, so only a real change of locale calls
        // onLocaleChanged.
        if (!newLocale.equals(currentLocale)) {
            onLocaleChanged();
            currentLocale = newLocale;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything else so onConfigurationChanged has a value to compare against.
        currentLocale = getResources().getConfiguration().locale;
        // Samsung Motion Recognition support
        if (FeatureFlags.hasMotionRecognition) {
            try {
                // Creates the tilt mrengine class
                if (FeatureFlags.hasMotionRecognition) {
                    // The engine class is loaded by name; any failure leaves mrengine null and the
                    // activity works without tilt input.
                    mrengine = (MotionRecognitionTiltEngine)Class
                            .forName("com.qo.android.samsung.motion.MotionRecognitionTiltEngineU1").newInstance();
                } else {
                    throw new IllegalStateException("MotionRecognitionEngine not available for this version");
                }
            } catch (IllegalAccessException e) {
            } catch (InstantiationException e) {
            } catch (ClassNotFoundException e) {
            } catch (NoClassDefFoundError e) {
            } catch (Throwable e) {
            }
        }
        // onCreate of the engine runs only when the class could be created.
        if (mrengine != null) {
            mrengine.onCreate(this);
        }

        // The typeface loader is given this activity's assets on every create.
        TypefaceLoader.setAssetManager(getAssets());
    }

    @Override
    public void onDestroy() {
        if (mrengine != null) {
            mrengine.onDestroy();
        }
        // Unregister the storage state receiver
        if (mediaReceiver != null) {
            // The receiver is unregistered only if setupActivity got as far as registering it.
            unregisterReceiver(mediaReceiver);
        }

        // Discard the dialogs upon exiting
        if (oomDialog != null) {
            oomDialog.dismiss();
            oomDialog = null;
        }
        if (oomRetryDialog != null) {
            oomRetryDialog.dismiss();
            oomRetryDialog = null;
        }

        if (errorDialog != null) {
            if (errorDialog.dialog != null) {
                errorDialog.dialog.dismiss();
            }
            errorDialog = null;
        }
        // The dialogs are dismissed before the superclass call so their windows do not outlive the
        // activity's window.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A click sound is played only for the MENU key when the sound flag is set; the key still
        // goes through normal handling.
        if (FeatureFlags.hasSoundEffectOnMenu && keyCode == KeyEvent.KEYCODE_MENU) {
            View view = getWindow().getDecorView();
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Test-point log lines mark when the menu opens, when an item is chosen and when the menu
        // closes.
        Log.verbose("TESTPOINT: MENU_IS_SHOWN");
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleMenuItemId(item.getItemId());
        Log.verbose("TESTPOINT: MENU_ITEM_SELECTED [title:" + item.getTitle() + "]");
        // Always returns false, so the framework keeps offering the selection to other handlers
        // after handleMenuItemId has run.
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        Log.verbose("TESTPOINT: MENU_IS_HIDDEN");
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        // Dropping the menu reference means later configuration changes no longer touch a closed
        // menu.
        menuToRefresh = null;
    }

    @Override
    public void onPause() {
        // The controller is paused before the superclass pause whenever multitouch was set up.
        if (multiTouchController != null) {
            multiTouchController.pause();
        }

        super.onPause();
    }

    @Override
    public boolean onSearchRequested() {
        // The last argument asks for global search rather than in-app search; returning true marks
        // the request as handled.
        startSearch(null, false, null, true);
        return true;
    }

    /**
     * Does nothing unless the options panel is open, since onPanelClosed clears menuToRefresh.
     */
    protected void populateMenuAfterConfigChange() {
        if (menuToRefresh != null) {
            refreshMenu();
        }
    }

    /**
     * Re-enables every item in the default group, undoing the in-progress state set by
     * handleOnPrepareOptionsMenu.
     */
    protected void refreshMenu() {
        if (menuToRefresh != null) {
            menuToRefresh.setGroupEnabled(Menu.NONE, true);
        }
    }

    /**
     * Decides between refusing, Save and Save As: a read-only target blocks a plain save, a
     * read-only document or a new document forces Save As, and an export target that already
     * exists asks before it is replaced.
     */
    protected void saveMX(boolean isSaveAs) {
        // Check for file read-only status
        boolean performSaveAs = isSaveAs;
        CachedFile file = null;
        // With no file handle, a wrapped file: URI in the first path segment is unwrapped as
        // loadDocument does, to check whether that file can be written.
        if (!isSaveAs && documentFileObject == null && documentUri != null && documentUri.getPathSegments().size() > 0) {
            String encodedUri = documentUri.getPathSegments().get(0);
            Uri decodedUri = Uri.parse(encodedUri);
            String pathToArchive = decodedUri.getQueryParameter("pathToArchive");
            String pathInArchive = decodedUri.getQueryParameter("pathInArchive");
            boolean isArchiveEntry = !(pathToArchive == null || pathInArchive == null);

            String uriPath = documentUri.getPathSegments().get(0);
            String fullPath = Uri.decode(uriPath);

            if (!isArchiveEntry && (fullPath.startsWith("file://"))) {
                String path = fullPath.substring(7);
                if (path != null) {
                    file = FileHandleFactory.create(path);
                }
                // Only an existing, read-only file blocks the save; a file that does not exist yet
                // is allowed.
                if (file != null && !file.canWrite() && file.exists()) {
                    showSaveFailedDialog();
                    return;
                }
            }
        }

        // A document file that exists but cannot be written turns a requested Save As into a
        // forced one and rejects a plain save.
        if (documentFileObject != null && !documentFileObject.canWrite() && documentFileObject.exists()) {
            if (!performSaveAs) {
                showSaveFailedDialog();
                return;
            }
            performSaveAs = true;
        }

        // A document started from "documentNew" has no target of its own yet, so it always goes
        // through Save As.
        if (newDocumentName != null) {
            performSaveAs = true;
        }

        // prepareSave runs before any dialog or save thread, including when the replace question
        // is shown.
        saveRequested = false;
        prepareSave();

        // Whether the URI needs export decides if a plain save writes a copy into the export
        // directory.
        boolean manageBackups = PathUtils.needsExport(documentUri.toString());

        // Export only applies to plain saves of non-local URIs; all other cases save at once.
        if (manageBackups && !performSaveAs && !UriHelper.isLocalFileUri(documentUri)) {
            String pathStr = PathUtils.getExportDir(this);
            File path = new File(pathStr);
            path.mkdirs();
            // Checking that the path is writable
            if (path.canWrite()) {
                // The export copy takes the document name, so an earlier export with the same name
                // triggers the replace question.
                File exportFile = new File(path, documentName);
                if (exportFile.exists()) {
                    // OK goes to ActivityFlagClickListener with the original save-as flag and the
                    // export flag, and cancel goes to ActivityClickListener.
                    ColorPickerHolder.createDialogBuilder(this)
                            .setMessage(ResourceHelper.getStringId("Do_you_want_to_replace"))
                            .setPositiveButton(android.R.string.ok, new ActivityFlagClickListener(this, isSaveAs, manageBackups))
                            .setNegativeButton(ResourceHelper.getStringId("format_cancel"), new ActivityClickListener(this)).create().show();
                } else {
                    performSave(performSaveAs);
                }
            } else {
                performSave(performSaveAs);
            }
        } else {
            performSave(performSaveAs);
        }
    }

    /**
     * Every title change, including those from updateTitle, is mirrored to the static action bar
     * when that flag is set.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        if (FeatureFlags.hasStaticActionBar) {
            if (mStaticActionBar != null) {
                mStaticActionBar.setTitle(title.toString());
            }
        }
    }

    /**
     * Lets the static finishNow reach Activity.finish and bypass the delayed override.
     */
    private void superFinish() {
        super.finish();
    }
}

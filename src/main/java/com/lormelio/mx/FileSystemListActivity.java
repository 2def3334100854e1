/*
 * Lists the storage roots, a folder's children or search results, and reacts to taps, the back
 * key, menus and returned results. Every listing goes through load, which either builds the roots
 * itself or asks the engine and hands the array to showFolder. showFolder records the folder and
 * query as current and feeds the model. showFiles then turns the model into one adapter shared by
 * the list and the cover flow. mCurrentFolder and mQuery together say what is shown: both null
 * means the roots, a query means search results, otherwise a folder. The menus, the back key and
 * paste availability all branch on that pair.
 */
package com.lormelio.mx;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

import unnamed.FeatureFlags;
import unnamed.IoUtils;
import unnamed.PreferenceHelper;

/**
 * The file list: the storage roots and the recent documents, then folders and files through the
 * engine, filtered by the intent's types and sorted in the order saved by SortFilesActivity. It
 * also lists search results (ACTION_SEARCH), picks the folder of a "save as"
 * (com.lormelio.action.SAVE_FILE_AS) and, for ACTION_GET_CONTENT, returns the file chosen.
 */
public class FileSystemListActivity extends MxActivity implements AdapterView.OnItemClickListener {
    static final String TAG = FileSystemListActivity.class.getSimpleName();
    public static final String ACTION_SAVE_FILE_AS = "com.lormelio.action.SAVE_FILE_AS";

    /**
     * Request codes that tell onActivityResult which screen returned. Only REQUEST_SORT is handled
     * on its own; the others reload the listing.
     */
    private static final int REQUEST_OPEN = 1;
    private static final int REQUEST_PASTE = 2;
    private static final int REQUEST_SORT = 3;

    /**
     * Built once in onCreate from the intent's types and passed to every children request and
     * search.
     */
    private MimeTypeFilter mFilter;
    /**
     * Holds the sorted entries on screen; adapter positions from either view index straight into
     * it.
     */
    private FileListModel mModel;
    /** The folder shown; null for the roots. */
    private Uri mCurrentFolder;
    /**
     * The query whose results are shown, or null when a folder or the roots are shown.
     */
    private String mQuery;
    /**
     * True when launched with ACTION_SAVE_FILE_AS. It enables the save button and keeps taps on
     * plain files from opening them.
     */
    private boolean mSaveAsMode;
    /** The file of the open context menu. */
    private MxFile mSelectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_system_list);

        mFilter = createMimeTypeFilterFromIntent();
        // The saved order is stored by its enum name, with NAME as the default. valueOf throws if
        // the stored name matches no SortBy.
        String sortBy = PreferenceHelper.getPreferences(this, "MXPreferences").getString(
                SortFilesActivity.SETTINGS_KEY_SORT_BY, FileListModel.SortBy.NAME.name());
        mModel = new FileListModel(FileListModel.SortBy.valueOf(sortBy));
        mSaveAsMode = ACTION_SAVE_FILE_AS.equals(getIntent().getAction());

        mViewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        mListView = (ListView) findViewById(R.id.file_list);
        mCoverFlowView = (CoverFlowView) findViewById(R.id.cover_flow);
        // Both views get this activity as their item click listener, so a tap in either one lands
        // in onItemClick.
        initListView();
        initCarouselView();
        if (FeatureFlags.hasBanner) {
            new WebBanner().displayWebBanner(this, mListView);
        }
        // The save button gets its listener only in save-as mode; showFolder keeps it hidden
        // outside that mode.
        if (mSaveAsMode) {
            findViewById(R.id.save_here).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    saveAs();
                }
            });
        }

        // A search intent shows results for its query, inside the intent's folder when one is
        // given.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            mQuery = getIntent().getStringExtra(SearchManager.QUERY);
            setTitle(mQuery);
        }
        // With no data and no query, the roots are listed first.
        load(getIntent().getData(), mQuery);
    }

    /**
     * Lists a folder (the roots for null), or the search results for a query. The folder and
     * the query become the current ones once the listing succeeds.
     */
    private void load(final Uri folder, final String query) {
        // Only a successful response makes the requested folder and query current, so a failed
        // listing leaves the previous list and state in place.
        MxResponseListener<MxFile[]> listener = new MxResponseListener<MxFile[]>() {
            public void handleResponse(MxFile[] response) {
                showFolder(folder, query, response);
            }

            public void handleError(Exception e) {
                Log.e(TAG, "Error listing " + folder, e);
                ErrorHandler.showErrorDialog(FileSystemListActivity.this, e,
                        getString(R.string.error_could_not_list_folder), null);
            }
        };
        // A query takes priority over folder listing; a folder given with a query only narrows
        // where the search runs.
        if (query != null) {
            // the intent's folder, else the first storage root
            getEngine().search(folder != null ? folder : getEngine().getFileSystems()[0].getRoot(),
                    query, mFilter, listener);
        } else if (folder == null) {
            // The roots are built here, one directory entry per engine file system with its root
            // Uri and name. They are shown at once, without an engine request.
            FileSystem[] fileSystems = getEngine().getFileSystems();
            MxFile[] roots = new MxFile[fileSystems.length];
            for (int i = 0; i < roots.length; i++) {
                roots[i] = new MxFile.Builder().setUri(fileSystems[i].getRoot())
                        .setName(fileSystems[i].getName()).setDirectory(true).build();
            }
            showFolder(null, null, roots);
        } else {
            getEngine().requestChildren(folder, mFilter, listener);
        }
    }

    private void showFolder(Uri folder, String query, MxFile[] files) {
        mCurrentFolder = folder;
        mQuery = query;
        // The button needs both save-as mode and a folder that accepts pastes, so it is hidden for
        // the roots and for search results.
        findViewById(R.id.save_here).setVisibility(mSaveAsMode && canPaste() ? View.VISIBLE : View.GONE);
        // setFiles sorts a copy, and showFiles reads the names back in that sorted order.
        mModel.setFiles(files);
        showFiles();
    }

    private void showFiles() {
        String[] names = new String[mModel.getCount()];
        // the roots show their file system's icon
        final Bitmap[] icons = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mModel.getFile(i).getName();
            // Icons are requested only while the roots are listed; in a folder or search every
            // icon stays null.
            if (mCurrentFolder == null && mQuery == null) {
                icons[i] = getEngine().getFileSystem(mModel.getFile(i).getUri()).requestIcon();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The drawable is set or cleared on every call, because a recycled view may still
                // carry a root's icon.
                view.setCompoundDrawablesWithIntrinsicBounds(icons[position] == null ? null
                        : new BitmapDrawable(getResources(), icons[position]), null, null, null);
                return view;
            }
        };
        mListView.setAdapter(adapter);
        // Sharing one adapter keeps positions in the list and in the cover flow mapped to the same
        // model entry.
        mCoverFlowView.setAdapter(adapter);
        // The empty view is shown only when the listing has no entries.
        findViewById(R.id.empty).setVisibility(names.length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MxFile file = mModel.getFile(position);
        // Anything its file system can list children of is browsed like a folder, even when it is
        // not a directory. A hit found by search therefore opens as a folder.
        if (file.isDirectory() || getEngine().getFileSystem(file.getUri()).canRequestChildren(file)) {
            // a folder found by search lists its content, no longer the search
            load(file.getUri(), null);
        } else if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())) {
            // picker: the chosen file goes back to the caller
            setResult(RESULT_OK, new Intent().setData(file.getUri()));
            finish();
        } else if (!mSaveAsMode) {
            OpenActivity.startActivityForResult(this, file, null, REQUEST_OPEN);
        }
    }

    @Override
    public void onBackPressed() {
        // From the roots or from search results, back leaves the activity. In a folder, it loads
        // the parent reported by the folder's file system, without a query.
        if (mCurrentFolder == null || mQuery != null) {
            super.onBackPressed();
        } else {
            load(getEngine().getFileSystem(mCurrentFolder).getParent(mCurrentFolder), null);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The pressed file is kept for onToolboxItemClicked, which runs when a menu item is
        // chosen.
        mSelectedFile = mModel.getFile(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        // The roots get no context menu items. In a folder or search, copy, cut and send are shown
        // according to the file's own capabilities.
        if (mCurrentFolder != null || mQuery != null) {
            getMenuInflater().inflate(R.menu.file_context_menu, menu);
            Uri uri = mSelectedFile.getUri();
            EnumSet capabilities = getEngine().getFileSystem(uri).getCapabilities(uri);
            menu.findItem(R.id.menu_copy).setVisible(capabilities.contains(FileSystem.Capability.COPY));
            menu.findItem(R.id.menu_cut).setVisible(capabilities.contains(FileSystem.Capability.CUT));
            menu.findItem(R.id.menu_send).setVisible(capabilities.contains(FileSystem.Capability.SEND));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        onToolboxItemClicked(item.getItemId());
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Paste is shown only when the folder accepts pastes and the clipboard holds at least one
        // file.
        menu.findItem(R.id.menu_paste).setVisible(canPaste() && getClipboard().getFiles().length > 0);
        return true;
    }

    /**
     * @return whether files can be pasted (or saved) into the folder shown
     */
    private boolean canPaste() {
        // The roots and search results never accept a paste; otherwise the folder's container
        // capabilities decide.
        return mCurrentFolder != null && mQuery == null && getEngine().getFileSystem(mCurrentFolder)
                .getContainerCapabilities(mCurrentFolder).contains(FileSystem.Capability.PASTE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onToolboxItemClicked(item.getItemId());
        return true;
    }

    /**
     * Items from both the options menu and the context menu arrive here. Copy, cut and send act on
     * mSelectedFile, while paste targets the folder shown.
     */
    @Override
    public void onToolboxItemClicked(int itemId) {
        if (itemId == R.id.menu_copy) {
            copyFile(mSelectedFile);
        } else if (itemId == R.id.menu_cut) {
            cutFile(mSelectedFile);
        } else if (itemId == R.id.menu_send) {
            SendAttachmentActivity.startSendActivity(this, new MxFile[]{mSelectedFile});
        } else if (itemId == R.id.menu_paste) {
            PasteActivity.startActivityForResult(this, mCurrentFolder, REQUEST_PASTE);
        } else if (itemId == R.id.menu_sort) {
            Intent intent = new Intent(this, SortFilesActivity.class);
            // SortFilesActivity receives every order to offer along with the current one, and
            // returns its choice under the same sort-order key.
            intent.putExtra(SortFilesActivity.EXTRA_KEY_POSSIBLE_SORT_ORDERS,
                    EnumSet.allOf(FileListModel.SortBy.class));
            intent.putExtra(SortFilesActivity.EXTRA_KEY_SORT_ORDER, mModel.getSortBy());
            startActivityForResult(intent, REQUEST_SORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new order re-sorts the model and rebuilds the adapter without asking the engine again.
        // A cancelled or empty result keeps the old order.
        if (requestCode == REQUEST_SORT) {
            if (resultCode == RESULT_OK && data != null) {
                mModel.setSortBy((FileListModel.SortBy) data.getSerializableExtra(
                        SortFilesActivity.EXTRA_KEY_SORT_ORDER));
                showFiles();
            }
        } else {
            // a paste or an open changes the folder or the recent documents
            load(mCurrentFolder, mQuery);
        }
    }

    /**
     * Save as: copies the source file into the folder shown under the original file name and
     * returns the new file's Uri.
     */
    private void saveAs() {
        // The copy keeps the original file name and goes into mCurrentFolder, which the save
        // button only allows when that folder accepts pastes.
        String name = getIntent().getStringExtra("com.lormelio.android.OriginalFileName");
        Uri source = Uri.parse(getIntent().getStringExtra("com.lormelio.android.SourceUri"));
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(source);
            // The shown folder's file system writes the stream into it, and the Uri it returns
            // goes back to the caller together with the name.
            Uri saved = getEngine().getFileSystem(mCurrentFolder).createFile(mCurrentFolder,
                    new FileInfo(name, new Date()), in, true, null, true);
            Intent result = new Intent();
            result.setData(saved);
            result.putExtra("com.lormelio.mx.saveAsName", name);
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            IoUtils.closeQuietly(in);
            Log.e(TAG, "Error saving " + source, e);
            ErrorHandler.showErrorDialog(this, e, getString(R.string.error_could_not_save_file), null);
        }
    }

    @Override
    protected void changeViewMode(int pViewMode) {
        // Child 1 of the switcher is the cover flow and child 0 is the list.
        mCurrentViewMode = pViewMode;
        mViewSwitcher.setDisplayedChild(isCarouselMode() ? 1 : 0);
    }

    @Override
    protected void initCarouselView() {
        mCoverFlowView.setOnItemClickListener(this);
    }

    @Override
    protected void initListView() {
        mListView.setOnItemClickListener(this);
        // Only the list registers for context menus, so copy, cut and send are reached from the
        // list view.
        registerForContextMenu(mListView);
    }
}

/*
 * Shared base for the explorer screens. It tracks whether a subclass shows its list or its
 * carousel view, and reaches the application-wide clipboard, engine and recent-file list through
 * MxApplication. It also builds a MIME filter from the launching intent and caches date and time
 * formats. Subclasses supply view switching, view setup and toolbox handling. The helpers here
 * read mCurrentViewMode but never change it, so keeping it in step with the visible view is left
 * to subclasses.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.qo.android.R;
import com.qo.android.quickcommon.actionbar.QOScrollPopupActionBar;
import com.qo.android.quickcommon.actionbar.QOToolboxClickListener;
import com.lormelio.mx.coverflow.CoverFlowView;
import com.lormelio.mx.engine.MimeTypeFilter;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentFiles;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.Set;

import unnamed.MimeHelper;

/**
 * Base activity for the mx explorer screens.
 */
public abstract class MxActivity extends Activity implements QOToolboxClickListener {

    /**
     * These are the two values mCurrentViewMode can hold. isListMode and isCarouselMode compare
     * against them, so any other value makes both return false.
     */
    protected static final int LIST_MODE = 0; 
    protected static final int CAROUSEL_MODE = 1;
    
    /**
     * Starts in list mode, and nothing in this class changes it after construction.
     */
    protected int mCurrentViewMode = LIST_MODE;

    protected QOScrollPopupActionBar mActionBar;
    protected ViewSwitcher mViewSwitcher;
    protected ListView mListView;
    protected CoverFlowView mCoverFlowView;
    
    /**
     * Both formatters stay null until the matching getter first runs, and go back to null after
     * resetTimeDateFormatter.
     */
    private DateFormat timeFormat;
    private DateFormat dateFormat;

    protected abstract void changeViewMode(int pViewMode);

    protected abstract void initCarouselView();

    protected abstract void initListView();

    @Override
    public abstract void onToolboxItemClicked(int itemId);

    protected boolean isCarouselMode() {
        return mCurrentViewMode == CAROUSEL_MODE;
    }

    protected boolean isListMode() {
        return mCurrentViewMode == LIST_MODE;
    }

    /**
     * Copy a file to the clipboard
     * 
     * @param file the file to copy.
     */
    protected void copyFile(MxFile file) {
        // Passes null as the first argument and wraps the single file in a one-element array,
        // which is why the toast format gets 1 as its count.
        getClipboard().copy(null, new MxFile[]{file});
        Toast.makeText(this, String.format(getString(R.string.toast_file_copied), Integer.valueOf(1)),
                Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Creates a mime type filter from the intent's type and its "filter" extra
     * @return MimeTypeFilter
     */
    protected MimeTypeFilter createMimeTypeFilterFromIntent() {
        // The intent's MIME type, if any, becomes the first entry. A null type leaves the set
        // unallocated, so the no-filter case can still be told apart further down.
        String type = getIntent().getType();

        Set<String> types = null;
        if (type != null) {
            types = new HashSet<String>();
            types.add(type);
        }

        if (getIntent().hasExtra("filter")) {
            if (types == null) {
                types = new HashSet<String>();
            }
            for (String singleFilter : getIntent().getStringArrayExtra("filter")) {
                if (singleFilter.equals("*")) {
                    types.add("*/*");
                }
                else {
                    types.addAll(MimeHelper.expandFilter(singleFilter));
                }
            }
        }

        // With no type and no filter extra, the filter gets null rather than an empty array. A
        // filter extra holding an empty array yields an empty array instead.
        if (types == null) {
            return new MimeTypeFilter(null);
        }

        return new MimeTypeFilter(types.toArray(new String[types.size()]));
    }

    /**
     * Cut a file to the clipboard
     * 
     * @param file the file to cut.
     */
    protected void cutFile(MxFile file) {
        getClipboard().cut(null, new MxFile[]{file});
        Toast.makeText(this, String.format(getString(R.string.toast_file_cut), Integer.valueOf(1)),
                Toast.LENGTH_SHORT).show();
    }
    
    protected Clipboard getClipboard() {
        // The cast requires the running Application to be an MxApplication, and the same holds for
        // getEngine and getRecentFiles.
        return ((MxApplication) getApplication()).getClipboard();
    }
    
    /**
     * Returns the medium date format, created on first use and cached until
     * {@link #resetTimeDateFormatter()} is called.
     * 
     * @return the date format
     */
    public DateFormat getDateFormatter() {
        // Built from the current system settings on the first call only. Later calls return the
        // same instance until it is reset.
        if (dateFormat == null) {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(this);
        }
        return dateFormat;
    }
    
    /**
     * Returns the time format, created on first use and cached until
     * {@link #resetTimeDateFormatter()} is called.
     * 
     * @return the time format
     */
    public DateFormat getTimeFormatter() {
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        }
        return timeFormat;
    }
    
    protected MxEngine getEngine() {
        return ((MxApplication) getApplication()).getEngine();
    }
    
    protected RecentFiles getRecentFiles() {
        return ((MxApplication) getApplication()).getRecentFiles();
    }

    public boolean isHighDpi() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float dpi = outMetrics.densityDpi;
        // Compares the display's density bucket with DENSITY_HIGH (240). A 320 dpi screen returns
        // true and a 160 dpi screen returns false.
        return dpi >= DisplayMetrics.DENSITY_HIGH;
    }
    
    public void resetTimeDateFormatter() {
        // Clearing both makes the next getter calls rebuild the formats from the current settings.
        dateFormat = null;
        timeFormat = null;
    }
    
}

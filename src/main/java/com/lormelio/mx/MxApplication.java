package com.lormelio.mx;

import android.app.Application;
import android.content.Context;

import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.recentdocs.RecentFiles;

/**
 * The app's Application: holds the file manager's clipboard, engine and recent documents.
 */
public class MxApplication extends Application
{
    /**
     * Recent documents kept per document type.
     */
    private static final int RECENT_FILES_MAX = 10;

    private static MxApplication instance;

    private Clipboard clipboard;
    private MxEngine engine;
    private RecentFiles recentFiles;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        clipboard = new Clipboard();
        recentFiles = new RecentFiles(RECENT_FILES_MAX, this);
        engine = new MxEngine(this, recentFiles);
    }

    /**
     * @return the running application, or null before it is created
     */
    public static MxApplication getInstance() {
        return instance;
    }

    /**
     * @return the cache of local copies of opened files that are not local
     */
    public static FileCache getFileCache(final Context context) {
        return new FileCache(context);
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public MxEngine getEngine() {
        return engine;
    }

    public RecentFiles getRecentFiles() {
        return recentFiles;
    }
}

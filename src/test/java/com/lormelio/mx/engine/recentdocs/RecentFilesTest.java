/*
 * Fills the application's RecentFiles and counts change notifications on the recent files URI. It
 * then checks the per-type lists and the listing of the recent documents root. Files are written
 * under external storage with chosen last-opened times, so the ordering and trimming can be
 * checked by name.
 */
package com.lormelio.mx.engine.recentdocs;

import static org.junit.Assert.assertEquals;

import android.database.ContentObserver;
import android.os.Environment;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Recorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentFilesTest
{
    /**
     * Writes a real file whose content is its name and stamps its last-opened time with the given
     * milliseconds.
     */
    private static MxFile file(final String name, final long lastOpened) throws IOException {
        final File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        return new MxFile.Builder(new MxFile(file)).setLastOpened(new Date(lastOpened)).build();
    }

    private static List<String> names(final Object[] files) {
        final List<String> names = new ArrayList<String>();
        for (Object file : files) {
            names.add(((MxFile) file).getName());
        }
        return names;
    }

    @Test
    public void keepsTheNewestPerTypeAndListsThemWithoutDeletedFiles() throws Exception {
        final MxApplication app = (MxApplication) RuntimeEnvironment.getApplication();
        final RecentFiles recentFiles = app.getRecentFiles();
        final List<Boolean> changes = new ArrayList<Boolean>();
        app.getContentResolver().registerContentObserver(RecentDocsProvider.RECENT_FILES_URI, false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(final boolean selfChange) {
                        changes.add(selfChange);
                    }
                });
        // Adds w0 to w11 opened at 0 to 11000 ms, then one .xlsx, then w11 again at 20000 ms: 14
        // adds with two notifications each give 28.
        for (int i = 0; i < 12; i++) {
            recentFiles.add(file("w" + i + ".doc", 1000L * i));
        }
        recentFiles.add(file("s.xlsx", 500L));
        recentFiles.add(file("w11.doc", 20000L));
        // each add inserts and trims, and the lists watching the recents hear of both
        assertEquals(28, changes.size());

        // The .doc list in get(1) keeps the ten newest, newest first, so w0 and w1 are dropped and
        // the re-added w11 appears once.
        assertEquals(Arrays.asList("w11.doc", "w10.doc", "w9.doc", "w8.doc", "w7.doc", "w6.doc", "w5.doc",
                "w4.doc", "w3.doc", "w2.doc"), names(recentFiles.get(1).toArray()));
        assertEquals(Arrays.asList("s.xlsx"), names(recentFiles.get(2).toArray()));

        // Deleting w10 on disk removes it from the root listing, which gives the .doc files and
        // then the .xlsx file.
        new File(Environment.getExternalStorageDirectory(), "w10.doc").delete();
        final Recorder recorder = new Recorder();
        app.getEngine().requestChildren(RecentDocumentsFileSystem.ROOT_URI, null, recorder);
        assertEquals(Arrays.asList("w11.doc", "w9.doc", "w8.doc", "w7.doc", "w6.doc", "w5.doc", "w4.doc",
                "w3.doc", "w2.doc", "s.xlsx"), names((Object[]) recorder.await()));
        final int heard = changes.size();
        // Removing a recent file by its URI sends exactly one more notification.
        recentFiles.remove(recentFiles.get()[0].getUri());
        assertEquals(heard + 1, changes.size());
    }
}

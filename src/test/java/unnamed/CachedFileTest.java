/*
 * Runs under Robolectric to check how CachedFile turns the root path "/" into named virtual
 * folders, lists real storage under them, and normalizes the paths it is given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedFileTest {
    @Test
    public void virtualRootListsTheStorageRootsByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // PathUtils gets the application context before any CachedFile is built, and one file is
        // created in the emulated external storage so the Storage folder has exactly one entry.
        PathUtils.init(context);
        File sdcard = Environment.getExternalStorageDirectory();
        new File(sdcard, "a.docx").createNewFile();

        CachedFile root = new CachedFile("/");
        assertEquals("", root.getPath());
        File[] roots = root.listFiles();
        assertEquals(2, roots.length);
        assertEquals("Storage", roots[0].getName());
        assertTrue(roots[0].isDirectory());
        assertEquals("Recent documents", roots[1].getName());

        File[] files = roots[0].listFiles();
        assertEquals(1, files.length);
        assertEquals("a.docx", files[0].getName());
        assertEquals(sdcard.getPath(), files[0].getParent());
        // The doubled slash, the trailing slash and the leading /mnt are all dropped from the
        // stored path.
        assertEquals("/sdcard/b.docx", new CachedFile("/mnt//sdcard/b.docx/").getPath());
    }
}

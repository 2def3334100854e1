/*
 * Calls MxEngine directly, with a Recorder as both the response and the progress listener.
 * Recorder.await idles the main looper until an answer or a recoverable error arrives. The tests
 * cover opening a local file and a zip entry through the content provider, copying and moving
 * files and folders, and a failed file that is either skipped or cancelled.
 */
package com.lormelio.mx.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import org.robolectric.RuntimeEnvironment;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MxEngineTest
{
    private MxApplication app;
    private MxEngine engine;
    private File folder;

    @Before
    public void setUp() throws IOException {
        app = (MxApplication) RuntimeEnvironment.getApplication();
        engine = app.getEngine();
        folder = new File(Environment.getExternalStorageDirectory(), "docs");
        new File(folder, "sub").mkdirs();
        write(new File(folder, "a.docx"), "word");
        write(new File(folder, "b.png"), "image");
    }

    private static void write(final File file, final String text) throws IOException {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void opensALocalFileAndAZipEntryThroughTheContentProvider() throws Exception {
        final Recorder local = new Recorder();
        // A local file opens to a result whose external file path reads back the original content.
        engine.openFile(new MxFile(new File(folder, "a.docx")), local, local);
        final OpenFileResult result = (OpenFileResult) local.await();
        assertEquals("word", read(new File(result.getExternalFile().getUri().getPath())));

        final File zip = new File(folder, "pack.zip");
        final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("inner/note.txt"));
        out.write("zipped text".getBytes("UTF-8"));
        out.close();
        final Recorder listing = new Recorder();
        // Listing the zip's URI gives the entries under it; the only top-level name here is the
        // folder inner.
        engine.requestChildren(Uri.fromFile(zip), null, listing);
        final MxFile inner = ((MxFile[]) listing.await())[0];
        assertTrue(inner.isDirectory());
        final Recorder entries = new Recorder();
        // Listing inner's URI gives note.txt as an archive entry URI.
        engine.requestChildren(inner.getUri(), null, entries);
        final MxFile entry = ((MxFile[]) entries.await())[0];
        assertTrue(ArchiveUtils.isArchiveEntry(entry.getUri()));

        final Recorder opened = new Recorder();
        engine.openFile(entry, opened, opened);
        // A zip entry opens to a content URI and not to a file path, and progress reports its 11
        // bytes ("zipped text").
        final Uri content = ((OpenFileResult) opened.await()).getExternalFile().getUri();
        assertEquals("content", content.getScheme());
        assertTrue(opened.progress.contains("note.txt 11"));

        final ContentResolver resolver = app.getContentResolver();
        // The provider answers type, display name, size and content for the entry, and maps the
        // content URI back to the entry's own URI.
        assertEquals("text/plain", resolver.getType(content));
        final Cursor cursor = resolver.query(content, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("note.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(11L, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
        final InputStream in = resolver.openInputStream(content);
        assertEquals("zipped text", new String(in.readAllBytes(), "UTF-8"));
        in.close();
        assertEquals(entry.getUri(), MxContentProvider.getMxUriFromContentUri(content));
    }

    @Test
    public void copiesAndMovesFilesAndFolders() throws Exception {
        write(new File(folder, "sub/c.txt"), "inside");
        final File target = new File(Environment.getExternalStorageDirectory(), "target");
        target.mkdirs();
        // Copies one file and one folder together. The false argument keeps the sources, as the
        // later move with true shows by deleting them.
        final MxFile[] files = { new MxFile(new File(folder, "a.docx")), new MxFile(new File(folder, "sub")) };
        final Recorder copy = new Recorder();
        engine.copyTo(files, Uri.fromFile(target), false, copy, copy);
        assertEquals("done", copy.await());
        assertEquals("word", read(new File(target, "a.docx")));
        assertEquals("inside", read(new File(target, "sub/c.txt")));
        assertTrue(new File(folder, "a.docx").exists());
        // The first progress call is init with -1, before any per-file updates.
        assertEquals("init -1", copy.progress.get(0));
        assertTrue(copy.progress.contains("c.txt 10"));

        // pasted into the folder it comes from: the file keeps its content
        final Recorder same = new Recorder();
        // Copying a file into the folder it already sits in finishes normally and leaves its
        // content unchanged.
        engine.copyTo(new MxFile[] { files[0] }, Uri.fromFile(folder), false, same, same);
        assertEquals("done", same.await());
        assertEquals("word", read(new File(folder, "a.docx")));

        final File moved = new File(Environment.getExternalStorageDirectory(), "moved");
        moved.mkdirs();
        final Recorder move = new Recorder();
        // Moving removes both the file and the whole folder from docs after copying them.
        engine.copyTo(files, Uri.fromFile(moved), true, move, move);
        assertEquals("done", move.await());
        assertEquals("inside", read(new File(moved, "sub/c.txt")));
        assertFalse(new File(folder, "a.docx").exists());
        assertFalse(new File(folder, "sub").exists());
    }

    @Test
    public void aFailedFileCanBeSkippedAndCancelStopsTheCopy() throws Exception {
        final File target = new File(Environment.getExternalStorageDirectory(), "target");
        target.mkdirs();
        // gone.txt does not exist, so the copy fails on the first file before it reaches b.png.
        final MxFile[] files = { new MxFile(new File(folder, "gone.txt")), new MxFile(new File(folder, "b.png")) };

        final Recorder skipped = new Recorder();
        engine.copyTo(files, Uri.fromFile(target), false, skipped, skipped);
        // This wait returns on the recoverable error, while no answer has arrived yet.
        skipped.await();
        assertTrue(skipped.error.getException() instanceof java.io.FileNotFoundException);
        // skip() resumes the copy past the failed file. The error is cleared so the next wait
        // lasts until the final answer, "done".
        skipped.error.skip();
        skipped.error = null;
        assertEquals("done", skipped.await());
        assertEquals("image", read(new File(target, "b.png")));

        // Removes the copy made just above, so the later check shows that the cancelled run copied
        // nothing.
        new File(target, "b.png").delete();
        final Recorder cancelled = new Recorder();
        final MxEngine.Request request = engine.copyTo(files, Uri.fromFile(target), false, cancelled, cancelled);
        cancelled.await();
        assertNotEquals(null, cancelled.error);
        cancelled.error = null;
        // Cancelling the request while it waits on the error makes a CancellationException its
        // answer.
        request.cancel();
        assertTrue(cancelled.await() instanceof CancellationException);
        // After a pause and another wait there is still one answer, so no "done" follows the
        // cancellation.
        Thread.sleep(300);
        cancelled.await();
        assertEquals(1, cancelled.answers.size());
        assertFalse(new File(target, "b.png").exists());
    }
}

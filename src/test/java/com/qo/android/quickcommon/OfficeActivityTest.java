/*
 * Robolectric tests that open the document, sheet and slide editors on generated files and check
 * the text each shows, its title, the error dialog for a broken file, the save and save-as round
 * trips through activity results, and the menu actions. The helpers build zip packages in memory
 * (zip, docx), write them into a temporary folder, start an editor with the intent it expects, and
 * poll the main looper until loading has landed (waitUntil, shown, started). setUp runs before
 * each test and makes external storage look mounted with free space, which the save and print
 * paths write to. The static helpers are also used by PptxFixture.
 */
package com.qo.android.quickcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.lormelio.mx.SaveFileActivity;
import com.qo.android.R;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quickword.Quickword;
import com.qo.android.stubs.RegistrationServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficeActivityTest {
    /**
     * MIME type passed as the intent type whenever a test opens a word-processing document.
     */
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    /**
     * Opening tags of a minimal document part; docx appends paragraph elements and then the
     * closing tags.
     */
    static final String W = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Application context, set fresh in setUp; used to build intents and to resolve the string
     * resources the assertions compare with.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // as the dispatcher does before it starts an editor
        StorageHelper.init(context, "qo", false);
        // Without the mounted state and the registered block counts, the card would not read as
        // mounted and StatFs queries on it would not report any free blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    /**
     * Arguments alternate entry name and entry text, so ("a", "x", "b", "y") yields two entries in
     * that order, each written as UTF-8; an odd count throws at the missing last text.
     */
    public static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
            zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
        }
        // Closing writes the zip's central directory; reading the bytes before this would not give
        // a readable archive.
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Each paragraph becomes one paragraph with one run, and its text is appended unescaped, so a
     * '<' or '&' in it would produce malformed XML.
     */
    public static byte[] docx(String... paragraphs) throws IOException {
        StringBuilder xml = new StringBuilder(W);
        for (String p : paragraphs) {
            xml.append("<w:p><w:r><w:t>").append(p).append("</w:t></w:r></w:p>");
        }
        return zip("word/document.xml", xml.append("</w:body></w:document>").toString());
    }

    /**
     * The file lives in the rule's temporary folder, which is deleted after each test, so tests
     * can reuse names such as letter.docx.
     */
    File write(String name, byte[] content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Idling before each check lets callbacks posted by background loading run first; 300 rounds
     * 20 ms apart give about six seconds of sleep before the test fails.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts the editor with the intent DocumentHandler gives it. */
    <T extends PlainDocumentActivity> T open(Class<T> editor, Uri data, String type, String path) throws Exception {
        // setDataAndType sets both fields together because setData alone would clear the type; the
        // "document" path extra is added only for files, so a content URI is opened with no path.
        Intent intent = new Intent(context, editor).setDataAndType(data, type);
        if (path != null) {
            intent.putExtra("document", path);
        }
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /**
     * Waits for non-empty text, so an editor that loads a document showing no text at all would
     * end in a timeout rather than an empty string.
     */
    public static String shown(final PlainDocumentActivity editor) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((PlainDocumentView) editor.getMainView()).getText().length() > 0;
            }
        });
        return ((PlainDocumentView) editor.getMainView()).getText().toString();
    }

    @Test
    public void eachEditorShowsItsDocument() throws Exception {
        File docx = write("letter.docx", docx("Hello world", "Second"));
        Quickword word = open(Quickword.class, Uri.fromFile(docx), DOCX, docx.getPath());
        // Each paragraph is followed by a newline, including the last one.
        assertEquals("Hello world\nSecond\n", shown(word));
        assertEquals("letter.docx", word.getTitle().toString());

        // A1 has type s and value 0, so it is index 0 in the shared strings, "Total"; B1 is the
        // plain number 42, and the expected line puts a tab between cells and a newline after the
        // row.
        File xlsx = write("sums.xlsx", zip("xl/sharedStrings.xml", "<sst><si><t>Total</t></si></sst>",
                "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c>"
                        + "<c r=\"B1\"><v>42</v></c></row></sheetData></worksheet>"));
        Quicksheet sheet = open(Quicksheet.class, Uri.fromFile(xlsx),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx.getPath());
        assertEquals("A1: Total\tB1: 42\n", shown(sheet));
        assertEquals("sums.xlsx", sheet.getTitle().toString());

        File pptx = write("talk.pptx", PptxFixture.pptx());
        Quickpoint point = open(Quickpoint.class, Uri.fromFile(pptx),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", pptx.getPath());
        // The slide part holds only a title shape, while its layout and master hold both title and
        // body placeholders.
        assertEquals("Slide 1: title, body\n", shown(point));
        assertEquals("talk.pptx", point.getTitle().toString());
        // After all three loads, the latest alert dialog must not be showing, so none of them
        // raised an error.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unreadableDocumentShowsCannotBeOpened() throws Exception {
        // These bytes are not a zip archive, so the test waits for a dialog instead of text.
        File broken = write("broken.docx", "not a zip".getBytes("UTF-8"));
        Quickword word = open(Quickword.class, Uri.fromFile(broken), DOCX, broken.getPath());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        assertEquals(context.getString(R.string.document_cannot_be_opened),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the dialog is expected to finish the editor rather than leave it open with
        // nothing loaded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word.isFinishing());
    }

    /**
     * Peeks first and takes only once an entry exists, so the started-for-result intent is
     * consumed exactly once.
     */
    static ShadowActivity.IntentForResult started(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void savingAnAttachmentGoesThroughSaveFileActivity() throws Exception {
        final byte[] content = docx("Attached");
        Uri attachment = Uri.parse("content://mail.attachments/att/report.docx");
        // The content URI has no file behind it; the resolver shadow serves the docx bytes, and
        // open passes no path.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(attachment, () -> new ByteArrayInputStream(content));
        Quickword word = open(Quickword.class, attachment, DOCX, null);
        shown(word);

        shadowOf(word).clickMenuItem(R.id.menu_quickword_save);
        ShadowActivity.IntentForResult save = started(word);
        // Request code 5 belongs to plain save; save-as below uses 6.
        assertEquals(5, save.requestCode);
        assertEquals(SaveFileActivity.class.getName(), save.intent.getComponent().getClassName());
        // The save activity is only created, and whatever result it set is handed back to the
        // editor as the answer to that request.
        Activity saver = Robolectric.buildActivity(SaveFileActivity.class, save.intent).create().get();
        shadowOf(word).receiveResult(save.intent, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The saved file takes the last segment of the attachment URI as its name, under
        // Attachments on the card, and the toast shows that location starting with "sdcard".
        File saved = new File(Environment.getExternalStorageDirectory(), "Attachments/report.docx");
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        assertEquals(context.getString(R.string.file_saved_to, "sdcard/Attachments/report.docx"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsGoesThroughTheFileListAndAFinishAfterItWaits() throws Exception {
        File original = write("letter.docx", docx("Hello"));
        Quickword word = open(Quickword.class, Uri.fromFile(original), DOCX, original.getPath());
        shown(word);

        shadowOf(word).clickMenuItem(R.id.menu_quickword_save_as);
        ShadowActivity.IntentForResult pick = started(word);
        assertEquals(6, pick.requestCode);
        assertEquals("com.lormelio.action.SAVE_FILE_AS", pick.intent.getAction());
        assertEquals("letter.docx", pick.intent.getStringExtra("com.lormelio.android.OriginalFileName"));
        // the file list writes the document where the user chose and answers
        File copy = new File(Environment.getExternalStorageDirectory(), "copy.docx");
        // Copies from the source URI the editor offered, to stand in for the file list writing the
        // document where the user chose.
        Files.copy(new File(Uri.parse(pick.intent.getStringExtra("com.lormelio.android.SourceUri")).getPath()).toPath(), copy.toPath());
        Intent answer = new Intent().setData(Uri.fromFile(copy)).putExtra("com.lormelio.mx.saveAsName", "copy.docx");
        shadowOf(word).receiveResult(pick.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();

        // The copy must match the original byte for byte.
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(context.getString(R.string.file_saved_to, "sdcard/copy.docx"), ShadowToast.getTextOfLatestToast());
        // After save-as the title follows the new name.
        assertEquals("copy.docx", word.getTitle().toString());

        final Quickword editor = word;
        editor.finish();
        // Polls rather than asserting at once, so the test fails by timeout if finishing never
        // takes effect.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
    }

    @Test
    public void menuItemsAct() throws Exception {
        // Eighty paragraphs make the view taller than the screen, so going to 60 has to scroll.
        String[] paragraphs = new String[80];
        for (int i = 0; i < paragraphs.length; i++) {
            paragraphs[i] = "Paragraph " + (i + 1);
        }
        File document = write("long.docx", docx(paragraphs));
        final Quickword word = open(Quickword.class, Uri.fromFile(document), DOCX, document.getPath());
        shown(word);
        ShadowActivity editor = shadowOf(word);

        editor.clickMenuItem(R.id.menu_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.about_url).performClick();
        // The version string is appended to the about link.
        assertEquals(context.getString(R.string.QO_ABOUT_URL) + "4.0.1", editor.getNextStartedActivity().getDataString());

        editor.clickMenuItem(R.id.menu_help);
        Intent help = editor.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(context.getString(R.string.QO_HELP_URL), help.getDataString());

        editor.clickMenuItem(R.id.menu_lormelio_register);
        assertEquals("com.lormelio.mx.register.RegisterActivity", editor.getNextStartedActivity().getComponent().getClassName());

        editor.clickMenuItem(R.id.menu_new);
        Intent created = editor.getNextStartedActivity();
        assertEquals(Quickword.class.getName(), created.getComponent().getClassName());
        // The new document is placed in the folder of the open one, so the extra is that folder's
        // URI plus "/new.docx".
        assertEquals(Uri.fromFile(folder.getRoot()) + "/new.docx", created.getStringExtra("documentNew"));

        editor.clickMenuItem(R.id.menu_print);
        // Printing leaves a copy named like the document in a spool folder under the external temp
        // directory.
        assertTrue(new File(StorageHelper.getExternalTempDir(), "spool/long.docx").isFile());

        editor.clickMenuItem(R.id.menu_goto);
        AlertDialog goTo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(goTo).getView()).setText("60");
        goTo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word.getMainView().getScrollY() > 0);

        // Clearing earlier toasts lets the wait below react only to the toast the update check
        // produces.
        ShadowToast.reset();
        // A local stub server reports version 4.0.1, which the no-updates assertion relies on; the
        // finally block stops it so its port is free for later tests.
        RegistrationServer server = new RegistrationServer(RegistrationServer.DEFAULT_PORT, "4.0.1");
        try {
            editor.clickMenuItem(R.id.check_for_updates);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
        } finally {
            server.stop();
        }
        assertEquals(context.getString(R.string.no_updates_available), ShadowToast.getTextOfLatestToast());
    }
}

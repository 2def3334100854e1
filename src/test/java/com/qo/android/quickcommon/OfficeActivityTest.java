package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.lormelio.mx.SaveFileActivity;
import com.qo.android.R;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quickword.Quickword;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficeActivityTest {
    static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    static final String W = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // as the dispatcher does before it starts an editor
        StorageHelper.init(context, "qo", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
            zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
        }
        zip.close();
        return bytes.toByteArray();
    }

    static byte[] docx(String... paragraphs) throws IOException {
        StringBuilder xml = new StringBuilder(W);
        for (String p : paragraphs) {
            xml.append("<w:p><w:r><w:t>").append(p).append("</w:t></w:r></w:p>");
        }
        return zip("word/document.xml", xml.append("</w:body></w:document>").toString());
    }

    File write(String name, byte[] content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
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
        Intent intent = new Intent(context, editor).setDataAndType(data, type);
        if (path != null) {
            intent.putExtra("document", path);
        }
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    static String shown(final PlainDocumentActivity editor) throws Exception {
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
        assertEquals("Hello world\nSecond\n", shown(word));
        assertEquals("letter.docx", word.getTitle().toString());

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
        assertEquals("Slide 1: title, body\n", shown(point));
        assertEquals("talk.pptx", point.getTitle().toString());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unreadableDocumentShowsCannotBeOpened() throws Exception {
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word.isFinishing());
    }
}

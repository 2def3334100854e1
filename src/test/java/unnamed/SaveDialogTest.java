/*
 * Checks SaveDialog by saving a mail attachment that was opened in Quickword. A content URI
 * supplies the docx bytes. The first save writes them under a typed name and shows a toast with
 * the saved path. The second save targets the same name again, gets a replace prompt, and
 * overwrites the file only after the prompt is confirmed. Each save is finished when its dialog
 * closes, so the test waits for that before checking the file.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.qo.android.R;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivityTest;
import com.qo.android.quickword.Quickword;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogTest {
    /**
     * Types a name into the dialog's name field and clicks its OK button, like a user would.
     */
    private static void saveAs(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.new_name)).setText(name);
        dialog.findViewById(R.id.ok_rename).performClick();
    }

    @Test
    public void savesAnAttachmentUnderTheEnteredNameAndAsksBeforeReplacing() throws Exception {
        StorageHelper.init(RuntimeEnvironment.getApplication(), "qo", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final byte[] content = OfficeActivityTest.docx("Attached");
        Uri attachment = Uri.parse("content://mail.attachments/att/report.docx");
        // The lambda builds a fresh stream on every request, so each read of the attachment starts
        // at its first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(attachment,
                () -> new ByteArrayInputStream(content));
        Quickword word = Robolectric.buildActivity(Quickword.class,
                new Intent().setDataAndType(attachment, OfficeActivityTest.DOCX)).setup().get();
        OfficeActivityTest.shown(word);

        final File saved = new File(Environment.getExternalStorageDirectory(), "Attachments/mine.docx");
        new SaveDialog(word, "report", ".docx", attachment, word.handler).show();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("report.docx", ((EditText) dialog.findViewById(R.id.new_name)).getText().toString());
        // The trailing space is typed on purpose: the file is expected at mine.docx, without it.
        saveAs(dialog, "mine.docx ");
        // Polls until the dialog closes, and only then checks the saved file.
        OfficeActivityTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        assertEquals(word.getString(R.string.file_saved_to, "sdcard/Attachments/mine.docx"), ShadowToast.getTextOfLatestToast());

        Files.write(saved.toPath(), new byte[]{1});
        new SaveDialog(word, "report", ".docx", attachment, word.handler).show();
        final Dialog again = ShadowDialog.getLatestDialog();
        // The name now exists, so the OK click raises a replace prompt instead of saving, and the
        // save dialog stays open behind it.
        saveAs(again, "mine.docx");
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(word.getString(R.string.Do_you_want_to_replace), shadowOf(replace).getTitle().toString());
        assertTrue(again.isShowing());
        // Confirming the prompt performs the save, which then closes both dialogs.
        replace.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OfficeActivityTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !again.isShowing();
            }
        });
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        assertFalse(replace.isShowing());
    }
}

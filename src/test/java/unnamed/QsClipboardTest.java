/*
 * Checks that copying rows of sheet cells puts them on the Android system clipboard as
 * tab-separated text, and that reading the clipboard back tells the app's own copy apart from text
 * copied elsewhere. setUp first opens a one-row CSV sheet in Quicksheet and only then fetches the
 * system ClipboardManager and a QsClipboard. The tests then drive the clipboard through copyRows
 * followed by readClipboard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quicksheet.Quicksheet;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class QsClipboardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ClipboardManager system;
    private QsClipboard clipboard;

    /** Opens a sheet in Quicksheet, as the app does before its cells can be copied. */
    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Initializes storage and registers a mounted external-storage state and StatFs figures
        // for its directory, before the activity is built.
        StorageHelper.init(context, "qo", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        File csv = new File(folder.getRoot(), "sums.csv");
        // A one-row CSV is enough to give the activity a sheet.
        Files.write(csv.toPath(), "a,b\n".getBytes("UTF-8"));
        Intent intent = new Intent(context, Quicksheet.class).setDataAndType(Uri.fromFile(csv), "text/csv")
                .putExtra("document", csv.getPath());
        // setup() drives the activity through its creation and resume before any clipboard call.
        Robolectric.buildActivity(Quicksheet.class, intent).setup();
        system = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard = new ClipboardHolder().getClipboard();
    }

    /**
     * Builds a raw row of anonymous SheetCells that override only getDisplayText, returning the
     * given strings in order.
     */
    static List row(final String... texts) {
        List cells = new ArrayList();
        for (final String text : texts) {
            cells.add(new SheetCell() {
                public String getDisplayText() {
                    return text;
                }
            });
        }
        return cells;
    }

    static List<String> texts(List cells) {
        List<String> texts = new ArrayList<String>();
        // Each parsed element must be a ClipboardCell, or the cast throws ClassCastException.
        for (Object cell : cells) texts.add(((ClipboardCell) cell).text);
        return texts;
    }

    @Test
    public void copiedRowsGoToTheSystemClipboardAndPastedTextBecomesCells() {
        List rows = Arrays.asList(row("Total", "4\n2"), row("", "7"));
        clipboard.copyRows(rows);
        // The expected text puts a tab after every cell and a newline after every row, drops the
        // newline inside "4\n2" to give "42", and leaves an empty cell as a bare tab: "" then "7"
        // gives "\t7\t\n".
        assertEquals("Total\t42\t\n\t7\t\n", system.getText().toString());

        // its own text: the copied rows stay the ones to paste
        clipboard.readClipboard();
        assertSame(rows, clipboard.getRows());
        // A parseState of 0 marks that nothing was parsed, because the text is the clipboard's own
        // copy.
        assertEquals(0, clipboard.parseState);

        // text copied elsewhere is parsed into rows of cells
        system.setText("x\ty\nz");
        clipboard.readClipboard();
        // Foreign text splits on newlines into rows and on tabs into cells, so "x\ty\nz" becomes
        // rows [x, y] and [z]; these go to parsedRows while getRows() is empty.
        assertEquals(1, clipboard.parseState);
        assertEquals(0, clipboard.getRows().size());
        assertEquals(Arrays.asList("x", "y"), texts((List) clipboard.parsedRows.get(0)));
        assertEquals(Arrays.asList("z"), texts((List) clipboard.parsedRows.get(1)));
    }

    @Test
    public void aCopyOverTenThousandCharactersReadsBackAsItsOwn() {
        char[] text = new char[12000];
        Arrays.fill(text, 'w');
        List rows = Arrays.asList(row(new String(text)));
        clipboard.copyRows(rows);
        assertEquals(10000, system.getText().length());
        clipboard.readClipboard();
        assertSame(rows, clipboard.getRows());
        assertEquals(0, clipboard.parseState);
    }
}

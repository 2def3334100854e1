/*
 * Drives the file list screen through Robolectric the way a user would. setUp writes a small tree
 * under external storage. start builds the screen from an intent, and click and contextMenu act on
 * rows found by their displayed name. Because listings arrive asynchronously, await and awaitNames
 * idle the main looper until the adapter shows what is expected. Screens the list launches are
 * taken from its next started intent by next and then set up themselves. Most tests reach the docs
 * folder through openDocs; others start from a search, a folder URI or a save-as intent.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.webkit.WebView;

import com.qo.android.R;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MimeHelper;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class FileSystemListActivityTest
{
    /**
     * Root of the fixture tree, created again before every test by setUp.
     */
    private File docs;
    /**
     * Folder nested in docs that holds one Word file.
     */
    private File sub;

    @Before
    public void setUp() throws Exception {
        // Sizes are chosen for the sort tests: a.docx holds 12 bytes ("longest text") and b.docx
        // holds 1, so name order lists a first and size order lists b first. c.png is there to be
        // hidden by the Word type filter.
        docs = new File(Environment.getExternalStorageDirectory(), "docs");
        sub = new File(docs, "sub");
        // mkdirs on sub also creates docs, so the later writes into docs have a folder to land in.
        sub.mkdirs();
        write(new File(docs, "a.docx"), "longest text");
        write(new File(docs, "b.docx"), "b");
        write(new File(docs, "c.png"), "image");
        write(new File(sub, "d.docx"), "dd");
    }

    private static void write(final File file, final String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(final File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Idles the main looper until the condition holds (the engine answers on it). */
    private static void await(final java.util.function.BooleanSupplier condition) throws Exception {
        // Waits at most 500 rounds, each an idle of the main looper followed by a 10 ms sleep, so
        // about five seconds, before failing with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static List<String> names(final Activity activity) {
        final List<String> names = new ArrayList<String>();
        final ListAdapter adapter = ((ListView) activity.findViewById(R.id.file_list)).getAdapter();
        // A list that has no adapter yet gives an empty result, so a waiting condition keeps
        // looping instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Assumes every adapter item is the row's display name as a String.
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    private static void awaitNames(final Activity activity, final String... expected) throws Exception {
        // Compares the whole list, so the wait checks both which rows appear and their exact
        // order.
        await(() -> names(activity).equals(Arrays.asList(expected)));
    }

    /** Clicks the list row with this name, as a user taps it. */
    private static void click(final Activity activity, final String name) {
        final ListView list = (ListView) activity.findViewById(R.id.file_list);
        // The position comes from the current rows, so callers wait for the name to be listed
        // before clicking.
        final int position = names(activity).indexOf(name);
        list.performItemClick(null, position, position);
    }

    /** Long-presses the row and picks the context menu item. */
    private static void contextMenu(final FileSystemListActivity activity, final String name, final int itemId) {
        final ListView list = (ListView) activity.findViewById(R.id.file_list);
        final int position = names(activity).indexOf(name);
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position to reach the row's view.
        list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu shows as the latest alert dialog, whose items are assumed to be in the
        // order copy, cut, send; the array maps a menu id to its index there.
        final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        final int[] items = { R.id.menu_copy, R.id.menu_cut, R.id.menu_send };
        // An id that is not in the array clicks nothing, and the menu stays open.
        for (int i = 0; i < items.length; i++) {
            if (items[i] == itemId) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // Idles once more so that the chosen action runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list as the home screen's Word tile starts it. */
    private static Intent wordList() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSystemListActivity.class);
        // The Word MIME types go in as a String array under "filter", which is what hides c.png in
        // the folder listings.
        intent.putExtra("filter", MimeHelper.getWordMimeTypes().toArray(new String[0]));
        return intent;
    }

    private static FileSystemListActivity start(final Intent intent) {
        // setup() runs the activity through create, start and resume, so the list is live when it
        // is returned.
        return Robolectric.buildActivity(FileSystemListActivity.class, intent).setup().get();
    }

    /** Starts the activity that the list started, with that intent. */
    private static <T extends Activity> ActivityController<T> next(final Activity from, final Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the same intent the list sent, so it sees the extras the
        // list put in.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private FileSystemListActivity openDocs() throws Exception {
        final FileSystemListActivity activity = start(wordList());
        // Every listing loads asynchronously, so each level is awaited before its row is clicked.
        await(() -> names(activity).contains("Storage"));
        click(activity, "Storage");
        await(() -> names(activity).contains("docs"));
        click(activity, "docs");
        return activity;
    }

    @Test
    public void browsesRootsAndFoldersOfTheFilteredTypesInTheSavedOrder() throws Exception {
        // Stores SIZE as the saved sort order before the screen starts. The listing should then
        // show the folder first and b.docx (1 byte) ahead of a.docx (12 bytes).
        PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication(), "MXPreferences").edit()
                .putString(SortFilesActivity.SETTINGS_KEY_SORT_BY, "SIZE").commit();
        final FileSystemListActivity activity = openDocs();
        // folders first; the picture is filtered out; the smaller file first
        awaitNames(activity, "sub", "b.docx", "a.docx");
        click(activity, "sub");
        awaitNames(activity, "d.docx");
        // Back from a folder returns to its parent's listing in the same sort order.
        activity.onBackPressed();
        awaitNames(activity, "sub", "b.docx", "a.docx");

        // a folder gone since it was listed: the error shows and the list stays in its parent
        new File(sub, "d.docx").delete();
        sub.delete();
        // The row for sub is still listed, so the click reaches a folder that no longer exists.
        click(activity, "sub");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // After the error, one back reaches the level that lists docs, which shows the list had
        // stayed in docs and not entered sub.
        activity.onBackPressed();
        await(() -> names(activity).contains("docs"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rootsShowTheirFileSystemsIcons() throws Exception {
        // NATIVE graphics mode gives the bitmaps real pixels, so sameAs compares actual icon
        // images.
        final FileSystemListActivity activity = start(wordList());
        final ListView list = (ListView) activity.findViewById(R.id.file_list);
        final MxEngine engine = ((MxApplication) RuntimeEnvironment.getApplication()).getEngine();
        final List<Bitmap> icons = new ArrayList<Bitmap>();
        // Each root row's left compound drawable is compared with the icon from the file system of
        // the same name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final TextView row = (TextView) list.getAdapter().getView(i, null, list);
            final Bitmap icon = ((BitmapDrawable) row.getCompoundDrawables()[0]).getBitmap();
            for (FileSystem fileSystem : engine.getFileSystems()) {
                if (fileSystem.getName().equals(row.getText().toString())) {
                    assertTrue(icon.sameAs(fileSystem.requestIcon()));
                }
            }
            icons.add(icon);
        }
        // Exactly two roots are listed, and their icons must differ from each other.
        assertEquals(2, icons.size());
        assertFalse(icons.get(0).sameAs(icons.get(1)));

        // folders show no icon
        click(activity, "Storage");
        await(() -> names(activity).contains("docs"));
        // The first row inside Storage is a folder and has no left drawable.
        assertNull(((TextView) list.getAdapter().getView(0, null, list)).getCompoundDrawables()[0]);
    }

    @Test
    public void zipArchivesAreBrowsedAndTheirDocumentsOpened() throws Exception {
        // Each entry's bytes are its own path, so the document opened later can be identified by
        // its content.
        final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(docs, "docs.zip")));
        final String[] entries = { "inner/report.docx", "photo.png", "plan.docx" };
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes("UTF-8"));
        }
        out.close();
        final FileSystemListActivity activity = openDocs();
        // There is no saved sort order here, so the rows come in name order. The zip is listed
        // even though it is not a Word type.
        awaitNames(activity, "sub", "a.docx", "b.docx", "docs.zip");
        click(activity, "docs.zip");
        // photo.png is hidden by the Word filter, and the entry prefix inner shows as a folder
        // ahead of the file.
        awaitNames(activity, "inner", "plan.docx");
        click(activity, "inner");
        awaitNames(activity, "report.docx");
        click(activity, "report.docx");
        // Opening goes through OpenActivity, which starts the editor and then finishes.
        final OpenActivity open = next(activity, OpenActivity.class).get();
        await(() -> open.isFinishing());
        final Intent editor = shadowOf(open).getNextStartedActivity();
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", editor.getComponent().getClassName());
        // The editor receives a URI it can read through the content resolver; reading it yields
        // the entry's bytes.
        final InputStream in = activity.getContentResolver().openInputStream(editor.getData());
        assertEquals("inner/report.docx", new String(in.readAllBytes(), "UTF-8"));
        in.close();

        // Back steps out of the archive one level at a time, first to its root and then to docs.
        activity.onBackPressed();
        awaitNames(activity, "inner", "plan.docx");
        activity.onBackPressed();
        awaitNames(activity, "sub", "a.docx", "b.docx", "docs.zip");
    }

    @Test
    public void sortOrderChosenInSortFilesActivityIsAppliedAndRemembered() throws Exception {
        // There is no saved preference in this test, so the list starts in name order.
        final FileSystemListActivity activity = openDocs();
        awaitNames(activity, "sub", "a.docx", "b.docx");
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        // Peeks at the for-result intent without consuming it: receiveResult needs it, while next
        // consumes the started intent.
        final Intent sortIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        final SortFilesActivity sort = next(activity, SortFilesActivity.class).get();
        sort.getListView().performItemClick(null, 2, 2); // Size
        // Choosing a row finishes the sort screen at once.
        assertTrue(sort.isFinishing());
        // Hands the sort screen's result back to the list, as the framework would on return.
        shadowOf(activity).receiveResult(sortIntent, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        awaitNames(activity, "sub", "b.docx", "a.docx");
        // a new list starts in the saved order
        awaitNames(openDocs(), "sub", "b.docx", "a.docx");

        // without its extras the sort screen closes instead of failing
        final SortFilesActivity bare = Robolectric.buildActivity(SortFilesActivity.class).setup().get();
        // A sort screen started with no extras finishes during setup.
        assertTrue(bare.isFinishing());

        // only the orders the caller allows are offered
        final Intent some = new Intent(activity, SortFilesActivity.class)
                .putExtra(SortFilesActivity.EXTRA_KEY_POSSIBLE_SORT_ORDERS,
                        java.util.EnumSet.of(FileListModel.SortBy.NAME, FileListModel.SortBy.SIZE))
                .putExtra(SortFilesActivity.EXTRA_KEY_SORT_ORDER, FileListModel.SortBy.SIZE);
        // Only the two orders put in the extra become rows, and the row for the current order,
        // SIZE, is the one checked.
        final SortFilesActivity two = Robolectric.buildActivity(SortFilesActivity.class, some).setup().get();
        assertEquals(2, two.getListView().getCount());
        assertEquals(1, two.getListView().getCheckedItemPosition());
    }

    @Test
    public void searchListsTheFilesWhoseNamesMatch() throws Exception {
        // The query should match case-insensitively and across subfolders: Report.docx in docs and
        // report.xlsx in sub.
        write(new File(sub, "report.xlsx"), "r");
        write(new File(docs, "Report.docx"), "r");
        final Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClass(RuntimeEnvironment.getApplication(), FileSystemListActivity.class);
        intent.putExtra(SearchManager.QUERY, "report");
        // A search intent has no filter extra, so the .xlsx result is listed too.
        awaitNames(start(intent), "Report.docx", "report.xlsx");
    }

    @Test
    public void aFolderFoundBySearchListsItsContentAndBackGoesToItsParent() throws Exception {
        // A folder whose name matches the query, holding a file whose name does not.
        final File planning = new File(docs, "Planning");
        planning.mkdirs();
        write(new File(planning, "q1.docx"), "q");
        final Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClass(RuntimeEnvironment.getApplication(), FileSystemListActivity.class);
        intent.putExtra(SearchManager.QUERY, "plan");
        final FileSystemListActivity activity = start(intent);
        // Only the folder matches "plan"; its q1.docx does not.
        awaitNames(activity, "Planning");
        click(activity, "Planning");
        awaitNames(activity, "q1.docx");
        // Back from a folder opened from the search results goes to that folder's parent, docs,
        // and does not close the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The parent listing is unfiltered, so c.png appears with the Word files.
        awaitNames(activity, "Planning", "sub", "a.docx", "b.docx", "c.png");

        // other apps' searches can't start the list past the licence
        assertFalse(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).exported);
    }

    @Test
    public void openingAFileStartsTheViewerAndAddsItToTheRecentDocuments() throws Exception {
        // Opening a Word file should start the dispatcher with ACTION_VIEW and
        // register_do_not_show set, and add the file to the front of the recent files.
        final MxApplication app = (MxApplication) RuntimeEnvironment.getApplication();
        final FileSystemListActivity activity = openDocs();
        awaitNames(activity, "sub", "a.docx", "b.docx");
        click(activity, "a.docx");
        final OpenActivity open = next(activity, OpenActivity.class).get();
        await(() -> open.isFinishing());
        final Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("register_do_not_show", false));
        assertEquals("a.docx", app.getRecentFiles().get()[0].getName());

        // the recent documents folder lists it
        activity.onBackPressed();
        // Two backs return to the roots, where the recent documents entry is listed.
        await(() -> names(activity).contains("docs"));
        activity.onBackPressed();
        await(() -> names(activity).contains("Storage"));
        click(activity, app.getString(R.string.text_recent_docs));
        awaitNames(activity, "a.docx");

        // a file that is no longer there: error dialog, and it leaves the recent documents
        final MxFile gone = new MxFile(new File(docs, "b.docx"));
        new File(docs, "b.docx").delete();
        // OpenActivity is started directly with the file in the "file" extra, as an open from
        // elsewhere would start it.
        final Intent intent = new Intent(app, OpenActivity.class).putExtra("file", gone);
        final OpenActivity failed = Robolectric.buildActivity(OpenActivity.class, intent).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The failure shows a dialog, starts nothing and removes the file from the recent files.
        assertNull(shadowOf(failed).getNextStartedActivity());
        for (MxFile recent : app.getRecentFiles().get()) {
            assertFalse(recent.getName().equals("b.docx"));
        }
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen finishes only after its error dialog is dismissed.
        assertTrue(failed.isFinishing());
    }

    @Test
    public void picturesGoToAViewIntentWithTheirType() throws Exception {
        // Starting with a folder URI and no filter lists that folder directly, pictures included.
        final FileSystemListActivity activity = start(new Intent(RuntimeEnvironment.getApplication(),
                FileSystemListActivity.class).setData(Uri.fromFile(docs)));
        await(() -> names(activity).contains("c.png"));
        click(activity, "c.png");
        final OpenActivity open = next(activity, OpenActivity.class).get();
        await(() -> open.isFinishing());
        final Intent viewer = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // A picture goes out as an implicit ACTION_VIEW carrying its MIME type and no component,
        // so any viewer can take it.
        assertEquals("image/png", viewer.getType());
        assertNull(viewer.getComponent());
    }

    private PasteActivity paste(final FileSystemListActivity activity) {
        // The paste menu item starts PasteActivity, which does the copy or move of what was picked
        // from the context menu.
        shadowOf(activity).clickMenuItem(R.id.menu_paste);
        return next(activity, PasteActivity.class).get();
    }

    @Test
    public void copyCutAndPasteIntoAFolder() throws Exception {
        final FileSystemListActivity activity = openDocs();
        awaitNames(activity, "sub", "a.docx", "b.docx");
        // Copy a.docx, then paste it inside sub.
        contextMenu(activity, "a.docx", R.id.menu_copy);
        click(activity, "sub");
        awaitNames(activity, "d.docx");
        final PasteActivity copy = paste(activity);
        await(() -> copy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());
        // The copy keeps its content and the original stays in docs.
        assertEquals("longest text", read(new File(sub, "a.docx")));
        assertTrue(new File(docs, "a.docx").exists());

        activity.onBackPressed();
        await(() -> names(activity).contains("b.docx"));
        // Cut b.docx, then paste it into sub, which now also holds the earlier copy of a.docx.
        contextMenu(activity, "b.docx", R.id.menu_cut);
        click(activity, "sub");
        awaitNames(activity, "a.docx", "d.docx");
        final PasteActivity move = paste(activity);
        await(() -> move.isFinishing());
        assertEquals("b", read(new File(sub, "b.docx")));
        // A cut paste removes the source file.
        assertFalse(new File(docs, "b.docx").exists());
    }

    @Test
    public void pasteIntoTheSameFolderAsksAndCancelKeepsTheFile() throws Exception {
        final FileSystemListActivity activity = openDocs();
        awaitNames(activity, "sub", "a.docx", "b.docx");
        // Pasting a.docx back into its own folder asks first. The negative button closes the paste
        // and leaves the file's content as it was.
        contextMenu(activity, "a.docx", R.id.menu_copy);
        final PasteActivity same = paste(activity);
        final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(same.isFinishing());
        assertEquals("longest text", read(new File(docs, "a.docx")));

        // the progress dialog's Cancel stops a copy (here one held by a failed file)
        contextMenu(activity, "b.docx", R.id.menu_copy);
        // The file is deleted after it was picked for copying, so the paste fails on it and waits
        // for a decision.
        new File(docs, "b.docx").delete();
        click(activity, "sub");
        awaitNames(activity, "d.docx");
        // The count of shown dialogs is taken before the paste, so the wait can look for exactly
        // two new ones.
        final int shown = ShadowDialog.getShownDialogs().size();
        final PasteActivity cancelled = paste(activity);
        // the progress dialog, then the failed file's dialog while the copy waits
        await(() -> ShadowDialog.getShownDialogs().size() == shown + 2);
        ProgressBarDialog progress = null;
        // Keeps the last showing ProgressBarDialog in the shown list.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressBarDialog && dialog.isShowing()) {
                progress = (ProgressBarDialog) dialog;
            }
        }
        // The progress dialog's negative button cancels the copy that is waiting on the error.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> cancelled.isFinishing());
        // A cancelled paste finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void sendStartsSendForOneFileAndSendMultipleForTwo() throws Exception {
        final FileSystemListActivity activity = openDocs();
        awaitNames(activity, "sub", "a.docx", "b.docx");
        // Sending one file starts ACTION_SEND, and its stream is the provider's content URI for
        // that file.
        contextMenu(activity, "a.docx", R.id.menu_send);
        final SendAttachmentActivity send = next(activity, SendAttachmentActivity.class).get();
        final Intent one = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        final Uri stream = one.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(MxContentProvider.getContentUriFromMxUri(new MxFile(new File(docs, "a.docx"))), stream);

        // Sending two files through the static helper starts ACTION_SEND_MULTIPLE.
        SendAttachmentActivity.startSendActivity(activity, new MxFile[]{
                new MxFile(new File(docs, "a.docx")), new MxFile(new File(docs, "b.docx"))});
        final SendAttachmentActivity two = next(activity, SendAttachmentActivity.class).get();
        final Intent multiple = shadowOf(two).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, multiple.getAction());
        // The streams are listed in the same order as the files given.
        assertEquals(Arrays.asList(stream,
                MxContentProvider.getContentUriFromMxUri(new MxFile(new File(docs, "b.docx")))),
                multiple.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveFileAsCopiesTheSourceIntoTheChosenFolder() throws Exception {
        // A temporary source file stands for the document that is being saved under a new name.
        final File source = File.createTempFile("save", ".tmp");
        write(source, "saved text");
        final Intent intent = new Intent("com.lormelio.action.SAVE_FILE_AS");
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.lormelio.mx.FileSystemListActivity");
        // The source goes in as a URI string and the name to save under goes in as a separate
        // extra.
        intent.putExtra("com.lormelio.android.SourceUri", Uri.fromFile(source).toString());
        intent.putExtra("com.lormelio.android.OriginalFileName", "Report.docx");
        final FileSystemListActivity activity = start(intent);
        await(() -> names(activity).contains("Storage"));
        click(activity, "Storage");
        await(() -> names(activity).contains("docs"));
        click(activity, "docs");
        // The save-as screen lists docs unfiltered; once its rows are shown, save_here copies the
        // source into it.
        await(() -> names(activity).contains("sub"));
        activity.findViewById(R.id.save_here).performClick();
        assertTrue(activity.isFinishing());
        // The result carries the new file's URI as data and the name used under
        // "com.lormelio.mx.saveAsName".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Uri.fromFile(new File(docs, "Report.docx")), result.getData());
        assertEquals("Report.docx", result.getStringExtra("com.lormelio.mx.saveAsName"));
        // The saved file has the source's content under the original file name.
        assertEquals("saved text", read(new File(docs, "Report.docx")));
    }

    @Test
    public void webBannerOpensAndLoadsTheBannerUrl() throws Exception {
        final FileSystemListActivity activity = start(wordList());
        final WebBanner banner = new WebBanner();
        // The banner attaches to the list's screen and shows its drawer.
        banner.displayWebBanner(activity, (ListView) activity.findViewById(R.id.file_list));
        final SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.drawer);
        assertTrue(drawer.isShown());
        drawer.open();
        // Opening the drawer marks the banner open and loads its URL into the drawer's WebView.
        assertTrue(banner.isOpen());
        final WebView web = (WebView) drawer.getContent();
        assertEquals(banner.getBannerUrl(), shadowOf(web).getLastLoadedUrl());
        // The URL is the banner_url resource followed by a query string.
        assertTrue(banner.getBannerUrl().startsWith(activity.getString(R.string.banner_url) + "?"));
    }
}

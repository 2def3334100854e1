package com.qo.android.quickcommon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.DocumentLoadTask;
import unnamed.MenuActions;
import unnamed.MenuVisibilityCallback;

/**
 * What the three editors share. The document engines and renderers are stand-ins here: each editor
 * turns its document into a list of items (paragraphs, rows, slides) that a PlainDocumentView
 * shows, and a save writes the document as it was loaded (there is no editing).
 */
public abstract class PlainDocumentActivity extends OfficeActivity implements Handler.Callback, MenuVisibilityCallback {
    /** The editor's name in its resources: the menu NAME_menu and the items menu_NAME_save(_as). */
    private final String name;
    private final String extension;
    protected String documentType;
    private byte[] content;
    private List items = new ArrayList();
    private PlainDocumentView view;
    private boolean loading = true;

    protected PlainDocumentActivity(String name, String extension) {
        this.name = name;
        this.extension = extension;
    }

    /**
     * The items of the document to show.
     */
    protected abstract List readItems(byte[] content) throws IOException;

    /**
     * The part of that name in the document's zip package, or null.
     */
    protected static byte[] readPart(byte[] content, String partName) throws IOException {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().equals(partName)) {
                return readAll(zip);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        setupActivity(savedInstanceState, handler, "plain_document");
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 15:
            hideProgressBars();
            showErrorDialog();
            return true;
        case 35:
            hideProgressBars();
            showMessageDialog(msg.arg1);
            return true;
        case DocumentLoadTask.LOADED:
            loading = false;
            view.setItems(items);
            setProgressValue(100);
            return true;
        case MenuActions.MSG_GO_TO:
            view.goTo(msg.arg1);
            return true;
        default:
            return handleDocumentMessage(msg);
        }
    }

    @Override
    public View getMainView() {
        return view;
    }

    @Override
    public void onSetupContent(Bundle savedInstance) {
        view = (PlainDocumentView) findViewById(ResourceHelper.getViewId("document_view"));
    }

    @Override
    public void initDocumentView() {
        initMTZoom(view, this, 1f);
    }

    public void setMenuVisible(boolean visible) {
        if (!visible) {
            closeOptionsMenu();
        }
    }

    @Override
    public void setDocumentType(String type) {
        documentType = type;
    }

    @Override
    public void loadStream(InputStream stream) throws IOException {
        byte[] bytes = readAll(stream);
        // a new document's prototype is empty
        items = bytes.length == 0 ? new ArrayList() : readItems(bytes);
        content = bytes;
    }

    /**
     * Writes the document into file.
     */
    @Override
    public File resolveFile(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        return file;
    }

    @Override
    public void prepareSave() {
        // nothing is edited, so nothing waits to be written into the document
    }

    @Override
    public void resetState() {
        // a save changes nothing in the view
    }

    @Override
    public String getDocumentTitle() {
        return documentName;
    }

    @Override
    protected String getDocumentExtension() {
        return extension;
    }

    @Override
    protected void onLocaleChanged() {
        updateTitle();
    }

    @Override
    protected boolean isMenuCanBeShown() {
        return !loading;
    }

    @Override
    protected boolean isTabletUIDisabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceHelper.getMenuId(name + "_menu"), menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        handleOnPrepareOptionsMenu(menu, loading, this);
        return true;
    }

    @Override
    protected void handleExtendedOptionsItemSelected(int itemID) {
        if (itemID == ResourceHelper.getMenuItemId("menu_" + name + "_save")) {
            saveMX(false);
        } else if (itemID == ResourceHelper.getMenuItemId("menu_" + name + "_save_as")) {
            saveMX(true);
        }
    }
}

/*
 * Loads presentation bytes by writing them to a cache file and opening that file with
 * Presentation. It then lists one text item per slide, naming the placeholder types of the slide's
 * layout. Edits reported back through PresentationListener mark the presentation as modified.
 */
package com.qo.android.quickpoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.PlainDocumentActivity;

import unnamed.MimeHelper;
import unnamed.PackageReader;
import unnamed.Presentation;
import unnamed.PresentationListener;
import unnamed.Placeholder;

/**
 * The presentation viewer (Quickpoint): loads the .pptx through Presentation and shows each slide
 * with the placeholders of its layout.
 */
public class Quickpoint extends PlainDocumentActivity implements PresentationListener {
    private Presentation presentation;

    public Quickpoint() {
        super("quickpoint", ".pptx");
    }

    @Override
    public ArrayList getHomeScreenItems() {
        return MimeHelper.getPointMimeTypes();
    }

    @Override
    protected List readItems(byte[] content) throws IOException {
        // the package is read from a file
        File file = new File(getCacheDir(), "quickpoint.pptx");
        // The same cache file is overwritten on every load. The finally block closes the stream
        // even when the write fails.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        List items = new ArrayList();
        try {
            // Passing this as the listener is how onChanged gets called later.
            presentation = new Presentation(new PackageReader(file), this);
            presentation.loadSlides();
            for (int i = 0; i < presentation.slides.size(); i++) {
                StringBuilder placeholders = new StringBuilder();
                for (Object placeholder : presentation.getSlide(i).layout.shapes) {
                    // Types are joined with ", ", for example "title, body". A layout with no
                    // shapes gives an empty string.
                    placeholders.append(placeholders.length() > 0 ? ", " : "").append(((Placeholder) placeholder).type);
                }
                // Slide numbers start at 1, so slide index 0 is formatted as 1.
                items.add(getString(ResourceHelper.getStringId("slide_item"), i + 1, placeholders));
            }
        } catch (IOException e) {
            // IOExceptions pass through as they are, so they are not wrapped twice by the catch
            // below.
            throw e;
        } catch (Exception e) {
            // Any other failure from reading or parsing becomes an IOException, the one type
            // readItems declares.
            throw new IOException(e);
        }
        return items;
    }

    /**
     * presentation is only set by readItems, so this expects a load to have taken place first.
     */
    public void onChanged() {
        presentation.setModified();
    }
}

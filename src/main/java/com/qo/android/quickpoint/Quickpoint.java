package com.qo.android.quickpoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.qo.android.quickcommon.PlainDocumentActivity;

import unnamed.MimeHelper;
import unnamed.PackageReader;
import unnamed.Presentation;
import unnamed.PresentationListener;
import unnamed.ShapeTree;
import unnamed.Slide;

/**
 * The presentation viewer (Quickpoint): loads the .pptx through Presentation and shows each slide
 * with the number of its shapes.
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
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        List items = new ArrayList();
        try {
            presentation = new Presentation(new PackageReader(file), this);
            presentation.loadSlides();
            for (int i = 0; i < presentation.slides.size(); i++) {
                ShapeTree shapes = presentation.getSlide(i).getSlideData().getShapeTree();
                items.add(getString(com.qo.android.R.string.slide_item, i + 1, shapes == null ? 0 : shapes.frames.size()));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return items;
    }

    public void onChanged() {
        presentation.setModified();
    }
}

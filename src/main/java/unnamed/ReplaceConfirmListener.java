/*
 * Keeps the save arguments until the user answers the replace question, so the existing file is
 * overwritten only after OK.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

/**
 * OK on "replace?": saves over the existing file.
 */
public final class ReplaceConfirmListener implements DialogInterface.OnClickListener {
    private final SaveDialog dialog;
    private final Context context;
    private final Uri data;
    private final File file;

    public ReplaceConfirmListener(SaveDialog dialog, Context context, Uri data, File file) {
        this.dialog = dialog;
        this.context = context;
        this.data = data;
        this.file = file;
    }

    /**
     * The button index is ignored; saveFile gets the same URI and target file the listener was
     * built with.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.saveFile(context, data, file);
    }
}

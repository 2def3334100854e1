package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Extras between the home screen, the file list and the editors.
 */
public final class HomeScreenExtras {
    private HomeScreenExtras() {
    }

    /**
     * The file list's "filter" of the given MIME types.
     */
    public static Bundle createExtras(Context context, ArrayList types) {
        Bundle extras = new Bundle();
        extras.putStringArray("filter", (String[]) types.toArray(new String[types.size()]));
        return extras;
    }

    /**
     * The document a result from the home screen or file list names, or null.
     */
    public static String getDocumentPath(Intent data) {
        return data == null ? null : data.getStringExtra("documentPath");
    }
}

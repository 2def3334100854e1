/*
 * Maps file extensions to MIME types through four fixed tables, with a lookup map filled once at
 * class load and the platform's MimeTypeMap as the fallback for extensions not in them. The
 * per-kind lists are rebuilt from the tables on each call, so callers get their own lists to
 * change, as getAllMimeTypes does. The kind tests lower-case the given type and look for it among
 * a table's types.
 */
package unnamed;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the app's document kinds (word processing, spreadsheet, presentation, other) by
 * file extension, and the tests on them.
 */
public final class MimeHelper
{
    public static final String UNKNOWN = "application/octet-stream";

    /**
     * Each row pairs a lower-case extension without its dot with its type.
     */
    private static final String[][] WORD = { { "doc", "application/msword" },
            { "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
            { "dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template" },
            { "txt", "text/plain" } };
    private static final String[][] SHEET = { { "xls", "application/vnd.ms-excel" },
            { "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
            { "xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template" },
            { "csv", "text/csv" } };
    private static final String[][] POINT = { { "ppt", "application/vnd.ms-powerpoint" },
            { "pps", "application/vnd.ms-powerpoint" },
            { "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
            { "ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow" },
            { "potx", "application/vnd.openxmlformats-officedocument.presentationml.template" } };
    private static final String[][] OTHER = { { "pdf", "application/pdf" } };

    private static final Map<String, String> BY_EXTENSION = new HashMap<String, String>();

    static {
        // No extension appears in two tables, so the fill order never replaces an entry.
        for (String[][] table : new String[][][] { WORD, SHEET, POINT, OTHER }) {
            for (String[] entry : table) {
                BY_EXTENSION.put(entry[0], entry[1]);
            }
        }
    }

    private MimeHelper() {
    }

    /**
     * Builds a new list of the table's distinct types in row order; e.g. POINT's five rows give
     * four types, since ppt and pps share one.
     */
    private static ArrayList<String> types(final String[][] table) {
        final ArrayList<String> types = new ArrayList<String>();
        for (String[] entry : table) {
            if (!types.contains(entry[1])) {
                types.add(entry[1]);
            }
        }
        return types;
    }

    private static boolean contains(final String[][] table, final String mimeType) {
        // Only the given type is lower-cased, so "Text/Plain" matches WORD; null gives false.
        return mimeType != null && types(table).contains(mimeType.toLowerCase(Locale.US));
    }

    public static ArrayList<String> getWordMimeTypes() {
        return types(WORD);
    }

    public static ArrayList<String> getSheetMimeTypes() {
        return types(SHEET);
    }

    public static ArrayList<String> getPointMimeTypes() {
        return types(POINT);
    }

    public static ArrayList<String> getOtherMimeTypes() {
        return types(OTHER);
    }

    /**
     * @return every type the app supports: word processing, spreadsheet, presentation and other
     */
    public static ArrayList<String> getAllMimeTypes() {
        // The word list is a fresh copy, so appending the other kinds to it changes no table, and
        // as no type is shared between tables the result holds no duplicates.
        final ArrayList<String> all = getWordMimeTypes();
        all.addAll(getSheetMimeTypes());
        all.addAll(getPointMimeTypes());
        all.addAll(getOtherMimeTypes());
        return all;
    }

    /**
     * @return the MIME type for the file name's extension; never null, {@link #UNKNOWN} when the
     *         extension is not known
     */
    public static String getMimeType(final String fileName) {
        // Null, or a name with no dot, gives UNKNOWN; otherwise the text after the last dot is
        // used, e.g. "Report.DOCX" gives "docx" and so the word processing document type.
        final int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return UNKNOWN;
        }
        final String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        String type = BY_EXTENSION.get(extension);
        // Extensions outside the tables are asked of the platform's map; if it has none either,
        // the result is UNKNOWN.
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? UNKNOWN : type;
    }

    /**
     * @param filter a MIME type, or a file extension
     * @return the MIME types the filter stands for
     */
    public static Collection<String> expandFilter(final String filter) {
        // A filter with a slash is kept as a type; otherwise a dot is put before it so getMimeType
        // reads it as an extension, e.g. "xls" gives "application/vnd.ms-excel". The list always
        // holds one element.
        return Arrays.asList(filter.indexOf('/') >= 0 ? filter : getMimeType("." + filter));
    }

    /**
     * @param extension the extension with its leading dot
     */
    public static boolean matchesExtension(final String mimeType, final String extension) {
        // The extension is looked up as a file name, so ".csv" gives "text/csv" while "csv"
        // without its dot gives UNKNOWN; case is ignored.
        return mimeType != null && mimeType.equalsIgnoreCase(getMimeType(extension));
    }

    public static boolean isEmptyOrNull(final String mimeType) {
        return mimeType == null || mimeType.length() == 0;
    }

    public static boolean isUnknown(final String mimeType) {
        // A null type gives false.
        return UNKNOWN.equalsIgnoreCase(mimeType);
    }

    public static boolean isWordProcessing(final String mimeType) {
        return contains(WORD, mimeType);
    }

    public static boolean isSpreadsheet(final String mimeType) {
        return contains(SHEET, mimeType);
    }

    public static boolean isPresentation(final String mimeType) {
        return contains(POINT, mimeType);
    }

    /**
     * @return true for the types the app's own editors open
     */
    public static boolean isLormelioType(final String mimeType) {
        // The OTHER table's pdf type is not among these, so isLormelioType and isOpenable both
        // give false for it.
        return isWordProcessing(mimeType) || isSpreadsheet(mimeType) || isPresentation(mimeType);
    }

    public static boolean isOpenable(final String mimeType) {
        return isLormelioType(mimeType);
    }

    /**
     * @return the folder the file list starts in: the external storage
     */
    public static String getAllFilesPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @return the documents folder on the external storage
     */
    public static String getDefaultPath() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS).getPath();
    }
}

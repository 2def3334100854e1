/*
 * Exposes files held by the app's file cache, or plain local files, to other apps through content
 * URIs. getContentUriFromMxUri puts an MxFile's own URI into the first path segment, its name into
 * the second and its MIME type into a MIME-TYPE query parameter. getMxUriFromContentUri reads the
 * first segment back, and getCachedFile uses that URI as the key into MxApplication's file cache.
 * openFile, query and getType answer from that mapping, while insert, update and delete change
 * nothing.
 */
package com.lormelio.mx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import unnamed.FeatureFlags;

public class MxContentProvider extends ContentProvider {
    private static final String LOG_TAG = MxContentProvider.class.getSimpleName();

    /**
     * Base URI with the FeatureFlags suffix appended. getMxUriFromContentUri checks only the part
     * before the suffix, so any URI built from this base passes that check.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.lormelio.mx" + FeatureFlags.providersSuffix);

    /**
     * The cache entry for the decoded URI comes first. A file-scheme URI that is missing from the
     * cache falls back to its own path, which may not exist. Any other scheme gives null.
     */
    private File getCachedFile(Uri uri) {
        Uri mxUri = getMxUriFromContentUri(uri);
        File cachedFile = MxApplication.getFileCache(getContext()).get(mxUri);

        if (cachedFile != null) {
            return cachedFile;
        }

        // If this is a file already in local storage and not in the cache
        if ("file".equals(mxUri.getScheme())) {
            return new File(mxUri.getPath());
        }

        return null;
    }

    public static Uri getContentUriFromMxUri(MxFile mxFile) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(mxFile.getUri().toString());
        // This second segment carries the display name that query reports as the last path
        // segment.
        builder.appendPath(mxFile.getName());
        builder.appendQueryParameter("MIME-TYPE", mxFile.getMimeType());

        return builder.build();
    }

    public static Uri getMxUriFromContentUri(Uri contentUri) {
        if (!contentUri.toString().startsWith("content://com.lormelio.mx")) {
            throw new IllegalArgumentException("contentUri must start with content://com.lormelio.mx");
        }

        List<String> pathSegments = contentUri.getPathSegments();
        if (pathSegments.size() == 0) {
            throw new IllegalArgumentException("contentUri must contain an non-empty path");
        }

        // Only the first segment is used; the name segment and the query are ignored here.
        return Uri.parse(pathSegments.get(0));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String mimeType = uri.getQueryParameter("MIME-TYPE");
        // Falls back to generic binary when the URI was built without a MIME-TYPE parameter.
        if (mimeType == null) {
            return "application/octet-stream";
        }
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Log.v(LOG_TAG, "onCreate called");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File cachedFile = getCachedFile(uri);
        // An unresolved URI returns a null descriptor instead of throwing FileNotFoundException.
        if (cachedFile == null) {
            Log.w(LOG_TAG, "Not in cache uri=" + uri);
            return null;
        }
        Log.d(LOG_TAG, "Opening file=" + cachedFile);

        ParcelFileDescriptor parcel = null;
        try {
            // Maps the ContentProvider mode strings to open flags; for example, "wa" becomes
            // write-only, create and append. Any unrecognised string falls through to read-write
            // with create, truncate and append.
            int parcelMode = mode.equals("r") ? ParcelFileDescriptor.MODE_READ_ONLY
                    : mode.equals("w") ? ParcelFileDescriptor.MODE_WRITE_ONLY
                            | ParcelFileDescriptor.MODE_CREATE
                    : mode.equals("wa") ? ParcelFileDescriptor.MODE_WRITE_ONLY
                            | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_APPEND
                    : mode.equals("rw") ? ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE
                    : mode.equals("rwt") ? ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE
                    : ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE
                            | ParcelFileDescriptor.MODE_APPEND;

            parcel = ParcelFileDescriptor.open(cachedFile, parcelMode);
        } catch (FileNotFoundException e) {
            // The exception is logged and then rethrown, so the caller still receives it.
            Log.e(LOG_TAG, e.toString(), e);
            throw e;
        }
        return parcel;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Use the default columns when no projection is given
        if (projection == null || projection.length == 0) {
            projection = new String[] { MediaStore.MediaColumns._ID, MediaStore.Images.Media.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE };
        }

        MatrixCursor cursor = new MatrixCursor(projection);

        File cachedFile = getCachedFile(uri);

        // An unresolved URI yields a cursor that has the columns but no rows.
        if (cachedFile == null) {
            Log.w(LOG_TAG, "Not in cache uri=" + uri);
            return cursor;
        }

        Object[] row = new Object[projection.length];

        for (int i = 0, l = projection.length; i < l; i++) {
            String projCol = projection[i];

            if (MediaStore.MediaColumns._ID.equals(projCol)) {
                // The ID is derived from the File's hash rather than stored, so it stays the same
                // only while the file path is the same.
                row[i] = Math.abs(cachedFile.hashCode());
            } else if (MediaStore.MediaColumns.DATA.equals(projCol)) {
                row[i] = getMxUriFromContentUri(uri).toString();
            } else if (MediaStore.MediaColumns.DISPLAY_NAME.equals(projCol)) {
                // The display name comes from the name segment appended by getContentUriFromMxUri.
                row[i] = uri.getLastPathSegment();
            } else if (OpenableColumns.SIZE.equals(projCol)) {
                // File.length gives 0 for a file that doesn't exist.
                row[i] = cachedFile.length();
            } else if (MediaStore.MediaColumns.MIME_TYPE.equals(projCol)) {
                row[i] = getType(uri);
            }
        }
        // A resolved URI always produces exactly one row; requested columns outside these five
        // stay null.
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Keeps the capped list of recently opened documents by calling RecentDocsProvider through a
 * ContentResolver. add stores a file and then trims the table to the maxCount newest rows by
 * last-opened time. The trim applies per rd_type when FeatureFlags.hasQORecentTypes is set, and
 * over all rows otherwise. Reads turn provider cursors into MxFile objects with MxFileHelper, and
 * updateLocalFiles checks entries with file URIs against the disk. On construction, a list
 * previously serialized to recentFiles.ser is moved into the database and the file is deleted.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.IoUtils;

public class RecentFiles {

	private static final String TAG = RecentFiles.class.getSimpleName();
	private final int maxCount;
	private ContentResolver contentResolver;
	private String countSuffix = "?count=";

	public RecentFiles(int maxCount, Context context) {
		contentResolver = context.getContentResolver();
		this.maxCount = maxCount;
		// Load a previously serialized list, if present, into the database
		File file = new File(context.getFilesDir(), "recentFiles.ser");
		if (file.exists()) {
			try {
				// loadFromFile handles read errors itself, so this catch sees failures while
				// entries are being added. In that case the delete below is skipped and the file
				// is left in place.
				loadFromFile(file);
				// Delete the serialized list after saving to DB.
				file.delete();
			} catch (Exception e) {
				Log.e(TAG, "Could not load recent files list from file ", e);
			}
		}
	}

	/**
	 * Returns a Uri that is used to delete elements from the recent documents contentProvider. 
	 * @param maxCount the maximum number of documents to retain 
	 * @return Uri with count appended
	 */
	private Uri buildDeleteUri(int maxCount) {
		// For example, maxCount 20 appends ?count=20 to the delete URI, telling the provider to
		// keep 20 rows; 0 keeps none.
		return Uri.parse(RecentDocsProvider.RECENT_FILES_DELETE_URI + countSuffix + maxCount);
	}

	private static ArrayList cursorToList(Cursor cursor) {
		ArrayList recentFiles = new ArrayList();
		// Closes the cursor after reading; a null cursor, which ContentResolver.query can return,
		// gives an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MxFile recentFile = MxFileHelper.makeFromCursor(cursor);
				recentFiles.add(recentFile);
			}
			cursor.close();
		}
		return recentFiles;
	}

	/**
	 * Loads a list of MxFile objects from a serialized file and saves it to the database.
	 *
	 * @param file the serialized file with list of recent documents.
	 */
	private synchronized void loadFromFile(File file) {
		ArrayList<MxFile> recentFiles = new ArrayList<MxFile>();
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file), 8096));
			@SuppressWarnings("unchecked")
			ArrayList<MxFile> previousRecent = (ArrayList<MxFile>) ois.readObject();
			recentFiles.addAll(previousRecent);
		} catch (Exception e) {
			Log.e(TAG, "Could not load recent files list from file.", e);
			file.delete();
		} finally {
			IoUtils.closeQuietly(ois);
		}
		for (MxFile recentFile : recentFiles) {
			// Entries are copied through the builder and added one at a time, so the cap is
			// applied after every insert. At most maxCount of the loaded entries remain, per type
			// when the flag is set.
			add(new MxFile.Builder(recentFile).build());
		}
	}

	public synchronized void add(MxFile recentFile) {
		int type = MxFileHelper.getType(recentFile);
		ContentValues values = MxFileHelper.getContentValues(recentFile, type);
		contentResolver.insert(RecentDocsProvider.RECENT_FILES_URI, values);
		if (FeatureFlags.hasQORecentTypes) {
			// Trims only rows of the added file's type, so each type keeps its own maxCount newest
			// entries.
			contentResolver.delete(buildDeleteUri(maxCount), DataBaseHelper.KEY_RD_TYPE + "=?", new String[] { String.valueOf(type) });
		} else {
			contentResolver.delete(buildDeleteUri(maxCount), null, null);
		}
	}

	public synchronized void clear() {
		// A count of 0 keeps no rows, so every entry is deleted.
		contentResolver.delete(buildDeleteUri(0), null, null);
	}
	
	public synchronized void clear(int type) {
		contentResolver.delete(buildDeleteUri(0), DataBaseHelper.KEY_RD_TYPE + "=?", new String[] { String.valueOf(type) });
	}

	public synchronized ArrayList get(int type) {
		Cursor cursor = contentResolver.query(RecentDocsProvider.RECENT_FILES_URI, null, DataBaseHelper.KEY_RD_TYPE + "=?", new String[] { String.valueOf(type) }, null);
		return cursorToList(cursor);
	}

	public synchronized MxFile[] get() {
		Cursor cursor = contentResolver.query(RecentDocsProvider.RECENT_FILES_URI, null, null, null, null);
		List recentFiles = cursorToList(cursor);
		return (MxFile[]) recentFiles.toArray(new MxFile[recentFiles.size()]);
	}

	public synchronized boolean remove(Uri uri) {
		// No count is given, so the provider keeps none of the matching rows: every row with this
		// URI is deleted. The result is true when at least one row was removed.
		return contentResolver.delete(RecentDocsProvider.RECENT_FILES_DELETE_URI, DataBaseHelper.KEY_RD_URI + "=?", new String[]{uri.toString()}) != 0;
	}

	public synchronized void removedRecentFilesForDeletedAccount(String scheme) {
		// Iterates over the array returned by get(), so removing rows during the loop does not
		// disturb the iteration.
		for (MxFile recentFile : Arrays.asList(get())) {
			Uri uri = recentFile.getUri();
			if (uri.getScheme().equals(scheme)) {
				remove(uri);
			}
		}
	}

	public synchronized void updateLocalFiles() {
		for (MxFile recentFile : Arrays.asList(get())) {
			Uri uri = recentFile.getUri();
			// Only entries with a file scheme can be checked against the disk.
			if (uri.getScheme().equals("file")) {
				File file = new File(uri.getPath());
				if (!file.exists()) {
					remove(uri);
				} else {
					// Times are compared in milliseconds. On a difference, the entry is added
					// again with the disk time, and the UNIQUE rd_uri column makes that new row
					// replace the old one.
					if (file.lastModified() != recentFile.getModified().getTime()) {
						MxFile updated = new MxFile.Builder(recentFile)
								.setModified(new Date(file.lastModified()))
								.build();
						add(updated);
					}
				}
			}
		}
	}
}

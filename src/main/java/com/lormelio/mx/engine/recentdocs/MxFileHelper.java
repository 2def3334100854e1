/*
 * Maps between MxFile objects and rows of the recent_files table. getContentValues and getType
 * prepare the values RecentFiles.add inserts, and makeFromCursor rebuilds an MxFile from a row the
 * provider returns. The type code chosen by getType is stored in rd_type and later used to filter
 * and trim the list per type.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.util.Calendar;
import java.util.Date;

import unnamed.MimeHelper;

public class MxFileHelper {

	/**
	 * Neither an _id nor a description is put, so the database assigns the id and rd_description
	 * is not written. Missing created or modified dates are stored as null.
	 */
	public static ContentValues getContentValues(MxFile file, int type) {
		ContentValues values = new ContentValues();
		values.put(DataBaseHelper.KEY_RD_NAME, file.getName());
		values.put(DataBaseHelper.KEY_RD_MIME_TYPE, file.getMimeType());
		values.put(DataBaseHelper.KEY_RD_URI, file.getUri().toString());
		values.put(DataBaseHelper.KEY_RD_CREATED, file.getCreated() == null ? null : file.getCreated().getTime());
		values.put(DataBaseHelper.KEY_RD_MODIFIED, file.getModified() == null ? null : file.getModified().getTime());
		values.put(DataBaseHelper.KEY_RD_SIZE, file.getSize());
		if (file.getLastOpened() == null) {
			// A file without a last-opened time is stamped with the current time, which puts it
			// first under the provider's default newest-opened-first order.
			values.put(DataBaseHelper.KEY_RD_LAST_OPENED, Calendar.getInstance().getTimeInMillis());
		} else {
			values.put(DataBaseHelper.KEY_RD_LAST_OPENED, file.getLastOpened().getTime());
		}
		values.put(DataBaseHelper.KEY_RD_TYPE, type);
		return values;
	}

	/**
	 * Returns the rd_type code for the file's mime type.
	 */
	public static int getType(MxFile file) {
		int type;
		String mimeType = file.getMimeType();
		// The checks run in this order and the first match wins: empty or unknown gives 0,
		// spreadsheet 2, word processing 1, presentation 3, and anything else 4.
		if (MimeHelper.isEmptyOrNull(mimeType) || MimeHelper.isUnknown(mimeType)) {
			type = 0;
		} else if (MimeHelper.isSpreadsheet(mimeType)) {
			type = 2;
		} else if (MimeHelper.isWordProcessing(mimeType)) {
			type = 1;
		} else if (MimeHelper.isPresentation(mimeType)) {
			type = 3;
		} else {
			type = 4;
		}
		return type;
	}

	public static MxFile makeFromCursor(Cursor cursor) {
		// Reads each column by name, so the cursor's projection must include every column used
		// here; getColumnIndexOrThrow throws if one is absent.
		return new MxFile.Builder()
			.setName(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_NAME)))
			.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_MIME_TYPE)))
			.setUri(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_URI))))
			.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_CREATED))))
			.setModified(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_MODIFIED))))
			.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_SIZE)))
			.setLastOpened(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_LAST_OPENED))))
			.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.KEY_RD_DESC)))
			.build();
	}

}

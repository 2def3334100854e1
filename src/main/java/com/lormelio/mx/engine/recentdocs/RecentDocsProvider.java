/*
 * Serves the recent_files table through two content URIs under an authority that includes
 * FeatureFlags.providersSuffix. The recents URI supports query and insert. The recent_delete URI
 * supports delete, which trims the table to the newest rows by last-opened time. onCreate opens
 * one writable database that the later calls share. Inserts and deletes notify observers of the
 * recents URI, and query cursors are registered for notifications on the URI passed to query, so
 * observers of that URI are refreshed after changes.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.qo.logger.Log;

import unnamed.FeatureFlags;

public class RecentDocsProvider extends ContentProvider {

	public static final String CONTENT_URI_BASE = "com.lormelio.mx.engine.recentdocs" + FeatureFlags.providersSuffix;

	public static final Uri RECENT_FILES_URI = Uri.parse("content://" + CONTENT_URI_BASE + "/recents");
	public static final Uri RECENT_FILES_DELETE_URI = Uri.parse("content://" + CONTENT_URI_BASE + "/recent_delete");
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int RECENT_DOCS = 1;
	private static final int RECENT_DELETE = 2;
	private SQLiteDatabase database;
	private String tableName;

	static {
		// The authority includes the flag suffix, so URIs built from CONTENT_URI_BASE are the only
		// ones these entries match.
		uriMatcher.addURI(CONTENT_URI_BASE, "recents", RECENT_DOCS);
		uriMatcher.addURI(CONTENT_URI_BASE, "recent_delete", RECENT_DELETE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case RECENT_DELETE:
			// The count parameter is how many of the newest rows survive. A missing count means 0,
			// so every matching row is deleted; non-numeric text throws NumberFormatException.
			String limitStr = uri.getQueryParameter("count");
			int limit = limitStr == null ? 0 : Integer.parseInt(limitStr);
			StringBuilder clause = new StringBuilder();
			String[] completeSelectionArgs = null;
			boolean hasSelection = !TextUtils.isEmpty(selection);
			// Builds "_id in (select _id from table [where selection] order by rd_last_opened desc
			// limit (row count of table) offset count) [AND selection]". With count=20, the inner
			// query skips the 20 most recently opened matching rows, and the rest are deleted.
			clause.append(DataBaseHelper.KEY_RD_ID + "  in (").append("select " + DataBaseHelper.KEY_RD_ID + " from ")
					.append(tableName);
			if (hasSelection) {
				clause.append(" where ").append(selection);
			}
			clause.append(" order by " + DataBaseHelper.KEY_RD_LAST_OPENED + " desc limit ").append(
					"(select count(+" + DataBaseHelper.KEY_RD_ID + ")  from " + tableName + ")").append(
					" offset " + limit + ")");
			if (hasSelection) {
				clause.append(" AND ").append(selection);
				//add the select arguments twice - first arg for inner query and second one for the outer query
				if (selectionArgs != null) {
					// For the selection rd_type=? with arguments ["2"], the combined array is
					// ["2", "2"].
					completeSelectionArgs = new String[2 * selectionArgs.length];
					System.arraycopy(selectionArgs, 0, completeSelectionArgs, 0, selectionArgs.length);
					System.arraycopy(selectionArgs, 0, completeSelectionArgs, selectionArgs.length, selectionArgs.length);
				}
			} else {
				completeSelectionArgs = selectionArgs;
			}
			int rowsDeleted = database.delete(tableName, clause.toString(), completeSelectionArgs);
			// Lists watch the recents URI, so that is the one notified.
			getContext().getContentResolver().notifyChange(RECENT_FILES_URI, null);
			return rowsDeleted;
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case RECENT_DOCS:
			return "vnd.android.cursor.dir/vnd.com.lormelio.mx.engine.recentdocs.recent";
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		switch (uriMatcher.match(uri)) {
		case RECENT_DOCS:
			// replace relies on the UNIQUE rd_uri column: inserting a document that is already
			// listed replaces its row, and the new row gets a fresh _id. replace returns -1 on
			// failure, in which case nothing is notified and null is returned.
			long row = database.replace(DataBaseHelper.RECENT_DOCS_TABLE, DataBaseHelper.KEY_RD_ID, contentvalues);
			if (row > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
				return ContentUris.withAppendedId(uri, row);
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		boolean returnValue = false;
		try {
			DataBaseHelper dbHelper = new DataBaseHelper(getContext());
			// getWritableDatabase creates the table through DataBaseHelper.onCreate on first use.
			// A SQLiteException here leaves database null, and the provider reports failure by
			// returning false.
			database = dbHelper.getWritableDatabase();
			tableName = DataBaseHelper.RECENT_DOCS_TABLE;
		} catch (SQLiteException e) {
			returnValue = false;
			Log.error("An exception occurred in creating Database ", e);
		}
		if (database != null) {
			returnValue = true;
		}
		return returnValue;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortcolumn) {
		switch (uriMatcher.match(uri)) {
		case RECENT_DOCS:
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(tableName);
			String sortOrder;
			if (TextUtils.isEmpty(sortcolumn)) {
				// Without a requested order, rows come back newest-opened first, which is the same
				// order the delete trimming keeps.
				sortOrder = DataBaseHelper.KEY_RD_LAST_OPENED + " desc";
			} else {
				sortOrder = sortcolumn;
			}
			Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
			// Registering the cursor on the request URI lets the notifyChange calls from insert
			// and delete reach it.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			return cursor;
		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * Creates the SQLite schema behind the recent-documents provider: a single table, recent_files.
 * Its column names are exposed as constants so that MxFileHelper, RecentDocsProvider and
 * RecentFiles all use the same names. SQLiteOpenHelper calls onCreate the first time the database
 * is opened, for example by the provider's getWritableDatabase call.
 */
package com.lormelio.mx.engine.recentdocs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class to setup the Database table required for RecentDocuments
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private final static String DATABASE_NAME = "mx_recent_files.db";

	public final static String KEY_RD_ID = "_id";
	public final static String KEY_RD_NAME = "rd_name";
	public final static String KEY_RD_MIME_TYPE = "rd_mime_type";
	public final static String KEY_RD_URI = "rd_uri";
	public final static String KEY_RD_CREATED = "rd_created";
	public final static String KEY_RD_MODIFIED = "rd_modified";
	public final static String KEY_RD_SIZE = "rd_size";
	public final static String KEY_RD_DESC = "rd_description";
	public final static String KEY_RD_TYPE = "rd_type";
	public final static String KEY_RD_LAST_OPENED = "rd_last_opened";

	public static final String RECENT_DOCS_TABLE = "recent_files";
	private static int DATABASE_VERSION = 3;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint on rd_uri makes the provider's replace-based insert overwrite the
		// existing row for a document instead of adding a second one. The time columns hold
		// millisecond values written by MxFileHelper.
		String databaseCreateQuery = "create table " + RECENT_DOCS_TABLE + " (" + KEY_RD_ID
				+ " integer primary key autoincrement, " + KEY_RD_NAME + " text, " + KEY_RD_MIME_TYPE + " text, "

				+ KEY_RD_URI + " text, " + KEY_RD_CREATED + " long, " + KEY_RD_MODIFIED + " long, "
				+ KEY_RD_LAST_OPENED + " long, " + KEY_RD_SIZE + " int, " + KEY_RD_DESC + " text, " + KEY_RD_TYPE
				+ " int,  UNIQUE (rd_uri));";

		db.execSQL(databaseCreateQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

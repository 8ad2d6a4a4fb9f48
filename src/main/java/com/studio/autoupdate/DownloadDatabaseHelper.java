/*
 * Opens download_file.db and creates the Download table that DownloadDao reads and writes. Only
 * the one-argument constructor, which DownloadDao uses, fixes the name and version; the other two
 * pass the caller's values straight to SQLiteOpenHelper.
 */
package com.studio.autoupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "download_file.db";
	private static final int DATABASE_VERSION = 1;

	public DownloadDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@SuppressLint("NewApi") public DownloadDatabaseHelper(Context context,
			String name, SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	public DownloadDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes creation harmless when the table is already there. These column
		// names must match the strings DownloadDao uses, and createAt and modifiedAt match
		// TimestampColumns.
		db.execSQL("CREATE TABLE IF NOT EXISTS Download" 
				+ " (_id INTEGER PRIMARY KEY," 
				+ "key TEXT,"
				+ "filePath TEXT," 
				+ "fileName TEXT," 
				+ "fileSize INTEGER," 
				+ "haveRead INTEGER," 
				+ "mimeType TEXT,"
				+ "state INTEGER," 
				+ "classid INTEGER,"
				+ "ext1 TEXT,"
				+ "ext2 TEXT,"
				+ "ext3 TEXT,"
				+ "ext4 TEXT,"
				+ "ext5 TEXT,"
				+ "createAt INTEGER,"+ "modifiedAt INTEGER" 
				+ ");"
		);
	}

	/**
	 * Empty, so raising DATABASE_VERSION alone leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

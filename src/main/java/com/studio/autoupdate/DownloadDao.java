/*
 * Reads and writes DownloadTask rows in the Download table of the database opened by
 * DownloadDatabaseHelper, through one process-wide instance. The generic BaseDao methods delegate
 * to task-specific helpers: inserts and by-key or by-id updates copy the task's fields into
 * ContentValues, and every query path ends in cursorToList, which builds the tasks and closes the
 * cursor. queryFirst, queryByKey and queryById return only the first match, or null when nothing
 * matches.
 */
package com.studio.autoupdate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.studio.autoupdate.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Download数据库操作类
 */
public class DownloadDao extends BaseDao<DownloadTask> {

	/**
	 * Created lazily by getInstance and then kept, so all callers share one
	 * DownloadDatabaseHelper.
	 */
	private static DownloadDao instance;

	@Override
	public long insert(DownloadTask data) {
		return insertTask(data);
	}

	@Override
	public DownloadTask queryOne(String selection, String[] selectionArgs) {
		return queryFirst(selection, selectionArgs);
	}

	private DownloadDao(Context context) {
		super(context);
		dbHelper = new DownloadDatabaseHelper(context);
	}

	/**
	 * Synchronized so two threads calling at once cannot create two instances; the context from
	 * the first call is the one kept, and later contexts are ignored.
	 */
	public static synchronized DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}

	/**
	 * Writes each mapped column except _id, which the database assigns; createAt and modifiedAt
	 * are left unset. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertTask(DownloadTask apk) {
		ContentValues values = new ContentValues();
		values.put("filePath", apk.getFilePath());
		values.put("fileName", apk.getFileName());
		values.put("fileSize", apk.getFileSize());
		values.put("mimeType", apk.getMimeType());
		values.put("haveRead", apk.getHaveRead());
		values.put("state", apk.getState());
		values.put("key", apk.getKey());
		values.put("classid", apk.getClassId());
		values.put("ext1", apk.getExt1());
		values.put("ext2", apk.getExt2());
		values.put("ext3", apk.getExt3());
		values.put("ext4", apk.getExt4());
		values.put("ext5", apk.getExt5());
		return dbHelper.getWritableDatabase().insert("Download", null, values);
	}

	@Override
	public long update(ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed, which DownloadDataProxy tests for being above zero.
		return dbHelper.getWritableDatabase().update("Download", values, selection, selectionArgs);
	}

	@Override
	public long delete(String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete("Download", selection, selectionArgs);
	}

	@Override
	public List<DownloadTask> query(String selection, String[] selectionArgs, String orderBy) {
		// The result is null only when the database hands back a null cursor; otherwise it is a
		// list, possibly empty.
		return queryWithLimit(selection, selectionArgs, orderBy, 0);
	}

	@Override
	public List<DownloadTask> queryWithLimit(String selection, String[] selectionArgs, String orderBy, int limit){
		// A limit of 0 or less returns every matching row.
		Cursor c = dbHelper.getWritableDatabase().query("Download", null, selection, selectionArgs, null, null, orderBy,
				limit > 0 ? String.valueOf(limit) : null);
		return cursorToList(c);
	}

	@Override
	public int count(String selection, String[] selectionArgs) {
		// The projection is a raw SQL expression, so the cursor has a single column holding the
		// number of matching rows; 0 is returned when the cursor is null or has no row.
		String countSql = " count(*) ";
		Cursor c = dbHelper.getWritableDatabase().query("Download", new String[] { countSql }, selection,
				selectionArgs, null, null, null);
		int count = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
		}
		return count;
	}

	/**
	 * Loads every match and returns the first, so with no orderBy the row chosen is whichever
	 * SQLite yields first; null covers both a null list and an empty one.
	 */
	public DownloadTask queryFirst(String selection,String[] selectionArgs){
		List<DownloadTask> list = query(selection, selectionArgs, null);
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Set once in the constructor; all reads and writes go through its writable database.
	 */
	private DownloadDatabaseHelper dbHelper;

	/**
	 * Maps each row to a DownloadTask by column name and closes the cursor before returning.
	 * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the cursor
	 * must include all of these columns, as the null projection in queryWithLimit does.
	 */
	public static List<DownloadTask> cursorToList(Cursor cursor) {
		if (cursor != null) {
			List<DownloadTask> result = new ArrayList<DownloadTask>(cursor.getCount());
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// never runs and an empty list comes back.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DownloadTask apk = new DownloadTask();
				apk.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				apk.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
				apk.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
				apk.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("fileSize")));
				apk.setHaveRead(cursor.getLong(cursor.getColumnIndexOrThrow("haveRead")));
				apk.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mimeType")));
				apk.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
				apk.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
				apk.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
				apk.setExt1(cursor.getString(cursor.getColumnIndexOrThrow("ext1")));
				apk.setExt2(cursor.getString(cursor.getColumnIndexOrThrow("ext2")));
				apk.setExt3(cursor.getString(cursor.getColumnIndexOrThrow("ext3")));
				apk.setExt4(cursor.getString(cursor.getColumnIndexOrThrow("ext4")));
				apk.setExt5(cursor.getString(cursor.getColumnIndexOrThrow("ext5")));
				result.add(apk);
				cursor.moveToNext();
			}
			cursor.close();
			return result;
		} else {
			// A null cursor yields null rather than an empty list, which is why queryFirst checks
			// for null.
			return null;
		}
	}

	/**
	 * Overwrites each row whose key equals the given key with the task's fields. The key column
	 * itself is not written, so it cannot change here. A null key skips the database and returns
	 * -1; otherwise the result is the count of rows updated, which may be 0.
	 */
	public long updateByKey(DownloadTask apk, String key) {
		if (key != null) {
			String selection = "key" + " = ? ";
			String[] selectionArgs = { key };
			ContentValues values = new ContentValues();
			values.put("filePath", apk.getFilePath());
			values.put("fileName", apk.getFileName());
			values.put("fileSize", apk.getFileSize());
			values.put("mimeType", apk.getMimeType());
			values.put("haveRead", apk.getHaveRead());
			values.put("state", apk.getState());
			values.put("classid", apk.getClassId());
			values.put("ext1", apk.getExt1());
			values.put("ext2", apk.getExt2());
			values.put("ext3", apk.getExt3());
			values.put("ext4", apk.getExt4());
			values.put("ext5", apk.getExt5());
			return update(values, selection, selectionArgs);
		}
		return -1;
	}

	/**
	 * Writes the same columns as updateByKey but matches on the row id, turned into a string
	 * because selection arguments are strings.
	 */
	public long updateById(DownloadTask apk, long id) {
		String selection = "_id" + " = ? ";
		String[] selectionArgs = { String.valueOf(id) };
		ContentValues values = new ContentValues();
		values.put("filePath", apk.getFilePath());
		values.put("fileName", apk.getFileName());
		values.put("fileSize", apk.getFileSize());
		values.put("mimeType", apk.getMimeType());
		values.put("haveRead", apk.getHaveRead());
		values.put("state", apk.getState());
		values.put("classid", apk.getClassId());
		values.put("ext1", apk.getExt1());
		values.put("ext2", apk.getExt2());
		values.put("ext3", apk.getExt3());
		values.put("ext4", apk.getExt4());
		values.put("ext5", apk.getExt5());
		return update(values, selection, selectionArgs);
	}

	/**
	 * A null key returns -1 without touching the table; otherwise the result is the number of rows
	 * removed, which exceeds 1 when several rows share the key.
	 */
	public long deleteByKey(String key) {
		if (key != null) {
			String selection = "key" + " = ? ";
			String[] selectionArgs = { key };
			return delete(selection, selectionArgs);
		}
		return -1;

	}

	/**
	 * Removes at most one row because _id is the primary key, and returns 0 when no row has that
	 * id.
	 */
	public long deleteById(long id) {
		String selection = "_id" + " = ? ";
		String[] selectionArgs = { String.valueOf(id) };
		return delete(selection, selectionArgs);
	}

	/**
	 * When several rows share a key, the first one SQLite yields is returned.
	 */
	public DownloadTask queryByKey(String key) {
		if (key != null) {
			String selection = "key" + " = ? ";
			String[] selectionArgs = { key };
			return queryFirst(selection, selectionArgs);
		}
		return null;
	}

	public DownloadTask queryById(long id) {
		String selection = "_id" + " = ? ";
		String[] selectionArgs = { String.valueOf(id) };
		return queryFirst(selection, selectionArgs);
	}
}

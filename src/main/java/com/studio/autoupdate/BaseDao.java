/*
 * Defines the data-access contract a table class implements for one row type T. The update,
 * delete, query and count calls take a selection string with its argument array, as SQLite queries
 * do, and the Context is kept for subclasses to open their database.
 */
package com.studio.autoupdate;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

public abstract class BaseDao<T> {
	protected Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	public abstract long insert(T data);

	public abstract long update(ContentValues values, String selection, String[] selectionArgs);

	public abstract long delete(String selection, String[] selectionArgs);

	public abstract List<T> query(String selection, String[] selectionArgs, String orderBy);

	public abstract List<T> queryWithLimit(String selection, String[] selectionArgs, String orderBy, int limit);

	public abstract T queryOne(String selection, String[] selectionArgs);
	
	public abstract int count(String selection, String[] selectionArgs) ;

}

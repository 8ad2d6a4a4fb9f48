package com.studio.autoupdate.download;

import java.util.List;

/**
 * Keeps download tasks between runs, so a broken download can go on where it stopped.
 */
public interface DownloadStore {

	/** @return the new task id */
	long insert(DownloadTask task);

	boolean update(DownloadTask task);

	/**
	 * Takes the id returned by insert.
	 */
	boolean delete(long id);

	DownloadTask queryById(long id);

	/**
	 * selection is a where clause with ? placeholders filled from selectionArgs in order, for
	 * example "key = ?".
	 */
	List<DownloadTask> query(String selection, String[] selectionArgs);

	List<DownloadTask> query(String selection, String[] selectionArgs, String orderBy);

	int count(String selection, String[] selectionArgs);
}

/*
 * Adapts the engine's BaseDownloadStore to DownloadDao: each method fetches the shared DAO for the
 * kept context and forwards the call, turning row counts into booleans where the store expects a
 * success flag.
 */
package com.studio.autoupdate;

import android.content.Context;

import com.studio.autoupdate.download.BaseDownloadStore;
import com.studio.autoupdate.download.DownloadTask;

import java.util.List;

public class DownloadDataProxy extends BaseDownloadStore {
	private Context context;

	public DownloadDataProxy(Context context) {
		this.context = context;
	}

	@Override
	public long insert(DownloadTask latestTask) {
		return DownloadDao.getInstance(context).insertTask(latestTask);
	}

	@Override
	public boolean update(DownloadTask latestTask) {
		// Matches on the task's own key, so true means at least one row had that key; a null key
		// makes updateByKey return -1, and this returns false.
		return DownloadDao.getInstance(context).updateByKey(latestTask, latestTask.getKey()) > 0;
	}

	@Override
	public boolean delete(long id) {
		return DownloadDao.getInstance(context).deleteById(id) > 0;
	}

	@Override
	public DownloadTask queryById(long id) {
		return DownloadDao.getInstance(context).queryById(id);
	}

	@Override
	public List<DownloadTask> query(String selection, String[] selectionArgs) {
		return DownloadDao.getInstance(context).query(selection, selectionArgs, null);
	}

	@Override
	public List<DownloadTask> query(String selection, String[] selectionArgs, String orderBy) {
		return DownloadDao.getInstance(context).query(selection, selectionArgs, orderBy);
	}

	@Override
	public int count(String selection,String[] selectionArgs){
		return DownloadDao.getInstance(context).count(selection, selectionArgs);
	}
}

package com.studio.autoupdate.download;

import java.util.List;

/**
 * Store base that subclasses back with a database; finds a task by its key.
 */
public abstract class BaseDownloadStore implements DownloadStore {

	public BaseDownloadStore() {
	}

	public DownloadTask queryByKey(String key) {
		// Only the first row with the key is returned, and null when there is none.
		List<DownloadTask> list = query("key = ?", new String[] { key });
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}

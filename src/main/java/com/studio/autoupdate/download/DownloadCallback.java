package com.studio.autoupdate.download;

/**
 * Reports of one download, delivered on the main thread.
 */
public interface DownloadCallback {

	void onStart(DownloadTask task);

	/**
	 * total is -1 when the server gave no length. The last call before onFinish has haveRead equal
	 * to total.
	 */
	void onProgress(DownloadTask task, long haveRead, long total);

	/** the whole file is at task.getFilePath() */
	void onFinish(DownloadTask task);

	void onError(DownloadTask task, Exception e);
}

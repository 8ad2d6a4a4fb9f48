/*
 * Lists what a client can ask of the bound download service, each call addressed by a download
 * key. BaseDownloadService's binder implements these by forwarding to its engine, and
 * DownloadManager wraps them in static calls that first check for a binding.
 */
package com.studio.autoupdate;

import com.studio.autoupdate.core.DownloadRequest;
import com.studio.autoupdate.download.DownloadCallback;
import com.studio.autoupdate.download.DownloadTask;

public interface DownloadServiceApi {

	boolean startDownload(String name, String url, DownloadCallback listener);

	boolean startDownloadWithLimit(String name, String url, int threadCount, DownloadCallback listener);
	
	boolean startDownloadTaskWithCallback(DownloadRequest task, DownloadCallback callback);
	
	boolean startDownloadTask(DownloadRequest request);

	void cancel(String key);

	void pause(String key);

	void resume(String key);

	boolean isDownloading(String key);

	boolean isFinished(String key);

	DownloadTask getTask(String key);

	int getProgress(String key);

}

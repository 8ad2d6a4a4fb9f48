/*
 * Runs one DownloadEngine inside an Android service and hands it to bound clients through a Binder
 * that implements DownloadServiceApi. onCreate builds the engine from the store and config a
 * subclass supplies, each binder method forwards straight to that engine, and onDestroy releases
 * it. The binder relies on onCreate having run first, since every method reads the engine field.
 */
package com.studio.autoupdate;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.studio.autoupdate.core.DownloadEngine;
import com.studio.autoupdate.core.DownloadRequest;
import com.studio.autoupdate.download.DownloadCallback;
import com.studio.autoupdate.download.DownloadConfig;
import com.studio.autoupdate.download.DownloadStore;
import com.studio.autoupdate.download.DownloadTask;

public abstract class BaseDownloadService extends BaseService {
	private DownloadEngine engine;

	@Override
	public void onCreate() {
		// The store is fixed when the engine is constructed; the config is optional, and setConfig
		// is called only when the subclass returns one.
		engine=new DownloadEngine(createDownloadStore(), false);
		DownloadConfig config=createDownloadConfig();
		if(config!=null) {
			engine.setConfig(config);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * One binder instance is returned to every client; as an inner class it reaches this service's
	 * engine.
	 */
	private IBinder binder=new ServiceBinder();
	/**
	 * Each method passes its arguments unchanged to the engine and returns the engine's result,
	 * with no checks added here.
	 */
	class ServiceBinder extends Binder implements DownloadServiceApi {

		@Override
		public boolean startDownload(String downloadKey, String url, DownloadCallback callback) {
			return engine.startDownload(downloadKey, url, callback);
		}

		@Override
		public boolean startDownloadWithLimit(String downloadKey, String url, int threadCount, DownloadCallback callback) {
			return engine.startDownloadWithLimit(downloadKey, url, threadCount, callback);
		}

		@Override
		public boolean startDownloadTaskWithCallback(DownloadRequest request, DownloadCallback callback) {
			return engine.startDownloadTaskWithCallback(request, callback);
		}

		@Override
		public boolean startDownloadTask(DownloadRequest request) {
			return engine.startDownloadTask(request);
		}

		@Override
		public void cancel(String downloadKey) {
			engine.cancel(downloadKey);
		}

		@Override
		public void pause(String downloadKey) {
			engine.pause(downloadKey);
		}

		@Override
		public void resume(String downloadKey) {
			engine.resume(downloadKey);
		}

		@Override
		public boolean isDownloading(String downloadKey) {
			return engine.isDownloading(downloadKey);
		}

		@Override
		public boolean isFinished(String downloadKey) {
			return engine.isFinished(downloadKey);
		}

		@Override
		public DownloadTask getTask(String downloadKey) {
			return engine.getTask(downloadKey);
		}

		@Override
		public int getProgress(String downloadKey) {
			return engine.getProgress(downloadKey);
		}
	}

	/** @return store download info */
	protected abstract DownloadStore createDownloadStore();

	/** @return download property */
	protected abstract DownloadConfig createDownloadConfig();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the engine built in onCreate once the service is being destroyed.
		engine.release();
	}

}

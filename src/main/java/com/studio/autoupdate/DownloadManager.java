/*
 * Gives apps static access to DownloadService. bind starts the service and binds to it, recording
 * one connection per ContextWrapper, and when the system delivers the binder the connection stores
 * it in the shared service field. Each download call forwards to that binder once it is set, and
 * otherwise returns false, null or 0 or does nothing. As a result, calls made after bind but
 * before the connection arrives are dropped. unbind removes a context's connection and clears the
 * binder once no connections remain.
 */
package com.studio.autoupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.studio.autoupdate.core.DownloadRequest;
import com.studio.autoupdate.download.DownloadCallback;
import com.studio.autoupdate.download.DownloadTask;

import java.util.HashMap;

public class DownloadManager {
	/**
	 * Keyed by the ContextWrapper created in bind, the same object ServiceHandle carries back to
	 * unbind; each bind makes a new wrapper, and wrappers compare by identity, so entries do not
	 * collide.
	 */
	private static HashMap<Context, DownloadServiceConnection> connections = new HashMap<Context, DownloadServiceConnection>();
	/**
	 * One binder shared by all bindings; it is set by onServiceConnected and cleared on disconnect
	 * or when the last binding is removed.
	 */
	private static DownloadServiceApi service = null;

	/** connect service
	 * @param context of call service 
	 * @return binding service key*/
	public static ServiceHandle bind(Context context) {
		ContextWrapper cw = new ContextWrapper(context);
		//start download service
		cw.startService(new Intent(cw, DownloadService.class));
		DownloadServiceConnection connection = new DownloadServiceConnection();
		// On failure no connection is recorded and null is returned, which unbind accepts.
		if (cw.bindService(new Intent().setClass(cw, DownloadService.class), connection, 0)) {
			connections.put(cw, connection);
			return new ServiceHandle(cw);
		}
		return null;
	}

	/** disconnect service
	 * @param handle for the service
	 * @see method bind
	 */
	public static void unbind(ServiceHandle handle) {
		if (handle == null) {
			return;
		}
		ContextWrapper cw = handle.context;
		// Removing the entry first means a second unbind with the same handle returns early
		// instead of unbinding twice.
		DownloadServiceConnection connection = connections.remove(cw);
		if (connection == null) {
			return;
		}
		cw.unbindService(connection);
		// The binder stays set while any other context is still bound.
		if (connections.isEmpty()) {
			service = null;
		}
	}

	public static class ServiceHandle {
		ContextWrapper context;

		ServiceHandle(ContextWrapper context) {
			this.context = context;
		}
	}

	private static boolean isBound() {
		return service != null;
	}

	public static boolean isConnected() {
		return service != null;
	}

	public static boolean startDownload(String key, String fileUrl, DownloadCallback listener) {
		if (isBound()) {
			return service.startDownload(key, fileUrl, listener);
		}
		return false;
	}

	public static boolean startDownloadWithLimit(String key, String fileUrl, int threadCount, DownloadCallback listener) {
		if (isBound()) {
			return service.startDownloadWithLimit(key, fileUrl, threadCount, listener);
		}
		return false;
	}

	public static boolean startDownloadTaskWithCallback(DownloadRequest request, DownloadCallback callback) {
		if (isBound()) {
			return service.startDownloadTaskWithCallback(request, callback);
		}
		return false;
	}
	
	public static boolean startDownloadTask(DownloadRequest request) {
		if (isBound()) {
			return service.startDownloadTask(request);
		}
		return false;
	}
	
	public static void cancel(String key) {
		if (isBound()) {
			service.cancel(key);
		}
	}

	public static void pause(String key) {
		if (isBound()) {
			service.pause(key);
		}
	}

	public static void resume(String key) {
		if (isBound()) {
			service.resume(key);
		}
	}

	public static boolean isDownloading(String key) {
		if (isBound()) {
			return service.isDownloading(key);
		}
		return false;
	}

	public static boolean isFinished(String key) {
		if (isBound()) {
			return service.isFinished(key);
		}
		return false;
	}

	public static DownloadTask getTask(String key) {
		if (isBound()) {
			return service.getTask(key);
		}
		return null;
	}

	public static int getProgress(String key) {
		if (isBound()) {
			return service.getProgress(key);
		}
		return 0;
	}

	/**
	 * download service connection
	 */
	private static class DownloadServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A binder that does not implement DownloadServiceApi is ignored, and service keeps
			// its previous value.
			if (service instanceof DownloadServiceApi) DownloadManager.service = (DownloadServiceApi) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears the binder for every caller, not only this connection's context.
			DownloadManager.service = null;
		}
	}

}

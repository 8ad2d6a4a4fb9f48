/*
 * Runs keyed HTTP downloads. A start call finds or creates the key's task in the store, then
 * either reuses, restarts or reports the task done before handing a Worker to the executor. The
 * workers map holds one Worker per running key and is what refuses a second start. The callbacks
 * map holds each key's listener until a finish or error report takes it out. A Worker polls pause
 * and cancel flags set from other threads, retries IOExceptions, and writes the task's last state
 * to the store before leaving the map.
 */
package com.studio.autoupdate.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.studio.autoupdate.download.BaseDownloadConfig;
import com.studio.autoupdate.download.DownloadCallback;
import com.studio.autoupdate.download.DownloadConfig;
import com.studio.autoupdate.download.DownloadStore;
import com.studio.autoupdate.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files over HTTP, one connection a file, on a pool of config.getThreadCount() threads.
 * Each download is kept in the store under its key; a paused or broken one goes on with a Range
 * request from the bytes already in its file. Callbacks arrive on the main thread.
 */
public class DownloadEngine {
	private static final String TAG = "DownloadEngine";

	private final DownloadStore store;
	private final boolean debug;
	/**
	 * Used until setConfig replaces it; the constructor does not size the pool from it, so the
	 * pool starts at one thread.
	 */
	private DownloadConfig config = new BaseDownloadConfig();
	private final ThreadPoolExecutor executor;
	private final Map<String, Worker> workers = new ConcurrentHashMap<String, Worker>();
	private final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<String, DownloadCallback>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Used only for requests that carry no file path.
	 */
	private final File downloadDir = new File(System.getProperty("java.io.tmpdir"), "download");

	/**
	 * @param store keeps the tasks
	 * @param debug logs each step
	 */
	public DownloadEngine(DownloadStore store, boolean debug) {
		this.store = store;
		this.debug = debug;
		// With one thread and an unbounded queue, further downloads wait their turn. The idle
		// thread ends after 30 s.
		executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
	}

	public void setConfig(DownloadConfig config) {
		this.config = config;
		setPoolSize(config.getThreadCount());
	}

	/**
	 * The order matters because ThreadPoolExecutor rejects a core size above the maximum and a
	 * maximum below the core size. Growing therefore raises the maximum first, for example 1 to 3
	 * sets max 3 then core 3. Shrinking lowers the core first, for example 3 to 2 sets core 2 then
	 * max 2. Sizes below 1 become 1.
	 */
	private synchronized void setPoolSize(int size) {
		size = Math.max(1, size);
		if (size > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(size);
			executor.setCorePoolSize(size);
		} else {
			executor.setCorePoolSize(size);
			executor.setMaximumPoolSize(size);
		}
	}

	public boolean startDownload(String key, String url, DownloadCallback callback) {
		return startDownloadTaskWithCallback(new DownloadRequest(key, url), callback);
	}

	/**
	 * Like startDownload, with at most threadCount downloads running at the same time.
	 */
	public boolean startDownloadWithLimit(String key, String url, int threadCount, DownloadCallback callback) {
		// The pool is shared by all keys, so this limit applies to every download of the engine,
		// not just this one.
		setPoolSize(threadCount);
		return startDownload(key, url, callback);
	}

	public boolean startDownloadTask(DownloadRequest request) {
		return startDownloadTaskWithCallback(request, null);
	}

	/**
	 * @return false when the request has no key or url, or the key is downloading already
	 */
	public boolean startDownloadTaskWithCallback(DownloadRequest request, DownloadCallback callback) {
		if (request == null || TextUtils.isEmpty(request.getKey()) || TextUtils.isEmpty(request.getUrl())) {
			return false;
		}
		String key = request.getKey();
		// A running key is refused before its callback is stored, so the running download keeps
		// its own listener.
		if (workers.containsKey(key)) {
			return false;
		}
		// A null callback leaves any callback already stored for the key in place.
		if (callback != null) {
			callbacks.put(key, callback);
		}
		DownloadTask task = queryByKey(key);
		String filePath = request.getFilePath() != null ? request.getFilePath()
				: new File(downloadDir, fileNameOf(request.getUrl())).getAbsolutePath();
		// A new key gets a WAITING record, and the id the store returns is kept for later deletes.
		if (task == null) {
			task = new DownloadTask();
			task.setKey(key);
			task.setExt1(request.getUrl());
			task.setFilePath(filePath);
			task.setFileName(new File(filePath).getName());
			task.setMimeType(request.getMimeType());
			task.setState(DownloadTask.STATE_WAITING);
			task.setId(store.insert(task));
		} else if (!request.getUrl().equals(task.getExt1()) || !filePath.equals(task.getFilePath())) {
			// Another file under the same key: start it afresh.
			new File(task.getFilePath()).delete();
			task.setExt1(request.getUrl());
			task.setFilePath(filePath);
			task.setFileName(new File(filePath).getName());
			// Zeroing the counts keeps getProgress from showing the old file's progress.
			task.setHaveRead(0);
			task.setFileSize(0);
			task.setState(DownloadTask.STATE_WAITING);
			store.update(task);
		} else if (task.getState() == DownloadTask.STATE_FINISHED && !config.isForceDownload()
				&& new File(filePath).length() == task.getFileSize()) {
			// A finished record whose file on disk still has the stored size is reported done with
			// no request at all. postFinish also removes the callback.
			final DownloadTask done = task;
			log("already downloaded " + key);
			postFinish(done);
			return true;
		}
		// Waiting, paused, failed and incomplete finished tasks all go back to a Worker, which
		// resumes from the file's length.
		return submit(task);
	}

	private boolean submit(DownloadTask task) {
		// On no network the error is posted and nothing enters workers, so a later start for the
		// key is not refused.
		if (!config.isNetworkAvailable()) {
			postError(task, new IOException("network unavailable"));
			return false;
		}
		Worker worker = new Worker(task);
		// Put into the map before execute, so a start for the same key made at once afterwards is
		// already refused.
		workers.put(task.getKey(), worker);
		executor.execute(worker);
		return true;
	}

	public void cancel(String key) {
		Worker worker = workers.get(key);
		if (worker != null) {
			// Setting the flag is all that happens here: the Worker deletes the file and record
			// once it stops. A key with no Worker is deleted at once.
			worker.canceled = true;
		} else {
			remove(queryByKey(key));
		}
		// Reports posted after this find no callback and are dropped.
		callbacks.remove(key);
	}

	public void pause(String key) {
		Worker worker = workers.get(key);
		if (worker != null) {
			// Only a running key can pause; the Worker stops at its next read and keeps the bytes
			// already written.
			worker.paused = true;
		}
	}

	public void resume(String key) {
		DownloadTask task = queryByKey(key);
		if (task != null && !workers.containsKey(key) && task.getState() != DownloadTask.STATE_FINISHED) {
			// No callback is passed, but the one from the first start is still stored, because a
			// pause removes none.
			submit(task);
		}
	}

	public boolean isDownloading(String key) {
		return workers.containsKey(key);
	}

	public boolean isFinished(String key) {
		DownloadTask task = queryByKey(key);
		return task != null && task.getState() == DownloadTask.STATE_FINISHED;
	}

	public DownloadTask getTask(String key) {
		Worker worker = workers.get(key);
		// A running Worker's task is the live object, whose haveRead runs ahead of the store copy
		// by up to one progress interval.
		return worker != null ? worker.task : queryByKey(key);
	}

	/**
	 * @return percent done, 0 when the size is not known yet
	 */
	public int getProgress(String key) {
		DownloadTask task = getTask(key);
		if (task == null || task.getFileSize() <= 0) {
			return 0;
		}
		// For example, 750 of 1000 bytes gives 75.
		return (int) (task.getHaveRead() * 100 / task.getFileSize());
	}

	/**
	 * Pauses every running download (each keeps what it has) and stops the threads.
	 */
	public void release() {
		for (Worker worker : workers.values()) {
			// Queued Workers are in the map too, so they also see the flag when shutdown lets them
			// run, and they stop at their first read.
			worker.paused = true;
		}
		executor.shutdown();
		callbacks.clear();
	}

	private DownloadTask queryByKey(String key) {
		List<DownloadTask> list = store.query("key = ?", new String[] { key });
		// When several records share a key, the first one the store returns is used.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	private void remove(DownloadTask task) {
		if (task != null) {
			new File(task.getFilePath()).delete();
			store.delete(task.getId());
		}
	}

	private static String fileNameOf(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() > 0 ? name : String.valueOf(url.hashCode());
	}

	private void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	private void postStart(final DownloadTask task) {
		// The callback is looked up on the worker thread when the report is posted, then called on
		// the main looper.
		final DownloadCallback callback = callbacks.get(task.getKey());
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onStart(task);
				}
			});
		}
	}

	private void postProgress(final DownloadTask task, final long haveRead, final long total) {
		final DownloadCallback callback = callbacks.get(task.getKey());
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onProgress(task, haveRead, total);
				}
			});
		}
	}

	private void postFinish(final DownloadTask task) {
		// Finish and error reports take the callback out, so each listener gets at most one final
		// report.
		final DownloadCallback callback = callbacks.remove(task.getKey());
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFinish(task);
				}
			});
		}
	}

	private void postError(final DownloadTask task, final Exception e) {
		final DownloadCallback callback = callbacks.remove(task.getKey());
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(task, e);
				}
			});
		}
	}

	private class Worker implements Runnable {
		final DownloadTask task;
		/**
		 * Both flags are volatile because they are set from caller threads and read on the pool
		 * thread.
		 */
		volatile boolean paused;
		volatile boolean canceled;

		Worker(DownloadTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			task.setState(DownloadTask.STATE_DOWNLOADING);
			store.update(task);
			postStart(task);
			// Each failure of download() that is not caused by a pause or cancel is retried while
			// attempt is below getMaxRetry(). With a value of 1 there are at most two tries, and
			// each retry resumes from the file's length.
			int attempt = 0;
			try {
				while (true) {
					try {
						download();
						break;
					} catch (IOException e) {
						log("download " + task.getKey() + " failed: " + e);
						if (paused || canceled || attempt++ >= config.getMaxRetry()) {
							throw e;
						}
					}
				}
				// download() also returns normally when it stops for a pause or cancel, so the
				// flags decide the outcome here.
				if (canceled) {
					remove(task);
				} else if (paused) {
					task.setState(DownloadTask.STATE_PAUSED);
					store.update(task);
				} else {
					task.setState(DownloadTask.STATE_FINISHED);
					store.update(task);
					postFinish(task);
				}
			} catch (IOException e) {
				if (canceled) {
					remove(task);
				} else {
					// A failure that comes during a pause leaves the task paused and reports no
					// error.
					task.setState(paused ? DownloadTask.STATE_PAUSED : DownloadTask.STATE_FAILED);
					store.update(task);
					if (!paused) {
						postError(task, e);
					}
				}
			} finally {
				// The entry always goes, whatever the outcome, so the key can be started again.
				workers.remove(task.getKey());
			}
		}

		private void download() throws IOException {
			File file = new File(task.getFilePath());
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			long start = 0;
			// With resume on, the bytes already in the file become the start offset. Otherwise the
			// old file is deleted and the download starts at 0.
			if (config.isResumeSupported() && file.exists()) {
				start = file.length();
			} else {
				file.delete();
			}
			HttpURLConnection conn = open(task.getExt1());
			try {
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				long total;
				// A 416 reply to a Range starting exactly at the stored size means the file is
				// already whole. Nothing is written, and run then marks the task finished.
				if (code == 416 && start > 0 && start == task.getFileSize()) {
					task.setHaveRead(start);
					return;
				} else if (code == HttpURLConnection.HTTP_PARTIAL && start > 0) {
					// On 206 the total is the offset plus the rest: 4000 written plus a
					// Content-Length of 6000 gives 10000. An unknown length gives -1.
					long length = conn.getContentLength();
					total = length >= 0 ? start + length : -1;
				} else if (code == HttpURLConnection.HTTP_OK) {
					// A 200 reply ignored the Range, so the file is rewritten from 0 and truncated
					// to that below.
					start = 0;
					total = conn.getContentLength();
				} else {
					throw new IOException("HTTP " + code + " for " + task.getExt1());
				}
				if (task.getMimeType() == null) {
					task.setMimeType(conn.getContentType());
				}
				// Stored before any data is read, so the size and offset survive a crash during
				// the copy.
				task.setFileSize(total);
				task.setHaveRead(start);
				store.update(task);

				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				try {
					// setLength cuts off any bytes past the offset, or the whole file after a 200
					// reply.
					out.setLength(start);
					out.seek(start);
					byte[] buffer = new byte[config.getBufferSize()];
					long haveRead = start;
					long lastReport = 0;
					int read;
					while ((read = in.read(buffer)) != -1) {
						// Checked after a read but before the write, so the last chunk read is
						// dropped and the file length still equals haveRead for the next resume.
						if (paused || canceled) {
							return;
						}
						out.write(buffer, 0, read);
						haveRead += read;
						task.setHaveRead(haveRead);
						long now = System.currentTimeMillis();
						// lastReport starts at 0, so the first chunk always reports. After that,
						// the store and the listener are updated at most once per progress
						// interval.
						if (now - lastReport >= config.getProgressInterval()) {
							lastReport = now;
							store.update(task);
							postProgress(task, haveRead, total);
						}
					}
					// A stream that ends short of a known length counts as a failure, which goes
					// to the retry in run.
					if (total >= 0 && haveRead < total) {
						throw new IOException("connection closed at " + haveRead + " of " + total);
					}
					// The real byte count replaces a total of -1. The last report gives the
					// listener haveRead equal to the total, which is 100%.
					task.setFileSize(haveRead);
					postProgress(task, haveRead, haveRead);
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		}

		private HttpURLConnection open(String url) throws IOException {
			URL u = new URL(url);
			// A cmwap network's proxy is the system's: the connection takes it from there.
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			// A timeout surfaces as an IOException and so is retried like any other failure.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// The headers go on every connection, retries included.
			Map<String, String> headers = config.getHeaders();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			return conn;
		}
	}
}

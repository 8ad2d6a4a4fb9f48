/*
 * Downloads one app update and installs it. A process-wide singleton binds the download service,
 * then polls on the main looper until the service reports it is connected, and starts the download
 * under one fixed key. The download callbacks update a single ongoing notification with the
 * progress. When the download finishes, the notification is removed and the system installer is
 * opened on the file. When it fails, the notification is removed and the error message is shown in
 * a toast.
 */
package com.studio.autoupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.studio.autoupdate.download.DownloadCallback;
import com.studio.autoupdate.download.DownloadTask;

import java.io.File;

/**
 * Downloads an update through the download service, shows the progress in a notification and asks
 * to install the apk when it is there.
 */
public class UpdateManager {
	/**
	 * Every update download goes under this one key.
	 */
	private static final String KEY = "app_update";
	private static final String CHANNEL_ID = "app_update";
	/**
	 * The id is fixed, so notifyProgress replaces the same notification on each report and
	 * cancelNotification removes exactly that one.
	 */
	private static final int NOTIFY_ID = 0x7570;
	/** how long to wait for the service to connect, in tries of RETRY_DELAY ms */
	private static final int MAX_WAIT = 50;
	/**
	 * With MAX_WAIT at 50, startWhenConnected posts 50 retries 100 ms apart before giving up,
	 * which is about 5 seconds of waiting.
	 */
	private static final long RETRY_DELAY = 100;

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static UpdateManager instance;

	private final Context context;
	/**
	 * Posting the connection retries here keeps each retry on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Bound in the constructor; startDownload binds again only when this is null.
	 */
	private DownloadManager.ServiceHandle handle;

	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so no activity is held by the singleton, and
			// synchronized stops two threads from each creating an instance.
			instance = new UpdateManager(context.getApplicationContext());
		}
		return instance;
	}

	private UpdateManager(Context context) {
		this.context = context;
		// Binding here lets the connection come up before the first startDownload call polls for
		// it.
		handle = DownloadManager.bind(context);
	}

	public void startDownload(UpdateInfo info) {
		if (handle == null) {
			handle = DownloadManager.bind(context);
		}
		startWhenConnected(info, 0);
	}

	private void startWhenConnected(final UpdateInfo info, final int tries) {
		if (!DownloadManager.isConnected()) {
			// Retries run with tries 0 to 49, and the fiftieth retry arrives with tries at 50,
			// which gives up with a toast.
			if (tries >= MAX_WAIT) {
				Toast.makeText(context, "下载服务未连接", Toast.LENGTH_SHORT).show();
				return;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startWhenConnected(info, tries + 1);
				}
			}, RETRY_DELAY);
			return;
		}
		// Runs only once DownloadManager.isConnected() is true.
		DownloadManager.startDownload(KEY, info.downloadUrl, new DownloadCallback() {
			@Override
			public void onStart(DownloadTask task) {
				notifyProgress(0);
			}

			@Override
			public void onProgress(DownloadTask task, long haveRead, long total) {
				// For example, 3,000,000 of 12,000,000 bytes gives 25. A total of 0 or less means
				// the size is unknown, and the bar shows 0.
				notifyProgress(total > 0 ? (int) (haveRead * 100 / total) : 0);
			}

			@Override
			public void onFinish(DownloadTask task) {
				// The progress notification is removed before the installer opens.
				cancelNotification();
				try {
					context.startActivity(getInstallIntent(context, new File(task.getFilePath())));
				} catch (Exception e) {
					// Any exception from building or starting the install intent ends here, such
					// as getUriForFile rejecting a file outside the provider's paths. The file
					// path is then shown for the user to find the apk.
					Toast.makeText(context, task.getFilePath(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(DownloadTask task, Exception e) {
				cancelNotification();
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Intent that opens the system installer on the apk; from Android 7 the file goes out through
	 * the app's FileProvider (authority "<package>.provider").
	 */
	public static Intent getInstallIntent(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed because the stored context is the application context, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void notifyProgress(int percent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists only updates its name, so this repeats on
			// every report without adding channels.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.android_auto_update_dialog_title), NotificationManager.IMPORTANCE_LOW));
		}
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_item);
		views.setTextViewText(R.id.update_notificationTitle, context.getString(R.string.android_auto_update_notify_content));
		views.setTextViewText(R.id.update_notificationPercent, context.getString(R.string.android_auto_update_download_progress, percent));
		// The maximum is 100, so the percent fills the bar directly.
		views.setProgressBar(R.id.update_notificationProgress, 100, percent, false);
		// Ongoing keeps the user from swiping the notification away while downloading;
		// setOnlyAlertOnce stops each update from alerting again.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker(context.getString(R.string.android_auto_update_notify_ticker))
				.setContent(views)
				.setOngoing(true)
				.setOnlyAlertOnce(true);
		manager.notify(NOTIFY_ID, builder.build());
	}

	private void cancelNotification() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFY_ID);
	}
}

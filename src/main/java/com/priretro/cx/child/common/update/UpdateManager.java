/*
 * Each instance runs one apk download through a single DownloadEngine shared by all instances, and
 * relays the engine's callbacks to UpdateListener. onFinish follows both completion and error.
 * Static helpers check the permission to install unknown apps, start the system installer for the
 * file, or fall back to a chooser. openInstallSettings opens the settings page through a headless
 * fragment that receives the activity result.
 */
package com.priretro.cx.child.common.update;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.priretro.cx.child.common.update.utils.ActivityResultCallback;
import com.priretro.cx.child.common.update.utils.OnActResultEventDispatcherFragment;
import com.priretro.cx.common.util.ToastUtil;
import com.studio.autoupdate.AppDownloadConfig;
import com.studio.autoupdate.DownloadDataProxy;
import com.studio.autoupdate.core.DownloadEngine;
import com.studio.autoupdate.core.DownloadRequest;
import com.studio.autoupdate.download.DownloadCallback;
import com.studio.autoupdate.download.DownloadTask;

import java.io.File;

/**
 * Downloads the new apk into the cache folder (a broken download goes on where it stopped, through
 * the autoupdate engine and its store) and installs it. Listener calls arrive on the main thread.
 */
public class UpdateManager {
    /**
     * A fixed task key used by every download, so the engine can be asked whether an update
     * download is already running.
     */
    private static final String KEY = "child_update";
    /**
     * Created on first use and kept for the life of the process; all instances share it.
     */
    private static DownloadEngine engine;

    private final Context context;
    private String url;
    private UpdateListener listener;

    public interface UpdateListener {
        void onStart();

        void onDownloadComplete(String apkPath);

        void onProgress(long progress, long total);

        void onError(Exception e);

        void onFinish();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallback {
        void onSuccess();

        void onError(Exception e);
    }

    private UpdateManager(Context context) {
        // Only the application context is kept, so a manager with a download still running holds
        // no activity.
        this.context = context.getApplicationContext();
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * synchronized so that two threads calling at the same moment cannot each build an engine.
     */
    private static synchronized DownloadEngine getEngine(Context context) {
        if (engine == null) {
            engine = new DownloadEngine(new DownloadDataProxy(context), false);
            engine.setConfig(new AppDownloadConfig(context));
        }
        return engine;
    }

    public void start() {
        // The apk always goes to update/update.apk under the cache folder, so every download
        // writes to the same path.
        File apk = new File(new File(context.getCacheDir(), "update"), "update.apk");
        DownloadRequest request = new DownloadRequest(KEY, url, apk.getAbsolutePath())
                .setMimeType("application/vnd.android.package-archive");
        boolean started = getEngine(context).startDownloadTaskWithCallback(request, new DownloadCallback() {
            @Override
            public void onStart(DownloadTask task) {
                if (listener != null) listener.onStart();
            }

            @Override
            public void onProgress(DownloadTask task, long haveRead, long total) {
                if (listener != null) listener.onProgress(haveRead, total);
            }

            @Override
            public void onFinish(DownloadTask task) {
                // Without a listener the callbacks are dropped. With one, completion reports the
                // file path and then calls onFinish.
                if (listener != null) {
                    listener.onDownloadComplete(task.getFilePath());
                    listener.onFinish();
                }
            }

            @Override
            public void onError(DownloadTask task, Exception e) {
                if (listener != null) {
                    listener.onError(e);
                    listener.onFinish();
                }
            }
        });
        // When the engine does not start the task and reports KEY as still downloading, a toast is
        // shown instead.
        if (!started && getEngine(context).isDownloading(KEY)) {
            ToastUtil.show("正在下载新版本");
        }
    }

    /**
     * From Android 8 installing needs the "install unknown apps" permission of this app.
     */
    public static void requestInstallPermission(Activity activity, PermissionCallback callback) {
        // Only checks the current state and reports it; no settings page is opened here.
        if (canInstall(activity)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Opens the system page of the "install unknown apps" permission and reports what the user
     * chose on return.
     */
    public static void openInstallSettings(final Activity activity, final PermissionCallback callback) {
        // Before Android 8 there is no per-app install permission, so the caller is told granted
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callback.onGranted();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        getDispatcher(activity).startForResult(intent, new ActivityResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // resultCode is not used: the callback is chosen by checking the permission again
                // on return.
                if (canInstall(activity)) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        });
    }

    public static void installApk(Context context, String apkPath, InstallCallback callback) {
        try {
            context.startActivity(com.studio.autoupdate.UpdateManager.getInstallIntent(context, new File(apkPath)));
            // onSuccess means the installer activity was started, not that the install finished.
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Fallback when the installer could not be opened: lets the user pick an app for the file.
     */
    public static void openApk(Context context, String apkPath) {
        try {
            Intent intent = com.studio.autoupdate.UpdateManager.getInstallIntent(context, new File(apkPath));
            intent.setDataAndType(intent.getData(), "*/*");
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // If even the chooser cannot start, a toast shows the apk path so the file can be
            // installed by hand.
            ToastUtil.show("请到" + apkPath + "手动安装");
        }
    }

    private static boolean canInstall(Context context) {
        // Below Android 8 no per-app permission is needed, so this is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }

    private static OnActResultEventDispatcherFragment getDispatcher(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        OnActResultEventDispatcherFragment fragment =
                (OnActResultEventDispatcherFragment) fm.findFragmentByTag(OnActResultEventDispatcherFragment.TAG);
        if (fragment == null) {
            fragment = new OnActResultEventDispatcherFragment();
            // The dispatcher is found by tag and added only once. executePendingTransactions
            // attaches it right away, so startForResult can be called on it in the same step.
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fm.beginTransaction().add(fragment, OnActResultEventDispatcherFragment.TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }
}

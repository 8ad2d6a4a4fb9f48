/*
 * Sends the common request parameters, plus app type, this build's version name and device info,
 * to the version service. When the answer names a later version, it shows UpdateDialog. Confirming
 * in the dialog downloads the apk through UpdateManager and starts the installer, with a chooser
 * as the fallback. start stores its observer so that stop can dispose it.
 */
package com.priretro.cx.child.common.update;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.priretro.cx.child.BuildConfig;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.VersionService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.model.LastVersionInfo;
import com.zaltatro.cx.child.common.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks /app/versionMgr/get for the newest version; when it is newer than this build, UpdateDialog
 * offers it and UpdateManager downloads and installs the apk. stop() drops a pending answer.
 */
public class UpdateChecker {
    /**
     * The activity supplies the request parameters and is used for the download and install calls;
     * the fragment manager hosts the dialog.
     */
    private final Activity activity;
    private final FragmentManager fragmentManager;
    /**
     * Set by start and kept only so that stop can dispose the pending request.
     */
    private BaseObserver<ObjectResult<LastVersionInfo>> observer;

    public UpdateChecker(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public void start() {
        Map<String, Object> data = CommonParams.buildCommonParams(activity);
        Map<String, Object> innerData = new HashMap<>();
        // The app type and version go into a nested map, which is placed under "data" in the
        // common parameters.
        innerData.put("appType", 2);
        innerData.put("version", BuildConfig.VERSION_NAME);
        CommonParams.addDeviceInfo(activity, innerData);
        data.put("data", innerData);
        observer = new BaseObserver<ObjectResult<LastVersionInfo>>() {
            @Override
            protected void onSuccess(ObjectResult<LastVersionInfo> result) {
                // The dialog appears only when the answer has data and compareVersion returns a
                // negative result for this build's version against the server's. A result of zero
                // or more shows nothing.
                if (result.data != null
                        && AppInfoUtil.compareVersion(BuildConfig.VERSION_NAME, result.data.getVersion()) < 0) {
                    showUpdateDialog(result.data);
                }
            }

            @Override
            protected boolean handleError(BaseError error) {
                return true;
            }
        };
        ServiceCache.getService(VersionService.class).getLastVersion(data)
                .compose(RxSchedulers.<ObjectResult<LastVersionInfo>>transformer())
                .subscribe(observer);
    }

    /**
     * Before start, observer is null and this does nothing.
     */
    public void stop() {
        if (observer != null) {
            observer.dispose();
        }
    }

    private void showUpdateDialog(final LastVersionInfo info) {
        // The dialog is forced only when forceUpdate is exactly 1; any other value leaves it
        // cancellable.
        UpdateDialog dialog = UpdateDialog.newInstance(info.getDescription(), info.getForceUpdate() == 1);
        dialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                download(info.getDownloadUrl());
            }
        });
        dialog.show(fragmentManager, "update");
    }

    private void download(String url) {
        UpdateManager.create(activity)
                .setUrl(url)
                .setListener(new UpdateManager.UpdateListener() {
                    // Start, progress, error and finish are ignored here, so a failed download
                    // shows nothing from this class.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownloadComplete(final String apkPath) {
                        // Once the file is complete the system installer is started. If starting
                        // it throws, openApk offers a chooser for the same file instead.
                        UpdateManager.installApk(activity, apkPath, new UpdateManager.InstallCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                UpdateManager.openApk(activity, apkPath);
                            }
                        });
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onFinish() {
                    }
                })
                .start();
    }
}

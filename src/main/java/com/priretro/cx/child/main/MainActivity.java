/*
 * Hosts a two-page home screen whose bottom radio group drives a paging container, keeping the
 * second page and the record button behind a login check that otherwise opens the login screen. On
 * creation it binds the views, builds the pages, then asks the version service for the latest
 * release. When that version compares higher than the built-in one, it shows an update dialog
 * whose confirm button downloads the package, asks for install permission and installs it. It also
 * listens on the event bus from creation to destruction, sending the user back to the first page
 * on event codes 1 and 2.
 */
package com.priretro.cx.child.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.push.PushBindManager;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.VersionService;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.update.UpdateDialog;
import com.priretro.cx.child.common.update.UpdateManager;
import com.priretro.cx.child.main.firstpage.FirstPageFragment;
import com.priretro.cx.child.model.LastVersionInfo;
import com.priretro.cx.child.record.ui.CreateMusicSelectActivity;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.widget.NoScrollViewPager;
import com.zaltatro.cx.child.common.util.AppInfoUtil;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing MainThreadSubscriber lets the event bus deliver messages to onEventMainThread;
 * registration happens in onCreate and is undone in onDestroy.
 */
public class MainActivity extends BaseActivity implements MainThreadSubscriber {

    /**
     * Paging container with two pages: index 0 is the first page and index 1 is meFragment.
     */
    @BindView(R.id.container)
    NoScrollViewPager mViewPager;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.radio_home)
    RadioButton radioHome;
    @BindView(R.id.radio_me)
    RadioButton radioMe;
    @BindView(R.id.player)
    ImageView player;

    /**
     * Kept as a field so the tab listener can ask it to reload user data each time the second tab
     * is opened.
     */
    private MeFragment meFragment;
    private VersionService versionService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupViews, which dereferences the bound fields; until bind
        // runs they are null.
        ButterKnife.bind(this);
        setupActivity(this);
        setupViews();
        initService();
        EventBusUtil.register(this);
    }

    private void setupViews() {
        radioHome.setChecked(true);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        meFragment = new MeFragment();
        fragmentList.add(new FirstPageFragment());
        fragmentList.add(meFragment);
        mViewPager.setFragments(getSupportFragmentManager(), fragmentList);
        // A limit of 1 keeps one neighbouring page alive, so with only two pages both stay in
        // memory while switching.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.radio_home)
                {
                    mViewPager.setCurrentItem(0);
                    radioHome.setChecked(true);
                }else {
                    if(UserSession.getInstance().isLoggedIn()) {
                        mViewPager.setCurrentItem(1);
                        radioMe.setChecked(true);
                        // User data is reloaded on every switch to this tab while logged in, not
                        // only the first time.
                        meFragment.refreshUserData();
                    }else{
                        radioHome.setChecked(true);
                        Navigator.startLogin(MainActivity.this);
                    }
                }
            }
        });
        // The record button opens music selection only for a logged-in user; otherwise it starts
        // the login screen.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserSession.getInstance().isLoggedIn()) {
                    CreateMusicSelectActivity.start(MainActivity.this);
                }else{
                    Navigator.startLogin(MainActivity.this);
                }
            }
        });
    }

    private void initService() {
        // versionService must be set here before checkVersion uses it.
        versionService = ServiceCache.getService(VersionService.class);
        checkVersion();
        // Push binding status is checked once per activity creation.
        PushBindManager.getInstance().checkBoundStatus();
    }

    private void checkVersion() {
        // The request body is the common parameters plus a nested "data" map holding app type 2,
        // the current version string and device info.
        Map<String, Object> data = CommonParams.buildCommonParams(this);
        Map<String, Object> innerData = new HashMap<>();
        innerData.put("appType", 2);
        innerData.put("version", "1.0.0.10");
        CommonParams.addDeviceInfo(this, innerData);
        data.put("data", innerData);
        // The request runs on the io scheduler and results arrive on the main thread, which
        // showUpdateDialog needs because it uses the fragment manager.
        versionService.getLastVersion(data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.<ObjectResult<LastVersionInfo>>transformer()).subscribe(new BaseObserver<ObjectResult<LastVersionInfo>>() {
            @Override
            protected void onSuccess(ObjectResult<LastVersionInfo> result) {
                // A null result or empty payload carries no version information, so nothing is
                // shown.
                if(result == null || result.data == null) return;
                LastVersionInfo info = result.data;

                // The dialog appears only when compareVersion returns a negative value for the
                // built-in version against the server's version.
                if(AppInfoUtil.compareVersion("1.0.0.10", info.getVersion()) < 0) {
                    showUpdateDialog(info);
                }
            }

            @Override
            protected boolean handleError(BaseError error) {
                // Version-check errors are not handled here; false is returned for every error.
                return false;
            }
        });
    }

    private void showUpdateDialog(final LastVersionInfo info) {
        // A forceUpdate value of 1 makes the dialog mandatory; any other value makes it optional.
        UpdateDialog updateDialog = UpdateDialog.newInstance(info.getDescription(), info.getForceUpdate() == 1);
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                // The download starts only when the user confirms, using the URL from the version
                // info.
                downloadApk(info.getDownloadUrl());
            }
        });
        updateDialog.show(getSupportFragmentManager(), "update");
    }

    private void downloadApk(String url) {
        UpdateManager updateManager = UpdateManager.create(this)
                .setUrl(url)
                .setListener(new UpdateManager.UpdateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownloadComplete(final String apkPath) {
                        // After the download, installation waits for the install permission; if it
                        // is refused, a dialog offers to open the settings instead.
                        UpdateManager.requestInstallPermission(MainActivity.this, new UpdateManager.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                installApk(apkPath);
                            }

                            @Override
                            public void onDenied() {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle("温馨提示")
                                        .setMessage("必须授权才能安装APK，请设置允许安装")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The settings screen gives a second chance: a grant
                                                // there installs the same apkPath, and a refusal
                                                // only shows a toast.
                                                UpdateManager.openInstallSettings(MainActivity.this, new UpdateManager.PermissionCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        installApk(apkPath);
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        ToastUtil.show("你拒绝了权限不能安装");
                                                    }
                                                });
                                            }
                                        })
                                        .create().show();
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


                });
        updateManager.start();
    }

    private void installApk(String apkPath) {
        // If installApk reports an error, openApk is tried with the same path.
        UpdateManager.installApk(this, apkPath, new UpdateManager.InstallCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("正在安装程序");
            }

            @Override
            public void onError(Exception e) {
                UpdateManager.openApk(MainActivity.this, apkPath);
            }
        });
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Event codes 1 and 2 both return to the first page; other codes are ignored.
        switch (event.what) {
            case 1:
            case 2:
                // The null check covers an event that arrives while the pager is not bound.
                if(mViewPager != null){
                    mViewPager.setCurrentItem(0);
                    radioHome.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}

/*
 * Application entry point that works out which process it runs in and sets up the app only in the
 * main one. onCreate computes the process flags from the running-process list first, then initApp
 * uses isMainProcess to gate the database, fragment stack, analytics, sharing, push, feedback,
 * identity SDK and the connectivity receiver. Any other process of the package gets none of these.
 * The DAO session and the current activity are kept here for the rest of the app; the current
 * activity is written by the lifecycle callbacks that SongBroadcastReceiver.register installs.
 */
package com.priretro.cx.child.common.app;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.broadcast.SongBroadcastReceiver;
import com.priretro.cx.child.common.model.DaoMaster;
import com.priretro.cx.child.common.model.DaoSession;
import com.priretro.cx.common.app.BaseApplication;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.push.PushClient;
import com.priretro.cx.common.push.xiaomi.XiaomiPushConfig;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.security.rp.RPSDK;
import com.zaltatro.cx.child.common.util.AppInfoUtil;
import com.zaltatro.cx.child.common.util.DevTools;
import com.zaltatro.cx.child.common.util.RefreshLayoutConfig;
import com.mob.MobSDK;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

import me.yokeyword.fragmentation.Fragmentation;

public class ChildApplication extends BaseApplication {

    /**
     * The resumed FragmentActivity or null; set and cleared by the callbacks from
     * SongBroadcastReceiver.register, and read when the network dialog is shown.
     */
    private FragmentActivity currentActivity;

    private boolean isMainProcess;
    private boolean isPlayerProcess;
    /**
     * Assigned only by initDatabase in the main process, so it stays null in any other process.
     */
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initApp, which reads isMainProcess.
        initProcessFlags();
        initApp();
    }

    private void initApp() {
        Logger.log("Sleep");
        long appCreateTime = System.currentTimeMillis();
        // Dev tools start whenever Logger reports debug, in every process, unlike the setup below.
        if(Logger.isDebug()){
            DevTools.init(this);
        }
        // third-party SDKs are only set up in the main process
        if (isMainProcess) {
            // The database is opened synchronously on this thread, so its cost is counted in
            // execTime.
            initDatabase();
            Fragmentation.builder().stackViewMode(0).debug(Logger.isDebug()).install();
            initTalkingData();
            initUmeng();
            initMob();
            initPush();
            initUtil();
            FeedbackAPI.init(this);
            FeedbackAPI.setTranslucent(false);
            FeedbackAPI.setBackIcon(R.drawable.kid_common_nav_icon_back_selector);
            RPSDK.initialize(this);
            SongBroadcastReceiver.register(this);
        }
        // Measures the wall-clock time of initApp alone, starting from appCreateTime.
        long execTime = System.currentTimeMillis() - appCreateTime;
        Logger.info("Application执行耗时: " + execTime + " 毫秒");
    }

    private void initPush() {
        PushClient.getInstance().registerClient(new XiaomiPushConfig(getResources().getString(R.string.mipush_appid), getResources().getString(R.string.mipush_appkey)));
        PushClient.getInstance().init(this);
    }

    private void initUtil() {
        RefreshLayoutConfig.configureRefreshLayout();
    }

    private void initTalkingData() {
        if(Logger.isDebug()){
            TCAgent.init(this, "YOUR_TALKINGDATA_DEBUG_APP_ID", AppInfoUtil.getChannelId());
        }else {
            TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", AppInfoUtil.getChannelId());
        }
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initUmeng() {
        //友盟
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        if(Logger.isDebug()){
            UMConfigure.setLogEnabled(true);
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppInfoUtil.getChannelId(), 1, "");
        //友盟分享
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    private void initDatabase() {
        //初始化数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "child");
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    private void initMob() {
        MobSDK.init(this);
    }

    /**
     * If the process name can't be found it is the empty string, both flags become false, and
     * initApp skips all main-process setup.
     */
    private void initProcessFlags() {
        String processName = getCurrentProcessName();
        Logger.log(ChildApplication.class.getSimpleName(),  "this.getPackageName() = " + this.getPackageName());
        isMainProcess = this.getPackageName().equals(processName);
        // Matches the process whose name is the package name followed by :player.
        isPlayerProcess = (this.getPackageName() + ":player").equals(processName);
        Logger.log(ChildApplication.class.getSimpleName(), "isMainProcess = " + isMainProcess + " , isPlayerProcess =  " + isPlayerProcess);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns an
     * empty string when that list is null, empty or has no match.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so the initialization code can load classes
        // from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Null outside the main process and before onCreate has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setCurrentActivity(FragmentActivity currentActivity){
        this.currentActivity = currentActivity;
    }

    public FragmentActivity getCurrentActivity(){
        return currentActivity;
    }

}

/*
 * Hosts two tabs that swap fragments in one container. One is an adjust-music fragment built from
 * the music result and source values in the launching Intent, and the other is a humming fragment
 * created on first use. onCreate binds views before it sets up the title bar, tab listeners and
 * first fragment, and the adjust tab is shown first. The activity also handles permission results
 * for request codes 0, 3 and 4. Depending on the result, it offers the app's system settings,
 * explains and asks again, or tells a resumed humming fragment to retry recording.
 */
package com.priretro.cx.child.record.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.utils.AlertDialogHelper;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;

public class AccompanimentActivity extends BaseActivity {

    private final String TAG = "AccompanimentActivity";

    public static final int MODE_ADJUST_MUSIC = 1;

    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.adjust_music)
    RadioButton adjust_music;
    @BindView(R.id.humming_generation)
    RadioButton humming_generation;
    @BindView(R.id.tab_bottom_view1)
    View tab_bottom_view1;
    @BindView(R.id.tab_bottom_view2)
    View tab_bottom_view2;
    private HumingGenerationFragment humingGenerationFragment;
    private AdjustMusicFragment adjustMusicFragment;
    private int sourceType;
    private String sourceName;
    private int sourceId;
    private GetMusicNoParameterResponse musicResponse;

    public static final int REQUEST_APP_SETTINGS = 2;

    /**
     * Shared by every "open now" settings dialog below; their cancel buttons pass null and do
     * nothing here.
     */
    private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_accompaniment);
        // Must run before any method below touches the @BindView fields, which are null until
        // then.
        ButterKnife.bind(this);
        adjustTitleBarHeight();
        StatusBarUtil.applyStatusBarStyle(this);
        initTitleBar();

        // finish() only schedules the close, so the lines after this block still run.
        if (!parseIntent(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
        }
        bindTabListeners();
        // The adjust tab is shown on entry directly, without waiting for a check-change event.
        showAdjustMusicFragment();
    }

    private void adjustTitleBarHeight() {
        // When StatusBarUtil reports no support, the title bar keeps its layout height and the
        // status bar stays opaque.
        if (StatusBarUtil.isSupported()) {
            //设置statusBar透明
            StatusBarUtil.setTranslucent(this);
            // Posted so the height change runs after the view is attached and has layout params to
            // edit.
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // With a translucent status bar the title bar draws under it, so its height
                    // grows by the status bar height; for example, 144 px of title bar plus a 72
                    // px status bar gives 216 px.
                    int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height)
                            + DisplayUtils.getStatusBarHeight(AccompanimentActivity.this);

                    ViewGroup.LayoutParams layoutParams = mTitleBarLayout.getLayoutParams();
                    //使根部view获取titleBar的高度
                    layoutParams.height = titleBarHeight;
                    mTitleBarLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private void initTitleBar() {
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                finish();
            }
        });
    }

    /**
     * 解析intent参数
     */
    private boolean parseIntent(Intent intent) {
        // Defaults are sourceType 1 and sourceId -1 when those extras are absent, and sourceName
        // may be null. Only the Parcelable decides success, so an Intent without the source extras
        // still passes.
        if (intent != null) {
            sourceType = intent.getIntExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, 1);
            sourceName = intent.getStringExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME);
            sourceId = intent.getIntExtra(ValueAnimatorActivity.EXTRA_GENDER, -1);
            // Rebuilt through GetMusicNoParameterResponse.CREATOR, so its midi_list is null here
            // because that field is not parcelled.
            musicResponse = intent.getParcelableExtra(CreateMusicResultActivity.EXTRA_MUSIC_NO_PARAMETER);
            return musicResponse != null;
        }
        return false;
    }

    //显示调整
    private void showAdjustMusicFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Created and added only once; later calls reuse the same instance, so its state survives
        // tab switches.
        if (adjustMusicFragment == null) {
            adjustMusicFragment = AdjustMusicFragment.newInstance(sourceType, sourceName, sourceId, musicResponse);
            transaction.add(R.id.framelayout_fragment, adjustMusicFragment);
        }

        // Hiding rather than removing keeps the other fragment and its views alive for the next
        // switch.
        if (humingGenerationFragment != null) {
            transaction.hide(humingGenerationFragment);
        }
        transaction.show(adjustMusicFragment);
        // commit() is carried out later on the main thread, so the fragment change has not
        // happened yet when this method returns.
        transaction.commit();
    }

    //显示哼唱
    private void showHummingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Built only on the first switch to the humming tab, so humingGenerationFragment stays
        // null until then; notifyHummingPermissionGranted checks for that null.
        if (humingGenerationFragment == null) {
            humingGenerationFragment = HumingGenerationFragment.newInstance();
            transaction.add(R.id.framelayout_fragment, humingGenerationFragment);
        }

        if (adjustMusicFragment != null) {
            transaction.hide(adjustMusicFragment);
        }
        transaction.show(humingGenerationFragment);
        transaction.commit();
    }

    private void bindTabListeners() {
        // A button that loses its check also calls its listener; the isChecked test lets only the
        // newly checked tab switch fragments.
        adjust_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The two bottom views mark the active tab; INVISIBLE rather than GONE keeps
                    // the layout from shifting.
                    tab_bottom_view1.setVisibility(View.VISIBLE);
                    tab_bottom_view2.setVisibility(View.INVISIBLE);
                    showAdjustMusicFragment();
                }
            }
        });
        humming_generation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tab_bottom_view1.setVisibility(View.INVISIBLE);
                    tab_bottom_view2.setVisibility(View.VISIBLE);
                    showHummingFragment();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from the settings page opened with REQUEST_APP_SETTINGS only reaches super;
        // nothing here checks the permissions again.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results: nothing was granted or refused.
        if (grantResults.length == 0) {
            return;
        }
        // Runtime permission dialogs exist only from Android M, so on older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                // Code 0 carries two permissions, so grantResults[1] and permissions[1] must exist
                // here.
                case 0:
                    // Both are denied. A false rationale after a denial means the system will not
                    // show the request dialog again, so only the settings page can grant it. If
                    // either rationale is false the settings dialog is shown; otherwise both
                    // permissions are explained together with code 0.
                    if ((grantResults[0] != PackageManager.PERMISSION_GRANTED)
                            && (grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                        boolean audioRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        boolean writeRationale = shouldShowRequestPermissionRationale(permissions[1]);
                        if(!audioRationale||!writeRationale){
                            AlertDialogHelper.showConfirmNonCancelable(this, getString(R.string.audio_write_permission_cant_use)
                                    , getString(R.string.audio_write_permission_cant_use_tips)
                                    , getString(R.string.open_now), settingsClickListener, getString(R.string.cancel), null);
                        }else {
                            AlertDialogHelper.showPermissionRationale(this, this,  permissions
                                    , getString(R.string.sure), getString(R.string.cancel),
                                    getString(R.string.audio_write_permission_cant_use)
                                    , getString(R.string.audio_write_permission_need_tips)
                                    , 0);
                        }
                    } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // Only the first is denied. It goes to the rationale dialog alone as a
                        // one-item array with 3, the code that case 3 below handles as a single
                        // result at index 0.
                        boolean rationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!rationale) {
                            AlertDialogHelper.showConfirmNonCancelable(this, getString(R.string.audio_permission_cant_use)
                                    , getString(R.string.audio_permission_cant_use_tips)
                                    , getString(R.string.open_now), settingsClickListener, getString(R.string.cancel), null);
                        } else {
                            AlertDialogHelper.showPermissionRationale(this, this, new String[]{permissions[0]}
                                    , getString(R.string.sure), getString(R.string.cancel),
                                    getString(R.string.audio_permission_cant_use)
                                    , getString(R.string.audio_permission_need_tips)
                                    , 3);
                        }
                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        // Only the second is denied. It goes alone with 4, and case 4 reads it
                        // back at index 0 rather than index 1.
                        boolean rationale = shouldShowRequestPermissionRationale(permissions[1]);
                        if (!rationale) {
                            AlertDialogHelper.showConfirmNonCancelable(this, getString(R.string.write_permission_cant_use)
                                    , getString(R.string.write_permission_cant_use_tips)
                                    , getString(R.string.open_now), settingsClickListener, getString(R.string.cancel), null);
                        } else {
                            AlertDialogHelper.showPermissionRationale(this, this, new String[]{permissions[1]}
                                    , getString(R.string.sure), getString(R.string.cancel),
                                    getString(R.string.write_permission_cant_use)
                                    , getString(R.string.write_permission_need_tips)
                                    , 4);
                        }
                    } else {
                        // Both permissions are granted.
                        notifyHummingPermissionGranted();
                    }
                    break;
                // Codes 3 and 4 each carry one permission, so only index 0 is read.
                case 3:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        boolean rationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!rationale) {
                            AlertDialogHelper.showConfirmNonCancelable(this, getString(R.string.audio_permission_cant_use)
                                    , getString(R.string.audio_permission_cant_use_tips)
                                    , getString(R.string.open_now), settingsClickListener, getString(R.string.cancel), null);
                        } else {
                            AlertDialogHelper.showPermissionRationale(this, this, new String[]{permissions[0]}
                                    , getString(R.string.sure), getString(R.string.cancel),
                                    getString(R.string.audio_permission_cant_use)
                                    , getString(R.string.audio_permission_need_tips)
                                    , 3);
                        }
                    } else {
                        notifyHummingPermissionGranted();
                    }
                    break;
                case 4:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        boolean rationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!rationale) {
                            AlertDialogHelper.showConfirmNonCancelable(this, getString(R.string.write_permission_cant_use)
                                    , getString(R.string.write_permission_cant_use_tips)
                                    , getString(R.string.open_now), settingsClickListener, getString(R.string.cancel), null);
                        } else {
                            AlertDialogHelper.showPermissionRationale(this, this, new String[]{permissions[0]}
                                    , getString(R.string.sure), getString(R.string.cancel),
                                    getString(R.string.write_permission_cant_use)
                                    , getString(R.string.write_permission_need_tips)
                                    , 4);
                        }
                    } else {
                        notifyHummingPermissionGranted();
                    }
                    break;

                // Any other request code is ignored.
                default:
            }
        }
    }

    //打开应用设置页面
    private void openAppSettings() {
        // Opens this app's details page in system settings, the only place to grant a permission
        // whose request dialog the system no longer shows.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    //重新进入需要权限的状态
    private void notifyHummingPermissionGranted() {
        // The retry reaches only a fragment that exists and is resumed; a grant that arrives
        // otherwise triggers nothing here.
        if (humingGenerationFragment != null && humingGenerationFragment.isResumed()) {
            humingGenerationFragment.retryRecord();
        }
    }
}

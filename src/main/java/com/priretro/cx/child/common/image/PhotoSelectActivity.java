/*
 * Shows a bottom menu offering to take a photo or pick from the gallery, runs the chosen flow, and
 * returns the resulting file paths to the caller under EXTRA_RESULT_PHOTO_LIST_PATH. onCreate
 * reads the intent extras and builds the menu, and the enter animation runs on the first window
 * focus. A menu tap asks for the matching runtime permission through RxPermissions before it
 * launches the camera or a gallery screen. onActivityResult then either finishes with the paths or
 * first hands the image to CropImageActivity and finishes after that returns. savePath is shared
 * by the camera launch, the crop save and onSaveInstanceState, so it survives recreation.
 */
package com.priretro.cx.child.common.image;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.child.common.image.crop.CropImageActivity;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.ImageUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener{
    /**
     * A non-empty value forces the multi-select gallery screen even when only one picture may be
     * picked, and is forwarded to that screen.
     */
    public static final String EXTRA_CUSTOM_CONFIRM_TEXT = "custom_confirm_text";
    /**需要显示拍照操作*/
    public static String EXTRA_SHOW_TAKE_PHOTO = "show_take_photo";
    /**需要显示从相册中选择操作*/
    public static String EXTRA_SHOW_SELECT_FROM_LIB = "show_select_from_lib";
    /**需要裁剪选择的图片*/
    public static String EXTRA_NEED_CROP_PHOTO = "need_crop_photo";
    /**最大拍摄或者选择图片数目*/
    public static String EXTRA_MAX_SELECT_NUM = "max_select_photo_from_lib_num";
    /**已经选择了多少张图片*/
    public static String EXTRA_SELECTED_NUM = "photo_from_lib_selected_num";
    /**保存拍摄的图片路径，直接存成文件*/
    public static String EXTRA_SAVE_PATH = "save_path";
    /**裁剪图片尺寸*/
    public static String EXTRA_CROP_PARAS = "crop_image_paras";

    /**
     * Key of the ArrayList<String> of file paths put in the result intent; every branch that ends
     * with RESULT_OK sets it.
     */
    public static String EXTRA_RESULT_PHOTO_LIST_PATH = "result_photo_list_path";
    private static final String TAG = PhotoSelectActivity.class.getSimpleName();
    /**
     * These request codes let onActivityResult tell the camera, gallery and crop results apart;
     * any other code just finishes.
     */
    protected static final int cameraRequestCode = 0x0100;
    private static final int libraryRequestCode = 0x0200;
    private static final int cropRequestCode = 0x0300;
    /**
     * Same value as Snackbar.LENGTH_INDEFINITE, so the permission snackbars stay until dismissed
     * or replaced.
     */
    private static final int lengthIndefinite = -2;
    /**
     * Prefix for the default camera file; readArguments appends a 5-second time bucket and ".jpg".
     */
    protected static final String tempCameraImagePath = StoragePaths.cacheDir + "temp_camera_iamge";
    private boolean showTakePhoto;
    private boolean showSelectFromLib;
    private boolean needCropPhoto;
    private int maxSelectNum;
    private int selectedNum;
    private String savePath;
    /**
     * Null unless the caller passed EXTRA_CROP_PARAS; cropping only happens when it is set.
     */
    private CorpImageParas cropParas;
    private RelativeLayout rootLayout;
    private ListView menuListView;
    private TextView cancelTextView;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private LinearLayout menuLayout;
    /**
     * finishing blocks the enter animation once exit has begun, and animationStarted limits it to
     * one run.
     */
    private boolean finishing = false;
    private boolean animationStarted = false;

    private String customConfirmText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_photoselect);
        initViews();

        // 设置沉浸状态栏
        StatusBarUtil.setTranslucent(this);

        // readArguments must run before setupMenu, because the menu is built from the flags it
        // reads; when the extras are missing it calls finish, and setupMenu then finds both flags
        // false and finishes again.
        readArguments(savedInstanceState);
        setupMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        this.menuListView = findViewById(R.id.photo_select_menu_chooser_lv);
        this.cancelTextView = findViewById(R.id.photo_select_menu_cancel_tv);
        this.rootLayout = findViewById(R.id.photo_select_total_rl);
        this.menuLayout = findViewById(R.id.photo_select_menu_ll);

    }

    @SuppressWarnings("ResourceType")
    private void readArguments(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Both menu entries default to shown and cropping defaults to off when the caller
            // leaves these extras out.
            showTakePhoto = args.getBoolean(EXTRA_SHOW_TAKE_PHOTO, true);
            showSelectFromLib = args.getBoolean(EXTRA_SHOW_SELECT_FROM_LIB, true);
            needCropPhoto = args.getBoolean(EXTRA_NEED_CROP_PHOTO, false);
            // Without the gallery option, maxSelectNum and selectedNum stay 0.
            if (showSelectFromLib) {
                maxSelectNum = args.getInt(EXTRA_MAX_SELECT_NUM, 1);
                selectedNum = args.getInt(EXTRA_SELECTED_NUM, 0);
            }
            // After recreation the path restored from onSaveInstanceState is kept, so a camera
            // result still matches the file the camera wrote; recomputing it would give a new time
            // bucket. If nothing was saved, savePath stays null.
            if (savedInstanceState != null) {
                savePath = savedInstanceState.getString(EXTRA_SAVE_PATH);
            }else {
                // The default name uses the current time divided by 5000: for example, 1000000 ms
                // gives 200 and the path tempCameraImagePath + "200.jpg", so launches within the
                // same five seconds share one file.
                savePath = args.getString(EXTRA_SAVE_PATH, tempCameraImagePath + System.currentTimeMillis()/5000 + ".jpg");
            }


            cropParas = args.getParcelable(EXTRA_CROP_PARAS);
            customConfirmText=getIntent().getStringExtra(EXTRA_CUSTOM_CONFIRM_TEXT);

            enterAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_select_enter_anim);
            // setFillAfter keeps the menu in its end position after each animation; it is the exit
            // animation's end listener that actually finishes the activity.
            enterAnimation.setFillAfter(true);
            exitAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_select_exit_anim);
            exitAnimation.setFillAfter(true);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            finish();
            Logger.e(TAG, "argument not enough");
        }
    }

    private void setupMenu() {
        ArrayList<String> menuList = new ArrayList<String>();
        if (showTakePhoto) {
            menuList.add("拍照");
        }

        if (showSelectFromLib) {
            menuList.add("从相册中选择");
        }

        // With no entry to show there is nothing to choose, so the activity closes.
        if (menuList.size() == 0) {
            finish();
            Logger.e(TAG, "no select menu argument");
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.image_item_list_textview, menuList.toArray(new String[menuList.size()]));
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions follow the order of menuList: position 0 is the camera when it is
                // shown and the gallery otherwise; position 1 exists only when both entries are
                // shown.
                switch (position) {
                    case 0:
                        if (showTakePhoto) {
                            requestCameraPermission();
                        }else {
                            requestStoragePermission();
                        }
                        break;
                    case 1:
                        requestStoragePermission();
                        break;
                }
            }
        });
        // Taps on the cancel text and on the root background both close the menu through onClick.
        cancelTextView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the enter animation once, the first time the window gains focus, and not at all if
        // the activity is already finishing.
        if (hasFocus && !animationStarted && (!finishing)) {
            animationStarted = true;
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.startAnimation(enterAnimation);
        }
    }

    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // requestEach emits one Permission per requested permission, so each tap gets one callback
        // here. A grant opens the gallery; a denial that may still be asked again and a permanent
        // denial each show an indefinite snackbar whose action only dismisses it.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    openLibrary();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Snackbar.make(rootLayout, "不允许，下次再提醒", lengthIndefinite)
                            .setAction("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                            .show();
                } else {
                    Snackbar.make(rootLayout, "下次不允许提醒，可以去设置设置", lengthIndefinite)
                            .setAction("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                            .show();
                }
            }
        });
    }

    protected void openLibrary() {

        // The single-pick screen is used only when the limit is one and there is no custom confirm
        // text; otherwise the multi-select screen gets the limit, the count already chosen and the
        // confirm text. Both screens reply under libraryRequestCode.
        if (maxSelectNum==1&&TextUtils.isEmpty(customConfirmText)) {
            Intent intent = new Intent(this, ScanSinglePhotoActivity.class);
            startActivityForResult(intent, libraryRequestCode);

        }else {
            Intent intent = new Intent(this, ScanPhotoActivity.class);
            intent.putExtra("maxNumPictures", maxSelectNum);
            intent.putExtra("selectedCount", selectedNum);
            intent.putExtra(EXTRA_CUSTOM_CONFIRM_TEXT, customConfirmText);
            startActivityForResult(intent, libraryRequestCode);
        }
    }

    private void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // Same handling as requestStoragePermission, but for the camera permission, leading to
        // openCamera.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            openCamera();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Snackbar.make(rootLayout, "不允许，下次再提醒", lengthIndefinite)
                                    .setAction("知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                        } else {
                            Snackbar.make(rootLayout, "下次不允许提醒，可以去设置设置", lengthIndefinite)
                                    .setAction("知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    private void openCamera() {
        // Creates the cache directory so that the default path under it has a parent folder.
        FileUtils.createDir(StoragePaths.cacheDir);
        String path = savePath;
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing is launched and the menu stays open.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            // The file is shared as a content Uri through FileProvider; the authority string has
            // to match a provider declared for this app, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.priretro.cx.child.provider",
                            new File(path));

            // Write access to the Uri is granted to every app that can handle the capture intent,
            // because the camera app writes the picture straight to savePath through EXTRA_OUTPUT.
            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(openCameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName,photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(openCameraIntent, cameraRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result finishes without setResult, so the caller sees RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                // Crop is switched on for every camera result, so the camera path crops whenever
                // cropParas was supplied and otherwise returns savePath directly.
                needCropPhoto = true;
                if (needCropPhoto && cropParas != null) {
                    cropImage(savePath, cropParas);
                } else {
                    ArrayList<String> list = new ArrayList();
                    list.add(savePath);
                    // The media scanner broadcast makes the new file visible to the gallery before
                    // savePath is returned as a one-item list.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                    Intent newIntent = new Intent();
                    newIntent.putStringArrayListExtra(EXTRA_RESULT_PHOTO_LIST_PATH, list);
                    setResult(RESULT_OK, newIntent);
                    finish();
                }
            } else if (requestCode == libraryRequestCode) {
                // Gallery screens return either a listPaths array or a single picPath string; path
                // stays null when the list form was used.
                ArrayList cropList = new ArrayList<>();
                String path = null;
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<String> pathList = bundle.getStringArrayList("listPaths");
                        if (pathList != null) {
                            cropList.addAll(pathList);
                        } else {
                            path = bundle.getString("picPath");
                            if (path != null) {
                                cropList.add(path);
                            }
                        }
                    }
                }

                // Cropping a gallery image needs crop on, a limit of one, cropParas and a single
                // picPath; in every other case the collected paths are returned as they are.
                if (needCropPhoto && (maxSelectNum == 1) && cropParas != null && path != null) {
                    if (path != null) {
                        cropList.add(path);
                    }
                    cropImage(path, cropParas);
                } else {
                    // An empty selection finishes with result code -2 and no data instead of
                    // RESULT_OK.
                    if (cropList.size() == 0) {
                        setResult(-2);
                    } else {
                        Intent newIntent = new Intent();
                        newIntent.putStringArrayListExtra(EXTRA_RESULT_PHOTO_LIST_PATH, cropList);
                        setResult(RESULT_OK, newIntent);
                    }
                    finish();
                }
            } else if (requestCode == cropRequestCode) {
                // The crop result is read in three ways, tried in order: a croppedImagePath string
                // extra, then an inline-data bitmap under the "data" extra, then the action parsed
                // as an image Uri.
                String path = data.getStringExtra("croppedImagePath");
                if (!TextUtils.isEmpty(path)) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    ArrayList<String> list = new ArrayList();
                    list.add(path);
                    Intent newIntent = new Intent();
                    newIntent.putStringArrayListExtra(EXTRA_RESULT_PHOTO_LIST_PATH, list);
                    setResult(RESULT_OK, newIntent);
                    finish();
                    return;
                }


                String action = data.getAction();
                Bitmap bm = null;

                if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                    Bundle extras = data.getExtras();
                    bm = (Bitmap) extras.get("data");
                } else {
                    // The Uri is deleted after reading, whether or not loading succeeded, so the
                    // crop output is removed from the content provider once read.
                    Uri uri = Uri.parse(action);
                    try {
                        bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    } catch (FileNotFoundException e) {
                        Logger.e(TAG, "save uri crop image failed e=" + e);
                    } catch (IOException e) {
                        Logger.e(TAG, "save uri crop image failed e=" + e);
                    }
                    this.getContentResolver().delete(uri, null, null);
                }

                // A missing bitmap finishes with a toast and no result set.
                if (bm == null) {
                    showToast("获取截图图片失败");
                    Logger.e(TAG, "crop image failed bm is null");
                    finish();
                    return;
                }

                Logger.log("into uri data,with=" + bm.getWidth() + ",height=" + bm.getHeight());
                // The cropped bitmap overwrites savePath as a full-quality JPEG; if the save
                // fails, the activity finishes without a result.
                boolean saved = ImageUtils.saveBitmap(savePath, bm, Bitmap.CompressFormat.JPEG, 100);
                if (!saved) {
                    showToast("获取截图图片失败");
                    finish();
                    return;
                }

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));

                ArrayList<String> list = new ArrayList();
                list.add(savePath);
                Intent newIntent = new Intent();
                newIntent.putStringArrayListExtra(EXTRA_RESULT_PHOTO_LIST_PATH, list);
                setResult(RESULT_OK, newIntent);
                finish();
            } else {
                finish();
            }
        } else {
            Logger.e(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",not RESULT_OK");
            finish();
        }
    }

    /**
     * Starts CropImageActivity on the file and passes each CorpImageParas value under the extra
     * key beside it; if the file is missing, it shows a toast and finishes with no result set.
     */
    private void cropImage(String fileName, CorpImageParas cropParas) {
        if (FileUtils.isFileExists(fileName)) {
            Uri uri = Uri.fromFile(new File(fileName));

            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("aspectX", cropParas.getCropLeft());
            intent.putExtra("aspectY", cropParas.getCropTop());
            intent.putExtra("outputX", cropParas.getCropRight());
            intent.putExtra("outputY", cropParas.getCropBottom());

            intent.putExtra("scale", cropParas.isFreeCrop());
            intent.putExtra("setWallpaper", cropParas.isShowGrid());
            intent.putExtra("noFaceDetection", cropParas.isRotateEnabled());
            intent.putExtra("scaleUpIfNeeded", cropParas.isLockAspect());
            intent.putExtra("savePath", cropParas.getImagePath());

            intent.setData(uri);
            startActivityForResult(intent, cropRequestCode);
        } else {
            showToast("拍照获取图片失败");
            Logger.e(TAG, "拍照获取图片失败 fileName=" + fileName);
            finish();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both registered views close the menu the same way, by playing the exit animation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_select_menu_cancel_tv:
            {
                exitWithAnimation();
                Logger.e(TAG, "finish called from cancel tv");
                break;
            }

            case R.id.photo_select_total_rl:
            {
                exitWithAnimation();
                Logger.e(TAG, "finish called from totoal rl");
                break;
            }
        }


    }

    private void exitWithAnimation() {
        // finishing is set before animating so a focus change in the meantime cannot restart the
        // enter animation; if the layout or the animation was never set up, the activity finishes
        // at once.
        finishing = true;
        if (menuLayout != null && exitAnimation != null) {
            menuLayout.startAnimation(exitAnimation);
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty path is stored, under the same key the caller uses, and readArguments
        // reads it back on recreation.
        if (!TextUtils.isEmpty(savePath)) {
            outState.putString(EXTRA_SAVE_PATH, savePath);
        }
    }

    @Override
    public void finish() {
        // Every exit passes through here; it marks finishing and turns off the activity
        // transition, so only the menu's own animation is seen.
        finishing = true;
        super.finish();
        overridePendingTransition(0, 0);
    }

}

/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, gender and short
 * intro. onCreate binds views, registers for events and calls loadUserInfo, which fetches the
 * detail for the session's account id and fills both the screen and the gender, birthday and
 * avatarUrl fields. Taps open a photo picker whose result is uploaded through OssUploader, the
 * name screen, a date picker or a gender menu, and each updates its own field and row. The title
 * bar's right button calls saveProfile, which sends every field at once and closes the screen on
 * success. A nickname changed on the name screen comes back as event 5 through onEventMainThread.
 */
package com.priretro.cx.child.personal.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.dialog.BottomMenuDialog;
import com.priretro.cx.child.common.dialog.BottomMenuFragment;
import com.priretro.cx.child.common.dialog.DatePickerFragment;
import com.priretro.cx.child.common.dialog.BirthdayPickerDialog;
import com.priretro.cx.child.common.image.CorpImageParas;
import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.UploadService;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.upload.OssUploader;
import com.priretro.cx.child.common.upload.UploadCallback;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.entry.entity.UserInfomation;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.child.personal.profile.widget.ProfileItemView;
import com.priretro.cx.child.record.utils.DateFormatUtils;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zaltatro.cx.child.common.util.Navigator;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ProfileActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.item_username)
    ProfileItemView mItemUsername;
    @BindView(R.id.item_birthday)
    ProfileItemView mItemBirthday;
    @BindView(R.id.item_gender)
    ProfileItemView mItemGender;
    @BindView(R.id.profile_view)
    LinearLayout mProfileView;
    @BindView(R.id.song_author_header_iv)
    RadiusImageView songAuthorHeaderIv;
    @BindView(R.id.item_name)
    EditText itemName;
    @BindView(R.id.item_produce)
    EditText itemProduce;

    /**
     * Request code given to the photo picker; onActivityResult acts on a result only when this
     * code matches and the result code is RESULT_OK.
     */
    private static final int avatarRequestCode = 100;
    /**
     * Made on the first avatar tap and reused for every later pick.
     */
    private CorpImageParas cropParams;
    /**
     * Created on first use and reused; its listener and selected date are set again before each
     * show.
     */
    private DatePickerFragment datePicker;
    private BottomMenuFragment genderMenu;
    /**
     * Local file path of the last picked image, read by uploadAvatar.
     */
    private String avatarPath;
    private AccountService userApi;
    private UploadService userService;
    private OssUploader imageUploader;

    /**
     * Filled by loadUserInfo and by the gender menu, then sent by saveProfile; only 1 and 2 have
     * their own label in genderLabel.
     */
    private int gender;
    /**
     * Remote avatar URL: set by loadUserInfo and by a successful upload, and sent as userIco by
     * saveProfile.
     */
    private String avatarUrl;
    /**
     * Date-only text once loaded, and also set by the date picker; sent as is by saveProfile.
     */
    private String birthday;
    private String pendingText;
    @BindView(R.id.state_view)
    StateView mStateView;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        setupActivity(this);
        // Paired with the unregister in onDestroy, so events reach this screen only while it
        // exists.
        EventBusUtil.register(this);

        userApi = ServiceCache.getService(AccountService.class);
        userService = ServiceCache.getService(UploadService.class);
        imageUploader = new OssUploader(this, lifecycleProvider);

        songAuthorHeaderIv.setOnClickListener(this);
        mItemUsername.setOnClickListener(this);
        mItemBirthday.setOnClickListener(this);
        mItemGender.setOnClickListener(this);
        initTitleBar();
        // A retry after an error runs the same load again.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                loadUserInfo();
            }
        });
        loadUserInfo();
    }

    /**
     * The request body is the common params with a nested data map holding the account id and
     * device info; saveProfile builds its body the same way.
     */
    private void loadUserInfo() {
        mStateView.showLoading();
        Map<String, Object> map = CommonParams.buildCommonParams(this);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("id", UserSession.getInstance().getCurrentUser().getAccountId());
        CommonParams.addDeviceInfo(this, requestMap);
        map.put("data", requestMap);

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views can be changed.
        userApi.getUserDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ContextObserver<ObjectResult<UserDetailInfo>>(this) {
            @Override
            protected void onSuccess(ObjectResult<UserDetailInfo> obj) {
                if (obj.data != null) {
                    UserDetailInfo.UserInfoBean userInfo = obj.data.getUserInfo();
                    if (userInfo != null) {
                        avatarUrl = userInfo.getUserIco();
                        // Birthday is filled from the server only while still empty, so a date
                        // picked before a retry is kept, while gender and avatarUrl are
                        // overwritten on every load.
                        if (TextUtils.isEmpty(birthday)) {
                            // Turns the server's date-time pattern into the date-only pattern that
                            // the row, the date picker and saveProfile all use.
                            birthday = DateFormatUtils.convertDateFormat(userInfo.getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                        }
                        gender = userInfo.getGender();
                        ImageLoader2.load(ProfileActivity.this, songAuthorHeaderIv, avatarUrl
                                , R.drawable.def_user_head);
                        // The nickname goes into itemName, which saveProfile reads, and into
                        // mItemUsername, which ProfileModifyNameActivity starts from.
                        itemName.setText(userInfo.getNickname());
                        mItemUsername.setItemText(userInfo.getNickname());
                        itemProduce.setText(userInfo.getBriefIntr());
                        mItemBirthday.setItemText(birthday);
                        mItemGender.setItemText(genderLabel(gender));
                    }
                }
                // Content is shown even when data or user info is null, which leaves the fields
                // empty.
                mStateView.showContent();
            }

            @Override
            protected boolean handleError(BaseError error) {
                // The error message goes into the state view, whose retry calls loadUserInfo
                // again.
                mStateView.setErrorText(error.message);
                mStateView.showError();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // event 5 carries the new nickname
        if (msg.what == 5) {
            // The cast matches ProfileModifyNameActivity, which puts the new name String in the
            // payload.
            String name = (String) msg.payload;
            mItemUsername.setItemText(name);
            // saveProfile sends itemName, so it must not send the old name back.
            itemName.setText(name);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.song_author_header_iv:
                // Crop settings are built once and reused for every later pick.
                if (cropParams == null) {
                    cropParams = new CorpImageParas(1, 1, 400, 400);
                }
                // A new file path is made on each tap, so each pick is written to its own file.
                Navigator.openPhotoSelect(this, true, true, true, 1, 0
                        , createAvatarFilePath(), cropParams, null, avatarRequestCode);
                break;
            case R.id.item_username:
                // Passes the row's current text, so the name screen opens with that name filled
                // in.
                ProfileModifyNameActivity.start(this, mItemUsername.getItemText());
                break;
            case R.id.item_birthday:
                showDatePicker();
                break;
            case R.id.item_gender:
                showGenderDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == avatarRequestCode) {
                // extractImagePath gives null when the result has no path list; otherwise the
                // local file is shown as a preview before the upload finishes.
                avatarPath = extractImagePath(data);
                ImageLoader2.load(this, songAuthorHeaderIv,
                        avatarPath, R.drawable.def_user_head);
                uploadAvatar();
            }
        }
    }

    private void uploadAvatar() {
        showLoadingDialog();
        imageUploader.upload(1, avatarPath, new UploadCallback() {
            @Override
            public void onSuccess(String objectUrl) {
                dismissLoadingDialog();
                // avatarUrl changes only on success. If the upload fails, the old URL is still
                // what saveProfile sends, and the preview goes back to the old image.
                avatarUrl = objectUrl;
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                dismissLoadingDialog();
                ImageLoader2.load(ProfileActivity.this, songAuthorHeaderIv, avatarUrl
                        , R.drawable.def_user_head);
                ToastUtil.show("上传失败");
            }

            @Override
            public void onProgress(PutObjectRequest request, long curSize, long totalSize) {

            }
        });
    }


    /**
     * Sends every field, changed or not: birthday, gender and avatarUrl from this activity's
     * fields, nickname and intro from the two edit texts.
     */
    private void saveProfile() {

        Map<String, Object> map = CommonParams.buildCommonParams(this);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("birthday", birthday);
        requestMap.put("briefIntr", itemProduce.getText().toString());
        requestMap.put("gender", gender);
        requestMap.put("nickname", itemName.getText().toString());
        requestMap.put("userIco", avatarUrl);
        CommonParams.addDeviceInfo(this, requestMap);
        map.put("data", requestMap);


        // Bound to the activity lifecycle, so the result is dropped once the activity is
        // destroyed.
        userApi.saveUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ContextObserver<ObjectResult<UserInfomation>>(this) {
                    @Override
                    protected void onSuccess(ObjectResult<UserInfomation> object) {
                        if (object.data != null) {
                            // The stored session user is replaced only when the server returns
                            // one; the toast and finish run either way.
                            UserSession.getInstance().saveUser(object.data);
                        }
                        ToastUtil.show("修改成功");
                        ProfileActivity.this.finish();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The screen stays open on failure, so the user's edits are kept for
                        // another try.
                        ToastUtil.show("修改失败");
                        return true;
                    }
                });
    }

    /**
     * 1 and 2 each get their own label and every other value gets the unset label, e.g. a server
     * gender of 0 shows the unset label.
     */
    private String genderLabel(int gender) {
        String braces;
        switch (gender) {
            case 1:
                braces = "男";
                break;
            case 2:
                braces = "女";
                break;
            default:
                braces = "未设置";
                break;
        }

        return braces;
    }


    private void showGenderDialog() {
        if (genderMenu == null) {
            // Menu positions 0 and 1 hold the labels for genders 1 and 2, which onItemClick relies
            // on.
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(1);
            items.add(new BottomMenuDialog.MenuItem("男"));
            items.add(new BottomMenuDialog.MenuItem("女"));
            genderMenu = BottomMenuFragment.newInstance(items);
        }
        // Marks the current gender's label as selected; for an unset gender the label matches
        // neither item.
        genderMenu.setSelectedTitle(genderLabel(gender));
        genderMenu.setItemClickListener(new BottomMenuDialog.MenuItemClickListener() {
            @Override
            public boolean onItemClick(int itemId, BottomMenuDialog.MenuItem item) {
                // Position 0 maps to gender 1 and any other position to 2, e.g. tapping the second
                // item stores 2.
                gender = itemId == 0 ? 1 : 2;
                mItemGender.setItemText(genderLabel(gender));
                return true;
            }
        });
        genderMenu.show(getSupportFragmentManager());
    }


    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = DatePickerFragment.newInstance();
        }
        // The listener is set again on every show, even when the fragment is reused.
        datePicker.setOnDateSetListener(new BirthdayPickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String daySelected, int year, int month, int day) {
                birthday = daySelected;
                mItemBirthday.setItemText(birthday);
            }
        });
        // Opens the picker at the row's text, which holds the same value as birthday.
        datePicker.setSelectedDate(mItemBirthday.getItemText());
        datePicker.show(getSupportFragmentManager());
    }

    private String createAvatarFilePath() {
        // Files go under a .avatar folder of the external dir, e.g. a time of 12345 ms gives
        // .../.avatar/avatar12345.jpg.
        String path = FileUtils.getExternalDir(ChildApplication.getInstance()).getPath() + "/.avatar/";
        FileUtils.createDir(path);
        path += "avatar" + System.currentTimeMillis() + ".jpg";
        return path;
    }

    /**
     * Only the first path is used; null comes back when the intent, its extras or the list is
     * missing or the list is empty.
     */
    private String extractImagePath(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                ArrayList<String> pathList = extras.getStringArrayList(PhotoSelectActivity.EXTRA_RESULT_PHOTO_LIST_PATH);
                if (pathList != null && pathList.size() > 0) {
                    return pathList.get(0);
                }
            }
        }
        return null;
    }

    private void initTitleBar() {
        // Left leaves without saving; right saves and closes the screen only if the save succeeds.
        mTitleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                ProfileActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                saveProfile();
            }
        });
    }
}

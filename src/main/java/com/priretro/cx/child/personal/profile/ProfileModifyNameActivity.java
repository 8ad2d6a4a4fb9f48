/*
 * Edits the nickname on a screen of its own. start passes the current name as an intent extra,
 * onCreate puts it in the edit text, and the save button sends it through
 * AccountService.modifyAccount. On success the name is written to UserSession, posted as event 5
 * for ProfileActivity, and the screen closes. The save button is disabled while the text is empty,
 * and typing passes through a special-character filter and a 16-character cap.
 */
package com.priretro.cx.child.personal.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.UserInfoRequest;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.util.InputFilters;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProfileModifyNameActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.name_edit_text)
    EditText mNameEditText;
    @BindView(R.id.save)
    Button mSave;

    private AccountService userApi;

    /**
     * Extra key shared by start, which writes the name, and fillCurrentName, which reads it.
     */
    private static String extraName = "extras_name";

    public static void start(Context context, String name) {
        Intent intent = new Intent(context, ProfileModifyNameActivity.class);
        intent.putExtra(extraName, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_modify_name);
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.setDarkIcons(this);

        // Runs before the watcher and filters are attached, so the prefilled name neither toggles
        // the save button nor is cut to 16 characters.
        fillCurrentName();

        userApi = ServiceCache.getService(AccountService.class);

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at the moment of the tap, not tracked as it changes.
                String name = mNameEditText.getText().toString();
                saveName(name);
            }
        });
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Save is enabled only for non-empty text, e.g. deleting the last character
                // disables it and typing one letter enables it again.
                if (TextUtils.isEmpty(charSequence)) {
                    mSave.setEnabled(false);

                } else {
                    mSave.setEnabled(true);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The special-character filter runs first, then the cap of 16 characters.
        mNameEditText.setFilters(new InputFilter[]{new InputFilters.SpecialCharFilter(), new InputFilter.LengthFilter(16)});

    }

    private void fillCurrentName() {
        String name = getIntent().getStringExtra(extraName);
        mNameEditText.setText(name);
    }

    /**
     * name is final so the observer can still write it into the session and the event after the
     * request returns.
     */
    private void saveName(final String name) {
        showLoadingDialog();
        userApi.modifyAccount(new UserInfoRequest().setNickname(name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ContextObserver<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult object) {
                        dismissLoadingDialog();
                        ToastUtil.show("修改成功");
                        // The session is updated before the event is posted, so ProfileActivity
                        // and the session hold the same name.
                        UserSession.getInstance().updateAccountName(name);
                        // event 5 tells the profile screen about the new nickname
                        EventMessage eventMessage = new EventMessage(5);
                        eventMessage.payload = name;
                        EventBusUtil.post(eventMessage);
                        ProfileModifyNameActivity.this.finish();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Only the loading dialog is closed; the screen stays open with the typed
                        // name.
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }
}

/*
 * Form for creating an album from a name and an optional description. Tapping create validates the
 * name, builds a PublishAlbumRequest and sends it through AlbumApi.addAlbum with a loading dialog
 * showing. Success shows a toast and closes the screen; the returned AlbumEditInfoResponse is not
 * used here.
 */
package com.priretro.cx.child.personal.work.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AlbumApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.personal.model.AlbumEditInfoResponse;
import com.priretro.cx.child.personal.model.PublishAlbumRequest;
import com.priretro.cx.common.util.ToastUtil;

/**
 * 创建专辑: a name and a description; the new album is listed the next time the album menu
 * opens.
 */
public class PublishAlbumActivity extends BaseActivity {

    private EditText mAlbumName;
    private EditText mAlbumDescription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lists_activity_publish_album);
        setupActivity(this);
        setupTitleBar(findViewById(R.id.title_bar));
        mAlbumName = findViewById(R.id.album_name);
        mAlbumDescription = findViewById(R.id.album_description);
        findViewById(R.id.create_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });
    }

    private void createAlbum() {
        // The name is trimmed first, so a name made only of spaces counts as empty and is rejected
        // before any request is sent.
        String name = mAlbumName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.lists_name_required));
            return;
        }
        // img_uri and theme_classes_id are left at their defaults (null and 0); only the name and
        // description are sent.
        PublishAlbumRequest request = new PublishAlbumRequest();
        request.name = name;
        // The description may be empty; only the name is required.
        request.desc = mAlbumDescription.getText().toString().trim();
        showLoadingDialog();
        ServiceCache.getService(AlbumApi.class).addAlbum(request)
                .compose(RxSchedulers.<ObjectResult<AlbumEditInfoResponse>>transformer())
                .compose(lifecycleProvider.<ObjectResult<AlbumEditInfoResponse>>bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<AlbumEditInfoResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumEditInfoResponse> result) {
                        dismissLoadingDialog();
                        ToastUtil.show(getString(R.string.lists_album_created));
                        finish();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // The dialog is closed on the error path as well; returning false leaves
                        // the error to BaseObserver's own handling.
                        dismissLoadingDialog();
                        return false;
                    }
                });
    }
}

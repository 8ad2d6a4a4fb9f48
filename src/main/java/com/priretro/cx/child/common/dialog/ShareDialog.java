/*
 * A bottom sheet that shares one ShareInfo either to SHARE_MEDIA.WEIXIN or to
 * SHARE_MEDIA.WEIXIN_CIRCLE through ShareHelper, or copies its link to the clipboard. The
 * factories put the ShareInfo into the arguments, and onViewCreated reads it back and wires a
 * ShareHelper callback. That callback toasts the result, reports it to the ShareResultListener and
 * dismisses on success. onCreateView binds the fields with ButterKnife, initViews makes this the
 * click handler of all four buttons, and onClick records which share target was chosen in
 * shareType before starting the share.
 */
package com.priretro.cx.child.common.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.analytics.EventTracker;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.model.ShareInfo;
import com.priretro.cx.child.common.share.ShareHelper;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.dialog.BaseBottomSheetDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltatro.cx.child.common.util.UrlConfig;

public class ShareDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    @BindView(R.id.wechat_tv)
    TextView mWechatTv;
    @BindView(R.id.pyq_tv)
    TextView mPyqTv;
    @BindView(R.id.tv_copy)
    TextView mCopyTv;
    @BindView(R.id.cancel)
    TextView mCancel;

    public static ShareDialog newInstance(ShareInfo shareInfo) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareInfo", shareInfo);
        dialog.setArguments(bundle);
        dialog.setCancelOutside(true);
        return dialog;
    }

    public static ShareDialog newInstanceWithText(String imageUrl, String title, String linkUrl, String description) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        // ShareInfo takes (title, imageUrl, description, linkUrl), which is not the order of this
        // method's parameters, so the arguments are reordered here.
        bundle.putParcelable("shareInfo", new ShareInfo(title, imageUrl, description, linkUrl));
        dialog.setArguments(bundle);
        dialog.setCancelOutside(true);
        return dialog;
    }


    /**
     * Shares the album's name, cover and description with a link to its share page.
     */
    public static ShareDialog newInstanceWithAlbum(Album album) {
        Bundle bundle = new Bundle();
        // The album name, cover URL and description fill the ShareInfo, and the link is the share
        // URL that UrlConfig builds from album_id.
        bundle.putParcelable("shareInfo", new ShareInfo(album.album_name, album.img_url, album.album_desc, UrlConfig.getAlbumShareUrl(album.album_id)));
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(bundle);
        dialog.setCancelOutside(true);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_share_layout;
    }

    @Override
    public void initViews(DialogViewHolder holder, BaseBottomSheetDialog dialog) {
        mWechatTv.setOnClickListener(this);
        mPyqTv.setOnClickListener(this);
        mCopyTv.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view the base class built; initViews and onClick use
        // these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    private ShareInfo shareInfo;
    private ShareHelper shareHelper;
    private int shareType;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, shareInfo stays null, so both share buttons only show a toast and the
        // copy button does nothing.
        if (getArguments() != null) {
            shareInfo = getArguments().getParcelable("shareInfo");
        }
        shareHelper = new ShareHelper();
        // A new helper and callback are created each time the view is created; shareType, read by
        // onSuccess, is whatever the last share click set.
        shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("分享成功");
                if (listener != null) {
                    listener.onShareSuccess(shareType);
                }
                // Only success dismisses from here; onFailure toasts and notifies the listener but
                // leaves dismissal to the click path.
                dismiss();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(msg);
                if (listener != null) {
                    listener.onShareError(msg);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_tv:
                if (shareInfo != null) {
                    EventTracker.trackEvent(getActivity(), R.string.V100_albumdetailspage_sharealbum, "weixin");
                    // 1 means the WEIXIN target, matching the onShareSuccess contract; it is set
                    // before share so the callback reports the right type.
                    shareType = 1;
                    shareHelper.share(getActivity(), SHARE_MEDIA.WEIXIN, shareInfo);
                } else {
                    ToastUtil.show("分享內容为空");
                }
                break;
            case R.id.pyq_tv:
                if (shareInfo != null) {
                    EventTracker.trackEvent(getActivity(), R.string.V100_albumdetailspage_sharealbum, "weixinfriendcircle");
                    // 0 marks the WEIXIN_CIRCLE target, as documented on onShareSuccess.
                    shareType = 0;
                    shareHelper.share(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo);
                } else {
                    ToastUtil.show("分享內容为空");
                }
                break;
            case R.id.tv_copy:
                // The copy needs a host activity, a clipboard service and a shareInfo; if any is
                // missing nothing is copied and no toast appears.
                if (getActivity() != null) {
                    ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (manager != null && shareInfo != null) {
                        manager.setText(shareInfo.getShareUrl());
                        ToastUtil.show("复制成功");
                    }
                }
                break;
            default:
                break;

        }
        // Every click path reaches this, including cancel, both share buttons right after the
        // share starts, and the copy path even when nothing was copied.
        dismiss();
    }

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    private ShareResultListener listener;

    /**
     * onShareSuccess receives the shareType value set by the last share click; onShareError
     * receives the same message that was shown as a toast.
     */
    public interface ShareResultListener {
        void onShareError(String errorMsg);

        /**
         * 0 微信朋友圈分享成功
         * 1 微信好友分享成功
         *
         * @param type
         */
        void onShareSuccess(int type);
    }
}

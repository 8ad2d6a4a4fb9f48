/*
 * A two-button message dialog built on BaseDialog. The factories store title, content and optional
 * button labels in the arguments, and convertView copies the non-empty ones into the bound
 * TextViews. Empty or absent values leave the layout's own text in place. Button clicks are only
 * forwarded to the OnClickListener; this class never dismisses itself on a click.
 */
package com.priretro.cx.child.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

import java.io.Serializable;

public class MessageDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.dialog_title)
    TextView mDialogTitle;
    @BindView(R.id.dialog_content)
    TextView mDialogContent;
    @BindView(R.id.dialog_cancel)
    TextView mDialogCancel;
    @BindView(R.id.dialog_ok)
    TextView mDialogOk;

    /**
     * Stores no button labels, so both buttons keep the texts defined in the layout.
     */
    public static MessageDialog newInstance(String title, String content) {
        MessageDialog dialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setMargin(45);
        return dialog;
    }

    /**
     * Button labels are stored under "cancelText" and "OKText", the same keys convertView reads
     * back.
     */
    public static MessageDialog newInstanceWithButtons(String title, String content,String cancelText,String OKText) {
        MessageDialog dialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("cancelText", cancelText);
        bundle.putString("OKText", OKText);
        dialog.setArguments(bundle);
        dialog.setMargin(45);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_dialog_message;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId is a BaseDialog field; this override inflates it itself so that ButterKnife can
        // bind the fields to the inflated view.
        View view = inflater.inflate(layoutId, container, false);
        // Binding must happen before convertView, which reads the bound TextViews.
        ButterKnife.bind(this, view);
        return view;
    }

    private String title;
    private String content;
    private String cancelText;
    private String okText;

    /**
     * Reads everything from the arguments, which both factories always set; getString returns null
     * for a key that is missing, e.g. the button labels after newInstance.
     */
    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        cancelText = getArguments().getString("cancelText");
        okText = getArguments().getString("OKText");
        // Each text is applied only when non-empty, so passing "" or null for any of the four
        // keeps the layout default rather than blanking the view.
        if (!TextUtils.isEmpty(title)) {
            mDialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mDialogContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mDialogCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            mDialogOk.setText(okText);
        }
        mDialogCancel.setOnClickListener(this);
        mDialogOk.setOnClickListener(this);

    }

    /**
     * Kept only in this field and never written to the arguments or saved state, so a recreated
     * instance has no listener until setOnClickListener is called again.
     */
    private OnClickListener clickListener;

    public MessageDialog setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * With no listener set, a click does nothing at all, and the dialog stays open because neither
     * branch calls dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_cancel:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                break;
            case R.id.dialog_ok:
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                break;
            default:
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * onConfirm is fired by dialog_ok and onCancel by dialog_cancel.
     */
    public interface OnClickListener extends Serializable {
        /**
         * 确定按钮点击
         */
        void onConfirm();
        /**
         * 取消按钮
         */
        void onCancel();
    }


}

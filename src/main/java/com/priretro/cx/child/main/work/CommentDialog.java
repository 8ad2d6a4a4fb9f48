/*
 * Dialog with a text field and cancel and confirm buttons for entering a comment. The factories
 * store button texts, a hint and a minimum length in the arguments bundle. onCreateView inflates
 * and binds the views. convertView then reads the bundle, applies the texts and wires the clicks;
 * for a positive minimum it also keeps confirm disabled until the text is long enough. Clicks go
 * to an optional listener, and flags set beforehand decide whether the text is cleared and the
 * dialog dismissed.
 */
package com.priretro.cx.child.main.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

import java.io.Serializable;

/**
 * 评论
 * */
public class CommentDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Keys for the arguments bundle; the factories write them and convertView reads them back.
     */
    public static final String KEY_CANCEL_TEXT = "cancelText";
    public static final String KEY_OK_TEXT = "okText";
    public static final String KEY_HINT = "hint";
    public static final String KEY_MIN_CONTENT_SIZE= "minContentSize";

    @BindView(R.id.dialog_content)
    EditText mDialogContent;
    @BindView(R.id.dialog_cancel)
    TextView mDialogCancel;
    @BindView(R.id.dialog_ok)
    TextView mDialogOk;

    private String cancelText;
    private String okText;
    private String hint;
    /**
     * Stays 0 unless newInstanceWithMinSize put a value into the arguments; 0 means no length
     * check.
     */
    private int minContentSize = 0;
    private boolean clearOnClick = false;// 点击按钮后是否清除内容
    private boolean dismissOnClick = false;// 点击按钮后是否关闭
    private boolean autoShowKeyboard = false;// 打开时是否弹出键盘

    private OnClickListener clickListener;


    /**
     * Sets no arguments bundle, so the layout's own texts and hint are kept.
     */
    public static CommentDialog newInstance() {
        CommentDialog dialog = new CommentDialog();
        dialog.setMargin(45);
        return dialog;
    }

    public static CommentDialog newInstanceWithTexts(String cancelText, String okText) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putString(CommentDialog.KEY_CANCEL_TEXT, cancelText);
        args.putString(CommentDialog.KEY_OK_TEXT, okText);
        dialog.setArguments(args);
        dialog.setMargin(45);
        return dialog;
    }

    public static CommentDialog newInstanceWithHint(String cancelText, String okText, String hint) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putString(CommentDialog.KEY_CANCEL_TEXT, cancelText);
        args.putString(CommentDialog.KEY_OK_TEXT, okText);
        args.putString(CommentDialog.KEY_HINT, hint);
        dialog.setArguments(args);
        dialog.setMargin(45);
        return dialog;
    }

    /**
     * The only factory that sets a minimum length. Every factory sets the same margin of 45.
     */
    public static CommentDialog newInstanceWithMinSize(String cancelText, String okText, String hint, int minContentSize) {
        CommentDialog dialog = new CommentDialog();
        Bundle args = new Bundle();
        args.putString(CommentDialog.KEY_CANCEL_TEXT, cancelText);
        args.putString(CommentDialog.KEY_OK_TEXT, okText);
        args.putString(CommentDialog.KEY_HINT, hint);
        args.putInt(KEY_MIN_CONTENT_SIZE, minContentSize);
        dialog.setArguments(args);
        dialog.setMargin(45);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_dialog_layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // layoutId comes from the base class. Binding here is what makes the view fields usable in
        // convertView and onClick.
        View v = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Uses the fields bound in onCreateView, so it must run after that method. Null or empty
        // texts leave the layout's defaults in place.
        if (getArguments() != null) {
            cancelText = getArguments().getString(CommentDialog.KEY_CANCEL_TEXT);
            okText = getArguments().getString(CommentDialog.KEY_OK_TEXT);
            hint = getArguments().getString(KEY_HINT);
            // A missing key gives 0, which skips the length check below.
            minContentSize = getArguments().getInt(KEY_MIN_CONTENT_SIZE, 0);
        }
        if (!TextUtils.isEmpty(hint)) {
            mDialogContent.setHint(hint);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mDialogCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            mDialogOk.setText(okText);
        }

        mDialogCancel.setOnClickListener(this);
        mDialogOk.setOnClickListener(this);

        // Takes effect only if setAutoShowKeyboard(true) was called before this runs and the
        // dialog already has a window.
        if (autoShowKeyboard && getDialog() != null && getDialog().getWindow() != null) {
            mDialogContent.requestFocus();
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        if (minContentSize > 0) {
            // Confirm starts disabled, and the watcher re-evaluates it after each edit.
            mDialogOk.setEnabled(false);
            mDialogContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // With a minimum of 5, typing a fourth character leaves confirm disabled, the
                    // fifth enables it, and deleting back to four disables it again. The isEnabled
                    // checks skip state changes that would not alter anything.
                    if (s.length() >= minContentSize && !mDialogOk.isEnabled()) {
                        mDialogOk.setEnabled(true);
                    } else if (s.length() < minContentSize && mDialogOk.isEnabled()) {
                        mDialogOk.setEnabled(false);
                    }
                }
            });
        }
    }

    public CommentDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void clearContent() {
        // Guards against calls made before the views are bound.
        if (mDialogContent != null) {
            mDialogContent.setText("");
        }
    }

    public boolean isClearOnClick() {
        return clearOnClick;
    }

    public void setClearOnClick(boolean clearOnClick) {
        this.clearOnClick = clearOnClick;
    }

    public void setAutoShowKeyboard(boolean autoShowKeyboard) {
        this.autoShowKeyboard = autoShowKeyboard;
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Extends Serializable, so every implementation is a Serializable type.
     */
    public interface OnClickListener extends Serializable {

        void onCancel();

        void onConfirm(String content);

    }

    @Override
    public void onClick(View v) {
        // The listener runs first, so onConfirm receives the text before clearOnClick can erase
        // it; dismissal comes last.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                if (clearOnClick) {
                    clearContent();
                }
                if (dismissOnClick) {
                    dismiss();
                }
                break;
            case R.id.dialog_ok:
                if (clickListener != null) {
                    // Passes the raw text, so the content can be an empty string when no minimum
                    // is set.
                    clickListener.onConfirm(mDialogContent.getText().toString());
                }
                if (clearOnClick) {
                    clearContent();
                }
                if (dismissOnClick) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

/*
 * A dialog for editing a lyric spread over four text fields; it returns the edited lines.
 * newInstance stores the lyric and optional button labels in the arguments and sets a margin of
 * 45. onCreateView inflates and binds the views. convertView then puts the lyric's lines into the
 * fields, applies any non-empty labels and wires both buttons. On confirm, the texts of all four
 * fields go to the listener in order, and cancel calls onCancel. Neither button dismisses the
 * dialog here. onDestroyView drops the field list so the next view builds it again.
 */
package com.priretro.cx.child.record.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyLyricDialog extends BaseDialog implements View.OnClickListener{

    @BindView(R.id.edittext_1)
    EditText edittext_1;

    @BindView(R.id.edittext_2)
    EditText edittext_2;

    @BindView(R.id.edittext_3)
    EditText edittext_3;

    @BindView(R.id.edittext_4)
    EditText edittext_4;

    @BindView(R.id.dialog_cancel)
    TextView mDialogCancel;

    @BindView(R.id.dialog_ok)
    TextView mDialogOk;

    private String lyric;
    private String cancelText;
    private String okText;
    /**
     * Reused for every confirm: the same list object is cleared and refilled, so a listener that
     * keeps it will see later results.
     */
    private List<String> results;
    /**
     * The four fields in display order. It is null until convertView runs and again after
     * onDestroyView.
     */
    private ArrayList<EditText> editTexts;

    private OnClickListener listener;

    public static ModifyLyricDialog newInstance(String lyric){
        ModifyLyricDialog dialog = new ModifyLyricDialog();

        Bundle bundle = new Bundle();
        bundle.putString("lyric", lyric );

        dialog.setArguments(bundle);

        dialog.setMargin(45);

        return  dialog;
    }

    /**
     * A null or empty cancelText or okText keeps the label from the layout.
     */
    public static ModifyLyricDialog newInstance(String lyric, String cancelText, String okText){
        ModifyLyricDialog dialog = new ModifyLyricDialog();

        Bundle bundle = new Bundle();
        bundle.putString("lyric", lyric );
        bundle.putString("cancelText", cancelText);
        // The key is "OKText", not "okText"; convertView reads the same spelling.
        bundle.putString("OKText", okText);


        dialog.setArguments(bundle);

        dialog.setMargin(45);

        return  dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_lyric_dialog_layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        if(getArguments() != null){
            lyric = getArguments().getString("lyric");

            cancelText = getArguments().getString("cancelText");
            okText = getArguments().getString("OKText");
        }

        // The list is built once per view and holds the fields bound to that view.
        if(editTexts == null){
            editTexts = new ArrayList<>();
            editTexts.add(edittext_1);
            editTexts.add(edittext_2);
            editTexts.add(edittext_3);
            editTexts.add(edittext_4);
        }

        // Example: "a\nb\nc\nd\ne" fills the four fields with a to d and drops e. "a\nb" sets only
        // the first two and leaves the others unchanged. split drops trailing empty lines.
        if(!TextUtils.isEmpty(lyric)){
            String[] chars = lyric.split("\n");
            int position = 0;
            for(String str : chars){
                if(position < editTexts.size()){
                    editTexts.get(position).setText(str);
                }

                position++;
            }
        }

        if(!TextUtils.isEmpty(cancelText)){
            mDialogCancel.setText(cancelText);
        }

        if(!TextUtils.isEmpty(okText)){
            mDialogOk.setText(okText);
        }

        mDialogCancel.setOnClickListener(this);
        mDialogOk.setOnClickListener(this);
    }

    public ModifyLyricDialog setListener(OnClickListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Empties all four fields. It does nothing before convertView has built the list or after the
     * view is destroyed.
     */
    public void clearInputs(){
        if(editTexts != null){
            for(EditText editText : editTexts){
                editText.setText("");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here makes the next convertView collect the newly bound fields instead of the
        // views of the destroyed layout.
        editTexts = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_ok:
                if(results == null){
                    results = new ArrayList<>();
                }
                results.clear();

                // Always four entries in field order; blank fields give empty strings. This needs
                // convertView to have run, since the list is read without a null check.
                for(int i = 0; i < editTexts.size(); i++){
                    results.add(editTexts.get(i).getText().toString());
                }

                if(listener != null){
                    listener.onConfirm(results);
                }

                break;

            case R.id.dialog_cancel:
                if(listener != null){
                    listener.onCancel();
                }

                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Neither callback gets the dialog, so the caller must dismiss it itself if needed.
     */
    public interface OnClickListener extends Serializable {

        void onConfirm(List<String> results);

        void onCancel();
    }
}

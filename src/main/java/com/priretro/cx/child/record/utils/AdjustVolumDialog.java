/*
 * Shows a dialog with two seek bars for vocal and music volume and reports both values when the OK
 * button is pressed. The factory methods set a margin of 20 and may pass starting volumes in the
 * arguments. onCreateView inflates and binds the views. convertView then reads the arguments, caps
 * each volume at its bar's maximum, sets the progress and wires the button. The caller attaches a
 * callback with setListener, and onClick passes it the bars' current values.
 */
package com.priretro.cx.child.record.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

import java.io.Serializable;

public class AdjustVolumDialog extends BaseDialog implements View.OnClickListener{
    @BindView(R.id.vocal_seekbar)
    SeekBar vocal_seekbar;

    @BindView(R.id.music_seekbar)
    SeekBar music_seekbar;

    @BindView(R.id.dialog_ok)
    Button mDialogOk;

    private OnClickListener listener;

    /**
     * Starting values used when no arguments are set, as with newDefaultInstance.
     */
    private int vocalVolume = 50;
    private int musicVolume = 50;


    /**
     * No arguments are attached, so both bars start at 50, or at the bar's maximum if that is
     * lower.
     */
    public static AdjustVolumDialog newDefaultInstance(){
        AdjustVolumDialog dialog = new AdjustVolumDialog();
        dialog.setMargin(20);
        return  dialog;
    }

    public static AdjustVolumDialog newInstance(int vocalVolume, int musicVolume) {
        AdjustVolumDialog dialog = new AdjustVolumDialog();

        Bundle bundle = new Bundle();
        // These keys must match the ones read in convertView, otherwise the defaults of 50 are used.
        bundle.putInt("vocalVolume", vocalVolume);
        bundle.putInt("musicVolume", musicVolume);

        dialog.setArguments(bundle);
        dialog.setMargin(20);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adjust_volume_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // Binding here means the seek bars and button are set before convertView reads them.
        ButterKnife.bind(this,view);
        // The listener is not kept across recreation, so a restored dialog closes rather than
        // drop the volumes confirmed in it.
        if(savedInstanceState != null && listener == null){
            dismissAllowingStateLoss();
        }

        return view;
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialog dialog) {
        if(getArguments() != null){
            vocalVolume = getArguments().getInt("vocalVolume", 50);
            musicVolume = getArguments().getInt("musicVolume", 50);
        }

        // Only the upper bound is capped here: with a maximum of 100, a value of 150 becomes 100.
        // Negative values are passed on unchanged.
        if(musicVolume > music_seekbar.getMax()){
            musicVolume = music_seekbar.getMax();
        }

        if(vocalVolume > vocal_seekbar.getMax()){
            vocalVolume = vocal_seekbar.getMax();
        }

        vocal_seekbar.setProgress(vocalVolume);
        music_seekbar.setProgress(musicVolume);

        // The OK button is the only control wired here, and its handler does not dismiss the
        // dialog.
        mDialogOk.setOnClickListener(this);
    }

    /**
     * Returns this so the call can follow a factory method. The listener lives only in this field,
     * not in the arguments, which is why onCreateView closes a restored dialog that has none.
     */
    public AdjustVolumDialog setListener(OnClickListener listener){
        this.listener = listener;
        return this;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_ok:
                // Reading the bars back also updates the fields, so they hold the last confirmed
                // values.
                vocalVolume = vocal_seekbar.getProgress();
                musicVolume = music_seekbar.getProgress();

                if(listener != null){
                    listener.onVolumeConfirmed(vocalVolume, musicVolume);
                }

                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives both bar values when OK is pressed; the dialog is not passed in.
     */
    public interface OnClickListener extends Serializable {
        void onVolumeConfirmed(int vocalVolume, int musicVolume);
    }
}

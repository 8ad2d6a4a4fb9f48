/*
 * Shows a countdown dialog that cannot be cancelled and, 200 ms after a show call, plays an
 * animation on an AnimationImageView and reports its progress to a Callback. The animation's start
 * maps to onStart and its frame listener maps to onEnd. Its end maps to onFinish and is followed
 * by dismissing the dialog. The show overloads that take a tag are the ones that schedule the
 * countdown here.
 */
package com.priretro.cx.child.record.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;

public class TimeReciprocalDialog extends BaseDialog {

    private Callback listener;
    /**
     * Passed to AnimationImageView.play as the animation's duration.
     */
    private int duration = 1000;
    private AnimationDrawable animation;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @BindView(R.id.time_reciprocal)
    AnimationImageView time_reciprocal;

    /**
     * setCancelable(false) blocks back-press dismissal, so the dialog is meant to close through
     * the dismiss call at the animation's end.
     */
    public static TimeReciprocalDialog newInstance() {
        TimeReciprocalDialog dialog = new TimeReciprocalDialog();
        dialog.setCancelable(false);
        dialog.setOutCancel(false);
        dialog.setMargin(45);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_reciprocal_layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void convertView(DialogViewHolder viewHolder, BaseDialog baseDialog) {
        // Keeps the view's drawable cast to AnimationDrawable; the cast throws if the layout's
        // image is another drawable type.
        animation = (AnimationDrawable) time_reciprocal.getDrawable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public BaseDialog show(FragmentManager manager) {
        // BaseDialog.show(manager) goes through show(manager, tag), which schedules the countdown
        // once; scheduling it here too ran it twice and started the recorder twice.
        return super.show(manager);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        startDelayed();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Here the countdown is scheduled before super.show, whereas the manager overload
        // schedules it after.
        startDelayed();
        return super.show(transaction, tag);
    }

    private void startDelayed() {
        // A Handler built with no looper posts to the calling thread's looper, so playAnimation
        // runs on the thread that called show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, 200);
    }

    private void playAnimation() {
        time_reciprocal.play(duration, new AnimationImageView.AnimationListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onEnd() {
                if (listener != null) {
                    listener.onFinish();
                }
                // Dismisses after the callback so the listener sees onFinish before the dialog
                // goes away.
                dismiss();
            }
        }, new AnimationImageView.OnFrameListener() {
            // The frame callback is forwarded as Callback.onEnd, not onFinish.
            @Override
            public void onFrame() {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface Callback {
        void onStart();

        void onEnd();

        void onFinish();
    }
}

/*
 * A PopupWindow whose dismiss plays an exit animation on its content view before the window is
 * actually removed. The constructors pass their arguments straight to PopupWindow. When the
 * animation starts, the tap-to-close view is hidden. When it ends, the real dismiss is posted, so
 * dismiss listeners fire only after the animation has run.
 */
package com.priretro.cx.child.common.image;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.priretro.cx.child.R;

public class ScanPhotoPopUpWindow extends PopupWindow {

    public ScanPhotoPopUpWindow() {
    }

    public ScanPhotoPopUpWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScanPhotoPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanPhotoPopUpWindow(Context context) {
        super(context);
    }

    public ScanPhotoPopUpWindow(int width, int height) {
        super(width, height);
    }

    public ScanPhotoPopUpWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public ScanPhotoPopUpWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public ScanPhotoPopUpWindow(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContentView().getContext(), R.anim.image_outdowntoup);
        // The view may be absent from other content layouts, so each use is null-checked.
        final View emptyView = getContentView().findViewById(R.id.photo_selector_popupwindow_emptyview);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (emptyView != null)
                    emptyView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Posting moves the super.dismiss call out of the animation callback and into a later
            // pass of the UI thread's message loop, after the callback has returned.
            @Override
            public void onAnimationEnd(Animation animation) {
                // the real dismiss runs after the exit animation has finished
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ScanPhotoPopUpWindow.super.dismiss();
                    }
                });
            }
        });
        // The animation runs on the content view; the popup stays showing until onAnimationEnd
        // posts the dismiss.
        getContentView().startAnimation(animation);
    }
}

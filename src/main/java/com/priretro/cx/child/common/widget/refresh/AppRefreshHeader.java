/*
 * Supplies the pull-to-refresh header for a SmartRefreshLayout container. While the user pulls, it
 * shows a static image that grows with the pull; while refreshing, it shows a frame animation
 * instead. Every constructor calls initView, so the two image views and the animation exist before
 * the layout sends any callback. onPullingDown scales the static image, and onStateChanged swaps
 * which image is visible and resets the scale. onStartAnimator starts the animation and onFinish
 * stops it.
 */
package com.priretro.cx.child.common.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priretro.cx.child.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class AppRefreshHeader extends FrameLayout implements RefreshHeader {

    private AnimationDrawable loadingAnimation;
    private ImageView loadingImageView;
    private ImageView initialImageView;

    public AppRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // The pull fraction is capped at 1, so an overpull keeps full size. For example, 0.5 draws
        // the image at half size, and 1.4 draws it at 1.0.
        float scale = Math.min(percent, 1.0f);
        initialImageView.setScaleX(scale);
        initialImageView.setScaleY(scale);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout kernel, int headerHeight, int extendHeight) {

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate asks the layout to move the header along with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
        loadingAnimation.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout kernel, boolean success) {
        loadingAnimation.stop();
        // The returned value is the delay in milliseconds that the layout waits after a finished
        // refresh before it retracts the header.
        return 200;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout kernel, RefreshState previousState, RefreshState newState) {
        // States not listed here leave the views unchanged, so the loading image stays up until
        // the next None or PullDownToRefresh.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                initialImageView.setVisibility(VISIBLE);
                loadingImageView.setVisibility(GONE);
                // The scale is reset because a pull that ended part way leaves it below 1.
                initialImageView.setScaleX(1f);
                initialImageView.setScaleY(1f);
                break;
            case Refreshing:
                initialImageView.setVisibility(GONE);
                loadingImageView.setVisibility(VISIBLE);
                break;
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.common_refresh_layout_header, this);
        loadingImageView = findViewById(R.id.loading_image);
        initialImageView = findViewById(R.id.initial_image);
        // The cast requires the loading_image view in the layout to carry an AnimationDrawable;
        // any other drawable throws ClassCastException during construction.
        loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();
    }
    
    
}

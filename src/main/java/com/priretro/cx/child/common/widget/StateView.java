/*
 * A FrameLayout overlay that shows one of its inflated loading, error and empty views, or hides
 * itself entirely to reveal the content behind it. Construction inflates widget_state_view and
 * wires taps on the error and empty views to the StateViewListener's onRetry and onEmptyRetry. It
 * then applies any XML text and image attributes and starts in the loading state. Each show method
 * stores the new state and calls updateView, which sets the child visibilities and starts or stops
 * the loading animation.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;

/**
 * 通用的状态组件，可显示常见的状态，可通过替换本地布局的 id，使用自定义布局：<p/>
 * 1. 成功状态使用 内容布局 id 为单一布局，即为本身<p/>
 * 2. state_view_default_empty：默认的空视图，可自定义<p/>
 * 3. state_view_default_error：默认的错误试图，可自定义<p/>
 * 4. state_view_default_loading：默认的加载视图，可自定义<p/>
 */

public class StateView extends FrameLayout {

    // 成功状态，显示实际内容
    public static final int STATE_CONTENT = 0;
    // 错误状态
    public static final int STATE_ERROR = 1;
    // 空状态，如列表没有结果
    public static final int STATE_EMPTY = 2;
    // 加载状态，如网络请求加载
    public static final int STATE_LOADING = 3;

    // 当前状态
    private int state;

    // 加载视图
    private View loadingView;
    private ImageView loadingImage;
    /**
     * Taken from the default loading image's drawable at construction; the cast fails there if the
     * layout gives that image another drawable type.
     */
    private AnimationDrawable loadingAnimation;

    // 网络错误视图
    private View errorView;
    /**
     * errorText, errorImage, emptyText and emptyImage point into the default views, so their
     * setters keep changing those even after a custom view is swapped in.
     */
    private TextView errorText;
    private ImageView errorImage;

    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Its starting visibility comes from the layout; showEmptyButton only ever makes it visible.
     */
    private TextView emptyBtn;

    /**
     * Null by default, in which case taps on the error and empty views do nothing.
     */
    private StateViewListener stateListener;

    public StateView(@NonNull Context context) {
        super(context);

        // A view created in code has no attributes, so its texts and images stay as the layout
        // defines them.
        initAttrs(null);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttrs(attrs);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
    }

    /**
     * 显示加载视图
     */
    public void showLoading() {
        state = STATE_LOADING;
        updateView();
    }

    /**
     * 显示错误视图
     */
    public void showError() {
        state = STATE_ERROR;
        updateView();
    }

    /**
     * 显示空视图
     */
    public void showEmpty() {
        state = STATE_EMPTY;
        updateView();
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        state = STATE_CONTENT;
        updateView();
    }

    /**
     * 自定义错误视图
     */
    public void setErrorView(@NonNull View view) {
        // The view is not added to this layout here; updateView only toggles the visibility of
        // whichever view is referenced, and the previous error view keeps its current visibility.
        errorView = view;
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateListener != null) {
                    stateListener.onRetry();
                }
            }
        });
    }

    /**
     * 自定义空视图
     */
    public void setEmptyView(@NonNull View view) {
        emptyView = view;

        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateListener != null) {
                    stateListener.onEmptyRetry();
                }
            }
        });
    }

    /**
     * 显示空视图按钮
     */
    public void showEmptyButton() {
        emptyBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 获取空视图按钮
     */
    public TextView getEmptyBtn() {
        return emptyBtn;
    }

    /**
     * 自定义加载视图
     */
    public void setLoadingView(@NonNull View view) {
        // Hides the outgoing view first so it cannot stay visible once it is no longer tracked,
        // then re-applies the current state to the new one; loadingAnimation still belongs to the
        // default image.
        loadingView.setVisibility(GONE);
        loadingView = view;
        updateView();
    }

    /**
     * 设置错误文字
     */
    public void setErrorText(@NonNull String text) {
        errorText.setText(text);
    }

    /**
     * 设置错误图片
     */
    public void setErrorImage(@DrawableRes int imageRes) {
        errorImage.setImageResource(imageRes);
    }

    /**
     * 设置空视图文字
     */
    public void setEmptyText(@NonNull String text) {
        emptyText.setText(text);
    }

    /**
     * 获取空视图文字控件
     */
    public TextView getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(@NonNull int stringRes) {
        emptyText.setText(getContext().getResources().getString(stringRes));
    }

    /**
     * 设置空视图图片
     */
    public void setEmptyImage(@DrawableRes int imageRes) {
        emptyImage.setImageResource(imageRes);
    }

    /**
     * 设置状态事件监听器
     */
    public void setStateViewListener(StateViewListener listener) {
        stateListener = listener;
    }

    /**
     * 根据当前状态切换显示的视图
     */
    private void updateView() {
        // Content hides this whole overlay so the view beneath shows; every other state makes the
        // overlay visible with one child shown. state only ever holds one of the four constants,
        // so one branch always runs.
        switch (state) {
            case STATE_CONTENT:
                setVisibility(GONE);

                errorView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                loadingView.setVisibility(GONE);

                // The animation runs only in the loading state, so each other state stops it.
                loadingAnimation.stop();
                break;
            case STATE_ERROR:
                errorView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                loadingView.setVisibility(GONE);

                setVisibility(VISIBLE);

                loadingAnimation.stop();
                break;
            case STATE_EMPTY:
                errorView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);

                setVisibility(VISIBLE);

                loadingAnimation.stop();
                break;
            case STATE_LOADING:
                errorView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);

                setVisibility(VISIBLE);

                loadingAnimation.start();
                break;
        }
    }

    private void initAttrs(AttributeSet attrs) {
        // Applied only when neither XML nor a style set a background, so a background supplied by
        // the caller wins.
        if (this.getBackground() == null) {
            this.setBackgroundColor(this.getResources().getColor(R.color.common_background));
        }

        inflate(getContext(), R.layout.widget_state_view, this);

        errorView = findViewById(R.id.state_view_default_error);
        errorText = errorView.findViewById(R.id.error_text);
        errorImage = errorView.findViewById(R.id.error_image);

        emptyView = findViewById(R.id.state_view_default_empty);
        emptyText = emptyView.findViewById(R.id.empty_text);
        emptyImage = emptyView.findViewById(R.id.empty_image);
        emptyBtn = emptyView.findViewById(R.id.empty_btn);

        loadingView = findViewById(R.id.state_view_default_loading);
        loadingImage = loadingView.findViewById(R.id.loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        // Passing the default views through the setters attaches the retry click listeners to
        // them.
        setErrorView(errorView);
        setEmptyView(emptyView);

        // A newly created view therefore shows loading until a caller picks another state.
        state = STATE_LOADING;
        updateView();

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StateView);

            // The indices are positions within the StateView styleable array, so reordering that
            // array changes which attribute each read returns.
            String errorStr = ta.getString(3);
            String emptyStr = ta.getString(1);

            // When an image attribute is absent, these built-in drawables are applied instead,
            // replacing whatever the layout set.
            int errorImageRes = ta.getResourceId(2, R.drawable.kid_pic_network_error);
            int emptyImageRes = ta.getResourceId(0, R.drawable.kid_pic_empty);

            ta.recycle();

            if (errorStr != null) {
                errorText.setText(errorStr);
            }

            if (emptyStr != null) {
                emptyText.setText(emptyStr);
            }

            errorImage.setImageResource(errorImageRes);
            emptyImage.setImageResource(emptyImageRes);
        }
    }

    /**
     * 状态事件监听器
     */
    public static abstract class StateViewListener {
        /**
         * Both callbacks have empty bodies, so a subclass overrides only the ones it needs;
         * SmartRecyclerView calls super before its own handling.
         */
        public void onRetry() {
        }


        public void onEmptyRetry() {
        }
    }
}

/*
 * Resizes an activity's content view so it fits above the soft keyboard. attach builds a helper
 * that registers a global layout listener on the first child of the content frame. On each layout
 * pass, resizeContent measures the window's visible height; when that has changed, it sets the
 * child's height to the visible part if more than a quarter of the root is covered, or back to the
 * full root height otherwise.
 */
package com.priretro.cx.child.record.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAdjustHelper {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Call this after the content view is set, since the constructor reads the first child of
     * android.R.id.content. The helper is kept alive only by the listener it registers.
     */
    public static void attach(Activity activity) {
        new KeyboardAdjustHelper(activity);
    }

    @SuppressWarnings("ConstantConditions")
    private KeyboardAdjustHelper(Activity activity) {
        // 获取activity的根视图
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardAdjustHelper.this.resizeContent();
            }
        });

        // Listener将在3个地方被调用:
        // 1.View树布局之前和之后
        // 2.View树焦点模式发生变化时
        // 3.View树中某View的可视性发生变化时(或View树中某View对用户的可视性)

        // 获取视图的布局参数，方便重设
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int visibleHeight = getVisibleHeight();

        // Skipping unchanged heights also stops a loop, because the requestLayout below triggers
        // this listener again.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int rootViewHeight = contentView.getRootView().getHeight();
        // Example: a root of 1920 with 1100 visible leaves 820 hidden, which is more than 480, so
        // the height becomes 1100. With 1800 visible only 120 is hidden, so the height goes back
        // to 1920.
        int hiddenHeight = rootViewHeight - visibleHeight;

        // 被遮挡高度超过根视图的四分之一时视为软键盘弹出
        if (hiddenHeight > rootViewHeight / 4) {
            contentLayoutParams.height = rootViewHeight - hiddenHeight;
        } else {
            contentLayoutParams.height = rootViewHeight;
        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect visibleBounds = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleBounds);
        // Height of the window area not covered by system decorations such as the keyboard.
        return visibleBounds.bottom - visibleBounds.top;
    }
}

/*
 * Shows a single line of text in a popup with a triangle arrow that points at an anchor view. The
 * constructor reads the dimensions, takes the arrows and container from a DropPopLayout, wraps it
 * in a full-width PopupWindow and adds the TextView. setText stores the text and estimates its
 * width and height. showAt dims the host activity, picks above or below from the screen space
 * under the anchor, and shows the popup. It then posts alignToAnchor, which sets the container
 * width and the left margins of the arrows and container from the anchor's screen position. On
 * dismiss, the window alpha is restored and the caller's listener is called.
 */
package com.priretro.cx.common.widget.droppopview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priretro.cx.common.R;
import com.priretro.cx.common.log.Logger;

import java.util.TimerTask;

public class DropPopWindow {
    private static final int DEFAULT_ARROW_WIDTH_DP = 30;
    private static final int DEFAULT_EDGE_SPACE_DP = 5;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener;
    private DropPopLayout layout;
    private TriangleIndicatorView arrowUpView;
    private TriangleIndicatorView arrowDownView;
    private LinearLayout container;
    private TextView textView;
    /**
     * Reset and recomputed on each showAt. alignToAnchor passes it to the layout.
     */
    private boolean isAbove = false;
    private Context context;
    private View anchorView;
    private int arrowWidth;
    private int edgeSpace;
    /**
     * This initial value is replaced by the dimension resource in initDimensions.
     */
    private int itemMargin = 10;
    /**
     * Stays 0 until setText is called, so the above-or-below check then uses only the arrow
     * height.
     */
    private int totalHeight;
    private int itemHeight;
    private int textSize;
    private int screenHeight;
    private int screenWidth;
    private int textWidth;
    private int popupWidth;
    /**
     * Any value of 0 or less means the width is computed from the text.
     */
    private int requestedPopupWidth;
    private String text;

    public DropPopWindow(Context context) {
        this.context = context;

        // This must run first because initTextView reads itemMargin and textSize.
        initDimensions();

        layout = new DropPopLayout(context);
        arrowUpView = layout.getTriangleUpIndicatorView();
        arrowDownView = layout.getTriangleDownIndicatorView();
        container = layout.getContainerLayout();

        screenWidth = getScreenWidth(this.context);
        initPopupWindow();
        initTextView();
    }

    private void initDimensions() {
        arrowWidth = dpToPx(context, DEFAULT_ARROW_WIDTH_DP);
        edgeSpace = dpToPx(context, DEFAULT_EDGE_SPACE_DP);
        itemMargin = (int) context.getResources().getDimension(R.dimen.drop_pop_item_horizontal_margin);
        itemHeight = (int) context.getResources().getDimension(R.dimen.drop_pop_item_height);
        textSize = (int) context.getResources().getDimension(R.dimen.drop_pop_text_size);
        screenHeight = getScreenHeight(context);
    }

    private void initPopupWindow() {
        // The window spans the full width. The container is placed horizontally only by the
        // leftMargin set in alignToAnchor.
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal goes through DismissListener, which undoes the dimming done in showAt.
        popupWindow.setOnDismissListener(new DismissListener());
    }

    private void initTextView() {
        textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The margin is applied on all four sides, which is why the computed popup width adds
        // itemMargin twice.
        layoutParams.leftMargin = itemMargin;
        layoutParams.rightMargin = itemMargin;
        layoutParams.bottomMargin = itemMargin;
        layoutParams.topMargin = itemMargin;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        container.addView(textView);
    }

    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
        // The request is kept apart from popupWidth because alignToAnchor overwrites popupWidth
        // with the capped result.
        this.requestedPopupWidth = popupWidth;

        // If the popup has already been shown, it is realigned against the last anchor right away.
        if (anchorView != null) {
            alignToAnchor(anchorView);
        }
    }

    public void setText(String text) {
        // Call this before showAt so that textWidth and totalHeight are set. A null text throws in
        // countNarrowChars.
        this.text = text;
        computeTextWidth();
        computeItemHeight();

        textView.setText(text);
    }

    public void setBackgroundResource(int resId) {
        layout.setBackgroundResource(resId);
    }

    public void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    public void setArrowColor(int color) {
        layout.setTriangleIndicatorViewColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    private void computeTextWidth() {
        textWidth = (int) (measureTextWidth(text, textSize));
    }

    private void computeItemHeight() {
        // The height is fixed at one item row, whatever the text length.
        totalHeight = itemHeight * 1;
    }

    public void showAt(View view) {
        anchorView = view;
        // Dims the whole activity window. DismissListener sets it back to 1.
        setWindowAlpha(0.5f);
        layout.requestFocus();

        isAbove = false;
        int anchorViewHeight = view.getHeight();
        int viewPos[] = new int[2];
        view.getLocationOnScreen(viewPos);
        int anchorViewTop = viewPos[1];

        // Worked example: screenHeight 1920, anchor top 1700 and height 100 leave 120px below.
        // With a popup of 150 + 16 = 166 > 120, it opens above.
        int realHeight = totalHeight + arrowUpView.getRealHeight();
        if (screenHeight - anchorViewTop - anchorViewHeight < realHeight) {
            isAbove = true;
        }

        Logger.log("mTotalHeight = " + totalHeight + " ，  realHeight = " + arrowUpView.getRealHeight());

        if (isAbove) {
            // The popup's top edge is placed realHeight plus 10px above the anchor's top.
            popupWindow.showAtLocation(view, Gravity.TOP, 0, anchorViewTop - realHeight - 10);
        } else {
            // Below the anchor, the popup is offset 10px downward.
            popupWindow.showAsDropDown(view, 0, 10);
        }

        scheduleAlign();
    }

    private void scheduleAlign() {
        // post runs this later on the UI thread, after showAt returns. The TimerTask is used only
        // as a Runnable.
        layout.post(new TimerTask() {
            @Override
            public void run() {
                alignToAnchor(anchorView);
            }
        });
    }

    private void alignToAnchor(View view) {
        int anchorViewWidth = view.getMeasuredWidth();
        int viewPos[] = new int[2];
        view.getLocationOnScreen(viewPos);
        int anchorViewLeft = viewPos[0];
        int anchorViewMid = anchorViewLeft + anchorViewWidth / 2;
        // This is the space between the anchor and the right screen edge, not a coordinate.
        int anchorViewRight = screenWidth - anchorViewLeft - anchorViewWidth;

        // The width is the value given to setPopupWidth when positive, otherwise it is computed
        // from the text. It is then capped to the screen minus edgeSpace on both sides.
        popupWidth = requestedPopupWidth > 0 ? requestedPopupWidth : textWidth + itemMargin * 2;

        // Worked example: on a 1080px screen with edgeSpace 13, any width above 1054 is capped to
        // 1054.
        if (popupWidth > screenWidth - edgeSpace * 2) {
            popupWidth = screenWidth - edgeSpace * 2;
        }

        int halfPopWidth = popupWidth / 2;
        int indicatorHalfWidth = arrowUpView.getRealWidth() / 2;
        LinearLayout.LayoutParams arroLayoutParams = (LinearLayout.LayoutParams) arrowUpView.getLayoutParams();
        LinearLayout.LayoutParams containerLayoutParasm = (LinearLayout.LayoutParams) container.getLayoutParams();
        containerLayoutParasm.width = popupWidth;

        // The side nearer to an edge decides how the container is placed. The arrow always targets
        // the anchor's middle, minus half the arrow's width.
        if (anchorViewLeft < anchorViewRight) {
            // When there is room, the container is centred on the anchor. Otherwise it is pinned
            // edgeSpace from the left edge.
            if (anchorViewLeft >= halfPopWidth) {
                arroLayoutParams.leftMargin = anchorViewMid - indicatorHalfWidth;
                containerLayoutParasm.leftMargin = anchorViewMid - halfPopWidth;
            } else {
                arroLayoutParams.leftMargin = anchorViewMid - indicatorHalfWidth;
                containerLayoutParasm.leftMargin = edgeSpace;

                // The container shifts right to arrowWidth before the arrow only when this margin
                // test passes and the popup is at most half the screen. The shift happens only if
                // it still keeps at least edgeSpace from the edge.
                if (arroLayoutParams.rightMargin > containerLayoutParasm.rightMargin - arrowWidth && popupWidth <= screenWidth / 2) {
                    int leftMargin = arroLayoutParams.leftMargin - arrowWidth;

                    if (leftMargin >= edgeSpace) {
                        containerLayoutParasm.leftMargin = leftMargin;
                    }
                }
            }
        } else if (anchorViewLeft > anchorViewRight) {
            if (anchorViewRight >= halfPopWidth) {
                arroLayoutParams.leftMargin = anchorViewMid - indicatorHalfWidth;
                containerLayoutParasm.leftMargin = anchorViewMid - halfPopWidth;
            } else {
                arroLayoutParams.leftMargin = anchorViewMid - indicatorHalfWidth;
                // The container is pinned edgeSpace from the right edge. For example, on a 1080px
                // screen with popup width 300 and edgeSpace 10, it is 1080 - 300 - 10 = 770.
                containerLayoutParasm.leftMargin = screenWidth - halfPopWidth * 2 - edgeSpace;

                // If the arrow would sit less than arrowWidth inside the container's left edge,
                // the container moves left to keep that gap.
                if (arroLayoutParams.leftMargin < containerLayoutParasm.leftMargin + arrowWidth) {
                    containerLayoutParasm.leftMargin = arroLayoutParams.leftMargin - arrowWidth;
                }
            }
        } else {
            arroLayoutParams.leftMargin = anchorViewMid - indicatorHalfWidth;
            containerLayoutParasm.leftMargin = anchorViewMid - halfPopWidth;
        }

        // If the arrow would leave the screen on either side, it is pulled back inside by
        // edgeSpace plus arrowWidth.
        if (arroLayoutParams.leftMargin <= 0) {
            arroLayoutParams.leftMargin = edgeSpace + arrowWidth;
        } else if (arroLayoutParams.leftMargin + indicatorHalfWidth * 2 >= screenWidth) {
            arroLayoutParams.leftMargin = screenWidth - indicatorHalfWidth * 2 - edgeSpace - arrowWidth;
        }

        layout.setOrientation(isAbove);

        // Both arrows share one params object, so they always get the same left margin.
        arrowUpView.setLayoutParams(arroLayoutParams);
        arrowDownView.setLayoutParams(arroLayoutParams);
        container.setLayoutParams(containerLayoutParasm);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    private void setWindowAlpha(float alpha) {
        // The context is cast to Activity, so a non-Activity context throws here.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
        // 2.625 gives 13.125 + 0.5, which becomes 13.
        return (int) (dpValue * scale + 0.5f);
    }

    private int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (spValue * scale + 0.5f);
    }

    /**
     * The width is estimated, not measured. Digits and lowercase letters count as 2/3 of textSize,
     * and every other char counts as a full textSize. For example, "ab中" at size 30 gives 2 × 30 ×
     * 2 / 3 = 40, plus 30, for a total of 70.
     */
    public float measureTextWidth(String text, int textSize) {
        int number = countNarrowChars(text);
        int eWidth = number * textSize * 2 / 3;
        int cWidth = (text.length() - number) * textSize;

        return cWidth + eWidth;
    }

    private int countNarrowChars(String text) {
        int number = 0;

        for (int i = 0, length = text.length(); i < length; i++) {
            char c = text.charAt(i);

            // Only ASCII digits and lowercase letters count as narrow. Uppercase letters,
            // punctuation and spaces count as wide.
            if (c >= '0' && c <= '9') {
                number++;
            } else if (c >= 'a' && c <= 'z') {
                number++;
            }
        }
        return number;
    }

    private class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Alpha is restored before the caller's listener runs.
            setWindowAlpha(1f);

            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}

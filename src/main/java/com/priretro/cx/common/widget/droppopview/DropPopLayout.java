package com.priretro.cx.common.widget.droppopview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priretro.cx.common.R;

/**
 * Content of a DropPopWindow: an arrow pointing up, the item container, and an arrow pointing
 * down; only the arrow on the anchor's side is shown.
 */
public class DropPopLayout extends LinearLayout {
    private final TriangleIndicatorView triangleUpView;
    private final TriangleIndicatorView triangleDownView;
    private final LinearLayout containerLayout;

    public DropPopLayout(Context context) {
        super(context);
        // This is LinearLayout's setOrientation(int) for stacking the children. The boolean
        // setOrientation below is this class's arrow switch.
        setOrientation(VERTICAL);

        triangleUpView = new TriangleIndicatorView(context);
        triangleUpView.setOrientation(true);
        // Children are added top to bottom: up arrow, items, down arrow. The arrows' places around
        // the items depend on this order.
        addView(triangleUpView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(VERTICAL);
        containerLayout.setBackgroundColor(getResources().getColor(R.color.drop_pop_bg_color));
        addView(containerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        triangleDownView = new TriangleIndicatorView(context);
        triangleDownView.setOrientation(false);
        addView(triangleDownView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Focusable in touch mode, so the layout can hold focus while touched, which it needs to
        // receive key events.
        setFocusableInTouchMode(true);
        // Starts as if the popup sits below its anchor: only the up arrow shows until a caller
        // says otherwise.
        setOrientation(false);
    }

    public TriangleIndicatorView getTriangleUpIndicatorView() {
        return triangleUpView;
    }

    public TriangleIndicatorView getTriangleDownIndicatorView() {
        return triangleDownView;
    }

    public LinearLayout getContainerLayout() {
        return containerLayout;
    }

    public void setTriangleIndicatorViewColor(int color) {
        // Both arrows take the color, so it holds whichever side is shown later.
        triangleUpView.setColor(color);
        triangleDownView.setColor(color);
    }

    /**
     * isAbove: the popup sits above its anchor, so the arrow below the items points down at it.
     */
    public void setOrientation(boolean isAbove) {
        triangleUpView.setVisibility(isAbove ? View.GONE : View.VISIBLE);
        triangleDownView.setVisibility(isAbove ? View.VISIBLE : View.GONE);
    }
}

/*
 * A title bar that lays out up to three kinds of children: an optional left image, an optional
 * right image, and in the centre either the one child declared in XML or a text title. XML
 * attributes are read at construction, and the images are created and added then. onFinishInflate
 * then picks out the XML child, or builds a title when there is none. onMeasure reserves side
 * width for the images before it measures the centre view, and it caches the bar's centre point.
 * onLayout uses that point, so it depends on onMeasure having run first. Clicks on either image
 * are forwarded to an optional OnTitleBarListener.
 */
package com.priretro.cx.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.common.R;

/***
 * 标题栏
 */
public class TitleBar extends ViewGroup {
    /**
     * These dp and sp defaults are converted to pixels in readAttributes. For example, 48dp of
     * side space becomes 96px at density 2.
     */
    private static final int DEFAULT_MIN_HEIGHT_DP = 35;
    private static final int DEFAULT_TITLE_SIZE_SP = 16;
    private static final int DEFAULT_TITLE_COLOR = Color.WHITE;
    private static final int DEFAULT_SIDE_SPACE_DP = 48;
    private String title;
    private int titleColor;
    private int titleSize;
    private boolean titleBold;
    private int leftImageRes;
    private int rightImageRes;
    /**
     * Both are in pixels. minHeight is a floor for the bar's content height before padding is
     * added. sideSpace is the width kept free on each side of the centre view.
     */
    private int minHeight;
    private int sideSpace;
    /**
     * Holds the raw android:gravity integer. It is used only to place contentView vertically.
     */
    private int gravity;
    /**
     * Written by onMeasure and read by onLayout. Every child is centred on these coordinates.
     */
    private int centerX;
    private int centerY;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleView;
    /**
     * When this is set, the title view is neither created nor laid out.
     */
    private View contentView;
    /**
     * The click handlers read this field when a click happens, so a listener set after the images
     * exist still receives the clicks.
     */
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        super(context);
        readAttributes(null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The images were added during construction, so they are among the children here. They and
        // the title view are skipped by identity, and only XML-declared children are counted.
        int contentCount = 0;
        /* 在我们的添加中除去在Java代码中主动添加的两个ImageView和一个TextView，
                    剩下的在布局文件中添加的View只能有一个，放在contentView */
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child != leftImageView && child != rightImageView && child != titleView) {
                // If several children match, each one overwrites this field, but in that case the
                // check below throws anyway.
                contentView = child;
                contentCount++;
            }
        }

        if (contentCount > 1) {
            throw new IllegalStateException("TitleBar只能有一个子View");
        }

        // A declared content view takes the place of the title. An empty title creates no view.
        if (contentView == null && !TextUtils.isEmpty(title)) {
            createTitleView();
            addView(titleView);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // childHeight ends as the tallest measured child, before minHeight and padding are
        // applied.
        int childHeight = 0;

        // The images are measured first with no width used, because their measured widths become
        // the reserved width for the centre views below.
        if (leftImageView != null) {
            childHeight = Math.max(childHeight, measureChildHeight(leftImageView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0));
        }

        if (rightImageView != null) {
            childHeight = Math.max(childHeight, measureChildHeight(rightImageView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0));
        }

        if (contentView != null) {
            int width = 0;
            if (leftImageView != null) {
                width = width + leftImageView.getMeasuredWidth();
            }

            if (rightImageView != null) {
                width = width + rightImageView.getMeasuredWidth();
            }
            // Reserves the image widths but never less than both side spaces. For example, with
            // one 80px image and sideSpace 96px, max(80, 192) gives 192px.
            width = Math.max(width, sideSpace * 2);

            childHeight = Math.max(childHeight, measureChildHeight(contentView, widthMeasureSpec, width,
                    heightMeasureSpec, 0));
        }

        // A missing image is replaced by sideSpace, so the title stays clear of both edges. For
        // example, with a left image of 80px and no right image: 80 + 96 = 176, and max(176, 192)
        // gives 192.
        if (titleView != null) {
            int width = 0;
            if (leftImageView != null) {
                width = width + leftImageView.getMeasuredWidth();
            }
            else {
                width = width + sideSpace;
            }

            if (rightImageView != null) {
                width = width + rightImageView.getMeasuredWidth();
            }
            else {
                width = width + sideSpace;
            }

            width = Math.max(width, sideSpace * 2);
            childHeight = Math.max(childHeight, measureChildHeight(titleView, widthMeasureSpec, width,
                    heightMeasureSpec, 0));
        }

        // 最终的高度要加上上下额外的padding
        childHeight = Math.max(childHeight, minHeight) + getPaddingTop() + getPaddingBottom();
        // The width only takes the suggested minimum unless the spec is exact, so a wrap_content
        // width does not grow with the title.
        int width = getSuggestedMinimumWidth();

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(childHeight, heightMeasureSpec));
        // These are computed from the resolved size, which includes padding.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        if (leftImageView != null) {
            // This cast holds because checkLayoutParams makes every child carry
            // TitleBar.LayoutParams.
            LayoutParams params = (LayoutParams) leftImageView.getLayoutParams();
            int left = paddingLeft + params.leftMargin;
            // The image is centred vertically on centerY. Top and bottom margins are not applied.
            int top = centerY - leftImageView.getMeasuredHeight() / 2;
            int right = left + leftImageView.getMeasuredWidth();
            int bottom = top + leftImageView.getMeasuredHeight();
            leftImageView.layout(left, top, right, bottom);
        }

        if (rightImageView != null) {
            LayoutParams params = (LayoutParams) rightImageView.getLayoutParams();
            // r is in parent coordinates, not local ones, so the bar's width r - l is used as the
            // local right edge.
            int right = (r - l) - paddingRight - params.rightMargin;
            int left = right - rightImageView.getMeasuredWidth();
            int top = centerY - rightImageView.getMeasuredHeight() / 2;
            int bottom = top + rightImageView.getMeasuredHeight();
            rightImageView.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            // The content is centred on the whole bar, not on the space between the images. It
            // stays clear of the images only because of the width reserved in onMeasure.
            int left = centerX - contentView.getMeasuredWidth() / 2;
            int right = left + contentView.getMeasuredWidth();
            int top;
            int bottom;

            // The comparison is an exact match, so combined flags such as top|center_horizontal
            // fall through to the centred branch.
            if (gravity == Gravity.TOP) {
                top = paddingTop + params.topMargin;
                bottom = top + contentView.getMeasuredHeight();
            }
            else if (gravity == Gravity.BOTTOM) {
                // (b - t) is the bar's own height, in local coordinates.
                bottom = (b - t) - params.bottomMargin - paddingBottom;
                top = bottom - contentView.getMeasuredHeight();
            }
            else {
                top = centerY - contentView.getMeasuredHeight() / 2;
                bottom = top + contentView.getMeasuredHeight();
            }
            contentView.layout(left, top, right, bottom);
        }
        else if (titleView != null) {
            int left = centerX - titleView.getMeasuredWidth() / 2;
            int top = centerY - titleView.getMeasuredHeight() / 2;
            int right = left + titleView.getMeasuredWidth();
            int bottom = top + titleView.getMeasuredHeight();
            titleView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are rejected, which makes ViewGroup convert them through
        // generateLayoutParams. The margin casts in onLayout rely on this.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // addView without params uses this, so the images and the title get WRAP_CONTENT size.
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParamsFrom(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The inflater uses this for XML children, so their layout_margin attributes are kept.
        return createLayoutParamsFromAttrs(attrs);
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams createLayoutParamsFrom(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    public LayoutParams createLayoutParamsFromAttrs(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * When a content view exists, the title is only stored. Otherwise the first call creates the
     * title view, which reads this field, and later calls update its text.
     */
    public void setTitle(String title) {
        this.title = title;

        if (contentView == null) {
            if (titleView == null) {
                createTitleView();
                addView(titleView);
            }
            else {
                titleView.setText(title);
            }
        }
    }

    public void setTitleTextColor(@ColorInt int color) {
        // The color is also stored, so a title view created later picks it up.
        this.titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setLeftImageDrawable(@DrawableRes int resId) {
        // An id of 0 is stored but changes nothing on screen. An existing image stays as it is.
        this.leftImageRes = resId;

        if(this.leftImageRes != 0) {
            if (leftImageView == null) {
                createLeftImageView();
                addView(leftImageView);
            } else {
                leftImageView.setImageResource(leftImageRes);
            }
        }
    }

    public void setRightImageViewDrawable(@DrawableRes int resId) {
        // This follows the same rules as setLeftImageDrawable: 0 leaves the current image, and the
        // view is created on the first nonzero id.
        this.rightImageRes = resId;

        if(this.rightImageRes != 0) {
            if (rightImageView == null) {
                createRightImageView();
                addView(rightImageView);
            } else {
                rightImageView.setImageResource(rightImageRes);
            }
        }
    }

    public void setTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    private void readAttributes(AttributeSet attrs) {
        // The defaults are converted to pixels first, so they can serve as fallbacks for the
        // styled attributes read below.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        minHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MIN_HEIGHT_DP, dm);
        sideSpace = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIDE_SPACE_DP, dm);
        titleSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_SIZE_SP, dm);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        title = a.getString(R.styleable.TitleBar_title_bar_title);
        // getDimensionPixelSize returns pixels, so both this value and its fallback (the converted
        // sp default) are in pixels.
        titleSize = a.getDimensionPixelSize(R.styleable.TitleBar_title_bar_title_size, titleSize);
        titleColor = a.getColor(R.styleable.TitleBar_title_bar_title_color, DEFAULT_TITLE_COLOR);
        titleBold = a.getBoolean(R.styleable.TitleBar_title_bar_title_bold, false);
        leftImageRes = a.getResourceId(R.styleable.TitleBar_title_bar_left_image, 0);
        rightImageRes = a.getResourceId(R.styleable.TitleBar_title_bar_right_image, 0);
        gravity = a.getInteger(R.styleable.TitleBar_android_gravity, Gravity.CENTER_VERTICAL);
        // The TypedArray must be recycled after reading. No values are read from it after this
        // point.
        a.recycle();

        // The images are created here, during construction, so they are already children before
        // any inflated XML child is added.
        if (leftImageRes != 0) {
            createLeftImageView();
            addView(leftImageView);
        }

        if (rightImageRes != 0) {
            createRightImageView();
            addView(rightImageView);
        }
    }

    private void createTitleView() {
        // This is guarded, so repeated calls keep the first view and its settings.
        if (titleView == null) {
            titleView = new TextView(getContext());
            // Single line with end ellipsis, so a title longer than the width given by onMeasure
            // is cut off with "…".
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            // A color of 0 leaves the TextView's own default color in place.
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }

            if (titleSize != 0) {
                // COMPLEX_UNIT_PX is used because titleSize is already in pixels.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }

            if (titleBold) {
                // Bold is applied on top of the current typeface, not by replacing it.
                Typeface typeface = titleView.getTypeface();
                titleView.setTypeface(typeface, Typeface.BOLD);
            }

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    private void createLeftImageView() {
        if (leftImageView == null) {
            leftImageView = new ImageView(getContext());
            leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (leftImageRes != 0) {
                leftImageView.setImageResource(leftImageRes);
            }

            leftImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                }
            });
        }
    }

    private void createRightImageView() {
        if (rightImageView == null) {
            rightImageView = new ImageView(getContext());
            rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (rightImageRes != 0) {
                rightImageView.setImageResource(rightImageRes);
            }

            rightImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                }
            });
        }
    }

    private int measureChildHeight(View child, int parentWidthMeasureSpec, int widthUsed,
                                      int parentHeightMeasureSpec, int heightUsed) {
        // measureChildWithMargins subtracts this bar's padding, the child's margins and widthUsed
        // from the parent spec before measuring.
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        return child.getMeasuredHeight();
    }

    /***
     * 标题按钮监听器
     */
    public static abstract class OnTitleBarListener {
        /**
         * Both methods are empty, so a subclass overrides only the clicks it cares about.
         */
        public void onLeftClick() {
        }

        public void onRightClick() {
        }
    }

    /**
     * Margin params are required because measurement and layout read leftMargin, rightMargin,
     * topMargin and bottomMargin.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

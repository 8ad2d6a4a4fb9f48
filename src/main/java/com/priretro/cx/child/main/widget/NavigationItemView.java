/*
 * Row view with an image, a title, a subtitle and a trailing arrow, configured from XML
 * attributes. Every constructor inflates and binds the children. Only the constructors that
 * receive an attribute set read the NavigationItemView styleable values. setNivItemImage can swap
 * the image later.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;

/**
 * 导航
 *
 */

public class NavigationItemView extends ConstraintLayout {

    @BindView(R.id.item_image)
    ImageView mItemImage;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_arrow)
    ImageView mItemArrow;
    @BindView(R.id.item_subtitle)
    TextView mItemSubtitle;


    public NavigationItemView(Context context) {
        super(context);
        init(null);
    }

    public NavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The code-only constructor passes null, and then the layout's defaults stay untouched.
     */
    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.main_widget_navigation_item_view, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            // Values are read by index within the styleable array. The array is recycled once the
            // four values are copied out, and it is not touched afterwards.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItemView);
            String title = ta.getString(3);
            String text = ta.getString(2);
            boolean hasArrow = ta.getBoolean(0, true);
            int imageResId = ta.getResourceId(1, 0);
            ta.recycle();

            // Empty or missing text keeps whatever the layout defines instead of blanking it.
            if (!TextUtils.isEmpty(title)) {
                mItemTitle.setText(title);
            }
            if (!TextUtils.isEmpty(text)) {
                mItemSubtitle.setText(text);
            }

            // A resource id of 0 means no image was given, so the image keeps its layout
            // visibility; any other id both sets the image and shows it.
            if (imageResId != 0) {
                mItemImage.setImageResource(imageResId);
                mItemImage.setVisibility(VISIBLE);
            }
            // The arrow is shown by default. false makes it INVISIBLE, so it still takes up its
            // space in the layout.
            mItemArrow.setVisibility(hasArrow? VISIBLE :INVISIBLE);

        }
    }

    public void setNivItemImage(int resId) {
        mItemImage.setImageResource(resId);
    }
}

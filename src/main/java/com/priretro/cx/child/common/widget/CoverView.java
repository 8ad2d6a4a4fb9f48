/*
 * Shows a cover image with an optional corner label above it. The label is chosen by price, the
 * play flag and the big-label setting, and setBigLabel only has an effect on a later showLabel
 * call because showLabel reads bigLabel when it runs. The setters return this so calls can be
 * chained.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priretro.cx.child.R;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;

public class CoverView extends ConstraintLayout {

    private RadiusImageView coverImage;
    private ImageView labelImage;

    private boolean bigLabel;

    public CoverView(Context context) {
        super(context);
        initView();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CoverView loadImage(String url, @DrawableRes int failedResId) {
        ImageLoader2.load(getContext(), coverImage, url, failedResId);
        return this;
    }

    public CoverView setBigLabel(boolean bigLabel) {
        this.bigLabel = bigLabel;
        return this;
    }

    /**
     * A price of zero or less hides the label whatever play says. Otherwise play == 1 picks the
     * try tag regardless of bigLabel; any other play value picks the big or normal pay tag. For
     * example, price 9.9, play 0 and bigLabel true shows the big pay tag.
     */
    public CoverView showLabel(double price, int play) {
        if (price > 0) {
            labelImage.setVisibility(VISIBLE);
            if (play == 1) {
                labelImage.setImageResource(R.drawable.kid_common_list_tag_try);
            } else {
                if (bigLabel) {
                    labelImage.setImageResource(R.drawable.kid_common_list_tag_pay_big);
                } else {
                    labelImage.setImageResource(R.drawable.kid_common_list_tag_pay);
                }
            }
        } else {
            labelImage.setVisibility(GONE);
        }
        return this;
    }

    public CoverView hideLabel() {
        labelImage.setVisibility(GONE);
        return this;
    }

    /**
     * Inflates into this view before looking up the children, and every constructor calls it, so
     * coverImage and labelImage are set before any public method can use them.
     */
    private void initView() {
        inflate(getContext(), R.layout.widget_cover_view, this);
        coverImage = findViewById(R.id.cover_image);
        labelImage = findViewById(R.id.cover_label);
    }
}

/*
 * Shows a user's tags as labels by handing a list of strings to LabelView.
 */
package com.priretro.cx.child.personal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.priretro.cx.child.common.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's tags on the home page: a LabelView fed with plain names.
 */
public class TagView extends LabelView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagList(List<String> tags) {
        // The list is always copied, so later changes to the caller's list do not reach the view,
        // and null becomes an empty list.
        setLabelData(tags == null ? new ArrayList<String>() : new ArrayList<>(tags));
    }
}

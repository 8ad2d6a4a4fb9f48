/*
 * Shows a list of HotType entries as child item views and reports which one is tapped. setTypeList
 * replaces the children with one inflated item per entry; each item is tagged with its HotType and
 * sends its clicks to this view. onClick recovers the tag and calls the listener from
 * setTypeClickListener if one is set. Images are requested through ImageLoader2 with a fallback
 * drawable.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.AutoGridLayout;
import com.priretro.cx.child.main.model.HotType;
import com.priretro.cx.common.imageloader.ImageLoader2;

import java.util.List;

public class GridStoryTypeView extends AutoGridLayout implements View.OnClickListener {

    private OnTypeClickListener typeClickListener;
    private LinearLayout.LayoutParams layoutParams;

    public GridStoryTypeView(Context context) {
        super(context);
    }

    public GridStoryTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridStoryTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Only items from createTypeItem have this view as click listener, so a non-null tag is a
        // HotType.
        if (v.getTag() == null) {
            return;
        }
        HotType type = (HotType) v.getTag();
        if (typeClickListener != null) {
            typeClickListener.onTypeClick(type);
        }
    }

    public void setTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }

    public void setTypeList(List<HotType> list) {
        // A null list keeps the current items; an empty one clears them.
        if (list == null) {
            return;
        }
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // Clearing first means each call replaces the grid: with three entries, the grid ends with
        // three items.
        removeAllViews();
        for (HotType type : list) {
            View view = createTypeItem(type);
            addView(view, layoutParams);
        }
    }

    private View createTypeItem(HotType type) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_hot_grid_story_type, this, false);
        view.setTag(type);
        view.setOnClickListener(this);
        // The holder only fills this one item and is not kept once the method returns.
        ViewHolder holder = new ViewHolder(view);
        ImageLoader2.load(getContext(), holder.mTypeImage, type.img_url, R.drawable.kid_pic_classification_default);
        holder.mTypeName.setText(type.name);
        return view;
    }

    public interface OnTypeClickListener {
        void onTypeClick(HotType type);
    }

    class ViewHolder {

        @BindView(R.id.type_image)
        ImageView mTypeImage;
        @BindView(R.id.type_name)
        TextView mTypeName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

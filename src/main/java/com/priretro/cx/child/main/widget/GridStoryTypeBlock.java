/*
 * A section that holds a GridStoryTypeView of HotType entries. The constructors inflate the layout
 * into this view and bind its single child. bindTypes shows or hides that grid and hands it the
 * list, and setTypeClickListener forwards to the grid.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.HotType;

import java.util.List;

public class GridStoryTypeBlock extends ConstraintLayout {

    @BindView(R.id.story_type_view)
    GridStoryTypeView mStoryTypeView;

    public GridStoryTypeBlock(Context context) {
        super(context);
        initView();
    }

    public GridStoryTypeBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GridStoryTypeBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void bindTypes(int status, List<HotType> list) {
        // a zero status or an empty list hides the type grid
        if (status == 0 || list == null || list.isEmpty()) {
            // A null list hides it as well; only the grid's visibility changes, and the block
            // itself stays visible.
            mStoryTypeView.setVisibility(View.GONE);
            return;
        }
        mStoryTypeView.setVisibility(View.VISIBLE);
        mStoryTypeView.setTypeList(list);
    }

    public void setTypeClickListener(GridStoryTypeView.OnTypeClickListener listener) {
        mStoryTypeView.setTypeClickListener(listener);
    }

    private void initView() {
        // Binding has to follow inflation so that the story_type_view child exists when it is
        // looked up.
        inflate(getContext(), R.layout.main_widget_grid_story_type_block, this);
        ButterKnife.bind(this);
    }
}

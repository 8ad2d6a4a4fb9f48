/*
 * A titled section that wraps a GridStoryView of songs plus a more link. Each constructor inflates
 * the section's layout into itself and binds its three child views. bindData then decides what is
 * visible and fills the grid, and the two listener setters forward to the more link and the grid.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.Song;

import java.util.HashMap;
import java.util.List;

public class GridStoryBlock extends ConstraintLayout {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.story_view)
    GridStoryView mStoryView;

    public GridStoryBlock(Context context) {
        super(context);
        initView();
    }

    public GridStoryBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GridStoryBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void bindData(int status, String title, HashMap<String, String> service, List<Song> list) {
        // a zero status or an empty list hides the whole block
        if (status == 0 || list == null || list.isEmpty()) {
            // A null list hides the block too, and any non-zero status counts as shown.
            mMore.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mStoryView.setVisibility(View.GONE);
            return;
        }
        // The service map only decides whether the more link appears; its entries are not read
        // here.
        mMore.setVisibility(service == null || service.isEmpty() ? View.GONE : View.VISIBLE);
        mStoryView.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mStoryView.setSongList(list);
    }

    public void setMoreClickListener(View.OnClickListener listener){
        mMore.setOnClickListener(listener);
    }

    public void setSongClickListener(GridStoryView.OnSongClickListener listener) {
        mStoryView.setSongClickListener(listener);
    }

    private void initView() {
        // Inflating must come before binding, because binding looks the child views up and throws
        // if they are absent.
        inflate(getContext(), R.layout.main_widget_grid_stroy_block, this);
        ButterKnife.bind(this);
    }
}

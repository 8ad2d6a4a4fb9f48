/*
 * Shows a titled block holding a vertical list of songs, or hides the whole block when there is
 * nothing to show. Every constructor inflates the same layout and binds its three child views.
 * setStoryData then decides visibility and hands the song list to the inner
 * LinearVerticalStoryView, which builds one row per song. A disposable container is cleared when
 * the view leaves the window.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.main.model.Song;

import java.util.List;

public class LinearVerticalStoryBlock extends ConstraintLayout {

    private ContentService api;

    @BindView(R.id.story_view)
    LinearVerticalStoryView mStoryView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.play_all)
    TextView mPlayAll;

    /**
     * Cleared rather than disposed in onDetachedFromWindow, so the container can still accept
     * subscriptions if the view is attached again.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public LinearVerticalStoryBlock(Context context) {
        super(context);
        initView();
    }

    public LinearVerticalStoryBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinearVerticalStoryBlock(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.clear();
    }

    /**
     * A type of 0, a null list or an empty list collapses the title, play-all label and list with
     * GONE; otherwise all three are shown and filled. The hidden branch leaves the title text and
     * inner list as they were, so showing the block again needs a fresh call with data.
     */
    public void setStoryData(int storyViewType, String titleString, List<Song> list) {
        if (storyViewType == 0 || list == null || list.isEmpty()) {
            mPlayAll.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mStoryView.setVisibility(GONE);
        } else {
            mPlayAll.setVisibility(VISIBLE);
            mStoryView.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(titleString);
            mStoryView.setSongList(list);
        }
    }

    /**
     * Inflation must come before binding, because the binder finds the title, play-all and story
     * views among the children this call adds.
     */
    private void initView() {
        inflate(getContext(), R.layout.main_widget_linear_vertical_stroy_block, this);
        ButterKnife.bind(this);
        api = ServiceCache.getService(ContentService.class);
    }
}

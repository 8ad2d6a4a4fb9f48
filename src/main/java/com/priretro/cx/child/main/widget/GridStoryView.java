/*
 * Shows a list of Song entries as child item views and reports taps on them. setSongList replaces
 * the children with one inflated item per song. createSongItem tags each item with its Song, fills
 * the cover, name and description, and routes clicks to this view. onClick then hands the tagged
 * Song to the listener from setSongClickListener.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.AutoGridLayout;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.main.model.Song;

import java.util.List;

public class GridStoryView extends AutoGridLayout implements View.OnClickListener {

    private OnSongClickListener songClickListener;
    /**
     * Built once on the first non-null list and reused for every item added afterwards.
     */
    private LinearLayout.LayoutParams layoutParams;

    public GridStoryView(Context context) {
        super(context);
    }

    public GridStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        Song song = (Song) v.getTag();
        // With no listener set, a tap is ignored.
        if (songClickListener != null) {
            songClickListener.onSongClick(song);
        }
    }

    public void setSongClickListener(OnSongClickListener listener) {
        this.songClickListener = listener;
    }

    public void setSongList(List<Song> list) {
        // A null list leaves the existing items untouched, whereas an empty list removes them all.
        if (list == null) {
            return;
        }
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }
        removeAllViews();
        for (Song song : list) {
            View view = createSongItem(song);
            addView(view, layoutParams);
        }
    }

    private View createSongItem(Song song) {
        // The item is inflated against this parent without attaching; addView in setSongList
        // attaches it later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_hot_dynamic_story, this, false);
        view.setTag(song);
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        // Unlike the album grid, which passes 0, the second label argument here comes from the
        // song's is_try value.
        holder.mSongImage.setBigLabel(true)
                .showLabel(song.price, song.is_try)
                .loadImage(song.img_url, R.drawable.kid_pic_story_big_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        return view;
    }

    public interface OnSongClickListener {
        void onSongClick(Song song);
    }

    class ViewHolder {

        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_description)
        TextView mSongDescription;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}

/*
 * Builds a vertical stack of song rows from a list, one inflated row per song, without recycling.
 * setSongList stores the list, removes the old rows and adds new ones. Each row carries its Song
 * as a tag and routes clicks back to this view. This view turns the tag into a position in the
 * stored list and forwards it to an optional SongClickListener.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.common.util.TimeUtils;

import java.util.List;

public class LinearVerticalStoryView extends LinearLayout implements View.OnClickListener {

    /**
     * The list last passed to setSongList. Click positions are looked up in it, so it must be the
     * same list the rows were built from.
     */
    private List<Song> songList;
    /**
     * Created once and shared by every row. It gives each row full width and its own content
     * height, replacing what the row layout declares.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private SongClickListener songClickListener;

    public LinearVerticalStoryView(Context context) {
        super(context);
        init();
    }

    public LinearVerticalStoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinearVerticalStoryView(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View v) {
        // Rows without a tag are ignored, and so are clicks made before any list was set.
        if (v.getTag() == null || songList == null)
            return;
        Song song = (Song) v.getTag();
        // indexOf returns the first match. If the same song object sits at positions 0 and 2, a
        // click on either row reports position 0.
        if (songClickListener != null)
            songClickListener.onSongClick(songList, songList.indexOf(song), song);
    }

    public List<Song> getList() {
        return this.songList;
    }

    public void setSongClickListener(SongClickListener listener) {
        this.songClickListener = listener;
    }

    /**
     * A null list is ignored and leaves the current rows in place. Otherwise all rows are removed
     * first, so repeated calls replace rows instead of appending them; a list of three songs
     * leaves exactly three children.
     */
    public void setSongList(List<Song> list) {
        if (list == null)
            return;
        this.songList = list;
        if (itemLayoutParams == null) {
            itemLayoutParams =
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.removeAllViews();

        for (Song song : list) {
            View v = createItemView(song);
            addView(v, itemLayoutParams);
        }
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    private View createItemView(Song song) {

        // Passing this as parent with attachToRoot false lets the row resolve its params against
        // this view, while addView in setSongList does the attaching.
        View v = LayoutInflater.from(getContext())
                               .inflate(R.layout.main_item_hot_linear_vertical_story, this, false);

        // onClick reads this tag back to find the song.
        v.setTag(song);
        v.setOnClickListener(this);

        ViewHolder holder = new ViewHolder(v);

        // The cover label is set from the song's price and trial flag before the image load
        // starts, and a default drawable is passed along with the URL.
        holder.mSongImage.showLabel(song.price, song.is_try).loadImage(song.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        holder.mSongDuration.setText(TimeUtils.formatDuration((long) song.length));

        return v;
    }

    public interface SongClickListener {
        void onSongClick(List<Song> songList, int position, Song song);
    }

    /**
     * Used only while building a row; createItemView keeps no reference to it after returning.
     */
    class ViewHolder {

        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_duration)
        TextView mSongDuration;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}

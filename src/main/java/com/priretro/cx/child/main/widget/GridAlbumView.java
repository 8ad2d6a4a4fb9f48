/*
 * Shows a list of Album items as child views of an AutoGridLayout and reports taps on them.
 * setAlbumList clears the children and builds one item per album through createAlbumItem, which
 * tags the item with its Album and routes its clicks to this view. onClick reads that tag back and
 * passes it to the listener from setAlbumClickListener. The listener is read only at click time,
 * so it can be set before or after the list.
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
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.widget.AutoGridLayout;
import com.priretro.cx.child.common.widget.CoverView;

import java.util.List;

public class GridAlbumView extends AutoGridLayout implements View.OnClickListener {

    private OnAlbumClickListener albumClickListener;
    /**
     * Created lazily on the first non-null list and then shared by every item added.
     */
    private LinearLayout.LayoutParams layoutParams;

    public GridAlbumView(Context context) {
        super(context);
    }

    public GridAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // Only items from createAlbumItem have this view as click listener, so a non-null tag is
        // an Album.
        Album album = (Album) v.getTag();
        if (albumClickListener != null) {
            albumClickListener.onAlbumClick(album);
        }
    }

    public void setAlbumClickListener(OnAlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    public void setAlbumList(List<Album> list) {
        // A null list leaves the current items in place, while an empty list removes them all.
        if (list == null) {
            return;
        }
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // Removing first makes each call replace the items rather than append to them.
        removeAllViews();
        for (Album album : list) {
            View view = createAlbumItem(album);
            addView(view, layoutParams);
        }
    }

    private View createAlbumItem(Album album) {
        // Passing this as parent with attachToRoot false resolves the layout's params against this
        // view without attaching the item. addView attaches it afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_hot_grid_album, this, false);
        view.setTag(album);
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        holder.mAlbumImage.setBigLabel(true)
                .showLabel(album.price, 0)
                .loadImage(album.img_url, R.drawable.kid_pic_story_big_default);
        holder.mAlbumName.setText(album.album_name);
        holder.mAlbumDescription.setText(album.album_desc);
        // For example, a song_cnt of 12 shows 12 followed by the fixed suffix.
        holder.mStoryCount.setText(album.song_cnt + "个故事");
        return view;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    class ViewHolder {

        @BindView(R.id.album_image)
        CoverView mAlbumImage;
        @BindView(R.id.album_name)
        TextView mAlbumName;
        @BindView(R.id.album_description)
        TextView mAlbumDescription;
        @BindView(R.id.story_count)
        TextView mStoryCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

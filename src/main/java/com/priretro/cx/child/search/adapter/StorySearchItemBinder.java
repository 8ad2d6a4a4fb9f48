/*
 * Fills story rows from Song items: a price label built from price and is_try, the cover image,
 * the keyword-highlighted name, the description and the formatted duration. The offset given to
 * the constructor is shared by every holder this binder creates. A row click copies the adapter
 * list from that offset to its end and reports the clicked song's index within that copy.
 * setKeyword and setItemClickListener set state that is read later, at bind time and at click
 * time.
 */
package com.priretro.cx.child.search.adapter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a Song to a search row from search_item_story. offset is the index in getAdapter().getItems() where this
 * binder's songs begin, and it is used to build the list handed to the click listener.
 */
public class StorySearchItemBinder extends ItemViewBinder<Song, StorySearchItemBinder.ViewHolder> {

    private String keyword;
    /**
     * Must lie between 0 and the adapter's item count when a click happens. With the no-argument
     * constructor it is 0, so the copy starts at the first item.
     */
    private int offset;
    private boolean showDescription;
    /**
     * Defaults for the no-argument constructor: price label on, extra label off.
     */
    private boolean showPrice = true;
    private boolean showLabel = false;

    public StorySearchItemBinder() {

    }

    public StorySearchItemBinder(int offset, boolean showDescription) {
        // Delegates with the price label shown.
        this(offset, showDescription, true);
    }

    public StorySearchItemBinder(int offset, boolean showDescription, boolean showPrice) {
        // Delegates with showLabel off.
        this(offset, showDescription, showPrice, false);
    }

    public StorySearchItemBinder(int offset, boolean showDescription, boolean showPrice, boolean showLabel) {
        this.offset = offset;
        this.showDescription = showDescription;
        this.showPrice = showPrice;
        this.showLabel = showLabel;
    }

    private ItemClickListener itemClickListener;
    private OperationListener operationListener;


    /**
     * Wraps each literal match of keyword in a font tag of the fixed color string before HTML
     * parsing. An empty keyword leaves the text as plain parsed HTML.
     */
    private Spanned highlightKeyword(String content){
        if(!TextUtils.isEmpty(keyword)) {
            return Html.fromHtml(content.replace(keyword, "<font color=\"#FFAF00\">" + keyword + "</font>"));
        }
        return Html.fromHtml(content);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    protected StorySearchItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater,parent);
    }

    @NonNull
    protected StorySearchItemBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new StorySearchItemBinder.ViewHolder(inflater.inflate(R.layout.search_item_story, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull StorySearchItemBinder.ViewHolder holder, @NonNull Song song) {

        if (showPrice) {
            // Unlike album rows, the second label argument comes from the song's is_try value.
            holder.mSongImage.showLabel(song.price, song.is_try);
        } else {
            holder.mSongImage.hideLabel();
        }
        // The drawable is passed as the default image for the cover load.
        holder.mSongImage.loadImage(song.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(highlightKeyword(song.song_name));//做关键字高亮处理
        holder.mSongDescription.setText(song.desc);

        String min = TimeUtils.formatDuration(song.length);
        holder.mSongDuration.setText(min);

    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @ColorInt
    private int redColor = 0;

    /**
     * Resolved once from the first holder's context and then cached. Because 0 means "not loaded
     * yet", a resource color whose value is 0 would be looked up again on every call.
     */
    @ColorInt
    private int getRedColor(ViewHolder holder) {
        if (redColor != 0) {
            return redColor;
        } else {
            Context context = holder.itemView.getContext();
            redColor = context.getResources().getColor(R.color.common_red);
            return redColor;
        }
    }

    @ColorInt
    private int blueColor = 0;

    /**
     * Same lazy caching as getRedColor, with 0 again meaning "not loaded".
     */
    @ColorInt
    private int getBlueColor(ViewHolder holder) {
        if (blueColor != 0) {
            return blueColor;
        } else {
            Context context = holder.itemView.getContext();
            blueColor = context.getResources().getColor(R.color.common_blue);
            return blueColor;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_duration)
        TextView mSongDuration;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks while the holder has no adapter position are dropped, since
                    // subtracting offset from -1 would give a bad index.
                    if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Copies only the items from offset up to getAdapter().getItemCount() into a new list, so the
                        // listener gets this section alone and not a view of the backing list.
                        // subList throws if offset is negative or greater than getAdapter().getItemCount().
                        List<Song> songs = new ArrayList(StorySearchItemBinder.this.getAdapter().getItems()
                                .subList(offset, StorySearchItemBinder.this.getAdapter().getItemCount()));
                        // Shifts the position into the copied list. For example, offset 2 and position
                        // of 5 give index 3.
                        int position = getAdapterPosition() - offset;
                        Song song = songs.get(position);
                        // The song passed is exactly songs.get(position), so the listener can play
                        // from that index in the copied list.
                        itemClickListener.onItemClick(songs, position, song);
                    }
                }
            });
        }
    }


    public interface ItemClickListener {

        /**
         * songs is a fresh copy of this section, and position indexes into it rather than the
         * adapter.
         */
        void onItemClick(List<Song> songs, int position, Song song);
    }

    public interface OperationListener {
        void onOperation(int position, Song song);
    }
}

/*
 * Binds Song items to rows of a multitype RecyclerView list and reports taps on a row, or on its
 * operation view, to a SongActionListener. The binder holds an offset, the number of leading
 * adapter items that are not songs. On a click, the handler copies the adapter items from that
 * offset to the end and passes that copy with a position shifted by the offset. On each bind,
 * showOperation decides whether the operation view and the cover label follow the song's is_try
 * and price or are hidden.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.zaltatro.cx.child.common.util.CountFormatter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumDetailItemBinder extends ItemViewBinder<Song, AlbumDetailItemBinder.ViewHolder> {
    private SongActionListener actionListener;
    /**
     * Defaults to true and is read on every bind, so changing it affects only rows bound
     * afterwards.
     */
    private boolean showOperation = true;
    /**
     * Count of adapter items before the first song; the no-argument constructor leaves it at 0, so
     * clicks then index the whole adapter list.
     */
    private int offset;

    public AlbumDetailItemBinder() {
    }

    public AlbumDetailItemBinder(int offset, boolean showOperation) {
        this.offset = offset;
        this.showOperation = showOperation;
    }

    public AlbumDetailItemBinder(int offset) {
        this(offset, true);
    }

    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.album_detail_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Song song) {
        if (showOperation) {
            // With operations shown, the operation view appears only for songs whose is_try is 1;
            // INVISIBLE rather than GONE keeps its space in the row, so other rows line up.
            holder.mOperation.setVisibility(song.is_try == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.mSongImage.showLabel(song.price, song.is_try);
        } else {
            holder.mOperation.setVisibility(View.INVISIBLE);
            holder.mSongImage.hideLabel();
        }

        holder.mSongImage.loadImage(song.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(song.song_name);
        holder.mSongDescription.setText(song.desc);
        holder.mSongPlayCount.setText(CountFormatter.formatCount(song.listen_cnt));

        String duration = TimeUtils.formatDuration(song.length);
        holder.mSongDuration.setText(duration);
    }

    public void setActionListener(SongActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Views are bound in the constructor, and both click listeners read the outer binder's offset
     * and actionListener at click time, so a listener set after rows exist still receives clicks.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_duration)
        TextView mSongDuration;
        @BindView(R.id.song_play_count)
        TextView mSongPlayCount;
        @BindView(R.id.operation)
        TextView mOperation;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // The copy spans adapter items from offset to the end, so every item from
                        // offset onward must be a Song; with offset 2 and 10 items it holds items
                        // 2 to 9, and a tap at adapter position 5 reports index 3.
                        ArrayList<Song> songList = new ArrayList<>(
                                (List<Song>) getAdapter().getItems().subList(offset, getAdapter().getItemCount()));
                        // NO_POSITION means the holder no longer maps to an adapter item, so the
                        // click is dropped.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int position = getAdapterPosition() - offset;
                        Song song = songList.get(position);
                        actionListener.onSongClick(songList, position, song);
                    }
                }
            });
            // Same steps as the row click, except that the result goes to onOperationClick.
            mOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        ArrayList<Song> songList = new ArrayList<>(
                                (List<Song>) getAdapter().getItems().subList(offset, getAdapter().getItemCount()));
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int position = getAdapterPosition() - offset;
                        Song song = songList.get(position);
                        actionListener.onOperationClick(songList, position, song);
                    }
                }
            });
        }
    }

    /**
     * Both callbacks get the copied song list, the tapped index within it, and the tapped song,
     * which equals songList.get(position).
     */
    public interface SongActionListener {
        void onSongClick(List<Song> songList, int position, Song song);

        void onOperationClick(List<Song> songList, int position, Song song);
    }
}

/*
 * Renders Album items in a multi-type RecyclerView list and reports taps on a whole row or on its
 * operation button. Each holder inflates one row layout. On every bind the binder fills the cover,
 * name, description, story count and expiry from the Album, then applies its display flags. Flags
 * and listeners live on the binder and are read at bind time or click time, so a change reaches
 * rows bound or tapped afterwards.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.widget.CoverView;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumItemBinder extends ItemViewBinder<Album, AlbumItemBinder.ViewHolder> {
    /**
     * By default the price label is shown and the operation button and expiry text are hidden.
     */
    private boolean showPrice = true;
    private boolean showOperation;
    private boolean showExpiredDay;
    private OnAlbumClickListener itemClickListener;
    private OperationClickListener operationListener;

    public AlbumItemBinder() {
    }

    /**
     * The one-argument constructor delegates here with operation hidden. The no-argument
     * constructor keeps the field defaults.
     */
    public AlbumItemBinder(boolean showPrice, boolean showOperation) {
        this.showPrice = showPrice;
        this.showOperation = showOperation;
    }

    public AlbumItemBinder(boolean showPrice) {
        this(showPrice, false);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The third argument is false because the RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.main_item_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Album album) {
        // Both branches set the label, since holders are recycled. Without the explicit hide, a
        // reused cover would keep the previous album's price label.
        if (showPrice) {
            holder.mSongImage.showLabel(album.price, 0);
        } else {
            holder.mSongImage.hideLabel();
        }
        holder.mSongOperation.setVisibility(showOperation ? View.VISIBLE : View.GONE);
        holder.mSongImage.loadImage(album.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(album.album_name);
        holder.mSongDescription.setText(album.album_desc);
        // Formats the integer count into the label, e.g. song_cnt 12 gives "12个故事".
        holder.mSongCount.setText(String.format("%d个故事", album.song_cnt));
        holder.mSongExpiredDay.setVisibility(showExpiredDay ? View.VISIBLE : View.GONE);
        // The expiry text is written on every bind, whether the view is visible or not.
        holder.mSongExpiredDay.setText(String.format("%d天后到期", album.expire_day));
    }

    /**
     * The holder is an inner class, not static, so its click handlers read the binder's current
     * listener fields and the binder's adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        public CoverView mSongImage;
        @BindView(R.id.song_description)
        public TextView mSongDescription;
        @BindView(R.id.song_name)
        public TextView mSongName;
        @BindView(R.id.song_operation)
        public ImageView mSongOperation;
        @BindView(R.id.song_count)
        public TextView mSongCount;
        @BindView(R.id.song_expired_day)
        public TextView mSongExpiredDay;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or is not yet
                    // laid out. The album is taken from the adapter's list at click time, so it
                    // matches the row's current position rather than the one it was bound at.
                    if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Album album = (Album) AlbumItemBinder.this.getAdapter().getItems().get(getAdapterPosition());
                        itemClickListener.onItemClick(album);
                    }
                }
            });
            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Album album = (Album) AlbumItemBinder.this.getAdapter().getItems().get(getAdapterPosition());
                        // The position passed on is the row's current adapter position, the same
                        // index used to fetch the album.
                        operationListener.onOperationClick(getAdapterPosition(), album);
                    }
                }
            });
        }
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    public void setItemClickListener(OnAlbumClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOperationListener(OperationClickListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface OnAlbumClickListener {
        void onItemClick(Album album);
    }

    public interface OperationClickListener {
        void onOperationClick(int pos, Album album);
    }
}

/*
 * Binds Album items to main_item_album rows in a multi-type list and highlights the search keyword
 * in the album name. Constructor flags decide whether the cover shows a price label and whether
 * the operation icon appears. setKeyword and the two listener setters change state shared by every
 * row this binder binds. Row clicks and operation-icon clicks both find the Album through the
 * holder's current adapter position in the adapter's item list, then pass it to the matching
 * listener.
 */
package com.priretro.cx.child.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumSearchItemBinder extends ItemViewBinder<Album, AlbumSearchItemBinder.ViewHolder>{

    /**
     * With the no-argument constructor, the price label is shown and the operation icon stays
     * hidden.
     */
    private boolean showPrice = true;
    private boolean showOperation = false;

    public AlbumSearchItemBinder() {
    }

    public AlbumSearchItemBinder(boolean showPrice) {
        // Delegates so the operation icon keeps its hidden default.
        this(showPrice, false);
    }

    public AlbumSearchItemBinder(boolean showPrice, boolean showOperation) {
        this.showPrice = showPrice;
        this.showOperation = showOperation;
    }

    private ItemClickListener itemClickListener;
    private OperationListener operationListener;
    /**
     * Read at bind time, so a new keyword appears only on rows bound after setKeyword is called.
     */
    private String keyword;
    private boolean showExpiredDay;


    /**
     * Wraps every literal, case-sensitive occurrence of keyword in a font tag, then parses the
     * result as HTML. For example, keyword "cat" in "cat and cat" wraps both words. With a null or
     * empty keyword the content is still parsed as HTML, so markup characters in names are always
     * interpreted.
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

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to createViewHolder, which is protected, so a subclass can swap the inflated
        // row without touching this override.
        return createViewHolder(inflater,parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(inflater.inflate(R.layout.main_item_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Album album) {
        if (showPrice) {
            // For albums the second label argument is fixed at 0, while story rows pass is_try
            // there.
            holder.mSongImage.showLabel(album.price, 0);
        } else {
            holder.mSongImage.hideLabel();
        }
        // Each visibility is set on every bind because holders are recycled, so a row hidden for
        // one item would otherwise stay hidden for the next.
        holder.mSongOperation.setVisibility(showOperation ? View.VISIBLE : View.GONE);
        holder.mSongImage.loadImage(album.img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(highlightKeyword(album.album_name));//标题关键字高亮
        holder.mSongDescription.setText(album.album_desc);
        // song_cnt fills the %d, so a count of 12 gives "12" followed by the fixed suffix.
        holder.mSongCount.setText(String.format("%d个故事", album.song_cnt));
        holder.mSongExpiredDay.setVisibility(showExpiredDay ? View.VISIBLE : View.GONE);
        // The expiry text is set even when the view is GONE, so it is already current if the view
        // is shown.
        holder.mSongExpiredDay.setText(String.format("%d天后到期", album.expire_day));
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_operation)
        ImageView mSongOperation;
        @BindView(R.id.song_count)
        TextView mSongCount;
        @BindView(R.id.song_expired_day)
        TextView mSongExpiredDay;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while the holder has no adapter position, for example
                    // during removal, since -1 would make items.get fail.
                    if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The album is looked up by getAdapterPosition() when clicked rather than captured at bind
                        // time.
                        List<?> items = AlbumSearchItemBinder.this.getAdapter().getItems();
                        // The cast holds because the adapter chose this binder for that position,
                        // so the item there is an Album.
                        Album album = (Album) items.get(getAdapterPosition());
                        itemClickListener.onItemClick(album);
                    }
                }
            });

            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        List<?> items = AlbumSearchItemBinder.this.getAdapter().getItems();
                        Album album = (Album) items.get(getAdapterPosition());
                        // The listener receives getAdapterPosition() as the position together with the album.
                        operationListener.onOperation(getAdapterPosition(), album);
                    }
                }
            });
        }
    }

    /**
     * Receives the Album at the clicked row's current adapter position.
     */
    public interface ItemClickListener {

        void onItemClick(Album album);
    }

    /**
     * position is the index in the whole adapter list, not within the albums only.
     */
    public interface OperationListener {

        void onOperation(int position, Album album);
    }
}

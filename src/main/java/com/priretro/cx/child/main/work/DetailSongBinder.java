/*
 * Renders MvListResponse.Records items in a multitype RecyclerView list as rows showing the
 * author's avatar, the author's name and the update time. onCreateViewHolder inflates a row and
 * builds a holder that binds its views and attaches row and avatar click handlers.
 * onBindViewHolder casts each item and fills the holder. Clicks report the adapter position to an
 * optional ItemClickListener, which is read only when a click happens.
 */
package com.priretro.cx.child.main.work;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.MvListResponse;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

public class DetailSongBinder extends ItemViewBinder {

    /**
     * Read on every click, so setting or replacing it after holders exist takes effect at once;
     * null means clicks do nothing.
     */
    private ItemClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // The item must be a MvListResponse.Records and the holder must come from
        // createViewHolder; otherwise the cast throws ClassCastException.
        bindSongHolder((ViewHolder) viewHolder, (MvListResponse.Records) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.detail_song_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Holders are reused, so every field is set on each call. The else branch resets the avatar
     * and name, so a reused row does not keep the previous author.
     */
    protected void bindSongHolder(@NonNull ViewHolder holder,  @NonNull
            MvListResponse.Records songInfo) {
        Context context = holder.itemView.getContext();
        // Without an owner, the avatar falls back to the default picture and the nickname is cleared.
        if(songInfo.owner != null){
            ImageLoader2.load(context,holder.song_author_header_iv,songInfo
                    .owner.userIco, R.drawable.kid_pic_default_user);

            holder.song_author_tv.setText(songInfo.owner.nickname);
        } else {
            holder.song_author_header_iv.setImageResource(R.drawable.kid_pic_default_user);
            holder.song_author_tv.setText(null);
        }

        // Shown as given, with no formatting.
        holder.song_time_tv.setText(songInfo.updateTime);

    }

    public interface ItemClickListener {

        void onItemClick(int position);

        void onAuthorClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.song_author_header_iv)
        RadiusImageView song_author_header_iv;

        @BindView(R.id.song_author_tv)
        TextView song_author_tv;

        @BindView(R.id.song_time_tv)
        TextView song_time_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The position is looked up when the click happens. NO_POSITION, for example while the
            // row is being removed, suppresses the callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

            // The avatar has its own listener, so a tap on it reports onAuthorClick instead of
            // onItemClick.
            song_author_header_iv.setOnClickListener(new
                    View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onAuthorClick(getAdapterPosition());
                    }
                }
            });
        }
    }

}

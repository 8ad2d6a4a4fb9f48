/*
 * Binds work records to rows with a cover, a keyword-highlighted song name and a type label picked
 * by getSongType from six string resources. Clicks go through a listener attached on every bind,
 * which captures that record and passes its song name as query text along with the record. The
 * no-op listener the holder sets at creation is replaced on the first bind.
 */
package com.priretro.cx.child.search.adapter;

import android.content.Context;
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
import com.priretro.cx.child.main.model.NewWorksListResponse;

import me.drakeet.multitype.ItemViewBinder;

public class WorkSearchItemBinder extends ItemViewBinder<NewWorksListResponse.Records, WorkSearchItemBinder.ViewHolder> {

    private String keyword;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewWorksListResponse.Records records) {

        // defaultcover is passed as the default image for the cover load.
        holder.mSongImage.loadImage(records.getSongImg(), R.drawable.defaultcover);

        Context context = holder.itemView.getContext();

        holder.mSongName.setText(highlightKeyword(records.getSongName()));
        // Stays null for any type code outside 1 to 6, and then the type text is not set in this
        // bind.
        String type = null;
        switch (records.getSongType()) {
            case 1:
                type = context.getString(R.string.music_type_1);
                break;
            case 2:
                type = context.getString(R.string.music_type_2);
                break;
            case 3:
                type = context.getString(R.string.music_type_3);
                break;
            case 4:
                type = context.getString(R.string.music_type_4);
                break;
            case 5:
                type = context.getString(R.string.music_type_5);
                break;
            case 6:
                type = context.getString(R.string.music_type_6);
                break;
        }
        if (type != null) {
            // The type name fills the placeholder in the main_work_item_type format. For example,
            // code 3 formats the music_type_3 text into it.
            holder.mSongType.setText(String.format(context.getString(R.string.main_work_item_type), type));
        }

        // Replaces the holder's listener, so the row reports the record bound now rather than an
        // earlier one.
        bindClickListener(holder.itemView,records);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Wraps literal matches of keyword in a font tag before HTML parsing. With no keyword the name
     * is parsed unchanged.
     */
    private Spanned highlightKeyword(String content){
        if(!TextUtils.isEmpty(keyword)) {
            return Html.fromHtml(content.replace(keyword, "<font color=\"#be0101\">" + keyword + "</font>"));
        }
        return Html.fromHtml(content);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = inflater.inflate(R.layout.search_item_work_layout, parent, false);
        return new ViewHolder(view);
    }

    private void bindClickListener(View itemView,final NewWorksListResponse.Records records) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the listener and the captured record are checked at click time.
                if (itemClickListener != null&&records != null) {
                    itemClickListener.onItemClick(records.getSongName(),records);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_type)
        TextView mSongType;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This listener does nothing, and bindClickListener replaces it whenever the row is
            // bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        /**
         * queryText is the clicked record's song name.
         */
        void onItemClick(String queryText, NewWorksListResponse.Records records);
    }
}

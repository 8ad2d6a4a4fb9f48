/*
 * Renders NewWorksListResponse.Lyric items in a multitype RecyclerView list as single text rows.
 * onCreateViewHolder inflates detail_word_item and binds its text view. onBindViewHolder casts
 * each item and writes its song words into that view. The rows have no click handling.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.NewWorksListResponse;

import me.drakeet.multitype.ItemViewBinder;

public class DetailWordBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // Any other item type or holder class makes the cast throw ClassCastException.
        bindLyric((ViewHolder) viewHolder, (NewWorksListResponse.Lyric) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.detail_word_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Overwrites the text on every bind, so a reused holder never shows an older lyric.
     */
    protected void bindLyric(@NonNull ViewHolder holder, @NonNull NewWorksListResponse.Lyric lyric) {
        holder.word_tv.setText(lyric.getSongWord());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.word_tv)
        TextView word_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Binds a DetailCommentTitle to one text view, filling the total into the home_comment_title
 * string resource.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.DetailCommentTitle;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The heading above the comments with their total.
 */
public class DetailWordCommentTitleBinder extends ItemViewBinder<DetailCommentTitle, DetailWordCommentTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_detail_word_comment_title_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DetailCommentTitle title) {
        // A null total is shown as "0", so the heading always has a number.
        String total = title.total == null ? "0" : title.total;
        holder.title.setText(holder.itemView.getContext().getString(R.string.home_comment_title, total));
    }

    /**
     * Looks up the title view once, when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.comment_title_tv);
        }
    }
}

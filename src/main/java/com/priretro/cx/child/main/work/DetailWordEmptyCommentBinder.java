/*
 * Binds an EmptyMode to a recycled row holding an image, a text and a button, and shows the button
 * only when the mode carries real button text.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.EmptyMode;

import me.drakeet.multitype.ItemViewBinder;

/**
 * An empty-state row inside a list: image, text and a button. Callers pass "null" as btnText
 * when there is no button.
 */
public class DetailWordEmptyCommentBinder extends ItemViewBinder<EmptyMode, DetailWordEmptyCommentBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.home_detail_word_empty_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyMode mode) {
        // An imageId of 0 leaves the image view untouched, so it keeps whatever the layout or an
        // earlier bind put there.
        if (mode.imageId != 0) {
            holder.image.setImageResource(mode.imageId);
        }
        holder.text.setText(mode.emptyText);
        if (TextUtils.isEmpty(mode.btnText) || "null".equals(mode.btnText)) {
            holder.button.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches because a recycled holder may still have the
            // button GONE from an earlier mode.
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(mode.btnText);
        }
    }

    /**
     * Looks the three views up once per row, so binds don't repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;
        TextView button;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.empty_image_iv);
            text = itemView.findViewById(R.id.empty_text_tv);
            button = itemView.findViewById(R.id.empty_button_tv);
        }
    }
}

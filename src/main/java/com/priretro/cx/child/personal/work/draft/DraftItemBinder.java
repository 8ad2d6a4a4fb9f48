/*
 * Binds a local Draft row for a multitype RecyclerView adapter. It shows the cover, the name and a
 * state line that depends on the draft's state code, plus a progress bar while the upload runs.
 * Item, edit and more taps go to one OnDraftItemListener, which receives the draft and its current
 * adapter position.
 */
package com.priretro.cx.child.personal.work.draft;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.personal.model.Draft;
import com.priretro.cx.common.imageloader.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One local draft: cover, name and upload state (1 uploading, 2 failed, 4 waiting, 5 started,
 * anything else not yet published), with edit and more buttons.
 */
public class DraftItemBinder extends ItemViewBinder<Draft, DraftItemBinder.ViewHolder> {

    /**
     * This is read at click time rather than at bind time, so a listener set after rows were
     * created still gets their clicks.
     */
    private OnDraftItemListener listener;

    public void setListener(OnDraftItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.lists_item_draft, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Draft draft) {
        // A local image path wins over a remote URL, so a cover picked on the device shows before
        // it has been uploaded.
        String cover = TextUtils.isEmpty(draft.storyImageLocalPath) ? draft.storyImageUrl : draft.storyImageLocalPath;
        ImageLoader2.load(holder.itemView.getContext(), holder.cover, cover, R.drawable.kid_pic_story_medium_default);
        holder.name.setText(draft.storyName);
        // States 1 and 5 both count as uploading; the state text includes the percentage, for
        // example "42" when uploadProgress is 42.
        boolean uploading = draft.state == 1 || draft.state == 5;
        holder.progress.setVisibility(uploading ? View.VISIBLE : View.GONE);
        // The progress value is set even when the bar is hidden, so a recycled row never keeps the
        // previous draft's value.
        holder.progress.setProgress(draft.uploadProgress);
        if (uploading) {
            holder.state.setText(holder.itemView.getContext().getString(R.string.lists_draft_state_uploading, draft.uploadProgress));
        } else if (draft.state == 2) {
            holder.state.setText(R.string.lists_draft_state_failed);
        } else if (draft.state == 4) {
            holder.state.setText(R.string.lists_draft_state_waiting);
        } else {
            holder.state.setText(R.string.lists_draft_state_draft);
        }
    }

    public interface OnDraftItemListener {
        void onItemClick(Draft draft, int position);

        void onEditClick(Draft draft, int position);

        void onMoreClick(Draft draft, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView state;
        ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.draft_cover);
            name = itemView.findViewById(R.id.draft_name);
            state = itemView.findViewById(R.id.draft_state);
            progress = itemView.findViewById(R.id.draft_progress);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the row is being removed or the adapter is
                    // changing, and the click is then dropped instead of reading a wrong item.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(draft(), getAdapterPosition());
                    }
                }
            });
            itemView.findViewById(R.id.draft_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onEditClick(draft(), getAdapterPosition());
                    }
                }
            });
            itemView.findViewById(R.id.draft_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onMoreClick(draft(), getAdapterPosition());
                    }
                }
            });
        }

        private Draft draft() {
            // The draft is looked up from the adapter's current items at click time, not kept from
            // bind time, so it matches the position reported with it.
            return (Draft) getAdapter().getItems().get(getAdapterPosition());
        }
    }
}

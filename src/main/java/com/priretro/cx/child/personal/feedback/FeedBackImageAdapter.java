/*
 * Shows a list of files as grid cells, followed by one add cell while fewer than maxCount files
 * are shown. The file list is the caller's own object, so the caller edits it and then calls a
 * notify method. Each holder records its bound position and passes it to OnImageActionListener on
 * a tap, while the add cell calls onAddClick. As an ItemTouchListener, the adapter reorders or
 * removes entries in that same list when FeedBackTouchCallback reports a move or a swipe.
 */
package com.priretro.cx.child.personal.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priretro.cx.child.R;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.widget.RadiusImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FeedBackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FeedBackTouchCallback.ItemTouchListener {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_IMAGE = 0 + 1;

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Defaults to 9 until setMaxCount is called; changing it after items are shown needs a notify
     * call to redraw.
     */
    private int maxCount = 9;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private ArrayList<File> files;

    /**
     * A null argument becomes a new empty list so that later size calls never fail; any other list
     * is kept as given.
     */
    public void setFiles(ArrayList<File> files) {
        if (files == null) {
            this.files = new ArrayList<>();
        } else {
            this.files = files;
        }
    }


    public FeedBackImageAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setFiles(files);

    }

    private FeedBackImageAdapter.OnImageActionListener listener;

    public void setOnImageActionListener(FeedBackImageAdapter.OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index files.size() and exists only below the limit: with 2 files
        // and a maxCount of 9, position 2 is TYPE_ADD and positions 0 and 1 are TYPE_IMAGE.
        return (files.size() < maxCount && position == files.size()) ? FeedBackImageAdapter.TYPE_ADD : FeedBackImageAdapter.TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log("hzd", "viewType,"+viewType);
        switch (viewType) {
            case FeedBackImageAdapter.TYPE_ADD:
                return new FeedBackImageAdapter.AddViewHolder(inflater.inflate(R.layout.item_dynamic_add_image, parent, false));
            case FeedBackImageAdapter.TYPE_IMAGE:
                return new FeedBackImageAdapter.ImageViewHolder(inflater.inflate(R.layout.item_dynamic_image, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedBackImageAdapter.ImageViewHolder) {
            ((FeedBackImageAdapter.ImageViewHolder) holder).bind(position);
        } else if (position == maxCount) {
            ((AddViewHolder) holder).itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Capped at maxCount: with 3 files and a limit of 9 the count is 4 (three images plus the
        // add cell); with 9 files it is 9 and there is no add cell.
        return files.size() >= maxCount ? maxCount : files.size() + 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView image;
        ImageView deleteButton;
        /**
         * Set on each bind, so a tap reports the index of the file shown now, not the index at
         * creation.
         */
        private int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            this.deleteButton = itemView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
        }

        void bind(int i) {
            this.position = i;
            // Loads the image from the file's absolute path, with the default user picture as the
            // placeholder.
            ImageLoader2.load(context, image,files.get(i).getAbsolutePath(), R.drawable.kid_pic_default_user);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    public interface OnImageActionListener {
        void onAddClick();

        void onImageClick(int position);

        void onDeleteClick(int position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // The add cell is not a file, so a move from or onto index files.size() is ignored and the
        // list stays unchanged.
        if (fromPosition == files.size() || toPosition == files.size()) {
            return;
        }

        // Stepwise swaps carry the item along: moving from 0 to 2 swaps (0,1) and then (1,2), so
        // [a,b,c] becomes [b,c,a].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(files, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(files, i, i - 1);
            }

        }
        notifyItemMoved(fromPosition, toPosition);

    }

    @Override
    public void onItemSwipe(int position) {
        // Removes the entry from the shared list itself, so the list's owner sees the removal too.
        files.remove(position);
        notifyItemRemoved(position);
    }
}

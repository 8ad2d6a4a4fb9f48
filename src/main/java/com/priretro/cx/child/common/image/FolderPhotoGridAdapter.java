/*
 * Feeds a GridView with one folder's image file paths, reusing the multi-select grid's cell layout
 * and view holder with the check box hidden. setItemWidth must be called before cells are drawn,
 * because getView sizes every image from the stored width and height, which stay 0 until then.
 * setFolderPaths replaces the whole list, refreshes the grid and scrolls it back to the top.
 */
package com.priretro.cx.child.common.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.priretro.cx.child.R;
import com.priretro.cx.common.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one gallery folder's photos for picking a single one; the grid's own item click does
 * the picking, so the cells show no check box.
 */
public class FolderPhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final GridView gridView;
    private final LayoutInflater inflater;
    private final List<String> paths = new ArrayList<String>();
    private int itemWidth;
    private int itemHeight;

    public FolderPhotoGridAdapter(Context context, GridView gridView, String folderName) {
        this.context = context;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Height is 8/10 of the width, as in the multi-select grid.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // Integer math: a width of 245 gives 1960 / 10 = 196.
        this.itemHeight = (itemWidth * 8) / 10;
    }

    public void setFolderPaths(List<String> newPaths, String folderName) {
        // The list is copied into the adapter's own list, so later changes to the caller's list do
        // not reach the grid; a null list leaves the grid empty.
        paths.clear();
        if (newPaths != null) {
            paths.addAll(newPaths);
        }
        notifyDataSetChanged();
        // Returns to the first cell so a newly chosen folder does not open at the old scroll
        // position.
        gridView.setSelection(0);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildImageAdapter.ChildImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_grid_child_item, parent, false);
            holder = new ChildImageAdapter.ChildImageViewHolder();
            holder.image = convertView.findViewById(R.id.child_image);
            holder.checkBox = convertView.findViewById(R.id.child_checkbox);
            // Hidden only when a cell is first inflated; recycled cells were made by this same
            // code, so they are already hidden.
            holder.checkBox.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ChildImageAdapter.ChildImageViewHolder) convertView.getTag();
        }
        // The size is set on every bind, recycled cells included, so a changed item width also
        // reaches cells that were inflated earlier.
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.image.setLayoutParams(layoutParams);
        ImageLoader2.load(context, holder.image, "file://" + paths.get(position), R.drawable.image_pictures_no);
        return convertView;
    }
}

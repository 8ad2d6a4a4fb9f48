/*
 * Shows a bottom sheet with an optional title and a single-choice list, where the chosen row is
 * colored and marked with an icon. The items list is shared with a MultiTypeAdapter, and one
 * SelectableMenuBinder draws every row from its item's selected flag. When a listener is set, a
 * tap sets the flag on the tapped item only and clears it on the rest. The list is then redrawn,
 * and the listener is asked whether to close.
 */
package com.priretro.cx.child.common.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.recyclerview.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 *  使用BottomSheetDialog实现的需Toggle的底部选择弹框
 */
public class BottomSelectableMenuDialog extends BottomSheetDialog {
    private TextView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Same list instance the adapter displays; each MenuItem's selected flag holds the selection
     * state.
     */
    private List<MenuItem> items;
    private MenuItemSelectListener listener;

    public BottomSelectableMenuDialog(@NonNull Context context) {
        super(context, R.style.CommonBottomSheetStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.common_dialog_bottom_selectable_menu);
        titleView = findViewById(R.id.dialog_title);
        recyclerView = findViewById(R.id.dialog_recycler_view);
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        SelectableMenuBinder menuBinder = new SelectableMenuBinder();
        // A single binder handles MenuItem, so no class linker is needed.
        adapter.register(MenuItem.class, menuBinder);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext()) {
            @Override
            public void onItemClick(View view, int position) {
                // The selection changes only when a listener is set; without one, a tap leaves
                // every flag as it was.
                if (listener != null) {
                    MenuItem selectedItem = (MenuItem) adapter.getItems().get(position);
                    selectedItem.selected = true;
                    // Makes the selection exclusive. With three items and a tap at position 1, the
                    // flags end as false, true, false.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = position == i;
                    }
                    adapter.notifyDataSetChanged();
                    // The listener sees the list already updated; a true return dismisses the
                    // sheet.
                    if (listener.onItemSelect(position, selectedItem)) {
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * A null or empty title hides the view with GONE, so it takes no space.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void addItem(@NonNull MenuItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies into the held list. If several incoming items have selected set to true, all of them
     * show as selected until the first tap.
     */
    public void setItems(@NonNull List<MenuItem> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    public void setListener(MenuItemSelectListener listener) {
        this.listener = listener;
    }

    public interface MenuItemSelectListener {
        boolean onItemSelect(int index, MenuItem item);
    }

    /**
     * Parcelable row holding a title and its selected flag; the one-argument constructor leaves it
     * unselected.
     */
    public static class MenuItem implements Parcelable {
        public boolean selected;
        public String title;

        public MenuItem(String title) {
            this.title = title;
        }

        public MenuItem(String title, boolean selected) {
            this.title = title;
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            // The boolean is written as one byte, 1 or 0, and read back as true when nonzero. The
            // order (title, then flag) must match the Parcel constructor.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected MenuItem(Parcel in) {
            this.title = in.readString();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
            @Override
            public MenuItem createFromParcel(Parcel source) {
                return new MenuItem(source);
            }

            @Override
            public MenuItem[] newArray(int size) {
                return new MenuItem[size];
            }
        };
    }

    public class SelectableMenuBinder extends ItemViewBinder<MenuItem, SelectableMenuBinder.SelectableViewHolder> {
        /**
         * Colors are loaded lazily from resources and cached per binder; 0 means not loaded yet.
         */
        @ColorInt
        private int highlightColor;
        @ColorInt
        private int normalColor;

        @NonNull
        @Override
        protected SelectableViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new SelectableViewHolder(layoutInflater.inflate(R.layout.common_dialog_bottom_selectable_menu_item, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull SelectableViewHolder viewHolder, @NonNull MenuItem menuItem) {
            viewHolder.titleView.setText(menuItem.title);
            // Both branches set the color and the icon's visibility, so a recycled holder does not
            // keep another row's state. INVISIBLE still reserves the icon's space.
            if (menuItem.selected) {
                viewHolder.titleView.setTextColor(highlightColor(viewHolder));
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setTextColor(normalColor(viewHolder));
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        @ColorInt
        private int highlightColor(SelectableViewHolder viewHolder) {
            // The first call loads R.color.common_highlight through the holder's context; later
            // calls return the cached value.
            if (highlightColor != 0) {
                return highlightColor;
            } else {
                highlightColor = viewHolder.itemView.getContext().getResources().getColor(R.color.common_highlight);
                return highlightColor;
            }
        }

        @ColorInt
        private int normalColor(SelectableViewHolder viewHolder) {
            if (normalColor != 0) {
                return normalColor;
            } else {
                normalColor = viewHolder.itemView.getContext().getResources().getColor(R.color.common_text_1);
                return normalColor;
            }
        }

        class SelectableViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedIcon;
            TextView titleView;

            SelectableViewHolder(View view) {
                super(view);
                selectedIcon = view.findViewById(R.id.menu_selected_icon);
                titleView = view.findViewById(R.id.menu_name);
            }
        }


    }
}

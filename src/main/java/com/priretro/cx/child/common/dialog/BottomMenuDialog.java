/*
 * Shows a bottom sheet that lists menu rows in a RecyclerView, each row drawn either with an icon
 * or as plain text according to the item's type. The constructor inflates the layout and wires a
 * MultiTypeAdapter over the shared items list, so addItem and setItems only change that list and
 * then call notifyDataSetChanged. A touch listener maps a tapped position back to its MenuItem and
 * hands it to the registered listener, whose boolean return decides whether the sheet closes. Both
 * binders read selectedTitle at bind time to enlarge, recolor and bold the row whose title equals
 * it.
 */
package com.priretro.cx.child.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextPaint;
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
 * 自定义底部弹框
 */
public class BottomMenuDialog extends android.support.design.widget.BottomSheetDialog {
    /**
     * Values for MenuItem.type: ITEM_TYPE_SIMPLE selects SimpleMenuBinder, and every other value
     * falls through to IconMenuBinder in the class linker.
     */
    public static final int ITEM_TYPE_ICON = 0;
    public static final int ITEM_TYPE_SIMPLE = 1;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; change it only through addItem or
     * setItems so that a refresh follows.
     */
    private List<MenuItem> items;
    private IconMenuBinder menuBinder;
    private MenuItemClickListener itemClickListener;
    /**
     * Compared with each item's title by equals during binding; null or empty highlights no row.
     * Changing it does not rebind rows already on screen.
     */
    private String selectedTitle;


    public BottomMenuDialog(@NonNull Context context) {
        // Uses CommonBottomSheetStyle as the theme; initViews runs here so the views and the list
        // exist before any setter is called.
        super(context, R.style.CommonBottomSheetStyle);
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.common_dialog_bottom_menu);
        recyclerView = findViewById(R.id.dialog_recycler_view);
        items = new ArrayList<>();
        // The adapter keeps this same list instance, so later edits to items are what it displays.
        adapter = new MultiTypeAdapter(items);
        // One MenuItem class maps to two binders, and the linker picks one per row from the type.
        // For example, new MenuItem("Edit") has type 1 and uses SimpleMenuBinder, while new
        // MenuItem(icon, "Edit") has type 0 and uses IconMenuBinder.
        adapter.register(MenuItem.class).to(new IconMenuBinder(), new SimpleMenuBinder()).withClassLinker(new me.drakeet.multitype.ClassLinker<MenuItem>() {

            @NonNull
            @Override
            public Class<? extends ItemViewBinder<MenuItem, ?>> index(int position, @NonNull MenuItem menuItem) {
                if(menuItem.type == ITEM_TYPE_SIMPLE){
                    return SimpleMenuBinder.class;
                }
                return IconMenuBinder.class;
            }
        });

        recyclerView.setAdapter(adapter);
        // Here and in the layout manager the literal 1 is the vertical orientation, so the rows
        // form a single top-to-bottom column.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext()) {
            @Override
            public void onItemClick(View view, int position) {
                // Without a listener, taps are ignored and the sheet stays open.
                if (itemClickListener != null) {
                    // The position indexes the adapter's item list, which is the same items list.
                    MenuItem item = (MenuItem) adapter.getItems().get(position);
                    // A true return from the listener closes the sheet; false keeps it open.
                    if (itemClickListener.onItemClick(position, item)) {
                        dismiss();
                    }
                }
            }
        });
    }

    public void addItem(@NonNull MenuItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the held list in place instead of replacing it, so the adapter's reference stays
     * valid. The argument must be a different list than the one held here, because clear runs
     * before addAll.
     */
    public void setItems(@NonNull List<MenuItem> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public void setItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The returned value tells the dialog whether to dismiss after the tap.
     */
    public interface MenuItemClickListener {
        boolean onItemClick(int position, MenuItem item);
    }

    /**
     * Menu entry that BottomMenuFragment passes through a Bundle; the constructor used fixes its
     * type.
     */
    public static class MenuItem implements Parcelable {
        public int type;
        public int iconRes;
        public String title;

        public MenuItem(@DrawableRes int iconRes, @NonNull String title) {
            this.iconRes = iconRes;
            this.title = title;
            this.type = ITEM_TYPE_ICON;
        }

        /**
         * Text-only entry; iconRes stays 0.
         */
        public MenuItem(String title) {
            this.title = title;
            this.type = ITEM_TYPE_SIMPLE;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (iconRes, title, type) must match the read order in the Parcel
            // constructor below.
            dest.writeInt(this.iconRes);
            dest.writeString(this.title);
            dest.writeInt(this.type);
        }

        protected MenuItem(Parcel in) {
            this.iconRes = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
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

    /**
     * Row with an icon and a title. It is an inner, non-static class so that binding can read the
     * dialog's selectedTitle.
     */
    public class IconMenuBinder extends ItemViewBinder<MenuItem, IconMenuBinder.IconViewHolder> {

        @NonNull
        @Override
        protected IconViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new IconViewHolder(layoutInflater.inflate(R.layout.common_dialog_bottom_menu_item, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull IconViewHolder iconViewHolder, @NonNull MenuItem menuItem) {
            iconViewHolder.titleView.setText(menuItem.title);
            iconViewHolder.iconView.setImageResource(menuItem.iconRes);
            TextPaint paint = iconViewHolder.titleView.getPaint();

            // Each branch sets size, color and bold every time, because a recycled holder keeps
            // whatever the previous row set.
            if(!TextUtils.isEmpty(selectedTitle) && selectedTitle.equals(menuItem.title)){
                // Selected row: 18sp, the first fixed color and fake bold. The else branch
                // restores 14sp, the second color and regular weight.
                iconViewHolder.titleView.setTextSize(18.0f);
                iconViewHolder.titleView.setTextColor(Color.parseColor("#00030a"));
                paint.setFakeBoldText(true);
            }else{
                iconViewHolder.titleView.setTextSize(14.0f);
                iconViewHolder.titleView.setTextColor(Color.parseColor("#637180"));
                paint.setFakeBoldText(false);
            }
        }

        class IconViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleView;

            IconViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.menu_icon);
                titleView = view.findViewById(R.id.menu_name);
            }
        }
    }

    /**
     * Title-only row; its styling matches IconMenuBinder, so both kinds of row highlight the same
     * way.
     */
    public class SimpleMenuBinder extends ItemViewBinder<MenuItem, SimpleMenuBinder.SimpleViewHolder> {

        @NonNull
        @Override
        protected SimpleViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new SimpleViewHolder(layoutInflater.inflate(R.layout.common_dialog_bottom_simple_menu_item, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull SimpleViewHolder simpleViewHolder, @NonNull MenuItem menuItem) {
            simpleViewHolder.titleView.setText(menuItem.title);

            TextPaint paint = simpleViewHolder.titleView.getPaint();

            if(!TextUtils.isEmpty(selectedTitle) && selectedTitle.equals(menuItem.title)){
                simpleViewHolder.titleView.setTextSize(18.0f);
                simpleViewHolder.titleView.setTextColor(Color.parseColor("#00030a"));
                paint.setFakeBoldText(true);
            }else{
                simpleViewHolder.titleView.setTextSize(14.0f);
                simpleViewHolder.titleView.setTextColor(Color.parseColor("#637180"));
                paint.setFakeBoldText(false);
            }
        }


        class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            SimpleViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.menu_name);
            }
        }


    }
}

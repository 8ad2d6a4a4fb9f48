/*
 * Shows the signed-in user's albums in a bottom sheet, one page at a time, and reports the album
 * the user taps. Calling show() reloads page 0, and pulling up for more loads the page after the
 * last one that loaded. After each load, every row whose album id matches selectedAlbumId is
 * marked as selected. The albums and menuItems lists are filled together from the same server list
 * in the same order, so an index in one always points to the same album in the other. A tap sends
 * the listener a Type built from that album's name and id, and the listener's return value decides
 * whether the sheet closes.
 */
package com.priretro.cx.child.personal.work.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AlbumApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.main.model.Type;
import com.priretro.cx.child.personal.work.publish.PublishAlbumActivity;
import com.priretro.cx.common.widget.recyclerview.RecyclerItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专辑菜单选择框
 */
public class AlbumMenuDialog extends BottomSheetDialog {

    /**
     * Number of albums asked for per request. A page that returns fewer rows than this is treated
     * as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;
    private TextView dialogTitle;
    private TextView addAlbumButton;

    /**
     * Album objects, kept in step with menuItems by index. The tap handler reads album name and id
     * from here, at the position of the tapped row.
     */
    private List<Album> albums = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * The adapter reads menuItems directly, so every change to that list needs a notify call
     * before the rows update.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter(menuItems);
    private AlbumApi albumApi;

    /**
     * The last page that loaded successfully. It is only updated in onSuccess, so after a failed
     * load-more the next attempt asks for the same page again.
     */
    private int currentPage;

    /**
     * Album id to highlight. It stays 0 until setSelectedType or a tap sets it, and it is compared
     * with each row's albumId after every load.
     */
    private int selectedAlbumId;

    private OnAlbumSelectedListener listener;

    /**
     * Row model for one album: the display name, the album id and whether it is highlighted.
     */
    public static class MenuItem implements Parcelable {

        public String name;
        public int albumId;
        public boolean selected;

        public MenuItem(String name) {
            this.name = name;
        }

        public MenuItem(String name, int albumId) {
            this.name = name;
            this.albumId = albumId;
        }

        public MenuItem(String name, int albumId, boolean selected) {
            this.name = name;
            this.albumId = albumId;
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only name and selected are written. MenuItem(Parcel) must read them back in this
            // same order.
            dest.writeString(this.name);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in the same order as writeToParcel. albumId is not in the parcel, so it keeps its
         * default of 0 here.
         */
        protected MenuItem(Parcel in) {
            this.name = in.readString();
            this.selected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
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
     * Inner, non-static binder that draws one menu row. It reads the highlight and normal text
     * colors from resources once and then reuses them.
     */
    public class MenuItemBinder extends ItemViewBinder<MenuItem, MenuItemBinder.MenuItemViewHolder> {

        /**
         * Cached highlight color. A value of 0 means it has not been read yet.
         */
        @ColorInt
        private int selectedColorValue;

        @ColorInt
        private int normalColorValue;

        @NonNull
        @Override
        protected MenuItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup parent) {
            return createItemView(inflater, parent);
        }

        /**
         * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
         */
        @NonNull
        protected MenuItemViewHolder createItemView(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
            return new MenuItemViewHolder(inflater.inflate(
                    R.layout.common_dialog_bottom_selectable_menu_item, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull MenuItemViewHolder holder, @NonNull MenuItem item) {
            bindItem(holder, item);
        }

        /**
         * Both branches set the color and the icon, because row views are recycled. Without the
         * else branch, a reused row would keep a highlight from an earlier item. INVISIBLE keeps
         * the icon's space, so names stay aligned whether or not a row is selected.
         */
        protected void bindItem(@NonNull MenuItemViewHolder holder, @NonNull MenuItem item) {
            holder.nameView.setText(item.name);
            if (item.selected) {
                holder.nameView.setTextColor(selectedColor(holder));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(normalColor(holder));
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Reads the color once from the row's context. Because 0 is the "not loaded" marker, a
         * color resource whose value is 0 would be read again on every call.
         */
        @ColorInt
        private int selectedColor(MenuItemViewHolder holder) {
            if (selectedColorValue != 0) {
                return selectedColorValue;
            }
            selectedColorValue = holder.itemView.getContext().getResources()
                    .getColor(R.color.common_highlight);
            return selectedColorValue;
        }

        @ColorInt
        private int normalColor(MenuItemViewHolder holder) {
            if (normalColorValue != 0) {
                return normalColorValue;
            }
            normalColorValue = holder.itemView.getContext().getResources()
                    .getColor(R.color.common_text_1);
            return normalColorValue;
        }

        /**
         * Looks up the icon and name views once per row view, so binding does not search the
         * layout again.
         */
        class MenuItemViewHolder extends RecyclerView.ViewHolder {

            ImageView selectedIcon;
            TextView nameView;

            MenuItemViewHolder(View itemView) {
                super(itemView);
                selectedIcon = itemView.findViewById(R.id.menu_selected_icon);
                nameView = itemView.findViewById(R.id.menu_name);
            }
        }
    }


    /**
     * Views are built here, so setTitle and the other setters can be called before show().
     */
    public AlbumMenuDialog(@NonNull Context context) {
        super(context, R.style.CommonBottomSheetStyle);
        this.albumApi = ServiceCache.getService(AlbumApi.class);
        initViews();
    }

    /**
     * Every show starts over from page 0, so albums created since the last showing appear.
     */
    @Override
    public void show() {
        super.show();
        reload();
    }

    /**
     * Switches the state view to loading, then loads page 0, which replaces both lists.
     */
    public void reload() {
        stateView.showLoading();
        loadAlbums(0);
    }

    /**
     * A null or empty title hides the title view, which gives no space to an empty header.
     */
    public void setTitle(String title) {
        dialogTitle.setText(title);
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
    }

    /**
     * A null type keeps the previous id. The new id only changes the highlight when the next load
     * re-marks the rows, and show() always runs that load.
     */
    public void setSelectedType(Type selectedType) {
        if (selectedType != null) {
            this.selectedAlbumId = selectedType.id;
        }
    }

    public void setListener(OnAlbumSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the sheet, connects the list to the adapter, and wires the tap, load-more, retry
     * and add-album handlers.
     */
    private void initViews() {
        setContentView(R.layout.personal_publish_dialog_album_menu);

        dialogTitle = findViewById(R.id.dialog_title);
        addAlbumButton = findViewById(R.id.add_album);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        stateView = findViewById(R.id.state_view);

        refreshLayout.setNestedScrollingEnabled(false);

        adapter.register(MenuItem.class, new MenuItemBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Taps are ignored when no listener is set, so in that case the highlight does not move
        // either.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext()) {

            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    ((MenuItem) adapter.getItems().get(position)).selected = true;
                    // Leaves exactly one row selected: the one at the tapped position.
                    for (int i = 0; i < menuItems.size(); i++) {
                        MenuItem item = menuItems.get(i);
                        item.selected = position == i;
                    }
                    adapter.notifyDataSetChanged();
                    // Using the same position in albums works because the two lists are filled in
                    // parallel.
                    Album album = albums.get(position);
                    selectedAlbumId = album.album_id;
                    Type type = new Type(album.album_name, album.album_id);
                    // true closes the sheet. false keeps it open with the new highlight already
                    // drawn.
                    if (listener.onAlbumSelected(position, type)) {
                        dismiss();
                    }
                }
            }
        });

        // Pull-to-refresh and auto load-more are both off. More pages load only when the user
        // drags up at the end of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableAutoLoadmore(false);

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // For example, after pages 0 and 1 have loaded, this asks for page 2.
                loadAlbums(currentPage + 1);
            }
        });

        // Both the error retry and the empty retry start again from page 0.
        stateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onRetry() {
                super.onRetry();
                reload();
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                reload();
            }
        });

        addAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not reloaded here. A new album shows up the next time the sheet is
                // shown.
                getContext().startActivity(new Intent(getContext(), PublishAlbumActivity.class));
                dismiss();
            }
        });
    }

    /**
     * Page 0 replaces the list and any other page appends to it. The Android views and both lists
     * are only touched on the main thread, in onSuccess and handleError.
     */
    private void loadAlbums(int page) {
        final List<Album> loaded = new ArrayList<>();
        // The server response is mapped to rows on a background scheduler. albums and menuItems
        // are both changed later on the main thread.
        albumApi.getMyAlbums(page, PAGE_SIZE).flatMap(new io.reactivex.functions.Function<ObjectResult<AlbumListResponse>, io.reactivex.ObservableSource<List<MenuItem>>>() {
            @Override
            public io.reactivex.ObservableSource<List<MenuItem>> apply(ObjectResult<AlbumListResponse> result) throws Exception {
                // The page's albums are collected here and stored in onSuccess. A null data or
                // album_list would fail here and go to handleError.
                loaded.addAll(result.data.album_list);
                // This local list shadows the field and holds only this page's rows.
                List<MenuItem> menuItems = new ArrayList<>();
                for (Album album : result.data.album_list) {
                    menuItems.add(new MenuItem(album.album_name, album.album_id));
                }
                return Observable.just(menuItems);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<MenuItem>>() {

            @Override
            protected void onSuccess(List<MenuItem> records) {
                // Page 0 replaces both lists and ends a refresh. Later pages append and end a
                // load-more.
                if (page == 0) {
                    albums.clear();
                    albums.addAll(loaded);
                    menuItems.clear();
                    menuItems.addAll(records);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    albums.addAll(loaded);
                    menuItems.addAll(records);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                }
                // The empty state depends on the whole list, so an empty later page still shows
                // the rows already loaded.
                if (menuItems.size() <= 0) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }
                // For example, 20 records leave load-more open, while 7 records mark the list as
                // finished.
                if (records.size() < PAGE_SIZE) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                }
                currentPage = page;
                // The highlight is re-marked over all rows, including earlier pages. If no album
                // has selectedAlbumId, for example while it is still 0, no row is highlighted.
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem item = menuItems.get(i);
                    item.selected = item.albumId == selectedAlbumId;
                }
                adapter.notifyDataSetChanged();
            }

            // Ends both a refresh and a load-more, since either one may be running. With no rows
            // loaded, it shows the server's message in the error view and returns true. With rows
            // already loaded, it keeps the list visible and returns false.
            @Override
            protected boolean handleError(BaseError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (menuItems.size() <= 0) {
                    stateView.setErrorText(error.message);
                    stateView.showError();
                    return true;
                } else {
                    stateView.showContent();
                    return false;
                }
            }
        });
    }

    /**
     * Gets the tapped row's position and the album as a Type. Returning true closes the sheet.
     */
    public interface OnAlbumSelectedListener {
        boolean onAlbumSelected(int position, Type type);
    }
}

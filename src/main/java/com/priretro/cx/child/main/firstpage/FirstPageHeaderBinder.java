/*
 * Binds the home page header row: an auto-playing image banner, a column of content blocks built
 * from one JSON object according to a list of block configs, and a bottom section title with a
 * "more" action. Inflating the layout makes a holder that sets up the banner and its click
 * handling once. Each bind then sets the bottom section, hands the banner its images, and builds
 * or reuses the block views before re-adding them to the container. The block views, the last
 * config list and the bottom query map live on the binder, not on a holder, so every holder this
 * binder binds shares them. User actions go to the one HeaderActionListener given through
 * setListener, and recycling stops the banner.
 */
package com.priretro.cx.child.main.firstpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.main.model.BannerInfo;
import com.priretro.cx.child.main.model.BlockConfig;
import com.priretro.cx.child.main.model.HeaderWrapper;
import com.priretro.cx.child.main.model.HotType;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.widget.GridAlbumBlock;
import com.priretro.cx.child.main.widget.GridAlbumView;
import com.priretro.cx.child.main.widget.GridStoryBlock;
import com.priretro.cx.child.main.widget.GridStoryTypeBlock;
import com.priretro.cx.child.main.widget.GridStoryTypeView;
import com.priretro.cx.child.main.widget.GridUserBlock;
import com.priretro.cx.child.main.widget.GridUserView;
import com.priretro.cx.child.main.widget.LinearVerticalStoryBlock;
import com.priretro.cx.common.util.JsonUtils;
import com.zaltatro.cx.child.common.util.Navigator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class FirstPageHeaderBinder extends ItemViewBinder<HeaderWrapper, FirstPageHeaderBinder.ViewHolder> {

    /**
     * Read at click time by every handler, so it can be set before or after blocks are built;
     * while it is null, clicks do nothing.
     */
    private HeaderActionListener listener;

    /**
     * Block views built for the last config list; reused across binds and across holders until the
     * config list changes.
     */
    private List<View> blockViews = new ArrayList<>();
    /**
     * Compared by reference only, not by contents.
     */
    private List<BlockConfig> lastConfigs;
    /**
     * Replaced on every bind; the bottom "more" click reads this field when the click happens, so
     * it passes the map from the most recent bind.
     */
    private HashMap<String, String> bottomQueryMap = new HashMap<>();

    @Override
    @NonNull
    protected FirstPageHeaderBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull FirstPageHeaderBinder.ViewHolder viewHolder, @NonNull HeaderWrapper headerWrapper) {
        bindHeader(viewHolder, headerWrapper);
    }

    @Override
    protected void onViewRecycled(@NonNull FirstPageHeaderBinder.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Runs after the base class hook so the banner stops paging once the row leaves the
        // screen.
        recycleHeader(holder);
    }

    /**
     * Non-static so its click handlers can reach the binder's listener and bottomQueryMap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        Banner mBannerView;
        @BindView(R.id.container)
        LinearLayout mContainer;
        @BindView(R.id.bottom_block_title)
        TextView mBottomBlockTitle;
        @BindView(R.id.bottom_block_more)
        TextView mBottomBlockMore;

        /**
         * Kept so a banner click can find the clicked entry by its position in the same list the
         * banner shows.
         */
        private List<BannerInfo> banners;

        /**
         * The list is stored before the banner uses it; any exception from the banner is printed
         * and swallowed, so bad banner data leaves the rest of the header bound.
         */
        void setBanners(List<BannerInfo> bs) {
            try {
                banners = bs;
                mBannerView.setImages(bs);
                mBannerView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewHolder(View itemView) {
            super(itemView);
            // Must run before the banner and buttons below are used, as it fills those fields.
            ButterKnife.bind(this, itemView);
            // The banner passes each list entry back as the path object, so every entry must be a
            // BannerInfo or the cast fails; the image comes from img_url, with the banner drawable
            // as placeholder.
            mBannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, View imageView) {
                    loadBannerImage(context, path, (ImageView) imageView);
                }

                public void loadBannerImage(Context context, Object path, ImageView imageView) {
                    BannerInfo info = (BannerInfo) path;
                    com.priretro.cx.common.imageloader.ImageLoader2.load(context, imageView, info.img_url, R.drawable.banner);
                }
            });
            mBannerView.setBannerStyle(1);
            mBannerView.setIndicatorGravity(6);
            // In autoplay the banner turns to the next page every 5000 ms.
            mBannerView.setDelayTime(5000);
            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A click before the first bind, or with no context, is ignored.
                    if (banners == null) return;
                    if (itemView.getContext() == null) return;
                    BannerInfo info = banners.get(position);
                    // Only jump_type 1 opens a web view, at content.click; any other jump type
                    // does nothing.
                    if (info.jump_type == 1) {
                        Navigator.openWebView(itemView.getContext(), info.content.click, "");
                    }
                }
            });

            mBottomBlockMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The title shown at click time is passed, together with the query map
                        // from the latest bind.
                        listener.onBottomMoreClick(mBottomBlockTitle.getText().toString(), bottomQueryMap);
                    }
                }
            });
        }
    }

    ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.main_item_hot_dynamic_stroy_header, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    protected void bindHeader(@NonNull final ViewHolder mHolder, @NonNull final HeaderWrapper data) {
        bottomQueryMap = data.bottomBlockQueryMap;
        // The bottom title and "more" are hidden when the show flag is 0 or the list is empty; for
        // example, a flag of 1 with an empty list still hides both.
        if (data.isBottomBlockListShow == 0 || data.isBottomBlockListEmpty) {
            mHolder.mBottomBlockMore.setVisibility(View.GONE);
            mHolder.mBottomBlockTitle.setVisibility(View.GONE);
        } else {
            mHolder.mBottomBlockTitle.setText(data.field_name);
            mHolder.mBottomBlockTitle.setVisibility(View.VISIBLE);
            mHolder.mBottomBlockMore.setVisibility(View.VISIBLE);
        }

        mHolder.setBanners(data.banners);

        Context context = mHolder.itemView.getContext();
        JSONObject json = data.dataJsonObject;
        // Because of the reference check below, a new list with equal contents still rebuilds all
        // blocks, while a list changed in place keeps the old views; a null list on the first bind
        // equals the initial null and builds nothing.
        List<BlockConfig> configs = data.configs;
        // Blocks are rebuilt only when the config list changes; otherwise the cached views are re-added.
        if (lastConfigs != configs) {
            blockViews.clear();

            for (BlockConfig config : configs) {
                // Types 1 to 5 pick a factory below; other types, and any factory that returns
                // null, add no view.
                switch (config.type) {
                    case 1:
                        GridStoryBlock mStoryBlock = createStoryBlock(context, json, config.key_name, config.is_show, config.field_classes_id, config.field_name);
                        if (mStoryBlock != null) {
                            blockViews.add(mStoryBlock);
                        }
                        break;
                    case 2:
                        GridAlbumBlock mAlbumBlock = createAlbumBlock(context, json, config.key_name, config.is_show, config.field_classes_id, config.field_name);
                        if (mAlbumBlock != null) {
                            blockViews.add(mAlbumBlock);
                        }
                        break;
                    case 3:
                        GridUserBlock mUserBlock = createUserBlock(context, json, config.key_name, config.is_show, config.field_name);
                        if (mUserBlock != null) {
                            blockViews.add(mUserBlock);
                        }
                        break;
                    case 4:
                        LinearVerticalStoryBlock mVerticalStroyBlock = createVerticalStoryBlock(context, json, config.key_name, config.is_show, config.field_name);
                        if (mVerticalStroyBlock != null) {
                            blockViews.add(mVerticalStroyBlock);
                        }


                        break;
                    case 5:
                        GridStoryTypeBlock mStoryTypeBlock = createStoryTypeBlock(context, json, config.key_name, config.is_show, config.field_name);
                        if (mStoryTypeBlock != null) {
                            blockViews.add(mStoryTypeBlock);
                        }
                        break;
                }
            }
        }

        // The shared block views may still sit in another holder's container, so each is detached
        // from its parent first, since addView throws if the child already has one.
        mHolder.mContainer.removeAllViews();
        for (View view : blockViews) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mHolder.mContainer.addView(view);
        }
        // Set only after the views are added, so the next bind compares against the list just
        // shown.
        lastConfigs = configs;
    }

    // Only parses the song list; no block is built for this type.
    @Nullable
    private GridStoryBlock createStoryBlock(Context context, JSONObject json, String key, int isShow, HashMap<String, String> classesIdMap, final String storyListType) {
        // A missing key makes optJSONArray return null, so toString throws and is caught; a parse
        // error ends the same way.
        try {
            final List<Song> songs = JsonUtils.parseList(json.optJSONArray(key).toString(), Song.class);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private GridAlbumBlock createAlbumBlock(Context context, JSONObject json, String key, int isShow, HashMap<String, String> classesIdMap, final String storyListType) {
        // Parses the albums under the key and binds them to a new grid block; any failure,
        // including a missing key, returns null and the block is left out.
        try {
            List<Album> albums = JsonUtils.parseList(json.optJSONArray(key).toString(), Album.class);

            final GridAlbumBlock block = new GridAlbumBlock(context);
            block.bindAlbums(isShow, storyListType, classesIdMap, albums);
            // Album and "more" clicks pass the config's field_name as the title; the "more" click
            // also passes the config's class-id map.
            block.setAlbumClickListener(new GridAlbumView.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(Album album) {
                    if (listener != null) {
                        listener.onAlbumClick(storyListType, album);
                    }
                }
            });
            block.setMoreClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        listener.onAlbumMoreClick(storyListType,classesIdMap);
                    }
                }
            });
            return block;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private GridUserBlock createUserBlock(Context context, JSONObject json, String key, int isShow, final String storyListType) {
        // Parses accounts under the key into a new user grid; user clicks report the account, and
        // "more" reports only the title.
        try {
            List<Account> accountList = JsonUtils.parseList(json.optJSONArray(key).toString(), Account.class);

            final GridUserBlock block = new GridUserBlock(context);
            block.bindUsers(isShow,storyListType,accountList);
            block.setUserClickListener(new GridUserView.OnUserClickListener() {
                @Override
                public void onUserClick(Account account) {
                    if (listener != null) {
                        listener.onUserClick(storyListType, account);
                    }
                }
            });
            block.setMoreClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        listener.onMoreClick(storyListType);
                    }
                }
            });
            return block;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private LinearVerticalStoryBlock createVerticalStoryBlock(Context context, JSONObject json, String key, int isShow, String storyListType) {
        // The parsed songs are not handed to the block; a new, unbound block comes back only when
        // parsing succeeds, otherwise null.
        try {
            List<Song> songs = JsonUtils.parseList(json.optJSONArray(key).toString(), Song.class);
            return new LinearVerticalStoryBlock(context);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private GridStoryTypeBlock createStoryTypeBlock(Context context, JSONObject json, String key, int isShow, String storyListType) {
        // Builds a type grid from HotType entries under the key; a null result on any failure
        // leaves the block out.
        try {
            List<HotType> accountList = JsonUtils.parseList(json.optJSONArray(key).toString(), HotType.class);

            final GridStoryTypeBlock block = new GridStoryTypeBlock(context);
            block.bindTypes(isShow,accountList);
            block.setTypeClickListener(new GridStoryTypeView.OnTypeClickListener() {
                @Override
                public void onTypeClick(HotType hotType) {
                    if (listener!=null) {
                        // A fresh map is built on each click; for example, type 3 with
                        // theme_classes_id 12 gives classes_type "3" and theme_classes_id "12".
                        HashMap<String,String> params = new HashMap();
                        params.put("classes_type",String.valueOf(hotType.type));
                        params.put("theme_classes_id",String.valueOf(hotType.theme_classes_id));
                        listener.onTypeClick(hotType,params);
                    }
                }
            });

            return block;
        } catch (Exception e) {
            return null;
        }
    }

    protected void recycleHeader(@NonNull ViewHolder holder) {
        // Stops the timer-driven paging so a recycled header does not keep scrolling its banner.
        holder.mBannerView.stopAutoPlay();
    }

    /**
     * Replaces the single receiver for all header actions; passing null silences them.
     */
    public void setListener(HeaderActionListener listener) {
        this.listener = listener;
    }

    /**
     * The title passed is the block's field_name, or the bottom title text for the bottom "more"
     * action.
     */
    public interface HeaderActionListener {
        void onSongClick(String title, Song song);

        void onUserClick(String title, Account account);

        void onAlbumClick(String title, Album album);

        void onMoreClick(String title);

        /**
         * The map is the config's field_classes_id for that block.
         */
        void onAlbumMoreClick(String title, HashMap<String, String> classesIdMap);

        void onBottomMoreClick(String title, HashMap<String, String> classesIdMap);

        /**
         * The params hold classes_type and theme_classes_id as strings.
         */
        void onTypeClick(HotType type,HashMap<String,String> params);
    }
}

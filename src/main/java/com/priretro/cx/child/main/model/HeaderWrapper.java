/*
 * Gathers block configs, banners, a raw org.json JSONObject and bottom-block settings into one
 * mutable holder whose fields start as null, false or 0.
 */
package com.priretro.cx.child.main.model;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HeaderWrapper {
    public List<BlockConfig> configs;
    public List<BannerInfo> banners;
    public JSONObject dataJsonObject;
    /**
     * 区分底部栏目配置的列表数据是否为空
     */
    public boolean isBottomBlockListEmpty;
    /**
     * 区分底部栏目哪个可以显示
     */
    public int isBottomBlockListShow;
    public HashMap<String, String> bottomBlockQueryMap;
    public String field_name;
}

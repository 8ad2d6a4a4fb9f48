/*
 * Installs app-wide defaults for SmartRefreshLayout. The "all loaded" footer text comes from a
 * string resource, and the header creator returns an AppRefreshHeader with bounce, drag and auto
 * load-more off. The footer creator builds a ClassicsFooter with fixed sizes and the common_text_2
 * accent color. The creators and the footer text are static library settings, so call
 * configureRefreshLayout early, before creating layouts that rely on these defaults. It reads
 * ChildApplication.getInstance(), which must already exist.
 */
package com.zaltatro.cx.child.common.util;

import android.content.Context;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.widget.refresh.AppRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 刷新布局配置
 */

public class RefreshLayoutConfig {
    public static void configureRefreshLayout() {
        // A public static field, so this text applies to every ClassicsFooter in the process, not
        // only the ones built by the creator below.
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = ChildApplication.getInstance().getString(R.string.refresh_layout_classics_footer_no_more_data);
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header creator receives the layout, so per-layout switches are set here;
                // they apply to each layout that takes the default header.
                layout.setEnableOverScrollBounce(false);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableAutoLoadmore(false);
                return new AppRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(20.0F);
                footer.getTitleText().setTextSize(13.0F);
                footer.setDrawableProgressSize(20.0F);
                footer.setDrawableMarginRight(6.0F);
                // The color comes from the application's resources, not from the context passed to
                // the creator.
                footer.setAccentColor(ChildApplication.getInstance().getResources().getColor(R.color.common_text_2));
                return footer;
            }
        });
    }
}

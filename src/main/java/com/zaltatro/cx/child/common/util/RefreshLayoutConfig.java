package com.zaltatro.cx.child.common.util;

import android.content.Context;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.widget.refresh.AppRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 刷新布局配置
 */

public class RefreshLayoutConfig {
    /**
     * Sets global defaults on SmartRefreshLayout, so it must run before any refresh layout is
     * created; layouts built earlier keep the library's own header and footer.
     */
    public static void configureRefreshLayout() {
        // The no-more-data text is a static field shared by every ClassicsFooter, so it is read
        // from resources once here.
        ClassicsFooter.g = ChildApplication.getInstance().getString(R.string.refresh_layout_classics_footer_no_more_data);
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new com.scwang.smartrefresh.layout.a.b() {
            @Override
            public com.scwang.smartrefresh.layout.a.e a(Context context, com.scwang.smartrefresh.layout.a.h layout) {
                // The layout is configured each time a header is made, so every refresh layout
                // gets these three flags turned off.
                layout.A(false);
                layout.v(false);
                layout.C(false);
                return new AppRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new com.scwang.smartrefresh.layout.a.a() {
            @Override
            public com.scwang.smartrefresh.layout.a.d a(Context context, com.scwang.smartrefresh.layout.a.h layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.c(20.0F);
                footer.getTitleText().setTextSize(13.0F);
                footer.e(20.0F);
                footer.b(6.0F);
                // Color is resolved from the application resources, not the passed context, so it
                // ignores any per-activity theme.
                footer.c(ChildApplication.getInstance().getResources().getColor(R.color.common_text_2));
                return footer;
            }
        });
    }
}

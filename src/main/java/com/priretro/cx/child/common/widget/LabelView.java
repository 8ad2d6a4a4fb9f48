/*
 * Wraps a TabLayout, bound through ButterKnife, that is filled either from plain strings or from a
 * TypeWrapper's Type list. The selected tab's position is used as an index into that list to
 * report an id and a name. The tab listener is detached while tabs are rebuilt and attached again
 * afterwards, so rebuilding does not send selections to the LabelSelectListener.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.Type;
import com.priretro.cx.child.main.model.TypeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签布局
 */
public class LabelView extends ConstraintLayout {
    @BindView(R.id.label_tab_layout)
    TabLayout mTabLayout;

    private LabelSelectListener selectListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private List<Type> types;
    private String title;
    private TypeWrapper typeWrapper;

    public LabelView(Context context) {
        super(context);
        initView();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置标签选择监听器
     */
    public void setOnLabelSelectListener(LabelSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 获取选中的标签值
     *
     * @return Integer如果无则返回0
     */
    public int getSelectedLabelValue() {
        // Returns the id of the Type at the selected position; after plain string labels types is
        // null, so this gives 0.
        if (types != null && mTabLayout.getSelectedTabPosition() != -1) {
            return types.get(mTabLayout.getSelectedTabPosition()).id;
        }
        return 0;
    }

    public String getSelectedLabelText() {
        if (types != null && mTabLayout.getSelectedTabPosition() != -1) {
            return types.get(mTabLayout.getSelectedTabPosition()).name;
        }
        return "";
    }

    /**
     * 获取标签标题
     *
     * @return String如果无则返回""
     */
    public String getLabelTitle() {
        return title == null ? "" : title;
    }

    /**
     * 标签数据对应的值
     *
     * @param labels 标签的名称对应的List
     */
    public void setLabelData(ArrayList<String> labels) {
        // Plain names carry no ids, so types is cleared and a selection reports nothing.
        types = null;
        mTabLayout.removeAllTabs();
        // A null list still leaves the tabs cleared. Tabs are added with selected false, so no tab
        // starts out selected.
        if (labels == null) return;
        for (String label : labels) {
            mTabLayout.addTab(mTabLayout.newTab().setText(label), false);
        }
    }

    /**
     * 标签数据对应的值
     */
    public void setLabelData(TypeWrapper mTypeWrapper) {
        bindLabels(mTypeWrapper, -1);
    }

    /**
     * 标签数据对应的值
     *
     * @param wrapper 标签数据
     * @param id      需要选中的标签id，-1表示不指定
     */
    public void bindLabels(TypeWrapper wrapper, int id) {
        // A null wrapper leaves the current tabs, title and types as they were.
        if (wrapper == null) return;
        // Detached because TabLayout's addTab(tab) selects the first tab added to an empty layout,
        // which would otherwise notify the listener during the rebuild.
        mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        typeWrapper = wrapper;
        title = wrapper.name;
        types = wrapper.data;
        mTabLayout.removeAllTabs();
        int selId = -1;
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            // With id -1 the first tab becomes selected by default. Otherwise only a tab whose id
            // matches is selected, and none is if nothing matches; for example, ids [3, 7, 9] with
            // id 7 give selId 1. With duplicate ids, selId keeps the last matching index.
            if (id == -1) {
                mTabLayout.addTab(mTabLayout.newTab().setText(type.name));
            } else {
                boolean select = false;
                if (type.id == id) {
                    select = true;
                    selId = i;
                }
                mTabLayout.addTab(mTabLayout.newTab().setText(type.name), select);
            }

        }
        if (selId != -1) {
            // 布局完成后再滚动到选中的标签
            final int fSelId = selId;
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.setScrollPosition(fSelId, 0f, true);
                }
            });
        }
        // Attached again after the rebuild, so later taps by the user reach selectListener.
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }


    /**
     * Inflation must come before ButterKnife.bind so that label_tab_layout exists when the binding
     * looks it up.
     */
    private void initView() {
        inflate(getContext(), R.layout.widget_label_view, this);
        ButterKnife.bind(this);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (selectListener == null) return;
                // Tabs built from plain strings leave types null, so selecting one reports
                // nothing.
                if (types == null) return;
                int tabIndex = tab.getPosition();
                selectListener.onLabelSelected(tabIndex, typeWrapper.name, types.get(tabIndex).name, types.get(tabIndex).id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * pos is the tab index, title is the wrapper's name, and label and id come from the Type at
     * that index.
     */
    public interface LabelSelectListener {
        void onLabelSelected(int pos, String title, String label, int id);
    }
}

/*
 * Butter Knife view binding for AccompanimentActivity. The constructor finds six views under the
 * given root and assigns them to the activity's package-visible @BindView fields, and unbind sets
 * those fields to null again. Every lookup is required, so each id and type here must match both
 * the layout and the field.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class AccompanimentActivity_ViewBinding implements Unbinder {
    private AccompanimentActivity target;

    @UiThread
    public AccompanimentActivity_ViewBinding(AccompanimentActivity target) {
        // The activity form searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccompanimentActivity_ViewBinding(AccompanimentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view has another type.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.adjust_music = Utils.findRequiredViewAsType(source, R.id.adjust_music, "field 'adjust_music'", RadioButton.class);
        target.humming_generation = Utils.findRequiredViewAsType(source, R.id.humming_generation, "field 'humming_generation'", RadioButton.class);
        target.tab_bottom_view1 = Utils.findRequiredView(source, R.id.tab_bottom_view1, "field 'tab_bottom_view1'");
        target.tab_bottom_view2 = Utils.findRequiredView(source, R.id.tab_bottom_view2, "field 'tab_bottom_view2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AccompanimentActivity target = this.target;
        // target is cleared first, so a second unbind fails here instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to the bound views.
        target.mTitleBarLayout = null;
        target.titleBar = null;
        target.adjust_music = null;
        target.humming_generation = null;
        target.tab_bottom_view1 = null;
        target.tab_bottom_view2 = null;
    }
}

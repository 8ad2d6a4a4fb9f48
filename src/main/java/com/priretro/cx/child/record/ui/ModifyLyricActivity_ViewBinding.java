/*
 * Binds ModifyLyricActivity's view fields for ButterKnife. The constructors look up each required
 * view by id under a source view, the window's decor view by default, and store it in the matching
 * activity field. unbind reverses this by nulling every field, and it may run only once per
 * binding.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class ModifyLyricActivity_ViewBinding implements Unbinder {
    private ModifyLyricActivity target;

    @UiThread
    public ModifyLyricActivity_ViewBinding(ModifyLyricActivity target) {
        // Uses the decor view, so every id is looked up across the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyLyricActivity_ViewBinding(ModifyLyricActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has a different type. The quoted
        // field name is the text used in that failure message.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.sure_tv = Utils.findRequiredViewAsType(source, R.id.sure_tv, "field 'sure_tv'", TextView.class);
        target.creative_tool = Utils.findRequiredViewAsType(source, R.id.creative_tool, "field 'creative_tool'", ImageButton.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.lyric_layout = Utils.findRequiredViewAsType(source, R.id.lyric_layout, "field 'lyric_layout'", LinearLayout.class);
        // This field is declared as a plain View, so the lookup needs no type cast.
        target.creative_tool_search = Utils.findRequiredView(source, R.id.creative_tool_search, "field 'creative_tool_search'");
        target.fold = Utils.findRequiredViewAsType(source, R.id.fold, "field 'fold'", ImageButton.class);
        target.word_association = Utils.findRequiredViewAsType(source, R.id.word_association, "field 'word_association'", RadioButton.class);
        target.rhyme_query = Utils.findRequiredViewAsType(source, R.id.rhyme_query, "field 'rhyme_query'", RadioButton.class);
        target.sentence_association = Utils.findRequiredViewAsType(source, R.id.sentence_association, "field 'sentence_association'", RadioButton.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageButton.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.radiogroup_bottom = Utils.findRequiredViewAsType(source, R.id.radiogroup_bottom, "field 'radiogroup_bottom'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyLyricActivity target = this.target;
        // A second unbind throws, because target has already been set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.titleBar = null;
        target.sure_tv = null;
        target.creative_tool = null;
        target.scrollView = null;
        target.lyric_layout = null;
        target.creative_tool_search = null;
        target.fold = null;
        target.word_association = null;
        target.rhyme_query = null;
        target.sentence_association = null;
        target.search_et = null;
        target.search = null;
        target.view_pager = null;
        target.radiogroup_bottom = null;
    }
}

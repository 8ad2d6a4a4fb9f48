/*
 * Shows a bottom sheet where the user picks one of three search modes and types a word, then
 * passes the mode index and word to a SearchListener. Results come back through setTags, which
 * packs the tags into pages of two lines each. Each page becomes a CreativeToolFragment in a
 * ViewPager, paired with a disabled RadioButton that serves as its page indicator. The fragments
 * and radioButtons lists grow together in addPage and are emptied together in clear. clear runs on
 * every mode change, search, fold and new tag set, so pages never outlive the query that made
 * them.
 */
package com.priretro.cx.child.record.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.record.ui.CreativeToolFragment;
import com.priretro.cx.child.record.ui.ModifyLyricActivity;
import com.priretro.cx.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CreativeToolDialog extends BottomSheetDialog {

    private ImageButton foldButton;
    private EditText searchEditText;
    private ImageButton searchButton;
    private ViewPager viewPager;
    private RadioButton wordAssociationButton;
    private RadioButton rhymeButton;
    private RadioButton sentenceButton;
    private RadioGroup bottomRadioGroup;
    private SearchListener searchListener;
    private int viewWidth;
    private int lineWidth;
    private ModifyLyricActivity activity;

    /**
     * This is the same list instance the adapter reads, so changes here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragments;
    private ToolPagerAdapter pagerAdapter;

    public interface SearchListener {

        /**
         * @param position 0：联想；1：押韵；2：句子联想
         */
        void onSearch(int position, String word);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Holds the search mode passed to onSearch, set by whichever of the three mode buttons was
     * checked last; it starts at 0.
     */
    private int selectedTab = 0;
    /**
     * Holds one indicator per page, index-aligned with fragments.
     */
    private List<RadioButton> radioButtons;

    /**
     * The context must be a ModifyLyricActivity or the cast throws; setupListeners needs that
     * activity's fragment manager, so the cast has to come before it.
     */
    public CreativeToolDialog(@NonNull Context context) {
        super(context);
        initViews();
        activity = (ModifyLyricActivity) context;
        setupListeners();
        // Makes the sheet container transparent so only the inflated layout's own background
        // shows.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(ContextCompat.getColor(context, R.color.common_transparent));
    }

    private void initViews() {
        setContentView(R.layout.creative_tool_layout);

        foldButton = findViewById(R.id.fold);
        wordAssociationButton = findViewById(R.id.word_association);
        rhymeButton = findViewById(R.id.rhyme_query);
        sentenceButton = findViewById(R.id.sentence_association);
        searchButton = findViewById(R.id.search);
        searchEditText = findViewById(R.id.search_et);
        viewPager = findViewById(R.id.view_pager);
        bottomRadioGroup = findViewById(R.id.radiogroup_bottom);
    }

    private void setupListeners() {
        radioButtons = new ArrayList<>();
        fragments = new ArrayList<>();
        pagerAdapter = new ToolPagerAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a page being selected while the indicator list is shorter, such
                // as right after clear.
                if (radioButtons.size() > position)
                    radioButtons.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        wordAssociationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also fires this listener, so only the newly checked button updates
                // the mode and drops the old pages.
                if (isChecked) {
                    selectedTab = 0;
                    clear();
                }
            }
        });
        rhymeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedTab = 1;
                    clear();
                }
            }
        });
        sentenceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedTab = 2;
                    clear();
                }
            }
        });
        foldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                dismiss();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
    }

    /**
     * Drops the old pages before the listener fires, so the next setTags starts from an empty
     * pager; the text is passed as is, even when empty.
     */
    private void search() {
        clear();
        String word = searchEditText.getText().toString();
        DisplayUtils.hideSoftInput(activity, searchEditText);
        if (searchListener != null)
            searchListener.onSearch(selectedTab, word);
    }

    /**
     * Side padding for indicators, read once on the first addPage and reused after that.
     */
    int padding;

    /**
     * Fills lines greedily: each tag costs its text bounds width plus a fixed spacing, lines fill
     * up to the pager width, and every two lines form a page. Example with width 1000 and tags
     * costing 350 each: tags 1 and 2 fill line one (700), and tag 3 reaches 1050 and opens line
     * two. Tag 4 joins line two, and tag 5 overflows and closes the page, so five tags give pages
     * [1,2]/[3,4] and [5]/[].
     */
    public void setTags(List<String> tags) {
        clear();
        // If the pager has not been laid out yet, this is 0 and each line then holds one tag.
        viewWidth = viewPager.getWidth();
        lineWidth = 0;
        int textSize = activity.getResources().getDimensionPixelOffset(R.dimen.common_text_size_14);
        int spacingWidth = activity.getResources().getDimensionPixelOffset(R.dimen.d_50);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        ArrayList<String> firstLine = new ArrayList<>();
        ArrayList<String> secondLine = new ArrayList<>();
        boolean isSecondLine = false;
        for (int i = 0; i < tags.size(); i++) {
            String text = tags.get(i);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            int textWidth = rect.width();
            // The running width includes the current tag before the fit check.
            lineWidth += textWidth + spacingWidth;
            if (lineWidth <= viewWidth) {
                if (isSecondLine)
                    secondLine.add(text);
                else {
                    firstLine.add(text);
                }
            } else {
                // The overflowing tag starts the new line, so its cost alone becomes the new
                // running total.
                lineWidth = 0;
                lineWidth += textWidth + spacingWidth;
                if (isSecondLine) {
                    addPage(firstLine, secondLine);
                    firstLine.clear();
                    secondLine.clear();
                    firstLine.add(text);
                    isSecondLine = false;
                } else if (firstLine.isEmpty()) {
                    // A tag wider than the pager on an empty first line stays on that line.
                    firstLine.add(text);
                } else {
                    secondLine.add(text);
                    isSecondLine = true;
                }
            }
        }
        // Flushes the last partial page; with no tags nothing is added and the pager stays empty.
        if (firstLine.size() > 0)
            addPage(firstLine, secondLine);
        pagerAdapter.notifyDataSetChanged();
        // Indicators join the group only after all pages exist, and the first one is checked to
        // match page 0.
        for (RadioButton radioButton :
                radioButtons) {
            bottomRadioGroup.addView(radioButton);
        }
        if (radioButtons.size() > 0)
            radioButtons.get(0).setChecked(true);
    }

    /**
     * Copies both lines because setTags clears and reuses the same lists after each page; a null
     * line becomes an empty list.
     */
    private void addPage(ArrayList<String> firstLine, ArrayList<String> secondLine) {
        ArrayList<String> firstLine2 = new ArrayList<>();
        if (firstLine != null)
            firstLine2.addAll(firstLine);
        ArrayList<String> secondLine2 = new ArrayList<>();
        if (secondLine != null)
            secondLine2.addAll(secondLine);
        fragments.add(CreativeToolFragment.newInstance(firstLine2, secondLine2));
        if (padding <= 0)
            padding = activity.getResources().getDimensionPixelOffset(R.dimen.d_5);
        RadioButton radioButton = new RadioButton(activity);
        radioButton.setButtonDrawable(R.drawable.creative_tool_radio_btn_bg);
        // Disabled so taps do not change it; it only follows page swipes through onPageSelected.
        radioButton.setEnabled(false);
        radioButton.setPadding(padding, 0, padding, 0);
        radioButtons.add(radioButton);
    }

    /**
     * Empties pages and indicators together so their indices stay aligned.
     */
    public void clear() {
        radioButtons.clear();
        bottomRadioGroup.removeAllViews();
        fragments.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the dialog's shared fragments list directly rather than a copy.
     */
    class ToolPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments;

        public ToolPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
         * so cleared or replaced fragments are not kept.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}

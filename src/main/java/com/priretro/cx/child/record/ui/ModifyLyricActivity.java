/*
 * Shows a lyric as one editable single-line field per parsed line inside a scroll view, and on
 * confirm returns all lines joined with newlines as the activity result. A fold-out search panel
 * sends the typed keyword to one of three knowledge-graph queries: word association, rhyme or
 * sentence association. The current mode is held in searchMode and set by the mode radio buttons.
 * Returned candidate strings are packed by measured pixel width into two-row pages of a ViewPager,
 * with one disabled indicator radio button per page. pageFragments and pageButtons grow and shrink
 * together, and clearCandidatePages resets both. onCreate must load the intent extras before
 * building the lines, and must create the pager before any mode button changes.
 */
package com.priretro.cx.child.record.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.KnowledgeGraphApi;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.record.widget.CreativeToolDialog;
import com.priretro.cx.child.record.widget.LyricLine;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyLyricActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key under which start stores the index of the line to scroll to and focus when the
     * screen resumes.
     */
    public static String CENTER_LINE_EXTRA = "center_line";
    @BindView(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.creative_tool)
    ImageButton creative_tool;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.lyric_layout)
    LinearLayout lyric_layout;
    @BindView(R.id.creative_tool_search)
    View creative_tool_search;
    @BindView(R.id.fold)
    ImageButton fold;
    @BindView(R.id.word_association)
    RadioButton word_association;
    @BindView(R.id.rhyme_query)
    RadioButton rhyme_query;
    @BindView(R.id.sentence_association)
    RadioButton sentence_association;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.search)
    ImageButton search;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.radiogroup_bottom)
    RadioGroup radiogroup_bottom;

    private CreativeToolDialog creativeToolDialog;


    /**
     * One parsed line per editor: lineEditors holds one EditText per entry of lyricLines, in the
     * same order, and submitResult reads them back in that order.
     */
    private List<LyricLine> lyricLines;
    private String lyricText;
    private List<EditText> lineEditors;
    /**
     * Index into lineEditors. A value of 0, or any value outside the list, disables the automatic
     * scroll and focus.
     */
    private int centerLineIndex = 0;

    /**
     * Required extra. Together with lyricText it is what LyricLine.parse splits into lines.
     */
    private ArrayList<String> sourceTexts;
    private KnowledgeGraphApi lyricApi;

    /**
     * Read from the pager each time candidates are shown. It is the row width that candidate words
     * are packed against.
     */
    private int viewPagerWidth;
    private int pageCount;
    /**
     * Sent as "number" in every query body.
     */
    private int searchLimit = 10;
    private int searchMode = 0; //0:字词联想 1：押韵查询 2：句子联想
    private LyricPagerAdapter pagerAdapter;
    /**
     * Kept parallel to pageButtons: page i is marked by indicator button i, and onPageSelected
     * relies on that match.
     */
    private ArrayList<Fragment> pageFragments;
    private List<RadioButton> pageButtons;

    /**
     * Posted with a 100 ms delay from onResume so the editors have been laid out and getTop
     * returns their real offsets. onStop removes it so it cannot run while the activity is
     * stopped.
     */
    private Handler handler = new Handler();
    private Runnable scrollToCenterTask = new Runnable() {
        @Override
        public void run() {
            // The range is checked again because the task runs later than the check in onResume.
            // Index 0 is excluded, so the first line never triggers a scroll.
            if (centerLineIndex > 0 && centerLineIndex < lineEditors.size()) {
                scrollView.smoothScrollTo(0, lineEditors.get(centerLineIndex).getTop());
                lineEditors.get(centerLineIndex).requestFocus();
                // Uses the editor's current text length, so the caret lands at the end of the
                // line as it is now, edited or not.
                lineEditors.get(centerLineIndex).setSelection(lineEditors.get(centerLineIndex).getText().length());
            }
        }
    };


    /**
     * Packs the source word list, the full lyric text and the centre line index into the intent.
     * loadIntentExtras then reads them back under the same three keys.
     */
    public static void start(Context context, ArrayList<String> sourceLyricWords, String lyricText, int centerLineIndex) {
        Intent intent = new Intent(context, ModifyLyricActivity.class);
        intent.putStringArrayListExtra(CreateMusicResultActivity.EXTRA_LYRIC_TIME_LIST, sourceLyricWords);
        intent.putExtra(CreateMusicResultActivity.EXTRA_ALL_SONG_WORD, lyricText);
        intent.putExtra(CENTER_LINE_EXTRA, centerLineIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_lyric);
        // When either required extra is missing, the screen shows a toast and finishes before
        // ButterKnife.bind, so no bound view field is ever touched.
        if (!loadIntentExtras(getIntent())) {
            ToastUtil.show(getString(R.string.start_activity_error_tips));
            finish();
            return;
        }
        // Views must be bound before any of the setup calls below, because each of them uses bound
        // fields.
        ButterKnife.bind(this);
        adjustTitleBarForStatusBar();
        StatusBarUtil.applyStatusBarStyle(this);
        setupTitleBar();
        lyricApi = ServiceCache.getService(KnowledgeGraphApi.class);
        setupClickListeners();
        buildLyricLines();
        // This creates pageButtons, pageFragments and pagerAdapter. clearCandidatePages needs all
        // three, and it runs as soon as a mode button is checked.
        setupPagerAndListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reposts the task, so the screen returns to the centre line after it comes
        // back from the background.
        if (centerLineIndex > 0 && centerLineIndex < lineEditors.size()) {
            handler.postDelayed(scrollToCenterTask, 100);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(scrollToCenterTask);
    }

    /**
     * Returns true only when both the word list and the lyric text are present. A missing centre
     * index becomes 0, which means no scroll.
     */
    private boolean loadIntentExtras(Intent intent) {
        if (intent != null) {
            sourceTexts = intent.getStringArrayListExtra(CreateMusicResultActivity.EXTRA_LYRIC_TIME_LIST);
            lyricText = intent.getStringExtra(CreateMusicResultActivity.EXTRA_ALL_SONG_WORD);
            centerLineIndex = intent.getIntExtra(CENTER_LINE_EXTRA, 0);
            return sourceTexts != null && lyricText != null;
        }
        return false;
    }

    /**
     * With a translucent status bar, the title bar layout grows by the status bar height so its
     * content sits below the bar. For example, a 24 px status bar plus a 48 px title bar gives 72
     * px. The change is posted so it runs once the view is attached and its layout params exist.
     */
    private void adjustTitleBarForStatusBar() {
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setTranslucent(this);
            mTitleBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(ModifyLyricActivity.this);
                    int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);
                    int height = statusBarHeight + titleBarHeight;
                    ViewGroup.LayoutParams params = mTitleBarLayout.getLayoutParams();
                    params.height = height;
                    mTitleBarLayout.setLayoutParams(params);
                }
            });
        }
    }


    /**
     * The left button first folds an open search panel. It finishes the activity only when the
     * panel was already hidden.
     */
    private void setupTitleBar() {
        titleBar.setTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                if (hideSearchPanel()) return;
                finish();
            }
        });
    }

    /**
     * Back follows the same rule: the first press only folds the search panel, and later presses
     * fall through to the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideSearchPanel()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupClickListeners() {
        creative_tool.setOnClickListener(this);
        sure_tv.setOnClickListener(this);
    }

    /**
     * Builds one transparent, centred, single-line, ellipsized editor per parsed line.
     * setTextSize(15) is in sp. Each editor is appended to lyric_layout and to lineEditors, so
     * view order matches list order.
     */
    private void buildLyricLines() {
        if (lineEditors == null) {
            lineEditors = new ArrayList<>();
        }
        lineEditors.clear();
        int padding = getResources().getDimensionPixelOffset(R.dimen.d_15);
        int textColor = ContextCompat.getColor(this, R.color.like_tv);
        lyricLines = LyricLine.parse(lyricText.toString(), sourceTexts);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (LyricLine line : lyricLines) {
            EditText editText = new EditText(this);
            editText.setBackgroundResource(R.color.common_transparent);
            editText.setGravity(Gravity.CENTER);
            editText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            editText.setSingleLine();
            editText.setPadding(0, padding, 0, padding);
            editText.setTextSize(15);
            editText.setTextColor(textColor);
            editText.setText(line.getText());
            lyric_layout.addView(editText, params);
            lineEditors.add(editText);
        }
    }

    @Override
    public void onClick(View v) {
        // The creative tool button only opens the search panel; closing it is left to fold, back
        // or the title bar.
        switch (v.getId()) {
            case R.id.creative_tool:
                if (creative_tool_search.getVisibility() != View.VISIBLE) {
                    creative_tool_search.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sure_tv:
                submitResult();
                break;
        }
    }

    /**
     * Confirm is ignored while the search panel is open. Each editor's text is appended followed
     * by "\n", so lines "a" and "b" give "a\nb\n". Emptied lines still add a blank line, so the
     * line count always equals the editor count. The joined text is returned under
     * EXTRA_ALL_SONG_WORD with RESULT_OK.
     */
    private void submitResult() {
        if (creative_tool_search != null && creative_tool_search.getVisibility() == View.VISIBLE) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (EditText editText : lineEditors) {
            String text = editText.getText().toString();
            if (text == null) {
                text = "";
            }
            builder.append(text).append("\n");
        }
        Intent intent = new Intent();
        intent.putExtra(CreateMusicResultActivity.EXTRA_ALL_SONG_WORD, builder.toString());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Creates the dialog once and reuses it. Search codes 0, 1 and 2 go to the same three queries
     * that performSearch selects by searchMode.
     */
    private void showCreativeToolDialog() {
        if (creativeToolDialog == null) {
            creativeToolDialog = new CreativeToolDialog(this);
            creativeToolDialog.setSearchListener(new CreativeToolDialog.SearchListener() {
                @Override
                public void onSearch(int searchCode, String keyword) {
                    switch (searchCode) {
                        case 0:
                            queryWordAssociation(keyword);
                            break;
                        case 1:
                            queryRhymes(keyword);
                            break;
                        case 2:
                            querySentenceAssociation(keyword);
                            break;
                    }
                }
            });
        }
        creativeToolDialog.show();
    }


    /**
     * An empty or null keyword shows a hint toast and sends no request. The body is the common
     * params plus a "data" map of keyword, number and device info. The request runs on the IO
     * scheduler and the result is delivered on the main thread. On code 0 the payload is
     * serialised back to JSON, read as a string list and paged. Any other code shows the server
     * message.
     */
    private void querySentenceAssociation(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            ToastUtil.show(getString(R.string.creative_tool_et_tips));
            return;
        }
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("keyword", keyword);
        data.put("number", searchLimit);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        lyricApi.getAssociationSentences(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult data) {
                        if (data.code == 0) {
                            String dataString = JsonUtils.toJson(data.data);
                            List<String> candidates = JsonUtils.parseList(dataString, String.class);
                            showCandidatePages(candidates);
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * Same request and result handling as sentence association, sent to the word-association
     * endpoint.
     */
    private void queryWordAssociation(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            ToastUtil.show(getString(R.string.creative_tool_et_tips));
            return;
        }
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("keyword", keyword);
        data.put("number", searchLimit);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        lyricApi.getAssociationWords(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult data) {
                        if (data.code == 0) {
                            String dataString = JsonUtils.toJson(data.data);
                            List<String> candidates = JsonUtils.parseList(dataString, String.class);
                            showCandidatePages(candidates);
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }

    /**
     * Same request and result handling as sentence association, sent to the rhyme endpoint.
     */
    private void queryRhymes(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            ToastUtil.show(getString(R.string.creative_tool_et_tips));
            return;
        }
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> data = new HashMap<>();
        data.put("keyword", keyword);
        data.put("number", searchLimit);
        CommonParams.addDeviceInfo(this, data);
        params.put("data", data);
        lyricApi.getRhymeWords(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.transformer())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult data) {
                        if (data.code == 0) {
                            String dataString = JsonUtils.toJson(data.data);
                            List<String> candidates = JsonUtils.parseList(dataString, String.class);
                            showCandidatePages(candidates);
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ToastUtil.show(error.message);
                        return false;
                    }
                });
    }


    private void setupPagerAndListeners() {
        pageButtons = new ArrayList<>();
        pageFragments = new ArrayList<>();
        // The adapter keeps a reference to pageFragments itself, so adding to or clearing that
        // list and then calling notifyDataSetChanged changes the pages shown.
        pagerAdapter = new LyricPagerAdapter(getSupportFragmentManager(), pageFragments);
        view_pager.setAdapter(pagerAdapter);
        view_pager.setOffscreenPageLimit(1);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator list can be shorter than the page count for a moment while pages
                // are being cleared or rebuilt, so the index is checked before use.
                if (pageButtons.size() > position) {
                    RadioButton radioButton = pageButtons.get(position);
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        word_association.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked acts. It switches the mode and drops
                // results from the previous mode.
                if (isChecked) {
                    searchMode = 0;
                    clearCandidatePages();
                }
            }
        });
        rhyme_query.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    searchMode = 1;
                    clearCandidatePages();
                }
            }
        });
        sentence_association.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    searchMode = 2;
                    clearCandidatePages();
                }
            }
        });

        fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchPanel();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the IME's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Old pages are cleared first, so stale results disappear even when the keyword turns out
     * empty and no request is sent.
     */
    private void performSearch() {
        clearCandidatePages();
        String keyword = search_et.getText().toString();

        //关闭输入法
        DisplayUtils.hideSoftInput(this, search_et);
        switch (searchMode) {
            case 0: //字词联想
                queryWordAssociation(keyword);
                break;
            case 1: //押韵查询
                queryRhymes(keyword);
                break;
            case 2: //句子联想
                querySentenceAssociation(keyword);
                break;
        }
    }


    /**
     * Packs words into pages of two rows. Each word adds its text width plus the d_50 margin to a
     * running total. A word stays on the current row while the total fits viewPagerWidth, or when
     * the top row is still empty, so an oversized word is still placed. On overflow the total
     * restarts at this word: a top row moves on to the bottom row, and a full bottom row closes
     * the page and starts the next top row. With a 300 px width, a 50 px margin and 100 px words,
     * the totals run 150, 300, 450 (moves to the bottom row), 150, 300, 450, which closes page one
     * as [w1,w2]/[w3,w4] with w5 starting page two.
     */
    public void showCandidatePages(List<String> candidates) {
        clearCandidatePages();
        // If the pager has not been laid out yet, this width is 0 and each row holds a single
        // word.
        viewPagerWidth = view_pager.getWidth();
        pageCount = 0;
        int textSize = getResources().getDimensionPixelOffset(R.dimen.common_text_size_14);
        int itemInnerMargin = getResources().getDimensionPixelOffset(R.dimen.d_50);
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        ArrayList<String> firstLine = new ArrayList<>();
        ArrayList<String> secondLine = new ArrayList<>();
        int maxWidth = 0;
        boolean isBottomLine = false; //当前行是否为下面一行候选词
        for (int i = 0; i < candidates.size(); i++) {
            String word = candidates.get(i);
            Rect rect = new Rect();
            paint.getTextBounds(word, 0, word.length(), rect);
            int itemWidth = rect.width();
            maxWidth += itemWidth + itemInnerMargin;
            if (maxWidth <= viewPagerWidth || firstLine.isEmpty()) {
                if (isBottomLine) {
                    secondLine.add(word);
                } else {
                    firstLine.add(word);
                }
            } else {
                maxWidth = itemWidth + itemInnerMargin;
                if (!isBottomLine) {
                    isBottomLine = true;
                    secondLine.add(word);
                } else {
                    addCandidatePage(firstLine, secondLine);
                    firstLine.clear();
                    secondLine.clear();
                    firstLine.add(word);
                    isBottomLine = false;
                }
            }
        }
        // Flushes the last, partly filled page. With an empty candidate list nothing is added and
        // no indicators appear.
        if (firstLine.size() > 0) {
            addCandidatePage(firstLine, secondLine);
        }
        // The adapter is refreshed once after all pages are added. Indicators are then added to
        // the group, and the first is checked to match page 0.
        pagerAdapter.notifyDataSetChanged();
        for (RadioButton button : pageButtons) {
            radiogroup_bottom.addView(button);
        }
        if (pageButtons.size() > 0) {
            pageButtons.get(0).setChecked(true);
        }
    }

    /**
     * Resolved on the first page that is built and reused for every later indicator.
     */
    private int buttonPadding;

    /**
     * The caller clears and reuses both row lists right after this call, so each page receives its
     * own copies. Each page adds a disabled indicator button: the user cannot tap it, and it only
     * reflects the selected page through onPageSelected.
     */
    private void addCandidatePage(ArrayList<String> firstLine, ArrayList<String> secondLine) {
        ArrayList<String> firstLineCopies = new ArrayList<>();
        if (firstLine != null) {
            firstLineCopies.addAll(firstLine);
        }
        ArrayList<String> secondLineCopies = new ArrayList<>();
        if (secondLine != null) {
            secondLineCopies.addAll(secondLine);
        }
        pageFragments.add(CreativeToolFragment.newInstance(firstLineCopies, secondLineCopies));
        if (buttonPadding <= 0) {
            buttonPadding = getResources().getDimensionPixelOffset(R.dimen.d_5);
        }
        RadioButton button = new RadioButton(this);
        button.setButtonDrawable(R.drawable.creative_tool_radio_btn_bg);
        button.setEnabled(false);
        button.setPadding(buttonPadding, 0, buttonPadding, 0);
        pageButtons.add(button);
    }

    /**
     * Empties both parallel lists and the indicator group together, then refreshes the adapter so
     * it drops the old fragments.
     */
    public void clearCandidatePages() {
        pageButtons.clear();
        radiogroup_bottom.removeAllViews();
        pageFragments.clear();
        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * Serves fragments straight from the activity's shared pageFragments list.
     */
    class LyricPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments;

        public LyricPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        /**
         * Returning POSITION_NONE makes the ViewPager discard and rebuild every page on each
         * notifyDataSetChanged, so a cleared or replaced list shows at once.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Returns true only when it actually closed the panel, which lets the back and title-bar
     * handlers consume the event. It uses INVISIBLE, so the panel keeps its layout space.
     * Candidate pages are cleared, but the search text and mode are kept.
     */
    private boolean hideSearchPanel() {
        if (creative_tool_search.getVisibility() == View.VISIBLE) {
            clearCandidatePages();
            creative_tool_search.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return false;
        }
    }
}

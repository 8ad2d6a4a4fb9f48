/*
 * Rebuilds one centered TextView per lyric line in setLyricLines and keeps the lines and views in
 * two lists that share indexes. updateProgress uses those indexes to color the current line white
 * and the rest gray.
 */
package com.priretro.cx.child.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The few lyric lines of one piece stacked in a column; the line playing now is highlighted.
 */
public class LrcLinearLayoutView extends LinearLayout {
    private final List<LyricLine> lines = new ArrayList<>();
    private final List<TextView> lineViews = new ArrayList<>();

    public LrcLinearLayoutView(Context context) {
        this(context, null);
    }

    public LrcLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces any earlier lines; a null list leaves the view empty.
     */
    public void setLyricLines(List<LyricLine> lyricLines) {
        removeAllViews();
        lines.clear();
        lineViews.clear();
        if (lyricLines == null) {
            return;
        }
        lines.addAll(lyricLines);
        for (LyricLine line : lines) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            // Padding is given in pixels, not dp.
            textView.setPadding(0, 12, 0, 12);
            textView.setTextColor(Color.GRAY);
            textView.setText(line.getText());
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            lineViews.add(textView);
        }
    }

    /**
     * Highlights the last line starting at or before position (ms).
     */
    public void updateProgress(long position) {
        // Stays -1 when position is before every line, so no line is highlighted. Example: with
        // times 0, 3000 and 6000, position 4500 picks index 1. The scan does not stop early, so
        // with unsorted times the last qualifying line in list order wins.
        int current = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getTime() <= position) {
                current = i;
            }
        }
        for (int i = 0; i < lineViews.size(); i++) {
            lineViews.get(i).setTextColor(i == current ? Color.WHITE : Color.GRAY);
        }
    }
}

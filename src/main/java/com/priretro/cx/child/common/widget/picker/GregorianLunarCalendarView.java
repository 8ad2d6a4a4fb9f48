/*
 * Builds three NumberPicker wheels side by side for year, month and day, each showing its value
 * with a Chinese unit suffix. Moving the year or month wheel recomputes how many days that month
 * has and caps the day wheel to it. setCalendar loads a date into the wheels, and getCalendarData
 * reads them back as a Calendar at midnight of that day.
 */
package com.priretro.cx.child.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels of the Gregorian calendar. Years run from 1900 to 2100; the day wheel
 * follows the length of the chosen month.
 */
public class GregorianLunarCalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each wheel gets an equal third of the width; the day wheel starts at 1–31 until
        // updateDayRange narrows it.
        yearPicker = addPicker(context, MIN_YEAR, MAX_YEAR, "%d年");
        monthPicker = addPicker(context, 1, 12, "%d月");
        dayPicker = addPicker(context, 1, 31, "%d日");
        // Only a year or month change can alter the month's length, so the day wheel gets no
        // listener.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
    }

    private NumberPicker addPicker(Context context, int min, int max, final String format) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps focus off the picker's inner text field, so tapping a wheel does not open the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(format, value);
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Shows today.
     */
    public void init() {
        setCalendar(Calendar.getInstance());
    }

    public void setCalendar(Calendar calendar) {
        // Years outside 1900–2100 are pinned to the nearest bound, e.g. 1850 shows as 1900;
        // Calendar.MONTH counts from 0, hence the +1 below.
        int year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, calendar.get(Calendar.YEAR)));
        yearPicker.setValue(year);
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range must be set before the day. For 29 Feb 2104 the year pins to 2100, whose
        // February has 28 days, and Math.min turns 29 into 28.
        updateDayRange();
        dayPicker.setValue(Math.min(calendar.get(Calendar.DATE), dayPicker.getMaxValue()));
    }

    public CalendarData getCalendarData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month goes back to Calendar's 0-based form; after clear() the time fields are zero,
        // so the result is midnight.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return new CalendarData(calendar);
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and day, so the Calendar holds exactly the first of the
        // chosen month; e.g. 2024 and month 2 give a maximum of 29.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The date the wheels show.
     */
    public static class CalendarData {
        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}

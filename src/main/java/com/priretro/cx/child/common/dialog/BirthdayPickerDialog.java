/*
 * A bottom-sheet birthday picker built around a GregorianLunarCalendarView, with cancel and
 * confirm buttons. The constructor inflates the layout and initialises the picker, so setDate or
 * setCalendar can be called straight after construction to seed the starting date. On confirm it
 * reads the picker's selection and rejects any day after today. Otherwise it writes the day into
 * the calendar field, formats it as yyyy-MM-dd and hands both the text and the raw fields to the
 * DateSelectListener before dismissing.
 */
package com.priretro.cx.child.common.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.picker.GregorianLunarCalendarView;
import com.priretro.cx.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BirthdayPickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private TextView cancelView;
    private TextView confirmView;
    private GregorianLunarCalendarView calendarView;
    /**
     * Holds the working date; it starts as Calendar.getInstance() but after setCalendar it is the
     * caller's own object, which confirm then changes.
     */
    private Calendar calendar;

    public BirthdayPickerDialog(@NonNull Context context) {
        super(context, R.style.CommonBottomSheetStyle);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Takes the picker's current selection; Calendar.MONTH is 0-based here and stays
                // 0-based all the way to the listener.
                Calendar mCalendar = calendarView.getCalendarData().getCalendar();
                int year = mCalendar.get(Calendar.YEAR);
                int month = mCalendar.get(Calendar.MONTH);
                int day = mCalendar.get(Calendar.DATE);
                // Rejects a pick only if it is later than today: a later year, or the same year
                // with a later month, or the same month with a later day. Picking today itself
                // passes, and picking tomorrow shows the toast and leaves the dialog open.
                if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                    ToastUtil.show("生日不能大于当前时间");
                    return;
                } else if (year == Calendar.getInstance().get(Calendar.YEAR) && (month > Calendar.getInstance().get(Calendar.MONTH) || (month == Calendar.getInstance().get(Calendar.MONTH) && day > Calendar.getInstance().get(Calendar.DATE)))) {
                    ToastUtil.show("生日不能大于当前时间");
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
                // Only year, month and day are overwritten, so the time-of-day fields of the held
                // calendar keep their old values; the formatted string ignores them.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                String dateSelect = sdf.format(calendar.getTime());
                if (listener != null) {
                    // The string shows the month 1-based while the int month argument is 0-based:
                    // month index 0 becomes "-01-" in dateString but 0 in month.
                    listener.onDateSelected(dateSelect, year, month, day);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        setContentView(R.layout.common_dialog_date_picker);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        calendarView = findViewById(R.id.calendar_view);
        calendar = Calendar.getInstance();
        calendarView.init();
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        calendarView.setCalendar(this.calendar);
    }

    /**
     * Expects text of the form year-month-day with a 1-based month; null or empty input falls back
     * to the fixed default set here.
     */
    public void setDate(String date) {
        if (TextUtils.isEmpty(date)) {
            calendar.set(1990, 0, 1);
        } else {
            try {
                String[] dates = date.split("-");
                // Subtracts 1 to turn the 1-based text month into Calendar's 0-based index, so a
                // middle part of "3" sets index 2. Fewer than three parts or a non-numeric part
                // throws, and the catch falls back to the same default.
                calendar.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
            } catch (Exception e) {
                calendar.set(1990, 0, 1);
            }
        }
        // Pushes the parsed or default date into the picker so the wheel shows it.
        calendarView.setCalendar(calendar);
    }

    private DateSelectListener listener;

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;

    }

    /**
     * Called only after the future-date check passes; month is 0-based, matching Calendar.MONTH.
     */
    public interface DateSelectListener {
        public void onDateSelected(String dateString, int year, int month, int date);
    }
}

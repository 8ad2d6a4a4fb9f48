/*
 * Hosts a BirthdayPickerDialog in a dialog fragment. It passes an optional preset date into the
 * dialog and forwards the chosen date to a listener held by the fragment; both are plain fields
 * set before the dialog is created.
 */
package com.priretro.cx.child.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.priretro.cx.child.common.ui.BaseDialogFragment;

/**
 *  日期选择弹框
 */
public class DatePickerFragment extends BaseDialogFragment {

    private BirthdayPickerDialog datePickerDialog;
    private String selectedDate;
    private BirthdayPickerDialog.DateSelectListener listener;

    public static DatePickerFragment newInstance() {
        Bundle bundle = new Bundle();
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        datePickerDialog = new BirthdayPickerDialog(getContext());
        // The fragment's listener is read on each selection, so one set after creation is still
        // used; with none, the selection is dropped.
        datePickerDialog.setOnDateSelectListener(new BirthdayPickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String selectedDate, int year, int month, int day) {
                if(listener != null){
                    listener.onDateSelected(selectedDate, year, month, day);
                }
            }
        });
        // setDate is called only for a non-empty preset; otherwise the picker is left as
        // constructed.
        if(!TextUtils.isEmpty(selectedDate)){
            datePickerDialog.setDate(selectedDate);
        }
        return datePickerDialog;

    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setOnDateSetListener(BirthdayPickerDialog.DateSelectListener listener){
        this.listener = listener;
    }
}

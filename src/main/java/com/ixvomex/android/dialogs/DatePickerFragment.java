/*
 * Shows a date picker dialog preset to a given date, or to the current date when none is given,
 * and hands the picked date to the listener passed to the constructor. initPickerDate seeds year,
 * month and day from a Calendar, udatePickerDate can overwrite them, and onCreateDialog reads them
 * once when it builds the dialog.
 */
package com.ixvomex.android.dialogs;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener listener;
    private Calendar calendar;
    private int year = 0;
    private int month = 0;
    private int day = 0;

    public DatePickerFragment() {
        this.initPickerDate(null);
    }

    public DatePickerFragment(Context context,DatePickerDialog.OnDateSetListener listener,Date date) {
        this.listener = listener;
        this.initPickerDate(date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new DatePickerDialog(getActivity(), this.listener, this.year, this.month, this.day);
    }

    /**
     * A null date leaves the Calendar at its current time, so the picker opens on today.
     */
    private void initPickerDate(Date date){

        this.calendar = Calendar.getInstance();
        if(date != null){
            this.calendar.setTime(date);
        }

        this.year = this.calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which matches the month index
        // DatePickerDialog expects, so it is passed through without adjustment.
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Takes effect only if called before onCreateDialog runs, because the values are copied into
     * the dialog when it is built. The month should be zero-based, like the value stored by
     * initPickerDate.
     */
    public void udatePickerDate(int year,int month,int day){

        this.year = year;
        this.month = month;
        this.day = day;
    }
}

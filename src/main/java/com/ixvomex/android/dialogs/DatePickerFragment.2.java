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
public class DatePickerFragment extends DialogFragment
{
	private DatePickerDialog.OnDateSetListener listener;
	private Context context;

	private Calendar calendar;
	
	private int year = 0;
	private int month = 0;
	private int day = 0;
	
	public DatePickerFragment(Context pContext, DatePickerDialog.OnDateSetListener pListener, Date initialDate)
	{
		super();

		this.context = pContext;
		this.listener = pListener;

		initPickerDate(initialDate);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new DatePickerDialog(context, listener, year, month, day);
	}
	
	private void initPickerDate(Date initialDate)
	{
		calendar = Calendar.getInstance();
		
		if (initialDate != null)
		{
			calendar.setTime(initialDate);
		}
		
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public void udatePickerDate(int newYear, int newMonth, int newDay)
	{
		year = newYear;
		month = newMonth;
		day = newDay;
	}
}

/*
 * Builds the day cells of a month grid and fills each one with that day's paid and unpaid totals.
 * refreshDays lists every date shown in the static dayString. setItems1 loads the totals into a
 * map keyed by that same date text, and getView looks up both by position. The selected date is
 * kept as text so the highlight follows the date when cells are recycled, and setSelected moves it
 * on a tap. The owner must call refreshDays after moving the shared calendar and notify the grid
 * after setItems1.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Day cells of the BillsCalendar grid: whole weeks from Sunday, so the first and last rows carry
 * days of the neighbouring months, with each day's paid and unpaid bill totals.
 */
public class CalendarAdapter extends BaseAdapter {

	/**
	 * "yyyy-MM-dd" of every cell, by position. Static, so BillsCalendar reads it without the
	 * adapter.
	 */
	public static List<String> dayString = new ArrayList<String>();

	private Context mContext;
	/**
	 * The activity's own calendar; it moves the month and then calls refreshDays.
	 */
	private Calendar month;
	/**
	 * The "yyyy-MM-" start of the shown month's dates; getView greys out any date without it.
	 */
	private String currentMonthPrefix;
	private String selectedDate;
	/**
	 * The cell that last got the highlight, so setSelected can clear it.
	 */
	private View selectedView;
	/**
	 * Cell size in pixels; zero or less means the cell falls back to MATCH_PARENT width and
	 * WRAP_CONTENT height.
	 */
	private int viewWidth, viewHeight;
	/**
	 * Date text mapped to {paid, unpaid} amounts, both still as text.
	 */
	private HashMap<String, String[]> totals = new HashMap<String, String[]>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private ReturnSettings rs = new ReturnSettings();

	public CalendarAdapter(Context c, Calendar monthCalendar) {
		mContext = c;
		month = monthCalendar;
		// Until a cell is tapped, the calendar's current date is the selected one.
		selectedDate = dateFormat.format(month.getTime());
		// dayString is filled before the grid asks for getCount.
		refreshDays();
	}

	public void setViewWidth(int width) {
		viewWidth = width;
	}

	public void setViewHeight(int height) {
		viewHeight = height;
	}

	/**
	 * Each entry is "yyyy-MM-dd:paidTotal:unpaidTotal".
	 */
	public void setItems1(String[] items) {
		// Old totals are dropped, so days missing from the new array show no amounts.
		totals.clear();
		for (String item : items) {
			String[] parts = item.split(":");
			// Entries that do not split into exactly three parts are skipped.
			if (parts.length == 3)
				totals.put(parts[0], new String[] { parts[1], parts[2] });
		}
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
		// Layout params are set on every call, so recycled cells also pick up a size set after
		// they were made.
		v.setLayoutParams(new AbsListView.LayoutParams(viewWidth > 0 ? viewWidth : ViewGroup.LayoutParams.MATCH_PARENT,
				viewHeight > 0 ? viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT));

		String date = dayString.get(position);
		TextView dayView = (TextView) v.findViewById(R.id.date);
		TextView paidView = (TextView) v.findViewById(R.id.paid);
		TextView unpaidView = (TextView) v.findViewById(R.id.unpaid);

		// Only the day part is shown, with any leading zero removed, so "05" becomes "5".
		dayView.setText(date.substring(8).replaceFirst("^0", ""));
		dayView.setTextColor(date.startsWith(currentMonthPrefix) ? Color.BLACK : Color.parseColor("#858585"));

		// Days with no entry pass null, and setAmount leaves both lines empty.
		String[] dayTotals = totals.get(date);
		setAmount(paidView, dayTotals == null ? null : dayTotals[0]);
		setAmount(unpaidView, dayTotals == null ? null : dayTotals[1]);

		// The tag holds the date so setSelected can read it back from the tapped view.
		v.setTag(date);
		if (date.equals(selectedDate)) {
			v.setBackgroundResource(R.drawable.calendarcell_selec_background);
			selectedView = v;
		} else {
			v.setBackgroundResource(R.drawable.calendar_cell);
		}
		return v;
	}

	/**
	 * A zero or missing total leaves the line empty.
	 */
	private void setAmount(TextView view, String total) {
		// Text that is not a number throws NumberFormatException here; negative totals are left
		// empty just like zero.
		double amount = total == null ? 0 : Double.parseDouble(total);
		if (amount > 0)
			view.setText(rs.getAmountInFormat(mContext, total));
		else
			view.setText("");
	}

	/**
	 * Resets the old cell's background unless it is the same view, highlights the new one, and
	 * records its date so getView keeps the highlight after recycling.
	 */
	public View setSelected(View view) {
		if (selectedView != null && selectedView != view)
			selectedView.setBackgroundResource(R.drawable.calendar_cell);
		view.setBackgroundResource(R.drawable.calendarcell_selec_background);
		selectedView = view;
		selectedDate = (String) view.getTag();
		return view;
	}

	/**
	 * Rebuilds dayString for the month the calendar is on: from the Sunday on or before the 1st
	 * to the Saturday on or after the last day.
	 */
	public void refreshDays() {
		dayString.clear();
		// Works on a clone so the activity's calendar is left on its current day.
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		currentMonthPrefix = dateFormat.format(day.getTime()).substring(0, 8);
		// How many cells come before the 1st: Sunday gives 0, Wednesday gives 3.
		int leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int cells = leading + day.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks: a 31-day month starting on a Wednesday gives 3 + 31 = 34, and
		// 34 % 7 = 6 adds 1, for 35 cells; 28 days starting on a Sunday stays at 28, because (7 -
		// 0) % 7 = 0.
		cells += (7 - cells % 7) % 7;
		// Steps back to the Sunday that starts the first row.
		day.add(Calendar.DAY_OF_MONTH, -leading);
		for (int i = 0; i < cells; i++) {
			dayString.add(dateFormat.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}

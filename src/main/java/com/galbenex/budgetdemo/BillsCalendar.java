/*
 * Shows a month grid of bill dates that swipes between months and opens BillsByDate for a tapped
 * day. onCreate parses the "selectedDate" extra into the zero-based month mm and year yy and
 * positions the static calendar month, which the CalendarAdapter renders. getBillsDates queries
 * the bills of month mm in year yy, adds each date's paid and unpaid totals, and hands them to the
 * adapter with cell sizes computed by setLayoutScreen. Swipes move month and mm/yy together, so
 * the two must stay in step for the grid and the loaded data to match.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BillsCalendar extends AppCompatActivity {

	/**
	 * Static, so it is shared with any other code reading BillsCalendar.month; it holds the month
	 * the grid shows.
	 */
	public static Calendar month;
	public CalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> items;
	public ArrayList<String> items1;
	String[][] arrChildelements;
	String[] arrGroupelements;
	Integer[] childviewlengtharray;
	GridView billscalendar_gridview;
	TextView billscalendar_thismonthname;
	LinearLayout header;
	/**
	 * Cell size is one seventh of the screen in each direction, set by setLayoutScreen and passed
	 * to the adapter in getBillsDates.
	 */
	int width,cellwidth,cellheight;
	String selectedDate;
	/**
	 * mm is zero-based (0 is January) and, with yy, selects the month whose bills getBillsDates
	 * loads.
	 */
	int mm,dd,yy;
	String m,y,d;
	double thismonthtotalamount;
	Context context,cxt;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The full-screen flag and theme are set before super.onCreate so they apply to this
		// window and its layout.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTheme(Menu.THEME);
			getBaseContext().getResources().updateConfiguration(Menu.config,
					getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);

		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.billscalendar);
		
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		cxt=this;
		String dateselectred= getIntent().getStringExtra("selectedDate");

		// Worked case: "2024-03-15" gives yy 2024, mm 2, dd 15 and the padded strings m "03" and d
		// "15".
		String [] sepstartdate = dateselectred.split("[-]");// split into year, month and day
		yy=Integer.parseInt(sepstartdate[0]);
		mm=Integer.parseInt(sepstartdate[1]);
		mm=mm-1;
		dd=Integer.parseInt(sepstartdate[2]);

		y=""+yy;

		if(mm+1<10){
			m="0"+(mm+1);
		}else{
			m=""+(mm+1);
		}

		if(dd<10){
			d="0"+dd;
		}else{
			d=""+dd;
		}

		month = new GregorianCalendar();
		// The chosen day, or the month's last day in a shorter month (31 in February gives 28).
		month.set(yy, mm, 1);
		month.set(Calendar.DAY_OF_MONTH, Math.min(dd, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// currentMonth is one-based and prevMonth is one less, so January gives "1" and "0"; both
		// are compared with the unpadded month of a tapped cell.
		currentMonth = String.valueOf(month.get(Calendar.MONTH) + 1);
		prevMonth=String.valueOf(month.get(Calendar.MONTH) ) ;


		items = new ArrayList<String>();
		items1 = new ArrayList<String>();

		adapter = new CalendarAdapter(this, month);

		billscalendar_thismonthname = (TextView)findViewById(R.id.billscalendar_thismonthname);
		billscalendar_gridview = (GridView) findViewById(R.id.billscalendar_gridview);
		billscalendar_gridview.setAdapter(adapter);

		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Touches on the grid go through the gesture detector so horizontal flings change the
		// month.
		billscalendar_gridview.setOnTouchListener(gestureListener);
		billscalendar_gridview.bringToFront();

		handler = new Handler();
		// Posting the updater defers the first data load until the main thread finishes its
		// current message.
		handler.post(calendarUpdater);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));


		header = (LinearLayout) findViewById(R.id.header);


		billscalendar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
			{
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				String[] separatedTime = selectedGridDate.split("-");

				String gridvalueString = separatedTime[2].replaceFirst("^0*","");// day part without leading zeros, ie; 2 from 2012-12-02.
				int gridvalue = Integer.parseInt(gridvalueString);

				String selectedMonth = separatedTime[1];

				if (selectedMonth.contains("0")) {
					selectedMonth = selectedMonth.replaceFirst("^0*", "");// month part without leading zeros
				}

				if (currentMonth.toString().trim().equalsIgnoreCase(selectedMonth)) {

				}

				if (prevMonth.toString().trim().equalsIgnoreCase(selectedMonth)) {

				}

				// taps on days of the adjacent months are ignored
				if (((gridvalue > 10) && (position < 8))
						|| ((gridvalue < 7) && (position > 28))) {

				} else {

					((CalendarAdapter) parent.getAdapter()).setSelected(v);

					// Cells pass the filter above unless a day above 10 sits in the first eight
					// positions or a day below 7 sits after position 28, e.g. day 30 at position 2
					// is skipped; the tapped date string goes on unchanged as the "selectedDate"
					// extra that BillsByDate reads.
					Intent intent = new Intent(BillsCalendar.this,
							BillsByDate.class);
					intent.putExtra("selectedDate", selectedGridDate);
					startActivity(intent);

				}

			}
		});

		applyDisplayCutouts();
	}

	private void applyDisplayCutouts() {
		final View mainLayout = findViewById(R.id.billscalendar_mainlayout);

		ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Cell sizes and the header depend on screen size, so they are recomputed when the
		// configuration changes.
		setLayoutScreen();

	}



	/** Handler for the FLING Gesture */
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Fling limits in pixels, and pixels per second for velocity: more than 250 of vertical drift
	 * cancels the swipe, and a horizontal move needs over 60 pixels at a speed over 100.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private String currentMonth;
	private String prevMonth;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Any exception during the check is swallowed and the fling ignored; returning
				// false leaves the event unconsumed.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					showNextMonth();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					showPreviousMonth();
				}
			} catch (Exception e) {
			}
			return false;
		}

	}

	public Runnable calendarUpdater = new Runnable() {
		@Override
		public void run() {
			
			getBillsDates();
			
		}
	};

	/**
	 * Loads the bills of month mm in year yy and gives the adapter one entry per returned row; the
	 * range always ends at day 31, e.g. mm 1 and yy 2024 query "2024-02-01" to "2024-02-31".
	 */
	public void getBillsDates() {

		items.clear();
		items1.clear();
		
		String[] monthnames=getResources().getStringArray(
					R.array.monthnames_array);
		
		String thismonthname=monthnames[mm];
		billscalendar_thismonthname.setText(thismonthname+","+yy);

		DBAdapt myDbHelper = new DBAdapt(this);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {

			ioe.printStackTrace();

		}
		myDbHelper.openDataBase();

		double thismonthtotal_paidamount=0.0,thismonthtotal_unpaidamount=0.0;

		Cursor aCursor=null;
		y=""+yy;
		m=(mm+1<10 ? "0" : "")+(mm+1);
		aCursor = myDbHelper.getBillsBetweenDates(y+"-"+m+"-01", y+"-"+m+"-31");

		if (aCursor.getCount() > 0) {
			if (aCursor.moveToFirst()) {
				do {

					// Column 0 of each range row is the date string, and two further queries total
					// that date's bills under the localized paid and unpaid status names.
					Cursor sumPaidAmount=myDbHelper.getBillTotalByDate(getResources().getString(R.string.paid),aCursor.getString(0).toString());

					if (sumPaidAmount.getCount() > 0) {
						if (sumPaidAmount.moveToFirst()) {
							thismonthtotal_paidamount=sumPaidAmount.getDouble(0);
						}
					}

					Cursor sumUnPaidAmount=myDbHelper.getBillTotalByDate(getResources().getString(R.string.unpaid),aCursor.getString(0).toString());

					if (sumUnPaidAmount.getCount() > 0) {
						if (sumUnPaidAmount.moveToFirst()) {
							thismonthtotal_unpaidamount=sumUnPaidAmount.getDouble(0);

						}
					}

					if (sumPaidAmount != null) {
						sumPaidAmount.close();
					}

					if (sumUnPaidAmount != null) {
						sumUnPaidAmount.close();
					}

					// An entry looks like "2024-02-05:120.0:35.5", date then paid total then
					// unpaid total.
					items.add(aCursor.getString(0).toString() + ":"+ thismonthtotal_paidamount + ":" + thismonthtotal_unpaidamount);

				} while (aCursor.moveToNext());
			}
		}
		
		
		if(aCursor !=null){
			aCursor.close();
		}
		
		
		myDbHelper.close();
		
		// Cell sizes go to the adapter before the items, and notifyDataSetChanged redraws the grid
		// with both.
		adapter.setViewWidth(cellwidth);
		adapter.setViewHeight(cellheight);
		adapter.setItems1(items.toArray(new String[items.size()]));
		
		
		adapter.notifyDataSetChanged();

	}

	protected void setNextMonth() {
		// At the last month of the year the calendar moves to the first day of January of the next
		// year; otherwise add shifts one month, e.g. March becomes April.
		if (month.get(Calendar.MONTH) == month
				.getActualMaximum(Calendar.MONTH)) {
			month.set((month.get(Calendar.YEAR) + 1),
					month.getActualMinimum(Calendar.MONTH), 1);
		} else {
			month.add(Calendar.MONTH, 1);
		}

		month.get(Calendar.MONTH);

	}
	
	protected void setPreviousMonth() {
		// At January the calendar moves to the first day of December of the previous year;
		// otherwise it steps back one month.
		if (month.get(Calendar.MONTH) == month
				.getActualMinimum(Calendar.MONTH)) {
			month.set((month.get(Calendar.YEAR) - 1),
					month.getActualMaximum(Calendar.MONTH), 1);
		} else {
			month.add(Calendar.MONTH, -1);
		}

		month.get(Calendar.MONTH);

	}
	

	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		// refreshDays rebuilds the grid for the new value of month, and the updater is posted so
		// the bill data reloads after this call returns.
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater); // generate some calendar items

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}

	/**
	 * e.g. "12,50" becomes "12.50".
	 */
	public String removeComma(String value) {
		String str = value;
		return str.replace(",", ".");
	}
	public int getRotation(Context context) {

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// 1 when wider than tall, otherwise 0
		if (width > height) {
			return 1;
		} else {
			return 0;

		}

	}

	@SuppressWarnings("deprecation")
	private void setLayoutScreen() {

		// Worked case: a 1080 by 2340 display gives cells 154 wide and 334 high.
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;


		cellheight=height/7;
		cellwidth=width/7;

		this.width = width;

		String [] sepdaysarray=getResources().getStringArray(R.array.weekdays_array);

		int view_width=width/7;

		// The header is cleared first so repeated calls, from onResume and configuration changes,
		// do not add a second row of weekday labels.
		header.removeAllViews();
		for (int j = 0; j < 7; j++) {
			TextView t = new TextView(this);
			// Reads seven names from weekdays_array, one per column.
			t.setText(sepdaysarray[j]);
			t.setTextColor(Color.WHITE);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.listviewsub_fontsize));
			t.setGravity(Gravity.CENTER);

			ViewGroup.LayoutParams layout= new ViewGroup.LayoutParams(view_width, ViewGroup.LayoutParams.WRAP_CONTENT);
			t.setLayoutParams(layout);

			header.addView(t);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		// setLayoutScreen runs before getBillsDates because the latter passes cellwidth and
		// cellheight to the adapter.
		setLayoutScreen();
		getBillsDates();
	}


	/**
	 * Advances month first, then mm and yy the same way, wrapping December (11) to January (0) of
	 * the next year; the updater posted by refreshCalendar runs after this method returns, so it
	 * loads the same new month as the direct getBillsDates call.
	 */
	public void showNextMonth() {

		setNextMonth();
		refreshCalendar();
		
		if(mm==11){
			mm=0;
			yy = yy+1;
		}else{
			mm=mm+1;
		}
		
		getBillsDates();
		
	}
	
	
	/**
	 * Mirror of showNextMonth: January (0) wraps to December (11) of the previous year.
	 */
	public void showPreviousMonth() {
		
		setPreviousMonth();
		refreshCalendar();
		
		if(mm==0){
			mm=11;
			yy = yy-1;
		}else{
			mm=mm-1;
		}
		
		getBillsDates();
		
	}
	@Override
	protected void onPause() {
		// Sets the reverse of the entry transition for leaving this screen.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}
	
}

/*
 * Lists the user's bills one month at a time, with that month's paid and unpaid totals above the
 * list. Each onResume reads the currency symbol, then getthismonthamount works out the shown
 * month's date strings and totals, and getBills loads that month's bills into parallel arrays for
 * the Demo adapter. The previous and next buttons move yy and mm, wrapping across years, and rerun
 * both steps. The date strings y, m, d and selecteddate are shared state: getthismonthamount sets
 * them, and getBills, the calendar and add buttons read them. Free-version users also get a banner
 * ad or a full-screen ad screen when online.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class Bills extends AppCompatActivity implements AdapterView.OnItemClickListener {
	ListView bills_listview;
	/**
	 * The lists are filled row by row in getBills and copied into the matching arrays; index i of
	 * every list and array describes the same bill.
	 */
	List<String> catlist;
	List<String> rowidlist;
	List<String> nameslist;
	List<String> amountlist;
	List<String> catimagelist;
	List<String> statuslist;
	Context cxt;
	Context context;
	ArrayList<String> datelist = new ArrayList<String>();
	String[] rowidarray;
	String[] catarray;
	String[] namearray;
	String[] amountarray;
	String[] datesarray;
	String[] statusarray;
	/**
	 * Set on each onResume and put before every amount shown on this screen.
	 */
	String currysmbol;
	String[] monthsName;
	Currency curr;
	CurrencyReturn cr;
	String[] catimagearray;
	TextView bills_nobills;
	TextView billsMonthName,thismonth_paidamount,thismonth_unpaidamount;
	String selecteddate;

	/**
	 * Both totals are zeroed and summed again on each getthismonthamount call.
	 */
	double thismonthtotal_paidamount,thismonthtotal_unpaidamount;
	/**
	 * Holds the moment this activity instance was created; getDaysLeft counts days from its date,
	 * and onCreate takes the first shown month from it.
	 */
	final Calendar c = Calendar.getInstance();
	/**
	 * yy and mm (0-based) track the month on screen; dd keeps the day of month taken in onCreate.
	 */
	int yy,mm,dd;
	String y,m,d;
	Button prevMonthBills,nextMonthBills;
	int textsize,viewsize,width;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle paramBundle) {
		// The theme and configuration are set before super.onCreate and setContentView, so views
		// inflated from the layout pick them up.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(paramBundle);
		// A failure to enable edge-to-edge is ignored so the screen still opens.
		try {
			EdgeToEdge.enable(this);
		} catch (Exception ignore) {}
		// Passing false asks for light-coloured status and navigation bar icons, for a dark
		// background behind the bars.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		// setNavigationBarContrastEnforced exists only from Android Q (API 29), hence the check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.bills);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		cxt=this;
		monthsName = getResources().getStringArray(R.array.monthnames_array);
		bills_listview = (ListView) findViewById(R.id.bills_listview);
		bills_listview.setOnItemClickListener(this);
		TextView addnewBill = (TextView) findViewById(R.id.addnewBill);
		billsMonthName = (TextView) findViewById(R.id.billsMonthName);
		bills_nobills = (TextView) findViewById(R.id.bills_nobills);
		ImageView bills_calendar = (ImageView) findViewById(R.id.bills_calendar);
		// Runs after layout, so getHeight returns the measured height; the calendar icon becomes a
		// square of that size, and the visibility toggle asks for a new layout so the new size
		// shows.
		addnewBill.post(new Runnable() {
			@Override
			public void run() {
				int height = addnewBill.getHeight();
				bills_calendar.getLayoutParams().height = height;
				bills_calendar.getLayoutParams().width = height;
				bills_calendar.setVisibility(View.GONE);
				bills_calendar.setVisibility(View.VISIBLE);
			}
		});
		thismonth_paidamount = findViewById(R.id.thismonth_paidamount);
		thismonth_unpaidamount = findViewById(R.id.thismonth_unpaidamount);

		rowidlist=new ArrayList<String>();
		catlist=new ArrayList<String>();
		nameslist=new ArrayList<String>();
		amountlist=new ArrayList<String>();
		catimagelist=new ArrayList<String>();
		statuslist=new ArrayList<String>();

		prevMonthBills = (Button) findViewById(R.id.prevMonthBills);
		nextMonthBills = (Button) findViewById(R.id.nextMonthBills);
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);

		y=yy+"";
		int month = mm+1;
		// Pads to two digits, for example month 3 becomes "03", so dates read as yyyy-MM-dd.
		if(month<10) {
			m="0"+month;
		}else {
			m=month+"";
		}

		if(dd<10) {
			d="0"+dd;
		}else {
			d=dd+"";
		}

		// Sends the current y, m and d, which getthismonthamount updates as the user pages, so the
		// calendar opens on the shown month.
		bills_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Bills.this,BillsCalendar.class);
				intent.putExtra("selectedDate", y+"-"+m+"-"+d);
				startActivity(intent);

			}
		});

		// selecteddate is set by getthismonthamount, which onResume runs before the user can tap
		// this.
		addnewBill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Bills.this,AddBills.class);
				intent.putExtra("selectedDate", selecteddate);
				startActivity(intent);

			}
		});

		prevMonthBills.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// January (0) wraps to December (11) of the year before.
				if(mm==0) {
					mm=11;
					yy--;

				}else {
					mm--;
				}
				// The totals run first because they set y and m, which getBills uses for its query
				// range.
				getthismonthamount();
				getBills();
			}
		});


		nextMonthBills.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// December (11) wraps to January (0) of the next year.
				if(mm==11) {
					mm=0;
					yy++;
				}else {
					mm++;
				}
				getthismonthamount();
				getBills();
			}
		});


		// Ads appear only for the free version when online. Video mode shows an ad screen only
		// once getFreeVersionDaysLeft is below zero; nextInt(100) gives 0 to 99, so 81 to 99 (19
		// values in 100) open PersonalAds and the rest VideoAds.
		if(!rs.fullversionCheck(cxt)) {
			if(rs.isInternetAvailable(cxt)) {
				String type = rs.getAdsTypeSelected(cxt);
				if(type.equals("bannerads")) {
					createBannerAd();
				} else if(type.equals("videoads")) {
					if((rs.getFreeVersionDaysLeft(cxt)<0)) {
						Random r = new Random();
						int i1 = r.nextInt(100);
						if (i1 > 80) {
							Intent intent = new Intent(cxt, PersonalAds.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(cxt, VideoAds.class);
							startActivity(intent);
						}
					}
				}
			}
		}

		applyDisplayCutouts();
	}

	private void createBannerAd() {
		// The ad view is made visible before loading a fresh request.
		AdView mAdView = (AdView) findViewById(R.id.adView_bills);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void applyDisplayCutouts() {
		// The main layout is padded by the system bars and display cutout so content stays clear
		// of them; the insets are returned unconsumed so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bills_mainlayout), (v, windowInsets) -> {
			Insets defaultInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(defaultInsets.left, defaultInsets.top, defaultInsets.right, defaultInsets.bottom);
			return windowInsets;
		});
	}

	/**
	 * dd stays today's day of month when the user pages between months, so d keeps the current
	 * day where the shown month has it, else the month's last day. selecteddate follows the shown
	 * month.
	 */
	public void getthismonthamount() {
		y=yy+"";
		int month = mm+1;
		if(month<10) {
			m="0"+month;
		}else {
			m=month+"";
		}
		// For example, dd 31 with February 2023 shown gives a last day of 28, so d becomes "28".
		int day = Math.min(dd, new GregorianCalendar(yy, mm, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
		if(day<10) {
			d="0"+day;
		}else {
			d=day+"";
		}
		selecteddate= y+"-"+m+"-"+d;
		// The title reads as month name, comma, year, and the paging buttons show the neighbouring
		// month names, wrapping between December and January.
		billsMonthName.setText(monthsName[mm]+","+y);
		if(mm<11) {
			nextMonthBills.setText(monthsName[mm+1]);
		}else {
			nextMonthBills.setText(monthsName[0]);
		}
		if(mm>0) {
			prevMonthBills.setText(monthsName[mm-1]);
		}else {
			prevMonthBills.setText(monthsName[11]);
		}

		// createDataBase runs before openDataBase; an IOException is only printed, and opening is
		// still tried.
		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		thismonthtotal_paidamount=0.0;
		thismonthtotal_unpaidamount=0.0;

		// The range is passed as text from day 01 to day 31 of the shown month, and the status is
		// the localized "paid" string.
		Cursor paidcat = db.getThisMonthBillAmountByStatus(y+"-"+m+"-01", y+"-"+m+"-31",getResources().getString(R.string.paid));
		if(paidcat.getCount()>0) {
			if(paidcat.moveToFirst()) {
				do {
					// Blank amounts are skipped; commas become dots so "12,50" parses as 12.5
					// before being added.
					if(!paidcat.getString(0).toString().equals("")) {
						Float p = Float.parseFloat(paidcat.getString(0).toString().replace(",", "."));
						thismonthtotal_paidamount = thismonthtotal_paidamount + p;
					}
				} while (paidcat.moveToNext());
			}
		}

		Cursor unpaidcat = db.getThisMonthBillAmountByStatus(y+"-"+m+"-01", y+"-"+m+"-31",getResources().getString(R.string.unpaid));
		if(unpaidcat.getCount()>0) {
			if(unpaidcat.moveToFirst()) {
				do {
					if(!unpaidcat.getString(0).toString().equals("")) {
						Float p = Float.parseFloat(unpaidcat.getString(0).toString().replace(",", "."));
						thismonthtotal_unpaidamount = thismonthtotal_unpaidamount + p;
					}
				} while (unpaidcat.moveToNext());
			}
		}

		if(paidcat!=null) {
			paidcat.close();
		}
		if(unpaidcat!=null) {
			unpaidcat.close();
		}
		db.close();

		// Each total is rounded to two decimals and then formatted by getAmountInFormat before the
		// currency symbol and label are added.
		String amount=String.format("%.2f",thismonthtotal_paidamount);
		String amount1=String.format("%.2f",thismonthtotal_unpaidamount);
		thismonth_paidamount.setText(getResources().getString(R.string.paid)+" "+currysmbol +" "+ rs.getAmountInFormat(cxt, amount));
		thismonth_unpaidamount.setText(getResources().getString(R.string.unpaid)+" "+currysmbol +" "+ rs.getAmountInFormat(cxt, amount1));

	}

	/**
	 * Replaces every comma with a dot, for example "1,5" becomes "1.5".
	 */
	public String removeComma(String amt) {
		return amt.replace(",", ".");
	}

	public void getBills() {

		// The lists are cleared first so paging or resuming replaces the rows rather than
		// appending to them.
		rowidlist.clear();
		catlist.clear();
		nameslist.clear();
		amountlist.clear();
		datelist.clear();
		catimagelist.clear();
		statuslist.clear();

		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		db.openDataBase();

		// One query runs for each entry of status_array in order, so the list groups bills by
		// status in that order.
		String[] status = getResources().getStringArray(R.array.status_array);
		Cursor thismonthbills = null;
		for (int i = 0; i < status.length; i++) {
			thismonthbills = db.getsBillsByStatus(status[i], y + "-" + m + "-01", y + "-" + m + "-31");
			if (thismonthbills.getCount() > 0) {
				if (thismonthbills.moveToFirst()) {
					do {
						String rowid = thismonthbills.getString(0).toString();
						String catname = thismonthbills.getString(4).toString();
						String catimage=null;
						// A null image column becomes the name "stub", which getView looks up as a
						// drawable.
						if(thismonthbills.getString(7)==null)
							catimage="stub";
						else
							catimage = thismonthbills.getString(7).toString();
						// Columns read here: 0 row id, 1 status, 2 amount (commas turned to dots),
						// 3 name, 4 category, 5 due date, 7 image name.
						String amounttr = thismonthbills.getString(2).toString().replace(",", ".");
						String datetr = thismonthbills.getString(5).toString();
						String statustr = thismonthbills.getString(1).toString();
						String namestr = thismonthbills.getString(3).toString();
						rowidlist.add(rowid);
						catlist.add(catname);
						nameslist.add(namestr);
						amountlist.add(amounttr);
						datelist.add(datetr);
						statuslist.add(statustr);
						catimagelist.add(catimage);
					} while (thismonthbills.moveToNext());
				}
			}
		}
		if(thismonthbills!=null)
			thismonthbills.close();
		db.close();


		// The arrays are what the adapter and click handlers index by list position.
		rowidarray = rowidlist.toArray(new String[rowidlist.size()]);
		catarray = catlist.toArray(new String[catlist.size()]);
		namearray = nameslist.toArray(new String[nameslist.size()]);
		amountarray = amountlist.toArray(new String[amountlist.size()]);
		datesarray = datelist.toArray(new String[datelist.size()]);
		statusarray = statuslist.toArray(new String[statuslist.size()]);
		catimagearray = catimagelist.toArray(new String[catimagelist.size()]);

		// The empty-list message shows only when no bill matched.
		if(rowidarray.length>0) {
			bills_nobills.setVisibility(View.GONE);
		}else {
			bills_nobills.setVisibility(View.VISIBLE);
		}

		// A new adapter is set each time so the list shows the freshly built arrays.
		bills_listview.setAdapter(new Demo(Bills.this));
	}

	/**
	 * Shows a dialog titled with the bill's name and its category icon; choosing update opens
	 * UpdateBill with the id, choosing duplicate copies the bill.
	 */
	public void showAccountDialog(String delbillid,String name,String image) {
		CharSequence option[]=new CharSequence[2];
		option[0]=getResources().getString(R.string.update_bill);
		option[1]=getResources().getString(R.string.create_duplicate);
		final String billid=delbillid;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(name);
		builder.setIcon(rs.getIconDrawable(cxt, image));
		// -1 leaves no option preselected; any choice closes the dialog.
		builder.setSingleChoiceItems(option,  -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {

				if(position == 0) {
					Intent intent = new Intent(Bills.this,UpdateBill.class);
					intent.putExtra("billId", billid);
					startActivity(intent);
				}else if(position == 1) {
					// The totals and the list are reloaded after duplicating so the new copy appears and
					// counts at once.
					rs.duplicateBill(cxt, billid);
					getthismonthamount();
					getBills();
				}
				dialog.dismiss();

			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Expects a yyyy-MM-dd date. Both calendars start as now and only their date fields are set,
	 * so their times of day nearly match and the difference is close to whole days.
	 */
	public String getDaysLeft(String date) {
		Calendar todaydate = new GregorianCalendar();
		Calendar duedate = new GregorianCalendar();
		String[] d = date.split( "[-]" );
		int month = Integer.parseInt(d[1]) - 1;
		todaydate.set( c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) ); // sets calendar to today
		duedate.set( Integer.parseInt(d[0]) , month , Integer.parseInt(d[2]) );
		long diff = duedate.getTime().getTime() - todaydate.getTime().getTime(); // difference in milliseconds
		// convert to days
		double dl = (double)diff / (1000 * 60 * 60 * 24);
		// The value is rounded to the nearest whole day, so a 23- or 25-hour day still counts as
		// one. For example, a due date three days ahead gives 3, and one two days past gives -2.
		int daysLeft = (int) Math.round(dl);

		// Maps the count to text: 0 is today, 1 tomorrow, -1 "1 day (overdue)", any lower count is
		// made positive, so -5 gives "5 days (overdue)", and above 1 gives "N days".
		if(daysLeft==0) {
			String daysleft = getResources().getString(R.string.today);
			return daysleft;
		}
		else if (daysLeft==-1) {
			String daysleft = "1 "+getResources().getString(R.string.day)+" ("+ getResources().getString(R.string.overdue)+")";
			return daysleft;
		}else if (daysLeft==1) {
			String daysleft = getResources().getString(R.string.tommorow);
			return daysleft;
		}else if (daysLeft<-1) {
			daysLeft*=-1;
			String daysleft = daysLeft+" "+getResources().getString(R.string.days)+" ("+ getResources().getString(R.string.overdue)+")";
			return daysleft;
		}else if (daysLeft>1) {
			String daysleft = daysLeft+" "+getResources().getString(R.string.days);
			return daysleft;
		}
		return null;
	}

	/**
	 * Builds each list row from the activity's arrays by position; the count comes from
	 * datesarray, which getBills fills alongside the others.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context c) {
			mContext = c;
		}

		public int getCount() {
			return datesarray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		public View getView(final int pos,View arg1, ViewGroup parent) {
			// A fresh row is inflated for each call.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.bills_listview_layout, null); 
			TextView billsdate = (TextView) row.findViewById(R.id.billstitle);
			TextView listview_billName = (TextView) row.findViewById(R.id.listview_billName);
			TextView listview_billtype = (TextView)row.findViewById(R.id.listview_billtype);
			TextView listview_billamount = (TextView) row.findViewById(R.id.listview_billamount);
			TextView listview_billstatus = (TextView)row.findViewById(R.id.listview_billstatus);
			ImageView billCatimg = (ImageView) row.findViewById(R.id.billCatimg);
			TextView listview_billmore = (TextView) row.findViewById(R.id.listview_billmore);

			billsdate.setVisibility(View.GONE);
			String billNameString = namearray[pos];
			String billTypeString = catarray[pos];
			String dueDateString=null;
			String billStatusString=null;

			listview_billName.setText(billNameString);
			listview_billtype.setText(billTypeString);

			// Status is matched against the English literal and the localized string; paid rows
			// show the status in green, unpaid rows show days left in red, and any other status
			// leaves the text null.
			if(statusarray[pos].equals("Paid") || statusarray[pos].equals(getResources().getString(R.string.paid))) {
				billStatusString=statusarray[pos];
				listview_billstatus.setTextColor(Color.parseColor("#2BB22B"));
			}else if(statusarray[pos].equals("UnPaid") || statusarray[pos].equals(getResources().getString(R.string.unpaid))) {
				dueDateString = getDaysLeft(datesarray[pos]);
				billStatusString=dueDateString;
				listview_billstatus.setTextColor(Color.parseColor("#EB5252"));
			}

			// The array entry itself is normalized to dot decimals before parsing, and the amount
			// is shown with two decimals.
			amountarray[pos]=amountarray[pos].replaceAll(",", ".");
			String amount= String.format("%.2f",Float.parseFloat(amountarray[pos]));
			listview_billamount.setText(currysmbol +" "+ rs.getAmountInFormat(cxt, amount));

			listview_billstatus.setText(billStatusString);
			// The image name is turned into a drawable id by name, decoded and scaled to 80 by 80
			// pixels.
			String imgString= "drawable/"+catimagearray[pos];
			int resId = getResources().getIdentifier(imgString,
					null, getPackageName());
			Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), resId);
			Bitmap baseResized = Bitmap.createScaledBitmap(myBitmap, 80, 80, true);
			Drawable d = new BitmapDrawable(baseResized);
			billCatimg.setImageDrawable(d);
			// The HTML character reference is converted to plain text for the more button's label.
			listview_billmore.setText(Html.fromHtml("<font  >"+"&#926;"+"</font>").toString());
			// The more button passes this row's id, name and image to showAccountDialog.
			listview_billmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					showAccountDialog(rowidarray[pos],namearray[pos],catimagearray[pos]);
				}
			});
			return row;

		}


	}


	@Override
	protected void onResume() {
		super.onResume();
		// The currency symbol is reread on every resume so a change made on another screen shows
		// here.
		cr = new CurrencyReturn();
		currysmbol =cr.returnCurrency(cxt); 
		// Order matters here. currysmbol must be set before the totals are shown, and this call
		// sets y, m, d and selecteddate before getBills() reads them.
		getthismonthamount();
		getBills();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row tap opens UpdateBill with the id at the same position in rowidarray.
		Intent add = new Intent(this, UpdateBill.class);
		add.putExtra("billId",rowidarray[position]);
		startActivity(add);
	}

	@Override
	protected void onPause() {
		// Sets the exit transition before the activity is paused.
		overridePendingTransition( R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

}

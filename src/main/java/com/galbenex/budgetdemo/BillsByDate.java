/*
 * Shows every bill due on one date, passed in as the "selectedDate" extra, as a list with name,
 * category, amount, status and icon. onResume loads the currency symbol and then calls getBills,
 * which reads the bills from the database into seven parallel arrays that the inner Demo adapter
 * indexes by list position. getDaysLeft turns an unpaid bill's due date into a countdown label.
 * Tapping a row opens UpdateBill with the row id at that position, and the add button opens
 * AddBills for the same date, so returning from either reloads the list through onResume.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class BillsByDate extends AppCompatActivity implements AdapterView.OnItemClickListener {
	ListView billsbydate_listview;
	Context context;
	String m, y,d;
	TextView billsbydate_nobills;
	/**
	 * Parallel arrays filled by getBills: index i in each describes the same bill, so all must
	 * keep the same length and order.
	 */
	String[] amountarray, datesarray, rowidarray, statusarray,catarray, namearray,catimagearray;
	/**
	 * selecteddate comes unchanged from the intent and is both the query key and the date passed
	 * on to AddBills; currysmbol is set in onResume before the list is built.
	 */
	String selecteddate, currysmbol;
	CurrencyReturn cr;
	ReturnSettings rs = new ReturnSettings();
	String monthsName[];
	Context cxt;
	int width, textsize, viewsize;
	double thismonthtotal_paidamount, thismonthtotal_unpaidamount;
	Currency curr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and the configuration held by Menu are applied before super.onCreate and
		// setContentView so the inflated layout picks them up.
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config,
				getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);

		try {
			// Failures from edge-to-edge setup are ignored so the screen still opens with the
			// default window layout.
			EdgeToEdge.enable(this);
		} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// On Android P and later the window may draw into short-edge cutouts;
			// applyDisplayCutouts then pads the layout to keep content clear of them.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.billsbydate);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		cxt = this;

		monthsName = getResources().getStringArray(R.array.monthnames_array);
		selecteddate = getIntent().getStringExtra("selectedDate");
		billsbydate_listview = findViewById(R.id.billsbydate_listview);
		billsbydate_listview.setOnItemClickListener(this);

		TextView billsbydate_datetitle = findViewById(R.id.billsbydate_datetitle);

		String selecteddate_data=rs.getDateInFormat(cxt,selecteddate);

		// The HTML character reference is converted to its character and prefixed to the date as
		// formatted by ReturnSettings.
		String selecteddate_title = Html.fromHtml("<font  >&#10149;</font>").toString()+selecteddate_data;
		billsbydate_datetitle.setText(selecteddate_title);

		TextView billsbydate_add = findViewById(R.id.billsbydate_add);
		billsbydate_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(BillsByDate.this, AddBills.class);
				i.putExtra("selectedDate", selecteddate);
				startActivity(i);
			}
		});

		//bills nodata
		billsbydate_nobills = findViewById(R.id.billsbydate_nobills);

		// Ads are only considered for the free version with a network connection: banner ads show
		// in place, while video ads start only once the free days have run out.
		if (!rs.fullversionCheck(cxt)&& rs.isInternetAvailable(cxt)) {

			String ads=rs.getAdsTypeSelected(cxt);
			if(ads.equals("bannerads")){
				createBannerAd();
			}else if(ads.equals("videoads")){
				int daysleft=rs.getFreeVersionDaysLeft(cxt);
				if(daysleft<0){//free version expired
					Random random=new Random();
					int get_random_value=random.nextInt(100);

					// nextInt(100) yields 0 to 99, so values 81 to 99, 19 of the 100, open
					// PersonalAds and the other 81 open VideoAds.
					if(get_random_value>80){
						//display personal ads
						startActivity(new Intent(cxt, PersonalAds.class));
					}else{
						//display video ads
						startActivity(new Intent(cxt, VideoAds.class));
					}
				}
			}
		}

		applyDisplayCutouts();
	}

	private void createBannerAd() {

		AdView adview = findViewById(R.id.adView_billsbydate);

		// The ad view is made visible only here, so on the paths without banner ads it keeps
		// whatever visibility the layout gives it.
		adview.setVisibility(View.VISIBLE);

		AdRequest adRequest;
		adRequest = new AdRequest.Builder().build();

		adview.loadAd(adRequest);
	}

	private void applyDisplayCutouts() {
		final View mainLayout = findViewById(R.id.billsbydate_mainlayout);

		// Pads the main layout by the combined system bar and cutout insets, since edge-to-edge
		// lets content reach behind them; the insets are returned unconsumed so child views still
		// receive them.
		ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	/**
	 * Reloads the bills for selecteddate and replaces the list adapter; called from onResume, so
	 * it runs on first display and after returning from AddBills or UpdateBill.
	 */
	public void getBills() {

		List<String> catlistdata = new ArrayList<String>();
		List<String> namelistdata = new ArrayList<>();
		List<String> datelistdata = new ArrayList<>();
		List<String> amountlistdata = new ArrayList<>();
		List<String> iconlistdata = new ArrayList<String>();
		List<String> statuslistdata = new ArrayList<String>();
		List<String> rowidlistdata = new ArrayList<String>();

		DBAdapt myDbHelper = new DBAdapt(this);

		try {
			// An IOException from createDataBase is only printed, and the database is opened
			// regardless.
			myDbHelper.createDataBase();
		} catch (IOException ioe) {

			ioe.printStackTrace();

		}
		myDbHelper.openDataBase();

		String[] statusnames = getResources().getStringArray(R.array.status_array);

		Cursor aCursor ;

		Log.d("selecteddate",selecteddate);

		aCursor=null;
		// One query per status name from the resource array, so the list shows bills grouped by
		// status in the array's order.
		for(int i=0;i<statusnames.length;i++){

			aCursor = myDbHelper.getsBillsByStatusAndDate(statusnames[i], selecteddate);

			if (aCursor.getCount() > 0) {

				if (aCursor.moveToFirst()) {
					do {

						String rowid = aCursor.getString(0).toString();
						String bilType = aCursor.getString(4).toString();
						// A bill without an icon gets "stub", which getView resolves as a drawable
						// name.
						String billicon = aCursor.getString(7) == null ? "stub"
								: aCursor.getString(7).toString();
						// Commas become dots so the adapter can parse the amount as a float, e.g.
						// "12,5" becomes "12.5".
						String billamount =aCursor.getString(2).toString().replace(",", ".");
						String billdate = aCursor.getString(5).toString();
						String billstatus = aCursor.getString(1).toString();
						String billname = aCursor.getString(3).toString();

						rowidlistdata.add(rowid);
						catlistdata.add(bilType);
						namelistdata.add(billname);
						amountlistdata.add(billamount);
						datelistdata.add(billdate);
						statuslistdata.add(billstatus);
						iconlistdata.add(billicon);

					} while (aCursor.moveToNext());
				}
			}
		}

		if(aCursor !=null){
			aCursor.close();
		}

		myDbHelper.close();

		// Converting the lists to arrays fixes the data the adapter reads until the next getBills
		// call.
		rowidarray = rowidlistdata.toArray(new String[rowidlistdata.size()]);
		catarray = catlistdata.toArray(new String[catlistdata.size()]);

		namearray = namelistdata.toArray(new String[namelistdata.size()]);
		amountarray = amountlistdata.toArray(new String[amountlistdata.size()]);
		datesarray = datelistdata.toArray(new String[datelistdata.size()]);
		statusarray = statuslistdata.toArray(new String[statuslistdata.size()]);
		catimagearray = iconlistdata.toArray(new String[iconlistdata.size()]);

		// With no rows the empty-state text is shown; the adapter is still set, so an earlier list
		// is replaced by an empty one.
		if (rowidarray.length > 0) {
			billsbydate_nobills.setVisibility(View.GONE);
		} else {
			billsbydate_nobills.setVisibility(View.VISIBLE);
		}

		billsbydate_listview.setAdapter(new Demo(this));
	}

	/**
	 * Expects billduedate as year-month-day separated by hyphens, e.g. "2024-03-07"; splitting
	 * gives month 3, which becomes 2 because Calendar months start at 0.
	 */
	public String getDaysLeft(String billduedate){
		String daysStr="";

		Calendar cal = Calendar.getInstance();

		Calendar c1 = new GregorianCalendar();
		Calendar c2 = new GregorianCalendar();
		String [] sepstartdate = billduedate.split("[-]");// split into year, month and day
		int		m=0;

		m=Integer.parseInt(sepstartdate[1]);
		m=m-1;

		int day = cal.get(Calendar.DATE);
		int mon = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		c1.set(year, mon, day);
		c2.set(Integer.parseInt(sepstartdate[0]), m, Integer.parseInt(sepstartdate[2]));


		// Both calendars keep the current time of day, so the difference is rounded to whole days;
		// e.g. 172800000 ms / 86400000 = 2 days.
		long daysdiff=Math.round((c2.getTime().getTime() - c1.getTime().getTime())/(double)(1000*60*60*24));

		int daysLeft=(int) daysdiff;

		// Worked case: today 2024-03-10 and due 2024-03-07 give -3, so the label reads "3" plus
		// the days and overdue strings; 0, 1 and -1 get their own wording.
		if(daysLeft==0){
			daysStr=getResources().getString(R.string.today);
		}else if(daysLeft==-1){
			daysStr="1 "+getResources().getString(R.string.day) + " (" +getResources().getString(R.string.overdue)+ ")";
		}else if(daysLeft==1){
			daysStr=getResources().getString(R.string.tommorow);
		}else if(daysLeft<-1){
			int days =daysLeft*-1;
			daysStr=days+" "+ getResources().getString(R.string.days) + " (" +getResources().getString(R.string.overdue)+ ")";
		}else if(daysLeft>1){
			daysStr=daysLeft+" "+ getResources().getString(R.string.days);
		}

		return  daysStr;
	}

	/**
	 * Adapter over the activity's parallel arrays; getItem and getItemId return placeholders, so
	 * clicks are resolved by position into rowidarray.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// Counts from datesarray, relying on all parallel arrays having the same length.
			return datesarray.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call; convertView is not reused.
			View row = inflater.inflate(
					R.layout.bills_listview_layout, null);
			TextView billname = (TextView) row
					.findViewById(R.id.listview_billName);
			TextView billtype = (TextView) row
					.findViewById(R.id.listview_billtype);
			TextView billamount = (TextView) row
					.findViewById(R.id.listview_billamount);
			TextView billstatus = (TextView) row
					.findViewById(R.id.listview_billstatus);

			ImageView imageview=row.findViewById(R.id.billCatimg);
			TextView billmorebtn=row.findViewById(R.id.listview_billmore);

			String name = namearray[position];
			String type = catarray[position];

			billname.setText(name);
			billtype.setText(type);
			String billstat=null;
			// Status is matched against both the literal values and the localized paid and unpaid
			// strings: paid rows show their status in green, unpaid rows show the countdown from
			// getDaysLeft in red, and any other status leaves the text null.
			if (statusarray[position].equals("Paid")|| statusarray[position].equals(getResources().getString(R.string.paid))) {
				billstat=statusarray[position];
				billstatus.setTextColor(Color.parseColor("#2BB22B"));

			} else if (statusarray[position].equals("UnPaid") || statusarray[position].equals(getResources().getString(R.string.unpaid))) {
				billstat =getDaysLeft(datesarray[position]);
				billstatus.setTextColor(Color.parseColor("#EB5252"));
			}

			// The stored element is overwritten with the dot form before parsing, e.g. "12,5"
			// becomes 12.50 after formatting to two decimals, then gets the currency symbol in
			// front.
			amountarray[position]=amountarray[position].replaceAll(",",".");
			String formattedValue = String.format("%.2f", Float.parseFloat(amountarray[position]));
			billamount.setText(currysmbol + " "+rs.getAmountInFormat(cxt, formattedValue));

			billstatus.setText(billstat);

			// The icon name is looked up as a drawable resource of this package, decoded and
			// scaled to 80 by 80 pixels.
			String uri = "drawable/"+catimagearray[position];
			int imageResource = getResources().getIdentifier(uri, null, getPackageName());
			Bitmap bitmap= BitmapFactory.decodeResource(getResources(),imageResource);
			bitmap=Bitmap.createScaledBitmap(bitmap,80,80,true);
			Drawable drawable = new BitmapDrawable(bitmap);
			imageview.setImageDrawable(drawable);
			// The more button of the shared row layout is hidden on this screen.
			billmorebtn.setVisibility(View.INVISIBLE);

			return row;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {


		Intent i = new Intent(BillsByDate.this, UpdateBill.class);
		// position indexes rowidarray, which follows the same order the adapter shows.
		i.putExtra("billId", rowidarray[position]);
		startActivity(i);

	}

	@Override
	protected void onResume() {

		super.onResume();
		cr=new CurrencyReturn();
		// The currency symbol is refreshed before getBills so rows built by the new adapter use
		// the current setting.
		currysmbol=cr.returnCurrency(cxt);

		getBills();
	}

	@Override
	protected void onPause() {
		// Sets the reverse of the entry transition for leaving this screen.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}
}

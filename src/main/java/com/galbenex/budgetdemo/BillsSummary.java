/*
 * Shows bills due within the next 30 days, or already overdue, as a list with amount, category
 * icon and a due-in text. onResume calls showBills, which stores today's date in Year, Month and
 * Day and then runs getMonthlyBills. getMonthlyBills queries the database and packs each row into
 * one colon-joined string in billdetaillist, then copies the list into billdetailarray. The Demo
 * adapter and the click handlers split that array's entries again by position. Tapping a row opens
 * UpdateBill; a long press or the row's extra option opens a dialog to update or duplicate the
 * bill.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

public class BillsSummary extends AppCompatActivity implements
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    /**
     * Packed bill records built by getMonthlyBills; billdetailarray below is the array copy that
     * the adapter and click handlers index by list position.
     */
    List<String> billdetaillist;
    TextView billsdesc;
	String[] billdetailarray;
	ListView reminderbills_listview;
	/**
	 * Today's date, set in showBills before any date work; Month is 0-based as Calendar returns
	 * it.
	 */
	private int Year;
	private int Month;
	private int Day;
	/**
	 * Scratch calendars shared by getMonthlyBills, addToArrayList, getDaysLeft and getDaysString;
	 * each call sets the date it needs, so nothing is kept between calls. set() changes only the
	 * date fields, so each calendar keeps the time of day from when the activity was created.
	 */
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	boolean today_check,month_check,overdue_check;
	String dur,billtypetext;
	CurrencyReturn cr;
	Currency curr;
	String currysmbol;
	Context cxt;
    ReturnSettings rs = new ReturnSettings();
	public ImageLoader imageLoader;

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme and configuration are applied before super.onCreate so the views inflated
        // later pick them up.
        this.setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        try {EdgeToEdge.enable(this);}catch(Exception ignored){}
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

        if (android.os.Build.VERSION.SDK_INT >= 29)
            getWindow().setNavigationBarContrastEnforced(false);

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.billssummary);
	
        overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
	
        cxt = this;
        imageLoader=new ImageLoader(cxt.getApplicationContext());
        cr=new CurrencyReturn();
	    currysmbol=cr.returnCurrency(cxt);
        reminderbills_listview = findViewById(R.id.reminderbills_listview);	
        billdetaillist = new ArrayList<String>();
        billsdesc = findViewById(R.id.billsdesc);
        reminderbills_listview.setOnItemClickListener(this);
        reminderbills_listview.setOnItemLongClickListener(this);

        // Ads are shown only when fullversionCheck fails and the internet is reachable; the
        // selected ad type picks either a banner in this layout or a separate full-screen
        // activity.
        if(!rs.fullversionCheck(cxt)) {
            if(rs.isInternetAvailable(cxt)) {
                String ads = rs.getAdsTypeSelected(cxt);
                if(ads.equals("bannerads")) {
                    createBannerAd();
                } else if(ads.equals("videoads")) {
                    int daysOver = rs.getFreeVersionDaysLeft(cxt);
                    if (daysOver < 0) {
                        Intent videoIntent;
                        Random rr = new Random();
                        // nextInt(100) yields 0 to 99, so values 81 to 99 (19 of 100) open
                        // PersonalAds and the rest open VideoAds.
                        if (rr.nextInt(100) > 80) {
                            videoIntent = new Intent(cxt, PersonalAds.class);
                        } else {
                            videoIntent = new Intent(cxt, VideoAds.class);
                        }
                        startActivity(videoIntent);
                    }
                }
            }
        }
        applyDisplayCutouts();
    }

    private void createBannerAd() {
        AdView mAdView = findViewById(R.id.adView_billssummary);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void applyDisplayCutouts() {
        View mainLayout = findViewById(R.id.billssummary_mainlayout);
        // Pads the main layout by the larger system-bar and cutout insets so content stays clear
        // of them under edge-to-edge drawing; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    private void  getMonthlyBills(){  	
  	
 		DBAdapt mdb=new DBAdapt(this);
         // An IOException here is only printed and openDataBase still runs.
         try {
         	mdb.createDataBase();
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
         mdb.openDataBase();
         
         // Cleared first because showBills runs on every resume and after each duplicate; without
         // this, rows would pile up.
         billdetaillist.clear();

         Cursor mc = null;
         int days;
         String todaysDate;
         
         // Today plus 30 days; add carries into later months and years. Year, Month and Day must
         // already hold today from showBills(). MONTH is 0-based, so it is printed one higher.
         cal1.set(Year, Month, Day);
         cal1.add(Calendar.DAY_OF_MONTH, 30);
         days= cal1.get(Calendar.DATE);
         
         // Month and day are zero-padded so the query date has the form yyyy-MM-dd, e.g. month 3
         // becomes "03".
         int ms = cal1.get(Calendar.MONTH) + 1;
         String month = "" + ms;
         if(ms<10)
        	 month = "0" + month; 

         int ys = cal1.get(Calendar.YEAR);
         String years= "" + ys;

         String date =""+days;
         if(days<10)
             date = "0" + date;
         
         todaysDate= years+"-"+ month+"-"+date;
            
        mc=mdb.getBillsBeforeCurrentDate(cxt,todaysDate);
  		
  		if(mc.getCount()>0){
  			
  			billsdesc.setVisibility(View.GONE);
  			
  			if (mc.moveToFirst()) {
  				do {
                    // Each row becomes id:field1:amount:field3:field4:dueText:image:field7. Text
                    // fields are escaped so a ':' inside them cannot shift the split indexes; the
                    // amount gets '.' in place of ',' so Float.parseFloat in the adapter accepts
                    // it. Column 5 is turned into the due-in text, and the raw date also goes to
                    // addToArrayList.
                    String billamt  = removeComma(mc.getString(2).toString());
                    String durDate = getDaysString(mc.getString(5).toString());
                    addToArrayList(mc.getString(0)+":"+escapeField(mc.getString(1))+":"+billamt+":"+escapeField(mc.getString(3))+":"+escapeField(mc.getString(4))+":"+escapeField(durDate)+":"+escapeField(mc.getString(6))+":"+mc.getString(7), mc.getString(5).toString());
  				} while (mc.moveToNext());
  			}	
  		}else{
  			billsdesc.setVisibility(View.VISIBLE);
  			billsdesc.setText(getResources().getString(R.string.no_upcoming_bills));
  		}
  		
  		// The adapter is replaced after the array is rebuilt; getCount reads billdetailarray, so
  		// both must change together.
  		billdetailarray = billdetaillist.toArray(new String[billdetaillist.size()]);
		reminderbills_listview.setAdapter(new Demo(this));	
            
        mc.close();
        mdb.close();
    }

    /**
     * Works on cal2 and runs getDaysLeft for the raw due date, then appends the packed record;
     * only the append changes billdetaillist.
     */
    private void addToArrayList(String billarray, String date){
    	cal2.set(Year, Month+1, Day+30);
        int day = cal2.get(Calendar.DATE);
        int mm = cal2.get(Calendar.MONTH);
        int yy = cal2.get(Calendar.YEAR);
        new StringBuilder("").append(yy) ;
        if (mm < 10) {
            new StringBuilder("0" ).append(mm) ;
        } else 
            new StringBuilder("").append(mm) ;
        if (day < 10) {
            new StringBuilder("0" ).append(day) ;
        } else 
            new StringBuilder("").append(day) ;

        getDaysLeft(date);

        billdetaillist.add(billarray);
    }

    /**
     * Same parsing as getDaysString, but the millisecond difference is truncated toward zero
     * instead of rounded. Because both calendars keep their own time of day, and an hour can
     * change at daylight-saving shifts, a difference just under a whole day truncates one day
     * short.
     */
    public int getDaysLeft(String date){

		String dis[] = date.split("[-]");
		String da=dis[2];
		String mon=dis[1];
		String yr = dis[0];
		int mt=Integer.parseInt(mon);
		int yt=Integer.parseInt(yr);
		int dt=Integer.parseInt(da);
		cal1.set(Year, Month, Day);
		cal2.set(yt, mt-1, dt);		
        java.util.Date utilDate1 = cal1.getTime();
        java.util.Date utilDate2 = cal2.getTime();
        long temp= utilDate2.getTime()-utilDate1.getTime();
        int diffDays = ((int) (temp / (24 * 60 * 60 * 1000)));

		return diffDays;
		
	}
    
    /**
     * Expects yyyy-MM-dd. It compares that date with today and rounds the millisecond gap to whole
     * days, which absorbs the time-of-day and daylight-saving offsets. Every integer falls into
     * one branch: 0 gives the today text, 1 the tomorrow text, -1 one day overdue, below -1 the
     * absolute count with overdue (e.g. -4 gives "4 days (overdue)"), and above 1 the plain count.
     */
    public String getDaysString(String date){
    	String res=null;
		String dis[] = date.split("[-]");
		String da=dis[2];
		String mon=dis[1];
		String yr = dis[0];
		int mt=Integer.parseInt(mon);
		int yt=Integer.parseInt(yr);
		int dt=Integer.parseInt(da);
		cal1.set(Year, Month, Day);
		cal2.set(yt, mt-1, dt);		
        java.util.Date utilDate1 = cal1.getTime();
        java.util.Date utilDate2 = cal2.getTime();
        long temp= utilDate2.getTime()-utilDate1.getTime();
        int diffDays = (int) Math.round(temp / (24 * 60 * 60 * 1000.0));
        
        if(diffDays==0){
            res = getResources().getString(R.string.today);
        	
        } else if(diffDays==-1) {
            res = "1 " + getResources().getString(R.string.day) + " (" + getResources().getString(R.string.overdue) + ")";
        } else if(diffDays==1){
        	res = getResources().getString(R.string.tommorow);
        } else if(diffDays < -1){
        	diffDays = diffDays*(-1);
            res = diffDays + " " + getResources().getString(R.string.days) + " (" + getResources().getString(R.string.overdue) + ")";
        } else if(diffDays > 1){
        	res = diffDays + " " + getResources().getString(R.string.days);
        }        
		return res;
		
	}    
    
    public String removeComma(String pd){
        return pd.replace(",", ".");
    }

    /**
     * '%' is encoded before ':' and decoded after it, so a literal "%3A" survives the round trip:
     * "a%3A" becomes "a%253A" and comes back unchanged. String.valueOf turns a null field into the
     * text "null".
     */
    private String escapeField(String s){
        return String.valueOf(s).replace("%", "%25").replace(":", "%3A");
    }

    private String unescapeField(String s){
        return s.replace("%3A", ":").replace("%25", "%");
    }
  
    @Override
    protected void onPause() {
	  	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation); 
	  	super.onPause();
	  	
    }

    @Override
    protected void onResume() {
  
        // These flags are set before the list reloads; showBills runs on every resume so edits
        // made in UpdateBill, or through the dialog, show up on return.
        overdue_check =  true;
        today_check = true;
        month_check = true;;
        showBills();
        super.onResume();
    }
	
	private void showBills() {
		
		 final Calendar c = Calendar.getInstance(); 
		 Year = c.get(Calendar.YEAR); 
		 Month = c.get(Calendar.MONTH); 
		 Day = c.get(Calendar.DAY_OF_MONTH);
		 
		 getMonthlyBills();
     }
    
    /**
     * Builds every row view from billdetailarray by splitting on ':'; indexes 2 to 6 are read and
     * unescaped except the amount. Item ids and objects are not used by the click handlers, which
     * index the array directly.
     */
    public class Demo extends BaseAdapter {
		 
        private Context mContext;
 
        public Demo(Context c) {
            mContext = c;
        }

        public int getCount() {
            return billdetailarray.length;
        }

        public Object getItem(int position) {
            return null;
        }
 
        public long getItemId(int position) {
            return 0;
        }
 
        public View getView(final int pos, View child, ViewGroup parent) {
        	
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.bills_listview_layout, null);
            
        	TextView headerTitle = view.findViewById(R.id.billstitle);
        	TextView billName = view.findViewById(R.id.listview_billName);
			TextView billType = view.findViewById(R.id.listview_billtype);
        	TextView billAmount = view.findViewById(R.id.listview_billamount);
        	TextView statusbill = view.findViewById(R.id.listview_billstatus);
        	TextView tt= view.findViewById(R.id.billstitle);
			ImageView categoryImage = view.findViewById(R.id.billCatimg);
			TextView moreOption = view.findViewById(R.id.listview_billmore);
            
			final String[] itemarr = billdetailarray[pos].split("[:]");
            
			headerTitle.setVisibility(View.GONE);
			tt.setVisibility(View.GONE);
			
			billName.setVisibility(View.VISIBLE);
			billType.setVisibility(View.VISIBLE);
			billAmount.setVisibility(View.VISIBLE);
			statusbill.setVisibility(View.VISIBLE);
			categoryImage.setVisibility(View.VISIBLE);
			
			statusbill.setText(unescapeField(itemarr[5]));
			statusbill.setTextColor(Color.parseColor("#EB5252"));
			
			billName.setText(unescapeField(itemarr[3]));
			billType.setText(unescapeField(itemarr[4]));			
			// The amount is fixed to two decimals before formatting, e.g. "12.5" becomes "12.50",
			// and the currency symbol read in onCreate is added in front.
			String amt = String.format("%.2f", Float.parseFloat(itemarr[2]));			
			billAmount.setText(currysmbol+" "+ rs.getAmountInFormat(cxt, amt));

			imageLoader.DisplayImage(unescapeField(itemarr[6]), categoryImage);
			
			moreOption.setText(Html.fromHtml("<font  >&#926;</font>").toString());
            moreOption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The record is split again at click time so the dialog gets the id, the
                    // unescaped name at index 3 and the image name at index 6.
                    final String[] temparr = billdetailarray[pos].split("[:]");
                    showAccountDialog(temparr[0], unescapeField(temparr[3]), unescapeField(temparr[6]));
                }
            });
            
        	return view;
				
			}
        
     }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent;
		// Index 0 is the unescaped bill id that UpdateBill receives under "billId".
		final String[] itemarr = billdetailarray[position].split("[:]");
		intent = new Intent(BillsSummary.this, UpdateBill.class);
		intent.putExtra("billId", itemarr[0]);
		startActivity(intent);	
		 
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
		
			String[] listarray = billdetailarray[position].split("[:]");
			String catimgname = unescapeField(listarray[6]);
	        // An image name of "stub" is replaced by the image stored for the category in field 4
	        // before the dialog is shown.
	        if(catimgname == null || catimgname.equals("stub"))
	            catimgname = updateCatImageInBill(unescapeField(listarray[4]));
			
			showAccountDialog(listarray[0],unescapeField(listarray[3]),catimgname);			
		
		 return true;
	}

	/**
	 * Returns the first column of the first matching row, or "cate1" when the category has no row.
	 * Database open errors are handled the same way as in getMonthlyBills.
	 */
	private String updateCatImageInBill(String catName) {

		String category;

		DBAdapt db=new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c =  db.getCatImageByCategories(catName);

		if(c.getCount()>0){
			c.moveToFirst();
			category = c.getString(0).toString();
		}else{
			category = "cate1";
		}

		if(c != null) {
			c.close();
		}
		db.close();

		return category;
	}

	/**
	 * Offers two choices: item 0 opens UpdateBill for the id, and item 1 duplicates the bill and
	 * reloads the list at once, since no resume follows. Either choice dismisses the dialog.
	 */
	public void showAccountDialog(final String id,String title,String imagename){
		
		final CharSequence[] items = {getResources().getString(R.string.update_bill), getResources().getString(R.string.create_duplicate) };

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
        builder.setIcon(rs.getIconDrawable(cxt, imagename));

		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				if(item == 0) {
					Intent intent = new Intent(BillsSummary.this, UpdateBill.class);
					intent.putExtra("billId", id);
					startActivity(intent);

				} else if(item == 1){
                    rs.duplicateBill(cxt, id);
					showBills();
				}

				dialog.dismiss();

			}
		});

		final AlertDialog alert = builder.create();
		alert.show();		
	}
	 
}

/*
 * Shows one month's expenses in an expandable list, grouped by date or by payee, with buttons to
 * step between months, open a monthly chart, add an expense and change the grouping. getExpenses
 * does each refresh: it builds the month's date strings from the year and month fields and asks
 * ReturnSettings for the group names, group totals, child counts and child strings. It then
 * installs a fresh ExpAdapter, which reads those shared fields each time it draws. onResume sets
 * the currency symbol before calling getExpenses, so the first load and every return from another
 * screen redraw with current data. Month navigation, the grouping dialog and duplicating an entry
 * also call getExpenses.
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
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Random;

public class Expense extends AppCompatActivity {

	TextView expenseMonthName,thisMonthTotalExpense;
	ExpandableListView expList;
	Context cxt;
	/**
	 * year, month and day start at the current date; month is zero-based (0 to 11), as Calendar
	 * gives it, and is moved by the navigation buttons.
	 */
	int day,year,month,mainwidth;
	Button nextMonthExpense,prevMonthExpense;
	/**
	 * Total per group, index-aligned with arrGroupelements and read by getGroupView.
	 */
	Double[] catAmount;
	private final int ADD_DIALOG=3;
	/**
	 * Set in onResume before the first getExpenses call; every displayed amount is prefixed with
	 * it.
	 */
	String currysmbol;
	final Calendar cal = Calendar.getInstance();
	CurrencyReturn cr;
	String[] monthsName;
	TextView entries_noentries;
	int screenwidth;
	Insert in;
	Currency curr;
	/**
	 * Either "date" or "payee"; passed to every ReturnSettings query and decides whether group
	 * labels are formatted as dates.
	 */
	String sortby="date";
	ReturnSettings rs=new ReturnSettings();
	/**
	 * Number of children per group, index-aligned with arrGroupelements; the adapter returns it as
	 * each group's child count.
	 */
	Integer[] childviewlengtharray;
	/**
	 * For each group, one colon-separated string per child in the form row id, name, amount, icon
	 * name, which the adapter and the child click split apart.
	 */
	String[][] arrChildelements;
	String[] arrGroupelements;
	DisplayMetrics metrics;
	int  width;
	double thismonthexpense;
    List<Object> objlist = new ArrayList<Object>();
  

	@Override
	  public void onCreate(Bundle savedInstanceState) {
		// Window flags, theme and resource configuration are applied before super.onCreate and
		// setContentView so the inflated layout uses them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTheme(Menu.THEME);
			// Pushes Menu.config into this context's resources before any string or array below is
			// read.
			getBaseContext().getResources().updateConfiguration(Menu.config,getBaseContext().getResources().getDisplayMetrics()); 
		super.onCreate(savedInstanceState);
		try {
			// If edge-to-edge fails, the exception is ignored and the screen carries on with the
			// default window layout.
			EdgeToEdge.enable(this);
		} catch (Exception e) {

		}
		WindowInsetsControllerCompat windowInsetsController =
				WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		// false asks for light status bar icons, suited to a dark bar behind them.
		windowInsetsController.setAppearanceLightStatusBars(false);

		WindowInsetsControllerCompat windowInsetsControllerCompat =
				WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView());

		windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);

		// Contrast enforcement can only be turned off on API 29 and above, hence the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getWindow().setNavigationBarContrastEnforced(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Lets content extend into a short-edge cutout; applyDisplayCutouts then pads the root
			// so nothing sits under it.
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.entries);

		cxt=this;
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation); 
		monthsName=getResources().getStringArray(R.array.monthnames_array);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics (); 
		display.getMetrics(outMetrics);
		  // Keeps seven eighths of the display width; for example, 1080 px gives 1080 - 135 = 945.
		  mainwidth= display.getWidth()-(display.getWidth()/8); 
		  screenwidth= display.getWidth()-(display.getWidth()/8);
		final TextView expense_add=(TextView) findViewById(R.id.expense_add);
		final ImageView expense_filter=(ImageView) findViewById(R.id.expense_filter);
		final ImageView expense_stat=(ImageView) findViewById(R.id.expense_stats);
		expense_add.setText(getResources().getString(R.string.add_expense));
		expense_add.setBackgroundResource(R.drawable.menu_redbackground); 
		expense_filter.setBackgroundResource(R.drawable.menu_redbackground); 
		expense_stat.setBackgroundResource(R.drawable.menu_redbackground); 
		TextView expense_title=(TextView) findViewById(R.id.expense_title);
		expense_title.setText(getResources().getString(R.string.expenses)); 
		nextMonthExpense=(Button) findViewById(R.id.nextMonthExpense);
		prevMonthExpense=(Button) findViewById(R.id.prevMonthExpense); 

        entries_noentries=(TextView) findViewById(R.id.entries_noentries);  
		entries_noentries.setText(getResources().getString(R.string.no_entries_found));
	
		entries_noentries.setTextColor(Color.parseColor("#EB5252"));
		expenseMonthName=(TextView)findViewById(R.id.expenseMonthName); 
		thisMonthTotalExpense=(TextView) findViewById(R.id.thisMonthTotalExpense); 
		thisMonthTotalExpense.setTextColor(Color.parseColor("#EB5252"));
		// Only positions the screen on the current month; the list is first filled in onResume.
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day=cal.get(Calendar.DAY_OF_MONTH);
		
				// size the icon buttons to match the add button once it is laid out
				expense_add.post(new Runnable() {
				    public void run() {
				         int height = expense_add.getHeight();
			             expense_filter.getLayoutParams().height = height;
				         expense_filter.getLayoutParams().width = height; 
						 expense_stat.getLayoutParams().height = height;
						 expense_stat.getLayoutParams().width = height; 
				         // Hiding and showing again makes each icon request a new layout, so the
				         // height-based sizes set just above take effect.
				         expense_filter.setVisibility(View.GONE);
					     expense_filter.setVisibility(View.VISIBLE); 
					     expense_stat.setVisibility(View.GONE);
					     expense_stat.setVisibility(View.VISIBLE); 
				    }
				});
	
		 nextMonthExpense.setOnClickListener(new View.OnClickListener(){

		 				@Override
		 				public void onClick(View v) {
		 				
		 					 // December wraps to January of the next year: month 11 becomes 0 and
		 					 // year goes up by 1.
		 					 if (month == 11) {
				                    month = 0;
				                    year+=1;
				                } else {
				                    month+=1;
				                } 
		 				getExpenses();
		 			}
		 			
		 		}); 
		 expense_stat.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				
					// Builds a range from day 01 to the month's last day; for example, month 1
					// gives newmonth "02" and, in a leap year, lastdate "29".
					int  presmonth=month+1;
					String presyear=year+"";
					String newday = "";
					if(day<10)
					newday=""+day;
					else
					newday=""+day;
					
					String newmonth=""; 
					if(presmonth<10)
					newmonth="0"+presmonth;
					else
					newmonth=""+presmonth;
					
					String lastdate=getLastDateOfMonth();
					String[] accountnames=getAccountNames();
					
					Intent showdetail_Activity= new Intent(Expense.this, MonthlyStatBar.class);
					
					showdetail_Activity.putExtra("fromdate",presyear+"-"+newmonth+"-01");  
					showdetail_Activity.putExtra("todate",presyear+"-"+newmonth+"-"+lastdate);   
					showdetail_Activity.putExtra("graph",getResources().getString(R.string.expenses)); 
					showdetail_Activity.putExtra("accountnames", accountnames);
				    startActivity(showdetail_Activity); 

				}
				
			}); 	
		  prevMonthExpense.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				
						 // January wraps back to December: month 0 becomes 11 and year goes down
						 // by 1.
						 if (month == 0) {
			                    month = 11;
			                    year-=1;
			                } else {
			                    month-=1;
			                } 
		   getExpenses();
				}

			});	
		  expense_filter.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					showSortDialog();
				}
				
			});
		  expense_add.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent addexpense_Activity= new Intent(Expense.this, AddExpense.class);
					startActivity(addexpense_Activity);
				}
				
			});
		  
			// Ads run only without the full version and with internet. "bannerads" shows the
			// banner. "videoads" opens a full-screen ad only once the free days are below zero;
			// nextInt(100) > 80 holds for 19 of the 100 values, so about 19% of those openings go
			// to PersonalAds.
			if (rs.fullversionCheck(cxt) != true) {
				if (rs.isInternetAvailable(cxt)) {
					String selectedads = rs.getAdsTypeSelected(cxt);
					if (selectedads.equals("bannerads") == true)
						createBannerAd();
					else if (selectedads.equals("videoads") == true) {
						if (rs.getFreeVersionDaysLeft(cxt) < 0) {
							Intent videoview_Activity = null;
							if (new Random().nextInt(100) > 80) {
								videoview_Activity = new Intent(cxt, PersonalAds.class);
							} else {
								videoview_Activity = new Intent(cxt, VideoAds.class);
							}
							startActivity(videoview_Activity);
						}
					}
				}
			}
			// Must run after setContentView, because it looks up the root view by id.
			applyDisplayCutouts();
	  }
	private void createBannerAd() {
		AdView adView = (AdView) findViewById(R.id.adView_entries);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Pads the root by the union of system-bar and cutout insets and returns the insets
	 * unconsumed, so child views still receive them.
	 */
	private void applyDisplayCutouts() {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.entries_mainlayout), (v, windowInsets) -> {
			Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
			return windowInsets;
		});
	}

	/**
	 * Runs createDataBase before openDataBase. An IOException is only printed, and the open is
	 * still attempted. Takes column 1 of every account row; an empty table gives an empty array.
	 * The cursor and database are closed before returning.
	 */
	private String[] getAccountNames() {

				String[] accountnames;
				ArrayList<String> accountslist = new ArrayList<String>();
				accountslist.clear();
                DBAdapt db = new DBAdapt(this);
				try {
					db.createDataBase();
				} catch (IOException e) {
					e.printStackTrace();
				}
				db.openDataBase();
				Cursor mcur = db.getAccounts();
				if (mcur.getCount() > 0) {
					if (mcur.moveToFirst()) {
						
						do {
							accountslist.add(mcur.getString(1).toString());
						} while (mcur.moveToNext());
					}
				}
				
				accountnames = new String[accountslist.size()];
				accountnames = accountslist.toArray(accountnames);
				
				if (mcur != null)
				mcur.close();
				db.close();
			
				return accountnames;

		}
	
	/**
	 * Uses the current year and month fields. Leap years follow the Gregorian rule (divisible by 4
	 * but not by 100, or divisible by 400), so 1900 gives February "28" and 2000 gives "29". The
	 * day comes back as a String because callers append it to a date string.
	 */
	protected String getLastDateOfMonth() {
		
		int month;
		boolean isLeapYear;
		String lastdayofmonth;
		isLeapYear=false;
		 if(year%4==0 && year%100 !=0 || year%400==0 )
		 isLeapYear=true;
		
		month=this.month;
		
		if(month==0 || month==2 || month==4 || month==6||  month==7 || month==9 || month==11)
		lastdayofmonth="31";
		else if(month==3 || month==5|| month==8 || month==10)
		lastdayofmonth="30";
		else
			if (isLeapYear) {
			lastdayofmonth="29";
			} else {
				lastdayofmonth="28";
			}	
			
		return lastdayofmonth;
	}
	
	  /**
	   * No item is preselected (-1). A choice sets sortby, reloads the list at once and closes the
	   * dialog.
	   */
	  public void showSortDialog() {
		  	CharSequence[] items={getResources().getString(R.string.date),getResources().getString(R.string.payee)}; 
		  final AlertDialog sortDialog = new AlertDialog.Builder(this)
          .setTitle(getResources().getString(R.string.groupby))  
          .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
      		public void onClick(DialogInterface dialog, int item) {
      			if (item == 0) { 
      				sortby="date";
      			}
      			else if (item == 1) {  
      				sortby="payee";
      			}
      			
              	getExpenses();
              	dialog.dismiss();

      		}	
          }) 
            .create();
	  	sortDialog.show();
	  }
	  
	  
	  /**
	   * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
	   * nearest pixel; 50 at density 2.0 gives 100.
	   */
	  public int GetDipsFromPixel(float pixels)
	  {
	      // Get the screen's density scale
	      final float scale = getResources().getDisplayMetrics().density;
	      // Convert the dps to pixels, based on density scale
	      return (int) (pixels * scale + 0.5f);
	  }
	  
	  /**
	   * Item 0 opens UpdateExpense with the row id; the list refreshes through onResume on return.
	   * Item 1 duplicates the row through ReturnSettings and reloads straight away, since no other
	   * screen is opened.
	   */
	  public void showMoreDialog(final String accrowid, String accname, String iconname) {
		  CharSequence[] items={getResources().getString(R.string.update_expense),getResources().getString(R.string.create_duplicate)};
		  final AlertDialog sortDialog = new AlertDialog.Builder(this)
	          .setTitle(accname)  
	          .setIcon(rs.getIconDrawable(cxt, iconname))
	          .setSingleChoiceItems(items, -1,  new DialogInterface.OnClickListener() {
	      		public void onClick(DialogInterface dialog, int item) {
	      			if (item == 0) { 
	      				 Intent updateexpense_Activity= new Intent(Expense.this,UpdateExpense.class);
	      					updateexpense_Activity.putExtra("rowid",accrowid); 
							startActivity(updateexpense_Activity);
																	
		              	}
	      			else if (item == 1) {  
	      				rs.duplicateExpense(cxt, accrowid);
	      				getExpenses();
	     			}
	      			
	              	dialog.dismiss();

	      		}	
	          }) 
	            .create();
		  	sortDialog.show(); 
	  }
	  
	  public void getExpenses()
	  {
		// Calendar months are zero-based, so 1 is added and single digits are zero-padded: month 8
		// gives "09", and every query below uses the range "-09-01" to "-09-31".
		int  presmonth=month+1; 
		final String presyear=year+"";
		
		String newmonth=""; 
		if(presmonth<10)
		newmonth="0"+presmonth;
		else
		newmonth=""+presmonth;
		
		// The title and the two neighbouring month labels wrap at the year's ends; at month 11 the
		// next button shows monthsName[0].
		expenseMonthName.setText(monthsName[month]+","+presyear); 
	    
		if(month<11)
			nextMonthExpense.setText(monthsName[month+1]); 
		else
			nextMonthExpense.setText(monthsName[0]); 
		if(month>0)
		prevMonthExpense.setText(monthsName[month-1]); 
		else
		prevMonthExpense.setText(monthsName[11]); 
		
		// Group names are fetched first because the totals, child counts and children all take
		// this array. All four arrays must stay index-aligned for the adapter.
		arrGroupelements=rs.expandableParentExpenseArray(cxt,sortby,presyear+"-"+newmonth+"-"+"01",presyear+"-"+newmonth+"-"+"31" ); 
		catAmount=rs.getParentAmountExpenseArray(cxt,arrGroupelements,sortby, presyear+"-"+newmonth+"-"+"01",presyear+"-"+newmonth+"-"+"31");
		
		// The empty-state label shows only when the month has no groups.
		if(arrGroupelements.length>0)
			entries_noentries.setVisibility(View.INVISIBLE);
		else 
			entries_noentries.setVisibility(View.VISIBLE);
	 
		 String totalamount=rs.getTotalMonthExpenseBetweenDates(cxt,presyear+"-"+newmonth+"-01",presyear+"-"+newmonth+"-31"  );
		 // The total is shown with a leading minus, and relies on currysmbol having been set in
		 // onResume.
		 thisMonthTotalExpense.setText("- "+currysmbol+" "+totalamount);
		
		 childviewlengtharray=rs.getExpenseChildLengthArray(cxt,arrGroupelements,sortby,presyear+"-"+newmonth+"-"+"01" ,presyear+"-"+newmonth+"-"+"31");
		 arrChildelements=rs.getChildExpenseArray(cxt,arrGroupelements, childviewlengtharray,sortby,presyear+"-"+newmonth+"-"+"01" ,presyear+"-"+newmonth+"-"+"31");
		//ExpandableListView
		 expList = (ExpandableListView) findViewById(android.R.id.list);
		 metrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 width = metrics.widthPixels;
		 // Places the group indicator between 50 dp and 10 dp from the right edge of the list.
		 expList.setIndicatorBounds(width-GetDipsFromPixel(50), width-GetDipsFromPixel(10));
		
	
        // A new adapter is attached on each refresh. It reads the outer fields at draw time, so
        // all arrays above must already be assigned.
        expList.setAdapter(new ExpAdapter(Expense.this));  
		expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	        public void onGroupExpand(int groupPosition) {
	           
	        }
	    });
		expList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
	        public void onGroupCollapse(int groupPosition) { 
	           
	        }
	    });
		// The row id is the first colon-separated part of the child string. Returning false leaves
		// the click unconsumed.
		expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
			 String[] ImageName=arrChildelements[groupPosition][childPosition].split("[:]");
			 Intent updateexpense_Activity= new Intent(Expense.this,UpdateExpense.class);
			 updateexpense_Activity.putExtra("rowid",ImageName[0]); 
					startActivity(updateexpense_Activity);
			return false;
			}
		
		}); 
		 
	  }
	 
	  /**
	   * Resets static flags held by Compare, AddExpense and UpdateExpense, then reloads the
	   * currency symbol and the list. This is both the first load and the refresh after returning
	   * from add, update or the chart.
	   */
	  @Override
		protected void onResume() {
		  super.onResume();
		  
		  Compare.budgetdatecheck=false; 
		  AddExpense.addexpensefrombill=false;
		  UpdateExpense.updateexpensefrombill=false;
			cxt=this;
		    cr= new CurrencyReturn();   
			currysmbol=cr.returnCurrency(cxt);		
		    getExpenses();
		  
		}
		@Override
		protected void onPause() {
			// Plays the reverse of the slide used on entry.
			overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation); 
			super.onPause();
		}
	 
		@Override  
		protected void onDestroy() {
			super.onDestroy();
		}
	
		
		/**
		 * Reads the outer activity's arrays directly. getChild and getGroup return null and every
		 * id is 0, so the list works only by position.
		 */
		public class ExpAdapter extends BaseExpandableListAdapter{
		  
		    private Context myContext;
		    
		    public ExpAdapter(Context context) { 
		    	myContext=context;
		    }
		    
		    /** Gets a child from a particular group and a specified index. */
		   
		    public Object getChild(int groupPosition, int childPosition) {
		        return null;
		    }

		    /** Gets the id for a child. */
		    public long getChildId(int groupPosition, int childPosition) {
		        return 0;
		    }

		    /** Gets the number of children in a specified group. */
		    public int getChildrenCount(int groupPosition) {
		        // Must be within arrGroupelements' length; the count comes straight from the
		        // aligned array.
		        return childviewlengtharray[groupPosition];
		    }

		    /** Gets the views for a child in a specified group. */
		    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
		                             View convertView, ViewGroup parent) {
		  		
		        // Inflates only when there is no recycled row to reuse.
		        if(convertView==null) {
		        	LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	convertView = inflater.inflate(R.layout.expandablechild_row, null); 
		        }
		        
		        ImageView profileImage=(ImageView) convertView.findViewById(R.id.tvCatimg);	
				TextView tvCatName=(TextView) convertView.findViewById(R.id.tvCatName);
				TextView tvCatAmount=(TextView) convertView.findViewById(R.id.tvCatAmount);
				TextView tvCatMore=(TextView) convertView.findViewById(R.id.tvCatMore);
		    	tvCatName.setText(arrChildelements[groupPosition][childPosition]);
		        	    
		    	
		    	// Any failure below (too few parts, an unparseable amount or a missing drawable)
		    	// is swallowed. The row then keeps the raw string set above and whatever
		    	// visibility the recycled view had.
		    	try
		    	{ 
		    		   
		        // An empty child string hides the whole row. The else branch sets every view
		        // visible again, because a recycled view may have been hidden.
		        if(tvCatName.getText().toString().equals(""))	
		    	{
		        	tvCatName.setVisibility(View.GONE);
		        	tvCatAmount.setVisibility(View.GONE);
		        	profileImage.setVisibility(View.GONE);
		        	tvCatMore.setVisibility(View.GONE); 
		    	}
		    	else
		    	{
		    				final String[] ImageName=arrChildelements[groupPosition][childPosition].split("[:]");  
		    				
		    				// Commas are turned into dots before parsing, so "12,5" parses as 12.5
		    				// and is formatted as "12.50" before ReturnSettings applies its own
		    				// amount format.
		    				String finalamount=String.format("%.2f",Float.parseFloat(ImageName[2].replaceAll(",", ".")));
		    				tvCatName.setText(ImageName[1]);
		    				tvCatAmount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, finalamount));
		    			
		    				
		    			String	drawablename="drawable/"+ImageName[3];   
		    			// Looks up the icon by resource name "drawable/<name>" and scales it to 80
		    			// by 80 pixels.
		    			int imageId=getResources().getIdentifier(drawablename, null, getPackageName());
							Bitmap originalImage= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), imageId), 80, 80, true);
							BitmapDrawable background = new BitmapDrawable(originalImage);  
							profileImage.setImageDrawable(background);
							tvCatMore.setText(Html.fromHtml("<font  >&#926;</font>").toString()); 
							tvCatMore.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									// Passes the row id, name and icon name, so the dialog can
									// title itself and act on the right row.
									showMoreDialog(ImageName[0],ImageName[1],ImageName[3]);
								}
								
							});
							profileImage.setVisibility(View.VISIBLE); 
							tvCatName.setVisibility(View.VISIBLE);
							tvCatAmount.setVisibility(View.VISIBLE); 
							tvCatMore.setVisibility(View.VISIBLE);
							 
						}
		    	
		    	  }
		    	catch(Exception e)
		    	{
		    		
		    	}
		    	  return convertView;
		    }

		    /** Gets the group for a specified group position. */
		    public Object getGroup(int groupPosition) {
		        return null;
		    }

		    /** Gets the number of groups. */
		    public int getGroupCount() {
		        return arrGroupelements.length;
		    }

		    /** Gets the id for a group at a specified position. */
		    public long getGroupId(int groupPosition) {
		        return 0;
		    }

		    /** Gets the views for a group at a specified position. */
		    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		  		 
		        if(convertView==null) {
		        	LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	convertView = inflater.inflate(R.layout.expandable_row, null); 
		        }
		         
		    	   ImageView imageIndicator = (ImageView) convertView.findViewById(R.id.group_indicator); 
		           // Switches the arrow image according to whether the group is expanded.
		           imageIndicator.setImageResource(isExpanded ? R.drawable.grouparrow_two:R.drawable.grouparrow_one);
		      
		           TextView tvGroupName=(TextView) convertView.findViewById(R.id.tvGroupName); 
		 		  TextView tvGroupAmount=(TextView) convertView.findViewById(R.id.tvGroupAmount); 
		 		  // Date groups go through ReturnSettings' date formatting; payee names are shown
		 		  // as stored.
		 		  if(sortby.equals("date"))
		 	    	   tvGroupName.setText(rs.getDateInFormat(myContext,arrGroupelements[groupPosition]));
		 	    	  else
		 		       tvGroupName.setText(arrGroupelements[groupPosition]);
		 		  
		 		  // Rounds the group total to two decimals before ReturnSettings formats it for
		 		  // display.
		 		  String finalamount=String.format("%.2f",catAmount[groupPosition]);
		 		 tvGroupAmount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, finalamount)); 

		    	   
		           return convertView;
		    }

		    /** Indicates whether the child and group ids are stable across changes to the
		     * underlying data. */
		    public boolean hasStableIds() {
		        // false matches the constant 0 ids returned above.
		        return false;
		    }

		    /** Whether the child at the specified position is selectable. */
		    public boolean isChildSelectable(int groupPosition, int childPosition) {
		        // Children must be selectable for the child click listener set in getExpenses to
		        // fire.
		        return true;
		    }
		}
	  }

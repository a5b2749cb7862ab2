/*
 * Drives the app's home screen. It applies the saved language and theme, sizes a grid of tile
 * images from the usable screen size, opens a screen for each tapped tile, and opens Search on a
 * right-to-left fling. During onCreate it also rolls stored budget periods forward, archiving each
 * elapsed window into budget history before moving the row's dates. Tile figures come from
 * ReturnSettings, either once through updateInfo or through background threads that sleep and then
 * post rotating values to the UI thread. Two flags are shared with those threads: runThreads (set
 * in onResume, cleared in onPause) gates posting, and destroyed (set in onDestroy) ends their
 * loops.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * Deprecated calls here include showDialog with onCreateDialog, Configuration.locale with
 * updateConfiguration, Display.getSize and getMetrics, and the BitmapDrawable(Bitmap) and
 * setBackgroundDrawable forms.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class Menu extends AppCompatActivity implements View.OnClickListener {
	// Tile images, sized by the portrait and landscape layout methods and given backgrounds by the
	// theme methods. menu_scan and menu_swipeimage are handled apart: the scan tile is
	// null-checked and shown only in some cases, and the swipe image only takes touches and is
	// hidden when its setting is off.
	ImageView menu_summary, menu_billsummary, menu_accounts, menu_income, menu_expense,menu_budget, menu_recurrents,menu_bills, menu_settings, menu_reports, menu_addtransfer, menu_addincome, menu_addexpense, menu_addbill, menu_calculator, menu_scan, menu_swipeimage, menu_help;
	// Labels under the tiles. Their heights and widths track the tile grid, and several have their
	// text swapped by updateInfo and the rotating threads, each change preceded by the fade
	// animation.
	TextView menu_summary_text, menu_billsummary_text, menu_accounts_text, menu_income_text, menu_expense_text,  menu_recurrents_text, menu_budget_text, menu_bills_text,menu_settings_text, menu_reports_text, menu_addtransfer_text, menu_addincome_text, menu_addexpense_text, menu_addbill_text, menu_calculator_text, menu_help_text;
	// Value boxes for counts and amounts. Together with the labels, these are what the rotating
	// cycle rewrites; the tile images themselves stay fixed.
	TextView menu_billssummary_info, menu_income_info, menu_bills_info, menu_expense_info, menu_budget_info, menu_accounts_info;
	// This activity itself. It is set first in onCreate because the settings helper needs a
	// Context, and the background threads use it through the runnables they post.
	Context cxt;
	// Translated labels, read once in onCreate after the chosen locale is applied, so the rotating
	// texts follow the selected language rather than the device one.
	String localToday, localThisMonth, localThisYear, localPast7Days, localIncomes,localExpenses,localUnpaid, localBalance, localBudget,localOverdue, localUpcoming, localPaid, localTotal;
	// Currency symbol placed before each amount shown here; it also decides whether the scan tile
	// is visible.
	String currysmbol;
	// Configuration carrying the chosen locale. It is built in onCreate and kept static, so it
	// outlives this instance.
	public static Configuration config;
	// Style resource id for this screen. It is compared with R.style.LightAppTheme to choose light
	// or dark border and button drawables.
	public static int MENUTHEME;
	// Root layout behind the tiles. setBackgroundTheme clears it to transparent, the photo theme
	// gives it the home image, and the insets listener gives it side padding and a bottom margin.
	RelativeLayout home_layout;
	Animation animation_fading;
	public static String AppName ;
	boolean purchased = false;
	// Gate for the rotating threads: while it is false they keep sleeping and advancing their step
	// but post nothing. onResume sets it true only when home animation is on, and onPause sets it
	// false.
	Boolean runThreads = false;
	// Set in onDestroy. Each rotating loop checks it, so the threads stop after the sleep they are
	// in, up to seven seconds later.
	volatile boolean destroyed = false;
		
	// Fling thresholds in pixels and pixels per second, read by MyGestureDetector.onFling.
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	
	private GestureDetector gestureDetector;
	// One touch listener shared by the tiles. It returns the detector's result, and onFling
	// returns false, so a tap still reaches each tile's click handling.
	View.OnTouchListener gestureListener;
	// Ids for the managed dialogs built in onCreateDialog; of these, onCreate passes only the rate
	// dialog id to showDialog.
	private final int FULLVERSION_DIALOG = 3;
	private final int FULLVERSIONWITHCANCEL_DIALOG = 15;

	public static final int RATEAPPLICATION_DIALOG = 6;

	// Set in showConscentForm and read again inside its completion callback to test whether ads
	// may be requested.
	private ConsentInformation consentInformation;
	// Drawable id picked by setBackgroundTheme for the single-color themes and applied to each
	// tile by setBackground; the multi color and photo themes leave it at 0.
	int colorcode = 0;
	
	// Helper used for settings flags and for each figure on the tiles. Its query methods run on
	// the UI thread, both here and inside the posted runnables.
	ReturnSettings returnSettings = new ReturnSettings();

	// Recurrents....
	DBAdapt db;
	// Compare instance used by the update methods: a window is rolled only when compare(today,
	// todate) returns -1.
	Compare cmp;
	// Today's date, captured by checkBudgets with a 1-based month and shared by all update
	// methods. Other methods that need the date declare locals of the same names instead.
	int year, day, month;
	// Scratch calendars reused by each update method, first for the day count and then for the
	// next window's bounds.
	Calendar cal1, cal2;
	// Fields of the budget row being processed, filled by CheckBudget before it calls an update
	// method. fromdate and todate then advance in place as each window is rolled, so a later pass
	// in the same loop starts from the new window.
	String todate, fromdate, cycle,category,subcategory,exptype,amount,perdayamt,budgetid;
	// True when the translated "paid" text is exactly "Paid". In that case the help tile is shown
	// and the calculator takes a quarter width; otherwise help is hidden and the calculator takes
	// half.
	boolean english;
	
	boolean showBudgetPlus = false;	
	// Copy of the stored consent flag, read in onCreate. The decision to show the form reads the
	// setting again instead of this field.
	boolean isConsentFormShown = false;
	
	// App-wide theme id from settings, stored statically next to MENUTHEME.
	public static int THEME;
	public Menu() {
	}

	// Order matters here. The locale is applied before setTheme, super.onCreate and
	// setContentView, so the inflated layout and each getString below use the chosen language. The
	// theme is set before super.onCreate so the window picks it up.
	@Override
		public void onCreate(final Bundle savedInstanceState) { // When app starts
		cxt = this;
		MENUTHEME = returnSettings.getMenuTheme(cxt);

		//set default language
		String language = Locale.getDefault().getLanguage();

		// Saved language code, falling back to the device language when none is stored. Only a
		// language is used, with no country part.
		String languageDefault = PreferenceManager.getDefaultSharedPreferences(cxt).getString("DefaultLanguage", language);
		Locale locale = new Locale(languageDefault);

		// setDefault changes the locale for the whole process, not just this screen; the same
		// Configuration is then pushed into the base context's resources.
		Locale.setDefault(locale);
		config = new Configuration();
		config.locale = locale;

		// apply the chosen language to the base context
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
			
		// Fullscreen is requested before the content view is set. On newer systems
		// calculateScreenHeightWidth still subtracts the system bar sizes, since it reads their
		// insets regardless of visibility.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setTheme(MENUTHEME);
		super.onCreate(savedInstanceState);
		// Edge-to-edge drawing is attempted, and any exception from it is swallowed so the screen
		// still opens.
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {
		}
		// Passing false asks for light-colored status and navigation bar icons, which suit the
		// dark backgrounds behind the bars.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		// From API 29 the system may draw a contrast scrim behind a transparent navigation bar;
		// this turns it off.
		if(Build.VERSION.SDK_INT >= 29) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		// From API 28 the window may extend into a cutout on the short edges; the window's
		// attributes object is changed in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode  = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		// Views are inflated only after the locale and theme are set, and each findViewById below
		// depends on this.
		setContentView(R.layout.menu);
		
		AppName = cxt.getResources().getString(R.string.app_name);

		localToday =cxt.getString(R.string.today);
		localThisMonth = cxt.getString(R.string.this_month);
		localThisYear = cxt.getString(R.string.this_year);
		localPast7Days = cxt.getString(R.string.past_7days);
		localOverdue = cxt.getString(R.string.overdue);
		localUpcoming = cxt.getString(R.string.upcoming);
		localIncomes = cxt.getString(R.string.incomes);
		localExpenses = cxt.getString(R.string.expenses);
		localUnpaid = cxt.getString(R.string.unpaid);
		localBalance = cxt.getString(R.string.balance);
		localBudget = cxt.getString(R.string.budget);
		localPaid = cxt.getString(R.string.paid);
		localTotal = cxt.getString(R.string.total);
		
		// One fade animation is shared by all the fading labels and value boxes.
		animation_fading = AnimationUtils.loadAnimation(cxt, R.anim.fade);

		CurrencyReturn curry = new CurrencyReturn();
		currysmbol = curry.returnCurrency(cxt);
		
		// Find Views...
		home_layout = (RelativeLayout) findViewById(R.id.homemenu_mainlayout);

		// Language is tested by resource text: only a translation whose "paid" string is exactly
		// "Paid" counts as English. The scan check below repeats the same test.
		if(getResources().getString(R.string.paid).equals("Paid"))
			english = true;
		else
			english = false;
		
		// showDialog calls onCreateDialog with this id the first time and reuses the same dialog
		// after that.
		if(returnSettings.showRateApplicationDialog(cxt))
			showDialog(RATEAPPLICATION_DIALOG);

		THEME = returnSettings.getAppTheme(cxt);
		
		// Tile views are looked up one by one, so these ids must exist in each menu layout;
		// menu_scan alone is checked for null further down.
		menu_summary = (ImageView) findViewById(R.id.menu_summary);
		menu_billsummary = (ImageView) findViewById(R.id.menu_billsummary);
		menu_accounts = (ImageView) findViewById(R.id.menu_accounts);
		menu_income = (ImageView) findViewById(R.id.menu_income);
		menu_expense = (ImageView) findViewById(R.id.menu_expense);
		menu_recurrents = (ImageView) findViewById(R.id.menu_recurrents);
		menu_bills = (ImageView) findViewById(R.id.menu_bills);
		menu_budget = (ImageView) findViewById(R.id.menu_budget);
		menu_settings = (ImageView) findViewById(R.id.menu_settings);
		menu_reports = (ImageView) findViewById(R.id.menu_reports);
		menu_calculator = (ImageView) findViewById(R.id.menu_calculator);
		menu_help = (ImageView) findViewById(R.id.menu_help);
		menu_addtransfer = (ImageView) findViewById(R.id.menu_addtransfer);
		menu_addincome = (ImageView) findViewById(R.id.menu_addincome);
		menu_addexpense = (ImageView) findViewById(R.id.menu_addexpense);
		menu_addbill = (ImageView) findViewById(R.id.menu_addbill);

		menu_summary_text = (TextView) findViewById(R.id.menu_summary_text);
		menu_billsummary_text = (TextView) findViewById(R.id.menu_billsummary_text);
		menu_accounts_text = (TextView) findViewById(R.id.menu_accounts_text);
		menu_income_text = (TextView) findViewById(R.id.menu_income_text);
		menu_expense_text = (TextView) findViewById(R.id.menu_expense_text);
		menu_recurrents_text = (TextView) findViewById(R.id.menu_recurrents_text);
		menu_bills_text= (TextView) findViewById(R.id.menu_bills_text);
		menu_budget_text= (TextView) findViewById(R.id.menu_budget_text);
		menu_settings_text = (TextView) findViewById(R.id.menu_settings_text);
		menu_reports_text = (TextView) findViewById(R.id.menu_reports_text);
		menu_calculator_text = (TextView) findViewById(R.id.menu_calculator_text);
		menu_help_text = (TextView) findViewById(R.id.menu_help_text);
		menu_addtransfer_text = (TextView) findViewById(R.id.menu_addtransfer_text);
		menu_addincome_text = (TextView) findViewById(R.id.menu_addincome_text);
		menu_addexpense_text = (TextView) findViewById(R.id.menu_addexpense_text);
		menu_addbill_text = (TextView) findViewById(R.id.menu_addbill_text);

		menu_billssummary_info = (TextView) findViewById(R.id.menu_billsummary_info);
		menu_income_info = (TextView) findViewById(R.id.menu_income_info);
		menu_bills_info = (TextView) findViewById(R.id.menu_bills_info);
		menu_expense_info = (TextView) findViewById(R.id.menu_expense_info);
		menu_budget_info = (TextView) findViewById(R.id.menu_budget_info);
		menu_accounts_info = (TextView) findViewById(R.id.menu_accounts_info);
		
		menu_scan = (ImageView) findViewById(R.id.menu_scan);
		menu_swipeimage = (ImageView) findViewById(R.id.menu_swipeimage);

						
		// The detector forwards flings to MyGestureDetector, whose onFling opens Search on a
		// right-to-left swipe.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());

		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		// The swipe hint image also takes flings, and it is raised above the tiles so it is drawn
		// on top.
		menu_swipeimage.setOnTouchListener(gestureListener);
		menu_swipeimage.bringToFront(); 
		
		// A swipe that starts on any tile in this list opens Search, while a plain tap on it still
		// reaches the click listener set below.
		menu_summary.setOnTouchListener(gestureListener);
		menu_billsummary.setOnTouchListener(gestureListener);
		menu_income.setOnTouchListener(gestureListener);
		menu_expense.setOnTouchListener(gestureListener);
		menu_recurrents.setOnTouchListener(gestureListener);
		menu_bills.setOnTouchListener(gestureListener);
		menu_budget.setOnTouchListener(gestureListener);
		menu_settings.setOnTouchListener(gestureListener);
		menu_reports.setOnTouchListener(gestureListener);
		menu_calculator.setOnTouchListener(gestureListener);
		menu_help.setOnTouchListener(gestureListener);
		menu_addtransfer.setOnTouchListener(gestureListener);
		menu_addincome.setOnTouchListener(gestureListener);
		menu_addexpense.setOnTouchListener(gestureListener);
		menu_addbill.setOnTouchListener(gestureListener);
	
		// Applies the saved theme name. An unrecognized name leaves each tile with its layout
		// background on a transparent root.
		setBackgroundTheme(returnSettings.getTheme(cxt));

		isConsentFormShown = returnSettings.consentFormCheck(cxt);

		// Runs for its side effects: when the stored expiry date is missing or out of range it
		// clears the subscription flag, and when fewer than 30 days remain it shows a toast with
		// the count.
		checkAndreturnSubscriptionValid();
		purchased = returnSettings.fullversionCheck(cxt);
				
		// Budget windows are rolled forward synchronously on the UI thread before any tile figure
		// is read, so the figures read afterwards see the updated dates.
		checkBudgets();
		
		menu_summary.setOnClickListener(this);
		menu_billsummary.setOnClickListener(this);
		menu_accounts.setOnClickListener(this);
		menu_recurrents.setOnClickListener(this);
		menu_bills.setOnClickListener(this);
		menu_income.setOnClickListener(this);
		menu_expense.setOnClickListener(this);
		menu_budget.setOnClickListener(this);
		menu_settings.setOnClickListener(this);
		menu_reports.setOnClickListener(this);
		menu_calculator.setOnClickListener(this);
		menu_help.setOnClickListener(this);
		menu_addtransfer.setOnClickListener(this);
		menu_addincome.setOnClickListener(this);
		menu_addexpense.setOnClickListener(this);
		menu_addbill.setOnClickListener(this);
		if(menu_scan!=null)
			menu_scan.setOnClickListener(this);

		// With home animation on, figures are filled once right away and the rotating threads
		// start, but they post nothing until onResume sets runThreads. With animation off,
		// onResume fills the figures instead.
		if(returnSettings.getHomeAnimation(cxt)){
			updateInfo();
			startAnimations();
		}

		returnSettings.checkNewCurrency(cxt);

		Random rand = new Random();

        // nextInt(100) gives 0 to 99, so a value below 10 is a 10 percent chance per launch. The
        // flag saved next limits this dialog to one showing.
        int showDialog = rand.nextInt(100);
        if ((showDialog < 10) && (!returnSettings.checkQuickAddAvailableShown(cxt))) {
			showQuickAddAvailableDialog();
			returnSettings.setShowQuickAddAvailableToTrue(cxt);
        }

		// A value above 96 means 97, 98 or 99, a 3 percent chance per launch. It repeats on later
		// launches until the user accepts and the rated flag is stored.
		int max = rand.nextInt(100);
		if((max > 96)&&(!returnSettings.getRateApplication(cxt))){
			showRewardAdsDialogueForRatingApp();
		}

        //If not purchased, show the consent form
		if(!purchased) {
			// The consent form is requested only without the full version, and only until a launch
			// finds that ads may be requested; that launch stores the flag read here.
			if(!returnSettings.consentFormCheck(cxt))
				showConscentForm();
		}

		// Show the scan button only for these currencies and the English texts
		if(menu_scan!=null) {
			// The scan tile is shown only for these four currency symbols together with the
			// English strings. INVISIBLE keeps its place in the layout so neighbouring views do
			// not shift.
			if ((currysmbol.equals("₹") || currysmbol.equals("$") || currysmbol.equals("€") || currysmbol.equals("£")) && (cxt.getResources().getString(R.string.paid).equals("Paid"))) {
				menu_scan.setVisibility(View.VISIBLE);
			} else
				menu_scan.setVisibility(View.INVISIBLE);

			// The button background matches the menu style: the light drawable for the light
			// theme, the dark one for any other.
			if(MENUTHEME == R.style.LightAppTheme)
				menu_scan.setBackgroundResource(R.drawable.listviewcell_lightbtn);
			else
				menu_scan.setBackgroundResource(R.drawable.listviewcell_darkbtn);
		}

		// Insets are handled last, once the content view and its root container exist.
		applyDisplayCutouts();
	}

	// Non-cancelable rate prompt. OK opens the store page for DBAdapt.packageName and stores the
	// rated flag, which stops the random prompt in onCreate. Cancel only dismisses, so the prompt
	// can return on a later launch.
	private  void  showRewardAdsDialogueForRatingApp(){
		String title=cxt.getString(R.string.rateus);
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title)
				.setIcon(R.drawable.icon)
				.setCancelable(false)
				.setPositiveButton(cxt.getString(R.string.ok),(dialog, id) -> {
					String link = "https://play.google.com/store/apps/details?id="+ DBAdapt.packageName;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					returnSettings.setRateApplicationToTrue(cxt);
					dialog.dismiss();
				})
				.setNegativeButton(cxt.getString(R.string.cancel),
						(dialog, id) -> dialog.dismiss());
		android.app.AlertDialog alertDialog = alertDialogBuilder.create();
		// With setCancelable(false) on the builder and no dismiss on an outside touch, the only
		// ways out are the two buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	// Prompt pointing the user to settings: Yes opens SettingsActivity and finishes this screen,
	// Cancel only dismisses. The caller stores the shown flag right after this call, whatever the
	// answer.
	protected void showQuickAddAvailableDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.create_shortcut));
		builder.setMessage(getResources().getString(R.string.create_shortcut_mess));
		builder.setIcon(returnSettings.getIconDrawable(cxt, "icon"));
		builder.setCancelable(false);
		builder.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent settings = new Intent(Menu.this, SettingsActivity.class);
						startActivity(settings);
						dialog.dismiss();
						// finish follows startActivity, so leaving settings does not return to
						// this instance of the home screen.
						finish();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Consent runs in two asynchronous steps. requestConsentInfoUpdate refreshes the consent
	// state, and on success loadAndShowConsentFormIfRequired shows the form only if the library
	// reports that one is needed. When ads can then be requested the flag is saved, so onCreate
	// stops calling this. Failures are only logged, and the check repeats on the next launch.
	private void showConscentForm(){
		consentInformation = UserMessagingPlatform.getConsentInformation(Menu.this);
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.build();
		consentInformation.requestConsentInfoUpdate(
				Menu.this,
				params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
						Menu.this,
						loadAndShowError -> {
							// A load or show error is logged, but the ad check still runs, so
							// consent already on record still sets the flag.
							if (loadAndShowError != null) {
								Log.e("", "Consent failed");
								Log.w(
										"TAG",
										String.format("%s: %s",
												loadAndShowError.getErrorCode(),
												loadAndShowError.getMessage()));
							}
							if (consentInformation.canRequestAds()) {
								Log.e("", "Consent granted");
								returnSettings.setconsentFormShownToTrue(cxt);
							}
						}
				),
				requestConsentError -> {
					Log.e("", "Consent Error");
					Log.w(
							"TAG",
							String.format("%s: %s",
									requestConsentError.getErrorCode(),
									requestConsentError.getMessage()));
				});
	}

	// Insets from the system bars and cutouts are split up. The top goes to the root container as
	// padding, left and right go to the main layout as padding, and the bottom goes to the main
	// layout as a margin, keeping the tiles clear of all bars.
	private void applyDisplayCutouts() {
		//For Display Cutouts in onCreate()
		View rootContainer = findViewById(R.id.homemenu_mainwindow);
		ViewCompat.setOnApplyWindowInsetsListener(rootContainer, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(
					WindowInsetsCompat.Type.systemBars()
							| WindowInsetsCompat.Type.displayCutout());
			// Apply the insets paddings to the view.
			v.setPadding(0, insets.top, 0, 0);
			findViewById(R.id.homemenu_mainlayout).setPadding(insets.left, 0, insets.right, 0);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) findViewById(R.id.homemenu_mainlayout).getLayoutParams();
			mlp.setMargins(0, 0, 0, insets.bottom);
			// The insets are returned unconsumed, so child views still receive them.
			return windowInsets;
		});
	}

	// Returns whether the stored expiry date lies 0 to 369 days after today, counting the expiry
	// day itself. Example: an expiry 10 days ahead gives a raw difference of 10, so diff is 11,
	// which is valid and toasts 11 days. An expiry yesterday gives 0, still valid. One two days
	// ago gives -1, which is invalid and clears the stored flag.
	public boolean checkAndreturnSubscriptionValid(){
		boolean subscriptionValid = false;
		int diff = 0;
		SimpleDateFormat curFormater = new SimpleDateFormat();
	    curFormater.applyPattern("yyyy-MM-dd");

		// "NILL" marks a missing expiry. Any other value must be in yyyy-MM-dd form for the split
		// and parse below.
		String expireDate = PreferenceManager.getDefaultSharedPreferences(this).getString("InAppSubExpire_Date", "NILL");

		if(expireDate.equals("NILL")){
			returnSettings.seInAppSubscribeToFalse(cxt);
			subscriptionValid = false;
			return subscriptionValid;
		}
		final Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Today is built as yyyy-MM-dd with a zero-padded month and day, the same form as the
		// stored expiry, and then split again below.
		String today = "" + year;

		// Calendar.MONTH is 0-based, so 1 is added before padding; the parse below subtracts it
		// again.
		month = month + 1;
		if (month < 10) {
			today += "-0" + month;
		} else {
			today += "-" + month;
		}

		if (day < 10) {
			today += "-0" + day;
		} else {
			today += "-" + day;
		}
		
		// Both calendars start at the current instant, and set changes only the date fields, so
		// they share the time of day and their difference is in whole days.
		GregorianCalendar tDate = new GregorianCalendar();
		GregorianCalendar eDate = new GregorianCalendar();

		String[] dateStartArray = today.split("[-]");
		String[] dateEndArray = expireDate.split("[-]");

		tDate.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1])-1, Integer.parseInt(dateStartArray[2]) );
		eDate.set(Integer.parseInt(dateEndArray[0]), Integer.parseInt(dateEndArray[1])-1, Integer.parseInt(dateEndArray[2]));

		long difffrommilli = (eDate.getTime().getTime() - tDate.getTime().getTime());
		// Integer division by the milliseconds in a day, then +1 so an expiry of today counts as
		// one day left.
		diff = (int) (difffrommilli / (24 * 60 * 60 * 1000));
		diff = diff + 1;
		if(diff<370 && diff>-1)
		    subscriptionValid = true;
		else{
			subscriptionValid = false;
			returnSettings.seInAppSubscribeToFalse(cxt);
			}
		
		String more=getResources().getString(R.string.more);
		// The toast appears for any diff under 30, including zero and the negative values from
		// past expiries.
		if(diff < 30){
			Toast.makeText(getBaseContext(), more+": " +diff+" "+getResources().getString(R.string.days), Toast.LENGTH_LONG).show();
		}
		return subscriptionValid;
	}
	// --------------------------------------------------------------------------------------------------
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the managed dialogs requested through showDialog. The Activity caches the result
		// per id, so each dialog is built once, and an unknown id falls through to null.
		super.onCreateDialog(id);
		AlertDialog.Builder builder;
		AlertDialog alert;
		// FULLVERSION_DIALOG leaves this screen on either button, opening the purchase screen or
		// HomeBudgetManagerPlus. FULLVERSIONWITHCANCEL_DIALOG leaves it only on Yes.
		switch (id) {
		case FULLVERSION_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.trailversion_expired)+"!");
			builder.setMessage(getResources().getString(R.string.upgrade_fullversion));
			builder.setIcon(returnSettings.getIconDrawable(cxt,"icon"));
			builder.setCancelable(false);
			builder.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent fullversion = new Intent(Menu.this, InAppPurchase.class);
							startActivity(fullversion);
							finish();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// Cancel here replaces this screen with HomeBudgetManagerPlus instead
							// of staying on it.
							Intent menu = new Intent(Menu.this,HomeBudgetManagerPlus.class);
							startActivity(menu);
							finish();
						}
					});
			alert = builder.create();
			return alert;
		case FULLVERSIONWITHCANCEL_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.unlock_all_features)+"!");
			builder.setMessage(getResources().getString(R.string.upgrade_fullversion));
			builder.setIcon(returnSettings.getIconDrawable(cxt, "icon"));
			builder.setCancelable(false);
			builder.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							Intent fullversion = new Intent(Menu.this, InAppPurchase.class);
							startActivity(fullversion);
							finish();
							dialog.dismiss();
							
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();					
						}
					});
			alert = builder.create();
			return alert;
		case RATEAPPLICATION_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.rateus));
			builder.setIcon(returnSettings.getIconDrawable(cxt,"icon"));
			builder.setCancelable(false);
			builder.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Stores the same rated flag as the random rate prompt.
							String link = "https://play.google.com/store/apps/details?id="+DBAdapt.packageName;
	                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
							returnSettings.setRateApplicationToTrue(cxt);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			alert = builder.create();
			return alert;
			}
		return null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called only when the activity handles orientation changes itself instead of being
		// recreated. The tile grid is recomputed for the new shape; any other orientation value
		// leaves it as it is.
		super.onConfigurationChanged(newConfig);
		
		// Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscapeMenuScreen();
        } 
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {            
        	setPortraitMenuScreen();
        }	
	}
	
	// Portrait grid: a seventh of the usable height is one row, and half the width is one column.
	// Example: a 1080 by 2200 usable area gives button2 = 314, button1 = 628 for the double-height
	// accounts tile, button3 = 540, button4 = 270, and 60 percent value boxes of 324.
	private void setPortraitMenuScreen() {
		Point point1 = calculateScreenHeightWidth();
		int screenwidth = point1.x;
		int screenheight = point1.y;
		// The seventh is truncated before doubling, so button1 is exactly two rows.
		int button1 = (screenheight / 7) * 2;
        int button2 = (screenheight / 7);
		int button3 = (screenwidth / 2);
        int button4 = (screenwidth / 4);

        menu_accounts_info.getLayoutParams().height = button1;
		menu_accounts_info.getLayoutParams().width = button3;
		menu_income_info.getLayoutParams().height = button2;
		menu_income_info.getLayoutParams().width = (int)(button3*0.60);
		menu_bills_info.getLayoutParams().height = button2;
		menu_bills_info.getLayoutParams().width = (int)(button3*0.60);
		menu_expense_info.getLayoutParams().height = button2;
		menu_expense_info.getLayoutParams().width = (int)(button3*0.60);
		menu_budget_info.getLayoutParams().height = button2;
		menu_budget_info.getLayoutParams().width = (int)(button3*0.60);
		
		// Tiles get a single row height, except the accounts tile, its label and its value box,
		// which take two rows.
		menu_summary.getLayoutParams().height = button2;
		menu_billsummary.getLayoutParams().height = button2;
		menu_recurrents.getLayoutParams().height = button2;
		menu_accounts.getLayoutParams().height = button1;
		menu_income.getLayoutParams().height = button2;
		menu_expense.getLayoutParams().height = button2;
		menu_bills.getLayoutParams().height = button2;
		menu_budget.getLayoutParams().height = button2;
		menu_settings.getLayoutParams().height = button2;
		menu_reports.getLayoutParams().height = button2;
		menu_calculator.getLayoutParams().height = button2;
		menu_help.getLayoutParams().height = button2;
		menu_addtransfer.getLayoutParams().height = button2;
		menu_addincome.getLayoutParams().height = button2;
		menu_addexpense.getLayoutParams().height = button2;
		menu_addbill.getLayoutParams().height = button2;
		
		// The tiles in this list take half the width; the calculator, help and four add tiles get
		// their widths below.
		menu_summary.getLayoutParams().width = button3;
		menu_billsummary.getLayoutParams().width = button3;
		menu_recurrents.getLayoutParams().width = button3;
		menu_accounts.getLayoutParams().width = button3;
		menu_income.getLayoutParams().width = button3;
		menu_expense.getLayoutParams().width = button3;
		menu_bills.getLayoutParams().width = button3;
		menu_budget.getLayoutParams().width = button3;
		menu_settings.getLayoutParams().width = button3;
		menu_reports.getLayoutParams().width = button3;
		menu_summary_text.getLayoutParams().height = button2;
		menu_billsummary_text.getLayoutParams().height = button2;
		menu_recurrents_text.getLayoutParams().height = button2;
		menu_accounts_text.getLayoutParams().height = button1;
		menu_income_text.getLayoutParams().height = button2;
		menu_expense_text.getLayoutParams().height = button2;
		menu_bills_text.getLayoutParams().height = button2;
		menu_budget_text.getLayoutParams().height = button2;
		menu_settings_text.getLayoutParams().height = button2;
		menu_reports_text.getLayoutParams().height = button2;
		menu_calculator_text.getLayoutParams().height = button2;
		menu_help_text.getLayoutParams().height = button2;
		menu_addtransfer_text.getLayoutParams().height = button2;
		menu_addincome_text.getLayoutParams().height = button2;
		menu_addexpense_text.getLayoutParams().height = button2;
		menu_addbill_text.getLayoutParams().height = button2;
		
		menu_summary_text.getLayoutParams().width = button3;
		menu_billsummary_text.getLayoutParams().width = button3;
		menu_recurrents_text.getLayoutParams().width = button3;
		menu_accounts_text.getLayoutParams().width = button3;
		// The income and expense labels are narrowed to 60 percent, the same as their value boxes.
		menu_income_text.getLayoutParams().width =(int)(button3*0.60);
		menu_expense_text.getLayoutParams().width =(int)(button3*0.60);
		menu_bills_text.getLayoutParams().width = button3;
		menu_budget_text.getLayoutParams().width = button3;
		menu_settings_text.getLayoutParams().width = button3;
		menu_reports_text.getLayoutParams().width = button3;
			
		// English keeps calculator and help side by side at a quarter width each. Otherwise help
		// is removed from the layout with zero width and the calculator fills the half.
		if(english){
			menu_help.setVisibility(ImageView.VISIBLE);
			menu_calculator.getLayoutParams().width = button4;
			menu_help.getLayoutParams().width = button4;
			menu_help_text.setVisibility(TextView.VISIBLE);
			menu_calculator_text.getLayoutParams().width = button4;
			menu_help_text.getLayoutParams().width = button4;
		}
		else{
			menu_help.setVisibility(ImageView.GONE);
			menu_calculator.getLayoutParams().width = button3;
			menu_help.getLayoutParams().width = 0;
			menu_help_text.setVisibility(TextView.GONE);
			menu_calculator_text.getLayoutParams().width = button3;
			menu_help_text.getLayoutParams().width = 0;
		}
										
		// The four add tiles and their labels each take a quarter of the width.
		menu_addtransfer.getLayoutParams().width = button4;
		menu_addincome.getLayoutParams().width = button4;
		menu_addexpense.getLayoutParams().width = button4;
		menu_addbill.getLayoutParams().width = button4;

		menu_addtransfer_text.getLayoutParams().width = button4;
		menu_addincome_text.getLayoutParams().width = button4;
		menu_addexpense_text.getLayoutParams().width = button4;
		menu_addbill_text.getLayoutParams().width = button4;
		
		// Each image is decoded and scaled to the exact pixel size of its tile, on each
		// orientation change and each resume.
		menu_summary.setImageDrawable(getBitmap("menu_summary_background",button3,button2));
		menu_billsummary.setImageDrawable(getBitmap("menu_billsummary_background",button3,button2));
		menu_recurrents.setImageDrawable(getBitmap("menu_recurrents_background",button3,button2));
		menu_accounts.setImageDrawable(getBitmap("menu_accounts_background",button3,button1));
		menu_income.setImageDrawable(getBitmap("menu_incomes_background",button3,button2));
		menu_expense.setImageDrawable(getBitmap("menu_expenses_background",button3,button2));
		menu_bills.setImageDrawable(getBitmap("menu_bills_background",button3,button2));
		menu_budget.setImageDrawable(getBitmap("menu_budget_background",button3,button2));
		menu_settings.setImageDrawable(getBitmap("menu_settings_background",button3,button2));
		menu_reports.setImageDrawable(getBitmap("menu_reports_background",button3,button2));
		
		if(english){
			menu_calculator.setImageDrawable(getBitmap("menu_calculator_background",button4,button2));
			menu_help.setImageDrawable(getBitmap("menu_help_background",button4,button2));
			// The short label fits the quarter-width tile; other languages keep the layout's own
			// text.
			menu_calculator_text.setText("Calc.");
		}
		else{
			menu_calculator.setImageDrawable(getBitmap("menu_fullcalculator_background",button3,button2));
			// The hidden help tile still gets a 1 by 1 image, because the scaling call needs
			// positive sizes.
			menu_help.setImageDrawable(getBitmap("menu_help_background",1,1));
		}
				
		menu_addtransfer.setImageDrawable(getBitmap("menu_addtransfer_background",button4,button2));
		menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",button4,button2));
		menu_addexpense.setImageDrawable(getBitmap("menu_addexpense_background",button4,button2));
		menu_addbill.setImageDrawable(getBitmap("menu_addbill_background",button4,button2));
	}
	
	// Landscape grid: the same arrangement with the axes swapped, so rows come from the width and
	// columns from the height. Example: a 2200 by 1000 usable area gives button2 = 314, button1 =
	// 628, button3 = 500 and button4 = 250.
	private void setLandscapeMenuScreen() {
		Point point1 = calculateScreenHeightWidth();
		int screenwidth = point1.x;
		int screenheight = point1.y;
		int button1 = (screenwidth / 7) * 2;
        int button2 = (screenwidth / 7);
		int button3 = (screenheight / 2);
        int button4 = (screenheight / 4);
		
		menu_accounts_info.getLayoutParams().height = button1;
		menu_accounts_info.getLayoutParams().width = button3;
		menu_income_info.getLayoutParams().height = button2;
		menu_income_info.getLayoutParams().width = (int)(button3*0.60);
		menu_bills_info.getLayoutParams().height = button2;
		menu_bills_info.getLayoutParams().width = (int)(button3*0.60);
		menu_expense_info.getLayoutParams().height = button2;
		menu_expense_info.getLayoutParams().width = (int)(button3*0.60);
		menu_budget_info.getLayoutParams().height = button2;
		menu_budget_info.getLayoutParams().width = (int)(button3*0.60);
		
		menu_summary.getLayoutParams().height = button2;
		menu_billsummary.getLayoutParams().height = button2;
		menu_recurrents.getLayoutParams().height = button2;
		menu_accounts.getLayoutParams().height = button1;
		menu_income.getLayoutParams().height = button2;
		menu_expense.getLayoutParams().height = button2;
		menu_bills.getLayoutParams().height = button2;
		menu_budget.getLayoutParams().height = button2;
		menu_settings.getLayoutParams().height = button2;
		menu_reports.getLayoutParams().height = button2;
		menu_calculator.getLayoutParams().height = button2;
		menu_help.getLayoutParams().height = button2;
		menu_addtransfer.getLayoutParams().height = button2;
		menu_addincome.getLayoutParams().height = button2;
		menu_addexpense.getLayoutParams().height = button2;
		menu_addbill.getLayoutParams().height = button2;
		
		menu_summary.getLayoutParams().width = button3;
		menu_billsummary.getLayoutParams().width = button3;
		menu_recurrents.getLayoutParams().width = button3;
		menu_accounts.getLayoutParams().width = button3;
		menu_income.getLayoutParams().width = button3;
		menu_expense.getLayoutParams().width = button3;
		menu_bills.getLayoutParams().width = button3;
		menu_budget.getLayoutParams().width = button3;
		menu_settings.getLayoutParams().width = button3;
		menu_reports.getLayoutParams().width = button3;
		menu_summary_text.getLayoutParams().height = button2;
		menu_billsummary_text.getLayoutParams().height = button2;
		menu_recurrents_text.getLayoutParams().height = button2;
		menu_accounts_text.getLayoutParams().height = button1;
		menu_income_text.getLayoutParams().height = button2;
		menu_expense_text.getLayoutParams().height = button2;
		menu_bills_text.getLayoutParams().height = button2;
		menu_budget_text.getLayoutParams().height = button2;
		menu_settings_text.getLayoutParams().height = button2;
		menu_reports_text.getLayoutParams().height = button2;
		menu_calculator_text.getLayoutParams().height = button2;
		menu_help_text.getLayoutParams().height = button2;
		menu_addtransfer_text.getLayoutParams().height = button2;
		menu_addincome_text.getLayoutParams().height = button2;
		menu_addexpense_text.getLayoutParams().height = button2;
		menu_addbill_text.getLayoutParams().height = button2;
		
		menu_summary_text.getLayoutParams().width = button3;
		menu_billsummary_text.getLayoutParams().width = button3;
		menu_recurrents_text.getLayoutParams().width = button3;
		menu_accounts_text.getLayoutParams().width = button3;
		menu_income_text.getLayoutParams().width =(int)(button3*0.60);
		menu_expense_text.getLayoutParams().width =(int)(button3*0.60);
		menu_bills_text.getLayoutParams().width = button3;
		menu_budget_text.getLayoutParams().width = button3;
		menu_settings_text.getLayoutParams().width = button3;
		menu_reports_text.getLayoutParams().width = button3;
			
		if(english){
			menu_help.setVisibility(ImageView.VISIBLE);
			menu_calculator.getLayoutParams().width = button4;
			menu_help.getLayoutParams().width = button4;
			menu_help_text.setVisibility(TextView.VISIBLE);
			menu_calculator_text.getLayoutParams().width = button4;
			menu_help_text.getLayoutParams().width = button4;
		}
		else{
			menu_help.setVisibility(ImageView.GONE);
			menu_calculator.getLayoutParams().width = button3;
			menu_help.getLayoutParams().width = 0;
			menu_help_text.setVisibility(TextView.GONE);
			menu_calculator_text.getLayoutParams().width = button3;
			menu_help_text.getLayoutParams().width = 0;
		}
										
		menu_addtransfer.getLayoutParams().width = button4;
		menu_addincome.getLayoutParams().width = button4;
		menu_addexpense.getLayoutParams().width = button4;
		menu_addbill.getLayoutParams().width = button4;

		menu_addtransfer_text.getLayoutParams().width = button4;
		menu_addincome_text.getLayoutParams().width = button4;
		menu_addexpense_text.getLayoutParams().width = button4;
		menu_addbill_text.getLayoutParams().width = button4;

		menu_summary.setImageDrawable(getBitmap("menu_summary_background",button3,button2));
		menu_billsummary.setImageDrawable(getBitmap("menu_billsummary_background",button3,button2));
		menu_recurrents.setImageDrawable(getBitmap("menu_recurrents_background",button3,button2));
		menu_accounts.setImageDrawable(getBitmap("menu_accounts_background",button3,button1));
		menu_income.setImageDrawable(getBitmap("menu_incomes_background",button3,button2));
		menu_expense.setImageDrawable(getBitmap("menu_expenses_background",button3,button2));
		menu_bills.setImageDrawable(getBitmap("menu_bills_background",button3,button2));
		menu_budget.setImageDrawable(getBitmap("menu_budget_background",button3,button2));
		menu_settings.setImageDrawable(getBitmap("menu_settings_background",button3,button2));
		menu_reports.setImageDrawable(getBitmap("menu_reports_background",button3,button2));
		
		if(english){
			menu_calculator_text.setText("Calc.");
			menu_calculator.setImageDrawable(getBitmap("menu_calculator_background",button4,button2));
			menu_help.setImageDrawable(getBitmap("menu_help_background",button4,button2));
		}
		else{
			menu_calculator.setImageDrawable(getBitmap("menu_fullcalculator_background",button3,button2));
			menu_help.setImageDrawable(getBitmap("menu_help_background",1,1));
		}
				
		menu_addtransfer.setImageDrawable(getBitmap("menu_addtransfer_background",button4,button2));
		menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",button4,button2));
		menu_addexpense.setImageDrawable(getBitmap("menu_addexpense_background",button4,button2));
		menu_addbill.setImageDrawable(getBitmap("menu_addbill_background",button4,button2));
	}
	
	// Returns 1 when the default display is wider than tall and 0 otherwise, so a square display
	// counts as portrait. onResume and setImageBackground use it to pick the layout method.
	public int getRotation(Context context){
		 Display display = getWindowManager().getDefaultDisplay();
		 Point size = new Point();
		 display.getSize(size);
		 int width = size.x;
		 int height = size.y;
		  
		 if(width > height){
		     return 1;
		 }else{
		    return 0;
		 }
	}

	// Looks up a drawable by resource name and returns it scaled, with filtering, to w by h
	// pixels. The name must match an existing drawable, since decodeResource yields null
	// otherwise, and w and h must be positive for createScaledBitmap.
	private BitmapDrawable getBitmap(String name,int w,int h){
		
		String bitmap_name = "drawable/" + name;
		int id = getResources().getIdentifier(bitmap_name, null, getPackageName());

		// Scale Bitmap to ...
		Bitmap source = BitmapFactory.decodeResource(this.getResources(),id);
		Bitmap resized = Bitmap.createScaledBitmap(source, w, h, true);

		BitmapDrawable bd = new BitmapDrawable(resized);
		return bd;
	}
	
	// Decodes the photo file at full size with no scaling. As a background, the drawable is
	// stretched over the layout's bounds.
	private BitmapDrawable getHomeBitmap(File drawable){

		Bitmap resized = BitmapFactory.decodeFile(drawable.getAbsolutePath());
		BitmapDrawable bd = new BitmapDrawable(resized);

		return bd;
	}


	// Each theme matches both its English name and its translated name, so a value saved under
	// either language is recognized, and both spellings of magenta are accepted. Any other value
	// only clears the root background.
	private void setBackgroundTheme(String theme) {
		// The root is made transparent first; only the photo theme puts a background back on it.
		home_layout.setBackgroundColor(Color.TRANSPARENT);
		if ((theme.equals("Blue"))|| (theme.equals(getResources().getString(R.string.color1_name_blue)))) {
			colorcode = R.drawable.bluetheme_background;
			setBackground();
		}
		else if ((theme.equals("Green"))|| (theme.equals(getResources().getString(R.string.color1_name_green)))) {
			colorcode = R.drawable.greentheme_background;
			setBackground();
		}
		else if ((theme.equals("Yellow"))|| (theme.equals(getResources().getString(R.string.color1_name_yellow)))) {
			colorcode = R.drawable.yellowtheme_background;
			setBackground();
		}
		else if ((theme.equals("Red"))|| (theme.equals(getResources().getString(R.string.color1_name_red)))) {
			colorcode = R.drawable.redtheme_background;
			setBackground();
		}
		else if ((theme.equals("Pink"))|| (theme.equals(getResources().getString(R.string.color1_name_pink)))) {
			colorcode = R.drawable.pinktheme_background;
			setBackground();
		}
		else if ((theme.equals("Purple"))|| (theme.equals(getResources().getString(R.string.color1_name_purple)))) {
			colorcode = R.drawable.purpletheme_background;
			setBackground();
		}
		else if ((theme.equals("Cobalt"))|| (theme.equals(getResources().getString(R.string.color1_name_cobalt)))) {
			colorcode = R.drawable.cobalttheme_background;
			setBackground();
		}
		else if ((theme.equals("Violet"))|| (theme.equals(getResources().getString(R.string.color1_name_violet)))) {
			colorcode = R.drawable.violettheme_background;
			setBackground();
		}
		else if ((theme.equals("Megenta")) || (theme.equals("Magenta")) || (theme.equals(getResources().getString(R.string.color1_name_megenta)))) {
			colorcode = R.drawable.megentatheme_background;
			setBackground();
		}
		else if ((theme.equals("Orange"))|| (theme.equals(getResources().getString(R.string.color1_name_orange)))) {
			colorcode = R.drawable.orangetheme_background;
			setBackground();
		}
		else if ((theme.equals("Multi Color"))|| (theme.equals(getResources().getString(R.string.color1_name_multicolor)))) {
			setMultiBackground();
		}	
		else if ((theme.equals("Photo"))|| (theme.equals(getResources().getString(R.string.photo)))) {
			setImageBackground();
		}	
	}
	
	// Photo theme: the tiles get transparent bordered backgrounds (white borders on the light menu
	// theme, black otherwise) over the saved home image. Without the image file, the theme setting
	// falls back to multi color and the grid is laid out again.
	private void setImageBackground() {
		int id = R.drawable.transparent_background_blackborder;
		if(MENUTHEME == R.style.LightAppTheme)
			id = R.drawable.transparent_background_whiteborder;
		
		menu_summary.setBackgroundResource(id);
		menu_billsummary.setBackgroundResource(id);
		menu_accounts.setBackgroundResource(id);
		menu_income.setBackgroundResource(id);
		menu_expense.setBackgroundResource(id);
		menu_recurrents.setBackgroundResource(id);
		menu_bills.setBackgroundResource(id);
		menu_budget.setBackgroundResource(id);
		menu_settings.setBackgroundResource(id);
		menu_reports.setBackgroundResource(id);
		menu_calculator.setBackgroundResource(id);
		menu_help.setBackgroundResource(id);
		menu_addtransfer.setBackgroundResource(id);
		menu_addincome.setBackgroundResource(id);
		menu_addexpense.setBackgroundResource(id);
		menu_addbill.setBackgroundResource(id);
		
		String root = Utils.getExternalDir(cxt);
		// The home image is read from a fixed file name under the app's external directory.
		String path = root + "/siri/Homeimage.jpg";
		File home_image = new File(path);
		if(home_image.exists()){
			BitmapDrawable bmp = getHomeBitmap(home_image);
			home_layout.setBackgroundDrawable(bmp);
		}
		else{
			// No home image: fall back to the multi color theme
			returnSettings.setDefaultTheme(cxt,getResources().getString(R.string.color1_name_multicolor));

			// This branch changes only the saved setting and the tile sizes. The multi color tile
			// colors are applied the next time setBackgroundTheme reads that setting.
			if(getRotation(cxt) == 0)
				setPortraitMenuScreen();
	        else
	        	setLandscapeMenuScreen();
		}

	}
	
	// Multi color theme: each tile has its own fixed color, independent of colorcode.
	private void setMultiBackground() {
		menu_summary.setBackgroundResource(R.drawable.purpletheme_background);
		menu_billsummary.setBackgroundResource(R.drawable.purpletheme_background);
		menu_accounts.setBackgroundResource(R.drawable.yellowtheme_background);
		menu_income.setBackgroundResource(R.drawable.greentheme_background);
		menu_expense.setBackgroundResource(R.drawable.redtheme_background);
		menu_recurrents.setBackgroundResource(R.drawable.violettheme_background);
		menu_bills.setBackgroundResource(R.drawable.cobalttheme_background);
		menu_budget.setBackgroundResource(R.drawable.orangetheme_background);
		menu_settings.setBackgroundResource(R.drawable.orangetheme_background);
		menu_reports.setBackgroundResource(R.drawable.purpletheme_background);
		menu_calculator.setBackgroundResource(R.drawable.megentatheme_background);
		menu_help.setBackgroundResource(R.drawable.cobalttheme_background);
		menu_addtransfer.setBackgroundResource(R.drawable.purpletheme_background);
		menu_addincome.setBackgroundResource(R.drawable.greentheme_background);
		menu_addexpense.setBackgroundResource(R.drawable.redtheme_background);
		menu_addbill.setBackgroundResource(R.drawable.cobalttheme_background);
	}
		
	
	// Applies one color to all sixteen tiles; the scan tile keeps its own button background.
	private void setBackground() {
		menu_summary.setBackgroundResource(colorcode);
		menu_billsummary.setBackgroundResource(colorcode);
		menu_accounts.setBackgroundResource(colorcode);
		menu_income.setBackgroundResource(colorcode);
		menu_expense.setBackgroundResource(colorcode);
		menu_recurrents.setBackgroundResource(colorcode);
		menu_bills.setBackgroundResource(colorcode);
		menu_budget.setBackgroundResource(colorcode);
		menu_settings.setBackgroundResource(colorcode);
		menu_reports.setBackgroundResource(colorcode);
		menu_calculator.setBackgroundResource(colorcode);
		menu_help.setBackgroundResource(colorcode);
		menu_addtransfer.setBackgroundResource(colorcode);
		menu_addincome.setBackgroundResource(colorcode);
		menu_addexpense.setBackgroundResource(colorcode);
		menu_addbill.setBackgroundResource(colorcode);
	}
	 
	
	// One-shot fill of each value box and label. It runs at start when animation is on, and on
	// each resume when it is off.
	private void updateInfo() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		String smonth = "" + month;
		if (month < 10)
			smonth = "0" + month;
		int day = cal.get(Calendar.DAY_OF_MONTH);
									
		// The month bounds are given as text, and the fixed day 31 end covers the last day of any
		// month whatever its length.
		String startdate = year + "-" + smonth + "-01";
		String enddate = year + "-" + smonth + "-31";

		int upcoming_bills_count = returnSettings.getUpcomingBillsCount(cxt);
		menu_billssummary_info.setText(upcoming_bills_count+"");
		
		String todaysAccountsTotal = returnSettings.getAccountsTodayBalance(cxt, currysmbol);
		menu_accounts_info.setText(todaysAccountsTotal);
		
		String totalthismonth = returnSettings.getTotalMonthIncomeeBetweenDates(cxt, startdate, enddate);
		// The sign and currency symbol are added here; the amounts arrive from the helper as text.
		menu_income_info.setText("+ "+currysmbol+" "+ totalthismonth);
		menu_income_text.setText(localIncomes);
		totalthismonth = returnSettings.getTotalMonthExpenseBetweenDates(cxt, startdate, enddate);
		menu_expense_info.setText("- "+currysmbol+" "+ totalthismonth);
		menu_expense_text.setText(localExpenses);


		/* View Home--Summary--Info*/
		menu_summary_text.startAnimation(animation_fading);
		// The summary starts on the this-month balance, the same text the rotating thread shows at
		// its second step.
		menu_summary_text.setText(localThisMonth+" : "+returnSettings.getTotalBalanceThisMonth(cxt, currysmbol));
		
		/* View Home--BillSummary--Info*/
		menu_billssummary_info.startAnimation(animation_fading);
		menu_billsummary_text.startAnimation(animation_fading);
		menu_billsummary_text.setText(localUpcoming);
		upcoming_bills_count = returnSettings.getUpcomingBillsCount(cxt);
		menu_billssummary_info.setText(upcoming_bills_count+"");

		/* View Home--Bills--Info*/
		menu_bills_info.startAnimation(animation_fading);
		menu_bills_text.startAnimation(animation_fading);
		menu_bills_text.setText(localUnpaid);
		// The translated unpaid string is passed as the status whose bills are totalled.
		double billsunpaid = returnSettings.getThisMonthBillsTotalByStaus(cxt,getResources().getString(R.string.unpaid));
		menu_bills_info.setText(currysmbol+ " " +returnSettings.getAmountInFormat(cxt, billsunpaid+""));

		/* View Home-Budget-Info*/
		menu_budget_text.startAnimation(animation_fading);
		menu_budget_info.startAnimation(animation_fading);
		menu_budget_text.setText(localBalance);
		// The remaining budget is the budget minus expenses; the sign is written here and only the
		// magnitude is formatted. Example: a budget of 500 with expenses of 620 gives -120, shown
		// as "- " plus the symbol and the formatted 120.
		double amountdiff = (returnSettings.getThisMonthBudgetAmount(cxt) - returnSettings.getThisMonthBudgetExpenses(cxt));
		String str = "";
		if(amountdiff >= 0)
			str = "+ "+currysmbol+" "+	returnSettings.getAmountInFormat(cxt,amountdiff+"");
		else
			str = "- "+currysmbol+" "  +returnSettings.getAmountInFormat(cxt,""+(amountdiff*-1));
		menu_budget_info.setText(str);
	}
	
	// A coordinator thread starts the seven rotating threads one second apart, so the tiles change
	// at staggered times. It stops early if the screen is destroyed, and ends once all seven are
	// started.
	private void startAnimations() {
		final Runnable r = new Runnable() {
            public void run() {
				// Step i picks the thread started after each one-second sleep, in this order:
				// summary, bill summary, accounts, expenses, incomes, bills, budget.
				for (int i = 0; i < 7 && !destroyed; i++) {
					doFakeWorkShort();
					switch (i) {
					case 0:
						runSummary();
						break;
					case 1:
						runBillSummary();
						break;
					case 2:
						runAccounts();
						break;
					case 3:
						runExpenses();
						break;
					case 4:
						runIncomes();
						break;
					case 5:
						runBills();
						break;
					case 6:
						runBudget();
						break;
					default:
						break;
					}
				}
            }
        };
        new Thread(r).start();
	}
	
	// Rotates the summary label through today, this month and this year. Trace: 0 becomes 1
	// (today), 2 becomes 3 (month), 4 becomes 5 (year), 6 becomes -1 with no update, and -1 + 1 =
	// 0 starts again. The step never reaches 7, so only destroyed ends the loop, and one cycle is
	// four 7-second sleeps.
	private void runSummary(){
		final Runnable r = new Runnable() {
            public void run() {
        		int i = 0;
        		while (i < 7 && !destroyed) {
        			// Step through views 1, 3 and 5, then start over
        			if(i==0)
        				i=1;
        			else if(i==2)
        				i=3;
        			else if(i==4)
        				i=5;
        			else
        				i=-1;
        				
        			// Each step sleeps first, so the first rotated value appears seven seconds
        			// after the thread starts.
        			doFakeWork();
        			
        			// While paused, the loop still sleeps and advances, so on resume the cycle
        			// continues from wherever it has reached.
        			if (runThreads) {
        					switch (i) {
        					case 1:
        						// The view changes and the helper query both run on the UI thread
        						// through runOnUiThread; only the sleeping happens on this thread.
        						runOnUiThread(new Runnable() {
        							public void run() {
        								menu_summary_text.startAnimation(animation_fading);
        								// Today's balance is looked up for the date string the
        								// helper reports as current.
        								menu_summary_text.setText(localToday+" : "+returnSettings.getTotalBalanceByDate(cxt, returnSettings.getCurrentDate(), currysmbol));
        							}
        						});
        						break;
        					case 3:
        						runOnUiThread(new Runnable() {
        							public void run() {
        								menu_summary_text.startAnimation(animation_fading);
        								menu_summary_text.setText(localThisMonth+" : "+returnSettings.getTotalBalanceThisMonth(cxt, currysmbol));
        							}
        						});
        						break;
        					case 5:
        						runOnUiThread(new Runnable() {
        							public void run() {
        								menu_summary_text.startAnimation(animation_fading);
        								menu_summary_text.setText(localThisYear+" : "+returnSettings.getTotalBalanceThisYear(cxt, currysmbol));
        							}
        						});
        					}
        			}
        			
        			i++;
        		}
            }
        };
        new Thread(r).start();
	}
	
	// Rotates the budget tile through the remaining balance, the budget amount and the budget
	// expenses, with the same four-step cycle as runSummary.
	private void runBudget(){
		final Runnable r = new Runnable() {
            public void run() {
        		int i = 0;
        		while (i < 7 && !destroyed) {
        			// Step through views 1, 3 and 5, then start over
        			if(i==0)
        				i=1;
        			else if(i==2)
        				i=3;
        			else if(i==4)
        				i=5;
        			else
        				i=-1;
        				
        			doFakeWork();
        			
        			if (runThreads) {
        				switch (i) {
        				case 1:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_budget_text.startAnimation(animation_fading);
        							menu_budget_info.startAnimation(animation_fading);
        							menu_budget_text.setText(localBalance);
        							// Uses the same balance logic as updateInfo: a negative
        							// remainder is shown with "- " and its magnitude.
        							double amountdiff = (returnSettings.getThisMonthBudgetAmount(cxt) - returnSettings.getThisMonthBudgetExpenses(cxt));
        							String str = "";
        							if(amountdiff >= 0)
        								str = "+ "+currysmbol+" "+	returnSettings.getAmountInFormat(cxt,amountdiff+"");
        							else
        								str = "- "+currysmbol+" "  +returnSettings.getAmountInFormat(cxt,""+(amountdiff*-1));
        							menu_budget_info.setText(str);
        						}
        					});
        					break;
        				case 3:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_budget_text.startAnimation(animation_fading);
        							menu_budget_info.startAnimation(animation_fading);
        							menu_budget_text.setText(localBudget);
        							String str = "";
        							str = 	currysmbol+" "  +returnSettings.getAmountInFormat(cxt,""+returnSettings.getThisMonthBudgetAmount(cxt));
        							menu_budget_info.setText(str);
        						}
        					});
        					break;
        				case 5:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_budget_text.startAnimation(animation_fading);
        							menu_budget_info.startAnimation(animation_fading);
        							menu_budget_text.setText(localExpenses);
        							String str = "";
        							str = 	currysmbol+" "  +returnSettings.getAmountInFormat(cxt,""+returnSettings.getThisMonthBudgetExpenses(cxt));
        							menu_budget_info.setText(str);
        						}
        					});
        					break;
        				}
        			}		
        			i++;
        		}
            }
        };
        new Thread(r).start();
	}
	
	// Rotates the bill summary through the overdue, today and upcoming bill counts, with the same
	// four-step cycle.
	private void runBillSummary(){
		final Runnable r = new Runnable() {
            public void run() {
        		int i = 0;
        		while (i < 7 && !destroyed) {
        			// Step through views 1, 3 and 5, then start over
        			if(i==0)
        				i=1;
        			else if(i==2)
        				i=3;
        			else if(i==4)
        				i=5;
        			else
        				i=-1;
        				
        			doFakeWork();
        			
        			if (runThreads) {
        				switch (i) {
        				case 1:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_billssummary_info.startAnimation(animation_fading);
        							menu_billsummary_text.startAnimation(animation_fading);
        							menu_billsummary_text.setText(localOverdue);
        							menu_billssummary_info.setText(""+returnSettings.getOverdueBillsCount(cxt));
        						}
        					});
        					break;
        				case 3: 
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_billssummary_info.startAnimation(animation_fading);
        							menu_billsummary_text.startAnimation(animation_fading);
        							menu_billsummary_text.setText(localToday);
        							menu_billssummary_info.setText(""+returnSettings.getTodayBillsCount(cxt));
        						}
        					});
        					break;
        				case 5:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_billssummary_info.startAnimation(animation_fading);
        							menu_billsummary_text.startAnimation(animation_fading);
        							menu_billsummary_text.setText(localUpcoming);
        							menu_billssummary_info.setText(""+returnSettings.getUpcomingBillsCount(cxt));
        						}
        					});
        					break;
        				}
        			}
        			i++;
        		}
            }
        };
        new Thread(r).start();
	}		
		
	// Rotates the bills tile between this month's unpaid and paid totals. Trace: 0 becomes 1
	// (unpaid), 2 becomes 3 (paid), 4 becomes -1 with no update, then 0 again. The step never
	// reaches 5, so a cycle is three sleeps.
	private void runBills(){
		final Runnable r = new Runnable() {
            public void run() {
        		int i = 0;
        		while (i < 5 && !destroyed) {
        			// Step through views 1 and 3, then start over
        			if(i==0)
        				i=1;
        			else if(i==2)
        				i=3;
        			else
        				i=-1;
        				
        			doFakeWork();
        			
        			if (runThreads) {
        				switch (i) {
        				case 1:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_bills_info.startAnimation(animation_fading);
        							menu_bills_text.startAnimation(animation_fading);
        							menu_bills_text.setText(localUnpaid);
        							double billsunpaid = returnSettings.getThisMonthBillsTotalByStaus(cxt,getResources().getString(R.string.unpaid));
        							menu_bills_info.setText(currysmbol+ " " +returnSettings.getAmountInFormat(cxt, billsunpaid+""));
        						}
        					});
        					break;
        				case 3:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_bills_info.startAnimation(animation_fading);
        							menu_bills_text.startAnimation(animation_fading);
        							menu_bills_text.setText(localPaid);
        							// The paid total passes the translated paid string as its
        							// status, the counterpart of the unpaid step.
        							double billspaid = returnSettings.getThisMonthBillsTotalByStaus(cxt,getResources().getString(R.string.paid));
        							menu_bills_info.setText(currysmbol+ " " +returnSettings.getAmountInFormat(cxt, billspaid+""));
        						}
        					});
        					break;
        				}
        			}
        			i++;
        		}
            }
        };
        new Thread(r).start();
	}
	
	// Rotates the income tile through the past seven days, today and this month, with the same
	// four-step cycle as runSummary.
	private void runIncomes(){
		final Runnable r = new Runnable() {
            public void run() {
        		int i = 0;
        		while (i < 7 && !destroyed) {
        			// Step through views 1, 3 and 5, then start over
        			if(i==0)
        				i=1;
        			else if(i==2)
        				i=3;
        			else if(i==4)
        				i=5;
        			else
        				i=-1;
        				
        			doFakeWork();
        			
        			if (runThreads) {
        				switch (i) {
        				case 1:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_income_info.startAnimation(animation_fading);
        							menu_income_text.startAnimation(animation_fading);
        							menu_income_text.setText(localPast7Days);
        							menu_income_info.setText("+ "+currysmbol+" "+ returnSettings.getPast7DaysIncome(cxt));
        						}
        					});
        					break;
        				case 3:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_income_info.startAnimation(animation_fading);
        							menu_income_text.startAnimation(animation_fading);
        							menu_income_text.setText(localToday);
        							menu_income_info.setText("+ "+currysmbol+" "+ returnSettings.getTodayTotalIncome(cxt));
        						}
        					});
        					break;
        				case 5:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_income_info.startAnimation(animation_fading);
        							menu_income_text.startAnimation(animation_fading);
        							menu_income_text.setText(localThisMonth);
        							menu_income_info.setText("+ "+currysmbol+" "+ returnSettings.getThisMonthTotalIncome(cxt));
        						}
        					});
        					break;
        				}
        			}
        			i++;
        		}
            }
        };
        new Thread(r).start();
    }
	
	// Rotates the expense tile through the past seven days, today and this month, logging each
	// step.
	private void runExpenses(){
		final Runnable r = new Runnable() {
            public void run() {
            	Log.d ("Exp Test","Loading exps");
        		int i = 0;
        		while (i < 7 && !destroyed) {
					Log.d ("Exp Test","Loading exps inside");

        			// Step through views 1, 3 and 5, then start over
					if(i==0)
        				i=1;
        			else if(i==2)
        				i=3;
        			else if(i==4)
        				i=5;
        			else
        				i=-1;
        				
        			doFakeWork();
        			
        			if (runThreads) {
        				switch (i) {
        				case 1:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_expense_info.startAnimation(animation_fading);
        							menu_expense_text.startAnimation(animation_fading);
        							menu_expense_text.setText(localPast7Days);
        							menu_expense_info.setText("- "+currysmbol+" "+ returnSettings.getPast7DaysExpense(cxt));
        						}
        					});
        					break;
        				case 3:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_expense_info.startAnimation(animation_fading);
        							menu_expense_text.startAnimation(animation_fading);
        							menu_expense_text.setText(localToday);
        							menu_expense_info.setText("- "+currysmbol+" "+ returnSettings.getTodayTotalExpense(cxt));
        						}
        					});
        					break;
        				case 5:
        					// Set View
        					runOnUiThread(new Runnable() {
        						public void run() {
        							menu_expense_info.startAnimation(animation_fading);
        							menu_expense_text.startAnimation(animation_fading);
        							menu_expense_text.setText(localThisMonth);
        							menu_expense_info.setText("- "+currysmbol+" "+ returnSettings.getThisMonthTotalExpense(cxt));
        						}
        					});
        					break;
        				}
        			}
        			i++;
        		}
            }
        };
        new Thread(r).start();		
	}
	
	// Cycles the accounts tile through each account and then the total. Example with two accounts:
	// steps 0 and 1 show them, the last index sets i to -2 so the increment gives -1, which shows
	// the total, and -1 + 1 = 0 restarts. An empty list never enters the loop, so the tile keeps
	// its first text.
	private void runAccounts(){
		final Runnable r = new Runnable() {
            public void run() {
            	Log.d ("Acts Test","Loading acts");

        		// The list is read once, when the thread starts, so accounts added later appear
        		// only after a new thread is started.
        		String [] accountsArray = returnSettings.getAccountsCount(cxt);
        		int i = 0;
        		while(i<accountsArray.length && !destroyed) {
        			doFakeWork();
        			if (runThreads) {
        				// The changing index is copied into a final local because the posted
        				// runnable runs later and needs this step's value.
        				final int value = i;
        				runOnUiThread(new Runnable() {
        					public void run() {
        						menu_accounts_info.startAnimation(animation_fading);
        						menu_accounts_text.startAnimation(animation_fading);
        						// -1 marks the total step.
        						if (value == -1) {
        							String todaysAccountsTotal = returnSettings.getAccountsTodayBalance(cxt, currysmbol);
        							menu_accounts_info.setText(todaysAccountsTotal);
        							menu_accounts_text.setText(localTotal);
        						} else {
        							// Each entry needs at least one ':', so that acs[0] (shown as
        							// the label) and acs[1] (passed to the balance query) both
        							// exist.
        							String [] acs = accountsArray[value].split("[:]");
        							String amount = returnSettings.getAccountCurrentBalance(cxt, acs[0], acs[1], currysmbol);
        							
        							menu_accounts_info.setText(amount);
        							menu_accounts_text.setText(acs[0]);
        						}
        					}
        				});
        			}
        			// After the last account show the total (-1), then start over
        			if (i == accountsArray.length - 1)
        				i = -2;
        			i++;
        		}
            }
        };
        new Thread(r).start();
	}
	
	// Interval between rotated values. An interrupt is printed and the loop simply goes on.
	private void doFakeWork() {
		// Set the fake loading time
		try {
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	// One-second stagger between starting the rotating threads.
	private void doFakeWorkShort() {
		// Set the fake loading time
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		// Posting stops while the screen is not in front, but the threads keep running and
		// sleeping until destroyed.
		runThreads = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Lets each rotating loop exit at its next check.
		destroyed = true;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Each tile id opens one screen. The checks are independent ifs, and a view matches at
		// most one id.
		if (v.getId() == R.id.menu_summary) {
			Intent summary = new Intent(Menu.this, Summary.class);
			startActivity(summary);
		}
		if (v.getId() == R.id.menu_billsummary) {
			Intent billSummary= new Intent(Menu.this, BillsSummary.class);
			startActivity(billSummary);
		}
		if (v.getId() == R.id.menu_accounts) {
			Intent accounts = new Intent(Menu.this, Accounts.class);
			startActivity(accounts);
		}

		if (v.getId() == R.id.menu_recurrents) {
			Intent recurrents = new Intent(Menu.this,
					EntriesRecurrentList.class);
			startActivity(recurrents);
		}

		if (v.getId() == R.id.menu_income) {
			Intent income = new Intent(Menu.this, Income.class);
			startActivity(income);
		}
		if (v.getId() == R.id.menu_expense) {
			Intent expense = new Intent(Menu.this, Expense.class);
			startActivity(expense);
		}

		if (v.getId() == R.id.menu_budget) {
			Intent budget = new Intent(Menu.this, BudgetCatList.class);
			startActivity(budget);
		}
		
		if (v.getId() == R.id.menu_bills) {
				Intent bills = new Intent(Menu.this, Bills.class);
				startActivity(bills);
		}
					
		if (v.getId() == R.id.menu_reports) {
			Intent reports = new Intent(Menu.this, DatesStatistics.class);
			startActivity(reports);
				}
		if (v.getId() == R.id.menu_settings) {
			Intent settings = new Intent(Menu.this, SettingsActivity.class);
			startActivity(settings);
			}
		if (v.getId() == R.id.menu_calculator) {
			Intent calc = new Intent(Menu.this,Calculator.class);
			startActivity(calc);
			}
		if (v.getId() == R.id.menu_help) {
			Intent help = new Intent(Menu.this, HelpText.class);
			startActivity(help);
			}
		if (v.getId() == R.id.menu_addtransfer) {
			Intent addtransfer = new Intent(Menu.this,
					AccountsTransfer.class);
			startActivity(addtransfer);
		}

		if (v.getId() == R.id.menu_addincome) {
			Intent addIncome = new Intent(Menu.this, AddIncome.class);
			startActivity(addIncome);
		}

		if (v.getId() == R.id.menu_addexpense) {
			Intent addExpense = new Intent(Menu.this, AddExpense.class);
			startActivity(addExpense);
		}

		if (v.getId() == R.id.menu_addbill) {
			Intent addBill = new Intent(Menu.this, AddBills.class);
			startActivity(addBill);
		}

		// The scan tile, shown only in the cases set in onCreate, opens TransactionAlerts.
		if (v.getId() == R.id.menu_scan) {
			Intent scanSms = new Intent(Menu.this, TransactionAlerts.class);
			startActivity(scanSms);
		}

	}
	
	
	//For showing budgets... 
	
	private void checkBudgets(){
		// The static budgetdatecheck flag on Compare is set before any compare call the update
		// methods make.
		cmp = new Compare();
		Compare.budgetdatecheck = true;
		Calendar cal = Calendar.getInstance();
	    // Today's date fields are set here, with a 1-based month, before CheckBudget dispatches to
	    // the update methods that read them.
	    year = cal.get(Calendar.YEAR);
		month=cal.get(Calendar.MONTH)+1; 
		day = cal.get(Calendar.DAY_OF_MONTH);
		CheckBudget();
	}
	
	// Walks each budget row and dispatches by cycle to the matching update method. Columns used: 0
	// the row id, 2 the subcategory, 4 the amount, 5 the cycle, 6 fromdate and 7 todate. A row
	// with any of these null is skipped, and a cycle matching neither an English nor a translated
	// name is ignored.
	private void CheckBudget(){
		db = new DBAdapt(cxt);
		try {
			// A failure to create the database is printed, and the open below still runs.
			db.createDataBase();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		db.openDataBase();
		SQLiteDatabase dbb = db.getReadableDatabase();
		Cursor c = db.getBudgetSetList();
		// Nothing is done for an empty list.
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {		
					do {
					if(c.getString(7) != null && c.getString(5) != null && c.getString(6) != null && c.getString(2) != null && c.getString(4) != null){
						todate = c.getString(7).toString();
						fromdate = c.getString(6).toString();
						cycle = c.getString(5).toString();
						// Every row is handled with category "NILL" and type "Fixed". The history
						// is keyed on category and subcategory, the date update on the row id.
						category = "NILL";
						subcategory = c.getString(2).toString();
						budgetid = c.getString(0);
						perdayamt = "0";
						exptype	= "Fixed";
						if(c.getString(4)==null)
							amount = "0";
						else
							amount = c.getString(4).toString();
			            //Weekly
			            if(cycle.equals("Weekly") || cycle.equals(getResources().getString(R.string.weekly)))
			            	updateweeklyBudget();
			            //2Weeks
			            else if(cycle.equals("Every 2 Weeks") || cycle.equals(getResources().getString(R.string.every_2weeks)))
			            	update2weeksBudget();
			            //4Weeks
			            else if(cycle.equals("Every 4 Weeks") || cycle.equals(getResources().getString(R.string.every_4weeks)))
			            	update4weeksBudget();
			            //Monthly
		            	else if(cycle.equals("Monthly") || cycle.equals(getResources().getString(R.string.monthly)))
		            		updatemonthlyBudget();
			            //2months
			            else if(cycle.equals("Every 2 Months") || cycle.equals(getResources().getString(R.string.every_2months)))
			            	update2monthsBudget();
			            //4months
			            else if(cycle.equals("Every 4 Months") || cycle.equals(getResources().getString(R.string.every_4months)))
			            	update4monthsBudget();
			            //6months
			            else if(cycle.equals("Every 6 Months") || cycle.equals(getResources().getString(R.string.every_6months)))
			            	update6monthsBudget();
			            //Yearly
			            else if(cycle.equals("Yearly") || cycle.equals(getResources().getString(R.string.yearly)))
			            	updateYearlyBudget();
					}
					} while (c.moveToNext());
			}
		}
		if (c != null)
			c.close();
		// The readable handle and the adapter are both closed, but only when the handle is still
		// open.
		if (dbb.isOpen()) {
			dbb.close();
			db.close();
		}

	}
	
	
	// Yearly cycle: the count of 365-day steps from fromdate to today bounds the loop. Each pass
	// that compare allows archives the current window and moves to the next 365 days, so a
	// fromdate 800 days ago allows at most 2 passes. The history row's per-day amount is "0" here.
	private void updateYearlyBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		// The rounded day count is divided by 365 with integer division, so 729 days gives 1. A
		// fromdate in the future gives a negative count and no pass.
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 365;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
	            	   // The archived window is the one in force before this pass.
	            	   db.addBudgetHistory(category, subcategory, exptype, amount, "0", cycle, fromdate, todate);
		                
		                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
		                String[] dateStartArray2 = todate.split("[-]");
		                int angle3 = (Integer.parseInt(dateStartArray2[1]) - 1);
		                int angle2 = Integer.parseInt(dateStartArray2[0]);
		                int angle1 = Integer.parseInt(dateStartArray2[2]);
		                // The next window starts the day after todate and ends 365 days after it;
		                // the calendar rolls overflowing days into later months and years.
		                cal1.set(angle2, angle3, angle1+1);
		                cal2.set(angle2, angle3, angle1+365);
		                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
		                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
		                // The row is moved to the new window in the database, and the fields are
		                // updated too, so the next pass starts from it.
		                db.updateBudgetDates(budgetid, subcategory, date,date1);
		                fromdate = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
		                todate = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	    		}
	    }
	}
	
	// Month-based roll-forward: the window moves by calendar months from the day after todate.
	private void update6monthsBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		// 180-day steps bound the loop, while the window itself moves by calendar months.
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 180;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
		               
		            	String[] dateStartArray1 = fromdate.split("[-]");
		                String[] dateStartArray2 = todate.split("[-]");
		                // A stored month of "00" is written to history as "12"; only the archived
		                // copy changes.
		                if(dateStartArray1[1].equals("00"))
		                	dateStartArray1[1] = "12";
		                if(dateStartArray2[1].equals("00"))
		                	dateStartArray2[1] = "12";
		                
		                db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, dateStartArray1[0]+"-"+dateStartArray1[1]+"-"+dateStartArray1[2], dateStartArray2[0]+"-"+dateStartArray2[1]+"-"+dateStartArray2[2]);
		                
		                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
		                String[] dateStartArray3 = todate.split("[-]");
		                int c31 = Integer.parseInt(dateStartArray3[1]);
		                int c21 = Integer.parseInt(dateStartArray3[0]);
		                int c11 = Integer.parseInt(dateStartArray3[2]);
		                // Setting day + 1 lets the calendar roll past a month's end. Example: a
		                // todate on the last day of a month gives a new fromdate on the 1st of the
		                // next month, and the end (six months on, minus one day) is the last day
		                // of the sixth month.
		                cal1.set(c21, c31 - 1, c11 + 1);
		                // Next window: the day after todate to the day before the same day 6 months on.
		                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 6, cal1.get(Calendar.DAY_OF_MONTH) - 1);
		                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
		                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
		                db.updateBudgetDates(budgetid, subcategory, date, date1);
		                fromdate = date;
		                todate = date1;
	    		}
	    	}
	}
	
	// Four-month cycle: the same steps as the six-month one, with 120-day bounds and four-month
	// windows.
	private void update4monthsBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 120;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
		               
		            	String[] dateStartArray1 = fromdate.split("[-]");
		                String[] dateStartArray2 = todate.split("[-]");
		                if(dateStartArray1[1].equals("00"))
		                	dateStartArray1[1] = "12";
		                if(dateStartArray2[1].equals("00"))
		                	dateStartArray2[1] = "12";
		                
		                db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, dateStartArray1[0]+"-"+dateStartArray1[1]+"-"+dateStartArray1[2], dateStartArray2[0]+"-"+dateStartArray2[1]+"-"+dateStartArray2[2]);
		                
		                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
		                String[] dateStartArray3 = todate.split("[-]");
		                int c31 = Integer.parseInt(dateStartArray3[1]);
		                int c21 = Integer.parseInt(dateStartArray3[0]);
		                int c11 = Integer.parseInt(dateStartArray3[2]);
		                
		                cal1.set(c21, c31 - 1, c11 + 1);
		                // Next window: the day after todate to the day before the same day 4 months on.
		                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 4, cal1.get(Calendar.DAY_OF_MONTH) - 1);
		                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
		                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
		                db.updateBudgetDates(budgetid, subcategory, date, date1);
		                fromdate = date;
		                todate = date1;
	    		}
	    	}
	}
	
	// Two-month cycle: the same steps as the six-month one, with 60-day bounds and two-month
	// windows.
	private void update2monthsBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 60;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
		               
		            	String[] dateStartArray1 = fromdate.split("[-]");
		                String[] dateStartArray2 = todate.split("[-]");
		                if(dateStartArray1[1].equals("00"))
		                	dateStartArray1[1] = "12";
		                if(dateStartArray2[1].equals("00"))
		                	dateStartArray2[1] = "12";
		                
		                db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, dateStartArray1[0]+"-"+dateStartArray1[1]+"-"+dateStartArray1[2], dateStartArray2[0]+"-"+dateStartArray2[1]+"-"+dateStartArray2[2]);
		                
		                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
		                String[] dateStartArray3 = todate.split("[-]");
		                int c31 = Integer.parseInt(dateStartArray3[1]);
		                int c21 = Integer.parseInt(dateStartArray3[0]);
		                int c11 = Integer.parseInt(dateStartArray3[2]);
		                
		                cal1.set(c21, c31 - 1, c11 + 1);
		                // Next window: the day after todate to the day before the same day 2 months on.
		                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 2, cal1.get(Calendar.DAY_OF_MONTH) - 1);
		                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
		                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
		                db.updateBudgetDates(budgetid, subcategory, date, date1);
		                fromdate = date;
		                todate = date1;
	    		}
	    }
	}

	// Monthly cycle, bounded by 30-day steps. Each window runs from the day after todate to the
	// day before the same date a month later, so a window ending on a month's last day is followed
	// by the whole next month.
	private void updatemonthlyBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 30;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
		               
		            	String[] dateStartArray1 = fromdate.split("[-]");
		                String[] dateStartArray2 = todate.split("[-]");
		                if(dateStartArray1[1].equals("00"))
		                	dateStartArray1[1] = "12";
		                if(dateStartArray2[1].equals("00"))
		                	dateStartArray2[1] = "12";
		                
		                db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, dateStartArray1[0]+"-"+dateStartArray1[1]+"-"+dateStartArray1[2], dateStartArray2[0]+"-"+dateStartArray2[1]+"-"+dateStartArray2[2]);
		                
		                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
		                String[] dateStartArray3 = todate.split("[-]");
		                int c31 = Integer.parseInt(dateStartArray3[1]);
		                int c21 = Integer.parseInt(dateStartArray3[0]);
		                int c11 = Integer.parseInt(dateStartArray3[2]);
		                
		                // Example: a todate on day 14 gives a fromdate on day 15 and an end on day
		                // 14 of the next month.
		                cal1.set(c21, c31 - 1, c11 + 1);
		                // Next window: the day after todate to the day before the same day 1 month on.
		                cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1, cal1.get(Calendar.DAY_OF_MONTH) - 1);
		                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
		                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
		                db.updateBudgetDates(budgetid, subcategory, date, date1);
		                fromdate = date;
		                todate = date1;
	    		}
	    }
	}
	
	
	// Four-week cycle: 28-day steps bound the loop, and each new window runs from the day after
	// todate to 28 days after it, exactly 28 days long.
	private void update4weeksBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 28;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
	                //not updated yet
	            	db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, fromdate, todate);
	                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
	                String[] dateStartArray2 = todate.split("[-]");
	                int angle3 = (Integer.parseInt(dateStartArray2[1]) - 1);
	                int angle2 = Integer.parseInt(dateStartArray2[0]);
	                int angle1 = Integer.parseInt(dateStartArray2[2]);
	                cal1.set(angle2, angle3, angle1+1);
	                cal2.set(angle2, angle3, angle1+28);
	                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
	                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	                db.updateBudgetDates(budgetid, subcategory, date,date1);
	                fromdate = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
	                todate = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	    		}
	    }
	}
	
	// Two-week cycle: 14-day steps bound the loop, and each new window runs from the day after
	// todate to 14 days after it.
	private void update2weeksBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String[] dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 14;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
	                //not updated yet
	            	db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, fromdate, todate);
	                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
	                String[] dateStartArray2 = todate.split("[-]");
	                int angle3 = (Integer.parseInt(dateStartArray2[1]) - 1);
	                int angle2 = Integer.parseInt(dateStartArray2[0]);
	                int angle1 = Integer.parseInt(dateStartArray2[2]);
	                cal1.set(angle2, angle3, angle1+1);
	                cal2.set(angle2, angle3, angle1+14);
	                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
	                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	                db.updateBudgetDates(budgetid, subcategory, date,date1);
	                fromdate = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
	                todate = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	    		}
	    }
	}
	
	// Weekly cycle: a fromdate 20 days ago gives 20 / 7 = 2, so at most two windows are rolled. A
	// todate on day 30 of a 30-day month gives a window from day 1 to day 7 of the next month.
	private void updateweeklyBudget(){
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String today = "" + year;
		String cmonth = checkNumber(month);
		String cday = checkNumber(day);
		String  []dateStartArray = fromdate.split("[-]");
		// Getting the difference between two dates
		cal1.set(Integer.parseInt(dateStartArray[0]), Integer.parseInt(dateStartArray[1]) - 1, Integer.parseInt(dateStartArray[2]));
		cal2.set(year, month - 1, day);
		int diff1 = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24 * 60 * 60 * 1000.0)) / 7;
		String date, date1;
		
	    for (int i5 = 0; i5 < diff1; i5++) {
	            date1 = today + "-" + cmonth + "-" + cday;
	            if (cmp.compare(date1, todate) == -1) {
	                //not updated yet
	            	db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, fromdate, todate);
	                // For updating from date and todate and for dynamic updation for multiple updation of expenses.....
	                String[] dateStartArray2 = todate.split("[-]");
	                int angle3 = (Integer.parseInt(dateStartArray2[1]) - 1);
	                int angle2 = Integer.parseInt(dateStartArray2[0]);
	                int angle1 = Integer.parseInt(dateStartArray2[2]);
	                cal1.set(angle2, angle3, angle1+1);
	                cal2.set(angle2, angle3, angle1+7);
	                date = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
	                date1 = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	                db.updateBudgetDates(budgetid, subcategory, date,date1);
	                fromdate = cal1.get(Calendar.YEAR) + "-" + checkNumber(cal1.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
	                todate = cal2.get(Calendar.YEAR) + "-" + checkNumber(cal2.get(Calendar.MONTH) + 1) + "-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
	    		}
	    }
	}

	
	// Zero-pads a month or day to two digits to match the stored yyyy-MM-dd form: 7 becomes "07"
	// and 12 stays "12".
	public String checkNumber(int num){
		if(num<10)
			return "0"+num;
		else
			return ""+num;
	}
	
	// Each return to the home screen hides the swipe hint if its setting is off, resets the static
	// flags, and recomputes the tile grid for the current window size. It then either lets the
	// rotating threads post again or refreshes the figures once, so changes made in other screens
	// show up.
	@Override
	protected void onResume() {
		if(!returnSettings.getShowSwipeImage(cxt)){
			menu_swipeimage.setVisibility(ImageView.GONE);

		}
		// Static flags read by the add and update screens are set back to these values each time
		// the home screen resumes.
		AddExpense.addExpenseFromEntries = true;
		AddIncome.addIncomeFromEntries = true;
		AddExpense.addexpensefrombill = false;
		UpdateExpense.updateexpensefrombill = false;
		
		if(getRotation(cxt) == 0)
			setPortraitMenuScreen();
        else
        	setLandscapeMenuScreen();
		
		// With animation on, the threads were already started in onCreate, so resuming only lets
		// them post again.
		if(returnSettings.getHomeAnimation(cxt))
			runThreads = true; 
		else
			updateInfo();
		
		super.onResume();
	}
	
	
	// Fling handler. A swipe that drifts more than 250 pixels vertically is ignored; one that
	// moves more than 60 pixels right to left faster than 100 pixels per second opens Search.
	// Example: from x 500 to x 400 with 30 pixels of vertical drift at 1500 pixels per second
	// opens Search. Exceptions, such as a missing first event, are swallowed, and false is
	// returned in each case so the touch is not consumed.
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Intent search = new Intent(Menu.this, Search.class);
					startActivity(search);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe: no action
				}
			} catch (Exception e) {
				// nothing
			}
			return false;
		}

   }

	// Returns the usable window size in pixels. From API 30 it takes the window bounds minus the
	// system bar insets, which are counted even when the bars are hidden. Example: 1080 by 2400
	// bounds with an 80 top and a 48 bottom inset give 1080 by 2272. Older systems use the default
	// display metrics.
	protected Point  calculateScreenHeightWidth(){
		// Get the View's size
		int screenWidth;
		int screenHeight;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Get the WindowMetrics
			WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();

			// Get insets for system bars (status bar, navigation bar, etc.), ignoring their visibility
			android.graphics.Insets systemBars = windowMetrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

			// Get the window bounds
			Rect bounds = windowMetrics.getBounds();

			// Calculate usable screen dimensions by subtracting system bar insets
			screenWidth = bounds.width() - systemBars.left - systemBars.right;
			screenHeight = bounds.height() - systemBars.top - systemBars.bottom;

			// Log the dimensions
			Log.d("DisplaySize", "Usable Width: " + screenWidth + ", Usable Height: " + screenHeight);
		} else {
			// Fallback for older versions (API < 30)
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;

			// Optionally, handle display cutouts for older versions such as,  Android 9 (API 28)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// The listener runs later, when insets are applied, so it can only log; the point
				// returned below is the plain display metrics size.
				final int width = screenWidth;
				final int height = screenHeight;
				View decorView = getWindow().getDecorView();
				decorView.setOnApplyWindowInsetsListener((view, insets) -> {
					DisplayCutout cutout = insets.getDisplayCutout();
					if (cutout != null) {
						int leftInset = cutout.getSafeInsetLeft();
						int topInset = cutout.getSafeInsetTop();
						int rightInset = cutout.getSafeInsetRight();
						int bottomInset = cutout.getSafeInsetBottom();

						// Log the size reduced by the cutouts; the returned size is not changed
						Log.d("DisplaySize", "Adjusted Width: " + (width - leftInset - rightInset) + ", Adjusted Height: " + (height - topInset - bottomInset));
					} else {
						// If no cutout, log the regular values
						Log.d("DisplaySize", "Usable Width: " + width + ", Usable Height: " + height);
					}
					return insets;
				});
			} else {
				// For versions below Android 9 (API 28), just log the screen size without any cutout adjustment
				Log.d("DisplaySize", "Usable Width: " + screenWidth + ", Usable Height: " + screenHeight);
			}
		}
		return new Point(screenWidth,screenHeight);
	}

}

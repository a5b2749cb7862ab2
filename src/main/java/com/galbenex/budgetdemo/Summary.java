/*
 * Fills the summary screen with the income, expense and balance of today, the past 7 days, this
 * month and this year. Every figure comes from ReturnSettings as an already formatted string. The
 * 7-day balance is the exception: getBalance works it out by parsing the shown income and expense.
 * showTotals writes each row and colours the balance by its sign. Ads and window insets are
 * handled as on the other statistic screens.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Random;

/**
 * Income, expense and balance of today, the past 7 days, this month and this year.
 */
public class Summary extends AppCompatActivity {

	Context cxt;
	ReturnSettings rs;
	String currysmbol;

	/**
	 * rs is created in the constructor, so it exists before onCreate uses it.
	 */
	public Summary(){
		rs = new ReturnSettings();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		super.onCreate(savedInstanceState);
		try {EdgeToEdge.enable(this);} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.summary);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		cxt = this;
		currysmbol = new CurrencyReturn().returnCurrency(cxt);

		// The year is the text before the first "-", so the year range below runs from January 1
		// to December 31 of the current year.
		String today = rs.getCurrentDate();
		String year = today.split("[-]")[0];

		// The balance strings from ReturnSettings already carry their sign and currency;
		// showTotals only chooses their colour.
		showTotals(R.id.todaysummary_incomeamount, R.id.todaysummary_expenseamount, R.id.todaysummary_balanceamount,
				rs.getTodayTotalIncome(cxt), rs.getTodayTotalExpense(cxt), rs.getTotalBalanceByDate(cxt, today, currysmbol));
		String weekIncome = rs.getPast7DaysIncome(cxt);
		String weekExpense = rs.getPast7DaysExpense(cxt);
		showTotals(R.id.weeksummary_incomeamount, R.id.weeksummary_expenseamount, R.id.weeksummary_balanceamount,
				weekIncome, weekExpense, getBalance(weekIncome, weekExpense));
		showTotals(R.id.monthsummary_incomeamount, R.id.monthsummary_expenseamount, R.id.monthsummary_balanceamount,
				rs.getThisMonthTotalIncome(cxt), rs.getThisMonthTotalExpense(cxt), rs.getTotalBalanceThisMonth(cxt, currysmbol));
		showTotals(R.id.yearsummary_incomeamount, R.id.yearsummary_expenseamount, R.id.yearsummary_balanceamount,
				rs.getTotalMonthIncomeeBetweenDates(cxt, year + "-01-01", year + "-12-31"),
				rs.getTotalMonthExpenseBetweenDates(cxt, year + "-01-01", year + "-12-31"), rs.getTotalBalanceThisYear(cxt, currysmbol));

		//show banner and text ads
		if (!rs.fullversionCheck(cxt) && rs.isInternetAvailable(cxt)) {
			String ads_type = rs.getAdsTypeSelected(cxt);

			if(ads_type.equals("bannerads")){
				createBannerAd();
			}
			else if(ads_type.equals("videoads")){
				int leftdays = rs.getFreeVersionDaysLeft(cxt);
				if(leftdays<0){
					Intent i;
					// nextInt(100) returns 0 to 99, so 19 of the 100 values (81 to 99) open
					// PersonalAds.
					int percentage = new Random().nextInt(100);
					if(percentage>80){
						i = new Intent(cxt,PersonalAds.class);
					}else {
						i = new Intent(cxt, VideoAds.class);
					}
					startActivity(i);
				}
			}
		}

		applyDisplayCutouts();
	}

	private void createBannerAd(){
		AdView adView_footerbanner = findViewById(R.id.adView_summary);
		adView_footerbanner.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView_footerbanner.loadAd(adRequest);
	}

	private void applyDisplayCutouts() {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.summary_mainlayout), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}

	/**
	 * Income and expense always get a "+ " or "- " prefix. The balance is shown as it was given
	 * and gets the expense colour only when it starts with "-", which is why getBalance writes "-
	 * " first.
	 */
	private void showTotals(int incomeId, int expenseId, int balanceId, String income, String expense, String balance) {
		((TextView) findViewById(incomeId)).setText("+ " + currysmbol + " " + income);
		((TextView) findViewById(expenseId)).setText("- " + currysmbol + " " + expense);
		TextView balanceView = (TextView) findViewById(balanceId);
		balanceView.setText(balance);
		balanceView.setTextColor(Color.parseColor(balance.startsWith("-") ? "#EB5252" : "#2BB22B"));
	}

	// ReturnSettings has no balance for the past 7 days, so it is the shown income less the shown
	// expense; both were formatted by getAmountInFormat with the default number format.
	private String getBalance(String income, String expense) {
		// The default-locale NumberFormat reads back the grouping and decimal marks of the shown
		// amounts; for example, "1,200.00" less "1,450.50" gives -250.5.
		NumberFormat amountForm = NumberFormat.getNumberInstance();
		double balance = 0;
		// If either amount cannot be parsed, the exception is logged and the balance stays 0,
		// which shows as "+ ".
		try {
			balance = amountForm.parse(income).doubleValue() - amountForm.parse(expense).doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (balance >= 0) {
			// ""+balance produces Double.toString text, such as "250.5", and getAmountInFormat
			// formats it.
			return "+ " + currysmbol + " " + rs.getAmountInFormat(cxt, "" + balance);
		}
		// A negative balance is made positive and gets the "- " prefix; -250.5 becomes "- "
		// followed by the formatted 250.5.
		return "- " + currysmbol + " " + rs.getAmountInFormat(cxt, "" + (balance * -1));
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}

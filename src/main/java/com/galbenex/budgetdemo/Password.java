/*
 * Shows a lock screen that asks for a numeric password before opening the main menu. onCreate
 * applies the saved language, sets up a full-screen edge-to-edge window, reads the stored password
 * and theme through ReturnSettings, sizes the keypad, and then attaches the Demo adapter that
 * builds the keypad buttons. Each button click clears, appends a digit, or compares the typed text
 * with the stored password and starts Menu on a match. A background thread refreshes the clock
 * every second until onDestroy interrupts it.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class Password extends AppCompatActivity {
	Context cxt;
	/**
	 * Keypad labels in grid order. The adapter's click switch treats position 9 as clear and
	 * position 11 as submit, and appends the label for every other position.
	 */
	String[] btns = {"1","2","3","4","5","6","7","8","9","C","0","OK"};
	TextView login_appname;
	GridView psswdButtons;
	EditText psswdInput;
	/**
	 * Set by setButtonHeight and read by the adapter when it creates a new button, so they must be
	 * computed before the adapter is attached.
	 */
	int btnwidth,btnheight;
	float fontsize;
	View login_appicon;
	/**
	 * Stored password, read once in onCreate and compared as an exact string with the typed input.
	 */
	String savedData;
	RelativeLayout password_mainlayout;
	Thread clockTimer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		cxt = this;
		String language = Locale.getDefault().getLanguage();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);

		// Falls back to the device language when no language has been saved.
		String currentLanguage = prefs.getString("DefaultLanguage", language);
		Locale locale = new Locale(currentLanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		// The locale is applied before super.onCreate and setContentView so that inflated layouts
		// and strings resolve in the chosen language.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If enabling edge-to-edge fails, the error is ignored and the window keeps its default
		// layout.
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {

		}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) getWindow().setNavigationBarContrastEnforced (false);
		if(Build.VERSION.SDK_INT >=28){
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		setContentView(R.layout.password);
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.sameposition_animation);
		login_appname = (TextView)findViewById(R.id.login_appname);
		psswdButtons = (GridView)findViewById(R.id.psswdButtons);
		psswdInput = (EditText)findViewById(R.id.psswdInput);
		login_appicon = (View)findViewById(R.id.login_appicon);
		password_mainlayout = (RelativeLayout)findViewById(R.id.password_mainlayout);
		ReturnSettings returnsettings = new ReturnSettings();

		savedData = returnsettings.getPasswordFromPrefab(cxt);
		setTimeandDate();
		// Must run before setAdapter, because new keypad buttons take their height and text size
		// from the fields this sets.
		setButtonHeight();
		setBackgroundTheme(returnsettings.getTheme(cxt));
		psswdButtons.setAdapter(new Demo(this));

		applyDisplayCutouts();
	}

	private void applyDisplayCutouts() {
		View rootView = findViewById(R.id.password_mainlayout);
		// Edge-to-edge draws under the system bars and the cutout, so the root is padded by their
		// insets. The insets are returned unconsumed so that child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

			return windowInsets;
		});
	}

	private void setBackgroundTheme(String theme) {

		// Each theme matches either its English name or its localized label, so a value saved
		// under either language works. "Megenta" and "Magenta" both match. An unmatched value
		// leaves the layout's background unchanged.
		if (theme.equals("Blue") || theme.equals(getResources().getString(R.string.color1_name_blue))) {
			password_mainlayout.setBackgroundResource(R.drawable.bluetheme_background);
		} else if (theme.equals("Green") || theme.equals(getResources().getString(R.string.color1_name_green))) {
			password_mainlayout.setBackgroundResource(R.drawable.greentheme_background);
		} else if (theme.equals("Yellow") || theme.equals(getResources().getString(R.string.color1_name_yellow))) {
			password_mainlayout.setBackgroundResource(R.drawable.yellowtheme_background);
		} else if (theme.equals("Red") || theme.equals(getResources().getString(R.string.color1_name_red))) {
			password_mainlayout.setBackgroundResource(R.drawable.redtheme_background);
		} else if (theme.equals("Pink") || theme.equals(getResources().getString(R.string.color1_name_pink))) {
			password_mainlayout.setBackgroundResource(R.drawable.pinktheme_background);
		} else if (theme.equals("Purple") || theme.equals(getResources().getString(R.string.color1_name_purple))) {
			password_mainlayout.setBackgroundResource(R.drawable.purpletheme_background);
		} else if (theme.equals("Cobalt") || theme.equals(getResources().getString(R.string.color1_name_cobalt))) {
			password_mainlayout.setBackgroundResource(R.drawable.cobalttheme_background);
		} else if (theme.equals("Violet") || theme.equals(getResources().getString(R.string.color1_name_violet))) {
			password_mainlayout.setBackgroundResource(R.drawable.violettheme_background);
		} else if (theme.equals("Megenta") || theme.equals("Magenta") || theme.equals(getResources().getString(R.string.color1_name_megenta))) {
			password_mainlayout.setBackgroundResource(R.drawable.megentatheme_background);
		} else if (theme.equals("Orange") || theme.equals(getResources().getString(R.string.color1_name_orange))) {
			password_mainlayout.setBackgroundResource(R.drawable.orangetheme_background);
		} else if (theme.equals("Multi Color") || theme.equals(getResources().getString(R.string.color1_name_multicolor))) {
			password_mainlayout.setBackgroundColor(Color.parseColor("#4b0274"));
		} else if (theme.equals("Photo")|| theme.equals(getResources().getString(R.string.photo))) {
			setBackgroundImage();
		}
	}

	private void setBackgroundImage() {
		// For the Photo theme, the image is read from a fixed path under the app's external
		// directory. When the file is absent, the layout keeps its default background.
		String path = Utils.getExternalDir(cxt)+"/siri/Homeimage.jpg";
		File file = new File(path);
		if (file.exists()) password_mainlayout.setBackgroundDrawable(getHomeBitmap(file));
	}

	private BitmapDrawable getHomeBitmap(File file) {

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	private void setTimeandDate(){

		TextView displaytime = (TextView)findViewById(R.id.login_time);
		TextView displaydayanddate = (TextView)findViewById(R.id.login_dayanddate);
		Time currentTime = new Time();
		System.out.println("time: "+ currentTime.hour +':'+ 	currentTime.minute);
		// Ticks once per second. The loop stops when onDestroy interrupts the thread, either
		// through the isInterrupted check or through the InterruptedException thrown from sleep.
		clockTimer = new Thread() {

			public void run() {
				try {
					while (!isInterrupted()) {
						Thread.sleep(1000);
						// Views can only be touched on the main thread, so each tick posts its
						// update there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								currentTime.setToNow();
								String timeToDisplay;

								// blink the separator every other second
								if (currentTime.second%2 ==0){
									// The colon shows on even seconds and a space on odd ones. For
									// example, 9:05:14 shows "9:05" and 9:05:15 shows "9 05".
									// Hours are not zero-padded.
									timeToDisplay = currentTime.hour +":"+ checkNumber(currentTime.minute);
								}
								else{
									timeToDisplay = currentTime.hour +" "+ checkNumber(currentTime.minute);
								}
								displaytime.setText(timeToDisplay);
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};

		clockTimer.start();
		// The day and date are set once here and are not refreshed by the clock thread.
		java.util.Calendar c = java.util.Calendar.getInstance();
		int day = c.get(java.util.Calendar.DAY_OF_WEEK);
		String pattern = null;

		pattern = getWeekDay(day);
		ReturnSettings returnsettings = new ReturnSettings();
		String datePattern = returnsettings.getDateInFormat(cxt, returnsettings.getCurrentDate());

		displaydayanddate.setText(pattern+", "+datePattern);

		// A single font from the app assets is shared by the time, the date and the app name.
		Typeface face=Typeface.createFromAsset(cxt.getAssets(), "Roboto-Light.ttf");
		displaytime.setTypeface(face);
		displaydayanddate.setTypeface(face);
		login_appname.setTypeface(face);

		displaytime.setVisibility(View.VISIBLE);
		displaydayanddate.setVisibility(View.VISIBLE);
	}

	/**
	 * Pads single-digit values to two characters, so 5 becomes "05" and 42 stays "42".
	 */
	public String checkNumber(int value){
		if(value < 10){
			return "0"+ value;
		}else{
			return value+"";
		}
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array needs seven entries
	 * starting with Sunday.
	 */
	private String getWeekDay(int day) {
		return this.getResources().getStringArray(R.array.weekdays_array)[day-1];
	}

	/**
	 * Returns 0 for rotations 0 and 2 (upright and upside down) and 1 for rotations 1 and 3
	 * (sideways).
	 */
	public int getRotation (Context context){
		final int rotation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation();
		if (rotation != 0 && rotation != 2) {
			return 1;
		}
		return 0;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);


		// Runs when the activity handles the change itself instead of being recreated. Button size
		// and margins are recomputed for the new screen shape, and other orientation values are
		// ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setButtonHeight();
			psswdButtons.invalidate();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setButtonHeight();
			psswdButtons.invalidate();
		}

	}
	/**
	 * Worked example for a 1080x2340 portrait screen: smallest is 1080, so fontsize is 22 and
	 * buttons are 1080/7 = 154 px. The app name gets a top padding of 351 and side padding of 108.
	 * The same screen in landscape gives buttons of 1080/9 = 120 px.
	 */
	private void setButtonHeight() {

		int width,height;
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		/* set the password input text field font size as per the screen */
		int smallest = Math.min(width, height);
		if(smallest <500){
			fontsize = 18;
		}else{
			fontsize = 22;
		}
		psswdInput.setTextSize(fontsize);

		if(getRotation(cxt)==0){
		btnheight= btnwidth = smallest/7;
		}else{
			btnheight= btnwidth = smallest/9;
		}
		int topMargin = (int) (height*0.15);
		int sideMargin = (int) (width*0.1);
		login_appname.setPadding(sideMargin, topMargin, sideMargin, 0);
	}

	@Override
	protected void onPause() {
		// Sets the exit animation for this screen.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the clock thread so that it no longer posts updates after the activity is gone.
		if (clockTimer != null) clockTimer.interrupt();
		super.onDestroy();
	}

	private void startIntent(){
		// Password is not finished here, so it remains below Menu in the back stack.
		Intent intent = new Intent(Password.this, Menu.class);
		startActivity(intent);
	}

	/**
	 * Builds one Button per entry in btns and wires its click handling to the outer activity's
	 * input field and stored password.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;
		private View.OnClickListener mOnButtonClick;

		public Demo(Context context) {
			mContext = context;
		}
		public void setOnButtonClickListener(View.OnClickListener onClickListener){
			mOnButtonClick = onClickListener;
		}
		@Override
		public int getCount() {
			return btns.length;
		}
		@Override
		public Object getItem(int position) {
			return 0;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Button btn;
			// Size and text size are applied only when a button is created. Recycled buttons keep
			// the values they were created with.
			if (convertView == null) {
				btn = new Button(mContext);
				/* set the font size for the numbers*/
				btn.setTextSize(fontsize);
				btn.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnheight));
			} else {
				btn = (Button) convertView;
			}
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.login_keypad);
			// The listener is reattached on every bind, because a recycled button may now sit at a
			// different position.
			btn
			.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch(position){
					case 9:
						psswdInput.setText("");
						break;

					case 11:
						String enteredPasswd = psswdInput.getText().toString();
						// On a match the menu opens. On a mismatch the device vibrates for 500 ms,
						// a message is shown, and the input is cleared for a new attempt.
						if(enteredPasswd.equals(savedData)){
							startIntent();
						}
						else{
							Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							v1.vibrate(500);
							Toast.makeText(getBaseContext(), getResources().getString(R.string.incorrect_passwd), Toast.LENGTH_SHORT).show();
							psswdInput.setText("");
						}
						break;
					default:
						// Covers the digit positions, including position 10 ("0").
						psswdInput.append(btns[position]);
					}

				}
			});
			btn.setText(btns[position]);
			return btn;

		}

	}

	@Override
	public void onBackPressed()
	{

	}
}

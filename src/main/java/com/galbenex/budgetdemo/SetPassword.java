/*
 * Sets a new keypad password in two passes: the first OK stores the entry in temppsswd, and the
 * second OK must match it before ReturnSettings.setPassword saves it and the screen closes. A
 * GridView filled by the Demo adapter shows the twelve btns labels; digit keys append to
 * psswdInput, and the keys at positions 9 and 11 clear and confirm. setButtonHeight sets the sizes
 * that getView reads, so it runs before the adapter is attached and again on configuration
 * changes. The background comes from the stored theme name: a drawable, a fixed colour, or a photo
 * loaded from a file.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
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
import android.view.Display;
import android.view.Surface;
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
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;

public class SetPassword extends AppCompatActivity {

	/**
	 * Title text; setButtonHeight pads it relative to the screen size.
	 */
	TextView login_appname;
	RelativeLayout password_mainlayout;
	Context cxt;
	/**
	 * True until the first non-empty entry is confirmed; it is never set back to true, so after
	 * that every OK is a match attempt.
	 */
	boolean first;
	/**
	 * First entry, kept so the second entry can be compared against it.
	 */
	String temppsswd;
	GridView psswdButtons;
	EditText psswdInput;
	/**
	 * Set by setButtonHeight: btnheight is min(width, height) / 7 at rotation 0, or / 9 otherwise;
	 * getView uses it for new buttons.
	 */
	int btnwidth, btnheight;
	float fontsize;
	/**
	 * getView's click handler uses positions 9 ("C") and 11 ("OK") directly, so reordering this
	 * array changes which keys clear and confirm.
	 */
	String  btns[]={"1","2","3","4","5","6","7","8","9","C","0","OK"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setTheme(Menu.THEME);
		getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
		// Full-screen flag is set on the window before super.onCreate.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		try {
			EdgeToEdge.enable(this);
		} catch (Exception e) {}
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) getWindow().setNavigationBarContrastEnforced(false);
		if (Build.VERSION.SDK_INT >= 28) getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		// Slides the screen in from the bottom; onPause plays the matching slide-out.
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.sameposition_animation);
		
		cxt = this;
		login_appname = (TextView) findViewById(R.id.login_appname);
		Typeface type = Typeface.createFromAsset(cxt.getAssets(),"Roboto-Light.ttf");
		login_appname.setTypeface(type);
		password_mainlayout = (RelativeLayout) findViewById(R.id.password_mainlayout);
		psswdButtons = (GridView) findViewById(R.id.psswdButtons);
		psswdInput = (EditText) findViewById(R.id.psswdInput);
		first= true;
		// Set button height
		setButtonHeight();
		// Set Background color
		final ReturnSettings returnSettings = new ReturnSettings();
		setBackgroundTheme(returnSettings.getTheme(cxt));
		// setButtonHeight has already run, so btnheight and fontsize are set before the grid asks
		// for its first views.
		psswdButtons.setAdapter(new Demo(this));

		applyDisplayCutouts();

	}

	private void applyDisplayCutouts() {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.password_mainlayout), (v, windowInsets) -> {
		 androidx.core.graphics.Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
		 v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		 return windowInsets;
		});
	}

	/**
	 * Sets password keypad background theme
	 * @param theme
	 */
	private void setBackgroundTheme(String theme)
	{
		// Each theme matches its English name or its localized string, and both "Megenta" and
		// "Magenta" are accepted; a name that matches none leaves the background from the layout.
		if(theme.equals("Blue") || theme.equals(""+getResources().getString(R.string.color1_name_blue)))
			password_mainlayout.setBackgroundResource(R.drawable.bluetheme_background);
		else if(theme.equals("Green") || theme.equals(""+getResources().getString(R.string.color1_name_green)))
			password_mainlayout.setBackgroundResource(R.drawable.greentheme_background);
		else if(theme.equals("Yellow") || theme.equals(""+getResources().getString(R.string.color1_name_yellow)))
			password_mainlayout.setBackgroundResource(R.drawable.yellowtheme_background);
		else if(theme.equals("Red") || theme.equals(""+getResources().getString(R.string.color1_name_red)))
			password_mainlayout.setBackgroundResource(R.drawable.redtheme_background);
		else if(theme.equals("Pink") || theme.equals(""+getResources().getString(R.string.color1_name_pink)))
			password_mainlayout.setBackgroundResource(R.drawable.pinktheme_background);
		else if(theme.equals("Purple") || theme.equals(""+getResources().getString(R.string.color1_name_purple)))
			password_mainlayout.setBackgroundResource(R.drawable.purpletheme_background);
		else if(theme.equals("Cobalt") || theme.equals(""+getResources().getString(R.string.color1_name_cobalt)))
			password_mainlayout.setBackgroundResource(R.drawable.cobalttheme_background);
		else if(theme.equals("Violet") || theme.equals(""+getResources().getString(R.string.color1_name_violet)))
			password_mainlayout.setBackgroundResource(R.drawable.violettheme_background);
		else if(theme.equals("Megenta") || theme.equals("Magenta") || theme.equals(""+getResources().getString(R.string.color1_name_megenta)))
			password_mainlayout.setBackgroundResource(R.drawable.megentatheme_background);
		else if(theme.equals("Orange") || theme.equals(""+getResources().getString(R.string.color1_name_orange)))
			password_mainlayout.setBackgroundResource(R.drawable.orangetheme_background);
		else if(theme.equals("Multi Color") || theme.equals( ""+getResources().getString(R.string.color1_name_multicolor)))
			password_mainlayout.setBackgroundColor(Color.parseColor("#4b0274"));
		else if(theme.equals("Photo") || theme.equals( ""+getResources().getString(R.string.photo)))
			setBackgroundImage();
	}

	/**
	 * Check homeimage file exsist or not, if file exsists then set that bitmap image as backgroung
	 */
	private void setBackgroundImage()
	{
		// Looks for Homeimage.jpg in a "siri" folder under Utils.getExternalDir; if the file does
		// not exist, the background stays unchanged.
		String path = Utils.getExternalDir(cxt) +"/siri" + "/Homeimage.jpg";
		File backupdown = new File(path);
		
		if (backupdown.exists()) 
		{
			password_mainlayout.setBackgroundDrawable(getHomeBitmap(backupdown));
		}
	}
	
	private BitmapDrawable getHomeBitmap(File backupdown)
	{
		// The file is decoded at full resolution, with no sampling options.
		Bitmap bitmapImage = BitmapFactory.decodeFile(backupdown.getAbsolutePath());
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapImage);
		return bitmapDrawable;
	}
	
	// Keypad adapter for the password grid
	public class Demo extends BaseAdapter {
		private Context mContext;
		private View.OnClickListener mOnButtonClick;

		public Demo(Context c) {
			mContext = c;
		}
		
		public void setOnButtonClickListener(View.OnClickListener l) {
			mOnButtonClick = l;
		}

		/**
		 * One grid cell per btns entry, twelve in all.
		 */
		public int getCount() {
			return btns.length;
		}

		/**
		 * Every position gives item 0 and id 0; each button's label is read from btns in getView.
		 */
		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			Button btn;
			
			// Text size and height are set only when a button is first created; a recycled button
			// keeps the values it was created with.
			if (convertView == null) {
				btn = new Button(mContext);
				btn.setTextSize(fontsize);
 				btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,btnheight));
			} else {
				btn = (Button) convertView;
			}

			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.login_keypad);
			// A new listener is attached on every call, so a recycled button acts on its current
			// position and not on the one it was first made for.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					switch(position)
					{
					case  9: psswdInput.setText("");break;
					// First pass: an empty entry only shows a toast; otherwise the entry is saved,
					// the field is cleared and the hint asks for it again.
					case 11: if(first)
								{
									// Checking Null or Empty strings
									if(psswdInput.getText().toString().equals(""))
									{
										Toast.makeText(getBaseContext(), getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
									}else
									{
										// Enter the new password
										Toast.makeText(getBaseContext(), getResources().getString(R.string.reenterpasswd), Toast.LENGTH_SHORT).show();
										temppsswd = psswdInput.getText().toString();
										psswdInput.setText("");
										first = false;
										psswdInput.setHint(""+getResources().getString(R.string.reenterpasswd));
									}
								}else 
								{
									// A mismatch vibrates for 500 ms and clears only the field;
									// temppsswd stays, so the user retries the second entry
									// against the same first entry.
									if(psswdInput.getText().toString().equals(temppsswd))
									{
										ReturnSettings returnSettings = new ReturnSettings();
										returnSettings.setPassword(cxt, psswdInput.getText().toString());
										Toast.makeText(getBaseContext(), ""+getResources().getString(R.string.enabled), Toast.LENGTH_SHORT).show();
										SetPassword.this.finish();
									}else
									{
										Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
										vb.vibrate(500);
										Toast.makeText(getBaseContext(), ""+getResources().getString(R.string.password_notmatch), Toast.LENGTH_SHORT).show();
										psswdInput.setText("");
									}
								}break;
					// Any other key appends its label; for example, position 4 appends "5" and
					// position 10 appends "0".
					default : 	psswdInput.append(btns [position]);
								break;
					}
				}
			});
			btn.setText(btns[position]);
			return btn;
		}
	}
	
	/**
	 * Maps 0° and 180° to 0 and 90°, 270° or any other value to 1; setButtonHeight divides by 7
	 * for 0 and by 9 for 1.
	 */
	public int getRotation(Context context){
		final int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		switch(rotation)
		{
			case Surface.ROTATION_0 : return 0;
			case Surface.ROTATION_90 : return 1;
			case Surface.ROTATION_180 : return 0;
			case Surface.ROTATION_270 : return 1;
			default: return 1;
		}
	}
	
	  /*
	    * When Rotation changes following function will be called
	    */
		@Override
	    public void onConfigurationChanged(Configuration newConfig) 
	    {
	        super.onConfigurationChanged(newConfig);

	        // Both orientations recompute sizes the same way; invalidate then asks the grid to
	        // redraw.
	        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	        	// Set buttons Height 
				setButtonHeight();
				psswdButtons.invalidate();
	        }
	        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	        {
	        	// Set buttons height
				setButtonHeight();
				psswdButtons.invalidate();
	        }
	    }
	
	 /**
	    * Method to check display dimensions 
	    */
	private void setButtonHeight() 
	{
		
		// Example: a 1080x2340 portrait screen gives min 1080, input text size (int)(1080*0.06) =
		// 64, font 22, btnheight 1080/7 = 154, and title padding of 108 on the sides and
		// (int)(2340*0.15) = 351 on top.
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		int width = 0, height = 0;
		display.getSize(outSize);
		
			width = outSize.x;
			height = outSize.y;
			int min = (width < height) ? width : height;
			int buttonHeight;
			// Both branches give the same input text size; only the key font differs, 18 below a
			// 500-pixel minimum and 22 otherwise.
			if(min < 500)
			{
				buttonHeight = (int) (min*0.06);
				fontsize = 18;
			}else
			{
				buttonHeight = (int) (min*0.06);
				fontsize = 22;
			}
			if(getRotation(cxt) == 0 ) { btnheight =  min / 7; btnwidth = btnheight;}
			else { btnheight =  min / 9; btnwidth = btnheight;}
			psswdInput.setTextSize(buttonHeight);

			int lr = (int) (outSize.x *0.1);
			int tb = (int) (outSize.y *0.15);
			login_appname.setPadding(lr, tb, lr, 0);
	}

	@Override
	protected void onPause() {
		// Sets the slide-out-to-bottom animation for leaving this screen.
		overridePendingTransition(R.anim.sameposition_animation, R.anim.outtobottom_animation);

		super.onPause();
	
	}
}

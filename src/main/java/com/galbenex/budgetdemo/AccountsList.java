/*
 * Lists account names so the user can pick one, and returns the pick to the calling activity.
 * onResume reloads the names from column 1 of the accounts cursor into accountNames and sets a
 * fresh Demo adapter. Tapping a row goes through onItemClick to sendResult, which returns the name
 * under the extra "Selectedacct" with result code 5 and finishes. The add button opens AddAccount,
 * and the reload in onResume shows the new account on return.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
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

import java.io.IOException;
import java.util.ArrayList;

public class AccountsList extends AppCompatActivity implements AdapterView.OnItemClickListener{
	
	ListView payfrom_listview;
	TextView payfromlist_addaccount;
	String[] accountNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and locale configuration are applied before super.onCreate so the inflated layout
		// uses them.
		setTheme(Menu.THEME);
		Resources resources = this.getBaseContext().getResources();
    	resources.updateConfiguration(Menu.config, resources.getDisplayMetrics());
		super.onCreate(savedInstanceState);

		try{EdgeToEdge.enable(this);}
		catch (Exception e){
		}

		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightStatusBars(false);
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightNavigationBars(false);
		if (Build.VERSION.SDK_INT >= 29) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		setContentView(R.layout.payfromlist);    
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		
		// The soft keyboard is kept hidden, since this screen only needs taps.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		payfrom_listview = (ListView)findViewById(R.id.payfrom_listview);
		
		payfromlist_addaccount = findViewById(R.id.payfromlist_addaccount);
		payfromlist_addaccount.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view)
	        {
	        	Intent i = new Intent(AccountsList.this,AddAccount.class);
	           startActivity(i);
	        }
	    });
		
		payfrom_listview.setOnItemClickListener(this);
		applyDisplayCutouts();
	}

	private void applyDisplayCutouts() {
		// add padding to avoid overlap with system bars and display cutout areas
		final View v = findViewById(R.id.payfromlist_mainlayout);
		// Pads the root layout by the combined system-bar and cutout insets.
		ViewCompat.setOnApplyWindowInsetsListener(v, (view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return windowInsets;
		});
	}
	
	 @Override
     public void onItemClick(AdapterView<?> a, View v, int position, long id){
		 sendResult(accountNames[position]);
	 }
	 
	  /**
	   * Callers must check for result code 5 and read "Selectedacct"; finish closes the picker
	   * right after the result is set.
	   */
	  public void sendResult(String acctname) {  
	        Intent intent = new Intent();  
	        intent.putExtra("Selectedacct", acctname);             
	        setResult(5, intent);           
	        finish();
	    }   
	  
	 @Override
     protected void onResume() {
        super.onResume();
               
        ArrayList<String> list = new ArrayList<String>();
        
		
		DBAdapt db = new DBAdapt(this);
		try {
			// A failed createDataBase is only logged, and opening continues.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor names = null;
    	names = db.getAccounts(); 

		if(names.getCount()>0){
			if (names.moveToFirst()) {
				do {
		    		// Only the name column is kept, in cursor order, so a list position maps
		    		// straight to accountNames.
		    		list.add(names.getString(1).toString());
		    	}while (names.moveToNext());   
		    }
		}
		if(names!=null)
			names.close();
    	db.close();
		
		accountNames = list.toArray(new String[list.size()]);  
 
     	// A new adapter per resume makes the list show the names just loaded.
     	Demo demo = new Demo(this);
        payfrom_listview.setAdapter(demo);

     }


	 @Override
	 protected void onPause() {  
		 // Plays the reverse of the opening animations when the screen leaves.
		 overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		 super.onPause();
	 } 

	   /**
	    * Reuses the category row layout with its image hidden; each row shows accountNames at its
	    * position.
	    */
	   public class Demo extends BaseAdapter { 
		    private Context mContext; 
		    
		    public Demo(Context c) 
		    { 
			    mContext = c; 
		    } 

			@Override
			public int getCount() {
				return accountNames.length;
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
			public View getView(final int position, View convertView, ViewGroup parent) { 
				 View row ;     
		    	 LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		         row = layoutInflater.inflate(R.layout.category_listview_layout, null);
				 TextView categoryname = row.findViewById(R.id.categoryname_listview);
				 ImageView categoryimage = row.findViewById(R.id.categoryimage_listview);
				 categoryimage.setVisibility(View.GONE);
			     categoryname.setText(accountNames[position]);
			     
				return row; 
			}
	   }  

}

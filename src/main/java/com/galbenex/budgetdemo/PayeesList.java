/*
 * Lists payee names from the database and returns the one the user taps to the calling activity.
 * onResume opens the database, queries payees into a fresh cursor and attaches a new adapter, so
 * payees added through AddPayee appear on return. onPause closes the cursor and the database. The
 * adapter and the click handler both read the shared cursor, which is only valid between onResume
 * and onPause.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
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

import java.io.IOException;

public class PayeesList extends AppCompatActivity implements AdapterView.OnItemClickListener {

	ListView payee_listview;
	Button editpayee;
	Button payeelist_addpayee;
	Cursor cursor;
	DBAdapt db;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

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

		setContentView(R.layout.payeeslist);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		payee_listview = (ListView) findViewById(R.id.payee_listview);
		payeelist_addpayee = (Button) findViewById(R.id.payeelist_addpayee);
		// Opens AddPayee. The list picks up the new payee when this activity resumes.
		payeelist_addpayee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addPayeeIntent = new Intent(PayeesList.this,AddPayee.class);
				startActivity(addPayeeIntent);
			}
		});
		payee_listview.setOnItemClickListener(this);

		applyDisplayCutouts();
	}

	private void applyDisplayCutouts() {
		View rootView = findViewById(R.id.payeeslist_mainlayout);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

			return windowInsets;
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions map directly to cursor rows, and column 1 holds the payee name shown in
		// each row.
		cursor.moveToPosition(position);
		String selectedPayee = cursor.getString(1).toString();
		sendResult(selectedPayee);
	}

	public void sendResult(String payee){
		Intent payeeintent = new Intent();
		payeeintent.putExtra("Selectedpayee", payee);
		// The name is returned under "Selectedpayee" with result code 4, which the caller must
		// check for.
		setResult(4, payeeintent);
		// once it has found the payee, close the activity
		db.close();
		cursor.close();
		this.finish();
	}
	public void showList() {
		// An IOException from createDataBase is only printed, and opening is still attempted
		// afterwards.
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		cursor = db.getPayee();
		// A new adapter is attached on every resume so that it reads the newly opened cursor.
		payee_listview.setAdapter(new Demo(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		showList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cursor.close();
		db.close();
	}

	public class Demo extends BaseAdapter {

		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}


		@Override
		public int getCount() {

			// Row count comes straight from the cursor, so the list is empty when no payees exist.
			return cursor.getCount();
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
		public View getView(final int i, View v, ViewGroup vg) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gv = inflater.inflate(R.layout.category_listview_layout, null);
			TextView payee_name = (TextView)gv.findViewById(R.id.categoryname_listview);
			ImageView payee_image = (ImageView)gv.findViewById(R.id.categoryimage_listview);

			payee_image.setVisibility(View.GONE);
			cursor.moveToPosition(i);
			payee_name.setText(cursor.getString(1));
			

			return gv;
		}
	}
}

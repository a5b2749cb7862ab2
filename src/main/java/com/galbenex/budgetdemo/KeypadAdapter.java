/*
 * Builds one Button per KeypadButton constant, in declaration order, for the calculator grid.
 * Colours come from the key's category, and the size, font and padding come from the
 * package-visible fields, which Calculator must set before the grid asks for views. Each button
 * carries its constant as its tag, and all of them share one click listener.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * One Button per KeypadButton, tagged with it. Calculator sets the sizes below before the grid is
 * laid out.
 */
public class KeypadAdapter extends BaseAdapter {

	private Context mContext;
	private View.OnClickListener mOnButtonClick;
	private KeypadButton[] mButtons = KeypadButton.values();
	/**
	 * Pixel sizes for width, height and padding, and sp for the font; they stay 0 until they are
	 * set.
	 */
	int fontsize, paddingsize, btnheight, btnwidth;

	public KeypadAdapter(Context c) {
		mContext = c;
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		mOnButtonClick = listener;
	}

	public int getCount() {
		return mButtons.length;
	}

	public Object getItem(int position) {
		return mButtons[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled button gets every property set again below, so nothing from its old key is
		// left on it.
		Button btn;
		if (convertView == null) {
			btn = new Button(mContext);
		} else {
			btn = (Button) convertView;
		}
		KeypadButton keypadButton = mButtons[position];

		// NUMBER and OTHER keys fall to the default white style.
		switch (keypadButton.getCategory()) {
		case MEMORYBUFFER:
			btn.setBackgroundResource(R.drawable.windowswhite_purplebutton_background);
			btn.setTextColor(Color.WHITE);
			break;
		case OPERATOR:
			btn.setBackgroundResource(R.drawable.windowswhite_operatorbutton_background);
			btn.setTextColor(Color.BLACK);
			break;
		case CLEAR:
			btn.setBackgroundResource(R.drawable.windowswhite_redbutton_background);
			btn.setTextColor(Color.WHITE);
			break;
		case RESULT:
			btn.setBackgroundResource(R.drawable.windowswhite_orangebutton_background);
			btn.setTextColor(Color.WHITE);
			break;
		case DONE:
			btn.setBackgroundResource(R.drawable.windowswhite_greenbutton_background);
			btn.setTextColor(Color.WHITE);
			break;
		default:
			btn.setBackgroundResource(R.drawable.windowswhite_keypadbutton_background);
			btn.setTextColor(Color.BLACK);
			break;
		}

		// With btnwidth and btnheight still at 0 the button takes no space.
		btn.setLayoutParams(new AbsListView.LayoutParams(btnwidth, btnheight));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
		btn.setPadding(paddingsize, paddingsize, paddingsize, paddingsize);
		btn.setText(keypadButton.getText());
		// The click listener reads this tag to know which key was pressed.
		btn.setTag(keypadButton);
		// The listener is read at bind time, so it must be set before the grid is shown.
		btn.setOnClickListener(mOnButtonClick);
		return btn;
	}
}

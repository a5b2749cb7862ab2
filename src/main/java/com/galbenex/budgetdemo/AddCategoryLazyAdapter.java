/*
 * Shows a grid of category icons, one padded ImageView cell per icon name in the array it is
 * given. getView builds each cell at a fixed height from dimen/icon_size and hands the name to a
 * shared ImageLoader, which decodes and caches the bitmap. A cell that comes back recycled is
 * cleared of its background before the next icon goes in.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of the category icons named in raw/catimages, one cell per name. AddCategory and
 * EditCategory mark the chosen cell with setBackgroundResource, so each icon is padded to leave
 * that background visible around it.
 */
public class AddCategoryLazyAdapter extends BaseAdapter {

	private Activity activity;
	private String[] image;
	/**
	 * Public so callers can reach the same loader and its cache of scaled bitmaps.
	 */
	public ImageLoader imageLoader;

	public AddCategoryLazyAdapter(Activity a, String[] imageNames) {
		activity = a;
		image = imageNames;
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return image.length;
	}

	public Object getItem(int position) {
		return image[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell;
		if (convertView == null) {
			// Cells are sized once, when they are created; a recycled cell keeps the size it
			// already has.
			int size = (int) activity.getResources().getDimension(R.dimen.icon_size);
			// A sixth of the icon size on each side, e.g. a 48 px icon gives 8 px padding and a 64
			// px tall cell.
			int padding = size / 6;
			cell = new ImageView(activity);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size + 2 * padding));
			cell.setPadding(padding, padding, padding, padding);
			cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			// A recycled cell may still carry the highlight of the icon it showed before.
			cell = (ImageView) convertView;
			cell.setBackgroundResource(0);
		}
		// Runs for new and recycled cells alike, so a recycled cell always shows the icon for its
		// new position.
		imageLoader.DisplayImage(image[position], cell);
		return cell;
	}
}

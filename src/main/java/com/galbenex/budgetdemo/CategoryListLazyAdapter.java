/*
 * Adapts two parallel arrays, category names and image names, to list rows: each row shows a name
 * in a text view and hands the matching image name to ImageLoader. The row count comes from the
 * name array, so the image array must be at least as long. A row is inflated only when the list
 * offers no view to reuse.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryListLazyAdapter extends BaseAdapter {

		private Activity activity;
		private String[] name;
		private String[] image;
		/**
		 * Static, so every instance shares one inflater, and each constructor call replaces it.
		 */
		private static LayoutInflater inflater = null;
		public ImageLoader imageLoader; 
		String currencySymbol;
		
		
		public CategoryListLazyAdapter(Activity a,String[] b,String[] c) {
			 activity = a;
			 name=b;
			 image=c;
			 inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 imageLoader=new ImageLoader(activity.getApplicationContext());
		}

		public int getCount() {
			return name.length;
		}

		public Object getItem(int position) {
			// The position serves as both item and id, since the adapter holds no other data.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if(convertView == null)
				vi = inflater.inflate(R.layout.category_listview_layout, null);
			
			TextView text = (TextView)vi.findViewById(R.id.categoryname_listview);
			ImageView image_text = (ImageView)vi.findViewById(R.id.categoryimage_listview);
			String categoryName=name[position];
			String categoryImage=image[position];
			text.setText(categoryName);
			imageLoader.DisplayImage(categoryImage, image_text);
			return vi;
		}
	}

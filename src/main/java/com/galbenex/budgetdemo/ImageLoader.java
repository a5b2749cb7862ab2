/*
 * Loads drawables by name for ImageViews and scales bitmaps to a square of dimen/icon_size. Each
 * scaled result is kept in an unbounded map keyed by name, so later rows reuse it without decoding
 * again. Fallbacks are not cached and are looked up again on every call.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Shows category icons by drawable name ("cate1", ...), scaled to dimen/icon_size the way
 * ReturnSettings.getIconDrawable does. Scaled bitmaps are kept per name for the list rows.
 */
public class ImageLoader {

	private Context context;
	/**
	 * Holds a bitmap for each name that has been shown; nothing is ever removed.
	 */
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * An unknown name shows drawable/stub; a drawable that is not a bitmap is shown unscaled.
	 */
	public void DisplayImage(String imageName, ImageView imageView) {
		Bitmap bitmap = cache.get(imageName);
		if (bitmap == null) {
			Resources res = context.getResources();
			// getIdentifier returns 0 for a name with no drawable, and a null name is treated the
			// same way.
			int imageResource = imageName == null ? 0 : res.getIdentifier("drawable/" + imageName, null, context.getPackageName());
			Bitmap decoded = imageResource == 0 ? null : BitmapFactory.decodeResource(res, imageResource);
			if (decoded == null) {
				imageView.setImageResource(imageResource == 0 ? R.drawable.stub : imageResource);
				return;
			}
			int size = (int) res.getDimension(R.dimen.icon_size);
			// Scaled to a square whatever the source's aspect ratio, with filtering on.
			bitmap = Bitmap.createScaledBitmap(decoded, size, size, true);
			cache.put(imageName, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}
}

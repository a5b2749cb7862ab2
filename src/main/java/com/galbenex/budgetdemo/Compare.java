/*
 * Orders items by dates parsed with the yyyy-MM-dd pattern. The static flag budgetdatecheck
 * decides what the items are: true means plain date strings, and false means Insert objects whose
 * getDate supplies the string. Callers therefore set the flag to match the list's type before
 * sorting.
 */
package com.galbenex.budgetdemo;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class Compare implements Comparator {

	@Override
	public int compare(Object firstObject, Object secondObject) {

		String dt1 = null;
		String dt2 = null;

		Date date1 = null;
		Date date2 = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (budgetdatecheck) {
			dt1 = (String) firstObject;
			dt2 = (String) secondObject;
		} else {
			dt1 = ((Insert) firstObject).getDate();
			dt2 = ((Insert) secondObject).getDate();
		}
		try {

			date1 = sdf.parse(dt1);
			date2 = sdf.parse(dt2);
		} catch (Exception pe) {
		}
		// Newest date first.
		if (date1.compareTo(date2) < 0) {
			return 1;
		} else if (date1.compareTo(date2) > 0) {
			return -1;
		}

		return 0;

	}
	/**
	 * Shared by all comparisons and true by default.
	 */
	static boolean budgetdatecheck = true;
}

// Stand-in for the store's billing service (no billing API is served here): every purchase is
// answered unpaid unless a test has called setPaid(true).
package com.galbenex.budgetdemo.billing;

import android.app.Activity;

public class StoreBilling {

	public static final String LIFETIME = "lifetime";
	public static final String YEARLY = "yearly";

	public interface PurchaseListener {
		void onPurchaseResult(String product, boolean paid);
	}

	private static boolean paid = false;

	/** For tests only; the app never calls it. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void purchase(Activity activity, String product, PurchaseListener listener) {
		listener.onPurchaseResult(product, paid);
	}
}

// Stand-in for the User Messaging Platform consent SDK (not served by any registry here): no form is ever required.
package com.google.android.ump;

public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}
}

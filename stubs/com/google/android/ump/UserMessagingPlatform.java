// Stand-in for the User Messaging Platform consent SDK (not served by any registry here): no form is ever required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
	private static final ConsentInformation INFORMATION = new ConsentInformation();

	public static ConsentInformation getConsentInformation(Context context) {
		return INFORMATION;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		// Never shows a form, even where the real SDK would.
		listener.onConsentFormDismissed(null);
	}
}

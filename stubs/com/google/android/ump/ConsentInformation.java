// Stand-in for the User Messaging Platform consent SDK (not served by any registry here): no form is ever required.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		onSuccess.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		// Always true, whereas the real one depends on the stored consent status.
		return true;
	}
}

// Stand-in for the Dropbox sign-in page (no Dropbox service is reachable here): it leaves the
// result of a finished sign-in where the SDK's AuthActivity leaves it, so the next resume of a
// DropboxActivity picks the credential up through Auth.getDbxCredential() and stores it as after
// a real sign-in.
package com.galbenex.budgetdemo.dropbox;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

public class DropboxSignIn {

	public static void finish(String accessToken, String uid) {
		AuthActivity.result = new Intent()
				.putExtra("ACCESS_TOKEN", accessToken)
				.putExtra("ACCESS_SECRET", accessToken)
				.putExtra("UID", uid);
	}
}

// Stand-in for Google Mobile Ads (not served by any registry here): ads never fill.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		// Fails at once on the caller's thread, while the real load fetches asynchronously.
		callback.onAdFailedToLoad(new LoadAdError("No fill for " + adUnitId));
	}

	public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}

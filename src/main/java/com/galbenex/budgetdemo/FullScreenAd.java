/*
 * Shows one full-screen interstitial ad and, once it appears, records today's date and offers an
 * upgrade. onCreate initializes the Mobile Ads SDK and, when that completes, loads the high-reward
 * ad unit; if that load fails, the default unit is loaded instead, and if that also fails nothing
 * further happens. Whichever ad loads is shown at once, and its onAdShowedFullScreenContent
 * callback stores the date under adsShownDate and opens a dialog whose two buttons both finish the
 * activity, OK after starting InAppPurchase.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class FullScreenAd extends AppCompatActivity {
	Context cxt;

	private InterstitialAd interstitialAd_HighReward;
	private InterstitialAd interstitialAd_DefaultReward;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			// Any exception from enabling edge-to-edge is ignored, so the layout is still set
			// below.
			EdgeToEdge.enable(this);
		} catch (Exception e) {
		}

		setContentView(R.layout.videoads);

		cxt = this;

		applyDisplayCutouts();

		// Loading waits for SDK initialization, so the first ad request runs only in this
		// callback.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				loadInterstitialHighRewardAd();
			}
		});
	}

	private void applyDisplayCutouts() {
		// Pads the root view by the combined system bar and cutout insets on each side, so
		// edge-to-edge content stays clear of them.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.videoads_layout), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});
	}

	// Load High Reward Interstitial Ad
	private void loadInterstitialHighRewardAd() {
		// Create AdRequest
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load Ad
		InterstitialAd.load(this, getResources().getString(R.string.admob_appInterstitalHigh), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				// The field is set before the show call so showInterstitialHighAd finds a non-null
				// ad.
				interstitialAd_HighReward = interstitialAd;

				showInterstitialHighAd();

				// Dismissal or a failed show clears the field; the reward step is tied to the ad
				// appearing, not to its dismissal.
				interstitialAd_HighReward.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						interstitialAd_HighReward = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						interstitialAd_HighReward = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
						grandRewardAndExit();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				// Only a load failure of this unit starts the fallback; a failed show does not.
				interstitialAd_HighReward = null;
				loadInterstitialDefaultRewardAd();
			}
		});
	}

	private void showInterstitialHighAd() {
		if (interstitialAd_HighReward != null) {
			interstitialAd_HighReward.show(this);
		}
	}

	// Load Default Extra Backup Reward
	private void loadInterstitialDefaultRewardAd() {
		// Create AdRequest
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load Ad
		InterstitialAd.load(this, getResources().getString(R.string.admob_appInterstitalDefault), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				interstitialAd_DefaultReward = interstitialAd;

				showInterstitialDefaultAd();

				interstitialAd_DefaultReward.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						interstitialAd_DefaultReward = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						interstitialAd_DefaultReward = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
						grandRewardAndExit();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				// There is no further fallback here, so the activity stays open on its layout with
				// no ad.
				interstitialAd_DefaultReward = null;
			}
		});
	}

	private void showInterstitialDefaultAd() {
		if (interstitialAd_DefaultReward != null) {
			interstitialAd_DefaultReward.show(this);
		}
	}

	private void grandRewardAndExit() {
		// Store the date the ad was shown
		ReturnSettings returnSettings = new ReturnSettings();
		String currentDate = returnSettings.getCurrentDate();
		SharedPreferences appPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = appPref.edit();
		// commit writes synchronously, so the date is stored before the dialog appears.
		ed.putString("adsShownDate", currentDate);
		ed.commit();
		showRewardSuccessDialog();
	}


	private void showRewardSuccessDialog() {
		String title = cxt.getString(R.string.upgrade_fullversion);
		String body = cxt.getString(R.string.remove_ads) + "\n" + cxt.getString(R.string.unlock_all_features);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// With cancel by back and by outside touch both turned off, the dialog can only be left
		// through one of its two buttons.
		alertDialog.setTitle(title)
				.setIcon(R.drawable.icon)
				.setMessage(body)
				.setCancelable(false);
		alertDialog.setPositiveButton(cxt.getString(R.string.ok), (dialog, which) -> {
			// Starts the purchase screen before finishing so it opens in place of this one.
			startActivity(new Intent(FullScreenAd.this, InAppPurchase.class));
			FullScreenAd.this.finish();
			dialog.dismiss();
		}).setNegativeButton(cxt.getString(R.string.cancel), (dialog, which) -> {
			dialog.dismiss();
			FullScreenAd.this.finish();
		});
		AlertDialog alert_ID = alertDialog.create();
		alert_ID.setCanceledOnTouchOutside(false);
		alert_ID.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


}

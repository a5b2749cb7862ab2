/*
 * Shows one full-screen ad to grant a reward, picking a starting ad kind at random and falling
 * back along a fixed chain when an ad fails to load or show. The chain runs high interstitial,
 * default interstitial, rewarded 100, rewarded 50, default rewarded, and ends at PersonalAds. A
 * reward, fired when an interstitial appears or when a rewarded ad pays out, sets rewardGranted,
 * records the date through ReturnSettings and opens a dialog that leads to SelectAdsType or just
 * closes. A rewarded ad closed before its reward hands over to PersonalAds.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Random;

/**
 * Each ad field holds a loaded ad from its load callback until that ad is dismissed or fails to
 * show, when it is set back to null.
 */
public class VideoAds extends AppCompatActivity {
    private InterstitialAd interstitialAd_DefaultReward;
    private InterstitialAd interstitialAd_HighReward;
    private RewardedAd rewardedAd100;
    private RewardedAd rewardedAd50;
    private RewardedAd rewardedAdDefault;
    private String REWARDED100_AD_UNIT_ID ;
    private String REWARDED50_AD_UNIT_ID ;
    private String REWARDEDDEFAULT_AD_UNIT_ID ;
    boolean rewardVideoAvailabe100 = false;
    boolean rewardVideoAvailabe50 = false;
    boolean rewardVideoAvailabeDefault = false;
    /**
     * Tells the rewarded dismiss callbacks whether the reward already fired, so closing an ad
     * after payout stays on the success dialog instead of moving to PersonalAds.
     */
    boolean rewardGranted = false;
    Context cxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EdgeToEdge.enable(this);
        } catch (Exception e) {}
        setContentView(R.layout.videoads);
        cxt = this;
        applyDisplayCutouts();
        // nextInt(100) gives 0 to 99 in four bands of 25: 0 to 24 high interstitial, 25 to 49
        // default interstitial, 50 to 74 default rewarded, 75 to 99 rewarded 100; the last test
        // takes every remaining value.
        Random rand = new Random();
        int n = rand.nextInt(100);
        if( n < 25){
            loadInterstitialHighRewardAd();
        } else  if( n < 50){
            loadInterstitialDefaultRewardAd();
        } else  if( n < 75){
            loadRewardedAdDefault();
        }else if( n < 101){
            loadRewardedAd100();
        }
        // Back press is swallowed. The user leaves through the dialog buttons, or through
        // PersonalAds when the ads fail or a rewarded ad is closed before its reward.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back press is ignored on this screen
            }
        });
    }
    /**
     * Pads the root layout by system bar and cutout insets, since edge-to-edge drawing is enabled
     * in onCreate.
     */
    private void applyDisplayCutouts() {
        View mainlayout = findViewById(R.id.videoads_layout);
        ViewCompat.setOnApplyWindowInsetsListener(mainlayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    /**
     * Last rewarded step: a loaded ad is shown at once, and a load failure ends the chain at
     * PersonalAds.
     */
    private void loadRewardedAdDefault() {
        AdRequest adRequest = new AdRequest.Builder().build();
        REWARDEDDEFAULT_AD_UNIT_ID = cxt.getResources().getString(R.string.admob_appRewardDefaultUnitID);
        RewardedAd.load(this, REWARDEDDEFAULT_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAdDefault = ad;
                rewardVideoAvailabeDefault = true;
                showRewardedAdDefault();
                Log.d("", "Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAdDefault = null;
                Log.d("", "Default Ad Load Failed Moving to Personal Ads ");
                moveToPersonalAds();
                Log.e("", error.getMessage());
            }
        });
    }
    /**
     * Returns when no ad is held. The reward callback grants the reward and shows the success
     * dialog; the content callback clears the field, and either a dismissal without the reward or
     * a show failure moves to PersonalAds.
     */
    private void showRewardedAdDefault() {
        if (rewardedAdDefault == null) {
            return;
        }
        rewardedAdDefault.show(this, rewardItem -> {
            int rewardAmount = rewardItem.getAmount();
            String rewardType = rewardItem.getType();
            grandRewardAndExit();
        });
        rewardedAdDefault.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "Ad closed");
                rewardedAdDefault = null;
                if (!rewardGranted) {
                    moveToPersonalAds();
                }
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("", "Failed to show: " + adError.getMessage());
                rewardedAdDefault = null;
                moveToPersonalAds();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("", "Ad displayed");
            }
        });
    }
    /**
     * Middle rewarded step: a loaded ad is shown at once, and a load failure falls back to
     * loadRewardedAdDefault.
     */
    private void loadRewardedAd50() {
        AdRequest adRequest = new AdRequest.Builder().build();
        REWARDED50_AD_UNIT_ID = cxt.getResources().getString(R.string.admob_appReward50UnitID);
        RewardedAd.load(this, REWARDED50_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd50 = ad;
                rewardVideoAvailabe50 = true;
                showRewardedAd50();
                Log.d("", "Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd50 = null;
                Log.d("", "Reward 50 Ad Load Failed Moving to Default Ad ");
                loadRewardedAdDefault();
                Log.e("", error.getMessage());
            }
        });
    }
    /**
     * Same flow as showRewardedAdDefault, except that a show failure retries with the default
     * rewarded ad instead of going to PersonalAds.
     */
    private void showRewardedAd50() {
        if (rewardedAd50 == null) {
            return;
        }
        rewardedAd50.show(this, rewardItem -> {
            int rewardAmount = rewardItem.getAmount();
            String rewardType = rewardItem.getType();
            grandRewardAndExit();
        });
        rewardedAd50.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "Ad closed");
                rewardedAd50 = null;
                if (!rewardGranted) {
                    moveToPersonalAds();
                }
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("", "Failed to show: " + adError.getMessage());
                rewardedAd50 = null;
                loadRewardedAdDefault();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("", "Ad displayed");
            }
        });
    }
    /**
     * First rewarded step, reached from the random pick or after the default interstitial fails; a
     * load failure falls back to loadRewardedAd50.
     */
    private void loadRewardedAd100() {
        AdRequest adRequest = new AdRequest.Builder().build();
        REWARDED100_AD_UNIT_ID =cxt.getResources().getString(R.string.admob_appReward100UnitID);
        RewardedAd.load(this, REWARDED100_AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd100 = ad;
                rewardVideoAvailabe100 = true;
                showRewardedAd100();
                Log.d("", "Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd100 = null;
                Log.d("", "Reward 100 Ad Load Failed Moving to Reward 50 ");
                loadRewardedAd50();
                Log.e("",error.getMessage());
            }
        });
    }
    /**
     * A show failure falls back to loadRewardedAd50, and a dismissal before the reward goes to
     * PersonalAds.
     */
    private void showRewardedAd100() {
        if (rewardedAd100 == null) {
            return;
        }
        rewardedAd100.show(this, rewardItem -> {
            int rewardAmount = rewardItem.getAmount();
            String rewardType = rewardItem.getType();
            grandRewardAndExit();
        });
        rewardedAd100.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "Ad closed");
                rewardedAd100 = null;
                if (!rewardGranted) {
                    moveToPersonalAds();
                }
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("", "Failed to show: " + adError.getMessage());
                rewardedAd100 = null;
                loadRewardedAd50();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("", "Ad displayed");
            }
        });
    }
    /**
     * Shows the high interstitial as soon as it loads. The reward is granted when the ad appears
     * on screen, not when it is dismissed, and a load or show failure falls back to the default
     * interstitial.
     */
    private void loadInterstitialHighRewardAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_appInterstitalHigh), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd_HighReward = ad;
                        showInterstitialHighAd();
                        interstitialAd_HighReward.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd_HighReward = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd_HighReward = null;
                                loadInterstitialDefaultRewardAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                grandRewardAndExit();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd_HighReward = null;
                        loadInterstitialDefaultRewardAd();

                    }
                });
    }
    /**
     * Does nothing when no interstitial is held.
     */
    private void showInterstitialHighAd() {
        if (interstitialAd_HighReward != null) {
            interstitialAd_HighReward.show(this);
        }
    }
    /**
     * Default interstitial step, with the same flow as the high one, but a load or show failure
     * moves on to loadRewardedAd100.
     */
    private void loadInterstitialDefaultRewardAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_appInterstitalDefault), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd_DefaultReward = ad;
                        showInterstitialDefaultAd();
                        interstitialAd_DefaultReward.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd_DefaultReward = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd_DefaultReward = null;
                                loadRewardedAd100();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                grandRewardAndExit();
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd_DefaultReward = null;
                        loadRewardedAd100();
                    }
                });
    }
    private void showInterstitialDefaultAd() {
        if (interstitialAd_DefaultReward != null) {
            interstitialAd_DefaultReward.show(this);
        }
    }
    /**
     * Hands over to PersonalAds and closes this screen.
     */
    private void moveToPersonalAds(){
        Intent personalizedads = new Intent(cxt, PersonalAds.class);
        startActivity(personalizedads);
        // finish takes this screen off the back stack, so leaving PersonalAds does not return
        // here.
        finish();
    }
    /**
     * rewardGranted is set first so a later dismiss callback sees it and does not redirect;
     * ReturnSettings then records the reward date before the dialog decides where the user goes.
     */
    private void grandRewardAndExit(){
        rewardGranted = true;
        new ReturnSettings().updateVideoAdsDate(cxt);
        showRewardSuccessDialog();
    }

    /**
     * The dialog cannot be cancelled or closed by touching outside, so its two buttons are the
     * only ways out: the positive one opens SelectAdsType, and both finish this screen.
     */
    private void showRewardSuccessDialog(){
        String titleOfDialog = cxt.getString(R.string.app_name);
        String messageOfDialog = cxt.getString(R.string.message_after_adshown);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleOfDialog)
                .setIcon(R.drawable.icon)
                .setMessage(messageOfDialog)
                .setCancelable(false)
                .setPositiveButton(cxt.getString(R.string.edit), (dialog, which) -> {
                    Intent adsHome = new Intent(this,
                            SelectAdsType.class);
                    startActivity(adsHome);
                    dialog.dismiss();
                    finish();

                })
                .setNegativeButton(cxt.getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }


}

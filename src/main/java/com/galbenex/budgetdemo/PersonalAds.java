/*
 * Picks one app from two parallel lists, one of promo page URLs and one of package names, loads
 * that page in a WebView, and opens the app's store details page on a completed tap or on the
 * download button. Paid builds always show index 0; other builds pick at random and step off the
 * running app's own package. Both triggers go through updateVideoAdsDate, which stores the ad date
 * through ReturnSettings and then shows a non-cancelable dialog. The back gesture is swallowed, so
 * the dialog's buttons are what close the screen.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows a promo page for one app from a fixed list and sends the user to that app's store listing.
 * A tap on the page or the download button records the ad date and shows a dialog. The dialog is
 * the only place this screen calls finish().
 */
public class PersonalAds extends AppCompatActivity {
    /**
     * Kept so the anonymous listeners and the dialog can reach the activity without qualifying
     * this.
     */
    Context cxt;
    /**
     * Index shared by webarray and packageArray. It is set once in onCreate and read again by both
     * store-link handlers, so the page shown and the store link opened refer to the same position.
     */
    int randomNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Edge-to-edge is attempted inside a try with an empty catch, so a failure here leaves the
        // default window layout and onCreate carries on.
        try {
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }
        // Passing false asks for light bar icons, for dark content drawn behind the status and
        // navigation bars.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);
        // On API 29 and later, contrast enforcement would add a scrim behind the navigation bar;
        // turning it off keeps the bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // On API 28 and later the window may draw into short-edge display cutouts;
        // applyDisplayCutouts then pads the layout so content is not hidden under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.personalads);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cxt = this;

        // promo pages, in the same order as the package list below
        List<String> webldlist = new ArrayList<String>();

        // The two lists are parallel: entry i here must be the page for the package at entry i of
        // packagelist. Adding, removing or reordering an entry means changing both lists at the
        // same position. Both currently hold 24 entries.
        String pageurl = "https://apps-one.example/p/find-my-evstation.html";
        String pageurl1 = "https://apps-two.example/p/mybills-bills-reminder.html";
        String pageurl2 = "https://apps-two.example/p/home-budget-with-sync_27.html";
        String pageurl3 = "https://apps-two.example/p/mybills-paid-bills-manager.html";
        String pageurl4 = "https://apps-two.example/p/home-budget-paid-budget-manager.html";
        String pageurl5 = "https://apps-three.example/p/bills-calendar.html";
        String pageurl6 = "https://apps-three.example/p/budget-manager-app.html";
        String pageurl7 = "https://apps-three.example/p/mypersonalfinance_27.html";
        String pageurl8 = "https://apps-four.example/p/home-budget-planner-hd.html";
        String pageurl9 = "https://apps-four.example/p/money-log_27.html";
        String sprirurl = "https://apps-four.example/p/bills-monitor.html";
        String sprirurl1 = "https://apps-four.example/p/bills-monitor-international.html";
        String sprirurl2 = "https://apps-four.example/p/bills-monitor-paid.html";
        String sprirurl3 = "https://apps-four.example/p/money-log-paid.html";
        String sprirurl4 = "https://apps-four.example/p/home-budget-manager-hd-paid.html";
        String rurl = "https://apps-one.example/p/group-expense-manager.html";
        String rrurl = "https://apps-one.example/p/home-budget-manager.html";
        String rrrurl = "https://apps-one.example/p/bills-manager_27.html";
        String rrrrurl = "https://apps-one.example/p/finance-tracker_27.html";
        String rrrrrurl = "https://apps-one.example/p/pocket-budget.html";
        String rrrrrurl6 = "https://apps-one.example/p/home-budget-manager-paid.html";
        String rrrrrurl7 = "https://apps-one.example/p/bills-manager-paid.html";
        String rrrrrurl8 = "https://apps-one.example/p/finance-tracker-paid.html";
        String rrrrrurl9 = "https://apps-one.example/p/pocket-budget-tracker-paid.html";


        webldlist.add(pageurl);
        webldlist.add(pageurl1);
        webldlist.add(pageurl2);
        webldlist.add(pageurl3);
        webldlist.add(pageurl4);
        webldlist.add(pageurl5);
        webldlist.add(pageurl6);
        webldlist.add(pageurl7);
        webldlist.add(pageurl8);
        webldlist.add(pageurl9);
        webldlist.add(sprirurl);
        webldlist.add(sprirurl1);
        webldlist.add(sprirurl2);
        webldlist.add(sprirurl3);
        webldlist.add(sprirurl4);
        webldlist.add(rurl);
        webldlist.add(rrurl);
        webldlist.add(rrrurl);
        webldlist.add(rrrrurl);
        webldlist.add(rrrrrurl);
        webldlist.add(rrrrrurl6);
        webldlist.add(rrrrrurl7);
        webldlist.add(rrrrrurl8);
        webldlist.add(rrrrrurl9);

        // Converted to an array so it can be indexed with randomNumber, the same index used for
        // packageArray.
        String[] webarray = webldlist.toArray(new String[webldlist
                .size()]);
        List<String> packagelist = new ArrayList<String>();

        String pkg = "com.galbenex.findmyevstation";
        String pkg1 = "com.r6apps.billsfree";
        String pkg2 = "com.r6apps.expensemanagerlite";
        String pkg3 = "com.r6apps.bills";
        String pkg4 = "com.r6apps.expensemanager";
        String pkg5 = "com.northapps.billscalender";
        String pkg6 = "com.northapps.bmanagerapp";
        String pkg7 = "com.northapps.mypersonalfinance";
        String pkg8 = "com.eastapps.expensemanagerlite";
        String pkg9 = "com.eastapps.spendingsdemo";
        String spirir = "com.eastapps.billsfree";
        String spirir1 = "com.eastapps.billsinternational";
        String spirir2 = "com.eastapps.bills";
        String spirir3 = "com.eastapps.spendings";
        String spirir4 = "com.eastapps.expensemanager";
        String irir5 = "com.galbenex.groupexpense";

        String irir = "com.galbenex.budgetdemo";
        String irir1 = "com.galbenex.billsmanagerfree";
        String irir2 = "com.galbenex.expensemanagerlite";
        String irir3 = "com.galbenex.pocketbudget";
        String irir4 = "com.galbenex.budget";
        String irir6 = "com.galbenex.billsmanager";
        String irir7 = "com.galbenex.expensemanager";
        String irir8 = "com.galbenex.pocketbudgetpaid";


        packagelist.add(pkg);
        packagelist.add(pkg1);
        packagelist.add(pkg2);
        packagelist.add(pkg3);
        packagelist.add(pkg4);
        packagelist.add(pkg5);
        packagelist.add(pkg6);
        packagelist.add(pkg7);
        packagelist.add(pkg8);
        packagelist.add(pkg9);
        packagelist.add(spirir);
        packagelist.add(spirir1);
        packagelist.add(spirir2);
        packagelist.add(spirir3);
        packagelist.add(spirir4);
        packagelist.add(irir5);
        packagelist.add(irir);
        packagelist.add(irir1);
        packagelist.add(irir2);
        packagelist.add(irir3);
        packagelist.add(irir4);
        packagelist.add(irir6);
        packagelist.add(irir7);
        packagelist.add(irir8);

        // Final so the anonymous listeners can capture it; they build the store link from
        // packageArray[randomNumber].
        final String[] packageArray = packagelist.toArray(new String[packagelist
                .size()]);
        // Paid build check: when the paid string resource reads exactly "Paid", the first entry is
        // always shown and no random choice is made.
        if (cxt.getResources().getString(R.string.paid)
                .equals("Paid")) {

            randomNumber = 0;
        } else {
            // nextInt(23) returns a value from 0 to 22 inclusive.
            randomNumber = new Random().nextInt(23);

            // don't promote the app that is currently running
            if (packageArray[randomNumber].equals(DBAdapt.packageName)) {
                // Steps to a neighbouring entry when the random pick is the running app. Index 0
                // moves up to 1 and any other index moves down by one, so a match at 16 becomes
                // 15. Only one step is taken, so if the same package sat at two neighbouring
                // positions, the running app could still be shown.
                if (randomNumber == 0) {
                    randomNumber = randomNumber + 1;
                } else {
                    randomNumber = randomNumber - 1;
                }
            }

        }
        WebView myWebView = (WebView) findViewById(R.id.webView);
        // The promo page is loaded with JavaScript and DOM storage turned on.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(webarray[randomNumber]);

        // Acts on a completed tap only: the detector answers true just for the up event of a tap
        // that stayed within the touch slop, so a scroll, a long press and a tap's down and move
        // events open nothing. Returning false leaves every event to the WebView as well.
        final GestureDetector tapDetector = new GestureDetector(cxt, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        myWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Non-tap events return false at once so the WebView still scrolls and handles
                // them.
                if (!tapDetector.onTouchEvent(event))
                    return false;
                // Records the ad date and raises the dialog before the store is opened, so the
                // dialog is already waiting when the user comes back.
                updateVideoAdsDate();

                // The chosen package becomes the id parameter of the store link; for example,
                // index 1 appends com.r6apps.billsfree.
                String pname = ("https://play.google.com/store/apps/details?id="
                        + packageArray[randomNumber]);

                // ACTION_VIEW on an https link lets the system pick a handler for it, such as a
                // store app or a browser.
                Intent marketIntent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse(pname));
                startActivity(marketIntent);
                // Returns false even after a handled tap so the up event still reaches the
                // WebView.
                return false;
            }
        });

        // Same flow as the page tap but without gesture filtering. Every click records the date,
        // shows a new dialog and opens the store link.
        Button download = (Button) findViewById(R.id.btnDownload);
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateVideoAdsDate();

                String pname = ("https://play.google.com/store/apps/details?id="
                        + packageArray[randomNumber]);

                Intent marketIntent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse(pname));
                startActivity(marketIntent);

            }
        });

        // An enabled callback with an empty body consumes every back press, so the back gesture
        // does nothing on this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
        applyDisplayCutouts();
    }

    /**
     * Each call writes the date through a new ReturnSettings and then builds a fresh dialog, so
     * repeated taps or clicks add one dialog per call.
     */
    private void updateVideoAdsDate() {
        ReturnSettings rs = new ReturnSettings();
        rs.updateVideoAdsDate(cxt);

        showRewardSuccessDialog();
    }

    /**
     * setCancelable(false) together with setCanceledOnTouchOutside(false) leaves the two buttons
     * as the only way to close the dialog.
     */
    private void showRewardSuccessDialog() {
        String alertmsg = cxt.getString(R.string.message_after_adshown);
        String dialogtitle = cxt.getString(R.string.app_name);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(dialogtitle).setIcon(R.drawable.icon)
                .setMessage(alertmsg).setCancelable(false)
                .setPositiveButton(cxt.getString(R.string.edit),
                        (dialog, id) -> {
                            // The positive button opens SelectAdsType and then finishes this
                            // screen; the negative button only finishes it.
                            Intent edit = new Intent(this, SelectAdsType.class);
                            startActivity(edit);

                            dialog.dismiss();
                            finish();
                        })

                .setNegativeButton(cxt.getString(R.string.cancel),
                        (dialog, id) -> {

                            dialog.dismiss();

                            finish();
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void applyDisplayCutouts() {
        // The listener sits on the root layout and runs whenever window insets are dispatched to
        // it, such as after a rotation.
        final View mainlayout = (View) findViewById(R.id.personalads_mainlayout);
        ViewCompat.setOnApplyWindowInsetsListener(mainlayout, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // Pad the layout so its content stays clear of the system bars and display cutout.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            // Insets are returned unconsumed so child views can still read them.
            return windowInsets;
        });
    }
}

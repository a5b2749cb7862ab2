/*
 * Shows a help screen listing the numbered sync steps. It applies the theme and configuration
 * stored in static fields of Menu, then draws edge to edge with light bar icons and pads the root
 * layout so content clears the system bars and any display cutout. It slides in from the bottom on
 * entry and out the reverse way when paused.
 */
package com.galbenex.budgetdemo;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class SyncHelp extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and configuration are set before super.onCreate and setContentView so the inflated
        // views use them.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        // A failure here is ignored so the screen still opens.
        try {EdgeToEdge.enable(this);} catch (Exception e) {}
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
        // From API 29 this stops the system drawing a contrast scrim behind the navigation bar.
        if(Build.VERSION.SDK_INT >=29){getWindow().setNavigationBarContrastEnforced(false);}
        if (Build.VERSION.SDK_INT >= 28) {
            // Lets content extend into short-edge cutouts; the padding in applyDisplayCutouts
            // keeps text out of them.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.synchelp);
        overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
        TextView textViewpaid = (TextView) findViewById(R.id.synchelp_text);
        textViewpaid.setText(getHelpText());
        applyDisplayCutouts();
    }// onCreate

    protected String getHelpText() {
        String text = "";
        // The note appears only when the paid string is exactly "Paid"; otherwise the text just
        // starts with one newline.
        if(getResources().getString(R.string.paid).equals("Paid")) text += "\nNote: Please use different account name in both devices to avoid duplications.\n\n";
        else text += "\n";
        text += " 1) "+getResources().getString(R.string.sync_title)+"\n\n";
        text += " 2) "+getResources().getString(R.string.sync_step2)+"\n\n";
        text += " 3) "+getResources().getString(R.string.sync_step3)+"\n\n";
        text += " 4) "+getResources().getString(R.string.sync_step4)+"\n\n";
        // The last step gets no trailing blank lines.
        text += " 5) "+getResources().getString(R.string.sync_step5);
        return text;
    }

    private void applyDisplayCutouts (){
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.synchelp_mainlayout), (v, windowInsets) -> {
            // OR-ing the type masks gives, per side, the larger of the bar and cutout insets.
            Insets displayCutout = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(displayCutout.left,displayCutout.top,displayCutout.right,displayCutout.bottom);
            // Insets are returned unconsumed so child views still receive them.
            return windowInsets;
        });

    }

    @Override
    protected void onPause() {
        // Reverses the entry slide, set before super.onPause.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }// on pause

}

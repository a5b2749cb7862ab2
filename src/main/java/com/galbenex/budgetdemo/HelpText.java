/*
 * Shows the bundled help text one section at a time. readTxt loads the raw help resource into a
 * string, which is split at every '?' into helparray; index k picks both the section text and its
 * title from heading. The next and previous buttons step k with wraparound and scroll back to the
 * top, and enter and exit animations play in onCreate and onPause.
 */
package com.galbenex.budgetdemo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HelpText extends AppCompatActivity {
    /**
     * k is the shown section index, starting at 0; pos is the same position counted from 1.
     */
    int k, pos;
    String helparray[];
    TextView help_heading, help_text;
    ScrollView help_scroll;
    /**
     * Indexed by the same k as helparray, so the help text must split into no more than these 14
     * pieces or heading[k] throws.
     */
    String heading[] = {"Overview", "Sections", "1. Accounts", "2. Incomes", "3. Expense", "4.Bills", "5. Budget", "6. Adding", "7. Categories"
            , "8. Recurrents", "9. Summary", "10. Upcomming Bills", "11. Reports", "12. Settings"};

    public void onCreate(Bundle savedInstanceState) {
        // Theme and configuration from Menu are applied before super.onCreate so the inflated
        // views pick them up.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);

        try {
            EdgeToEdge.enable(this);
        } catch (Exception e) {

        }
        // false asks for light status and navigation bar icons, suited to a dark background behind
        // them.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

        //Bottom Nav Button enforce edge to edge
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.Q) {
            // Stops the system from drawing a contrast scrim behind the navigation bar on Android
            // 10 and later.
            getWindow().setNavigationBarContrastEnforced(false);
        }

        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets the window extend into a display cutout along the short edges on Android 9 and
            // later.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.help);
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        help_heading = (TextView) findViewById(R.id.help_heading);
        help_text = (TextView) findViewById(R.id.help_text);
        help_scroll = (ScrollView) findViewById(R.id.help_scroll);
        Button help_next = (Button) findViewById(R.id.help_nexttext);
        Button help_previous = (Button) findViewById(R.id.help_previoustext);
        String temp = readTxt();
        // [?] matches a literal question mark, so "A?B?" gives ["A", "B"]; split drops the
        // trailing empty piece, and any '?' inside the prose also starts a new section.
        helparray = temp.split("[?]");
        pos = k + 1;
        help_text.setText(helparray[k]);
        help_heading.setText(heading[k]);

        help_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Past the last section the index wraps to 0.
                if (k < helparray.length - 1) {
                    k++;
                } else {
                    k = 0;
                }
                pos = k + 1;
                help_text.setText(helparray[k]);
                help_heading.setText(heading[k]);
                // Each new section starts scrolled to the top.
                help_scroll.fullScroll(help_scroll.FOCUS_UP);
            }
        });

        help_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (k > 0) {
                    k--;
                } else {
                    // From the first section the index wraps to the last.
                    k = helparray.length - 1;
                }
                pos = k + 1;
                help_text.setText(helparray[k]);
                help_heading.setText(heading[k]);
                help_scroll.fullScroll(help_scroll.FOCUS_UP);
            }
        });

        applyDisplayCutouts();
    }

    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.help_mainlayout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(R.raw.help);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            // Reads one byte at a time until -1; on an IOException whatever was read so far is
            // returned.
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return byteArrayOutputStream.toString();
    }

    @Override
    protected void onPause() {
        // Plays the exit animation, from top to bottom, as the screen leaves.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }
}

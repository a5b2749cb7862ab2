/*
 * Saves a payee with a name, account number, phone number, website and notes through
 * DBAdapt.addPayee. Only the name is required; the other four fields are stored as typed, even
 * when empty. The database is created and opened on each save, closed right after the insert, and
 * the activity then finishes.
 */
package com.galbenex.budgetdemo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;

public class AddPayee extends AppCompatActivity {

    EditText addpayee_editpayeename,addpayee_editacctnumber,addpayee_editphnumber,addpayee_editwebsite,addpayee_editnotes;
    /**
     * Constructed in onCreate but opened only when saving.
     */
    DBAdapt db;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Edge to edge setup
        try {
            // Any exception is swallowed, so the form still opens without edge-to-edge drawing.
            EdgeToEdge.enable(this);
        } catch (Exception e) {

        }

        // Use light icons on status and navigation bars
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

        // Disable navigation bar contrast enforcement
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Handle display cutouts
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.addpayee);

        addpayee_editpayeename=(EditText) findViewById(R.id.addpayee_editpayeename);
        addpayee_editacctnumber=(EditText) findViewById(R.id.addpayee_editacctnumber);
        addpayee_editphnumber=(EditText) findViewById(R.id.addpayee_editphnumber);
        addpayee_editwebsite=(EditText) findViewById(R.id.addpayee_editwebsite);
        addpayee_editnotes=(EditText) findViewById(R.id.addpayee_editnotes);

        Button savebtn=(Button) findViewById(R.id.addpayee_save);
        db = new DBAdapt(this);

        savebtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // An empty name only shows a toast; the form stays open and nothing is written.
                if( addpayee_editpayeename.getText().toString().equals("") )
                {
                    Toast.makeText(getBaseContext(),"Name cannot be empty ", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try {
                        // A failure in createDataBase is only logged, and the open and insert
                        // still go ahead.
                        db.createDataBase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } db.openDataBase();
                    // Field texts are read at the moment of the tap, so the latest edits are the
                    // ones stored.
                    db.addPayee(addpayee_editpayeename.getText().toString(), addpayee_editacctnumber.getText().toString(), addpayee_editphnumber.getText().toString(), addpayee_editwebsite.getText().toString(), addpayee_editnotes.getText().toString());
                    db.close();
                    finish();
                }

            }});

        // Apply window insets
        applyDisplayCutouts();
    }

    // Pad the main layout for system bars and display cutouts
    private void applyDisplayCutouts() {
        // Pads the root by the combined system bar and cutout insets and returns them unconsumed,
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.addpayee_mainlayout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }
}

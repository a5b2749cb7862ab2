/*
 * Edits or deletes one payee record loaded by the "rowid" extra, through a database handle and a
 * cursor opened in onCreate and kept open for the click handlers. The cursor's first column holds
 * the payee's current name; saving uses it to rename that payee in expenses and bills after
 * updating the payee row. Delete is refused while getPayeeDetails finds matching rows for that
 * name. Save and delete close the cursor and database before finishing.
 */
package com.galbenex.budgetdemo;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.IOException;

public class UpdatePayee extends AppCompatActivity {
    EditText updatepayee_editpayeename,updatepayee_editacctnumber,updatepayee_editphnumber,updatepayee_editwebsite,updatepayee_editnotes;
    String rowid;
    /**
     * Opened in onCreate and shared by the save and delete handlers, which close it.
     */
    DBAdapt db;
    /**
     * Left open after onCreate because both handlers read the original name from column 0 later.
     */
    Cursor c;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EdgeToEdge.enable(this);



        } catch (Exception e) {

        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(false);
        WindowInsetsControllerCompat controller1 = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller1.setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.updatepayee);
        updatepayee_editpayeename=(EditText)findViewById(R.id.updatepayee_editpayeename);
        updatepayee_editacctnumber=(EditText)findViewById(R.id.updatepayee_editacctnumber);
        updatepayee_editphnumber=(EditText)findViewById(R.id.updatepayee_editphnumber);
        updatepayee_editwebsite=(EditText)findViewById(R.id.updatepayee_editwebsite);
        updatepayee_editnotes=(EditText)findViewById(R.id.updatepayee_editnotes);
        Button updatepayee_save=(Button)findViewById(R.id.updatepayee_save);
        Button deletepayee=(Button)findViewById(R.id.deletepayee);
        Button updatepayee_back=(Button)findViewById(R.id.updatepayee_back);
        updatepayee_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        db=new DBAdapt(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();

        rowid=getIntent().getStringExtra("rowid");
        // Column order read below: 0 name, 1 account number, 2 phone, 3 website, 4 notes; only the
        // name is converted with toString.
        c = db.getPayeeById(rowid);
        c.moveToFirst();
        updatepayee_editpayeename.setText(c.getString(0).toString());
        updatepayee_editacctnumber.setText(c.getString(1));
        updatepayee_editphnumber.setText(c.getString(2));
        updatepayee_editwebsite.setText(c.getString(3));
        updatepayee_editnotes.setText(c.getString(4));
        deletepayee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Looks up other records by the original name; any row found blocks deletion and
               // the user is told to delete the payee in expenses first.
               Cursor payee= db.getPayeeDetails(c.getString(0).toString());
                if(payee.getCount()>0){
                    Toast.makeText(getBaseContext(), "Delete Payee in Expenses ", Toast.LENGTH_SHORT).show();
                }
                else {

                    db.deletePayee(rowid);
                    c.close();
                    db.close();
                    finish();
                }

            }
        });
        updatepayee_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; the other fields may be saved empty.
                if(updatepayee_editpayeename.getText().toString().equals(""))
                    Toast.makeText(getBaseContext(),"Name cannot be empty ", Toast.LENGTH_SHORT).show();

                else {
                    db.updatePayee(rowid, updatepayee_editpayeename.getText().toString(),updatepayee_editacctnumber.getText().toString(), updatepayee_editphnumber.getText().toString(), updatepayee_editwebsite.getText().toString(), updatepayee_editnotes.getText().toString());

                    // The old name comes from the cursor, loaded before the update, so expenses
                    // and bills are renamed from the previous value to the new one.
                    db.updatePayeeNameInExpense(c.getString(0).toString(), updatepayee_editpayeename.getText().toString());

                    db.updatePayeeNameInBills(c.getString(0).toString(), updatepayee_editpayeename.getText().toString());
                    c.close();
                    db.close();
                    finish();
                }
            }
        });
        applyDisplayCutouts();
    }

    private void applyDisplayCutouts() {
        final View mainLayout = (View) findViewById(R.id.updatepayee_mainlayout);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, windowInsets) -> {
            // Get insets that can be used to avoid system bars or display cutouts
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // Padding the root layout by the system bar and cutout insets keeps content clear of
            // them under edge-to-edge drawing.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }
}

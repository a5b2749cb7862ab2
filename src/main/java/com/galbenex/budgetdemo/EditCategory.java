/*
 * Edits an existing category: it shows the current name and a grid of icons, and lets the user
 * pick a different icon and rename it. Category id, name and icon come in as intent extras. The
 * grid's file names are read from a raw text resource, one per line. On save, updateCategory makes
 * five DBAdapt update calls with the old name and the new name. Every call but the budget one also
 * gets the chosen icon, and the category id is passed only to the first.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EditCategory extends AppCompatActivity {
    Context cxt;
    TextView editcatsave;
    EditText editcateditbox;
    private View previousView = null;
    Bitmap bitmapOrg;
    /**
     * Icon file names, indexed the same way as the grid's positions.
     */
    String[] ImageName = null;
    String cat_id, cat_name, imgname,entryType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        try{
            EdgeToEdge.enable(this);
        }catch (Exception e){}
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= 29) {     // WORK-AROUND for contrast enforced in navigation bar for android 10.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.addcategory);
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        cxt=this;
        editcatsave = (TextView) findViewById(R.id.editcatsave);
        editcateditbox = (EditText) findViewById(R.id.editcateditbox);
        TextView addCat_title = (TextView) findViewById(R.id.addCat_title);
        addCat_title.setText(getResources().getString(R.string.update_category));

        entryType=getIntent().getStringExtra("entryType");

        String strtext = readTxt();
        // Split on newlines, with trailing empty strings dropped by String.split, so a final
        // newline in the resource adds no empty cell.
        ImageName = strtext.split("[\n]"); //contains filename of images

        // get id from previous intent
        cat_id = getIntent().getStringExtra("catId");
        cat_name = getIntent().getStringExtra("catName");
        // Stays the category's current icon unless the user taps a grid cell.
        imgname = getIntent().getStringExtra("catImg");
        editcateditbox.setText(cat_name);
        final GridView catimages_gridview = (GridView) findViewById(R.id.catimages_gridview);
        // The adapter gets the same array, so a clicked position indexes straight into ImageName.
        catimages_gridview.setAdapter(new AddCategoryLazyAdapter(this, ImageName));

        catimages_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Only the most recently tapped cell keeps the highlight background; the previous
                // one is cleared first.
                if (previousView != null) {
                    previousView.setBackgroundResource(0);
                }
                previousView = view;
                view.setBackgroundResource(R.drawable.catimage_background);
                imgname = ImageName[position];

                catimages_gridview.invalidate();

            }
        });

        editcatsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; a name of spaces alone passes through
                // to the update.
                if (editcateditbox.getText().toString().equals("")) { // category name is empty, alert user
                    editcateditbox.setHintTextColor(Color.parseColor("#EB5252"));
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                } else {
                    updateCategory(); // else update category
                }
            }
        });
        ReturnSettings rs=new ReturnSettings();
        // Shows the error icon at the field's end while it is empty and removes it once text is
        // entered.
        editcateditbox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (editcateditbox.length() > 0) {
                    editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                } else {
                    editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
                }
            }
        });
        // Sets the initial error icon when the passed-in name is empty, since the watcher only
        // reacts to later edits.
        if(editcateditbox.getText().toString().equals(""))
        {
            editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);
        }
        applyDisplayCutouts();
    }
    private void applyDisplayCutouts() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.addcategory_mainlayout), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
    }

    // get image names from raw file
    private String readTxt() {
        // Reads the resource one byte at a time until read returns -1. On an IOException, whatever
        // was read so far is returned, and close is skipped. toString decodes with the platform
        // default charset.
        InputStream inputStream = getResources().openRawResource(R.raw.catimages);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Old and new names are both needed: cat_name holds the name from the intent, and the edit box
     * holds the new one. An IOException from createDataBase is only logged, and the database is
     * still opened and updated.
     */
    public void updateCategory() {
        DBAdapt db = new DBAdapt(this);
        try {
            db.createDataBase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        db.openDataBase();
        db.updateSubCategory(cat_id, editcateditbox.getText().toString(), imgname); // update category
        db.updateSubCategoryInBudget(cat_name,editcateditbox.getText().toString());
        db.updateSubCategoryInIncome(cat_name,editcateditbox.getText().toString(),imgname);
        db.updateSubCategoryInExpense(cat_name,editcateditbox.getText().toString(),imgname);
        db.updateSubCategoryInBills(cat_name,editcateditbox.getText().toString(),imgname);
        // The database is closed before finish, so no connection stays open after the screen ends.
        db.close();
        finish();

    }

    @Override
    protected void onPause() {
        // Runs at every pause, so leaving this screen plays the top-to-bottom transition that
        // reverses its entry animation.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }
}

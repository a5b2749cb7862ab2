/*
 * Creates or renames a sub-category and picks its icon, the mode coming from the entryType extra,
 * "new" or "update". Icon names are read from a raw text resource, one per line, and shown in a
 * grid; tapping a cell highlights it and stores its name in imgname, which defaults to the fourth
 * entry. The database is opened in onCreate and closed by addingSubCategory once a non-empty name
 * is saved, after which the activity finishes. In update mode the intent supplies the existing
 * name, id and icon, and updateSubCategoryInBudget is also called with the catName extra and the
 * new text.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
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

public class AddCategory extends AppCompatActivity {

    /**
     * entryType selects the mode; catName, catId and the intent icon are read only in update mode,
     * while imgname always holds the icon that will be saved.
     */
    String entryType,catName,catId,subcatName,imgname;
    /**
     * Icon names from the raw resource, in the order the grid shows them.
     */
    String[] ImageName;
    TextView editcatsave;
    EditText editcateditbox;
    /**
     * Grid cell highlighted last, kept so the next tap can clear it.
     */
    private View previousView;
    Bitmap bitmapOrg;
    DBAdapt db;
    Context cxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Full-screen flag is set before the theme and content are applied.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Theme and configuration are applied before super.onCreate so the window and the inflated
        // layout use them.
        setTheme(Menu.THEME);
        getBaseContext().getResources().updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());

        super.onCreate(savedInstanceState);

        // Edge to edge setup
        try {
            // Any exception is swallowed so the form still opens without edge-to-edge drawing.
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


        setContentView(R.layout.addcategory);
        // Entry animation; onPause plays the reverse pair.
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);

        cxt=AddCategory.this;
        //Title text finding by ids
        TextView titletxt=(TextView) findViewById(R.id.addCat_title);
        titletxt.setText(getResources().getString(R.string.add_category));
        editcatsave=(TextView) findViewById(R.id.editcatsave);
        editcateditbox=(EditText) findViewById(R.id.editcateditbox);
        entryType = getIntent().getStringExtra("entryType");

        // The resource must have at least four lines, or reading index 3 throws.
        String icontxt = readTxt();
        ImageName = icontxt.split("[\n]");
        imgname=ImageName[3];

        final GridView catimages_gridview=(GridView)findViewById(R.id.catimages_gridview);

        AddCategoryLazyAdapter imgadapter = new AddCategoryLazyAdapter(AddCategory.this,ImageName);
        catimages_gridview.setAdapter(imgadapter);
        catimages_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                // Keeps a single highlighted cell: the previous one loses its background before
                // the tapped one gets it.
                if(previousView != null)
                {
                    previousView.setBackgroundResource(0);
                }
                previousView = v;
                v.setBackgroundResource(R.drawable.catimage_background);

                // The tapped position indexes ImageName directly and replaces the default or the
                // icon from the intent.
                imgname = ImageName[pos];
                catimages_gridview.invalidate();
            }
        });

        //while initial creation
        catName=null;catId=null;
        // Runs before the text watcher is attached, so the text it sets does not toggle the error
        // icon; the empty check after the watcher covers that case.
        getIntentForSubCategory();

        // Stays open for the whole form; only addingSubCategory closes it.
        db = new DBAdapt(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();

        editcatsave.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // An empty name turns the hint red, vibrates for 500 ms and shows a toast; nothing
                // is saved.
                if( editcateditbox.getText().toString().equals("")  )
                {
                    editcateditbox.setHintTextColor(Color.parseColor("#EB5252"));
                    Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vi.vibrate(500);
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
                }
                else {
                    addingSubCategory();
                }
            }
        });

        // Declared final because the watcher below captures it.
        final ReturnSettings rs = new ReturnSettings();

        //changes to null when text entered
        editcateditbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error icon shows only while the box is empty.
                if(editcateditbox.length() > 0)
                {
                    editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                else{
                    editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //if edittext is empty while launching drawableimage shows
        if(editcateditbox.getText().toString().equals(""))
        {
            editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        }


        // Apply window insets
        applyDisplayCutouts();
    }

    // Pad the main layout for system bars and display cutouts
    private void applyDisplayCutouts() {
        // Pads the root by the combined system bar and cutout insets and returns them unconsumed,
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.addcategory_mainlayout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    /**
     * Reads the raw resource byte by byte and decodes it with the platform default charset; after
     * an IOException the bytes read so far are returned.
     */
    private String readTxt() {
        InputStream inputStream = getResources().openRawResource(R.raw.catimages);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        StringBuffer buffer = new StringBuffer();
        int i;
        try {
            i = inputStream.read();
            while (i != -1)
            {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        buffer.append(byteArrayOutputStream.toString());
        return buffer.toString();
    }

    //while updating the values from set intent
    public void getIntentForMainCategory() {
        // A missing entryType extra makes equals throw. In new mode catName becomes empty and the
        // default icon stays; update mode takes name, id and icon from the intent.
        if (entryType.equals("new")) {
            catName = "";
        } else if ( entryType.equals("update") ){
            catName = getIntent().getStringExtra("catName");
            catId = getIntent().getStringExtra("catId");
            imgname = getIntent().getStringExtra("catImage");
        }
        editcateditbox.setText(catName);
    }

    /**
     * Same modes as above, but the box is filled with subcatName; in update mode catName is still
     * read because addingSubCategory passes it on.
     */
    public void getIntentForSubCategory() {
        if (entryType.equals("new")) {
            subcatName = "";
        } else if ( entryType.equals("update") ){
            catName = getIntent().getStringExtra("catName");
            subcatName = getIntent().getStringExtra("subcatName");
            catId = getIntent().getStringExtra("catId");
            imgname = getIntent().getStringExtra("catImage");
        }
        editcateditbox.setText(subcatName);
    }

    /**
     * New inserts the text with the chosen icon; update rewrites the row for catId and then passes
     * the catName extra and the new text to updateSubCategoryInBudget. Any other entryType writes
     * nothing but still closes the database and finishes.
     */
    public void addingSubCategory() {
        if (entryType.equals("new")) {
            db.addSubCategory(editcateditbox.getText().toString(), imgname);
        } else if ( entryType.equals("update") ){
            db.updateSubCategory(catId,editcateditbox.getText().toString(), imgname);
            db.updateSubCategoryInBudget(catName,editcateditbox.getText().toString());
        }
        db.close();
        finish();
    }

    @Override
    protected void onPause() {
        // Exit animation, the reverse of the pair used on entry.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }

}

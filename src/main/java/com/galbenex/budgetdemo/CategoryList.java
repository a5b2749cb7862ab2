/*
 * Shows the category list, returns the chosen category's name and image to the calling activity,
 * and offers update, delete and move actions for each row. showList reads categories from the
 * database into three parallel lists and copies them into id_array, name_array and image_array.
 * The Demo adapter, the click handlers and the dialogs all index those arrays by list position, so
 * the three must keep the same length and order. showList runs from onResume and again after a
 * delete or move. A delete takes two steps: the row dialog stores the id in delcatid, then the
 * confirm dialog built by onCreateDialog reads it.
 */
package com.galbenex.budgetdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CategoryList extends AppCompatActivity implements OnItemClickListener,
        OnItemLongClickListener {
    /**
     * Parallel buffers filled row by row in showList: entry i of each list describes the same
     * category, and all three are cleared at the start of every refresh.
     */
    List<String> categoryid_list = new ArrayList<String>();
    List<String> categoryname_list = new ArrayList<String>();
    List<String> categoryimage_list = new ArrayList<String>();
    ListView category_listview;
    TextView addcategory;
    TextView category_title;
    /**
     * Array copies of the three lists, rebuilt at the end of showList; they stay null until the
     * first showList call from onResume, so code that reads them must run after that.
     */
    String[] name_array;
    String[] image_array;
    String[] id_array;
    EditText edittextcat;
    Bitmap bitmapOrg;
    Context cxt;
    /**
     * Built in onCreate from the application context and used by Demo.getView to put each category
     * image into its row.
     */
    public ImageLoader imageLoader;
    /**
     * Helper for the full-version and connectivity checks, the ad settings, icon lookup and
     * category reordering.
     */
    ReturnSettings rs = new ReturnSettings();

    public void onCreate(Bundle savedInstanceState) {
        // Full screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The theme and the configuration held by Menu are applied before super.onCreate and
        // setContentView, so the inflated layout uses them.
        setTheme(Menu.THEME);
        this.getBaseContext()
                .getResources()
                .updateConfiguration(Menu.config,
                        this.getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        try {
            // Any exception from enabling edge-to-edge is ignored, and setup continues with the
            // default window layout.
            EdgeToEdge.enable(this);
        } catch (Exception e) {
        }
        // Turning off the light appearance makes the system draws the status and navigation bar
        // icons in their light form.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Available from Android 10 on, this stops the system from adding a contrast scrim
            // behind the navigation bar, which shows once content draws edge-to-edge.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Support for a display cutout area.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.categorylist);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains
        // the edittextcat field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Sets the enter animation for this screen; onPause sets the opposite pair for leaving.
        this.overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);
        cxt = this;
        imageLoader = new ImageLoader(cxt.getApplicationContext());
        category_listview = (ListView) findViewById(R.id.category_listview);
        addcategory = (TextView) findViewById(R.id.addcategory);
        edittextcat = (EditText) findViewById(R.id.edittextcat);
        category_title = (TextView) findViewById(R.id.category_title);
        // Adding a category goes through AddCategory; the list is not changed here but is reloaded
        // by showList in onResume when this screen comes back.
        addcategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start a new activity for adding a new category.
                Intent intent = new Intent(CategoryList.this, AddCategory.class);
                intent.putExtra("entryType", "new");
                startActivity(intent);
            }
        });
        // A short tap returns the category to the caller; a long press opens the update, delete
        // and move dialog.
        category_listview.setOnItemClickListener(this);
        category_listview.setOnItemLongClickListener(this);

        // Check if user is using full version.
        if (!rs.fullversionCheck(cxt)) {
            // Check if Internet is available or not.
            boolean connection = rs.isInternetAvailable(cxt);
            if (connection) {
                String adsType = rs.getAdsTypeSelected(cxt);
                // Ads are shown only to the non-full version with a connection; the selected ad
                // type picks either a banner in this layout or a full-screen ad activity.
                if (adsType.equals("bannerads")) {
                    // For banner type ads.
                    createBannerAd();
                } else if (adsType.equals("videoads")) {
                    // For personal-ads and video ads.
                    int DaysLeft = rs.getFreeVersionDaysLeft(cxt);
                    // Full-screen ads start only once the days-left count is negative; zero or
                    // more days left shows nothing.
                    if (DaysLeft < 0) {
                        Random r = new Random();
                        // nextInt(100) returns 0 to 99, so 81 to 99 (19 of 100 draws) starts
                        // PersonalAds and 0 to 80 (81 of 100) starts VideoAds.
                        int probability = r.nextInt(100);
                        // Show personal-ads when the draw is above 80, video ads otherwise.
                        if (probability > 80) {
                            Intent perAdIntent = new Intent(cxt, PersonalAds.class);
                            startActivity(perAdIntent);
                        } else {
                            Intent videoAdIntent = new Intent(cxt, VideoAds.class);
                            startActivity(videoAdIntent);
                        }
                    }
                }
            }
        }
        // Installed after setContentView, so the root view the listener attaches to already
        // exists.
        applyDisplayCutouts();
    }

    private void createBannerAd() {
        // The banner view comes from this screen's layout and is made visible just before its
        // request is loaded.
        AdView adView = (AdView) this.findViewById(R.id.adView_catlist);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void applyDisplayCutouts() {
        // Pads the root layout by the combined system bar and display cutout insets, so the list
        // and buttons are not drawn under the bars or the cutout while edge-to-edge is on.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.categorylist_mainlayout),
            (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                // Apply the insets as padding to the view.
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            });
    }

    //delete sub category and then show the list of sub category.
    public void deleteSubCategory(String subrowid) {
        // Uses the same open sequence as showList: createDataBase first, with an IOException only
        // printed so that opening still goes ahead, then open, delete and close.
        DBAdapt entry = new DBAdapt(this);
        try {
            entry.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        entry.openDataBase();
        entry.deleteSubCategory(subrowid);
        entry.close();
        // Reloads the list so the deleted row disappears and the arrays match the list again.
        showList();
    }

    /**
     * This is a managed dialog: showDialog(DELETE_DIALOG) builds it here once and reuses it
     * afterwards. The Yes handler therefore reads delcatid when it is clicked instead of capturing
     * an id, which is why showCategoryDialog sets that field before calling showDialog.
     */
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        switch (id) {
            case DELETE_DIALOG:// if delete was tapped on dialog.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle(getResources().getString(R.string.delete) + "!");
                builder1.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
                builder1.setMessage(getResources().getString(R.string.confirm_message));
                builder1.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                // call the delete function and then
                                // close the dialog.
                                deleteSubCategory(delcatid);
                                dialog.dismiss();
                            }
                        });
                builder1.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                // close the dialog.
                                dialog.dismiss();
                            }
                        });
                return builder1.create();
            default:
                // Any other id gets no dialog.
                return null;
        }
    }

    /**
     * Tapping a row selects that category; the name and image at the same position in the arrays
     * go back to the caller.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        String cat_id = id_array[position];
        sendResult(name_array[position], image_array[position]);
    }

    /**
     * Sends the choice back with result code 2 under the keys Selectedcat and Selectedimg, then
     * closes; the calling activity has to check that code and read those keys.
     */
    public void sendResult(String category_name, String category_image) {
        Intent intent = new Intent();
        intent.putExtra("Selectedcat", category_name);
        intent.putExtra("Selectedimg", category_image);
        setResult(2, intent);
        finish();
    }

    public void showList() {
        // createDataBase and then open the database.
        categoryid_list.clear();
        categoryname_list.clear();
        categoryimage_list.clear();
        DBAdapt entry = new DBAdapt(this);
        try {
            entry.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        entry.openDataBase();
        // Column 0 of each row here is a main category name; the details cursor for that name
        // gives the id in column 0, the name in column 1 and the image in column 2.
        Cursor category = entry.getCategoriesName();
        if (category.getCount() > 0) {
            if (category.moveToFirst()) {
                do {
                    String mainCategoryName = category.getString(0).toString();
                    // Function to get the details from table by filtering the
                    // category
                    // names.
                    Cursor subCategorydetails = entry
                            .getCategoryDetailsByName(mainCategoryName);
                    if (subCategorydetails.getCount() > 0) {
                        if (subCategorydetails.moveToFirst()) {
                            do {
                                // Names are de-duplicated, so only the first row with a given name
                                // is added. Its id and image are added in the same step, which
                                // keeps the three lists parallel. For example, if two main
                                // categories both list Food, only the id and image of the first
                                // Food row reached are kept.
                                if (!categoryname_list.contains(subCategorydetails
                                        .getString(1).toString())) {
                                    String subCategoryname = subCategorydetails
                                            .getString(1).toString();

                                    categoryname_list.add(subCategoryname);
                                    String subCategoryid = subCategorydetails.getString(0)
                                            .toString();
                                    categoryid_list.add(subCategoryid);
                                    String subcategoryimage = subCategorydetails.getString(2)
                                            .toString();
                                    categoryimage_list.add(subcategoryimage);
                                }
                            } while (subCategorydetails.moveToNext());
                        }
                    }
                    // The details cursor is closed on each pass of the outer loop, before the next
                    // main category is read.
                    if (subCategorydetails != null) {
                        subCategorydetails.close();
                    }
                } while (category.moveToNext());
            }
        }
        // Fixed-size arrays copied from the lists; these are what the adapter and the dialogs
        // read.
        id_array = categoryid_list.toArray(new String[categoryid_list.size()]);
        name_array = categoryname_list.toArray(new String[categoryname_list.size()]);
        image_array = categoryimage_list.toArray(new String[categoryimage_list.size()]);
        if (category != null) {
            category.close();
        }
        entry.close();
        category_title.setText(getResources().getString(R.string.category_list));
        // A new adapter is set on every refresh, so the list redraws from the new arrays.
        category_listview.setAdapter(new Demo(cxt));
    }

    /**
     * Row adapter over name_array and image_array; its count is the length of name_array, so it
     * relies on showList having filled the arrays.
     */
    public class Demo extends BaseAdapter {
        private Context mContext;

        public Demo(Context c) {
            mContext = c;
        }

        public int getCount() {
            return name_array.length;
        }

        public Object getItem(int position) {
            // Nothing to do here.
            return null;
        }

        public long getItemId(int position) {
            // Nothing to do here.
            return 0;
        }

        // Inflate a new row view for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call, and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.category_listview_layout, null);
            TextView text = (TextView) vi.findViewById(R.id.categoryname_listview);
            ImageView image = (ImageView) vi.findViewById(R.id.categoryimage_listview);
            TextView edit_button = (TextView) vi.findViewById(R.id.categorymore_listview);
            String categoryName = name_array[position];
            String categoryImage = image_array[position];
            text.setText(categoryName);
            imageLoader.DisplayImage(categoryImage, image);
            // The label of the more button is built from an HTML entity, and toString keeps only
            // its plain text.
            edit_button.setText(Html.fromHtml("<font  >&#926;</font>").toString());

            // position is final so the listener can use it; the arrays are read when the button is
            // tapped, which opens the same dialog as a long press.
            edit_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showCategoryDialog(id_array[position], name_array[position],
                            image_array[position]);
                }
            });

            return vi;

        }
    }

    protected void onResume() {
        // Asks the runtime to run garbage collection before the list is rebuilt.
        System.gc();
        super.onResume();
        // This runs after onCreate and after returning from AddCategory, EditCategory or an ad
        // screen, so the list shows changes made there and the arrays are filled before the user
        // can tap a row.
        showList();
    }

    protected void onPause() {
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showCategoryDialog(id_array[position], name_array[position], image_array[position]);
        // Returning true consumes the long press, so the row's tap does not follow it.
        return true;
    }

    //This function is for displaying the delete update and move dialog to the user.
    public void showCategoryDialog(final String rowid, final String name, final String catimg) {
        // The order of the options matters, because the handler below maps index 0 to update, 1 to
        // delete and 2 to move.
        final CharSequence[] items = { getResources().getString(R.string.update),
                getResources().getString(R.string.delete),
                getResources().getString(R.string.move_position) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(name);
        builder.setIcon(rs.getIconDrawable(cxt, catimg));
        // A value of -1 preselects no option; tapping any option acts at once and then dismisses
        // the dialog.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Check clicked option and act accordingly.
                if (item == 0) {
                    // start updateActivity with data to be edited.
                    Intent updatecat = new Intent(CategoryList.this, EditCategory.class);
                    updatecat.putExtra("catId", rowid);
                    updatecat.putExtra("catName", name);
                    updatecat.putExtra("catImg", catimg);

                    startActivity(updatecat);
                } else if (item == 1) {
                    // confirm delete and then delete.
                    delcat = name;
                    // Stored in a field because the managed delete dialog is reused and reads this
                    // value when Yes is tapped.
                    delcatid = rowid;
                    showDialog(DELETE_DIALOG);

                } else if (item == 2) {
                    // Moving needs only the id and name here; the target row is chosen in the next
                    // dialog.
                    showMoveDialog(rowid, name);
                }
                // Dismiss current dialog.
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    //This function is for displaying the move dialog to the user.
    public void showMoveDialog(final String catid, String categoryName) {
        // This ReturnSettings instance is local to the method and serves the click handler below.
        ReturnSettings rs = new ReturnSettings();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.swap_with));

        // Offers every category by name. The chosen position maps through id_array to the other
        // row's id, which replaceCategoryId receives together with catid, and showList then
        // reloads the list in its new order. Choosing the same row passes its own id twice.
        builder.setSingleChoiceItems(name_array, -1,

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {

                        rs.replaceCategoryId(cxt, catid, id_array[item]);
                        dialog.dismiss();
                        showList();
                    }

                });

        builder.create().show();

    }

    /**
     * Dialog id shared by the showDialog call in showCategoryDialog and the switch in
     * onCreateDialog.
     */
    private final int DELETE_DIALOG = 3;
    String delcat;
    String delcatid;
}

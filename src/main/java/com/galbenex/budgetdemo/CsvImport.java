/*
 * Shows how to import incomes and expenses from a comma-separated file, writes a sample file if
 * none exists, and imports the rows into a chosen account. The import button works differently by
 * version. From API 30 it sets operation to the restore value and calls CheckPermissions, which
 * goes to proceedAfterPermission and opens a document picker. The picked file comes back in
 * onActivityResult and is copied over import.csv. Before API 30 import.csv must already exist.
 * Choosing an account in showAccountDialog calls run, which skips the header and adds each row
 * only when DBAdapt finds no duplicate.
 */
package com.galbenex.budgetdemo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CsvImport extends AppCompatActivity {
/**
 * Set to this activity in onCreate before any file work; getCsvLocation, getSampleCsvLocation and
 * generateSampleCsvFile read it, so they must not run earlier.
 */
Context context;
    /**
     * proceedAfterPermission compares the operation field against these two values to decide
     * whether the document picker opens.
     */
    final int OPERATION_BACKUP_SD=1;
    final int OPERATION_RESTORE_SD=2;
    /**
     * Request codes passed to startActivityForResult or requestPermissions; onActivityResult
     * branches on the settings code and the two file codes to decide what to do with the returned
     * Intent.
     */
    private static final int REQUEST_PERMISSION_FILE_RESTORE_READ = 1244;
    private static final int REQUEST_PERMISSION_FILE_BACKUP_CREATE = 1248;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Zero means no operation has been chosen; only the API 30 path of the import button sets it,
     * before calling CheckPermissions.
     */
    int operation = 0;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Fullscreen flag, theme and the Menu.config configuration are applied before
        // super.onCreate and setContentView, so the layout is inflated with them already in
        // effect.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setTheme(Menu.THEME);
        Resources res = getBaseContext().getResources();
        res.updateConfiguration(Menu.config, getBaseContext().getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        // Any exception from EdgeToEdge.enable is swallowed, so the screen still opens and the
        // inset handling below still applies.
        try{
            EdgeToEdge.enable(this);
        }catch(Exception e){

        }
// Status bar icons (adapt based on your desired background)
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);

// Navigation bar icons (adapt based on your desired background)
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);

// Disable enforced contrast on navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // From API 28 the cutout mode on the window's layout attributes is set to short edges, so
        // content may extend into the cutout area; applyDisplayCutouts pads the root layout back
        // out of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.csv_import);
        // Enter animation for this screen; onPause applies the matching reverse pair when leaving.
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        context = this;
        TextView importcsv = (TextView)findViewById(R.id.csvimport_import);
        TextView titletext = (TextView)findViewById(R.id.csvimport_helptitle);
        TextView helptext = (TextView)findViewById(R.id.csvimport_help);
        titletext.setText("How to import from .csv?");
        // The sample is written only when absent, so an edited import_test.csv survives later
        // visits to this screen.
        boolean csvfileexist = checkSampleCsv();
        if(!csvfileexist)
        {
            createSampleCsvFile();
        }

        // The help text is assembled step by step into numbered rules that match what run needs. A
        // comma inside an amount such as 1,123.34 splits the row into an extra field. An expense
        // row without a payee has too few fields and is skipped.
        String helptoinport = "\n 1. You can import only incomes and expenses from existing .csv file\n\n 2. Before importing check sample file named import_test.csv in your sdcard at location:\n" + getSampleCsvLocation();
        String extrahelp1 = helptoinport + "\n\n 3. Before clicking on import button make sure you use same format as sample file and name it as import.csv and copy at location :\n" + getCsvLocation();
        String extrahelp2 = extrahelp1 + "\n\n 4. Only use (.) as a decimal separator, Do not use any other kind of decimal separator";
        String extrahelp3 = extrahelp2 + "\n\n 5. For expense type entries payee name is mandatory, do not leave it blank..";
        String extrahelp4 = extrahelp3 + "\n\n 6. For income type entries use payee name as NILL , do not leave it blank." ;
        helptext.setText(extrahelp4 + "\n\n 7. After clicking on import button ,select account from list of accounts to add entries to that account.");

        importcsv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // From API 30 the button does not look for an existing file: it records the
                // restore operation, and CheckPermissions leads to the document picker, whose
                // result is copied to import.csv.
                if(Build.VERSION.SDK_INT>=30) {
                    operation = OPERATION_RESTORE_SD;
                    CheckPermissions();
                    showAccountDialog();
                }
                else {
                    // Before API 30 the file must already sit at getCsvLocation; if it does not,
                    // only a toast naming that path is shown and no dialog opens.
                    boolean csvfilexist = checkCsvFile();
                    if (csvfilexist == true) {
                        showAccountDialog();
                    } else {
                        Toast.makeText(getBaseContext(), "No file found at location : " + getCsvLocation(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        applyDisplayCutouts();
    }
    /**
     * Pads the root layout by the combined system bar and display cutout insets, so edge-to-edge
     * content stays clear of both; returning the insets unchanged lets child views still receive
     * them.
     */
    private void applyDisplayCutouts(){
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.csv_import_mainlayout), (v, insets) -> {
            Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(inset.left,inset.top,inset.right,inset.bottom);
            return insets;
        });
    }
    /**
     * Shows the account names as single-choice items with nothing preselected (-1); tapping an
     * item starts the import into that account, identified by its name string.
     */
    public void showAccountDialog()
    {
        final String[] items1 = getAccountNames();
        AlertDialog.Builder saving = new AlertDialog.Builder(this);
        saving.setTitle(getResources().getString(R.string.select_account));
        saving.setSingleChoiceItems(items1, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                Toast.makeText(getBaseContext(),"Please wait, importing all entries.....",Toast.LENGTH_LONG).show();
                // run works on the UI thread and returns only after every row has been handled;
                // then finish closes the screen and the dialog is dismissed.
                run(items1[item]);
                finish();
                dialog.dismiss(); // dismiss the alertbox after chose option
            }
        });
        AlertDialog savingalert = saving.create();
        savingalert.show();
    }
    /**
     * Opens its own DBAdapt and collects column index 1 of every row from getAccounts, in cursor
     * order. It closes the cursor and adapter before returning. An empty table gives an empty
     * array, so the dialog then lists no choices.
     */
    private String[] getAccountNames()
    {
        ArrayList<String> accounts = new ArrayList<String>();
        accounts.clear();
        DBAdapt dbhandler = new DBAdapt(this);
        try {
            // A failure in createDataBase is only printed; openDataBase is still called
            // afterwards.
            dbhandler.createDataBase();
        } catch (IOException e1) {
            e1.printStackTrace();  }
        dbhandler.openDataBase();
        Cursor accounttolist = dbhandler.getAccounts();
        if (accounttolist.getCount() > 0) {
            if (accounttolist.moveToFirst()) {
                do {
                    accounts.add(accounttolist.getString(1).toString());
                } while (accounttolist.moveToNext());
            }}
        String[] accountsfinal = accounts.toArray(new String[accounts.size()]);
        if (accounttolist != null) {accounttolist.close();}
        dbhandler.close();
        return accountsfinal;
    }
    /**
     * Creates the siri directory under Utils.getExternalDir first, because FileWriter does not
     * create missing parent directories; the import.csv copy later relies on this directory
     * existing.
     */
    private void createSampleCsvFile()
    {
        String sdcard = Utils.getExternalDir(context)+ "/siri/";
        String importfile = sdcard + "import_test.csv";
        File file = new File(sdcard);
        if (!file.exists())
            file.mkdirs();
        generateSampleCsvFile(importfile);
    }
    /**
     * Writes a header row from localized string resources in the order type, date, category,
     * amount, payee, then five sample rows in the same order. Each sample entry is split on ':'
     * and rejoined with commas. For example, Expense:2013-02-22:CellPhone:123.34:AT&T becomes
     * Expense,2013-02-22,CellPhone,123.34,AT&T.
     */
    private void generateSampleCsvFile(String sFileName)
    {
        try
        {
            FileWriter writer = new FileWriter(sFileName);
            writer.append(context.getResources().getString(R.string.type));
            writer.append(',');
            writer.append(context.getResources().getString(R.string.date));
            writer.append(',');
            writer.append(context.getResources().getString(R.string.category));
            writer.append(',');
            writer.append(context.getResources().getString(R.string.amount));
            writer.append(',');
            writer.append(context.getResources().getString(R.string.payee));
            writer.append('\n');
            String[] sampleitems={"Income:2013-12-31:Rent:1123.34:NILL",
                    "Expense:2013-02-22:CellPhone:123.34:AT&T",
                    "Income:2013-04-14:Salary:4123.34:NILL",
                    "Expense:2013-05-03:Car Loan:1323.34:BMW",
                    "Expense:2013-11-01:Entertaiment:113.34:IMAX"};
            // The bound 5 must match the number of sampleitems, and every entry needs exactly five
            // colon-separated parts; otherwise arr[4] throws ArrayIndexOutOfBoundsException, which
            // the IOException handler does not catch.
            for(int i=0;i<5;i++)
            {
                String arr[] = sampleitems[i].split("[:]");
                writer.append(arr[0]);
                writer.append(',');
                writer.append(arr[1]);
                writer.append(',');
                writer.append(arr[2]);
                writer.append(',');
                writer.append(arr[3]);
                writer.append(',');
                writer.append(arr[4]);
                writer.append('\n');
            }
            Toast.makeText(getBaseContext(),"Sample csv file created at : " + getSampleCsvLocation(),Toast.LENGTH_LONG).show();
            writer.flush();
            writer.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reports only whether a file exists at getCsvLocation; an empty or malformed import.csv still
     * returns true and reaches run.
     */
    public boolean checkCsvFile()
    {
        String csvname = getCsvLocation();
        File fileexist = new File(csvname);
        if(fileexist.exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    private boolean checkSampleCsv()
    {
        String sample = getSampleCsvLocation();
        File fileexist = new File(sample);
        if(fileexist.exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Both paths point into the siri subdirectory that createSampleCsvFile and
     * saveFileToAppDataDirectoryAndRestoreBackupFile write to; moving one location means changing
     * all of them together.
     */
    private String getCsvLocation()
    {
        return Utils.getExternalDir(context) + "/siri/import.csv";
    }
    private String getSampleCsvLocation()
    {
        return Utils.getExternalDir(context) + "/siri/import_test.csv";
    }
    /**
     * Reads import.csv line by line and splits each data line on every comma into type, date,
     * category, amount and payee. For example, Expense,2013-02-22,CellPhone,123.34,AT&T gives a
     * duplicate check on CellPhone, 123.34, 2013-02-22 and the account. When that check finds no
     * rows, addExpense stores the entry with payee AT&T.
     */
    public void run(String account)
    {
        DBAdapt datab = new DBAdapt(this);
        try {
            datab.createDataBase();
        } catch (IOException e1) {e1.printStackTrace();  }
        datab.openDataBase();
        String csvFile = getCsvLocation();
        BufferedReader br = null;
        String line = "";
        String cvsSplitBy = ",";
        try {
            br = new BufferedReader(new FileReader(csvFile));
            // Only the first line read is skipped, whatever it holds, so a file without a header
            // loses its first data row.
            boolean skipheader = true;
            while ((line = br.readLine()) != null)
            {
                if(skipheader)
                {
                skipheader = false;
                }
                else
                {
                    String[] entities = line.split(cvsSplitBy);
                    // Rows with fewer than four fields are ignored; split drops trailing empty
                    // fields, so Income,2013-12-31,Rent, yields three fields and is skipped.
                    if (entities.length < 4) {
                        continue;
                    }
                    // Default image key, used when the category has no stored image; a new
                    // subcategory created below is stored with this same key.
                    String imageset = "cate3";
                    Log.e("CSVOM", "" + entities[0]);
                    // The type field must equal the localized income string exactly, with no
                    // trimming or case folding, so a row typed as income with a leading space
                    // matches neither branch and is dropped.
                    if (entities[0].equals(context.getResources().getString(R.string.income))) {
                        // The image is read from the first column of the first matching row; an
                        // unknown category is added as a subcategory with the default image, so
                        // later rows in the same file find it.
                        Cursor categoryimage = datab.getCatImageByCategories(entities[2]);
                        if ((categoryimage.getCount() > 0) && categoryimage.moveToFirst()) {
                            imageset = categoryimage.getString(0).toString();
                        } else
                            datab.addSubCategory(entities[2], imageset);
                        if (categoryimage != null) {
                            categoryimage.close();
                        }
                        entities[3] = entities[3].replace(",", "");
                        // Category, amount, date and account form the duplicate key; the income is
                        // added only when that query returns no rows, so importing the same file
                        // twice adds nothing the second time.
                        Cursor dupresult = datab.checkIncomeEntryForCSV(entities[2],entities[3],entities[1],account);
                        if (dupresult.getCount() <= 0) {
                            datab.addIncome(entities[2], entities[3], entities[1], account, "", imageset, "0");
                        }
                        if (dupresult != null) {
                            dupresult.close();
                        }
                    } else if (entities.length > 4 && entities[0].equals(context.getResources().getString(R.string.expense))) {
                        Cursor categoryimage = datab.getCatImageByCategories(entities[2]);
                        if ((categoryimage.getCount() > 0) && categoryimage.moveToFirst())
                        {
                            imageset = categoryimage.getString(0).toString();
                        } else
                            datab.addSubCategory(entities[2], imageset);
                        if (categoryimage != null) {
                            categoryimage.close();
                        }
                        entities[3] = entities[3].replace(",", "");
                        // Minus signs are removed, so an amount of -123.34 is both checked and
                        // stored as 123.34.
                        entities[3] = entities[3].replace("-", "");
                        // The payee is not part of this check, so two expenses differing only in
                        // payee count as duplicates and only the first is added.
                        Cursor dupresult = datab.checkExpenseEntryForCSV(entities[2], entities[3], entities[1], account);
                        if (dupresult.getCount() <= 0) {
                            datab.addExpense(entities[2], entities[3], entities[1], entities[4], account, "", imageset, "0");
                        }
                        if (dupresult != null) {
                            dupresult.close();
                        }
                    }
                }
            }
            datab.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed whether the loop ended normally or through one of the caught
            // exceptions.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onPause()
    {
        // Exit animation pair, the reverse of the pair set in onCreate.
        overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
        super.onPause();
    }
    /**
     * From API 30 no storage permission is requested and control goes straight to
     * proceedAfterPermission; below that, WRITE_EXTERNAL_STORAGE must already be granted,
     * otherwise requestPermission starts the request flow.
     */
    void CheckPermissions() {
        if(Build.VERSION.SDK_INT >= 30){
            proceedAfterPermission();
        }
        else{
            if (isPermissionGranted()) {
                proceedAfterPermission();
            } else {
                requestPermission();
            }
        }
    }
    private boolean isPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {
        CheckPermissionsForOldVersions();
    }
    /**
     * Re-checks WRITE_EXTERNAL_STORAGE. If the system says a rationale should be shown, the
     * permission is requested again. Otherwise a stored writePermission flag sends the user to the
     * app's settings page, and without it a plain request is made. Only an existing grant
     * continues to proceedAfterPermission.
     */
    void CheckPermissionsForOldVersions() {
        try {
            int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionsDialog(true);
                    return;
                }
                if (getWritePermission(context)) {
                    showPermissionsDialog(false);
                    return;
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                return;
            }
            proceedAfterPermission();
        } catch (Exception e) {
            // Any exception here is reported only as a toast showing its message.
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Opens the system picker for any openable document of any MIME type, so a file with a
     * different extension can be chosen; the result returns under
     * REQUEST_PERMISSION_FILE_RESTORE_READ.
     */
    void restoreBackupFileRequest() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // EXTRA_INITIAL_URI is only available from API 26, hence the version check; it is a
            // starting-location hint for the picker.
            i.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("/" + Environment.DIRECTORY_DOCUMENTS));
        }
        startActivityForResult(i, REQUEST_PERMISSION_FILE_RESTORE_READ);
    }
    /**
     * Reads the writePermission flag from the default shared preferences, false when it was never
     * stored; this class reads it but never writes it.
     */
    public static boolean getWritePermission(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("writePermission", false);
    }
    /**
     * With true, the permission is requested directly. With false, the app details settings screen
     * opens with a toast, and its return is handled in onActivityResult under
     * REQUEST_PERMISSION_SETTING.
     */
    void showPermissionsDialog(boolean isShow) {
        if (isShow) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_PERMISSION_CONSTANT);
        } else {
            final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, REQUEST_PERMISSION_SETTING);
            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After returning from the settings screen the permission is checked again, and only a
        // grant continues to proceedAfterPermission.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }
        else if (requestCode == REQUEST_PERMISSION_FILE_BACKUP_CREATE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent.getData() != null) {
                    Uri uri = intent.getData();
                }
            }
        }
        else if (requestCode == REQUEST_PERMISSION_FILE_RESTORE_READ) {
            // Only a successful pick with a non-null data Uri is copied; a cancelled picker leaves
            // any existing import.csv as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (intent.getData() != null) {
                    Uri uri = intent.getData();
                    saveFileToAppDataDirectoryAndRestoreBackupFile(uri);
                }
            }
        }
    }

    /**
     * Opens the picked document read-only and replaces import.csv in the siri directory with its
     * bytes. Success returns true with a toast. A null descriptor shows a cancel toast and returns
     * false. An IOException is printed and also returns false. The directory exists because
     * onCreate either found the sample file in it or created it.
     */
    boolean saveFileToAppDataDirectoryAndRestoreBackupFile(Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                String fileName = "import.csv";
                File file = new File(Utils.getExternalDir(context)+"/siri/"+fileName);
                // Both branches leave the path free for the FileOutputStream below, which creates
                // the file and writes from the start.
                if (!file.exists()) {
                    boolean res = file.createNewFile();
                    Log.e("TAG", "Making file at : " + file.getPath()+" --- status : "+res);
                }else {
                    file.delete();
                    Log.e("TAG", "Old csv deleted");
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                FileChannel src = inputStream.getChannel();
                FileChannel dst = outputStream.getChannel();
                try {
                    // Copies src.size() bytes from position 0 of the source into the destination
                    // channel; the finally block closes both channels even when the copy throws.
                    src.transferTo(0, src.size(), dst);
                }catch (IOException e) {
                    throw e;
                }finally {
                    if(src!=null) {
                        src.close();
                    }
                    if(dst!=null) {
                        dst.close();
                    }
                }
                outputStream.close();
                inputStream.close();
                parcelFileDescriptor.close();
                Toast.makeText(getBaseContext(), "" + getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();
                return true;
            } else {
                Toast.makeText(context, R.string.cancel, Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Acts only for the restore operation and only from API 30 (R), where it opens the document
     * picker; no other operation value leads to an action here.
     */
    private void proceedAfterPermission() {
        if (operation == OPERATION_BACKUP_SD) {
        } else if (operation == OPERATION_RESTORE_SD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                restoreBackupFileRequest();
            }
        }
    }
}

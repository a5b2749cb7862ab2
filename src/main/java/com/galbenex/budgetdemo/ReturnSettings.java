/*
 * Collects the app's helper operations in one class with no fields. Each call takes a Context and
 * then does one of three things: reads or writes the default SharedPreferences, uses the separate
 * App_Prefs file, or opens a fresh DBAdapt, runs its queries and closes it before returning.
 * Methods share nothing in memory, so they can be called in any order. They are coupled only
 * through stored values such as the date format code, theme names, the rating threshold and the
 * combined password-and-transaction string. Dates travel as zero-padded yyyy-MM-dd text, amounts
 * are read as text with commas turned into dots, and totals are shown through getAmountInFormat.
 * The report helpers build four parallel arrays for an expandable list: group keys, child counts,
 * child rows and group totals.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state. Every database method follows the same cycle: create, open, query, close. An
 * IOException from createDataBase is only printed, and the code still goes on to open the database
 * and query it.
 */
public class ReturnSettings {
	
	/**
	 * Writes the same marker that getPasswordFromPrefab returns as its default, so a disabled
	 * password reads back exactly like one never set. Only the preference copy changes; the
	 * database value that getPassword reads is left as it is.
	 */
	public void disablepassword(Context context){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appPassword",""+"NILL");
        editor.commit();
	}
	
	/**
	 * Looks up a drawable by name at run time, so icon must name a drawable resource in this
	 * package. The bitmap is scaled to a square of R.dimen.icon_size on each side, with the float
	 * dimension cut down to an int. The annotation covers the BitmapDrawable constructor that
	 * takes no Resources.
	 */
	@SuppressWarnings("deprecation")
	public Drawable getIconDrawable(Context context,String icon){
		
		String uri = "drawable/"+icon;
		int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) context.getResources().getDimension(R.dimen.icon_size), (int) context.getResources().getDimension(R.dimen.icon_size), true);
		return new BitmapDrawable(scaledBitmap);
	}
	
	/**
	 * Stores the new value under the key that disablepassword resets. The database copy returned
	 * by getPassword is not touched here.
	 */
	public void setPassword(Context context,String newpwd){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appPassword",newpwd);
        // commit writes synchronously, so a read made straight afterwards sees the new value.
        editor.commit();
	}
	
	/**
	 * Keeps the default transaction choice in the same database field as the password, as one
	 * "password,id" string. With a stored value of "abc,2" and id 5, the split keeps "abc" and
	 * writes "abc,5". With the "NILL" marker and id 5, it writes "NILL,5".
	 */
	public void setDefaultTransaction(Context context,int id){
		
		String password = getPassword(context);
		
		// Opens the database file at the path Utils picks for the current version, not the plain
		// openDataBase path that most methods here use.
		String dbpath = Utils.getDBPathByVersion(context, true);
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBaseAtSpecifiedPath(dbpath);
		
		// A value written earlier by this method already ends in ",id". Only the part before the
		// first comma is the password, so stripping it keeps ids from piling up on repeated calls.
		if(password.contains(",")){
			String[] walletData = password.split("[,]");
			password = walletData[0];
		}
		
		db.updateDefaultTransaction(password+","+id);
		db.close();
		
	}
	
	/**
	 * Writes the theme into the database, where getTheme reads it back. This is kept apart from
	 * the AppTheme and MenuTheme preferences.
	 */
	public void setDefaultTheme(Context context,String theme){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		db.updateDefaultTheme(theme);
		db.close();
		
	}
	
	/**
	 * Reads the password from the database rather than from preferences. It falls back to "NILL"
	 * when there is no row or when createDataBase throws; in the throw case openDataBase is
	 * skipped too, because it sits in the same try block. The returned text can carry a trailing
	 * ",id" written by setDefaultTransaction.
	 */
	public String getPassword(Context context){
		
		String password = "NILL";
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
			db.openDataBase();
			
			Cursor c = db.getPassword();
			c.moveToFirst();
			if (c.getCount() > 0) {
				password = c.getString(0).toString();
			}
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.close();

		return password;
	}
	
	/**
	 * Returns the number after the first comma in the stored "password,id" string, so "NILL,3"
	 * gives 3, and a value with no comma gives the default 0. Only the first row is read. A
	 * non-numeric part after the comma makes Integer.parseInt throw.
	 */
	public int getTransaction(Context context){
		
		int showTransaction = 0;
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor c = db.getDefaultTransaction();
		c.moveToFirst();
		String showdefault = c.getString(0).toString();
		if(showdefault.contains(",")){
			String[] showData = showdefault.split("[,]");
			showTransaction = Integer.parseInt(showData[1]);	
		}
		if (c != null) {
			c.close();
		}
		db.close();
		
		return showTransaction;
	}
		
	/**
	 * Returns "true," plus column 0 of the matching row when the expense id appears in the bills
	 * reference query, otherwise "false,0". Callers get both parts in one comma-separated string.
	 * The loop overwrites on every row, so with several matches only the last row's value is kept.
	 */
	public String checkExpenseMadeFromBills(Context context,String expenseId){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		/*open and read the database*/
		db.openDataBase();
		String returnstring = null;
		Cursor c = db.checkExpenseidInBillsRef(expenseId);
		if(c.getCount() > 0){
			if (c.moveToFirst()){
				do {
					returnstring = "true,"+c.getString(0).toString();
				} while (c.moveToNext());
			}
		}else{
			returnstring = "false,0";
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return returnstring;
	}
	
	/**
	 * Returns column 0 of the last row of the saved-theme query, or null when there are no rows.
	 * Unlike getAppTheme, this reads the database rather than preferences.
	 */
	public String getTheme(Context context){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();
		Cursor c = db.getSavedTheme();
		String theme = null;
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					theme = c.getString(0).toString();
				} while (c.moveToNext());
			}
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return theme;
	}
	
	/**
	 * Queries incomes over a fixed wide date range and takes column 2 of the last row as the
	 * earliest income date, so the answer depends on the row order getIncome returns. With no
	 * rows, the lower bound of that range is returned unchanged.
	 */
	public String getIncomeStartDate(Context context){
		
		String incomeMinDate="";
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();
		Cursor c = db.getIncome("2006-01-01","2500-01-01");
		incomeMinDate = "2006-01-01";
		if (c.getCount() > 0) {
			if (c.moveToLast()) {
				incomeMinDate = c.getString(2).toString();
			} else {
				incomeMinDate = null;
			}
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return incomeMinDate;
	}
	
	/**
	 * Mirrors getIncomeStartDate but reads the first row's column 2, and falls back to the range's
	 * upper bound when there are no incomes.
	 */
	public String getIncomeLastDate(Context context){
		
		String incomeMaxDate="";		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();
		Cursor c = db.getIncome("2006-01-01","2500-01-01");
		incomeMaxDate = "2500-01-01";
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				incomeMaxDate = c.getString(2).toString();
			} else {
				incomeMaxDate = null;
			}
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return incomeMaxDate;
	}
	
	/**
	 * Same pattern for expenses, reading column 0 of getExpenseDates: the last row gives the
	 * start, and the lower bound of the range comes back when there are no rows.
	 */
	public String getExpenseStartDate(Context context){
		
		DBAdapt db = new DBAdapt(context);
		String expenseMinDate = "";
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor c = db.getExpenseDates("2006-01-01","2500-01-01");
		expenseMinDate = "2006-01-01";
		if (c.getCount() > 0) {
			if (c.moveToLast()) {
				expenseMinDate = c.getString(0).toString();
			} else {
				expenseMinDate = null;
			}
		}
		if (c != null) {
			c.close();
		}

		db.close();
		
		return expenseMinDate;
	}
	
	/**
	 * The first row of the same expense-date query gives the latest date; the upper bound of the
	 * range comes back when there are no rows.
	 */
	public String getExpenseLastDate(Context context){
		
		DBAdapt db = new DBAdapt(context);
		String expenseMaxDate = "";
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		Cursor c = db.getExpenseDates("2006-01-01","2500-01-01");
		expenseMaxDate = "2500-01-01";
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				expenseMaxDate = c.getString(0).toString();
			} else {
				expenseMaxDate = null;
			}
		}
		if (c != null) {
			c.close();
		}

		db.close();
		
		return expenseMaxDate;
	}
	
	/**
	 * Removes one income row by id in its own open-and-close cycle. No other table is updated
	 * here, unlike deleteExpense, which resets a linked bill first.
	 */
	public void deleteIncome(Context context,String incomeId){
        
        DBAdapt db = new DBAdapt(context);
        try {
        	db.createDataBase();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        db.openDataBase();
        db.deleteIncome(incomeId);
        
        db.close();
        
	}
	
	public void deleteExpense(Context context,String expenseId){
        
        DBAdapt db = new DBAdapt(context);
        try {
        	db.createDataBase();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        db.openDataBase();
        // A bill paid by this expense goes back to unpaid.
        db.updateBillStatusByExpId(expenseId, context.getResources().getString(R.string.unpaid));
        // Runs after the bill reset, with both steps keyed by the expense id. The unpaid text
        // comes from resources, so it is in the current language, the same form updateBillsTable
        // writes.
        db.deleteExpense(expenseId);
        
        db.close();
        
	}

	/**
	 * Deletes a single transfer row by id; account balances are not stored here, since the balance
	 * helpers recompute them from the remaining rows.
	 */
	public void deleteTransfer(Context context,String transferId){
        
        DBAdapt db = new DBAdapt(context);
        try {
        	db.createDataBase();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        db.openDataBase();
        db.deleteTransfer(transferId);
        
        db.close();
        
	}
	
	/**
	 * Copies one income into a new row. Category, date, amount, account, description and the
	 * summary flag are read by column index and passed on; the last argument is set to "NILL"
	 * rather than copied. Nothing is added when the id has no row.
	 */
	public void duplicateIncome(Context context,String incomeId){
        
        DBAdapt db = new DBAdapt(context);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        
        Cursor c = db.getIncomeById(incomeId);
        if (c.getCount() > 0){
            if (c.moveToFirst()) {
                String category = c.getString(1);
                String amount = c.getString(3);
                String account = c.getString(4);
                String description = c.getString(5);
                String date=c.getString(2);
                String excludeSummary = c.getString(6);
                db.addIncome(category, date, amount, account, description, excludeSummary, "NILL");
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        
	}
	
	
	/**
	 * Same copy for expenses: columns 1 to 7 are passed on in order, with "NILL" as the last
	 * argument instead of a value from the source row.
	 */
	public void duplicateExpense(Context context,String expenseId){
        
        DBAdapt db = new DBAdapt(context);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        
        Cursor c = db.getExpenseById(expenseId);
        if (c.getCount() > 0){
            if (c.moveToFirst()) {
                String category = c.getString(1);
                String date = c.getString(2);
                String amount = c.getString(3);
                String payee = c.getString(4);
                String type = c.getString(5);
                String description = c.getString(6);
                String upTime = c.getString(7);
                db.addExpense(category, date, amount, payee, type, description, upTime, "NILL");
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        
	}
	
	/**
	 * Copies a bill but resets it as new. The status becomes the localized unpaid text and the
	 * paid amount "0", while name, due date, frequency, amount, notes and the auto flag come from
	 * the source row.
	 */
	public void duplicateBill(Context context,String billId){
        
        DBAdapt db = new DBAdapt(context);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        
        Cursor c = db.getBillsbyId(billId);
        if (c.getCount() > 0){
            if (c.moveToFirst()) {
                String name = c.getString(1);
                String frequency = c.getString(3);
                String amount = c.getString(4);
                String duedate=c.getString(2);
                String status = context.getResources().getString(R.string.unpaid);
                String paidAmt="0";
                String notes=c.getString(7);
                String auto=c.getString(8);
                db.addBill(name,duedate,frequency,amount,status,paidAmt,notes,auto,"NILL");
            }
        }
        if (c != null) {
            c.close();
        }
        db.close();
        
	}
	
	/**
	 * Copies columns 1 to 6 of a transfer into a new transfer in the same order. Unlike the other
	 * duplicate helpers, every read value is passed through unchanged, with no "NILL" substituted.
	 */
	public void duplicateTransfer(Context context,String transferId){
        
        DBAdapt db = new DBAdapt(context);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        
        Cursor c = db.getTransferById(transferId);
        if (c.getCount() > 0){
            if (c.moveToFirst()) {
                String dateLend = c.getString(1).toString();
                String amountLend = c.getString(2).toString();
                String fromAccountLend = c.getString(3).toString();
                String toAccountLend = c.getString(4).toString();
                String remarksLend = c.getString(5).toString();
                String uploadLend=c.getString(6).toString();
                db.addAccountTransfer(dateLend,amountLend,fromAccountLend,toAccountLend,remarksLend,uploadLend);
            }
        }

        if (c != null) {
            c.close();
        }
        db.close();
        
	}
	
	/**
	 * Lists account names (column 1) in query order, leaving out rows whose id (column 0) equals
	 * accountId. The comparison is on the id text, so an id that matches no row returns every
	 * name.
	 */
	public String[] getAccountsArrayExceptOneAccount(Context context,String accountId){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		List<String> accountNames = new ArrayList<String>();
		Cursor c = db.getAccounts();
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					String account = c.getString(0).toString();

					if (!accountId.equals(account)) {
						accountNames.add(c.getString(1).toString());
					}

				} while (c.moveToNext());
			}
		}
		String[] accountAdd = accountNames.toArray(new String[accountNames
				.size()]);
		if (c != null) {
			c.close();
		}

		db.close();

		return accountAdd;
	}
	
	/**
	 * Propagates an account rename into stored incomes. This helper and the three that follow each
	 * open their own connection, so a full rename takes four separate open-and-close cycles, none
	 * of them wrapped in a transaction here.
	 */
	public void changeAccountNameInIncome(Context context,String accountId,String changedAccountName){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		db.updateAccountNameInIncomeById(accountId, changedAccountName);
		
		db.close();
		
	}
	
	public void changeAccountNameInExpense(Context context,String accountId,String changedAccountName){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		db.updateAccountNameInExpenseById(accountId, changedAccountName);
		
		db.close();
		
	}
	
	/**
	 * Updates the outgoing-account name on transfers; changeToAccountNameInTransfer below does the
	 * same for the receiving side.
	 */
	public void changeFromAccountNameInTransfer(Context context,String accountId,String changedAccountName){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		db.updateFromAccountNameInTransfer(accountId, changedAccountName);
		db.close();
	}
	
	public void changeToAccountNameInTransfer(Context context,String accountId,String changedAccountName){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		db.updateToAccountNameInTransfer(accountId, changedAccountName);
		db.close();
	}
	
	/**
	 * Looks up both accounts by name, then exchanges their ids in whatever rows swapAccountId
	 * updates. Nothing changes unless both names resolve to an id.
	 */
	public void replaceAccountsId(Context context,String accountName,String changedAccountName){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		String oldId = null,newId=null;
		Cursor c = db.getAccountIdByName(accountName);
		if(c.getCount() > 0){
			if(c.moveToFirst()){
				oldId = c.getString(0).toString();
			}
		}
		Cursor new_c = db.getAccountIdByName(changedAccountName);
		if(new_c.getCount() > 0){
			if(new_c.moveToFirst()){
				newId = new_c.getString(0).toString();
			}
		}
		
		// swap the two ids through a temporary placeholder id
		if((oldId!=null) && (newId!=null)){
			// With old id 3 and new id 7, rows holding 3 move to the placeholder, rows holding 7
			// move to 3, and then the placeholder rows move to 7. Doing 7 to 3 first would merge
			// both sets, so the placeholder must never be a real id.
			db.swapAccountId(oldId, "9999999999");
			db.swapAccountId(newId, oldId);
			db.swapAccountId("9999999999", newId);
		}
		
		if (new_c != null) {
			new_c.close();
		}
		db.close();
	}
	
	/**
	 * Same three-step swap for categories, with the ids given directly; a null on either side
	 * makes the call do nothing but open and close the database.
	 */
	public void replaceCategoryId(Context context,String oldId,String newId){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		if((oldId!=null) && (newId!=null)){
			db.swapCategoryId(oldId, "9999999999");
			db.swapCategoryId(newId, oldId);
			db.swapCategoryId("9999999999", newId);
		}
		
		db.close();
	}
	
	
	/**
	 * Rebuilds an account's balance from rows dated before date, summing column 0 of each row:
	 * incomes add, expenses subtract, transfers out subtract and transfers in add. The account's
	 * starting amount is not included. For incomes of 100 and 50, one expense of 30, a transfer
	 * out of 20 and a transfer in of 10, the result is 110.
	 */
	public double getPreviousBalance(Context context,String givenAccount,String date){
		
		double balance = 0;
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		Cursor c = db.getIncomeByAccountBeforeDate(givenAccount, date);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					balance += c.getDouble(0);
				} while (c.moveToNext());
			}
		}
		Cursor e = db.getExpenseByAccountBeforeDate(givenAccount, date);
		if (e.getCount() > 0) {
			if (e.moveToFirst()) {
				do {

					balance -= e.getDouble(0);
				} while (e.moveToNext());
			}
		}

		Cursor df = db.getTransferFromByAccountBeforeDate(givenAccount, date);
		if (df.getCount() > 0) {
			if (df.moveToFirst()) {
				do {
					balance -= df.getDouble(0);
				} while (df.moveToNext());
			}
		}
		
		Cursor tt = db.getTransferToByAccountBeforeDate(givenAccount, date);
		if (tt.getCount() > 0) {
			if (tt.moveToFirst()) {
				do {
					balance += tt.getDouble(0);
				} while (tt.moveToNext());
			}
		}
		
		if (tt != null) {
			tt.close();
		}

		db.close();
		
		return balance;
		
	}
	
	/**
	 * Formats a stored yyyy-MM-dd date with the format code saved in preferences.
	 */
	public String getDateInFormat(Context context,String date){
		
		String dateFormat = getDateFormat(context);
		String returnDate = getFormattedDate(dateFormat,date,context);
		return returnDate;
	}

	/**
	 * Splits the date on "-" into year, month and day parts and picks the layout from the numeric
	 * code. Month names come from R.array.monthnames_array. For month "04" and day "07", code 5
	 * gives "07-04-" plus the year and code 9 gives "07/04/" plus the year. Code 0 uses the
	 * locale's long form, and a code with no case returns null.
	 */
	public String getFormattedDate(String dateFormat,String date,Context context){
		String dateAdd = null;
		
		String[] dateData = date.split("[-]");
		int date_month = Integer.parseInt(dateData[1]);
		// Turns the 1-based month into a 0-based index into the names array, so the month part
		// must be 01 to 12.
		date_month = date_month-1;
		String[] months_array = context.getResources().getStringArray(R.array.monthnames_array);
		
		// Integer.parseInt throws if the stored format code is not a number.
		switch(Integer.parseInt(dateFormat)) {  
		case 19:
			dateAdd=dateData[0]+"."+months_array[date_month]+"."+dateData[2];
			break;
		case 20:
			dateAdd=dateData[0]+"."+dateData[2]+"."+months_array[date_month];
			break;
		case 5:
			dateAdd=dateData[2]+"-"+dateData[1]+"-"+dateData[0];
			break;
		case 6:
			dateAdd=dateData[1]+"-"+dateData[2]+"-"+dateData[0];
			break;
		case 7:
			dateAdd=dateData[0]+"-"+dateData[1]+"-"+dateData[2];
			break;
		case 8:
			dateAdd=dateData[0]+"-"+dateData[2]+"-"+dateData[1];
			break;
		case 9:
			dateAdd=dateData[2]+"/"+dateData[1]+"/"+dateData[0];
			break;
		case 10:
			dateAdd=dateData[1]+"/"+dateData[2]+"/"+dateData[0];
			break;
		case 11:
			dateAdd=dateData[0]+"/"+dateData[1]+"/"+dateData[2];
			break;
		case 12:
			dateAdd=dateData[0]+"/"+dateData[2]+"/"+dateData[1];
			break;
		case 13:
			dateAdd=dateData[2]+"."+dateData[1]+"."+dateData[0];
			break;
		case 14:
			dateAdd=dateData[1]+"."+dateData[2]+"."+dateData[0];
			break;
		case 15:
			dateAdd=dateData[0]+"."+dateData[1]+"."+dateData[2];
			break;
		case 16:
			dateAdd=dateData[2]+"."+dateData[0]+"."+dateData[1];
			break;
		case 17:
			dateAdd=dateData[2]+"."+months_array[date_month]+"."+dateData[0];
			break;
		case 18:
			dateAdd=months_array[date_month]+"."+dateData[2]+"."+dateData[0];
			break;
		case 0:
			dateAdd=getDateinLocale(date);
			break;
		case 1:
			dateAdd=dateData[2]+" "+months_array[date_month]+", "+dateData[0];
			break;
		case 2:
			dateAdd=months_array[date_month]+" "+dateData[2]+", "+dateData[0];
			break;
		case 3:
			dateAdd=dateData[0]+", "+months_array[date_month]+" "+dateData[2];
			break;
		case 4:
			dateAdd=dateData[0]+", "+dateData[2]+" "+months_array[date_month];
			break;
		}
		
		return dateAdd;
	}
	
	/**
	 * Parses the yyyy-MM-dd text and formats it in the device locale's LONG date style. On a parse
	 * error the trace is printed and null is returned.
	 */
	public String getDateinLocale(String date){
		
		Date date1;
		try {
		    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
		    date1 = curFormater.parse(date);
		    
		    String newDateStr = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.getDefault()).format(date1);
		    return newDateStr;
		    		    
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The code is kept as a string. The default "1" selects day, month name, comma, year in
	 * getFormattedDate.
	 */
	public String getDateFormat(Context context){
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String dateOptionSelected = pref.getString("dateformat","1");//default date format
		return dateOptionSelected;
	}
	
	/**
	 * Stores the int as text because getDateFormat reads a string and getFormattedDate parses it
	 * back into an int.
	 */
	public void updateDateFormat(Context context,int dateformat){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dateformat",dateformat+"");
        editor.commit();
		
	}
	
	/**
	 * Turns an amount string into text with exactly two decimals in the device locale's number
	 * style. Commas are first changed to dots, so "1234,5" becomes 1234.5 and prints as "1,234.50"
	 * in an English locale. Text that still fails to parse, such as "1.234.50" made from
	 * "1,234.50", is returned as it stands, with its commas already turned into dots.
	 */
	public String getAmountInFormat(Context context,String amount){
		
		String amountAdd = amount;
		amount = amount.replace(",",".");//change , to .
			if(amount!=null){
				NumberFormat amountForm = NumberFormat.getInstance(Locale.getDefault());
				 amountForm=NumberFormat.getNumberInstance();
				 // Setting both the maximum and minimum fraction digits to 2 fixes the decimals: 7
				 // prints as "7.00" and 1.005 is rounded to two places.
				 amountForm.setMaximumFractionDigits(2);
		    	 amountForm.setMinimumFractionDigits(2);
		    	 amount = amount.replace(",",".");//change , to .
		    	 try{
		    		 double amountCap=Double.parseDouble(amount);
		    		 amountAdd = amountForm.format(amountCap);
		    	 }catch(NumberFormatException e){
		    		 amountAdd = amount;
		    	 }
		    	 
			}else{
				amountAdd = "0.00";//if null
			}
		return amountAdd;
	}

	/**
	 * Maps a theme choice onto two preferences, MenuTheme and AppTheme, accepting either the
	 * English literal or the localized resource text. A single theme writes the given value to
	 * both. "Light and Holo" stores light for the menu and holo for the app; "Holo and Light" does
	 * the reverse. Any other value writes nothing.
	 */
	public void setDefaultAppTheme(Context context,String value) {

		if (value.equals("Light")
				|| value.equals(context.getResources().getString(R.string.light))) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("MenuTheme", value);
			editor.commit();

			SharedPreferences prefs2 = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor2 = prefs2.edit();
			editor2.putString("AppTheme", value);
			editor2.commit();
		} else if (value.equals("Holo")
				|| value.equals(context.getResources().getString(R.string.holo))) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("MenuTheme", value);
			editor.commit();

			SharedPreferences prefs2 = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor2 = prefs2.edit();
			editor2.putString("AppTheme", value);
			editor2.commit();
		} else if (value.equals("Light and Holo")
				|| value.equals(context.getResources().getString(R.string.light_and_holo))) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("MenuTheme", context.getResources().getString(R.string.light));
			editor.commit();

			SharedPreferences prefs2 = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor2 = prefs2.edit();
			editor2.putString("AppTheme", context.getResources().getString(R.string.holo));
			editor2.commit();
		} else if (value.equals("Holo and Light")
				|| value.equals(context.getResources().getString(R.string.holo_and_light))) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("MenuTheme", context.getResources().getString(R.string.holo));
			editor.commit();

			SharedPreferences prefs2 = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor2 = prefs2.edit();
			editor2.putString("AppTheme", context.getResources().getString(R.string.light));
			editor2.commit();
		}

	}

	/**
	 * Reads AppTheme, using the localized light text when nothing is stored, and turns it into a
	 * style id.
	 */
	public int getAppTheme(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String selectedTheme = pref.getString("AppTheme", context.getResources().getString(R.string.light));

		int themeId = getThemeIntValue(selectedTheme,context);

		return themeId;
	}
	
	/**
	 * Defaults to true, so the swipe hint stays on until setShowSwipeImageToFalse has run once.
	 */
	public boolean getShowSwipeImage(Context context){
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean showaftersync = preferences.getBoolean("showswipeimage",true);
		return showaftersync;
		
	}
	
	public void setShowSwipeImageToFalse(Context context){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean("showswipeimage",false).commit();
	}

	/**
	 * Same as getAppTheme but for MenuTheme, whose default is holo. With nothing stored, the menu
	 * gets DarkAppTheme and the app LightAppTheme.
	 */
	public int getMenuTheme(Context context) {

		SharedPreferences pref2 = PreferenceManager
				.getDefaultSharedPreferences(context);
		String selectedTheme2 = pref2.getString("MenuTheme", context.getResources().getString(R.string.holo));

		int themeId2 = getThemeIntValue(selectedTheme2,context);

		return themeId2;
	}
	
	/**
	 * Only the English "Light" or the localized light text selects LightAppTheme. Holo and any
	 * unrecognized name fall through to DarkAppTheme.
	 */
	private int getThemeIntValue(String selectedTheme,Context context){
		
		int themeId = R.style.DarkAppTheme;

		if (selectedTheme.equals("Light")
				|| selectedTheme.equals(context.getResources().getString(R.string.light))) {
			themeId = R.style.LightAppTheme;
		}
		return themeId;
	}
	
	/**
	 * Unlocked when any one of three sources says so: the purchase flag, the subscription flag or
	 * the bundle check. Both flags default to false.
	 */
	public boolean fullversionCheck(Context context) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean inapppurchased = sharedPreferences.getBoolean("InAppPurchased",
				false);
		
		boolean inappsubscribed = sharedPreferences.getBoolean("InAppSubscribed",
				false);

		boolean bundlepurchased = checkbundlePurchased(context);

		if((inapppurchased)||(bundlepurchased)||inappsubscribed){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Clears the subscription flag and resets its expiry text to the "NILL" marker. The two
	 * commits are separate writes, not one combined update.
	 */
	public void seInAppSubscribeToFalse(Context context){
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPreferences.edit().putBoolean("InAppSubscribed",false).commit();
		
		sharedPreferences.edit().putString("InAppSubExpire_Date","NILL").commit();
		
	}
	
	/**
	 * Reads only the one-off purchase flag. Unlike fullversionCheck, it ignores the subscription
	 * flag and the bundle check.
	 */
	public boolean InAppPurchaseCheck(Context context) {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean inapppurchased = sharedPreferences.getBoolean("InAppPurchased",
				false);

		return inapppurchased;
	}
	
	/**
	 * Below API 30, the check passes only when the bundle package is installed and signed with the
	 * same certificate as this app; a missing package ends in NameNotFoundException and false.
	 * From API 30 on, it returns false without looking.
	 */
	public boolean checkbundlePurchased(Context context) {

		if(Build.VERSION.SDK_INT < 30) {
			final PackageManager packageManager = context.getPackageManager();
			try {
				packageManager.getPackageInfo(
						"com.galbenex.bundle", PackageManager.GET_ACTIVITIES);
				return packageManager.checkSignatures(context.getPackageName(),
						"com.galbenex.bundle") == PackageManager.SIGNATURE_MATCH;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Returns one name when both theme preferences match, otherwise "menu & app", so a light menu
	 * with a holo app reads "Light & Holo". It uses the same defaults as getAppTheme and
	 * getMenuTheme, giving the localized "Holo & Light" when nothing is stored.
	 */
	public String getFullThemeName(Context context) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String selectedTheme = pref.getString("AppTheme", context.getResources().getString(R.string.light));

		SharedPreferences pref2 = PreferenceManager
				.getDefaultSharedPreferences(context);
		String selectedTheme2 = pref2.getString("MenuTheme", context.getResources().getString(R.string.holo));

		String returnString;

		if (selectedTheme.equals(selectedTheme2)) {
			returnString = selectedTheme;
		} else {
			returnString = selectedTheme2 + " & " + selectedTheme;
		}

		return returnString;
	}

	/**
	 * Counts the rows the bills query returns up to a date 30 days ahead. That date is built as
	 * zero-padded yyyy-MM-dd text, so month index 0 and day 5 become "01" and "05".
	 */
	public int getUpcomingBillsCount(Context context) {
		
		Calendar futureCal = new GregorianCalendar();

		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Today plus 30 days; add carries into later months and years. MONTH is 0-based, so it is
		// printed one higher.
		futureCal.add(Calendar.DAY_OF_MONTH, 30);

		int upcomingday = futureCal.get(Calendar.DAY_OF_MONTH);
		int upcomingmonth = futureCal.get(Calendar.MONTH);
		upcomingmonth++;
		int upcomingyear = futureCal.get(Calendar.YEAR);

		String upcomingmonthinString = "" + upcomingmonth;
		if (upcomingmonth < 10) {
			upcomingmonthinString = "0" + upcomingmonth;
		}

		String upcomingdayinString = "" + upcomingday;
		if (upcomingday < 10) {
			upcomingdayinString = "0" + upcomingday;
		}

		String upcomingdate = "" + upcomingyear + '-' + upcomingmonthinString
				+ '-' + upcomingdayinString;

		Cursor h = db.getBillsBeforeCurrentDate(context, upcomingdate);
		int count = 0;
		if (h.getCount() > 0) {
			count = h.getCount();
		}
		if (h != null) {
			h.close();
		}

		db.close();

		return count;
	}

	/**
	 * Formats the total income between the two dates, read from column 0 of the first row. It
	 * gives the same result as getTotalMonthIncomeBetweenDates, and "0.00" in an English locale
	 * when there are no rows.
	 */
	public String getTotalMonthIncomeeBetweenDates(Context context,String Date1,String Date2){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		double incomemonthtotal = 0;
		Cursor cin = db.getIncomeTotalAmountByDates(Date1, Date2);
		if (cin.getCount() > 0) {
			if (cin.moveToFirst()) {
				incomemonthtotal = cin.getDouble(0);
			}
		}
		if (cin != null) {
			cin.close();
		}

		db.close();
		
		return getAmountInFormat(context,""+incomemonthtotal);
	}
	
	/**
	 * Expense counterpart: column 0 of the first row of the dated total, formatted, with 0 when
	 * the query returns nothing.
	 */
	public String getTotalMonthExpenseBetweenDates(Context context,String Date1,String Date2){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		double expensemonthtotal = 0;
		Cursor cex = db.getExpenseTotalAmountByDates(Date1, Date2);
		if (cex.getCount() > 0) {
			if (cex.moveToFirst()) {
				expensemonthtotal = cex.getDouble(0);
			}
		}
		if (cex != null) {
			cex.close();
		}

		db.close();
		
		return getAmountInFormat(context, "" + expensemonthtotal);
	}
	
	public String getTotalMonthIncomeBetweenDates(Context context,String Date1,String Date2){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		double incomemonthtotal = 0;
		Cursor cin = db.getIncomeTotalAmountByDates(Date1, Date2);
		if (cin.getCount() > 0) {
			if (cin.moveToFirst()) {
				incomemonthtotal = cin.getDouble(0);
			}
		}
		if (cin != null) {
			cin.close();
		}

		db.close();
		
		return getAmountInFormat(context, "" + incomemonthtotal);
	}
	
	/**
	 * Sums the bill amounts due up to 30 days ahead, using the same date construction as
	 * getUpcomingBillsCount; column 0 of the first row is the total.
	 */
	public String getUpcomingBillsamount(Context context) {
		

		Calendar futureCal = new GregorianCalendar();

		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		futureCal.add(Calendar.DAY_OF_MONTH, 30);

		int upcomingday = futureCal.get(Calendar.DAY_OF_MONTH);
		int upcomingmonth = futureCal.get(Calendar.MONTH);
		upcomingmonth++;
		int upcomingyear = futureCal.get(Calendar.YEAR);

		String upcomingmonthinString = "" + upcomingmonth;
		if (upcomingmonth < 10) {
			upcomingmonthinString = "0" + upcomingmonth;
		}

		String upcomingdayinString = "" + upcomingday;
		if (upcomingday < 10) {
			upcomingdayinString = "0" + upcomingday;
		}

		String upcomingdate = "" + upcomingyear + '-' + upcomingmonthinString
				+ '-' + upcomingdayinString;

		Cursor h = db.getTotalBillsAmountBeforeCurrentDate(upcomingdate);
		double total = 0;
		if (h.getCount() > 0) {
			if (h.moveToFirst()) {
				total = h.getDouble(0);
			}
		}
		if ((h != null)) {
			h.close();
		}
		
		db.close();
		
		return getAmountInFormat(context, "" + total);
	
	}

	/**
	 * Combines totals dated before today across all accounts with the summed starting balances
	 * into one signed string, such as "- S 12.50" for a balance of -12.5 with symbol S. Each loop
	 * assigns rather than adds, so only the last row's column 0 of each query is kept.
	 */
	public String getAccountsTodayBalance(Context context,String symbol){
		
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		String yearString = "" + year;

		month++;
		String monthString = "" + month;
		if (month < 10)
			monthString = "0" + month;

		String dayString = "" + day;
		if (day < 10)
			dayString = "0" + day;

		String today = yearString + "-" + monthString + "-" + dayString;
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalexbdate = 0;
		Cursor exbdate = db.getTotalExpenseBeforeDate(today);
		if (exbdate.getCount() > 0) {
			if (exbdate.moveToFirst()) {
				do {
					totalexbdate = exbdate.getDouble(0);
				} while (exbdate.moveToNext());
			}
		}
		if (exbdate != null) {
			exbdate.close();
		}
		
		double totalinbdate = 0;
		Cursor inbdate = db.getTotalIncomeBeforeDate(today);
		if (inbdate.getCount() > 0) {
			if (inbdate.moveToFirst()) {
				do {
					totalinbdate = inbdate.getDouble(0);
				} while (inbdate.moveToNext());
			}
		}
		if (inbdate != null) {
			inbdate.close();
		}
		
		double totaltranbdate = 0;
		Cursor tranbdate = db.getTotalTransferFromBeforeDate(today);
		if (tranbdate.getCount() > 0) {
			if (tranbdate.moveToFirst()) {
				do {
					totaltranbdate = tranbdate.getDouble(0);
				} while (tranbdate.moveToNext());
			}
		}

		if (tranbdate != null) {
			tranbdate.close();
		}
		
		double tottranbdate1 = 0;
		Cursor tranbdate1 = db.getTotalTransferToBeforeDate(today);
		if (tranbdate1.getCount() > 0) {
			if (tranbdate1.moveToFirst()) {
				do {
					tottranbdate1 = tranbdate1.getDouble(0);
				} while (tranbdate1.moveToNext());
			}
		}

		if (tranbdate1 != null) {
			tranbdate1.close();
		}
		
		double totalstartingall = 0;
		Cursor alls = db.getTotalStartingofAllAccount();
		if (alls.getCount() > 0) {
			if (alls.moveToFirst()) {
				do {
					totalstartingall = alls.getDouble(0);
				} while (alls.moveToNext());
			}
		}

		if (alls != null) {
			alls.close();
		}
		
		// Income and starting balances add and expenses subtract; both transfer totals are added
		// as their queries return them.
		double totalbal = totalinbdate - totalexbdate + totaltranbdate
				+ tottranbdate1 + totalstartingall ;
		
		String returnString;
		
		// The sign is printed separately from the amount, so the value passed to getAmountInFormat
		// is never negative, and a zero balance prints with "+".
		if (totalbal < 0) {
			returnString = "- " + symbol + " "
					+ getAmountInFormat(context, "" + (totalbal * -1));
		} else {
			returnString = "+ " + symbol + " "
					+ getAmountInFormat(context, "" + (totalbal));
		}
		
		db.close();
		
		
		return returnString;
		
	}
	
	/**
	 * Builds the group keys for the expense report: distinct dates for "date", payees for "payee",
	 * and categories for any other value, within the date range. Duplicates are dropped while
	 * first-seen order is kept. Pass the same periodType and range to the length, child and amount
	 * helpers so their rows line up with these groups.
	 */
	public String[] expandableParentExpenseArray(Context context,String periodType,String startDate,String endDate){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		List<String> expenseParentList = new ArrayList<String>();
		expenseParentList.clear();

		Cursor datecursor;
		if(periodType.equals("date")){
			datecursor = db.getDistinctExpenseDates(startDate,endDate);
		}else if(periodType.equals("payee")){
			datecursor = db.getDistinctExpensePayees(startDate,endDate);
		}else{
			datecursor = db.getDistinctExpenseCategories(startDate,endDate);
		}	
		if (datecursor.getCount() > 0) {
			if (datecursor.moveToFirst()) {
				do {
					String dateBefore = datecursor.getString(0).toString();
					if(!expenseParentList.contains(dateBefore)){
						expenseParentList.add(dateBefore);
					}
				} while (datecursor.moveToNext());
			}
		}
		if (datecursor != null){
			datecursor.close();
		}
		
		db.close();
		
		String[] groups = expenseParentList.toArray(new String[expenseParentList.size()]);
		return groups;
	}
	
/**
 * Income version of the group builder: only "date" and category grouping exist, and any other
 * periodType means category.
 */
public String[] expandableParentIncomeArray(Context context,String periodType,String startDate,String endDate){
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		List<String> incomeParentList = new ArrayList<String>();
		incomeParentList.clear();

		Cursor datecursor;
		if(periodType.equals("date")){
			datecursor = db.getDistinctIncomeDates(startDate,endDate);
		}else{
			datecursor = db.getDistinctIncomeCategories(startDate,endDate);
		}	
		
		if (datecursor.getCount() > 0) {
			if (datecursor.moveToFirst()) {
				do {
					String dateBefore = datecursor.getString(0).toString();
					if(!incomeParentList.contains(dateBefore)){
						incomeParentList.add(dateBefore);
					}
				} while (datecursor.moveToNext());
			}
		}
		if (datecursor != null){
			datecursor.close();
		}
		
		db.close();
		
		String[] groups = incomeParentList.toArray(new String[incomeParentList.size()]);
		return groups;
	}

/**
 * Fills a table with one row per group and one cell per child, each cell a "col0:col1:amount:icon"
 * string. Width is the largest count in mapDetails, so shorter groups leave trailing nulls, and a
 * group with more rows than that maximum would run past its row. mapDetails must therefore come
 * from getExpenseChildLengthArray with the same arguments. In date mode the child query uses the
 * group date alone and ignores startDate and endDate.
 */
public String[][] getChildExpenseArray(Context context,String groups[],Integer[] mapDetails,String periodType,String startDate,String endDate){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	int maxlength = 0;
	// With an empty mapDetails the width stays 0, and every group row is an empty array.
	for (int i = 0; i < mapDetails.length; i++) {
		maxlength = Math.max(maxlength, mapDetails[i]);
	}

	String[][] mapDetails2 = new String[groups.length][maxlength];

	for (int j = 0; j < groups.length; j++) {

		Cursor exli;
		if(periodType.equals("date")){
			exli= db.getExpenseDetailsByDate(groups[j]);
		}else if(periodType.equals("payee")){
			exli = db.getExpenseDetailsByPayee(groups[j], startDate, endDate);
		}else{
			exli= db.getExpenseDetailsByCategory(groups[j], startDate, endDate);
		}
		
		// Calling moveToFirst inside the condition also positions the cursor, so the do-while
		// reads from the first row.
		if ((exli.getCount() > 0) && (exli.moveToFirst())) {

			// Declared per group, not per row. When a row has no icon of its own and the category
			// lookup finds nothing, the previous row's icon in the same group is reused, or "stub"
			// for the first row.
			String icon = "stub";
			int i = 0;
			do {
				// A null column 3 means the row has no icon, so the category's image is looked up
				// instead: by the row's column 1 for date and payee groups, and by the group name
				// itself for category groups.
				if(exli.getString(3) == null){

					Cursor catImage ;

					if(periodType.equals("date")){
						catImage = db.getCatImageByCategories(exli.getString(1).toString());
					}else if(periodType.equals("payee")){
						catImage = db.getCatImageByCategories(exli.getString(1).toString());
					}else{
						catImage = db.getCatImageByCategories(groups[j]);
					}	

					if (catImage.getCount() > 0) {
						catImage.moveToFirst();
						icon = catImage.getString(0).toString();
					}
					if (catImage != null) {
						catImage.close();
					}

				}else{
					icon = ""+exli.getString(3);
				}

				String extractedExpenseintoString = exli.getString(2).toString();
				// Amounts are rewritten with a dot so the text parses as a double. The four fields
				// are joined with ":", so a value containing ":" would shift the fields for
				// whoever splits the string.
				extractedExpenseintoString = extractedExpenseintoString.replace(",", ".");
				String childValues = exli.getString(0).toString() + ":" + exli.getString(1).toString()+":"+extractedExpenseintoString+":"+icon;					


				mapDetails2[j][i] = childValues;
				i = i + 1;

			} while (exli.moveToNext());
		}

		if (exli != null) {
			exli.close();
		}
	}
	
	db.close();
	
	
	return mapDetails2;
}

/**
 * Counts the child rows of each income group. Groups with no rows add nothing, so the result can
 * be shorter than groups. The child-array builders only use its maximum.
 */
public Integer[] getIncomeChildLengthArray(Context context,String groups[],String periodType,String startDate,String endDate){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	List<Integer> integerList = new ArrayList<Integer>();

	for (int l = 0; l < groups.length; l++) {

		Cursor cursorfollowing;
		if(periodType.equals("date")){
			cursorfollowing = db.getIncomeDetailsByDate(groups[l]);
		}else{
			cursorfollowing = db.getIncomeDetailsByCategory(groups[l], startDate, endDate);
		}

		if (cursorfollowing.getCount() > 0) {
			integerList.add(cursorfollowing.getCount());
		}
		if (cursorfollowing != null) {
			cursorfollowing.close();
		}
	}
	
	db.close();

	Integer[] childLen = integerList.toArray(new Integer[integerList.size()]);
	return childLen;
}

/**
 * Expense counterpart, with the same three grouping modes and the same rule that empty groups add
 * no entry.
 */
public Integer[] getExpenseChildLengthArray(Context context,String groups[],String periodType,String startDate,String endDate){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	List<Integer> integerList2 = new ArrayList<Integer>();

	for (int l = 0; l < groups.length; l++) {

		Cursor cursorfollowing2;
		if(periodType.equals("date")){
			cursorfollowing2 = db.getExpenseDetailsByDate(groups[l]);
		}else if(periodType.equals("payee")){
			cursorfollowing2 = db.getExpenseDetailsByPayee(groups[l], startDate, endDate);
		}else{
			cursorfollowing2 = db.getExpenseDetailsByCategory(groups[l], startDate, endDate);
		}

		if (cursorfollowing2.getCount() > 0) {
			integerList2.add(cursorfollowing2.getCount());
		}
		if (cursorfollowing2 != null) {
			cursorfollowing2.close();
		}
	}
	
	db.close();

	Integer[] childLen2 = integerList2.toArray(new Integer[integerList2.size()]);

	return childLen2;
}

/**
 * Income counterpart of getChildExpenseArray, with the same field layout, icon carry-over and
 * width rule; only date and category modes exist.
 */
public String[][] getChildIncomeArray(Context context,String groups[],Integer[] mapDetails,String periodType,String startDate,String endDate){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	int maxlength = 0;
	
	for (int i = 0; i < mapDetails.length; i++) {
		maxlength = Math.max(maxlength, mapDetails[i]);
	}

	String[][] mapDetails2 = new String[groups.length][maxlength];

	for (int j = 0; j < groups.length; j++) {

		Cursor inli;
		if(periodType.equals("date")){
			inli = db.getIncomeDetailsByDate(groups[j]);
		}else{
			inli = db.getIncomeDetailsByCategory(groups[j], startDate, endDate);
		}
		
		if ((inli.getCount() > 0) && (inli.moveToFirst())) {

			String icon = "stub";
			int i = 0;
			do {
				if(inli.getString(3) == null){

					Cursor catImage ;

					if(periodType.equals("date")){
						catImage = db.getCatImageByCategories(inli.getString(1).toString());
					}else{
						catImage = db.getCatImageByCategories(groups[j]);
					}

					if (catImage.getCount() > 0) {
						catImage.moveToFirst();
						icon = catImage.getString(0).toString();
					}
					if (catImage != null) {
						catImage.close();
					}

				}else{
					icon = ""+inli.getString(3);
				}	

				String extractedIncomeintoString = inli.getString(2).toString();
				extractedIncomeintoString = extractedIncomeintoString.replace(",", ".");
				String childValues = inli.getString(0).toString() + ":" + inli.getString(1).toString()+":"+extractedIncomeintoString+":"+icon;					

				mapDetails2[j][i] = childValues;
				i = i + 1;

			} while (inli.moveToNext());
		}

		if (inli != null) {
			inli.close();
		}
	}
	
	db.close();
	
	return mapDetails2;
}

/**
 * Produces one total per group, in group order, including 0 for a group with no rows. Unlike the
 * length arrays, it therefore stays aligned index for index with groups. Each total adds column 0
 * over every returned row.
 */
public Double[] getParentAmountExpenseArray(Context context,String groups[],String periodType,String startDate,String endDate){
	
	List<Double> expAmtList = new ArrayList<Double>();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	for (int m = 0; m < groups.length; m++) {
		
		Cursor exg;
		if(periodType.equals("date")){
			exg = db.getExpenseTotalAmountByDate(groups[m]);
		}else if(periodType.equals("payee")){
			exg = db.getExpenseTotalAmountByPayee(groups[m], startDate, endDate);
		}else{
			exg = db.getExpenseTotalAmountByCategory(groups[m], startDate, endDate);
		}
		
		double totaldate = 0;

		if ((exg.getCount() > 0) && (exg.moveToFirst())) {
			do {
				totaldate = totaldate + exg.getDouble(0);

			} while (exg.moveToNext());
		}

		if (exg != null) {
			exg.close();
		}

		Double amtdouble = totaldate;			  

		expAmtList.add(amtdouble);	       

	}
	
	db.close();
	
	Double[] expAmt = expAmtList.toArray(new Double[expAmtList.size()]);
	
	return expAmt;
}

/**
 * Income totals per group on the same rules: summed over all rows, with 0 kept for empty groups.
 */
public Double[] getParentAmountIncomeArray(Context context,String groups[],String periodType,String startDate,String endDate){
	
	List<Double> incomeAmtList = new ArrayList<Double>();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	for (int k = 0; k < groups.length; k++) {

		Cursor inc;
		if(periodType.equals("date")){
			inc = db.getIncomeTotalAmountByDate(groups[k]);
		}else{
			inc = db.getIncomeTotalAmountByCategory(groups[k], startDate, endDate);
		}
		double totaldate = 0;
		if ((inc.getCount() > 0) && (inc.moveToFirst())) {
			do {
				totaldate = totaldate + inc.getDouble(0);
			} while (inc.moveToNext());
		}

		if (inc != null) {
			inc.close();
		}
		incomeAmtList.add(totaldate);
	}
	
	db.close();
	
	Double[] incomeAmt = incomeAmtList.toArray(new Double[incomeAmtList.size()]);
	
	return incomeAmt;
}

/**
 * Keeps its date in the separate App_Prefs file. On first use the default marker date is still
 * there, so today is written and 3 is returned. After that, getDaysleft turns the stored date into
 * a count: 1 on the day it was stored, 0 the next day, then negative.
 */
public int getFreeVersionDaysLeft(Context context){
	
	int returnvalue = 0;
	SharedPreferences preferences = context.getSharedPreferences("App_Prefs",Context.MODE_PRIVATE);
	String dateshown = preferences.getString("videoads_showdate", "2000-01-01");
	if(dateshown.equals("2000-01-01")){
		updateVideoAdsDateToCurrentDate(context);
		returnvalue = 3;
	}else{
		returnvalue = getDaysleft(context,dateshown);
	}
	
	return returnvalue;
}

/**
 * Same count, but taken from the expiry date row in the database. A "NILL" value there makes
 * getDaysleft store today in its place.
 */
public int getFreeVersionDaysLeftMore(Context context){
	
	int returnvalue = 0;
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	String ExpiredDate =null;
	
 	Cursor c = db.getExpiredDate();
	if(c.getCount() > 0){
  		if(c.moveToFirst()){
  			ExpiredDate = c.getString(0).toString();
  		}
	}
	if (c != null){
		c.close();
	}
	 
	db.close();
		
	returnvalue = getDaysleft(context,ExpiredDate);
		
	return returnvalue;
}

/**
 * Returns 1 minus the whole days from the stored date to today: days = (today − stored) /
 * 86,400,000 ms, daysleft = 1 + days, and the result is 2 − daysleft. A date stored today gives 1,
 * yesterday gives 0, and three days ago gives −2. For "NILL", it writes today as the new expiry
 * date and returns 1.
 */
private int getDaysleft(Context context,String date){
	
	int returnvalue = 0;
	Calendar cal = Calendar.getInstance();
	
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH);
	int day = cal.get(Calendar.DAY_OF_MONTH);
	
	String yearString  = ""+year;
	
	month++;
	String monthString = ""+month;
	if(month<10)
		monthString = "0"+month;
	
		
	String dayString  = ""+day;
	if(day<10)
		dayString = "0"+day;

	String date2  = yearString+"-"+monthString+"-"+dayString;
	
	long days = 0;
	int daysleft = 1;

	if(date.equals("NILL")){
		
		addExpiredDate(context,date2);
		
	}else{
		
		// Both calendars start from now and only their date fields are replaced, so their times of
		// day are nearly equal and the millisecond difference divides into whole days.
		GregorianCalendar date1 = new GregorianCalendar();
		GregorianCalendar date22 = new GregorianCalendar();

		String[] date1Data = date.split("[-]");
		date1.set(Integer.parseInt(date1Data[0]),Integer.parseInt(date1Data[1])-1,Integer.parseInt(date1Data[2]));

		String[] date2Data = date2.split("[-]");
		date22.set(Integer.parseInt(date2Data[0]),Integer.parseInt(date2Data[1])-1,Integer.parseInt(date2Data[2]));	

		long diff = date22.getTime().getTime() -date1.getTime().getTime();
		days = diff / (86400000);

		daysleft = (int)(1 + days);
	}
	
	daysleft = 2 - daysleft;
	
	returnvalue = daysleft;
	
	return returnvalue;
}

/**
 * Writes the given date into the expiry field through its own connection. getDaysleft calls this
 * when it finds the "NILL" marker.
 */
private void addExpiredDate(Context context,String date){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}

	db.openDataBase();
	
	db.updateExpiredDate(date);
	
	db.close();
}

/**
 * Collects expense matches first, then income matches, as "col0:col1:col2:amount:image:kind"
 * strings. kind is the localized expense or income word, so one list can hold both. A null image
 * becomes "stub", and commas in amounts become dots.
 */
public String[] getSearchArray(Context context,String srh){
	
	List<String>  searchAdd = new ArrayList<String>();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Cursor c = db.searchExpenseBySubCategory(srh);
	if (c.getCount() > 0) {
		if (c.moveToFirst()) {
			do {
				String image;
				if (c.getString(4) == null) {
					image = "stub";
				} else {
					image = "" + c.getString(4).toString();
				}
				String expAmt = c.getString(3).toString();
				expAmt = expAmt.replace(",", ".");
				String catvalues = "" + c.getString(0).toString() + ":"
						+ c.getString(1).toString() + ":"
						+ c.getString(2).toString() + ":" + expAmt
						+ ":" + image + ":"
						+ context.getResources().getString(R.string.expense);
				searchAdd.add(catvalues);
			} while (c.moveToNext());
		}
	}
	if (c != null) {
		c.close();
	}
	
	Cursor i = db.searchIncomeBySubCategory(srh);
	if (i.getCount() > 0) {
		if (i.moveToFirst()) {
			do {
				String image ;
				if(i.getString(4)==null){
					image = "stub";
				}else{
					image = ""+i.getString(4).toString();
				}
				String incomeAmt = i.getString(3).toString();
				incomeAmt = incomeAmt.replace(",", ".");
				String catvalues2 = "" + i.getString(0).toString() + ":"
				+ i.getString(1).toString() + ":"
				+ i.getString(2).toString() + ":" + incomeAmt
				+ ":" + image + ":"
				+ context.getResources().getString(R.string.income);
				searchAdd.add(catvalues2);
			} while (i.moveToNext());
		}
	}
	if (i != null) {
		i.close();
	}

	db.close();
	
	String[] searchArray = searchAdd.toArray(new String[searchAdd.size()]);
	
	return searchArray;
}

/**
 * Defaults to true, so the language rewrite in updateLanguages counts as pending until
 * setLangCheckToFalse runs.
 */
public boolean getLangCheck(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean langcheck = preferences.getBoolean("languagecheck",true);
	return langcheck;
	
}

/**
 * Defaults to false; setOldDBCheckToTrue flips it.
 */
public boolean getCheckOldDB(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean checkOldDB = preferences.getBoolean("checkOldDBFileLength",false);
	return checkOldDB;
	
}

/**
 * Defaults to true until setSampleCheckToFalse runs.
 */
public boolean getSampleCheck(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean samplecheck = preferences.getBoolean("samplecheck",true);
	return samplecheck;
	
}

/**
 * Rewrites stored English labels into the current language once there is data. With no incomes and
 * no expenses, it only clears the language-check flag, since there is nothing to translate.
 * Returns false in every case.
 */
public boolean updateLanguages(Context context){
	
	boolean needupdate = false;
	
	DBAdapt db = new DBAdapt(context);
	String dbPath = Utils.getDBPathByVersion(context, true);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	// Opens at the versioned path from Utils, like setDefaultTransaction, just to count rows.
	db.openDataBaseAtSpecifiedPath(dbPath);
	
	int day = 0;
	Cursor c = db.getAllIncomes();
	day=c.getCount();
	int exday = 0;
	Cursor f = db.getAllExpenses();
	exday=f.getCount();
	
	if(c!=null){
		c.close();
	}
	
	if(f!=null){
		f.close();
	}

	db.close();
	
	if((day>0) || (exday>0)){
		
		checkCurrentBillStatusLang(context);

	}else{
		
		setLangCheckToFalse(context);
		
	}
	
	return needupdate;
	
}

/**
 * Uses the paid string as a language test: when it is not the English "Paid", the stored English
 * labels are rewritten. The flag is cleared either way, so a caller that checks getLangCheck will
 * not repeat the work.
 */
private void checkCurrentBillStatusLang(Context context){
	
	String statusPaid = context.getResources().getString(R.string.paid);
	if(!statusPaid.equals("Paid")){
		updateLocaleStrings(context);
	}
	setLangCheckToFalse(context);
	
}

/**
 * Translates four tables in a fixed order, each with its own connection.
 */
private void updateLocaleStrings(Context context){
	
	updateBudgetTable(context);
	updateBudgetHistoryTable(context);
	updateRecurrentTable(context);
	updateBillsTable(context);
	
}

/**
 * Replaces each bill's status (column 1), keyed by its id (column 0). Statuses other than the
 * three English values map to null through getNewStatus.
 */
private void updateBillsTable(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String status;
	
	Cursor c = db.getAllBills();
	if(c.getCount()>0){
		if(c.moveToFirst()){
			do{
				
				status = getNewStatus(context,""+c.getString(1).toString());				
				db.updateBillLang(""+c.getString(0).toString(), status);
				
			} while(c.moveToNext());
		}
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
}

/**
 * Translates each recurrent row's cycle (column 1) and type (column 2). Unknown cycles are kept as
 * they are, while unknown types become null.
 */
private void updateRecurrentTable(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String frequency;
	String type;
	
	Cursor c = db.getAllRecurrents();
	if(c.getCount()>0){
		if(c.moveToFirst()){
			do{
				
				frequency = getNewCycle(context,""+c.getString(1).toString());
				type = getNewType(context,""+c.getString(2).toString());				
				db.updateRecurrentLang(""+c.getString(0).toString(), frequency, type);
				
			} while(c.moveToNext());
		}
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
	
}

/**
 * Translates the cycle column of every budget history row by id; unknown cycles are kept
 * unchanged.
 */
private void updateBudgetHistoryTable(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String cycle;
	
	Cursor c = db.getAllBudgetHistory();
	if(c.getCount()>0){
		if(c.moveToFirst()){
			do{
				
				cycle = getNewCycle(context,""+c.getString(1).toString());			
				db.updateBudgetHistoryLang(""+c.getString(0).toString(), cycle);
				
			} while(c.moveToNext());
		}
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
	
}

/**
 * Same cycle translation for the budget table.
 */
private void updateBudgetTable(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String cycle;
	
	Cursor c = db.getAllBudget();
	if(c.getCount()>0){
		if(c.moveToFirst()){
			do{

				cycle = getNewCycle(context,""+c.getString(1).toString());			
				db.updateBudgetLang(""+c.getString(0).toString(), cycle);
				
			} while(c.moveToNext());
		}
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
	
}

/**
 * Maps the three English type labels to their resource strings; any other text gives null.
 */
private String getNewType(Context context,String status){
	
	String statusNew = null;
	
	if(status.equals("Expense")){
		statusNew = context.getResources().getString(R.string.expense);
	}else if(status.equals("Income")){
		statusNew = context.getResources().getString(R.string.income);
	}else if(status.equals("Bill")){
		statusNew = context.getResources().getString(R.string.bill);
	}
	
	return statusNew;
}

/**
 * Maps the three English bill statuses to their resource strings; any other text gives null.
 */
private String getNewStatus(Context context,String status){
	
	String statusNew = null;
	
	if(status.equals("Paid")){
		statusNew = context.getResources().getString(R.string.paid);
	}else if(status.equals("UnPaid")){
		statusNew = context.getResources().getString(R.string.unpaid);
	}else if(status.equals("AutoPay")){
		statusNew = context.getResources().getString(R.string.autopay);
	}
	
	return statusNew;
	
}

/**
 * Unlike getNewStatus and getNewType, unmatched text is returned unchanged, so running this on
 * cycles that are already translated leaves them alone.
 */
private String getNewCycle(Context context,String status){
	
	String statusNew = null;
	
	if(status.equals("Daily")){
		statusNew = context.getResources().getString(R.string.daily);
	}else if(status.equals("Weekly")){
		statusNew = context.getResources().getString(R.string.weekly);
	}else if(status.equals("Every 2 Weeks")){
		statusNew = context.getResources().getString(R.string.every_2weeks);
	}else if(status.equals("Every 4 Weeks")){
		statusNew = context.getResources().getString(R.string.every_4weeks);
	}else if(status.equals("Monthly")){
		statusNew = context.getResources().getString(R.string.monthly);
	}else if(status.equals("Every 2 Months")){
		statusNew = context.getResources().getString(R.string.every_2months);
	}else if(status.equals("Every 3 Months")){
		statusNew = context.getResources().getString(R.string.every_3months);
	}else if(status.equals("Every 6 Months")){
		statusNew = context.getResources().getString(R.string.every_6months);
	}else if(status.equals("Yearly")){
		statusNew = context.getResources().getString(R.string.yearly);
	}else{
		statusNew = status;
	}
	
	return statusNew;
	
}

/**
 * commit makes the flag visible at once, so a later getLangCheck in the same run already reads
 * false.
 */
private void setLangCheckToFalse(Context context){
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("languagecheck",false);
    editor.commit();
    
}

/**
 * True when the subcategory query returns at least one row.
 */
public boolean checkCategoriesinDatabase(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}

	db.openDataBase();
	
	boolean catAvailable = false;
	
	Cursor c = db.getSubCategories();
	if(c.getCount()>0){
		catAvailable = true;
	}	
	if(c!= null){
		c.close();
	}
	
	db.close();
	
	return catAvailable;
}

/**
 * Seeds subcategories from the resource array, pairing each name with the icon code at the same
 * index. The array must not be longer than codeArray, or the loop ends in
 * ArrayIndexOutOfBoundsException. Six of them, at indices 0, 13, 16, 22, 23 and 31, are also added
 * to the budget with the "NILL" marker.
 */
public void addCategoryInDatabase(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String[] categories = context.getResources().getStringArray(R.array.subcategories_array);
	
	String[] codeArray = {"cate9","cate10","cate9","cate18","cate9","cate39","cate9","cate12","cate13"
			,"cate22","cate22","cate49","cate20","cate55","cate19","cate24","cate8","cate35"
			,"cate32","cate28","cate28","cate44","cate7","cate10","cate46","cate10","cate9"
			,"cate14","cate14","cate6","cate38","cate9","cate17","cate3","cate4","cate23"};
	
	for(int i=0;i<categories.length;i++){
		db.addSubCategory(categories[i], codeArray[i]);
		if((i==0)||(i==13)||(i==16)||(i==22)||(i==23)||(i==31)){
			db.addCategoryInBudget("NILL", categories[i]);
		}
	}
	
	db.close();
	
}

/**
 * Looks up the saved currency through CurrencyReturn; a "NILL" result there means none is set.
 */
public boolean checkCurrencyinDatabase(Context context){
	
	CurrencyReturn cr = new CurrencyReturn();
	String code = cr.returnCurrency(context);
	
	boolean currencyExists = false;
	
	if(!code.equals("NILL")){
		currencyExists = true;
	}
	
	return currencyExists;
}

/**
 * Saves the currency code from resources, with the "NILL" marker as the first argument.
 */
public void addCurrencyInDatabase(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	db.addSavedCurrency("NILL", context.getResources().getString(R.string.currency_code), "63");
	
	db.close();
	
}

/**
 * Seeds three starting accounts dated today with zero balances. The names are English literals,
 * and the seed only runs when the paid string is the English "Paid".
 */
public void addAccountsIfEnglish(Context context){
	
	String paidStr = context.getResources().getString(R.string.paid);
	
	if(paidStr.equals("Paid")){
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		String currentDate = getCurrentDate();
		
		db.addAccount("Cash on hand", "Savings", "0.0", currentDate);
		db.addAccount("Credit card", "Current", "0.0", currentDate);
		db.addAccount("Bank Account", "Current", "0.0", currentDate);
		
		db.close();
	}
	
}

/**
 * Returns today as zero-padded yyyy-MM-dd, the form every date query here uses. Calendar months
 * are 0-based, hence the increment.
 */
public String getCurrentDate(){
	
	Calendar cal = Calendar.getInstance();
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH);
	int day = cal.get(Calendar.DAY_OF_MONTH);

	String yearString = "" + year;

	String monthString = "";
	month++;
	monthString = checkNumber(month);

	String dayString = "";
	dayString = checkNumber(day);

	String currentDate = yearString + "-" + monthString + "-" + dayString;
	
	return currentDate;
}

/**
 * The whole periods (amount of field, e.g. 3 months or 1 year) from start to end: the largest n
 * for which start moved on by n periods with Calendar.add is on or before end, or -1 when end is
 * before start. A repeat writes n + 1 rows, row i being start moved on by i periods.
 */
public static int getWholePeriods(Calendar start, Calendar end, int field, int amount){
	int periods = 0;
	Calendar next = (Calendar) start.clone();
	while (!next.after(end)) {
		// Each step adds periods × amount to a fresh clone of start instead of stepping from the
		// last value, so month ends do not drift. From day 31, one month on may land on day 30,
		// but two months on is worked out from day 31 again, not from that 30.
		next = (Calendar) start.clone();
		next.add(field, ++periods * amount);
	}
	// The loop stops at the first count past end, so the answer is one less. When start is already
	// after end, the loop never runs and this gives -1.
	return periods - 1;
}

/**
 * Pads 0 to 9 with a leading zero so dates keep fixed-width fields. Negative values are not
 * padded.
 */
public String checkNumber(int val){
	
	if(val<10){
		return "0"+val;
	}else{
		return ""+val;
	}
}

/**
 * False until setRateApplicationToTrue runs; once true, showRateApplicationDialog returns false
 * every time.
 */
public boolean getRateApplication(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean rateapplication = preferences.getBoolean("RateApplication",false);
	return rateapplication;
	
}

public void setRateApplicationToTrue(Context context){
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("RateApplication",true);
    editor.commit();
}

public void setOldDBCheckToTrue(Context context){
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("checkOldDBFileLength",true);
    editor.commit();
}

public void setSampleCheckToFalse(Context context){
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("samplecheck",false);
	editor.commit();
}

/**
 * Defaults to 20 and is raised by updateRateEntries each time the prompt is allowed.
 */
public int getRateEntries(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	int rateEntries = preferences.getInt("RateEntries",20);
	return rateEntries;
	
}

/**
 * Allows the rating prompt when the user has not rated yet and bills, incomes and expenses
 * together exceed the stored threshold. Passing the test raises the threshold to the count plus 5.
 * With 25 entries against 20, the prompt shows, and the next one needs more than 30.
 */
public boolean showRateApplicationDialog(Context context){
	
	boolean value = false;
	boolean rateapplication = getRateApplication(context);
	
	if(rateapplication){
		value = false;
	}else{
		
		DBAdapt db = new DBAdapt(context);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		
		
		Cursor c = db.getAllBills();
		Cursor i = db.getAllIncomes();
		Cursor d = db.getAllExpenses();
		
		// The three full queries are run only for their row counts.
		int entriesCount = c.getCount()+i.getCount()+d.getCount();
		
		if(c!=null){
			c.close();
		}
		
		if(i!=null){
			i.close();
		}
		
		if(d!=null){
			d.close();
		}
		
		db.close();
		
		int entriesRequired = getRateEntries(context);
		
		if(entriesCount>entriesRequired){
			updateRateEntries(context,entriesCount);
			value = true;	
		}else{
			value = false;
		}
	}
	
	return value;
}

protected void updateRateEntries(Context context,int entriesCount){
	
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("RateEntries",entriesCount+5);
    editor.commit();
}

/**
 * Scales the error drawable to a square whose side equals the R.dimen.addingedittext_height
 * dimension.
 */
public Drawable getCompressedErrorimage(Context context){
	
	Resources r = context.getResources();
	float height = r.getDimension(R.dimen.addingedittext_height);
	
	int imageResource = context.getResources().getIdentifier("drawable/error", null, context.getPackageName());
	Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);
	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)height, (int)height, true);
	return new BitmapDrawable(scaledBitmap);
}

/**
 * Slides the view one width to the right over 350 ms, and fillAfter keeps it at the end position.
 * The visibility change happens straight after the animation starts, not when it ends.
 */
public void slideWheelToRight(View element,int width){
	TranslateAnimation animation = new TranslateAnimation( 0.0f, width, 0.0f, 0.0f );         
	animation.setDuration(350);  
	animation.setFillAfter( true );  
	element.startAnimation(animation); 
	element.setVisibility(View.GONE);
}

/**
 * Same as slideWheelToRight, moving one width to the left instead.
 */
public void slideWheelToLeft(View element,int width){
	TranslateAnimation animation = new TranslateAnimation( 0.0f, -width, 0.0f, 0.0f );         
	animation.setDuration(350);  
	animation.setFillAfter( true );  
	element.startAnimation(animation);
	element.setVisibility(View.GONE);
}

/**
 * Starts the view one width to the left and slides it into place. The view is made visible at once
 * and raised above its siblings.
 */
public void slideWheelFromLeft(View element,int width){
	TranslateAnimation animation = new TranslateAnimation( -width, 0.0f, 0.0f, 0.0f );        
	animation.setDuration(350);  
	animation.setFillAfter( true ); 
	element.startAnimation(animation);
	element.setVisibility(View.VISIBLE);
	element.bringToFront();
}

/**
 * Same entry animation, starting one width to the right.
 */
public void slideWheelFromRight(View element,int width){
	TranslateAnimation animation = new TranslateAnimation( width, 0.0f, 0.0f, 0.0f );            
	animation.setDuration(350);  
	animation.setFillAfter( true );  
	element.startAnimation(animation);
	element.setVisibility(View.VISIBLE);
	element.bringToFront();
}

/**
 * Sums column 2 of every expense row over all given categories in the date range. Empty amounts
 * are skipped, commas become dots, and each value goes through Float.valueOf before being added,
 * so "12,5" adds 12.5 at float precision.
 */
public double getExpenseAmountForBudget(Context context,String cat[],String fromDate,String toDate){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	double expenseamount = 0;

	for(int j=0;j<cat.length;j++){
		
		Cursor catExpense = db.getExpenseSubCat(cat[j], fromDate, toDate);
		if(catExpense.getCount()>0){
			if(catExpense.moveToFirst()){
				do{
					String amtAdd = catExpense.getString(2).toString();
					if(!amtAdd.equals("")){
						amtAdd = amtAdd.replace(",", ".");
						expenseamount =  expenseamount + Float.valueOf(amtAdd);
					}
						
				}while(catExpense.moveToNext());
				
			}
		}
		if(catExpense!=null){
			catExpense.close();
		}
	}
	
	db.close();
	
	return expenseamount;
	
}

/**
 * True when the query for an account with this name and type returns any row.
 */
public Boolean checkAccountExist(Context context, String accountName,String accountType){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Boolean checkinaccounts = false;
	
	Cursor c = db.getAccountIdByNameByType(accountName,accountType);
	if(c.getCount()>0){
		checkinaccounts = true;
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
	
	return checkinaccounts;
}

/**
 * True when an expense with the same payee, category, date, amount and account is already stored,
 * so the match is on field values, not on an id.
 */
public Boolean checkExpense(Context context,String payee,String expcategory,String date,String expamount,String expaccount){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Boolean catexpexist = false;
	
	Cursor d = db.getExpenseIdByPayeeAndCatAndDateAndAmountAndAccount(payee, expcategory, date, expamount, expaccount);
	if(d.getCount()>0){
		catexpexist = true;
	}
	if(d!=null){
		d.close();
	}

	db.close();
	
	return catexpexist;
}

/**
 * Income counterpart: true when a row matches the category, date, amount and account.
 */
public Boolean checkIncome(Context context,String inccategory,String date,String incamount,String incaccount){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Boolean catincexist = false;
	
	Cursor c = db.getIncomeIdByCatAndDateAndAmountAndAccount(inccategory, date, incamount, incaccount);
	if(c.getCount()>0){
		catincexist = true;
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
	
	return catincexist;
}

/**
 * True when a transfer with the same date, amount and both accounts already exists.
 */
public Boolean checkTransfer(Context context,String date,String amount,String fromAcc,String toAcc){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Boolean checintransfer = false;
	
	Cursor c = db.getTransferIdByDateAndAmountAndAccounts(date, amount, fromAcc, toAcc);
	if(c.getCount()>0){
		checintransfer = true;
	}
	if(c!=null){
		c.close();
	}
	
	db.close();
	
	return checintransfer;
}

public Boolean checkCategory(Context context,String category){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Boolean categoryExist = false;

	Cursor d = db.getCategoryIdByName(category);
	if(d.getCount()>0){
		categoryExist = true;
	}
	if(d!=null){
		d.close();
	}

	db.close();
	
	return categoryExist;
}

public void addAccount(Context context,String accName,String accType,String startamt,String datetime){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	db.addAccount(accName, accType, startamt, datetime);
	
	db.close();
}

public void addIncome(Context context,String inccategory,String incamt,String incdate,String incaccount,String incdesc,String incimage,String increcid){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	db.addIncome(inccategory, incamt, incdate, incaccount, incdesc, incimage, increcid);
	
	db.close();
	
}

/**
 * Reorders the arguments for DBAdapt.addExpense: category first, then amount, date, payee,
 * account, description, image and record id.
 */
public void addExpense(Context context,String payeeName,String catName,String amt,String date,String payFrom,String desc,String imageName,String recId){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	db.addExpense(catName, amt, date, payeeName, payFrom, desc, imageName, recId);
	
	db.close();
}

public void addTransfer(Context context,String date,String fromAcc,String toAcc,String fromAmt,String toAmt,String notes){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	db.addAccountTransfer(date, fromAcc, toAcc, fromAmt, toAmt, notes);
	
	db.close();
	
}

public void addCategory(Context context,String catName,String catCode){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	db.addSubCategory(catName, catCode);
	
	db.close();
	
}

/**
 * Income minus expense for one day, as a signed string, with "+" for a zero balance.
 */
public String getTotalBalanceByDate(Context context,String date,String symbol){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String totalbalanceStr = "";
	double totalbalance = 0;

	double totalincome = 0;
	Cursor i = db.getIncomeTotalAmountByDate(date);
	if (i.getCount() > 0) {
		if (i.moveToFirst()) {
			totalincome = i.getDouble(0);
		}
	}
	if ((i != null)) {
		i.close();
	}

	double totalexpense = 0;
	Cursor e = db.getExpenseTotalAmountByDate(date);
	if (e.getCount() > 0) {
		if (e.moveToFirst()) {
			totalexpense = e.getDouble(0);
		}
	}
	if ((e != null)) {
		e.close();
	}

	db.close();
	
	totalbalance = totalincome - totalexpense;

	if (totalbalance >= 0) {
		totalbalanceStr = "+ " + symbol + " "
				+ getAmountInFormat(context, "" + totalbalance);
	} else {
		totalbalanceStr = "- " + symbol + " "
				+ getAmountInFormat(context, "" + (totalbalance * -1));
	}
	
	return totalbalanceStr;
	
}

/**
 * Same balance for the current month, using day 01 and day 31 as the bounds for every month.
 */
public String getTotalBalanceThisMonth(Context context,String symbol){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String totalbalanceStr = "";
	double totalbalance = 0;

	double totalincome = 0;
	Cursor i = db.getIncomeTotalAmountByDates(yearDate + "-" + monthDate
			+ "-01", yearDate + "-" + monthDate + "-31");
	if (i.getCount() > 0) {
		if (i.moveToFirst()) {
			totalincome = i.getDouble(0);
		}
	}
	if ((i != null)) {
		i.close();
	}

	double totalexpense = 0;
	Cursor e = db.getExpenseTotalAmountByDates(yearDate + "-" + monthDate
			+ "-01", yearDate + "-" + monthDate + "-31");
	if (e.getCount() > 0) {
		if (e.moveToFirst()) {
			totalexpense = e.getDouble(0);
		}
	}
	if ((e != null)) {
		e.close();
	}

	db.close();
	
	totalbalance = totalincome - totalexpense;

	if (totalbalance >= 0) {
		totalbalanceStr = "+ " + symbol + " "
				+ getAmountInFormat(context, "" + totalbalance);
	} else {
		totalbalanceStr = "- " + symbol + " "
				+ getAmountInFormat(context, "" + (totalbalance * -1));
	}
	
	return totalbalanceStr;
	
}

/**
 * Same balance for the current year, bounded by 01-01 and 12-31 of that year.
 */
public String getTotalBalanceThisYear(Context context,String symbol){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String totalbalanceStr = "";
	double totalbalance = 0;

	double totalincome = 0;
	Cursor i = db.getIncomeTotalAmountByDates(yearDate + "-01-01", yearDate
			+ "-12-31");
	if (i.getCount() > 0) {
		if (i.moveToFirst()) {
			totalincome = i.getDouble(0);
		}
	}
	if ((i != null)) {
		i.close();
	}

	double totalexpense = 0;
	Cursor e = db.getExpenseTotalAmountByDates(yearDate + "-01-01", yearDate
			+ "-12-31");
	if (e.getCount() > 0) {
		if (e.moveToFirst()) {
			totalexpense = e.getDouble(0);
		}
	}
	if ((e != null)) {
		e.close();
	}

	db.close();
	
	totalbalance = totalincome - totalexpense;

	if (totalbalance >= 0) {
		totalbalanceStr = "+ " + symbol + " "
				+ getAmountInFormat(context, "" + totalbalance);
	} else {
		totalbalanceStr = "- " + symbol + " "
				+ getAmountInFormat(context, "" + (totalbalance * -1));
	}
	
	return totalbalanceStr;
}

/**
 * Counts the rows getBillsBeforeCurrentDayonly returns for today's date, or 0 when there are none.
 */
public int getOverdueBillsCount(Context context){
	
	int length = 0;
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	String currentDate = getCurrentDate();

	Cursor d = db.getBillsBeforeCurrentDayonly(currentDate);
	if (d.getCount() > 0) {
		if (d.moveToFirst()) {
			length = d.getCount();
		}
	}
	if ((d != null)) {
		d.close();
	}
	
	db.close();
	
	return length;
}

/**
 * Same count using the query for bills on today's date only.
 */
public int getTodayBillsCount(Context context){
	
	int length = 0;
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	String currentDate = getCurrentDate();

	Cursor d = db.getBillsOnCurrentDayonly(currentDate);
	if (d.getCount() > 0) {
		if (d.moveToFirst()) {
			length = d.getCount();
		}
	}
	if ((d != null)) {
		d.close();
	}
	
	db.close();
	
	return length;
}

/**
 * Returns one "name:value" pair per account, from columns 1 and 3, in query order.
 */
public String[] getAccountsCount(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	List<String> accarrayList = new ArrayList<String>();

	Cursor a = db.getAccounts();
	if (a.getCount() > 0) {
		if (a.moveToFirst()) {
			do {
				accarrayList.add(a.getString(1).toString() + ":"
						+ a.getString(3).toString());
			} while (a.moveToNext());
		}
	}
	if (a != null) {
		a.close();
	}

	db.close();
	
	String[] accAdd = accarrayList.toArray(new String[accarrayList.size()]);
	
	return accAdd;
}

/**
 * Starts from the given starting balance and applies the account's totals up to today: expenses
 * subtract, while income and both transfer totals are added as returned. As in the other balance
 * helpers, only the last row's column 0 of each cursor is kept.
 */
public String getAccountCurrentBalance(Context context,String accountName,String accountStartingBalance,String symbol){
	
	// A starting balance that is not a number makes parseDouble throw before the database is
	// opened.
	double startamt = Double.parseDouble(accountStartingBalance.replace(",","."));
	
	String currentDate = getCurrentDate();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	SQLiteDatabase db2 = db.getReadableDatabase();

	double totallexp = 0;
	Cursor i = db.getExpenseByAccount(accountName, currentDate);
	if (i.getCount() > 0) {
		if (i.moveToFirst()) {
			do {
				totallexp = i.getDouble(0);
			} while (i.moveToNext());
		}
	}
	startamt = startamt - totallexp;
	if ((i != null)) {
		i.close();
	}

	double totalli = 0;
	Cursor i2 = db.getIncomeByAccount(accountName, currentDate);
	if (i2.getCount() > 0) {
		if (i2.moveToFirst()) {
			do {
				totalli = i2.getDouble(0);
			} while (i2.moveToNext());
		}
	}
	startamt = startamt + totalli;
	if ((i2 != null)) {
		i2.close();
	}

	double totaltransil = 0;
	Cursor i3 = db.getTransferFromAccount(accountName, currentDate);
	if (i3.getCount() > 0) {
		if (i3.moveToFirst()) {
			do {
				totaltransil = i3.getDouble(0);
			} while (i3.moveToNext());
		}
	}
	startamt = startamt + totaltransil;
	if ((i3 != null)) {
		i3.close();
	}

	double totaltransil2 = 0;
	Cursor i4 = db.getTransferToAccount(accountName, currentDate);
	if (i4.getCount() > 0) {
		if (i4.moveToFirst()) {
			do {
				totaltransil2 = i4.getDouble(0);
			} while (i4.moveToNext());
		}
	}
	startamt = startamt + totaltransil2;
	if ((i4 != null)) {
		i4.close();
	}
	
	if (db2.isOpen()) {
		db2.close();
		db.close();
	}
	
	String returnString;
	
	if (startamt < 0) {
		returnString = "-" + " " + symbol + " "
				+ getAmountInFormat(context, "" + (startamt * -1));
	} else {
		returnString = "+" + " " + symbol + " "
				+ getAmountInFormat(context, "" + startamt);
	}
	
	return returnString;
}

/**
 * Sums expenses from six days before today through today. Setting day − 6 on a lenient Calendar
 * rolls back into the previous month when needed: on the 3rd, the day becomes −3, which normalizes
 * into the prior month. YEAR and MONTH are read after that normalization.
 */
public String getPast7DaysExpense(Context context){
	
	Calendar futureCal = new GregorianCalendar();
	
	String currentDate = getCurrentDate();
	
	String[] currentDateSplit = currentDate.split("[-]");
    // Turns the month back into Calendar's 0-based form for set.
    int month1 = Integer.parseInt(currentDateSplit[1])-1;
    int year2 = Integer.parseInt(currentDateSplit[0]);
    int day = Integer.parseInt(currentDateSplit[2]);
    
    futureCal.set(year2, month1, day-6);
	
	int upyear = futureCal.get(Calendar.YEAR);
	int upmonth = futureCal.get(Calendar.MONTH);
	upmonth++;
	int upday = futureCal.get(Calendar.DATE);

	String upmonthinString = "" + upmonth;
	if (upmonth < 10) {
		upmonthinString = "0" + upmonth;
	}

	String updayinString = "" + upday;
	if (upday < 10) {
		updayinString = "0" + upday;
	}

	String datebeforedup = "" + upyear + '-' + upmonthinString + '-'
			+ updayinString;
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor q = db.getTotalExpenseBetweenDates(datebeforedup, currentDate);
	if (q.getCount() > 0) {
		if (q.moveToFirst()) {
			do {
				totalamt = q.getDouble(0);
			} while (q.moveToNext());
		}
	}
	if (q != null) {
		q.close();
	}

	db.close();
	
	return getAmountInFormat(context, "" + totalamt);
}

/**
 * Income counterpart, with the same seven-day window ending today.
 */
public String getPast7DaysIncome(Context context){
	
	Calendar futureCal = new GregorianCalendar();
	
	String currentDate = getCurrentDate();
	
	String[] currentDateSplit = currentDate.split("[-]");
    int month1 = Integer.parseInt(currentDateSplit[1])-1;
    int year2 = Integer.parseInt(currentDateSplit[0]);
    int day = Integer.parseInt(currentDateSplit[2]);
    
    futureCal.set(year2, month1, day-6);
	
	int upyear = futureCal.get(Calendar.YEAR);
	int upmonth = futureCal.get(Calendar.MONTH);
	upmonth++;
	int upday = futureCal.get(Calendar.DATE);

	String upmonthinString = "" + upmonth;
	if (upmonth < 10) {
		upmonthinString = "0" + upmonth;
	}

	String updayinString = "" + upday;
	if (upday < 10) {
		updayinString = "0" + upday;
	}

	String datebeforedup = "" + upyear + '-' + upmonthinString + '-'
			+ updayinString;
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor q = db.getTotalIncomeBetweenDates(datebeforedup, currentDate);
	if (q.getCount() > 0) {
		if (q.moveToFirst()) {
			do {
				totalamt = q.getDouble(0);
			} while (q.moveToNext());
		}
	}
	if (q != null) {
		q.close();
	}

	db.close();
	
	return getAmountInFormat(context, "" + totalamt);
}

/**
 * Today's expense total, formatted, keeping the last row's column 0.
 */
public String getTodayTotalExpense(Context context){
	
	String currentDate = getCurrentDate();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor q = db.getTotalExpenseByDate(currentDate);
	if (q.getCount() > 0) {
		if (q.moveToFirst()) {
			do {
				totalamt = q.getDouble(0);
			} while (q.moveToNext());
		}
	}
	if (q != null) {
		q.close();
	}

	db.close();
	
	return getAmountInFormat(context, "" + totalamt);
}

/**
 * Today's income total, formatted the same way.
 */
public String getTodayTotalIncome(Context context){
	
	String currentDate = getCurrentDate();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor q = db.getTotalIncomeByDate(currentDate);
	if (q.getCount() > 0) {
		if (q.moveToFirst()) {
			do {
				totalamt = q.getDouble(0);
			} while (q.moveToNext());
		}
	}
	if (q != null) {
		q.close();
	}

	db.close();
	
	return getAmountInFormat(context, "" + totalamt);
}

/**
 * This month's expense total, using day 01 and day 31 as bounds.
 */
public String getThisMonthTotalExpense(Context context){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor q = db.getTotalExpenseBetweenDates(yearDate + "-" + monthDate
			+ "-01", yearDate + "-" + monthDate + "-31");
	if (q.getCount() > 0) {
		if (q.moveToFirst()) {
			do {
				totalamt = q.getDouble(0);
			} while (q.moveToNext());
		}
	}
	if (q != null) {
		q.close();
	}

	db.close();
	
	return getAmountInFormat(context, "" + totalamt);
}

/**
 * This month's income total, with the same bounds.
 */
public String getThisMonthTotalIncome(Context context){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor q = db.getTotalIncomeBetweenDates(yearDate + "-" + monthDate
			+ "-01", yearDate + "-" + monthDate + "-31");
	if (q.getCount() > 0) {
		if (q.moveToFirst()) {
			do {
				totalamt = q.getDouble(0);
			} while (q.moveToNext());
		}
	}
	if (q != null) {
		q.close();
	}

	db.close();
	
	return getAmountInFormat(context, "" + totalamt);
}

/**
 * Adds up each budget category's month budget from BudgetReturn, between the first and the last
 * real day of this month. getActualMaximum gives 28 to 31, so a 30-day month ends at "-30". The
 * connection is closed before the BudgetReturn calls.
 */
public double getThisMonthBudgetAmount(Context context){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	List<String> catlist2 = new ArrayList<String>();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	Cursor b = db.getCategoriesFromBudget();
	if (b.getCount() > 0) {
		if (b.moveToFirst()) {
			do {
				String catvalues = b.getString(1).toString();
				catlist2.add(catvalues);
			} while (b.moveToNext());
		}
	}
	if (b != null) {
		b.close();
	}

	db.close();
	
	Calendar cal = Calendar.getInstance();
	int daysfinal = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

	double budgetamount = 0;
	
	String[] catvalues2 = catlist2.toArray(new String[catlist2.size()]);
	
	BudgetReturn br = new BudgetReturn();

	for (int i = 0; i < catvalues2.length; i++) {
		
		double catAmount = br.getCatMonthBudget(catvalues2[i], yearDate + "-" + monthDate + "-01", yearDate + "-" + monthDate+"-"+daysfinal,context);
		budgetamount = budgetamount + catAmount ;
		
	}
	
	return budgetamount;
}

/**
 * Totals this month's spending across the budget categories, adding column 0 of every row of each
 * category's total, with day 31 as the upper bound. Categories are read into a list first, then
 * queried one by one on the same open connection.
 */
public double getThisMonthBudgetExpenses(Context context){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	List<String> catlist3 = new ArrayList<String>();
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	Cursor b = db.getCategoriesFromBudget();
	if (b.getCount() > 0) {
		if (b.moveToFirst()) {
			do {
				String catvalues = b.getString(1).toString();
				catlist3.add(catvalues);
			} while (b.moveToNext());
		}
	}
	if (b != null) {
		b.close();
	}
	
	String[] catvalues2 = catlist3.toArray(new String[catlist3.size()]);
	

	double expenseamt = 0;
	for (int i = 0; i < catvalues2.length; i++) {
		Cursor m = db.getTotalExpenseBySubCat(catvalues2[i], yearDate + "-" + monthDate + "-01", yearDate + "-" + monthDate+"-31");
		double amt = 0;
		if (m.getCount() > 0) {
			if (m.moveToFirst()) {
				do {
					amt = m.getDouble(0);
					expenseamt = expenseamt + amt;
				} while (m.moveToNext());
			}
		}
		if (m != null) {
			m.close();
		}
	}
	
	db.close();
	
	return expenseamt;
}

/**
 * Bill total for this month filtered by the given status text, so the status must be written in
 * the same language as the stored rows.
 */
public double getThisMonthBillsTotalByStaus(Context context,String status){
	
	String currentDate = getCurrentDate();
	String currentDateSplit[] = currentDate.split("[-]");
	String yearDate = currentDateSplit[0];
	String monthDate = currentDateSplit[1];
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();

	double totalamt = 0;
	Cursor a = db.getBillsTotalBetweenDate(status, yearDate + "-" + monthDate
			+ "-01", yearDate + "-" + monthDate + "-31");
	if (a.getCount() > 0) {
		if (a.moveToFirst()) {
			do {
				totalamt = a.getDouble(0);
			} while (a.moveToNext());
		}
	}
	if (a != null) {
		a.close();
	}

	db.close();
	
	return totalamt;	
}

/**
 * Defaults to false; setHomeAnimationTrue and setHomeAnimationFalse switch it.
 */
public boolean getHomeAnimation(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean homeanimation = preferences.getBoolean("homeanimation",false);
	return homeanimation;
}

public void setHomeAnimationTrue(Context context){
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("homeanimation",true);
    editor.commit();
}

public void setHomeAnimationFalse(Context context){
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("homeanimation",false);
    editor.commit();
}

/**
 * Runs a one-time currency update keyed on whether a BTC row exists. When there is none, it
 * refreshes the symbol of each listed code already saved, second list first, then the first list.
 * Finally it adds every code from the first list not yet saved. Because BTC is in that first list,
 * the last loop adds it and later calls skip the whole block.
 */
public void checkNewCurrency(Context context){
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	Cursor f = db.checkNewCurrency("BTC");
	if(f.getCount()<=0){
		
		Cursor c = db.getCurrencyNames();
		List<String> savedCurrencyString = new ArrayList<String>();
		if(c.getCount()>0){
			if(c.moveToFirst()){
				do{
					savedCurrencyString.add(""+c.getString(0).toString());
				}while(c.moveToNext());
			}
		}
		if(c!=null)
			c.close();
		
		// Names and symbols are paired by index, so each names array and its symbols array must
		// keep the same length and order.
		String currencynames []={"ALL","AMD","AOA","AWG","AZN","BAM","BBD","BDT","BHD","BSD","BTC","BYR","BZD"
				,"COP","DZD","FKP","GGP","GHC","GIP","GTQ","GYD","IMP","IRR","ISK","JEP","JOD","KES"
				,"KGS","KHR","KWD","LAK","LBP","LRD","MAD","MDL","MGA","MVR","MZN","NAD","PAB","PGK"
				,"PYG","SBD","SDG","SHP","SOS","SRD","SYP","TND","TVD","TZS","UGX","UZS","VND","XAF"
				,"XAG","XAU","XCD","XOF","XPD","XPF","XPT"};
		String currencysymbols []={"Lek","֏","Kz","ƒ","₼","KM","$","৳","BD","B$","₿","p.","BZ$"
				,"$","دج","£","£","₵","£","Q","G$","£","﷼","kr","£","د.ا","Ksh","Лв"
				,"៛","KD","₭","\u0644.\u0644.\u200e","L$",".د.م","L","Ar","Rf","MT","N$","B/.","K"
				,"₲","Si$","ج.س.","£","Sh.so.","$","£S","DT","$T","TSh","USh","so'm"
				,"₫","FCFA","XAG","XAU","$","CFA","XPD","₣","XPT"};
	String currencynames2 []={"IDR","ZWD","KPW","KRW","CUP","AFN","BMD","AED","INR","CHF","AUD","CAD","BGN",
				"BIF","BND","BOB","BTN","BWP","CDF","CLP","CRC","CUC","CVE","DJF","ERN","ETB","GEL"
				,"GHS","GMD","HTG","HUF","IQD","KMF","LSL","LVL","LYD","MMK","MNT","MOP","MRO","MWK"
				,"NIO","RWF","SLL","STD","SVC","SZL","TJS","TMT","TOP","TTD","VEF"
				,"VUV","WST","XDR","XPD","ZMW","TRY"};
	String currencysymbols2 []={"Rp","Z$","₩","₩","₱","؋","$","د.إ","₹","Fr.","A$","CA$"
				,"Лв.","FBu","B$","Bs","Nu.","P","FC","$","₡","$","Esc","Fdj","Nfk"
				,"Br","ლ","GH¢","D","G","Ft","ع.د","CF","M","Ls","ل.د"
				,"K","₮","MOP$","UM","MK","C$","R₣","Le","Db","$","E","SM"
				,"T","€","TT$","Bs","VT","ST","SDR","Pd.","ZK","₺"};
	
	// savedCurrencyString was read before any change, so the add loop below still checks against
	// the original set of codes.
	for(int k=0;k<currencynames2.length;k++){
		
		if(savedCurrencyString.contains(currencynames2[k])){
			db.updateCurrencySymbol(currencynames2[k], currencysymbols2[k]);
		}
	}
	
	for(int l=0;l<currencynames.length;l++){
		
		if(savedCurrencyString.contains(currencynames[l])){
			db.updateCurrencySymbol(currencynames[l], currencysymbols[l]);
		}
	}
		
		
		for(int m=0;m<currencynames.length;m++){
			
			if(!savedCurrencyString.contains(currencynames[m])){
				db.addnewCurrency(currencynames[m], currencysymbols[m]);
			}
		}
	}
	
	if(f!=null)
		f.close();
	
	db.close();
}

/**
 * True only when the expense-date query over a very wide range returns more than one row, so a
 * single expense gives false. If createDataBase throws, the count stays 0.
 */
public boolean checkEntriesExist(Context context){
	
	int entriescount = 0;
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
		db.openDataBase();
		
		String date1 = "1890-01-01";
		String date2 = "3000-01-01";
		Cursor c = db.getExpenseDates(date1, date2);
		
		entriescount = c.getCount();
		if(c!=null){
			c.close();
		}
		
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.close();
	boolean entriesExist = false;
	if(entriescount>1){
		entriesExist = true;
	}
	return entriesExist;
}

/**
 * Returns the stored database path option, with "oldDBPath" when nothing is set.
 */
public String getDBPathVersion(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	String dbPathOption = preferences.getString("dbPathLocation", "oldDBPath");
	return dbPathOption;
}

/**
 * Reads the password copy kept in preferences, with "NILL" meaning none. This is separate from the
 * database copy that getPassword returns.
 */
public String getPasswordFromPrefab(Context context){
	
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	String password = preferences.getString("appPassword", "NILL");
	return password;
}

public void setconsentFormShownToTrue(Context context){
	
	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	sharedPreferences.edit().putBoolean("consentFormShown",true).commit();
}

public boolean consentFormCheck(Context context) {

	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean consentFormShown = sharedPreferences.getBoolean("consentFormShown",false);

	return consentFormShown;
}

public void setRemoveAdsStatus(boolean status,Context context){
		
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("removeAdsStatus",status);
	editor.commit();
}

public boolean getremoveAdsStatus(Context context) {
	
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean removeAdsStatus = sharedPreferences.getBoolean("removeAdsStatus",false);

		return removeAdsStatus;
}

/**
 * Returns today's date plus the given number of days as yyyy-MM-dd. Today is formatted and then
 * parsed back, which sets the time to midnight before adding. days may be negative.
 */
public String getAdsDisableDate(int days){
		
	SimpleDateFormat sdf = new SimpleDateFormat();
    sdf.applyPattern("yyyy-MM-dd");
    String strDateto = sdf.format(Calendar.getInstance().getTime());
    
    SimpleDateFormat sdf1= new SimpleDateFormat("yyyy-MM-dd");
    Calendar c = Calendar.getInstance();
    try {
		c.setTime(sdf1.parse(strDateto));
	} catch (ParseException e) {
		e.printStackTrace();
	}                       
    c.add(Calendar.DATE,days);
    sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    Date resultdate = new Date(c.getTimeInMillis());
    strDateto = sdf1.format(resultdate);
    
    return strDateto;
}

public void updateAdsExpireDate(Context context,String expireDate){
		
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putString("removeAdsExpire_Date",expireDate);
	editor.commit();
}

/**
 * True only when the stored show date is today; the "NILL" default never matches a real date.
 */
public boolean checkAdsShowToday(Context context){
		
	String showDate = PreferenceManager.getDefaultSharedPreferences(context).getString("adsShownDate", "NILL");		
	String todayDate = getCurrentDate();
	
	if(todayDate.equals(showDate)){
		return true;
	}else{
		return false;
	}
}

/**
 * Adds the row counts of incomes and expenses over a fixed wide range; bills and transfers are not
 * counted.
 */
public  int getTotalEntriesCount(Context context){
	
	int count = 0;
	
	DBAdapt db = new DBAdapt(context);
	try {
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
	db.openDataBase();
	
	String fromDate = "1900-01-01";
	String toDate = "3000-01-01";
	
	Cursor i = db.getIncomesCount(fromDate, toDate);
	int incomeCount = 0;
	if (i.getCount() > 0) {
		incomeCount = i.getCount();
	}
	if (i != null) {
		i.close();
	}
	
	Cursor e = db.getExpensesCount(fromDate, toDate);
	int expenseCount = 0;
	if (e.getCount() > 0) {
		expenseCount = e.getCount();
	}
	if (e != null) {
		e.close();
	}
		
	db.close();
	
	count = incomeCount + expenseCount ;
	
	return count;
	
}

/**
 * Resets the stored date to today once the count drops below zero, which is two or more days after
 * it was stored. The first call can already write today through getFreeVersionDaysLeft.
 */
public void updateVideoAdsDate(Context context){
		
	int videoaddaysleft = getFreeVersionDaysLeft(context);
	if (videoaddaysleft<0) {
		updateVideoAdsDateToCurrentDate(context);
	}
}

/**
 * Uses apply, so the write to App_Prefs happens in the background, unlike the commit calls
 * elsewhere.
 */
public void updateVideoAdsDateToCurrentDate(Context context){
		
	String today = getCurrentDate();
	
	SharedPreferences appsharedPreferences = context.getSharedPreferences("App_Prefs", Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = appsharedPreferences.edit();
	editor.putString("videoads_showdate",""+today);
	editor.apply();
}

/**
 * Reads App_Prefs rather than the default preferences, returning "videoads" when nothing is set.
 */
public String getAdsTypeSelected(Context context){
	SharedPreferences appsharedPreferences = context.getSharedPreferences("App_Prefs", Context.MODE_PRIVATE);
	String adsTypeSelected = appsharedPreferences.getString("showads_type","videoads");
	return adsTypeSelected;
}

/**
 * True when the active network reports Wi-Fi, cellular or Ethernet transport. No connectivity
 * service, no active network or no capabilities each give false.
 */
public boolean isInternetAvailable(Context context) {
	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	if(connectivityManager == null) {
		return false;
	}

	Network network = connectivityManager.getActiveNetwork();
	if (network == null) {
		return false;
	}

	NetworkCapabilities activeNetwork = connectivityManager.getNetworkCapabilities(network);
	if (activeNetwork == null) {
		return false;
	}

	return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
			activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
			activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
}

/**
 * Marks the quick-add notice as shown; checkQuickAddAvailableShown reads it, with false as the
 * default.
 */
public void setShowQuickAddAvailableToTrue(Context context){

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	sharedPreferences.edit().putBoolean("quickAddDialogShown",true).commit();
}

public boolean checkQuickAddAvailableShown(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean quickAddDialogShown = sharedPreferences.getBoolean("quickAddDialogShown",false);

	return quickAddDialogShown;
}

/**
 * Marks the payment-option notice as shown; checkHowPaymentOptionWorksShown reads it, with false
 * as the default.
 */
public void setShowHowPaymentOptionWorksToTrue(Context context){

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	sharedPreferences.edit().putBoolean("howPaymentWorksShown",true).commit();
}

public boolean checkHowPaymentOptionWorksShown(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	boolean howPaymentWorksShown = sharedPreferences.getBoolean("howPaymentWorksShown",false);

	return howPaymentWorksShown;
}

/**
 * True when any one of the listed packages is installed, so the result depends only on which apps
 * are present.
 */
public boolean isUserInIndia(Context context){

	String[] packageList = {"com.google.android.apps.nbu.paisa.user","com.phonepe.app","net.one97.paytm","in.org.npci.upiapp"
			,"in.amazon.mShop.android.shopping","com.mobikwik_new","in.org.cred.app"};

	return isAnyPackageInstalled(context,packageList);
}

/**
 * Returns at the first package found. A missing package throws NameNotFoundException, which is
 * caught so the loop moves on to the next one. Null or empty input gives false.
 */
public static boolean isAnyPackageInstalled(Context context, String[] packages){
	if (packages == null || packages.length == 0) {
		return false;
	}
	PackageManager packageManager = context.getPackageManager();
	for (String packageName : packages) {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			//Package not installed, move to check next package
		}
	}
	return false;
}

}

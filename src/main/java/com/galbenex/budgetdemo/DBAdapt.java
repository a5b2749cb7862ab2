/*
 * Wraps one SQLite database for a budgeting app. createDataBase first copies a bundled asset into
 * place when no file exists at the path Utils.getDBPath gives. openDataBase or
 * openDataBaseAtSpecifiedPath then opens that file read-write into the shared myDataBase handle,
 * which every insert, update, delete and query method here uses. Most methods are thin wrappers
 * over the income, expense, account, transfer, recurrent, bill, budget, payee, subcategory,
 * currency and saved-setting tables. They return a new row id, a count, nothing, or a Cursor that
 * this class never closes. Many rows link to others by text such as account, payee and subcategory
 * names, so a rename has to be carried through the matching update methods.
 */
package com.galbenex.budgetdemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapt extends SQLiteOpenHelper {

	/**
	 * Built only so its class can supply the package name below. Because this is a static
	 * initializer, the Accounts constructor runs once, when DBAdapt is first initialized.
	 */
	static Accounts accountsHolder = new Accounts();
	/**
	 * Depends on accountsHolder already being assigned; the declaration order of the two static
	 * fields guarantees that.
	 */
	public static String packageName = accountsHolder.getClass().getPackage().getName();
	/**
	 * Used both as the helper's database name passed to super and as the asset file name that
	 * copyDataBase opens, so the two file names are tied together. The field is not final, so a
	 * change made before construction affects which names later instances use.
	 */
	public static String DB_NAME = "budget.db";
	/**
	 * Handed to SQLiteOpenHelper so that it can compare versions; the copied file brings its own
	 * schema.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Kept for asset access, for the Utils path lookups, and for resolving the paid, unpaid and
	 * bill resource strings that several queries compare stored text against.
	 */
	private final Context myContext;

	/**
	 * This handle is null until openDataBase or openDataBaseAtSpecifiedPath runs, so any data
	 * method called before that throws NullPointerException. It is opened directly, apart from the
	 * helper's own handle; close releases both.
	 */
	private SQLiteDatabase myDataBase; 

	/**
	 * These names must match tables already present in the bundled budget.db, because onCreate
	 * creates no tables.
	 */
	public static final String CURRENCY_TABLE = "Currency";
	public static final String INCOME_TABLE = "Income";
	public static final String EXPENSE_TABLE = "Expense";
	public static final String RECURRENT_TABLE = "Recurrents";
	public static final String ACCOUNTSTRANSFER_TABLE = "AccountTransfer";
	public static final String BUDGET_TABLE = "budget";
	public static final String BUDGETHISTORY_TABLE = "BudgetHistory";
	public static final String BILLS_TABLE = "Bills";
	public static final String PAYEES_TABLE = "Payees";
	public static final String ACCOUNTS_TABLE = "Accounts";
	public static final String SUBCATEGORIES_TABLE = "subCategories";
	public static final String SAVEDDATE_TABLE = "SavedDate";
	public static final String SAVEDCURRENCY_TABLE = "SavedCurrency";

	public static final String KEY_CAT = "catName";

	// table columns names - BILLS table
	public static final String KEY_BILLID = "rowId";
	/**
	 * Bill columns. PaidMethod holds the status text that the bill queries compare with
	 * R.string.paid or R.string.unpaid. expbillrowid holds the rowId of an expense, as written by
	 * updateRefIdInBills and read by checkExpenseidInBillsRef and updateBillStatusByExpId.
	 */
	public static final String KEY_BILLCATEGORY = "Category";
	public static final String KEY_BILLPAYEE = "payee";
	public static final String KEY_BILLAMOUNT = "billAmount";
	public static final String KEY_BILLDUEDATE = "billDueOn";
	public static final String KEY_BILLSTATUS = "PaidMethod";
	public static final String KEY_BILLREFROWID = "expbillrowid";
	public static final String KEY_BILLNOTES = "Notes";
	public static final String KEY_BILLCATIMAGE = "catImage";
	/**
	 * recId is the value that the *ByRecId*, *WithRecurrent and getTotal*WithRecurrent queries
	 * match, and it is shared by bills, incomes and expenses.
	 */
	public static final String KEY_BILLRECID = "recId";	
	//
	// Savedcurrency table 
	public static final String KEY_SAVEDCURRENCYROWID = "rowid";
	/**
	 * Only row 1 of SavedCurrency is read or written here, through addSavedCurrency,
	 * getSavedCurrency and getSavedCurrencySymbol.
	 */
	public static final String KEY_SAVEDCURRENCYNAME = "SavedcurrencyName";
	public static final String KEY_SAVEDCURRENCYCODE = "savedcurrency";
	public static final String KEY_SAVEDCURRENCYPOSITION = "Position";
	// Currency table columns names
	public static final String KEY_CURRENCYROWID = "currencyrowId";
	/**
	 * Currency rows are looked up, sorted and updated by CurrencyCode in the methods below.
	 */
	public static final String KEY_CURRENCYNAME = "CurrencyName";
	public static final String KEY_CURRENCYCODE = "CurrencyCode";
	public static final String KEY_CURRENCYSYMBOL = "CurrencySymbol";

	//

	// table columns names - INCOME table
	public static final String KEY_INCOMEID = "rowId";
	/**
	 * Income and Expense use the same column texts: rowId, recId, subCategory, amount, date and
	 * imageName. That is why an expense query that orders by KEY_INCOMEDATE still sorts on the
	 * expense date column.
	 */
	public static final String KEY_INCOMERECID = "recId";
	public static final String KEY_INCOMESUBCATEGORY = "subCategory";
	public static final String KEY_INCOMEAMOUNT = "amount";
	public static final String KEY_INCOMEDATE = "date";
	public static final String KEY_INCOMECATIMAGE = "imageName";
	/**
	 * addIncomeTo holds the name of the receiving account. The per-account income queries and the
	 * rename methods match it by exact text.
	 */
	public static final String KEY_INCOMEADDINCOMETO = "addIncomeTo";
	public static final String KEY_INCOMENOTES = "notes";
	// table columns names for RECURRENT table
	public static final String KEY_RECURRENTID = "rowId";
	/**
	 * type is compared with the R.string.bill text in getBillsRecurrentList and is rewritten,
	 * together with cycle, by updateRecurrentLang.
	 */
	public static final String KEY_RECURRENTCYCLE = "cycle";
	public static final String KEY_RECURRENTENDDATE = "enddate";
	public static final String KEY_RECURRENTDATE = "date";
	public static final String KEY_RECURRENTCATEGORY = "Category";
	public static final String KEY_RECURRENTAMOUNT = "amount";
	public static final String KEY_RECURRENTPAYEE = "payee";
	public static final String KEY_RECURRENTNOTES = "notes";
	public static final String KEY_RECURRENTCATIMAGE = "catimage";
	public static final String KEY_RECURRENTTYPE = "type";
	public static final String KEY_RECURRENTACCOUNT = "account";
	// table columns names
	public static final String KEY_ACCOUNTID = "rowId";
	/**
	 * Other tables refer to accounts by accountName. If two accounts share a name, the by-name
	 * queries and the rename methods cannot tell their rows apart.
	 */
	public static final String KEY_ACCOUNTNAME = "accountName";
	public static final String KEY_ACCOUNTTYPE = "accountType";
	public static final String KEY_ACCOUNTBALANCE = "accountBalance";
	public static final String KEY_ACCOUNTDATE = "accountDate";

	// table columns names
	public static final String KEY_EXPENSEID = "rowId";
	public static final String KEY_EXPENSERECID = "recId";
	/**
	 * payFrom holds the paying account's name. category and subCategory are separate columns, and
	 * addExpense writes only subCategory.
	 */
	public static final String KEY_EXPENSESUBCATEGORY = "subCategory";
	public static final String KEY_EXPENSEAMOUNT = "amount";
	public static final String KEY_EXPENSEDATE = "date";
	public static final String KEY_EXPENSEPAYEE = "payee";
	public static final String KEY_EXPENSEPAYFROM = "payFrom";
	public static final String KEY_EXPENSECATIMAGE = "imageName";
	public static final String KEY_EXPENSECATEGORY = "category";
	public static final String KEY_EXPENSENOTES = "notes";
	// table columns names
	public static final String KEY_TRANSFERID = "rowId";
	/**
	 * A transfer stores an amount for each side, FromAmount and ToAmount, and names both accounts
	 * as text.
	 */
	public static final String KEY_TRANSFERFROMACCOUNT = "FromAccount";
	public static final String KEY_TRANSFERTOACCOUNT = "ToAccount";
	public static final String KEY_TRANSFERFROMAMOUNT = "FromAmount";
	public static final String KEY_TRANSFERTOAMOUNT = "ToAmount";
	public static final String KEY_TRANSFERDATE = "Date";
	public static final String KEY_TRANSFERNOTES = "Notes";
	// table columns names for date and password id and names
	public static final String KEY_SAVEDDATEID = "rowId";
	/**
	 * The date column of SavedDate serves as a small settings store. Row 1 is written by
	 * updatePassword and updateDefaultTransaction, row 2 by updateDefaultTheme, and row 3 by
	 * updateExpiredDate.
	 */
	public static final String KEY_SAVEDDATENAME = "date";

	// table columns names for budget table
	public static final String KEY_BUDGETID = "rowId";
	/**
	 * Budget rows carry a FromDate, stored in the column Date, and a ToDate. Every query below
	 * that filters on ToDate != '' skips rows whose ToDate is empty or NULL.
	 */
	public static final String KEY_BUDGETSUBCAT = "subcategory";
	public static final String KEY_BUDGETAMOUNT = "amount";
	public static final String KEY_BUDGETCYCLE = "Cycle";
	public static final String KEY_BUDGETFROMDATE = "Date";
	public static final String KEY_BUDGETTODATE = "ToDate";
	public static final String KEY_BUDGETTYPE = "ExpenseType";
	public static final String KEY_BUDGETCAT = "category";
	public static final String KEY_BUDGETPERDAYAMOUNT = "perdayAmount";

	// table columns names for BudgetHistory table
	public static final String KEY_BUDGETHISTORYID = "rowId";
	/**
	 * BudgetHistory spells the same ideas differently from budget (FromDate, ExpType, SubCategory,
	 * Amount), so keys from the two groups are not interchangeable.
	 */
	public static final String KEY_BUDGETHISTORYSUBCAT = "SubCategory";
	public static final String KEY_BUDGETHISTORYAMOUNT = "Amount";
	public static final String KEY_BUDGETHISTORYCYCLE = "Cycle";
	public static final String KEY_BUDGETHISTORYFROMDATE = "FromDate";
	public static final String KEY_BUDGETHISTORYTODATE = "ToDate";
	public static final String KEY_BUDGETHISTORYTYPE = "ExpType";
	public static final String KEY_BUDGETHISTORYCAT = "Category";
	public static final String KEY_BUDGETHISTORYPERDAYAMOUNT = "perdayAmount";

	// table columns names
	public static final String KEY_SUBCATID = "rowId";
	/**
	 * Income, expense, bill and budget rows hold subcategory names as text. The rename methods
	 * copy the new image into income, expense and bill rows along with the new name.
	 */
	public static final String KEY_SUBCATNAME = "subcatName";
	public static final String KEY_SUBCATIMAGE = "subcatImage";

	// table columns names
	public static final String KEY_PAYEEID = "rowId";
	/**
	 * Expense and bill rows hold payee names as text. Renaming a payee takes updatePayee,
	 * updatePayeeNameInExpense and updatePayeeNameInBills.
	 */
	public static final String KEY_PAYEENAME = "payeeName";
	public static final String KEY_PAYEEACCOUNTNUMBER = "accountNumber";
	public static final String KEY_PAYEEPHONENUMBER = "phoneNumber";
	public static final String KEY_PAYEEWEBSITE = "website";
	public static final String KEY_PAYEENOTES = "notes";

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DBAdapt(Context context) {

		// Only registers the name, the default cursor factory and the version. SQLiteOpenHelper
		// opens or creates no file until a get*Database call is made.
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// The copy is attempted only when the file is missing, so an existing database and its
		// data are left as they are.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			// close runs first so that the helper's handle on the freshly created empty file is
			// released before its bytes are replaced. A copy failure is rethrown as an Error,
			// which catch (Exception) blocks in callers do not catch.
			try {
				this.close();
				copyDataBase();

			} catch (IOException e) {
				e.printStackTrace();
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Presence is judged only by whether a file exists at that path, so a zero-length or
		// damaged file still counts as present and the copy is skipped.
		String path = Utils.getDBPath(myContext, true);

		try {
			File database = new File(path);
			return database.exists();
		} catch (SQLiteException e) {
			Log.e("CHECKDATABASE", "Database doesn't exist" + e);
		}

		return false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local DB as the input stream
		String databaseFilePath = Utils.getDBPathByVersion(myContext, true);
		// Reads the asset whose name is DB_NAME and writes to the path Utils.getDBPathByVersion
		// gives. FileOutputStream truncates any content already at that path.
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		File database = new File(databaseFilePath);
		Log.e("", "copyDataBase =" + databaseFilePath);
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(database);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		// read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
		// bytes actually read, so a 2500-byte asset is copied as 1024, 1024 and 452 bytes.
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Points every data method at the given file, opened read-write. SQLiteDatabase.openDatabase
	 * throws SQLiteException, a subclass of the declared SQLException, if the file cannot be
	 * opened. Returns this so that calls can be chained.
	 */
	public DBAdapt openDataBaseAtSpecifiedPath(String databasePath)
			throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return this;
	}

	/**
	 * Opens the same path that checkDataBase tests. OPEN_READWRITE without a create flag throws if
	 * the file is missing, so on a fresh install createDataBase has to run first.
	 */
	public DBAdapt openDataBase() throws SQLException {
		String myPath = Utils.getDBPath(myContext, true);
		Log.e("", "OPEN DB PATH=" + myPath);
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return this;
	}

	/**
	 * Closes the directly opened handle, then the helper's. myDataBase keeps its reference, so an
	 * open method must run again before any data method is used.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/* ########################### INSERTION METHODS ########################### *//*

																				 * Creating
																				 * new records
																				 */


	// add Accounts
	public void addAccount(String aName, String aType, String aBalance,
			String aDate) {

		// insert values in new account row
		ContentValues insertNewBar = new ContentValues();
		// The balance and date are stored exactly as the strings passed in. The row id or -1 that
		// insert returns is discarded, so a failed insert gives no sign to the caller.
		insertNewBar.put(KEY_ACCOUNTNAME, aName);
		insertNewBar.put(KEY_ACCOUNTTYPE, aType);
		insertNewBar.put(KEY_ACCOUNTBALANCE, aBalance);
		insertNewBar.put(KEY_ACCOUNTDATE, aDate);

		myDataBase.insert(ACCOUNTS_TABLE, null, insertNewBar);

	}

	// add payee
	public void addPayee(String pName) {

		// the other details stay NULL, as the table leaves them
		addPayee(pName, null, null, null, null);

	}

	// add payee with its details
	public void addPayee(String pName, String pAccNo, String pPhNo,
			String pWebsite, String pNotes) {

		// insert values in new payee row
		ContentValues insertNewBar = new ContentValues();
		// Null details are stored as NULL columns. Names are not checked against existing payees,
		// so two rows can share a name.
		insertNewBar.put(KEY_PAYEENAME, pName);
		insertNewBar.put(KEY_PAYEEACCOUNTNUMBER, pAccNo);
		insertNewBar.put(KEY_PAYEEPHONENUMBER, pPhNo);
		insertNewBar.put(KEY_PAYEEWEBSITE, pWebsite);
		insertNewBar.put(KEY_PAYEENOTES, pNotes);

		myDataBase.insert(PAYEES_TABLE, null, insertNewBar);

	}

	// add income
	public void addIncome(String iCategory, String iAmt, String iDate,
			String iAddIncomeTo, String iNotes, String imageName, String iRecId) {

		// insert values in new income row
		ContentValues insertNewBar = new ContentValues();
		// iCategory is written to the subCategory column. No id is returned; a lookup such as
		// getIncomeIdByCatAndDateAndAmountAndAccount finds the row again by its values.
		insertNewBar.put(KEY_INCOMESUBCATEGORY, iCategory);
		insertNewBar.put(KEY_INCOMEAMOUNT, iAmt);
		insertNewBar.put(KEY_INCOMEDATE, iDate);
		insertNewBar.put(KEY_INCOMEADDINCOMETO, iAddIncomeTo);
		insertNewBar.put(KEY_INCOMENOTES, iNotes);
		insertNewBar.put(KEY_INCOMECATIMAGE, imageName);
		insertNewBar.put(KEY_INCOMERECID, iRecId);

		myDataBase.insert(INCOME_TABLE, null, insertNewBar);

	}

	// add Expense
	public long addExpense(String eCategory, String eAmt, String eDate,
			String ePayee, String ePayFrom, String eNotes, String imageName, String eRecId) {

		// insert values in new expense row
		ContentValues insertNewBar = new ContentValues();
		// Returns the new rowId, or -1 when SQLite rejects the row. A bill can later store this id
		// in expbillrowid through updateRefIdInBills.
		insertNewBar.put(KEY_EXPENSESUBCATEGORY, eCategory);
		insertNewBar.put(KEY_EXPENSEAMOUNT, eAmt);
		insertNewBar.put(KEY_EXPENSEDATE, eDate);
		insertNewBar.put(KEY_EXPENSEPAYEE, ePayee);
		insertNewBar.put(KEY_EXPENSEPAYFROM, ePayFrom);
		insertNewBar.put(KEY_EXPENSENOTES, eNotes);
		insertNewBar.put(KEY_EXPENSECATIMAGE, imageName);
		insertNewBar.put(KEY_EXPENSERECID, eRecId);

		return myDataBase.insert(EXPENSE_TABLE, null, insertNewBar);

	}

	// add recurrent transactions
	public long addRecurrent(String rCategory, String rDate, String rEndDate,
			String rCycle, String rAmt, String rPayee, String rAccount,
			String rNotes, String rCatImage, String rType) {

		// insert values in new recurrent row
		ContentValues insertNewBar = new ContentValues();
		// Returns the new rowId or -1. Only the recurrent definition is stored; no income, expense
		// or bill row is created here.
		insertNewBar.put(KEY_RECURRENTCATEGORY, rCategory);
		insertNewBar.put(KEY_RECURRENTDATE, rDate);
		insertNewBar.put(KEY_RECURRENTENDDATE, rEndDate);
		insertNewBar.put(KEY_RECURRENTCYCLE, rCycle);
		insertNewBar.put(KEY_RECURRENTAMOUNT, rAmt);
		insertNewBar.put(KEY_RECURRENTPAYEE, rPayee);
		insertNewBar.put(KEY_RECURRENTACCOUNT, rAccount);
		insertNewBar.put(KEY_RECURRENTNOTES, rNotes);
		insertNewBar.put(KEY_RECURRENTCATIMAGE, rCatImage);
		insertNewBar.put(KEY_RECURRENTTYPE, rType);

		return myDataBase.insert(RECURRENT_TABLE, null, insertNewBar);

	}


	// update budget
	public long updateBudget(String bRowId, String bCategory, String bType,
			String bAmount, String bCycle, String bDate, String bToDate) {

		// create row details to update
		ContentValues updateBudgetHere = new ContentValues();
		// Matches one row by rowId and leaves category and perdayAmount untouched. The result is
		// the number of rows changed, widened to long, and is 0 when no row has that id.
		updateBudgetHere.put(KEY_BUDGETSUBCAT, bCategory);
		updateBudgetHere.put(KEY_BUDGETTYPE, bType);
		updateBudgetHere.put(KEY_BUDGETAMOUNT, bAmount);
		updateBudgetHere.put(KEY_BUDGETCYCLE, bCycle);
		updateBudgetHere.put(KEY_BUDGETFROMDATE, bDate);
		updateBudgetHere.put(KEY_BUDGETTODATE, bToDate);

		return myDataBase.update(BUDGET_TABLE, updateBudgetHere, KEY_BUDGETID
				+ "=?", new String[] { bRowId });

	}
	
	// update budget dates
	public long updateBudgetDates(String bRowId, String bCategory, String bDate, String bToDate) {

		// create row details to update
		ContentValues updateBudgetHere = new ContentValues();
		updateBudgetHere.put(KEY_BUDGETFROMDATE, bDate);
		updateBudgetHere.put(KEY_BUDGETTODATE, bToDate);

		// Matches by rowId, so another budget row of the same subcategory keeps its own dates.
		return myDataBase.update(BUDGET_TABLE, updateBudgetHere, KEY_BUDGETID
				+ "=?", new String[] { bRowId });

	}
	

	// add to BudgetHistory
	public long addBudgetHistory(String bhCategory, String bhSubCat,
			String bhType, String bhAmount, String bhPerdayAmount, String bhCycle, String bhStartDate,
			String bhEndDate) {

		// create row details to insert
		ContentValues insertBudgetHistory = new ContentValues();
		// Stores a single budget period with its per-day amount under the BudgetHistory column
		// names. Returns the new rowId or -1.
		insertBudgetHistory.put(KEY_BUDGETHISTORYCAT, bhCategory);
		insertBudgetHistory.put(KEY_BUDGETHISTORYSUBCAT, bhSubCat);
		insertBudgetHistory.put(KEY_BUDGETHISTORYTYPE, bhType);
		insertBudgetHistory.put(KEY_BUDGETHISTORYAMOUNT, bhAmount);
		insertBudgetHistory.put(KEY_BUDGETHISTORYPERDAYAMOUNT, bhPerdayAmount);
		insertBudgetHistory.put(KEY_BUDGETHISTORYCYCLE, bhCycle);
		insertBudgetHistory.put(KEY_BUDGETHISTORYFROMDATE, bhStartDate);
		insertBudgetHistory.put(KEY_BUDGETHISTORYTODATE, bhEndDate);

		return myDataBase.insert(BUDGETHISTORY_TABLE, null, insertBudgetHistory);

	}


	// add Bills
	public void addBill(String bCategory, String bPayee, String bAmt,
			String bDate, String bPaid, String bExpRefRowId, String bNotes,
			String bCatImage, String bRecId) {

		// insert values in new bill row
		ContentValues insertNewBar = new ContentValues();
		// bPaid goes into PaidMethod. The status queries find the bill only when that text equals
		// the current R.string.paid or R.string.unpaid text exactly. A null bExpRefRowId stores
		// NULL, which no "= ?" test on expbillrowid matches.
		insertNewBar.put(KEY_BILLCATEGORY, bCategory);
		insertNewBar.put(KEY_BILLPAYEE, bPayee);
		insertNewBar.put(KEY_BILLAMOUNT, bAmt);
		insertNewBar.put(KEY_BILLDUEDATE, bDate);
		insertNewBar.put(KEY_BILLSTATUS, bPaid);
		insertNewBar.put(KEY_BILLREFROWID, bExpRefRowId);
		insertNewBar.put(KEY_BILLNOTES, bNotes);
		insertNewBar.put(KEY_BILLCATIMAGE, bCatImage);
		insertNewBar.put(KEY_BILLRECID, bRecId);

		myDataBase.insert(BILLS_TABLE, null, insertNewBar);
	}


	// add account transfer
	public long addAccountTransfer(String date, String fromAcc, String toAcc,
			String fromAmt, String toAmt, String notes) {

		// insert values in new transfer row
		ContentValues insertNewBar = new ContentValues();
		// Returns the new rowId or -1. Both account names are stored as text, so a rename needs
		// updateAccountNameInTransferFrom and updateAccountNameInTransferTo.
		insertNewBar.put(KEY_TRANSFERDATE, date);
		insertNewBar.put(KEY_TRANSFERFROMACCOUNT, fromAcc);
		insertNewBar.put(KEY_TRANSFERTOACCOUNT, toAcc);
		insertNewBar.put(KEY_TRANSFERFROMAMOUNT, fromAmt);
		insertNewBar.put(KEY_TRANSFERTOAMOUNT, toAmt);
		insertNewBar.put(KEY_TRANSFERNOTES, notes);

		return myDataBase.insert(ACCOUNTSTRANSFER_TABLE, null, insertNewBar);

	}

	public void addSubCategory(String sCat, String sCatImage) {

		// insert values in new subcategory row
		ContentValues insertNewBar = new ContentValues();
		// The insert result is discarded and the name is not checked for duplicates;
		// getCategoriesName lists names with DISTINCT, so repeats show once there.
		insertNewBar.put(KEY_SUBCATNAME, sCat);
		insertNewBar.put(KEY_SUBCATIMAGE, sCatImage);

		myDataBase.insert(SUBCATEGORIES_TABLE, null, insertNewBar);

	}

	/* ########################### DELETION METHODS ###########################  *//*

																				 * Deleting
																				 * records in
																				 * the database.
																				 */

	public void deleteIncome(String barId) {

		// delete Income Table
		myDataBase.delete(INCOME_TABLE, KEY_INCOMEID + " = ?",
				new String[] { barId });
	}

	/**
	 * Each delete method removes the rows whose id column equals the argument, touches no other
	 * table, and discards the deleted count. A bill whose expbillrowid holds this expense's id
	 * still holds it afterwards.
	 */
	public void deleteExpense(String barId) {

		// delete Expense Table
		myDataBase.delete(EXPENSE_TABLE, KEY_EXPENSEID + " = ?",
				new String[] { barId });
	}

	/**
	 * Expense and bill rows keep the payee name as text after the payee row is gone.
	 */
	public void deletePayee(String barId) {

		// delete Payee Table
		myDataBase.delete(PAYEES_TABLE, KEY_PAYEEID + " = ?",
				new String[] { barId });
	}

	/**
	 * The bill's recId goes with the row, so getTotalBillsWithRecurrent counts one fewer for that
	 * recId afterwards.
	 */
	public void deleteBill(String barId) {

		// delete Bills Table
		myDataBase.delete(BILLS_TABLE, KEY_BILLID + " = ?",
				new String[] { barId });
	}

	/**
	 * Only the current budget row is removed; BudgetHistory rows for the same subcategory stay.
	 */
	public void deleteBudget(String barId) {

		// delete budget Table
		myDataBase.delete(BUDGET_TABLE, KEY_BUDGETID + " = ?",
				new String[] { barId });
	}

	/**
	 * Income, expense and bill rows that carry a recId are not touched.
	 */
	public void deleteRecurrent(String barId) {

		// delete Recurrent Table
		myDataBase.delete(RECURRENT_TABLE, KEY_RECURRENTID + " = ?",
				new String[] { barId });
	}

	public void deleteTransfer(String bId) {

		// delete Transfer Table
		myDataBase.delete(ACCOUNTSTRANSFER_TABLE, KEY_TRANSFERID + " = ?",
				new String[] { bId });
	}

	/**
	 * Expenses, incomes, transfers and recurrents that name this account keep the name.
	 * getExpByAccount, getIncByAccount and getTransByAccount can still find them.
	 */
	public void deleteAccount(String aId) {

		// delete Accounts Table
		myDataBase.delete(ACCOUNTS_TABLE, KEY_ACCOUNTID + " = ?",
				new String[] { aId });
	}

	/**
	 * Budget, income, expense and bill rows hold the subcategory name as text and are not changed.
	 */
	public void deleteSubCategory(String subcatId) {

		// delete subCategories Table
		myDataBase.delete(SUBCATEGORIES_TABLE, KEY_SUBCATID + " = ?",
				new String[] { subcatId });
	}

	/* ########################### UPDATE METHODS ########################### *//*

																				 * UPDATE an
																				 * EXISTING DATABASE
																				 * ENTRY
																				 */

	// update routines
	public void updateRecurrent(String rowId, String rCategory, String rDate,
			String rEndDate, String rCycle, String rAmt, String rPayee,
			String rAccount, String rNotes, String rCatImage, String rType) {

		// update values in recurrent row
		ContentValues updateNewBar = new ContentValues();
		// Rewrites every stored field of one recurrent row, so a null argument clears its column.
		// rowId is not among the values and stays the same.
		updateNewBar.put(KEY_RECURRENTCATEGORY, rCategory);
		updateNewBar.put(KEY_RECURRENTDATE, rDate);
		updateNewBar.put(KEY_RECURRENTENDDATE, rEndDate);
		updateNewBar.put(KEY_RECURRENTCYCLE, rCycle);
		updateNewBar.put(KEY_RECURRENTAMOUNT, rAmt);
		updateNewBar.put(KEY_RECURRENTPAYEE, rPayee);
		updateNewBar.put(KEY_RECURRENTACCOUNT, rAccount);
		updateNewBar.put(KEY_RECURRENTNOTES, rNotes);
		updateNewBar.put(KEY_RECURRENTCATIMAGE, rCatImage);
		updateNewBar.put(KEY_RECURRENTTYPE, rType);

		// update data in recurrent table
		myDataBase.update(RECURRENT_TABLE, updateNewBar, KEY_RECURRENTID
				+ " = ?", new String[] { rowId });
	}

	// update routines
	public void updateRecurrentImage(String rowId, String rImage) {

		// update values in recurrent row
		ContentValues updateNewBar = new ContentValues();
		// Changes only catimage. getRecurrentWithNoImage finds the rows whose catimage is still
		// NULL.
		updateNewBar.put(KEY_RECURRENTCATIMAGE, rImage);

		// update data in recurrent table
		myDataBase.update(RECURRENT_TABLE, updateNewBar, KEY_RECURRENTID
				+ " = ?", new String[] { rowId });
	}

	// update income
	public void updateIncome(String iId, String iCat, String iAmt, String iDate,
			String iAddIncomeTo, String iNotes, String iCatImage) {

		// update values in income Table
		ContentValues updateIncomeTable = new ContentValues();
		// rowId is written with the same value it is matched on, so the row keeps its id. recId is
		// absent from the values and keeps its old content.
		updateIncomeTable.put(KEY_INCOMEID, iId);
		updateIncomeTable.put(KEY_INCOMESUBCATEGORY, iCat);
		updateIncomeTable.put(KEY_INCOMEAMOUNT, iAmt);
		updateIncomeTable.put(KEY_INCOMEDATE, iDate);
		updateIncomeTable.put(KEY_INCOMEADDINCOMETO, iAddIncomeTo);
		updateIncomeTable.put(KEY_INCOMENOTES, iNotes);
		updateIncomeTable.put(KEY_INCOMECATIMAGE, iCatImage);

		// update data in Income table
		myDataBase.update(INCOME_TABLE, updateIncomeTable, KEY_INCOMEID + " = ?",
				new String[] { iId });
	}


	// update bills
	public void updateBill(String iId, String iCategory, String iPayee,
			String iAmount, String iDueDate, String iPaidStatus,
			String iExpRefId, String iNotes, String iCatImage) {

		// update values in Bills Table
		ContentValues updateBillsTable = new ContentValues();
		// rowId is rewritten with the value it is matched on. recId is not among the values and is
		// preserved.
		updateBillsTable.put(KEY_BILLID, iId);
		updateBillsTable.put(KEY_BILLCATEGORY, iCategory);
		updateBillsTable.put(KEY_BILLPAYEE, iPayee);
		updateBillsTable.put(KEY_BILLAMOUNT, iAmount);
		updateBillsTable.put(KEY_BILLDUEDATE, iDueDate);
		updateBillsTable.put(KEY_BILLSTATUS, iPaidStatus);
		updateBillsTable.put(KEY_BILLREFROWID, iExpRefId);
		updateBillsTable.put(KEY_BILLNOTES, iNotes);
		updateBillsTable.put(KEY_BILLCATIMAGE, iCatImage);

		// update data in Bills table
		myDataBase.update(BILLS_TABLE, updateBillsTable, KEY_BILLID + " = ?",
				new String[] { iId });
	}

	
	// update bills when paid amount is changed from expense
	public void updateBillWhenExpenseUpdate(String iId, 
			String iPayee,
			String iAmount) {

		// update values in Bills Table
		ContentValues updateBillsTable = new ContentValues();
		// Only payee and amount change, on the bill matched by its own rowId; the status, due date
		// and expense link stay as they were.
		updateBillsTable.put(KEY_BILLPAYEE, iPayee);
		updateBillsTable.put(KEY_BILLAMOUNT, iAmount);
		
		// update data in Bills table
		myDataBase.update(BILLS_TABLE, updateBillsTable, KEY_BILLID + " = ?",
				new String[] { iId });
	}


	
	
	// update bills
	public void updateBillStatusByExpId(String iExpId, String iStatus) {

		// update values in Bills Table
		ContentValues updateBillsTable = new ContentValues();
		// Matches on expbillrowid rather than the bill's own id, so every bill linked to that
		// expense gets the status. If no bill has the link, nothing changes.
		updateBillsTable.put(KEY_BILLSTATUS, iStatus);
		
		// update data in Bills table
		myDataBase.update(BILLS_TABLE, updateBillsTable, KEY_BILLREFROWID + " = ?",
				new String[] { iExpId });
	}
	
	
	
	public void updateRefIdInBills(String billRowId, String expRowId,
			String billStatus) {

		// update values in Bills Table
		ContentValues updateBillsTable = new ContentValues();
		// Writes the expense link and the status of one bill, found by its rowId, in a single
		// update. A null expRowId stores NULL, after which checkExpenseidInBillsRef and
		// getBillsbyExpenseId can no longer match the bill, because NULL = ? is never true.
		updateBillsTable.put(KEY_BILLREFROWID, expRowId);
		updateBillsTable.put(KEY_BILLSTATUS, billStatus);

		// update data in Bills table
		myDataBase.update(BILLS_TABLE, updateBillsTable, KEY_BILLID + " = ?",
				new String[] { billRowId });

	}

	// update routines
	public void updateAccount(String rId, String rTitle, String rType,
			String rAmount, String date) {

		// update values in accounts table
		ContentValues updateBudgetRow = new ContentValues();
		// Rewrites all of one account's fields. The old name stays in expense, income, transfer
		// and recurrent rows until the matching updateAccountNameIn* methods run with the old and
		// new names.
		updateBudgetRow.put(KEY_ACCOUNTID, rId);
		updateBudgetRow.put(KEY_ACCOUNTNAME, rTitle);
		updateBudgetRow.put(KEY_ACCOUNTTYPE, rType);
		updateBudgetRow.put(KEY_ACCOUNTBALANCE, rAmount);
		updateBudgetRow.put(KEY_ACCOUNTDATE, date);

		// update data in accounts table
		myDataBase.update(ACCOUNTS_TABLE, updateBudgetRow, KEY_ACCOUNTID
				+ " = ?", new String[] { rId });
	}

	// update routines
	public void updateAccountTransfer(String rowId, String date, String fromAcc,
			String toAcc, String fromAmt, String toAmt, String notes) {

		// update values in transfer row
		ContentValues updateNewBar = new ContentValues();
		// Rewrites every field of one transfer by rowId; a null argument clears its column.
		updateNewBar.put(KEY_TRANSFERDATE, date);
		updateNewBar.put(KEY_TRANSFERFROMACCOUNT, fromAcc);
		updateNewBar.put(KEY_TRANSFERTOACCOUNT, toAcc);
		updateNewBar.put(KEY_TRANSFERFROMAMOUNT, fromAmt);
		updateNewBar.put(KEY_TRANSFERTOAMOUNT, toAmt);
		updateNewBar.put(KEY_TRANSFERNOTES, notes);

		// update data in transfer table
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, updateNewBar, KEY_TRANSFERID
				+ " = ?", new String[] { rowId });
	}

	// update routines
	public void updateFromAccountNameInTransfer(String rowId, String accName) {

		// update values in transfer row
		ContentValues updateNewBar = new ContentValues();
		// Renames the from side of a single transfer by its rowId. updateAccountNameInTransferFrom
		// does the same for every transfer with a matching name.
		updateNewBar.put(KEY_TRANSFERFROMACCOUNT, accName);

		// update data in transfer table
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, updateNewBar, KEY_TRANSFERID
				+ " = ?", new String[] { rowId });
	}

	// update routines
	public void updateToAccountNameInTransfer(String rowId, String accName) {

		// update values in transfer row
		ContentValues updateNewBar = new ContentValues();
		// The to side of one transfer by rowId; the from side has its own method.
		updateNewBar.put(KEY_TRANSFERTOACCOUNT, accName);

		// update data in transfer table
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, updateNewBar, KEY_TRANSFERID
				+ " = ?", new String[] { rowId });
	}

	// update routines update account name in Expense if name changed in
	public void updateAccountNameInExpense(String accName, String newAccName) {

		// update values in  row
		ContentValues updateNewBar = new ContentValues();
		// Matches on the old name, so every expense paid from that account moves to the new name.
		// The match is exact and case-sensitive under SQLite's default BINARY collation.
		updateNewBar.put(KEY_EXPENSEPAYFROM, newAccName);

		// update data in Expense with new account name
		myDataBase.update(EXPENSE_TABLE, updateNewBar, KEY_EXPENSEPAYFROM
				+ " = ?", new String[] { accName });
	}

	// update routines update account name in Expense if name changed in
	public void updateAccountNameInExpenseById(String id, String newAccName) {

		// update values in expense row
		ContentValues updateNewBar = new ContentValues();
		// Moves one expense, chosen by rowId, to another account name.
		updateNewBar.put(KEY_EXPENSEPAYFROM, newAccName);

		// update data in Expense with new account name
		myDataBase.update(EXPENSE_TABLE, updateNewBar, KEY_EXPENSEID
				+ " = ?", new String[] { id });
	}

	
	
	// update routines update account name in Income if name changed in
	// essentials
	public void updateAccountNameInIncome(String accName, String newAccName) {

		// update values in income row
		ContentValues updateNewBar = new ContentValues();
		// Every income credited to accName is relabelled with newAccName, matched on the exact
		// text.
		updateNewBar.put(KEY_INCOMEADDINCOMETO, newAccName);

		// update data in Income with new account name
		myDataBase.update(INCOME_TABLE, updateNewBar, KEY_INCOMEADDINCOMETO
				+ " = ?", new String[] { accName });
	}

	// update routines update account name in transfer from if name changed in
	// essentials
	public void updateAccountNameInTransferFrom(String accName,
			String newAccName) {

		// update values in transfer row
		ContentValues updateNewBar = new ContentValues();
		// Covers only the from side. updateAccountNameInTransferTo renames the to side, so a full
		// account rename calls both.
		updateNewBar.put(KEY_TRANSFERFROMACCOUNT, newAccName);

		// update data in transfer table
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, updateNewBar,
				KEY_TRANSFERFROMACCOUNT + " = ?", new String[] { accName });
	}

	// update routines update account name in transfer to if name changed in
	// essentials
	public void updateAccountNameInTransferTo(String accName, String newAccName) {

		// update values in transfer row
		ContentValues updateNewBar = new ContentValues();
		// The to-side counterpart of updateAccountNameInTransferFrom.
		updateNewBar.put(KEY_TRANSFERTOACCOUNT, newAccName);

		// update data in transfer table
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, updateNewBar,
				KEY_TRANSFERTOACCOUNT + " = ?", new String[] { accName });
	}

	// update routines update account name in recurrent if name changed in
	// essentials
	public void updateAccountNameInRecurrent(String accName, String newAccName) {

		// update values in recurrent table
		ContentValues updateNewBar = new ContentValues();
		// Rewrites the account column of every recurrent row that names accName.
		updateNewBar.put(KEY_RECURRENTACCOUNT, newAccName);

		// update data in recurrent table
		myDataBase.update(RECURRENT_TABLE, updateNewBar, KEY_RECURRENTACCOUNT
				+ " = ?", new String[] { accName });
	}

	// update account name in recurrent if it is transfer of money
	public void updateAccountNameInRecurrentIfTransfer(String CategoryName,
			String newCategoryName) {

		// update values in recurrent table
		ContentValues updateNewBar = new ContentValues();
		// Both the match and the new value are in the Category column, not the account column, and
		// apply to every recurrent row whose Category equals CategoryName exactly.
		updateNewBar.put(KEY_RECURRENTCATEGORY, newCategoryName);

		// update data in recurrent table
		myDataBase.update(RECURRENT_TABLE, updateNewBar, KEY_RECURRENTCATEGORY
				+ " = ?", new String[] { CategoryName });
	}

	public void updateAccountNameInIncomeById(String id, String newAccName) {

		// update values in income row
		ContentValues updateNewBar = new ContentValues();
		// Moves one income, chosen by rowId, to another account name.
		updateNewBar.put(KEY_INCOMEADDINCOMETO, newAccName);

		// update data in Income with new account name
		myDataBase.update(INCOME_TABLE, updateNewBar, KEY_INCOMEID + " = ?",
				new String[] { id });
	}

	// update routines
	public void updateExpense(String eId, String rCat, String rAmt,
			String rDate, String rPayee, String rAccount, String rNotes,
			String rCatImage) {

		// update values in expense row
		ContentValues updateNewBar = new ContentValues();
		// The category column and recId are not among the values and keep their old content; rowId
		// is set to the id it is matched on.
		updateNewBar.put(KEY_EXPENSEID, eId);
		updateNewBar.put(KEY_EXPENSESUBCATEGORY, rCat);
		updateNewBar.put(KEY_EXPENSEAMOUNT, rAmt);
		updateNewBar.put(KEY_EXPENSEDATE, rDate);
		updateNewBar.put(KEY_EXPENSEPAYEE, rPayee);
		updateNewBar.put(KEY_EXPENSEPAYFROM, rAccount);
		updateNewBar.put(KEY_EXPENSENOTES, rNotes);
		updateNewBar.put(KEY_EXPENSECATIMAGE, rCatImage);

		// update data in expense table
		myDataBase.update(EXPENSE_TABLE, updateNewBar, KEY_EXPENSEID + " = ?",
				new String[] { eId });
	}

	// update Payee
	public void updatePayee(String payeeId, String payeeName, String payeeAccNo,
			String payeePhNo, String payeeWebsite, String payeeNotes) {

		// update values in payee row
		ContentValues updateNewBar = new ContentValues();
		// Only the payee row changes. Expenses and bills keep showing the old name until
		// updatePayeeNameInExpense and updatePayeeNameInBills run.
		updateNewBar.put(KEY_PAYEEID, payeeId);
		updateNewBar.put(KEY_PAYEENAME, payeeName);
		updateNewBar.put(KEY_PAYEEACCOUNTNUMBER, payeeAccNo);
		updateNewBar.put(KEY_PAYEEPHONENUMBER, payeePhNo);
		updateNewBar.put(KEY_PAYEEWEBSITE, payeeWebsite);
		updateNewBar.put(KEY_PAYEENOTES, payeeNotes);

		// update data in payees table
		myDataBase.update(PAYEES_TABLE, updateNewBar, KEY_PAYEEID + " = ?",
				new String[] { payeeId });
	}

	// update password in saved date row 1
	public void updatePassword(String password) {
		// Row 1's date cell is also the cell written by updateDefaultTransaction and read by both
		// getPassword and getDefaultTransaction, so whichever writer ran last sets what both
		// getters return. Because this is an update, nothing is stored if row 1 is missing.
		ContentValues pw = new ContentValues();
		pw.put(KEY_SAVEDDATENAME, password);
		myDataBase.update(SAVEDDATE_TABLE, pw, KEY_SAVEDDATEID + " = ?",
				new String[] { "1" });
	}

	// update default transaction in saved date row 1
	public void updateDefaultTransaction(String defaultTransactionType) {
		ContentValues pw = new ContentValues();
		pw.put(KEY_SAVEDDATENAME, defaultTransactionType);
		myDataBase.update(SAVEDDATE_TABLE, pw, KEY_SAVEDDATEID + " = ?",
				new String[] { "1" });
	}

	// update default theme in saved date row 2
	public void updateDefaultTheme(String defaultTheme) {
		// Writes row 2. If that row is missing the update changes nothing, and getSavedTheme
		// returns an empty cursor.
		ContentValues pw = new ContentValues();
		pw.put(KEY_SAVEDDATENAME, defaultTheme);
		myDataBase.update(SAVEDDATE_TABLE, pw, KEY_SAVEDDATEID + " = ?",
				new String[] { "2" });
	}

	// update payee name
	public void updatePayeeNameInExpense(String payeeName, String newPayeeName) {

		// update values in expense table
		ContentValues updateExpenseRow = new ContentValues();
		// Exact, case-sensitive match on the old name, so renaming "Shop" leaves rows holding
		// "shop" untouched.
		updateExpenseRow.put(KEY_EXPENSEPAYEE, newPayeeName);

		// update data in expense table
		myDataBase.update(EXPENSE_TABLE, updateExpenseRow,
				KEY_EXPENSEPAYEE + " = ?", new String[] { payeeName });
	}

	// update payee name
	public void updatePayeeNameInBills(String payeeName, String newPayeeName) {

		// update values in Bills table
		ContentValues updateBillsRow = new ContentValues();
		// Same matching rule as the expense rename, applied to the payee column of Bills.
		updateBillsRow.put(KEY_BILLPAYEE, newPayeeName);

		// update data in Bills table
		myDataBase.update(BILLS_TABLE, updateBillsRow, KEY_BILLPAYEE + " = ?",
				new String[] { payeeName });
	}
	
	
	// update SubCat
	public void updateSubCategory(String subcatId, String subcatName,
			String subcatImage) {

		// update values in subcategory row
		ContentValues updateNewBar = new ContentValues();
		// Renames only the subcategory row. updateSubCategoryInBudget, updateSubCategoryInIncome,
		// updateSubCategoryInExpense and updateSubCategoryInBills carry the old name over to the
		// other tables.
		updateNewBar.put(KEY_SUBCATNAME, subcatName);
		updateNewBar.put(KEY_SUBCATIMAGE, subcatImage);

		// update data in subcategories table
		myDataBase.update(SUBCATEGORIES_TABLE, updateNewBar, KEY_SUBCATID
				+ " = ?", new String[] { subcatId });
	}

	/* ############################ SELECT METHODS ############################ *//*
																				 * GET
																				 * METHODS,
																				 * USED WHEN TRYING
																				 * TO check
																				 */

	public Cursor getCatImageByCategories(String catName) {

		// Returns every row whose name equals catName; the ORDER BY matters only if several rows
		// share that name.
		return myDataBase.query(SUBCATEGORIES_TABLE,
				new String[] { KEY_SUBCATIMAGE }, KEY_SUBCATNAME + "=?",
				new String[] { catName }, null, null, KEY_SUBCATNAME + " ASC");
	}

	public Cursor getSubCategories() {

		// Sorted by rowId, highest first, so swapCategoryId, which changes an id, also moves that
		// row within this list.
		return myDataBase.query(SUBCATEGORIES_TABLE, new String[] { KEY_SUBCATID,
				KEY_SUBCATNAME, KEY_SUBCATIMAGE }, null, null, null, null,
				KEY_SUBCATID + " DESC");
	}


	// sELECT ALL ACCOUNTS
	public Cursor getAccounts() {

		// There is no ORDER BY, so the row order is whatever SQLite produces.
		return myDataBase.query(ACCOUNTS_TABLE, new String[] { KEY_ACCOUNTID,
				KEY_ACCOUNTNAME, KEY_ACCOUNTTYPE, KEY_ACCOUNTBALANCE,
				KEY_ACCOUNTDATE }, null, null, null, null, null);
	}

	// get payee names
	public Cursor getAllPayees() {

		// Names only, with duplicates kept and no fixed order.
		return myDataBase.query(PAYEES_TABLE, new String[] { KEY_PAYEENAME },
				null, null, null, null, null);
	}

	// select particular account
	public Cursor getAccountBal(String key_id) {

		// Reads only the stored accountBalance column. Income, expense and transfer totals come
		// from the separate sum queries, not from this value.
		String whereStatement = KEY_ACCOUNTID + " = ?";
		String[] whereArgs = { key_id };

		return myDataBase.query(ACCOUNTS_TABLE,
				new String[] { KEY_ACCOUNTBALANCE }, whereStatement, whereArgs,
				null, null, null);
	}

	// select particular account
	public Cursor getAccountDetails(String key_id) {

		// Same id filter as getAccountBal but with four columns; an unknown id gives an empty
		// cursor.
		String whereStatement = KEY_ACCOUNTID + " = ?";
		String[] whereArgs = { key_id };

		return myDataBase.query(ACCOUNTS_TABLE, new String[] {
				KEY_ACCOUNTNAME, KEY_ACCOUNTTYPE, KEY_ACCOUNTBALANCE,
				KEY_ACCOUNTDATE }, whereStatement, whereArgs, null, null, null);
	}

	// getsIncomes
	public Cursor getIncomeByDate(String date) {

		// Exact date match, one row per income rather than a total.
		return myDataBase.query(INCOME_TABLE,
				new String[] { KEY_INCOMEAMOUNT }, KEY_INCOMEDATE + " =?",
				new String[] { date }, null, null, null);
	}

	// getsIncomes
	public Cursor getIncome(String startDate, String nextDate) {

		// between includes both ends, so incomes dated startDate and nextDate are both returned,
		// newest first.
		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE, KEY_INCOMEAMOUNT,
				KEY_INCOMEADDINCOMETO, KEY_INCOMENOTES }, KEY_INCOMEDATE +

		" between ? and ?", new String[] { startDate, nextDate }, null, null,
				KEY_INCOMEDATE + " desc");
	}

	// getsExpenses
	public Cursor getExpensesCount(String startDate, String nextDate) {

		// Only ids are selected, so the cursor's row count is the number of expenses in the
		// inclusive range; the ORDER BY does not change that count.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },

		KEY_EXPENSEDATE + " between ? and ?", new String[] { startDate,
				nextDate }, null, null, KEY_EXPENSEDATE + " desc");
	}

	// getsIncomes
	public Cursor getIncomesCount(String startDate, String nextDate) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },

		KEY_INCOMEDATE + " between ? and ?", new String[] { startDate,
				nextDate }, null, null, KEY_INCOMEDATE + " desc");
	}

	// getsIncomes
	public Cursor getTotalIncomeBetweenDates(String startDate, String nextDate) {

		// sum without GROUP BY always yields exactly one row, and its value is NULL when no income
		// falls in the range; the ORDER BY has no effect on that single row. sum reads text that
		// looks like a number as that number, so stored "12.50" and "7.5" add to 20.0.
		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },

				KEY_INCOMEDATE + " between ? and ?", new String[] { startDate,
						nextDate }, null, null, KEY_INCOMEDATE + " desc");
	}

	// getsIncomes
	public Cursor getIncomeById(String barid) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMESUBCATEGORY, KEY_INCOMEAMOUNT, KEY_INCOMEDATE,
				KEY_INCOMEADDINCOMETO, KEY_INCOMENOTES, KEY_INCOMECATIMAGE },

		KEY_INCOMEID + " = ?", new String[] { barid }, null, null, null);
	}

	// getsIncomes
	public Cursor getIncomeByAccount(String account, String enddate) {

		// One row holding everything credited to the account up to and including enddate, or NULL
		// if there is none.
		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },

				KEY_INCOMEADDINCOMETO + " = ? and " + KEY_INCOMEDATE
						+ "<= ?", new String[] { account, enddate }, null,
				null, KEY_INCOMEDATE + " desc");
	}

	// getsIncomes
	public Cursor getIncByAccount(String account) {

		// Ids only; a non-empty cursor shows that some income still names the account.
		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },

		KEY_INCOMEADDINCOMETO + " = ?", new String[] { account }, null,
				null, null);
	}

	// getsIncomes
	public Cursor getIncomeByAccountBetweenDates(String account,
			String startdate, String enddate) {

		// Combines the account filter with an inclusive date range, newest first.
		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMESUBCATEGORY, KEY_INCOMEAMOUNT, KEY_INCOMEDATE },

		KEY_INCOMEADDINCOMETO + " = ? and " + KEY_INCOMEDATE +

		" between ? and ?", new String[] { account, startdate, enddate }, null,
				null, KEY_INCOMEDATE + " desc");
	}

	// get payee
	public Cursor getPayee() {

		return myDataBase.query(PAYEES_TABLE, new String[] { KEY_PAYEEID,
				KEY_PAYEENAME, KEY_PAYEEACCOUNTNUMBER, KEY_PAYEEPHONENUMBER,
				KEY_PAYEEWEBSITE, KEY_PAYEENOTES }, null, null, null, null,
				null);
	}

	// get password
	public Cursor getPassword() {

		return myDataBase.query(SAVEDDATE_TABLE,
				new String[] { KEY_SAVEDDATENAME }, KEY_SAVEDDATEID + " = ?",
				new String[] { "1" }, null, null, null);
	}

	// get default transaction
	public Cursor getDefaultTransaction() {

		return myDataBase.query(SAVEDDATE_TABLE,
				new String[] { KEY_SAVEDDATENAME }, KEY_SAVEDDATEID + " = ?",
				new String[] { "1" }, null, null, null);
	}

	// get payee by id
	public Cursor getPayeeById(String payeeId) {

		return myDataBase
				.query(PAYEES_TABLE,
						new String[] { KEY_PAYEENAME, KEY_PAYEEACCOUNTNUMBER,
								KEY_PAYEEPHONENUMBER, KEY_PAYEEWEBSITE,
								KEY_PAYEENOTES },

						KEY_PAYEEID + " = ?", new String[] { payeeId }, null,
						null, null);
	}

	public Cursor getPayeeAmount(String payee) {

		// Returns one amount per expense to this payee over all dates, without summing.
		// getExpenseTotalAmountByPayee sums in SQL and also limits the dates.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEAMOUNT }, KEY_EXPENSEPAYEE + " = ?",
				new String[] { payee }, null, null, null);
	}

	public Cursor getPayeeDetails(String payee) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT },
				KEY_EXPENSEPAYEE + " = ?", new String[] { payee }, null, null,
				null);
	}

	public Cursor getTransferFromAccount(String fromAccount, String date) {

		// One row: the sum of FromAmount over transfers leaving fromAccount up to and including
		// date, or NULL if there are none.
		return myDataBase
				.query(ACCOUNTSTRANSFER_TABLE,
						new String[] { "sum(" + KEY_TRANSFERFROMAMOUNT + ")" },
						KEY_TRANSFERFROMACCOUNT + " = ? and "
								+ KEY_TRANSFERDATE + "<=? ", new String[] {
								fromAccount, date }, null, null,
						KEY_TRANSFERDATE + " desc");
	}

	public Cursor getTotalTransferFromBeforeDate(String date) {

		// The same total as getTransferFromAccount taken over all accounts; <= keeps date itself.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE,
				new String[] { "sum(" + KEY_TRANSFERFROMAMOUNT + ")" },
				KEY_TRANSFERDATE + "<=? ", new String[] { date }, null, null,
				KEY_TRANSFERDATE + " desc");
	}

	public Cursor getTransferFromAccountBetweenDates(String account,
			String startdate, String enddate) {

		// For transfers leaving account within the inclusive range, this returns the receiving
		// side's amount and name, newest first.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
				KEY_TRANSFERID, KEY_TRANSFERTOAMOUNT, KEY_TRANSFERDATE,
				KEY_TRANSFERTOACCOUNT },
				KEY_TRANSFERFROMACCOUNT + " = ? and " + KEY_TRANSFERDATE
						+ " between ? and ?", new String[] { account,
						startdate, enddate }, null, null, KEY_TRANSFERDATE
						+ " desc");
	}

	public Cursor getTransferToAccount(String toAccount, String date) {

		// Sums ToAmount over transfers into toAccount up to and including date, in a single row.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] { "sum("
				+ KEY_TRANSFERTOAMOUNT + ")" }, KEY_TRANSFERTOACCOUNT
				+ " = ? and " + KEY_TRANSFERDATE + "<=?", new String[] {
				toAccount, date }, null, null, KEY_TRANSFERDATE + " desc");
	}

	public Cursor getTotalTransferToBeforeDate(String date) {

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] { "sum("
				+ KEY_TRANSFERTOAMOUNT + ")" }, KEY_TRANSFERDATE + "<=?",
				new String[] { date }, null, null, KEY_TRANSFERDATE + " desc");
	}

	public Cursor getTotalStartingofAllAccount() {

		// One row summing the stored accountBalance of every account, NULL when the table is
		// empty. For example, balances 100 and 250.5 give 350.5.
		return myDataBase.query(ACCOUNTS_TABLE,
				new String[] { "sum(" + KEY_ACCOUNTBALANCE + ")" }, null, null,
				null, null, null);
	}

	public Cursor getTransferToAccountBetweenDates(String account,
			String startdate, String enddate) {

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
				KEY_TRANSFERID, KEY_TRANSFERTOAMOUNT, KEY_TRANSFERDATE,
				KEY_TRANSFERFROMACCOUNT }, KEY_TRANSFERTOACCOUNT + " = ? and "
				+ KEY_TRANSFERDATE + " between ? and ?", new String[] {
				account, startdate, enddate }, null, null, KEY_TRANSFERDATE
				+ " desc");
	}

	// getsTransfer by rowid
	public Cursor getAccountTransferById(String tranfid) {

		// The literal "notes" reaches the Notes column because SQLite column names ignore case.
		// FromAmount is not selected here; getTransferById returns it.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
				KEY_TRANSFERID, KEY_TRANSFERDATE, KEY_TRANSFERFROMACCOUNT,
				KEY_TRANSFERTOACCOUNT, KEY_TRANSFERTOAMOUNT, "notes" },
				KEY_TRANSFERID + " = ?", new String[] { tranfid }, null, null,
				null);
	}

	public Cursor getExpenseSubCat(String startDate, String nextDate) {

		// One subCategory and amount pair per expense in the inclusive range, with no grouping or
		// sum in the SQL.
		return myDataBase.query(EXPENSE_TABLE, new String[] {
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT }, KEY_EXPENSEDATE
				+ " between ? and ?", new String[] { startDate, nextDate },
				null, null, null);
	}

	public Cursor getExpenseCat(String startDate, String nextDate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] {
				KEY_EXPENSECATEGORY, KEY_EXPENSEAMOUNT }, KEY_EXPENSEDATE
				+ " between ? and ?", new String[] { startDate, nextDate },
				null, null, null);
	}

	// getsExpenses
	public Cursor getExpenseDates(String startDate, String endDate) {

		// KEY_INCOMEDATE holds "date", the same text as KEY_EXPENSEDATE, so this sorts on the
		// expense date column, newest first.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEDATE,
				KEY_EXPENSEAMOUNT }, KEY_EXPENSEDATE + " between ? and ?",
				new String[] { startDate, endDate }, null, null, KEY_INCOMEDATE
						+ " desc");
	}

	// getsExpenses
	public Cursor getTotalExpenseBetweenDates(String startDate, String endDate) {

		// Raw SQL with bound arguments; like the other sums it returns one row, NULL when nothing
		// matches.
		String selectQuery = "select SUM(" + KEY_EXPENSEAMOUNT + ") from "
				+ EXPENSE_TABLE + " where " + KEY_EXPENSEDATE
				+ " between ? and ?" + " ORDER BY " + KEY_EXPENSEDATE + " DESC";

		return myDataBase.rawQuery(selectQuery, new String[] { startDate,
				endDate });

	}

	// getsExpenses
	public Cursor getExpenseDatesByAccount(String account, String startDate,
			String endDate) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEPAYFROM + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { account,
						startDate, endDate }, null, null, KEY_INCOMEDATE
						+ " desc");
	}

	// getsIncomes
	public Cursor getIncomeDates(String startDate, String endDate) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEDATE,
				KEY_INCOMEAMOUNT }, KEY_INCOMEDATE + " between ? and ?",
				new String[] { startDate, endDate }, null, null, KEY_INCOMEDATE
						+ " desc");
	}

	// getsIncomes
	public Cursor getDistinctIncomeDates(String startDate, String endDate) {

		// One row per date that has at least one income in the inclusive range, newest first.
		// getDistinctExpenseDates does the same for expenses.
		String selectQuery = "select DISTINCT " + KEY_INCOMEDATE + " from "
				+ INCOME_TABLE + " where " + KEY_INCOMEDATE
				+ " between ? and ?" + " ORDER BY " + KEY_INCOMEDATE + " DESC";

		return myDataBase.rawQuery(selectQuery, new String[] { startDate,
				endDate });
	}

	// getsExpenses
	public Cursor getDistinctExpenseDates(String startDate, String endDate) {

		String selectQuery = "select DISTINCT " + KEY_EXPENSEDATE + " from "
				+ EXPENSE_TABLE + " where " + KEY_EXPENSEDATE
				+ " between ? and ?" + " ORDER BY " + KEY_EXPENSEDATE + " DESC";

		return myDataBase.rawQuery(selectQuery, new String[] { startDate,
				endDate });
	}

	// get distinct incomes
	public Cursor getDistinctIncomeCategories(String startDate, String endDate) {

		// No ORDER BY, so the order of the distinct names is not fixed. A NULL subCategory shows
		// up as one row of its own.
		String selectQuery = "select DISTINCT " + KEY_INCOMESUBCATEGORY
				+ " from " + INCOME_TABLE + " where " + KEY_INCOMEDATE
				+ " between ? and ?";

		return myDataBase.rawQuery(selectQuery, new String[] { startDate,
				endDate });
	}

	// get distinct expense categories
	public Cursor getDistinctExpenseCategories(String startDate, String endDate) {

		String selectQuery = "select DISTINCT " + KEY_EXPENSESUBCATEGORY
				+ " from " + EXPENSE_TABLE + " where " + KEY_EXPENSEDATE
				+ " between ? and ?";

		return myDataBase.rawQuery(selectQuery, new String[] { startDate,
				endDate });
	}

	// get distinct expenses
	public Cursor getDistinctExpensePayees(String startDate, String endDate) {

		// DISTINCT collapses all NULL payees into one row, which then appears alongside the real
		// names.
		String selectQuery = "select DISTINCT " + KEY_EXPENSEPAYEE + " from "
				+ EXPENSE_TABLE + " where " + KEY_EXPENSEDATE
				+ " between ? and ?";

		return myDataBase.rawQuery(selectQuery, new String[] { startDate,
				endDate });
	}

	// getsIncomes
	public Cursor getIncomeDatesByAccount(String account, String startDate,
			String endDate) {

		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },
				KEY_INCOMEADDINCOMETO + " = ? and " + KEY_INCOMEDATE
						+ " between ? and ?", new String[] { account,
						startDate, endDate }, null, null, KEY_INCOMEDATE
						+ " desc");
	}

	/**
	 * Overloads the two-argument getExpenseSubCat. This version narrows to one subcategory and
	 * also returns ids and images.
	 */
	public Cursor getExpenseSubCat(String subCat, String startDate,
			String nextDate) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY,
						KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE },
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { subCat,
						startDate, nextDate }, null, null, null);
	}

	public Cursor getCategoriesFromBudget() {

		// No ToDate filter here, so rows added by addCategoryInBudget or addSubCategoryInBudget
		// appear, unlike in getBudgetSetList. Sorted by subcategory name.
		return myDataBase.query(BUDGET_TABLE,
				new String[] { KEY_BUDGETID, KEY_BUDGETSUBCAT, KEY_BUDGETAMOUNT },
				null, null, null, null, KEY_BUDGETSUBCAT + " ASC");
	}

	public Cursor getSubCatInExpense(String subCat) {

		// Any date at all; a non-empty cursor shows the subcategory is still used by some expense.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY },
				KEY_EXPENSESUBCATEGORY + " = ?", new String[] { subCat }, null,
				null, null);
	}

	public Cursor getExpenseSubCatByDate(String date) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY,
						KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE },
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	public Cursor getExpenseSubCatByDateByAccount(String date) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY,
						KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE },
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	public Cursor getIncomeDetailsByDate(String date) {

		// Exact date match with id, subcategory, amount and image per income;
		// getExpenseDetailsByDate below mirrors it for expenses.
		return myDataBase.query(INCOME_TABLE,
				new String[] { KEY_INCOMEID, KEY_INCOMESUBCATEGORY,
						KEY_INCOMEAMOUNT, KEY_INCOMECATIMAGE }, KEY_INCOMEDATE
						+ " = ?", new String[] { date }, null, null, null);
	}

	public Cursor getExpenseDetailsByDate(String date) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY,
						KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE }, KEY_EXPENSEDATE
						+ " = ?", new String[] { date }, null, null, null);
	}

	public Cursor getIncomeDetailsByCategory(String cat, String startDate,
			String endDate) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMEDATE, KEY_INCOMEAMOUNT, KEY_INCOMECATIMAGE },
				KEY_INCOMESUBCATEGORY + " = ? and " + KEY_INCOMEDATE
						+ " between ? and ?", new String[] { cat, startDate,
						endDate }, null, null, null);
	}

	public Cursor getExpenseDetailsByCategory(String cat, String startDate,
			String endDate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEDATE, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE },
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { cat, startDate,
						endDate }, null, null, null);
	}

	public Cursor getExpenseDetailsByPayee(String cat, String startDate,
			String endDate) {

		// The first argument, named cat, is compared with the payee column.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE },
				KEY_EXPENSEPAYEE + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { cat, startDate,
						endDate }, null, null, null);
	}

	public Cursor getExpenseByDate(String date) {

		// Every row shares the one date that is matched, so the ORDER BY leaves the order as
		// SQLite produces it.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSEDATE },
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				KEY_EXPENSEDATE + " desc");
	}

	// getsExpense
	public Cursor getExpenseByAccount(String account, String enddate) {

		// One row summing expenses paid from account up to and including enddate. SQLite's
		// tokenizer accepts "?and" without a space.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },

				KEY_EXPENSEPAYFROM + " = ?" + "and " + KEY_EXPENSEDATE + "<=?",
				new String[] { account, enddate }, null, null, KEY_EXPENSEDATE
						+ " desc");
	}

	// getsExpense
	public Cursor getTotalExpenseBeforeDate(String enddate) {

		// The test is <=, so expenses dated enddate are counted.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" }, KEY_EXPENSEDATE
						+ "<=?", new String[] { enddate }, null, null,
				KEY_EXPENSEDATE + " desc");
	}

	// getsExpense
	public Cursor getTotalExpenseByDate(String enddate) {

		// Exact-day total in one row; NULL when nothing was spent that day.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" }, KEY_EXPENSEDATE
						+ "=?", new String[] { enddate }, null, null,
				KEY_EXPENSEDATE + " desc");
	}

	// getsIncome total
	public Cursor getTotalIncomeBeforeDate(String enddate) {

		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" }, KEY_INCOMEDATE
						+ "<=?", new String[] { enddate }, null, null,
				KEY_INCOMEDATE + " desc");
	}

	// getsIncome total
	public Cursor getTotalIncomeByDate(String enddate) {

		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" }, KEY_INCOMEDATE
						+ "=?", new String[] { enddate }, null, null,
				KEY_INCOMEDATE + " desc");
	}

	// getsExpenses
	public Cursor getExpenseByAccountBetweenDates(String account,
			String startdate, String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSEDATE,
				KEY_EXPENSEPAYEE },

		KEY_EXPENSEPAYFROM + " = ? and " + KEY_EXPENSEDATE +

		" between ? and ?", new String[] { account, startdate, enddate }, null,
				null, KEY_EXPENSEDATE + " desc");
	}

	// getsExpense
	public Cursor getExpByAccount(String account) {

		// Ids only; a non-empty cursor shows that some expense still names the account.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },

		KEY_EXPENSEPAYFROM + " = ? ", new String[] { account }, null, null,
				null);
	}

	// getsTransfer
	public Cursor getTransByAccount(String account) {

		// account is bound twice because each ? takes its own argument, once for the from side and
		// once for the to side.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE,
				new String[] { KEY_TRANSFERID },

				KEY_TRANSFERFROMACCOUNT + " = ? or " + KEY_TRANSFERTOACCOUNT
						+ "=? ", new String[] { account, account }, null, null,
				null);
	}

	// getsExpense by rowid
	public Cursor getExpenseById(String barid) {

		// Neither the category column nor recId is selected; the columns are the ones
		// updateExpense writes.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSEDATE,
				KEY_EXPENSEPAYEE, KEY_EXPENSEPAYFROM, KEY_EXPENSENOTES,
				KEY_EXPENSECATIMAGE }, KEY_EXPENSEID + " = ?",
				new String[] { barid }, null, null, null);
	}

	// getsTransfer by rowid
	public Cursor getTransferById(String barid) {

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
				KEY_TRANSFERID, KEY_TRANSFERDATE, KEY_TRANSFERFROMACCOUNT,
				KEY_TRANSFERTOACCOUNT, KEY_TRANSFERFROMAMOUNT,
				KEY_TRANSFERTOAMOUNT, KEY_TRANSFERNOTES }, KEY_TRANSFERID
				+ " = ?", new String[] { barid }, null, null, null);
	}

	// getsExpense
	public Cursor getExpenseByRecIdandDate(String recId, String today) {

		// >= includes expenses dated exactly today, as the worked example at
		// getIncomeWithRecurrent shows.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },

		KEY_EXPENSERECID + " = ? and " + KEY_EXPENSEDATE + ">=?",
				new String[] { recId, today }, null, null, null);
	}

	// getsBills
	public Cursor getBillsByRecIdandUnpaid(String recId) {

		// get all entries
		String equalStatement = KEY_BILLRECID + " = ? and " + KEY_BILLSTATUS
				+ " != ?";
		// The excluded status is the R.string.paid text as the resources resolve it now. Bills
		// with a NULL status are also dropped, because NULL != ? is not true.
		String[] args = {
				recId,
				myContext.getResources().getString(R.string.paid) };

		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID },
				equalStatement, args, null, null, null);

	}

	// getsBills that refer to the given expense
	public Cursor checkExpenseidInBillsRef(String refId) {

		// get all entries
		String equalStatement = KEY_BILLREFROWID + " = ?";
		String[] args = { refId };

		// Same filter and column as getBillsbyExpenseId; a non-empty cursor means some bill points
		// at the expense.
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID },
				equalStatement, args, null, null, null);

	}

	// getsIncome
	public Cursor getIncomeByRecIdandDate(String recId, String today) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },

		KEY_INCOMERECID + " = ? and " + KEY_INCOMEDATE + ">=?", new String[] {
				recId, today }, null, null, null);
	}

	// get expense amount by category
	public Cursor getExpenseAmountByCat(String category, String startdate,
			String enddate) {

		// Filters on the category column, which addExpense does not write;
		// getExpenseAmountBySubCat below filters on subCategory.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEAMOUNT },
				KEY_EXPENSECATEGORY + " = ?" + " and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { category,
						startdate, enddate }, null, null, null);
	}

	// get expense amount by subcategory
	public Cursor getExpenseAmountBySubCat(String subCategory,
			String startdate, String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEAMOUNT },
				KEY_EXPENSESUBCATEGORY + " = ?" + " and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { subCategory,
						startdate, enddate }, null, null, null);
	}

	// get expense amount by date
	public Cursor getExpenseAmountByDate(String date) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEAMOUNT },
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	// get expense amount by date
	public Cursor getExpenseAmountByDateByAccount(String date) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEAMOUNT },
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	/* ############################ Recurrents ############################ */

	// get list entries Recurrent Transactions
	public Cursor getEntriesRecurrentList() {

		// get all entries
		return myDataBase.query(RECURRENT_TABLE, new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,
				KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE, KEY_RECURRENTCATIMAGE,
				KEY_RECURRENTACCOUNT }, null, null, null, null, KEY_RECURRENTENDDATE
				+ " DESC");
	}

	// gets recurrent bills
	public Cursor getBillsRecurrentList() {

		// get all entries
		String equalStatement = KEY_RECURRENTTYPE + "=?";
		// Only rows whose type equals the R.string.bill text exactly as the resources resolve it
		// now are returned. updateRecurrentLang is the method here that rewrites a row's type.
		String[] args = { myContext.getResources().getString(R.string.bill) };

		return myDataBase.query(RECURRENT_TABLE, new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,
				KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE }, equalStatement,
				args, null, null, null);
	}

	// get recurrent by row Id
	public Cursor getRecurrentById(String barId) {

		return myDataBase.query(RECURRENT_TABLE, new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,
				KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE, KEY_RECURRENTDATE,
				KEY_RECURRENTNOTES, KEY_RECURRENTACCOUNT, KEY_RECURRENTCATIMAGE,
				KEY_RECURRENTPAYEE },

		KEY_RECURRENTID + "=?", new String[] { barId }, null, null, null);
	}

	// Check for duplicate recurrent transaction if Transfer Of Money is updated
	// or not
	public Cursor getRecurrentTransferByDetails(String accName,
			String CategoryName, String amount) {

		// All three values must match exactly, the amount included, as text or as whatever value
		// SQLite compares it with after column affinity.
		return myDataBase.query(RECURRENT_TABLE, new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,
				KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE, KEY_RECURRENTDATE,
				KEY_RECURRENTNOTES, KEY_RECURRENTACCOUNT, KEY_RECURRENTCATIMAGE,
				KEY_RECURRENTPAYEE },

		KEY_RECURRENTACCOUNT + "=? and " + KEY_RECURRENTCATEGORY + "= ?"
				+ " and " + KEY_RECURRENTAMOUNT + " =?", new String[] {
				accName, CategoryName, amount }, null, null, null);
	}

	/* ############################ Dashboard ############################ */
	// get income amount by date
	public Cursor getIncomeTotalAmountByDate(String date) {

		// One row per call; the dashboard sums below follow the same rule and give NULL when
		// nothing matches.
		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },
				KEY_INCOMEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	// get expense amount by subcategory
	public Cursor getTotalExpenseBySubCat(String subCategory, String startdate,
			String enddate) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSESUBCATEGORY + " = ?" + " and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { subCategory,
						startdate, enddate }, null, null, null);
	}

	// get expense amount by date
	public Cursor getExpenseTotalAmountByDate(String date) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	// get income amount by category
	public Cursor getIncomeTotalAmountByCategory(String cat,
			String startdate, String enddate) {

		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },
				KEY_INCOMESUBCATEGORY + " = ?" + " and " + KEY_INCOMEDATE
						+ " between ? and ?", new String[] { cat, startdate,
						enddate }, null, null, null);
	}

	

	// get income amount
	public Cursor getIncomeTotalAmountByDates(String startdate,
			String enddate) {

		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },
				KEY_INCOMEDATE + " between ? and ?", new String[] { startdate,
						enddate }, null, null, null);
	}
	
	// get expense amount
	public Cursor getExpenseTotalAmountByDates(String startdate,
			String enddate) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEDATE + " between ? and ?", new String[] { startdate,
						enddate }, null, null, null);
	}

	// get expense amount by category
	public Cursor getExpenseTotalAmountByCategory(String cat,
			String startdate, String enddate) {

		// Despite "Category" in the name, this filters the subCategory column, unlike
		// getExpenseAmountByCat, which uses category.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSESUBCATEGORY + " = ?" + " and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { cat, startdate,
						enddate }, null, null, null);
	}

	// get expense amount by payee
	public Cursor getExpenseTotalAmountByPayee(String cat,
			String startdate, String enddate) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEPAYEE + " = ?" + " and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { cat, startdate,
						enddate }, null, null, null);
	}

	// get recurrent categories without an image
	public Cursor getRecurrentWithNoImage() {

		// get all entries
		String equalStatements = KEY_RECURRENTCATIMAGE + " IS NULL";

		// IS NULL catches only NULL, so a row whose catimage is an empty string is not returned.
		return myDataBase.query(RECURRENT_TABLE,
				new String[] { KEY_RECURRENTCATEGORY }, equalStatements, null,
				null, null, KEY_RECURRENTCATEGORY + " ASC");
	}

	/* ############################ Bills ############################ */
	// get bill dates
	public Cursor getBillsDates(String startdate, String enddate) {

		// Returns a due date and status for each bill in the inclusive range, with no grouping.
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLDUEDATE,
				KEY_BILLSTATUS },

		KEY_BILLDUEDATE + " between ? and ?", new String[] { startdate,
				enddate }, null, null, null);
	}

	// get bills by due date
	public Cursor getBillsbyDate(String startdate) {

		// Bills due on exactly startdate, with every column that updateBill writes.
		return myDataBase
				.query(BILLS_TABLE, new String[] { KEY_BILLID, KEY_BILLCATEGORY,
						KEY_BILLPAYEE, KEY_BILLAMOUNT, KEY_BILLDUEDATE,
						KEY_BILLSTATUS, KEY_BILLREFROWID, KEY_BILLNOTES,
						KEY_BILLCATIMAGE },

				KEY_BILLDUEDATE + " = ?", new String[] { startdate }, null,
						null, null);
	}

	// getsBills
	public Cursor getBillsbyExpenseId(String expid) {

		return myDataBase.query(BILLS_TABLE, new String[] {
				KEY_BILLID }, KEY_BILLREFROWID + " = ?", new String[] { expid },
				null, null, null);
	}

	// getsBills
	public Cursor getBillsbyId(String billid) {

		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID,
				KEY_BILLCATEGORY, KEY_BILLPAYEE, KEY_BILLAMOUNT,
				KEY_BILLDUEDATE, KEY_BILLSTATUS, KEY_BILLREFROWID,
				KEY_BILLNOTES, KEY_BILLCATIMAGE }, KEY_BILLID + " = ?",
				new String[] { billid }, null, null, null);
	}

	// get income dates via category within date range
	public Cursor getIncomeByCatAndDate(String cat, String startdate,
			String enddate) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMEAMOUNT, KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE,
				KEY_INCOMECATIMAGE },

		KEY_INCOMESUBCATEGORY + "=?" + " and " + KEY_INCOMEDATE +

		" between ? and ?", new String[] { cat, startdate, enddate }, null,
				null, KEY_INCOMEDATE + " ASC");
	}

	// get income dates via category  and account
	// within date range
	public Cursor getIncomeByCatAndDateFromAccounts(String accountName, String cat,
			String startdate, String enddate) {

		// The plural variant returns ids and dates, oldest first. The singular
		// getIncomeByCatAndDateFromAccount below selects only amount and image under the same
		// filter.
		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMEAMOUNT, KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE,
				KEY_INCOMECATIMAGE },

		KEY_INCOMEADDINCOMETO + "=?" + " and " + KEY_INCOMESUBCATEGORY + "=?"
				+ " and " + KEY_INCOMEDATE +

				" between ? and ?", new String[] { accountName, cat, startdate, enddate },
				null, null, KEY_INCOMEDATE + " ASC");
	}
	
	
	// get income amounts via category  and account
	// within date range
	public Cursor getIncomeByCatAndDateFromAccount(String accountName, String cat,
			String startdate, String enddate) {

		// The same four-way filter as the method above, with only amount and image per row.
		return myDataBase.query(INCOME_TABLE, new String[] { 
				KEY_INCOMEAMOUNT, KEY_INCOMECATIMAGE },

		KEY_INCOMEADDINCOMETO + "=?" + " and " + KEY_INCOMESUBCATEGORY + "=?"
				+ " and " + KEY_INCOMEDATE +

				" between ? and ?", new String[] { accountName, cat, startdate, enddate },
				null, null, KEY_INCOMEDATE + " ASC");
	}

	// get Expense dates via category within date range
	public Cursor getExpenseByCatAndDate(String cat, String startdate,
			String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEAMOUNT, KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE,
				KEY_EXPENSECATIMAGE },

		KEY_EXPENSESUBCATEGORY + "=?" + " and " + KEY_EXPENSEDATE +

		" between ? and ?", new String[] { cat, startdate, enddate }, null,
				null, KEY_EXPENSEDATE + " ASC");
	}

	// get Expenses dates via payee within date range
	public Cursor getExpenseByPayees(String payee, String startdate,
			String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEAMOUNT, KEY_EXPENSEPAYEE, KEY_EXPENSESUBCATEGORY,
				KEY_EXPENSEDATE },

		KEY_EXPENSEPAYEE + "=?" + " and " + KEY_EXPENSEDATE +

		" between ? and ?", new String[] { payee, startdate, enddate }, null,
				null, KEY_EXPENSEDATE + " ASC");
	}

	// get all expenses dates
	public Cursor getExpenseByMonth(String startdate, String enddate) {

		// Every expense in the inclusive range, oldest first, with payee and subcategory.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEAMOUNT, KEY_EXPENSEPAYEE, KEY_EXPENSESUBCATEGORY,
				KEY_EXPENSEDATE }, KEY_EXPENSEDATE + " between ? and ?",
				new String[] { startdate, enddate }, null, null, KEY_EXPENSEDATE
						+ " ASC");
	}

	// get all income dates
	public Cursor getIncomeByMonth(String startdate, String enddate) {

		// Ids and amounts only, oldest first.
		return myDataBase.query(INCOME_TABLE,
				new String[] { KEY_INCOMEID, KEY_INCOMEAMOUNT },

				KEY_INCOMEDATE + " between ? and ?", new String[] { startdate,
						enddate }, null, null, KEY_INCOMEDATE + " ASC");
	}

	// get income total of an account within date range
	public Cursor getIncomeByMonthAndAccount(String account,
			String startdate, String enddate) {

		return myDataBase.query(
				INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },

				KEY_INCOMEADDINCOMETO + " =?" + " and " + KEY_INCOMEDATE
						+ " between ? and ?", new String[] { account,
						startdate, enddate }, null, null, KEY_INCOMEDATE
						+ " ASC");
	}

	// get expense total of an account within date range
	public Cursor getExpenseByMonthAndAccounts(String account,
			String startdate, String enddate) {

		return myDataBase.query(
				EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEPAYFROM + "=?" + " and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { account,
						startdate, enddate }, null, null, KEY_EXPENSEDATE
						+ " ASC");
	}

	// get expenses via payee and account within date range
	public Cursor getExpenseByPayeesAndAccount(String payee, String account,
			String startdate, String enddate) {

		// The plural getExpenseByPayeesAndAccount lists rows; the singular
		// getExpenseByPayeesAndAccounts below returns their sum in one row.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEAMOUNT, KEY_EXPENSEPAYEE, KEY_EXPENSESUBCATEGORY,
				KEY_EXPENSEDATE },

		KEY_EXPENSEPAYEE + "=?" + " and " + KEY_EXPENSEPAYFROM + "=?" + " and "
				+ KEY_EXPENSEDATE + " between ? and ?", new String[] { payee, account,
				startdate, enddate }, null, null, KEY_EXPENSEDATE + " ASC");
	}

	// get expense total via payee and account within date range
	public Cursor getExpenseByPayeesAndAccounts(String payee, String account,
			String startdate, String enddate) {

		// One row with the sum, NULL when no expense matches payee, account and range together.
		return myDataBase.query(
				EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEPAYEE + "=?" + " and " + KEY_EXPENSEPAYFROM + "=?"
						+ " and " + KEY_EXPENSEDATE + " between ? and ?",
				new String[] { payee, account, startdate, enddate }, null,
				null, KEY_EXPENSEDATE + " ASC");
	}

	// get payees from expense within date range
	public Cursor getPayeesFromExpenseBetweenDates(String startdate,
			String enddate) {

		// One payee per expense, repeats and NULLs included; getDistinctExpensePayees removes
		// repeats.
		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEPAYEE },

		KEY_EXPENSEDATE + " between ? and ?", new String[] { startdate,
				enddate }, null, null, null);
	}

	public Cursor getIncomesByAccount(String account, String startdate,
			String enddate) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID,
				KEY_INCOMEAMOUNT, KEY_INCOMEADDINCOMETO, KEY_INCOMESUBCATEGORY,
				KEY_INCOMEDATE },

		KEY_INCOMEADDINCOMETO + "=?" + " and " + KEY_INCOMEDATE +

		" between ? and ?", new String[] { account, startdate, enddate }, null,
				null, KEY_INCOMEDATE + " ASC");
	}

	public Cursor getExpensesByAccount(String account, String startdate,
			String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEAMOUNT, KEY_EXPENSEPAYFROM, KEY_EXPENSESUBCATEGORY,
				KEY_EXPENSEDATE },

		KEY_EXPENSEPAYFROM + "=?" + " and " + KEY_EXPENSEDATE +

		" between ? and ?", new String[] { account, startdate, enddate }, null,
				null, KEY_EXPENSEDATE + " ASC");
	}

	// get Expense dates via category  and account
	// within date range
	public Cursor getExpenseByCatAndDateFromAccounts(String accountName, String cat,
			String startdate, String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID,
				KEY_EXPENSEAMOUNT, KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE,
				KEY_EXPENSECATIMAGE },

		KEY_EXPENSEPAYFROM + "=?" + " and " + KEY_EXPENSESUBCATEGORY + "=?"
				+ " and " + KEY_EXPENSEDATE +

				" between ? and ?", new String[] { accountName, cat, startdate, enddate },
				null, null, KEY_EXPENSEDATE + " ASC");
	}
	
	
	// get Expense amounts via category  and account
	// within date range
	public Cursor getExpenseByCatAndDateFromAccount(String accountName, String cat,
			String startdate, String enddate) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { 
				KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE },

		KEY_EXPENSEPAYFROM + "=?" + " and " + KEY_EXPENSESUBCATEGORY + "=?"
				+ " and " + KEY_EXPENSEDATE +

				" between ? and ?", new String[] { accountName, cat, startdate, enddate },
				null, null, KEY_EXPENSEDATE + " ASC");
	}


	// get bills by status
	public Cursor getsBillsByStatus(String paid, String startdate,
			String enddate) {

		// paid is compared exactly with PaidMethod, so the caller passes the same resource text
		// the bills were stored with.
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID,
				KEY_BILLSTATUS, KEY_BILLAMOUNT, KEY_BILLPAYEE,
				KEY_BILLCATEGORY, KEY_BILLDUEDATE, KEY_BILLREFROWID,
				KEY_BILLCATIMAGE },

		KEY_BILLSTATUS + "=?" + " and " + KEY_BILLDUEDATE +

		" between ? and ?", new String[] { paid, startdate, enddate }, null,
				null, KEY_BILLDUEDATE + " ASC");

	}

	// get bills by status and date
	public Cursor getsBillsByStatusAndDate(String paid, String billdate) {

		// Like getsBillsByStatus but for a single due date.
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID,
				KEY_BILLSTATUS, KEY_BILLAMOUNT, KEY_BILLPAYEE,
				KEY_BILLCATEGORY, KEY_BILLDUEDATE, KEY_BILLREFROWID,
				KEY_BILLCATIMAGE },

		KEY_BILLSTATUS + "=?" + " and " + KEY_BILLDUEDATE +

		" = ?", new String[] { paid, billdate }, null, null, KEY_BILLDUEDATE
				+ " ASC");

	}

	public Cursor getBillsBetweenDates(String startdate, String enddate) {

		// The SQL has no WHERE clause, so every distinct due date in Bills is returned, earliest
		// first.
		String selectQuery = "SELECT DISTINCT " + KEY_BILLDUEDATE + " FROM "
				+ BILLS_TABLE + " order by " + KEY_BILLDUEDATE + " ASC";
		return myDataBase.rawQuery(selectQuery, null);
	}

	// get bill total by date
	public Cursor getBillTotalByDate(String paid, String date) {

		// One row summing the bills with this status due on date; NULL when there are none.
		return myDataBase.query(BILLS_TABLE,
				new String[] { "sum(" + KEY_BILLAMOUNT + ")" },
				KEY_BILLSTATUS + " = ? and " + KEY_BILLDUEDATE + " = ? ",
				new String[] { paid, date }, null, null, KEY_BILLDUEDATE
						+ " ASC");

	}

	// get bill total between dates
	public Cursor getBillsTotalBetweenDate(String paid, String startdate,
			String enddate) {

		return myDataBase.query(BILLS_TABLE,
				new String[] { "sum(" + KEY_BILLAMOUNT + ")" },
				KEY_BILLSTATUS + " = ? and " + KEY_BILLDUEDATE
						+ " between ? and ? ", new String[] { paid, startdate,
						enddate }, null, null, KEY_BILLDUEDATE + " ASC");
	}

	// get account rowid by name
	public Cursor getAccountIdByName(String account) {

		// An exact name match can return several ids when names repeat.
		return myDataBase.query(ACCOUNTS_TABLE, new String[] { KEY_ACCOUNTID },
				KEY_ACCOUNTNAME + " = ?", new String[] { account }, null,
				null, null);
	}

	// change the row id of an account
	public void swapAccountId(String previousId, String latestId) {
		// Changes the id column of the row whose id is previousId to latestId. The shown queries
		// reach accounts from other tables by name, so no other table is updated.
		ContentValues aid = new ContentValues();
		aid.put(KEY_ACCOUNTID, latestId);
		myDataBase.update(ACCOUNTS_TABLE, aid, KEY_ACCOUNTID + " = ?",
				new String[] { previousId });
	}

	// change the row id of a subcategory
	public void swapCategoryId(String previousId, String latestId) {
		// Changing a subcategory id also moves that row in getSubCategories, which sorts by id.
		ContentValues cid = new ContentValues();
		cid.put(KEY_SUBCATID, latestId);
		myDataBase.update(SUBCATEGORIES_TABLE, cid, KEY_SUBCATID + " = ?",
				new String[] { previousId });
	}

	public Cursor getCatFromIncFromAccount(String account,
			String startDate, String nextDate) {

		String selectQuery = "SELECT DISTINCT " + KEY_INCOMESUBCATEGORY
				+ " FROM " + INCOME_TABLE + " where " + KEY_INCOMEADDINCOMETO
				+ " =? AND " + KEY_INCOMEDATE + " between ? and ? ";

		return myDataBase.rawQuery(selectQuery, new String[] { account,
				startDate, nextDate });
	}

	public Cursor getsDistinctPayees() {

		// All dates, with NULL payees collapsed into one row.
		String selectQuery = "SELECT DISTINCT " + KEY_EXPENSEPAYEE + " FROM "
				+ EXPENSE_TABLE + " ";

		return myDataBase.rawQuery(selectQuery, null);
	}

	// getsIncomes
	public Cursor getIncomeWithRecurrent(String recId, String today) {

		// A strict > excludes today. With incomes from the same recId on days 4, 5 and 6 and today
		// = 5, this returns day 6, while getIncomeByRecIdandDate, which uses >=, returns days 5
		// and 6.
		return myDataBase.query(INCOME_TABLE,
				new String[] { KEY_INCOMEID, KEY_INCOMEDATE },

				KEY_INCOMERECID + " = ? and " + KEY_INCOMEDATE + " > ?",
				new String[] { recId, today }, null, null, KEY_INCOMEDATE
						+ " asc");
	}

	// getsExpense
	public Cursor getExpenseWithRecurrent(String recId, String today) {

		// Same strict rule as getIncomeWithRecurrent, oldest first.
		return myDataBase.query(EXPENSE_TABLE,
				new String[] { KEY_EXPENSEID, KEY_EXPENSEDATE },

				KEY_EXPENSERECID + " = ? and " + KEY_EXPENSEDATE + " > ?",
				new String[] { recId, today }, null, null, KEY_EXPENSEDATE
						+ " asc");
	}

	// getsIncomes
	public Cursor getTotalIncomeWithRecurrent(String recId) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },

		KEY_INCOMERECID + " = ?", new String[] { recId }, null, null, null);
	}

	// getsExpense
	public Cursor getTotalExpenseWithRecurrent(String recId) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },

		KEY_EXPENSERECID + " = ?", new String[] { recId }, null, null, null);
	}

	// getsBills
	public Cursor getBillsWithRecurrent(String recId) {

		// Unpaid means any status other than the current R.string.paid text, with NULL statuses
		// excluded; rows come earliest due first.
		String equalStatement = KEY_BILLRECID + " = ? and " + KEY_BILLSTATUS
				+ " != ?";
		String[] args = {
				recId,
				myContext.getResources().getString(R.string.paid) };

		return myDataBase.query(BILLS_TABLE,
				new String[] { KEY_BILLID, KEY_BILLDUEDATE }, equalStatement,
				args, null, null, KEY_BILLDUEDATE + " asc");
	}

	// getsTransfer Of Money
	public Cursor getTransferWithRecurrent(String date, String toAccName,
			String toAmount, String fromAccName) {

		// A transfer has no recId column, so it is matched by to account, to amount and from
		// account, dated strictly after date.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE,
				new String[] { KEY_TRANSFERID },

				KEY_TRANSFERTOACCOUNT + " = ? and " + KEY_TRANSFERTOAMOUNT
						+ "=? and " + KEY_TRANSFERFROMACCOUNT + "=? and "
						+ KEY_TRANSFERDATE + " > ?", new String[] { toAccName,
						toAmount, fromAccName, date }, null, null, null);
	}

	// Same match as getTransferWithRecurrent, but from date on (date included).
	public Cursor getTransferWithRecurrentFromDate(String date, String toAccName,
			String toAmount, String fromAccName) {

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] { KEY_TRANSFERID },
				KEY_TRANSFERTOACCOUNT + " = ? and " + KEY_TRANSFERTOAMOUNT + "=? and "
						+ KEY_TRANSFERFROMACCOUNT + "=? and " + KEY_TRANSFERDATE + " >= ?",
				new String[] { toAccName, toAmount, fromAccName, date }, null, null, null);
	}

	// getsTransfer Of Money
	public Cursor getTotalTransferWithRecurrent(String toAccName,
			String toAmount, String fromAccName) {

		// The same three-way match with no date limit; the row count is the number of matching
		// transfers.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE,
				new String[] { KEY_TRANSFERID },

				KEY_TRANSFERTOACCOUNT + " = ? and " + KEY_TRANSFERTOAMOUNT
						+ "=? and " + KEY_TRANSFERFROMACCOUNT + "=?",
				new String[] { toAccName, toAmount, fromAccName }, null, null,
				null);
	}

	// getsIncomes
	public Cursor getIncomeByAccountBeforeDate(String account, String startDate) {

		// The strict < leaves a row dated startDate to the range that begins there. With startDate
		// = day 10, an income on day 10 is not in this sum.
		return myDataBase.query(INCOME_TABLE,
				new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" },

				KEY_INCOMEADDINCOMETO + " = ? and " + KEY_INCOMEDATE
						+ " < ?", new String[] { account, startDate }, null,
				null, KEY_INCOMEDATE + " desc");
	}

	// getsExpense
	public Cursor getExpenseByAccountBeforeDate(String account, String startDate) {

		return myDataBase.query(EXPENSE_TABLE,
				new String[] { "sum(" + KEY_EXPENSEAMOUNT + ")" },
				KEY_EXPENSEPAYFROM + " = ?" + " and " + KEY_EXPENSEDATE + " < ?",
				new String[] { account, startDate }, null, null, KEY_EXPENSEDATE
						+ " desc");
	}

	public Cursor getTransferFromByAccountBeforeDate(String accountName,
			String startDate) {

		// Sums the ToAmount column of transfers leaving accountName dated strictly before
		// startDate.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] { "sum("
				+ KEY_TRANSFERTOAMOUNT + ")" }, KEY_TRANSFERFROMACCOUNT
				+ " = ? and " + KEY_TRANSFERDATE + " < ?", new String[] {
				accountName, startDate }, null, null, null);
	}

	public Cursor getTransferToByAccountBeforeDate(String accountName,
			String startDate) {

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] { "sum("
				+ KEY_TRANSFERTOAMOUNT + ")" }, KEY_TRANSFERTOACCOUNT
				+ " = ? and " + KEY_TRANSFERDATE + " < ?", new String[] {
				accountName, startDate }, null, null, null);
	}

	// getsBills
	public Cursor getTotalBillsWithRecurrent(String recId) {

		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID },

		KEY_BILLRECID + " = ?", new String[] { recId }, null, null, null);
	}

	public Cursor getCatFromExpFromAccount(String account,
			String startDate, String nextDate) {

		String selectQuery = "SELECT DISTINCT " + KEY_EXPENSESUBCATEGORY
				+ " FROM " + EXPENSE_TABLE + " where " + KEY_EXPENSEPAYFROM
				+ " =? AND " + KEY_EXPENSEDATE + " between ? and ? ";

		return myDataBase.rawQuery(selectQuery, new String[] { account,
				startDate, nextDate });

	}

	// get bill amount by due date
	public Cursor getThisMonthBillAmount(String startDate, String nextDate) {

		// Amounts of all bills due in the inclusive range, of any status.
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLAMOUNT },
				KEY_BILLDUEDATE + " between ? and ?", new String[] { startDate,
						nextDate }, null, null, null);
	}

	/* METHODS TO WORK FOR BILLS REMINDER */
	public Cursor getBillsBeforeCurrentDate(Context context, String startDate) {

		// Resolves the unpaid text through the passed context rather than myContext. <= includes
		// bills due on startDate itself.
		String equalStatement = KEY_BILLDUEDATE + " <= ? and "
				+ KEY_BILLSTATUS + " =?";
		String[] args = {
				startDate,
				context.getResources()
						.getString(R.string.unpaid) };
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID,
				KEY_BILLSTATUS, KEY_BILLAMOUNT, KEY_BILLPAYEE,
				KEY_BILLCATEGORY, KEY_BILLDUEDATE, KEY_BILLCATIMAGE,
				KEY_BILLREFROWID, KEY_BILLNOTES }, equalStatement, args, null,
				null, KEY_BILLDUEDATE + " ASC");
	}

	// get bills total by date
	public Cursor getTotalBillsAmountBeforeCurrentDate(String enddate) {

		String equalStatement = KEY_BILLDUEDATE + " <= ? and "
				+ KEY_BILLSTATUS + " =?";
		String[] args = {
				enddate,
				myContext.getResources().getString(
						R.string.unpaid) };
		return myDataBase.query(BILLS_TABLE,
				new String[] { "sum(" + KEY_BILLAMOUNT + ")" }, equalStatement,
				args, null, null, KEY_BILLDUEDATE + " ASC");
	}

	public Cursor getBillsBeforeCurrentDayonly(String startDate) {

		// Strictly before startDate, whereas getBillsOnCurrentDayonly uses =. With startDate = day
		// 5, a bill due on day 4 lands here, one due on day 5 lands there, and
		// getBillsBeforeCurrentDate, using <=, returns both.
		String equalStatement = KEY_BILLDUEDATE + " < ? and "
				+ KEY_BILLSTATUS + " =?";
		String[] args = {
				startDate,
				myContext.getResources().getString(
						R.string.unpaid) };
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID },
				equalStatement, args, null, null, KEY_BILLDUEDATE + " ASC");
	}

	public Cursor getBillsOnCurrentDayonly(String currentdate) {

		// Unpaid bills due exactly on currentdate; only the ids come back.
		String equalStatement = KEY_BILLDUEDATE + " = ? and "
				+ KEY_BILLSTATUS + " =?";
		String[] args = {
				currentdate,
				myContext.getResources().getString(
						R.string.unpaid) };
		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID },
				equalStatement, args, null, null, KEY_BILLDUEDATE + " ASC");
	}

	// get bill amount by due date
	public Cursor getThisMonthBillAmountByStatus(String startDate,
			String nextDate, String status) {

		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLAMOUNT },
				KEY_BILLSTATUS + "=?" + " and " + KEY_BILLDUEDATE
						+ " between ? and ?", new String[] { status, startDate,
						nextDate }, null, null, null);
	}

	public Cursor getBudgetByCat(String cat) {

		// Filters the category column and applies no ToDate test, so rows without a ToDate are
		// included.
		return myDataBase.query(BUDGET_TABLE, new String[] { KEY_BUDGETID,
				KEY_BUDGETTYPE, KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE,
				KEY_BUDGETFROMDATE, KEY_BUDGETTODATE, KEY_BUDGETPERDAYAMOUNT },
				KEY_BUDGETCAT + "=? ", new String[] { cat }, null, null, null);
	}

	public Cursor getBudgetHistoryByCat(String bdSubCat, String startDate,
			String nextDate) {

		// A history row overlaps the range when it ends on or after startDate and starts on or
		// before nextDate. Both tests are inclusive, so a period ending exactly on startDate, or
		// starting exactly on nextDate, is kept. With day numbers, a row from 3 to 5 against start
		// 5 and next 9 passes ToDate >= 5.
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
				KEY_BUDGETHISTORYID, KEY_BUDGETHISTORYTYPE,
				KEY_BUDGETHISTORYAMOUNT, KEY_BUDGETHISTORYCYCLE,
				KEY_BUDGETHISTORYFROMDATE, KEY_BUDGETHISTORYTODATE,
				KEY_BUDGETHISTORYPERDAYAMOUNT }, KEY_BUDGETHISTORYSUBCAT + "=?"
				+ " and " + KEY_BUDGETHISTORYTODATE + " >= ?" + " and "
				+ KEY_BUDGETHISTORYFROMDATE + " <= ?", new String[] { bdSubCat,
				startDate, nextDate }, null, null, null);
	}

	public Cursor checkCatinBudgetHistory(String cat) {

		// The argument cat is compared with the SubCategory column. A non-empty cursor means the
		// name has history rows.
		return myDataBase.query(BUDGETHISTORY_TABLE,
				new String[] { KEY_BUDGETHISTORYTODATE }, KEY_BUDGETHISTORYSUBCAT
						+ "=?", new String[] { cat }, null, null, null);
	}

	public Cursor getPresentBudgetbyCat(String subCat, String date,
			String date2) {

		// "FromDate <= date or FromDate <= date2" holds when FromDate is on or before the later
		// of the two; with date 4 and date2 7, FromDate 7 is accepted. The != '' test also drops
		// rows whose ToDate is NULL.
		return myDataBase.query(BUDGET_TABLE, new String[] { KEY_BUDGETID,
				KEY_BUDGETTYPE, KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE,
				KEY_BUDGETFROMDATE, KEY_BUDGETTODATE },

		KEY_BUDGETSUBCAT + "=?" + " and (" + KEY_BUDGETFROMDATE + " <= ?" + " or "
				+ KEY_BUDGETFROMDATE + " <= ?" + ")" + " and "
				+ KEY_BUDGETTODATE + "!=?", new String[] { subCat, date, date2,
				"" }, null, null, null);
	}

	// get budget history data
	public Cursor getAllBudgetHistoryBySubCat(String cat, String subCat) {

		return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
				KEY_BUDGETHISTORYFROMDATE, KEY_BUDGETHISTORYTODATE,
				KEY_BUDGETHISTORYAMOUNT, KEY_BUDGETHISTORYCYCLE },
				KEY_BUDGETHISTORYCAT + "=?" + " and "
						+ KEY_BUDGETHISTORYSUBCAT + " = ?", new String[] { cat,
						subCat }, null, null, null);
	}

	// get budget history data
	public Cursor getBudgetHistoryBySubCat(String cat, String subCat,
			String startDate, String nextDate) {

		// Both tests are strict, unlike in getBudgetHistoryByCat. A row from day 3 to day 5,
		// checked against start 5 and next 9, fails ToDate > 5 and is dropped.
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
				KEY_BUDGETHISTORYID, KEY_BUDGETHISTORYTYPE,
				KEY_BUDGETHISTORYAMOUNT, KEY_BUDGETHISTORYCYCLE,
				KEY_BUDGETHISTORYFROMDATE, KEY_BUDGETHISTORYTODATE,
				KEY_BUDGETHISTORYPERDAYAMOUNT }, KEY_BUDGETHISTORYCAT + "=?"
				+ " and " + KEY_BUDGETHISTORYSUBCAT + " = ?" + " and "
				+ KEY_BUDGETHISTORYTODATE + " > ?" + " and "
				+ KEY_BUDGETHISTORYFROMDATE + " < ?", new String[] { cat,
				subCat, startDate, nextDate }, null, null, null);
	}

	// get budget data
	public Cursor getPresentBudgetbySubCat(String cat, String subCat,
			String date, String date2) {

		// Strict < on both FromDate tests, so a row starting exactly on the later of date and
		// date2 is excluded; ToDate != '' also drops NULL and empty ToDates.
		return myDataBase.query(
				BUDGET_TABLE,
				new String[] { KEY_BUDGETID, KEY_BUDGETTYPE, KEY_BUDGETAMOUNT,
						KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE,
						KEY_BUDGETPERDAYAMOUNT, KEY_BUDGETTODATE },

				KEY_BUDGETCAT + "=?" + " and " + KEY_BUDGETSUBCAT + "=?"
						+ " and (" + KEY_BUDGETFROMDATE + " < ?" + " or "
						+ KEY_BUDGETFROMDATE + " < ?)"
						+ " and " + KEY_BUDGETTODATE + "!=?", new String[] {
						cat, subCat, date, date2, "" }, null, null, null);
	}

	public Cursor getBudgetSetList() {
		// Only rows whose ToDate is neither empty nor NULL, in no fixed order.
		return myDataBase.query(BUDGET_TABLE, new String[] { KEY_BUDGETID,
				KEY_BUDGETCAT, KEY_BUDGETSUBCAT, KEY_BUDGETTYPE,
				KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE,
				KEY_BUDGETTODATE, KEY_BUDGETPERDAYAMOUNT },

		KEY_BUDGETTODATE + "!=?", new String[] { "" }, null, null, null);
	}

	// select particular budget detail
	public Cursor getAllocatedBudget(String rowId) {
		// Returns nothing for a row whose ToDate is empty or NULL, even when the id exists.
		return myDataBase.query(BUDGET_TABLE, new String[] { KEY_BUDGETTYPE,
				KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE },

		KEY_BUDGETID + "=?" + " and " + KEY_BUDGETTODATE + "!=?", new String[] {
				rowId, "" }, null, null, null);
	}

	// get Currency names from the database
	public Cursor getCurrencyNames() {
		// One row per currency, ordered by code.
		return myDataBase.query(CURRENCY_TABLE, new String[] { KEY_CURRENCYCODE,
				KEY_CURRENCYSYMBOL }, null, null, null, null, KEY_CURRENCYCODE
				+ " ASC");
	}

	public void addSavedCurrency(String savedcurrneyname,
			String savedcurrencyCode, String savedcurrencyposition) {

		// update values in saved currency row 1
		ContentValues swaptbl = new ContentValues();
		swaptbl.put(KEY_SAVEDCURRENCYNAME, savedcurrneyname);
		swaptbl.put(KEY_SAVEDCURRENCYCODE, savedcurrencyCode);
		swaptbl.put(KEY_SAVEDCURRENCYPOSITION, savedcurrencyposition);

		// Because this is an update, row 1 must already exist; if it does not, nothing is saved.
		myDataBase.update(SAVEDCURRENCY_TABLE, swaptbl,
				KEY_SAVEDCURRENCYROWID + " = ?", new String[] { "1" });
	}

	// check whether a currency code exists
	public Cursor checkNewCurrency(String code) {

		// A non-empty cursor means the code exists; the match is exact and case-sensitive.
		return myDataBase.query(CURRENCY_TABLE,
				new String[] { KEY_CURRENCYCODE }, KEY_CURRENCYCODE + "=?",
				new String[] { code }, null, null, KEY_CURRENCYCODE + " ASC");
	}

	public void updateCurrencySymbol(String code, String symbol) {

		ContentValues updatedsymbol = new ContentValues();
		updatedsymbol.put(KEY_CURRENCYSYMBOL, symbol);

		// Updates every row with this code, which is all of them if codes repeat.
		myDataBase.update(CURRENCY_TABLE, updatedsymbol, KEY_CURRENCYCODE
				+ " = ?", new String[] { code });

	}

	// add new currency
	public long addnewCurrency(String countrycode, String countrysymbol) {

		// insert values in new currency row
		ContentValues insertCurrencyName = new ContentValues();
		insertCurrencyName.put(KEY_CURRENCYCODE, countrycode);
		insertCurrencyName.put(KEY_CURRENCYSYMBOL, countrysymbol);

		// Returns the new rowId, or -1 when the insert fails.
		return myDataBase.insert(CURRENCY_TABLE, null, insertCurrencyName);
	}

	// get saved currency from the database
	public Cursor getSavedCurrency() {
		// Reads the code and position from row 1; an empty cursor means row 1 is missing.
		return myDataBase.query(SAVEDCURRENCY_TABLE, new String[] {
				KEY_SAVEDCURRENCYCODE, KEY_SAVEDCURRENCYPOSITION },

		KEY_SAVEDCURRENCYROWID + " = ?", new String[] { "1" }, null, null, null);

	}

	// get Saved Currency From Currency table from the database
	public Cursor getSavedCurrencySymbol() {
		Cursor getCurrencyCursor = null;
		try {
			// Any exception is logged and swallowed, leaving the cursor null.
			getCurrencyCursor = myDataBase.query(SAVEDCURRENCY_TABLE,
					new String[] { KEY_SAVEDCURRENCYNAME,
							KEY_SAVEDCURRENCYPOSITION }, KEY_SAVEDCURRENCYROWID
							+ " = ?", new String[] { "1" }, null, null, null);
		} catch (Exception e) {

			Log.e("DBADAPT", "Exception: " + Log.getStackTraceString(e));
		}

		// Null when the query threw, so callers handle null as well as an empty cursor.
		return getCurrencyCursor;
	}

	// get saved theme
	public Cursor getSavedTheme() {
		// Reads row 2, the cell that updateDefaultTheme writes.
		return myDataBase.query(SAVEDDATE_TABLE,
				new String[] { KEY_SAVEDDATENAME }, KEY_SAVEDDATEID + " = ?",
				new String[] { "2" }, null, null, null);
	}

	// add category in budget table
	public void addCategoryInBudget(String cat, String subCat) {

		// create row details to insert
		ContentValues insertNewBar = new ContentValues();
		// Only the names are set; ToDate stays unset, so unless the table supplies a non-empty
		// default, the ToDate != '' queries skip this row until updateBudget or updateBudgetDates
		// fills it.
		insertNewBar.put(KEY_BUDGETSUBCAT, subCat);
		insertNewBar.put(KEY_BUDGETCAT, cat);
		myDataBase.insert(BUDGET_TABLE, null, insertNewBar);

	}

	// add subcategory in budget table
	public void addSubCategoryInBudget(String subCat) {

		// create row details to insert
		ContentValues insertNewBar = new ContentValues();
		// Leaves category unset as well as the dates, so getBudgetByCat and the category-filtered
		// budget queries cannot match this row.
		insertNewBar.put(KEY_BUDGETSUBCAT, subCat);
		myDataBase.insert(BUDGET_TABLE, null, insertNewBar);

	}

	// update budget
	public void updateSubCategoryInBudget(String oldSubCategory,
			String newSubCat) {

		// create row details to update
		ContentValues updateBudgetHere = new ContentValues();
		// Renames the subcategory in every budget row that holds the old name; BudgetHistory rows
		// keep it.
		updateBudgetHere.put(KEY_BUDGETSUBCAT, newSubCat);

		myDataBase.update(BUDGET_TABLE, updateBudgetHere, KEY_BUDGETSUBCAT
				+ " = ?", new String[] { oldSubCategory });

	}

	// update incomes
	public void updateSubCategoryInIncome(String oldSubCategory,
			String newSubCat, String catImage) {

		// create row details to update
		ContentValues updateBudgetHere = new ContentValues();
		// Each income with the old subcategory takes both the new name and the new image.
		updateBudgetHere.put(KEY_INCOMESUBCATEGORY, newSubCat);
		updateBudgetHere.put(KEY_INCOMECATIMAGE, catImage);

		myDataBase.update(INCOME_TABLE, updateBudgetHere,
				KEY_INCOMESUBCATEGORY + " = ?", new String[] { oldSubCategory });

	}

	// update expense
	public void updateSubCategoryInExpense(String oldSubCategory,
			String newSubCat, String catImage) {

		// create row details to update
		ContentValues updateBudgetHere = new ContentValues();
		updateBudgetHere.put(KEY_EXPENSESUBCATEGORY, newSubCat);
		updateBudgetHere.put(KEY_EXPENSECATIMAGE, catImage);

		myDataBase.update(EXPENSE_TABLE, updateBudgetHere,
				KEY_EXPENSESUBCATEGORY + " = ?", new String[] { oldSubCategory });

	}

	// update bills
	public void updateSubCategoryInBills(String oldCat, String newCat,
			String catImage) {

		// create row details to update
		ContentValues updateBudgetHere = new ContentValues();
		// The bill side of a subcategory rename matches and rewrites the Category column.
		updateBudgetHere.put(KEY_BILLCATEGORY, newCat);
		updateBudgetHere.put(KEY_BILLCATIMAGE, catImage);

		myDataBase.update(BILLS_TABLE, updateBudgetHere, KEY_BILLCATEGORY
				+ " = ?", new String[] { oldCat });

	}

	// update routines
	public void updateExpiredDate(String expireddate) {

		// update values in saved date table
		ContentValues updatedate = new ContentValues();
		// Row 3 of SavedDate, read back by getExpiredDate; as an update it stores nothing if row 3
		// is missing.
		updatedate.put(KEY_SAVEDDATENAME, expireddate);

		// update data in saved date table
		myDataBase.update(SAVEDDATE_TABLE, updatedate, KEY_SAVEDDATEID + " = ?",
				new String[] { "3" });
	}

	// get expired date
	public Cursor getExpiredDate() {
		return myDataBase.query(SAVEDDATE_TABLE,
				new String[] { KEY_SAVEDDATENAME }, KEY_SAVEDDATEID + " = ?",
				new String[] { "3" }, null, null, null);
	}

	// search incomes whose subcategory contains any of the comma separated terms
	public Cursor searchIncomeBySubCategory(String cats) {

		// split with limit -1 keeps empty pieces, so "Food,,Rent" gives three terms and "Food,"
		// gives two. An empty term becomes the pattern "%%", which matches every row whose
		// subCategory is not NULL. Each term is trimmed, so "Food, Rent" searches for "Rent"
		// as "Food,Rent" does. A null cats throws NullPointerException here.
		String[] terms = cats.split(",", -1);
		// where and args grow in step, one LIKE clause and one pattern per term, so the
		// placeholders and the arguments always pair up.
		StringBuilder where = new StringBuilder();
		String[] args = new String[terms.length];
		for (int i = 0; i < terms.length; i++) {
			if (i > 0) {
				where.append(" OR ");
			}
			where.append(KEY_INCOMESUBCATEGORY).append(" LIKE ?");
			// For "Food, Rent" the clause becomes "subCategory LIKE ? OR subCategory LIKE ?" with
			// "%Food%" and "%Rent%". SQLite's LIKE ignores ASCII case by default, and a % or _
			// inside a term acts as a wildcard.
			args[i] = "%" + terms[i].trim() + "%";
		}

		String Query = "SELECT  " + KEY_INCOMEID + ", "
				+ KEY_INCOMESUBCATEGORY + ", " + KEY_INCOMEDATE + ", "
				+ KEY_INCOMEAMOUNT + ", " + KEY_INCOMECATIMAGE + " FROM "
				+ INCOME_TABLE + " WHERE " + where;
		// Only the terms are bound; the rest of the SQL is built from the fixed column and table
		// constants.
		return myDataBase.rawQuery(Query, args);

	}

	// search expenses whose subcategory contains any of the comma separated terms
	public Cursor searchExpenseBySubCategory(String cats) {

		// Same rules as the income search: empty pieces are kept and match every non-NULL
		// subCategory, terms are trimmed, and null input throws.
		String[] terms = cats.split(",", -1);
		StringBuilder where = new StringBuilder();
		String[] args = new String[terms.length];
		for (int i = 0; i < terms.length; i++) {
			if (i > 0) {
				where.append(" OR ");
			}
			where.append(KEY_EXPENSESUBCATEGORY).append(" LIKE ?");
			args[i] = "%" + terms[i].trim() + "%";
		}

		String Query = "SELECT  " + KEY_EXPENSEID + ", "
				+ KEY_EXPENSESUBCATEGORY + ", " + KEY_EXPENSEDATE + ", "
				+ KEY_EXPENSEAMOUNT + ", " + KEY_EXPENSECATIMAGE + " FROM "
				+ EXPENSE_TABLE + " WHERE " + where;

		// The same bound query shape as the income search, run over the expense columns.
		return myDataBase.rawQuery(Query, args);

	}

	/* ############################## Utilities methods ############################ */
	public Cursor getAllIncomes() {

		// The getAll* methods return ids plus, where present, the columns that the *Lang update
		// methods rewrite for one row at a time.
		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },
				null, null, null, null, null);
	}

	public Cursor getAllExpenses() {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },
				null, null, null, null, null);
	}

	public Cursor getAllBudget() {

		return myDataBase.query(BUDGET_TABLE, new String[] { KEY_BUDGETID,
				KEY_BUDGETCYCLE }, null, null, null, null, null);
	}

	public Cursor getAllBudgetHistory() {

		return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
				KEY_BUDGETHISTORYID, KEY_BUDGETHISTORYCYCLE }, null, null, null,
				null, null);
	}

	public Cursor getAllRecurrents() {

		return myDataBase.query(RECURRENT_TABLE, new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCYCLE, KEY_RECURRENTTYPE }, null, null, null, null,
				null);
	}

	public Cursor getAllBills() {

		return myDataBase.query(BILLS_TABLE, new String[] { KEY_BILLID,
				KEY_BILLSTATUS }, null, null, null, null, null);
	}

	/**
	 * Rewrites Cycle for one budget row by id; updateBudgetHistoryLang does the same in
	 * BudgetHistory.
	 */
	public void updateBudgetLang(String rowId, String addNewCycle) {

		// update values in budget table
		ContentValues updateBudgetRow = new ContentValues();
		updateBudgetRow.put(KEY_BUDGETCYCLE, addNewCycle);

		// update data in budget table
		myDataBase.update(BUDGET_TABLE, updateBudgetRow, KEY_BUDGETID + " = ?",
				new String[] { rowId });
	}

	public void updateBudgetHistoryLang(String rowId, String addNewCycle) {

		// update values in budget history table
		ContentValues updateBudgetRow = new ContentValues();
		updateBudgetRow.put(KEY_BUDGETHISTORYCYCLE, addNewCycle);

		// update data in budget history table
		myDataBase.update(BUDGETHISTORY_TABLE, updateBudgetRow,
				KEY_BUDGETHISTORYID + " = ?", new String[] { rowId });
	}

	/**
	 * Rewrites cycle and type together for one recurrent row, the two columns getAllRecurrents
	 * returns besides the id.
	 */
	public void updateRecurrentLang(String rowId, String addNewCycle,
			String addNewType) {

		// update values in recurrent table
		ContentValues updateBudgetRow = new ContentValues();
		updateBudgetRow.put(KEY_RECURRENTCYCLE, addNewCycle);
		updateBudgetRow.put(KEY_RECURRENTTYPE, addNewType);

		// update data in recurrent table
		myDataBase.update(RECURRENT_TABLE, updateBudgetRow,
				KEY_RECURRENTID + " = ?", new String[] { rowId });
	}

	/**
	 * Rewrites the status text of one bill; the paid and unpaid queries match only the text stored
	 * here.
	 */
	public void updateBillLang(String rowId, String addNewStatus) {

		// update values in bills table
		ContentValues updateBudgetRow = new ContentValues();
		updateBudgetRow.put(KEY_BILLSTATUS, addNewStatus);

		// update data in bills table
		myDataBase.update(BILLS_TABLE, updateBudgetRow, KEY_BILLID + " = ?",
				new String[] { rowId });
	}

	// get details from subcat
	public Cursor getCategoryDetailsByName(String title) {

		// Exact name match; the trailing space in the SQL is ignored by SQLite.
		return myDataBase.query(SUBCATEGORIES_TABLE, new String[] { KEY_SUBCATID,
				KEY_SUBCATNAME, KEY_SUBCATIMAGE }, KEY_SUBCATNAME + " = ? ",
				new String[] { title }, null, null, null);
	}

	// getCategories
	public Cursor getCategoriesName() {

		String selectQuery = "SELECT DISTINCT " + KEY_SUBCATNAME + " FROM "
				+ SUBCATEGORIES_TABLE + " order by " + KEY_SUBCATID + " desc";
		return myDataBase.rawQuery(selectQuery, null);

	}

	/* import database piece of code */
	public Cursor checkIncomeEntryForCSV(String subCat, String amount,
			String date, String addIncomeTo) {

		// A non-empty cursor means an income with the same subcategory, amount, date and account
		// already exists, which is how an import can tell that a row is already present.
		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },
				KEY_INCOMESUBCATEGORY + " = ? and " + KEY_INCOMEAMOUNT
						+ " = ? and " + KEY_INCOMEDATE + " = ? and "
						+ KEY_INCOMEADDINCOMETO + " = ?", new String[] {
						subCat, amount, date, addIncomeTo }, null, null, null);
	}

	public Cursor checkExpenseEntryForCSV(String subCat, String amount,
			String date, String payfrom) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEAMOUNT
						+ " = ? and " + KEY_EXPENSEDATE + " = ? and "
						+ KEY_EXPENSEPAYFROM + " = ?", new String[] { subCat,
						amount, date, payfrom }, null, null, null);
	}

	// getAccountIdByNameByType
	public Cursor getAccountIdByNameByType(String key_name, String key_type) {

		// Both name and type must match exactly; an empty cursor means no such account.
		return myDataBase.query(ACCOUNTS_TABLE, new String[] { KEY_ACCOUNTID },
				KEY_ACCOUNTNAME + " = ? and " + KEY_ACCOUNTTYPE + " = ?",
				new String[] { key_name, key_type }, null, null, null);
	}

	// getTransferIdByDateAndAmountAndAccounts
	public Cursor getTransferIdByDateAndAmountAndAccounts(String date,
			String fname, String toname, String toamount) {

		// Matches on date, both account names and ToAmount; FromAmount is not compared.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE,
				new String[] { KEY_TRANSFERID }, KEY_TRANSFERDATE + "= ? and "
						+ KEY_TRANSFERFROMACCOUNT + " = ?" + " and "
						+ KEY_TRANSFERTOACCOUNT + " = ?" + " and "
						+ KEY_TRANSFERTOAMOUNT + " = ?", new String[] { date,
						fname, toname, toamount }, null, null, null);
	}

	// getIncomeIdByCatAndDateAndAmountAndAccount
	public Cursor getIncomeIdByCatAndDateAndAmountAndAccount(String reccat,
			String recdate, String recamount, String reccuracc) {

		return myDataBase.query(INCOME_TABLE, new String[] { KEY_INCOMEID },
				KEY_INCOMESUBCATEGORY + " = ? and " + KEY_INCOMEDATE
						+ " = ? and " + KEY_INCOMEAMOUNT + " = ?"
						+ " and " + KEY_INCOMEADDINCOMETO + " = ?",
				new String[] { reccat, recdate, recamount, reccuracc }, null,
				null, null);
	}

	// getExpenseIdByPayeeAndCatAndDateAndAmountAndAccount
	public Cursor getExpenseIdByPayeeAndCatAndDateAndAmountAndAccount(
			String recpayee, String reccat, String recdate, String recamount,
			String reccuracc) {

		return myDataBase.query(EXPENSE_TABLE, new String[] { KEY_EXPENSEID },
				KEY_EXPENSEPAYEE + "= ? and " + KEY_EXPENSESUBCATEGORY
						+ " = ? and " + KEY_EXPENSEDATE + " = ? and "
						+ KEY_EXPENSEAMOUNT + " = ?" + " and "
						+ KEY_EXPENSEPAYFROM + " = ?", new String[] {
						recpayee, reccat, recdate, recamount, reccuracc },
						null, null, null);
	}

	// getCategoryIdByName
	public Cursor getCategoryIdByName(String key_title) {

		// An exact name match can return several ids when names repeat.
		return myDataBase.query(SUBCATEGORIES_TABLE, new String[] { KEY_SUBCATID },
				KEY_SUBCATNAME + "= ?", new String[] { key_title }, null,
				null, null);
	}

	// the schema comes from the database copied out of the assets
	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	/**
	 * Empty, so raising DATABASE_VERSION would leave the copied schema exactly as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

}

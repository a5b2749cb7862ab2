/*
 * Manages one SQLite budget database and exposes insert, update, delete and query helpers for its
 * tables: incomes, expenses, bills, transfers, accounts, budgets and budget history, recurrent
 * entries, payees, subcategories, saved settings and currencies. On first use the file is copied
 * from the app assets into a sync folder under the directory that Utils.getExternalDir returns.
 * Callers run createDataBase, then openDataBase, which stores a read-write handle in myDataBase;
 * every data method then works through that shared handle. Rows refer to accounts, payees and
 * subcategories by stored text rather than by key, so renames spread only through the matching
 * update methods. Query methods return open Cursors that the caller must close.
 */
package com.galbenex.budgetdemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends SQLiteOpenHelper but does not use the helper's schema callbacks. The working file is
 * opened directly with SQLiteDatabase.openDatabase, so two connections can exist: the
 * helper-managed one, touched only by createDataBase and close, and myDataBase, which all data
 * methods share. Only close is synchronized, so concurrent callers get no extra locking from this
 * class.
 */
public class DBAdaptTemp extends SQLiteOpenHelper{
	
	
/** In this Class all the SQL functions like add, delete, update, get are written.
*/
	
	//common keys
	public static  final String KEY_EXPENSEID= "rowId";
	/**
	 * Column names are plain strings, and several constants for different tables hold the same
	 * text (category, subCategory, date, amount, notes, recId, rowId). A constant named for one
	 * table therefore names the same column in another, and some income queries below rely on
	 * that.
	 */
	public static  final String KEY_EXPENSECATEGORY= "category";
	public static  final String KEY_EXPENSESUBCATEGORY= "subCategory";
	public static  final String KEY_EXPENSEDATE= "date";
	public static  final String KEY_EXPENSEAMOUNT= "amount";
	public static  final String KEY_EXPENSENOTES= "notes";
	public static  final String KEY_EXPENSERECID= "recId";
	
	//Income keys
	public static  final String KEY_INCOMEID= "rowId";
	/**
	 * Every table's id constant is the text rowId, and the delete-by-id and update-by-id methods
	 * all select on it with a bound string argument. A numeric id must therefore be passed as its
	 * decimal text.
	 */
	public static  final String KEY_INCOMECATEGORY= "category";
	public static  final String KEY_INCOMESUBCATEGORY= "subCategory";
	public static  final String KEY_INCOMEDATE= "date";
	public static  final String KEY_INCOMEAMOUNT= "amount";
	/**
	 * addIncomeTo holds, as plain text, the name of the account an income is credited to. Account
	 * renames reach income rows only through updateAccountNameInIncome or
	 * updateAccountNameInIncomeById, which rewrite this column.
	 */
	public static  final String KEY_INCOMEADDINCOMETO= "addIncomeTo";
	public static  final String KEY_INCOMENOTES= "notes";
	public static  final String KEY_INCOMERECID= "recId";
	/**
	 * KEY_EXPENSECATIMAGE and KEY_INCOMECATIMAGE both resolve to imageName. That is why income
	 * queries below can list KEY_EXPENSECATIMAGE and still read the income image column.
	 */
	public static  final String KEY_EXPENSECATIMAGE = "imageName";
	public static  final String KEY_INCOMECATIMAGE = "imageName";
	
	//Expense keys
	public static  final String KEY_EXPENSEPAYEE= "payee";
	/**
	 * payFrom holds the name of the account an expense is paid from. Per-account expense queries,
	 * the before-date sums and account renames all match this text exactly, so two spellings of
	 * one account are treated as two accounts.
	 */
	public static  final String KEY_EXPENSEPAYFROM= "payFrom";
	
	
	public static final String KEY_BILLID = "rowId";
	public static final String KEY_BILLCATEGORY = "Category";
	public static final String KEY_BILLPAYEE = "payee";
	public static final String KEY_BILLAMOUNT = "billAmount";
	public static final String KEY_BILLDUEDATE = "billDueOn";
	/**
	 * Bill status is stored in the PaidMethod column. The filters compare it with the strings
	 * R.string.paid and R.string.unpaid taken from the caller's Context, so a stored status
	 * matches only while it equals that resource text; updateBillLang rewrites it row by row.
	 */
	public static final String KEY_BILLSTATUS = "PaidMethod";
	/**
	 * expbillrowid holds, as text, the id of the expense row a bill refers to. updateRefIdInBills
	 * writes it, and updateBillStatusByExpId selects bills by it.
	 */
	public static final String KEY_BILLREFROWID = "expbillrowid";
	public static final String KEY_BILLNOTES = "Notes";
	public static final String KEY_BILLCATIMAGE = "catImage";
	/**
	 * recId ties a bill, income or expense to a row of the Recurrents table. The
	 * getTotal...WithRecurrent and ...ByRecIdandDate queries select on it.
	 */
	public static final String KEY_BILLRECID = "recId";
	
	public static final String KEY_TRANSFERID = "rowId";
	/**
	 * Transfer columns are capitalised. Queries order by both Date desc and date desc, and both
	 * name this column because SQLite compares identifiers without regard to case.
	 */
	public static final String KEY_TRANSFERDATE = "Date";
	public static final String KEY_TRANSFERFROMACCOUNT = "FromAccount";
	public static final String KEY_TRANSFERTOACCOUNT = "ToAccount";
	public static final String KEY_TRANSFERFROMAMOUNT = "FromAmount";
	public static final String KEY_TRANSFERTOAMOUNT = "ToAmount";
	public static final String KEY_TRANSFERNOTES = "Notes";
	
	// Accounts keys
	public static  final String KEY_ACCOUNTID= "rowId";
	public static  final String KEY_ACCOUNTNAME= "accountName";
	public static  final String KEY_ACCOUNTTYPE= "accountType";
	public static  final String KEY_ACCOUNTBALANCE= "accountBalance";
	public static  final String KEY_ACCOUNTDATE= "accountDate";
	
	//Budget keys
	public static final String KEY_BUDGETID = "rowId";
	public static final String KEY_BUDGETCAT = "category";
	public static final String KEY_BUDGETSUBCAT = "subcategory";
	/**
	 * ExpenseType holds the budget type. Rows inserted by addCategoryInBudget or
	 * addSubCategoryInBudget leave it, the amount, the cycle and both dates unset.
	 */
	public static final String KEY_BUDGETTYPE = "ExpenseType";
	public static final String KEY_BUDGETAMOUNT = "amount";
	public static final String KEY_BUDGETCYCLE = "Cycle";
	public static final String KEY_BUDGETFROMDATE = "Date";
	/**
	 * ToDate also serves as a visibility marker. The budget listing queries keep only rows where
	 * ToDate != ''. A NULL ToDate fails that test too, so rows from addCategoryInBudget or
	 * addSubCategoryInBudget stay out of those results until updateBudget or updateBudgetDates
	 * gives them dates.
	 */
	public static final String KEY_BUDGETTODATE = "ToDate";
	/**
	 * perdayAmount is read from the budget table by getBudgetByCat and getPresentBudgetbySubCat.
	 * The history copy of the value is written by addBudgetHistory.
	 */
	public static final String KEY_BUDGETPERDAYAMOUNT = "perdayAmount";
	
	//BudgetHistory keys
	public static final String KEY_BUDGETHISTORYID = "rowId";
	/**
	 * BudgetHistory has its own capitalised column names (Category, SubCategory, ExpType, Amount,
	 * FromDate). Its constants are therefore not interchangeable with the budget ones, even where
	 * the meaning matches.
	 */
	public static final String KEY_BUDGETHISTORYCAT = "Category";
	public static final String KEY_BUDGETHISTORYSUBCAT = "SubCategory";
	public static final String KEY_BUDGETHISTORYTYPE = "ExpType";
	public static final String KEY_BUDGETHISTORYAMOUNT = "Amount";
	public static final String KEY_BUDGETHISTORYCYCLE = "Cycle";
	public static final String KEY_BUDGETHISTORYFROMDATE = "FromDate";
	public static final String KEY_BUDGETHISTORYTODATE = "ToDate";
	public static final String KEY_BUDGETHISTORYPERDAYAMOUNT = "perdayAmount";
	
	//Recurents Keys
	public static final String KEY_RECURRENTID = "rowId";
	public static final String KEY_RECURRENTCATEGORY = "Category";
	public static final String KEY_RECURRENTDATE = "date";
	public static final String KEY_RECURRENTENDDATE = "enddate";
	public static final String KEY_RECURRENTCYCLE = "cycle";
	public static final String KEY_RECURRENTAMOUNT = "amount";
	public static final String KEY_RECURRENTPAYEE = "payee";
	public static final String KEY_RECURRENTACCOUNT = "account";
	public static final String KEY_RECURRENTNOTES = "notes";
	/**
	 * type separates recurrents. getBillsRecurrentList keeps rows whose type equals R.string.bill,
	 * and getEntriesRecurrentList keeps rows where it differs. A row with a NULL type fails both
	 * comparisons and appears in neither list.
	 */
	public static final String KEY_RECURRENTTYPE = "type";
	public static final String KEY_RECURRENTCATIMAGE = "catimage";
	
	//Payees keys
	public static  final String KEY_PAYEEID= "rowId";
	public static  final String KEY_PAYEENAME= "payeeName";
	public static  final String KEY_PAYEEACCOUNTNUMBER= "accountNumber";
	public static  final String KEY_PAYEEPHONENUMBER= "phoneNumber";
	public static  final String KEY_PAYEEWEBSITE= "website";
	public static  final String KEY_PAYEENOTES= "notes";
	
	//SubCategories keys
	public static final String KEY_SUBCATID = "rowId";
	public static final String KEY_SUBCATNAME = "subcatName";
	public static final String KEY_SUBCATIMAGE = "subcatImage";
	
	/**
	 * catName is used only against the Categories table, whose name getCategories writes as a
	 * literal rather than a constant.
	 */
	public static final String KEY_CAT = "catName";
	
	public static final String KEY_SAVEDDATEID = "rowId";
	/**
	 * The date column of SavedDate row 1 is one shared slot. updateSavedDate, updatePassword and
	 * updateDefaultTransaction all overwrite it, and getPassword and getDefaultTransaction both
	 * read that same cell back, so the last write wins for every reader.
	 */
	public static final String KEY_SAVEDDATENAME = "date";
	
	public static final String KEY_CURRENCYROWID = "currencyrowId";
	public static final String KEY_CURRENCYNAME = "CurrencyName";
	public static final String KEY_CURRENCYSYMBOL = "CurrencySymbol";
	
	public static final String KEY_CURRENCYCODE = "CurrencyCode";
	
	/**
	 * Spelled rowid in lower case. SQLite resolves it to a declared column of that name in any
	 * case, or otherwise to the table's built-in rowid. Either way, row 1 is the row that
	 * addSavedCurrency and getSavedCurrency use.
	 */
	public static final String KEY_SAVEDCURRENCYROWID = "rowid";
	public static final String KEY_SAVEDCURRENCYNAME = "SavedcurrencyName";
	public static final String KEY_SAVEDCURRENCYCODE = "savedcurrency";
	public static final String KEY_SAVEDCURRENCYPOSITION = "Position";	
	
	
	/**
	 * Passed to SQLiteOpenHelper. Because onCreate and onUpgrade are empty, changing this number
	 * alters no schema.
	 */
	private static final int DATABASE_VERSION = 1;
    /**
     * One name serves as the asset file to copy, as the helper's database name and as the file
     * name in the sync folder.
     */
    private static String DB_NAME = "budget.db";
    /**
     * Assigned only by openDataBase and never reset to null, not even by close. Every data method
     * dereferences it directly, so it must be opened first.
     */
    private SQLiteDatabase myDataBase; 
    /**
     * Used to open the asset in copyDataBase and to build the external sync path in checkDataBase,
     * copyDataBase and openDataBase.
     */
    private final Context myContext;
    
	/**
	 * Instantiated when DBAdaptTemp is first loaded, through the no-argument Accounts constructor.
	 * packageName is then read from that object's class package.
	 */
	static Accounts accountsProbe = new Accounts();
	static String packageName = accountsProbe.getClass().getPackage().getName();
	
	public static final String INCOME_TABLE = "Income";
	public static final String EXPENSE_TABLE = "Expense";
	public static final String BILLS_TABLE = "Bills";
	public static final String ACCOUNTS_TABLE = "Accounts";
	/**
	 * budget is the only table name in lower case. SQLite table names are case-insensitive, so a
	 * lookup only has to match the letters.
	 */
	public static final String BUDGET_TABLE = "budget";
	public static final String BUDGETHISTORY_TABLE = "BudgetHistory";
	public static final String RECURRENT_TABLE = "Recurrents";
	public static final String PAYEES_TABLE = "Payees";
	public static final String ACCOUNTSTRANSFER_TABLE = "AccountTransfer";
	public static final String SUBCATEGORIES_TABLE = "subCategories";
	public static final String SAVEDDATE_TABLE = "SavedDate";
	public static final String CURRENCY_TABLE = "Currency";
	public static final String SAVEDCURRENCY_TABLE = "SavedCurrency";
	
 /**
    * Constructor
    * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
    * @param context
    */
    public DBAdaptTemp(Context context) {
    	
		// The helper receives DB_NAME, the default cursor factory and version 1. It opens its own
		// database only when createDataBase calls getReadableDatabase.
		super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        
    }	

	 /**
	  * Makes sure the database file exists in the sync folder. If checkDataBase finds it, the
	  * method returns at once, so an existing file and the data in it are never replaced.
	  * Otherwise the asset copy is written there. This must run before openDataBase on a fresh
	  * install, because openDataBase does not create the file.
	  */
	 public void createDataBase() throws IOException{
		 	
		 	if (checkDataBase()) {
		 		return;
		 	}
		 	else{
		 			// Opens the helper's own budget.db in the app's default database location,
		 			// creating it if absent. It is closed again immediately below.
		 			getReadableDatabase();
		 			try { 	    			
		 				// Closes the helper database, and myDataBase if it was set, before the
		 				// copy writes the file.
		 				close();
		 				copyDataBase(); 
		 				} catch (IOException e) { 	    		
		 					// Any IOException from the copy is rethrown as an unchecked Error. A
		 					// failed copy therefore reaches callers as an Error, not through the
		 					// declared IOException.
		 					throw new Error("Error copying database"); 	    	
		 				}
		 	}	
		 }
 
 /**
  * 
  * @return true if it exists, false if it doesn't
  */
 private boolean checkDataBase(){
	 	
	 	// Existence is decided by File.exists on the sync path alone. A zero-length or partly
	 	// written file counts as present and will not be copied again.
	 	try{
	 		// Path to check the db if exists in the sdcard
	 		 String myPath = Utils.getExternalDir(myContext)+"/siri/dropbox/sync/"+ DB_NAME;
	 		
	 		File db = new File(myPath);
	 		if(db.exists()){
	 			return true;
	 		}
	 		else{
	 			return false;
	 		}
	 		
	 	}catch(SQLiteException e){
	 		
	 		//database does't exist yet.
	 		System.out.println("Database doesn't exist");
	 		return false;
	 	}
	 	

 }
 
 /**
  * Copies db from assets folder to the sync folder on external storage
  * @throws IOException
  */
	private void copyDataBase() throws IOException{
 	
 	// Opens the bundled asset of the same name. This throws IOException if the asset is missing,
 	// which createDataBase turns into an Error.
 	InputStream myInput = myContext.getAssets().open(DB_NAME);
 	String outFileName ;
 	
	// Same path as checkDataBase and openDataBase. The three must stay identical, or the copy
	// lands where the open never looks.
	outFileName = Utils.getExternalDir(myContext)+"/siri/dropbox/sync/"+ DB_NAME;
	
 	// Open the empty db as the output stream
 	OutputStream myOutput = new FileOutputStream(outFileName);
 	
 	// transfer bytes from the inputfile to the outputfile

 	byte[] buffer = new byte[1024];
 	int length;
 	// Copies 1024-byte chunks until read returns -1 at end of stream. FileOutputStream truncates
 	// any existing file first, and the sync folder must already exist, otherwise opening the
 	// output throws FileNotFoundException.
 	while ((length = myInput.read(buffer))>0) {
 		myOutput.write(buffer, 0, length);
 	}
 	
 	//Close the streams
 	myOutput.flush();
 	// The output is flushed and closed before the input. Execution reaches this point only when
 	// the whole copy succeeded.
 	myOutput.close();
 	myInput.close();
 	
 }
 
 /**
  * Opens the sync-folder file read-write without the create flag, so it throws if createDataBase
  * has not produced the file. Returns this so the open can be chained straight into a query call.
  */
 public DBAdaptTemp openDataBase() throws SQLException{
 	
 	//Open the database
 	
 	    String myPath = Utils.getExternalDir(myContext)+"/siri/dropbox/sync/"+ DB_NAME;
 	    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
 	    return this;
 	    
 	}

 /**
  * Closes the directly opened handle first, then the helper-managed one; they are separate
  * connections and both need closing. myDataBase still holds the closed reference afterwards, so
  * any data method fails until openDataBase runs again.
  */
 @Override
 public synchronized void close() {
 	    if(myDataBase != null)
 		    myDataBase.close();
 	    super.close();
 }
 
 
/**
 * Returns all accounts.
 */
 public Cursor getAccounts()
{
    // Selects all five account columns for every row. No ORDER BY is given, so row order is
    // whatever SQLite returns.
    return myDataBase.query(ACCOUNTS_TABLE, new String[] {
    							  KEY_ACCOUNTID,
    		                      KEY_ACCOUNTNAME,
    		                      KEY_ACCOUNTTYPE,
    							  KEY_ACCOUNTBALANCE,
    							  KEY_ACCOUNTDATE
    							  }, null, 
    							  null, 
    							  null, 
    							  null,
    							  null
    							  );
        
}

   /**
    * Returns all incomes, newest first.
    */
   public Cursor getAllIncomeDetails()
   {
       // The row id is not among the columns, so rows from this cursor cannot be fed to the by-id
       // methods. The image is read through KEY_EXPENSECATIMAGE, which names the same imageName
       // column. The date desc ordering sorts by the stored date text.
       return myDataBase.query(INCOME_TABLE, new String[] {
    		   							  KEY_INCOMESUBCATEGORY,
    		   							  KEY_INCOMEDATE,
    		   							  KEY_INCOMEAMOUNT,
    		   		                      KEY_INCOMEADDINCOMETO,
    		   		                      KEY_EXPENSECATIMAGE,
    		   		                      KEY_INCOMENOTES
    		   		                         }, null, 
       		                                 null, 
       		                                 null, 
       		                                 null,
       		                         "date desc"
       		                                  );
           
   }
	
   /**
    * Returns all expenses, newest first.
    */
   public Cursor getAllExpenseDetails()
   {
       // Seven columns and no id. Newest-first holds only if the stored date format sorts in date
       // order.
       return myDataBase.query(EXPENSE_TABLE,new String[] {
    		   							  KEY_EXPENSEPAYEE,
    		   							  KEY_EXPENSESUBCATEGORY,
    		   							  KEY_EXPENSEDATE,
    		   		                      KEY_EXPENSEAMOUNT,
    		   		                      KEY_EXPENSEPAYFROM,
    		   		                      KEY_EXPENSECATIMAGE,
    		   		                      KEY_EXPENSENOTES
    		   		                         }, null, 
                            null, 
                            null, 
                            null,
                            "date desc"
                             );
                    
     }
   
   /**
    * Returns all account transfers, newest first.
    */
   public Cursor getAllTransfersDetails()
      {
			        // date desc resolves to the AccountTransfer Date column, because column names
			        // are matched without regard to case.
			        return myDataBase.query(ACCOUNTSTRANSFER_TABLE,new String[] {
			        							  KEY_TRANSFERDATE,
			        							  KEY_TRANSFERFROMACCOUNT,
			        							  KEY_TRANSFERTOACCOUNT,
			        		                      KEY_TRANSFERFROMAMOUNT,
			        							  KEY_TRANSFERTOAMOUNT,
			        		                      KEY_TRANSFERNOTES
		
			        		                         }, null, 
			                     null, 
			                     null, 
			                     null,
			                     "date desc"
			                      );
			                   
      }
   
   /**
    * Returns all subcategories with their images.
    */
   public Cursor getAllCategories()
   {	
	   		// Returns name and image for every subcategory row, duplicates included.
	   		// getCategoriesName returns each distinct name once.
	   		return myDataBase.query(SUBCATEGORIES_TABLE,
	   		new String[] {
	   				  KEY_SUBCATNAME,
	   				  KEY_SUBCATIMAGE,
	       }, null, 
	             null, 
	             null, 
	             null,
	             null
	              );
	           
   }
	
   
   /**
    * Insert a new Account
    */
   public void addAccount(String accountName,String accountType,String accountBalance,String accountDate)
   {
   			// Balance and date are stored exactly as the given strings. The row id from insert is
   			// not passed back to the caller.
   			ContentValues newAccount = new ContentValues();
   			newAccount.put(KEY_ACCOUNTNAME, accountName);
   			newAccount.put(KEY_ACCOUNTTYPE, accountType);
   			newAccount.put(KEY_ACCOUNTBALANCE, accountBalance);
   			newAccount.put(KEY_ACCOUNTDATE, accountDate);
   		
   			myDataBase.insert(ACCOUNTS_TABLE, null, newAccount);
   }
  
 
   
   /**
    * Insert a new Payee
    */
   public void addPayee(String payeeName)
   {
   			// Only the name is set. Account number, phone, website and notes stay NULL until
   			// updatePayee fills them.
   			ContentValues newPayee = new ContentValues();
   			newPayee.put(KEY_PAYEENAME, payeeName);
   		
   			myDataBase.insert(PAYEES_TABLE, null, newPayee);
   }
   
   
   /**
    * Insert a new Income
    */
   public void addIncome(String subCategory,String amount,String date,String addIncomeTo,String notes
    		,String image,String recId)
   {
   			// Every value is stored as given; a null argument stores SQL NULL. recId links the
   			// income to a Recurrents row for the ...WithRecurrent queries.
   			ContentValues newIncome = new ContentValues();
   			newIncome.put(KEY_INCOMESUBCATEGORY, subCategory);
   			newIncome.put(KEY_INCOMEAMOUNT, amount);
   			newIncome.put(KEY_INCOMEDATE, date);
   			newIncome.put(KEY_INCOMEADDINCOMETO, addIncomeTo);
   			newIncome.put(KEY_INCOMENOTES, notes);
   			newIncome.put(KEY_INCOMECATIMAGE, image);
   			newIncome.put(KEY_INCOMERECID, recId);
   			
   			// insert yields the new row id, or -1 on failure, but this method discards it, unlike
   			// addExpense.
   			myDataBase.insert(INCOME_TABLE, null, newIncome);
   }
   
   /**
    * Insert a new Expense
    	Returns new row id
    */
   public long addExpense(String subCategory,String amount,String date,String payee,
    		String payFrom,String notes,String image,String recId)
   {
   			// Writes subcategory, amount, date, payee, paying account, notes, image and recId. The
   			// category column is not part of this insert.
   			ContentValues newExpense = new ContentValues();
   			newExpense.put(KEY_EXPENSESUBCATEGORY, subCategory);
   			newExpense.put(KEY_EXPENSEAMOUNT, amount);
   			newExpense.put(KEY_EXPENSEDATE, date);
   			newExpense.put(KEY_EXPENSEPAYEE, payee);
   			newExpense.put(KEY_EXPENSEPAYFROM, payFrom);
   			newExpense.put(KEY_EXPENSENOTES, notes);
   			newExpense.put(KEY_EXPENSECATIMAGE, image);
   			newExpense.put(KEY_EXPENSERECID, recId);
   		
   			// Returns the new row id, or -1 when the insert fails. Passed back as decimal text,
   			// that id is what the by-id expense methods expect.
   			return myDataBase.insert(EXPENSE_TABLE, null, newExpense);
   }
   
  
   
   /**
    * Insert a new Recurrent
    	Returns new row id
    */
   public long addRecurrent(String category,String date,String endDate,String cycle,String amount,String payee,String account,String notes
		   		   ,String image,String type)
   {
	   // The type value later decides which list the entry appears in. It must equal R.string.bill
	   // exactly to show in getBillsRecurrentList; any other non-NULL value puts it in
	   // getEntriesRecurrentList.
	   ContentValues newRecurr = new ContentValues();
	   newRecurr.put(KEY_RECURRENTCATEGORY, category);
	   newRecurr.put(KEY_RECURRENTDATE, date);
	   newRecurr.put(KEY_RECURRENTENDDATE, endDate);
	   newRecurr.put(KEY_RECURRENTCYCLE, cycle);
	   newRecurr.put(KEY_RECURRENTAMOUNT, amount);
	   newRecurr.put(KEY_RECURRENTPAYEE, payee);
	   newRecurr.put(KEY_RECURRENTACCOUNT, account);
	   newRecurr.put(KEY_RECURRENTNOTES,notes);
	   newRecurr.put(KEY_RECURRENTCATIMAGE, image);
	   newRecurr.put(KEY_RECURRENTTYPE, type);
	   
	   // Returns the new row id, or -1 on failure. The ...WithRecurrent queries find linked rows
	   // whose recId equals this id as text.
	   return myDataBase.insert(RECURRENT_TABLE, null, newRecurr);
   }
   
   
   /**
    * 
    * Update a particular Budget Detail
    * @param rowId from the table budget to select the row to update
    */
   public long updateBudget(String rowId, String subcategory, String type, String budgetAmount,String cycle,
		    String fromDate,String toDate)
   {
   			// Overwrites subcategory, type, amount, cycle and both dates of one budget row.
   			// Category and perdayAmount keep their old values.
   			ContentValues budgetValues = new ContentValues();
   			budgetValues.put(KEY_BUDGETSUBCAT, subcategory);
   			budgetValues.put(KEY_BUDGETTYPE, type);
   			budgetValues.put(KEY_BUDGETAMOUNT, budgetAmount);
   			budgetValues.put(KEY_BUDGETCYCLE, cycle);
   			budgetValues.put(KEY_BUDGETFROMDATE, fromDate);
   			budgetValues.put(KEY_BUDGETTODATE, toDate);
   		
   			// Returns the number of rows changed: 1 when the id exists, 0 when it does not.
   			return myDataBase.update(BUDGET_TABLE, budgetValues, KEY_BUDGETID+"=?", new String[]{rowId});
   }
   
   public long updateBudgetDates(String Category, String subcategory, String fromDate,String toDate)
   {
	   // Matches on the category and subcategory pair rather than on id, so every budget row with
	   // that pair gets the new dates. A non-empty toDate is what makes a row visible to the
	   // ToDate != '' queries.
	   ContentValues budgetValues = new ContentValues();
	   budgetValues.put(KEY_BUDGETFROMDATE, fromDate);
	   budgetValues.put(KEY_BUDGETTODATE, toDate);
	  
   			// Returns the count of updated rows; 0 means no budget row had that pair.
   			return myDataBase.update(BUDGET_TABLE, budgetValues, KEY_BUDGETCAT+" = ? and "+KEY_BUDGETSUBCAT+"=?", 
   					new String[]{Category,subcategory});
   }
   
   /**
    * 
    * Add a new budgetHistory Detail
    * Returns new row id
    */
   public long addBudgetHistory(String category,String subcategory, String exptype,String budgetAmount
		   ,String perdayamount,String cycle, String fromDate,String toDate)
   {
   			// Appends one snapshot row. This class never deletes history rows; later changes touch
   			// only their cycle, through updateBudgetHistoryLang.
   			ContentValues newHistory = new ContentValues();
   			newHistory.put(KEY_BUDGETHISTORYCAT, category);
   			newHistory.put(KEY_BUDGETHISTORYSUBCAT, subcategory);
   			newHistory.put(KEY_BUDGETHISTORYTYPE, exptype);
   			newHistory.put(KEY_BUDGETHISTORYAMOUNT, budgetAmount);
   			newHistory.put(KEY_BUDGETHISTORYPERDAYAMOUNT, perdayamount);
   			newHistory.put(KEY_BUDGETHISTORYCYCLE, cycle);
   			newHistory.put(KEY_BUDGETHISTORYFROMDATE, fromDate);
   			newHistory.put(KEY_BUDGETHISTORYTODATE, toDate);
   		
   			// Returns the new history row id, or -1 on failure.
   			return myDataBase.insert(BUDGETHISTORY_TABLE, null, newHistory);
   }
   
   /**
    * Insert a new Bill
    */
   public void addBill(String category,String payee,String billAmount,String billDueOn,String status,
    		String expBillRowId,String notes,String image,String recId)
   {
   			// status goes into PaidMethod and expBillRowId into expbillrowid. Later filters
   			// compare status with R.string.paid and R.string.unpaid, so a bill is counted as paid
   			// or unpaid only when the stored text equals those strings.
   			ContentValues newBill = new ContentValues();
   			newBill.put(KEY_BILLCATEGORY, category);
   			newBill.put(KEY_BILLPAYEE, payee);
   			newBill.put(KEY_BILLAMOUNT, billAmount);
   			newBill.put(KEY_BILLDUEDATE, billDueOn);
   			newBill.put(KEY_BILLSTATUS, status);
   			newBill.put(KEY_BILLREFROWID, expBillRowId);
   			newBill.put(KEY_BILLNOTES, notes);
   			newBill.put(KEY_BILLCATIMAGE, image);
   			newBill.put(KEY_BILLRECID, recId);
   			
   			// The new bill's row id is not returned. The bill can be found again by due date
   			// through getBillsbyDate, or by recId.
   			myDataBase.insert(BILLS_TABLE, null, newBill);
      }
  
   /**
    * Keeps separate from and to amounts for one transfer row. The balance and listing queries read
    * this table by either account name.
    */
   public long addAccountTransfer(String date,String fromAct,String toAct,String fromAmount,String toAmount,String notes)
   {
   			ContentValues newTransfer = new ContentValues();
   			newTransfer.put(KEY_TRANSFERDATE, date);
   			newTransfer.put(KEY_TRANSFERFROMACCOUNT, fromAct);
   			newTransfer.put(KEY_TRANSFERTOACCOUNT, toAct);
   			newTransfer.put(KEY_TRANSFERFROMAMOUNT, fromAmount);
   			newTransfer.put(KEY_TRANSFERTOAMOUNT, toAmount);
   			newTransfer.put(KEY_TRANSFERNOTES, notes);
   		
   			return myDataBase.insert(ACCOUNTSTRANSFER_TABLE, null, newTransfer);
    }
   
   /**
    * No duplicate check is made. Adding an existing name creates a second row, which
    * getAllCategories lists twice and getCategoriesName shows once.
    */
   public void addSubCategory(String name,String image)
   {
			ContentValues newCat = new ContentValues();
			newCat.put(KEY_SUBCATNAME, name);
			newCat.put(KEY_SUBCATIMAGE, image);
			
	
			myDataBase.insert(SUBCATEGORIES_TABLE, null, newCat);
   }
 
   
   public void deleteIncome(String rowId)
    {
        // Deletes by rowId. An unknown id deletes nothing and raises no error.
        myDataBase.delete(INCOME_TABLE, KEY_INCOMEID+" = ?", new String[]{rowId});
        
    }
   
   /**
    * Renames the account on one income row only. updateAccountNameInIncome does the same for every
    * row that holds an old name.
    */
   public void updateAccountNameInIncomeById(String rowId,String newName)
   {
   	ContentValues cv = new  ContentValues();
   	cv.put(KEY_INCOMEADDINCOMETO,newName);
   	myDataBase.update(INCOME_TABLE, cv, KEY_INCOMEID+" = ?", new String[]{rowId});
   }
   
   /**
    * Renames only the source side of one transfer. An account that is the destination is changed
    * through updateToAccountNameInTransfer; getTransByAccount finds rows of both kinds.
    */
   public void updateFromAccountNameInTransfer(String rowId,String newName)
   {
    	ContentValues valuesUpdateList = new  ContentValues();
    	valuesUpdateList.put(KEY_TRANSFERFROMACCOUNT,newName);
    	myDataBase.update(ACCOUNTSTRANSFER_TABLE, valuesUpdateList, KEY_TRANSFERID+" = ?", new String[]{rowId});
 	
   }
   
   /**
    * Destination-side counterpart of updateFromAccountNameInTransfer. It leaves FromAccount and
    * both amounts untouched.
    */
   public void updateToAccountNameInTransfer(String rowId,String newName)
   {
    	ContentValues valuesUpdateList = new  ContentValues();
    	valuesUpdateList.put(KEY_TRANSFERTOACCOUNT,newName);
    	myDataBase.update(ACCOUNTSTRANSFER_TABLE, valuesUpdateList, KEY_TRANSFERID+" = ?", new String[]{rowId});
	
   }
   
   /**
    * Returns the Bill with the given rowId.
    */
	public Cursor getBillsbyId(String rowId) 
	{
			// With unique ids this yields at most one row. recId is not among the returned
			// columns.
			return myDataBase.query(BILLS_TABLE, new String[] { 
		    			KEY_BILLID,
			    		KEY_BILLCATEGORY,
			    		KEY_BILLPAYEE,
			    		KEY_BILLAMOUNT,
			    		KEY_BILLDUEDATE,
			    		KEY_BILLSTATUS,
			    		KEY_BILLREFROWID,
			    		KEY_BILLNOTES,
			    		KEY_BILLCATIMAGE
							}, 
							KEY_BILLID + " = ?",
							new String[]{rowId}, 
							null, 
							null,
							null
		
				  	  );
	}
	
	/**
	 * 
	 * @param rowId 
	 * @param newName For the particular rowId of Expense update the account name of the From Account(payFrom) with new Name 
	 */
	public void updateAccountNameInExpenseById(String rowId,String newName)
	   {
	    	// Changes only the payFrom of the one expense; payee, amount and date stay as they
	    	// were.
	    	ContentValues cv = new  ContentValues();
	    	cv.put(KEY_EXPENSEPAYFROM,newName);
	    	myDataBase.update(EXPENSE_TABLE, cv, KEY_EXPENSEID+" = ?", new String[]{rowId});
	     }
	 
	   /**
	    * 
	    * @param rowId Get all records from the Transfers Table that matches the given rowId
	    */
		public Cursor getTransferById(String rowId) 
		{
						// Includes both amounts. getAccountTransferById returns the same row
						// without FromAmount.
						return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] { 
						    			KEY_TRANSFERID,
							    		KEY_TRANSFERDATE,
							    		KEY_TRANSFERFROMACCOUNT,
							    		KEY_TRANSFERTOACCOUNT,
							    		KEY_TRANSFERFROMAMOUNT,
							    		KEY_TRANSFERTOAMOUNT,
							    		KEY_TRANSFERNOTES
											}, 
										   KEY_TRANSFERID + " = ?",
										   new String[]{rowId},
										   null, null, null,null
						    				);
		}
	
	
	/**
	 * Removes one expense by id. Bills whose expbillrowid holds that id are not changed here, so
	 * any link kept in Bills must be updated separately.
	 */
	public void deleteExpense(String rowId)
    {
		
		myDataBase.delete(EXPENSE_TABLE, KEY_EXPENSEID+" = ?", new String[]{rowId});   
        
    }
	
	/**
	 * Removes only the payee record. Expenses and bills store the payee name as text, so they keep
	 * showing it after the delete.
	 */
	public void deletePayee(String rowId)
    {
		
		myDataBase.delete(PAYEES_TABLE, KEY_PAYEEID+" = ?", new String[]{rowId});   
        
    }
	
	public void deleteBill(String rowId)
	{
		myDataBase.delete(BILLS_TABLE,KEY_BILLID+" = ?",new String[]{rowId});
	}
	
	/**
	 * Removes one budget row. BudgetHistory rows are kept, because they match budgets by category
	 * and subcategory names, not by this id.
	 */
	public void deleteBudget(String rowId) 
	{
		myDataBase.delete(BUDGET_TABLE,KEY_BUDGETID+" = ?",new String[]{rowId});
	}
	
	/**
	 * Deleting a recurrent leaves the incomes, expenses and bills that carry its id in recId. The
	 * getTotal...WithRecurrent methods still find them by that value.
	 */
	public void deleteRecurrent(String rowId)
	{
		myDataBase.delete(RECURRENT_TABLE,KEY_RECURRENTID+" = ?",new String[]{rowId});
	}
	
	public void deleteTransfer(String rowId)
	{
		myDataBase.delete(ACCOUNTSTRANSFER_TABLE,KEY_TRANSFERID+" = ?",new String[]{rowId});
	}
	
	/**
	 * Only the account row is removed. Incomes, expenses and transfers that name the account keep
	 * that text; getIncByAccount, getExpByAccount and getTransByAccount can detect such rows
	 * beforehand.
	 */
	public void deleteAccount(String rowId)
	{
		myDataBase.delete(ACCOUNTS_TABLE,KEY_ACCOUNTID+" = ?",new String[]{rowId});
	}
	
	/**
	 * Deletes by id, so other rows with the same subcategory name survive, and incomes or expenses
	 * using the name are untouched.
	 */
	public void deleteSubCategory(String rowId)
	{
		
		myDataBase.delete(SUBCATEGORIES_TABLE, KEY_SUBCATID+" = ?", new String[]{rowId});   
	}
	
	public void updateRecurrent(String rowId,String Category,String date,String endDate,String cycle,String amount,
		   		String payee,String account,String notes,String image,String type)
	{
			// Overwrites all ten editable columns. Because type is included, an edit can move the
			// row between the bill and non-bill recurrent lists.
			ContentValues Rec = new ContentValues();
			Rec.put(KEY_RECURRENTCATEGORY, Category);
			Rec.put(KEY_RECURRENTDATE, date);
			Rec.put(KEY_RECURRENTENDDATE, endDate);
			Rec.put(KEY_RECURRENTCYCLE, cycle);
			Rec.put(KEY_RECURRENTAMOUNT, amount);
			Rec.put(KEY_RECURRENTPAYEE, payee);
			Rec.put(KEY_RECURRENTACCOUNT, account);
			Rec.put(KEY_RECURRENTNOTES,notes);
			Rec.put(KEY_RECURRENTCATIMAGE, image);
			Rec.put(KEY_RECURRENTTYPE, type);
		
			myDataBase.update(RECURRENT_TABLE, Rec, KEY_RECURRENTID+" = ?", new String[]{rowId});
	}
	
	
	public void updateIncome(String rowId,String subCategory,String amount, String date,String account,
	   		String notes,String image)
			{
				   		
			    // recId is not in the values, so an edited income stays linked to its recurrent
			    // entry.
			    ContentValues val = new ContentValues();
			    // Writing rowId into the values just restates the id, because the WHERE clause
			    // selects that same id.
			    val.put(KEY_INCOMEID,rowId);
			    val.put(KEY_INCOMESUBCATEGORY,subCategory);
			    val.put(KEY_INCOMEAMOUNT,amount);
			    val.put(KEY_INCOMEDATE,date);
			    val.put(KEY_INCOMEADDINCOMETO,account);
			    val.put(KEY_INCOMENOTES, notes);
			    val.put(KEY_INCOMECATIMAGE, image);
			    myDataBase.update(INCOME_TABLE, val, KEY_INCOMEID+" = ?", new String[]{rowId});
	}
	
	/**
	  * 
	  * @param rowId For the particular rowId of Bill update the whole row with new values
	  */
	 public void updateBill(String rowId,String category,String payee,String amount,String dueDate,
			     String status,String refId,String notes,String image)
	 {
		   	// recId is not included, so the bill keeps its link to a recurrent entry. rowId is
		   	// rewritten to the value it already has.
		   	ContentValues cvBillDetails = new ContentValues();
		   	cvBillDetails.put(KEY_BILLID,rowId);
		   	cvBillDetails.put(KEY_BILLCATEGORY,category);
		    cvBillDetails.put(KEY_BILLPAYEE, payee);
		    cvBillDetails.put(KEY_BILLAMOUNT, amount);
		    cvBillDetails.put(KEY_BILLDUEDATE,dueDate );
		    cvBillDetails.put(KEY_BILLSTATUS, status);
		    cvBillDetails.put(KEY_BILLREFROWID,refId);
		    cvBillDetails.put(KEY_BILLNOTES, notes);
		    cvBillDetails.put(KEY_BILLCATIMAGE, image);
		    myDataBase.update(BILLS_TABLE, cvBillDetails,KEY_BILLID+" = ?", new String[]{rowId});
		    
	 }
		
	 /**
	  * Copies an edited expense's payee and amount into one bill, selected by bill id. Status, due
	  * date and the expense link stay.
	  */
	 public void updateBillWhenExpenseUpdate(String rowId,String payee,String amount)
	 {
		   	ContentValues cv = new ContentValues();
		    
		    cv.put(KEY_BILLPAYEE, payee);
		    cv.put(KEY_BILLAMOUNT, amount);
		    myDataBase.update(BILLS_TABLE, cv,KEY_BILLID+" = ?", new String[]{rowId});
		    
	 }
		 
		/*
		  * 
		  * @param rowId  For the particular row Id of Bill update the reference id of expense with the new value(refId)
		  */
	 public void updateRefIdInBills(String rowId,String refId,String status)
	 {
		   	// Sets the expense link and the status in one update statement, so both change
		   	// together or neither does.
		   	ContentValues cvRef = new ContentValues();
		   	cvRef.put(KEY_BILLREFROWID, refId);
		   	cvRef.put(KEY_BILLSTATUS, status);
		    myDataBase.update(BILLS_TABLE, cvRef,KEY_BILLID+" = ?", new String[]{rowId});
		    
	}
		
	/*
	*Update Account details for the given rowId 
	*/		
		public void updateAccount(String rowId,String name,String type,String bal,String date)
		   {
		    	// This rename does not spread. Incomes, expenses and transfers keep the old name
		    	// until the updateAccountNameIn... and transfer rename methods are called.
		    	ContentValues cv = new  ContentValues();
		    	cv.put(KEY_ACCOUNTID, rowId);
		    	cv.put(KEY_ACCOUNTNAME, name);
		    	cv.put(KEY_ACCOUNTTYPE, type);
		    	cv.put(KEY_ACCOUNTBALANCE, bal);
		    	cv.put(KEY_ACCOUNTDATE, date);
		    	myDataBase.update(ACCOUNTS_TABLE, cv, KEY_ACCOUNTID+" = ?", new String[]{rowId});
			
		   }
	/*
	*Update the Accounts Transfer Table with the given RowId {args: date,from,to,fromamnt,toamnt,notes from the user}		
	*/			
	public void updateAccountTransfer(String rowId,String date,String from,String to,String fromamnt,String toamnt,String notes)
	{
	       	// Rewrites every transfer field except the id. Both account names are replaced as
	       	// given, without checking that they exist in Accounts.
	       	ContentValues accTransfer = new  ContentValues();
	    	accTransfer.put(KEY_TRANSFERDATE,date);
	    	accTransfer.put(KEY_TRANSFERFROMACCOUNT,from);
	    	accTransfer.put(KEY_TRANSFERTOACCOUNT, to);
	    	accTransfer.put(KEY_TRANSFERFROMAMOUNT,fromamnt);
	    	accTransfer.put(KEY_TRANSFERTOAMOUNT, toamnt);
	    	accTransfer.put(KEY_TRANSFERNOTES, notes);
	    	
			myDataBase.update(ACCOUNTSTRANSFER_TABLE, accTransfer, KEY_TRANSFERID+" = ?", new String[]{rowId});
	   }

    /*
     * Update the Expense where the From Account Names matches with the given account
     */	
   public void updateAccountNameInExpense(String oldName,String newName)
   {
    	// Renames the paying account on every expense whose payFrom equals oldName. The match is
    	// by stored text, so oldName must be the name exactly as stored.
    	ContentValues cv = new  ContentValues();
    	cv.put(KEY_EXPENSEPAYFROM,newName);
    	myDataBase.update(EXPENSE_TABLE, cv, KEY_EXPENSEPAYFROM+" = ?", new String[]{oldName});
	
   }
   
   /*
    * Update the Income where the addIncomeTo Names matches with the given account
    */	
   public void updateAccountNameInIncome(String oldName,String newName)
   {
    	// Income counterpart of updateAccountNameInExpense, matching addIncomeTo against oldName
    	// on every row.
    	ContentValues cv = new  ContentValues();
    	cv.put(KEY_INCOMEADDINCOMETO,newName);
    	myDataBase.update(INCOME_TABLE, cv, KEY_INCOMEADDINCOMETO+" = ?", new String[]{oldName});
	
   }
	
	/**
	 * 
	 * @param rowId For the particular rowId of Expense update the whole row with new values
	 */
	public void updateExpense(String rowId,String subCategory,String amount,String date,String payeeName,
				String account,String notes,String image)
			{
				   	// recId and category are not in the values, so both keep their previous
				   	// contents.
				   	ContentValues cvExpenseDetails = new ContentValues();
				   	cvExpenseDetails.put(KEY_EXPENSEID,rowId);
				    cvExpenseDetails.put(KEY_EXPENSESUBCATEGORY, subCategory);
				    cvExpenseDetails.put(KEY_EXPENSEAMOUNT, amount);
				    cvExpenseDetails.put(KEY_EXPENSEDATE,date );
				    cvExpenseDetails.put(KEY_EXPENSEPAYEE, payeeName);
				    cvExpenseDetails.put(KEY_EXPENSEPAYFROM,account);
				    cvExpenseDetails.put(KEY_EXPENSENOTES, notes);
				    cvExpenseDetails.put(KEY_EXPENSECATIMAGE, image);
				    myDataBase.update(EXPENSE_TABLE, cvExpenseDetails,KEY_EXPENSEID+" = ?", new String[]{rowId});
	}
	
	/**
	 * Replaces all payee fields. Expenses and bills store the name as text, so a changed name
	 * reaches them only through updatePayeeNameInExpense and updatePayeeNameInBills.
	 */
	public void updatePayee(String rowId,String name,String acct,String phone,String web,String notes)
	{
		   	ContentValues cvPayeeDetails = new ContentValues();
		   	cvPayeeDetails.put(KEY_PAYEEID,rowId);
		    cvPayeeDetails.put(KEY_PAYEENAME, name);
		    cvPayeeDetails.put(KEY_PAYEEACCOUNTNUMBER, acct);
		    cvPayeeDetails.put(KEY_PAYEEPHONENUMBER,phone );
		    cvPayeeDetails.put(KEY_PAYEEWEBSITE, web);
		    cvPayeeDetails.put(KEY_PAYEENOTES,notes);
		  
		    myDataBase.update(PAYEES_TABLE, cvPayeeDetails,KEY_PAYEEID+" = ?", new String[]{rowId});
		    
}
	
	/**
	 * Stores the given value in the first row of the SavedDate table.
	 */
	public void updateSavedDate(String password)
	{
			// Writes into row 1 only. If that row does not exist, update changes nothing and
			// inserts nothing, so the table must already hold row 1.
			ContentValues cvDate = new ContentValues();
			cvDate.put(KEY_SAVEDDATENAME,password);
			myDataBase.update(SAVEDDATE_TABLE, cvDate,KEY_SAVEDDATEID+" = ?", new String[]{"1"});
	}
	
	/**
	 * 
	 * @param oldName To update existing PayeeName Name for all the Expenses 
	 * @param newName from the given oldName
	 */
	public void updatePayeeNameInExpense(String oldName,String newName)
	  {
	    	// Spreads a payee rename to every expense whose payee equals oldName.
	    	ContentValues cv2 = new  ContentValues();
	    	cv2.put(KEY_EXPENSEPAYEE,newName);
	    	myDataBase.update(EXPENSE_TABLE, cv2, KEY_EXPENSEPAYEE+" = ?", new String[]{oldName});
			
	  }
	
	/**
	 * Spreads the same payee rename to bills, matching the payee column exactly.
	 */
	public void updatePayeeNameInBills(String oldName,String newName)
	{
    	ContentValues cv3 = new  ContentValues();
    	cv3.put(KEY_BILLPAYEE,newName);
    	myDataBase.update(BILLS_TABLE, cv3, KEY_BILLPAYEE+" = ?", new String[]{oldName});
	}
	
	/**
	 * Renames one subcategory row. Incomes, expenses, bills and budgets keep the old name until
	 * the matching updateSubCategoryIn... methods are called with the old and new names.
	 */
	public void updateSubCategory(String rowId,String name,String image)
    {
		ContentValues cvSubCategory = new  ContentValues();
    	cvSubCategory.put(KEY_SUBCATID,rowId);
    	cvSubCategory.put(KEY_SUBCATNAME,name);
    	cvSubCategory.put(KEY_SUBCATIMAGE, image);
    	myDataBase.update(SUBCATEGORIES_TABLE, cvSubCategory, KEY_SUBCATID+" = ?", new String[]{rowId});
    	
    	
    }
	
	/*
	*To Display All the Categories
	*/	
	public Cursor getCategories()
	{
	    // Reads from a Categories table named by a literal; its rowId and catImage columns are
	    // literals too.
	    return myDataBase.query("Categories", new String[] {
										             "rowId",
										              KEY_CAT,
										              "catImage",
	                                                  }, null, 
	                                                  null, 
	                                                  null, 
	                                                  null,
	                                                  null
	                                                 );
	        
	    }

	/**
	 * Returns the distinct subcategory names in ascending order.
	 */
	public Cursor getCategoriesName()
	{
	        // DISTINCT folds repeated names. ASC sorts them by the column's collation, for all
	        // subcategory rows.
	        return myDataBase.rawQuery("SELECT DISTINCT "+ KEY_SUBCATNAME +" FROM "+SUBCATEGORIES_TABLE+" order by "
	                           + KEY_SUBCATNAME +" ASC", null);
	}
	
	public Cursor getCategoryDetailsByName(String name)
	{
	    // Can return several rows when the same name was added more than once.
	    return myDataBase.query(SUBCATEGORIES_TABLE, new String[] {
	    												KEY_SUBCATID,
	    												KEY_SUBCATNAME,
			                                         	KEY_SUBCATIMAGE
			                                         }, KEY_SUBCATNAME+" = ? "
															, new String[] {name}
	                           , null, 
	                            null, 
	                            null, 
	                            null
	                           );
	        
	}
	
	public Cursor getAllPayees()
	{
	    // Payee names only, without ids, in unspecified order.
	    return myDataBase.query(PAYEES_TABLE, new String[] {

	    								KEY_PAYEENAME
	    		                           }, null, 
	                                null, 
	                                null, 
	                                null,
	                                null
	                                 );
	        
	}
	
	public Cursor getAccountBal(String rowId)
	{
	        // One balance column; zero or one row, so check moveToFirst before reading.
	        return myDataBase.query(ACCOUNTS_TABLE, new String[] { KEY_ACCOUNTBALANCE }, KEY_ACCOUNTID+" = ?",
	                                              new String[] {rowId},
	                                              null,
	                                              null, 
	                                              null,
	                                              null
	                                              
	                                             );
	        
	}
	
	/**
	 * Changes an account's rowId from rowId to id. Other tables refer to accounts by name, so only
	 * the Accounts row is affected.
	 */
	public void swapAccountId(String rowId,String id)
	{
	    	ContentValues cv = new  ContentValues();
	    	cv.put(KEY_ACCOUNTID,id);
	    	myDataBase.update(ACCOUNTS_TABLE, cv, KEY_ACCOUNTID+" = ?", new String[]{rowId});
		
	}
	
	public Cursor getsDistinctPayees() 
	{
	    // Distinct payee names taken from the expenses themselves, not from the Payees table, so
	    // deleted payees still appear while any expense uses them.
	    return myDataBase.rawQuery("SELECT DISTINCT "+ KEY_EXPENSEPAYEE + " FROM " + EXPENSE_TABLE+" ", null);
	}
	
	public Cursor getIncomeByDate(String date)
	{
	        // Amounts only, for incomes dated exactly on date.
	        return myDataBase.query(INCOME_TABLE, new String[] {
	        											KEY_INCOMEAMOUNT
			                                         }, KEY_INCOMEDATE+" =?", new String[] {date}
	                                 , null, 
	                            
	                                  null, 
	                                  null, 
	                                  null
	                                
	                                 );
	        
	}
	
	public Cursor getIncomeById(String rowId)
	{
	    // All income columns except recId, for one id.
	    return myDataBase.query(INCOME_TABLE, new String[] {
	    												KEY_INCOMEID,
	    												KEY_INCOMESUBCATEGORY,
	    												KEY_INCOMEAMOUNT,
			                                         	KEY_INCOMEDATE,
			                                         	KEY_INCOMEADDINCOMETO,
			                                         	KEY_INCOMENOTES,
			                                         	KEY_INCOMECATIMAGE
			                                         }, KEY_INCOMEID+" = ?"
	                     , new String[] {rowId}, null, 
	                            null, null, null
	                           );
	        
	}
	
	public Cursor getIncomeByAccount(String account, String date) 
	 {
	    // date <= ? includes the given date itself. Rows come newest first by the stored date
	    // text.
	    return myDataBase.query(INCOME_TABLE,new String[] {

	    								KEY_INCOMEID,
	    								KEY_INCOMESUBCATEGORY,
	    		    		            KEY_INCOMEAMOUNT,
	    		    		            KEY_INCOMEDATE
	    		    		                 
	    		                   }," "+KEY_INCOMEADDINCOMETO+" = ?"+" and "+KEY_INCOMEDATE+"<= ?", 
	                           new String[] {account,date} , 
	                            null, 
	                            null,
	                            "date desc"
	                           
	                            );
	 }
	
	 public Cursor getIncomeByMonth(String start, String end) 
    {
        // between is inclusive at both ends: with start S and end E, rows dated exactly S or
        // exactly E are both returned. The order is oldest first.
        return myDataBase.query(INCOME_TABLE,
                        new String[]{
                        		KEY_INCOMEID,
                        		KEY_INCOMEAMOUNT

                        },
                        KEY_INCOMEDATE + " between ?" + " and ?", new String[]{

                        start, end
                        },
                        null,
                        null,
                        "date ASC");

    }
	 
    public Cursor getIncomeByMonthAndAccount(String account, String start, String end) 
    {
        // Adds an account match on addIncomeTo to the same inclusive date range.
        return myDataBase.query(INCOME_TABLE,
                        new String[]{
                        		KEY_INCOMEID,
                        		KEY_INCOMEAMOUNT
                        },
                        KEY_INCOMEADDINCOMETO + "=?" + " and " + KEY_INCOMEDATE + " between ?" + " and ?", new String[]{

                            account, start, end
                        },
                        null,
                        null,
                        "date ASC");

    }
 
   
 
    public Cursor getExpenseByMonthAndAccount(String account, String start, String end) 
   {
       // Expenses paid from the account within the inclusive range, oldest first, with payee and
       // subcategory for display.
       return myDataBase.query(EXPENSE_TABLE,
                       new String[]{
               KEY_EXPENSEID,
                       KEY_EXPENSEAMOUNT,
                       KEY_EXPENSEPAYEE,
                       KEY_EXPENSESUBCATEGORY,
                       KEY_EXPENSEDATE

                       },
                       KEY_EXPENSEPAYFROM + "=? and " + KEY_EXPENSEDATE + " between ?" + " and ?", new String[]{
                           account, start, end
                       },
                       null,
                       null,
                       "date ASC");

   }	
   
   /**
    * To get Expenses between two dates
    * @param start date
    * @param end date
    */
   public Cursor getExpenseByMonth(String start, String end) 
   {
       // Same columns as getExpenseByMonthAndAccount without the account test.
       return myDataBase.query(EXPENSE_TABLE,
                       new String[]{
               KEY_EXPENSEID,
                       KEY_EXPENSEAMOUNT,
                       KEY_EXPENSEPAYEE,
                       KEY_EXPENSESUBCATEGORY,
                       KEY_EXPENSEDATE

                       },
                       KEY_EXPENSEDATE + " between ?" + " and ?", new String[]{
                           start, end
                       },
                       null,
                       null,
                       "date ASC");

   }	
   
   /**
    * To get Expense from a particular payee
    * @param start
    * @param end
    * @param payee
    */
   public Cursor getExpenseByPayees(String payee, String start, String end) 
   {
       // Filters by payee name and the inclusive date range.
       return myDataBase.query(EXPENSE_TABLE,
                       new String[]{
               KEY_EXPENSEID,
                       KEY_EXPENSEAMOUNT,
                       KEY_EXPENSEPAYEE,
                       KEY_EXPENSESUBCATEGORY,
                       KEY_EXPENSEDATE

                       },
                       KEY_EXPENSEPAYEE + "=?" + " and " + KEY_EXPENSEDATE + " between ?" + " and ?", new String[]{
                           payee, start, end
                       },
                       null,
                       null,
                       "date ASC");

   }	
   
   /**
    * To get Expense from a particular payee and account
    * @param start
    * @param end
    * @param payee
    * @param account
    */
   public Cursor getExpenseByPayeesAndAccount(String payee, String account, String start, String end) 
   {
       // Combines the payee, account and inclusive date tests; the arguments bind in that order:
       // payee, account, start, end.
       return myDataBase.query(EXPENSE_TABLE,
                       new String[]{
               KEY_EXPENSEID,
                       KEY_EXPENSEAMOUNT,
                       KEY_EXPENSEPAYEE,
                       KEY_EXPENSESUBCATEGORY,
                       KEY_EXPENSEDATE

                       },
                       KEY_EXPENSEPAYEE + "=?" + " and " + KEY_EXPENSEPAYFROM + "=?"+" " +" and " + KEY_EXPENSEDATE + " between ?" + " and ?", new String[]{
                           payee, account, start, end
                       },
                       null,
                       null,
                       "date ASC");

   }	
   
   public Cursor getIncomeByAccountBetweenDates(String account, String startDate,String endDate) 
	{
	    // Same filter as getIncomeByAccount but bounded on both sides, and it also returns notes;
	    // newest first.
	    return myDataBase.query(INCOME_TABLE,new String[] {

	    				
	    								KEY_INCOMEID,
	    								KEY_INCOMESUBCATEGORY,
	    		    		            KEY_INCOMEAMOUNT,
	    		    		            KEY_INCOMEDATE,
	    		    		            KEY_INCOMENOTES
	    		                   },
	    		                   
	    		                   " "+KEY_INCOMEADDINCOMETO+" = ?"
	    		                   +" and "+KEY_INCOMEDATE
	                         		+" between ? and ?", 
	    		    		                 new String[] {account,startDate,endDate},
	                                     null, 
	                                     null,
	                                     "date desc"
	                                     );
	}
	
	public Cursor getPayee()
	{
	    // Every payee with all its columns, unordered.
	    return myDataBase.query(PAYEES_TABLE, new String[] {

	    								KEY_PAYEEID,
	    								KEY_PAYEENAME,
	    								KEY_PAYEEACCOUNTNUMBER,
	    		    		    		KEY_PAYEEPHONENUMBER,
	    		    		    		KEY_PAYEEWEBSITE,
	    		    		    		KEY_PAYEENOTES
	    		                           }, null, 
	                                null, 
	                                null, 
	                                null,
	                                null
	                                 );
	        
    }
	
	public Cursor getSavedDate()
	{
	    // Has no WHERE clause, so it returns every SavedDate row, not only row 1, which the update
	    // methods write.
	    return myDataBase.query(SAVEDDATE_TABLE, new String[] {

	    								KEY_SAVEDDATENAME
	    		                           }, null, 
	                                null, 
	                                null, 
	                                null,
	                                null
	                                 );
	}
	
	public Cursor getExpByAccount(String payFrom) 
   {
		// Ids only. A non-empty cursor means at least one expense is paid from that account.
		return myDataBase.query(EXPENSE_TABLE, new String[] {

						KEY_EXPENSEID
								                }, KEY_EXPENSEPAYFROM+" = ? ", 
								                new String[] {payFrom}, 
								                null, 
								                null,
								                null
		      	                                 );
    }
	
	/**
    * Updates the status of the Bills that refer to the given expense row.
    */
	public void updateBillStatusByExpId(String rowId,String status)
	{
			ContentValues cv = new ContentValues();
			cv.put(KEY_BILLSTATUS,status);
			// Matches bills by expbillrowid, not by bill id. Every bill pointing at that expense
			// gets the new status.
			myDataBase.update(BILLS_TABLE, cv,
				   KEY_BILLREFROWID+" = ?", new String[]{rowId});
	}
	
	/**
	 * To Display the Payee details from Expense between dates
	 * @param start date
	 * @param end date
	 */
	public Cursor getPayeesFromExpenseBetweenDates(String start,String end)
	{
		// Not DISTINCT, so a payee appears once per expense in the range.
		return myDataBase.query(EXPENSE_TABLE,
						new String[]{

	    								KEY_EXPENSEPAYEE
	    		                           }
	    		                           
	    		                           ,KEY_EXPENSEDATE 
	    		                           + " between ?"
	    		                           +" and ?",
	                                new String[]{	start,end},
	                                null, 
	                                null, 
	                                null, 
	                                null
	                                 );
       
	}
	/**
	 * To Display the income subcategories of an account between dates
	 * @param account account the income was added to
	 * @param startDate start date
	 * @param endDate end date
	 */
	public Cursor getIncomeCatFromIncFromAccount(String account,String startDate,String endDate)
	{
		// One row per matching income, not distinct.
		return myDataBase.query(INCOME_TABLE,
						new String[]{

	    								KEY_INCOMESUBCATEGORY
	    		                           }
	    		                           
	    		                           ,KEY_INCOMEADDINCOMETO
	    		                           +" = ? and "
	    		                           +KEY_INCOMEDATE
	    		                           + " between ?"
	    		                           +" and ?",
	    		                           
	                                new String[] {account,startDate,endDate},
	                                null, 
	                                null, 
	                                null, 
	                                null
	                                 );
       
	}
	
	public Cursor getExpensesCatFromExpFromAccount(String payFrom,String start,String end) 
	{
	    // One row per matching expense, oldest first.
	    return myDataBase.query(EXPENSE_TABLE,
	                    new String[]{
	                    		KEY_EXPENSESUBCATEGORY
	                    						
	                    },
	                    KEY_EXPENSEPAYFROM + "=? and "+ KEY_EXPENSEDATE + " between ?" + " and ?", new String[]{
	                    		payFrom, start, end
	                    },
	                    null,
	                    null,
	                    "date ASC");

	}	
			
	

	    /*
	     * To get Income record from Accounts
	     */
	    public Cursor getIncByAccount(String addIncomeTo) 
	   {
			// Ids only. A non-empty cursor means the account still has credited incomes.
			return myDataBase.query(INCOME_TABLE, new String[] {

							KEY_INCOMEID
									                }, KEY_INCOMEADDINCOMETO+" = ?", 
									                new String[] {addIncomeTo}, 
									                null, 
									                null,
									                null
							
			      	                                 );
	    }
	    
	    public Cursor getPayeeById(String rowId)
	    {
	    	// Any exception while building the query, such as a null rowId being rejected as a
	    	// bind argument, is caught and null is returned. Callers must check for null as well
	    	// as for an empty cursor.
	    	try
	    	{
		        return myDataBase.query(PAYEES_TABLE, new String[] {

		    								KEY_PAYEENAME,
		    								KEY_PAYEEACCOUNTNUMBER,
		    								KEY_PAYEEPHONENUMBER,
		    		    		    		KEY_PAYEEWEBSITE,
		    		    		    		KEY_PAYEENOTES
		    		                           }, KEY_PAYEEID+" = ?", new String[] {rowId}, 
		                                null, 
		                                null, 
		                                null,
		                                null
		                                 );
		    	}
	    	catch(Exception e)
	    	{
	    		return null;
	    		
	    	}
	        
	   }
	    
	    /*
	     * To get particular amount of a particular payee
	     */
	    public Cursor getPayeeAmount(String payee) 
	   {
	    	// payee is written as a literal and matches the KEY_EXPENSEPAYEE column. Returns one
	    	// amount per expense, or null when the query throws.
	    	try
	    	{
				return myDataBase.query(EXPENSE_TABLE, new String[] {

								KEY_EXPENSEAMOUNT
										                }, "payee = ?", 
										                new String[] {payee}, 
										                null, 
										                null,
										                null
								
				      	                                 );
	    	}
	    	catch(Exception e)
	    	{
	    		return null;
	    	}
	    }
	    
	    public Cursor getPayeeDetails(String payee)
	    {
	    	// Id, subcategory and amount of each expense for the payee, unordered.
	    	return myDataBase.query(EXPENSE_TABLE, 
	    			new String[] {
	    						KEY_EXPENSEID,
	    						KEY_EXPENSESUBCATEGORY,
	    						KEY_EXPENSEAMOUNT
	    						 }, 
	    						 "payee = ?", 
	    						 new String[] {payee},
	    						 null, 
	    						 null, 
	    						 null, 
	    						 null
	    						 );

	    }
	    
	    public Cursor getTransferFromAccount(String fromAccount,String date) 
	   {
			// Transfers out of the account dated on or before date, with the amount sent, newest
			// first.
			return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
							KEY_TRANSFERID,
							KEY_TRANSFERFROMAMOUNT,
							KEY_TRANSFERDATE,
							KEY_TRANSFERFROMACCOUNT
							                 
							                    }, " "+KEY_TRANSFERFROMACCOUNT+" = ?"+" and "+KEY_TRANSFERDATE+"<=? ", 
									                new String[] {fromAccount,date}, 
									                null, 
									                null,
									                "Date desc"
							
			      	                                 );
	    }
	    
	    public Cursor getTransferFromAccountBetweenDates(String fromAccount,String startDate,String endDate) 
	    {
	    		// Returns ToAmount and ToAccount for transfers out of the account within the
	    		// inclusive range. notes is a literal that matches the Notes column regardless of
	    		// case.
	    		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
	    						KEY_TRANSFERID,
	    						KEY_TRANSFERTOAMOUNT,
	    						KEY_TRANSFERDATE,
	    						KEY_TRANSFERTOACCOUNT,
	    						"notes"
	    						                 
	    						                    }, " "+KEY_TRANSFERFROMACCOUNT+" = ?"
	    						                    	                      +" and "+KEY_TRANSFERDATE+" between ? and ?", 
	    									                new String[] {fromAccount,startDate,endDate}, 
	    									                null, 
	    									                null,
	    									                "Date desc"
	    							
	    			      	                                 );
	    }
	    
	    public Cursor getTransferToAccount(String toAccount,String date) 
	   {
			// Transfers into the account dated on or before date, with the amount received, newest
			// first.
			return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
							KEY_TRANSFERID,
							KEY_TRANSFERTOAMOUNT,
							KEY_TRANSFERDATE,
							KEY_TRANSFERFROMACCOUNT
								                 
								                    }, " "+KEY_TRANSFERTOACCOUNT+" = ?"+" and "+KEY_TRANSFERDATE+"<=?", 
										                new String[] {toAccount,date}, 
										                null, 
										                null,
										                "Date desc"
								
				      	                                 );
	    }
	    
	    public Cursor getTransferToAccountBetweenDates(String toAccount,String startDate,String endDate) 
	    {
	    		// Incoming transfers in the inclusive range, newest first, including the source
	    		// account and notes.
	    		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
	    						KEY_TRANSFERID,
	    						KEY_TRANSFERTOAMOUNT,
	    						KEY_TRANSFERDATE,
	    						KEY_TRANSFERFROMACCOUNT,
	    						"notes"
	    							                 
	    							                    }, " "+KEY_TRANSFERTOACCOUNT+" = ?"
	    							                    	                      +" and "+KEY_TRANSFERDATE+" between ? and ?", 
	    											                new String[] {toAccount,startDate,endDate}, 
	    											                null, 
	    											                null,
	    											                "Date desc"
	    									
	    					      	                                 );
	    }
	    
	    public Cursor getAccountTransferById(String rowId) 
	   {
			// Same row as getTransferById, minus FromAmount.
			return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {

							KEY_TRANSFERID,
							KEY_TRANSFERDATE,
							KEY_TRANSFERFROMACCOUNT,
							KEY_TRANSFERTOACCOUNT,
															KEY_TRANSFERTOAMOUNT,
															"notes"
									                }, KEY_TRANSFERID+" = ?", 
									                new String[] {rowId}, 
									                null, 
									                null,
									                null);
	    }
	    
	    public Cursor getExpenseSubCat(String start,String end) 
	    {
			// One row per expense, not grouped. Adding up amounts per subcategory is left to the
			// caller.
			return myDataBase.query(EXPENSE_TABLE,
							new String[]{

	    								KEY_EXPENSESUBCATEGORY,
	    								KEY_EXPENSEAMOUNT
	    		                           }
	    		                           
	    		                           ,KEY_EXPENSEDATE 
	    		                           + " between ?"
	    		                           +" and ?",
	    		                           
	                                new String[] {start,end},
	                                null, 
	                                null, 
	                                null, 
	                                null
	                                 );
	        
	    }
	    
	    public Cursor getExpenseCat(String start,String end) 
	    {
			// Reads the category column rather than subCategory, one row per expense in range.
			return myDataBase.query(EXPENSE_TABLE,
							new String[]{

	    								KEY_EXPENSECATEGORY,
	    								KEY_EXPENSEAMOUNT
	    		                           }
	    		                           
	    		                           ,KEY_EXPENSEDATE 
	    		                           + " between ?"
	    		                           +" and ?",
	    		                           
	                                new String[] {start,end},
	                                null, 
	                                null, 
	                                null, 
	                                null
	                                 );
	        
	    }
	    
	    
	    public  Cursor getExpenseDates(String start,String end) 
	    {
	        // Date and amount per expense in range, newest first.
	        return myDataBase.query(EXPENSE_TABLE,new String[] {
	    				            KEY_EXPENSEDATE,  
	    			                KEY_EXPENSEAMOUNT
	    			                 	                                
	    			                       }
	    			                        , KEY_EXPENSEDATE +" between ?" 
	    			                        + " and ?"
	    			                        , 
	    			                        new String[] {start,end}, 
	    			                        null, 
	    			                        null, 
	    			            			"date desc"
	    			                        
	    			                        );
	    }
	    
	    public  Cursor getExpenseDatesByAccount(String account,String start,String end) 
	    {
	        // Same as getExpenseDates, restricted to one paying account.
	        return myDataBase.query(EXPENSE_TABLE,new String[] {
	    				            KEY_EXPENSEDATE,  
	    			                KEY_EXPENSEAMOUNT
	    			                 	                                
	    			                       }
	    			                        ,KEY_EXPENSEPAYFROM +" = ?"+" and " + KEY_EXPENSEDATE +" between ?" 
	    			                        + " and ?"
	    			                        , 
	    			                        new String[] {account,start,end}, 
	    			                        null, 
	    			                        null, 
	    			            			"date desc"
	    			                        
	    			                        );
	    }
	    
	    public Cursor getIncomeDates(String start,String end) 
	    {
	        // Income date and amount per row in range, newest first.
	        return myDataBase.query(INCOME_TABLE,new String[] {
	    				            KEY_INCOMEDATE,  
	    				            KEY_INCOMEAMOUNT
	    			                 	                                
	    			                       }
	    			                       ,KEY_INCOMEDATE +" between ?"
	    			                        + " and ?"
	    			                        , 
	    			                        new String[] {start,end}, 
	    			                        null, 
	    			                        null, 
	    			            			"date desc"
	    			                        
	    			                        );
	    }
	    
	    public Cursor getIncomeWithRecurrent(String recId, String date)
	    {
	    	// Strictly after date, ascending, so the first row is the next income of that
	    	// recurrent entry after the given date. getIncomeByRecIdandDate uses >= and so also
	    	// counts the date itself.
	    	return myDataBase.query(INCOME_TABLE,
				       			new String[] {
								       			KEY_INCOMEID,
								       			KEY_INCOMEDATE
								                }, KEY_INCOMERECID+" = ? and "+KEY_INCOMEDATE+" > ? ", 
								                new String[] {recId, date}, 
								                null, 
								                null,
								                KEY_INCOMEDATE+" asc"
	    			                           );

	    }
	    
	    
	    public Cursor getExpenseWithRecurrent(String recId, String date)
	    {
	    	// Expense counterpart of getIncomeWithRecurrent. It is strict (> ?) and sorted
	    	// ascending by date.
	    	return myDataBase.query(EXPENSE_TABLE,
				       			new String[] {
								       			KEY_EXPENSEID,
								       			KEY_EXPENSEDATE
								                }, KEY_EXPENSERECID+" = ? and "+KEY_EXPENSEDATE+" > ? ", 
								                new String[] {recId, date}, 
								                null, 
								                null,
								                KEY_EXPENSEDATE+" asc"
	    			                           );

	    }
	    
	    public Cursor getBillsWithRecurrent(String recId, Context context)
	    {
	    	// Status is compared with R.string.paid from the given Context. Bills with a NULL
	    	// status fail != and are left out together with the paid ones.
	    	return myDataBase.query(BILLS_TABLE,
				       			new String[] {
						       			KEY_BILLID,
						       			KEY_BILLDUEDATE
						                }, KEY_BILLRECID+" = ? and "+KEY_BILLSTATUS+" != ? ",
							            new String[] {recId, context.getResources().getString(R.string.paid)},
							            null, 
							            null,
							            KEY_BILLDUEDATE+" asc");
	    }
	    
	    public Cursor getTotalIncomeWithRecurrent(String recId)
	    {
	    	// Only ids are returned; the count of linked rows is the cursor's getCount. recId is
	    	// compared as text, so the id from addRecurrent must be passed in decimal form.
	    	return myDataBase.query(INCOME_TABLE,
				       			new String[] {
								       			KEY_INCOMEID
								                }, KEY_INCOMERECID+" = ?", 
								                new String[] {recId}, 
								                null, 
								                null,
								                null
	    			                           );

	    }
	    
	    public Cursor getTotalExpenseWithRecurrent(String recId)
	    {
	    	// Counts expenses carrying the recurrent id through the cursor's row count.
	    	return myDataBase.query(EXPENSE_TABLE,
				       			new String[] {
								       			KEY_EXPENSEID
								                }, KEY_EXPENSERECID+" = ?", 
								                new String[] {recId}, 
								                null, 
								                null,
								                null
	    			                           );

	    }
	    
	    public Cursor getTotalBillsWithRecurrent(String recId)
	    {
	    	// Counts bills carrying the recurrent id, whatever their status.
	    	return myDataBase.query(BILLS_TABLE,
				       			new String[] {
						       			KEY_BILLID
						                }, KEY_BILLRECID+" = ?", 
						                new String[] {recId}, 
						                null, 
						                null,
						                null
	    			                           );

	    }
	    
	    public  Cursor getIncomeDatesByAccount(String account,String start,String end) 
	    {
	        // Income date and amount for one account in the inclusive range, newest first.
	        return myDataBase.query(INCOME_TABLE,new String[] {
	    				            KEY_INCOMEDATE,  
	    				            KEY_INCOMEAMOUNT
	    			                 	                                
	    			                       }
	    			                       ,KEY_INCOMEADDINCOMETO +" =? and " + KEY_INCOMEDATE +" between ?" 
	    			                        + " and ?"
	    			                        , 
	    			                        new String[] {account,start,end}, 
	    			                        null, 
	    			                        null, 
	    			            			"date desc"
	    			                        
	    			                        );
	    }
	    
	    public  Cursor checkCatinBudgetHistory(String subCategory) 
	    {
	        // Returns only ToDate for every history row of the subcategory. An empty cursor means
	        // it has no history.
	        return myDataBase.query(BUDGETHISTORY_TABLE,new String[] {
	        		KEY_BUDGETHISTORYTODATE
	    			                 	                                
	    			                       }
	    			                       ,KEY_BUDGETHISTORYSUBCAT +"=?" , 
	    			                        new String[] {subCategory}, 
	    			                        null, 
	    			                        null, 
	    			                        null);
	   }
	    
	    public Cursor getExpenseSubCat(String subCat,String start,String end) 
	    {
			// Overload that adds a subcategory test and returns ids and images with the amounts.
			return myDataBase.query(EXPENSE_TABLE,
							new String[]{
						KEY_EXPENSEID,
	    								KEY_EXPENSESUBCATEGORY,
	    		    		            KEY_EXPENSEAMOUNT,
	    		    		            KEY_EXPENSECATIMAGE
	    		                           }
	    		                           
	    		                           ,  " "+KEY_EXPENSESUBCATEGORY+" = ?" 
	    		                           + " and "+KEY_EXPENSEDATE
	    		                           + " between ?"
	    		                           +" and ?",
	    		                           
	                                new String[] {subCat,start,end},
	                                null, 
	                                null, 
	                                null, 
	                                null
	                                 );
	        
	    }
	    
	    public Cursor getIncomesByAccount(String account,String start,String end)
	    {
				// Incomes for one account in the inclusive range, oldest first.
				return myDataBase.query(INCOME_TABLE,
								new String[]{

		    								KEY_INCOMEID,
		    								KEY_INCOMEAMOUNT,
		    		    					KEY_INCOMEADDINCOMETO,
		    		    		            KEY_INCOMESUBCATEGORY,
		    		    		            KEY_INCOMEDATE
		    		                           }
		    		                           
		    		                           , " "+KEY_INCOMEADDINCOMETO+" = ?" 
		    		                           + " and "+KEY_INCOMEDATE
		    		                           + " between ?"
		    		                           +" and ?",
		    		                           
		                                new String[] {account,start,end},
		                                null, 
		                                null, 
		                                "date ASC"
		                                 );
		        
	    }
	    
	    public Cursor getExpensesByAccount(String account,String start,String end)
	    {
				// Expenses paid from one account in the inclusive range, oldest first.
				return myDataBase.query(EXPENSE_TABLE,
						  			    new String[]{
		    								KEY_EXPENSEID,
		    								KEY_EXPENSEAMOUNT,
		    		    					KEY_EXPENSEPAYFROM,
		    		    		            KEY_EXPENSESUBCATEGORY,
		    		    		            KEY_EXPENSEDATE
		    		                           }
		    		                           
		    		                           ,  KEY_EXPENSEPAYFROM+ " = ?" 
		    		                           + " and "+KEY_EXPENSEDATE
		    		                           + " between ?"
		    		                           +" and ?",
		    		                           
		                                new String[] {account,start,end},
		                                null, 
		                                null, 
		                                "date ASC"
		                                 );
		        
	    }
	    
	    public Cursor getCategoriesFromBudget() 
	   {
			// Lists every budget row, including ones without dates, sorted by subcategory name.
			return myDataBase.query(BUDGET_TABLE, new String[] {
					   KEY_BUDGETID,
					   KEY_BUDGETSUBCAT,
					   KEY_BUDGETAMOUNT
                     }, null,
                                                  null, 
                                                  null, 
                                                  null, 
                                                  KEY_BUDGETSUBCAT + " ASC"
                                                 );
	    }
	    
	    public Cursor getAccountDetails(String rowId) 
	   {
			// Account fields without the id, for one row.
			return myDataBase.query(ACCOUNTS_TABLE, new String[] {
										 KEY_ACCOUNTNAME,
										 KEY_ACCOUNTTYPE,
										 KEY_ACCOUNTBALANCE,
										 KEY_ACCOUNTDATE
                                         }, KEY_ACCOUNTID+" = ?",  
                                         new String [] {rowId}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
	    }
	
	    /**
		 * Stores the password in the first row of the SavedDate table.
		 */
		public void updatePassword(String password)
		{
	    	
				ContentValues cvDate = new ContentValues();
				cvDate.put(KEY_SAVEDDATENAME,password);
				// Writes the same SavedDate cell as updateSavedDate and updateDefaultTransaction,
				// so it replaces whatever they stored.
				myDataBase.update(SAVEDDATE_TABLE, cvDate,KEY_SAVEDDATEID+" = ?", new String[]{"1"});
				
		}
		

		/**
		 * Stores the default transaction in the first row of the SavedDate table.
		 */
		public void updateDefaultTransaction(String transaction)
		{
				ContentValues cvDate = new ContentValues();
				cvDate.put(KEY_SAVEDDATENAME,transaction);
				// Another writer of the shared SavedDate cell in row 1; getPassword then returns
				// this value too.
				myDataBase.update(SAVEDDATE_TABLE, cvDate,KEY_SAVEDDATEID+" = ?", new String[]{"1"});
		     	    
		}
		
		/**
		 * Returns the value stored in the first row of the SavedDate table.
		 */
		public Cursor getPassword()
		{
			    // Reads row 1 only. Its value is whatever the most recent of the three SavedDate
			    // update methods wrote.
			    return myDataBase.query(SAVEDDATE_TABLE, new String[] { KEY_SAVEDDATENAME }, KEY_SAVEDDATEID +" = ?",  
			    				new String[]{"1"},     
		                
		                     null, 
		                     null, 
		                     null
		                    );
		       
		}
		
		/**
		 * Returns the value stored in the first row of the SavedDate table.
		 */
		public Cursor getDefaultTransaction()
		{
		        
				// Same query as getPassword, so both return the same cell.
				return myDataBase.query(SAVEDDATE_TABLE, new String[] { KEY_SAVEDDATENAME }, KEY_SAVEDDATEID +" = ?",
								  		new String[]{"1"},   
		                     null, 
		                     null, 
		                     null
		                    );
		      
		}
		
		public Cursor getSubCatInExpense(String subCat) 
	   {
			// A non-empty cursor means at least one expense still uses the subcategory name.
			return myDataBase.query(EXPENSE_TABLE, new String[] {
										 KEY_EXPENSEID,
										 KEY_EXPENSESUBCATEGORY
										               }, " "+KEY_EXPENSESUBCATEGORY+" = ?", 
										                new String[] {subCat}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
	
	    }
		

		public Cursor getExpenseSubCatByDate(String date) 
	   {
			// Expenses on an exact date with subcategory, amount and image.
			return myDataBase.query(EXPENSE_TABLE, new String[] {
						KEY_EXPENSEID,
						KEY_EXPENSESUBCATEGORY,
						KEY_EXPENSEAMOUNT,
						KEY_EXPENSECATIMAGE
                         }, " "+KEY_EXPENSEDATE+" = ?", 
                         new String[] {date}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
		
	    }
		
		public Cursor getExpenseSubCatByDateByAccount(String payFrom, String date) 
		   {
				// Adds the paying-account test to getExpenseSubCatByDate.
				return myDataBase.query(EXPENSE_TABLE, new String[] {
							KEY_EXPENSEID,
							KEY_EXPENSESUBCATEGORY,
							KEY_EXPENSEAMOUNT,
							KEY_EXPENSECATIMAGE
		                         }, KEY_EXPENSEPAYFROM+"=? and "+KEY_EXPENSEDATE+" = ?", 
		                         new String[] {payFrom,date}, 
		                                                  null, 
		                                                  null, 
		                                                  null
		                                                 );
			
		    }

		public Cursor getIncomeSubCatByDate(String date) 
	   {
			// Incomes on an exact date with subcategory, amount and image.
			return myDataBase.query(INCOME_TABLE, new String[] {
						KEY_INCOMEID,
						KEY_INCOMESUBCATEGORY,
						KEY_INCOMEAMOUNT,
						KEY_INCOMECATIMAGE
                         }, " "+KEY_INCOMEDATE+" = ?", 
                         new String[] {date}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
		
		}
		
		public Cursor getIncomeSubCatByDateByaccount(String addIncomeTo, String date)
	   {
			// The "and" and " " pieces join into "=? and date = ?". The arguments bind as account,
			// then date.
			return myDataBase.query(INCOME_TABLE, new String[] {
							KEY_INCOMEID,
							KEY_INCOMESUBCATEGORY,
							KEY_INCOMEAMOUNT,
							KEY_INCOMECATIMAGE
                             }, KEY_INCOMEADDINCOMETO +"=? and"+" "+KEY_INCOMEDATE+" = ?", 
                             new String[] {addIncomeTo,date}, 
                                                      null, 
                                                      null, 
                                                      null
                                                     );
			
		}

		/* To Display the Expense Data of the given date
		 * */
		public Cursor getExpenseByDate(String date) 
	   {
			// Exact-date match, so the date desc ordering has no effect among the returned rows.
			return myDataBase.query(EXPENSE_TABLE, new String[] {
			         KEY_EXPENSEID,
					 KEY_EXPENSESUBCATEGORY,
					 KEY_EXPENSEAMOUNT,
					 KEY_EXPENSEDATE},
					 " "+KEY_EXPENSEDATE+" = ?",
					 new String[] {date}, 
					 null, 
					 null, 
					 "date desc"
                              );
		}
		
		 /* To Display the Expense Data by account provided args
		 * */
		public Cursor getExpenseByAccount(String account,String date) 
	   {
			// Expenses paid from the account dated on or before date, newest first.
			return myDataBase.query(EXPENSE_TABLE, new String[] {
			         KEY_EXPENSEID,
					 KEY_EXPENSESUBCATEGORY,
					 KEY_EXPENSEAMOUNT,
					 KEY_EXPENSEDATE},
					 " "+KEY_EXPENSEPAYFROM+" = ?"+"and "+KEY_EXPENSEDATE+"<=?",
					 new String[] {account,date}, 
					 null, 
					 null, 
					 "date desc"
                              );
		}
		
		public Cursor getExpenseByAccountBetweenDates(String payFrom, String start,String end)
		{
				// Inclusive range with notes, newest first.
				return myDataBase.query(EXPENSE_TABLE, new String[] {
				         KEY_EXPENSEID,
						 KEY_EXPENSESUBCATEGORY,
						 KEY_EXPENSEAMOUNT,
						 KEY_EXPENSEDATE,
						 KEY_EXPENSENOTES},
						 " "+KEY_EXPENSEPAYFROM+" = ?"
						 + " and "+KEY_EXPENSEDATE
						 + " between ?"
						 +" and ?",
						 new String[] {payFrom,start,end},
						 null, 
						 null, 
						 "date desc"
                              );
		}
		
		
		public Cursor getExpenseById(String rowId) 
	   {
			// Every expense column except recId and category, for one id.
			return myDataBase.query(EXPENSE_TABLE, 
					new String[] {
			    KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY,
				KEY_EXPENSEAMOUNT,
				KEY_EXPENSEDATE,
				KEY_EXPENSEPAYEE,
				KEY_EXPENSEPAYFROM,
				KEY_EXPENSENOTES,
				KEY_EXPENSECATIMAGE
                 },  
                 " "+KEY_EXPENSEID+" = ?", 
                 				new String[] {rowId}, 
                                                    null, 
                                                    null, 
                                                    null
                                                   );
		}
		
        public Cursor getExpenseByRecIdandDate(String rowId, String date)
        {
			// Uses >= and so includes rows on the given date, unlike getExpenseWithRecurrent's
			// strict test.
			return myDataBase.query(EXPENSE_TABLE, 
					new String[] {
			    KEY_EXPENSEID
                 },  
                 " "+KEY_EXPENSERECID+" = ? and "+KEY_EXPENSEDATE+">=?", 
                 				new String[] {rowId, date}, 
                                                    null, 
                                                    null, 
                                                    null
                                                   );
        }

        public Cursor getBillsByRecIdandUnpaid(String rowId, Context context)
        {
			// Ids of linked bills whose status differs from R.string.paid; a NULL status is
			// excluded as well.
			return myDataBase.query(BILLS_TABLE,
					new String[] {
                		KEY_BILLID
                 },  
                 KEY_BILLRECID+" = ? and "+KEY_BILLSTATUS+" != ?", 
                 new String[]{rowId, context.getResources().getString(R.string.paid)},
                    null, 
                    null, 
                    null
                   );
        }
        
        public Cursor getTransByAccount(String payFrom) 
	   {
			// Binds the same name twice, so transfers in either direction match. A non-empty
			// result means the account still appears in transfers.
			return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
							KEY_TRANSFERID
									                }, " "+KEY_TRANSFERFROMACCOUNT+" = ? or "+KEY_TRANSFERTOACCOUNT+"=? ", 
									                new String[] {payFrom,payFrom}, 
									                null, 
									                null,
									                null
							
			      	                                 );
		 }
		
	   public Cursor getIncomeByRecIdandDate(String rowId, String date)
        {
			// Ids of incomes of that recurrent entry on or after date.
			return myDataBase.query(INCOME_TABLE, 
					new String[] {
					    KEY_INCOMEID
	                 },  
		              " "+KEY_INCOMERECID+" = ? and "+KEY_INCOMEDATE+">=?", 
			 				new String[] {rowId, date}, 
 null, 
 null, 
null
                                                  );
       }
		
		public Cursor getExpenseAmountByCat(String subCat,String start,String end)
	   {
			// The argument named subCat is compared with the category column, not subCategory.
			return myDataBase.query(EXPENSE_TABLE, 
								    new String[] {
								    			KEY_EXPENSEAMOUNT
						         				},  
								    			 " "+KEY_EXPENSECATEGORY+ " = ?" +" and "+KEY_EXPENSEDATE+ " between ? and ?", 
								 				new String[] {subCat,start,end}, 
								 				null, 
								 				null, 
								 				null
						                   );
		}

		public Cursor getExpenseAmountBySubCat(String subCat,String start,String end) 
	 {
			// Amounts for one subcategory in the inclusive range, one row per expense.
			return myDataBase.query(EXPENSE_TABLE, 
								    new String[] {
								    			KEY_EXPENSEAMOUNT
								            },  
								    			 " "+KEY_EXPENSESUBCATEGORY+ " = ?" +" and "+KEY_EXPENSEDATE+ " between ? and ?", 
								 				new String[] {subCat,start,end}, 
								 				null, 
								 				null, 
								 				null
								     );
  	 }
		
		public Cursor getExpenseAmountByDate(String date) 
	 {
			// Amounts of all expenses dated exactly date.
			return myDataBase.query(EXPENSE_TABLE, 
								    new String[] {
								    			KEY_EXPENSEAMOUNT
								            },  
								    			 " "+KEY_EXPENSEDATE+ " = ?", 
								 				new String[] {date}, 
								 				null, 
								 				null, 
								 				null
								                 );
   	 }
		
		public Cursor getExpenseAmountByDateByAccount(String account,String date) 
		 {
				// sum() yields exactly one row even when nothing matches, and then its value is
				// NULL; check isNull before reading. Example: amounts 10 and 2.5 for that account
				// and date give 12.5.
				return myDataBase.query(EXPENSE_TABLE, 
									    new String[] {
									    			"sum("+KEY_EXPENSEAMOUNT+")"
									            },  
									    			 KEY_EXPENSEPAYFROM + "= ? and "+ KEY_EXPENSEDATE+ " = ?", 
									 				new String[] {account,date}, 
									 				null, 
									 				null, 
									 				null
									                 );
	   	 }
		

		public Cursor getEntriesRecurrentList(Context context) 
	   {
			// Keeps recurrents whose type differs from R.string.bill in the current locale.
			return myDataBase.query(RECURRENT_TABLE, new String[] {
				          					KEY_RECURRENTID,
        									KEY_RECURRENTCATEGORY,
        									KEY_RECURRENTAMOUNT,
        									KEY_RECURRENTCYCLE,
        									KEY_RECURRENTENDDATE,
        									KEY_RECURRENTTYPE
							              }, 
							              " "+KEY_RECURRENTTYPE+"!=?",
							              new String[]{context.getResources().getString(R.string.bill)},
							              null, 
							              null, 
							              null
							              );    
		} 
		
		/*To Display the Bills Recurrent List
		 * Takes the type from RECURRENT table
		 */
		public Cursor getBillsRecurrentList(Context context) 
	   {
			// Keeps recurrents whose type equals R.string.bill; together with
			// getEntriesRecurrentList it covers every row with a non-NULL type.
			return myDataBase.query(RECURRENT_TABLE, new String[] {
				          					KEY_RECURRENTID,
        									KEY_RECURRENTCATEGORY,
        									KEY_RECURRENTAMOUNT,
        									KEY_RECURRENTCYCLE,
        									KEY_RECURRENTENDDATE,
        									KEY_RECURRENTTYPE
							                     }, " "+KEY_RECURRENTTYPE+"=?",
							                     new String[] {context.getResources().getString(R.string.bill)}, 
							                     null, 
							                     null, 
							                     null
                      );    
		} 
		
		public Cursor getRecurrentById(String rowId) 
	   {
			// All eleven recurrent columns for one id.
			return myDataBase.query(RECURRENT_TABLE, new String[] {
						          	 KEY_RECURRENTID,
        							 KEY_RECURRENTCATEGORY,
        							 KEY_RECURRENTAMOUNT,
        							 KEY_RECURRENTCYCLE,
        							 KEY_RECURRENTENDDATE,
        							 KEY_RECURRENTTYPE,
        							 KEY_RECURRENTDATE,
        							 KEY_RECURRENTNOTES,
        							 KEY_RECURRENTACCOUNT,
        							 KEY_RECURRENTCATIMAGE,
        							 KEY_RECURRENTPAYEE
							            }, 
							        	" "+KEY_RECURRENTID+"=?", 
							 		    new String[] {rowId}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
		}
   
		public Cursor getIncomeAmountByDate(String date)
		{
		    // Amounts of incomes dated exactly date, one row per income.
		    return myDataBase.query(INCOME_TABLE, new String[] {
		    								KEY_INCOMEAMOUNT
				                         }, " "+KEY_INCOMEDATE +" = ?", 
				                         new String[] {date}
		                                ,null, 
		                                null, 
		                                null, 
		                                null
		                              );
			        
		}
		
	public Cursor getIncomeAmountByDateByAccount(String addIncomeTo, String date)
		{
		    // One aggregate row; the value is NULL when the account had no income on that date.
		    // Example: 40 and 60 give 100.
		    return myDataBase.query(INCOME_TABLE, new String[] {
		    								"sum("+KEY_INCOMEAMOUNT+")"
				                         }
		    								, KEY_INCOMEADDINCOMETO +"=? and"+" "+KEY_INCOMEDATE+" = ?",
		    								new String[] {addIncomeTo,date},
		                                    null, 
		                                    null, 
		                                    null, 
		                                    null
		                                    );
			        
		}
		
		public Cursor getBillsDates(String start,String end)
		{
			// Due date and status of each bill in the inclusive range, unordered.
			return myDataBase.query(BILLS_TABLE, new String[] {
						        		 					KEY_BILLDUEDATE,
						        		 					KEY_BILLSTATUS
								                         }, " "+KEY_BILLDUEDATE+" between ?"
								                         	+ " and ?", new String[] {start,end}, 
								                            null, 
								                            null, 
								                            null, 
								                            null
								                            );   
		}
		
		public Cursor getBillsBeforeCurrentDayonly(String date,Context context)
	    {
	        // Strictly before date and unpaid, oldest due first. getBillsOnCurrentDayonly covers
	        // the date itself.
	        return myDataBase.query(BILLS_TABLE, new String[] {
        		KEY_BILLID
			                    }, " "+KEY_BILLDUEDATE+ " < ?"+
        		                " and "+KEY_BILLSTATUS+" =?",
        		                new String[] {date,context.getResources().getString(R.string.unpaid)},
						        null, 
						        null, 
						        KEY_BILLDUEDATE +" ASC"
						       ); 
	    }

       public Cursor getBillsOnCurrentDayonly(String date, Context context)
	    {
	        // Due exactly on date and unpaid. Together with getBillsBeforeCurrentDayonly it
	        // returns the same ids as getBillsBeforeCurrentDate.
	        return myDataBase.query(BILLS_TABLE, new String[] {
	        			KEY_BILLID
				                 }, " "+KEY_BILLDUEDATE+ " = ?"+
				                 	" and "+KEY_BILLSTATUS+" =?",
 				                    new String[] {date,context.getResources().getString(R.string.unpaid)},
								    null, 
								    null, 
								    KEY_BILLDUEDATE +" ASC"
								   ); 
        }
		
       /**
        * To display the Bills by Date
        * @param date due date of the Bills
        */
	   public Cursor getBillsbyDate(String date) 
	     {
	          // All bill columns except recId, for an exact due date.
	          return myDataBase.query(BILLS_TABLE, new String[] { 
		    			KEY_BILLID,
			    		KEY_BILLCATEGORY,
			    		KEY_BILLPAYEE,
			    		KEY_BILLAMOUNT,
			    		KEY_BILLDUEDATE,
			    		KEY_BILLSTATUS,
			    		KEY_BILLREFROWID,
			    		KEY_BILLNOTES,
			    		KEY_BILLCATIMAGE
							}, 
 						     KEY_BILLDUEDATE + " = ?",
							 new String[]{date}, 
							 null, 
							 null,
							 null
			         );
	  }

	  
	/**
	 * To Display the all the entries in Income on passing the subcategory and between the dates viz from(startDate) To(endDate)
	 */
		public Cursor getIncomeByCatAndDate(String subCategory,String startDate,String endDate)
		{
				// The image is read through KEY_EXPENSECATIMAGE, which names the same imageName
				// column in Income. Rows come oldest first.
				return myDataBase.query(INCOME_TABLE,
								new String[]{
										KEY_INCOMEID,	
		    								KEY_INCOMEAMOUNT,
		    		    		            KEY_INCOMESUBCATEGORY,
		    		    		            KEY_INCOMEDATE,
		    		    		            KEY_EXPENSECATIMAGE
                                          }, 
                                          
		    		                           KEY_INCOMESUBCATEGORY + "=?" 
		    		                           + " and " + KEY_INCOMEDATE
		    		                           + " between ?"
		                                       +" and ?", 
		                               new String[] {subCategory,startDate,endDate},
		                               
		                               null,
		                               
		                               null,
		                               
		                               "date ASC"		                           
		                              );		
		}
		
		
		public Cursor getAllIncomes()
		{
			// Ids only, for counting or iterating over all incomes.
			return myDataBase.query(INCOME_TABLE, 
		          			new String[] {KEY_INCOMEID},
		      		    			 null,  
		      		 				null, 
		      		 				null, 
		      		 				null,
		      		 				null
		      		                 );
	   }


		public Cursor getAllExpenses()
		{
			// Ids of all expenses.
			return myDataBase.query(EXPENSE_TABLE, 
		          			new String[] {KEY_EXPENSEID},
		      		    			 null,  
		      		 				null, 
		      		 				null, 
		      		 				null,
		      		 				null
		      		                 );
	   }
		
		public Cursor getAllBudget()
		{
			// Id and cycle of every budget row, the pair that updateBudgetLang rewrites one row at
			// a time.
			return myDataBase.query(BUDGET_TABLE, 
		          			new String[] {
									KEY_BUDGETID,
									KEY_BUDGETCYCLE
								},
		      		    			 null,  
		      		 				null, 
		      		 				null, 
		      		 				null,
		      		 				null
		      		                 );
	   }
		
		public Cursor getAllBudgetHistory()
		{
			// Id and cycle of every history row, matching what updateBudgetHistoryLang takes.
			return myDataBase.query(BUDGETHISTORY_TABLE, 
		      		   			new String[] {
		      					KEY_BUDGETHISTORYID,
		      					KEY_BUDGETHISTORYCYCLE
									},
		      		    			 null,  
		      		 				null, 
		      		 				null, 
		      		 				null,
		      		 				null
		      		                 );
	      }
		
		
		public Cursor getAllRecurrents()
		{
			// Id, cycle and type of every recurrent, matching the values updateRecurrentLang
			// rewrites.
			return myDataBase.query(RECURRENT_TABLE, new String[] {
					                   	KEY_RECURRENTID,
					                   	KEY_RECURRENTCYCLE,
					                   	KEY_RECURRENTTYPE
									},
									null, 
									null, 
									null, 
									null,
									null
									);
									            
	    } 
		
		
		public Cursor getAllBills()
		{
			// Id and status of every bill, matching what updateBillLang rewrites.
			return myDataBase.query(BILLS_TABLE, 
					new String[] { KEY_BILLID,KEY_BILLSTATUS
					               }, null,  
		      		 			   null, 
		      		 			   null, 
		      		 			   null,
		      		 			   null
		      		                 );
	    }
		
		

		/**
		 * The Income can also be from Accounts (addIncomeTo) like Cash,Saving Account.To Display all the entries in Income 
		 * on passing the subcategory and between the dates viz from(startDate) To(endDate) and Accounts from(addIncomeTo)
		 */
		public Cursor getIncomeByCatAndDateFromAccounts(String account,String subCategory,String startDate,String endDate)
		{
				// Arguments bind in the order account, subcategory, start, end, and must be passed
				// that way.
				return myDataBase.query(INCOME_TABLE,
								new String[]{
										
									KEY_INCOMEID,	
									KEY_INCOMEAMOUNT,
		    		            	KEY_INCOMESUBCATEGORY,
		    		            	KEY_INCOMEDATE,
		    		            	KEY_EXPENSECATIMAGE
		    		                  					      	
                                          }, 
                                          
		    		                           KEY_INCOMEADDINCOMETO + "=?" 
		    		                           + " and "  +KEY_INCOMESUBCATEGORY + "=?" 
		    		                           + " and " + KEY_INCOMEDATE
		    		                           + " between ?"
		                                       +" and ?", 
		                               new String[] {account,subCategory,startDate,endDate},
		                               
		                               null,
		                               
		                               null,
		                               
		                               "date ASC"		                           
		                              );		
		}
		
		/**
		 * To Display Expense for a particular subcategory between the dates viz from(startDate) To(endDate) 
		 */
		
		public Cursor getExpenseByCatAndDate(String subCategory,String startDate,String endDate)
		{
				// Expenses of one subcategory in the inclusive range, oldest first.
				return myDataBase.query(EXPENSE_TABLE,
								new String[]{

	    								KEY_EXPENSEID,
	    								KEY_EXPENSEAMOUNT,
	    		    		            KEY_EXPENSESUBCATEGORY,
	    		    		            KEY_EXPENSEDATE,
	    		    		            KEY_EXPENSECATIMAGE
	    		                           }, 
	    		                           
	    		                           KEY_EXPENSESUBCATEGORY + "=?" 
	    		                           + " and " + KEY_EXPENSEDATE
	    		                           + " between ?"
	                                       +" and ?", 
	                               new String[] {subCategory,startDate,endDate},
	                               
	                               null,
	                               
	                               null,
	                               
	                               "date ASC"
		                              );
		
		}
		
		/**
		 * To Display the expense from a particular account(payFrom) like Cash,Saving Account for a particular subcategory
		 * between the two dates(from startDate To endDate) 
		 */
		
		public Cursor getExpenseByCatAndDateFromAccounts(String account,String subCategory,String startDate,String endDate)
		{
				// Arguments bind as account, subcategory, start, end; the account is matched
				// against payFrom.
				return myDataBase.query(EXPENSE_TABLE,
								new String[]{
											
	    								KEY_EXPENSEID,
	    								KEY_EXPENSEAMOUNT,
	    		    		            KEY_EXPENSESUBCATEGORY,
	    		    		            KEY_EXPENSEDATE,
	    		    		            KEY_EXPENSECATIMAGE
	    		                  }, 
	    		                           
	    		                        KEY_EXPENSEPAYFROM + "=?" 
	    		                        + " and "  +KEY_EXPENSESUBCATEGORY + "=?" 
	    		                        + " and " + KEY_EXPENSEDATE
	    		                        + " between ?"
	                                    +" and ?", 
	                               new String[] {account,subCategory,startDate,endDate},
	                               
	                               null,
	                               
	                               null,
	                               
	                               "date ASC"		                           
		                              );
		
		}
		
		
		
		public Cursor getIncomeByAccountBeforeDate(String account,String date)
		{
		        // Sum of incomes credited to the account strictly before date, in a single row
		        // whose value is NULL when none exist. The date desc ordering has no effect on one
		        // aggregate row.
		        return myDataBase.query(INCOME_TABLE, new String[] {
		        									"sum("+KEY_INCOMEAMOUNT+")"
		                                         }, KEY_INCOMEADDINCOMETO +" = ?"
		                                         	+" and "+ KEY_INCOMEDATE +" < ?",
		                                         	new String[] {account, date},
		                                         	null,
		                                         	null,
		                                            "date desc"
		                               
		                                         );
				
		}
		
		public Cursor getExpenseByAccountBeforeDate(String account,String date) 
		 {
		        // Expense counterpart of getIncomeByAccountBeforeDate: the sum paid from the
		        // account strictly before date, NULL when none.
		        return myDataBase.query(EXPENSE_TABLE, new String[] {
		        									"sum("+KEY_EXPENSEAMOUNT+")"
				                                 }, KEY_EXPENSEPAYFROM +" = ?"
				                                 	+" and "+ KEY_EXPENSEDATE +" < ?",
				                                 	new String[] {account, date},
				                                 	null,
				                                 	null,
				                                 	"date desc"
				                               
				                                 );
	   } 
	
		
		public Cursor getTransferFromByAccountBeforeDate(String account,String date)
		{
		        // Sums the ToAmount column of transfers whose source is the account, dated
		        // strictly before date.
		        return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
		        													"sum("+KEY_TRANSFERTOAMOUNT+")"
		                                         		}, KEY_TRANSFERFROMACCOUNT +" = ?"
		                                         	 	+" and "+KEY_TRANSFERDATE +" < ?",
		                                         	 	new String[] {account, date},
		                                         	 	null,
		                                         	 	null,
		                                            	null
		                               
		                                         		);
				
		}
		
		
		public Cursor getTransferToByAccountBeforeDate(String account,String date)
		{
		        // Sums ToAmount of transfers into the account dated strictly before date. The
		        // single row holds NULL when there are none.
		        return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {
		        													"sum("+KEY_TRANSFERTOAMOUNT+")"
		                                         		  }, KEY_TRANSFERTOACCOUNT +" = ?"
		                                         	 	  	+" and "+KEY_TRANSFERDATE +" < ?",
		                                         	 	  	new String[] {account, date},
		                                         	 	  	null,
		                                         	 	  	null,
		                                            	  	null
		                               
		                                         		  );
				
		}

		
	    /**To get the Bills between two dates based on the status, which is one of three types viz: UnPaid, Paid, Skipped
		* @param status PaidMethod of the Bills
		* @param start start date
		* @param end end date
		*/
		public Cursor getsBillsByStatus(String status, String start,String end) 
		{
			// PaidMethod is written as a literal and is the same column as KEY_BILLSTATUS. Results
			// are sorted by due date ascending.
			return myDataBase.query(BILLS_TABLE,new String[] {   

						KEY_BILLID,
						KEY_BILLSTATUS,
						KEY_BILLAMOUNT,
						KEY_BILLPAYEE,
						KEY_BILLCATEGORY,
	        			KEY_BILLDUEDATE},
						
						 "PaidMethod" + "=?" 
 						   + " and " + KEY_BILLDUEDATE
 						   + " between ?"
 						   +" and ?",
                            
			            new String[] {status,start,end},
									null, 
	                                null, 
 	                               "billDueOn ASC"
		                            );
	}

		
		public Cursor getsDistinctCatFromIncome()
		{
 	        // Distinct income subcategory names across all rows, unordered.
 	        return myDataBase.rawQuery("SELECT DISTINCT "+KEY_INCOMESUBCATEGORY +" FROM "+INCOME_TABLE,null);
		}
		
		public Cursor getsDistinctCatFromIncomeFromAccounts(String addIncomeTo) 
		{
 	        // Distinct income subcategories for one account, with the account bound as an
 	        // argument.
 	        return myDataBase.rawQuery("SELECT DISTINCT "+KEY_INCOMESUBCATEGORY +" FROM "+INCOME_TABLE
 	        							+" where "+KEY_INCOMEADDINCOMETO+" =?",new String []{addIncomeTo});
		}
		
		public Cursor getsDistinctCatFromExpense() 
		{
 	        // Distinct expense subcategory names across all rows.
 	        return myDataBase.rawQuery("SELECT DISTINCT "+KEY_EXPENSESUBCATEGORY +" FROM "+EXPENSE_TABLE,null);
		}
		
		public Cursor getsDistinctCatFromExpenseFromAccounts(String payFrom) 
		{
			// Distinct expense subcategories paid from one account.
			return myDataBase.rawQuery("SELECT DISTINCT "+KEY_EXPENSESUBCATEGORY 
										+" FROM "+EXPENSE_TABLE
 	        							+" where "+KEY_EXPENSEPAYFROM+" =?",new String []{payFrom});
		}
		
		
	   public Cursor getThisMonthBillAmount(String start,String end) 
	   {
		    // One amount per bill due in the range, whatever its status; the caller adds them up.
		    return myDataBase.query(BILLS_TABLE, new String[] {
		    								KEY_BILLAMOUNT,
									   }, " "+KEY_BILLDUEDATE + " between ?" + " and ?", new String[] {start,end}, 
		                            null,
		                            null, null, null
		                            );
	   }
	   
	    
	   public Cursor getBillsBeforeCurrentDate(String date, Context context)
	    {
	        // <= includes bills due on date itself and returns every display column. It equals the
	        // union of getBillsBeforeCurrentDayonly and getBillsOnCurrentDayonly.
	        return myDataBase.query(BILLS_TABLE, new String[] {
	        				KEY_BILLID,
                            KEY_BILLSTATUS,
                            KEY_BILLAMOUNT,
                            KEY_BILLPAYEE,
                            KEY_BILLCATEGORY,
                            KEY_BILLDUEDATE,
                            KEY_BILLCATIMAGE,
                            KEY_BILLREFROWID,
                            KEY_BILLNOTES
                           }, " "+KEY_BILLDUEDATE+" <= ?" + " and "+KEY_BILLSTATUS+" =?", 
                           new String[] {date,context.getResources().getString(R.string.unpaid)},
                           null, 
                           null, 
                           KEY_BILLDUEDATE +" ASC"
                          ); 
	    }

		
		 public Cursor getThisMonthBillAmountByStatus(String start, String end,String paidMethod) 
		 {
			    // Amounts of bills with the given status and due in the inclusive range. Arguments
			    // bind as status, start, end.
			    return myDataBase.query(BILLS_TABLE, new String[] { 
							KEY_BILLAMOUNT
	                }, KEY_BILLSTATUS+"=?"+" and "+KEY_BILLDUEDATE+" between ?"+ " and ?",
	                   new String[] {paidMethod, start,end}, 
			           null,
			   	       null,
			           null, 
			           null
 	                           );
		 }
		 
		 public Cursor getBudgetByCat(String category) 
		 {
				// Matches the category column and returns every budget row in it, including those
				// whose ToDate is empty or NULL.
				return myDataBase.query(BUDGET_TABLE, new String[] {
						      		 KEY_BUDGETID,
						      		 KEY_BUDGETTYPE,
						      		 KEY_BUDGETAMOUNT,
						      		 KEY_BUDGETCYCLE,
						      		 KEY_BUDGETFROMDATE,
						      		 KEY_BUDGETTODATE,
						      		 KEY_BUDGETPERDAYAMOUNT
                                   }, KEY_BUDGETCAT+"=? ", 
                                      new String[] {category}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
	     }
		 
		 public Cursor getBudgetHistoryByCat(String subCat,String today1,String today2) 
		 {
				// ToDate > today1 and FromDate < today2. With both set to the same day T, it
				// returns history periods that strictly contain T, so a period that starts or ends
				// on T is left out.
				return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
						      		 KEY_BUDGETHISTORYID,
						      		 KEY_BUDGETHISTORYTYPE,
						      		 KEY_BUDGETHISTORYAMOUNT,
						      		 KEY_BUDGETHISTORYCYCLE,
						      		 KEY_BUDGETHISTORYFROMDATE,
						      		 KEY_BUDGETHISTORYTODATE,
						      		 KEY_BUDGETHISTORYPERDAYAMOUNT
                                   }, KEY_BUDGETHISTORYSUBCAT+"=?"+" and "+KEY_BUDGETHISTORYTODATE+" > ? and "
                                   +" "+KEY_BUDGETHISTORYFROMDATE+" < ?",
                                      new String[] {subCat,today1,today2}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
	     }
		 
		 public Cursor getPresentBudgetbyCat(String category, String date,String date1) 
		 {
				// The first argument is compared with the subcategory column. The two FromDate
				// tests joined by or amount to FromDate < the later of date and date1: if date1
				// sorts after date, any row starting before date1 passes. Rows with an empty or
				// NULL ToDate are excluded.
				return myDataBase.query(BUDGET_TABLE, new String[] {
						      		 KEY_BUDGETID,
						      		 KEY_BUDGETTYPE,
						      		 KEY_BUDGETAMOUNT,
						      		 KEY_BUDGETCYCLE,
						      		 KEY_BUDGETFROMDATE,
						      		 KEY_BUDGETTODATE
								    }, KEY_BUDGETSUBCAT+"=?"+" and ("+KEY_BUDGETFROMDATE+" < ?"
												                      +" or "+KEY_BUDGETFROMDATE+" < ?) and "
								    									  +KEY_BUDGETTODATE+"!=?",
								    		 new String[] {category, date, date1, ""},  
				                                                  null, 
				                                                  null, 
				                                                  null
                         													  );
		 }
		 
		 
		 public Cursor getAllBudgetHistoryBySubCat(String category, String subCategory)
		 { 
				// Every history period for the category and subcategory pair, unordered.
				return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
						      	KEY_BUDGETHISTORYFROMDATE,
						      	KEY_BUDGETHISTORYTODATE,
						      	KEY_BUDGETHISTORYAMOUNT,
						      	KEY_BUDGETHISTORYCYCLE
                                   }, KEY_BUDGETHISTORYCAT+"=? and "
                                     +KEY_BUDGETHISTORYSUBCAT+" = ?",
                                      new String[] {category,subCategory}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
		 }
		 
		 
		 
		 
		 public Cursor getBudgetHistoryBySubCat(String category,String subCat,String today1,String today2) 
		 {
				// Like getBudgetHistoryByCat, but also requires the category column to match.
				return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {
						      		 KEY_BUDGETHISTORYID,
						      		 KEY_BUDGETHISTORYTYPE,
						      		 KEY_BUDGETHISTORYAMOUNT,
						      		 KEY_BUDGETHISTORYCYCLE,
						      		 KEY_BUDGETHISTORYFROMDATE,
						      		 KEY_BUDGETHISTORYTODATE,
						      		 KEY_BUDGETHISTORYPERDAYAMOUNT
                                   }, KEY_BUDGETHISTORYCAT+"=? and "+KEY_BUDGETHISTORYSUBCAT+" = ? and "+
                                   KEY_BUDGETHISTORYTODATE+" > ? and "
                                     +KEY_BUDGETHISTORYFROMDATE+" < ?",
                                      new String[] {category,subCat,today1,today2}, 
                                                  null, 
                                                  null, 
                                                  null
                                                 );
	     }
		 
		 
		 public Cursor getPresentBudgetbySubCat(String category, String subCategory,String date,String date1) 
		 {
				// Adds the category test to getPresentBudgetbyCat's logic and also returns
				// perdayAmount.
				return myDataBase.query(BUDGET_TABLE, new String[] {
						      		 KEY_BUDGETID,	
						      		 KEY_BUDGETTYPE,
						      		 KEY_BUDGETAMOUNT,
						      		 KEY_BUDGETCYCLE,
						      		 KEY_BUDGETFROMDATE,
						      		 KEY_BUDGETPERDAYAMOUNT,
						      		 KEY_BUDGETTODATE
								  }, KEY_BUDGETCAT+"=? and "+KEY_BUDGETSUBCAT+"=? and (" +KEY_BUDGETFROMDATE+" < ? or "+KEY_BUDGETFROMDATE+" < ?) and "
								    									  +KEY_BUDGETTODATE+"!=?",
								 new String[] {category, subCategory, date, date1, ""},  
				                                                  null, 
				                                                  null, 
				                                                  null
                         													  );
		 }
		 
   	 public Cursor getBudgetSetList() 
 	{
			// Only budget rows with a non-empty, non-NULL ToDate, which excludes rows added by
			// addCategoryInBudget or addSubCategoryInBudget until they get dates.
			return myDataBase.query(BUDGET_TABLE, new String[] {
					      		 KEY_BUDGETID,
	                             KEY_BUDGETCAT,
					      		 KEY_BUDGETSUBCAT,
					      		 KEY_BUDGETTYPE,
					      		 KEY_BUDGETAMOUNT,
					      		 KEY_BUDGETCYCLE,
					      		 KEY_BUDGETFROMDATE,
					      		 KEY_BUDGETTODATE}, KEY_BUDGETTODATE+"!=? ",
					      		 							   new String[] {""},
                                                                     null, 
			                                       
			                                                     null, 
			                                                     null
					                                               );
		 }
   	 
   	 public Cursor getAllocatedBudget(String rowId) 
   	 {
			// Empty when the id is unknown or its ToDate is empty or NULL.
			return myDataBase.query(BUDGET_TABLE, new String[] {
								KEY_BUDGETTYPE,
					      		KEY_BUDGETAMOUNT,
					      		KEY_BUDGETCYCLE,
					      		KEY_BUDGETFROMDATE}, KEY_BUDGETID+"=? and "+KEY_BUDGETTODATE+"!=?", new String[] {rowId,""},
					      		          					  	 null, 
                                                 				 null, 
                                                 				 null, 
					                                               null);
   	 }
   	
   	 public Cursor getCurrencyNames()
   	 {
 	    // Every currency name with its code, sorted by name.
 	    return myDataBase.query(CURRENCY_TABLE, new String[] {

 									KEY_CURRENCYNAME,
 									KEY_CURRENCYCODE
 									
 	    		                           }, 
 	    		                           null, 
 	                                null, 
 	                                null, 
 	                                null,
 	                                KEY_CURRENCYNAME+" ASC"
 	                                 );
 	}
   	 
   	public void addSavedCurrency(String name,String code,String position)
    {
			// Updates row 1 of SavedCurrency rather than inserting. If that row is missing,
			// nothing is stored.
			ContentValues newPosition = new ContentValues();
   			newPosition.put(KEY_SAVEDCURRENCYNAME, name);
   			newPosition.put(KEY_SAVEDCURRENCYCODE, code);
   			newPosition.put(KEY_SAVEDCURRENCYPOSITION, position);
   		
   			myDataBase.update(SAVEDCURRENCY_TABLE, newPosition, KEY_SAVEDCURRENCYROWID+" = ?", new String[]{"1"});
	
    }
   	
	
	 public Cursor getSavedCurrency()
	 {
		    // Reads back the code and position that addSavedCurrency wrote to row 1.
		    return myDataBase.query(SAVEDCURRENCY_TABLE, new String[] {
		    									KEY_SAVEDCURRENCYCODE,
		    			                        KEY_SAVEDCURRENCYPOSITION
		    		                           }, KEY_SAVEDCURRENCYROWID +" = ?", new String[] { "1" }, 
		                                null, null, null, 
		                                null
		                                 );
	 }
	 
	
	 
	 public void addCategoryInBudget(String catName, String subCatName)
	 {
			// Inserts a budget row with only category and subcategory set. It stays hidden from
			// the ToDate != '' queries until dates are written.
			ContentValues budgetValues1 = new ContentValues();
			budgetValues1.put(KEY_BUDGETSUBCAT, subCatName);
			budgetValues1.put(KEY_BUDGETCAT, catName);
	   		
	   		myDataBase.insert(BUDGET_TABLE, null, budgetValues1);
	 }
	 
	public void updateCategoryNameInBudget(String previousName, String changedName)
	{
				
		    // Renames a category on every budget row that holds previousName.
		    ContentValues cv9 = new  ContentValues();
		    cv9.put(KEY_BUDGETCAT,changedName);
			myDataBase.update(BUDGET_TABLE, cv9,KEY_BUDGETCAT+" = ?", new String[]{previousName});
	
	}
	     
	 public void addSubCategoryInBudget(String subCatName)
	 {
			// Inserts a row with only the subcategory, leaving category NULL, so category-based
			// budget queries will not find it.
			ContentValues budgetValues3 = new ContentValues();
			budgetValues3.put(KEY_BUDGETSUBCAT, subCatName);
	   		
	   		myDataBase.insert(BUDGET_TABLE, null, budgetValues3);
	  }
	 
	  
	 
	public void updateBudgetLang(String rowId,String perioddays)
	{
			// Overwrites the cycle of one budget row.
			ContentValues cvBudgetDate1 = new ContentValues();
			cvBudgetDate1.put(KEY_BUDGETCYCLE,perioddays);
	
		    myDataBase.update(BUDGET_TABLE, cvBudgetDate1,
		    				 KEY_BUDGETID+" = ?", new String[]{rowId});
	}
		

	public void updateBudgetHistoryLang(String rowId,String perioddays)
	{
			// Overwrites the cycle of one history row, selected by id.
			ContentValues cvBudgetHistoryDate = new ContentValues();
			cvBudgetHistoryDate.put(KEY_BUDGETHISTORYCYCLE,perioddays);
	
		    myDataBase.update(BUDGETHISTORY_TABLE, cvBudgetHistoryDate,
		    		          KEY_BUDGETHISTORYID+" = ?", new String[]{rowId});
		    		
	}
	
	public void updateRecurrentLang(String rowId,String perioddays,String type)
	{
			// Overwrites cycle and type of one recurrent. A new type can move the row between the
			// bill and non-bill lists.
			ContentValues cvRecurrentDate2 = new ContentValues();
			cvRecurrentDate2.put(KEY_RECURRENTCYCLE,perioddays);
			cvRecurrentDate2.put(KEY_RECURRENTTYPE,type);
	
		    myDataBase.update(RECURRENT_TABLE, cvRecurrentDate2,
		    				KEY_RECURRENTID+" = ?", new String[]{rowId});
	}
	
	
	public void updateBillLang(String rowId,String status)
	{
			// Overwrites the status of one bill. It must equal the resource strings of the current
			// locale for the paid and unpaid filters to recognise it.
			ContentValues cvBillStatus = new ContentValues();
			cvBillStatus.put(KEY_BILLSTATUS,status);
	
		    myDataBase.update(BILLS_TABLE, cvBillStatus,
		    		          KEY_BILLID+" = ?", new String[]{rowId});
		    		
	}
	
	public void updateSubCategoryInBudget(String previousName,String changedName)
	{
				
		    // Renames the subcategory on every budget row holding previousName.
		    ContentValues cv10 = new  ContentValues();
		    cv10.put(KEY_BUDGETSUBCAT,changedName);
			myDataBase.update(BUDGET_TABLE, cv10,
					KEY_BUDGETSUBCAT+" = ?", new String[]{previousName});
	

	}
	  
		
	public void updateSubCategoryInIncome(String previousName,String changedName,String updatedImg)
	{
				
		   	// Renames the subcategory on every matching income and sets the new image on all of
		   	// them.
		   	ContentValues cv11 = new  ContentValues();
		   	cv11.put(KEY_INCOMESUBCATEGORY,changedName);
		   	cv11.put(KEY_INCOMECATIMAGE, updatedImg);
			myDataBase.update(INCOME_TABLE, cv11,
					KEY_INCOMESUBCATEGORY+" = ?", new String[]{previousName});
	
	}
	
	public void updateSubCategoryInExpense(String previousName,String changedName, String updatedImg)
	{
				
		    // Expense counterpart, renaming the subcategory and replacing the image on each
		    // matching row.
		    ContentValues cv12 = new  ContentValues();
		    cv12.put(KEY_EXPENSESUBCATEGORY,changedName);
		    cv12.put(KEY_EXPENSECATIMAGE, updatedImg);
			myDataBase.update(EXPENSE_TABLE, cv12,
					KEY_EXPENSESUBCATEGORY+" = ?", new String[]{previousName});
	
	}
	
	public void updateSubCategoryInBills(String catName,String subcatName, String updateCatImg)
	{
				
		    // catName is the old value matched in the Category column; subcatName is the new value
		    // written into it, together with the image.
		    ContentValues cv = new  ContentValues();
		    cv.put(KEY_BILLCATEGORY,subcatName);
		    cv.put(KEY_BILLCATIMAGE, updateCatImg);
			myDataBase.update(BILLS_TABLE, cv,
					KEY_BILLCATEGORY+" = ?", new String[]{catName});
	

	}
	
	public Cursor getCatImageByCategories(String category)
	{
		// The image of each row whose name equals category. With duplicates there can be several
		// rows, sorted by name.
		return myDataBase.query(SUBCATEGORIES_TABLE, new String[] {
				 KEY_SUBCATIMAGE
		             }, " "+KEY_SUBCATNAME+"=?",  
		                new String [] {category}, 
                                          null, 
                                          null, 
                                          KEY_SUBCATNAME + " ASC"
                                         );
	}
	
	public Cursor checkIncomeEntryForCSV(String subCat,String amount, String date, String payFrom)
	{
		// A non-empty cursor means an income with the same subcategory, amount, date and account
		// already exists. All four must match exactly.
		return myDataBase.query(INCOME_TABLE, new String[] {"rowId"},
				" "+KEY_INCOMESUBCATEGORY+" = ? and "+KEY_INCOMEAMOUNT+" = ? and "+KEY_INCOMEDATE+" = ? and " + KEY_INCOMEADDINCOMETO +" = ?",
		    new String[]{subCat,amount,date,payFrom}, null, null, null
		    );
	}
	
	public Cursor checkExpenseEntryForCSV(String subCat,String amount, String date, String payFrom)
	{
		// KEY_INCOMEAMOUNT resolves to amount, the same column as KEY_EXPENSEAMOUNT. A non-empty
		// cursor marks an existing expense with all four values equal.
		return myDataBase.query(EXPENSE_TABLE, new String[] {"rowId"},
				" "+KEY_EXPENSESUBCATEGORY+" = ? and "+KEY_INCOMEAMOUNT+" = ? and "+KEY_EXPENSEDATE+" = ? and " + KEY_EXPENSEPAYFROM +" = ?",
		    new String[]{subCat,amount,date,payFrom}, null, null, null
		    );
	}

	/**
	 * Left empty: the schema comes with the copied asset file, and this class creates no tables in
	 * the helper-managed database that getReadableDatabase opens.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {}

	/**
	 * Empty. The file opened by openDataBase goes through SQLiteDatabase.openDatabase directly, so
	 * the helper's version handling never applies to it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}

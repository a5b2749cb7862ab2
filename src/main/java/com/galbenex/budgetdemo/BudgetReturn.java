/*
 * Computes a category's budget for a period by prorating each stored budget entry to a daily rate
 * and multiplying that rate by the days the entry covers. getCatMonthBudget opens the database
 * through DBAdapt and sums the history rows returned for the category and date range. It then adds
 * getPresentBudgetCatAmount's sum over present-budget rows, which reuses the same dbHelper and
 * comparator fields. Dates are strings split on '-' into year, month and day, and amounts may use
 * a comma as the decimal mark. The database is closed only after both sums are taken, and a total
 * that is not positive comes back as 0.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.GregorianCalendar;

public class BudgetReturn {
	/**
	 * Both fields are assigned in getCatMonthBudget and read by getPresentBudgetCatAmount, so the
	 * private method depends on being called from there after they are set.
	 */
	Compare comparator;
	DBAdapt dbHelper;
 
	public float getCatMonthBudget(String bcat, String strdate, String enddate,Context cxt){
		 
		 float budgetamt=0,existbudget=0,newbudget=0;
		 comparator = new Compare();
		 // The static flag is set before any comparison below and stays set for every later use of
		 // Compare.
		 Compare.budgetdatecheck=true;
			 int firstcount=0,secondcount=0;
				dbHelper=new DBAdapt(cxt);
				try {
					 
					// An IOException while creating the database is only printed; openDataBase
					// still runs.
					dbHelper.createDataBase();
					} catch (IOException e) {
					 
				e.printStackTrace();
				}
				dbHelper.openDataBase();
				float newamnt;
				 
				Cursor cursor= dbHelper.getBudgetHistoryByCat(bcat,strdate,enddate);
				 if (cursor.getCount()>0){
					 
				 cursor.moveToFirst();
			   
			for(int j=0;j<cursor.getCount();j++)
			{
				 
				String newstdate=cursor.getString(4).toString();
				String newenddate=cursor.getString(5).toString();
				String repeatbudget=cursor.getString(3).toString();
				// Stored amounts may use a comma decimal mark, so "12,50" is parsed as 12.5.
				newamnt=Float.parseFloat(cursor.getString(2).toString().replace(",", "."));
				firstcount =comparator.compare(newstdate, strdate);
				secondcount=comparator.compare(newenddate, enddate);
				 
				// Clamp the entry's date range to the requested period
				if (firstcount==1||secondcount==-1){
					 
					if (firstcount==-1 || secondcount==-1){
						 
						if (firstcount==1||secondcount==1){
							if (firstcount!=-1 && secondcount!=1){
								newstdate=strdate;
								newenddate= enddate;
						}
						}
						else{
							newenddate= enddate;
						}
					
					}						
					else{
						newstdate= strdate;
					}	
				}
							 
				// Both calendars start from the current instant and only year, month and day are
				// changed, so their difference is whole days; rounding absorbs a daylight-saving
				// hour and the +1 makes the span inclusive, e.g. the 1st to the 10th gives 10
				// days. The month is reduced by one because Calendar months count from zero.
				final java.util.GregorianCalendar c2 = new GregorianCalendar();
				final java.util.GregorianCalendar c1 = new GregorianCalendar();
			
				String start[]=newstdate.split("[-]");
			    String end[]=newenddate.split("[-]");
			    c2.set(Integer.parseInt(start[0]),Integer.parseInt(start[1])-1 , Integer.parseInt(start[2]));
			    c1.set(Integer.parseInt(end[0]),Integer.parseInt(end[1])-1 , Integer.parseInt(end[2]));    
				int numOfDays=(int)Math.round(( c1.getTime().getTime() - c2.getTime().getTime() ) / (double)(1000 * 60 * 60 * 24))+1;
											 
				// The day-of-month of enddate serves as the month length for the monthly rates:
				// 300 per month with enddate on the 30th gives 10 per day.
				String current[]=enddate.split("[-]");
				int daycurrent=Integer.parseInt(current[2]);       
				float effectivebudget=0;
				
					// Each repeat value is matched against both its English text and the localized
					// resource string; a value matching none leaves the rate at 0, so that row
					// adds nothing.
					if((repeatbudget.equals("Weekly")) || (repeatbudget.equals(cxt.getResources().getString(R.string.weekly)))){
				effectivebudget=(newamnt/7);
				}
				else if((repeatbudget.equals("Every 2 Weeks")) || (repeatbudget.equals(cxt.getResources().getString(R.string.every_2weeks)))){
				effectivebudget=(newamnt/14);
				}
				else if ((repeatbudget.equals("Every 4 Weeks")) || (repeatbudget.equals(cxt.getResources().getString(R.string.every_4weeks)))){
				effectivebudget=(newamnt/28);
				}
				 
				 else if ((repeatbudget.equals("Monthly")) || (repeatbudget.equals(cxt.getResources().getString(R.string.monthly)))){
				effectivebudget=(newamnt/daycurrent);
				}
				 
				else if ((repeatbudget.equals("Every 2 Months"))|| (repeatbudget.equals(cxt.getResources().getString(R.string.every_2months)))){
				effectivebudget=(newamnt/daycurrent)/2;
				}
				else if ((repeatbudget.equals("Every 4 Months")|| (repeatbudget.equals(cxt.getResources().getString(R.string.every_4months))))){
				effectivebudget=(newamnt/daycurrent)/4;
				}
				else if ((repeatbudget.equals("Every 6 Months")) || (repeatbudget.equals(cxt.getResources().getString(R.string.every_6months)))){
				effectivebudget=(newamnt/daycurrent)/6;
				}
				else if ((repeatbudget.equals("Yearly")) ||(repeatbudget.equals(cxt.getResources().getString(R.string.yearly)))){
				effectivebudget=(newamnt/365);
				}
				
				
				
				// Daily rate times covered days, e.g. a weekly 70 over 10 days gives 100.
				budgetamt=effectivebudget*numOfDays;
				
				existbudget+=budgetamt;
				
				
				// Besides the count bound, the loop stops when the cursor cannot advance.
				if (!cursor.moveToNext()){
					break;
				}
				
			}
				 }
		
				 
				 if (cursor != null) {
					 cursor.close();
					}
					
					
					// Current budget entries
					newbudget=getPresentBudgetCatAmount(bcat,strdate,enddate,cxt);
					
					
					// dbHelper is closed on both branches, after the present-budget query that
					// still needs it.
					float totalamts=(existbudget+newbudget);
					if(totalamts>0){
					 
					 
					dbHelper.close();
					return totalamts;
					}
					else{
						
						 
						dbHelper.close();
						return 0;
					}

	}
	
	private float getPresentBudgetCatAmount(String bcat, String strdate,
			String enddate, Context cxt) {
		float budgetamt = 0;
		float totalamt=0;
		int  firstcount,secondcount;
		Cursor cursor1 = dbHelper.getPresentBudgetbyCat(bcat,strdate,enddate);
		if (cursor1.getCount()>0){
			cursor1.moveToFirst();
			do{
				
				
				// A row with a null end date or repeat value is skipped and adds nothing.
				if (cursor1.getString(5)==null || cursor1.getString(3)==null){
					continue;
				}
				
				String newstdate=cursor1.getString(4).toString();
				String newenddate=cursor1.getString(5).toString();
				String repeatbudget=cursor1.getString(3).toString();
				float presentamount=0;

					// A null amount counts as 0 instead of failing the parse.
					presentamount = Float
					.parseFloat(((cursor1.getString(2) == null) ? "0"
							: cursor1.getString(2))
							.toString().replace(",", "."));
				firstcount =comparator.compare(newstdate, strdate);
				secondcount=comparator.compare(newenddate, enddate);
				
				// Clamp the entry's date range to the requested period
				if (firstcount==1||secondcount==-1){
					newenddate= enddate;
					if (firstcount==-1 || secondcount==-1){
						if (firstcount==1||secondcount==1){
							if (firstcount!=-1 && secondcount!=1){
								newstdate=strdate;
								newenddate= enddate;
						}
						}
					
					}						
					else{
						newstdate= strdate;
						newenddate= enddate;
					}	
				}
				else{
					newenddate= enddate;
				}
				
				
				final java.util.GregorianCalendar c2 = new GregorianCalendar();
				final java.util.GregorianCalendar c1 = new GregorianCalendar();
			
				String start[]=newstdate.split("[-]");
			    String end[]=newenddate.split("[-]");
			    c2.set(Integer.parseInt(start[0]),Integer.parseInt(start[1])-1 , Integer.parseInt(start[2]));
			    c1.set(Integer.parseInt(end[0]),Integer.parseInt(end[1])-1 , Integer.parseInt(end[2]));    
				int numOfDays=(int)Math.round(( c1.getTime().getTime() - c2.getTime().getTime() ) / (double)(1000 * 60 * 60 * 24))+1;
							
				String current[]=enddate.split("[-]");
				int daycurrent=Integer.parseInt(current[2]);       
				float effectivebudget=0;
				
					if((repeatbudget.equals("Weekly")) || (repeatbudget.equals(cxt.getResources().getString(R.string.weekly)))){
						
				effectivebudget=(presentamount/7);
				}
				else if((repeatbudget.equals("Every 2 Weeks")) || (repeatbudget.equals(cxt.getResources().getString(R.string.every_2weeks)))){
				effectivebudget=(presentamount/14);
				}
				else if ((repeatbudget.equals("Every 4 Weeks")) || (repeatbudget.equals(cxt.getResources().getString(R.string.every_4weeks)))){
				effectivebudget=(presentamount/28);
				}
				 
				 else if ((repeatbudget.equals("Monthly")) || (repeatbudget.equals(cxt.getResources().getString(R.string.monthly)))){
				effectivebudget=(presentamount/daycurrent);
				}
				 
				else if ((repeatbudget.equals("Every 2 Months"))|| (repeatbudget.equals(cxt.getResources().getString(R.string.every_2months)))){
				effectivebudget=(presentamount/daycurrent)/2;
				}
				else if ((repeatbudget.equals("Every 4 Months")|| (repeatbudget.equals(cxt.getResources().getString(R.string.every_4months))))){
				effectivebudget=(presentamount/daycurrent)/4;
				}
				else if ((repeatbudget.equals("Every 6 Months")) || (repeatbudget.equals(cxt.getResources().getString(R.string.every_6months)))){
				effectivebudget=(presentamount/daycurrent)/6;
				}
				else if ((repeatbudget.equals("Yearly")) ||(repeatbudget.equals(cxt.getResources().getString(R.string.yearly)))){
				effectivebudget=(presentamount/365);
				}
				
		
				
				
				budgetamt=effectivebudget*numOfDays;
				
				
				
				totalamt+=budgetamt;
				
			}while(cursor1.moveToNext());
			   
			
			}
		 if (cursor1 != null) {
			 cursor1.close();
			}
		 
		return totalamt;
		
	}

}

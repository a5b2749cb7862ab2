/*
 * Reads the stored currency values through DBAdapt, saving a default when none is set, and keeps
 * the reminder day count in the default shared preferences. Each currency getter opens its own
 * DBAdapt, keeps the first column of the last row returned, and treats NILL or Nill as unset, then
 * stores the currency_code resource with addSavedCurrency before closing.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.io.IOException;

public class CurrencyReturn {
    /**
     * A null cursor or an empty result keeps the NILL sentinel, which triggers the default below;
     * every row is visited, so with several rows the last one wins.
     */
    public String returnCurrency(Context context)
    {
        String currencysymbol = "NILL";
        DBAdapt currencyhandler = new DBAdapt(context);
        try {
            currencyhandler.createDataBase();
        } catch (IOException e) {e.printStackTrace();}
        currencyhandler.openDataBase();
        Cursor currencysent = currencyhandler.getSavedCurrencySymbol();
        if(currencysent!=null)
        {
            if(currencysent.getCount()>0)
            {
                if(currencysent.moveToFirst()){
                    do{
                        currencysymbol = currencysent.getString(0).toString();
                    }
                    while(currencysent.moveToNext());
                }
            }
            currencysent.close();
        }
        // The fallback returns the currency_code resource and saves it, so later calls find a
        // stored value instead of the sentinel.
        if(currencysymbol.equals("NILL")||currencysymbol.equals("Nill"))
        {
            currencysymbol = context.getResources().getString(R.string.currency_code);
            currencyhandler.addSavedCurrency("NILL", currencysymbol, "63");
        }
        currencyhandler.close();
        return (currencysymbol);
    }
    public String returnCurrencyCode(Context context)
    {
        String currencysymboll = "NILL";
        DBAdapt currencyhandler = new DBAdapt(context);
        try {
            currencyhandler.createDataBase();
        } catch (IOException e) {e.printStackTrace();  }
        currencyhandler.openDataBase();
        Cursor currencysent = currencyhandler.getSavedCurrency();
        // Unlike returnCurrency, this cursor from getSavedCurrency is used before any null check.
        if((currencysent.getCount()>0)&& currencysent.moveToFirst()) {
            do{
                currencysymboll = currencysent.getString(0).toString();
            }
            while(currencysent.moveToNext());
        }
        if(currencysent!=null){currencysent.close();   }
        if(currencysymboll.equals("NILL")||currencysymboll.equals("Nill"))
        {
            currencysymboll = context.getResources().getString(R.string.currency_code);
            currencyhandler.addSavedCurrency("NILL", currencysymboll, "63");
        }
        currencyhandler.close();
        return (currencysymboll);
    }
    public int getreminderdays(Context context)
    {
        SharedPreferences sharedpref= PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 2 when no value has been stored yet.
        int reminderdays = sharedpref.getInt("reminderdays", 2);
        return reminderdays;
    }
    public void setreminderdays(Context context, int days){
        SharedPreferences sharedpref= PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously; its boolean result is ignored.
        sharedpref.edit().putInt("reminderdays", days).commit();
    }

}

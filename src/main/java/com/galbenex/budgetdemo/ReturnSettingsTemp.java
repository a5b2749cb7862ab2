/*
 * Reads whole tables from a DBAdaptTemp database and returns each row as one semicolon-joined
 * string. Every public method follows the same cycle: make a new adapter, call createDataBase,
 * open it, run one query, walk the cursor, close the cursor and the database, and return the
 * array. Nothing is kept between calls, so each call opens and closes its own connection.
 */
package com.galbenex.budgetdemo;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReturnSettingsTemp {


    /**
     * Returns account rows joined from columns 1 to 4, leaving column 0 out. A row with values a,
     * b, c and d in those columns yields "a;b;c;d". An empty table yields an empty array.
     */
    public String[] getAllAccounts(Context cxt) {
        DBAdaptTemp mdb = new DBAdaptTemp(cxt);
        try {
            // An IOException from createDataBase is printed and ignored, and openDataBase is still
            // called afterwards.
            mdb.createDataBase();
        } catch (IOException e) {

            e.printStackTrace();
        }
        mdb.openDataBase();
        List<String> accountslist = new ArrayList<String>();

        Cursor accursor = mdb.getAccounts();
        if (accursor.getCount() > 0) {
            if (accursor.moveToFirst()) {

                do {

                    // toString is called on each value, so a NULL in any of these columns throws
                    // instead of being joined. A value that itself contains ";" makes the joined
                    // string split into the wrong number of fields.
                    String ac = accursor.getString(1).toString() + ";"
                            + accursor.getString(2).toString() + ";"
                            + accursor.getString(3).toString() + ";"
                            + accursor.getString(4).toString();
                    accountslist.add(ac);

                } while (accursor.moveToNext());

            }
        }
        // The cursor and database are closed only after the array is built, on the path where
        // nothing has thrown.
        String[] accountsarray = accountslist.toArray(new String[accountslist
                .size()]);
        if (accursor != null) {
            accursor.close();
        }
        mdb.close();
        return accountsarray;
    }

    /**
     * Income rows are joined from columns 0 to 5, giving six fields per string, with the same
     * open, query and close cycle as getAllAccounts.
     */
    public String[] getAllIncomes(Context cxt) {
        DBAdaptTemp mdb = new DBAdaptTemp(cxt);
        try {
            mdb.createDataBase();
        } catch (IOException e) {

            e.printStackTrace();
        }
        mdb.openDataBase();
        List<String> incomelist = new ArrayList<String>();

        Cursor incur = mdb.getAllIncomeDetails();
        if (incur.getCount() > 0) {
            if (incur.moveToFirst()) {

                do {

                    String in = incur.getString(0).toString() + ";"
                            + incur.getString(1).toString() + ";"
                            + incur.getString(2).toString() + ";"
                            + incur.getString(3).toString() + ";"
                            + incur.getString(4).toString() + ";"
                            + incur.getString(5).toString();
                    incomelist.add(in);

                } while (incur.moveToNext());

            }
        }
        String[] incomearray = incomelist.toArray(new String[incomelist
                .size()]);
        if (incur != null) {
            incur.close();
        }
        mdb.close();
        return incomearray;
    }

    /**
     * Expense rows carry one more field than incomes: columns 0 to 6, giving seven fields per
     * string.
     */
    public String[] getAllExpenses(Context cxt) {
        DBAdaptTemp mdb = new DBAdaptTemp(cxt);
        try {
            mdb.createDataBase();
        } catch (IOException e) {

            e.printStackTrace();
        }
        mdb.openDataBase();
        List<String> expenselist = new ArrayList<String>();

        Cursor expur = mdb.getAllExpenseDetails();
        if (expur.getCount() > 0) {
            if (expur.moveToFirst()) {

                do {

                    String in = expur.getString(0).toString() + ";"
                            + expur.getString(1).toString() + ";"
                            + expur.getString(2).toString() + ";"
                            + expur.getString(3).toString() + ";"
                            + expur.getString(4).toString() + ";"
                            + expur.getString(5).toString() + ";"
                            + expur.getString(6).toString();
                    expenselist.add(in);

                } while (expur.moveToNext());

            }
        }
        String[] expensearray = expenselist.toArray(new String[expenselist
                .size()]);
        if (expur != null) {
            expur.close();
        }
        mdb.close();
        return expensearray;
    }


    /**
     * Transfer rows are joined from columns 0 to 5, giving six fields per string.
     */
    public String[] getAllTransfers(Context cxt) {
        DBAdaptTemp mdb = new DBAdaptTemp(cxt);
        try {
            mdb.createDataBase();
        } catch (IOException e) {

            e.printStackTrace();
        }
        mdb.openDataBase();
        List<String> transferlist = new ArrayList<String>();

        Cursor transfercur = mdb.getAllTransfersDetails();
        if (transfercur.getCount() > 0) {
            if (transfercur.moveToFirst()) {

                do {

                    String in = (transfercur.getString(0).toString() + ";"
                            + transfercur.getString(1).toString() + ";"
                            + transfercur.getString(2).toString() + ";"
                            + transfercur.getString(3).toString() + ";"
                            + transfercur.getString(4).toString() + ";" + transfercur
                            .getString(5).toString());
                    transferlist.add(in);

                } while (transfercur.moveToNext());

            }
        }
        String[] transferArray = transferlist.toArray(new String[transferlist
                .size()]);
        if (transfercur != null) {
            transfercur.close();
        }
        mdb.close();
        return transferArray;
    }

    /**
     * Category rows are joined from columns 0 and 1 only, so each string has two fields, such as
     * "x;y".
     */
    public String[] getAllCategories(Context cxt) {
        DBAdaptTemp mdb = new DBAdaptTemp(cxt);
        try {
            mdb.createDataBase();
        } catch (IOException e) {

            e.printStackTrace();
        }
        mdb.openDataBase();
        List<String> catlist = new ArrayList<String>();

        Cursor catcur = mdb.getAllCategories();
        if (catcur.getCount() > 0) {
            if (catcur.moveToFirst()) {

                do {

                    String in = catcur.getString(0).toString() + ";"
                            + catcur.getString(1).toString();
                    catlist.add(in);

                } while (catcur.moveToNext());

            }
        }
        String[] catarray = catlist.toArray(new String[catlist
                .size()]);
        if (catcur != null) {
            catcur.close();
        }
        mdb.close();
        return catarray;
    }
}

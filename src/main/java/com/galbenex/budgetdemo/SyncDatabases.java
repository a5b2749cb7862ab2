/*
 * Copies into the live database every account, category, income, expense and transfer of the
 * synced copy that a ReturnSettings check does not find. Each kind is read as semicolon-separated
 * rows, split into fields and checked before it is added.
 */
package com.galbenex.budgetdemo;

import android.content.Context;

/**
 * Merges the copy received through Dropbox sync (read by ReturnSettingsTemp) into the live
 * database: every account, category, income, expense and transfer that the live database lacks
 * is added. Each row is checked just before it is added, so none is added twice.
 */
public class SyncDatabases {

	/** Recurrence id of a one-off entry, as AddIncome and AddExpense store it. */
	private static final String NO_RECURRENCE = "NILL";

	public void syncData(Context context) {
		ReturnSettings rs = new ReturnSettings();
		ReturnSettingsTemp temp = new ReturnSettingsTemp();

		// name;type;balance;date
		for (String row : temp.getAllAccounts(context)) {
			// The split limit keeps any later ";" inside the last field; for example, "a;b;c;d;e"
			// with limit 4 gives "a", "b", "c" and "d;e". A row with fewer fields throws and ends
			// the merge, and rows already added stay.
			String[] a = row.split(";", 4);
			if (!rs.checkAccountExist(context, a[0], a[1])) {
				rs.addAccount(context, a[0], a[1], a[2], a[3]);
			}
		}

		// name;image
		for (String row : temp.getAllCategories(context)) {
			String[] c = row.split(";", 2);
			if (!rs.checkCategory(context, c[0])) {
				rs.addCategory(context, c[0], c[1]);
			}
		}

		// subCategory;date;amount;account;image;notes
		for (String row : temp.getAllIncomes(context)) {
			String[] i = row.split(";", 6);
			// An income counts as present when its category, date, amount and account all match.
			if (!rs.checkIncome(context, i[0], i[1], i[2], i[3])) {
				// addIncome passes its arguments on in DBAdapt.addIncome's order: category, amount,
				// date, account, notes, image, recurrence id.
				rs.addIncome(context, i[0], i[2], i[1], i[3], i[5], i[4], NO_RECURRENCE);
			}
		}

		// payee;subCategory;date;amount;payFrom;image;notes
		for (String row : temp.getAllExpenses(context)) {
			String[] e = row.split(";", 7);
			// An expense is matched on payee, category, date, amount and payFrom; its notes and
			// image are ignored.
			if (!rs.checkExpense(context, e[0], e[1], e[2], e[3], e[4])) {
				// addExpense reaches DBAdapt.addExpense(category, amount, date, payee, payFrom,
				// notes, image, recurrence id).
				rs.addExpense(context, e[0], e[1], e[3], e[2], e[4], e[6], e[5], NO_RECURRENCE);
			}
		}

		// date;fromAccount;toAccount;fromAmount;toAmount;notes
		for (String row : temp.getAllTransfers(context)) {
			String[] t = row.split(";", 6);
			// checkTransfer matches on date, from, to and the to-amount, in that order.
			if (!rs.checkTransfer(context, t[0], t[1], t[2], t[4])) {
				// addTransfer reaches DBAdapt.addAccountTransfer(date, from, to, fromAmount,
				// toAmount, notes).
				rs.addTransfer(context, t[0], t[1], t[2], t[3], t[4], t[5]);
			}
		}
	}
}

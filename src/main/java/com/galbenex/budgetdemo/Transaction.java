/*
 * Holds one income or expense entry as public mutable fields; toString prints the type, payee,
 * amount and date, but not dateInLocale.
 */
package com.galbenex.budgetdemo;

import java.util.Date;

public class Transaction {

    public String payee;
    public double amount;
    public Date date;
    public String dateInLocale;
    public Type type;

    public static enum Type {
        INCOME, EXPENSE, UNKNOWN
    }

    public String toString() {
        return "Type=" + this.type + ", Payee=" + this.payee + ", Amount=" + this.amount + ", Date=" + this.date;
    }
}

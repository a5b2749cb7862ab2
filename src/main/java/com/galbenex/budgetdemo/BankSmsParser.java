package com.galbenex.budgetdemo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a rupee bank SMS into a Transaction. Returns null for null input, ignored wording, unknown
 * type, or no positive amount.
 */
public class BankSmsParser {

    private static final Pattern AMOUNT_PATTERN = Pattern.compile(
            "(rs\\.?|inr|₹)\\s*([\\d,]+(\\.\\d{1,2})?)",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern PHONE_PATTERN =
            Pattern.compile("\\b\\d{8,}\\b");

    private static final Pattern IGNORE_PATTERN = Pattern.compile(
            "\\b(otp|failed|declined|unsuccessful|balance enquiry)\\b",
            Pattern.CASE_INSENSITIVE);

    public static Transaction parse(String message, long timestampMillis) {

        if (message == null) {
            return null;
        }

        // Ignore words are matched as whole words, case-insensitively, before the type is checked.
        if (IGNORE_PATTERN.matcher(message).find()) {
            return null;
        }

        Transaction tx = new Transaction();
        tx.type = detectType(message);

        if (tx.type == Transaction.Type.UNKNOWN) {
            return null;
        }

        tx.amount = extractAmount(message, tx.type);

        if (tx.amount <= 0) {
            return null;
        }

        tx.payee = extractPayee(message);

        tx.date = new Date(timestampMillis);
        tx.dateInLocale = convertDatetoString(tx.date);

        return tx;
    }


    private static String convertDatetoString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(date);
    }

    /**
     * Expense is tested first, so a text containing both "debited" and "credited" counts as an
     * expense. "dbt fr" is claimed as an expense before the income check that lists "dbt".
     */
    private static Transaction.Type detectType(String msg) {
        String m = msg.toLowerCase(Locale.ROOT);

        // Indian bank specific
        if (m.contains("wdl fr") || m.contains("dbt fr"))
            return Transaction.Type.EXPENSE;

        // " debited " needs spaces on both sides, but the word list also has "debited", so it
        // matches before a line break or a comma too.
        if (m.contains(" debited ") || m.matches("(?s).*\\b(dr|debit|debited|withdrawn|spent|paid|purchase)\\b.*"))
            return Transaction.Type.EXPENSE;

        if (m.contains("crdt to"))
            return Transaction.Type.INCOME;

        if (m.contains("credit by"))
            return Transaction.Type.INCOME;

        if (m.matches("(?s).*\\b(credited|received|deposited|dbt)\\b.*"))
            return Transaction.Type.INCOME;

        return Transaction.Type.UNKNOWN;
    }

    /**
     * Type-specific patterns are tried first, then the first amount in the message. For example,
     * "debited by Rs 1,250.50" gives 1250.5.
     */
    private static double extractAmount(String msg, Transaction.Type type) {
        String m = msg.toLowerCase(Locale.ROOT);

        // -------- STRICT EXPENSE AMOUNT --------
        if (type == Transaction.Type.EXPENSE) {

            // "debited by Rs 20.00"
            Pattern debitedPattern = Pattern.compile(
                    "debited[^\\d]*(rs\\.?|inr|₹)\\s*([\\d,]+(\\.\\d{1,2})?)",
                    Pattern.CASE_INSENSITIVE);
            Matcher dm = debitedPattern.matcher(m);
            if (dm.find())
                return parseNumber(dm.group(2));
        }

        // -------- STRICT INCOME AMOUNT --------
        if (type == Transaction.Type.INCOME) {

            // "Rs 1,000.00 CRDT"
            Pattern crdtPattern = Pattern.compile(
                    "(rs\\.?|inr|₹)\\s*([\\d,]+(\\.\\d{1,2})?)\\s*(crdt|cr)",
                    Pattern.CASE_INSENSITIVE);
            Matcher cm = crdtPattern.matcher(m);
            if (cm.find())
                return parseNumber(cm.group(2));
        }

        // -------- GENERIC FALLBACK: first amount in the message --------
        Matcher generic = AMOUNT_PATTERN.matcher(m);
        if (generic.find())
            return parseNumber(generic.group(2));

        return -1;
    }


    /**
     * The name before "credited" must be in capitals; the fallback ignores case. "to/at/from" has no word
     * boundary, so it can match at the end of words like "into".
     */
    private static String extractPayee(String msg) {
        // Try to extract name before CREDITED
        Matcher nameMatch = Pattern.compile(
                "(?-i:([A-Z][A-Z .]{3,}))\\s+credited",
                Pattern.CASE_INSENSITIVE
        ).matcher(msg);

        if (nameMatch.find())
            return nameMatch.group(1).trim();

        // fallback to 'to <name>' pattern
        Matcher toMatch = Pattern.compile(
                "(to|at|from)\\s+([a-zA-Z0-9 ._-]{3,})",
                Pattern.CASE_INSENSITIVE
        ).matcher(msg);

        if (toMatch.find()) {
            String name = toMatch.group(2).trim();
            // A name containing a run of 8 or more digits is replaced with "Unknown".
            if (PHONE_PATTERN.matcher(name).find()) return "Unknown";
            return name;
        }

        return "Unknown";
    }


    /**
     * Commas are stripped, so "1,00,000.00" gives 100000.0. Anything else returns -1, which parse
     * rejects.
     */
    private static double parseNumber(String s) {
        s = s.replace(",", "").trim();
        // Match a valid decimal number
        Pattern p = Pattern.compile("\\d+(\\.\\d{1,2})?");
        Matcher m = p.matcher(s);
        if (m.matches()) {
            return Double.parseDouble(s);
        }
        return -1; // invalid
    }

}

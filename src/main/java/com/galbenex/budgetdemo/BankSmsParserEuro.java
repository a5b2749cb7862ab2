/*
 * Turns a euro bank SMS into a Transaction, or returns null when the message is null, matches an
 * ignore word, has no recognisable type or has no positive € amount. The steps run in that order:
 * type detection, then amount extraction, then payee extraction, then the timestamp is stored both
 * as a Date and as a "yyyy-MM-dd" string.
 */
package com.galbenex.budgetdemo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankSmsParserEuro {

    // € amount pattern
    private static final Pattern EUR_AMOUNT_PATTERN =
            Pattern.compile("€\\s*([\\d,]+(\\.\\d{1,2})?)");

    // Non-transaction messages (safe set)
    private static final Pattern SAFE_IGNORE_PATTERN = Pattern.compile(
            "\\b(otp|verification code|security alert|login attempt|" +
                    "password changed|pin changed|card blocked|card unblocked)\\b",
            Pattern.CASE_INSENSITIVE);

    public static Transaction parse(String message, long timestampMillis) {

        // Ignore words are matched on whole words, in any case, on the original text.
        if (message == null) return null;

        // Skip certain informational messages
        if (SAFE_IGNORE_PATTERN.matcher(message).find()) return null;

        Transaction tx = new Transaction();

        // Amount extraction runs only after the type is known, so a message with an amount but no
        // type keywords still gives null.
        tx.type = detectType(message);
        if (tx.type == Transaction.Type.UNKNOWN) return null;

        tx.amount = extractAmount(message);
        // This rejects both the -1 returned when no amount is found and a €0 amount.
        if (tx.amount <= 0) return null;

        tx.payee = extractPayee(message);

        tx.date = new Date(timestampMillis);
        // The string uses the device's default time zone, so the same timestamp can give a
        // different day on devices set to different zones.
        tx.dateInLocale = convertDatetoString(tx.date);

        return tx;
    }

    private static String convertDatetoString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(date);
    }


    // ------------------------------------------------------------------------
    // Type Detection with Euro-Bank Keywords
    // ------------------------------------------------------------------------
    private static Transaction.Type detectType(String msg) {
        // Expense words are checked first, so "payment received" is an expense.
        String m = msg.toLowerCase(Locale.ROOT);

        // Expense keywords
        if (m.matches("(?s).*\\b(purchase|payment|withdrawal|spent|debit|card payment|cash withdrawal)\\b.*"))
            return Transaction.Type.EXPENSE;

        // Income keywords
        if (m.matches("(?s).*\\b(deposit|credited|credit|received|refund|salary|interest|transfer received)\\b.*"))
            return Transaction.Type.INCOME;

        // For example, a plain balance message with none of the keywords ends here, and parse
        // returns null.
        return Transaction.Type.UNKNOWN;
    }


    // ------------------------------------------------------------------------
    // Amount Extraction (Euro-Specific)
    // ------------------------------------------------------------------------
    private static double extractAmount(String msg) {
        // Only the first amount counts, so "€20.00 spent, balance €500.00" yields 20.0. The symbol
        // must come before the number; "20.00 €" finds nothing and gives -1.
        Matcher m = EUR_AMOUNT_PATTERN.matcher(msg);
        if (m.find()) {
            // Commas are read as thousands separators: "€ 1,234.50" becomes "1234.50", which gives
            // 1234.5.
            String num = m.group(1).replace(",", "").trim();
            // Only a capture made entirely of commas, as in "€,", leaves no digits here, and then
            // the method returns -1.
            if (num.matches("\\d+(\\.\\d{1,2})?"))
                return Double.parseDouble(num);
        }
        return -1; // no euro amount found
    }


    // ------------------------------------------------------------------------
    // Payee Detection
    // ------------------------------------------------------------------------
    private static String extractPayee(String msg) {

        // common patterns:
        // "purchase at AMAZON"
        // "payment to NETFLIX"
        // "card used at LIDL"

        Matcher m = Pattern.compile(
                "(at|to|from)\\s+([a-zA-Z0-9 .#_-]{3,})",
                Pattern.CASE_INSENSITIVE
        ).matcher(msg);

        // The first at/to/from followed by whitespace wins, and the name runs on over spaces, so
        // "payment to NETFLIX on card" gives "NETFLIX on card".
        if (m.find())
            return m.group(2).trim();

        // Returned when no at/to/from is followed by at least three allowed characters.
        return "Unknown";
    }
}

package com.galbenex.budgetdemo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pound counterpart of the euro parser. Messages must contain a £ amount, or the result is
 * null.
 */
public class BankSmsParserPound {

    // £ amount pattern
    private static final Pattern GBP_AMOUNT_PATTERN =
            Pattern.compile("£\\s*([\\d,]+(\\.\\d{1,2})?)");

    // Non-transaction messages (safe set)
    private static final Pattern SAFE_IGNORE_PATTERN = Pattern.compile(
            "\\b(otp|verification code|security alert|login attempt|" +
                    "password changed|pin changed|card blocked|card unblocked)\\b",
            Pattern.CASE_INSENSITIVE);

    /**
     * Returns null for null input, informational wording, unknown type, or an amount that isn't
     * positive. The date is formatted as yyyy-MM-dd in the default time zone.
     */
    public static Transaction parse(String message, long timestampMillis) {

        if (message == null) return null;

        // Skip certain informational messages
        if (SAFE_IGNORE_PATTERN.matcher(message).find()) return null;

        Transaction tx = new Transaction();

        tx.type = detectType(message);
        if (tx.type == Transaction.Type.UNKNOWN) return null;

        tx.amount = extractAmount(message);
        if (tx.amount <= 0) return null;

        tx.payee = extractPayee(message);

        tx.date = new Date(timestampMillis);
        tx.dateInLocale = convertDatetoString(tx.date);

        return tx;
    }

    private static String convertDatetoString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(date);
    }


    // ------------------------------------------------------------------------
    // Type Detection with UK-Bank Keywords
    // ------------------------------------------------------------------------
    private static Transaction.Type detectType(String msg) {
        // Expense words win when both kinds appear; "refund of card payment" is an expense.
        String m = msg.toLowerCase(Locale.ROOT);

        // Indicators of money leaving account
        if (m.matches("(?s).*\\b(purchase|payment|withdrawal|spent|debit|card payment|cash withdrawal)\\b.*"))
            return Transaction.Type.EXPENSE;

        // UK credit keywords
        if (m.matches("(?s).*\\b(deposit|credited|credit|received|refund|salary|interest|transfer received)\\b.*"))
            return Transaction.Type.INCOME;

        return Transaction.Type.UNKNOWN;
    }


    // ------------------------------------------------------------------------
    // Amount Extraction (GBP)
    // ------------------------------------------------------------------------
    private static double extractAmount(String msg) {

        // Look for GBP Amount
        Matcher m = GBP_AMOUNT_PATTERN.matcher(msg);
        // Only the first £ amount counts, and commas are removed. "£2,500.00" gives 2500.0, while
        // no £ sign gives -1.
        if (m.find()) {
            String num = m.group(1).replace(",", "").trim();
            if (num.matches("\\d+(\\.\\d{1,2})?"))
                return Double.parseDouble(num);
        }

        // No valid GBP amount found
        return -1;
    }

    // ------------------------------------------------------------------------
    // Payee Extraction for UK patterns
    // ------------------------------------------------------------------------
    private static String extractPayee(String msg) {
        // Merchant follows "at", "to" or "from":
        // "Purchase at TESCO"
        // "Payment to AMAZON"
        // "Card payment at JOHN LEWIS"

        Matcher m = Pattern.compile(
                "(at|to|from)\\s+([a-zA-Z0-9 .#_-]{3,})",
                Pattern.CASE_INSENSITIVE
        ).matcher(msg);

        // The name runs from the first at/to/from until a character outside the set, such as a
        // comma or apostrophe.
        if (m.find())
            return m.group(2).trim();

        return "Unknown";
    }
}

/*
 * Turns a bank SMS into a Transaction, or returns null when the message is a security or
 * one-time-code alert, has no income or expense keyword, or has no positive dollar amount. parse
 * calls the static helpers in a fixed order (type, amount, payee, date), and the first two can
 * reject the message.
 */
package com.galbenex.budgetdemo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankSmsParserUSA {

	// Matches $5.44, $ 5.44, $1,234.89
	private static final Pattern USD_AMOUNT_PATTERN = Pattern.compile(
			"\\$\\s*([\\d,]+(\\.\\d{1,2})?)"
	);

	// Non-financial SMS
	private static final Pattern IGNORE_PATTERN = Pattern.compile(
			"\\b(balance|text stop|opt out)\\b",
			Pattern.CASE_INSENSITIVE
	);

	// Security / OTP / account alerts
	private static final Pattern SAFE_IGNORE_PATTERN = Pattern.compile(
			"\\b(" +
					"otp|verification code|one time password|login attempt|" +
					"security alert|password changed|pin changed|" +
					"card blocked|card unblocked|kyc update|profile update" +
					")\\b",
			Pattern.CASE_INSENSITIVE
	);

	public static Transaction parse(String sms, long timestamp) {

		if (sms == null)
			return null;

		// The alert check runs first, so "OTP for purchase of $5.00" yields null even though it
		// contains an expense keyword.
		if (SAFE_IGNORE_PATTERN.matcher(sms).find())
			return null;

		Transaction t = new Transaction();

		// 1. Detect income / expense
		t.type = detectType(sms);
		if (t.type == Transaction.Type.UNKNOWN)
			return null;

		// 2. Amount
		t.amount = extractAmount(sms);
		if (t.amount <= 0)
			return null;

		// 3. Payee / merchant
		t.payee = extractPayee(sms);

		// 4. Date
		t.date = new Date(timestamp);
		// The caller's epoch-millisecond timestamp is rendered as yyyy-MM-dd, for example
		// 2024-03-05, using the US locale.
		t.dateInLocale = convertDatetoString(t.date);

		return t;
	}

	// ---------------- Helpers ----------------

	private static String convertDatetoString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	private static Transaction.Type detectType(String sms) {

		if (sms == null)
			return Transaction.Type.UNKNOWN;

		String lower = sms.toLowerCase(Locale.ROOT);

		// Expense keywords are tested before income keywords, so a text containing both "payment"
		// and "refund" is classed as EXPENSE.
		if (lower.matches("(?s).*\\b(purchase|payment|withdrawal|debit|spent|charge|pos)\\b.*"))
			return Transaction.Type.EXPENSE;

		if (lower.matches("(?s).*\\b(deposit|direct deposit|credit|credited|received|refund|interest|ach credit)\\b.*"))
			return Transaction.Type.INCOME;

		return Transaction.Type.UNKNOWN;
	}

	private static double extractAmount(String sms) {

		Matcher m = USD_AMOUNT_PATTERN.matcher(sms);

		if (m.find()) {
			// Only the first dollar amount counts: "$1,234.89" captures "1,234.89", which becomes
			// 1234.89 once the commas are stripped.
			String raw = m.group(1).replace(",", "").trim();
			if (raw.matches("\\d+(\\.\\d{1,2})?"))
				return Double.parseDouble(raw);
		}
		// The -1 result is rejected by parse's "<= 0" check, and so is a parsed "$0.00".
		return -1;
	}

	private static String extractPayee(String sms) {

		// Capture starts after the first "at" followed by whitespace and stops at a character
		// outside the class, such as a comma: "spent $5.44 at CAFE #12, ..." gives "CAFE #12".
		Matcher m = Pattern.compile(
				"at\\s+([a-zA-Z0-9 #._-]{3,})",
				Pattern.CASE_INSENSITIVE
		).matcher(sms);

		if (m.find())
			return m.group(1).trim();

		return "Unknown";
	}
}

/*
 * Runs a keypad calculator screen whose final value is handed back to the caller as a two-decimal
 * string. Button clicks from KeypadAdapter go to ProcessKeypadInput, which edits the raw entry in
 * userInputText and mirrors it, locale-formatted, in inputview. Operators are evaluated left to
 * right without precedence: mOperationStack holds operand, operator, operand and the next
 * operator, and evaluateResult folds those four into a result plus the pending operator.
 * mInputStack only records tokens for the stack display. The resetInput and hasFinalResult flags
 * decide whether the next key starts a new entry or edits the current one.
 */
package com.galbenex.budgetdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

public class Calculator extends Activity {
		KeypadAdapter mKeypadAdapter;
	GridView mKeypadGrid;
	TextView memoryStatText, mStackText;
	EditText userInputText;
	EditText inputview;
	Context cxt;
	/**
	 * sep and mDecimalSeperator both hold the default locale's decimal separator, as a char and as
	 * a string.
	 */
	char sep;
	NumberFormat format;
	/**
	 * mInputStack holds display tokens only; mOperationStack holds the operands and operator codes
	 * that evaluateResult reads by position.
	 */
	Stack<String> mInputStack, mOperationStack;
	/**
	 * resetInput is true right after an operator, so the next digit starts a new entry and another
	 * operator replaces the pending one; hasFinalResult is true after = or a memory key, so the
	 * next digit replaces the shown value.
	 */
	boolean resetInput = false, hasFinalResult = false;
	/**
	 * NaN means the memory is empty; the memory text is blank in that state.
	 */
	double memoryValue = Double.NaN;
	String mDecimalSeperator;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Theme and shared configuration from Menu are applied before super.onCreate and
		// setContentView so the layout is inflated with them.
		setTheme(Menu.THEME);
		getBaseContext()
				.getResources()
				.updateConfiguration(Menu.config,
						getBaseContext().getResources().getDisplayMetrics());
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
		DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		mDecimalSeperator = Character.toString(symbols.getDecimalSeparator());
		
		setContentView(R.layout.calculator);
		
		cxt = this;
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.sameposition_animation);
		NumberFormat.getInstance(Locale.getDefault());
		format = NumberFormat.getNumberInstance();
		
		mInputStack = new Stack<String>();
		mOperationStack = new Stack<String>();

		mKeypadGrid = (GridView) findViewById(R.id.grdButtons);
		userInputText = (EditText) findViewById(R.id.txtInput);
		inputview = (EditText) findViewById(R.id.inputview);
		userInputText.setText("0");
		// Input type 0 keeps the soft keyboard from opening, so both fields change only through
		// the keypad.
		userInputText.setInputType(0);
		inputview.setInputType(0);
		mKeypadAdapter = new KeypadAdapter(this);

		sep = ((DecimalFormat) DecimalFormat.getInstance(Locale.getDefault()))
				.getDecimalFormatSymbols().getDecimalSeparator();
		
		
		
		
		// The raw entry may use a comma separator; it is turned into a dot for parseDouble and
		// reformatted for the default locale in inputview.
		inputview.setText(format.format(Double.parseDouble(userInputText
				.getText().toString().replace(",", "."))));

		
		 
		setButtonHeight();
		memoryStatText = (TextView) findViewById(R.id.txtMemory);
		memoryStatText.setText("");
		mStackText = (TextView) findViewById(R.id.txtStack);

		mKeypadGrid.setAdapter(mKeypadAdapter);
		mKeypadAdapter
				.setOnButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each keypad button view carries its KeypadButton as the tag.
						KeypadButton btn = (KeypadButton) v.getTag();
						ProcessKeypadInput(btn);
					}
				});

		mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Values 2 and 1 are Configuration's landscape and portrait constants; both recompute
		// sizes, any other value changes nothing.
		if (newConfig.orientation == 2) {
			setButtonHeight();
			mKeypadGrid.invalidate();
		} else if (newConfig.orientation == 1) {
			setButtonHeight();
			mKeypadGrid.invalidate();
		}

	}

	private void setButtonHeight() {
		// Button width should be set according to the device resolution.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Sizes follow the shorter screen side, e.g. 480 gives an input font of 28 and, at
		// rotation 0, square buttons of 96.
		if (width >= height)
			width = height;
		int inputviewFontSize;
		if (width < 500) {
			inputviewFontSize = (int) (width * 0.06);
			mKeypadAdapter.fontsize = 18;
			mKeypadAdapter.paddingsize = 6;

		} else {
			inputviewFontSize = (int) (width * 0.06);
			mKeypadAdapter.fontsize = 22;
			mKeypadAdapter.paddingsize = 13;
		}
		if (getRotation(cxt) == 0) {
			mKeypadAdapter.btnheight = width / 5;
			mKeypadAdapter.btnwidth = width / 5;
		} else {
			mKeypadAdapter.btnheight = width / 7;
			mKeypadAdapter.btnwidth = width / 7;
		}
		
		inputview.setTextSize(inputviewFontSize);
	}

	/**
	 * Returns 1 for a sideways display (90 or 270 degrees) and for any unlisted value, 0 for
	 * upright or upside down.
	 */
	public int getRotation(Context context) {
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Activity.WINDOW_SERVICE);
		switch (windowManager.getDefaultDisplay().getOrientation()) {
		case Surface.ROTATION_270:
		case Surface.ROTATION_90:
			return 1;
		case Surface.ROTATION_180:
		case Surface.ROTATION_0:
			return 0;
		}
		return 1;
	}

	private void ProcessKeypadInput(KeypadButton btn) {
		String sBtnCaption = btn.getText().toString();
		String sInputText = userInputText.getText().toString();
		int ilength = sInputText.length();

		switch (btn) {
		case BACKSPACE:
			// Ignored while resetInput is set, i.e. right after an operator key.
			if (resetInput)
				break;
			int count = (ilength - 1);
			// Removing the last character, or the digit after a lone "-", leaves "0" rather than an
			// empty field or a bare minus sign. Infinity and exponent results are also cleared to "0".
			if (count < 1 || (count == 1 && sInputText.charAt(0) == '-')
					|| Double.isInfinite(tryParseUserInput()) || sInputText.contains("E")) {
				userInputText.setText("0");

				inputview
						.setText(format.format(Double.parseDouble(userInputText
								.getText().toString().replace(",", "."))));
				

				return;
			}

			userInputText.setText(sInputText.subSequence(0, count));

			inputview.setText(format.format(Double.parseDouble(userInputText
					.getText().toString().replace(",", "."))));

			return;

		case SIGN:
			// Toggles a leading minus sign; an empty or "0" entry is left alone.
			if (ilength <= 0 || sInputText.equals("0"))
				break;
			if (sInputText.charAt(0) == '-') {

				userInputText.setText(sInputText.subSequence(1, ilength));

				inputview
						.setText(format.format(Double.parseDouble(userInputText
								.getText().toString().replace(",", "."))));

				return;

			} else {
				userInputText.setText("-" + sInputText.toString());

				inputview
						.setText(format.format(Double.parseDouble(userInputText
								.getText().toString().replace(",", "."))));

				return;
			}

		case M_ADD:
			double m_add = tryParseUserInput();
			if (Double.isNaN(m_add))
				break;

			// An empty memory starts from 0 for M+ and M-; setting hasFinalResult makes the next
			// digit start a fresh entry.
			if (Double.isNaN(memoryValue))
				memoryValue = 0;
			memoryValue += m_add;
			displayMemoryStat();
			hasFinalResult = true;
			return;

		case M_REMOVE:
			double m_remove = tryParseUserInput();
			if (Double.isNaN(m_remove))
				break;

			if (Double.isNaN(memoryValue))
				memoryValue = 0;
			memoryValue -= m_remove;
			displayMemoryStat();
			hasFinalResult = true;
			return;

		case MC:
			memoryValue = Double.NaN;
			displayMemoryStat();
			return;

		case MR:
			if (Double.isNaN(memoryValue))
				break;
			// Memory is written with its '.' turned into the locale separator so it matches typed
			// entries.
			userInputText.setText(doubleToString(memoryValue).replace(".", sep + ""));
			resetInput = false;
			hasFinalResult = true;

			inputview.setText(format.format(Double.parseDouble(userInputText
					.getText().toString().replace(",", "."))));

			
			displayMemoryStat();
			return;

		case MS:
			double m_store = tryParseUserInput();
			if (Double.isNaN(m_store))
				break;

			memoryValue = m_store;
			displayMemoryStat();
			hasFinalResult = true;
			return;

		case C:
			userInputText.setText("0");

			inputview.setText(format.format(Double.parseDouble(userInputText
					.getText().toString().replace(",", "."))));

			clearStacks();
			resetInput = false;
			return;

		case DECIMAL_SEP:
			// After a result or an operator the separator starts a new entry "0" plus separator;
			// otherwise it is appended only if the entry has none yet.
			if (hasFinalResult || resetInput) {
				userInputText.setText("0" + mDecimalSeperator);

				inputview.setText(format.format(Double
						.parseDouble(userInputText.getText().toString().replace(
								",", "."))));

				hasFinalResult = false;
				resetInput = false;
				return;
			} else if (!sInputText.contains(sep + "")) {
				userInputText.append(mDecimalSeperator);
				inputview.setText(format.format(Double
						.parseDouble(userInputText.getText().toString().replace(
								",", "."))));
				return;
			}
			break;

		case DIV:
			// A second operator in a row pops the pending one from both stacks, so it replaces it
			// rather than adding an empty operand.
			if (resetInput) {
				mInputStack.pop();
				mOperationStack.pop();
			} else {
				// Negative operands get parentheses only in the display stack; the evaluation
				// stack keeps the plain text.
				if (sInputText.charAt(0) == '-') {
					mInputStack.add("(" + sInputText + ")");
				} else {
					mInputStack.add(sInputText);
				}
				mOperationStack.add(sInputText);
			}
			// The display token is the division sign from the HTML entity, while the evaluation
			// stack gets "/".
			sBtnCaption = Html.fromHtml("<font"
					+ "  >&divide;</font>")
					+ "";

			mInputStack.add(sBtnCaption);
			mOperationStack.add("/");

			// Example: 2, +, 3, then this operator gives [2, +, 3, /], which evaluateResult turns
			// into 5 shown in the entry with [5, /] left pending.
			dumpInputStack();
			String divResult = evaluateResult(false);
			if (divResult != null) {
				userInputText.setText(divResult);

				inputview.setText(format.format(Double
						.parseDouble(userInputText.getText().toString().replace(
								",", "."))));
				
			}

			resetInput = true;
			return;

		case MULTIPLY:
			if (resetInput) {
				mInputStack.pop();
				mOperationStack.pop();
			} else {
				if (sInputText.charAt(0) == '-') {
					mInputStack.add("(" + sInputText + ")");
				} else {
					mInputStack.add(sInputText);
				}
				mOperationStack.add(sInputText);

			}
			sBtnCaption = Html.fromHtml("<font"
					+ "  >&times;</font>")
					+ "";

			mInputStack.add(sBtnCaption);
			mOperationStack.add("*");

			dumpInputStack();
			String mulResult = evaluateResult(false);
			if (mulResult != null) {
				userInputText.setText(mulResult);

				inputview.setText(format.format(Double
						.parseDouble(userInputText.getText().toString().replace(
								",", "."))));

			}

			resetInput = true;
			return;

		case PLUS:
			if (resetInput) {
				mInputStack.pop();
				mOperationStack.pop();
			} else {
				if (sInputText.charAt(0) == '-') {
					mInputStack.add("(" + sInputText + ")");
				} else {
					mInputStack.add(sInputText);
				}
				mOperationStack.add(sInputText);

			}

			mInputStack.add("+");
			mOperationStack.add("+");
			dumpInputStack();
			String addResult = evaluateResult(false);
			if (addResult != null) {
				userInputText.setText(addResult);

				inputview
						.setText(format.format(Double.parseDouble(userInputText
								.getText().toString().replace(",", "."))));

			}
			resetInput = true;
			return;

		case MINUS:
			if (resetInput) {
				mInputStack.pop();
				mOperationStack.pop();
			} else {
				if (sInputText.charAt(0) == '-') {
					mInputStack.add("(" + sInputText + ")");
				} else {
					mInputStack.add(sInputText);
				}
				mOperationStack.add(sInputText);

			}

			mInputStack.add("-");
			mOperationStack.add("-");

			dumpInputStack();
			String subResult = evaluateResult(false);
			if (subResult != null) {
				userInputText.setText(subResult);

				inputview
						.setText(format.format(Double.parseDouble(userInputText
								.getText().toString().replace(",", "."))));

			}

			resetInput = true;
			return;

		case CALCULATE:
			// = with no pending operator does nothing; otherwise the current entry completes [a,
			// op, b], e.g. 4, +, = gives 4 + 4 = 8 because the entry still shows 4.
			if (mOperationStack.size() == 0)
				break;
			mOperationStack.add(sInputText);
			String calcResult = evaluateResult(true);
			if (calcResult != null) {
				clearStacks();
				userInputText.setText(calcResult);

				inputview
						.setText(format.format(Double.parseDouble(userInputText
								.getText().toString().replace(",",
										"."))));

				resetInput = false;
				hasFinalResult = true;
			}
			return;

		case OK:
			// The entry is parsed with a dot separator and returned as a two-decimal string from
			// String.format, which uses the default locale, under extra "Selectedamount" with
			// result code 6.
			Double selectedAmount = Double.parseDouble(userInputText.getText()
					.toString().replace(",", "."));
			String num = String.format("%.2f", selectedAmount);			
			Intent returnIntent = new Intent();
			returnIntent.putExtra("Selectedamount", num);
			setResult(6, returnIntent);
			finish();
			return;

		default:
			if (Character.isDigit(sBtnCaption.charAt(0))) {
				// A digit replaces the entry when it is "0", after an operator or after a final
				// result; otherwise it is appended.
				if (sInputText.equals("0") || resetInput || hasFinalResult) {
					userInputText.setText(sBtnCaption);

					inputview
							.setText(format.format(Double.parseDouble(userInputText
									.getText().toString().replace(",", "."))));
					

					resetInput = false;
					hasFinalResult = false;
				} else {
					userInputText.append(sBtnCaption);

					inputview
							.setText(format.format(Double.parseDouble(userInputText
									.getText().toString().replace(",", "."))));
					

					resetInput = false;
				}
			}
			break;
		}
	}

	private void clearStacks() {
		mInputStack.clear();
		mOperationStack.clear();
		mStackText.setText("");
	}

	private void dumpInputStack() {
		Iterator<String> iter = mInputStack.iterator();
		StringBuilder sb = new StringBuilder();
		while (iter.hasNext()) {
			sb.append(iter.next());
		}
		mStackText.setText(sb.toString());
	}

	private String evaluateResult(boolean is_final) {
		String a = null, op = null, b = null, prev_op = null;
		// Intermediate evaluation needs exactly four entries and final evaluation exactly three;
		// any other size returns null and leaves the stack untouched.
		if ((!is_final && mOperationStack.size() != 4)
				|| (is_final && mOperationStack.size() != 3)) {
			return null;
		}

		a = mOperationStack.get(0);
		op = mOperationStack.get(1);
		b = mOperationStack.get(2);
		if (!is_final) {
			prev_op = mOperationStack.get(3);
		}

		double ad, bd;
		// With a comma separator both operands are parsed with a French NumberFormat; on a parse
		// error they fall back to Double.valueOf with commas turned into dots.
		if (sep == ',') {
			String as = a.replace(".", ",");
			String bs = b.replace(".", ",");
			NumberFormat nf = NumberFormat.getInstance(Locale.FRANCE);
			Number na = null, nb = null;
			try {
				na = nf.parse(as);
				nb = nf.parse(bs);
			} catch (ParseException e) {
				e.printStackTrace();
				na = Double.valueOf(a.replace(",", "."));
				nb = Double.valueOf(b.replace(",", "."));
			}
			ad = na.doubleValue();
			bd = nb.doubleValue();
		} else {
			ad = Double.parseDouble(a.toString());
			bd = Double.parseDouble(b.toString());
		}
		// "/", "+" and "-" are matched; any other operator code multiplies.
		double result_double = op.equals("/") ? (ad / bd) : (op.equals("+") ? (ad + bd)
				: (op.equals("-") ? (ad - bd) : (ad * bd)));
		
		String result = doubleToString(result_double);
		// NaN, e.g. 0 divided by 0, gives null here, so callers keep the current display.
		if (result == null) {
			return null;
		}

		// A result without the locale separator has its '.' or ',' replaced by it, e.g. "2.5"
		// becomes "2,5" when the separator is a comma.
		if (!result.contains(sep+""))
			result = result.replace(",", sep + "").replace(".", sep + "");

		// For an intermediate step the stack is rebuilt as [result, pending operator] so the next
		// operand continues the chain.
		mOperationStack.clear();
		if (!is_final) {
			mOperationStack.add(result);
			mOperationStack.add(prev_op);
		}

		return result;
	}

	private String doubleToString(double v) {
		if (Double.isNaN(v))
			return null;

		// Whole values print without a fraction, e.g. 5.0 gives "5"; others, including infinities,
		// use Double.toString.
		long lv = (long) v;
		if (lv == v) {
			return Long.toString(lv);
		}

		return Double.toString(v);
	}

	private double tryParseUserInput() {
		String s = userInputText.getText().toString();
		try {
			s = s.replace(",", ".");
			// Any '-' in the entry is removed and the magnitude negated; text that does not parse
			// yields NaN, which the memory keys treat as no input.
			if (s.contains("-")) {
				return (-1) * Double.parseDouble(s.replace("-", ""));
			} else
				return Double.parseDouble(s);

		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private void displayMemoryStat() {
		if (Double.isNaN(memoryValue)) {
			memoryStatText.setText("");
		} else {
			memoryStatText.setText("M = " + doubleToString(memoryValue));
		}
	}

	@Override
	protected void onPause() {
		// Sets the exit slide-out animation before the activity pauses.
		this.overridePendingTransition(R.anim.sameposition_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

}

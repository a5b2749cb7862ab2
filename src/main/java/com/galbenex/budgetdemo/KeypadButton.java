/*
 * Lists the calculator keys in the order the grid shows them, five to a row, each with its label
 * and a category. KeypadAdapter uses the category to style the key, and the calculator uses the
 * constant and its text to decide what a press does.
 */
package com.galbenex.budgetdemo;

import java.text.DecimalFormatSymbols;

/**
 * The calculator keys in grid order, five to a row. Calculator switches on the constant and
 * treats any key whose text starts with a digit as a digit key.
 */
public enum KeypadButton
{
    MC("MC", KeypadButtonCategory.MEMORYBUFFER),
    MR("MR", KeypadButtonCategory.MEMORYBUFFER),
    MS("MS", KeypadButtonCategory.MEMORYBUFFER),
    M_ADD("M+", KeypadButtonCategory.MEMORYBUFFER),
    M_REMOVE("M-", KeypadButtonCategory.MEMORYBUFFER),
    SEVEN("7", KeypadButtonCategory.NUMBER),
    EIGHT("8", KeypadButtonCategory.NUMBER),
    NINE("9", KeypadButtonCategory.NUMBER),
    DIV("\u00F7", KeypadButtonCategory.OPERATOR),
    BACKSPACE("\u2190", KeypadButtonCategory.CLEAR),
    FOUR("4", KeypadButtonCategory.NUMBER),
    FIVE("5", KeypadButtonCategory.NUMBER),
    SIX("6", KeypadButtonCategory.NUMBER),
    MULTIPLY("\u00D7", KeypadButtonCategory.OPERATOR),
    C("C", KeypadButtonCategory.CLEAR),
    ONE("1", KeypadButtonCategory.NUMBER),
    TWO("2", KeypadButtonCategory.NUMBER),
    THREE("3", KeypadButtonCategory.NUMBER),
    MINUS("-", KeypadButtonCategory.OPERATOR),
    SIGN("\u00B1", KeypadButtonCategory.OTHER),
    ZERO("0", KeypadButtonCategory.NUMBER),
    /**
     * Read from the default locale once, when the enum class is loaded, so a later locale change
     * does not update it.
     */
    DECIMAL_SEP(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()), KeypadButtonCategory.OTHER),
    CALCULATE("=", KeypadButtonCategory.RESULT),
    PLUS("+", KeypadButtonCategory.OPERATOR),
    OK("OK", KeypadButtonCategory.DONE);

    CharSequence mText;
    KeypadButtonCategory mCategory;

    KeypadButton(CharSequence text, KeypadButtonCategory category)
    {
        mText = text;
        mCategory = category;
    }

    public CharSequence getText()
    {
        return mText;
    }

    public KeypadButtonCategory getCategory()
    {
        return mCategory;
    }
}

/*
 * Categories that classify the buttons of an on-screen number keypad.
 */
package com.galbenex.budgetdemo;

public enum KeypadButtonCategory
{
    MEMORYBUFFER,
    NUMBER,
    OPERATOR,
    DUMMY,
    CLEAR,
    RESULT,
    OTHER,
    DONE
}

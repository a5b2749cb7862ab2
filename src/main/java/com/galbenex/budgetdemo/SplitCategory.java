/*
 * Declares an empty public class with no fields or methods.
 */
package com.galbenex.budgetdemo;

public class SplitCategory
{
}

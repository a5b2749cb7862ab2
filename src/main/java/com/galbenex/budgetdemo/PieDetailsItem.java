/*
 * Mutable holder grouping a percent, a colour int, a label and a count.
 */
package com.galbenex.budgetdemo;

public class PieDetailsItem {
    public float percent;
    public int color;
    public String label;
    public int count;
}

/*
 * Sorts Insert objects by getactBal, largest first; for example, 5 against 3 returns -1.
 */
package com.galbenex.budgetdemo;

import java.util.Comparator;

class SortByAmount implements Comparator {

	public int compare(Object o1, Object o2) {
		Insert p1 = (Insert) o1;
		Insert p2 = (Insert) o2;

		int num1 = p1.getactBal();
		int num2 = p2.getactBal();
		
		return num1 < num2 ? 1 : num1 > num2 ? -1 : 0;
	}

	
}

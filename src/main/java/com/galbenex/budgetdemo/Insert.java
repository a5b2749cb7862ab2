/*
 * Holds one statement or export row as plain text fields with getters and setters.
 */
package com.galbenex.budgetdemo;

/**
 * One statement or export row. Every value is kept as text; the date is "yyyy-MM-dd" so Compare
 * can sort on it.
 */
public class Insert {

	private String rowid;
	private String name;
	private String catName;
	private String amount;
	private String date;
	private String desc;
	/**
	 * Has a getter but no setter, so it stays 0.
	 */
	private int actBal;

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getcatName() {
		return catName;
	}

	public void setcatName(String catName) {
		this.catName = catName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getactBal() {
		return actBal;
	}
}

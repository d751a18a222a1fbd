/*
 * Holds one report line as plain strings with getters and setters, and toString joins the date,
 * remark and amount with single spaces.
 */
package com.welvatix.smartplus;

public class ReportRecord {
	/**
	 * Every field starts as an empty string, so a getter returns null only if a setter was given
	 * null.
	 */
	private String code = "";
	private String name = "";
	private String date = "";
	private String type = "";
	private String amount = "";
	private String accountCode = "";
	private String group = "";
	private String reference = "";
	private String extra1 = "";
	private String description ="";
	private String extra2 = "";
	private String remark="";
	private String extra3 = "";
	private String extra4 = "";
	private String extra5 = "";

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAmount() {
		return amount;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/** The text a journal row shows, which the list's search matches. */
	public String toString() {
		// Empty parts keep their spaces, so a record with only an amount set gives two spaces
		// followed by the amount.
		return date + " " + remark + " " + amount;
	}
}

/*
 * Plain holder for one account summary row: app name, date, time and amount, all kept as strings
 * exactly as set, with no parsing or checks.
 */
package com.pt.mobileCharge.modelclass;

public class AccountSummaryItem {
	private String appName;
	private String date;
	private String time;
	private String amount;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}

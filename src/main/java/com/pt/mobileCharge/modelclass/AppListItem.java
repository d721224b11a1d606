/*
 * Plain holder for one app offer: name, logo, description and amount, all kept as the strings set,
 * with no parsing or validation. Fields never set stay null.
 */
package com.pt.mobileCharge.modelclass;

public class AppListItem {
	private String app_name;
	private String app_logo;
	private String app_description;
	private String app_amount;

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_logo() {
		return app_logo;
	}

	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}

	public String getApp_description() {
		return app_description;
	}

	public void setApp_description(String app_description) {
		this.app_description = app_description;
	}

	public String getApp_amount() {
		return app_amount;
	}

	public void setApp_amount(String app_amount) {
		this.app_amount = app_amount;
	}
}

/*
 * Holds one sent message's number, text and time as plain strings. SendMessageListAdapter shows
 * each of them in its own view.
 */
package com.pt.mobileCharge.modelclass;

public class SendMessageItem {
	private String number;
	private String message;
	private String time;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

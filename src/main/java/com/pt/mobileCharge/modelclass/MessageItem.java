/*
 * Holds one message's text, which MessageListAdapter shows per row.
 */
package com.pt.mobileCharge.modelclass;

public class MessageItem {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

/*
 * Exactly one of the two methods is called for each finished request.
 */
package com.pt.mobileCharge.webservice;

/**
 * Receives the outcome of one WebServiceHandler request on the main thread.
 */
public interface WebServiceListener {

	void onRequestCompleted(String result);

	void onCancel();
}

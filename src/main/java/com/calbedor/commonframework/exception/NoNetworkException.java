/*
 * Checked exception whose message is always the fixed text "bad network".
 */
package com.calbedor.commonframework.exception;

public class NoNetworkException extends Exception {

	private static final long serialVersionUID = -8794371345746390129L;

	@Override
	public String getMessage() {
		return "bad network";
	}
}

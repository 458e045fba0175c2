/*
 * Checked exception raised when external storage is not mounted, with a fixed message.
 */
package com.calbedor.commonframework.exception;

public class NoSDCardException extends Exception{

	private static final long serialVersionUID = 4928682259917519783L;

	@Override
	public String getMessage() {
		return "no sdcard";
	}
}

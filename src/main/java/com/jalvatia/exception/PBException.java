/*
 * Checked SDK error that carries an integer code, which also appears in the message as "JalvaTia
 * error <code>".
 */
package com.jalvatia.exception;

/**
 * SDK错误，错误码见getErrorCode
 */
public class PBException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public PBException(int errorCode) {
		super("JalvaTia error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

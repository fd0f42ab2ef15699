/*
 * Checked base exception of the framework. Subclasses supply an error code and may change the
 * error type; the base class gives no code and counts as expected.
 */
package com.drarenor.app.container.exceptions;

/**
 * 框架的受检异常基类，子类以 getErrorCode 提供错误代号。
 */
public class DWException extends Exception {

	public DWException() {
		super();
	}

	public DWException(String message) {
		super(message);
	}

	public DWException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 错误代号，未覆写的子类没有代号。
	 */
	public String getErrorCode() {
		return null;
	}

	/**
	 * 错误类别: 预期的错误，非预期的错误由子类覆写为 "Unexpected"。
	 */
	public String getErrorType() {
		return "Expected";
	}
}

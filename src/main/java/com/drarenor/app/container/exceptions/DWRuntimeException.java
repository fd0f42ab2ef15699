/*
 * Unchecked counterpart of the framework's base exception, with the same three constructors and a
 * getErrorCode that returns null unless a subclass overrides it.
 */
package com.drarenor.app.container.exceptions;

/**
 * 框架的非受检异常基类，子类以 getErrorCode 提供错误代号。
 */
public class DWRuntimeException extends RuntimeException {

	public DWRuntimeException() {
		super();
	}

	public DWRuntimeException(String message) {
		super(message);
	}

	public DWRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 错误代号，未覆写的子类没有代号。
	 */
	public String getErrorCode() {
		return null;
	}
}

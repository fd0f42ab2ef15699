/*
 * Exception with code 11002 that reports its error type as "Unexpected"; the message and cause are
 * passed unchanged to the superclass.
 */
package com.drarenor.app.container.exceptions;

/**
 * <p>ErrorCode：11002</p>
 */
@Deprecated
public class DWServiceSusspendedException extends DWException {
	
	@Override
    public String getErrorCode() {
        return "11002";
    }
	
	/**
     * 建構异常子。
     * 
     */
    public DWServiceSusspendedException() {
    	super();
    }
    
    /**
     * 建構异常子。
     * 
     * @param message   描述例外。
     * 
     */
    public DWServiceSusspendedException(String message, Throwable cause){
        super(message, cause);
    }
    
    @Override
    public String getErrorType() {
    	return "Unexpected";
    }
}

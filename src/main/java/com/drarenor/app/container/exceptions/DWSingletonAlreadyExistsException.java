/*
 * Runtime exception with code 00001, meant to be raised when a class that should have one instance
 * is constructed a second time.
 */
package com.drarenor.app.container.exceptions;

/**
 * 单例物件已存在。
 * <p>Error-Code：00001</p>
 * <p>发生情境：调用单例物件重复二次建构实体。</p>
 *
 */

public class DWSingletonAlreadyExistsException extends DWRuntimeException {

	@Override
    public String getErrorCode() {
        return "00001";
    }
	
	/**
     * 建構异常子。
     * 
     */
    public DWSingletonAlreadyExistsException() {
        super();
    }
    
	/**
     * 建構异常子。
     * 
	 * @param instance 建构单列的实体。
     */
    public DWSingletonAlreadyExistsException(Object instance){
        super(createMessage(instance));
    }
    
    /**
     * The message names the runtime class of the given object; a null instance makes getClass
     * throw NullPointerException instead.
     */
    private static String createMessage(Object instance){
        StringBuilder message = new StringBuilder();
        message.append("The shingleton instance is exist, you can't initiate this class(");
        message.append(instance.getClass().getName()).append(") twice!");
        return message.toString();
    }
	
    
    
}

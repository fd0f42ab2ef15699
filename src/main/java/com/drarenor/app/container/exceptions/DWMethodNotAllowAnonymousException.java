/*
 * Exception with error code 10004 whose message is the resource-bundle text for that same key,
 * filled with module, service and method names and the parameter names; the no-argument
 * constructor builds no message of its own.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.container.DWParameters;
import com.drarenor.app.resource.DWResourceBundle;

/**不允许匿名访问请求调用的操作。
 *
 */
public class DWMethodNotAllowAnonymousException extends DWException{

	@Override
	public String getErrorCode() {
		return "10004";
	}
	
	/**
     * 建构一个 DWMethodNotAllowAnonymousException。
     * 
     */
	public DWMethodNotAllowAnonymousException(){
		super();
	}

	/**
     * 建构一个 DWMethodNotAllowAnonymousException。
     * 
     * @param moduleName 服务所属的模组名称。
     * @param serviceName  服務名稱。
     */
    public DWMethodNotAllowAnonymousException(String moduleName, String serviceName, String methodName, DWParameters parameters){
        super(createMessage(moduleName, serviceName, methodName, parameters));
    }
    
    /**
     * All four arguments are checked in order, and the first null throws IllegalArgumentException
     * before this exception exists.
     */
    private static String createMessage(String moduleName, String serviceName, String methodName, DWParameters parameters){
    	if(moduleName == null){
            throw new IllegalArgumentException();
        }
    	
    	if(serviceName == null){
    		throw new IllegalArgumentException();
    	}
    	
    	if(methodName == null){
    		throw new IllegalArgumentException();
    	}
    	
    	if(parameters == null){
    		throw new IllegalArgumentException();
    	}
    	
        String message = DWResourceBundle.getString("10004",
                                                    new Object[] { moduleName, serviceName, methodName, String.join(",", parameters.getNames()) });
        return message;
    }

}

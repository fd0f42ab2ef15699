/*
 * Exception with code 11004 whose message is the resource-bundle text for that same key, formatted
 * with the module and service names; the no-argument constructor builds no message of its own.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.resource.DWResourceBundle;

/**
* ErrorCode：11004(找不到对应服务)
*/
public class DWServiceNotFoundException extends DWException {

    @Override
    public String getErrorCode() {
        return "11004";
    }
    
    /**
     * 建構一個DWServiceNotFoundException。
     * 
     */
    public DWServiceNotFoundException() {
        super();
    }
    
    /**
     * 建構一個 DWServiceNotFoundException 實例。
     * 
     * @param moduleName 发生错误的服务模组。
     * @param serviceName 服務名稱。
     * 
     * 1.ErrorCode：11004(找不到对应服务)
     */
    public DWServiceNotFoundException(String moduleName, String serviceName){
        super(createMessage(moduleName, serviceName));
    }
    
    /**
     * Either name being null throws IllegalArgumentException while the superclass arguments are
     * evaluated, so this exception is never created in that case.
     */
    private static String createMessage(String moduleName, String serviceName){
    	if(moduleName == null){
            throw new IllegalArgumentException();
        }
    	
    	if(serviceName == null){
    		throw new IllegalArgumentException();
    	}
    	
        String message = DWResourceBundle.getString("11004",
                                                    new Object[] { moduleName, serviceName });
        return message;
    }
}

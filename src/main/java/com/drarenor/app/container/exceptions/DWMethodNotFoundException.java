/*
 * Exception with error code 11005 whose message is the resource-bundle text for that same key,
 * filled with module, service and method names and the parameter names; the no-argument
 * constructor builds no message of its own.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.container.DWParameters;
import com.drarenor.app.resource.DWResourceBundle;

/**查詢對應的Method沒有找到。
 *
 */
public class DWMethodNotFoundException extends DWException{

	@Override
	public String getErrorCode() {
		return "11005";
	}
	
	/**
     * 建構一個 DWMethodNotFoundException。
     * 
     */
    public DWMethodNotFoundException(){
        super();
    }
    
    /**
     * 建構一個 DWMethodNotFoundException。
     * 
     * @param moduleName 服务所属的模组名称。
     * @param serviceName  服務名稱。
     */
    public DWMethodNotFoundException(String moduleName, String serviceName, String methodName, DWParameters parameters){
        super(createMessage(moduleName, serviceName, methodName, parameters));
    }
    
    /**
     * Any null argument throws IllegalArgumentException first, in the order module, service,
     * method, parameters.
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
    	
        String message = DWResourceBundle.getString("11005",
                                                    new Object[] { moduleName, serviceName, methodName, String.join(" ,", parameters.getNames()) });
        return message;
    }

}

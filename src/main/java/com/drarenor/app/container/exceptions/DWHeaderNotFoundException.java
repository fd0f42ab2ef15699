/*
 * Exception with error code 11003 whose message comes from the resource bundle under that same
 * key, formatted with the module and service names; the no-argument constructor builds no message
 * of its own.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.resource.DWResourceBundle;

/**服务对应接收Header的方法没有找到。
 *
 */
public class DWHeaderNotFoundException  extends DWException {

    @Override
    public String getErrorCode() {
        return "11003";
    }

    
    /**建构一个 DWHeaderNotFoundException。
     * 
     */
    public DWHeaderNotFoundException() {
        super();
    }
    
    /**
     * 建构一个 DWHeaderNotFoundException。
     * 
     * @param moduleName 服务所属的模组名称。
     * @param serviceName  服務名稱。
     */
    public DWHeaderNotFoundException(String moduleName, String serviceName){
        super(createMessage(moduleName, serviceName));
    }
    
    /**
     * A null name makes construction fail with IllegalArgumentException before the superclass
     * constructor runs, so the caller gets that exception instead of this one.
     */
    private static String createMessage(String moduleName, String serviceName){
    	if(moduleName == null){
            throw new IllegalArgumentException();
        }
    	
    	if(serviceName == null){
    		throw new IllegalArgumentException();
    	}
    	
        String message = DWResourceBundle.getString("11003",
                                                    new Object[] { moduleName, serviceName });
        return message;
    }

}

/*
 * Exception with code 10002 whose message is the resource-bundle text for that same key, looked up
 * on each construction.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.resource.DWResourceBundle;

/**請求中帶有的token已過期。
 *
 */
public class DWTokenExpiredException extends DWException{

	@Override
	public String getErrorCode() {
		return "10002";
	}
	
	/**
     * 建構一個 DWTokenExpiredException。
     * 
     */
    public DWTokenExpiredException(){
        super(DWResourceBundle.getString("10002"));
    }

}

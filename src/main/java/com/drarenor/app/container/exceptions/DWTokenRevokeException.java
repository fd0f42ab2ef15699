/*
 * Exception with code 10003 whose message is the resource-bundle text for that same key, looked up
 * on each construction.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.resource.DWResourceBundle;

/**Token已被撤銷。
 *
 */
public class DWTokenRevokeException  extends DWException{

	@Override
	public String getErrorCode() {
		return "10003";
	}
	
	/**
     * 建構一個 DWTokenRevokeException。
     * 
     */
    public DWTokenRevokeException(){
        super(DWResourceBundle.getString("10003"));
    }
    

}

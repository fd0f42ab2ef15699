/*
 * Exception with code 10001 whose message is the resource-bundle text for that same key, looked up
 * on each construction.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.resource.DWResourceBundle;

/**請求中的token簽章驗證不通過。
*/
public class DWTokenSignatureException extends DWException{

	@Override
	public String getErrorCode() {
		return "10001";
	}
	
	/**
     * 建構异常子。
     * 
     */
    public DWTokenSignatureException(){
        super(DWResourceBundle.getString("10001"));
    }
    

}

/*
 * Exception with code 11006 for an input value that could not be converted to a service parameter;
 * the message comes from the resource bundle under that same key, and the conversion failure is
 * kept as the cause.
 */
package com.drarenor.app.container.exceptions;

import com.drarenor.app.resource.DWResourceBundle;

/**服務正常被調用，但呼叫輸入的值無法被注入到參數，出現對應的Exception。
 *
 */
public class DWParameterCastException extends DWException {

	@Override
    public String getErrorCode() {
        return "11006";
    }
	
	/**
     * 建構一個 DWParameterCastException。
     * 
     */
    public DWParameterCastException(){
        super();
    }
    
    /**
     * 建構一個 DWParameterCastException。
     * 
     * @param parameterName 參數在服務呼叫中對應的參數名稱。 
     * @param parameterType 參數在服務中宣告的型別。
     * @param e Java資料型別轉型出現的例外。
     */
    public DWParameterCastException(String parameterName, Class<?> parameterType, Throwable e){
        super(createMessage(parameterName, parameterType), e);
    }
    
    /**
     * Both arguments must be non-null; the type is shown by its fully qualified name, e.g.
     * java.lang.Integer rather than Integer.
     */
    private static String createMessage(String parameterName, Class<?> parameterType){
    	if(parameterName == null){
            throw new IllegalArgumentException();
        }
    	
    	if(parameterType == null){
    		throw new IllegalArgumentException();
    	}
    	
    	String message = DWResourceBundle.getString("11006",
                                                    new Object[] { parameterName, parameterType.getName() });
        return message;
    }
    
}

/*
 * Runtime exception with code 11001 for a module whose Spring configuration failed to load; the
 * constructor builds a fixed English message, keeps the full cause chain, and also stores one
 * chosen throwable from that chain, which getSusspendCause returns.
 */
package com.drarenor.app.container.exceptions;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
* 1.ErrorCode：11001
* 2.发生情境：模块加载 Spring 配置失败。
*/
@Deprecated
public class DWModuleSusspendedException extends DWRuntimeException {

	//錯誤發生的原始原因
	private Throwable primaryCause = null;
	
    @Override
    public String getErrorCode() {
        return "11001";
    }
    
    /**
     * 建構异常子
     * 
     * @param moduleName 發生錯誤的模組名。
     * @param cause 暂停服务的源头Throwable。
     *  
     * 1.ErrorCode：11001
     */
    public DWModuleSusspendedException(String moduleName, Throwable cause){
        super(createMessage(moduleName), cause);
        primaryCause = getPrimaryCause(cause);
    }
    
    /**
     * <p>取得錯誤訊息原始出處。</p>
     * 
     * @param throwable Java異常拋出。
     * 
     * @return 最原始出現錯誤的物件。
     */
    public static Throwable getPrimaryCause(final Throwable throwable) {
    	final List<Throwable> list = ExceptionUtils.getThrowableList(throwable);
    	
    	// The list starts with the given throwable and follows its causes, so the last entry is
    	// the root cause; a null throwable gives an empty list and a throwable with no cause gives
    	// size 1, both yielding null.
    	Throwable primaryCause = list.size() < 2 ? null : list.get(list.size()-1);
    	
    	//倒数第三个Cause若为NestedIOException，则以它作为呈现的原始错误。
		if (list.size() > 3) {
			// With a chain [A, B, C, D], the root D is the default and B is checked by simple
			// class name; a chain of exactly three is never checked, because its third-from-last
			// entry is the throwable itself.
			final Throwable targetCause = list.get(list.size() - 3);
			
			if (targetCause != null
					&& targetCause.getClass().getSimpleName().equals("NestedIOException")) {
				primaryCause = targetCause;
			}			
		}
    	
    	return primaryCause;
    }
    
    private static String createMessage(String moduleName){
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("This Module '").append(moduleName).append("'")
                    .append(" was susspended due to loading spring config failed.");
        return errorMessage.toString();
    }
    
    /**
     * <p>取得發生錯誤的原始原因。</p>
     * 
     * @return 最原始出現錯誤的物件。
     */
    public Throwable getSusspendCause() {
    	return primaryCause;
    }

}

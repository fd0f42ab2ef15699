package com.drarenor.app.container.exceptions;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public final class DWExceptionUtils {
    
	/**
     * Extracts DWException from an existing Throwable
     * 
     * @param exception 
     * 			exception the Throwable to cause the DWException to be extracted from
     * 
     * @return dwException the extracted DWException
     */
	public static DWException getDWException(Throwable exception) {
		// A null input yields null and is not passed on to ExceptionUtils.
		if(exception == null)
			return null;
		
		DWException dwException = null;
		// Walks the cause chain from the outermost throwable inward, so the first DWException
		// found is the outermost one. Null means the chain has none.
		List<Throwable> throwables = 
				ExceptionUtils.getThrowableList(exception);
        for(Throwable throwable : throwables) {
        	if(throwable instanceof DWException) {
        		dwException = (DWException) throwable;
        		break;
        	}
        }
        
        return dwException;
	}
	
}

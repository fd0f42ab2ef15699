package com.drarenor.app.container;

import com.drarenor.app.service.DWFile;

/**
 * DWFileParameter, to pass through the file object.
 */
public class DWFileParameters extends DWDefaultParameters {

	/**
	 * Same lookup as the parent; conversion goes through the override below.
	 */
	@Override
	public Object getValue(String parameterName, Class<?> parameterType) throws Exception {
		// recevie parameter value
		Object value = _parameters.get(parameterName);
		// return the converted value
		return convertValueType(value, parameterType);
	}
	
	/**
	 * A DWFile target gets the stored object as it is, even null or another type, with no JSON
	 * conversion.
	 */
	@Override
	protected Object convertValueType(Object value, Class<?> newType) throws Exception {	
		// Pass through the DWFile.
		if (newType == DWFile.class) {
			return value;
		} else {
			return super.convertValueType(value, newType);
		}
	}
	
}

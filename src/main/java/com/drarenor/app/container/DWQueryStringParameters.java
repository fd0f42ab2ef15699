/*
 * Builds call parameters from a request's query parameters, keeping one value per name.
 */
package com.drarenor.app.container;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DWQueryStringParameters extends DWDefaultParameters {
	
	public DWQueryStringParameters() {
		super();
	}
	
	
	
	/**
	 * 以请求的查询参数初始化
	 * @param request
	 */
	public DWQueryStringParameters(HttpServletRequest request) {
		initializeJsonString(request);
	}
	
	private void initializeJsonString(HttpServletRequest request) {
		// With no query string nothing is copied, so parameters that arrive only in a form body
		// are skipped too.
		if(request.getQueryString() != null) {
			// 宣告转换后map对象
			Map<String, Object> conversionMap = new HashMap<String, Object>();
			// 将request parameter 转换 string ,object
			Map<String, String[]> sourceMap = request.getParameterMap();
			for(Map.Entry<String, String[]> item : sourceMap.entrySet()) {
				// Only the first value is kept: for ?a=1&a=2, a maps to "1".
				conversionMap.put(item.getKey(), item.getValue()[0]);
			}
			// 将转换后的参数放入
			super.putAll(conversionMap);
		}	
	}
}

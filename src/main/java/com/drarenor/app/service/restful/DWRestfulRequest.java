/*
 * Hands a RESTful method the raw request body and the path variables its route matched. Both are
 * fixed at construction, and the body may be null.
 */
package com.drarenor.app.service.restful;

import java.util.Map;

/**
 * RESTful 调用的请求内容: 请求体及路由找到的路径变量。
 */
public class DWRestfulRequest {

	private String _body;
	private Map<String, Object> _pathVariable;

	public DWRestfulRequest(String body, Map<String, Object> pathVariable) {
		this._body = body;
		this._pathVariable = pathVariable;
	}

	public String getBodyAsString() {
		return _body;
	}

	public Map<String, Object> getPathVariable() {
		return _pathVariable;
	}
}

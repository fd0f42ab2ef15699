/*
 * Gathers a REST call's path variables, JSON body fields and query parameters, then resolves each
 * method argument from the source its annotation names. The merged map serves unannotated
 * arguments and the raw body is the last fallback.
 */
package com.drarenor.app.container;

import com.drarenor.app.service.restful.DWPathVariable;
import com.drarenor.app.service.restful.DWRequestBody;
import com.drarenor.app.service.restful.DWRequestBodyParam;
import com.drarenor.app.service.restful.DWRequestParam;
import com.drarenor.app.service.restful.DWRestfulRequest;

import java.lang.reflect.Parameter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DWRestfulParameters  extends DWDefaultParameters{
	/**
	 * method
	 */
	private DWMethod method;
	
	/**
	 * 请求体
	 */
	private String body;

	private DWRestfulRequest restfulRequest;
	/**
	 * 请求参数
	 */
	private DWQueryStringParameters requestParam;
	
	/**
	 * 路径参数
	 */
	private DWDefaultParameters pathVariable;

	/**
	 * 请求体参数
	 */
	private DWDefaultParameters requestBody;

	public DWRestfulParameters(DWMethod method, HttpServletRequest request, DWRestfulRequest restfulRequest) {
		this.method = method;
		this.body = restfulRequest.getBodyAsString();
		this.restfulRequest = restfulRequest;
		initialize(request, restfulRequest.getPathVariable(), body);
	}

	private void initialize(HttpServletRequest request, Map<String, Object> pathVariableMap, String body) {
		this.requestParam = new DWQueryStringParameters(request);
		this.pathVariable = new DWDefaultParameters(pathVariableMap);
		// The body is parsed as a JSON object; a null or empty body leaves this map empty.
		this.requestBody = new DWDefaultParameters(body);
		// Merge order sets precedence: query parameters overwrite body fields, which overwrite
		// same-named path variables.
		super.putAll(pathVariable.getPararmeters());
		super.putAll(requestBody.getPararmeters());
		super.putAll(requestParam.getPararmeters());
	}

	@Override
	public Object getValue(String parameterName, Class<?> parameterType) throws Exception {
		// An argument typed as DWRestfulRequest gets the request itself, whatever its name.
		if (DWRestfulRequest.class.isAssignableFrom(parameterType)){
			return this.restfulRequest;
		}
		Parameter[] parameters = this.method.getMethod().getParameters();
		for (int i = 0; i < parameters.length; i++) {
			Parameter parameter = parameters[i];
			// An annotation on the named parameter picks its source; with none, lookup falls
			// through to the merged map.
			if (parameter.getName().equals(parameterName)) {
				if (parameter.isAnnotationPresent(DWRequestParam.class)) {
					return this.requestParam.getValue(parameterName, parameterType);
				}
				if (parameter.isAnnotationPresent(DWPathVariable.class)) {
					return this.pathVariable.getValue(parameterName, parameterType);
				}
				if (parameter.isAnnotationPresent(DWRequestBody.class)) {
					// The whole body text is converted to the parameter type.
					return super.convertValueType(this.body, parameterType);
				}
				if (parameter.isAnnotationPresent(DWRequestBodyParam.class)) {
					return this.requestBody.getValue(parameterName, parameterType);
				}
			}
		}
		if (super.getPararmeters().containsKey(parameterName)){
			return super.getValue(parameterName, parameterType);
		}
		// A name found nowhere gets the raw body converted, so one unannotated object argument can
		// take the whole body.
		return super.convertValueType(this.body, parameterType);
	}

	public DWRestfulRequest getRestfulRequest() {
		return restfulRequest;
	}

	public DWMethod getMethod() {
		return method;
	}
}

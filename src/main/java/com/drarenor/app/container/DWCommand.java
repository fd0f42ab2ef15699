/*
 * Carries one service call as a module, service and method name plus named parameters, the form
 * the container's invoke takes. The constructor sets all four values and there are no setters.
 */
package com.drarenor.app.container;

import java.util.Map;

/**
 * 一次服务调用的命令: 模块名、服务名、方法名及具名参数。
 */
public class DWCommand {
	
	private String _moduleName;
	private String _serviceName;
	private String _methodName;
	private Map<String, Object> _parameters;
	
	public DWCommand(String moduleName, String serviceName, String methodName, Map<String, Object> parameters) {
		this._moduleName = moduleName;
		this._serviceName = serviceName;
		this._methodName = methodName;
		// Stores the caller's map itself, so later changes to that map show through getParameters.
		// The container tests pass null here for a method with no parameters.
		this._parameters = parameters;
	}
	
	public String getModuleName() {
		return this._moduleName;
	}
	
	public String getServiceName() {
		return this._serviceName;
	}
	
	public String getMethodName() {
		return this._methodName;
	}
	
	public Map<String, Object> getParameters() {
		return this._parameters;
	}
}

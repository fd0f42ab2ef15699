/*
 * Pairs a service's interface and implementation types with the object that serves its calls. All
 * three values are fixed at construction, and the instance need not be of the implementation type:
 * a test registers a lambda there.
 */
package com.drarenor.app.module;

/**
 * 一个已注册的服务: 接口型别、实作型别及服务实体。
 */
public class DWServiceInfo {

	private Class<?> _interfaceType;
	private Class<?> _implementationType;
	private Object _instance;

	public DWServiceInfo(Class<?> interfaceType, Class<?> implementationType, Object instance) {
		this._interfaceType = interfaceType;
		this._implementationType = implementationType;
		this._instance = instance;
	}

	public Class<?> getInterfaceType() {
		return _interfaceType;
	}

	public Class<?> getImplementationType() {
		return _implementationType;
	}

	public Object getInstance() {
		return _instance;
	}
}

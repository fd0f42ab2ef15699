package com.drarenor.app.container;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DWHeader {
	/**
	 * All three arguments are required; a null one throws IllegalArgumentException.
	 */
	public DWHeader(String moduleName, String serviceName, Class<?> serviceType) {
		// check moduleName
		if (moduleName == null) {
			throw new IllegalArgumentException();
		}
		
		// check serviceName
		if (serviceName == null) {
			throw new IllegalArgumentException();
		}
		
		// check serviceType
		if (serviceType == null) {
			throw new IllegalArgumentException();
		}
		
		// initialize field
		this._moduleName = moduleName;								// initialize module name
		this._serviceName = serviceName;							// initialize service name 
		this._serviceType = serviceType;							// initialize service type
	}
	
	// initialize module name
	private String _moduleName = null;
	
	// get module name
	public String getModuleName() {
		return this._moduleName;
	}
	
	// initialize service name
	private String _serviceName = null;
	
	// get service name
	public String getServiceName() {
		return this._serviceName;
	}
	
	// initialize service type
	private Class<?> _serviceType = null;
	
	// get service type
	public Class<?> getServiceType() {
		return this._serviceType;
	}
	
	// override equals method
	@Override
	public boolean equals(Object comparedObject) {
		// check compared object type
		if (!(comparedObject instanceof DWHeader)) {
			return false;
		}
		
		// cast object to dw header
		DWHeader comparedHeader = (DWHeader)comparedObject;
		
		// return compared result
		return 
			this._moduleName.equals(comparedHeader._moduleName) &&
			this._serviceName.equals(comparedHeader._serviceName) &&
			this._serviceType.equals(comparedHeader._serviceType);
	}
	
	// override hashCode method, consistent with equals; the service name is left out, since
	// DWRestfulHeader's equality ignores it
	@Override
	public int hashCode() {
		return Objects.hash(this._moduleName, this._serviceType);
	}
	
	// create the DWMethods of the service type, grouped by method name
	public Map<String, List<DWMethod>> getDWMethods(){
		// initialize dw method map
		Map<String, List<DWMethod>> dwMethods = new HashMap<String, List<DWMethod>>();
		// get method list of service
		Method[] methodList = getServiceType().getMethods();
		// check service method list is null
		if (methodList == null) {
			// throw new exception
			throw new IllegalStateException();
		}
		// start process all service method
		for (Method method : methodList) {
			// try get method list by method name
			List<DWMethod> methods = dwMethods.get(method.getName());
			// check method list 
			if(methods == null) {
				// initialize method list
				methods = new ArrayList<DWMethod>();
				// put method list to method map
			    dwMethods.put(method.getName(), methods);
			}
			
			// create dw method base on service type method
			methods.add(createDWMethod(method));
		}
		// return the dw methods map
		return dwMethods;
	}
	
	/**
	 * Subclasses can override this to supply their own DWMethod type.
	 */
	protected DWMethod createDWMethod(Method method) {
		return new DWMethod(method);
	}
}

package com.drarenor.app.container;

/**
 * Header whose equality ignores the service name; only module and type are compared.
 */
public class DWRestfulHeader extends DWHeader{
	/**
	 * Keeps its own copies of the fields, which shadow the private ones in DWHeader, hence the
	 * getters are overridden as well.
	 */
	public DWRestfulHeader(String moduleName, String serviceName, Class<?> serviceType) {
		super(moduleName,serviceName,serviceType);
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
	@Override
	public String getModuleName() {
		return this._moduleName;
	}
	
	// initialize service name
	private String _serviceName = null;
	
	// get service name
	@Override
	public String getServiceName() {
		return this._serviceName;
	}
	
	// initialize service type
	private Class<?> _serviceType = null;
	
	// get service type
	@Override
	public Class<?> getServiceType() {
		return this._serviceType;
	}
	
	// override equals method
	@Override
	public boolean equals(Object comparedObject) {
		// check compared object type
		if (!(comparedObject instanceof DWRestfulHeader)) {
			return false;
		}
		
		// cast object to dw header
		DWRestfulHeader comparedHeader = (DWRestfulHeader)comparedObject;
		
		// return compared result
		return 
			this._moduleName.equals(comparedHeader._moduleName) &&
			this._serviceType.equals(comparedHeader._serviceType);
	}
}

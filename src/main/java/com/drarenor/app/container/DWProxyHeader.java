package com.drarenor.app.container;

/**
 * Implemented by headers that represent a proxy service.
 */
public interface DWProxyHeader {
	/**
	 * Gets proxy service name
	 * @return service name
	 */
	public String getProxyName();
}

/*
 * Resolves the service instance for a header and method, and refreshes per module.
 */
package com.drarenor.app.container;

import com.drarenor.app.service.DWService;

public interface DWServiceRepository {
	DWService getService(DWHeader header, DWMethod method) throws Exception;
	void refresh(String moduleName) throws Exception;
}

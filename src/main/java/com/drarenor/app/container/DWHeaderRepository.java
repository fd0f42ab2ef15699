/*
 * Supplies service headers, per module or all, and refreshes one module.
 */
package com.drarenor.app.container;

import java.util.List;

public interface DWHeaderRepository {
	List<DWHeader> getAllHeader();
	void refresh(String moduleName) throws Exception;
	List<DWHeader> getHeaders(String moduleName);
}

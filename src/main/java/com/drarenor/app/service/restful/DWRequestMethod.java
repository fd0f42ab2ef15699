/*
 * Lists the HTTP methods that a DWRequestMapping can name.
 */
package com.drarenor.app.service.restful;

/**
 * HTTP 方法
 */
public enum DWRequestMethod {
	GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
}

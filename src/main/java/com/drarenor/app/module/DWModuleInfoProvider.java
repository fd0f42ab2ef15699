/*
 * Shares one concurrent map from module name to registered services. Callers read and write the
 * returned map itself, and a later put for a module replaces its whole list.
 */
package com.drarenor.app.module;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各模块已注册的服务(模块名 -> 服务信息)，由加载模块者放入。
 */
public class DWModuleInfoProvider {

	private static final Map<String, List<DWServiceInfo>> _implementationInfos = new ConcurrentHashMap<>();

	public static Map<String, List<DWServiceInfo>> getImplementationInfos() {
		return _implementationInfos;
	}
}

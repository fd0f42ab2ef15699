/*
 * Keeps a module name per thread. A value set on one thread is seen only by that thread's later
 * calls, and a thread that never set one gets null.
 */
package com.drarenor.app.module;

/**
 * 模块类加载的线程信息: 记录当前线程所执行调用的模块名称。
 */
public class DWModuleClassLoader {

	private static final ThreadLocal<String> _currentModuleName = new ThreadLocal<>();

	public static String getCurrentModuleName() {
		return _currentModuleName.get();
	}

	public static void setCurrentModuleName(String moduleName) {
		_currentModuleName.set(moduleName);
	}
}

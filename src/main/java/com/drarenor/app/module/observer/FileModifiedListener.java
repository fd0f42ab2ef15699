/*
 * Announces module file changes to observers through one shared Observable. Each observer receives
 * a fresh map whose only key is moduleName.
 */
package com.drarenor.app.module.observer;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 模块文件改变的监听者(Singleton)。模块文件改变时以 fileModified 通知所有观察者。
 */
@SuppressWarnings("deprecation")
public class FileModifiedListener extends Observable {

	private static final FileModifiedListener _instance = new FileModifiedListener();

	private FileModifiedListener() {
	}

	public static FileModifiedListener getInstance() {
		return _instance;
	}

	/**
	 * 模块文件已改变，通知观察者 {"moduleName": moduleName}
	 * @param moduleName 模块名称
	 */
	public void fileModified(String moduleName) {
		Map<String, Object> arg = new HashMap<>();
		arg.put("moduleName", moduleName);
		// Observable's notifyObservers does nothing unless the changed flag is set, and it clears
		// the flag again after notifying.
		setChanged();
		notifyObservers(arg);
	}
}

/*
 * Keeps call state per thread. Each thread gets its own context on its first getContext, and that
 * same object stays with the thread across calls, so a value set for one call remains until it is
 * overwritten. The durations list only grows; the container tests expect one new entry per invoke.
 */
package com.drarenor.app.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 当前线程的服务上下文，由容器在服务调用前设置，服务可由此取得调用者信息。
 */
public class DWServiceContext {

	private static final ThreadLocal<DWServiceContext> _context = ThreadLocal.withInitial(DWServiceContext::new);

	private String _moduleName;
	private Map<String, Object> _profile;
	private String _uuid;
	private List<Long> _durations = new ArrayList<>();
	/**
	 * Read by services that implement DWAsyncSupportService. The tests' AsyncCalc hands back a
	 * future when this is true and computes directly when it is false.
	 */
	private boolean _async = false;
	private Future<Object> _future;

	/**
	 * 取得当前线程的服务上下文，首次使用时建立。
	 */
	public static DWServiceContext getContext() {
		return _context.get();
	}

	public String getModuleName() {
		return _moduleName;
	}

	public void setModuleName(String moduleName) {
		this._moduleName = moduleName;
	}

	public Map<String, Object> getProfile() {
		return _profile;
	}

	public void setProfile(Map<String, Object> profile) {
		this._profile = profile;
	}

	/**
	 * @return 幂等id
	 */
	public String getUUID() {
		return _uuid;
	}

	public void setUUID(String uuid) {
		this._uuid = uuid;
	}

	/**
	 * @return 本线程各次服务调用的耗时(毫秒)
	 */
	public List<Long> getDurations() {
		return _durations;
	}

	public void pushDuration(long duration) {
		// Callers compare the size before and after a set of calls, as the container test does:
		// four invokes add four entries.
		this._durations.add(duration);
	}

	public boolean isAsync() {
		return _async;
	}

	public void setAsync(boolean async) {
		this._async = async;
	}

	/**
	 * @return 支援异步的服务放入的 Future
	 */
	public Future<Object> getFuture() {
		return _future;
	}

	public void setFuture(Future<Object> future) {
		this._future = future;
	}
}

/*
 * Routes service calls to the objects that implement them, and keeps the lookup tables that make
 * that routing possible. refresh() reads every service definition from the header repository and
 * builds four kinds of table: headers by protocol, module and service; candidate methods per
 * header and method name; one RESTful URL tree per HTTP method; and EAI service and callback ids.
 * All tables are swapped in or rebuilt under _syncRoot, and the same lock is held while invoke
 * resolves a header and method. When a module's files change, update() reloads the header and
 * service repositories for that module, then calls refresh(moduleName) to rebuild the tables. The
 * invoke variants then take the service object from the service repository, fill the per-thread
 * service context, switch the current module name around the reflective call and record the
 * elapsed time.
 */
package com.drarenor.app.container;

import com.drarenor.app.container.exceptions.DWHeaderNotFoundException;
import com.drarenor.app.container.exceptions.DWMethodNotAllowAnonymousException;
import com.drarenor.app.container.exceptions.DWMethodNotFoundException;
import com.drarenor.app.container.exceptions.DWServiceNotFoundException;
import com.drarenor.app.container.exceptions.DWSingletonAlreadyExistsException;
import com.drarenor.app.container.restful.DWRestfulRequestInfo;
import com.drarenor.app.container.restful.UrlNode;
import com.drarenor.app.container.restful.UrlParser;
import com.drarenor.app.module.DWModuleClassLoader;
import com.drarenor.app.module.observer.FileModifiedListener;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.concurrent.DWAsyncSupportService;
import com.drarenor.app.service.eai.EAICallback;
import com.drarenor.app.service.eai.EAIService;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRestfulService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DWContainer上下文。
 * <ul>
 * <li>依据模块名、服务名取得服务定义对象(DWHeader)。</li>
 * <li>依据服务定义对象、方法名及参数信息取得相符的服务方法(DWMethod)。</li>
 * <li>向服务仓库取得服务对象并调用服务方法。</li>
 * <li>维护 RESTFul 及 EAI 服务方法的对应关系。</li>
 * </ul>
 *
 * <p>若是找不到匹配的服务对象时，将直接提示错误。</p>
 */
public class DWContainerContext implements Observer {
	/** 日志记录器 */
	private static Log _log = LogFactory.getLog(DWContainerContext.class);
	/**
	 * Lock held on every read of _headerMap and _methodMap and on every swap or rebuild of the
	 * tables, so a lookup never sees a half-built refresh.
	 */
	private Object _syncRoot = new Object();
	/**
	 * Set by the constructor; a second construction throws instead of replacing it.
	 */
	private static DWContainerContext _singleton;

	/**
	 * Source of DWHeader definitions, read by both refresh variants.
	 */
	private DWHeaderRepository _headerRepository = null;
    /**
     * Supplies the service object for a header and method, used by every invoke path.
     */
    private DWServiceRepository _serviceRepository = null;
    /** 服务定义对象集合(协议类别 -> 模块名 -> 服务名)。Restful 的 Service 不加入此集合。 */
	private Map<String, Map<String, Map<String, DWHeader>>> _headerMap = new HashMap<>();
	/** 服务方法描述 */
	private Map<DWHeader, Map<String, List<DWMethod>>> _methodMap = new HashMap<>();
	/** Restful 服务描述 */
	private Map<DWRequestMethod, UrlNode> _restfulMethodMap = new HashMap<>();
	/** EAI 服务描述 */
	private Map<String, Object> _eaiServiceHeaderMap = new HashMap<>();
	/**
	 * EAI service id to its DWMethod; its keys are what getEaiServiceList reports.
	 */
	private Map<String, Object> _eaiServiceMethodMap = new HashMap<>();
	/**
	 * EAI callback id to the DWHeader that declares the annotated method.
	 */
	private Map<String, Object> _eaiCallbackHeaderMap = new HashMap<>();
	/**
	 * EAI callback id to the annotated DWMethod itself.
	 */
	private Map<String, Object> _eaiCallbackMethodMap = new HashMap<>();
	/** allRestfulHeaderList 列表对象 */
	private List<DWRestfulHeader> allRestfulHeaderList = new ArrayList<>();

	/**
	 * Both repositories are required. The tables are built by refresh() before the observer is
	 * registered, so file-change events only arrive once the tables are filled.
	 */
	public DWContainerContext(DWHeaderRepository headerRepository, DWServiceRepository serviceRepository) {
		if (headerRepository == null) {
			throw new IllegalArgumentException();
		}
		if (serviceRepository == null) {
			throw new IllegalArgumentException();
		}
		// Only one context may exist; getInstance returns whichever was constructed first.
		if (_singleton != null) {
			throw new DWSingletonAlreadyExistsException(this);
		}
		_singleton = this;

		_headerRepository = headerRepository;
		_serviceRepository = serviceRepository;

		// Builds every lookup table from the full header list.
		refresh();

		// 监听文件改变事件
		FileModifiedListener.getInstance().addObserver(this);
	}

	/**
	 * 取得 DWContainer 上下文实例对象。(Singleton)
	 *
	 * @return DWContainer 上下文实例对象。
	 */
	public static DWContainerContext getInstance() {
		// Null until the constructor has run.
		return _singleton;
	}

	/**
	 * 服务调用
	 *
	 * @param command
	 *            DWCommand
	 * @param profile
	 *            用户身份配置信息
	 * @return 方法返回值
	 * @throws Exception
	 *             处理过程异常
	 */
	public Object invoke(DWCommand command, Map<String, Object> profile) throws Exception {
		// 拆解路由
		String moduleName = command.getModuleName();
		String serviceName = command.getServiceName();
		String methodName = command.getMethodName();
		// The raw command parameters are wrapped so that method matching and idempotency lookup
		// see a DWParameters.
		DWParameters parameters = new DWDefaultParameters(command.getParameters());
		return invoke(moduleName, serviceName, methodName, parameters, profile);
	}

	/**
	 * 检查服务是否支持异步调用
	 *
	 * @param command
	 *            DWCommand
	 * @param profile
	 *            用户身份配置信息
	 * @return 是否支持异步调用
	 * @throws Exception
	 *             处理过程异常
	 */
	public boolean supportAsyncInvoke(DWCommand command, Map<String, Object> profile) throws Exception {
		// Runs the same checks and lookups as invoke, but stops before calling the method and only
		// reports whether the resolved service object implements DWAsyncSupportService.
		boolean support = false;
		String moduleName = command.getModuleName();
		String serviceName = command.getServiceName();
		String methodName = command.getMethodName();
		DWParameters parameters = new DWDefaultParameters(command.getParameters());

		/**********************************
		 ** 执行前检查
		 **********************************/
		// 模块名称参数检查
		if (moduleName == null) {
			throw new IllegalArgumentException();
		}
		// 协议名称参数检查
		if (serviceName == null) {
			throw new IllegalArgumentException();
		}
		// 方法名称参数检查
		if (methodName == null) {
			throw new IllegalArgumentException();
		}

		// 用户信息参数检查
		if (profile == null) {
			throw new IllegalArgumentException();
		}

		// 取得协议设定
		DWHeader header = getHeader(moduleName, serviceName);
		// 依据协议般别，检查此协议是否有定义
		if (header == null) {
			throw new DWHeaderNotFoundException(moduleName, serviceName);
		}

		// 取得服务方法
		DWMethod method = getMethod(header, methodName, parameters);
		// 是否符合此代号的方法名称
		if (method == null) {
			throw new DWMethodNotFoundException(moduleName, serviceName, methodName, parameters);
		}

		// 服务方法是否允许匿名调用
		if (!method.allowAnonymous()) {
			// An empty profile counts as an anonymous caller; any non-empty profile passes this
			// check.
			if (profile.size() == 0) {
				throw new DWMethodNotAllowAnonymousException(moduleName, serviceName, methodName, parameters);
			}
		}

		/**********************************
		 ** 取得服务对象
		 **********************************/
		Object service = this.getService(header, method);
		// A null service yields false here, because instanceof is false for null.
		support = service instanceof DWAsyncSupportService;

		return support;
	}

	/**
	 * 服务调用
	 *
	 * @param moduleName
	 *            模块名称
	 * @param serviceName
	 *            服务名称
	 * @param methodName
	 *            方法名称
	 * @param parameters
	 *            参数信息
	 * @param profile
	 *            用户身份配置信息
	 * @return 方法返回值
	 * @throws Exception
	 *             处理过程异常
	 */
	public Object invoke(String moduleName, String serviceName, String methodName, DWParameters parameters,
			Map<String, Object> profile) throws Exception {
		/**********************************
		 ** 执行前检查
		 **********************************/
		// 模块名称参数检查
		if (moduleName == null) {
			// Each argument is checked before logging, so a missing name fails before anything is
			// written to the log.
			throw new IllegalArgumentException();
		}
		// 协议名称参数检查
		if (serviceName == null) {
			throw new IllegalArgumentException();
		}
		// 方法名称参数检查
		if (methodName == null) {
			throw new IllegalArgumentException();
		}
		// 参数信息检查
		if (parameters == null) {
			throw new IllegalArgumentException();
		}
		// 用户信息参数检查
		if (profile == null) {
			throw new IllegalArgumentException();
		}

		// 输出服务调用的相关信息
		logInvoke(moduleName, serviceName, methodName, parameters);

		// 取得协议设定
		DWHeader header = getHeader(moduleName, serviceName);
		// 依据协议般别，检查此协议是否有定义
		if (header == null) {
			throw new DWHeaderNotFoundException(moduleName, serviceName);
		}

		// 取得服务方法
		DWMethod method = getMethod(header, methodName, parameters);
		// 是否符合此代号的方法名称
		if (method == null) {
			throw new DWMethodNotFoundException(moduleName, serviceName, methodName, parameters);
		}

		// 服务方法是否允许匿名调用
		if (!method.allowAnonymous()) {
			// Methods that disallow anonymous use reject a call whose profile map is empty.
			if (profile.size() == 0) {
				throw new DWMethodNotAllowAnonymousException(moduleName, serviceName, methodName, parameters);
			}
		}

		/**********************************
		 ** 开始服务调用
		 **********************************/
		Object service = this.getService(header, method);
		if (service == null) {
			throw new DWServiceNotFoundException(moduleName, serviceName);
		}

		// 设置用户模块信息至服务上下文对象
		DWServiceContext.getContext().setModuleName(moduleName);
		// 设置用户身份信息至服务上下文对象
		DWServiceContext.getContext().setProfile(profile);
		// 获取幂等参数
		if (parameters != null) {
			DWServiceContext.getContext().setUUID(parameters.getIdempotentId());
		}
		Date startTime = Calendar.getInstance().getTime();
		// 执行服务方法
		Object result = null;
		// 取服务调用前的模块名称
		String currentModuleName = DWModuleClassLoader.getCurrentModuleName();
		// 调用服务将模块名称写入上下文
		try {
			DWModuleClassLoader.setCurrentModuleName(moduleName);
			// Runs inside try/finally so the class loader's module name is restored even if the
			// service throws.
			result = method.invoke(service, parameters);
		} finally {
			// 还原服务调用前的模块名称
			DWModuleClassLoader.setCurrentModuleName(currentModuleName);
		}
		// Elapsed wall-clock milliseconds; e.g. a start at T and an end at T+35 push 35. If
		// method.invoke throws, these lines are skipped and no duration is pushed.
		Date endTime = Calendar.getInstance().getTime();
		long diffs = endTime.getTime() - startTime.getTime();
		DWServiceContext.getContext().pushDuration(diffs);

		return result;

	}

	/**
	 * Same call sequence as invoke, but the caller has already resolved the header and method,
	 * usually through getEaiServiceHeader and getEaiServiceMethod, so no lookup or anonymous check
	 * happens here.
	 */
	public Object invokeEai(DWHeader header, DWMethod method, String moduleName, String serviceName,
			DWParameters parameters, Map<String, Object> profile) throws Exception {

		Object service = this.getService(header, method);
		if (service == null) {
			throw new DWServiceNotFoundException(moduleName, serviceName);
		}

		// 设置用户模块信息至服务上下文对象
		DWServiceContext.getContext().setModuleName(moduleName);
		// 设置用户身份信息至服务上下文对象
		DWServiceContext.getContext().setProfile(profile);
		// 设置幂等参数
		DWServiceContext.getContext().setUUID(new DWDefaultParameters().getIdempotentId());
		Date startTime = Calendar.getInstance().getTime();
		// 执行服务方法
		Object result = null;
		// 取服务调用前的模块名称
		String currentModuleName = DWModuleClassLoader.getCurrentModuleName();
		// 调用服务将模块名称写入上下文
		try {
			DWModuleClassLoader.setCurrentModuleName(moduleName);
			result = method.invoke(service, parameters);
		} finally {
			// 还原服务调用前的模块名称
			DWModuleClassLoader.setCurrentModuleName(currentModuleName);
		}
		Date endTime = Calendar.getInstance().getTime();
		long diffs = endTime.getTime() - startTime.getTime();
		DWServiceContext.getContext().pushDuration(diffs);
		return result;

	}

	/**
	 * The target method travels inside restfulParameters, filled in beforehand by
	 * getDWRestfulMethod, and the whole restfulParameters object is passed to the method as its
	 * argument.
	 */
	public Object invokeRestful(DWRestfulHeader header, String moduleName, String serviceName,
			DWRestfulParameters restfulParameters, Map<String, Object> profile) throws Exception {

		DWMethod method = restfulParameters.getMethod();

		Object service = this.getService(header, method);
		if (service == null) {
			throw new DWServiceNotFoundException(moduleName, serviceName);
		}

		// 设置用户模块信息至服务上下文对象
		DWServiceContext.getContext().setModuleName(moduleName);
		// 设置用户身份信息至服务上下文对象
		DWServiceContext.getContext().setProfile(profile);
		// 设置幂等参数
		DWServiceContext.getContext().setUUID(new DWDefaultParameters().getIdempotentId());
		Date startTime = Calendar.getInstance().getTime();
		// 执行服务方法
		Object result = null;
		// 取服务调用前的模块名称
		String currentModuleName = DWModuleClassLoader.getCurrentModuleName();
		// 调用服务将模块名称写入上下文
		try {
			DWModuleClassLoader.setCurrentModuleName(moduleName);
			result = method.invoke(service, restfulParameters);
		} finally {
			// 还原服务调用前的模块名称
			DWModuleClassLoader.setCurrentModuleName(currentModuleName);
		}
		Date endTime = Calendar.getInstance().getTime();
		long diffs = endTime.getTime() - startTime.getTime();
		DWServiceContext.getContext().pushDuration(diffs);
		return result;

	}

	/**
	 * Returns the method's own allowAnonymous flag.
	 */
	public boolean isDWMethodAllowAnonymous(DWMethod method) {

		if (!method.allowAnonymous()) {
			return false;
		}

		return true;
	}

	/**
	 * Public access to the private protocol-wide lookup.
	 */
	public DWHeader getDWHeader(String moduleName, String serviceName) {
		return getHeader(moduleName, serviceName);
	}

	/**
	 * Public access to the private overload matching; returns null when no overload fits.
	 */
	public DWMethod getDWMethod(DWHeader header, String methodName, DWParameters parameters) {
		return getMethod(header, methodName, parameters);
	}

	/**
	 * 取得符合RESTFul功用的 Method 设置
	 *
	 *
	 * @param request
	 * @param httpMethod
	 * @return
	 */
	public DWMethod getDWRestfulMethod(DWRestfulRequestInfo request, DWRequestMethod httpMethod) {
		// Each HTTP method has its own URL tree, built by createRestfulMethodMap. UrlParser walks
		// it from depth 0 and stores the matched DWMethod on the request, which is then read back.
		UrlNode urlNode = _restfulMethodMap.get(httpMethod);
		UrlParser.parse(urlNode, 0, request);
		return request.getDWMethod();
	}

	public DWHeader getEaiServiceHeader(String eaiServiceId) {
		// Null when no method carries an EAIService annotation with this id.
		return (DWHeader) _eaiServiceHeaderMap.get(eaiServiceId);
	}

	public DWMethod getEaiServiceMethod(String eaiServiceId) {
		// Returns null for an unknown id, as plain get would.
		return (DWMethod) _eaiServiceMethodMap.getOrDefault(eaiServiceId, null);
	}

	public DWHeader getEaiCallbackHeader(String eaiServiceId) {
		// Null when no method carries an EAICallback annotation with this id.
		return (DWHeader) _eaiCallbackHeaderMap.get(eaiServiceId);
	}

	public DWMethod getEaiCallbackMethod(String eaiServiceId) {
		return (DWMethod) _eaiCallbackMethodMap.getOrDefault(eaiServiceId, null);
	}

	/**
	 * 服务请求信息记录
	 *
	 * @param moduleName
	 *            模块名称
	 * @param serviceName
	 *            服务名称
	 * @param methodName
	 *            方法名称
	 * @param parameters
	 *            参数信息
	 * @return 请求的时间点
	 */
	private long logInvoke(String moduleName, String serviceName, String methodName,
			DWParameters parameters) {
		// Produces a line such as ">invoke[T]{threadId}>module.service.method(a, b) input: ..."
		// where a and b are the parameter names.
		StringBuffer invokeMessage = new StringBuffer();
		long timestamp = System.currentTimeMillis();
		long threadId = Thread.currentThread().getId();
		invokeMessage
				.append(">invoke[").append(timestamp).append("]")
				.append("{").append(threadId).append("}")
				.append(">").append(moduleName).append(".").append(serviceName)
				.append(".").append(methodName).append("(");
		if (parameters != null) {
			// 取参数名称
			String[] names = parameters.getNames();
			// 加入方法
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					invokeMessage.append(names[i]);
					// 加入间隔符号
					if (i != names.length - 1) {
						invokeMessage.append(", ");
					}
				}
			}
		}
		invokeMessage.append(")");
		invokeMessage.append(" input: " + (parameters == null ? "null" : parameters.toString()));

		_log.info(invokeMessage.toString());
		// The timestamp is returned so result and exception lines can carry the same "[T]" tag as
		// the invoke line.
		return timestamp;
	}

	/**
	 * 服务回传信息记录
	 *
	 * @param invokeTimestamp
	 *            请求的时间点
	 * @param result
	 *            返回值
	 * @throws Exception
	 */
	private void logResult(long invokeTimestamp, Object result) throws Exception {
		// Tagged with the timestamp from logInvoke so the result line can be paired with its
		// request.
		StringBuffer resultMessage = new StringBuffer();
		resultMessage.append(">result[").append(invokeTimestamp).append("]")
				.append(">").append(result);

		_log.info(resultMessage.toString());
	}

	/**
	 * 服务有异常时记录异常
	 *
	 * @param invokeTimestamp
	 *            请求的时间点
	 * @param e
	 *            异常信息
	 * @throws Exception
	 */
	private void logException(long invokeTimestamp, Throwable e) throws Exception {
		StringBuffer exceptionMessage = new StringBuffer();
		// The message holds only the tag; the throwable is passed to the logger separately so its
		// stack trace is logged.
		exceptionMessage.append(">Exception[").append(invokeTimestamp)
				.append("]").append(">");

		_log.error(exceptionMessage.toString(), e);
	}

	/**
	 * 取得服务定义对象。
	 *
	 * @param moduleName
	 *            模块名称
	 * @param serviceName
	 *            服务名称
	 * @return DWHeader
	 */
	private DWHeader getHeader(String moduleName, String serviceName) {
		// 判断模块名称是否为NULL
		if (moduleName == null) {
			throw new IllegalArgumentException();
		}
		// 判断服务名称是否为NULL
		if (serviceName == null) {
			throw new IllegalArgumentException();
		}
		// Protocol types are scanned in HashMap order. If the same module and service name exist
		// under two protocol types, whichever the iteration reaches first is returned.
		synchronized (_syncRoot) {
			Iterator<Map<String, Map<String, DWHeader>>> headers = _headerMap.values().iterator();
			while (headers.hasNext()) {
				Map<String, Map<String, DWHeader>> map = headers.next();
				if (map.containsKey(moduleName)) {
					if (map.get(moduleName).containsKey(serviceName)) {
						return map.get(moduleName).get(serviceName);
					}
				}
			}
		}

		return null;
	}

	/**
	 * 取得服务方法对象。
	 *
	 * @param header
	 *            服务设定对象
	 * @param methodName
	 *            方法名称
	 * @param parameters
	 *            参数信息
	 * @return 服务方法对象
	 */
	private DWMethod getMethod(DWHeader header, String methodName, DWParameters parameters) {
		// 判断DWHeader 是否为 NULL
		if (header == null) {
			throw new IllegalArgumentException();
		}
		// 判断方法参数值是否为NULL
		if (methodName == null) {
			throw new IllegalArgumentException();
		}
		// 判断参数设定值是否为 NULL
		if (parameters == null) {
			throw new IllegalArgumentException();
		}

		// 未找到相符的方法时返回 NULL
		synchronized (_syncRoot) {

			// The header object itself is the key, so lookups need the exact header instance (or
			// an equal one) that was stored by createMethodMap.
			if (!_methodMap.containsKey(header)) {
				return null;
			}
			if (!_methodMap.get(header).containsKey(methodName)) {
				return null;
			}
			// Overloads are tried in list order and the first one that isMatch accepts wins; later
			// overloads that would also match are never reached.
			Iterator<DWMethod> methods = _methodMap.get(header).get(methodName).iterator();
			while (methods.hasNext()) {
				DWMethod method = methods.next();
				if (method.isMatch(parameters)) {
					return method;
				}
			}
		}

		return null;
	}

	/**
	 * 重新读取指定模块的服务定义。
	 *
	 * @param moduleName
	 *            模块名称
	 */
	public void refresh(String moduleName) {
		// Expects the header repository to have been refreshed for this module already, as
		// update() does before calling here.
		List<DWHeader> headerList = _headerRepository.getHeaders(moduleName);
		if (headerList == null) {
			throw new IllegalStateException();
		}

		List<DWHeader> dwHeaderList = headerList;
		List<DWRestfulHeader> dwRestfulHeaderList = new ArrayList<>();
		for(DWHeader header:headerList){
			if(header instanceof DWRestfulHeader){
				dwRestfulHeaderList.add((DWRestfulHeader)header);
			}
		}
		// dwHeaderList refers to the repository's list, so removing the RESTful headers also
		// changes the list the repository returned.
		dwHeaderList.removeAll(dwRestfulHeaderList);

		// allRestfulHeaderList 相关处理
		updateModuleRestFulHeaders(moduleName, dwRestfulHeaderList);

		// 处理 RESTFul ＝ 取得符合RESTFul功用的 Method 设置。
		Map<DWRequestMethod, UrlNode> restfulMethodMap = createRestfulMethodMap(allRestfulHeaderList);

		// 处理 EAI
		List<DWHeader> allHeaderList = _headerRepository.getAllHeader();
		Map<String, Map<String, Object>> eaiMap = createEaiMap(allHeaderList);
		Map<String, Object> eaiServiceHeaderMap = eaiMap.get("eaiServiceHeader");
		if (eaiServiceHeaderMap == null) {
			throw new IllegalStateException();
		}
		Map<String, Object> eaiServiceMethodMap = eaiMap.get("eaiServiceMethod");
		if (eaiServiceMethodMap == null) {
			throw new IllegalStateException();
		}
		Map<String, Object> eaiCallbackHeaderMap = eaiMap.get("eaiCallbackHeader");
		if (eaiCallbackHeaderMap == null) {
			throw new IllegalStateException();
		}
		Map<String, Object> eaiCallbackMethodMap = eaiMap.get("eaiCallbackMethod");
		if (eaiCallbackMethodMap == null) {
			throw new IllegalStateException();
		}

		// All new tables are built outside the lock and swapped in together, which keeps the time
		// the lock is held short.
		synchronized (_syncRoot) {
			_restfulMethodMap = restfulMethodMap;
			_eaiServiceHeaderMap = eaiServiceHeaderMap;
			_eaiServiceMethodMap = eaiServiceMethodMap;
			_eaiCallbackHeaderMap = eaiCallbackHeaderMap;
			_eaiCallbackMethodMap = eaiCallbackMethodMap;

			// Passing true replaces existing entries, so the module's reloaded headers win over
			// the ones already held for the same module and service names.
			createHeaderMap(dwHeaderList, true);
			createMethodMap(dwHeaderList);
		}
	}

	/**
	 * 读取所有服务定义。
	 */
	public void refresh() {
		// 读取定义 - 取得所有服务定义
		List<DWHeader> headerList = _headerRepository.getAllHeader();
		if (headerList == null) {
			throw new IllegalStateException();
		}

		List<DWRestfulHeader> dwRestfulHeaderList = new ArrayList<>();
		for(DWHeader header:headerList){
			if(header instanceof DWRestfulHeader){
				dwRestfulHeaderList.add((DWRestfulHeader)header);
			}
		}
		// On a full load the RESTful header list is replaced outright rather than merged per
		// module.
		allRestfulHeaderList = dwRestfulHeaderList;
		// dwHeaderList is the same list the repository returned, so the removeAll below
		// removes RESTful headers from the repository's own list as well.
		List<DWHeader> dwHeaderList = headerList;
		dwHeaderList.removeAll(dwRestfulHeaderList);

		// 处理 RESTFul
		Map<DWRequestMethod, UrlNode> restfulMethodMap = createRestfulMethodMap(dwRestfulHeaderList);
		// createRestfulMethodMap always returns a map, so this check only guards against it ever
		// returning null.
		if (restfulMethodMap == null) {
			throw new IllegalStateException();
		}

		// 处理 EAI
		Map<String, Map<String, Object>> eaiMap = createEaiMap(dwHeaderList);
		Map<String, Object> eaiServiceHeaderMap = eaiMap.get("eaiServiceHeader");
		if (eaiServiceHeaderMap == null) {
			throw new IllegalStateException();
		}
		Map<String, Object> eaiServiceMethodMap = eaiMap.get("eaiServiceMethod");
		if (eaiServiceMethodMap == null) {
			throw new IllegalStateException();
		}
		Map<String, Object> eaiCallbackHeaderMap = eaiMap.get("eaiCallbackHeader");
		if (eaiCallbackHeaderMap == null) {
			throw new IllegalStateException();
		}
		Map<String, Object> eaiCallbackMethodMap = eaiMap.get("eaiCallbackMethod");
		if (eaiCallbackMethodMap == null) {
			throw new IllegalStateException();
		}

        synchronized (_syncRoot) {
            _restfulMethodMap = restfulMethodMap;
            _eaiServiceHeaderMap = eaiServiceHeaderMap;
            _eaiServiceMethodMap = eaiServiceMethodMap;
            _eaiCallbackHeaderMap = eaiCallbackHeaderMap;
            _eaiCallbackMethodMap = eaiCallbackMethodMap;

            // 装载DWHeader
            createHeaderMap(dwHeaderList);
            createMethodMap(dwHeaderList);
        }
    }

    /**
     * 取出服务对象。
     *
     * @param header
     *            服务设定对象
     * @param method
     *            服务方法对象
     * @return 服务对象
     * @throws Exception
     *             取得服务对象时发生
     */
	public Object getService(DWHeader header, DWMethod method) throws Exception {
		// 验证DWHeader是否为 NULL
		if (header == null) {
			throw new IllegalArgumentException();
		}
		// The method is passed on as well, so the repository can pick the object by method; it is
		// not null-checked here.
		return _serviceRepository.getService(header, method);
	}

	/**
	 * create restful method map
	 * 
	 * @param restfulHeaderList
	 *            list of DWRestfulHeader
	 */
	private Map<DWRequestMethod, UrlNode> createRestfulMethodMap(List<DWRestfulHeader> restfulHeaderList) {
		// Every tree starts with one root per HTTP method, so a header that maps nothing still
		// leaves eight empty trees.
		Map<DWRequestMethod, UrlNode> url = new HashMap<>();
		url.put(DWRequestMethod.GET, new UrlNode("getRoot"));
		url.put(DWRequestMethod.HEAD, new UrlNode("headRoot"));
		url.put(DWRequestMethod.POST, new UrlNode("postRoot"));
		url.put(DWRequestMethod.PUT, new UrlNode("putRoot"));
		url.put(DWRequestMethod.PATCH, new UrlNode("patchRoot"));
		url.put(DWRequestMethod.DELETE, new UrlNode("deleteRoot"));
		url.put(DWRequestMethod.OPTIONS, new UrlNode("optionsRoot"));
		url.put(DWRequestMethod.TRACE, new UrlNode("traceRoot"));

		for (DWRestfulHeader header : restfulHeaderList) {
			Class<?> interfaceType = header.getServiceType();
			// Only interfaces marked DWRestfulService contribute routes; other RESTful headers are
			// skipped.
			if (!interfaceType.isAnnotationPresent(DWRestfulService.class)) {
				continue;
			}

			// get Annotation on methods
			Method[] methods = interfaceType.getMethods();
			for (Method method : methods) {
				if (method.isAnnotationPresent(DWRequestMapping.class)) {
					DWRequestMapping requestMapping = method.getAnnotation(DWRequestMapping.class);
					String path = requestMapping.path();
					// set urlNode value
					for (DWRequestMethod requestMethod : requestMapping.method()) {
						UrlNode urlNode = url.get(requestMethod);
						urlNode.addUrl(path, new DWMethod(method));
						url.put(requestMethod, urlNode);
					}
				}
			}
		}

		return url;
	}

	/**
	 * 创建EAI相关map
	 * 
	 * @param headerList
	 *            所有的service
	 * @return 服务方法与service 映射map
	 */
	private Map<String, Map<String, Object>> createEaiMap(List<DWHeader> headerList) {
		Map<String, Map<String, Object>> result = new HashMap<>();
		Map<String, Object> eaiServiceHeaderMap = new HashMap<>();
		Map<String, Object> eaiServiceMethodMap = new HashMap<>();
		Map<String, Object> eaiCallbackHeaderMap = new HashMap<>();
		Map<String, Object> eaiCallbackMethodMap = new HashMap<>();

		// Every DWMethod of every header is inspected, and a single method may register both as a
		// service and as a callback.
		headerList.forEach(header -> {
			Map<String, List<DWMethod>> methods = header.getDWMethods();
			for (Map.Entry<String, List<DWMethod>> entry : methods.entrySet()) {
				List<DWMethod> dwMethods = entry.getValue();
				for (DWMethod dwMethod : dwMethods) {
					Method method = dwMethod.getMethod();

					// 加入EAIService map
					if (method.isAnnotationPresent(EAIService.class)) {
						EAIService eaiService = method.getAnnotation(EAIService.class);
						String eaiServiceId = eaiService.id();
						// Ids are unique keys, so when two methods share an id, the one visited
						// later replaces the earlier header and method.
						eaiServiceHeaderMap.put(eaiServiceId, header);
						eaiServiceMethodMap.put(eaiServiceId, dwMethod);
					}

					// 加入EAICallback map
					if (method.isAnnotationPresent(EAICallback.class)) {
						EAICallback eaiCallback = method.getAnnotation(EAICallback.class);
						String eaiCallbackId = eaiCallback.id();
						eaiCallbackHeaderMap.put(eaiCallbackId, header);
						eaiCallbackMethodMap.put(eaiCallbackId, dwMethod);
					}
				}
			}
		});

		// The four maps are returned under fixed names; both refresh variants read them back by
		// these exact keys.
		result.put("eaiServiceHeader", eaiServiceHeaderMap);
		result.put("eaiServiceMethod", eaiServiceMethodMap);
		result.put("eaiCallbackHeader", eaiCallbackHeaderMap);
		result.put("eaiCallbackMethod", eaiCallbackMethodMap);
		return result;
	}

	/**
	 * get eai service list
	 *
	 * @return eai service list
	 */
	public List<String> getEaiServiceList() {
		// Builds a new list on each call, so callers can change it without touching the table.
		List<String> eaiServiceList = new ArrayList<>();
		for (Map.Entry<String, Object> entry : _eaiServiceMethodMap.entrySet()) {
			String eaiServiceId = entry.getKey();
			eaiServiceList.add(eaiServiceId);
		}
		return eaiServiceList;
	}

	/**
	 * 将服务对象定义数据装载至内存。
	 *
	 * @param headerList
	 *            DWHeader 集合。
	 */
	private void createHeaderMap(List<DWHeader> headerList) {
		// Used by the full load, which keeps the first header seen for each module and service
		// name.
		this.createHeaderMap(headerList, false);
	}

	/**
	 * 将服务对象定义数据装载至内存。
	 *
	 * @param headerList
	 *            DWHeader 集合。
	 * @param refreshable
	 *            是否覆盖已存在的服务定义
	 */
	private void createHeaderMap(List<DWHeader> headerList, boolean refreshable) {
		if (headerList == null) {
			throw new IllegalArgumentException();
		}
		// Headers that are not DWProxyHeader are filed under this protocol type; proxy headers use
		// their own proxy name as the type.
		final String defaultHeaderTypeName = "dubbo";
		try {
			for (DWHeader header : headerList) {
				String headerTypeName = defaultHeaderTypeName;
				if (header instanceof DWProxyHeader) {
					headerTypeName = ((DWProxyHeader) header).getProxyName();
				}
				if (!_headerMap.containsKey(headerTypeName)) {
					Map<String, Map<String, DWHeader>> headerMap = new HashMap<>();
					_headerMap.put(headerTypeName, headerMap);
				}

				Map<String, Map<String, DWHeader>> headerMap = _headerMap.get(headerTypeName);
				if (!headerMap.containsKey(header.getModuleName())) {
					headerMap.put(header.getModuleName(), new HashMap<>());
				}
				// A duplicate module and service name is skipped unless refreshable is true, in
				// which case the newer header replaces the stored one.
				if (headerMap.get(header.getModuleName()).containsKey(header.getServiceName())) {
				    if (!refreshable) {
                        continue;
                    }
                }
                headerMap.get(header.getModuleName()).put(header.getServiceName(), header);
            }
		} catch (Throwable e) {
			_log.error("初始化服务接口发生严重错误!", e);
		}
	}

	/**
	 * 将方法定义数据装载至内存。
	 *
	 * @param headerList
	 *            DWHeader 集合。
	 */
	private void createMethodMap(List<DWHeader> headerList) {
		if (headerList == null) {
			throw new IllegalArgumentException();
		}
		DWHeader header = null;
		try {
			for (int i = 0; i < headerList.size(); i++) {
				header = headerList.get(i);
				Map<String, List<DWMethod>> dwMethods = header.getDWMethods();
				// Stores the header's own method table, keyed by method name and holding each
				// name's overloads; a header that is already present has its entry replaced.
				_methodMap.put(header, dwMethods);
			}
		} catch (Throwable e) {
			// The header being processed when the error occurred is named in the log, by interface
			// name when known, otherwise as "module.service".
			if (header != null) {
				String serviceInfo = null;
				if (header.getServiceType() != null) {
					serviceInfo = header.getServiceType().getName();
				} else {
					serviceInfo = String.format("%s.%s", header.getModuleName(), header.getServiceName());
				}
				_log.error(String.format("初始化服务接口 [%s] 发生严重错误!", serviceInfo), e);
			} else {
				_log.error("createMethodMap unknown error!", e);
			}
		}
	}

	/**
	 * Names the two EAI target kinds: a service call and its callback.
	 */
	enum EaiTargetType {
		/** EAI的服务呼叫方法头。 */
		service,
		/** EAI的回呼函数呼叫方法头。 */
		callback
	}

	/**
	 * Names the two kinds of EAI entry kept per id: the method and the header that declares it.
	 */
	enum EaiMapType {
		/** EAI的服务呼叫方法。 */
		method,
		/** EAI的服务呼叫头。 */
		header
	}

	/**
	 * 更新 allRestfulHeaders
	 * @param moduleName 模块名
	 * @param moduleRestfulHeaderList 模块RestfulHeaderList
	 */
	private void updateModuleRestFulHeaders(String moduleName, List<DWRestfulHeader> moduleRestfulHeaderList) {

		// Groups both lists by module name so that one module's group can be swapped while the
		// others stay as they are.
		Map<String, List<DWRestfulHeader>> moduleRestfulHeadersMap = createModuleHeadersMap(moduleRestfulHeaderList);
		Map<String, List<DWRestfulHeader>> allRestfulHeadersMap = createModuleHeadersMap(allRestfulHeaderList);
		List<DWRestfulHeader> list = moduleRestfulHeadersMap.get(moduleName);
		// A module that now has no RESTful headers gets an empty group, which removes its old
		// RESTful headers from the combined list.
		if (list == null) {
			list = new ArrayList<DWRestfulHeader>();
		}
		allRestfulHeadersMap.put(moduleName, list);

		// The combined list is cleared and refilled in place. For example, groups A:[a1] and
		// B:[b1], after reloading B with [b2], give a1 and b2 in HashMap order of the module
		// names.
		allRestfulHeaderList.clear();
		for (Map.Entry<String, List<DWRestfulHeader>> entry : allRestfulHeadersMap.entrySet()) {
			List<DWRestfulHeader> restfulHeaderList = entry.getValue();
			allRestfulHeaderList.addAll(restfulHeaderList);
		}
	}

	/**
	 * 生成模块restfulHeader map
	 * @param list restful headers
	 * @return 返回 Map
	 */
	private Map<String, List<DWRestfulHeader>> createModuleHeadersMap(List<DWRestfulHeader> list) {
		// Headers keep their list order within each module group.
		Map<String, List<DWRestfulHeader>> result = new HashMap<>();
		for (DWRestfulHeader header : list) {
			String moduleName = header.getModuleName();
			List<DWRestfulHeader> newList;
			if (result.containsKey(moduleName)) {
				newList = result.get(moduleName);
				newList.add(header);
			} else {
				newList = new ArrayList<DWRestfulHeader>();
				newList.add(header);
			}
			result.put(moduleName, newList);
		}
		return result;
	}

	@Override
	public void update(Observable o, Object arg) {
        try {
            // The argument is expected to be a map; only its "moduleName" entry is read.
            Map param = (Map) arg;
            String moduleName = (String) param.getOrDefault("moduleName", "");

            // The order matters: both repositories reload the module first, so refresh(moduleName)
            // builds its tables from the reloaded definitions.
            _headerRepository.refresh(moduleName);
            _serviceRepository.refresh(moduleName);
            refresh(moduleName);
        } catch (Exception e) {
            // Errors are logged and not propagated, so a failed reload leaves the existing tables
            // in place and does not break the notifying observable.
            _log.error(e);
        }
    }
}

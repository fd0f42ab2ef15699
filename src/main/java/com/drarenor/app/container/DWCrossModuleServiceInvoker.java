package com.drarenor.app.container;

import com.drarenor.app.container.exceptions.DWMethodNotFoundException;
import com.drarenor.app.container.exceptions.DWServiceNotFoundException;
import com.drarenor.app.module.DWModuleInfoProvider;
import com.drarenor.app.module.DWServiceInfo;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DWCrossModuleServiceInvoker {
	
	/**
	 * Looks up serviceName in moduleName and calls its methodName with parameters. A real
	 * implementation gets the caller's dao added as "targetDao"; a mock instance must throw from
	 * inside the call, otherwise its result is rejected.
	 */
	public static Object invoke(Object sourceDao
			,String moduleName, String serviceName, String methodName, DWDefaultParameters parameters) throws Exception {
		// 宣告方法回傳
		Object result = null;
		// 取資訊
		DWServiceInfo serviceInfo = 
				getOtherModuleServiceInfo(moduleName, serviceName);
		// 查資訊是否存在
		if (serviceInfo == null) {
			// Raised when the module has no service whose interface simple name equals
			// serviceName.
			throw new DWServiceNotFoundException(moduleName, serviceName);
		}
		// 取dao/mock dao實體
		Object serviceInstance =  serviceInfo.getInstance();
		// 宣告實體的類別
		Class<?> implementType = serviceInfo.getImplementationType();
		// 判斷是否為mock dao
		// 預設為false
		boolean isMockService = false;
		// 以指定的類別與實體來判斷是否實做dao
		if(implementType.isAssignableFrom(serviceInstance.getClass())) {
			// 將原dao代入目標服務參數中
			parameters.put("targetDao", sourceDao);
		} else {
			// 若判斷不是dao則為true
			isMockService = true;
			// 若是mock使用介面的類別
			implementType = serviceInfo.getInterfaceType();
		}
		// 透過類別實體做為依據取得dw mehod
		DWMethod targetMethod = 
			getServiceTargetMethod(implementType, serviceInstance, methodName, parameters);
		// 查目標方法是否存在
		if (targetMethod == null) {
			// No public method with this name accepts exactly the given parameter names, counting
			// the added "targetDao".
			throw new DWMethodNotFoundException(moduleName, serviceName, methodName, parameters);
		}
		
		// 執行目標方法
		result = targetMethod.invoke(serviceInstance, parameters);
		// 判斷如果為mock則丟出例外
		if(isMockService) {
			// Reached only when the mock returned normally, because a mock is expected to throw.
			throw new Exception("Mock Service is not correct, throw exception must be executed!");
		}
		// 回傳
		return result;
	}
	
	/**
	 * Returns the first entry whose interface simple name equals serviceName, or null; also null
	 * for a module absent from the map.
	 */
	private static DWServiceInfo getOtherModuleServiceInfo(String moduleName, String serviceName) throws Exception {
		Map<String, List<DWServiceInfo>> serviceInfoMap = DWModuleInfoProvider.getImplementationInfos();
		List<DWServiceInfo> serviceList = serviceInfoMap.getOrDefault(moduleName, Collections.emptyList());
		DWServiceInfo serviceInfo = null;
		for (DWServiceInfo item : serviceList) {
			if (item.getInterfaceType().getSimpleName().equals(serviceName)) {
				serviceInfo = item;
				break;
			}
		}
		return serviceInfo;
	}
	
	/**
	 * Returns the first public method with this name whose parameter names match the given names
	 * exactly, or null. Overloads that differ only in parameter types cannot be told apart here.
	 */
	private static DWMethod getServiceTargetMethod(Class<?> implementType
			, Object serviceInstance, String methodName, DWParameters parameters) {
		Method[] methodList = implementType.getMethods();
		// check service method list is null
		if (methodList == null) {
			// throw new exception
			throw new IllegalStateException();
		}
		// loop all method in service
		DWMethod methodInfo = null;
		for (Method method : methodList) {
			// check method name is match
			if (methodName.equals(method.getName())) {
				// create dw method object
				methodInfo = new DWMethod(method);
				// check parameter match condition
				// if match condition than return method off event loop
				if (methodInfo.isMatch(parameters)) {
					// return the matched method
					return methodInfo;
				}
				// initialize the method info
				// because the method doesn't match parameter condition
				methodInfo = null;
			}
		}
		// return dw method info 
		return methodInfo;
	}
}

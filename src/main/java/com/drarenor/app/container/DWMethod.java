package com.drarenor.app.container;

import com.drarenor.app.container.exceptions.DWParameterCastException;
import com.drarenor.app.service.AllowAnonymous;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a reflective Method and matches callers' named parameters to it by parameter name.
 */
public class DWMethod {
	
	// the instance of java reflection method
	private Method _method = null;
	
	/**
	 * Null until allowAnonymous is first called, then it holds the cached answer.
	 */
	protected Boolean _allowAnonymous = null;

	/**
	 * the declared annotations of the method
	 */
	protected Annotation[] _methodAnnotations = null;

	/**
	 * Initialize DWMethod instance
	 * @param method Method of java reflection
	 */
	public DWMethod(Method method) {
		// check the method parameter is valid
		if (method == null) {
			throw new IllegalArgumentException();
		}
		
		// initialize method field
		this._method = method;
	}
	
	/**
	 * Gets the inner java reflection method
	 * @return the method
	 */
	public Method getMethod() {
		return this._method;
	}
	
	/**
	 * Gets the name of method
	 * @return the name of method
	 */
	public String getMethodName() {
		return this._method.getName();
	}
	
	/**
	 * 是否允許匿名存取
	 * @return
	 */
	public boolean allowAnonymous() {
		// 判斷是否已經確認過
		if(this._allowAnonymous == null) { 
			// 判斷是否有允許匿名存取標籤
			this._allowAnonymous = this._method.isAnnotationPresent(AllowAnonymous.class);
		}
		
		// 回傳布林值
		return this._allowAnonymous;
	}
	
	/**
	 * Check match with this DWMehod and input parameters
	 * @param parameters check parameters
	 * @return true once the parameters is matched, else return false
	 */
	public boolean isMatch(DWParameters parameters) {
		return isMatch(this._method, parameters);
	}
	
	/**
	 * Check match with the method and input parameters
	 * @param method compare method
	 * @param parameters check parameters
	 * @return true once the parameters is matched, else return false
	 */
	public static boolean isMatch(Method method, DWParameters parameters) {
		// check the parameters is valid
		if (parameters == null) {
			throw new IllegalArgumentException();
		}
		
		// get the method parameters
		Parameter[] parameterList = method.getParameters();
		// check the parameters of method retrieve and has no exception
		if (parameterList == null) {
			throw new IllegalStateException();
		}
		
		// initialize the name list of method parameters
		List<String> nameList = new ArrayList<String>();
		// loop all method parameters to add names
		for (Parameter item : parameterList) {
			nameList.add(item.getName());
		}
		
		// check parameter amount
		if (parameterList.length != parameters.getCount()) {
			// return false
			return false;
		}
		
		// loop all the parameter name of compare tearget
		String[] parameterNames = parameters.getNames();
		for (String name : parameterNames) {
			// check the name list having contained current name or not
			if (!nameList.contains(name)) {
				// return false
				return false;
			} else {
				// remove the name of list
				nameList.remove(name);
			}
		}
		
		// completed to get result true
		return true;
	}
	
	/**
	 * Invoke the DWMethod and return the result value of method
	 * @param service the target instance
	 * @param parameters the parameters of method
	 * @return the result object of method
	 * @throws Exception 
	 */
	public Object invoke(Object service, DWParameters parameters) throws Exception {
		// check the service is valid
		if (service == null) {
			throw new IllegalArgumentException();
		}
		
		// check the parameters is valid
		if (parameters == null) {
			throw new IllegalArgumentException();
		}
		
		// get the method parameters
		Parameter[] parameterList = this._method.getParameters();
		// check the parameters of method retrieve and has no exception
		if (parameterList == null) {
			throw new IllegalStateException();
		}

		// initialize parameter list to invoke method parameters
		Object[] invokeParameterList = new Object[parameterList.length];
		for(int i = 0; i < parameterList.length; i++) {
			// inilitize parameter object
			Object invokeParameter = null;
			
			try {
				// try to get value by parameter name and type from input parameter
				invokeParameter = 
						parameters.getValue(parameterList[i].getName(), parameterList[i].getType());
			} catch (Exception ex) {
				// throw parameter cast exception
				throw new DWParameterCastException(
					parameterList[i].getName(), parameterList[i].getType(), ex);
			}
			
			// set parameter to invoke parameter list
			invokeParameterList[i] = invokeParameter;
		}

		// keep the method annotations of this call for the current thread
		_methodAnnotations = _method.getDeclaredAnnotations();
		// Calls to getModuleInfos leave the thread's earlier annotation map in place.
		if(!_method.getName().equals("getModuleInfos")) {
			HashMap<String, Object> annotationMap = new HashMap();
			annotationMap.put("methodAnnotations", _methodAnnotations);
			AnnotaionUtils.setAnnotation(annotationMap);
		}
		// invoke method and pass all the parameters to get result value
		return this._method.invoke(service, invokeParameterList);
	}
	/**
	 * Parameter name mapped to its type, in declaration order.
	 */
	public Map<String, Class<?>> getParameterInfo() {
		Map<String, Class<?>> parameterInfo = new LinkedHashMap<String, Class<?>>();
		Parameter[] parameters = this._method.getParameters();
		for(Parameter parameter : parameters) {
			parameterInfo.put(parameter.getName(), parameter.getType());
		}
		return parameterInfo;
	}
}

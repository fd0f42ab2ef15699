package com.drarenor.app.container;

import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 攔截service的公開方法並記錄log
 * intercepted service public methods and record the log
 */
public class ServicePublicMethodLogInterceptor implements MethodInterceptor {
	// 獲取log實體
	static private Log log = LogFactory.getLog(ServicePublicMethodLogInterceptor.class);
	
	/**
	 * Writes an input line before the call, then a result or exception line. All three carry the
	 * same invoke timestamp and thread id so they can be correlated. The exception is rethrown
	 * unchanged.
	 */
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		// 宣告方法回傳
		Object result = null;
	
		// 取得服務log
		long invokeTimestamp = log(invocation);
		
		try {
			// 執行服務方法
			result = invocation.proceed();
			
			// 記錄方法執行結果
			logResult(invokeTimestamp,result);
			
		} catch (Throwable e) {
			// 記錄服務例外
			logException(invokeTimestamp, e);
			// 再次拋出例外
			throw e;
		}
		// 回傳方法執行結果
		return result;
	}
	
	/**
	 * 利用service攔截器的invocation參數, 記錄使用此動態代理的方法
	 * @param invocation
	 * @return long millisecond timestamp
	 */
	private long log(MethodInvocation invocation){
		// 組出方法簽章: 方法名稱與參數名稱
		String stringInfo = invocation==null?"unknown":invocation.toString();
		// Takes the fourth space-separated token of the invocation's toString as the qualified
		// method name, falling back to the plain method name when the string has too few tokens. A
		// null invocation gets past this line, then fails on getMethod below.
		String[] partsInfo = stringInfo.split(" ");
		String serviceMethodSignature = partsInfo.length>4 ? partsInfo[3] : invocation.getMethod().getName();
		int leftBraces = serviceMethodSignature.indexOf("(");
		if(leftBraces!=-1) {
			// Drops the reflective parameter types and adds the parameter names instead, for
			// example "pkg.Svc.get(id,name)".
			serviceMethodSignature = serviceMethodSignature.substring(0,leftBraces);
		}
		Parameter[] parameters = invocation.getMethod().getParameters();
		List<String> parameterNames = new ArrayList<String>();
		for(int i=0;i<parameters.length;i++) {
			parameterNames.add(parameters[i].getName());
		}
		serviceMethodSignature = serviceMethodSignature + "(" + StringUtils.join(parameterNames.toArray(), ",") + ")";

		// 產生 log text
		StringBuilder message = new StringBuilder();
		// 記錄目前時間並記錄目前thread id
		long timestamp = System.currentTimeMillis();
		long threadId = Thread.currentThread().getId();
		// 取 Service 的Fully Qualified Name
		message.append("io>").append("invoke[").append(timestamp).append("]")
			.append("{").append(threadId).append("}")
			.append(">").append(serviceMethodSignature);
		
		message.append(" input: (");
		
		// 取得此次方法呼叫的入參
		Object[] arguments = invocation.getArguments();
		// Appends "null" when there are no argument objects.
		if(arguments == null) {
			message.append(arguments);
		} else {
			// loop all the parameter of this invokation of method
			for(int i=0;i<arguments.length;i++) {
				// check current index large than 0 and then add middle comma
				if(i!=0) {
					message.append(", ");
				}
				// check the argument is null
				if(arguments[i]==null) {
					message.append("null");
				} else {
					// output the invokation paramter
					message.append(arguments[i]);
				}
			}
		}	
		
		message.append(")");
		
		
		log.info(message.toString());
		return timestamp;
	}
	
	/**
	 * 紀錄服務執行結果
	 * record the execute result of service method
	 * @param invokeTimestamp 服務呼叫的時間戳 
	 * @param result 服務執行結果
	 * @throws Exception
	 */
	private void logResult(long invokeTimestamp, Object result) throws Exception {
		StringBuffer resultMessage = new StringBuffer();
	
		// 紀錄目前thread id
		long threadId = Thread.currentThread().getId();
		
		resultMessage.append("io>").append("result[").append(invokeTimestamp).append("]")
				.append("{").append(threadId).append("}")
				.append(">").append(result);
		
		log.info(resultMessage.toString());
	}
	
	/**
	 * 紀錄服務執行過程例外 
	 * @param invokeTimestamp 服務呼叫的時間戳
	 * @param e 例外訊息
	 * @throws Exception
	 */
	private void logException(long invokeTimestamp, Throwable e) throws Exception {
	
		StringBuffer exceptionMessage = new StringBuffer();
		
		// 紀錄目前thread id
		long threadId = Thread.currentThread().getId();
		
		exceptionMessage.append("io>").append("exception[").append(invokeTimestamp).append("]")
				.append("{").append(threadId).append("}")
				.append(">");
		
		log.error(exceptionMessage.toString(), e);	
	}

	
}

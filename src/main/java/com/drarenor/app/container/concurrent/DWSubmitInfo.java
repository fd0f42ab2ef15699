package com.drarenor.app.container.concurrent;

import com.drarenor.app.container.DWCommand;

import java.util.Map;

/**
 * 提供容器上下文用的执行器，提交执行异步呼叫信息。
 */
public class DWSubmitInfo {
    
    /**
     * 服务命令信息。
     */
    private DWCommand _command;
    
    /**
     * Profile信息。
     */
    private Map<String, Object> _profile;
    
    /**
     * 建构异步呼叫执行信息，提供给 {@link DWExecutorService}使用。
     * 
     * @param command  代表服务命令信息。
     * @param profile  代表呼叫服务的Profile资料。
     */
    public DWSubmitInfo(DWCommand command,Map<String, Object> profile) {
    	// Command and profile are stored as given, with no null check. Only getters in this
    	// package read them.
    	_command = command;
    	_profile = profile;
    }
    
    /**
     * 取得呼叫服务的命令信息。
     * 
     * @return 服务命令信息。
     */
	DWCommand getCommand() {
		return _command;
	}
	
	/**
     * 取得呼叫服务的Profile信息。
     * 
     * @return 服务Profile信息。
     */
	Map<String, Object> getProfile() {
		return _profile;
	}
}

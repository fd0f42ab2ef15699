package com.drarenor.app.container;

/**
 * Named argument source for DWMethod, with an optional idempotent id.
 */
public abstract class DWParameters {
	
	/**
	 * amount of parameters
	 * @return amount of parameters
	 */
	public abstract Integer getCount();
	
	/**
	 * the names of parameter
	 * @return parameter names list
	 */
	public abstract String[] getNames();
	
	/**
	 * get the object value of parameter name
	 * @param parameterName name of parameter
	 * @param parameterType the parameter type
	 * @return the value of target parameter
	 * @throws Exception 
	 */
	public abstract Object getValue(String parameterName, Class<?> parameterType) throws Exception;
	
	
	/**
	 * 幂等id
	 */
	private String _idempotentId;

	/**
	 * 获取幂等id
	 * @return 幂等id
	 */
	public String getIdempotentId() {
		return _idempotentId;
	}
	/**
	 * 设置幂等id
	 * @param idempotentId 幂等id
	 */
	public void setIdempotentId(String idempotentId) {
		this._idempotentId = idempotentId;
	}
	

}

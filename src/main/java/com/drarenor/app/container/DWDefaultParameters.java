package com.drarenor.app.container;

import com.drarenor.app.json.gson.DWGsonProvider;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters kept in insertion order. The "$id" key is never stored: on put, putAll(Map) or JSON
 * load it is taken out of the map and becomes the idempotent id.
 */
public class DWDefaultParameters extends DWParameters {
	
	// 幂等id
	private final static String KEY_IDEMPOTENT_ID = "$id";
	
	/**
	 * parameter name and value map
	 */
	protected Map<String, Object> _parameters = new LinkedHashMap<String, Object>();
	
	protected Gson getGson() {
		return DWGsonProvider.getGson();
	}
	
	public DWDefaultParameters() {
		// do nothing
	}
	
	/**
	 * Initialize DWDefaultParameters with map source
	 * @param source parameter map
	 */
	public DWDefaultParameters(Map<String, Object> source) {
		// A null map leaves this instance empty.
		putAll(source);
	}
	
	/**
	 * Initialize DWDefaultParameters with Json string source
	 * @param jsonString Json string
	 */
	public DWDefaultParameters(String jsonString) {
		initialize(jsonString);
	}
	
	public void putAll(Map<String, Object> sourceMap) {
		if(sourceMap == null) {
			// 略过null参数
			// ignore null parameters
			return;
		}
		
		// An existing key is overwritten by the incoming value.
		_parameters.putAll(sourceMap);
		// 初始化idempotent id
		initIdempotentId();
	}
	
	/**
	 * 放所有内容
	 * @param parameters
	 */
	public void putAll(DWDefaultParameters parameters) {
		
		if(parameters == null) {
			// 略过null参数
			// ignore null parameters
			return;
		}
		
		// Copies the map as it is. The other object's idempotent id is not carried over, and "$id"
		// is not checked here.
		_parameters.putAll(parameters._parameters);
	}
	
	/**
	 * 设置参数
	 * @param name 参数名称
	 * @param value 参数值
	 */
	public void put(String name,Object value) {
		// Putting "$id" does not store it. It only sets the idempotent id.
		_parameters.put(name, value);
		// 初始化idempotent id
		initIdempotentId();
	}
	
	/**
	 * 删除参数
	 * @param name 参数名称
	 * @return 参数值
	 */
	public Object remove(String name) {
		return _parameters.remove(name);
	}

	/**
	 * get the amount of parameters
	 * @return amount of parameters
	 */
	@Override
	public Integer getCount() {
		return _parameters.size();
	}

	/**
	 * get the names of parameter
	 * @return parameter names list
	 */
	@Override
	public String[] getNames() {
		// create an string array that has same size with parameter map
		String[] names = new String[_parameters.size()];
		// add all names to array
		_parameters.keySet().toArray(names);
		return names;
	}

	/**
	 * get the object value of parameter name
	 * @param parameterName name of parameter
	 * @param parameterType the parameter type
	 * @return the value of target parameter
	 * @throws Exception 
	 */
	@Override
	public Object getValue(String parameterName, Class<?> parameterType) throws Exception {
		// recevie parameter value
		Object value = _parameters.get(parameterName);
		// return the converted value
		return convertValueType(value, parameterType);
	}
	
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("DWDefaultParameters@[");
		s.append(_parameters.toString()).append("]");
		return s.toString();
	}
	
	protected void initialize(String jsonString) {
		// check jsonString parameter
		if(jsonString == null || jsonString.isEmpty()) {
			// Null or empty JSON leaves the current map untouched.
			return;
		}
		
		// create the object model of parameters
		_parameters = getGson().fromJson(jsonString, LinkedHashMap.class);
		
		// The JSON text "null" deserializes to null.
		if(_parameters == null) {
			// fall back to an empty map
			_parameters = new LinkedHashMap<String, Object>();
		}
		
		// 初始化idempotent id
		initIdempotentId();
	}
	
	/**
	 * An explicit "$id": null clears any id set earlier. When the key is absent, the current id is
	 * kept.
	 */
	private void initIdempotentId() {
		// 有包含幂等标头
		if(_parameters.containsKey(KEY_IDEMPOTENT_ID)) {
			// 清除取出幂等值
			Object id = _parameters.remove(KEY_IDEMPOTENT_ID);
			// 判断id存在
			if(id != null) {
				super.setIdempotentId(id.toString());
			} 
			// id不存在
			else {
				super.setIdempotentId(null);
			}
		} 
	}
	

	/**
	 * Null converts to null for reference types and throws for primitives. A value already of the
	 * type is returned unchanged. Anything else goes through a JSON round trip; a String is parsed
	 * as JSON text itself, so the string "5" can become the int 5.
	 */
	@SuppressWarnings("unchecked")
	protected Object convertValueType(Object value, Class<?> newType) throws Exception {
		// check value is null
		if(value == null) {
			// check new type is primitive
			if(newType.isPrimitive()) {
				throw new Exception("primitive type can not convert from null!");
			} else {
				return null;
			}
		}
		
		// check the parent class of new type is asignable from value
		if(newType.isAssignableFrom(value.getClass())) {
			return value;
		}
		
		// check the type of value class and new type is same
		// the compare method must used getName method
		if(value.getClass().getName() == newType.getName()) {
			// create json string from value
			String jsonString = getGson().toJson(value);
			// create same type value with old value
			return getGson().fromJson(jsonString, newType);
		}
		
		// convert value to json string
		String json = value instanceof String ? value.toString() : getGson().toJson(value);
		// convert json string to target type object
		return getGson().fromJson(json, newType);
	}
	
	/**
	 * Returns the live map, so changes to it affect this object.
	 */
	public Map<String, Object> getPararmeters() {
		return this._parameters;
	}
}

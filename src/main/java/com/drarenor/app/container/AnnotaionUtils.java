/*
 * Holds a per-thread annotation map, which DWMethod.invoke sets before each service call (except
 * getModuleInfos) so same-thread code can read it back.
 */
package com.drarenor.app.container;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName AnnotaionUtils
 * @Description 注解类
 **/
public class AnnotaionUtils {
    /*当前线程所调用方法的注解*/
    public static ThreadLocal<HashMap<String, Object>> local = new ThreadLocal();

    public static Map getAnnotation(){
        return local.get();
    }

    public static void setAnnotation(HashMap<String, Object> annotationMap){
        local.set(annotationMap);
    }
}

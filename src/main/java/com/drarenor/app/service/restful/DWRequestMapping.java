/*
 * Declares a method's route path and the HTTP methods it answers. One mapping can list several
 * methods, as the test's put answers both PUT and PATCH.
 */
package com.drarenor.app.service.restful;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RESTful 服务方法的路由: 路径(可含 {name} 路径变量)及 HTTP 方法。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DWRequestMapping {
	String path();

	DWRequestMethod[] method();
}

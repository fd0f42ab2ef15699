/*
 * Marks a service method as the callback for an EAI id, kept at run time; the container test finds
 * whoAmI by "calc.done".
 */
package com.drarenor.app.service.eai;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标示服务方法为 EAI 回调，id 为其代号。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EAICallback {
	String id();
}

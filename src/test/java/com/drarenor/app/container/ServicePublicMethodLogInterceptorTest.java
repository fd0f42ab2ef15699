/*
 * Tests the logging interceptor through a Spring proxy around CalcImpl. Each call logs its input
 * and then its result or exception. The proxied call still returns the real result or rethrows the
 * original exception.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.app.container.TestServices.Calc;
import com.drarenor.app.container.TestServices.CalcImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;

class ServicePublicMethodLogInterceptorTest {

	@Test
	void logsEachCallAndPassesResultsAndExceptionsThrough() {
		List<String> lines = new ArrayList<>();
		// The handler is attached to the logger named after the interceptor class and records each
		// message in order.
		Logger.getLogger(ServicePublicMethodLogInterceptor.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord record) {
				lines.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		ProxyFactory factory = new ProxyFactory(new CalcImpl());
		// Proxies the class rather than the interface, so the proxy is a CalcImpl subclass.
		factory.setProxyTargetClass(true);
		factory.addAdvice(new ServicePublicMethodLogInterceptor());
		Calc calc = (Calc) factory.getProxy();

		assertEquals(5, calc.add(2, 3));
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> calc.fail("boom"));
		assertEquals("boom", e.getMessage());

		assertEquals(4, lines.size());
		// The input line holds two bracketed numbers, then the class and method with parameter
		// names, and then the argument values.
		assertTrue(lines.get(0).matches("io>invoke\\[\\d+\\]\\{\\d+\\}>.*CalcImpl\\.add\\(a,b\\) input: \\(2, 3\\)"), lines.get(0));
		assertTrue(lines.get(1).matches("io>result\\[\\d+\\]\\{\\d+\\}>5"), lines.get(1));
		assertTrue(lines.get(3).startsWith("io>exception["), lines.get(3));
	}
}

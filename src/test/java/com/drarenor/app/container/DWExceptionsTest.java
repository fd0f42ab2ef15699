/*
 * Tests the exception-chain helpers. getDWException walks the causes and returns the first
 * DWException met from the outside, or null. getPrimaryCause returns the deepest cause, except
 * when a nested IOException sits third from the end of the chain; then that IOException is taken
 * instead.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.drarenor.app.container.exceptions.DWExceptionUtils;
import com.drarenor.app.container.exceptions.DWModuleSusspendedException;
import com.drarenor.app.container.exceptions.DWServiceNotFoundException;
import com.drarenor.app.container.exceptions.DWServiceSusspendedException;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class DWExceptionsTest {

	/**
	 * An IOException subclass that accepts a cause, used to build chains with an IOException in
	 * the middle.
	 */
	static class NestedIOException extends IOException {
		NestedIOException(Throwable cause) {
			super(cause);
		}
	}

	@Test
	void getDWExceptionFindsTheOutermostInTheCauseChain() {
		DWServiceNotFoundException inner = new DWServiceNotFoundException("m", "s");
		DWServiceSusspendedException outer = new DWServiceSusspendedException("outer", inner);
		// The outer DWException is met before the inner one, so the search stops at the first
		// match from the outside.
		assertSame(outer, DWExceptionUtils.getDWException(new RuntimeException(outer)));
		assertNull(DWExceptionUtils.getDWException(new RuntimeException(new IOException())));
	}

	@Test
	void primaryCauseIsTheDeepestOrAThirdFromLastNestedIOException() {
		IllegalStateException root = new IllegalStateException();
		// An exception with no cause gives null, not the exception itself.
		assertNull(DWModuleSusspendedException.getPrimaryCause(root));
		assertSame(root, DWModuleSusspendedException.getPrimaryCause(new RuntimeException(new RuntimeException(root))));

		// The chain from the cause passed below is RuntimeException, NestedIOException,
		// RuntimeException, root. The IOException sits third from last, so it wins over root.
		NestedIOException nested = new NestedIOException(new RuntimeException(root));
		assertSame(nested, new DWModuleSusspendedException("m", new RuntimeException(nested)).getSusspendCause());
	}
}

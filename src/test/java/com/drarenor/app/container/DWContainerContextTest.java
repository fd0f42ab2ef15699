/*
 * Tests dispatch on one shared container, built once from a repository that holds a header with no
 * service object ("Lost") and a working service ("Calc"). The cases cover choosing an overload by
 * parameter names, binding JSON and nested maps, running under the callee's module name while
 * keeping the caller's, EAI id lookups, and the code and message each failure carries. The
 * container is a single instance, so a second build must fail and getInstance must return the
 * first one.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.app.container.TestServices.Calc;
import com.drarenor.app.container.TestServices.CalcImpl;
import com.drarenor.app.container.exceptions.DWException;
import com.drarenor.app.container.exceptions.DWSingletonAlreadyExistsException;
import com.drarenor.app.module.DWModuleClassLoader;
import com.drarenor.app.service.DWServiceContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class DWContainerContextTest {

	static TestRepository repository = new TestRepository();
	static DWContainerContext container;
	static final Map<String, Object> ANONYMOUS = Collections.emptyMap();

	@BeforeAll
	static void createContainer() {
		// the later header of a shared EAI id wins, so Lost goes first
		repository.add(new DWHeader("m", "Lost", Calc.class), null)
				.add(new DWHeader("m", "Calc", Calc.class), new CalcImpl());
		container = repository.createContainer();
	}

	@Test
	void invokesTheOverloadWhoseParameterNamesMatch() throws Exception {
		// Durations accumulate on the thread, so the count is taken first; four more are expected
		// after the four invokes below.
		int durations = DWServiceContext.getContext().getDurations().size();
		// The map lists b before a, yet the result is 2+3=5: parameters are matched by name, not
		// by position.
		assertEquals(5, container.invoke(new DWCommand("m", "Calc", "add", Map.of("b", 3, "a", 2)), ANONYMOUS));
		// Only the name values fits add(int[]), so the JSON array selects that overload: 1+2+3=6.
		assertEquals(6, container.invoke("m", "Calc", "add", new DWDefaultParameters("{\"values\":[1,2,3]}"), ANONYMOUS));
		// The nested map is converted into an Item, giving "pen x2".
		assertEquals("pen x2", container.invoke(new DWCommand("m", "Calc", "label",
				Map.of("item", Map.of("name", "pen", "qty", 2))), ANONYMOUS));

		// Sets the caller's module on this thread. The call must run with "m" and then leave
		// "caller" in place.
		DWModuleClassLoader.setCurrentModuleName("caller");
		Object who = container.invoke(new DWCommand("m", "Calc", "whoAmI", null), Map.of("user", "ann"));
		// "ann" comes from the profile, the first m from the service context, and the second m
		// from the thread's module name during the call.
		assertEquals("ann@m/m", who);
		assertEquals("caller", DWModuleClassLoader.getCurrentModuleName());
		assertEquals(durations + 4, DWServiceContext.getContext().getDurations().size());

		// A header built anew with equal fields still finds the method, so the lookup does not
		// need the container's own header object.
		DWHeader equalHeader = new DWHeader("m", "Calc", Calc.class);
		assertEquals("add", container.getDWMethod(equalHeader, "add", new DWDefaultParameters("{\"a\":1,\"b\":2}")).getMethodName());
	}

	@Test
	void eaiIdsFindTheirHeaderAndMethod() throws Exception {
		DWHeader header = container.getEaiServiceHeader("calc.add");
		DWMethod method = container.getEaiServiceMethod("calc.add");
		assertEquals("Calc", header.getServiceName());
		// Only calc.add is listed. calc.done is a callback, and the id that two headers share
		// appears once.
		assertEquals(List.of("calc.add"), container.getEaiServiceList());
		assertEquals("whoAmI", container.getEaiCallbackMethod("calc.done").getMethodName());
		// Both ids resolve to the same header object, Calc's.
		assertSame(container.getEaiCallbackHeader("calc.done"), header);

		// Given the header and method found above, invokeEai binds a and b from JSON: 4+5=9.
		Object sum = container.invokeEai(header, method, "m", "Calc", new DWDefaultParameters("{\"a\":4,\"b\":5}"), ANONYMOUS);
		assertEquals(9, sum);
	}

	@Test
	void failuresCarryTheirCodeAndBundleMessage() {
		// Codes: 11003 unknown service; 11005 no overload fits the given names, listed in the
		// order given; 10004 anonymous call to a method without AllowAnonymous; 11004 header
		// present but no service object; 11006 a value that cannot convert.
		assertFailure("11003", "No service definition found for m.Nope.",
				() -> container.invoke(new DWCommand("m", "Nope", "add", Map.of()), ANONYMOUS));
		assertFailure("11005", "No method add of m.Calc takes parameters (a ,c).",
				() -> container.invoke("m", "Calc", "add", new DWDefaultParameters("{\"a\":1,\"c\":2}"), ANONYMOUS));
		assertFailure("10004", "Method whoAmI of m.Calc with parameters () does not allow anonymous calls.",
				() -> container.invoke(new DWCommand("m", "Calc", "whoAmI", null), ANONYMOUS));
		assertFailure("11004", "Service m.Lost was not found.",
				() -> container.invoke(new DWCommand("m", "Lost", "add", Map.of("a", 1, "b", 2)), ANONYMOUS));
		assertFailure("11006", "Parameter a cannot be converted to int.",
				() -> container.invoke(new DWCommand("m", "Calc", "add", Map.of("a", "x", "b", 1)), ANONYMOUS));
		// A second build from a fresh repository throws, since only one container instance may
		// exist.
		assertThrows(DWSingletonAlreadyExistsException.class, () -> new TestRepository().createContainer());
		assertSame(container, DWContainerContext.getInstance());
	}

	/**
	 * Checks both the error code and the message text from the bundle.
	 */
	private static void assertFailure(String errorCode, String message, Executable call) {
		DWException e = assertThrows(DWException.class, call);
		assertEquals(errorCode, e.getErrorCode());
		assertEquals(message, e.getMessage());
	}
}

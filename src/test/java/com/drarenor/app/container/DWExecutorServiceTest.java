/*
 * Tests batch submission. Each command gets its own future in submit order, whether the service
 * computes on its own executor and hands back a future (AsyncCalc) or runs synchronously (Calc).
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drarenor.app.container.TestServices.AsyncCalc;
import com.drarenor.app.container.TestServices.Calc;
import com.drarenor.app.container.TestServices.CalcImpl;
import com.drarenor.app.container.concurrent.DWExecutorService;
import com.drarenor.app.container.concurrent.DWSubmitInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class DWExecutorServiceTest {

	@Test
	void submitReturnsAFuturePerCommand() throws Exception {
		DWContainerContext container = new TestRepository().add(new DWHeader("m", "Calc", Calc.class), new CalcImpl())
				.add(new DWHeader("m", "AsyncCalc", Calc.class), new AsyncCalc()).createContainer();
		DWExecutorService executor = new DWExecutorService(2);
		List<Future<Object>> futures = executor.submit(List.of(
				new DWSubmitInfo(new DWCommand("m", "AsyncCalc", "add", Map.of("a", 3, "b", 4)), Map.of()),
				new DWSubmitInfo(new DWCommand("m", "Calc", "add", Map.of("a", 1, "b", 2)), Map.of()),
				new DWSubmitInfo(new DWCommand("m", "AsyncCalc", "add", Map.of("a", 10, "b", 20)), Map.of())));
		// Results are read after shutdown; every submitted command is still expected to complete.
		executor.shutdown();
		// The futures line up with submit order: 3+4=7, 1+2=3, 10+20=30.
		assertEquals(7, futures.get(0).get());
		assertEquals(3, futures.get(1).get());
		assertEquals(30, futures.get(2).get());
		// the batch leaves this thread's later calls synchronous
		assertEquals(5, container.invoke(new DWCommand("m", "AsyncCalc", "add", Map.of("a", 2, "b", 3)), Map.of()));
	}
}

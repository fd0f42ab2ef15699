/*
 * Tests that a module file change reloads that module. A service and a route added to the
 * repository after the container was built stay unseen until fileModified("m") fires; after that,
 * both resolve.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.drarenor.app.container.TestServices.Calc;
import com.drarenor.app.container.TestServices.CalcImpl;
import com.drarenor.app.container.TestServices.ItemApi;
import com.drarenor.app.container.TestServices.ItemApiImpl;
import com.drarenor.app.container.restful.DWRestfulRequestInfo;
import com.drarenor.app.module.observer.FileModifiedListener;
import com.drarenor.app.service.restful.DWRequestMethod;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DWModuleReloadTest {

	@Test
	void fileChangeReloadsTheModulesServicesAndRoutes() throws Exception {
		TestRepository repository = new TestRepository().add(new DWHeader("m", "Calc", Calc.class), new CalcImpl());
		DWContainerContext container = repository.createContainer();
		DWRestfulRequestInfo request = new DWRestfulRequestInfo("/items/new", Map.of());
		assertNull(container.getDWHeader("m", "Calc2"));
		// Before the change, neither the second service nor any route is known.
		assertNull(container.getDWRestfulMethod(request, DWRequestMethod.GET));

		repository.add(new DWHeader("m", "Calc2", Calc.class), new CalcImpl())
				.add(new DWRestfulHeader("m", "ItemApi", ItemApi.class), new ItemApiImpl());
		// Notifying through the shared listener is what triggers the container's reload of module
		// m.
		FileModifiedListener.getInstance().fileModified("m");

		// Two refresh calls for m are expected; this repository sits on both the header list and
		// the service repository list.
		assertEquals(List.of("m", "m"), repository.refreshed);
		assertEquals(5, container.invoke(new DWCommand("m", "Calc2", "add", Map.of("a", 2, "b", 3)), Map.of()));
		assertEquals("fresh", container.getDWRestfulMethod(request, DWRequestMethod.GET).getMethodName());
	}
}

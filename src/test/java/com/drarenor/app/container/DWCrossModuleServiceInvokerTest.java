/*
 * Tests calls into another module's registered service by module and interface name. The caller's
 * dao must reach an overload that takes it as an extra argument. A service without that overload
 * must fail, and an unknown interface must not be found.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.app.container.exceptions.DWServiceNotFoundException;
import com.drarenor.app.module.DWModuleInfoProvider;
import com.drarenor.app.module.DWServiceInfo;

import java.util.List;

import org.junit.jupiter.api.Test;

class DWCrossModuleServiceInvokerTest {

	public interface Lookup {
		String find(String key);
	}

	public static class LookupImpl implements Lookup {
		public String find(String key) {
			return key;
		}

		/**
		 * The result "k@dao" expected below shows that this two-argument overload is the one
		 * called.
		 */
		public String find(String key, Object targetDao) {
			return key + "@" + targetDao;
		}
	}

	static DWDefaultParameters key() {
		DWDefaultParameters parameters = new DWDefaultParameters();
		parameters.put("key", "k");
		return parameters;
	}

	@Test
	void invokesAnotherModulesServiceWithTheCallersDao() throws Exception {
		// The lambda implements only find(String), so no overload takes the dao, and the call must
		// fail with the mock message.
		Lookup mock = key -> "mocked";
		// The registry is static and shared, so these entries remain for other tests in the same
		// run.
		DWModuleInfoProvider.getImplementationInfos().put("real", List.of(new DWServiceInfo(Lookup.class, LookupImpl.class, new LookupImpl())));
		DWModuleInfoProvider.getImplementationInfos().put("mock", List.of(new DWServiceInfo(Lookup.class, LookupImpl.class, mock)));

		assertEquals("k@dao", DWCrossModuleServiceInvoker.invoke("dao", "real", "Lookup", "find", key()));
		Exception e = assertThrows(Exception.class, () -> DWCrossModuleServiceInvoker.invoke("dao", "mock", "Lookup", "find", key()));
		assertEquals("Mock Service is not correct, throw exception must be executed!", e.getMessage());
		// An interface name that is not registered for the module gives
		// DWServiceNotFoundException.
		assertThrows(DWServiceNotFoundException.class, () -> DWCrossModuleServiceInvoker.invoke("dao", "real", "Other", "find", key()));
	}
}

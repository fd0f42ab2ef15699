/*
 * Defines two demo services and registers them under the module key "demo" in
 * DWModuleInfoProvider's registry, each paired with its interface and implementation class.
 * CalcService adds numbers and reports the caller's "user" profile entry, while ItemApi keeps
 * items in memory and is marked for the RESTful routes. register builds each implementation once
 * and wraps it in a Spring proxy carrying ServicePublicMethodLogInterceptor, so every call reaches
 * those shared instances through that advice.
 */
package com.drarenor.app.example;

import com.drarenor.app.container.ServicePublicMethodLogInterceptor;
import com.drarenor.app.module.DWModuleInfoProvider;
import com.drarenor.app.module.DWServiceInfo;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.eai.EAIService;
import com.drarenor.app.service.restful.DWPathVariable;
import com.drarenor.app.service.restful.DWRequestBody;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRequestParam;
import com.drarenor.app.service.restful.DWRestfulService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.aop.framework.ProxyFactory;

/**
 * The example's module "demo": its services, registered as a module loader would.
 */
public class DemoModule {

	public interface CalcService extends DWService {
		@AllowAnonymous
		@EAIService(id = "demo.add")
		int add(int a, int b);

		String whoAmI();
	}

	public static class CalcServiceImpl implements CalcService {
		public int add(int a, int b) {
			return a + b;
		}

		public String whoAmI() {
			// Reads "user" from the current service context's profile; the cast throws
			// ClassCastException if that entry holds something other than a String.
			return (String) DWServiceContext.getContext().getProfile().get("user");
		}
	}

	@DWRestfulService
	public interface ItemApi extends DWService {
		@AllowAnonymous
		@DWRequestMapping(path = "/items/{id}", method = DWRequestMethod.GET)
		Map<String, Object> get(@DWPathVariable String id, @DWRequestParam String lang);

		@AllowAnonymous
		@DWRequestMapping(path = "/items", method = DWRequestMethod.POST)
		Map<String, Object> create(@DWRequestBody Map<String, Object> item);
	}

	public static class ItemApiImpl implements ItemApi {
		/**
		 * Items are keyed by their string id in a concurrent map, because register builds a single
		 * instance that serves every request.
		 */
		private final Map<String, Map<String, Object>> _items = new ConcurrentHashMap<>();
		private final AtomicInteger _nextId = new AtomicInteger(1);

		public Map<String, Object> get(String id, String lang) {
			Map<String, Object> item = _items.get(id);
			// An unknown id yields null rather than an exception.
			if (item == null) {
				return null;
			}
			// The item is copied before "lang" is added, so the stored item stays unchanged;
			// get("1", "en") returns the stored fields plus lang=en.
			Map<String, Object> result = new LinkedHashMap<>(item);
			result.put("lang", lang);
			return result;
		}

		public Map<String, Object> create(Map<String, Object> item) {
			Map<String, Object> stored = new LinkedHashMap<>(item);
			// getAndIncrement hands out 1, 2, 3 and so on, so the first item gets id "1"; any "id"
			// sent in the request body is overwritten.
			stored.put("id", String.valueOf(_nextId.getAndIncrement()));
			_items.put((String) stored.get("id"), stored);
			return stored;
		}
	}

	/** Puts the module's services, each behind the call-log advice, into the registry. */
	public static void register() {
		List<DWServiceInfo> services = new ArrayList<>();
		services.add(new DWServiceInfo(CalcService.class, CalcServiceImpl.class, logged(new CalcServiceImpl())));
		services.add(new DWServiceInfo(ItemApi.class, ItemApiImpl.class, logged(new ItemApiImpl())));
		DWModuleInfoProvider.getImplementationInfos().put("demo", services);
	}

	private static Object logged(Object service) {
		ProxyFactory factory = new ProxyFactory(service);
		// The implementation class is proxied by subclassing instead of by interface, so the proxy
		// is also an instance of the concrete class.
		factory.setProxyTargetClass(true);
		factory.addAdvice(new ServicePublicMethodLogInterceptor());
		return factory.getProxy();
	}
}

/*
 * Holds the services the container tests call. Calc has an overloaded add, an object parameter, a
 * throwing method and a callback that reports its context. AsyncCalc returns its sum through a
 * future when the call is async. ItemApi is a RESTful interface whose methods take values from the
 * path, the query, the body or the request itself.
 */
package com.drarenor.app.container;

import com.drarenor.app.module.DWModuleClassLoader;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.concurrent.DWAsyncSupportService;
import com.drarenor.app.service.eai.EAICallback;
import com.drarenor.app.service.eai.EAIService;
import com.drarenor.app.service.restful.DWPathVariable;
import com.drarenor.app.service.restful.DWRequestBody;
import com.drarenor.app.service.restful.DWRequestBodyParam;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRequestParam;
import com.drarenor.app.service.restful.DWRestfulRequest;
import com.drarenor.app.service.restful.DWRestfulService;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

/**
 * The tests' own services.
 */
class TestServices {

	/**
	 * Filled from maps and JSON bodies in the tests, such as {name: pen, qty: 2}.
	 */
	public static class Item {
		public String name;
		public int qty;
	}

	public interface Calc extends DWService {
		/**
		 * add(int, int) is both anonymous and the EAI service calc.add. The two overloads differ
		 * by parameter names, a and b against values, which is how the container picks one.
		 */
		@AllowAnonymous
		@EAIService(id = "calc.add")
		int add(int a, int b);

		@AllowAnonymous
		int add(int[] values);

		@AllowAnonymous
		String label(Item item);

		@AllowAnonymous
		void fail(String reason);

		/**
		 * It has no AllowAnonymous, so a call with an empty profile is refused with 10004.
		 */
		@EAICallback(id = "calc.done")
		String whoAmI();
	}

	public static class CalcImpl implements Calc {
		public int add(int a, int b) {
			return a + b;
		}

		public int add(int[] values) {
			return Arrays.stream(values).sum();
		}

		public String label(Item item) {
			return item.name + " x" + item.qty;
		}

		public void fail(String reason) {
			throw new IllegalStateException(reason);
		}

		public String whoAmI() {
			DWServiceContext context = DWServiceContext.getContext();
			// Reads the caller's profile and both module names set for the call, such as
			// "ann@m/m".
			return context.getProfile().get("user") + "@" + context.getModuleName() + "/"
					+ DWModuleClassLoader.getCurrentModuleName();
		}
	}

	/** Runs add on its own executor when the container asks for an async call. */
	public static class AsyncCalc extends CalcImpl implements DWAsyncSupportService {
		@Override
		public int add(int a, int b) {
			// Outside an async call it adds directly.
			if (!DWServiceContext.getContext().isAsync()) {
				return super.add(a, b);
			}
			DWServiceContext.getContext().setFuture(CompletableFuture.<Object>supplyAsync(() -> a + b));
			// The sum goes out only through the future; the tests expect the futures to yield 7
			// and 30, not 0.
			return 0;
		}
	}

	@DWRestfulService
	public interface ItemApi extends DWService {
		@DWRequestMapping(path = "/items/{id}", method = DWRequestMethod.GET)
		String get(@DWPathVariable String id, @DWRequestParam String lang);

		/**
		 * A literal route beside the {id} one; the router picks it for /items/new.
		 */
		@DWRequestMapping(path = "/items/new", method = DWRequestMethod.GET)
		String fresh();

		/**
		 * The trailing slash is dropped when the route is added, so this path shares the {id} node
		 * with get and differs only in its HTTP methods.
		 */
		@DWRequestMapping(path = "/items/{id}/", method = { DWRequestMethod.PUT, DWRequestMethod.PATCH })
		String put(@DWPathVariable int id, @DWRequestBody Item item, @DWRequestBodyParam String name,
				DWRestfulRequest request);
	}

	public static class ItemApiImpl implements ItemApi {
		public String get(String id, String lang) {
			return id + "/" + lang;
		}

		public String fresh() {
			return "fresh";
		}

		/**
		 * For example, id 41 and body {name: pen, qty: 2} give "42:pen x2:pen:41".
		 */
		public String put(int id, Item item, String name, DWRestfulRequest request) {
			return (id + 1) + ":" + item.name + " x" + item.qty + ":" + name + ":" + request.getPathVariable().get("id");
		}
	}
}

/*
 * Tests routing and invocation on one container built from ItemApi. Literal segments are tried
 * before path variables, a leading or trailing slash is ignored, a route answers only its listed
 * HTTP methods, and segments are percent-decoded after splitting. invokeRestful fills each
 * parameter from its source: path variable, query string, whole JSON body, one body field, or the
 * request object itself.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.app.container.TestServices.ItemApi;
import com.drarenor.app.container.TestServices.ItemApiImpl;
import com.drarenor.app.container.restful.DWRestfulRequestInfo;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRestfulRequest;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class DWRestfulTest {

	static DWRestfulHeader header = new DWRestfulHeader("m", "ItemApi", ItemApi.class);
	static DWContainerContext container;

	@BeforeAll
	static void createContainer() {
		container = new TestRepository().add(header, new ItemApiImpl()).createContainer();
	}

	static DWMethod route(String path, DWRequestMethod httpMethod) {
		return container.getDWRestfulMethod(new DWRestfulRequestInfo(path, Collections.emptyMap()), httpMethod);
	}

	@Test
	void routesPreferLiteralSegmentsOverPathVariables() {
		// /items/new matches the literal route, not {id}.
		assertEquals("fresh", route("/items/new", DWRequestMethod.GET).getMethodName());
		// Without a leading slash and with a trailing slash, the path still reaches {id}.
		assertEquals("get", route("items/42/", DWRequestMethod.GET).getMethodName());
		// PATCH is listed on put's mapping, so it routes there.
		assertEquals("put", route("/items/42", DWRequestMethod.PATCH).getMethodName());
		// An extra segment with no matching child gives null, as does a method no route lists.
		assertNull(route("/items/42/x", DWRequestMethod.GET));
		assertNull(route("/items/42", DWRequestMethod.DELETE));
	}

	@Test
	void pathSegmentsAreDecodedAfterSplitting() {
		// %2F decodes to a slash only after splitting, so it stays inside id; + stays a plus, and
		// %20 becomes a space.
		DWRestfulRequestInfo info = new DWRestfulRequestInfo("/items/a%2Fb+c%20d", Collections.emptyMap());
		assertEquals("get", container.getDWRestfulMethod(info, DWRequestMethod.GET).getMethodName());
		assertEquals("a/b+c d", info.getPathVariable().get("id"));
		// A % with no hex digits after it is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new DWRestfulRequestInfo("/items/50%", Collections.emptyMap()));
	}

	@Test
	void invokeRestfulFillsParametersFromTheirSources() throws Exception {
		DWRestfulRequestInfo info = new DWRestfulRequestInfo("/items/7", Collections.emptyMap());
		DWMethod get = container.getDWRestfulMethod(info, DWRequestMethod.GET);
		MockHttpServletRequest query = new MockHttpServletRequest("GET", "/items/7");
		query.setQueryString("lang=en");
		query.addParameter("lang", "en");
		DWRestfulParameters parameters = new DWRestfulParameters(get, query, new DWRestfulRequest(null, info.getPathVariable()));
		// id 7 from the path and lang en from the query string give "7/en".
		assertEquals("7/en", container.invokeRestful(header, "m", "ItemApi", parameters, Map.of()));

		info = new DWRestfulRequestInfo("/items/41", Collections.emptyMap());
		DWMethod put = container.getDWRestfulMethod(info, DWRequestMethod.PUT);
		String body = "{\"name\":\"pen\",\"qty\":2}";
		parameters = new DWRestfulParameters(put, new MockHttpServletRequest(), new DWRestfulRequest(body, info.getPathVariable()));
		// Traced: the path string "41" converts to int, and +1 gives 42; the body becomes Item
		// "pen x2"; name is the body field; the request still holds "41" as it came from the path.
		assertEquals("42:pen x2:pen:41", container.invokeRestful(header, "m", "ItemApi", parameters, Map.of()));
	}
}

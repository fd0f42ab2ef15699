/*
 * Tests the parameter holders: DWDefaultParameters built from JSON or a map, parameters read from
 * a request's query string, and file parameters. The idempotent id under "$id" is left out of the
 * names and the count and is returned as a string. getValue converts a value to the requested
 * type.
 */
package com.drarenor.app.container;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.app.service.DWFile;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class DWParametersTest {

	@Test
	void idempotentIdIsTakenOutOfJsonAndMaps() throws Exception {
		DWDefaultParameters json = new DWDefaultParameters("{\"$id\":\"k1\",\"a\":\"5\"}");
		// $id is taken out, so only a remains, and the string "5" converts to the int 5.
		assertEquals("k1", json.getIdempotentId());
		assertArrayEquals(new String[] { "a" }, json.getNames());
		assertEquals(5, json.getValue("a", int.class));

		Map<String, Object> source = new HashMap<>();
		source.put("$id", 7);
		source.put("b", null);
		DWDefaultParameters map = new DWDefaultParameters(source);
		// An integer $id comes back as the string "7". The count of 1 is b alone, whose value is
		// null.
		assertEquals("7", map.getIdempotentId());
		assertEquals(1, map.getCount());
		assertNull(map.getValue("b", String.class));
		// A null value converts to null for String but fails for the primitive int.
		assertThrows(Exception.class, () -> map.getValue("b", int.class));

		// Putting a null $id clears the id.
		map.put("$id", null);
		assertNull(map.getIdempotentId());
	}

	@Test
	void queryStringKeepsTheFirstValueOfEachName() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/x");
		request.addParameter("lang", "en", "fr");
		// Parameters added without a query string give a count of 0; only the raw query string is
		// read.
		assertEquals(0, new DWQueryStringParameters(request).getCount());

		request.setQueryString("lang=en&lang=fr");
		DWQueryStringParameters parameters = new DWQueryStringParameters(request);
		// With lang given twice, the first value, en, is kept.
		assertEquals("en", parameters.getValue("lang", String.class));
	}

	@Test
	void fileParametersHandTheFileOverUnchanged() throws Exception {
		DWFile file = new DWFile();
		DWFileParameters parameters = new DWFileParameters();
		parameters.put("file", file);
		parameters.put("size", "3");
		// A DWFile passes through as the same object, while "3" converts to the long 3.
		assertSame(file, parameters.getValue("file", DWFile.class));
		assertEquals(3L, parameters.getValue("size", long.class));
	}
}

/*
 * Serves the services in DWModuleInfoProvider's registry over HTTP on an embedded Jetty server and
 * passes each call to a DWContainerContext. main registers module "demo", builds one
 * RegistryRepository that acts as both header and service source, and installs this servlet on
 * every path. service picks a route from the method and path: POST
 * /invoke/{module}/{service}/{method}, any method under /restful/, GET /eai for the EAI list, or
 * POST /eai/{id}. Results and errors are written as JSON, and a "user" request header becomes the
 * caller's profile.
 */
package com.drarenor.app.example;

import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.container.DWDefaultParameters;
import com.drarenor.app.container.DWHeader;
import com.drarenor.app.container.DWHeaderRepository;
import com.drarenor.app.container.DWHeaderRepositoryList;
import com.drarenor.app.container.DWMethod;
import com.drarenor.app.container.DWRestfulHeader;
import com.drarenor.app.container.DWRestfulParameters;
import com.drarenor.app.container.DWServiceRepository;
import com.drarenor.app.container.DWServiceRepositoryList;
import com.drarenor.app.container.exceptions.DWException;
import com.drarenor.app.container.exceptions.DWExceptionUtils;
import com.drarenor.app.container.exceptions.DWMethodNotAllowAnonymousException;
import com.drarenor.app.container.restful.DWRestfulRequestInfo;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.module.DWModuleInfoProvider;
import com.drarenor.app.module.DWServiceInfo;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.restful.DWRequestMethod;
import com.drarenor.app.service.restful.DWRestfulRequest;
import com.drarenor.app.service.restful.DWRestfulService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Example caller of the container: serves module "demo" over HTTP on embedded Jetty.
 */
public class ExampleServer extends HttpServlet {

	/** Headers and services read from the module registry; service name = interface simple name. */
	static class RegistryRepository implements DWHeaderRepository, DWServiceRepository {
		/**
		 * Collects headers for every module key currently in the registry.
		 */
		@Override
		public List<DWHeader> getAllHeader() {
			List<DWHeader> headers = new ArrayList<>();
			for (String moduleName : DWModuleInfoProvider.getImplementationInfos().keySet()) {
				headers.addAll(getHeaders(moduleName));
			}
			return headers;
		}

		@Override
		public List<DWHeader> getHeaders(String moduleName) {
			List<DWHeader> headers = new ArrayList<>();
			for (DWServiceInfo info : DWModuleInfoProvider.getImplementationInfos().getOrDefault(moduleName, List.of())) {
				Class<?> type = info.getInterfaceType();
				// Interfaces annotated @DWRestfulService get a DWRestfulHeader; with DemoModule,
				// ItemApi does and CalcService gets a plain DWHeader.
				headers.add(type.isAnnotationPresent(DWRestfulService.class)
						? new DWRestfulHeader(moduleName, type.getSimpleName(), type)
						: new DWHeader(moduleName, type.getSimpleName(), type));
			}
			return headers;
		}

		@Override
		public DWService getService(DWHeader header, DWMethod method) {
			for (DWServiceInfo info : DWModuleInfoProvider.getImplementationInfos().getOrDefault(header.getModuleName(), List.of())) {
				// Matches on the interface class alone and ignores the method argument; null comes
				// back when the module has no such interface.
				if (info.getInterfaceType() == header.getServiceType()) {
					return (DWService) info.getInstance();
				}
			}
			return null;
		}

		@Override
		public void refresh(String moduleName) {
			// the registry is read on every call
		}
	}

	private final RegistryRepository _repository;
	private final DWContainerContext _container;

	ExampleServer(RegistryRepository repository, DWContainerContext container) {
		this._repository = repository;
		this._container = container;
	}

	public static void main(String[] args) throws Exception {
		// Registration comes first so module "demo" is in the registry before any request is
		// served.
		DemoModule.register();
		RegistryRepository repository = new RegistryRepository();
		DWHeaderRepositoryList headerRepositories = new DWHeaderRepositoryList();
		headerRepositories.addRepository(repository);
		DWServiceRepositoryList serviceRepositories = new DWServiceRepositoryList();
		serviceRepositories.addRepository(repository);
		DWContainerContext container = new DWContainerContext(headerRepositories, serviceRepositories);

		// Binds to loopback only; the port comes from the system property "port" and defaults to
		// 8080.
		Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8080)));
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(new ExampleServer(repository, container)), "/*");
		server.setHandler(handler);
		server.start();
		server.join();
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// getPathInfo is null when no path follows the servlet mapping; an empty string keeps
		// split and startsWith from failing.
		String path = request.getPathInfo() == null ? "" : request.getPathInfo();
		// The whole body is read before routing so that any route can pass it on; lines are
		// rejoined with "\n".
		String body = request.getReader().lines().collect(Collectors.joining("\n"));
		String user = request.getHeader("user");
		// With no "user" header the profile stays empty, which invokeRestful treats as an
		// anonymous caller.
		Map<String, Object> profile = new HashMap<>();
		if (user != null) {
			profile.put("user", user);
		}
		boolean post = "POST".equals(request.getMethod());
		Map<String, Object> error = new LinkedHashMap<>();
		try {
			Object result;
			// The leading slash gives an empty first element, so "/invoke/demo/CalcService/add"
			// splits to ["", "invoke", "demo", "CalcService", "add"], length 5; split also drops
			// trailing empty strings, so a trailing slash still matches.
			String[] route = path.split("/");
			if (post && route.length == 5 && route[1].equals("invoke")) {
				result = _container.invoke(route[2], route[3], route[4], new DWDefaultParameters(body), profile);
			} else if (path.startsWith("/restful/")) {
				// the container decodes the path itself, so it gets the raw one
				result = invokeRestful(request, request.getRequestURI().substring("/restful".length()), body, profile);
			} else if ("GET".equals(request.getMethod()) && path.equals("/eai")) {
				result = _container.getEaiServiceList();
			} else if (post && route.length == 3 && route[1].equals("eai")
					&& _container.getEaiServiceHeader(route[2]) != null) {
				DWHeader header = _container.getEaiServiceHeader(route[2]);
				result = _container.invokeEai(header, _container.getEaiServiceMethod(route[2]), header.getModuleName(),
						header.getServiceName(), new DWDefaultParameters(body), profile);
			} else {
				throw new NotFound();
			}
			response.setStatus(200);
			// A null result, such as ItemApi.get for an unknown id, is written as the JSON text
			// null with status 200.
			write(response, result);
			return;
		} catch (NotFound e) {
			response.setStatus(404);
			error.put("message", "not found: " + request.getMethod() + " " + path);
		} catch (Exception e) {
			// Any exception that DWExceptionUtils maps to a DWException becomes a 400 with its
			// error code; anything else becomes a 500 carrying the cause's text, or the
			// exception's own text when it has no cause.
			DWException dwException = DWExceptionUtils.getDWException(e);
			if (dwException != null) {
				response.setStatus(400);
				error.put("errorCode", dwException.getErrorCode());
				error.put("message", dwException.getMessage());
			} else {
				response.setStatus(500);
				error.put("message", String.valueOf(e.getCause() != null ? e.getCause() : e));
			}
		}
		write(response, error);
	}

	private Object invokeRestful(HttpServletRequest request, String path, String body, Map<String, Object> profile)
			throws Exception {
		Map<String, Object> query = new HashMap<>();
		// Only the first value of a repeated query parameter is kept.
		request.getParameterMap().forEach((name, values) -> query.put(name, values[0]));
		DWRestfulRequestInfo info = new DWRestfulRequestInfo(path, query);
		// valueOf throws for an HTTP method with no DWRequestMethod constant, and that exception
		// lands in the generic catch of service.
		DWMethod method = _container.getDWRestfulMethod(info, DWRequestMethod.valueOf(request.getMethod()));
		if (method == null) {
			throw new NotFound();
		}
		DWRestfulHeader header = null;
		// Scans all headers for the RESTful one whose interface declares the matched method; if
		// several match, the last one wins.
		for (DWHeader candidate : _repository.getAllHeader()) {
			if (candidate instanceof DWRestfulHeader && candidate.getServiceType() == method.getMethod().getDeclaringClass()) {
				header = (DWRestfulHeader) candidate;
			}
		}
		DWRestfulParameters parameters = new DWRestfulParameters(method, request, new DWRestfulRequest(body, info.getPathVariable()));
		// A method that doesn't allow anonymous calls needs a non-empty profile, which here means
		// a "user" request header.
		if (!_container.isDWMethodAllowAnonymous(method) && profile.isEmpty()) {
			throw new DWMethodNotAllowAnonymousException(header.getModuleName(), header.getServiceName(),
					method.getMethodName(), parameters);
		}
		return _container.invokeRestful(header, header.getModuleName(), header.getServiceName(), parameters, profile);
	}

	private static void write(HttpServletResponse response, Object value) throws IOException {
		response.setContentType("application/json;charset=utf-8");
		// The value is serialized with the shared Gson instance after the status is set, and the
		// content type names UTF-8.
		response.getWriter().write(DWGsonProvider.getGson().toJson(value));
	}

	/**
	 * Thrown only to reach the 404 branch of service.
	 */
	private static class NotFound extends Exception {
	}
}

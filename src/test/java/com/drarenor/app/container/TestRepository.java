/*
 * Acts as both the header repository and the service repository for the tests, keyed by module and
 * service name. createContainer puts it into a one-entry list of each kind and builds the
 * container from them. add can be chained, and a null service still adds the header, which gives
 * the container test its case of a header with no service.
 */
package com.drarenor.app.container;

import com.drarenor.app.service.DWService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The tests' own header and service repository, as a caller of the container hands one in.
 */
class TestRepository implements DWHeaderRepository, DWServiceRepository {

	final List<DWHeader> headers = new ArrayList<>();
	final Map<String, DWService> services = new HashMap<>();
	final List<String> refreshed = new ArrayList<>();

	TestRepository add(DWHeader header, DWService service) {
		headers.add(header);
		// A second add for the same module and service replaces the service but keeps both headers
		// in the list.
		services.put(header.getModuleName() + "." + header.getServiceName(), service);
		return this;
	}

	/** Builds the container on repository lists, as its caller joins them. */
	DWContainerContext createContainer() {
		DWHeaderRepositoryList headerRepositories = new DWHeaderRepositoryList();
		headerRepositories.addRepository(this);
		DWServiceRepositoryList serviceRepositories = new DWServiceRepositoryList();
		serviceRepositories.addRepository(this);
		return new DWContainerContext(headerRepositories, serviceRepositories);
	}

	@Override
	public List<DWHeader> getAllHeader() {
		// Returns a copy, so changes by the caller do not touch the test's list.
		return new ArrayList<>(headers);
	}

	@Override
	public List<DWHeader> getHeaders(String moduleName) {
		return headers.stream().filter(h -> h.getModuleName().equals(moduleName)).collect(Collectors.toList());
	}

	@Override
	public DWService getService(DWHeader header, DWMethod method) {
		// The method argument is not used: one service object answers all of its methods.
		return services.get(header.getModuleName() + "." + header.getServiceName());
	}

	@Override
	public void refresh(String moduleName) {
		// Only records the module name, so tests can check how many refreshes were requested.
		refreshed.add(moduleName);
	}
}

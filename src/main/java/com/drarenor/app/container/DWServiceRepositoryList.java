package com.drarenor.app.container;

import com.drarenor.app.service.DWService;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite that asks each repository in list order; the first non-null service wins.
 */
public class DWServiceRepositoryList implements DWServiceRepository {
	
	// initialize service reposistory list
	private List<DWServiceRepository> _serviceRepositoryList = new ArrayList<DWServiceRepository>();
	
	/**
	 * Keeps the given list itself rather than a copy.
	 */
	public void setRepositories(List<DWServiceRepository> repositories) {
		this._serviceRepositoryList = repositories;
	}
	
	/**
	 * Add object of repository object to list
	 * @param serviceRepository new object of service repository 
	 */
	public void addRepository(DWServiceRepository serviceRepository) {
		// check service repository is null
		if (serviceRepository == null) {
			throw new IllegalArgumentException();
		}
		
		// add repository to list
		this._serviceRepositoryList.add(serviceRepository);
	}

	/**
	 * Returns null when no repository provides a service. Only the header is checked for null;
	 * method is passed on unchecked.
	 */
	@Override
	public DWService getService(DWHeader header, DWMethod method) throws Exception{
		// check header
		if (header == null) {
			throw new IllegalArgumentException();
		}
		
		// process all of repositories to get the target service
		for (DWServiceRepository serviceRepository : this._serviceRepositoryList) {
			// try to get service by service repository
			DWService service = serviceRepository.getService(header,method);
			// check service created
			if (service != null)
			{
				// return the service instance
				return service;
			}
		}
		// return a null service
		return null;
	}
	
	/**
	 * Refreshes in order. An exception stops the repositories after it from being refreshed.
	 */
	@Override
	public void refresh(String moduleName) throws Exception{
		// process all of repositories to refresh related cached objects
		for (DWServiceRepository serviceRepository : this._serviceRepositoryList) {
			// to refresh cached objects to get the target service
			serviceRepository.refresh(moduleName);
		}
	}

}

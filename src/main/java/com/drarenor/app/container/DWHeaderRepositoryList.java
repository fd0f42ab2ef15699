package com.drarenor.app.container;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite of repositories. Results are concatenated in list order, and nothing is removed as a
 * duplicate.
 */
public class DWHeaderRepositoryList implements DWHeaderRepository {
	
	// initialize repository list
	private List<DWHeaderRepository> _repositoryList = new ArrayList<DWHeaderRepository>();
	
	/**
	 * Keeps the given list itself. Later addRepository calls add to it, and a null list makes
	 * every method throw.
	 */
	public void setRepositories(List<DWHeaderRepository> repositories) {
		// set repository list value
		this._repositoryList = repositories;
	}
	
	public void addRepository(DWHeaderRepository repository) {
		// check repository parameter
		if (repository == null) {
			// throw illegal argument exception
			throw new IllegalArgumentException();
		}
		
		// add the header repository to list
		this._repositoryList.add(repository);
	}

	@Override
	public List<DWHeader> getAllHeader() {
		// create result
		ArrayList<DWHeader> resultList = new ArrayList<DWHeader>();
		
		// loop all header repository object
		for (DWHeaderRepository repository : this._repositoryList) {
			// try get header list
			List<DWHeader> headerList = repository.getAllHeader();
			// check header list is null or not
			if (headerList != null) {
				// add all header to result list
				resultList.addAll(headerList);
			}
		}
		
		// return all header
		return resultList;
	}

	/**
	 * Refreshes each repository in turn. The first failure stops the rest from being refreshed.
	 */
	@Override
	public void refresh(String moduleName) throws Exception {
		// loop all header repository object
		for (DWHeaderRepository repository : this._repositoryList) {
			// refresh service by module name
			repository.refresh(moduleName);
		}
	}
	
	@Override
	public List<DWHeader> getHeaders(String moduleName) {
		// create result
		ArrayList<DWHeader> resultList = new ArrayList<DWHeader>();
		
		// loop all header repository object
		for (DWHeaderRepository repository : this._repositoryList) {
			// try get header list
			List<DWHeader> headerList = repository.getHeaders(moduleName);
			// check header list is null or not
			if (headerList != null) {
				// add all header to result list
				resultList.addAll(headerList);
			}
		}
		
		// return all header
		return resultList;
	}

}

/*
 * Declares asynchronous business-entity requests; each method returns nothing and takes a tag that
 * the implementation passes into the event it builds.
 */
package com.ixvomex.android.services;

import com.ellerel.dto.BusinessEntityDto;

public interface BusinessEntityServices {
	
	public void requestFeaturedBusinessEntities(int paginationStart,String tag);
	public void requestBusinessEntity(String uuid, String tag);
	public void requestBusinessEntitiesByNameKeyword(String nameKeyword, String tag);
	public void saveTemporaryBusinessEntity(BusinessEntityDto businessEntity, String tag);

}

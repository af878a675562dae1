/*
 * Declares Retrofit 1 endpoints under /businessEntity for saving a temporary business entity,
 * searching entities by name, fetching one by UUID and paging through featured entities. Each
 * method returns its result directly, not through a Callback, so Retrofit runs the call
 * synchronously and blocks the calling thread.
 */
package com.ixvomex.android.WS.Interfaces;

import com.ellerel.dto.BusinessEntityDto;
import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BusinessEntityWS_v1 {

	/**
	 * The DTO is converted into the request body, and the fixed header marks that body as UTF-8
	 * JSON.
	 */
	@PUT("/businessEntity//temporaryBusinessEntity")
	@Headers("Content-Type: application/json; charset=utf-8")
	Response putTemporaryBusinessEntity(@Body BusinessEntityDto businessEntityDto);

	@GET("/businessEntity//businessEntitiesByName")
	List<BusinessEntitySimplifiedDto> getBusinessEntitiesByNameKeyword(@Query("name") String name);

	@GET("/businessEntity//{businessEntityUUID}")
	BusinessEntityDto get(@Path("businessEntityUUID") String businessEntityUUID);

	@GET("/businessEntity//featuredBusinessEntities")
	List<BusinessEntityDto> getFeaturedBusinessEntities(@Query("paginationStart") int paginationStart);
}

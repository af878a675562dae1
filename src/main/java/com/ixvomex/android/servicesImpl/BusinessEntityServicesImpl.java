/*
 * Runs each business-entity request as an anonymous RestServices subclass whose getResult calls
 * one method of the shared BusinessEntityWS_v1 proxy. fetch makes that call in an AsyncTask's
 * background step and fills a request-specific event, built from the caller's tag, with either the
 * result or an error id. The class acts as its own response handler, so every finished event,
 * success or failure alike, is posted on the application-wide event bus.
 */
package com.ixvomex.android.servicesImpl;

import com.ellerel.dto.BusinessEntityDto;
import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.WS.Events.BusinessEntitiesSearchByNameEvent;
import com.ixvomex.android.WS.Events.BusinessEntityRequestEvent;
import com.ixvomex.android.WS.Events.BusinessEntityTemporarySavedEvent;
import com.ixvomex.android.WS.Events.DefaultEvent;
import com.ixvomex.android.WS.Events.FeaturedBusinessEntitiesEvent;
import com.ixvomex.android.WS.Interfaces.BusinessEntityWS_v1;
import com.ixvomex.android.retrofit.RestServices;
import com.ixvomex.android.services.BusinessEntityServices;

import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import retrofit.client.Response;

public class BusinessEntityServicesImpl implements BusinessEntityServices, RestServices.WSresponseHandler{

	@Override
	public void requestFeaturedBusinessEntities(final int paginationStart,
			String tag) {
		// paginationStart is final so the anonymous class can capture it; tag is not captured,
		// only used to build the event on the calling thread.
		new RestServices<List<BusinessEntityDto>,BusinessEntityWS_v1>() {
			@Override
			public List<BusinessEntityDto> getResult(BusinessEntityWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
				return mService.getFeaturedBusinessEntities(paginationStart);
			}
		}.fetch(ChefsApplication.getRestClient().getBusinessEntityWS_v1_apiService(), new FeaturedBusinessEntitiesEvent(tag), this);	
	}
	
	@Override
	public void requestBusinessEntity(final String uuid, String tag) {
		new RestServices<BusinessEntityDto, BusinessEntityWS_v1>() {
			@Override
			public BusinessEntityDto getResult(BusinessEntityWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
				return mService.get(uuid);
			}
		}.fetch(ChefsApplication.getRestClient().getBusinessEntityWS_v1_apiService(), new BusinessEntityRequestEvent(tag), this);
	}

	@Override
	public void onResult(DefaultEvent<?> event) {
		// RestServices calls this from onPostExecute, so the post happens on the thread AsyncTask
		// delivers results to, the main thread.
		ChefsApplication.getEventBus().post(event);
	}
	@Override
	public void requestBusinessEntitiesByNameKeyword(final String nameKeyword, String tag) {
		new RestServices<List<BusinessEntitySimplifiedDto>,BusinessEntityWS_v1>() {
			@Override
			public List<BusinessEntitySimplifiedDto> getResult(BusinessEntityWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
				return mService.getBusinessEntitiesByNameKeyword(nameKeyword);
			}
		}.fetch(ChefsApplication.getRestClient().getBusinessEntityWS_v1_apiService(), new BusinessEntitiesSearchByNameEvent(tag), this);	
	}

	@Override
	public void saveTemporaryBusinessEntity(
			final BusinessEntityDto businessEntity, String tag) {
		// The raw Retrofit Response is the result here; a null Response becomes the empty-object
		// error inside RestServices.
		new RestServices<Response,BusinessEntityWS_v1>() {
			@Override
			public Response getResult(BusinessEntityWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
				return mService.putTemporaryBusinessEntity(businessEntity);
			}
		}.fetch(ChefsApplication.getRestClient().getBusinessEntityWS_v1_apiService(), new BusinessEntityTemporarySavedEvent(tag), this);
	}

}

/*
 * Holds one Retrofit RestAdapter and builds from it one proxy per web-service interface, each
 * created lazily and then cached. Every request made through these proxies passes the interceptor,
 * which adds the current token as the SM_USER header and, when the Chinese flag is set, a
 * Language: ZH header. Both values are read at request time, so setToken and setChineese also
 * apply to proxies already handed out. Changing the endpoint rebuilds the adapter and drops every
 * cached proxy, so later getters bind to the new URL.
 */
package com.ixvomex.android.retrofit;

import com.ixvomex.android.WS.Interfaces.BusinessEntityWS_v1;
import com.ixvomex.android.WS.Interfaces.PictureWS_v1;
import com.ixvomex.android.WS.Interfaces.PostWS_v1;
import com.ixvomex.android.WS.Interfaces.ProfessionalWS_v1;
import com.ixvomex.android.WS.Interfaces.UserLoginWS_v1;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RestClient {

	private Boolean isChinese = false;

	private UserLoginWS_v1 userLoginWS_v1_apiService;
	private ProfessionalWS_v1 professionalWS_v1_apiService;
	private BusinessEntityWS_v1 businessEntityWS_v1_apiService;
	private PostWS_v1 postWS_v1_apiService;
	private PictureWS_v1 pictureWS_v1_apiService;

	// the system property chefs.api.url points the app at another server (a run or a test on this machine)
	private String endPoint = System.getProperty("chefs.api.url", "https://webservices.example/ChefsWebservices-0.0.1-SNAPSHOT/json/v1");
	private String token;
	/**
	 * Field initialisers run in declaration order, so endPoint already holds its value when this
	 * builds the first adapter; placed above endPoint, it would build with a null endpoint.
	 */
	private RestAdapter restAdapter = buildRestAdapter();

	private RestAdapter buildRestAdapter() {
	return new RestAdapter.Builder()
	.setEndpoint(endPoint)
	.setLogLevel(RestAdapter.LogLevel.NONE)
	.setRequestInterceptor(new RequestInterceptor() {
		@Override
		public void intercept(RequestFacade request) {
			request.addHeader("SM_USER", getToken());
			if(isChinese) {
				request.addHeader("Language", "ZH");
			}
		}
	})
	.build();
	}

	public RestClient() {
	}
	
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
		// Proxies made by the old adapter keep the old endpoint, so all five are cleared here and
		// rebuilt by their getters on next use.
		this.restAdapter = buildRestAdapter();
		this.userLoginWS_v1_apiService = null;
		this.professionalWS_v1_apiService = null;
		this.businessEntityWS_v1_apiService = null;
		this.postWS_v1_apiService = null;
		this.pictureWS_v1_apiService = null;
	}
	
	public ProfessionalWS_v1 getProfessionalWS_v1_apiService(){

		// Created on the first call and reused until setEndPoint clears it; the other four getters
		// follow the same pattern.
		if(this.professionalWS_v1_apiService == null) {
			this.professionalWS_v1_apiService = restAdapter.create(ProfessionalWS_v1.class);
		}
		return this.professionalWS_v1_apiService;
	}
	public BusinessEntityWS_v1 getBusinessEntityWS_v1_apiService(){

		if(this.businessEntityWS_v1_apiService == null) {
			this.businessEntityWS_v1_apiService = restAdapter.create(BusinessEntityWS_v1.class);
		}
		return this.businessEntityWS_v1_apiService;
	}
	public PostWS_v1 getPostWS_v1_apiService(){

		if(this.postWS_v1_apiService == null) {
			this.postWS_v1_apiService = restAdapter.create(PostWS_v1.class);
		}
		return this.postWS_v1_apiService;
	}
	public PictureWS_v1 getPictureWS_v1_apiService(){

		if(this.pictureWS_v1_apiService == null) {
			this.pictureWS_v1_apiService = restAdapter.create(PictureWS_v1.class);
		}
		return this.pictureWS_v1_apiService;
	}
	public UserLoginWS_v1 getUserLoginWS_v1_apiService(){

		if(this.userLoginWS_v1_apiService == null) {
			this.userLoginWS_v1_apiService = restAdapter.create(UserLoginWS_v1.class);
		}
		return this.userLoginWS_v1_apiService;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setChineese(Boolean isChinese) {
		this.isChinese = isChinese;

	}

}

/*
 * Sends login, account and configuration calls to the REST backend and posts each result event,
 * unchanged, on the application event bus. Each method wraps one UserLoginWS_v1 call in an
 * anonymous RestServices and passes this object as the handler, so onResult is the only way
 * results leave. The class keeps no state between calls and has no shared-instance accessor.
 */
package com.ixvomex.android.servicesImpl;

import com.ellerel.dto.BaseUrlDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.WS.Events.BaseUrlsEvent;
import com.ixvomex.android.WS.Events.ChangePasswordEvent;
import com.ixvomex.android.WS.Events.DefaultEvent;
import com.ixvomex.android.WS.Events.ProfessionalSimplifiedRequestEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.WS.Interfaces.UserLoginWS_v1;
import com.ixvomex.android.retrofit.RestServices;
import com.ixvomex.android.services.UserLoginServices;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import retrofit.client.Response;

/**
 * Every request goes through getUserLoginWS_v1_apiService; results are told apart only by the
 * event class each method chooses.
 */
public class UserLoginServicesImpl implements UserLoginServices, RestServices.WSresponseHandler {
    
    /**
     * Fetches the BaseUrlDto from the login service and delivers it as a BaseUrlsEvent; it takes
     * no input besides the tag.
     */
    @Override
    public void requestBaseUrls(final String fragmentTag) {

        new RestServices<BaseUrlDto, UserLoginWS_v1>() {
            @Override
            public BaseUrlDto getResult(UserLoginWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.getBaseUrls();
            }
        }.fetch(ChefsApplication.getRestClient().getUserLoginWS_v1_apiService(), new BaseUrlsEvent(fragmentTag), this);


    }

    /**
     * Credential login: login and password go to the service as given, and the raw Response comes
     * back as a ResponseEvent.
     */
    @Override
    public void getLogin(final String login, final String password, final String fragmentTag) {
        new RestServices<Response, UserLoginWS_v1>() {
            @Override
            public Response getResult(UserLoginWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.getLogin(login, password);
            }
        }.fetch(ChefsApplication.getRestClient().getUserLoginWS_v1_apiService(), new ResponseEvent(fragmentTag), this);


    }

  
    /**
     * Login by wechatCode; its result uses the same ResponseEvent type as getLogin, so both login
     * paths look alike to listeners.
     */
    @Override
    public void getWechatLogin(final String wechatCode, final String fragmentTag){
          new RestServices<Response, UserLoginWS_v1>() {
            @Override
            public Response getResult(UserLoginWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.getWeChatLogin(wechatCode);
            }
        }.fetch(ChefsApplication.getRestClient().getUserLoginWS_v1_apiService(), new ResponseEvent(fragmentTag), this);
          
    }

    /**
     * Loads the current user's profile, passing version to the service, and wraps the
     * UserSimplifiedDto in a ProfessionalSimplifiedRequestEvent.
     */
    @Override
    public void requestMeProfile(final int version, final String fragmentTag) {
        new RestServices<UserSimplifiedDto, UserLoginWS_v1>() {

            @Override
            public UserSimplifiedDto getResult(UserLoginWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                return mService.getMe(version);
            }

        }.fetch(ChefsApplication.getRestClient().getUserLoginWS_v1_apiService(), new ProfessionalSimplifiedRequestEvent(fragmentTag), this);

    }
    
     /**
      * Changes the password and reports through ChangePasswordEvent instead of the generic
      * ResponseEvent.
      */
     @Override
    public void postNewPassword(final String newPassword, final String fragmentTag) {
        
             new RestServices<Response, UserLoginWS_v1>() {
                @Override
                public Response getResult(UserLoginWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                    return mService.postNewPassword(newPassword);
                }
            }.fetch(ChefsApplication.getRestClient().getUserLoginWS_v1_apiService(), new ChangePasswordEvent(fragmentTag), this);
    }


    @Override
    public void onResult(DefaultEvent<?> eventObject) {
        ChefsApplication.getEventBus().post(eventObject);
    }
}

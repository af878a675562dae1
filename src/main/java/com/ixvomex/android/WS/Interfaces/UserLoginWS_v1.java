/*
 * Declares Retrofit 1 endpoints under /userLogin for fetching the current user, logging in with a
 * password or a WeChat code, reading base URLs and changing the password, all called
 * synchronously.
 */
package com.ixvomex.android.WS.Interfaces;

import com.ellerel.dto.BaseUrlDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserLoginWS_v1 {

	@GET("/userLogin/me")
	UserSimplifiedDto getMe(@Query("version") int version);

	/**
	 * The credentials are sent as form-encoded body fields, so they stay out of the URL, unlike
	 * the WeChat code below.
	 */
	@FormUrlEncoded
	@POST("/userLogin/doLogin")
	Response getLogin(@Field("username") String username, @Field("userPassword") String userPassword);

	@GET("/userLogin/doWechatLogin")
	Response getWeChatLogin(@Query("code") String WeChatCode);

	@GET("/userLogin/baseUrls")
	BaseUrlDto getBaseUrls();

	@FormUrlEncoded
	@POST("/userLogin/changePassword")
	Response postNewPassword(@Field("newPassword") String newPassword);
}

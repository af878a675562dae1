package com.ixvomex.android.WS.Interfaces;

import com.ellerel.dto.BaseUrlDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserLoginWS_v1 {

	@GET("/userLogin/me")
	UserSimplifiedDto getMe(@Query("version") int version);

	@GET("/userLogin/doLogin")
	Response getLogin(@Query("username") String username, @Query("userPassword") String userPassword);

	@GET("/userLogin/doWechatLogin")
	Response getWeChatLogin(@Query("code") String WeChatCode);

	@GET("/userLogin/baseUrls")
	BaseUrlDto getBaseUrls();

	@POST("/userLogin/changePassword")
	Response postNewPassword(@Query("newPassword") String newPassword);
}

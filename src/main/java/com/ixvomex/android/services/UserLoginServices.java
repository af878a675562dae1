package com.ixvomex.android.services;

public interface UserLoginServices {

	public void getWechatLogin(String requestString, String tag);
	public void getLogin(String email, String password, String tag);
	public void postNewPassword(String email,String tag);
	public void requestBaseUrls(String tag);
	public void requestMeProfile(int key,String tag);
	
}

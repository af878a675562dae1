/*
 * Declares asynchronous login and account requests, by credentials or by a Wechat code, each
 * taking a tag.
 */
package com.ixvomex.android.services;

public interface UserLoginServices {

	public void getWechatLogin(String wechatCode, String tag);
	public void getLogin(String login, String password, String tag);
	public void postNewPassword(String newPassword, String tag);
	public void requestBaseUrls(String tag);
	public void requestMeProfile(int version, String tag);
	
}

/*
 * Shared endpoint paths, S3 folder URLs, picture type names and a retry limit used when calling
 * the web service and storage.
 */
package com.ixvomex.android;

public class RestAPIConstants {
	public final static String API_BASE_URL = "https://api-server.example/ChefsWebservices-0.0.1-SNAPSHOT/json/v1";
	public final static String USER_LOGIN ="/userLogin/";
	public final static String BUSINESSENTITY_WS ="/businessEntity/";
	public final static String PROFESSIONAL_WS="/professional/";
	public final static String POST ="/post/";
	public final static String PICTURE ="/picture/";
	public final static String S3_BASE_URL ="https://s3.cn-north-1.amazonaws.com.cn/media-bucket/";
	/**
	 * Folder URLs extend S3_BASE_URL, which ends in a slash; S3_POST_BASE_URL is S3_BASE_URL
	 * followed by posts/.
	 */
	public final static String S3_VENUES_BASE_URL = S3_BASE_URL+"venues/";
	public final static String S3_PRO_BASE_URL = S3_BASE_URL+"professionals/";
	public final static String S3_POST_BASE_URL = S3_BASE_URL+"posts/";
	public final static String PROFESSIONAL_PICTURE_TYPE ="professional";
	public final static String POST_PICTURE_TYPE ="post";
	public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Not final, so its value can be changed at runtime.
	 */
	public static int MAX_RETRY =5;
	
}

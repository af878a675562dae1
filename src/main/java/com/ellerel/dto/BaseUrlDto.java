/*
 * Mutable holder pairing two base URL strings, one for the API and one for S3 storage, set
 * together by the constructor and changeable through setters.
 */
package com.ellerel.dto;

public class BaseUrlDto {

	private String apiBaseUrl;
	private String s3BaseUrl;
	
	
	
	public BaseUrlDto(String apiBaseUrl, String s3BaseUrl) {
		super();
		this.apiBaseUrl = apiBaseUrl;
		this.s3BaseUrl = s3BaseUrl;
	}
	public String getApiBaseUrl() {
		return apiBaseUrl;
	}
	public void setApiBaseUrl(String apiBaseUrl) {
		this.apiBaseUrl = apiBaseUrl;
	}
	public String getS3BaseUrl() {
		return s3BaseUrl;
	}
	public void setS3BaseUrl(String s3BaseUrl) {
		this.s3BaseUrl = s3BaseUrl;
	}
	
	
}

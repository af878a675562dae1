/*
 * Base for the DTOs identified by a uuid string, with its getter and setter.
 */
package com.ellerel.dto;

public class DefaultDto {

	private String uuid;



	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


}

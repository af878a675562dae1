/*
 * Holds a business entity's uuid, name and address with getters and setters. It does not extend
 * DefaultDto, so it declares its own uuid.
 */
package com.ellerel.dto.unmapped;

public class BusinessEntitySimplifiedDto {

	private String uuid;
	private String name;
	private String address;



	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}


}

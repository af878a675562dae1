/*
 * Carries a business entity's details, with its uuid coming from DefaultDto. Only the name and
 * address can be set; the other fields can only be read.
 */
package com.ellerel.dto;

import java.util.ArrayList;
import java.util.List;

public class BusinessEntityDto extends DefaultDto {

	private String name;
	private String address;
	private String crossroad;
	private String about;
	private CityDto city;
	/**
	 * Starts as an empty list rather than null, and getPictures returns this same list, so
	 * anything callers add lands here.
	 */
	private List<StoredPictureDto> pictures = new ArrayList<>();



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
	public String getCrossroad() {
		return crossroad;
	}
	public String getAbout() {
		return about;
	}
	public CityDto getCity() {
		return city;
	}
	public List<StoredPictureDto> getPictures() {
		return pictures;
	}


}

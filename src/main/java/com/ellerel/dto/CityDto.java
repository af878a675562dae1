/*
 * Holds a city's name, which can only be read, as there is no setter.
 */
package com.ellerel.dto;

public class CityDto {

	private String name;



	public String getName() {
		return name;
	}


}

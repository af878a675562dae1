/*
 * Holds one position as text, which can only be read, as there is no setter.
 */
package com.ellerel.dto;

public class PositionDto {

	private String position;



	public String getPosition() {
		return position;
	}


}

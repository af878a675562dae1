/*
 * Holds an award's name and date; both can only be read, as there are no setters.
 */
package com.ellerel.dto;

import java.util.Date;

public class AwardDto {

	private String name;
	private Date date;



	public String getName() {
		return name;
	}
	public Date getDate() {
		return date;
	}


}

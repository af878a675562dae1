/*
 * Carries one comment on a post together with its writer's uuid, name, headline and picture. The
 * post uuid, date and time in milliseconds can be set but have no getters here.
 */
package com.ellerel.dto;

import java.util.Date;

public class CommentDto {

	private String postUuid;
	private String comment;
	/**
	 * date and timeMillisecond are set separately, and nothing here keeps the two in step.
	 */
	private Date date;
	private Long timeMillisecond;
	private String userUuid;
	/**
	 * Both a user uuid and a professional uuid are held, and neither is derived from the other.
	 */
	private String professionalUuid;
	private String userName;
	private String headline;
	private String userPicture;



	public void setPostUuid(String postUuid) {
		this.postUuid = postUuid;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public void setTimeMillisecond(Long timeMillisecond) {
		this.timeMillisecond = timeMillisecond;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getProfessionalUuid() {
		return professionalUuid;
	}
	public void setProfessionalUuid(String professionalUuid) {
		this.professionalUuid = professionalUuid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeadline() {
		return headline;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
	public String getUserPicture() {
		return userPicture;
	}
	public void setUserPicture(String userPicture) {
		this.userPicture = userPicture;
	}


}

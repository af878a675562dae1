/*
 * Mutable bean describing one notification for a user about another user's action on a post,
 * carrying that other user's display details and read state.
 */
package com.ellerel.dto;

import java.util.Date;

public class NotificationDto {
	 /**
	  * The notificationType field below is a plain String, so these constants only take effect if
	  * callers pass their names, such as LIKE.name().
	  */
	 public enum NotificationType{
		 LIKE,COMMENT
	 }
	 private String userUuid;
	 /**
	  * Both date and timeMillisecond hold a time, but no code here keeps them consistent; the
	  * boxed Long may also be null.
	  */
	 private Date date;
	 private String otherUserUuid;
	 private String otherHeadline;
	 private String otherName;
	 private String otherUserPicture;
	 private String postUuid;
	 private String notificationType;
	 /**
	  * Accessors are isRead and setRead, following the bean convention for booleans; defaults to
	  * false.
	  */
	 private boolean isRead;
	 private Long timeMillisecond;
	
	 
	 
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getOtherUserUuid() {
		return otherUserUuid;
	}
	public void setOtherUserUuid(String otherUserUuid) {
		this.otherUserUuid = otherUserUuid;
	}
	public String getOtherHeadline() {
		return otherHeadline;
	}
	public void setOtherHeadline(String otherHeadline) {
		this.otherHeadline = otherHeadline;
	}
	public String getOtherName() {
		return otherName;
	}
	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}
	public String getOtherUserPicture() {
		return otherUserPicture;
	}
	public void setOtherUserPicture(String otherUserPicture) {
		this.otherUserPicture = otherUserPicture;
	}
	public String getPostUuid() {
		return postUuid;
	}
	public void setPostUuid(String postUuid) {
		this.postUuid = postUuid;
	}
	public String getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public Long getTimeMillisecond() {
		return timeMillisecond;
	}
	public void setTimeMillisecond(Long timeMillisecond) {
		this.timeMillisecond = timeMillisecond;
	}
	
	
	 
	
	 
	 
	 
}

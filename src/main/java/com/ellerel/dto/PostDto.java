/*
 * Mutable bean for a post in a feed, extending DefaultDto with its author, linked business entity,
 * text, pictures and like and comment counters.
 */
package com.ellerel.dto;

import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;

import java.util.Date;
import java.util.List;

public class PostDto extends DefaultDto {
	/**
	 * postType is a String, so nothing in this class restricts it to these constant names.
	 */
	public enum PostType{
		RECOMMENDATION,MOMENT
	}
	
	private Date date;
	private UserSimplifiedDto professional;
	private BusinessEntitySimplifiedDto businessEntity;
	private String comment;
	private String postType;
	/**
	 * Counters are primitive ints that start at 0 and change only through their setters; this
	 * class does not recompute them from comments or likes.
	 */
	private int nbComments;
	private int nbLikes;
	/**
	 * Exposed as isLikedByUser and setLikedByUser; defaults to false.
	 */
	private boolean isLikedByUser;
	private Long timeMillisecond;
	/**
	 * The setter stores the list reference itself, so later changes to the caller's list show
	 * through getPicturesNames.
	 */
	private List<String> picturesNames;
	
	
	
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public UserSimplifiedDto getProfessional() {
		return professional;
	}
	public void setProfessional(UserSimplifiedDto professional) {
		this.professional = professional;
	}
	
	public BusinessEntitySimplifiedDto getBusinessEntity() {
		return businessEntity;
	}
	public void setBusinessEntity(BusinessEntitySimplifiedDto businessEntity) {
		this.businessEntity = businessEntity;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getPostType() {
		return postType;
	}
	public void setPostType(String postType) {
		this.postType = postType;
	}
	public int getNbComments() {
		return nbComments;
	}
	public void setNbComments(int nbComments) {
		this.nbComments = nbComments;
	}
	public int getNbLikes() {
		return nbLikes;
	}
	public void setNbLikes(int nbLikes) {
		this.nbLikes = nbLikes;
	}
	public boolean isLikedByUser() {
		return isLikedByUser;
	}
	public void setLikedByUser(boolean isLikedByUser) {
		this.isLikedByUser = isLikedByUser;
	}
	public Long getTimeMillisecond() {
		return timeMillisecond;
	}
	public void setTimeMillisecond(Long timeMillisecond) {
		this.timeMillisecond = timeMillisecond;
	}
	public List<String> getPicturesNames() {
		return picturesNames;
	}
	public void setPicturesNames(List<String> picturesNames) {
		this.picturesNames = picturesNames;
	}
	
	
	
}

/*
 * Mutable, lightweight view of a user carrying identity, names, two stored pictures, headline,
 * current business entity id and a professional flag, plus an optional message string. It can be
 * built empty and filled through setters, or filled at once by the eight-argument constructor.
 */
package com.ellerel.dto.unmapped;

import com.ellerel.dto.StoredPictureDto;

public class UserSimplifiedDto {
	
	/**
	 * Not set by either constructor, so it stays null unless setMessage is called; the explicit
	 * null matches the default.
	 */
	private String message = null;
	private String uuid;
    private String firstname;
    private String lastname;
    private StoredPictureDto profilePicture;
    private StoredPictureDto backGroundPicture;
    private String profileHeadline;
    private String currentBusinessEntityId;
    /**
     * Accessors are isProfessional and setProfessional; defaults to false.
     */
    private boolean isProfessional;
   
    
	/**
	 * Leaves every field at its default: null references and false for isProfessional.
	 */
	public UserSimplifiedDto(){
    	
    }
    /**
     * Sets every field except message, so message remains null after this constructor.
     */
    public UserSimplifiedDto(String uuid, String firstname,
			String lastname, StoredPictureDto profilePicture,
			StoredPictureDto backGroundPicture, String profileHeadline,
			String currentBusinessEntityId, boolean isProfessional) {
		
			this.uuid = uuid;
			this.firstname = firstname;
			this.lastname = lastname;
			this.profilePicture = profilePicture;
			this.backGroundPicture= backGroundPicture;
			this.profileHeadline = profileHeadline;
			this.currentBusinessEntityId = currentBusinessEntityId;
			this.isProfessional = isProfessional;
		
	}
    
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	
	/**
	 * The picture objects are kept by reference, so getters, setters and callers share the same
	 * StoredPictureDto instances.
	 */
	public StoredPictureDto getProfilePicture() {
		return profilePicture;
	}
	public void setProfilePicture(StoredPictureDto profilePicture) {
		this.profilePicture = profilePicture;
	}
	public StoredPictureDto getBackGroundPicture() {
		return backGroundPicture;
	}
	public void setBackGroundPicture(StoredPictureDto backGroundPicture) {
		this.backGroundPicture = backGroundPicture;
	}
	public String getProfileHeadline() {
		return profileHeadline;
	}
	public void setProfileHeadline(String profileHeadline) {
		this.profileHeadline = profileHeadline;
	}
	public String getCurrentBusinessEntityId() {
		return currentBusinessEntityId;
	}
	public void setCurrentBusinessEntityId(String currentBusinessEntityId) {
		this.currentBusinessEntityId = currentBusinessEntityId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isProfessional() {
		return isProfessional;
	}
	public void setProfessional(boolean isProfessional) {
		this.isProfessional = isProfessional;
	}
	
	
	

}

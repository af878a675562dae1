/*
 * Carries a professional's profile: identity, school, profile and background pictures,
 * specialities, experiences and awards, plus a post count and a followed-by-user flag; the uuid
 * comes from DefaultDto. The three lists start empty. Specialities and experiences have setters
 * but awards do not, and profileHeadline and nbPosts can only be read.
 */
package com.ellerel.dto;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalDto extends DefaultDto {

	private String firstname;
	private String lastname;
	private String email;
	private String profileHeadline;
	private String personalSummary;
	private String country;
	private String schoolName;
	private String schoolCity;
	private String schoolCountry;
	private StoredPictureDto profilePicture;
	private StoredPictureDto backGroundPicture;
	/**
	 * An int, so it stays 0 unless something fills it, and there is no setter.
	 */
	private int nbPosts;
	private boolean isFollowedByUser;
	/**
	 * Starts empty. setSpecialityList replaces the reference itself, so a null passed there makes
	 * the getter return null.
	 */
	private List<String> specialityList = new ArrayList<>();
	/**
	 * Each entry is one experience. The getter returns the live list and the setter swaps the
	 * reference, with no copy taken.
	 */
	private List<ProfessionalBusinessEntityDto> professional_BusinessEntityList = new ArrayList<>();
	/**
	 * There is no setter, so awards can only be changed through the list that getAwards returns.
	 */
	private List<AwardDto> awards = new ArrayList<>();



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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getProfileHeadline() {
		return profileHeadline;
	}
	public String getPersonalSummary() {
		return personalSummary;
	}
	public void setPersonalSummary(String personalSummary) {
		this.personalSummary = personalSummary;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getSchoolCity() {
		return schoolCity;
	}
	public void setSchoolCity(String schoolCity) {
		this.schoolCity = schoolCity;
	}
	public String getSchoolCountry() {
		return schoolCountry;
	}
	public void setSchoolCountry(String schoolCountry) {
		this.schoolCountry = schoolCountry;
	}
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
	public int getNbPosts() {
		return nbPosts;
	}
	public boolean isFollowedByUser() {
		return isFollowedByUser;
	}
	public void setFollowedByUser(boolean isFollowedByUser) {
		this.isFollowedByUser = isFollowedByUser;
	}
	public List<String> getSpecialityList() {
		return specialityList;
	}
	public void setSpecialityList(List<String> specialityList) {
		this.specialityList = specialityList;
	}
	public List<ProfessionalBusinessEntityDto> getProfessional_BusinessEntityList() {
		return professional_BusinessEntityList;
	}
	public void setProfessional_BusinessEntityList(List<ProfessionalBusinessEntityDto> professional_BusinessEntityList) {
		this.professional_BusinessEntityList = professional_BusinessEntityList;
	}
	public List<AwardDto> getAwards() {
		return awards;
	}


}

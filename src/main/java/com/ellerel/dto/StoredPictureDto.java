/*
 * Describes a stored picture file with a version, a date and a reference string; the uuid comes
 * from DefaultDto.
 */
package com.ellerel.dto;

import java.util.Date;

public class StoredPictureDto extends DefaultDto {
	/**
	 * ReferenceType has the single constant PROFESSIONAL, while the reference field is a plain
	 * String, not this enum.
	 */
	public enum ReferenceType{
		PROFESSIONAL
	}

	private String pictureFileName;
	private String reference;
	private int version;
	private Date date;



	public String getPictureFileName() {
		return pictureFileName;
	}
	public void setPictureFileName(String pictureFileName) {
		this.pictureFileName = pictureFileName;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setDate(Date date) {
		this.date = date;
	}


}

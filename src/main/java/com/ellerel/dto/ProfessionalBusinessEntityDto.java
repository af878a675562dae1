/*
 * Holds a position with its start and stop dates and a current flag. The place is given either as
 * a BusinessEntityDto or as a company name, which has no setter; the uuid comes from DefaultDto.
 */
package com.ellerel.dto;

import java.util.Date;

/**
 * One experience of a professional: a position at a venue or at a company.
 */
public class ProfessionalBusinessEntityDto extends DefaultDto {

	private String position;
	private BusinessEntityDto businessEntity;
	private String companyName;
	private Date dateStart;
	/**
	 * dateStop and isCurrent are set independently, and nothing here clears one when the other
	 * changes.
	 */
	private Date dateStop;
	/**
	 * The accessors isCurrent and setCurrent drop the field's "is" prefix from the property name.
	 */
	private boolean isCurrent;



	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public BusinessEntityDto getBusinessEntity() {
		return businessEntity;
	}
	public void setBusinessEntity(BusinessEntityDto businessEntity) {
		this.businessEntity = businessEntity;
	}
	public String getCompanyName() {
		return companyName;
	}
	public Date getDateStart() {
		return dateStart;
	}
	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}
	public Date getDateStop() {
		return dateStop;
	}
	public void setDateStop(Date dateStop) {
		this.dateStop = dateStop;
	}
	public boolean isCurrent() {
		return isCurrent;
	}
	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}


}

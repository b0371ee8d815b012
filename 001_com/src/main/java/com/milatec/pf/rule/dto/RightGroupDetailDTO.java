/*
 * Carries one element value of a right group. It has the group id, the element's code and name,
 * the value itself and the year, held as plain strings with no checks.
 */
package com.milatec.pf.rule.dto;

import com.milatec.pf.util.DTO;

/**
 * 权限组的要素值(sys_right_group_detail)
 */
public class RightGroupDetailDTO extends DTO {

	private static final long serialVersionUID = 1L;

	private String RIGHT_GROUP_ID;
	private String ELE_CODE;
	private String ELE_NAME;
	/**
	 * In DataRightBO's group SQL, a detail row whose ele_value is '#' matches every value of its
	 * element; any other value must equal the chr_code of the combination's element.
	 */
	private String ELE_VALUE;
	private String SET_YEAR;

	public String getRIGHT_GROUP_ID() {
		return RIGHT_GROUP_ID;
	}

	public void setRIGHT_GROUP_ID(String RIGHT_GROUP_ID) {
		this.RIGHT_GROUP_ID = RIGHT_GROUP_ID;
	}

	public String getELE_CODE() {
		return ELE_CODE;
	}

	public void setELE_CODE(String ELE_CODE) {
		this.ELE_CODE = ELE_CODE;
	}

	public String getELE_NAME() {
		return ELE_NAME;
	}

	public void setELE_NAME(String ELE_NAME) {
		this.ELE_NAME = ELE_NAME;
	}

	public String getELE_VALUE() {
		return ELE_VALUE;
	}

	public void setELE_VALUE(String ELE_VALUE) {
		this.ELE_VALUE = ELE_VALUE;
	}

	public String getSET_YEAR() {
		return SET_YEAR;
	}

	public void setSET_YEAR(String SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}

}

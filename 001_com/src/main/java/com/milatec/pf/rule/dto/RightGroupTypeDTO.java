/*
 * Carries one element type of a right group. It has the group id, the element code and name, the
 * int right type and the year, held as plain properties with no checks.
 */
package com.milatec.pf.rule.dto;

import com.milatec.pf.util.DTO;

/**
 * 权限组的要素类型(sys_right_group_type); RIGHT_TYPE 0 为该要素全部权限, 1 为按要素值
 */
public class RightGroupTypeDTO extends DTO {

	private static final long serialVersionUID = 1L;

	private String RIGHT_GROUP_ID;
	private String ELE_CODE;
	private String ELE_NAME;
	/**
	 * A type whose right type was never set reads as 0, the whole-element case, because int fields
	 * default to 0.
	 */
	private int RIGHT_TYPE;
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

	public int getRIGHT_TYPE() {
		return RIGHT_TYPE;
	}

	public void setRIGHT_TYPE(int RIGHT_TYPE) {
		this.RIGHT_TYPE = RIGHT_TYPE;
	}

	public String getSET_YEAR() {
		return SET_YEAR;
	}

	public void setSET_YEAR(String SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}

}

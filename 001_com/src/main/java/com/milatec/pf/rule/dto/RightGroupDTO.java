/*
 * Carries one right group of a rule, with its ids, describe code and int right type, plus two
 * public lists for its element types and element values. Both lists are created empty with each
 * instance, so a new group has empty lists rather than null. Because the lists are public fields,
 * callers fill or replace them directly.
 */
package com.milatec.pf.rule.dto;

import com.milatec.pf.util.DTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则的权限组(sys_right_group); type_list 为组内要素类型(RightGroupTypeDTO), detail_list 为要素值(RightGroupDetailDTO)
 */
public class RightGroupDTO extends DTO {

	private static final long serialVersionUID = 1L;

	private String RIGHT_GROUP_ID;
	private String RULE_ID;
	/**
	 * In DataRightBO's role SQL, the matching column value 001 or 002 puts a group in the union
	 * set and 003 in the minus set.
	 */
	private String RIGHT_GROUP_DESCRIBE;
	/**
	 * An unset value reads as 0, since int fields default to 0.
	 */
	private int RIGHT_TYPE;
	public List type_list = new ArrayList();
	public List detail_list = new ArrayList();

	public String getRIGHT_GROUP_ID() {
		return RIGHT_GROUP_ID;
	}

	public void setRIGHT_GROUP_ID(String RIGHT_GROUP_ID) {
		this.RIGHT_GROUP_ID = RIGHT_GROUP_ID;
	}

	public String getRULE_ID() {
		return RULE_ID;
	}

	public void setRULE_ID(String RULE_ID) {
		this.RULE_ID = RULE_ID;
	}

	public String getRIGHT_GROUP_DESCRIBE() {
		return RIGHT_GROUP_DESCRIBE;
	}

	public void setRIGHT_GROUP_DESCRIBE(String RIGHT_GROUP_DESCRIBE) {
		this.RIGHT_GROUP_DESCRIBE = RIGHT_GROUP_DESCRIBE;
	}

	public int getRIGHT_TYPE() {
		return RIGHT_TYPE;
	}

	public void setRIGHT_TYPE(int RIGHT_TYPE) {
		this.RIGHT_TYPE = RIGHT_TYPE;
	}

}

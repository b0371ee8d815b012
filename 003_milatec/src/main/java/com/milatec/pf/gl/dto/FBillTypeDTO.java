/*
 * Holds one bill type's id, code, name and account-chart id, plus an XMLData map, each behind a
 * plain getter and setter.
 */
package com.milatec.pf.gl.dto;

import com.milatec.pf.util.DTO;
import com.milatec.pf.util.XMLData;

/**
 * 单据类型及其预置科目: coaMap 的记录列表为科目的要素行
 */
public class FBillTypeDTO extends DTO {

	private static final long serialVersionUID = 1L;

	private String billtype_id;
	private String billtype_code;
	private String billtype_name;
	private String coa_id;
	/**
	 * Starts as an empty XMLData, so getCoaMap returns a usable map until setCoaMap replaces it,
	 * including with null.
	 */
	private XMLData coaMap = new XMLData();

	public String getBilltype_id() {
		return billtype_id;
	}

	public void setBilltype_id(String billtype_id) {
		this.billtype_id = billtype_id;
	}

	public String getBilltype_code() {
		return billtype_code;
	}

	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}

	public String getBilltype_name() {
		return billtype_name;
	}

	public void setBilltype_name(String billtype_name) {
		this.billtype_name = billtype_name;
	}

	public String getCoa_id() {
		return coa_id;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public XMLData getCoaMap() {
		return coaMap;
	}

	public void setCoaMap(XMLData coaMap) {
		this.coaMap = coaMap;
	}
}

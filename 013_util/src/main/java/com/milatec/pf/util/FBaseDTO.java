/*
 * Serializable carrier of unit, functional class and project fields. Only some fields have
 * accessors here, and toXMLData exports all six under their field names.
 */
package com.milatec.pf.util;

import java.io.Serializable;

/**
 * 基础要素信息：单位（en）、功能分类（bs）、项目（mk）
 */
public class FBaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String en_id;
	protected String en_code;
	protected String en_name;
	protected String bs_code;
	protected String bs_name;
	protected String mk_id;

	public String getEn_code() {
		return en_code;
	}

	public String getEn_name() {
		return en_name;
	}

	public String getBs_code() {
		return bs_code;
	}

	public String getBs_name() {
		return bs_name;
	}

	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}

	public void setMk_id(String mk_id) {
		this.mk_id = mk_id;
	}

	/**
	 * 非空的属性按属性名放入XMLData
	 */
	public XMLData toXMLData() {
		XMLData data = new XMLData();
		String[] keys = { "en_id", "en_code", "en_name", "bs_code", "bs_name", "mk_id" };
		String[] values = { en_id, en_code, en_name, bs_code, bs_name, mk_id };
		// keys and values are parallel arrays; a null field gets no key at all rather than a null
		// entry.
		for (int i = 0; i < keys.length; i++)
			if (values[i] != null)
				data.put(keys[i], values[i]);
		return data;
	}
}

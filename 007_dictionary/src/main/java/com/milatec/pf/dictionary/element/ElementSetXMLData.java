/*
 * Exposes an element-set record held in XMLData through the ElementSet getters. Each getter reads
 * one fixed lower-case key and casts the stored object.
 */
package com.milatec.pf.dictionary.element;

import com.milatec.pf.util.XMLData;

/**
 * 辅助类XMLData实现
 */
public class ElementSetXMLData extends XMLData implements ElementSet {
	public String getChrId() {
		return (String) get("chr_id");
	}

	public String getEleCode() {
		return (String) get("ele_code");
	}

	public String getEleSource() {
		return (String) get("ele_source");
	}

	public String getEleName() {
		return (String) get("ele_name");
	}

	/**
	 * Unboxes the stored value, so a missing max_level throws NullPointerException and a
	 * non-Integer value throws ClassCastException.
	 */
	public int getMaxLevel() {
		return (Integer) get("max_level");
	}

	public String getSetYear() {
		return (String) get("set_year");

	}

	public String getDispOrder() {
		return (String) get("disp_order");
	}
}

/*
 * Holds the settings for one card-panel input: code, display name, index, input type, visibility
 * flag, selection source, default input and display values, and two maps. It only stores values
 * and has no logic.
 */
package com.milatec.pf.report.systemmanager.glquery.cyctrl.cardpanel;

import java.util.HashMap;
import java.util.Map;

public class CardComponetPro {
	private String code = "";

	private String disp_name = "";

	private String index;

	/**
	 * Copies the value TEXTTYPE has when the object is created, because that field is a non-final
	 * static.
	 */
	private int inputtype = CardPanelConst.TEXTTYPE;

	/**
	 * Like index, this has no initializer and is null until set, while the other String fields
	 * start as "".
	 */
	private String is_visual;

	private String select_source = "";

	/**
	 * This field and default_dispvalue form a pair: the stored input value and the text shown for
	 * it.
	 */
	private String default_invalue = "";// 用户输入值

	private String default_dispvalue = "";// 显示给用户的值

	/**
	 * Both maps start empty, and their setters replace the reference directly, so null can be
	 * stored.
	 */
	private Map returnvalue = new HashMap();

	private Map listvalue = new HashMap();

	public String getcode() {
		return code;
	}

	public void setcode(String value) {
		code = value;
	}

	public String getdisp_name() {
		return this.disp_name;
	}

	public void setdisp_name(String value) {
		this.disp_name = value;
	}

	public String getindex() {
		return this.index;
	}

	public void setindex(String value) {
		this.index = value;
	}

	public int getinputtype() {
		return this.inputtype;
	}

	public void setinputtype(int value) {
		this.inputtype = value;
	}

	public void setis_visual(String value) {
		this.is_visual = value;
	}

	public String getis_visual() {
		return this.is_visual;
	}

	public void setselect_source(String value) {
		this.select_source = value;
	}

	public String getselect_source() {
		return this.select_source;
	}

	public void setdefault_invalue(String value) {
		this.default_invalue = value;
	}

	public String getdefault_invalue() {
		return this.default_invalue;
	}

	/**
	 * Despite its name, this setter writes default_dispvalue, the field read by
	 * getdefault_dispvalue.
	 */
	public void setdefault_dispvaluep(String value) {
		this.default_dispvalue = value;
	}

	public String getdefault_dispvalue() {
		return this.default_dispvalue;
	}

	public void setreturnvalue(Map value1) {
		returnvalue = value1;
	}

	public Map getreturnvalue() {
		return returnvalue;
	}

	public void setlistvalue(Map value) {
		listvalue = value;
	}

	public Map getlistvalue() {
		return listvalue;
	}
}

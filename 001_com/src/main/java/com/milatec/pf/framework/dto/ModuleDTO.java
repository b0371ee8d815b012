/*
 * Carries one module record as a mutable bean. Each private field has a matching getter and setter
 * that stores or returns the value unchanged, with no checks, defaults or derived values beyond
 * Java's own field defaults.
 */
package com.milatec.pf.framework.dto;

import com.milatec.pf.util.DTO;

public class ModuleDTO extends DTO {
	/**
	 * Java serialization compares this fixed value when reading a stored instance, so changes to
	 * the fields rely on default field matching.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * String fields start as null and their setters accept null, so callers must handle missing
     * values themselves.
     */
    private String module_id;
    private String module_code;
    private String module_name;
    private String sys_id;
    /**
     * module_type and enabled are primitives, so an unset record reads 0 rather than null, and no
     * range is enforced on either.
     */
    private int module_type;
    private int enabled;
    private String default_icon;
    private String tips;
    /**
     * class_name and func_name are kept as plain text, and nothing here loads or checks them.
     */
    private String class_name;
    private String func_name;
    private String param;
    private String bill_type_code;//单据模块中模块对应的单据类型
    
	/**
	 * Accessor names keep the underscores, so the JavaBeans property name is the field name
	 * itself, for example getBill_type_code gives bill_type_code. Renaming either the field or the
	 * accessor changes that property.
	 */
	public String getBill_type_code() {
		return bill_type_code;
	}

	public void setBill_type_code(String bill_type_code) {
		this.bill_type_code = bill_type_code;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getDefault_icon() {
		return default_icon;
	}

	public void setDefault_icon(String default_icon) {
		this.default_icon = default_icon;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getFunc_name() {
		return func_name;
	}

	public void setFunc_name(String func_name) {
		this.func_name = func_name;
	}

	public String getModule_code() {
		return module_code;
	}

	public void setModule_code(String module_code) {
		this.module_code = module_code;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public int getModule_type() {
		return module_type;
	}

	public void setModule_type(int module_type) {
		this.module_type = module_type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getSys_id() {
		return sys_id;
	}

	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}

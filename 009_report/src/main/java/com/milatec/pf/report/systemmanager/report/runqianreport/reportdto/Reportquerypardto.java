/*
 * Carries the settings of one report query parameter as plain serializable strings. Every field is
 * public, and each getter or setter only reads or assigns its field, so direct access and the
 * accessors always agree.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.reportdto;

import java.io.Serializable;

/**
 * Nothing here validates or defaults a value: each field stays null until a setter or a direct
 * assignment fills it.
 */
public class Reportquerypardto implements Serializable  {

	public String PAR_ID;// 参数主键
	public String PAR_CODE;//参数编码
	public String DISP_NAME;//参数名称
	public String PAR_TYPE;//参数类型
	public String PAR_FIELD;//参数字段
	public String SELECT_SOURCE;//选择值来源
	public String PAR_DEFAULTVALUE;//默认值
	public String PAR_DEFAULTDISPLAYVALUE;//默认显示值
	public String REMARK;//备注

	public String getDISP_NAME() {
		return DISP_NAME;
	}
	public void setDISP_NAME(String disp_name) {
		DISP_NAME = disp_name;
	}
	public String getPAR_CODE() {
		return PAR_CODE;
	}
	public void setPAR_CODE(String par_code) {
		PAR_CODE = par_code;
	}
	public String getPAR_DEFAULTDISPLAYVALUE() {
		return PAR_DEFAULTDISPLAYVALUE;
	}
	public void setPAR_DEFAULTDISPLAYVALUE(String par_defaultdisplayvalue) {
		PAR_DEFAULTDISPLAYVALUE = par_defaultdisplayvalue;
	}
	public String getPAR_DEFAULTVALUE() {
		return PAR_DEFAULTVALUE;
	}
	public void setPAR_DEFAULTVALUE(String par_defaultvalue) {
		PAR_DEFAULTVALUE = par_defaultvalue;
	}
	public String getPAR_FIELD() {
		return PAR_FIELD;
	}
	public void setPAR_FIELD(String par_field) {
		PAR_FIELD = par_field;
	}
	public String getPAR_TYPE() {
		return PAR_TYPE;
	}
	public void setPAR_TYPE(String par_type) {
		PAR_TYPE = par_type;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String remark) {
		REMARK = remark;
	}
	public String getPAR_ID() {
		return PAR_ID;
	}
	public void setPAR_ID(String par_id) {
		PAR_ID = par_id;
	}
	public String getSELECT_SOURCE() {
		return SELECT_SOURCE;
	}
	public void setSELECT_SOURCE(String select_source) {
		SELECT_SOURCE = select_source;
	}
}

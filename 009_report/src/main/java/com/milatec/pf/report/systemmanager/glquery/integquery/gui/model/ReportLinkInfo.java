/*
 * Serializable record of one custom table for a report, whose setters keep display fields in step
 * with their sources. setEnable and setIs_system write the 是/否 names, and setCreate_date writes
 * the short date string; assigning the public fields directly skips this. linkClone rebuilds a
 * copy through those setters, while clone copies field by field.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @descript
 * 自定义表对象
 */
public class ReportLinkInfo implements Serializable,Cloneable{

	public String link_id;//自定义表ID
	public String link_name;//自定义表名称
	public String report_id;//报表ID
	public String isEnableName;//是否启用的显示名称（是和否）
	public String isSysName;//是否系统预置的显示名称（是和否）
	public String remark = "";//备注
	public String owner_name;//所属用户
	public String strCreateDate;	//创建时间
	public String link_str;//明细表
	public int enable;//是否可用
	public int is_system;//是否为系统预置
	public Date create_date;//创建日期
	public String getLink_id() {
		return link_id;
	}
	public void setLink_id(String link_id) {
		this.link_id = link_id;
	}
	public String getLink_name() {
		return link_name;
	}
	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}
	public String getReport_id() {
		return report_id;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public String getLink_str() {
		return link_str;
	}
	public void setLink_str(String link_str) {
		this.link_str = link_str;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
		setEnableName(enable);
	}
	public void setEnableName(int enable){
		// Only 1 counts as yes; 0, 2 or -1 all give 否.
		if(enable ==1){
			this.isEnableName = "是";
		}
		else{
			this.isEnableName = "否";
		}
	}
	public String getEnableName(){
		return isEnableName;
	}
	public int getIs_system() {
		return is_system;
	}
	public void setIs_system(int is_system) {
		this.is_system = is_system;
		setIsSysName(is_system);
	}
	public void setIsSysName(int isSys){
		if(isSys ==1){
			this.isSysName = "是";
		}
		else{
			this.isSysName = "否";
		}
	}
	public String getIsSysName(){
		return isSysName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public Date getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
		// A null date passes null on, which setStrCreateDate turns into "".
		setStrCreateDate(create_date == null ? null : create_date.toString());
	}
	public void setStrCreateDate(String date){
		if(date!=null){
			// Strings of 9 characters or fewer give "", and from 10 on substring(0,10) cannot run
			// past the end, so a 10-character string is kept whole and a 28-character one keeps
			// its first 10.
			if(date.length()>9){
				this.strCreateDate = date.toString().substring(0,10);//只取前10位，不取时分秒
			}
			else{

				this.strCreateDate = "";
			}
		}
	    else{
	    	this.strCreateDate = "";
	    }
	}
	public String getStrCreateDate(){
		return this.strCreateDate;
	}
	public ReportLinkInfo linkClone(){
		// Values are copied through the setters, so both 是/否 names and strCreateDate are
		// recomputed from the copied values rather than copied.
		ReportLinkInfo linkObj = new ReportLinkInfo();
		linkObj.setCreate_date(this.getCreate_date());
		linkObj.setEnable(this.getEnable());
		linkObj.setIs_system(this.getIs_system());
		linkObj.setLink_id(this.getLink_id());
		linkObj.setLink_name(this.getLink_name());
		linkObj.setLink_str(this.getLink_str());
		linkObj.setOwner_name(this.getOwner_name());
		linkObj.setRemark(this.getRemark());
		linkObj.setReport_id(this.getReport_id());
		return linkObj;
	}
	/**
	 * @return Object
	 */
	public Object clone() {
		ReportLinkInfo o = null;
		try {
			// Since the class implements Cloneable this succeeds; the copy is shallow, so
			// create_date refers to the same Date object.
			o = (ReportLinkInfo)super.clone();
		}
		catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}



}

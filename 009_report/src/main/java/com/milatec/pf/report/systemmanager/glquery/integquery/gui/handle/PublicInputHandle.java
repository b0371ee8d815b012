/*
 * Talks to a server action through ClientBase.call, passing one Input_Model and the action's
 * method name for each operation. A String result means failure: the query methods then return
 * null, or simply return, and keep the current model. A model result replaces the field, so plain
 * getters such as getReportName read what the last successful call returned. Write operations put
 * their data on the model, send it, and on failure show a message box with the error text, without
 * replacing the model. Because the model is reused, values set by one call, such as a link list or
 * user code, stay on it for later calls.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.handle;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.report.systemmanager.glquery.core.clientserver.ClientBase;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.Input_Model;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportLinkInfo;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportObj;

import java.util.Vector;

/**
 * @descript 
 * 	 用于与无参选择公式界面信息交互
 */
public class PublicInputHandle {
	/**
	 * Starts as a new model, so the getters return its defaults, such as "" for the report text
	 * fields, until a query succeeds.
	 */
	Input_Model model = new Input_Model();
	public PublicInputHandle() {
	}
	/**
	 * 查询界面qam字段
	 * @param reportid String报表ID
	 * @return Vector
	 */
	public Vector queryQamField(String reportid){
		// The report id is written before the call and stays on the model even when the call
		// fails.
		model.setRepordid(reportid);
		Object result = ClientBase.call(model,"com.milatec.glquery.integquery.gui.action.PublicInputAction","queryQam") ;
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			// Returns a copy of the list, so callers can add or remove entries without touching
			// the model kept here; the copy is shallow and shares its elements.
			return (Vector) model.getStringList().clone();
		}
	}
	/**
	 * 查询界面col字段
	 * @param reportid String报表ID
	 * @return Vector
	 */
	public Vector querycolField(String reportid){
		model.setRepordid(reportid);
		Object result = ClientBase.call(model,"com.milatec.glquery.integquery.gui.action.PublicInputAction","queryCol") ;
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			return (Vector) model.getStringList().clone();
		}
	}
	/**
	 * 查询界面非公式列
	 * @param reportid String报表ID
	 * @return Vector
	 */
	public Vector queryNoEleColField(String reportid){
		model.setRepordid(reportid);
		Object result = ClientBase.call(model,"com.milatec.glquery.integquery.gui.action.PublicInputAction","queryNoEleCol") ;
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			return (Vector) model.getStringList().clone();
		}
	}
	/**
	 * 查询界面是否支持追溯
	 * @param reportid String报表ID
	 * @return Vector
	 */
	public Vector queryRetro(String reportid){
		model.setRepordid(reportid);
		Object result = ClientBase.call(model,"com.milatec.glquery.integquery.gui.action.PublicInputAction","queryRetro") ;
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			return (Vector) model.getStringList().clone();
		}
	}
	/**
	 * 查询界面和科目列
	 * @param reportid String报表ID
	 * @return Vector
	 */
	public Vector querySumcolField(String reportid){
		model.setRepordid(reportid);
		Object result = ClientBase.call(model,"com.milatec.glquery.integquery.gui.action.PublicInputAction","querySumAndAccountCol") ;
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			return (Vector) model.getStringList().clone();
		}
	}
	
	/**
	 * Only refreshes the model; the results are read through getReportNm, getReportName and the
	 * other getters below.
	 */
	public void queryReport(String reportid){
		model.setRepordid(reportid);
		Object result = ClientBase.call(model,"com.milatec.glquery.integquery.gui.action.PublicInputAction","queryReport") ;
		if (result instanceof String) {
			// On failure the getters keep returning the previous report's values.
			return;
		}
		else {
			model = (Input_Model) result;
		}
	}
	
	public String getReportNm(){
		return model.getRepordNum();
	}
	
	public String getReportName(){
		return model.getRepordName();
	}
	
	public String getReportId(){
		return model.getRepordid();
	}
	
	public boolean getIs_checkBill(){
		return model.isIs_checkBill();
	}
	
	public String getReportLink(){
		return model.getCurLinkId();
	}
	
	public String getCheck_hint(){
		return model.getCheck_Hint();
	}
	
	public boolean getValueNulldisplay(){
		return model.getValueOnlydisp();
	}
	
	public boolean getIS_disAdvance(){
		return model.getIS_disAdvance();
	}
	
	public boolean getIS_Graphana(){
		return model.getIS_Graphana();
	}

	/**
	 * 查询某一报表下的自定义报表
	 * @param reportid String
	 * @return Vector
	 */
	public Vector queryReportLink(String reportid) {
		model.setRepordid(reportid);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "queryReportLink");
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			// Unlike the field queries, the model's own Vector is returned, not a copy, so changes
			// made by the caller also change the model held here.
			return model.getVecReportLink();
		}
	}
        /**
         * 查询报表对象ReportObj
         * @param reportid String
         * @return ReportObj
         */
	public ReportObj queryReportObj(String reportid){
		model.setRepordid(reportid);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "queryReportObj");
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			// Returns the object built by reportClone(true) instead of the one held on the model.
			return model.getReportObj().reportClone(true);
		}
	}
	/**
	 * 查询所有的报表ID
	 * @return Vector
	 */
	public Vector queryAllReportId(){
		// No report id is set first; whatever id the model already carries is sent.
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "queryAllReportId");
		if (result instanceof String) {
			return null;
		}
		else {
			model = (Input_Model) result;
			// Returns the model's own list, not a copy.
			return model.getStringList();
		}
	}
	/**
	 * 增加自定表集合,在显示报表前的操作
	 * @param vecRpeortLink Vector
	 * @param reportID String
	 */
	public void addReportLinks(Vector vecRpeortLink,String reportID) {
		// Both the id and the list stay on the model after the call and go out with later queries.
		model.setRepordid(reportID);
		model.setVecReportLink(vecRpeortLink);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "addReportLinks");
		if (result instanceof String) {
			MessageBox.msgBox(this, "增加或修改自定义报表集合失败，错误信息为："+result,0);
		}
		else{
			//成功不提示
		}
	}
	/**
	 * 增加或修改对帐反馈信息
	 * @param vecCheckBack Vector
	 */
	public void addOrUpdateCheckBack(Vector vecCheckBack){
		// The feedback list stays on the model and is sent with every later call until a
		// successful query replaces the model.
		model.setVecCheckBack(vecCheckBack);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "addOrUpdateCheckBack");
		if (result instanceof String) {
			MessageBox.msgBox(this, "增加或修改对帐反馈信息失败，错误信息为："+result,0);
		}
		else{
			//成功不提示
		}
	}
	/**
	 * 增加自定表
	 * @param reportLinkInfo ReportLinkInfo
	 */
	public void addReportLink(ReportLinkInfo reportLinkInfo){
		model.setReportLinkInfo(reportLinkInfo);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "addReportLink");
		if (result instanceof String) {
			MessageBox.msgBox(this, "增加或修改自定义报表失败，错误信息为："+result,0);
		}
		else{
			//成功不提示
		}
	}
	
	/**
	 * 修改自定义报表集合
	 * @param vecRpeortLink Vector
	 */
	public void updateRepLinks(Vector vecRpeortLink) {
		// No report id is set here, so the id left by the previous call goes with the list.
		model.setVecReportLink(vecRpeortLink);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "updateRepLinks");
		if (result instanceof String) {
			MessageBox.msgBox(this, "修改自定义报表集合失败，错误信息为："+result,0);
		}
		else{
			//成功不提示
		}
	}
	/**
	 * 删除自定表
	 * @param reportLinkInfo
	 */
	public void deleteReportLink(ReportLinkInfo reportLinkInfo) {
		model.setReportLinkInfo(reportLinkInfo);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "deleteReportLink");
		if (result instanceof String) {
			MessageBox.msgBox(this, "删除自定义报表失败，错误信息为："+result,0);
		}
		else{
			//成功不提示
		}
	}
	/**
	 * 删除临时表
	 * @param userCode
	 */
	public void deleTmpTabs(String userCode) {
		// The user code goes on the model; success is silent and failure shows the server's error
		// text.
		model.setUserCode(userCode);
		Object result = ClientBase.call(model, "com.milatec.glquery.integquery.gui.action.PublicInputAction", "deleTmpTabs");
		if (result instanceof String) {
			MessageBox.msgBox(this, "删除临时表失败，错误信息为："+result,0);
		}
		else{
			//成功不提示
		}
	}
}

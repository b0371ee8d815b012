/*
 * Writes the buttons selected in a tree, together with the actions they trigger, as an SQL script.
 * For each selection, exportToFile fetches the button row through the ISysModule service built in
 * the constructor and emits deletes for its action and the button. It then inserts the button,
 * followed by every action row returned for its action_id. Text values go through escapeLiteral,
 * while module_id, display_order and enabled are appended unquoted; readFromDB forwards to the
 * same service.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.sysmodule.ibs.ISysModule;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class ButtonSQLExport implements IConfigureExportor{
	private static final String SQLTAIL=";\r\n";
	private static final String INSERTBUTTONSQL="insert into sys_button(button_id,action_id,module_id,display_order,display_title,tips,group_name,button_icon,group_icon,parent_button_id) values(";
	private static final String INSERTSYSACTION="insert into sys_action(action_id,action_code,action_name,enabled,func_name,class_name,param,action_type) values(";
	/**
	 * Set once by the constructor; both readFromDB and exportToFile call through it.
	 */
	ISysModule statusModule = null;
	public ButtonSQLExport() {
		// 创建处理器对象
		BeanFactory statusBeanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmodule/conf/sysModuleconf.xml");
		statusModule = (ISysModule) statusBeanFactory.getBean("sys.sysModuleService");
	}
	/**
	 * 功能描述：从数据库中读取指定系统的按钮数据
	 * @return map集合
	*/
	public List readFromDB(String sysId) {
		return statusModule.getAllButton(sysId);
	}
	/**
	 * 功能：对在树控件中被选定的记录执行导出操作，导分别导出BUTTON表结构和ACTION表
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile,String sysId) {
		BufferedWriter sqlFileWriter =null;
		// Stays true when the selection is null, because the whole export is then skipped.
		boolean isWriteSuccess=true;//记录导出到文件是否成功
		List selectMenuList=menuTree.getAllSelectedDatas();
		if(selectMenuList!=null){
			XMLData selectData=new XMLData();//被选定的表数据
			try {
				sqlFileWriter=SqlLiteral.scriptWriter(sqlFile);
				StringBuffer deleteButtonSql=null;//删除对应表结构中数据的SQL
				StringBuffer insertButtonSql=null;//向BUTTON表插入数据的SQL
				StringBuffer deleteActionSql=null;//删除对应ACTION表结构中的数据
				StringBuffer insertActionSql=null;//向BUTTON关联ACTION表中插入数据的SQL
				Iterator selectMenuIte=selectMenuList.iterator();
				while(selectMenuIte.hasNext()){
					deleteActionSql=new StringBuffer();
					deleteButtonSql=new StringBuffer();
					insertButtonSql=new StringBuffer();
					selectData=(XMLData)selectMenuIte.next();
					List buttonList =statusModule.getSysButtonByButtonId((String)selectData.get("button_id"));
					// Only the first matching row is used; an empty result makes get(0) throw
					// IndexOutOfBoundsException, which the IOException handler does not catch.
					Map buttonMap=(Map)buttonList.get(0);
					String mbButtonId=(String)buttonMap.get("button_id");
					String mbActionId=(String)buttonMap.get("action_id");
					String mbModuleId=(String)buttonMap.get("module_id");
					String mbDisplayOrder=(String)buttonMap.get("display_order");
					String mbDisplayTitle=(String)buttonMap.get("display_title");
					String mbTips=(String)buttonMap.get("tips");
					String mbGroupName=(String)buttonMap.get("group_name");
					String mbButtonIcon=(String)buttonMap.get("button_icon");
					String mbGroupIcon=(String)buttonMap.get("group_icon");
					String mbParentButtonId=(String)buttonMap.get("parent_button_id");
					// The action delete is keyed by the action_id read from the button row, so the
					// old action is removed before the button is rewritten; for example, action_id
					// A1 gives delete from sys_action where action_id='A1'; then CRLF.
					deleteActionSql.append("delete from sys_action where action_id='" + escapeLiteral(mbActionId)
							+ "'" + SQLTAIL);
					deleteButtonSql.append("delete from sys_button where button_id='" + escapeLiteral(mbButtonId)
							+ "'" + SQLTAIL);
					insertButtonSql.append(INSERTBUTTONSQL);
					// module_id and display_order are concatenated bare, so they must be numeric
					// text; a null appears as the word null, which SQL reads as NULL.
					insertButtonSql.append("'" + escapeLiteral(mbButtonId) + "','" + escapeLiteral(mbActionId)
							+ "'," + mbModuleId + "," + mbDisplayOrder
							+ ",'" + escapeLiteral(mbDisplayTitle) + "','" + escapeLiteral(mbTips) + "',");
					insertButtonSql.append("'" + escapeLiteral(mbGroupName) + "','" + escapeLiteral(mbButtonIcon)
							+ "','" + escapeLiteral(mbGroupIcon) + "','" + escapeLiteral(mbParentButtonId) + "')");
					insertButtonSql.append(SQLTAIL);
					sqlFileWriter.write(deleteActionSql.toString());
					sqlFileWriter.write(deleteButtonSql.toString());
					sqlFileWriter.write(insertButtonSql.toString());
					// Each row returned for the action_id becomes its own insert; an empty list
					// leaves the button written with no action insert after it.
					List actionList =statusModule.getDetailAction( mbActionId);
					Iterator actionListIt=actionList.iterator();
					Map actionMap=null;//SYS_ACTION表当前节点数据
					while(actionListIt.hasNext()){
						insertActionSql=new StringBuffer();
						actionMap=new HashMap();
						actionMap=(Map)actionListIt.next();
						String amActionId=(String)actionMap.get("action_id");
						String amActionCode=(String)actionMap.get("action_code");
						String amActionName=(String)actionMap.get("action_name");
						String amEnabled=(String)actionMap.get("enabled");
						String amFuncName=(String)actionMap.get("func_name");
						String amClassName=(String)actionMap.get("class_name");
						String amParam=(String)actionMap.get("param");
						String amActionType=(String)actionMap.get("action_type");
						insertActionSql.append(INSERTSYSACTION);
						insertActionSql.append("'" + escapeLiteral(amActionId) + "','" + escapeLiteral(amActionCode)
								+ "','" + escapeLiteral(amActionName) + "'," + amEnabled + ",'"
								+ escapeLiteral(amFuncName));
						insertActionSql.append("','" + escapeLiteral(amClassName) + "','" + escapeLiteral(amParam)
								+ "','" + escapeLiteral(amActionType) + "')" + SQLTAIL);
						sqlFileWriter.write(insertActionSql.toString());						
					}
				}
				// Reached only after every selection has been written; an IOException anywhere
				// skips this line and the flush.
				isWriteSuccess=true;	
				sqlFileWriter.flush();
				sqlFileWriter.close();
			} catch (IOException e) {
				isWriteSuccess=false;
				Log.error(e.getMessage());
			} finally {
				SqlLiteral.close(sqlFileWriter);
			}
		}
		return isWriteSuccess;
	}
	/**
	 * Returns false; only exportToFile writes a script in this class.
	 */
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		return false;
	}
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,String tableName){
		return false;
	}
	/**
	 * 将字符串中的单引号转义为两个单引号，用于SQL字符串常量；null 返回 SqlLiteral.NULLMARK，写入文件时成为 SQL NULL
	 */
	private static String escapeLiteral(String value) {
		return value == null ? SqlLiteral.NULLMARK : value.replace("'", "''");
	}
}

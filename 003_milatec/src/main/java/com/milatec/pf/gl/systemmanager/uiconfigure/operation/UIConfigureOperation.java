/*
 * Gives UI-configuration screens a single object that forwards requests to two service beans. Both
 * beans are looked up by name in a Spring bean factory built from UIConfigureconf.xml when the
 * object is constructed. Most methods are one-line delegations to the UI configuration service.
 * Save, update, delete and reorder calls let exceptions propagate, while several read methods
 * catch failures, print them and return null. App lists and combo-box data can also come from the
 * second, app utility service. Because both beans are resolved in the constructor, a missing bean
 * definition or a bean of the wrong type fails at construction rather than at first use.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.operation;

import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.ISysAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIConfigureOperation extends UIOperation {
	/**
	 * Shared by every UI delegation method; it is assigned only in the constructor and is not
	 * null-checked afterwards.
	 */
	private IUIConfigure UIConfigureBean;
	/**
	 * Used only by findAllSysApps and getAllSysAppforFComboBox.
	 */
	private ISysAppUtil sysAppUtilBean;

	public UIConfigureOperation() {
		// 初始化 BEAN FACTORY
		BeanFactory menufactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/systemmanager/uiconfigure/conf/UIConfigureconf.xml");

		// The bean names must match those declared in the XML file, and each cast throws
		// ClassCastException if the bean implements a different interface.
		UIConfigureBean = (IUIConfigure) menufactory
				.getBean("sys.uiConfigureImplService");
		sysAppUtilBean = (ISysAppUtil) menufactory
			.getBean("sys.sysAppUtilBoService");
	}

	/**
	 * 将数据封装成XML数据
	 * 
	 */
	public XMLData getXMLDataByUiCode(String ui_code) {
		try {
			return UIConfigureBean.getAllByUiCode(ui_code);
		} catch (SQLException e) {
			// The message goes to standard output and null is returned, so callers get a null
			// XMLData rather than an exception on a database failure.
			System.out.println("XMLData获取失败！" + e.getMessage());
			return null;
		}
	}

	public List getUIManagers() {
		// The empty string is handed unchanged to the service, which decides how it filters.
		return getUIManagersBySql("");
	}
	
	/**
	 * 获取某个UI信息
	 */
	public List getUIManagersBySql(String sql) {
		return UIConfigureBean.getUIManagers(sql);
	}

	/**
	 * 取UI中的模板项，用于相应生成树结构
	 */
	public List getUIDetails(String ui_id) {
		return UIConfigureBean.getUIDetails(ui_id);
	}

	/**
	 * 取UIConf，通过ui_id来逐个获取配置项信息，方便修改，显示
	 */
	public List getUIDetailConf(String ui_id) {
		return UIConfigureBean.getUIDetailConf(ui_id);
	}

	/**
	 * 取UIConf实际的UI配置信息
	 */
	public List getUIConf(String uiconf_type) {
		return UIConfigureBean.getUIConf(uiconf_type);
	}

	/**
	 * 取所有表的表名
	 * 
	 * @return
	 */
	public List getTables() {
		return UIConfigureBean.getTables();
	}

	/**
	 * 取表中所有字段
	 * 
	 * @return
	 */
	public List getUIDetailsByTable(String table_name, String ui_id) {
		return UIConfigureBean.getUIDetailsByTable(table_name, ui_id);
	}

	/**
	 * 保存或更新UI，包括自身及其包含的逻辑关系等操作
	 * 
	 * @throws Exception
	 */
	public void saveorUpdateUIConfigure(XMLData xmlData) throws Exception {
		UIConfigureBean.saveorUpdateUIConfigure(xmlData);
	}

	/**
	 * 删除某个UI信息
	 * 
	 * @throws Exception
	 */
	public void deleteUIConfigure(String ui_id) throws Exception {
		UIConfigureBean.deleteUIConfigure(ui_id);
	}

	public List getAllSysModules() {
		// Any exception, checked or unchecked, is printed and turned into null, so callers must
		// handle a null list.
		try {
			return UIConfigureBean.getAllSysModules();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	public List getAllSysActions(){
		 try{
	            return UIConfigureBean.getAllSysActions();
		 }catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }
	}

	/**
	 * Reads apps through the UI configuration service and gives null on failure. findAllSysApps
	 * further down reads them through the app utility bean and gives an empty list instead.
	 */
	public List findAllSysApp() {
		try {
			return UIConfigureBean.findAllSysApps();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List findSysModuleViewByModuleId(String moduleId) {
		try {
			return UIConfigureBean.findSysModuleViewByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	public List findSysActionViewByActionId(String actionId){
		 try {
	            return UIConfigureBean.findSysActionViewByActionId(actionId);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            return null;
	        }
	}

	/**
	 * Unlike the finders above, write methods let exceptions propagate, so a failed update reaches
	 * the caller.
	 */
	public void updateSysModuleViewByModuleId(String moduleId, List newViews,
			String instr) throws Exception {
		UIConfigureBean.updateSysModuleViewByModuleId(moduleId, newViews, instr);
	}
	public void updateSysActionViewByActionId(String actionId, List newViews,
            String instr) throws Exception {
		UIConfigureBean.updateSysActionViewByActionId(actionId, newViews, instr);
	}

	public void deleteSysModuleView(XMLData xmlData, List br) throws Exception {
		UIConfigureBean.deleteSysModuleView(xmlData, br);
	}
	public void deleteSysActionView(XMLData xmlData, List br)throws Exception{
		 UIConfigureBean.deleteSysActionView(xmlData,br);
	}

	public void batchUpdateModuleViewDispOrder(List modify) throws Exception {
		UIConfigureBean.batchUpdateModuleViewDispOrder(modify);
	}

	public void modifyViewOrder(XMLData old, String newOrder) throws Exception {
		UIConfigureBean.modifyViewOrder(old, newOrder);
	}
	public void modifyActionViewOrder(XMLData xmlData, String newActionOrder)throws Exception{
		  UIConfigureBean.modifyActionViewOrder(xmlData,newActionOrder);
	}

	/*
	 * 返回配置项数据的几个方法
	 * 
	 */
	public List findAllSysApps() {
		// Starting from an empty list means an SQLException yields an empty list, not null;
		// unchecked exceptions still propagate.
		List tmp = new ArrayList();
		try {
			tmp = sysAppUtilBean.findAllSysApps();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tmp;
	}

	public Object[] getAllSysAppforFComboBox() {
		// Unlike findAllSysApps, the fallback here is null, so a failed lookup leaves the combo
		// box with no array at all.
		Object[] tmp = null;
		try {
			tmp = sysAppUtilBean.getAllSysAppforFComboBox();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tmp;
	}
	
	/*
	 * 界面删除需要的
	 */
	public List getUIIdByUICode(String ui_code){
		return UIConfigureBean.getUIIdByUICode(ui_code);
	}
	
	/*
	 * 界面删除需要的(防止界面删除是不是有被用到，如果有就不允许删除)
	 */
	public List findUIUsedInfoByUIID(String ui_id){
		return UIConfigureBean.findUIUsedInfoByUIID(ui_id);
	}
		
	/*
	 * 计算新建的UI current level Code
	 */
	public String findMaxUiCodeByParentUiCode(String ui_code){
		return UIConfigureBean.findMaxUiCodeByParentUiCode(ui_code);		
	}
	
	/**
	 * There is no exception handling here, so any unchecked exception from the service reaches the
	 * caller.
	 */
	public XMLData findViewAllInfo(String ui_id){
		return UIConfigureBean.findViewAllInfo(ui_id);
	}
}

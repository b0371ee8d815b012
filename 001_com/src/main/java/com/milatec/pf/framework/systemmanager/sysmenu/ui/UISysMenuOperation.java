/*
 * Wraps a sys-menu service bean, looked up from a Spring XML bean file when the object is built,
 * and forwards each menu, module, button, view, role, navigation and toolbar query to it. The
 * query methods catch any exception, print its stack trace and return null, or an empty string for
 * the parent-menu lookup, so callers must test the result before using it. Update and delete
 * methods let exceptions reach the caller. Saving a menu takes two service calls: the full record
 * first, then its shortcut fields.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.framework.systemmanager.sysmenu.ibs.ISysMenu;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysMenuOperation extends UIOperation {

	/**
	 * Set once in the constructor and never reassigned; every method below delegates to it.
	 */
	private ISysMenu sysMenuService;

	public UISysMenuOperation() {
		
	    // The bean definitions are read from this classpath XML file, and the service is fetched
	    // under the id sys.sysMenuService; the cast throws ClassCastException if that bean does
	    // not implement ISysMenu.
	    BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmenu/conf/sysMenuconf.xml");
		sysMenuService = (ISysMenu) menufactory.getBean("sys.sysMenuService");

	}

	public List getAllSysMenus() {
		try {
			return sysMenuService.getAllSysMenus();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysRoleMenuModulesByMenuId(String menuId) {
		try {
			return sysMenuService.findSysRoleMenuModulesByMenuId(menuId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysMenuModulesByMenuId(String menuId) {
		try {
			return sysMenuService.findSysMenuModulesByMenuId(menuId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysButtonByModuleId(String moduleId) {
		try {
			return sysMenuService.findSysButtonByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysModuleViewByModuleId(String moduleId){
		try {
			return sysMenuService.findSysModuleViewByModuleId(moduleId);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	public List findSysViewByModuleIdAndUiId(String moduleId, String ui_id) {
		try {
			return sysMenuService.findSysViewByModuleIdAndUiId(moduleId, ui_id);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public List findSysViewByButtonIdAndUiId(String buttonId, String ui_id) {
		try {
			return sysMenuService.findSysViewByButtonIdAndUiId(buttonId,ui_id);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysbuttonViewByButtonId(String buttonId) {
		try {
			return sysMenuService.findSysbuttonViewByButtonId(buttonId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysRoleMenusByMenuId(String menuId) {
		try {
			return sysMenuService.findSysRoleMenusByMenuId(menuId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysNavigateByMenuId(String menuId) {
		try {
			return sysMenuService.findSysNavigateByMenuId(menuId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findSysToolbarByMenuId(String menuId) {
		try {
			return sysMenuService.findSysToolbarByMenuId(menuId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public void updateSysMenuModule(String menuId, List newMenuModules) throws Exception{
		sysMenuService.updateSysMenuModule(menuId, newMenuModules);
	}
	
	public void saveorUpdateSysMenu(XMLData xmlData) throws Exception{
		sysMenuService.saveorUpdateSysMenu(xmlData);
		// The whole record is saved before menu_id is read back from the same XMLData, so menu_id
		// must be present when the first call returns, or toString throws a NullPointerException.
		String menuId = xmlData.get("menu_id").toString();
		String stepShortcut = "";
		String directLetter = "";
		// Stays null when direct_shortcut_function1 is absent, and that null is passed on as the
		// function value.
		Integer function = null;
		
		// Both casts expect String values; any other type throws ClassCastException.
		stepShortcut = (String)xmlData.get("step_shortcut");
		directLetter = (String)xmlData.get("direct_shortcut_letter");
		
		// The value goes through toString, so a string "3" and an Integer 3 both give 3.
		// Non-numeric text throws NumberFormatException after the record has already been saved by
		// the first call.
		if(xmlData.get("direct_shortcut_function1") != null){
				function = Integer.valueOf(xmlData.get("direct_shortcut_function1").toString());
		}
		
		sysMenuService.updateSysMenu(
				menuId, stepShortcut, directLetter, function);
	}
	
	public void deleteSysMenu(XMLData xmlData) throws Exception{
		sysMenuService.deleteSysMenu(xmlData);
	}
	
	public void deleteSysMenuByMenuId(String menuId) throws Exception{
		sysMenuService.deleteSysMenuByMenuId(menuId);
	}
	
	/** 
	 *	方法说明：根据菜单编号判断菜单是否有子节点
	 *
	 *	@param	_menu_code 菜单编号
	 ***************************************************************/
	protected Integer isLeaf(String _menu_code) {
		// A null result means the service call failed, not that an answer came back. The method is
		// protected, so only subclasses and classes in this package can call it.
		try {
			return 	sysMenuService.isLeaf(_menu_code);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	/** 
	 *	方法说明：得到所有菜单
	 *
	 *  @return	菜单，类型为List
	 ***************************************************************/
	public List getDefMenu() throws Exception {
		// Although the method is declared to throw Exception, every exception from the service is
		// caught here and turned into a null return.
		try {
			return sysMenuService.getDefMenu();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public String getParentMenuIdByMenuId(String _menuId) throws Exception{
			try {
				return sysMenuService.getParentMenuIdByMenuId(_menuId);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Failure gives an empty string, not null, so callers cannot tell an error apart
				// from an empty parent id returned by the service.
				return "";
			}
	}
}

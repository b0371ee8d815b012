/*
 * Reads menu, module, status, button, action and view configuration through a GeneralDAO and turns
 * the rows into flat lists of tree nodes for an export screen. Every node is a Map carrying
 * parent_id, chr_id, chr_name, chr_code and level, so a caller rebuilds the tree by matching each
 * parent_id to a chr_id. Grouping nodes with generated ids such as moduleRoot1 or buttonRoot3 sit
 * between the data levels. getAllTreeList picks a builder by export type: the menu and function
 * trees load each whole table once and match rows in memory, getTreeModelList instead queries per
 * node, and the getSingle* finders fetch one record's full columns. The DAO has to be set through
 * setGeneralDao before any query method runs.
 */
package com.milatec.pf.framework.service.menuexp;

import com.milatec.pf.framework.systemmanager.menuexp.ibs.IExportManager;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state besides the DAO. All node counters live inside each builder call, so generated
 * ids like statusRoot1 restart at 1 on every call and are unique only within one returned list.
 */
public class ExportManagerBO implements IExportManager {

	/**
	 * Stays null until setGeneralDao is called; a query method invoked before that fails with a
	 * NullPointerException at its findBySql call.
	 */
	private GeneralDAO generalDao = null;

	// 树节点层级字段名
	private static final String NODEDEPTH = "level";

	// 单个菜单查询
	private static final String SINGLEMENUSQL = "SELECT menu_id,menu_code,menu_name,icon,enabled,level_num,is_leaf,tips,disp_order,sys_id FROM sys_menu";

	// 所有菜单查询
	private static final String MENUSQL = "SELECT menu_id,menu_code,menu_name FROM sys_menu";

	// 单个菜单与模块关系查询
	private static final String SIGNLEMODULESQL = "SELECT module.module_id,module.module_code,"
			+ " module.module_name,module.sys_id,module.module_type,module.enabled,module.default_icon,"
			+ " module.tips,module.class_name,module.func_name,module.param,module.bill_type_code,m.menu_id,"
			+ " m.menu_code,r.display_title, r.display_order,m.menu_id FROM sys_module module,sys_menu_module r, "
			+ " sys_menu m WHERE module.module_id=r.module_id AND r.menu_id=m.menu_id";

	// 所有菜单与模块关系查询
	private static final String MODULESQL = "SELECT module.module_id,module.module_code,module.module_name,"
			+ " m.menu_code, m.menu_id FROM sys_module module,sys_menu_module r,sys_menu m "
			+ " WHERE module.module_id=r.module_id AND r.menu_id=m.menu_id";

	// 单个模块详情
	private static final String SINGLEMODULEDETAIL = "select MODULE_ID,MODULE_CODE,MODULE_NAME,SYS_ID, "
			+ "MODULE_TYPE,ENABLED,DEFAULT_ICON,TIPS,CLASS_NAME,FUNC_NAME,PARAM,BILL_TYPE_CODE from SYS_MODULE";

	// 模块查询
	private static final String MODULETREEMODULESQL = "SELECT module.module_id,module.module_code,"
			+ " module.module_name FROM sys_module module ";

	// 单个模块与状态关系查询
	private static final String SINGLESTATUSSQL = "SELECT s.status_id,s.status_code,s.status_name,m.module_id,"
			+ " m.module_code,r.display_title,r.display_order FROM sys_status s,sys_module_status r,sys_module m "
			+ " WHERE s.status_id=r.status_id AND r.module_id=m.module_id";

	// 所有模块与状态关系查询
	private static final String STATUSSQL = "SELECT s.status_id,s.status_code,s.status_name,m.module_id,"
			+ " m.module_code FROM sys_status s,sys_module_status r,sys_module m "
			+ " WHERE s.status_id=r.status_id AND r.module_id=m.module_id";

	// 单个操作按钮查询
	private static final String SINGLEBUTTONSQL = " SELECT "
			+ "m.module_id,m.module_code,r.status_id, b.button_id,b.display_order,b.display_title,b.tips,b.group_name,"
			+ "b.button_icon,b.group_icon,b.parent_button_id, n.action_id,n.action_code,n.action_name,n.enabled,"
			+ "n.func_name,n.class_name,n.param,n.action_type  FROM sys_button b,sys_module_status_button r,"
			+ "sys_module m,sys_action n   WHERE b.button_id=r.button_id and b.action_id=n.action_id "
			+ "AND b.module_id=m.module_id ";

	// 所有操作按钮查询
	private static final String BUTTONSQL = "SELECT "
			+ "m.module_id,m.module_code,b.button_id,b.action_id, b.display_title,r.status_id,"
			+ "n.action_code FROM sys_button b,sys_module_status_button r, "
			+ "sys_module m,sys_action n WHERE b.button_id=r.button_id AND m.module_id=b.module_id "
			+ "and  b.action_id=n.action_id ";

	// 所有按钮与动作查询
	private static final String ACTIONSQL = "SELECT " + "a.action_id,a.action_name,a.action_code,b.button_id, "
			+ "b.module_id FROM sys_action a,sys_button b,sys_module m "
			+ "WHERE a.action_id=b.action_id and  b.module_id=m.module_id";

	// 单个视图查询
	private static final String SINGLEVIEWSQL = " SELECT u.ui_id,u.ui_code,u.ui_name,u.ui_type,"
			+ "u.ui_source,u.remark as remark1,u.create_user,  u.columns,u.id,u.title,r.module_id,"
			+ "r.ui_id,r.disp_order,r.remark,m.module_code,m.module_id  FROM sys_uimanager u,"
			+ "sys_module_view r,sys_module m  WHERE m.module_id=r.module_id and r.ui_id=u.ui_id ";

	// 所有视图查询
	private static final String VIEWSQL = "SELECT u.ui_id,u.ui_code,u.ui_name,m.module_id,m.module_code  "
			+ "FROM sys_uimanager u,sys_module_view r,sys_module m "
			+ "WHERE u.ui_id=r.ui_id AND  r.module_id=m.module_id";

	// 单个所有视图详情
	private static final String SINGLEALLVIEW = "SELECT ui_id,ui_code,ui_name,ui_type,"
			+ "ui_source,remark, set_year,columns,id,title FROM sys_uimanager";

	// 所有视图详情
	private static final String ALLVIEW = "SELECT ui_id,ui_code,ui_name,substr(ui_code,1,3) as uilen  "
			+ "FROM sys_uimanager ";

	// 单个视图明细详情
	private static final String SINGLEVIEWDETAIL = "SELECT d.ui_detail_id,d.field_name,d.disp_mode, "
			+ "d.is_nessary,d.is_enabled,d.set_year,d.field_index,d.id,d.title,d.cols,d.visible,d.editable, "
			+ "d.value,d.ref_model,d.source,d.width,d.is_must_input,d.enabled  FROM sys_uidetail d  ";

	// 所有明细,tree树标记
	private static final String VIEWDETAIL = "SELECT d.ui_detail_id,d.ui_id,d.field_name,u.ui_id,"
			+ "u.ui_code, d.title FROM sys_uidetail d,sys_uimanager u " + "WHERE d.ui_id=u.ui_id ";

	// 所有视图属性
	private static final String VIEWATTRIBUTE = "SELECT c.ui_id,c.ui_code "
			+ "FROM sys_uiconf_detail b, sys_uimanager c WHERE b.uiconf_id=c.ui_id";

	// 所有动作查询
	private static final String ALLAPPSQL = "select action_id,action_code,action_name,ENABLED,FUNC_NAME, "
			+ "CLASS_NAME,PARAM,ACTION_TYPE from sys_action";

	/**
	 * Joined to buttons and modules so getALLAction can filter actions on the owning module's
	 * sys_id; an action used by several buttons comes back once per button row.
	 */
	private static final String ALLACTIONSQL = "SELECT " + "a.action_id,a.action_code,a.action_name  "
			+ "FROM sys_action a,sys_button b,sys_module m "
			+ "WHERE a.action_id=b.action_id and  b.module_id=m.module_id ";

	/**
	 * 功能描述：查询所有的系统列表
	 */
	public List getSubSystemIdandName() {
		List subSystemList = null;

		// The query has no WHERE or ORDER BY, so every sys_app row comes back in database order.
		String sql = "select sys_id,sys_name from sys_app";

		subSystemList = generalDao.findBySql(sql);

		return subSystemList;
	}

	/**
	 * 功能描述:通过系统id得到所有系统的菜单
	 */
	public List getAllSysMenu(String sysId) {
		List menuList = null;
		// The system clause and sysParam below use the same null-or-empty test, which keeps the
		// number of "?" placeholders equal to the number of bound values. sysId "A01" gives "
		// WHERE sys_id=?" with {"A01"}, while null or "" drops the clause and binds nothing.
		String conditionSql = " WHERE sys_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}

		StringBuffer menuSql = new StringBuffer();

		menuSql.append(MENUSQL);
		menuSql.append(conditionSql);
		// This order by menu_code fixes the order of the level-2 menu nodes in both
		// getTreeModelList and getMenuTreeList.
		menuSql.append(" ORDER BY menu_code");

		menuList = this.generalDao.findBySql(menuSql.toString(), sysParam(sysId));
		return menuList;
	}

	/**
	 * 功能描述:查询当前菜单组中的模块列表
	 */
	public List getCurrentMenuModule(String sysId, String menuId) {
		List moduleList = null;

		// Only the system clause is optional; the menu clause is always appended, so menuId is
		// always bound.
		String conditionSql = " AND module.sys_id=?";
		String menuCondition = " AND m.menu_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer moduleSql = new StringBuffer();
		moduleSql.append(MODULESQL);
		moduleSql.append(conditionSql);
		moduleSql.append(menuCondition);
		// Values are bound in placeholder order: sysId first when its clause is present, then
		// menuId. With sysId "" the SQL ends in "AND m.menu_id=? ORDER BY module.module_code" and
		// the array is just {menuId}.
		moduleSql.append(" ORDER BY module.module_code");

		// 查询数据

		moduleList = this.generalDao.findBySql(moduleSql.toString(),
				sysParam(sysId) == null ? new Object[] { menuId } : new Object[] { sysId, menuId });

		return moduleList;
	}

	/**
	 * 功能描述:查询当前模块的状态
	 */
	public List getCurrentModuleStatus(String sysId, String moduleId) {
		List statusList = null;

		// Here m is sys_module, so the system filter applies to the module that owns the status
		// link, not to the status row itself.
		String conditionSql = " AND m.sys_id=?";
		String moduleCondition = " AND m.module_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer statusSql = new StringBuffer();
		statusSql.append(STATUSSQL);
		statusSql.append(conditionSql);
		// No ORDER BY is added, so status nodes built from this list follow database order.
		statusSql.append(moduleCondition);
		// 查询数据
		statusList = this.generalDao.findBySql(statusSql.toString(),
				sysParam(sysId) == null ? new Object[] { moduleId } : new Object[] { sysId, moduleId });

		return statusList;
	}

	/**
	 * 功能描述:查询当前状态下的操作按钮
	 */
	public List getCurrentStatusOperateButton(String sysId, String moduleId, String statusId) {
		List buttonList = null;

		String conditionSql = " AND m.sys_id=?";
		String moduleCondition = " AND m.module_id=?";
		// r is the module-status-button link table, so a button is returned for a status only
		// through a link row. The values bind as sysId (when present), moduleId, statusId.
		String statusCondition = " AND r.status_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer buttonSql = new StringBuffer();
		buttonSql.append(BUTTONSQL);
		buttonSql.append(conditionSql);
		buttonSql.append(moduleCondition);
		buttonSql.append(statusCondition);

		// 查询数据
		buttonList = this.generalDao.findBySql(buttonSql.toString(), sysParam(sysId) == null
				? new Object[] { moduleId, statusId } : new Object[] { sysId, moduleId, statusId });
		return buttonList;
	}

	// 查询当前按钮的动作
	public List getCurrentOperateButtonAction(String sysId, String buttonId) {
		List actionList = null;

		// m is the module reached through the button's module_id, so the system filter applies to
		// the button's module.
		String conditionSql = " AND m.sys_id=?";
		String buttonCondition = " AND b.button_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer actionSql = new StringBuffer();
		actionSql.append(ACTIONSQL);
		actionSql.append(conditionSql);
		// Returns one row per matching action-button-module join for the given button id.
		actionSql.append(buttonCondition);

		// 查询数据
		actionList = this.generalDao.findBySql(actionSql.toString(),
				sysParam(sysId) == null ? new Object[] { buttonId } : new Object[] { sysId, buttonId });
		return actionList;
	}

	// 查询当前模块的视图
	public List getCurrentModuleView(String sysId, String moduleId) {
		List viewList = null;

		// Joins views to modules through sys_module_view; the module id is always bound, the
		// system id only when non-empty.
		String conditionSql = " AND m.sys_id=?";
		String moduleCondition = " AND m.module_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer viewSql = new StringBuffer();
		viewSql.append(VIEWSQL);
		viewSql.append(conditionSql);
		viewSql.append(moduleCondition);
		// 查询数据
		viewList = this.generalDao.findBySql(viewSql.toString(),
				sysParam(sysId) == null ? new Object[] { moduleId } : new Object[] { sysId, moduleId });
		return viewList;
	}

	/**
	 * Builds the full menu tree by issuing a query per node: one module query per menu, a view and
	 * a status query per module, a button query per status and an action query per button, so the
	 * number of queries grows with the size of the tree. Rows returned by the DAO are edited in
	 * place and added as nodes, so each node keeps all of its query's columns beside the five tree
	 * keys.
	 */
	public List getTreeModelList(String expType, String sysId) {

		// Each counter only increases during the call, so a grouping id is not reused. With two
		// menus holding one module each, the modules sit under moduleRoot1 and moduleRoot2 and
		// their view groups are viewRoot1 and viewRoot2.
		int moduleIndex = 1;
		int statusIndex = 1;
		int buttonIndex = 1;
		int actionIndex = 1;
		int viewIndex = 1;

		List treeModelList = new ArrayList();
		// The single root node has an empty parent_id; every menu node below points at its fixed
		// chr_id "menuRoot".
		XMLData menuRootXMLData = new XMLData();
		menuRootXMLData.put("parent_id", "");
		menuRootXMLData.put("chr_id", "menuRoot");
		menuRootXMLData.put("chr_name", "菜单");
		menuRootXMLData.put("chr_code", "");
		menuRootXMLData.put("level", "1");
		treeModelList.add(menuRootXMLData);

		List menuList = this.getAllSysMenu(sysId);

		Iterator menuIte = menuList.iterator();
		while (menuIte.hasNext()) {
			Map menuMap = (Map) menuIte.next();
			// Node keys are written onto the query row itself, reusing menu_id as chr_id, so the
			// row's own columns remain next to the tree keys.
			menuMap.put("parent_id", "menuRoot");
			menuMap.put("chr_id", menuMap.get("menu_id"));
			menuMap.put("chr_name", menuMap.get("menu_name"));
			menuMap.put("chr_code", menuMap.get("menu_code"));
			menuMap.put("level", "2");
			treeModelList.add(menuMap);

			// The cast requires menu_id to come back as a String; another type would throw
			// ClassCastException here.
			String currentMenuId = (String) menuMap.get("chr_id");

			// String concatenation turns the counter into its decimal text, giving ids like
			// moduleRoot1, moduleRoot2 and so on.
			String tempModuleRoot = "moduleRoot" + new Integer(moduleIndex);
			moduleIndex++;

			XMLData moduleRootXMLData = new XMLData();
			moduleRootXMLData.put("parent_id", currentMenuId);
			moduleRootXMLData.put("chr_id", tempModuleRoot);
			moduleRootXMLData.put("chr_name", "功能");
			moduleRootXMLData.put("chr_code", "");
			moduleRootXMLData.put("level", "3");
			treeModelList.add(moduleRootXMLData);

			// 当前菜单组下的模块
			List moduleList = this.getCurrentMenuModule(sysId, currentMenuId);
			// An empty module list still leaves the "功能" group node in the output, since the group
			// is added before the query runs.
			Iterator moduleIte = moduleList.iterator();

			while (moduleIte.hasNext()) {
				Map moduleMap = (Map) moduleIte.next();
				moduleMap.put("parent_id", tempModuleRoot);
				moduleMap.put("chr_id", moduleMap.get("module_id"));
				moduleMap.put("chr_name", moduleMap.get("module_name"));
				moduleMap.put("chr_code", moduleMap.get("module_code"));
				moduleMap.put("level", "4");
				treeModelList.add(moduleMap);

				// chr_id is the raw module_id here, which is what getCurrentModuleView and
				// getCurrentModuleStatus receive as the module filter.
				String currentModuleId = (String) moduleMap.get("chr_id");

				// 视图标签显示在状态之前
				String tempViewRoot = "viewRoot" + new Integer(viewIndex);
				// The view group is added before the status group, so among a module's children
				// the views come first in the flat list.
				viewIndex++;

				XMLData viewRootXMLData = new XMLData();
				viewRootXMLData.put("parent_id", currentModuleId);
				viewRootXMLData.put("chr_id", tempViewRoot);
				viewRootXMLData.put("chr_name", "视图");
				viewRootXMLData.put("chr_code", "");
				viewRootXMLData.put("level", "5");
				treeModelList.add(viewRootXMLData);

				// 当前模块下的视图

				List viewList = this.getCurrentModuleView(sysId, currentModuleId);
				Iterator viewIte = viewList.iterator();
				while (viewIte.hasNext()) {
					Map viewMap = (Map) viewIte.next();
					viewMap.put("parent_id", tempViewRoot);
					viewMap.put("chr_id", viewMap.get("ui_id"));
					viewMap.put("chr_name", viewMap.get("ui_name"));
					viewMap.put("chr_code", viewMap.get("ui_code"));
					// Views under a module get level "12", while their group node uses level "5".
					viewMap.put("level", "12");
					treeModelList.add(viewMap);

				}

				// 状态标签
				String tempStatusRoot = "statusRoot" + new Integer(statusIndex);
				// The view and status counters both advance once per module, so the n-th module
				// visited gets viewRoot and statusRoot ids with the same number n.
				statusIndex++;

				XMLData statusRootXMLData = new XMLData();
				statusRootXMLData.put("parent_id", currentModuleId);
				statusRootXMLData.put("chr_id", tempStatusRoot);
				statusRootXMLData.put("chr_name", "状态");
				statusRootXMLData.put("chr_code", "");
				statusRootXMLData.put("level", "5");
				// The status group shares level "5" with the view group; only chr_name and chr_id
				// tell them apart.
				treeModelList.add(statusRootXMLData);

				// 当前模块的状态
				List statusList = this.getCurrentModuleStatus(sysId, currentModuleId);
				Iterator statusIte = statusList.iterator();
				while (statusIte.hasNext()) {
					Map statusMap = (Map) statusIte.next();
					statusMap.put("parent_id", tempStatusRoot);
					statusMap.put("chr_id", statusMap.get("status_id"));
					statusMap.put("chr_name", statusMap.get("status_name"));
					statusMap.put("chr_code", statusMap.get("status_code"));
					statusMap.put("level", "6");
					treeModelList.add(statusMap);

					// The status id serves both as the button group's parent_id and as the status
					// filter for the button query.
					String currentStatusId = (String) statusMap.get("chr_id");

					// buttonRoot ids count statuses across all modules and menus of the call, not
					// per module.
					String tempButtonRoot = "buttonRoot" + new Integer(buttonIndex);
					buttonIndex++;

					XMLData buttonRootXMLData = new XMLData();
					buttonRootXMLData.put("parent_id", currentStatusId);
					buttonRootXMLData.put("chr_id", tempButtonRoot);
					buttonRootXMLData.put("chr_name", "按钮");
					buttonRootXMLData.put("chr_code", "");
					buttonRootXMLData.put("level", "7");
					treeModelList.add(buttonRootXMLData);

					// 当前状态的按钮
					List buttonList = this.getCurrentStatusOperateButton(sysId, currentModuleId, currentStatusId);
					// Buttons are queried per module and status pair, so the same button can
					// appear under several statuses when link rows say so.
					Iterator buttonIte = buttonList.iterator();
					while (buttonIte.hasNext()) {
						Map buttonMap = (Map) buttonIte.next();
						buttonMap.put("parent_id", tempButtonRoot);
						buttonMap.put("chr_id", buttonMap.get("button_id"));
						buttonMap.put("chr_name", buttonMap.get("display_title"));
						// chr_name comes from the button's display_title and chr_code from its
						// action's action_code.
						buttonMap.put("chr_code", buttonMap.get("action_code"));
						buttonMap.put("level", "8");
						treeModelList.add(buttonMap);

						String currentButtonId = (String) buttonMap.get("chr_id");
						// One action group node is added per button, even when the action query
						// then returns no rows.
						String tempActionRoot = "actionRoot" + new Integer(actionIndex);
						actionIndex++;

						XMLData actionRootXMLData = new XMLData();
						actionRootXMLData.put("parent_id", currentButtonId);
						actionRootXMLData.put("chr_id", tempActionRoot);
						actionRootXMLData.put("chr_name", "动作");
						actionRootXMLData.put("chr_code", "");
						actionRootXMLData.put("level", "9");
						treeModelList.add(actionRootXMLData);

						// 当前按钮的动作
						List actionList = this.getCurrentOperateButtonAction(sysId, currentButtonId);
						Iterator actionIte = actionList.iterator();
						while (actionIte.hasNext()) {
							Map actionMap = (Map) actionIte.next();
							actionMap.put("parent_id", tempActionRoot);
							actionMap.put("chr_id", actionMap.get("action_id"));
							actionMap.put("chr_name", actionMap.get("action_name"));
							actionMap.put("chr_code", actionMap.get("action_code"));
							// Action rows end this hierarchy at level "10"; nothing is nested
							// below them.
							actionMap.put("level", "10");
							treeModelList.add(actionMap);

						}
					}
				}
			}

		}
		// Every node is added after its parent, so the list is in pre-order.
		return treeModelList;
	}

	/**
	 * 功能描述:根据系统ID得到属于菜单的模块
	 */
	public List getMenuModule(String sysId) {
		List moduleList = null;

		// Without a menu filter, one row comes back per menu-module link, so a module placed in
		// two menus appears twice, each row with its own menu_id; getMenuTreeList uses that column
		// to place it.
		String conditionSql = " AND module.sys_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer moduleSql = new StringBuffer();
		moduleSql.append(MODULESQL);
		moduleSql.append(conditionSql);
		moduleSql.append(" ORDER BY module.module_code");

		// 查询数据

		moduleList = generalDao.findBySql(moduleSql.toString(), sysParam(sysId));
		return moduleList;
	}

	/**
	 * 功能描述:根据系统ID得到所有模块
	 */
	public List getModuleModule(String sysId) {
		List moduleList = null;
		// Reads sys_module alone with no menu join, so the function tree lists modules whether or
		// not any menu uses them.
		String conditionSql = " where module.sys_id=? ";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer moduleSql = new StringBuffer();
		moduleSql.append(MODULETREEMODULESQL);
		moduleSql.append(conditionSql);
		moduleSql.append(" ORDER BY module.module_code");
		// 查询数据
		moduleList = this.generalDao.findBySql(moduleSql.toString(), sysParam(sysId));

		return moduleList;

	}

	/**
	 * 功能描述:根据系统ID查询模块的状态
	 */
	public List getModuleStatus(String sysId) {
		List statusList = null;
		String conditionSql = " AND m.sys_id=?";
		// Sorting by status_code sets the order of status nodes in both the menu and the function
		// tree.
		String sqlBy = " order by s.status_code";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer statusSql = new StringBuffer();
		statusSql.append(STATUSSQL);
		statusSql.append(conditionSql);
		statusSql.append(sqlBy);
		// 查询数据
		statusList = this.generalDao.findBySql(statusSql.toString(), sysParam(sysId));
		return statusList;
	}

	/**
	 * 功能描述:根据系统ID查询状态下的操作按钮
	 */
	public List getStatusOperateButton(String sysId) {
		List buttonList = null;

		// No ORDER BY is added, so button nodes follow database order.
		String conditionSql = " AND m.sys_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer buttonSql = new StringBuffer();
		buttonSql.append(BUTTONSQL);
		buttonSql.append(conditionSql);

		// 查询数据
		buttonList = this.generalDao.findBySql(buttonSql.toString(), sysParam(sysId));

		return buttonList;
	}

	/**
	 * 功能描述:通过系统ID查询操作按钮动作
	 */
	public List getOperateButtonAction(String sysId) {
		List actionList = null;

		// Filters on the module reached through each button's module_id.
		String conditionSql = " AND m.sys_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer actionSql = new StringBuffer();
		actionSql.append(ACTIONSQL);
		actionSql.append(conditionSql);

		// 查询数据
		actionList = this.generalDao.findBySql(actionSql.toString(), sysParam(sysId));

		return actionList;
	}

	/**
	 * 功能描述:按动作编码前缀查询所有的动作
	 */
	public List getALLButton(String sysId) {
		List actionList = null;

		// The value compared here is a code prefix: actions are kept when substr(action_code,0,3)
		// equals the given sysId. A null or empty sysId drops the clause and every sys_action row
		// is returned.
		String conditionSql = " where substr(action_code,0,3)=? ";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer actionSql = new StringBuffer();
		actionSql.append(ALLAPPSQL);
		actionSql.append(conditionSql);
		// 查询数据
		actionList = this.generalDao.findBySql(actionSql.toString(), sysParam(sysId));

		return actionList;

	}

	/**
	 * 功能描述:通过系统ID查询按钮关联的所有动作
	 */
	public List getALLAction(String sysId) {
		List actionList = null;

		// ALLACTIONSQL already ends in a WHERE clause, so the system filter is appended with AND.
		String conditionSql = " AND m.sys_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer actionSql = new StringBuffer();
		actionSql.append(ALLACTIONSQL);
		actionSql.append(conditionSql);
		// 查询数据
		actionList = this.generalDao.findBySql(actionSql.toString(), sysParam(sysId));

		return actionList;

	}

	/**
	 * 功能描述:通过系统id查询出系统下的所有视图
	 */
	public List getModuleView(String sysId) {
		List viewList = null;

		// One row per module-view link, each carrying module_id, which the tree builders compare
		// to pick a module's views.
		String conditionSql = " AND m.sys_id=?";
		if (sysId == null || "".equals(sysId)) {
			conditionSql = "";
		}
		StringBuffer viewSql = new StringBuffer();
		viewSql.append(VIEWSQL);
		viewSql.append(conditionSql);

		// 查询数据
		viewList = this.generalDao.findBySql(viewSql.toString(), sysParam(sysId));

		return viewList;
	}

	/**
	 * 功能描述:通过系统id得到菜单的树形结构
	 */
	public List getMenuTreeList(String expType, String sysId) {

		// Loads five lists once (menus, menu-module links, statuses, buttons, views) and builds
		// the tree in memory by rescanning the needed list at each level with a fresh iterator, so
		// work grows with the product of list sizes rather than with the query count. Node ids are
		// composite strings joined by "||", so the module and status ids needed to match children
		// are recovered by splitting a parent's id.
		List allMenuList = this.getAllSysMenu(sysId);
		Iterator menuIte = allMenuList.iterator();

		List allModuleList = this.getMenuModule(sysId);
		Iterator moduleIte = allModuleList.iterator();

		List allStatusList = this.getModuleStatus(sysId);
		Iterator statusIte = allStatusList.iterator();

		List allButtonList = this.getStatusOperateButton(sysId);

		Iterator buttonIte = allButtonList.iterator();

		List allViewList = this.getModuleView(sysId);
		Iterator viewIte = allViewList.iterator();

		// Only four counters, since this tree has no action level.
		int moduleIndex = 1;
		int statusIndex = 1;
		int buttonIndex = 1;
		int viewIndex = 1;

		List treeModelList = new ArrayList();

		XMLData menuRootXMLData = new XMLData();
		menuRootXMLData.put("parent_id", "");
		menuRootXMLData.put("chr_id", "menuRoot");
		menuRootXMLData.put("chr_name", "菜单");
		menuRootXMLData.put("chr_code", "");
		menuRootXMLData.put("level", "1");
		treeModelList.add(menuRootXMLData);

		// Menus are handled as in getTreeModelList: the DAO rows get the tree keys and become
		// level-2 nodes under menuRoot.
		while (menuIte.hasNext()) {
			Map menuMap = (Map) menuIte.next();
			menuMap.put("parent_id", "menuRoot");
			menuMap.put("chr_id", menuMap.get("menu_id"));
			menuMap.put("chr_name", menuMap.get("menu_name"));
			menuMap.put("chr_code", menuMap.get("menu_code"));
			menuMap.put("level", "2");
			treeModelList.add(menuMap);

			String currentMenuId = (String) menuMap.get("chr_id");

			String tempModuleRoot = "moduleRoot" + new Integer(moduleIndex);
			moduleIndex++;

			XMLData moduleRootXMLData = new XMLData();

			moduleRootXMLData.put("parent_id", currentMenuId);
			moduleRootXMLData.put("chr_id", tempModuleRoot);
			moduleRootXMLData.put("chr_name", "功能");
			moduleRootXMLData.put("chr_code", "");
			moduleRootXMLData.put("level", "3");
			treeModelList.add(moduleRootXMLData);

			// A fresh iterator is taken for every menu so the whole link list is scanned again;
			// the iterator created earlier is replaced before use.
			moduleIte = allModuleList.iterator();
			while (moduleIte.hasNext()) {
				Map moduleMap = (Map) moduleIte.next();

				String relaMenuId = (String) moduleMap.get("menu_id");
				// Only link rows whose menu_id equals the current menu are used; a null menu id
				// matches none.
				if (currentMenuId != null && currentMenuId.equals(relaMenuId)) {
					moduleMap.put("parent_id", tempModuleRoot);
					String moduleId = (String) moduleMap.get("module_id");

					// 节点id由菜单id与模块id以"||"拼接而成
					String moduleChrId = relaMenuId + "||" + moduleId;
					// For menu "M1" and module "D7" the node id is "M1||D7", so a module that sits
					// in two menus yields two distinct nodes, one per link row.
					moduleMap.put("chr_id", moduleChrId);
					moduleMap.put("chr_name", moduleMap.get("module_name"));
					moduleMap.put("chr_code", moduleMap.get("module_code"));
					moduleMap.put("level", "4");
					treeModelList.add(moduleMap);

					// Later steps recover the plain module id by taking the text after the first
					// "||", which assumes menu ids contain no "||".
					String currentModuleId = (String) moduleMap.get("chr_id");

					String tempStatusRoot = "statusRoot" + new Integer(statusIndex);
					statusIndex++;

					XMLData statusRootXMLData = new XMLData();
					statusRootXMLData.put("parent_id", currentModuleId);
					statusRootXMLData.put("chr_id", tempStatusRoot);

					statusRootXMLData.put("chr_name", "状态");
					statusRootXMLData.put("chr_code", "");

					statusRootXMLData.put("level", "5");
					treeModelList.add(statusRootXMLData);

					// Here the status group is added before the view group, the reverse of
					// getTreeModelList.
					String tempViewRoot = "viewRoot" + new Integer(viewIndex);
					viewIndex++;

					XMLData viewRootXMLData = new XMLData();

					viewRootXMLData.put("parent_id", currentModuleId);
					viewRootXMLData.put("chr_id", tempViewRoot);

					viewRootXMLData.put("chr_name", "视图");
					viewRootXMLData.put("chr_code", "");

					// The view group and views use levels "23" and "24" here, the same values the
					// function tree uses.
					viewRootXMLData.put("level", "23");
					treeModelList.add(viewRootXMLData);

					viewIte = allViewList.iterator();

					int k = 0;
					k = currentModuleId.indexOf("||");
					// For "M1||D7", k is 2 and the substring from index 4 gives "D7", the id
					// compared with each view row's module_id.
					String compareViewModuleId = currentModuleId.substring(k + 2, currentModuleId.length());

					while (viewIte.hasNext()) {
						Map viewRow = (Map) viewIte.next();
						String viewrelaModuleId = (String) viewRow.get("module_id");
						if (currentModuleId != null && compareViewModuleId.equals(viewrelaModuleId)) {
							// Views are copied into a new XMLData rather than edited in place,
							// because allViewList is shared across menus: a module in two menus
							// matches the same view rows twice, and each copy needs its own
							// parent_id.
							XMLData viewMap = new XMLData();
							viewMap.put("parent_id", tempViewRoot);
							viewMap.put("chr_id", viewRow.get("ui_id"));
							viewMap.put("chr_name", viewRow.get("ui_name"));
							viewMap.put("chr_code", viewRow.get("ui_code"));
							viewMap.put("ui_id", (String) viewRow.get("ui_id"));
							viewMap.put("ui_code", (String) viewRow.get("ui_code"));
							viewMap.put("ui_name", (String) viewRow.get("ui_name"));
							viewMap.put("module_id", (String) viewRow.get("module_id"));
							viewMap.put("module_code", (String) viewRow.get("module_code"));
							viewMap.put("level", "24");
							treeModelList.add(viewMap);
						}

					}

					// This reads the status group's parent_id, which is the module node id such as
					// "M1||D7", not a status id.
					String currentStatusChrId = (String) statusRootXMLData.get("parent_id");

					XMLData addStatusMap = new XMLData();
					statusIte = allStatusList.iterator();
					while (statusIte.hasNext()) {
						// A fresh XMLData is made per row, and only rows that match are added; the
						// others are dropped.
						addStatusMap = new XMLData();
						Map statusMap = (Map) statusIte.next();

						String statusrelaModuleId = (String) statusMap.get("module_id");

						int moduleNum = 0;
						moduleNum = currentModuleId.indexOf("||");

						String comparecurrentModuleId = currentModuleId.substring(moduleNum + 2,
								currentModuleId.length());

						if (currentModuleId != null && comparecurrentModuleId.equals(statusrelaModuleId)) {
							addStatusMap.put("parent_id", tempStatusRoot);

							// For module node "M1||D7" and status "S3" the status node id is
							// "M1||D7||S3", carrying menu, module and status ids for the button
							// match below.
							String statusid = currentStatusChrId + "||"
									+ statusMap.get("status_id");
							addStatusMap.put("chr_id", statusid);
							addStatusMap.put("chr_name", statusMap.get("status_name"));
							addStatusMap.put("chr_code", statusMap.get("status_code"));

							addStatusMap.put("module_id", (String) statusMap.get("module_id"));
							addStatusMap.put("status_id", (String) statusMap.get("status_id"));
							addStatusMap.put("module_code", (String) statusMap.get("module_code"));

							addStatusMap.put("level", "6");
							treeModelList.add(addStatusMap);

							String currentStatusId = (String) addStatusMap.get("chr_id");

							// Button groups are counted per status node across the whole call.
							String tempButtonRoot = "buttonRoot"
									+ new Integer(buttonIndex);
							buttonIndex++;

							XMLData buttonRootXMLData = new XMLData();
							buttonRootXMLData.put("parent_id", currentStatusId);
							buttonRootXMLData.put("chr_id", tempButtonRoot);
							buttonRootXMLData.put("chr_name", "按钮");
							buttonRootXMLData.put("chr_code", "");
							buttonRootXMLData.put("level", "7");
							treeModelList.add(buttonRootXMLData);

							// The full button list is rescanned for every status node.
							buttonIte = allButtonList.iterator();
							XMLData buttonNewMap = new XMLData();
							while (buttonIte.hasNext()) {
								Map buttonMap = (Map) buttonIte.next();
								buttonNewMap = new XMLData();

								String relaStatusId = (String) buttonMap.get("status_id");
								String buttonrelaModuleId = (String) buttonMap.get("module_id");

								// Splitting "M1||D7||S3": the first "||" is at index 2, leaving
								// "D7||S3"; the next split gives module "D7" and status "S3". Both
								// must equal the button row's module_id and status_id for the
								// button to be added.
								int strNum1 = currentStatusId.indexOf("||");
								String ModuleidAndStatusId = currentStatusId.substring(strNum1 + 2,
										currentStatusId.length());

								int strNum2 = ModuleidAndStatusId.indexOf("||");
								String compareModuleid = ModuleidAndStatusId.substring(0, strNum2);
								String compareStatusid = ModuleidAndStatusId.substring(strNum2 + 2,
										ModuleidAndStatusId.length());

								if (currentStatusId != null && compareStatusid.equals(relaStatusId)
										&& compareModuleid.equals(buttonrelaModuleId)) {
									buttonNewMap.put("parent_id", tempButtonRoot);

									String actionId = (String) buttonMap.get("button_id");
									String buttonId = (String) buttonMap.get("action_id");

									// The node id joins the row's action_id, then its button_id,
									// then the status node id; action "A9" and button "B2" under
									// "M1||D7||S3" give "A9||B2||M1||D7||S3".
									String butttonChrId = buttonId + "||"
											+ actionId + "||" + currentStatusId;

									buttonNewMap.put("chr_id", butttonChrId);

									buttonNewMap.put("chr_name", buttonMap.get("display_title"));
									buttonNewMap.put("chr_code", buttonMap.get("action_code"));

									// The raw ids and module_code are copied onto the node, so
									// they are available without parsing chr_id.
									buttonNewMap.put("status_id", (String) buttonMap.get("status_id"));
									buttonNewMap.put("module_id", (String) buttonMap.get("module_id"));
									buttonNewMap.put("button_id", (String) buttonMap.get("button_id"));
									buttonNewMap.put("action_id", (String) buttonMap.get("action_id"));
									buttonNewMap.put("module_code", (String) buttonMap.get("module_code"));

									buttonNewMap.put("level", "8");
									treeModelList.add(buttonNewMap);
								}
							}

						}
					}
				}

			}

		}
		// As in getTreeModelList, each node is added after its parent, so the list is in
		// pre-order.
		return treeModelList;

	}

	/**
	 * 功能描述:通过系统id得到功能的树形结构
	 */
	public List getFunctionTreeList(String expType, String sysId) {
		// Builds the same module, status, view and button layers as getMenuTreeList but starts
		// from every module of the system instead of from menus, so the root is a "功能" group and
		// there is no menu level.
		List allModuleList = this.getModuleModule(sysId);
		Iterator moduleIte = allModuleList.iterator();

		List allStatusList = this.getModuleStatus(sysId);
		Iterator statusIte = allStatusList.iterator();

		List allButtonList = this.getStatusOperateButton(sysId);

		Iterator buttonIte = allButtonList.iterator();

		List allViewList = this.getModuleView(sysId);
		Iterator viewIte = allViewList.iterator();

		int moduleIndex = 1;
		int statusIndex = 1;
		int buttonIndex = 1;
		int viewIndex = 1;

		List treeModelList = new ArrayList();
		String tempModuleRoot = "moduleRoot" + new Integer(moduleIndex);
		moduleIndex++;

		XMLData moduleRootXMLData = new XMLData();
		moduleRootXMLData.put("parent_id", "");
		moduleRootXMLData.put("chr_id", tempModuleRoot);
		moduleRootXMLData.put("chr_name", "功能");
		moduleRootXMLData.put("chr_code", "");
		// The root has an empty parent_id and level "21", which marks the top of this tree.
		moduleRootXMLData.put("level", "21");
		treeModelList.add(moduleRootXMLData);

		moduleIte = allModuleList.iterator();

		// k counts modules from 0 and is bumped at the end of each pass, so the third module "D7"
		// gets the node id "2||D7".
		int k = 0;
		while (moduleIte.hasNext()) {
			Map moduleMap = (Map) moduleIte.next();
			moduleMap.put("parent_id", tempModuleRoot);

			String moduleId = (String) moduleMap.get("module_id");

			// 节点id由序号与模块id以"||"拼接而成
			String moduleChrId = String.valueOf(k) + "||" + moduleId;
			moduleMap.put("chr_id", moduleChrId);

			moduleMap.put("chr_name", moduleMap.get("module_name"));
			moduleMap.put("chr_code", moduleMap.get("module_code"));
			moduleMap.put("level", "22");
			treeModelList.add(moduleMap);

			String currentModuleId = (String) moduleMap.get("chr_id");

			String tempStatusRoot = "statusRoot" + new Integer(statusIndex);
			statusIndex++;

			XMLData statusRootXMLData = new XMLData();
			statusRootXMLData.put("parent_id", currentModuleId);
			statusRootXMLData.put("chr_id", tempStatusRoot);

			statusRootXMLData.put("chr_name", "状态");
			statusRootXMLData.put("chr_code", "");

			statusRootXMLData.put("level", "5");
			treeModelList.add(statusRootXMLData);

			String tempViewRoot = "viewRoot" + new Integer(viewIndex);
			viewIndex++;

			XMLData viewRootXMLData = new XMLData();

			viewRootXMLData.put("parent_id", currentModuleId);
			viewRootXMLData.put("chr_id", tempViewRoot);

			viewRootXMLData.put("chr_name", "视图");
			viewRootXMLData.put("chr_code", "");

			viewRootXMLData.put("level", "23");
			treeModelList.add(viewRootXMLData);

			// Unlike the menu tree, view rows here are edited in place rather than copied.
			viewIte = allViewList.iterator();

			int m = 0;
			m = currentModuleId.indexOf("||");
			String compareViewModuleId = currentModuleId.substring(m + 2, currentModuleId.length());

			while (viewIte.hasNext()) {
				Map viewMap = (Map) viewIte.next();
				String viewrelaModuleId = (String) viewMap.get("module_id");
				if (currentModuleId != null && compareViewModuleId.equals(viewrelaModuleId)) {
					viewMap.put("parent_id", tempViewRoot);
					viewMap.put("chr_id", viewMap.get("ui_id"));
					viewMap.put("chr_name", viewMap.get("ui_name"));
					viewMap.put("chr_code", viewMap.get("ui_code"));
					viewMap.put("level", "24");
					treeModelList.add(viewMap);
				}

			}

			// As in the menu tree this is the module node id, e.g. "0||D7", so status ids become
			// "0||D7||S3".
			String currentStatusChrId = (String) statusRootXMLData.get("parent_id");

			XMLData addStatusMap = new XMLData();
			statusIte = allStatusList.iterator();
			while (statusIte.hasNext()) {
				addStatusMap = new XMLData();
				Map statusMap = (Map) statusIte.next();

				String statusrelaModuleId = (String) statusMap.get("module_id");

				int moduleNum = 0;
				moduleNum = currentModuleId.indexOf("||");

				String comparecurrentModuleId = currentModuleId.substring(moduleNum + 2, currentModuleId.length());

				if (currentModuleId != null && comparecurrentModuleId.equals(statusrelaModuleId)) {
					addStatusMap.put("parent_id", tempStatusRoot);

					String statusid = currentStatusChrId + "||"
							+ statusMap.get("status_id");
					addStatusMap.put("chr_id", statusid);
					addStatusMap.put("chr_name", statusMap.get("status_name"));
					addStatusMap.put("chr_code", statusMap.get("status_code"));

					addStatusMap.put("module_id", (String) statusMap.get("module_id"));
					addStatusMap.put("status_id", (String) statusMap.get("status_id"));
					addStatusMap.put("module_code", (String) statusMap.get("module_code"));

					addStatusMap.put("level", "6");
					treeModelList.add(addStatusMap);

					String currentStatusId = (String) addStatusMap.get("chr_id");

					String tempButtonRoot = "buttonRoot" + new Integer(buttonIndex);
					buttonIndex++;

					XMLData buttonRootXMLData = new XMLData();
					buttonRootXMLData.put("parent_id", currentStatusId);
					buttonRootXMLData.put("chr_id", tempButtonRoot);
					buttonRootXMLData.put("chr_name", "按钮");
					buttonRootXMLData.put("chr_code", "");
					buttonRootXMLData.put("level", "7");
					treeModelList.add(buttonRootXMLData);

					buttonIte = allButtonList.iterator();
					XMLData buttonNewMap = new XMLData();
					while (buttonIte.hasNext()) {
						Map buttonMap = (Map) buttonIte.next();
						buttonNewMap = new XMLData();

						String relaStatusId = (String) buttonMap.get("status_id");
						String buttonrelaModuleId = (String) buttonMap.get("module_id");

						// Same split as in getMenuTreeList: "0||D7||S3" yields module "D7" and
						// status "S3", and both have to match the button row.
						int strNum1 = currentStatusId.indexOf("||");
						String ModuleidAndStatusId = currentStatusId.substring(strNum1 + 2, currentStatusId.length());

						int strNum2 = ModuleidAndStatusId.indexOf("||");
						String compareModuleid = ModuleidAndStatusId.substring(0, strNum2);
						String compareStatusid = ModuleidAndStatusId.substring(strNum2 + 2,
								ModuleidAndStatusId.length());

						if (currentStatusId != null && compareStatusid.equals(relaStatusId)
								&& compareModuleid.equals(buttonrelaModuleId)) {
							buttonNewMap.put("parent_id", tempButtonRoot);

							String actionId = (String) buttonMap.get("button_id");
							String buttonId = (String) buttonMap.get("action_id");

							// The node id is action_id, button_id and the status node id joined by
							// "||", e.g. "A9||B2||0||D7||S3".
							String butttonChrId = buttonId + "||" + actionId
									+ "||" + currentStatusId;

							buttonNewMap.put("chr_id", butttonChrId);

							buttonNewMap.put("chr_name", buttonMap.get("display_title"));
							buttonNewMap.put("chr_code", buttonMap.get("action_code"));

							buttonNewMap.put("status_id", (String) buttonMap.get("status_id"));
							buttonNewMap.put("module_id", (String) buttonMap.get("module_id"));
							buttonNewMap.put("button_id", (String) buttonMap.get("button_id"));
							buttonNewMap.put("action_id", (String) buttonMap.get("action_id"));
							buttonNewMap.put("module_code", (String) buttonMap.get("module_code"));

							buttonNewMap.put("level", "8");
							treeModelList.add(buttonNewMap);
						}
					}

				}
			}

			// Advanced only after the whole subtree, so all status and button nodes of one module
			// carry the same k prefix.
			k++;
		}
		return treeModelList;

	}

	/**
	 * 功能描述:按视图编码前缀查询所有的视图
	 */
	public List getAllView(String sysId) {
		List viewList = null;

		StringBuffer viewSql = new StringBuffer();
		viewSql.append(ALLVIEW);
		// Unlike the system-id finders, there is no branch for a null or empty value: the clause
		// is always present and sysId is bound as given, matched against the first three
		// characters of ui_code.
		viewSql.append(" where substr(ui_code,1,3)=?");
		viewSql.append(" ORDER BY ui_code");
		viewList = this.generalDao.findBySql(viewSql.toString(), new Object[] { sysId });
		return viewList;

	}

	/**
	 * 功能描述:查询动作列表
	 */
	public List getActionTreeList(String expType, String sysId) {

		// The action export is a flat list: rows from getALLButton are returned without tree keys,
		// so they carry no parent_id or level.
		return this.getALLButton(sysId);
	}

	/**
	 * 功能描述:构建视图及其明细列的树形结构
	 */
	public List getViewTreeList(String expType, String sysId) {
		// Builds a two-level view tree: view nodes under a fixed "viewRoot", each followed by a
		// "明细列" group and the detail columns whose ui_id matches. Both lists use the same ui_code
		// prefix filter, so the details loaded belong to the views listed.
		List allViewList = this.getAllView(sysId);
		Iterator allViewIte = allViewList.iterator();
		List viewDetailList = this.getViewDetail(sysId);
		Iterator viewDetailIte = viewDetailList.iterator();

		int detailTagIndex = 1;

		List viewList = new ArrayList();

		XMLData viewRootXMLData = new XMLData();

		viewRootXMLData.put("parent_id", "");
		viewRootXMLData.put("chr_id", "viewRoot");

		viewRootXMLData.put("chr_name", "视图");
		viewRootXMLData.put("chr_code", "");

		viewRootXMLData.put("level", "13");
		viewList.add(viewRootXMLData);

		// Any exception while building is printed and the nodes gathered so far are returned, so a
		// caller may get a partial tree instead of an error.
		try {
			while (allViewIte.hasNext()) {
				Map viewMap = (Map) allViewIte.next();
				viewMap.put("parent_id", "viewRoot");
				viewMap.put("chr_id", viewMap.get("ui_id"));
				viewMap.put("chr_name", viewMap.get("ui_name"));
				viewMap.put("chr_code", viewMap.get("ui_code"));
				viewMap.put("level", "14");
				viewList.add(viewMap);

				String currentViewId = (String) viewMap.get("chr_id");

				String detailTagId = "detailTag" + new Integer(detailTagIndex);
				detailTagIndex++;

				XMLData tempDetailTagMap = new XMLData();

				tempDetailTagMap.put("parent_id", currentViewId);
				tempDetailTagMap.put("chr_id", detailTagId);
				tempDetailTagMap.put("chr_name", "明细列");
				tempDetailTagMap.put("chr_code", "");
				tempDetailTagMap.put("level", "17");

				viewList.add(tempDetailTagMap);

				// The detail list is rescanned in full for every view.
				viewDetailIte = viewDetailList.iterator();
				while (viewDetailIte.hasNext()) {
					Map viewDetailMap = (Map) viewDetailIte.next();

					String relaDetailId = (String) viewDetailMap.get("ui_id");
					if (currentViewId != null && currentViewId.equals(relaDetailId)) {
						viewDetailMap.put("parent_id", detailTagId);
						viewDetailMap.put("chr_id", viewDetailMap.get("ui_detail_id"));
						String detailtitle = (String) viewDetailMap.get("title");
						String detailfiledname = (String) viewDetailMap.get("field_name");
						// A title "Amount" with field "amt" gives "Amount(amt)"; a null title
						// becomes the text "null" by string concatenation, giving "null(amt)".
						String detainame = detailtitle + "(" + detailfiledname
								+ ")";
						viewDetailMap.put("chr_name", detainame);
						// chr_code takes the owning view's ui_code from the join, not a code of
						// the detail row.
						viewDetailMap.put("chr_code", viewDetailMap.get("ui_code"));
						viewDetailMap.put("level", "18");

						viewList.add(viewDetailMap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return viewList;
	}

	/**
	 * 功能描述:按导出类型取得对应的树形结构，默认为菜单
	 */
	public List getAllTreeList(String expType, String sysID) {
		// null or "" falls back to "menu"; the comparisons below are case-sensitive.
		if (expType == null || expType.equals("")) {
			expType = "menu";
		}
		List allTreeList = new ArrayList();
		// The checks are separate ifs, but the type values all differ, so at most one builder
		// runs.
		if ("menu".equals(expType)) {
			allTreeList = this.getMenuTreeList(expType, sysID);
		}
		if ("view".equals(expType)) {
			allTreeList = this.getViewTreeList(expType, sysID);
		}
		if ("function".equals(expType)) {
			allTreeList = this.getFunctionTreeList(expType, sysID);
		}
		if ("btn".equals(expType)) {

			allTreeList = this.getActionTreeList(expType, sysID);
		}
		// An unknown type such as "all" returns the empty list created above.
		return allTreeList;
	}

	// get set方法
	public GeneralDAO getGeneralDao() {
		return this.generalDao;
	}

	/**
	 * Replaces the DAO used by every later query; no null check is made.
	 */
	public void setGeneralDao(GeneralDAO generalDao) {
		this.generalDao = generalDao;
	}

	/**
	 * The system id as the query's parameter; none when the query dropped its system filter
	 */
	private static Object[] sysParam(String sysId) {
		// sysParam("A01") gives {"A01"}, while null or "" gives null; callers drop their "?"
		// clause under the same test so the counts agree.
		return sysId == null || "".equals(sysId) ? null : new Object[] { sysId };
	}

	/**
	 * 功能描述:视图属性
	 */
	public List getViewAttribute() {
		List viewAttributeList = null;
		StringBuffer viewAttributeSql = new StringBuffer();
		viewAttributeSql.append(VIEWATTRIBUTE);
		// Runs VIEWATTRIBUTE with no parameters; the join yields one row per config-detail entry,
		// so a view with several entries repeats.
		viewAttributeList = this.generalDao.findBySql(viewAttributeSql.toString());
		return viewAttributeList;
	}

	/**
	 * 功能描述:按视图编码前缀查询视图明细
	 */
	public List getViewDetail(String sysId) {
		List viewDetailList = null;
		String sql = "SELECT d.ui_detail_id,d.ui_id,d.field_name,u.ui_id,"
				+ "u.ui_code, d.title FROM sys_uidetail d,sys_uimanager u "
				+ "WHERE d.ui_id=u.ui_id  and substr(u.ui_code,1,3)=?";
		// Uses the same three-character ui_code prefix as getAllView, bound as given with no empty
		// check.
		viewDetailList = this.generalDao.findBySql(sql, new Object[] { sysId });
		return viewDetailList;
	}

	/**
	 * 功能描述:查询视图明细属性
	 */
	public List getViewDetailAttribute() {
		// Starting with an empty list means a failing query, reported through printStackTrace,
		// still returns an empty list rather than null.
		List viewDetailAttributeList = new ArrayList();
		try {

			viewDetailAttributeList = this.generalDao
					.findBySql("select uiconf_id,uiconf_field from sys_uiconf_detail ");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewDetailAttributeList;
	}

	// 以下是SQL的单条查询
	/**
	 * 功能描述:单个菜单查询
	 */
	public List getSingleQueryMenu(String menuId, String sysId) {
		String sql = "SELECT menu_id,menu_code,menu_name,icon,enabled,level_num,is_leaf,tips,"
				+ "disp_order,sys_id FROM sys_menu where menu_id =? and sys_id=?";
		// Both values are required by the SQL; the array order matches menu_id first, then sys_id.
		return this.generalDao.findBySql(sql, new Object[] { menuId, sysId });

	}

	/**
	 * 功能描述:单个菜单模块的查询
	 */
	public List getSingleMenuModule(String moduleId, String menuId, String sysId) {
		String sql = "SELECT module.module_id,module.module_code,"
				+ " module.module_name,module.sys_id,module.module_type,module.enabled,module.default_icon,"
				+ " module.tips,module.class_name,module.func_name,module.param,module.bill_type_code,m.menu_id,"
				+ " m.menu_code,r.display_title, r.display_order,m.menu_id FROM sys_module module,sys_menu_module r, "
				+ " sys_menu m WHERE module.module_id=r.module_id AND r.menu_id=m.menu_id " + "AND m.sys_id =? "
				+ "AND module.module_id=? And m.menu_id=?";
		// Bound in placeholder order sysId, moduleId, menuId, which differs from the order of the
		// method's parameters.
		return this.generalDao.findBySql(sql, new Object[] { sysId, moduleId, menuId });
	}

	/**
	 * 功能描述:单个菜单模块状态的查询
	 */
	public List getSingleModuleStatus(String moduleId, String statusId, String sysId) {
		String sql = "SELECT s.status_id,s.status_code,s.status_name,m.module_id,"
				+ " m.module_code,r.display_title,r.display_order FROM sys_status s,sys_module_status r,sys_module m "
				+ " WHERE s.status_id=r.status_id AND r.module_id=m.module_id and s.status_id=? "
				+ "and m.module_id= ? and m.sys_id=?";
		// Bound as statusId, moduleId, sysId to follow the order of the placeholders.
		return this.generalDao.findBySql(sql, new Object[] { statusId, moduleId, sysId });
	}

	/**
	 * 功能描述:单个菜单模块状态按钮的查询
	 */
	public List getSingleButton(String moduleId, String buttonId, String actionId, String sysId) {
		String sql = " SELECT "
				+ "m.module_id,m.module_code,r.status_id, b.button_id,b.display_order,b.display_title,b.tips,b.group_name,"
				+ "b.button_icon,b.group_icon,b.parent_button_id, n.action_id,n.action_code,n.action_name,n.enabled,"
				+ "n.func_name,n.class_name,n.param,n.action_type  FROM sys_button b,sys_module_status_button r,"
				+ "sys_module m,sys_action n   WHERE b.button_id=r.button_id and b.action_id=n.action_id "
				+ "AND b.module_id=m.module_id  and m.sys_id=? and m.module_id=? and b.button_id=? and b.action_id=?";
		// Bound as sysId, moduleId, buttonId, actionId; r joins status links, so a button linked
		// to several statuses comes back once per status row.
		return this.generalDao.findBySql(sql, new Object[] { sysId, moduleId, buttonId, actionId });
	}

	/**
	 * 功能描述:单个视图详情
	 */
	public List getSingleView(String uiId) {
		String sql = "SELECT ui_id,ui_code,ui_name,ui_type,"
				+ "ui_source,remark, set_year,columns,id,title FROM sys_uimanager where ui_id=?";
		// Looks up one sys_uimanager row by ui_id; no system filter applies.
		return this.generalDao.findBySql(sql, new Object[] { uiId });
	}

	/**
	 * 功能描述:明细列
	 */
	public List getSingleViewDetail(String uiDetailId) {
		String sql = "SELECT d.ui_detail_id,d.field_name,d.disp_mode, "
				+ "d.is_nessary,d.is_enabled,d.set_year,d.field_index,d.id,d.title,d.cols,d.visible,d.editable, "
				+ "d.value,d.ref_model,d.source,d.width,d.is_must_input,d.enabled  FROM sys_uidetail d  "
				+ " WHERE d.ui_detail_id=?";
		// Fetches one detail row by its ui_detail_id, with its display and input columns.
		return this.generalDao.findBySql(sql, new Object[] { uiDetailId });
	}

	/**
	 * 功能描述:单个模块详情
	 */
	public List getSingleModuleDetail(String moduleId) {
		String sql = "select MODULE_ID,MODULE_CODE,MODULE_NAME,SYS_ID, "
				+ "MODULE_TYPE,ENABLED,DEFAULT_ICON,TIPS,CLASS_NAME,FUNC_NAME,PARAM,BILL_TYPE_CODE from SYS_MODULE "
				+ "WHERE MODULE_ID=?";
		// No system filter applies; the module id alone selects the row.
		return this.generalDao.findBySql(sql, new Object[] { moduleId });
	}

	/**
	 * 功能描述:单个模块视图的查询
	 */
	public List getSingleModuleView(String moduleId, String uiId, String sysId) {
		String sql = " SELECT u.ui_id,u.ui_code,u.ui_name,u.ui_type,"
				+ "u.ui_source,u.remark as remark1,u.create_user,  u.columns,u.id,u.title,r.module_id,"
				+ "r.ui_id,r.disp_order,r.remark,m.module_code,m.module_id  FROM sys_uimanager u,"
				+ "sys_module_view r,sys_module m  WHERE m.module_id=r.module_id and r.ui_id=u.ui_id "
				+ " and m.sys_id=? and m.module_id=? and u.ui_id=?";
		// Bound as sysId, moduleId, uiId, following the order of the placeholders.
		return this.generalDao.findBySql(sql, new Object[] { sysId, moduleId, uiId });
	}
}

/*
 * Gives the system-module screens one access point to the module service. The constructor pulls an
 * ISysModule bean from a Spring bean factory built from a module config XML, and each public
 * method forwards to it. Query methods catch any exception, print its stack trace and return null,
 * so callers must treat null as failure. Save, update and delete methods let exceptions reach the
 * caller. Two protected helpers move button records between a flat list and an FTree:
 * setButtonTreeData builds the tree from parent ids, and getAllButtonTreeDatas reads it back with
 * parent ids and display order rewritten from the tree's current shape.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.framework.systemmanager.sysmodule.ibs.ISysModule;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.springframework.beans.factory.BeanFactory;

public class UISysModuleOperation extends UIOperation {

	/**
	 * Set once in the constructor and used by every forwarding method; a failed bean lookup throws
	 * out of the constructor, so no instance exists without it.
	 */
	private ISysModule sysModuleService;

	/**
	 * Maps sys_id to its display string and is filled only by getSysAppsDispName; repeated calls
	 * overwrite entries that have the same sys_id.
	 */
	private Map sysAppDispDatas = new HashMap();

	public UISysModuleOperation() {
		// The factory is built from this classpath XML and the service is fetched by the bean name
		// below, so both must match the config file.
		BeanFactory factory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmodule/conf/sysModuleconf.xml");
		sysModuleService = (ISysModule) factory.getBean("sys.sysModuleService");
	}

	/**
	 * 获取所有的业务子系统列表
	 * 
	 * @return
	 */
	public List getAllSysApps() {
		try {
			return sysModuleService.getAllSysApps();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Null here means the service call failed, not that the result was empty; getSysAppIds
			// and getSysAppsDispName pass that null on to their callers.
			return null;
		}

	}

	/**
	 * 获取所有功能树，用于功能注册
	 * 
	 */
	public List getAllSysModulesAsTree() {
		try {
			return sysModuleService.getAllSysModulesAsTree();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取拥有功能模块的业务子系统列表
	 * 
	 * @return
	 */
	public List getSysAppsInSysModules() {
		try {
			return sysModuleService.getSysAppsInSysModule();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取所有功能
	 * 
	 * @return
	 */
	public List getAllSysModules() {
		try {
			return sysModuleService.getAllSysModules();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 求得当前功能的全部子功能数据，包括孙子功能
	 * 
	 * @param moduleId
	 * @return
	 */
	public List findSysMenuModuleByModuleId(String moduleId) {
		try {
			return sysModuleService.findSysMenuModuleByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询出所选功能所有被授权的功能数据,功能注册的时候用
	 * 
	 * @param moduleId
	 *            授权时，表示被授权的节点id
	 * @return 被授权节点的所有被授权的功能数据列表
	 */
	public List findSysRoleMenuModuleByModuleId(String moduleId) {
		try {
			return sysModuleService.findSysRoleMenuModuleByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据模块结点得到所有按钮
	 * 
	 * @param moduleId
	 * @return
	 */
	public List findSysButtonsByModuleId(String moduleId) {
		try {
			return sysModuleService.findSysButtonsByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据模块id查询包含的所有状态集
	 * 
	 * @param moduleId
	 * @return
	 */
	public List findSysModuleStatusByModuleId(String moduleId) {
		try {
			return sysModuleService.findSysModuleStatusByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 通过查询模块状态对按钮表，获得某个模块状态包含的按钮
	 * 
	 * @param moduleId
	 * @param statusId
	 * @return
	 */
	public List findSysModuleStatusButtonsByModuleStatusId(String moduleId, String statusId) {

		try {
			return sysModuleService.findSysModuleStatusButtonsByModuleStatusId(moduleId, statusId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

	}

	public List findAllSysActions() {
		try {
			return sysModuleService.findAllSysActions();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public List findAllSysStatus() {
		try {
			return sysModuleService.findAllSysStatus();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存新增或修改的模块数据
	 * 
	 * @param sysModule
	 * @throws Exception
	 */
	public void saveorUpdateSysModule(XMLData sysModule) throws Exception {
		// Unlike the query methods, writes let exceptions propagate so the caller can report the
		// failure.
		sysModuleService.saveorUpdateSysModule(sysModule);
	}

	/**
	 * 删除模块数据
	 * 
	 * @param sysModule
	 * @throws Exception
	 */
	public void deleteSysModule(XMLData sysModule) throws Exception {
		sysModuleService.deleteSysModule(sysModule);
	}

	/**
	 * 根据模块ID删除模块数据
	 * 
	 * @param moduleId
	 * @throws Exception
	 */
	public void deleteSysModuleByModuleId(String moduleId) throws Exception {
		sysModuleService.deleteSysModuleByModuleId(moduleId);
	}

	public void updateSysButton(String moduleId, List newButtons, List buttonIdsToBeDeleted) throws Exception {
		sysModuleService.updateSysButton(moduleId, newButtons, buttonIdsToBeDeleted);
	}

	/**
	 * 更新某个模块的状态集
	 * 
	 * @param moduleId
	 * @param newModuleStatus
	 * @param statusIdsToBeDeleted
	 * @throws Exception
	 */
	public void updateSysModuleStatus(String moduleId, List newModuleStatus, List statusIdsToBeDeleted) throws Exception {
		sysModuleService.updateSysModuleStatus(moduleId, newModuleStatus, statusIdsToBeDeleted);
	}

	/**
	 * 更新某个状态对按钮
	 * 
	 * @param moduleId
	 * @param statusId
	 * @param newModuleStatusButtons
	 * @throws Exception
	 */
	public void updateSysModuleStatusButton(String moduleId, String statusId, List newModuleStatusButtons) throws Exception {
		sysModuleService.updateSysModuleStatusButton(moduleId, statusId, newModuleStatusButtons);
	}

	public void updateSysButtonViews(String buttonId, List views) throws Exception {
		sysModuleService.updateSysButtonViews(buttonId, views);
	}

	/**
	 * 获取所有业务子系统ID
	 */
	public Vector getSysAppIds() {
		// Ids are taken in list order from each record's sys_id entry; a failed query yields null
		// rather than an empty Vector.
		List appList = this.getAllSysApps();
		if (appList == null)
			return null;
		Vector v = new Vector(appList.size());
		for (int i = 0; i < appList.size(); i++) {
			v.add(((Map) appList.get(i)).get("sys_id"));
		}
		return v;
	}

	public String[] getSysAppsDispName() {
		List appList = this.getAllSysApps();
		if (appList == null)
			return null;
		String[] sa = new String[appList.size()];
		for (int i = 0; i < appList.size(); i++) {
			// Each entry joins the id and the name with one space, so sys_id "01" and sys_name
			// "Finance" give "01 Finance"; a missing name is printed as "null" by string
			// concatenation.
			sa[i] = ((Map) appList.get(i)).get("sys_id") + " " + ((Map) appList.get(i)).get("sys_name");
			sysAppDispDatas.put(((Map) appList.get(i)).get("sys_id"), sa[i]);
		}

		return sa;
	}

	/**
	 * 得到一个按钮对应在所有角色上的数据，进行按钮功能注册的时候使用
	 * 
	 */
	public List findSysRoleMenuButtonByButtonId(String buttonId) {
		try {
			return sysModuleService.findSysRoleMenuButtonByButtonId(buttonId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 得到当前按钮在模块状态按钮表中注册的信息（状态码和描述）
	 * 
	 * @param buttonId
	 * @return
	 */
	public List findSysModuleStatusButtonByButtonId(String buttonId) {
		try {
			return sysModuleService.findSysModuleStatusButtonByButtonId(buttonId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 获得某模块所有的状态对按钮
	 * 
	 * @param moduleId
	 * @return
	 */
	public List findSysModuleStatusButtonsByModuleId(String moduleId) {
		try {
			return sysModuleService.findSysModuleStatusButtonsByModuleId(moduleId);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

	}

	/**
	 * 查询模块状态对应的所有按钮列表
	 * 
	 * @param moduleId
	 * @param moduleStatusNo
	 * @return
	 */
	public List findSysModuleStatusButtonByModuleStatusId(String moduleId, String moduleStatusNo) {
		try {
			return sysModuleService.findSysModuleStatusButtonByModuleStatusId(moduleId, moduleStatusNo);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/*-------------------------------以下为通过界面逻辑通用抽象实现功能---------------------------*/
	protected void setButtonTreeData(FTree tree, List buttons) {
		// The raw list is also given to the tree, and the root is titled with the button label;
		// every button node built below is hung beneath that root.
		tree.setData(buttons);
		tree.setRoot("按钮");

		DefaultMutableTreeNode root = tree.getRoot();

		// 取得记录中关键字段的值的key
		String buttonIdFieldName = "button_id";
		String parentButtonIdFieldName = "parent_button_id";

		String displayTitleFieldName = "display_title";

		// 初始化各个结点
		Map map = new HashMap();

		// The first pass only creates one node per record, keyed by button_id, so the second pass
		// can find a parent even when it comes after its child in the list. A duplicate button_id
		// replaces the earlier map entry, so only the last record with that id reaches the tree.
		for (int i = 0; buttons != null && i < buttons.size(); i++) {
			// Each element must be an XMLData here even though the later reads only need a Map; a
			// plain Map element fails this cast.
			String strShow = (String) ((XMLData) buttons.get(i)).get(displayTitleFieldName);

			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue((String) ((Map) buttons.get(i)).get(buttonIdFieldName));
			pfNode.setCustomerObject(buttons.get(i));

			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);

			String currentLevelCode = (String) ((Map) buttons.get(i)).get(buttonIdFieldName);
			map.put(currentLevelCode, thisNode);
		}

		// 根据对应id，将Node添加到父Node中去
		for (int i = 0; buttons != null && i < buttons.size(); i++) {
			// 得到当前结点的个人代码
			String currentLevelCode = (String) ((Map) buttons.get(i)).get(buttonIdFieldName);
			String parentLevelCode = (String) ((Map) buttons.get(i)).get(parentButtonIdFieldName);

			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;

			// A missing or empty parent id, or one naming a button that is not in the list,
			// attaches the node directly under the root, so orphaned buttons still appear as
			// top-level entries.
			if (parentLevelCode != null && parentLevelCode.length() >= 1) {
				parentNode = (DefaultMutableTreeNode) map.get(parentLevelCode);
				if (parentNode == null) {// 不存在父结点，则取根结点
					parentNode = root;
				}
			} else {// 没有parentID，顶级结点，则挂到Root下
				parentNode = root;
			}

			parentNode.add(currentNode);
		}
		// The model is replaced with one rooted at the filled root so the tree shows the new
		// structure, and then every node is expanded.
		tree.setModel(new DefaultTreeModel(root));
		tree.updateUI();

		// 默认展开所有结点
		tree.expendedNode(root);
		
	}
	
	protected List getAllButtonTreeDatas(FTree buttonTree) {
		// Counter for display_order; it starts at 1 and advances once per record, in breadth-first
		// order.
		int i = 1;
		List list = new ArrayList();
	
		DefaultMutableTreeNode buttonRoot = buttonTree.getRoot();
		// Breadth-first order numbers all top-level buttons before their children. With A and C
		// under the root and B under A, the order is A=1, C=2, B=3, and B's parent_button_id
		// becomes A's button_id.
		Enumeration df = buttonRoot.breadthFirstEnumeration();

		while (df.hasMoreElements()) {

			DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) df.nextElement();
			PfTreeNode pfNode = (PfTreeNode) currNode.getUserObject();
			XMLData data = (XMLData) pfNode.getCustomerObject();

			// Nodes that carry no record are skipped, so they neither use up an order number nor
			// appear in the list.
			if (data != null) {
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currNode.getParent();
				PfTreeNode parentPfNode = (PfTreeNode) parentNode.getUserObject();

				// When the parent has no record, parentData is null and the button is stored as
				// top level with a null parent_button_id.
				XMLData parentData = parentPfNode == null ? null : (XMLData) parentPfNode.getCustomerObject();

				// 更新父按钮和显示顺序位
				data.remove("parent_button_id");

				if (parentData != null)
					data.put("parent_button_id", parentData.get("button_id"));
				else
					data.put("parent_button_id", null);
				
				data.remove("display_order");
				data.put("display_order", new Integer(i++));
				
				// The listed records are the same objects the tree nodes hold, so the rewritten
				// fields are also visible through the tree.
				list.add(data);
				
			}

		}

		// An empty tree returns null, not an empty list.
		return list.isEmpty() ? null : list;
	}	
	
	
}

package com.milatec.pf.framework.systemmanager.sysmenu.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * Service contract for menus and their links to roles, modules, buttons, views and toolbars. Lists
 * are raw types, so the element type is set by the implementation. Several lookups declare no
 * checked exception, while the rest throw Exception. isLeaf returns an Integer, so unboxing a null
 * result would throw. updateSysMenu takes sortNo as an Integer, which may be passed as null.
 */
public interface ISysMenu {

	/**
	 * findMenus.
	 */
	public List getAllSysMenus() throws Exception;

	/**
	 * findMenus.
	 */
	public List getSysMenusBySysId(String sysId);

	/**
	 * findMenus.
	 */
	public List getSysMenusByMenuId(String menuId);

	/**
	 * findMenus.
	 */
	public List getSysMenuModuelByMenuId(String menuId, String modelId);

	/**
	 * findMenus.
	 */
	public List getSysRoleMenusByMenuId(String menuId, String RoleId);

	/**
	 * findMenus.
	 */
	public List getSysRoleMenusByRoleId();

	/**
	 * findMenus.
	 */
	public List getRoleMenuButtonByRoleId();

	/**
	 * findMenus.
	 */
	public List getRoleMenuModuleByRoleId();

	/**
	 * findMenus.
	 */
	public List getRoleModuleByRoleId();

	/**
	 * 消息菜单权限表<br>
	 *
	 */
	public List findSysRoleMenuModulesByMenuId(String menuId) throws Exception;

	/**
	 * 消息菜单按钮表<br>
	 *
	 */
	public List findSysMenuModulesByMenuId(String menuId) throws Exception;

	/**
	 * 消息菜单与角色表<br>
	 *
	 */
	public List findSysRoleMenusByMenuId(String menuId) throws Exception;

	/**
	 * 消息菜单与模块（主题）关系表<br>
	 *
	 */
	public List findSysNavigateByMenuId(String menuId) throws Exception;

	/**
	 * 根据某一菜单查询出其父路径中的其他菜单id，最后一节为最直接的父菜单号后为顶级父菜单号，再后为级别序号
	 *
	 * @param menuId 菜单id
	 * @return 父路径
	 * @throws Exception
	 */
	public String getParentMenuIdByMenuId(String menuId) throws Exception;

	/**
	 * 通过菜单ID查找分页工具栏
	 */
	public List findSysToolbarByMenuId(String menuId) throws Exception;

	/**
	 * 保存
	 */
	public void saveorUpdateSysMenu(XMLData xmlData) throws Exception;

	/**
	 * 更新
	 */
	public void updateSysMenu(String menuId, String menuName, String menuCode,
			Integer sortNo) throws Exception;

	/**
	 * 删除
	 */
	public void deleteSysMenu(XMLData xmlData) throws Exception;

	/**
	 * 通过MenuId删除
	 */
	public void deleteSysMenuByMenuId(String menuId) throws Exception;

	/**
	 * 更新模块
	 */
	public void updateSysMenuModule(String menuId, List moduleList)
			throws Exception;

	/**
	 * 通过菜单ID查找出该菜单的叶子节点性
	 * @param menuId
	 * @return
	 * @throws Exception
	 */
	public Integer isLeaf(String menuId) throws Exception;

	/**
	 * 查看当前默认菜单的情况
	 *
	 * @return
	 * @throws Exception
	 */
	public List getDefMenu() throws Exception;

	/**
	 * 通过模块id查找所有的配置该模块的视图id，属性：视图名称 szViewName,视图id szViewId
	 *
	 * @param moduleId
	 * @return
	 * @throws Exception
	 */
	public List findSysModuleViewByModuleId(String moduleId) throws Exception;

	/**
	 * 根据模块ID和用户界面ID查找所有的视图ID，属性:视图名称 szViewName,视图ID szViewId
	 *
	 * @param moduleId
	 * @param uiId
	 * @return
	 * @throws Exception
	 */
	public List findSysViewByModuleIdAndUiId(String moduleId, String uiId)
			throws Exception;

	/**
	 * 根据按钮ID和T_FINANAMELIST中的userId，查找所有的视图ID，属性：视图名称szViewName,视图编码 szViewId
	 *
	 * @param buttonId
	 * @param uiId
	 * @return
	 * @throws Exception
	 */
	public List findSysViewByButtonIdAndUiId(String buttonId, String uiId)
			throws Exception;

	/**
	 * 通过模块查找配置的按钮，属性：按钮名称 szButtonName，按钮编码：szButtonId。
	 *
	 * @param moduleId
	 * @return
	 * @throws Exception
	 */
	public List findSysButtonByModuleId(String moduleId) throws Exception;

	/**
	 * 通过按钮查找所配置的视图。属性：视图ID:szViewId,视图名称szViewName
	 *
	 * @param buttonId
	 * @return
	 * @throws Exception
	 */
	public List findSysbuttonViewByButtonId(String buttonId) throws Exception;

}

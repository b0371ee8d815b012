package com.milatec.pf.framework.systemmanager.navimanager.ibs;

import com.milatec.pf.framework.service.navimanager.DataCommandException;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:导航栏管理服务接口
 * </p>
 */
public interface INavigate {

	// 添加导航栏项目
	public void insertData(Map map) throws Exception;

	// 删除导航栏项目
	public void deleData(Map map, List delList) throws Exception;

	// 修改导航栏项目
	public void updateData(Map map) throws Exception;
	
	// 批量修改导航栏项
	public void batchUpdateSysNavigates(List insList,List updList)
			throws Exception;

	// 查找所有的角色
	public List getAllRole() throws DataCommandException;

	// 查找所有的模块
	public List getModule() throws DataCommandException;

	// 查找所有的导航栏
	public List getAllNavigate() throws DataCommandException;

	/**
	 * 查找角色下属模块
	 * 
	 * @param roleId
	 * @throws Exception
	 */
	public List getModuleByRole(String roleId) throws DataCommandException,
			Exception;
	
	/**
	 * 查询角色名称
	 * 
	 * @param roleId
	 * @throws DataCommandException
	 */
	public List getRoleNameById(String roleId)throws DataCommandException;
	
	/**
	 * 查询模块名称
	 * 
	 * @param moduleId
	 * @throws DataCommandException
	 */
	public List getModuleNameById(String moduleId) throws DataCommandException;
	
	/**
	 * 查询导航
	 * 
	 * @param navigateId
	 * @throws Exception
	 */
	public XMLData findSysNavigateById(String navigateId) throws Exception;

	/**
	 * 根据不同的导航模式，批量插入多条导航栏项
	 * 
	 * @param listData
	 * @param roleId
	 * @param mode
	 * @throws Exception
	 */
	public List addItems2SeletedNaviGroup(List listData, String roleId,
			int mode) throws Exception;

	/**
	 * 批量修改导航栏显示顺序
	 * 
	 * @param updList
	 * @throws Exception
	 */
	public void batchUpdateNaviDispOrder(List updList) throws Exception;
}

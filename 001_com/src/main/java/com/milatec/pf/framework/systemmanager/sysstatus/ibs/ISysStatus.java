package com.milatec.pf.framework.systemmanager.sysstatus.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * <p>
 * 功能：定义了系统状态维护的事务接口，以及本接口可实现的服务。
 */
public interface ISysStatus {

	/**	 
	 * 返回值：
	 * <ul>
	 * 		<li>返回所有状态数据组成的集合。集合的每一个元素为一个XmlData
	 * </ul>
	 * @throws Exception
	 */
	List findAllSysStatuss() throws Exception;

	/**
	 * 保存或者更新一个状态信息 
	 * @param sysStatusData
	 * @throws Exception
	 */
	void saveorUpdateSysStatus(XMLData sysStatusData) throws Exception;

	/**
	 * 删除一个状态信息
	 * @param sysStatusData
	 * @throws Exception
	 */
	void deleteSysStatus(XMLData sysStatusData) throws Exception;
	
	/**
	 * 根据状态id删除状态信息
	 * @param sysStatusId 
	 * @throws Exception
	 */
	void deleteSysStatusByStatusId(String sysStatusId) throws Exception;

	/**
	 * 根据状态id查询"模块状态按钮"数据
	 * @param statusId
	 * @return
	 * @throws Exception
	 */
	List findSysModuleStatusButtonByStatusId(String statusId) throws Exception;

	/**
	 * 根据状态id查找"模块状态"数据
	 * @param statusId
	 * @return
	 * @throws Exception
	 */
	List findSysModuleStatusByStatusId(String statusId) throws Exception;

	/**
	 * 查询给定的状态名称是否已存在
	 * @param statusName 状态名称
	 * @return 返回是否存在的标志
	 * @throws Exception
	 */
	boolean countSysStatusByStatusName(String statusName) throws Exception;
	
}

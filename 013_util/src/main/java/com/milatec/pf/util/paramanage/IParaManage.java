package com.milatec.pf.util.paramanage;

import java.util.List;
import java.util.Map;

/**
 * Parameters are addressed by code plus an optional set id, and getPara returns "" instead of null
 * when nothing is found.
 */
public interface IParaManage
{
	/***
	 * 根据"系统代码"获取所有启用的系统参数
	 * @param sysCode
	 * @return
	 */
	public List getAllEnabledSysPara(String sysCode);
	
	/***
	 * 根据"系统代码"获取所有启用的系统参数的所有分组及其数量
	 * @param sysCode
	 * @return
	 */
	public List getGroupCount(String sysCode);
	
	/***
	 * 根据参数代码和账套号获取参数值
	 * @param paraCode 参数代码
	 * @param setId    账套代码
	 * @return 参数值（假如找不到返回""）
	 */
	public String getPara(String paraCode,String setId);
	/***
	 * 根据参数代码和账套号设置参数值
	 * @param paraCode 参数代码
	 * @param paraValue 参数值
	 * @param setId   账套代码
	 */
	public void setPara(String paraCode,String paraValue,String setId);
	
	/**
	 * Values are keyed as the code alone, or as code_setId when a set id applies.
	 */
	public Map getGlobalParaMap();
	/***
	 * 获得SQL生成的唯一编号
	 *<br>取自ORACLE的SEQUENCE F_NUMBERID，每次调用都会自增
	 * @return
	 */
	public String getNumber();
	
	public String getWebPath();

	/** 参数列表，condition 以 " and p.xxx" 形式接在 sys_userpara p 的条件后 */
	public List getParamListByCondition(String condition);

	/** 参数所属的系统（sys_id、sys_name），sysCode 为"001"时取全部 */
	public List getTopSysIdAndSysName(String sysCode);

	/** 某系统参数的分组名（group_name） */
	public List getGroupNameBySysId(String sysId);

	/** 某系统某分组的参数 */
	public List getSysParaBySysIdAndGroupName(String sysId, String groupName);

	/** 执行更新语句，并刷新会话参数集合中 paraCode 的值 */
	public void updateParam(String sql, String paraCode, String paraValue);
}

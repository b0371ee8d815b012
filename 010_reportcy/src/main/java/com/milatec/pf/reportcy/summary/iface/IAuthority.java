package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 描述: 权限接口
 */
public interface IAuthority extends IXMLAble {

	/**
	 * Type code only. Building SQL goes through the two methods documented below.
	 */
	public int getAuthorityType();

	public void setAuthorityType(int authorityType);

	/***
	 * 根据操作员获取最大业务范围，返回String
	 * @param busiRight 业务权限（参照选中的业务列，eg：科目，单位，部门等）
	 * @param operatorID 操作员编码
	 * @return 返回"" 或"123","-21","-19",-13","12","13","1"," 等："<0"代表业务权限不受控
	 */
	public String getSqlBusiRight(String busiRight, String moduleID, String operatorID);

	/***
	 * 根据操作员、来源子系统获取权限sql
	 * @param platForm 如：AS,BW/..等
	 * @return 返回最终的sql 或"" ：如果权限不受控，制造1=1 这种话查询结果不受影响
	 */
	public String getAuthorityFullSQLByPlatform(String operatorID, String busiRight, String platForm) throws Exception;

	public String getName();

	public void setName(String name);

	public IAuthorityAble[] getAuthorityAbleArray();

	/**
	 * Replaces the whole array, since single entries cannot be added or removed.
	 */
	public void setAuthorityAbleArray(IAuthorityAble[] authorityAbleArray);

}

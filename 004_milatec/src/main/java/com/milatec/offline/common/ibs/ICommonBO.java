package com.milatec.offline.common.ibs;

import java.util.Map;

/**
 * Looks up server addresses per business year and a user's organisation code.
 */
public abstract interface ICommonBO
{

	/**
	 * 查询某个业务年度的服务地址
	 * @param setYear
	 * @return
	 */
	public Map getServerUrl(String setYear);
	
    /**
     * 保存服务地址到字典表里
     * @param dict
     */
	public void saveServerUrl(Map dict);
	
	/**
	 * 获取用户所属的机构号。
	 * @param userCode
	 * @return
	 */
	public String getDivCodeByUserCode(String userCode);
}

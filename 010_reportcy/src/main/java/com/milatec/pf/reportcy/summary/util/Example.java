/*
 * Shows how a data source's authority settings produce filter SQL. Authority types 1 and 2 ask for
 * the full platform SQL wrapped around the query, and type 3 asks for business-right SQL.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;

/**
 * 扩展点例子{以xxx为例}
 * 
 */
public class Example {

	/**
	 * 取得权限SQL的写法
	 * @throws Exception
	 */
	public void 取得权限sql的写法(IDataSource dataSource) throws Exception {
		String userID = "";
		String roleID = "";
		String tableAlias = "";
		if (dataSource.isAuthorityFilter()) {
			IAuthority aut = dataSource.getAuthority();
			String fillParameterSql = dataSource.getNewQuery();
			String newSql = "";
			int auType = aut.getAuthorityType();
			// Any other authority type leaves newSql as the empty string.
			switch (auType) {
			case 1:// 框架本身权限(一般是帐套代码)
			case 2: // 平台权限(一般)
				// 用户的所有权限:取得平台权限
				newSql = aut.getAuthorityFullSQLByPlatform(userID, roleID, fillParameterSql);
				break;
			case 3: // 用户的所有权限:业务权限{最简单:只有:供应商代码和商品代码,其他SQL都不用过滤掉}
				String quthoritySql = aut.getSqlBusiRight(userID, roleID, tableAlias);
				// newSql is still empty here, so the result is just the business-right SQL.
				newSql = newSql + quthoritySql;
				break;
			}
		}
	}
}

/*
 * Wraps a data-rights service to produce SQL condition fragments that limit business-table rows to
 * what a user or role may see. Most methods pass the call straight through and log any failure
 * before rethrowing it. The first three wrap the failure in an unchecked RuntimeException; the
 * others rethrow it as it is. One variant also reads the user's organisation type and maps it to a
 * business-table column, so that rows whose organisation column is null are not filtered out.
 */
package com.milatec.pf.reportcy.common.service;

import com.milatec.pf.framework.service.sysorgtype.SysOrgtypeBO;
import com.milatec.pf.framework.service.sysuser.SysUserBO;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.rule.service.DataRightBO;
import com.milatec.pf.util.XMLData;

public class ReportDataRightBO {
	/**
	 * The three services are fetched through ReportSessionUtil by their registered bean names each
	 * time an instance is constructed.
	 */
	DataRightBO dataRightBO = (DataRightBO)ReportSessionUtil.getServerBean("sys.dataRightBO");
	SysUserBO sysUserBO = (SysUserBO)ReportSessionUtil.getServerBean("sys.sysUserBO");
	SysOrgtypeBO sysOrgtypeBO = (SysOrgtypeBO) ReportSessionUtil.getServerBean("sys.sysOrgtypeBO");
	public String getSqlBusiRight(String userid,String roleid,String alias){
		String rightSql = " ";
		try{
			rightSql = dataRightBO.getSqlBusiRight(userid,roleid,alias);
		}catch(Exception ex){
			Log.logger.error("",ex);
			throw new RuntimeException(ex);
		}
		return rightSql;
	}
	public String getSqlBusiRightByUser(String userid,String alias){
		String rightSql = " ";
		try{
			rightSql = dataRightBO.getSqlBusiRightByUser(userid,alias);
		}catch(Exception ex){
			Log.logger.error("",ex);
			throw new RuntimeException(ex);
		}
		return rightSql;
	}
	public String getSqlBusiRightByUserAndRole(String userid,String roleid,String alias){
		String rightSql = " ";
		try{
			rightSql = dataRightBO.getSqlBusiRightByUserAndRole(userid,roleid,alias);
		}catch(Exception ex){
			Log.logger.error("",ex);
			throw new RuntimeException(ex);
		}
		return rightSql;
	}
	/**
	 * Unlike the three methods above, a failure here reaches the caller as the original checked
	 * exception after being logged.
	 */
	public String getSqlBusiRightByUserNoCCID(String userid,String tablealias) throws Exception{
		String sql = " ";
		try {
			sql = dataRightBO.getSqlBusiRightByUserNoCCID(userid,tablealias);
		}catch(Exception ex){
			Log.logger.error("",ex);
			throw ex;
		}
		return sql;
	}
	//获取数据权限时加入机构参数进行判断
	public String getSqlBusiRightByUserNoCCIDWithOrg(String userid,String tablealias) throws Exception{
		String sql = " ";

		try {
			//获取数据权限
			sql = dataRightBO.getSqlBusiRightByUserNoCCID(userid,tablealias);
			/**
			 * 根据用户的机构信息来判定业务表中的机构字段是否为空，如果为空则不进行权限过滤
			 */
			XMLData xmlData = sysUserBO.findSysUserByUserId(userid);
			String orgType = (String) xmlData.get("org_type");
			// The fragment is rewritten only when the user has a non-blank org type and that type
			// maps to a non-blank element code; otherwise the plain rights fragment is returned
			// unchanged.
			if (orgType!=null&&!orgType.trim().equals("")){
				//根据用户表中的机构类型查询出对应业务表中的机构字段id
				String eleCode =  sysOrgtypeBO.findEleCodeByOrgtypeCode(orgType);
				if (eleCode!=null&&!eleCode.trim().equals("")){
					//如果业务表中的机构字段id为空则跳直接过此条件
					if (sql.length()>0&&sql.startsWith(" and exists")){
						sql = sql.substring(4);
						sql = " and  ("+tablealias +"."+eleCode +"_id is null or "+ sql+")";
					}
				}

			}
		}catch(Exception ex){
			Log.logger.error("",ex);
			throw ex;
		}
		return sql;
	}
	public String getSqlBusiRightNoCCID(String userid,String roleid,String tablealias) throws Exception{
		String sql = " ";
		try {
			sql = dataRightBO.getSqlBusiRightNoCCID(userid,roleid,tablealias);
		}catch(Exception ex){
			Log.logger.error("",ex);
			throw ex;
		}
		return sql;
	}
}

/*
 * Supplies workflow lookups and a SQL filter fragment for list screens. Each of the three lookup
 * methods queries through the injected GeneralDAO with Tools.addDbLink() appended to the table
 * name, and throws an Exception instead of returning an empty list when nothing is found.
 * getDatasByNodeAndStatus returns text beginning with " and exists(" that callers append to a
 * WHERE clause over their own table alias. The data-right condition from the sys.dataRightService
 * bean follows that text.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowManage;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowManageBO implements IWorkFlowManage {
	GeneralDAO dao=null;
	public GeneralDAO getDao() {
		return dao;
	}
	
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	
	
	//取出所有的工作流
	public List getWorkFlows() throws Exception{
		StringBuffer select_sql = new  StringBuffer();
		List rs =  null;
		int  set_year=0;
		//首先取出set_year为当前子系统设置年度。
		set_year=Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
		select_sql.append("SELECT WF_ID,WF_NAME,WF_TABLE_NAME FROM SYS_WF_FLOWS")
		.append(Tools.addDbLink())
		.append(" WHERE SET_YEAR=?");
		rs=dao.findBySql(select_sql.toString(),new Object[]{new Integer(set_year)});
		if (rs.size()==0){
			throw new Exception("找不到工作流");
		}else{
			return rs;
		}
		
		
	}
		
	//根据角色取出来nodecode,nodename
	public List getWfNodes(String role_id,String wf_id) throws Exception{
		StringBuffer select_sql = new  StringBuffer();
		List rs =  null;
		List params = new ArrayList();
		
		select_sql.append("SELECT NODE_CODE,NODE_NAME,NODE_TYPE,NODE_ID FROM SYS_WF_NODES")
		.append(Tools.addDbLink())
		.append(" WHERE 1=1 ");
		if (role_id!=null&&!role_id.equals("")) {
			select_sql.append(" and node_id in (select node_id from sys_wf_role_node where role_id=?) ");
			params.add(role_id);
		}
		if (wf_id!=null&&!wf_id.equals("")) {
			select_sql.append(" and wf_id=? ");
			params.add(wf_id);
		}
		
		rs=dao.findBySql(select_sql.toString(),params.toArray());
		if (rs.size()==0){
			throw new Exception("根据传入参数取不到工作流所有结点");
		}else{
			return rs;
		}
	}
	
	//取出所有的状态
	public List getWfStatus()throws Exception {
		StringBuffer select_sql = new  StringBuffer();
		List rs =  null;
		//首先取得${owner}.sys_status中所有的状态字
		select_sql.append("select * from sys_status").append(Tools.addDbLink())
		.append(" order by status_code");
		
		rs=dao.findBySql(select_sql.toString());
		if (rs.size()==0){
			throw new Exception("取不到所有的状态信息");
		}else{
			return rs;
		}
	}
	
	
	
	/**
	 * statusCode is split on "|", each token is trimmed, blank tokens are skipped and single
	 * quotes are doubled. For example "001| 004|" becomes '000','001','004', and '000' is always
	 * first in the list. nodeId is quoted the same way, but tableAlias and idFieldName are
	 * inserted unquoted as an alias.column reference.
	 */
	public String getDatasByNodeAndStatus(String userId, String roleId,
			String nodeId, String statusCode,String tableAlias,String idFieldName) throws Exception {
		StringBuffer return_sql= new StringBuffer();
		//得到数据权限接口
    	IDataRight dataright = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");
		//取出状态字，以"|"分隔
		String   remaining=statusCode==null?"":statusCode;
		String   token = "";
		String statusCode_sql="'000'";
		
		// Each pass takes the text before the next "|"; the final token without a separator is
		// handled in the else branch, which then ends the loop.
		while (remaining.length()>0){
			if (remaining.indexOf("|")>=0){
				token=remaining.substring(0,remaining.indexOf("|"));
				remaining=remaining.substring(remaining.indexOf("|")+1,remaining.length());
				if (token.trim().length()>0){
					statusCode_sql=statusCode_sql+",'"+token.trim().replaceAll("'", "''")+"'";
				}
			}else{
				token=remaining;
				if (token.trim().length()>0){
					statusCode_sql=statusCode_sql+",'"+token.trim().replaceAll("'", "''")+"'";
				}
				break;	
			}	
		}

		
		return_sql.append(" and exists(select 1 from vw_sys_wf_stride_all_all a where  ")
		.append(" a.ENTITY_ID= ").append(tableAlias).append(".").append(idFieldName);
		if (nodeId!=null&&!nodeId.equals(""))
			return_sql.append(" and a.NODE_ID='").append(nodeId.replaceAll("'", "''")).append("'");
		// The IN clause depends only on statusCode being non-empty; an input such as "|" still
		// adds it, with just '000' in the list.
		if (statusCode!=null&&!statusCode.equals(""))
			return_sql.append(" and a.STATUS_CODE in (").append(statusCode_sql).append(")");
		//取出数据权限
		return_sql.append(" ) ").append(dataright.getSqlBusiRight(userId,roleId,tableAlias));

		return return_sql.toString();
	}

}

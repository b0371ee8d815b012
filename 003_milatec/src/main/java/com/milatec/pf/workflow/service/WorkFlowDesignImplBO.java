/*
 * Serves a workflow designer by listing flows, modules, roles, tables and nodes, and by turning a
 * serialized Page into table rows and back. Saving a Page deletes every row of its flow and writes
 * the flow, rule, condition, node, line and per-node role and module rows again. It then stores
 * the Page bytes as a blob and rebuilds sys_wf_node_relations from the branch lines. Blob reads
 * and writes pass through the local table SYS_WF_FLOWS_BYTE_CACHE: getBytes copies a stored row
 * in, reads it and deletes it, while insertBytes fills a new row there and copies it out. Role
 * grants and the refresh methods load a Page, change it and store it again through
 * saveWorkFlowByByte or insertBytes. Every query goes through the dao field, so setDao must be
 * called before any other method.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UtilCache;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.sysregulation.ibs.IWorkFlowRuleFactory;
import com.milatec.pf.workflow.systemmanager.dto.DTOModuleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTORoleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfConditionLine;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfFlow;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeActionInspect;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeTollyActionType;
import com.milatec.pf.workflow.systemmanager.ibs.IWorkFlowDesign;
import com.milatec.pf.workflow.systemmanager.ui.ActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.LineShape;
import com.milatec.pf.workflow.systemmanager.ui.Page;
import com.milatec.pf.workflow.systemmanager.ui.ReturnLineShape;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import mappingfiles.sysdb.SysWfCondition;
import mappingfiles.sysdb.SysWfConditionLine;
import mappingfiles.sysdb.SysWfFlow;
import mappingfiles.sysdb.SysWfModuleNode;
import mappingfiles.sysdb.SysWfNode;
import mappingfiles.sysdb.SysWfNodeActionInspect;
import mappingfiles.sysdb.SysWfNodeCondition;
import mappingfiles.sysdb.SysWfNodeRelation;
import mappingfiles.sysdb.SysWfNodeTollyActionType;
import mappingfiles.sysdb.SysWfRoleNode;
import mappingfiles.sysdb.SysWfRule;

import oracle.sql.BLOB;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Session;

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

/**
 * Keeps no state besides dao. getBytes and insertBytes are synchronized on the instance, so within
 * one instance a cache-table read and a cache-table write for the same or another flow never
 * interleave.
 */
public class WorkFlowDesignImplBO implements IWorkFlowDesign {
	/**
	 * Routing type that marks a branch line. saveWorkFlowByByte and saveRefreshNodeIDWorkFlow
	 * collect the lines with this value for updateNodeRelations, and setCondition and
	 * flashAllCondition write the same string as condition_type when they reload conditions.
	 */
	public static final String CONDITION_TYPE = "001";
	/**
	 * The strings 1, 2 and 3 equal the para_type codes that getSysWfLines turns into the labels
	 * [常量], [变量] and [函数]; that method compares literals, not these fields.
	 */
	public static final String DEFINE_INT = "1";

	public static final String PARA_INT = "2";

	public final String FUNCTION_INT = "3";

	/**
	 * Accepts a letter, then letters, digits, _, $ or #, and optionally one dot followed by a
	 * second such part. For example "sys_role" and "sysdb.sys_role" match, while "sys_role x" or
	 * "sys_role;" fail because spaces and semicolons are not allowed.
	 */
	private static final Pattern SQL_IDENTIFIER = Pattern
			.compile("\\p{L}[\\p{L}\\p{N}_$#]*(\\.\\p{L}[\\p{L}\\p{N}_$#]*)?");
	
	/**
	 * Injected through setDao. Every query and save in this class dereferences it, so it must be
	 * set first.
	 */
	GeneralDAO dao = null;

	/**
	 * 取表内所有流程模型信息记录
	 * 
	 * @return List
	 */
	public List getAllWorkFlows() {
		// Rows come back ordered by WF_CODE; flashAllCondition walks this list and reads wf_id,
		// condition_id and wf_name from each row.
		String sql = "select * from sys_wf_flows"
				+ Tools.addDbLink() + " " + 
				  " order by WF_CODE";

		return dao.findBySql(sql);
	}

	public List getModuleInfo(String moduleid) {
		return dao.findBySql("select * from sys_module" + Tools.addDbLink() + " where module_id = ?",
				new Object[] { moduleid });
	}

	/**
	 * 取表内所有模块信息记录
	 * 
	 * @return List
	 */
	public List getAllModules() {
		String sql = "select * from sys_module" + Tools.addDbLink() + " order by module_CODE";
		return dao.findBySql(sql);
	}

	/**
	 * 取表内所有角色信息记录
	 * 
	 * @return List
	 */
	public List getAllRoles() {
		String sql = "select * from sys_role"
				+ Tools.addDbLink() 
				+ " order by role_CODE";
		return dao.findBySql(sql);
	}

	/**
	 * 根据ID字段得到相应的记录数据
	 * 
	 * @param String
	 *            tableName
	 * @param String
	 *            idFieldName
	 * @param String
	 *            idFieldValue
	 * @return XMLData
	 */
	public XMLData getDataByIdField(String tableName, String idFieldName,
			String idFieldValue) {
		// Table and column names cannot be bound as parameters, so they are concatenated into the
		// SQL and must first match SQL_IDENTIFIER. For example tableName "sys_role" with
		// idFieldName "role_id" passes, while "sys_role;x" is rejected with
		// IllegalArgumentException before any query runs.
		if (!isSqlIdentifier(tableName) || !isSqlIdentifier(idFieldName)) {
			throw new IllegalArgumentException("表名或字段名不合法：" + tableName + "," + idFieldName);
		}
		String sql = "select * from " + tableName + ""
		+ Tools.addDbLink() + " "+ "where " + idFieldName + " = ?";
		List list = dao.findBySql(sql, new Object[] { idFieldValue });
		// Only the first row is returned even if several match, and no match gives null, so
		// callers must check for null.
		if (list == null || list.size() == 0)
			return null;
		else
			return (XMLData) list.get(0);
	}

	/**
	 * A null name yields false, so getDataByIdField throws instead of building SQL that contains
	 * the word null.
	 */
	private static boolean isSqlIdentifier(String name) {
		return name != null && SQL_IDENTIFIER.matcher(name).matches();
	}

	/**
	 * 删除工作流
	 * 
	 * @param workflow_id
	 *            String
	 */
	public boolean deleteWorkFlow(String workflow_id) {
		// The order of the deletes matters. Conditions and their lines are found through
		// sys_wf_node_conditions and sys_wf_flows, and the node child tables through sys_wf_nodes,
		// so those source tables are emptied only after the rows that depend on them.
		String delete_sql = "";
		// 删除工作流条件信息
		delete_sql = "delete from  sys_wf_conditions"
				+ Tools.addDbLink() 
				+ " b where b.condition_id in (select a.condition_id from sys_wf_node_conditions"
				+ Tools.addDbLink()
				+ " a where a.wf_id = ?"
				+ ") or b.condition_id in (select a.condition_id from sys_wf_flows"
				+ Tools.addDbLink()
				+ " a where a.wf_id = ?"
				+ ") ";
		// workflow_id is bound twice, once per subquery, so a condition is removed if it belongs
		// to any line of this flow or to the flow row itself.
		dao.executeBySql(delete_sql, new Object[] { workflow_id, workflow_id });
		
		// 删除工作流条件限定项
		delete_sql = "delete from  sys_wf_condition_lines"
				+ Tools.addDbLink() 
				+ " b where b.condition_id in (select a.condition_id from sys_wf_node_conditions"
				+ Tools.addDbLink()
				+ " a where a.wf_id = ?"
				+ ") or b.condition_id in (select a.condition_id from sys_wf_flows"
				+ Tools.addDbLink()
				+ " a where a.wf_id = ?) ";
		// The condition lines use the same two subqueries; they still find the ids after the
		// conditions are gone, because sys_wf_node_conditions and sys_wf_flows are deleted only
		// later.
		dao.executeBySql(delete_sql, new Object[] { workflow_id, workflow_id });
		
		//把sys_wf_module_node中的数据删除
		delete_sql = "delete from  sys_wf_module_node" + Tools.addDbLink() + " b where b.node_id in (select node_id from sys_wf_nodes" + Tools.addDbLink() + " where wf_id = ?)";
		// The module, role, action-type and inspect rows are selected by node_id from
		// sys_wf_nodes, so these four deletes must run while the node rows still exist.
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		//把sys_wf_role_node中的数据删除
		delete_sql = "delete from  sys_wf_role_node" + Tools.addDbLink() + " b where b.node_id in (select node_id from sys_wf_nodes" + Tools.addDbLink() + " where wf_id = ?)";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		//把SYS_WF_NODE_TOLLY_ACTION_TYPE中的数据删除
		delete_sql = "delete from  SYS_WF_NODE_TOLLY_ACTION_TYPE" + Tools.addDbLink() + " b where b.node_id in (select node_id from sys_wf_nodes" + Tools.addDbLink() + " where wf_id = ?)";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		//把SYS_WF_NODE_ACTION_INSPECT中的数据删除
		delete_sql = "delete from  SYS_WF_NODE_ACTION_INSPECT" + Tools.addDbLink() + " b where b.node_id in (select node_id from sys_wf_nodes" + Tools.addDbLink() + " where wf_id = ?)";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		//把sys_wf_nodes中的数据删除
		delete_sql = "delete from  sys_wf_nodes"
				+ Tools.addDbLink() + " b where b.wf_id = ?";
		// Node rows go only after their four child tables have been cleared.
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		// 把某流程的各节点、分支所需条件的相关信息删除
		delete_sql = "delete from  sys_wf_node_conditions"
				+ Tools.addDbLink() + " b where b.wf_id = ?";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		// 删除某流程的图形对象和节点、分支条件对象等二进制信息
		delete_sql = "delete from  sys_wf_flows_byte"
				+ Tools.addDbLink() + " b where b.wf_id = ?";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		// 删除工作流规则
		delete_sql = "delete from  sys_wf_rule"
				+ Tools.addDbLink() + " b where b.wf_id = ?";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		
		// The flow row goes last because the first two deletes read its condition_id.
		delete_sql = "delete from  sys_wf_flows"
				+ Tools.addDbLink() + " b where b.wf_id = ?";
		dao.executeBySql(delete_sql, new Object[] { workflow_id });
		
		// 写下日志
		LogDTO logDto = new LogDTO();
		// Only writeLog is guarded: if logging fails, the trace is printed and the method still
		// returns true.
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
						+ "删除了一条工作流，工作流ID为：" + workflow_id);
		try {
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 取工作流模型的二进制数据
	 * 
	 * @param workflow_id
	 *            String
	 */
	public byte[] getWorkFlow(String workflow_id) {
		// Gives null for a null id, or when no stored row or blob exists for it; otherwise the
		// full stored bytes read through the cache table.
		return getBytes(workflow_id);
	}

	/**
	 * 取表内所有数据源、数据仓库信息记录
	 * 
	 * @return List
	 */
	public List getTables() {
		// The session's set year is concatenated into the text rather than bound, and only tables
		// of the two listed table_type codes are returned, ordered by table_code.
		String sql = "select ta.table_code,ta.table_name,ta.id_column_name from Sys_tablemanager"
				+ Tools.addDbLink() + "  ta " +
						"where  ta.table_type in ('201','202') and ta.set_year=" + SessionUtil.getUserInfoContext().getSetYear() +
						" order by ta.table_code";
		List list = null;
		try {
			// A query failure is printed and null is returned instead of an exception, so callers
			// must handle a null list.
			list = dao.findBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Reads the stored Page bytes for a flow in three steps on one connection. It copies the
	 * sys_wf_flows_byte row into the local cache table, reads wf_byte from the cache row, and
	 * deletes the cache row. The blob is therefore always read from the local table, never from
	 * the stored table directly.
	 */
	private synchronized byte[] getBytes(String wf_id) {
		byte[] result = null;
		int iLength = 0;
		// A null id returns null without opening a session.
		if (null == wf_id) {
			return result;
		}
		Blob blob = null;
		Session tmp_session = null;
		try {
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();
			
			// Copies every column of the stored row, through the db-link suffix; when no row
			// exists for wf_id nothing is copied, the select below finds no blob and result stays
			// null.
			PreparedStatement pstmt = conn
			.prepareStatement("insert into SYS_WF_FLOWS_BYTE_CACHE " +
					"select * from sys_wf_flows_byte" + Tools.addDbLink() + " where wf_id = ?");
			pstmt.setString(1, wf_id);
			pstmt.executeUpdate();
			pstmt.close();
			
			pstmt = conn
					.prepareStatement("select wf_byte from SYS_WF_FLOWS_BYTE_CACHE where wf_id= ?");
			pstmt.setString(1, wf_id);
			ResultSet rt = pstmt.executeQuery();
			if (rt.next()) {
				blob = rt.getBlob("wf_byte");
			}

			if (null != blob) {
				// The blob length is cast to int and read in full, so the whole flow is
				// expected to fit in a single byte array.
				iLength = (int) blob.length();
				result = new byte[iLength];
				InputStream input = blob.getBinaryStream();
				new java.io.DataInputStream(input).readFully(result);
				input.close();
			}
			
			// Removes the copy so the cache table holds the row only while it is read; an
			// exception before this point skips the delete.
			pstmt.close();
			pstmt = conn
					.prepareStatement("delete from SYS_WF_FLOWS_BYTE_CACHE " +
							" where wf_id = ?");
			pstmt.setString(1, wf_id);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The session is returned through dao.closeSession on both the normal and the error
			// path.
			if (tmp_session != null)
				dao.closeSession(tmp_session);
		}
		return result;
	}

	/**
	 * Writes the Page bytes for wf_id. The blob is created, filled and read back in the local
	 * SYS_WF_FLOWS_BYTE_CACHE table. Only the delete and the row copy on sys_wf_flows_byte go through
	 * Tools.addDbLink(). The steps must run in this order: insert empty_blob(), select it for
	 * update, stream the bytes in, update the row, replace the main row, then delete the cache
	 * row. Null wf_id or null bytes returns false and writes nothing. Any failure is rethrown as a
	 * plain Exception that carries only the message.
	 */
	public synchronized boolean insertBytes(String wf_id, byte[] bytes)
			throws Exception {
		if (null == wf_id) {
			return false;
		}
		if (null == bytes) {
			return false;
		}
		Session tmp_session = null;
		try {
			Blob blob = null;
			StringBuffer sSql = new StringBuffer();
			// The row starts with empty_blob() so that the select ... for update below returns a
			// blob locator that can be written, and the for update locks that row while it is
			// filled.
			sSql.append(" insert into SYS_WF_FLOWS_BYTE_CACHE ");
			sSql.append(" (wf_id ,wf_byte)");
			sSql.append(" values(?,empty_blob())");
			tmp_session = dao.getSession();
			Connection conn = tmp_session.connection();

			PreparedStatement pstmt = conn
					.prepareStatement(sSql.toString());
			pstmt.setString(1, wf_id);
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = conn
					.prepareStatement("select wf_byte from SYS_WF_FLOWS_BYTE_CACHE where wf_id= ? for update");
			pstmt.setString(1, wf_id);
			ResultSet rt = pstmt.executeQuery();

			if (rt.next()) {
				blob = rt.getBlob(1);
			}
			
			if ( null != blob ) {
				
				OutputStream out = null;
				// An empty or missing server name is treated as "tomcat". The cast then chooses
				// the Oracle blob class for that server. Any other server sets a serial blob that
				// already holds the bytes.
				String app_server = "";
				app_server = SessionUtil.getServerInfo() ;
				if (app_server == null || app_server.equals("")){
					app_server = "tomcat";
					}
				else{
					app_server = app_server.toLowerCase().toString(); 
				}
				if(app_server.indexOf("weblogic") != -1){
					out = ( (OracleThinBlob) blob).getBinaryOutputStream();					
				}
				if(app_server.indexOf("tomcat") != -1){
					out = ( (BLOB) blob).getBinaryOutputStream();					
				}
				if (out == null) {
					blob = new javax.sql.rowset.serial.SerialBlob(bytes);
					out = new java.io.ByteArrayOutputStream();
				}
				// For the two Oracle blob classes the bytes stream into the locked locator. In the
				// fallback they go to a ByteArrayOutputStream that is discarded, because the
				// SerialBlob set above already holds them.
				out.write(bytes);
				out.close();
				// Writes the blob back to the cache row. Zero updated rows means the row is gone,
				// and the method fails with 更新失败！, rewrapped by the catch below.
				pstmt = conn.prepareStatement("update SYS_WF_FLOWS_BYTE_CACHE set wf_byte=? where wf_id=?");
				pstmt.setBlob(1, blob);
				pstmt.setString(2, wf_id);
				int num = pstmt.executeUpdate();
				if (num == 0)
					throw new Exception("更新失败！");
				pstmt.close();
				
				// Delete and then insert...select replace the stored copy, so after this pair the
				// stored row for wf_id carries the columns of the cache row just filled.
				pstmt = conn.prepareStatement(
						"delete sys_wf_flows_byte" + Tools.addDbLink() + " where wf_id = ?");
				pstmt.setString(1, wf_id);
				num = pstmt.executeUpdate();
				pstmt.close();
				
				pstmt = conn
				.prepareStatement("insert into sys_wf_flows_byte" + Tools.addDbLink() + " " +
						"select * from SYS_WF_FLOWS_BYTE_CACHE " +
						"where wf_id = ?");
				pstmt.setString(1, wf_id);
				num = pstmt.executeUpdate();
				pstmt.close();
				
				// Clears the cache row once the stored copy is in place.
				pstmt = conn
				.prepareStatement("delete from SYS_WF_FLOWS_BYTE_CACHE " +
						" where wf_id = ?");
				pstmt.setString(1, wf_id);
				pstmt.executeUpdate();
				pstmt.close();
				
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			if (tmp_session != null)
				dao.closeSession(tmp_session);
		}

	}
	/*
	 * （非 Javadoc）
	 * @see com.milatec.pf.workflow.systemmanager.ibs.IWorkFlowDesign#saveWorkFlowByByte(byte[])
	 * 保存图
	 */
	public boolean saveWorkFlowByByte(byte[] bytes) throws Exception {
		// node_list collects every saved SysWfNode, and node_routing_list collects the lines whose
		// routing type is CONDITION_TYPE; both feed updateNodeRelations at the end.
		List node_list = new ArrayList();
		List node_routing_list = new ArrayList();

		Page workflow = new Page();
		workflow.setBytes(bytes);

		// When the Page carries flow info, all rows of that WF_ID are deleted first, so saving is
		// a full replace. A failure there is printed and the save goes on.
		if (null != workflow.getFlow_info()) {
			try {
				deleteWorkFlow(workflow.getFlow_info().getWF_ID().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Must follow the delete: check rejects any WF_CODE already present in sys_wf_flows, so
		// resaving a flow succeeds only because its own row is gone. A different flow with the
		// same code still blocks it.
		check(workflow);

		SysWfFlow flowDto = new SysWfFlow();

		// BeanUtils copies same-named properties from the Page's flow info into the row object,
		// and SET_YEAR is then taken from the session, overriding whatever the Page held.
		BeanUtils.copyProperties(flowDto, workflow.getFlow_info());// 将流程信息保存
		flowDto.setSET_YEAR(Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear()));
		// A rule row is written only when RULE_ID is non-empty, and it is filled from the same
		// flow info properties.
		if ( workflow.getFlow_info().getRULE_ID() != null 
				&&!workflow.getFlow_info().getRULE_ID().toString().equals("")) {
			SysWfRule ruleDto = new SysWfRule();
			BeanUtils.copyProperties(ruleDto, workflow.getFlow_info());
			dao.save(ruleDto);
		}
		List paraList = workflow.getParaList();
		// Parameters are inserted before the conditions, because the updates below attach
		// parameters to a condition by para_id. The cleanup near the end then removes rows whose
		// condition_id is still null and whose is_shared is 0.
		saveRulePara(paraList);
		// The flow-level condition is saved only when the Page's condition object exists and has a
		// CONDITION_ID.
		if (null != workflow.getFlow_info().getCondition()
				&& null != workflow.getFlow_info().getCondition()
						.getCONDITION_ID()) {

			String sql = "";
			SysWfCondition SysWfConditionDto = new SysWfCondition();
			SysWfCondition noPersistCondition = workflow.getFlow_info().getCondition().getSysWfCondition();
			// The Page's condition is copied into a fresh instance before it is saved, and its BSH
			// expression is then cached under the condition id.
			if (null != noPersistCondition) {
				BeanUtils.copyProperties(SysWfConditionDto, noPersistCondition);
				dao.save(SysWfConditionDto);
				UtilCache.putRuleConditionExpression(SysWfConditionDto.getCONDITION_ID(), SysWfConditionDto.getBSH_EXPRESSION());
				// 删除SYS_WF_CONDITION_LINES表条件规则数据
				dao.executeBySql(
								"delete from SYS_WF_CONDITION_LINES s where s.CONDITION_ID = ? ",
								new Object[] { SysWfConditionDto.getCONDITION_ID() });
				
				//保存规则项
				Set conditionLinelist  =   SysWfConditionDto.getSysWfConditionLineses();
				Iterator itlineList = conditionLinelist.iterator();
				while (itlineList.hasNext()) {
					// Each line is cloned and stamped with the condition id, so the saved objects
					// are separate from the ones the Page still holds.
					Object swLine = BeanUtils.cloneBean(itlineList.next());
					SysWfConditionLine conditionLinesTemp = (SysWfConditionLine)swLine; 
					conditionLinesTemp.setCONDITION_ID(SysWfConditionDto.getCONDITION_ID());
					dao.save(conditionLinesTemp);
				}
				
				// 更新变量的外键条件 同步条件
				Iterator tempIterator = SysWfConditionDto.getSysWfConditionLineses().iterator();
				while (tempIterator.hasNext()) {
					SysWfConditionLine conditionLines = (SysWfConditionLine) tempIterator
							.next();
						sql = "update sys_wf_condition_paras  set condition_id"
							+ " = ? where (para_id = ? or para_id = ? ) and is_shared = 0";
						Object[] paraObjects = { SysWfConditionDto.getCONDITION_ID(),
								conditionLines.getLEFT_PARAID(),
								conditionLines.getRIGHT_PARAID() };
						dao.executeBySql(sql, paraObjects);
				}
	
				// flowDto was copied from the flow info earlier, so the saved condition id has to
				// be set on both flowDto and the flow info.
				workflow.getFlow_info().setCONDITION_ID(
						SysWfConditionDto.getCONDITION_ID());

				flowDto.setCONDITION_ID(SysWfConditionDto.getCONDITION_ID());
				// A fresh DTOWfCondition built from the Page's condition replaces the flow info's
				// condition, and it keeps the SysWfCondition so the Page stored later carries the
				// full condition.
				DTOWfCondition dtoc = new DTOWfCondition();
				BeanUtils.copyProperties(dtoc, noPersistCondition);
				// 获取view用变量
				dtoc.setSysWfCondition(noPersistCondition);
				workflow.getFlow_info().setCondition(dtoc);
				workflow.getFlow_info().getCondition().setSysWfCondition(
						noPersistCondition);
			}
		}

		// The flow row is saved after its condition, so CONDITION_ID is already set on it.
		dao.save(flowDto);
		// 把每个流程节点信息保存
		ArrayList activitylist = workflow.getActivityList();
		// Each node is copied from its shape, forced onto this flow's WF_ID and saved. The module,
		// role and action-type lists are read without null checks and must be non-null, while the
		// inspect list may be null.
		for (int i = 0; i < activitylist.size(); i++) {
			SysWfNode nodeDto = new SysWfNode();
			SysWfModuleNode moduleNode = null;
			SysWfRoleNode roleNode = null;
			SysWfNodeTollyActionType tollyNode = null;
			SysWfNodeActionInspect inspectNode = null;
			ActivityShape shape = (ActivityShape) activitylist.get(i);
			BeanUtils.copyProperties(nodeDto, shape.getNode_info());
			nodeDto.setWF_ID(flowDto.getWF_ID());
			dao.save(nodeDto);
			// 缓存每个节点的汇总标志
			UtilCache.putGatherNodeSign(nodeDto.getNODE_ID(), nodeDto.getGATHER_FLAG() + "");
			node_list.add(nodeDto);
			// Module, role, action-type and inspect rows are copied unchanged from the DTOs, so
			// their NODE_ID comes from the DTO and not from nodeDto.
			for (int moduleIdx = 0; moduleIdx < shape.getNode_info().getModule_list().size(); moduleIdx++) {
				moduleNode = new SysWfModuleNode();
				BeanUtils.copyProperties(moduleNode,
						(DTOModuleNode) shape.getNode_info().getModule_list()
								.get(moduleIdx));
				dao.save(moduleNode);
			}
			for (int roleIdx = 0; roleIdx < shape.getNode_info().getRole_list().size(); roleIdx++) {
				roleNode = new SysWfRoleNode();
				BeanUtils
						.copyProperties(roleNode,
								(DTORoleNode) shape.getNode_info().getRole_list()
										.get(roleIdx));
				dao.save(roleNode);
			}
			for (int tollyIdx = 0; tollyIdx < shape.getNode_info().getTolly_list().size(); tollyIdx++) {
				tollyNode = new SysWfNodeTollyActionType();
				BeanUtils.copyProperties(tollyNode,
						(DTOWfNodeTollyActionType) shape.getNode_info().getTolly_list()
								.get(tollyIdx));
				dao.save(tollyNode);
			}			
			for (int inspectIdx = 0; shape.getNode_info().getInspect_list() != null && inspectIdx < shape.getNode_info().getInspect_list().size(); inspectIdx++) {
				inspectNode = new SysWfNodeActionInspect();
				BeanUtils.copyProperties(inspectNode,
						(DTOWfNodeActionInspect) shape.getNode_info().getInspect_list().get(inspectIdx));
				dao.save(inspectNode);
			}
		}
		// 保存指向关系
		ArrayList lineList = workflow.getLineList();
		for (int i = 0; i < lineList.size(); i++) {
			SysWfNodeCondition lineDto = new SysWfNodeCondition();
			SysWfNodeCondition returnLineDto = new SysWfNodeCondition();
			LineShape shape = (LineShape) lineList.get(i);
			BeanUtils.copyProperties(lineDto, shape.getLine_info());
			lineDto.setWF_ID(flowDto.getWF_ID());
			if (lineDto.getROUTING_TYPE().equals(CONDITION_TYPE)) {
				node_routing_list.add(lineDto);
			}
			// Any exception in the line's condition handling, including a line with no condition
			// object, only prints 流转线规则对象为空！. The line itself is still saved below.
			try {
				SysWfCondition condition4LineDto = shape.getLine_info().getCondition().getSysWfCondition();
				if (null != shape.getLine_info().getCondition().getCONDITION_ID()) {
					
						BeanUtils.copyProperties(condition4LineDto, shape
									.getLine_info().getCondition().getSysWfCondition());
					lineDto.setCONDITION_ID(condition4LineDto.getCONDITION_ID());
					shape.getLine_info().getCondition().setCONDITION_ID(condition4LineDto.getCONDITION_ID());
					dao.save(condition4LineDto);
					UtilCache.putRuleConditionExpression(condition4LineDto.getCONDITION_ID(), condition4LineDto.getBSH_EXPRESSION());
					// 删除SYS_WF_CONDITION_LINES表条件规则数据
					dao.executeBySql(
									"delete from SYS_WF_CONDITION_LINES s where s.CONDITION_ID = ? ",
									new Object[] { condition4LineDto.getCONDITION_ID() });
					// Same pattern as the flow condition: old lines are deleted, then each line is
					// cloned, stamped and saved, and its two parameters are attached, here inside
					// a single loop.
					Set tempLineList = shape.getLine_info().getCondition().getSysWfCondition().getSysWfConditionLineses();
					Iterator tempInteratorLineList = tempLineList.iterator();
					while (tempInteratorLineList.hasNext()) {
						Object swLine = BeanUtils.cloneBean(tempInteratorLineList.next());
						SysWfConditionLine sysConditionLineDto = (SysWfConditionLine)swLine;
						sysConditionLineDto.setCONDITION_ID(condition4LineDto.getCONDITION_ID());
						dao.save(sysConditionLineDto);	
						// 更新变量的外键条件 同步条件
						String sql = "update sys_wf_condition_paras  set condition_id"
								+ " = ? where (para_id = ? or para_id = ?) and is_shared = 0";
						Object[] paraObjects = { sysConditionLineDto.getCONDITION_ID(),
								sysConditionLineDto.getLEFT_PARAID(),
								sysConditionLineDto.getRIGHT_PARAID() };
						dao.executeBySql(sql, paraObjects);	
					}
				}
			} catch (Exception e) {
				System.out.println("流转线规则对象为空！");
			}
			// "#" is the value used for "no condition"; setCondition and flashAllCondition skip
			// lines that carry it.
			if (null == lineDto.getCONDITION_ID()
					|| "".equals(lineDto.getCONDITION_ID())) {
				lineDto.setCONDITION_ID("#");
			}
			// A line is stored when at least one of its ends is set.
			if (lineDto.getNEXT_NODE_ID() != null
					|| lineDto.getNODE_ID() != null) {
				dao.save(lineDto);
			}

			// Adds a reverse line unless some line in the list has routing type "002" and starts
			// at this line's NEXT_NODE_ID. For example, for A→B with no "002" line starting at B,
			// a row B→A of type "002" is saved with the same condition id. Every "002" line must
			// have a NODE_ID.
			boolean is_ruturn = true;
			for (int j = 0; j < lineList.size(); j++) {
				DTOWfNodeCondition tmpLineDto = new DTOWfNodeCondition();
				tmpLineDto = ((LineShape) lineList.get(j)).getLine_info();
				if (tmpLineDto.getROUTING_TYPE().equals("002")
						&& shape.getLine_info().getNEXT_NODE_ID() != null
						&& tmpLineDto.getNODE_ID().toString().equals(
								shape.getLine_info().getNEXT_NODE_ID()
										.toString())) {
					is_ruturn = false;
					break;
				}
			}
			if (is_ruturn) {
				returnLineDto.setWF_ID(flowDto.getWF_ID());
				if (lineDto.getCONDITION_ID() == null) {
					returnLineDto.setCONDITION_ID("#");
				} else {
					returnLineDto
							.setCONDITION_ID(lineDto.getCONDITION_ID()
									.toString());
				}

				// The ends are swapped; a line with no NEXT_NODE_ID gives a reverse row with
				// NODE_ID null, which is still saved because its NEXT_NODE_ID is set.
				returnLineDto
						.setNODE_ID(null == lineDto.getNEXT_NODE_ID() ? null : lineDto
								.getNEXT_NODE_ID().toString());
				returnLineDto
						.setNEXT_NODE_ID(null == lineDto.getNODE_ID() ? null : lineDto
								.getNODE_ID().toString());
				returnLineDto.setROUTING_TYPE("002");
				if (returnLineDto.getNEXT_NODE_ID() != null
						|| returnLineDto.getNODE_ID() != null) {
					dao.save(returnLineDto);						
				}
			}
		}
		// 删除已无用的变量
		dao.executeBySql("delete from SYS_WF_CONDITION_PARAS " +
				" where CONDITION_ID is null and IS_SHARED = 0");
		// The bytes are stored only after all rows are written, and insertBytes rethrows its
		// failures, so an error there aborts the save before the relations are rebuilt.
		insertBytes(workflow.getFlow_info().getWF_ID(), workflow.getBytes());
		// 解析流程控制信息，生成相应的节点参数信息
		updateNodeRelations(workflow.getFlow_info().getWF_ID(), node_list,
				node_routing_list);
		// The shared nextNodeMap cache is emptied after the links of this flow were rewritten.
		if (UtilCache.nextNodeMap != null) {
			UtilCache.nextNodeMap.clear();
		}
		
		// 写下日志
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
				+ "新定义了一条工作流，工作流id为："
				+ workflow.getFlow_info().getWF_ID());
		// Unlike deleteWorkFlow, a logging failure here propagates to the caller.
		FLog.writeLog(logDto);
		return true;
	}

	/**
	 * Returns true only when WF_CODE is non-empty and no sys_wf_flows row has it; otherwise it
	 * throws, with 流程编码重复！ for a taken code and 没有可以保存的工作流！ for an empty one. A null result list
	 * also takes the duplicate branch.
	 */
	private boolean check(Page workflow) throws Exception {
		boolean return_flag = true;
		
		if (workflow.flow_info.getWF_CODE() != null 
				&& !workflow.flow_info.getWF_CODE().equals("")) {
			List tmp_list = dao
					.findBySql("select * from sys_wf_flows"
							+ Tools.addDbLink() +" where wf_code = ?",
							new Object[] { workflow.flow_info.getWF_CODE().toString() });
			if (tmp_list != null && tmp_list.size() <= 0) {
				return return_flag;
			} else {
				return_flag = false;
				throw new Exception("流程编码重复！");
			}
		} else {
			return_flag = false;
			throw new Exception("没有可以保存的工作流！");
		}
	}

	/**
	 * 取表内所有节点信息记录
	 * 
	 * @return List
	 */
	public List getAllNodes() {
		// Builds one tree list from two row kinds. Node rows have node_type 'node' and the flow's
		// wf_id as parent, and only nodes whose flow still exists are kept. Flow rows have
		// node_type 'flow', and their parent is the flow whose code is this code minus its last
		// three characters. For example, for wf_code "001002", substr(code,0,3) gives "001", so
		// the parent is the flow coded "001".
		String select_sql = "select * from (" +
		"select 'node' as node_type,a.node_id as chr_id,a.node_code as chr_code,a.node_name as chr_name,a.wf_id as parent_id from sys_wf_nodes" +
		Tools.addDbLink()+" a "+
		"where exists(select 1 from sys_wf_flows" + Tools.addDbLink() + " d where a.wf_id=d.wf_id) " +
		" union "+
		"select 'flow' as node_type,b.wf_id as chr_id,b.wf_code as chr_code,b.wf_name as chr_name, (select c.wf_id from sys_wf_flows"
		+ Tools.addDbLink()
		+ " c where c.wf_code=substr(b.wf_code,0,length(b.wf_code)-3)) as parent_id from sys_wf_flows"
		+ Tools.addDbLink() + " b"+
		") order by chr_code";
		return dao.findBySql(select_sql);
	}

	/**
	 * 取角色已授权的节点信息记录
	 * 
	 * @return List
	 */
	public List getGrantedNodes(String roleid) {
		// Returns rows shaped like the node rows of getAllNodes but without node_type, for one
		// role.
		String select_sql = "select a.node_id as chr_id,a.node_code as chr_code,a.node_name as chr_name,a.wf_id  as parent_id from sys_wf_nodes"
				+ Tools.addDbLink() + " a,sys_wf_role_node"
				+ Tools.addDbLink()
				+ " b where a.node_id= b.node_id and b.role_id = ?";
		return dao.findBySql(select_sql, new Object[] { roleid });
	}

	/**
	 * 取表内所有需要新增的节点列表
	 * 
	 * @return List
	 */
	public List getAddNodeList(String roleid, List nodeList) throws Exception {
		// nodeList holds maps keyed chr_id. The result is every entry whose chr_id is not yet
		// granted to the role; for example, with grants {N1} and input [N1, N2] it returns [N2]. A
		// null nodeList gives an empty list.
		List old_node_list = dao.findBySql("select role_id,node_id from sys_wf_role_node"
				+ Tools.addDbLink() + " where role_id = ?", new Object[] { roleid });
		List new_add_node_list = new ArrayList();
		if (nodeList == null) {
			return new_add_node_list;
		}
		for (int i = 0; i < nodeList.size(); i++) {
			String node_id = ((Map) nodeList.get(i)).get("chr_id").toString();
			boolean is_have = false;
			for (int j = 0; j < old_node_list.size(); j++) {
				String tmp_node_id = ((Map) old_node_list.get(j)).get("node_id")
						.toString();
				if (node_id.equals(tmp_node_id)) {
					is_have = true;
					break;
				}
			}
			if (is_have == false) {
				new_add_node_list.add(nodeList.get(i));
			}
		}
		return new_add_node_list;
	}

	/**
	 * 取表内所有需要删除的节点列表
	 * 
	 * @return List
	 */
	public List getDelNodeList(String roleid, List nodeList) throws Exception {
		// The inverse of getAddNodeList: existing grants whose node_id is missing from nodeList. A
		// null nodeList returns every current grant, so all of them are revoked. Returned rows are
		// keyed node_id, not chr_id.
		List old_node_list = dao.findBySql("select role_id,node_id from sys_wf_role_node"
				+ Tools.addDbLink() + " where role_id = ?", new Object[] { roleid });
		if (nodeList == null) {
			return old_node_list;
		}
		List new_del_node_list = new ArrayList();
		for (int i = 0; i < old_node_list.size(); i++) {
			String node_id = ((Map) old_node_list.get(i)).get("node_id")
					.toString();
			boolean is_have = false;
			for (int j = 0; j < nodeList.size(); j++) {
				String tmp_node_id = ((Map) nodeList.get(j)).get("chr_id")
						.toString();
				if (node_id.equals(tmp_node_id)) {
					is_have = true;
					break;
				}
			}
			if (is_have == false) {
				new_del_node_list.add(old_node_list.get(i));
			}
		}
		return new_del_node_list;
	}

	/**
	 * 给角色授权节点
	 */
	public void saveRoleNodes(String roleid, List nodeList) throws Exception {
		// Both differences are computed once, before any flow is rewritten, so they reflect the
		// grants as they were on entry.
		List new_add_node_list = getAddNodeList(roleid, nodeList);
		List new_del_node_list = getDelNodeList(roleid, nodeList);
		List all_node_list = getAllNodes();

		for (int i = 0; i < all_node_list.size(); i++) {
			Map node = (Map) all_node_list.get(i);
			String node_id = node.get("chr_id").toString();
			String node_type = node.get("node_type").toString();
			List tmpNodeList = new ArrayList();
			// Only flow rows are visited. Each flow receives the added entries whose parent_id is
			// its id and whose node_type is "node", so every nodeList map must carry chr_id,
			// node_type and parent_id.
			if (node_type.equals("flow")) {

				for (int j = 0; j < new_add_node_list.size(); j++) {
					Map tmp_node = (Map) new_add_node_list.get(j);
					String tmp_wf_id = (String) tmp_node.get("parent_id");
					String tmp_node_type = tmp_node.get("node_type").toString();
					if (node_id.equals(tmp_wf_id)
							&& tmp_node_type.equals("node")) {
						tmpNodeList.add(new_add_node_list.get(j));
					}
				}
				// The whole delete list is passed to every flow, and saveRoleNodesSimply acts only
				// on the node ids found in that flow's Page.
				saveRoleNodesSimply(roleid, node_id, tmpNodeList,
						new_del_node_list);

				// A log entry is written for each flow where either list is non-empty; with any
				// revoked grant, every flow logs one.
				if (tmpNodeList != null && tmpNodeList.size() > 0
						|| new_del_node_list != null && new_del_node_list.size() > 0) {
					// 写下日志
					LogDTO logDto = new LogDTO();
					logDto.setLog_type("1");
					logDto.setLog_level(new Integer(0));
					logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
							+ "修改了角色的工作流授权");
					FLog.writeLog(logDto);
				}
			}
		}
	}

	/**
	 * 更新角色在指定流程中的节点授权，有变化时重新保存流程
	 */
	public void saveRoleNodesSimply(String roleid, String wf_id, List nodeList,
			List new_del_node_list) throws Exception

	{
		// Grants are changed in the stored Page, not in the table. When something changed,
		// saveWorkFlowByByte deletes and rewrites the flow's rows, including sys_wf_role_node,
		// from the edited role lists.
		byte[] result = getBytes(wf_id);
		Page page = new Page();
		page.setBytes(result);
		List list = page.getActivityList();
		boolean has_changed = false;
		if (nodeList != null && nodeList.size() > 0) {
			for (int i = 0; i < nodeList.size(); i++) {
				String node_id = ((Map) nodeList.get(i)).get("chr_id")
						.toString();
				DTORoleNode roleNodeDto = new DTORoleNode();
				roleNodeDto.setNODE_ID(node_id);
				roleNodeDto.setROLE_ID(roleid);
				// The role's code and name are read for every added node and taken from the first
				// row; an unknown role leaves them unset.
				List roleList = getRoleInfo(roleid);
				if (roleList.size() > 0) {
					roleNodeDto
							.setROLE_CODE(((Map) roleList.get(0)).get("role_code").toString());
					roleNodeDto.setROLE_NAME(((Map) roleList.get(0)).get("role_name").toString());
				}
				for (int j = 0; j < list.size(); j++) {
					ActivityShape shape = (ActivityShape) list.get(j);
					DTOWfNode node = shape.getNode_info();
					if (node.getNODE_ID().equals(node_id)) {
						List role_list = node.getRole_list();
						role_list.add(roleNodeDto);
						has_changed = true;
						break;
					}
				}
			}
		}
		if (new_del_node_list != null && new_del_node_list.size() > 0) {
			for (int i = 0; i < new_del_node_list.size(); i++) {
				String node_id = ((Map) new_del_node_list.get(i)).get("node_id")
						.toString();
				for (int j = 0; j < list.size(); j++) {
					ActivityShape shape = (ActivityShape) list.get(j);
					DTOWfNode node = shape.getNode_info();
					if (node.getNODE_ID().equals(node_id)) {
						List role_list = node.getRole_list();
						// Only the first role entry with this roleid is removed from the node, and
						// the loop stops at the first node whose id matches.
						for (int k = 0; k < role_list.size(); k++) {
							DTORoleNode tmp_role_node = (DTORoleNode) role_list
									.get(k);
							if (tmp_role_node.getROLE_ID().equals(roleid)) {
								role_list.remove(k);
								has_changed = true;
								break;
							}
						}
						break;
					}
				}
			}
		}
		// With no change, nothing is written, so a call whose lists touch no node of this flow
		// leaves it untouched.
		if (has_changed) {
			saveWorkFlowByByte(page.getBytes());
		}
	}

	/**
	 * 解析流程控制信息，生成相应的节点参数信息
	 * 
	 * @param wf_id
	 *            String
	 * @param node_list
	 *            流程节点列表
	 * @param node_routing_list
	 *            分支条件列表
	 * @throws Exception
	 */
	private void updateNodeRelations(String wf_id, List node_list,
			List node_routing_list) throws Exception {
		// 清除
		String delete_sql = "delete from sys_wf_node_relations"
				+ Tools.addDbLink() + " where wf_id = ?";
		// Old relations are cleared first, then rebuilt from scratch for every saved node, so the
		// table matches the branch lines just saved.
		dao.executeBySql(delete_sql, new Object[] { wf_id });

		List node_relation_list = new ArrayList();

		// Each node starts a walk with itself as the origin, and all walks share
		// node_relation_list, which is saved only after every walk has finished.
		for (int i = 0; i < node_list.size(); i++) {
			String node_id = ((SysWfNode) node_list.get(i))
			.getNODE_ID().toString();
			String parent_node_id = node_id;
			getSubNode(parent_node_id, node_id, node_routing_list, node_relation_list);
		}
		for (int j = 0; j < node_relation_list.size(); j++) {
			dao.save((SysWfNodeRelation) node_relation_list.get(j));
		}

	}

	/**
	 * 从某节点开始搜索其他所有节点(递归)
	 * 
	 * @param parent_node_id
	 *            起始节点
	 * @param node_id
	 *            当前节点
	 * @param node_routing_list
	 *            分支条件列表
	 * @param node_relation_list
	 *            返回的所有节点指向关系列表
	 */
	private void getSubNode(String parent_node_id, String node_id, List node_routing_list, List node_relation_list) {
		// Walks branch lines backwards. From node_id it finds every line whose NEXT_NODE_ID is
		// node_id, records the pair (origin, the line's NODE_ID), then continues from that
		// NODE_ID. For lines A→B and B→C, a walk from C records (C,B) and (C,A), while a walk from
		// A records nothing.
		boolean is_have = false;
		for (int i = 0; i < node_routing_list.size(); i++) {
			String tmp_node_id = ((SysWfNodeCondition) node_routing_list.get(i)).getNODE_ID()==null?"":((SysWfNodeCondition) node_routing_list
					.get(i)).getNODE_ID().toString();
			String tmp_next_node_id = ((SysWfNodeCondition) node_routing_list.get(i)).getNEXT_NODE_ID()==null?"":((SysWfNodeCondition) node_routing_list
					.get(i)).getNEXT_NODE_ID().toString();
			String wf_id = ((SysWfNodeCondition) node_routing_list.get(i)).getWF_ID().toString();
			// A missing NODE_ID or NEXT_NODE_ID is compared as an empty string, so such a line
			// never matches a real node id. Each line must have a WF_ID.
			if (tmp_next_node_id.equals(node_id)) {
				SysWfNodeRelation relation = new SysWfNodeRelation();
				relation.setWF_ID(wf_id);
				relation.setNODE_ID(parent_node_id);
				relation.setNEXT_NODE_ID(tmp_node_id);
				relation.setRELATION_TYPE("001");
				
				// The walk recurses only when the pair is new, and this check ends the recursion
				// on cyclic lines: with A→B and B→A, the walk from A records (A,B), then (A,A),
				// and then finds (A,B) already present.
				boolean is_exist = false;
				for (int j =0;j<node_relation_list.size();j++) {
					SysWfNodeRelation tmp_relation = (SysWfNodeRelation)node_relation_list.get(j);
					if (tmp_relation.getWF_ID().equals(wf_id) 
							&& tmp_relation.getNODE_ID().equals(parent_node_id) 
							&& tmp_relation.getNEXT_NODE_ID().equals(tmp_node_id) 
							&& tmp_relation.getRELATION_TYPE().equals("001")) {
						is_exist = true;
						break;
					}
				}
				
				if (is_exist == false) {
					node_relation_list.add(relation);
					getSubNode(parent_node_id, tmp_node_id, node_routing_list, node_relation_list);
				}
				is_have = true;
			}
		}
		if (is_have == false) {
			return;
		}
	}

	public List getRoleInfo(String roleid) {

		return dao.findBySql("select * from sys_role"
				+ Tools.addDbLink() + " where role_id = ?", new Object[] { roleid });
	}


	/**
	 * 获得指定表的字段列表（无主键字段）
	 * 
	 * @param tableName
	 *            String
	 * @throws Exception
	 * @return List
	 */
	public List getFieldsByTableName(String tableName) throws Exception {
		// Splits the comma list from DatabaseAccess.getFieldString, drops ccid and rcid in any
		// case, and lowercases the rest; for example "A,CCID,b" gives the field codes a and b.
		List fieldList = new ArrayList();
		String fieldStr = DatabaseAccess.getFieldString(tableName);
			StringTokenizer st = new StringTokenizer(fieldStr, ",");
			while (st.hasMoreTokens()) {
				String fieldCode = st.nextToken();
				if (fieldCode.equalsIgnoreCase("ccid") || fieldCode.equalsIgnoreCase("rcid") ) {

				} else {
					XMLData map = new XMLData();
					map.put("field_code", fieldCode.toLowerCase());
					fieldList.add(map);
				}

			}

		return fieldList;
	}

	/**
	 * 删除工作流寻址公式
	 * 
	 * @param wf_id
	 *            工作流ID
	 * @param rule_id
	 *            rule ID
	 * @return void
	 */
	public void clearWFRightGroup(String wf_id, String rule_id) {

		// Unlike most queries here, these two statements carry no db-link suffix. The flow-rule
		// link is removed before the rule itself.
		String deleteWFRightGroupSql = "delete sys_wf_rule where wf_id = ? and rule_id = ?";
		
		String deleteRuleSql = "delete sys_rule where rule_id = ?";
		dao.executeBySql(deleteWFRightGroupSql, new Object[] { wf_id, rule_id });
		dao.executeBySql(deleteRuleSql, new Object[] { rule_id });

	}

	/**
	 *导入已上传工作流并刷新节点ID
	 * 
	 * @param bytes
	 *            byte
	 * @throws Exception
	 * @return void
	 */

	public void saveRefreshNodeIDWorkFlow(byte[] bytes) throws Exception {
		// Imports a flow created elsewhere. Ids in the Page are translated through the
		// zip_*_contrapose tables, which map an id to contrapose_id. A flow, node or action id
		// with no mapping keeps its value, unmapped module and role entries are dropped, and an
		// unmapped rule id or module constant becomes "0".
		List node_list = new ArrayList();
		List node_routing_list = new ArrayList();

		Page workflow = new Page();
		workflow.setBytes(bytes);
		// The lookups are, in order: node, flow, role, rule and module id; each returns at most
		// the first mapped row used below.
		String sql = "select b.contrapose_id as node_id from zip_sys_wf_node_id_contrapose b where b.node_id = ? ";
		String sql1 = "select b.contrapose_id as wf_id from zip_sys_wf_id_contrapose b where b.wf_id = ? ";
		String sql2 = "select b.contrapose_id as role_id from zip_sys_role_id_contrapose b where b.role_id = ? ";
		String sql3 = "select b.contrapose_id as rule_id from zip_sys_rule_id_contrapose b where b.rule_id = ? ";
		String sql4 = "select b.contrapose_id as module_id from zip_sys_module_id_contrapose b where b.module_id = ? ";
		// An empty WF_ID makes the whole import do nothing.
		if (workflow.getFlow_info().getWF_ID() == null 
				|| workflow.getFlow_info().getWF_ID().toString().equals("")) {
		} else {
			List wfList = dao.findBySql(sql1, new Object[]{workflow.getFlow_info().getWF_ID().toString()});
			// Only a mapped flow id triggers the delete and the code check. With no mapping, the
			// flow keeps its imported id and its rows are saved without either step.
			if (wfList != null && wfList.size() > 0) {
				workflow.getFlow_info().setWF_ID(((XMLData)wfList.get(0)).get("wf_id").toString());
				deleteWorkFlow(workflow.getFlow_info().getWF_ID().toString());
				check(workflow);
			}
			SysWfFlow flowDto = new SysWfFlow();
			BeanUtils.copyProperties(flowDto, workflow.getFlow_info());// 将流程信息保存
			flowDto.setSET_YEAR(Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear()));
			dao.save(flowDto);
			if ( workflow.getFlow_info().getRULE_ID() == null 
					|| workflow.getFlow_info().getRULE_ID().toString().equals("")) {
			} else {
				List ruleList = dao.findBySql(sql3, new Object[]{workflow.getFlow_info().getRULE_ID().toString()});
				if (ruleList != null && ruleList.size() > 0) {
					workflow.getFlow_info().setRULE_ID(((XMLData)ruleList.get(0)).get("rule_id").toString());
				} else {
					workflow.getFlow_info().setRULE_ID("0");					
				}
				SysWfRule ruleDto = new SysWfRule();
				BeanUtils.copyProperties(ruleDto, workflow.getFlow_info());
				dao.save(ruleDto);
			}
			
			// Unlike saveWorkFlowByByte, conditions here are rebuilt from the DTO's
			// condition_lines and saved with their line set attached; no expression is cached and
			// no parameter row is updated.
			if (workflow.getFlow_info().getCondition() == null
					|| workflow.getFlow_info().getCondition()
							.getCondition_lines() == null
					|| workflow.getFlow_info().getCondition()
							.getCondition_lines().size() <= 0) {
			} else {
				SysWfCondition conditionInfo = new SysWfCondition();
				SysWfConditionLine conditionLine = new SysWfConditionLine();
				BeanUtils.copyProperties(conditionInfo, workflow.getFlow_info()
						.getCondition());
				Set conditionsSet = new HashSet();
				for (int i = 0; i < workflow.getFlow_info().getCondition()
						.getCondition_lines().size(); i++) {
					conditionLine = new SysWfConditionLine();
					DTOWfConditionLine conditionLineDto = (DTOWfConditionLine) workflow
							.getFlow_info().getCondition()
							.getCondition_lines().get(i);
					// A line comparing module_id has its constant translated too; for example,
					// constant M1 with a mapping row M1→M9 becomes M9, and no mapping row gives
					// "0".
					if ("module_id".equals(conditionLineDto.getCOLUMN_NAME())) { 
							List conditionLineList = dao.findBySql(sql4,
									new Object[] { conditionLineDto.getCONSTANT() });
							if (conditionLineList != null
									&& conditionLineList.size() > 0) {
								conditionLineDto.setCONSTANT((String) ((Map) conditionLineList
										.get(0)).get("module_id"));
							} else {
								conditionLineDto.setCONSTANT("0");
							}
					}
					BeanUtils.copyProperties(conditionLine,
							(DTOWfConditionLine) workflow.getFlow_info()
									.getCondition().getCondition_lines().get(i));
					conditionLine.setSysWfConditions(conditionInfo);
					conditionsSet.add(conditionLine);
				}
				conditionInfo.setSysWfConditionLineses(conditionsSet);
				dao.save(conditionInfo);
			}
			// 把每个流程节点信息保存
			ArrayList activitylist = workflow.getActivityList();
			for (int i = 0; i < activitylist.size(); i++) {
				SysWfNode nodeDto = new SysWfNode();
				SysWfModuleNode moduleNode = null;
				SysWfRoleNode roleNode = null;
				SysWfNodeTollyActionType tollyNode = null;
				SysWfNodeActionInspect inspectNode = null;
				ActivityShape shape = (ActivityShape) activitylist.get(i);
				DTOWfNode dtoWfNode = shape.getNode_info();
				// WF_ID is set on the DTO before the copy, so both the node row and the Page carry
				// the saved flow's id.
				dtoWfNode.setWF_ID(flowDto.getWF_ID().toString());
				// Each node must have a NODE_ID, since it is turned into a string without a check.
				List list =dao.findBySql(sql, new Object[]{dtoWfNode.getNODE_ID().toString()});
				if (list != null && list.size() > 0) {
					dtoWfNode.setNODE_ID(((XMLData)list.get(0)).get("node_id").toString());
				}
				BeanUtils.copyProperties(nodeDto, shape.getNode_info());
				dao.save(nodeDto);
				node_list.add(nodeDto);
				for (int moduleIdx = 0; moduleIdx < shape.getNode_info().getModule_list()
						.size(); moduleIdx++) {
					moduleNode = new SysWfModuleNode();
					DTOModuleNode dtoModuleNode = (DTOModuleNode) shape.getNode_info()
					.getModule_list().get(moduleIdx);
					List list2 =dao.findBySql(sql, new Object[]{dtoModuleNode.getNODE_ID().toString()});
					List moduleList =dao.findBySql(sql4, new Object[]{dtoModuleNode.getMODULE_ID().toString()});
					if (list2 != null && list2.size() > 0) {
						dtoModuleNode.setNODE_ID(((XMLData)list2.get(0)).get("node_id").toString());
					}
					// A module entry is saved only when its module id has a mapping; its node id
					// is translated when possible and kept otherwise.
					if (moduleList != null && moduleList.size() > 0) {
						dtoModuleNode.setMODULE_ID(((XMLData)moduleList.get(0)).get("module_id").toString());
						BeanUtils.copyProperties(moduleNode,
								(DTOModuleNode) shape.getNode_info().getModule_list()
										.get(moduleIdx));
						dao.save(moduleNode);
					} else {
						// Removing by object shifts later entries down one slot, so the index
						// steps back to process the entry that moved into this slot. For example,
						// with modules [A, B] and A unmapped, A is removed and B, now at index 0,
						// is still handled.
						shape.getNode_info().getModule_list().remove(dtoModuleNode);
						moduleIdx--;
					}
				}
				for (int roleIdx = 0; roleIdx < shape.getNode_info().getRole_list().size(); roleIdx++) {
					roleNode = new SysWfRoleNode();
					DTORoleNode dtoRoleNode = (DTORoleNode) shape.getNode_info()
					.getRole_list().get(roleIdx);
					List list3 =dao.findBySql(sql, new Object[]{dtoRoleNode.getNODE_ID().toString()});
					List roleList =dao.findBySql(sql2, new Object[]{dtoRoleNode.getROLE_ID().toString()});
					if (list3 != null && list3.size() > 0) {
						dtoRoleNode.setNODE_ID(((XMLData)list3.get(0)).get("node_id").toString());
					}
					if (roleList != null && roleList.size() > 0) {
						dtoRoleNode.setROLE_ID(((XMLData)roleList.get(0)).get("role_id").toString());
						BeanUtils
								.copyProperties(roleNode,
										(DTORoleNode) shape.getNode_info().getRole_list()
												.get(roleIdx));
						dao.save(roleNode);
					} else {
						shape.getNode_info().getRole_list().remove(dtoRoleNode);
						roleIdx--;							
					}

				}
				// Action-type and inspect entries translate only their node id and are always
				// saved, mapped or not.
				for (int tollyIdx = 0; tollyIdx < shape.getNode_info().getTolly_list().size(); tollyIdx++) {
					tollyNode = new SysWfNodeTollyActionType();
					DTOWfNodeTollyActionType dtoTollyNode = (DTOWfNodeTollyActionType)shape.getNode_info()
					.getTolly_list().get(tollyIdx);
					List list4 = dao.findBySql(sql, new Object[]{dtoTollyNode.getNODE_ID().toString()});
					if (list4 != null && list4.size() > 0) {
						dtoTollyNode.setNODE_ID(((XMLData)list4.get(0)).get("node_id").toString());
					}
					BeanUtils.copyProperties(tollyNode,
							(DTOWfNodeTollyActionType) shape.getNode_info().getTolly_list()
									.get(tollyIdx));
					dao.save(tollyNode);
				}			
				for (int inspectIdx = 0; shape.getNode_info().getInspect_list() != null 
						&& inspectIdx < shape.getNode_info().getInspect_list()
						.size(); inspectIdx++) {
					inspectNode = new SysWfNodeActionInspect();
					DTOWfNodeActionInspect dtoInspectNode = (DTOWfNodeActionInspect) shape.getNode_info()
					.getInspect_list().get(inspectIdx);
					List list5 =dao.findBySql(sql, new Object[]{dtoInspectNode.getNODE_ID().toString()});
					if (list5 != null && list5.size() > 0) {
						dtoInspectNode.setNODE_ID(((XMLData)list5.get(0)).get("node_id").toString());
					}
					BeanUtils.copyProperties(inspectNode,
							(DTOWfNodeActionInspect) shape.getNode_info().getInspect_list().get(inspectIdx));
					dao.save(inspectNode);
				}
			}
			// 保存指向关系
			ArrayList lineList = workflow.getLineList();
			for (int i = 0; i < lineList.size(); i++) {
				SysWfNodeCondition lineDto = new SysWfNodeCondition();
				SysWfNodeCondition returnLineDto = new SysWfNodeCondition();
				LineShape shape = (LineShape) lineList.get(i);
				DTOWfNodeCondition dtoWfnodeCondition = shape.getLine_info();
				// Both ends of each line are translated and must be non-null, since they are
				// turned into strings without a check.
				List list6 = dao.findBySql(sql, new Object[]{dtoWfnodeCondition.getNODE_ID().toString()});
				List list7 = dao.findBySql(sql, new Object[]{dtoWfnodeCondition.getNEXT_NODE_ID().toString()});
				if (list6 != null && list6.size() > 0) {
					dtoWfnodeCondition.setNODE_ID(((XMLData)list6.get(0)).get("node_id").toString());
				}
				if (list7 != null && list7.size() > 0) {
					dtoWfnodeCondition.setNEXT_NODE_ID(((XMLData)list7.get(0)).get("node_id").toString());
				}				
				BeanUtils.copyProperties(lineDto, shape.getLine_info());
				lineDto.setWF_ID(flowDto.getWF_ID());
				dao.save(lineDto);
				if (lineDto.getROUTING_TYPE().equals(CONDITION_TYPE)) {
					node_routing_list.add(lineDto);
				}
				if (shape.getLine_info().getCondition() == null
						|| shape.getLine_info().getCondition()
								.getCondition_lines() == null
						|| shape.getLine_info().getCondition()
								.getCondition_lines().size() <= 0) {
				} else {
					SysWfCondition conditionInfo = new SysWfCondition();
					SysWfConditionLine conditionLine = new SysWfConditionLine();
					BeanUtils.copyProperties(conditionInfo, shape.getLine_info()
							.getCondition());
					Set condition4LineSet = new HashSet();
					for (int k = 0; k < shape.getLine_info().getCondition()
							.getCondition_lines().size(); k++) {
						conditionLine = new SysWfConditionLine();
						DTOWfConditionLine conditionLineDto = (DTOWfConditionLine) shape
								.getLine_info().getCondition()
								.getCondition_lines().get(k);
						if ("module_id".equals(conditionLineDto.getCOLUMN_NAME())) { 
								List conditionLineList = dao.findBySql(sql4,
										new Object[] { conditionLineDto.getCONSTANT() });
								if (conditionLineList != null
										&& conditionLineList.size() > 0) {
									conditionLineDto.setCONSTANT((String) ((Map) conditionLineList
											.get(0)).get("module_id"));
								} else {
									conditionLineDto.setCONSTANT("0");
								}
						}
						BeanUtils.copyProperties(conditionLine,
								(DTOWfConditionLine) shape.getLine_info()
										.getCondition().getCondition_lines()
										.get(k));
						conditionLine.setSysWfConditions(conditionInfo);
						condition4LineSet.add(conditionLine);
					}
					conditionInfo.setSysWfConditionLineses(condition4LineSet);
					dao.save(conditionInfo);
				}
				// Same reverse-line rule as in saveWorkFlowByByte but without its null guards, so
				// every line needs both ends and every "002" line a NODE_ID. A missing condition
				// id becomes "#".
				boolean is_ruturn = true;
				for (int j = 0; j < lineList.size(); j++) {
					DTOWfNodeCondition tmpLineDto = new DTOWfNodeCondition();
					tmpLineDto = ((LineShape) lineList.get(j)).getLine_info();
					if (tmpLineDto.getROUTING_TYPE().equals("002")
							&& tmpLineDto.getNODE_ID().toString().equals(
									shape.getLine_info().getNEXT_NODE_ID()
											.toString())) {
						is_ruturn = false;
						break;
					}
				}
				if (is_ruturn) {
					returnLineDto.setWF_ID(flowDto.getWF_ID());
					returnLineDto.setCONDITION_ID(null == lineDto.getCONDITION_ID() ? "#" : lineDto.getCONDITION_ID()
							.toString());
					returnLineDto.setNODE_ID(lineDto.getNEXT_NODE_ID()
							.toString());
					returnLineDto.setNEXT_NODE_ID(lineDto.getNODE_ID()
							.toString());
					returnLineDto.setROUTING_TYPE("002");
					dao.save(returnLineDto);
				}
			}
			// The bytes are stored under the possibly translated WF_ID after all rows are written,
			// and the relations are then rebuilt from the translated nodes and branch lines.
			insertBytes(workflow.getFlow_info().getWF_ID(), workflow.getBytes());
			// 解析流程控制信息，生成相应的节点参数信息
			updateNodeRelations(workflow.getFlow_info().getWF_ID(), node_list,
						node_routing_list);
		}
	}
	
	/**
	 *判断工作流是否需要刷新节点
	 * 
	 * @param bytes
	 *            byte
	 * @return boolean
	 */
	public boolean refreshOrNot(byte[] bytes) {
		// Returns true only for a non-empty WF_ID that Integer.parseInt accepts: "1024" gives
		// true, while "ABC" or "99999999999", beyond int range, give false.
		Page workflow = new Page();
		workflow.setBytes(bytes);
		if (workflow.getFlow_info().getWF_ID() == null 
				|| workflow.getFlow_info().getWF_ID().toString().equals("")) {
			return false;
		} else {
			String wf_id = workflow.getFlow_info().getWF_ID().toString();
			try {
				Integer.parseInt(wf_id);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 *查询模块中是否有自动生成凭证
	 * 
	 * @param module_id
	 *            模块ID
	 * @return String
	 */
	public String getAutoAudit(String module_id) {
		// Throws when the module has no row; a module without bill_type_code gives "null".
		String sql = "select BILL_TYPE_CODE from SYS_MODULE where MODULE_ID = ?";
		List list = dao.findBySql(sql, new Object[] { module_id });
		return String.valueOf(((XMLData)list.get(0)).get("bill_type_code"));
		
	}
   
	
	/**
	 * 按数据库重新装载各节点的模块列表以及流程和流转线的寻址公式
	 * @param workflow
	 * @throws Exception
	 * 
	 */
	private void setCondition(Page workflow) throws Exception {
		
		// Replaces each node's module list with the rows now linked in sys_wf_module_node joined
		// to sys_module, so modules removed from the database vanish from the Page and names are
		// refreshed.
		ArrayList activitylist = workflow.getActivityList();
		for (int i = 0; i < activitylist.size(); i++) {
			List oldNodeModule_list = new ArrayList();
			ActivityShape shape = (ActivityShape) activitylist.get(i);
			String node_id = shape.getNode_info().getNODE_ID();
			List moduleList = null;
			moduleList = dao
					.findBySql(
							"select m.module_id, module_code,module_name from sys_wf_module_node m ,sys_module sm "
									+ "where m.module_id = sm.module_id and m.node_id = ?",
							new Object[] { node_id });
			for (int moduleIdx = 0; moduleIdx < moduleList.size(); moduleIdx++) {
				Object tempModule = moduleList.get(moduleIdx);
				if (null != tempModule) {
					try {
						XMLData tempModuleNode = (XMLData) tempModule;
						DTOModuleNode dtoModuleNode = new DTOModuleNode();
						dtoModuleNode.setNODE_ID(node_id);
						dtoModuleNode.setMODULE_CODE((String)tempModuleNode.get("module_code"));
						dtoModuleNode.setMODULE_ID((String)tempModuleNode.get("module_id"));
						dtoModuleNode.setMODULE_NAME((String)tempModuleNode.get("module_name"));
						oldNodeModule_list.add(dtoModuleNode);
					} catch (Exception e) {
						throw e;
					}
				}
			}
			shape.getNode_info().getModule_list().clear();
			shape.getNode_info().setModule_list(oldNodeModule_list);
		}

		// The label lets the checks below skip the flow condition with break and still go on to
		// the lines.
		flowCondition:
		if (workflow.getFlow_info().getCondition() == null) {

		} else {
			SysWfCondition sysWfCondition = new SysWfCondition();
			String condition_id = workflow.getFlow_info().getCondition().getCONDITION_ID();
			// A missing or "#" condition id leaves the flow condition as it is in the Page.
			if (null == condition_id || condition_id.equals("#")){
				break flowCondition;
			}
			sysWfCondition = getSysWfCondition(condition_id);
			DTOWfCondition dtoWfCondition = workflow.getFlow_info().getCondition();
			try {
				if (null == sysWfCondition) {
					break flowCondition;
				}
				String bshExpression = sysWfCondition.getBSH_EXPRESSION();
				sysWfCondition.setCONDITION_ID(condition_id);
				// A condition with no expression, or with one longer than 2000 characters, is
				// replaced by the always-false "1==0", shown as "1=0".
				if (null == bshExpression || bshExpression.length() > 2000) { 
					sysWfCondition.setBSH_EXPRESSION("1==0");
					sysWfCondition.setEXPRESSION("1=0");									
				}
			} catch (Exception e) {
				 
				LogClient.error(e.getMessage());
				throw new Exception(e);
			}
			try {
				if (sysWfCondition != null) {
					// The reloaded condition is marked "001" and copied onto the Page's existing
					// condition object, which then keeps the SysWfCondition as well.
					sysWfCondition.setCONDITION_TYPE("001");
					BeanUtils.copyProperties(dtoWfCondition, sysWfCondition);
				}
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				break flowCondition;
			}		
			dtoWfCondition.setSysWfCondition(sysWfCondition);
			workflow.getFlow_info().setCondition(dtoWfCondition);
			workflow.getFlow_info().setCondition(dtoWfCondition);
			workflow.getFlow_info().setCONDITION_ID(dtoWfCondition.getCONDITION_ID());
		}
			ArrayList arrayLine = workflow.getLineList();
			if (arrayLine.size() > 0) {
				Iterator lineIt = arrayLine.iterator();
				String temp_condition_id = null;
				while (lineIt.hasNext()) {
					LineShape lineShape = new LineShape();
					Object tempObject = lineIt.next();
					DTOWfNodeCondition dtoWfNodeCondition = null;
					// Every entry of the line list must be a LineShape or a ReturnLineShape; any
					// other type leaves the DTO null and the next statement throws.
					if (tempObject instanceof LineShape) {
						lineShape = (LineShape) tempObject;
						dtoWfNodeCondition = lineShape.getLine_info();
					} else if (tempObject instanceof ReturnLineShape) {
						dtoWfNodeCondition = ((ReturnLineShape) tempObject)
								.getLine_info();
					}
					temp_condition_id = dtoWfNodeCondition.getCONDITION_ID();
					// Lines without a condition, or marked "#", are skipped; the others get their
					// condition reloaded from the database and set directly on their DTO.
					if (temp_condition_id==null || temp_condition_id.equals("#")) {
						continue;
					}
					try {
						// 为流转线装载寻址公式
						DTOWfCondition  lineCondition = new DTOWfCondition();
						SysWfCondition sysWfConditionLine = getSysWfCondition(temp_condition_id);
						if (null != sysWfConditionLine){
							BeanUtils.copyProperties(lineCondition, sysWfConditionLine);
						}
						lineCondition.setSysWfCondition(sysWfConditionLine);
						dtoWfNodeCondition.setCondition(lineCondition);
						lineShape.setLine_info(dtoWfNodeCondition);
					} catch (Exception ex) {
						LogClient.error(ex.getMessage());
						throw new Exception(ex);
					}
				}
			}

	}

	/**
	 * Converts the value with toString, or returns null when the key is absent or null.
	 */
	private String getParaNotNull(XMLData xmlData, String para) {
		if (null != xmlData.get(para)) {
			return xmlData.get(para).toString();
		}
		return null;
	}

	/**
	 * 刷新工作流的模块与寻址公式信息后重新保存
	 * @param bytes
	 * @throws Exception
	 * 
	 */
	public void saveRefreshWorkFlow(byte[] bytes) throws Exception {
		
		// Reloads module lists and conditions into the Page and stores only its bytes; no flow,
		// node or line rows are written.
		Page workflow = new Page();
		workflow.setBytes(bytes);
		if (null != workflow) {
			setCondition(workflow);
			insertBytes(workflow.getFlow_info().getWF_ID(), workflow.getBytes());
		}
	}
	
	/**
	 * 获取寻址公式对象
	 * @param condition_id
	 * @return
	 * @throws Exception
	 */
	private SysWfCondition getSysWfCondition(String condition_id)throws Exception{
		// Returns null when the condition row is missing. Fields are copied as strings, and the
		// stored bsh_expression only when shorter than 4000 characters.
		SysWfCondition sysWfCondition = new SysWfCondition();
		String sql = "select * from sys_wf_conditions  where condition_id = ? ";
		java.util.List list = dao.findBySql(sql, new Object[]{condition_id});
		if (list.size()>0){
			XMLData xmldata = (XMLData) list.get(0);
			if (null!= getParaNotNull(xmldata, "bsh_expression")){
				if (getParaNotNull(xmldata, "bsh_expression") != null && getParaNotNull(xmldata, "bsh_expression").toString().length()<4000){
					sysWfCondition.setBSH_EXPRESSION(getParaNotNull(xmldata, "bsh_expression").toString());
				}
			}
			sysWfCondition.setCONDITION_CODE(getParaNotNull(xmldata, "condition_code"));
			sysWfCondition.setCONDITION_ID(getParaNotNull(xmldata, "condition_id"));
			sysWfCondition.setCONDITION_NAME(getParaNotNull(xmldata, "condition_name"));
			sysWfCondition.setCONDITION_TYPE(getParaNotNull(xmldata, "condition_type"));
			sysWfCondition.setEXPRESSION(getParaNotNull(xmldata, "expression"));
			sysWfCondition.setCREATE_DATE(getParaNotNull(xmldata, "create_date"));
			sysWfCondition.setCREATE_USER(getParaNotNull(xmldata, "create_user"));
			sysWfCondition.setLAST_VER(getParaNotNull(xmldata, "last_ver"));
			sysWfCondition.setLATEST_OP_DATE(getParaNotNull(xmldata, "latest_op_date"));
			sysWfCondition.setLATEST_OP_USER(getParaNotNull(xmldata, "latest_op_user"));
			sysWfCondition.setREMARK(getParaNotNull(xmldata, "remark"));

			// When the condition has lines, getSysWfLines overwrites BSH_EXPRESSION and EXPRESSION
			// with values built from those lines, so the stored expression survives only for a
			// condition without lines.
			this.getSysWfLines(condition_id,
					sysWfCondition);
			return sysWfCondition;
		}
		
		return null;
	}
	
	/**
	 * 获取寻址公式所用对象
	 * @param condition_id
	 * @param sysWfCondition
	 * @return
	 * @throws Exception
	 */
	private SysWfCondition getSysWfLines(String condition_id, SysWfCondition sysWfCondition) throws Exception{
		// Loads the condition's lines joined with the left parameter, adds the right parameter's
		// function, type and description through subqueries, and sorts by line_sort. Each line's
		// right_paraid must match a parameter row, since right_paratype is read with toString.
		Set lineList = new HashSet();
		// 列表与对象 都设置
		java.util.List arrayList = new ArrayList();
		java.util.List list = null;
		StringBuffer sql4Line = new StringBuffer();
		sql4Line.append(" select t2.para_desc as left_paraname,t1.left_paraid,t2.fun_id,t1.right_paraid,");
		sql4Line.append(" (select t3.fun_id from sys_wf_condition_paras t3  where t3.para_id = t1.right_paraid) as right_parafun,");
		sql4Line.append(" (select t3.para_type from sys_wf_condition_paras t3  where t3.para_id = t1.right_paraid) as right_paratype,");
		sql4Line.append(" (select t3.para_desc from sys_wf_condition_paras t3 where t3.para_id = t1.right_paraid) as right_paraname,");
		sql4Line.append(" t2.para_type,t2.fun_paras ,t1.left_pare,t1.operator,t1.right_pare, t1.logic_operator,t1.line_sort from sys_wf_condition_paras t2, ");
		sql4Line.append(" sys_wf_condition_lines t1 where t2.para_id = t1.left_paraid and t1.CONDITION_ID = ? order by t1.line_sort");
		list = dao.findBySql(sql4Line.toString(),new Object[]{condition_id});

		// With no lines, the condition is left untouched and null is returned; getSysWfCondition
		// ignores the return value.
		if(null == list || list.size()<1){
			return null;
		}
		IWorkFlowRuleFactory ruleFactory = (IWorkFlowRuleFactory)SessionUtil.getServerBean("sys.workFlowRuleFactoryService");
		// The expressions are rebuilt by the rule factory bean from the same ordered rows.
		sysWfCondition.setBSH_EXPRESSION(ruleFactory.getBshFlag(list, null));
		sysWfCondition.setEXPRESSION(ruleFactory.setDescription(list));
		
		Iterator it = list.iterator();
		while (it.hasNext()) {
			XMLData xml4Line = (XMLData) it.next();
			String type_name = "";
			// Display names get a type prefix. For example, para_type "2" with name amount gives
			// "[变量]amount", while an unlisted type adds no prefix.
			String paraType = xml4Line.get("para_type").toString();
			if (paraType.equals("1")) {
				type_name = "[常量]";
			} else if (paraType.equals("2")) {
				type_name = "[变量]";
			} else if (paraType.equals("3")) {
				type_name = "[函数]";
			}
			type_name = type_name + xml4Line.get("left_paraname");
			xml4Line.remove("left_paraname");
			xml4Line.put("left_paraname", type_name);
			String rightType_name = "";
			String rightParaType = xml4Line.get("right_paratype").toString();
			if (rightParaType.equals("1")) {
				rightType_name = "[常量]";
			} else if (rightParaType.equals("2")) {
				rightType_name = "[变量]";
			} else if (rightParaType.equals("3")) {
				rightType_name = "[函数]";
			}
			rightType_name = rightType_name + xml4Line.get("right_paraname");
			xml4Line.remove("right_paraname");
			xml4Line.put("right_paraname", rightType_name);

			// Keys are uppercased so BeanUtils can match bean properties such as LEFT_PARAID; for
			// example the key left_paraid becomes LEFT_PARAID.
			XMLData map4Copy = new XMLData();
			Set st = xml4Line.keySet();
			Object temp = new Object();
			Object tempValue = null;
			Iterator it4Map = st.iterator();
			while (it4Map.hasNext()) {
				temp = it4Map.next();
				tempValue = xml4Line.get(temp);
				map4Copy.put(temp.toString().toUpperCase(), tempValue);
			}

			SysWfConditionLine conditionLineDao = new SysWfConditionLine();
			try {
				BeanUtils.copyProperties(conditionLineDao, map4Copy);
			} catch (Exception e) {
				LogClient.error(e.getMessage());
				throw new Exception(e.getMessage());
			}
			lineList.add(conditionLineDao);
			arrayList.add(xml4Line);
		}

		// The condition keeps both the raw rows, with lowercase keys and labelled names, and the
		// set of copied line beans.
		sysWfCondition.setSysWfConditionLineList(arrayList);
		sysWfCondition.setSysWfConditionLineses(lineList);
		return sysWfCondition;
	}

	/**
	 * 刷新所有流程及其流转线的寻址公式并重新保存流程图
	 * @return 未能刷新的流程
	 * @throws Exception
	 */
	public String flashAllCondition()throws Exception{
		// First rebuilds every stored expression through flashWfConditionExpress, whose report is
		// the return value. It then rewrites each flow's Page with its reloaded flow condition,
		// module lists and line conditions, and stores only the bytes.
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.flashWfConditionExpress());
		
		List workFlowsList = getAllWorkFlows();
		Iterator workflowIt = workFlowsList.iterator();
		String temp_wfId = "";
		String temp_conditionId = "";
		Page workflowPage = new Page();
		// The same Page object is refilled by setBytes for each flow.
		while (workflowIt.hasNext()) {
			XMLData workflowData = (XMLData) workflowIt.next();
			temp_wfId = (String) workflowData.get("wf_id");
			temp_conditionId = (String)workflowData.get("condition_id");
			// The condition id comes from the flow row, not from the Page, and a null id becomes
			// "#".
			if (temp_conditionId == null){
				temp_conditionId="#";
			}
			byte[] bytes = this.getWorkFlow(temp_wfId);
			workflowPage.setBytes(bytes);
			DTOWfFlow workflowDto = workflowPage.getFlow_info();
			workflowDto.setCONDITION_ID(temp_conditionId);
			// When the Page has no condition object yet, one is created with the row's condition
			// id before the reload is copied in.
			if(!"#".equalsIgnoreCase(temp_conditionId)){
				SysWfCondition sysWfCondition = new SysWfCondition();
				sysWfCondition = getSysWfCondition(temp_conditionId);
				DTOWfCondition wfCondition = workflowDto.getCondition();
				if (wfCondition == null){
					wfCondition = new DTOWfCondition();
					wfCondition.setCONDITION_ID(temp_conditionId);
					workflowDto.setCondition(wfCondition);
				}
				try {
					if (sysWfCondition != null) {
						sysWfCondition.setCONDITION_TYPE("001");
						BeanUtils.copyProperties(wfCondition, sysWfCondition);
					}
				} catch (Exception ex) {
					LogClient.error(ex.getMessage());
				}
				wfCondition.setSysWfCondition(sysWfCondition);
				workflowPage.getFlow_info().setCondition(wfCondition);
				workflowPage.getFlow_info().setCONDITION_ID(wfCondition.getCONDITION_ID());
				workflowDto.getCondition().setSysWfCondition(sysWfCondition);
			}
			// Module lists are reloaded exactly as in setCondition.
			ArrayList activitylist = workflowPage.getActivityList();
			for (int i = 0; i < activitylist.size(); i++) {
				List oldNodeModule_list = new ArrayList();
				ActivityShape shape = (ActivityShape) activitylist.get(i);
				String node_id = shape.getNode_info().getNODE_ID();
				List moduleList = null;
				moduleList = dao
						.findBySql(
								"select m.module_id, module_code,module_name from sys_wf_module_node m ,sys_module sm "
										+ "where m.module_id = sm.module_id and m.node_id = ?",
								new Object[] { node_id });
				for (int moduleIdx = 0; moduleIdx < moduleList.size(); moduleIdx++) {
					Object tempModule = moduleList.get(moduleIdx);
					if (null != tempModule) {
						try {
							XMLData tempModuleNode = (XMLData) tempModule;
							DTOModuleNode dtoModuleNode = new DTOModuleNode();
							dtoModuleNode.setNODE_ID(node_id);
							dtoModuleNode.setMODULE_CODE((String)tempModuleNode.get("module_code"));
							dtoModuleNode.setMODULE_ID((String)tempModuleNode.get("module_id"));
							dtoModuleNode.setMODULE_NAME((String)tempModuleNode.get("module_name"));
							oldNodeModule_list.add(dtoModuleNode);
						} catch (Exception e) {
							throw e;
						}
					}
				}
				shape.getNode_info().getModule_list().clear();
				shape.getNode_info().setModule_list(oldNodeModule_list);
			}
			ArrayList nodeLine = workflowPage.getLineList();
			Iterator nodeLineIt = nodeLine.iterator();
			while (nodeLineIt.hasNext()){
				Object shapeLineObj = nodeLineIt.next();
				DTOWfNodeCondition dtoWfNodeCondition = null ;
				if (shapeLineObj instanceof LineShape) {
					LineShape lineShape = (LineShape) shapeLineObj;
					dtoWfNodeCondition = lineShape.getLine_info();
				}else if (shapeLineObj instanceof ReturnLineShape){
					dtoWfNodeCondition =((ReturnLineShape)shapeLineObj).getLine_info();
				}
				// A line's own condition id wins. If it is missing or "#", the id of its condition
				// object is used instead, and "#" is the fallback when both are missing.
				temp_conditionId = dtoWfNodeCondition.getCONDITION_ID();
				// A line whose condition object is null is skipped.
				if(dtoWfNodeCondition.getCondition()==null){
					continue;
				}
				if (temp_conditionId == null || "#".equalsIgnoreCase(temp_conditionId) ){
					temp_conditionId = dtoWfNodeCondition.getCondition().getCONDITION_ID();					
				}
				if (temp_conditionId== null){
					temp_conditionId = "#";
				}
				dtoWfNodeCondition.setCONDITION_ID(temp_conditionId);
				if(!"#".equalsIgnoreCase(temp_conditionId)){
					try{
						DTOWfCondition  lineCondition = dtoWfNodeCondition.getCondition();
						SysWfCondition sysWfConditionLine = getSysWfCondition(temp_conditionId);
						if (null != sysWfConditionLine){
							BeanUtils.copyProperties(lineCondition, sysWfConditionLine);
						}
						lineCondition.setSysWfCondition(sysWfConditionLine);
						dtoWfNodeCondition.getCondition().setSysWfCondition(sysWfConditionLine);											
					}catch(Exception ex){
						LogClient.error(ex.getMessage());
						throw new Exception(ex);
					}					
				}else{
					// A line left with "#" gets an empty SysWfCondition rather than keeping the
					// old one.
					dtoWfNodeCondition.getCondition().setSysWfCondition(new SysWfCondition());
				}
			}
			// The success message is written through Log.error.
			insertBytes(temp_wfId , workflowPage.getBytes());	
			Log.error("成功刷新流程：" + temp_wfId + "_" + workflowData.get("wf_name"));
		}
		
		return sb.toString();
}
	
	/**
	 * 刷新流程寻址公式的表达式
	 * @throws Exception
	 */
	public String flashWfConditionExpress()throws Exception{
		// Rebuilds and stores the BSH expression of every condition from its ordered lines and
		// caches each result. The returned text lists flows whose expression was too long.
		StringBuffer sb = new StringBuffer();
		sb.append("未能刷新的流程有：");
		IWorkFlowRuleFactory ruleFactory = (IWorkFlowRuleFactory) SessionUtil
				.getServerBean("sys.workFlowRuleFactoryService");

		java.util.List list = null;

		StringBuffer sql4Line = new StringBuffer();
		sql4Line.append(" select t2.para_desc as left_paraname,t1.left_paraid,t2.fun_id,t1.right_paraid,");
		sql4Line.append(" (select t3.fun_id from sys_wf_condition_paras t3  where t3.para_id = t1.right_paraid) as right_parafun,");
		sql4Line.append(" (select t3.para_type from sys_wf_condition_paras t3  where t3.para_id = t1.right_paraid) as right_paratype,");
		sql4Line.append(" (select t3.para_desc from sys_wf_condition_paras t3 where t3.para_id = t1.right_paraid) as right_paraname,");
		sql4Line.append(" t2.para_type,t2.fun_paras ,t1.left_pare,t1.operator,t1.right_pare, t1.logic_operator,t1.line_sort from sys_wf_condition_paras t2, ");
		sql4Line.append(" sys_wf_condition_lines t1 where t2.para_id = t1.left_paraid and t1.CONDITION_ID = ? order by t1.line_sort");
		java.util.List allRule = dao
				.findBySql("select condition_id  from sys_wf_conditions ");
		Iterator itTemp = allRule.iterator();
		String conditionId = "";
		XMLData xmldata_list = null;
		while (itTemp.hasNext()) {
			XMLData xmldata = (XMLData) itTemp.next();
			conditionId = xmldata.get("condition_id").toString();
			list = dao
					.findBySql(sql4Line.toString() ,new Object[]{conditionId});
			String sql = "update sys_wf_conditions  s set s.bsh_expression = ? where s.condition_id = ?";
			// The last line's logic_operator is replaced by an empty string before the expression
			// is built; a condition without lines skips this step.
			if (list.size() - 1 >= 0) {
				xmldata_list = (XMLData) list.get(list.size() - 1);
				xmldata_list.remove("logic_operator");
				xmldata_list.put("logic_operator", "");
			}
			String bshExpression = ruleFactory.getBshFlag(list, null);
			// An expression over 2000 characters is stored as "1==0". The first flow using the
			// condition, looked up by its own condition_id and then through its lines, is appended
			// with a comma, so the report reads like 未能刷新的流程有：FlowA, and only a comma is added
			// when no flow is found.
			if (null != bshExpression && bshExpression.length() > 2000) {
				list = dao.findBySql("select wf_name from sys_wf_flows where condition_id = ? "
						, new Object[] { conditionId });
				if (null == list || list.size() == 0) {
					list = dao.findBySql("select wf_name from sys_wf_flows f where exists (select wf_id from sys_wf_node_conditions s where s.wf_id = f.wf_id and condition_id = ?)"
							, new Object[] { conditionId });
				}
				if (null != list && list.size() > 0) {
					sb.append(((XMLData) list.get(0)).get("wf_name"));
				}
				bshExpression = "1==0";
				sb.append(",");
			}
			// Every condition is written back and cached, including the replaced ones.
			dao.executeBySql(sql, new Object[] { bshExpression, conditionId });
			UtilCache.putRuleConditionExpression(conditionId, bshExpression);
		}
		return sb.toString();
	}
	
	/**
	 * Inserts the parameters from the Page. A parameter whose para_id already exists is skipped.
	 * Fields missing from a map keep the value from the previous map in the same group. Any
	 * failure is printed and rethrown, and the session is always closed.
	 */
	private void saveRulePara(List paraList)throws Exception
	{
		// paraList is a list of lists of XMLData maps. Inserts go through the raw connection of a
		// separate session rather than through dao.save.
		Session session = dao.getSession();
		Connection conn = session.connection();
		try{
			for (int i = 0; i < paraList.size(); i++) {
				java.util.List list = (ArrayList) paraList.get(i);
				XMLData map = null;
				// Carried-over values reset for each inner list. For example, maps {para_id P1,
				// para_desc X} then {para_id P2} insert P2 with description X. A map whose para_id
				// already exists is skipped before its fields are read, so it changes no carried
				// value.
				if(list.size()>0){
					String conditionID = "";
					String para_id = "";
					String para_desc = "";
					String para_type = "";
					String para_name = "";
					String para_remark = "";
					String para_valuetype = "";
					String fun_paras = "";
					String is_shared = "";
					String fun_id = "";
					for(int j = 0; j < list.size(); j++) 
					{
						map = (XMLData) list.get(j);
						if(null != map.get("para_id")){
							para_id = (String) map.get("para_id");
							String checkSql = "select 1 from sys_wf_condition_paras where para_id = ?";
							List checkList = dao.findBySql(checkSql, new Object[] { para_id });
							if( checkList.size()>0 ){
								continue;
							}							
						}
						if(null != map.get("para_desc")){
							para_desc = (String) map.get("para_desc");							
						}
						if(null != map.get("para_type")){
							para_type = (String) map.get("para_type");
						}
						if(null != map.get("para_name")){
							para_name = (String) map.get("para_name");
						}
						if(null != map.get("para_remark")){
							para_remark = (String) map.get("para_remark");
						}
						if(null != map.get("para_valuetype")){
							para_valuetype = (String) map.get("para_valuetype");
						}
						if(null != map.get("fun_paras")){
							fun_paras = (String) map.get("fun_paras");
						}
						if(null != map.get("is_shared")){
							is_shared = (String) map.get("is_shared");
						}
						if(null != map.get("fun_id")){
							fun_id = (String) map.get("fun_id");
						}				

						StringBuffer sb = new StringBuffer();
						sb.append(" insert into sys_wf_condition_paras t(t.para_id,t.condition_id,");
						sb.append(" t.para_desc,t.para_type,t.para_name,t.para_remark,t.para_valuetype,");
						sb.append(" t.fun_paras,t.is_shared,t.fun_id)values(?,?,?,?,?,?,?,?,?,?) ");
						PreparedStatement pstmt = conn.prepareStatement(sb.toString());
						pstmt.setString(1, para_id);
						// conditionID is never assigned, so every parameter goes in with an empty
						// condition_id; saveWorkFlowByByte then attaches the ones its condition
						// lines use.
						pstmt.setString(2, conditionID);
						pstmt.setString(3, para_desc);
						pstmt.setString(4, para_type);
						pstmt.setString(5, para_name);
						pstmt.setString(6, para_remark);
						pstmt.setString(7, para_valuetype);
						pstmt.setString(8, fun_paras);
						pstmt.setString(9, is_shared);
						pstmt.setString(10, fun_id);
						pstmt.executeUpdate();
						pstmt.close();
					}
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			dao.closeSession(session);
		}

		
	}
	
}

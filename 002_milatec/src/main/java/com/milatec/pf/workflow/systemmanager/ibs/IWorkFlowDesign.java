/*
 * Declares workflow design operations. They list workflows, modules, roles, nodes and tables; save
 * role grants; store, read and delete workflow definitions as byte arrays; read a table's fields
 * or one row by its id field; and refresh saved definitions.
 */
package com.milatec.pf.workflow.systemmanager.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public interface IWorkFlowDesign
{
	/**
	 * Interface fields are implicitly public, static and final, so this dao is a constant null
	 * shared by every implementer and cannot be assigned.
	 */
	public static GeneralDAO dao=null;
	
	public List getAllWorkFlows();
	public List getModuleInfo(String orgVO);
	public List getRoleInfo(String roleInfo);
	public List getAllModules();
	public List getAllRoles();
	public List getGrantedNodes(String orgNodeVO);
	public List getAllNodes();
	
	public void saveRoleNodes(String organizationID, List roleIds) throws Exception;
	
	public List getTables();
	public boolean saveWorkFlowByByte(byte[] tempbytes) throws Exception;
	public boolean deleteWorkFlow(String processID);
	public byte[] getWorkFlow(String tablename);
	
	public List getFieldsByTableName(String tableName) throws Exception;
	public XMLData getDataByIdField(String tableName,String idField,String id);
	
	public void clearWFRightGroup(String deep,String wf_id);
	public void saveRefreshNodeIDWorkFlow(byte[] tempbytes)throws Exception;
	
	public boolean refreshOrNot(byte[] tempbytes) throws Exception;
	public String getAutoAudit(String wf_code);
	public void saveRefreshWorkFlow(byte[] tempbytes)throws Exception;
	public String flashAllCondition() throws Exception;
	
}

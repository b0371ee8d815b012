/*
 * A facade for the workflow query screens. The constructor looks up three Spring beans, and every
 * other method either forwards to one of them or builds a dialog parented to Global.mainFrame.
 * Those dialogs are filled from the services and then made visible. Each display call creates a
 * new dialog, and the beans are the only state kept.
 */
package com.milatec.pf.workflow.systemmanager.operation;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.pf.workflow.systemmanager.ibs.IFlowDataBO;
import com.milatec.pf.workflow.systemmanager.ibs.IWorkFlowDesign;
import com.milatec.pf.workflow.systemmanager.ui.query.UIBizDataDialog;
import com.milatec.pf.workflow.systemmanager.ui.query.UIDataFlowLogDialog;
import com.milatec.pf.workflow.systemmanager.ui.query.UIVisualDataFlowDialog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.BeanFactory;

public class UIDataFlowQueryOperation {
	/**
	 * Obtained as "sys.FlowDataService"; most of the query methods below forward to it.
	 */
	private IFlowDataBO FlowDataBean;
	
	private IWorkFlowDesign WorkFlowBean;
	
	private IWorkFlowNew workFlowNewBean;
	
	/**
	 * A missing bean makes getBean throw, and a bean of another type fails the cast, so a broken
	 * configuration surfaces when this object is constructed.
	 */
	public UIDataFlowQueryOperation()
	{
		// 流程设计器
		BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/systemmanager/conf/WorkFlowDesignConf.xml");
		WorkFlowBean =  (IWorkFlowDesign) menufactory.getBean("sys.workFlowDesignConfigureService");
		BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		FlowDataBean = (IFlowDataBO)menufactory1.getBean("sys.FlowDataService");
		BeanFactory menufactory2 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
		workFlowNewBean = (IWorkFlowNew)menufactory2.getBean("sys.workFlowService");
	}
	
	/**
	 * 显示单据执行情况
	 * @param code 工作流编码
	 * @param entity_id 实体id
	 * @throws Exception 
	 */
	public void displayFlowStatus(String code,String entity_id,String wf_table_name) throws Exception
	{
		// The tasks and the workflow definition are both keyed by the same code, so the dialog
		// draws the entity's progress on the matching flow.
		List taskList = FlowDataBean.queryFlowDataTask(code,entity_id);
		UIVisualDataFlowDialog flowDialog = new UIVisualDataFlowDialog(Global.mainFrame);
		byte[] bytes = this.getWorkFlow(code);
		// The entity id and table name are set before displayFlowStatus, and setVisible comes
		// last, so the dialog has all its inputs before it renders and shows.
		flowDialog.setEntityId(entity_id);
		flowDialog.setTableName(wf_table_name);

		flowDialog.displayFlowStatus(bytes, taskList,entity_id,code);
		flowDialog.setVisible(true);
	}
	
	
	/**
	 * 显示单据执行情况
	 * @param code 工作流编码
	 * @param entity_id 实体id
	 * @throws Exception 
	 */
	public void displayFlowStatus(String code,String entity_id,String wf_table_name,FVoucherDTO inputFVoucherDto, String moduleid, String roleid) throws Exception
	{
		// Same sequence as the shorter overload, plus the role, module and voucher, which are all
		// handed to the dialog before displayFlowStatus.
		List taskList = FlowDataBean.queryFlowDataTask(code,entity_id);
		UIVisualDataFlowDialog flowDialog = new UIVisualDataFlowDialog(Global.mainFrame);
		byte[] bytes = this.getWorkFlow(code);
		flowDialog.setEntityId(entity_id);
		flowDialog.setTableName(wf_table_name);
		flowDialog.setRoleid(roleid);
		flowDialog.setModuleid(moduleid);
		flowDialog.setInputFVoucherDto(inputFVoucherDto);
		flowDialog.displayFlowStatus(bytes, taskList,entity_id,code);
		flowDialog.setVisible(true);
	}
	
	/**
	 * 获取工作流定义
	 * @param workflow_id 工作流编码
	 * 
	 */
	public byte[] getWorkFlow(String workflow_id) {
		// Returns the definition bytes exactly as the design service supplies them; nothing is
		// decoded here.
		return WorkFlowBean.getWorkFlow(workflow_id);
	}
	
	/**
	 * 查询流转单
	 * @param condition 查询条件
	 * @param pageIndex 页索引
	 * @param pageCount 页大小
	 * @return
	 * @throws Exception 
	 */
	public List queryFlowData(Map condition,int pageIndex,int pageCount) throws Exception
	{
		return FlowDataBean.queryFlowData(condition,pageIndex,pageCount);
	}
	
	
	/**
	 * 获得日志
	 * @param table_name 业务表名
	 * @param entity_id 实体id
	 * @return
	 * @throws Exception 
	 */
	public List getWfLog(String table_name,String entity_id) throws Exception
	{
		// Logs come from the IWorkFlowNew bean, not from IFlowDataBO.
		return workFlowNewBean.getWfLogDTO(table_name,entity_id);
	}
	
	/**
	 * 显示日志对话框
	 * @param logList
	 */
	public void displayLogDialog(List logList)
	{
		
		// The dialog only shows the list it is given; callers usually get it from getWfLog first.
		UIDataFlowLogDialog logDialog = new UIDataFlowLogDialog(Global.mainFrame);
		logDialog.displayDataFlowLog(logList);
		logDialog.setVisible(true);
		
	}
	
	/**
	 * 显示业务数据
	 * @param code 工作流类型(单据类型,表名) 
	 * @param entity_id
	 * @throws Exception 
	 */
	public void displayBizDialog(String code, String entity_id) throws Exception
	{
		UIBizDataDialog bizDialog = new UIBizDataDialog(Global.mainFrame);
		// code is used both as the table to query and as the argument to displayBizData.
		List list = FlowDataBean.queryBizData(code, entity_id);
		bizDialog.displayBizData(code,list);
		bizDialog.setVisible(true);
	}
	
	public String getStatusName(String table_name,String entity_id) throws Exception
	{
		return FlowDataBean.getStatusName(table_name, entity_id);
	}
	
	public List getNextNode(String table_name,String entity_id,String wf_id) throws Exception
	{
		return FlowDataBean.getNextNode(table_name,entity_id,wf_id);
	}
	
	public List getUserDetailsByNodeId(String node_id,String entity_id)
	{
		return FlowDataBean.getUserDetailsByNodeId(node_id,entity_id);
	}
	
	public Set getNextNodeSet(String node_id) throws Exception
	{
		// Exposes getNodeRelationList under another name and returns its Set unchanged.
		return FlowDataBean.getNodeRelationList(node_id);
	}
	
	public String getNodeIdName(String node_id) throws Exception
	{
		return FlowDataBean.getNodeIdName(node_id);
	}
	
	/**
	 * This and the next two lookups declare no checked exceptions, matching the interface.
	 */
	public List getCurrentNodeName(String entityId)   
	{
		return FlowDataBean.getCurrentNodeName(entityId);
	}
	
	public List getCurrentNodeId(String entity_id, String wf_table_name)
	{
		return FlowDataBean.getCurrentNodeId(entity_id,wf_table_name);
	}
	
	public List getUserDetailByUserName(String userName)
	{
		return FlowDataBean.getUserDetailByUserName(userName);
	}
}

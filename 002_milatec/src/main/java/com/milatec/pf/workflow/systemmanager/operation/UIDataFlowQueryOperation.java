/*
 * Drives the workflow data query screens. It fetches flow data, tasks, logs and business records
 * from IFlowDataBO and IWorkFlowNew, and workflow definition bytes from IWorkFlowDesign, then
 * opens dialogs owned by Global.mainFrame to show them. The constructor must finish its three bean
 * lookups before any method runs, because every method uses one of these fields. Each display
 * method builds a fresh dialog, fills it, and makes it visible last.
 */
package com.milatec.pf.workflow.systemmanager.operation;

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

public class UIDataFlowQueryOperation
{

    private IFlowDataBO FlowDataBean;
    private IWorkFlowDesign WorkFlowBean;
    /**
     * Looked up from workflow.xml, like FlowDataBean, and used only by getWfLog.
     */
    private IWorkFlowNew workFlowNewBean;

    public UIDataFlowQueryOperation()
    {
        BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/systemmanager/conf/WorkFlowDesignConf.xml");
        WorkFlowBean = (IWorkFlowDesign) menufactory.getBean("sys.workFlowDesignConfigureService");
        BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
        FlowDataBean = (IFlowDataBO) menufactory1.getBean("sys.FlowDataService");
        BeanFactory menufactory2 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
        workFlowNewBean=(IWorkFlowNew)menufactory2.getBean("sys.workFlowService");
    }

    /**
     * 显示单据流程的状态
     *
     * @param wfId
     * @param entityId
     * @param tableName
     * @throws Exception
     */
    public void displayFlowStatus(String wfId, String entityId, String tableName) throws Exception
    {

        // If queryFlowDataTask throws, the exception leaves this method before any dialog is
        // created.
        List taskList = FlowDataBean.queryFlowDataTask(wfId, entityId);
        UIVisualDataFlowDialog flowDialog = new UIVisualDataFlowDialog(Global.mainFrame);
        byte[] flowBytes = getWorkFlow(wfId);
        flowDialog.displayFlowStatus(flowBytes, taskList, entityId, wfId);
        // The entity id and table name are set after displayFlowStatus but before setVisible, so
        // they are in place when the dialog appears.
        flowDialog.setEntityId(entityId);
        flowDialog.setTableName(tableName);
        flowDialog.setVisible(true);

    }

    public byte[] getWorkFlow(String workflow_id)
    {
        return WorkFlowBean.getWorkFlow(workflow_id);
    }

    public List queryFlowData(Map condition, int pageIndex, int pageCount)
        throws Exception
    {

        // The condition map and the paging arguments go to the service unchanged.
        return FlowDataBean.queryFlowData(condition, pageIndex, pageCount);

    }

    /**
     *
     * 获取工作流日志记录
     * @param tableName
     * @param entityId
     * @return
     * @throws Exception
     */
    public List getWfLog(String tableName,String entityId) throws Exception {
        return workFlowNewBean.getWfLogDTO(tableName,entityId);
    }

    /**
     * Accepts any list, such as the one getWfLog returns, and shows it in a new log dialog on each
     * call.
     */
    public void displayLogDialog(List logList)
    {
        UIDataFlowLogDialog logDialog = new UIDataFlowLogDialog(Global.mainFrame);
        logDialog.displayDataFlowLog(logList);
        logDialog.setVisible(true);
    }

    public void displayBizDialog(String tableName, String entityId) throws Exception
    {
        // The dialog is created before queryBizData runs, and setVisible is reached only if the
        // query succeeds.
        UIBizDataDialog bizDialog = new UIBizDataDialog(Global.mainFrame);
        List list = FlowDataBean.queryBizData(tableName, entityId);
        bizDialog.displayBizData(tableName, list);
        bizDialog.setVisible(true);
    }

    public String getStatusName(String node_id, String entityId) throws Exception
    {

        return FlowDataBean.getStatusName(node_id, entityId);
    }


    public List getNextNode(String nodeId, String entityId,String wfId)
        throws Exception
    {
        return FlowDataBean.getNextNode(nodeId, entityId,wfId);
    }

    public List getUserDetailsByNodeId(String nodeId, String entityId)
    {
        return FlowDataBean.getUserDetailsByNodeId(nodeId, entityId);
    }

    /**
     * Returns a Set rather than a List, exactly as the service's getNodeRelationList gives it.
     */
    public Set getNextNodeSet(String nodeId) throws Exception{
        return FlowDataBean.getNodeRelationList(nodeId);
    }

    public List getCurrentNodeName(String entityId){
        return FlowDataBean.getCurrentNodeName(entityId);
    }

    public List getUserDetailByUserName(String userName){
        return FlowDataBean.getUserDetailByUserName(userName);
    }

}

/*
 * Backs the workflow design screens. It delegates to IWorkFlowDesign for tables, fields,
 * workflows, nodes, modules, roles and saving, and to ISysAppUtil for system application lists;
 * the constructor takes both beans from WorkFlowDesignConf.xml. Most methods pass calls straight
 * through. flashAllCondition is the one multi-step method: it refreshes the query conditions, then
 * re-reads and re-saves every stored workflow.
 */
package com.milatec.pf.workflow.systemmanager.operation;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.ISysAppUtil;
import com.milatec.pf.workflow.systemmanager.ibs.IWorkFlowDesign;
import com.milatec.pf.workflow.systemmanager.ui.Page;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIWorkFlowDesignOperation {

    private IWorkFlowDesign WorkFlowBean;

  /**
   * Used only by findAllSysApps and getAllSysAppforFComboBox.
   */
  private ISysAppUtil sysAppUtilBean;

    public UIWorkFlowDesignOperation() {
        BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/systemmanager/conf/WorkFlowDesignConf.xml");
        WorkFlowBean = (IWorkFlowDesign) menufactory.getBean("sys.workFlowDesignConfigureService");
      sysAppUtilBean = (ISysAppUtil)menufactory.getBean("sys.sysAppUtilBoService");
    }
    
    public List getTables() 
    {
        return WorkFlowBean.getTables();
    }
    
    public List getAllWorkFlows() 
    {
        return WorkFlowBean.getAllWorkFlows();
    }
    
    public List getAllNodes() 
    {
        return WorkFlowBean.getAllNodes();
    }
    
    public List getGrantedNodes(String roleid) 
    {
        return WorkFlowBean.getGrantedNodes(roleid);
    }
    
    public List getAllModules() 
    {
        return WorkFlowBean.getAllModules();
    }
    public List getModuleInfo(String moduleid) 
    {
        return WorkFlowBean.getModuleInfo(moduleid);
    }
    
    
    
    public List getRoleInfo(String roleid) 
    {
        return WorkFlowBean.getRoleInfo(roleid);
    }
    public List getAllRoles() 
    {
        return WorkFlowBean.getAllRoles();
    }
    
    public boolean saveWorkFlow(Page workflow) throws Exception {
        // Only the Page's byte form reaches the service, and its boolean result is returned
        // unchanged.
        return WorkFlowBean.saveWorkFlowByByte(workflow.getBytes());
    }

    public void saveRoleNodes(String roleid, List nodeList) throws Exception {
        WorkFlowBean.saveRoleNodes(roleid, nodeList);
    }


    public boolean deleteWorkFlow(String workflow_id) 
    {
        return WorkFlowBean.deleteWorkFlow(workflow_id);
    }

    public byte[] getWorkFlow(String workflow_id) 
    {
        return WorkFlowBean.getWorkFlow(workflow_id);
    }

    public List getFieldsByTableName(String tableName) {
        // On any exception the stack trace is printed and null is returned, so callers must handle
        // a null list as well as an empty one.
        List fields = null;
        try {
             fields = WorkFlowBean.getFieldsByTableName(tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fields;
    }

    public XMLData getDataByIdField(String tableName, String idFieldName, String idFieldValue) {
        return WorkFlowBean.getDataByIdField(tableName, idFieldName, idFieldValue);
    }
 
    public void clearWFRightGroup(String wf_id, String rule_id) {
        WorkFlowBean.clearWFRightGroup(wf_id, rule_id);
    }
    
    /**
     * 调用相应服务保存刷新工作流并刷新工作流id
     */
    public void saveRefreshNodeIDWorkFlow(byte[] bytes) throws Exception{
       WorkFlowBean.saveRefreshNodeIDWorkFlow(bytes);
    } 


    public boolean refreshOrNot(byte[] bytes) throws Exception{
       return WorkFlowBean.refreshOrNot(bytes);
     }

    /**
     * 获取单据的流程启用状态
     */
    public String getAutoAudit( String module_id ) {
        return WorkFlowBean.getAutoAudit(module_id);
    }

  public void saveRefreshWorkFlow(byte[] bytes) throws Exception{
       WorkFlowBean.saveRefreshWorkFlow(bytes);
  }

    /**
     * 流程管理主界面的查询条件在系统应用处更改后，流程管理主界面的查询条件进行刷新
     *
     * @throws Exception 当流程管理出错时
     * @return 错误描述信息
     */
    public String flashAllCondition() throws Exception {
        String errStr = "";
        // Conditions are refreshed first, so every workflow re-saved in the loop below is
        // processed after that refresh.
        errStr = WorkFlowBean.flashAllCondition();

        List workFlowsList = WorkFlowBean.getAllWorkFlows();
        for(int i = 0;i<workFlowsList.size();i++){
            // Each row must be an XMLData with a wf_id entry. Its definition bytes are loaded and
            // passed to saveRefreshWorkFlow, and an exception from any save stops the loop before
            // the error string is returned.
            String wf_id =(((XMLData)workFlowsList.get(i)).get("wf_id")).toString();
            byte[] bytes = WorkFlowBean.getWorkFlow(wf_id);
            WorkFlowBean.saveRefreshWorkFlow(bytes);
        }
        
        // Results shorter than 11 characters are reported as empty: a 10-character string returns
        // "", while an 11-character one is returned as is.
        if (errStr.length() < 11) {
            errStr = "";
        }
        return errStr;
    }
    

/**
 * 查询所有的系统应用
 *
 * @return 保存所有系统应用信息的list
 */
public List findAllSysApps(){
  // A SQLException is rethrown as an unchecked exception.
  List tmp = new ArrayList();
  // tmp starts as an empty list, but success replaces it with the service result and failure
  // throws, so that initial empty list is never returned.
  try {
    tmp = sysAppUtilBean.findAllSysApps();
  }
  catch (SQLException e) {
    throw new RuntimeException(e);
  }
  return tmp;
}

public Object[] getAllSysAppforFComboBox(){
  // Like findAllSysApps, a SQLException here is rethrown as an unchecked exception.
  Object[] tmp = null;
  // For the same reason, the initial null is never what this method returns.
  try {
    tmp = sysAppUtilBean.getAllSysAppforFComboBox();
  }
  catch (SQLException e) {
    throw new RuntimeException(e);
  }
  return tmp;
}

}

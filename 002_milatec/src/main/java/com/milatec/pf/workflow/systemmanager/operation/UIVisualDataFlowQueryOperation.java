/*
 * Supplies workflow and status lookups. Workflow lists and definition bytes come from
 * IWorkFlowDesign, while flow names, node names and status names come from IFlowDataBO. The
 * constructor fetches both beans from two Spring XML files. Only getStatusNames reshapes its
 * result; the other methods pass service results through.
 */
package com.milatec.pf.workflow.systemmanager.operation;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.workflow.systemmanager.ibs.IFlowDataBO;
import com.milatec.pf.workflow.systemmanager.ibs.IWorkFlowDesign;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

public class UIVisualDataFlowQueryOperation
{

  private IWorkFlowDesign WorkFlowBean;
  private IFlowDataBO FlowDataBean;

  public UIVisualDataFlowQueryOperation()
  {
    BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/systemmanager/conf/WorkFlowDesignConf.xml");
    WorkFlowBean = (IWorkFlowDesign) menufactory.getBean("sys.workFlowDesignConfigureService");
    BeanFactory menufactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
    FlowDataBean = (IFlowDataBO) menufactory1.getBean("sys.FlowDataService");
  }


  public List getAllWorkFlows()
  {
    return WorkFlowBean.getAllWorkFlows();
  }

  public byte[] getWorkFlow(String workflow_id)
  {
    return WorkFlowBean.getWorkFlow(workflow_id);
  }

  public List getFlowNames() throws Exception
  {
    return FlowDataBean.queryFlowName();
  }

  public List getNodeNames(String wfId) throws Exception
  {
    return FlowDataBean.queryFlowNodes(wfId);
  }

  public Vector getStatusNames() throws Exception
  {
    // Each row must be a Map holding a status_name entry, and a row of another type fails the
    // cast. For example, two rows give a Vector of their two status_name values in list order.
    List nodeNameList = FlowDataBean.queryAllStatus();

    //convert to vector
    Vector v = new Vector(nodeNameList.size());
    for (int i = 0; i < nodeNameList.size(); i++)
    {
      v.add( ( (Map) nodeNameList.get(i)).get("status_name") );
    }
    return v;
  }

}

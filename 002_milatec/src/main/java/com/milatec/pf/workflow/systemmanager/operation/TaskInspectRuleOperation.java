/*
 * Maintains inspect rules through the ITaskInspect service: querying, adding, editing and deleting
 * a rule, plus listing flows, a flow's nodes and flow statuses. Each method delegates to the bean
 * the constructor fetched from the workflow.xml factory, so an instance can only be built where
 * that factory can be loaded.
 */
package com.milatec.pf.workflow.systemmanager.operation;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.workflow.dto.FWInspectRuleDTO;
import com.milatec.pf.workflow.systemmanager.ibs.ITaskInspect;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class TaskInspectRuleOperation
{
    private ITaskInspect ITaskInpscet;

    /**
     * Looks up the same bean name as TaskInspectOperation, so both classes work through one
     * service interface.
     */
    public TaskInspectRuleOperation()
    {
        BeanFactory taskInpectFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
        ITaskInpscet = (ITaskInspect)taskInpectFactory.getBean("sys.FlowInspectService");
    }

  /**
   * @param ruleId
   * @return java.util.List
   */
  public List queyrInspectRule(String ruleId)
  {

    return ITaskInpscet.queryInspectRule(ruleId);
  }

  /**
   * The DTO goes to the service without any check in this method.
   */
  public void editInspect(FWInspectRuleDTO DTO)
  {

      ITaskInpscet.editInspectRule(DTO);

  }

    public void addInspectRule(FWInspectRuleDTO DTO)
    {

      ITaskInpscet.addInspectRule(DTO);

    }

  public void deleteInspectRule(String rule_id)
  {
    ITaskInpscet.deleteInspectRule(rule_id);
  }

    /**
     * 获取所有流程
     *
     * @return java.util.List
     */
    public List queryFlows()
    {
        return ITaskInpscet.queryFlows();
    }

    /**
     * 获取流程下的节点
     *
     * @param wf_id 流程标识
     * @return java.util.List
     */
    public List queryFlowNodes(String wf_id)
    {
        return ITaskInpscet.queryFlowNodes(wf_id);
    }

  /**
   * @return java.util.List
   */
  public List queryFlowStatus()
  {
    return ITaskInpscet.queryFlowStatus();
  }
}

/*
 * Forwards read-only queries over inspect-rule results to the ITaskInspect service, which the
 * constructor looks up once by bean name from the workflow.xml Spring factory. Every query method
 * is a one-line delegation, so results, paging and exceptions all come unchanged from that
 * service.
 */
package com.milatec.pf.workflow.systemmanager.operation;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.workflow.systemmanager.ibs.ITaskInspect;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class TaskInspectOperation
{
    /**
     * Set only in the constructor, and every method below calls through it.
     */
    private ITaskInspect ITaskInpscet;

    public TaskInspectOperation()
    {
        BeanFactory taskInpectFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
        ITaskInpscet = (ITaskInspect)taskInpectFactory.getBean("sys.FlowInspectService");
    }

    public List queryRuleInspectResult()
    {
        return ITaskInpscet.queryRuleInspectResult();
    }

    /**
     * pageIndex and pageCount are passed through unchanged, so their paging meaning is fixed by
     * the service.
     */
    public List queryRuleInspectResultByWfCode(String wf_code,int pageIndex,int pageCount)
    {
      return ITaskInpscet.queryRuleInspectByWfCode(wf_code,pageIndex,pageCount);
    }

    public List queryRuleInspectResultByWfRuleId(String rule_id,int pageIndex,int pageCount)
    {
      return ITaskInpscet.queryRuleInspectByRuleId(rule_id,pageIndex,pageCount);
    }

    public List queryRuleInspectResultByWfWfId(String wf_id,int pageIndex,int pageCount)
    {
      return ITaskInpscet.queryRuleInspectByWfId(wf_id,pageIndex,pageCount);
    }

    /**
     * @return java.util.List
     */
    public List displayAllInspectRules()
    {
      return ITaskInpscet.queryAllInspectRules();
      
    }
}

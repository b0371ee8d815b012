/*
 * Quartz job that, on each trigger, looks up the sys.workFlowService bean through SessionUtil and
 * calls its autoAudit.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class WorkflowAutoAudit implements Job{
    
    public void execute(JobExecutionContext context) throws JobExecutionException{
        // Exceptions are printed and never rethrown as JobExecutionException, so Quartz treats
        // every run as successful.
        try{
            jbInit();
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    public void jbInit() throws Exception {

        IWorkFlowNew workFlowBean = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
        workFlowBean.autoAudit();
    }
    
    public static void main(String[] args){
        
    }
}

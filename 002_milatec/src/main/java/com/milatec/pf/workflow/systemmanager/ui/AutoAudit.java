/*
 * Quartz job that, on each firing, loads the workflow Spring bean factory, fetches the
 * sys.workFlowService bean and runs its automatic audit.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.BeanFactory;

public class AutoAudit implements Job {

	public void execute(JobExecutionContext arg0) throws JobExecutionException {
		// Exceptions are printed and swallowed, so the scheduler never sees a run fail.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void jbInit() throws Exception {
		BeanFactory menufactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/workflow/interfaces/WorkFlow.xml");
		IWorkFlowNew workFlowBean = (IWorkFlowNew) menufactory
				.getBean("sys.workFlowService");
		workFlowBean.autoAudit();
	}

	public static void main(String[] args) {
	}
}

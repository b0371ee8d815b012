/*
 * Quartz job that, on each run, fetches the "sys.loginService" bean and has it remove invalid user
 * sessions; the context is unused.
 */
package com.milatec.pf.framework.schedule;

import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class UserSessionJob implements Job
{
    public void execute(JobExecutionContext context) throws JobExecutionException
    {
        ILogin loginBO = (ILogin)SessionUtil.getServerBean("sys.loginService");
        loginBO.removeInvalidateSession();
    }


}

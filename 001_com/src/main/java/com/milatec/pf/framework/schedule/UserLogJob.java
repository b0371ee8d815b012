/*
 * Quartz job that, each time it fires, looks up the "sys.sysLogService" bean and asks it to remove
 * invalid log records; the job context is not read.
 */
package com.milatec.pf.framework.schedule;

import com.milatec.pf.framework.systemmanager.log.ibs.ISysLog;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class UserLogJob implements Job
{
    public void execute(JobExecutionContext context) throws JobExecutionException {
        ISysLog sysLogBO = (ISysLog) SessionUtil.
                           getServerBean("sys.sysLogService");
        sysLogBO.removeInvalidateLog();
    }


}

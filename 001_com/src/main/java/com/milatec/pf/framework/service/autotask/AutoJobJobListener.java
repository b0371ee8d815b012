/*
 * Quartz job listener that reports each auto-task's lifecycle to the "sys.sysAutoTaskBO" bean. The
 * job detail name must be the numeric task id. Before a run, and also when a run is vetoed, it
 * calls toBeExe; after a run it calls wasExed with a success flag. name and groupName are plain
 * fields set by whoever registers the listener.
 */
package com.milatec.pf.framework.service.autotask;

import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class AutoJobJobListener implements JobListener {
    String name = null;
    String groupName = null;
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void jobWasExecuted(JobExecutionContext context,
                               JobExecutionException ex)
    {
        ISysAutoTask autJobBo = (ISysAutoTask)SessionUtil.getServerBean("sys.sysAutoTaskBO");
        // Parsed as int here, so "42" gives 42; a non-numeric name, or one beyond int range,
        // throws outside the try and the result is not recorded.
        int job_id = Integer.parseInt(context.getJobDetail().getName());
        try
        {
            // Success means Quartz passed no exception for this run.
            if(ex!=null)
            {
                autJobBo.wasExed(job_id,false);
            }
            else
            {
                autJobBo.wasExed(job_id,true);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void jobExecutionVetoed(JobExecutionContext context)
    {
        ISysAutoTask taskBo = (ISysAutoTask)SessionUtil.getServerBean("sys.sysAutoTaskBO");
        // A vetoed job is reported the same way as one about to run.
        long taskId = Long.parseLong(context.getJobDetail().getName());
        try
        {
            taskBo.toBeExe(taskId);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void jobToBeExecuted(JobExecutionContext context)
    {
        ISysAutoTask taskBo = (ISysAutoTask)SessionUtil.getServerBean("sys.sysAutoTaskBO");
        long taskId = Long.parseLong(context.getJobDetail().getName());
        try {
            taskBo.toBeExe(taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

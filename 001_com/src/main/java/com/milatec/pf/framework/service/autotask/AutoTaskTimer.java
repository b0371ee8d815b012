/*
 * Checks the manager's task map once per period and runs each task for which
 * Tools.compareDateTime(next time, database time) returns 1. After handing a task to the manager's
 * executor, it works out the next run time through autoTaskService, stores it and updates the
 * task. Injecting the manager starts the timer. The DAO and autoTaskService must be set before the
 * first tick, which comes after 60 seconds.
 */
package com.milatec.pf.framework.service.autotask;

import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AutoTaskTimer 
{
    public Timer timer = new Timer();
    private GeneralDAO dao = null;
    
    /**
     * Timer period in milliseconds, taken from the manager's timespan. Timer.schedule rejects a
     * value that is not positive.
     */
    private long span = 0;
    AutoTaskManager autoTaskManager = null;
    
    ISysAutoTask autoTaskService = null;
    
    public AutoTaskTimer()
    {
    	
    }

    
    public void startTimer()
    {
        timer.schedule(new TimerTask()
        {
            public void run()
            {
            	Collection taskList = autoTaskManager.getTaskList().values();
            
            	IAutoTask task = null;
				String isWorkday = "";//isworkday 0,非工作日
				String currTime = "";
				String nextTime = "";
				String guid = "";
				int intTy = 0;
				// Shadows the span field: this is the task's own interval count, not the timer
				// period.
				int span = 0;
            	for(Iterator it = taskList.iterator();it.hasNext();){
					task = (IAutoTask)it.next();
					isWorkday = task.getIsWorkday();
					// Read from the database for each task, so every comparison uses the current
					// server clock.
					currTime = getServerTime();
					nextTime = task.getNextTime();
					guid = task.getGuid();
					intTy = Integer.parseInt(task.getIntervaltype());
					span = Integer.parseInt(task.getSpan());
				
					if(Tools.compareDateTime(nextTime, currTime) == 1){
						try{
							System.out.println("当前时间：" + currTime + "  任务名："+ task.getTaskName()+"  执行中");
							autoTaskManager.executor.execute(task);
							if(isWorkday.equals("0")){
								// The interval type is passed one lower than stored, for example 2
								// becomes 1.
								nextTime = autoTaskService.TimeAfterNonWorkDays(currTime, span, intTy - 1);
							}else{
								nextTime = autoTaskService.TimeafterWorkDays(currTime, span,intTy - 1);
							}
							autoTaskService.saveNextTime(guid, nextTime, currTime);
							task.setNextTime(nextTime);
						}catch (Exception e){
							e.printStackTrace();
							try{
							autoTaskService.saveErrorInfo(guid,e.getMessage());
							}catch (Exception ee ) { ee.printStackTrace();}
						}
					
					}	
                }
            }
        }, 60 * 1000, span); 
    }
    
    
    public String getServerTime(){
    	List list = dao.findBySql("select sysdate from dual");
    	String time = (String)((Map)list.get(0)).get("sysdate");
    	// 2005-12-19 14:12:08.0 ===>  2005-12-19 14:12:08
    	time = time.toString();
    	// Needs at least 19 characters or substring throws.
    	time = time.substring(0, 19);
    	return time;
    }
    
	public long getSpan() {
		return span;
	}


	public void setSpan(long span) {
		this.span = span;
	}


	public AutoTaskManager getAutoTaskManager() {
		return autoTaskManager;
	}


	public void setAutoTaskManager(AutoTaskManager autoTaskManager) {
		this.autoTaskManager = autoTaskManager;
		// The span must be copied before startTimer, because schedule reads it once when called.
		span = autoTaskManager.getTimespan();
		startTimer();
	}


	public ISysAutoTask getAutoTaskService() {
		return autoTaskService;
	}


	public void setAutoTaskService(ISysAutoTask autoTaskService) {
		this.autoTaskService = autoTaskService;
	}


	public GeneralDAO getDao() {
		return dao;
	}


	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
    
    
}

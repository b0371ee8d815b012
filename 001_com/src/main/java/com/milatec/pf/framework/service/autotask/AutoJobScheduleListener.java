/*
 * Quartz scheduler listener that keeps the base class's default callbacks and gives the pause and
 * resume callbacks empty bodies.
 */
package com.milatec.pf.framework.service.autotask;

import org.quartz.listeners.SchedulerListenerSupport;

public class AutoJobScheduleListener extends SchedulerListenerSupport {

    public void jobsPaused(String jobName, String groupName) {
    }

    public void jobsResumed(String jobName, String groupName) {
    }


}

/*
 * Runs the xmlParserBO bean's init and then prints a start line, both when Quartz runs this class
 * as a job, since execute calls init, and when the container initialises it as a servlet.
 */
package com.milatec.pf.framework.webstartservlet;

import com.milatec.pf.framework.util.XMLParser;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import javax.servlet.http.HttpServlet;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class MessageTrigger extends HttpServlet implements Job {
    private static final long serialVersionUID = 1L;

    public void execute(JobExecutionContext jobexecutioncontext) throws JobExecutionException {
        init();
    }

    public void init() {
        XMLParser xmlParser = (XMLParser) SessionUtil.getServerBean("xmlParserBO");
        xmlParser.init();
        System.out.println("Thread start-------");
    }
}

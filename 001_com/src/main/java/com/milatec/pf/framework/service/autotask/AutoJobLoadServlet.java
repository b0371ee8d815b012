/*
 * Servlet used only for its init: at startup it gets the "sys.sysAutoTaskService" bean and loads
 * all scheduled jobs.
 */
package com.milatec.pf.framework.service.autotask;

import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class AutoJobLoadServlet extends HttpServlet {
    private static final long serialVersionUID = 1050649223822921077L;

    /**
     * Initialization of the servlet. <br>
     *
     * @throws ServletException if an error occurs
     */
    public void init() throws ServletException {
        ISysAutoTask autoTaskBO = (ISysAutoTask)SessionUtil.getServerBean("sys.sysAutoTaskService");
        try {
            // A failure is only printed, so the servlet still starts, with no jobs loaded.
            autoTaskBO.loadAllJob();

        } catch (Exception e){
            e.printStackTrace();
        }

    }
}

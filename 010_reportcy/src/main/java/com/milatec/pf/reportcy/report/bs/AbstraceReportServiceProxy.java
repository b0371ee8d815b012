/*
 * Base proxy for the report server: it prepares the shared FR report context once per process and
 * manages per-session report services. initOnce is the entry point; under the class lock it calls
 * initFrContext, which resets the FR DatasourceManager, registers the ReportcyDAO as its single
 * database and registers custom formula functions, then it runs a one-time reload of server report
 * files. Two static flags make each of these steps run only once, even across instances. Report
 * services live in the HttpSession under a key built from a service ID, and
 * removeReportServiceAndRelease releases and unbinds them.
 */
package com.milatec.pf.reportcy.report.bs;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.common.util.InitSystemProperty;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.ibs.IReloadReportCptFiles;
import com.milatec.pf.reportcy.report.dao.ReportcyDAO;
import com.milatec.pf.reportcy.report.ibs.IOnlineUsersConnectionListener;
import com.fr.base.FRContext;
import com.fr.data.DatasourceManager;
import com.fr.report.Report;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

/**
 * 报表服务器代理。
 */
public class AbstraceReportServiceProxy {
    /**
     * Set once the reload attempt finishes, whether it succeeded or threw, so the reload is not
     * retried; static, so it holds for the whole process.
     */
    private static boolean isReloadReportCptFiles = false;
    /**
     * Process-wide flag guarding initFrContext; initOnce also sets it in a finally block, so a
     * failed initialization is not retried.
     */
    private static boolean isinitFrContext = false;

    /**
     * Prefix for the session attribute that holds a service's binding listener;
     * getBindingListenerSessionKeyID appends the service ID, so service "A1" gives
     * "reportcy_sessionBindingListenerA1".
     */
    private static String KEY_SESSION_BINDING_LISTENER = "reportcy_sessionBindingListener";

    /**
     * Static, so one reloader setting applies process-wide rather than per proxy instance; the
     * accessors below reach it through ReportServiceProxy.
     */
    protected static IReloadReportCptFiles reloadReportCptFiles;

    protected ReportcyDAO reportcyDAO;
    protected DataSource dataSource;
    protected IOnlineUsersConnectionListener onlineUsersConnectionListener;

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public IReloadReportCptFiles getReloadReportCptFiles() {
        return ReportServiceProxy.reloadReportCptFiles;
    }

    public void setReloadReportCptFiles(IReloadReportCptFiles reloadReportCptFiles) {
        ReportServiceProxy.reloadReportCptFiles = reloadReportCptFiles;
    }

    public IOnlineUsersConnectionListener getOnlineUsersConnectionListener() {
        return onlineUsersConnectionListener;
    }

    public void setOnlineUsersConnectionListener(IOnlineUsersConnectionListener onlineUsersConnectionListener) {
        this.onlineUsersConnectionListener = onlineUsersConnectionListener;
    }

    protected String getBindingListenerSessionKeyID(String serviceID) {
        return KEY_SESSION_BINDING_LISTENER + serviceID;
    }

    /**
     * Runs the automatic reload at most once per process; any Throwable from it, errors included,
     * is logged at debug level only, and the flag is still set afterwards.
     */
    protected synchronized void reloadReportCptFiles() {
        if (!isReloadReportCptFiles) {
            // 是否自动重新加载
            if (getReloadReportCptFiles() != null) {
                try {
                    getReloadReportCptFiles().autoReloadCptFiles();
                } catch (Throwable ex) {
                    Log.logger.debug("自动加载服务器报表.", ex);
                }
            }

            isReloadReportCptFiles = true;
        }
    }


    /**
     * Resolves a report's type in up to three steps, each tried only when the previous one gave an
     * empty value: the passed value, the type registered in the system table, then the type read
     * from the report definition itself. For example, an empty reportType with no database entry
     * loads the report by ID and asks ReportTools for its type; if that is also empty, a
     * ReportException is thrown, so callers never receive an empty type.
     */
    protected String getReportType(String reportID, String reportType) throws Exception, ReportException {

        // ReportType 为空,仍然到系统表中取方法;
        if (StringEx.isEmpty(reportType)) {
            // 注册报表信息表,报表的是否启用等参数
            reportType = ReportParameterTools.getReportTypeByIDFromDB(reportID);
            if (StringEx.isEmpty(reportType)) {
                Report report = ReportTools.readReportByID(reportID);
                reportType = ReportTools.getReportType(report);
            }

        }
        if (StringEx.isEmpty(reportType)) {
            throw new ReportException("服务器无法对报表类型对象进行初始化.");
        }

        return reportType;

    }

    /**
     * Synchronized on the instance only; initOnce, its caller here, holds the class lock, which is
     * what serializes callers across instances.
     */
    private synchronized void initFrContext() {
        if (isinitFrContext) {
            return;
        }

        //初始化环境参数,以便系统正常工作.
        InitSystemProperty.init();
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext
                .getDatasourceManager();

        if (datasourceManager == null) {
            datasourceManager = new DatasourceManager();
            frContext.setDatasourceManager(datasourceManager);

        }

        // Clearing first drops databases, table data and maps left by any earlier setup, so after
        // this step the DAO added below is the single registered database.
        datasourceManager.clearAllDatabase();
        datasourceManager.clearAllTableData();
        datasourceManager.clearAllMap();


        // getReportcyDAO creates a default DAO if none was injected, so a database is always
        // registered here.
        ReportcyDAO reportcyDao = getReportcyDAO();
        reportcyDao.setName("数据源");
        datasourceManager.addDatabase(reportcyDao);

        initFunctionManager();

        isinitFrContext = true;
    }


    /**
     * Creates the FR function manager if it is absent and registers twelve custom formula
     * functions, each mapped by name to an implementation class.
     */
    private void initFunctionManager() {
        FRContext frContext = FRContext.getFRContext();
        FunctionManager functionManager = frContext.getFunctionManager();
        if (functionManager == null) {
            functionManager = new FunctionManager();
            frContext.setFunctionManager(functionManager);

        }

        /** 注册公式对象 **/
        if (functionManager.getFunctionDefCount() <= 0) {

            // These are added only when the manager has no functions at all; if any function is
            // already registered, none of the twelve are added.
            functionManager.addFunctionDef(new FunctionDef("UNIT",
                    "com.milatec.pf.reportcy.report.utils.MoneyUnit"));

            functionManager.addFunctionDef(new FunctionDef("CnMoney",
                    "com.milatec.pf.reportcy.report.utils.CNMONEY"));
            functionManager.addFunctionDef(new FunctionDef("CnDate",
                    "com.milatec.pf.reportcy.report.utils.CnDate"));
            functionManager.addFunctionDef(new FunctionDef("CnYear",
                    "com.milatec.pf.reportcy.report.utils.CnYear"));
            functionManager.addFunctionDef(new FunctionDef("CnMonth",
                    "com.milatec.pf.reportcy.report.utils.CnMonth"));
            functionManager.addFunctionDef(new FunctionDef("CnDay",
                    "com.milatec.pf.reportcy.report.utils.CnDay"));
            functionManager.addFunctionDef(new FunctionDef("ToString",
                    "com.milatec.pf.reportcy.report.utils.ToString"));

            functionManager.addFunctionDef(new FunctionDef("CharAt",
                    "com.milatec.pf.reportcy.report.utils.CharAt"));
            functionManager.addFunctionDef(new FunctionDef("CnDateII",
                    "com.milatec.pf.reportcy.report.utils.CnDateII"));
            functionManager.addFunctionDef(new FunctionDef("CnYearII",
                    "com.milatec.pf.reportcy.report.utils.CnYearII"));
            functionManager.addFunctionDef(new FunctionDef("CnMonthII",
                    "com.milatec.pf.reportcy.report.utils.CnMonthII"));
            functionManager.addFunctionDef(new FunctionDef("CnDayII",
                    "com.milatec.pf.reportcy.report.utils.CnDayII"));
        }

    }

    /**
     * Lazily creates a default DAO on first access when none was injected through the setter.
     */
    public ReportcyDAO getReportcyDAO() {
        if (reportcyDAO == null) {
            reportcyDAO = new ReportcyDAO();
        }
        return reportcyDAO;
    }

    public void setReportcyDAO(ReportcyDAO reportcyDAO) {
        this.reportcyDAO = reportcyDAO;
    }

    /**
     * Entry point for initialization, guarded by the class lock so concurrent callers from any
     * instance wait until the first one has finished.
     */
    protected void initOnce() {
        synchronized (AbstraceReportServiceProxy.class) {
        if (!isinitFrContext) {
            try {
                initFrContext();
            } catch (Exception ex) {
                Log.logger.error("initFrContext()", ex);
            } finally {
                // Set even when initFrContext throws, so a failing setup is logged once and not
                // repeated on every request.
                isinitFrContext = true;
            }

            // With debug logging on, a daemon timer logs memory and data-source details 5 seconds
            // after start and then every 30 minutes (1,800,000 ms); being a daemon thread, it does
            // not keep the JVM alive.
            if (Log.isDebugEnabled()) {
                Timer timer = new Timer(true);
                int delay = 5000;
                int period = 30 * 60 * 1000; //每隔30分钟显示一次内存和数据源信息
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        ReportTools.printSystemMemory();
                        try {
                            Log.logger.debug(DBHelper.displayDataSource(reportcyDAO.getDataSource()));
                        } catch (Exception ex) {
                            Log.logger.error("", ex);
                        }

                    }
                }, delay, period);
            }
        }

        // Called on every initOnce, but the method's own flag limits the actual reload to one run
        // per process.
        reloadReportCptFiles();
        }
    }

    /**
     * The userId argument is only a fallback: it is written into the user context when the
     * context's ID is null or empty, and is otherwise ignored. The returned session comes from
     * ReportSessionUtil, not from userId.
     */
    protected HttpSession getSessionByUser(String userId) throws Exception {
        String tempUserId = ReportSessionUtil.getUserInfoContext().getUserID();
        if (tempUserId == null || "".equalsIgnoreCase(tempUserId)) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append("userId为空了,取前端传递进来的userId")
                        .append("\t客户端userid").append(userId);
                String txt = txt1.toString();
                Log.logger.debug(txt);
            }
            ReportSessionUtil.getUserInfoContext().setUserID(userId);
        }
        return ReportSessionUtil.getHttpSession();
    }

    /**
     * Does nothing when the session is null or the service ID is empty. Otherwise it releases the
     * service held by the listener stored under the prefixed key, then drops both that listener
     * attribute and the attribute stored directly under the service ID.
     */
    protected void removeReportServiceAndRelease(HttpSession httpSession, String serviceID) {
        if (httpSession == null || StringEx.isEmpty(serviceID)) {
            return;
        }

        ReportHttpSessionBindingListener listener = null;
        String key = getBindingListenerSessionKeyID(serviceID);
        Object value = httpSession.getAttribute(key);
        if (value instanceof ReportHttpSessionBindingListener) {
            listener = (ReportHttpSessionBindingListener) value;
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("httpSession.setAttribute(key, null) and (listener==null)=").append(listener == null)
                        .append(DBHelper.displayDataSource(getDataSource()));
                Log.logger.debug(txt1.toString());
            }

            if (listener != null) {
                IRelease service = listener.getReleaseAble();
                if (service != null) {
                    service.release();
                }
            }
        }
        // Replacing the listener with an empty string makes the container call valueUnbound on it,
        // and ReportHttpSessionBindingListener then calls release again, so IRelease
        // implementations must tolerate repeated calls; the removals that follow drop the
        // placeholders.
        httpSession.setAttribute(key, "");
        httpSession.setAttribute(serviceID, "");

        httpSession.removeAttribute(key);
        httpSession.removeAttribute(serviceID);

    }

}

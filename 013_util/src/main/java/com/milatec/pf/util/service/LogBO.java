/*
 * Log4j logging component with two paths: instance methods take an explicit class name and reuse
 * the last logger they fetched, while the static methods name the logger after the calling class.
 * For static debug and error, when SessionUtil reports server-side logging and the isJrockit
 * parameter is "0", the fixed name of Log is used instead of the caller. writeLog and writeMapLog
 * save audit rows to the SysLoginfo mapping through the generalDAO bean.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.ILog;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sec.UserDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;


/**
 *
 * <p>Title:日志组件 </p>
 * <p>Description: 用log4j作为日志开发</p>
 */
public class LogBO implements ILog {
    /**
     * Name of the logger held in log; together the two fields cache the most recently requested
     * logger for this instance.
     */
    private String className = "";
    private Logger log = null;

    public LogBO() {
    }

    public void debug(String className, String debugMessage) {
        getLogger(className).debug(debugMessage);
    }

    public void info(String className, String infoMessage) {
        getLogger(className).info(infoMessage);
    }

    public void warn(String className, String warnMessage) {
        getLogger(className).warn(warnMessage);
    }

    public void error(String className, String errorMessage) {
        getLogger(className).error(errorMessage);
    }

    public static void debug(String debugMessage) {
        String isJrockit = "";
        // 根据是否在应用服务器端记录日志
        boolean isServerLog = SessionUtil.isServerLog();
        if (isServerLog)
        {
            // Any value other than "0", including a missing or empty one, leads to the
            // caller-class branch.
            if (SessionUtil.getParaMap().get("isJrockit") != null
                    && !"".equals(SessionUtil.getParaMap().get("isJrockit")))
            {
                isJrockit = SessionUtil.getParaMap().get("isJrockit").toString();
            }
            // 为0时按固定的Log类名记录日志，不取调用者类名
            if ("0".equals(isJrockit))
            {
                String className = Log.class.getName();
                Logger.getLogger(className).debug(debugMessage);
            } else
            {
                // getCallerClass returns the class that invoked debug, because it is called
                // directly inside the static method.
                String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
                Logger.getLogger(className).debug(debugMessage);
            }
        } else
        {
            String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
            Logger.getLogger(className).debug(debugMessage);
        }
    }

    /**
     * Unlike debug and error, warn ignores the server-log setting and the isJrockit parameter.
     */
    public static void warn(String warnMessage) {
        String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        Logger.getLogger(className).warn(warnMessage);
    }

    public static void error(String errorMessage) {
        String isJrockit = "";
        // 根据是否在应用服务器端记录日志
        boolean isServerLog = SessionUtil.isServerLog();
        if (isServerLog)
        {
            if (SessionUtil.getParaMap().get("isJrockit") != null
                    && !"".equals(SessionUtil.getParaMap().get("isJrockit")))
            {
                isJrockit = SessionUtil.getParaMap().get("isJrockit").toString();
            }
            // 为0时按固定的Log类名记录日志，不取调用者类名
            if ("0".equals(isJrockit))
            {
                String className = Log.class.getName();
                Logger.getLogger(className).error(errorMessage);
            } else
            {
                String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
                Logger.getLogger(className).error(errorMessage);
            }
        } else
        {
            String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
            Logger.getLogger(className).error(errorMessage);
        }
    }

    public static void operationLog(String operType, String logMessage) {
        String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        Logger.getLogger(className).
                debug("now operationLog has not implement!");
    }

    public Logger getLogger(String className) {
        // Matching ignores case, so after getLogger("A"), a call to getLogger("a") returns the
        // logger for "A". While the cached name is still "" and log is null, asking for "" fetches
        // a logger without caching it.
        if (className.equalsIgnoreCase(this.className)) {
            if (log == null) {
                return Logger.getLogger(className);
            }
            else {
                return log;
            }
        }
        else {
            // A different name replaces the cached pair, so alternating between two names fetches
            // a logger on every call.
            log = Logger.getLogger(className);
            this.className = className;
            return log;
        }
    }
    public void writeMapLog(Map data) throws Exception{
        GeneralDAO dao=(GeneralDAO)SessionUtil.getServerBean("generalDAO");
                    // The caller's map gains the table_name entry before it is saved.
                    data.put("table_name", "mappingfiles.sysdb.SysLoginfo");
                    dao.saveorUpdate(data);
}

public void writeLog(LogDTO data) throws
        Exception {
    if (data != null) {
        try {
            data.setLog_id(UUIDRandom.generate());

            UserDTO user = SessionUtil.getOnlineUser();
            // Rows are written only for an online user with a non-empty user id; otherwise the DTO
            // keeps its new id but nothing is saved.
            if (user != null && user.getUser_id() != null &&
                !user.getUser_id().equals("")) {
                data.setUser_id(user.getUser_id());
                data.setUser_ip(user.getUser_ip());
                data.setUser_name(user.getUser_name());
                data.setOper_time(Tools.getCurrDate());
                data.setSys_id(SessionUtil.getUserInfoContext().
                               getSysID());
                Map log = new XMLData();
                // describe copies the DTO's readable properties into a string map, replacing the
                // XMLData made above.
                log = BeanUtils.describe(data);
                GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean(
                        "generalDAO");
                log.put("table_name", "mappingfiles.sysdb.SysLoginfo");
                dao.saveorUpdate(log);

                }
            }catch (Exception e) {
            // Failures are printed and not rethrown, so callers do not see save errors.
            e.printStackTrace();
           }

        }
}
}

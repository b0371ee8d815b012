/*
 * Sends log4j messages to a logger named either by an explicit class name (instance methods) or,
 * for the static debug, warn and error, by the calling class found by walking the stack. A static
 * flag switches the static methods to Log's own name once stack walking has failed. writeLog and
 * writeMapLog save audit rows to the SysLoginfo mapping through the generalDAO bean taken from
 * SessionUtil.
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
public class Log implements ILog {
    private static Logger log = null;
    /**
     * Once set true it stays true for the life of the class, so every later static call logs under
     * Log's name.
     */
    private static boolean isJRocket = false;
    public Log() {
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
        String className = getCallerClass();
        getLogger(className).debug(debugMessage);
    }

    public static void warn(String warnMessage) {
        String className = getCallerClass();
        getLogger(className).warn(warnMessage);
    }

    public static void error(String errorMessage) {
        String className = getCallerClass();
        getLogger(className).error(errorMessage);
    }

    private static String getCallerClass(){
        String className = "";
        if(isJRocket) {
            className = Log.class.getName();
        }else {
            try {
                // Frame 0 is getCallerClass and frame 1 is the static logging method, so skipping
                // two reaches the code that called debug, warn or error; RETAIN_CLASS_REFERENCE is
                // required for getDeclaringClass.
                className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(s -> s.skip(2).findFirst()).get().getDeclaringClass().getName();
            }catch(Exception e) {
                isJRocket = true;
                className = Log.class.getName();
            }
        }
        return className;
    }

    public static void operationLog(String operType, String logMessage) {
        String className = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName();
        Logger.getLogger(className).debug("now operationLog has not implement!");
    }

    public static Logger getLogger(String className) {
        // The name is compared with itself, so a non-null name takes this branch. log is assigned
        // only in the other branch, so each call returns Logger.getLogger(className).
        if (className.equalsIgnoreCase(className)) {
            if (log == null) {
                return Logger.getLogger(className);
            }
            else {
                return log;
            }
        }
        else {
            log = Logger.getLogger(className);
            return log;
        }
    }
    public void writeMapLog(Map data) throws Exception{
            GeneralDAO dao=(GeneralDAO)SessionUtil.getServerBean("generalDAO");
                        // Adds the table name into the caller's map before saving, so this call
                        // changes that map.
                        data.put("table_name", "mappingfiles.sysdb.SysLoginfo");
                        dao.saveorUpdate(data);
    }

    public void writeLog(LogDTO data) throws
            Exception {
        if (data != null) {
            try {
                // The DTO gets a new log id even when nothing is saved below, since saving needs
                // an online user with a non-empty user id.
                data.setLog_id(UUIDRandom.generate());

                UserDTO user = SessionUtil.getOnlineUser();
                if (user != null && user.getUser_id() != null &&
                    !user.getUser_id().equals("")) {
                    data.setUser_id(user.getUser_id());
                    data.setUser_ip(user.getUser_ip());
                    data.setUser_name(user.getUser_name());
                    data.setOper_time(Tools.getCurrDate());
                    data.setSys_id(SessionUtil.getUserInfoContext().
                                   getSysID());
                    Map log = new XMLData();
                    // describe turns the DTO's readable properties into a map of strings,
                    // replacing the XMLData created just above.
                    log = BeanUtils.describe(data);
                    GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean(
                            "generalDAO");
                    log.put("table_name", "mappingfiles.sysdb.SysLoginfo");
                    dao.saveorUpdate(log);

                    }
                }catch (Exception e) {
                e.printStackTrace();
               }

            }

    }
}

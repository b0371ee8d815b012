/*
 * Spring after-returning advice that fetches the "sys.logService" bean on each successful call and
 * writes an info line for the method's declaring class with the session user name.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.interfaces.ILog;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

public class InfoLogAdvice implements AfterReturningAdvice {

    public void afterReturning(Object obj,Method method,Object[] arg,Object target) throws Throwable{

        ILog log = (ILog)SessionUtil.getServerBean("sys.logService");
        // Without a user context the name prints as null.
        String name = SessionUtil.getUserInfoContext() == null ? null
                : (String)SessionUtil.getUserInfoContext().getAttribute("user_name");
        log.info(method.getDeclaringClass().toString(),"操作用户："+name+" 执行成功");

    }
}

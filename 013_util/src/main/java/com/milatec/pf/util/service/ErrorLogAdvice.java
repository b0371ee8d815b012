/*
 * Spring throws-advice that runs after an advised method throws. It logs an error naming the
 * session user, the method and the exception message, under a logger named after the method's
 * declaring class, and prints to standard output if that logging fails.
 */
package com.milatec.pf.util.service;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.springframework.aop.ThrowsAdvice;

public class ErrorLogAdvice implements ThrowsAdvice {

   public void afterThrowing(Method method,Object[] args,Object target,Throwable e) {
       String errorMsg = e.getMessage();
    try {
        String userName = "";
        if(SessionUtil.getUserInfoContext() != null) {
            userName = (String)SessionUtil.getUserInfoContext().getAttribute("user_name");
        }
       Logger.getLogger(method.getDeclaringClass().toString()).error("操作用户："+userName+"执行"+method.getName()+"失败("+errorMsg+")");
    } catch (Exception ex) {
        System.out.println("日志组件调用失败："+errorMsg);
    }
       
    }
}

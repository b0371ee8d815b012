/*
 * Hessian service exporter that also keeps one ApplicationContext shared by the whole class. Both
 * accessors lock on the class, so a context set by one thread is seen by later readers.
 */
package com.milatec.pf.util.sessionmanager;

import org.springframework.context.ApplicationContext;
import org.springframework.remoting.caucho.HessianServiceExporter;

public class CustomHttpInvokerServiceExporter extends HessianServiceExporter{
    
    /**
     * Stays null until setApplicationContext is called.
     */
    private static ApplicationContext applicationContext = null;
    public static synchronized ApplicationContext getApplicationContext(){
        return applicationContext;
    }
    
    public static synchronized void setApplicationContext(ApplicationContext ac){
        applicationContext = ac;
    }
}

/*
 * Static front for logging. It resolves the ILog implementation lazily from a Spring bean factory
 * and tags each message with the name of the class that called it.
 */
package com.milatec.pf.util.interfaces;

import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;


public class LogClient 
{
	private static ILog ilog = null; 

	public static void debug(String debugMessage)
	{
		// getCallerClass returns the class that invoked debug, so the log names that caller rather
		// than LogClient.
		getILog().debug(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName(), debugMessage);
	}
	
	public static void error(String errorMessage)
	{
		   getILog().error(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName(), errorMessage);
	}
	
    public synchronized static ILog getILog() 
    {
    	try 
    	{
            // The bean is cached after the first successful lookup. A failed lookup is printed and
            // returns null, and the next call tries again.
            if (ilog == null) 
            {
               BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/interfaces/LogClient.xml");
               ilog = (ILog) cfactory.getBean("sys.logService");
           }
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return ilog;
    }

}

/*
 * Lazily obtains and caches the IFindLog service from a Spring bean factory configured by
 * userlogfinder.xml. A main method prints how many log records it finds.
 */
package com.milatec.pf.util.interfaces;

import com.milatec.pf.util.BeanFactoryUtil;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UserLoginFinder 
{
	 private static IFindLog ifind = null; 

	// 使客户端程序获得接口的实现的实例的静态方法
	    public synchronized static IFindLog getFinder() 
	    {        
	    	try 
	    	{
	            // Only a successful lookup is cached; on failure the error is printed, null is
	            // returned and a later call retries.
	            if (ifind == null) 
	            {
	                BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/interfaces/userlogfinder.xml");
	                ifind = (IFindLog) cfactory.getBean("sys.userLogFinderService");
	            }
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return ifind;
	    }
	    public static void main(String[] args) 
	    {
	    	// Runs the lookup end to end: fetches all log records and prints their count.
	    	List lst = UserLoginFinder.getFinder().findLog();
	    	System.out.println(lst.size());
		}
}

/*
 * Callbacks around login, before it and after it, and on close.
 */
package com.milatec.pf.framework;

public interface ApplicationListener {
	  public void beforeLogin(ApplicationEvent evt) ;
	  public void afterLogin(ApplicationEvent evt);
	  public void close(ApplicationEvent evt);
}

/*
 * Getter and setter pairs for a module identifier and a menu identifier.
 */
package com.milatec.pf.framework.systemmanager;

public interface IModule {
	public void setModuleID(String id);
	public String getModuleID();
	public void setMenuID(String id);
	public String getMenuID(); 
}

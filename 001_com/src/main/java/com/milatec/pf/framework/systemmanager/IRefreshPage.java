/*
 * Callback that receives a module identifier together with an item identifier.
 */
package com.milatec.pf.framework.systemmanager;

public interface IRefreshPage {
	public void moduleItemActionPerformed(String moduleId, String id);

}

/*
 * Single callback whose only argument is the sender object.
 */
package com.milatec.pf.framework.systemmanager;

public interface IResetNavBar {
	public void resetNavBar(Object sender);

}

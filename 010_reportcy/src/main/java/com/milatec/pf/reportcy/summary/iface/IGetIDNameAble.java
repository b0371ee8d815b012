/*
 * Implemented by objects that expose an ID and a display name.
 */
package com.milatec.pf.reportcy.summary.iface;

public interface IGetIDNameAble {

	public String getName();

	public String getID();
}

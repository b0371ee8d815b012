/*
 * Contract for storing and loading one string, implemented by the file-backed LocalMemory.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

public interface IMemory {
	public void put(String content);

	public String load();
}

/*
 * Keeps one shared IMemory instance. For LOCALTYPE with a non-empty pathUrl, it re-points an
 * existing LocalMemory. Otherwise it creates a new LocalMemory with the default directory. Other
 * types return the current instance, which may be null.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

public class MemoryFactory {
	public static final int LOCALTYPE = 0;

	public static final int FAVARATYTYPE = 1;

	private static IMemory memoryInstance;

	public static IMemory getInstance(int type, String filename, String pathUrl) {
		if (type == LOCALTYPE) {
			if (memoryInstance != null
					&& memoryInstance instanceof LocalMemory
					&& !"".equals(pathUrl)) {
				((LocalMemory) memoryInstance).setFileName(filename);
				((LocalMemory) memoryInstance).setPathUrl(pathUrl);
			} else {
				memoryInstance = new LocalMemory(filename, pathUrl);
			}
		}
		return memoryInstance;
	}
}

/*
 * Exposes the security package's PropertiesFile under this package; the constructor only forwards
 * the file name and the read-only flag.
 */
package com.milatec.pf.util;

/**
 * 属性文件读写，即 com.milatec.pf.security.util.PropertiesFile（只读的在classpath中，可写的在用户目录下）
 */
public class PropertiesFile extends com.milatec.pf.security.util.PropertiesFile {

	public PropertiesFile(String fileName, boolean readOnly) {
		super(fileName, readOnly);
	}
}

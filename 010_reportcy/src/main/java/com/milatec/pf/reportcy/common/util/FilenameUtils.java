package com.milatec.pf.reportcy.common.util;

import java.io.File;

/**
 * 文件路径的名字部分.
 */
public class FilenameUtils {

	private FilenameUtils() {
	}

	/**
	 * 文件名(含扩展名), 如 "c:/a/b.xls" 得 "b.xls".
	 */
	public static String getName(String path) {
		return path == null ? null : new File(path).getName();
	}

	/**
	 * 不含扩展名的文件名, 如 "c:/a/b.xls" 得 "b".
	 */
	public static String getBaseName(String path) {
		String name = getName(path);
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * 扩展名(不含点), 如 "c:/a/b.xls" 得 "xls"; 没有时为空串.
	 */
	public static String getExtension(String path) {
		String name = getName(path);
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}

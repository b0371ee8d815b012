/*
 * Loads a file's bytes, or its UTF-8 text, from a local path, a URL or a classpath resource.
 * file2Bytes tries the local file first and otherwise opens the URL that getFilePath resolves.
 */
package com.milatec.pf.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 文件工具：路径可以是文件路径、URL或classpath中的资源
 */
public class FileUtil {

	public static byte[] file2Bytes(String path) throws IOException {
		File file = new File(path);
		InputStream in = file.exists() ? new FileInputStream(file) : new URL(getFilePath(path)).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns 0 or -1.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 读文件为串（UTF-8）
	 */
	public static String file2String(String path) throws IOException {
		return new String(file2Bytes(path), "UTF-8");
	}

	/**
	 * 取得文件的URL串：已是URL的原样返回，否则在classpath中查找，找不到时按文件路径处理
	 */
	public static String getFilePath(String path) throws IOException {
		if (path.indexOf(":/") > 1)
			return path;
		URL url = FileUtil.class.getResource(path.startsWith("/") ? path : "/" + path);
		// The classpath lookup always starts from the root; when nothing is found there, the plain
		// path is turned into a file: URL.
		return url != null ? url.toString() : new File(path).toURI().toURL().toString();
	}
}

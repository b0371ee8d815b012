/*
 * Collects Java Web Start cache entries. refresh walks the directory named by the
 * jnlpx.deployment.user.home system property, recursing into subdirectories, and parses each .jnlp
 * file with dom4j. It builds a JNLEntry from the file's codebase and from the optional homepage
 * href, resolved against that codebase. The new list replaces _entries only after the scan
 * finishes, so get_entries returns the previous list until then.
 */
package com.milatec.pf.util;

import com.sun.javaws.ui.player.JNLEntry;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Java Web Start 缓存中的应用列表：refresh 重新读取用户部署目录（系统属性 jnlpx.deployment.user.home，
 * 见 JnlpEntryUtil）下缓存的 .jnlp 文件，每个为一个 JNLEntry（代码库和主页）。
 */
public class MyCacheManager {

	private List _entries = new ArrayList();

	public List get_entries() {
		return _entries;
	}

	public void refresh() {
		List entries = new ArrayList();
		String home = System.getProperty("jnlpx.deployment.user.home");
		// Without the property, the list becomes empty.
		if (home != null)
			scan(new File(home), entries);
		_entries = entries;
	}

	private static void scan(File dir, List entries) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				scan(files[i], entries);
			} else if (files[i].getName().toLowerCase().endsWith(".jnlp")) {
				try {
					Element jnlp = new SAXReader().read(files[i]).getRootElement();
					URL codebase = new URL(jnlp.attributeValue("codebase"));
					Element homepage = jnlp.element("information") == null ? null
							: jnlp.element("information").element("homepage");
					URL page = homepage == null ? null : new URL(codebase, homepage.attributeValue("href"));
					entries.add(new JNLEntry(codebase, page));
				} catch (Exception e) {
					// 不是可读的JNLP文件，跳过
				}
			}
		}
	}
}

/*
 * Caches class-path icons in one static map keyed by class name and path, so repeat requests
 * return the same Icon.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 按类路径读取图标, 读过的缓存起来
 */
public class SwingResourceManager {

	private static Map<String, Icon> icons = new HashMap<String, Icon>();

	/**
	 * 资源不存在时返回 null
	 */
	public static synchronized Icon getIcon(Class clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Icon icon = icons.get(key);
		if (icon == null) {
			URL url = clazz.getResource(path);
			// Misses are not cached, so a missing resource is looked up again on every call.
			if (url == null)
				return null;
			icon = new ImageIcon(url);
			icons.put(key, icon);
		}
		return icon;
	}
}

/*
 * Static helpers used on both client and server. addDbLink picks its source by whether SessionUtil
 * has an application context: without one it reads the client-side Global values, otherwise the
 * server user context. The time helpers share one fixed text layout.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具方法
 */
public class Tools {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 把窗口放在屏幕中央
	 */
	public static void centerWindow(Component window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// Clamping at 0 keeps a window larger than the screen at the top-left corner: a 1200x800
		// window on a 1024x768 screen goes to (0,0).
		window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * 分布式库（上下文中 is_dstore 为 "1"）时返回接在表名后的数据库链接 @LDB_年度_区划，否则返回空串。
	 * 服务端读用户上下文，客户端读 Global 中登录时记下的值（不经参数服务：离线模式下参数服务在建离线环境时
	 * 还取不到）；服务端启动时（尚无 Spring 环境，也没有服务器地址）返回空串。
	 */
	public static String addDbLink() {
		if (SessionUtil.getApplicationContext() == null) {
			if (!Global.isDebug && (Global.serverUrl == null || "".equals(Global.serverUrl)))
				return "";
			// String.valueOf turns a missing value into "null", so only an explicit "1" enables
			// the link.
			if (!"1".equals(String.valueOf(Global.clientContext.getContext().get("is_dstore"))))
				return "";
			// For example, year 2010 and region 110000 give "@LDB_2010_110000".
			return "@LDB_" + Global.getSetYear() + "_" + Global.getCurrRegion();
		}
		UserInfoContext context = SessionUtil.getUserInfoContext();
		if (!"1".equals(String.valueOf(context.getAttribute("is_dstore"))))
			return "";
		return "@LDB_" + context.getSetYear() + "_" + context.getCurrRegion();
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrDate() {
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/**
	 * 比较两个 yyyy-MM-dd HH:mm:ss 格式的时间：第一个不晚于第二个（已到时间）返回1，否则返回-1
	 */
	public static int compareDateTime(String first, String second) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
		try {
			// Equal times count as reached and return 1, because only after() yields -1.
			return format.parse(first).after(format.parse(second)) ? -1 : 1;
		} catch (java.text.ParseException e) {
			// Unparseable input falls back to string order, which matches time order for text in
			// this fixed layout.
			return first.compareTo(second) > 0 ? -1 : 1;
		}
	}

	/**
	 * 清除客户端缓存的界面配置（键为界面标识连接当前年度）
	 */
	public static void clearViewerPanelCache(String uiId) {
		if (UtilCache.uiMap != null)
			UtilCache.uiMap.remove(uiId + Global.getSetYear());
	}

	/**
	 * 颜色转为 "r,g,b" 串
	 */
	public static String colorToString(Color color) {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}

	/**
	 * "r,g,b" 串转为颜色，不能识别时返回黑色
	 */
	public static Color stringToColor(String color) {
		try {
			String[] rgb = color.split(",");
			// A missing part, a non-number, or a component outside 0 to 255 (which Color rejects)
			// all give black; "255, 0,0" still works because each part is trimmed.
			return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	/**
	 * 提示音
	 */
	public static void play() {
		Toolkit.getDefaultToolkit().beep();
	}
}

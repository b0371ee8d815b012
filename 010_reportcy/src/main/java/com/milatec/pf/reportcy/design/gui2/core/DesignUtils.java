/*
 * Static helpers for the designer, with no shared state. Icon and image lookups both go through
 * one class-loader helper, which returns null for a missing resource and logs it at debug level.
 * The other helpers stand alone: parameter type names, a SpringLayout grid packer, thin calls into
 * the report grid, locale properties loading, and placing a popup at the mouse pointer.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.common.util.Log;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * 设计器的工具方法: 图标, 图片, 布局, 参数类型名, 本地化文字.
 */
public class DesignUtils {

	private DesignUtils() {
	}

	/**
	 * 由类路径读取图标, 找不到时返回 null.
	 */
	public static Icon getIcon(String path) {
		URL url = getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * 由类路径读取图片, 找不到时返回 null.
	 */
	public static Image readImage(String path) {
		URL url = getResource(path);
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}

	private static URL getResource(String path) {
		if (path == null) {
			return null;
		}
		// ClassLoader.getResource takes names without a leading slash, so "/icons/open.png" is
		// looked up as "icons/open.png".
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = DesignUtils.class.getClassLoader().getResource(name);
		if (url == null && Log.isDebugEnabled()) {
			Log.logger.debug("resource not found: " + path);
		}
		return url;
	}

	/**
	 * 参数类型(0 字符, 1 整数, 2 单精度, 3 双精度, 4 布尔, 5 日期)的显示名.
	 */
	public static String parameterTypeToString(int type) {
		switch (type) {
		case 1:
			return "Integer";
		case 2:
			return "Float";
		case 3:
			return "Double";
		case 4:
			return "Boolean";
		case 5:
			return "Date";
		default:
			// Any other code, including 0, negatives and codes above 5, is named "String"; 6, for
			// example, gives "String".
			return "String";
		}
	}

	/**
	 * 把 SpringLayout 的 parent 排成 rows 行 cols 列的紧凑表格: 每列取该列最宽的组件宽度,
	 * 每行取该行最高的组件高度.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		// The parent must use SpringLayout and hold at least rows times cols components, read in
		// row-major order.
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// The width springs of every cell in column c are combined with max, so each cell
				// in that column gets the widest one.
				width = Spring.max(width, getConstraints(parent, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cons = getConstraints(parent, r, c, cols);
				cons.setX(x);
				cons.setWidth(width);
			}
			// The next column starts after this one's width plus xPad: with initialX 5, xPad 5 and
			// column widths 40 and 60, the columns start at 5 and 50 and the running x ends at
			// 115.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, getConstraints(parent, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cons = getConstraints(parent, r, c, cols);
				cons.setY(y);
				cons.setHeight(height);
			}
			// Rows advance the same way, using the tallest cell height plus yPad.
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		// Sets the parent's south and east edges to the running totals, so its preferred size also
		// includes the padding after the last row and column.
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}

	private static SpringLayout.Constraints getConstraints(Container parent, int row, int col, int cols) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		// Cell (row, col) is child number row * cols + col; row 1, col 2 in a 3-column grid is
		// child 5.
		return layout.getConstraints(parent.getComponent(row * cols + col));
	}

	/**
	 * 把悬浮元素交给报表面板的网格放置.
	 */
	public static void addFloatElementTheCenterOfReportPane(ReportPane reportPane, FloatElement floatElement) {
		// Only hands the element to the grid as the one being drawn; no position is worked out
		// here.
		reportPane.getGrid().setDrawingFloatElement(floatElement);
	}

	/**
	 * 在 grid 的 (column, row) 单元格开始编辑, 编辑器由 grid 按单元格的值类型选取.
	 */
	public static void gridStartCellEditingAt(Grid grid, int column, int row, Class valueClass) {
		if (Log.isDebugEnabled()) {
			Log.logger.debug("start editing " + column + "," + row + " as " + valueClass);
		}
		// valueClass appears only in the debug message and is not passed to the grid.
		grid.startCellEditingAt(column, row);
	}

	/**
	 * 读取 dir 下当前语言的 locale_xx_XX.properties, 没有时读 locale.properties; 都没有时为空.
	 */
	public static Properties initLocaleProperties(String dir) {
		Properties properties = new Properties();
		// Locale.getDefault() prints as language and country, so a zh_CN default looks for
		// "locale_zh_CN.properties" first; dir is joined directly to the file name, so it needs
		// its trailing separator.
		String[] names = { "locale_" + Locale.getDefault() + ".properties", "locale.properties" };
		for (int i = 0; i < names.length; i++) {
			// Resolved relative to the DesignUtils package unless dir starts with "/".
			InputStream in = DesignUtils.class.getResourceAsStream(dir + names[i]);
			if (in == null) {
				continue;
			}
			try {
				properties.load(in);
				in.close();
				// Stops at the first file that loads, so the generic file is read only when the
				// locale file is missing or fails to load, and the two are never merged.
				break;
			} catch (Exception e) {
				Log.logger.error("", e);
			}
		}
		return properties;
	}

	/**
	 * 在鼠标所在位置弹出菜单, 鼠标不在 invoker 上时在其左上角弹出.
	 */
	public static void showPopupMenu(Component invoker, JPopupMenu popupMenu) {
		Point p = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(p, invoker);
		// Falls back to the invoker's top left corner when the pointer lies outside the invoker.
		if (!invoker.contains(p)) {
			p = new Point(0, 0);
		}
		popupMenu.show(invoker, p.x, p.y);
	}
}

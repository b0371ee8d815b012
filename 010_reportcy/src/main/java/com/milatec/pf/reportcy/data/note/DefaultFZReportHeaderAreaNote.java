/*
 * Report note that keeps its properties as two arrays, key names in keyIndex and values in result,
 * which are read and updated through KeyValueUtil. The typed getters all go through getObjectValue
 * and each has a fixed default for a missing key. readXML fills the arrays from a props element
 * and then merges any report-area map entries into them through setObjcetValue. writeXML writes
 * the arrays back. paint reads area flags from these same properties to decide which red marks to
 * draw over the cell.
 */
package com.milatec.pf.reportcy.data.note;

import com.milatec.pf.reportcy.common.gui.util.GraphicsTools;
import com.milatec.pf.reportcy.common.gui.util.ReportAreaMapXmlTools;
import com.milatec.pf.reportcy.common.util.KeyValueUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.report.write.AbstractNote;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultFZReportHeaderAreaNote extends
		AbstractNote implements IFZNote {

	/**
	 * 属性键
	 */
	protected String[] keyIndex = null;
	
	/**
	 * 属性值
	 */
	protected Object[] result;
	
	/**
	 * Returns null only when the key is missing or holds null; any other value is turned into a
	 * string by StringEx.sNull.
	 */
	public String getStringValue(String propName) {
		Object value = getObjectValue(propName);
		if (value == null) {
			return null;
		}
		return StringEx.sNull(value);
	}
	
	/**
	 * Returns 0 both for a missing key and for a value whose text does not parse, because 0 is
	 * passed as the parse default.
	 */
	public int getIntValue(String propName) {
		Object value = getObjectValue(propName);
		if (value == null) {
			return 0;
		}
		return StringEx.parseInt(value.toString(), 0);
	}
	
	/**
	 * A missing key or text that does not parse both give false.
	 */
	public boolean getBooleanValue(String propName) {
		Object value = getObjectValue(propName);
		if (value == null) {
			return false;
		}
		return StringEx.parseBoolean(value.toString(), false);
	}
	
	/**
	 * Both the lookup and every typed getter above depend on keyIndex and result being the
	 * matching pair that readXML or setObjcetValue last stored.
	 */
	public Object getObjectValue(String propName) {
		return KeyValueUtil.getObjectValue(propName, keyIndex, result);
	}
	
	/**
	 * Set to true by setObjcetValue after any update that succeeds, including the updates readXML
	 * makes for report-area map entries.
	 */
	public boolean isRealEmpty = false;

	private static final long serialVersionUID = -1118276794112230554L;
	
	/**
	 * 是否为空
	 */
	public boolean isRealEmpty() {
		return isRealEmpty;
	}
	
	public void setRealEmpty(boolean isRealEmpty) {
		this.isRealEmpty = isRealEmpty;
	}
	
	/**
	 * 添加 key/value 值
	 * @param key key
	 * @param value 值
	 */
	public void setObjcetValue(String key, Object value) {
		// KeyValueUtil returns the new key array at index 0 and the new value array at index 1. A
		// null or shorter result leaves both fields and the flag unchanged.
		Object[] obj = KeyValueUtil.setObjcetValue(key, value, keyIndex, result);
		if (obj == null || obj.length < 2) {
			return;
		}
		setRealEmpty(true);
		keyIndex = (String[]) obj[0];
		result = (Object[]) obj[1];
	}
	
	/**
	 * 添加绘制note的样式[表头、其它和表头及取数区域]
	 * @param g 画笔
	 * @param width 宽
	 * @param height 高
	 * @param style 风格
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		// The parent paints first, then the header label, then the corner triangle, so each later
		// mark draws on top of the earlier ones.
		super.paint(g, width, height, style);
		paintReportHeaderAreaStyle(g, width, height);
		paintReportQueryResultStyle(g, width, height, style);
	}

	/**
	 * 绘制“取数区域”
	 */
	public static final Color COLOR_AREA_QUYER_RESULT = new Color(0xffccccff);

	/** 绘制“取数区域”风格 */
	private void paintReportQueryResultStyle(Graphics g, double width, double height, Style style) {
		// The triangle is drawn only when the note's REPORT_AREA_QUERY_RESULTS value matches
		// Boolean.TRUE.
		boolean b = ReportAreaTools.isReportAreaValues(this, 
				"REPORT_AREA_QUERY_RESULTS", Boolean.TRUE);
		if (!b) {
			return;
		}
		// Makes a 7-pixel right triangle in the bottom-right corner. For width 100 and height 20,
		// the points are (93,20), (100,20) and (100,13).
		int hei = 7;
		int startx = (int) width-hei;
		int starty = (int) height-hei;
		Point p1 = new Point(startx, (int) height);
		Point p2 = new Point((int) width, (int) height);
		Point p3 = new Point((int) width, starty);
		GraphicsTools.drawTriangle(g, Color.RED, p1, p2, p3, null);
	}
	
	/**
	 * 绘制“表头区域”风格
	 */
	private void paintReportHeaderAreaStyle(Graphics g,
			double width, double height) {
		boolean b = ReportAreaTools.isReportAreaValues(this, 
				"REPORT_AREA_HEADER", Boolean.TRUE);
		if (!b) {
			return;
		}
		
		// The red header label is centred across the full width whenever REPORT_AREA_HEADER
		// matches Boolean.TRUE.
		double cw = width;
		String text = "表头";
		GraphicsTools.dwawString(g, cw, text, Color.RED, SwingConstants.CENTER);
	}
	
	/**
	 * 读取note xml
	 * @param rootElement （根节点，本note）的根节点
	 */
	public void readXML(Element rootElement) {
		// A null element leaves the current keys and values as they are.
		if (rootElement == null) {
			return;
		}
		String tmp = null;
		Map reportAreaMap = null;
		NodeList nodeList = rootElement.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; ++i) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element element = (Element) node;
			String name = element.getNodeName();
			// Inside this wrapper, each child element is read as an area map and replaces the
			// previous one, so only the last child's map is kept.
			if ("DefaultFZReportHeaderAreaNote".equals(name)) {
				if (element == null) {
					return;
				}
				NodeList childList = element.getChildNodes();
				for (int j = 0; j < childList.getLength(); ++j) {
					node = childList.item(j);
					if (!(node instanceof Element)) {
						continue;
					}
					Element childElement = (Element) node;
					name = childElement.getNodeName();
					reportAreaMap = ReportAreaMapXmlTools.readAreaMap(childElement, null);
				}
			} else if ("reportAreaMap".equals(name)) {
				// A reportAreaMap element is read through its entrySet children, and it also
				// replaces any map found earlier in the loop.
				reportAreaMap = ReportAreaMapXmlTools
						.readAreaMap(element, "entrySet");
			} else if ("props".equals(name)) {
				// With a length attribute, both arrays are replaced by new empty arrays of that
				// size. Without one, the existing arrays, which may be null, are passed to the
				// reader as they are.
				if ((tmp = BaseUtils.getAttrValue(element, "length")) != null) {
					int length1 = StringEx.parseInt(tmp);
					keyIndex = new String[length1];
					result = new Object[length1];
				}
				TextXML.readStringArraysByXML(element, "prop", keyIndex, result);
			}
		}
		// The map is merged only after the loop, so its entries are added to the arrays that props
		// has already built. Each entry goes through setObjcetValue, which also sets isRealEmpty.
		if (reportAreaMap != null) {
			if (!reportAreaMap.isEmpty()) {
				Iterator it = reportAreaMap.keySet().iterator();
				String key;
				Object value;
				while (it.hasNext()) {
					key = StringEx.sNull(it.next());
					value = reportAreaMap.get(key);
					setObjcetValue(key, value);
				}
			}
			reportAreaMap = null;
		}
	}

	/**
	 * 写入note xml
	 * @param writer 打印流
	 */
	public void writeXML(PrintWriter writer) {
		// Only the arrays are written. Area-map values merged during readXML are therefore written
		// as ordinary props, and a note with no keys writes nothing.
		if (keyIndex != null) {
			KeyValueUtil.writeXML(writer, keyIndex, result);
		}
	}

	/**
	 * Lists only the values, not the keys.
	 */
	public String toString() {
		return "note:" +
				StringEx.asList(result);
	}
	
	/**
	 * On CloneNotSupportedException this returns null after logging, so callers that cast the
	 * result receive null.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
		}
		return null;
	}

	/**
	 * 是否为空
	 */
	public boolean isEmpty() {
		// Looks only at keyIndex and ignores the isRealEmpty flag. Both a null array and a
		// zero-length array count as empty.
		return keyIndex == null || keyIndex.length <= 0;
	}
	
}

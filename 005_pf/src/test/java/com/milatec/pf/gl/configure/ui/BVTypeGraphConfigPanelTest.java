/*
 * Builds the graph panel without local services and inserts one cell holding a type with code T1.
 * The exported graph XML must pass checkGraphXml and decode with XMLDecoder to a cell still
 * carrying that code. An exported account list must pass too, while XML that names java.io.File
 * must be refused with SAXException.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.XmlHandler;
import com.milatec.pf.util.Global;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Collections;

import junit.framework.TestCase;

import org.jgraph.graph.GraphLayoutCache;
import org.xml.sax.SAXException;

/**
 * 图形配置的导入只读导出所写的类: 导出的图形和科目列表通过检查并读回, 其他类被拒绝。
 */
public class BVTypeGraphConfigPanelTest extends TestCase {

	public void testExportPassesOtherClassRefused() throws Exception {
		// Global.loginmode is static and shared, so it is saved and restored in finally even if
		// the constructor throws.
		int loginmode = Global.loginmode;
		Global.loginmode = 1; // the panel then asks no local service beans
		BVTypeGraphConfigPanel panel = null;
		try {
			panel = new BVTypeGraphConfigPanel();
		} finally {
			Global.loginmode = loginmode;
		}
		// createGraphPanel is private and is called reflectively before getGraph is used to insert
		// the cell.
		Method createGraphPanel = BVTypeGraphConfigPanel.class.getDeclaredMethod("createGraphPanel");
		createGraphPanel.setAccessible(true);
		createGraphPanel.invoke(panel);
		BusVouType type = new BusVouType();
		type.setVou_type_code("T1");
		GlGraphCell cell = (GlGraphCell) new BusVouTypeGraphHandler(panel).createGraph(600, 120);
		cell.setUserObject(type);
		panel.getGraph().getGraphLayoutCache().insert(cell);

		byte[] xml = panel.generateGraphXml();
		BVTypeGraphConfigPanel.checkGraphXml(xml);
		// Decoding runs only after the check has accepted the bytes; root 0 is the single cell
		// inserted.
		GraphLayoutCache cache = (GraphLayoutCache) new XMLDecoder(new ByteArrayInputStream(xml)).readObject();
		assertEquals("T1", ((BusVouType) ((GlGraphCell) cache.getRoots()[0].getCell()).getUserObject()).getVou_type_code());
		// A one-element list of BusVouAccount, written the way XmlHandler converts it, must also
		// pass the check.
		BVTypeGraphConfigPanel.checkGraphXml(XmlHandler.convertXmlString(
				Collections.singletonList(new BusVouAccount())).getBytes("UTF-8"));

		try {
			BVTypeGraphConfigPanel.checkGraphXml(("<java><object class=\"java.io.File\"><string>x</string>"
					+ "</object></java>").getBytes("UTF-8"));
			fail("java.io.File was not refused");
		} catch (SAXException expected) {
		}
	}
}

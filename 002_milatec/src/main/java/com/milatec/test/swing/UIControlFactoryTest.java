/*
 * Checks that UIControlFactory builds Swing panels from XML in three ways: by an id, from an XML
 * string passed in directly, and from the factory's whole file with no id. Before each test, setUp
 * makes a new frame and a factory bound to controlTest.xml. Each test casts the result to FPanel
 * and adds it to the frame's content pane. Only testCreateControlByXmlStr shows the frame; the
 * other two tests leave it hidden.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.dom4j.Element;

/**
 *	UIControlFactoryTest测试类,对UIControlFactory进行各功能测试
 *
 */
public class UIControlFactoryTest extends TestCase {
	JFrame frame = null;							// 测试窗口
	UIControlFactory ui_factory = null;	// UIControlFactory测试对象
	FPanel panel = null;						// FPanel
	Element e = null;								// Element

	public static void main(String[] args) {
		// Uses JUnit's text runner, so results go to the console.
		TestRunner.run(UIControlFactoryTest.class);
	}

	protected void setUp() throws Exception {
		this.frame = new JFrame();
		// One factory per test, built from this XML path, serves both createControlById and
		// createControl.
		this.ui_factory = new UIControlFactory(
			"com/milatec/test/swing/controlTest.xml");
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 *	测试用例1：
	 *		测试UIControlFactory类的createControlById()方法
	 * 
	 */
	public void testCreateControlById() {
		try {
			// "card_sample" must be an id in controlTest.xml. Exceptions are printed and then fail
			// this test.
			this.panel = (FPanel) this.ui_factory.createControlById("card_sample");	// 创建组件
			frame.getContentPane().add(this.panel);
			System.out.println("Successfully !");
		}
		catch (Exception e) {
			e.printStackTrace();
			fail("createControlById failed: " + e);
		}
		// Reached only when creation succeeded, because fail() throws; the frame is sized but
		// stays hidden.
		frame.setSize(800, 600);
		frame.setVisible(false);
	}

	/**
	 *	测试用例2：
	 *		测试UIControlFactory类的createControlByXmlStr()方法
	 * 
	 */
	public void testCreateControlByXmlStr() {
		// A bill holding a card of input controls (text, radio, textarea, int, decimal, date) and
		// a table whose disp_name column nests the code and disp_code columns; the factory parses
		// this string instead of the file given in setUp.
		String xmlStr = "<?xml version='1.0' encoding='gbk'?><bill id='bill_sample' title='单 据 测 试' heightReadjustable='true'>"
											+ "\t <card id='card01' columns='2' cols='1' rows='16' >"
											+ "\t\t<text id='text01' title='个人信息' proportion='0.3'  editable='false' value='Hello everyone !' ref='ftf_temp'/>"
											+ "\t\t<radio  id='radio01' title='性别' proportion='0.3' refModel='1# 女 +2# 男 ' radioLayout='1' />"
											+ "\t\t<text id='text02' title='履历介绍' proportion='0.3' ref='ftf_temp'/>"
											+ "\t\t<textarea id='textarea01' title='履历详情' lineWrap='true' proportion='0.3' ref='fta_temp'/>"
											+ "\t\t<text id='text03' title='备注说明' proportion='0.3' ref='ftf_temp_02'/>"
											+ "     <int  id='int01'  title='整数区'  proportion='0.3'  maxvalue='10' minvalue='2' ref='int_temp' />"
											+ "     <decimal id='decimal01' title='小数区' proportion='0.3'  ref='decimal_temp' />"
											+ "     <date    id='date01'    title='时间区' proportion='0.3' />"
											+ "\t </card>"
											+ "\t <table id='table01' isCheck='true'  heightReadjustable='true'>"
											+ "\t\t<column id='disp_name' title='单位' columns='2' heightReadjustable='true'>"
											+ "\t\t\t<column id='code' title='预算单位' editable='true' />"
											+ "\t\t\t<column id='disp_code' title='计划单位' editable='true' />"
											+ "\t\t</column>"
											+ "\t\t<column id='this_level' title='协作单位' editable='true'/>"
											+ "\t\t<column id='other' title='附加信息' width='100' editable='true'/>"
											+ "\t </table></bill>";
		try {
			this.panel = (FPanel) this.ui_factory.createControlByXmlStr(xmlStr);
			frame.getContentPane().add(this.panel);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers a 550x400 window: on a 1920x1080 screen x = (1920-550)/2 = 685 and y =
			// (1080-400)/2 = 340.
			frame.setBounds( (screenSize.width - 550) / 2,
											(screenSize.height - 400) / 2, 550, 400);

			frame.setVisible(true);

		}
		catch (ControlException e) {
			e.printStackTrace();
		}
	}

	/**
	 *	测试用例3：
	 *		测试UIControlFactory类的createControl()方法
	 * 
	 */
	public void testCreateControl() throws ControlException {
		try {
			// createControl takes no id and builds from the XML given to the factory in setUp. A
			// ControlException is printed here and rethrown through the throws clause.
			this.panel = (FPanel) this.ui_factory.createControl();
			frame.getContentPane().add(this.panel);
			System.out.println("hello");
		}
		catch (ControlException e) {
			e.printStackTrace();
			throw e;
		}
		frame.setSize(800, 600);
		frame.setVisible(false);
	}

}

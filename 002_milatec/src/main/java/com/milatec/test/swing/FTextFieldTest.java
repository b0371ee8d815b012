/*
 * Exercises FTextField in a live JFrame: setUp builds a fresh field titled "demo_title" with max
 * length 10, sets it editable, places it in the frame's content pane and shows the frame, and
 * tearDown disposes the frame. JUnit runs setUp before every test, so each test sees those values
 * whatever earlier tests changed, and testIsEditable and testFTextFieldStringInt depend on them.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import javax.swing.JFrame;
import javax.swing.JPanel;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

/**
 *	FTextField测试类,对FTextField进行各功能测试
 */
public class FTextFieldTest extends TestCase {
	JFrame frame = null;
	FTextField textField1 = null;

	public static void main(String[] args) {
		// Runs the tests in JUnit's Swing graphical runner rather than a text console.
		TestRunner.run(FTextFieldTest.class);
	}

	protected void setUp() throws Exception {
		RowPreferedLayout layout = new RowPreferedLayout(3);
		frame = new JFrame("FTextField测试窗口");		// 测试窗口
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// 创建FTextField组件
		textField1 = new FTextField("FTextField测试区");
		textField1.setMaxLength(10);
		textField1.setProportion(0.1f);// 比例
		textField1.setTitlePosition("Right");// 标题显示位置
		textField1.setEditable(true);		// 设置可编辑或不可编辑状态
		textField1.setTitle("demo_title");

		// 设置字段约束并添加到容器中
		TableConstraints tcs1 = new TableConstraints(1, 1, false);

		JPanel p = (JPanel) frame.getContentPane();	// 得到容器
		p.setLayout(layout);
		p.add(textField1, tcs1);		// 加组件到容器中

		frame.setSize(1024, 768);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// pack() resizes the frame to its preferred size, so the 1024x768 set above does not
		// decide the final size.
		frame.pack();
		frame.setVisible(true);

		super.setUp();
	}

	protected void tearDown() throws Exception {
		// Disposing here matters because setUp opens a new window for every test, and without it
		// one frame per test would remain.
		frame.dispose();
		super.tearDown();
	}

	/**
	 *	测试用例1：
	 *		测试FTextField的isEditable方法
	 * 
	 */
	public void testIsEditable() {
		boolean b = textField1.isEditable();// 是否可编辑
		assertTrue("It may be false !", b); // setUp()中默认设为可编辑测试结果应为真
	}

	/**
	 *	测试用例2：
	 *		测试FTextField的setEditable方法
	 * 
	 */
	public void testSetEditable() {
		textField1.setEditable(true);		// 可编辑
	}

	/**
	 *	测试用例3：
	 *		测试FTextField的getValue方法
	 * 
	 */
	public void testGetValue() {
		// testSetValue stores "核算机制" first; the setValue below overwrites it, so the assertion
		// checks only the most recent value.
		this.testSetValue();
		textField1.setValue("仙剑奇侠传");
		String o = (String) textField1.getValue();
		assertEquals("期望值与实际值不一致", "仙剑奇侠传", o);	
		System.out.println(o);
	}

	/**
	 *	测试用例4：
	 *		测试FTextField的setValue方法
	 * 
	 */
	public void testSetValue() {
		textField1.setValue("核算机制");		// 设置显示内容
	}

	/**
	 *	测试用例5：
	 *		测试FTextField的setFocus方法
	 * 
	 */
	public void testSetFocusNow() {
		textField1.setFocus();
	}

	/**
	 *	测试用例6：
	 *		测试FTextField的标题及最大长度
	 * 
	 */
	public void testFTextFieldStringInt() {
		String s = textField1.getTitle();
		assertEquals("demo_title", s);
		assertEquals(textField1.getMaxLength(), 10);
	}

	/**
	 *	测试用例7：
	 *		测试FTextField的setMaxLength方法
	 * 
	 */
	public void testGetMaxLength() {
		textField1.setMaxLength(1000);
	}

}

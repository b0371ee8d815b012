/*
 * JUnit 3 tests of FLabel's title, id and font accessors, run in the graphical runner from main.
 * setUp builds a fresh FLabel before each test, so the get tests other than testGetTitleColor
 * first call their set counterpart; some then assert the value and others only print it.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.FLabel;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class FLabelTest extends TestCase {

	FLabel label = null;
	
	public static void main(String[] args) {
		TestRunner.run(FLabelTest.class);
	}

	protected void setUp() throws Exception {
		label = new FLabel();
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetTitle() {
		this.testSetTitle();
		assertEquals("对话框标题不正确","对话框测试窗口",label.getTitle());
	}

	public void testGetTitleColor() {
		
	}

	public void testSetTitle() {
		label.setTitle("对话框测试窗口");
	}

	public void testGetId() {
		this.testSetId();
		System.out.println(label.getId());
	}

	public void testSetId() {
		label.setId("label");
	}

	public void testSetFontName() {
		label.setFontName("宋体");
	}

	public void testGetFontName() {
		this.testSetFontName();
		System.out.println(label.getFontName());
	}

	public void testSetFontStyle() {
		label.setFontStyle(2);
	}

	/**
	 * Asserts that the style read back equals the 2 stored by testSetFontStyle; the size test
	 * below does the same with 12.
	 */
	public void testGetFontStyle() {
		this.testSetFontStyle();
		assertEquals("字体样式设置不正确",2,label.getFontStyle());
	}

	public void testSetFontSize() {
		label.setFontSize(12);
	}

	public void testGetFontSize() {
		this.testSetFontSize();
		assertEquals("字体大小设置不正确",12,label.getFontSize());
	}

	public void testSetTitleFont() {
		label.setTitleFont("dream",3,13);
	}

	public void testGetTitleFont() {
		this.testSetTitleFont();
		System.out.println(label.getTitleFont());
	}

}

/*
 * JUnit 3 tests of FButton's id and title accessors, run by the text runner from main. setUp
 * builds button1 with id "1" and title 按钮一 before each test. testGetId and testGetTitle check the
 * constructor value, call the matching setter test and then check the new value.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.FButton;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class FButtonTest extends TestCase {
	FButton button = null;
	FButton button1 = null;
	FButton button2 = null;

	public static void main(String[] args) {
		TestRunner.run(FButtonTest.class);
	}

	protected void setUp() throws Exception {
		button = new FButton();
		button1 = new FButton("1","按钮一");
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testFButton(){
		System.out.println("In the FButtonTest.java");
	}

	/**
	 * Only checks that the two-argument constructor completes without throwing.
	 */
	public void testFButtonStringString(){
		button2 = new FButton("2","按钮二");
	}

	public void testInit(){

	}

	public void testGetId(){
		assertEquals("所得到的ID不正确","1",button1.getId());
		this.testSetId();
		assertEquals("所得到的ID不正确","22",button1.getId());
	}

	public void testSetId(){
		button1.setId("22");
	}

	public void testGetTitle(){
		assertEquals("按钮的标题不正确",button1.getTitle(),"按钮一");
		this.testSetTitle();
		assertEquals("按钮的标题不正确","一个漂亮的按钮",button1.getTitle());
	}

	public void testSetTitle(){
		button1.setTitle("一个漂亮的按钮");
	}

	public void testSetFontName(){

	}

	public void testGetFontName(){

	}

	public void testSetFontStyle(){

	}

	public void testGetFontStyle(){

	}

	public void testSetFontSize(){

	}

	public void testGetFontSize(){

	}

	public void testSetTitleFont(){

	}

	public void testGetTitleFont(){

	}

}

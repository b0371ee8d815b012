/*
 * JUnit 3 tests of FDecimalField: values go in and come out as Double, compared within 0.001, and
 * the maximum and minimum are set as long and read back. The get tests for the bounds call the
 * matching set test first, because each test starts from a fresh field.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.FDecimalField;

import junit.framework.TestCase;

public class FDecimalFieldTest extends TestCase {

	FDecimalField fdf = null;
	
	protected void setUp() throws Exception {
		fdf = new FDecimalField("小龙女");
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetValue() {
		fdf.setValue( new Double(123.0));
		assertEquals(123.0,((Double)fdf.getValue()).doubleValue(),0.001);
	}

	public void testSetValue() {
		fdf.setValue(new Double(12.0)); 
		assertEquals(12.0,((Double)fdf.getValue()).doubleValue(),0.001);
	}

	public void testGetMaxValue() {
		testSetMaxValue();
		System.out.println(fdf.getMaxValue());
	}

	public void testSetMaxValue() {
		fdf.setMaxValue(100L);
		assertEquals(100L,fdf.getMaxValue());
	}

	public void testGetMinValue() {
		testSetMinValue();
		System.out.println(fdf.getMinValue());
	}

	public void testSetMinValue() {
		fdf.setMinValue(10L);
		assertEquals(10L,fdf.getMinValue());
	}

}

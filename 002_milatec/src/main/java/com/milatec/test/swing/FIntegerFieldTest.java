/*
 * JUnit 3 tests of FIntegerField's value handling.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.FIntegerField;

import junit.framework.TestCase;

public class FIntegerFieldTest extends TestCase {
	FIntegerField fif = null;
	protected void setUp() throws Exception {
		fif = new FIntegerField("射雕英雄传");
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetValue() {
		fif.setValue(new Integer(124536));
		int s = ((Integer)fif.getValue()).intValue();
		System.out.println(s);
	}

	public void testSetValue() {
		// The value is passed as the string "123", and the test expects getValue to hand back an
		// Integer equal to 123.
		fif.setValue("123");
		assertEquals("It may be not integer !",123,((Integer)fif.getValue()).intValue());
	}

}

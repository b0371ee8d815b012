/*
 * JUnit 3 round-trip tests of FCheckBox: each test stores a Boolean with setValue and expects
 * getValue to return a Boolean with the same value.
 */
package com.milatec.test.swing;

import com.milatec.pf.control.FCheckBox;

import junit.framework.TestCase;

public class FCheckBoxTest extends TestCase {
	FCheckBox fb = null;
	protected void setUp() throws Exception {
		fb = new FCheckBox("神话");
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testGetValue() {
		fb.setValue(new Boolean(true));
		boolean s = ((Boolean)fb.getValue()).booleanValue();
		assertTrue("true",s);
	}

	public void testSetValue() {
		fb.setValue(new Boolean(false));
		assertFalse("false",((Boolean)fb.getValue()).booleanValue());
	}

}

package com.milatec.pf.control;

import junit.framework.TestCase;

/**
 * A decimal field's value and the text it shows for it.
 */
public class FDecimalFieldTest extends TestCase {

	public void testValueIsKeptAsNumberAndShownGrouped() {
		FDecimalField field = new FDecimalField();
		field.setValue("1234.5");
		assertEquals(new Double(1234.5), field.getValue());
		assertEquals("1,234.50", field.decimalField.getText());
		assertEquals("1234.5", field.getText());

		field.setValue("");
		assertNull(field.getValue());
		assertEquals("0", field.getText());
	}
}

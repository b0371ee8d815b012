/*
 * Checks decimal fields through their inner text component. A single field keeps its value as a
 * Double, shows it grouped with two decimals and treats empty text as a null value. A range field
 * fills its start from typed text and tells listeners the new value as a BigDecimal. A typed
 * replacement that would make an unreadable number is refused.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.dto.FDoubleDecimalDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
		// Once cleared, the value is null, yet getText gives "0" rather than an empty string.
		assertEquals("0", field.getText());
	}

	public void testDoubleDecimalFieldClearedThenFilledGivesItsRange() {
		FDoubleDecimalField field = new FDoubleDecimalField();
		field.getEditor();
		field.setValue(null);
		field.decimalField.setText("5");
		FDoubleDecimalDTO range = (FDoubleDecimalDTO) field.getDoubleValue();
		assertEquals(new Double(5), range.getStartDecimal());
		assertNull(range.getEndDecimal());
	}

	public void testDoubleDecimalFieldReportsGroupedTextAsItsNumber() {
		FDoubleDecimalField field = new FDoubleDecimalField();
		field.getEditor();
		final List values = new ArrayList();
		field.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				values.add(event.getNewValue());
			}
		});
		field.decimalField.setText("1,234");
		assertEquals(new BigDecimal("1234"), values.get(values.size() - 1));
	}

	public void testTypingOverSelectionThatWouldGiveBadNumberKeepsText() {
		FDecimalField field = new FDecimalField();
		field.decimalField.setText("1.25");
		field.decimalField.select(0, 1);
		// Replacing "1" with "3.5" would give "3.5.25", which has two decimal points, so the text
		// keeps "1.25".
		field.decimalField.replaceSelection("3.5");
		assertEquals("1.25", field.decimalField.getText());
	}
}

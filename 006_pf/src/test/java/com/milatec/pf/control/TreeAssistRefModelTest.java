package com.milatec.pf.control;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * A tree assist input given its value by a screen before its rows are loaded: a key (the sender
 * a message reply goes to) and the "code name" text a voucher's stored element is shown as.
 */
public class TreeAssistRefModelTest extends TestCase {

	public void testKeyAndCodeNameTextNamedFromTheModelsRows() {
		FTreeAssistInput input = new FTreeAssistInput();
		input.setRefModel(new DefaultTreeAssistRefModel() {
			public void excuteQuery() {
				data = new ArrayList();
				data.add(row("U1", "001", "admin"));
				data.add(row("U2", "002", "other"));
			}
		});
		input.setValue("U1");
		assertEquals("U1", input.getValue());
		assertEquals("001 admin", input.getText());
		input.setValue("002 other");
		assertEquals("U2", input.getSelectedData().get("chr_id"));
	}

	private static XMLData row(String id, String code, String name) {
		XMLData row = new XMLData();
		row.put("chr_id", id);
		row.put("chr_code", code);
		row.put("chr_name", name);
		return row;
	}
}

package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.gl.dao.ConditionItem;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * The balance condition of a query panel whose amount range has only its lower bound filled.
 */
public class FQueryPanelTest extends TestCase {

	protected void setUp() {
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("user_id", "admin");
		Global.clientContext.setAttribute("module_id", "M002010030");
	}

	public void testAmountRangeWithOneBound() throws Exception {
		final FDoubleDecimalDTO money = new FDoubleDecimalDTO();
		money.setStartDecimal(new Double(100));
		FQueryPanel panel = new FQueryPanel() {
			public XMLData getData() {
				XMLData data = new XMLData();
				data.put("money", money);
				return data;
			}
		};
		assertEquals(1, panel.getBalanceConditionObj().getCondition().size());
	}

	/** A multi-select tree input holds a list of the chosen rows; they become one in condition. */
	public void testMultiSelectTreeInput() throws Exception {
		FQueryPanel panel = new FQueryPanel() {
			public XMLData getData() {
				List rows = new ArrayList();
				for (int i = 1; i <= 2; i++) {
					XMLData row = new XMLData();
					row.put("en_id", String.valueOf(i));
					rows.add(row);
				}
				XMLData data = new XMLData();
				data.put("en_id", rows);
				return data;
			}
		};
		ConditionItem item = (ConditionItem) panel.getBalanceConditionObj().getCondition().get(0);
		assertEquals("in", item.getOperation());
		assertEquals("1,2", item.getValue());
	}
}

package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import junit.framework.TestCase;

/**
 * The balance condition of a query panel whose amount range has only its lower bound filled.
 */
public class FQueryPanelTest extends TestCase {

	public void testAmountRangeWithOneBound() throws Exception {
		final FDoubleDecimalDTO money = new FDoubleDecimalDTO();
		money.setStartDecimal(new Double(100));
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("user_id", "admin");
		Global.clientContext.setAttribute("module_id", "M002010030");
		FQueryPanel panel = new FQueryPanel() {
			public XMLData getData() {
				XMLData data = new XMLData();
				data.put("money", money);
				return data;
			}
		};
		assertEquals(1, panel.getBalanceConditionObj().getCondition().size());
	}
}

package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.report.ui.advancedquery.InputValueBean;

import junit.framework.TestCase;

/**
 * An advanced query condition "like" with an empty text value builds its SQL condition.
 */
public class AdvancedQueryConditionItemBeanTest extends TestCase {

	public void testLikeWithEmptyValue() {
		AdvancedQueryConditionItemBean item = new AdvancedQueryConditionItemBean();
		item.setColumnName("NAME");
		item.setComparision("like");
		item.setConnectChar("并且");
		InputValueBean value = new InputValueBean();
		value.createSQLValue("", "VARCHAR2", null);
		item.setInputValue(value);

		assertEquals(" and NAME like '%%' ", item.createConditionItem());
	}
}

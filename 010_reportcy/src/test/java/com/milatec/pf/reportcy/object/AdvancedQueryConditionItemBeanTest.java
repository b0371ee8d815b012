/*
 * Builds advanced query values through InputValueBean.createSQLValue, which takes the entered
 * text, the column's SQL type and an input type, and checks the SQL text produced. The cases are
 * an empty like value, a selection made after "全部", and a date-time after noon.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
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
		// The connector "并且" comes out as " and " at the head of the condition.
		item.setConnectChar("并且");
		InputValueBean value = new InputValueBean();
		value.createSQLValue("", "VARCHAR2", null);
		item.setInputValue(value);

		// An empty value is still wrapped in % on both sides, giving '%%', which matches any
		// non-null text.
		assertEquals(" and NAME like '%%' ", item.createConditionItem());
	}

	public void testSelectValueAfterAllValueCreatesCondition() {
		InputValueBean value = new InputValueBean();
		// The second call on the same bean must replace the "全部" state left by the first, so a
		// condition is needed for A1.
		value.createSQLValue("全部", "VARCHAR2", InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S);
		value.createSQLValue("A1", "VARCHAR2", InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S);
		assertTrue(value.isNeedCreateCondition());
	}

	public void testAfternoonDateUses24HourFormat() {
		InputValueBean value = new InputValueBean();
		value.createSQLValue("2024-05-06 13:30:00", "DATE", null);
		// With the hh24 mask, the hour 13 is passed to to_date unchanged.
		assertEquals("to_date('2024-05-06 13:30:00','yyyy-mm-dd hh24:mi:ss')", value.getValueForSQL());
	}
}

package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;

import junit.framework.TestCase;

/**
 * A calculate value whose caliber array has a null slot is still written.
 */
public class CalculateValueTest extends TestCase {

	public void testAsXMLWithNullCaliberSlot() {
		CalculateValue value = new CalculateValue("A1+B1");
		value.setStatisticCaliberArray(new IStatisticCaliber[] { new SummaryStatisticCaliberImpl(), null });
		StringBuffer buffer = new StringBuffer();
		value.asXML(buffer);
		assertTrue(buffer.toString().indexOf("</StatisticCaliberArray>") >= 0);
	}
}

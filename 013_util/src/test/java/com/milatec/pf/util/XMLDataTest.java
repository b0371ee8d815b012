/*
 * Loads several XML strings into one reused XMLData and checks what getRecordList returns for
 * zero, one and two rows. It also checks which attribute getSubObject finds when the same name
 * appears at different depths.
 */
package com.milatec.pf.util;

import java.util.Map;

import junit.framework.TestCase;

/**
 * XMLData read from XML (ParseXML) and looked up as its callers do: the rows of a result and a
 * value anywhere below.
 */
public class XMLDataTest extends TestCase {

	public void testRecordListHoldsNoneOneOrManyRows() throws Exception {
		XMLData data = new XMLData();
		// A root with attributes but no child elements yields an empty record list, not null.
		data.loadXML("<data total=\"0\"/>");
		assertEquals(0, data.getRecordList().size());

		data.loadXML("<data><row id=\"1\" name=\"甲\"/></data>");
		assertEquals(1, data.getRecordList().size());
		assertEquals("甲", ((Map) data.getRecordList().get(0)).get("name"));

		data.loadXML("<data><row id=\"1\"/><row id=\"2\"/></data>");
		// Two rows after the one-row load show that loadXML replaces earlier rows rather than
		// adding to them.
		assertEquals(2, data.getRecordList().size());
		assertEquals("2", ((Map) data.getRecordList().get(1)).get("id"));
	}

	public void testSubObjectIsFoundOnThisLevelFirstThenBelow() throws Exception {
		XMLData data = new XMLData();
		data.loadXML("<data user_id=\"top\"><user user_id=\"u1\" role_id=\"r1\"/>"
				+ "<row id=\"1\"/><row id=\"2\"><detail code=\"c2\"/></row></data>");
		// The root's own user_id, top, wins over u1 on the nested user element. role_id exists
		// only on a child, and code sits two levels down under the second row.
		assertEquals("top", data.getSubObject("user_id"));
		assertEquals("r1", data.getSubObject("role_id"));
		assertEquals("c2", data.getSubObject("code"));
		// A name found nowhere gives null rather than an exception.
		assertNull(data.getSubObject("nothing"));
	}
}

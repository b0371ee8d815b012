/*
 * Builds a GetParameterValueImpl over A=1 and B=2 and looks up A, then B, then A again. The last
 * lookup must give 1, so no lookup may keep state from the name asked before.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.design.summary.bean.DefaultParameterImpl;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * A parameter looked up by name gives its own value, whatever name was looked up in between.
 */
public class GetParameterValueImplTest extends TestCase {

	public void testLookupAfterAnotherNameGivesOwnValue() throws Exception {
		List parameters = new ArrayList();
		parameters.add(parameter("A", "1"));
		parameters.add(parameter("B", "2"));
		GetParameterValueImpl values = new GetParameterValueImpl(parameters);
		assertTrue(values.isGetValueAble("A"));
		assertEquals("2", values.getValueByName("B"));
		assertEquals("1", values.getValueByName("A"));
	}

	/**
	 * Public and static so other tests can build a named parameter holding a value.
	 */
	public static DefaultParameterImpl parameter(String name, String value) {
		DefaultParameterImpl parameter = new DefaultParameterImpl();
		parameter.setName(name);
		parameter.setValue(value);
		return parameter;
	}
}

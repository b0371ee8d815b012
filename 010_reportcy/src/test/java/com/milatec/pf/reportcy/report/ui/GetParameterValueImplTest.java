package com.milatec.pf.reportcy.report.ui;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import static com.milatec.pf.reportcy.summary.summaryset.ui.GetParameterValueImplTest.parameter;

/**
 * A parameter looked up by name gives its own value, whatever name was looked up in between (as in
 * the summary set's copy of this class, whose test builds the parameters).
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
}

package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * With no nodes under a cell, its column span is one cell's length, whatever the levels.
 */
public class CountExpsionTest extends TestCase {

	public void testEmptyNodeListOverSeveralLevels() throws Exception {
		assertEquals(3, new CountExpsion().Colexp(new ArrayList(), new ArrayList(), 0, 2, 3, 1));
	}
}

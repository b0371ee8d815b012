package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import junit.framework.TestCase;

/**
 * The field property table is built even when the public enum file cannot be read (here: no
 * server to read it from).
 */
public class DictionaryTableTest extends TestCase {

	public void testTableIsBuiltWithoutPublicEnumFile() {
		assertEquals(7, new DictionaryTable().getTable().getColumnCount());
	}
}

/*
 * Calls modifyInputFields with one report field and a filter whose selection columns are first
 * left unset and then set to an empty array. In both cases the one field must come back.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.data.core.define.SelectionColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.data.filter.FZTableDataFilter;
import com.milatec.pf.reportcy.object.ColumnBean;

import junit.framework.TestCase;

/**
 * A filter without selection columns keeps the report's own fields.
 */
public class SimpleDetailQueryOPTest extends TestCase {

	public void testFieldsKeptWithoutSelectionColumns() {
		IFZColumn[] fields = new IFZColumn[] { new ColumnBean("A") };
		FZTableDataFilter filter = new FZTableDataFilter();
		// The fresh filter has never had setSelectionColumnArray called, which covers the unset
		// case.
		assertEquals(1, new SimpleDetailQueryOP().modifyInputFields(filter, fields).length);
		filter.setSelectionColumnArray(new SelectionColumn[0]);
		assertEquals(1, new SimpleDetailQueryOP().modifyInputFields(filter, fields).length);
	}
}

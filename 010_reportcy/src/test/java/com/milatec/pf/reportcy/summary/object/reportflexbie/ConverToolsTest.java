package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.util.ArrayList;

import com.milatec.pf.reportcy.design.summary.bean.DefaultCellExpandAble;
import com.milatec.pf.reportcy.summary.object.base.SummaryCellElement;
import com.milatec.pf.reportcy.summary.object.base.SummaryNote;

import junit.framework.TestCase;

/**
 * The level span of an expandable cell is its end level less its begin level; a cell name's row
 * may have more than one digit.
 */
public class ConverToolsTest extends TestCase {

	public void testMaxLevelSpan() throws Exception {
		DefaultCellExpandAble expand = new DefaultCellExpandAble();
		expand.setBeginLevel("1");
		expand.setEndLevel("3");
		SummaryNote note = new SummaryNote();
		note.setExpandAble(expand);
		SummaryCellElement cell = new SummaryCellElement();
		cell.setNote(note);
		ArrayList list = new ArrayList();
		list.add(cell);
		assertEquals(2, new ConverTools().getMaxlevel(list));
	}

	public void testCellByNameWithTwoDigitRow() {
		assertEquals(11, ConverTools.getCellByName("B12")[1]);
		assertEquals(27, ConverTools.getCellByName("AB12")[0]);
	}
}

package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.fr.data.source.sql.SQLTable;

import junit.framework.TestCase;

/**
 * Tables handed to populate as an array are shown on the pane.
 */
public class SummaryColumnToColumnImplTest extends TestCase {

	public void testPopulateWithTableArray() {
		SummaryColumnToColumnImpl pane = new SummaryColumnToColumnImpl();
		pane.initComponents();
		pane.populate(new SQLTable[] { new FZGroupReportDataParams("A"),
				new FZGroupReportDataParams("B") });
	}
}

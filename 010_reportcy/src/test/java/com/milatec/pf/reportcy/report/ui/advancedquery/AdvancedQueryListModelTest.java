package com.milatec.pf.reportcy.report.ui.advancedquery;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;

import junit.framework.TestCase;

/**
 * A list shown through the model drops the rows that new, shorter data no longer has.
 */
public class AdvancedQueryListModelTest extends TestCase {

	public void testShorterDataRemovesStaleRows() {
		AdvancedQueryListModel model = new AdvancedQueryListModel();
		model.setShowData(new ArrayList(Arrays.asList(new Object[] { "a", "b", "c" })));
		JList list = new JList(model);
		list.setSelectedIndex(2);
		model.setShowData(new ArrayList());
		assertEquals(-1, list.getSelectedIndex());
	}
}

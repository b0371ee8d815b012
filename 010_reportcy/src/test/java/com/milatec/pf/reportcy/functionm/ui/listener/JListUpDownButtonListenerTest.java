package com.milatec.pf.reportcy.functionm.ui.listener;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import junit.framework.TestCase;

/**
 * The report parameter list's move up and move down buttons with several rows selected: rows that
 * cannot move stay, the others move one step, and the selection follows them.
 */
public class JListUpDownButtonListenerTest extends TestCase {

	private JList list(int[] selected) {
		DefaultListModel model = new DefaultListModel();
		model.addElement("a");
		model.addElement("b");
		model.addElement("c");
		model.addElement("d");
		JList list = new JList(model);
		list.setSelectedIndices(selected);
		return list;
	}

	private void press(boolean isUp, JList list) {
		new JListUpDownButtonListener(isUp, list, null).actionPerformed(new ActionEvent(list, 0, ""));
	}

	public void testSeveralSelectedRowsMove() {
		JList top = list(new int[] { 0, 1 });
		press(true, top);
		assertEquals("[a, b, c, d]", top.getModel().toString());
		assertTrue(Arrays.equals(new int[] { 0, 1 }, top.getSelectedIndices()));

		JList middle = list(new int[] { 1, 2 });
		press(false, middle);
		assertEquals("[a, d, b, c]", middle.getModel().toString());
		assertTrue(Arrays.equals(new int[] { 2, 3 }, middle.getSelectedIndices()));
	}
}

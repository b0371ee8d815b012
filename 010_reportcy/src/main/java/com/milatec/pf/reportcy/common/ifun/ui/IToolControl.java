/*
 * Declares the remove, add, edit and reload actions, each allowed to throw, plus a list-selection
 * callback.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import javax.swing.event.ListSelectionEvent;

public interface IToolControl {
	void doRemove() throws Exception;

	void doAdd() throws Exception;

	void doEdit() throws Exception;

	void doReload() throws Exception;

	void doListSelection(ListSelectionEvent e);

}

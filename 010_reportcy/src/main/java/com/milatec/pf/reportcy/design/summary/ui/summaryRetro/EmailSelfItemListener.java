/*
 * Keeps the email pane's target-frame field disabled while its self-target box is ticked and
 * enabled while it is clear, re-checking the box's state on every item change.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EmailSelfItemListener implements ItemListener {

	private final SummaryHyperLinkPanel.EmailPane pane;

	EmailSelfItemListener(SummaryHyperLinkPanel.EmailPane pane) {
		this.pane = pane;
	}

	public void itemStateChanged(ItemEvent evt) {
		if (pane.selfTargetCheckBox.isSelected()) {
			pane.targetFrameTextField.setEnabled(false);
		} else {
			pane.targetFrameTextField.setEnabled(true);
		}
	}
}

package com.milatec.pf.control;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class FSplitPaneUI extends BasicSplitPaneUI {
	public BasicSplitPaneDivider createDefaultDivider() {

		return super.createDefaultDivider();
	}

	public FSplitPaneUI() {
		super();
	}

	/**
	 * Swing's UI factory hook; each component gets its own instance.
	 */
	public static ComponentUI createUI(JComponent x) {
		return new FSplitPaneUI();
	}

	public void paint(Graphics g, JComponent jc) {
		// Clearing the border before every paint removes any border set on the pane, including the
		// one restored by setBorderVisible(true).
		jc.setBorder(null);
		super.paint(g, jc);

	}

}

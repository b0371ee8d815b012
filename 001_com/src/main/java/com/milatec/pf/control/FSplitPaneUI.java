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

	public void installUI(JComponent jc) {
		super.installUI(jc);
		// Clearing the border once at install; a border set later on the pane, such as the
		// one restored by setBorderVisible(true), is kept.
		jc.setBorder(null);
	}

	public void paint(Graphics g, JComponent jc) {
		super.paint(g, jc);

	}

}

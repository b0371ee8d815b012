/*
 * An empty JPanel that satisfies the Control interface: it reports no id or parent and ignores
 * both setters.
 */
package com.milatec.pf.control;

import javax.swing.JPanel;

public class FBlankPanel extends JPanel implements Control {

	private static final long serialVersionUID = -8614967567388214741L;

	public String getId() {
		return null;
	}

	public Control getParentControl() {
		return null;
	}

	public void setId(String id) {

	}

	public void setParentControl(Control parentControl) {
		
	}

}

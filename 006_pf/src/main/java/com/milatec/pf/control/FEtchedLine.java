/*
 * Defines a Control component whose visible content is the FEtchedBorder it installs, either with
 * the default etch type or a given one, and which also carries an id and a parent Control
 * reference.
 */
package com.milatec.pf.control;

import javax.swing.JComponent;

public class FEtchedLine extends JComponent implements Control {
	private static final long serialVersionUID = 8182334228402251650L;

	private String id;

	private Control parent;

	public FEtchedLine() {
		this.setBorder(new FEtchedBorder());
	}

	public FEtchedLine(int etchType) {
		this.setBorder(new FEtchedBorder(etchType));
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Control getParentControl() {
		return parent;
	}

	public void setParentControl(Control parent) {
		this.parent = parent;
	}
}

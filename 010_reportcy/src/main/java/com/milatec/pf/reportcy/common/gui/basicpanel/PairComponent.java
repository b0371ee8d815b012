/*
 * Shows two given components side by side as one labelled pair row, rebuilt with the current left
 * width each time the plugin component is requested.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;

import javax.swing.JComponent;

public class PairComponent extends BasePane{
	private static final long serialVersionUID = -4521153824880704604L;
	protected JComponent leftComponent;
	protected JComponent rightComponent;
	
	public PairComponent(JComponent leftComponent, JComponent rightComponent){
		this.leftComponent = leftComponent;
		this.rightComponent = rightComponent;
	}
	
	protected int leftWidth = 80;
	
	public void initComponents() {
		super.initComponents();
		panelRoot = BuildPanelTools.makeLabelPair(leftComponent, rightComponent, leftWidth);
	}
	
	/**
	 * Rebuilds the pair on every call, so panelRoot is reassigned each time and a width set
	 * beforehand through setLeftWidth takes effect.
	 */
	public JComponent getPluginComponent() {
		initComponents();
		return super.getPluginComponent();
	}
	
	public int getLeftWidth() {
		return leftWidth;
	}

	public void setLeftWidth(int leftWidth) {
		this.leftWidth = leftWidth;
	}

}

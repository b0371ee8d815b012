/*
 * Builds a titled "缩放" box holding a label and a two-entry combo box in one row, and leaves the
 * whole box hidden once it is built. populate defers to the base pane. update acts only on
 * PrinterRuntimeBean arguments.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 缩放的插件类
 */
class ZoomPluginPane extends BasePane {
	private static final long serialVersionUID = -4761925340139229031L;

	/**
	 * 缩放的标签
	 */
	private JLabel zoomLabel;

	/**
	 * 可选的缩放选择框
	 */
	private JComboBox comboBox;

	public ZoomPluginPane() {
	}

	@Override
	public void initComponents() {
		super.initComponents();

		this.zoomLabel = new JLabel("按纸张大小缩放:");
		this.comboBox = new JComboBox();

		DefaultComboBoxModel boxModel = new DefaultComboBoxModel();
		boxModel.addElement("无缩放");
		boxModel.addElement("缩放");
		comboBox.setModel(boxModel);

		// A one-row, two-column GridLayout gives the label and the combo box equal halves of the
		// row's width.
		JPanel panel = new JPanel(new GridLayout(1, 2));
		panel.add(zoomLabel);
		panel.add(comboBox);

		// The row goes into the base pane's centre area, which is switched to BorderLayout first
		// so the row can fill it.
		JPanel northPanel = super.createCenterPane();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(panel, BorderLayout.CENTER);

		panelRoot.setBorder(BuildPanelTools.createTitledBorder("缩放"));
		// The box stays hidden until other code makes it visible.
		panelRoot.setVisible(false);
	}

	@Override
	public void populate(Object objectData) {
		super.populate(objectData);
	}

	@Override
	public void update(Object toUpdate) {
		// Any other type, including null, fails instanceof and is ignored.
		if (toUpdate instanceof PrinterRuntimeBean) {
			update((PrinterRuntimeBean) toUpdate);
		}
	}
}

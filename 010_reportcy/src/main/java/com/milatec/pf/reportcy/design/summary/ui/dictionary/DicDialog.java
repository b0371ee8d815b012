/*
 * Builds a modal, fixed-size dialog for maintaining the public data dictionary: a
 * DictionaryListImpl panel sits at the top, the base dialog's control buttons sit at the bottom,
 * and the dialog is centred once built.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class DicDialog extends BaseDialog {

	private static final long serialVersionUID = 971128009634597492L;

	private DictionaryListImpl addenymsource;

	public DicDialog(java.awt.Dialog parent) {
		super(parent);
		initComponents();
	}

	public DicDialog(java.awt.Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Chooses the constructor by the owner's type, casting any owner that is not a Frame to
	 * Dialog. The dialog is built but not shown; callers show it.
	 */
	public static DicDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new DicDialog((Frame) window);
		} else {
			return new DicDialog((Dialog) window);
		}
	}

	protected void initComponents() {

		super.initComponents();
		addenymsource = new DictionaryListImpl();
		JPanel mainPanel = (JPanel) this.getContentPane();
		mainPanel.setLayout(new BorderLayout());
		addenymsource.initComponents();

		mainPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH);
		mainPanel.add(addenymsource.getPluginComponent(), BorderLayout.NORTH);

		super.setModal(true);
		this.setTitle("公共数据字典维护");
		this.setSize(500, 515);
		this.setResizable(false);
		BuildPanelTools.center(this);

	}

}

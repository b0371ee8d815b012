/*
 * Modal dialog that asks whether an operation applies to the entire row or the entire column. The
 * static factory picks the Dialog or Frame constructor from the owner's type. Both constructors
 * run initComponents, which builds two grouped radio buttons plus the base dialog's control
 * buttons, then sizes and centers the window. The choice is read through isEntireRow.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 选择整行或整列的对话框(插入, 删除).
 */
public class RowColumnDialog extends BaseDialog {
	private static final long serialVersionUID = 1L;

	private JRadioButton entireRowRadioButton;

	private JRadioButton entireColumnRadioButton;

	/**
	 * 以 window (Frame 或 Dialog) 为所有者的对话框.
	 */
	public static RowColumnDialog showWindow(Window window) {
		// The owner must be a Dialog or a Frame; any other Window subtype throws
		// ClassCastException at the cast.
		if (window instanceof Dialog) {
			return new RowColumnDialog((Dialog) window);
		}
		return new RowColumnDialog((Frame) window);
	}

	public RowColumnDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public RowColumnDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		// The base dialog's setup runs first; its content pane is then cast to JPanel and given a
		// new layout.
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout());
		JPanel choicePane = new JPanel(new GridLayout(2, 1));
		choicePane.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
		// Row starts selected, and the ButtonGroup keeps exactly one of the two selected, so
		// isEntireRow returning false always means column.
		entireRowRadioButton = new JRadioButton(DesignInter.getLocText("Entire_Row"), true);
		entireColumnRadioButton = new JRadioButton(DesignInter.getLocText("Entire_Column"));
		ButtonGroup group = new ButtonGroup();
		group.add(entireRowRadioButton);
		group.add(entireColumnRadioButton);
		choicePane.add(entireRowRadioButton);
		choicePane.add(entireColumnRadioButton);
		defaultPane.add(choicePane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(220, 140);
		// Modal, so showing the dialog blocks the caller until it is closed.
		setModal(true);
		BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * 选的是整行(否则是整列).
	 */
	public boolean isEntireRow() {
		return entireRowRadioButton.isSelected();
	}
}

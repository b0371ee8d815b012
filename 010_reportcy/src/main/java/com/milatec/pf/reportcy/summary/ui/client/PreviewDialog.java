/*
 * A dialog that hosts one ClientPreviewPane for previewing a report. showWindow picks the owner
 * from the parent's window ancestor and falls back to a new JFrame when that is neither a Frame
 * nor a Dialog. initComponents puts the pane in the centre at 700 by 500, titles the dialog and
 * centres it. print only fills the pane, so the caller must show the dialog afterwards, as
 * SummaryClientComponentImpl.preview does.
 */
package com.milatec.pf.reportcy.summary.ui.client;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PreviewDialog extends BaseDialog {

	private static final long serialVersionUID = 735807652604042011L;
	/**
	 * One preview pane per dialog, created along with it and never replaced.
	 */
	ClientPreviewPane previewPane = new ClientPreviewPane();

	/**
	 * Returns the dialog without showing it; an owner other than a Frame or Dialog, including
	 * none, gets a fresh JFrame.
	 */
	public static PreviewDialog showWindow(Component parent) {
		Window windowAncestor = BuildPanelTools.getWindowAncestor(parent);
		if (windowAncestor instanceof Frame) {
			return new PreviewDialog((Frame) windowAncestor);
		} else if (windowAncestor instanceof Dialog) {
			return new PreviewDialog((Dialog) windowAncestor);
		} else
			return new PreviewDialog(new JFrame());

	}

	private PreviewDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	private PreviewDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	/**
	 * Both constructors call this after the base constructor, so the pane is added exactly once
	 * per dialog.
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel panelRoot = (JPanel)this.getContentPane();
		panelRoot.setLayout(new BorderLayout());
		panelRoot.add(previewPane, BorderLayout.CENTER);
		setSize(700, 500);
		setTitle("预览报表");
		BuildPanelTools.center(this);
		BuildPanelTools.addMouseListenerForMaxWindow(this);
	}

	/**
	 * Parameter prompts and page generation happen here, through the pane, before the dialog is
	 * visible.
	 */
	public void print(Report report)
	{
		previewPane.print(report);
	}

}

/*
 * Modal dialog that wraps a ParameterSettingPanel above BaseDialog's control buttons and exposes
 * the FunctionBean the user chose.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

public class ParameterSettingDialog extends BaseDialog
{
	private static final long serialVersionUID = 7873855486300990922L;

	private ParameterSettingPanel settingPanel = null;

	private ReportPane reportPane;
	
	public ParameterSettingDialog(Frame frame,ReportPane reportPane)
	{
		// The owner is taken from the window that contains reportPane and cast to Frame, so
		// reportPane must sit inside a Frame.
		super((Frame) BuildPanelTools.getWindowAncestor(reportPane));
		this.reportPane = reportPane;
		initComponents();
	}

	protected void initComponents()
	{
		// The panel needs reportPane, so the field must be assigned before this runs, as the
		// constructor does.
		settingPanel = new ParameterSettingPanel(reportPane);

		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.add(settingPanel, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle("选取自定义函数");
		this.setSize(430, 450);
		this.setModal(true);
		BuildPanelTools.setWindowCenter(this);
	}

	public void checkValid() throws Exception{
		super.checkValid();
	}

	protected void doCancel(){
		super.doCancel();
	}

	protected void doOK(){
		super.doOK();
	}

	/**
	 * Delegates to the panel; read this after the modal dialog has returned.
	 */
	public FunctionBean getUserSettingFunctionBean(){
		return settingPanel.getUserSettingFunctionBean();
	}
}

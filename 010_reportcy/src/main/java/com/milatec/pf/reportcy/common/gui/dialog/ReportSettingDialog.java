/*
 * Modal dialog for showing or hiding report columns. It places a HideDisplaySettingsImpl panel
 * above the base dialog's control buttons. populate and update pass straight to that panel, so a
 * caller loads an object, shows the dialog, and writes the panel back only if the dialog closed
 * with OK, as main does for a report loaded by ID. doOK keeps the dialog open while the panel's
 * tree is empty. release drops the panel, and any later populate or update call then throws a
 * NullPointerException.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.HideDisplaySettingsImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ReportSettingDialog extends BaseDialog implements
		IPluginPanelDataUpdate {
	private static final long serialVersionUID = 2678719774055049158L;

	/**
	 * Demo run that loads report 100201 through FunctionOpFactory and opens it in the dialog; show
	 * blocks here because initComponents made the dialog modal.
	 */
	public static void main(String[] args) throws Exception {
		ReportSettingDialog f = new ReportSettingDialog(new JFrame());
		String reportID = "100201";
		DBReportDetails rparam = FunctionOpFactory.getOP().getReportData(
				reportID);
		Report r = FunctionOpFactory.getOP().openReport(rparam);
		f.populate(r);
		f.show();
		// The report is written back only when the dialog returns OK. With any other return value
		// the edits made in the panel are dropped.
		if (f.getReturnValue() == JOptionPane.OK_OPTION) {
			f.update(r);
		}
	}

	/**
	 * Only builds the dialog. Any owner that is not a Frame is cast to Dialog, so some other
	 * Window type throws ClassCastException.
	 */
	public static ReportSettingDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportSettingDialog((Frame) window);
		} else {
			return new ReportSettingDialog((Dialog) window);
		}
	}

	private HideDisplaySettingsImpl hide = null;
	private ReportPane parentReportPane;

	public ReportSettingDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	public ReportSettingDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	// 把特定对象的数据装入到面板上
	public void populate(Object objectData) {
		hide.populate(objectData);
	}

	// 面板上的数据更新到特定对象下
	public void update(Object toUpdate) {
		hide.update(toUpdate);
	}

	public JComponent getPluginComponent() {
		return null;
	}

	public void initComponents() {
		super.initComponents();
		hide = new HideDisplaySettingsImpl();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(hide.getPluginComponent(), BorderLayout.CENTER);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
		hide.initComponents();
		setModal(true);
		setSize(580, 460);
		setTitle("列隐藏显示设置");
		BuildPanelTools.center(this);
	}

	public ReportPane getParentReportPane() {
		return parentReportPane;
	}

	public void setParentReportPane(ReportPane parentReportPane) {
		this.parentReportPane = parentReportPane;
	}

	public void release() {
		hide.release();
		hide = null;
	}

	/**
	 * Returning before super.doOK leaves the dialog open and its return value unchanged, so the
	 * caller never receives OK while the tree is empty.
	 */
	protected void doOK() {
		if (hide.isTreeEmpty()) {
			String message ="左侧的树不允许为空，请至少保留一个节点";
			MessageBox.showMessageDialog(message);
			return;
		}
		super.doOK();
	}
}

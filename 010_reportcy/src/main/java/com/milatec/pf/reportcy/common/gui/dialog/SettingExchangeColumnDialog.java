/*
 * Modal dialog for setting the display order of columns. It wraps an ExchangeColumnSettingImpl
 * panel above the base dialog's control buttons. Both constructors build the panel at once, and
 * populate and update pass straight to it, so a caller loads data, shows the dialog and then
 * copies the panel back. The stored ReportPane is kept only for callers and is not read here.
 * release frees the panel and clears the field, so the dialog must not be populated or updated
 * afterwards.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.ExchangeColumnSettingImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SettingExchangeColumnDialog extends BaseDialog implements
		IPluginPanelDataUpdate {

	private static final long serialVersionUID = -8355929483658512816L;
	private ExchangeColumnSettingImpl upDownSettingImpl;
	private ReportPane parentReportPane;

	/**
	 * Only constructs the dialog; an owner that is not a Frame is cast to Dialog.
	 */
	public static SettingExchangeColumnDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new SettingExchangeColumnDialog((Frame) window);
		} else {
			return new SettingExchangeColumnDialog((Dialog) window);
		}
	}

	public SettingExchangeColumnDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	public SettingExchangeColumnDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	// 把特定对象的数据装入到面板上
	public void populate(Object objectData) {
		upDownSettingImpl.populate(objectData);
	}

	// 面板上的数据更新到特定对象下
	public void update(Object toUpdate) {
		upDownSettingImpl.update(toUpdate);
	}

	public JComponent getPluginComponent() {
		return null;
	}

	public void initComponents() {
		super.initComponents();
		// The panel initialises itself before its component is fetched and added to the content
		// pane.
		upDownSettingImpl = new ExchangeColumnSettingImpl();
		upDownSettingImpl.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(upDownSettingImpl.getPluginComponent(),
				BorderLayout.CENTER);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		setSize(580, 460);
		setTitle("列显示顺序设置");
		BuildPanelTools.center(this);
	}

	public ReportPane getParentReportPane() {
		return parentReportPane;
	}

	public void setParentReportPane(ReportPane parentReportPane) {
		this.parentReportPane = parentReportPane;
	}

	public void release() {
		upDownSettingImpl.release();
		upDownSettingImpl = null;
	}

}

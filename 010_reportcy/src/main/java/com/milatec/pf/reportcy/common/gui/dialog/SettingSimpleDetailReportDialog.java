/*
 * Modal dialog for advanced report settings. It shows a SettingSimpleDetailReportImpl panel built
 * for one given report, with the base dialog's control buttons below it. populate and update pass
 * straight to that panel. There is no release method, so the panel lives as long as the dialog
 * does.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.SettingSimpleDetailReportImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SettingSimpleDetailReportDialog extends BaseDialog implements
		IPluginPanelDataUpdate {
	private static final long serialVersionUID = -1360075503381300872L;
	private SettingSimpleDetailReportImpl settingSimpleDetailReportImpl;

	public static SettingSimpleDetailReportDialog showWindow(Window window,
			Report groupReport) {
		if (window instanceof Frame) {
			return new SettingSimpleDetailReportDialog((Frame) window,
					groupReport);
		} else {
			return new SettingSimpleDetailReportDialog((Dialog) window,
					groupReport);
		}
	}

	public SettingSimpleDetailReportDialog(Frame frame, Report groupReport) {
		super(frame);
		init(groupReport);
	}

	public SettingSimpleDetailReportDialog(Dialog dialog, Report groupReport) {
		super(dialog);
		init(groupReport);
	}

	/**
	 * The panel is created before initComponents runs because initComponents reads this field;
	 * swapping the two steps would throw a NullPointerException.
	 */
	private void init(Report groupReport) {
		settingSimpleDetailReportImpl = new SettingSimpleDetailReportImpl(
				groupReport);
		initComponents();
		setModal(true);
		setSize(580, 460);
		setTitle("报表高级设置");
		BuildPanelTools.center(this);
	}

	/**
	 * Only lays out the content pane. Modality, size, title and centering are set by init, not
	 * here.
	 */
	public void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(settingSimpleDetailReportImpl.getPluginComponent(),
				BorderLayout.CENTER);
		contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
	}

	public void populate(Object objectData) {
		settingSimpleDetailReportImpl.populate(objectData);
	}

	public void update(Object toUpdate) {
		settingSimpleDetailReportImpl.update(toUpdate);
	}

	/**
	 * Returns null; the dialog itself is the component that is shown.
	 */
	public JComponent getPluginComponent() {
		return null;
	}
}

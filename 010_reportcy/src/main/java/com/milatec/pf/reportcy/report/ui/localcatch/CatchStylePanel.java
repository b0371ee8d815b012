/*
 * Edits a LocalCatchSettingBean through a style name field, a wrapped description area and a
 * SaveTypePanel, plus an optional button that opens InitFixPrintDialog for further settings.
 * populate copies a bean into the controls and remembers it as the button's bean; update writes
 * the controls into a target bean and then merges the remembered button bean into it. The button
 * flag is read only while initComponents builds the layout, so it must be set first. reportID,
 * reportType and currentReport are handed to the dialog only when the button is clicked.
 */
package com.milatec.pf.reportcy.report.ui.localcatch;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.design.actions.file.InitFixPrintDialog;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CatchStylePanel extends BasePane {
	private static final long serialVersionUID = -3177693496629519285L;

	/**
	 * The text controls are created here rather than in initComponents so that populate, update
	 * and setEnabled can use them whether or not the layout has been built.
	 */
	public CatchStylePanel() {
		txtStyleName = new JTextField();
		area = new JTextArea(5, 10);
	}

	public void initComponents() {
		super.initComponents();
		panelRoot.add(getTxtPanel(), BorderLayout.NORTH);
	}

	/**
	 * 是否增加“高级属性设置”按钮
	 */
	private boolean isShowAttributeSettingButton = false;
	/** 报表ID **/
	private String reportID;
	/** 报表类别 **/
	private String reportType;

	/**
	 * Set only by populate(LocalCatchBean); when present, the dialog is filled from its settings
	 * bean and writes back into that same settings bean.
	 */
	private LocalCatchBean localCatchBean;

	protected ICurrentReport currentReport;

	/**
	 * 设置控制面板
	 */
	private JPanel getTxtPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(BuildPanelTools.makeLabelPair("格式名称:", txtStyleName));
		panel.add(this.getTextAreaPanel());
		// getSaveTypePanel builds and initialises the panel on first use, so this adds the same
		// instance that populate, update and setEnabled work on.
		panel.add(this.getSaveTypePanel().getPluginComponent());

		/**
		 * 是否启用"高级属性设置"按钮
		 */
		if (isShowAttributeSettingButton())
			panel.add(this.getAttributeButtons());

		return panel;
	}

	/**
	 * 创建“高级属性设置”按钮，点击时弹出现有的“高级属性设置”对话框
	 */
	private JPanel getAttributeButtons() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		final JButton button = new JButton("高级属性设置");
		button.setEnabled(true);

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog's owner is looked up from panelRoot at click time, not when the
				// button is built.
				Window window = BuildPanelTools.getWindowAncestor(panelRoot);
				/**
				 * 传入模版ID
				 */
				InitFixPrintDialog dialog = InitFixPrintDialog.showWindow(
						window, CatchStylePanel.this.reportID,
						CatchStylePanel.this.reportType);
				dialog.setCurrentReportImpl(CatchStylePanel.this.currentReport);

				if (CatchStylePanel.this.localCatchBean != null) {
					LocalCatchSettingBean localCatchSettingBean = CatchStylePanel.this.localCatchBean
							.getLocalCatchSettingBean();
					dialog.populate(localCatchSettingBean);
				}
				dialog.show();
				int returnValue = dialog.getReturnValue();
				// Only OK writes the dialog's settings back into the cached bean;
				// any other value leaves it unchanged.
				if (returnValue == JOptionPane.OK_OPTION) {
					// When no LocalCatchBean is held, the dialog writes into the lazily created
					// button bean, which update later merges into its target bean.
					dialog
							.update(CatchStylePanel.this.localCatchBean != null ? CatchStylePanel.this.localCatchBean
									.getLocalCatchSettingBean() : getLocalCatchSettingBeanForButton());
				}
			}
		});

		panel.add(button);

		return panel;
	}

	/**
	 * 格式描述
	 */
	private JTextArea area;

	private JPanel getTextAreaPanel() {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BuildPanelTools.createLineBorder("格式描述:"));

		area.setAutoscrolls(true);
		area.setLineWrap(true);

		panel.add(new JScrollPane(area), BorderLayout.CENTER);
		return panel;
	}

	private SaveTypePanel saveTypePanel;

	private SaveTypePanel getSaveTypePanel() {
		if (saveTypePanel == null) {
			saveTypePanel = new SaveTypePanel();
			saveTypePanel.initComponents();
		}
		return saveTypePanel;
	}

	/**
	 * 用于缓存格式名称的文本域
	 */
	private javax.swing.JTextField txtStyleName;

	public void setEnabled(boolean enable) {
		this.txtStyleName.setEnabled(enable);
		this.area.setEnabled(enable);
		getSaveTypePanel().setEnabled(enable);
	}

	public void populate(Object objectData) {
		// The base class handles the object first; a LocalCatchSettingBean or LocalCatchBean is
		// then copied into this panel's controls, and any other type is left to the base class
		// alone.
		super.populate(objectData);
		if (objectData instanceof LocalCatchSettingBean) {
			this.populate((LocalCatchSettingBean) objectData);
		} else if (objectData instanceof LocalCatchBean) {
			this.populate((LocalCatchBean) objectData);
		}
	}

	public void populate(LocalCatchBean objectData) {
		this.localCatchBean = objectData;
		// The LocalCatchBean must be non-null because its settings bean is read at once; that
		// settings bean also becomes the button's bean, so both paths share one object.
		this.populate(this.localCatchBean.getLocalCatchSettingBean());
	}

	public void update(Object toUpdate) {
		super.update(toUpdate);
		if (toUpdate instanceof LocalCatchSettingBean) {
			this.update((LocalCatchSettingBean) toUpdate);
		}
	}

	public void update(LocalCatchSettingBean localCatchSettingBean) {
		// A null target is ignored and nothing is written.
		if (null == localCatchSettingBean) {
			return;
		}
		getSaveTypePanel().update(localCatchSettingBean);
		String description = area.getText();
		localCatchSettingBean.setDescription(description);
		String title = txtStyleName.getText();
		localCatchSettingBean.setTitle(title);

		/**
		 * 更新“高级属性设置”对应的Bean
		 */
		if (this.localCatchSettingBeanForButton != null) {
			// Runs last, after the SaveTypePanel, description and title have been written, so
			// anything updateFromBean copies overrides those writes.
			localCatchSettingBean
					.updateFromBean(this.localCatchSettingBeanForButton);
		}
	}

	/*
	 * 设置"高级属性设置"对应的Bean
	 */
	private LocalCatchSettingBean localCatchSettingBeanForButton;

	public void populate(LocalCatchSettingBean localCatchSettingBean) {
		// Stored before the null check, so populating with null drops the button bean and leaves
		// the controls showing their previous text; a later dialog OK without a LocalCatchBean
		// then writes into a freshly created bean.
		this.localCatchSettingBeanForButton = localCatchSettingBean;
		if (null == localCatchSettingBean) {
			return;
		}
		getSaveTypePanel().populate(localCatchSettingBean);
		String description = localCatchSettingBean.getDescription();
		area.setText(description);
		String title = localCatchSettingBean.getTitle();
		txtStyleName.setText(title);
	}

	public boolean isShowAttributeSettingButton() {
		return isShowAttributeSettingButton;
	}

	public void setShowAttributeSettingButton(
			boolean isShowAttributeSettingButton) {
		this.isShowAttributeSettingButton = isShowAttributeSettingButton;
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	private LocalCatchSettingBean getLocalCatchSettingBeanForButton() {
		// Created lazily so the dialog always has a bean to update; update then merges this same
		// object into its target.
		if (this.localCatchSettingBeanForButton == null) {
			this.localCatchSettingBeanForButton = new LocalCatchSettingBean();
		}
		return localCatchSettingBeanForButton;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	/**
	 * @return the currentReport
	 */
	public ICurrentReport getCurrentReport() {
		return currentReport;
	}

	/**
	 * @param currentReport
	 *            the currentReport to set
	 */
	public void setCurrentReport(ICurrentReport currentReport) {
		this.currentReport = currentReport;
	}
}

/*
 * Modal dialog that hosts the column-correspondence panel above a right-aligned row with a
 * checkbox and the OK/Cancel buttons, and is fed a DoubleGroupReportBean through update or
 * populate. showWindow picks a Frame or Dialog owner, and initComponents lays out the panel and
 * buttons and centers the window. The bean field is read in two places. The checkbox listener uses
 * it to add or remove automatically built same-source table relations and then repaints the panel.
 * doCancel uses it to clear the bean's target params.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 追溯 对应关系 对话框
 */
public class SummaryColumnToColumnDialog extends BaseDialog {
	private static final long serialVersionUID = -4563436369488917622L;

	/** 列的对应关系 面板*/
	private SummaryColumnToColumnImpl columnToColumnImpl;

	/** 标题-追溯 对应关系 */
	private static final String TXT_TITLE = "追溯 对应关系";

	/**
	 * The owner type picks the constructor; any other window, including null, falls back to the
	 * main frame from MessageBox.
	 */
	public static SummaryColumnToColumnDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new SummaryColumnToColumnDialog((Frame) window);
		} else if (window instanceof Dialog) {
			return new SummaryColumnToColumnDialog((Dialog) window);
		}
		return new SummaryColumnToColumnDialog(MessageBox.getMainFrame());
	}

	private SummaryColumnToColumnDialog(Frame frame) {
		super(frame);
	}

	private SummaryColumnToColumnDialog(Dialog dialog) {
		super(dialog);
	}

	@Override
	public void checkValid() throws Exception {
		super.checkValid();
	}

	@Override
	protected void doOK() {
		super.doOK();
	}

	/**
	 * Whether the checkbox is hidden is decided once, when getControlButtons runs here. A bean
	 * that is set only after this point leaves the checkbox hidden.
	 */
	public void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.add(getColumnToColumnImpl().getPluginComponent(),
				BorderLayout.CENTER);
		defaultPane.add(getControlButtons(), BorderLayout.SOUTH);

		setTitle(TXT_TITLE);
		setModal(true);
		setSize(750, 600);
		// Centers on the owner when there is one, otherwise on the screen.
		Window owner = getOwner();
		if (owner != null) {
			GUICoreUtils.setWindowCenter(owner, this);
		} else {
			BuildPanelTools.center(this);
		}
	}
	/**
	 * Shared by the checkbox listener and doCancel; while it is null, both of them do nothing with
	 * it.
	 */
	private DoubleGroupReportBean doubleGroupReportBean;
	/**
	 * 创建操作区 按钮面板
	 * 
	 * @return 操作区 按钮面板
	 */
	private JPanel getControlButtons() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// Selecting the box calls autoBuildSQLTableRelation and clearing it calls
		// removeAutoBuildSQLTableRelation; the panel is then repainted so the relations show the
		// change. An exception is shown in an error box and the box keeps the state the user gave
		// it.
		final JCheckBox box = new JCheckBox("建立相同数据源对应关系.");
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (doubleGroupReportBean != null) {
					try {
						if (box.isSelected()) {
							if (Log.isDebugEnabled()) {
								StringBuffer txt = new StringBuffer();
								txt.append("is selected to auto build ");
								Log.logger.debug(txt.toString());
							}
							doubleGroupReportBean.autoBuildSQLTableRelation();
						} else {
							if (Log.isDebugEnabled()) {
								StringBuffer txt = new StringBuffer();
								txt.append("else  to remove  build ");
								Log.logger.debug(txt.toString());
							}
							doubleGroupReportBean
									.removeAutoBuildSQLTableRelation();
						}

						getColumnToColumnImpl().repaint();
					} catch (Exception ex) {
						MessageBox.showErrorMessge(ex);
					}
				}
			}
		});
		if (doubleGroupReportBean == null)
			box.setVisible(false);
		
		panel.add(box);
		panel.add(createControlButtonPane());

		return panel;
	}

	/**
	 * Lazily creates and initializes the panel once, so every update, populate and repaint call
	 * works on the same built instance.
	 */
	private SummaryColumnToColumnImpl getColumnToColumnImpl() {
		if (columnToColumnImpl == null) {
			columnToColumnImpl = new SummaryColumnToColumnImpl();
			columnToColumnImpl.initComponents();
		}

		return columnToColumnImpl;
	}

	/**
	 * 程序调用此方法，将源数据和目标数据都传入
	 * 
	 * @param toUpdate
	 */
	public void update(Object toUpdate) {
		getColumnToColumnImpl().update(toUpdate);
	}

	/**
	 * 汇总报表 程序调用入口
	 * 
	 * @param doubleGroupReportBean
	 */
	public void update(DoubleGroupReportBean doubleGroupReportBean) {
		// The bean is stored before forwarding, so the checkbox and cancel act on the same bean
		// the panel shows.
		this.doubleGroupReportBean = doubleGroupReportBean;
		getColumnToColumnImpl().update(doubleGroupReportBean);
	}

	/**
	 * 汇总报表 程序调用入口
	 * 
	 * @param doubleGroupReportBean
	 */
	public void populate(DoubleGroupReportBean doubleGroupReportBean) {
		this.doubleGroupReportBean = doubleGroupReportBean;
		getColumnToColumnImpl().populate(doubleGroupReportBean);
	}

	/**
	 * The base cancel runs first; only then, if a bean is present, are its target params reset to
	 * null.
	 */
	protected void doCancel() {
		super.doCancel();
		if (doubleGroupReportBean != null) {
			// 取消时 将原有的字段信息 改回去
			doubleGroupReportBean.setTargetFZGroupReportDataParams(null);
		}
	}

	public void setDoubleGroupReportBean(DoubleGroupReportBean doubleGroupReportBean) {
		this.doubleGroupReportBean = doubleGroupReportBean;
	}
}

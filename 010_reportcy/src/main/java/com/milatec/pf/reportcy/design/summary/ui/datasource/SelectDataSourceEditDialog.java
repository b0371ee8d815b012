/*
 * Modal dialog that places a SummaryEditDBTableDataPane above the button row and forwards most
 * calls to it. Callers create it through showWindow, fill it with populate or the add methods,
 * show it, then read getReturnValue and pull the edits out with update. OK reaches super.doOK only
 * when the pane's check passes. Any exception from check is shown in an error box instead, and
 * super.doOK is not called.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;

public class SelectDataSourceEditDialog extends BaseDialog {

	private static final long serialVersionUID = 6614079493702589339L;

	private JTabbedPane tabbedPane;
	private SummaryEditDBTableDataPane editDBTableDataPane;

	private IEquals iequals;

	private String reportType;

	/**
	 * 工厂方法
	 * 
	 * @param window
	 * @return
	 */
	public static SelectDataSourceEditDialog showWindow(Window window, String reportType) {
		// Any window that is not a Frame is cast to Dialog, and the report type reaches the pane
		// through the constructor.
		if (window instanceof Frame) {
			return new SelectDataSourceEditDialog((Frame) window, reportType);
		} else {
			return new SelectDataSourceEditDialog((Dialog) window, reportType);
		}

	}

	public SelectDataSourceEditDialog(Frame parent, String reportType) {
		super(parent);
		// reportType must be set before initComponents, which copies it into the pane. Calling
		// setReportType later changes only this field, not the pane.
		setReportType(reportType);
		initComponents();

	}

	public SelectDataSourceEditDialog(Dialog parent, String reportType) {
		super(parent);
		setReportType(reportType);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		// 缺省的面板
		JPanel defaultPane = (JPanel) this.getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));

		// 此面板由报表的缺省界面类实现
		this.editDBTableDataPane = new SummaryEditDBTableDataPane();
		editDBTableDataPane.setReportType(this.reportType);

		defaultPane.add(this.editDBTableDataPane, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("Datasource-Datasource_Manager"));
		this.setSize(1132, 700);
		// Modal, so setVisible(true) blocks the caller until the dialog closes, and the actions in
		// this package rely on that before reading getReturnValue.
		this.setModal(true);

		
		//设置双击最大化
    	BuildPanelTools.addMouseListenerForMaxWindow(this);
		// 设置窗体居中
		BuildPanelTools.setWindowCenter(this);

	}

	public void populate(Object object) {

		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.populate(object);
		}
	}

	public void addDbListToTree(List listTableData) {
		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.addDbListToTree(listTableData);
		}
	}

	/**
	 * Every table data entry in the report is cleared first, so the report ends up holding only
	 * what the pane writes. With no pane, the report is left with none.
	 */
	public void update(Report report) {
		// 消除已经存在的table
		report.clearAllTableData();

		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.update(report);
		}
	}

	/**
	 * update <br>
	 * 将界面数据更新到指定对象中
	 * 
	 * @param object
	 *            Object
	 */
	public void update(Object object) {
		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.update(object);
		}
	}

	/**
	 * The fallback is the shared, immutable Collections.EMPTY_MAP, so callers must not add to the
	 * result in that case.
	 */
	public Map getTableDataMap() {
		if (this.editDBTableDataPane != null) {
			return this.editDBTableDataPane.getTableDataMap();
		}

		return Collections.EMPTY_MAP;
	}

	public void addTableData(DBTableData tableData) {
		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.addTableData(tableData);
		}
	}

	public void addDatabase(Database database) {
		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.addDatabase(database);
		}
	}

	/**
	 * flag stays true when there is no pane, so OK then goes straight through to super.doOK.
	 */
	protected void doOK() {
		boolean flag = true;
		try {
			if (this.editDBTableDataPane != null) {
				flag = this.editDBTableDataPane.check();
			}
			if (flag) {
				super.doOK();
			}
		} catch (Exception e) {
			flag = false;

			MessageBox.showErrorMessge(e, this);
		}
	}

	/**
	 * clickNewSqlDataSourceAction
	 */
	public void clickNewSqlDataSourceAction() {
		this.editDBTableDataPane.clickNewSqlDataSourceAction();
	}

	/**
	 * setSelectNodeByTableDataName
	 * 
	 * @param dataSourceName
	 *            String
	 * @param iequals
	 *            IEquals
	 */
	public void setSelectNodeByTableDataName(String dataSourceName, IEquals iequals) {
		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.setSelectNodeByTableDataName(dataSourceName, iequals);
		}
	}

	/**
	 * getSelectionPaths
	 * 
	 * @return TreePath[]
	 */
	public TreePath[] getSelectionPaths() {
		return this.editDBTableDataPane.getSelectionPaths();
	}

	public IEquals getIequals() {
		return iequals;
	}

	/**
	 * Keeps its own reference for getIequals and also passes it to the pane, so both compare with
	 * the same IEquals.
	 */
	public void setIequals(IEquals iequals) {
		this.iequals = iequals;
		if (this.editDBTableDataPane != null) {
			this.editDBTableDataPane.setIequals(iequals);
		}
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}

/*
 * Shows supervision rule results in a table, one row per system, flow and rule, with a
 * monitoring-record count, under a toolbar of three buttons. init builds the toolbar and the table
 * columns, then loads rows through setData4Table. setData4Table fetches the list from
 * TaskInspectOperation.queryRuleInspectResult and hands it to the table. The three
 * *_actionPerformed methods handle the buttons: open detail for one selected row, open rule
 * settings for the current row, or reload the data.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectOperation;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UITaskInspectQueryPanel extends JPanel {

	private static final long serialVersionUID = -27577284281104481L;

	private FToolBar toolBar = null;

	private FButton searchDetail = null;

	private FButton ruleSet = null;

	private FButton refresh = null;

	private FTable table = null;

	JScrollPane scrollPane = null;

	public UITaskInspectQueryPanel() {
		// 初始化界面
		init();
	}

	/**
	 * Columns are defined before setData4Table runs, and sorting and header drag-reordering are
	 * switched off after the first load.
	 */
	public void init() {
		setLayout(new BorderLayout());
		toolBar = new FToolBar();
		table = new FTable();

		searchDetail = new FButton();
		searchDetail.setText("查看详细");
		searchDetail.setIcon("chakan.gif");
		searchDetail.addActionListener(new searchDetail_Listener(this));
		searchDetail.setVerticalTextPosition(3);
		searchDetail.setHorizontalTextPosition(0);

		ruleSet = new FButton();
		ruleSet.setText("规则设置");
		ruleSet.setIcon("setting.gif");
		ruleSet.addActionListener(new ruleSet_Listener(this));
		ruleSet.setVerticalTextPosition(3);
		ruleSet.setHorizontalTextPosition(0);

		refresh = new FButton();
		refresh.setText(" 刷新 ");
		refresh.setIcon("refresh.gif");
		refresh.addActionListener(new refresh_Listener(this));
		refresh.setVerticalTextPosition(3);
		refresh.setHorizontalTextPosition(0);

		toolBar.addControl(searchDetail);
		toolBar.addControl(ruleSet);
		toolBar.addControl(refresh);

		// 创建表格.
		table = new FTable();
		// Columns with visibility off (wf_code, wf_id, rule_id) keep identifier values in each row
		// beside the visible system, flow and rule names. The selected row data passed to the
		// dialogs can carry them.
		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle("wf_code");
		column.setWidth(50);
		column.setId("wf_code");
		column.setVisible(false);
		table.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("业务系统");
		column.setWidth(150);
		column.setId("sys_name");
		table.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("wf_id");
		column.setWidth(250);
		column.setId("wf_id");
		column.setVisible(false);
		table.addColumn(column);

		column = new FBaseTableColumn();
		column.setTitle("流程");
		column.setWidth(250);
		column.setId("wf_name");
		table.addColumn(column);

		column = new FBaseTableColumn();
		column.setTitle("rule_id");
		column.setWidth(250);
		column.setId("rule_id");
		column.setVisible(false);
		table.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("督办规则");
		column.setWidth(250);
		column.setId("rule_name");
		table.addColumn(column);
		
		column = new FBaseTableColumn();
		column.setTitle("监控记录(条)");
		column.setWidth(150);
		column.setId("count");
		table.addColumn(column);
		
		
		scrollPane = new JScrollPane();
		scrollPane.add(table);
		// 设置数据
		setData4Table();
		// Sorting and column reordering are disabled, so rows stay in the order the query returns
		// and columns stay in the order defined above.
		table.setSortable(false);
		table.getRightActiveTable().getTableHeader().setReorderingAllowed(false);

		table.setInsets(new Insets(10, 10, 10, 10));
		add(toolBar, "North");
		add(table, "Center");
	}


	/**
	 * 设置table的数据
	 */
	public void setData4Table() {
		// A new operation object is created on every call, and its whole result list goes to
		// table.setData. This is the only place the table gets data, both at start-up and on
		// refresh.
		TaskInspectOperation taskInpectOperation = new TaskInspectOperation();
		List list = taskInpectOperation.queryRuleInspectResult();
		table.setData(list);
	}

	public void searchDetail_actionPerformed(ActionEvent e) {
		// Detail needs exactly one selected row. A null or empty selection asks the user to pick
		// one, more than one gives a separate message, and only a one-element list reaches
		// UIInspectTaskListDialog.
		List list = table.getSelectedData();

		if (list == null || list.size() == 0) {
			MessageBox msg = new MessageBox("请选择一条记录！", 3,
					1);
			msg.setVisible(true);
		} else {
			if (list.size() > 1) {
				MessageBox msg = new MessageBox("对不起，只能选择一条记录！", 0,
						1);
				msg.setVisible(true);
			} else if (list.size() == 1) {
				new UIInspectTaskListDialog(list);
			}
		}
	}

	public void ruleSet_actionPerformed(ActionEvent e) {
		// The current row is passed as it is, with no selection check in this method.
		new UIInspectRuleMainDialog(table.getCurrentRow());
	}

	public void refresh_actionPerformed(ActionEvent e) {
		setData4Table();
	}

}

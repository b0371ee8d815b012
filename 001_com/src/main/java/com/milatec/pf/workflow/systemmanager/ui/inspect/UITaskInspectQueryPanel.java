/*
 * Shows inspection results in a table, one row per rule with its business system, flow, rule name
 * and record count, under a toolbar of three actions. The rows come from
 * TaskInspectOperation.queryRuleInspectResult, loaded when the panel is built and again on each
 * refresh. Viewing details needs exactly one selected row, which is passed on to the task list
 * dialog, and rule setup opens the rule main dialog with the table's current row.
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
import javax.swing.SwingConstants;

/**
 * 流程监控查询
 * 
 */
public class UITaskInspectQueryPanel extends JPanel {
	private static final long serialVersionUID = -27577284281104481L;

	private FToolBar toolBar = null;

	private FButton searchDetail = null;

	private FButton ruleSet = null;

	private FButton refresh = null;
	
	private FTable table = null;
	
	JScrollPane scrollPane = null;

	public UITaskInspectQueryPanel() {
		init();
	}
	
	public void init() { 
		this.setLayout(new BorderLayout());
	
		toolBar = new FToolBar();
		table = new FTable();

		// 查看详细
		searchDetail = new FButton();
		searchDetail.setText("查看详细");
		searchDetail.setIcon("chakan.gif");
		searchDetail.addActionListener(new searchDetail_Listener(this));
		// The text sits centered under the icon.
		searchDetail.setVerticalTextPosition(SwingConstants.BOTTOM);
		searchDetail.setHorizontalTextPosition(SwingConstants.CENTER);

		// 规则设置
		ruleSet = new FButton();
		ruleSet.setText("规则设置");
		ruleSet.setIcon("setting.gif");
		ruleSet.addActionListener(new ruleSet_Listener(this));
		ruleSet.setVerticalTextPosition(SwingConstants.BOTTOM);
		ruleSet.setHorizontalTextPosition(SwingConstants.CENTER);
		// 刷新
		refresh = new FButton();
		refresh.setText(" 刷新 ");
		refresh.setIcon("refresh.gif");
		refresh.addActionListener(new refresh_Listener(this));
		refresh.setVerticalTextPosition(SwingConstants.BOTTOM);
		refresh.setHorizontalTextPosition(SwingConstants.CENTER);
		
		toolBar.add(searchDetail);
		toolBar.add(ruleSet);
		toolBar.add(refresh);
		
		table = new FTable();
		
		// Column ids name the keys expected in the rows that setData4Table loads; wf_code, wf_id
		// and rule_id are defined but hidden.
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
		// Runs after all columns are added, so the loaded rows fill the columns defined above.
		setData4Table();
		table.setSortable(false);
		// Sorting and column reordering are turned off, so rows keep query order and columns keep
		// the order defined here.
		table.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
		
		table.setInsets(new Insets(10, 10, 10, 10));
		this.add(toolBar, BorderLayout.NORTH);
		this.add(table, BorderLayout.CENTER);
	}

	/**
	 * 初始化设置table数据
	 *
	 */
	public void setData4Table() {
		// Each call makes a new operation and replaces the whole table contents with a new query
		// result.
		TaskInspectOperation taskInpectOperation = new TaskInspectOperation();
		List list = taskInpectOperation.queryRuleInspectResult();
		table.setData(list);
	}

	/**
	 * 查看详细
	 *
	 */
	public void searchDetail_actionPerformed(ActionEvent e) {	
		// Exactly one selected row opens the detail dialog with that one-row list; no selection
		// asks the user to pick a row, and more than one is refused.
		List list = table.getSelectedData();
		if (list == null || list.size() == 0) {
			MessageBox msg = new MessageBox("请选择一条记录！", 3, 1);
			msg.setVisible(true);
		} else if (list.size() > 1) {				
			MessageBox msg = new MessageBox("对不起，只能选择一条记录！", 0, 1);
			msg.setVisible(true);
		} else if (list.size() == 1) {
			new UIInspectTaskListDialog(list);
		}
	}
	
	/**
	 * 规则设置
	 * 
	 */
	public void ruleSet_actionPerformed(ActionEvent e) {
		// Passes the current row unchanged; no selection check is made here.
		new UIInspectRuleMainDialog(table.getCurrentRow());
	}
	
	/**
	 * 刷新
	 *
	 */
	public void refresh_actionPerformed(ActionEvent e) {
		// Runs the query again and replaces the table data, so the record counts are current.
		setData4Table();
	}
}

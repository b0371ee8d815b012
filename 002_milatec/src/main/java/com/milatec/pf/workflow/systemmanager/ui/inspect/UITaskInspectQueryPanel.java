/*
 * Shows a toolbar and a table with one row per workflow and inspection rule, giving system, flow,
 * rule name and the count of monitored records. init builds the three buttons and the columns,
 * then loads rows through setData4Table, which refresh calls again to replace the data. Hidden
 * wf_code, wf_id and rule_id columns hold the keys the detail dialog uses to choose its query. The
 * detail button opens UIInspectTaskListDialog with exactly one selected row, and the rule button
 * opens UIInspectRuleMainDialog with the current row.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.workflow.systemmanager.operation.TaskInspectOperation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class UITaskInspectQueryPanel extends JPanel {
    
	private static final long serialVersionUID = -27577284281104481L;
	
	private FToolBar toolBar = null;

	//查看产生警告的任务列表
    private FButton searchDetail = null;

    //设置督办规则
	private FButton ruleSet = null;
	
	//刷新
	private FButton refresh = null;

    private FTable table = null;

    JScrollPane scrollPane = null;
    
    public UITaskInspectQueryPanel(){
		
		init();
	}
	
	public void init(){
		this.setLayout(new BorderLayout());
		toolBar = new FToolBar();
		table = new FTable();
        searchDetail = new FButton();
        searchDetail.setText("查看详细");
        searchDetail.setIcon("chakan.gif");
        searchDetail.addActionListener(
                new searchDetail_Listener(this));
        searchDetail.setVerticalTextPosition(SwingConstants.BOTTOM);
		searchDetail.setHorizontalTextPosition(SwingConstants.CENTER);
 
		ruleSet = new FButton();
		ruleSet.setText("规则设置");
		ruleSet.setIcon("setting.gif");
		ruleSet.addActionListener(new ruleSet_Listener(this));
		ruleSet.setVerticalTextPosition(SwingConstants.BOTTOM);
		ruleSet.setHorizontalTextPosition(SwingConstants.CENTER);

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
	
		// Column ids must match the keys of the row maps returned by queryRuleInspectResult; the
		// hidden ids wf_code, wf_id and rule_id are the keys UIInspectTaskListDialog.jump reads
		// from the selected row.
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
		// Rows are loaded while the panel is being built, so results appear as soon as it is
		// created.
		setData4Table();
		table.setSortable(false);
		table.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
		add(toolBar, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}
	/**
     * 设置表格
     *
     */
    @SuppressWarnings("unchecked")
    public void setData4Table() {
    	// Runs a fresh query on each call and replaces the table's rows with the result, which is
    	// why refresh can reuse it unchanged.
    	TaskInspectOperation taskInpectOperation = new TaskInspectOperation();
        List list = taskInpectOperation.queryRuleInspectResult();
        table.setData(list);
    }
	public void searchDetail_actionPerformed(ActionEvent e) {
		List list = table.getSelectedData();
		// A null or empty selection gets a prompt and more than one row an error message; only a
		// one-row list reaches the dialog, whose jump reads element 0.
		if (list == null || list.size() == 0) {
			MessageBox msg = new MessageBox("请选择一条记录！", 3, 1);
			msg.setVisible(true);
		} else if (list.size() > 1) {
			MessageBox msg = new MessageBox("对不起，只能选择一条记录！",
					0, 1);
			msg.setVisible(true);
		} else if (list.size() == 1) {
			new UIInspectTaskListDialog(list);
		}
	}
	public void ruleSet_actionPerformed(ActionEvent e) {
		// Hands the table's current row, as the table reports it, straight to the rule dialog's
		// constructor.
		new UIInspectRuleMainDialog(table.getCurrentRow());
	}

	public void refresh_actionPerformed(ActionEvent e) {
		setData4Table();
	}
}

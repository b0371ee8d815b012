/*
 * Shows the workflow operation log for one record in a read-only, seven-column table. The
 * table-name and entity-id constructor fetches the log through UIDataFlowQueryOperation.getWfLog,
 * builds the dialog and shows it at once. The Frame constructor only sets up a modal dialog with
 * an owner, leaving displayDataFlowLog and setVisible to the caller. Building the dialog turns
 * each log bean into an XMLData map of its properties, and the table shows those values by column
 * id.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 操作日志对话框.
 */
public class UIDataFlowLogDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private FTable logTable;
	private FButton closeBtn;
	/**
	 * Created for each dialog; only the table-name and entity-id constructor calls it.
	 */
	private UIDataFlowQueryOperation op = new UIDataFlowQueryOperation();

	public UIDataFlowLogDialog(Frame frame) {
		super(frame, "操作日志", true);

	}

	/**
	 * Implicitly calls JDialog's no-argument constructor, so this dialog is modeless, and
	 * setVisible below returns right after showing it. Any failure in the lookup or the build is
	 * only printed, and the constructor still returns, possibly leaving a dialog that was never
	 * shown.
	 */
	public UIDataFlowLogDialog(String tableName, String entityId) {

		try {
			List list = op.getWfLog(tableName, entityId);
			displayDataFlowLog(list);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：初始化对话框，并完成显示内容、位置、大小等。
	 */
	public void init(List loglist) {
		Container con = getContentPane();
		con.setLayout(new RowPreferedLayout(15));

		logTable = new FTable();

		FBaseTableColumn column = new FBaseTableColumn();
		column.setId("create_user");
		column.setTitle("操作人");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("create_date");
		column.setTitle("操作时间");
		column.setWidth(150);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("result_money");
		column.setTitle("金额");
		column.setWidth(100);
		column.setEditable(false);
		// Amounts are right-aligned; none of the other columns sets an alignment.
		column.setAlignment("RIGHT");
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("wf_name");
		column.setTitle("流程名称");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("node_name");
		column.setTitle("节点名称");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("operation_name");
		column.setTitle("操作名称");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("operation_remark");
		column.setTitle("审核意见");
		column.setWidth(100);
		column.setEditable(false);
		column.setVisible(true);
		logTable.addControl(column);

		TitledBorder border = new TitledBorder("操作日志列表");

		border.setTitleColor(Color.blue);
		logTable.setBorder(border);

		closeBtn = new FButton();
		closeBtn.setTitle("关闭(C)");
		closeBtn.setMnemonic('C');
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIDataFlowLogDialog.this.dispose();
			}
		});

		con.add(logTable, new TableConstraints(15, 15));
		con.add(new FBlankPanel(), new TableConstraints(1, 12));
		con.add(closeBtn, new TableConstraints(1, 3));
		// Each bean is copied into an XMLData map because PropertyUtils.describe gives property
		// name to value pairs. Those keys must match the column ids above, for example create_user
		// or node_name, for a cell to show a value.
		List tempList = new ArrayList();
		for (int i = 0; i < loglist.size(); i++) {
			XMLData xmlData = new XMLData();
			Object obj = loglist.get(i);
			// A bean whose properties cannot be read by reflection is logged and dropped, so the
			// table can show fewer rows than loglist holds. A null loglist fails at size() above.
			try {
				xmlData.putAll(PropertyUtils.describe(obj));
				tempList.add(xmlData);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
		// Rows are loaded only after all seven columns have been added to the table.
		logTable.setData(tempList);
		this.setResizable(false);
		this.setSize(600, 400);
		Tools.centerWindow(this);
	}

	public void displayDataFlowLog(List logList) {
		// Only builds and fills the dialog; it does not show it.
		init(logList);
	}
}

/*
 * Shows a modal, read-only table of one business table's rows in item, comment and value columns,
 * with a close button. Callers go through displayBizData. It stores the table name, builds every
 * component in init and only then loads the rows. Showing the dialog is left to the caller.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Tools;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * 业务数据对话框.
 */
public class UIBizDataDialog extends JDialog {
	private static final long serialVersionUID = -6481036108630099935L;
	private JLabel label;
	private FTable bizTable;
	private FButton closeBtn;

	/**
	 * Read by init for the label text, so it must be set before init runs; otherwise the label
	 * ends with "null".
	 */
	private String tableName;

	public UIBizDataDialog(Frame frame) {
		super(frame, "业务数据", true);
	}

	/**
	 * 功能：初始化对话框，并完成显示内容、位置、大小等。
	 */
	public void init() {
		label = new JLabel("业务数据表：" + tableName + "");

		Container con = getContentPane();
		con.setLayout(new RowPreferedLayout(15));

		bizTable = new FTable();

		// Column ids are the keys FTable reads from each row in the list passed to setData.
		FBaseTableColumn column = new FBaseTableColumn();
		column.setId("column_name");
		column.setTitle("项目");
		column.setWidth(150);
		column.setEditable(false);
		column.setVisible(true);
		bizTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("comments");
		column.setTitle("注释");
		column.setWidth(230);
		column.setEditable(false);
		column.setVisible(true);
		bizTable.addControl(column);

		column = new FBaseTableColumn();
		column.setId("value");
		column.setTitle("值");
		column.setWidth(220);
		column.setEditable(false);
		column.setVisible(true);
		bizTable.addControl(column);

		closeBtn = new FButton();
		closeBtn.setTitle("关闭(C)");
		closeBtn.setMnemonic('C');
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides and releases the dialog, so a modal setVisible call made by the caller
				// returns.
				UIBizDataDialog.this.dispose();
			}
		});

		TitledBorder border1 = new TitledBorder("业务数据列表");
		border1.setTitleColor(Color.BLUE);
		bizTable.setBorder(border1);
		con.add(label, new TableConstraints(1, 5));
		con.add(new FBlankPanel(), new TableConstraints(1, 9));
		con.add(bizTable, new TableConstraints(14, 15));
		con.add(new FBlankPanel(), new TableConstraints(1, 12));
		con.add(closeBtn, new TableConstraints(1, 3));

		// Size is fixed at 600 by 400 with resizing off, and centering is done last, once the size
		// is set.
		this.setResizable(false);
		this.setSize(600, 400);
		Tools.centerWindow(this);
	}

	public void displayBizData(String tableName, List bizList) {
		this.tableName = tableName;

		// init must come before setData because bizTable is created inside init; calling setData
		// first would hit a null table.
		init();
		bizTable.setData(bizList);
	}
}

/*
 * A dialog that lists parameter rows from the caller's list in a two-column table, where the name
 * is read-only and the value is editable. Confirm commits any cell edit in progress and refuses to
 * close while any row's value is null. Otherwise it stores the table's data as parentList, which
 * callers read back through getParentList(). Cancel closes without touching the field. The
 * constructor builds the layout and shows the dialog itself.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.Box;
import javax.swing.JFrame;

public class ParaValueFTable extends FDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * The rows to edit; each element is cast to XMLData and read by the keys "para_id" and
	 * "para_value", which match the two column ids.
	 */
	private List parentList = null;

	private FButton fbutton = new FButton();

	private FButton cbutton = new FButton();

	public FTable table = new FTable();

	private FPanel fpanel = new FPanel();

	public ParaValueFTable(JFrame frame, List parentList) {
		super(frame, "录入变量值", true);
		this.parentList = parentList;
		// jinit ends with setVisible(true), so constructing the dialog also displays it.
		jinit();
	}

	private void jinit() {
		// Closing the window disposes it, which acts like Cancel but without the stopEditing
		// call.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// With a null layout, the setBounds calls below give absolute positions inside the panel.
		fpanel.setLayout(null);
		Box.createVerticalBox();
		boolean isCheck = false;
		table.setIsCheck(isCheck);
		table.setCellSelectionEnabled(true);

		FBaseTableColumn column1 = new FBaseTableColumn();
		column1.setId("para_id");
		column1.setTitle("参数名称");
		column1.setEditable(false);

		FBaseTableColumn column2 = new FBaseTableColumn();
		column2.setId("para_value");
		column2.setTitle("参数值");
		column2.setEditable(true);

		table.addControl(column1);
		table.addControl(column2);

		// Each row's column values are looked up by the column ids set above, so the list's keys
		// must be "para_id" and "para_value".
		table.setData(parentList);

		table.setBounds(10, 10, 285, 290);

		fpanel.add(table);
		fpanel.add(fbutton);
		fpanel.add(cbutton);
		fbutton.setBounds(75, 310, 100, 25);
		cbutton.setBounds(190, 310, 100, 25);
		fbutton.setText("确定(S)");
		// The mnemonic matches the "(S)" in the label, as the Cancel button's VK_C matches its
		// "(C)".
		fbutton.setMnemonic(KeyEvent.VK_S);
		fbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends any open cell editor so a value still being typed is in getData() before
				// the null check.
				table.stopEditing();
				List currentTablelist = table.getData();
				int j = currentTablelist.size();
				for (int i = 0; i < j; i++) {
					XMLData xmlData = (XMLData) currentTablelist.get(i);
					// Only a null value counts as missing; an empty string passes. At the first
					// null row the message is shown and the handler returns, leaving the dialog
					// open.
					if (null == xmlData.get("para_value")) {
						MessageBox msg = new MessageBox("请为所有的变量赋值！",2, 1);
						msg.setVisible(true);
						return;						
					}
				}
				
				// The field is replaced only after every row passed the check.
				parentList = currentTablelist;
				dispose();
			}
		});
		cbutton.setText("取消(C)");
		cbutton.setMnemonic(KeyEvent.VK_C);
		cbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel keeps the list the dialog was given.
				table.stopEditing();
				dispose();
			}
		});
		getContentPane().add(fpanel);
		setResizable(false);
		// 310 by 380 leaves room for the table (x 10 to 295) and the buttons at y 310 to 335.
		setSize(310, 380);
		Tools.centerWindow(this);
		setVisible(true);
	}

	public List getParentList() {
		return parentList;
	}

	public void setParentList(List parentList) {
		this.parentList = parentList;
	}
}

/*
 * Dialog that shows a two-column table of parameter names and values, filled from the supplied
 * list, and lets the user enter the values. jinit builds the whole window with absolute positions,
 * wires the confirm and cancel buttons, and ends by making the dialog visible from inside the
 * constructor. Confirm will not close the dialog while any row lacks a value; cancel closes it
 * without checking.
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

/**
 * 录入变量框的表格
 *
 */
public class ParaValueFTable extends FDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Rows handed in by the caller; the table is filled from this list, and confirm replaces this
	 * field with the table's current data.
	 */
	private List parentList = null;

	private FButton fbutton = new FButton();

	private FButton cbutton = new FButton();

	public FTable table = new FTable();

	private FPanel fpanel = new FPanel();

	public ParaValueFTable(JFrame parent, List parentList) {
		super(parent, "录入变量值", true);
		this.parentList = parentList;
		jinit();
	}

	private void jinit() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// With a null layout, every child is placed only by the setBounds calls below; a component
		// added without bounds would stay at zero size.
		fpanel.setLayout(null);
		Box gridBag = Box.createVerticalBox();
		boolean isCheck = false;
		table.setIsCheck(isCheck);
		table.setCellSelectionEnabled(true);
		FBaseTableColumn invalid_reason = new FBaseTableColumn();
		invalid_reason.setId("para_id");
		invalid_reason.setTitle("参数名称");
		invalid_reason.setEditable(false);

		FBaseTableColumn sign_flag = new FBaseTableColumn();
		sign_flag.setId("para_value");
		sign_flag.setTitle("参数值");
		sign_flag.setEditable(true);

		table.addControl(invalid_reason);
		table.addControl(sign_flag);
		table.setData(parentList);
		table.setBounds(10, 10, 285, 290);
		fpanel.add(table);
		fpanel.add(fbutton);
		fpanel.add(cbutton);
		fbutton.setBounds(75, 310, 100, 25);
		cbutton.setBounds(190, 310, 100, 25);
		fbutton.setText("确定(S)");
		fbutton.setMnemonic(KeyEvent.VK_S);
		fbutton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				// Commits a cell that is still being edited, so a value just typed is in the data
				// checked below instead of being lost.
				table.stopEditing();
				
				List currentTablelist = table.getData();
				
				int j = currentTablelist.size();
				
				// every parameter must have a value before the dialog closes
				for(int i=0; i<j; i++){
					XMLData xmlData = (XMLData)currentTablelist.get(i);
					// Only a null value blocks the close: the message box is shown, and return
					// leaves the dialog open for more input.
					if(null == xmlData.get("para_value")){
						MessageBox msg = new MessageBox("请为所有的变量赋值！", 2, 1);
						msg.setVisible(true);
						return;
					}
				}
				parentList = currentTablelist;
				dispose();
			}
		});
		cbutton.setText("取消(C)");
		cbutton.setMnemonic(KeyEvent.VK_C);
		cbutton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Editing is stopped here too, so any open cell editor is ended before the window
				// is disposed.
				table.stopEditing();
				dispose();
			}
		});
		this.getContentPane().add(fpanel);
		this.setResizable(false);
		this.setSize(310, 380);
		Tools.centerWindow(this);
		this.setVisible(true);
	}
}

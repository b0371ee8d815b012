/*
 * Tree-picker dialog that writes the chosen element into the current row of the parent rule
 * editor's table and into a given text field. The constructor stores the reference model, the
 * check options and the target field. initData then adds the OK handler on top of the base
 * dialog's setup.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * 规则设置自定义弹出树
 * 
 *
 */

public class RegulationsSetTreeAssistDialog extends TreeAssistDialog {

	private static final long serialVersionUID = 1L;

	private UIRegulationSetNew dialog = null;

	private JTextField text = null;

	public RegulationsSetTreeAssistDialog(UIRegulationSetNew parent,
			String id, TreeAssistRefModel refModel, String rightPara,
			boolean isCheck, boolean isLeafCheck, JTextField text) {
		super(parent, id);
		this.dialog = parent;
		this.isCheck = isCheck;
		this.refModel = refModel;
		this.isCheck = isCheck;
		this.setOnlyLeafCanBeSelected(isLeafCheck);
		this.setRefModel(refModel);
		this.text = text;
		initData();
	}

	public void initData() {
		super.initData();
		btOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (null != dialog.table_list.getCurrentRow()) {
					int irow = dialog.table_list
							.getSelectedRowModelIndex();
					XMLData xmlData = dialog.table_list.getCurrentRow();
					XMLData tree_xmlData = selectTree.getSelectedData();
					xmlData.put("right_paraname", "[要素]"
							+ tree_xmlData.get("chr_name"));
					// When the model uses codes as values, the row stores the node's chr_code,
					// otherwise its chr_id; right_paraname always gets the [要素] prefix followed by
					// chr_name.
					xmlData.put("right_paraid", refModel.isCodeAsValue()?tree_xmlData.get("chr_code"):tree_xmlData
							.get("chr_id"));
					dialog.table_list.modifyRow(xmlData, irow);
					text.setText(xmlData.get("right_paraname").toString());
					dialog.table_list.updateUI();
				}
				// The dialog closes whether or not a row was current, so OK with no current row
				// changes nothing.
				dispose();
			}
		});
	}

}

/*
 * Tree-selection dialog that fills in the owning column-add dialog from the node the user picks.
 * The constructor sets the selection mode and reference model before calling initData. initData
 * attaches the OK handler, which copies the node's code, name and id into the owner's fields and
 * locks the value field against input.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UIConfigAddViewDialog extends TreeAssistDialog {
	private static final long serialVersionUID = 772865913659096226L;
	private UIConfigureColumnAdd dialog = null;

	public UIConfigAddViewDialog(UIConfigureColumnAdd dialog, String TITLE,
            TreeAssistRefModel Model,
            String permissionType, boolean cbox, boolean leafshow) {
        // The owner is kept because the OK handler writes into its controls after the tree is
        // shown.
        super(dialog, TITLE);
        this.dialog = dialog;
        this.isCheck = cbox; // 判断是否选择前面的checkbox
        this.refModel = Model;
        this.isCheck = cbox; // 判断是否选择前面的checkbox
        this.setOnlyLeafCanBeSelected(leafshow); // 判断是否可以选择非叶子节点,true不可以,false 可以
        this.setRefModel(Model);

        this.initData();
    }

    /**
     * The parent setup runs first, then the extra OK listener is added.
     */
    public void initData() {
        super.initData();
        //为OK按钮添加事件
        btOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if ( null != UIConfigAddViewDialog.this.selectTree.
                    getSelectedData())
                {
                	 XMLData data = UIConfigAddViewDialog.this.selectTree.
                            getSelectedData();
                	 // Column name is the lower-cased code plus "_id"; for example, chr_code
                	 // "DeptCode" becomes "deptcode_id".
                	 dialog.getColName().setValue(StringEx.sNull(data.get("chr_code")).toLowerCase()+"_id");
                 	dialog.getColTitle().setValue((String)data.get("chr_name"));
                 	 dialog.getSource().setValue((String)data.get("chr_id"));
                     dialog.getValue().setSource((String)data.get("chr_code"));
                   	dialog.getValue().setAllowInput(false); 
                  }
                // Runs whether or not a node was selected, so OK with no selection just closes
                // without changing the owner.
                UIConfigAddViewDialog.this.dispose();
            }
        });
    }
}

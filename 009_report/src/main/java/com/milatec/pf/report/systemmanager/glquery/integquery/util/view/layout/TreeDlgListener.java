/*
 * Opens the tree picker beside the pressed button. Once the modal dialog closes, it stores the
 * chosen item on the InputItem and shows its value in the field.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

class TreeDlgListener implements ActionListener {

    InputItem item = null;
    JTextField edit;
    TreeDlgListener(InputItem item, JTextField edit){
        this.item = item;
        this.edit = edit;
    }

    public void actionPerformed(ActionEvent e) {
        JButton src = (JButton)e.getSource();
        JTreeDlg dlg = new JTreeDlg(null,item.model);
        dlg.show(src,src.getWidth(),src.getHeight());
        // A dismissed dialog gives null, which clears any earlier selection but leaves the field's
        // text unchanged.
        item.selItem = dlg.getSelectedItem();
        dlg.dispose();
        if(item.selItem!=null)
            edit.setText(item.selItem.toString());
    }

}

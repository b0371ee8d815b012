/*
 * Handles a button press that picks a parameter value for the selected regulation row, reading
 * shared state through owner and the objects behind this$1 and this$0. When currentLine is 2 or 3,
 * a UILeftRegulationsDefine dialog opens with "left". Otherwise the selected table row decides: a
 * row whose left_paraname has "要素" at index 1 gets a tree-assist dialog built from its
 * left_paraid, and any other row opens UIRegulationsDefine with "right". Each dialog receives
 * owner.textField.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;

class UIRegulationSetNew$10 implements ActionListener {
   private final UIRegulationSetNew$9 owner;

   UIRegulationSetNew$10(UIRegulationSetNew$9 owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt) {
      XMLData data = this.owner.this$1.this$0.card_displayed.getData();
      String conditionid = null;
      // A card without condition_id leaves conditionid null, and that null is passed on to both
      // define dialogs.
      if(null != data.get("condition_id")) {
         conditionid = data.get("condition_id").toString();
      }

      int index;
      if(this.owner.this$1.this$0.currentLine == 3 || this.owner.this$1.this$0.currentLine == 2) {
         new UILeftRegulationsDefine(Global.mainFrame, this.owner.this$1.this$0.table_list, this.owner.textField, this.owner.this$1.this$0.paraObject4Save, "left", conditionid, this.owner.this$1.this$0.table_name_text);
      } else {
         // The row index is saved before the dialog opens so that the same row can be selected
         // again afterwards. This branch needs a selected row, because get(0) reads the first
         // selected entry.
         index = this.owner.this$1.this$0.table_list.getCurrentRowIndex();
         // A match counts only at index 1: "X要素" matches, but text that starts with "要素" gives 0
         // and takes the UIRegulationsDefine path.
         if(((XMLData)this.owner.this$1.this$0.table_list.getSelectedData().get(0)).get("left_paraname").toString().indexOf("要素") == 1) {
            DefaultTreeAssistRefModel dlg = new DefaultTreeAssistRefModel();
            String list = ((XMLData)this.owner.this$1.this$0.table_list.getSelectedData().get(0)).get("left_paraid").toString();
            if(list.indexOf("_CODE") >= 0 || list.indexOf("_code") >= 0) {
               dlg.setIsCodeAsValue(true);
            } else {
               dlg.setIsCodeAsValue(false);
            }

            // This check sets the final flag and replaces the one above: "dept_code" gives true,
            // while "DEPT_CODE_ID" gives false even though it contains _CODE.
            if(list.toUpperCase().endsWith("CODE")) {
               dlg.setIsCodeAsValue(true);
            } else {
               dlg.setIsCodeAsValue(false);
            }

            // Every occurrence is removed, not just a trailing one, so "USER_ID" becomes "USER"
            // and "ROLE_CODE" becomes "ROLE"; mixed forms such as "_Id" stay.
            list = list.replaceAll("_ID", "");
            list = list.replaceAll("_id", "");
            list = list.replaceAll("_CODE", "");
            list = list.replaceAll("_code", "");
            // USER, MODULE and ROLE load ready-made trees. If loading fails, the message is
            // logged and shown to the user and the dialog is not opened. Any other name becomes
            // the data source.
            if("USER".equals(list.toUpperCase())) {
               try {
                  dlg.setData(this.owner.this$1.this$0.sro.getUserTree());
               } catch (Exception ex) {
                  LogClient.error(ex.getMessage());
                  JOptionPane.showMessageDialog(Global.mainFrame, ex.toString());
                  return;
               }
            } else if("MODULE".equals(list.toUpperCase())) {
               try {
                  dlg.setData(this.owner.this$1.this$0.sro.getAllSysModulesAsTree());
               } catch (Exception ex) {
                  LogClient.error(ex.getMessage());
                  JOptionPane.showMessageDialog(Global.mainFrame, ex.toString());
                  return;
               }
            } else if("ROLE".equals(list.toUpperCase())) {
               try {
                  dlg.setData(this.owner.this$1.this$0.sro.getAllSysRolesAsTree());
               } catch (Exception ex) {
                  LogClient.error(ex.getMessage());
                  JOptionPane.showMessageDialog(Global.mainFrame, ex.toString());
                  return;
               }
            } else {
               dlg.setDataSource(list);
            }

            RegulationsSetTreeAssistDialog dlg1 = new RegulationsSetTreeAssistDialog(this.owner.this$1.this$0, "参数选择", dlg, "", false, false, this.owner.textField);
            dlg1.setSize(400, 400);
            // Centres the 400 by 400 dialog and replaces the size set above: on a 1920 by 1080
            // screen it lands at x 760, y 340.
            Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
            dlg1.setBounds((dlgSize.width - 400) / 2, (dlgSize.height - 400) / 2, 400, 400);
            dlg1.setVisible(true);
            // Selects the saved row again once setVisible returns.
            this.owner.this$1.this$0.table_list.setRowSelectionInterval(index, index);
         } else {
            new UIRegulationsDefine(Global.mainFrame, this.owner.this$1.this$0.table_list, this.owner.textField, this.owner.this$1.this$0.paraObject4Save, "right", conditionid);
         }
      }

   }
}

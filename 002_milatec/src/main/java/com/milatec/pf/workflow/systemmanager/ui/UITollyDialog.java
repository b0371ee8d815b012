/*
 * Modal dialog that adds one action-type accounting entry to the node being edited in a UINodeNew
 * panel. jbInit builds the form from XML. It fills the action-type combo from the data
 * dictionary's action_type enumeration and preselects INPUT. On OK the values are read from the
 * card's data, wrapped with the parent's node id, and appended to the parent's tolly list. Unlike
 * the module and role dialogs, nothing is cleared first, so each confirmation adds one more entry.
 * Cancel closes without change.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeTollyActionType;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * 任务节点业务操作记账对话框
 */

public class UITollyDialog extends JDialog
{
    private static final long serialVersionUID = -2846355335020781438L;
    private FPanel treePanel = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    private UINodeNew parentPanel = null;
    private FComboBox actionTypeCombox = null;
    /**
     * OK reads the ACTION_TYPE_CODE and TOLLY_FLAG values from this card's data.
     */
    private FCard card_edit = null;

    public UITollyDialog(JFrame frame, UINodeNew parentPanel)
    {
        super(frame, "节点操作记账", true);
        this.parentPanel = parentPanel;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
        	LogClient.error(e.getMessage());
        }
    }

    public void jbInit()
    {
        try
        {
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/ActionTypeTolly.xml", true);
            //  创建UI
            treePanel = (FPanel) factory.createControlById("panel_tolly");
            getContentPane().add(treePanel);
            // The layout must define card_edit, ACTION_TYPE_CODE, btn_ok and btn_cancel for the
            // lookups below.
            card_edit = (FCard) treePanel.getSubControl("card_edit");

            CDD_MetaData cddMd = new CDD_MetaData();
            // 操作类型
            actionTypeCombox = (FComboBox) treePanel.getSubControl("ACTION_TYPE_CODE");
            // The combo choices come from the dictionary's enumerated values for the action_type
            // field.
            actionTypeCombox.setRefModel(cddMd.getFieldEnumValueString("action_type"));
            // Starts on INPUT, so confirming without a choice records that action type.
            actionTypeCombox.setValue("INPUT");
            btn_ok = (FButton) treePanel.getSubControl("btn_ok");
            // Enter, pressed while this window has focus, goes to a RefActionListener built on
            // this dialog.
            btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_ok.addMouseListener(new RefMouseAdapter(this));
            btn_cancel = (FButton) treePanel.getSubControl("btn_cancel");
            btn_cancel.addMouseListener(new RefMouseAdapter(this));
        }
        catch (Exception e)
        {
            // On a setup failure the dialog is disposed and never sized or shown.
            e.printStackTrace();
            this.dispose();
            return;
        }
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 250x300 box; on a 1920x1080 screen the origin is ((1920-250)/2, (1080-300)/2)
        // = (835, 390).
        this.setBounds((screenSize.width - 250) / 2, (screenSize.height - 300) / 2, 250, 300);
        this.setVisible(true);
    }

    /**
     * Only a left click resolves the source id through its getId method; other buttons leave the
     * id empty and nothing happens.
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            // 取事件源对象
            try
            {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
            	LogClient.error(e1.getMessage());
                return;
            }
        }
        // 控件的处理逻辑
        if (id.equalsIgnoreCase("btn_ok"))
        {
            DTOWfNodeTollyActionType tollyNode = new DTOWfNodeTollyActionType();
            tollyNode.setNODE_ID(parentPanel.tmp_node_info.getNODE_ID().toString());
            // Both card fields must have values, since each is converted with toString.
            tollyNode.setACTION_TYPE_CODE(card_edit.getData().get("ACTION_TYPE_CODE").toString());
            tollyNode.setTOLLY_FLAG(card_edit.getData().get("TOLLY_FLAG").toString());
            // Appends without clearing or checking for an existing entry, so confirming twice with
            // the same action type adds two entries.
            parentPanel.tmp_node_info.getTolly_list().add(tollyNode);
            this.dispose();
        }
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            this.dispose();
        }
    }
}

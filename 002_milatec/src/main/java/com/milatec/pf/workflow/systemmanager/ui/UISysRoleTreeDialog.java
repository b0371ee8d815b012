/*
 * Modal dialog for choosing which roles are attached to the workflow node being edited in a
 * UINodeNew panel. jbInit builds the layout from XML, loads every role, and marks the roles
 * already in the parent's tmp_node_info role list, matched by ROLE_ID. Its buttons are wired
 * through RefMouseAdapter and RefActionListener instead of a direct ActionListener. On OK the
 * parent's role list is emptied and rebuilt from the marked entries; Cancel closes without change.
 * A setup failure disposes the dialog without showing it. A successful setup shows it modally, so
 * the constructor blocks until it closes.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.dto.DTORoleNode;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class UISysRoleTreeDialog extends JDialog
{
    private static final long serialVersionUID = -312983583336847911L;
    private FPanel treePanel = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    private UIWorkFlowDesignOperation operation = new UIWorkFlowDesignOperation();
    private FTree sysTree;
    private List selectedDatas = null;
    private UINodeNew parentPanel = null;

    public UISysRoleTreeDialog(JFrame frame, UINodeNew parentPanel)
    {
        super(frame, "角色节点授权", true);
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
            // The ids panel_role_tree, tree_role, btn_ok and btn_cancel must be defined in this
            // layout.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/SysRole.xml", true);
            //  创建UI
            treePanel = (FPanel) factory.createControlById("panel_role_tree");
            getContentPane().add(treePanel);
            sysTree = (FTree) treePanel.getSubControl("tree_role");
            // Despite its name, this list holds the roles used to fill the tree.
            List module_list = operation.getAllRoles();

            // Collects the ROLE_ID of each role already attached to the node; for example, roles 3
            // and 8 give [3, 8].
            List selectList = parentPanel.tmp_node_info.getRole_list();
            Iterator tempSelect = selectList.iterator();
            List newSelect = new ArrayList();
            DTORoleNode xmlData = null;
            while (tempSelect.hasNext())
            {
                xmlData = (DTORoleNode) tempSelect.next();
                newSelect.add(xmlData.getROLE_ID());
            }
            // Filling the tree must come before setUserGrantedData, because marking searches the
            // tree's existing entries by role_id.
            sysTree.setDataBySpecCode(module_list, "role_code", "role_name", "角色");
            this.setUserGrantedData(newSelect);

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
            // Unlike the module dialog, a setup failure closes the dialog and skips the sizing and
            // setVisible call.
            e.printStackTrace();
            this.dispose();
            return;
        }
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 400x480 box; on a 1280x1024 screen the origin is (440, 272).
        this.setBounds((screenSize.width - 400) / 2, (screenSize.height - 480) / 2, 400, 480);
        this.setVisible(true);
    }

    /**
     * Clears all marks, then marks each entry whose role_id equals an id's string form; a null or
     * empty list leaves nothing marked.
     */
    public void setUserGrantedData(List seletedUserData)
    {
        if (seletedUserData != null)
        {
            sysTree.clearAllSelectionMark();
            if (seletedUserData != null && seletedUserData.size() > 0)
            {
                String userRole = null;
                for (int i = 0; ((seletedUserData != null) && (i < seletedUserData.size())); i++)
                {
                    userRole = seletedUserData.get(i).toString();
                    sysTree.markSelectionBySpecFieldValue("role_id", userRole);
                }
            }
            else
            {
                // 清除所有的已选择项目
                sysTree.clearAllSelectionMark();
            }
            sysTree.repaint();
        }
        else
        {
            // 清除所有的已选择项目
            sysTree.clearAllSelectionMark();
        }
    }

    /**
     * Only a left click reads the source id through reflection; other buttons leave it empty, so
     * neither branch runs.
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
            // The old role list is cleared and refilled so that it holds exactly the roles marked
            // now.
            selectedDatas = sysTree.getAllSelectedDatas();
            parentPanel.tmp_node_info.getRole_list().clear();
            for (int i = 0; (selectedDatas != null && i < selectedDatas.size()); i++)
            {
                XMLData tempData = (XMLData) selectedDatas.get(i);
                DTORoleNode roleNode = new DTORoleNode();
                // Each marked item must carry role_id, role_code and role_name, which are
                // converted with toString, and takes the parent's NODE_ID.
                roleNode.setNODE_ID(parentPanel.tmp_node_info.getNODE_ID().toString());
                roleNode.setROLE_ID(tempData.get("role_id").toString());
                roleNode.setROLE_CODE(tempData.get("role_code").toString());
                roleNode.setROLE_NAME(tempData.get("role_name").toString());
                parentPanel.tmp_node_info.getRole_list().add(roleNode);
            }
            this.dispose();
        }
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            this.dispose();
        }
    }
}

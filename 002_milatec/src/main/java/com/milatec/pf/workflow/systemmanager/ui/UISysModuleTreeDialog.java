/*
 * Modal dialog for choosing which functional modules are attached to the workflow node being
 * edited in a UINodeNew panel. jbInit builds the layout from an XML description and fills the tree
 * with every module. It then marks the modules already in the parent's tmp_node_info module list,
 * matched by MODULE_ID. On OK the parent's module list is emptied and rebuilt from the tree's
 * marked entries; Cancel closes without touching it. Because the dialog is modal and jbInit ends
 * with setVisible(true), the constructor does not return until the dialog is closed.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.dto.DTOModuleNode;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class UISysModuleTreeDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -8419973690589379165L;
    private FPanel treePanel = null;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    private UIWorkFlowDesignOperation operation = new UIWorkFlowDesignOperation();
    private FTree sysTree = null;
    private List selectedDatas = null;
    /**
     * Both source and destination of the module selection: its tmp_node_info list is read at
     * startup and rewritten on OK.
     */
    private UINodeNew parentPanel = null;

    public UISysModuleTreeDialog(JFrame frame, UINodeNew parentPanel)
    {
        // The true flag makes the dialog modal, so the caller blocks here until the dialog is
        // disposed.
        super(frame, "功能节点授权 ", true);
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
            // The ids looked up below (panel_module_tree, tree_module, btn_ok, btn_cancel) must
            // exist in this XML layout, or the casts and later calls fail inside the catch.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/SysModule.xml", true);
            //  创建UI
            treePanel = (FPanel) factory.createControlById("panel_module_tree");

            // 取控件
            getContentPane().add(treePanel);
            sysTree = (FTree) treePanel.getSubControl("tree_module");
            // 初始化功能数据
            List module_list = operation.getAllModules();
            // The tree must be filled before marking, because marking searches the existing tree
            // entries by their module_id field.
            sysTree.setDataBySpecCode(module_list, "module_code", "module_name", "功能");

            // Turns the parent's DTOModuleNode list into a plain list of ids, which is the form
            // setUserGrantedData expects; for example, nodes with ids 12 and 15 give [12, 15], and
            // those two tree entries get marked.
            List selectList = parentPanel.tmp_node_info.getModule_list();
            Iterator tempSelect = selectList.iterator();
            List newSelect = new ArrayList();
            DTOModuleNode xmlData = null;
            while (tempSelect.hasNext())
            {
                xmlData = (DTOModuleNode) tempSelect.next();
                newSelect.add(xmlData.getMODULE_ID());
            }
            this.setUserGrantedData(newSelect);

            // 取控件，注册事件
            btn_ok = (FButton) treePanel.getSubControl("btn_ok");
            // Enter, pressed anywhere while this window has focus, goes to a RefActionListener
            // built on this dialog, not only when the OK button has focus.
            btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_ok.addActionListener(this);
            btn_cancel = (FButton) treePanel.getSubControl("btn_cancel");
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            btn_cancel.addActionListener(this);
        }
        catch (Exception e)
        {
            // A setup failure is only printed; the dialog is still sized and shown below.
            e.printStackTrace();
        }
        // 对话框的布局
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 400x480 box; on a 1920x1080 screen the origin is ((1920-400)/2,
        // (1080-480)/2) = (760, 300).
        this.setBounds((screenSize.width - 400) / 2, (screenSize.height - 480) / 2, 400, 480);
        this.setVisible(true);
    }

    /**
     * Clears every mark, then marks each tree entry whose module_id equals the string form of a
     * listed id; a null or empty list leaves no marks, and a repeated id simply marks the same
     * entry again.
     */
    public void setUserGrantedData(List seletedUserData)
    {
        if (seletedUserData != null)
        {
            sysTree.clearAllSelectionMark();
            if (seletedUserData != null && seletedUserData.size() > 0)
            {
                String module_id = null;
                for (int i = 0; ((seletedUserData != null) && (i < seletedUserData.size())); i++)
                {
                    module_id = seletedUserData.get(i).toString();
                    sysTree.markSelectionBySpecFieldValue("module_id", module_id);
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
     * The source is identified by calling its public no-argument getId method reflectively; a
     * source without one is logged and the event is dropped.
     */
    public void actionPerformed(ActionEvent e)
    {
        String id = "";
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
        // 控件的处理逻辑
        if (id.equalsIgnoreCase("btn_ok"))
        {
            // Copies the marked entries so the parent list holds exactly the current selection,
            // not a merge with what was there before.
            selectedDatas = sysTree.getAllSelectedDatas();
            parentPanel.tmp_node_info.getModule_list().clear();
            DTOModuleNode moduleNode;
            for (int i = 0; (selectedDatas != null && i < selectedDatas.size()); i++)
            {
                XMLData tempData = (XMLData) selectedDatas.get(i);
                moduleNode = new DTOModuleNode();
                // Each marked item must carry module_id, module_code and module_name, since each
                // value is converted with toString; every new entry takes the parent's NODE_ID.
                moduleNode.setNODE_ID(parentPanel.tmp_node_info.getNODE_ID().toString());
                moduleNode.setMODULE_ID(tempData.get("module_id").toString());
                moduleNode.setMODULE_CODE(tempData.get("module_code").toString());
                moduleNode.setMODULE_NAME(tempData.get("module_name").toString());
                parentPanel.tmp_node_info.getModule_list().add(moduleNode);
            }
            this.dispose();
        }
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            this.dispose();
        }
    }
}

/*
 * Provides a modal dialog for editing the business-year record selected in an FTree. It builds its
 * controls from an XML layout and fills the edit card with the selected node's data. On
 * confirmation it validates the card, saves it through UISysYearOperation, updates the tree node
 * and refreshes the parent panel's display card. A change to the year_status combo is tracked in
 * switchState, so the OK action asks before calling switch_state, which saves the status on its
 * own and only when the record's year matches the logged-in year from Global. The button action
 * listeners and mouseClicked run parallel versions of the same OK, cancel and year-menu steps.
 */
package com.milatec.pf.framework.systemmanager.sysyear.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysYearModify extends JDialog
{

    private static final long serialVersionUID = 1L;

    /**
     * Back-end calls: updateSysYear for the card fields, swtichYear_status for the year-end
     * status.
     */
    private UISysYearOperation suop = new UISysYearOperation();

    private FTree tree = null;

    private FPanel panel_sysyearedit = null;

    private FCard card_edit = null;

    /**
     * Row as it was when the dialog opened, or after a status switch; its set_year is written into
     * every save and its year_status restored after each update.
     */
    private XMLData oldXmlData = null;

    /**
     * Last saved row, set by modifySysAction or switch_state; null until one of them succeeds, and
     * read by the OK handlers only after a successful save.
     */
    private XMLData newXmlData = null;

    private UISysYearMainPanel parentPanel = null;

    private FComboBox year_status ;
    /**
     * Set to true by any value change of the status combo and cleared only in jbInit; it makes the
     * OK action ask before switching the status.
     */
    private boolean switchState ;
    
    /**
     * tree and parentPanel are assigned before jbInit because jbInit reads the tree's selection
     * and wires handlers that use both.
     */
    public UISysYearModify(JFrame frame, UISysYearMainPanel parentPanel,
            FTree tree)
    {
        super(frame, "修改业务年度信息", true);
        this.tree = tree;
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


    // 初始化方法
    public void jbInit() throws Exception
    {
        try
        {
            switchState= false;
            // Controls are then looked up by id, so the ids used below must match those in this
            // XML layout.
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/framework/systemmanager/sysyear/ui/UISysYearModify.xml",
                    true);
            panel_sysyearedit = (FPanel) factory
                    .createControlById("panel_sysyearedit");

            getContentPane().add(panel_sysyearedit);

            // If getSelectedData returns null, the calls on copyData below throw, the catch only
            // logs, and the dialog is still shown with its buttons unwired.
            oldXmlData = tree.getSelectedData();

            card_edit = (FCard) panel_sysyearedit
                    .getSubControl("card_sysyearedit");

            // 重设编辑卡片的值
            XMLData copyData = tree.getSelectedData();
            // The confirm_pw entry is dropped from the data handed to the card, so the card never
            // receives it.
            copyData.remove("confirm_pw");
            card_edit.setData(copyData);
            year_status = (FComboBox )panel_sysyearedit
            .getSubControl("year_status");
            // 增加对确定按钮和取消按钮的事件响应
            // hotkey
            FButton btn_ok = (FButton) panel_sysyearedit
                    .getSubControl("btn_ok");
            // Alt+O, Alt+C and Alt+S trigger OK, cancel and the year menu.
            btn_ok.setMnemonic(KeyEvent.VK_O);

            FButton btn_cancel = (FButton) panel_sysyearedit
                    .getSubControl("btn_cancel");
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            
            
            FButton btn_setyearmenu = (FButton) panel_sysyearedit
            .getSubControl("btn_setyearmenu");
            btn_setyearmenu.setMnemonic(KeyEvent.VK_S);
            
            year_status.addValueChangeListener(new ValueChangeListener()
            {

                public void valueChanged(ValueChangeEvent vce)
                {
                    
                    // Any change counts, even one back to the original value.
                    switchState = true ;
                }
                
            });
            //"确定"按钮增加监听，调用modifySysAction方法来修改业务年度信息
            btn_ok.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    try
                    {     
                        
                        // msg.result 1 is taken as confirmation; any other result skips
                        // switch_state, and modifySysAction then restores the old year_status, so
                        // the status stays as it was.
                        if(switchState)
                        {
                            MessageBox msg = new MessageBox("修改了年结状态，确定更新年结状态？",
                                    2, 3);
                            msg.setVisible(true);
                            if(msg.result == 1)
                            {

                              // This must run before modifySysAction: switch_state replaces
                              // oldXmlData with the card data, so the year_status that
                              // modifySysAction copies back is the one just saved.
                              switch_state();  
                            }
                        }
                        // False means validation failed; its message has been shown and the dialog
                        // stays open for correction.
                        if(!modifySysAction())
                        {
                            return ;
                        }
                        String newActionCode = (String) newXmlData
                                .get("set_year");
                        String oldActionCode = oldXmlData
                                .get("set_year").toString().trim();
                        // The parent code is the set_year minus its last three characters, e.g.
                        // "1234567" gives "1234"; a code shorter than three characters throws, and
                        // the catch shows the failure message.
                        String newParentCode = newActionCode.substring(0,
                                newActionCode.length() - 3);
                        String oldParentCode = oldActionCode.substring(0,
                                oldActionCode.length() - 3);
                        String newActionName = (String) newXmlData
                                .get("year_name");
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                        tree.getLastSelectedPathComponent();
                        PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
                        newPfNode.setShowContent(newActionCode + " "
                                + newActionName);
                        newPfNode.setValue(newActionCode);
                        // A node whose parent code changed is moved under the node found for the
                        // new code, or under the root when none is found.
                        if (!newParentCode.equals(oldParentCode))
                        { //如果父编码改变，移动节点到新的父节点下面
                            node.removeFromParent();
                            DefaultMutableTreeNode newParentNode = tree
                                    .getParentNodeByChildCode(newActionCode);
                            //如果修改的动作码是该树的某一个一级目录，则父节点为树的根节点
                            if (newParentNode == null)
                                newParentNode = (DefaultMutableTreeNode) tree
                                        .getModel().getRoot();
                            newParentNode.add(node);
                        }
                        // Scrolling, reselecting and updateUI make the edited node visible,
                        // selected and repainted with its new text.
                        tree.scrollPathToVisible(new TreePath(node.getPath()));
                        tree.setSelectionPath(new TreePath(node.getPath()));
                        tree.updateUI();
                        parentPanel.setData4DispCard(newXmlData);
                          MessageBox msg = new MessageBox("修改数据成功!",
                            2, 1);
                           msg.setVisible(true);
                        // The dialog closes only after a successful save; on failure it stays
                        // open.
                        dispose();
                    }
                    catch (Exception ex)
                    {
                        // Reached for any exception here, whether from validation, either back-end
                        // call or the tree update.
                        MessageBox msg = new MessageBox("修改数据失败，请检查!",
                                1, 1);
                        msg.setVisible(true);
                }
            }});
            btn_cancel.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }});
            btn_setyearmenu.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e)
                {
                    // Opening the year menu needs a selected row, and its set_year must equal the
                    // year the user logged in with.
                    if(tree.getSelectionCount()>0&&tree.getSelectedData()!=null){
                    XMLData selectedData=tree.getSelectedData();
                    String tmp=(String)selectedData.get("set_year");
                    String set_year=Global.getSetYear();
                    if(!set_year.equals(tmp.trim()))
                    {                        
                        MessageBox msg = new MessageBox("请您以"+tmp+"年份登陆，然后修改！",
                                2,1);
                        msg.setVisible(true);
                        return;
                    }                  
                    new UISysSetyearMenu(Global.mainFrame,UISysYearModify.this,tree);
                }}});
            // Each button also gets a RefMouseAdapter built on this dialog; the null check in the
            // loop condition skips the loop when no buttons are found.
            List list = UITools.getControlByType(this, "button");
            for(int i=0;list!=null&&i<list.size();i++){
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
            
           // Declared final so the anonymous window listener can use it.
           final  FTextField set_year = (FTextField)card_edit.getSubControl("set_year");
           this.addWindowListener(new WindowAdapter(){

            public void windowOpened(WindowEvent e)
            {
               // Puts the caret in the set_year field once the window first opens.
               set_year.requestFocus();
            }
           });
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
        
        this.setResizable(false);
        this.setSize(400, 260);
        Tools.centerWindow(this);
        // The dialog is modal, so this call blocks until it is disposed, and the constructor does
        // not return before then; it runs even when the setup above failed.
        this.setVisible(true);
    }

    /**
     * Routes a click by the id of its source control; only the left button reads an id, so other
     * buttons leave it empty and match no branch.
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                // Null parameter types select the no-argument getId; a source without it is logged
                // and the click ignored.
                Method m = e.getSource().getClass().getMethod("getId",
                        null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        // 处理确定按钮的事件
        if (id.equalsIgnoreCase("btn_ok"))
        {
            try
            {
                // Same save and node-move steps as the OK action listener, but without the
                // switchState confirmation.
                if (modifySysAction())
                {
                    String newActionCode = (String) newXmlData
                            .get("set_year");
                    String oldActionCode = oldXmlData
                            .get("set_year").toString().trim();
                    String newParentCode = newActionCode.substring(0,
                            newActionCode.length() - 3);
                    String oldParentCode = oldActionCode.substring(0,
                            oldActionCode.length() - 3);
                    String newActionName = (String) newXmlData
                            .get("year_name");
                    DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) tree
                            .getLastSelectedPathComponent();
                    PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
                    newPfNode.setShowContent(newActionCode + " "
                            + newActionName);
                    newPfNode.setValue(newActionCode);
                    if (!newParentCode.equals(oldParentCode))
                    { //如果父编码改变，移动节点到新的父节点下面
                        node.removeFromParent();
                        DefaultMutableTreeNode newParentNode = tree
                                .getParentNodeByChildCode(newActionCode);
                        //如果修改的动作码是该树的某一个一级目录，则父节点为树的根节点
                        if (newParentNode == null)
                            newParentNode = (DefaultMutableTreeNode) tree
                                    .getModel().getRoot();
                        newParentNode.add(node);
                    }
                    tree.scrollPathToVisible(new TreePath(node.getPath()));
                    tree.setSelectionPath(new TreePath(node.getPath()));
                    tree.updateUI();
                    parentPanel.setData4DispCard(newXmlData);
                     MessageBox msg = new MessageBox("修改数据成功!",
                            0, 1);
                      msg.setVisible(true);
                    dispose();
                }
            }
            catch (Exception ex)
            {
                MessageBox msg = new MessageBox("修改数据失败，请检查!",
                            0,1);
                        msg.setVisible(true);
            }
        }
        // 处理取消按钮的事件
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            // Closes the dialog without saving anything.
            this.dispose();
        }
        else if(id.equalsIgnoreCase("switch_yearStatus"))
        {

            // Switches the status at once, with no confirmation prompt.
            switch_state();
        }
        else if(id.equalsIgnoreCase("btn_setyearmenu"))
        {
            if(tree.getSelectionCount()>0&&tree.getSelectedData()!=null){
            XMLData selectedData=tree.getSelectedData();
            String tmp=(String)selectedData.get("set_year");
            String set_year=Global.getSetYear();
            if(!set_year.equals(tmp.trim()))
            {
                MessageBox msg = new MessageBox("请您以"+tmp+"年份登陆，然后修改！",
                        2,1);
                msg.setVisible(true);
                return;
            }
            // Opens the year-menu dialog with this dialog as its owner.
            new UISysSetyearMenu(Global.mainFrame,this,tree);}
        }

    }

    /**
     * Saves the combo's year-end status for the selected year, then pushes the card data into the
     * tree, both XML fields and the parent panel.
     */
    private void switch_state()
    {
        XMLData selectedData=tree.getSelectedData();
        String tmp=(String)selectedData.get("set_year");
        // A missing set_year stops the switch with a message.
        if(tmp==null)
        {
            MessageBox msg = new MessageBox("请正确填写“业务年度”！",
                    0,1);
            msg.setVisible(true);
            return;
            
        }
        String set_year=Global.getSetYear();
        // The status can only be switched while logged in with that same year; otherwise a message
        // names the year to log in with.
        if(!set_year.equals(tmp.trim()))
        {
            MessageBox msg = new MessageBox("请您以"+tmp+"年份登陆，然后修改！",
                    2,1);
            msg.setVisible(true);
            return;
        }
        // A non-numeric set_year throws NumberFormatException out of this method.
        int year = Integer.parseInt(tmp.trim());
        tmp = (String)year_status.getValue();
        // With no status chosen, nothing is saved.
        if(tmp==null )
        {
            MessageBox msg = new MessageBox("请正确选择“年结状态”！",
                    2,1);
            msg.setVisible(true);
                return;
            
        }
        // From here on the name year_status means this local int, not the combo field.
        int year_status= Integer.parseInt(tmp);
        suop.swtichYear_status(year,year_status);
        XMLData newCardData = card_edit.getData();
        tree.updateSelectedData(newCardData);
        newXmlData = newCardData;
        // Both fields point to the same just-saved data, so a later modifySysAction restores the
        // status that was just saved.
        oldXmlData =newCardData;
        
        
        tree.updateUI();
        parentPanel.setData4DispCard(newXmlData);
    }
    /**
     * Saves the card fields and updates the tree's selected data; it returns false, with nothing
     * saved, when validation fails.
     */
    public boolean modifySysAction() throws Exception
    {
        XMLData newCardData = card_edit.getData();
        // set_year is always overwritten with the original trimmed value, so edits never change
        // the record's key and validation sees the old code.
        newCardData.put("set_year", oldXmlData.get("set_year").toString().trim());
        if (!inputValidated(newCardData))
            return false;
        suop.updateSysYear(newCardData);
        // After the save, year_status is reset to oldXmlData's value, so the tree keeps the status
        // unless switch_state has changed it.
        newCardData.remove("year_status");
        newCardData.put("year_status", oldXmlData.get("year_status"));
        tree.updateSelectedData(newCardData);
        newXmlData = newCardData;
        return true;
    }

    
    /**
     * Checks run in order and stop at the first failure, which shows its own message and returns
     * false.
     */
    private boolean inputValidated(XMLData newCardData)
    {
        String actionCode = (String) newCardData.get("set_year");
        String begintime = (String) newCardData.get("start_date");
        String endtime = (String) newCardData.get("end_date");

        
        // An empty set_year also moves focus back to that field.
        if (actionCode == null || actionCode.equals(""))
        {
            MessageBox msg = new MessageBox("业务年度不能为空！",
                    0,1);
            msg.setVisible(true);
            ((FTextField) panel_sysyearedit.getSubControl("set_year"))
                    .setFocus();
            return false;
        }
        if (begintime == null || begintime.equals(""))
        {
            MessageBox msg = new MessageBox("起始日期不能为空！",
                    1,1);
            msg.setVisible(true);
            return false;
        }
        if (endtime == null || endtime.equals(""))
        {
            MessageBox msg = new MessageBox("终止日期不能为空！",
                    1,1);
            msg.setVisible(true);
            return false;
        }
        if (endtime != null && !endtime.equals("") && begintime != null && !begintime.equals("")){
            // Dates are compared as strings, so the check holds only for same-width formats such
            // as "2024-01-31" against "2024-02-01", which compares negative and passes.
            if(begintime.compareTo(endtime)>0){
                MessageBox msg = new MessageBox("终止日期不能早于起始日期！",
                        1,1);
                msg.setVisible(true);
                return false;
            }
        }
        // The duplicate check runs only when the code differs from the original, so the record
        // never clashes with itself.
        if (!actionCode.equals(oldXmlData.get("set_year").toString().trim()))
        {
            if (parentPanel.isActionCodeExist(actionCode))
            {
                MessageBox msg = new MessageBox("已经存在相同的业务年度！",
                        0,1);
                msg.setVisible(true);
                ((FTextField) panel_sysyearedit.getSubControl("set_year"))
                        .setFocus();
                return false;
            }
        }

        return true;
    } 
  
}

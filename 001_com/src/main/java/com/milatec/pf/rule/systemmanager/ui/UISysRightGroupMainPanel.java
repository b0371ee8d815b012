/*
 * Shows the permission groups loaded from the server in a left-hand tree, shows the selected
 * group's code, name and rights tree in a right-hand card, and opens editors for adding, changing
 * or deleting a group. jbInit builds everything from an XML layout and wires tree clicks, buttons
 * and popup-menu items to this panel. Clicks and menu picks go through mouseClicked or
 * actionPerformed into myAction, which reloads sysRuleList and rebuilds the tree after each
 * change. jbInit must have run before any handler fires, because the trees and menu are null until
 * then.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Owns both trees, the card and the popup menu, and acts as the ActionListener for the popup-menu
 * items.
 */
public class UISysRightGroupMainPanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 10000000000L;

    //与服务端相联接的操作类
    private UISysRightOperation smop = new UISysRightOperation();

    /**
     * rlop is used for the two usage checks and for deletion, and ruop only for isAdvanced; they
     * are separate instances of the same operation class.
     */
    private UIRuleOperation rlop = new UIRuleOperation();
    /**
     * Holds the latest result of getAllSysRightGroup. It is replaced on every reload (F5, after an
     * editor returns, after a delete) and then fed back into sysRuleTree.
     */
    private List sysRuleList = new ArrayList();
    private UIRuleOperation ruop = new UIRuleOperation();
    private FPanel sysModPanel = null;
    FTree sysRuleTree = null;
    private FCard sysModDispCard = null;
    /**
     * Built in jbInit from the panel's buttons and shown on a single right-click over sysRuleTree.
     */
    private JPopupMenu menu = null;
    private FTree rightTree = null;

    //构造函数
    public UISysRightGroupMainPanel()
    {
        // jbInit catches its own exceptions, so this outer catch only sees anything that escapes
        // them.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public void initize() {}

    //初始化界面
    public void jbInit() throws Exception
    {
        // add without a constraint puts the layout panel in BorderLayout's center, so it fills
        // this panel.
        setLayout(new BorderLayout());

        try
        {
            //从服务器端调取权限组的权限信息
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/rule/systemmanager/xml/UISysRightGroupMain.xml");
            // The factory builds the whole control hierarchy from the XML resource, and the
            // sub-controls below are then looked up by their ids in that layout.
            sysModPanel = (FPanel) factory.createControl();
            this.add(sysModPanel);

            //左边的树
            sysRuleTree = (FTree) sysModPanel.getSubControl("tree_sysmod");
            sysRuleList = smop.getAllSysRightGroup();
            // Builds one node per record, taking the node code from rule_code and the label from
            // rule_name.
            sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");

            //右边的Card
            sysModDispCard = (FCard) sysModPanel.getSubControl("card_displayed");

            //右边的权限树
            rightTree = (FTree) sysModPanel.getSubControl("tree_sysright");
            // The rights tree starts empty and is filled only when a group is selected, via
            // setData4DispCard.
            rightTree.setData(new ArrayList());

            // The tree's clicks are routed through this panel; mouseClicked tells the tree apart
            // from the buttons by the source's getId value.
            sysRuleTree.addMouseListener(new RefMouseAdapter(this));
            sysRuleTree.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
                    // On F5 the root's children are cleared and then the list is fetched again. If
                    // the fetch throws, the trace is printed and the tree is rebuilt from the
                    // previous list.
                    if (e.getKeyCode()==KeyEvent.VK_F5) {
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode)sysRuleTree.getModel().getRoot();
                        root.removeAllChildren();
                        try {
                            sysRuleList = smop.getAllSysRightGroup();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");
                    }

                }
            });

            // The class name must be exactly FButton, with case ignored, so subclasses of FButton
            // get no mouse listener here.
            List list = UITools.getControlType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
                    ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            // The popup menu is derived from the same button list, so each menu item carries the
            // matching button's component name.
            UITools.mouseRightClickTree(sysRuleTree);
            // 右键菜单
            menu = UITools.createPopupMenuFromButton(list);

            // Each item whose name is one of the five button ids gets its text, a mnemonic key and
            // this panel as listener. actionPerformed then passes that same name to myAction, so a
            // menu pick behaves like the button click. Items with any other name keep their
            // defaults and get no listener here.
            for(int i = 0; i < menu.getComponentCount(); i++)
            {
                if("btn_new".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem)menu.getComponent(i)).setText("\u589e\u52a0 (A)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }
                if("btn_modify".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem)menu.getComponent(i)).setText("\u4fee\u6539 (M)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }
                if("btn_delete".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem)menu.getComponent(i)).setText("\u5220\u9664 (R)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }
                if("btn_user".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem)menu.getComponent(i)).setText("\u7528\u6237 (U)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_U);
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }
                if("btn_help".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem)menu.getComponent(i)).setText("\u5e2e\u52a9 (H)");
                    ((JMenuItem)menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
                    ((JMenuItem)menu.getComponent(i)).addActionListener(this);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    //按钮事件
    public void mouseClicked(MouseEvent e)
    {
        //获取按钮事件
        String id = "";

        // The id is read only for left and right clicks. For any other button it stays "", which
        // matches no branch in myAction, so nothing happens.
        if(e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3)
        {
            try
            {
                // The sources are different control types, so getId is called by reflection. A
                // source without getId, or a failing call, is logged and the click is dropped.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if(id.equalsIgnoreCase("tree_sysmod"))
        {

            // A single right-click both opens the menu and, through the next check, refreshes the
            // card for the current selection.
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3)
            {
                menu.show(sysRuleTree, e.getX(), e.getY());
            }
            if ((e.getClickCount() == 1))
            {
                //为右边的Card注册数据
                setData4DispCard(sysRuleTree.getSelectedData());
            }
            if (e.getClickCount() == 2)
            {
                // A double-click acts only when it lands on a row and a selected node with data
                // exists. This keeps clicks on empty space from opening an editor.
                if ((sysRuleTree.getRowForLocation(e.getX(), e.getY()) != -1) && (sysRuleTree.getSelectionCount() > 0) && (sysRuleTree.getSelectedData() != null))
                {
                    try
                    {
                        // isAdvanced picks which editor opens for the group. The list is reloaded
                        // as soon as the editor's constructor returns.
                        String ruleid = (String)(sysRuleTree.getSelectedData()).get("rule_id");
                        //判断是高级还是普通
                        if (ruop.isAdvanced(ruleid))
                            new UIRuleEdit("modify", null, ruleid, sysRuleTree, "newrule");
                        else
                            new UINewRuleEdit("modify", "newrule", ruleid);
                        sysRuleList = smop.getAllSysRightGroup();
                        sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        }
        else
            myAction(id);
        //根据不同的事件，做出不同的动作

    }

    //设置右边Card的数据
    final void setData4DispCard(XMLData xmlData)
    {
        // A null record, such as no selection, only clears the card.
        if (xmlData != null)
        {
            this.sysModDispCard.setData(null);
            // getRightGroupSelectedData is called twice here, and each call asks smop for the
            // rights tree again. The card gets the whole record, while rightTree gets only its
            // tree_sysright list.
            sysModDispCard.setData(getRightGroupSelectedData());
            this.rightTree.setData((List)getRightGroupSelectedData().get("tree_sysright"), "\u6743\u9650");
        }
        else
        {
            this.sysModDispCard.setData(null);
        }
    }

    //获取右边CARD组织的数据结构
    private XMLData getRightGroupSelectedData()
    {
        // Returns null when nothing is selected. Otherwise it returns a new record with rule_code,
        // rule_name and the server-built rights tree under tree_sysright, which is the key
        // setData4DispCard reads.
        XMLData seletedUserData = sysRuleTree.getSelectedData();
        if (seletedUserData == null)
            return null;
        String ruleid = (String) seletedUserData.get("rule_id");

        XMLData returnXmlData = new XMLData();

        //赋值
        returnXmlData.put("rule_code", (String) seletedUserData.get("rule_code"));
        returnXmlData.put("rule_name", (String) seletedUserData.get("rule_name"));
        returnXmlData.put("tree_sysright", smop.getMainRightInfoTreeByRuleId(ruleid));
        return returnXmlData;
    }

    public void myAction(String id)
    {

        if (id.equalsIgnoreCase("btn_new"))
        {
            try
            {
                new UINewRuleEdit(Global.mainFrame, sysRuleTree);
                sysRuleList = smop.getAllSysRightGroup();
                sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        else if (id.equalsIgnoreCase("btn_delete"))
        {

            if (sysRuleTree.getSelectionCount() > 0)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRuleTree.getLastSelectedPathComponent();
                // Level 0 is the root node, which holds no group, so it cannot be deleted.
                if (selectedNode.getLevel() <= 0)
                {
                    return;
                }
                //是否确认删除的提示框
                MessageBox confirmBox = new MessageBox("\u786e\u5b9a\u5220\u9664\u6b64\u6743\u9650\uff1f", 3, 3);
                confirmBox.setVisible(true);
                int x = 0;
                //删除前，获取删除后要选中的行
                if (selectedNode.getNextSibling() != null)
                {
                    if (selectedNode.getNextSibling().getChildCount() > 0)
                    {
                        x = sysRuleTree.getRowForPath(sysRuleTree.getLeadSelectionPath()) - 1;
                    }
                    else
                    {
                        x = sysRuleTree.getRowForPath(sysRuleTree.getLeadSelectionPath());
                    }
                }
                else
                {
                    x = sysRuleTree.getRowForPath(sysRuleTree.getLeadSelectionPath()) - 1;
                }
                if (confirmBox.result == 1)
                {
                    String ruleid = sysRuleTree.getSelectedData().get("rule_id").toString();
                    //如果规则已经使用了,不能删除
                    try
                    {
                        // Deletion goes ahead only when neither usage check finds the group.
                        // Otherwise a message is shown and nothing is removed.
                        if (!rlop.isUsedInUserRoleRule(ruleid) && !rlop.isUsedInUserRule(ruleid))
                        {
                            rlop.deleteRule(ruleid);

                            MessageBox msg = new MessageBox("\u5220\u9664\u6210\u529f\uff01", 2, 1);
                            msg.setVisible(true);

                            sysRuleList = smop.getAllSysRightGroup();
                            sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");

                            // After the rebuild, row x is selected and the card is refreshed for
                            // it, so the right side does not keep showing the deleted group.
                            sysRuleTree.addSelectionRow(x);
                            setData4DispCard(sysRuleTree.getSelectedData());
                            sysRuleTree.updateUI();
                        }
                        else
                        {
                            MessageBox msg = new MessageBox("\u8be5\u89c4\u5219\u5df2\u7ecf\u88ab\u4f7f\u7528,\u4e0d\u80fd\u5220\u9664!", 0, 1);
                            msg.setVisible(true);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Any exception from the checks, the delete or the reload is printed and
                        // reported in a message box.
                        ex.printStackTrace();
                        MessageBox msg = new MessageBox("\u5220\u9664\u5931\u8d25\uff01", 0, 1);
                        msg.setVisible(true);
                    }
                }
            }
            else
            {
                // No selection at all shows a message instead of a prompt.
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u6743\u9650\u7ec4\u6570\u636e\uff01", 3, 1);
                msg.setVisible(true);
            }
        }
        else if (id.equalsIgnoreCase("btn_modify"))
        {
            if (sysRuleTree.getSelectionCount() > 0)
            {

                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRuleTree.getLastSelectedPathComponent();
                // As with delete, a selected root node is ignored.
                if (selectedNode.getLevel() <= 0)
                    return;
                try
                {
                    String ruleid = (String) sysRuleTree.getSelectedData().get("rule_id");
                    // The same advanced-or-not choice as on double-click picks the editor, and the
                    // list is reloaded when it returns.
                    if (ruop.isAdvanced(ruleid))
                    {
                        new UIRuleEdit("modify", null, ruleid, sysRuleTree, "newrule");
                        sysRuleList = smop.getAllSysRightGroup();
                        sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");
                    }
                    else
                    {
                        new UINewRuleEdit("modify", "newrule", ruleid);
                        sysRuleList = smop.getAllSysRightGroup();
                        sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "\u6743\u9650\u7ec4");
                    }

                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            else
            {
                MessageBox msg = new MessageBox("\u8bf7\u9009\u62e9\u8981\u4fee\u6539\u7684\u6743\u9650\u7ec4\u6570\u636e\uff01", 3, 1);
                msg.setVisible(true);
            }

        }
        else if (id.equalsIgnoreCase("btn_help"))
        {
        }
    }

    /**
     * Only the popup-menu items register this listener, and their names are the button ids matched
     * in myAction.
     */
    public void actionPerformed(ActionEvent e)
    {
        String id = ((JMenuItem)e.getSource()).getName();
        this.myAction(id);
    }

    //自定义树的显示方式
    static class TreeCellRenderer extends DefaultTreeCellRenderer
    {
        private static final long serialVersionUID = 1L;
        private final UISysRightGroupMainPanel outer;

        public TreeCellRenderer(UISysRightGroupMainPanel outer)
        {
            this.outer = outer;
        }

        //单元格描绘
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            //处理节点图片的方法
            XMLData nodeData = (XMLData) ((PfTreeNode) ((DefaultMutableTreeNode) value).getUserObject()).getCustomerObject();
            // The icons are set before calling super, because the superclass paints with whichever
            // leaf, open and closed icons are current at that moment.
            if (nodeData != null)
            {

                // enable is compared as text after lowercasing, so only the exact value "1" picks
                // the first icon set.
                if ((nodeData != null) && "1".equals(nodeData.get("enable").toString().toLowerCase()))
                {
                    super.setLeafIcon(Resource.getImage("part_check.jpg"));
                    super.setOpenIcon(Resource.getImage("part_check.jpg"));
                    super.setClosedIcon(Resource.getImage("part_check.jpg"));
                }
                else
                {
                    super.setLeafIcon(Resource.getImage("tab-close1.gif"));
                    super.setOpenIcon(Resource.getImage("tab-close1.gif"));
                    super.setClosedIcon(Resource.getImage("tab-close1.gif"));
                }
            }
            else
            {
                super.setOpenIcon(Resource.getImage("father-node.gif"));
                super.setClosedIcon(Resource.getImage("father-node.gif"));
                super.setLeafIcon(Resource.getImage("son-node.gif"));
            }
            Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // The renderer assumes the tree is an FTree. Leaves are painted blue only when that
            // tree's isLeafSetColor flag is on.
            FTree ftree = (FTree) tree;
            if ((leaf == true) && ftree.isLeafSetColor())
            {
                component.setForeground(new Color(0, 0, 255));
            }
            return component;
        }

    }

}

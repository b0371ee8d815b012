/*
 * Shows a modal dialog with the permission groups loaded from UISysRightOperation in a tree, and a
 * card panel that shows a text summary of the selected group. The layout comes from an XML
 * descriptor through UIControlFactory, and jbInit then attaches mouse, key, button and popup-menu
 * handlers that all call back into this object. Mouse events reach mouseClicked, which finds the
 * source control's id by calling getId on it through reflection. Clicks on the tree refresh the
 * card or open a rule editor, and every other id goes to myAction, which popup menu items also
 * reach through actionPerformed. After each add, modify or delete, sysRuleList is reloaded and
 * pushed back into the tree so that the list and the tree match.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 权限组设置Dialog
 *
 */
public class UISysRightGroupMainDialog extends JDialog
        implements ActionListener {
    private static final long serialVersionUID = 10000000000L;
    private UISysRightOperation smop = new UISysRightOperation();
    /**
     * rlop is used only for the usage checks and the deletion in myAction; ruop, declared two
     * lines below with the same type, is used only for the isAdvanced test.
     */
    private UIRuleOperation rlop = new UIRuleOperation();
    /**
     * Holds the most recently loaded group list; it is replaced, not edited, after every change.
     */
    private List sysRuleList = new ArrayList();
    private UIRuleOperation ruop = new UIRuleOperation();
    private FPanel sysModPanel = null;
    FTree sysRuleTree = null;
    private FCard sysModDispCard = null;
    private JPopupMenu menu = null;  //弹出菜单

    /**
     * 构造器
     *
     * @param frame 父容器
     */
    public UISysRightGroupMainDialog(JFrame frame) {
        // The dialog is modal and jbInit calls show() at its end, so this constructor does not
        // return until the user closes the dialog.
        super(frame, true);
        try {
            // jbInit catches and logs its own exceptions, so this handler only receives what
            // escapes that inner catch.
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void initize() {

    }

    /**
     * The order matters: the panel must be created and added before its sub-controls are looked up
     * by name, and the popup menu is built from the button list gathered further down.
     */
    public void jbInit() throws Exception {
        try {
            UIControlFactory pf = new UIControlFactory("com/milatec/pf/rule/systemmanager/xml/UISysRightGroupMain.xml");

            sysModPanel = (FPanel) pf.createControl();
            this.getContentPane().add(sysModPanel);

            sysRuleTree = (FTree) sysModPanel.getSubControl("tree_sysmod");
            // The full group list is fetched once here; later reloads call setDataBySpecCode with
            // rule_code and rule_name instead of setData.
            sysRuleList = smop.getAllSysRightGroup();
            sysRuleTree.setData(sysRuleList, "权限组");

            sysModDispCard = (FCard) sysModPanel.getSubControl("card_displayed");

            //作为事件接口为树加入事件处理，本对象函数入口为：mouseClicked(...);
            sysRuleTree.addMouseListener(new RefMouseAdapter(this));
            // Arrow keys move the selection without any mouse click, so the card is refreshed on
            // key release, after the tree has already moved its selection.
            sysRuleTree.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
                        setData4DispCard(sysRuleTree.getSelectedData());
                    }
                }
            });

            List list = UITools.getControlType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {

                // The exact class name is compared, so a subclass of FButton would get no mouse
                // listener here.
                if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
                    ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
                }
            }

            //初始化树型时支持鼠标右键
            UITools.mouseRightClickTree(sysRuleTree);
            //根据界面中的按钮生成弹出菜单
            menu = UITools.createPopupMenuFromButton(list);
            //给弹出菜单中的项加入显示为中文字体
            for (int i = 0; i < menu.getComponentCount(); i++) {
                // Each menu item carries the name of the button it came from, and those names are
                // the ids myAction dispatches on. Only the five names tested below are relabelled
                // and given this dialog as their action listener; any other item keeps its default
                // text and gets no listener from this loop.
                if ("btn_new".equals(menu.getComponent(i).getName())) {
                    ((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);

                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }

                if ("btn_modify".equals(menu.getComponent(i).getName())) {
                    ((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);

                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }

                if ("btn_delete".equals(menu.getComponent(i).getName())) {
                    ((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);

                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }

                if ("btn_user".equals(menu.getComponent(i).getName())) {
                    ((JMenuItem) menu.getComponent(i)).setText("用户 (U)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_U);

                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }

                if ("btn_help".equals(menu.getComponent(i).getName())) {
                    ((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);

                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
            }

            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.setResizable(false);
            this.setSize(new Dimension(1000, 750));
            this.setTitle("权限组设置");
            Tools.centerWindow(this);

            // show() on a modal dialog blocks until it closes, which is why the constructor does
            // not return earlier.
            this.show();

        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * A middle-button click leaves id empty, so the tree test fails and myAction receives an empty
     * id that matches no branch. If the source has no public no-argument getId, the error is
     * logged and the event is dropped.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        //只有鼠标左键和右键才响应动作
        if ((e.getButton() == e.BUTTON1) || (e.getButton() == e.BUTTON3)) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("tree_sysmod")) {
            // A single right click both opens the popup menu at the pointer and, through the next
            // test, refreshes the card for the current selection.
            if ((e.getClickCount() == 1) && (e.getButton() == e.BUTTON3)) {
                menu.show(sysRuleTree, e.getX(), e.getY());
            }

            if (e.getClickCount() == 1) {
                setData4DispCard(sysRuleTree.getSelectedData());
            }

            if (e.getClickCount() == 2) {
                // getRowForLocation returns -1 when the double click lands outside any row; that
                // case is ignored.
                if (sysRuleTree.getRowForLocation(e.getX(), e.getY()) != -1) {
                    if (sysRuleTree.getSelectionCount() > 0 && sysRuleTree.getSelectedData() != null) {
                        try {
                            String ruleid = (String)sysRuleTree.getSelectedData().get("rule_id");
                            // The editor class is chosen per rule: advanced rules open UIRuleEdit
                            // and the others open UINewRuleEdit. Both are opened in "modify" mode
                            // with the selected rule_id.
                            if(ruop.isAdvanced(ruleid)){//如果是高级定制
                                new UIRuleEdit("modify",null,ruleid,sysRuleTree,"newrule");
                            }
                            else{//没有是一般定制
                                new UINewRuleEdit("modify","newrule",ruleid);
                            }
                            // The tree is reloaded as soon as the editor constructor returns.
                            sysRuleList = smop.getAllSysRightGroup();
                            sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "权限组");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } else {
            myAction(id);
        }
    }


    /**
     * The argument only decides between clearing the card and filling it; the content always comes
     * from the tree's current selection through getRightGroupSelectedData. The card is cleared
     * before each fill.
     */
    final void setData4DispCard(XMLData xmlData) {
        if (xmlData != null) {
            sysModDispCard.setData(null);
            sysModDispCard.setData(getRightGroupSelectedData());
        } else {
            sysModDispCard.setData(null);
        }
    }

    /**
     * 取得选择的权限组 权限组编码、名称和权限范围说明
     */
    private XMLData getRightGroupSelectedData() {
        // Returns null when nothing is selected. Otherwise it returns a record with rule_code,
        // rule_name and a multi-line description of the group's rights under deploy_info_id.
        XMLData seletedUserData = sysRuleTree.getSelectedData();
        if (seletedUserData == null)
            return null;
        String  ruleid=(String)seletedUserData.get("rule_id");
        XMLData returnXmlData = new XMLData();
        returnXmlData.put("rule_code", (String)seletedUserData.get("rule_code"));
        returnXmlData.put("rule_name", (String)seletedUserData.get("rule_name"));

        StringBuffer layoutRightGroupInfo = new StringBuffer();
        // A group with all rights gets only that one label, and the three right lists below are
        // never fetched.
        if(smop.isAllRight(ruleid)){
        	layoutRightGroupInfo.append("全部权限");
        }else{
        List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
        List superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);
        List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);
        // The main, added and excluded lists share one line format; only the added and excluded
        // sections get a header line. An entry that has codename is written as two spaces and the
        // codename. Otherwise it is indented by two spaces for every whole three characters of
        // chr_code, then chr_code and chr_name follow. For example, chr_code "001002" (length 6)
        // gives 4 spaces, and a code of length 4 gives 2 spaces because the division is integer.
        if (mainRightInfo != null && mainRightInfo.size() > 0) {  //母权限组权限
            for (int i = 0; i < mainRightInfo.size(); i++) {
                //如果是系统定义按照父节点往下展开
                if(null != ((XMLData) mainRightInfo.get(i)).get("codename")){
                    layoutRightGroupInfo.append("  ").append(((XMLData) mainRightInfo.get(i)).get("codename")).append(" \n");
                }else{
                    for (int t = 0; t < ((XMLData) mainRightInfo.get(i)).get("chr_code").toString().length() / 3; t++) {
                        layoutRightGroupInfo.append("  ");
                    }
                    layoutRightGroupInfo.append( ((XMLData) mainRightInfo.get(i)).get("chr_code")).append(" ").append(((XMLData) mainRightInfo.get(i)).get("chr_name")).append(" \n");
                }
            }
        } else {
            layoutRightGroupInfo.append("");

        }
        if (superAdditionRightInfo != null && superAdditionRightInfo.size() > 0) {//追加权限组权限
            layoutRightGroupInfo.append("追加范围：\n");
            for (int i = 0; i < superAdditionRightInfo.size(); i++) {
                if (null != ((XMLData) superAdditionRightInfo.get(i)).get("codename")) {
                    layoutRightGroupInfo.append("  ").append(((XMLData) superAdditionRightInfo.get(i)).get("codename")).append(" \n");
                } else {
                    // Same indentation rule as the main list: length of chr_code divided by 3, two
                    // spaces per level.
                    for (int t = 0; t < ((XMLData) superAdditionRightInfo.get(i)).get("chr_code").toString().length() / 3; t++) {
                        layoutRightGroupInfo.append("  ");
                    }
                    layoutRightGroupInfo.append(((XMLData) superAdditionRightInfo.get(i)).get("chr_code")).append(" ").append(((XMLData) superAdditionRightInfo.get(i)).get("chr_name")).append(" \n");
                }
            }
        } else {
            layoutRightGroupInfo.append("");
        }
        if (minusRightInfo != null && minusRightInfo.size() > 0) {   //排除范围权限组
            layoutRightGroupInfo.append("排除范围：\n");
            for (int i = 0; i < minusRightInfo.size(); i++) {

                //如果是系统定义按照父节点往下展开
                if (null != ((XMLData) minusRightInfo.get(i)).get("codename")) {
                    layoutRightGroupInfo.append("  ").append(((XMLData) minusRightInfo.get(i)).get("codename")).append(" \n");
                } else {
                    // Same indentation rule again, so all three sections line up by code depth.
                    for (int t = 0; t < ((XMLData) minusRightInfo.get(i)).get("chr_code").toString().length() / 3; t++) {
                        layoutRightGroupInfo.append("  ");
                    }
                    layoutRightGroupInfo.append(((XMLData) minusRightInfo.get(i)).get("chr_code")).append(" ").append(((XMLData) minusRightInfo.get(i)).get("chr_name")).append(" \n");
                }
            }
        } else {
            layoutRightGroupInfo.append("");
        }
        
        }
        
       // The assembled text is stored under deploy_info_id, the key through which the card
       // receives it.
       returnXmlData.put("deploy_info_id", layoutRightGroupInfo.toString());

        return returnXmlData;
    }

    /**
     * Dispatches on the id without regard to case; ids that match no branch, including btn_help,
     * do nothing. The same method serves button clicks, popup menu items and non-tree mouse
     * clicks.
     */
    public void myAction(String id) {

        if (id.equalsIgnoreCase("btn_new")) {  //增加
            try {
                 // The tree is reloaded from the server once the editor constructor returns.
                 new UINewRuleEdit(Global.mainFrame,sysRuleTree);
                sysRuleList = smop.getAllSysRightGroup();
                sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "权限组");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_delete")) { //删除
            // Level 0 is the root node, which carries no group data, so delete and modify both
            // return early there.
            if (sysRuleTree.getSelectionCount() > 0) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRuleTree.getLastSelectedPathComponent();
                //根节点不处理
                if(selectedNode.getLevel() <= 0){
                    //getSelectedData选中分组时为空，故返回

                    return;
                }
                // The confirmation result is read only after setVisible returns; only the value 1
                // goes on to delete.
                MessageBox msg22 = new MessageBox("确定删除此权限？", 3, 3);
                msg22.setVisible(true);
                // The row to reselect is computed before deletion, while the lead row still refers
                // to the doomed node. If the next sibling is a leaf, the same row is kept: for
                // example, deleting row 5 reselects row 5, which the sibling then occupies. If the
                // next sibling has children, or there is no next sibling, row 4 is chosen.
                int x = 0;
                if(null != selectedNode.getNextSibling()){  //判断选中的节点下面还有节点为兄弟接点,否则为末节点
                    if(selectedNode.getNextSibling().getChildCount() > 0){  //判断选中的兄弟节点下面还有子节点否则为叶节点
                        x = sysRuleTree.getRowForPath(sysRuleTree.getLeadSelectionPath()) - 1;   //兄弟的子节点  选择同级别的第一个节点
                    } else {  //如果兄弟节点为叶节点时
                        x = sysRuleTree.getRowForPath(sysRuleTree.getLeadSelectionPath());  //选择的是兄弟的节点
                    }
                } else {  //如果选中的节点为末节点时
                    x = sysRuleTree.getRowForPath(sysRuleTree.getLeadSelectionPath()) - 1;  //选择的是其父节点的上一个节点以后

                }
                if (msg22.result == 1) {
                    String ruleid = sysRuleTree.getSelectedData().get("rule_id").toString();
                    try {
                        // A rule still referenced by a user-role rule or a user rule is refused
                        // with a message and is not deleted.
                        if(rlop.isUsedInUserRoleRule(ruleid)||rlop.isUsedInUserRule(ruleid)) {
                                MessageBox msg = new MessageBox("该规则已经被使用,不能删除!", 0, 1);
                                msg.setVisible(true);
                            }
                        else{
                                rlop.deleteRule(ruleid);
                                MessageBox msg = new MessageBox("删除成功！", 2, 1);
                                msg.setVisible(true);
                                sysRuleList = smop.getAllSysRightGroup();
                                sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "权限组");
                                // After the reload, the precomputed row is selected and the card
                                // is refreshed to match the new selection.
                                sysRuleTree.addSelectionRow(x);
                                setData4DispCard(sysRuleTree.getSelectedData());
                                sysRuleTree.updateUI();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                MessageBox msg = new MessageBox("请选择权限组数据！", 3, 1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {  //修改权限
            // Does the same work as a tree double-click, except that it also rejects the root node
            // and shows a message when nothing is selected.
            if (sysRuleTree.getSelectionCount() > 0) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRuleTree.getLastSelectedPathComponent();
                //根节点不处理
                if(selectedNode.getLevel() <= 0){
                    //getSelectedData选中分组时为空，故返回

                    return;
                }
                try {
                    String ruleid = (String)sysRuleTree.getSelectedData().get("rule_id");
                    if(ruop.isAdvanced(ruleid)){//如果是高级定制
                        new UIRuleEdit("modify",null,ruleid,sysRuleTree,"newrule");
                        sysRuleList = smop.getAllSysRightGroup();
                        sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "权限组");
                    }
                    else{//没有是一般定制
                        new UINewRuleEdit("modify","newrule",ruleid);
                        sysRuleList = smop.getAllSysRightGroup();
                        sysRuleTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name", "权限组");
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else {
                MessageBox msg = new MessageBox("请选择要修改的权限组数据！", 3, 1);
                msg.setVisible(true);
            }
        }

        else if (id.equalsIgnoreCase("btn_help")) {  //帮助
        }

    }


    public void actionPerformed(ActionEvent e) {

        // The menu item's component name is the id of the button it was built from, so popup items
        // and buttons go through the same branches in myAction.
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }

}

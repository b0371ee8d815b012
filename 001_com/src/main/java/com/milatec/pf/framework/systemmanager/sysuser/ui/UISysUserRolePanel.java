/*
 * Lets an operator assign roles to a user through two trees built from a UI config: one lists
 * users and the other lists roles with selection marks. Picking a user by mouse, by arrow keys or
 * from the main user panel clears the role marks, then re-marks the roles the service reports for
 * that user. Clicking a role row or the save button writes the leaf roles currently marked back
 * through UISysUserOperation. Mouse clicks from both trees and from every button go to one
 * mouseClicked handler, which tells the sources apart by their getId value.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Description: 角色授权面板
 */
public class UISysUserRolePanel extends FModulePanel {

    private static final long serialVersionUID = 10000000000L;

    // 用户管理操作类
    private UISysUserOperation suop = new UISysUserOperation();

    // 角色管理操作类
    private UISysRoleOperation sysRoleOp = new UISysRoleOperation();

    // 配置工厂创建的用于角色授权的主面板
    private FPanel sysUserRolePanel = null;

    // 用户树
    FTree sysUserTree = null;

    // 角色树
    private FTree sysRoleTree = null;

    /**
     * 构造函数，添加异常处理
     */
    public UISysUserRolePanel() {
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 初始化模块面板，用于角色授权面板初始化 用户树和角色树的初始化
     *
     * @throws Exception
     */
    public void jbInit() throws Exception {
        try {
            // 利用 UIControlFactory类将用户界面配置文件 转化为 界面
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserRole.xml",
                    true);
            // The trees are looked up by id in the config, so tree_sysuser and tree_role must
            // exist there; mouseClicked matches the same ids.
            sysUserRolePanel =  (FPanel) factory.createControl();

            // 将界面添加到UI中
            this.add(sysUserRolePanel);
            sysUserTree = (FTree) sysUserRolePanel.getSubControl("tree_sysuser");

            // 获取所有用户
            List sysUsersList = suop.getAllSysUsers();

            // 设置用户树的数据
            sysUserTree.setDataBySpecCode(sysUsersList, "user_code", "user_name", "用户管理");

            // Roles are loaded only here, so the role tree shows the roles present when the panel
            // was built.
            sysRoleTree = (FTree) sysUserRolePanel.getSubControl("tree_role");

            // 获取所有角色
            sysRoleTree.setDataBySpecCode(sysRoleOp.getAllSysRoles(),
                    "role_code", "role_name",
                    "角色");

            // 角色树加入鼠标点击受听器
            sysRoleTree.addMouseListener(new RefMouseAdapter(this));

            // 用户树加入鼠标点击受听器
            sysUserTree.addMouseListener(new RefMouseAdapter(this));

            // Arrow keys change the selection without a click, so releasing one refreshes the role
            // marks for the newly selected user; other keys are ignored.
            sysUserTree.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    // 如果点击向下按钮或向上按钮
                    if (e.getKeyCode() == e.VK_UP || e.getKeyCode() == e.VK_DOWN) {
                        setGrantedData(sysUserTree.getSelectedData());
                    }
                }
            });

            /**
             * 面板上的按钮加入鼠标点击受听器
             */
            List list = UITools.getControlByType(this, "button");
            // Every button found under this panel gets the same kind of adapter, so clicks on any
            // of them reach mouseClicked, where only btn_save is acted on.
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            }

        } catch (Exception e) {
            // A failure part way through leaves the panel with whatever was built so far; the
            // error is printed and logged, not rethrown.
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 初始化，此处为空 Empty body
     */
    public void initize() {
    }

    /**
     * 当用户面板激活时，此处为空 Empty body
     */
    public void modulePanelActived() {
    }

    /**
     * 当用户面板发生改变时更新
     *
     * @param modulePanel
     */
    public void modulePanelChanged(FModulePanel modulePanel) {

        // Only the main user panel is handled; changes from other panels are ignored.
        if (modulePanel instanceof UISysUserMainPanel) {// 用户
            PfTreeNode mainPfCurNode = ((UISysUserMainPanel) modulePanel)
                    .getCurrentUserPfTreeNode();

            if (mainPfCurNode != null) {
                XMLData mainCurData = (XMLData) mainPfCurNode
                        .getCustomerObject();

                Object mainCurUserId = mainCurData.get("user_id");// 当前用户ID
                if (mainCurUserId != null && sysUserTree.getRoot() != null) {
                    // Searches breadth-first from the root, which is skipped and not read as a
                    // user, for the first node whose user_id equals the main panel's current user,
                    // then scrolls to it and selects it; when nothing matches, the selection stays
                    // as it was.
                    Enumeration nodes = sysUserTree.getRoot()
                            .breadthFirstEnumeration();

                    while (nodes.hasMoreElements()) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes
                                .nextElement();
                        if (!node.isRoot()) {
                            PfTreeNode pfNode = (PfTreeNode) node
                                    .getUserObject();
                            XMLData userData = (XMLData) pfNode
                                    .getCustomerObject();
                            Object userId = userData.get("user_id");

                            if (mainCurUserId.equals(userId)) {
                                sysUserTree.scrollPathToVisible(new TreePath(
                                        node.getPath()));
                                sysUserTree.setSelectionPath(new TreePath(node
                                        .getPath()));
                                sysUserTree.updateUI();
                                // Selecting in code produces no mouse click, so the role marks are
                                // refreshed explicitly here.
                                setGrantedData(sysUserTree.getSelectedData());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 鼠标点击触发
     *
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";

        // Only the left button resolves an id; for any other button id stays empty and none of the
        // branches below match.
        if (e.getButton() == e.BUTTON1) {
            try {
                // Each source must expose a public no-argument getId; if it does not, the error is
                // logged and the click is dropped.
                Method m = e.getSource().getClass().getMethod("getId", null);
                // 得到ID 种类
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        // getRowForLocation returns -1 when the point is not on a row, so clicks on empty tree
        // space are ignored. A click on a role row saves at once without confirmation and shows a
        // message only on failure.
        if (id.equalsIgnoreCase("tree_sysuser") &&
            sysUserTree.getRowForLocation(e.getX(), e.getY()) != -1) {
            // 用户树被点中，需要更新角色选中
            setGrantedData(sysUserTree.getSelectedData());
        } else if (id.equalsIgnoreCase("tree_role") &&
                   sysRoleTree.getRowForLocation(e.getX(), e.getY()) != -1) {
            // 角色树被点中，需要 保存用户数据
            saveGrantedData(sysUserTree.getSelectedData());
        } else if (id.equalsIgnoreCase("btn_save")) {
            // 按保存
            if (sysRoleTree.getSelectionCount() > 0 &&
                sysRoleTree.getAllSelectedDatas() != null) {
                // 保存被选中的用户数据
                // 弹出保存成功的提示框
                if (saveGrantedData(sysUserTree.getSelectedData())) {
                    // Only the save button shows this message; a click in the role tree saves
                    // silently.
                    MessageBox.msgBox(this, "授权成功！", 2);
                }
            } else {
                // Reached when no role is selected in the role tree, so nothing is saved.
                MessageBox msg = new MessageBox("请选择授权数据！", 2,
                                                1);
                msg.setVisible(true);
            }
        }
    }

    /**
     * 存储被授权的数据
     *
     * @param selectedUserData
     * @return 是否保存成功
     */
    private boolean saveGrantedData(XMLData selectedUserData) {
        // Needs a selected user; with a null argument nothing is saved.
        if (selectedUserData == null) {
            return false;
        }
        // Only leaf nodes marked in the role tree are sent; marked non-leaf nodes are not passed
        // to the service.
        String userId = (String) selectedUserData.get("user_id");
        // 获取用户角色
        List newUserRoles = sysRoleTree.getAllLeafSelectedDatas();
        try {
            // 更新用户角色菜单
            suop.updateSysUserRole(userId, newUserRoles);
            return true;
        } catch (Exception ex) {
            // 更新角色对菜单数据 出错，请检查!
            MessageBox msg = new MessageBox("更新角色对菜单数据失败，请检查!", 2,
                                            1);
            msg.setVisible(true);
            // A service error shows a message box and returns false, so the save button skips its
            // success message.
            return false;
        }

    }

    /**
     * 根据用户选择，显示其对应的角色(授权用户)
     *
     * @param seletedUserData
     */
    public void setGrantedData(XMLData seletedUserData) {
        // Marks are cleared first so that roles of the previously selected user do not remain; a
        // null user only clears them.
        if (seletedUserData != null) {
            // 设置所有被选中的标志为否
            sysRoleTree.clearAllSelectionMark();
            // 选中用户的ID
            String selectedUserId = seletedUserData.get("user_id").toString();
            // 通过选中用户的ID查询对应的角色
            List userRoles = suop
                    .findSysUserRoleByUserId(selectedUserId);
            if (userRoles != null && userRoles.size() > 0) {
                Map userRole = null;
                for (int i = 0; userRoles != null && i < userRoles.size(); i++) {
                    userRole = (Map) userRoles.get(i);
                    // Each role the service returns is marked by matching role_id; for example,
                    // rows with role_id R1 and R2 mark the two role nodes holding those ids.
                    sysRoleTree.markSelectionBySpecFieldValue("role_id",
                            userRole.get("role_id"));
                }
            } else {
                // 设置所有被选中的标志为否
                sysRoleTree.clearAllSelectionMark();
            }
            // 更新树结构
            sysRoleTree.repaint();
        } else {
            // 设置所有被选中的标志为否
            sysRoleTree.clearAllSelectionMark();
        }
    }

}

/*
 * Modal dialog for creating a new system user. It collects basic details, roles, organization
 * rights and security level, checks them, saves them through SHUserOperation, and then inserts the
 * new user into the caller's user tree. The constructor calls jbInit, which builds the controls
 * from an XML layout and may pre-fill them from the parent panel's selected user. It then reads
 * that user's rule, wires the buttons through doEvent and shows the dialog. Because the dialog is
 * modal, showing it blocks until it is closed. OK runs createSysUser, then inputValidated, then
 * the save, then adds the tree node; rightMessage and groupInfo are static and shared by every
 * instance.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SHUserNew extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Backend helper for the organization tree data, organization type codes and names, rule
     * lookup, role lookup and the final save.
     */
    private SHUserOperation suop = new SHUserOperation();
    /**
     * Used only by setMoudlClass to fetch the main, added and excluded rights of a rule.
     */
    private UISysRightOperation smop = new UISysRightOperation();
    private FTree tree = null;
    private FPanel panel_sysuseredit = null; //新增SysUser用户的面板
    private FTree modu_tree1 = null;// 用户角色列表
    private FCard card_rightmess = null;// 权限管理卡片
    private FCard card_role = null;// 用户角色卡片
    private FTree org_id = null;// 用户机构权限列表
    private FCard card_adduser = null;// 基本信息卡片
    private FTextArea modu_tree = null; // 用户权限描述控件

    private List rule_mess = null;// 角色权限规则描述列表
    /**
     * Holds the role record last clicked as a leaf in the role tree; set in mouseClicked.
     */
    XMLData treeData = null; // 当前选中的角色辅助信息
    private FComboBox userTypeCombox = null;// 用户信息类型

    private FComboBox belongTypeCombox = null;// 所属信息类型

    private FComboBox orgTypeCombox = null;// 机构类型

    private FTreeAssistInput belongOrgTreeAsis = null;
    /**
     * Set by createSysUser after a successful save so the OK handler can build the tree node and
     * refresh the parent's display card.
     */
    private XMLData xmlData = null;// 保留新增的用户信息

    private SHUserMainPanel parentPanel = null;

    /**
     * Compared with a copied user's is_defined value and with the rightType argument of
     * setMoudlClass.
     */
    private static final String USER_RIGHT_FLAG = "0"; // 用户自定义权限标识
    private static final String DEFINED_RIGHT_FLAG = "1"; // 业务角色自定义权限标识

    /**
     * Sent to the save as the second element of the user list; mouseClicked also checks it for the
     * clicked role id.
     */
    public XMLData definedRight = new XMLData(); // 业务角色自定义权限规则模版
    /**
     * Filled in jbInit from the selected user's first rule record; setMoudlClass reads its
     * rule_name.
     */
    public XMLData rightInfo = new XMLData(); // 角色所指的规则信息（规则编号和规则名称信息）

    /**
     * Static, so descriptions stored by one dialog instance stay visible to later instances; keyed
     * by role id.
     */
    private static XMLData rightMessage = new XMLData(); // 角色对于的规则描述信息
    private static XMLData groupInfo = new XMLData(); // 角色监护权规则信息

    /**
     * Stays empty unless jbInit finds a rule for the tree's selected user; createSysUser saves it
     * as rule_id.
     */
    public String userRuleId = "";

    private FButton btn_ok = null;

    private FButton btn_cancel = null;

    private FButton btn_add = null;

    private FButton btn_del = null;

    private FCheckBox enabled = null;

    /**
     * Id of the user selected in the tree when the dialog opened, or null if none was selected.
     */
    private String old_user_id = null;

    /**
     * Construction method.
     *
     * @param frame Parent UI class.
     */
    public SHUserNew(JFrame frame, SHUserMainPanel parentPanel, FTree tree) {
        /**
         * Defined fixed title and modal dialog.
         */
        super(frame, "新增用户", true);
        // The tree must be set before jbInit runs, because jbInit reads its selection and the OK
        // handler adds nodes to it.
        this.tree = tree;

        this.parentPanel = parentPanel;

        try {
            // jbInit builds the dialog and also shows it, so with a modal dialog this call returns
            // only after the dialog closes.
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Binding UI.
     */
    public void jbInit() {

        try {
            // Every control below is looked up by id in this XML layout, so renaming an id there
            // makes the cast or the later calls fail; the catch at the end then disposes the
            // dialog.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/sysuser/ui/UISysUserEdit.xml", true);

            panel_sysuseredit = (FPanel) factory.createControlById("panel_sysuseredit");

            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(panel_sysuseredit, BorderLayout.CENTER);

            card_adduser = (FCard) panel_sysuseredit.getSubControl("card_adduser");

            card_rightmess = (FCard) panel_sysuseredit.getSubControl("card_rightmess");

            // 机构树
            org_id = (FTree) card_rightmess.getSubControl("org_id");
            // Organization rights tree; setUserGrantedData later marks entries in it by chr_id.
            org_id.setData(suop.getUserOrgById());

            // 启用状态
            enabled = (FCheckBox) panel_sysuseredit.getSubControl("enabled");
            // New users start enabled.
            enabled.setValue(new Boolean(true));

            // 所属机构树
            belongOrgTreeAsis = (FTreeAssistInput) card_adduser.getSubControl("belong_org");

            // 用户类型
            CDD_MetaData cddMd = new CDD_MetaData();
            userTypeCombox = (FComboBox) card_adduser.getSubControl("user_type");
            // User type choices come from the data dictionary enum for user_type; no value is
            // preselected, so createSysUser falls back to 0 when the combo is left empty.
            userTypeCombox.setRefModel(cddMd.getFieldEnumValueString("user_type"));
            userTypeCombox.setValue(null);

            // 所属类型
            belongTypeCombox = (FComboBox) card_adduser.getSubControl("belong_type");
            belongTypeCombox.setRefModel(suop.getSysOrgtypeCodes(), suop.getSysOrgtypesDispName());
            belongTypeCombox.setValue(null);
            // The combo is first cleared, then fixed at "002" and disabled. A copied user's card
            // data, applied further down, is set after this.
            belongTypeCombox.setValue("002");
            belongTypeCombox.setEnabled(false);
            // 加载证书认证安全设置
            FComboBox security_level = (FComboBox) panel_sysuseredit.getSubControl("security_level");
            Vector<String> security_level_values = new Vector<String>();
            // Codes "0" and "1" pair by position with the two display names passed to setRefModel.
            security_level_values.add("0");// "密码验证"
            security_level_values.add("1");// "CA认证"
            security_level.setRefModel(security_level_values, new String[]{"密码验证", "CA认证"});

            // Both branches select "0"; only when switch01 is not "0" is the level also locked.
            if ("0".equals(Global.clientContext.getAttribute("switch01"))) {
                security_level.setValue("0");
            } else {
                security_level.setValue("0");
                security_level.setEnabled(false);
            }

            // 机构类型
            orgTypeCombox = (FComboBox) card_rightmess.getSubControl("org_type");
            orgTypeCombox.setRefModel(suop.getSysOrgtypeCodes(), suop.getSysOrgtypesDispName());
            orgTypeCombox.setValue("002");
            // This call replaces the "002" just set with the first entry; the setValue("002")
            // after the button loop sets it back.
            orgTypeCombox.setSelectedIndex(0);

            card_role = (FCard) panel_sysuseredit.getSubControl("card_role");

            //加载父窗口信息，如有则初始化
            XMLData copyData = parentPanel.getUserTreeSelectedData();
            // Copy mode runs only when the parent panel has a selected user with an id. Both
            // password fields are removed first, so the copied credentials never pre-fill the form
            // and must be typed again.
            if (copyData != null && null != copyData.get("user_id")) {
                copyData.remove("password");
                rule_mess = (List) copyData.get("rule_mess");

                copyData.remove("confirm_pw");

                // The same copied record fills all three cards, and each card takes the fields it
                // holds.
                card_adduser.setData(copyData);           //基本信息页
                card_role.setData(copyData);              //用户角色页
                card_rightmess.setData(copyData);         //业务权限管理页

                if (((String) copyData.get("is_defined")).equals(USER_RIGHT_FLAG)) {
                } else if (((String) copyData.get("is_defined")).equals(DEFINED_RIGHT_FLAG)) {
                }
            }

            //加载机构信息
            belongOrgTreeAsis.setData(suop.getUserOrgById());
            // The copied org_id array marks the granted organizations. A null array only clears
            // the marks and expands the first row.
            if (copyData != null) {
                Object[] org_sel = (Object[]) copyData.get("org_id");
                setUserGrantedData(org_sel);
            }
            // 加载用户角色信息

            modu_tree1 = (FTree) card_role.getSubControl("modu_tree1");
            modu_tree1.removeAll();

            //角色列表默认为空，选择用户角色
            List sysRolesList = new ArrayList();
            // The role list starts empty; roles are added through the add button's role dialog and
            // removed with the delete button.
            modu_tree1.setDataBySpecCode(sysRolesList, "role_code", "role_name", "角色");

            // 鼠标事件
            RefMouseAdapter ref = new RefMouseAdapter(this);

            modu_tree1.addMouseListener(ref);

            // Only the first rule record in the first list returned by getRightInfo is used.
            // rightInfo gets its id and name with an empty role_id.
            if (this.tree.getSelectedData() != null && null != this.tree.getSelectedData().get("user_id")) {

                old_user_id = this.tree.getSelectedData().get("user_id").toString();
                List userInfoList = suop.getRightInfo(old_user_id);

                List userRightArr = (List) userInfoList.get(0);
                if (userRightArr != null && userRightArr.size() > 0) {
                    XMLData userRightXml = (XMLData) userRightArr.get(0);
                    userRuleId = userRightXml.get("rule_id").toString();
                    rightInfo.put("rule_id", userRightXml.get("rule_id"));
                    rightInfo.put("rule_name", userRightXml.get("rule_name"));
                    rightInfo.put("role_id", "");
                }
            }
            // Every button found in the dialog gets a mouse adapter built on this dialog, in
            // addition to the action listeners bound in doEvent.
            List btn = UITools.getControlByType(this, "button");
            orgTypeCombox.setValue("002");
            for (int i = 0; i < btn.size(); i++) {
                ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            btn_ok = (FButton) panel_sysuseredit.getSubControl("btn_ok");
            btn_add = (FButton) panel_sysuseredit.getSubControl("btn_add");
            btn_cancel = (FButton) panel_sysuseredit.getSubControl("btn_cancel");
            btn_del = (FButton) panel_sysuseredit.getSubControl("btn_del");

            // Mnemonics give keyboard access to OK, Cancel, Add and Delete.
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            btn_add.setMnemonic(KeyEvent.VK_A);
            btn_del.setMnemonic(KeyEvent.VK_D);

            // doEvent must follow the four lookups above, since it registers listeners on those
            // fields.
            doEvent();

        } catch (Exception e) {
            LogClient.error(e.getMessage());
            e.printStackTrace();
            // On any setup failure the dialog is disposed and never shown.
            dispose();
            return;
        }

        this.setResizable(false);
        this.setSize(400, 470);
        Tools.centerWindow(this);
        // For this modal dialog the call blocks until dispose is called from a button handler.
        this.setVisible(true);

    }

    /**
     * 绑定事件
     */

    public void doEvent() {
        // OK: if createSysUser returns false because validation failed, the dialog stays open for
        // correction. On success the new user is added as a tree node, selected, shown on the
        // parent's card, and the dialog closes.
        this.btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {

                    if (!createSysUser()) {
                        return;
                    }
                    //需要向树中添加新节点
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

                    //新增的用户信息
                    String userCode = (String) xmlData.get("user_code");
                    String useruleName = (String) xmlData.get("user_name");

                    PfTreeNode pfNode = new PfTreeNode();
                    // The node shows "code name", for example "001002 Alice", and carries the full
                    // saved record as its user object.
                    pfNode.setShowContent(userCode + " " + useruleName);
                    pfNode.setValue(userCode);
                    pfNode.setCustomerObject(xmlData);

                    DefaultMutableTreeNode newUserNode = new DefaultMutableTreeNode(pfNode);
                    //寻找父节点
                    DefaultMutableTreeNode parentNode = tree.getParentNodeByChildCode(userCode);

                    // When the tree finds no parent for the code, the node is added directly under
                    // the root.
                    if (parentNode == null) {
                        parentNode = rootNode;
                    }

                    parentNode.add(newUserNode);

                    // 刷新树
                    tree.updateUI();
                    //滚动到达选择节点
                    tree.scrollPathToVisible(new TreePath(newUserNode.getPath()));
                    // Scrolling and selecting use the same path, so the new user ends up visible
                    // and selected.
                    tree.setSelectionPath(new TreePath(newUserNode.getPath()));

                    parentPanel.setData4DispCard(xmlData);

                    dispose();
                } catch (Exception ex) {
                    // Any exception during save or tree update shows an error box and leaves the
                    // dialog open.
                    ex.printStackTrace();
                    MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
                    msg.setVisible(true);
                }
            }
        });

        this.btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        this.btn_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the role chooser, passing this dialog and the role tree.
                new UISysRoleDialog(Global.mainFrame, SHUserNew.this, modu_tree1);
            }
        });

        this.btn_del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Deletes the selected role only after confirmation, and only when the box's
                // result is 1; with nothing selected it shows a hint instead.
                if (null != modu_tree1.getSelectedData()) {
                    MessageBox msg = new MessageBox("确定删除此角色？", 3, 3);
                    msg.setVisible(true);
                    if (msg.result == 1) {
                        modu_tree1.deleteSelectedData();
                    }
                } else {
                    MessageBox msg = new MessageBox("请先选择需要删除的角色！", 3, 1);
                    msg.setVisible(true);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public void mouseClicked(MouseEvent e) {
        // Only left clicks read the source id. For other buttons id stays empty and no branch
        // matches.
        String id = "";
        if (e.getButton() == 1) {
            try {
                // The source's id is read through a reflective getId call; a source without that
                // method logs the error and ends the handler.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("modu_tree1")) {
            // Only a non-null leaf selection in the role tree is handled.
            if (modu_tree1.getLastSelectedPathComponent() != null && ((DefaultMutableTreeNode) modu_tree1.getLastSelectedPathComponent()).isLeaf()) // 当选中点为非空时才；
            {
                this.treeData = modu_tree1.getSelectedData();
                String roleid = treeData.get("role_id").toString();

                if (definedRight != null && definedRight.containsKey(roleid)) {
                    return;
                }
            }
        }
    }

    /**
     * 创建新用户
     *
     * @return true--创建成功
     */
    public boolean createSysUser() throws Exception {
        List userInfoArr = new ArrayList();
        // Roles are taken from every entry in the role tree.
        List newUserRoles = modu_tree1.getData(); // 获得用户角色信息
        XMLData newCardData = card_adduser.getData();// 获得新增信息
        XMLData newRightMess = card_rightmess.getData();
        // org_id is replaced by all entries marked in the organization tree.
        newRightMess.put("org_id", org_id.getAllSelectedDatas());
        XMLData newCard_role = card_role.getData();
        newCardData.put("rule_id", userRuleId);
        // Rights and role card values are merged after the basic card, so a key present in several
        // cards takes the later card's value.
        newCardData.putAll(newRightMess);
        newCardData.putAll(newCard_role);
        // Validation runs before the id is generated and the password encrypted; on failure
        // nothing is saved and false is returned.
        if (!inputValidated(newCardData)) return false;

        // 创建userId
        newCardData.put("user_id", UUIDRandom.generateNumberBySeq("SEQ_SYS_FRAME_ID"));
        String password = newCardData.get("password").toString();
        // The stored password is the EncryptUtil result of the plain text. confirm_pw is removed
        // so it is never saved.
        newCardData.put("password", com.milatec.pf.util.EncryptUtil.EncryptString(password));
        newCardData.remove("confirm_pw");
        if (isEmpty((String) newCardData.get("user_type")))
            newCardData.put("user_type", new Integer(0));
        newCardData.put("audit_date", DateHandler.getLastVerTime());
        newCardData.put("audit_user", Global.getUserId());

        String userCode = (String) newCardData.get("user_code");
        // Level comes from code length in groups of three, for example "001002" gives 6/3-1 = 1,
        // "001" gives 0, and a four-character code also gives 0 by integer division.
        newCardData.put("level_num", new Integer(userCode.length() / 3 - 1));

        newCardData.put("is_add_new_user", "YES");
        // org_code mirrors the chosen belonging organization.
        newCardData.put("org_code", newCardData.get("belong_org"));
        // The save reads the list by position: card data first, then definedRight, then the role
        // list.
        userInfoArr.add(newCardData);
        userInfoArr.add(definedRight);
        userInfoArr.add(newUserRoles);

        suop.saveorUpdateSysUser(userInfoArr);
        xmlData = newCardData;

        tree.addData(newCardData);


        return true;
    }


    /**
     * Checks fields in a fixed order. The first failure shows a message, focuses the field where
     * one applies, and returns false, so only one problem is reported per attempt.
     */
    private boolean inputValidated(XMLData newCardData) {

        String userCode = (String) newCardData.get("user_code");
        if (userCode == null || userCode.equals("")) {
            MessageBox msg = new MessageBox("用户编号不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        } else if (!Checker.isLogicalBusinessCode(userCode)) {
            MessageBox msg = new MessageBox("用户编号只允许字母、数字、中横杠-以及下横杠_!", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        }

        Object security_level = newCardData.get("security_level");
        if (security_level == null || security_level.equals("")) {
            MessageBox msg = new MessageBox("安全级别不能为空！", 2, 1);
            msg.setVisible(true);
            return false;
        }

        // Uniqueness is checked against the parent panel's loaded users by user_code.
        if (parentPanel.isFieldValueExist("user_code", userCode)) {
            MessageBox msg = new MessageBox("已经存在相同的用户编号！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        }

        String userName = (String) newCardData.get("user_name");
        if (userName == null || userName.equals("")) {
            MessageBox msg = new MessageBox("用户名称不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_name")).setFocus();
            return false;
        }

        String password = (String) newCardData.get("password");
        String confirmPw = (String) newCardData.get("confirm_pw");
        if (password == null || password.equals("")) {
            MessageBox msg = new MessageBox("用户密码不能为空！", 0, 1);
            msg.setVisible(true);
            ((FPasswordField) panel_sysuseredit.getSubControl("password")).setFocus();
            return false;
        }

        // Password is already non-empty here, so this fails when the confirmation is missing or
        // differs. For example "abc" with "abd" fails, and "abc" with null also fails.
        if ((isEmpty(password) ^ isEmpty(confirmPw)) || !password.equals(confirmPw)) {
            MessageBox msg = new MessageBox("密码确认不正确，请重新输入！", 0, 1);
            msg.setVisible(true);
            ((FPasswordField) panel_sysuseredit.getSubControl("confirm_pw")).setFocus();
            return false;
        }

        if (isEmpty((String) newCardData.get("belong_type"))) {
            MessageBox msg = new MessageBox("所属类型不能为空！", 0, 1);
            msg.setVisible(true);
            ((FComboBox) panel_sysuseredit.getSubControl("belong_type")).setFocus();
            return false;
        }

        // A belonging organization is required unless the belonging type is "001".
        if (!"001".equals((String) newCardData.get("belong_type")) && isEmpty((String) newCardData.get("belong_org"))) {
            MessageBox msg = new MessageBox("用户所属不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTreeAssistInput) panel_sysuseredit.getSubControl("belong_org")).setFocus();
            return false;
        }

        // Organization rights must be present unless the organization type is "001".
        if (!((String) newCardData.get("org_type")).equals("001") && newCardData.get("org_id") == null) {
            MessageBox msg = new MessageBox("机构管理权限不能为空！", 0, 1);
            msg.setVisible(true);
            return false;
        }

        // A non-empty mobile number must be exactly 11 characters, all digits; for example
        // "1380013800" with 10 digits fails the length check.
        if (null != newCardData.get("mobile") && !"".equals(newCardData.get("mobile").toString())) {
            if (newCardData.get("mobile").toString().length() != 11) {
                MessageBox msg = new MessageBox("移动电话号码必须为11位！", 0, 1);
                msg.setVisible(true);
                return false;
            }
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(newCardData.get("mobile").toString());
            if (!m.matches()) {
                MessageBox msg = new MessageBox("移动电话号码必须为数字！", 0, 1);
                msg.setVisible(true);
                return false;
            }
        }
        // A non-empty landline number may have any length but must be all digits.
        if (null != newCardData.get("telephone") && !"".equals(newCardData.get("telephone").toString())) {
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(newCardData.get("telephone").toString());
            if (!m.matches()) {
                MessageBox msg = new MessageBox("固定电话号码必须为数字！", 0, 1);
                msg.setVisible(true);
                return false;
            }
        }

        return true;
    }

    private boolean isEmpty(String str) {
        return (str == null || str.equals(""));
    }

    /**
     * 参数：规则ID、权限类型、角色ID。生成规则对应的权限描述，并按角色记录描述及规则名称
     */
    public void setMoudlClass(String ruleid, String rightType, String roleId) {
        // Builds a text block: one indented line per main right, then a "追加范围" heading with its
        // lines, then a "排除范围" heading with its lines. Sections with no entries add nothing.
        StringBuffer layoutRightGroupInfo = new StringBuffer(); // 以文本形式显示角色（规则组）对应的权限信息
        List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
        List superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);
        List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);

        if (mainRightInfo != null && mainRightInfo.size() > 0) {
            for (int i = 0; i < mainRightInfo.size(); i++) {
                // For one main right "A" and one excluded right "B" the text is "  A \n排除范围：\n  B
                // \n".
                layoutRightGroupInfo.append("  ").append(((XMLData) mainRightInfo.get(i)).get("codename")).append(" \n");
            }
        } else {
            layoutRightGroupInfo.append("");
        }

        if (superAdditionRightInfo != null && superAdditionRightInfo.size() > 0) {
            layoutRightGroupInfo.append("追加范围：\n");
            for (int i = 0; i < superAdditionRightInfo.size(); i++) {
                layoutRightGroupInfo.append("  ").append(((XMLData) superAdditionRightInfo.get(i)).get("codename")).append(" \n");
            }
        } else {
            layoutRightGroupInfo.append("");
        }

        if (minusRightInfo != null && minusRightInfo.size() > 0) {
            layoutRightGroupInfo.append("排除范围：\n");
            for (int i = 0; i < minusRightInfo.size(); i++) {
                layoutRightGroupInfo.append("  ").append(((XMLData) minusRightInfo.get(i)).get("codename")).append(" \n");
            }
        } else {
            layoutRightGroupInfo.append("");
        }

        // Only the USER_RIGHT_FLAG type writes the text into the description control.
        if (rightType.equals(USER_RIGHT_FLAG)) {
            modu_tree.setValue(layoutRightGroupInfo.toString());
        } else if (rightType.equals(DEFINED_RIGHT_FLAG)) {

        }
        // The StringBuffer is stored as built, keyed by role id. groupInfo takes rule_name from
        // rightInfo, not from the ruleid argument.
        rightMessage.put(roleId, layoutRightGroupInfo); // 角色拥有的权限描述
        groupInfo.put(roleId, rightInfo.get("rule_name")); // 角色监护权的规则信息
    }

    //选中用户后，更新授权信息
    public void setGrantedData(XMLData seletedUserData) {
        // Clears all role marks, then marks each role of the given user by role_id; a null user or
        // a user with no roles leaves every mark cleared.
        if (seletedUserData != null) {
            modu_tree1.clearAllSelectionMark();
            String selectedUserId = seletedUserData.get("user_id").toString();
            List userRoles = suop.findSysUserRoleByUserId(selectedUserId);
            if (userRoles != null && userRoles.size() > 0) {
                Map userRole = null;
                for (int i = 0; (userRoles != null && i < userRoles.size()); i++) {
                    userRole = (Map) userRoles.get(i);
                    modu_tree1.markSelectionBySpecFieldValue("role_id", userRole.get("role_id"));
                }
            } else {
                modu_tree1.clearAllSelectionMark();
            }

            modu_tree1.repaint();
        } else {
            modu_tree1.clearAllSelectionMark();
        }

    }

    public void setUserGrantedData(Object[] seletedUserData) {
        if (seletedUserData != null) {
            // Clears the organization marks, then marks each entry whose chr_id equals an
            // element's string form. An empty array leaves nothing marked.
            org_id.clearAllSelectionMark();
            if (seletedUserData != null && seletedUserData.length > 0) {
                String userRole = null;
                for (int i = 0; (seletedUserData != null && i < seletedUserData.length); i++) {
                    userRole = seletedUserData[i].toString();
                    org_id.markSelectionBySpecFieldValue("chr_id", userRole);
                }
            } else {
                org_id.clearAllSelectionMark();
            }
            org_id.repaint();
        } else {
            org_id.clearAllSelectionMark();
        }
        // The first row is expanded in every case, even when nothing is marked.
        org_id.expandRow(0);
    }

    /**
     * Set from the copied user's rule_mess in jbInit, or left null when nothing is copied.
     */
    public List getRule_mess() {
        return rule_mess;
    }

    public void setRule_mess(List rule_mess) {
        this.rule_mess = rule_mess;
    }

    /**
     * Null when no user with an id was selected in the tree as the dialog opened.
     */
    public String getOld_user_id() {
        return old_user_id;
    }

    public void setOld_user_id(String old_user_id) {
        this.old_user_id = old_user_id;
    }

}

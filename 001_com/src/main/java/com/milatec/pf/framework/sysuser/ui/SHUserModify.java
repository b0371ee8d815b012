/*
 * A modal Swing dialog for editing an existing system user. It builds its form from a UI
 * description and fills the user, role and management-right cards from the user selected in the
 * parent panel. It also loads the organisation and role trees and reads the user's own and
 * role-defined right rules. On OK, modifySysUser merges the cards and validates them through
 * inputValidated. It encrypts a changed password and saves everything through SHUserOperation. It
 * then pushes the result to the parent panel and the user tree. The constructor runs jbInit, which
 * shows the dialog last, so all setup must finish first.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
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

public class SHUserModify extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Three operation helpers. srop loads the user's roles. suop supplies user and organisation
     * data and performs the save. smop supplies the details of right rules for setMoudlClass.
     */
    private UISysRoleOperation srop = new UISysRoleOperation();
    private SHUserOperation suop = new SHUserOperation();
    private UISysRightOperation smop = new UISysRightOperation();
    private FTree tree = null;
    private FPanel panel_sysuseredit = null;
    private FComboBox userTypeCombox = null;
    private FComboBox orgTypeCombox = null;
    private FComboBox belongTypeCombox = null;
    private FTreeAssistInput belongOrgTreeAsis = null;
    /**
     * The selected user's record as read when the dialog opened. It is the baseline for the
     * password comparison, for the user_code uniqueness check and for the user_id written back on
     * save.
     */
    private XMLData oldXmlData = null;
    /**
     * Set only after a successful save, then handed to the parent panel's display card by the OK
     * handler.
     */
    private XMLData newXmlData = null;
    private FTree modu_tree1 = null;
    private FTree org_id = null;
    private FCard card_rightmess = null;
    private FCard card_role = null;
    private FCard card_adduser = null;
    private FTextArea modu_tree = null;
    /**
     * Rows from the selected user's "rule_mess" entry. mouseClicked scans them by role_id.
     */
    private List rule_mess = null;
    XMLData treeData = null;
    /**
     * These values match the rightType argument tested in setMoudlClass: "0" targets the
     * management-right text area and "1" marks a role-defined rule.
     */
    private static final String USER_RIGHT_FLAG = "0";
    private static final String DEFINED_RIGHT_FLAG = "1";
    /**
     * Maps role_id to rule_id for roles whose is_defined is "1". It is filled in jbInit and sent
     * unchanged as the second element of the save list.
     */
    public XMLData definedRight = new XMLData();
    /**
     * Holds the user's own rule_id and rule_name. setMoudlClass copies its rule_name into
     * groupInfo for each role it processes.
     */
    public XMLData rightInfo = new XMLData();
    /**
     * Both maps are static, so entries keyed by role id stay from one dialog instance to the next.
     */
    private static XMLData rightMessage = new XMLData();
    private static XMLData groupInfo = new XMLData();
    /**
     * Stays empty unless the user has an own rule row. modifySysUser writes it as rule_id before
     * merging the cards.
     */
    public String userRuleId = "";
    private SHUserMainPanel parentPanel = null;
    /**
     * Shared by both combo listeners. The first value change from either one sets it to false, so
     * only later belong-type changes clear the chosen belong org.
     */
    private boolean isFirstLoaded = true;
    private FButton btn_ok = null;
    private FButton btn_cancel = null;
    /**
     * Read once when the dialog is built. Its value "1" makes user code and name read-only in
     * jbInit.
     */
    private String sw01 = (String)Global.clientContext.getAttribute("switch01");
    private FButton btn_add = null;
    private FButton btn_del = null;

    /**
     * The dialog is modal, and jbInit ends with setVisible(true). The constructor therefore
     * returns only after the dialog is disposed. Setup errors are only logged.
     */
    public SHUserModify(JFrame frame, SHUserMainPanel parentPanel, FTree tree) {
        super(frame, "修改用户信息", true);
        this.tree = tree;
        this.parentPanel = parentPanel;

        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        try {
            // Every control used below is looked up by id from the panel built from this UI
            // description.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/sysuser/ui/UISysUserEdit.xml", true);

            panel_sysuseredit = (FPanel) factory.createControlById("panel_sysuseredit");
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(panel_sysuseredit, BorderLayout.CENTER);

            // With switch01 set to "1", the user code and name are shown but cannot be edited.
            if (sw01.equals("1")) {
                FTextField userCodeText = (FTextField) panel_sysuseredit.getSubControl("user_code");
                FTextField userNameText = (FTextField) panel_sysuseredit.getSubControl("user_name");
                userCodeText.setEditable(false);
                userNameText.setEditable(false);
            }

            oldXmlData = parentPanel.getUserTreeSelectedData();
            card_rightmess = (FCard) panel_sysuseredit.getSubControl("card_rightmess");
            card_adduser = (FCard) panel_sysuseredit.getSubControl("card_adduser");

            org_id = (FTree) card_rightmess.getSubControl("org_id");
            belongOrgTreeAsis = (FTreeAssistInput) card_adduser.getSubControl("belong_org");
            // The belong-org picker gets its organisation data only when the selected user has a
            // belong_type value.
            if (null != oldXmlData && null != oldXmlData.get("belong_type")) {
                belongOrgTreeAsis.setData(suop.getUserOrgById());
            }
            // 安全级别
            FComboBox security_level = (FComboBox) card_adduser.getSubControl("security_level");
            Vector security_level_values = new Vector();
            security_level_values.add("0");
            security_level_values.add("1");
            // The value vector and the label array pair up by position: "0" with the first label,
            // "1" with the second.
            security_level.setRefModel(security_level_values,new String[]{"密码验证","CA认证"});
            // With switch01 "0" the security level starts unselected, and inputValidated then
            // forces a choice. Any other value fixes the level at "0" and disables the box.
            if("0".equals(Global.clientContext.getAttribute("switch01"))){
                security_level.setValue(null);
            }else{
                security_level.setValue("0");
                security_level.setEnabled(false);
            }
            CDD_MetaData cddMd = new CDD_MetaData();
            userTypeCombox = (FComboBox) card_adduser.getSubControl("user_type");
            userTypeCombox.setRefModel(cddMd.getFieldEnumValueString("user_type"));
            userTypeCombox.setValue(null);

            orgTypeCombox = (FComboBox) card_rightmess.getSubControl("org_type");
            orgTypeCombox.setRefModel(suop.getSysOrgtypeCodes(), suop.getSysOrgtypesDispName());
            orgTypeCombox.setValue(null);
            // Each change of organisation type reloads the org_id tree with every organisation of
            // that type, ordered by chr_code.
            orgTypeCombox.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {

                    if (!isFirstLoaded) {
                    }

                    isFirstLoaded = false;
                    String temSql = "";
                    temSql += " order by chr_code ";
                    List allOrgMesslist = suop.getAllTreeData((String) orgTypeCombox.getValue(), temSql);
                    org_id.setData(allOrgMesslist);

                }
            });

            belongTypeCombox = (FComboBox) card_adduser.getSubControl("belong_type");
            belongTypeCombox.setRefModel(suop.getSysOrgtypeCodes(), suop.getSysOrgtypesDispName());
            // The belong type is fixed to "002" and disabled, so the user cannot pick another
            // belong type.
            belongTypeCombox.setValue("002");
            belongTypeCombox.setEnabled(false);
            belongTypeCombox.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    // The first change keeps the belong org that came from the user's data. Later
                    // changes clear it before suop reloads the picker's choices for the new type.
                    if (!isFirstLoaded) {
                        belongOrgTreeAsis.setValue(null);
                    }

                    isFirstLoaded = false;
                    suop.setBelongOrgTreeAssist(belongOrgTreeAsis, (String) belongTypeCombox.getValue());
                }
            });

            card_role = (FCard) panel_sysuseredit.getSubControl("card_role");

            XMLData copyData = parentPanel.getUserTreeSelectedData();

            if (copyData != null) {
                rule_mess = (List) copyData.get("rule_mess");
                // Removing confirm_pw makes the confirm field start empty. inputValidated treats
                // an empty confirmation as "password unchanged".
                copyData.remove("confirm_pw");

                // The same record fills all three cards.
                card_adduser.setData(copyData);
                card_role.setData(copyData);
                card_rightmess.setData(copyData);

                if (((String) copyData.get("is_defined")).equals("0")
                        || ((String) copyData.get("is_defined")).equals("1")) {
                }
            }
            String temSql = "";

            if (belongOrgTreeAsis.getSelectedData() != null && !belongOrgTreeAsis.getSelectedData().isEmpty()) {
                String mbCode = belongOrgTreeAsis.getSelectedData().get("chr_code").toString();
                if (!"".equals(mbCode) && "007".equals(belongTypeCombox.getValue()) && "002".equals(orgTypeCombox.getValue())) {
                    temSql = " and exists(select 1 from  sys_relation_manager b,sys_relations c  where b.pri_ele_code='MB' and b.sec_ele_code='EN'  and b.relation_id=c.relation_id "
                            + "and c.pri_ele_value ='" + mbCode + "' and c.sec_ele_value=EN.chr_code) ";
                }
            }
            temSql += " order by chr_code ";

            // The org tree is loaded from getUserOrgById. The user's granted organisations are
            // then checked through their chr_id values taken from the record's org_id array.
            List allOrgMesslist = suop.getUserOrgById();
            org_id.setData(allOrgMesslist);
            Object[] org_sel =  (Object[]) copyData.get("org_id");
            setUserGrantedData(org_sel);

            modu_tree1 = (FTree) card_role.getSubControl("modu_tree1");
            // Only the roles already held by this user are listed. They sit under a root labelled
            // "角色", with role_code as the key and role_name as the text.
            List sysRolesList = srop.getSysRoleByUserId(copyData.get("user_id").toString());
            modu_tree1.setDataBySpecCode(sysRolesList, "role_code", "role_name", "角色");
            // Only a click on the checkbox toggles a node's check state, not a click on the label.
            modu_tree1.setIsOnlyCheckBoxAffectedByClick(true);
            RefMouseAdapter ref = new RefMouseAdapter(this);
            modu_tree1.addMouseListener(ref);

            // The same RefMouseAdapter type is added to every button control found in the dialog,
            // as it was to the role tree.
            List btn = UITools.getControlByType(this, "button");
            for (int i = 0; i < btn.size(); i++) {
                ((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            btn_ok = (FButton) panel_sysuseredit.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_sysuseredit.getSubControl("btn_cancel");
            btn_add = (FButton) panel_sysuseredit.getSubControl("btn_add");
            btn_del = (FButton) panel_sysuseredit.getSubControl("btn_del");

            // Alt+O, Alt+C, Alt+A and Alt+D trigger OK, Cancel, Add and Delete.
            btn_ok.setMnemonic(KeyEvent.VK_O);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            btn_add.setMnemonic(KeyEvent.VK_A);
            btn_del.setMnemonic(KeyEvent.VK_D);

            doEvent();// 定义捕获事件 按钮点击

        } catch (Exception e) {
            LogClient.error(e.getMessage());
            // Any setup failure is logged and ends jbInit before setVisible, so the dialog is
            // never shown.
            return;
        }

        /**  begin用户信息处理 */
        try {

            // Index 0 holds the user's own rule rows, and only the first row is used. Index 1
            // holds role rows, of which only those with is_defined "1" are kept as role_id to
            // rule_id pairs. A failure here is logged and the dialog is not shown.
            List userInfoList = suop.getRightInfo(oldXmlData.get("user_id").toString());
            List userRightArr = (List) userInfoList.get(0); // 用户权限信息
            if ((null != userRightArr) && (userRightArr.size() > 0)) {
                XMLData userRightXml = (XMLData) userRightArr.get(0);

                userRuleId = userRightXml.get("rule_id").toString();
                rightInfo.put("rule_id", userRightXml.get("rule_id"));
                rightInfo.put("rule_name", userRightXml.get("rule_name"));
                rightInfo.put("role_id", "");
            }
            List roleRightArr = (List) userInfoList.get(1);
            if ((null != roleRightArr) && (roleRightArr.size() > 0)) {
                // definedRight is cleared only when role rows exist. Without them it keeps
                // whatever it already held.
                definedRight.clear();

                for (int i = 0; i < roleRightArr.size(); i++) {
                    XMLData temData = (XMLData) roleRightArr.get(i);
                    if ("1".equals(temData.get("is_defined"))) {

                        definedRight.put(temData.get("role_id"), temData.get("rule_id"));

                        // This builds the readable right text for the role's rule and stores it
                        // under the role id in the static maps. At this point rightInfo holds the
                        // user's own rule name, if any.
                        setMoudlClass(temData.get("rule_id").toString(),"1",temData.get("role_id").toString());
                    }
                }
            }

        } catch (Exception e) {
            LogClient.error(e.getMessage());
            return;
        }

        /**  end用户信息处理 */
        this.setResizable(false);
        // The size is fixed at 400 by 470 pixels and cannot be resized. Because the dialog is
        // modal, setVisible blocks until dispose is called.
        this.setSize(400, 470);
        Tools.centerWindow(this);
        this.setVisible(true);
    }

    /**
     * 定义按钮点击事件
     */
    public void doEvent() {
        // If modifySysUser returns false, validation failed and the dialog stays open for
        // correction. Any exception shows an error box and also leaves it open. The parent display
        // is updated and the dialog closed only after a successful save.
        btn_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    if (!modifySysUser()) return;
                    parentPanel.setData4DispCard(newXmlData);
                    dispose();
                } catch (Exception ex) {
                    MessageBox msg = new MessageBox("创建数据失败，请检查!", 0, 1);
                    msg.setVisible(true);
                }

            }
        });
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        btn_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the role picker with this dialog and the role tree, so chosen roles can be
                // added to modu_tree1.
                new UISysRoleDialog(Global.mainFrame, SHUserModify.this, modu_tree1);

            }
        });
        btn_del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A result of 1 means the deletion was confirmed. The role is removed only from
                // the tree. The removal is saved when OK sends the tree's data as the role list.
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

    /**
     * The control id comes from calling getId by reflection on the event source, and only for the
     * left button. Any other button leaves id empty, so no branch runs.
     */
    public void mouseClicked(MouseEvent e) {

        String id = "";//得到控件的id
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("modu_tree1")) {
            // Only leaf nodes count, so clicks on the root do not reach the role lookup.
            if ((modu_tree1.getLastSelectedPathComponent() != null) && (((DefaultMutableTreeNode) modu_tree1.getLastSelectedPathComponent()).isLeaf())) {

                treeData = modu_tree1.getSelectedData();
                String roleid = treeData.get("role_id").toString();
                // The scan runs only for a role that has both a defined rule and stored right
                // text. It stops at the first rule_mess row with the same role_id.
                if ((definedRight != null) && (definedRight.containsKey(roleid)) && (rightMessage != null) && (rightMessage.containsKey(roleid))) {
                    for (int z = 0; z < rule_mess.size(); z++) {
                        if (((XMLData) (rule_mess).get(z)).get("role_id").equals(roleid)) {

                            break;
                        }
                    }
                }

            }
        }
    }


    /**
     * 修改用户
     */
    public boolean modifySysUser() throws Exception {
        List userInfoArr = new ArrayList();
        // The current role tree contents, including additions and deletions made in this dialog,
        // become the third element of the save list.
        List newUserRoles = modu_tree1.getData();

        XMLData newCardData = card_adduser.getData();
        XMLData newRightMess = card_rightmess.getData();       //获取管理权限值
        // The card's own org_id value is replaced by every node checked in the org tree.
        newRightMess.remove("org_id");
        newRightMess.put("org_id",org_id.getAllSelectedDatas());
        XMLData newCard_role = card_role.getData();
        // putAll overwrites keys that already exist, so later cards win on any shared key.
        // card_adduser is applied again last so its fields win, and a rule_id from any card would
        // replace userRuleId.
        newCardData.put("rule_id", userRuleId);
        newCardData.putAll(newRightMess);     // 加上管理权限值部分的数据
        newCardData.putAll(newCard_role);
        newCardData.putAll(card_adduser.getData());
        // 判断填入的值是否正确
        if (!inputValidated(newCardData)) {
            return false;
        }

        newCardData.put("user_id", oldXmlData.get("user_id"));
        String oldPassword = (String) oldXmlData.get("password");
        String password = newCardData.get("password").toString();
        // 如果密码修改了才修改，不然不处理
        if (!password.equals(oldPassword)) {
            newCardData.remove("password");
            newCardData.put("password", EncryptUtil.EncryptString(password));
            newCardData.remove("confirm_pw");
        }

        // An empty user type is saved as the Integer 0.
        if (isEmpty((String) newCardData.get("user_type"))) {
            newCardData.put("user_type", new Integer(0));
        }
        String userCode = (String) newCardData.get("user_code");
        // The level is derived from the code length: length/3 minus 1 with integer division. For
        // example, "001002" (6 characters) gives 1, "001" gives 0, and a 2-character code gives 0
        // - 1 = -1.
        newCardData.put("level_num", new Integer((userCode.length() / 3) - 1));
        // The organisation code saved for the user is the chosen belong org.
        newCardData.put("org_code", newCardData.get("belong_org"));

        // The save list order is fixed: merged card data, role-defined rules, role list.
        userInfoArr.add(newCardData);
        userInfoArr.add(definedRight);
        userInfoArr.add(newUserRoles);
        suop.saveorUpdateSysUser(userInfoArr);

        // 修改成功，修改密码生效
        if (null != newCardData.get("password") && newCardData.get("user_id").equals(Global.getUserId())) {
            // After a successful save of the signed-in user's own record, Global.password holds
            // the stored form just saved.
            Global.password = newCardData.get("password").toString();
        }
        newXmlData = newCardData;
        // The user tree's selected node is replaced by the merged record, so the tree shows the
        // edit without reloading.
        tree.updateSelectedData(newCardData);
        return true;
    }

    /**
     * The checks run in order: code present, security level, code format, code uniqueness, name,
     * password, confirmation, belong type, belong org, org rights, mobile, telephone. The first
     * failure shows a message, usually focuses the field and returns false.
     */
    private boolean inputValidated(XMLData newCardData) {
        // User_code不能为空，且只允许字母、数字、中横杠-以及下横杠_
        String userCode = (String) newCardData.get("user_code");
        if ((userCode == null) || (userCode.equals(""))) {
            MessageBox msg = new MessageBox("用户编号不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        }
        // 安全等级为必选项
        Object security_level = newCardData.get("security_level");
        if(security_level==null||security_level.equals("")){
            MessageBox msg = new MessageBox("安全级别不能为空！", 2, 1);
            msg.setVisible(true);
            return false;
        }

        if (!Checker.isLogicalBusinessCode(userCode)) {
            MessageBox msg = new MessageBox("用户编号只允许字母、数字、中横杠-以及下横杠_!", 0,
                    1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
            return false;
        }

        // Uniqueness is checked only when the code differs from the original, so a user can keep
        // their own code.
        if (!userCode.equals(oldXmlData.get("user_code")))
            if (parentPanel.isFieldValueExist("user_code", userCode)) {
                MessageBox msg = new MessageBox("已经存在相同的用户编号！", 0, 1);
                msg.setVisible(true);
                ((FTextField) panel_sysuseredit.getSubControl("user_code")).setFocus();
                return false;
            }

        // 用户名称不能为空
        String userName = (String) newCardData.get("user_name");
        if ((userName == null) || (userName.equals(""))) {
            MessageBox msg = new MessageBox("用户名称不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTextField) panel_sysuseredit.getSubControl("user_name")).setFocus();
            return false;
        }

        // 密码不得为空
        String oldPassword = (String) oldXmlData.get("password");
        String password = (String) newCardData.get("password");
        String confirmPw = (String) newCardData.get("confirm_pw");

        if (password == null || password.equals("")) {
            MessageBox msg = new MessageBox("用户密码不能为空！", 0, 1);
            msg.setVisible(true);
            ((FPasswordField) panel_sysuseredit.getSubControl(
                    "password")).setFocus();
            return false;
        }
        // A password passes if it equals the old one or equals the confirmation. For example,
        // "xyz" confirmed as "xyz" passes. "xyz" with an empty confirmation fails. An unchanged
        // password passes only with an empty confirmation, because the inner test then requires
        // confirm_pw to be empty.
        if ((oldPassword == null ^ password == null ? false : oldPassword.equals(password)) ||
                (confirmPw == null ^ password == null ?
                        false : confirmPw.equals(password))) {
            // 密码未修改时确认密码须为空
            if (!(oldPassword == null & password == null ? false : !password.equals(oldPassword))) {
                if ((confirmPw != null) && (!confirmPw.equals(""))) {
                    MessageBox msg = new MessageBox("密码确认不正确，请重新输入！", 0, 1);
                    msg.setVisible(true);
                    ((FPasswordField) panel_sysuseredit.getSubControl("confirm_pw")).setFocus();
                    return false;
                }
            }
        } else {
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
        // Belong type "001" needs no belong org. Every other type requires one.
        if (("001".equals((String) newCardData.get("belong_type")))) {
        } else if (isEmpty((String) newCardData.get("belong_org"))) {
            MessageBox msg = new MessageBox("用户所属不能为空！", 0, 1);
            msg.setVisible(true);
            ((FTreeAssistInput) panel_sysuseredit.getSubControl("belong_org")).setFocus();
            return false;
        }
        // Unless the org type is "001", at least the org_id entry must be present. It comes from
        // the org tree's checked nodes.
        if (!((String) newCardData.get("org_type")).equals("001") && newCardData.get("org_id") == null){
            MessageBox msg = new MessageBox("机构管理权限不能为空！", 0, 1);
            msg.setVisible(true);
            ((FComboBox) panel_sysuseredit.getSubControl("belong_type")).setFocus();
            return false;
        }
        //移动电话号码校验，只能为11位数字
        if((null != newCardData.get("mobile")) && (!"".equals(newCardData.get("mobile").toString()))){
        	
        	// The length is checked before the digits. "1380013800" (10 characters) fails here
        	// before the digit test runs.
        	if(newCardData.get("mobile").toString().length() != 11){
        		MessageBox msg = new MessageBox("移动电话号码必须为11位！", 0, 1);
        		msg.setVisible(true);
        		return false;	
        	}
        	
        	// matches() must cover the whole string, so [0-9]* accepts only strings made entirely
        	// of digits. Empty input never reaches this point.
        	Pattern p = Pattern.compile("[0-9]*");
    
        	Matcher m = p.matcher(newCardData.get("mobile").toString());
        	if(!m.matches()){
        		MessageBox msg = new MessageBox("移动电话号码必须为数字！", 0, 1);
        		msg.setVisible(true);
        		return false;	
        	}
        }
        //固定电话号码校验，只能为数字
        if((null != newCardData.get("telephone")) && (!"".equals(newCardData.get("telephone").toString()))){
        	
        	// Telephone numbers must be all digits but have no length rule.
        	Pattern p = Pattern.compile("[0-9]*");
    
        	Matcher m = p.matcher(newCardData.get("telephone").toString());
        	if(!m.matches()){
        		MessageBox msg = new MessageBox("固定电话号码必须为数字！", 0, 1);
        		msg.setVisible(true);
        		return false;	
        	}
        	
        }

        return true;
    }

    /**
     * Treats null and the empty string alike. It is used for user_type, belong_type and
     * belong_org.
     */
    private boolean isEmpty(String str) {
        return (str == null) || (str.equals(""));
    }

    // 将规则信息转为中文放于用户信息中
    public void setMoudlClass(String ruleid, String rightType, String roleId) {
        // Builds display text for a rule. The text is "全部权限" when isAllRight holds. Otherwise each
        // main item is written as two spaces, the codename, a space and a newline, followed by the
        // addition and exclusion sections under their headers. For example, main A and B with
        // exclusion C gives "  A \n  B \n排除范围：\n  C \n".
        StringBuffer layoutRightGroupInfo = new StringBuffer();

        List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
        List superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);
        List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);

        if (smop.isAllRight(ruleid)) {
            layoutRightGroupInfo.append("全部权限");
        } else {
            if ((mainRightInfo != null) && (mainRightInfo.size() > 0)) {
                for (int i = 0; i < mainRightInfo.size(); i++) {
                    layoutRightGroupInfo.append("  ").append(((XMLData) mainRightInfo.get(i)).get("codename")).append(" \n");
                }
            } else {
                layoutRightGroupInfo.append("");
            }

            if ((superAdditionRightInfo != null) && (superAdditionRightInfo.size() > 0)) {
                layoutRightGroupInfo.append("追加范围：\n");

                for (int i = 0; i < superAdditionRightInfo.size(); i++) {
                    layoutRightGroupInfo.append("  ").append(((XMLData) superAdditionRightInfo.get(i)).get("codename")).append(" \n");
                }
            } else {
                layoutRightGroupInfo.append("");
            }

            if ((minusRightInfo != null) && (minusRightInfo.size() > 0)) {
                layoutRightGroupInfo.append("排除范围：\n");
                for (int i = 0; i < minusRightInfo.size(); i++) {
                    layoutRightGroupInfo.append("  ").append(((XMLData) minusRightInfo.get(i)).get("codename")).append(" \n");
                }
            } else {
                layoutRightGroupInfo.append("");
            }
        }
        // Only rightType "0" writes the text into the modu_tree text area. jbInit passes "1",
        // which leaves the area alone.
        if (rightType.equals("0"))     // 为机构管理权限信息赋值
        {
            modu_tree.setValue(layoutRightGroupInfo.toString());
        } else if (rightType.equals("1")) {
        }

        // For a non-empty role id, the StringBuffer itself goes into rightMessage. rightInfo's
        // rule name goes into groupInfo under that id.
        if (!"".equals(roleId)) {

            rightMessage.put(roleId, layoutRightGroupInfo);
            groupInfo.put(roleId, rightInfo.get("rule_name"));

        }
    }

    // 获得选择用户的角色信息

    public void setGrantedData(XMLData seletedUserData) {
        // Clears all role marks, then marks each tree role whose role_id appears in the user's
        // stored roles. Null input or no stored roles leaves every role unmarked.
        if (seletedUserData != null) {
            modu_tree1.clearAllSelectionMark();

            String selectedUserId = seletedUserData.get("user_id").toString();
            List userRoles = suop.findSysUserRoleByUserId(selectedUserId);
            if ((userRoles != null) && (userRoles.size() > 0)) {
                Map userRole = null;
                for (int i = 0; (userRoles != null) && (i < userRoles.size()); i++) {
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

    /**
     * Clears the org tree's marks, then checks each node whose chr_id equals the string form of an
     * array element. Row 0 is always expanded at the end, even for null or empty input.
     */
    public void setUserGrantedData(Object[] seletedUserData) {
        if (seletedUserData != null) {
            org_id.clearAllSelectionMark();

            if ((seletedUserData != null) && (seletedUserData.length > 0)) {
                String userRole = null;
                for (int i = 0; (seletedUserData != null) && (i < seletedUserData.length); i++) {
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
        org_id.expandRow(0);
    }
}

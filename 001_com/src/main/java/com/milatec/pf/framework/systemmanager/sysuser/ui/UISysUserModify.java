/*
 * A modal dialog that edits an existing system user, building its form from the UISysUserEdit.xml
 * layout and filling the user, role, organization-management, user-right and defined-rule cards
 * from the user selected in the parent panel. The constructor calls jbInit, which loads controls,
 * org and role trees and rule descriptions, registers listeners and then shows the dialog. On OK,
 * modifySysUser merges every card's data, runs inputValidated, encrypts a changed password and
 * saves through UISysUserOperation. The rule buttons pass this dialog to UISysRuleDialog and then
 * call setNewDataRight, which reads the public rightInfo. setMoudlClass renders rule text and
 * stores it per role in the static rightMessage and groupInfo maps, which all instances share.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FRadioGroup;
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

/**
 * <p>Title:  用户修改</p>
 */

public class UISysUserModify extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * 角色管理操作
	 */
	private UISysRoleOperation srop = new UISysRoleOperation();
	/**
	 * 用户管理操作
	 */
	private UISysUserOperation suop = new UISysUserOperation();
	/**
	 * 权限操作
	 */
	private UISysRightOperation smop = new UISysRightOperation();
	/**
	 * 树
	 */
	private FTree tree = null;
	/**
	 * panel
	 */
	private FPanel panel_sysuseredit = null;
	/**
	 * 用户类型下拉框
	 */
	private FComboBox userTypeCombox = null;
	/**
	 * 机构类型下拉框
	 */
	private FComboBox orgTypeCombox = null;
	/**
	 * 所属类别下拉框
	 */
	private FComboBox belongTypeCombox = null;
	/**
	 * 所属机构组件
	 */
	private FTreeAssistInput belongOrgTreeAsis = null;
	/**
	 * 用户角色tree
	 */
	private FTree modu_tree1 = null;

	/**
	 * 用户权限管理范围机构树
	 */
	private FTree org_id = null;

	/**
	 * 选中的那行的数据
	 */
	private XMLData oldXmlData = null;
	/**
	 * 存储新数据
	 */
	private XMLData newXmlData = null;
	/**
	 * 机构管理卡片
	 */
	private FCard card_rightmess = null;

	/**
	 * 用户权限卡片
	 */
	private FCard card_userright = null;

	/**
	 * 角色卡片
	 */
	private FCard card_role = null;

	/**
	 * 定制权限卡片
	 */
	private FCard card_rule = null;

	/**
	 * 数据权限清除按钮
	 */
	private FButton data_okdel = null;

	/**
	 * 是否定制权限单选组
	 */
	private FRadioGroup is_defined = null;

	/**
	 * 角色权限
	 */
	private FTextField data_right1 = null;

	/**
	 * 角色"确定"按钮
	 */
	private FButton data_ok1 = null;

	/**
	 * 用户"确定"按钮
	 */
	private FButton data_ok = null;

	/**
	 * 创建用户卡片
	 */
	private FCard card_adduser = null;

	/**
	 * 用户数据权限
	 */
	private FTextArea modu_tree = null;

	/**
	 * User-level data right name shown on card_userright; the clear button empties it and
	 * setNewDataRight fills it from rightInfo.
	 */
	private FTextField datarule = null;

	/**
	 * Description text of the selected role's defined rule, on card_rule.
	 */
	private FTextArea modu_trw = null;

	/**
	 * Rule rows copied from the selected user; mouseClicked searches it by role_id to show a
	 * role's rule_name.
	 */
	private List rule_mess = null;

	/**
	 * Data of the last role leaf clicked in the role tree, set by mouseClicked.
	 */
	XMLData treeData = null;
	/**
	 * Routes rule text to datarule and modu_tree; also marks a user-level right in setNewDataRight
	 * and setMoudlClass.
	 */
	private static final String USER_RIGHT_FLAG = "0";

	/**
	 * Routes rule text to data_right1 and modu_trw for a role's defined right.
	 */
	private static final String DEFINED_RIGHT_FLAG = "1";
	/**
	 * 存储用户定制权限
	 */
	public XMLData definedRight = new XMLData();
	/**
	 * 角色、用户配权结果
	 */
	public XMLData rightInfo = new XMLData();
	/**
	 * 各角色的权限说明
	 */
	private static XMLData rightMessage = new XMLData();
	/**
	 * 各角色的权限名称
	 */
	private static XMLData groupInfo = new XMLData();
	/**
	 * 当前用户选择的机构数据权限id
	 */
	public String userRuleId = "";
	/**
	 * 父panel
	 */
	private UISysUserMainPanel parentPanel = null;

	/**
	 * Shared by both combo box listeners, so the first value change on either box clears it. From
	 * then on, each belong-type change also empties the chosen belonging organization.
	 */
	private boolean isFirstLoaded = true;
	/**
	 * 确认按钮
	 */
	private FButton btn_ok = null;
	/**
	 * 取消按钮
	 */
	private FButton btn_cancel = null;

	/**
	 * 安全特征标估开关，为0表示关闭，为1表示开启
	 */
	private String sw01 = (String) Global.clientContext
			.getAttribute("switch01");

	/**
	 * 新增按钮
	 */
	private FButton btn_add = null;

	/**
	 * 删除按钮
	 */
	private FButton btn_del = null;

	/**
	 * Because the dialog is modal and jbInit ends with setVisible(true), the constructor does not
	 * return until the dialog is disposed.
	 */
	public UISysUserModify(JFrame frame, UISysUserMainPanel parentPanel,
			FTree tree) {
		super(frame, "修改用户信息", true);
		this.tree = tree;
		this.parentPanel = parentPanel;

		// tree and parentPanel must be set before this call, since jbInit reads the selected user
		// from parentPanel. Any exception from jbInit is only logged here.
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 初始化界面
	 * @throws Exception
	 */
	public void jbInit() throws Exception {
		// An exception here logs its message and is rethrown, so the remaining setup is skipped
		// and the dialog is not shown.
		try {

			//生成面板
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserEdit.xml",
					true);

			// Every later getSubControl lookup depends on the control ids defined in this layout
			// file.
			panel_sysuseredit = (FPanel) factory
					.createControlById("panel_sysuseredit");
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(panel_sysuseredit, "Center");

			//根据安全特征标估开关设置用户代码和用户名称是否可修改
			if (sw01.equals("1")) {
				// When switch01 is "1", the user code and name are locked. sw01 must be non-null,
				// since equals is called on it.
				FTextField userCodeText = (FTextField) panel_sysuseredit
						.getSubControl("user_code");
				FTextField userNameText = (FTextField) panel_sysuseredit
						.getSubControl("user_name");
				userCodeText.setEditable(false);
				userNameText.setEditable(false);
			}

			//得到上次面板选中的数据
			oldXmlData = parentPanel.getUserTreeSelectedData();

			//得到机构管理面板
			card_rightmess = (FCard) panel_sysuseredit
					.getSubControl("card_rightmess");
			//得到用户管理面板
			card_adduser = (FCard) panel_sysuseredit
					.getSubControl("card_adduser");
			//得到机构列表
			org_id = (FTree) card_rightmess.getSubControl("org_id");
			//得到用户权限面板
			card_userright = (FCard) panel_sysuseredit
					.getSubControl("card_userright");

			belongOrgTreeAsis = (FTreeAssistInput) card_adduser
					.getSubControl("belong_org");
			// The assist input's organization scope is set only when the old data carries a
			// belong_type; otherwise it keeps its layout default.
			if (null != oldXmlData && null != oldXmlData.get("belong_type")) {
				suop.setBelongOrgTreeAssist(belongOrgTreeAsis,
						(String) oldXmlData.get("belong_type"));
			}

			//安全级别下拉框
			FComboBox security_level = (FComboBox) card_adduser
					.getSubControl("security_level");
			//安全级别的值列表
			Vector security_level_values = new Vector();
			// Values are paired by position with the labels: "0" is password verification and "1"
			// is CA authentication.
			security_level_values.add("0");
			security_level_values.add("1");
			security_level.setRefModel(security_level_values, new String[] {
					"密码验证", "CA认证" });

			//默认选择
			if ("0".equals(Global.clientContext.getAttribute("switch01"))) {
				// With switch01 "0" the level starts empty and must be chosen, because
				// inputValidated rejects an empty security_level; otherwise it is fixed to "0" and
				// disabled.
				security_level.setValue(null);
			} else {
				security_level.setValue("0");
				security_level.setEnabled(false);
			}

			//用户类型取自字典枚举值
			CDD_MetaData cddMd = new CDD_MetaData();
			//用户类型下拉框
			userTypeCombox = (FComboBox) card_adduser
					.getSubControl("user_type");
			// The user type choices come from the data dictionary enum for the user_type field.
			userTypeCombox.setRefModel(cddMd
					.getFieldEnumValueString("user_type"));
			userTypeCombox.setValue(null);

			//机构类型
			orgTypeCombox = (FComboBox) card_rightmess
					.getSubControl("org_type");
			// Codes and display names are paired by position; the same lists feed the belong-type
			// box.
			orgTypeCombox.setRefModel(suop.getSysOrgtypeCodes(),
					suop.getSysOrgtypesDispName());
			orgTypeCombox.setValue(null);
			//更改下拉框的选中值,改变机构列表的树
			orgTypeCombox.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (!isFirstLoaded) {

					}
					// Flipping the shared flag here also affects the belong-type listener.
					isFirstLoaded = false;
					//条件
					String temSql = "";
					// Only an ordering clause is used here, so a type change reloads the full tree
					// for that type, without the MB filter applied when the dialog loads.
					temSql = temSql + " order by chr_code ";
					//对机构列表赋值,参数1  机构类型,参数2  添加条件
					List allOrgMesslist = suop.getAllTreeData(
							(String) orgTypeCombox.getValue(), temSql);
					org_id.setData(allOrgMesslist);
				}
			});

			//所属类型
			belongTypeCombox = (FComboBox) card_adduser
					.getSubControl("belong_type");
			//所属机构类型列表
			belongTypeCombox.setRefModel(suop.getSysOrgtypeCodes(),
					suop.getSysOrgtypesDispName());
			// Cleared now; card_adduser.setData below may refill it from the selected user.
			belongTypeCombox.setValue(null);
			//更改下拉框的值,改变所属机构的选择范围
			belongTypeCombox.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					//当不是第一次的时候
					if (!isFirstLoaded) {
						//清空所属机构
						belongOrgTreeAsis.setValue((String) null);
					}
					//变为不是第一次
					isFirstLoaded = false;

					// Narrows the assist input to organizations of the newly chosen belong type.
					suop.setBelongOrgTreeAssist(belongOrgTreeAsis,
							(String) belongTypeCombox.getValue());
				}
			});

			//得到角色面板
			card_role = (FCard) panel_sysuseredit.getSubControl("card_role");
			//得到定制权限面板
			card_rule = (FCard) panel_sysuseredit.getSubControl("card_rule");

			//定制权限说明
			modu_trw = (FTextArea) card_rule.getSubControl("modu_trw");

			//角色数据权限  确定
			data_ok1 = (FButton) card_role.getSubControl("data_ok1");
			//用户权限模块
			data_ok = (FButton) card_userright.getSubControl("data_ok");
			//清除
			data_okdel = (FButton) card_userright.getSubControl("data_okdel");
			//角色数据权限
			data_right1 = (FTextField) card_role.getSubControl("datarule");
			//用户数据权限
			datarule = (FTextField) card_userright.getSubControl("datarule");

			//用户权限入口
			XMLData copyData = parentPanel.getUserTreeSelectedData();
			//复制的不为空
			if (copyData != null) {
				//规则消息
				rule_mess = (List) copyData.get("rule_mess");
				// Removes the stored confirmation value before the cards are filled from this
				// data.
				copyData.remove("confirm_pw");
				//给用户卡片赋值
				card_adduser.setData(copyData);
				//给角色模块赋值
				card_role.setData(copyData);
				//给机构模块赋值
				card_rightmess.setData(copyData);
				//用户权限
				card_userright.setData(copyData);

				//根据是否定制权限设置定制权限说明和角色数据权限
				if (((String) copyData.get("is_defined")).equals("0")) {
					// Without a defined right, the role rule button is disabled, the rule card is
					// hidden and the role rule field is read-only. is_defined must be present, or
					// the cast and equals throw.
					data_ok1.setEnabled(false);
					card_rule.setVisible(false);
					data_right1.setEditable(false);
				} else if (((String) copyData.get("is_defined")).equals("1")) {
					// With a defined right, the user-level rule text is emptied.
					datarule.setValue("");
				}
			}
			// Extra SQL condition appended to the organization tree query; it stays empty unless
			// the case below applies.
			String temSql = "";
			//假设所属机构选中数据不为空
			if (belongOrgTreeAsis.getSelectedData() != null
					&& !belongOrgTreeAsis.getSelectedData().isEmpty()) {
				//得到机构码
				String mbCode = belongOrgTreeAsis.getSelectedData()
						.get("chr_code").toString();

				// The tree is filtered only when belong type is "007", org type is "002" and the
				// selected organization has a non-empty code. Then only EN rows related to that MB
				// code through sys_relation_manager and sys_relations are kept.
				if (!"".equals(mbCode) && "007".equals(belongTypeCombox.getValue())
						&& "002".equals(orgTypeCombox.getValue())) {
					// Single quotes in the code are doubled, so a code such as O'B is written as
					// O''B and stays one SQL literal.
					temSql = " and exists(select 1 from  sys_relation_manager b,sys_relations c "
							+ " where b.pri_ele_code='MB' and b.sec_ele_code='EN' "
							+ " and b.relation_id=c.relation_id and c.pri_ele_value ='"
							+ mbCode.replace("'", "''") + "' and c.sec_ele_value=EN.chr_code) ";
				}
			}

			//对机构列表加入条件
			temSql = temSql + " order by chr_code ";
			//得到机构列表
			List allOrgMesslist = suop.getAllTreeData(
					(String) orgTypeCombox.getValue(), temSql);
			// The tree must hold its data before setUserGrantedData runs, since marking matches
			// nodes already loaded.
			org_id.setData(allOrgMesslist);
			//勾选用户已有的管理机构
			Object[] org_sel = (Object[]) copyData.get("org_id");
			// Checks the organizations the user already manages, matching each element against
			// chr_id.
			setUserGrantedData(org_sel);

			//角色选择面板
			modu_tree1 = (FTree) card_role.getSubControl("modu_tree1");
			//数据库中的角色列表
			List sysRolesList = srop.getSysRoleByUserId(copyData.get("user_id")
					.toString());
			//给定角色列表赋值
			modu_tree1.setDataBySpecCode(sysRolesList, "role_code", "role_name",
					"角色");
			//仅点击复选框时改变勾选
			modu_tree1.setIsOnlyCheckBoxAffectedByClick(true);
			//处理列表事件
			RefMouseAdapter ref = new RefMouseAdapter(this);
			//监听角色选择框
			modu_tree1.addMouseListener(ref);
			//是否定制权限的单选按钮组
			is_defined = (FRadioGroup) card_role.getSubControl("is_defined");
			//用户数据权限说明
			modu_tree = (FTextArea) card_userright.getSubControl("modu_tree");
			//设置定制权限的值改变事件
			is_defined.addValueChangeListener(new ValueChangeListener() {
				//触发取值
				public void valueChanged(ValueChangeEvent vce) {
					//具备取值
					if (vce.getNewValue() != null) {
						//是否定制权限
						if (vce.getNewValue().equals("1")) {
							//数据权限为允许编辑
							data_ok1.setEnabled(true);
							//定制权限说明  不隐藏
							card_rule.setVisible(true);
							// Choosing "1" unlocks the role rule entry and shows an empty
							// description until a rule is picked.
							data_right1.setEditable(true);
							//定制权限说明复为空
							modu_trw.setValue("");
							//是否定制权限
						} else if (vce.getNewValue().equals("0")) {
							//缺省为不允许
							data_ok1.setEnabled(false);
							//定制权限说明
							card_rule.setVisible(false);
							// Choosing "0" clears the role rule fields and, when a role is
							// selected, drops it from definedRight so the save no longer carries a
							// defined right for it.
							modu_trw.setValue("");
							//权限文本 不可编辑
							data_right1.setEditable(false);
							//角色数据权限为空
							data_right1.setValue("");
							//假设角色树的被选中的值不为空
							if (modu_tree1.getSelectedData() != null) {
								//角色id
								String roleId = modu_tree1.getSelectedData()
										.get("role_id").toString();
								//定制权限中存在该角色
								if (definedRight != null
										&& definedRight.containsKey(roleId)) {
									//移除权限定制中赋值信息
									definedRight.remove(roleId);
									// rightMessage keeps its entry, but mouseClicked reads it only
									// when definedRight still holds the role.
									groupInfo.remove(roleId);
								}
							}

						}
					}
				}
			});

			//添加列表事件
			List btn = UITools.getControlByType(this, "button");

			//for循环的加入事件
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

			// These buttons were already given a RefMouseAdapter by the loop above, which covers
			// every button control in the dialog.
			btn_ok = (FButton) this.panel_sysuseredit.getSubControl("btn_ok");
			btn_cancel = (FButton) this.panel_sysuseredit
					.getSubControl("btn_cancel");
			btn_add = (FButton) this.panel_sysuseredit.getSubControl("btn_add");
			btn_del = (FButton) this.panel_sysuseredit.getSubControl("btn_del");

			//快捷键  Alt.O
			btn_ok.setMnemonic(KeyEvent.VK_O);
			//快捷键  ALT.C
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			//用户权限  设定
			data_ok.setMnemonic(KeyEvent.VK_S);
			//用户权限  清空
			data_okdel.setMnemonic(KeyEvent.VK_R);
			//角色权限 设定
			data_ok1.setMnemonic(KeyEvent.VK_S);

			//新增角色
			btn_add.setMnemonic(KeyEvent.VK_A);
			//删除
			btn_del.setMnemonic(KeyEvent.VK_D);

			//注册按钮事件
			doEvent();

		} catch (Exception e) {
			// Rethrown to the constructor, which logs the message again.
			LogClient.error(e.getMessage());
			throw e;
		}
		try {

			// Element 0 holds the user's own rule rows and element 1 the role rows. Any exception
			// in this block is logged and rethrown, so the dialog is not shown.
			List userInfoArr = suop.getRightInfo(oldXmlData.get("user_id")
					.toString());

			// Element 0 of the right info list holds the user's own rule rows.
			List userRightArr = (List) userInfoArr.get(0);

			if (userRightArr != null && userRightArr.size() > 0) {
				// Only the first user rule row is used.
				XMLData userRightXml = (XMLData) userRightArr.get(0);

				// Kept until save, when modifySysUser writes it as the user's rule_id.
				userRuleId = userRightXml.get("rule_id").toString();

				rightInfo.put("rule_id", userRightXml.get("rule_id"));
				rightInfo.put("rule_name", userRightXml.get("rule_name"));
				// An empty role_id marks a user-level right, so setMoudlClass does not store its
				// text under any role.
				rightInfo.put("role_id", "");

				// Fills datarule and modu_tree from the rightInfo just built.
				setNewDataRight(USER_RIGHT_FLAG);
			}

			List roleRightArr = (List) userInfoArr.get(1);

			if (roleRightArr != null && roleRightArr.size() > 0) {
				// Defined rights are rebuilt from scratch from the loaded role rows.
				definedRight.clear();

				for (int i = 0; i < roleRightArr.size(); i++) {
					XMLData temData = (XMLData) roleRightArr.get(i);

					// Only role rows whose is_defined is "1" become defined rights.
					if ("1".equals(temData.get("is_defined"))) {
						definedRight.put(temData.get("role_id"), temData
								.get("rule_id"));
						// Renders each defined rule into modu_trw and caches its text under the
						// role in rightMessage. groupInfo gets rightInfo's current rule_name.
						setMoudlClass(temData.get("rule_id").toString(),
								DEFINED_RIGHT_FLAG, temData.get("role_id")
										.toString());
					}
				}
			}

		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw e;
		}
		
		
		//锁定窗体大小
		this.setResizable(false);

		// Fixed size, since resizing is disabled above.
		this.setSize(400, 470);
		//居中
		Tools.centerWindow(this);
		// Blocks here while the modal dialog is open.
		this.setVisible(true);

	}

	/**
	 * 按钮的添加事件
	 */
	public void doEvent() {
		//确定事件
		btn_ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// On a validation failure nothing else happens and the dialog stays open. Any
				// exception from the save shows a failure message and also leaves it open.
				try {
					//校验或保存未通过
					if (!modifySysUser()) {
						return;
					}
					//取出新的值
					String newUserCode = (String) newXmlData.get("user_code");
					//数据库原值
					String oldUserCode = (String) oldXmlData.get("user_code");

					//将新的结果赋值
					parentPanel.setData4DispCard(newXmlData);
					//关闭窗口
					dispose();

				} catch (Exception ex) {
					//弹出警告窗
					MessageBox msg = new MessageBox("创建数据失败，请检查!",
							0, 1);
					msg.setVisible(true);
				}

			}
		});

		//取消事件
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes without saving; entries already put into definedRight or the static maps
				// are not rolled back.
				dispose();

			}
		});

		//用户界面  设定
		data_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty role id asks the rule dialog for a user-level rule.
				String roleId = "";
				//打开数据权限选择窗口
				new UISysRuleDialog(Global.mainFrame, UISysUserModify.this,
						roleId);
				//刷新用户数据权限显示
				setNewDataRight(USER_RIGHT_FLAG);
			}
		});

		//用户   清空
		data_okdel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Reports success only when there was a rule to clear. In both branches the rule
				// description and userRuleId are reset, so the next save writes an empty rule_id.
				if ((datarule.getValue() != null)
						&& (!datarule.getValue().equals(""))) {
					//清空用户数据权限
					datarule.setValue("");
					MessageBox msg = new MessageBox("数据权限删除成功！",
							2, 1);
					msg.setVisible(true);
				} else {
					MessageBox msg = new MessageBox("没有选择数据权限，无法删除！",
							2, 1);
					msg.setVisible(true);
				}
				modu_tree.setValue("");
				userRuleId = "";

			}
		});

		//角色 设定
		data_ok1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A defined rule can be set only for a selected leaf role; other selections show a
				// prompt.
				String roleId = "";
				//假设选中值不为空
				if (modu_tree1.getSelectedPfTreeNode() != null) {
					//获取选中的树节点
					if (((DefaultMutableTreeNode) modu_tree1
							.getLastSelectedPathComponent()).isLeaf()) {
						//选中的role_id
						roleId = modu_tree1.getSelectedData().get("role_id")
								.toString();
						//为当前选中的角色打开数据权限选择窗口
						new UISysRuleDialog(Global.mainFrame,
								UISysUserModify.this, roleId);
						//刷新角色定制权限显示
						setNewDataRight(DEFINED_RIGHT_FLAG);
					} else {
						//提示框
						MessageBox msg = new MessageBox("请选择一个底级角色",
								0, 1);
						msg.setVisible(true);
					}
				} else {
					//弹出提示框
					MessageBox msg = new MessageBox("请选择一个角色",
							0, 1);
					msg.setVisible(true);
				}
			}
		});
		
		//添加新元素
		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The role dialog receives the role tree so chosen roles can be added to it; they
				// are saved with the rest of the tree on OK.
				new UISysRoleDialog(Global.mainFrame, UISysUserModify.this,
						modu_tree1);
			}
		});
		
		//删除角色
		btn_del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected role is removed from the tree only when the confirm box's result is
				// 1. The change reaches the database only through the next save.
				if(null != modu_tree1.getSelectedData()){
					MessageBox msg = new MessageBox("确定删除此角色？",3,3);
					msg.setVisible(true);	
					if(msg.result == 1){
						modu_tree1.deleteSelectedData();	
					}			
				}else{
					MessageBox msg = new MessageBox("请先选择需要删除的角色！",3,1);
					msg.setVisible(true);	
				}

			}
		});
	
	}


	/**
	 * 鼠标点击事件，点击角色树时刷新定制权限的显示
	 * @param e MouseEvent 鼠标事件
	 */
	public void mouseClicked(MouseEvent e) {
		//控件id
		String id = "";
		//左键点中
		if (e.getButton() == MouseEvent.BUTTON1) {
			// Only left clicks read the source id, so other buttons leave id empty and nothing
			// below runs.
			try {
				//通过反射取控件id
				Method m = e.getSource().getClass().getMethod("getId", null);
				// Calls the source control's getId reflectively; a failure is logged and the click
				// ignored.
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {

				LogClient.error(e1.getMessage());
				return;
			}
		}

		//角色选择面板,并且选中的节点不空
		if (id.equalsIgnoreCase("modu_tree1")
				&& modu_tree1.getLastSelectedPathComponent() != null) {
			//是为最后的叶子
			if (((DefaultMutableTreeNode) modu_tree1
					.getLastSelectedPathComponent()).isLeaf()) {
				// Only leaf roles refresh the rule fields. A role in definedRight shows its rule
				// name from rule_mess and its cached description; any other role gets is_defined
				// set to "0".
				treeData = modu_tree1.getSelectedData();
				//角色id
				String roleid = treeData.get("role_id").toString();
				//定制权限中存在该角色
				if ((definedRight != null) && definedRight.containsKey(roleid)) {
					//变为可以编辑
					data_ok1.setEnabled(true);
					//角色权限模块
					card_rule.setVisible(true);
					//角色权限可以编辑
					data_right1.setEditable(true);
					//角色里面定制权限
					is_defined.setValue("1");
					//已有该角色的权限说明
					if (rightMessage != null
							&& rightMessage.containsKey(roleid)) {
						//查找该角色的规则
						for (int z = 0; z < rule_mess.size(); z++) {
							//角色选定的值
							if ((((XMLData) rule_mess.get(z)).get("role_id"))
									.equals(roleid)) {
								//赋值
								data_right1.setValue(((XMLData) rule_mess
										.get(z)).get("rule_name"));
								//结束循环
								break;
							}
						}
						//得到定制权限
						modu_trw.setValue(rightMessage.get(roleid));
					} else {
						// The role is defined but has no cached description, so both rule fields
						// are emptied.
						modu_trw.setValue("");
						data_right1.setValue("");
					}
				} else {
					//角色权限为空
					data_right1.setValue("");
					//角色权限不可编辑
					data_ok1.setEnabled(false);
					//不可编辑
					data_ok1.setEnabled(false);
					//隐藏模块
					card_rule.setVisible(false);
					//角色权限配置文本框不可编辑
					data_right1.setEditable(false);
					//是否定制为否
					is_defined.setValue("0");
				}
			} else {
				//定制权限说明为空
				modu_trw.setValue("");
				//角色权限为空
				data_right1.setValue("");
			}
		}
	}

	/**
	 * 更新用户
	 * @return boolean
	 * @throws Exception
	 */
	public boolean modifySysUser() throws Exception {
		//用户数据列表
		List userInfoArr = new ArrayList();
		// The whole role tree is saved, not just the selected node.
		List newUserRoles = modu_tree1.getData();
		//用户面板
		XMLData newCardData = card_adduser.getData();
		//机构管理面板
		XMLData newRightMess = card_rightmess.getData();
		// Replaces the card's org_id with the checked nodes of the organization tree.
		newRightMess.remove("org_id");
		newRightMess.put("org_id", org_id.getAllSelectedDatas());

		//用户权限面板
		XMLData newUserRight = card_userright.getData();
		//角色面板
		XMLData newCard_role = card_role.getData();
		//定制权限面板
		XMLData newCard_rule = card_rule.getData();

		// Set before the merges below, so a rule_id key from any card would overwrite it.
		newCardData.put("rule_id", userRuleId);

		// Later merges win on equal keys; card_adduser is merged again last so its fields take
		// precedence over the other cards.
		newCardData.putAll(newRightMess);
		newCardData.putAll(newUserRight);
		newCardData.putAll(newCard_role);
		newCardData.putAll(newCard_rule);
		newCardData.putAll(card_adduser.getData());

		if (!inputValidated(newCardData)) {
			return false;
		}

		//原用户id
		newCardData.put("user_id", oldXmlData.get("user_id"));

		// A password equal to the loaded one is saved as loaded; only a changed one is encrypted.
		String oldPassword = (String) oldXmlData.get("password");

		//新用户密码
		String password = newCardData.get("password").toString();
		//密码有变化
		if (!password.equals(oldPassword)) {
			//对用户密码加密处理
			newCardData.remove("password");
			// Replaces the typed password with its encrypted form and drops the confirmation
			// before saving.
			newCardData.put("password", EncryptUtil.EncryptString(password));
			newCardData.remove("confirm_pw");
		}

		//是否为空
		if (isEmpty((String) newCardData.get("user_type"))) {
			// An empty user type is saved as Integer 0.
			newCardData.put("user_type", new Integer(0));
		}

		//按用户编码长度设置用户级次
		String userCode = (String) newCardData.get("user_code");
		// Level from code length in steps of three: "001" gives 0, "001002" gives 1; a
		// two-character code gives -1.
		newCardData.put("level_num", new Integer(userCode.length() / 3 - 1));

		//用户机构取所属机构
		newCardData.put("org_code", newCardData.get("belong_org"));

		// Saved list order is card data, then definedRight, then the role tree rows.
		userInfoArr.add(newCardData);
		//组装定制权限
		userInfoArr.add(definedRight);

		//组装用户角色树
		userInfoArr.add(newUserRoles);

		//保存更新
		suop.saveorUpdateSysUser(userInfoArr);

		if (null != newCardData.get("password") && newCardData.get("user_id").equals(Global.getUserId())) {
			// Runs after the save, for the signed-in user's own record only, so Global.password
			// gets the encrypted form when the password changed and the loaded value otherwise.
			Global.password = newCardData.get("password").toString();
		}
		// Read by the OK handler to refresh the parent panel's display card.
		newXmlData = newCardData;
		//刷新树节点
		tree.updateSelectedData(newCardData);
		return true;
	}

	/**
	 * 校验输入
	 * @param newCardData XMLData 用户数据组
	 * @return boolean 是否通过
	 */
	private boolean inputValidated(XMLData newCardData) {
		//用户编码
		String userCode = (String) newCardData.get("user_code");
		//用户编码为空
		if ((userCode == null) || userCode.equals("")) {

			//弹出警告窗
			MessageBox msg = new MessageBox("用户编号不能为空！", 0,
					1);
			// Checks run in order; the first failure shows a message, usually focuses the field,
			// and returns false.
			msg.setVisible(true);

			((FTextField) panel_sysuseredit.getSubControl("user_code"))
					.setFocus();
			return false;
		}
		//获取安全级别
		Object security_level = newCardData.get("security_level");

		// Rejects a missing or empty security level, which is possible when switch01 is "0".
		if ((security_level == null) || security_level.equals("")) {
			MessageBox msg = new MessageBox("安全级别不能为空！",
					2, 1);
			msg.setVisible(true);
			return false;
		}

		//用户编码不合法
		if (!Checker.isLogicalBusinessCode(userCode)) {
			//弹出警告窗
			MessageBox msg = new MessageBox(
					"用户编号只允许字母、数字、中横杠-以及下横杠_!",0,
					1);
			msg.setVisible(true);

			((FTextField) panel_sysuseredit.getSubControl("user_code"))
					.setFocus();
			return false;
		}

		//修改后的用户编码是否已存在
		if (!userCode.equals(oldXmlData.get("user_code"))
				&& parentPanel.isFieldValueExist("user_code", userCode)) {
			//弹出警告窗
			MessageBox msg = new MessageBox("已经存在相同的用户编号！", 0,
					1);
			msg.setVisible(true);

			((FTextField) panel_sysuseredit.getSubControl("user_code"))
					.setFocus();
			return false;
		}

		//得到用户姓名
		String userName = (String) newCardData.get("user_name");
		//为空
		if ((userName == null) || userName.equals("")) {

			//弹出警告窗
			MessageBox msg = new MessageBox("用户名称不能为空！", 0,
					1);
			msg.setVisible(true);
			((FTextField) panel_sysuseredit.getSubControl("user_name"))
					.setFocus();
			return false;
		}

		//传入的密码
		String oldPassword = (String) oldXmlData.get("password");
		String password = (String) newCardData.get("password");
		// Password is non-null past the next check. It passes when it equals the old password with
		// an empty confirmation, or differs from the old one and equals the confirmation. Example:
		// unchanged password with any confirmation typed fails; new "abc" with confirm "abc"
		// passes; new "abc" with empty confirm fails.
		String confirmPw = (String) newCardData.get("confirm_pw");

		//密码为空
		if ((password == null) || password.equals("")) {
			//弹出框
			MessageBox msg = new MessageBox("用户密码不能为空！", 0,
					1);
			msg.setVisible(true);
			//聚焦
			((FPasswordField) panel_sysuseredit.getSubControl("password"))
					.setFocus();
			return false;
		}
		//密码需等于原密码或确认密码，且密码有变化或未填确认密码
		if (!((
		//与原密码相同
		!((oldPassword == null) ^ (password == null))
				&& oldPassword.equals(password)
				//与确认密码相同
				|| !((confirmPw == null) ^ (password == null))
						&& confirmPw.equals(password))
				&& (
				//与原密码不同
				!((oldPassword == null) & (password == null))
						&& !password.equals(oldPassword)
						//确认密码为空
						|| (confirmPw == null) || (confirmPw.equals(""))))) {
			//弹出框
			MessageBox msg = new MessageBox("密码确认不正确，请重新输入！",
					0, 1);
			msg.setVisible(true);
			//聚焦
			((FPasswordField) panel_sysuseredit.getSubControl("confirm_pw"))
					.setFocus();
			return false;
		}

		//所属类型为空
		if (isEmpty((String) newCardData.get("belong_type"))) {
			//弹出框
			MessageBox msg = new MessageBox("所属类型不能为空！", 0,
					1);
			msg.setVisible(true);
			((FComboBox) panel_sysuseredit.getSubControl("belong_type"))
					.setFocus();
			// A belong type is always required.
			return false;
		}

		//所属类型不是001且所属机构为空
		if (!("001".equals((String) newCardData.get("belong_type")))
				&& isEmpty((String) newCardData.get("belong_org"))) {
			//弹出框
			MessageBox msg = new MessageBox("用户所属不能为空！", 0,
					1);
			// Belong type "001" needs no belonging organization; every other type does.
			msg.setVisible(true);
			//组织架构树聚焦
			((FTreeAssistInput) panel_sysuseredit.getSubControl("belong_org"))
					.setFocus();
			return false;
		}
		//机构类型不为001时必须有管理机构
		if (!(
		"001".equals(newCardData.get("org_type"))
				|| (newCardData.get("org_id") != null))) {
			// Managed organizations are required unless the org type is "001".
			MessageBox msg = new MessageBox("机构管理权限不能为空！",
					0, 1);
			msg.setVisible(true);
			((FComboBox) panel_sysuseredit.getSubControl("belong_type"))
					.setFocus();
			return false;
		}

		//移动电话、固定电话为非必输项
		if (null != newCardData.get("mobile") && !"".equals(newCardData.get(
				"mobile").toString())) {
			// A non-empty mobile must be exactly 11 characters, then all digits.
			if (newCardData.get("mobile").toString().length() != 11) {
				MessageBox msg = new MessageBox("移动电话号码必须为11位！",0,
						1);
				msg.setVisible(true);
				return false;
			}

			//数字校验
			Pattern p = Pattern.compile("[0-9]*");
			// matches() needs the whole string to be digits, so "1380013800a" fails.
			Matcher m = p.matcher(newCardData.get("mobile").toString());
			if (!m.matches()) {
				MessageBox msg = new MessageBox("移动电话号码必须为数字！",0,
						1);
				msg.setVisible(true);
				return false;
			}
		}

		if (null != newCardData.get("telephone") && !"".equals(newCardData.get(
				"telephone").toString())) {
			//数字校验
			Pattern p = Pattern.compile("[0-9]*");
			// A telephone may be any length but only digits, so "010-1234" is rejected.
			Matcher m = p.matcher(newCardData.get("telephone").toString());
			if (!m.matches()) {
				MessageBox msg = new MessageBox("固定电话号码必须为数字！",0,
						1);
				msg.setVisible(true);
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断是否为空
	 * @param str String
	 * @return boolean
	 */
	private boolean isEmpty(String str) {
		return (str == null) || str.equals("");
	}

	/**
	 * 设置新权限
	 * @param rightType String
	 */
	public void setNewDataRight(String rightType) {

		// Does nothing while rightInfo is empty; otherwise rule_id and role_id must be present,
		// since toString is called on both.
		if ((rightInfo != null) && (!rightInfo.isEmpty())) {
			if (rightType.equals("0")) {
				datarule.setValue(rightInfo.get("rule_name"));
			} else if (rightType.equals(DEFINED_RIGHT_FLAG)) {
				data_right1.setValue(rightInfo.get("rule_name"));
			}
			setMoudlClass(rightInfo.get("rule_id").toString(), rightType,
					rightInfo.get("role_id").toString());
		}

	}

	/**
	 * Builds the rule text: "全部权限" when the rule covers everything, otherwise indented codenames,
	 * each ending " \n", for the main scope, then an added-scope header with its items, then an
	 * excluded-scope header with its items. Example: main A and B, excluded C gives "  A \n  B
	 * \n排除范围：\n  C \n".
	 */
	public void setMoudlClass(String ruleid, String rightType, String roleId) {
		StringBuffer layoutRightGroupInfo = new StringBuffer();
		// All three lists are fetched even when the rule is an all-rights rule.
		List mainRightInfo = smop.getMainRightInfoByRuleId(ruleid);
		List superAdditionRightInfo = smop
				.getSuperAdditionRightInfoByRuleId(ruleid);
		List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);

		if (smop.isAllRight(ruleid)) {
			layoutRightGroupInfo.append("全部权限");
		} else {
			if ((mainRightInfo != null) && (mainRightInfo.size() > 0)) {
				for (int i = 0; i < mainRightInfo.size(); i++) {
					layoutRightGroupInfo.append("  ").append(
							(((XMLData) mainRightInfo.get(i)).get("codename")))
							.append(" \n");
				}
			} else {
				layoutRightGroupInfo.append("");
			}

			if ((superAdditionRightInfo != null)
					&& (superAdditionRightInfo.size() > 0)) {
				layoutRightGroupInfo.append("追加范围：\n");

				for (int i = 0; i < superAdditionRightInfo.size(); i++) {
					layoutRightGroupInfo.append("  ").append(
							(((XMLData) superAdditionRightInfo.get(i))
									.get("codename"))).append(" \n");
				}
			} else {
				layoutRightGroupInfo.append("");
			}

			if ((minusRightInfo != null) && (minusRightInfo.size() > 0)) {
				layoutRightGroupInfo.append("排除范围：").append("\n");

				for (int i = 0; i < minusRightInfo.size(); i++) {
					layoutRightGroupInfo
							.append("  ")
							.append((((XMLData) minusRightInfo.get(i))
									.get("codename"))).append(" \n");
				}
			} else {
				layoutRightGroupInfo.append("");
			}
		}

		// Any other flag leaves both description areas unchanged.
		if (rightType.equals(USER_RIGHT_FLAG)) {
			modu_tree.setValue(layoutRightGroupInfo.toString() );
		} else if (rightType.equals(DEFINED_RIGHT_FLAG)) {
			modu_trw.setValue(layoutRightGroupInfo.toString() );
		}

		// Only role rights are cached. rightMessage stores the StringBuffer itself, and groupInfo
		// stores rightInfo's current rule_name; both maps are static.
		if (!"".equals(roleId)) {
			rightMessage.put(roleId, layoutRightGroupInfo);
			groupInfo.put(roleId, rightInfo.get("rule_name"));
		}
	}

	/**
	 * 授权用户
	 * @param seletedUserData XMLData
	 */
	public void setGrantedData(XMLData seletedUserData) {
		// Clears all role marks, then marks each role the user holds by role_id; a null user or no
		// roles leaves every role unmarked.
		if (null != seletedUserData) {
			modu_tree1.clearAllSelectionMark();
			String selectedUserId = seletedUserData.get("user_id").toString();
			List userRoles = suop.findSysUserRoleByUserId(selectedUserId);
			if (userRoles != null && userRoles.size() > 0) {
				Map userRole = null;
				for (int i = 0; (userRoles != null) && (i < userRoles.size()); i++) {
					userRole = (Map) userRoles.get(i);
					modu_tree1.markSelectionBySpecFieldValue("role_id",
							userRole.get("role_id"));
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
	 * 勾选用户的管理机构
	 * @param seletedUserData Object[]
	 */
	public void setUserGrantedData(Object[] seletedUserData) {
		// Clears the org marks and marks each organization whose chr_id equals an element's
		// toString(); with null or an empty array nothing is marked.
		if (null != seletedUserData) {
			//取消所有钩选
			org_id.clearAllSelectionMark();
			//假设机构不为空
			if (seletedUserData != null && seletedUserData.length > 0) {
				String userRole = null;
				//逐个勾选
				for (int i = 0; (seletedUserData != null)
						&& (i < seletedUserData.length); i++) {
					//获取机构id
					userRole = seletedUserData[i].toString();
					//标识
					org_id.markSelectionBySpecFieldValue("chr_id", userRole);
				}
				//否则清空
			} else {
				//清空
				org_id.clearAllSelectionMark();
			}
			//刷新
			org_id.repaint();
		} else {
			//清空
			org_id.clearAllSelectionMark();
		}
		// Runs in every case, so the first row is expanded even when nothing is marked.
		org_id.expandRow(0);
	}
}

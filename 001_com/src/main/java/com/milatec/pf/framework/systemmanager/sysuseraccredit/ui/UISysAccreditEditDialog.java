/*
 * Modal Swing dialog in which the logged-in user grants roles to another user for a start-to-end
 * time window, either creating new grants or editing an existing one. The constructor stores the
 * record and parent panel, then jbInit builds the controls from an XML layout, init_data loads the
 * role and recipient trees and prefills them, and doEvent wires the buttons. The OK button runs
 * savedata, which checks the fields in a fixed order and stops at the first failure with a message
 * and focus on that field. On success it updates or inserts through UISysUserAccreditOperation,
 * hides the dialog and makes the parent panel reload.
 */
package com.milatec.pf.framework.systemmanager.sysuseraccredit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.util.DateHandler;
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
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UISysAccreditEditDialog extends JDialog {

	private static final long serialVersionUID = -7084909321567660291L;

	/**
	 * Null puts the dialog in create mode; a non-null record supplies the id and the initial field
	 * values and sends savedata down the update path.
	 */
	private XMLData accredit = null;

	// 控件定义
	// 角色
	private FTreeAssistInput role_id = null;

	// 备注
	private FTextArea remark = null;

	// 将权限授给用户
	private FTreeAssistInput accredit_to = null;

	private FPanel panel_sysaccreditedit = null;

	private FTimeChooser start_time = null;

	private FTimeChooser end_time = null;

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	UISysUserAccreditOperation sysUserAccreditOperation = new UISysUserAccreditOperation();

	UISysUserOperation sysUserOperation = new UISysUserOperation();

	UISysRoleOperation sysRoleOperation = new UISysRoleOperation();

	/**
	 * Its init_data is called after each save attempt that passes validation, so it must be
	 * non-null by then.
	 */
	UIUserAccreditMainPanel mainPanel = null;

	public UISysAccreditEditDialog(JFrame frame, XMLData accredit,
			UIUserAccreditMainPanel mainPanel) {
		super(frame, "修改/新增用户间授权信息", true);
		this.accredit = accredit;
		this.mainPanel = mainPanel;
		// Exceptions from jbInit are only logged, so a failed control lookup leaves the dialog
		// partly built but still constructed.
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {

		// 设置对话框为模态
		setModal(true);

		// 创建控件工厂
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/framework/systemmanager/sysuseraccredit/ui/UISysAccreditEdit.xml",
				true);

		// Every later getSubControl id must match an id declared under this panel in the XML
		// layout, or the cast receives whatever the lookup returns.
		panel_sysaccreditedit = (FPanel) factory.createControlById("panel_sysaccreditedit");
		
		// 角色
		role_id = (FTreeAssistInput) panel_sysaccreditedit
				.getSubControl("role_id");

		// 用户
		accredit_to = (FTreeAssistInput) panel_sysaccreditedit
				.getSubControl("accredit_to");

		// 备注
		remark = (FTextArea) panel_sysaccreditedit.getSubControl("remark");
		remark.setTitle("备注:");
		remark.setProportion(0.1f);

		start_time = (FTimeChooser) panel_sysaccreditedit
				.getSubControl("start_time");
		end_time = (FTimeChooser) panel_sysaccreditedit
				.getSubControl("end_time");

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(panel_sysaccreditedit, java.awt.BorderLayout.CENTER);

		this.setTitle("用户间授权");
		this.setResizable(false);

		this.setSize(400, 300);
		Tools.centerWindow(this);

		// Attaches a RefMouseAdapter bound to this dialog to every control of type "button" found
		// in the dialog.
		List btn = UITools.getControlByType(this, "button");
		for (int i = 0; i < btn.size(); i++) {
			((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
		}

		btn_ok = (FButton) panel_sysaccreditedit.getSubControl("btn_ok");
		btn_cancel = (FButton) panel_sysaccreditedit
				.getSubControl("btn_cancel");
		btn_ok.setMnemonic(KeyEvent.VK_O);
		btn_cancel.setMnemonic(KeyEvent.VK_C);

		// Order matters: init_data needs the tree, text and time controls assigned above, and
		// doEvent needs btn_ok and btn_cancel, or either call fails on a null field.
		init_data();

		doEvent();
	}

	/**
	 * Builds the filter for candidate recipients from belong_org or belong_type in the client
	 * context, loads both trees, and in edit mode fills in the stored values.
	 */
	public void init_data() {

		String user_sys_id = Global.getUserSysId();

		role_id.setIsSetValueByExistingData(true);
		accredit_to.setIsSetValueByExistingData(true);
		accredit_to.setIsCodeAsValue(true);

		// Stays empty when belong_org is blank and belong_type is null, so the recipient tree is
		// then loaded with no extra filter.
		String condition = "";
		if (Global.clientContext.getAttribute("belong_org") != null
				&& !"".equalsIgnoreCase((String) Global.clientContext
						.getAttribute("belong_org"))) {

			// 同一账户不能授权给自己
			condition = " and belong_org='" +
					Global.clientContext.getAttribute("belong_org")
					+ "' and chr_id<>'" + Global.getUserId()
					+ "'";
		} else {

			// For type "001" the filter also admits the row whose chr_code is '001' with a null
			// parent_id, alongside users of that type.
			if ("001".equals(Global.clientContext.getAttribute("belong_type"))) {

				// 同一账户不能授权给自己
				condition = "  and chr_id<>'"
						+ Global.getUserId()
						+ "' and (belong_type='001'or (chr_code = '001' and parent_id is null )) ";
			} else {

				// 授权给同一分类
				String belong_type = (String) Global.clientContext
						.getAttribute("belong_type");
				// If belong_type is null the condition is left empty and the current user is not
				// excluded here; savedata still rejects a grant to oneself.
				if (belong_type != null) {

					// 同一账户不能授权给自己
					condition = "  and chr_id<>'"
							+ Global.getUserId() +
									"' and belong_org is null and (belong_type='"
							+ belong_type +
									"' or (chr_code = '" + belong_type
							+ "' and parent_id is null )) ";
				}
			}
		}

		// The role tree is given the user id itself as its search condition, not an SQL fragment
		// like the recipient tree.
		role_id.setSearchCondition(Global.getUserId());
		accredit_to.setSearchCondition(condition);

		// A failure in either load shows a single message, and the dialog still opens.
		try {
			role_id.setData(sysRoleOperation
					.getSysRoleByUserIdAsTree(Global.getUserId(), user_sys_id));
			accredit_to.setData(sysUserOperation.findUserTreeByCondition(condition));
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox("加载角色或用户数据失败！", 0, 1).show();
		}

		if (accredit != null) {
			// Edit mode turns off multi-check, so savedata reads one role from getSelectedData
			// instead of a String array from getValue.
			role_id.setIsCheck(false);
			String role_data = (String) accredit.get("role_id");
			// The recipient is prefilled by code, which matches setIsCodeAsValue(true) set above.
			String accredit_to_data = (String) accredit.get("accredit_to_code");
			String start_time_data = (String) accredit.get("start_time");
			String end_time_data = (String) accredit.get("end_time");
			String remark_data = (String) accredit.get("remark");

			role_id.setValue(role_data);
			accredit_to.setValue(accredit_to_data);
			remark.setValue(remark_data);
			start_time.setValue(start_time_data);
			end_time.setValue(end_time_data);
		}

	}

	/**
	 * Reads the source's id through a reflective getId call; for any button other than the left
	 * one id stays "", so neither branch runs.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {

			Method m;
			try {
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_ok")) {
			// 保存由按钮的动作监听器处理
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			setVisible(false);
		}
	}

	// 数据提交
	public void savedata() {

		// 授权人为当前用户
		String accredit_from_data = Global.getUserId();
		// Only one of these role values is filled: the array when the tree is in check mode
		// (create), the single role_id otherwise (edit).
		String role_id_data = null;
		String[] role_id_data_ischeck_true = null;
		String accredit_to_data = null;

		if (role_id.getIsCheck()) {
			if (role_id.getValue() != null) {
				role_id_data_ischeck_true = (String[]) role_id.getValue();
			}
		} else {
			if (role_id.getSelectedData() != null) {
				role_id_data = (String) role_id.getSelectedData().get("role_id");
			}
		}

		if (accredit_to.getSelectedData() != null) {
			accredit_to_data = (String) accredit_to.getSelectedData().get("user_id");
		}
		if (accredit_to_data == null) {
			new MessageBox("被授权用户不能为空", 0, 1).show();
			accredit_to.setFocus();
			return;
		}
		// Compares the selected user_id with the current user id, catching self-grants that the
		// tree filter did not remove.
		if (accredit_to_data.equals(accredit_from_data)) {
			new MessageBox("不能给自己授权", 0, 1).show();
			accredit_to.setFocus();
			return;
		}
		String start_time_data = (String) start_time.getValue();
		if (start_time_data == null) {
			new MessageBox("授权开始时间不能为空", 0, 1).show();
			start_time.setFocus();
			return;
		}

		String end_time_data = (String) end_time.getValue();
		if (end_time_data == null) {
			new MessageBox("授权结束时间不能为空", 0, 1).show();
			end_time.setFocus();
			return;
		}
		// Times are compared as strings, which orders them correctly only when both use the same
		// fixed-width, most-significant-first format.
		if (start_time_data.compareTo(end_time_data) > 0) {
			new MessageBox("开始时间大于结束，请修改！", 0, 1).show();
			end_time.setFocus();
			return;
		}
		String date = DateHandler.getToday();
		// Only an end strictly before today is rejected, so an end equal to today passes.
		if (end_time_data.compareTo(date) < 0) {
			new MessageBox("结束时间小于现在的日期，请修改！", 0, 1).show();
			end_time.setFocus();
			return;
		}

		// 备注
		String remark_data = (String) remark.getValue();
		// A null remark becomes "", so the length check cannot fail on null and the stored remark
		// is never null.
		if (remark_data == null) {
			remark_data = "";
		}

		// 判断备注的长度是否超过200？
		if (remark_data.length() > 200) {
			new MessageBox("备注长度不能超过200个字符！", 0, 1).show();
			remark.setFocus();
			return;
		}

		// 执行更新或新增
		if (accredit != null) {
			// The update record carries only the id and the edited fields; accredit_from is not
			// sent, and role_id may be null when no role is selected.
			XMLData accredit_new = new XMLData();
			accredit_new.put("id", accredit.get("id"));
			accredit_new.put("accredit_to", accredit_to_data);
			accredit_new.put("start_time", start_time_data);
			accredit_new.put("end_time", end_time_data);
			accredit_new.put("remark", remark_data);
			accredit_new.put("role_id", role_id_data);
			boolean bln = sysUserAccreditOperation.updateAccredit(accredit_new);
			if (bln) {
				new MessageBox("修改数据成功！", 2, 1).show();
			} else {
				new MessageBox("修改数据失败！", 2, 1).show();
			}
			// The dialog hides and the list reloads whether the update returned true or false.
			this.setVisible(false);
			mainPanel.init_data();
		} else {

			// 新增时必须选择角色
			if (role_id_data_ischeck_true == null) {
				new MessageBox("授权角色不能为空", 0, 1).show();
				role_id.setFocus();
				return;
			}

			// One record object is reused for all checked roles; each pass overwrites only role_id
			// before inserting.
			accredit = new XMLData();
			accredit.put("accredit_from", accredit_from_data);
			accredit.put("accredit_to", accredit_to_data);
			accredit.put("start_time", start_time_data);
			accredit.put("end_time", end_time_data);
			accredit.put("remark", remark_data);
			int j = 0;
			// count drops by one for each skipped duplicate, so j equal to count means every
			// attempted insert added rows; e.g. 3 roles with 1 duplicate and 2 inserts returning 1
			// each give count 2 and j 2, so the success message shows.
			int count = role_id_data_ischeck_true.length;  // 统计要授权的角色
			for (int i = 0; i < role_id_data_ischeck_true.length; i++) {
				// 判断该用户是否有效期内，是否有重复的角色授权
				if (sysUserAccreditOperation.isHasAccredit(accredit_from_data, accredit_to_data,
						role_id_data_ischeck_true[i]) ) {
					new MessageBox(
							"对改用户重复角色授权且改角色授权在有效期内!在此对于重复的角色授权不做授权操作,继续执行别的未授权角色!", 0, 1).show();
					count--;
					continue;
				}
				accredit.put("role_id", role_id_data_ischeck_true[i]);
				int rescount = sysUserAccreditOperation.addAccredit(accredit);
				if (rescount>0) {
					j = j + rescount;
				} else {
					new MessageBox("新增数据失败！", 2, 1).show();
				}
			}
			//判断授权条数是否一致
			if (j==count) {
				new MessageBox("新增数据全部成功成功！", 2, 1).show();
			}
			// Hides and reloads even when some inserts failed; those failures were already
			// reported inside the loop.
			this.setVisible(false);
			mainPanel.init_data();
		}
	}

	/**
	 * Because savedata returns early on a validation failure, the dialog stays open until the
	 * input passes or Cancel hides it.
	 */
	public void doEvent() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savedata();
			}
		});
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
	}

}

/*
 * Shows system users in a tree and the certificate rows of the clicked user in a table, with
 * actions to apply for, change, stop and refresh certificates. The layout comes from an XML
 * resource, and the panel then routes input along two paths. Clicks on buttons and the tree reach
 * mouseClicked through RefMouseAdapter. Items in the popup menu reach actionPerformed and then
 * myAction. Both paths send the rows selected in the table to sysUserCertOperation and reload the
 * table for code_now, which only a click on a tree row sets.
 */
package com.milatec.pf.framework.systemmanager.sysuserca.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.help.action.FrameHelpAction;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UIUserCertMainPanel extends FModulePanel implements ActionListener {
	/**
	 * The user_code of the last tree row clicked; while it is still null, actions do not reload
	 * the table.
	 */
	private String code_now = null;
	private static final long serialVersionUID = -3774806698997275984L;
	private FPanel userCertPanel = null;
	private FTree tree_sysorg = null;

	public FTable user_table = null;

	/**
	 * The single operation object that every create, update, delete and certificate query goes
	 * through.
	 */
	UISysUserCertOperation sysUserCertOperation = new UISysUserCertOperation();
	/**
	 * A copy of the panel's buttons as menu items, shown on a right-click over a tree row; jbInit
	 * registers this panel as the listener for the recognised items.
	 */
	private JPopupMenu menu = null;

	/**
	 * Anything thrown out of jbInit is printed, shown in a message box and logged, leaving the
	 * panel only partly built.
	 */
	public UIUserCertMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox(e.getMessage(), 1, 1)
					.show();
			LogClient.error(e.getMessage());

		}
	}

	public void jbInit() throws Exception {

		// 加载初始化文件，创建基本控件
		try {
			// A failure while loading the layout is only logged here, so the controls stay null
			// and the exception raised later in init_data reaches the constructor's handler.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuserca/ui/UIUserCertMain.xml",
					true);
			userCertPanel = (FPanel) factory.createControl();
			// 设置布局

			this.setLayout(new BorderLayout());
			this.add(userCertPanel, BorderLayout.CENTER);
			tree_sysorg = (FTree) userCertPanel.getSubControl("tree_sysorg");
			user_table = (FTable) userCertPanel.getSubControl("user_table");
			UITools.mouseRightClickTree(tree_sysorg);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// 注册按钮的鼠标事件
		List btn = UITools.getControlByType(this, "button");
		for (int i = 0; i < btn.size(); i++) {
			((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));

		}

		// 产生一个弹出式菜单，并且根据需要选择添加到每个控件上。
		menu = UITools.createPopupMenuFromButton(btn);
		// Items named after the five known button ids get a label, a mnemonic and this panel as
		// ActionListener; items with any other name get no listener here.
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if ("btn_new".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("申请 (A)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('A');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);

			} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("停用 (R)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('R');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);

			} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("变更 (M)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('M');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);

			} else if ("btn_refresh".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("刷新 (F)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('F');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);

			} else if ("btn_help".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('H');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);

			}

		}

		// Tree clicks also go to mouseClicked, which tells them apart from button clicks by the
		// id.
		List tree = UITools.getControlById(this, "tree_sysorg");
		for (int i = 0; i < tree.size(); i++) {
			((FTree) tree.get(i)).addMouseListener(new RefMouseAdapter(this));

		}
		// This must run after the lookups above, because it writes to both tree_sysorg and
		// user_table.
		this.init_data();
	}

	/**
	 * Fills the tree with all users, keyed by user_code and showing user_name under the root
	 * label, and empties the table. It leaves code_now unchanged, so callers reload the table
	 * themselves.
	 */
	public void init_data() {
		// 取得要设置到控件中的数据,初始化为默认的数据
		UISysUserOperation suop = new UISysUserOperation();
		List user_data = suop.getAllSysUsers();

		// 设置数据到对应的控件中。
		tree_sysorg.setDataBySpecCode(user_data, "user_code", "user_name",
				"用户列表");
		List tmp = new ArrayList();
		user_table.setData(tmp);

	}

	/**
	 * Reads the clicked control's id by calling getId on the event source through reflection. A
	 * source without getId is logged and ignored. A middle-button click leaves id empty, so no
	 * branch matches.
	 */
	public void mouseClicked(MouseEvent e) {
		/**
		 * 增加鼠标点击事件的响应处理主要有：
		 * 树只处理单击，图形界面按钮单击响应。
		 */
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1
				|| e.getButton() == MouseEvent.BUTTON3) {// 鼠标的左右键都响应
			try {
				Method m = e.getSource().getClass()
						.getMethod("getId", (Class[]) null);
				id = (String) m.invoke(e.getSource(), (Object[]) null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// Every selected row is sent without any filter.
		if (id.equalsIgnoreCase("btn_new")) {

			List tmp = user_table.getSelectedData();
			List data = new ArrayList();
			int size = tmp.size();
			XMLData user = new XMLData();
			for (int i = 0; i < size; i++) {
				user = (XMLData) tmp.get(i);

				// 不防申请和变更重复申请。
				data.add(user);

			}
			sysUserCertOperation.createUserCert(data);
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}

		} else if (id.equalsIgnoreCase("btn_modify")) {
			// Only rows that already have a create_date are sent; for example, with three rows
			// selected and one lacking create_date, two rows go to updateUserCert.
			List tmp = user_table.getSelectedData();
			List data = new ArrayList();
			int size = tmp.size();
			XMLData user = new XMLData();
			for (int i = 0; i < size; i++) {
				user = (XMLData) tmp.get(i);
				Object create_date = user.get("create_date");
				if (create_date != null)
					data.add(user);

			}
			sysUserCertOperation.updateUserCert(data);
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}
		} else if (id.equalsIgnoreCase("btn_delete")) {// 不能直接删除
			// Uses the same create_date filter as modify, so rows never applied for are left out.
			List tmp = user_table.getSelectedData();
			List data = new ArrayList();
			int size = tmp.size();
			XMLData user = new XMLData();
			for (int i = 0; i < size; i++) {
				user = (XMLData) tmp.get(i);
				Object create_date = user.get("create_date");
				// 判断是否被申请过。
				if (create_date != null)
					data.add(user);

			}
			sysUserCertOperation.deleteUserCert(data);
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			// Rebuilds the tree and empties the table, then fills the table again for code_now if
			// a user was clicked before.
			this.init_data();
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			// The button opens the help page through FrameHelpAction, while the menu path in
			// myAction opens a different resource through EleOperation.
			FrameHelpAction helpAction = new FrameHelpAction();
			// 增加需要打开的帮助文件
			helpAction.addParameter("POINT", "_69.htm");
			helpAction.actionPerformed(null);
		} else if (id.equalsIgnoreCase("tree_sysorg")) {
			// 处理树单击事件，主要是更改选中节点后的处理。
			if (e.getClickCount() == 1
					&& tree_sysorg.getRowForLocation(e.getX(), e.getY()) != -1) {
				// 选中的结点为空时，不做处理。
				if (tree_sysorg.getSelectionCount() > 0
						&& tree_sysorg.getSelectedData() != null) {
					// 点击右键弹出菜单
					if (e.getClickCount() == 1
							&& e.getButton() == MouseEvent.BUTTON3) {

						menu.show(tree_sysorg, e.getX(), e.getY());
					}
					// Shows the popup first on a right-click, then remembers the user and loads
					// their certificates; a left click does the same without the menu.
					XMLData data = tree_sysorg.getSelectedData();
					this.code_now = (String) data.get("user_code");
					List back = sysUserCertOperation.getCertificate(code_now);
					user_table.setData(back);

				}
			}

		}

	}

	public void initize() {

	}

	/**
	 * The menu items carry the button id as their component name, so the name alone decides the
	 * action.
	 */
	public void actionPerformed(ActionEvent e) {
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);

	}

	/**
	 * Repeats the button branches of mouseClicked for menu use, except for help, so a change to
	 * either copy must also be made in the other.
	 */
	public void myAction(String id) {

		if (id.equalsIgnoreCase("btn_new")) {

			List tmp = user_table.getSelectedData();
			List data = new ArrayList();
			int size = tmp.size();
			XMLData user = new XMLData();
			for (int i = 0; i < size; i++) {
				user = (XMLData) tmp.get(i);

				// 不防申请和变更重复申请。
				data.add(user);

			}
			sysUserCertOperation.createUserCert(data);
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}

		} else if (id.equalsIgnoreCase("btn_modify")) {
			List tmp = user_table.getSelectedData();
			List data = new ArrayList();
			int size = tmp.size();
			XMLData user = new XMLData();
			for (int i = 0; i < size; i++) {
				user = (XMLData) tmp.get(i);
				Object create_date = user.get("create_date");
				if (create_date != null)
					data.add(user);

			}
			sysUserCertOperation.updateUserCert(data);
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}
		} else if (id.equalsIgnoreCase("btn_delete")) {// 不能直接删除
			List tmp = user_table.getSelectedData();
			List data = new ArrayList();
			int size = tmp.size();
			XMLData user = new XMLData();
			for (int i = 0; i < size; i++) {
				user = (XMLData) tmp.get(i);
				Object create_date = user.get("create_date");
				// 判断是否被申请过。
				if (create_date != null)
					data.add(user);

			}
			sysUserCertOperation.deleteUserCert(data);
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			this.init_data();
			if (code_now != null) {
				List back = sysUserCertOperation.getCertificate(code_now);
				user_table.setData(back);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			EleOperation eleOperation = new EleOperation();
			eleOperation
					.help("com/milatec/pf/dictionary/systemmanager/element/xml/help.htm");

		}

	}
}

/*
 * Lists users in a tree and shows the certificates of the clicked user in a table, with separate
 * actions to change, stop or delete one certificate. Each button is wired directly to its own
 * private handler, and only the tree forwards mouse clicks to mouseClicked. Each handler works on
 * the table's current row and reloads the table using that row's user_code, so no selected-user
 * state is kept between events. Refresh rebuilds the tree and leaves the table empty.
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

public class UIUserCertMainPanel4NB extends FModulePanel {

	private static final long serialVersionUID = -3774806698997275984L;

	private FPanel userCertPanel = null;
	private FTree tree_sysorg = null;
	private FTable user_table = null;

	/**
	 * The single operation object behind every certificate query and change in this panel.
	 */
	UISysUserCertOperation4NB sysUserCertOperation4NB = new UISysUserCertOperation4NB();

	/**
	 * If init_ui throws, the error is shown and logged, and init_data is skipped.
	 */
	public UIUserCertMainPanel4NB() {
		try {
			init_ui();
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox(e.getMessage(), 1, 1)
					.show();
			LogClient.error(e.getMessage());
			return;
		}
		init_data();
	}

	/**
	 * A failure while loading the layout is only logged, so userCertPanel stays null and the first
	 * getSubControl call below throws to the constructor.
	 */
	public void init_ui() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuserca/ui/UIUserCertMain4NB.xml",
					true);
			userCertPanel = (FPanel) factory.createControl();
			// 设置布局

			this.setLayout(new BorderLayout());
			this.add(userCertPanel, BorderLayout.CENTER);
			tree_sysorg = (FTree) userCertPanel.getSubControl("tree_sysorg");
			user_table = (FTable) userCertPanel.getSubControl("user_table");
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// Each button gets its own listener, so this panel needs no dispatch by id.
		FButton btn_modify = (FButton) userCertPanel
				.getSubControl("btn_modify");
		btn_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_modify_actionPerformed();
			}
		});

		FButton btn_delete = (FButton) userCertPanel
				.getSubControl("btn_delete");
		btn_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_delete_actionPerformed();
			}
		});

		FButton btn_del = (FButton) userCertPanel.getSubControl("btn_del");
		btn_del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_btn_del_actionPerformed();
			}
		});

		FButton btn_refresh = (FButton) userCertPanel
				.getSubControl("btn_refresh");
		btn_refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_refresh_actionPerformed();
			}
		});

		FButton btn_help = (FButton) userCertPanel.getSubControl("btn_help");
		btn_help.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_help_actionPerformed();
			}
		});

		// Left clicks on the tree reach mouseClicked through RefMouseAdapter.
		List tree = UITools.getControlById(this, "tree_sysorg");
		for (int i = 0; i < tree.size(); i++) {
			((FTree) tree.get(i)).addMouseListener(new RefMouseAdapter(this));
		}

	}

	/**
	 * Loads the user tree and empties the table, so no stale certificates stay after a refresh.
	 */
	public void init_data() {
		// 取得要设置到控件中的数据,初始化为默认的数据
		UISysUserOperation suop = new UISysUserOperation();
		try {
			// Load failures are printed and shown in a message.
			List user_data = suop.getUserTree();
			// 设置数据到对应的控件中。
			tree_sysorg.setData(user_data, "用户列表");
			List tmp = new ArrayList();
			user_table.setData(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox(e.getMessage(), 1, 1)
					.show();
		}

	}

	/**
	 * 修改证书
	 */
	private void btn_modify_actionPerformed() {
		// Acts on the current row only; with no current row it shows a prompt and stops.
		XMLData data = user_table.getCurrentRow();
		if (data == null) {
			new MessageBox("请选择一条您要修改的数据", 0,
					1).show();
			return;
		}
		// The edit dialog receives the row and this panel, and the table reload below runs only
		// after setVisible(true) returns.
		UIUserCertEditDialog4NB edit = new UIUserCertEditDialog4NB(data, this);
		edit.setVisible(true);
		String user_code = (String) data.get("user_code");
		List back = sysUserCertOperation4NB.getUserCertByUserCode(user_code);
		user_table.setData(back);
	}

	/**
	 * 停用证书
	 */
	private void btn_delete_actionPerformed() {
		XMLData data = user_table.getCurrentRow();
		if (data == null) {
			new MessageBox("请选择一条您要停用的数据", 0,
					1).show();
			return;
		}
		String user_id = (String) data.get("user_id");
		String user_code = (String) data.get("user_code");
		String enabled = (String) data.get("enabled");
		// Only a row whose enabled value is "1" is stopped; for example, a row with enabled "0" is
		// silently ignored and the table is not reloaded.
		if ("1".equals(enabled)) {
			sysUserCertOperation4NB.deleteUserCert(user_id);
			List back = sysUserCertOperation4NB
					.getUserCertByUserCode(user_code);
			user_table.setData(back);
		}
	}

	/**
	 * 删除证书
	 */
	private void btn_btn_del_actionPerformed() {
		XMLData data = user_table.getCurrentRow();
		if (data == null) {
			new MessageBox("请选择一条您要删除的数据", 0,
					1).show();
			return;
		}
		// Deletion goes by user_id, but the reload afterwards goes by user_code from the same row.
		String user_id = (String) data.get("user_id");
		String user_code = (String) data.get("user_code");

		if (!"".equals(user_id)) {
			sysUserCertOperation4NB.delUserCert(user_id);
			List back = sysUserCertOperation4NB
					.getUserCertByUserCode(user_code);
			user_table.setData(back);
		}

	}

	/**
	 * Unlike the other handlers, this does not reload any certificates and leaves the table empty.
	 */
	private void btn_refresh_actionPerformed() {
		this.init_data();
	}

	private void btn_help_actionPerformed() {
		EleOperation eleOperation = new EleOperation();
		eleOperation
				.help("com/milatec/pf/dictionary/systemmanager/element/xml/help.htm");
	}

	/**
	 * Only left clicks set an id; any other button leaves it empty, so no branch matches.
	 */
	public void mouseClicked(MouseEvent e) {
		/**
		 * 增加鼠标点击事件的响应处理主要有：
		 * 树只处理单击。
		 */
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {// 只响应鼠标左键
			try {
				Method m = e.getSource().getClass()
						.getMethod("getId", (Class[]) null);
				id = (String) m.invoke(e.getSource(), (Object[]) null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// A single click on a real tree row loads that user's certificates, and clicks away from
		// any row are ignored.
		if (id.equalsIgnoreCase("tree_sysorg")) {
			// 处理树单击事件，主要是更改选中节点后的处理。
			if (e.getClickCount() == 1
					&& tree_sysorg.getRowForLocation(e.getX(), e.getY()) != -1) {
				// 选中的结点为空时，不做处理。
				if (tree_sysorg.getSelectionCount() > 0
						&& tree_sysorg.getSelectedData() != null) {
					XMLData data = tree_sysorg.getSelectedData();
					if (data == null) {
						new MessageBox("请选择一条数据", 0,
								1).show();
						return;
					}
					String user_code = (String) data.get("user_code");
					List back = sysUserCertOperation4NB
							.getUserCertByUserCode(user_code);
					user_table.setData(back);
				}
			}

		}
	}

	public void initize() {
	}
}

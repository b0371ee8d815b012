/*
 * Builds the Swing panel for managing user subsystems: a tree lists every subsystem, a card shows
 * the selected one with its modules, and buttons or a right-click menu open the edit dialog or
 * delete an entry. The constructor must run init_ui first, because init_action and init_data use
 * the controls it looks up from the XML layout. The toolbar buttons run their own anonymous
 * listeners, while popup items reach the same steps through actionPerformed and buttonAction.
 * Selection changes by click or arrow key refresh the card and enable modify and delete only for
 * ids starting with "9". All handlers share one UISysUserSysOperation for queries and deletes.
 */
package com.milatec.pf.framework.systemmanager.sysusersys.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.framework.systemmanager.help.action.FrameHelpAction;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements ActionListener so the popup menu items can register this panel directly and be routed
 * by their component names.
 */
public class UISysUserSysMainPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = -5311185897029238679L;

	private FCard sysUserSysDispCard = null;

	private FPanel sysAppPanel = null;

	private FButton btn_new;// 新增

	private FButton btn_modify;// 修改

	private FButton btn_delete;// 删除

	private FButton btn_help = null;// 帮助

	/**
	 * Found under the control name "tree_sysapp", the same id mouseClicked compares against.
	 */
	FTree tree_sysUserSys = null;

	FTextArea sys_module = null;

	/**
	 * Built from the panel's buttons except help, and shown at the click point on a right-click in
	 * the tree.
	 */
	private JPopupMenu menu = null;

	/**
	 * Shared by every handler for loading the tree, filling the card, reference checks and
	 * deletes.
	 */
	private UISysUserSysOperation sysUserSysOperation = new UISysUserSysOperation();

	public UISysUserSysMainPanel() {
		super();
		init_ui();
		init_action();
		// Row 1 is the first row below the top row of the tree, so the panel opens with a
		// subsystem already selected.
		init_data(1);
	}

	private void init_ui() {
		try {
			// Reads the panel layout from the XML resource; the controls below are then fetched
			// from it by their names.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysusersys/ui/UISysUserSysMain.xml",
					true);

			sysAppPanel = (FPanel) factory.createControl();

			this.setLayout(new BorderLayout());
			this.add(sysAppPanel, BorderLayout.CENTER);

			sysUserSysDispCard = (FCard) sysAppPanel
					.getSubControl("sysUserSysDispCard");

			tree_sysUserSys = (FTree) sysAppPanel.getSubControl("tree_sysapp");
			btn_new = (FButton) sysAppPanel.getSubControl("btn_new");// 新增
			btn_modify = (FButton) sysAppPanel.getSubControl("btn_modify");// 修改
			btn_delete = (FButton) sysAppPanel.getSubControl("btn_delete");// 删除
			btn_help = (FButton) sysAppPanel.getSubControl("btn_help");// 帮助
			sys_module = (FTextArea) sysAppPanel
					.getSubControl("sys_module");

			// 右键菜单
			List list = UITools.getControlType(this, "button");
			// Keeps only FButton entries whose text is not "帮助", so the popup menu gets no help
			// item.
			List listTemp = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				Object obj = list.get(i);
				if (obj != null && (obj instanceof FButton)
						&& (!((FButton) obj).getText().equals("帮助"))) {
					listTemp.add(obj);
				}
			}
			menu = UITools.createPopupMenuFromButton(listTemp);
			// Renames popup items by component name, gives each a mnemonic and registers this
			// panel, so a click goes through actionPerformed. Items with any other name keep what
			// createPopupMenuFromButton gave them.
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加(A)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改(M)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除(D)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_D);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_refresh".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("刷新(R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				}
			}

		} catch (Exception e) {
			// Any failure while building the controls is shown in a message box instead of being
			// thrown on.
			MessageBox msg = new MessageBox("界面初始化发生错误：" + e.toString(), 1, 1);
			msg.setVisible(true);
		}
	}

	private void init_action() {
		// 注册键盘事件
		tree_sysUserSys.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {
				// Only up and down move the tree selection, so only they trigger a refresh of the
				// card and button states.
				if(e.getKeyCode()==KeyEvent.VK_UP||e.getKeyCode()==KeyEvent.VK_DOWN)
					setBtnState();
				
			}
        });
		//注册鼠标事件
		tree_sysUserSys.addMouseListener(new RefMouseAdapter(this));
		//增加
		btn_new.addActionListener(new ActionListener(){
			// With nothing selected the dialog opens empty; otherwise the selected record is
			// passed in to prefill it. The add paths pass true as the last argument, the modify
			// paths pass false.
			public void actionPerformed(ActionEvent e) {
				//获得选中的子系统信息
				XMLData data = tree_sysUserSys.getSelectedData();
				if (data == null) {
					//新增子系统
					UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
							Global.mainFrame,
							null, UISysUserSysMainPanel.this, true);
					sysUserSysEditDialog.setVisible(true);
				} else {
					//新增子系统，页面初始化子系统信息
					UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
							Global.mainFrame,
							data, UISysUserSysMainPanel.this, true);
					sysUserSysEditDialog.setVisible(true);
				}
				
			}
		});
		//修改
		btn_modify.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				XMLData data = tree_sysUserSys.getSelectedData();
				if (data == null) {
					MessageBox msg = new MessageBox("请您选中一条，要修改的数据",
							1, 1);
					msg.setVisible(true);
				} else {
					UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
							Global.mainFrame, data,UISysUserSysMainPanel.this,false);
					sysUserSysEditDialog.setVisible(true);
				}
				
			}
		});
		//删除
		btn_delete.addActionListener(new ActionListener(){
			// Asks for confirmation, clears role and menu data first if the subsystem is
			// referenced, works out which row to select next, deletes, then reloads the tree.
			public void actionPerformed(ActionEvent e) {
				//当前选中节点
				XMLData sysUserSys = tree_sysUserSys.getSelectedData();
				if (sysUserSys == null) {
					MessageBox msg = new MessageBox("请您选中一条，要修改的数据",
							1, 1);
					msg.setVisible(true);
				} else {
					String user_sys_id = (String) sysUserSys.get("user_sys_id");//节点ID
					String user_sys_name = (String) sysUserSys.get("user_sys_name");//节点名称
					MessageBox msg01 = new MessageBox("您确定要删除“" + user_sys_id
							+ " " + user_sys_name + "”子系统吗？",
							3, 3);
					msg01.setVisible(true);
					// A result of 1 is the "yes" answer; any other answer ends the delete with
					// nothing changed.
					if (msg01.result != 1) {//否	
						return;
					}
					
					// 子系统已被引用时，删除其下所有角色、菜单信息
					if (sysUserSysOperation.isExistDataForRoleMenu(user_sys_id)
							|| sysUserSysOperation
									.isExistDataForRole(user_sys_id)) {
						MessageBox msgTmp = new MessageBox(
								"“"
										+ user_sys_id
										+ " "
										+ user_sys_name
										+ "”子系统已经被引用，删除时将删除该子系统下的所有角色,菜单信息,确定要删除吗?",
								3,
								3);
						msgTmp.setVisible(true);
						if (msgTmp.result != 1) {
							// 删除动作结束
							return;
						}
						// Runs only after the second confirmation, so dependent roles and menus
						// are removed before the subsystem itself.
						sysUserSysOperation.removeAllData(user_sys_id);
					}
					// The next row is computed before the delete, while the node still exists.
					// With row 3 selected and a next sibling without children, x stays 3, the row
					// that sibling takes after the reload; with a child-bearing next sibling, or
					// no next sibling, x becomes 2, the row above.
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_sysUserSys.getLastSelectedPathComponent();
					int x=0;
					if(selectedNode.getNextSibling()!=null){
						if(selectedNode.getNextSibling().getChildCount()>0){
							x=tree_sysUserSys.getRowForPath(tree_sysUserSys.getLeadSelectionPath())-1;
						}else{
							x=tree_sysUserSys.getRowForPath(tree_sysUserSys.getLeadSelectionPath());
						}
					}else{
						x=tree_sysUserSys.getRowForPath(tree_sysUserSys.getLeadSelectionPath())-1;
					}
						
					// 删除子系统
					sysUserSysOperation.delUserSys(user_sys_id);
					sysUserSysDispCard.setData(null);
					MessageBox msg = new MessageBox("删除成功!", 2, 1);
					msg.setVisible(true);
					
					// Selects row x in the tree that is still loaded, so the card shows that row's
					// subsystem before the reload.
					tree_sysUserSys.setSelectionRow(x);
					XMLData xmldata = tree_sysUserSys.getSelectedData();
					if (xmldata != null) {
						String userSysid = (String) xmldata.get("user_sys_id");
						setData4DispCard(userSysid);
					}
					tree_sysUserSys.updateUI();
					// Reloads the tree from the store and selects row x again, because the deleted
					// node is still in the current tree data.
					init_data(x);
					setBtnState();
				}
				
			}
		});
		//帮助
		btn_help.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FrameHelpAction helpAction = new FrameHelpAction();
				// The POINT parameter names the help page that FrameHelpAction opens.
				helpAction.addParameter("POINT", "_59.htm");
				helpAction.actionPerformed(null);
				
			}
		});

	}

	/**
	 * Replaces the tree contents with all subsystems under the root label "用户子系统", installs
	 * right-click handling, selects the given row and then refreshes the card and buttons through
	 * setBtnState.
	 */
	public void init_data(int index) {
		List sysUserSys_data = sysUserSysOperation.getAllSysUserSys();
		tree_sysUserSys.setData(sysUserSys_data, "用户子系统");
		UITools.mouseRightClickTree(tree_sysUserSys);
		tree_sysUserSys.setSelectionRow(index);
		setBtnState();
	}

	/**
	 * Handles only left and right clicks; the source's id is read through a reflective getId call,
	 * and a source without that method is logged and ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1
				|| e.getButton() == MouseEvent.BUTTON3) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		} else {
			return;
		}

		if ((id.equalsIgnoreCase("tree_sysapp"))) {
			// A single click refreshes the card and buttons; a right click also copies the modify
			// and delete enabled states onto the popup items before showing the menu.
			if (e.getClickCount() == 1) {
				XMLData data = tree_sysUserSys.getSelectedData();
				if (data != null) {
					String user_sys_id = (String) data.get("user_sys_id");
					if (user_sys_id != null) {
						setData4DispCard(user_sys_id);
						// Only ids starting with "9" can be changed or deleted: "9001" enables
						// both buttons, "1001" disables both.
						if(user_sys_id.startsWith("9")){
							btn_delete.setEnabled(true);
							btn_modify.setEnabled(true);
						}else{
							btn_delete.setEnabled(false);
							btn_modify.setEnabled(false);
						}
					}
				}
				if (e.getButton() == MouseEvent.BUTTON3) {
					// 右键菜单点击事件
					for (int i = 0; i < menu.getComponentCount(); i++) {
						if ("btn_modify".equals(menu.getComponent(i).getName())) {
							if (!btn_modify.isEnabled()) {
								((JMenuItem) menu.getComponent(i)).setEnabled(false);
							}else
								((JMenuItem) menu.getComponent(i)).setEnabled(true);
						} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
							if (!btn_delete.isEnabled()) {
								((JMenuItem) menu.getComponent(i)).setEnabled(false);
							}else
								((JMenuItem) menu.getComponent(i)).setEnabled(true);
						}
					}
					menu.show(tree_sysUserSys, e.getX(), e.getY());
				}
			} else if (e.getClickCount() == 2) {
				// -1 means the double click landed outside any row, so a stale selection is not
				// opened.
				if (tree_sysUserSys.getRowForLocation(e.getX(), e.getY()) == -1) {
					return;
				}
				if (tree_sysUserSys.getSelectionCount() > 0) {
					XMLData data = tree_sysUserSys.getSelectedData();
					if (data == null) {
						return;
					}

					// String.valueOf turns a missing id into "null", which does not start with
					// "9", so no dialog opens.
					if (data != null && String.valueOf(data.get("user_sys_id")).startsWith("9")) {
						UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
								Global.mainFrame, data, this, false);
						sysUserSysEditDialog.setVisible(true);
					}
				}
			}
		}

	}

	/**
	 * 在CARD上显示该节点对应的用户子系统和管理模块信息
	 * 
	 * @param user_sys_id
	 */
	public void setData4DispCard(String user_sys_id) {
		// A non-null result holds the subsystem record at index 0 and its module records as a list
		// at index 1; null clears the card.
		List sysUserSys_data = sysUserSysOperation.getSysUserSys(user_sys_id);
		if (sysUserSys_data != null) {
			XMLData data_tmp = (XMLData) sysUserSys_data.get(0);
			List sys_app = (List) sysUserSys_data.get(1);
			Iterator itr = sys_app.iterator();
			XMLData tmp;
			StringBuffer sb = new StringBuffer();
			while (itr.hasNext()) {
				tmp = (XMLData) itr.next();
				String sys_id = (String) tmp.get("sys_id");
				String sys_name = (String) tmp.get("sys_name");
				// Each module becomes one "id name" line ending in CRLF, e.g. modules (A1, Alpha)
				// and (B2, Beta) give "A1 Alpha\r\nB2 Beta\r\n".
				sb.append(sys_id + " " + sys_name + "\r\n");
			}
			// Stored under "sys_module" so the card shows the module list together with the
			// subsystem record.
			data_tmp.put("sys_module", sb.toString());
			sysUserSysDispCard.setData(data_tmp);
		} else {
			sysUserSysDispCard.setData(null);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Popup items carry the same names as the buttons they were made from, so the name picks
		// the branch in buttonAction.
		String popMenuId = ((JMenuItem) e.getSource()).getName();
		buttonAction(popMenuId);
	}

	/**
	 * Matches the button name case-insensitively and runs the same add, modify and delete steps as
	 * the toolbar listeners; the delete branch relies on init_data to refresh the button states.
	 */
	public void buttonAction(String btnId) {
		if ("btn_new".equalsIgnoreCase(btnId)) {
			//获得选中的子系统信息
			XMLData data = tree_sysUserSys.getSelectedData();
			if (data == null) {
				//新增子系统
				UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
						Global.mainFrame,
						null, UISysUserSysMainPanel.this, true);
				sysUserSysEditDialog.setVisible(true);
			} else {
				//新增子系统，页面初始化子系统信息
				UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
						Global.mainFrame,
						data, UISysUserSysMainPanel.this, true);
				sysUserSysEditDialog.setVisible(true);
			}
		} else if ("btn_modify".equalsIgnoreCase(btnId)) {
			
			XMLData data = tree_sysUserSys.getSelectedData();
			if (data == null) {
				MessageBox msg = new MessageBox("请您选中一条，要修改的数据",
						1, 1);
				msg.setVisible(true);
			} else {
				UISysUserSysEditDialog sysUserSysEditDialog = new UISysUserSysEditDialog(
						Global.mainFrame, data,UISysUserSysMainPanel.this, false);
				sysUserSysEditDialog.setVisible(true);
			}
		} else if ("btn_delete".equalsIgnoreCase(btnId)) {
			//当前选中节点
			XMLData sysUserSys = tree_sysUserSys.getSelectedData();
			if (sysUserSys == null) {
				MessageBox msg = new MessageBox("请您选中一条，要修改的数据",
						1, 1);
				msg.setVisible(true);
			} else {
				String user_sys_id = (String) sysUserSys.get("user_sys_id");//节点ID
				String user_sys_name = (String) sysUserSys.get("user_sys_name");//节点名称
				MessageBox msg01 = new MessageBox("您确定要删除“" + user_sys_id
						+ " " + user_sys_name + "”子系统吗？",
						3, 3);
				msg01.setVisible(true);
				if (msg01.result != 1) {//否	
					return;
				}
				// 子系统已被引用时，删除其下所有角色、菜单信息
				if (sysUserSysOperation.isExistDataForRoleMenu(user_sys_id)
						|| sysUserSysOperation
								.isExistDataForRole(user_sys_id)) {
					MessageBox msgTmp = new MessageBox(
							"“"
									+ user_sys_id
									+ " "
									+ user_sys_name
									+ "”子系统已经被引用，删除时将删除该子系统下的所有角色,菜单信息,确定要删除吗?",
							3,
							3);
					msgTmp.setVisible(true);
					if (msgTmp.result != 1) {
						// 删除动作结束
						return;
					}
					sysUserSysOperation.removeAllData(user_sys_id);
				}
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_sysUserSys.getLastSelectedPathComponent();
				int x=0;
				if(selectedNode.getNextSibling()!=null){
					if(selectedNode.getNextSibling().getChildCount()>0){
						x=tree_sysUserSys.getRowForPath(tree_sysUserSys.getLeadSelectionPath())-1;
					}else{
						x=tree_sysUserSys.getRowForPath(tree_sysUserSys.getLeadSelectionPath());
					}
				}else{
					x=tree_sysUserSys.getRowForPath(tree_sysUserSys.getLeadSelectionPath())-1;
				}
				sysUserSysOperation.delUserSys(user_sys_id);
				sysUserSysDispCard.setData(null);
				MessageBox msg = new MessageBox("删除成功", 2, 1);
				msg.setVisible(true);
				tree_sysUserSys.setSelectionRow(x);
				XMLData xmldata = tree_sysUserSys.getSelectedData();
				if (xmldata != null) {
					String userSysid = (String) xmldata.get("user_sys_id");
					setData4DispCard(userSysid);
				}
				tree_sysUserSys.updateUI();
				init_data(x);
			}
		} else if ("btn_help".equalsIgnoreCase(btnId)) {
			// Unlike btn_help's listener, the popup help branch opens this help file through
			// EleOperation.
			EleOperation eleop = new EleOperation();
			String fileName = "com/milatec/pf/dictionary/systemmanager/element/xml/help.htm";
			eleop.help(fileName);
		}
	}

	/**
	 * With no selection the method returns early, leaving the card and the button states as they
	 * were.
	 */
	public void setBtnState() {
		// 判断相应按纽状态
		XMLData data = tree_sysUserSys.getSelectedData();
		if (data == null) {
			return;
		}
		String user_sys_id = (String) data.get("user_sys_id");
		if (user_sys_id != null) {
			// Refreshes the card first, so the card and the button states always reflect the same
			// selected id.
			setData4DispCard(user_sys_id);
			if(user_sys_id.startsWith("9")){
				btn_delete.setEnabled(true);
				btn_modify.setEnabled(true);
			}else{
				btn_delete.setEnabled(false);
				btn_modify.setEnabled(false);
			}
		}
	}

}

/*
 * Swing panel for managing business years. It builds its layout from an XML descriptor, fills a
 * tree with every year returned by UISysYearOperation, and shows the selected year's fields in a
 * card on the right. Tree and button clicks reach mouseClicked through RefMouseAdapter, and
 * popup-menu items reach myAction through actionPerformed. Deletion calls the ISysYear service
 * taken from a Spring bean factory and then reloads the tree. Every handler uses the tree, card
 * and menu fields that jbInit sets, so jbInit must succeed first.
 */
package com.milatec.pf.framework.systemmanager.sysyear.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysyear.ibs.ISysYear;
import com.milatec.pf.util.BeanFactoryUtil;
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
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.springframework.beans.factory.BeanFactory;

public class UISysYearMainPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Helper that supplies the year list, opens the help page and switches year-end status.
	 */
	private UISysYearOperation saop = new UISysYearOperation();

	private FPanel sysYearPanel = null;

	/**
	 * Package-visible, and handed to the new and modify dialogs so they work on the same tree.
	 */
	FTree sysYearTree = null;

	private FCard sysYearDispCard = null;

	private ISysYear sysYearService;

	private JPopupMenu menu = null;

	/**
	 * jbInit catches and logs its own exceptions, so this catch only sees failures thrown outside
	 * that block.
	 */
	public UISysYearMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysyear/ui/UISysYearMain.xml",
					true);

			// 初始化业务年度服务{@link ISysYear}
			BeanFactory beanFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/framework/systemmanager/sysyear/conf/sysYearconf.xml");
			// If the bean lookup or the XML build fails, the catch below leaves the later fields
			// null and the panel stays partly built.
			sysYearService = (ISysYear) beanFactory.getBean("sys.sysYearService");

			sysYearPanel = (FPanel) factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(sysYearPanel, BorderLayout.CENTER);

			sysYearTree = (FTree) sysYearPanel.getSubControl("tree_sysyear");
			java.util.List sysActionsList = saop.findAllSysYears();
			// Rows are keyed by set_year and labelled by year_name, under a root node titled with
			// the given text.
			sysYearTree.setDataBySpecCode(sysActionsList, "set_year",
					"year_name", "业务年度管理");

			// 在卡片中显示选中的业务年度数据
			sysYearDispCard = (FCard) sysYearPanel
					.getSubControl("card_displayed");
			// 设置相应事件监听器
			sysYearTree.addMouseListener(new RefMouseAdapter(this));
			// Codes 38 and 40 are the Up and Down arrow keys. The card refreshes on key release,
			// after the tree has already moved its selection.
			sysYearTree.addKeyListener(new KeyAdapter() {

				public void keyReleased(KeyEvent e) {
					// 刷新右侧卡片 方向上下键
					if (e.getKeyCode() == 38 || e.getKeyCode() == 40) {
						setData4DispCard(sysYearTree.getSelectedData());
					}
				}

			});

			// 为XML中定义的所有按钮添加监听器
			List list = UITools.getControlByType(this, "button");
			// The null check lets the loop run zero times when the layout defines no buttons.
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			// The popup items take the button names, so the name checks below and actionPerformed
			// can match them by id.
			menu = UITools.createPopupMenuFromButton(list);
			int componentCount = menu.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				// Only new, delete and modify are relabelled with mnemonics and wired to this
				// listener. The help item is wired too but hidden, so it never shows in the menu.
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加(A)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_A);
					((JMenuItem) menu.getComponent(i))
							.addActionListener(this);
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除(R)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_R);
					((JMenuItem) menu.getComponent(i))
							.addActionListener(this);
				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改(M)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i))
							.addActionListener(this);
				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("帮助(H)");
					((JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_H);
					((JMenuItem) menu.getComponent(i))
							.addActionListener(this);
					((JMenuItem) menu.getComponent(i)).setVisible(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Only left and right clicks read the source's id, through a public no-argument getId found by
	 * reflection. Any other button leaves id empty, so no branch matches. If the source has no
	 * such method, the error is logged and nothing happens.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1
				|| e.getButton() == MouseEvent.BUTTON3) {
			try {
				Method m = e.getSource().getClass()
						.getMethod("getId", new Class[] {});
				id = (String) m.invoke(e.getSource(), new Object[] {});
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_new")) {
			new UISysYearNew(Global.mainFrame, this, sysYearTree);
		} else if (id.equalsIgnoreCase("btn_delete")) {
			try {
				if (sysYearTree.getSelectedData() == null) {
					MessageBox msg = new MessageBox("请选择一个业务年度！",
							0, 1);
					msg.setVisible(true);
					return;
				}
				// Deletion goes ahead only when the dialog's result is 1.
				MessageBox msg = new MessageBox("确定删除此业务年度？",
						3, 3);
				msg.setVisible(true);
				if (msg.result != 1) {
					return;
				}

				String set_year = sysYearTree.getSelectedData().get(
						"set_year").toString();
				// The year the user is currently logged into cannot be deleted. The check compares
				// the selected set_year string with Global.getSetYear().
				if (!Global.getSetYear().equals(set_year)) {
					if (sysYearTree.getSelectionCount() > 0
							&& sysYearTree.getSelectedData() != null) {
						sysYearService.deleteSysYear(set_year);
						// 重新显示业务年度列表
						java.util.List sysActionsList = saop.findAllSysYears();
						sysYearTree.setDataBySpecCode(sysActionsList,
								"set_year", "year_name", "业务年度管理");
						// The deleted year may still be shown in the card, so the card is cleared
						// after the tree reloads.
						sysYearDispCard.setData(null);
					}
					msg = new MessageBox("删除业务年度成功！",
							0, 1);
					msg.setVisible(true);
				} else {
					msg = new MessageBox("不能删除当前登陆的业务年度！",
							0, 1);
					msg.setVisible(true);
				}
			} catch (Exception e1) {
				// Any failure from the service or the reload ends here. The dialog shows the fixed
				// text followed by the exception message on a new line.
				MessageBox msg = new MessageBox(
						"不能删除当前登陆的业务年度,此年度下已经的业务已经开始",
						"\n " + e1.getMessage(), 3,
						3);
				msg.setVisible(true);

				e1.printStackTrace();
				return;
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			if (sysYearTree.getSelectionCount() > 0
					&& sysYearTree.getSelectedData() != null) {
				new UISysYearModify(Global.mainFrame, this, sysYearTree);
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的数据！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop
					.help("com/milatec/pf/framework/systemmanager/sysyear/ui/help.htm");
		} else if (id.equalsIgnoreCase("tree_sysyear")) {
			// A single click refreshes the card, and a right single click also opens the popup 50
			// pixels below the pointer, measured from this panel.
			if (e.getClickCount() == 1) {
				setData4DispCard(sysYearTree.getSelectedData());
				if (e.getButton() == MouseEvent.BUTTON3) {
					menu.show(this, e.getX(), e.getY() + 50);
				}
			} else if (e.getClickCount() == 2) {

				// getRowForLocation returns -1 when the double click lands off any row, so blank
				// tree space never opens the editor.
				if (sysYearTree.getRowForLocation(e.getX(), e.getY()) != -1
						&& sysYearTree.getSelectionCount() > 0
						&& sysYearTree.getSelectedData() != null) {
					new UISysYearModify(Global.mainFrame, this, sysYearTree);
				}
			}
		} else if (id.equalsIgnoreCase("switch_yearStatus")) {
			// The selected set_year is trimmed before parsing, but year_status is parsed as it is.
			// For example, " 5 " gives 5 for the year, while a status of " 1" would not parse.
			XMLData selectedData = sysYearTree.getSelectedData();
			if (selectedData == null) {
				MessageBox msg = new MessageBox("请选择一个业务年度！",
						0, 1);
				msg.setVisible(true);
				return;
			}
			String tmp = (String) selectedData.get("set_year");
			if (tmp == null) {
				MessageBox msg = new MessageBox("请正确填写“业务年度”！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			int year = Integer.parseInt(tmp.trim());
			tmp = (String) selectedData.get("year_status");
			if (tmp == null) {
				MessageBox msg = new MessageBox("请正确选择“年结状态”！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			int year_status = Integer.parseInt(tmp);
			try {
				// After a failed switch the dialog shows the exception text. This branch does not
				// reload the tree either way.
				this.saop.swtichYear_status(year, year_status);
			} catch (Exception e1) {
				MessageBox msg = new MessageBox("年结状态更换失败！", e1
						.toString(), 2, 1);
				msg.setVisible(true);

			}

		}

	}

	/**
	 * A null selection clears the card, and any other value replaces the card's contents.
	 */
	public void setData4DispCard(XMLData seletedActionData) {
		if (seletedActionData != null)
			sysYearDispCard.setData(seletedActionData);
		else
			sysYearDispCard.setData(null);
	}

	/**
	 * Makes a linear pass over the tree's rows, reading each as a HashMap. It returns true as soon
	 * as a row's set_year equals the given code, and false for an empty tree.
	 */
	protected boolean isActionCodeExist(String newActionCode) {
		for (int i = 0; i < sysYearTree.getData().size(); i++) {
			HashMap m = (HashMap) sysYearTree.getData().get(i);
			String actionCode = (String) m.get("set_year");
			if (actionCode.equals(newActionCode))
				return true;
		}
		return false;
	}

	/**
	 * Re-queries and redraws the tree without touching the card, unlike the delete path, which
	 * also clears it.
	 */
	public void updateTreeData() {
		java.util.List sysActionsList = saop.findAllSysYears();
		sysYearTree.setDataBySpecCode(sysActionsList, "set_year", "year_name",
				"业务年度管理");
	}

	// 弹出菜单项的动作监听器
	public void actionPerformed(ActionEvent e) {
		// The menu item's name is the originating button's id, so myAction can reuse the same id
		// strings.
		String id = ((JMenuItem) e.getSource()).getName();

		myAction(id);
	}

	// 自定义的动作响应
	private void myAction(String id) {
		// Unlike the delete branch in mouseClicked, this one checks the selection before
		// confirming. It shows no success message, and exceptions are only printed.
		if (id.equalsIgnoreCase("btn_new")) {
			new UISysYearNew(Global.mainFrame, this, sysYearTree);
		} else if (id.equalsIgnoreCase("btn_delete")) {
			if (sysYearTree.getSelectionCount() > 0
					&& sysYearTree.getSelectedData() != null) {
				try {

					MessageBox msg = new MessageBox("确定删除此业务年度？",
							3, 3);
					msg.setVisible(true);
					if (msg.result != 1) {
						return;
					}

					String set_year = sysYearTree.getSelectedData()
							.get("set_year").toString();
					if (!Global.getSetYear().equals(set_year)) {
						if (sysYearTree.getSelectionCount() > 0
								&& sysYearTree.getSelectedData() != null) {
							sysYearService.deleteSysYear(set_year);
							// 删除后重新查询列表以刷新界面
							java.util.List sysActionsList = saop
									.findAllSysYears();
							sysYearTree
									.setDataBySpecCode(sysActionsList,
											"set_year", "year_name", "业务年度管理");
							sysYearDispCard.setData(null);
						}

					} else {
						MessageBox msg1 = new MessageBox("不能删除当前登陆的业务年度！",
								0, 1);
						msg1.setVisible(true);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}

			} else {
				MessageBox msg = new MessageBox("请选择您要删除的业务年度！",
						2, 1);
				msg.setVisible(true);
			}

		} else if (id.equalsIgnoreCase("btn_modify")) {
			if (sysYearTree.getSelectionCount() > 0
					&& sysYearTree.getSelectedData() != null) {
				new UISysYearModify(Global.mainFrame, this, sysYearTree);
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的业务年度！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop
					.help("com/milatec/pf/framework/systemmanager/sysyear/ui/help.htm");
		}
	}

}

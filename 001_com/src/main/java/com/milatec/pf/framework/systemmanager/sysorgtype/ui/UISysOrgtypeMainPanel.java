/*
 * Builds a Swing panel, laid out from an XML descriptor, for managing organization types. A tree
 * lists every type loaded through UISysOrgtypeOperation, and a card shows the fields of the
 * selected type. New, modify, delete and help actions come from the panel's buttons and from a
 * popup menu built from them. mouseClicked dispatches on the clicked component's id, while popup
 * items go through actionPerformed into menuMouseClicked. jbInit assigns the tree, card and button
 * list, so no handler may run before it has finished.
 */
package com.milatec.pf.framework.systemmanager.sysorgtype.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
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
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysOrgtypeMainPanel extends FPanel implements ActionListener
{
	private static final long serialVersionUID = 10000000000L;
	// 业务处理类
	private UISysOrgtypeOperation soop = new UISysOrgtypeOperation();
	// 界面
	private FPanel sysOrgtypePanel = null;
	/**
	 * Left package-private; every handler reads it, and it stays null if jbInit fails.
	 */
	FTree sysOrgtypeTree = null;
	private FCard sysOrgtypeDispCard = null;

	private JPopupMenu menu = null;
	/**
	 * Button controls found on this panel; they get mouse listeners and are also the source of the
	 * popup menu's items.
	 */
	private List list = null;

	public UISysOrgtypeMainPanel()
	{
		// jbInit catches its own exceptions, so a failed build still yields a panel, possibly with
		// null fields.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception
	{
		try
		{
			// Sub-controls fetched by id below must match the ids declared in this descriptor.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysorgtype/ui/UISysOrgtypeMain.xml", true);
			sysOrgtypePanel = (FPanel) factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(sysOrgtypePanel, BorderLayout.CENTER);
			// 树
			sysOrgtypeTree = (FTree) sysOrgtypePanel.getSubControl("tree_sysorgtype");
			// 获得表中数据并将它放入树中
			List sysOrgtypesList = this.soop.findAllSysOrgtypes();
			// 初始化树
			sysOrgtypeTree.setDataBySpecCode(sysOrgtypesList, "orgtype_code", "orgtype_name", "机构类型管理");
			sysOrgtypeDispCard = (FCard) sysOrgtypePanel.getSubControl("card_displayed");
			FComboBox eleCom = (FComboBox) sysOrgtypePanel.getSubControl("ele_code");
			eleCom.setRefModel(this.soop.getEleCodes(), this.soop.getDisplayedEleNames());
			// A blank entry is put first, so the first choice in the combo box is empty.
			eleCom.insertItemAt("", 0);

			// 树点击事件
			sysOrgtypeTree.addMouseListener(new RefMouseAdapter(this));
			// Arrow keys change the selection without a click, so the card is refreshed on key
			// release just as a single click does.
			sysOrgtypeTree.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
					{
						setData4DispCard(sysOrgtypeTree.getSelectedData());
					}
				}

			});
			this.list = UITools.getControlType(this, "button");
			menuMouseClickedListener(list);
			UITools.mouseRightClickTree(sysOrgtypeTree);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	public void menuMouseClickedListener(List list)
	{
		for (int i = 0; list != null && i < list.size(); i++)
		{
			// Compares exact class names, ignoring case, so FButton subclasses get no listener.
			if ((list.get(i).getClass().getName()).equalsIgnoreCase("com.milatec.pf.control.FButton"))
			{
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{

		// For any other mouse button, id stays empty, matches no branch and the click is ignored.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3)
		{
			try
			{
				// Any source with a public no-arg getId works; if the lookup or call fails, the
				// error is logged and the click dropped.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception e1)
			{
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_new"))
		{
			// new
			new UISysOrgtypeNew(Global.mainFrame, this, sysOrgtypeTree);
		}
		else if (id.equalsIgnoreCase("btn_delete"))
		{

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.sysOrgtypeTree.getLastSelectedPathComponent();
			// An empty or root selection is rejected before any confirmation is asked.
			if (node == null || node.isRoot())
			{
				new MessageBox("请选择要删除的机构类型！").show();
				return;
			}

			// delete
			if (sysOrgtypeTree.getSelectionCount() > 0)
			{
				try
				{
					MessageBox msg = new MessageBox("确定删除此机构类型？", 3, 3);
					msg.setVisible(true);
					// Only result 1 counts as confirmation; any other answer cancels the delete.
					if (msg.result != 1)
					{
						return;
					}

					XMLData seletedData = this.sysOrgtypeTree.getSelectedData();
					String orgTypeCode = seletedData.get("orgtype_code").toString();
					// Deletion goes ahead only when no user record refers to this code; a null
					// list is treated as empty.
					List userList = this.soop.findSysUserManageByOrgtypeCode(orgTypeCode);

					if (userList == null || userList.size() <= 0)
					{
						// Storage is changed first; if it throws, the tree and card stay untouched
						// and the failure box is shown instead.
						this.soop.deleteSysOrgtype(seletedData);
						this.soop.updateUserView();
						sysOrgtypeTree.deleteSelectedData();
						sysOrgtypeDispCard.setData(null);// 清空card
						sysOrgtypeTree.updateUI();

						MessageBox.msgBox(Global.mainFrame, "机构类型信息删除成功！", 2);

					}
					else
					{
						new MessageBox("此机构类型正在被使用，不能删除！", 2, 1).show();
					}
				}
				catch (Exception ex)
				{
					MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1);
					msg.setVisible(true);
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
				msg.setVisible(true);
			}
		}
		else if (id.equalsIgnoreCase("btn_modify"))
		{

			if (sysOrgtypeTree.getSelectionCount() > 0 && sysOrgtypeTree.getSelectedData() != null)
			{
				new UISysOrgtypeModify(Global.mainFrame, this, sysOrgtypeTree);
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
				msg.setVisible(true);
			}
		}
		else if (id.equalsIgnoreCase("btn_help"))
		{

			this.soop.help("com/milatec/pf/framework/systemmanager/sysorgtype/ui/help.htm");
		}
		else if (id.equalsIgnoreCase("tree_sysorgtype"))
		{
			// A single click shows the row in the card, and a right click also builds a popup from
			// the button list each time.
			if (e.getClickCount() == 1)
			{
				setData4DispCard(sysOrgtypeTree.getSelectedData());
				if (e.getButton() == MouseEvent.BUTTON3)
				{
					menu = UITools.createPopupMenuFromButton(list);
					setTreeMenuTextandShortcut(menu);
					menu.show(sysOrgtypeTree, e.getX(), e.getY());
				}
			}
			else if (e.getClickCount() == 2
					&& (sysOrgtypeTree.getRowForLocation(e.getX(), e.getY()) != -1)
					&& sysOrgtypeTree.getSelectionCount() > 0
					&& sysOrgtypeTree.getSelectedData() != null)
				new UISysOrgtypeModify(Global.mainFrame, this, sysOrgtypeTree);
		}
	}

	/**
	 * Items are matched by component name against the button ids. Each matched item gets a
	 * caption, a mnemonic and this panel as its action listener. The help item is hidden but still
	 * wired.
	 */
	public void setTreeMenuTextandShortcut(JPopupMenu menu)
	{
		for (int i = 0; i < menu.getComponentCount(); i++)
		{
			if ("btn_new".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
				
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_delete".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
				
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_modify".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
				
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}
			else if ("btn_help".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
				((JMenuItem) menu.getComponent(i)).setVisible(false);
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
				
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}
		}
	}

	/**
	 * Delete path used from the popup menu; menuMouseClicked has already rejected an empty or root
	 * selection before calling it.
	 */
	public void btnDeleteAction()
	{
		if (sysOrgtypeTree.getSelectionCount() > 0)
		{
			try
			{
				MessageBox msg = new MessageBox("确定删除此机构类型？", 3, 3);
				msg.setVisible(true);
				if (msg.result != 1)
				{
					return;
				}

				XMLData seletedData = this.sysOrgtypeTree.getSelectedData();
				// 需要判断此机构类型是否正在被使用
				// 先拿到选中节点的data
				String orgTypeCode = seletedData.get("orgtype_code").toString();
				List userList = this.soop.findSysUserManageByOrgtypeCode(orgTypeCode);
				if (userList == null || userList.size() <= 0)
				{
					this.soop.deleteSysOrgtype(seletedData);
					this.soop.updateUserView();
					sysOrgtypeTree.deleteSelectedData();
					sysOrgtypeDispCard.setData(null);// 清空card
					sysOrgtypeTree.updateUI();

					MessageBox.msgBox(Global.mainFrame, "机构类型信息删除成功！", 2);
				}
				else
				{
					new MessageBox("此机构类型正在被使用，不能删除！", 2, 1).show();
				}
			}
			catch (Exception ex)
			{
				MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1);
				msg.setVisible(true);
			}
		}
		else
		{
			MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
			msg.setVisible(true);
		}
	}

	/**
	 * Popup counterpart of mouseClicked's button dispatch, using the same ids compared without
	 * case.
	 */
	public void menuMouseClicked(String id)
	{
		if (id.equalsIgnoreCase("btn_new"))
		{
			// new
			new UISysOrgtypeNew(Global.mainFrame, this, sysOrgtypeTree);
		}
		else if (id.equalsIgnoreCase("btn_delete"))
		{

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.sysOrgtypeTree.getLastSelectedPathComponent();
			if (node == null || node.isRoot())
			{
				new MessageBox("请选择要删除的机构类型！").show();
				return;
			}

			btnDeleteAction();
		}
		else if (id.equalsIgnoreCase("btn_modify"))
		{
			if (sysOrgtypeTree.getSelectionCount() > 0 && sysOrgtypeTree.getSelectedData() != null)
			{
				new UISysOrgtypeModify(Global.mainFrame, this, sysOrgtypeTree);
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要修改的数据！", 2, 1);
				msg.setVisible(true);
			}
		}
		else if (id.equalsIgnoreCase("btn_help"))
		{

			this.soop.help("com/milatec/pf/framework/systemmanager/sysorgtype/ui/help.htm");
		}
	}

	public void setData4DispCard(XMLData seletedOrgtypeData)
	{
		if (seletedOrgtypeData != null)
		{
			// Both branches pass the argument through, so a null selection clears the card.
			sysOrgtypeDispCard.setData(seletedOrgtypeData);
		}
		else
		{
			sysOrgtypeDispCard.setData(null);
		}
	}

	protected boolean isOrgtypeCodeExist(String newOrgtypeCode)
	{
		// Linear scan over all tree rows, case-sensitive. It returns true at the first row whose
		// orgtype_code equals the argument. Each row must be a HashMap with a non-null
		// orgtype_code.
		for (int i = 0; i < sysOrgtypeTree.getData().size(); ++i)
		{
			HashMap m = (HashMap) sysOrgtypeTree.getData().get(i);
			String orgtypeCode = (String) m.get("orgtype_code");
			if (orgtypeCode.equals(newOrgtypeCode))
				return true;
		}

		return false;
	}

	public void initize()
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The item's component name is the button id matched in setTreeMenuTextandShortcut, so it
		// routes into the shared id dispatch.
		String id = ((JMenuItem) e.getSource()).getName();
		menuMouseClicked(id);
	}

}

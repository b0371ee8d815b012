/*
 * A modal dialog edits an existing bill number rule together with its ordered list of rule lines.
 * Construction builds the panel from an XML layout, binds the selected record to a card and the
 * lines to a table, wires the buttons and then shows the dialog, so the constructor returns only
 * after it closes. OK validates the input and saves the card data, the current lines and the
 * queued line deletions through the operation helper, then clears the bill type cache. When the
 * dialog was opened from the rule tree, the selected tree node is also relabelled and, if needed,
 * moved under another parent. The line editor dialogs receive this dialog and work on the table
 * through the protected methods near the end.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysBillNoRuleModify extends JDialog
{
 
	private static final long serialVersionUID = 6117847054756850944L;
	/**
	 * Helper used for combo data, the duplicate code check, the element-line check, saving and the
	 * bill type lookup.
	 */
	private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();

	/**
	 * Is null when the second constructor is used; every tree update on save is then skipped.
	 */
	private FTree billrule_tree = null; 

	private FPanel panel_sysbillnoruleedit = null;

	private FCard card_edit = null;
	
	/**
	 * oldXmlData is a snapshot of the record as loaded, used to tell whether the code or sys_id
	 * changed. newXmlData is set only after a successful save.
	 */
	private XMLData oldXmlData = null;
	private XMLData newXmlData = null;

	/**
	 * The record bound to the card; Cancel hands it back to the parent panel's display card.
	 */
	private XMLData selectData = null;

	private List ruleLines = null;

	private UISysBillNoRuleMainPanel parentPanel = null;
	private FTable sysBillNoRuleLineTable = null;

	/**
	 * Collects the ids of removed lines so the save call can delete them on the server side.
	 */
	private List lineIdsToBeDeleted = new ArrayList();

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	private FButton btn_add = null;

	private FButton btn_modify = null;

	private FButton btn_remove = null;

	private FButton btn_move_up = null;
	
	private FButton btn_move_down = null;
	
	private FComboBox sys_id = null;

	/**
	 * Takes the record and the lines from the tree selection and the main panel. Any exception
	 * escaping jbInit is only logged.
	 */
	public UISysBillNoRuleModify(JFrame frame, UISysBillNoRuleMainPanel mainPanel, FTree billrule_tree_e)
	{
		super(frame, "修改单号规则信息", true);
		this.billrule_tree = billrule_tree_e;
		this.selectData = billrule_tree_e.getSelectedData();
		this.parentPanel = mainPanel;
		this.ruleLines = mainPanel.getMainViewBillNoRuleLineTableData();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Used when opening from another dialog with an explicit record and line list. Without a tree,
	 * OK saves but does not refresh a tree.
	 */
	public UISysBillNoRuleModify(JDialog frame, UISysBillNoRuleMainPanel mainPanel,
			XMLData br, List ruleLines)
	{
		super(frame, "修改单号规则信息", true);
		this.billrule_tree = null;
		this.selectData = br;
		this.parentPanel = mainPanel;
		this.ruleLines = ruleLines;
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
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbillnorule/ui/UISysBillNoRuleEdit.xml", true);

			panel_sysbillnoruleedit = (FPanel)factory.createControlById("panel_sysbillnoruleedit");

			this.getContentPane().add(panel_sysbillnoruleedit);

			//进行动态业务系统初始化
			sys_id=(FComboBox) panel_sysbillnoruleedit.getSubControl("sys_id");
			// Element 0 is a Vector of values and element 1 is the matching String array of
			// display names. On null, the combo keeps its layout model.
			Object[] userSyslist = sbnrop.getAllSysAppforFComboBox(); 
			if(userSyslist!=null)
			sys_id.setRefModel(((Vector)userSyslist[0]),(String[])userSyslist[1]);
			sys_id.setValue(null);

			card_edit = (FCard)panel_sysbillnoruleedit.getSubControl("card_sysbillnoruleedit");
			// Cloned before the card is bound, so the snapshot holds the values as they were
			// loaded.
			oldXmlData = (XMLData) selectData.clone();
			card_edit.setData(selectData);

			sysBillNoRuleLineTable = (FTable)panel_sysbillnoruleedit.getSubControl("table_sysbillnoruleline");
			sysBillNoRuleLineTable.addMouseListener(new RefMouseAdapter(this));
			// Gives the ele_code column a combo that maps element codes to element names.
			FComboBox eleCodeColCom = new FComboBox();
			eleCodeColCom.setRefModel(sbnrop.getEleCodes(),sbnrop.getEleNames());
			FBaseTableColumn eleCodeCol = (FBaseTableColumn) (sysBillNoRuleLineTable.getSubControl("ele_code"));
			eleCodeCol.addControl(eleCodeColCom);
			sysBillNoRuleLineTable.setData(ruleLines);
			// Preselects the first row so Modify and Remove have a current row right away.
			if (sysBillNoRuleLineTable.getData() != null && !sysBillNoRuleLineTable.getData().isEmpty()) {
				sysBillNoRuleLineTable.setRowSelectionInterval(0, 0);
			}
			// Every button gets the RefMouseAdapter, the same adapter type used on the line table.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++)
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));

			btn_ok = (FButton)panel_sysbillnoruleedit.getSubControl("btn_ok");
			btn_cancel = (FButton)panel_sysbillnoruleedit.getSubControl("btn_cancel");
			
			btn_add = (FButton)panel_sysbillnoruleedit.getSubControl("btn_add_billnoruleline");
			btn_modify = (FButton)panel_sysbillnoruleedit.getSubControl("btn_modify_billnoruleline");
			btn_remove = (FButton)panel_sysbillnoruleedit.getSubControl("btn_delete_billnoruleline");
			btn_move_up = (FButton)panel_sysbillnoruleedit.getSubControl("btn_move_up_billnoruleline");
			btn_move_down = (FButton)panel_sysbillnoruleedit.getSubControl("btn_move_down_billnoruleline");
			
			btn_ok.setMnemonic('S');
			btn_cancel.setMnemonic('C');
			btn_add.setMnemonic('A');
			btn_modify.setMnemonic('M');
			btn_remove.setMnemonic('R');
			btn_move_up.setMnemonic('U');
			btn_move_down.setMnemonic('D');

			// Must run after the button fields above are assigned, since doEvent dereferences each
			// of them.
			doEvent();
		}
		catch (Exception ex)
		{
			Log.error(ex.getMessage());
			ex.printStackTrace();
		}

		setResizable(false);
		setSize(480, 400);
		Tools.centerWindow(this);
		// The dialog is modal, so this call blocks until the dialog is disposed.
		setVisible(true);
	}

	public void doEvent()
	{
		btn_ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// A false result means validation or saving failed and a message was already
					// shown, so the dialog stays open.
					if (!modifySysBillNoRule())
					{
						return;
					}
					String oldsysid = (String) oldXmlData.get("sys_id");
					String newsysid = (String) newXmlData.get("sys_id");
					// The code comes from selectData, while the name and sys_id come from the
					// saved card data.
					String newUserCode = (String) selectData.get("billnorule_code");
					String newUserName = (String) newXmlData.get("billnorule_name");
					if (billrule_tree != null)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) billrule_tree.getLastSelectedPathComponent();
						PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
						newPfNode.setShowContent(newUserCode + " " + newUserName);
						newPfNode.setValue(newUserCode);
						// When the system changed, the node is moved under the parent found by the
						// code newsysid + "000"; for example, sys_id "01" gives "01000". If no
						// such node exists, it goes under the root.
						if(!newsysid.equals(oldsysid)){
							node.removeFromParent();
							DefaultMutableTreeNode newParentNode = billrule_tree.getParentNodeByChildCode(newsysid+"000");
							if (newParentNode == null)
								newParentNode = (DefaultMutableTreeNode)billrule_tree.getModel().getRoot();
							newParentNode.add(node);
						}
						// Reselects and scrolls to the node, because it may have moved, and
						// refreshes the detail card with the saved data.
						billrule_tree.scrollPathToVisible(new TreePath(node.getPath()));
						billrule_tree.setSelectionPath(new TreePath(node.getPath()));
						billrule_tree.updateUI();
						parentPanel.setData4DispCard(newXmlData);
					}
					MessageBox.msgBox(Global.mainFrame,"修改成功！", 2);
					UISysBillNoRuleModify.this.dispose();
				}
				catch (Exception ex)
				{
					MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
					msg.setVisible(true);
				}
			}
		});

		// Closes without saving and shows the record as it was bound to the card in the parent
		// panel.
		btn_cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				UISysBillNoRuleModify.this.dispose();
				if (parentPanel != null)
				{
					parentPanel.setData4DispCard(selectData);
				}
			}
		});

		btn_add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Opens the line editor in create mode and passes this dialog so the editor can
				// reach the table methods.
				new UISysBillNoRuleLineEdit(Global.mainFrame, UISysBillNoRuleModify.this, "create");
			}
		});

		btn_modify.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A current row index of -1 means that no line is selected.
				if (sysBillNoRuleLineTable.getCurrentRowIndex() == -1)
				{
					MessageBox msg = new MessageBox("请选择一条要修改的数据！", 2, 1);
					msg.setVisible(true);
				}
				else
				{
					new UISysBillNoRuleLineEdit(Global.mainFrame, UISysBillNoRuleModify.this, "modify");
				}
			}
		});

		btn_remove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (sysBillNoRuleLineTable.getCurrentRowIndex() == -1)
				{
					MessageBox msg = new MessageBox("请选择一条要删除的数据！", 2, 1);
					msg.setVisible(true);
				}
				else
				{
					XMLData currentLine = sysBillNoRuleLineTable.getCurrentRow();
					// Queues the line's id before the row is removed from the table.
					lineIdsToBeDeleted.add(currentLine.get("billnoruleline_id"));
					int selectIndex = sysBillNoRuleLineTable.getSelectedRowModelIndex();
					int currentIndex = sysBillNoRuleLineTable.getCurrentRowIndex();
					sysBillNoRuleLineTable.deleteRow(currentIndex);
					if(sysBillNoRuleLineTable.getData()==null||sysBillNoRuleLineTable.getData().isEmpty()){
						return;
					}
					// Keeps a selection after the delete. With 3 rows and index 2 deleted, the
					// size becomes 2, so row 1 is selected. Deleting index 1 instead selects index
					// 1, which is the old third row.
					if (selectIndex == sysBillNoRuleLineTable.getData().size())
						sysBillNoRuleLineTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
					else
						sysBillNoRuleLineTable.setRowSelectionInterval(selectIndex, selectIndex);
				}
			}
		});
		
		btn_move_up.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		// Only the view order changes here; line_no is recomputed from that order on save.
        		sysBillNoRuleLineTable.moveUpCurrentRow();
        	}
        });
		
		btn_move_down.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		sysBillNoRuleLineTable.moveDownCurrentRow();
        	}
        });
	}

	public void mouseClicked(MouseEvent e)
	{
		// The id stays empty for buttons other than the left one, so the double-click test below
		// cannot match.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			//获得响应控件的id,以进行相应的处理
			try
			{
				// Reads the source control's id reflectively; if the source has no getId, the
				// click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception ex)
			{
				LogClient.error(ex.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("table_sysbillnoruleline") && e.getClickCount() == 2 && sysBillNoRuleLineTable.getCurrentRowIndex() != -1)
		{
			new UISysBillNoRuleLineEdit(Global.mainFrame, UISysBillNoRuleModify.this, "modify");
		}
	}

	/**
	 * Returns true only after validation and the save both succeed. The tree node data and
	 * newXmlData are updated only in that case.
	 */
	public boolean modifySysBillNoRule()
	{
		XMLData newCardData = card_edit.getData();
		if (!inputValidated(newCardData))
		{
			return false;
		}
		newCardData.put("lineIdsToBeDeleted", lineIdsToBeDeleted);
		List lines = sysBillNoRuleLineTable.getData();
		newCardData.put("billnorulelines", lines);
		// Renumbers each line from its view position, 1-based. For example, model row 0 shown at
		// view row 2 gets line_no 3.
		for(int i = 0;lines != null && i < lines.size();i++)
		{
			((XMLData)lines.get(i)).remove("line_no");
			((XMLData)lines.get(i)).put("line_no", new Integer(sysBillNoRuleLineTable.convertModelRowIndexToView(i) + 1));
		}
		try
		{
			sbnrop.saveorUpdateSysBillNoRule(newCardData);
			// After saving, the bill types linked to this rule id are fetched and their cached
			// entries are cleared.
			List list = sbnrop.getBillType((newCardData.get("billnorule_id").toString()));
			//动态加载清理单据类型的缓存
			ServiceFactory.getBillTypeServices().clearCache(list);
		}
		catch (Exception ex)
		{
			MessageBox msg = new MessageBox("修改失败，请检查!", 1, 1);
			msg.setVisible(true);
			return false;
		}
		if (billrule_tree != null)
		{
			// Copies the saved fields into the tree node's data so that the tree stays consistent
			// with the store.
			XMLData selNode = billrule_tree.getSelectedData();
			selNode.put("billnorule_name", newCardData.get("billnorule_name"));
			selNode.put("billnorule_code", newCardData.get("billnorule_code"));
			selNode.put("sys_id",newCardData.get("sys_id"));
			selNode.put("billnorule_id", newCardData.get("billnorule_id"));
		}
		this.newXmlData =  newCardData;
		return true;
	}
	
	/**
	 * Checks the fields in order and stops at the first failure, showing a message and focusing
	 * the field where one applies. The checks are: a non-empty code, allowed characters, a length
	 * that is a multiple of three, a unique code, a non-empty name and at least one element
	 * auto-increment line.
	 */
	private boolean inputValidated(XMLData newCardData)
	{
		String billnoruleCode = (String) newCardData.get("billnorule_code");
		if (billnoruleCode == null || billnoruleCode.equals(""))
		{
			MessageBox msg = new MessageBox("单号规则编号不能为空！", 
			1, 1);
			msg.setVisible(true);
			((FTextField)panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
			return false;
		}
		else
		{
			if (!Checker.isLogicalBusinessCode(billnoruleCode))
			{
				MessageBox msg = new MessageBox("规则编号只允许字母、数字、中横杠-以及下横杠_!", 
				1, 1);
				msg.setVisible(true);
				((FTextField)panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
				return false;
			}
			//编号须按三位一节输入
			if (billnoruleCode.length() % 3 != 0) {
				MessageBox msg = new MessageBox("单号规则编号不规范,请按照三位一节输入单号规则编号!",
						1, 1);
				msg.setVisible(true);
				((FTextField)panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
				return false;
			}
			// The existence check runs only when the code changed, so resaving a rule under its
			// own code does not count as a duplicate.
			if (!billnoruleCode.equals(oldXmlData.get("billnorule_code"))&&sbnrop.isBillNoRuleCodeExist(billnoruleCode))
			{
				MessageBox msg = new MessageBox("已经存在相同的单号规则编号！",
				1, 1);
				msg.setVisible(true);
				((FTextField)panel_sysbillnoruleedit.getSubControl("billnorule_code")).setFocus();
				return false;
			}
			String billnoruleName = (String) newCardData.get("billnorule_name");
			if (billnoruleName == null || billnoruleName.equals(""))
			{
				MessageBox msg = new MessageBox("单号规则名称不能为空！",
				2, 1);
				msg.setVisible(true);
				((FTextField)panel_sysbillnoruleedit.getSubControl("billnorule_name")).setFocus();
				return false;
			}
			// The helper inspects the line table itself, so unsaved edits to the lines count here.
			if(!sbnrop.isExist3LineType(sysBillNoRuleLineTable)){
				MessageBox msg = new MessageBox("必须至少录入一个要素自增规则项数据！",
						1, 1);
						msg.setVisible(true);
						return false;
			}
		}
		return true;
	}

	protected void addBillNoRuleLineTableData(XMLData billNoRuleLine)
	{
		sysBillNoRuleLineTable.addRow(billNoRuleLine);
		// The appended row is the last model row, and it is selected.
		sysBillNoRuleLineTable.setRowSelectionInterval(sysBillNoRuleLineTable.getData().size() - 1, sysBillNoRuleLineTable.getData().size()-1);
	}
	
	protected void setBillNoRuleLineTableData(List billnorulelines)
	{
		sysBillNoRuleLineTable.setData(billnorulelines);
	}
    
    protected List getBillNoRuleLineTableData()
    {
    	return sysBillNoRuleLineTable.getData();
    }

	protected void modifyBillNoRuleLineTableSelectedRow(XMLData billNoRuleLine)
	{
		// The same model index is used both to replace the row and to restore the selection.
		int currentRowIndex = sysBillNoRuleLineTable.getSelectedRowModelIndex();
		sysBillNoRuleLineTable.modifyRow(billNoRuleLine, currentRowIndex);
		sysBillNoRuleLineTable.setRowSelectionInterval(currentRowIndex, currentRowIndex);
	}
    
	protected XMLData getBillNoRuleLineTableSelectedData() {
		return sysBillNoRuleLineTable.getCurrentRow();
	}
}

/*
 * Builds an element-set management panel from an XML layout, fills its table through
 * ElementSetOperation, and handles clicks on its buttons, table and tree for add, delete, modify,
 * code-rule and help actions. The isSystem and isManager fields are read inside jbInit, so their
 * setters must be called before initize for the first load and the button visibility to match
 * them. isElementUIReadOnly is read only when an edit dialog opens. getCondition turns isSystem
 * into the query fragment used for the first load and for root-node reloads.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.elementset.operation.ElementSetOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class UIElementSetMainPanel extends JPanel {
	private static final long serialVersionUID = 10000000000L;

	/**
	 * Used for every data action in this panel: the initial and tree-driven loads, deletes by
	 * chr_id, and opening the help page.
	 */
	private ElementSetOperation smop = new ElementSetOperation();

	private FPanel elementSetPanel = null;

	private FTree elementSetTree = null;

	private FTable elementSetTable = null;

	/**
	 * Filled by jbInit with one row when isSystem is "1" or "0", two rows for "-1", and none for
	 * any other value; each row carries is_system and ele_type_name.
	 */
	private List multiElements = new ArrayList();

	// 按照系统要素和辅助要素显示要素树
	// 1 be system element
	// 0 be auxiliary element
	// -1 be both elements
	private String isSystem = "0";

	// 是否可维护要素
	// 0 不可维护
	// 1 可维护
	private String isManager = "1";

	// 要素是否只读
	// 0,1
	private String isElementUIReadOnly = "0";

	/**
	 * Any exception escaping jbInit is logged by message only, so the panel may be left partly
	 * built.
	 */
	public void initize() {
		try {
			jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}

	/**
	 * The layout must be created and the tree and table looked up before the table is filled and
	 * listeners attached, because the later steps use those references. Errors are printed and
	 * logged here rather than rethrown.
	 */
	public void jbInit() throws Exception {
		XMLData rowData;

		this.setLayout(new BorderLayout());

		try {
			UIControlFactory uif = new UIControlFactory(
			        "com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementSetMain.xml",
			        true);
			elementSetPanel = (FPanel) uif.createControl();
			this.add(elementSetPanel);

			FSplitPane split = (FSplitPane) elementSetPanel
			        .getSubControl("panel_bottom");

			elementSetTree = (FTree) elementSetPanel
			        .getSubControl("tree_element_set");
			elementSetTable = (FTable) elementSetPanel
			        .getSubControl("table_element_set");
			// mouseClicked recognises clicks from this table by the id table_element_set.
			elementSetTable.addMouseListener(new RefMouseAdapter(this));

			FPanel tree_panel = (FPanel) UITools.getFirstControlById(this,"tree_panel");
			rowData = null;
			if (isSystem.equals("1")) {
				rowData = new XMLData();
				rowData.put("is_system", "1");
				rowData.put("ele_type_name", "系统要素");
				multiElements.add(rowData);

			} else if (isSystem.equals("0")) {
				rowData = new XMLData();
				rowData.put("is_system", "0");
				rowData.put("ele_type_name", "辅助要素");
				multiElements.add(rowData);
			} else if (isSystem.equals("-1")) {
				rowData = new XMLData();
				rowData.put("is_system", "1");
				rowData.put("ele_type_name", "系统要素");
				multiElements.add(rowData);

				rowData = new XMLData();
				rowData.put("is_system", "0");
				rowData.put("ele_type_name", "辅助要素");
				multiElements.add(rowData);
			}
			
			
			//不可维护要素时，隐藏“新增”，“删除”按钮
			if(isManager.equals("0")){
				// Because this runs only once, during jbInit, mouseClicked checks isManager again
				// on each click; a later setIsManager call therefore still blocks adding and
				// deleting.
				FButton fBtn = (FButton) UITools.getFirstControlById(this,"btn_new");
				fBtn.setEnabled(false);
				fBtn.setVisible(false);
				
				fBtn = (FButton) UITools.getFirstControlById(this,"btn_delete");
				fBtn.setEnabled(false);
				fBtn.setVisible(false);				
			}
						
			elementSetTable.setData(smop.getElementByCondition(this
			        .getCondition()));

			// The loop guard tolerates a null list, and every button found gets an adapter built
			// with this panel.
			List btnList = UITools.getControlByType(this, "button");
			for (int i = 0; btnList != null && i < btnList.size(); i++) {
				((FButton) btnList.get(i))
				        .addMouseListener(new RefMouseAdapter(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only a left click sets id. For any other mouse button id stays empty and no branch below
		// matches. If the source has no usable getId method, the error is logged and the click is
		// ignored.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String)m.invoke(e.getSource(), null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}

		// 新增要素
		if (id.equalsIgnoreCase("btn_new")) {
			if(isManager.equals("0")){
				MessageBox mb = new MessageBox("不允许新增要素！",1, 1);
				mb.setVisible(true);
				return;
			}
			new UIElementSetEdit(elementSetTable, "new", isSystem, Global.mainFrame);
		}
		// 删除要素
		else if (id.equalsIgnoreCase("btn_delete")) {
			if(isManager.equals("0")){
				MessageBox mb = new MessageBox("不允许删除要素！",1, 1);
				mb.setVisible(true);
				return;
			}
			// Deletion needs a selection and a confirmation result of 1. The backend delete runs
			// before the row is removed, so if it throws, the row stays and a failure message is
			// shown.
			if (elementSetTable.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("确定删除数据？",
				        0, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					XMLData curData = elementSetTable.getCurrentRow();
					try {
						String chr_id = (String) curData.get("chr_id");
						smop.deleteElement(chr_id);
						MessageBox msg2 = new MessageBox("删除成功！",
						        2, 1);
						msg2.setVisible(true);
						elementSetTable
						        .deleteRow(elementSetTable.getCurrentRowIndex());
						
					} catch (Exception ex) {
						ex.printStackTrace();
						MessageBox msg2 = new MessageBox("删除失败！",
						        1, 1);
						msg2.setVisible(true);
					}			
				}
			} else {
				MessageBox msg = new MessageBox("请从表格里选择您要删除的数据！",1, 1);
				msg.setVisible(true);
			}
		}
		// 修改要素
		else if (id.equalsIgnoreCase("btn_modify")) {
			// Opens the edit dialog in "modify" mode, passing isSystem and isElementUIReadOnly
			// through.
			if (elementSetTable.getCurrentRow() != null) {
				try {
					new UIElementSetEdit(elementSetTable,"modify", isSystem, Global.mainFrame,isElementUIReadOnly);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				MessageBox msg = new MessageBox("请从表格里选择您要修改的数据！",2, 1);
				msg.setVisible(true);
			}
		}
		// 帮助
		else if (id.equalsIgnoreCase("btn_help")) {
			smop.help("com/milatec/pf/dictionary/systemmanager/elementset/xml/help.htm");
		}
		// 树
		else if (id.equalsIgnoreCase("tree_element_set")) {
			if (e.getClickCount() == 1) {
				setData4DetailTable();
			}
		} else if (id.equalsIgnoreCase("btn_modify_code_rule")) {
			XMLData curData = elementSetTable.getCurrentRow();
			if (curData == null) {
				MessageBox msg = new MessageBox("请从表格里选择您要修改的数据！",
				        1, 1);
				msg.setVisible(true);
			} else {
				try {
					new UIElementCodeRuleEdit(elementSetTable, Global.mainFrame);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// 表格选择
		else if (id.equalsIgnoreCase("table_element_set")) {
			// A left double-click with a selection opens the same dialog as btn_modify.
			if (e.getClickCount() == 2
					&& e.getButton() == MouseEvent.BUTTON1) {
					if (elementSetTable.getSelectedData().size() > 0) {
						new UIElementSetEdit(elementSetTable, "modify", isSystem, Global.mainFrame,isElementUIReadOnly);
					}
			}
		}
	}

	private void setData4DetailTable() {
		String parent = elementSetTree.getValue().toString();

		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) elementSetTree.getLastSelectedPathComponent();
		// Selecting the root reloads with getCondition. If the tree value is also non-empty, the
		// load below replaces that result.
		if (currentNode != null && currentNode.isRoot()) {
			// 显示所有
			elementSetTable.setData(smop.getElementByCondition(this.getCondition()));
		}
		if (parent != null && !parent.equalsIgnoreCase("")) {
			// A tree value of "1" gives " and is_system=1", which overrides the panel's own
			// isSystem filter.
			String condition = " and is_system="+ parent.toString();
			elementSetTable.setData(smop.getElementByCondition(condition));
		}
	}

	public String getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(String is_system) {
		this.isSystem = is_system;
	}

	/**
	 * Returns an empty string for "-1", otherwise " and is_system = " followed by the raw isSystem
	 * value, e.g. " and is_system = 0" for the default.
	 */
	protected String getCondition() {
		String sql = "";

		if (!isSystem.equals("-1")) {
			sql = " and is_system = " + isSystem;
		}
		return sql;
	}

	/**
	 * @return Returns the isManager.
	 */
	public String getIsManager() {
		return isManager;
	}

	/**
	 * @param isManager
	 *            The isManager to set.
	 */
	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	/**
	 * Read only when an edit dialog is opened, so it may be set before or after initize.
	 */
	public void setIsElementUIReadOnly(String isElementUIReadOnly) {
		this.isElementUIReadOnly = isElementUIReadOnly;

	}

}

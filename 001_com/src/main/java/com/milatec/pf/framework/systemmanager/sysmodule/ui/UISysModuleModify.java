/*
 * Builds a modal dialog for editing one module record: the basic fields in a card, a tree of the
 * module's buttons, an ordered table of its statuses, a per-status button selection tab and a
 * table of attached views. The record comes from the caller's tree selection, the caller's table
 * row, or a passed record in view-only mode. Edits stay in memory until OK runs modifySysModule,
 * which saves the module, buttons, statuses, status-to-button choices and views in that order,
 * then updates the caller's tree, table or panel. Pending deletions and per-status button choices
 * are kept in shared lists that saveSelectedData and setButtonTreeDataByModuleStatus fill and
 * read.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FImageChooser;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuMainPanel;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.UIConfigureEdit;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.ViewModifyDialog;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.ViewsChooserDialog;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysModuleModify extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Data access for modules, buttons and statuses; the menu and configure operations below serve
	 * the view table and view configuration.
	 */
	private UISysModuleOperation sModuleOperation = new UISysModuleOperation();
	private UISysMenuOperation sMenuOperation = new UISysMenuOperation();
	private UIConfigureOperation sConfigureOperation = new UIConfigureOperation();
	
	private FTree tree = null;
	private FTable table = null;
	
	private FPanel panel_sysmodedit = null;
	private FCard moduleEditCard = null;
	private FCard buttonEditCard = null;
	/**
	 * The record being edited as loaded; jbInit fills it from the tree or table unless the
	 * view-only constructor already set it. Validation compares against it to tell whether the
	 * module code changed.
	 */
	private XMLData oldXmlData = null;
	/**
	 * The card data read at save time; the OK handler compares it with oldXmlData to decide
	 * whether the tree node must move.
	 */
	private XMLData newXmlData = null;
	/**
	 * Null for the table and view-only constructors, so the OK handler then leaves every caller
	 * panel untouched.
	 */
	private FPanel parentPanel = null;


	FTree sysButtonTree = null;
	private FTable sysStatusTable = null;
	private FTextField displayTitleText = null;
	private FImageChooser buttonIconText = null;
	private FTree sysStatusTree = null;
	private FTree sysStatusButtonTree = null;
	private FTabbedPane statusButtonEditPanel = null;
	
	private FTable viewEditTable = null;

	/**
	 * Button ids removed from the tree, either by the delete action or by dealOldData; sent to
	 * updateSysButton on save so the stored rows can be dropped.
	 */
	private List buttonIdsToBeDeleted = new ArrayList();
	/**
	 * Status ids removed from the status table, passed to updateSysModuleStatus on save.
	 */
	private List statusIdsToBeDeleted = new ArrayList();
	/**
	 * Cache of per-status button choices: each entry is an XMLData with "status_id" and "buttons".
	 * It holds edits for statuses the user has already visited, so they survive switching statuses
	 * and are what gets saved.
	 */
	private List buttonsOfStatus = new ArrayList();

	/**
	 * Status whose buttons are currently marked in the status-button tree; empty means there is
	 * nothing pending for saveSelectedData to store.
	 */
	private String lastStatusId = "";
	private FButton btn_status_up = null;
	private FButton btn_status_down = null;
	private FButton btn_add_status = null;
	private FButton btn_delete_status = null;
	private FButton btn_add_view = null;
	private FButton btn_modify_view = null;
	private FButton btn_delete_view = null;
	private FButton btn_view_modify = null;
	private FButton btn_button_up = null;
	private FButton btn_button_down = null;
	private FButton btn_button_left = null;
	private FButton btn_button_right = null;
	private FButton btn_add_action = null;
	private FButton btn_delete_action = null;
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	
	/**
	 * Compared against "true"; when true the view add and delete buttons are disabled and some
	 * module fields are locked.
	 */
	String is_user_edit = "false";
	/**
	 * Set only by the view-only constructor; setControlIsEnable then disables every button except
	 * cancel.
	 */
	private boolean isViewer = false;

	/**
	 * Because jbInit ends with setVisible(true) on a modal dialog, each constructor returns only
	 * after the dialog is closed.
	 */
	public UISysModuleModify(JFrame parentFrame, FPanel parentPanel, FTree tree, String is_user_edit) {
		super(parentFrame, "修改功能信息", true);
		this.tree = tree;
		this.parentPanel = parentPanel;
		this.is_user_edit = is_user_edit;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public UISysModuleModify(JDialog parentDialog, FTable table, String is_user_edit) {
		super(parentDialog, "修改功能信息", true);
		this.table = table;
		this.is_user_edit = is_user_edit;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * View-only entry point: tree and table stay null, so jbInit keeps the passed record instead
	 * of reading a selection.
	 */
	public UISysModuleModify(JDialog parentDialog, XMLData oldXmlData) {
        super(parentDialog, "功能详细信息", true);
        this.oldXmlData = oldXmlData;
        isViewer = true;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

	/**
	 * Builds the controls from the XML layout, loads buttons, statuses and views for the record's
	 * module_id, wires the listeners and shows the dialog. Errors during building are logged and
	 * the dialog is still sized, centered and shown.
	 */
	public void jbInit() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysmodule/ui/UISysModuleEdit.xml", true);

			panel_sysmodedit = (FPanel) factory
					.createControlById("panel_sysmodedit");
			getContentPane().add(panel_sysmodedit);

			FComboBox sysAppCom = (FComboBox) panel_sysmodedit
					.getSubControl("sys_id");
			sysAppCom.setRefModel(sModuleOperation.getSysAppIds(),
					sModuleOperation.getSysAppsDispName());

			// Tree wins over table; for the view-only constructor both are null and oldXmlData is
			// the passed record.
			if(tree != null) {
			    oldXmlData = tree.getSelectedData();
			} else if(table != null) {
                oldXmlData = table.getCurrentRow();
            }
			String moduleId = (String) oldXmlData.get("module_id");
			
			moduleEditCard = (FCard) panel_sysmodedit
					.getSubControl("card_sysmodedit");
			moduleEditCard.setData(oldXmlData);
			// Must run after the panel is in the content pane, since it looks up buttons on this
			// dialog.
			setControlIsEnable();
			
			sysButtonTree = (FTree) panel_sysmodedit
					.getSubControl("tree_button");
			buttonEditCard = (FCard) panel_sysmodedit
					.getSubControl("card_button_edit");
			displayTitleText = (FTextField)buttonEditCard.getSubControl("display_title");
			displayTitleText.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					displayTitleText_valueChanged();
				}
			});
			buttonIconText = (FImageChooser)buttonEditCard.getSubControl("button_icon");
			buttonIconText.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					buttonIconText_valueChanged();
				}
			});
			List buttonList = sModuleOperation
					.findSysButtonsByModuleId(moduleId);
			sModuleOperation.setButtonTreeData(sysButtonTree, buttonList);
			// Row 0 is the tree root, so row 1 is the first button; the edit card is filled from
			// it.
			if (buttonList != null && buttonList.size() > 0) {
				sysButtonTree.addSelectionRow(1);
				sysButtonTree.updateUI();
				setData4ButtonEditCard(sysButtonTree.getSelectedData());
			}
			sysButtonTree.addMouseListener(new RefMouseAdapter(this));
			// Arrow keys move the selection without a click, so the edit card is refreshed on
			// their release.
			sysButtonTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if ((e.getKeyCode() == KeyEvent.VK_UP)
							|| (e.getKeyCode() == KeyEvent.VK_DOWN)) {
						setData4ButtonEditCard(sysButtonTree.getSelectedData());
					}
				}
			});

			sysStatusTable = (FTable) panel_sysmodedit
					.getSubControl("table_status_edit");
			List statusList = sModuleOperation
					.findSysModuleStatusByModuleId(moduleId);
			sysStatusTable.setData(statusList);
			// Selects the first status row when any exist.
			if (sysStatusTable.getData() != null
					&& !(sysStatusTable.getData().isEmpty()))
				sysStatusTable.setRowSelectionInterval(0, 0);
			
			sysStatusTree = (FTree) panel_sysmodedit
					.getSubControl("tree_status");
			sysStatusButtonTree = (FTree) panel_sysmodedit
					.getSubControl("tree_status_button");
			// Marking a child in the status-button tree also marks its parent, so a nested
			// button's ancestors are saved with it.
			sysStatusButtonTree.setGetParentByChild(true);
			
			statusButtonEditPanel = (FTabbedPane)panel_sysmodedit.getSubControl("tabPane_sysmenuedit");
			
			viewEditTable = (FTable) panel_sysmodedit
					.getSubControl("table_view_edit");
			List viewsList = null;
			if (oldXmlData != null) {
				viewsList = sMenuOperation
						.findSysModuleViewByModuleId(oldXmlData
								.get("module_id").toString());
			}
			viewEditTable.setData(viewsList);

			// Entering the fourth tab (index 3) rebuilds the status tree and the status-button
			// tree from the current tables; leaving any tab to another non-fourth tab stores the
			// pending marks for lastStatusId and clears it, so a later entry starts without a
			// stale status.
			statusButtonEditPanel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (statusButtonEditPanel.getSelectedIndex() == 3) {
						List list = sysStatusTable.getData();
						// TreeMap keyed by the Integer display order puts statuses in the order
						// the table shows them. Example: model rows [A, B] shown as [B, A] give A
						// order 2 and B order 1, so the list becomes [B, A]. The node_name and
						// display_order keys are written into the table's own row maps.
						Map data_map = new TreeMap();
						for (int i = 0;
								list != null && i < list.size();
								i++) {
							Map map = (Map) list.get(i);
							map.put("node_name", map.get("status_name")
									+ " " + map.get("display_title"));
							map.put("display_order",
									new Integer(sysStatusTable.convertModelRowIndexToView(i) + 1));
							data_map.put(map.get("display_order"), map);
						}
						Set key = data_map.keySet();
						Object keyObj[] = key.toArray();
						list = new ArrayList();
						for (int i = 0; i < keyObj.length; i++) {
							list.add(data_map.get(keyObj[i]));
						}
						sysStatusTree.setDataBySpecCode(list, "status_code",
								"node_name", "状态");
						// The status-button tree is refilled from every button currently in the
						// button tree, including unsaved ones.
						sModuleOperation.setButtonTreeData(sysStatusButtonTree, sModuleOperation.getAllButtonTreeDatas(sysButtonTree));
						// Selects the first status under the root and marks its buttons.
						sysStatusTree.setSelectionRow(1);
						setButtonTreeDataByModuleStatus();
					} else {
						saveSelectedData();
						lastStatusId = "";
					}
				}
			});

			sysStatusTree.addMouseListener(new RefMouseAdapter(this));
			sysStatusTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if ((e.getKeyCode() == KeyEvent.VK_UP)
							|| (e.getKeyCode() == KeyEvent.VK_DOWN)) {
						setButtonTreeDataByModuleStatus();
					}
				}
			});

			// Every button on the dialog gets a RefMouseAdapter with this dialog; the trees get
			// the same adapter above.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			btn_ok = (FButton) panel_sysmodedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysmodedit.getSubControl("btn_cancel");
			btn_status_up = (FButton) panel_sysmodedit
					.getSubControl("btn_status_up");
			btn_status_down = (FButton) panel_sysmodedit
					.getSubControl("btn_status_down");
			btn_add_status = (FButton) panel_sysmodedit
					.getSubControl("btn_add_status");
			btn_delete_status = (FButton) panel_sysmodedit
					.getSubControl("btn_delete_status");
			btn_button_up = (FButton) panel_sysmodedit
					.getSubControl("btn_button_up");
			btn_button_down = (FButton) panel_sysmodedit
					.getSubControl("btn_button_down");
			btn_button_left = (FButton) panel_sysmodedit
					.getSubControl("btn_button_left");
			btn_button_right = (FButton) panel_sysmodedit
					.getSubControl("btn_button_right");
			btn_add_action = (FButton) panel_sysmodedit
					.getSubControl("btn_add_action");
			btn_delete_action = (FButton) panel_sysmodedit
					.getSubControl("btn_delete_action");
			btn_add_view = (FButton) panel_sysmodedit
					.getSubControl("btn_add_view");
			btn_delete_view = (FButton) panel_sysmodedit
					.getSubControl("btn_delete_view");
			
			// In user-edit mode views can only be changed, not added or removed.
			if("true".equalsIgnoreCase(is_user_edit)) {
				btn_add_view.setEnabled(false);
				btn_delete_view.setEnabled(false);
			}
			
			btn_modify_view = (FButton) panel_sysmodedit
					.getSubControl("btn_modify_view");
			btn_delete_view = (FButton) panel_sysmodedit
					.getSubControl("btn_delete_view");
			btn_view_modify = (FButton) panel_sysmodedit
					.getSubControl("btn_view_modify");
			
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_status_up.setMnemonic(KeyEvent.VK_U);
			btn_status_down.setMnemonic(KeyEvent.VK_D);
			btn_add_status.setMnemonic(KeyEvent.VK_A);
			btn_delete_status.setMnemonic(KeyEvent.VK_R);
			btn_button_up.setMnemonic(KeyEvent.VK_U);
			btn_button_down.setMnemonic(KeyEvent.VK_D);
			btn_button_left.setMnemonic(KeyEvent.VK_L);
			btn_button_right.setMnemonic(KeyEvent.VK_R);
			btn_add_action.setMnemonic(KeyEvent.VK_A);
			btn_delete_action.setMnemonic(KeyEvent.VK_Z);
			btn_add_view.setMnemonic(KeyEvent.VK_A);
			btn_modify_view.setMnemonic(KeyEvent.VK_M);
			btn_delete_view.setMnemonic(KeyEvent.VK_R);
			btn_view_modify.setMnemonic(KeyEvent.VK_V);
			// Must run after every button field above is assigned, since doEvent attaches
			// listeners to them.
			doEvent();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// Fixed 530 by 400 window; the modal setVisible blocks until dispose.
		this.setResizable(false);
		this.setSize(530, 400);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	/**
	 * Attaches the action listeners; all edits stay in memory until the OK handler calls
	 * modifySysModule.
	 */
	public void doEvent() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // Commits any cell still being edited so its value reaches the table data before
			    // saving.
			    sysStatusTable.stopEditing();
				// A false result means validation or the module save failed; the dialog stays
				// open.
				if (!modifySysModule()) {
					return;
				}
				if(tree != null) {
					String newSysId = (String) newXmlData.get("sys_id");
		            String oldSysId = (String) oldXmlData.get("sys_id");
		            String newModuleCode = (String) newXmlData.get("module_code");
		            String oldModuleCode = (String) oldXmlData.get("module_code");
		            // Parent code is the module code minus its last three digits, e.g. "001002"
		            // gives "001". Validation guarantees a length that is a multiple of three and
		            // above three.
		            String newParentCode = newModuleCode.substring(0, newModuleCode.length() - 3);
		            String oldParentCode = oldModuleCode.substring(0, oldModuleCode.length() - 3);
		            String newModuleName = (String) newXmlData.get("module_name");
		            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		            PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
		            newPfNode.setShowContent(newModuleCode + " " + newModuleName);
		            newPfNode.setValue(newModuleCode);
		            // When the system or the parent code changed, the node is moved: to the node
		            // found by code under the matching system node, else to that system node
		            // itself, else to the root.
		            if (!newSysId.equals(oldSysId) || !newParentCode.equals(oldParentCode)) {
		                node.removeFromParent();
		                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		                DefaultMutableTreeNode newParentNode = null;
		                for (int i = 0; i < rootNode.getChildCount(); i++) {
		                    DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
		                    PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
		                    if (appNode.getValue().equalsIgnoreCase(newSysId)) {
		                        newParentNode = tree.getParentNodeByChildCode(sysAppNode, newModuleCode);
		                        if (newParentNode == null) {
		                            newParentNode = sysAppNode;
		                        }
		                        break;
		                    }
		                }
		                if (newParentNode == null) {
		                    newParentNode = rootNode;
		                }
		                newParentNode.add(node);
		            }
		            tree.scrollPathToVisible(new TreePath(node.getPath()));
		            tree.setSelectionPath(new TreePath(node.getPath()));
		            
		            tree.updateUI();
				}
				// The module panel gets the saved card data; any other panel is treated as the
				// menu panel and refreshed from the tree selection.
				if(parentPanel != null) {
					if(parentPanel instanceof UISysModuleMainPanel) {
						((UISysModuleMainPanel)parentPanel).setData4DispCard(moduleEditCard.getData());
					} else {
                        tree.expendedNode(tree.getRoot());
						((UISysMenuMainPanel)parentPanel).setData4ViewTable(tree.getSelectedData());
					}
				}
				dispose();
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		btn_button_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Moves the selected button one place up among its siblings, in the tree and in
				// the tree's data list.
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree
						.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
						.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行上移!",
							2, 1);
					msg.setVisible(true);
					return;
				}
				int selectedNodeIndex = parentNode.getIndex(selectedNode);
				if (parentNode.getChildCount() > 1 && selectedNodeIndex > 0) {
					// Inserting a node already under this parent moves it, so the sibling formerly
					// above it now sits at selectedNodeIndex.
					parentNode.insert(selectedNode, selectedNodeIndex - 1);
					List list = sysButtonTree.getData();
					int index = list.size();
					// Swaps the data entries of the moved node and of the sibling it passed, found
					// by their positions in the tree's data list. The loop removes and re-appends
					// every element in array order, so the same list object ends up in the new
					// order. For example, swapping A and B in [A,B,C] gives [B,A,C].
					Object dataArray[] = list.toArray();
					int fromIndex = list.indexOf(((PfTreeNode) selectedNode.getUserObject()).getCustomerObject());
					int toIndex = list.indexOf(((PfTreeNode) ((DefaultMutableTreeNode) parentNode
							.getChildAt(selectedNodeIndex)).getUserObject()).getCustomerObject());
					Object temp = null;
					if (fromIndex >= 0 && toIndex >= 0) {
						temp = dataArray[toIndex];
						dataArray[toIndex] = dataArray[fromIndex];
						dataArray[fromIndex] = temp;
					}
					for (int j = 0; j < index; j++) {
						list.remove(dataArray[j]);
						list.add(dataArray[j]);
					}
					sysButtonTree.updateUI();

				} else {
					MessageBox msg = new MessageBox("该节点不能执行上移!",
							2, 1);
					msg.setVisible(true);
				}
			}
		});

		// Moves the selected button down by inserting its next sibling before it.
		btn_button_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree
						.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
						.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行下移!",
							2, 1);
					msg.setVisible(true);
					return;
				}
				int selectedNodeIndex = parentNode.getIndex(selectedNode);
				if (selectedNodeIndex < parentNode.getChildCount() - 1) {
					DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) parentNode
							.getChildAt(selectedNodeIndex + 1);
					if (nextNode != null) {
						parentNode.insert(nextNode, selectedNodeIndex);
						sysButtonTree.updateUI();
					}
				} else {
					MessageBox msg = new MessageBox("该节点不能执行下移!",
							2, 1);
					msg.setVisible(true);
				}
			}
		});

		// Outdents the selected button: it becomes the sibling right after its parent. A button
		// directly under the root cannot move left because the root has no parent.
		btn_button_left.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree
						.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
						.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行左移!",
							2, 1);
					msg.setVisible(true);
					return;
				}
				DefaultMutableTreeNode grandFatherNode = (DefaultMutableTreeNode) parentNode
						.getParent();
				if (grandFatherNode != null) {
					// 移到父节点之后
					grandFatherNode.insert(selectedNode, grandFatherNode
							.getIndex(parentNode) + 1);
					sysButtonTree.scrollPathToVisible(new TreePath(
							selectedNode.getPath()));
					sysButtonTree.setSelectionPath(new TreePath(
							selectedNode.getPath()));
					sysButtonTree.updateUI();
				} else {
					MessageBox msg = new MessageBox("该节点的父节点为按钮树的根节点，不能执行左移!",
							2, 1);
					msg.setVisible(true);
				}
			}
		});

		// Indents the selected button: it becomes the last child of the sibling above it, so the
		// first child cannot move right.
		btn_button_right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree
						.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
						.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行右移!",
							2, 1);
					msg.setVisible(true);
					return;
				}
				int selectedNodeIndex = parentNode.getIndex(selectedNode);
				if (selectedNodeIndex > 0) {
					DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) parentNode
							.getChildAt(selectedNodeIndex - 1);
					lastNode.add(selectedNode);
					sysButtonTree.scrollPathToVisible(new TreePath(selectedNode
							.getPath()));
					sysButtonTree.setSelectionPath(new TreePath(selectedNode
							.getPath()));
					sysButtonTree.updateUI();
				} else {
					MessageBox msg = new MessageBox("按钮树的第一个节点不能执行右移!",
							2, 1);
					msg.setVisible(true);
				}
			}
		});

		btn_add_action.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SysActionTreeDialog(Global.mainFrame, UISysModuleModify.this);
			}
		});
		btn_delete_action.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Row to select after deletion, chosen from the position of the node being
				// deleted.
				int x = 0;
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree
						.getLastSelectedPathComponent();
				if (selectedNode == null || selectedNode.isRoot()) {
					MessageBox msg = new MessageBox("请选择要删除的按钮!",
							2, 1);
					msg.setVisible(true);
					return;
				}
				if (selectedNode.getChildCount() > 0) {
					MessageBox msg = new MessageBox("请先删除子节点再删除父节点!",
							1, 1);
					msg.setVisible(true);
					return;
				}
				// x 重新设置下一个被选中的Row;
				if (selectedNode.getNextSibling() != null) {
					if (selectedNode.getNextSibling().getChildCount() > 0) {
						x = sysButtonTree.getRowForPath(sysButtonTree
								.getLeadSelectionPath()) - 1;
					} else {
						x = sysButtonTree.getRowForPath(sysButtonTree
								.getLeadSelectionPath());
					}
				} else {
					x = sysButtonTree.getRowForPath(sysButtonTree
							.getLeadSelectionPath()) - 1;
				}
				XMLData curBtnRow = sysButtonTree.getSelectedData();
				if (curBtnRow != null) {
					// 删除节点前检查是否存在关联，若存在给出提示。
					String buttonId = (String) curBtnRow.get("button_id");

					// Only buttons with a stored id are queued for deletion; a button added in
					// this dialog without an id is just removed from the tree.
					if (buttonId != null && !buttonId.equals("")) {
						// Non-null means rows in other tables refer to this button; the user must
						// confirm (result 1) before it is removed.
						if (getAssociatedTableNameByButtonId(buttonId) != null) {
							MessageBox msg01 = new MessageBox("存在与此按钮相关联的数据,确定删除此按钮？",
									"在表\n "
											+ getAssociatedTableNameByButtonId(buttonId)
											+ "中存在与此按钮相关联的数据",
									3,
									3);
							msg01.setVisible(true);
							if (msg01.result != 1) {
								return;
							} else {
								sysButtonTree.deleteSelectedData();
								// 清空右侧按钮信息的Card
								buttonEditCard.setData(null);
								// 将要删除的按钮id设置到buttonIdsToBeDeleted中
								buttonIdsToBeDeleted.add(buttonId);
							}
						} else {
							sysButtonTree.deleteSelectedData();
							// 清空右侧按钮信息的Card
							buttonEditCard.setData(null);
							// 将要删除的按钮id设置到buttonIdsToBeDeleted中
							buttonIdsToBeDeleted.add(buttonId);
						}
					} else {
						sysButtonTree.deleteSelectedData();
					}

					// Adds a selection at row x and fills the edit card from what is then
					// selected.
					sysButtonTree.addSelectionRow(x);
					sysButtonTree.updateUI();
					setData4ButtonEditCard(sysButtonTree.getSelectedData());
				}
			}
		});

		// Status order is the table's view order; modifySysModule turns it into display_order when
		// saving.
		btn_status_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sysStatusTable.moveUpCurrentRow();
			}
		});
		btn_status_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sysStatusTable.moveDownCurrentRow();
			}
		});
		btn_add_status.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SysStatusTreeDialog(Global.mainFrame, UISysModuleModify.this);
			}
		});
		// Removes the current status row and queues its id for deletion on save, after a
		// confirmation when status-button rows refer to it.
		btn_delete_status.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData curStsRow = sysStatusTable.getCurrentRow();
				if (curStsRow != null) {
					// 删除节点前检查是否存在关联，若存在给出提示。
					String moduleId = (String) oldXmlData.get("module_id");
					String statusId = (String) curStsRow.get("status_id");
					if (getAssociatedTableNameByModuleStatusId(moduleId,
							statusId) != null) {
						MessageBox msg01 = new MessageBox("存在与此状态相关联的数据, 确定删除此状态？",
								"在表\n "
										+ getAssociatedTableNameByModuleStatusId(
												moduleId, statusId)
										+ "中存在与此状态相关联的数据",
								3,
								3);
						msg01.setVisible(true);
						if (msg01.result != 1) {
							return;
						} else {
						    sysStatusTable.stopEditing();
						    
							// Model index is taken before deleting so the same position, or the
							// one above if the last row was removed, can be reselected. Example:
							// three rows, deleting index 2 leaves size 2, so row 1 is selected.
							int selectIndex = sysStatusTable.getSelectedRowModelIndex();
							
							sysStatusTable.deleteHighLightRows();
							statusIdsToBeDeleted.add(statusId);
							if(sysStatusTable.getData() == null) {
								return;
							}
							if(selectIndex == sysStatusTable.getData().size()) {
								sysStatusTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
							} else {
								sysStatusTable.setRowSelectionInterval(selectIndex, selectIndex);
							}
						}
					} else {
						int selectIndex = sysStatusTable.getSelectedRowModelIndex();
						sysStatusTable.deleteHighLightRows();
						statusIdsToBeDeleted.add(statusId);
						sysStatusTable.stopEditing();
						if(sysStatusTable.getData() == null) {
							return;
						}
						if(selectIndex == sysStatusTable.getData().size()) {
							sysStatusTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
						} else {
							sysStatusTable.setRowSelectionInterval(selectIndex, selectIndex);
						}
					}
				} else {
					MessageBox msg = new MessageBox("请选择一条要删除的数据！",
							2, 1);
					msg.setVisible(true);
				}
			}
		});

		btn_add_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ViewsChooserDialog(Global.mainFrame, "add", viewEditTable,
						oldXmlData.get("module_id").toString(), "module");
			}
		});

		btn_modify_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if ((viewEditTable.getSelectedRowModelIndex() >= 0)
						&& (viewEditTable.getCurrentRow() != null)) {
				    // In user-edit mode a view is changed by choosing another one; otherwise its
				    // row is edited in place.
				    if("true".equalsIgnoreCase(is_user_edit)) {
					    new ViewsChooserDialog(Global.mainFrame, "change", viewEditTable,
                            oldXmlData.get("module_id").toString(), "module");
				    } else {
				    	new ViewModifyDialog(Global.mainFrame, viewEditTable, is_user_edit);
				    }
				} else {
					MessageBox msg = new MessageBox("请选择要修改的视图!",
							2, 1);
					msg.setVisible(true);
				}
			}
		});

		btn_delete_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (viewEditTable.getCurrentRowIndex() > -1) {
					MessageBox msg = new MessageBox("确定删除此视图？",
							3, 3);
					msg.setVisible(true);
					// Result 1 is the confirming answer; the row is removed from the table only
					// and the database follows on save.
					if (msg.result == 1) {
						viewEditTable.deleteRow(viewEditTable
								.getCurrentRowIndex());
					}
				} else {
					MessageBox msg = new MessageBox("请选择要删除的视图！",
							2, 1);
					msg.setVisible(true);
				}
			}
		});
		
		// 修改视图配置的按钮事件
		btn_view_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (viewEditTable.getCurrentRowIndex() > -1) {
					XMLData data = viewEditTable.getCurrentRow();
                    String ui_code = data.get("ui_code").toString();
					// Loads the view's UI configuration by its ui_code and opens it in modify
					// mode.
					XMLData uiData = sConfigureOperation.getXMLDataByUiCode(ui_code);
					
					new UIConfigureEdit(is_user_edit,
							UISysModuleModify.this, "modify",uiData);
				} else {
					MessageBox msg = new MessageBox("请选择要修改的视图！",
							2, 1);
					msg.setVisible(true);
				}
			}
		});
	}
	/**
	 * Handles clicks passed on by the RefMouseAdapter instances. The source's id is read through
	 * reflection; for anything but a left click the id stays empty and nothing happens.
	 */
	@SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// A single click on the button tree loads the button into the edit card; any left click on
		// the status tree marks that status's buttons.
		if (id.equalsIgnoreCase("tree_button") && e.getClickCount() == 1) {
			setData4ButtonEditCard(sysButtonTree.getSelectedData());
		} else if (id.equalsIgnoreCase("tree_status")) {
			setButtonTreeDataByModuleStatus();
		}
	}
	/**
	 * Saves everything in a fixed order. Validation or a failed module save returns false and
	 * stops; later failures only clear the flag, show a message and let the next step run, so the
	 * method still returns true and the caller closes the dialog.
	 */
	public boolean modifySysModule() {
		XMLData newCardData = moduleEditCard.getData();
		this.newXmlData = newCardData;

		if (!inputValidated(newCardData)) {
			return false;
		}
		// 更新sys_module表
		try {
			sModuleOperation.saveorUpdateSysModule(newCardData);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("修改失败，请检查!", 1,
					1);
			msg.setVisible(true);
			return false;
		}

		boolean flag = true;

		// 更新sys_button表
		String moduleId = (String) newCardData.get("module_id");
		// Collects every button node of the tree, so its current shape and order are what
		// updateSysButton receives.
		List moduleButtons = sModuleOperation.getAllButtonTreeDatas(sysButtonTree);
		try {
			sModuleOperation.updateSysButton(moduleId, moduleButtons,
					buttonIdsToBeDeleted);
		} catch (Exception ex) {
			flag = false;
			MessageBox msg = new MessageBox("更新按钮信息失败，请检查!",
					1, 1);
			msg.setVisible(true);
		}

		// 更新sys_module_status表
		List moduleStatus = sysStatusTable.getData();
		// display_order is the row's view position plus one, so moves made with the up and down
		// buttons are saved.
		for (int i = 0; moduleStatus != null && i < moduleStatus.size(); i++) {
			((XMLData) moduleStatus.get(i)).put("display_order",
					new Integer(sysStatusTable.convertModelRowIndexToView(i) + 1));
		}
		try {
			sModuleOperation.updateSysModuleStatus(moduleId, moduleStatus,
					statusIdsToBeDeleted);
		} catch (Exception ex) {
			flag = false;
			MessageBox msg = new MessageBox("更新状态信息失败，请检查!",
					1, 1);
			msg.setVisible(true);
		}

		// 更新sys_module_status_button表，也就是状态按钮对照表
		try {
			// Stores the marks of the status still shown, otherwise its last edits would be
			// missing from buttonsOfStatus.
			saveSelectedData();
			// Only statuses present in the cache are updated; statuses never visited on the fourth
			// tab keep their stored buttons.
			for (int i = 0; i < buttonsOfStatus.size(); i++) {
				XMLData buttonsInfo = (XMLData) buttonsOfStatus.get(i);
				String status_id = buttonsInfo.get("status_id").toString();
				List buttonList = (List) buttonsInfo.get("buttons");
				sModuleOperation.updateSysModuleStatusButton(moduleId,
						status_id, buttonList);
			}
		} catch (Exception ex) {
			flag = false;
			MessageBox msg = new MessageBox("更新状态对按钮数据失败，请检查!",
					1, 1);
			msg.setVisible(true);
		}

		try {
			List viewList = viewEditTable.getData();
			if(viewList != null && viewList.size() > 0) {
				for(int i = 0; i < viewList.size(); i++) {
					Map map = (Map)viewList.get(i);
					// Going through toString turns disp_order into an Integer whatever type the
					// table held; a non-numeric value throws and is reported as a failed view
					// update.
					String disp_order = map.get("disp_order").toString();
					map.put("disp_order", new Integer(disp_order));
				}
			}		
			sConfigureOperation.updateSysModuleViewByModuleId(moduleId, viewList, "modify");
		} catch (Exception e) {
			flag = false;
			MessageBox msg = new MessageBox("更新视图配置信息失败，请检查!",
					1, 1);
			msg.setVisible(true);
		}
		
		if (flag) {
			MessageBox msg = new MessageBox("修改成功!", 2,
					1);
			msg.setVisible(true);
		} else {
			MessageBox msg = new MessageBox(
					"功能基本信息修改成功，但更新其它信息失败，请检查!",
					2, 1);
			msg.setVisible(true);
		}
		if(tree != null) {
			// Refreshes the caller's view: the tree's selected data is updated, or the table row
			// is replaced by deleting the selected row and adding the new data with the old
			// display_title carried over.
			tree.updateSelectedData(newCardData);
		} else if(table != null) {
			newCardData.put("display_title", oldXmlData.get("display_title"));
			table.deleteRow(table.getSelectedRowModelIndexes()[0]);
			table.addRow(newCardData);
			table.updateUI();
		}
		return true;
	}
	/**
	 * Shows the buttons of the status selected in the status tree. The previous status's marks are
	 * stored first; a cached entry for the new status wins over the database so unsaved edits
	 * survive switching.
	 */
	@SuppressWarnings("unchecked")
	final void setButtonTreeDataByModuleStatus() {
		saveSelectedData();
		XMLData selectedStatusData = sysStatusTree
				.getSelectedData();
		sysStatusButtonTree.clearAllSelectionMark();
		List moduleStatusButtons = null;
		if (null != selectedStatusData) {
			boolean flag = false;
			String statusId = (String) selectedStatusData.get("status_id");
			for (int i = 0; i < buttonsOfStatus.size(); i++) {
				XMLData data = (XMLData) buttonsOfStatus.get(i);
				String tempStatusId = data.get("status_id").toString();
				if (tempStatusId.equals(statusId)) {// 已配置过
					moduleStatusButtons = (List) data.get("buttons");
					flag = true;
					break;
				}
			}
			// No cached entry yet, so the stored status-button rows are read from the database for
			// this module and status.
			if (!flag && oldXmlData != null && selectedStatusData != null) {// 第一次配置，数据库中读取
				String moduleId = (String) oldXmlData.get("module_id");
				moduleStatusButtons = sModuleOperation
						.findSysModuleStatusButtonsByModuleStatusId(moduleId,
								statusId);
			}

			// Marks each stored button by matching button_id in the status-button tree.
			for (int i = 0; moduleStatusButtons != null && i < moduleStatusButtons.size(); i++) {
				XMLData msb = (XMLData) moduleStatusButtons.get(i);
				sysStatusButtonTree.markSelectionBySpecFieldValue("button_id",
						msb.get("button_id"));
			}
			sysStatusButtonTree.expendedNode(sysStatusButtonTree.getRoot());
			// Remembers this status so the next saveSelectedData stores its marks.
			lastStatusId = statusId;
		}
	}
	/**
	 * Replaces the cached entry for lastStatusId with the buttons now marked in the status-button
	 * tree; does nothing when no status is pending.
	 */
	@SuppressWarnings("unchecked")
	private void saveSelectedData() {
		if (lastStatusId == null || "".equals(lastStatusId))
			return;
		// 判断最后配置的状态是否之前配置过，并将之前配置过的进行覆盖
		for (int i = 0; i < buttonsOfStatus.size(); i++) {
			XMLData data = (XMLData) buttonsOfStatus.get(i);
			String tempStatusId = data.get("status_id").toString();
			if (tempStatusId.equals(lastStatusId)) {
				buttonsOfStatus.remove(i);
			}
		}
		XMLData temp = new XMLData();
		List buttonList = sysStatusButtonTree.getAllSelectedDatas();
		temp.put("status_id", lastStatusId);
		temp.put("buttons", buttonList);
		buttonsOfStatus.add(temp);
	}

	/**
	 * Checks in order: code present, digits only, longer than three, whole groups of three, unique
	 * when changed; then name present, type present, name characters. The first failure shows a
	 * message and returns false. Examples: "12a" fails the digit check, "123" the length check,
	 * "0012" the grouping check.
	 */
	private boolean inputValidated(XMLData newCardData) {
		String moduleCode = (String) newCardData.get("module_code");
		String moduleType = (String) newCardData.get("module_type");
		if (moduleCode == null || moduleCode.equals("")) {
			MessageBox msg = new MessageBox("功能编号不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_code"))
					.setFocus();
			return false;
		} else {
			if (!idNumber(moduleCode)) {
				MessageBox msg = new MessageBox("功能编号必须是数字符号,请重新输入!",
						0, 1);
				msg.setVisible(true);
				return false;
			} else if (3 >= moduleCode.length()) {
				MessageBox msg = new MessageBox("功能编号必须为三位以上,请重新输入!",
						0, 1);
				msg.setVisible(true);
				return false;
			} else if (moduleCode.length() % 3 != 0) {
				MessageBox msg = new MessageBox("功能编号不规范,请按照三位一节输入功能编号!",
						2, 1);
				msg.setVisible(true);
				((FTextField) panel_sysmodedit.getSubControl("module_code"))
						.setFocus();
				return false;
			} else if (!moduleCode.equals(oldXmlData.get("module_code"))) {
				if (parentPanel != null && parentPanel instanceof UISysModuleMainPanel && ((UISysModuleMainPanel)parentPanel).isModuleCodeExist(moduleCode) ) {
					MessageBox msg = new MessageBox("已经存在相同的功能编号！",
							2, 1);
					msg.setVisible(true);
					((FTextField) panel_sysmodedit.getSubControl("module_code")).setFocus();
					return false;
				}
				List modules = sModuleOperation.getAllSysModules();
				for (int i = 0; i < modules.size(); i++) {
					Map map = (Map) modules.get(i);
					if (moduleCode.equals(map.get("module_code"))) {
						MessageBox msg = new MessageBox("已经存在相同的功能编号！",
								2,
								1);
						msg.setVisible(true);
						return false;
					}
				}
			}
		}
		String moduleName = (String) newCardData.get("module_name");
		if (moduleName == null || moduleName.equals("")) {
			MessageBox msg = new MessageBox("功能名称不能为空！",
					2, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_name"))
					.setFocus();
			return false;
		} else if (moduleType == null || moduleType.equals("")) {
			MessageBox msg = new MessageBox("功能类型不能为空！",
					2, 1);
			msg.setVisible(true);
			return false;
		} else if (!Checker.isLogicalBusinessCode(moduleName)
				&& !Checker.isGBK(moduleName)) {
			MessageBox msg = new MessageBox("功能名称不允许输入特殊字符!",
					1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_name"))
					.setFocus();
			return false;
		}
		return true;
	}

	/**
	 * True when every character is an ASCII digit 0 to 9; an empty string also returns true, but
	 * inputValidated rejects empty codes before calling it.
	 */
	private boolean idNumber(String moduleCode) {
		boolean flag = true;
		for (int i = 0; i < moduleCode.length(); i++) {
			if (moduleCode.charAt(i) < '0' || moduleCode.charAt(i) > '9') {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * View-only mode disables every button except btn_cancel; user-edit mode disables the system,
	 * type and bill type combos and makes class name and param read-only.
	 */
	private void setControlIsEnable() {
	    if(isViewer) {
	        List btn = UITools.getControlByType(this, "button");
            for (int i = 0; i < btn.size(); i++) {
                if(!"btn_cancel".equalsIgnoreCase(((FButton) btn.get(i)).getId())) {
                    ((FButton) btn.get(i)).setEnabled(false);
                }
            }
        } else if("true".equals(is_user_edit)) {
			List controlList = moduleEditCard.getSubControls();
			for(int i = 0; i < controlList.size(); i++) {
				Control control = (Control)controlList.get(i);
				String id = control.getId();
				if("sys_id".equals(id) || "module_type".equals(id) || "bill_type_code".equals(id)) {
					((FComboBox)control).setEnabled(false);
				} else if("class_name".equals(id) || "param".equals(id)) {
					((FTextField)control).setEditable(false);
				}
			}
		}
	}

	/**
	 * Replaces the button tree content with the merged list from dealOldData, rebuilds the tree
	 * and selects row buttons.size(), filling the edit card from the selection.
	 */
	protected void setModifyViewButtonTreeData(List buttons) {
		buttons =  dealOldData(buttons);
		sysButtonTree.setData(buttons);
		sModuleOperation.setButtonTreeData(sysButtonTree, buttons);
		if (sysButtonTree.getData() != null && sysButtonTree.getData().size() > 0) {
			sysButtonTree.addSelectionRow(buttons.size());
			sysButtonTree.updateUI();
			setData4ButtonEditCard(sysButtonTree.getSelectedData());
		}
	}

	/**
	 * Merges a new button list into the tree's current list by action_code, changing the current
	 * list in place. Old entries whose code is missing from the new list are removed and their
	 * button_id queued for deletion; new codes are appended. Example: old {A, B} and new {B, C}
	 * give {B, C}, keeping the old B object and queueing A's id. When the tree has no data the
	 * result is null.
	 */
	private List dealOldData(List data) {
		List old_data = sysButtonTree.getData();
		Map old_data_map = new HashMap();
		Map new_data_map = new HashMap();
		if(old_data != null) {
			Iterator old_itr = old_data.iterator();
			while(old_itr.hasNext()) {
			    XMLData tmp = (XMLData)old_itr.next();
				old_data_map.put(tmp.get("action_code"), tmp);
			}

			if(data != null) {
				Iterator new_itr = data.iterator();
				while(new_itr.hasNext()) {
					XMLData tmp = (XMLData)new_itr.next();
					new_data_map.put(tmp.get("action_code"), tmp);
				}
			}

			for (int i = old_data.size() - 1; i >= 0; i--) {
				Map map = (Map) old_data.get(i);
				String code = (String) map.get("action_code");
                if (!new_data_map.containsKey(code)) {
					old_data.remove(map);
					buttonIdsToBeDeleted.add(map.get("button_id"));//要删除的按钮中加入该按钮
				}
			}

			for (int i = 0; data != null && i < data.size(); i++) {
				Map map = (Map) data.get(i);
				String code = (String) map.get("action_code");
				if (!old_data_map.containsKey(code)) {
					old_data.add(map);
				}
			}
		}
		return old_data;
	}
	protected List getModifyViewButtonTreeData() {
		return sysButtonTree.getData();
	}

	/**
	 * Replaces the status rows and selects the last one.
	 */
	protected void setModifyViewStatusTableData(List status) {
		sysStatusTable.setData(status);
		if (sysStatusTable.getData() != null
				&& !(sysStatusTable.getData().isEmpty()))
			sysStatusTable.setRowSelectionInterval(status.size() - 1, status
					.size() - 1);
	}

	/**
	 * Stops editing first so a value still being typed is included in the returned data.
	 */
	protected List getModifyViewStatusTableData() {
	    sysStatusTable.stopEditing();
		return sysStatusTable.getData();
	}

	protected void setData4ButtonEditCard(XMLData seletedData) {
		// 将选中按钮的数据显示到按钮信息编辑Card
		if (seletedData != null) {
			buttonEditCard.setData(seletedData);
		} else {
			buttonEditCard.setData(null);
		}
	}

	/**
	 * Returns the names of the tables holding rows that refer to the button, or null when there
	 * are none; the delete handler uses it both as the test and in the message.
	 */
	private String getAssociatedTableNameByButtonId(String buttonId) {
		StringBuffer tableNameStrBuf = new StringBuffer();
		List associatedRoleMenuButtons = sModuleOperation
				.findSysRoleMenuButtonByButtonId(buttonId);
		List associatedModuleStatusButtons = sModuleOperation
				.findSysModuleStatusButtonByButtonId(buttonId);

		if (associatedRoleMenuButtons != null
				&& associatedRoleMenuButtons.size() > 0) {
			tableNameStrBuf.append("<SYS_ROLE_MENU_BUTTON> ");
		}
		if (associatedModuleStatusButtons != null
				&& associatedModuleStatusButtons.size() > 0) {
			tableNameStrBuf.append("<SYS_MODULE_STATUS_BUTTON> ");
		}
		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		} else {
			return tableNameStrBuf.toString();
		}
	}

	/**
	 * Same as the button check but only for status-button rows of this module and status.
	 */
	private String getAssociatedTableNameByModuleStatusId(String moduleId,
			String statusId) {
		StringBuffer tableNameStrBuf = new StringBuffer();
		List associatedModuleStatusButtons = sModuleOperation
				.findSysModuleStatusButtonByModuleStatusId(moduleId, statusId);

		if (associatedModuleStatusButtons != null
				&& associatedModuleStatusButtons.size() > 0) {
			tableNameStrBuf.append("<SYS_MODULE_STATUS_BUTTON> ");
		}
		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		} else {
			return tableNameStrBuf.toString();
		}
	}
	
	/**
	 * Keeps the tree label and the node's own data in step with the title being typed; the data
	 * object is the one the save reads through getAllButtonTreeDatas.
	 */
	private void displayTitleText_valueChanged(){
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
		if (selNode == null) return;
		if (!selNode.isRoot()) {
			PfTreeNode curNode = sysButtonTree.getSelectedPfTreeNode();
			curNode.setShowContent((String)displayTitleText.getValue());
			XMLData data = (XMLData)curNode.getCustomerObject();
			data.remove("display_title");
			data.put("display_title", (String)displayTitleText.getValue());
			sysButtonTree.updateUI();
		}
	}
	
	/**
	 * Writes the chosen icon into the selected node's data and refreshes the label from the title
	 * field.
	 */
	private void buttonIconText_valueChanged() {
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
		if (selNode == null) return;
		if (!selNode.isRoot()) {
			PfTreeNode curNode = sysButtonTree.getSelectedPfTreeNode();
			curNode.setShowContent((String)displayTitleText.getValue());
			XMLData data = (XMLData)curNode.getCustomerObject();
			data.remove("button_icon");
			data.put("button_icon", (String)buttonIconText.getValue());
			sysButtonTree.updateUI();
		}
	}
	
    protected List getSysModuleViewTableData() {
        return viewEditTable.getData();
    }

    protected XMLData getCurrentSysModuleViewTableRow() {
        return viewEditTable.getCurrentRow();
    }

    protected void modifySysModuleViewTableCurrentRow(XMLData data) {
        viewEditTable.modifyRow(data, viewEditTable.getSelectedRowModelIndex());
    }

    protected FTable getSysModuleViewTable() {
        return viewEditTable;
    }
    
    /**
     * Null when no record was loaded.
     */
    protected String getCurrentModuleId() {
    	if(oldXmlData != null) {
    		return (String)oldXmlData.get("module_id");
    	}
    	return null;
    }

	public FTree getSysButtonTree() {
		return sysButtonTree;
	}

	public void setSysButtonTree(FTree sysButtonTree) {
		this.sysButtonTree = sysButtonTree;
	}

	protected List getStatusIdsToBeDeleted() {
		return statusIdsToBeDeleted;
	}

	protected void setStatusIdsToBeDeleted(List statusIdsToBeDeleted) {
		this.statusIdsToBeDeleted = statusIdsToBeDeleted;
	}
}

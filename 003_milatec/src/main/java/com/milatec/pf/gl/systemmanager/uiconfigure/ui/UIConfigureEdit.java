/*
 * Runs a modal dialog that edits one view definition: a header card (code, name, type, subsystem)
 * and a tree of detail columns whose nodes each carry an XMLData of column attributes. The
 * constructors look up controls from a layout XML, load or create data according to edit_type
 * ("new", "copy" or "modify"), wire listeners, and then block in setVisible until the dialog is
 * disposed. Whenever the selection moves, and before any save or preview, saveDetailManagerData
 * writes the detail card back into the node held in selected_now; getDetailTreeNodeData then
 * flattens the tree in preorder and assigns parent_id and field_index. checkData validates that
 * flat list; button_ok persists it through UIConfigureOperation and refreshes the parent panel,
 * while button_display turns it into preview XML. Building that XML uses the shared fields index
 * and size as one cursor across createXML and addColumngroupElement.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.TreeRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Modal dialog. Because setVisible(true) on a modal JDialog blocks, either constructor returns
 * only after the dialog has been disposed by OK or Cancel.
 */
public class UIConfigureEdit extends JDialog {

	private static final long serialVersionUID = -5662338973386952134L;

	/**
	 * Single gateway for server data: subsystem lists, usage info, view details, advanced
	 * attribute rows, and the final save.
	 */
	private UIConfigureOperation smop = new UIConfigureOperation();

	private FComboBox sys_id = null;

	private FPanel panel_ConfigureEdit = null;

	private FTextField text_ui_id = null;
	
	/**
	 * Chooses the column's source element; its change listener rebinds the value input to the
	 * chosen element.
	 */
	private FTreeAssistInput source = null;

	/**
	 * Default-value input for the selected column; free text when no source is chosen, otherwise a
	 * picker over that source.
	 */
	private FTreeAssistInput value = null;
	
	/**
	 * Set only by the frame constructor and null otherwise. The refresh and duplicate-code steps
	 * test it with instanceof, so null skips them.
	 */
	private JPanel parentPanel = null;

	private FComboBox disp_mode = null;
	
	private FComboBox query_relation_sign = null;

	/**
	 * Expected to be "new", "copy" or "modify"; init_data forces "new" when no header data is
	 * passed in.
	 */
	private String edit_type = null;

	private FIntegerField width = null;

	private FComboBox cols = null;

	private FTable table_view_used = null;

	private FTabbedPane tabbedPanel = null;

	/**
	 * Id of the view being saved. It is a fresh UUID for new and copied views and the loaded id
	 * when modifying.
	 */
	private String ui_id = null;

	/**
	 * Code as loaded in modify mode; checkData skips this code when it looks for duplicates, so
	 * the view's own entry does not count against it.
	 */
	private String ui_code = null;

	private FCard ui_manager = null;

	private FCard detailcontrol_manager = null;

	/**
	 * Header data shown in the ui_manager card; init_data replaces it for new and empty copies,
	 * and modifyUIFresh replaces it with the card data after a save.
	 */
	public XMLData ui_manager_data = new XMLData();

	/**
	 * Advanced attribute rows with uiconf_id, uiconf_field and uiconf_value. uiconf_id matches
	 * either the view's ui_id (view-level attribute) or a column's ui_detail_id (column-level
	 * attribute).
	 */
	public List ui_detail_conf_list = new ArrayList();

	private FButton btn_modify_manager_advance = null;

	private FButton btn_up = null;

	private FButton btn_down = null;

	private FButton btn_left = null;

	private FButton btn_right = null;

	private FButton btn_addcolumn = null;

	private FButton btn_delcolumn = null;

	private FButton btn_attribute = null;

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	private FButton btn_display = null;
	
	/**
	 * Tree of detail columns. Its hidden root has the label given in init_data, and each other
	 * node holds a PfTreeNode whose customer object is the column's XMLData.
	 */
	FTree tree_detail_manager = null;

	private FComboBox ui_type;
	
	/**
	 * Column data list; it is reassigned from the server, from card data, or from the flattened
	 * tree, depending on the step.
	 */
	private List ui_detail_list = null;

	/**
	 * Tree node whose data the detail card currently shows; saveDetailManagerData writes the card
	 * back into this node, so it must still refer to the old node when the selection changes.
	 */
	private DefaultMutableTreeNode selected_now;

	/**
	 * Subsystem id at load time; modifyUIFresh moves the tree node in the parent panel only when
	 * the saved sys_id differs from it.
	 */
	private String oldSysId;

	/**
	 * Read position in the flattened column list, shared by createXML and the recursive
	 * addColumngroupElement so that each entry is consumed once.
	 */
	private int index = 0;

	/**
	 * Number of entries createXML is walking; it is only updated when a non-null list is passed.
	 */
	private int size = 0;
	
	JComponent editor = null;
	
	/**
	 * String flag; "true" together with modify mode makes setUiManager lock the identity fields of
	 * the header.
	 */
	private String is_user_edit = "false";

	/**
	 * The order matters: init_ui looks up the controls that init_data fills and init_action
	 * attaches listeners to, and setUiManager inside init_ui reads edit_type and is_user_edit,
	 * which are assigned just above.
	 */
	public UIConfigureEdit(String is_user_edit, JPanel parentPanel, String edit_type, XMLData ui_manager_data,JFrame frame) {
		super(frame, "定义视图信息", true);
		this.parentPanel = parentPanel;
		this.edit_type = edit_type;
		this.ui_manager_data = ui_manager_data;
		this.is_user_edit = is_user_edit;
		init_ui();
		init_data();
		init_action();
		this.setResizable(false);
		this.setSize(700, 440);
		Tools.centerWindow(this);
		this.setVisible(true);
	}
	/**
	 * Variant owned by another dialog; parentPanel stays null, so after a save no main-panel tree
	 * is refreshed and no panel-based duplicate-code check runs.
	 */
	public UIConfigureEdit(String is_user_edit, JDialog parentDialog, String edit_type, XMLData ui_manager_data) {
		super(parentDialog, "定义视图信息", true);
		this.edit_type = edit_type;
		this.ui_manager_data = ui_manager_data;
		this.is_user_edit = is_user_edit;
		init_ui();
		init_data();
		init_action();
		this.setResizable(false);
		this.setSize(650, 440);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	/**
	 * Builds the whole control tree from the layout XML and caches each named sub-control in a
	 * field; a ControlException is only printed and logged.
	 */
	private void init_ui() {
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/gl/systemmanager/uiconfigure/xml/UIConfigureEdit.xml", true);
		try {
			panel_ConfigureEdit = (FPanel) factory
					.createControlById("panel_uiconfigureedit");
			this.getContentPane().add(panel_ConfigureEdit);
		} catch (ControlException e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		btn_modify_manager_advance = (FButton) panel_ConfigureEdit
				.getSubControl("btn_modify_manager_advance");
		btn_modify_manager_advance.setMnemonic(KeyEvent.VK_G);
		
		btn_up = (FButton) panel_ConfigureEdit.getSubControl("btn_up");
		btn_up.setMnemonic(KeyEvent.VK_U);
		btn_down = (FButton) panel_ConfigureEdit.getSubControl("btn_down");
		btn_down.setMnemonic(KeyEvent.VK_D);
		btn_left = (FButton) panel_ConfigureEdit.getSubControl("btn_left");
		btn_left.setMnemonic(KeyEvent.VK_L);
		btn_right = (FButton) panel_ConfigureEdit.getSubControl("btn_right");
		btn_right.setMnemonic(KeyEvent.VK_R);
		btn_attribute = (FButton) panel_ConfigureEdit
				.getSubControl("btn_column_attribute_advance");
		btn_attribute.setMnemonic(KeyEvent.VK_G);
		
		query_relation_sign = (FComboBox) panel_ConfigureEdit.getSubControl("query_relation_sign");
		
		btn_display = (FButton) panel_ConfigureEdit
				.getSubControl("btn_display");
		btn_display.setMnemonic(KeyEvent.VK_V);
		tabbedPanel = (FTabbedPane) panel_ConfigureEdit
				.getSubControl("tabPane_sysmenuedit");
		btn_addcolumn = (FButton) panel_ConfigureEdit
				.getSubControl("btn_add_column");
		btn_addcolumn.setMnemonic(KeyEvent.VK_A);
		btn_delcolumn = (FButton) panel_ConfigureEdit
				.getSubControl("btn_del_column");
		btn_delcolumn.setMnemonic(KeyEvent.VK_D);
		
		btn_ok = (FButton) panel_ConfigureEdit.getSubControl("btn_ok");
		btn_ok.setMnemonic(KeyEvent.VK_O);
		
		btn_cancel = (FButton) panel_ConfigureEdit.getSubControl("btn_cancel");
		btn_cancel.setMnemonic(KeyEvent.VK_C);
		
		ui_manager = (FCard) panel_ConfigureEdit.getSubControl("ui_manager");
		// The sys_id combo lives inside the header card rather than in the outer panel, so it is
		// looked up from ui_manager.
		sys_id = (FComboBox) ui_manager.getSubControl("sys_id");
		// Applies the read-only rules for user edits; it must run after ui_manager is assigned
		// above.
		setUiManager();
		table_view_used = (FTable) panel_ConfigureEdit
				.getSubControl("table_view_used");
		text_ui_id = (FTextField) panel_ConfigureEdit.getSubControl("ui_id");
		ui_type = (FComboBox) ui_manager.getSubControl("ui_type");
		
		detailcontrol_manager = (FCard) panel_ConfigureEdit
				.getSubControl("column_attribute_info");
		tree_detail_manager = (FTree) panel_ConfigureEdit
				.getSubControl("tree_detail_manager");
		// Renderer picks each leaf icon from the column's visible flag.
		tree_detail_manager.setCellRenderer(new TreeCellRenderer(this));
		// With the root hidden, row 0 is the first top-level column and top-level columns cannot
		// be moved left.
		tree_detail_manager.setRootVisible(false);
		disp_mode = (FComboBox) panel_ConfigureEdit.getSubControl("disp_mode");
		source = (FTreeAssistInput) detailcontrol_manager.getSubControl("source");
		source.setIsSetValueByExistingData(false);
		
		value = (FTreeAssistInput) panel_ConfigureEdit.getSubControl("value");
		value.setAllowInput(true);
		value.setIsSetValueByExistingData(false);
		
		cols = (FComboBox) panel_ConfigureEdit.getSubControl("cols");
		width = (FIntegerField) panel_ConfigureEdit.getSubControl("width");

	}

	/**
	 * Fills the header combos and the usage table, prepares ui_manager_data, ui_detail_list and
	 * ui_detail_conf_list for the edit mode, then builds the column tree and loads the first
	 * column into the card.
	 */
	private void init_data() {
		CDD_MetaData metaData = new CDD_MetaData();
		// 视图类型
		ui_type.setRefModel(metaData.getFieldEnumValueString("VIEW_TYPE").toString());

		// Element 0 is the value vector and element 1 the display strings, passed as a pair to the
		// combo's ref model.
		Object[] userSyslist = smop.getAllSysAppforFComboBox();
		if (userSyslist != null) {
			sys_id.setRefModel((Vector) userSyslist[0],
					(String[]) userSyslist[1]);
		}

		List usedInfo = null;
		// Usage info exists only for a view with a non-empty id; otherwise the table receives
		// null.
		if (ui_manager_data != null && ui_manager_data.get("ui_id") != null
				&& !ui_manager_data.get("ui_id").equals("")) {
			usedInfo = smop.findUIUsedInfoByUIID(ui_manager_data.get("ui_id")
					.toString());
		}

		table_view_used.setData(usedInfo);

		if (this.ui_manager_data == null) {
			edit_type = "new";
		}
		if ("copy".equalsIgnoreCase(edit_type)) {
			// A copy without a source id is handled like a new view; otherwise the copy gets a new
			// view id and the source's details with new detail ids.
			String ui_id_temp = (String) ui_manager_data.get("ui_id");
			if (ui_id_temp == null || "".equalsIgnoreCase(ui_id_temp)) {
				ui_manager_data = new XMLData();
				ui_id = UUIDRandom.generate();
				ui_manager_data.put("ui_id", ui_id);
				ui_manager_data.put("ui_code", "");
				ui_detail_list = new ArrayList();
				ui_detail_conf_list = new ArrayList();
			} else {
				ui_id = UUIDRandom.generate();
				ui_manager_data.put("ui_id", ui_id);
				// Only detail rows are copied: ui_detail_conf_list keeps its initial empty list,
				// so advanced attributes do not carry over, and ui_code keeps the source's value.
				ui_detail_list = smop.getUIDetails(ui_id_temp);
				if (ui_detail_list != null) {
					XMLData tempData = null;
					Iterator it = ui_detail_list.iterator();
					// Two passes are needed because a child may come before its parent in the
					// list. The first pass maps every old detail id to a new UUID; the second
					// rewrites parent_id through that map. Example: parent P becomes P2, so a
					// child with parent_id P gets P2. A parent_id not in the map, such as an empty
					// top-level one, is left as it is.
					Map idMap = new HashMap();
					while (it.hasNext()) {
						tempData = (XMLData) it.next();
						String newDetailId = UUIDRandom.generate();
						idMap.put(tempData.get("ui_detail_id"), newDetailId);
						tempData.put("ui_detail_id", newDetailId);
					}
					it = ui_detail_list.iterator();
					while (it.hasNext()) {
						tempData = (XMLData) it.next();
						if (idMap.containsKey(tempData.get("parent_id"))) {
							tempData.put("parent_id", idMap.get(tempData.get("parent_id")));
						}
					}
				}
			}
		} else if ("modify".equalsIgnoreCase(edit_type)) {
			// Modify loads both the detail rows and their advanced attribute rows for the existing
			// view id.
			ui_id = (String) ui_manager_data.get("ui_id");
			ui_code = (String) ui_manager_data.get("ui_code");
			ui_detail_conf_list = smop.getUIDetailConf(ui_id);
			ui_detail_list = smop.getUIDetails(ui_id);
		} else {
			ui_manager_data = new XMLData();
			ui_id = UUIDRandom.generate();
			ui_manager_data.put("ui_id", ui_id);
			ui_manager_data.put("ui_code", "");
			ui_detail_list = new ArrayList();
			ui_detail_conf_list = new ArrayList();
		}
		// Captured before the user edits anything, for the subsystem comparison in modifyUIFresh.
		oldSysId = (String) ui_manager_data.get("sys_id");
		ui_manager.setData(ui_manager_data);

		// Node labels combine id and title; the hierarchy is built by matching parent_id against
		// ui_detail_id.
		TreeRefModel treeModel = new TreeRefModel();
		treeModel.setNameField(new String[] { "id", "title" });
		treeModel.setParentLevelField("parent_id");
		treeModel.setPkField("ui_detail_id");
		tree_detail_manager.setRefModel(treeModel);

		tree_detail_manager.setData(ui_detail_list, "列列表");
		// Selects the first visible column; when the list is empty getSelectedData yields null and
		// the card is blanked and disabled.
		tree_detail_manager.setSelectionRow(0);
		setData4DispCard(tree_detail_manager.getSelectedData());
	}

	private void init_action() {
		// The tree gets mouse and key handlers that receive this dialog.
		tree_detail_manager.addMouseListener(new RefMouseAdapter(this));
		tree_detail_manager.addKeyListener(new TreeKeyListener(this));
		btn_modify_manager_advance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			// Advanced header attributes depend on the view type, so a type must be chosen first.
			if(ui_type.getValue()==null||"".equals(ui_type.getValue())){
				MessageBox msg = new MessageBox("请输入视图类型!",
						1, 1);
				msg.setVisible(true);
				return;
			}
				 // Opens the advanced editor for the view itself, keyed by the ui_id text field.
				 new UIConfigureAdvanceEdit(Global.mainFrame,
						 UIConfigureEdit.this, text_ui_id.getValue()
								 .toString(), ui_type.getValue().toString());

			}
		});

		btn_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				UIConfigureEdit.this.button_up();

			}
		});
		btn_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_down();

			}
		});
		btn_left.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_left();

			}
		});
		btn_right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_right();

			}
		});
		btn_addcolumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_addcolumn();

			}
		});
		btn_delcolumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_delcolumn();
			}
		});

		btn_attribute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The column currently in the card must have a detail id, since advanced column
				// attributes are keyed by ui_detail_id.
				String detailId = (String) detailcontrol_manager.getData().get(
						"ui_detail_id");
				if (detailId == null || "".equalsIgnoreCase(detailId)) {
					MessageBox msg = new MessageBox("请选择要设置高级属性的视图列!",
							2, 1);
					msg.setVisible(true);
					return;
				}
				// Passes the column's display mode so the advanced editor can offer the matching
				// attributes.
				new UIConfigureAdvanceEdit(Global.mainFrame,
						UIConfigureEdit.this, detailId, disp_mode.getValue()
								.toString());

			}
		});
		
		

		btn_display.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_display();
			}
		});
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIConfigureEdit.this.button_ok();
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes without saving; nothing is sent to the server.
				UIConfigureEdit.this.dispose();
			}
		});

		// Rebinds the default-value input whenever the source changes, using the chr_id of the
		// picked element as the source code.
		source.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				String ele_code = "";
				if (UIConfigureEdit.this.source.getSelectedData() != null)
					ele_code = (String) UIConfigureEdit.this.source
							.getSelectedData().get("chr_id");
				// An empty code and the literal string "null" both count as no source, which
				// switches value back to free input.
				if (ele_code.equals("") || ele_code.equals("null")) {
				    
					UIConfigureEdit.this.value.setAllowInput(true);
					UIConfigureEdit.this.value.setSource(null);
				} else {
					UIConfigureEdit.this.value.setAllowInput(false);
					UIConfigureEdit.this.value.setSource(ele_code);
					// Multi-select is turned on only for view type "003".
					if (ui_type != null && "003".equals(ui_type.getValue()))
						UIConfigureEdit.this.value.setIsCheck(true);
					else
						UIConfigureEdit.this.value.setIsCheck(false);
				}
				// Clears the default in both branches so a value picked from the old source does
				// not stay.
				UIConfigureEdit.this.value.setValue("");
			}

        });

        // Switching to the tab at index 1 sets up the column controls for the view type and shows
        // the preview button; any other tab hides it.
        tabbedPanel.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent arg0) {
                if (tabbedPanel.getSelectedIndex() == 1) {
                    String uiType = (String) ((FComboBox) ui_manager.getSubControl("ui_type")).getValue();
                    if (tree_detail_manager.getSelectionCount() > 0 && uiType!= null && !"".equals(uiType)) {
                        // Types other than 001, 003 and 004 (for example 002) get a column width
                        // and left/right nesting; 001, 003 and 004 get a read-only cols choice
                        // instead.
                        if (uiType.equals("001") == false && uiType.equals("003") == false
                                && uiType.equals("004") == false) {
                            // 列表面板
                            btn_left.setEnabled(true);
                            btn_right.setEnabled(true);
                            width.setEnabled(true);
                            width.setEditable(true);
                            cols.setEnabled(false);
                        } else {
                            // 录入、查询或明细面板：001、003、004
                            btn_left.setEnabled(false);
                            btn_right.setEnabled(false);
                            width.setEnabled(false);
                            width.setEditable(false);
                            cols.setEnabled(true);
                            cols.setEditable(false);

                        }
						
						// 只有查询面板视图显示连接关系符，默认值为0
						if (uiType.equals("001") == true || uiType.equals("002") == true
								|| uiType.equals("004") == true) {
							// Clears the relation sign so these types carry none.
							query_relation_sign.setValue(null);
							query_relation_sign.setEnabled(false);
						} else {
							// Query panels (003) and unlisted types get the relation sign,
							// defaulting to "0" when no sign is set.
							if (query_relation_sign.getValue() == null
									|| "".equals(query_relation_sign.getValue())) {
								query_relation_sign.setValue("0");
							}
							query_relation_sign.setEnabled(true);
							query_relation_sign.setEditable(false);
						}
                        // 查询面板视图的默认值支持多选
                        if(uiType.equals("003")){
                            value.setIsCheck(true);
                        }else{
                            value.setIsCheck(false);
                        }
                    }else{
                        // With no selection or no view type, nesting stays enabled and the default
                        // value is single-select.
                        btn_left.setEnabled(true);
                        btn_right.setEnabled(true);
                        value.setIsCheck(false);
                    }
                    btn_display.setVisible(true);
                }else{
                    btn_display.setVisible(false);
                }

            }

        });
	}

	/**
	 * Only left and right clicks are handled. The source's id is read through a reflective getId
	 * call, and the method returns early if that call fails. Other buttons leave id empty, so
	 * nothing happens.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1
				|| MouseEvent.BUTTON3 == e.getButton()) {
			try {				
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("tree_detail_manager")
				&& tree_detail_manager.getSelectionCount() > 0) {
			// The card must be saved into selected_now (the previous node) before setData4DispCard
			// loads the new selection and moves selected_now to it.
			saveDetailManagerData();
			XMLData xmlData = tree_detail_manager.getSelectedData();
			setData4DispCard(xmlData);
		}
	}

	/**
	 * Does nothing unless the mode is modify and is_user_edit is "true"; in that case code, name,
	 * id and title become read-only and the subsystem and type combos are disabled.
	 */
	private void setUiManager() {
		List controlList = ui_manager.getSubControls();
		for (int i = 0; i < controlList.size(); i++) {
			Control control = (Control) controlList.get(i);
			String id = control.getId();
			if ("modify".equals(edit_type)
					&& "true".equalsIgnoreCase(is_user_edit)) {
				if ("ui_code".equals(id) || "ui_name".equals(id)
						|| "id".equals(id) || "title".equals(id)) {
					((FTextField) control).setEditable(false);
					continue;
				}
				if ("sys_id".equals(id) || "ui_type".equals(id)) {
					((FComboBox) control).setEnabled(false);
					continue;
				}
			}
		}
	}

	/**
	 * 保存详细面板的数据到map中
	 */
	final void saveDetailManagerData() {
		// Nothing is loaded in the card when no node was selected or the root is current, so there
		// is nothing to write back.
		if ((selected_now == null) || (selected_now.isRoot())) {
			return;
		}
		// Normalises the checkbox values into "true"/"false" strings: only "0" maps to "false",
		// and anything else, including null, maps to "true".
		XMLData data = detailcontrol_manager.getData();
		String visible = (String) data.get("visible");
		if ("0".equals(visible)) {
			data.put("visible", "false");
		} else {
			data.put("visible", "true");
		}

		String editable = (String) data.get("editable");
		if ("0".equals(editable)) {
			data.put("editable", "false");
		} else {
			data.put("editable", "true");
		}
		String is_must_input = (String) data.get("is_must_input");
		
		if ("0".equals(is_must_input)) {
			data.put("is_must_input", "false");
		} else {
			data.put("is_must_input", "true");
		}
		
		String enabled = (String) data.get("enabled");
		if ("0".equals(enabled)) {
			data.put("enabled", "false");
		} else {
			data.put("enabled", "true");
		}

		// Stores the current detail list inside the column data; setData4DispCard reads it back
		// from here when the data has no ui_detail_id.
		data.put("ui_detail_list", ui_detail_list);
		
		String moduleCode = (String) data.get("id");
		String moduleName = (String) data.get("title");
		// A new PfTreeNode replaces the node's user object so the label shows the edited id and
		// title.
		PfTreeNode pfNode = new PfTreeNode();
		pfNode.setShowContent(moduleCode + " " + moduleName);
		pfNode.setValue(moduleCode);// 值
		pfNode.setCustomerObject(data);
		selected_now.setUserObject(pfNode);
		
		// Also replaces the matching entry, by ui_detail_id, in the tree's flat data list, so
		// later getData calls see the edited column.
		List treeDataList = tree_detail_manager.getData();
		for(int i=0;i<treeDataList.size();i++){
			Map map = (Map)treeDataList.get(i);
			if(map.get("ui_detail_id").equals(data.get("ui_detail_id"))){
				treeDataList.remove(i);
				treeDataList.add(i, data);
				break;
			}
		}
		tree_detail_manager.updateUI();
	}

	/**
	 * 将XMLData值加载到明细面板
	 * 
	 * @param selectedData
	 */
	public void setData4DispCard(XMLData selectedData) {
		// Null blanks and disables the card and returns without touching selected_now, which keeps
		// pointing at the previous node.
		if (selectedData == null) {
			detailcontrol_manager.setData(new XMLData());
			detailcontrol_manager.setEditable(false);
			disp_mode.setEnabled(false);
			cols.setEnabled(false);
			query_relation_sign.setEnabled(false);
			return;
		} else {
			detailcontrol_manager.setEditable(true);

			disp_mode.setEditable(false);
			disp_mode.setEnabled(true);

			String ui_type = (String) this.ui_type.getValue();
			// With no view type chosen, both cols and the relation sign are offered as read-only
			// choices.
			if (ui_type == null || "".equals(ui_type)) {
				cols.setEnabled(true);
				cols.setEditable(false);
				query_relation_sign.setEnabled(true);
				query_relation_sign.setEditable(false);
			} else {
				// The negated condition holds exactly when the type is 001, 003 or 004.
				if (!(ui_type.equals("001") == false && ui_type
								.equals("003") == false
								&& ui_type
										.equals("004") == false)) {
					// 录入、查询或明细面板：001、003、004
					width.setEnabled(false);
					width.setEditable(false);
					cols.setEnabled(true);
					cols.setEditable(false);
				} else {
					// 列表面板
					width.setEnabled(true);
					width.setEditable(true);
					cols.setEnabled(false);
				}
			    // 只有查询面板视图显示连接关系符
				if (ui_type.equals("001") == true
						|| ui_type.equals("002") == true
						|| ui_type.equals("004") == true) {

					query_relation_sign.setEnabled(false);

				} else {
					query_relation_sign.setEnabled(true);
					query_relation_sign.setEditable(false);
				}
			}
			// First binding of the value input, made with the source code as stored.
			if (selectedData.get("source") != null) {
				String ele_code = (String) selectedData.get("source");
				value.setSource(ele_code);
				value.setAllowInput(false);
				if (this.ui_type != null && "003".equals(this.ui_type.getValue()))
					value.setIsCheck(true);
				else
					value.setIsCheck(false);
			} else {
				value.setSource(null);
				value.setAllowInput(true);
			}
			
			// Uppercases the source both in the data and in the card. Example: "gl_acct" is stored
			// and shown as "GL_ACCT".
			String source = (String) selectedData.get("source");
            if(null !=source){
                source = source.toUpperCase();
                selectedData.put("source", source);
            }
            detailcontrol_manager.setData(selectedData);
			// Runs the binding again after the card has been filled, now with the uppercased code,
			// so the value input's configuration is the last thing set.
			if (selectedData != null) {
				if (selectedData.get("source") != null) {
					String ele_code = (String) selectedData.get("source");
					value.setSource(ele_code);
					value.setAllowInput(false);
					
					if (this.ui_type != null && "003".equals(this.ui_type.getValue()))
                        value.setIsCheck(true);
                    else
                        value.setIsCheck(false);
				} else {
					value.setSource(null);
					value.setAllowInput(true);
				}
				// A checkbox is ticked only for a case-insensitive "true"; unlike
				// saveDetailManagerData, a missing value here means unchecked.
				if (selectedData.get("visible") != null && ("true".equals(selectedData.get("visible").toString().toLowerCase())))
					((FCheckBox) detailcontrol_manager
							.getSubControl("visible")).setValue(new Boolean(
							true));
				else
					((FCheckBox) detailcontrol_manager
							.getSubControl("visible")).setValue(new Boolean(
							false));

				if (selectedData.get("editable") != null && ("true".equals(selectedData.get("editable").toString().toLowerCase())))
					((FCheckBox) detailcontrol_manager
							.getSubControl("editable")).setValue(new Boolean(
							true));
				else
					((FCheckBox) detailcontrol_manager
							.getSubControl("editable")).setValue(new Boolean(
							false));
				
				if ( selectedData.get("is_must_input") != null && !"".equals(selectedData.get("is_must_input")) &&  ("true".equals(selectedData.get("is_must_input").toString().toLowerCase())))
					((FCheckBox) detailcontrol_manager
							.getSubControl("is_must_input")).setValue(new Boolean(
							true));
				else
					((FCheckBox) detailcontrol_manager
							.getSubControl("is_must_input")).setValue(new Boolean(
							false));
				
				if (selectedData.get("enabled") != null && !"".equals(selectedData.get("enabled")) && "true".equalsIgnoreCase(selectedData.get("enabled").toString()))
					((FCheckBox) detailcontrol_manager
							.getSubControl("enabled")).setValue(new Boolean(
							true));
				else
					((FCheckBox) detailcontrol_manager
							.getSubControl("enabled")).setValue(new Boolean(
							false));
				
				// When the column has an id, ui_detail_list is reloaded from the server for that
				// id; otherwise the list stored by saveDetailManagerData is reused.
				if((selectedData.get("ui_detail_id") != null)){
					ui_detail_list = smop.getUIDetails((String)selectedData.get("ui_detail_id"));
				}else if(selectedData.get("ui_detail_list") != null){
					ui_detail_list = (List)selectedData.get("ui_detail_list");
				}
			}
		}
		// Recorded last so that the next save writes into the node now shown.
		selected_now = (DefaultMutableTreeNode) tree_detail_manager
				.getLastSelectedPathComponent();
		tree_detail_manager.requestFocus();
	}

	/**
	 * Opens the add-column dialog on this tree, passing the current view type.
	 */
	private void button_addcolumn() {
		new UIConfigureColumnAdd(this, tree_detail_manager,
				ui_type.getValue());
	}

	/**
	 * Only a selected non-root leaf may be deleted; a parent must be emptied first.
	 */
	private void button_delcolumn() {
		int x = 0;
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_detail_manager
				.getLastSelectedPathComponent();
		if (tree_detail_manager.getSelectionCount() <= 0
				|| selectedNode.isRoot()) {
			MessageBox msg = new MessageBox("请选择要删除的操作!",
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

		// Picks the row to select after removal. If the next sibling is a leaf it slides into the
		// same row, so x stays unchanged; if it has children, or there is no next sibling, the row
		// above is used. Example: deleting row 2 whose next sibling is a leaf selects row 2 again,
		// which now holds that sibling.
		if (selectedNode.getNextSibling() != null) {
			if (selectedNode.getNextSibling().getChildCount() > 0) {
				x = tree_detail_manager.getRowForPath(tree_detail_manager
						.getLeadSelectionPath()) - 1;
			} else {
				x = tree_detail_manager.getRowForPath(tree_detail_manager
						.getLeadSelectionPath());
			}
		} else {
			x = tree_detail_manager.getRowForPath(tree_detail_manager
					.getLeadSelectionPath()) - 1;
		}

		tree_detail_manager.deleteSelectedData();
		tree_detail_manager.addSelectionRow(x);
		tree_detail_manager.updateUI();
		
		selectedNode = (DefaultMutableTreeNode) tree_detail_manager
		.getLastSelectedPathComponent();
		// Loads the newly selected column, or blanks the card when nothing is selected. The card
		// of the deleted node is not saved back.
		if(selectedNode!=null){
			if (selectedNode.getLevel() > 0 && tree_detail_manager.getSelectedData() != null) 
			{
				setData4DispCard(tree_detail_manager.getSelectedData());
			}
		}else{
			setData4DispCard((XMLData) null);
		}
		

	}

	/**
	 * Moves the selected node one place up among its siblings and mirrors the move in the tree's
	 * data list, using the child index as the list index.
	 */
	private void button_up() {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_detail_manager
				.getLastSelectedPathComponent();
		if (selectedNode != null) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
					.getParent();
			if (parentNode == null) {
				MessageBox msg = new MessageBox("根结点不能执行上移!",
						2, 1);
				msg.setVisible(true);
				return;
			}

			int selectedNodeIndex = parentNode.getIndex(selectedNode);

			// A first child, or an only child, has nowhere to move up.
			if (parentNode.getChildCount() <= 1 || selectedNodeIndex <= 0) {
				MessageBox msg = new MessageBox("该节点不能执行上移!",
						2, 1);
				msg.setVisible(true);
			} else {

				// DefaultMutableTreeNode.insert first detaches the node from its current parent,
				// so this is a move rather than a copy.
				parentNode.insert(selectedNode, selectedNodeIndex - 1);
				tree_detail_manager.updateUI();
				List dataList = tree_detail_manager.getData();
				Map map = (Map)dataList.get(selectedNodeIndex);
				dataList.remove(selectedNodeIndex);
				dataList.add(selectedNodeIndex - 1, map);
			}

		} else {
			MessageBox msg = new MessageBox("请选择要上移的节点!",
					2, 1);
			msg.setVisible(true);
		}

	}

	/**
	 * Moves the selected node one place down by inserting its next sibling before it. Example:
	 * selected at index 1 of 3; the node at 2 is inserted at 1, so the selected node ends at 2.
	 */
	private void button_down() {
		if (tree_detail_manager.getSelectionCount() <= 0
				|| tree_detail_manager.getSelectedData() == null) {
			MessageBox msg = new MessageBox("请选择要下移的节点!",
					2, 1);
			msg.setVisible(true);
			return;
		}

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_detail_manager
				.getLastSelectedPathComponent();
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
				.getParent();

		if (parentNode == null) {
			MessageBox msg = new MessageBox("根结点不能执行下移!",
					2, 1);
			msg.setVisible(true);
			return;
		}

		int selectedNodeIndex = parentNode.getIndex(selectedNode);
		// The last child has nowhere to move down.
		if (selectedNodeIndex >= parentNode.getChildCount() - 1) {
			MessageBox msg = new MessageBox("该节点不能执行下移!",
					2, 1);
			msg.setVisible(true);
		} else {
			DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) parentNode
					.getChildAt(selectedNodeIndex + 1);
			if (nextNode != null) {
				parentNode.insert(nextNode, selectedNodeIndex);
				tree_detail_manager.updateUI();
				List dataList = tree_detail_manager.getData();
				Map map = (Map)dataList.get(selectedNodeIndex);
				dataList.remove(selectedNodeIndex);
				dataList.add(selectedNodeIndex + 1, map);
			}

		}
	}

	/**
	 * Outdent: the node becomes the grandparent's child right after its old parent. Top-level
	 * nodes have the hidden root as parent, and the root has no parent, so they are refused. The
	 * flat data list is not changed, but parent_id is rebuilt from the tree by
	 * getDetailTreeNodeData on save.
	 */
	private void button_left() {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_detail_manager
				.getLastSelectedPathComponent();

		if (selectedNode != null) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
					.getParent();
			if (parentNode == null) {

				MessageBox msg = new MessageBox("根结点不能执行左移!",
						2, 1);
				msg.setVisible(true);
				return;
			}
			DefaultMutableTreeNode grandFatherNode = (DefaultMutableTreeNode) parentNode
					.getParent();

			if (grandFatherNode != null) {
				grandFatherNode.insert(selectedNode, grandFatherNode
						.getIndex(parentNode) + 1);
				tree_detail_manager.scrollPathToVisible(new TreePath(
						selectedNode.getPath()));
				tree_detail_manager.setSelectionPath(new TreePath(selectedNode
						.getPath()));
				tree_detail_manager.updateUI();
			} else {
				MessageBox msg = new MessageBox("该节点不能执行左移操作!",
						2, 1);
				msg.setVisible(true);
			}

		} else {
			MessageBox msg = new MessageBox("请选择要左移的节点!",
					2, 1);
			msg.setVisible(true);
			return;
		}

	}

	/**
	 * Indent: the node is appended as the last child of its previous sibling. Example: siblings A,
	 * B; moving B right makes it A's last child. A first child has no previous sibling and is
	 * refused.
	 */
	private void button_right() {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree_detail_manager
				.getLastSelectedPathComponent();

		if (selectedNode != null) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
					.getParent();

			if (parentNode == null) {
				MessageBox msg = new MessageBox("根结点不能执行右移!",
						2, 1);
				msg.setVisible(true);
				return;
			}

			int selectedNodeIndex = parentNode.getIndex(selectedNode);

			if (selectedNodeIndex <= 0) {
				MessageBox msg = new MessageBox("该节点不能执行右移操作!",
						2, 1);
				msg.setVisible(true);
			} else {
				DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) parentNode
						.getChildAt(selectedNodeIndex - 1);
				lastNode.add(selectedNode);
				tree_detail_manager.scrollPathToVisible(new TreePath(
						selectedNode.getPath()));
				tree_detail_manager.setSelectionPath(new TreePath(selectedNode
						.getPath()));
				tree_detail_manager.updateUI();
			}

		} else {
			MessageBox msg = new MessageBox("请选择要右移的节点!",
					2, 1);
			msg.setVisible(true);
			return;
		}

	}

	/**
	 * Preview: saves the card, flattens and validates the tree, drops entries whose is_enabled is
	 * "0", and shows the XML built from what is left.
	 */
	private void button_display() {
		saveDetailManagerData();
		List detailList = new ArrayList();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree_detail_manager
				.getModel().getRoot();
		int index=0;
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			index = getDetailTreeNodeData(detailList, childNode, "",index);
		}
		
		if (checkData(detailList)) {
			String xml = "";			
			String uiType = (String) ((FComboBox) ui_manager
					.getSubControl("ui_type")).getValue();			
			// Walks backwards so each removal does not shift entries that have not been checked
			// yet.
			for(int i=detailList.size()-1;i>=0;i--){
				if("0".equals(((Map)detailList.get(i)).get("is_enabled"))){
					detailList.remove(i);
					
				}
			}
			xml = createXML(detailList);
			new UIConfigureDisplay(xml,uiType,this);
		}
	}

	/**
	 * Validates the width field first, then saves the card, flattens the tree, validates it,
	 * persists it, refreshes the parent panel and closes.
	 */
	private void button_ok() {
		if(!"".equals(StringEx.sNull(width.getValue()))){
	        // The pattern accepts digits only; the empty case is already excluded by the check
	        // above.
	        Pattern p = Pattern.compile("[0-9]*");  
	        Matcher m = p.matcher(width.getValue().toString());  
	        if(!m.matches()){
	        	MessageBox msg = new MessageBox("视图列宽必须为数字!",
	                     1, 1);
	        	msg.setVisible(true);
				return;
	        }
	        // The length test runs first and short-circuits, so parseInt only sees at most 4
	        // digits and cannot overflow. Example: "1200" fails as over 1000, and "01000" fails on
	        // length.
	        if(width.getValue().toString().length()>4 || 1000<Integer.parseInt(width.getValue().toString())){
	        	MessageBox msg = new MessageBox("视图列宽超过许可值!",
	                     1, 1);
	        	msg.setVisible(true);
				return;
	        }
		}
		// Saves the card first so the flattened list includes edits to the column currently shown.
		saveDetailManagerData();
		List detailList = new ArrayList();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree_detail_manager
				.getModel().getRoot();
		int index = 0;
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			index = getDetailTreeNodeData(detailList, childNode, "",index);
		}
		// ui_detail_list takes the flattened list even when validation then fails.
		ui_detail_list = detailList;
		/**
		 * 1、检测UI基本信息 2、检测UI配置明细
		 */
		if (checkData(detailList)) {
			XMLData return_data = new XMLData();
			return_data.put("ui_manager", ui_manager.getData());
			return_data.put("ui_detail_list", ui_detail_list);
			return_data.put("ui_detail_conf_list", ui_detail_conf_list);
			// Any failure in the save call shows a message and leaves the dialog open for another
			// try.
			try {
				smop.saveorUpdateUIConfigure(return_data);
			} catch (Exception e) {
				MessageBox msg = new MessageBox("保存失败!",
						1, 1);
				msg.setVisible(true);
				return;
			}
			MessageBox msg = new MessageBox("保存成功!",
					2, 1);
			msg.setVisible(true);
			// Clears cached view panels under both the ui_id and the ui_code taken from
			// ui_manager_data.
			ClearViewPanelCache.clearCache(ui_manager_data
					.get("ui_id").toString());
			ClearViewPanelCache.clearCache(ui_manager_data
					.get("ui_code").toString());
			if (edit_type.equals("new")
					|| edit_type.equals("copy"))
				newUIFresh();
			if (edit_type.equals("modify")){
				modifyUIFresh();								
			}
			// A new UIConfigureMainPanel instance, separate from parentPanel, receives the saved
			// detail list.
			UIConfigureMainPanel mainPanel = new UIConfigureMainPanel();
			mainPanel.setUiDetailTable(ui_detail_list);
			UIConfigureEdit.this.dispose();
		}
	}

	/**
	 * 获取明细面板树结点数据,并按树结点的结构填写parent_id
	 * 
	 * @param detailList
	 * @param node
	 * @param parent_id
	 * @param index
	 * @return 最后使用的序号
	 */
	public int getDetailTreeNodeData(List detailList,
			DefaultMutableTreeNode node, String parent_id, int index) {
		// Preorder walk: the node gets the next number, its parent's ui_detail_id, field_name
		// copied from id and the header's ui_id, and then its children follow it directly.
		// Example: A with child A1, then B gives A=1 (parent ""), A1=2 (parent A's id), B=3
		// (parent ""). Nodes with children get detail_type "1" and leaves "0". The return value is
		// the last number used, so siblings keep counting on from it.
		index++;
		PfTreeNode tmp_node = (PfTreeNode) node.getUserObject();
		XMLData nodeData = (XMLData) tmp_node.getCustomerObject();
		if (parent_id == null) {
			parent_id = "";
		}
		// Read before recursing because the children receive it as their parent_id.
		String ui_detail_id = (String) nodeData.get("ui_detail_id");
		nodeData.put("parent_id", parent_id);
		nodeData.put("field_index", String.valueOf(index));
		nodeData.put("field_name", nodeData.get("id"));
		nodeData.put("ui_id", (String) ui_manager.getData().get("ui_id"));
		// Adding the parent before its children is what lets createXML and addColumngroupElement
		// find a group's members right after the group.
		if (node.getChildCount() > 0) {
			nodeData.put("detail_type", "1");
			detailList.add(nodeData);
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
						.getChildAt(i);
				index = getDetailTreeNodeData(detailList, childNode,
						ui_detail_id, index);
			}
		} else {
			detailList.add(nodeData);
			nodeData.put("detail_type", "0");
		}
		return index;
	}

	/**
	 * Only for the main panel: adds the new view to its list and to its tree, then selects the new
	 * node and reloads its detail table.
	 */
	private void newUIFresh() {
		if (parentPanel instanceof UIConfigureMainPanel) {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((UIConfigureMainPanel) parentPanel).uiManagersTree
					.getModel().getRoot();
			String newSysId = (String) ui_manager.getData().get("sys_id");
			String uiCode = (String) ui_manager.getData().get("ui_code");
			String uiName = (String) ui_manager.getData().get("ui_name");
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(uiCode + " " + uiName);
			pfNode.setValue(uiCode);// 值
			pfNode.setCustomerObject(ui_manager_data);
			
			((UIConfigureMainPanel) parentPanel).uiManagersList
					.add(ui_manager_data);
			DefaultMutableTreeNode newModuleNode = new DefaultMutableTreeNode(
					pfNode);
			// Places the node under the one found for the view code; if that is missing or is the
			// root, under the subsystem node found by sys_id + "000"; otherwise directly under the
			// root.
			DefaultMutableTreeNode parentNode = ((UIConfigureMainPanel) parentPanel).uiManagersTree
					.getParentNodeByChildCode(uiCode);
			if (parentNode == null || parentNode.isRoot()) {
				parentNode = ((UIConfigureMainPanel) parentPanel).uiManagersTree
						.getParentNodeByChildCode(newSysId + "000");
				if (parentNode == null)
					parentNode = rootNode;
			}
			parentNode.add(newModuleNode);
			((UIConfigureMainPanel) parentPanel).uiManagersTree
					.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
			((UIConfigureMainPanel) parentPanel).uiManagersTree
					.setSelectionPath(new TreePath(newModuleNode.getPath()));
			((UIConfigureMainPanel) parentPanel).uiManagersTree.updateUI();
			((UIConfigureMainPanel) parentPanel).setData4DetailTable();
		}
	}

	/**
	 * For the main panel it relabels the selected node, swaps in the saved header data, and moves
	 * the node to another subsystem when sys_id changed; for the module view panel it updates the
	 * current table row.
	 */
	private void modifyUIFresh() {
		if (parentPanel instanceof UIConfigureMainPanel) {
			String newUICode = (String) ui_manager.getData().get("ui_code");
			String newUIName = (String) ui_manager.getData().get("ui_name");
			String newSysId = (String) ui_manager.getData().get("sys_id");
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((UIConfigureMainPanel) parentPanel).uiManagersTree
					.getLastSelectedPathComponent();

			PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
			newPfNode.setShowContent(newUICode + " " + newUIName);
			newPfNode.setValue(newUICode);
			ui_manager_data = ui_manager.getData();
			newPfNode.setCustomerObject(ui_manager_data);

			// The matching entry, by ui_id, is removed and the new header data is appended, so the
			// updated view ends up at the end of the list.
			for (int i = 0; i < ((UIConfigureMainPanel) parentPanel).uiManagersList
					.size(); i++) {
				XMLData xmldata = (XMLData) ((UIConfigureMainPanel) parentPanel).uiManagersList
						.get(i);
				if (ui_manager.getData().get("ui_id").toString().equals(
						xmldata.get("ui_id").toString())) {
					((UIConfigureMainPanel) parentPanel).uiManagersList
							.remove(i);
					((UIConfigureMainPanel) parentPanel).uiManagersList
							.add(ui_manager.getData());
				}
			}
			// Reparents under the node for the new subsystem code, or under the root if none is
			// found.
			if (!newSysId.equals(oldSysId)) {
				node.removeFromParent();
				DefaultMutableTreeNode newParentNode = ((UIConfigureMainPanel) parentPanel).uiManagersTree
						.getParentNodeByChildCode(newSysId + "000");
				if (newParentNode == null) {
					newParentNode = (DefaultMutableTreeNode) ((UIConfigureMainPanel) parentPanel).uiManagersTree
							.getModel().getRoot();
				}
				newParentNode.add(node);
			}
			((UIConfigureMainPanel) parentPanel).uiManagersTree
					.scrollPathToVisible(new TreePath(node.getPath()));
			((UIConfigureMainPanel) parentPanel).uiManagersTree
					.setSelectionPath(new TreePath(node.getPath()));
			((UIConfigureMainPanel) parentPanel).uiManagersTree.updateUI();
			((UIConfigureMainPanel) parentPanel).setData4DetailTable();
		}else if(parentPanel instanceof UISysModuleViewMainPanel){
			
			((UISysModuleViewMainPanel) parentPanel).modifySysModuleViewTableCurrentRow(ui_manager.getData());
		}
	}

	/**
	 * Each check shows its own message and returns false at the first failure. The order is:
	 * header fields, then per-column checks, then duplicate column ids, then duplicate view codes
	 * against the parent panel.
	 */
	public boolean checkData(List detailList) {
		boolean return_flag = true;
		XMLData ui_managerData = ui_manager.getData();
		String ui_code_temp = (String) ui_managerData.get("ui_code");
		if (ui_code_temp == null)
			ui_code_temp = "";
		if ("".equals(ui_code_temp)) {
			MessageBox msg = new MessageBox("视图编号不能为空！",
					0, 1);
			msg.setVisible(true);
			return false;
		}

		// The code length must be a multiple of 3. Example: "001002" (6) passes, "0010" (4) fails.
		if ((ui_code_temp.length() % 3) != 0) {
			MessageBox msg = new MessageBox("视图编号的位数必须为3的倍数！",
					0, 1);
			msg.setVisible(true);
			return false;
		}

		String ui_name_temp = (String) ui_managerData.get("ui_name");
		if (ui_name_temp == null || "".equalsIgnoreCase(ui_name_temp)) {
			MessageBox msg = new MessageBox("视图名称不能为空！",
					0, 1);
			msg.setVisible(true);
			return false;
		}

		String ui_type = (String) ui_managerData.get("ui_type");
		if (ui_type == null || "".equalsIgnoreCase(ui_type)) {
			MessageBox msg = new MessageBox("视图类型不能为空！",
					0, 1);
			msg.setVisible(true);
			return false;
		}
		String sys_id = (String) ui_managerData.get("sys_id");
		if (sys_id == null || "".equalsIgnoreCase(sys_id)) {
			MessageBox msg = new MessageBox("所属子系统模块不能为空！",
					0, 1);
			msg.setVisible(true);
			return false;
		}
		int size = detailList.size();
		for (int i = 0; i < size; i++) {
			XMLData detailData = (XMLData) detailList.get(i);
			if ((detailData.get("field_name") == null)
					|| (detailData.get("field_name").equals(""))) {
				MessageBox msg = new MessageBox("明细列控件ID不能为空！请检查",
						0, 1);
				msg.setVisible(true);
				return_flag = false;
				return false;
			}
			// The enum model is "+"-separated and every part must contain "#". Example:
			// "1#Yes+0#No" passes; "1#Yes+No" fails at "No".
			if (detailData.get("ref_model") != null
					&& !"".equals(detailData.get("ref_model"))) {
				String refModel = detailData.get("ref_model").toString();
				String[] model = refModel.split("\\+");
				for (int j = 0; j < model.length; j++) {
					String temp = model[j];
					if (temp.indexOf("#") == -1) {
						MessageBox msg = new MessageBox("明细列"
								+ detailData.get("field_name")
								+ "的枚举项数据格式不正确，请检查！",
								1, 1);
						msg.setVisible(true);
						return false;
					}
				}
			}
			
			// A default with more than one value, in one of the three assist modes, needs an
			// advanced attribute row for this column whose field is isCheck and whose value is not
			// "false". If no such row exists, flag stays false and the column is also rejected.
			if(detailData.get("value") != null && detailData.get("value") instanceof String[] && ((String[])detailData.get("value")).length>1){
			    String disp_mode = detailData.get("disp_mode").toString();
			    if("treeassist".equalsIgnoreCase(disp_mode) || "bistreeassist".equalsIgnoreCase(disp_mode) || "tableassist".equalsIgnoreCase(disp_mode)){
			        // 高级属性设置中多选属性是否为true
			        boolean flag = false;
			        for(int j=0;j<ui_detail_conf_list.size();j++){
			            XMLData tempData =(XMLData)ui_detail_conf_list.get(j);
			            if(tempData.get("uiconf_id").equals(detailData.get("ui_detail_id")) && "isCheck".equals(tempData.get("uiconf_field"))){
			                flag = true;
			                if("false".equalsIgnoreCase((String)tempData.get("uiconf_value"))){
			                    MessageBox msg = new MessageBox("明细列"
			                            + detailData.get("field_name")
			                            + "不支持多选，默认值不能配置多个，请重新录入！",
			                            1, 1);
			                    msg.setVisible(true);
			                    return false;
			                }
			            }
			        }
			        if(!flag){
			            MessageBox msg = new MessageBox("明细列"
                            + detailData.get("field_name")
                            + "不支持多选，默认值不能配置多个，请重新录入！",
                            1, 1);
		                msg.setVisible(true);
		                return false;
			        }
			    }
			}
			
			// Only digits and '.' are allowed, with no sign or exponent, so "-1" fails. The number
			// of dots is not checked.
			if(detailData.get("value") != null && "decimal".equals(detailData.get("disp_mode"))){
			    String value = detailData.get("value").toString();
			    for(int j=0;j<value.length();j++){
			         if(!((value.charAt(j)>='0' && value.charAt(j)<='9') || value.charAt(j) == '.') ){
			             MessageBox msg = new MessageBox("明细列"
                                 + detailData.get("field_name")
                                 + "的默认值只能为数字，请检查！",
                                 1, 1);
                         msg.setVisible(true);
                         return false;
			        }
			    }
			}
			
			// Digits only; an empty default passes because the loop never runs.
			if(detailData.get("value") != null && "int".equals(detailData.get("disp_mode"))){
			    String value = detailData.get("value").toString();
			    for(int j=0;j<value.length();j++){
			        if(value.charAt(j) < '0' || value.charAt(j) > '9'){
			            MessageBox msg = new MessageBox("明细列"
                                + detailData.get("field_name")
                                + "的默认值只能为整数，请检查！",
                                1, 1);
                        msg.setVisible(true);
                        return false;
			        }
			    }
			}
			
			if(detailData.get("value") != null && "datetime".equals(detailData.get("disp_mode"))){
			    String value = detailData.get("value").toString();
			    String field_name = (String)detailData.get("field_name");
			    if( !isValidDateYearMonDay(value,field_name) ){
			        return false;
			    }
			}
		}
		// Case-insensitive pairwise comparison. Example: "Amt" and "AMT" count as duplicates.
		for (int i = 0; i < size; i++) {
			String fieldName1 = ((XMLData) detailList.get(i)).get("field_name").toString();
			for (int j = i + 1; j < size; j++) {
				String fieldName2 = ((XMLData) detailList.get(j)).get("field_name").toString();
				if (fieldName1.equalsIgnoreCase(fieldName2)) {
					MessageBox msg = new MessageBox("明细列控件ID重复！请检查",
						0, 1);
					msg.setVisible(true);
					return_flag = false;
					return false;
				}
			}
		}
		List sysAppList = smop.findAllSysApps();
		// New and copied views under the main panel may not reuse a subsystem id or any existing
		// ui_code; the code comparison is case-sensitive.
		if (edit_type.equals("new") || edit_type.equals("copy")) {
			if (parentPanel instanceof UIConfigureMainPanel) {
				Iterator sysAppIt = sysAppList.iterator();
				boolean isExistSysApp = false;
				while (sysAppIt.hasNext()) {
					Map sysAppMap = (Map) sysAppIt.next();
					String sysId = (String) sysAppMap.get("sys_id");
					if (ui_code_temp.equals(sysId)) {
						MessageBox msg = new MessageBox("视图编号不能和子系统ID相同！",
								0, 1);
						msg.setVisible(true);
						isExistSysApp = true;
						return false;
					}
					if (isExistSysApp)
						break;
				}
				for (int i = 0; i < ((UIConfigureMainPanel) parentPanel).uiManagersList
						.size(); i++) {
					// Entries of uiManagersList are cast to HashMap here.
					if (ui_code_temp.equals(((HashMap) ((UIConfigureMainPanel) parentPanel).uiManagersList
							.get(i)).get("ui_code").toString())) {
						MessageBox msg = new MessageBox("该视图编号已存在！",
								0, 1);
						msg.setVisible(true);
						return false;
					}
				}
			}
		}
		if (edit_type.equals("modify")) {
			if (parentPanel instanceof UIConfigureMainPanel) {
				for (int i = 0; i < ((UIConfigureMainPanel) parentPanel).uiManagersList.size(); i++) {
					String tmp_ui_code = ((HashMap) ((UIConfigureMainPanel) parentPanel).uiManagersList
							.get(i)).get("ui_code").toString();
					// Entries still holding the loaded code are the view being modified and are
					// skipped.
					if (!tmp_ui_code.equals(ui_code)) {
						if (ui_code_temp.equals(tmp_ui_code)) {
							MessageBox msg = new MessageBox("该视图编号已存在！",
									0, 1);
							msg.setVisible(true);
							return false;
						}
					}
				}
			} else if (parentPanel instanceof UISysModuleViewMainPanel) {
				// In the module view panel, a code unchanged from the current row is accepted; a
				// changed code must not match any row in the table.
				XMLData curView = ((UISysModuleViewMainPanel) parentPanel)
						.getCurrentSysModuleViewTableRow();
				if (curView != null) {
					List oldViews = ((UISysModuleViewMainPanel) parentPanel)
							.getSysModuleViewTableData();
					for (int i = 0; oldViews != null && i < oldViews.size(); i++) {
						XMLData ov = (XMLData) oldViews.get(i);
						if ((!ui_code_temp.equals(curView.get("ui_code")))
								&& ui_code_temp.equals(ov.get("ui_code"))) {
							MessageBox msg = new MessageBox("该视图编号已存在！",
									0, 1);
							msg.setVisible(true);
							return false;
						}
					}
				}
			}

		}
		return return_flag;
	}

	/**
	 * Leaf icons show the column's visible flag, parent nodes get a folder icon, and leaves turn
	 * blue when the tree's isLeafSetColor is on.
	 */
	static class TreeCellRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;
        private final UIConfigureEdit owner;

		public TreeCellRenderer(UIConfigureEdit owner) {
	        this.owner = owner;
        }

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			DefaultMutableTreeNode defaultMutNode = (DefaultMutableTreeNode) value;
			PfTreeNode ptn = (PfTreeNode) defaultMutNode.getUserObject();
			XMLData nodeData = (XMLData) ptn.getCustomerObject();

			if (nodeData != null && "true".equals(nodeData.get("visible").toString().toLowerCase())) {
				// Icons are set on the renderer before calling super, because
				// DefaultTreeCellRenderer chooses the icon inside getTreeCellRendererComponent.
				super.setLeafIcon(Resource.getImage("right_ok.png"));
			} else {
				super.setLeafIcon(Resource.getImage("stop.png"));
			}
			super.setOpenIcon(Resource.getImage("father-node.gif"));
			super.setClosedIcon(Resource.getImage("father-node.gif"));
			Component component = super.getTreeCellRendererComponent(tree,value, sel, expanded, leaf, row, hasFocus);
			FTree ftree = (FTree) tree;
			if ((leaf) && (ftree.isLeafSetColor())) {
				component.setForeground(new Color(0, 0, 255));
			}
			return component;
		}
	}

	public List getUi_detail_list() {

		return this.ui_detail_list;

	}

	public void setUi_detail_list(List ui_detail_list) {
		this.ui_detail_list = ui_detail_list;

	}

	/**
	 * 生成视图预览用的xml
	 * 
	 * @param ui_column_list
	 *            明细列数据
	 * @return xml字符串
	 */
	private String createXML(List ui_column_list) {
		// Maps type codes 001 to 004 to inputpanel, listpanel, querypanel and detailpanel root
		// elements. For list views (002), groups become nested columngroup elements, plain column
		// leaves become column elements, and other display modes become a column wrapping a
		// control element whose id gets "_sub". For the other types every entry becomes a flat
		// element named by its display mode.
		XMLData ui_manager_xml_data = ui_manager.getData();
		Document doc = DocumentHelper.createDocument();
		String ui_type = ui_manager_xml_data.get("ui_type").toString();
		String ui_type_name = "";
		
		if (ui_manager_xml_data.get("ui_type").equals("001")) {
			ui_type_name = "inputpanel";
		}
		if (ui_manager_xml_data.get("ui_type").equals("002")) {
			ui_type_name = "listpanel";
		}
		if (ui_manager_xml_data.get("ui_type").equals("003")) {
			ui_type_name = "querypanel";
		}
		if (ui_manager_xml_data.get("ui_type").equals("004")) {
			ui_type_name = "detailpanel";
		}

		Element root = doc.addElement(ui_type_name);
		addManagerAtt(ui_manager_xml_data, ui_detail_conf_list, root);
		XMLData ui_column_xml_data = null;
		if (ui_column_list != null)
			size = ui_column_list.size();
		// The cursor is reset for each build; addColumngroupElement advances the same field while
		// reading a group's members.
		index = 0;
		// Equivalent to index < size.
		while (index + 1 <= size) {
			ui_column_xml_data = (XMLData) ui_column_list.get(index);
			String disp_mode = "";
			if (ui_type.equals("002")) {
				disp_mode = ui_column_xml_data.get("disp_mode").toString();
				if (disp_mode.equals("column")
						&& ui_column_xml_data.get("detail_type").toString().equals("1")) {
					Element detailElement_tmp_group = root.addElement("columngroup");
					// The group is consumed before recursing, so addColumngroupElement starts at
					// its first member.
					index++;
					if (ui_column_xml_data.get("id") != null && !ui_column_xml_data.get("id").toString().equals("")) {
						detailElement_tmp_group.addAttribute("id", ui_column_xml_data.get("id").toString());
					}
					if (ui_column_xml_data.get("title") != null
							&& !ui_column_xml_data.get("title").toString().equals("")) {
						detailElement_tmp_group.addAttribute("title", ui_column_xml_data.get("title").toString());
					}
					String tmp_columngroup_id = (String) ui_column_xml_data
							.get("ui_detail_id");
					addColumngroupElement(detailElement_tmp_group,ui_detail_conf_list, tmp_columngroup_id,ui_column_list);
				} else if (disp_mode.equals("column")
						&& ui_column_xml_data.get("detail_type").toString().equals("0")) {
					Element detailElement_tmp_column = root.addElement("column");
					index++;
					if (ui_column_xml_data.get("id") != null && !ui_column_xml_data.get("id").toString().equals("")) {
						detailElement_tmp_column.addAttribute("id", ui_column_xml_data.get("id").toString());
					}

					addDetailAtt(ui_column_xml_data, ui_detail_conf_list,detailElement_tmp_column, "column");

				} else {
					Element detailElement_tmp_column = root.addElement("column");
					if (ui_column_xml_data.get("id") != null && !ui_column_xml_data.get("id").toString().equals("")) {
						detailElement_tmp_column.addAttribute("id", ui_column_xml_data.get("id").toString());
					}

					addDetailAtt(ui_column_xml_data, ui_detail_conf_list,detailElement_tmp_column, "column");

					Element detailElement_tmp_control = detailElement_tmp_column.addElement(ui_column_xml_data.get("disp_mode").toString());
					index++;
					if (ui_column_xml_data.get("id") != null && !ui_column_xml_data.get("id").toString().equals("")) {
						detailElement_tmp_control.addAttribute("id",ui_column_xml_data.get("id").toString()+ "_sub");
					}

					addDetailAtt(ui_column_xml_data, ui_detail_conf_list,detailElement_tmp_control, "column_control");
				}
			} else {

				disp_mode = ui_column_xml_data.get("disp_mode").toString();
				Element detailElement = root.addElement(disp_mode);
				index++;
				if (ui_column_xml_data.get("id") != null && !ui_column_xml_data.get("id").toString().equals("")) {
					detailElement.addAttribute("id", ui_column_xml_data.get("id").toString());
				}
				if (!ui_type.equals("002")) {
					addDetailAtt(ui_column_xml_data, ui_detail_conf_list,detailElement, "other");
				}
			}

		}
		String return_str = "";
		try {
			// If conversion fails the preview receives an empty string.
			return_str = convertToStr(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return return_str;

	}

	/**
	 * The root id falls back to ui_code when the header has no id. Every view-level attribute row,
	 * whose uiconf_id equals ui_id, becomes a root attribute named by uiconf_field; in dom4j a
	 * later row with the same field overwrites an earlier one.
	 */
	private void addManagerAtt(XMLData ui_manager_xml_data,List ui_conf_detail_list, Element root) {
		if (ui_manager_xml_data.get("id") != null
				&& !ui_manager_xml_data.get("id").toString().equals(""))
			root.addAttribute("id", ui_manager_xml_data.get("id").toString());
		else{	
		    root.addAttribute("id", ui_manager_xml_data.get("ui_code").toString());
		}
			
		if (ui_manager_xml_data.get("title") != null
				&& !ui_manager_xml_data.get("title").toString().equals(""))
			root.addAttribute("title", ui_manager_xml_data.get("title")
					.toString());
		if (ui_manager_xml_data.get("columns") != null
				&& !ui_manager_xml_data.get("columns").toString().equals(""))
			root.addAttribute("columns", ui_manager_xml_data.get("columns")
					.toString());

		for (int j = 0; j < ui_conf_detail_list.size(); j++) {
			if (((XMLData) ui_conf_detail_list.get(j)).get("uiconf_id")
					.equals(ui_manager_xml_data.get("ui_id").toString())) {
				root.addAttribute(((XMLData) ui_conf_detail_list.get(j))
						.get("uiconf_field").toString(),
						((XMLData) ui_conf_detail_list.get(j)).get(
								"uiconf_value").toString());
			}
		}

	}

	/**
	 * Consumes consecutive entries from the shared index while their parent_id equals the group
	 * id, recursing into subgroups. It stops at the first entry with another or null parent and
	 * leaves index there for the caller. Example: [G, c1(G), c2(G), d("")] emits G, reads c1 and
	 * c2, and stops with index 3 at d.
	 */
	private void addColumngroupElement(Element root, List ui_conf_detail_list,
			String columngroup_id, List ui_column_list) {
		Element detailElement = null;
		Element detailColumnElement = null;
		XMLData tmp_XMLData = null;
		String disp_mode = null;
		String parent = null;
		String tmp_columngroup_id = null;
		while (index + 1 <= size) {
			tmp_XMLData = (XMLData) ui_column_list.get(index);
			disp_mode = tmp_XMLData.get("disp_mode").toString();
			if (tmp_XMLData.get("parent_id") != null) {
				parent = (tmp_XMLData.get("parent_id")).toString();
				if (parent.equals(columngroup_id)) {
					if (disp_mode.equals("column")
							&& tmp_XMLData.get("detail_type").toString()
									.equals("1")) {
						tmp_columngroup_id = (String) tmp_XMLData
								.get("ui_detail_id");
						detailElement = root.addElement("columngroup");
						index++;
						if (tmp_XMLData.get("id") != null
								&& !tmp_XMLData.get("id").toString().equals(""))
							detailElement.addAttribute("id", tmp_XMLData.get(
									"id").toString());
						if (tmp_XMLData.get("title") != null
								&& !tmp_XMLData.get("title").toString().equals(
										""))
							detailElement.addAttribute("title", tmp_XMLData.get(
									"title").toString());
						addColumngroupElement(detailElement, ui_conf_detail_list,
								tmp_columngroup_id, ui_column_list);
					} else if (disp_mode.equals("column")
							&& tmp_XMLData.get("detail_type").toString().equals(
									"0")) {
						detailElement = root.addElement("column");
						index++;
						if (tmp_XMLData.get("id") != null
								&& !tmp_XMLData.get("id").toString().equals("")) {
							detailElement.addAttribute("id", tmp_XMLData.get(
									"id").toString());
						}
						addDetailAtt(tmp_XMLData, ui_conf_detail_list,
								detailElement, "column");
					} else {
						Element temp = root.addElement("column");
						if (tmp_XMLData.get("id") != null
								&& !tmp_XMLData.get("id").toString().equals("")) {
							temp.addAttribute("id", tmp_XMLData.get("id")
									.toString());
						}
						addDetailAtt(tmp_XMLData, ui_conf_detail_list, temp,
								"column");
						detailColumnElement = temp.addElement(
								tmp_XMLData.get("disp_mode").toString());
						index++;
						if (tmp_XMLData.get("id") != null
								&& !tmp_XMLData.get("id").toString().equals("")) {
							detailColumnElement.addAttribute("id", tmp_XMLData
									.get("id").toString()
									+ "_sub");
						}
						addDetailAtt(tmp_XMLData, ui_conf_detail_list,
								detailColumnElement, "column_control");

					}
				} else {
					break;
				}

			} else {
				break;
			}
		}
	}

	// 将文档转换成字符串
	private String convertToStr(Document doc) throws Exception {
		// Pretty-prints the document in GBK into memory, then reads it back in GBK line by line
		// and joins the non-empty lines. Line breaks are dropped but each line's leading
		// indentation stays.
		OutputFormat format = OutputFormat.createPrettyPrint();

		format.setEncoding("GBK"); // specify encoding format.

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		// 创建XMLWriter对象,输出到内存流
		XMLWriter writer = null;
		writer = new XMLWriter(format);
		writer.setOutputStream(output);

		writer.write(doc);
		writer.close();

		ByteArrayInputStream input = new ByteArrayInputStream(output
				.toByteArray());

		InputStreamReader read = new InputStreamReader(input, "GBK");
		StringBuffer str = new StringBuffer();
		BufferedReader reader = new BufferedReader(read);

		String context = reader.readLine();
		try {
			while (context != null) {
				if (context.length() > 0)
					str.append(context);
				context = reader.readLine();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return str.toString();
	}

	private void addDetailAtt(XMLData ui_detail_xml_data,
			List ui_conf_detail_list, Element detailElement, String detail_type) {
		// Supported detail types are "column" (list column wrapper), "column_control" (control
		// inside a list column) and "other" (element in a non-list panel); each attribute block
		// below is limited to a subset of them.
		detailElement.addAttribute("isSetValueByExistingData", "false");
		if ((detail_type.equals("column_control"))
				|| (detail_type.equals("other"))) {
			if (ui_detail_xml_data.get("ref_model") != null && !ui_detail_xml_data.get("ref_model").toString().equals("")) {
				detailElement.addAttribute("refModel", ui_detail_xml_data.get("ref_model").toString());
			}
		}
		if (ui_detail_xml_data.get("title") != null && !ui_detail_xml_data.get("title").toString().equals(""))
			detailElement.addAttribute("title", ui_detail_xml_data.get("title").toString());

		if ((detail_type.equals("column"))
				|| (detail_type.equals("other"))) {
			if (ui_detail_xml_data.get("cols") != null
					&& !ui_detail_xml_data.get("cols").toString().equals(""))
				detailElement.addAttribute("cols", ui_detail_xml_data
						.get("cols").toString());
		}
		if (ui_detail_xml_data.get("visible") != null) {
			detailElement.addAttribute("visible", ui_detail_xml_data
					.get("visible").toString());
		}
		if (ui_detail_xml_data.get("enabled") != null
				&& !ui_detail_xml_data.get("enabled").toString().equals(""))
			detailElement.addAttribute("enabled", ui_detail_xml_data.get(
					"enabled").toString());
		if (ui_detail_xml_data.get("editable") != null
				&& !ui_detail_xml_data.get("editable").toString().equals(""))
			detailElement.addAttribute("editable", ui_detail_xml_data.get(
					"editable").toString());
		
		if (detail_type.equals("other")||detail_type.equals("column_control")||detail_type.equals("column")) {
			// Every caller-passed type gets is_must_input, defaulting to "false".
			if (ui_detail_xml_data.get("is_must_input") != null
					&& !ui_detail_xml_data.get("is_must_input").equals(""))
				detailElement.addAttribute("is_must_input", ui_detail_xml_data
						.get("is_must_input").toString());
			else {
						detailElement.addAttribute("is_must_input", "false");
			}
		}
		
		// Repeats the block above for "other", writing the same value again.
		if (detail_type.equals("other")) {
			if (ui_detail_xml_data.get("is_must_input") != null
					&& !ui_detail_xml_data.get("is_must_input").equals(""))
				detailElement.addAttribute("is_must_input", ui_detail_xml_data
						.get("is_must_input").toString());
			else {
						detailElement.addAttribute("is_must_input", "false");
			}
		}
		
		if ((detail_type.equals("column_control"))
				|| (detail_type.equals("other"))) {
            if (ui_detail_xml_data.get("source") != null
                    && !ui_detail_xml_data.get("source").toString().equals(""))
                detailElement.addAttribute("source", ui_detail_xml_data.get(
                        "source").toString());
        }
		
		// Among the types passed in this class, only "other" reaches this block.
		if ("query_relation_sign".equals(detail_type) || "other".equals(detail_type)) {
            if (ui_detail_xml_data.get("query_relation_sign") != null ) {
                detailElement.addAttribute("query_relation_sign", ui_detail_xml_data.get(
                        "query_relation_sign").toString());
            }
        }
		
		if (ui_detail_xml_data.get("value") != null
				&& !ui_detail_xml_data.get("value").toString().equals("")) {
			String value = "";
			
			// A multi-valued default is joined with '#' and the leading '#' is then cut off.
			// Example: {"01","02"} gives "01#02".
			if (ui_detail_xml_data.get("value") instanceof String[]) {
				String[] values = (String[]) ui_detail_xml_data.get("value");
				for (int i = 0; i < values.length; i++) {					
					value = value + "#"+ values[i];
				}
				value = value.substring(1);
			} else {
				value =  ui_detail_xml_data.get("value").toString();				
			}
			if (!value.equals("")) {
				detailElement.addAttribute("value", value);
			}
		}		
		
		if ((detail_type.equals("column_control"))
				|| (detail_type.equals("other"))||(detail_type.equals("column"))) {
     	// Column-level advanced attributes are matched by ui_detail_id and written as attributes
     	// named by uiconf_field.
     	for (int j = 0; j < ui_conf_detail_list.size(); j++) {
				if (((XMLData) ui_conf_detail_list.get(j)).get("uiconf_id")
						.equals(ui_detail_xml_data.get("ui_detail_id"))) {
					detailElement.addAttribute(((XMLData) ui_conf_detail_list
							.get(j)).get("uiconf_field").toString(),
							((XMLData) ui_conf_detail_list.get(j)).get(
									"uiconf_value").toString());
				}
			}
		}
		
		if (ui_detail_xml_data.get("width") != null
				&& !ui_detail_xml_data.get("width").toString().equals("")) {

			// A hidden column is written with width "0" whatever width is stored. Example: visible
			// "false" with width "80" gives "0".
			if("true".equalsIgnoreCase(ui_detail_xml_data.get("visible").toString())){
				detailElement.addAttribute("width", ui_detail_xml_data.get("width")
						.toString());
			}else 
				detailElement.addAttribute("width", "0");

		}
	}
	
	/**
	 * Returns true only for a valid yyyy-MM-dd date with a four-character year above 999. Every
	 * failure, including parse errors turned into exceptions, shows a message naming the column.
	 * Example: "0999-01-01" fails the year check; "2024-02-29" passes.
	 */
	private boolean isValidDateYearMonDay(String value,String field_name){

		String pattern = "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(pattern); 
		format.setLenient(false);
		try{
			ParsePosition pos = new ParsePosition(0);
			if (format.parseObject(value, pos) == null || pos.getIndex() != value.length()) {
				throw new IllegalArgumentException(value);
			}
			String year = value.substring(0,value.indexOf("-"));
			
			// The format is strict and must take the whole value, so impossible days and months and
			// trailing characters are refused. The year part must have four characters and exceed 999.
			if(year.length()==4 && Integer.valueOf(year)>999){
				if(!isLeapYear(Integer.valueOf(year)) && 
						("02-29".equals(value.substring(value.indexOf("-")+1)) || "2-29".equals(value.substring(value.indexOf("-")+1)))  ){
					MessageBox msg = new MessageBox("明细列" + field_name
							+ "的默认值不正确！" + year + "年不是闰年，没有2月29日。",
							1, 1);
					msg.setVisible(true);
					return false;
				}	
				return true;
			}else{
				MessageBox msg = new MessageBox("明细列" + field_name
						+ "的默认值格式不正确！正确格式应为'yyyy-MM-dd'。",
						1, 1);
				msg.setVisible(true);
				return false;
			}
			
		}catch (Exception ex) {
			MessageBox msg = new MessageBox("明细列" + field_name
					+ "的默认值格式不正确！正确格式应为'yyyy-MM-dd'。",
					1, 1);
			msg.setVisible(true);
			return false;
		}
	
		
	}
	
	
	/**
	 * Gregorian rule: divisible by 4, except centuries not divisible by 400. Examples: 2000 true,
	 * 1900 false, 2024 true, 2023 false.
	 */
	private static boolean isLeapYear(int year) {

		if (year % 4 == 0) {
			if (year % 400 == 0)
				return true;
			else if (year % 100 == 0)
				return false;
			else
				return true;
		} else
			return false;
	}


}

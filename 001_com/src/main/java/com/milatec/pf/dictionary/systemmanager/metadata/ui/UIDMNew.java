/*
 * Modal dialog that gathers a new data element's fields on a card built from an XML layout, checks
 * them, saves them through DMOperation and then inserts the saved row into the caller's table. The
 * constructor runs jbInit, which wires the buttons and ends with setVisible(true) on this modal
 * dialog, so it blocks until the dialog closes. OK, by click or by Enter, reaches createDM. The
 * tree button opens a value-set picker that fills the read-only value-set field, and Cancel
 * disposes the dialog. createDM checks the fields in a fixed order and stops at the first failure
 * with a message; on success it keeps the new chr_id in newId, which getId returns.
 */
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Title:数据源模块中的新增功能。
 */

public class UIDMNew extends JDialog {
	private static final long serialVersionUID = 10000L;

	private FTextField field_code = null;

	private FTextField field_name = null;

	private FTextField tips = null;

	private FTextField default_value = null;

	private FTextField field_valueset = null;

	private FTextField remark = null;

	private FComboBox field_disptype = null;

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	private FButton btn_tree = null;

	/**
	 * Performs the insert; one instance is created in the constructor for the dialog's lifetime.
	 */
	private DMOperation dm = null;

	/**
	 * Holds the input controls as one XMLData record; it is prefilled from the table's selected
	 * row and read back for the insert.
	 */
	private FCard card = null;

	/**
	 * When checked, a successful save keeps the dialog open for another entry instead of disposing
	 * it.
	 */
	private FCheckBox is_continue = null;

	/**
	 * The caller's table; it receives the saved row and is kept at no more than pageRows rows by
	 * createDM.
	 */
	private FTable newtable = null;

	private String newId = null;

	private List xmlStack = null;

	/**
	 * Row limit of the table page; a save that finds the table at this size drops its last row
	 * before inserting.
	 */
	private int pageRows = 0;

	public int sIndex = 0;

	/**
	 * Asked whether an English code is already in use before anything is saved.
	 */
	private UIDMMainPanel parentPanel = null;

	/**
	 * Because jbInit ends by showing this modal dialog, the constructor returns only after the
	 * dialog is disposed; setup errors are only logged.
	 */
	public UIDMNew(JFrame frame, FTable table, List xmlStack, int t, int pageRows, UIDMMainPanel parentPanel) {
		super(frame, true);
		dm = new DMOperation();
		this.pageRows = pageRows;
		this.parentPanel = parentPanel;
		try {
			jbInit(table, xmlStack, t);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit(FTable table, List xmlStack, int t) {
		sIndex = t;
		this.xmlStack = xmlStack;
		try {
			// 创建控件及思路：找一个容器，作为 FPanel 返回，再从此 FPanel 中取出真正的控件对应变量
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/metadata/xml/UIDMutil.xml", true);
			getContentPane().add((FPanel) factory.createControlById("panel_new"));
			// The panel is added to the content pane first so that UITools can find it again by id
			// on this dialog; its sub-controls are then fetched by the ids defined in the XML
			// layout.
			List list_panel = UITools.getControlById(this, "panel_new");
			FPanel panel = (FPanel) list_panel.get(0);
			btn_ok = (FButton) panel.getSubControl("btn_ok");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			btn_tree = (FButton) panel.getSubControl("btn_tree");
			field_code = (FTextField) panel.getSubControl("field_code");
			field_name = (FTextField) panel.getSubControl("field_name");
			field_disptype = (FComboBox) panel.getSubControl("field_disptype");
			card = (FCard) panel.getSubControl("card_01");
			is_continue = (FCheckBox) panel.getSubControl("is_continue");
			tips = (FTextField) panel.getSubControl("tips");
			default_value = (FTextField) panel.getSubControl("default_value");
			field_valueset = (FTextField) panel.getSubControl("field_valueset");
			remark = (FTextField) panel.getSubControl("remark");
			// The value set is filled only from the tree dialog in mouseClicked, so typing into it
			// is blocked.
			field_valueset.setEditable(false);

			// 界面增加事件
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// The key binding above makes Enter anywhere in the window fire OK; the mouse adapters
			// are given this dialog, whose public mouseClicked dispatches by control id.
			btn_ok.addMouseListener(new RefMouseAdapter(this));
			btn_cancel.addMouseListener(new RefMouseAdapter(this));
			btn_tree.addMouseListener(new RefMouseAdapter(this));
			btn_ok.setMnemonic(KeyEvent.VK_O);  //设置OK按钮的助记键为O
			btn_cancel.setMnemonic(KeyEvent.VK_C); //设置Cancel按钮的助记键为C
			// Adds the listeners that save on OK and close on Cancel; mouseClicked leaves OK to
			// this listener.
			key_event();
			newtable = table;
			// When a row is selected in the table, its values prefill the card, so a new element
			// can start from a copy of it.
			if (table.getSelectedData().size() > 0) {
				card.setData((XMLData) table.getSelectedData().get(0));
			}
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		// 界面显示
		setTitle("新增数据元");
		setResizable(false);
		setSize(370, 280);
		Tools.centerWindow(this);
		setVisible(true);

	}

	/*
	 *按钮事件
	 */
	public void actionPerformed(ActionEvent e) {
		// Reached through the Enter binding on btn_ok; it saves in the same way as the OK
		// listener.
		createDM();
	}

	public void key_event() {
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createDM();
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Only the left button (1) sets an id; any other button leaves id empty, so no branch below
	 * matches. getId is looked up by reflection, and a source without it is logged and ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == 1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			// Saving is handled by the button's action listener.
		} else if (id.equalsIgnoreCase("btn_tree")) {
			/**
			 * 打开值集树对话框。
			 */
			UIEnumerateSet enuSet = new UIEnumerateSet(this, (String) field_code.getValue(), (String) field_valueset
					.getValue());
			// The picker is given the current code and value set, and after setVisible returns,
			// field_valueset is overwritten with its getEnuValueStr result.
			enuSet.setCommitBySelf(false);
			enuSet.setVisible(true);
			field_valueset.setValue(enuSet.getEnuValueStr());
		}else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}
	}

	/**
	 * Returns the chr_id from the most recent successful save; it is null until a save succeeds.
	 */
	public String getId() {
		return newId;
	}

	/**
	 *
	 * 字段创建函数
	 */
	public void createDM() {

		// Becomes true only when none of name, tips, default value, value set and remark contains
		// a single quote; the first of them that does gets a message and the focus, and nothing is
		// saved.
		boolean textCheck = false;
		//non-support ' 
		
		if (field_name.getValue().toString().trim().indexOf("'") != -1) {
			MessageBox msg = new MessageBox("您在中文名中填写的信息中含有非法字符！", "不能含有 ' 字符。", 1,
					2);
			msg.expand();
			msg.setVisible(true);
			field_name.selectAll();
			field_name.setFocus();
		} else if (tips.getValue().toString().trim().indexOf("'") != -1) {
			MessageBox msg = new MessageBox("您在提示中填写的信息中含有非法字符！", "不能含有 ' 字符。", 1,
					2);
			msg.expand();
			msg.setVisible(true);
			tips.selectAll();
			tips.setFocus();
		} else if (default_value.getValue().toString().trim().indexOf("'") != -1) {
			MessageBox msg = new MessageBox("您在默认值中填写的信息中含有非法字符！", "不能含有 ' 字符。", 1,
					2);
			msg.expand();
			msg.setVisible(true);
			default_value.selectAll();
			default_value.setFocus();
		} else if (field_valueset.getValue().toString().trim().indexOf("'") != -1) {
			MessageBox msg = new MessageBox("您值集中填写的信息中含有非法字符！", "不能含有 ' 字符。", 1,
					2);
			msg.expand();
			msg.setVisible(true);
			field_valueset.setFocus();
		} else if (remark.getValue().toString().trim().indexOf("'") != -1) {
			MessageBox msg = new MessageBox("您在备注中填写的信息中含有非法字符！", "不能含有 ' 字符。", 1,
					2);
			msg.expand();
			msg.setVisible(true);
			remark.selectAll();
			remark.setFocus();
		} else {
			textCheck = true;
		}

		if (textCheck) {
			//字段名不为空校验
			String field_code_value = field_code.getValue() == null ? "":field_code.getValue().toString().trim();
			// The code pattern allows letters, digits, underscore and hyphen, for example
			// user_id-2 passes while "a b" fails on the space.
			if (!field_code_value.equals("")) {
				//同表英文名存在校验
				if (!parentPanel.isActionCodeExist(field_code_value)) {
					//英文名格式校验
					if (field_code_value.matches("[\\w_-]+")) {
						if (field_name.getValue().toString().length() > 0
								&& !field_name.getValue().toString().trim().equals("")) {
							// A single space is the combo's empty choice, meaning no type has been
							// selected.
							if (!field_disptype.getValue().toString().equals(" ")) {
								try {
									// 保存数据元并取得新生成的 chr_id
									XMLData data = dm.insertMD(card.getData());
									// The insert result supplies the generated key; the card is
									// read again below and given that key so the table row carries
									// it.
									newId = (String) data.get("chr_id");
									int row = 0;
									XMLData xml = card.getData(); //取得新增数据集
									xml.put("chr_id", newId); // 保留主键
									MessageBox msg = new MessageBox("数据创建成功！", 2, 1);
									msg.setVisible(true);
									// The row goes in at the selected row's index, or at the top
									// when nothing is selected. At pageRows rows the last row is
									// removed first, e.g. with pageRows 20 and 20 rows, row 19
									// goes and the count stays 20.
									if (newtable.getSelectedData().size() > 0) {
										row = newtable.getCurrentRowIndex();
										if (newtable.getRowCount() >= pageRows) {
											newtable.deleteRow(newtable.getRowCount() - 1);
										}
										newtable.addRow(xml, row);
									} else {
										if (newtable.getRowCount() >= pageRows) {
											newtable.deleteRow(newtable.getRowCount() - 1);
										}
										newtable.addRow(xml, 0);
										row = 0;
									}
									// Selects the inserted row.
									newtable.setRowSelectionInterval(row, row);

									// Continue mode clears only code and name, so type, tips,
									// default value, value set and remark carry over to the next
									// entry.
									if (!((Boolean) is_continue.getValue()).booleanValue()) {
										dispose();
									} else {
										field_code.setFocus();
										field_code.setValue(null);
										field_name.setValue(null);
									}
								} catch (Exception e1) {
									// A failure in the insert or the table update shows the
									// exception message, and the dialog stays open with its input
									// unchanged.
									MessageBox msg = new MessageBox("创建失败！", e1.getMessage(),
											2, 1);
									msg.expand();
									msg.setVisible(true);
								}
							} else {
								MessageBox msg = new MessageBox("请选择类型！", 1, 1);
								msg.setVisible(true);
							}
						} else {
							MessageBox msg = new MessageBox("中文名不能为空！", 1, 1);
							msg.setVisible(true);
							field_name.setFocus();
						}
					} else {
						MessageBox msg = new MessageBox("英文名含有非法字符！", "英文名中不能还有除数字，字母，下划线，中划线以外的字符。",
								1, 2);
						msg.expand();
						msg.setVisible(true);
						field_code.selectAll();
						field_code.setFocus();
					}
				} else {
					//表英文名存在
					MessageBox msg = new MessageBox("已经存在相同的表英文名！", 1, 2);
					msg.setVisible(true);
					field_code.setFocus();
				}
			} else {
				//数据元英文名不能为空
				MessageBox msg = new MessageBox("英文名信息不能为空！", 1, 2);
				msg.setVisible(true);
				field_code.setFocus();
			}
		}
	}
}

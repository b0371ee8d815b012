/*
 * Modal dialog that edits one data-element record picked from a table, with each page of its page
 * roller standing for one table row. The layout comes from an XML control file, and the dialog
 * looks up its controls by id. jump loads the record for a page into the card and keeps a snapshot
 * in dataList. modifyDM compares the card with that snapshot, validates the fields, saves through
 * DMOperation and writes the result back to the table row. The fields chr_id, oldFieldCode,
 * dataList, check and paging are shared between jump and modifyDM, so modifyDM depends on jump
 * having loaded a record first.
 */
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Registered as the Rollable of the page roller, so page changes call jump; also serves as the
 * action and mouse target for the Ref* listener adapters.
 */
public class UIDMModify extends JDialog implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private FTable motable = null;
	private FCard card = null;
	private FPageRoller pageRoller = null;

	private FTextField field_code = null;
	private FTextField field_name = null;

	private FTextField tips = null;
	private FTextField default_value = null;

	private FTextField field_valueset = null;
	private FTextField remark = null;
	private FComboBox field_disptype = null;
	/**
	 * Id of the record currently shown; jump sets it and modifyDM saves under it.
	 */
	private String chr_id = "";
	/**
	 * Code as it was loaded, so saving an unchanged code skips the duplicate check.
	 */
	private String oldFieldCode = "";
	private DMOperation dm = null;

	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FButton btn_tree = null;

	/**
	 * Starts at 1 so that the first jump only loads a record, with no change prompt.
	 */
	private int count = 1;
	/**
	 * Snapshot of the card data after the last load or save; changes are found by comparing
	 * trimmed toString() output.
	 */
	private XMLData dataList = null;
	/**
	 * A successful save sets this to true, so the next jump skips the unsaved-changes prompt once
	 * and then resets it.
	 */
	private boolean check = false;
	private int page = 1;
	/**
	 * True only while jump calls modifyDM, which keeps the dialog open after a save.
	 */
	private boolean paging = false;

	/**
	 * Modal dialog; any exception from building it is logged and not rethrown.
	 */
	public UIDMModify(JFrame frame, FTable table) {
		super(frame, true);
		try {
			jbInit(table);
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
	}

	public void jbInit(FTable table) throws Exception {
		dm = new DMOperation();

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/metadata/xml/UIDMutil.xml",
					true);
			this.getContentPane().add(
					(FPanel) factory.createControlById("panel_new"));

			List list_panel = UITools.getControlById(this, "panel_new");

			FPanel panel = (FPanel) list_panel.get(0);
			btn_ok = (FButton) panel.getSubControl("btn_ok");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			btn_tree = (FButton) panel.getSubControl("btn_tree");
			field_code = (FTextField) panel.getSubControl("field_code");
			field_name = (FTextField) panel.getSubControl("field_name");
			field_disptype = (FComboBox) panel.getSubControl("field_disptype");
			tips = (FTextField) panel.getSubControl("tips");
			default_value = (FTextField) panel.getSubControl("default_value");
			field_valueset = (FTextField) panel.getSubControl("field_valueset");
			// The value set can't be typed; it is filled from the enumeration dialog opened by
			// btn_tree.
			field_valueset.setEditable(false);
			remark = (FTextField) panel.getSubControl("remark");
			card = (FCard) panel.getSubControl("card_01");
			pageRoller = (FPageRoller) panel.getSubControl("pr_01");

			FPanel panel_re = (FPanel) panel.getSubControl("panel_re");

			FCheckBox is_continue = (FCheckBox) panel
					.getSubControl("is_continue");
			// Takes the continue checkbox out of panel_re, so this dialog does not show it.
			panel_re.remove(is_continue);

			// Enter anywhere in the window goes through RefActionListener to actionPerformed, and
			// from there to modifyDM.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			btn_ok.addKeyListener(new KeyListener() {
				public void keyPressed(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btn_ok.doClick();
					}
				}
			});
			// Clicks on cancel and tree go to mouseClicked, which tells the buttons apart by
			// control id.
			btn_cancel.addMouseListener(new RefMouseAdapter(this));
			btn_ok.setMnemonic('O');
			btn_cancel.setMnemonic('C');
			this.key_event();
			btn_tree.addMouseListener(new RefMouseAdapter(this));

			this.motable = table;
			// Zero-based index of the selected row; the roller counts pages from 1, so row 0
			// becomes page 1.
			page = this.motable.getCurrentRowIndex();

			this.pageRoller.setRollable(this, page + 1);// 与分页框绑定

		} catch (Exception e) {
			Log.error(e.getMessage());
		}

		this.setTitle("修改数据元");
		this.setResizable(false);
		this.setSize(370, 280);
		Tools.centerWindow(this);
		// Shown last, after every control and listener is set up.
		this.setVisible(true);

	}

	public void actionPerformed(ActionEvent e) {
		this.modifyDM();
	}

	public void key_event() {
		this.btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyDM();
			}
		});

		this.btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Reads the source's id with reflection through a public getId(); ignores non-left clicks and
	 * logs lookup failures.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Class cls = e.getSource().getClass();
				Method m = cls.getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		} else {
			return;
		}

		if (id.equalsIgnoreCase("btn_ok")) {
			this.modifyDM();
		} else if (id.equalsIgnoreCase("btn_tree")) {
			// Opens the enumeration editor with the current code and value set, then copies its
			// value string back into the field.
			UIEnumerateSet enuSet = new UIEnumerateSet(this,
					(String) field_code.getValue(),
					(String) field_valueset.getValue());
			enuSet.setCommitBySelf(false);
			enuSet.setVisible(true);
			field_valueset.setValue(enuSet.getEnuValueStr());
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}

	}

	/**
	 * With check false, an edited card triggers a prompt; with check true (after a save), the
	 * prompt is skipped and check is cleared. If the user confirms but the card still differs
	 * after modifyDM (save failed or was rejected), the roller goes back to the current row and
	 * the page does not change.
	 */
	public int jump(int pageIndex, int pageRows) {
		int ret;
		if (count == 1) {
			count = 0;
		} else {
			if (!check) {
				if (!dataList.toString().trim().equals(
						card.getData().toString().trim())) {
					check = true;
				}
			} else {
				check = false;
			}
			if (check) {
				MessageBox msg = new MessageBox("本条数据已改变，是否修改?点击确定提交修改。",
						2, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					paging = true;
					modifyDM();
					paging = false;
					if (!dataList.toString().trim().equals(
							card.getData().toString().trim())) {
						check = false;
						pageRoller.setCurrentPageIndex(motable.getCurrentRowIndex() + 1);
						return motable.getData().size();
					}
				}
				check = false;
			}
		}
		// Total pages equal the table's row count, one record per page.
		ret = motable.getData().size();
		pageRoller.setTotalRows(ret);
		// pageIndex counts from 1, so page 3 selects table row 2.
		motable.setRowSelectionInterval(pageIndex - 1, pageIndex - 1);
		chr_id = (String) motable.getCurrentRow().get("chr_id");
		oldFieldCode = (String) motable.getCurrentRow().get("field_code");
		// The card is filled from the record fetched by id rather than from the table row, and the
		// card's own data is then kept as the snapshot so both sides of later comparisons have the
		// same format.
		XMLData data = dm.getMDById(chr_id);
		card.setData(data);
		// 获得当前界面的数据
		dataList = card.getData();

		// The table row is overwritten with the freshly loaded data.
		motable.modifyRow(dataList, pageIndex - 1);
		motable.setRowSelectionInterval(pageIndex - 1, pageIndex - 1);
		return ret;
	}

	/**
	 * When nothing changed, it reports success and closes without saving. Otherwise the checks run
	 * in this order: apostrophes, empty code, duplicate code, code characters, empty name, type
	 * chosen. The first check that fails shows a message and stops.
	 */
	public void modifyDM() {
		if (!dataList.toString().trim().equals(
				card.getData().toString().trim())) {

			// 判断输入框中含有非法字符，不能包含'字符
			boolean textCheck = false;

			// Each field is checked for an apostrophe in turn; only the first field that contains
			// one is reported and focused.
			if (field_code.getValue().toString().trim().indexOf("'") != -1) {
				MessageBox msg = new MessageBox("您在编码中填写的信息中含有非法字符！",
						"不能含有 ' 字符。", 1, 2);
				msg.expand();
				msg.setVisible(true);
				field_code.selectAll();
				field_code.setFocus();
			} else if (field_name.getValue().toString().trim().indexOf("'") != -1) {
				MessageBox msg = new MessageBox("您在中文名中填写的信息中含有非法字符！",
						"不能含有 ' 字符。", 1, 2);
				msg.expand();
				msg.setVisible(true);
				field_name.selectAll();
				field_name.setFocus();
			} else if (tips.getValue().toString().trim().indexOf("'") != -1) {
				MessageBox msg = new MessageBox("您在提示中填写的信息中含有非法字符！",
						"不能含有 ' 字符。", 1, 2);
				msg.expand();
				msg.setVisible(true);
				tips.selectAll();
				tips.setFocus();
			} else if (default_value.getValue().toString().trim().indexOf("'") != -1) {
				MessageBox msg = new MessageBox("您在默认值中填写的信息中含有非法字符！",
						"不能含有 ' 字符。", 1, 2);
				msg.expand();
				msg.setVisible(true);
				default_value.selectAll();
				default_value.setFocus();
			} else if (field_valueset.getValue().toString().trim().indexOf("'") != -1) {
				MessageBox msg = new MessageBox("您值集中填写的信息中含有非法字符！",
						"不能含有 ' 字符。", 1, 2);
				msg.expand();
				msg.setVisible(true);
				field_valueset.setFocus();
			} else if (remark.getValue().toString().trim().indexOf("'") != -1) {
				MessageBox msg = new MessageBox("您在备注中填写的信息中含有非法字符！",
						"不能含有 ' 字符。", 1, 2);
				msg.expand();
				msg.setVisible(true);
				remark.selectAll();
				remark.setFocus();
			} else {
				textCheck = true;
			}

			if (textCheck) {
				String field_code_value = (field_code.getValue() == null ? ""
						: field_code.getValue().toString().trim());

				if (!field_code_value.equals("")) {
					// 编码检测不能重复的
					if (!field_code_value.equals(oldFieldCode)
							&& isCodeExist(field_code_value)) {
						MessageBox msg = new MessageBox("已经存在相同的表英文名！",
								1, 2);
						msg.setVisible(true);
						field_code.setFocus();
						return;
					}

					// 英文名判断非法输入的
					if (field_code_value.matches("[\\w_-]+")) {
						if (field_name.getValue().toString().length() > 0
								&& !field_name.getValue().toString().trim()
										.equals("")) {
							// A combo value of a single space means no type has been chosen.
							if (!field_disptype.getValue().toString().equals(
									" ")) {
								try {
									// Set before saving so the next jump does not prompt again for
									// the row just saved.
									check = true;
									int row = motable.getCurrentRowIndex();
									dm.modifyMDById(chr_id, card.getData());
									dataList = card.getData();// 获得当前界面的数据
									motable.modifyRow(dataList, row);
									motable.setRowSelectionInterval(row, row);
									MessageBox msg = new MessageBox("数据修改成功！",
											2, 1);
									msg.setVisible(true);
									// Opened from jump during paging, the dialog stays open;
									// otherwise it closes after the save.
									if (!paging) {
										dispose();
									}
								} catch (Exception e1) {
									Log.error(e1.getMessage());
									MessageBox msg = new MessageBox("数据修改失败！",
											e1.getMessage(), 2, 1);
									msg.expand();
									msg.setVisible(true);
								}
							} else {
								MessageBox msg = new MessageBox("请选择类型！",
										1, 1);
								msg.setVisible(true);
							}
						} else {
							MessageBox msg = new MessageBox("中文名不能为空！",
									1, 1);
							msg.setVisible(true);
							field_name.setFocus();
						}
					} else {
						MessageBox msg = new MessageBox("英文名含有非法字符！",
								"英文名中不能还有除数字，字母，下划线，中划线以外的字符。",
								1, 2);
						msg.expand();
						msg.setVisible(true);
						field_code.selectAll();
						field_code.setFocus();
					}
				} else {
					MessageBox msg = new MessageBox("英文名信息不能为空！",
							1, 2);
					msg.setVisible(true);
					field_code.setFocus();
				}
			}
		} else {

			MessageBox msg = new MessageBox("数据修改成功！", 2, 1);
			msg.setVisible(true);
			dispose();
		}
	}

	/**
	 * A code counts as existing when getMDByCode returns data that has a "row" entry.
	 */
	private boolean isCodeExist(String newFieldCode) {

		boolean isExist = false;

		if (dm.getMDByCode(newFieldCode) != null
				&& dm.getMDByCode(newFieldCode).get("row") != null)
			isExist = true;

		return isExist;
	}

}

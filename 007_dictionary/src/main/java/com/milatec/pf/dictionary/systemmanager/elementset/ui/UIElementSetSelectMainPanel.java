/*
 * Builds a dialog from an XML layout in which elements are moved between two tables, then saves
 * the right-hand set through ElementSetOperation. setSetType must be called before initize,
 * because the set type (VOU or RIGHT) picks the query conditions that fill left_list, right_list
 * and the baseline init_right_list. Each button gets a RefMouseAdapter built with this dialog.
 * mouseClicked reads the clicked control's id by reflection, moves rows between the two lists and
 * re-sets both tables after every change. OK packs the set type and both lists into XMLData for
 * updateElementSet; for RIGHT it first refuses an unchanged set or one that checkRight rejects.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.elementset.operation.ElementSetOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class UIElementSetSelectMainPanel extends JDialog {
	public static final long serialVersionUID = -1;

	private ElementSetOperation smop = new ElementSetOperation();

	private FPanel panel_ele_select = null;

	private FButton btn_go_right;

	private FButton btn_go_right_all;

	private FButton btn_go_left;

	private FButton btn_go_left_all;

	private FButton btn_ok;

	private FButton btn_cancel = null;

	/**
	 * Only "VOU" and "RIGHT" load data; with any other value, including the default empty string,
	 * both tables stay empty.
	 */
	private String SetType = "";

	private FTable right_table = null;

	private FLabel title = null;

	private FTable left_table = null;

	/**
	 * Rows shown in right_table; on OK this list is sent under the key right_list.
	 */
	private java.util.List right_list = new ArrayList();

	private java.util.List left_list = new ArrayList();

	/**
	 * Baseline from a separate query, which the move handlers never change; OK for RIGHT compares
	 * right_list against it.
	 */
	private java.util.List init_right_list = new ArrayList();

	public String getSetType() {
		return SetType;
	}

	public void setSetType(String SetType) {
		this.SetType = SetType;
	}

	public void initize() {
		try {
			// 创建布局
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementSetSelect.xml",
					true);
			panel_ele_select = (FPanel) factory.createControl();
			getContentPane().add(panel_ele_select);

			title = (FLabel) panel_ele_select.getSubControl("label");
			left_table = (FTable) panel_ele_select.getSubControl("left_table");
			right_table = (FTable) panel_ele_select
					.getSubControl("right_table");

			// Both branches run the same three queries with different conditions, so right_list
			// and init_right_list start equal in content.
			if (SetType.equals("VOU")) {
				title.setTitle("总 账 要 素 设 置");
				this.right_list = smop.getElementByCondition(" and ele_type=1");
				this.left_list = smop.getElementByCondition(" and ele_type=2");

				this.init_right_list = smop
						.getElementByCondition(" and ele_type=1");
			}
			if (SetType.equals("RIGHT")) {
				title.setTitle("权 限 要 素 设 置");
				this.right_list = smop
						.getElementByCondition(" and is_rightfilter=1");
				this.left_list = smop
						.getElementByCondition(" and is_rightfilter=0");
				this.init_right_list = smop
						.getElementByCondition(" and is_rightfilter=1");
			}
			// 处理左表格的ele_info字段,并且将数据填充到左表格中
			String ele_name = "";
			String ele_code = "";
			Map curEleMap = null;
			// Adds a display column, for example ele_code "001" and ele_name "Fund" give ele_info
			// "001 Fund". A row lacking either key throws, and the catch at the end logs it before
			// the dialog is sized or shown.
			for (int i = 0; i < this.left_list.size(); i++) {
				ele_name = ((Map) this.left_list.get(i)).get("ele_name")
						.toString();
				ele_code = ((Map) this.left_list.get(i)).get("ele_code")
						.toString();
				curEleMap = (Map) this.left_list.get(i);
				curEleMap.put("ele_info", ele_code
						+ " " + ele_name);
			}
			left_table.setData(left_list);

			// 处理右表格
			for (int i = 0; i < this.right_list.size(); i++) {
				ele_name = ((Map) this.right_list.get(i)).get("ele_name")
						.toString();
				ele_code = ((Map) this.right_list.get(i)).get("ele_code")
						.toString();
				curEleMap = (Map) this.right_list.get(i);
				curEleMap.put("ele_info", ele_code
						+ " " + ele_name);
			}
			// 填充
			right_table.setData(right_list);
			// Gives the baseline the same ele_info entry; without it the map-by-map equals check
			// on OK would never match right_list.
			for (int i = 0; i < this.init_right_list.size(); i++) {
				curEleMap = (Map) this.init_right_list.get(i);
				curEleMap.put("ele_info", curEleMap.get("ele_code") + " " + curEleMap.get("ele_name"));
			}

			// 按钮设置
			btn_go_right = (FButton) panel_ele_select
					.getSubControl("btn_go_right");
			btn_go_right.addMouseListener(new RefMouseAdapter(this));
			btn_go_right_all = (FButton) panel_ele_select
					.getSubControl("btn_go_right_all");
			btn_go_right_all.addMouseListener(new RefMouseAdapter(this));
			btn_go_left = (FButton) panel_ele_select
					.getSubControl("btn_go_left");
			btn_go_left.addMouseListener(new RefMouseAdapter(this));
			btn_go_left_all = (FButton) panel_ele_select
					.getSubControl("btn_go_left_all");
			btn_go_left_all.addMouseListener(new RefMouseAdapter(this));
			btn_ok = (FButton) panel_ele_select.getSubControl("btn_ok");
			btn_ok.addMouseListener(new RefMouseAdapter(this));
			// Alt+O triggers the OK button.
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel = (FButton) panel_ele_select
					.getSubControl("btn_cancel");
			btn_cancel.addMouseListener(new RefMouseAdapter(this));

			setSize(649, 520);
			Tools.centerWindow(this);
			setVisible(true);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public void mouseClicked(MouseEvent e) {
		try {
			String id = "";
			if (e.getButton() == MouseEvent.BUTTON1) {
				try {
					// Every control is expected to expose getId; if the lookup or call fails, the
					// click is logged and ignored. Clicks other than BUTTON1 leave id empty, so no
					// branch matches.
					Method m = e.getSource().getClass().getMethod("getId",
							null);
					id = (String) m.invoke(e.getSource(), null);
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					return;
				}
			}
			// The btn_go_left id moves the selected left_table row into right_list; btn_go_right
			// moves rows the other way.
			if (id.equalsIgnoreCase("btn_go_left")) {
				if (left_table.getCurrentRow() != null) {
					// The selected row is matched back into the list by its content. An empty
					// ele_source moves nothing.
					String parent_ele_source = (String) left_table.getCurrentRow().get(
							"ele_source");

					if (parent_ele_source == null
							|| parent_ele_source.equalsIgnoreCase("")) {
						return;
					}
					for (int i = 0; i < this.left_list.size(); i++) {
						HashMap m = (HashMap) this.left_list.get(i);
						// Only the first row equal to the selected one is moved. The loop
						// returns right after the move.
						if (m.equals(left_table.getCurrentRow())) {
							// The moved row is appended, so it lands at the end of right_list
							// whatever its earlier position was.
							right_list.add(this.left_list.get(i));
							right_table.setData(right_list);

							this.left_list.remove(i);
							left_table.setData(left_list);

							// Reselects the row that slid into the freed index. Removing the last
							// of three rows (i = 2) leaves size 2, so nothing is selected.
							if (i < this.left_list.size())
								left_table.setRowSelectionInterval(i, i);

							return;
						}
					}
				} else {
					MessageBox msg = new MessageBox("请在左边窗体中选择一个要素！",
							2, 1);
					msg.setVisible(true);
				}
			} else if (id.equalsIgnoreCase("btn_go_right_all")) {
				// Appends all left rows in order, then empties the left list: left [C,D] and right
				// [A] become right [A,C,D] and left [].
				for (int i = 0; i < this.left_list.size(); i++) {
					this.right_list.add(this.left_list.get(i));
				}
				this.left_list.clear();

				left_table.setData(left_list);
				right_table.setData(right_list);
			} else if (id.equalsIgnoreCase("btn_go_right")) {
				// Mirrors the left-to-right move, including the ele_source guard and the
				// reselection after removal.
				if (right_table.getCurrentRow() != null) {
					String parent_ele_source = (String) right_table.getCurrentRow()
							.get("ele_source");
					if (parent_ele_source == null
							|| parent_ele_source.equalsIgnoreCase("")) {
						return;
					}
					for (int i = 0; i < this.right_list.size(); i++) {
						HashMap m = (HashMap) this.right_list.get(i);
						if (m.equals(right_table.getCurrentRow())) {
							left_list.add(this.right_list.get(i));
							left_table.setData(left_list);

							this.right_list.remove(i);
							right_table.setData(right_list);

							if (i < this.right_list.size())
								right_table.setRowSelectionInterval(i, i);
							return;
						}
					}
				} else {
					MessageBox msg = new MessageBox("请在右边窗体中选择一个要素！",
							2, 1);
					msg.setVisible(true);
				}

			} else if (id.equalsIgnoreCase("btn_go_left_all")) {
				// Mirror of move-all: right rows are appended to left_list, then right_list is
				// cleared.
				for (int i = 0; i < this.right_list.size(); i++) {
					this.left_list.add(this.right_list.get(i));
				}
				this.right_list.clear();
				left_table.setData(left_list);
				right_table.setData(right_list);
			} else if (id.equalsIgnoreCase("btn_ok")) {
				// 处理数据

				XMLData return_data = new XMLData();
				return_data.put("set_type", this.SetType);
				return_data.put("right_list", this.right_list);
				return_data.put("left_list", this.left_list);

				// Only RIGHT is checked; VOU goes straight to updateElementSet.
				if (this.SetType.equals("RIGHT")) {
					// List equals compares maps pairwise in order, so content and order must both
					// match. Right [A,B] with A moved out and back becomes [B,A], which counts as
					// a change and is saved.
					if (this.right_list.equals(this.init_right_list)) {
						MessageBox msg = new MessageBox("没有进行任何修改，不需要保存！",
								2, 1);
						msg.setVisible(true);
						return;
					}

					// A false result from checkRight blocks the save and shows a message.
					if (!smop.checkRight()) {
						MessageBox msg = new MessageBox(
								"系统已经使用该权限要素集合的数据，不能修改权限要素！",
								2, 1);
						msg.setVisible(true);
						return;
					}
				}

				// A failed update shows a failure message and returns; on success a message is
				// shown and the dialog stays open.
				try {
					smop.updateElementSet(return_data);
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox msg = new MessageBox("保存失败！", 2, 1);
					msg.setVisible(true);
					return;
				}
				MessageBox msg = new MessageBox("保存成功！", 2, 1);
				msg.setVisible(true);
			}else if (id.equalsIgnoreCase("btn_cancel")) {
				//替换实体信息
				if (this.SetType.equals("VOU")) {
					title.setTitle("总 账 要 素 设 置");
					this.right_list = smop.getElementByCondition(" and ele_type=1");
					this.left_list = smop.getElementByCondition(" and ele_type=2");
					this.init_right_list = smop.getElementByCondition(" and ele_type=1");
				}
				if (this.SetType.equals("RIGHT")) {
					title.setTitle("权 限 要 素 设 置");
					this.right_list = smop.getElementByCondition(" and is_rightfilter=1");
					this.left_list = smop.getElementByCondition(" and is_rightfilter=0");
					this.init_right_list = smop.getElementByCondition(" and is_rightfilter=1");
				}
				this.dispose();
			}
		} catch (Exception e1) {
			// Any other exception raised by a handler is printed, and the click has no further
			// effect.
			e1.printStackTrace();
		}
	}
}

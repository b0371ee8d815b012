/*
 * Swing panel for editing how a report column (IFZColumn) merges with another column, using codes
 * 0 (no merge), 1 (this column merges into a target) and 2 (another column merges into this one).
 * toGeneralComboBox loads both combo boxes from the column notes on the selected row. populate
 * then picks the stored partner names in those boxes and selects the matching radio button. update
 * writes the chosen type and partner back to both the current column and the partner column, after
 * setEmpty has reset the old partner. ParaseEquals turns combo items into keys and compares them
 * with stored names.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.plugin.DisabledComboBox;
import com.milatec.pf.reportcy.common.gui.uibean.CanEnableItem;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ICanEnable;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.fr.base.KeyValuePair;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 配合 {@link GeneralOneLineRadio}, 实现对 {@link IFZColumn} 的属性编辑.<p>
 * <B>合并数据: 0: 不合并列/1:合并到列/2:别的列合并到本列</B>
 */
public class GeneralMergeColumnComboBox extends GeneralOneLineRadio implements
		IPluginPanelDataUpdate {

	private static final long serialVersionUID = -8824883619043568312L;

	/**
	 * Shared by populate, which matches items by column name, and getSelectValue, which reads the
	 * IFZColumn behind the selected item.
	 */
	private ParaseEquals equals = null;

	/**
	 * 目标列 ComboBox.
	 */
	protected DisabledComboBox disabledComboBox_Target = null;
	/**
	 * 被合并列 ComboBox.
	 */
	protected DisabledComboBox disabledComboBox_Source = null;

	/**
	 * Each combo gets its own DefaultComboBoxModel because toGeneralComboBox casts getModel() back
	 * to that class to clear and refill it. Both boxes share one item listener that redraws the
	 * merge preview.
	 */
	public GeneralMergeColumnComboBox() {
		this.equals = new ParaseEquals();

		DefaultComboBoxModel model = new DefaultComboBoxModel();
		this.disabledComboBox_Target = new DisabledComboBox(model);
		this.disabledComboBox_Target.addItemListener(comboBoxItemListener);

		model = new DefaultComboBoxModel();
		this.disabledComboBox_Source = new DisabledComboBox(model);
		this.disabledComboBox_Source.addItemListener(comboBoxItemListener);
	}

	/**
	 * Builds the layout: the three merge-type rows go on top, and panelMerge sits above the
	 * example panel in the center.
	 */
	public void initComponents() {
		this.panelRoot = new JPanel(new BorderLayout());
		this.panelRoot.setBorder(BuildPanelTools.createTitledBorder("合并数据"));

		// 清空现有分组--会使用自定义的分组/并使用我们提供的UI进行显示.
		removeButtonGroupElements(buttonGroupMergeType);

		// 合并类型
		JPanel typePanel = getMergeTypePane();
		this.panelRoot.add(typePanel, BorderLayout.NORTH);

		this.panelMerge = new JPanel();
		JPanel panelTmp = new JPanel(new BorderLayout());
		panelTmp.add(this.panelMerge, BorderLayout.CENTER);
		JPanel panelExample = getExamplePanel();
		// 示例说明.
		panelTmp.add(panelExample, BorderLayout.SOUTH);

		this.panelRoot.add(panelTmp, BorderLayout.CENTER);
	}

	/**
	 * 清空分组信息.
	 * 
	 * @param buttonGroupMergeType
	 */
	private void removeButtonGroupElements(ButtonGroup buttonGroupMergeType) {
		// The members are copied into a list before any are removed, so the loop never walks the
		// group's own collection while that collection is shrinking.
		Enumeration enu = buttonGroupMergeType.getElements();
		List buttons = Collections.list(enu);
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton obj = (AbstractButton) buttons.get(i);
			buttonGroupMergeType.remove(obj);
		}
	}

	/**
	 * 返回合并类型(Layout).
	 * 
	 * @return
	 */
	protected JPanel getMergeTypePane() {
		// Each button stores its merge code as the string "0", "1" or "2" under KEY_CLIENT_OBJ.
		// rb1 shares its row with the target combo and rb2 shares its row with the source combo,
		// so the code for each choice sits beside the box it enables.
		JPanel panelRB = new JPanel(new GridLayout(3, 1));

		this.rb0 = new JRadioButton("不合并");
		this.rb0.putClientProperty("KEY_CLIENT_OBJ", "0");
		this.rb0.setSelected(true);
		this.buttonGroupMergeType.add(this.rb0);
		panelRB.add(this.rb0);

		this.rb1 = new JRadioButton("把当前数据合并到-->");
		this.rb1.putClientProperty("KEY_CLIENT_OBJ", "1");
		this.buttonGroupMergeType.add(this.rb1);
		this.rb2 = new JRadioButton("目的数据列");
		this.rb2.putClientProperty("KEY_CLIENT_OBJ", "2");
		this.buttonGroupMergeType.add(this.rb2);

		JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// A Swing component has only one parent, so adding rb0 to panel0 takes it back out of
		// panelRB. The grid therefore ends with exactly three rows, panel0, panel1 and panel2.
		panel0.add(this.rb0);
		panelRB.add(panel0);

		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(this.rb1);
		panel1.add(this.disabledComboBox_Target);
		panelRB.add(panel1);

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel2.add(this.rb2);
		JLabel label = new JLabel("从");
		panel2.add(label);
		panel2.add(this.disabledComboBox_Source);
		JLabel labelB = new JLabel("--->合并到当前列");
		panel2.add(labelB);

		panelRB.add(panel2);

		// The action listener fires only on user clicks and toggles the child controls. The
		// superclass item listener also reacts to selection changes made by code.
		this.rb0.addActionListener(radioButtonTypeActionListener);
		this.rb1.addActionListener(radioButtonTypeActionListener);
		this.rb2.addActionListener(radioButtonTypeActionListener);

		this.rb0.addItemListener(listener);
		this.rb1.addItemListener(listener);
		this.rb2.addItemListener(listener);

		return panelRB;
	}

	/**
	 * 合并类型的按钮触发事件.<br>
	 * !!!重写该方法子类需要调用本方法.
	 * 
	 * @param radioButton
	 */
	protected void mergeTypeRadioButtonItemStateChange(JRadioButton radioButton) {
		// Resets both combos to disabled and then enables only the one that belongs to the chosen
		// type. Choosing "no merge" also puts the default column name back in the display
		// settings.
		this.updateText(radioButton);
		this.disabledComboBox_Target.setEnabled(false);
		this.disabledComboBox_Source.setEnabled(false);

		if (this.rb0.equals(radioButton)) {
			this.settingColumnDisplayType.displayDefoultColumnName();
		} else if (this.rb1.equals(radioButton)) {
			this.disabledComboBox_Target.setEnabled(true);
		} else if (this.rb2.equals(radioButton)) {
			this.disabledComboBox_Source.setEnabled(true);
		}
	}

	/**
	 * After the superclass refreshes its text, this keeps at most one combo enabled: the target
	 * combo for rb1, the source combo for rb2, and neither for rb0.
	 */
	protected void updateText(JRadioButton rb) {
		super.updateText(rb);
		// 合并的ComboBox;
		this.disabledComboBox_Target.setEnabled(false);
		this.disabledComboBox_Source.setEnabled(false);

		if (this.rb0.equals(rb)) {
		} else if (this.rb1.equals(rb)) {
			this.disabledComboBox_Target.setEnabled(true);
		} else if (this.rb2.equals(rb)) {
			this.disabledComboBox_Source.setEnabled(true);
		}
	}

	/* ********************************************************************* */
	// ****** IPluginPanelDataUpdate
	/* ********************************************************************* */

	public JComponent getPluginComponent() {
		return super.getPluginComponent();
	}

	/**
	 * The combos must already hold items, normally loaded by toGeneral, because the false flag
	 * means a stored name that matches no item is not added to the box.
	 */
	public void populate(Object objectData) {
		super.populate(objectData);

		boolean isNotInThenAddToBox = false;
		if (objectData instanceof IFZColumn) {
			IFZColumn fzColumn = (IFZColumn) objectData;
			BuildPanelTools
					.setCmbBoxSelectedValueByKey(
							StringEx.sNull(fzColumn.getTargetColumnName()),
							this.disabledComboBox_Target, this.equals,
							isNotInThenAddToBox);
			BuildPanelTools
					.setCmbBoxSelectedValueByKey(
							StringEx.sNull(fzColumn.getSourceColumnName()),
							this.disabledComboBox_Source, this.equals,
							isNotInThenAddToBox);
		}

		// rb0 and rb1 are re-enabled first, since an earlier populate of a type-2 column may have
		// disabled them.
		this.rb0.setEnabled(true);
		this.rb1.setEnabled(true);
		int mergeType = getMergeType();
		// The state-change handler is called directly because setSelected on a button that is
		// already selected fires no item event, and without this call the combos and the preview
		// would not update.
		if (0 == mergeType) {
			this.rb0.setSelected(true);
			// 激活合并内容预览.
			mergeTypeRadioButtonItemStateChange(rb0);
		} else if (1 == mergeType) {
			this.rb1.setSelected(true);
			mergeTypeRadioButtonItemStateChange(rb1);
		} else if (2 == mergeType) {
			// A type-2 column is another column's merge target, so it stays locked on rb2. Both
			// combos and the other two buttons are disabled; for example, a column whose source is
			// "B" shows B in the source box, greyed out.
			this.rb2.setSelected(true);
			mergeTypeRadioButtonItemStateChange(rb2);

			// 禁用合并到别的列
			this.disabledComboBox_Source.setEnabled(false);
			this.disabledComboBox_Target.setEnabled(false);
			this.rb0.setEnabled(false);
			this.rb1.setEnabled(false);
			this.disabledComboBox_Target.setEnabled(false);
		}
	}

	/**
	 * For a CanEnableItem, ParaseEquals.getKey returns the wrapped IFZColumn. The blank item and
	 * any type-0 state give no column.
	 */
	public Object getSelectValue() {
		return BuildPanelTools.getCmbBoxSelectedByEqu(
				getSelectComboBox(), this.equals);
	}

	/**
	 * Maps merge code 1 to the target combo and code 2 to the source combo. Code 0 and any unknown
	 * code give null.
	 */
	protected JComboBox getSelectComboBox() {
		int mergeType = getMergeType();
		if (0 == mergeType) {
			return null;
		} else if (1 == mergeType) {
			// 把当前数据合并到-->目的数据列
			return this.disabledComboBox_Target;
		} else if (2 == mergeType) {
			// 从被合并项-->合并到当前列数据列
			return this.disabledComboBox_Source;
		}
		return null;
	}

	/**
	 * 如果存在关联列，把关联的列也置成空.
	 * 
	 * @param fzColumn
	 *            当前列
	 * @param reportPane
	 */
	protected void setEmpty(IFZColumn fzColumn, ReportPane reportPane) {

		// The dialog is shown with a null parent here, because reportPane itself is the missing
		// value.
		if (reportPane == null) {
			MessageBox.showMessageDialog("reportPane对象不允许为null.", reportPane);
			return;
		}
		CellSelection selection = reportPane.getCellSelection();
		if (selection == null) {
			MessageBox.showMessageDialog("需要选取一个cell来进行操作.", reportPane);
			return;
		}

		// 根据关联项,进行取需要置为空的关联列.
		String theSetEmportColumnName = "";
		// This reads the column's stored merge type, before update overwrites it, and picks the
		// name of the previous partner. No partner, or an empty name, means there is nothing to
		// reset.
		if (fzColumn.getMergeType() == 0) {
			return;
		} else if (fzColumn.getMergeType() == 1) {
			theSetEmportColumnName = StringEx.sNull(fzColumn
					.getTargetColumnName());// 清除-->合并到的列
		} else if (fzColumn.getMergeType() == 2) {
			// 别的列合并到当前列 -->
			theSetEmportColumnName = StringEx.sNull(fzColumn
					.getSourceColumnName());// 清除-->别的列合并到的列
		}
		if ("".equals(theSetEmportColumnName)) {
			return;
		}

		// 需要清空该列的数据.
		int row = selection.getRow();
		selection.getColumn();
		int rowSpan = selection.getRowSpan();
		// Uses the bottom row of a multi-row selection; for example, row 3 with rowSpan 2 scans
		// row 4.
		if (rowSpan > 1) {
			row = rowSpan + row - 1;
		}
		Report report = reportPane.getReport();
		int lastColumn = report.getLastColumn();
		// Cells are addressed as (column, row). Columns with no cell or with a note of another
		// type are skipped.
		for (int i = 0; i < lastColumn; i++) {
			CellElement cell = report.getCellElement(i, row);
			if (cell == null)
				continue;
			Object objVal = cell.getNote();
			if (objVal instanceof FZColumnNote) {
				FZColumnNote note = (FZColumnNote) objVal;
				IFZColumn column = note.getFzColumn();
				// Names are matched ignoring case. The partner goes back to no merge, and its
				// display name is reset to getColumnCh.
				if (theSetEmportColumnName.equalsIgnoreCase(column.getName())) {
					// 需要进行清空内容.
					column.setMergeType(0);
					column.setSourceColumnName(null);
					column.setTargetColumnName(null);

					// 重置回原有的列.
					column.setDisplayName(column.getColumnCh());
				}
			}
		}// ~~~for
	}

	/**
	 * setEmpty must run before any field of the current column changes, because it finds the old
	 * partner through the old merge type and old names; run later, it would reset the newly chosen
	 * partner instead.
	 */
	public void update(Object toUpdate) {
		if (toUpdate instanceof IFZColumn) {
			IFZColumn currentFzColumn = (IFZColumn) toUpdate;

			// 如果存在关联列, 进行把对应的关联列置为空.
			setEmpty(currentFzColumn, this.reportPane);

			int mergeType = getMergeType();
			if (0 == mergeType) {
				// 不合并
				currentFzColumn.setMergeType(0);
				currentFzColumn.setTargetColumnName(null);
				currentFzColumn.setSourceColumnName(null);
			} else if (1 == mergeType) {
				// 把当前数据合并到-->目的数据列
				Object selectObj = getSelectValue();
				// Example: current column A, chosen B. B becomes type 2 with source A and no
				// target, and A gets target B. A is set to type 1 even when no column was chosen.
				if (selectObj instanceof IFZColumn) {
					IFZColumn column = (IFZColumn) selectObj;

					column.setMergeType(2);
					column.setTargetColumnName(null);
					column.setSourceColumnName(currentFzColumn.getName());
					// 被合并后的名称动态更新.
					if (this.settingColumnDisplayType != null) {
						column.setDisplayName(this.settingColumnDisplayType
								.getCurrentDisplayColumnName());
					}

					// 刷新当前列的目标数据列名称.
					currentFzColumn.setTargetColumnName(column.getName());
				}
				currentFzColumn.setMergeType(1);
				currentFzColumn.setSourceColumnName(null);
			} else if (2 == mergeType) {
				// 从被合并项-->合并到当前列数据列
				Object selectObj = getSelectValue();
				// This mirrors type 1: the chosen column C becomes type 1 with target A, and A
				// records source C. The new display name goes to the chosen column, not to the
				// current one.
				if (selectObj instanceof IFZColumn) {
					IFZColumn column = (IFZColumn) selectObj;
					column.setMergeType(1);
					column.setTargetColumnName(currentFzColumn.getName());
					column.setSourceColumnName(null);// 清空
					// 被合并后的名称动态更新.
					if (this.settingColumnDisplayType != null) {
						column.setDisplayName(this.settingColumnDisplayType
								.getCurrentDisplayColumnName());
					}

					// 刷新当前列的被合并数据列名称.
					currentFzColumn.setSourceColumnName(column.getName());
				}
				currentFzColumn.setMergeType(2);
				currentFzColumn.setTargetColumnName(null);// 清空
			}
		}
	}

	/**
	 * Only the combo contents depend on the report, so this just reloads them.
	 */
	public void toGeneral(ReportPane reportPane) {
		// 更新下拉框
		toGeneralComboBox(reportPane);
	}

	/**
	 * 把reportPane 中的内容更新到界面显示.
	 */
	public void toGeneralComboBox(ReportPane reportPane) {
		if (reportPane == null) {
			MessageBox.showMessageDialog("reportPane对象不允许为null.", reportPane);
			return;
		}
		CellSelection selection = reportPane.getCellSelection();
		if (selection == null) {
			MessageBox.showMessageDialog("需要选取一个cell来进行操作.", reportPane);
			return;
		}
		// Like setEmpty, this reads the bottom row of the selection. The column value is the
		// selection's own column, which is later excluded from the choices.
		int row = selection.getRow();
		int column = selection.getColumn();
		int rowSpan = selection.getRowSpan();
		if (rowSpan > 1) {
			row = rowSpan + row - 1;
		}
		Report report = reportPane.getReport();

		// 更新ComboBox 源数据.
		DefaultComboBoxModel modelTarget = (DefaultComboBoxModel) this.disabledComboBox_Target
				.getModel();
		DefaultComboBoxModel modelSource = (DefaultComboBoxModel) this.disabledComboBox_Source
				.getModel();

		// Clearing the models first keeps old report columns from staying in the boxes when the
		// selection moves.
		modelTarget.removeAllElements();
		modelSource.removeAllElements();

		// 先加空.
		CanEnableItem item = null;
		// The same blank item goes at index 0 of both models, so "no partner" can be selected. The
		// first addElement into an empty DefaultComboBoxModel also selects it, which sends the
		// listener an event that yields an empty preview.
		item = new CanEnableItem("");
		modelTarget.addElement(item);
		modelSource.addElement(item);

		int lastColumn = report.getLastColumn();
		for (int i = 0; i < lastColumn; i++) {

			// Every column index gets an item, even an empty cell, so item i+1 always stands for
			// column i. The same instance goes into both models, so its enabled state and contents
			// are shared by both boxes.
			item = new CanEnableItem("");
			modelTarget.addElement(item);
			modelSource.addElement(item);

			// The current column cannot be its own partner. For example, with selection column 2
			// and lastColumn 4, only the item for column 2 is disabled.
			item.setEnabled(column != i);

			CellElement cell = report.getCellElement(i, row);
			if (cell == null)
				continue;
			Object objVal = cell.getNote();
			if (objVal instanceof FZColumnNote) {
				FZColumnNote note = (FZColumnNote) objVal;
				IFZColumn fzColumn = note.getFzColumn();
				item.setObject(fzColumn);
				item.setDisplayName(fzColumn.getColumnCh());
			} else {
				// Cells whose note is not an FZColumnNote keep a blank, unbound item; this branch
				// only logs the note's class.
				if (Log.isDebugEnabled()) {
					StringBuffer message = new StringBuffer();
					message.append("obj 不是对应类型:").append(
							objVal == null ? "null" : objVal.getClass().getName());
					Log.logger.debug(message.toString());
				}
			}
		}

	}

	/* ********************************************************************* */
	// ****** Listener
	/* ********************************************************************* */

	/**
	 * 两个combobox 中的任一个选中项变化时, 刷新合并显示的预览.
	 */
	private ItemListener comboBoxItemListener = new ItemListener() {

		// Only SELECTED events are handled, because each change also fires a DESELECTED event for
		// the old item.
		public void itemStateChanged(ItemEvent e) {
			// 每当combobox 发生了变化时.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// Items without a column, such as the blank item, leave both texts empty, which
				// clears the preview.
				String sourceTxt = "";
				String targetTxt = "";
				if (e.getItem() instanceof ICanEnable) { // 已选择的项.
					ICanEnable enable = (ICanEnable) e.getItem();
					if (enable.getObject() instanceof IFZColumn) {
						IFZColumn column = (IFZColumn) enable.getObject();
						// 判断是否为目标列源
						if (e.getSource().equals(
								GeneralMergeColumnComboBox.this.disabledComboBox_Target)) {
							targetTxt = column.getColumnCh();
							sourceTxt = getCurrentColumnDisplay();
						} else {
							targetTxt = getCurrentColumnDisplay();
							sourceTxt = column.getColumnCh();
						}
					}
				} else if (e.getItem() instanceof IFZColumn) { // 已选择的项.
					// Handles a raw IFZColumn placed in the model the same way as a wrapped one. A
					// pick in the target box previews the current column merging into the chosen
					// one; a pick in the source box previews the reverse.
					IFZColumn column = (IFZColumn) e.getItem();
					// 判断是否为目标列源
					if (e.getSource().equals(
							GeneralMergeColumnComboBox.this.disabledComboBox_Target)) {
						targetTxt = column.getColumnCh();
						sourceTxt = getCurrentColumnDisplay();
					} else {
						targetTxt = getCurrentColumnDisplay();
						sourceTxt = column.getColumnCh();
					}
				}

				// 刷新合并显示的预览
				updateText(sourceTxt, targetTxt);
			}
		}
	};

	/**
	 * 选择动作关联.
	 */
	private final ActionListener radioButtonTypeActionListener = new ActionListener() {

		// The merge-type buttons enable or disable the superclass child controls: rb0 turns them
		// off, and rb1 or rb2 turn them on.
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (GeneralMergeColumnComboBox.this.rb0.equals(source)) {
				setChildrenEnabled(false);
			}
			else if (GeneralMergeColumnComboBox.this.rb1.equals(source)) {
				// 目标列combobox
				setChildrenEnabled(true);
			}
			// 被合并列 Combobox
			else if (GeneralMergeColumnComboBox.this.rb2.equals(source)) {
				setChildrenEnabled(true);
			}
		}
	};

	/**
	 * 把选择项的 属性信息 取出判断.
	 * <p> 1.返回被选择项的对象 
	 * <p> 2.key 等于被选择的字符串
	 */
	class ParaseEquals implements IEquals {

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.milatec.pf.reportcy.common.ifun.IEquals#getKey(java.lang.Object)
		 */
		public Object getKey(Object selectObj) {
			// Turns a selected combo item into its key. A KeyValuePair gives its key, a String is
			// passed through StringEx.sNullTrim, an Integer is returned as is, and a CanEnableItem
			// gives its IFZColumn; anything else, including the blank item, gives null.
			if (null == selectObj) {
				return null;
			}
			if (selectObj instanceof KeyValuePair) {
				// 返回的是KeyValuePair对象的该对象对应的KEY
				KeyValuePair kv = (KeyValuePair) selectObj;
				return kv.getKey();
			}
			// selectObj 数据类型
			if (selectObj instanceof String) {
				return StringEx.sNullTrim(selectObj);
			} else if (selectObj instanceof Integer) {
				return (Integer) selectObj;
			} else if (selectObj instanceof CanEnableItem) {
				CanEnableItem item = (CanEnableItem) selectObj;
				Object itemValue = item.getObject();
				if (itemValue instanceof IFZColumn) {
					return (IFZColumn) itemValue;
				}
			}
			return null;
		}

		/**
		 * Compares a lookup key, such as a stored column name, with a combo item, and is false
		 * when either side is null. For CanEnableItem the key is compared with the column's name,
		 * not with the column object that getKey returns.
		 */
		public boolean isEquals(Object keyOrObj, Object obj) {
			if (null != keyOrObj && null != obj) {
				if (obj instanceof KeyValuePair) {
					// 返回的是KeyValuePair对象的该对象对应的KEY
					KeyValuePair kv = (KeyValuePair) obj;
					// When a KeyValuePair has an Integer key, both sides are compared as strings,
					// so the key "3" matches the stored key 3.
					if (kv.getKey() instanceof Integer) {
						return (StringEx.sNull(keyOrObj).equals(StringEx
								.sNull(kv.getKey())));
					} else {
						if (keyOrObj.equals(kv.getKey())) {// 需要判断类型.
							return true;
						}
					}
				} else if (obj instanceof String) {
					if (keyOrObj.equals(StringEx.sNullTrim(obj))) {
						return true;
					}
				} else if (obj instanceof Integer) {
					if (keyOrObj.equals((Integer) obj)) {
						return true;
					}
				} else if (obj instanceof CanEnableItem) {
					CanEnableItem item = (CanEnableItem) obj;
					Object itemValue = item.getObject();
					if (itemValue instanceof IFZColumn) {
						IFZColumn column = (IFZColumn) itemValue;
						if (null == column)
							return false;
						// This comparison is case-sensitive, unlike the name match in setEmpty.
						// For example, key "B" matches only an item whose column is named exactly
						// "B", and a blank item never matches.
						if (keyOrObj.equals(column.getName())) {
							return true;
						}
					}
					return false;
				} else { // 默认处理
					return false;
				}
			} else { // keyOrObj, obj 不能为空
				return false;
			}
			return false;
		}

	}

}

/*
 * A modal Swing dialog that edits how one summary cell is grouped when printed. It has two modes.
 * In the data-source mode, leaf nodes from a source tree are turned into group columns and kept in
 * an ordered list, and the subtotal, sort, level and display-mode controls act on the selected
 * one. In the constant mode, typed text becomes the content of a `Formula`. Control listeners
 * write straight into `currentGroupAble`, while OK runs `updateData` to push the list into the
 * cell's group value through the static `ColumnSelectPane` methods. The `isFirst` flag stops those
 * listeners from firing while the panel is being built.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.bean.NodeObject;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupBeanImpl;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractGroupValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.FCloneable;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 增加汇总设置里按分组打印时的弹出页面，可以设置分组方式
 *
 */
public class AddGroupSetPane extends JDialog {

	// 文本框
	private JTextField textField;
	
	/**
	 * 选择公式值或者枚举值的分组方式
	 */
	private JRadioButton sqlTypeRadioButton;
	/**
	 * 选择分组为字符串的分组方式
	 */
	private JRadioButton strTypeRadioButton;

	/**
	 * 增加按钮
	 */
	JButton addButton;
	/**
	 * 移走按钮
	 */
	JButton removeButton;

	/**
	 * 数据源树的滚动条
	 */
	private JScrollPane myTreeScrollPane;

	/**
	 * 已选列表的滚动条
	 */
	private JScrollPane selectScrollPane;

	/**
	 * 分组列属性设置面板
	 */
	private JPanel groupSetPane;
	/**
	 * 确定按钮
	 */
	private JButton okButton;
	/**
	 * 取消按钮
	 */
	private JButton cancleButton;
	/**
	 * 已选列表
	 */
	private FList selectList;
	/**
	 * 当前选中的分组列
	 */
	private Object currentGroupAble;

	/**
	 * 默认分组
	 */
	private IGroupAble[] allGroupAble;

	/**
	 * 是否显示小计
	 */
	private FCheckBox isTotalCheckBox;

	/**
	 * 级次面板
	 */
	private JPanel levelPanel;

	/**
	 * 升序
	 */
	private JRadioButton upRadioButton;
	/**
	 * 降序
	 */
	private JRadioButton downRadioButton;
	/**
	 * 不排序
	 */
	private JRadioButton noRadioButton;

	/**
	 * 显示方式:0编码，1名称,2编码+名称
	 */
	private FComboBox showTypeComboBox;

	/**
	 * 父窗口
	 */
	private SummaryReportColSetImp parent;
	/**
	 * 公式值
	 */
	private FTextField formulaDisp;
	/**
	 * 公式的集合
	 */
	private IGroupValue groupValue;
	/**
	 * 单元格上的值
	 */
	public Formula formula;

	/**
	 * Takes an existing group value, or null for a new cell. It keeps a clone and seeds the list
	 * from the clone's group-able array. The constructor returns only after the dialog closes,
	 * because `showDia` shows it modally.
	 */
	public AddGroupSetPane(IGroupValue groupValue, SummaryReportColSetImp parent, JDialog father) {
		super(father, true);
		if (groupValue != null) {
			try {
				// The clone is cast to `SummaryGroupValue`, so the argument must be cloneable and
				// its clone must be that class.
				this.groupValue = (SummaryGroupValue) ((FCloneable) groupValue).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			// The clone's elements become the list items. Edits made in the dialog act on these
			// objects, not on the `groupValue` argument itself.
			allGroupAble = this.groupValue.getGroupAbleArray();
		}
		this.parent = parent;
		initComponents();
		showDia();
	}

	/**
	 * Opens the dialog in constant-string mode for a cell that holds a `Formula`. `initValueType`
	 * checks that `formula` is non-null before switching modes. Because this overload takes
	 * `Object`, a caller whose argument has the static type `IGroupValue` reaches the other
	 * constructor.
	 */
	public AddGroupSetPane(Object groupValue, SummaryReportColSetImp parent, JDialog father) {
		super(father, true);
		if (groupValue != null) {
			try {
				// Works on a clone. `updateData` later writes the text into
				// `ColumnSelectPane.getCurrentCol()`, not into this copy.
				formula = (Formula) ((Formula) groupValue).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		this.parent = parent;
		initComponents();
		showDia();
	}
	
    /**
     * Everything is built by `createColSetPanel` into the content pane's centre. The empty border
     * adds only 2 to 4 pixels of padding.
     */
    protected void initComponents() {
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));
		defaultPane.add(createColSetPanel(), "Center");
	}

	/**
	 * 显示窗口
	 * 
	 */
	private void showDia() {
		// 窗口位置
		this.setLocation(350, 100);
		// 加个标题
		this.setTitle("添加/修改分组");
		// The fixed size matches the absolute bounds used in `createColSetPanel`, where the OK and
		// Cancel buttons end at y=548.
		this.setSize(527, 591);
		this.setModal(true);
		// On a modal dialog, `setVisible(true)` blocks the calling thread until the dialog is
		// hidden, so the constructors finish after OK or Cancel.
		this.setVisible(true);
	}

	/**
	 * True only while `createColSetPanel` runs. List, checkbox, sort and level listeners return
	 * early on it, so that the initial `setSelectedIndex` and `setValue` calls do not write back
	 * into the group columns.
	 */
	public boolean isFirst;

	/**
	 * 创建选择列值的面板
	 * 
	 * @return
	 */
	private JComponent createColSetPanel() {
		// Set before any control exists, and cleared at the end of this method after the explicit
		// init calls.
		isFirst = true;
		JPanel contentPane = new JPanel();
		// 绝对定位
		contentPane.setLayout(null);

		// 选择取数方式
		sqlTypeRadioButton = new JRadioButton();
		// Restores every data-source control and disables the constant text field. It mirrors the
		// string radio handler and `initValueType`.
		sqlTypeRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (sqlTypeRadioButton.isSelected()) {
					// 设置添加，移走
					addButton.setEnabled(true);
					removeButton.setEnabled(true);
					// 设置已选列表可用
					selectList.setEnabled(true);
					// 设置是否显示小计
					isTotalCheckBox.setEnabled(true);
					// 设置排序信息
					upRadioButton.setEnabled(true);
					downRadioButton.setEnabled(true);
					noRadioButton.setEnabled(true);
					// 设置显示方式
					showTypeComboBox.setEnabled(true);
					// 设置分组级次信息
					for (int i = 0; i < levelPanel.getComponentCount(); i++) {
						// Level checkboxes are rebuilt by `initLevelPane`, so they are reached
						// through `levelPanel` rather than through fields.
						levelPanel.getComponent(i).setEnabled(true);
					}
					// 将字符串设置为不可用
					textField.setEnabled(false);
				}
			}
		});
		// 默认为选中
		sqlTypeRadioButton.setSelected(true);
		sqlTypeRadioButton.setText("分组源为数据库");
		sqlTypeRadioButton.setBounds(10, 5, 135, 26);
		contentPane.add(sqlTypeRadioButton);

		strTypeRadioButton = new JRadioButton();
		// Disables the data-source controls and enables only the constant text field. It does not
		// clear the list, so switching back restores the earlier selection.
		strTypeRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (strTypeRadioButton.isSelected()) {
					// 设置添加，移走不可用
					addButton.setEnabled(false);
					removeButton.setEnabled(false);
					// 设置已选列表不可用
					selectList.setEnabled(false);
					// 设置是否显示小计不可用
					isTotalCheckBox.setEnabled(false);
					// 设置排序信息不可用
					upRadioButton.setEnabled(false);
					downRadioButton.setEnabled(false);
					noRadioButton.setEnabled(false);
					// 设置显示方式不可用
					showTypeComboBox.setEnabled(false);
					// 设置分组级次信息不可用
					for (int i = 0; i < levelPanel.getComponentCount(); i++) {
						levelPanel.getComponent(i).setEnabled(false);
					}
					// 将字符串设置为可用
					textField.setEnabled(true);
				}
			}
		});
		strTypeRadioButton.setText("分组源为常量字符");
		strTypeRadioButton.setBounds(10, 460, 135, 26);
		contentPane.add(strTypeRadioButton);

		// Makes the two source modes mutually exclusive. `updateData` decides the mode by checking
		// only `strTypeRadioButton`.
		ButtonGroup buttonGroup6 = new ButtonGroup();
		buttonGroup6.add(sqlTypeRadioButton);
		buttonGroup6.add(strTypeRadioButton);

		addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
		addButton.setBounds(235, 70, 46, 28);
		addButton.addActionListener(addActionListener);
		contentPane.add(addButton);

		removeButton = new JButton(DesignUtils.getIcon("/images/bind/updown/left.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setBounds(235, 155, 46, 28);
		contentPane.add(removeButton);

		JPanel treePane = new JPanel();
		treePane.setLayout(new BorderLayout());
		// The tree is built from the parent's data-source manager plus the shared enum source
		// manager, and it is expanded. `getTree` also stores it in `leftTree` for `addItems`.
		treePane.add(getTree(parent.getTreeDataSourceManager(), ColumnSelectPane.enumSourceManager, true));
		myTreeScrollPane = new JScrollPane(treePane);
		myTreeScrollPane.setBounds(20, 57, 205, 234);
		contentPane.add(myTreeScrollPane);

		selectList = new FList(new DefaultListModel());
		// Reloads every detail control from the newly selected group column. It runs only on a
		// non-null selection, so clearing the selection keeps the previous values.
		selectList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				if (selectList.getSelectedValue() != null) {
					// During construction, the explicit init calls at the end of
					// `createColSetPanel` load the first item instead.
					if (isFirst) {
						return;
					}
					// Cleared first, so a non-`ElementObject` selection leaves no current column
					// and the update methods then do nothing.
					currentGroupAble = null;
					Object obj = selectList.getSelectedValue();
					// 获取公式
					if (obj instanceof ElementObject) {
						currentGroupAble = ((ElementObject) obj).getObj();
					}
					// 初始化是否显示小计
					initIsTotal();
					// 初始化升序
					initOrderRadioButton();
					// 初始化分组级次信息
					initLevelPane();
					// 初始化显示方式
					showTypeComboBox.setValue(null);
					// 初始化公式标识
					if (currentGroupAble != null) {
						initFormulaDisp();
					}
					// `setControlState` runs after the reload, so enum and non-enum columns get
					// the right enabled state for the display combo and the level boxes.
					repaint();
					// 设置相关组件的可用不可用
					setControlState(currentGroupAble);
					// The combo index is derived from the display text just placed in
					// `formulaDisp`, through `GroupColSetpane.getDispTypeValue`. This keeps the
					// combo matched to the item's current mode.
					int dispValue = GroupColSetpane.getDispTypeValue(formulaDisp.getValue().toString());
					showTypeComboBox.setSelectedIndex(dispValue);
				}
			}
		});
		selectScrollPane = new JScrollPane(selectList);
		selectScrollPane.setBounds(295, 57, 205, 234);
		contentPane.add(selectScrollPane);

		groupSetPane = new JPanel();
		groupSetPane.setLayout(null);
		groupSetPane.setBorder(BuildPanelTools.createTitledBorder("分组列属性设置:"));
		groupSetPane.setBounds(20, 297, 480, 157);
		contentPane.add(groupSetPane);

		FLabel label_2 = new FLabel();
		label_2.setBounds(10, 22, 71, 18);
		label_2.setText("小计信息:");
		groupSetPane.add(label_2);

		FLabel label_3 = new FLabel();
		label_3.setText("汇总级次信息:");
		label_3.setBounds(10, 62, 101, 18);
		groupSetPane.add(label_3);

		FLabel label_4 = new FLabel();
		label_4.setText("排序信息:");
		label_4.setBounds(10, 105, 71, 18);

		// 是否显示小计
		isTotalCheckBox = new FCheckBox();
		// Copies the checkbox into the current column as "1" or "0". Null values and construction
		// time are ignored.
		isTotalCheckBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				if (isTotalCheckBox.getValue() != null) {
					if (isFirst) {
						return;
					}
					updateForIsTotal();
				}
			}
		});
		isTotalCheckBox.setTitlePosition("RIGHT");
		isTotalCheckBox.setTitle("末级显示小计");
		isTotalCheckBox.setBounds(10, 40, 120, 20);
		groupSetPane.add(isTotalCheckBox);

		// 排序
		upRadioButton = new JRadioButton();
		// All three sort buttons share one listener, which maps the selected button to an order
		// code.
		upRadioButton.addActionListener(actionListener);
		upRadioButton.setText("升序");
		upRadioButton.setBounds(10, 121, 65, 26);

		downRadioButton = new JRadioButton();
		downRadioButton.addActionListener(actionListener);
		downRadioButton.setText("降序");
		downRadioButton.setBounds(87, 121, 71, 26);

		noRadioButton = new JRadioButton();
		noRadioButton.addActionListener(actionListener);
		noRadioButton.setText("不排序");
		noRadioButton.setBounds(164, 121, 101, 26);

		ButtonGroup buttonGroup_2 = new ButtonGroup();
		buttonGroup_2.add(upRadioButton);
		buttonGroup_2.add(downRadioButton);
		buttonGroup_2.add(noRadioButton);

		// 级次面板
		levelPanel = new JPanel();
		levelPanel.setLayout(null);
		// Holds only the level checkboxes that `initLevelPane` creates. The width of 429 fits five
		// boxes spaced 48 pixels apart.
		levelPanel.setBounds(10, 80, 429, 26);
		groupSetPane.add(levelPanel);

		// 显示方式comBox
		showTypeComboBox = new FComboBox();
		showTypeComboBox.setTitle("显示方式:");// 0编码，1名称,2编码＋名称
		// The stored values "0", "1" and "2" are the codes that `getFunctionRefList` and the
		// two-argument `getFormulaDispValue` switch on.
		showTypeComboBox.setRefModel("0#编码+1#名称+2#编码＋名称");
		showTypeComboBox.setBounds(277, 22, 177, 20);
		showTypeComboBox.setProportion(0.4f);
		// Rebuilds the selected column's formula for the chosen display mode. It replaces the
		// references, the content expression and the display text, then sets the rebuilt clone
		// back on the column.
		showTypeComboBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				// 得到可用值
				if (showTypeComboBox.getValue() != null) {
					// 获得当前选中的元素
					Object selectObj = selectList.getSelectedValue();
					if (selectObj == null) {
						return;
					}
					if (selectObj instanceof ElementObject) {
						// The column is taken from the list's selected element rather than from
						// `currentGroupAble`, and these are the same object after a normal
						// selection.
						ElementObject select = (ElementObject) selectObj;
						Object eleValue = select.getObj();
						IGroupAble groupAble = null;
						if (eleValue != null && eleValue instanceof IGroupAble) {
							groupAble = (IGroupAble) eleValue;
							IFormula formula = null;
							try {
								// Changes are made on a clone and installed with `setFormula`. If
								// cloning fails, `formula` stays null and the column keeps its old
								// formula.
								formula = (IFormula) ((FCloneable) groupAble.getFormula()).clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
							// 只有不为空的情况才需要设置相关值
							if (formula != null) {
								// 设置引用的字段
								FunctionRef[] newFunctionRef = getFunctionRefList(
										showTypeComboBox.getValue().toString(), groupAble);
								// For example, mode "2" gives two references, `CHR_CODE` and then
								// `CHR_NAME`, from the column's source.
								formula.setFunctionRefArray(newFunctionRef);
								// 设置内部的值
								formula.setContent(getContent(newFunctionRef));
								// 设置显示的值
								String dispValue = getFormulaDispValue(formula, showTypeComboBox.getValue());
								((AbstractFormula) formula).setDisplayValue(dispValue);
								// The new display text comes from `formulaDispValue` and `flag`,
								// which the last one-argument `getFormulaDispValue` call left. It
								// does not come from the formula passed in.
								formulaDisp.setValue(dispValue);
								// 重新设置这个元素的公式
								groupAble.setFormula(formula);
							}
						}
					}
				}
			}
		});
		groupSetPane.add(showTypeComboBox);

		formulaDisp = new FTextField();
		formulaDisp.setProportion(0f);
		formulaDisp.setBounds(277, 50, 177, 20);
		formulaDisp.setEnabled(false);
		formulaDisp.setEditable(false);
		groupSetPane.add(formulaDisp);

		// Holds the constant text without its leading "=". `updateData` adds the "=" back when it
		// saves.
		textField = new JTextField();
		textField.setBounds(20, 490, 286, 22);
		contentPane.add(textField);

		okButton = new JButton();
		okButton.setText("确定");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// 更新设置
				if (updateData()) {
					// The parent pane is rebuilt only when updateData reports success. The dialog
					// stays open when the constant string is empty, and closes otherwise.
					parent.initColSetPane(SummaryReportColSetImp.groupCol);
				} else if (strTypeRadioButton.isSelected()) {
					return;
				}
				setVisible(false);
				dispose();
			}
		});
		okButton.setBounds(270, 520, 109, 28);
		contentPane.add(okButton);

		cancleButton = new JButton();
		cancleButton.setText("取消");
		// Closes without calling `updateData` or rebuilding the parent pane.
		cancleButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		cancleButton.setBounds(385, 520, 109, 28);
		contentPane.add(cancleButton);

		FLabel label = new FLabel();
		label.setText("可选数据来源:");
		label.setBounds(20, 33, 93, 18);
		contentPane.add(label);

		FLabel label_1 = new FLabel();
		label_1.setText("已选数据来源:");
		label_1.setBounds(295, 33, 103, 18);
		contentPane.add(label_1);
		// 右边已选列表的元素绑定
		DefaultListModel selectModel = (DefaultListModel) selectList.getModel();

		// 将右边的元素添加到列表里
		if (allGroupAble != null && allGroupAble.length > 0) {
			// The first non-null group column becomes current. Null entries in the array are
			// skipped and get no list row.
			boolean ifHaveCurrent = false;
			for (int i = 0; i < allGroupAble.length; i++) {
				IGroupAble groupAble = allGroupAble[i];
				if (groupAble != null) {
					groupAble.getFormula();
					if (!ifHaveCurrent) {
						currentGroupAble = groupAble;
						ifHaveCurrent = true;
					}
					// The list row shows the display text with its "按照 … 分组" wrapper removed.
					String formulaDispValueNew = getFormulaDispValue(groupAble.getFormula());
					selectModel.addElement(new ElementObject(formulaDispValueNew, groupAble));
				}
			}
			// 默认设置选中第一个
			selectList.setSelectedIndex(0);

			// 设置显示方式
			int dispValue = GroupColSetpane.getDispTypeValue(((IGroupAble) currentGroupAble).getFormula()
					.getDispContent());
			// Records the stripped text and `flag` for later combo changes. `initFormulaDisp`
			// below stores them again for the same column.
			formulaDispValue = getFormulaDispValue(((IGroupAble) currentGroupAble).getFormula());
			showTypeComboBox.setSelectedIndex(dispValue);
		}
		// 初始化值的识别
		initValueType();
		// 初始化公式标识
		initFormulaDisp();
		// 初始化是否显示小计
		initIsTotal();
		// 初始化升序
		initOrderRadioButton();
		// 初始化分组级次信息
		initLevelPane();
		// 初始化相关组件是否可用
		setControlState(currentGroupAble);

		// From here on, user changes to the controls are written into the current column.
		isFirst = false;
		return contentPane;
	}

	/**
	 * 初始化值的识别。数据库或者常量字符串
	 */
	private void initValueType() {
		// Runs only for the `Formula` constructor. It selects the string mode and disables the
		// same controls as the string radio handler, without firing that handler.
		if (formula != null) {
			sqlTypeRadioButton.setSelected(false);
			strTypeRadioButton.setSelected(true);
			String content = formula.getContent();
			// Shows the content without a leading "=". For example, "=abc" is shown as "abc", and
			// `updateData` saves it back as "=abc".
			textField.setText(content != null && content.startsWith("=") ? content.substring(1) : content);
			// 设置添加，移走不可用
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			// 设置已选列表不可用
			selectList.setEnabled(false);
			// 设置是否显示小计不可用
			isTotalCheckBox.setEnabled(false);
			// 设置排序信息不可用
			upRadioButton.setEnabled(false);
			downRadioButton.setEnabled(false);
			noRadioButton.setEnabled(false);
			// 设置显示方式不可用
			showTypeComboBox.setEnabled(false);
			// 设置分组级次信息不可用
			for (int i = 0; i < levelPanel.getComponentCount(); i++) {
				levelPanel.getComponent(i).setEnabled(false);
			}
		}
	}

	/**
	 * 设置相关组件的可用不可用。只有枚举数据源时显示方式和级次信息可用
	 * 
	 * @param groupAble
	 */
	private void setControlState(Object groupAble) {
		// With a null column, nothing changes. Otherwise the display combo and level boxes are
		// enabled only when the parent reports the column's source ID as an enum source.
		if (groupAble != null) {
			String sourceid = ((IGroupAble) groupAble).getSourceID();
			// 判断是否枚举数据源
			boolean isEnumSource = parent.isEnum(sourceid);
			// 设置可用
			showTypeComboBox.setEnabled(isEnumSource);

			// 设置分组级次信息是否可用
			int count = levelPanel.getComponentCount();
			// The count is read after `initLevelPane` has rebuilt the boxes, so it matches the
			// current column's level names.
			for (int i = 0; i < count; i++) {
				levelPanel.getComponent(i).setEnabled(isEnumSource);
			}
		}
	}

	/**
	 * 设置公式文本框的显示值
	 */
	private void initFormulaDisp() {
		// The text field shows the formula's full display value. `formulaDispValue` gets the
		// stripped form that the combo listener builds on.
		if (currentGroupAble != null) {
			// 拼混引用列的显示值
			String value = ((AbstractFormula) ((IGroupAble) currentGroupAble).getFormula()).getDisplayValue();
			StringBuffer sb = new StringBuffer("按照 ");
			sb.append(value + " 分组");
			// Nothing happens when no column is current, so the field keeps its previous text.
			formulaDisp.setValue(value);
			// 排除显示值里的特殊化的按分组字符
			formulaDispValue = getFormulaDispValue(((IGroupAble) currentGroupAble).getFormula());
		}
	}

	/**
	 * 获得枚举数据源的源列的中文值
	 * 
	 * @param sourceId
	 * @param sourceColId
	 * @return
	 */
	private String getChNameForSource(String sourceId, String sourceColId) {
		// The enum source manager is checked first. Only IDs it does not know are looked up among
		// the parent's data sources.
		IEnumSource enumSource = ColumnSelectPane.enumSourceManager.getEnumSourceByID(sourceId);
		if (enumSource != null) {
			IDictionary dic = enumSource.getDictionary();
			return dic.getDisplayValue(sourceColId);
		} else {
			// 说明是其他数据库数据源
			IDataSource dataSource = parent.getTreeDataSourceManager().getDataSourceByID(sourceId);
			if (dataSource != null) {
				IDictionary dic = dataSource.getDictionary();
				return dic.getDisplayValue(sourceColId);
			}
		}
		return "";
	}

	/**
	 * 当"是否显示小计"复选框发生变换后需要更新相关的数据源
	 */
	private void updateForIsTotal() {
		// Maps the checkbox to the column's flag: the string "true" gives "1", and anything else
		// gives "0".
		if (currentGroupAble != null) {
			if (isTotalCheckBox != null) {
				if (isTotalCheckBox.getValue() == null) {
					return;
				}
				String value = isTotalCheckBox.getValue().toString();
				// Compared case-insensitively on the value's string form, so a `Boolean` value
				// works.
				if (value.equalsIgnoreCase("true")) {
					((IGroupAble) currentGroupAble).setIsTotal("1");
				} else {
					((IGroupAble) currentGroupAble).setIsTotal("0");
				}
			}
		}
	}

	/**
	 * Holds the last sort code chosen: "0" ascending, "1" descending, "2" none. It starts empty
	 * and is only written by the sort listener.
	 */
	public String orderType = "";

	/**
	 * 排序类型选项的动作事件
	 */
	public ActionListener actionListener = new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Skipped while the panel is built, because `initOrderRadioButton` selects a button
			// from stored data.
			if (isFirst) {
				return;
			}
			// If no button is selected, the previous code is kept and written again.
			if (upRadioButton.isSelected()) {
				orderType = "0";
			} else if (downRadioButton.isSelected()) {
				orderType = "1";
			} else if (noRadioButton.isSelected()) {
				orderType = "2";
			}

			// 更新分组类型的值
			updateOrderType();
		}
	};

	/**
	 * 更新分组类型
	 */
	private void updateOrderType() {
		// With no current column, the chosen code stays only in `orderType`.
		if (currentGroupAble != null) {
			((IGroupAble) currentGroupAble).setOrderType(orderType);
		}
	}

	/**
	 * 更新数据源
	 */
	public boolean updateData() {
		// Writes the dialog's result and returns true only when the cell was updated. It reads and
		// writes the cell through the static `ColumnSelectPane` methods, not through the
		// constructor's `groupValue`.
		IGroupValue groupValue = ColumnSelectPane.getAllGroupAll();
		DefaultListModel selectModel = (DefaultListModel) selectList.getModel();
		if (strTypeRadioButton.isSelected()) {
			// Blank or whitespace-only input is rejected and nothing is written. The OK handler
			// then keeps the dialog open.
			if (textField.getText() == null || textField.getText().trim().equals("")) {
				MessageBox.showMessageDialog("请输入公式值");
				return false;
			}
			// The current column object must be a `Formula` in this mode, because it is cast
			// without a check.
			Object value = ColumnSelectPane.getCurrentCol();
			((Formula) value).setContent("=" + textField.getText());
		} else {
			// An empty list clears the current cell through `setNullValue` and returns false. The
			// OK handler then closes the dialog without rebuilding the parent pane.
			if (selectModel.size() == 0) {
				int index = ColumnSelectPane.getCurrIndex();
				ColumnSelectPane.setNullValue(index);
				return false;
			}
			// For a cell with no group value yet, a new `SummaryGroupValue` is created and placed
			// in the cell, set as the current column and put into the list at the selected index,
			// before it is filled below.
			if (groupValue == null) {
				int index = ColumnSelectPane.getSelectIndex();
				CellElement cell = ColumnSelectPane.getCellByIndex(index);
				groupValue = new SummaryGroupValue();
				cell.setValue(groupValue);
				ColumnSelectPane.setCurrentCol(groupValue);
				ColumnSelectPane.replaceValueForList(index, groupValue);
			}
			IGroupAble[] old = groupValue.getGroupAbleArray();
			old = null;
			StringBuffer toString = new StringBuffer();
			if (groupValue instanceof AbstractGroupValue) {
				// The new array follows list order, so that order is the grouping order saved to
				// the cell.
				IGroupAble[] news = new IGroupAble[selectModel.size()];
				for (int i = 0; i < selectModel.size(); i++) {
					Object obj = selectModel.get(i);
					if (obj instanceof ElementObject) {
						ElementObject value = (ElementObject) obj;
						news[i] = (IGroupAble) value.getObj();
						// 获取到显示值
						String formulaDispValueNew = getFormulaDispValue(news[i].getFormula());
						toString.append(formulaDispValueNew + "|");
					}
				}
				// Removes the trailing separator. Two columns shown as "A" and "B" give the cell
				// name "A|B".
				if (toString.length() > 0) {
					toString.deleteCharAt(toString.length() - 1);
				}
				((AbstractGroupValue) groupValue).setGroupAbleArray(news);
				// 设置该单元格的显示字符
				if (groupValue instanceof SummaryGroupValue) {
					((SummaryGroupValue) groupValue).setCellDispName(toString.toString());
				}
			}
		}
		return true;
	}

	/**
	 * 初始化是否显示小计
	 */
	private void initIsTotal() {
		// The box is checked only for the exact string "1". Null or any other value leaves it
		// unchecked.
		if (currentGroupAble != null) {
			if (currentGroupAble instanceof IGroupAble) {
				if (((IGroupAble) currentGroupAble).getIsTotal() != null
						&& ((IGroupAble) currentGroupAble).getIsTotal().equals("1")) {
					isTotalCheckBox.setValue(new Boolean(true));
				} else {
					isTotalCheckBox.setValue(new Boolean(false));
				}
			}
		}
	}

	/**
	 * 初始化排序类型
	 */
	private void initOrderRadioButton() {
		if (currentGroupAble != null) {
			if (currentGroupAble instanceof IGroupAble) {
				String orderType = ((IGroupAble) currentGroupAble).getOrderType();
				// A null or empty code selects "no sort". An unknown code leaves the previous
				// button selected.
				if (orderType != null && !orderType.equals("")) {
					if (orderType.equalsIgnoreCase("0")) {
						upRadioButton.setSelected(true);
					} else if (orderType.equalsIgnoreCase("1")) {
						downRadioButton.setSelected(true);
					} else if (orderType.equalsIgnoreCase("2")) {
						noRadioButton.setSelected(true);
					}
				} else {
					// Changing only the button does not write "2" back to the column, because the
					// listener is not run here.
					noRadioButton.setSelected(true);
				}
			}
		}
	}

	/**
	 * 级次信息。1级字符窜.默认为4级次
	 */
	public String[] levelInfoName = new String[] { "1级", "2级", "3级", "4级", "显示底级" };

	/** 各级次复选框选中时的值 */
	public String[] levelValue = null;

	/**
	 * 初始化级次信息
	 */
	private void initLevelPane() {
		// The panel is hidden while its boxes are replaced, then shown and repainted at the end.
		levelPanel.setVisible(false);
		// 移除面板上的级次组件
		levelPanel.removeAll();
		// 记录已存在级次的集合
		Map levelNum = new HashMap();

		// 获得级次名称
		if (currentGroupAble != null) {
			// 级次名称
			String[] temp = parent.getLevelName((IGroupAble) currentGroupAble);
			if (temp != null && temp.length > 0) {
				// Names from the parent replace the field and stay for later rebuilds. A null or
				// empty result keeps the names already there.
				levelInfoName = temp;
			}

			String level = ((IGroupAble) currentGroupAble).getLevel();
			if (level != null) {
				// The stored level is a comma list of 1-based positions. For example, "1,3" marks
				// the first and third boxes.
				String[] levelStr = level.split(",");
				for (int i = 0; i < levelStr.length; i++) {
					String str = levelStr[i];
					levelNum.put(str, str);
				}
			}
		}
		int x = 0;
		int y = 0;
		int width = 50;
		int height = 20;
		// The array is reset on every rebuild and then filled with the stored levels. Later
		// toggles update it.
		levelValue = new String[levelInfoName.length];
		// `levelValue` has one slot per box. A slot holds the box's 1-based number as a string
		// when it is checked, and null otherwise.
		for (int i = 0; i < levelInfoName.length; i++) {
			FCheckBox level = new FCheckBox();
			// 响应事件
			level.addValueChangeListener(valueChangeListener);
			// 设置文本的位置
			level.setTitlePosition("RIGHT");
			level.setTitle(levelInfoName[i]);
			// The component name carries the 1-based position that the level listener parses back
			// into an array index.
			level.setName((i + 1) + "");
			if (levelInfoName[i].equalsIgnoreCase("显示底级")) {
				level.setBounds(x, y, 120, height);
			} else {
				level.setBounds(x, y, width, height);
			}
			// Boxes are spaced 48 pixels apart. The "显示底级" box is 120 pixels wide, so its text
			// fits.
			x = x + 48;
			levelPanel.add(level);

			// For "1,3" with five names, `levelValue` becomes ["1", null, "3", null, null], and
			// boxes 1 and 3 are checked.
			if (levelNum.get((i + 1) + "") != null) {
				levelValue[i] = (i + 1) + "";
				level.setValue(new Boolean("true"));
			}
		}
		levelPanel.setVisible(true);
		levelPanel.repaint();
	}

	/**
	 * 级次CheckBox的事件响应
	 */
	private ValueChangeListener valueChangeListener = new ValueChangeListener() {
		public void valueChanged(ValueChangeEvent arg0) {
			// Ignored during construction. After that, each toggle updates one slot and rewrites
			// the whole level string.
			if (isFirst) {
				return;
			}
			// 取得选中的控件
			FCheckBox source = (FCheckBox) arg0.getSource();
			String name = source.getName();
			// 级次值的改变
			if (source.getValue().toString().equals("true")) {
				// Name "3" maps to index 2. The name is a number only because `initLevelPane`
				// assigned it.
				levelValue[Integer.parseInt(name) - 1] = name;
			} else {
				levelValue[Integer.parseInt(name) - 1] = null;
			}
			// 更新级次
			updateLevelInfo();
		}
	};

	/** 左树 */
	MyTree leftTree;

	/**
	 * 更新级次信息
	 */
	private void updateLevelInfo() {
		// Joins the non-empty slots in box order. For example, ["1", null, "3", null, null] gives
		// "1,3", and no checked box gives "".
		if (currentGroupAble != null && levelValue != null) {
			StringBuffer levelInfo = new StringBuffer();
			boolean isDelete = false;
			for (int i = 0; i < levelValue.length; i++) {
				if (levelValue[i] != null && !levelValue[i].equals("")) {
					levelInfo.append(levelValue[i] + ",");
					isDelete = true;
				}
			}
			// Removes the trailing comma, but only when at least one value was appended.
			if (isDelete) {
				levelInfo.deleteCharAt(levelInfo.length() - 1);
			}
			((IGroupAble) currentGroupAble).setLevel(levelInfo.toString());
		}
	}

	/**
	 * 内部类。给JList用
	 */
	class ElementObject {
		/**
		 * The text the list shows for this row, returned by `toString`.
		 */
		public String toStringName;
		public Object obj;

		public ElementObject(String toStringName, Object obj) {
			this.toStringName = toStringName;
			this.obj = obj;
		}

		/**
		 * `JList` renders each row with this text.
		 */
		public String toString() {
			return toStringName;
		}

		public Object getObj() {
			return obj;
		}

		public void setObj(Object obj) {
			this.obj = obj;
		}

		public String getToStringName() {
			return toStringName;
		}

		public void setToStringName(String toStringName) {
			this.toStringName = toStringName;
		}
	}

	/**
	 * 根据显示类型获得引用列的列表
	 * 
	 * @param showType
	 *            显示方式
	 * @param groupAble
	 *            分组数据源
	 * @return
	 */
	private FunctionRef[] getFunctionRefList(String showType, IGroupAble groupAble) {
		// 获得新的引用的字段集合
		FunctionRef[] functionRefList = null;
		// 设置新的引用的字段
		if (showType.equalsIgnoreCase("0")) {
			// 最终引用的列id
			String colID = "CHR_CODE";
			// Mode "0" gives one reference to the source's `CHR_CODE` column, built by the parent.
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef = parent.getFunctionRef(groupAble.getSourceID(), colID);
			functionRefList[0] = functionRef;
		} else if (showType.equalsIgnoreCase("1")) {
			// 最终引用的列id
			String colID = "CHR_NAME";
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef = parent.getFunctionRef(groupAble.getSourceID(), colID);
			functionRefList[0] = functionRef;
		} else if (showType.equalsIgnoreCase("2")) {
			// 最终引用的列id
			String colID_code = "CHR_CODE";
			String colID_name = "CHR_NAME";
			// Mode "2" gives the code reference first and the name reference second.
			functionRefList = new FunctionRef[2];
			FunctionRef functionRef_code = parent.getFunctionRef(groupAble.getSourceID(), colID_code);
			FunctionRef functionRef_name = parent.getFunctionRef(groupAble.getSourceID(), colID_name);
			functionRefList[0] = functionRef_code;
			functionRefList[1] = functionRef_name;
		}
		// Any code other than "0", "1" or "2" returns null.
		return functionRefList;
	}

	/**
	 * 获得内部存放的值
	 * 
	 * @return
	 */
	private String getContent(FunctionRef[] functionRef) {
		// Builds the formula content from the reference IDs. A single reference gives "=" followed
		// by its ID, and an empty array gives "=" alone.
		StringBuffer content = new StringBuffer("=");
		if (functionRef.length > 1) {
			String chr_code_id = "", chr_name_id = "";
			for (int i = 0; i < functionRef.length; i++) {
				if (functionRef[i].getSourceColID().equalsIgnoreCase("CHR_CODE")) {
					chr_code_id = functionRef[i].getRefID();
				} else {
					chr_name_id = functionRef[i].getRefID();
				}
			}
			// With code ID `ID_1` and name ID `ID_2`, the result is `="("+ID_1+") "+ID_2`. Any
			// reference whose source column is not `CHR_CODE` is treated as the name.
			content.append("\"(\"+" + chr_code_id + "+" + "\"" + ")" + " " + "\"" + "+" + chr_name_id);
		} else if (functionRef.length == 1) {
			content.append(functionRef[0].getRefID());
		}
		return content.toString();
	}

	/**
	 * 获取默认的树。树的一级为关联链的显示，二级为右边显示的内容。
	 */
	public MyTree getTree(IDataSourceManager dsm, Object obj, boolean isExpand) {
		// Replaces `leftTree` on every call. `addItems` reads the selection from this field.
		leftTree = null;
		leftTree = new MyTree(dsm, obj, isExpand, false);
		// 添加鼠标事件
		leftTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
				}
				// Add and remove are enabled only after a click lands with a leaf node selected.
				if (leftTree.getSelectedNode() != null && leftTree.getSelectedNode().isLeaf()) {
					addButton.setEnabled(true);
					removeButton.setEnabled(true);
				} else {
					addButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
			}
		});
		return leftTree;
	}

	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			addItems();
		}
	};

	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			removeItems();
		}
	};

	/**
	 * 增加已选的rightTableList的列表中的项目
	 */
	protected void addItems() {
		// Turns the selected tree node into a new group column and inserts it into the list.
		// Nothing happens when no node or user object is selected.
		DefaultListModel selectedTableListModel = (DefaultListModel) selectList.getModel();
		int selectIndex = selectList.getSelectedIndex();
		ExpandMutableTreeNode seleNode = leftTree.getSelectedNode();
		int size = selectedTableListModel.size();
		if (seleNode != null) {
			Object obj = seleNode.getUserObject();
			NodeObject seleValue = null;
			if (obj == null) {
				return;
			}
			if (obj instanceof NodeObject) {
				seleValue = (NodeObject) obj;
			}
			boolean isExsited = false;
			// If a list element equals the node, it is selected instead and no new row is added.
			for (int j = 0; j < size; j++) {
				if (ComparatorUtils.equals(selectedTableListModel.get(j), seleValue)) {
					// 设置为选中
					selectList.setSelectedIndex(j);
					return;
				}
			}

			// 取得新的分组
			IGroupAble newValue = getNewGroupAble(seleValue.isEnum(), seleValue.getOwnerSourceID(), seleValue
					.getOwnerID());
			if (!isExsited) {
				// With no selection, or with the last row selected, the row is appended. Otherwise
				// it goes right after the selection. For example, with 3 rows and row 0 selected,
				// the new row becomes row 1.
				if (selectIndex < 0 || selectIndex == size - 1) {
					selectedTableListModel.addElement(new ElementObject(seleValue.getDispName(), newValue));
					selectList.setSelectedIndex(size);
					selectList.ensureIndexIsVisible(selectList.getSelectedIndex());
				} else {
					// The inserted row becomes selected, which triggers the list listener to load
					// it.
					selectedTableListModel.add(selectIndex + 1, new ElementObject(seleValue.getDispName(), newValue));
					selectList.setSelectedIndex(selectIndex + 1);
					selectList.ensureIndexIsVisible(selectList.getSelectedIndex());
				}
			}
		}

	}

	/**
	 * 获得新的分组列
	 * 
	 * @param isEnum
	 *            表示是否枚举数据源。如果为true，表示是枚举数据源
	 * @param sourceID
	 *            源ID
	 * @param colID
	 *            列ID
	 * @return
	 */
	private IGroupAble getNewGroupAble(boolean isEnum, String sourceID, String colID) {
		// Builds a group column with default flags (no subtotal, char type, visible) and a formula
		// that references the chosen source column.
		SummaryGroupBeanImpl groupBeanImpl = new SummaryGroupBeanImpl();
		// 获得一个uuid，并得到一个ID出来
		String groupUuid = UUIDRandom.generate();
		// The ID is derived from the hash of a fresh UUID, so two columns can share an ID only if
		// their hashes collide.
		String id = "ID_" + java.lang.Math.abs(groupUuid.hashCode());
		groupBeanImpl.setSummaryID(id);// 汇总的ID
		groupBeanImpl.setSourceID(sourceID);// 源ID
		groupBeanImpl.setSourceColID(colID);// 源列ID
		groupBeanImpl.setIsTotal("0");// 是否显示小计
		groupBeanImpl.setColType("char"); // 默认是字符类型
		groupBeanImpl.setDispType("char");// 默认是字符类型
		groupBeanImpl.setOrderIndex("");// 排序的序号
		groupBeanImpl.setSummaryIndex("");// 汇总的行号
		groupBeanImpl.setIsMbSummary(0);// 是否是按源汇总
		groupBeanImpl.setIsVisual(1);// 是否可用

		/* ==================设置公式值 ============================= */
		// 源列中文值
		String sShowValue = parent.getChNameForSource(sourceID, colID);
		// The last-level flag is 0 for enum sources and 1 for others.
		if (isEnum) {
			groupBeanImpl.setIsMax(0);// 是否显示末级
		} else {
			groupBeanImpl.setIsMax(1);// 是否显示末级
		}
		// 获得一个uuid，并得到一个ID出来
		String refUuid = UUIDRandom.generate();
		String refId = "ID_" + java.lang.Math.abs(refUuid.hashCode());
		// 设置新的引用列的字段集合
		FunctionRef functionRef = new FunctionRef();
		functionRef.setRefID(refId);// ID
		functionRef.setSourceID(sourceID);// 源ID
		// 拼混显示值
		StringBuffer dispValue = new StringBuffer();
		if (isEnum) {
			// 枚举数据源的设置
			dispValue.append("按照 " + sShowValue);
			// The last two characters of the source column's display name are removed, and a
			// suffix for the column kind is appended instead. A column ID that matches none of the
			// three known ones gets no suffix and no source column on the reference.
			dispValue.delete(dispValue.length() - 2, dispValue.length());
			if (colID.equalsIgnoreCase("chr_id")) {
				functionRef.setSourceColID("chr_id");
				dispValue.append("内码 分组");
			} else if (colID.equalsIgnoreCase("chr_code")) {
				functionRef.setSourceColID(colID);
				dispValue.append("编码 分组");
			} else if (colID.equalsIgnoreCase("chr_name")) {
				functionRef.setSourceColID(colID);
				dispValue.append("名称 分组");
			}
		} else {
			// For a non-enum source, the reference keeps the column ID and the display text is
			// only the name.
			functionRef.setSourceColID(colID);
			dispValue.append(sShowValue);
		}
		// 重新设置公式标识值
		AbstractFormula abstractFormula = new AbstractFormula();
		// At first the content is the bare reference ID. Enum columns replace it below.
		abstractFormula.setContent(refId);
		abstractFormula.setDisplayValue(dispValue.toString());
		abstractFormula.setFunctionRefArray(new FunctionRef[] { functionRef });
		groupBeanImpl.setFormula(abstractFormula);

		/* ==================设置公式值 ============================= */
		IFormula formula = groupBeanImpl.getFormula();
		if (formula != null && isEnum) {
			// Every new enum group column starts in code plus name mode, which replaces the single
			// reference built above. This matches combo value "2".
			FunctionRef[] newFunctionRef = getFunctionRefList("2", groupBeanImpl);
			// The references set here, code then name, overwrite the single reference built above.
			formula.setFunctionRefArray(newFunctionRef);
			// 设置内部的值
			formula.setContent(GroupColSetpane.getContent(newFunctionRef));
			// 设置显示的值
			sShowValue = sShowValue.substring(0, sShowValue.length() - 2);
			String dispValueNew = "按照 " + sShowValue + "编码＋名称 分组";
			((AbstractFormula) formula).setDisplayValue(dispValueNew);
		}

		return groupBeanImpl;
	}

	/**
	 * 移走已选的rightTableList的列表中的项目
	 */
	protected void removeItems() {
		// Removes every selected row, then selects the row at the old index, or the new last row
		// if the old index is now past the end.
		int sItemSelectedIndex = selectList.getSelectedIndex();
		Object[] sItemSelectedValues = selectList.getSelectedValues();
		DefaultListModel selectedTableListModel = (DefaultListModel) selectList.getModel();
		// 移除所有选中的项目
		if (selectedTableListModel.size() > 0) {
			// Values are removed by equality, from the last selected value back to the first.
			for (int i = (sItemSelectedValues.length - 1); i >= 0; i--) {
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
			}
		}
		if (sItemSelectedIndex >= 0) {
			// For example, with 3 rows and the last one (index 2) removed, index 1 is selected.
			if (sItemSelectedIndex >= selectedTableListModel.size()) {
				selectList.setSelectedIndex(selectedTableListModel.size() - 1);
			} else {
				selectList.setSelectedIndex(sItemSelectedIndex);
			}
		}
	}

	/**
	 * 获得显示值
	 */
	public String formulaDispValue;

	/**
	 * 根据显示方式获得显示的公式信息
	 * 
	 * @param formula
	 *            公式
	 * @param comboBoxValue
	 *            comboBox的值
	 * @return
	 */
	public String getFormulaDispValue(IFormula formula, Object comboBoxValue) {
		// 排除显示值里的特殊化的按分组字符
		StringBuffer dispValue = new StringBuffer();
		// Builds the display from the `formulaDispValue` field, not from the `formula` argument. A
		// caller must first run the one-argument overload on the same column.
		dispValue.append("按照 " + formulaDispValue);
		// 显示值未去除过“按照”“分组”字样时，删除末尾两个字符
		if (flag == false) {
			// For example, with `formulaDispValue` "X", `flag` true and combo "1", the result is
			// "按照 X名称 分组".
			dispValue.delete(dispValue.length() - 2, dispValue.length());
		}
		// 获得新的显示值的名称
		if (comboBoxValue.toString().equals("0")) {
			dispValue.append("编码 分组");
		} else if (comboBoxValue.toString().equals("1")) {
			dispValue.append("名称 分组");
		} else if (comboBoxValue.toString().equals("2")) {
			dispValue.append("编码＋名称 分组");
		}
		// Any combo value other than "0", "1" or "2" adds no suffix.
		return dispValue.toString();

	}

	/**
	 * Shared by the two `getFormulaDispValue` overloads. It is written only by the one-argument
	 * form.
	 */
	public boolean flag = false;

	/**
	 * 在生成新的分组列的时候，注意排除显示值为“按照” “分组”这些字样 显示公式标识值
	 * 
	 * @param formula
	 * @return 排除后的显示值
	 */
	public String getFormulaDispValue(IFormula formula) {
		// 排除显示值里的特殊化的按分组字符
		String dispContent = "";
		// Reset on every call, so the flag always describes the formula passed in last.
		flag = false;
		if (formula instanceof AbstractFormula) {
			dispContent = ((AbstractFormula) formula).getDisplayValue();
		}
		// A display value that does not contain "按照" is returned as it is. A formula that is not
		// an `AbstractFormula` returns "".
		if (dispContent.indexOf("按照") > -1) {

			// 该公式所引用的字段的个数
			int count = formula.getFunctionRefArray().length;
			String enumName = "";
			// Two references mean code plus name. For example, "按照 X编码＋名称 分组" loses 3 characters
			// in front and 8 at the end, giving "X".
			if (count > 1) {
				// 如果为引用2个,说明为枚举数据源：需要删除两头的字符串
				// 删除"按照 "和"编码＋名称 分组"字符串
				enumName = dispContent.substring(3, dispContent.length() - 8);
			} else {
				// 删除两头的字符串
				enumName = dispContent.substring(3, dispContent.length() - 5);
			}
			// With one reference, "按照 X编码 分组" loses 3 characters in front and 5 at the end, also
			// giving "X".
			dispContent = enumName;
			// flag records whether the last value passed here was stripped. The two-argument
			// overload trims only when it was not.
			flag = true;
		}
		return dispContent;
	}

}

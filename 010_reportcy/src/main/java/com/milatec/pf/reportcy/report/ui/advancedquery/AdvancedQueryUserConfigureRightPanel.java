/*
 * Builds the right-hand condition area of the advanced query user configuration dialog and keeps
 * it in step with a per-table map of condition items. The constructor builds the root panel with
 * the condition list and its move buttons. populate(List) then adds the table selector and, for
 * the chosen table, two rows of bracket, column, comparison, input, null, connector and
 * add/edit/delete controls. reinitConditionConfigureBar must run after populate, because it
 * selects in tableComboBox, which populate creates. The shared dynamicPanel always holds the
 * comparison combo at child 0 and the input component at child 1, and several listeners read those
 * two slots.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.AdvancedQueryConditionItemBean;
import com.milatec.pf.reportcy.object.ComparisionOperatorBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.reportcy.report.op.InputComponentDisplayOP;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 高级查询用户配置对话框的右侧条件配置面板。
 */
class AdvancedQueryUserConfigureRightPanel implements IPluginPanelDataUpdate {
	// 高级查询（客户)
	private static final long serialVersionUID = -582555219355206779L;

	/**
	 * Owning dialog, used for the unsaved-changes flag, SQL legality checks, the current report
	 * and as a message parent.
	 */
	private AdvancedQueryUserConfigureDialog dialog = null;

	List tableBeanList;

	/**
	 * Returned by getPluginComponent; its north area holds the selector and condition rows, its
	 * center holds the condition list with the up/down buttons.
	 */
	private JPanel rootPanel;

	// 条件配置面板，存放选择表和条件配置的组件
	private JPanel conditionConfigurePanel;

	/**
	 * Shows the condition items of the currently selected table; selecting one copies its values
	 * back into the configuration controls.
	 */
	private JList descriptionList;

	/**
	 * Re-pointed at the selected table's condition list by reinitDescriptionModel each time the
	 * table changes.
	 */
	private AdvancedQueryListModel descriptionModel;

	/**
	 * Stays null until populate builds the selector row, which is why
	 * setConditionConfigurePanelEnabled null-checks it and the other controls.
	 */
	JLabel labelForTable;
	// 第一个列表项--左括号
	JComboBox leftBracketCombox;
	// 第二个列表项--右括号
	JComboBox rightBracketCombox;
	// 第四个列表项 表中的列
	AdvancedQueryComboBoxModel columnComboBoxModel;

	/**
	 * Rebuilt for each table by createConditionConfigurePanel; its SELECTED events rebuild
	 * dynamicPanel for the new column.
	 */
	JComboBox columnComboBox;
	// 动态列表Panel,用于存储第五个列表项
	// 第五个列表项 比较符，第六个列表项是输入值
	JPanel dynamicPanel;
	// 第七个列表项是空值列表
	JRadioButton nullRadioButton;
	// 第八个列表项是并且或者组
	// 组中包含单选按钮并且
	JRadioButton andRadioButton;
	// 单选按钮或者
	JRadioButton orRadioButton;
	// 第九个列表项是操作按钮的Panel,用于存储第九个列表项目
	// 按钮组里包括下面3个按钮
	// 增加按钮
	JButton addButton;
	// 修改按钮
	JButton editButton;
	// 删除按钮
	JButton deleteButton;
	// 当前的表
	JComboBox tableComboBox;

	// 传递数据给后台的列表，相当于Map的结构
	MapList tableQueryCondition;
	// 表组合的列表
	List tableMapKeyList;

	// 相应的输入组件
	InputComponentDisplayOP inputComponentDisplayOP = new InputComponentDisplayOP();

	/**
	 * 构造方法
	 */
	public AdvancedQueryUserConfigureRightPanel(AdvancedQueryUserConfigureDialog dialog) {
		super();
		this.dialog = dialog;
		// Only the list area is built here; the table selector and condition rows come later, from
		// populate.
		initComponents();
	}

	/**
	 * 参照对应的介面来具体化自己的控件
	 */
	public void initComponents() {
		// 创建GUI
		descriptionModel = new AdvancedQueryListModel();

		descriptionList = new JList(descriptionModel);

		descriptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		descriptionList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events are skipped so the controls are rewritten once per finished
				// selection change.
				if (!e.getValueIsAdjusting()) {
					JList list = (JList) e.getSource();

					Object obj = list.getSelectedValue();

					// The instanceof test also filters out the null value produced when the
					// selection is cleared.
					if (obj != null && obj instanceof AdvancedQueryConditionItemBean) {
						try {
							setBeanToConfigureBar((AdvancedQueryConditionItemBean) obj);
						} catch (Exception ex) {
							MessageBox.showErrorMessge(ex, rootPanel);
							return;
						}
					}
				}
			}
		});
		// The vertical gap of 5 separates the condition rows from the list below them.
		rootPanel = new JPanel(new BorderLayout(0, 5));

		rootPanel.setBorder(new TitledBorder("对应的条件"));

		conditionConfigurePanel = new JPanel();

		rootPanel.add(conditionConfigurePanel, BorderLayout.NORTH);

		JPanel rightCenterPanel = new JPanel(new BorderLayout(10, 0));

		rightCenterPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.gray), new EmptyBorder(5, 5, 5, 5)));

		JPanel buttonPanel = getDescriptionButtonPanel();

		// A 1x1 grid stretches the scroll pane to fill the whole center area.
		JPanel scrollPanel = new JPanel(new GridLayout(1, 1));

		JScrollPane textAreaScrollPane = new JScrollPane(descriptionList);

		scrollPanel.add(textAreaScrollPane);

		rightCenterPanel.add(scrollPanel, BorderLayout.CENTER);

		rightCenterPanel.add(buttonPanel, BorderLayout.EAST);

		rootPanel.add(rightCenterPanel, BorderLayout.CENTER);
	}

	/**
	 * Does the reverse of addOrEditConditionItem. It finds the stored column in the current column
	 * model, rebuilds the comparison combo and the input component for that column, then restores
	 * the value, the brackets and the connector. If the column is not in the current model (index
	 * -1), it returns without touching anything.
	 */
	private void setBeanToConfigureBar(AdvancedQueryConditionItemBean obj) throws Exception {
		AdvancedQueryConditionItemBean bean = obj;

		String temp = "";
		// 首先设置列表项
		temp = bean.getColumnName();

		int index = columnComboBoxModel.getIndexByName(temp);

		if (index == -1) {
			return;
		}
		// 条件对应的参数对象
		IParameter paramBean = (IParameter) columnComboBox.getItemAt(index);

		// If the selection really changes, this fires the column listener, which resets the
		// brackets, the null button and the connector and rebuilds dynamicPanel. That is why the
		// stored values are applied only after this line.
		columnComboBox.setSelectedIndex(index);

		// 先更改comparision的内容
		JComboBox box = createComparisionComboBox(paramBean);
		// 设置组合框的内容
		setComboBoxByItemName(box, bean.getComparision());

		String comparision = bean.getComparision();

		// 更换输入组件
		JComponent inputComponent = createInputComponent(paramBean);

		inputComponentDisplayOP.setInputComponentValue(inputComponent, bean.getInputValue());

		inputComponent.setEnabled(true);

		// Same rule as the comparison listener: a multi-select input with "=" or "<>" stays
		// read-only.
		if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(paramBean.getInputType())
				&& ("=".equals(comparision) || "<>".equals(comparision))) {
			// 将输入组件设置为不能写入
			inputComponent.setEnabled(false);
		}

		// Both children are replaced together, so the combo stays at index 0 and the input at
		// index 1.
		dynamicPanel.removeAll();

		dynamicPanel.add(box);
		dynamicPanel.add(inputComponent);

		dynamicPanel.repaint();
		dynamicPanel.revalidate();

		temp = bean.getLeftBracket();

		setComboBoxByItemName(leftBracketCombox, temp);

		temp = bean.getRightBracket();

		setComboBoxByItemName(rightBracketCombox, temp);

		temp = bean.getConnectChar();

		// The connector is stored as the literal "并且"; any other value, including null, selects
		// the "or" button.
		if ("并且".equals(temp)) {
			andRadioButton.setSelected(true);
		} else {
			orRadioButton.setSelected(true);
		}

		// 最后更新界面
		conditionConfigurePanel.repaint();

		rootPanel.revalidate();
		rootPanel.repaint();
	}

	/**
	 * Selects the first entry whose text equals name, ignoring case, and falls back to index 0
	 * when nothing matches. For a model holding "=", "<>", name "<>" selects index 1, and a name
	 * not in the list selects index 0. name must be non-null, since equalsIgnoreCase is called on
	 * it, and every element is cast to String.
	 */
	private void setComboBoxByItemName(JComboBox combo, String name) {
		ComboBoxModel model = combo.getModel();

		int size = model.getSize();

		int selectIndex = 0;

		for (int i = 0; i < size; i++) {
			String temp = (String) model.getElementAt(i);

			if (name.equalsIgnoreCase(temp)) {
				selectIndex = i;
				break;
			}
		}
		combo.setSelectedIndex(selectIndex);
	}

	/**
	 * Vertical glue above and below centers the two buttons vertically, with a 5-pixel strut
	 * between them.
	 */
	private JPanel getDescriptionButtonPanel() {
		JButton upButton = new JButton("上移");
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doUpOrDownDescriptionList(true);
			}
		});

		JButton downButton = new JButton("下移");
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doUpOrDownDescriptionList(false);
			}
		});

		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(upButton);
		buttonPanel.add(Box.createVerticalStrut(5));
		buttonPanel.add(downButton);
		buttonPanel.add(Box.createVerticalGlue());

		return buttonPanel;
	}

	/**
	 * Swaps the selected condition with its neighbour and moves the selection along with it.
	 * Nothing happens with no selection or at the edge. For example, with 3 items and index 2,
	 * "down" returns at once, while "up" swaps items 1 and 2 and selects 1.
	 */
	private void doUpOrDownDescriptionList(boolean isUp) {
		int index = descriptionList.getSelectedIndex();
		int size = descriptionModel.getSize();

		if (index < 0 || index >= size) {
			return;
		}

		Object obj = descriptionModel.getElementAt(index);

		if (isUp) // 上移
		{
			if (index == 0) {
				return;
			}

			// obj was read before this overwrite, so writing the neighbour first loses nothing.
			descriptionModel.setElementAt(descriptionModel.getElementAt(index - 1), index);

			descriptionModel.setElementAt(obj, index - 1);

			// Scrolls so the moved item stays in view after the swap.
			Rectangle cellRect = descriptionList.getCellBounds(index - 1, index - 1);
			descriptionList.scrollRectToVisible(cellRect);

			descriptionList.setSelectedIndex(index - 1);
		} else // 下移
		{
			if (index == size - 1) {
				return;
			}

			descriptionModel.setElementAt(descriptionModel.getElementAt(index + 1), index);

			descriptionModel.setElementAt(obj, index + 1);

			Rectangle cellRect = descriptionList.getCellBounds(index + 1, index + 1);
			descriptionList.scrollRectToVisible(cellRect);

			descriptionList.setSelectedIndex(index + 1);
		}

		descriptionList.repaint();

		// A reorder counts as a change that needs saving.
		dialog.setNeedSave(true);
	}

	/**
	 * 创建用户的条件配置界面
	 * 
	 * @param tableBeanList
	 *            要查询的表集合
	 */
	private void createConditionConfigureBar(List tableBeanList) throws Exception {
		// The combo is created disabled before the size check, so the field is never null after
		// populate, even for an empty table list.
		tableComboBox = new JComboBox();
		tableComboBox.setEnabled(false);

		int size = tableBeanList.size();

		if (size <= 0) {
			return;
		}

		conditionConfigurePanel.setLayout(new BoxLayout(conditionConfigurePanel, BoxLayout.Y_AXIS));
		conditionConfigurePanel.setBorder(BorderFactory.createLineBorder(Color.gray));
		// Fixes the height at 85 while keeping the preferred width.
		conditionConfigurePanel.setPreferredSize(new Dimension(conditionConfigurePanel
				.getPreferredSize().width, 85));

		// 选择框
		labelForTable = new JLabel("  选择表:");

		AdvancedQueryComboBoxModel comboxModel = new AdvancedQueryComboBoxModel();

		comboxModel.setShowData(tableBeanList);

		tableComboBox.setEnabled(true);

		tableComboBox.setModel(comboxModel);
		// The index is set before the item listener is attached, so no event fires here; the first
		// table's panel is built explicitly further down instead.
		tableComboBox.setSelectedIndex(0);
		AdvancedQueryListCellRenderer cellRender = new AdvancedQueryListCellRenderer();
		cellRender.setClientUse(true);
		tableComboBox.setRenderer(cellRender);

		// 选择框的事件
		tableComboBox.addItemListener(new ItemListener() {
			// 存储上一次选中的索引
			int lastIndex = 0;

			// The anonymous listener's lastIndex remembers the last accepted table so that a
			// rejected switch can go back to it.
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {

					int index = tableComboBox.getSelectedIndex();

					// 切换表时，对表达式的检查
					boolean isVerify = PropertiesManager.getBoolean(
							"isVerfyConditionWhenChangeTableOrCondition", false);
					// When the property is on and the table really changed, the previous table's
					// non-empty conditions go to dialog.isSQLLegal. If they fail, the old table is
					// reselected; that reselection re-enters this listener with index equal to
					// lastIndex, so the check is skipped and the old table's panel is rebuilt.
					if (isVerify && lastIndex != index) {
						Object lastBean = tableComboBox.getItemAt(lastIndex);
						//判断是否是数据库表
						if (lastBean instanceof TableBean) {
							TableBean tableBean = (TableBean) lastBean;

							String tableCombinationID = StringEx.getTableCombinationID(tableBean);
							if (tableQueryCondition != null) {

								// isSQLLegal takes a MapList, so the single table's list is
								// wrapped under its own combination ID.
								if (tableQueryCondition.getList(tableCombinationID).size() > 0) {
									List list = tableQueryCondition.getList(tableCombinationID);
									MapList mapList = new MapList();
									mapList.put(tableCombinationID, list);
									if (!dialog.isSQLLegal(mapList, false)) {
										tableComboBox.setSelectedIndex(lastIndex);
										return;
									}
								}
							}
						}
					}

					Object bean = e.getItem();

					if (bean instanceof TableBean) {
						TableBean tableBean = (TableBean) bean;

						String tableCombinationID = StringEx.getTableCombinationID(tableBean);

						JPanel configurePanel = null;

						try {
							configurePanel = createConditionConfigurePanel(tableBean);
						} catch (Exception ex) {
							MessageBox.showErrorMessge(ex, rootPanel);
							return;
						}

						// 先移除再添加
						if (conditionConfigurePanel.getComponentCount() > 1) {
							conditionConfigurePanel.remove(1);
						}

						if (configurePanel != null) {
							conditionConfigurePanel.add(configurePanel);
						}

						// Until conditions are bound, lastIndex is not advanced and no list is
						// loaded; only the layout is refreshed.
						if (tableQueryCondition == null) {
							rootPanel.revalidate();
							rootPanel.repaint();
							return;
						}

						// Recorded only after the new table has been accepted and its panel built.
						lastIndex = index;

						// 更改对应的访问集合
						reinitDescriptionModel(tableCombinationID);
					}

					rootPanel.revalidate();
					rootPanel.repaint();
				}
			}
		});

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 3));

		panel.add(labelForTable);
		panel.add(tableComboBox);

		conditionConfigurePanel.add(panel);

		// The listener did not fire for the initial selection, so the first table's rows are built
		// here directly.
		Object object = tableBeanList.get(0);

		if (object instanceof TableBean) {
			TableBean tableBean = (TableBean) object;

			JPanel configurePanel = createConditionConfigurePanel(tableBean);

			if (configurePanel != null) {
				conditionConfigurePanel.add(configurePanel);
			}
		}

		conditionConfigurePanel.repaint();
		conditionConfigurePanel.validate();
		// 需要进行重新校验
		conditionConfigurePanel.getParent().validate();
	}

	/**
	 * Builds the two condition rows for one table: brackets, column, dynamicPanel and right
	 * bracket, then the connector and the add/edit/delete buttons. It reassigns the shared control
	 * fields, so they always refer to the most recently built table. It returns null when the
	 * table has no fields, or no IParameter field is marked for display on the client.
	 */
	private JPanel createConditionConfigurePanel(TableBean tableBean) throws Exception {
		List fieldList = tableBean.getFieldList();

		if (fieldList == null || fieldList.size() <= 0) {
			return null;
		}

		List displayList = new ArrayList();

		Iterator iterator = fieldList.iterator();

		Object obj = null;

		while (iterator.hasNext()) {
			obj = iterator.next();

			if (obj instanceof IParameter) {

				IParameter paramBean = (IParameter) obj;
				// 只有设置为在客户端显示的参数才能被显示
				if (paramBean.isDisplayParamToQueryResultAreaOfClient()) {

					displayList.add(paramBean);
				}
			}
		}

		if (displayList.isEmpty()) {
			return null;
		}

		// The second argument chooses the left (true) or right (false) bracket options.
		String[] leftBracket = StringEx.getBracketString(null, true);

		leftBracketCombox = new JComboBox(leftBracket);
		leftBracketCombox.setPreferredSize(new Dimension(leftBracketCombox.getPreferredSize().width,
				24));

		String[] rightBracket = StringEx.getBracketString(null, false);

		rightBracketCombox = new JComboBox(rightBracket);
		rightBracketCombox.setPreferredSize(new Dimension(rightBracketCombox.getPreferredSize().width,
				24));

		// 创建表中字段的模型显示
		columnComboBoxModel = new AdvancedQueryComboBoxModel();

		columnComboBoxModel.setShowData(displayList);

		// 字段的表归属
		columnComboBoxModel.setTableName(tableBean.getName());

		columnComboBoxModel.setTableDisplayName(tableBean.getDisplayName());

		// This key is the same table combination ID under which tableQueryCondition stores the
		// table's conditions.
		columnComboBoxModel.setMapKey(StringEx.getTableCombinationID(tableBean));

		columnComboBox = new JComboBox();

		columnComboBox.setModel(columnComboBoxModel);

		// Selected before the listener exists, so no event fires; dynamicPanel is built for this
		// first field explicitly below.
		columnComboBox.setSelectedIndex(0);

		columnComboBox.setRenderer(new AdvancedQueryListCellRenderer());

		columnComboBox.setPreferredSize(new Dimension(120, 24));

		columnComboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// On a column change, the brackets go back to their first entry, null is cleared
				// and the connector returns to "and". The comparison combo and input are then
				// rebuilt for the new column. If null was on, clearing it already rebuilds
				// dynamicPanel through the null listener, and this code rebuilds it once more.
				if (e.getStateChange() == ItemEvent.SELECTED) {

					// 选择第一项
					leftBracketCombox.setSelectedIndex(0);
					// 选择第一项
					rightBracketCombox.setSelectedIndex(0);
					// 选择后不再选中为空
					nullRadioButton.setSelected(false);
					// 选择后连接符设置为并且
					andRadioButton.setSelected(true);

					Object bean = e.getItem();

					if (bean instanceof IParameter) {
						IParameter paramBean = (IParameter) bean;

						JComboBox comparisionComboBox = createComparisionComboBox(paramBean);

						JComponent inputComponent = null;

						try {
							inputComponent = createInputComponent(paramBean);
						} catch (Exception ex) {
							MessageBox.showErrorMessge(ex, rootPanel);
							return;
						}

						// 下面的两个都是动态变化的
						if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(paramBean.getInputType())) {
							inputComponent.setEnabled(false);
						}

						dynamicPanel.removeAll();

						// 将比较符加到动态列表中
						dynamicPanel.add(comparisionComboBox);

						// 加添加控件
						dynamicPanel.add(inputComponent);
					}
					rootPanel.revalidate();
				}
			}
		});

		// 默认按第一个字段创建比较符和输入组件
		IParameter paramBean = (IParameter) displayList.get(0);

		// Created after the column listener is registered but before any column event can occur,
		// so the listener always finds it.
		dynamicPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));

		// 创建比较符组合框
		JComboBox comparisionComboBox = createComparisionComboBox(paramBean);

		// 加添加控件
		dynamicPanel.add(comparisionComboBox);
		// 根据参数创建组件
		JComponent inputComponent = createInputComponent(paramBean);

		// 加添加控件
		dynamicPanel.add(inputComponent);

		if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(paramBean.getInputType())) {
			inputComponent.setEnabled(false);
		}

		// 动态部分至此结束

		nullRadioButton = new JRadioButton("空");

		// The null button is not in a button group, so it toggles on its own. Turning it on swaps
		// in the null-only operators and disables the existing input. Turning it off rebuilds the
		// column's normal operators and enables the input again.
		nullRadioButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Both children are read before removeAll so the same input component can be added
				// back.
				JComboBox box = (JComboBox) dynamicPanel.getComponent(0);

				JComponent inputComponent = (JComponent) dynamicPanel.getComponent(1);

				if (e.getStateChange() == ItemEvent.SELECTED) {
					box = new JComboBox(ComparisionOperatorBean.COMPARISION_OPRATIONS_FOR_NULL);
					box.setPreferredSize(new Dimension(76, 24));

					dynamicPanel.removeAll();

					dynamicPanel.add(box);

					// 设置组件不可编辑
					inputComponent.setEnabled(false);

					dynamicPanel.add(inputComponent);

					rootPanel.revalidate();
				} else {

					Object bean = columnComboBox.getSelectedItem();

					if (bean instanceof IParameter) {
						IParameter paramBean = (IParameter) bean;

						// 更新ComboBox
						box = createComparisionComboBox(paramBean);
						// 将中间的所有组件更新
						dynamicPanel.removeAll();

						dynamicPanel.add(box);

						dynamicPanel.add(inputComponent);

						// Here the input is enabled without looking at the multi-select rule that
						// the other paths apply.
						inputComponent.setEnabled(true);

						rootPanel.revalidate();
						rootPanel.repaint();
					}
				}
			}
		});

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 1));
		// 连接符可以选择并且或者
		andRadioButton = new JRadioButton("并且", true);

		orRadioButton = new JRadioButton("或者");

		// 这两个按钮具有排他性
		ButtonGroup bgroup1 = new ButtonGroup();

		bgroup1.add(andRadioButton);

		bgroup1.add(orRadioButton);

		// 添加 修改 删除按钮
		editButton = new JButton("修改");
		editButton.setLayout(null);
		editButton.setPreferredSize(new Dimension(60, 22));

		// Editing needs a selected list row. The row is replaced in place with an item built from
		// the current controls. A null result, from a failed check, leaves the list unchanged.
		// addOrEditConditionItem has already set the save flag.
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 选择修改按钮前，需要表中选中单个 对应的查询集合。进行修改
				int index = descriptionList.getSelectedIndex();

				if (index < 0) {
					String message = "请在下面的列表中选中一条条件，再点修改按钮进行修改";

					MessageBox.showMessageDialog(message, rootPanel);
					return;
				}

				AdvancedQueryConditionItemBean itemBean = addOrEditConditionItem();

				if (itemBean == null) {
					return;
				}

				descriptionModel.setElementAt(itemBean, index);

				descriptionList.repaint();
			}
		});

		addButton = new JButton("增加");
		addButton.setPreferredSize(new Dimension(60, 22));

		// Appends the new item and selects it; that selection runs the list listener, which writes
		// the same values back into the controls.
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 添加进去即可
				AdvancedQueryConditionItemBean itemBean = addOrEditConditionItem();

				if (itemBean == null) {
					return;
				}

				descriptionModel.addElement(itemBean);

				descriptionList.setSelectedIndex(descriptionModel.getSize() - 1);
				descriptionList.repaint();
			}
		});

		deleteButton = new JButton("删除");
		deleteButton.setPreferredSize(new Dimension(60, 22));

		// After removal, the same index is selected again, now holding the next item, or the new
		// last item if the removed one was last. For example, deleting index 2 of 3 selects index
		// 1, while deleting the only item selects nothing.
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 删除此项
				int index = descriptionList.getSelectedIndex();
				if (index < 0 || index > descriptionModel.getSize()) {
					return;
				}

				descriptionModel.remove(index);

				int selectIndex = -1;

				if (index < descriptionModel.getSize()) {
					selectIndex = index;
				} else {
					selectIndex = descriptionModel.getSize() - 1;
				}
				if (selectIndex >= 0) {
					descriptionList.setSelectedIndex(selectIndex);
				}

				descriptionList.repaint();

				dialog.setNeedSave(true);
			}
		});

		// This is the second row: connector buttons first, then add, edit and delete.
		panel2.add(andRadioButton);
		panel2.add(orRadioButton);
		panel2.add(addButton);
		panel2.add(editButton);
		panel2.add(deleteButton);

		// 第一行面板
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		panel.add(leftBracketCombox);
		panel.add(columnComboBox);
		panel.add(dynamicPanel);
		panel.add(rightBracketCombox);

		JPanel returnPanel = new JPanel();

		returnPanel.setLayout(new BoxLayout(returnPanel, BoxLayout.Y_AXIS));

		returnPanel.add(panel);
		returnPanel.add(panel2);

		return returnPanel;
	}

	/**
	 * For a ParameterBean without an operator bean, the operators come from its data and input
	 * types. Otherwise they come from the bean's selectable list, and an empty or null list gives
	 * a disabled empty combo. Any other IParameter yields null.
	 */
	private JComboBox createComparisionComboBox(IParameter param) {
		// ******共用代码 进行比较操作的创建*****
		if (param instanceof ParameterBean) {
			ParameterBean paramBean = (ParameterBean) param;

			ComparisionOperatorBean comparisionBean = paramBean.getComparisionOperators();

			String dataType = paramBean.getDataType();

			String inputType = paramBean.getInputType();

			JComboBox comparisionComboBox;

			if (comparisionBean == null) {
				// 按数据类型和输入类型取得比较符
				String[] comparision = ComparisionOperatorBean.getComparisionsByDataType(dataType,
						inputType);

				comparisionComboBox = new JComboBox(comparision);

			} else {
				String[] comparision = comparisionBean.getSelectableComparisions();

				if (comparision == null || comparision.length == 0) {
					comparisionComboBox = new JComboBox();
					comparisionComboBox.setEnabled(false);
				} else {
					comparisionComboBox = new JComboBox(comparision);
				}
			}

			// 76x24 matches the size of the null-only operator combo.
			comparisionComboBox.setPreferredSize(new Dimension(76, 24));

			// 多选输入时，比较符为等于或不等于则禁用输入组件
			if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(paramBean.getInputType())) {
				// For multi-select inputs, choosing "=" or "<>" clears and disables the input, and
				// any other operator enables it. Child 1 is looked up at event time, so this acts
				// on whichever input is shown then.
				comparisionComboBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							String comparision = comparisionComboBox.getSelectedItem().toString();

							int count = dynamicPanel.getComponentCount();

							if (count >= 1) {
								JComponent component = (JComponent) dynamicPanel.getComponent(1);

								if ("=".equals(comparision) || "<>".equals(comparision)) {
									inputComponentDisplayOP.setInputComponentValue(component, null);

									component.setEnabled(false);
								} else {
									component.setEnabled(true);
								}
							}
						}
					}
				});
			}
			return comparisionComboBox;
		}
		return null;
	}

	/**
	 * Loads the current report's enumerate map into the shared display helper. It then builds the
	 * input for this parameter, passing true only when the report type, trimmed and compared
	 * ignoring case, is SIMPLE_DETAIL_QUERY.
	 */
	private JComponent createInputComponent(IParameter bean) throws Exception {
		//使用枚举值对应的解读的逻辑

		//设置对应的枚举类型
		EnumerateTypeRuntimeBean enumerateBean = ReportTools
		.getEnumerateTypeRuntimeBean(dialog.getNowReport());
		// When no bean or map is found, the map set on inputComponentDisplayOP by an earlier call
		// stays in place.
		if(enumerateBean != null){

			Map enumerateMap = enumerateBean.getEnumerateTypeMap();//<Code,Descripttion>
			if(enumerateMap != null){
				inputComponentDisplayOP.setEnumerateMap(enumerateMap);
			}
		}

		boolean isSimpleDetail = false;

		String typeTmp = StringEx.sNullTrim(ReportTools.getReportType(dialog.getNowReport()));

		// 明细汇总报表中如果是明细报表，那么就显示全部，如果是Simple_Detail_Query、和一些汇总查询报表、
		// 就显示和参数设置的关联逻辑一样
		if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(typeTmp)) {
			isSimpleDetail = true;
		}

		return inputComponentDisplayOP.getInputComponent(bean, isSimpleDetail);
	}

	/**
	 * Enables or disables every control of the condition bar. The null checks cover controls that
	 * are never built when the table list is empty or a table has no displayable fields. Children
	 * 0 and 1 of dynamicPanel are the comparison combo and the input, by the panel's layout rule.
	 */
	public void setConditionConfigurePanelEnabled(boolean isEnabled) {
		if (labelForTable != null) {
			labelForTable.setEnabled(isEnabled);
		}

		if (tableComboBox != null) {
			tableComboBox.setEnabled(isEnabled);
		}

		if (leftBracketCombox != null) {
			leftBracketCombox.setEnabled(isEnabled);
		}

		if (rightBracketCombox != null) {
			rightBracketCombox.setEnabled(isEnabled);
		}

		if (columnComboBox != null) {
			columnComboBox.setEnabled(isEnabled);
		}

		if (dynamicPanel != null) {
			Component combo = dynamicPanel.getComponent(0);

			if (combo != null) {
				combo.setEnabled(isEnabled);
			}

			Component inputComponent = dynamicPanel.getComponent(1);

			if (inputComponent != null) {
				inputComponent.setEnabled(isEnabled);
			}
		}

		if (nullRadioButton != null) {
			nullRadioButton.setEnabled(isEnabled);
		}

		if (andRadioButton != null) {
			andRadioButton.setEnabled(isEnabled);
		}

		if (orRadioButton != null) {
			orRadioButton.setEnabled(isEnabled);
		}

		if (editButton != null) {
			editButton.setEnabled(isEnabled);
		}

		if (addButton != null) {
			addButton.setEnabled(isEnabled);
		}

		if (deleteButton != null) {
			deleteButton.setEnabled(isEnabled);
		}

		conditionConfigurePanel.repaint();
	}

	/**
	 * A null list is ignored. A build failure is shown in a dialog, and no disabling or
	 * revalidation follows.
	 */
	public void populate(List tableBeanList) {
		if (tableBeanList == null) {
			return;
		}

		try {
			createConditionConfigureBar(tableBeanList);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, rootPanel);
			return;
		}

		// The freshly built bar stays disabled until setConditionConfigurePanelEnabled(true) is
		// called.
		this.setConditionConfigurePanelEnabled(false);

		rootPanel.revalidate();
	}

	/**
	 * 空实现
	 */
	public void update(Object object) {

	}

	/**
	 * 从插件取得控件
	 */
	public JComponent getPluginComponent() {
		// This is the Swing component the host dialog embeds.
		return this.rootPanel;
	}

	/**
	 * The Object overload does nothing; the controls are built through populate(List).
	 */
	public void populate(Object object) {
	}

	/**
	 * 添加或者修改按钮时 相应的功能
	 */
	public AdvancedQueryConditionItemBean addOrEditConditionItem() {
		// Builds a condition item from the current controls, or returns null after a message when
		// a check fails. It returns null silently until reinitConditionConfigureBar has bound the
		// condition map. It requires a comparison, a value unless the operator is "=" or "<>", a
		// non-empty table name and key, and an input that is worth a condition. On success the
		// column is stored as tableName + "." + field name (table "T", field "C" gives "T.C"), and
		// the dialog is marked as needing save.
		if (tableQueryCondition == null) {
			return null;
		}

		if (columnComboBox != null && columnComboBox.getSelectedItem() != null) {
			IParameter bean = (IParameter) columnComboBox.getSelectedItem();

			String tableName = columnComboBoxModel.getTableName();

			String tableDisplayName = columnComboBoxModel.getTableDisplayName();

			String mapKey = columnComboBoxModel.getMapKey();

			// 然后就得到了所有的值
			String leftBracketString = leftBracketCombox.getSelectedItem() + "";
			String rightBracketString = rightBracketCombox.getSelectedItem() + "";
			// While null is on, this child is the null-only operator combo that the null listener
			// swapped in.
			JComboBox comparisionCombo = (JComboBox) dynamicPanel.getComponent(0);
			String comparisionStr = (String) comparisionCombo.getSelectedItem();

			InputValueBean inputValueBean = null;

			// 获取输入组件
			JComponent inputComponent = (JComponent) dynamicPanel.getComponent(1);

			inputValueBean = inputComponentDisplayOP.getInputComponentValue(inputComponent, bean);

			String connectStr = "";

			if (andRadioButton.isSelected()) {
				connectStr = "并且";
			} else {
				connectStr = "或者";
			}

			if (comparisionStr == null || "".equals(comparisionStr)) {
				String message = "比较符为空，无法生成条件";

				MessageBox.showMessageDialog(message, rootPanel);
				return null;
			}

			// "=" and "<>" are accepted with an empty value, matching the multi-select case where
			// those operators clear the input.
			if (StringEx.isEmpty(inputValueBean.getValueForSQL()) && !"=".equals(comparisionStr)
					&& !"<>".equals(comparisionStr)) {
				String message = "输入值为空，无法生成条件";

				MessageBox.showMessageDialog(message, rootPanel);
				return null;
			}

			if ("".equals(connectStr) || "".equals(tableName) || "".equals(mapKey)) {
				String message = "输入条件不合法，无法生成条件";

				MessageBox.showMessageDialog(message, rootPanel);
				return null;

			}

			// 有时输入条件不足，例如输入值只有全部，或则子句只有空，就需要不足
			if (inputValueBean != null && !inputValueBean.isNeedCreateCondition()) {
				String message = "输入条件没有意义。建议不要选择全部，选择一个具体值";

				MessageBox.showMessageDialog(message, rootPanel);
				return null;
			}

			// 符合条件就添加对应的条件，再添加对应的描述

			// 创建AdvancedQueryConditionItemBean对象
			AdvancedQueryConditionItemBean itemBean = new AdvancedQueryConditionItemBean();

			// 先设置列表项
			itemBean.setColumnName(tableName + "." + bean.getName());
			itemBean.setComparision(comparisionStr);
			itemBean.setConnectChar(connectStr);
			itemBean.setLeftBracket(leftBracketString);
			itemBean.setRightBracket(rightBracketString);

			// 设置输入值
			itemBean.setInputValue(inputValueBean);
			// 同时创建对应的条件的描述
			itemBean.createConditionDescription(tableDisplayName, bean.getChName());

			// The description and the generated condition text are logged only at debug level.
			if (Log.isDebugEnabled()) {
				Log.logger.debug(itemBean.getConditionDescription());
				Log.logger.debug(itemBean.createConditionItem());
			}
			// 然后需要设置对应的标记值
			dialog.setNeedSave(true);

			return itemBean;
		} else {
			// 没有选中字段

			String message = "字段不合法，无法生成条件";

			// Unlike the other messages, this one is parented on the dialog rather than rootPanel.
			MessageBox.showMessageDialog(message, dialog);
			return null;
		}
	}

	/**
	 * 初始化相应的已有的配置条件
	 * 
	 * @param mapList
	 */
	public void reinitConditionConfigureBar(MapList mapList) {

		// Binds the per-table condition map, which makes add, edit and table switching take
		// effect.
		this.tableQueryCondition = mapList;

		// If the selection changes, this fires the table listener, which loads the first table's
		// list. The explicit reload below covers the case where index 0 was already selected and
		// no event fires.
		tableComboBox.setSelectedIndex(0);

		Object obj = tableComboBox.getItemAt(0);

		if (obj instanceof TableBean) {
			TableBean tableBean = (TableBean) obj;

			String tableID = StringEx.getTableCombinationID(tableBean);

			// 重新初始化
			reinitDescriptionModel(tableID);
		}

		rootPanel.revalidate();
		rootPanel.repaint();
	}

	/**
	 * 选择的表发生变化时，重新初始化数据的方法
	 * 
	 * @param tableCombinationID
	 */
	private void reinitDescriptionModel(String tableCombinationID) {
		// With no map bound, the list shows a new empty list.
		if (tableQueryCondition == null) {
			descriptionModel.setShowData(new LinkedList());
		} else {
			List list = tableQueryCondition.getList(tableCombinationID);

			// An empty list that is not a LinkedList is replaced by a new LinkedList. The same new
			// list is stored in the map under the table's key and handed to the model.
			if (list.isEmpty() && !(list instanceof LinkedList)) {
				list = new LinkedList();

				tableQueryCondition.put(tableCombinationID, list);

				descriptionModel.setShowData(list);
			} else {
				// 为了更新相应的数据（关键）
				descriptionModel.setShowData(list);
			}

		}

		// Clearing the selection prevents an index from the previous table's list from being
		// carried over to the new one.
		descriptionList.clearSelection();

		descriptionList.repaint();
	}
}

/*
 * Swing pane for the grouping columns of a summary report column: a list shows the group entries
 * of a SummaryGroupValue, and side controls edit the selected entry's display type, subtotal flag,
 * level checkboxes and sort order. initPane builds the full pane from a group value, while
 * initPaneForFormula builds only the list and the add and delete buttons for a single value.
 * Selecting a list row sets currentGroupAble and reloads the side controls from it, and the
 * controls write their changes back into the selected entry. isFirst is held true while a pane is
 * rebuilt so that listeners ignore programmatic updates, and user clicks set the shared
 * SummaryReportColSetImp.isUpdate flag. Deleting rows rewrites the group array from the list model
 * and calls initPane again.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractGroupValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.fr.dialog.core.BasePane;
import com.fr.report.CellElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupColSetpane extends BasePane {

	public SummaryReportColSetImp parentPane;

	/**
	 * Group entries of the current SummaryGroupValue in stored order, set by initPane and cleared
	 * in formula mode. List rows skip null slots, so a row position can differ from the index
	 * here.
	 */
	public IGroupAble[] allGroupAble;

	public JScrollPane listScrollPane;

	public FLabel isTotalLabel; // 小计信息:

	public JButton addGourpButton; // 添加分组

	public JButton button; // 删除

	public JButton upButton;

	public JButton downButton;

	public FLabel levelLabel; // 级次信息:

	public FLabel orderLabel; // 排序信息:

	public FComboBox showTypeComboBox; // 显示方式:

	public JList groupInfoList;

	public DefaultListModel selectListModel;

	public FCheckBox isTotalcheckBox;

	public JRadioButton upCheckBox = null;

	public JRadioButton downCheckBox = null;

	public JRadioButton noCheckBox = null;

	public JPanel levelInfoPanel;

	/**
	 * The subtotal, order and level controls write into this object, so it must point at the entry
	 * selected in the list.
	 */
	public IGroupAble currentGroupAble; // 当前选择的分组

	/**
	 * True while a pane is rebuilt. The list, subtotal, order and level listeners return at once
	 * while it is set, so filling controls from stored values does not write those values back.
	 */
	public boolean isFirst;

	private IGroupValue groupValue;

	/**
	 * Value shown by initPaneForFormula; its toString becomes the single list row.
	 */
	public Object value = null;

	/**
	 * Only the border is set here; one of the init methods must run before any control exists.
	 */
	public GroupColSetpane(SummaryReportColSetImp parentPane) {
		super();
		this.parentPane = parentPane;
		this.setBorder(BuildPanelTools.createTitledBorder("分组列属性设置:"));
	}

	/**
	 * Formula mode: the list holds one row wrapping value, and only the add and delete buttons are
	 * built. isFirst is left true, so a selection listener installed by an earlier initPane call
	 * stays inert here.
	 */
	public void initPaneForFormula(Object value) {
		this.value = value;
		isFirst = true;
		// Components are rebuilt on every call and placed by absolute bounds, which is why the
		// layout is null for the setBounds calls below.
		this.removeAll();
		setLayout(null);
		allGroupAble = null;
		currentGroupAble = null;
		groupValue = null;
		allGroupAble = null;
		// The JList and its model survive between calls, and a listener is added only when the
		// list is first created, so rebuilding never stacks duplicate listeners.
		if (groupInfoList == null) {
			groupInfoList = new JList(new DefaultListModel());
			selectListModel = (DefaultListModel) groupInfoList.getModel();
		}
		selectListModel.removeAllElements();
		selectListModel.addElement(new ElementObject(value.toString(),
				value));
		listScrollPane = new JScrollPane(groupInfoList);
		listScrollPane.setBounds(10, 46, 190, 84);
		add(listScrollPane);

		addGourpButton = new JButton();
		addGourpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SummaryReportColSetImp.isUpdate = true;
				AddGroupSetPane add = null;
				// When value equals the marker literal, the add dialog receives null instead of
				// the value.
				if (!value.equals("无值列")) {
					add = new AddGroupSetPane(value, parentPane,
							SummaryReportColSetImp.getDia());
				} else {
					add = new AddGroupSetPane(null, parentPane,
							SummaryReportColSetImp.getDia());
				}
				add.repaint();
			}
		});
		addGourpButton.setText("添加分组");
		addGourpButton.setBounds(10, 20, 85, 20);
		this.add(addGourpButton);
		button = new JButton();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SummaryReportColSetImp.isUpdate = true;
				removeGroup();
			}
		});
		button.setText("删除");
		button.setBounds(100, 20, 59, 20);
		this.add(button);
	}

	/**
	 * 初始化构件
	 */
	public void initPane(IGroupValue groupValue) {
		// Raising isFirst first keeps the list listener from acting when index 0 is selected
		// below, before the side controls exist. groupValue must be a SummaryGroupValue, and at
		// least one non-null entry is needed, since the display type and formula text are later
		// read from the selected row and from currentGroupAble.
		isFirst = true;
		this.removeAll();
		setLayout(null);
		allGroupAble = null;
		currentGroupAble = null;
		this.groupValue = groupValue;
		allGroupAble = ((SummaryGroupValue) groupValue).getGroupAbleArray();
		if (groupInfoList == null) {
			groupInfoList = new JList(new DefaultListModel());
			groupInfoList.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent evt) {
					// Programmatic selections during a rebuild are ignored; after it, a selection
					// reloads the subtotal, order and level controls, recomputes formulaDispValue
					// and resets the display type combo.
					if (isFirst) {
						return;
					}
					Object obj = groupInfoList.getSelectedValue();

					if (obj instanceof ElementObject) {
						Object value = ((ElementObject) obj).getObj();
						if (value instanceof IGroupAble) {
							currentGroupAble = (IGroupAble) value;
						}
						initIsTotal();
						initOrderRadioButton();
						initLevelPane();
						setControlState(currentGroupAble);
						formulaDispValue = getFormulaDispValue(currentGroupAble
								.getFormula());
						String dispTypeValue = groupInfoList.getSelectedValue()
								.toString();
						// The combo index is derived from the row's displayed text, not from the
						// formula's function references.
						int dispValue = GroupColSetpane
								.getDispTypeValue(dispTypeValue);
						showTypeComboBox.setSelectedIndex(dispValue);
					}
				}
			});
			selectListModel = (DefaultListModel) groupInfoList.getModel();
		}
		selectListModel.removeAllElements();
		if (allGroupAble != null && allGroupAble.length > 0) {
			boolean ifHaveCurrent = false;
			for (int i = 0; i < allGroupAble.length; i++) {
				IGroupAble groupAble = allGroupAble[i];
				if (groupAble != null) {
					IFormula formula = groupAble.getFormula();
					// The first non-null entry becomes current, matching the row selected at index
					// 0 below.
					if (!ifHaveCurrent) {
						currentGroupAble = groupAble;
						ifHaveCurrent = true;
					}
					selectListModel.addElement(new ElementObject(
							((AbstractFormula) formula).getDisplayValue(),
							(Object) groupAble));
				}
			}

			groupInfoList.setSelectedIndex(0);
		}

		listScrollPane = new JScrollPane(groupInfoList);
		listScrollPane.setBounds(10, 46, 190, 84);
		add(listScrollPane);

		isTotalLabel = new FLabel();
		isTotalLabel.setText("小计信息:");
		isTotalLabel.setBounds(209, 21, 71, 18);
		add(isTotalLabel);

		addGourpButton = new JButton();
		addGourpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SummaryReportColSetImp.isUpdate = true;
				AddGroupSetPane add = new AddGroupSetPane(groupValue, parentPane,
						SummaryReportColSetImp.getDia());
				add.repaint();
			}
		});
		addGourpButton.setText("添加分组");
		addGourpButton.setBounds(10, 20, 85, 20);
		this.add(addGourpButton);
		button = new JButton();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SummaryReportColSetImp.isUpdate = true;
				removeGroup();
			}
		});
		button.setText("删除");
		button.setBounds(100, 20, 59, 20);
		this.add(button);
		upButton = new JButton(DesignUtils.getIcon("/images/bind/updown/up.png"));

		upButton.setBounds(160, 20, 21, 18);
		this.add(upButton);
		downButton = new JButton(DesignUtils.getIcon("/images/bind/updown/down.png"));
		downButton.setBounds(185, 20, 18, 18);
		this.add(downButton);

		levelLabel = new FLabel();
		levelLabel.setText("级次信息:");
		levelLabel.setBounds(209, 62, 71, 18);
		this.add(levelLabel);

		orderLabel = new FLabel();
		orderLabel.setText("排序信息:");
		orderLabel.setBounds(209, 101, 71, 18);
		this.add(orderLabel);

		// Ref model codes 0, 1 and 2 stand for code, name, and code plus name; the combo listener
		// reads the chosen code through getValue.
		showTypeComboBox = new FComboBox();// 属性初始化
		showTypeComboBox
				.setRefModel("0#编码+1#名称+2#编码＋名称");
		showTypeComboBox.setProportion((float) 0.4);
		showTypeComboBox.setTitle("显示方式:");
		showTypeComboBox.setBounds(342, 21, 152, 20);
		// The initial index is set before any value listener is attached, so opening the pane does
		// not rewrite the selected formula.
		String dispTypeValue = groupInfoList.getSelectedValue().toString();
		int dispValue = GroupColSetpane.getDispTypeValue(dispTypeValue);
		showTypeComboBox.setSelectedIndex(dispValue);
		showTypeComboBox.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				SummaryReportColSetImp.isUpdate = true;
			}
		});
		// Changing the display type rebuilds the selected entry's formula: new function references
		// for the chosen code, new content text through getContent, and a new display string that
		// also becomes the row's text.
		showTypeComboBox.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {
				if (showTypeComboBox.getValue() != null) {
					Object selectObj = groupInfoList.getSelectedValue();
					if (selectObj == null) {
						return;
					}
					if (selectObj instanceof ElementObject) {
						ElementObject select = (ElementObject) selectObj;
						Object eleValue = select.getObj();
						if (eleValue != null && eleValue instanceof IGroupAble) {
							IGroupAble groupAble = (IGroupAble) eleValue;
							IFormula formula = groupAble.getFormula();
							if (formula != null) {
								// The list is hidden while the entry's text changes, then shown
								// and repainted so the new toString value is drawn.
								groupInfoList.setVisible(false);
								FunctionRef[] newFunctionRef = getFunctionRefList(
										showTypeComboBox.getValue().toString(),
										groupAble);
								formula.setFunctionRefArray(newFunctionRef);
								formula
										.setContent(getContent(newFunctionRef));
								// formulaDispValue, set when this entry was selected, supplies the
								// name part of the new text.
								String dispValue = getFormulaDispValue(formula,
										showTypeComboBox.getValue());
								((AbstractFormula) formula)
										.setDisplayValue(dispValue);
								select.setToStringName(dispValue);
								groupInfoList.setVisible(true);
								groupInfoList.repaint();
							}
						}
					}
				}
			}
		});
		this.add(showTypeComboBox);
		isTotalcheckBox = new FCheckBox();
		// Ticking the box stores "1" or "0" as the selected entry's subtotal flag, except while
		// isFirst is set.
		isTotalcheckBox.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {
				if (isTotalcheckBox.getValue() != null) {
					if (isFirst) {
						return;
					}
					updateForIsTotal();
				}
			}
		});
		isTotalcheckBox.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				SummaryReportColSetImp.isUpdate = true;
			}
		});
		isTotalcheckBox.setTitlePosition("RIGHT");
		isTotalcheckBox.setTitle("末级显示小计");
		isTotalcheckBox.setBounds(209, 40, 126, 20);
		this.add(isTotalcheckBox);
		upCheckBox = new JRadioButton();
		upCheckBox.addActionListener(actionListener);
		upCheckBox.setToolTipText("");
		upCheckBox.setText("升序");
		upCheckBox.setBounds(209, 117, 59, 20);
		this.add(upCheckBox);
		downCheckBox = new JRadioButton();
		downCheckBox.addActionListener(actionListener);
		downCheckBox.setText("降序");
		downCheckBox.setBounds(271, 117, 61, 20);
		this.add(downCheckBox);
		noCheckBox = new JRadioButton();
		noCheckBox.addActionListener(actionListener);
		noCheckBox.setText("不排序");
		noCheckBox.setBounds(340, 117, 100, 20);
		this.add(noCheckBox);
		// One group makes the three sort choices mutually exclusive; all three share
		// actionListener.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(upCheckBox);
		buttonGroup.add(downCheckBox);
		buttonGroup.add(noCheckBox);
		levelInfoPanel = new JPanel();
		levelInfoPanel.setLayout(null);
		levelInfoPanel.setBounds(209, 79, 280, 20);
		add(levelInfoPanel);
		// Order matters here: the controls must exist before these loaders fill them, and isFirst
		// is cleared only afterwards, so the values they set are not written back.
		initIsTotal();
		initOrderRadioButton();
		initLevelPane();
		// currentGroupAble must be non-null here, which the loop above ensures only when some
		// entry is non-null.
		formulaDispValue = getFormulaDispValue(currentGroupAble.getFormula());
		setControlState(currentGroupAble);
		isFirst = false;
		if (groupValue != null) {
			// In this mode the add, delete, move and display-type controls are turned off; the
			// other branch turns everything back on, subject to the enumeration check.
			if (((SummaryGroupValue) groupValue).isControlForBs) {
				addGourpButton.setEnabled(false);
				button.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				showTypeComboBox.setEnabled(false);
			} else {
				addGourpButton.setEnabled(true);
				button.setEnabled(true);
				upButton.setEnabled(true);
				downButton.setEnabled(true);
				isTotalcheckBox.setEnabled(true);
				showTypeComboBox.setEnabled(true);
				int count = levelInfoPanel.getComponentCount();
				for (int i = 0; i < count; i++) {
					levelInfoPanel.getComponent(i).setEnabled(true);
				}
				setControlState(currentGroupAble);
			}
		}
	}

	/**
	 * Maps a row's text to a combo index: 2 for code plus name, 1 for name, 0 for code, otherwise
	 * 2. The combined label is tested first because it contains both other labels. A match counts
	 * only at a position above zero, so text that starts with a label falls through; "X名称 分组"
	 * gives 1.
	 */
	public static int getDispTypeValue(String dispTypeValue) {
		int dispValue = 2;
		if (dispTypeValue.indexOf("编码＋名称") > 0) {
			dispValue = 2;
		} else if (dispTypeValue.indexOf("名称") > 0) {
			dispValue = 1;
		} else if (dispTypeValue.indexOf("编码") > 0) {
			dispValue = 0;
		}
		return dispValue;
	}

	/**
	 * Display type and levels apply only to enumeration sources, so parentPane.isEnum on the
	 * entry's source id enables or disables the combo and every level box together. A null entry
	 * leaves all states unchanged.
	 */
	private void setControlState(IGroupAble groupAble) {
		if (groupAble != null) {
			String sourceid = groupAble.getSourceID();
			boolean isEnumSource = parentPane.isEnum(sourceid);
			showTypeComboBox.setEnabled(isEnumSource);
			int count = levelInfoPanel.getComponentCount();
			for (int i = 0; i < count; i++) {
				levelInfoPanel.getComponent(i).setEnabled(isEnumSource);
			}
		}
	}

	// 排序类型
	public String orderType = "";

	/**
	 * Shared by the three radio buttons: maps the selected one to "0" for ascending, "1" for
	 * descending or "2" for no sort, then stores the code in the current entry.
	 */
	public ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isFirst)
				return;
			SummaryReportColSetImp.isUpdate = true;
			if (noCheckBox.isSelected()) {
				orderType = "2";
			} else if (downCheckBox.isSelected()) {
				orderType = "1";
			} else if (upCheckBox.isSelected()) {
				orderType = "0";
			}
			updateOrderType();
		}
	};

	private void updateOrderType() {
		if (currentGroupAble != null) {
			currentGroupAble.setOrderType(orderType);
		}
	}

	/**
	 * The checkbox value is compared as text, so anything other than "true", in any letter case,
	 * stores "0".
	 */
	private void updateForIsTotal() {
		if (currentGroupAble != null && isTotalcheckBox != null
				&& isTotalcheckBox.getValue() != null) {
			String value = isTotalcheckBox.getValue().toString();
			if (value.equalsIgnoreCase("true")) {
				currentGroupAble.setIsTotal("1");
			} else {
				currentGroupAble.setIsTotal("0");
			}
		}
	}

	// 更新级次信息
	private void updateLevelInfo() {
		// Joins the non-empty levelValue slots with commas; for example, {"1", null, "3", null,
		// null} gives "1,3". When no slot is set, an empty string is stored, and the trailing
		// comma is cut only when something was appended.
		if (currentGroupAble != null) {
			if (levelValue != null) {
				StringBuffer levelInfo = new StringBuffer();
				boolean isDelete = false;
				for (int i = 0; i < levelValue.length; i++) {
					if (levelValue[i] == null || levelValue[i].equals("")) {
						continue;
					}
					levelInfo.append(levelValue[i] + ",");
					isDelete = true;
					continue;
				}
				if (isDelete) {
					levelInfo.deleteCharAt(levelInfo.length() - 1);
				}
				currentGroupAble.setLevel(levelInfo.toString());
			}
		}
	}

	// 初始化小计信息
	private void initIsTotal() {
		// Only a stored flag of exactly "1" ticks the box; null, empty or any other value unticks
		// it.
		if (currentGroupAble != null
				&& currentGroupAble.getIsTotal() != null
				&& currentGroupAble.getIsTotal().equals("1")) {
			// 更新当前信息
			isTotalcheckBox.setValue(new Boolean(true));
		} else {
			isTotalcheckBox.setValue(new Boolean(false));
		}
	}

	/**
	 * Default level captions; initLevelPane resets this array on each call before asking
	 * parentPane for replacements.
	 */
	public String[] levelInfoName = { "1级", "2级", "3级", "4级", "显示底级" };

	/**
	 * One slot per caption: slot i holds the text i+1 while that level box is ticked, and null
	 * otherwise.
	 */
	public String[] levelValue = null;

	// 级次
	private void initLevelPane() {
		// Rebuilds the level boxes for currentGroupAble. With the five default captions, a stored
		// list "2,5" ticks boxes 2 and 5 and sets levelValue to {null, "2", null, null, "5"}. A
		// stored number with no matching box gets no slot, so the next write by updateLevelInfo
		// leaves it out.
		levelInfoPanel.setVisible(false);
		levelInfoPanel.removeAll();
		int x = 0;
		int y = 0;
		int width = 50;
		int height = 20;
		Map levelNum = new HashMap();
		levelInfoName = new String[] { "1级", "2级", "3级", "4级", "显示底级" };
		// 获取当前级次信息
		if (currentGroupAble != null) {
			String[] temp = parentPane.getLevelName(currentGroupAble);
			if (temp != null && temp.length > 0) {
				// The level captions come from parentPane when it supplies any; otherwise the
				// default captions are used.
				levelInfoName = temp;
			}
			String level = currentGroupAble.getLevel();
			if (level != null) {
				String levelStr[] = level.split(",");
				for (int i = 0; i < levelStr.length; i++) {
					String str = levelStr[i];
					levelNum.put(str, str);
				}
			}
		}
		// levelValue is sized to the caption count and filled with the stored levels.
		levelValue = new String[levelInfoName.length];
		for (int i = 0; i < levelInfoName.length; i++) {
			FCheckBox level = new FCheckBox();
			level.addValueChangeListener(valueChangeListener);
			level.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					SummaryReportColSetImp.isUpdate = true;
				}
			});
			level.setTitlePosition("RIGHT");
			level.setTitle(levelInfoName[i]);
			// This 1-based name is how valueChangeListener finds the box's slot in levelValue.
			level.setName(i + 1 + "");
			if (levelInfoName[i].equalsIgnoreCase("显示底级")) {
				level.setBounds(x, y, 120, height);
			} else {
				level.setBounds(x, y, width, height);
			}
			levelInfoPanel.add(level);
			x += 48;
			if (levelNum.get(i + 1 + "") != null) {
				levelValue[i] = i + 1 + "";
				level.setValue(new Boolean("true"));
			}
		}
		levelInfoPanel.setVisible(true);
		levelInfoPanel.repaint();

	}

	/**
	 * A box named n maps to slot n-1: ticking stores n, unticking clears the slot, and the entry's
	 * whole level string is then rewritten.
	 */
	private ValueChangeListener valueChangeListener = new ValueChangeListener() {
		public void valueChanged(ValueChangeEvent event) {
			if (isFirst) {
				return;
			}
			FCheckBox source = (FCheckBox) event.getSource();
			String name = source.getName();
			if (source.getValue().toString().equals("true")) {
				levelValue[Integer.parseInt(name) - 1] = name;
			} else {
				levelValue[Integer.parseInt(name) - 1] = null;
			}
			updateLevelInfo();
		}
	};

	/**
	 * Name part of the selected entry's display text. It is refreshed on each selection and at the
	 * end of initPane, and the combo listener reads it when it builds new text.
	 */
	public String formulaDispValue;

	/**
	 * An empty or null order selects no sort; an unknown code selects nothing, leaving the radio
	 * state as it was.
	 */
	private void initOrderRadioButton() {
		if (currentGroupAble != null) {
			String orderType = currentGroupAble.getOrderType();
			if (orderType != null && !orderType.equals("")) {
				if (orderType.equalsIgnoreCase("0")) {
					upCheckBox.setSelected(true);
				} else if (orderType.equalsIgnoreCase("1")) {
					downCheckBox.setSelected(true);
				} else if (orderType.equalsIgnoreCase("2")) {
					noCheckBox.setSelected(true);
				}
			} else {
				noCheckBox.setSelected(true);
			}
		}
	}

	/**
	 * List row wrapper: toString supplies the text the JList draws, and obj carries the group
	 * entry or formula value behind it.
	 */
	class ElementObject {
		public String toStringName;

		public Object obj;

		public ElementObject(String toStringName, Object obj) {
			this.toStringName = toStringName;
			this.obj = obj;
		}

		public String toString() {
			return this.toStringName;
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
	 * Builds the references for a display code: "0" gives the CHR_CODE column, "1" gives CHR_NAME,
	 * and "2" gives both with code first. Any other code returns null.
	 */
	private FunctionRef[] getFunctionRefList(String showType,
			IGroupAble groupAble) {
		FunctionRef[] functionRefList = null;
		if (showType.equalsIgnoreCase("0")) {
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef = parentPane.getFunctionRef(groupAble
					.getSourceID(), "CHR_CODE");
			functionRefList[0] = functionRef;
		} else if (showType.equalsIgnoreCase("1")) {
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef = parentPane.getFunctionRef(groupAble
					.getSourceID(), "CHR_NAME");
			functionRefList[0] = functionRef;
		} else if (showType.equalsIgnoreCase("2")) {
			functionRefList = new FunctionRef[2];
			FunctionRef functionRef_code = parentPane.getFunctionRef(groupAble
					.getSourceID(), "CHR_CODE");
			FunctionRef functionRef_name = parentPane.getFunctionRef(groupAble
					.getSourceID(), "CHR_NAME");
			functionRefList[0] = functionRef_code;
			functionRefList[1] = functionRef_name;
		}
		return functionRefList;
	}

	/**
	 * Builds formula text that starts with "=". One reference gives "=" plus its id. Two
	 * references, with id A on CHR_CODE and id B on the other, give ="("+A+") "+B, which puts the
	 * code in parentheses before the name. An empty array yields "=" alone.
	 */
	public static String getContent(FunctionRef[] functionRef) {
		StringBuffer content = new StringBuffer("=");
		if (functionRef.length > 1) {
			String chr_code_id = "";
			String chr_name_id = "";
			for (int i = 0; i < functionRef.length; i++) {
				// Any reference not on CHR_CODE is taken as the name; with more than two
				// references, the last one of each kind wins.
				if (functionRef[i].getSourceColID().equalsIgnoreCase("CHR_CODE")) {
					chr_code_id = functionRef[i].getRefID();
				} else {
					chr_name_id = functionRef[i].getRefID();
				}
			}
			content.append("\"(\"" + "+" + chr_code_id + "+" + "\"" + ") "
					+ "\"" + "+" + chr_name_id);
		} else if (functionRef.length == 1) {
			content.append(functionRef[0].getRefID());
		}
		return content.toString();
	}

	/**
	 * 得到所有的分组信息
	 */
	public IGroupAble[] getAllGroupAble() {
		return this.allGroupAble;
	}

	public void setAllGroupAble(IGroupAble[] allGroupAble) {
		this.allGroupAble = allGroupAble;
	}

	// 移除当前选择分组
	private void removeGroup(int selectIndex) {
		// Writes the list model back into the group value after rows were removed. When the model
		// is empty, only the slot at selectIndex is cleared; otherwise the array is rebuilt from
		// the model in row order and the pane is rebuilt from it.
		DefaultListModel selectModel = (DefaultListModel) groupInfoList
				.getModel();
		// 移除当前选择的分组
		if (allGroupAble != null && allGroupAble.length > selectIndex) {
			if (selectModel.size() == 0) {
				allGroupAble[selectIndex] = null;
			} else {
				IGroupValue groupValue = ColumnSelectPane.getAllGroupAll();
				// When the selected column has no group value, a new SummaryGroupValue is created,
				// stored in that cell, made current and put into the column list in its place.
				if (groupValue == null) {
					int index = ColumnSelectPane.getSelectIndex();
					CellElement cell = ColumnSelectPane.getCellByIndex(index);
					groupValue = new SummaryGroupValue();
					cell.setValue(groupValue);
					ColumnSelectPane.setCurrentCol(groupValue);
					ColumnSelectPane.replaceValueForList(index, groupValue);
				}
				// 获取当前的分组
				IGroupAble[] old = groupValue.getGroupAbleArray();
				old = null;
				StringBuffer toString = new StringBuffer();
				if (groupValue instanceof AbstractGroupValue) {
					// The cell display name joins the source caption of each remaining entry with
					// "|"; two entries give "A|B".
					IGroupAble news[] = new IGroupAble[selectModel.size()];
					for (int i = 0; i < selectModel.size(); i++) {
						Object obj = selectModel.get(i);
						if (obj instanceof ElementObject) {
							ElementObject value = (ElementObject) obj;
							news[i] = (IGroupAble) value.getObj();
							String dispValue = parentPane.getChNameForSource(
									news[i].getSourceID(),
									news[i].getSourceColID());
							toString.append(dispValue + "|");
						}
					}
					if (toString.length() > 0) {
						toString.deleteCharAt(toString.length() - 1);
					}
					((AbstractGroupValue) groupValue).setGroupAbleArray(news);
					if (groupValue instanceof SummaryGroupValue) {
						((SummaryGroupValue) groupValue).setCellDispName(toString
								.toString());
					}
				}
				// Rebuilding selects the first row again; removeGroup() then moves the selection
				// back near the deleted row.
				initPane(groupValue);
			}
		}
	}

	// 判断除当前选择列外是否还有其他分组列
	private boolean isLastGroupCol() {
		// Returns true when any other row of the ColumnSelectPane list, skipping the selected one,
		// holds a SummaryGroupValue.
		if (ColumnSelectPane.getSelectedList() != null) {
			int sItemSelectedIndex = ColumnSelectPane
					.getSelectedList().getSelectedIndex();
			DefaultListModel selectedTableListModel = (DefaultListModel) ColumnSelectPane
					.getSelectedList().getModel();
			int count = selectedTableListModel.size();
			Object obj = null;
			for (int i = 0; i < count; i++) {
				if (i == sItemSelectedIndex) {
					continue;
				}
				obj = selectedTableListModel.getElementAt(i);
				if (obj != null && obj instanceof SummaryGroupValue) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deletion is refused when this pane has one row and no other column is a group column.
	 * Selected rows are removed from the model back to front, the group value is rebuilt, and the
	 * selection is clamped: deleting index 2 of three rows leaves two and selects index 1. If no
	 * rows remain, the current column's value is cleared.
	 */
	private void removeGroup() {
		if (groupInfoList.getSelectedIndex() < 0) {
			return;
		}
		int sItemSelectedIndex = groupInfoList.getSelectedIndex();
		Object[] sItemSelectedValues = groupInfoList.getSelectedValues();
		DefaultListModel selectedTableListModel = (DefaultListModel) groupInfoList
				.getModel();
		if (selectedTableListModel.size() == 1 && (!isLastGroupCol())) {
			MessageBox.showMessageDialog("不能删除最后一个分组列");
			return;
		}
		if (selectedTableListModel.size() > 0) {
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				selectedTableListModel
						.removeElement(sItemSelectedValues[i]);
			}
		}
		removeGroup(sItemSelectedIndex);
		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= selectedTableListModel.size()) {

				groupInfoList
						.setSelectedIndex(selectedTableListModel.size() - 1);
			} else {
				groupInfoList.setSelectedIndex(sItemSelectedIndex);
			}
		}
		if (selectedTableListModel.size() == 0) {
			// 如果当前分组为空
			int index = ColumnSelectPane.getCurrIndex();
			ColumnSelectPane.setNullValue(index);
		}
	}

	/**
	 * Builds row text from "按照 " plus formulaDispValue, then the label for the combo code and "
	 * 分组". With flag false, the last two characters of that prefix part are cut first. With
	 * formulaDispValue "X", flag true and code "1", the result is "按照 X名称 分组".
	 */
	public String getFormulaDispValue(IFormula formula, Object comboBoxValue) {
		StringBuffer dispValue = new StringBuffer();
		dispValue.append("按照" + " " + formulaDispValue);
		if (!flag) {
			dispValue.delete(dispValue.length() - 2, dispValue.length());
		}
		if (comboBoxValue.toString().equals("0")) {
			dispValue.append("编码" + " " + "分组");
		} else if (comboBoxValue.toString().equals("1")) {
			dispValue.append("名称" + " " + "分组");
		} else if (comboBoxValue.toString().equals("2")) {
			dispValue.append("编码＋名称" + " " + "分组");
		}
		return dispValue.toString();
	}

	public boolean flag = false;

	/**
	 * Reverses the text built above: when the display text contains "按照", the 3-character prefix
	 * and the type suffix are cut off, leaving the name part. Otherwise the full display text is
	 * returned.
	 */
	public String getFormulaDispValue(IFormula formula) {
		String dispContent = "";
		flag = false;
		if (formula instanceof AbstractFormula) {
			dispContent = ((AbstractFormula) formula).getDisplayValue();
		}
		if (dispContent.indexOf("按照") > -1) {
			// Two function references mean code plus name, whose suffix "编码＋名称 分组" is 8 characters
			// long; one reference leaves a 5-character suffix such as "名称 分组". So "按照 X名称 分组"
			// gives "X".
			int count = formula.getFunctionRefArray().length;
			String enumName = "";
			if (count > 1) {
				enumName = dispContent.substring(3, dispContent.length() - 8);
			} else {
				enumName = dispContent.substring(3, dispContent.length() - 5);
			}
			dispContent = enumName;
			// Cleared at the start of each call; when set, the two-argument overload keeps
			// formulaDispValue whole instead of trimming its last two characters.
			flag = true;
		}
		return dispContent;
	}

}

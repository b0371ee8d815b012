/*
 * A modal dialog that edits one statistic column definition (an ICalculateValueAble) on a clone,
 * and writes the result back to the caller's object only when OK is pressed. The constructor
 * clones the input, builds every control with createCalcSetPanel, and fills each section from the
 * clone through the init* methods. The tree of available sources, the single-entry list of the
 * chosen source, the group-type radio buttons and the list of filter conditions (calibers) all
 * read and write that shared clone. updateData then turns the visible state into the clone's final
 * formula, measure and caliber arrays. The init* methods read leftTree and the list models, so
 * they must run after those components exist.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.bean.NodeObject;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.MeasureAttr;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.fr.base.FCloneable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 用于编辑统计列定义的对话框
 */
public class UpdateCalcSetPane extends JDialog {

	/**
	 * Working copy that every control edits; null if cloning failed, in which case the init
	 * methods skip filling the controls.
	 */
	private ICalculateValueAble currentCalcValueAble;
	/**
	 * Owner dialog that supplies the tree's data source manager and fresh IDs for new measures and
	 * calibers.
	 */
	private SummaryReportCalcColSetImp parent;

	/**
	 * The caller's object, changed only in the OK handler, so Cancel leaves it as it was.
	 */
	private ICalculateValueAble oldCalcValueAble;

	public UpdateCalcSetPane(ICalculateValueAble calcValueAble,
			SummaryReportCalcColSetImp parent, JDialog father) {
		super(father, true);
		try {
			// The argument must implement FCloneable; otherwise the cast throws
			// ClassCastException, which this catch does not handle. If clone throws, both fields
			// stay null because the assignment below is skipped.
			this.currentCalcValueAble = (ICalculateValueAble) ((FCloneable) calcValueAble)
					.clone();
			oldCalcValueAble = calcValueAble;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		this.parent = parent;
		// parent must be assigned before this call, because building the source tree reads
		// parent.getTreeDataSourceManager().
		initComponents();
		showDia();
	}

	protected void initComponents() {

		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));
		JComponent calcSetPane = createCalcSetPanel();
		defaultPane.add(calcSetPane, BorderLayout.CENTER);
	}

	private void showDia() {
		this.setLocation(350, 100);
		this.setTitle("统计列修改");
		this.setSize(527, 614);
		this.setModal(true);
		// The dialog was already made modal by super(father, true), so this call blocks the
		// constructor until the dialog is closed.
		this.setVisible(true);
	}

	private MyTree leftTree;

	/**
	 * Replaces leftTree with a new tree. initDataSetPane, replaceValue and the data-source
	 * listener all read the field, so this must run before any of them.
	 */
	public MyTree getTree(IDataSourceManager dsm, Object obj,
			boolean isExpand) {
		leftTree = null;
		leftTree = new MyTree(dsm, obj, isExpand);

		leftTree.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {

				}
			}
		});
		return leftTree;

	}

	private JRadioButton sqlTypeRadioButton;

	private JRadioButton colTypeRadioButton;

	private JPanel listPane;

	private JScrollPane myTreeScrollPane;

	private JButton addButton;

	private JButton removeButton;

	private JList selectList;
	@SuppressWarnings("unchecked")
	private JList statisticCaliberList;

	private JScrollPane selectScrollPane;

	private JPanel radioButtonPane;

	private JRadioButton sumRadioButton;

	private JRadioButton countRadioButton;

	private JRadioButton maxRadioButton;

	private JRadioButton minRadioButton;

	private JRadioButton averageRadioButton;

	private JPanel dataSetPane;

	private FComboBox dataSourceComboBox;

	private FComboBox columnComboBox;

	private FComboBox operationComboBox;

	private FTextField valueTextField;

	private JButton updateButton;

	private JButton addMeasureButton;

	private JRadioButton andRadioButton;

	private JRadioButton orRadioButton;

	private JScrollPane scrollPane_2;

	private JButton removeMeasureButton;

	private JButton upButton;

	private JButton downButton;

	private FComboBox colSelectComboBox;

	private JButton button_1;

	private JButton button_2;

	private JButton button_3;

	private JButton button_4;

	private JButton addColButton;

	private FTextField textField_1;

	private JButton checkButton;

	private JButton okButton;

	private JButton cancleButton;

	/**
	 * Builds the whole form with absolute bounds (null layout) in four sections: the source type
	 * radios, the source tree and selected-source list, the group-type radios, and the caliber
	 * editor, followed by the formula controls and OK/Cancel. Each init* call comes after the
	 * controls it fills are created.
	 */
	private JComponent createCalcSetPanel() {
		JPanel contentPane = new JPanel();
		contentPane.setLayout(null);

		{
			sqlTypeRadioButton = new JRadioButton();
			sqlTypeRadioButton.setText("统计源为数据库");
			sqlTypeRadioButton.setBounds(10, 10, 147, 26);
			contentPane.add(sqlTypeRadioButton);

		}
		{
			colTypeRadioButton = new JRadioButton();
			colTypeRadioButton.setText("统计源为列运算");
			colTypeRadioButton.setBounds(10, 455, 135, 26);
			contentPane.add(colTypeRadioButton);
		}
		{
			ButtonGroup typeButtonGroup = new ButtonGroup();
			typeButtonGroup.add(sqlTypeRadioButton);
			typeButtonGroup.add(colTypeRadioButton);
		}

		// Called before the buttons are grouped, so at most one of them is selected by the column
		// type.
		initTypeRadioButton();

		{
			listPane = new JPanel();
			listPane.setBorder(BuildPanelTools
					.createTitledBorder("设置统计数据来源:"));
			listPane.setLayout(null);
			listPane.setBounds(20, 33, 485, 181);
			contentPane.add(listPane);

			JPanel treePane = new JPanel();

			treePane.setLayout(new BorderLayout());
			// Adds the tree built by getTree, which also sets leftTree for the later
			// initDataSetPane call.
			treePane.add(getTree(parent.getTreeDataSourceManager(),
					ColumnSelectPane.enumSourceManager, true));

			myTreeScrollPane = new JScrollPane(treePane);
			myTreeScrollPane.setBounds(10, 38, 219, 133);
			listPane.add(myTreeScrollPane);

			// The right arrow copies the tree's selected node into the clone's measure
			// (replaceValue); the left arrow clears the measure (removeValue).
			addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
			addButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					replaceValue();
				}
			});
			addButton.setBounds(235, 55, 36, 28);
			listPane.add(addButton);

			removeButton = new JButton(DesignUtils.getIcon("/images/bind/updown/left.png"));
			removeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					removeValue();
				}
			});
			removeButton.setBounds(235, 115, 36, 28);
			listPane.add(removeButton);

			selectList = new JList(new DefaultListModel());
			// Must run after selectList is created; it fills the list from the clone's first
			// measure.
			initSelectList();

			selectScrollPane = new JScrollPane(selectList);
			selectScrollPane.setBounds(278, 38, 197, 133);
			listPane.add(selectScrollPane);

			FLabel label_1 = new FLabel();
			label_1.setText("可选数据来源:");
			label_1.setBounds(10, 20, 119, 18);
			listPane.add(label_1);

			FLabel label_2 = new FLabel();
			label_2.setText("已选数据来源:");
			label_2.setBounds(278, 20, 119, 18);
			listPane.add(label_2);

		}
		{
			radioButtonPane = new JPanel();
			radioButtonPane.setBorder(BuildPanelTools
					.createTitledBorder("设置统计属性:"));
			radioButtonPane.setLayout(null);
			radioButtonPane.setBounds(20, 220, 485, 54);
			contentPane.add(radioButtonPane);
		}
		{
			FLabel label = new FLabel();
			label.setText("统计方式:");
			label.setBounds(10, 25, 71, 18);
			radioButtonPane.add(label);

			sumRadioButton = new JRadioButton();
			// All five radios share one listener, which reads every button's selected state, so it
			// does not matter which button fired.
			sumRadioButton.addActionListener(sumTypeActionListener);
			sumRadioButton.setText("求和");
			sumRadioButton.setBounds(70, 20, 50, 26);
			radioButtonPane.add(sumRadioButton);

			countRadioButton = new JRadioButton();
			countRadioButton.addActionListener(sumTypeActionListener);
			countRadioButton.setText("求发生笔数");
			countRadioButton.setBounds(120, 20, 88, 26);
			radioButtonPane.add(countRadioButton);

			maxRadioButton = new JRadioButton();
			maxRadioButton.addActionListener(sumTypeActionListener);
			maxRadioButton.setText("求最大数");
			maxRadioButton.setBounds(205, 20, 76, 26);
			radioButtonPane.add(maxRadioButton);

			minRadioButton = new JRadioButton();
			minRadioButton.addActionListener(sumTypeActionListener);
			minRadioButton.setText("求最小数");
			minRadioButton.setBounds(280, 20, 76, 26);
			radioButtonPane.add(minRadioButton);

			averageRadioButton = new JRadioButton();
			averageRadioButton.addActionListener(sumTypeActionListener);
			averageRadioButton.setText("求平均数");
			averageRadioButton.setBounds(360, 20, 113, 26);
			radioButtonPane.add(averageRadioButton);

		}
		// Runs before the ButtonGroup below is created, so the buttons are not yet exclusive while
		// their initial selection is set.
		initRadioButtonPane();

		{
			ButtonGroup buttonGroup_sumType = new ButtonGroup();
			buttonGroup_sumType.add(sumRadioButton);
			buttonGroup_sumType.add(countRadioButton);
			buttonGroup_sumType.add(maxRadioButton);
			buttonGroup_sumType.add(minRadioButton);
			buttonGroup_sumType.add(averageRadioButton);
		}
		{
			dataSetPane = new JPanel();
			dataSetPane.setBorder(BuildPanelTools
					.createTitledBorder("设置统计口径:"));
			dataSetPane.setLayout(null);
			dataSetPane.setBounds(20, 280, 484, 173);
			contentPane.add(dataSetPane);
		}
		{
			dataSourceComboBox = new FComboBox();
			dataSourceComboBox
					.addValueChangeListener(new ValueChangeListener() {

						public void valueChanged(ValueChangeEvent arg0) {
							// Clearing the box to null is ignored here, so initDataSetPane's
							// setValue(null) does not load any columns.
							if (dataSourceComboBox.getValue() != null) {
								currentDataSourceID = dataSourceComboBox
										.getValue().toString();
								// Rebuilds the column choices for the chosen source from the tree,
								// and clears the column value so a column from the previous source
								// is not kept.
								Map calcColMap = leftTree
										.getCalcColMap(currentDataSourceID);
								columnComboBox
										.setRefModel(getComboBoxRefModel(calcColMap));
								columnComboBox.setValue(null);
							}
						}
					});
			dataSourceComboBox.setTitle("数据源:");
			dataSourceComboBox.setBounds(10, 21, 165, 20);
			dataSetPane.add(dataSourceComboBox);
		}
		{
			columnComboBox = new FComboBox();
			columnComboBox.setTitle("字段名:");
			columnComboBox.setText("New FComboBox");
			columnComboBox.setBounds(10, 47, 165, 20);
			dataSetPane.add(columnComboBox);
		}
		{
			operationComboBox = new FComboBox();
			operationComboBox.setTitle("操作:");
			operationComboBox.setText("New FComboBox");
			operationComboBox.setBounds(181, 47, 112, 20);
			dataSetPane.add(operationComboBox);
		}
		{
			valueTextField = new FTextField();
			valueTextField.setProportion(0.13f);
			valueTextField.setTitle("值:");
			valueTextField.setBounds(299, 47, 175, 20);
			dataSetPane.add(valueTextField);
		}
		{
			updateButton = new JButton();
			updateButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					updateStatisticCaliber();
				}
			});
			updateButton.setText("修改");
			updateButton.setBounds(415, 73, 59, 20);
			dataSetPane.add(updateButton);
		}
		{
			addMeasureButton = new JButton();
			addMeasureButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					addStatisticCaliber();
				}
			});
			addMeasureButton.setText("增加");
			addMeasureButton.setBounds(350, 73, 59, 20);
			dataSetPane.add(addMeasureButton);
		}
		{
			andRadioButton = new JRadioButton();
			andRadioButton.setText("并且(and)");
			andRadioButton.setBounds(10, 73, 95, 20);
			dataSetPane.add(andRadioButton);
		}
		{
			orRadioButton = new JRadioButton();
			orRadioButton.setText("或者(or)");
			orRadioButton.setBounds(117, 73, 85, 20);
			dataSetPane.add(orRadioButton);
		}
		{
			ButtonGroup compareButtonGroup = new ButtonGroup();
			compareButtonGroup.add(andRadioButton);
			compareButtonGroup.add(orRadioButton);
		}
		{
			statisticCaliberList = new JList(new DefaultListModel());
			// The list is filled, and its first row selected, before the selection listener is
			// attached. If it ran after, the listener would fire while upButton and downButton are
			// still null.
			initStatisticCaliberList();
			statisticCaliberList
					.addListSelectionListener(new ListSelectionListener() {

						public void valueChanged(ListSelectionEvent evt) {
							// Ignores events while the selection is still changing, and ignores an
							// empty selection.
							if (statisticCaliberList.getSelectedValue() != null
									&& !statisticCaliberList
											.getValueIsAdjusting()) {
								int selectIndex = statisticCaliberList
										.getSelectedIndex();
								int size = ((DefaultListModel) statisticCaliberList
										.getModel()).getSize();
								// Enables the move buttons by position. Row 0 of several rows gets
								// only down, a single row gets neither, the last of several rows
								// gets only up, and a middle row gets both. For example, with 3
								// rows, index 2 disables down and enables up.
								if (selectIndex == 0 && selectIndex + 1 != size) {
									upButton.setEnabled(false);
									downButton.setEnabled(true);
								} else if (selectIndex == 0
										&& selectIndex + 1 == size) {
									upButton.setEnabled(false);
									downButton.setEnabled(false);
								} else if (selectIndex > 0
										&& selectIndex + 1 == size) {
									downButton.setEnabled(false);
									upButton.setEnabled(true);
								} else {
									upButton.setEnabled(true);
									downButton.setEnabled(true);
								}
								// Loads the selected condition into the editor fields so it can be
								// changed and saved with the Modify button.
								Object obj = statisticCaliberList
										.getSelectedValue();
								if (obj instanceof ElementObject) {
									Object value = ((ElementObject) obj)
											.getObj();
									if (value instanceof IStatisticCaliber) {
										updateDataSetPane((IStatisticCaliber) value);
									}
								}
							}
						}
					});

			scrollPane_2 = new JScrollPane(statisticCaliberList);
			scrollPane_2.setBounds(10, 99, 398, 64);
			dataSetPane.add(scrollPane_2);
		}
		{
			removeMeasureButton = new JButton();
			removeMeasureButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					removeStatisticCaliber();
				}
			});
			removeMeasureButton.setText("删除");
			removeMeasureButton.setBounds(415, 99, 59, 20);
			dataSetPane.add(removeMeasureButton);
		}
		{
			upButton = new JButton();
			upButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					upStatisticCaliber();
				}
			});
			upButton.setText("上移");
			upButton.setBounds(415, 122, 59, 20);
			dataSetPane.add(upButton);
		}
		{
			downButton = new JButton();
			downButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					downStatisticCaliber();
				}
			});
			downButton.setText("下移");
			downButton.setBounds(415, 145, 59, 20);
			dataSetPane.add(downButton);
		}
		// Needs leftTree, which was set while building the source section above.
		initDataSetPane();

		{
			colSelectComboBox = new FComboBox();
			colSelectComboBox.setProportion(0.25f);
			colSelectComboBox.setTitle("列:");
			colSelectComboBox.setBounds(20, 485, 92, 20);
			contentPane.add(colSelectComboBox);
		}
		{
			button_1 = new JButton();
			button_1.setText("+");
			button_1.setBounds(135, 485, 54, 20);
			contentPane.add(button_1);
		}
		{
			button_2 = new JButton();
			button_2.setText("-");
			button_2.setBounds(200, 485, 54, 20);
			contentPane.add(button_2);
		}
		{
			button_3 = new JButton();
			button_3.setText("*");
			button_3.setBounds(265, 485, 54, 20);
			contentPane.add(button_3);
		}
		{
			button_4 = new JButton();
			button_4.setText("/");
			button_4.setBounds(330, 485, 54, 20);
			contentPane.add(button_4);
		}
		{
			addColButton = new JButton();
			addColButton.setText("添加");
			addColButton.setBounds(395, 485, 97, 20);
			contentPane.add(addColButton);
		}
		{
			textField_1 = new FTextField();
			textField_1.setProportion(0.35f);
			textField_1.setTitle("请在文本框输入公式:");
			textField_1.setBounds(20, 515, 364, 20);
			contentPane.add(textField_1);
		}
		{
			checkButton = new JButton();
			checkButton.setText("检查合法性");
			checkButton.setBounds(395, 515, 97, 20);
			contentPane.add(checkButton);
		}
		{
			okButton = new JButton();
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// updateData is called once for each copied part. Each call rebuilds the
					// clone's arrays from the current controls, and the formula, measure array and
					// caliber array it returns are then set on the caller's object.
					oldCalcValueAble.setFormula(updateData().getFormula());
					oldCalcValueAble.setMeasureArray(updateData()
							.getMeasureArray());
					oldCalcValueAble.setStatisticCaliberArray(updateData()
							.getStatisticCaliberArray());
					setVisible(false);
					dispose();
				}
			});
			okButton.setText("确定");
			okButton.setBounds(275, 545, 109, 28);
			contentPane.add(okButton);
		}
		{
			cancleButton = new JButton();
			cancleButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Closes without touching oldCalcValueAble; all edits were made on the clone
					// only.
					setVisible(false);
					dispose();
				}
			});
			cancleButton.setText("取消");
			cancleButton.setBounds(395, 545, 109, 28);
			contentPane.add(cancleButton);
		}
		return contentPane;
	}

	/**
	 * Writes the chosen group type into the clone's first measure and rewrites the formula content
	 * as "=" + type + "(" + measureID + ")". For example, max with measure ID M1 gives "=max(M1)".
	 * Does nothing when there is no measure.
	 */
	ActionListener sumTypeActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			if (currentCalcValueAble != null) {
				IMeasureAttr[] measureAttrs = currentCalcValueAble
						.getMeasureArray();
				if (measureAttrs == null || measureAttrs.length == 0
						|| measureAttrs[0] == null) {
					return;
				}
				IMeasureAttr measureAttr = measureAttrs[0];
				if (sumRadioButton.isSelected()) {
					measureAttr.setGroupType(groupType_sum);
				} else if (countRadioButton.isSelected()) {
					measureAttr.setGroupType(groupType_count);
				} else if (maxRadioButton.isSelected()) {
					measureAttr.setGroupType(groupType_max);
				} else if (minRadioButton.isSelected()) {
					measureAttr.setGroupType(groupType_min);
				} else if (averageRadioButton.isSelected()) {
					measureAttr.setGroupType(groupType_avg);
				}
				if (currentCalcValueAble.getFormula() != null) {
					currentCalcValueAble.getFormula().setContent(
							"=" + measureAttr.getGroupType() + "("
									+ measureAttr.getMeasureID() + ")");
				}
			}
		}
	};

	private void initTypeRadioButton() {
		if (currentCalcValueAble != null) {
			// The column type is turned into a string, so "1" selects the database source and "2"
			// selects the column-expression source; any other value selects neither.
			String type = currentCalcValueAble.getColumnType() + "";
			if (type.equalsIgnoreCase("1")) {
				sqlTypeRadioButton.setSelected(true);
			} else if (type.equalsIgnoreCase("2")) {
				colTypeRadioButton.setSelected(true);
			}
		}
	}

	/**
	 * Shows at most one entry: a label built from the first measure's source and column IDs. The
	 * entry wraps the whole clone, not the measure, and selecting it tells replaceValue to
	 * retarget the existing measure instead of creating a new one.
	 */
	@SuppressWarnings("unchecked")
	private void initSelectList() {
		if (currentCalcValueAble != null) {
			DefaultListModel selectModel = (DefaultListModel) selectList
					.getModel();
			selectModel.removeAllElements();
			if (currentCalcValueAble.getMeasureArray() != null) {
				IMeasureAttr[] measures = currentCalcValueAble.getMeasureArray();
				IMeasureAttr measure = measures[0];
				String dispName = "=Sum({" + measure.getSourceID() + "."
						+ measure.getSourceColID() + "})";
				ElementObject value = new ElementObject(dispName,
						currentCalcValueAble);
				selectModel.addElement(value);
				if (selectModel.size() > 0) {
					selectList.setSelectedIndex(0);
				}
			}
		}
	}

	/**
	 * Group type strings stored in a measure; initRadioButtonPane matches them ignoring case.
	 */
	public static String groupType_sum = "sum";

	public static String groupType_max = "max";

	public static String groupType_count = "count";

	public static String groupType_min = "min";

	public static String groupType_avg = "avg";

	/**
	 * Selects sum first as the default, then the radio whose constant matches the first measure's
	 * group type, ignoring case. A group type that matches no constant leaves sum selected.
	 */
	private void initRadioButtonPane() {
		if (currentCalcValueAble != null) {
			sumRadioButton.setSelected(true);
			IMeasureAttr[] measures = currentCalcValueAble.getMeasureArray();
			if (measures != null && measures.length > 0) {
				IMeasureAttr measure = measures[0];
				if (measure != null) {
					String groupType = measure.getGroupType();
					if (groupType.equalsIgnoreCase(groupType_sum)) {
						sumRadioButton.setSelected(true);
					} else if (groupType.equalsIgnoreCase(groupType_max)) {
						maxRadioButton.setSelected(true);
					} else if (groupType.equalsIgnoreCase(groupType_count)) {
						countRadioButton.setSelected(true);
					} else if (groupType.equalsIgnoreCase(groupType_min)) {
						minRadioButton.setSelected(true);
					} else if (groupType.equalsIgnoreCase(groupType_avg)) {
						averageRadioButton.setSelected(true);
					}
				}
			} else {
				// With no measures, all five radios are unselected, since there is no measure for
				// the group type to apply to.
				sumRadioButton.setSelected(false);
				maxRadioButton.setSelected(false);
				countRadioButton.setSelected(false);
				minRadioButton.setSelected(false);
				averageRadioButton.setSelected(false);
			}

		}
	}

	private void initDataSetPane() {
		if (currentCalcValueAble != null && leftTree != null) {
			Map dataSourceMap = leftTree.getDataSourceMap();
			dataSourceComboBox.setRefModel(getComboBoxRefModel(dataSourceMap));
			// Uses the same model format that getComboBoxRefModel produces: value#label pairs
			// joined by '+'.
			operationComboBox
					.setRefModel("=#等于+<>#不等于+>#大于+>=#大于等于+<#小于+<=#小于等于+like#包含+not like#不包含");
			// Starts with nothing chosen, so the column box stays empty until a data source is
			// picked.
			dataSourceComboBox.setValue(null);
			operationComboBox.setValue(null);
		}
	}

	/**
	 * Rebuilds the caliber list from the clone's array in array order and skips null entries. The
	 * row objects wrap the clone's own caliber objects, so editing a row edits the clone.
	 */
	@SuppressWarnings("unchecked")
	private void initStatisticCaliberList() {
		if (currentCalcValueAble != null) {
			DefaultListModel selectModel = (DefaultListModel) statisticCaliberList
					.getModel();
			selectModel.removeAllElements();
			IStatisticCaliber[] statisticCalibers = currentCalcValueAble
					.getStatisticCaliberArray();
			if (statisticCalibers != null) {
				for (int i = 0; i < statisticCalibers.length; i++) {
					IStatisticCaliber statisticCaliber = statisticCalibers[i];
					if (statisticCaliber != null) {
						selectModel.addElement(getNewElementObject(statisticCaliber));
						// Selects row 0 again after each added row, so the first condition ends up
						// selected.
						statisticCaliberList.setSelectedIndex(0);
					}
				}
			}
		}
	}

	/**
	 * A list row that pairs a display label with the object it stands for. JList shows toString,
	 * and the label can be changed so a row can be relabelled in place after its object is edited.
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
	 * The label has the form join + " " + source.column + operator + value; for example, "and",
	 * S1, amount, ">", "100" gives "and S1.amount>100". Returns null for a null caliber.
	 */
	private ElementObject getNewElementObject(IStatisticCaliber statisticCaliber) {
		if (statisticCaliber != null) {
			String join = statisticCaliber.getJoinBefore();
			String sourceID = statisticCaliber.getSourceID();
			
			String colID = statisticCaliber.getSourceColID();
			
			String compareType = statisticCaliber.getCompareType();
			String value = statisticCaliber.getValue();
			return new ElementObject(join
					+ " " + sourceID + "." + colID + compareType + value,
					statisticCaliber);
		}
		return null;
	}

	/**
	 * Turns a map into a combo model string of id#name pairs joined by '+'; for example, {A=Sales,
	 * B=Cost} gives "A#Sales+B#Cost", in the map's iteration order. An empty map gives "".
	 */
	@SuppressWarnings("unchecked")
	private String getComboBoxRefModel(Map map) {
		StringBuffer modelStr = new StringBuffer("");
		Set set = map.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String id = it.next().toString();
			// Looks the name up by the key's string form, so this relies on the keys being
			// strings.
			String name = map.get(id).toString();
			modelStr.append(id + "#" + name + "+");
		}
		// drop the trailing separator, if any entries were written
		if (modelStr.length() > 0) {
			modelStr.deleteCharAt(modelStr.length() - 1);
		}
		return modelStr.toString();
	}

	/**
	 * ID of the data source last chosen in dataSourceComboBox, set only by its value-change
	 * listener.
	 */
	private String currentDataSourceID;

	/**
	 * Writes the editor fields into the selected caliber object in place, then recomputes that
	 * row's label. Each editor must hold a value, because getValue().toString() is called on each
	 * one.
	 */
	private void updateStatisticCaliber() {
		Object obj = statisticCaliberList.getSelectedValue();
		if (obj != null && obj instanceof ElementObject) {
			ElementObject elementObject = (ElementObject) obj;
			Object value = elementObject.getObj();
			if (value != null && value instanceof IStatisticCaliber) {
				if (checkControlValue()) {
					IStatisticCaliber statisticCaliber = (IStatisticCaliber) value;
					statisticCaliber.setSourceID(dataSourceComboBox.getValue()
							.toString());
					statisticCaliber.setSourceColID(columnComboBox.getValue()
							.toString());
					statisticCaliber.setCompareType(operationComboBox.getValue()
							.toString());
					statisticCaliber.setJoinBefore(getCompareValue());
					statisticCaliber.setValue(valueTextField.getValue().toString());
					elementObject.setToStringName(statisticCaliber
							.getJoinBefore()
							+ " "
							+ statisticCaliber.getSourceID()
							+ "."
							+ statisticCaliber.getSourceColID()
							+ statisticCaliber.getCompareType()
							+ statisticCaliber.getValue());
				}
			}
		}
		// The model was not told that the label changed, so the list is repainted to show the new
		// text.
		statisticCaliberList.repaint();
	}

	/**
	 * Creates a new caliber from the editor fields, with a fresh ID from parent, and inserts it
	 * after the selected row. With no selection, or with the last row selected, it is appended
	 * instead. The new caliber goes into the clone only when updateData collects the list.
	 */
	private void addStatisticCaliber() {
		if (currentCalcValueAble != null) {
			if (checkControlValue()) {
				if (statisticCaliberList != null) {
					DefaultListModel selectModel = (DefaultListModel) statisticCaliberList
							.getModel();
					int selectIndex = statisticCaliberList.getSelectedIndex();
					int size = selectModel.getSize();
					IStatisticCaliber statisticCaliber = new SummaryStatisticCaliberImpl();
					statisticCaliber.setCaliberID(parent.getNewID());
					statisticCaliber
							.setSourceID(dataSourceComboBox.getValue().toString());
					statisticCaliber
							.setSourceColID(columnComboBox.getValue().toString());
					statisticCaliber.setCompareType(operationComboBox.getValue()
							.toString());
					statisticCaliber.setJoinBefore(getCompareValue());
					statisticCaliber.setValue(valueTextField.getValue().toString());
					// For example, with 3 rows and row 1 selected, the new row goes in at index 2
					// and is selected. With row 2 (the last) selected, it is appended at index 3,
					// which equals the old size.
					if (selectIndex >= 0 && selectIndex != size - 1) {
						selectModel.add(selectIndex + 1,
								getNewElementObject(statisticCaliber));
						statisticCaliberList.setSelectedIndex(selectIndex + 1);
						statisticCaliberList.ensureIndexIsVisible(statisticCaliberList
										.getSelectedIndex());
					} else {
						selectModel.addElement(getNewElementObject(statisticCaliber));
						statisticCaliberList.setSelectedIndex(size);
						statisticCaliberList.ensureIndexIsVisible(statisticCaliberList
										.getSelectedIndex());
					}
				}
			}
		}
	}

	/**
	 * Removes every selected row and then keeps a selection near the old position.
	 */
	@SuppressWarnings("unchecked")
	private void removeStatisticCaliber() {
		int sItemSelectedIndex = statisticCaliberList.getSelectedIndex();
		Object[] sItemSelectedValues = statisticCaliberList
				.getSelectedValues();
		DefaultListModel selectedTableListModel = (DefaultListModel) statisticCaliberList
				.getModel();
		if (selectedTableListModel.size() > 0) { // 已选择项里有可以选择的列
			// removeElement removes the first equal element; ElementObject does not override
			// equals, so the exact selected row objects are the ones removed.
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--)
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
		}
		if (sItemSelectedIndex >= 0) {
			// If the old index is now past the end, the new last row is selected instead; for
			// example, removing row 2 of 3 selects row 1.
			if (sItemSelectedIndex >= selectedTableListModel.size()) {
				statisticCaliberList.setSelectedIndex(selectedTableListModel.size() - 1);
			} else {
				statisticCaliberList.setSelectedIndex(sItemSelectedIndex);
			}
		}
	}

	private void upStatisticCaliber() {
		int selectedIndex = statisticCaliberList.getSelectedIndex();
		Object newCurrentColValue = null;
		Object newUpColValue = null;
		DefaultListModel listModel = (DefaultListModel) statisticCaliberList.getModel();
		// Without a selected row that has a row above it, nothing moves. Otherwise the two
		// rows are swapped and the selection moves up with the row.
		if (selectedIndex < 1 || selectedIndex >= listModel.getSize()) {
			return;
		}
		Object selectedValue = listModel.get(selectedIndex);
		Object newSelectedValue = listModel.get(selectedIndex - 1);
		if (newCurrentColValue != null && newUpColValue != null) {
			listModel.set(selectedIndex, newCurrentColValue);
			listModel.set(selectedIndex - 1, newUpColValue);
		} else {
			listModel.set(selectedIndex, newSelectedValue);
			listModel.set(selectedIndex - 1, selectedValue);
		}
		// The selection follows the moved row, and the selection listener then updates the up/down
		// buttons for its new position.
		statisticCaliberList.setSelectedIndex(selectedIndex - 1);
		statisticCaliberList.ensureIndexIsVisible(statisticCaliberList.getSelectedIndex());
	}

	/**
	 * Swaps the selected row with the one below it and moves the selection down with it.
	 */
	private void downStatisticCaliber() {
		int selectedIndex = statisticCaliberList.getSelectedIndex();
		Object newCurrentColValue = null;
		Object newUpColValue = null;
		DefaultListModel listModel = (DefaultListModel) statisticCaliberList.getModel();
		// Nothing moves when no row is selected or when the last row is selected; for example,
		// with 3 rows, index 2 gives 3 >= 3 and returns.
		if (selectedIndex < 0 || selectedIndex + 1 >= listModel.getSize()) {
			return;
		}
		Object selectedValue = listModel.get(selectedIndex);
		Object newSelectedValue = listModel.get(selectedIndex + 1);
		if (newCurrentColValue != null && newUpColValue != null) {
			listModel.set(selectedIndex, newCurrentColValue);
			listModel.set(selectedIndex + 1, newUpColValue);
		} else {
			listModel.set(selectedIndex, newSelectedValue);
			listModel.set(selectedIndex + 1, selectedValue);
		}
		statisticCaliberList.setSelectedIndex(selectedIndex + 1);
		statisticCaliberList.ensureIndexIsVisible(statisticCaliberList.getSelectedIndex());
	}

	/**
	 * Gate checked by addStatisticCaliber and updateStatisticCaliber before they read the editors;
	 * it returns true unconditionally.
	 */
	private boolean checkControlValue() {
		return true;
	}

	private String getCompareValue() {
		if (andRadioButton.isSelected()) {
			return "and";
		} else if (orRadioButton.isSelected()) {
			return "or";
		}
		// With neither radio selected, the join is empty, so the row label starts with a single
		// space.
		return "";
	}

	/**
	 * Copies a caliber into the editor fields. The data source is set before the column: if
	 * setting the source fires its listener, that listener clears the column, so setting the
	 * column first would lose it.
	 */
	private void updateDataSetPane(IStatisticCaliber statisticCaliber) {
		if (statisticCaliber != null) {
			String join = statisticCaliber.getJoinBefore();
			String sourceID = statisticCaliber.getSourceID();
			String colID = statisticCaliber.getSourceColID();
			String compareType = statisticCaliber.getCompareType();
			String value = statisticCaliber.getValue();
			dataSourceComboBox.setValue(sourceID);
			columnComboBox.setValue(colID);
			operationComboBox.setValue(compareType);
			valueTextField.setValue(value);
			// A join that is neither "and" nor "or" leaves the previous and/or choice as it was.
			if (join.equalsIgnoreCase("and")) {
				andRadioButton.setSelected(true);
			} else if (join.equalsIgnoreCase("or")) {
				orRadioButton.setSelected(true);
			}
		}
	}

	/**
	 * Clears the clone's measure, formula and calibers when a source entry is selected, then
	 * rebuilds the three views that depend on them.
	 */
	private void removeValue() {
		if (currentCalcValueAble != null) {
			if (selectList.getSelectedValue() != null) {
				currentCalcValueAble.setMeasureArray(null);
				currentCalcValueAble.setFormula(null);
				currentCalcValueAble.setStatisticCaliberArray(null);
				initSelectList();
				initRadioButtonPane();
				initStatisticCaliberList();
			}
		}
	}

	/**
	 * Applies the tree's selected node to the clone. With no source entry selected, a new measure
	 * is created from the node's owner source and owner IDs. Otherwise the first measure is
	 * pointed at the node's source and column IDs and reset to sum.
	 */
	private void replaceValue() {
		if (currentCalcValueAble != null) {
			if (leftTree.getSelectedNode() != null) {
				ExpandMutableTreeNode seleNode = leftTree.getSelectedNode();
				Object obj = seleNode.getUserObject();
				NodeObject seleValue = null;
				if (obj == null)
					return;
				if (obj instanceof NodeObject)
					seleValue = (NodeObject) obj;
				if (selectList.getSelectedValue() == null) {
					initNewMeasure(currentCalcValueAble, seleValue
							.getOwnerSourceID(), seleValue.getOwnerID());
				} else {
					IMeasureAttr[] measureAttrs = currentCalcValueAble
							.getMeasureArray();
					IFormula formula = currentCalcValueAble.getFormula();
					IMeasureAttr measureAttr = measureAttrs[0];
					measureAttr.setSourceID(seleValue.getSourceID());
					measureAttr.setSourceColID(seleValue.getColID());
					measureAttr.setGroupType(groupType_sum);
					// Only the display content is changed here; the formula's other content is
					// left as it is.
					formula.setDispContent("=Sum(" + measureAttr.getMeasureID()
							+ "+)");
				}
				// The calibers are cleared in both branches, so conditions never carry over when
				// the measure source changes.
				currentCalcValueAble.setStatisticCaliberArray(null);
				initSelectList();
				initRadioButtonPane();
				initStatisticCaliberList();
			}
		}
	}

	/**
	 * Replaces the value's measure array with a single new measure: a fresh ID, sum grouping and
	 * column type "number". It also replaces the value's formula with a new one whose
	 * reserveExecute flag is false and whose display value refers to the new measure ID.
	 */
	private void initNewMeasure(ICalculateValueAble value, String sourceID,
			String colID) {
		IMeasureAttr[] allMeasure = new IMeasureAttr[1];
		MeasureAttr measure = new MeasureAttr();
		measure.setMeasureID(parent.getNewID());
		measure.setSourceColID(colID);
		measure.setSourceID(sourceID);
		measure.setGroupType(groupType_sum);
		measure.setColType("number");
		allMeasure[0] = measure;
		value.setMeasureArray(allMeasure);
		AbstractFormula formula = new AbstractFormula();
		formula.setReserveExecute(false);
		formula.setDisplayValue("=Sum(" + measure.getMeasureID() + "+)");
		value.setFormula(formula);
	}

	/**
	 * Finalizes the clone from the controls and returns it; returns null when there is no clone.
	 * If neither source type is selected, the clone is returned unchanged.
	 */
	private ICalculateValueAble updateData() {
		if (currentCalcValueAble != null) {
			if (sqlTypeRadioButton.isSelected()) {
				currentCalcValueAble.setStatisticCaliberArray(null);
				if (statisticCaliberList != null) {
					DefaultListModel listModel = (DefaultListModel) statisticCaliberList.getModel();
					int size = listModel.getSize();
					if (size > 0) {
						// The array follows the list's order, so add, up and down changes are
						// kept. A row that does not wrap a caliber leaves a null slot, and an
						// empty list leaves the array null.
						IStatisticCaliber[] statisticCalibers = new IStatisticCaliber[size];
						for (int i = 0; i < size; i++) {
							Object obj = listModel.get(i);
							if (obj instanceof ElementObject) {
								Object value = ((ElementObject) obj).getObj();
								if (value instanceof IStatisticCaliber) {
									statisticCalibers[i] = (IStatisticCaliber) value;
								}
							}
						}
						currentCalcValueAble
								.setStatisticCaliberArray(statisticCalibers);
					}
				}
			} else if (colTypeRadioButton.isSelected()) {
				// A column-expression source keeps no measures or calibers; only the formula typed
				// in the text field is kept.
				currentCalcValueAble.setMeasureArray(null);
				currentCalcValueAble.setStatisticCaliberArray(null);
				String dispContent = "";
				if (textField_1 != null) {
					dispContent = textField_1.getValue().toString();
				}
				// With no formula, a new one is created with the text as its content; an existing
				// formula gets the text as its display content instead.
				IFormula formula = currentCalcValueAble.getFormula();
				if(formula==null){
					IFormula formula_ = new AbstractFormula();
					formula_.setContent(dispContent);
					currentCalcValueAble.setFormula(formula_);
				}else{
					formula.setDispContent(dispContent);
				}
			}
			return currentCalcValueAble;
		}
		return null;
	}
}

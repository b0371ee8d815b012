/*
 * Runs a modal dialog that edits the expand settings of one report cell's note. The settings are
 * whether the cell expands, which enum source it expands from, a begin and end level, and an
 * ordered list of filter conditions (statistic calibers). Each condition is made of a join word, a
 * column, an operator and a quoted value. init builds every control, fills them from the note
 * through the init* helpers, and only then clears isInit so the listeners start reacting. Choosing
 * a source rebuilds the column and level choices, and choosing a column or operator swaps the
 * value slot between a text field and a tree input. Add, modify and delete act on the list, and OK
 * writes everything back to the note through updateData.
 */
package com.milatec.pf.reportcy.design.summary.ui.columnsetui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.bean.DefaultCellExpandAble;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSummaryNote;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandToSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.milatec.pf.reportcy.summary.object.expand.AbstractExpandToSource;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.write.Note;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExpandSetPane extends BaseDialog {
	private JFrame frame = null;
	private static final long serialVersionUID = 1L;
	/**
	 * Note being edited, viewed through its INote interface; it stays null until updateData
	 * creates a DefaultSummaryNote for a cell that had none.
	 */
	private INote note;
	private IEnumSourceManager enums;
	private FComboBox isExpand;
	private JButton okButton;
	private JButton cancleButton;
	private FComboBox levelBegin;
	private FComboBox levelEnd;
	private FComboBox expandSource;
	private FComboBox sourceCol;
	private FComboBox opreation;
	private FTextField value;
	private JRadioButton radioButton_and;
	private JRadioButton radioButton_or;
	private JButton add = new JButton();
	private JButton update;
	private JScrollPane scrollPane;
	private JButton remove;
	private CellElement cellElement;
	private JList staticList;
	private Report report;
	/**
	 * ID of the enum source picked in expandSource; initColComboBox and the source listener use it
	 * to look up column dictionaries.
	 */
	private String currentEnumSourceID;
	/**
	 * Tree picker for code columns; when isTree is set it occupies the same bounds as the value
	 * text field, and it is recreated each time a code column or operator is chosen so it uses the
	 * current treeSource.
	 */
	private FTreeAssistInput treeAssist;
	/**
	 * True while treeAssist, not the text field, is in the panel's value slot; it decides how
	 * values are read in add/update and written in initValue.
	 */
	private boolean isTree;

	/**
	 * A null note is kept as null here; updateData later builds a new note and attaches it to
	 * cellElement.
	 */
	public ExpandSetPane(Dialog dialog, Note note, IEnumSourceManager enums, CellElement cellElement, Report report) {
		super(dialog);
		this.setSize(520, 440);
		this.setTitle("扩展属性设置"); //$NON-NLS-1$
		this.setModal(true);
		if (note != null) {
			this.note = (INote) note;
		}
		this.enums = enums;
		this.cellElement = cellElement;
		this.report = report;
		init();
	}

	/**
	 * Same setup as the Dialog constructor, but it also keeps the owning frame.
	 */
	public ExpandSetPane(JFrame frame, Note note, IEnumSourceManager enums, CellElement cellElement, Report report) {
		super(frame);
		this.frame = frame;
		this.setSize(520, 440);
		this.setTitle("扩展属性设置"); //$NON-NLS-1$
		this.setModal(true);
		if (note != null) {
			this.note = (INote) note;
		}
		this.enums = enums;
		this.cellElement = cellElement;
		this.report = report;
		init();
	}

	/**
	 * Stays true until init finishes, so the source and list listeners ignore the events that
	 * init's own setValue and setSelectedIndex calls raise.
	 */
	private boolean isInit = true;

	private FPanel fpnlMain;
	/**
	 * Tree source handed to FTreeAssistInput, taken from the part of the source ID after its first
	 * underscore; "EN" is kept when the ID has no underscore.
	 */
	private String treeSource = "EN";

	/**
	 * Builds the absolutely positioned layout. The combo boxes must exist before initIsExpand
	 * runs, because its listener enables or disables all of them. The expandSource ref string must
	 * also be built before initDataSetPane, which searches it.
	 */
	public void init() {
		fpnlMain = new FPanel();
		fpnlMain.setLayout(null);
		this.getContentPane().add(fpnlMain);

		this.isExpand = new FComboBox();
		// Values are the strings "true" and "false"; both this listener and updateData compare
		// against those exact strings.
		this.isExpand.setRefModel("true#是+false#否"); //$NON-NLS-0$
		this.isExpand.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				if (isExpand.getValue() != null) {
					if (isExpand.getValue().toString().equals("true")) {
						expandSource.setEnabled(true);
						sourceCol.setEnabled(true);
						opreation.setEnabled(true);
						value.setEnabled(true);
						value.setEditable(true);
						levelBegin.setEnabled(true);
						levelEnd.setEnabled(true);
						radioButton_and.setEnabled(true);
						radioButton_or.setEnabled(true);
						add.setEnabled(true);
						update.setEnabled(true);
						remove.setEnabled(true);
						staticList.setEnabled(true);
						treeAssist.setEnabled(true);
					} else if (isExpand.getValue().toString().equals("false")) {
						expandSource.setEnabled(false);
						sourceCol.setEnabled(false);
						opreation.setEnabled(false);
						value.setEnabled(false);
						value.setEditable(false);
						levelBegin.setEnabled(false);
						levelEnd.setEnabled(false);
						radioButton_and.setEnabled(false);
						radioButton_or.setEnabled(false);
						add.setEnabled(false);
						update.setEnabled(false);
						remove.setEnabled(false);
						staticList.setEnabled(false);
						treeAssist.setEnabled(false);
					}
				}
			}
		});
		// The listener acts only on a non-null value, so clearing here does not touch the controls
		// that are still null at this point.
		this.isExpand.setValue(null);
		this.isExpand.setProportion(0.44f);
		this.isExpand.setTitle("是否扩展:"); //$NON-NLS-0$
		this.isExpand.setBounds(20, 15, 165, 20);
		fpnlMain.add(isExpand);

		okButton = new JButton();
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// updateData sets isClose to false on any validation failure, which keeps the
				// dialog open so the user can correct the input.
				updateData();
				if (isClose) {
					setVisible(false);
					dispose();
				}
			}
		});
		okButton.setText("确定"); //$NON-NLS-0$
		okButton.setBounds(285, 370, 89, 28);
		fpnlMain.add(okButton);

		cancleButton = new JButton();
		cancleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		cancleButton.setText("取消"); //$NON-NLS-0$
		cancleButton.setBounds(380, 370, 89, 28);
		fpnlMain.add(cancleButton);

		FLabel label = new FLabel();
		label.setText("扩展级次设置:"); //$NON-NLS-0$
		label.setBounds(20, 297, 105, 18);
		fpnlMain.add(label);

		FLabel label_1 = new FLabel();
		label_1.setText("从"); //$NON-NLS-0$
		label_1.setBounds(50, 321, 15, 18);
		fpnlMain.add(label_1);

		this.levelBegin = new FComboBox();
		// Level codes 1 to 5 are parsed with Integer.parseInt in updateData to check that the end
		// level is not below the begin level.
		this.levelBegin.setRefModel("1#一级+2#二级+3#三级+4#四级+5#五级"); //$NON-NLS-0$
		this.levelBegin.setProportion(0.0f);
		this.levelBegin.setBounds(71, 321, 70, 20);
		fpnlMain.add(levelBegin);

		FLabel label_2 = new FLabel();
		label_2.setText("扩展到"); //$NON-NLS-0$
		label_2.setBounds(147, 321, 71, 18);
		fpnlMain.add(label_2);

		this.levelEnd = new FComboBox();
		this.levelEnd.addValueChangeListener(new ValueChangeListener() {
					public void valueChanged(ValueChangeEvent arg0) {
					}
				});
		this.levelEnd.setRefModel("1#一级+2#二级+3#三级+4#四级+5#五级"); //$NON-NLS-0$
		this.levelEnd.setProportion(0.0f);
		this.levelEnd.setBounds(193, 321, 70, 20);
		fpnlMain.add(levelEnd);

		this.expandSource = new FComboBox();
		this.expandSource.setProportion(0.206f);
		this.expandSource.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				if (expandSource.getValue() != null) {
					// Skipped during init so that initDataSetPane's selection of the saved source
					// does not wipe the loaded conditions; initDataSetPane sets
					// currentEnumSourceID and treeSource itself instead.
					if (isInit) {
						return;
					}
					currentEnumSourceID = expandSource.getValue().toString();
					// The column choices come from the chosen enum source's dictionary map, turned
					// into an id#name reference string.
					sourceCol.setRefModel(getComboBoxRefModel(getEnumSourceColMap(enums.getEnumSourceByID(currentEnumSourceID)), false));
					// 设置扩展级次
					String levelName = getLevelRefModel(enums.getEnumSourceByID(currentEnumSourceID));
					// An empty level string, or the bare "0#", falls back to the fixed five-level
					// list; otherwise both combos use the source's own level names.
					if (levelName == null || levelName.equals("") || levelName.equals("0#"))
						{
						levelBegin.setRefModel("1#一级+2#二级+3#三级+4#四级+5#五级"); //$NON-NLS-0$
						levelEnd.setRefModel("1#一级+2#二级+3#三级+4#四级+5#五级");
					} else {
						levelEnd.setRefModel(levelName);
						levelBegin.setRefModel(levelName);
					}
					levelEnd.setSelectedIndex(0);
					levelBegin.setSelectedIndex(0);
					// 设置默认值
					sourceCol.setValue(null);
					value.setValue("");
					// Changing the source empties the condition list, so conditions built on the
					// previous source's columns do not remain.
					removeAllList();
					opreation.setValue(null);

					if (treeAssist != null) {
						String temp = expandSource.getValue().toString();
						// For example, a source ID "AA_BB_CC" gives treeSource "BB", the second
						// segment.
						String[] temps = temp.split("_");
						if (temps.length > 1) {
							treeSource = temps[1];
						}
						treeAssist.setValue(null);
					}
				}

			}
		});

		this.expandSource.setRefModel(getComboBoxRefModel(getEnmuSourceMap(enums), true));
		this.expandSource.setValue(null);

		this.expandSource.setTitle("选择扩展源:"); //$NON-NLS-0$
		this.expandSource.setBounds(20, 41, 354, 20);
		fpnlMain.add(expandSource);

		this.sourceCol = new FComboBox();
		this.sourceCol.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				if (sourceCol.getValue() != null && !sourceCol.getValue().toString().equals("")) {
					Object obj = opreation.getValue();
					if (obj != null && !obj.toString().equals("")) {
						// 编码字段改用树形选择输入值
						if (sourceCol.getValue().toString().indexOf("code") > 0 || sourceCol.getValue().toString().indexOf("CODE") > 0) {
							// The panel is hidden while components are removed and added, then
							// shown again so the swap is redrawn at once.
							fpnlMain.setVisible(false);
							fpnlMain.remove(value);
							fpnlMain.remove(treeAssist);
							treeAssist = null;
							treeAssist = new FTreeAssistInput("值:", treeSource);
							treeAssist.setProportion(0.18f);
							treeAssist.setBounds(380, 67, 105, 20);
							treeAssist.setIsCodeAsValue(true);
							fpnlMain.add(treeAssist);
							fpnlMain.setVisible(true);
							isTree = true;
							// The in and not in operators take several values, so the tree
							// switches to checkbox multi-selection.
							if (obj.toString().equalsIgnoreCase("in") || obj.toString().equalsIgnoreCase("not in")) {
								treeAssist.setIsCheck(true);
							} else {
								treeAssist.setIsCheck(false);
							}

						} else {
							// For a non-code column the text field returns to the value slot, but
							// only if the tree was the one showing.
							if (treeAssist != null && value != null) {
								fpnlMain.setVisible(false);
								if (isTree) {
									fpnlMain.remove(treeAssist);
									fpnlMain.add(value);
								}
								fpnlMain.setVisible(true);
								isTree = false;
							}

						}
					}
				}
			}
		});

		this.sourceCol.setProportion(0.33f);
		this.sourceCol.setTitle("字段名:"); //$NON-NLS-0$
		this.sourceCol.setBounds(20, 67, 224, 20);
		fpnlMain.add(sourceCol);

		this.opreation = new FComboBox();
		this.opreation.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				if (opreation.getValue() != null && !opreation.getValue().toString().equals("")) {
					String opStr = opreation.getValue().toString();
					Object obj = sourceCol.getValue();
					// The operator is rejected until a column is chosen, because the column
					// decides whether the value slot is a text field or a tree.
					if (obj == null || obj.toString().equals("")) {
						MessageBox.showMessageDialog("请选择扩展字段");
						opreation.setValue(null);
						return;
					}
					String valueStr = obj.toString();
					// Same code-column test as the column listener, so the two listeners agree on
					// which input is shown, whichever combo is set last.
					if (valueStr.indexOf("code") <= 0 && valueStr.indexOf("CODE") <= 0) {

						if (value != null && treeAssist != null) {
							fpnlMain.setVisible(false);
							if (isTree) {
								fpnlMain.remove(treeAssist);
								fpnlMain.add(value);
							}
							fpnlMain.setVisible(true);
							isTree = false;
						}

					}

					else {
						if (value != null && treeAssist != null) {
							fpnlMain.setVisible(false);

							fpnlMain.remove(value);
							fpnlMain.remove(treeAssist);
							treeAssist = null;
							treeAssist = new FTreeAssistInput("值:", treeSource);
							treeAssist.setProportion(0.18f);
							treeAssist.setBounds(380, 67, 105, 20);
							treeAssist.setIsCodeAsValue(true);
							treeAssist.setSource(treeSource);
							fpnlMain.add(treeAssist);
							fpnlMain.setVisible(true);
							isTree = true;
						}
						if (opStr.equalsIgnoreCase("in") || opStr.equalsIgnoreCase("not in")) {
							treeAssist.setIsCheck(true);
						} else {
							treeAssist.setIsCheck(false);
						}

					}
				}
			}
		});
		// The stored key (for example "<>" or "not in") becomes the caliber's compare type and
		// appears in the list text.
		this.opreation.setRefModel("=#等于+<>#不等于+>#大于+>=#大于等于+<#小于+<=#小于等于+in#包含+not in#不包含"); //$NON-NLS-0$
		this.opreation.setValue(null);
		this.opreation.setProportion(0.4f);
		this.opreation.setTitle("操作:"); //$NON-NLS-0$
		this.opreation.setBounds(250, 67, 124, 20);
		fpnlMain.add(opreation);

		this.value = new FTextField();
		this.value.setProportion(0.18f);
		this.value.setTitle("值:"); //$NON-NLS-0$
		this.value.setBounds(380, 67, 105, 20);
		fpnlMain.add(value);

		// Created here but not added to the panel; it only enters the panel when a code column and
		// operator are chosen.
		this.treeAssist = new FTreeAssistInput("值:", treeSource, true);
		this.treeAssist.setProportion(0.18f);
		this.treeAssist.setBounds(380, 67, 105, 20);
		treeAssist.setIsCodeAsValue(true);

		radioButton_and = new JRadioButton();
		radioButton_and.setText("并且(and)");
		// The two radio buttons share a ButtonGroup, so exactly one join word is chosen, and "and"
		// is selected at start.
		radioButton_and.setSelected(true);
		fpnlMain.add(radioButton_and);

		radioButton_or = new JRadioButton();
		radioButton_or.setText("或者(or)");
		fpnlMain.add(radioButton_or);

		ButtonGroup buttonGroup = new ButtonGroup();

		buttonGroup.add(radioButton_and);
		buttonGroup.add(radioButton_or);

		add = new JButton();
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (check()) {
					addStatisticCaliber();
				}
			}
		});

		add.setText("增加");
		add.setBounds(20, 100, 70, 20);
		fpnlMain.add(add);

		update = new JButton();
		update.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (check()) {
					updateStatisticCaliber();
				}

			}
		});
		update.setText("修改");
		update.setBounds(100, 100, 70, 20);
		fpnlMain.add(update);

		staticList = new JList(new DefaultListModel());
		// Selecting a row loads that condition back into the column, operator, value and join
		// controls so it can be edited with the modify button.
		staticList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				if (staticList.getSelectedValue() != null) {
					if (isInit) {
						return;
					}

					Object obj = staticList.getSelectedValue();
					if (obj instanceof ElementObject) {
						Object value = ((ElementObject) obj).getObj();
						if (value instanceof IStatisticCaliber) {
							IStatisticCaliber statisticCaliber = (IStatisticCaliber) value;
							currentStatisticCaliber = statisticCaliber;
							initColComboBox();
							initOpeComboBox();
							initValue();
							initJoinBefore();
						}
					}
				}
			}
		});

		// Filled while isInit is true, so selecting the first row does not run the loading
		// listener; initSelectList sets currentStatisticCaliber directly instead.
		initSelectList();
		scrollPane = new JScrollPane(staticList);
		scrollPane.setBounds(25, 125, 460, 166);
		fpnlMain.add(scrollPane);

		remove = new JButton();
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeStatisticCaliber();
			}
		});
		remove.setText("删除");
		remove.setBounds(180, 100, 70, 20);
		fpnlMain.add(remove);

		// Order matters: the expand flag first, then the source (which sets currentEnumSourceID),
		// then the levels, then the editors, which read the source ID and the first condition.
		initIsExpand();
		initDataSetPane();
		initLevel();
		initColComboBox();
		initOpeComboBox();
		initValue();
		initJoinBefore();
		isInit = false;
	}

	/**
	 * Condition whose fields init* load into the editors; it is the first stored condition at
	 * start and the selected row afterwards.
	 */
	private IStatisticCaliber currentStatisticCaliber = null;
	/**
	 * Set when updateData had to create the note, so the new note is attached to the cell at the
	 * end.
	 */
	private boolean isNull;

	/**
	 * Copies the stored conditions into the list, skipping null entries. The first row is selected
	 * again after each add, and the first non-null condition becomes currentStatisticCaliber.
	 */
	private void initSelectList() {
		if (note != null) {
			IExpandAble expandAble = note.getExpandAble();
			if (expandAble != null) {
				IExpandToSource toSource = expandAble.getToSource();
				if (toSource != null) {
					IStatisticCaliber[] statisticCaliberArray = toSource.getStatisticCaliberArray();
					if (statisticCaliberArray != null) {
						DefaultListModel selectModel = (DefaultListModel) staticList.getModel();
						for (int i = 0; i < statisticCaliberArray.length; i++) {
							IStatisticCaliber statisticCaliber = statisticCaliberArray[i];
							if (statisticCaliber != null) {
								selectModel.addElement(getNewElementObject(statisticCaliber));
								staticList.setSelectedIndex(0);
								if (currentStatisticCaliber == null) {
									currentStatisticCaliber = statisticCaliber;
								}

							}
						}
					}
				}
			}
		}
	}

	private void removeAllList() {
		DefaultListModel selectModel = (DefaultListModel) staticList.getModel();
		selectModel.removeAllElements();
	}

	/**
	 * An empty or missing begin or end level selects the first entry of both combos; otherwise the
	 * stored level codes are selected.
	 */
	private void initLevel() {
		if (note != null) {
			IExpandAble expandAble = note.getExpandAble();
			if (expandAble != null) {
				String begin = expandAble.getBeginLevel();
				String end = expandAble.getEndLevel();
				if (begin == null || end == null || begin.equals("") || end.equals("")) {
					levelBegin.setSelectedIndex(0);
					levelEnd.setSelectedIndex(0);
				} else {
					levelBegin.setValue(begin);
					levelEnd.setValue(end);
				}
			}
		}
	}

	private void initIsExpand() {
		if (this.note != null) {
			IExpandAble expandAble = this.note.getExpandAble();
			if (expandAble != null) {
				boolean isExpand_ = expandAble.isExpand();
				// Concatenating with an empty string yields "true" or "false", matching the
				// combo's keys, and this fires the listener that enables or disables the controls.
				this.isExpand.setValue(isExpand_ + "");
			}
		}
	}

	private void initDataSetPane() {
		if (this.note != null) {
			IExpandAble expandAble = this.note.getExpandAble();
			if (expandAble != null) {
				IExpandToSource toSource = expandAble.getToSource();
				if (toSource != null) {
					String sourceId = toSource.getSourceID();
					// The saved source is selected only if its ID occurs anywhere in the reference
					// string built from the available sources; this is a substring test, not an
					// exact key match.
					if (this.expandSourceRefStr.indexOf(sourceId) >= 0) {
						this.expandSource.setValue(sourceId);
						String temp = expandSource.getValue().toString();
						String[] temps = temp.split("_");
						if (temps != null && temps.length > 1) {
							treeSource = temps[1];
						}
						this.currentEnumSourceID = this.expandSource.getValue().toString();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the column choices for the current source and selects the condition's column.
	 * Without a condition, it only rebuilds the choices when a source is set.
	 */
	private void initColComboBox() {
		this.sourceCol.setValue(null);
		if (this.currentStatisticCaliber != null) {
			String sourceColId = this.currentStatisticCaliber.getSourceColID();
			this.sourceCol.setRefModel(getComboBoxRefModel(getEnumSourceColMap(this.enums.getEnumSourceByID(this.currentEnumSourceID)), false));
			this.sourceCol.setValue(sourceColId);
		} else if (this.currentEnumSourceID != null && !this.currentEnumSourceID.equals("")) {
			this.sourceCol.setRefModel(getComboBoxRefModel(getEnumSourceColMap(this.enums.getEnumSourceByID(this.currentEnumSourceID)), false));
			this.sourceCol.setValue(null);
		}
	}

	/**
	 * The stored compare type is selected as the operator; because init has finished when rows are
	 * picked, this runs the operator listener that may swap in the tree.
	 */
	private void initOpeComboBox() {
		this.opreation.setValue(null);
		if (this.currentStatisticCaliber != null) {
			String sourceColId = this.currentStatisticCaliber.getCompareType();
			this.opreation.setValue(sourceColId);
		}
	}

	/**
	 * Only "and" or "or" (in any case) changes the radio buttons; any other stored word leaves the
	 * current choice.
	 */
	private void initJoinBefore() {
		if (this.currentStatisticCaliber != null) {
			String joinBefore = this.currentStatisticCaliber.getJoinBefore();
			if (joinBefore.equalsIgnoreCase("and")) {
				this.radioButton_and.setSelected(true);
			} else if (joinBefore.equalsIgnoreCase("or")) {
				this.radioButton_or.setSelected(true);
			}
		}
	}

	/**
	 * Writes the condition's value back in the reverse of the format that add/update store.
	 */
	private void initValue() {
		if (isTree) {
			treeAssist.setValue(null);
			DefaultTreeAssistRefModel model = (DefaultTreeAssistRefModel) treeAssist.getRefModel();
			// The tree model's query is run and its data fetched before a value is assigned.
			model.excuteQuery();
			model.getData();
			if (currentStatisticCaliber != null) {
				String temp = currentStatisticCaliber.getValue();
				if (temp != null) {
					if (treeAssist.getIsCheck()) {
						// A stored multi value like "'A','B'" splits on commas and loses its
						// quotes, giving {A, B}.
						String all[] = temp.split(",");
						for (int i = 0; i < all.length; i++) {
							all[i] = all[i].replaceAll("'", "");
						}
						treeAssist.setValue(all);
					} else {
						temp = temp.replaceAll("'", "");
						treeAssist.setValue(temp);
					}

				}

			}
		} else {
			this.value.setValue("");
			if (this.currentStatisticCaliber != null) {
				String valueStr = this.currentStatisticCaliber.getValue();
				if (valueStr != null) {
					valueStr = valueStr.trim();
					if (valueStr!=null && valueStr.length()>0){
						// Removes the first and last character after trimming, so a stored " 'abc'
						// " becomes "'abc'" and then abc.
						valueStr = valueStr.substring(1, valueStr.length() - 1);
					}

				}
				this.value.setValue(valueStr);
			}
		}

	}

	/**
	 * Read by the OK button after updateData; validation failures in updateData or check set it to
	 * false.
	 */
	private boolean isClose = true;
	/**
	 * Reference string of the expand sources offered, recorded by getComboBoxRefModel;
	 * initDataSetPane searches it for the saved source ID.
	 */
	private String expandSourceRefStr;

	/**
	 * Validates the input and then writes it to the note. The expand choice is required, and the
	 * end level must not be below the begin level. Expand=true also requires a chosen source. On
	 * success, isClose is reset to true.
	 */
	private void updateData() {
		if (this.isExpand.getValue() == null || this.isExpand.getValue().toString().equals("")) {
			MessageBox.showMessageDialog("请选择是否扩展");
			isClose = false;
			return;
		}

		if (this.levelEnd.getValue() != null && this.levelBegin.getValue() != null) {
			// Both level values are level codes; begin 3 with end 2 stops here with a message and
			// keeps the dialog open.
			int levelEndNum = Integer.parseInt(this.levelEnd.getValue().toString());
			int levelBeginNum = Integer.parseInt(this.levelBegin.getValue().toString());

			if (levelEndNum < levelBeginNum) {
				MessageBox.showMessageDialog("请选择结束级次要大于开始级次");
				isClose = false;
				return;
			}
		}
		// A cell without a note gets a new one here; isNull marks it so it is attached to the cell
		// at the end.
		if (note == null) {
			note = new DefaultSummaryNote();
			isNull = true;
		}

		IExpandAble expandAble = note.getExpandAble();
		if (expandAble == null) {
			expandAble = new DefaultCellExpandAble();
			note.setExpandAble(expandAble);
		}
		if (this.isExpand.getValue().toString().equals("true")) {
			if (this.expandSource.getSelectedIndex() < 0) {
				MessageBox.showMessageDialog("请选择扩展源");
				isClose = false;
				return;
			}
			isClose = true;
			expandAble.setExpand(true);
			// Paints the note using this dialog's Graphics and the cell's row, column and style.
			note.paint(this.getGraphics(), cellElement.getRow(), cellElement.getColumn(), cellElement.getStyle());
			expandAble.setBeginLevel(StringEx.sNull(this.levelBegin.getValue()));
			expandAble.setEndLevel(StringEx.sNull(this.levelEnd.getValue()));

			IExpandToSource toSource = expandAble.getToSource();

			IStatisticCaliber[] statisticCaliberArray = getSatisticCaliberArray();

			if (toSource != null) {
				toSource.setStatisticCaliberArray(statisticCaliberArray);
				// The target source ID comes from the first listed condition when one exists,
				// otherwise from the chosen source. The column ID is always "chr_code", and the
				// enum ID is set equal to the source ID.
				if (statisticCaliberArray.length > 0) {
					toSource.setSourceID(statisticCaliberArray[0].getSourceID());
					toSource.setSourceColID("chr_code");
					toSource.setEmuID(statisticCaliberArray[0].getSourceID());
				} else {
					toSource.setSourceID((String) this.expandSource.getValue());
					toSource.setSourceColID("chr_code");
					toSource.setEmuID((String) this.expandSource.getValue());
				}

			} else {
				IExpandToSource toSource_new = new AbstractExpandToSource();
				if (statisticCaliberArray.length > 0) {
					toSource_new.setSourceID(statisticCaliberArray[0].getSourceID());
					toSource_new.setSourceColID("chr_code");
					toSource_new.setEmuID(statisticCaliberArray[0].getSourceID());
				} else {
					toSource_new.setSourceID((String) this.expandSource.getValue());
					toSource_new.setSourceColID("chr_code");
					toSource_new.setEmuID((String) this.expandSource.getValue());
				}
				toSource_new.setStatisticCaliberArray(statisticCaliberArray);
				expandAble.setToSource(toSource_new);
			}
		} else if (this.isExpand.getValue().toString().equals("false")) {
			isClose = true;
			expandAble.setExpand(false);
		}
		// Only a newly created note needs attaching; an existing note was changed in place.
		if (isNull) {
			cellElement.setNote(note);
		}
	}

	/**
	 * @return Map [String id, String name]
	 */
	public Map getEnmuSourceMap(IEnumSourceManager enumSourceManager) {
		List dataSourceList = new ArrayList();
		List enumSourceList = new ArrayList();
		// Walks the detail row (the group report's last detail row) under every column the cell
		// spans; for example, a cell at column 3 with span 2 checks columns 3 and 4. It collects
		// the source ID of the first measure of each calculable cell value.
		if (cellElement != null) {
			int col = cellElement.getColumn();
			int row = ((GroupReport) report).getDetailRowLastIndex();
			int colSpan = cellElement.getColumnSpan();
			for (int colBegin = col; colBegin < col + colSpan; colBegin++) {
				CellElement cellDetail = ((GroupReport) report).getCellElement(colBegin, row);
				if (cellDetail != null) {
					Object obj = cellDetail.getValue();
					if (obj != null && obj instanceof ICalculateValueAble) {
						IMeasureAttr[] measure = ((ICalculateValueAble) obj).getMeasureArray();
						if (measure != null && measure.length > 0) {
							if (measure[0] == null) {
								continue;
							}
							String sourceID = measure[0].getSourceID();
							boolean isExist = false;
							for (int i = 0; i < dataSourceList.size(); i++) {
								// Source IDs are kept once each, ignoring case.
								if (sourceID.equalsIgnoreCase((String) dataSourceList.get(i))) {
									isExist = true;
									break;
								}
							}
							if (!isExist) {
								dataSourceList.add(sourceID);
							}
						}
					}
				}
			}
		}
		Map map = new HashMap();
		// The report's XMLable object serves as the query source. Each collected data source's
		// columns give the enum IDs they reference, again without case duplicates.
		IReportQuerySource ids = (IReportQuerySource) report.getXMLable();
		for (int i = 0; i < dataSourceList.size(); i++) {
			IDataSource dataSource = ids.getDataSourceManager().getDataSourceByID((String) dataSourceList.get(i));
			if (dataSource != null) {
				ISourceCol[] cols = dataSource.getColArray();
				for (int a = 0; a < cols.length; a++) {
					RefEnumSource refEnum = cols[a].getRefEnumSource();
					if (refEnum != null) {
						String enumID = refEnum.getEnumID();
						if (enumID != null && !enumID.equals("")) {
							boolean isExist = false;
							for (int b = 0; b < enumSourceList.size(); b++) {
								if (enumID.equalsIgnoreCase((String) enumSourceList.get(b))) {
									isExist = true;
								}
							}
							if (!isExist) {
								enumSourceList.add(enumID);
							}
						}
					}
				}
			}
		}
		if (enumSourceManager != null) {
			List enumList = new ArrayList();
			for (int i = 0; i < enumSourceList.size(); i++) {
				IEnumSource enum1 = enumSourceManager.getEnumSourceByID((String) enumSourceList.get(i));
				if (enum1 != null) {
					enumList.add(enum1);
				}
			}
			for (int i = 0; i < enumList.size(); i++) {
				IEnumSource enumSource = (IEnumSource) enumList.get(i);
				map.put(enumSource.getEnumID(), enumSource.getEnumName());
			}
		}

		int size = map.size();
		// If no enum source is found through the cells, every enum source in the manager is
		// offered instead.
		if (size == 0 && enumSourceManager != null) {
			IEnumSource[] enumSources = enumSourceManager.getEnumSourceArray();
			for (int i = 0; i < enumSources.length; i++) {
				IEnumSource enumSource = enumSources[i];
				if (enumSource != null) {
					map.put(enumSource.getEnumID(), enumSource.getEnumName());
				}
			}
		}
		return map;
	}

	/**
	 * @return Map [String id, String name]
	 */
	private Map getEnumSourceColMap(IEnumSource enumSource) {
		// Returns an empty map when there is no enum source, so the column combo gets an empty
		// reference string.
		Map map = new HashMap();
		if (enumSource != null) {
			IDictionary dic = enumSource.getDictionary();
			map = dic.getDictionary();
		}
		return map;
	}

	/**
	 * @param map
	 *            [String id, String name]
	 * @return String id#name+id#name
	 */
	private String getComboBoxRefModel(Map map, boolean isSourceCol) {
		// Joins the entries as id#name separated by '+'; for example, {A=Alpha, B=Beta} gives
		// "A#Alpha+B#Beta", in the map's iteration order.
		StringBuffer modelStr = new StringBuffer("");
		Set set = map.keySet();
		Iterator it = set.iterator();

		while (it.hasNext()) {
			String id = it.next().toString();
			String name = map.get(id).toString();
			modelStr.append(id + "#" + name + "+");
		}
		if (modelStr.length() > 0) {
			modelStr.deleteCharAt(modelStr.length() - 1);
		}
		// When the flag is true, the string is kept in expandSourceRefStr for initDataSetPane's
		// lookup.
		if (isSourceCol) {
			this.expandSourceRefStr = modelStr.toString();
		}
		return modelStr.toString();
	}

	/**
	 * @param enumSource
	 * @return String
	 */
	private String getLevelRefModel(IEnumSource enumSource) {
		// Splits the source's level names on '/' and numbers each by its position from 0, skipping
		// empty parts. For example, "Prov/City" gives "0#Prov+1#City", and "/Prov" gives "1#Prov".
		StringBuffer str = new StringBuffer("");
		if (enumSource != null) {
			String levelName = enumSource.getLevelName();
			String levelNames[] = levelName.split("/");
			for (int i = 0; i < levelNames.length; i++) {
				if (!levelNames[i].equals("")) {
					str.append(i + "#" + levelNames[i] + "+");
				}
			}
		}
		if (!str.toString().equals("")) {
			str.deleteCharAt(str.length() - 1);
		}
		return str.toString();
	}

	/**
	 * @param statisticCaliber
	 * @return ElementObject
	 */
	private ElementObject getNewElementObject(IStatisticCaliber statisticCaliber) {
		// Display text has the form join source.column operator value, for example "and
		// S1.chr_code = 'x' ".
		if (statisticCaliber != null) {
			String join = statisticCaliber.getJoinBefore();
			String sourceID = statisticCaliber.getSourceID();
			String colID = statisticCaliber.getSourceColID();
			String compareType = statisticCaliber.getCompareType();
			String value = statisticCaliber.getValue();
			return new ElementObject(join + " " + sourceID + "." + colID + " " + compareType + " " + value, statisticCaliber);
		}
		return null;
	}

	/**
	 * List entry pairing the display text with its caliber; the list shows toString, and add,
	 * update and remove reach the caliber through getObj.
	 */
	class ElementObject {
		public ElementObject(String toStringName, Object obj) {
			this.toStringName = toStringName;
			this.obj = obj;
		}

		public String toStringName;
		public Object obj;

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
	 * Builds a new condition from the editors, with an ID from the report's ID generator, and
	 * inserts it into the list.
	 */
	private void addStatisticCaliber() {
		if (staticList != null) {
			DefaultListModel selectModel = (DefaultListModel) staticList.getModel();
			int selectIndex = staticList.getSelectedIndex();
			int size = selectModel.getSize();

			IStatisticCaliber statisticCaliber = new SummaryStatisticCaliberImpl();
			statisticCaliber.setCaliberID(IDTools.getIDGenerator(report).getNextIdTxt());
			statisticCaliber.setSourceID(StringEx.sNull(this.expandSource.getValue()));
			statisticCaliber.setSourceColID(StringEx.sNull(this.sourceCol.getValue()));
			statisticCaliber.setCompareType(StringEx.sNull(this.opreation.getValue()));
			statisticCaliber.setJoinBefore(getCompareValue());
			// A single value is stored as " 'v' ", with spaces and quotes around it. A tree
			// multi-selection is stored as "'a','b'", skipping null entries. A multi-selection
			// that is not an Object[] leaves the value unset.
			if (isTree) {
				Object treeValue = this.treeAssist.getValue();
				if (treeValue != null) {
					if (!this.treeAssist.getIsCheck()) {
						statisticCaliber.setValue(" '" + treeValue.toString() + "' ");
					} else {
						if (treeValue instanceof Object[]) {
							Object temps[] = (Object[]) treeValue;
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < temps.length; i++) {
								if (temps[i] != null) {
									sb.append("'" + temps[i].toString() + "',");
								}
							}
							if (sb.length() > 0) {
								sb.deleteCharAt(sb.length() - 1);
							}
							statisticCaliber.setValue(sb.toString());
						}

					}
				}

			} else {
				statisticCaliber.setValue(" '" + StringEx.sNull(this.value.getValue()) + "' ");
			}

			// The new row goes just after the selected row, or at the end when nothing is
			// selected; for example, with rows 0 to 3 and row 1 selected, it becomes row 2 and is
			// selected.
			if (selectIndex >= 0) {
				if (selectIndex == size - 1) {
					selectModel.addElement(getNewElementObject(statisticCaliber));
					staticList.setSelectedIndex(size);
					staticList.ensureIndexIsVisible(staticList.getSelectedIndex());
				} else {
					selectModel.add(selectIndex + 1, getNewElementObject(statisticCaliber));
					staticList.setSelectedIndex(selectIndex + 1);
					staticList.ensureIndexIsVisible(staticList.getSelectedIndex());
				}
			} else {
				selectModel.addElement(getNewElementObject(statisticCaliber));
				staticList.setSelectedIndex(size);
				staticList.ensureIndexIsVisible(staticList.getSelectedIndex());
			}

		}
	}

	/**
	 * Overwrites the selected row's condition in place with the editor values, using the same
	 * value format as addStatisticCaliber, and rebuilds its display text.
	 */
	private void updateStatisticCaliber() {
		Object obj = staticList.getSelectedValue();
		if (obj != null && obj instanceof ElementObject) {
			ElementObject elementObject = (ElementObject) obj;
			Object value_ = elementObject.getObj();
			if (value_ != null && value_ instanceof IStatisticCaliber) {
				IStatisticCaliber statisticCaliber = (IStatisticCaliber) value_;
				statisticCaliber.setSourceID(this.expandSource.getValue().toString());
				statisticCaliber.setSourceColID(this.sourceCol.getValue().toString());
				statisticCaliber.setCompareType(this.opreation.getValue().toString());
				statisticCaliber.setJoinBefore(getCompareValue());
				if (isTree) {
					Object treeValue = this.treeAssist.getValue();
					if (treeValue != null) {
						if (!this.treeAssist.getIsCheck()) {
							statisticCaliber.setValue(" '" + treeValue.toString() + "' ");
						} else {
							if (treeValue instanceof Object[]) {
								Object temps[] = (Object[]) treeValue;
								StringBuffer sb = new StringBuffer();
								for (int i = 0; i < temps.length; i++) {
									if (temps[i] != null) {
										sb.append("'" + temps[i].toString() + "',");
									}
								}
								if (sb.length() > 0) {
									sb.deleteCharAt(sb.length() - 1);
								}
								statisticCaliber.setValue(sb.toString());
							}

						}
					}

				} else {
					statisticCaliber.setValue(" '" + this.value.getValue().toString() + "' ");
				}

				elementObject.setToStringName(statisticCaliber.getJoinBefore() + " " + statisticCaliber.getSourceID() + "." + statisticCaliber.getSourceColID() + " "
						+ statisticCaliber.getCompareType() + " " + statisticCaliber.getValue());
			}
		}
		// The list model is not told that the entry changed, so a repaint is needed to show the
		// new text.
		staticList.repaint();
	}

	/**
	 * Removes every selected entry by value, going from the last one back. It then selects the row
	 * that moved into the old index, or the new last row when the removed row was at the end.
	 */
	private void removeStatisticCaliber() {
		int sItemSelectedIndex = staticList.getSelectedIndex();
		Object[] sItemSelectedValues = staticList.getSelectedValues();
		DefaultListModel selectedTableListModel = (DefaultListModel) staticList.getModel();

		if (selectedTableListModel.size() > 0) {
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
			}
		}

		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= selectedTableListModel.size()) {
				staticList.setSelectedIndex(selectedTableListModel.size() - 1);
			} else {
				staticList.setSelectedIndex(sItemSelectedIndex);
			}
		}
	}

	/**
	 * Join word for new or edited conditions, taken from the radio buttons; the empty string is
	 * returned only if neither is selected.
	 */
	private String getCompareValue() {
		if (radioButton_and.isSelected()) {
			return "and";
		} else if (radioButton_or.isSelected()) {
			return "or";
		} else
			return "";
	}

	/**
	 * Returns the conditions in list order; a slot stays null if its entry is not an ElementObject
	 * holding a caliber.
	 */
	private IStatisticCaliber[] getSatisticCaliberArray() {
		DefaultListModel selectedTableListModel = (DefaultListModel) staticList.getModel();
		int count = selectedTableListModel.size();
		if (count > 0) {
			IStatisticCaliber[] satisticCaliberArray = new IStatisticCaliber[count];
			for (int i = 0; i < count; i++) {
				Object obj = selectedTableListModel.get(i);
				if (obj instanceof ElementObject) {
					Object value = ((ElementObject) obj).getObj();
					if (value instanceof IStatisticCaliber) {
						satisticCaliberArray[i] = (IStatisticCaliber) value;
					}
				}
			}
			return satisticCaliberArray;
		}
		// An empty list gives a zero-length array, so updateData falls back to the chosen source
		// rather than reading index 0.
		return new IStatisticCaliber[0];
	}

	/**
	 * Add and modify require a column and an operator. A failure also sets isClose to false, which
	 * updateData resets on its own success paths.
	 */
	private boolean check() {
		if (sourceCol.getValue() == null || sourceCol.getValue().equals("")) {
			MessageBox.showMessageDialog("请选择扩展字段");
			isClose = false;
			return false;
		}

		if (opreation.getValue() == null || opreation.getValue().equals("")) {
			MessageBox.showMessageDialog("请选择操作值");
			isClose = false;
			return false;
		}

		return true;
	}
}

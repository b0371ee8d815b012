/*
 * Lets the user edit the grouping columns of one report cell. populate works on a clone of the
 * cell's SummaryGroupValue and lists its IGroupAble entries; selecting an entry loads its formula
 * text, sort order, subtotal flag and level boxes into the controls. Before a new entry is shown,
 * the selection listener writes the sort and subtotal controls back into the entry last shown,
 * whose index is kept in curIndex. The level boxes and the display-type combo write into the
 * selected entry as soon as they change. Save writes the current entry, puts the edited clone into
 * the cell and sets its vertical grouping attributes; Cancel only closes the dialog.
 */
package com.milatec.pf.reportcy.design.summary.ui;

import com.milatec.pf.control.Compound;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FFlowLayoutPanel;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.bean.MyTreeNode;
import com.milatec.pf.reportcy.design.summary.bean.SummaryDefinePub;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.design.summary.ui.columnsetui.SummaryLevelPane;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IElement;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.source.AbstractDataSource;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.fr.base.FCloneable;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.CellGroupAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * 序时簿按组分列对话框
 * 
 */

public class SummaryGroupColumnDialog extends BaseDialog {

	/**
	 * Holds one GroupObj per IGroupAble, in the same order as myGroupValueImpl's array, so a list
	 * index is used directly as an array index throughout the dialog.
	 */
	private FList flstGroupArray;
	/**
	 * Index of the entry whose details are loaded in the controls; -1 until refreshDetail first
	 * runs. The selection listener and the delete button act on this entry rather than on the new
	 * selection.
	 */
	int curIndex = -1;

	FTextArea ftxtaFormula = null;
	/**
	 * Maps a field name written as {name} in the formula to its data source field. check() looks
	 * up every braced name here, using the lowercased name.
	 */
	private XMLData xmlDsNameToField;
	JFrame frame = null;

	// 判断点击列表列表项切换导致的重复提示保存
	private boolean refreshFlag = true;

	/**
	 * 当前的单元格
	 */
	CellElement cellElement = null;
	/**
	 * 辅助方法类
	 */
	private SummaryDefinePub definePub;

	/**
	 * 分组列值
	 */
	private SummaryGroupValue myGroupValueImpl = null;

	/**
	 * 是否显示分组汇总要色
	 */
	private FCheckBox fchkIsTotal = null;

	/**
	 * 分组汇总设置栏
	 */
	private SummaryLevelPane levelPane = null;

	/**
	 * 主报表
	 */
	private GroupReport groupReport = null;

	/**
	 * 排序控件
	 */
	private FRadioGroup frdoOrder = null;

	/**
	 * 按组直接汇总(MbSummary)
	 */
	private FCheckBox fchkIsMbSummary = null;
	private FCheckBox fchkIsVisual = null;
	private FCheckBox fchkIsMax = null;
	/**
	 * 数据源字段选择栏
	 */
	private MyTree datasChoicTre = null;

	/**
	 * 数据字典
	 */
	private IDataSourceManager dsDataSource;

	/**
	 * Keeps the original query source, which populate uses for name lookups, while dsDataSource
	 * and enuDataSource may be clones of its managers.
	 */
	IReportQuerySource querySource = null;

	/**
	 * 枚举类型表
	 */
	private IEnumSourceManager enuDataSource = null;

	private Report report;

	private JButton deleteButton;
	private JButton updateButton;
	/**
	 * The three radio buttons share one ButtonGroup; saveGroupAble maps them to the order types
	 * "0", "1" and "2".
	 */
	public JRadioButton upRadioButton;
	public JRadioButton downRadioButton;
	public JRadioButton noRadioButton;

	/**
	 * Display-type combo whose values "0", "1" and "2" choose code, name, or code plus name for
	 * enum-backed entries; it is only enabled when the entry's source is an enum source.
	 */
	public FComboBox showType;
	/**
	 * Bare column name taken from the selected entry's display text by the one-argument
	 * getFormulaDispValue; the combo listener rebuilds the display text around it.
	 */
	public String formulaDispValue;

	/**
	 * Takes a frame owner, which is also kept for message boxes. The setup is the same as the
	 * Dialog constructor apart from the height.
	 */
	public SummaryGroupColumnDialog(JFrame frame, IReportQuerySource querySource, Report report) {
		super(frame);

		this.frame = frame;
		this.report = report;

		setSize(600, 400);
		setTitle("分组列");
		setModal(true);

		setUp(querySource);
	}

	/**
	 * Must run before any other method: init() builds the data source tree from the managers set
	 * here, and check() depends on xmlDsNameToField.
	 */
	private void setUp(IReportQuerySource querySource) {
		this.dsDataSource = querySource.getDataSourceManager();
		this.querySource = querySource;
		this.enuDataSource = querySource.getEnumSourceManager();
		// 设置克隆
		try {
			// The tree and the lookups work on clones of the managers. If cloning throws, the
			// stack trace is printed and any manager not yet cloned stays the shared original.
			this.dsDataSource = (IDataSourceManager) ((FCloneable) (this.dsDataSource)).clone();
			this.enuDataSource = (IEnumSourceManager) ((FCloneable) (this.enuDataSource)).clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// Only the second element of the returned list is used here. If the call returns null,
		// xmlDsNameToField stays unset.
		List arrList = SummaryCalcColumnDialog.getDataSourceRefString(querySource);
		if (arrList != null) {
			this.xmlDsNameToField = (XMLData) arrList.get(1);
		}
		// init() runs after the managers are set because the data source tree and the enum lookups
		// read them.
		init();
	}

	/**
	 * Same setup for a dialog owner, 45 pixels taller; the frame field is not set by this
	 * constructor.
	 */
	public SummaryGroupColumnDialog(Dialog dialog, IReportQuerySource querySource, Report report) {
		super(dialog);

		this.report = report;

		setSize(600, 445);
		setTitle("分组列");
		setModal(true);

		setUp(querySource);
	}

	/**
	 * 是否删除操作
	 */
	public boolean isDelete = false;

	/**
	 * Read-only field showing the group value's text. populate fills it and doOK copies its value
	 * into the cell display name.
	 */
	public FTextField toString;

	/**
	 * Holds the level check boxes; initLevelPane rebuilds its children for each selected entry,
	 * and setControlState and the delete button walk them by index.
	 */
	public FPanel fpnlTotal;

	/**
	 * 初始化控件
	 */
	private void init() {
		// 辅助方法类
		definePub = new SummaryDefinePub();
		// Selecting an entry first saves the previously shown entry, then loads the new one
		// through refreshDetail, which updates curIndex.
		flstGroupArray = new FList();
		flstGroupArray.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {

				// While a delete is in progress the list model changes under the listener;
				// skipping here stops it from saving or loading an entry by a stale index.
				if(isDelete){
					return;
				}
				// curIndex is still the previous entry at this point, so the sort and subtotal
				// controls are written into that entry before they are reloaded for the new one.
				if (curIndex > -1) {
					String sErr = "";
					GroupObj groupObj = (GroupObj) ((DefaultListModel) flstGroupArray.getModel()).get(curIndex);
					IGroupAble iGroupAbleOld = (IGroupAble) groupObj.getObject();
					sErr = saveGroupAble(iGroupAbleOld);
					if (!sErr.equals("")) {
						// When the save reports an error, the old selection is restored and
						// refreshFlag is cleared; refreshDetail runs showDetail only while that
						// flag is true.
						new MessageBox(frame, sErr, 2, 1).show();
						flstGroupArray.setSelectedIndex(curIndex);
						refreshFlag = false;
						return;
					}
				}
				
				// Loads the new selection into the controls and moves curIndex to it.
				refreshDetail();
			}
		});

		FScrollPane fspnlGroupyArray = new FScrollPane(flstGroupArray);

		FPanel fpnlGroupyArray = new FPanel();
		fpnlGroupyArray.setTitle("字段列");
		fpnlGroupyArray.setLayout(new BorderLayout());
		fpnlGroupyArray.addControl(fspnlGroupyArray);

		// 分组列删除按钮
		FPanel buttonPane = new FPanel();
		deleteButton = new JButton("删除");
		// Removes the entry at curIndex from both the group value's array and the list. For
		// example, removing index 1 from [A, B, C] gives the new array [A, C].
		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (curIndex > -1) {
					boolean isLast = false;
					// Captured before removal so that, once the list is empty, the detail controls
					// can be cleared and disabled.
					if (((DefaultListModel) flstGroupArray.getModel()).getSize() == 1) {
						isLast = true;
					}
					// Set for the whole delete so the selection changes made by removeItems do not
					// trigger a save.
					isDelete = true;
					IGroupAble[] iGroupAbleArray = myGroupValueImpl.getGroupAbleArray();
					List tempList = new ArrayList();
					// Copies every entry except the one at curIndex, keeping the order, so array
					// indexes stay aligned with the list after removeItems.
					for (int i = 0; i < iGroupAbleArray.length; i++) {
						if (i != curIndex) {
							tempList.add(iGroupAbleArray[i]);
						}
					}
					IGroupAble[] iGroupAbleArray_new = new IGroupAble[tempList.size()];
					for (int i = 0; i < tempList.size(); i++) {
						iGroupAbleArray_new[i] = (IGroupAble) tempList.get(i);
					}
					myGroupValueImpl.setGroupAbleArray(iGroupAbleArray_new);
					// Removes the selected list item and selects its neighbour; removeItems calls
					// refreshDetail itself because the listener is suppressed.
					removeItems();
					// With no entries left, nothing is selected and refreshDetail returns early,
					// so the formula, combo, level boxes and sort buttons are blanked and disabled
					// here.
					if(isLast){
						ftxtaFormula.setValue("");
						showType.setValue(null);
						showType.setEnabled(false);
						// Every child of fpnlTotal is cast to FCheckBox; initLevelPane only adds
						// check boxes to it.
						int count = fpnlTotal.getComponentCount();
						for (int i = 0; i < count; i++) {
							((FCheckBox) fpnlTotal.getComponent(i)).setValue(null);
							fpnlTotal.getComponent(i).setEnabled(false);
						}
						upRadioButton.setSelected(false);
						upRadioButton.setEnabled(false);
						downRadioButton.setSelected(false);
						downRadioButton.setEnabled(false);
						noRadioButton.setSelected(false);
						noRadioButton.setEnabled(false);
						fchkIsTotal.setEnabled(false);
					}
					// Cleared after removeItems so that later user selections save again.
					isDelete = false;

				}
			}
		});
		buttonPane.add(deleteButton, BorderLayout.NORTH);
		fpnlGroupyArray.add(buttonPane, BorderLayout.EAST);
		// 公式区
		FLabel flblFormual = new FLabel();
		flblFormual.setText("=");

		// Disabled and not editable, so the formula text changes only through code: the function
		// list, data tree, operator buttons, showDetail and the combo listener.
		ftxtaFormula = new FTextArea();
		ftxtaFormula.setEnabled(false);
		ftxtaFormula.setEditable(false);
		ftxtaFormula.setTitleVisible(false);

		FButton fbtnCheck = new FButton("fbtnCheck", "检查合法性");
		// Runs check() on the current formula text and shows either the first error found or a
		// success message.
		fbtnCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				String sErr = check();
				if (!sErr.equals("")) {
					new MessageBox(frame, sErr, 2, 1).show();
					return;
				} else {
					new MessageBox(frame, "检查合法！", 2, 1).show();
				}

			}

		});

		FPanel fpane = new FPanel();
		fpane.setLayout(null);
		FLabel title = new FLabel();
		title.setBounds(0, 0, 61, 20);
		title.setText("显示方式:");
		fpane.add(title);
		showType = new FComboBox();
		// The combo starts empty; the listener ignores null, so clearing the value never rewrites
		// a formula.
		showType.setRefModel("0#编码+1#名称+2#编码＋名称");
		showType.setBounds(0, 18, 92, 20);
		showType.setValue(null);
		// Replaces the selected entry's formula references with code and/or name references of the
		// same source, then rebuilds its content and display text.
		showType.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent event) {
				if (showType.getValue() != null) {
					if (flstGroupArray.getSelectedIndex() < 0) {
						return;
					}
					if (curIndex > -1) {
						IGroupAble[] iGroupAbleArray = myGroupValueImpl.getGroupAbleArray();
						// Uses the list's selected index; it matches curIndex once refreshDetail
						// has run for that selection.
						IGroupAble iGroupAble = iGroupAbleArray[flstGroupArray.getSelectedIndex()];
						IFormula formula = iGroupAble.getFormula();
						if (formula != null) {
							// Each call creates new references with fresh IDs, so switching the
							// combo replaces the whole reference array instead of adding to it.
							FunctionRef[] newFunctionRef = getFunctionRefList(showType.getValue().toString(), iGroupAble);
							formula.setFunctionRefArray(newFunctionRef);
							formula.setContent(getContent(newFunctionRef));

							// For example, with formulaDispValue "部门" and value "2", the display
							// text becomes "按照 部门编码＋名称 分组".
							String dispValue = getFormulaDispValue(formula, showType.getValue());
							((AbstractFormula) formula).setDisplayValue(dispValue);
							ftxtaFormula.setValue(dispValue);
						}

					}
				}
			}
		});
		fpane.add(showType);
		showType.setProportion(0);

		FPanel fpnlCheck = new FPanel();
		fpnlCheck.setLayout(new BorderLayout());

		fpnlCheck.add(fpane);

		FPanel fpnlFormula = new FPanel();

		RowPreferedLayout rLay = new RowPreferedLayout(6);
		rLay.setColumnWidth(10);
		fpnlFormula.setLayout(rLay);

		fpnlFormula.addControl(flblFormual, new TableConstraints(1, 1, true, false));
		fpnlFormula.addControl(ftxtaFormula, new TableConstraints(1, 1, true, true));
		fpnlFormula.addControl(fpnlCheck, new TableConstraints(1, 4, true, false));

		// 函数选择栏
		FList flstFunc = new FList(new Object[] { new FuncListObject("SubStr(", "子串(SubStr)") });
		// A double click appends the function's name ("SubStr("), not the caption shown in the
		// list, to the formula text.
		flstFunc.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mc) {
				if (mc.getClickCount() == 2) {
					FList flstFunc = (FList) mc.getSource();
					ftxtaFormula.setValue((String) ftxtaFormula.getValue()
							+ ((FuncListObject) flstFunc.getSelectedValue()).getName());
				}
			}
		});
		FScrollPane fspnlFunc = new FScrollPane(flstFunc);
		FPanel fpnlFunc = new FPanel();
		fpnlFunc.setTitle("函数");
		fpnlFunc.setLayout(new RowPreferedLayout(1));
		fpnlFunc.addControl(fspnlFunc, new TableConstraints(1, 1, true, true));

		//数据源
		datasChoicTre = null;
		try {
			// The tree is built from the result of SummaryCalcColumnDialog.removeCharCol for the
			// "number" argument, applied to the cloned manager.
			IDataSourceManager replace = SummaryCalcColumnDialog.removeCharCol(this.dsDataSource,"number");
			// 把枚举类型的值，动态填入相应得枚举值
			datasChoicTre = new MyTree(replace, this.enuDataSource, true);
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox(frame, "刷新数据源出错!", e.getMessage(), 1, 1).show();
			// The dialog still opens, with an empty data source tree.
			datasChoicTre = new MyTree(null, this.enuDataSource, true);
		}
		// A double click on a field node appends a newly created reference ID for that source and
		// column to the formula text; the reference is not stored in the formula.
		datasChoicTre.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mc) {
				if (mc.getClickCount() == 2) {
					// The tree itself decides whether adding is allowed; nothing is appended when
					// getIsCanAdd is false.
					if (datasChoicTre.getIsCanAdd() == false) {
						return;
					}
					String sColID = "";
					String sSourceID = "";
					MyTreeNode selNode = (MyTreeNode) datasChoicTre.getLastSelectedPathComponent();
					if (selNode != null) {
						AbstractDataSource value = (AbstractDataSource) selNode.getDataSource();
						if (value != null) {
							Object obj = selNode.getUserObject();
							if (obj instanceof IElement) {
								sColID = ((IElement) obj).getID();
								sSourceID = value.getID();
								// getFunctionRef creates a new random ID on each call, so the same
								// field clicked twice appends two different IDs.
								FunctionRef functionRef = getFunctionRef(sSourceID, sColID);

								ftxtaFormula.setValue((String) ftxtaFormula.getValue() + functionRef.getRefID());
							}
						}
					}
				}
			}
		});


		FScrollPane fspnlDatasChoic = new FScrollPane(datasChoicTre);
		FPanel fpnlDataSource = new FPanel();
		fpnlDataSource.setTitle("数据源");
		fpnlDataSource.setLayout(new RowPreferedLayout(1));
		fpnlDataSource.addControl(fspnlDatasChoic, new TableConstraints(1, 1, true, true));
		//操作符
		FButton fbtnAdd = new FButton("fbtnAdd", "+");
		// Each operator button appends its own title ("+", "(" or ")") to the formula text through
		// BtnClick.
		fbtnAdd.addActionListener(new BtnClick());

		FButton fbtnLeftBrack = new FButton("fbtnLeftBrack", "(");
		fbtnLeftBrack.addActionListener(new BtnClick());
		FButton fbtnRightBrack = new FButton("fbtnLeftBrack", ")");
		fbtnRightBrack.addActionListener(new BtnClick());
		FPanel fpnlOpea = new FPanel();

		RowPreferedLayout rLayOpea = new RowPreferedLayout(3);
		rLayOpea.setColumnWidth(30);
		rLayOpea.setColumnGap(1);

		fpnlOpea.setTitle("操作符");
		fpnlOpea.addControl(fbtnAdd, new TableConstraints(1, 1, false, false));
		fpnlOpea.addControl(fbtnLeftBrack, new TableConstraints(1, 1, false, false));
		fpnlOpea.addControl(fbtnRightBrack, new TableConstraints(1, 1, false, false));

		fchkIsVisual = new FCheckBox("隐藏列");
		fchkIsVisual.setTitlePosition("RIGHT");

		FPanel fpnlCellOpea = new FPanel();
		fpnlCellOpea.setLayout(new RowPreferedLayout(1));
		fpnlCellOpea.addControl(fpnlOpea, new TableConstraints(3, 1, false, true));
		fpnlCellOpea.addControl(fchkIsVisual, new TableConstraints(1, 1, false, true));

		FPanel fpnlCenter = new FPanel();
		fpnlCenter.setLayout(new RowPreferedLayout(3));
		fpnlCenter.addControl(fpnlFunc, new TableConstraints(1, 1, true, true));// 函数列表
		fpnlCenter.addControl(fpnlDataSource, new TableConstraints(1, 1, true, true));// 数据源
		fpnlCenter.addControl(fpnlCellOpea, new TableConstraints(1, 1, true, true));// 操作符

		// 排序类型
		frdoOrder = new FRadioGroup("", 0);
		frdoOrder.setRefModel("0#1+2#3");
		frdoOrder.setValue("0");
		FPanel orderPane = new FPanel();
		upRadioButton = new JRadioButton("升序");
		downRadioButton = new JRadioButton("降序");
		noRadioButton = new JRadioButton("不排序");
		orderPane.add(upRadioButton);
		orderPane.add(downRadioButton);
		orderPane.add(noRadioButton);

		// The ButtonGroup keeps at most one of the three sort buttons selected; "no sort" is
		// selected by default.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(upRadioButton);
		buttonGroup.add(downRadioButton);
		buttonGroup.add(noRadioButton);
		noRadioButton.setSelected(true);

		FPanel fpnlOrder = new FPanel();
		fpnlOrder.setTitle("排序类型");
		fpnlOrder.setLayout(new BorderLayout());
		fpnlOrder.add(orderPane, BorderLayout.WEST);

		fchkIsMax = new FCheckBox("分组汇总(Group)");
		fchkIsMax.setTitlePosition("RIGHT");
		fchkIsMax.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent evt) {

			}
		});

		// 显示小计行
		fchkIsTotal = new FCheckBox("是否显示小计行(只作用于末级)");
		// Its value is written into the current entry's isTotal by saveGroupAble and loaded back
		// by showDetail.
		fchkIsTotal.setTitlePosition("RIGHT");

		// 分组汇总设置
		levelPane = new SummaryLevelPane();

		// A null layout, because initLevelPane places each level check box with explicit bounds.
		fpnlTotal = new FPanel();
		fpnlTotal.setLayout(null);
		fpnlTotal.setTitle("分组汇总设置");
		// Runs with curIndex -1, so the default five captions are shown, all unchecked, until an
		// entry is loaded.
		initLevelPane();

		// Save and Cancel buttons; Save calls doOK before closing.
		BtnPanel btnPanel = new BtnPanel(this);

		FPanel fpnlMain = new FPanel();
		fpnlMain.setLayout(new RowPreferedLayout(1));
		
		FPanel toStringUpdatePane = new FPanel();
		toStringUpdatePane.setTitle("修改显示值");
		toStringUpdatePane.setLayout(new BorderLayout());
		// Not editable by the user; populate fills it from the group value's text.
		toString = new FTextField();
		toString.setProportion(0f);
		toString.setFocusable(true);
		toString.setEditable(false);
		toStringUpdatePane.addControl(toString);
		
		FPanel buttonPaneUpdate = new FPanel();
		updateButton = new JButton("修改");
		updateButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
	
			}
		});
		buttonPaneUpdate.add(updateButton, BorderLayout.NORTH);
		
		// Rows, top to bottom: display value, entry list, formula, subtotal check box, level
		// boxes, buttons.
		fpnlMain.addControl(toStringUpdatePane, new TableConstraints(3, 1, false, true));
		fpnlMain.addControl(fpnlGroupyArray, new TableConstraints(4, 1, false, true));
		fpnlMain.addControl(fpnlFormula, new TableConstraints(3, 1, false, true));
		fpnlMain.addControl(fchkIsTotal, new TableConstraints(1, 1, false, true));
		fpnlMain.addControl(fpnlTotal, new TableConstraints(3, 1, false, true));
		fpnlMain.addControl(btnPanel, new TableConstraints(2, 1, false, true));
		fpnlMain.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		getContentPane().add(fpnlMain);

	}

	/**
	 * Captions for the level check boxes; an enum source with a level name overrides them in
	 * initLevelPane.
	 */
	public String[] levelInfoName = { "1级", "2级", "3级", "4级", "显示底级" };
	/**
	 * One slot per level box, 1-based by box name: slot i holds the level number i + 1 as text
	 * when checked, or null.
	 */
	public String[] levelValue = null;

	/**
	 * Rebuilds the level check boxes for the selected entry. An enum source with a "/"-separated
	 * level name replaces the default five captions; for example, "省/市/县" gives three boxes. Each
	 * call starts again from the default captions.
	 */
	private void initLevelPane() {
		// Hidden while the children are replaced, then shown and repainted once the new boxes are
		// in place.
		fpnlTotal.setVisible(false);
		fpnlTotal.removeAll();
		levelInfoName = new String[] { "1级", "2级", "3级", "4级", "显示底级" };
		String levelStr = "";
		if (curIndex > -1) {
			IGroupAble[] iGroupAbleArray = myGroupValueImpl.getGroupAbleArray();
			// The level string is read from the entry at the list's selected index, which
			// refreshDetail has just stored in curIndex.
			IGroupAble iGroupAble = iGroupAbleArray[flstGroupArray.getSelectedIndex()];
			if(iGroupAble != null){
				iGroupAble.getSourceColID();
				String sourceId = iGroupAble.getSourceID();
				// 枚举汇总
				IEnumSource enumSource = enuDataSource.getEnumSourceByID(sourceId);
				if (enumSource != null) {
					// 获取层次名称
					String levelName = enumSource.getLevelName();
					// A null or empty level name keeps the default captions.
					if (levelName != null && !(("").equals(levelName))) {
						String[] levelNames = levelName.split("/");
						if (levelNames != null && levelNames.length > 0) {
							levelInfoName = levelNames;
						}
					}
				}
				// The stored level string is a comma-separated list of 1-based level numbers, for
				// example "1,3".
				levelStr = iGroupAble.getLevel();
			}
		}

		// Boxes are 100 by 35 pixels in one row, 108 pixels apart: x = 10, 118, 226, 334, 442 for
		// five boxes.
		int x = 10, y = 20, width = 100, height = 35;

		levelValue = new String[levelInfoName.length];

		// For levelStr "1,3", levelValue becomes {"1", null, "3", null, null} with the five
		// default captions, so boxes 1 and 3 are checked.
		if (levelStr != null && !(("").equals(levelStr))) {
			String[] temp = levelStr.split(",");
			// 级次处理
			for (int index = 0; index < temp.length; index++) {
				// Each number must lie between 1 and the number of captions, since it indexes
				// levelValue directly.
				int num = Integer.parseInt(temp[index]);
				levelValue[num - 1] = num + "";
			}
		}

		for (int i = 0; i < levelInfoName.length; i++) {
			FCheckBox level = new FCheckBox();
			// The shared listener finds the slot through the box's name, so names must stay
			// 1-based and match the array order.
			level.addValueChangeListener(this.valueChangeListener);
			level.setTitlePosition("RIGHT");
			level.setTitle(levelInfoName[i]);
			// The name is the 1-based level number that valueChangeListener parses back into a
			// levelValue slot.
			level.setName((i + 1) + "");
			level.setBounds(x, y, width, height);

			fpnlTotal.add(level);
			x += 108;
			// 如果该列有层次信息
			if (levelValue[i] != null && !(("").equals(levelValue[i]))) {
				// 选中
				level.setValue(new Boolean("true"));
			}
		}
		fpnlTotal.setVisible(true);
		fpnlTotal.repaint();
	}

	/**
	 * A field initializer, so it is assigned before the constructor body runs init() and
	 * initLevelPane can attach it.
	 */
	private ValueChangeListener valueChangeListener = new ValueChangeListener() {

		public void valueChanged(ValueChangeEvent event) {
			// With no selected entry there is nothing to write the level into.
			if (flstGroupArray.getSelectedIndex() < 0) {
				return;
			}
			FCheckBox source = (FCheckBox) event.getSource();
			String name = source.getName();

			// A checked box stores its own number in its slot; an unchecked box clears the slot.
			// The entry is then updated at once.
			if (source.getValue().toString().equals("true")) {
				levelValue[Integer.parseInt(name) - 1] = name;
			} else {
				levelValue[Integer.parseInt(name) - 1] = null;
			}
			updateLevelInfo();
		}
	};

	/**
	 * Joins the non-empty levelValue slots with commas and stores the result as the selected
	 * entry's level. For example, {"1", null, "3", null, null} gives "1,3"; with no slot set it
	 * stores "".
	 */
	private void updateLevelInfo() {
		if (curIndex > -1) {
			if (levelValue != null) {
				IGroupAble[] iGroupAbleArray = myGroupValueImpl.getGroupAbleArray();
				IGroupAble iGroupAble = iGroupAbleArray[flstGroupArray.getSelectedIndex()];
				StringBuffer levelInfo = new StringBuffer();
				// This local shadows the field of the same name and only records whether a
				// trailing comma was added.
				boolean isDelete = false;
				for (int i = 0; i < levelValue.length; i++) {
					if (levelValue[i] != null && !("").equals(levelValue[i])) {
						levelInfo.append(levelValue[i] + ",");
						isDelete = true;
					}
				}
				// Removes the comma after the last number, so "1,3," becomes "1,3".
				if (isDelete) {
					levelInfo.deleteCharAt(levelInfo.length() - 1);
				}

				iGroupAble.setLevel(levelInfo.toString());
			}

		}
	}

	/**
	 * 检查分组合法性
	 * 
	 * @return
	 */
	public String check() {

		// Returns "" when the text is valid, otherwise the first error found, in this order:
		// braces, parentheses, operators, fields, SubStr calls.
		String formula = (String) ftxtaFormula.getValue();
		// A null formula text counts as valid.
		if (formula == null) {
			return "";
		}
		// Lowercased once, so field-name lookups use lowercase names and checkFunction can look
		// for "substr(".
		formula = formula.toLowerCase();

		// 检查 { }号数量匹配
		int iLeft = StringUtils.countMatches(formula, "{");
		int iRight = StringUtils.countMatches(formula, "}");
		if (iLeft != iRight) {
			return "大括号数量不匹配";
		}

		// 检查 ( )号数量匹配
		iLeft = StringUtils.countMatches(formula, "(");
		iRight = StringUtils.countMatches(formula, ")");
		if (iLeft != iRight) {
			return "小括号数量不匹配";
		}

		// 操作数与为 元素数-1
		int iOper = StringUtils.countMatches(formula, "+");

		// split drops trailing empty strings, so "{a}+" gives one element for one "+" and fails;
		// "{a}+{b}" gives two elements for one "+" and passes.
		String[] arrEle = formula.split("[\\+]");
		if (arrEle.length != (iOper + 1)) {
			return "操作符数量与元素个数不匹配";
		}
		// 检查字段是否设置
		int iBegin = formula.indexOf("{");
		// At least one braced field is required.
		if (iBegin == -1) {
			return "公式中没有字段,请设置字段!";
		}
		int iEnd = formula.indexOf("}");
		String subFormula;
		String eName;
		while (iBegin != -1) {

			// Takes the text between the first "{" and the first "}"; for "{dept}+{item}" that is
			// "dept".
			subFormula = formula.substring(iBegin + 1, iEnd);
			// Each {name} must be a key in xmlDsNameToField. That map is set by the constructors,
			// and only when getDataSourceRefString returns a list.
			eName = (String) this.xmlDsNameToField.get(subFormula);
			if (eName == null) {
				return "没有找到字段对应的数据源信息!字段名为：" + subFormula;
			}
			// Every occurrence of the checked field becomes "FIELD", so the next loop pass finds
			// the next distinct braced name. The loop ends when no "{" is left.
			formula = StringUtils.replace(formula, "{" + subFormula + "}", "FIELD");

			iBegin = formula.indexOf("{");
			iEnd = formula.indexOf("}");
		}
		// Only when every field resolves are the SubStr calls checked.
		return this.checkFunction(formula);
	}

	/**
	 * Validates each "substr(" call from the left and returns "" if all pass. Each checked call is
	 * replaced so the next search finds the following one.
	 */
	private String checkFunction(String formula) {
		int iBegin = formula.indexOf("substr(");
		int iEnd = 0;
		String innerPar;

		while (iBegin != -1) {
			// The call ends at the first ")" after its start; with none left, the parentheses are
			// reported as unbalanced.
			iEnd = formula.indexOf(")", iBegin);
			if (iEnd == -1) {
				return "小括号数量不匹配";
			}
			// "substr(" is 7 characters, so the extracted text is the arguments; for example,
			// "substr(FIELD,1,2)" gives "FIELD,1,2". The checked call is then replaced by "99".
			innerPar = formula.substring(iBegin + 7, iEnd);
			// The argument text is judged by SummaryCalcColumnDialog.isAvalidate; any rejection
			// stops the check with an error.
			if (SummaryCalcColumnDialog.isAvalidate(innerPar, false) == false) {
				return "子串函数中有错误";
			}
			formula = formula.replaceFirst(Pattern.quote(formula.substring(iBegin, iEnd + 1)), "99");

			iBegin = formula.indexOf("substr(");
		}
		return "";

	}

	/**
	 * 分组Obj
	 * 
	 */
	private class GroupObj {
		/**
		 * List item pairing a caption with its IGroupAble; the caption is what the list shows and
		 * what getShowValue joins.
		 */
		private String value = "";
		private Object object = null;

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public GroupObj(String value, Object object) {
			this.value = value;
			this.object = object;
		}

		public String toString() {
			return value;
		}
	}

	/**
	 * 更新分组列对象属性值
	 * 
	 * @param iGroupAble
	 * @return
	 */
	private String saveGroupAble(IGroupAble iGroupAble) {
		// 设置排序类型
		if(upRadioButton.isSelected()){
			// Sort buttons map to order types: ascending "0", descending "1", none "2". With no
			// button selected, the order type is left unchanged.
			iGroupAble.setOrderType("0");
		}else if(downRadioButton.isSelected()){
			iGroupAble.setOrderType("1");
		}else if(noRadioButton.isSelected()){
			iGroupAble.setOrderType("2");
		}
		
		// The subtotal box is stored as "1" when its value reads "true", ignoring case, and as "0"
		// otherwise, including null.
		if (fchkIsTotal.getValue() != null && fchkIsTotal.getValue().toString().equalsIgnoreCase("true")) {
			iGroupAble.setIsTotal("1");
		} else {
			iGroupAble.setIsTotal("0");
		}
		// This method always returns "", so callers' error branches are not reached through it.
		return "";
	}

	/**
	 * Loads an entry's display text, order type and subtotal flag into the controls; the level
	 * boxes and combo are handled by refreshDetail.
	 */
	private void showDetail(IGroupAble iGroupAble) {
		// 显示分组原列
		String value = ((AbstractFormula) iGroupAble.getFormula()).getDisplayValue();
		// 显示分组新列名称
		StringBuffer sb = new StringBuffer("按照 ");
		sb.append(value + " 分组");

		// The formula area shows the display text stored on the formula, not its content.
		ftxtaFormula.setValue(value);

		// 设置排序类型
		if (iGroupAble.getOrderType() == null || "".equals(iGroupAble.getOrderType())
				|| "2".equals(iGroupAble.getOrderType())) {

			// A missing, empty or "2" order type selects "no sort"; any order type other than "0",
			// "1" and "2" leaves the buttons as they were.
			noRadioButton.setSelected(true);
		} else if (iGroupAble.getOrderType().equals("1")) {
			downRadioButton.setSelected(true);
		} else if (iGroupAble.getOrderType().equals("0")) {
			upRadioButton.setSelected(true);
		}

		// 是否显示小计行
		((JCheckBox) fchkIsTotal.getEditor()).setSelected(estimate(iGroupAble.getIsTotal()));

	}

	/**
	 * Function list item: toString gives the caption shown in the list, getName gives the text
	 * inserted into the formula.
	 */
	class FuncListObject {
		private String name;
		private String sCHName;

		public FuncListObject(String name, String sCHName) {
			this.name = name;
			this.sCHName = sCHName;
		}

		public String toString() {
			return this.sCHName;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * Shared by the operator buttons; appends the clicked button's title to the formula text.
	 */
	class BtnClick implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			ftxtaFormula.setValue((String) ftxtaFormula.getValue() + ((FButton) e.getSource()).getTitle());
		}
	}

	/**
	 * Enables or disables the display-type combo and every level box together; refreshDetail and
	 * populate call it according to whether the entry's source is an enum source.
	 */
	private void setControlState(boolean isEnable) {
		showType.setEnabled(isEnable);

		int count = fpnlTotal.getComponentCount();
		for (int i = 0; i < count; i++) {
			fpnlTotal.getComponent(i).setEnabled(isEnable);
		}

	}

	/**
	 * 保存、取消按钮栏
	 */
	static class BtnPanel extends FFlowLayoutPanel {

		private static final long serialVersionUID = 1L;

		final SummaryGroupColumnDialog dialog;

		/**
		 * Save runs doOK and then closes the dialog even if doOK returned early; Cancel closes
		 * without touching the cell.
		 */
		public BtnPanel(final SummaryGroupColumnDialog dialog) {
			super();
			this.dialog = dialog;
			this.setAlignment(FlowLayout.RIGHT);

			FButton okBtn = new FButton("saveBtn", "保存");
			okBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.doOK();
					dialog.dispose();
				}
			});
			FButton cancelBtn = new FButton("cancelBtn", "取 消");
			cancelBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
			this.addControl(okBtn);
			this.addControl(cancelBtn);
		}
	}

	/**
	 * Always returns "", so doOK always continues past this check.
	 */
	private String checkFill() {
		return "";
	}

	/**
	 * Joins the captions of all GroupObj list items with "|", for example "部门|项目". The list must
	 * not be empty: deleteCharAt on an empty buffer throws.
	 */
	private String getShowValue(SummaryGroupValue myGroupValueImpl) {
		StringBuffer value = new StringBuffer("");
		DefaultListModel selectedTableListModel = (DefaultListModel) flstGroupArray.getModel();
		for (int i = 0; i < selectedTableListModel.getSize(); i++) {
			Object obj = selectedTableListModel.getElementAt(i);
			if (obj instanceof GroupObj) {
				value.append(((GroupObj) obj).getValue() + "|");
			}
		}
		// Drops the "|" after the last caption.
		value.deleteCharAt(value.length()-1);
		return value.toString();
	}

	/**
	 * With nothing selected, the cell's value is cleared. Otherwise the current entry is saved,
	 * the display name is set and the edited group value is stored in the cell.
	 */
	protected void doOK() {

		// Reached after every entry has been deleted; the cell then holds no group value.
		if (flstGroupArray.getSelectedIndex() < 0) {
			myGroupValueImpl.setCellDispName(""); // 设置模拟显示值
			cellElement.setValue(null);
			return;
		}
		// 是否合法
		String sErr = checkFill();
		if (!sErr.equals("")) {
			new MessageBox(frame, sErr, 2, 1).show();
			return;
		}

		// 更新当前分组列对象信息
		GroupObj groupObj = (GroupObj) ((DefaultListModel) flstGroupArray.getModel()).get(curIndex);
		IGroupAble iGroupAble = (IGroupAble) groupObj.getObject();
		sErr = saveGroupAble(iGroupAble);
		if (!sErr.equals("")) {
			new MessageBox(frame, sErr, 2, 1).show();
			return;
		}

		getShowValue(myGroupValueImpl);
		// 显示值
		if(toString.getValue() != null){
			myGroupValueImpl.setCellDispName(toString.getValue().toString());
		}else{
			myGroupValueImpl.setCellDispName("");	
		}

		// 更新分组列对象
		cellElement.setValue(myGroupValueImpl);

		// A new CellGroupAttr is made when the cell has none. It is set to hide repeated values
		// vertically instead of merging them, and is then stored back on the cell.
		CellGroupAttr cellGroupAttr = cellElement.getCellGroupAttr();
		if (cellGroupAttr == null)
			cellGroupAttr = new CellGroupAttr();

		// 高级 -"隐藏父格"
		cellGroupAttr.setHideSameCellVertically(true);
		// 高级 -"合并父格"
		cellGroupAttr.setMergeSameCellsVertically(false);
		
		cellElement.getHighlightGroup();
		
		cellElement.setCellGroupAttr(cellGroupAttr);
		
	}

	private boolean judgetIsLevel(SummaryGroupValue myGroupValueImpl){
		boolean bResult = false;
		IGroupAble[] iGroupAble = myGroupValueImpl.getGroupAbleArray();
		int iCount = iGroupAble.length;
		for (int i = 0; i < iCount; i++) {
			if(String.valueOf(iGroupAble[i].getLevel()) != null){
				return true;
			}
		}
		return bResult;
	}
	
	/**
	 * 
	 * 设置控件的状态
	 * 
	 * @param cellElement
	 * @param value
	 */
	public void populate(CellElement cellElement, Object value) {
		// Must be called after construction to load a cell; values that are not SummaryGroupValue
		// leave the list empty.
		this.cellElement = cellElement;

		if (value instanceof SummaryGroupValue) {
			// 克隆一个新的分组值
			myGroupValueImpl = (SummaryGroupValue) ((SummaryGroupValue) value).clone();
			// 设置控件分组值显示
			if (myGroupValueImpl != null) {
				// Shows the clone's text in the read-only display field that doOK copies back.
				this.toString.setValue(myGroupValueImpl.toString());
			}
			// 得到分组列表
			IGroupAble[] iGroupAbleArray = myGroupValueImpl.getGroupAbleArray();

			// A group value with no array leaves the list empty, so doOK will later clear the
			// cell.
			if (iGroupAbleArray == null) {// 如果分组值中没有内容

				return;
			}

			// 得到分组列的个数
			int iCount = iGroupAbleArray.length;
			String sSourceID = null;
			String sSourceColID = null;
			String sSourceName = null;
			String sSourceColName = null;
			String sDisplayValue = null;
			IGroupAble iGroupAble = null;
			IGroupAble iGroupAbleFirst = null;
			// A new model is filled and then set on the list, so list indexes follow the array
			// order.
			DefaultListModel listModel = new DefaultListModel();
			String levelName = "";
			// 遍历分组值列，加入到字段选择列表中
			for (int i = 0; i < iCount; i++) {
				iGroupAble = iGroupAbleArray[i];
				if (i == 0) {
					iGroupAbleFirst = iGroupAble;
				}
				sSourceID = iGroupAble.getSourceID();
				sSourceColID = iGroupAble.getSourceColID();
				sSourceName = definePub.getDataSourceNameWithID(querySource,sSourceID);
				sSourceColName = definePub.getDataSourceColNameWithID(querySource,sSourceID, sSourceColID);

				sDisplayValue = sSourceName + "." + sSourceColName;
				// The list caption comes from the enum or data source dictionary through
				// getChNameForSource.
				GroupObj groupObj = new GroupObj(getChNameForSource(sSourceID, sSourceColID), iGroupAble);
				listModel.addElement(groupObj);
				levelName = iGroupAble.getLevel();
			}

			flstGroupArray.setModel(listModel);
			// 设置第一个分组列的值
			if (listModel.getSize() > 0) {
				// Selecting index 0 changes the selection, so the listener runs; with curIndex
				// still -1, it skips the save and goes straight to refreshDetail.
				flstGroupArray.setSelectedIndex(0);
			}
			 // Enables the combo and level boxes only when the first entry's source is an enum
			 // source.
			 if (iGroupAbleFirst != null) {
	                String sourceid = iGroupAbleFirst.getSourceID();
	                IEnumSource enumSource = enuDataSource.getEnumSourceByID(sourceid);
	                if (enumSource == null) {
	                    setControlState(false);
	                } else {
	                    setControlState(true);
	                }
	            }
			// Runs last, so its disabling overrides the control states set above.
			initForBs(myGroupValueImpl);
		}

	}

	/**
	 * For group values with isControlForBs set, the delete button, display field and combo are
	 * disabled; otherwise nothing changes.
	 */
	private void initForBs(SummaryGroupValue myGroupValueImpl) {
		if (myGroupValueImpl == null) {
			return;
		}
		if (myGroupValueImpl.isControlForBs != true) {
			return;
		}

		deleteButton.setEnabled(false);
		toString.setEnabled(false);
		toString.setEditable(false);
	    showType.setEnabled(false);

	}

	/**
	 * 使数组中的控件可编辑或不可编辑
	 * 
	 * @param aParentControl
	 * @param bBoolean
	 */
	public static void changeChildControlsEditMode(Compound aParentControl, boolean bBoolean) {
		// Walks the child controls recursively: text fields, text areas and radio groups get
		// setEditable, nested Compounds are descended into, labels are skipped and any other
		// component gets setEnabled.
		List listControls = aParentControl.getSubControls();
		for (int i = 0; i < listControls.size(); i++) {
			if (listControls.get(i) instanceof FTextField) {
				((FTextField) listControls.get(i)).setEditable(bBoolean);
			} else if (listControls.get(i) instanceof FTextArea) {
				((FTextArea) listControls.get(i)).setEditable(bBoolean);
			} else if (listControls.get(i) instanceof FRadioGroup) {
				((FRadioGroup) listControls.get(i)).setEditable(bBoolean);
			} else if (listControls.get(i) instanceof Compound) {
				// The type tests run in order, so a control matching an earlier branch is never
				// treated as a Compound here.
				changeChildControlsEditMode((Compound) listControls.get(i), bBoolean);
			} else if (!(listControls.get(i) instanceof FLabel)) {
				((Component) listControls.get(i)).setEnabled(bBoolean);
			}
		}
	}

	private static Pattern TRUE_PATTERN = Pattern.compile("(\\s*[\\d&&[^0]]+\\s*)|(.*真.*)|(.*是.*)|(.*true.*)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 判断isTotal是否是true
	 * 
	 * @param isTotal
	 * @return
	 */
	public static boolean estimate(String isTotal) {
		// Only "1" means true; "0" and every other string give false.
		if (isTotal.equals("0")) {
			return false;
		} else if (isTotal.equals("1")) {
			return true;
		}
		return false;
	}

	private boolean isEnumCol(IGroupAble groupAble) {
		String sourceId = groupAble.getSourceID();
		
		if (this.enuDataSource == null) {
			return false;
		}
		IEnumSource enumSource = this.enuDataSource.getEnumSourceByID(sourceId);
		if (enumSource == null) {
			return false;
		}
		return true;
	}

	/**
	 * Builds new references to the entry's source: "0" gives one CHR_CODE reference, "1" one
	 * CHR_NAME reference, "2" both in that order. Any other value returns null.
	 */
	private FunctionRef[] getFunctionRefList(String showType, IGroupAble groupAble) {
		FunctionRef functionRefList[] = null;
		if (showType.equalsIgnoreCase("0")) {
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef = getFunctionRef(groupAble.getSourceID(), "CHR_CODE");
			functionRefList[0] = functionRef;
		} else if (showType.equalsIgnoreCase("1")) {
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef = getFunctionRef(groupAble.getSourceID(), "CHR_NAME");
			functionRefList[0] = functionRef;
		} else if (showType.equalsIgnoreCase("2")) {
			functionRefList = new FunctionRef[2];
			FunctionRef functionRef_code = getFunctionRef(groupAble.getSourceID(), "CHR_CODE");
			FunctionRef functionRef_name = getFunctionRef(groupAble.getSourceID(), "CHR_NAME");
			functionRefList[0] = functionRef_code;
			functionRefList[1] = functionRef_name;
		}

		return functionRefList;
	}

	/**
	 * Builds the formula content from the references: one gives "=" followed by its ID, two join
	 * code and name as text, and an empty array gives "=".
	 */
	private String getContent(FunctionRef[] functionRef) {
		StringBuffer content = new StringBuffer("=");
		if (functionRef.length > 1) {
			String chr_code_id = "";
			String chr_name_id = "";
			for (int i = 0; i < functionRef.length; i++) {
				if (functionRef[i].getSourceColID().equalsIgnoreCase("CHR_CODE")) {
					chr_code_id = functionRef[i].getRefID();
				} else {
					chr_name_id = functionRef[i].getRefID();
				}

			}

			// For code ID_1 and name ID_2 this appends "("+ID_1+") "+ID_2, so the whole content
			// reads ="("+ID_1+") "+ID_2.
			content.append("\"(\"+" + chr_code_id + "+" + "\"" + ") " + "\"" + "+" + chr_name_id);
		} else if (functionRef.length == 1) {
			content.append(functionRef[0].getRefID());
		}
		return content.toString();
	}

	/**
	 * Creates a reference with a new ID for the given source and column; nothing records it in a
	 * formula.
	 */
	public FunctionRef getFunctionRef(String sourceID, String sourceColID) {
		FunctionRef functionRef = new FunctionRef();
		String uuid = UUIDRandom.generate();
		// The ID is "ID_" followed by the absolute hash of a fresh random UUID string; a hash of
		// -12345 gives "ID_12345".
		String refID = "ID_" + (Math.abs(uuid.hashCode()));
		functionRef.setRefID(refID);
		functionRef.setSourceID(sourceID);
		functionRef.setSourceColID(sourceColID);

		return functionRef;
	}

	/**
	 * The formula argument is not read. The text is "按照 " plus formulaDispValue, then the caption
	 * for the combo value and " 分组".
	 */
	public String getFormulaDispValue(IFormula formula, Object comboBoxValue) {
		StringBuffer dispValue = new StringBuffer();
		dispValue.append("按照 " + formulaDispValue);
		// When flag is false, formulaDispValue still holds the whole display text, and the last
		// two characters of the text built so far are dropped.
		if (!flag) {
			dispValue.delete(dispValue.length() - 2, dispValue.length());
		}

		// Each caption matches the suffix length that the one-argument method removes: "编码 分组" and
		// "名称 分组" are 5 characters, "编码＋名称 分组" is 8.
		if (comboBoxValue.toString().equals("0")) {
			dispValue.append("编码 分组");
		} else if (comboBoxValue.toString().equals("1")) {
			dispValue.append("名称 分组");
		} else if (comboBoxValue.toString().equals("2")) {
			dispValue.append("编码＋名称 分组");
		}

		return dispValue.toString();
	}

	/**
	 * Set by the one-argument getFormulaDispValue and read by the two-argument one.
	 */
	public boolean flag = false;

	/**
	 * Extracts the bare name from display text written by the combo listener. Text without "按照" is
	 * returned unchanged, and a formula that is not an AbstractFormula gives "".
	 */
	public String getFormulaDispValue(IFormula formula) {
		String dispContent = "";
		flag = false;
		if (formula instanceof AbstractFormula) {
			dispContent = ((AbstractFormula) formula).getDisplayValue();
		}
		// 转换按照 xxx xxx 分组形式 注意：分组需要改变
		if (dispContent.indexOf("按照") > -1) {
			// Skips the 3 characters of "按照 " and cuts 8 or 5 characters, depending on the
			// reference count. For example, "按照 部门编码 分组" with one reference gives "部门".
			int count = formula.getFunctionRefArray().length;
			String enumName = "";
			if (count > 1) {
				enumName = dispContent.substring(3, dispContent.length() - 8);
			} else {
				enumName = dispContent.substring(3, dispContent.length() - 5);
			}

			dispContent = enumName;
			// flag is cleared at the start of each call and set here. It tells the
			// two-argument getFormulaDispValue that formulaDispValue already has its suffix
			// removed.
			flag = true;
		}
		return dispContent;
	}

	/**
	 * 删除事件
	 */
	@SuppressWarnings("unchecked")
	protected void removeItems() {
		// The list's selected index and value are captured before removal and used to pick the new
		// selection.
		int sItemSelectedIndex = flstGroupArray.getSelectedIndex();

		// Only the single selected value is removed; the loop below works on this one-element
		// array.
		Object[] sItemSelectedValues = new Object[] { flstGroupArray.getSelectedValue() };
		// 得到model
		DefaultListModel selectedTableListModel = (DefaultListModel) flstGroupArray.getModel();
		// 判断择分组列列表中选项的个数
		if (selectedTableListModel.size() > 0) {
			// 移除所选项
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				// Removes by value, so the first list item equal to the selected GroupObj is
				// removed.
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
			}
		}
		if (sItemSelectedIndex >= 0) {
			// When the last item was removed, the selection moves to the new last item; an empty
			// list gets index -1, so nothing is selected.
			if (sItemSelectedIndex >= selectedTableListModel.size()) {
				flstGroupArray.setSelectedIndex(selectedTableListModel.size() - 1);
			} else {
				flstGroupArray.setSelectedIndex(sItemSelectedIndex);
			}

		}
		// Needed because the delete button sets isDelete, which makes the selection listener skip
		// its own refresh.
		refreshDetail();

	}

	/**
	 * Loads the selected entry into the controls, records it as curIndex, rebuilds the level boxes
	 * and resets the combo. It does nothing when no entry is selected.
	 */
	public void refreshDetail() {
		// 当前没有选中的列时
		if (flstGroupArray.getSelectedIndex() < 0) {
			return;
		}

		IGroupAble[] iGroupAbleArray = myGroupValueImpl.getGroupAbleArray();
		IGroupAble iGroupAble = iGroupAbleArray[flstGroupArray.getSelectedIndex()];
		// showDetail runs only while refreshFlag is true; the selection listener clears it after a
		// failed save.
		if (refreshFlag) {
			refreshFlag = true;
			showDetail(iGroupAble);
		}

		// 保存当前的列索引
		curIndex = flstGroupArray.getSelectedIndex();
		// 设置级别信息
		initLevelPane();
		// Combo and level boxes are usable only for entries whose source is an enum source.
		String sourceid = iGroupAble.getSourceID();
		IEnumSource enumSource = this.enuDataSource.getEnumSourceByID(sourceid);
		if (enumSource == null) {
			setControlState(false);
		} else {
			setControlState(true);
		}
		// The combo is reset for every loaded entry; its listener ignores null, so the entry's
		// formula is not rewritten here.
		this.showType.setValue(null);

		// Computed after the reset so the next combo choice rebuilds the display text from this
		// entry's name.
		formulaDispValue = getFormulaDispValue(iGroupAble.getFormula());

	}

	/**
	 * 根据ID获取列名
	 * 
	 * @param sourceId
	 * @param sourceColId
	 * @return
	 */
	private String getChNameForSource(String sourceId, String sourceColId) {
		// 枚举数据源
		IEnumSource enumSource = this.enuDataSource.getEnumSourceByID(sourceId);
		// Enum sources take priority: their dictionary gives the caption even if a data source
		// with the same ID exists.
		if (enumSource != null) {
			IDictionary dic = enumSource.getDictionary();
			return dic.getDisplayValue(sourceColId);
		}

		// Falls back to the data source's dictionary; a missing source or dictionary gives an
		// empty caption.
		IDataSource dataSource = this.dsDataSource.getDataSourceByID(sourceId);

		if (dataSource != null) {
			IDictionary dic = dataSource.getDictionary();
			// 可能数据结构跟原先的结构不一样.
			if (dic != null) {
				return dic.getDisplayValue(sourceColId);
			} else {
				return "";
			}
		}
		return "";
	}

}

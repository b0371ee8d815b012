/*
 * Swing pane for picking data source columns from a tree and placing them as columns of a group
 * report, while a list on the right mirrors the report's columns one entry per column index. One
 * constructor serves a group-column parent pane and the other a calc-column parent pane;
 * isGroupCol then decides which values initList shows and whether removal must keep a group
 * column. The add button sends the selected tree node through addCol, which inserts a report
 * column, builds a SummaryGroupValue or SummaryCalculateValue and writes detail and header cells,
 * and the returned value or values are then put into the list model. Up and down buttons swap cell
 * contents between neighbouring columns, with separate handling for the three-column block that
 * dragControlForBs builds. selectedList, currentCol, selectIndex, cellElementList and
 * enumSourceManager are static, so the most recent init() decides what every static accessor
 * reads, and init() must run before any of them.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.data.highlight.FZHighlight;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultCellExpandAble;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSummaryNote;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.bean.NodeObject;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.design.summary.bean.SummaryDefinePub;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupBeanImpl;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.design.summary.ui.SummaryCalcColumnDialog;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandToSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractCalculateValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractGroupValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.cellvalue.MeasureAttr;
import com.milatec.pf.reportcy.summary.object.expand.AbstractExpandToSource;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnAfterAction;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnBeforeAction;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.condition.FormulaCondition;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.LeftCenterRightLayout;
import com.fr.dialog.core.VerticalFlowLayout;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.highlight.BackgroundHighlightAction;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.write.Note;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * 选择列表
 *          
 */
public class ColumnSelectPane  extends   BasePane {

	/**
	 * 树面板
	 */
	private JPanel treePane;
	/**
	 * 左侧滚动条，包含列表
	 */
	private JScrollPane conditionScrollPane;
	/**
	 * 添加按钮
	 */
	JButton addButton;
	/**
	 * 添加全部按钮
	 */
	private JButton addAllButton;
	/**
	 * 删除按钮
	 */
	JButton removeButton;
	/**
	 * 删除全部按钮
	 */
	private JButton removeAllButton;
	/**
	 * 上移按钮
	 */
	protected JButton upButton = new JButton(DesignUtils
			.getIcon("/images/bind/updown/up.png"));
	/**
	 * 下移按钮
	 */
	protected JButton downButton = new JButton(DesignUtils
			.getIcon("/images/bind/updown/down.png"));
	/**
	 * 已选择列表
	 */
	private static JList selectedList;

	/**
	 * The list value last settled on by the selection listener; getAllGroupAll and getAllCalcValue
	 * read it, and being static it is shared by every instance and static caller.
	 */
	public static Object currentCol = null;
	/**
	 * 树属性设置面板，下部表达式
	 */
	private JPanel attrSetPane;
	/**
	 * 自定义树
	 */
	MyTree leftTree;
	/**
	 * 设置了汇总属性的Report
	 */
	private Report report;
	/**
	 * 树所需要的数据结构
	 */
	public IDataSourceManager dataSourceManager;
	/**
	 * 树所需要的枚举类型结构
	 */
	public static IEnumSourceManager enumSourceManager;

	/**
	 * Set only by the group-column constructor, so it is null in a pane built for calculated
	 * columns; code that reaches it (getFunctionRefList, the formula branch of the selection
	 * listener) relies on that constructor.
	 */
	public SummaryReportColSetImp parentPane;
	
	/**
	 * Set only by the calculated-column constructor and null otherwise; initSummaryCalculateValue
	 * falls back to it for a new measure ID when parentPane is null.
	 */
	public SummaryReportCalcColSetImp parentPane_calc;
	
	/**
	 * True for the group constructor and false for the calc constructor; initList uses it to pick
	 * which cell values enter the list, and removeItems uses it to guard the last group column.
	 */
	private boolean isGroupCol;

	/**
	 * 初始化
	 * 
	 * @param parentPane
	 * @param report
	 * @param dataSourceManager
	 * @param enumSourceManager
	 */
	public ColumnSelectPane(SummaryReportColSetImp parentPane, Report report, IDataSourceManager dataSourceManager,
			IEnumSourceManager enumSourceManager) {

        // The filtered copy made by initDataSource is stored here and handed to the parent pane,
        // so the tree and the parent work on the same reduced manager and not on the caller's
        // original.
        this.parentPane = parentPane;
		this.report = report;
		// Passing a SummaryReportColSetImp makes initDataSource drop every number-type column, so
		// this tree offers only the other column types for grouping.
		this.dataSourceManager = initDataSource(parentPane,dataSourceManager);
		// enumSourceManager is static, so this assignment also replaces the value seen by any
		// other instance.
		this.enumSourceManager = enumSourceManager;
		isGroupCol = true;
		parentPane.setTreeDataSourceManager(this.dataSourceManager);
		
	}
	
    public ColumnSelectPane(SummaryReportCalcColSetImp parentPane, Report report, IDataSourceManager dataSourceManager,
            IEnumSourceManager enumSourceManager) {
        parentPane_calc = parentPane;
        this.report = report;
        // With a SummaryReportCalcColSetImp parent initDataSource drops every char-type column
        // instead, leaving the calculated-column tree without char columns.
        this.dataSourceManager = initDataSource(parentPane,dataSourceManager);
        ColumnSelectPane.enumSourceManager = enumSourceManager;
        isGroupCol = false;
        parentPane.setTreeDataSourceManager(this.dataSourceManager);
    }
	
	/**
	 * Last index the selection listener accepted; when a multiple selection is refused the
	 * listener restores this index, and it is shared across instances because it is static.
	 */
	public static int selectIndex; 
	public static int getSelectIndex() {
		return selectIndex;
	}

	public static void setSelectIndex(int selectIndex) {
		ColumnSelectPane.selectIndex = selectIndex;
	}
	
	/**
	 * 加载控件
	 */
	public void init() {
		// init must run once after construction: it builds the left tree, the centre buttons and
		// the right list, then loads the list from the report through initList.
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new LeftCenterRightLayout());

		JPanel leftPane = new JPanel();
		defaultPane.add(leftPane, "LEFT");
		leftPane.setLayout(new BorderLayout(0, 4));
		//左侧树标题名称
		JLabel labelListTitle = new JLabel("可选数据源");
		leftPane.add(labelListTitle, BorderLayout.NORTH);
		//树,添加树滚动条
		treePane = new JPanel();
		treePane.setLayout(new BorderLayout());
		// getTree also stores the new tree in leftTree, which addItems later reads for the
		// selected node, so the tree must be built here before any add action fires.
		treePane.add(this.getTree(this.dataSourceManager, this.enumSourceManager,true));
		conditionScrollPane = new JScrollPane(treePane);
		leftPane.add(conditionScrollPane, BorderLayout.CENTER);
		conditionScrollPane.setPreferredSize(new Dimension(350, 210));

		//中间按钮区域
		JPanel lrCenterButtonPane = new JPanel();
		defaultPane.add(lrCenterButtonPane, "CENTER");
		lrCenterButtonPane.setLayout(new VerticalFlowLayout(
				1, 0, 2));
		Dimension buttonSize = new Dimension(32, 20);

		addButton = new JButton( DesignUtils.getIcon("/images/bind/updown/right.png"));
		lrCenterButtonPane.add(addButton);
		addButton.setAlignmentX(0.5f);
		addButton.setPreferredSize(buttonSize);
		addButton.setToolTipText(DesignInter.getLocText("Add"));
		// The listener fields are set by field initializers, which finish before any constructor
		// body, so they already exist when init attaches them.
		addButton.addActionListener(this.addActionListener);

		addAllButton = new JButton(DesignUtils.getIcon("/images/bind/updown/rightright.png"));
		addAllButton.setAlignmentX(0.5f);
		addAllButton.setPreferredSize(buttonSize);
		addAllButton.setToolTipText(DesignInter.getLocText("Add"));
		addAllButton.addActionListener(this.addAllActionListener);
		lrCenterButtonPane.add(Box.createVerticalStrut(10));

		removeButton = new JButton(
				DesignUtils.getIcon("/images/bind/updown/left.png"));
		lrCenterButtonPane.add(removeButton);
		removeButton.setAlignmentX(0.5f);
		removeButton.setPreferredSize(buttonSize);
		removeButton.setToolTipText(DesignInter.getLocText("Remove"));
		removeButton.addActionListener(this.removeActionListener);

		removeAllButton = new JButton(DesignUtils.getIcon("/images/bind/updown/leftleft.png"));
		removeAllButton.setAlignmentX(0.5f);
		removeAllButton.setPreferredSize(buttonSize);
		removeAllButton.setToolTipText(DesignInter.getLocText("Remove"));
		removeAllButton.addActionListener(this.removeAllActionListener);

		//**************************已选择列表区域************************
		JPanel rightPane = new JPanel();
		defaultPane.add(rightPane, "RIGHT");
		rightPane.setLayout(new BorderLayout(0, 4));
		//********设置属性区域**********//

		JPanel rightNorthPane = new JPanel();
		// The up and down controls go into this east-side panel, at its top, beside the list
		// rather than above it.
		rightPane.add(rightNorthPane, BorderLayout.EAST);
		rightNorthPane.setLayout(new BorderLayout());
		JLabel labelSelectedListTitle = new JLabel("已设置列");
		rightPane.add(labelSelectedListTitle, BorderLayout.NORTH);
		// getSelectedTopControlPane is protected; a subclass that returns null leaves the pane
		// without up and down buttons.
		JPanel selectedTopControlPane = this.getSelectedTopControlPane();
		if (selectedTopControlPane != null) {
			rightNorthPane.add(selectedTopControlPane, BorderLayout.NORTH);
		}
		
		// Assigning the static list replaces the one built by any earlier instance, so every
		// static helper below then works on this instance's list.
		selectedList= new JList(new DefaultListModel());
		JScrollPane selectedConditionScrollPane = new JScrollPane(selectedList);
		rightPane.add(selectedConditionScrollPane, BorderLayout.CENTER);
		selectedConditionScrollPane.setPreferredSize(new Dimension(350, 210));
		
        selectedList.setCellRenderer(this.getSelectedListCellRenderer());
        // A double click removes the clicked entry through removeItems, the same path as the
        // remove button except that SummaryReportColSetImp.isUpdate is not set here.
        selectedList.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					removeItems();
				}
			}
		});

		selectedList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				int[] all=selectedList.getSelectedIndices();
				
                //已选择列表不允许多选
                if(all!=null&&all.length>1&&isMulti){
                	MessageBox.showMessageDialog("对不起,暂时不支持多选!");
                	selectedList.setSelectedIndex(selectIndex);
                }
                
				if (selectedList.getSelectedValue() != null) {
                    // Skipping adjusting events means the parent pane reloads its settings once
                    // per settled selection rather than for every intermediate event of a mouse
                    // drag.
                    if (!selectedList.getValueIsAdjusting())  {
                    	selectIndex = selectedList.getSelectedIndex();
                        currentCol=null;
                        currentCol = selectedList.getSelectedValue();                        
                    
                        // Group values load the settings on parentPane and calculate values load
                        // them on parentPane_calc; any other entry loads the formula settings on
                        // parentPane when it is set. Each parent field is set only by its own constructor.
                        if (currentCol instanceof AbstractGroupValue) {
                            parentPane.initColSetPane(SummaryReportColSetImp.groupCol);
                        } else if (currentCol instanceof AbstractCalculateValue) {
                            parentPane_calc.initColSetPane(SummaryReportColSetImp.colcCol);
                        } else if (parentPane != null) {
                            parentPane.initColSetPane(SummaryReportColSetImp.formula);
                        }
                      
                        // 对上移下移按钮的可用性进行检测
                        checkInnerButtonEnabled();
                    }
				}
			}
		});

		// Filling the list selects row 0 when there is one, which fires the listener above and
		// makes the parent pane load the settings of the first column.
		initList();
	}
	
	 /**
	  * Returns currentCol only when it implements IGroupValue; a placeholder string or a
	  * calculated value gives null, and so does a selection that never happened.
	  */
	 public static IGroupValue getAllGroupAll(){
		 if (currentCol != null && currentCol instanceof IGroupValue) {
		    return (IGroupValue) currentCol;
	     }
		 return null;
	 }
	 /**
	  * Same pattern for ICalculateValueAble: a group value or placeholder in currentCol gives
	  * null.
	  */
	 public static ICalculateValueAble getAllCalcValue(){
		 if (currentCol != null && currentCol instanceof ICalculateValueAble) {
		     return (ICalculateValueAble) currentCol;
	     }
		 return null;
	 }
	 
	 /**
	  *用于保存已设置列表中当前对应的CellElement 
	  */
	public static List cellElementList = null;
	
	/**
	 * cellElementList is null until initList has run, so a call before that throws
	 * NullPointerException, and an index beyond its size throws IndexOutOfBoundsException.
	 */
	public static CellElement getCellByIndex(int index){
		return (CellElement)cellElementList.get(index);
	}
	 
	/**
	 * 添加对应 的Value值到列表中
	 */
	 public static void replaceValueForList(int index,Object value){
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();    
		selectedTableListModel.remove(index);
		selectedTableListModel.add(index, value);
	 }
	 
	 /**
	  * getSelectedIndex already returns -1 when nothing is selected, so the result always equals
	  * getSelectedIndex.
	  */
	 public static int getCurrIndex(){
		 if(selectedList.getSelectedIndex()>=0)
		    return selectedList.getSelectedIndex();
		 else 
			 return -1;
	 }

	/**
	 * 初始化列表
	 */
	public void initList(){

		// A fresh cellElementList and an emptied model mean each call rebuilds both from the
		// report rather than adding to earlier contents.
		cellElementList = new ArrayList();
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		selectedTableListModel.removeAllElements();//清空已设置的列

		// The MapList groups CellElements under keys; each key's list is walked in order and every
		// cell's value decides whether and how it appears in the list.
		MapList allList = CreateGroupReport.getCellListArray((GroupReport) report,3,false);
		Iterator it = allList.keySet().iterator();
		while (it.hasNext()){
			Object key = it.next();
			List valueList = allList.getList(key);
			// i restarts at 0 for every key and doubles as the model insertion index in the group
			// branch; with a single key this yields the cells' visit order.
			for (int i=0;i<valueList.size();i++){
				CellElement cellElement = (CellElement)valueList.get(i);
				Object valueObj = cellElement.getValue();
				// Group branch: a calculated value ends the walk of the current key's list via
				// break, group values and any value with non-empty text are listed with their
				// cell, and null or empty-text values appear as the placeholder text with their
				// cell.
				if(isGroupCol){//如果是分组列
					if(valueObj!=null){
                        if(valueObj instanceof AbstractCalculateValue){
                            break;
                        }else if(valueObj instanceof AbstractGroupValue){
                            AbstractGroupValue value = (AbstractGroupValue)valueObj;
                            selectedTableListModel.add(i, value);
                            cellElementList.add(cellElement);
                        }else if(valueObj.toString()!=null&&!valueObj.toString().equals("") &&
                        		!(valueObj instanceof AbstractCalculateValue)){
                            selectedTableListModel.add(i, valueObj);
                            cellElementList.add(cellElement);
        				}else {
                            if(!(valueObj instanceof AbstractCalculateValue)){
                                selectedTableListModel.add(i, "无值列");
                                cellElementList.add(cellElement);
                            } 
                        }
					}else{
                        selectedTableListModel.add(i, "无值列");
                        cellElementList.add(cellElement);
					} 
				}else{//如果是计算列
					if(valueObj!=null){
						if(valueObj instanceof AbstractCalculateValue){
	                        AbstractCalculateValue value = (AbstractCalculateValue)valueObj;
	                        selectedTableListModel.addElement(value);
	                    }else if(valueObj.toString().equals("空值")&&
                                     !(valueObj instanceof AbstractGroupValue)){
	                        selectedTableListModel.addElement(valueObj);
	                    }
					}else{
						selectedTableListModel.addElement("无值列"); 
					} 
				}
			}
		}

		// Selecting the first row drives the selection listener so the parent shows that column's
		// settings; an empty report leaves no selection and the move and remove buttons stay off.
		if (selectedTableListModel.size() > 0) {
			selectedList.setSelectedIndex(0);
		}
	}

	/**
	 * 构造左侧树
	 */
	public MyTree getTree(IDataSourceManager dsm, Object obj,
			boolean isExpand) {
		// Each call builds a new MyTree and replaces leftTree, so a caller that rebuilds the tree
		// must also put it into treePane for the add action to read the tree that is shown.
		this.leftTree = null;
		this.leftTree = new MyTree(dsm, obj, isExpand, false);
		this.leftTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					
				}		
				// Any click, single or double, re-evaluates the buttons: add and remove are
				// enabled only while the selected node is a leaf, i.e. a column rather than a
				// source.
				if(leftTree.getSelectedNode()!=null && leftTree.getSelectedNode().isLeaf()){
					addButton.setEnabled(true);
					removeButton.setEnabled(true);
				}else{
					addButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
				
			}
		});
		return this.leftTree;
	}

	/**
	 * 得到列表的标题
	 */
	public String getListTitle() {
		return null;
	}

	/**
	 * Group and calculated values show their toString text and the same text as tooltip; other
	 * entries such as the placeholder keep the default rendering, and every row gets the same
	 * column icon.
	 */
	public DefaultListCellRenderer getSelectedListCellRenderer() {
		return new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if(value instanceof AbstractGroupValue||value instanceof AbstractCalculateValue){
					setToolTipText(value.toString());
					String txt = value.toString();
					setText(txt);
				}
				//设置图标
				setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
				return this;
			}
		};		
	}

	/**
	 * 得到已选择列表的标题
	 */
	public String getSelectedListTitle() {
		return null;
	}

	/**
	 * Each edit listener first sets SummaryReportColSetImp.isUpdate to true, marking the report as
	 * changed before the edit runs.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SummaryReportColSetImp.isUpdate = true;
			addItems();
		}
	};

	ActionListener addAllActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SummaryReportColSetImp.isUpdate = true;
			addAllItems();
		}
	};

	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SummaryReportColSetImp.isUpdate = true;
			removeItems();
		}
	};

	ActionListener removeAllActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SummaryReportColSetImp.isUpdate = true;
			removeAllItems();
		}
	};
	/**
	 * 列位置上移
	 */
	ActionListener upActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			SummaryReportColSetImp.isUpdate=true;
			upTablesTest();
		}
	};
	/**
	 * 列位置下移
	 */
	ActionListener downActionListener = new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
	        SummaryReportColSetImp.isUpdate=true;
	        downTablesTest();
	    }
	};
	
	/**
	 * Returns true when it dealt with the move itself, including when it only showed a refusal
	 * message, and false when the caller should do a plain swap. It relies on list index and
	 * report column index being equal, since it edits the model at column positions.
	 */
	private boolean upTableForBS(GroupReport groupReport,CellElement cellElement_cur){
	    
	    if(cellElement_cur != null){
            int column =  cellElement_cur.getColumn();
            int row  = cellElement_cur.getRow();
            Object value = cellElement_cur.getValue();
            if(value instanceof SummaryGroupValue){
                SummaryGroupValue  groupValue = (SummaryGroupValue)value;
                CellElement cellElement_bef_detail = groupReport.getCellElement(column-1, row);
                CellElement cellElement_bef_header =groupReport.getCellElement(column-1, row-1);
                // Case where the selected column belongs to the block: the column to its left is
                // moved behind the block. Example with the block at columns 2 to 4 and a plain
                // column 1: a new column 5 gets column 1's contents, column 1 is removed, the
                // block shifts to 1 to 3, the plain column lands at 4 and row 1 is selected.
                if(groupValue.isControlForBs){
                    // A neighbour that is itself a block column returns false, so moving inside
                    // the block falls back to the plain swap.
                    if(cellElement_bef_detail != null && !isGroupValueForBs(cellElement_bef_detail)){
                        // The neighbour's header rows must be empty or hold one cell spanning at
                        // least two rows, otherwise the move is refused with a message and still
                        // reported as handled.
                        if(isdragControlForBsByUp(groupReport,column - 1)){
                            CellElement cellElement_bs_end = groupReport.getCellElement(column+2,row );
                            int columnSpan = 1;
                            if(cellElement_bs_end!=null){
                                columnSpan = cellElement_bs_end.getColumnSpan();
                            }
                            groupReport.addColumnAfter(column+2);
                            AddTypeColumnAfterAction.doExcute((GroupReport)report, column+2+columnSpan);
                            CellElement cellElement_new_detail =groupReport.getCellElement(column+3, row);
                            // The new header cell is looked up and created at the first header row
                            // and made as tall as the whole header range, so it matches the header
                            // height used elsewhere.
                            CellElement cellElement_new_header = groupReport.getCellElement(column + 3,groupReport.getExistDataBeginRowForHeander());
                            if(cellElement_new_detail == null){
                                cellElement_new_detail = new CellElement(column + 3,row,cellElement_bef_detail.getColumnSpan(),1,"");
                                groupReport.addCellElement(cellElement_new_detail);
                            }
                            if(cellElement_new_header == null){
                                cellElement_new_header = new CellElement(column + 3,groupReport.getExistDataBeginRowForHeander(),cellElement_bef_detail.getColumnSpan(),groupReport.getExistDataEndRowForHeander()-groupReport.getExistDataBeginRowForHeander()+1,"");
                                groupReport.addCellElement(cellElement_new_header);
                            }
                            cellElement_new_detail.setValue(cellElement_bef_detail.getValue());
                            cellElement_new_detail.setStyle(cellElement_bef_detail.getStyle());
                            cellElement_new_detail.setHighlightGroup(cellElement_bef_detail.getHighlightGroup());
                            cellElement_new_header.setValue(cellElement_bef_header.getValue());
                            cellElement_new_header.setNote(cellElement_bef_header.getNote());
                            cellElement_new_header.setStyle(cellElement_bef_header.getStyle());
                            // Removing the old column after copying shifts every column right of
                            // it one place left, which is what lines the block up at column-1.
                            groupReport.removeColumn(column-1);
                            DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
                            // The list mirrors the report edits in the same order: insert at the
                            // new position first, then remove the old one, then select the first
                            // block column.
                            listModel.add(column+3,cellElement_new_detail.getValue());
                            listModel.remove(column-1);
                            selectedList.setSelectedIndex(column-1);
                            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
                            checkInnerButtonEnabled();
                            return true;
                        }else{
                            MessageBox.showMessageDialog("此列存在其他值或是行宽不足2,不满足插入类款项条件");
                            return true;   
                        }
                    }else
                        return false;
                }else{
                    // Case where the selected column is plain and the column to its left ends a
                    // block spanning column-3 to column-1; the plain column is moved before the
                    // block.
                    if(isGroupValueForBs(cellElement_bef_detail)){
                        if(isdragControlForBsByUp(groupReport,column)){
                            CellElement cellElement_bs_begin = groupReport.getCellElement(column-3,row);
                            CellElement cellElement_cur_header = groupReport.getCellElement(column,row - 1);
                            int columnIndex = cellElement_bs_begin.getColumn();
                            // Inserting before the block's first column shifts the block and the
                            // selected column right by one. Example with the block at 2 to 4 and
                            // the selection at 5: insert before 2, the selection moves to 6, its
                            // contents are copied to 2 and column 6 is removed, leaving the block
                            // at 3 to 5.
                            groupReport.addColumnBefore(columnIndex);
                            AddTypeColumnBeforeAction.doExcute((GroupReport)report, columnIndex);
                            CellElement cellElement_new_detail =groupReport.getCellElement(columnIndex, row);
                            CellElement cellElement_new_header = groupReport.getCellElement(columnIndex,groupReport.getExistDataBeginRowForHeander());
                            if(cellElement_new_detail == null){
                                cellElement_new_detail = new CellElement(columnIndex,row,cellElement_cur.getColumnSpan(),1,"");
                                groupReport.addCellElement(cellElement_new_detail);
                            }
                            if(cellElement_new_header == null){
                                cellElement_new_header = new CellElement(columnIndex,groupReport.getExistDataBeginRowForHeander(),cellElement_cur.getColumnSpan(),groupReport.getExistDataEndRowForHeander()-groupReport.getExistDataBeginRowForHeander()+1,"");
                                groupReport.addCellElement(cellElement_new_header);
                            }
                            cellElement_new_detail.setValue(cellElement_cur.getValue());
                            cellElement_new_detail.setStyle(cellElement_cur.getStyle());
                            cellElement_new_detail.setHighlightGroup(cellElement_cur.getHighlightGroup());
                            cellElement_new_header.setValue(cellElement_cur_header.getValue());
                            cellElement_new_header.setNote(cellElement_cur_header.getNote());
                            cellElement_new_header.setStyle(cellElement_cur_header.getStyle());
                            // column+1 is where the selected column sits after the insertion
                            // above, so this removes the original, not a neighbour.
                            groupReport.removeColumn(column + 1);
                            DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
                            listModel.add(columnIndex,cellElement_new_detail.getValue());
                            listModel.remove(column + 1);
                            selectedList.setSelectedIndex(columnIndex);
                            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
                            checkInnerButtonEnabled();
                            return true;
                        }else{
                            MessageBox.showMessageDialog("此列存在其他值或是行宽不足2,不满足插入类款项条件");
                            return true;   
                        }
                    }else
                        return false;
                }
            }else return false;
        }else return false;
        }
	
	/**
	 * Moves the selected column one place left. The detail row is the first entry of
	 * getRowIndexArray(3) and the header row is taken as the row directly above it. Index 0 must
	 * not reach here; checkInnerButtonEnabled keeps the up button off for the first row.
	 */
	private void upTablesTest(){
        int selectedIndex=selectedList.getSelectedIndex();
        
        if(report!=null && report instanceof GroupReport){
            GroupReport groupReport=(GroupReport)report;   
            int[] rowCounts = groupReport.getRowIndexArray(3);
            int rowCount = rowCounts[0];
            CellElement cellElement_befCol_detail = groupReport.getCellElement(selectedIndex-1, rowCount);
            CellElement cellElement_befCol_header = groupReport.getCellElement(selectedIndex-1, rowCount-1);
            CellElement cellElement_curCol_detail = groupReport.getCellElement(selectedIndex, rowCount);
            CellElement cellElement_curCol_header = groupReport.getCellElement(selectedIndex, rowCount-1);
            // The block handling gets the first chance; when it returns true, the list and report
            // have already been updated or the move refused.
            if(upTableForBS(groupReport,cellElement_curCol_detail)){
                return;
            }
            int columnSpan  = 1;
            if(cellElement_curCol_detail!=null){
                columnSpan =  cellElement_curCol_detail.getColumnSpan();
            }
            
            // Cells stay where they are and only their contents are exchanged, so spans and
            // positions keep their values; detail cells swap value, style and highlight group, and
            // header cells swap value, note and style.
            if(cellElement_curCol_detail != null && cellElement_befCol_detail != null){
                Object value_bef = cellElement_befCol_detail.getValue();
                Style style_bef = cellElement_befCol_detail.getStyle();
                HighlightGroup high_bef = cellElement_befCol_detail.getHighlightGroup();
                
                Object value_cur = cellElement_curCol_detail.getValue();
                Style style_cur = cellElement_curCol_detail.getStyle();
                HighlightGroup high_cur = cellElement_curCol_detail.getHighlightGroup();
                
                cellElement_curCol_detail.setValue(value_bef);
                cellElement_curCol_detail.setStyle(style_bef);
                cellElement_curCol_detail.setHighlightGroup(high_bef);
                cellElement_befCol_detail.setValue(value_cur);
                cellElement_befCol_detail.setStyle(style_cur);
                cellElement_befCol_detail.setHighlightGroup(high_cur);
            }
            
            // The header swap is independent of the detail swap, so a column missing one of the
            // two cells still gets the other swapped.
            if(cellElement_curCol_header!=null && cellElement_befCol_header != null){
                Object value_bef = cellElement_befCol_header.getValue();
                Note note_bef = cellElement_befCol_header.getNote();
                Style style_bef = cellElement_befCol_header.getStyle();
                
                Object value_cur = cellElement_curCol_header.getValue();
                Note note_cur = cellElement_curCol_header.getNote();
                Style style_cur = cellElement_curCol_header.getStyle();
                
                cellElement_curCol_header.setValue(value_bef);
                cellElement_curCol_header.setNote(note_bef);
                cellElement_curCol_header.setStyle(style_bef);
                
                cellElement_befCol_header.setValue(value_cur);
                cellElement_befCol_header.setNote(note_cur);
                cellElement_befCol_header.setStyle(style_cur);
        }
        }
        // The list entries are swapped even when the report is not a GroupReport or a cell is
        // missing, so the list can move without its column.
        DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
        Object selectedValue=listModel.get(selectedIndex);    
        Object newSelectedValue=listModel.get(selectedIndex-1);    
    
        listModel.set(selectedIndex, newSelectedValue);
        listModel.set(selectedIndex-1, selectedValue);
        selectedList.setSelectedIndex(selectedIndex-1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }
	
	/**
	 * Null-tolerant test for a block column: the cell must hold a SummaryGroupValue whose
	 * isControlForBs flag is set.
	 */
	private static boolean isGroupValueForBs(CellElement cell){
	    return cell != null && cell.getValue() instanceof SummaryGroupValue
	            && ((SummaryGroupValue)cell.getValue()).isControlForBs;
	}
	
	/**
	 * Mirror of upTableForBS for a move to the right; returns true when handled, including a
	 * refusal, and false when the caller should swap plainly.
	 */
	private boolean downTableForBS(GroupReport groupReport,CellElement cellElement_cur){
        if(cellElement_cur != null){
            int column =  cellElement_cur.getColumn();
            int row  = cellElement_cur.getRow();
            Object value = cellElement_cur.getValue();
            if(value instanceof SummaryGroupValue){
                SummaryGroupValue  groupValue = (SummaryGroupValue)value;
                CellElement cellElement_beh_detail = groupReport.getCellElement(column + 1, row);
                CellElement cellElement_beh_header =groupReport.getCellElement(column + 1, row-1);
                // Selected column ends the block at column-2 to column and the plain column at
                // column+1 is moved in front of the block. Example with the block at 2 to 4 and
                // plain column 5: insert before 2, the plain column shifts to 6, its contents go
                // to 2, column 6 is removed, the block ends up at 3 to 5 and row 5 is selected.
                if(groupValue.isControlForBs){
                    if(cellElement_beh_detail != null && !isGroupValueForBs(cellElement_beh_detail)){
                        // The test is applied to the neighbour's header rows, the column being
                        // moved across the block.
                        if(isdragControlForBsByUp(groupReport,column + 1)){
                            CellElement cellElement_bs_begin = groupReport.getCellElement(column-2,row );
                            CellElement cellElement_cur_header = groupReport.getCellElement(column,row - 1);
                            int columnIndex = cellElement_bs_begin.getColumn();
                            groupReport.addColumnBefore(columnIndex);
                            AddTypeColumnBeforeAction.doExcute((GroupReport)report, columnIndex);
                            CellElement cellElement_new_detail =groupReport.getCellElement(columnIndex, row);
                            CellElement cellElement_new_header = groupReport.getCellElement(columnIndex,groupReport.getExistDataBeginRowForHeander());
                            if(cellElement_new_detail == null){
                                cellElement_new_detail = new CellElement(columnIndex,row,cellElement_beh_detail.getColumnSpan(),1,"");
                                groupReport.addCellElement(cellElement_new_detail);
                            }
                            if(cellElement_new_header == null){
                                cellElement_new_header = new CellElement(columnIndex,groupReport.getExistDataBeginRowForHeander(),cellElement_beh_header.getColumnSpan(),groupReport.getExistDataEndRowForHeander()-groupReport.getExistDataBeginRowForHeander()+1,"");
                                groupReport.addCellElement(cellElement_new_header);
                            }
                            cellElement_new_detail.setValue(cellElement_beh_detail.getValue());
                            cellElement_new_detail.setStyle(cellElement_beh_detail.getStyle());
                            cellElement_new_detail.setHighlightGroup(cellElement_beh_detail.getHighlightGroup());
                            cellElement_new_header.setValue(cellElement_beh_header.getValue());
                            cellElement_new_header.setNote(cellElement_beh_header.getNote());
                            cellElement_new_header.setStyle(cellElement_beh_header.getStyle());
                            // column+2 is where the neighbour sits after the insertion, so the
                            // original neighbour is removed and the block returns to its width of
                            // three.
                            groupReport.removeColumn(column +2);
                            DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
                            listModel.add(columnIndex,cellElement_new_detail.getValue());
                            listModel.remove(column + 2);
                            selectedList.setSelectedIndex(column+1);
                            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
                            checkInnerButtonEnabled();
                            return true;
                        }else{
                            MessageBox.showMessageDialog("此列存在其他值或是行宽不足2,不满足插入类款项条件");
                            return true;
                        }
                    }else
                        return false;
                }else{
                    // Selected column is plain and the block starts right after it at column+1 to
                    // column+3; the selected column is moved behind the block.
                    if(isGroupValueForBs(cellElement_beh_detail)){
                        if(isdragControlForBsByUp(groupReport,column)){
                            CellElement cellElement_bs_end = groupReport.getCellElement(column+3,row);
                            CellElement cellElement_cur_header = groupReport.getCellElement(column,row - 1);
                            int columnSpan = 1;
                            if(cellElement_bs_end!=null){
                                columnSpan = cellElement_bs_end.getColumnSpan();
                            }
                            // A new column after column+3 receives the selected column's contents.
                            // Example with the selection at 1 and the block at 2 to 4: copy to 5,
                            // remove 1, the block becomes 1 to 3, the moved column lands at 4 and
                            // row 4 is selected.
                            groupReport.addColumnAfter(column+3);
                            AddTypeColumnAfterAction.doExcute((GroupReport)report, column+3+columnSpan);
                            CellElement cellElement_new_detail =groupReport.getCellElement(column+4, row);
                            CellElement cellElement_new_header = groupReport.getCellElement(column+4,groupReport.getExistDataBeginRowForHeander());
                            if(cellElement_new_detail == null){
                                cellElement_new_detail = new CellElement(column+4,row,cellElement_cur.getColumnSpan(),1,"");
                                groupReport.addCellElement(cellElement_new_detail);
                            }
                            if(cellElement_new_header == null){
                                cellElement_new_header = new CellElement(column + 4,groupReport.getExistDataBeginRowForHeander(),cellElement_cur_header.getColumnSpan(),groupReport.getExistDataEndRowForHeander()-groupReport.getExistDataBeginRowForHeander()+1,"");
                                groupReport.addCellElement(cellElement_new_header);
                            }
                            cellElement_new_detail.setValue(cellElement_cur.getValue());
                            cellElement_new_detail.setStyle(cellElement_cur.getStyle());
                            cellElement_new_detail.setHighlightGroup(cellElement_cur.getHighlightGroup());
                            cellElement_new_header.setValue(cellElement_cur_header.getValue());
                            cellElement_new_header.setNote(cellElement_cur_header.getNote());
                            cellElement_new_header.setStyle(cellElement_cur_header.getStyle());
                            groupReport.removeColumn(column);
                            DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
                            listModel.add(column+4, cellElement_new_detail.getValue());
                            listModel.remove(column);
                            selectedList.setSelectedIndex(column+3);
                            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
                            checkInnerButtonEnabled();
                            return true;
                        }else{
                            MessageBox.showMessageDialog("此列存在其他值或是行宽不足2,不满足插入类款项条件");
                            return true;
                        }
                    }else
                        return false;
                }
            }else return false;
            }else return false;
        }
	
	/**
	 * Mirror of upTablesTest for a move to the right; the down button is off on the last row, so
	 * selectedIndex+1 is expected to exist in the list.
	 */
	private void downTablesTest(){    
        int selectedIndex=selectedList.getSelectedIndex();
     
        if(report!=null && report instanceof GroupReport){
            GroupReport groupReport=(GroupReport)report;    
            int[] rowCounts = groupReport.getRowIndexArray(3);
            int rowCount = rowCounts[0];
            CellElement cellElement_curCol_detail = groupReport.getCellElement(selectedIndex, rowCount);
            CellElement cellElement_curCol_header = groupReport.getCellElement(selectedIndex, rowCount-1);
            CellElement cellElement_behCol_detail = groupReport.getCellElement(selectedIndex+1, rowCount);
            CellElement cellElement_behCol_header = groupReport.getCellElement(selectedIndex+1, rowCount-1);
            if(downTableForBS(groupReport,cellElement_curCol_detail)){
                return;
            }
            int columnSpan  = 1;
            if(cellElement_behCol_detail!=null){
                columnSpan =  cellElement_behCol_detail.getColumnSpan();
            }
            // As in the up move, only contents are exchanged between the two columns, leaving the
            // cells and their spans where they are.
            if(cellElement_behCol_detail != null && cellElement_curCol_detail != null){
                Object value_beh = cellElement_behCol_detail.getValue();
                Style style_beh = cellElement_behCol_detail.getStyle();
                HighlightGroup high_beh = cellElement_behCol_detail.getHighlightGroup();
                
                Object value_cur = cellElement_curCol_detail.getValue();
                Style style_cur = cellElement_curCol_detail.getStyle();
                HighlightGroup high_cur = cellElement_curCol_detail.getHighlightGroup();
                
                cellElement_behCol_detail.setValue(value_cur);
                cellElement_behCol_detail.setStyle(style_cur);
                cellElement_behCol_detail.setHighlightGroup(high_cur);
                
                cellElement_curCol_detail.setValue(value_beh);
                cellElement_curCol_detail.setStyle(style_beh);
                cellElement_curCol_detail.setHighlightGroup(high_beh);
            }
            if(cellElement_behCol_header!=null && cellElement_curCol_header != null){

                Object value_beh = cellElement_behCol_header.getValue();
                Note note_beh = cellElement_behCol_header.getNote();
                Style style_beh = cellElement_behCol_header.getStyle();
                
                Object value_cur = cellElement_curCol_header.getValue();
                Note note_cur = cellElement_curCol_header.getNote();
                Style style_cur = cellElement_curCol_header.getStyle();
                
                cellElement_behCol_header.setValue(value_cur);
                cellElement_behCol_header.setNote(note_cur);
                cellElement_behCol_header.setStyle(style_cur);
                            cellElement_curCol_header.setValue(value_beh);
                cellElement_curCol_header.setNote(note_beh);
                cellElement_curCol_header.setStyle(style_beh);
        }
        }
        // The list entries swap even when no report cell was changed.
        DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
        Object selectedValue=listModel.get(selectedIndex);    
        Object newSelectedValue=listModel.get(selectedIndex+1);    
        
        listModel.set(selectedIndex, newSelectedValue);
        listModel.set(selectedIndex+1, selectedValue);
        selectedList.setSelectedIndex(selectedIndex+1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }
	
	/**
	 * Alternative move-left that rebuilds the two detail cells instead of swapping contents: the
	 * originals are removed and new 1x1 cells get each other's value and style.
	 */
	private void upTables(){
        int selectedIndex=selectedList.getSelectedIndex();
        
        Object newCurrentColValue=null;
        Object newUpColValue=null;
        if(report!=null && report instanceof GroupReport){
            GroupReport groupReport=(GroupReport)report;   
            int[] rowCounts = groupReport.getRowIndexArray(3);
            int rowCount = rowCounts[0];
            CellElement currentCol=groupReport.getCellElement(selectedIndex,rowCount);
            CellElement currentClone=null;
            Style currentColstyle=null;
            
            CellElement newCol=groupReport.getCellElement(selectedIndex-1,rowCount);
            CellElement newColClone=null;
            Style newColstyle=null;
            // If cloning fails the values stay null, the new cells get null values, and the list
            // falls back to swapping its existing entries instead of the cloned values.
            try {
                currentClone=(CellElement)currentCol.clone();
                currentColstyle=currentClone.getStyle();
                
                newColClone=(CellElement)newCol.clone();
                newColstyle=newColClone.getStyle();
                
                newCurrentColValue=newColClone.getValue();
                newUpColValue=currentClone.getValue();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            groupReport.removeCellElement(currentCol);
            groupReport.removeCellElement(newCol);
            
            // New cells are always one by one and carry only value and style, so spans, highlight
            // groups and the header row are not moved by this method.
            CellElement newCurrentCol = new CellElement(selectedIndex, rowCount,1, 1,newCurrentColValue);
            newCurrentCol.setStyle(newColstyle);
            
            CellElement newUpCol = new CellElement(selectedIndex-1, rowCount,1, 1, newUpColValue);
            newUpCol.setStyle(currentColstyle);

            groupReport.addCellElement(newCurrentCol,true);   
            groupReport.addCellElement(newUpCol,true);
        }
        DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
        Object selectedValue=listModel.get(selectedIndex);    
        Object newSelectedValue=listModel.get(selectedIndex-1);    
        if(newCurrentColValue!=null&&newUpColValue!=null){
            listModel.set(selectedIndex, newCurrentColValue);
            listModel.set(selectedIndex-1, newUpColValue);
        }else{
            listModel.set(selectedIndex, newSelectedValue);
            listModel.set(selectedIndex-1, selectedValue);    
        }
        
        selectedList.setSelectedIndex(selectedIndex-1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }
	
	
	/**
	 * Same as upTables but toward the next column; only detail cells are rebuilt, with span one
	 * and without highlight groups.
	 */
	private void downTables(){    
        int selectedIndex=selectedList.getSelectedIndex();
        Object newCurrentColValue=null;
        Object newUpColValue=null;
        if(report!=null && report instanceof GroupReport){
            GroupReport groupReport=(GroupReport)report;    
            int[] rowCounts = groupReport.getRowIndexArray(3);
            int rowCount = rowCounts[0];
            CellElement currentCol = groupReport.getCellElement(selectedIndex, rowCount);
            CellElement currentClone=null;
            Style currentColstyle=null;
            
            CellElement newCol = groupReport.getCellElement(selectedIndex+1, rowCount);
            CellElement newColClone=null;
            Style newColstyle=null;
            try {
                currentClone=(CellElement)currentCol.clone();
                currentColstyle=currentClone.getStyle();
                
                newColClone=(CellElement)newCol.clone();
                newColstyle=newColClone.getStyle();
                
                newCurrentColValue=newColClone.getValue();
                newUpColValue=currentClone.getValue();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            
            groupReport.removeCellElement(currentCol);
            groupReport.removeCellElement(newCol);
            
            CellElement newCurrentCol = new CellElement(selectedIndex, rowCount,1, 1,newCurrentColValue);
            newCurrentCol.setStyle(newColstyle);
            
            CellElement newUpCol = new CellElement(selectedIndex+1, rowCount,1, 1, newUpColValue);
            newUpCol.setStyle(currentColstyle);
            
            groupReport.addCellElement(newCurrentCol,true);
            groupReport.addCellElement(newUpCol,true);
            
        }
    DefaultListModel listModel = (DefaultListModel)selectedList.getModel();
    Object selectedValue=listModel.get(selectedIndex);    
    Object newSelectedValue=listModel.get(selectedIndex+1);    
    
    if(newCurrentColValue!=null&&newUpColValue!=null){
        listModel.set(selectedIndex, newCurrentColValue);
        listModel.set(selectedIndex+1, newUpColValue);
    }else{
        listModel.set(selectedIndex, newSelectedValue);
        listModel.set(selectedIndex+1, selectedValue);    
    }
    selectedList.setSelectedIndex(selectedIndex+1);
    selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
    checkInnerButtonEnabled();
}

	
	/**
	 * Builds the up and down buttons side by side in a one-by-two grid; the buttons are
	 * field-initialized, so each call adds another listener to the same buttons, and init calls it
	 * once.
	 */
	protected JPanel getSelectedTopControlPane(){
    	JPanel rightNorthUpDownPane = new JPanel();
        rightNorthUpDownPane.setLayout(new GridLayout(1, 2, 2, 0));
        Dimension updownDimension = new Dimension(20, 30);
        
        rightNorthUpDownPane.add(upButton);
        upButton.setAlignmentX(0.5f);
        upButton.setPreferredSize(updownDimension);
        upButton.setMaximumSize(updownDimension);
        upButton.setToolTipText(DesignInter.getLocText("Move_Up"));      
        upButton.addActionListener(upActionListener);
        
        rightNorthUpDownPane.add(downButton);
        downButton.setAlignmentX(0.5f);
        downButton.setPreferredSize(updownDimension);
        downButton.setMaximumSize(updownDimension);
        downButton.setToolTipText(DesignInter.getLocText("Move_Down")); 
        downButton.addActionListener(downActionListener);
        
        return rightNorthUpDownPane;
    }
	
	/**
	 * Fills a group value with one group bean that points at the chosen source and column. The
	 * bean ID is "ID_" plus the absolute hash of a fresh UUID; Math.abs of Integer.MIN_VALUE stays
	 * negative, so such a hash yields "ID_-2147483648".
	 */
	private void initSummaryGroupValue(SummaryGroupValue value,String sourceID,String colID,boolean isEnum){
		GroupReport groupReport = (GroupReport)report;
		SummaryGroupBeanImpl groupBeanImpl = new SummaryGroupBeanImpl();
		String _id1=UUIDRandom.generate();
		String id ="ID_"+Math.abs(_id1.hashCode());
		groupBeanImpl.setSummaryID(id);
		groupBeanImpl.setSourceID(sourceID);
		groupBeanImpl.setSourceColID(colID);
		groupBeanImpl.setIsTotal("0");
		groupBeanImpl.setColType("char");
		groupBeanImpl.setDispType("char");
		groupBeanImpl.setOrderIndex("");
		groupBeanImpl.setSummaryIndex("");
		groupBeanImpl.setIsMbSummary(0);
		groupBeanImpl.setIsVisual(1);
		
		ReportQuerySource querySource = (ReportQuerySource)groupReport.getXMLable();
		String sShowValue = value.toString();
		// Enum columns set isMax to 0 and other columns to 1; the meaning of the flag lies in code
		// not shown here.
		if(isEnum){
		  groupBeanImpl.setIsMax(0);
		}else{
		  groupBeanImpl.setIsMax(1);
		}
		
		String _refId=UUIDRandom.generate();
		String refId ="ID_"+Math.abs(_refId.hashCode());;
		FunctionRef functionRefArray =new FunctionRef();
	    functionRefArray.setRefID(refId);
	    functionRefArray.setSourceID(sourceID);
	    StringBuffer dispValue=new StringBuffer();
	    // For enum sources the display text starts with "按照 " and the value text, and chr_id,
	    // chr_code and chr_name, matched in any letter case, each set the ref's column and append
	    // their own suffix; any other enum column leaves the ref without a source column.
	    if(isEnum){
	    	dispValue.append("按照 "+sShowValue);
	    	if(colID.equalsIgnoreCase("chr_id")){
	    	   functionRefArray.setSourceColID("chr_id");
	    	   dispValue.append("内码 分组");
	    	}else if(colID.equalsIgnoreCase("chr_code")){
	    	   functionRefArray.setSourceColID(colID);
		       dispValue.append("编码 分组");
	    	}else if(colID.equalsIgnoreCase("chr_name")){
	    	   functionRefArray.setSourceColID(colID);
		       dispValue.append("名称 分组");
	    	}
	    }else{
		   // A non-enum column keeps its own column ID in the ref and shows the value's text
		   // unchanged.
		   functionRefArray.setSourceColID(colID);
		   dispValue.append(sShowValue);
	    }	
	    AbstractFormula abstractFormula = new AbstractFormula();
        // The formula content is just the ref ID, so the formula resolves to that single function
        // ref.
        abstractFormula.setContent(refId);
		String enumName = SummaryCalcColumnDialog.getEnumNameByEnumId(querySource,sourceID,colID);
		abstractFormula.setDisplayValue(dispValue.toString());
		abstractFormula.setFunctionRefArray(new FunctionRef[]{functionRefArray});
		groupBeanImpl.setFormula(abstractFormula);

		IGroupAble[] iGroupAble = new IGroupAble[] {groupBeanImpl};
		
		IGroupAble groupAble = iGroupAble[0];
		IFormula formula = groupAble.getFormula();
		// For an enum source the refs, content and display text are replaced with the CHR_CODE
		// and CHR_NAME pair from getFunctionRefList("2"), and the text built per column above is
		// discarded.
		if(formula!=null && isEnum){
			// getFunctionRefList reads parentPane, so this enum path works only in a pane built by
			// the group-column constructor.
			FunctionRef[] newFunctionRef = getFunctionRefList("2",groupAble);
			formula.setFunctionRefArray(newFunctionRef);
			formula.setContent(GroupColSetpane.getContent(newFunctionRef));
			String dispValueNew = "按照 " + sShowValue + "编码＋名称 分组";
			((AbstractFormula) formula).setDisplayValue(dispValueNew);//显示值，当前只是对编码、名称进行了设置
		}
		// The array is replaced by a new one holding the same bean, which now carries the formula
		// as adjusted above.
		value.setGroupAbleArray(new IGroupAble[] {groupBeanImpl});
	}
	
	/**
	 * Maps a show type to function refs for the group's source: "0" gives the CHR_CODE ref, "1"
	 * the CHR_NAME ref, "2" both in that order, and any other value returns null. The refs come
	 * from parentPane, so a pane without it cannot call this.
	 */
	private FunctionRef[] getFunctionRefList(String showType,IGroupAble groupAble){
		FunctionRef[] functionRefList=null;
		if(showType.equalsIgnoreCase("0")){
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef=parentPane.getFunctionRef(groupAble.getSourceID(), "CHR_CODE");
			functionRefList[0]=functionRef;
		}else if(showType.equalsIgnoreCase("1")){
			functionRefList = new FunctionRef[1];
			FunctionRef functionRef=parentPane.getFunctionRef(groupAble.getSourceID(), "CHR_NAME");
			functionRefList[0]=functionRef;
		}else if(showType.equalsIgnoreCase("2")){
			functionRefList = new FunctionRef[2];
			FunctionRef functionRef_code=parentPane.getFunctionRef(groupAble.getSourceID(), "CHR_CODE");
			FunctionRef functionRef_name=parentPane.getFunctionRef(groupAble.getSourceID(), "CHR_NAME");
			functionRefList[0]=functionRef_code;
			functionRefList[1]=functionRef_name;
		}
		return functionRefList;
	}
	
	/**
	 * Builds a single sum measure of type number with a fresh ID from the pane that built this one
	 * (parentPane or parentPane_calc). The content is
	 * "=Sum(" + id + "+)", so an ID of M1 gives "=Sum(M1+)".
	 */
	private void initSummaryCalculateValue(SummaryCalculateValue value,String sourceID,String colID){
		IMeasureAttr[] allMeasure=new IMeasureAttr[1];//暂时数组就设置1条
		MeasureAttr measure = new MeasureAttr();
		measure.setMeasureID(parentPane != null ? parentPane.getNewID() : parentPane_calc.getNewID());
		measure.setSourceColID(colID);
		measure.setSourceID(sourceID);
		measure.setGroupType(UpdateCalcSetPane.groupType_sum);
		measure.setColType("number");
		allMeasure[0]=measure;
		value.setMeasureArray(allMeasure);
		
	    AbstractFormula formula = new AbstractFormula();
        formula.setReserveExecute(false);
        formula.setContent("=Sum("+measure.getMeasureID()+"+)");
		value.setFormula(formula);
	}
	

	/**
	 * 新增列
	 * @param colType 列类型
	 * @param columnIndex 需要添加列的列索引
	 * @param sourceName 数据源名称
	 * @param colName 列名称
	 */
	protected Object addCol(NodeObject seleValue,String colType,int columnIndex, String sourceName, String colName,boolean isEnum,String sourceID,String sourceColID) {
		// Returns the new cell value, or a List of three group values when the block path ran, or
		// null when the report is not a GroupReport.
		if (report != null && report instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) report;
			int[] rowCounts = groupReport.getRowIndexArray(3);
			int rowCount = rowCounts[0];
			String dispName="";
			Object cellValue=null;
			// Example: a non-enum char column "B" of source "A" becomes a group value shown as
			// "A.B", while an enum char column is shown as "B" alone; a colType that is neither
			// char nor number leaves cellValue null but still inserts the column.
			if(colType.equalsIgnoreCase("char")){
				if(isEnum){
					dispName = colName;
				}else{
					dispName = sourceName + "." + colName;
				}
				cellValue = new SummaryGroupValue(dispName);
				initSummaryGroupValue((SummaryGroupValue)cellValue,sourceID,sourceColID,isEnum);
			}else if(colType.equalsIgnoreCase("number")){
				dispName=sourceName + "." + colName;
				cellValue=new SummaryCalculateValue(dispName);
				// For number columns addItems passes the node's source ID and column ID through
				// sourceName and colName, so the measure records those IDs.
				initSummaryCalculateValue((SummaryCalculateValue)cellValue,sourceName,colName);
			}
			CellElement cellElement_detail = null;
			CellElement cellElement_header = null;
			//style
			Style style_detail = null;
			Style style_header = null;
			//expandInfo
			DefaultSummaryNote columnInfo =new DefaultSummaryNote();
			columnInfo.setDispName(colName);
	        		DefaultCellExpandAble noteExpandInfo = new DefaultCellExpandAble();
	        		IExpandToSource toSource =new AbstractExpandToSource();
	        		toSource.setSourceColID(sourceColID);
	        		toSource.setSourceID(sourceID);
	        		noteExpandInfo.setToSource(toSource);
	        		noteExpandInfo.setExpand(false);
	        columnInfo.setExpandAble(noteExpandInfo);
			
			// Index 0 inserts a column before the first; otherwise the column goes after
			// columnIndex-1, and the type action is given that index plus the span of the detail
			// cell there. Example: columnIndex 3 with a one-wide cell at 2 gives addColumnAfter(2)
			// and the action at 3.
			if(columnIndex==0){
				groupReport.addColumnBefore(columnIndex);
				AddTypeColumnBeforeAction.doExcute((GroupReport)report, columnIndex);
			}else{
				CellElement cellElement_currCol=groupReport.getCellElement(columnIndex-1, rowCount);
				int columnSpan=1;
				if(cellElement_currCol!=null){
					columnSpan = cellElement_currCol.getColumnSpan();
				}
				groupReport.addColumnAfter(columnIndex-1);
				AddTypeColumnAfterAction.doExcute((GroupReport)report, columnIndex-1+columnSpan);
			}
			boolean dragControl=false;
			// Only sources whose ID ends in "_bs", in any letter case, offer block expansion.
			if(sourceID.toLowerCase().endsWith("_bs")){
			    
		        if(JOptionPane.showConfirmDialog(SummaryReportColSetImp.getDia(), "功能分类将自动扩展为类款项?点击‘是’自动扩展，点击‘否’仍为功能分类。", "提示", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
	            {
			        if(isdragControlForBs(groupReport,columnIndex)){
	                    CellElement curCellElement = groupReport.getCellElement(columnIndex, groupReport.getExistDataBeginRowForHeander());
	                    List valueList = dragControlForBs(groupReport,curCellElement,seleValue);
	                    // A null or empty result, as when the header cell spans fewer than two
	                    // rows, falls through to the normal single-column path below.
	                    if(valueList != null && valueList.size() > 0){
	                        dragControl = true;
	                        return valueList;
	                    }
	                }else{
	                    MessageBox.showMessageDialog("此列存在其他值,不满足插入类款项条件");
	                }
	            }else dragControl = false;
			}
			if(!dragControl){
			    // An existing detail cell is reused and only its value replaced; a missing one is
			    // created at the detail row.
			    cellElement_detail = groupReport.getCellElement(columnIndex,rowCount);
	            if(cellElement_detail == null)
	            {
	                cellElement_detail = new CellElement(columnIndex, rowCount, 1, 1, cellValue);
	                style_detail = cellElement_detail.getStyle();//拿到默认样式
	            } else
	            {
	                cellElement_detail.setValue(cellValue);
	            }
	            int rowBegin = groupReport.getExistDataBeginRowForHeander();
	            int rowEnd = groupReport.getExistDataEndRowForHeander();
	            // Header rows are walked from the first to the last and the walk stops at the
	            // first empty cell, which becomes the header; when every row holds a value, the
	            // last row's cell is used and its value overwritten.
	            for(int i=rowBegin;i<=rowEnd;i++){
	            	cellElement_header = groupReport.getCellElement(columnIndex, i);
	            	if(cellElement_header.getValue()==null || cellElement_header.getValue().toString().equals("")){
	            		break;
	            	}
	            }
	            // This branch runs only when the header range is empty and the loop did not run;
	            // the new header is then a one by one cell at rowBegin.
	            if(cellElement_header == null)
	            {
	                 cellElement_header = new CellElement(columnIndex,rowBegin,1,1,columnInfo.getDispName());
	                 style_header = cellElement_header.getStyle();//拿到默认样式
	                 cellElement_header.setNote(columnInfo);
	            } else
	            {
	                cellElement_header.setValue(columnInfo.getDispName());
	                cellElement_header.setNote(columnInfo);
	            }
	            
	            // style_header and style_detail hold a style only for newly created cells, so
	            // reused cells always get the summary styles while new cells keep the style they
	            // were created with unless it was null.
	            if(style_header == null){
	                style_header = Style.DEFAULT_SUMMARY_HEAD_STYLE;
	                cellElement_header.setStyle(style_header);
	            }
	            if(style_detail == null){
	                if(colType.equalsIgnoreCase("char")){
	                    style_detail = Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE;
	                }else if(colType.equalsIgnoreCase("number")){
	                    style_detail = Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE;
	                }
	                cellElement_detail.setStyle(style_detail);
	            }
	            // Group columns hide repeated values down the column, creating the group attribute
	            // first when the cell has none.
	            if(colType.equalsIgnoreCase("char")){
	                CellGroupAttr cellGroupAttr = cellElement_detail.getCellGroupAttr();
	                if(cellGroupAttr == null){
	                    cellGroupAttr = new CellGroupAttr();
                        cellElement_detail.setCellGroupAttr(cellGroupAttr);
	                }
	                cellGroupAttr.setHideSameCellVertically(true);
	            }
	            // Both cells are added even when they were reused from the report, so the report
	            // holds exactly these objects at these positions.
	            groupReport.addCellElement(cellElement_detail);
	            groupReport.addCellElement(cellElement_header);
	            return cellValue;
			}
		}
		return null;
	}

	

	/**
	 * 列表中添加列
	 */
	protected void addItems() {
        // 处理添加项
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        // Refuses an insertion right after the selected row when it and the next row are both
        // block columns, which would split the three-column block. Example: selecting the first of
        // the three block rows shows the message and adds nothing.
        int selectIndex = selectedList.getSelectedIndex();
        if(selectIndex>=0 && selectIndex<selectedTableListModel.size()-1){
     	   Object obj_cur = selectedTableListModel.getElementAt(selectIndex);
     	   Object obj_beh = selectedTableListModel.getElementAt(selectIndex+1);
     	   if(obj_cur instanceof SummaryGroupValue && obj_beh instanceof SummaryGroupValue){
     		   if(((SummaryGroupValue)obj_cur).isControlForBs && ((SummaryGroupValue)obj_beh).isControlForBs){
     			   MessageBox.showMessageDialog("不能在类款项中间插入其他值");
     			   return;
     		   } 
     	   }
        }
        
        // With no tree selection nothing is added, but the buttons are still refreshed at the end.
        ExpandMutableTreeNode seleNode = this.leftTree.getSelectedNode();
        int size = selectedTableListModel.size();
        if (null != seleNode) {
          //看有没有该项，如果有则定位选择，如果没有则追加该项
          Object obj = seleNode.getUserObject();
          NodeObject seleValue = null;
          if (null == obj) {
			return;
          }
          // Tree user objects are expected to be NodeObject; seleValue stays null otherwise and
          // the column type read below depends on it.
          if ((obj instanceof NodeObject)) {
			seleValue = (NodeObject)obj;
          	}

          //如果相同且即有数据源和列又有值，则定位
          boolean isExsited=false;    
          // When an equal entry is already in the list it is selected instead of adding a
          // duplicate; equality is decided by ComparatorUtils on the stored value and the node
          // object.
          for (int j = 0; j < size; j++) {
            if (ComparatorUtils.equals(selectedTableListModel.get(j), seleValue)) {
              selectedList.setSelectedIndex(j);
              return;
            }
          }


		  //添加项
          String colType= seleValue.getColType();
          String sourceName= "";
          String colName= "";
		  if(colType.equalsIgnoreCase("char")){
		  	 sourceName= seleValue.getDataSourceName();
			 colName= seleValue.getDispName();
		  }else if(colType.equalsIgnoreCase("number")){
		  	 sourceName= seleValue.getSourceID();
			 colName= seleValue.getColID();
		  }
	      boolean isEnum= seleValue.isEnum();
          if (!isExsited) {
            // With nothing selected the column goes in at report index 0 and the entry is
            // appended; when the list is empty, size is 0 and both positions coincide.
            if (selectIndex < 0) {
				Object value = addCol(seleValue,seleValue.getColType(),0, sourceName,colName,isEnum,seleValue.getOwnerSourceID(),seleValue.getOwnerID());
				// A List return comes from the block path; its group values are appended in order,
				// and any other type in it is skipped.
				if(value instanceof List){
                    List valueList = ((List)value);
                    for(int i=0;i<valueList.size();i++){
                        Object temp = valueList.get(i);
                        if(temp instanceof SummaryGroupValue){
                            SummaryGroupValue valueTemp = (SummaryGroupValue)temp;
                            selectedTableListModel.addElement(valueTemp);
                        }
                    }
				}else if(value instanceof SummaryGroupValue && value!=null){
            	    selectedTableListModel.addElement(value);
            	}
	            selectedList.setSelectedIndex(size);
	            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
                
            } else if (selectIndex == (size - 1)) {
				// With the last row selected the column is added after the last one at index size
				// and the entry is appended, then the new last row is selected.
				Object value = addCol(seleValue,seleValue.getColType(),size, sourceName,colName,isEnum,seleValue.getOwnerSourceID(),seleValue.getOwnerID());
            	if(value instanceof List){
                    List valueList = ((List)value);
                    for(int i=0;i<valueList.size();i++){
                        Object temp = valueList.get(i);
                        if(temp instanceof SummaryGroupValue){
                            SummaryGroupValue valueTemp = (SummaryGroupValue)temp;
                            selectedTableListModel.addElement(valueTemp);
                        }
                    }
                }else if(value instanceof SummaryGroupValue && value!=null){
                	selectedTableListModel.addElement(value);
                }
	            selectedList.setSelectedIndex(size);
	            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
            } else {
				// Otherwise the column goes right after the selection; block values are inserted
				// one after another from selectIndex+1, so the three block entries keep their
				// order.
				Object value = addCol(seleValue,seleValue.getColType(),(selectIndex+1), sourceName,colName,isEnum,seleValue.getOwnerSourceID(),seleValue.getOwnerID());
				if(value instanceof List){
                    List valueList = ((List)value);
                    for(int i=0;i<valueList.size();i++){
                        Object temp = valueList.get(i);
                        if(temp instanceof SummaryGroupValue){
                            SummaryGroupValue valueTemp = (SummaryGroupValue)temp;
                            selectedTableListModel.add(selectIndex + 1+i, valueTemp);
                        }
                    }
				}else if(value instanceof SummaryGroupValue && value!=null){
            	    selectedTableListModel.add(selectIndex + 1, value);
            	}
	            selectedList.setSelectedIndex(selectIndex + 1);
	            selectedList.ensureIndexIsVisible(selectedList .getSelectedIndex());
            }
          }
        }
        checkInnerButtonEnabled();    		
	}

	/**
	 * Has an empty body; the add-all listener still sets SummaryReportColSetImp.isUpdate before
	 * calling it.
	 */
	protected void addAllItems() {
	}

	/**
	 * Removes the whole report column at the list index; -1, meaning no selection, is ignored, and
	 * a report that is not a GroupReport is left alone.
	 */
	protected void removeCol(int columnIndex) {		
		if(report!=null && report instanceof GroupReport){
			GroupReport groupReport=(GroupReport)report;
			if(columnIndex>-1){
			groupReport.removeColumn(columnIndex);
		}
		}
	}
	
	/**
	 * Removes only the detail-row cells of columns 0 to columnCount-1, so the columns themselves
	 * and their header cells stay in the report.
	 */
	protected void removeAllCol(int columnCount) {
		if(report!=null && report instanceof GroupReport){
			GroupReport groupReport=(GroupReport)report;
			int[] rowCounts = groupReport.getRowIndexArray(3);
			int rowCount = rowCounts[0];
			for(int i=0;i<columnCount;i++){
				groupReport.removeCellElement(i,rowCount);
			}
		}
	}
	
	/**
	 * True when any entry other than the selected one is a SummaryGroupValue; placeholders and
	 * other values do not count. In the group pane removeItems refuses when this is false, so at
	 * least one group column always remains.
	 */
	private boolean isLastGroupCol(){
		// True when any entry other than the selected one is a group value; placeholders and other
		// values do not count.
		int sItemSelectedIndex =selectedList.getSelectedIndex();
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        int count = selectedTableListModel.size();
        for(int i=0;i<count;i++){
        	if(i!=sItemSelectedIndex){
			    Object obj=selectedTableListModel.getElementAt(i);
			    if(obj!=null){
					if(obj instanceof SummaryGroupValue){
						return true;
					}
			    }
        	}
        }
        return false;
	}
	
	protected void removeItems() {
		
		// In the group pane the removal is refused when no other group value would remain.
		if(isGroupCol && !isLastGroupCol()){
			MessageBox.showMessageDialog("不能删除最后一个分组列");
			return;
		}
		//处理删除项
		int sItemSelectedIndex =  selectedList.getSelectedIndex();
	    // Selected values are removed from last to first with removeElement, which drops the first
	    // equal entry in the model for each value.
	    Object[] sItemSelectedValues = selectedList.getSelectedValues();	
	    DefaultListModel selectedTableListModel = (DefaultListModel)selectedList.getModel();
	    if(selectedTableListModel.size()>0){
		    for(int i=sItemSelectedValues.length-1;i>=0;i--){
		    	selectedTableListModel.removeElement(sItemSelectedValues[i]);
		    }
	    }
	    
	    // Only the column at the first selected index is removed from the report, and the list
	    // index is used as the column index.
	    this.removeCol(sItemSelectedIndex);
		
	    // After a removal at the end the selection moves to the new last row. Example: removing
	    // row 2 of three leaves two rows, so row 1 is selected; otherwise the same index now shows
	    // the next entry.
	    if(sItemSelectedIndex >= 0){
			if(sItemSelectedIndex >= selectedTableListModel.size()){
	            selectedList.setSelectedIndex(selectedTableListModel.size() -1);
	        }else{
	            selectedList.setSelectedIndex(sItemSelectedIndex);
	        }
		}
	    checkInnerButtonEnabled();
	    
		
	}

	/**
	 * The report is cleared with the list's old size before the model is emptied, since emptying
	 * first would give a count of zero.
	 */
	protected void removeAllItems() {
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
	    this.removeAllCol(selectedTableListModel.size());
		selectedTableListModel.removeAllElements();
        checkInnerButtonEnabled();
	    		
	}

	/**
	 * Enables every button and then switches off what the selection rules out; add stays enabled
	 * regardless of the tree, which is why a later tree click can disable it again.
	 */
	protected void checkInnerButtonEnabled() {
		//直接恢复按钮启用状态
		addButton.setEnabled(true);
		addAllButton.setEnabled(true);
		removeButton.setEnabled(true);
		removeAllButton .setEnabled(true);
		upButton.setEnabled(true);
		downButton.setEnabled(true);
		
		int selectedTableSelectedIndex = selectedList.getSelectedIndex();
		// No selection disables remove, remove-all, up and down; row 0 disables only up, and the
		// last row disables only down, so a single row disables both.
		if(selectedTableSelectedIndex<0){
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}else{
			if(selectedTableSelectedIndex==0)
				upButton.setEnabled(false);
			if(selectedTableSelectedIndex==selectedList.getModel().getSize()-1)
				downButton.setEnabled(false);
		}
	}

	/**
	 * Has an empty body; the list is filled by the initList overload without parameters.
	 */
	public void initList(GroupReport report) {
	}
	
	/**
	 * Builds a new manager with a copy of each source that keeps only the columns whose type
	 * differs from colType, in any letter case. Example: a group parent with columns A of type
	 * char and B of type number keeps only A. A null manager gives an empty one.
	 */
	private IDataSourceManager initDataSource(Object parentPane,IDataSourceManager dataSourceManager){
		String colType="";//只能添加对应字段类型名称的列到树中
		IDataSourceManager return_dm=new DefaultDataSourceManagerImpl();
		IDataSource return_ds=null;
		List colList=null;
		if(parentPane instanceof SummaryReportColSetImp){
			// The group parent removes number columns and the calc parent removes char columns;
			// any other parent leaves colType empty and so removes only columns whose type is the
			// empty string.
			colType="number";
		}else if(parentPane instanceof SummaryReportCalcColSetImp){
			colType="char";
		}
		if(dataSourceManager!=null){
			IDataSource[] dataSources=dataSourceManager.getDataSourceArray();
			for(int i=0;i<dataSources.length;i++){
				colList=new ArrayList();
				IDataSource dataSource=dataSources[i];
				try {
					return_ds=(IDataSource) ((FCloneable)dataSource).clone();//防止污染原数据
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					// A source whose clone fails is left out of the returned manager instead of
					// aborting the whole copy.
					continue;
				}
				if(dataSource!=null){
					ISourceCol cols[]=dataSource.getColArray();
					for(int colIndex=0;colIndex<cols.length;colIndex++){
                        ISourceCol col = cols[colIndex];
                        if(col!=null){
                          // Null columns are dropped as well as columns of the excluded type; the
                          // remaining ones keep their order.
                          if(!col.getColType().equalsIgnoreCase(colType)){
                              colList.add(cols[colIndex]);
                          }  
                        }
					}	
				}
				ISourceCol[] allCols=new ISourceCol[colList.size()];
				for(int listIndex=0;listIndex<colList.size();listIndex++){
					allCols[listIndex]=(ISourceCol)colList.get(listIndex);
				}
				// Only the cloned source gets the reduced column array, so the caller's manager
				// keeps all its columns.
				return_ds.setColArray(allCols);
				return_dm.addDataSource(return_ds);
			}
		}
		return return_dm;
	}
	

    public static Object getCurrentCol()
    {
        return currentCol;
    }


    public static void setCurrentCol(Object currentCol)
    {
        ColumnSelectPane.currentCol = currentCol;
    }
	
	/**
	 * True only when every header cell in the column holds null or empty text, the condition for
	 * building the block in an empty column; each header row is expected to have a cell.
	 */
	private boolean isdragControlForBs(GroupReport groupReport,int column){
		int beginRow = groupReport.getExistDataBeginRowForHeander();
		int endRow = groupReport.getExistDataEndRowForHeander();
		for(int i=beginRow;i<=endRow;i++){
			CellElement cell = groupReport.getCellElement(column, i);
			if(cell.getValue() != null && !(cell.getValue().toString().equals(""))){
				return  false;
			}
		}
		return true;
	}
	/**
	 * True when the column's header rows hold no value, or hold exactly one non-empty cell
	 * spanning at least two rows. After that cell, the loop resumes at the first row below its
	 * span. Example: a cell at row 0 with span 2 makes row 2 the next row checked.
	 */
	private boolean isdragControlForBsByUp(GroupReport groupReport,int column){
        int beginRow = groupReport.getExistDataBeginRowForHeander();
        int endRow = groupReport.getExistDataEndRowForHeander();
        boolean isFirst = true;
        for(int i=beginRow;i<=endRow;i++){
            CellElement cell = groupReport.getCellElement(column, i);
            if(cell.getValue() != null && !(cell.getValue().toString().equals(""))){
                if(!isFirst){
                    return false;
                }else{
                    isFirst = false;
                    if(cell.getRowSpan()<2){
                        return false;
                    }else{
                        i += cell.getRowSpan() - 1;
                    }
                }
            }
        }
        return true;
    }
	
	/**
	 * Builds the three-column block at the given header cell and returns its three group values in
	 * column order, or null when there is no cell or its row span is below two.
	 */
	private List dragControlForBs(GroupReport groupReport,CellElement cellElement,NodeObject columnBean){
	    List cellList = null;
		if(cellElement != null){
		    cellList = new ArrayList();
	        HighlightGroup highlightGroup = new HighlightGroup();
	        FZHighlight fZHighlight = new FZHighlight();
	        FormulaCondition formulaCondition= new FormulaCondition();
	        Formula formula_hight =new Formula();
	        formula_hight.setContent("=MOD($$detail_number,2)==1");
	        formulaCondition.setFormula(formula_hight);
	        BackgroundHighlightAction backgroundHighlightAction = new BackgroundHighlightAction();
	        Background color = ColorBackground.getInstance(new Color(255,255,153));
	        backgroundHighlightAction.setBackground(color);
	        fZHighlight.setHighlightName("高亮1");
	        fZHighlight.addHighlightAction(backgroundHighlightAction);
	        fZHighlight.setCondition(formulaCondition);
	        highlightGroup.addHighlight(fZHighlight);
	        
			int cellCount=3;
			int row=cellElement.getRow();
			int column=cellElement.getColumn();
			int rowSpan = cellElement.getRowSpan();
			int columnSpan = cellElement.getColumnSpan();
			int detailRow = groupReport.getDetailRowLastIndex();
			Style style = cellElement.getStyle();
			if(style == null){
				style =  Style.DEFAULT_SUMMARY_HEAD_STYLE;
			}
			// A header one row high cannot hold both the caption row and the sub-header row, so
			// the build is refused with a message and addCol falls back to a single column.
			if(rowSpan<2){
				MessageBox.showMessageDialog("格子行宽大于等于2行才可以设置类款项");
				return null;
			}
			// Two insertions after the same column give three columns, column to column+2; the
			// caption cell spans all three in the header cell's first row.
			groupReport.addColumnAfter(column );
			groupReport.addColumnAfter(column );
			CellElement cellElement_up = new CellElement(column,row,3,1,"支出功能科目代码");
			cellElement_up.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
			groupReport.addCellElement(cellElement_up);
			String[] names = new String[]{"类","款","项"};
			int[] counts = new int[]{3,5,7};
			for(int i=0;i<cellCount;i++){
                CellElement cellElement_detail = groupReport.getCellElement(column + i, detailRow);
                // Each sub-header starts one row below the caption and fills the remaining
                // rowSpan-1 rows. Example: a header at row 0 with span 3 gives the caption in row
                // 0 and sub-headers over rows 1 and 2.
                CellElement cellElement_header = new CellElement(column + i, row + 1,1,rowSpan - 1,names[i]);
                if(cellElement_detail == null)
                      cellElement_detail = new CellElement(column + i,detailRow,1,1,"");
                // Existing detail cells keep their group attribute object but have it set to hide
                // repeated values without merging them, as new ones do.
                CellGroupAttr cellGroupAttr = cellElement_detail.getCellGroupAttr();
                if(cellGroupAttr == null){
                      cellGroupAttr = new CellGroupAttr();
                      cellGroupAttr.setHideSameCellVertically(true);
                      cellGroupAttr.setMergeSameCellsVertically(false);
                }else{
                    cellGroupAttr.setHideSameCellVertically(true);
                    cellGroupAttr.setMergeSameCellsVertically(false);
                }
                cellElement_detail.setCellGroupAttr(cellGroupAttr);
                 
                // names and counts are paired by index; only the first name's formula uses its
                // count, the other two use fixed arguments.
                SummaryGroupValue value = getSummaryGroupValueForBS(groupReport,columnBean,names[i],counts[i]);
                cellElement_detail.setValue(value);
                cellElement_detail.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
                // The detail style is first set to the group detail style and then replaced by a
                // copy with horizontal alignment 2, so the second call decides the final style.
                cellElement_detail.setStyle(cellElement_detail.getStyle().deriveHorizontalAlignment(2));
                if(cellElement_header != null){
                   cellElement_header.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
                }             
                groupReport.addCellElement(cellElement_header);
                groupReport.addCellElement(cellElement_detail);
                // Values are collected in column order, which addItems relies on when it inserts
                // them one after another.
                cellList.add(value);
			}
		}
		return cellList;
	}
	/**
	 * Creates one block group value: a bean on the node's owner source with column chr_code, a
	 * formula over one ref and the control flag set that isGroupValueForBs and addItems check.
	 */
	private SummaryGroupValue getSummaryGroupValueForBS(GroupReport groupReport,NodeObject columnBean,String dispName,int count){
		SummaryDefinePub definePub = new SummaryDefinePub();
		SummaryGroupBeanImpl groupBeanImpl = new SummaryGroupBeanImpl();
		String id = definePub.getRandomUUID();
		groupBeanImpl.setSummaryID(id);
		groupBeanImpl.setSourceID(columnBean.getOwnerSourceID());
		groupBeanImpl.setSourceColID("chr_code");
		groupBeanImpl.setIsTotal("0");
		groupBeanImpl.setColType("char");
		groupBeanImpl.setDispType("char");
		groupBeanImpl.setOrderIndex("");
		groupBeanImpl.setSummaryIndex("");
		groupBeanImpl.setIsMbSummary(0);
		groupBeanImpl.setIsVisual(1);

        boolean bIsEnum = false;
        ReportQuerySource querySource = (ReportQuerySource)groupReport.getXMLable();
        // An enum owner source sets isMax to 0; a non-enum source leaves the bean's default value
        // for it.
        bIsEnum = definePub.isEnumCol(columnBean.getOwnerSourceID(), querySource);
        String sShowValue = "";
        if(bIsEnum){
            groupBeanImpl.setIsMax(0);
            sShowValue = columnBean.getDispName();
        }
        
		String refId = definePub.getRandomUUID();
		FunctionRef functionRefArray =new FunctionRef();
	    functionRefArray.setRefID(refId);
	    functionRefArray.setSourceID(columnBean.getOwnerSourceID());
	    functionRefArray.setSourceColID("chr_code");
	    StringBuffer dispValue=new StringBuffer();
	    dispValue.append(sShowValue);
	    AbstractFormula abstractFormula = new AbstractFormula();
	    // The first block column passes start 1 and length count, the second start 4 and length 2,
	    // the third start 6 and length 2, all on the same chr_code ref.
	    if(dispName.equalsIgnoreCase("类")){
	    	abstractFormula.setContent(" =SubStr(" + refId + ",1," + count + ") ");
	    }else if(dispName.equalsIgnoreCase("款")){
	        abstractFormula.setContent(" =SubStr(" + refId + ",4,2) ");
	    }else if(dispName.equalsIgnoreCase("项")){
	        abstractFormula.setContent(" =SubStr(" + refId + ",6,2) ");
	    }
		// The display value is the short block name itself, which the list and renderer then show
		// through the value.
		abstractFormula.setDisplayValue(dispName);
		abstractFormula.setFunctionRefArray(new FunctionRef[] { functionRefArray });
		groupBeanImpl.setFormula(abstractFormula);
		
		SummaryGroupValue groupValueImpl = null;
		groupValueImpl=new SummaryGroupValue(dispName);
		groupValueImpl.setGroupAbleArray(new IGroupAble[] {groupBeanImpl});
		groupValueImpl.setControlForBs(true);
		return groupValueImpl;
	}
	/**
	 * Cleared only inside setNullValue so that its temporary two-row model state does not trigger
	 * the multi-select refusal in the selection listener.
	 */
	private static boolean isMulti = true;
	/**
	 * Replaces the entry at index with the placeholder by inserting it before the old entry and
	 * removing the old one, now at index+1. Example: index 2 inserts at 2, the old entry moves to
	 * 3 and is removed. The matching cell from cellElementList then gets an empty string value.
	 */
	public static void setNullValue(int index)
    {
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();    
        isMulti = false;
        selectedTableListModel.add(index, "无值列");
        selectedTableListModel.remove(index+1);
        Object obj = cellElementList.get(index);
        isMulti = true;
        if(obj instanceof CellElement){
            ((CellElement)obj).setValue("");
        }
    }

    /**
     * Returns the list from the most recent init() of any instance, or null when none has run.
     */
    public static JList getSelectedList()
    {
        return selectedList;
    }


    /**
     * Replacing the static list changes what every static helper and every instance's listeners
     * operate on.
     */
    public static void setSelectedList(JList selectedList)
    {
        ColumnSelectPane.selectedList = selectedList;
    }
	
}

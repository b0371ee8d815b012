/*
 * A two-column chooser pane: a left list of candidates, a right list of chosen entries, add,
 * add-all, remove and remove-all buttons between them, and up/down buttons that reorder the right
 * list. initComponents builds the whole layout once, reading the three show flags, the abstract
 * titles and renderers, and the overridable top and bottom control panes, so the show flags only
 * take effect if set before it runs. Each button and double click goes through addItems,
 * addAllItems, removeItems, removeAllItems, upTables or downTables. Each of these ends by calling
 * checkInnerButtonEnabled, as does every selection change, so button states follow the current
 * selections. Subclasses fill the right list, for example through the populateSelectedList
 * overloads, and read it back with getSelectedColumnNames.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnSort;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.define.SelectionColumn;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.LeftCenterRightLayout;
import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AbstractSelectPane extends BasePane {
	/** 候选数据 **/
    protected JList list;
    
    
    /** 添加按钮 **/
    protected JButton addButton;
    
    /** 添加所有按钮 **/
    protected JButton addAllButton;

    /** 删除按钮 **/
    protected JButton removeButton;

    /** 删除所有按钮 **/
    protected JButton removeAllButton;

    /** 向上移动按钮 **/
    protected JButton upButton = new JButton(DesignUtils.getIcon("/images/bind/updown/up.png"));

    /** 向下移动按钮 **/
    protected JButton downButton = new JButton(DesignUtils.getIcon("/images/bind/updown/down.png"));

    

    /**
     * 初始化属性
     */
    protected void initComponents() {
        super.initComponents();

        //左右分栏
        JPanel defaultPane = createCenterPane();
        // Panels are placed with the "LEFT", "CENTER" and "RIGHT" constraints of
        // LeftCenterRightLayout. A hidden column is still fully built but not added, so list,
        // selectedList and all buttons always exist and the enabling logic never meets a null
        // component.
        defaultPane.setLayout(new LeftCenterRightLayout());
        
        JPanel leftPane = new JPanel();
        if(isShowLeftList())
        {
        	defaultPane.add(leftPane, "LEFT");
        }
        leftPane.setLayout(new BorderLayout(0, 4));

        // Kept in a field so updateTitle can later refresh the text from getListTitle.
        labelListTitle = new JLabel(getListTitle());
        leftPane.add(labelListTitle, BorderLayout.NORTH);

        //左边的选择框.
        list = new JList(new DefaultListModel());
        JScrollPane conditionScrollPane = new JScrollPane(list);
        leftPane.add(conditionScrollPane, BorderLayout.CENTER);
        //设置样式
        list.setCellRenderer(getListCellRenderer());
        list.setVisibleRowCount(12);
        // The 200 by 220 preferred size is shared with the right scroll pane so both columns line
        // up. The selection mode set next allows one contiguous range, which is why addItems works
        // on an array of selected values.
        conditionScrollPane.setPreferredSize(new Dimension(200, 220));
        //多选
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        //双击进行添加动作 [功能]
        list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Any click count of two or more runs the same action as the add button on the
				// current left selection.
				if (evt.getClickCount() >= 2) {
					addItems();  
				}
			}
		});
        //根据选择的数据 判断是否要激活 添加动作
        list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkInnerButtonEnabled();
			}
		});

        //中间的左右几个按钮
        JPanel lrCenterButtonPane = new JPanel();
        if(isShowCenterLeftRightButtons())
        {
        	defaultPane.add(lrCenterButtonPane, "CENTER");
        }
        
        //按钮位于 中间 并居中对齐 垂直分射
        lrCenterButtonPane.setLayout(new VerticalFlowLayout(FlowLayout.CENTER, 8, 5));

        // All four move buttons share this 28 by 28 size; the 50 pixel vertical strut added after
        // add-all separates the add pair from the remove pair.
        Dimension buttonSize = new Dimension(28, 28);

        //添加按钮
        addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
        lrCenterButtonPane.add(addButton);
        addButton.setAlignmentX(0.5F);
        addButton.setPreferredSize(buttonSize);
        addButton.setToolTipText(DesignInter.getLocText("Add"));
        addButton.addActionListener(addActionListener);

        //添加所有按钮
        addAllButton = new JButton(DesignUtils.getIcon("/images/bind/updown/rightright.png"));
        lrCenterButtonPane.add(addAllButton);
        addAllButton.setAlignmentX(0.5F);
        addAllButton.setPreferredSize(buttonSize);
        addAllButton.setToolTipText(DesignInter.getLocText("Add"));
        addAllButton.addActionListener(addAllActionListener);

        //垂直的方向加入 strut 形成空区域,保证了不同组按钮的分隔
        lrCenterButtonPane.add(Box.createVerticalStrut(50));

        //删除按钮
        removeButton = new JButton(DesignUtils.getIcon("/images/bind/updown/left.png"));
        lrCenterButtonPane.add(removeButton);
        removeButton.setAlignmentX(0.5F);
        removeButton.setPreferredSize(buttonSize);
        removeButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeButton.addActionListener(removeActionListener);
        //删除所有按钮
        removeAllButton = new JButton(DesignUtils.getIcon("/images/bind/updown/leftleft.png"));
        lrCenterButtonPane.add(removeAllButton);
        removeAllButton.setAlignmentX(0.5F);
        removeAllButton.setPreferredSize(buttonSize);
        removeAllButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeAllButton.addActionListener(removeAllActionListener);


        //右边的分栏
        JPanel rightPane = new JPanel();
        if(isShowRightList())
        {
        	defaultPane.add(rightPane, "RIGHT");
        }
        rightPane.setLayout(new BorderLayout(0, 4));

        //修改标题,上下移动按钮
        JPanel rightNorthPane = new JPanel();
        rightPane.add(rightNorthPane, BorderLayout.NORTH);
        rightNorthPane.setLayout(new BorderLayout());
        //北方区域的标题
        labelSelectedListTitle = new JLabel(getSelectedListTitle());
        rightNorthPane.add(labelSelectedListTitle, BorderLayout.WEST);


        // Returns the up/down pane by default; a subclass may return null to leave the title row
        // with only its label.
        JPanel selectedTopControlPane = getSelectedTopControlPane();
        if(selectedTopControlPane != null )
        {
        	rightNorthPane.add(selectedTopControlPane, BorderLayout.EAST);
        }

        //右边的选择框
        selectedList = new JList(new DefaultListModel());
        JScrollPane selectedConditionScrollPane = new JScrollPane(selectedList);
        rightPane.add(selectedConditionScrollPane, BorderLayout.CENTER);
        selectedConditionScrollPane.setPreferredSize(new Dimension(200, 220)); 
        //设置 渲染器
        selectedList.setCellRenderer(getSelectedListCellRenderer());        
        //双击删除选项
        selectedList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					removeItems();
				}
			}
		});
        //激活 删除 相关按钮
        selectedList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkInnerButtonEnabled();
			}
		});

        // Null by default, so the south slot of the right column stays empty unless a subclass
        // supplies a panel.
        JPanel selectedBottomControlPane = getSelectedBottomControlPane();
        if(selectedBottomControlPane != null) 
        {
        	rightPane.add(selectedBottomControlPane, BorderLayout.SOUTH);
        }

        // Both lists are still empty here, so every button starts disabled until a selection is
        // made.
        checkInnerButtonEnabled();
    }
    
    
    /**
     * 创建用来控制上下移的按钮界面
     */
    protected JPanel getSelectedTopControlPane()
    {
        // Lays the two 18 by 18 buttons side by side in a one-row grid with a 2 pixel gap. The
        // buttons are the fields created at construction; this method only arranges them and
        // attaches upActionListener and downActionListener.
        JPanel rightNorthUpDownPane = new JPanel();
        rightNorthUpDownPane.setLayout(new GridLayout(1, 2, 2, 0));

        Dimension updownDimension = new Dimension(18, 18);

        rightNorthUpDownPane.add(upButton);
        upButton.setAlignmentX(0.5F);
        upButton.setPreferredSize(updownDimension);
        upButton.setMaximumSize(updownDimension);
        upButton.setToolTipText(DesignInter.getLocText("Move_Up"));
        upButton.addActionListener(upActionListener);

        rightNorthUpDownPane.add(downButton);
        downButton.setAlignmentX(0.5F);
        downButton.setPreferredSize(updownDimension);
        downButton.setMaximumSize(updownDimension);
        downButton.setToolTipText(DesignInter.getLocText("Move_Down"));
        downButton.addActionListener(downActionListener);

        return rightNorthUpDownPane;
    }

    /**
     * 可以增加的控制按钮的框架. 子类可覆盖实现控制.
     */
    protected JPanel getSelectedBottomControlPane()
    {
    	return null;
    }

    /**
     * 根据选择框内容, 是否激活对应的按钮
     */
    protected void checkInnerButtonEnabled() {

		//先将 左右移动激活
    	addButton.setEnabled(true);
		addAllButton.setEnabled(true);

		removeButton.setEnabled(true);
		removeAllButton.setEnabled(true);

		upButton.setEnabled(true);
		downButton.setEnabled(true);
		
		// All six buttons start enabled and are then switched off by rule: add and add-all need a
		// left selection; remove, remove-all, up and down need a right selection. Add-all is
		// therefore disabled while nothing is selected on the left, even though it copies the
		// whole list.
		int tableSelectedIndex = list.getSelectedIndex();
		if (tableSelectedIndex < 0) 
		{
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
		} 
		

		int selectedTableSelectedIndex = selectedList.getSelectedIndex();
		if (selectedTableSelectedIndex < 0) 
		{
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);

			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} 
		else 
		{
			// getSelectedIndex returns the lowest selected row. With three entries and row 2
			// selected, up stays enabled and down is disabled; with one entry at row 0, both are
			// disabled. These rules keep upTables and downTables within the model.
			if (selectedTableSelectedIndex == 0) 
			{
				upButton.setEnabled(false);
			}
			if(selectedTableSelectedIndex == selectedList.getModel().getSize()- 1) 
			{
				downButton.setEnabled(false);
			}
		}
	}

	/**
	 * The four move listeners only forward to the overridable item methods, so a subclass that
	 * overrides addItems also changes what the button and double click do.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			addItems();
		}
	};
	ActionListener addAllActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			addAllItems();
		}
	};
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			removeItems();
		}
	};
	ActionListener removeAllActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			removeAllItems();
		}
	};

	protected void addItems() {
		//获取 右边的模型
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		
		//获取左边的选择行 并移动到下一行
		int sItemSelectedIndex = list.getSelectedIndex();
		
		//获取 左边的选择元素
		Object[] sTableSelectedValues = list.getSelectedValues();		
		
		// size is read before the loop, so each value is checked only against entries that were on
		// the right before this call, with equality decided by ComparatorUtils.equals. Values
		// already present are skipped rather than duplicated.
		int size = selectedTableListModel.size();

		if (sTableSelectedValues != null) 
		{
			if (sTableSelectedValues.length > 0) 
			{
				for (int i = 0; i < sTableSelectedValues.length; i++) 
				{
					Object sTableSelectedValue = sTableSelectedValues[i];
					boolean isExsited = false;
					for (int j = 0; j < size; j++) 
					{
						//如果已经存在
						if (ComparatorUtils.equals(selectedTableListModel.get(j), sTableSelectedValue)) 
						{
							isExsited = true;
							break;
						}
					}
					if (!isExsited) 
					{
						selectedTableListModel.addElement(sTableSelectedValue);
					}
				}
			}
		}
		// The last right-hand entry is selected and scrolled into view, even when nothing new was
		// added.
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		// Moves the left selection one row down so repeated clicks walk through the candidates,
		// wrapping at the end. With five candidates and row 4 selected the selection jumps to row
		// 0; with row 2 it becomes row 3. Only the first selected row counts, so a selected range
		// collapses to a single row.
		if (sItemSelectedIndex >= 0) 
		{
			//如果大于 当前的行数,就是用最后一行. 
			if (sItemSelectedIndex >= tableListModel.size()) 
			{
				//设置最后一行选中
				list.setSelectedIndex(tableListModel.size() - 1);
			}
			//如果是最后一行被选中, 那么设置第一行选中
			else if (sItemSelectedIndex == tableListModel.size() - 1) 
			{
				list.setSelectedIndex(0);
			} 
			//否则设置下一行选中
			else 
			{
				list.setSelectedIndex(sItemSelectedIndex + 1);
			}
		}
		//检查激活按钮的方法
		checkInnerButtonEnabled();
	}

	/**
	 * Replaces rather than appends: the right list is cleared and then refilled with every left
	 * entry in left order, so any earlier reordering on the right is lost.
	 */
	protected void addAllItems() {
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

		//删除全部元素
		selectedTableListModel.removeAllElements();
		
		//添加全部元素
		DefaultListModel tableListModel = (DefaultListModel) list.getModel();
		int size = tableListModel.size();
		for (int i = 0; i < size; i++) 
		{
			selectedTableListModel.addElement(tableListModel.getElementAt(i));			
		}
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
		
		checkInnerButtonEnabled();
	}


	protected void removeItems() 
	{
		int sItemSelectedIndex = selectedList.getSelectedIndex();
		Object[] sItemSelectedValues = selectedList.getSelectedValues();
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		if (selectedTableListModel.size() > 0) 
		{
			// Entries are removed by value through removeElement, walking the selected values from
			// last to first. Where equal values occur more than once, removeElement drops the
			// first matching one.
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) 
			{
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
			}
		}
		// The selection stays at the old position so the next entry slides under it; if that
		// position now lies past the end, the last remaining entry is selected instead. Example:
		// four entries with row 3 removed leaves three, and row 2 is selected.
		if (sItemSelectedIndex >= 0) 
		{
			if (sItemSelectedIndex >= selectedTableListModel.size()) 
			{
				selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
			} 
			else 
			{
				selectedList.setSelectedIndex(sItemSelectedIndex);
			}
		}
		checkInnerButtonEnabled();
	}

	/**
	 * Empties only the right list; none of the move methods ever changes the left candidates.
	 */
	protected void removeAllItems() {
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
		selectedTableListModel.removeAllElements();
		
		checkInnerButtonEnabled();
	}
	
	
	ActionListener upActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			upTables();
		}
	};
	ActionListener downActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			downTables();
		}
	};

	/**
	 * Swaps the selected entry with the one above it and moves the selection along with it.
	 * Requires a selection at row 1 or below, which checkInnerButtonEnabled enforces by disabling
	 * the up button otherwise.
	 */
	private void upTables() {
		int selectedIndex = selectedList.getSelectedIndex();
		DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
		Object selectedValue = listModel.get(selectedIndex);
		Object newSelectedValue = listModel.get(selectedIndex - 1);
		listModel.set(selectedIndex, newSelectedValue);
		listModel.set(selectedIndex - 1, selectedValue);
		selectedList.setSelectedIndex(selectedIndex - 1);
		
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
		
		checkInnerButtonEnabled();
	}

	/**
	 * Mirror of upTables; requires a selection above the last row, which the disabled down button
	 * enforces.
	 */
	private void downTables() {
		int selectedIndex = selectedList.getSelectedIndex();
		DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
		Object selectedValue = listModel.get(selectedIndex);
		Object newSelectedValue = listModel.get(selectedIndex + 1);
		listModel.set(selectedIndex, newSelectedValue);
		listModel.set(selectedIndex + 1, selectedValue);
		selectedList.setSelectedIndex(selectedIndex + 1);
		
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
		
		checkInnerButtonEnabled();
	}

	public abstract String getListTitle();
	
	public abstract String getSelectedListTitle();
	
	public abstract DefaultListCellRenderer getSelectedListCellRenderer();

	/**
	 * Defaults to the right-hand renderer so both lists draw entries the same way unless a
	 * subclass overrides this.
	 */
	public DefaultListCellRenderer getListCellRenderer() {
		return getSelectedListCellRenderer();
	}
	/**
	 * 刷新左右列表的标题.  
	 */
	public void updateTitle()
	{
		// Only valid after initComponents has created the two labels.
		labelSelectedListTitle.setText(getSelectedListTitle());
		labelListTitle.setText(getListTitle());
	}
	
	public String[] getSelectedColumnNames()
	{
		DefaultListModel selectedListModel = (DefaultListModel)selectedList.getModel();
				
		// Builds one name per right-hand entry in display order, unwrapping SelectionColumnSort
		// entries through getSelectionColumn. For any other type the slot is left null and the
		// class name is logged, so callers can receive null elements.
		int size = selectedListModel.size();
		String[] groupColumnName = new String[ size ];
		for(int i=0; i<size; i++)
		{
			Object selectObj = selectedListModel.get(i);
			if(selectObj instanceof SelectionColumnSort)
			{
				SelectionColumnSort scs = (SelectionColumnSort)selectObj;
				groupColumnName[i] = scs.getSelectionColumn().getName();
			}
			else if(selectObj instanceof SelectionColumn)
			{
				SelectionColumn scs = (SelectionColumn)selectObj;
				groupColumnName[i] = scs.getName();
			}
			else
			{
				StringBuffer txt = new StringBuffer();
				txt.append("这里 需要进行处理.有另一种类型 ").append( selectObj.getClass().getName() );
				Log.logger.error(txt.toString() );
			}
		}
		return groupColumnName;
	}
	
	protected void populateSelectedList(int[] selectionColumnArray, SelectionColumn[] allTableColumnsArrays, DefaultListModel selectedListModel)
	{
		if(selectedListModel == null ) return;
		// Each int is an index into allTableColumnsArrays; indexes at or beyond its length are
		// skipped, and results follow the order of selectionColumnArray. Example: indexes 2, 0
		// over columns A, B, C append C then A. Entries are appended, so a caller wanting a fresh
		// list must clear the model first.
		if(null != allTableColumnsArrays && selectionColumnArray != null && selectionColumnArray.length > 0)
		{
			for(int i=0; i<selectionColumnArray.length; i++)
			{
				int summaryColumnIndex = selectionColumnArray[i];
				SelectionColumn name = null;
				if(summaryColumnIndex < allTableColumnsArrays.length)
				{
					name = allTableColumnsArrays[summaryColumnIndex];
				}
				if(name != null)
				{
					selectedListModel.addElement( name );	
				}
			}
		}
	}
	
	/**
	 * 将选择栏内容加载进来
	 * @param selectionColumnArray
	 * @param allTableColumnsArrays
	 * @param selectedListModel
	 * @param allSelectionColumnMap
	 */
	protected void populateSelectedList(String[] selectionColumnArray, SelectionColumn[] allTableColumnsArrays, DefaultListModel selectedListModel, Map allSelectionColumnMap)
	{	
		if(selectionColumnArray == null ||  selectedListModel == null ) return;

		int length = selectionColumnArray.length;		
		
		// With a map, each name is passed through StringEx.sNull, upper-cased and looked up
		// directly, so matching ignores case and the map's keys must be upper case to be found.
		// Names with no entry are skipped.
		if( allSelectionColumnMap != null )
		{
			//单独选择, 按列名(大写)查找
			for(int i=0; i<length; i++)
			{
				Object obj = allSelectionColumnMap.get( StringEx.sNull(selectionColumnArray[i]).toUpperCase());
				if( obj != null)
				{
					selectedListModel.addElement(obj);
				}
			}
		}
		else
		{
			// Without a map, matching is exact. The first pass collects the table columns whose
			// names appear in the selection, keyed by name, with a later column replacing an
			// earlier one of the same name. The second pass appends them in selection order:
			// selection B, A over columns A, B, C appends B then A.
			Map map = new HashMap();
			if(null != allTableColumnsArrays && length > 0)			
			{
				for(int i=0;  i < allTableColumnsArrays.length; i++)
				{
					String name = allTableColumnsArrays[i].getName();
					if(ArrayUtils.contains(selectionColumnArray, name) ) 
					{
						map.put(name, allTableColumnsArrays[i]);
					}
				}
				//原先选择的列, 按照选择的顺序插入
				for(int i=0; i<length; i++)
				{
					String name = selectionColumnArray[i];
					Object obj = map.get( name ); 
					if( obj != null )
					{
						selectedListModel.addElement( obj );
					}
				}
			}
		}
		
	}

    /**
     * The three flags are read only inside initComponents, so setters called afterwards do not add
     * or remove panels.
     */
    private boolean isShowLeftList = true;

    private boolean isShowCenterLeftRightButtons = true;

    private boolean isShowRightList = true;
    
    /**  右边的选择框标题 **/
    private JLabel labelSelectedListTitle = null;
    
    /**  左边的选择框标题 **/
    private JLabel labelListTitle = null;
	/**
	 * The right-hand list, created in initComponents. Its model is always a DefaultListModel,
	 * which every method here casts it to.
	 */
	public JList selectedList;

	public boolean isShowCenterLeftRightButtons() {
		return isShowCenterLeftRightButtons;
	}
	
	

	public void setShowCenterLeftRightButtons(
			boolean isShowCenterLeftRightButtons) {
		this.isShowCenterLeftRightButtons = isShowCenterLeftRightButtons;
	}
	

	

	public boolean isShowLeftList() {
		return isShowLeftList;
	}

	public void setShowLeftList(boolean isShowLeftList) {
		this.isShowLeftList = isShowLeftList;
	}

	public boolean isShowRightList() {
		return isShowRightList;
	}

	public void setShowRightList(boolean isShowRightList) {
		this.isShowRightList = isShowRightList;
	}
}

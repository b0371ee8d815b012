/*
 * Lets the user choose which table columns a report groups on, and set a sort order, a page-break
 * type and a repeat count for each chosen column. Columns offered by the ITableColumns source fill
 * the left list. Chosen ones sit in selectedList, each wrapped in a SelectionColumnSort. The
 * populate overloads rebuild selectedList from a GroupReport's or ReportParameterBean's stored
 * arrays, and the update overloads write the list back as parallel arrays. Control listeners push
 * edits into every selected entry, except while isShowingLeadRow is set, which happens while
 * selecting an entry loads its values into the controls.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.ifun.ui.ITableColumns;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.AbstractSelectPane;
import com.milatec.pf.reportcy.design.core.SortOrderComboBox;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.SortOrder;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.PageUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupSelectPane extends AbstractSelectPane implements
        IDataSourceDetail {

	private static final long serialVersionUID = 7900460574494972234L;

	/**
	 * Shows the pane alone in a centred frame that exits the JVM on close; the pane gets a null
	 * column source, so nothing here fills its lists.
	 */
	public static void main(String[] args) {
		GroupSelectPane applet = new GroupSelectPane(null);
		JFrame frame = new JFrame() {

            private static final long serialVersionUID = -5789803255816054121L;

            @Override
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

		
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				// Window events are enabled here because processWindowEvent only sees
				// WINDOW_CLOSING after the window event mask is turned on.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.NORTH);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 500x546 frame; on a 1920x1080 screen this gives (1920-500)/2 = 710 and
		// (1080-546)/2 = 267.
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

    
	/**
	 * Column source read by every populate path; no path checks it for null before calling
	 * getTableColumnsArrays.
	 */
	private final ITableColumns tableColumns;

    /**
     * When true, checkInnerButtonEnabled disables every control, and addItems and removeItems
     * return without changing anything; addAllItems does not check it.
     */
    private boolean isSetButtonEnabledFalse = false;

    /**
     * Indices kept from the last populate(GroupReport), populate(ReportParameterBean) or setter,
     * and replayed by populate() when the available list is refilled.
     */
    private int[] groupColumnIndices;

    /**
     * Set only while the selection listener copies the lead entry's values into the controls. The
     * page, sort and spinner listeners skip their write-back while it is set. Otherwise, with
     * entries A (sort 1) and B (sort 0) both selected, showing A would copy sort 1 onto B as well.
     */
    private boolean isShowingLeadRow = false;

    /**
	 * 设置buttons是否禁用
	 * 
	 * @param isEnable
	 *            true：禁用 false:不禁用
	 */
	public void setSetButtonEnabledFalse(boolean isEnable) {
		isSetButtonEnabledFalse = isEnable;
	}

    
	@Override
	protected void checkInnerButtonEnabled() {
		// Disabled mode turns off the six buttons and the sort box instead of deferring to the
		// superclass rules.
		if (isSetButtonEnabledFalse) {
			setButtonEnable(false);
			sortOrderComboBox.setEnabled(false);
			list.removeAll();
		} else {
			super.checkInnerButtonEnabled();
			int selectedTableSelectedIndex = selectedList.getSelectedIndex();
			// The page and repeat controls edit the selected entries, so they stay disabled while
			// nothing is selected in selectedList.
			if (selectedTableSelectedIndex < 0) {
				GUICoreUtils.setEnabled(orderPane, false);
			} else {
				GUICoreUtils.setEnabled(orderPane, true);
			}
		}
	}

    /**
	 * 用于用户选择页分页时使用
	 */
	private ItemListener pageInforItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
            int pageType = pageInforComboBox.getPageInfor();
			// The repeat-count panel only means something for page breaks of type PAGE, so it is
			// hidden for every other type. This runs even while isShowingLeadRow is set, so
			// selecting an entry also updates the panel's visibility.
			if(pageType == PageUtils.PAGE){
				getRepeatTimesForToPage().setVisible(true);
			}else{
				getRepeatTimesForToPage().setVisible(false);
			}
			Object[] selectedValueArray = selectedList.getSelectedValues();
			// Applies the new page type to all selected entries, not just the lead one; the guard
			// stops this while a selection is only being displayed.
			if (selectedValueArray != null && !isShowingLeadRow) {
				for (int i = 0; i < selectedValueArray.length; i++) {
					SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];
					selectionColumnSort.setPageType(pageType);
				}
			}
			// repaint(10) asks Swing to repaint within 10 ms so the renderer shows the changed
			// entry values.
			selectedList.repaint(10);
		}
	};

    private PageInforComboBox pageInforComboBox;
	private JPanel orderPane;
	
	private JPanel repeatTimesForToPage;
	
    /**
     * When not null, these names take precedence over groupColumnIndices in every populate path
     * that goes through the name/index overload.
     */
    private String[] groupColumnNames;

    /**
	 * 排序
	 */
	private SortOrderComboBox sortOrderComboBox;

	public GroupSelectPane(final ITableColumns tableColumns) {
		super();
		this.tableColumns = tableColumns;
		// The sort box must exist before initComponents, because checkInnerButtonEnabled calls
		// setEnabled on it when the disabled flag is set.
		sortOrderComboBox = new SortOrderComboBox();
		initComponents();
	}

	/**
	 * Covers the six add, remove and move buttons; the sort box and orderPane are handled
	 * separately in checkInnerButtonEnabled.
	 */
	public void setButtonEnable(boolean enable) {
		addAllButton.setEnabled(enable);
		addButton.setEnabled(enable);
		downButton.setEnabled(enable);
		upButton.setEnabled(enable);
		removeAllButton.setEnabled(enable);
		removeButton.setEnabled(enable);
	}
	
	public String getListTitle() {
		return "可选列:";
	}

	public String getSelectedListTitle() {
		return "小计列:";
	}
	@Override
	protected void initComponents() {
		super.initComponents();
		// Hooks the listener that loads a selected entry's sort, page type and repeat count into
		// the controls.
		selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
	}

    
    /**
     * Builds the panel under the selected list that holds the page-type combo box and the
     * repeat-count panel; it also assigns orderPane, which checkInnerButtonEnabled enables and
     * disables.
     */
    protected JPanel getSelectedBottomControlPane() {
        orderPane = new JPanel();
        orderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
        JPanel pagePane = new JPanel();
        orderPane.add(pagePane);
        pagePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
    	pagePane.add(new JLabel("分页信息:"));
    	pageInforComboBox = new PageInforComboBox();
    	pagePane.add(pageInforComboBox);
    	
    	pageInforComboBox.addItemListener(pageInforItemListener);
        orderPane.add(getRepeatTimesForToPage());
        // The repeat-count panel starts hidden and is shown only when the page listener sees type
        // PAGE.
        getRepeatTimesForToPage().setVisible(false);
        return orderPane;
    }
    /**
	 * 选中列变化时，同步显示其排序方式、分页信息和循环次数
	 */
	ListSelectionListener selectedOrderColumnSelectionListenr = new ListSelectionListener() {
		public void valueChanged(final ListSelectionEvent evt) {
			final Object selectedValue = selectedList.getSelectedValue();
			if (selectedValue != null
					&& selectedValue instanceof SelectionColumnSort) {
				SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValue;
				// The flag is cleared in finally so that an exception from a setter cannot leave
				// the write-back listeners switched off.
				isShowingLeadRow = true;
				try {
				sortOrderComboBox.setSortOrder(new SortOrder(selectionColumnSort
						.getSort()));

				pageInforComboBox.setPageInfor(new Integer(selectionColumnSort.getPageType()));
				getRepeatTimesSpinner().setIntValue(selectionColumnSort.getRepeatTimesForToPage());
				} finally {
					isShowingLeadRow = false;
				}
			}
		}
	};

    private FZJSpinner repeatTimesSpinner;

    private SpinnerNumberModel repeatTimesNumberModel;

    /**
	 * 用于用户选择排序方式时使用
	 */
	ItemListener sortOrderItemListener = new ItemListener() {
		public void itemStateChanged(final ItemEvent evt) {
			Object[] selectedValueArray = selectedList.getSelectedValues();
			// Writes the chosen order into every selected entry unless the controls are only being
			// loaded from a selection.
			if (selectedValueArray != null && !isShowingLeadRow) {
				for (int i = 0; i < selectedValueArray.length; i++) {
					SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];
					selectionColumnSort.setSort(sortOrderComboBox
									.getSortOrder().getOrder());
				}
			}
			selectedList.repaint(10);
		}
	};

	/**
	 * 清空selectedList
	 */
	public void clearSelectedList() {
		// Empties only the chosen-columns list; the available list keeps its contents.
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		selectedListModel.removeAllElements();
	}

	
	/**
	 * Refills the available list with every offered column, then rebuilds the chosen list from the
	 * stored arrays. When the source has no columns it returns early, so the chosen list keeps its
	 * old entries.
	 */
	public void populate() {
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		listModel.removeAllElements();
        if (tableColumns.getTableColumnsArrays() == null) {
            return;
        }
        for (int i = 0; i < tableColumns.getTableColumnsArrays().length; i++) {
            listModel.addElement(tableColumns.getTableColumnsArrays()[i]);
        }
		// Passes groupColumnNames as the second argument, so this resolves to the name/index
		// overload rather than the one taking sort orders.
		populate(this.groupColumnIndices, this.groupColumnNames, groupPages, repeatTimesForToPages);
		if (listModel.size() > 0) {
			list.setSelectedIndex(0);
		}
	}

    /**
     * Read directly by generalOne rather than passed in, so entries rebuilt by any populate path
     * take their sorts from the last GroupReport seen.
     */
    private int[] sortOrders = null;
    private int[] groupPages = null;
    private int[] repeatTimesForToPages = null;
    /**
	 * 填充列表框population field.
	 * 
	 * @param report
	 *            a report.
	 */
	public void populate(GroupReport report) {
		// The four arrays come from the report and are kept for later populate calls. Rebuilt
		// entries take their sort from sortOrders.
		this.groupColumnIndices = report.getGroupColumnIndexs();
		sortOrders = report.getSortOrders();
		groupPages = report.getGroupPages();
		repeatTimesForToPages = report.getGroupCounts();
		populate(this.groupColumnIndices, this.groupColumnNames, groupPages, repeatTimesForToPages);
	}

    /**
	 * 填充列表框population field.
	 * 
	 * @param report
	 *            a report.
	 */
	public void populate(Report report) {
		// A null report, or one that is not a GroupReport, leaves the pane unchanged.
		if (report == null) {
			return;
		}

        if (report instanceof GroupReport) {
			this.populate((GroupReport) report);
		}
	}
	/**
	 * 填充列表框population field.
	 * 
	 * @param reportParameterBean
	 *            a reportparametesbean.
	 */
	public void populate(ReportParameterBean reportParameterBean) {
		// Only the indices come from the bean. The sort, page and repeat arrays stay as the last
		// GroupReport left them, so the new entries pair up with those arrays by position.
		int[] groupColumnIndices = reportParameterBean
				.getGroupColumnIndex();
		
		this.groupColumnIndices = groupColumnIndices;
	
		populate(this.groupColumnIndices, this.groupColumnNames, groupPages, repeatTimesForToPages);
	}
	/**
	 * 填充列表框population field.
	 * 
	 * @param groupColumnIndices
	 *            分组列的index值
	 * @param sortOrders
	 *            分组列的排序方式
	 */
	private void populate(int[] groupColumnIndices,
			final int[] sortOrders, int[] groupPages, int[] repeatTimesForToPages) {

		// Rebuilds both lists and gives each chosen entry the sort at the same position in the
		// sortOrders parameter, or 0 when that array is null; page type and repeat count are not
		// set here.
		DefaultListModel listModel = (DefaultListModel) list.getModel();
		listModel.removeAllElements();
        if (tableColumns.getTableColumnsArrays() == null) {
            return;
        }
        for (int i = 0; i < tableColumns.getTableColumnsArrays().length; i++) {
            listModel.addElement(tableColumns.getTableColumnsArrays()[i]);
        }
		if (listModel.size() > 0) {
			list.setSelectedIndex(0);
		}

		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		selectedListModel.removeAllElements();
		
		if (groupColumnIndices != null) {
			for (int i = 0; i < groupColumnIndices.length; i++) {
				int groupColumnIndex = groupColumnIndices[i];
				SelectionColumn selTmp = null;
                // An index at or beyond the column count leaves selTmp null, so that column is
                // skipped.
                if (tableColumns.getTableColumnsArrays() != null && groupColumnIndex < tableColumns.getTableColumnsArrays().length) {
                    Object obj = tableColumns.getTableColumnsArrays()[groupColumnIndex];
			if (obj instanceof SelectionColumn) {
				selTmp = (SelectionColumn) obj;
			}
                }
				if (selTmp != null) {
					SelectionColumnSort scs = new SelectionColumnSort(
							selTmp);
					selectedListModel.addElement(scs);
					if (null != sortOrders) {
						scs.setSort(sortOrders[i]);
					} else {
						scs.setSort(0);
					}
				}
			}
		}
		if (selectedListModel.size() > 0) {
			selectedList.setSelectedIndex(0);
		}

		checkInnerButtonEnabled();
	}


	
	public void update(GroupReport report) {
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		int size = selectedListModel.size();
		// An empty selected list writes null for all four arrays rather than zero-length ones.
		if (size > 0) {
			final int[] groupColumnIndices = new int[size];
			final int[] sortOrders = new int[size];
			final int[] groupPages = new int[size];
			final int[] repeatTimesForToPage = new int[size];
			for (int i = 0; i < size; i++) {
				SelectionColumnSort scs = (SelectionColumnSort) selectedListModel
						.get(i);
				SelectionColumn column = scs.getSelectionColumn();
				// Stores the column's own getColumnIndex value, not the entry's position in either
				// list.
				groupColumnIndices[i] = column.getColumnIndex();
				sortOrders[i] = scs.getSort();
				groupPages[i] = scs.getPageType();
				repeatTimesForToPage[i] = scs.getRepeatTimesForToPage();
			}
			report.setGroupColumnIndexs(groupColumnIndices);
			report.setSortOrders(sortOrders);
			report.setGroupPages(groupPages);
			report.setGroupCounts(repeatTimesForToPage);
		} else {
			report.setGroupColumnIndexs(null);
			report.setSortOrders(null);
			report.setGroupPages(null);
			report.setGroupCounts(null);
		}
	}
	/**
	 * 　更新所选择的表头字段到reportParameterBean中去。
	 * 
	 * @param reportParameterBean
	 *            a ReportParameterBean.
	 */
	public void update(ReportParameterBean reportParameterBean) {
		if (reportParameterBean == null) {
			return;
		}
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		int size = selectedListModel.size();
		// The model size is never negative, so an empty list writes zero-length index and name
		// arrays rather than null.
		if (size >= 0) {
			int[] groupColumnIndices = new int[size];
			String[] groupColumnName = new String[size];
			reportParameterBean.setGroupColumnIndex(groupColumnIndices);
			reportParameterBean.setGroupColumnName(groupColumnName);
			for (int i = 0; i < size; i++) {
				SelectionColumnSort scs = (SelectionColumnSort) selectedListModel
						.get(i);
				groupColumnIndices[i] = scs.getSelectionColumn()
						.getColumnIndex();
				groupColumnName[i] = scs.getSelectionColumn().getName();
			}
		} else {
			reportParameterBean.setGroupColumnIndex(null);
			reportParameterBean.setGroupColumnName(null);
		}
	}

	
	/**
	 * Wraps each column selected in the left list with sort 0 and appends it unless a chosen entry
	 * already has the same name. Then it moves the selection in both lists.
	 */
	protected void addItems() {
		if (isSetButtonEnabledFalse) {
			return;
		}

		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
		.getModel();
		int sItemSelectedIndex = list.getSelectedIndex();
		Object[] sTableSelectedValues = list.
		getSelectedValues();
		int size = selectedTableListModel.size();

		if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
			for (int i = 0; i < sTableSelectedValues.length; i++) {
				SelectionColumn tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];
				SelectionColumnSort newSelectionColumnSort = new SelectionColumnSort(
						tmpSelectionColumn, 0);
				// skip columns that are already selected
				boolean isExisted = false;
				// Only the entries present before this call are compared, since size was read
				// before the loop, and matching is by column name alone.
				for (int j = 0; j < size; j++) {
					if (ComparatorUtils.equals(((SelectionColumnSort)
							selectedTableListModel.get(j)).getSelectionColumn().getName(),
							newSelectionColumnSort.getSelectionColumn().getName())) {
						isExisted = true;
						break;
					}
				}

				if (!isExisted) {
					selectedTableListModel.addElement(
							newSelectionColumnSort);
				}
			}
		}
		// Selects the last chosen entry so the newest addition is visible.
		selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

		DefaultListModel tableListModel = (DefaultListModel) list
		.getModel();
		// Moves the left-list selection one step forward and wraps at the end. With 5 columns,
		// index 2 moves to 3 and index 4 wraps to 0.
		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= tableListModel.size()) {
				list.setSelectedIndex(tableListModel.size() - 1);
			} else {
				if (sItemSelectedIndex == tableListModel.size() - 1) {
					list.setSelectedIndex(0);
				} else {
					list.setSelectedIndex(sItemSelectedIndex
							+ 1);
				}
			}
		}

		checkInnerButtonEnabled();
	}

	
	/**
	 * Replaces the chosen list with every available column at sort 0, so any sort, page type or
	 * repeat count set on earlier entries is lost.
	 */
	protected void addAllItems() {
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
		.getModel();
		selectedTableListModel.removeAllElements();

		DefaultListModel tableListModel = (DefaultListModel) list
		.getModel();

		int size = tableListModel.size();
		for (int i = 0; i < size; i++) {
			SelectionColumn newSelectColumn = (SelectionColumn) tableListModel
			.getElementAt(i);
			SelectionColumnSort newSelectionColumnSort = new SelectionColumnSort(
					newSelectColumn, 0);
			selectedTableListModel.addElement(newSelectionColumnSort);
		}

		selectedList.setSelectedIndex(selectedTableListModel
				.size() - 1);
		selectedList.ensureIndexIsVisible(selectedList
				.getSelectedIndex());

		checkInnerButtonEnabled();
	}

	
	protected void removeItems() {
		if (isSetButtonEnabledFalse) {
			return;
		}

		DefaultListModel tableListModel = (DefaultListModel) list
				.getModel();

		int sItemSelectedIndex = selectedList.getSelectedIndex();
		Object[] sItemSelectedValues = selectedList.getSelectedValues();
		DefaultListModel selectedTableListModel = (DefaultListModel) selectedList
				.getModel();

		if (selectedTableListModel.size() > 0) {
			// Removes the selected values by equality, walking from the last selected value to the
			// first.
			for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
				selectedTableListModel.removeElement(sItemSelectedValues[i]);
			}
		}

		// Keeps the selection at the same position, or on the new last entry if the list shrank.
		// Removing index 2 from 3 entries leaves 2 entries and selects index 1.
		if (sItemSelectedIndex >= 0) {
			if (sItemSelectedIndex >= selectedTableListModel.size()) {
				selectedList.setSelectedIndex(selectedTableListModel
						.size() - 1);
			} else {
				selectedList.setSelectedIndex(sItemSelectedIndex);
			}
		}

		checkInnerButtonEnabled();
	}

	
	/**
	 * Returns a new renderer on each call.
	 */
	public DefaultListCellRenderer getSelectedListCellRenderer() {
		return new SelectionColumnRenderer();
	}
	
	/**
	 * Clears only the chosen entries; the available columns stay.
	 */
	public void clear() {
		clearSelectedList();
	}


    /**
     * The pane itself is the component handed out through IDataSourceDetail.
     */
    public JComponent getPluginComponent() {
        return this;
    }


	/**
	 * 更新中间列表
	 * 
	 * @param summaryColumnIndices
	 *            统计列的index值
	 * @param summaryColumnNames
	 *            统计列的Name,当这个值不为空的时候，summaryColumnIndices不起作用
	 */
	private void populate(final int[] summaryColumnIndices,
			final String[] summaryColumnNames, int[] groupPages, int[] repeatTimesForToPages) {

		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();

		clearSelectedList();// clear the selected list.

        SelectionColumn[] allTableColumnsArrays = tableColumns
				.getTableColumnsArrays();

		// Names win when both are given. Indices are used only when the names array is null, and
		// with both null the list is simply left empty.
		if (summaryColumnNames != null) {
			populateSelectedList(summaryColumnNames, allTableColumnsArrays,
					selectedListModel, groupPages, repeatTimesForToPages);
		} else if (summaryColumnIndices != null) {
			populateSelectedList(summaryColumnIndices, allTableColumnsArrays,
					selectedListModel, groupPages, repeatTimesForToPages);
		}

		if (selectedListModel.size() > 0) {
			selectedList.setSelectedIndex(0);
		}

		checkInnerButtonEnabled();
	}

	/**
	 * 按列index填充SelectedListModel
	 * 
	 * @param selectionColumnArray
	 *            列的index值
	 * @param allTableColumnsArrays
	 * @param selectedListModel
	 */
	protected void populateSelectedList(final int[] selectionColumnArray,
			SelectionColumn[] allTableColumnsArrays,DefaultListModel selectedListModel, int[] groupPages, int[] repeatTimesForToPages) {
		// Entries pair with sortOrders, groupPages and repeat counts by their position in the
		// index array, even when earlier indices were skipped. With indices {9, 2}, sortOrders {1,
		// 0} and only 5 columns, column 2 gets sort 0.
		if (selectedListModel == null) {
			return;
		}
		if (null != allTableColumnsArrays && selectionColumnArray != null
				&& selectionColumnArray.length > 0) {
			for (int i = 0; i < selectionColumnArray.length; i++) {
				int summaryColumnIndex = selectionColumnArray[i];
				SelectionColumn selectColumn = null;
				// Indices at or beyond the column count are skipped; the position i still
				// advances.
				if (summaryColumnIndex < allTableColumnsArrays.length) {
					selectColumn = allTableColumnsArrays[summaryColumnIndex];
					generalOne(selectedListModel, i, selectColumn, groupPages, repeatTimesForToPages);
				}
			}
		}
	}

	/**
	 * 填充SelectedListModel
	 * 
	 * @param selectionColumnArray
	 * @param allTableColumnsArrays
	 * @param selectedListModel
	 */
	protected void populateSelectedList(String[] selectionColumnArray,
			SelectionColumn[] allTableColumnsArrays,
			DefaultListModel selectedListModel, int[] groupPages, int[] repeatTimesForToPages) {

		// Looks up each requested name and adds a matching column in the order the names were
		// given; unmatched names are skipped but still use up their position in the parallel
		// arrays.
		if (selectionColumnArray == null || selectedListModel == null) {
			return;
		}
		SelectionColumn selectColumn = null;
		Map map = new HashMap();
		int length = selectionColumnArray.length;
        Map allSelectionColumnMap = tableColumns.getAllSelectionColumnMap();
		if (allSelectionColumnMap != null) {
			for (int i = 0; i < length; i++) {
				// The source's map is keyed so that the name, after StringEx.sNull, is looked up
				// upper-cased.
				selectColumn = (SelectionColumn) allSelectionColumnMap
						.get(StringEx.sNull(selectionColumnArray[i])
								.toUpperCase());
				if (selectColumn != null) {
					generalOne(selectedListModel, i, selectColumn, groupPages, repeatTimesForToPages);
				}
			}
		} else {
			// Without that map, columns are matched by exact name against the full column array. A
			// later column with a duplicate name replaces an earlier one in the map.
			if (null != allTableColumnsArrays && length > 0) {
				String name;
				for (int i = 0; i < allTableColumnsArrays.length; i++) {
					name = allTableColumnsArrays[i].getName();

					if (ArrayUtils.contains(selectionColumnArray, name)) {
						map.put(name, allTableColumnsArrays[i]);
					}
				}
				for (int i = 0; i < length; i++) {
					name = selectionColumnArray[i];
					// Iterating the requested names, not the columns, keeps the chosen list in the
					// stored order so that index i lines up with the parallel arrays.
					selectColumn = (SelectionColumn) map.get(name);
					if (selectColumn != null) {
						generalOne(selectedListModel, i, selectColumn,groupPages, repeatTimesForToPages);
					}
				}
			}
		}

	}
    
	/**
	 * Adds one entry whose sort comes from sortOrders[index], or 0 when that array is null or too
	 * short. Its page type comes from groupPages[index], or NOPAGE when the
	 * array is null or too short. Its repeat count comes from the same index.
	 */
	private void generalOne(DefaultListModel selectedListModel, int index, SelectionColumn selectColumn,
			int[] groupPages, int[] repeatTimesForToPage) {
		SelectionColumnSort scs = new SelectionColumnSort(selectColumn,
				(null != sortOrders && sortOrders.length > index) ? sortOrders[index] : 0);
		selectedListModel.addElement(scs);
		if(null!= groupPages && groupPages.length > index){
			scs.setPageType(groupPages[index]);
		}else{
			scs.setPageType(PageUtils.NOPAGE);
		}
		
		if(null!= repeatTimesForToPage && repeatTimesForToPage.length > index){
			scs.setRepeatTimesForToPage(repeatTimesForToPage[index]);
		}else{
			scs.setRepeatTimesForToPage(0);
		}
		
	}

	/**
	 * @param groupColumnNames
	 *            The groupColumnNames to set.
	 */
	public void setGroupColumnNames(String[] groupColumnNames) {
		// A non-null value here makes later populate calls ignore group column indices from the
		// report or bean.
		this.groupColumnNames = groupColumnNames;
	}

	/**
	 * @return SelectionColumnSort[]
	 */
	public SelectionColumnSort[] getSelectedColumnArrays() {
		// Returns null, not an empty array, when nothing is chosen.
		SelectionColumnSort[] columnNameArray = null;
		DefaultListModel selectedListModel = (DefaultListModel) selectedList
				.getModel();
		int size = selectedListModel.size();
		if(size > 0){
			columnNameArray = new SelectionColumnSort[size];
			for (int i = 0; i < size; i++) {
				columnNameArray[i] = (SelectionColumnSort) selectedListModel
						.get(i);
			}
		}
		
		return columnNameArray;
	}

	/**
	 * @param groupColumnIndices
	 *            The groupColumnIndices to set.
	 */
	public void setGroupColumnIndices(int[] groupColumnIndices) {
		// Only stored; the lists change on the next populate call.
		this.groupColumnIndices = groupColumnIndices;
	}

	private FZJSpinner getRepeatTimesSpinner(){
		if(null == repeatTimesSpinner){
			// Starts at 1 and accepts 1 to 200 in steps of 1; the tooltip built in
			// getRepeatTimesForToPage quotes the same bounds.
			repeatTimesNumberModel = new SpinnerNumberModel(1, 1,200,1);
			repeatTimesSpinner = new FZJSpinner(repeatTimesNumberModel);
			JFormattedTextField endTextField = ((JSpinner.DefaultEditor) repeatTimesSpinner
					.getEditor()).getTextField();
			endTextField.setColumns(4);
			endTextField.setHorizontalAlignment(SwingConstants.CENTER);
			repeatTimesSpinner.addChangeListener(new ChangeListener() {
		
				// Copies the spinner value into every selected entry unless the selection listener
				// is loading values into the controls.
				public void stateChanged(ChangeEvent e) {
					int value = repeatTimesSpinner.getIntValue();
					Object[] selectedValueArray = selectedList.getSelectedValues();
					if (selectedValueArray != null && !isShowingLeadRow) {
						for (int i = 0; i < selectedValueArray.length; i++) {
							SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];
							selectionColumnSort.setRepeatTimesForToPage(value);
						}
					}
					selectedList.repaint(10);
				}
			});
		}
		return repeatTimesSpinner;
	}
	
	
	public JPanel getRepeatTimesForToPage(){
		// Built lazily so that getSelectedBottomControlPane and the page listener share one panel
		// instance.
		if(null == repeatTimesForToPage){
			repeatTimesForToPage = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
			JLabel lable = new JLabel("循环次数:");
			repeatTimesForToPage.add(lable);
			repeatTimesForToPage.add(getRepeatTimesSpinner());
			String toolTip = new StringBuffer("最小值为:").append(1).append(",最大值为:").append(200).toString();
			// The field is non-null here only because getRepeatTimesSpinner was called on the line
			// before, which creates it on first use.
			repeatTimesSpinner.setToolTipText(toolTip);
			lable.setToolTipText(toolTip);
		}
		
		return repeatTimesForToPage;
	}
}

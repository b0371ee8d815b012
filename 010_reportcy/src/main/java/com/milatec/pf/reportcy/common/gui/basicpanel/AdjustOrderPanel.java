/*
 * Swing panel for choosing which table columns to sort by and in which direction. The left list
 * holds the available columns and the right list holds the chosen ones, each wrapped in a
 * SelectionColumnSort that carries a sort code. populate fills the left list from an
 * ITableColumns, which is either set directly or built from a Report by the inner
 * TableDataFilterColumns. The add and remove actions move entries into and out of the right list,
 * and getRightListArrays reads them back. Two listeners keep the sort combo box and the selected
 * right-hand entries in step. Because orderPane and sortOrderComboBox are created in
 * getSelectedBottomControlPane, that method must run before any call that touches them.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.ifun.ui.ITableColumns;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.AbstractSelectPane;
import com.milatec.pf.reportcy.design.core.SortOrderComboBox;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.util.SortOrder;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @describe 用于选择并调整排序字段的面板
 *
 */
public class AdjustOrderPanel extends AbstractSelectPane implements IPluginPanel, IPluginPanelDataUpdate {
    /**
     * Source of the left list's contents. It is replaced by setTableColumns or by
     * populate(Report), and populate() reads it.
     */
    private ITableColumns tableColumns;

    /**
     * 判断toAddselectionColumn是否已经被选中
     */
    protected boolean isEquals(SelectionColumn toAddselectionColumn, Object alreadySelectObj) {
        // Entries are matched by column name only. A SelectionColumnSort is compared through its
        // SelectionColumn when it has one and otherwise through its IFZColumn, a bare IFZColumn is
        // compared by its own name, and any other object never matches.
        boolean isExisted = false;
        String toAddColumnName = toAddselectionColumn.getName();
        if (alreadySelectObj instanceof SelectionColumnSort) {

            SelectionColumnSort scs = (SelectionColumnSort) alreadySelectObj;
            if (scs.getSelectionColumn() != null) {
                if (ComparatorUtils.equals(scs.getSelectionColumn().getName(), toAddColumnName)) {
                    isExisted = true;
                }
            } else if (scs.getFzColumn() != null) {
                if (ComparatorUtils.equals(scs.getFzColumn().getName(), toAddColumnName)) {
                    isExisted = true;
                }
            }
        } else if (alreadySelectObj instanceof IFZColumn) {
            if (ComparatorUtils.equals(((IFZColumn) alreadySelectObj).getName(), toAddColumnName)) {
                isExisted = true;
            }
        }
        return isExisted;
    }

    /**
     * Copies the left list's selected columns into the right list, skipping a SelectionColumn
     * whose name is already there, and then moves the left selection on to the next item.
     */
    protected void addItems() {
        // When editing is locked by the flag, nothing is added.
        if (isSetButtonEnabledFalse) {
            return;
        }
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        // The index is read before the right list changes so that the left selection can be
        // advanced afterwards.
        int sItemSelectedIndex = list.getSelectedIndex();
        Object[] sTableSelectedValues = list.getSelectedValues();
        if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
            for (int i = 0; i < sTableSelectedValues.length; i++) {
                boolean isExisted = false; //true--表示已经存在
                SelectionColumnSort newSelectionColumnSort = null;
                if (sTableSelectedValues[i] instanceof SelectionColumn) {
                    SelectionColumn toAddselectionColumn = (SelectionColumn) sTableSelectedValues[i];
                    // A newly added column starts with sort code 0, which is drawn with the plain
                    // column icon.
                    newSelectionColumnSort = new SelectionColumnSort(toAddselectionColumn, 0);

                    // Linear scan of the right list. The first name match marks the column as a
                    // duplicate and stops the scan.
                    for (Enumeration enumeration = selectedTableListModel.elements(); enumeration.hasMoreElements(); ) {
                        Object obj = enumeration.nextElement();
                        isExisted = isEquals(toAddselectionColumn, obj);
                        if (isExisted) {
                            break;
                        }
                    }
                }
                // An IFZColumn item does not go through the duplicate scan, so it is always
                // wrapped and appended.
                if (!isExisted) {
                    if (sTableSelectedValues[i] instanceof IFZColumn) {
                        newSelectionColumnSort = new SelectionColumnSort((IFZColumn) sTableSelectedValues[i]);
                    }
                    selectedTableListModel.addElement(newSelectionColumnSort);
                }
            }
        }

        // Selecting the last entry fires the selection listener, which loads that entry's sort
        // code into the combo box.
        selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        DefaultListModel tableListModel = (DefaultListModel) list.getModel();
        // Advances the left selection by one and wraps at the end. For example, with 15 columns,
        // index 3 moves to 4 and index 14 moves back to 0.
        if (sItemSelectedIndex >= 0) {
            if (sItemSelectedIndex >= tableListModel.size()) {
                list.setSelectedIndex(tableListModel.size() - 1);
            } else if (sItemSelectedIndex == tableListModel.size() - 1) {
                list.setSelectedIndex(0);
            } else {
                list.setSelectedIndex(sItemSelectedIndex + 1);
            }
        }
        checkInnerButtonEnabled();
    }

    /**
     * 所有都加入
     */
    protected void addAllItems() {
        // Replaces the whole right list with one entry for every left-list item, in left-list
        // order. Entries built from a SelectionColumn are reset to sort code 0, so earlier sort
        // choices are lost. Unlike addItems, this runs regardless of isSetButtonEnabledFalse.
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        selectedTableListModel.removeAllElements();
        DefaultListModel tableListModel = (DefaultListModel) list.getModel();
        int size = tableListModel.size();
        for (int i = 0; i < size; i++) {
            Object obj = tableListModel.get(i);
            SelectionColumnSort newSelectionColumnSort = null;
            if (obj instanceof SelectionColumn) {
                SelectionColumn newSelectColumn = (SelectionColumn) obj;
                newSelectionColumnSort = new SelectionColumnSort(newSelectColumn, 0);
            } else if (obj instanceof IFZColumn) {
                IFZColumn column = (IFZColumn) obj;
                newSelectionColumnSort = new SelectionColumnSort(column);
            }
            selectedTableListModel.addElement(newSelectionColumnSort);
        }


        selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
        selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
        checkInnerButtonEnabled();
    }

    protected void removeItems() {
        if (isSetButtonEnabledFalse) {
            return;
        }
        // When editing is locked, nothing is removed. The selected index is remembered so the
        // selection can stay at the same position after removal.
        DefaultListModel tableListModel = (DefaultListModel) list.getModel();
        int sItemSelectedIndex = selectedList.getSelectedIndex();
        Object[] sItemSelectedValues = selectedList.getSelectedValues();
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

        if (selectedTableListModel.size() > 0) {
            // removeElement removes the first equal entry. Walking from the end keeps this in step
            // with the selection order. Nothing is removed while the right list is empty.
            for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                selectedTableListModel.removeElement(sItemSelectedValues[i]);
            }
        }
        // Keeps the selection at the same row, or at the new last row if the list shrank below it.
        // For example, if the entry at index 4 of 5 is removed, the size drops to 4 and index 3 is
        // selected.
        if (sItemSelectedIndex >= 0) {
            if (sItemSelectedIndex >= selectedTableListModel.size()) {
                selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            } else {
                selectedList.setSelectedIndex(sItemSelectedIndex);
            }
        }
        checkInnerButtonEnabled();
    }

    public DefaultListCellRenderer getSelectedListCellRenderer() {
        // Renderer for the right list that shows each entry's column text, its name as a tooltip,
        // and an icon for its sort direction.
        return new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                                                          Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
                if (value instanceof SelectionColumnSort) {
                    SelectionColumnSort sortOrder = (SelectionColumnSort) value;
                    String txt = "";
                    String tip = "";
                    // Text comes from the IFZColumn first, then from selectObject, then from the
                    // SelectionColumn. When selectObject supplies the text, the tooltip is left
                    // empty.
                    if (sortOrder.getFzColumn() == null) {
                        if (sortOrder.getSelectObject() == null) {
                            txt = StringEx.sNull(sortOrder.getSelectionColumn());
                            if (sortOrder.getSelectionColumn() == null) {
                                tip = txt;
                            } else {
                                tip = StringEx.sNull(sortOrder.getSelectionColumn().getName());
                            }
                        } else {
                            txt = StringEx.sNull(sortOrder.getSelectObject());
                        }
                    } else {
                        txt = StringEx.sNull(sortOrder.getFzColumn().toString());
                        tip = sortOrder.getFzColumn().getName();
                    }

                    setText(txt);
                    setToolTipText(tip);

                    // 1--升序, 2--降序, 0--不排序
                    if (sortOrder.getSort() == 1) {
                        // A sort code other than 0, 1 or 2 gets no icon, because the super call
                        // has already cleared the icon for a non-Icon value.
                        setIcon(DesignUtils.getIcon("/images/bind/updown/sqlAscColumn.png"));
                    } else if (sortOrder.getSort() == 2) {
                        setIcon(DesignUtils.getIcon("/images/bind/updown/sqlDescColumn.png"));
                    } else if (sortOrder.getSort() == 0) {
                        setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
                    }

                }
                // 如果传入的值是SelectionColumn时候
                else if (value instanceof SelectionColumn) {
                    // A bare SelectionColumn is drawn like an unsorted entry.
                    SelectionColumn selectionColumn = (SelectionColumn) value;
                    if (selectionColumn != null) {
                        setText(selectionColumn.toString());
                        setToolTipText(selectionColumn.getName());
                    }
                    setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
                }
                return this;
            }
        };
    }

    public void clear() {
        // Empties only the right list. The left list keeps its columns.
        clearSelectedList();
    }

    public JComponent getPluginComponent() {
        return this;
    }

    /**
     * 测试
     */
    static public void main(String[] args) {
        // Stand-alone harness that builds 15 dummy columns and shows the panel in a window with
        // Get and Set buttons.
        List list = new LinkedList();
        for (int i = 0; i < 15; i++) {
            SelectionColumn bean = new SelectionColumn();
            bean.setName("列" + i);
            bean.setDisplayName(bean.getName());
            list.add(bean);
        }
        final SelectionColumn[] columns = new SelectionColumn[list.size()];
        list.toArray(columns);
        ITableColumns col = new ITableColumns() {
            public SelectionColumn[] getTableColumnsArrays() {
                return columns;
            }

            // The upper-cased-name map is built lazily on the first call and then cached.
            private Map sllSelectionColumnMap = null;

            public Map getAllSelectionColumnMap() {
                SelectionColumn[] column;
                int length;
                if (sllSelectionColumnMap == null) {
                    column = getTableColumnsArrays();
                    if (column != null) {
                        length = column.length;
                        sllSelectionColumnMap = new HashMap(length);
                        for (int i = 0; i < length; i++) {
                            sllSelectionColumnMap.put(StringEx.sNull(column[i].getName()).toUpperCase(), column[i]);
                        }
                    }
                }
                return sllSelectionColumnMap;
            }
        };

        // Order matters here. The columns must be set before populate, and
        // setSortOrderComboBoxVisable depends on orderPane having been built during component
        // setup.
        final AdjustOrderPanel applet = new AdjustOrderPanel();
        applet.setTableColumns(col);
        applet.setSortOrderComboBoxVisable(true);
        applet.setSetButtonEnabledFalse(false);
        applet.setLeftListTitle("表中关联的列字段");
        applet.setRightListTitle("进行排序的字段");
        applet.populate();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                // Closing the window ends the JVM.
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Enabling window events here is what lets processWindowEvent above receive
            // WINDOW_CLOSING.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };

        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet, BorderLayout.NORTH);
        JPanel panelBut = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        frame.getContentPane().add(panelBut, BorderLayout.SOUTH);
        JButton butGet = new JButton("Get");
        butGet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt = new StringBuffer();
                    txt.append("").append(applet.getRightListArrays());
                    Log.logger.debug(txt.toString());
                }
            }
        });
        panelBut.add(butGet);
        JButton butSet = new JButton("Set");
        butSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        panelBut.add(butSet);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window on the screen. On a 1920x1080 screen the 500x546 frame is placed at
        // (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public ITableColumns getTableColumns() {
        return tableColumns;
    }

    public void setTableColumns(ITableColumns columns) {
        this.tableColumns = columns;
    }

    private JPanel orderPane;
    protected boolean isSetButtonEnabledFalse = false;

    /**
     * 检查按钮是否使用,按需要属性继承
     */
    protected void checkInnerButtonEnabled() {
        // When locked, the six move buttons and the sort combo are disabled. When unlocked, the
        // base class decides the button states, and the sort pane is enabled only while a
        // right-hand entry is selected.
        if (isSetButtonEnabledFalse) {  //如果是需要使按钮不能使用
            setButtonEnable(false);
            sortOrderComboBox.setEnabled(false);//排序下拉框也设为不可用
            list.removeAll();
        } else {
            super.checkInnerButtonEnabled();
            int selectedTableSelectedIndex = selectedList.getSelectedIndex();
            if (selectedTableSelectedIndex < 0) {
                GUICoreUtils.setEnabled(orderPane, false);
            } else {
                GUICoreUtils.setEnabled(orderPane, true);
            }
        }
    }

    /**
     * Passing true locks editing. The new state is applied to the controls immediately.
     */
    public void setSetButtonEnabledFalse(boolean isEnable) {
        this.isSetButtonEnabledFalse = isEnable;
        checkInnerButtonEnabled();
    }

    /**
     * 设置按钮是否可用
     */
    public void setButtonEnable(boolean enable) {
        // Sets all six move buttons alike. The sort combo box is not affected.
        addAllButton.setEnabled(enable);
        addButton.setEnabled(enable);
        downButton.setEnabled(enable);
        upButton.setEnabled(enable);
        removeAllButton.setEnabled(enable);
        removeButton.setEnabled(enable);
    }

    public void initComponents() {
        super.initComponents();
        // The listener is attached only after the base class has created selectedList. Without it,
        // the combo box would not follow the right-hand selection.
        selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
        checkInnerButtonEnabled();
    }

    private SortOrderComboBox sortOrderComboBox;

    /**
     * 获取右侧的底部的控制面板
     */
    protected JPanel getSelectedBottomControlPane() {
        // Creates orderPane and sortOrderComboBox. setSortOrderComboBoxVisable,
        // checkInnerButtonEnabled and both listeners rely on these fields.
        orderPane = new JPanel();
        orderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
        orderPane.add(new JLabel(Inter.getLocText("Sort-Sort_Order") + ":"));
        sortOrderComboBox = new SortOrderComboBox();
        orderPane.add(sortOrderComboBox);
        sortOrderComboBox.addItemListener(sortOrderItemListener);
        return orderPane;
    }

    /**
     * 设置排序选择面板是否显示
     */
    public void setSortOrderComboBoxVisable(boolean viable) {
        // Throws NullPointerException if getSelectedBottomControlPane has not yet built the pane.
        orderPane.setVisible(viable);
        sortOrderComboBox.setVisible(viable);
    }

    /**
     * 删除所有选择的项目
     */
    public void clearSelectedList() {
        DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
        selectedListModel.removeAllElements();
    }

    /**
     * 用列信息填充左侧列表
     */
    public void populate() {
        // Rebuilds the left list from tableColumns in array order and selects the first item. A
        // null source or a null array leaves the list empty.
        DefaultListModel listModel = (DefaultListModel) list.getModel();
        listModel.removeAllElements();
        if (getTableColumns() == null) {
            return;
        }
        if (tableColumns.getTableColumnsArrays() == null) {
            return;
        }
        for (int i = 0; i < tableColumns.getTableColumnsArrays().length; i++) {
            listModel.addElement(tableColumns.getTableColumnsArrays()[i]);
        }
        if (listModel.size() > 0) {
            list.setSelectedIndex(0);
        }
    }

    /**
     * 更新已选择的面板内容
     */
    public void populate(IFZColumn[] fzColumn) {
        // Replaces the right list with one entry per given IFZColumn, in array order. A null array
        // leaves the right list empty.
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        selectedTableListModel.removeAllElements();
        if (fzColumn != null) {
            SelectionColumnSort newSelectionColumnSort = null;
            for (int i = 0; i < fzColumn.length; i++) {
                newSelectionColumnSort = new SelectionColumnSort(fzColumn[i]);
                selectedTableListModel.addElement(newSelectionColumnSort);
            }
        }
        checkInnerButtonEnabled();
    }

    /**
     * Loads the selected right-hand entry's sort code into the combo box.
     */
    private ListSelectionListener selectedOrderColumnSelectionListenr = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            Object selectedValue = selectedList.getSelectedValue();
            if (selectedValue != null && selectedValue instanceof SelectionColumnSort) {
                SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValue;
                // The item listener is detached while the combo box is set, so that this
                // programmatic change is not written back onto every selected entry.
                sortOrderComboBox.removeItemListener(sortOrderItemListener);
                sortOrderComboBox.setSortOrder(new SortOrder(selectionColumnSort.getSort()));
                sortOrderComboBox.addItemListener(sortOrderItemListener);
            }
        }
    };

    /**
     * Writes the combo box's chosen order onto every selected right-hand entry.
     */
    private ItemListener sortOrderItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
            Object[] selectedValueArray = selectedList.getSelectedValues();

            if (selectedValueArray != null) {
                for (int i = 0; i < selectedValueArray.length; i++) {
                    // The cast assumes every right-hand entry is a SelectionColumnSort. Any other
                    // type would throw ClassCastException.
                    SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];
                    selectionColumnSort.setSort(sortOrderComboBox.getSortOrder().getOrder());
                }

            }
            // Repaints within 10 ms so the sort icons show the new order.
            selectedList.repaint(10);
        }
    };

    /**
     * ITableColumns built from a report. A GroupReport supplies the columns of its table data, and
     * any other report supplies those of the DefaultTableDataFilter in its parameter bean. The
     * columns are cloned into the array and also keyed by upper-cased name in
     * allSelectionColumnMap.
     */
    class TableDataFilterColumns implements ITableColumns {

        private SelectionColumn[] selectionColumnArray;

        public TableDataFilterColumns(Report report) {
            if (report instanceof GroupReport) {
                genernalColumns((GroupReport) report);
            } else {
                // If any step in the chain is missing, nothing is built and getTableColumnsArrays
                // returns null.
                ReportParameterBean bean = ReportTools.getReportParameterBean(report);
                if (bean != null) {
                    SimpleDetialRuntimeBean simpleDetialRuntimeBean = bean.getSimpleDetialRuntimeBean();
                    if (simpleDetialRuntimeBean != null) {
                        TableDataFilter tableDataFilter = simpleDetialRuntimeBean.getTableDataFilter();
                        genernalColumns(tableDataFilter);
                    }
                }
            }
        }

        public TableDataFilterColumns(GroupReport report) {
            genernalColumns(report);
        }

        private void genernalColumns(GroupReport report) {
            if (report == null) {
                return;
            }
            TableData tableData = report.getTableData();
            SelectionColumn[] tmpArray = null;
            try {
                // A failure to read the columns is shown in an error dialog and leaves the array
                // null.
                tmpArray = ReportTools.getTableColumnsArrays(tableData);
            } catch (Exception e) {
                MessageBox.showErrorMessge(e);
            }
            if (tmpArray != null) {
                int length = tmpArray.length;
                allSelectionColumnMap = new HashMap(length);
                this.selectionColumnArray = new SelectionColumn[length];
                for (int i = 0; i < length; i++) {
                    try {
                        // If cloning fails, the error is logged and that slot stays null. Null
                        // slots are skipped when the map is filled.
                        this.selectionColumnArray[i] = (SelectionColumn) tmpArray[i].clone();
                    } catch (CloneNotSupportedException ex) {
                        Log.logger.error("", ex);
                    }
                    if (this.selectionColumnArray[i] != null) {
                        // Keys are upper-cased, so names that differ only in case share one key
                        // and the later column replaces the earlier one.
                        String upperName = StringEx.sNull(this.selectionColumnArray[i].getName()).toUpperCase();
                        allSelectionColumnMap.put(upperName, this.selectionColumnArray[i]);
                    }
                }
            }
        }

        private void genernalColumns(TableDataFilter filter) {
            // Any filter that is not a DefaultTableDataFilter, including null, leaves the columns
            // unset.
            if (filter instanceof DefaultTableDataFilter) {
                DefaultTableDataFilter dtdf = (DefaultTableDataFilter) filter;
                SelectionColumn[] columnArray = dtdf.getSelectionColumnArray();
                if (columnArray != null) {
                    int length = columnArray.length;
                    SelectionColumn[] newSc = new SelectionColumn[length];
                    this.selectionColumnArray = newSc;
                    allSelectionColumnMap = new HashMap(length);
                    for (int i = 0; i < length; i++) {
                        try {
                            newSc[i] = (SelectionColumn) columnArray[i].clone();
                        } catch (CloneNotSupportedException ex) {
                            Log.logger.error("", ex);
                        }
                        if (newSc[i] != null) {

                            String upperName = StringEx.sNull(newSc[i].getName()).toUpperCase();
                            allSelectionColumnMap.put(upperName, newSc[i]);
                        }
                    }
                }

            }
        }

        public SelectionColumn[] getTableColumnsArrays() {
            return this.selectionColumnArray;
        }

        private Map allSelectionColumnMap;

        public Map getAllSelectionColumnMap() {
            return null;
        }
    }

    private String leftListTitle;

    private String rightListTitle;

    public String getLeftListTitle() {
        return leftListTitle;
    }

    public void setLeftListTitle(String leftListTitle) {
        // Stores the title and calls updateTitle so the panel header is refreshed straight away.
        this.leftListTitle = leftListTitle;
        this.updateTitle();
    }

    public String getRightListTitle() {
        return rightListTitle;
    }

    public void setRightListTitle(String rightListTitle) {
        this.rightListTitle = rightListTitle;
        this.updateTitle();
    }

    /**
     * These two getters report the stored left and right titles under the names getListTitle and
     * getSelectedListTitle.
     */
    public String getListTitle() {
        return getLeftListTitle();
    }

    public String getSelectedListTitle() {
        return getRightListTitle();
    }

    public void populate(Object objectData) {
        // ReportPane is tested first. Any other type is ignored.
        if (objectData instanceof ReportPane) {
            populate((ReportPane) objectData);
        } else if (objectData instanceof Report) {
            populate((Report) objectData);
        }
    }

    public void populate(Report report) {
        // Builds a fresh column source from the report and refills the left list. The right list
        // is left unchanged.
        ITableColumns tableColumns = new TableDataFilterColumns(report);
        this.setTableColumns(tableColumns);
        populate();
    }

    public void populate(ReportPane reportPane) {
        // A null pane returns silently, unlike update, which throws.
        if (reportPane == null) {
            return;
        }
        Report report = reportPane.getReport();
        if (report instanceof GroupReport) {
            // With no GroupReport overload of populate, this call resolves to populate(Report).
            // Reports that are not GroupReport are ignored.
            populate((GroupReport) report);
        }
    }

    public void update(Object toUpdate) {
        // Dispatches on the runtime type. Any other type is ignored.
        if (toUpdate instanceof ReportPane) {
            update((ReportPane) toUpdate);
        } else if (toUpdate instanceof Report) {
            update((Report) toUpdate);
        }
    }

    public void update(ReportPane reportPane) {
        if (reportPane == null) {
            throw new IllegalArgumentException("参数不允许为null.");
        }
        Report report = reportPane.getReport();
        update(report);
    }

    public void update(GroupReport groupReport) {
        // Its only effect is to reject null.
        if (groupReport == null) {
            throw new IllegalArgumentException("参数不允许为null.");
        }
    }

    public void update(Report report) {
        // A non-null report that is not a GroupReport passes through without effect.
        if (report == null) {
            throw new IllegalArgumentException("参数不允许为null.");
        }
        if (report instanceof GroupReport) {
            update((GroupReport) report);
        }
    }

    /**
     * 返回右侧列表中的所有列
     */
    public SelectionColumnSort[] getRightListArrays() {
        // Returns a new array of the right-hand entries in display order. It is empty when nothing
        // is chosen.
        DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
        int size = selectedTableListModel.size();
        SelectionColumnSort[] array = new SelectionColumnSort[size];
        for (int i = 0; i < size; i++) {
            array[i] = (SelectionColumnSort) selectedTableListModel.get(i);
        }
        return array;
    }

}

/*
 * Builds a settings panel that lists the tables a report's advanced query can act on and shows the
 * selected table read-only beside the list. The panel gets its pane from setReportPane, its
 * widgets from initComponents and its list from populate. Loading reads the table beans stored in
 * the report's parameter bean, or, if there are none, derives them from the SQL of the group
 * report's table data. Editing a table through a dialog replaces its list entry and writes the
 * whole list back into the stored array, marking the report as changed.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the list model as the working copy of the table beans, and it is also the only source that
 * updateToSimpleDetialRuntimeBean writes back from.
 */
public class AdvancedQuerySettingImpl extends JPanel implements IPluginPanel {
    private final static long serialVersionUID = -6054102346444765824L;

    /**
     * 用于显示模板文件内容的类
     */
    private ReportPane reportPane;

    /**
     * 选择要设置的表的列表
     */
    private JList tableList;

    private DefaultListModel tableListModel;

    private EditAction editAction;

    /**
     * Starts as an empty list, is reset by each report load and may stay null when the report
     * holds no tables.
     */
    private List tableBeanList;

    private AdvancedQueryTablePanel tablePanel;

    public JComponent getPluginComponent() {
        return null;
    }

    /**
     * Must run before populate, because populate fills tableListModel and updates tablePanel, both
     * created here.
     */
    public void initComponents() {
        tableBeanList = new ArrayList();
        tableListModel = new DefaultListModel();
        tableList = new JList(tableListModel);
        tableList
                .setPreferredSize(new Dimension(50, tableList.getPreferredSize().height));
        tableList.setCellRenderer(new AdvancedQueryListCellRenderer());
        tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Reacts only once a selection has settled, and shows the chosen bean in the read-only
        // table panel; a null or non-TableBean selection leaves that panel unchanged.
        tableList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {
                    JList list = (JList) evt.getSource();
                    Object obj = list.getSelectedValue();
                    if (null != obj && obj instanceof TableBean) {
                        TableBean tableBean = (TableBean) obj;
                        tablePanel.populate(tableBean);
                    }
                    ReportTools.GC();
                }
            }
        });

        // The table panel gets the pane held at this moment, so setReportPane needs to come first;
        // a later setReportPane does not reach it.
        tablePanel = new AdvancedQueryTablePanel(reportPane);
        // Sorting, the button box and editing are switched off, so changes go only through
        // EditAction's dialog.
        tablePanel.setNeedSort(false);
        tablePanel.setButtonBoxVisible(false);
        tablePanel.setEditable(false);

        editAction = new EditAction();
        setLayout(new BorderLayout());

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.setBorder(new TitledBorder("可作用的表"));
        JScrollPane scp = new JScrollPane(tableList);
        scp.setPreferredSize(new Dimension(200, 10));
        leftPanel.add(scp, BorderLayout.CENTER);
        // toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.add(editAction.getToolBarComponent());
        leftPanel.add(toolBar, BorderLayout.NORTH);

        add(leftPanel, BorderLayout.WEST);
        add(tablePanel.getPluginComponent(), BorderLayout.CENTER);
    }

    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }

    public void populate() {
        populate(reportPane);
    }

    /**
     * Stores the given pane before the null check, so a null pane also clears the field and
     * nothing is loaded.
     */
    private void populate(ReportPane reportPane) {
        this.reportPane = reportPane;
        if (reportPane == null)
            return;
        Report report = reportPane.getReport();
        populate(report);
    }

    /**
     * The stored array wins. If it is missing or empty and the report is a GroupReport whose table
     * data is an FZClientTableData, the beans are parsed from that query's SQL instead.
     */
    private void populate(Report report) {
        if (report == null)
            return;
        ReportParameterBean reportGlobalsParameterBean = ReportTools
                .getReportParameterBean(reportPane.getReport());
        SimpleDetialRuntimeBean simpleBean = reportGlobalsParameterBean
                .getSimpleDetialRuntimeBean();
        // Cleared first so that a list from an earlier report is never kept when this report
        // stores nothing.
        tableBeanList = null;
        if (simpleBean != null) {
            TableBean tableBeanArray[] = simpleBean.getTableBeanArray();
            if (tableBeanArray != null)
                tableBeanList = Arrays.asList(tableBeanArray);
        }
        if ((tableBeanList == null || tableBeanList.size() < 1)
                && report instanceof GroupReport) {
            GroupReport groupRpt = (GroupReport) report;
            TableData tableData = groupRpt.getTableData();
            if (tableData instanceof FZClientTableData) {
                FZClientTableData fZClientTableData = (FZClientTableData) tableData;
                String sql = fZClientTableData.getQuery();
                tableBeanList = StringEx.getHightQueryTableBeanList(sql);
                // If the value lookup throws, the trace is printed and tableBeanList keeps the
                // beans parsed from the SQL.
                try {
                    tableBeanList = FunctionOpFactory.getOP()
                            .getHightQueryTableValue(tableBeanList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        populate(tableBeanList);
    }

    /**
     * Always empties the list model first; on a null or empty list it also clears the table panel
     * by passing null, so no stale table stays on screen.
     */
    public void populate(List tableBeanList) {
        tableListModel.removeAllElements();
        if (tableBeanList == null || tableBeanList.size() < 1) {
            tablePanel.populate((TableBean) null);
            return;
        }
        addTableBeanList(tableBeanList);
        return;
    }

    /**
     * Adds only TableBean items with a non-null field list, skipping any bean equal to one already
     * in the model. Two equal beans in the input therefore yield one row.
     */
    private void addTableBeanList(List tableBeanList) {
        for (Iterator iterator = tableBeanList.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            if (object instanceof TableBean) {
                TableBean tableBean = (TableBean) object;
                if (tableBean.getFieldList() != null) {
                    boolean isExist = isExistInReport(tableBean, tableListModel);
                    if (!isExist)
                        tableListModel.addElement(tableBean);
                }
            }
        }
    }

    /**
     * 在列表中是否存在,如果存在，则不添加
     */
    private boolean isExistInReport(TableBean bean, ListModel listModel) {
        boolean exist = false;
        if (null == bean || null == listModel)
            return false;
        int size = listModel.getSize();
        for (int i = 0; i < size; i++) {
            Object obj = listModel.getElementAt(i);
            if (obj instanceof TableBean) {
                TableBean tableBean = (TableBean) obj;
                if (bean.equals(tableBean)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * 显示列设置的对话框
     */
    private AdvancedQueryMainDialog showDialog(TableBean bean, String title) {
        AdvancedQueryMainDialog dialog = new AdvancedQueryMainDialog(
                MessageBox.getMainFrame(), reportPane);
        dialog.setTitle(title);
        dialog.populate(bean);
        return dialog;
    }

    /**
     * 修改节点
     */
    class EditAction extends UpdateAction {
        private final static long serialVersionUID = 7284503592961081754L;

        public EditAction() {
            setName("修改");
            setSmallIcon(DesignUtils.getIcon("/images/bind/rename.png"));
        }

        /**
         * Needs a selected row; with none it shows a message and returns.
         */
        public void actionPerformed(ActionEvent e) {
            Object obj = tableList.getSelectedValue();
            int index = tableList.getSelectedIndex();
            if (obj == null || index < 0) {
                String message = "请选择要修改的记录。";
                MessageBox.showMessageDialog(message);
                return;
            }
            if (obj instanceof TableBean) {
                // The dialog edits a clone, so cancelling leaves the list entry untouched; only on
                // OK does the edited bean replace the entry at the same index.
                TableBean tableBean = (TableBean) ((TableBean) obj).clone();
                AdvancedQueryMainDialog dialog = showDialog(tableBean,
                        "字段查询条件属性");
                dialog.show();
                int returnValue = dialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    DefaultListModel model = (DefaultListModel) tableList
                            .getModel();
                    model.setElementAt(dialog.getTableBean(), index);
                    // Re-reads the entry from the model so the table panel shows exactly what was
                    // stored.
                    tablePanel.populate((TableBean) model.getElementAt(index));
                    tableList.repaint();
                    tablePanel.getPluginComponent().repaint();
                    //保存设置
                    updateToReport();
                    // After the beans are written back, the report is flagged as changed.
                    ReportTools.updateReportDataChange(reportPane, true);
                }
            }
        }
    }

    /**
     * Refreshes the report manager's node for the parameter bean when a designer frame exists,
     * then copies the list model into the bean's runtime table array.
     */
    public void updateToReport() {
        if (reportPane == null)
            return;
        ReportParameterBean reportGlobalsParameterBean = ReportTools
                .getReportParameterBean(reportPane.getReport());
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame != null) {
            designerFrame.getReportManager().refreshNode(
                    reportGlobalsParameterBean);
        }
        SimpleDetialRuntimeBean simpleBean = reportGlobalsParameterBean
                .getSimpleDetialRuntimeBean();
        updateToSimpleDetialRuntimeBean(simpleBean);
    }

    /**
     * Copies every model entry, in list order, into a new array; an empty model stores null rather
     * than a zero-length array. For example, three rows give a three-element array in the same
     * order.
     */
    public void updateToSimpleDetialRuntimeBean(SimpleDetialRuntimeBean simpleBean) {
        if (simpleBean == null)
            return;
        List list = new ArrayList();
        for (int index = 0, size = tableListModel.getSize(); index < size; index++) {
            Object obj = tableListModel.getElementAt(index);
            list.add(obj);
        }
        int size = list.size();
        if (size > 0) {
            TableBean beanArray[] = new TableBean[size];
            list.toArray(beanArray);
            simpleBean.setTableBeanArray(beanArray);
        } else {
            simpleBean.setTableBeanArray(null);
        }

    }

    public DefaultListModel getTableListModel() {
        return tableListModel;
    }

    /**
     * Replacing the model here does not attach it to tableList, which keeps the model from
     * initComponents, while populate and updateToSimpleDetialRuntimeBean use the new one.
     */
    public void setTableListModel(DefaultListModel tableListModel) {
        this.tableListModel = tableListModel;
    }
}

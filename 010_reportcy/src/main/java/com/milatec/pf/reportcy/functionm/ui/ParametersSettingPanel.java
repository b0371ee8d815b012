/*
 * Shows a data source's parameters as a list with a toolbar on the left and a read-only attribute
 * view of the selected entry on the right, and writes the list back into the report. Adding and
 * editing go through a modal ParameterDialog that receives the data source's current query.
 * Removals, confirmed adds and edits, and the move buttons then call updateToReport, which copies
 * the list model into the report's parameter holder. The refresh button rebuilds the list from the
 * parameters the data source reports, reusing stored beans by name and marking each with csly 0,
 * which fill and doRemove treat as not removable. The list model and parameberBeanList are the
 * shared state; clearing the bean list makes the next getParameterBeanList rebuild it from the
 * model.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ui.ISettingParameter;
import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.functionm.ui.listener.EditAction;
import com.milatec.pf.reportcy.functionm.ui.listener.JListUpDownButtonListener;
import com.milatec.pf.reportcy.functionm.ui.listener.NewAction;
import com.milatec.pf.reportcy.functionm.ui.listener.RemoveAction;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.XMLable;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ParametersSettingPanel extends JPanel implements ISettingParameter,IToolControl {

    private static final long serialVersionUID = -5366336099706783616L;

    /**
     * Report that updateToReport writes into; while it is null, updateToReport stops right after
     * rebuilding the bean list.
     */
    private ReportPane reportPane = null;

    // 数据源面板，刷新参数时从其SQL中带出参数
    private FunctionManagerDataSourcePane datasourcePane = null;

    /**
     * Bean list kept alongside the list model. populate and doRefresh set it, getParameterBeanList
     * rebuilds it from the model whenever it is null, and doRefresh uses it to reuse beans whose
     * names reappear among the reported parameters.
     */
    private List parameberBeanList = null;

    // 工具条
    private EditAction editAction;

    private NewAction newAction;

    /**
     * Its enabled state is set by fill: off for parameters with csly 0 or 3, on for all others and
     * when nothing is selected.
     */
    private RemoveAction removeAction;

    /**
     * The pane is kept for doRefresh and the add and edit dialogs, which each call its update() to
     * read the current query.
     */
    public ParametersSettingPanel(FunctionManagerDataSourcePane dataSourcePane) {
        datasourcePane = dataSourcePane;
        jbInit();
    }

    /**
     * Standalone test window: shows a ReportParameterSettingPanel built with no data source pane
     * in a 657 by 242 frame, and exits the JVM when the window is closed.
     */
    public static void main(String[] args) {
        ReportParameterSettingPanel applet = new ReportParameterSettingPanel(
                null);
        Frame frame = new Frame() {

            private static final long serialVersionUID = -5789803255816054121L;

            @Override
            protected void processWindowEvent(java.awt.event.WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // enableEvents here switches on window events, so processWindowEvent above receives
            // WINDOW_CLOSING; it takes effect because main calls setTitle before showing the
            // frame.
            @Override
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
            }
        };

        frame.addWindowStateListener(new WindowStateListener() {
            public void windowStateChanged(WindowEvent e) {
            }
        });
        frame.addComponentListener(new ComponentListener() {
            public void componentShown(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
            }

            public void componentHidden(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
            }

            public void componentMoved(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
                c.getLocation();
            }

            public void componentResized(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
                c.getSize();
            }
        });
        frame.setTitle("数据库连接配置文件设置");
        frame.add(applet, BorderLayout.CENTER);
        frame.setSize(657, 242);
        java.awt.Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame: on a 1920 by 1080 screen the origin is ((1920-657)/2, (1080-242)/2) =
        // (631, 419).
        frame.setLocation(((d.width) - frame.getSize().width) / 2,
                ((d.height) - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    /**
     * Refresh button; its click runs doRefresh, which reloads the list from the data source's
     * parameters.
     */
    private JButton refBtn = null;

    /**
     * Shows the given parameter in the right-hand panel, or clears the view for null, and sets the
     * remove action. Remove is enabled by default and disabled for csly 0 (parameters taken from
     * the SQL, as doRemove's message says) and csly 3.
     */
    public void fill(IParameter bean) {
        removeAction.setEnabled(true);

        if (bean != null) {
            int csly = bean.getCsly();
            switch (csly) {
                case 0: {
                    removeAction.setEnabled(false);
                    break;
                }
                case 3: {
                    removeAction.setEnabled(false);
                    break;
                }
                default: {

                    break;
                }
            }
            if (bean.getCsly() == 0) {
                removeAction.setEnabled(false);
            }

        }

        // The attribute panel is only a viewer here, with the name and all fields locked; changes
        // go through the dialog in doAdd and doEdit.
        parameterAttributePanel.populate(bean);
        parameterAttributePanel.updateEnNameEnable(false);
        parameterAttributePanel.setEditable(false);

    }

    /**
     * 填充
     *
     */
    public void populate(ReportParameterBean reportGlobalBean) {
        // A null bean passes a null list on, so the display is just emptied and the stored bean
        // list is left as it was.
        List list = null;
        if (reportGlobalBean != null) {
            list = reportGlobalBean.getList();
        }
        populate(list);
    }

    /**
     * Replaces the display with the given parameters, dropping any later entry whose name matches
     * an earlier one, ignoring case.
     */
    public void populate(List parameterList) {
        modelListParameter.removeAllElements();
        if (parameterList != null) {
            addParameters(parameterList);
            // The caller's list itself is stored, duplicates and non-IParameter entries included.
            // Until something resets it, getParameterBeanList returns this list rather than the
            // filtered model.
            setParameberBeanList(parameterList);
        }
    }

    /**
     * Appends only IParameter entries whose name is not yet in the model; for input names "id",
     * "ID", "code" the model gains "id" and "code".
     */
    private void addParameters(List parameterList) {
        if (parameterList == null) {
            return;
        }
        int size = parameterList.size();
        for (int index = 0; index < size; index++) {
            Object obj = parameterList.get(index);
            if (obj instanceof IParameter) {
                IParameter pb = (IParameter) obj;
                boolean is = isRepeatParameter(pb, modelListParameter);
                if (is == false) {
                    modelListParameter.addElement(obj);
                }
            }
        }
    }

    private JList jListParameters;

    /**
     * Backing store of the visible list and the source every write-back reads: updateToParameter,
     * getParameterBeanList and getExistNames all walk it in display order.
     */
    private DefaultListModel modelListParameter;

    /**
     * Read-only view of the selection; doRefresh also hands it the query and the current bean.
     */
    private FunctionParameterAttributePanel parameterAttributePanel;

    // 工具条
    private JListUpDownButtonListener moveUpAction;

    private JListUpDownButtonListener moveDownAction;

    /**
     * Builds the list, the actions and the layout; the actions and the refresh button must exist
     * before getToolBar, which adds their components.
     */
    private void jbInit() {

        modelListParameter = new DefaultListModel();
        jListParameters = new JList(modelListParameter);
        jListParameters.setCellRenderer(new ParameterListCellRenderer());
        jListParameters.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                doListSelection(evt);
            }
        });

        editAction = new EditAction(this);
        newAction = new NewAction(this);
        removeAction = new RemoveAction(this);

        // Move buttons that also push the new order into the report; they get the reportPane
        // field's value at the time of this call.
        moveUpAction = new JListUpDownButtonUpdateToReportListener(this, true, jListParameters,
                reportPane);
        moveDownAction = new JListUpDownButtonUpdateToReportListener(this, false,
                jListParameters, reportPane);

        refBtn = new JButton("刷新参数");
        refBtn.setEnabled(true);
        refBtn.setSize(80, 20);
        refBtn.setBackground(Color.LIGHT_GRAY);
        refBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doRefresh(evt);
            }
        });

        setLayout(new BorderLayout());

        JToolBar toolBar = getToolBar();
        JPanel panelLeft = new JPanel();
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(toolBar, BorderLayout.NORTH);
        JScrollPane scp = new JScrollPane(jListParameters);
        scp.setMinimumSize(new Dimension(150, 10));
        panelLeft.add(scp, BorderLayout.CENTER);
        add(panelLeft, BorderLayout.WEST);

        JPanel panelRight = new JPanel();
        panelRight.setLayout(new BorderLayout());

        // Created with an empty query and no bean; fill and doRefresh supply content later.
        parameterAttributePanel = new FunctionParameterAttributePanel("", null);
        parameterAttributePanel.setEditable(false);

        JPanel panelTmp = new JPanel();
        panelTmp.setPreferredSize(new Dimension(6, 20));
        panelRight.add(panelTmp, BorderLayout.NORTH);

        panelRight.add(GUICoreUtils.createBorderPane(
                parameterAttributePanel, BorderLayout.NORTH), BorderLayout.CENTER);
        add(panelRight, BorderLayout.CENTER);
    }

    /**
     * Toolbar with edit, move up, move down and refresh, packed to the left with no gaps.
     */
    private JToolBar getToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolBar.add(editAction.getToolBarComponent());

        toolBar.add(moveUpAction.getToolBarComponent());
        toolBar.add(moveDownAction.getToolBarComponent());
        toolBar.add(refBtn);
        return toolBar;
    }

    /**
     * Linear scan: true when any IParameter in the list shares the bean's name under isEquals. A
     * null bean or list gives false, and non-IParameter elements are skipped.
     */
    public static boolean isRepeatParameter(IParameter bean, List parameters) {
        if ((null != bean) && (null != parameters)) {
            int size = parameters.size();
            for (int i = 0; i < size; i++) {
                Object obj = parameters.get(i);
                if (obj instanceof IParameter) {
                    IParameter bin = (IParameter) obj;
                    boolean is = ParametersSettingPanel.isEquals(bin, bean);
                    if (is == true) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Same check as the List version, reading through getSize and getElementAt so a Swing list
     * model can be passed directly.
     */
    public static boolean isRepeatParameter(IParameter bean, ListModel listModel) {
        if ((null != bean) && (null != listModel)) {
            int size = listModel.getSize();
            for (int i = 0; i < size; i++) {
                Object obj = listModel.getElementAt(i);
                if (obj instanceof IParameter) {
                    IParameter bin = (IParameter) obj;
                    boolean is = ParametersSettingPanel.isEquals(bin, bean);
                    if (is == true) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Names are compared ignoring case, so "Id" equals "ID". If either bean is null the pair
     * counts as equal, a case the callers above never reach since they check for null first.
     */
    public static boolean isEquals(IParameter beanA, IParameter beanB) {
        if ((beanA != null) && (beanB != null)) {
            if (StringEx.sNull(beanA.getName()).equalsIgnoreCase(
                    beanB.getName())) { // 主要看名称
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the add or edit dialog but does not show it. The data source pane's current query
     * goes to the dialog's attribute panel, and the dialog is filled from the bean.
     */
    private ParameterDialog shwoDialog(IParameter parameterBean, String title) {
        JFrame frame = DesignerContext.getFrame();
        ITableData dbTableData = (ITableData) datasourcePane.update();
        String sql = dbTableData.getQuery();
        ParameterDialog dialog = new ParameterDialog(this, frame, sql,
                parameterBean);
        dialog.populate(parameterBean);
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * Modal editor for one parameter. Callers show it, check getReturnValue against OK, and only
     * then copy the fields back with updateDataToBean.
     */
    static class ParameterDialog extends BaseDialog {

        private FunctionParameterAttributePanel m_attributePanel;
        private final ParametersSettingPanel parentPanel;

        public ParameterDialog(ParametersSettingPanel parentPanel, Frame owner,
                               String sql, IParameter parameterBean) {
            super(owner);
            this.parentPanel = parentPanel;
            m_attributePanel = null;
            initComponents(sql, parameterBean);
        }

        /**
         * Lays out the attribute panel in the centre and the base dialog's control buttons below.
         * setModal(true) makes show() block until the dialog closes, which doAdd and doEdit depend
         * on to read the result.
         */
        protected void initComponents(String sql, IParameter parameterBean) {
            super.initComponents();
            m_attributePanel = new FunctionParameterAttributePanel(sql,
                    parameterBean);
            JPanel mainPanel = (JPanel) getContentPane();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(m_attributePanel, BorderLayout.CENTER);
            mainPanel.add(super.createControlButtonPane(),
                    BorderLayout.SOUTH);
            super.setModal(true);
            setSize(500, 260);
            setResizable(false);
            BuildPanelTools.center(this);
        }

        @Override
        protected void doCancel() {
            super.doCancel();
        }

        /**
         * Copies the dialog's fields into the given bean, which for an edit is the same object
         * shown in the list.
         */
        public void updateDataToBean(IParameter parameterBean) {
            m_attributePanel.updateDataToBean(parameterBean);
        }

        /**
         * 填充
         *
         */
        public void populate(IParameter parameterBean) {
            // The name field is locked right after filling, for new and existing parameters alike.
            m_attributePanel.populate(parameterBean);
            m_attributePanel.updateEnNameEnable(false);
        }

        public void populate(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean) {
            m_attributePanel.populate(enumerateTypeRuntimeBean);
        }

        /**
         * A failed check keeps the dialog open; only a passing check reaches super.doOK().
         */
        @Override
        protected void doOK() {
            if (m_attributePanel.check() == false) {
                return;
            }
            super.doOK();
        }

        /**
         * Names passed on to the attribute panel; doEdit leaves out the edited parameter's own
         * name.
         */
        public void setExistParameterNames(String[] existParameterNames) {
            m_attributePanel.setExistParameterNames(existParameterNames);
        }

    }

    /**
     * 根据报表
     *
     *
     */
    public void updateToReport() {
        // Rebuilds the bean list from the display, so getParameterBeanList gives what is shown. Then
        // writes the displayed list back into the report and marks the report as changed, only
        // when there is a report pane and a designer frame.
        parameberBeanList = null;
        getParameterBeanList();
        if (reportPane == null) {
            return;
        }
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return;
        }

        Report report = reportPane.getReport();
        String reportType = com.milatec.pf.reportcy.common.util.ReportTools
                .getReportType(report);

        // For RSTATIC reports the target depends on the report's XMLable. An IReportBasicAttr
        // writes into the report's global parameter bean, an IReportQuerySource into its parameter
        // array, and each first refreshes its node in the report manager.
        if ("RSTATIC".equals(reportType)
                || "RSTATIC".equals(reportType)) {
            XMLable able = report.getXMLable();
            if (able instanceof IReportBasicAttr) {
                ReportParameterBean reportGlobalsParameterBean = com.milatec.pf.reportcy.common.util.ReportTools
                        .getReportParameterBean(report);
                designerFrame.getReportManager().refreshNode(
                        reportGlobalsParameterBean);
                updateToParameter(reportGlobalsParameterBean);

            } else if (able instanceof IReportQuerySource) {
                // 查询
                IReportQuerySource rqs = ReportParameterTools
                        .getReportQuerySource(report);
                designerFrame.getReportManager().refreshNode(
                        rqs.getReportBasicAttr());
                updateToParameter(rqs);
            } else {
                // Any other XMLable writes nothing, but the report is still marked as changed
                // below.
                Log.logger.error("类型不匹配,不对,", new Exception());
            }

        } else {
            // Other report types write into the global parameter bean without refreshing any
            // report-manager node.
            ReportParameterBean reportGlobalsParameterBean = com.milatec.pf.reportcy.common.util.ReportTools
                    .getReportParameterBean(report);
            updateToParameter(reportGlobalsParameterBean);
        }
        ReportTools.updateReportDataChange(reportPane, true);
        ReportTools.GC();
    }

    /**
     * Copies the model into a new LinkedList in display order and installs it, so later edits to
     * the model reach the report only through another updateToReport. A null bean is ignored.
     */
    public void updateToParameter(ReportParameterBean reportGlobalsParameterBean) {
        if (reportGlobalsParameterBean == null) {
            return;
        }
        List list = new LinkedList();
        int size = modelListParameter.getSize();
        for (int index = 0; index < size; index++) {
            Object obj = modelListParameter.getElementAt(index);
            list.add(obj);
        }
        reportGlobalsParameterBean.setList(list);
    }

    /**
     * Same copy into an array sized to the model; every element must be an IParameter or the cast
     * throws ClassCastException.
     */
    public void updateToParameter(IReportQuerySource reportQuerySource) {
        if (reportQuerySource == null) {
            return;
        }

        int size = modelListParameter.getSize();

        IParameter[] parameterArray = new IParameter[size];

        for (int index = 0; index < size; index++) {
            Object obj = modelListParameter.getElementAt(index);
            parameterArray[index] = (IParameter) obj;
        }

        reportQuerySource.setParameterArray(parameterArray);
    }

    /**
     * 事件处理 --->删除
     *
     * @throws Exception
     *
     */
    public void doRemove() throws Exception {

        // Removes the selected rows after confirmation; with nothing selected it only shows a
        // message.
        int sel = jListParameters.getSelectedIndex();
        if (sel < 0) {
            String message = "请选择要删除的记录。";
            MessageBox.showMessageDialog(message);
            return;
        }
        int[] sels = jListParameters.getSelectedIndices();
        // Count for the prompt: with one row the number is left out, and with three rows it reads
        // 这3条.
        int count = (sels.length > 1) ? sels.length : 1;

        if (sels.length > 0) {
            Object[] selObj = jListParameters.getSelectedValues();
            for (int i = 0; i < selObj.length; i++) {
                if (selObj[i] instanceof IParameter) {
                    IParameter parameterBean = (IParameter) selObj[i];
                    // A single SQL-derived parameter (csly 0) in the selection cancels the whole
                    // removal before any confirmation is asked.
                    if (parameterBean.getCsly() == 0) {
                        String message = "对不起,"
                                + parameterBean.getChName()
                                + "("
                                + parameterBean.getName()
                                + ")"
                                + "这个参数是通过sql生成的,请通过修改数据源sql的方式来删除.";
                        MessageBox.showMessageDialog(message, this);
                        return;
                    }
                }
            }

            String message = "您确实要删除这"
                    + ((count == 1) ? "" : count + "") + "条参数吗？";
            int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
            if (JOptionPane.YES_OPTION == i) {
                // Rows are removed from last to first so earlier removals don't shift later
                // indices. For selection [1, 3], row 3 goes first, then row 1; ascending order
                // would remove the original row 4 second.
                for (int index = sels.length - 1; index >= 0; index--) {
                    modelListParameter.removeElementAt(sels[index]);
                }
            }
            // These two calls run whether or not the user confirmed, clearing the view and writing
            // the list back.
            fill(null);
            updateToReport();
        }
    }

    public void doAdd() throws Exception {
        // csly 1 marks a user-added parameter, which fill leaves removable.
        IParameter parameterBean = new ParameterBean();
        parameterBean.setCsly(1);
        ParameterDialog dialog = shwoDialog(parameterBean, "新增参数");
        // getExistNames(null) supplies the names now in the list.
        dialog.setExistParameterNames(getExistNames(null));
        dialog.show();
        int returnValue = dialog.getReturnValue();
        // Anything other than OK discards the new bean and leaves the list untouched.
        if (returnValue != JOptionPane.OK_OPTION) {
            return;
        }
        // Fields are copied into the new bean before it joins the list. It is then selected and
        // scrolled into view, which fires doListSelection to show it.
        dialog.updateDataToBean(parameterBean);
        modelListParameter.addElement(parameterBean);
        boolean shouldScroll = true;
        jListParameters.setSelectedValue(parameterBean, shouldScroll);
        updateToReport();
    }

    /**
     * Edits the selected parameter in place through the dialog; with several rows selected,
     * getSelectedValue gives the first.
     */
    public void doEdit() throws Exception {
        int sel = jListParameters.getSelectedIndex();
        if (sel < 0) {
            String message = "请选择要修改的记录。";
            MessageBox.showMessageDialog(message);
            return;
        }
        Object selObj = jListParameters.getSelectedValue();
        if (selObj instanceof IParameter) {
            IParameter parameterBean = (IParameter) selObj;
            ParameterDialog dialog = shwoDialog(parameterBean, "修改参数");

            String[] existEnumerNames = getExistNames(parameterBean.getName()); // 过滤名
            dialog.setExistParameterNames(existEnumerNames); // 过滤名
            dialog.show();
            int returnValue = dialog.getReturnValue();
            if (returnValue != JOptionPane.OK_OPTION) {
                return;
            }
            dialog.updateDataToBean(parameterBean);
            fill(parameterBean);
            // The bean changed in place, so the list model fires no event; repaint redraws the row
            // with the new values.
            jListParameters.repaint();

            updateToReport();
        }
    }

    /**
     * Drives the right-hand view from the selection. Events while the selection is still changing
     * clear it, and the final event shows the chosen IParameter or clears the view when there is
     * none.
     */
    public void doListSelection(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            JList list = (JList) evt.getSource();

            Object obj = list.getSelectedValue();
            // A ReportParameterBean selection leaves the view unchanged.
            if (obj instanceof ReportParameterBean) {
                ReportParameterBean reportParameterBean = (ReportParameterBean) obj;

            } else if (obj instanceof IParameter) {
                IParameter bean = (IParameter) obj;
                fill(bean);
            } else {
                fill(null);
            }
        } else {
            fill(null);
        }
    }

    /**
     * Reloads the list from the parameters the data source reports for its current query, and
     * hands that query and the current selection to the attribute panel. The model is cleared
     * first, then filled in the order of those parameters; the report itself is not updated here.
     */
    private void doRefresh(ActionEvent evt) {
        ITableData dbTableDataTemp = (ITableData) datasourcePane.update();

        String sql = dbTableDataTemp.getQuery();

        Object selObj = jListParameters.getSelectedValue();
        IParameter parameterBeanTemp = null;
        if (selObj instanceof IParameter) {
            parameterBeanTemp = (IParameter) selObj;
        }

        parameterAttributePanel.getBasicPanel().setSql(sql);
        parameterAttributePanel.getBasicPanel().setFuncReport(true);
        parameterAttributePanel.getBasicPanel().setCurrentParameterBean(
                parameterBeanTemp);

        if (modelListParameter != null) {
            modelListParameter.removeAllElements();
        }
        // With a stored bean list, each reported parameter reuses the stored bean of the same
        // name, which takes the reported value; unmatched ones become new beans. For reported a, b
        // and a stored b, the list becomes a new bean captioned 参数1 followed by the stored b.
        if ((parameberBeanList != null) && (parameberBeanList.size() > 0)) {
            ITableData dbTableData = (ITableData) datasourcePane.update();
            Parameter[] params = dbTableData.getParameters();
            List tmpParameberBeanList = new ArrayList();
            if (params != null) {
                for (int k = 0; k < params.length; k++) {
                    IParameter tmpParbean = getParameterSameBean(params[k]
                            .getName(), params[k].getValue(),
                            parameberBeanList);
                    if (tmpParbean != null) {
                        tmpParbean
                                .setCsly(0);
                        tmpParameberBeanList.add(tmpParbean);
                        modelListParameter.addElement(tmpParbean);
                    } else {
                        IParameter parameterBean = new ParameterBean();
                        parameterBean
                                .setCsly(0);
                        parameterBean.setName(params[k].getName());
                        parameterBean.setChName("参数" + (k + 1));
                        parameterBean.setType(params[k].getType());
                        parameterBean.setValue(params[k].getValue());
                        parameterBean.setShowInAdvanced(true);
                        modelListParameter.addElement(parameterBean);
                        tmpParameberBeanList.add(parameterBean);

                    }
                }
                // The stored list becomes just the reported parameters, so beans the query does
                // not name, user-added ones included, leave both the list and the display.
                parameberBeanList = tmpParameberBeanList;
            } else {
                // With no reported parameters, the stored list is cleared and the display stays
                // empty.
                parameberBeanList = null;
            }

        } else {
            // Without a stored list, every reported parameter becomes a new csly 0 bean, shown in
            // advanced mode and captioned by its position. If none are reported, the display stays
            // empty and the stored list is left as it was.
            ITableData dbTableData = (ITableData) datasourcePane.update();
            Parameter[] params = dbTableData.getParameters();
            if (params != null) {
                parameberBeanList = new ArrayList();
                for (int k = 0; k < params.length; k++) {
                    IParameter parameterBean = new ParameterBean();

                    parameterBean
                            .setCsly(0);

                    parameterBean.setName(params[k].getName());
                    parameterBean.setChName("参数" + (k + 1)); // Sql中含参数
                    parameterBean.setType(params[k].getType());
                    parameterBean.setValue(params[k].getValue());
                    parameterBean.setShowInAdvanced(true);
                    modelListParameter.addElement(parameterBean);
                    parameberBeanList.add(parameterBean);
                }
            }
        }
    }

    // 获得一个已存在的参数bean
    private ParameterBean getParameterSameBean(String eName, Object obj,
                                               List list) {
        // Returns the first bean whose name equals eName exactly, case included (unlike isEquals),
        // after setting its value to obj. Returns null for a null or empty list or when nothing
        // matches; every element must be a ParameterBean.
        ParameterBean parBean = null;
        if ((list == null) || (list.size() == 0)) {
            parBean = null;
        } else {
            for (int m = 0; m < list.size(); m++) {
                ParameterBean tmpBean = (ParameterBean) list.get(m);
                if (tmpBean.getName().equals(eName)) {
                    tmpBean.setValue(obj);
                    parBean = tmpBean;
                    break;
                }

            }
        }
        return parBean;
    }

    public List getParameterBeanList() {
        // Built from the display only when no bean list is stored. Once stored, it is returned as
        // it is; updateToReport rebuilds it after each add, edit, remove or move. Blank captions
        // are filled on the beans themselves by position, so the second entry gets "参数2".
        // Elements must be ParameterBean.
        if (parameberBeanList == null) {
            parameberBeanList = new ArrayList();
            int k = modelListParameter.getSize();
            if ((modelListParameter != null) && (modelListParameter.getSize() > 0)) {
                for (int m = 0; m < k; m++) {
                    ParameterBean parBean = null;
                    Object obj = modelListParameter.getElementAt(m);
                    parBean = (ParameterBean) obj;
                    if ((parBean.getChName() == null)
                            || (parBean.getChName().equals(""))) {
                        parBean.setChName("参数" + (m + 1));
                    }
                    parameberBeanList.add(parBean);
                }
            }

            return parameberBeanList;
        } else {
            return parameberBeanList;
        }
    }

    /**
     * Stores the reference as given; the next getParameterBeanList returns it without reading the
     * model.
     */
    public void setParameberBeanList(List parameberBeanList) {
        this.parameberBeanList = parameberBeanList;
    }

    // 得到列表中已存在的字段名
    public String[] getExistNames(String filterName) {
        // Collects the names of all list entries in display order, except those equal to the
        // filter name after StringEx.sNull. Duplicates are kept, and every element must be an
        // IParameter.
        String tmpFilterName = StringEx.sNull(filterName);
        Enumeration enu = modelListParameter.elements();
        List list = new ArrayList();

        while (enu.hasMoreElements()) {
            IParameter element = (IParameter) enu.nextElement();
            String columnName = element.getName();
            if (!tmpFilterName.equals(columnName)) {
                list.add(columnName);
            }
        }

        String[] names = new String[list.size()];
        list.toArray(names);
        return names;
    }

    /**
     * Move-up or move-down button that calls updateToReport after the base class moves the
     * selection, so the report gets the new order.
     */
    static class JListUpDownButtonUpdateToReportListener extends
            JListUpDownButtonListener {

        private static final long serialVersionUID = -568603578365847309L;

        private final ParametersSettingPanel parentPanel;

        @Override
        public void actionPerformed(ActionEvent event) {
            // The move has to happen before the write-back, or the report would get the order from
            // before the click.
            super.actionPerformed(event);
            parentPanel.updateToReport();
        }

        public JListUpDownButtonUpdateToReportListener(
                ParametersSettingPanel parentPanel, boolean isUp,
                JList jListParameters, ReportPane reportPane) {
            super(isUp, jListParameters, reportPane);
            this.parentPanel = parentPanel;
        }

    }

    public void doReload() throws Exception {

    }
}

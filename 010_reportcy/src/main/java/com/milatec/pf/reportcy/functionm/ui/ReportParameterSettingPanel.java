/*
 * Edits a report's parameter list in a Swing panel: a JList on the left, backed by a
 * DefaultListModel, and a read-only ParameterAttributePanel on the right that shows the selected
 * parameter. Toolbar actions call back into doAdd, doEdit and doRemove. These open a modal
 * ParameterDialog or ask for confirmation, change the model, then call updateToReport.
 * updateToReport copies the whole model into the report, either as a ReportParameterBean list or
 * as an IReportQuerySource parameter array, depending on the report type and its XMLable. populate
 * loads the model and drops parameters whose names repeat, ignoring case.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.ISettingParameter;
import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.summary.bean.DefaultParameterImpl;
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

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReportParameterSettingPanel extends JPanel implements ISettingParameter, IToolControl {

    private static final long serialVersionUID = -7054217917763900616L;

    private ReportPane reportPane;
    /**
     * When true, shwoDialog builds the dialog with the three-argument constructor, so its
     * attribute panel is created as ParameterAttributePanel(true); the single-argument constructor
     * leaves it false.
     */
    private boolean isForSystemDefaultReportParas;

    private EditAction editAction;
    private NewAction newAction;
    private RemoveAction removeAction;

    private JList jListParameters;
    /**
     * Sole store of the parameters being edited; updateToReport and both updateToParameter methods
     * read it back in list order, so its order becomes the report's parameter order.
     */
    private DefaultListModel modelListParameter;

    private ParameterAttributePanel parameterAttributePanel;

    private JListUpDownButtonListener moveUpAction;
    private JListUpDownButtonListener moveDownAction;

    public ReportParameterSettingPanel(ReportPane reportPane) {
        // reportPane is assigned before jbInit because jbInit hands it to the move-up and
        // move-down listeners.
        this.reportPane = reportPane;
        jbInit();
    }

    public ReportParameterSettingPanel(boolean isForSystemDefaultReportParas, ReportPane reportPane) {
        this.isForSystemDefaultReportParas = isForSystemDefaultReportParas;
        this.reportPane = reportPane;
        jbInit();
    }

    /**
     * Standalone test harness that shows the panel with no ReportPane in an AWT frame; doAdd and
     * updateToReport return at once when reportPane is null.
     */
    public static void main(String[] args) {
        final ReportParameterSettingPanel applet = new ReportParameterSettingPanel(null);
        Frame frame = new Frame() {
            private static final long serialVersionUID = -5789803255816054121L;

            @Override
            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Overriding setTitle also switches on window events, so processWindowEvent receives
            // WINDOW_CLOSING and exits the JVM once the title has been set.
            @Override
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.addWindowStateListener(new WindowStateListener() {
            @Override
            public void windowStateChanged(WindowEvent e) {
            }
        });
        frame.addComponentListener(new ComponentListener() {

            @Override
            public void componentShown(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
            }

            @Override
            public void componentHidden(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
            }

            @Override
            public void componentMoved(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
                Point newLocation = c.getLocation();
            }

            @Override
            public void componentResized(ComponentEvent evt) {
                Component c = (Component) evt.getSource();
                Dimension newSize = c.getSize();
            }
        });
        frame.setTitle("数据库连接配置文件设置");
        frame.add(applet, BorderLayout.CENTER);
        frame.setSize(657, 242);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame; on a 1920x1080 screen, (1920-657)/2 = 631 and (1080-242)/2 = 419, so
        // the frame sits at (631, 419).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public void fill(IParameter bean) {
        // Remove is re-enabled first so that a disable left over from a previous selection does
        // not stick; it is then disabled again for csly 0 or 3. A null bean keeps it enabled.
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
            default:
            }
            if (bean.getCsly() == 0) {
                removeAction.setEnabled(false);
            }
        }
        // The right-hand panel is shown read-only with the name field disabled; parameters are
        // changed only through the modal dialog opened by doEdit or doAdd.
        parameterAttributePanel.populate(bean);
        parameterAttributePanel.updateEnNameEnable(false);
        parameterAttributePanel.setEditable(false);
    }

    public void populate(ReportParameterBean reportGlobalBean) {
        // A null bean leaves list null, and populate(List) then just empties the model.
        List list = null;
        if (reportGlobalBean != null) {
            list = reportGlobalBean.getList();
        }
        this.populate(list);
    }

    public void populate(List parameterList) {
        // Clearing first makes every populate a full replacement rather than an append.
        this.modelListParameter.removeAllElements();

        if (parameterList != null) {
            addParameters(parameterList);
        }
    }

    /**
     * Only IParameter elements are added, and a parameter is skipped when the model already holds
     * one with the same name, ignoring case. For example, names [year, YEAR, month] load as year
     * and month, so the first one wins.
     */
    private void addParameters(List parameterList) {
        if (parameterList == null)
            return;
        int size = parameterList.size();
        for (int index = 0; index < size; index++) {
            Object obj = parameterList.get(index);
            if (obj instanceof IParameter) {
                IParameter pb = (IParameter) obj;
                // 目前报表SQL参数,不允许重复.
                boolean is = isRepeatParameter(pb, this.modelListParameter);
                if (!is) {
                    this.modelListParameter.addElement(obj);
                }
            }
        }
    }

    private void jbInit() {

        // The list model is filled only by addParameters and doAdd in this class, both of which
        // add IParameter objects; getExistNames and updateToParameter cast elements on that basis.
        modelListParameter = new DefaultListModel();
        jListParameters = new JList(modelListParameter);

        jListParameters.setCellRenderer(new ParameterListCellRenderer());
        jListParameters.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                doListSelection(evt);
            }

        });

        // The actions must exist before getToolBar runs, because it reads their toolbar
        // components.
        editAction = new EditAction(this);
        newAction = new NewAction(this);
        removeAction = new RemoveAction(this);

        moveUpAction = new JListUpDownButtonUpdateToReportListener(this, true, jListParameters, reportPane);
        moveDownAction = new JListUpDownButtonUpdateToReportListener(this, false, jListParameters, reportPane);

        this.setLayout(new BorderLayout());

        JToolBar toolBar = getToolBar();

        JPanel panelLeft = new JPanel();

        panelLeft.setLayout(new BorderLayout());

        panelLeft.add(toolBar, BorderLayout.NORTH);

        JScrollPane scp = new JScrollPane(jListParameters);

        // Keeps the parameter list at least 150 pixels wide when the surrounding BorderLayout
        // shrinks.
        scp.setMinimumSize(new Dimension(150, 10));

        panelLeft.add(scp, BorderLayout.CENTER);

        this.add(panelLeft, BorderLayout.WEST);

        JPanel panelRight = new JPanel();
        final int rows = 1;
        final int cols = 1;
        panelRight.setLayout(new BorderLayout());

        parameterAttributePanel = new ParameterAttributePanel();
        parameterAttributePanel.setEditable(false);

        JPanel panelTmp = new JPanel();
        panelTmp.setPreferredSize(new Dimension(6, 20));

        panelRight.add(panelTmp, BorderLayout.NORTH);
        panelRight.add(GUICoreUtils.createBorderPane(parameterAttributePanel, BorderLayout.NORTH), BorderLayout.CENTER);

        this.add(panelRight, BorderLayout.CENTER);
    }

    private JToolBar getToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 0, 0);
        toolBar.setLayout(fl);
        JComponent newBtn = newAction.getToolBarComponent();
        JComponent removeBtn = removeAction.getToolBarComponent();
        // When the designer frame's design type is "1", the new and remove buttons are disabled
        // when the toolbar is built.
        if (DesignerContext.getDesignerFrame().getDesignType().equals("1")) {
            newBtn.setEnabled(false);
            removeBtn.setEnabled(false);
        }

        toolBar.add(newBtn);
        toolBar.add(editAction.getToolBarComponent());
        toolBar.add(removeBtn);
        toolBar.add(moveUpAction.getToolBarComponent());
        toolBar.add(moveDownAction.getToolBarComponent());
        return toolBar;
    }

    /**
     * 判断参数是否重复.
     */
    public static boolean isRepeatParameter(IParameter bean, List parameters) {
        // A null bean or a null list means no repeat. Elements that are not IParameter are
        // skipped, and the scan stops at the first name match found by isEquals.
        if ((null == bean) || (null == parameters))
            return false;

        int size = parameters.size();
        for (int i = 0; i < size; i++) {
            Object obj = parameters.get(i);
            if (obj instanceof IParameter) {
                IParameter bin = (IParameter) obj;
                boolean is = isEquals(bin, bean);
                if (is) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断参数是否重复.
     */
    public static boolean isRepeatParameter(IParameter bean, ListModel listModel) {
        // Same scan as the List overload, but over a ListModel, so it can check the panel's own
        // model directly.
        if ((null == bean) || (null == listModel))
            return false;

        int size = listModel.getSize();
        for (int i = 0; i < size; i++) {
            Object obj = listModel.getElementAt(i);
            if (obj instanceof IParameter) {
                IParameter bin = (IParameter) obj;
                boolean is = isEquals(bin, bean);
                if (is) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断两个参数是否相等.
     */
    public static boolean isEquals(IParameter beanA, IParameter beanB) {

        // A null on either side counts as equal. Otherwise names are compared ignoring case, so
        // "Year" and "YEAR" match, while a null name on beanB never matches.
        if (beanA == null || beanB == null) {
            return true;
        }

        if (StringEx.sNull(beanA.getName()).equalsIgnoreCase(beanB.getName())) {
            return true;
        }
        return false;
    }

    private ParameterDialog shwoDialog(IParameter parameterBean, String title) {
        // isForSystemDefaultReportParas picks the constructor and thus the kind of attribute
        // panel. The dialog is filled and titled here but not shown; doAdd and doEdit show it
        // after adding enumeration types and existing names.
        JFrame frame = DesignerContext.getFrame();
        ParameterDialog dialog = null;
        if (isForSystemDefaultReportParas) {
            dialog = new ParameterDialog(this, frame, true);
        } else {
            dialog = new ParameterDialog(this, frame);
        }

        dialog.populate(parameterBean);
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * Modal editor for one parameter. doOK closes only when the attribute panel's check passes.
     * Callers treat OK as confirmed.
     */
    static class ParameterDialog extends BaseDialog {
        /**
         * Read by initComponents to choose between ParameterAttributePanel(true) and the default
         * one, so it is set before initComponents is called explicitly.
         */
        boolean isForSystemDefaultReportParas;
        private ParameterAttributePanel attributePanel;
        private final ReportParameterSettingPanel owner;

        public ParameterDialog(ReportParameterSettingPanel owner, Frame frame) {
            super(frame);
            this.owner = owner;
            isForSystemDefaultReportParas = false;
            attributePanel = null;
            initComponents();
        }

        public ParameterDialog(ReportParameterSettingPanel owner, Frame frame, boolean isForSystemDefaultReportParas) {
            super(frame);
            this.owner = owner;
            this.isForSystemDefaultReportParas = false;
            attributePanel = null;
            // The flag is assigned before initComponents so the right attribute panel is built.
            this.isForSystemDefaultReportParas = isForSystemDefaultReportParas;
            initComponents();
        }

        @Override
        protected void initComponents() {
            super.initComponents();
            if (this.isForSystemDefaultReportParas) {
                attributePanel = new ParameterAttributePanel(true);
            } else {
                attributePanel = new ParameterAttributePanel();
            }
            JPanel mainPanel = (JPanel) this.getContentPane();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(attributePanel, BorderLayout.CENTER);
            mainPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH);
            super.setModal(true);

            this.setSize(500, 260);
            this.setResizable(false);
            BuildPanelTools.center(this);

        }

        @Override
        protected void doCancel() {
            super.doCancel();
        }

        /**
         * Copies the dialog's field values into the given bean in place; doEdit relies on this to
         * change the object already held in the list.
         */
        public void updateDataToBean(IParameter parameterBean) {
            attributePanel.updateDataToBean(parameterBean);
        }

        public void populate(IParameter parameterBean) {
            attributePanel.populate(parameterBean);
        }

        public void populate(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean) {
            attributePanel.populate(enumerateTypeRuntimeBean);
        }

        @Override
        protected void doOK() {
            if (!attributePanel.check()) {
                return;
            }
            super.doOK();
        }

        public void setExistParameterNames(String existParameterNames[]) {
            attributePanel.setExistParameterNames(existParameterNames);
        }
    }

    public void updateToReport() {
        // Without a report pane or a designer frame there is nothing to write to, so the list
        // changes stay only in the panel.
        if (reportPane == null)
            return;

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null)
            return;

        Report report = reportPane.getReport();

        String reportType = ReportTools.getReportType(report);
        // For RSTATIC reports the XMLable decides the target. With IReportBasicAttr, the global
        // parameter bean gets the list and its tree node is refreshed. With IReportQuerySource,
        // the query source gets an array and its basic-attribute node is refreshed. Anything else
        // only logs an error and writes nothing.
        if ("RSTATIC".equals(reportType) || "RSTATIC".equals(reportType)) {
            XMLable able = report.getXMLable();
            if (able instanceof IReportBasicAttr) {

                ReportParameterBean reportGlobalsParameterBean = ReportTools.getReportParameterBean(report);

                designerFrame.getReportManager().refreshNode(reportGlobalsParameterBean);

                updateToParameter(reportGlobalsParameterBean);
            } else if (able instanceof IReportQuerySource) {
                IReportQuerySource rqs = ReportParameterTools.getReportQuerySource(report);
                designerFrame.getReportManager().refreshNode(rqs.getReportBasicAttr());
                updateToParameter(rqs);
            } else {
                Log.logger.error("类型不匹配,不对,", new Exception());
            }
        } else {
            // Other report types always write the list into the global ReportParameterBean, with
            // no tree refresh.
            ReportParameterBean reportGlobalsParameterBean = ReportTools.getReportParameterBean(report);
            updateToParameter(reportGlobalsParameterBean);
        }

        // Runs after any branch, including the error branch, so the report is marked as changed
        // either way.
        ReportTools.updateReportDataChange(reportPane, true);

        ReportTools.GC();
    }

    public void updateToParameter(ReportParameterBean reportGlobalsParameterBean) {
        if (reportGlobalsParameterBean == null)
            return;

        // A fresh LinkedList is built on each call, so the bean receives a copy of the model's
        // current contents; later edits in the panel reach the report only through another
        // updateToReport.
        List list = new LinkedList();
        int size = modelListParameter.getSize();
        for (int index = 0; index < size; index++) {
            Object obj = modelListParameter.getElementAt(index);
            list.add(obj);
        }
        reportGlobalsParameterBean.setList(list);
    }

    public void updateToParameter(IReportQuerySource reportQuerySource) {
        if (reportQuerySource == null)
            return;

        int size = modelListParameter.getSize();
        // The array has exactly as many slots as the model has elements, and each element is cast
        // to IParameter in list order.
        IParameter parameterArray[] = new IParameter[size];
        for (int index = 0; index < size; index++) {
            Object obj = modelListParameter.getElementAt(index);
            parameterArray[index] = (IParameter) obj;
        }
        reportQuerySource.setParameterArray(parameterArray);
    }

    public void doRemove() throws Exception {
        int sel = jListParameters.getSelectedIndex();
        if (sel < 0) {
            String message = "请选择要删除的记录。";
            MessageBox.showMessageDialog(message);
            return;
        }

        // Later code uses these indices rather than sel, so with multiple selection every selected
        // row is considered.
        int[] sels = jListParameters.getSelectedIndices();

        // Drives the confirmation text: with one row the count is left out of the message, and
        // with three rows the number 3 is inserted.
        int count = (sels.length > 1) ? sels.length : 1;

        if (sels.length > 0) {
            Object[] selObj = jListParameters.getSelectedValues();
            for (int i = 0; i < selObj.length; i++) {
                if (selObj[i] instanceof IParameter) {
                    IParameter parameterBean = (IParameter) selObj[i];
                    // If any selected parameter has csly 0, the message explains it must be
                    // removed through the data-source SQL, and the whole removal is abandoned
                    // before anything is deleted.
                    if (parameterBean.getCsly() == 0) {

                        String message = "对不起," + parameterBean.getChName() + "("
                                + parameterBean.getName() + ")" + "这个参数是通过sql生成的,"
                                + "请通过修改数据源sql的方式来删除.";
                        MessageBox.showMessageDialog(message, this);
                        return;
                    }
                }
            }

            String message = "您确实要删除这"
                    + ((count == 1) ? "" : count + "")
                    + "条参数吗？";
            int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
            // Only yes counts as confirmation. On any other answer the list is kept, but the
            // attribute panel is still cleared and the report is still updated.
            if (JOptionPane.YES_OPTION == i) {
                // Rows are removed from the highest index down. For selection [1, 3], removing 1
                // first would shift the row at 3 to 2, so index 3 would then hit the wrong row or
                // go out of range.
                for (int index = sels.length - 1; index >= 0; index--) {
                    modelListParameter.removeElementAt(sels[index]);
                }
            }
            fill(null);
            updateToReport();
        }
    }

    public void doAdd() throws Exception {

        if (reportPane == null)
            return;

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null)
            return;

        Report report = reportPane.getReport();
        String reportType = ReportTools.getReportType(report);

        IParameter parameterBean = null;

        // Here the type is matched ignoring case, and RSTATIC reports get a DefaultParameterImpl;
        // every other type gets a ParameterBean.
        if ("RSTATIC".equalsIgnoreCase(reportType)) {
            parameterBean = new DefaultParameterImpl();
        } else {
            parameterBean = new ParameterBean();
        }

        // csly 1 is neither 0 nor 3, so fill leaves Remove enabled for parameters added here.
        parameterBean.setCsly(1);

        ParameterDialog dialog = shwoDialog(parameterBean, "新增参数");

        ReportParameterBean reportGlobalsParameterBean = ReportTools.getReportParameterBean(reportPane.getReport());
        // The enumeration types offered in the dialog come from the report's global parameter
        // bean.
        EnumerateTypeRuntimeBean enumerateTypeRuntimeBean = ReportTools
                .getEnumerateTypeRuntimeBean(reportGlobalsParameterBean);
        dialog.populate(enumerateTypeRuntimeBean);

        // A null filter excludes no existing name, so every current name is passed to the dialog.
        String[] existEnumerNames = getExistNames(null);

        dialog.setExistParameterNames(existEnumerNames);

        // The dialog is modal, so show blocks until it closes. Only OK commits.
        // Cancelling leaves the list and the report untouched.
        dialog.show();

        int returnValue = dialog.getReturnValue();

        if (returnValue != JOptionPane.OK_OPTION)
            return;

        dialog.updateDataToBean(parameterBean);

        // The bean is appended at the end of the list and then selected with scrolling, so it is
        // brought into view before the report is updated.
        modelListParameter.addElement(parameterBean);

        boolean shouldScroll = true;

        jListParameters.setSelectedValue(parameterBean, shouldScroll);
        updateToReport();
    }

    public void doEdit() throws Exception {

        // Only the first selected row is edited; JList's getSelectedValue returns the value at the
        // smallest selected index when several rows are selected.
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

            ReportParameterBean reportGlobalsParameterBean = ReportTools.getReportParameterBean(reportPane.getReport());
            EnumerateTypeRuntimeBean enumerateTypeRuntimeBean = ReportTools
                    .getEnumerateTypeRuntimeBean(reportGlobalsParameterBean);
            dialog.populate(enumerateTypeRuntimeBean);
            // The edited parameter's own name is excluded, so keeping its current name is not
            // reported as a clash with itself.
            String[] existEnumerNames = getExistNames(parameterBean.getName());

            dialog.setExistParameterNames(existEnumerNames);
            dialog.show();
            int returnValue = dialog.getReturnValue();

            if (returnValue != JOptionPane.OK_OPTION)
                return;

            // The dialog writes straight into the bean already in the model, so no model element
            // is replaced. The repaint makes the list show the changed values.
            dialog.updateDataToBean(parameterBean);
            fill(parameterBean);

            jListParameters.repaint();
            updateToReport();
        }
    }

    public void doReload() throws Exception {

    }

    public void doListSelection(ListSelectionEvent evt) {
        // While the selection is still adjusting, the attribute panel is cleared. A
        // ReportParameterBean selection leaves the panel as it is, and any non-parameter value
        // clears it.
        if (!evt.getValueIsAdjusting()) {
            JList list = (JList) evt.getSource();
            Object obj = list.getSelectedValue();
            if (obj instanceof ReportParameterBean) {
                ReportParameterBean reportParameterBean = (ReportParameterBean) obj;
            } else if (obj instanceof IParameter) {
                // 显示参数属性.
                IParameter bean = (IParameter) obj;
                fill(bean);
            } else {
                fill(null);
            }

        } else
            fill(null);
    }

    /**
     * Collects the names of all parameters in the model except those equal to filterName, for the
     * dialog's name checks. Names are compared exactly here, unlike the case-insensitive check in
     * isEquals.
     */
    public String[] getExistNames(String filterName) {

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
     * Move-up or move-down listener that, after the superclass handles the click, writes the
     * list's new order back into the report through the owning panel.
     */
    static class JListUpDownButtonUpdateToReportListener extends com.milatec.pf.reportcy.functionm.ui.listener.JListUpDownButtonListener {
        private static final long serialVersionUID = -568603578365847309L;

        @Override
        public void actionPerformed(ActionEvent arg0) {
            super.actionPerformed(arg0);
            owner.updateToReport();
        }

        private final ReportParameterSettingPanel owner;

        public JListUpDownButtonUpdateToReportListener(ReportParameterSettingPanel owner, boolean isUp,
                JList jListParameters, ReportPane reportPane) {
            super(isUp, jListParameters, reportPane);
            this.owner = owner;
        }

    }

}

/*
 * Swing panel for editing a grouped report's query conditions and how its query values and results
 * are displayed. populate takes a GroupReport, reads its parameter array through the report's
 * XMLable (cast to IReportQuerySource), sorts the parameters by their order index and lists them
 * on the left. Selecting or focusing a row builds a type-specific value editor on the right, and
 * that editor's listeners write back into the shared parameterList. The radio buttons and
 * rows-per-page field write straight into the report's nested beans. initComponents must run
 * before populate because populate's display step reads radio buttons that initComponents creates;
 * every edit sets parIsModifyFlag, which populate clears.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.LocalCatchQueryResultBean;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.ui.ParameterDisplayPanel;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.base.AbstractParameterImpl;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.base.XMLable;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p/>
 * Title: 汇总报表查询条件设置界面</p>
 * <p/>
 * Description: 用于设置汇总报表的查询条件、查询条件值显示方式及查询结果显示方式</p>
 */
public class SummaryReportQuerySetImp extends BasePane {

    /**
     * Root of the condition area: parameter list on the WEST, absolutely positioned property
     * editor in the CENTER.
     */
    private JPanel parPanel = new JPanel();
    private JPanel parLeftPnl = new JPanel();
    private JPanel parRightPnl = new JPanel();
    private JPanel parLeftTopPnl = new JPanel();
    private JPanel parLeftWestPnl = new JPanel();
    private JPanel parLeftSouthPnl = new JPanel();

    private JLabel parLeftTopTitle = new JLabel();
    private JPanel parLeftCenterPnl = new JPanel();
    private JPanel parValuePnl = new JPanel();

    private JLabel lblParRightName = new JLabel();
    private JLabel lblParRightValue = new JLabel();
    private JCheckBox parRightSearch = new JCheckBox();
    private JCheckBox parRightDisplay = new JCheckBox();
    /**
     * Captions for the two checkboxes. The "show at panel" caption belongs to parRightSearch,
     * which drives isShowInAdvanced; the other belongs to parRightDisplay, which drives display in
     * the client's query result area.
     */
    private static final String TXT_SHOW_AT_QUERY_RESULT = "查询结果区中显示";
    private static final String TXT_IS_SHOW_AT_PANEL = "在界面中显示";

    private JTextField txtParRightName = new JTextField();
    private JTextField txtParRightValue = new JTextField();

    private JButton parUpMoveBt = new JButton("", DesignUtils.getIcon("/images/bind/updown/up.png"));
    private JButton parDownMoveBt = new JButton("", DesignUtils.getIcon("/images/bind/updown/down.png"));

    private JPanel reportparPanel = new JPanel();

    /**
     * Holds rbNo (client value 0) and rbFirst (client value 1). The selected button becomes the
     * query-condition display type passed to updateParDisplay.
     */
    protected ButtonGroup btnGroupQueryDispType;

    /**
     * Groups the one-page and paged result options. Only the paged option is enabled, so paged
     * display is the effective choice.
     */
    protected ButtonGroup btnGroupResultDispType;

    /**
     * Model behind parList; it holds only AbstractParameterImpl instances from parameterList, so
     * list rows match parameterList positions only while every parameter is of that type.
     */
    private DefaultListModel parModelList = new DefaultListModel();
    private JList parList = new JList(parModelList);
    private String parName = "";
    /**
     * Maps a parameter name to its position in parameterList, filled by populateParModelList. The
     * move buttons use it to find a row's parameter, and positions stay valid because moves change
     * order indexes, not Vector positions.
     */
    private Hashtable ParIndexTable = new Hashtable();

    private JScrollPane parLeftCenterScrollPane = new JScrollPane(parList);

    /**
     * Rows per page for paged results. It starts at "100", and populateParDisplay overwrites it
     * only when the report holds a positive value.
     */
    private JTextField rowNumText = new JTextField("100");
    private JRadioButton rbNo;
    private JRadioButton rbFirst;

    /**
     * Position in parameterList of the parameter whose editor is showing. The anonymous value
     * listeners read this field when they fire, so they write to whichever parameter was built
     * last rather than a captured one.
     */
    private int compIndex = 0;
    /**
     * Most recently built value editor. Each branch of createParValueCompoent replaces it and
     * attaches the listener to it.
     */
    private Component myComponent;

    /**
     * 当前报表存储格式为GroupReport对象
     */
    private GroupReport currentReport;

    /**
     * 查询条件列表
     */
    private Vector parameterList;

    /**
     * Dirty flag set by every user edit and cleared after populate, so loading a report does not
     * count as a change.
     */
    private boolean parIsModifyFlag = false;

    /**
     * 构造函数
     */
    public SummaryReportQuerySetImp () {
    }

    /**
     * 设置界面显示
     */
    public void initComponents () {
        // createCenterPane comes from BasePane; everything below is placed in the pane it returns.
        JPanel contentPane = createCenterPane();
        contentPane.setLayout(new BorderLayout());

        intParPanel();
        contentPane.add(parPanel, BorderLayout.CENTER);

        intReportParPanel();
        contentPane.add(reportparPanel, BorderLayout.SOUTH);

        // Reset after layout so building the widgets is not treated as an edit. Listeners are
        // attached afterwards because reportParEventDeal needs rbNo and rbFirst, which
        // intReportParPanel creates.
        parIsModifyFlag = false;
        parEventDeal();
        reportParEventDeal();

    }

    /**
     * Builds the south strip: query-condition display radios and result paging controls, stacked
     * vertically with BoxLayout. removeAll lets a rebuild start from empty.
     */
    private void intReportParPanel () {
        reportparPanel.removeAll();
        reportparPanel.setLayout(new BoxLayout(reportparPanel, BoxLayout.Y_AXIS));

        JPanel lineLabel =
                new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        lineLabel.add(new JLabel("查询相关属性设置："));
        reportparPanel.add(lineLabel);

        rbNo = new JRadioButton("不显示");
        // The KEY_CLIENT_OBJ values 0 and 1 match the queryDispType codes the action listeners
        // pass to updateParDisplay and that populateParDisplay maps back onto these buttons.
        rbNo.putClientProperty("KEY_CLIENT_OBJ",new Integer (0));
        rbFirst = new JRadioButton("第一页显示");
        rbFirst.putClientProperty("KEY_CLIENT_OBJ",new Integer (1));
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        btnGroupQueryDispType = new ButtonGroup();
        btnGroupQueryDispType.add(rbFirst);
        btnGroupQueryDispType.add(rbNo);
        line.add(rbNo);
        line.add(rbFirst);
        rbNo.setSelected(true);
        JComponent lable = BuildPanelTools.makeLabelPair("查询条件值显示方式:", line, 130);
        reportparPanel.add(lable);

        JPanel linePage = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 5));
        JRadioButton rbpageToPage = new JRadioButton("翻页显示结果");
        JRadioButton rbOnePage = new JRadioButton("单页显示结果");
        // Single-page display is disabled, so the user can only choose paging with a row count.
        rbOnePage.setEnabled(false);

        rbpageToPage.setSelected(true);
        rbpageToPage.setEnabled(true);
        JLabel rowNumTextLable = new JLabel();
        rowNumTextLable.setText(" 每页显示 ");
        rowNumText.setPreferredSize(new Dimension(40, 20));
        btnGroupResultDispType = new ButtonGroup();
        btnGroupResultDispType.add(rbOnePage);
        btnGroupResultDispType.add(rbpageToPage);
        linePage.add(rbOnePage);
        linePage.add(rbpageToPage);
        linePage.add(rowNumTextLable);
        linePage.add(rowNumText);
        JComponent dataLable = BuildPanelTools.makeLabelPair("查询结果显示方式:", linePage, 130);
        reportparPanel.add(dataLable);
    }

    /**
     * 初始界面查询条件数据栏位置显示
     */
    public void parValuePnlInit () {
        // Clears the value editor area and the name field; used when the list selection becomes
        // empty.
        parValuePnl.removeAll();
        parValuePnl.repaint();
        txtParRightName.setText("");
    }

    /**
     * 初始查询条件信息界面，包含查询条件简略信息和具体查询条件属性设置栏
     */
    private void intParPanel () {

        // Shared sizes for the null-layout right panel below. Each widget is placed by setBounds
        // with these widths and a 20-pixel row height, in rows 30 pixels apart from y=30.
        int lableWidth = 60;
        int textwidth = 170;
        int height = 20;
        int leftall = 5;
        parPanel.setBounds(new Rectangle(3, 3, 350, 250));
        parPanel.setLayout(new BorderLayout());

        parLeftPnl.setLayout(new BorderLayout());
        parLeftPnl.setPreferredSize(new Dimension(200, 285));

        parLeftTopTitle.setText("  查询条件");
        parLeftTopTitle.setFont(new java.awt.Font("DialogInput", 0, 12));
        parLeftTopTitle.setVisible(true);
        parLeftTopTitle.setBounds(leftall, 20, lableWidth, height);
        parLeftTopTitle.setHorizontalAlignment(SwingConstants.LEFT);
        parLeftTopPnl.setLayout(new BorderLayout());
        parLeftTopPnl.add(parLeftTopTitle, BorderLayout.CENTER);

        parLeftCenterPnl.setLayout(new BorderLayout());

        parList.setFont(new java.awt.Font("Dialog", 0, 12));
        parLeftCenterPnl.add(parLeftCenterScrollPane, BorderLayout.CENTER);

        parLeftPnl.add(parLeftTopPnl, BorderLayout.NORTH);
        parLeftPnl.add(parLeftCenterPnl, BorderLayout.CENTER);
        parLeftPnl.add(parLeftWestPnl, BorderLayout.WEST);
        parLeftPnl.add(parLeftSouthPnl, BorderLayout.SOUTH);

        parPanel.add(parLeftPnl, BorderLayout.WEST);
        // Null layout means every child of parRightPnl must have explicit bounds, or it will not
        // appear.
        parRightPnl.setLayout(null);

        // The right-side controls start disabled and read-only. The list selection listener
        // enables them only while a row is selected.
        parRightSearch.setEnabled(false);
        parRightDisplay.setEnabled(false);
        txtParRightName.setEditable(false);
        txtParRightValue.setEnabled(false);

        parRightSearch.setText(TXT_IS_SHOW_AT_PANEL);
        parRightSearch.setVisible(true);
        parRightSearch.setFont(new java.awt.Font("DialogInput", 0, 12));
        parRightSearch.setHorizontalAlignment(SwingConstants.LEFT);
        parRightSearch.setBounds(leftall + 30, 30, textwidth, height);

        parRightDisplay.setText(TXT_SHOW_AT_QUERY_RESULT);
        parRightDisplay.setVisible(true);
        parRightDisplay.setFont(new java.awt.Font("DialogInput", 0, 12));
        parRightDisplay.setHorizontalAlignment(SwingConstants.LEFT);
        parRightDisplay.setBounds(leftall + 30, 60, textwidth, height);

        lblParRightName.setText("条件名称:");
        lblParRightName.setFont(new java.awt.Font("DialogInput", 0, 12));
        lblParRightName.setVisible(true);
        lblParRightName.setBounds(0, 90, lableWidth, height);
        lblParRightName.setHorizontalAlignment(SwingConstants.RIGHT);

        txtParRightName.setName("");
        txtParRightName.setVisible(true);
        txtParRightName.setText("");
        txtParRightName.setFont(new java.awt.Font("DialogInput", 0, 12));
        txtParRightName.setHorizontalAlignment(SwingConstants.LEFT);
        txtParRightName.setBounds(leftall + 60, 90, textwidth, height);

        lblParRightValue.setText("条件值:");
        lblParRightValue.setFont(new java.awt.Font("DialogInput", 0, 12));
        lblParRightValue.setVisible(true);
        lblParRightValue.setBounds(0, 120, lableWidth, height);
        lblParRightValue.setHorizontalAlignment(SwingConstants.RIGHT);

        // txtParRightValue is given bounds but never added to parRightPnl; the visible value
        // control in this row is whatever createParValueCompoent puts into parValuePnl.
        txtParRightValue.setName("条件值");
        txtParRightValue.setVisible(true);
        txtParRightValue.setHorizontalAlignment(SwingConstants.LEFT);
        txtParRightValue.setFont(new java.awt.Font("DialogInput", 0, 12));
        txtParRightValue.setBounds(leftall + 60, 120, textwidth, height);
        txtParRightValue.setBounds(leftall + 60, 120, textwidth, height);

        lblParRightValue.setBounds(0, 120, lableWidth, height);

        parUpMoveBt.setBorder(null);
        parUpMoveBt.setBounds(30, 280, 84, 30);

        parDownMoveBt.setBorder(null);
        parDownMoveBt.setBounds(130, 280, 84, 30);

        parRightPnl.add(parRightSearch);
        parRightPnl.add(parRightDisplay);
        parRightPnl.add(lblParRightName);
        parRightPnl.add(txtParRightName);
        parRightPnl.add(lblParRightValue);

        parValuePnl.setLayout(new BorderLayout());
        // parValuePnl takes the condition-value row at y=120, 15 pixels wider than the text
        // fields. Its BorderLayout lets the generated editor fill it.
        parValuePnl.setBounds(leftall + 60, 120, textwidth + 15, height);
        parRightPnl.add(parValuePnl);

        parRightPnl.add(parUpMoveBt);
        parRightPnl.add(parDownMoveBt);

        parPanel.add(parRightPnl, BorderLayout.CENTER);
    }

    /**
     * 测试方法
     *
     * @param args String[]
     */
    public static void main (String[] args) {
        // Stand-alone test harness: builds the panel, loads a report file and shows it in a
        // centered frame.
        final SummaryReportQuerySetImp applet = new SummaryReportQuerySetImp();
        applet.initComponents();
        // Anonymous frame whose setTitle enables window events. Because of that,
        // processWindowEvent receives WINDOW_CLOSING and ends the JVM.
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent (WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            public synchronized void setTitle (String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame: on a 1920x1080 screen the 500x546 frame goes to (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2,
                (d.height - frame.getSize().height) / 2);
        // Session globals are set before the report is read so the report tools have a login mode
        // and user context.
        Global.loginmode = 0;

        final String fileName = "D:\\alltemp\\smodel.xml";

        ReportSessionUtil.getUserInfoContext().setSetYear("2007");

        IReportQuerySource iReportQuerySource = null;
        try {
            File file = new File(fileName);
            Report report = ReportTools.readReportByPath(file);

            // Only GroupReport files are shown; any other report type returns before the frame
            // becomes visible.
            if (!(report instanceof GroupReport)) {
                return;
            }
            applet.populate(report);

        } catch (Exception e) {
            e.printStackTrace();
        }
        frame.setVisible(true);
    }

    /**
     * 获得当前报表的查询条件列表parameterList，parameterList中的变量是SummaryParameterImpl对象
     *
     * @param iParametersInput 查询条件
     * @throws SummaryException
     */
    private void getParameterList (IParameter[] iParametersInput) throws SummaryException {
        // Copies the array into parameterList, reusing the existing Vector if there is one. A null
        // array fails on length, and any failure is rethrown as SummaryException.
        try {

            if (parameterList == null) {
                parameterList = new Vector();
            } else {
                parameterList.clear();
            }
            for (int i = 0; i < iParametersInput.length; i++) {
                parameterList.add(iParametersInput[i]);
            }
        } catch (Exception e) {
            throw new SummaryException("把数组转换为parameterList出错，" + e);
        }
    }

    /**
     * 填充查询条件列表界面
     *
     * @throws SummaryException
     */
    private void populateParModelList () throws SummaryException {
        // Rebuilds the list model from parameterList and renumbers each parameter's order index to
        // its position. After quickSortPar this turns indexes such as 5, 9, 12 into 0, 1, 2.
        try {

            parModelList.clear();
            if (parameterList == null) {
                return;
            }
            for (int i = 0; i < parameterList.size(); i++) {
                IParameter iParameter = (IParameter) parameterList.get(i);
                // Renumbering here makes getIndex equal to the parameterList position for every
                // parameter, which the move buttons then swap.
                iParameter.setIndex(i);

                // Only AbstractParameterImpl parameters get a list row and a name entry; other
                // IParameter types stay in parameterList but cannot be selected.
                if (iParameter instanceof AbstractParameterImpl) {
                    AbstractParameterImpl abstractParameterImpl = (AbstractParameterImpl) iParameter;
                    parModelList.addElement(abstractParameterImpl);
                    // Entries are keyed by name. A later parameter with the same name replaces the
                    // earlier one's position, and names from an earlier populate stay in the table
                    // unless overwritten.
                    ParIndexTable.put(abstractParameterImpl.getName(), new Integer(i));
                }
            }
        } catch (Exception e) {
            throw new SummaryException("根据parameterList填充parModelList出错，" + e);
        }
    }

    /**
     * Writes the result display type into the report's ReportParameterBean and the rows-per-page
     * count into the group report attributes. It silently does nothing when the report, its
     * XMLable or a ReportParameterBean is missing.
     */
    private void updateParDataDisplay (int resultDispType, int rowNum) throws SummaryException {
        try {

            if (currentReport == null){
                return;
            }

            XMLable xmlAble = currentReport.getXMLable();
            IReportQuerySource iReportQuerySource = null;

            if (xmlAble == null) {
                return;
            }

            // The cast throws ClassCastException if the XMLable is not an IReportQuerySource; the
            // catch below wraps that as a SummaryException.
            iReportQuerySource = (IReportQuerySource) xmlAble;
            if (iReportQuerySource == null) {
                return;
            }

            IReportBasicAttr iReportBasicAttr = iReportQuerySource.getReportBasicAttr();
            if (!(iReportBasicAttr instanceof ReportParameterBean)) {
                return;
            }

            ReportParameterBean reportParameterBean = (ReportParameterBean) iReportBasicAttr;
            if (reportParameterBean != null) {

                reportParameterBean.setDispType(resultDispType);

                // The row count is stored as the page break after that many detail repeats. It is
                // written only if the report has group attributes, and 0 or negative values are
                // stored as given.
                if (currentReport.getGroupReportAttr() != null){
                    currentReport.getGroupReportAttr().setPageBreakAfterDetailRepeatTimes(rowNum);
                }

            }
        } catch (Exception e) {
            throw new SummaryException("更新查询结果显示方式和每页显示行数出错，" + e);
        }
    }

    /**
     * Stores the query-condition display type (0 or 1 from the radio buttons) in
     * ReportParameterBean → SimpleDetialRuntimeBean → LocalCatchQueryResultBean →
     * QueryResultSettingBean. Any missing bean after the first is created and attached, so the
     * chain exists after the first call.
     */
    private void updateParDisplay (int queryDispType) throws SummaryException {
        try {

            if (currentReport == null) {
                return;
            }

            XMLable xmlAble = currentReport.getXMLable();
            IReportQuerySource iReportQuerySource = null;

            if (xmlAble == null) {
                return;
            }

            // As in updateParDataDisplay, an XMLable of another type makes the cast fail and is
            // reported as SummaryException.
            iReportQuerySource = (IReportQuerySource) xmlAble;
            if (iReportQuerySource != null) {
                IReportBasicAttr iReportBasicAttr = iReportQuerySource.getReportBasicAttr();
                if (iReportBasicAttr instanceof ReportParameterBean) {
                    ReportParameterBean reportParameterBean = (ReportParameterBean) iReportBasicAttr;
                    if (reportParameterBean == null) {
                        reportParameterBean = new ReportParameterBean();
                        iReportBasicAttr = reportParameterBean;
                    }
                    // Each level is created when null and set on its parent before descending, so
                    // the new objects stay reachable from the report.
                    SimpleDetialRuntimeBean simpleDetialRuntimeBean = reportParameterBean.getSimpleDetialRuntimeBean();
                    if (simpleDetialRuntimeBean == null) {
                        simpleDetialRuntimeBean = new SimpleDetialRuntimeBean();
                        reportParameterBean.setSimpleDetialRuntimeBean(simpleDetialRuntimeBean);
                    }
                    LocalCatchQueryResultBean localCatchQueryResultBean = simpleDetialRuntimeBean.getLocalCatchQueryResultBean();
                    if (localCatchQueryResultBean == null) {
                        localCatchQueryResultBean = new LocalCatchQueryResultBean();
                        simpleDetialRuntimeBean.setLocalCatchQueryResultBean(localCatchQueryResultBean);
                    }
                    QueryResultSettingBean queryResultSettingBean = localCatchQueryResultBean.getDisQueryResultSettingBean();
                    if (queryResultSettingBean == null) {
                        queryResultSettingBean = new QueryResultSettingBean();
                        localCatchQueryResultBean.setDisQueryResultSettingBean(queryResultSettingBean);
                    }
                    // Only the innermost setting changes; the rest of the bean chain keeps its
                    // existing values.
                    queryResultSettingBean.setDisplayType(queryDispType);

                }
            }
        } catch (Exception e) {
            throw new SummaryException("更新查询条件显示方式出错，" + e);
        }
    }

    /**
     * 查询结果显示方式、查询条件显示方式界面填充
     *
     * @param iReportQuerySource IReportQuerySource
     * @throws SummaryException
     */
    private void populateParDisplay (IReportQuerySource iReportQuerySource) throws SummaryException {
        // Reverse of updateParDataDisplay and updateParDisplay: reads the stored values back into
        // rowNumText and the rbNo/rbFirst pair. It uses currentReport, so populate must set that
        // field before calling it.
        try {

            IReportBasicAttr iReportBasicAttr =
                    iReportQuerySource.getReportBasicAttr();

            if (!(iReportBasicAttr instanceof ReportParameterBean)) {
                return;
            }

            ReportParameterBean reportParameterBean =
                    (ReportParameterBean) iReportBasicAttr;
            if (reportParameterBean == null) {
                return;
            }

            // 查询结果显示方式填充
            int resultDispType = reportParameterBean.getDispType();
            // Display type 1 needs no widget update. For type 0 the stored page-break count is
            // shown, but only when it is positive, so 0 leaves the "100" default in place.
            if (1 == resultDispType) {
            } else if (0 == resultDispType) {
                if(currentReport.getGroupReportAttr() != null){
                    int rowNum = currentReport.getGroupReportAttr().getPageBreakAfterDetailRepeatTimes();
                    if(rowNum > 0){
                        rowNumText.setText(rowNum + "");
                    }
                }
            }

            // 查询条件显示方式填充
            SimpleDetialRuntimeBean simpleDetialRuntimeBean =
                    reportParameterBean.getSimpleDetialRuntimeBean();
            // A missing runtime or cache bean ends the method early, leaving the radio buttons as
            // they were; after initComponents that is rbNo.
            if (simpleDetialRuntimeBean == null) {
                return;
            }
            if (simpleDetialRuntimeBean.getLocalCatchQueryResultBean() == null) {
                return;
            }

            if (simpleDetialRuntimeBean.getLocalCatchQueryResultBean().
                    getDisQueryResultSettingBean() != null) {

                int queryDispType = simpleDetialRuntimeBean.getLocalCatchQueryResultBean().
                        getDisQueryResultSettingBean().getDisplayType();

                // 0 selects rbNo; any other stored value, not only 1, selects rbFirst.
                if (0 == queryDispType) {
                    rbNo.setSelected(true);
                    rbFirst.setSelected(false);
                } else {
                    rbNo.setSelected(false);
                    rbFirst.setSelected(true);
                }
            }
        } catch (Exception e) {
            throw new SummaryException("展现查询结果显示方式、查询条件显示方式出错，" + e);
        }
    }

    /**
     * 填充整个查询条件界面
     */
    public void populate (Object object) {
        // Entry point for loading a report. Anything that is not a GroupReport is ignored, and
        // errors in the later steps are shown in an error dialog instead of being thrown.
        try {

            if (object == null){
                return;
            }
            if (!(object instanceof GroupReport)){
                return;
            }
            GroupReport report = (GroupReport)object;
            if (report == null){
                return;
            }
            // Stored before any further checks, so a report without an XMLable still becomes
            // currentReport while the widgets keep their old content.
            currentReport = report;

            XMLable xmlAble = currentReport.getXMLable();
            IReportQuerySource iReportQuerySource = null;

            if (xmlAble == null) {
                return;
            }

            iReportQuerySource = (IReportQuerySource) xmlAble;
            if (iReportQuerySource != null) {

                IParameter[] iParametersInput = iReportQuerySource.getParameterArray();

                // Order matters: copy into parameterList, sort by order index, then build rows and
                // renumber. Building rows before sorting would list them in array order.
                if (iParametersInput != null) {
                    getParameterList(iParametersInput);   // 获得查询条件列表
                    quickSortPar(parameterList);          // 根据查询条件的显示顺序进行排序
                    populateParModelList();               // 填充查询条件列表
                } else {
                    // A null parameter array is treated as empty, which clears the list model and
                    // leaves parameterList empty.
                    getParameterList(new IParameter[0]);
                    populateParModelList();
                }

                populateParDisplay(iReportQuerySource);   // 填充查询结果显示方式、查询条件显示方式

                // Cleared after the display step so values loaded from the report do not mark the
                // panel as modified.
                setParIsModifyFlag(false);

                // Revalidation makes the freshly filled list and south panel lay out again;
                // panelRoot comes from BasePane.
                reportparPanel.revalidate();
                panelRoot.revalidate();
            }
        } catch (Exception e) {
            MessageBox.showErrorMessge(e);
        }
    }

    /**
     * 根据查询条件创建相应查询条件属性控件
     *
     * @param panel    查询条件属性界面
     * @param iParameter Parameter对象
     * @param index      query条件列表Vector中Parameter对象的下标
     * @throws SummaryException
     */
    private void createParValueCompoent (JPanel panel,
                                         IParameter iParameter,
                                         final int index) throws SummaryException {

        // Builds the value editor for one parameter into panel and wires its change listener to
        // update the parameter in parameterList and redraw its list row. The caller clears panel
        // first; the editor type follows the parameter's input type.
        try {
            // Sets the shared field the listeners read. Index is the parameter's position in
            // parameterList, not its list row.
            compIndex = index;
            List inputValueList = new ArrayList();
            List displayValueList = new ArrayList();

            String inputType = iParameter.getInputType();
            String defaultValue = "";
            Object defaultObject = iParameter.getValue();
            String compareType = iParameter.getCompareType();

            if(compareType == null){
                compareType = "=";
            }
            // An empty value is replaced before the editor is built. Parameters that need a
            // character operator get "全部" and all others an empty string, and that value is stored
            // back into the parameter.
            if (defaultObject != null && !defaultObject.toString().equals("")) {

                //如果默认值为非空，保持原值
            } else {
                boolean needOperator = iParameter.isNeedCharacterOperator();
                if (!needOperator) {
                    defaultValue = "";
                } else {
                    defaultValue = "全部";
                }
                defaultObject = defaultValue;
            }
            iParameter.setValue(defaultObject);

                // Branches on input type: single-select tree, multi-select tree, enumeration
                // combo, time chooser, text or number field, and a text field for any other type.
                // Each branch gets its control from a new ParameterDisplayPanel's
                // ParameterDisplayOP bound to currentReport.
                if (InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S.equals(inputType)) {
                    // 0-树形单选参照
                    ParameterDisplayPanel parameterDisplayPanel = new ParameterDisplayPanel(currentReport);
                    ParameterDisplayOP op = parameterDisplayPanel.getParameterDisplayOP();
                    FTreeAssistInput treeAssist = op.getFTreeAssistInput(iParameter,false,false);
                    myComponent = treeAssist;
                    treeAssist.repaint();
                    treeAssist.revalidate();

                    ((FTreeAssistInput) myComponent).addValueChangeListener(new ValueChangeListener() {
                        public void valueChanged (ValueChangeEvent event) {
                            // An empty or null new value stores "" as the value and "全部" as the
                            // display text; anything else is replaced by the selected node's
                            // codes.
                            String value = (String) event.getNewValue();
                            if (value == null || value.equals("")) {
                                //空值（选中对应树形参照的最顶层节点或未选中数据时触发）
                                ( (IParameter) parameterList.get(compIndex)).setValue("");
                                ( (IParameter) parameterList.get(compIndex)).setDispValue("全部");
                                // The parameter object is set back into its own list row so the
                                // JList repaints with the changed display value.
                                int cur = parList.getSelectedIndex();
                                ( (DefaultListModel) parList.getModel()).setElementAt( (
                                        IParameter) parameterList.get(compIndex), cur);

                                parIsModifyFlag = true;

                            } else {
                                //不为空的情况下相应的数据传入
                                XMLData xMLData =
                                        ((FTreeAssistInput)parValuePnl.getComponent(0)).getSelectedData();
                                // The selected node is read from parValuePnl's first child, which
                                // this branch added as the only component. The "chr_code" field
                                // becomes the stored value and "chr_name" the display text.
                                String valueChr_code = (String) xMLData.get("chr_code");
                                String valueChr_name = (String) xMLData.get("chr_name");

                                ( (IParameter) parameterList.get(compIndex)).setValue(valueChr_code);
                                ( (IParameter) parameterList.get(compIndex)).setDispValue(valueChr_name);
                                int cur = parList.getSelectedIndex();
                                ( (DefaultListModel) parList.getModel()).setElementAt( (
                                        IParameter) parameterList.get(compIndex), cur);

                                parIsModifyFlag = true;
                            }
                        }
                    });
                    panel.add(myComponent,BorderLayout.CENTER);
                    myComponent.setName("comp1");

                    panel.repaint();
                    panel.revalidate();

                } else if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(inputType)) {
                    // 1-树形多选参照
                    ParameterDisplayPanel parameterDisplayPanel = new ParameterDisplayPanel(currentReport);
                    ParameterDisplayOP op = parameterDisplayPanel.getParameterDisplayOP();
                    FTreeAssistInput treeAssistCheck = op.getFTreeAssistInput(iParameter,true,false);
                    myComponent = treeAssistCheck;
                    treeAssistCheck.repaint();
                    treeAssistCheck.revalidate();

                    ((FTreeAssistInput)myComponent).addValueChangeListener(new ValueChangeListener(){
                        public void valueChanged(ValueChangeEvent event){

                            // Rebuilds both strings from every currently selected node, so the
                            // stored value always reflects the whole selection rather than the
                            // last click.
                            List list = ((FTreeAssistInput)parValuePnl.getComponent(0)).getAllSelectedDatas();
                            String valueChr_code = "";
                            String valueChr_name = "";

                            XMLData xMLData = null;
                            // Codes and names are joined with trailing commas and then trimmed
                            // once: nodes 01 and 02 give "01,02". No selection, or a null list,
                            // stores "".
                            if(list != null){
                                for(int k=0;k<list.size();k++){
                                    xMLData = (XMLData)list.get(k);
                                    valueChr_code += (String)xMLData.get("chr_code") + ",";
                                    valueChr_name += (String)xMLData.get("chr_name") + ",";
                                }
                                if(valueChr_code.endsWith(",")){
                                    valueChr_code = valueChr_code.substring(0,valueChr_code.length()-1);
                                }
                                if(valueChr_name.endsWith(",")){
                                    valueChr_name = valueChr_name.substring(0,valueChr_name.length()-1);
                                }
                            }

                            ( (IParameter) parameterList.get(compIndex)).setValue(valueChr_code);
                            ( (IParameter) parameterList.get(compIndex)).setDispValue(valueChr_name);
                            int cur = parList.getSelectedIndex();
                            ( (DefaultListModel) parList.getModel()).setElementAt( (
                                    IParameter) parameterList.get(compIndex), cur);
                            parIsModifyFlag = true;
                        }
                    });
                    panel.add(myComponent,BorderLayout.CENTER);
                    myComponent.setName("comp1");

                    panel.repaint();
                    panel.revalidate();

                } else if (InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S.equals(inputType)) {
                    // 2-枚举参照
                    IGetValueAble getValueAble = new GetParameterValueImpl(parameterList);
                    ParameterDisplayPanel parameterDisplayPanel = new ParameterDisplayPanel(currentReport);
                    ParameterDisplayOP op = parameterDisplayPanel.getParameterDisplayOP();
                    // The enumeration combo gets an IGetValueAble over parameterList, so its
                    // choices can depend on the other parameters' current values.
                    FComboBox enumerateFcb = op.getFComboBox(iParameter,false,getValueAble);

                    myComponent = enumerateFcb;
                    ((FComboBox) myComponent).addValueChangeListener(new ValueChangeListener() {
                        public void valueChanged (ValueChangeEvent event) {
                            String value = (String) event.getNewValue();
                            // Null and empty selections are ignored, so the parameter keeps its
                            // previous value. Otherwise the selected text is stored as both value
                            // and display value.
                            if (value != null) {
                                if (!value.equals("")) {
                                    ( (IParameter) parameterList.get(compIndex)).setValue(value);
                                    ( (IParameter) parameterList.get(compIndex)).setDispValue(value);
                                    int cur = parList.getSelectedIndex();
                                    ( (DefaultListModel) parList.getModel()).setElementAt( (
                                            IParameter) parameterList.get(compIndex), cur);

                                    parIsModifyFlag = true;
                                }
                            }
                        }
                    });
                    panel.add(myComponent,BorderLayout.CENTER);
                    myComponent.setName("comp1");

                    panel.repaint();
                    panel.revalidate();

                } else if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)) {
                    // 11-日期参照
                    ParameterDisplayPanel parameterDisplayPanel = new ParameterDisplayPanel(currentReport);
                    ParameterDisplayOP op = parameterDisplayPanel.getParameterDisplayOP();
                    FTimeChooser fTime = op.getFTimeChooser(iParameter,false);
                    fTime.repaint();
                    fTime.revalidate();
                    myComponent = fTime;
                    ((FTimeChooser) myComponent).addValueChangeListener(new ValueChangeListener() {
                        public void valueChanged (ValueChangeEvent event) {
                            String dateStr = (String)event.getNewValue();

                            // Any non-null date string, including an empty one, is stored
                            // unchanged as both value and display text.
                            if(dateStr != null){

                                ( (IParameter) parameterList.get(compIndex)).setValue(dateStr);
                                ( (IParameter) parameterList.get(compIndex)).setDispValue(dateStr);

                                int cur = parList.getSelectedIndex();
                                ( (DefaultListModel) parList.getModel()).setElementAt( (
                                        IParameter) parameterList.get(compIndex), cur);
                                parIsModifyFlag = true;
                            }
                        }
                    });
                    myComponent.setName("comp1");
                    // Added without a constraint, which BorderLayout treats as CENTER, the same as
                    // the tree and combo branches.
                    panel.add(myComponent);

                    panel.repaint();
                    panel.revalidate();

                } else if (InputTypeConstants.INPUT_TYPE_10_TEXT_S.equals(inputType) ||
                           InputTypeConstants.INPUT_TYPE_12_NUMBER_S.equals(inputType)) {

                    // 10-文本； 12-数值类型
                    ParameterDisplayPanel parameterDisplayPanel = new ParameterDisplayPanel(currentReport);
                    ParameterDisplayOP op = parameterDisplayPanel.getParameterDisplayOP();
                    FTextField fText = op.getFTextField(iParameter,false);
                    myComponent = fText;
                    ( (FTextField) myComponent).addValueChangeListener(new ValueChangeListener() {
                        public void valueChanged (ValueChangeEvent event) {
                            // Every value change is stored as both value and display text,
                            // including null or empty input.
                            String value = (String) event.getNewValue();
                            ( (IParameter) parameterList.get(compIndex)).setValue(value);
                            ( (IParameter) parameterList.get(compIndex)).setDispValue(value);
                            int cur = parList.getSelectedIndex();
                            ( (DefaultListModel) parList.getModel()).setElementAt( (
                                    IParameter) parameterList.get(compIndex), cur);
                            parIsModifyFlag = true;
                        }
                    });
                    myComponent.setName("comp1");
                    panel.add(myComponent);

                    panel.repaint();
                    panel.revalidate();
                } else {

                    // 其它均按文本处理
                    ParameterDisplayPanel parameterDisplayPanel = new ParameterDisplayPanel(currentReport);
                    // Unknown input types use the same text editor and listener as the text and
                    // number branch.
                    ParameterDisplayOP op = parameterDisplayPanel.getParameterDisplayOP();
                    FTextField fText = op.getFTextField(iParameter,false);
                    myComponent = fText;
                    ( (FTextField) myComponent).addValueChangeListener(new ValueChangeListener() {
                        public void valueChanged (ValueChangeEvent event) {
                            String value = (String) event.getNewValue();
                            ( (IParameter) parameterList.get(compIndex)).setValue(value);
                            ( (IParameter) parameterList.get(compIndex)).setDispValue(value);
                            int cur = parList.getSelectedIndex();
                            ( (DefaultListModel) parList.getModel()).setElementAt( (
                                    IParameter) parameterList.get(compIndex), cur);
                            parIsModifyFlag = true;
                        }
                    });
                    myComponent.setName("comp1");
                    panel.add(myComponent);

                    panel.repaint();
                    panel.revalidate();
                }

        } catch (Exception e) {
            throw new SummaryException("创建查询条件控件报错，" + e);
        }
    }

    /**
     * 为查询条件列表中的条件按显示顺序排序
     *
     * @param parameters Vector
     */
    private void quickSortPar (Vector parameters) {
        // Orders parameters by getIndex ascending. Each pair (i, j) with i before j is swapped
        // when i's index is larger, which leaves the smallest remaining index at position i after
        // each outer pass; this is O(n²). Empty and single-element lists are returned unchanged.
        if (parameters == null) {
            return;
        }
        if (parameters.size() == 1) {
            return;
        }

        for (int i = 0; i < parameters.size() - 1; i++) {
            for (int j = i + 1; j < parameters.size(); j++) {
                if ( ( (IParameter) parameters.get(i)).getIndex() >
                    ( (IParameter) parameters.get(j)).getIndex()) {
                    // Example: indexes [3, 1, 2]. i=0 swaps with j=1 to give [1, 3, 2]; i=1 swaps
                    // with j=2 to give [1, 2, 3].
                    exchange(parameters, i, j);
                }

            }
        }
    }

    /**
     * 交换列表中两个位置的元素
     *
     * @param obj Vector
     * @param i   int
     * @param j   int
     */
    public static void exchange (Vector obj, int i, int j) {
        // Swaps two positions in place by inserting each element at the other's slot and removing
        // the copy pushed one step right. It does nothing if either position is out of range.
        if (obj.size() > i && obj.size() > j) {
            Object iObj = obj.get(i);
            Object jObj = obj.get(j);
            // Trace for [A, B, C], i=0, j=2: insert C at 0 → [C, A, B, C]; remove 1 → [C, B, C];
            // insert A at 2 → [C, B, A, C]; remove 3 → [C, B, A].
            obj.insertElementAt(jObj, i);
            obj.remove(i + 1);
            obj.insertElementAt(iObj, j);
            obj.remove(j + 1);
        }
    }

    /**
     * Wires the south strip: both radios send the selected query display type to the report, and
     * the row field sends the parsed page size.
     */
    private void reportParEventDeal () {

        rbNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Both radio listeners compute the code the same way, from whichever button
                    // the group has selected: 0 for rbNo, 1 for rbFirst.
                    int queryDispType = 0;
                    if (rbNo.isSelected()) {
                        queryDispType = 0;
                    }
                    if (rbFirst.isSelected()) {
                        queryDispType = 1;
                    }

                    updateParDisplay(queryDispType);
                    parIsModifyFlag = true;

                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }
        });

        rbFirst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    int queryDispType = 0;
                    if (rbNo.isSelected()) {
                        queryDispType = 0;
                    }
                    if (rbFirst.isSelected()) {
                        queryDispType = 1;
                    }

                    updateParDisplay(queryDispType);
                    parIsModifyFlag = true;

                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }
        });

        rowNumText.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            // Runs on every key release, so the report is updated as the user types. "25" is
            // written after each digit: 2, then 25.
            public void keyReleased(KeyEvent e) {
                try {
                    String rowNumStr = rowNumText.getText();
                    // Text that is not an integer, including an empty field, falls back to 100
                    // without changing the field. For example, "abc" stores 100 while "abc" stays
                    // visible.
                    int rowNum = 100;
                    try{
                        rowNum = Integer.parseInt(rowNumStr);
                    } catch (Exception ex){
                        // 非整数输入时使用默认行数
                    }
                    // Result display type 0 is always written together with the row count,
                    // matching the paged option, the only enabled one.
                    updateParDataDisplay(0, rowNum);
                    parIsModifyFlag = true;

                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }
        });

    }

    /**
     * 查询条件简略信息界面、具体查询条件属性设置界面监听事件管理
     */
    private void parEventDeal () {

        // Gaining focus rebuilds the value editor for the selected row, so returning to the list
        // refreshes the editor even when the selection did not change.
        parList.addFocusListener(new FocusListener() {

            public void focusGained (FocusEvent focusEvent) {
                try {

                    if (!parList.isSelectionEmpty()) {
                        parName = ( (IParameter) parList.getSelectedValue()).getChName();
                        // Local variable that shadows the field. createParValueCompoent still
                        // copies it into the field, so the listeners see the matched position.
                        int compIndex = 0;
                        IParameter iParameter = null;
                        iParameter = (IParameter) parList.getSelectedValue();
                        // Finds the selected parameter in parameterList by name. If no name
                        // matches, iParameter is left at the last element and the position stays
                        // 0.
                        for (int i = 0; i < parameterList.size(); i++) {
                            iParameter = (IParameter) parameterList.get(i);
                            if ( ( (IParameter) parList.getSelectedValue()).getName().equals(
                                    iParameter.getName())) {
                                compIndex = i;
                                break;
                            }
                        }

                        parValuePnl.removeAll();
                        createParValueCompoent(parValuePnl, iParameter, compIndex);
                        parValuePnl.repaint();
                    }

                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }

            public void focusLost (FocusEvent focusEvent) {
            }
        });

        // Selecting a row enables the right-side controls, fills them from the parameter and
        // rebuilds its value editor; clearing the selection disables them and empties the editor
        // area.
        parList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged (ListSelectionEvent e) {
                try {

                    if (!parList.isSelectionEmpty()) {

                        parList.setSelectionBackground(new Color(0, 124, 255));
                        parRightSearch.setEnabled(true);
                        parRightDisplay.setEnabled(true);
                        txtParRightName.setEditable(true);
                        txtParRightValue.setEnabled(true);

                        IParameter iParameter = null;
                        iParameter = (IParameter) parList.getSelectedValue();
                        // Same name lookup as focusGained, but it writes the compIndex field
                        // directly.
                        for (int i = 0; i < parameterList.size(); i++) {
                            iParameter = (IParameter) parameterList.get(i);
                            if ( ( (IParameter) parList.getSelectedValue()).getName().equals(
                                    iParameter.getName())) {
                                compIndex = i;
                                break;
                            }
                        }

                        // The checkboxes mirror the parameter's two flags; setSelected does not
                        // fire their action listeners, so showing a row does not mark the panel
                        // modified.
                        if (iParameter.isShowInAdvanced()) {
                            parRightSearch.setSelected(true);
                        } else {
                            parRightSearch.setSelected(false);
                        }

                        if (iParameter.isDisplayParamToQueryResultAreaOfClient()) {
                            parRightDisplay.setSelected(true);
                        } else {
                            parRightDisplay.setSelected(false);
                        }

                        txtParRightName.setText(iParameter.getChName());

                        // Missing values are filled in on the parameter itself ("全部" for the
                        // display text, "" for the value) before the value is shown.
                        if (iParameter.getDispValue() == null) {
                            iParameter.setDispValue("全部");
                        }
                        if (iParameter.getValue() == null) {
                            iParameter.setValue("");
                        }
                        txtParRightValue.setText(iParameter.getValue().toString());

                        parValuePnl.removeAll();
                        createParValueCompoent(parValuePnl, iParameter, compIndex);
                        parValuePnl.repaint();

                    } else {
                        // Without a selection the controls go back to their initial disabled state
                        // and the editor area is emptied.
                        parRightSearch.setEnabled(false);
                        parRightDisplay.setEnabled(false);
                        txtParRightName.setEditable(false);
                        txtParRightValue.setEnabled(false);
                        parValuePnlInit();
                    }
                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }
        });

        // The move buttons change display order only through the order index and list rows; see
        // the two handlers below.
        parDownMoveBt.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                btnParDownMoveActionPerformed(e);
            }
        });

        parUpMoveBt.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                btnParUpMoveActionPerformed(e);
            }
        });

        parRightDisplay.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent actionEvent) {
                try {

                    // The checkbox is enabled only while a row is selected, so getSelectedValue is
                    // set here in normal use. The matching parameter gets the flag and is written
                    // back into the selected row to repaint it.
                    boolean selectParDisplay = parRightDisplay.isSelected();
                    int cur = parList.getSelectedIndex();
                    IParameter iParameter = null;
                    for (int i = 0; i < parameterList.size(); i++) {
                        iParameter = (IParameter) parameterList.get(i);
                        if ( ( (IParameter) parList.getSelectedValue()).getName().equals(
                                iParameter.getName())) {
                            iParameter.setDisplayParamToQueryResultAreaOfClient(selectParDisplay);
                            ( (DefaultListModel) parList.getModel()).setElementAt(iParameter, cur);
                            break;
                        }
                    }
                    parList.repaint();
                    parIsModifyFlag = true;

                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }
        });

        parRightSearch.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent actionEvent) {
                try {

                    int parSearch = 0;//0-不显示在界面上,1-显示在界面上

                    // The parameter's isShowInAdvanced flag follows the checkbox; parSearch is
                    // computed as 1 or 0 alongside it.
                    boolean selectParSearch = parRightSearch.isSelected();
                    if (selectParSearch == true) {
                        parSearch = 1;
                    } else {
                        parSearch = 0;
                    }
                    int cur = parList.getSelectedIndex();
                    IParameter parObj = (IParameter) parList.getSelectedValue();
                    IParameter iParameter = null;
                    for (int i = 0; i < parameterList.size(); i++) {
                        iParameter = (IParameter) parameterList.get(i);
                        if ( ( (IParameter) parList.getSelectedValue()).getName().equals(
                                iParameter.getName())) {
                            iParameter.setShowInAdvanced(selectParSearch);

                            // 如果是恢复到默认全部状态显示，则先置为编辑为恢复可编辑状态
                            txtParRightValue.setEnabled(true);

                            // The hidden value text field is enabled just long enough to set it to
                            // "全部" and then disabled again.
                            txtParRightValue.setText("全部");

                            // 如果是恢复到默认全部状态显示，则恢复为不可编辑状态
                            txtParRightValue.setEnabled(false);
                            ( (DefaultListModel) parList.getModel()).setElementAt(iParameter, cur);

                            break;
                        }
                    }
                    // The editor is rebuilt for the matched parameter with the compIndex field set
                    // by the last selection, so it reflects the changed flag. If no name matched,
                    // iParameter is the last element of parameterList.
                    parList.revalidate();
                    parValuePnl.removeAll();
                    createParValueCompoent(parValuePnl, iParameter, compIndex);
                    parValuePnl.repaint();

                    parIsModifyFlag = true;

                } catch (Exception er) {
                    MessageBox.showErrorMessge(er);
                }
            }
        });
        // Renames the selected parameter on every key release and redraws its row.
        txtParRightName.addKeyListener(new KeyListener() {
            public void keyTyped (KeyEvent keyEvent) {}

            public void keyPressed (KeyEvent keyEvent) {}

            public void keyReleased (KeyEvent keyEvent) {

                if (!parList.isSelectionEmpty()) {
                    // A cleared field is refilled with a single space so it is never empty; the
                    // stored name is trimmed, so it becomes "" while the field shows " ".
                    if (txtParRightName.getText().equals("")) {
                        txtParRightName.setText(" ");
                    }
                    IParameter iParameter = null;
                    for (int i = 0; i < parameterList.size(); i++) {
                        iParameter = (IParameter) parameterList.get(i);
                        if ( ( (IParameter) parList.getSelectedValue()).getName().equals(
                                iParameter.getName())) {
                            iParameter.setChName(txtParRightName.getText().trim());
                            break;
                        }
                    }
                    // The list row is replaced with the matched parameter (or the last one if no
                    // name matched) at the selected position.
                    int cur = parList.getSelectedIndex();
                    ( (DefaultListModel) parList.getModel()).setElementAt(iParameter, cur);
                    parList.repaint();

                    parName = txtParRightName.getText();
                    parIsModifyFlag = true;

                }
            }
        });
    }

    /**
     * Moves the selected row down one place by swapping its order index with the next row's
     * parameter and swapping the two list rows. The last row cannot move down.
     */
    private void btnParDownMoveActionPerformed (ActionEvent e) {
        try {

            if (!parList.isSelectionEmpty()) {
                DefaultListModel model = (DefaultListModel) parList.getModel();
                if (!parList.isSelectedIndex(model.size() - 1)) {
                    IParameter curRowParObj = (IParameter) parList.getSelectedValue();

                    // parameterList positions come from ParIndexTable by name; the Vector itself
                    // is not reordered, only the getIndex values.
                    int cuRowIndex = ( (Integer) ParIndexTable.get(curRowParObj.getName())).
                            intValue();
                    IParameter iParameter = (IParameter) parameterList.get(cuRowIndex);
                    int cuRowOrder = iParameter.getIndex();
                    int curRownum = parList.getSelectedIndex();

                    IParameter nextRowObj = (IParameter) model.getElementAt(parList.
                            getSelectedIndex() + 1);
                    int nextRowIndex = ( (Integer) ParIndexTable.get(nextRowObj.getName())).
                                       intValue();
                    iParameter = (IParameter) parameterList.get(nextRowIndex);
                    int nextRowOrder = iParameter.getIndex();
                    int nextRownum = parList.getSelectedIndex() + 1;

                    ( (IParameter) parameterList.get(cuRowIndex)).setIndex(nextRowOrder);
                    ( (IParameter) parameterList.get(nextRowIndex)).setIndex(cuRowOrder);

                    // Example: rows 2 and 3 hold parameters with indexes 2 and 3. After the swap
                    // the row-2 parameter has index 3 and shows in row 3, and the other way round.
                    model.setElementAt(nextRowObj, curRownum);
                    model.setElementAt(curRowParObj, nextRownum);

                    parList.revalidate();
                    // Reselecting the moved row fires the selection listener, which rebuilds the
                    // editor for it and updates compIndex.
                    parList.setSelectedIndex(nextRownum);
                    parIsModifyFlag = true;
                }
            }
        } catch (Exception er) {
            MessageBox.showErrorMessge(er);
        }
    }

    /**
     * Mirror of the down move: swaps order indexes and list rows with the previous row, and the
     * first row cannot move up.
     */
    private void btnParUpMoveActionPerformed (ActionEvent e) {
        try {

            if (!parList.isSelectionEmpty()) {
                DefaultListModel model = (DefaultListModel) parList.getModel();
                // Row 0 is excluded, so getSelectedIndex() - 1 below is never negative.
                if (!parList.isSelectedIndex(0)) {
                    IParameter curRowParObj = (IParameter) parList.getSelectedValue();

                    int cuRowIndex = ( (Integer) ParIndexTable.get(curRowParObj.getName())).
                            intValue();
                    IParameter iParameter = (IParameter) parameterList.get(cuRowIndex);
                    int cuRowOrder = iParameter.getIndex();
                    int curRownum = parList.getSelectedIndex();

                    IParameter preRowObj = (IParameter) model.getElementAt(parList.
                            getSelectedIndex() - 1);
                    int preRowIndex = ( (Integer) ParIndexTable.get(preRowObj.getName())).
                                      intValue();
                    iParameter = (IParameter) parameterList.get(preRowIndex);
                    int preRowOrder = iParameter.getIndex();
                    int preRownum = parList.getSelectedIndex() - 1;

                    ( (IParameter) parameterList.get(cuRowIndex)).setIndex(preRowOrder);
                    ( (IParameter) parameterList.get(preRowIndex)).setIndex(cuRowOrder);

                    // The previous row's object goes to the current row and the selected object
                    // moves up; the selection then follows it.
                    model.setElementAt(preRowObj, curRownum);
                    model.setElementAt(curRowParObj, preRownum);

                    parList.revalidate();
                    parList.setSelectedIndex(preRownum);
                    parIsModifyFlag = true;
                }
            }
        } catch (Exception er) {
            MessageBox.showErrorMessge(er);
        }
    }

    /**
     * No-op; this panel writes changes into the report as they happen, so nothing is collected
     * here.
     */
    public void update (Object object) {
    };

    /**
     * True after any user edit since the last populate or explicit reset.
     */
    public boolean isParIsModifyFlag () {
        return parIsModifyFlag;
    }

    /**
     * Lets the owner clear the flag, for example after saving, so later edits can be detected.
     */
    public void setParIsModifyFlag (boolean parIsModifyFlag) {
        this.parIsModifyFlag = parIsModifyFlag;
    }
}

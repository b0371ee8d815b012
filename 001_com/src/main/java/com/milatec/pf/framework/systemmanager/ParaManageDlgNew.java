/*
 * Builds a panel for viewing and editing system parameters of the logged-in user's system, backed
 * by an IParaManage service and an ILogin service obtained from Spring bean factories. Loading
 * (initize or the three-argument constructor) reads the enabled parameters, records the current
 * look-and-feel value, and then jbInit builds one outer tab per top-level system, each holding
 * three is_edit filter checkboxes above a parameter table. The checkboxes call freshTable, which
 * reloads the selected tab's table using the matching entry of sysIds. The toolbar's modify button
 * finds the selected tab's table, checks the row's is_edit flag and opens the modal EditParamDia,
 * which stores the new value through the service and the client context and replaces the table
 * row. intTabPanel builds a list-and-detail form whose edits collect in returnValue, with curPara,
 * outTabIndex and data_table shared between the listeners.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.ITimeSelect;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.calendar.DateChooser;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.util.ListCellRendererUtil;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.FontUIResource;

import mappingfiles.sysdb.SysUserpara;

import org.springframework.beans.factory.BeanFactory;

/**
 * Implementing ITimeSelect lets a DateChooser opened with this panel as its target call back
 * timeSelect with the picked date.
 */
public class ParaManageDlgNew extends FModulePanel implements ITimeSelect {
    private static final long serialVersionUID = 10000000000L;

    JPanel center = new JPanel();
    JPanel btnPanel = new JPanel();
    Border border1;
    Border border2;
    Border border3;
    BorderLayout borderLayout1 = new BorderLayout();

    Border border4;
    Border border5;
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Enabled parameters of the user's system as SysUserpara beans, filled during loading and
     * scanned once for the look-and-feel entry.
     */
    List listParas = null;

    /**
     * Group list returned by getGroupCount for the user's system; the size of the same call's
     * result becomes totalGroupCount.
     */
    List listParasCount = null;
    IParaManage iParaMan = null;
    ILogin iLogin = null;
    BeanFactory paraFactory = null;
    BeanFactory loginFactory = null;
    Font listFont = new FontUIResource("Dialog", Font.PLAIN, 12);

    /**
     * Tabs are added in the order of listSysInfo, so a selected index here also indexes
     * listSysInfo and sysIds.
     */
    JTabbedPane outTabPane = new JTabbedPane();//系统选项卡

    /**
     * One pane per system, indexed like outTabPane; its change listener resolves the selected
     * group inside the current system.
     */
    JTabbedPane[] innerTabPane;//分组选项卡
    /**
     * Reassigned on every pass of the jbInit loop, and the anonymous listeners read this field
     * rather than a per-pass copy, so after construction it refers to the last system's inner
     * pane.
     */
    JTabbedPane tempTabPane = new JTabbedPane();
    List tempList = null;
    List tempGroupNameList = null;
    /**
     * Number of parameter groups of the user's system; multiplied by the system count to size
     * groupPanel, e.g. 4 groups and 3 systems give maxGroupCount 12.
     */
    int totalGroupCount;
    JPanel[] groupPanel;
    List listSysInfo = null;
    List groupList = null;
    List curParamInfoList = null;

    /**
     * Toolbar button whose action runs btnOKActionPerformed to edit the selected table row.
     */
    FButton confrmBt = new FButton();
    JButton cancelBt = new JButton("", Resource.getImage("uncancel.gif"));

    String parValue = "";
    String parSysName = "";
    String parDesc = "";
    SysUserpara curPara = null;
    SysUserpara tmpPara = null;
    /**
     * Maps a parameter's CHR_ID to a three-element list of CHR_CODE, CHR_VALUE and SET_ID; a later
     * edit of the same parameter replaces the earlier list, so only the latest value is kept per
     * id.
     */
    HashMap returnValue = new HashMap();
    boolean isOk = false;
    /**
     * Look-and-feel value found at load time; newLookAndFeel starts equal to it and only moves
     * when the combo box edits a look-and-feel parameter, so the two differ only after such an
     * edit.
     */
    private String oldLookAndFeel = "";
    private String newLookAndFeel = "";

    /**
     * Builds nothing; initize has to run before the panel has services, data or child components.
     */
    public ParaManageDlgNew() {


    }

	/**
	 * Loads the two bean factories and services, the group and system lists, and the parameter
	 * list, then lays out the panel through jbInit. Every lookup uses the client context attribute
	 * user_sys_id, which must be present because toString is called on it directly.
	 */
	public void initize()
	{	
        paraFactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
        loginFactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");

        iParaMan = (IParaManage) paraFactory.getBean("sys.paraManService");
        // Only the size of the group list is kept here; the list itself is fetched again into
        // listParasCount further down.
        totalGroupCount = iParaMan.getGroupCount(Global.clientContext.getAttribute("user_sys_id").toString()).size();
        listSysInfo = iParaMan.getTopSysIdAndSysName(Global.clientContext.getAttribute("user_sys_id").toString());
        // Upper bound on group panels across all systems, used to size groupPanel in jbInit.
        maxGroupCount = totalGroupCount * listSysInfo.size();
        iLogin = (ILogin) loginFactory.getBean("sys.loginService");

        listParas = new ArrayList();

        // The service may return either ready SysUserpara beans or maps of column values, so each
        // row is checked before it is added.
        List tmp = iParaMan.getAllEnabledSysPara(Global.clientContext.getAttribute("user_sys_id").toString());
        SysUserpara userpara = null;
        Iterator it = tmp.iterator();
        while (it.hasNext()) {
            Object row = it.next();
            // the service's query gives the entities themselves
            if (row instanceof SysUserpara) {
                listParas.add(row);
                continue;
            }
            Map map = (Map) row;
            // The table_name entry names the SysUserpara class before MyBeanUtils.populate builds
            // the bean from the map; a row that fails to populate is printed and left out of
            // listParas.
            map.put("table_name", "mappingfiles.sysdb.SysUserpara");
            try {
                userpara = (SysUserpara) MyBeanUtils.populate(map);
                listParas.add(userpara);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Picks the value of the first parameter whose code contains lookandfeel in any case. For
        // system 001 an entry with a matching SYS_ID wins and ends the scan, while an entry with a
        // null SYS_ID is taken but the scan goes on, so a later matching entry still overrides it.
        // For any other system only a matching SYS_ID counts, and with no match oldLookAndFeel
        // keeps its initial empty string.
        for (int i = 0; i < listParas.size(); i++) {
            SysUserpara para = (SysUserpara) listParas.get(i);
            if (para.getCHR_CODE().toLowerCase().indexOf("lookandfeel") != -1) {
                String paraSysId = para.getSYS_ID();
                if (Global.clientContext.getAttribute("user_sys_id").toString().equals("001")) {
                    if (paraSysId != null) {
                        if (paraSysId.equalsIgnoreCase(Global.clientContext.getAttribute("user_sys_id").toString())) {
                            String value = para.getCHR_VALUE();
                            oldLookAndFeel = value;
                            break;
                        }
                    } else {
                        String value = para.getCHR_VALUE();
                        oldLookAndFeel = value;
                    }
                } else {
                    if (paraSysId != null && paraSysId.equalsIgnoreCase(Global.clientContext.getAttribute("user_sys_id").toString())) {
                        String value = para.getCHR_VALUE();
                        oldLookAndFeel = value;
                        break;
                    }
                }
            }
        }

        // Both values start equal, so a later difference means the look-and-feel parameter was
        // edited in this panel.
        newLookAndFeel = oldLookAndFeel;
        listParasCount = iParaMan.getGroupCount(Global.clientContext.getAttribute("user_sys_id").toString());
        // The BorderLayout has to be in place before jbInit adds components to CENTER and NORTH;
        // any failure is printed and rethrown unchecked so construction fails visibly.
        try {
            this.setLayout(new BorderLayout());
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
	}

    /**
     * Runs the same loading steps as initize, but reads the bean factories from other
     * configuration paths and adds no map-to-bean conversion.
     */
    public ParaManageDlgNew(JFrame frame, String title, boolean modal) throws HeadlessException {
        paraFactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/pub/paramanage/conf/paramanage.xml");
        loginFactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/login/conf/loginconf.xml");
        iParaMan = (IParaManage) paraFactory.getBean("sys.paraManService");
        iLogin = (ILogin) loginFactory.getBean("sys.loginService");
        totalGroupCount = iParaMan.getGroupCount(Global.clientContext.getAttribute("user_sys_id").toString()).size();
        listSysInfo = iParaMan.getTopSysIdAndSysName(Global.clientContext.getAttribute("user_sys_id").toString());
        maxGroupCount = totalGroupCount * listSysInfo.size();
        // The service result is used as is, so every element must already be a SysUserpara or the
        // cast in the loop below throws ClassCastException.
        listParas = iParaMan.getAllEnabledSysPara(Global.clientContext.getAttribute("user_sys_id").toString());

        for (int i = 0; i < listParas.size(); i++) {
            SysUserpara para = (SysUserpara) listParas.get(i);
            if (para.getCHR_CODE().toLowerCase().indexOf("lookandfeel") != -1) {
                //控制美化插件换肤方案
                String paraSysId = para.getSYS_ID();
                if (Global.clientContext.getAttribute("user_sys_id").toString().equals("001")) {
                    if (paraSysId != null) {
                        if (paraSysId.equalsIgnoreCase(Global.clientContext.getAttribute("user_sys_id").toString())) {
                            String value = para.getCHR_VALUE();
                            oldLookAndFeel = value;
                            break;
                        }
                    } else {
                        String value = para.getCHR_VALUE();
                        oldLookAndFeel = value;
                    }
                } else {
                    if (paraSysId != null && paraSysId.equalsIgnoreCase(Global.clientContext.getAttribute("user_sys_id").toString())) {
                        String value = para.getCHR_VALUE();
                        oldLookAndFeel = value;
                        break;
                    }
                }
            }
        }

        // Look-and-feel baseline, chosen by the same rule as in initize.
        newLookAndFeel = oldLookAndFeel;
        listParasCount = iParaMan.getGroupCount(Global.clientContext.getAttribute("user_sys_id").toString());
        try {
            this.setLayout(new BorderLayout());
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }


    /**
     * Builds one outer tab per system: a checkbox row and a parameter table from the
     * ParamTablePane.xml template, plus an inner group pane with its listener. Afterwards it wires
     * the outer tab listener, the toolbar and the button listeners. maxGroupCount and listSysInfo
     * must be loaded beforehand, since the arrays are sized from them.
     */
    private void jbInit() throws Exception {
        border1 = BorderFactory.createMatteBorder(0, 0, 2, 0, SystemColor.controlText);
        border2 = BorderFactory.createMatteBorder(2, 0, 0, 0, SystemColor.controlText);
        border3 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        border4 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(103, 101, 98), new Color(148, 145, 140));
        border5 = BorderFactory.createMatteBorder(0, 2, 0, 0, SystemColor.controlText);

        groupPanel = new JPanel[maxGroupCount];
        int groupPanelIndex = 0;
        int sysCount = listSysInfo.size();
        innerTabPane = new JTabbedPane[sysCount];

        // A single factory is reused, but createControl runs once per system, so every tab gets
        // its own table pane.
        UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/ParamTablePane.xml", true);

        FPanel table_pane = null;
        // Filled in the same loop that adds the tabs, so sysIds[i] is the system id of outer tab
        // i.
        sysIds = new String[sysCount];

        for (int i = 0; i < sysCount; i++) {

            FPanel panel_param = new FPanel();
            panel_param.setLayout(new BorderLayout());

            FPanel checkBtn_pane = new FPanel();
            checkBtn_pane.setLayout(new FlowLayout(FlowLayout.LEFT));

            // The three boxes map to is_edit values in freshTable: 实施普通参数 to 2, 实施初始化参数 to 1,
            // 开发使用参数 to 0. The first two start ticked and the third unticked, and freshTable
            // recognises them by title, so a changed title is no longer read.
            FCheckBox regularPara = new FCheckBox();

            regularPara.setTitle("实施普通参数");
            regularPara.setTitlePosition("RIGHT");
            regularPara.setProportion(0.2f);
            regularPara.setValue("true");
            // Any change reloads the table of the currently selected outer tab, which is the one
            // showing this checkbox.
            regularPara.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent vce) {

                    freshTable();

                }
            });

            FCheckBox initPara = new FCheckBox();
            initPara.setTitle("实施初始化参数");
            initPara.setTitlePosition("RIGHT");
            initPara.setProportion(0.2f);
            initPara.setValue("true");
            initPara.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent vce) {

                    freshTable();

                }
            });

            FCheckBox educationPara = new FCheckBox();
            educationPara.setTitle("开发使用参数");
            educationPara.setTitlePosition("RIGHT");
            educationPara.setProportion(0.2f);
            educationPara.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent vce) {

                    freshTable();

                }
            });

            // Added in this order to the checkbox panel; freshTable scans all children, so the
            // order only affects the display.
            checkBtn_pane.addControl(regularPara);
            checkBtn_pane.addControl(initPara);
            checkBtn_pane.addControl(educationPara);

            // data_table is overwritten on every pass and ends up referring to the last system's
            // table until btnOKActionPerformed sets it to the selected one.
            table_pane = (FPanel) factory.createControl();
            data_table = (FTable) table_pane.getSubControl("table");
            ListSelectionModel modelTemp = data_table.getSelectionModel();
            // Single selection means getCurrentRow in btnOKActionPerformed refers to exactly one
            // parameter.
            modelTemp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            data_table.setSelectionModel(modelTemp);

            // The checkbox panel becomes child 0 and the table pane child 1 of panel_param;
            // btnOKActionPerformed and freshTable find the table by these positions.
            panel_param.add(checkBtn_pane, BorderLayout.NORTH);
            panel_param.add(table_pane, BorderLayout.CENTER);

            Map sysMap = (Map) listSysInfo.get(i);
            String sysId = (String) sysMap.get("sys_id");
            sysIds[i] = sysId;
            String sysName = (String) sysMap.get("sys_name");
            // A null or empty system name is shown as 其它; the equals call comes first but returns
            // false for null, so no exception arises.
            if ("".equals(sysName) || sysName == null)
                sysName = "其它";
            innerTabPane[i] = new JTabbedPane();

            // The initial load leaves out is_edit 0, matching the unticked 开发使用参数 box; the system
            // id is written into the condition string between single quotes.
            List paramList = iParaMan.getParamListByCondition(" and p.is_edit<>0 and p.sys_id='" + sysId + "'");
            data_table.setData(paramList);
            groupList = iParaMan.getGroupNameBySysId(sysId);

            int sum = groupList.size();

            tempTabPane = innerTabPane[i];
            tempList = listSysInfo;
            // Group names of this system, fetched again by the inner listener for whichever system
            // outTabIndex points to.
            tempGroupNameList = iParaMan.getGroupNameBySysId(sysId);

            // When the inner tab changes, the system comes from outTabIndex and the group from the
            // inner selected index; that group's parameters are loaded and the first one becomes
            // curPara. The group needs at least one parameter for get(0), and the selected index
            // must be a valid position in the group list.
            tempTabPane.addChangeListener(new javax.swing.event.ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    // outTabIndex is 0 until the outer tab listener first runs, so before any
                    // outer tab change the first system is used.
                    int tempIndex = outTabIndex;
                    Map tempSysMap = (Map) tempList.get(tempIndex);
                    String tempSysId = (String) tempSysMap.get("sys_id");
                    tempGroupNameList = iParaMan.getGroupNameBySysId(tempSysId);
                    int tempGroupIndex = tempTabPane.getSelectedIndex();
                    Map tempGroupNameMap = (Map) tempGroupNameList.get(tempGroupIndex);
                    String tempGroupName = (String) tempGroupNameMap.get("group_name");
                    List tempParaList = iParaMan.getSysParaBySysIdAndGroupName(tempSysId, tempGroupName);

                    Map oneParaMap = (Map) tempParaList.get(0);
                    oneParaMap.put("table_name", "mappingfiles.sysdb.SysUserpara");
                    try {
                        curPara = (SysUserpara) MyBeanUtils.populate(oneParaMap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


            outTabPane.add(sysName, panel_param);
        }
        // curPara takes tmpPara's value; with tmpPara at its initial null, checks on curPara see
        // null until a listener sets it.
        curPara = tmpPara;
        // Keeps outTabIndex equal to the selected outer tab so the inner tab listeners resolve the
        // right system.
        outTabPane.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                outTabIndex = outTabPane.getSelectedIndex();

            }
        });

        center.setLayout(new BorderLayout());
        center.add(outTabPane);
        this.add(center, BorderLayout.CENTER);
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        confrmBt.setBorder(FCoolButtonMouseListener.DEFAULT_BORDER);
        confrmBt.setTitle("修改参数");
        confrmBt.setIcon(new ImageIcon(this.getClass().getResource("/images/modify.gif")));
        confrmBt.setHorizontalTextPosition(SwingConstants.CENTER);
        confrmBt.setVerticalTextPosition(SwingConstants.BOTTOM);
        confrmBt.setToolTipText("修改参数");
        // The shared cool-button listener handles the button's look, and the adapter added next
        // switches the cursor to a hand while the pointer is over it.
        confrmBt.addMouseListener(FCoolButtonMouseListener.getInstance());

        confrmBt.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                confrmBt.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                confrmBt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        FToolBar bar = new FToolBar();
        bar.addControl(confrmBt);

        // Only the toolbar holding the modify button is placed in the panel; cancelBt is given
        // listeners but is not added here.
        this.add(bar, BorderLayout.NORTH);

        confrmBt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed(e);
            }
        });

        cancelBt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btncancelActionPerformed(e);
            }
        });
        cancelBt.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                cancelBt.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                cancelBt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        this.setSize(500, 300);

    }

    /**
     * Finds the table inside the selected outer tab by fixed positions: child 1 of the tab panel
     * is the table pane and its child 0 the table. If that layout changes, table stays null and
     * the getCurrentRow call below throws.
     */
    private void btnOKActionPerformed(ActionEvent e) {

        Component pane = outTabPane.getSelectedComponent();
        FTable table = null;
        if (pane instanceof FPanel) {

            // index 0 is the checkbox panel, index 1 holds the table
            Component tablePanel = ((FPanel) pane).getComponent(1);
            if (tablePanel instanceof FPanel) {
                Component tableCom = ((FPanel) tablePanel).getComponent(0);
                if (tableCom instanceof FTable) {
                    table = (FTable) tableCom;
                }
            }
        }
        // data_table now points at the table being edited, so the repaint the edit dialog issues
        // on success targets this table.
        data_table = table;


        XMLData data = null;
        data = table.getCurrentRow();

        // With no row selected a message is shown and nothing is opened.
        if (data == null) {

            MessageBox box = new MessageBox("请选择要修改的参数！", 1, 1);
            box.setVisible(true);
            return;
        }

        // is_edit decides the path: "0" refuses the edit, "1" asks for confirmation first, and any
        // other value such as "2" opens the editor at once; a missing is_edit column makes
        // toString throw.
        String is_edit = data.get("is_edit").toString();

        if (is_edit.equals("0")) {

            MessageBox box = new MessageBox("开发内置参数,不允许修改！", 1, 1);
            box.setVisible(true);
            return;
        }

        if (is_edit.equals("1")) {

            MessageBox freshBox = new MessageBox("当前系统已经上线,修改此参数可能导致错误,是否继续?", 2, 3);
            freshBox.setVisible(true);
            // Only a result of 1 from the confirmation box continues to the editor; any other
            // answer leaves the parameter unchanged.
            if (freshBox.result != 1) {
                return;
            }

        }

        // The dialog is modal and shows itself from its constructor, so this call returns only
        // after the dialog closes.
        new ParaManageDlgNew.EditParamDia(this, data, data_table);

    }

    private void btncancelActionPerformed(ActionEvent e) {

    }

    /**
     * 这里读取参数表，依次将其放入指定位置，其中显示组件依据配置文件仅限于文本、下拉列表、日期
     *
     * @param paraList
     * @param tabPanel
     */
    private void intTabPanel(List paraList, JPanel tabPanel) {
        // The right-hand panel uses a null layout, so every widget gets absolute bounds from these
        // numbers. Label width is the byte length of the name times 7 in the platform default
        // charset, e.g. a two-character Chinese name is 6 bytes and 42 pixels under UTF-8, but 4
        // bytes and 28 pixels under GBK.
        int lableWidth = 80;
        int textwidth = 260;
        int height = 20;
        int leftall = 5;
        JPanel tabLeftPnl = new JPanel();
        JPanel tabRightPnl = new JPanel();
        JPanel tabLeftTopPnl = new JPanel();
        JPanel tabLeftWestPnl = new JPanel();
        JPanel tabLeftSouthPnl = new JPanel();
        JLabel tabLeftTopTitle = new JLabel();
        JPanel tabLeftCenterPnl = new JPanel();
        JLabel lbltabRightName = new JLabel();
        JButton btnAssist = new JButton("", Resource.getImage("tree.gif"));
        JComboBox comboBox = new JComboBox();
        JLabel lblSubSysName = new JLabel();
        JTextField txtTabSubSysName = new JTextField();
        JLabel lblDescription = new JLabel();
        JTextField txtTabRightName = new JTextField();
        // The shared field now points at this form's value field, so timeSelect writes a picked
        // date into it.
        temptxtTabRightName = txtTabRightName;
        JTextArea txtTabDescription = new JTextArea(2, 100);
        txtTabDescription.setLineWrap(true);
        txtTabDescription.setWrapStyleWord(true);

        // Collects every parameter whose IS_EDIT is not 1 and hands them to ListCellRendererUtil,
        // which renders the list cells.
        Vector tabCellRendObjV = new Vector();
        DefaultListModel tabModelList = new DefaultListModel();
        JList tabList = new JList(tabModelList);
        JScrollPane tabLeftCenterScrollPane = new JScrollPane(tabList);

        tabLeftPnl.setLayout(new BorderLayout());
        tabLeftPnl.setPreferredSize(new Dimension(250, 285));
        tabLeftTopTitle.setText("  系统参数列表");
        tabLeftTopTitle.setFont(new Font("DialogInput", Font.PLAIN, 12));
        tabLeftTopTitle.setVisible(true);
        tabLeftTopTitle.setBounds(leftall, 20, lableWidth, height);
        tabLeftTopTitle.setHorizontalAlignment(SwingConstants.LEFT);
        tabLeftTopPnl.setLayout(new BorderLayout());
        tabLeftTopPnl.add(tabLeftTopTitle, java.awt.BorderLayout.CENTER);
        tabLeftCenterPnl.setLayout(new BorderLayout());
        tabList.setFont(listFont);

        int maxLen = 0;
        // A null list skips the loop, yet paraList.get(0) further down still needs a list with at
        // least one entry.
        if (paraList != null) {


            for (int i = 0; i < paraList.size(); i++) {
                SysUserpara fieldProperty = new SysUserpara();
                fieldProperty = (SysUserpara) paraList.get(i);

                int len = fieldProperty.getCHR_NAME().getBytes().length * 7;
                if (len > maxLen)
                    maxLen = len;
                tabModelList.addElement(fieldProperty);

                if (fieldProperty.getIS_EDIT() != 1)
                    tabCellRendObjV.add(fieldProperty);
            }
        }

        ListCellRendererUtil cellRender = new ListCellRendererUtil(tabCellRendObjV);

        tabList.setCellRenderer(cellRender);
        // The first entry is selected before the selection listener exists, so the listener does
        // not fire for it; the initial detail form is built directly from entry 0 below.
        tabList.setSelectedIndex(0);
        tabLeftCenterPnl.add(tabLeftCenterScrollPane, java.awt.BorderLayout.CENTER);
        tabLeftPnl.add(tabLeftTopPnl, java.awt.BorderLayout.NORTH);
        tabLeftPnl.add(tabLeftCenterPnl, java.awt.BorderLayout.CENTER);
        tabLeftPnl.add(tabLeftWestPnl, java.awt.BorderLayout.WEST);
        tabLeftPnl.add(tabLeftSouthPnl, java.awt.BorderLayout.SOUTH);
        tabPanel.add(tabLeftPnl, java.awt.BorderLayout.WEST);

        tabRightPnl.setLayout(null);

        tabList.setSelectionBackground(new Color(0, 124, 255));

        // The first parameter drives the initial form and becomes curPara.
        SysUserpara para = (SysUserpara) paraList.get(0);
        curPara = para;
        lableWidth = para.getCHR_NAME().getBytes().length * 7;
        lbltabRightName.setText(para.getCHR_NAME());
        lbltabRightName.setFont(new Font("DialogInput", Font.PLAIN, 12));
        lbltabRightName.setVisible(true);
        lbltabRightName.setBounds(0, 30, lableWidth, height);
        lbltabRightName.setHorizontalAlignment(SwingConstants.RIGHT);

        //判断是否能编辑
        boolean isEdit = false;
        if (para.getIS_EDIT() == 1) {
            isEdit = true;
        }
        // FIELD_DISPTYPE picks the value widget: 1 is a text field with a tree assist button, 2 a
        // combo box, 4 a text field with a date button, 0 or 7 a plain text field. A null type or
        // any other value adds no value widget.
        if (null != para.getFIELD_DISPTYPE()) {
            if (1 == para.getFIELD_DISPTYPE().intValue()) {
                txtTabRightName.setEditable(isEdit);
                txtTabRightName.setText(para.getCHR_VALUE());
                txtTabRightName.setFont(new Font("DialogInput", Font.PLAIN, 12));
                txtTabRightName.setHorizontalAlignment(SwingConstants.LEFT);
                txtTabRightName.setBounds(lableWidth + 5, 30, textwidth, height);

                // The assist button sits right after the text field as a 20-pixel square, e.g.
                // with an 80-pixel label its x is 80 + 260 + 5 = 345.
                btnAssist.setBounds(lableWidth + textwidth + 5, 30, height, height);
                btnAssist.addMouseListener(new MouseListener() {

                    public void mouseClicked(MouseEvent e) {

                    }

                    public void mouseEntered(MouseEvent e) {

                        btnAssist.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }

                    public void mouseExited(MouseEvent e) {

                        btnAssist.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    }

                    public void mousePressed(MouseEvent e) {

                    }

                    public void mouseReleased(MouseEvent e) {

                    }
                });
            }
            if (para.getFIELD_DISPTYPE().intValue() == 2) {
                //下拉

                String strModel = para.getFIELD_VALUESET();

                // In practice a model is built whenever FIELD_VALUESET is non-null, because the
                // second test holds only for the empty string, which is non-null anyway.
                if (null != strModel || "".equalsIgnoreCase(strModel)) {
                    DefaultFComboBoxModel model = new DefaultFComboBoxModel(strModel);
                    comboBox.setModel(model);

                    // Selects the item whose value equals CHR_VALUE; if several match, the last
                    // one stays selected, and with no match the model's default selection is kept.
                    for (int i = 0; model != null && i < model.getSize(); i++) {
                        FComboBoxItem item = (FComboBoxItem) model.getElementAt(i);
                        if (item.getValue().equals(para.getCHR_VALUE()))
                            comboBox.setSelectedIndex(i);
                    }
                }
                comboBox.setBounds(lableWidth + 5, 30, textwidth, height);

            }
            if (para.getFIELD_DISPTYPE().intValue() == 4) {
                txtTabRightName.setEditable(isEdit);
                txtTabRightName.setText(para.getCHR_VALUE());
                txtTabRightName.setFont(new Font("DialogInput", Font.PLAIN, 12));
                txtTabRightName.setHorizontalAlignment(SwingConstants.LEFT);
                txtTabRightName.setBounds(lableWidth + 5, 30, textwidth, height);
                btnAssist.setBounds(lableWidth + textwidth + 5, 30, height, height);
                btnAssist.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {

                    }

                });
            }
            if (para.getFIELD_DISPTYPE().intValue() == 0 || para.getFIELD_DISPTYPE().intValue() == 7) {
                txtTabRightName.setEditable(isEdit);
                txtTabRightName.setText(para.getCHR_VALUE());
                txtTabRightName.setFont(new Font("DialogInput", Font.PLAIN, 12));
                txtTabRightName.setHorizontalAlignment(SwingConstants.LEFT);
                txtTabRightName.setBounds(lableWidth + 5, 30, textwidth, height);
            }
        }

        lblSubSysName.setText("所属系统");
        lblSubSysName.setFont(new Font("DialogInput", Font.PLAIN, 12));
        lblSubSysName.setVisible(true);
        lblSubSysName.setBounds(0, 60, lableWidth, height);
        lblSubSysName.setHorizontalAlignment(SwingConstants.RIGHT);
        // A null SYS_ID means the parameter is shared by all subsystems; otherwise the name comes
        // from iLogin, and a lookup failure is printed and leaves the field empty.
        String appName = "";
        if (para.getSYS_ID() == null) {
            appName = "所有子系统公用";
        } else {
            String appId = para.getSYS_ID();
            try {
                appName = iLogin.getSystemNameById(appId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        txtTabSubSysName.setText(appName);
        txtTabSubSysName.setEditable(false);
        txtTabSubSysName.setFont(new Font("DialogInput", Font.PLAIN, 12));
        txtTabSubSysName.setHorizontalAlignment(SwingConstants.LEFT);
        txtTabSubSysName.setBounds(lableWidth + 5, 60, textwidth, height);

        lblDescription.setText("参数信息");
        lblDescription.setFont(new Font("DialogInput", Font.PLAIN, 12));
        lblDescription.setVisible(true);
        lblDescription.setBounds(0, 90, lableWidth, height);
        lblDescription.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTabDescription.setText(para.getCHR_DESC());
        txtTabDescription.setEditable(false);
        txtTabDescription.setFont(new Font("DialogInput", Font.PLAIN, 12));
        // Puts the caret at the start so the beginning of the description is what shows in the
        // three-row scroll pane built next.
        txtTabDescription.select(0, 0);
        JScrollPane sp = new JScrollPane(txtTabDescription);
        sp.setBounds(lableWidth + 5, 90, textwidth, height * 3);
        tabRightPnl.add(lbltabRightName);

        // The second switch over the display type adds the widgets. The assist button is added for
        // types 0, 7 and 2 too but hidden there, and wherever it is added it is disabled when
        // IS_EDIT is 0.
        if (null != para.getFIELD_DISPTYPE()) {
            if (para.getFIELD_DISPTYPE().intValue() == 1) {
                tabRightPnl.add(txtTabRightName);
                tabRightPnl.add(btnAssist);
                if (para.getIS_EDIT() == 0) {
                    btnAssist.setEnabled(false);
                } else {
                    btnAssist.setEnabled(true);
                }

            }

            if (para.getFIELD_DISPTYPE().intValue() == 0 || para.getFIELD_DISPTYPE().intValue() == 7) {
                tabRightPnl.add(txtTabRightName);
                tabRightPnl.add(btnAssist);
                btnAssist.setVisible(false);
                if (para.getIS_EDIT() == 0) {
                    btnAssist.setEnabled(false);
                } else {
                    btnAssist.setEnabled(true);
                }

            }
            if (para.getFIELD_DISPTYPE().intValue() == 2) {

                tabRightPnl.add(comboBox);
                tabRightPnl.add(btnAssist);
                btnAssist.setVisible(false);
                if (para.getIS_EDIT() == 0) {
                    btnAssist.setEnabled(false);
                } else {
                    btnAssist.setEnabled(true);
                }
            }
            if (para.getFIELD_DISPTYPE().intValue() == 4) {
                tabRightPnl.add(txtTabRightName);
                tabRightPnl.add(btnAssist);
                if (para.getIS_EDIT() == 0) {
                    btnAssist.setEnabled(false);
                } else {
                    btnAssist.setEnabled(true);
                }
            }
        }

        tabRightPnl.add(lblSubSysName);
        tabRightPnl.add(txtTabSubSysName);
        tabRightPnl.add(lblDescription);
        tabRightPnl.add(sp);

        tabPanel.add(tabRightPnl, java.awt.BorderLayout.CENTER);

        // On each new selection the form is rebuilt for that parameter: widths are recomputed from
        // its name, the right panel is emptied and refilled with the widgets its display type
        // needs, and the texts are refreshed. Unlike the initial build, FIELD_DISPTYPE is read
        // here without a null check, so the selected parameter must have one.
        tabList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!tabList.isSelectionEmpty()) {

                    tabList.setSelectionBackground(new Color(0, 124, 255));
                    SysUserpara selectedValue = (SysUserpara) tabList.getSelectedValue();
                    // curPara is updated first, so the combo box and assist button listeners act
                    // on the newly selected parameter.
                    curPara = selectedValue;
                    int lablewidth = selectedValue.getCHR_NAME().getBytes().length * 7;
                    int height = 20;
                    int textwidth = 260;
                    lbltabRightName.setBounds(0, 30, lablewidth, height);
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 1) {
                        txtTabRightName.setBounds(lablewidth + 5, 30, textwidth, height);
                        btnAssist.setBounds(lablewidth + textwidth + 5, 30, height, height);
                        btnAssist.setVisible(true);
                        if (selectedValue.getIS_EDIT() == 0) {
                            btnAssist.setEnabled(false);
                        } else {
                            btnAssist.setEnabled(true);
                        }
                    }
                    //下拉
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 2) {
                        // Here CHR_VALUE is read as a position: a value of "2" selects the third
                        // item, while the initial build matches item values instead. An index past
                        // the end of the model makes JComboBox throw IllegalArgumentException, and
                        // the selection change fires the combo box's action listener for curPara.
                        String strModel = selectedValue.getFIELD_VALUESET();
                        if (strModel != null) {
                            DefaultFComboBoxModel model = new DefaultFComboBoxModel(strModel);
                            comboBox.setModel(model);
                        }
                        //判断是否有参数值
                        if (selectedValue.getCHR_VALUE() != null) {
                            String value = selectedValue.getCHR_VALUE();
                            //校验是否是数字
                            if (CheckNumber.isNumber(value)) {
                                int defaultValue = Integer.parseInt(value);//把参数值转换成为数字
                                comboBox.setSelectedIndex(defaultValue);
                            }
                        }

                        comboBox.setBounds(lablewidth + 5, 30, textwidth, height);
                        btnAssist.setVisible(false);
                    }
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 4) {
                        txtTabRightName.setBounds(lablewidth + 5, 30, textwidth, height);
                        btnAssist.setBounds(lablewidth + textwidth + 5, 30, height, height);
                        btnAssist.setVisible(true);
                        if (selectedValue.getIS_EDIT() == 0) {
                            btnAssist.setEnabled(false);
                        } else {
                            btnAssist.setEnabled(true);
                        }
                    }
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 0 || selectedValue.getFIELD_DISPTYPE().intValue() == 7) {
                        txtTabRightName.setBounds(lablewidth + 5, 30, textwidth, height);
                        btnAssist.setVisible(false);
                    }
                    lblSubSysName.setBounds(0, 60, lablewidth, height);
                    txtTabSubSysName.setBounds(lablewidth + 5, 60, textwidth, height);
                    lblDescription.setBounds(0, 90, lablewidth, height);
                    txtTabDescription.setBounds(lablewidth + 5, 90, textwidth, height * 2);
                    // A new scroll pane is made around the same description area on every
                    // selection, and the removeAll below drops the previous one from the panel.
                    JScrollPane sp = new JScrollPane(txtTabDescription);
                    sp.setBounds(lablewidth + 5, 90, textwidth, height * 3);
                    // Emptying the panel and adding only the widgets for this display type keeps
                    // widgets of the previous parameter out of view.
                    tabRightPnl.removeAll();
                    tabRightPnl.add(lbltabRightName);
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 1) {
                        tabRightPnl.add(txtTabRightName);
                        tabRightPnl.add(btnAssist);
                    }
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 0 || selectedValue.getFIELD_DISPTYPE().intValue() == 7) {
                        tabRightPnl.add(txtTabRightName);
                        tabRightPnl.add(btnAssist);
                        btnAssist.setVisible(false);
                    }
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 2) {
                        tabRightPnl.add(comboBox);
                        tabRightPnl.add(btnAssist);
                        btnAssist.setVisible(false);
                    }
                    if (selectedValue.getFIELD_DISPTYPE().intValue() == 4) {
                        tabRightPnl.add(txtTabRightName);
                        tabRightPnl.add(btnAssist);
                    }
                    tabRightPnl.add(lblSubSysName);
                    tabRightPnl.add(txtTabSubSysName);
                    tabRightPnl.add(lblDescription);
                    tabRightPnl.add(sp);

                    lbltabRightName.setText(selectedValue.getCHR_NAME());
                    txtTabDescription.select(0, 0);
                    //根据编辑控制是否可以编辑

                    if (selectedValue.getIS_EDIT() == 1) {
                        txtTabRightName.setText(selectedValue.getCHR_VALUE());
                        txtTabRightName.setEditable(true);
                        txtTabDescription.setText(selectedValue.getCHR_DESC());
                        String appName = "";
                        if (selectedValue.getSYS_ID() == null) {
                            appName = "所有子系统公用";
                        } else {
                            String appId = selectedValue.getSYS_ID();
                            try {
                                appName = iLogin.getSystemNameById(appId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        txtTabSubSysName.setText(appName);
                    } else {

                        txtTabRightName.setText(selectedValue.getCHR_VALUE());
                        txtTabRightName.setEditable(false);
                        txtTabDescription.setText(selectedValue.getCHR_DESC());
                        String appName = "";
                        if (selectedValue.getSYS_ID() == null) {
                            appName = "所有子系统公用";
                        } else {
                            String appId = selectedValue.getSYS_ID();
                            try {
                                appName = iLogin.getSystemNameById(appId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        txtTabSubSysName.setText(appName);
                    }
                }
            }
        });

        // When the current parameter is a combo type, its value becomes the selected index as
        // text, so choosing the third item stores "2". A look-and-feel parameter also updates
        // newLookAndFeel by the same system rule used at load time, and the change is recorded in
        // returnValue.
        comboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                isDataSaved = false;
                if (curPara != null && curPara.getFIELD_DISPTYPE().intValue() == 2) {
                    curPara.setCHR_VALUE(String.valueOf(comboBox.getSelectedIndex()));

                    List lRet = new ArrayList();
                    lRet.add(curPara.getCHR_CODE());
                    if (curPara.getCHR_CODE().toLowerCase().indexOf("lookandfeel") != -1) {
                        //控制美化插件换肤方案
                        String paraSysId = curPara.getSYS_ID();
                        if (Global.clientContext.getAttribute("user_sys_id").toString().equals("001")) {
                            if (paraSysId != null) {
                                if (paraSysId.equalsIgnoreCase(Global.clientContext.getAttribute("user_sys_id").toString())) {
                                    String value = curPara.getCHR_VALUE();
                                    newLookAndFeel = value;
                                }
                            } else {
                                String value = curPara.getCHR_VALUE();
                                newLookAndFeel = value;
                            }
                        } else {
                            if (paraSysId != null && paraSysId.equalsIgnoreCase(Global.clientContext.getAttribute("user_sys_id").toString())) {
                                String value = curPara.getCHR_VALUE();
                                newLookAndFeel = value;
                            }
                        }
                    }
                    lRet.add(curPara.getCHR_VALUE());
                    lRet.add(curPara.getSET_ID());
                    // Either branch leaves exactly one entry under CHR_ID, holding this latest
                    // list.
                    if (returnValue.containsKey(curPara.getCHR_ID())) {
                        returnValue.remove(curPara.getCHR_ID());
                        returnValue.put(curPara.getCHR_ID(), lRet);
                    } else
                        returnValue.put(curPara.getCHR_ID(), lRet);
                }
            }
        });


        // For type 4 a DateChooser opens with this panel as the time-select target, so timeSelect
        // fills the value field. For type 1 a tree selection dialog picks the value. In every case
        // the current text of the value field then becomes CHR_VALUE and is recorded in
        // returnValue.
        btnAssist.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                isDataSaved = false;
                if (curPara != null) {
                    if (curPara.getFIELD_DISPTYPE().intValue() == 4) {
                        DateChooser dlg = new DateChooser(btnAssist, ParaManageDlgNew.this);
                        dlg.showChooser(btnAssist, null);
                    }
                    if (curPara.getFIELD_DISPTYPE().intValue() == 1) {

                        String source = curPara.getFIELD_VALUESET();
                        DefaultTreeAssistRefModel model = new DefaultTreeAssistRefModel(source);
                        TreeAssistDialog selectTree = new TreeAssistDialog(Global.mainFrame, "内容选择", model, "内容选择", false, false);
                        selectTree.pack();
                        selectTree.setResizable(false);
                        // centerComponent also resizes the dialog to 400 by 400, overriding the
                        // size pack gave it.
                        centerComponent(selectTree);
                        selectTree.show();
                        String result = "";
                        // A null return value leaves result empty, which has no space, so the old
                        // text is kept below.
                        if (selectTree.getReturnValue() != null) {
                            result = selectTree.getReturnValue().toString();
                        }
                        String oldresult = txtTabRightName.getText();
                        // With a space present, the text from the second character up to the first
                        // space is kept, e.g. "xA01 Name" becomes "A01"; without a space the
                        // field's previous text is kept.
                        if (result.indexOf(" ") != -1) {
                            result = result.substring(1, result.indexOf(" "));
                        } else {
                            result = oldresult;
                        }

                        // A value in braces keeps the part between the first equals sign and the
                        // next comma, e.g. "{code=A01,name=B}" becomes "A01"; such a value needs
                        // an equals sign or the index 1 access throws.
                        if (result.startsWith("{")) {
                            String[] resultTemp = result.split("=");
                            resultTemp = resultTemp[1].split(",");
                            result = resultTemp[0];
                        }
                        txtTabRightName.setText(result);
                        selectTree.dispose();

                    }
                    curPara.setCHR_VALUE(txtTabRightName.getText());

                    List lRet = new ArrayList();
                    lRet.add(curPara.getCHR_CODE());
                    lRet.add(curPara.getCHR_VALUE());
                    lRet.add(curPara.getSET_ID());
                    if (returnValue.containsKey(curPara.getCHR_ID())) {
                        returnValue.remove(curPara.getCHR_ID());
                        returnValue.put(curPara.getCHR_ID(), lRet);
                    } else
                        returnValue.put(curPara.getCHR_ID(), lRet);

                }
            }

        });

        // On focus loss the typed text is written into the selected list entry, the entry is set
        // back into the model so the list repaints it, and the edit is recorded in returnValue.
        // The selection is then cleared; the event this fires is ignored by the list listener
        // because the selection is empty.
        txtTabRightName.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {

            }

            public void focusLost(FocusEvent e) {
                isDataSaved = false;
                if (!tabList.isSelectionEmpty()) {
                    SysUserpara parObj = (SysUserpara) tabList.getSelectedValue();
                    parObj.setCHR_VALUE(txtTabRightName.getText());

                    ((DefaultListModel) tabList.getModel()).setElementAt(parObj, tabList.getSelectedIndex());
                    tabList.repaint();
                    tabList.clearSelection();

                    List lRet = new ArrayList();
                    lRet.add(parObj.getCHR_CODE());
                    lRet.add(parObj.getCHR_VALUE());
                    lRet.add(parObj.getSET_ID());
                    if (returnValue.containsKey(parObj.getCHR_ID())) {
                        returnValue.remove(parObj.getCHR_ID());
                        returnValue.put(parObj.getCHR_ID(), lRet);
                    } else
                        returnValue.put(parObj.getCHR_ID(), lRet);
                }


            }
        });


    }


    /**
     * Forces the window to 400 by 400, limits it to the screen size, and centres it; on a 1920 by
     * 1080 screen it lands at x 760 and y 340.
     */
    private void centerComponent(Component frame) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setSize(400, 400);
        Dimension frameSize = frame.getSize();

        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;

        frame.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Index of the selected outer tab, kept by the outer tab listener and read by the inner tab
     * listeners.
     */
    private int outTabIndex;

    /**
     * Product of totalGroupCount and the system count; sizes groupPanel.
     */
    int maxGroupCount;

    /**
     * Starts as a detached field and is pointed at the form's value field by intTabPanel, so a
     * date picked before that goes nowhere visible.
     */
    JTextField temptxtTabRightName = new JTextField();

    /**
     * System ids in outer tab order; freshTable indexes it with the selected tab index.
     */
    String[] sysIds;


    /**
     * A null date is ignored; otherwise the date is written as a four-digit year, two-digit month
     * and two-digit day joined by hyphens.
     */
    public void timeSelect(Date date) {
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String temps = formatter.format(date);
            this.temptxtTabRightName.setText(temps);
        }
    }

    /**
     * Table of the tab most recently built or edited; EditParamDia repaints it after a successful
     * save.
     */
    FTable data_table = null;

    /**
     * Reads the three checkboxes of the selected tab by title, builds an is_edit condition from
     * them, and reloads that tab's table for its system id. The condition starts with 1=2, which
     * is always false, so with no box ticked no row matches, and each ticked box adds an
     * or-clause. Ticking the first two gives " and (1=2  or p.is_edit=2  or p.is_edit=1  )".
     */
    private void freshTable() {

        String regular = "";

        String init = "";

        String education = "";


        FTable table = null;

        Component pane = outTabPane.getSelectedComponent();
        if (pane instanceof FPanel) {
            // Child 0 of the tab panel is the checkbox row and child 1 the table pane, matching
            // the order jbInit adds them.
            Component com1 = ((FPanel) pane).getComponent(0);

            Component tablePanel = ((FPanel) pane).getComponent(1);
            if (tablePanel instanceof FPanel) {
                Component tableCom = ((FPanel) tablePanel).getComponent(0);
                if (tableCom instanceof FTable) {
                    table = (FTable) tableCom;
                }
            }

            if (com1 instanceof FPanel) {
                int count = ((FPanel) com1).getComponentCount();
                for (int i = 0; i < count; i++) {
                    Component temp = ((FPanel) com1).getComponent(i);
                    if (temp instanceof FCheckBox) {
                        if (((FCheckBox) temp).getTitle().equals("实施普通参数")) {
                            regular = ((FCheckBox) temp).getValue().toString();
                        } else if (((FCheckBox) temp).getTitle().equals("实施初始化参数")) {
                            init = ((FCheckBox) temp).getValue().toString();
                        } else if (((FCheckBox) temp).getTitle().equals("开发使用参数")) {
                            education = ((FCheckBox) temp).getValue().toString();
                        }
                    }

                }
            }

        }
        StringBuffer sb = new StringBuffer(" and (1=2 ");

        if (regular.equals("true")) {

            sb.append(" or p.is_edit=2 ");

        }

        if (init.equals("true")) {

            sb.append(" or p.is_edit=1 ");
        }

        if (education.equals("true")) {

            sb.append(" or p.is_edit=0 ");
        }
        sb.append(" )");
        // The old rows are cleared before the new result is set; the table must have been found
        // above or this call throws.
        table.removeData();
        table.setData(iParaMan.getParamListByCondition(sb.toString() + " and p.sys_id='" + sysIds[outTabPane.getSelectedIndex()] + "'"));

    }

    /**
     * Modal dialog that edits one parameter row. The constructor builds the form, sizes and
     * centres it and shows it, and since the dialog is modal, setVisible blocks until it closes.
     */
    public static class EditParamDia extends JDialog {

        XMLData data;

        Component valueCom = null;

        FTable table = null;

        /**
         * The owning panel supplies the parameter service and the table to repaint after a save.
         */
        final ParaManageDlgNew owner;

        public EditParamDia(ParaManageDlgNew owner,
                            XMLData data, FTable table) {
            super(Global.mainFrame, "参数修改", true);

            this.owner = owner;
            this.data = data;
            this.table = table;
            this.init();

            this.setSize(360, 290);
            Tools.centerWindow(this);
            this.setVisible(true);
        }

        /**
         * Lays out a fixed-position form: a value control chosen by field_disptype ("2" a combo
         * box filled from field_valueset, "4" a time chooser, anything else a text field), then
         * read-only code, name and description, then OK and cancel buttons.
         */
        public void init() {
            FPanel contentPane = new FPanel();
            contentPane.setLayout(null);
            String field_display = data.get("field_disptype").toString();
            if (field_display.equals("2")) {
                valueCom = new FComboBox();
                ((FComboBox) valueCom).setRefModel(data.get("field_valueset").toString());
                ((FComboBox) valueCom).setValue(data.get("chr_value"));
                ((FComboBox) valueCom).setTitle("参数值:");
            } else if (field_display.equals("4")) {
                valueCom = new FTimeChooser();
                ((FTimeChooser) valueCom).setValue(data.get("chr_value"));
                ((FTimeChooser) valueCom).setTitle("参数值:");
            } else {
                valueCom = new FTextField();
                ((FTextField) valueCom).setValue((String) data.get("chr_value"));
                ((FTextField) valueCom).setTitle("参数值:");
            }
            // The value control sits between the name field and the description area.
            valueCom.setBounds(26, 101, 284, 20);
            contentPane.add(valueCom);

            //参数编码
            FTextField textField_code = new FTextField();
            textField_code.setTitle("参数编码:");
            textField_code.setBounds(26, 23, 284, 20);
            textField_code.setValue(data.get("chr_code"));
            textField_code.setEditable(false);
            contentPane.add(textField_code);

            //参数名称
            FTextField textField_name = new FTextField();
            textField_name.setTitle("参数名称:");
            textField_name.setBounds(26, 62, 284, 20);
            textField_name.setValue(data.get("chr_name"));
            textField_name.setEditable(false);
            contentPane.add(textField_name);

            //参数描述
            FTextArea textArea_remark = new FTextArea();
            textArea_remark.setTitle("参数描述:");
            textArea_remark.setBounds(26, 139, 284, 53);
            textArea_remark.setValue(data.get("chr_desc"));
            textArea_remark.setEnabled(false);
            contentPane.add(textArea_remark);

            //确 定(O)
            FButton button_ok = new FButton();
            button_ok.setTitle("确 定(O)");
            button_ok.setBounds(74, 214, 90, 22);
            contentPane.add(button_ok);
            button_ok.addActionListener(new ActionListener() {

                // Reads the value from whichever control was built, writes it through updateParam
                // with an update statement keyed by chr_id, and copies it into the client context.
                // The table row is then replaced, and the success message is shown. Any exception
                // is printed, the dialog is closed, and a failure message is shown.
                public void actionPerformed(ActionEvent e) {
                    try {
                        String value = "";
                        if (valueCom instanceof FTextField) {
                            value = ((FTextField) valueCom).getValue().toString();
                        } else if (valueCom instanceof FComboBox) {
                            value = ((FComboBox) valueCom).getValue().toString();
                        } else if (valueCom instanceof FTimeChooser) {
                            value = ((FTimeChooser) valueCom).getValue().toString();
                        }
                        // quotes in the value are doubled so they stay inside the SQL literal
                        String sql = "update sys_userpara set chr_value='" +
                                value.replace("'", "''") + "' where chr_id='" +
                                data.get("chr_id").toString() + "'";
                        owner.iParaMan.updateParam(sql, data.get("chr_code").toString(), value);
                        // Keeps the client context copy under chr_code in step with the stored
                        // value; it is only reached after updateParam returns without throwing.
                        Global.clientContext.setAttribute(data.get("chr_code"), value);

                        dispose();
                        // The selected row is removed and the same data, now with the new
                        // chr_value, is added back; the modal dialog keeps the selection on the
                        // edited row while it is open.
                        table.deleteSelectedRows();
                        data.remove("chr_value");
                        data.put("chr_value", value);
                        table.addRow(data);
                        table.updateUI();
                        // The success message is raised before the owner's table is repainted.
                        MessageBox.msgBox(this, "系统参数设置成功！", 2);
                        owner.data_table.repaint();
                    } catch (Exception ex) {

                        ex.printStackTrace();
                        dispose();
                        MessageBox box = new MessageBox("修改参数失败！", 1, 1);
                        box.setVisible(true);

                    }

                }

            });
            // Alt+O triggers the OK action.
            button_ok.setMnemonic('O');

            //取 消(C)
            FButton button_cancle = new FButton();
            button_cancle.setTitle("取 消(C)");
            button_cancle.setBounds(199, 214, 90, 22);
            contentPane.add(button_cancle);
            button_cancle.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Closes the dialog without writing anything, so the table and stored value
                    // stay unchanged.
                    dispose();
                }

            });
            button_cancle.setMnemonic('C');


            this.getContentPane().add(contentPane);
        }

    }
}

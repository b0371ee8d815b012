/*
 * Extends the column settings panel with element-specific settings and places everything in a
 * two-tab pane. initComponents(IFZSysElement) first builds the inherited panel and puts it on the
 * first tab. It then creates the code/name display-mode radio group. It builds a second tab where
 * a "汇总显示" title checkbox controls a DisplayLevelCheckBox level selector. populate and update call
 * the inherited versions first, then move the display mode, the level selections and the levels
 * flag between these controls and an IFZSysElement. The element passed to the constructor is read
 * only when building a column name from the chosen mode.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.CompTitledPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.ISettingSysElementDisplayType;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * ClassName: SettingSysElementDisplayTypeImpl 要素 显示方式
 *
 */
public class SettingSysElementDisplayTypeImpl extends SettingColumnDisplayTypeImpl implements IPluginPanel,
        ISettingSysElementDisplayType {

    /**
     * Element given at construction; only getColumnNameByMode reads it, while initComponents
     * builds the level tab from its own argument.
     */
    private IFZSysElement sysElement;

    /**
     * Hides the parent's panelRoot. The parent's field holds the inherited panel that goes onto
     * the first tab, while this one holds the tabbed root that getPluginComponent returns.
     */
    private JPanel panelRoot;

    public SettingSysElementDisplayTypeImpl(IFZSysElement sysElement) {
        this.sysElement = sysElement;
    }

    /**
     * 演示这个类的静态方法
     */
    public static void main(String[] args) {

        SysElementColumnBean bean = new SysElementColumnBean();
        bean.setCode("BS");
        bean.setMaxLevel(5);// maxLevel
        bean.setDisplayMode(2);// 设置显示的模式。（0：代码，1：名称，2：代码 名称）

        // The same bean serves as the constructor element, as the source for the level tab, and as
        // the data to populate.
        final SettingSysElementDisplayTypeImpl applet = new SettingSysElementDisplayTypeImpl(bean);
        GroupReport groupReport = null;
        try {
            // 设置gr
            String reportID = "123555";
            DBReportDetails details = FunctionOpFactory.getOP().getReportData(reportID);
            groupReport = (GroupReport) FunctionOpFactory.getOP().openReport(details);
            ReportPane reportPane = (ReportTools.createReprotPane(groupReport)).getReportPane();
            applet.setReportPane(reportPane);
        } catch (Exception e1) {
            // On a failed load the error is logged and the demo continues with no report pane set.
            Log.logger.error("", e1);
        }

        // This overload builds the tabs; it runs after setReportPane so that the inherited merge
        // sub-panel receives the pane.
        applet.initComponents(bean);
        applet.populate(bean);
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            /**
             * Processes window events and exits the program when the window is closing.
             *
             * @param e
             *            the window event
             */
            @Override
            protected void processWindowEvent(final WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            /**
             * Sets the title for this frame to the specified string and enables window events.
             *
             * @param title
             *            the title to be displayed in the frame's border. A null value is treated as an empty string, "".
             * @see java.awt.Frame#getTitle
             * @see java.awt.Frame#setTitle
             */
            @Override
            public synchronized void setTitle(final String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);

        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    /**
     * Level selector on the second tab; update asks it to write its chosen levels into the
     * element.
     */
    private DisplayLevelCheckBox displayLevelCheckBox;

    public void initComponents(IFZSysElement sysElement) {
        // The parent must build its panel first, because super.getPluginComponent below returns
        // the parent's root and not this class's tabbed root.
        super.initComponents();
        // init
        JTabbedPane tabbedPanel = new JTabbedPane();
        panelRoot = new JPanel(new BorderLayout());
        panelRoot.add(tabbedPanel, BorderLayout.CENTER);

        JPanel tmp = new JPanel();
        tmp.setLayout(new BoxLayout(tmp, BoxLayout.Y_AXIS));
        tmp.add(super.getPluginComponent());
        // 只创建显示模式的选项，面板不加入界面
        this.getShowColumnsOptions();
        // After the call above, the radio group exists and populate or update can select and read
        // a display mode, although no radio button is shown; panel1 is an empty horizontal box
        // below the inherited panel.
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        tmp.add(panel1);
        JPanel panelNor = new JPanel(new BorderLayout());
        panelNor.add(tmp, BorderLayout.NORTH);
        tabbedPanel.addTab("列和要素信息", null, panelNor, "");

        // Second tab: level settings built from the argument element.
        JPanel panelNor1 = getMuiltLineLevelCheckBox(sysElement);
        tabbedPanel.addTab("层级汇总级次", null, panelNor1, "");

    }

    /**
     * Title checkbox of the level pane; it starts selected, and update stores its state as the
     * element's levels flag.
     */
    private JCheckBox whetherDisplayLevelCheckBox;

    private JPanel getMuiltLineLevelCheckBox(IFZSysElement sysElement) {
        int column = 0;
        JPanel panel = new JPanel(new BorderLayout());

        JPanel tmp = new JPanel(new GridBagLayout());
        whetherDisplayLevelCheckBox = new JCheckBox("汇总显示");
        whetherDisplayLevelCheckBox.setSelected(true);
        final CompTitledPane titlePane = new CompTitledPane(whetherDisplayLevelCheckBox);
        // Keeps the titled pane enabled only while the checkbox is selected; this also fires when
        // populate changes the box's state.
        whetherDisplayLevelCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                titlePane.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        tmp.add(titlePane, BuildPanelTools.gbcColumnAdded(column++));

        displayLevelCheckBox = new DisplayLevelCheckBox(sysElement);
        JComponent panelLevel = displayLevelCheckBox.getPluginComponent();

        titlePane.setTransmitter(displayLevelCheckBox);
        titlePane.setTransmittingAllowed(true);
        titlePane.getContentPane().add(panelLevel, BorderLayout.NORTH);

        panel.add(tmp, BorderLayout.NORTH);
        return panel;
    }

    /**
     * Builds a sort row whose combo box is enabled only while the sort checkbox is ticked.
     */
    private Component getSettingSort1() {
        JPanel panel = new JPanel(new BorderLayout());

        int column = 0;
        JPanel tmp = new JPanel(new GridBagLayout());;
        tmp.setBorder(BuildPanelTools.createTitledBorder("排序"));

        final JCheckBox boxIsSort = new JCheckBox("排序");
        final JComboBox combSort = new JComboBox();
        boxIsSort.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                JCheckBox cb = (JCheckBox) evt.getSource();
                boolean isSel = cb.isSelected();
                if (isSel) {
                    combSort.setEnabled(true);
                } else {
                    combSort.setEnabled(false);
                }
            }
        });
        // Both controls start off by hand, because setSelected fires no action event and the
        // listener would not run.
        boxIsSort.setSelected(false);
        combSort.setEnabled(false);
        FillDataToComponent.fillCombSort(combSort);
        tmp.add(boxIsSort, BuildPanelTools.gbcColumnAdded(column++));
        tmp.add(combSort, BuildPanelTools.gbcColumnAdded(column++));

        panel.add(tmp, BorderLayout.NORTH);
        return panel;
    }

    /**
     * Returns the tabbed root, which is null until initComponents(IFZSysElement) has run.
     */
    public JComponent getPluginComponent() {
        return panelRoot;
    }

    public void update(IFZSysElement sysElementColumnBean) {
        super.update(sysElementColumnBean);

        if (null == sysElementColumnBean) {
            return;
        }

        Object selDisplayMode = BuildPanelTools.getSelectedRadioButtonPropertyValue("KEY_CLIENT_OBJ",
                buttonGroupDisplayMode);
        // The selected button's client property gives the mode; for example, the code-plus-name
        // button carries "2", so 2 is stored, and when no button is selected 0 is stored.
        int displayMode = selDisplayMode == null ? 0 : StringEx.parseInt(selDisplayMode + "", 0);
        sysElementColumnBean.setDisplayMode(displayMode);

        // The level selector is used only when the level tab has been built.
        if (displayLevelCheckBox != null) {
            displayLevelCheckBox.update(sysElementColumnBean);
        }

        // 是否显示级次。
        sysElementColumnBean.setLevels(whetherDisplayLevelCheckBox.isSelected());

    }

    public void populate(IFZSysElement sysElementColumnBean) {
        super.populate(sysElementColumnBean);

        if (sysElementColumnBean == null) {
            return;
        }

        // The mode is turned into a string and matched against each button's KEY_CLIENT_OBJ value,
        // so mode 1 selects the names-only button.
        if (buttonGroupDisplayMode != null) {
            int displayMode = sysElementColumnBean.getDisplayMode();
            BuildPanelTools.setSelectRadioButtonByPropertyValue("KEY_CLIENT_OBJ", displayMode + "",
                    buttonGroupDisplayMode);

        }

        // Restores the levels flag last; if the state changes, the item listener also enables or
        // disables the level pane.
        whetherDisplayLevelCheckBox.setSelected(sysElementColumnBean.isLevels());

    }

    /**
     * 用来指示显示的方法
     */
    private ButtonGroup buttonGroupDisplayMode = null;

    // ================显示到列显示的模式=============
    private JPanel getShowColumnsOptions() {
        // Each button carries its mode as a string client property under KEY_CLIENT_OBJ: "0" for
        // code only, "1" for name only, "2" for code plus name. populate and update map between
        // buttons and display modes through this property, and code-only starts selected.
        buttonGroupDisplayMode = new ButtonGroup();
        JRadioButton buttonCode = new JRadioButton("只显示编码");
        buttonCode.putClientProperty("KEY_CLIENT_OBJ", "0");
        buttonCode.setSelected(true);
        JRadioButton buttonCh = new JRadioButton("只显示名称");
        buttonCh.putClientProperty("KEY_CLIENT_OBJ", "1");
        JRadioButton buttonBoth = new JRadioButton("显示编码加名称");
        buttonBoth.putClientProperty("KEY_CLIENT_OBJ", "2");
        buttonGroupDisplayMode.add(buttonCode);
        buttonGroupDisplayMode.add(buttonCh);
        buttonGroupDisplayMode.add(buttonBoth);
        JPanel panelCmb = new JPanel(new GridBagLayout());
        int cmbColumn = 0;
        panelCmb.add(buttonCode, BuildPanelTools.gbcColumnAdded(cmbColumn++));
        panelCmb.add(buttonCh, BuildPanelTools.gbcColumnAdded(cmbColumn++));
        panelCmb.add(buttonBoth, BuildPanelTools.gbcColumnAdded(cmbColumn++));
        JPanel tmp = new JPanel(new BorderLayout());
        tmp.add(panelCmb, BorderLayout.NORTH);
        return tmp;

    }

    @Override
    public void checkValid() throws Exception {

        CellSelection cellSelection = null;

    }

    /**
     * 根据选中的内容设置列的模式，显示到列。
     *
     * @return
     */
    private String getColumnNameByMode() {
        // Reads the selected mode in the same way update does, then passes it with the constructor
        // element's code to ReportTools.getSysColumnNameByMode; without a constructor element it
        // returns an empty string.
        Object selDisplayMode = BuildPanelTools.getSelectedRadioButtonPropertyValue("KEY_CLIENT_OBJ",
                buttonGroupDisplayMode);
        // 显示
        int mode = StringEx.parseInt(selDisplayMode + "", 0);
        if (this.sysElement != null) {
            return ReportTools.getSysColumnNameByMode(mode, sysElement.getCode());
        }
        return "";
    }

}

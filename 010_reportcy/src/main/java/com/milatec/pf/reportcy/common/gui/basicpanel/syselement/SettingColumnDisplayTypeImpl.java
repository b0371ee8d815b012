/*
 * Builds a Swing settings panel for one report column and moves values between that panel and an
 * IFZColumn. initComponents lays out three stacked rows: a display-name field, two checkboxes for
 * the column's subtotal and bottom-detail flags, and a merge sub-panel
 * (GeneralMergeColumnComboBox). The merge sub-panel receives the stored reportPane when it is
 * created, so setReportPane should run before initComponents. populate copies a column's name,
 * flags and merge settings into the controls, and update writes the controls back onto a column.
 * Both need initComponents to have run, because they use the fields it creates. The last populated
 * column and its original name are kept, so that displayDefoultColumnName can restore the name
 * later.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.GeneralText;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.ISettingColumnDisplayType;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ClassName: SettingColumnDisplayTypeImpl
 * Function: 设置列显示属性
 *
 */
public class SettingColumnDisplayTypeImpl implements ISettingColumnDisplayType {

    private static final long serialVersionUID = -8559996386411827684L;

    /**
     * Root container created by initComponents; getPluginComponent returns null until then.
     */
    private JPanel panelRoot;

    /**
     * Merge sub-panel created in getSettingMerge; populate and update hand the merge settings to
     * it, so it must exist before either is called.
     */
    GeneralOneLineRadio generalOneLineRadio;

    public JComponent getPluginComponent() {
        return panelRoot;
    }

    public void initComponents() {
        panelRoot = new JPanel(new BorderLayout());

        JPanel panelLine = new JPanel(new GridBagLayout());

        // line indexes the rows of panelLine and column indexes the cells of the name row; each
        // post-increment passes the current index and then advances it, so the name box is row 0,
        // the totals row is row 1 and the merge row is row 2.
        int line = 0;
        int column = 0;

        JPanel editShowTextPanel = getEditShowTextPanel();
        // The empty label fills grid column 1, beside the name field in column 0.
        JLabel emptyLabel = new JLabel("");
        JPanel panelTmp = new JPanel(new GridBagLayout());
        panelTmp.add(editShowTextPanel, BuildPanelTools.gbcColumnAdded(column++));
        panelTmp.add(emptyLabel, BuildPanelTools.gbcColumnAdded(column++));

        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.add(panelTmp, BorderLayout.NORTH);
        namePanel.setBorder(BuildPanelTools.createTitledBorder("设置显示名称"));
        panelLine.add(GUICoreUtils.createBorderPane(namePanel, BorderLayout.NORTH), BuildPanelTools.gbcRowAdded(line++));

        panelLine.add(getSettingTotal(), BuildPanelTools.gbcRowAdded(line++));

        panelLine.add(getSettingMerge(), BuildPanelTools.gbcRowAdded(line++));

        panelRoot.add(panelLine, BorderLayout.NORTH);

        // Must come after the getSettingMerge call above, which assigns generalOneLineRadio;
        // called earlier, it would reach a null field.
        generalOneLineRadio.toGeneral(reportPane);

    }

    /**
     * Links the sub-panel back to this panel and to the current reportPane before its own
     * initComponents runs, then returns its component for the third row.
     */
    private JComponent getSettingMerge() {
        generalOneLineRadio = new GeneralMergeColumnComboBox();
        generalOneLineRadio.setSettingColumnDisplayType(this);
        generalOneLineRadio.setReportPane(reportPane);
        generalOneLineRadio.initComponents();
        return generalOneLineRadio.getPluginComponent();
    }

    /**
     * Subtotal and bottom-detail checkboxes, created by getSettingTotal and then read by update or
     * set by populate.
     */
    private JCheckBox checkBoxBottomXJ = null;
    private JCheckBox checkBoxBottomMX = null;

    private JComponent getSettingTotal() {
        JPanel panel = new JPanel(new BorderLayout());

        int column = 0;
        JPanel tmp = new JPanel(new GridBagLayout());;
        tmp.setBorder(BuildPanelTools.createTitledBorder("明细显示属性"));
        checkBoxBottomXJ = new JCheckBox(GeneralText.generalBottom_XJ());
        checkBoxBottomMX = new JCheckBox(GeneralText.generalBottom_Detail());
        tmp.add(checkBoxBottomXJ, BuildPanelTools.gbcColumnAdded(column++));
        tmp.add(checkBoxBottomMX, BuildPanelTools.gbcColumnAdded(column++));

        panel.add(tmp, BorderLayout.NORTH);
        return panel;
    }

    /**
     * 创建一个居中放置标签的面板
     *
     * @param text
     *            标签的文字
     */
    private JPanel makeTopPanel(String text) {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(text);
        panel.add(label, BorderLayout.CENTER);
        return panel;
    }

    /**
     * 演示这个类的静态方法
     */
    public static void main(String[] args) {
        System.out.println("Group-GroupDes0=页表眉+页表脚+主体的高度和超过页面可画高度");
        System.out.println("Group-GroupDes0=页表眉+页表脚+主体的高度和超过页面可画高度");
        // Demo run: builds a sample bean, tries to load a report into a ReportPane, builds and
        // populates the panel, and shows it in a frame whose button writes the controls back into
        // the bean.
        final SettingColumnDisplayTypeImpl applet = new SettingColumnDisplayTypeImpl();
        final SysElementColumnBean bean = new SysElementColumnBean();
        bean.setCode("BS");
        bean.setMaxLevel(0);// maxLevel
        bean.setDisplayName("current display name ");// currentDisplayColumnName
        bean.setMergeType(0);// mergeOperate
        bean.setTargetColumnName("FREEZING_MONEY");// targetColumnName

        bean.setDisplayMode(1);// 设置显示的模式。（0：代码，1：名称，2：代码 名称）

        GroupReport groupReport = null;
        try {
            // 设置gr
            String reportID = "123555";
            DBReportDetails details = FunctionOpFactory.getOP().getReportData(reportID);
            groupReport = (GroupReport) FunctionOpFactory.getOP().openReport(details);
            ReportPane reportPane = (ReportTools.createReprotPane(groupReport)).getReportPane();
            applet.setReportPane(reportPane);

        } catch (Exception e1) {
            // A failed report load is only logged, so the panel is still built, with reportPane
            // left null.
            Log.logger.error("", e1);
        }

        applet.initComponents();
        applet.populate(bean);

        // Anonymous frame that ends the JVM when its window closes; setTitle also enables window
        // events so that processWindowEvent receives the closing event.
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
        final JPanel panel = new JPanel(new FlowLayout());
        JButton but = new JButton("get");
        but.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click copies the current control values back into the same bean that
                // populated the panel.
                applet.update(bean);
            }
        });
        panel.add(but);
        frame.getContentPane().add(panel, BorderLayout.SOUTH);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame; on a 1920x1080 screen the 500x546 frame lands at ((1920-500)/2,
        // (1080-546)/2) = (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    /**
     * Display-name field; getEditShowTextPanel replaces it on each call, so update and
     * getCurrentDisplayColumnName read only the field built most recently.
     */
    private JTextField textFieldShowText = null;

    /**
     * Builds the labelled display-name row and stores its text field for later reads and writes.
     */
    protected JPanel getEditShowTextPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        textFieldShowText = new JTextField();
        JPanel tmp = BuildPanelTools.makeLabelPair("显示名称", textFieldShowText);
        panel.add(tmp, BorderLayout.NORTH);
        return panel;
    }

    /**
     * 当前设置属性的列
     */
    protected IFZColumn currentFzColumn = null;

    /**
     * Report pane that initComponents passes to the merge sub-panel.
     */
    protected ReportPane reportPane;

    /**
     * A null column is still recorded as the current column but leaves all controls unchanged.
     */
    public void populate(IFZColumn fzColumn) {
        currentFzColumn = fzColumn;
        if (fzColumn != null) {
            // The unedited name is saved here so that displayDefoultColumnName can put it back
            // after the user types over the field.
            oldColumnName = fzColumn.getDisplayName();

            if (oldColumnName != null) {

            }
            displayColumnName(fzColumn.getDisplayName());

            checkBoxBottomXJ.setSelected(fzColumn.isSubtotal());
            checkBoxBottomMX.setSelected(fzColumn.isBottomDetail());

            // 创建合并

            generalOneLineRadio.populate(fzColumn);

        }

    }

    public IFZColumn update() {
        return null;
    }

    /**
     * 更新当前的属性到列属性上
     */
    public void update(IFZColumn fzColumn) {
        // With a null column nothing is written, and the edited values stay only in the controls.
        if (fzColumn == null) {
            return;
        }

        // 显示名称
        String txt = StringEx.sNullTrim(textFieldShowText.getText());
        fzColumn.setDisplayName(txt);
        // 是否 有小合 明细
        fzColumn.setSubtotal(checkBoxBottomXJ.isSelected());
        fzColumn.setBottomDetail(checkBoxBottomMX.isSelected());

        // 创建合并
        generalOneLineRadio.update(fzColumn);
    }

    public void checkValid() throws Exception {

    }

    /**
     * @param reportPane 要设置为的 reportPane
     */
    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;

    }

    /**
     * Changes only the text field; the column keeps its old name until update copies the field
     * back.
     */
    public void displayColumnName(String displayName) {
        textFieldShowText.setText(displayName);
    }

    /**
     * populate
     *
     * @param objectData
     *            Object
     */
    public void populate(Object objectData) {
        // Any argument that is not an IFZColumn, null included, is ignored.
        if (objectData instanceof IFZColumn) {
            IFZColumn fzColumn = (IFZColumn) objectData;
            populate(fzColumn);
        }
    }

    /**
     * update
     *
     * @param toUpdate
     *            Object
     */
    public void update(Object toUpdate) {

    }

    /**
     * Display name captured by the last populate; it starts empty and becomes null if that column
     * had no name.
     */
    protected String oldColumnName = "";

    /**
     * 显示默认的名称
     */
    public void displayDefoultColumnName() {
        // A null saved name becomes empty. If a slash appears after the first character, the
        // column's getColumnCh value replaces the saved name for good: "A/B" (slash at index 1)
        // switches, but "/B" (index 0) is kept.
        if (oldColumnName == null) {
            oldColumnName = "";
        }
        if (oldColumnName.indexOf("/") > 0 && currentFzColumn != null) {
            oldColumnName = currentFzColumn.getColumnCh();
        }
        displayColumnName(oldColumnName);
    }

    /**
     * Returns the raw field text, without the StringEx.sNullTrim step that update applies before
     * storing it.
     */
    public String getCurrentDisplayColumnName() {
        return textFieldShowText.getText();
    }

}

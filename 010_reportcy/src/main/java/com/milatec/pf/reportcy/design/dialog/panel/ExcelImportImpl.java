/*
 * Builds a Swing panel that imports sheets from an Excel workbook into the report designer as new
 * reports. The file button's listener loads the workbook through MoreReportExcelImporter and keeps
 * the importer and workbook in fields. It then replaces the sheet area with one checkbox per sheet
 * and collects those buttons in sheetIndexList. doOK reads the checked sheets and the report type
 * chosen in bgReportType. For FUNC_FILL it builds one report from all checked sheets after a
 * property dialog; for FIX_PRINT or GROUP_REPORT_BOTH it builds one report per sheet, and each
 * report opens in the designer frame. doOK depends on the workbook, importer and sheet list that
 * the file step sets, so a file must be chosen before it runs.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MoreReportExcelImporter;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui.SelectFilePane;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.base.KeyValuePair;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>Title: excel 导入实现类</p>
 */
public class ExcelImportImpl implements IPluginPanel, IDialogButtons {

    private static final long serialVersionUID = -876883455528659172L;

    /**
     * Written as the report sort into the parameter bean of every report this panel generates.
     */
    public static final String SORT_TYPE_IMPORT_EXCEL   = "importFromExcel";
    /**
     * Root of the whole UI, returned by getPluginComponent; its parent, when present, gets the
     * wait cursor during loading and import.
     */
    private JPanel             panelRoot;
    private SelectFilePane     selectFilePane;

    /**
     * Read-only and filled only by the file chooser; doOK takes the report name for FUNC_FILL from
     * this text.
     */
    private JTextField         txtExcelFilePath;
    /**
     * With 1, the report type radio buttons are laid out one per row.
     */
    private int                everyRowCount             = 1;
    /**
     * Created lazily by getPanelSheetIndex; its content is swapped out each time a new file is
     * chosen.
     */
    private JPanel             panelSheetIndex           = null;

    private ButtonGroup        bgSheetType               = null;
    private ButtonGroup        bgReportType              = null;

    /**
     * Set together with importer by the file chooser; stays null if loading fails.
     */
    private HSSFWorkbook       hssfWorkbook;
    private MoreReportExcelImporter importer             = null;
    /**
     * Recreated for each chosen file and filled with the sheet checkboxes; doOK casts each entry
     * to JToggleButton.
     */
    private List               sheetIndexList            = null;


    /**
     * Builds the full component tree once, so getPluginComponent can hand out panelRoot straight
     * away.
     */
    public ExcelImportImpl() {
        initComponents();
    }

    /**
     * Runs the panel alone in a frame, and closing that frame ends the JVM.
     */
    public static void main(String[] args) {
        ExcelImportImpl applet = new ExcelImportImpl();

        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Turning on window events here means the setTitle call below lets processWindowEvent
            // see WINDOW_CLOSING, even though no listener is registered.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(),
                BorderLayout.NORTH);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame; on a 1920x1080 screen the 500x546 frame goes to (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2,
                (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    /**
     * Builds mutually exclusive radio buttons, one per option, with everyRowCount buttons per
     * GridBagLayout row panel. Each button keeps its option object under client property
     * KEY_CLIENT_OBJ, which is how selections are later read back, and only the first option
     * starts selected. A null array yields an empty panel.
     */
    private JComponent gerenalSameTypePanel(ButtonGroup bg,
            Object[] keyValuePair, int everyRowCount) {
        // A count of zero or less is treated as 1, so the modulo below never divides by zero.
        if (everyRowCount <= 0) {
            everyRowCount = 1;
        }
        //对应的控件必须是单选的。
        JPanel panelNor = new JPanel();
        // JComponent返回值。
        if (keyValuePair != null) {
            panelNor.setLayout(new BoxLayout(panelNor, BoxLayout.Y_AXIS));
            JPanel panelTmp = new JPanel();
            panelTmp.setLayout(new GridBagLayout());
            panelNor.add(panelTmp);
            JRadioButton box = null;

            int tmpM = 0;
            for (int index = 0; index < keyValuePair.length; index++) {
                // Column within the current row; with 3 per row, index 4 lands in column 1 of the
                // second row.
                tmpM = index % everyRowCount;
                // 每行开始时新建一个面板。
                if (index % everyRowCount == 0) {
                    panelTmp = new JPanel();
                    panelTmp.setLayout(new GridBagLayout());
                    panelNor.add(panelTmp);
                }
                box = new JRadioButton(StringEx.sNull(keyValuePair[index]));
                box.putClientProperty("KEY_CLIENT_OBJ",
                        keyValuePair[index]);
                box.setSelected(index == 0);
                // Adding to the shared group keeps only one option selected at a time.
                bg.add(box);
                panelTmp.add(box, BuildPanelTools.gbcColumnAdded(tmpM));
            }
            // Pads the last row with empty labels after the last option so the grid keeps its
            // column count. For 7 options at 3 per row the last tmpM is 0, so r is 2 and two labels
            // are added; with an empty array the padding goes into the first row panel.
            int r = everyRowCount - tmpM - 1;
            for (int i = 0; i < r; i++) {
                panelTmp.add(new JLabel(), BuildPanelTools.gbcColumnAdded(++tmpM));
            }
        }
        return panelNor;
    }

    /**
     * The Open button runs doOK directly, so importing from here uses the same path as the
     * dialog's OK action.
     */
    private JPanel getButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton buttonOpen = new JButton("打开");
        buttonOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        JButton buttonCancel = new JButton("取消");
        panel.add(buttonOpen);
        panel.add(buttonCancel);
        panel.setBorder(BuildPanelTools.createTitledBorder(" "));
        return panel;
    }


    /**
     * importer.generateWorkBook builds a single report from every listed sheet index. The method
     * then stamps sort, type and file name on its parameter bean and shows the properties dialog.
     * It returns null unless the user confirms with OK, and doOK then stops without opening
     * anything. Both importer and hssfWorkbook must already be loaded.
     */
    private Report generateExcelToFunctionFillReport(Report report,
            DesignerFrame frame, String fileName, String reportType,
            int[] sheetIndex) throws Exception {
        report = importer.generateWorkBook(hssfWorkbook, sheetIndex);
        ReportParameterBean beanFromReport = ReportTools.getReportParameterBean(report);
        beanFromReport.setReportSort(SORT_TYPE_IMPORT_EXCEL);
        beanFromReport.setReportType(reportType);
        beanFromReport.setReportName(fileName);
        // 如果这里取消就不用创建空的storesheet。
        int edittype = frame.showEditReportPropDialog(beanFromReport);
        if (edittype != JOptionPane.OK_OPTION) {
            return null;
        }
        return report;
    }


    /**
     * Fills a fresh GroupReport from the single sheet whose Integer index is the pair's key, then
     * names the report from the pair's string form. The incoming report argument is replaced.
     */
    private Report generateExcelToReport(Report report, DesignerFrame frame,
            KeyValuePair kv, String reportType) throws Exception {
        int sheetIndex = ((Integer) kv.getKey()).intValue();
        // 1 通过excel文件生成对象
        report = new GroupReport();
        importer.generateExcelToReport(report, hssfWorkbook, sheetIndex);
        ReportParameterBean beanFromReport = ReportTools.getReportParameterBean(report);
        beanFromReport.setReportSort(SORT_TYPE_IMPORT_EXCEL);
        beanFromReport.setReportType(reportType);
        beanFromReport.setReportName(kv.toString());
        return report;
    }


    /**
     * The icon button is wired to chooseButtonAction; that field initializer runs before the
     * constructor body calls initComponents, so it is already set here.
     */
    private JPanel getChooseExcelPanel() {
        Dimension updownDimension = new Dimension(25, 25);
        JPanel panel = new JPanel(new BorderLayout());

        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(txtExcelFilePath = new JTextField(), BorderLayout.CENTER);
        txtExcelFilePath.setEditable(false);
        txtExcelFilePath.setBackground(Color.WHITE);
        JButton button = new JButton(DesignUtils.getIcon("/images/file/excel.png"));
        button.setPreferredSize(updownDimension);
        button.setMaximumSize(updownDimension);
        panel1.add(button, BorderLayout.EAST);
        button.addActionListener(chooseButtonAction);
        panel.add(panel1, BorderLayout.NORTH);
        panel.setBorder(BuildPanelTools.createTitledBorder("excel文件路径"));
        return panel;
    }


    /**
     * Lets the user pick a workbook, loads it and lists its sheets for selection. The cursor stays
     * busy until the finally block, and it is restored even when the user cancels or an error
     * occurs.
     */
    private ActionListener chooseButtonAction = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
            try {
                if(panelRoot.getParent()!=null){
                    panelRoot.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                // Opens in the directory remembered by the environment manager, and the path
                // selected here is stored back for the next open.
                JFileChooser fileChooser = new JFileChooser(designerEnvManager.getOpenDialogCurrentDirectory());
                ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
                        new String[] { "xls", "xlsx" }, DesignInter.getLocText("Import-Excel_File"));
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                fileChooser.addChoosableFileFilter(chooseFileFilter);
                int saveValue = fileChooser.showOpenDialog(panelRoot);
                // A cancelled dialog leaves the previous file, workbook and sheet list untouched.
                if (saveValue != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                if (fileChooser.getSelectedFile() != null) {
                    designerEnvManager.setOpenDialogCurrentDirectory(fileChooser.getSelectedFile().toString());
                }
                File file = fileChooser.getSelectedFile();
                if (file != null) {
                    txtExcelFilePath.setText(file.toString());
                } else {
                    return;
                }
                KeyValuePair[] kv = null;
                try {
                    // Each sheet becomes a pair with key = Integer sheet index and value = sheet
                    // name; doOK later reads the key back as an Integer. If loading throws, the
                    // error is shown and kv stays null.
                    importer = new MoreReportExcelImporter(file);
                    hssfWorkbook = importer.getHssfWorkBook();
                    if (hssfWorkbook != null) {
                        int numberOfSheets = hssfWorkbook.getNumberOfSheets();
                        kv = new KeyValuePair[numberOfSheets];
                        for (int i = 0; i < numberOfSheets; i++) {
                            String name = hssfWorkbook.getSheetName(i);
                            kv[i] = new KeyValuePair();
                            kv[i].setKey(new Integer(i));
                            kv[i].setValue(name);
                        }
                    }
                } catch (Exception e) {
                    MessageBox.showErrorMessge(e);
                }
                // 需要导入的sheet
                try {
                    // A fresh list drops the checkboxes of any previously chosen file, so doOK
                    // cannot pick up stale selections.
                    sheetIndexList = new LinkedList();
                    // Five checkboxes per row; the JCheckBox prototype makes the sheet choice
                    // multi-select, unlike the radio buttons used for report type.
                    JComponent panelSheet = BuildPanelTools.gerenalSameTypePanel(null, sheetIndexList,
                            kv, 5, new JCheckBox(), new int[]{-1});
                    // The parent is hidden while content is swapped, and the finally block shows
                    // it again whether or not the rebuild succeeds.
                    getPanelSheetIndex().getParent().setVisible(false);
                    if (getPanelSheetIndex().getComponentCount() > 0) {
                        getPanelSheetIndex().removeAll();
                    }
                    getPanelSheetIndex().setLayout(new BorderLayout());
                    getPanelSheetIndex().add(panelSheet, BorderLayout.NORTH);
                    getPanelSheetIndex().setVisible(true);
                } catch (Exception e) {
                    MessageBox.showErrorMessge(e);
                } finally {
                    getPanelSheetIndex().getParent().setVisible(true);
                }
            } catch (Exception e) {
                // 出错时只恢复光标，不再提示
            } finally {
                if(panelRoot.getParent()!=null){
                    panelRoot.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    };

    /**
     * Lays out the file path row on top, the report type choices on the left and the sheet
     * selection in the centre. The button groups are created first because the panel builders
     * below add buttons to them.
     */
    protected void initComponents() {
        bgReportType=new ButtonGroup();
        bgSheetType=new ButtonGroup();
        panelRoot = new JPanel();
        BoxLayout layout = new BoxLayout(panelRoot, BoxLayout.Y_AXIS);
        panelRoot.setLayout(layout);
        JPanel panelFirst=new JPanel(new BorderLayout());
        panelRoot.add(panelFirst);   
        panelFirst.add(getChooseExcelPanel(), BorderLayout.NORTH);
        JPanel paenlCenter=new JPanel(new BorderLayout());
        panelFirst.add(paenlCenter, BorderLayout.CENTER); 
        // 报表类型布局
        paenlCenter.add(getReportTypePanel(), BorderLayout.WEST);
        // 数据加载选项布局
        JPanel panelOption = new JPanel(new BorderLayout());
        paenlCenter.add(panelOption, BorderLayout.CENTER);
        // 组件（sheet, type之类）
        JPanel panelOptionCenter=getLoadOptionsPanel();
        panelOption.add(panelOptionCenter, BorderLayout.CENTER); 
    }
    // 返回报表格式类型
    private JComponent getReportTypePanel() {
        // The keys of these options are what doOK compares against strings such as FUNC_FILL and
        // FIX_PRINT.
        KeyValuePair[] userObjectArray = FillDataToComponent.REPORT_TYPE;
        JComponent typePanel=gerenalSameTypePanel(bgReportType, userObjectArray, everyRowCount);        
        // The buttons built here replace the earlier panel and join the same bgReportType group,
        // so doOK reads the selection from that group.
        typePanel = BuildPanelTools.gerenalSameTypePanel(bgReportType, null,
                userObjectArray, everyRowCount, new JRadioButton(),
                new int[] { 0 });
        JScrollPane scp = new JScrollPane(typePanel);
        scp.setBorder(BuildPanelTools.createTitledBorder("对应报表类型:"));
        return scp;
    }

    private JPanel getLoadOptionsPanel()
	{
		JPanel panelOptionCenter =new JPanel();
		BoxLayout layout = new BoxLayout(panelOptionCenter, BoxLayout.Y_AXIS);
		panelOptionCenter.setLayout(layout);
        panelOptionCenter.add(getPanelSheetIndex());//Sheet页选择条
		return panelOptionCenter;
	}

    /**
     * Shows a placeholder label until a file is chosen; the chooser listener then removes it and
     * inserts the sheet checkboxes.
     */
    private JPanel getPanelSheetIndex() {
        if (panelSheetIndex == null) {
            panelSheetIndex = new JPanel();
            panelSheetIndex.setLayout(new BorderLayout());
            panelSheetIndex.setBorder(BuildPanelTools
                    .createTitledBorder("需要导入的sheet"));
            panelSheetIndex.add(new JLabel("请先选择需要导入的excel文件。"),
                    BorderLayout.NORTH);
        }
        return panelSheetIndex;
    }

    /**
     * Recreates bgSheetType and builds a single-sheet or multiple-sheet choice, with single
     * selected by default.
     */
    private JPanel getSheetType() {
        bgSheetType = new ButtonGroup();
        JPanel typePane = new JPanel();
        typePane.setLayout(new GridLayout(1, 2));
        typePane.setBorder(BorderFactory.createTitledBorder(DesignInter
                .getLocText("ExcelImportD-Spreadsheet_Type")));
        JRadioButton singleRadioButton = new JRadioButton(DesignInter
                .getLocText("Import-Single_Sheet"), true);
        bgSheetType.add(singleRadioButton);
        JRadioButton bookRadioButton = new JRadioButton(DesignInter
                .getLocText("Import-Multiple_Sheet"));
        bgSheetType.add(bookRadioButton);
        typePane.add(GUICoreUtils.createFlowPane(singleRadioButton,
                FlowLayout.CENTER));
        typePane.add(GUICoreUtils.createFlowPane(bookRadioButton,
                FlowLayout.CENTER));
        return typePane;
    }

    public JComponent getPluginComponent() {
        return panelRoot;
    }

    /**
     * Collects the checked sheets and the selected report type, then generates reports and opens
     * them in the designer frame. Any exception is shown and logged, and the finally block
     * restores the cursor.
     */
    public void doOK() {
        if(panelRoot.getParent()!=null){
            panelRoot.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        DesignerFrame frame = DesignerContext.getDesignerFrame();
        if (frame == null) {
            return;
        }
        try {
			// Keeps the checked sheets in the order they were displayed, each as its stored
			// KeyValuePair.
			List selectSheetIndex = new LinkedList();
            if (sheetIndexList != null) {
            	int size = sheetIndexList.size();
                for (int i = 0; i < size; i++) {
                    JToggleButton button = (JToggleButton) sheetIndexList
                            .get(i);
                    if (button.isSelected()) {
                        KeyValuePair kv = ((KeyValuePair) BuildPanelTools
                                .getPropertyValue("KEY_CLIENT_OBJ",
                                        button, KeyValuePair.class));
                        selectSheetIndex.add(kv);
                    }
                }
            }
            KeyValuePair type = ((KeyValuePair) BuildPanelTools
                    .getSelectedRadioButtonPropertyValue(
                            "KEY_CLIENT_OBJ", bgReportType));
            Report report = null;
            // With no report type selected, nothing is generated.
            if (type == null) {
                return;
            }
            Object selReportType = type.getKey();
            int size = selectSheetIndex.size();
			// All checked sheets go into one report; checking sheets 0 and 2 gives index {0, 2},
			// and the report is named after the file name taken from the path field.
			if ("FUNC_FILL".equals(selReportType)) {
                String fileName = FileEx.getFileName(txtExcelFilePath.getText());
                int[] index = new int[size];
                for (int i = 0; i < size; i++) {
                    KeyValuePair kv = (KeyValuePair) selectSheetIndex.get(i);
                    int sheetIndex = ((Integer) kv.getKey()).intValue();
                    index[i] = sheetIndex;
                }
                report = generateExcelToFunctionFillReport(report, frame,
                        fileName, "FUNC_FILL", index);
				if (report != null) {
					final Report finalReport = report;
	                // Opening the frame is queued on the event thread, so it runs after this
	                // handler finishes and after the cursor has been reset.
	                SwingUtilities.invokeLater(new Runnable() {
	                    public void run() {
	                        ReportParameterBean bean = null;
	                        frame.createReportFrame(finalReport, "", bean);
	                    }
	                });
				} else {
					return;
				}
			} else if ("FIX_PRINT".equals(selReportType)) {
                // Each checked sheet becomes its own report and frame; three checked sheets open
                // three frames, and a null report stops the remaining sheets.
                for (int i = 0; i < size; i++) {
                    KeyValuePair kv = (KeyValuePair) selectSheetIndex.get(i);
                    report = generateExcelToReport(report, frame, kv, "FIX_PRINT");
                    if (report == null) {
                        return;
                    }
                    final Report finalReport = report;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ReportParameterBean bean = null;
                            frame.createReportFrame(finalReport, "", bean);
                        }
                    });
                }
            } else if ("SIMPLE_DETAIL_QUERY"
                    .equals(selReportType)) {

            } else if ("BIG_DATA_DYNAMIC"
                    .equals(selReportType)) {

            } else if ("MUILT_SHEET"
                    .equals(selReportType)) {

            } else if ("EMPTY_REPORT"
                    .equals(selReportType)) {

            } else if ("FIX_PRINT"
                    .equals(selReportType)) {

            } else if ("GROUP_REPORT_BOTH"
                    .equals(selReportType)) {
                // Same per-sheet flow as FIX_PRINT, with the type set to GROUP_REPORT_BOTH.
                for (int i = 0; i < size; i++) {
                    KeyValuePair kv = (KeyValuePair) selectSheetIndex.get(i);
                    report = generateExcelToReport(report, frame, kv, "GROUP_REPORT_BOTH");
                    if (report == null) {
                        return;
                    }
                    final Report finalReport = report;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ReportParameterBean bean = null;
                            frame.createReportFrame(finalReport, "", bean);
                        }
                    });
                }
            } else {
                // Any type key not matched above only shows a message, and no report is built.
                MessageBox.showMessageDialog("代码中没有实现此类型.", panelRoot);
            }
        } catch (Exception ex) {
            // Failures from loading, generating or the dialog all end here; they are shown to the
            // user and also logged.
            MessageBox.showErrorMessge(ex);
            Log.logger.error("", ex);
        } finally {
            if(panelRoot.getParent()!=null){
                panelRoot.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Cancelling clears nothing, so the loaded workbook, importer and sheet selection stay in the
     * fields.
     */
    public void doCancel() {
    }
}

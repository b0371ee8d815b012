/*
 * Test harness that shows a summary report as an editable grouped report in a Swing frame, and
 * lets the user save, reload and parse formulas in it. main builds the UI with initComponents,
 * which lays out a button strip, a toolbar and the lazily created SummaryReportPane, and then
 * passes a new summary report to populate. populate(ISummaryReport) converts that report to a
 * GroupReport, fills its empty cells with their cell names and hands it to populate(GroupReport),
 * which installs it in the shared pane field. The buttons read and write that same pane, and the
 * parse button walks the current selection and evaluates each cell's formula through GetCellValue.
 */
package com.milatec.pf.reportcy.summary;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IFormulaValueAble;
import com.milatec.pf.reportcy.common.ifun.operator.IUpdateFormulaContentAble;
import com.milatec.pf.reportcy.common.script.DefaultUpdateContent;
import com.milatec.pf.reportcy.common.script.ReportSQLColumnParse;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.report.ui.ReportToolBarLineComponentImpl;
import com.milatec.pf.reportcy.summary.exception.SummaryConverException;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.object.SummaryReport;
import com.milatec.pf.reportcy.summary.object.base.SummaryReportUiAttr;
import com.milatec.pf.reportcy.summary.ui.core.SummaryReportPane;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.ColumnRow;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestGroupReportStyle extends BasePane {

    private static final long serialVersionUID = -4103759689138760304L;

    /**
     * Dispatches on the runtime type after the base populate. The ISummaryReport test runs first,
     * so an object of both types takes the conversion path, and any other type reaches only the
     * base class.
     */
    public void populate(Object o) {
        super.populate(o);
        if (o instanceof ISummaryReport) {
            ISummaryReport summaryReport = (ISummaryReport) o;
            populate(summaryReport);
        } else if (o instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) o;
            populate(groupReport);
        }
    }

    /**
     * Wraps the default content shifting used when rows or columns move, masking dots around the
     * superclass call.
     */
    public class SummaryUpdateContent extends DefaultUpdateContent{
        public String getMovedLocationContent(String oldContent, boolean rowOrColumn, int rowColumnIndex, int step){

            // Empty content returns an empty string without calling the superclass.
            if(StringEx.isEmpty(oldContent)){
                return "";
            }
            String tmp = oldContent;
            //先替换科目后面的小数点，防止出错。
            //如 [01.1001.1002]=$[1001.CD01]+$[000000001.1002.CD01].FS
            //如 [01.1001.1002]=$[1001.CD01]+[1002.CD01]
            tmp = StringEx.replace(oldContent,".","^");

            String result = super.getMovedLocationContent(tmp, rowOrColumn,rowColumnIndex, step);
            // Every '^' in the shifted text becomes '.', including any '^' already present in the
            // original content.
            result = StringEx.replace(result, "^", ".");

            if(Log.isDebugEnabled()){
                StringBuffer txt1 = new StringBuffer();
                txt1.append("old=").append(oldContent)
                        .append("\tnew=").append(result);
                Log.logger.debug(txt1.toString());
            }

            return  result;
        }
    }

    /**
     * A conversion failure is logged and shown in a dialog, and the pane keeps whatever report it
     * already held.
     */
    public void populate(ISummaryReport summaryReport) {
        try {
            GroupReport groupReport = ReportConver.conver(summaryReport);
            groupReport.addPageFooterRow();

            // The masking updater is installed before the report reaches the pane, so later row
            // and column moves in the designer go through it.
            groupReport.setUpdateContentAble(new SummaryUpdateContent());

            // 空格子填入其格子名称
            for (Iterator cells = groupReport.cellIterator(); cells.hasNext(); ) {
                CellElement cell = (CellElement)cells.next();
                if(cell == null){
                    continue;
                }
                Object value = cell.getValue();
                // A null value is taken as empty text, so the emptiness check treats it as empty.
                String valueStr = value == null ? "" : value + "";
                // Only cells whose value is empty text get their own grid name as value; cells
                // with non-empty values are left alone.
                if ( StringEx.isEmpty(valueStr)) {
                    valueStr = CellElementTools.getCellABCName(cell.getRow(),cell.getColumn());
                    cell.setValue(valueStr);
                }
            }

            populate(groupReport);
        } catch (SummaryConverException ex) {
            Log.logger.error("",ex);
            MessageBox.showErrorMessge(ex,panelRoot);
        }
    }

    /**
     * Null reports are ignored. The report is set on the pane before the header renderer is
     * replaced and before fireReportDataChanged, so the refresh covers the new report, its type
     * and the renderer.
     */
    public void populate(GroupReport groupReport){
        if(groupReport == null){
            return;
        }
        // Reads the field directly rather than through the lazy getter, so the pane must already
        // exist.
        designGroupReportPane.setReport(groupReport);

        //设置模板类型。
        IReportBasicAttr bean = ReportParameterTools.getReportBasicAttr(groupReport,"id");
        bean.setReportType("RSTATIC");

        //设置列头渲染器。
        designGroupReportPane.getGridColumn().setGridCRRender(new MyColumnRenderer());

        designGroupReportPane.fireReportDataChanged();
    }

    public static void main(String[] args) {
        int column = 3;
        Globals.CONNECTION_TYPE = 1;

        if(Log.isDebugEnabled()){
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(CellElementTools.generateUUID());
            Log.logger.debug(txt1.toString());
        }

        // columnType has column + 1 = 4 slots, and only the last one, index 3, is set to 2.
        int type = 2;
        int[] columnType = new int[column + 1];
        columnType[column] = type;
        int[] rowType = {0, 0, 0, 0, 0, 0};
        if(Log.isDebugEnabled()){
        }

        SummaryReportUiAttr uiAttr = new SummaryReportUiAttr();

        uiAttr.setColumnCount(5);
        uiAttr.setTitleAreaRowCount(2);
        uiAttr.setHeaderAreaRowCount(5);

        Globals.CONNECTION_TYPE = 1;

        TestGroupReportStyle applet = new TestGroupReportStyle();
        // initComponents has to run before populate, because populate(GroupReport) uses the pane
        // field that initComponents creates.
        applet.initComponents();

        SummaryReport summaryReport = SummaryReport.createSummaryReport();
        // A freshly created summary report goes through the conversion path, so the frame opens on
        // its GroupReport form with its empty cells labelled.
        applet.populate(summaryReport);

        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                // Closing the window ends the whole JVM.
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            public synchronized void setTitle(String title) {
                super.setTitle(title);
                // Each title change also enables window events for this frame.
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
        // Height is 616 plus 30. Centering puts the top-left corner at half the free space; for
        // example, a 1920x1080 screen gives (610, 217).
        frame.setSize(700, 616 + 30);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((d.width - frame.getSize().width) / 2,
                          (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);

    }

    /**
     * Single shared designer pane, created lazily by getDesignGroupReportPane and used by
     * populate, the buttons and doParse.
     */
    SummaryReportPane designGroupReportPane = null;
    /**
     * Left-hand strip, created empty by getPanelButtonRow.
     */
    protected JPanel panelButtonRow;
    /**
     * Top strip that holds the four action buttons.
     */
    protected JPanel panelButtonColumn;

    /**
     * Builds the layout inside the base class's center pane: the button strip at the top, the
     * toolbar above the designer in the center, and the empty row strip on the left. Both
     * getDesignGroupReportPane calls return the same pane, so the toolbar acts on the report that
     * is shown.
     */
    public void initComponents() {

        super.initComponents();
        JPanel panelCenter = createCenterPane();
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(getPanelButtonColumn(), BorderLayout.NORTH);

        JPanel panelTmp = new JPanel(new BorderLayout());
        panelTmp.add(createReportToolBarPanel(getDesignGroupReportPane()), BorderLayout.NORTH);
        panelTmp.add(getDesignGroupReportPane(), BorderLayout.CENTER);
        panelCenter.add(
                panelTmp
                , BorderLayout.CENTER);
        panelCenter.add(getPanelButtonRow(), BorderLayout.WEST);
    }

    public JPanel getPanelButtonColumn() {
        // The panel is built once; later calls return it without adding the buttons again.
        if (panelButtonColumn == null) {
            panelButtonColumn = new JPanel();
            panelButtonColumn.setLayout(new BoxLayout(panelButtonColumn, BoxLayout.X_AXIS));

            panelButtonColumn.add(new JButton(new IButtonAction("保存GroupReport",
                                                                new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Calls save with isSaveAs false, and a ReportException is shown as a message
                    // dialog.
                    boolean isSaveAs = false;
                    try {
                        getDesignGroupReportPane().save(isSaveAs);
                    } catch (ReportException ex) {
                        MessageBox.showMessageDialog(ex.getMessage(),
                                                     panelButtonColumn);
                    }
                }
            })));
            panelButtonColumn.add(new JButton(new IButtonAction("保存SummaryReport",
                                                                new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    Component parent = getDesignGroupReportPane();
                    Report report = getDesignGroupReportPane().getReport();

                    String fileName = "fileName";

                    // Only a GroupReport in the pane is exported: it is converted back to a
                    // summary report and written to the chosen .cpt path. Nothing happens if the
                    // pane holds another report type or no file is chosen.
                    if (report instanceof GroupReport) {
                        GroupReport sgr = (GroupReport) report;
                        File path = FileSelectEx.getFilePath(fileName, parent,
                                new ChooseFileFilter(new String[] {"cpt"},
                                                     DesignInter.getLocText("FineReport_Template_File")), true);

                        if (path == null) {
                            return;
                        }
                        if(Log.isDebugEnabled()){
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("").append(path);
                            Log.logger.debug(txt1.toString());
                        }

                        ISummaryReport sr = null;
                        try {
                            sr = ReportConver.converToSummary(sgr);
                            ReportIO.writeReport(sr, path);
                        } catch (SummaryConverException ex) {
                            MessageBox.showErrorMessge(ex, parent);
                            Log.logger.error("",ex);
                        } catch (SummaryException ex) {
                            Log.logger.error("",ex);
                            MessageBox.showErrorMessge(ex, parent);
                        }
                    }
                }
            })));

            //读文件
            panelButtonColumn.add(new JButton(new IButtonAction("打开",
                                                                new ActionListener() {
                // Loads a .cpt or .xml file and passes it to populate, which dispatches on the
                // loaded object's type. A read failure is printed and shown, and the pane keeps
                // its previous report.
                public void actionPerformed(ActionEvent e) {

                    File path = FileSelectEx.getFilePath(null, getDesignGroupReportPane(),
                            new ChooseFileFilter(new String[] {"cpt", "xml"},
                                                 DesignInter.getLocText("FineReport_Template_File")), false);
                    if (path == null) {
                        return;
                    }
                    boolean isSaveAs = false;
                    try {
                        Report report = ReportTools.readReportByPath(path);
                        populate(report);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MessageBox.showMessageDialog(ex.getMessage(), panelButtonColumn);
                    }
                }
            })));
            panelButtonColumn.add(new JButton(new IButtonAction("解析选中格子的公式",
                                                                new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Only ReportException is caught here; any other exception from doParse
                        // propagates out of the listener.
                        doParse();
                    } catch (ReportException ex) {
                        Log.logger.error("",ex);
                        MessageBox.showMessageDialog(ex.getMessage(), panelButtonColumn);
                    }
                }
            })));
        }
        return panelButtonColumn;
    }

    public JPanel getPanelButtonRow() {
        // Lazily created strip with a horizontal layout; nothing here adds components to it.
        if (panelButtonRow == null) {
            panelButtonRow = new JPanel();
            panelButtonRow.setLayout(new BoxLayout(panelButtonRow, BoxLayout.X_AXIS));
        }
        return panelButtonRow;
    }

    public SummaryReportPane getDesignGroupReportPane() {
        // Created on first call with an undo history capped at 100 edits, and every caller shares
        // this one instance.
        if (designGroupReportPane == null) {
            designGroupReportPane = new SummaryReportPane();
            designGroupReportPane.getUndoManager().setLimit(100);
        }
        return designGroupReportPane;
    }



        /**
         * Returns null for a null pane. Otherwise it returns an editable toolbar bound to the
         * pane, built with no style cache, with merge, unmerge, page setup, cell attributes, undo
         * and redo shown.
         */
        private JComponent createReportToolBarPanel(ReportPane reportPane) {

            if(reportPane == null){
                return null;
            }

            IStyleCacheAble styleCacheAble = null;

            ReportToolBarLineComponentImpl barPanel = new ReportToolBarLineComponentImpl(styleCacheAble);

            barPanel.setShowUnmergeCell(true);
            barPanel.setShowMergeCell(true);
            barPanel.setShowPageSetup(true);
            barPanel.setShowCellAttribute(true);
            barPanel.setShowUndo(true);
            barPanel.setShowRedo(true);

            boolean editAble = true;

            return barPanel.getToolsBar(reportPane,editAble);
        }


        /**
         * Name resolver passed to ReportSQLColumnParse.operator while a formula is parsed: two
         * fixed reference names map to column names, and any other name is read from the report
         * cell it addresses.
         */
        class GetCellValue implements IFormulaValueAble{
            protected Report report = null;

            public GetCellValue(Report report){
                this.report = report;
                init();
            }

            /**
             * Filled once from the constructor, and its keys take priority over the cell lookup in
             * getValueByName.
             */
            Map map = null;
            private void init(){
                if(map == null){
                    map = new HashMap();
                    map.put("funcionref1","BUSINESS_ID");
                    map.put("funcionref2","INIT_MONEY");
                }
            }

            /**
             * Returns the mapped column name for a fixed key, null when no cell exists at the
             * name, the content text when the cell holds a Formula or an
             * IUpdateFormulaContentAble, and the cell's raw value otherwise. For example,
             * "funcionref1" yields "BUSINESS_ID" without touching the report.
             */
            public Object getValueByName(String name) throws ReportException {

                if(map.containsKey(name)){
                    return map.get(name);
                }
                CellElement cell = CellElementTools.getCellElementByABCName(report,name);
                if(cell == null){
                    return null;
                }
                Object value = cell.getValue();
                if (value instanceof Formula){
                    Formula formula = (Formula)value;
                    return formula.getContent();
                }else if(value instanceof IUpdateFormulaContentAble){
                    IUpdateFormulaContentAble ufc = (IUpdateFormulaContentAble)value;
                    return ufc.getContent();
                }
                return value;
            }

            /**
             * A name that parses as a cell reference is accepted even if no cell exists there; any
             * other name is accepted only if it is a fixed key.
             */
            public boolean isGetValueAble(String name){
                ColumnRow columnRow = CellElementTools.convertCellStringToColumnRow(name);
                if(columnRow == null){
                    if(map.containsKey(name)){
                        return true;
                    }else {
                        return false;
                    }
                }

                return true;
            }
            /**
             * Returns type 0 for every name.
             */
            public int getDataType(String name){
                return 0;
            }

            /**
             * The three column names return false, and every other name, including cell names,
             * returns true.
             */
            public boolean isFormulaOfValue(String name){
                if("BUSINESS_ID".equals(name) ||
                    "INIT_MONEY".equals(name) ||
                    "RESULT_MONEY".equals(name)
                    ){
                    return false;
                }

                return true;
            }

        }

    /**
     * Shows one dialog per non-null cell in the current selection, row by row and then column by
     * column, and returns quietly when nothing is selected. For example, a selection at row 2,
     * column 1 with spans 2 and 3 visits rows 2-3 and columns 1-3, giving up to six dialogs.
     */
    private void doParse() throws ReportException {
        ReportPane reportPane = getDesignGroupReportPane();
        CellSelection cs = reportPane.getCellSelection();
        if(cs == null){
            return;
        }

        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();

        String disp = null;
        CellElement cell;
        for (int row = cellSelection.getRow(); row < cellSelection.getRow() + cellSelection.getRowSpan(); row++) {
            for (int column = cellSelection.getColumn();
                                                            column
                                                            < cellSelection.getColumn() + cellSelection.getColumnSpan(); column++) {

                // getCellElement takes the column first and then the row.
                cell = report.getCellElement(column,row);
                if (cell == null) {
                    continue;
                }

                Object value = cell.getValue();
                disp = null;
                // A new resolver is built for each cell, and it only reads the report.
                GetCellValue getCellValue = new GetCellValue(report);
                if (value instanceof IUpdateFormulaContentAble) {
                    IUpdateFormulaContentAble uf = (IUpdateFormulaContentAble) value;
                    String content = StringEx.sNull(uf.getContent());
                    // Drops the first character of the content before parsing. Empty content makes
                    // substring(1) throw StringIndexOutOfBoundsException, which the button's
                    // ReportException handler does not catch.
                    content = content.substring(1);
                    Object result = ReportSQLColumnParse.operator(content, getCellValue);
                    disp = cell + "\n" + result;

                } else if (value instanceof Formula) {
                    Formula formula = (Formula) value;
                    String content = StringEx.sNull(formula.getContent());
                    content = content.substring(1);
                    Object result = ReportSQLColumnParse.operator(content, getCellValue);
                    // A plain Formula is shown as the cell, '=', a newline and the result, while
                    // an updatable formula omits the '='.
                    disp = cell + "=\n" + result;
                }
                if(Log.isDebugEnabled()){
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("").append(disp);
                    Log.logger.debug(txt1.toString());
                }

                // Cells that hold neither kind of formula still get a dialog, with disp left null.
                MessageBox.showMessageDialog(disp,reportPane);
            }
        }
    }

}

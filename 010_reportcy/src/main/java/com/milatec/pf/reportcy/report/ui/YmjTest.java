/*
 * Builds a test panel with a row of buttons, each of which sets up a ReportCoreForFtable and then
 * either shows the report for viewing or sends it to a printer. Entry goes from initize to
 * initComponents to initData to fdamain. fdamain first builds the column definitions: a six-column
 * FTable, a Vector of six FZSelectionColumn entries for the same fields, and a ten-column FTable
 * with a column group. It then adds the buttons. Every handler shares the static
 * rerportCoreForFtable field and replaces it with a new instance on each click. Each handler sets
 * its flags, header, footer, page settings and SQL before the final doPrint, printService or
 * getPrintPanel call, so those settings are in place when that call runs.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.table.ColumnGroup;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.object.FZSelectionColumn;
import com.milatec.pf.reportcy.report.op.ReportCoreForFtable;
import com.milatec.pf.reportcy.report.ui.action.ReportActionExportExcel;
import com.milatec.pf.reportcy.report.ui.action.ReportActionPageSetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionQuery;
import com.milatec.pf.util.Global;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Module panel whose content is built in fdamain; nothing is added until initComponents or initize
 * runs.
 */
public class YmjTest extends FModulePanel {

    /**
     * Ten-column table built in fdamain; col5 and col6 are also added to a ColumnGroup titled
     * groupsal.
     */
    public FTable tableSal;

    /**
     * Six FZSelectionColumn entries for the same fields, titles and positions as table; the
     * column-list handlers pass it to the report core in place of a table. It is read when a
     * button is clicked, so fdamain must have run first.
     */
    public Vector vecSelectionColumns;

    /**
     * Static, so every handler and every instance of this panel share one report core, and each
     * click replaces the reference. Listeners wired from its previewPane keep the pane that
     * existed when they were wired.
     */
    public static ReportCoreForFtable rerportCoreForFtable;

    /**
     * Framework entry point; all building happens in initData.
     */
    public void initComponents() {
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Any exception while building columns or buttons is printed and swallowed, so the panel
        // can end up partly built and the caller sees no error.
        try {
            fdamain();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Six-column table whose ids match sys_user field names used by the table-based handlers;
     * column4 and column5 are flagged for totals.
     */
    public FTable table;

    /**
     * Builds both column models and then the button panel. Each call creates new tables and a new
     * selection list and adds one more button panel to this module.
     */
    public void fdamain() {
        table = new FTable();
        FBaseTableColumn column1 = new FBaseTableColumn();
        FBaseTableColumn column2 = new FBaseTableColumn();
        FBaseTableColumn column3 = new FBaseTableColumn();
        FBaseTableColumn column4 = new FBaseTableColumn();
        FBaseTableColumn column5 = new FBaseTableColumn();
        FBaseTableColumn column6 = new FBaseTableColumn();
        // Each id is the field name the report matches against the query result; each title is the
        // header text shown for that column.
        column1.setId("user_code");
        column1.setTitle("a1");
        column2.setId("user_name");
        column2.setTitle("a2");
        column3.setId("org_type");
        column3.setTitle("a3");
        column4.setId("level_num");
        column4.setTitle("a4");
        column5.setId("is_leaf");
        column5.setTitle("a5");
        column6.setId("gender");
        column6.setTitle("a6");

        // Only level_num and is_leaf get the total flag; gender does not, although it is marked
        // for subtotal in the selection list below.
        column4.setIsTotal(true);
        column5.setIsTotal(true);

        column5.setVisible(true);
        column4.setVisible(true);

        table.addControl(column1);
        table.addControl(column2);
        table.addControl(column3);
        table.addControl(column4);
        table.addControl(column5);
        table.addControl(column6);
        table.setId("ymjtest");

        // The selection list mirrors table: same names and titles, with setColumnIndex giving each
        // field's zero-based position, from 0 for user_code through 5 for gender.
        vecSelectionColumns = new Vector();
        FZSelectionColumn selectColumn1 = new FZSelectionColumn();
        FZSelectionColumn selectColumn2 = new FZSelectionColumn();
        FZSelectionColumn selectColumn3 = new FZSelectionColumn();
        FZSelectionColumn selectColumn4 = new FZSelectionColumn();
        FZSelectionColumn selectColumn5 = new FZSelectionColumn();
        FZSelectionColumn selectColumn6 = new FZSelectionColumn();

        selectColumn1.setName("user_code");
        selectColumn1.setDisplayName("a1");
        selectColumn1.setColumnIndex(0);

        selectColumn2.setName("user_name");
        selectColumn2.setDisplayName("a2");
        selectColumn2.setColumnIndex(1);

        selectColumn3.setName("org_type");
        selectColumn3.setDisplayName("a3");
        selectColumn3.setColumnIndex(2);

        selectColumn4.setName("level_num");
        selectColumn4.setDisplayName("a4");
        selectColumn4.setColumnIndex(3);

        selectColumn5.setName("is_leaf");
        selectColumn5.setDisplayName("a5");
        selectColumn5.setColumnIndex(4);

        selectColumn6.setName("gender");
        selectColumn6.setDisplayName("a6");
        selectColumn6.setColumnIndex(5);

        // Subtotals are flagged on level_num, is_leaf and gender, which is one more field than the
        // isTotal columns in table.
        selectColumn4.setSubtotal(true);
        selectColumn5.setSubtotal(true);
        selectColumn6.setSubtotal(true);

        vecSelectionColumns.add(selectColumn1);
        vecSelectionColumns.add(selectColumn2);
        vecSelectionColumns.add(selectColumn3);
        vecSelectionColumns.add(selectColumn4);
        vecSelectionColumns.add(selectColumn5);
        vecSelectionColumns.add(selectColumn6);
        // 测试工资表
        tableSal = new FTable();

        FBaseTableColumn col1 = new FBaseTableColumn();
        FBaseTableColumn col2 = new FBaseTableColumn();
        FBaseTableColumn col3 = new FBaseTableColumn();
        FBaseTableColumn col4 = new FBaseTableColumn();
        FBaseTableColumn col5 = new FBaseTableColumn();
        FBaseTableColumn col6 = new FBaseTableColumn();
        FBaseTableColumn col7 = new FBaseTableColumn();
        FBaseTableColumn col8 = new FBaseTableColumn();
        FBaseTableColumn col9 = new FBaseTableColumn();
        FBaseTableColumn col10 = new FBaseTableColumn();

        // col5 and col6 join the group here and are also added to tableSal directly below, in id
        // order.
        ColumnGroup group = new ColumnGroup();
        group.setId("groupsal");
        group.setTitle("groupsal");
        group.addControl(col5);
        group.addControl(col6);

        col1.setId("col1");
        col1.setTitle("a1");
        col2.setId("col2");
        col2.setTitle("a2");
        col3.setId("col3");
        col3.setTitle("a3");
        col4.setId("col4");
        col4.setTitle("a4");
        col5.setId("col5");
        col5.setTitle("a5");
        col6.setId("col6");
        col6.setTitle("a6");

        col7.setId("col7");
        col7.setTitle("a7");

        col8.setId("col8");
        col8.setTitle("a8");

        col9.setId("col9");
        col9.setTitle("a9");

        col10.setId("col10");
        col10.setTitle("a10");

        // Columns are added in order from col1 to col10, which sets their left-to-right order.
        tableSal.addControl(col1);
        tableSal.addControl(col2);
        tableSal.addControl(col3);
        tableSal.addControl(col4);
        tableSal.addControl(col5);
        tableSal.addControl(col6);
        tableSal.addControl(col7);
        tableSal.addControl(col8);
        tableSal.addControl(col9);
        tableSal.addControl(col10);
        tableSal.setId("saltest");

        Frame frame = new Frame() {
        };
        frame.setTitle("");
        // FlowLayout ignores the BorderLayout constraints passed to add below, so the buttons
        // appear in a row in the order they are added.
        JPanel test = new JPanel();
        test.setLayout(new FlowLayout());

        // 后台线程打印
        JButton btnCustomTest0 = new JButton("工资条打印测试，返回数据展现界面，外部按钮事件调用");
        // The whole report build runs as the IAction of a WaitThread, which shows a wait window
        // with the text "正在查询..."; the build starts only when th.start() is called below.
        btnCustomTest0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // showWindow takes a parent frame, the message and the action. worker is the
                    // progress handle passed to the action.
                    WaitThread th = WaitThread.showWindow(
                            new java.awt.Frame(), "正在查询...", new IAction() {
                                public void actionPerformed(IStepsValueAble worker) {
                                    try {

                                        // Modal dialog owned by Global.mainFrame; setVisible(true)
                                        // below blocks until the user closes it, and dispose then
                                        // releases it.
                                        JDialog dialog = new JDialog(
                                                Global.mainFrame);
                                        dialog.setModal(true);

                                        JPanel northPanel = new JPanel();
                                        JPanel centerPanel = new JPanel();
                                        centerPanel.setLayout(new BorderLayout());
                                        rerportCoreForFtable = null;
                                        // Neither a table nor a column list is passed. The fourth
                                        // string argument takes the same constructor form as the
                                        // column-list handler further down.
                                        rerportCoreForFtable = new ReportCoreForFtable(
                                                null, "工资条测试", null, "12345");
                                        // These setters run before setReportSql and getPrintPanel,
                                        // so the panel is built with 21 rows per page, no Excel
                                        // export and the reduced button set.
                                        rerportCoreForFtable.setCancel(false);
                                        rerportCoreForFtable
                                                .setNullColVisibleFlag(true);
                                        rerportCoreForFtable
                                                .setShowAllButtonsFlag(false);

                                        rerportCoreForFtable
                                                .setMakeUpBlankDetailFlag(false);

                                        rerportCoreForFtable
                                                .setSupportExportToExcel(false);
                                        rerportCoreForFtable
                                                .setOnePageDisplayRows(21);
                                        int[] numberItemArray = { -111, 21, 30,
                                                24, 27, 10000 };

                                        rerportCoreForFtable
                                                .setNumberItemArray(null);
                                        rerportCoreForFtable
                                                .setReportSql("select * from test");

                                        // The panel returned here replaces the empty centerPanel
                                        // created above. The buttons are wired after this call,
                                        // from the same instance's previewPane.
                                        centerPanel = rerportCoreForFtable
                                                .getPrintPanel();
                                        northPanel.setLayout(new FlowLayout());
                                        JButton pageSetup = new JButton(
                                                "页面设置test");
                                        JButton printPreview = new JButton(
                                                "打印预览test");
                                        JButton doPrint = new JButton(
                                                "打印test");
                                        JButton exportExcel = new JButton(
                                                "导出excel" + "test");
                                        JButton lineHeight = new JButton(
                                                "调整行高");
                                        // The five buttons go left to right in this add order,
                                        // with lineHeight first.
                                        northPanel.add(lineHeight);// 调整行高
                                        northPanel.add(pageSetup);
                                        northPanel.add(printPreview);
                                        northPanel.add(doPrint);
                                        northPanel.add(exportExcel);

                                        // Each listener is bound to this instance's previewPane
                                        // when it is created. A later click that replaces the
                                        // static field does not redirect these buttons. Preview
                                        // and print reuse the actions exposed by the pane's print
                                        // buttons, while line height, page setup and export use
                                        // separate action classes.
                                        lineHeight
                                                .addActionListener(new ReportActionQuery(
                                                        rerportCoreForFtable.previewPane));
                                        pageSetup
                                                .addActionListener(new ReportActionPageSetup(
                                                        rerportCoreForFtable.previewPane));
                                        printPreview
                                                .addActionListener(rerportCoreForFtable.previewPane
                                                        .getPrintButtons()
                                                        .getReportPreviewByExecuteAction());
                                        doPrint
                                                .addActionListener(rerportCoreForFtable.previewPane
                                                        .getPrintButtons()
                                                        .getReportPrintByExecuteAction());
                                        exportExcel
                                                .addActionListener(new ReportActionExportExcel(
                                                        rerportCoreForFtable.previewPane));

                                        // panel1 places the toolbar north and the report panel in
                                        // the center; the dialog opens at 1000 by 700 pixels.
                                        JPanel panel1 = new JPanel();
                                        panel1.setLayout(new BorderLayout());
                                        panel1.add(northPanel, "North");
                                        panel1.add(centerPanel, "Center");
                                        dialog.getContentPane().add(panel1);
                                        dialog.setSize(1000, 700);
                                        dialog
                                                .setTitle("打印数据展现界面,返回panel");
                                        centerPanel.repaint();
                                        dialog.repaint();
                                        // Because the dialog is modal, this call returns only
                                        // after the user closes it, and dispose runs after that.
                                        dialog.setVisible(true);
                                        dialog.dispose();
                                    } catch (Exception er) {
                                        er.printStackTrace();
                                    }
                                }
                            });
                    // 是否需要显示流程监控
                    th.setShowProgress(true);
                    if (th.isShowProgress()) {
                        th.setUpdateProgressValueType(1);
                    }
                    // Starts the wait window and its action. The click handler returns after this
                    // call and does not wait for the report.
                    th.start();

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        });
        test.add(btnCustomTest0, BorderLayout.NORTH);

        // Report built from table with title "报表标题", then opened through doPrint.
        JButton 打印测试 = new JButton("打印测试，弹出数据展现界面");
        打印测试.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Writes the current module id from Global to standard output before the
                    // report is built.
                    System
                            .out
                            .println("----------------------moduleid="
                                    + Global.getModuleId() + "----------------");
                    rerportCoreForFtable = null;
                    // Passing table makes its six columns define the report. The third argument,
                    // which carries the selection list in other handlers, is null.
                    rerportCoreForFtable = new ReportCoreForFtable(table, "报表标题",
                            null);
                    rerportCoreForFtable
                            .setReportTitleEveryPageVisibleFlag(false);
                    // Header and footer each take three strings, placed in that order.
                    rerportCoreForFtable
                            .setReportHeader(
                                    "f单位编码：001001001001001001001001",
                                    "f2009年4月001001001001001001",
                                    "f单位：元001001001001");
                    rerportCoreForFtable
                            .setReportFooter("f负责人：001001001001001001",
                                    "f审核人：001001001001001001",
                                    "f制表人：001001001001001001");
                    // 列合计
                    rerportCoreForFtable.setTotalVisibleFlag(true);
                    // With 20 rows per page and rownum<30 returning at most 29 rows, the report
                    // spans at most two pages: 20 rows on the first page and 9 on the second.
                    rerportCoreForFtable.setOnePageDisplayRows(20);
                    int[] numberItemArray = { 21, 30, 24, 27 };
                    rerportCoreForFtable.setNumberItemArray(numberItemArray);
                    // 每页小计
                    rerportCoreForFtable.setPageTotalVisibleFlag(true);
                    rerportCoreForFtable
                            .setReportSql("select * from sys_user where rownum<30");
                    // doPrint is called last, so every flag, header and query above is already set
                    // when it runs.
                    rerportCoreForFtable.doPrint();

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

        });
        test.add(打印测试, BorderLayout.SOUTH);

        // Same table as the previous button, but with the header on every page, a null-column
        // flag, all buttons, Excel export and a merged column.
        JButton 打印测试1 = new JButton("传ftable打印测试，弹出数据展现界面,测试各种接口");
        打印测试1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {

                    rerportCoreForFtable = null;
                    rerportCoreForFtable = new ReportCoreForFtable(table, "报表标题",
                            null);
                    rerportCoreForFtable
                            .setReportTitleEveryPageVisibleFlag(false);
                    rerportCoreForFtable.setReportHeaderEveryPageVisibleFlag(true);

                    // 列合计
                    rerportCoreForFtable.setTotalVisibleFlag(true);
                    // 每页小计
                    rerportCoreForFtable.setPageTotalVisibleFlag(true);
                    rerportCoreForFtable.setNullColVisibleFlag(true);
                    rerportCoreForFtable.setShowAllButtonsFlag(true);
                    rerportCoreForFtable.setMakeUpBlankDetailFlag(false);
                    // 30 rows per page against rownum<40, which returns at most 39 rows, gives at
                    // most two pages: 30 rows and then 9.
                    rerportCoreForFtable.setOnePageDisplayRows(30);
                    int[] numberItemArray = { 21, 30, 24, 27 };
                    rerportCoreForFtable.setNumberItemArray(numberItemArray);
                    rerportCoreForFtable.setSupportExportToExcel(true);
                    rerportCoreForFtable
                            .setReportHeader(
                                    "f单位编码：001001001001001001001001",
                                    "f2009年4月001001001001001001",
                                    "f单位：元001001001001");
                    rerportCoreForFtable
                            .setReportFooter("f负责人：001001001001001001",
                                    "f审核人：001001001001001001",
                                    "f制表人：001001001001001001");
                    // Merge fields are given by column id; org_type is column3's id in table.
                    List isMergeColFields = new LinkedList();
                    isMergeColFields.add("org_type");
                    
                    rerportCoreForFtable.setIsMergeColFields(isMergeColFields);
                    rerportCoreForFtable
                            .setReportSql("select * from sys_user where rownum<40");
                    rerportCoreForFtable.doPrint();

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

        });
        test.add(打印测试1, BorderLayout.SOUTH);

        // Builds the report from vecSelectionColumns instead of a table, with no Excel export.
        JButton 打印测试2 = new JButton("传列名和列字段集合方式打印测试，弹出数据展现界面,测试各种接口");
        打印测试2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    rerportCoreForFtable = null;
                    // A null table plus vecSelectionColumns supplies the columns; the fourth
                    // string argument takes the same form as in the salary handler.
                    rerportCoreForFtable = new ReportCoreForFtable(null, "test",
                            vecSelectionColumns, "123456");
                    rerportCoreForFtable
                            .setReportTitleEveryPageVisibleFlag(false);
                    rerportCoreForFtable.setReportHeaderEveryPageVisibleFlag(false);

                    // 列合计
                    rerportCoreForFtable.setTotalVisibleFlag(true);
                    // 每页小计
                    rerportCoreForFtable.setPageTotalVisibleFlag(true);
                    rerportCoreForFtable.setNullColVisibleFlag(true);
                    rerportCoreForFtable.setShowAllButtonsFlag(true);
                    rerportCoreForFtable.setMakeUpBlankDetailFlag(false);
                    // 12 rows per page against rownum<100, which returns at most 99 rows, gives at
                    // most 9 pages, because 99 divided by 12 is 8.25, rounded up.
                    rerportCoreForFtable.setOnePageDisplayRows(12);
                    int[] numberItemArray = { 21, 30, 24, 27 };
                    rerportCoreForFtable.setNumberItemArray(numberItemArray);
                    rerportCoreForFtable
                            .setReportHeader(
                                    "f单位编码：001001001001001001001001",
                                    "f2009年4月001001001001001001",
                                    "f单位：元001001001001");
                    rerportCoreForFtable
                            .setReportFooter("f负责人：001001001001001001",
                                    "f审核人：001001001001001001",
                                    "f制表人：001001001001001001");
                    rerportCoreForFtable.setSupportExportToExcel(false);
                    rerportCoreForFtable
                            .setReportSql("select * from sys_user where rownum<100");
                    rerportCoreForFtable.doPrint();

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

        });
        test.add(打印测试2, BorderLayout.SOUTH);

        // Prints the column-list report straight to a printer chosen by the user, without opening
        // a view window.
        JButton 后台连续打印 = new JButton("传列名和列字段集合方式，后台连续打印");
        后台连续打印.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // printDialog returns false when the user cancels, and the handler then
                    // returns before any report is created.
                    PrinterJob pj = PrinterJob.getPrinterJob();
                    boolean b = pj.printDialog();
                    if (!b) {
                        return;
                    }
                    // Only the chosen print service's name is kept; it is passed to printService
                    // at the end.
                    String strPrinterName = pj.getPrintService().getName();
                    rerportCoreForFtable = null;
                    // This three-argument form passes vecSelectionColumns and a null table.
                    rerportCoreForFtable = new ReportCoreForFtable(null, "test",
                            vecSelectionColumns);
                    rerportCoreForFtable
                            .setReportTitleEveryPageVisibleFlag(false);
                    rerportCoreForFtable.setReportHeaderEveryPageVisibleFlag(true);

                    // 列合计
                    rerportCoreForFtable.setTotalVisibleFlag(true);
                    // 每页小计
                    rerportCoreForFtable.setPageTotalVisibleFlag(true);
                    rerportCoreForFtable
                            .setReportHeader(
                                    "f单位编码：001001001001001001001001",
                                    "f2009年4月001001001001001001",
                                    "f单位：元001001001001");
                    rerportCoreForFtable
                            .setReportFooter("f负责人：001001001001001001",
                                    "f审核人：001001001001001001",
                                    "f制表人：001001001001001001");
                    rerportCoreForFtable.setNullColVisibleFlag(true);
                    rerportCoreForFtable.setShowAllButtonsFlag(true);
                    rerportCoreForFtable.setMakeUpBlankDetailFlag(false);
                    rerportCoreForFtable.setOnePageDisplayRows(20);
                    rerportCoreForFtable.setSupportExportToExcel(false);
                    rerportCoreForFtable
                            .setReportSql("select * from sys_user where rownum<500 ");
                    // The page settings object is taken from the core's group report, changed in
                    // place and then set back through setReportSettings, so the core prints with
                    // these values: orientation 0, B5 paper, margins, a 0.5 header and footer
                    // height, and row heights fitted to content.
                    ReportSettings rss = rerportCoreForFtable.getGroupReport().getReportSettings();
                    // 设置纸张方向
                    rss.setOrientation(0);
                    // 设置页面大小
                    rss.setPaperSize(PaperSize.PAPERSIZE_B5);
                    // 设置边距
                    rss.setMargin(new Margin(0.4, 1.2, 0.4, 1.2));
                    // 设置页眉高度
                    rss.setHeaderHeight(0.5);
                    // 设置页脚高度
                    rss.setFooterHeight(0.5);
                    // Page order is set to 1, the same value the salary handler uses.
                    rss.setPageOrder(1);
                    // 设置行高随内容调整
                    rss.setShrinkRowHeightToFitContent(true);
                    rerportCoreForFtable.setReportSettings(rss);
                    // 设置页码
                    rerportCoreForFtable.setReportHeaderPageNumVisibleFlag(true);
                    rerportCoreForFtable.setReportFooterPageNumVisibleFlag(true);

                    // This replaces the earlier value of 20, so 24 rows per page applies. With
                    // rownum<500 returning at most 499 rows, that gives at most 21 pages, because
                    // 499 divided by 24 is about 20.8, rounded up.
                    rerportCoreForFtable.setOnePageDisplayRows(24);
                    int[] numberItemArray = { 21, 30, 24, 27 };
                    // Sends the report to the printer chosen in the dialog, identified by its
                    // service name.
                    rerportCoreForFtable.printService(strPrinterName);

                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });
        test.add(后台连续打印, BorderLayout.SOUTH);

        // Background print for the salary slip test: no table and no column list, the query
        // "select * from test", and the same page settings as the previous handler.
        JButton btnCustomTest = new JButton("工资条打印测试，后台打印服务");
        btnCustomTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                    // Same printer selection as the previous handler; cancelling returns before
                    // any report is created.
                    PrinterJob pj = PrinterJob.getPrinterJob();
                    boolean b = pj.printDialog();
                    if (!b) {
                        return;
                    }
                    String strPrinterName = pj.getPrintService().getName();
                    rerportCoreForFtable = null;
                    rerportCoreForFtable = new ReportCoreForFtable(null,
                            "工资条测试", null);
                    rerportCoreForFtable.setNullColVisibleFlag(true);
                    rerportCoreForFtable
                            .setReportSql("select * from test");

                    // Page settings are edited in place and set back the same way as in the
                    // previous handler.
                    ReportSettings rss = rerportCoreForFtable.getGroupReport().getReportSettings();
                    // 设置纸张方向
                    rss.setOrientation(0);
                    // 设置页面大小
                    rss.setPaperSize(PaperSize.PAPERSIZE_B5);
                    // 设置边距
                    rss.setMargin(new Margin(0.4, 1.2, 0.4, 1.2));
                    // 设置页眉高度
                    rss.setHeaderHeight(0.5);
                    // 设置页脚高度
                    rss.setFooterHeight(0.5);
                    rss.setPageOrder(1);
                    // 设置行高随内容调整
                    rss.setShrinkRowHeightToFitContent(true);
                    rerportCoreForFtable.setReportSettings(rss);
                    // 设置页码
                    rerportCoreForFtable.setReportHeaderPageNumVisibleFlag(true);
                    rerportCoreForFtable.setReportFooterPageNumVisibleFlag(true);

                    // 12 rows per page are set just before printing, so this value is the one the
                    // print run uses.
                    rerportCoreForFtable.setOnePageDisplayRows(12);
                    int[] numberItemArray = { 21, 30, 24, 27 };
                    // Prints to the selected printer by name; any failure is printed and the click
                    // ends quietly.
                    rerportCoreForFtable.printService(strPrinterName);

                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        });
        test.add(btnCustomTest, BorderLayout.NORTH);
        // Adds the button panel to this module; where it is placed depends on the module panel's
        // own layout.
        add(test);
    }

    /**
     * Second entry point that also runs initComponents; calling both it and initComponents builds
     * everything twice.
     */
    public void initize() {
        initComponents();
    }

}

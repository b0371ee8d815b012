package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.datasourcem.ui.DatasourceTree;
import com.milatec.pf.reportcy.common.gui.PreviewWorkSheet;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignGroupReportPane;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignJLinearReport;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignJWorkBook;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignJWorkSheet;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignPreviewWorkSheet;
import com.milatec.pf.reportcy.common.gui.uibean.FZGroupReportDataParams;
import com.milatec.pf.reportcy.common.gui.uibean.FZRelation;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.FZNameDisplayName;
import com.milatec.pf.reportcy.data.filter.FZTableDataFilter;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.milatec.pf.reportcy.functionm.core.FunctionContext;
import com.milatec.pf.reportcy.functionm.core.FunctionNameSpace;
import com.milatec.pf.reportcy.functionm.core.FunctionParseNameSpace;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.HyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LocalCatchQueryResultBean;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.utils.GroupGIterator;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.ui.core.SummaryReportPane;
import com.milatec.pf.util.ClientContext;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.UserInfoContext;
import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.base.core.list.IntList;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.impl.DBTableData;
import com.fr.data.source.sql.Relation;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.LinearReport;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupIterator;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.NameSpace;
import com.fr.util.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 提供一些常用的计算、转换、判断
 */

public class ReportTools {
    /**
     * Joins a one-based column number and a name in getSelectionColumnDisplayText and
     * getDisplayText; together with BD_J, column index 2 named AMT renders as "#3 --- AMT".
     */
    public static final String TXT_3LINE = " --- "; // 前后有空格
    /**
     * Prefix placed before the one-based column number in those display strings.
     */
    public static final String BD_J = "#";
    
    /**
     * Static and public, so one value is shared by every caller; createReprotPane reads it when
     * building a GROUP_REPORT_BOTH worksheet pane and skips updateColumnWidthListener while it is
     * true. The instance setter at the end of the class writes this same static field.
     */
    public static boolean isPreviewByDesign = false;

    /**
     * 从报表(report)中读取出报表参数(ReportParameterBean)
     */
    public static ReportParameterBean getReportParameterBean(Report report) {
        // The parameter overloads from here to getReportParameterList(ReportParameterBean) pass
        // straight through to ReportParameterTools, so their null handling and defaults are those
        // of that class.
        return ReportParameterTools.getReportParameterBean(report);
    }

    /**
     * 从报表(report)中读取出报表参数(ReportParameterBean),如果没取到则用defaultReportID生成一个新的ReportParameterBean.
     */
    public static ReportParameterBean getReportParameterBean(Report report, String defaultReportID) {
        return ReportParameterTools.getReportParameterBean(report, defaultReportID);
    }

    /**
     * 从报表(report)中读取出参数列表List
     */
    public static List getReportParameterList(Report report) {
        return ReportParameterTools.getReportParameterList(report);
    }

    /** 参数转换:List转换成IParameter[] */
    public static IParameter[] getParameterArray(Report report) {
        return ReportParameterTools.getParameterArray(report);
    }

    /**
     * 从报表参数(ReportParameterBean)中读取出参数列表List
     */
    public static List getReportParameterList(ReportParameterBean reportParameterBean) {
        return ReportParameterTools.getReportParameterList(reportParameterBean);
    }

    /** 处理Fine的函数 */
    public static void regNameSpace(Report inputReport) {
        try {
            // Work is done on a clone so that executing the report for function discovery does not
            // change the cells or namespace of inputReport; only the final namespace is set on the
            // original.
            Report r = (Report) inputReport.clone();
            FunctionContext functionCtx = new FunctionContext(r);
            functionCtx.setReportParams(r.getParameters());

            // Collects the name before the first "(" after the "=" of each formula; for content
            // "=SUM(A1:A3)" the "=" is at 0, the first "(" is at 4, and substring(1, 4) gives
            // "SUM". Only GroupReport cells are scanned, so other report kinds pass an empty list.
            List list = new ArrayList(); // Function名列表
            if (r instanceof GroupReport) {
                int row = ((GroupReport) r).getRowCount();
                for (int i = 0; i < row; i++) {
                    CellElement[] cellElements = ((GroupReport) r).getRow(i);
                    for (int j = 0; j < cellElements.length; j++) {
                        CellElement cellElement = cellElements[j];
                        Object obj = cellElement.getValue();
                        if (obj instanceof Formula) {
                            String content = ((Formula) obj).getContent();
                            int token = content.indexOf("(");
                            int equal = content.indexOf("=");
                            // Both characters must be present, so content without "(" such as
                            // "=A1" adds nothing. If the first "(" sits before the "=", substring
                            // throws and the catch below ends the whole method, so inputReport
                            // keeps its old namespace.
                            if (token != -1 && equal != -1) {
                                String temp = content.substring(equal + 1, content.indexOf("(")).trim();
                                if (temp != null && !temp.equals("")) {
                                    list.add(temp);
                                }
                            }
                        }
                    }
                }
            }
            // Order matters: the clone is executed under the parsing namespace and executeStrategy
            // runs on the same context before FunctionNameSpace is built from that context and set
            // on inputReport.
            NameSpace functionNameSpace = new FunctionParseNameSpace(functionCtx, list);
            r.setNameSpace(functionNameSpace);
            r.execute();
            functionCtx.executeStrategy();
            functionNameSpace = new FunctionNameSpace(functionCtx);
            inputReport.setNameSpace(functionNameSpace);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 将报表类型转换成中文名称
     * 
     * @param reportType
     */
    public static String converReportTypeName(String reportType) {
        // The type is matched after trim and upper-casing, so "fix_print" works. Null or blank
        // gives "". An unknown type comes back upper-cased rather than translated.
        String uppType = StringEx.sNullTrim(reportType).toUpperCase();
        if ("".equalsIgnoreCase(uppType))
            return "";
        if ("FUNC_FILL".equals(uppType)) {
            return "函数填充报表";
        } else if ("FIX_PRINT".equals(uppType)) {
            return "单据套打报表";
        } else if ("SIMPLE_DETAIL_QUERY".equals(uppType)) {
            return "简单明细查询报表";
        } else if ("BIG_DATA_DYNAMIC".equals(uppType)) {
            return "大数据动态交叉报表";
        } else if ("MUILT_SHEET".equals(uppType)) {
            return "多栏报表";
        } else if ("EMPTY_REPORT".equals(uppType)) {
            return "线性报表(备用)";
        } else if ("GROUP_REPORT_BOTH".equals(uppType)) {
            return "简单明细分组报表";
        } else if ("RSTATIC".equals(uppType)) {
            return "运行期静态报表";
        } else if ("RSTATIC".equals(uppType)) {
            return "动态扩展自定义报表";
        } else {
            return uppType;
        }
    }

    /** 暂未处理,返回null */
    public static ReportParameterBean writeXMLable(Report report, JReportInternalFrame reportFrame) {
        // Returns null for every input; neither argument is read.
        return null;
    }

    /** 从frame中获取当前编辑的报表 */
    public static Report getOneReportFromFrame(IReportInternalFrame reportInternalFrame) {
        if (null == reportInternalFrame) {
            return null;
        }
        // A WorkBook is narrowed to the sheet at its selected index, so callers receive a single
        // sheet for workbooks; any other report type is returned as it is.
        Report report = reportInternalFrame.getReportPane().getReport();
        if (report instanceof WorkBook) {
            WorkBook workBook = (WorkBook) report;
            report = workBook.getReport(workBook.getSelectedIndex());
        }
        return report;
    }

    /**
     * 通用函数--从tabbedPane中根据title得到它的组件
     * @param tp 要找的tab中的组件
     * @param title 所要找的组件的 title
     */
    public static JComponent getComponetnFromTabbedByTitle(JTabbedPane tp, String title) {
        // Returns null for a null pane, a null or empty title, or a title with no tab. indexOfTab
        // matches the whole title exactly and takes the first such tab; the cast throws
        // ClassCastException if that tab holds a component that is not a JComponent.
        if (null == tp)
            return null;
        if (null == title || "".equalsIgnoreCase(title)) {
            return null;
        }
        int index = tp.indexOfTab(title);
        if (index == -1) {
            return null;
        }
        return (JComponent) tp.getComponentAt(index);
    }
    /** 获取内部窗口的标题 */
    public static String getInternalFrameTitle(IReportBasicAttr reportBasicAttr) {
        if (reportBasicAttr != null) {
            // Builds "name(type label,id)" with the type translated by converReportTypeName; for
            // name Sales, type fix_print and ID R01 the title is "Sales(单据套打报表,R01)". A null name
            // is appended by StringBuffer as the text "null".
            StringBuffer str = new StringBuffer();
            str.append(reportBasicAttr.getReportName()).append("(").append(
                    converReportTypeName(reportBasicAttr.getReportType())).append(",").append(StringEx.sNull(reportBasicAttr.getReportID())).append(")");
            return str.toString();
        }
        return "报表属性不全 新建报表";
    }

    /** 获取报表名称 */
    public static String getReportName(IReportBasicAttr reportBasicAttr) {
        // Returns the stored name as text, so a null name becomes "null"; only a null attribute
        // object gives the fallback "报表".
        if (reportBasicAttr != null) {
            StringBuffer str = new StringBuffer();
            str.append(reportBasicAttr.getReportName());
            return str.toString();
        }
        return "报表";
    }

    /** 获取报表名称 */
    public static String getReportName(Report report) {
        // Returns "" when the report yields no parameter bean; otherwise the bean's name, again
        // with null turned into "null".
        ReportParameterBean reportGlabalBean = getReportParameterBean(report);
        if (reportGlabalBean != null) {
            StringBuffer str = new StringBuffer();
            str.append(reportGlabalBean.getReportName());
            return str.toString();
        }
        return "";
    }

    /** 读取边界信息 */
    public static void readMargin(Element element, Margin margin) {
        // Each of top, left, bottom and right is set only when the element has that attribute, so
        // missing attributes leave the margin's current values untouched; a margin from
        // getEmptyMargin therefore keeps 0.0 for them.
        if (element == null || margin == null)
            return;
        String t;
        if ((t = BaseUtils.getAttrValue(element, "top")) != null) {
            margin.setTop(StringEx.parseDouble(t));
        }
        if ((t = BaseUtils.getAttrValue(element, "left")) != null) {
            margin.setLeft(StringEx.parseDouble(t));
        }
        if ((t = BaseUtils.getAttrValue(element, "bottom")) != null) {
            margin.setBottom(StringEx.parseDouble(t));
        }
        if ((t = BaseUtils.getAttrValue(element, "right")) != null) {
            margin.setRight(StringEx.parseDouble(t));
        }
    }

    /** 读取纸张大小 */
    public static void readPaperSize(Element element, PaperSize paperSize) {
        // Same rule for height and width: absent attributes keep the paper size's existing values.
        if (element == null || paperSize == null)
            return;
        String t;
        if ((t = BaseUtils.getAttrValue(element, "height")) != null) {
            paperSize.setHeight(StringEx.parseDouble(t));
        }
        if ((t = BaseUtils.getAttrValue(element, "width")) != null) {
            paperSize.setWidth(StringEx.parseDouble(t));
        }
    }

    private static boolean isTableDataNode(ExpandMutableTreeNode node) {
        if (node == null)
            return false;
        // A node counts as a data-set node only by carrying a NameObject; getAllTableDatasFromTree
        // checks separately that the wrapped object is a TableData.
        Object userObject = node.getUserObject();
        if (userObject instanceof NameObject) {
            return true;
        }
        return false;
    }

    /**
     * 从数据集树上获取所有的可用数据集
     * @param tree 数据集树
     * @return 数据集列表
     */
    public static List getAllTableDatasFromTree(DatasourceTree tree) {
        // A null tree gives the shared immutable Collections.EMPTY_LIST, while every other path
        // returns a new LinkedList, so only the non-null case may be added to by the caller.
        if (tree == null) {
            return Collections.EMPTY_LIST;
        }
        List listTableData = new LinkedList();
        TreePath treePath = tree.getSelectionPath();
        if (treePath != null) {
            ExpandMutableTreeNode selNode = (ExpandMutableTreeNode) treePath
                    .getLastPathComponent();
            if (isTableDataNode(selNode))
            {
            }
        }
        // Only the direct children of the node returned by getNodePriveSource are scanned; deeper
        // descendants are not visited, and when that node is null the list comes back empty.
        ExpandMutableTreeNode prevNode = tree.getNodePriveSource();
        if (prevNode != null) {
            boolean isSelect = false;
            int childCount = prevNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) prevNode
                        .getChildAt(i);
                if (isTableDataNode(node)) {
                    NameObject nameObject = (NameObject) node.getUserObject();
                    if (nameObject.getObject() instanceof TableData) {
                        // Side effect: each FZClientTableData found is given the tree node's name
                        // as its data source name before being listed.
                        if (nameObject.getObject() instanceof FZClientTableData) {
                            FZClientTableData tableData = (FZClientTableData) nameObject.getObject();
                            tableData.setDataSourceName(nameObject.getName());
                        }
                        // The NameObject wrapper is added, not the TableData, so callers read the
                        // name with getName and the data with getObject.
                        listTableData.add(nameObject);
                    }
                }
            }
        }
        return listTableData;
    }

    /**
     * 从数据集名字获取字段数据
     * 
     * @param tableName
     * @return
     * @throws Exception
     */
    public static List getColumns(String tableName) throws Exception {
        // An empty name returns the immutable empty list without calling the FunctionOpFactory
        // operation; for other names that operation's exceptions reach the caller.
        if (StringEx.isEmpty(tableName)) {
            return Collections.EMPTY_LIST;
        }
        List columnList = null;
        columnList = FunctionOpFactory.getOP().findColumnsByTableName(tableName);
        columnList = UtilTools.checkList(columnList);
        return columnList;
    }

    /**
     * 将TableData转换成SelectionColumn[]的列名集合. <br>
     * 如果是FZClientTableData,则用缺省方式. <br>
     * RunInServer看到的中文列名是英文<br>
     * RunInClient看到的中文列名是中文<br>
     * .<br>
     * @param selectedTableData 数据集
     * @return 返回 SelectionColumn[]的列名集合
     * @throws Exception
     */
    public static SelectionColumn[] getTableColumnsArrays(TableData selectedTableData)
            throws Exception {
        // Null input gives null rather than an empty array.
        if (selectedTableData == null) {
            return null;
        }
        SelectionColumn[] tableColumnsArrays = null;
        // FZClientTableData keeps its own column array, which is returned as it is; display names
        // below are built only for other TableData kinds.
        if (selectedTableData instanceof FZClientTableData) {
            FZClientTableData client = (FZClientTableData) selectedTableData;
            tableColumnsArrays = client.getSelectionColumnArray();
        } else {
            int columnCount = selectedTableData.getColumnCount();
            tableColumnsArrays = new SelectionColumn[columnCount];
            // One SelectionColumn per column, with the raw name, the zero-based index and a
            // display name; for a column AMT a server run shows AMT and a client run shows what
            // TableColumnNames.getColumnChName gives for AMT. Failures of getColumnCount or
            // getColumnName reach the caller.
            for (int i = 0; i < columnCount; i++) {
                String columnName = selectedTableData.getColumnName(i);
                tableColumnsArrays[i] = new SelectionColumn();
                if (IS.isRunInServer()) {
                    // 用英文字段名
                    tableColumnsArrays[i].setDisplayName(columnName);
                } else {
                    // 用中文字段名
                    tableColumnsArrays[i].setDisplayName(TableColumnNames.getColumnChName(columnName));
                }
                tableColumnsArrays[i].setName(columnName);
                tableColumnsArrays[i].setColumnIndex(i);
            }
        }
        return tableColumnsArrays;
    }



    /**
     * 将报表输如到文件 使用TemplateExporter生成XML文件
     * 
     * @param report 报表
     * @param saveFile 文件
     * @param isMakeADescriptionFile 是否生成描述文件
     * @throws Exception 写单元格数据位报错,是直接跳出.
     */
    public static synchronized void writeReport(Report report, File saveFile,
            boolean isMakeADescriptionFile) throws Exception {
        // The method is synchronized on the ReportTools class, so all writeReport calls in the
        // process run one at a time; a null report or file returns without writing.
        if (report == null || saveFile == null)
            return;
        FileOutputStream fileOutputStream = null;
        try {
            // For a new file the parent folders and an empty file are made first; a failed
            // createNewFile is only logged, and the FileOutputStream below then raises the real
            // error.
            if (!saveFile.exists()) {
                FileEx.makeDirs(saveFile.getParentFile());
                try {
                    saveFile.createNewFile();
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("1file.canRead()=").append(saveFile.canRead()).append(",file.canWrite()=")
                        .append(saveFile.canWrite()).append(saveFile);
                Log.logger.debug(txt.toString());
            }
            // A file that exists but is not writable is deleted and recreated; the result of
            // delete is not checked, so if both steps fail the stream opening still throws.
            if (!saveFile.canWrite()) {
                saveFile.delete();
                try {
                    saveFile.createNewFile();
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
            }
            // Opening the stream truncates any earlier content, so the exported template fully
            // replaces the old file.
            fileOutputStream = new FileOutputStream(saveFile);
            TemplateExporter templateXMLExporter = new TemplateExporter(fileOutputStream);
            templateXMLExporter.exportReport(report);
            // The description file is made after export but while the stream is still open; its
            // boolean result is ignored.
            if (isMakeADescriptionFile) {
                makeADescriptionFile(report);
            }
        } catch (Exception ex) {
            // Errors are logged with the file and rethrown; the finally block closes the stream,
            // and an exception from close would replace the one being thrown.
            Log.logger.error(saveFile, ex);
            throw ex;
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * 根据报表的reportID得到服务路径 注意:这个是最新的的Cpt
     * 
     * @throws IOException
     *  
     */
    public static File getSeverCptFilePath(String reportID) throws IOException {
        // These path lookups pass straight to ReportPathManager, and the IOException comes from
        // there.
        return ReportPathManager.getSeverCptFilePath(reportID);
    }

    /**
     * 取得服务端的cpt文件的名字 注意:这个是最新的的Cpt
     * 
     * @param modelFilePath
     * @return
     */
    public static String[] getServerSummaryReportCptFileNames(String modelFilePath) {
        return ReportPathManager.getServerSummaryReportCptFileNames(modelFilePath);
    }

    /**
     * 根据名字得到Cpt文件 注意:这个是最新的的Cpt
     *  
     */
    public static File getServerCptFilePathByFileName(String fileName) throws IOException {
        return ReportPathManager.getServerCptFilePathByFileName(fileName);
    }

    /**
     * 根据名字得到Func文件 注意:这个是最新的的Cpt
     *  
     */
    public static File getServerFuncFilePathByFileName(String fileName) throws IOException {
        return ReportPathManager.getServerFuncFilePathByFileName(fileName);
    }

    /**
     * 构建对应的图形窗体
     * 
     * @param report
     * @return
     */
    public static IReportComponentUi createReprotPane(Report report) {
        if (null == report) {
            return null;
        }

        // Order of tests matters: PreviewWorkSheet is tested before the general WorkSheet branch,
        // and GroupReport before LinearReport and WorkSheet, so a report matching several classes
        // gets the first matching pane. A report of none of these classes yields null.
        IReportComponentUi reportPane = null;
        if (report instanceof PreviewWorkSheet) {
            reportPane = new DesignPreviewWorkSheet((WorkSheet) report);
        } else if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) report;

            // getReportType upper-cases the stored type and equalsIgnoreCase is used as well, so
            // "rstatic" and "RSTATIC" both select SummaryReportPane.
            String reportType = getReportType(report);
            if ("RSTATIC".equalsIgnoreCase(reportType)) // 运行期静态报表
            {
                reportPane = new SummaryReportPane(groupReport);
            } else {
                reportPane = new DesignGroupReportPane(groupReport);
            }
        } else if (report instanceof LinearReport) {
            reportPane = new DesignJLinearReport((LinearReport) report);
        } else if (report instanceof WorkSheet) {
            // For worksheets the stored type decides the pane: SIMPLE_DETAIL_QUERY,
            // GROUP_REPORT_BOTH and RSTATIC get a DesignPreviewWorkSheet, and any other type gets
            // the editable DesignJWorkSheet.
            String reportType = getReportType(report);
            if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) // 简单明细查询
            {
                // 转化为预览状态
                reportPane = new DesignPreviewWorkSheet((WorkSheet) report);
            } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) // 简单明细查询+交叉
            {
                // 转化为预览状态
                DesignPreviewWorkSheet previewSheet = new DesignPreviewWorkSheet((WorkSheet) report);
                // The column width listener is attached only outside designer preview, as read
                // from the static isPreviewByDesign flag at the moment the pane is built.
                if (!isPreviewByDesign)//如果不是设计器上的预览
                {
                    previewSheet.updateColumnWidthListener();
                }
                previewSheet.setUndoCacheable(true);// 设置撤销历史为可用
                reportPane = previewSheet;
            } else if ("RSTATIC".equalsIgnoreCase(reportType)) // 运行期静态表
            {
                // 转化为预览状态
                DesignPreviewWorkSheet previewSheet = new DesignPreviewWorkSheet((WorkSheet) report);
                // RSTATIC previews enable the undo cache like GROUP_REPORT_BOTH but never get the
                // column width listener.
                previewSheet.setUndoCacheable(true);
                reportPane = previewSheet;
            } else {
                reportPane = new DesignJWorkSheet((WorkSheet) report);
            }
        } else if (report instanceof WorkBook) {
            reportPane = new DesignJWorkBook((WorkBook) report);
        }

        return reportPane;
    }

    /** 初始化ReportPane */
    private static void initReportPane(ReportPane reportPane) {
        if (reportPane == null)
            return;
    }

    /** 更新从source到target的列宽 */
    public static void updateReportColumnWidth(Report source, Report target) {
        if (source == null || target == null)
            return;
        // Copies widths for indices 0 up to source.getLastColumn() minus one onto the same indices
        // of target; target columns outside that range keep their widths.
        double columnWidth = 0.0;
        int lastColumn = source.getLastColumn();
        for (int i = 0; i < lastColumn; ++i) {
            columnWidth = source.getColumnWidth(i);
            target.setColumnWidth(i, columnWidth);
        }
    }

    /** 更新从source到target的行高 */
    public static void updateReportRowHeight(Report source, Report target) {
        if (source == null || target == null)
            return;
        // Same copy for row heights, indices 0 up to source.getLastRow() minus one.
        double rowHeight = 0.0;
        int lastRow = source.getLastRow();
        for (int i = 0; i < lastRow; ++i) {
            rowHeight = source.getRowHeight(i);
            target.setRowHeight(i, rowHeight);
        }
    }

    /** 从interFrame中取Report */
    public static Report getReport(JReportInternalFrame interFrame) {
        if (interFrame == null)
            return null;

        // A null frame or a frame without a pane gives null.
        ReportPane reportPane = interFrame.getReportPane();
        if (reportPane == null)
            return null;
        return reportPane.getReport();
    }

    /** 获取报表的唯一标识(也就是报表的ID) */
    public static String getReportID(Report report) {
        if (report == null) {
            return "";
        }
        // Side effect: a report with no ID gets one generated by the FunctionOpFactory operation
        // and stored with setReportID on the attribute object returned by ReportParameterTools.
        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
        String reportID = "";
        reportID = StringEx.sNull(attr.getReportID());
        if (StringEx.isEmpty(reportID)) // 未生成ID时补生成一个
        {
            reportID = FunctionOpFactory.getOP().generalReportID();
            attr.setReportID(reportID);
        }
        return reportID;
    }

    /** 获取服务端登录用户的ID */
    public static final String getUserID_Server() {
        // Any exception from the session lookup is swallowed; the finally block turns a null ID
        // into "notGetCurrentUserIDAtServer", so the result is never null.
        String userID = null;
        try {
            userID = ReportSessionUtil.getUserInfoContext().getUserID();
        } catch (Exception ex) {
        } finally {
            if (null == userID) {
                userID = "notGetCurrentUserIDAtServer";
            }
        }
        return userID;
    }

    /** 获取客户端的登录用户的ID */
    public static final String getUserID() {
        // In local debug mode no lookup is made and the result is "userIDTest"; the same
        // placeholder covers failures and a null ID.
        String userID = null;
        try {
            if (!IS.isLocalDebug()) {
                userID = Global.getUserId();
            }
        } catch (Exception ex) {
        } finally {
            if (null == userID) {
                userID = "userIDTest";
            }
        }
        return userID;
    }

    /** 获取客户端用户名称 */
    public static final String getClientUserName() {
        // The variable named userID holds the user name here; local debug mode, errors and null
        // all give "userNameTest".
        String userID = null;
        try {
            if (!IS.isLocalDebug()) {
                userID = Global.getUserName();
            }
        } catch (Exception ex) {
        } finally {
            if (null == userID) {
                userID = "userNameTest";
            }
        }
        return userID;
    }

    /** 获取客户端角色名称 */
    public static final String getClientRoleName() {
        // Reads the "role_name" value through getClientValueByName; local debug mode, a failure,
        // or an empty result all give "roleNameTest".
        String roleID = null;
        try {
            if (!IS.isLocalDebug()) {
                roleID = StringEx.sNull(getClientValueByName("role_name"));
            }
        } catch (Exception ex) {
        } finally {
            if (StringEx.isEmpty(roleID)) {
                roleID = "roleNameTest";
            }
        }
        return roleID;
    }

    /**
     * 取得客户端系统ID
     */
    public static final String getSysId_Client() {
        // The variable starts as null, so every call returns "defaultsysid".
        String sysid = null;
        if (null == sysid) {
            sysid = "defaultsysid";
        }
        return sysid;
    }

    /** 得到 ：用户 名加报表合 ：作为服务端需要存储 CPT 名称 */
    public static String getFileNameByUserIDAndReportID(String userID, String reportID) {
        // Joins with "_": user u1 and report R9 give "u1_R9"; null parts are appended as "null".
        StringBuffer str = new StringBuffer();
        str.append(userID);
        str.append("_");
        str.append(reportID);
        return str.toString();
    }

    /** 得到 ：用户 名加报表合 ：作为服务端需要存储 CPT 名称 ,中间用flagStr连接 */
    public static String getFileNameByUserIDAndReportID(String userID, String reportID,
            String flagStr) {
        // Same join with a caller-chosen separator: flag "-" gives "u1-R9".
        StringBuffer str = new StringBuffer();
        str.append(userID);
        str.append(flagStr);
        str.append(reportID);
        return str.toString();
    }

    /** 构造一个临时的名字(用来存储cpt到本地缓存) */
    public static String getLocalCatchFileName(String reportID) {
        // Prefixes the client user ID, so each user gets a separate cache name for the same
        // report; in local debug mode the prefix is "userIDTest".
        String userID = ReportTools.getUserID();
        return getFileNameByUserIDAndReportID(userID, reportID);
    }

    /** 构造一个临时的名字(用来存储cpt到本地缓存) */
    public static String getLocalCatchFileName(String reportID, String reportType) {
        // FIX_PRINT reports, in any case, use the bare report ID, so one cached name is shared by
        // all users; other types use the user-prefixed form.
        if ("FIX_PRINT".equalsIgnoreCase(reportType))// 单据套打无须
        {
            return reportID;
        }
        String userID = ReportTools.getUserID();
        return getFileNameByUserIDAndReportID(userID, reportID);
    }

    /**
     * 移除 List中所有的函数定义--其实最终目的是:移除本地公式,这样就可以解决:凡是模板中已经存在的公式,则运行期使用FR的本地公式,而
     * 用户自己新建的公式则还是使用用户的自定义的
     * 
     * @param willDelFunName
     * @return
     */
    public static int removeFunctionDef(List willDelFunName) {
        if (willDelFunName == null)
            return 0;
        // The function manager comes from the process-wide FRContext, so removals affect every
        // report evaluated afterwards.
        FRContext frContext = FRContext.getFRContext();
        FunctionManager functionManager = frContext.getFunctionManager();
        int delCount = 0;
        int functionDefCount = functionManager.getFunctionDefCount();
        // Walks from the last index down so that removing entry i does not shift the indices still
        // to be visited: with definitions A, B, C and names A and C, i=2 removes C, i=1 keeps B,
        // i=0 removes A, and the count is 2. Names are matched with List.contains, so every
        // definition with a listed name goes, duplicates included.
        for (int i = functionDefCount - 1; i >= 0; --i) {
            FunctionDef def = functionManager.getFunctionDef(i);
            String name = def.getName();
            if (willDelFunName.contains(name)) {
                functionManager.removeFunctionDef(i);
                delCount++;
            }
        }
        return delCount;
    }

    /**
     * {0}.{1}.txt ================{报表ID}.{报表名称}.txt <br>
     */
    public static final MessageFormat descriptionFileFormat = new MessageFormat("{0}.{1}.txt");
    /**
     * {0}.diff ===========用在将覆盖同名文件 <br>
     */
    public static final MessageFormat diffFileFormat = new MessageFormat("{0}.diff");
    /** 文件改名 */
    public static final MessageFormat reNameFileFormat = new MessageFormat("{0}.old.{1}.cpt.reid");
    /** 所要删除的文件 0:reportID */
    public static final MessageFormat deleteFileFormat = new MessageFormat("/filedelete/{0}.cpt.del");
    /** 备份文件 0:reportID */
    public static final MessageFormat bakFileFormat = new MessageFormat("{0}.cpt.bak");

    /**
     * 将通用的TableData转换成FZClientTableData.
     * @param tableData 通用的TableData
     * @return FZClientTableData
     * @see converToFZTableData(TableData tableData)
     * @see TableDataTools.converToFZClientTableData(TableData tableData)
     * @see TableDataTools
     */
    public static FZClientTableData converToFZClientTableData(TableData tableData) {
        // The four conversions from here to converToRunInClientTableDataForGroupReport pass
        // straight to TableDataTools.
        return TableDataTools.converToFZClientTableData(tableData);
    }

    /**
     * 将通用的TableData转换成FZTableData.
     * @param tableData 通用的TableData
     * @return FZTableData
     * @see converToFZClientTableData(TableData tableData)
     * @see TableDataTools.converToFZTableData(TableData tableData)
     * @see TableDataTools
     */
    public static FZTableData converToFZTableData(TableData tableData) {
        return TableDataTools.converToFZTableData(tableData);
    }

    /**
     * 将temp的TableData转换成FZTableData. <br>
     * @param report 将temp的TableData转换成FZTableData
     * @return FZTableData[]
     * @see TableDataTools.converToRunInServerTableDataForGroupReport(Report report)
     * @see TableDataTools
     */
    public static FZTableData[] converToRunInServerTableDataForGroupReport(Report report) {
        return TableDataTools.converToRunInServerTableDataForGroupReport(report);
    }

    /**
     * 将temp的TableData转换成FZClientTableData. <br>
     * @param report 将temp的TableData转换成FZClientTableData
     * @return FZClientTableData[]
     * @see TableDataTools.converToRunInClientTableDataForGroupReport(Report report)
     * @see TableDataTools
     */
    public static FZClientTableData[] converToRunInClientTableDataForGroupReport(Report report) {
        return TableDataTools.converToRunInClientTableDataForGroupReport(report);
    }

    /**
     * 从本地磁盘读取报表cpt,并进行版本转换.
     * @param file cpt文件
     * @throws Exception
     * @return
     * @see readReportByPath(File file, boolean isVersionConversion)
     */
    public static Report readReportByPath(File file) throws Exception {
        // The one-argument form always asks for version conversion; use the two-argument form to
        // read a template unchanged.
        boolean isVersionConversion = true;
        return readReportByPath(file, isVersionConversion);
    }

    /** 根据 ID 读取本地结构 */
    public static Report readReportByID(String reportID) throws Exception {
        // Looks up the server template path for the ID and reads it with version conversion; an
        // IOException from the path lookup reaches the caller.
        File path = ReportTools.getSeverCptFilePath(reportID);
        return readReportByPath(path);
    }

    /**
     * 从本地磁盘读取报表cpt,并根据isVersionConversion=true(true=转换,false=不转换)进行版本转换.
     * 
     * @param file cpt文件
     * @param isVersionConversion true=转换,false=不转换来实现是否进行版本转换
     * @return report
     * @throws Exception
     * @see readReportByPath(File file)
     */
    public static Report readReportByPath(File file, boolean isVersionConversion) throws Exception {
        return ReportPathManager.readReportByPath(file, isVersionConversion);
    }

    /**
     * 版本转换. <br>
     * 将TableData转换成FZClientTableData,并转换PageBreakAfterDetailRepeatTimes. <br>
     */
    public static Report versionConversion(Report report) {
        // Mutates and returns the same report: table data is first turned into its client form,
        // then the page-break repeat count is adjusted for GROUP_REPORT_BOTH group reports.
        if (report == null)
            return null;
        converToRunInClientTableDataForGroupReport(report);
        converPageBreakAfterDetailRepeatTimes(report);
        return report;
    }

    /**
     * 从流中读取报表
     * @param in
     * @return
     * @throws Exception
     */
    public static Report readReprotByStream(InputStream in) throws Exception {
        // Reads one whole report template from the stream with TemplateImporter; parsing errors
        // reach the caller.
        TemplateImporter templateExporter = new TemplateImporter(in);
        return templateExporter.generateReport();
    }

    /**
     * 生成一个描述的文件: {报表ID}.{报表名称}.txt
     * 
     * @param reportBasicAttr
     * @return
     */
    public static boolean makeADescriptionFile(IReportBasicAttr reportBasicAttr) {
        if (null == reportBasicAttr) {
            return false;
        }
        // The file is empty and its name carries the information, so ID R01 and name Sales give a
        // file "R01.Sales.txt" where getServerCptFilePathByFileName places it. createNewFile
        // returns false when the file already exists, and an IOException also gives false.
        String id = reportBasicAttr.getReportID();
        String name = reportBasicAttr.getReportName();
        String fileName = ReportTools.descriptionFileFormat.format(new Object[] { id, name });
        boolean success = false;
        try {
            File file = ReportPathManager.getServerCptFilePathByFileName(fileName);
            success = file.createNewFile();
        } catch (IOException ex) {
        }
        return success;
    }

    /**
     * 生成一个描述的文件: {报表ID}.{报表名称}.txt
     * 
     * @param report
     * @return
     */
    public static boolean makeADescriptionFile(Report report) {
        if (report == null)
            return false;
        // Earlier text files for the ID are deleted first, so renaming a report does not leave the
        // file with the old name beside the new one. A report with no parameter bean passes null
        // on and gets false.
        ReportParameterBean bean = ReportTools.getReportParameterBean(report);
        String reportID = bean == null ? "" : bean.getReportID();
        ReportTools.deleteDescriptionTxtFile(reportID);// 删除以前文件
        return makeADescriptionFile(bean);
    }

    /** 删除服务器上存的对应的ID的描述txt文件 */
    public static void deleteDescriptionTxtFile(String reportID) {
        // Lists the new-version cpt folder with the text-file filter for the ID and deletes each
        // match; delete results are not checked and a null listing does nothing.
        String cptFilePath = ReportPathManager.getNewVersionCptFolder();
        File dir = new File(cptFilePath);
        String[] child = FileEx.getFolderFileNames(dir, FileEx.getTxtFileFilter(reportID));
        if (child != null) {
            for (int i = 0; i < child.length; ++i) {
                File fileChild = new File(dir, child[i]);
                fileChild.delete();
            }
        }
    }

    /** 判断报表类型是否相同 */
    public static boolean isSameReportType(IReportBasicAttr beanA, IReportBasicAttr beanB) {
        // A null on either side counts as a match and returns true; null types compare through
        // StringEx.sNull, and the comparison is case-sensitive.
        if (beanA == null || beanB == null) {
            return true;
        }
        String type = StringEx.sNull(beanA.getReportType());
        String selType = StringEx.sNull(beanB.getReportType());
        return type.equals(selType);
    }

    /** 判断报表类型排序号是否相同 */
    public static boolean isSameReportSort(IReportBasicAttr beanA, IReportBasicAttr beanB) {
        // Same rule for the sort value: a null bean means true, and the values must be exactly
        // equal.
        if (beanA == null || beanB == null) {
            return true;
        }
        String aSort = StringEx.sNull(beanA.getReportSort());
        String bSort = StringEx.sNull(beanB.getReportSort());
        return aSort.equals(bSort);
    }

    /** 判断报表ID是否相同 */
    public static boolean isSameReportID(IReportBasicAttr beanA, IReportBasicAttr beanB) {
        // Same rule for the report ID.
        if (beanA == null || beanB == null) {
            return true;
        }
        String aID = StringEx.sNull(beanA.getReportID());
        String bID = StringEx.sNull(beanB.getReportID());
        return aID.equals(bID);
    }

    /** 判断报表名字是否相同 */
    public static boolean isSameReportName(IReportBasicAttr beanA, IReportBasicAttr beanB) {
        // Same rule for the report name.
        if (beanA == null || beanB == null) {
            return true;
        }
        String aName = StringEx.sNull(beanA.getReportName());
        String bName = StringEx.sNull(beanB.getReportName());
        return aName.equals(bName);
    }

    /** 判断已经存储的报表是否相同 */
    public static boolean isSameSavedReport(IReportBasicAttr beanA, IReportBasicAttr beanB) {
        if (beanA == null || beanB == null) {
            return true;
        }
        // True only when both are saved; two unsaved reports give false here and true in
        // isSameUnSavedReport, and a mixed pair gives false in both.
        boolean aSaved = beanA.isSavedReport();
        boolean bSaved = beanB.isSavedReport();
        if (aSaved && bSaved) {
            return true;
        }
        return false;
    }

    /** 判断未存储的报表是否相同 */
    public static boolean isSameUnSavedReport(IReportBasicAttr beanA, IReportBasicAttr beanB) {
        if (beanA == null || beanB == null) {
            return true;
        }
        // Mirror of the above: true only when both are unsaved.
        boolean aSaved = beanA.isSavedReport();
        boolean bSaved = beanB.isSavedReport();
        if (!aSaved && !bSaved) {
            return true;
        }
        return false;
    }

    /**
     * Holds ".CPT", compared against the upper-cased file name so the suffix matches in any case.
     */
    private static final String DOT_CPT_PREFIX = (new StringBuffer().append(".").append("cpt"))
            .toString().toUpperCase();

    /**
     * 根据 报表文件名 截去 后缀
     * 
     * @param fileName
     *            C4301D1A.cpt 或者 C4301D1A.xml 或者 C4301D1A
     * @return 返回报表的ID，如 C4301D1A
     */
    public static String parseReportIDByReprotFileName(String fileName) {
        if (StringEx.isEmpty(fileName)) {
            return "";
        }
        // Searching the upper-cased copy finds the suffix in any case, while the substring is cut
        // from the original so the ID keeps its case: "c4301d1a.Cpt" gives "c4301d1a". The first
        // ".cpt" wins and is tested before ".xml", so "a.cpt.bak" gives "a" and "x.xml.cpt" gives
        // "x.xml"; a name with neither suffix is returned whole.
        String upperName = fileName.toUpperCase();
        int endIndex = upperName.indexOf(DOT_CPT_PREFIX);
        if (endIndex != -1) {
            return fileName.substring(0, endIndex);
        }
        // 兼容xml文件
        endIndex = upperName.indexOf(".XML");
        if (endIndex != -1) {
            return fileName.substring(0, endIndex);
        }
        return fileName;
    }

    /**
     * 获取报表类型
     * 
     * @param report
     * @return
     */
    public static String getReportType(Report report) {
        if (report == null)
            return "";
        String reportType = "";
        // The stored type is upper-cased so callers may compare it with equals; a null report
        // gives "".
        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
        reportType = StringEx.sNull(attr.getReportType()).toUpperCase();
        return reportType;
    }

    /** 是否可以编辑其客户端的内容 */
    public static boolean isEditAbleOfClientContent(Report report) {
        if (report == null) {
            return false;
        }
        ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
        return reportParameterBean.isEditAbleOfClientContent();
    }

    /** 是否可以编辑其客户端的内容 */
    public static boolean isEditAbleOfClientContent(ReportPane reportPane) {
        if (reportPane == null) {
            return false;
        }
        return ReportTools.isEditAbleOfClientContent(reportPane.getReport());
    }

    /**
     * 测试报表输如到文件 使用TemplateExporter生成XML文件
     * 
     * @param report
     * @param saveFile
     * @param isMakeADescriptionFile
     * @throws Exception
     */
    public static void testWriteServerRuntimeReport(Report report, File saveFile,
            boolean isMakeADescriptionFile) throws Exception {
        if (report == null || saveFile == null)
            return;
        // Unlike writeReport this is not synchronized, createNewFile errors propagate, and the
        // passed report is turned to its server table-data form before export, so the caller's
        // report object is changed.
        if (!saveFile.exists()) {
            FileEx.makeDirs(saveFile.getParentFile());
            saveFile.createNewFile();
        }
        ReportTools.converToRunInServerTableDataForGroupReport(report); // 转换到Server的版本
        FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
        try {
            TemplateExporter templateXMLExporter = new TemplateExporter(fileOutputStream);
            templateXMLExporter.exportReport(report);
        } finally {
            fileOutputStream.close();
        }
        // Here the description file is made only after the stream is closed.
        if (isMakeADescriptionFile) {
            ReportTools.makeADescriptionFile(report);
        }
    }

    /** 主要功能=设置选择的区域有属性 */
    public static void setReportAreaWithSelectionRow(ReportPane reportPane, String reportAreaType,
            Object reprtAreaValue) {
        ReportAreaTools.setReportAreaWithSelectionRow(reportPane, reportAreaType, reprtAreaValue);
    }

    /**
     * 取得报表的表头区域的行索引,目前只支持GroupReport
     */
    public static int[] getReportHeaderAreaRows(ReportPane reportPane) throws Exception {
        // Only GroupReport is handled; other report types throw rather than returning an empty
        // array, while a null pane or report gives null.
        if (reportPane == null) {
            return null;
        }
        Report report = reportPane.getReport();
        if (report == null) {
            return null;
        }
        if (report instanceof GroupReport) {
            return getReportHeaderAreaRows((GroupReport) report);
        }
        else {
            throw new Exception("对不起,目前只支持GroupReport类型的报表,来获得表头区域.");
        }
    }

    /**
     * 取得GroupReport的表头区域的行索引
     */
    public static int[] getReportHeaderAreaRows(GroupReport groupReport) throws Exception {
        if (groupReport == null) {
            return null;
        }
        // Cells are grouped by row for group row type 1 and then scanned for the header flag.
        MapList reportHeader = CreateGroupReport.getCellListArrayByGroupRowType(groupReport, 1);
        return ReportTools.getReportHeaderAreaRows(reportHeader);
    }

    /**
     * 取得含有表头区域标记的单元格所在的行索引,排序后返回
     */
    public static int[] getReportHeaderAreaRows(MapList reportHeader) {
        if (reportHeader == null) {
            return null;
        }
        List listRowObj = new LinkedList();
        // A row is taken once if any of its cells carries REPORT_AREA_HEADER equal to TRUE; the
        // inner loop stops at the first flagged cell. Row keys must be Integer objects, because
        // they are unboxed below.
        for (Iterator iter = reportHeader.keySet().iterator(); iter.hasNext();) {
            Object rowObj = iter.next();
            List listCell = reportHeader.getList(rowObj);
            for (Iterator iterator = listCell.iterator(); iterator.hasNext();) {
                Object obj = iterator.next();
                if (obj instanceof CellElement) {
                    CellElement cell = ((CellElement) obj);
                    boolean isArea = ReportAreaTools.isReportAreaValues(cell,
                            "REPORT_AREA_HEADER", Boolean.TRUE);
                    if (isArea) // 只要是一个格是表头区域
                    {
                        if (listRowObj.contains(rowObj)) {
                            break;
                        }
                        listRowObj.add(rowObj);
                        break;
                    }
                }
            }
        }
        int size = listRowObj.size();
        int[] rowArray = new int[size];
        for (int i = 0; i < rowArray.length; ++i) {
            rowArray[i] = ((Integer) listRowObj.get(i)).intValue();
        }
        // Sorted ascending whatever the map's key order: flagged rows keyed 9, 4, 5 give [4, 5,
        // 9]. A map with no flagged cells gives an empty array, not null.
        Arrays.sort(rowArray);
        return rowArray;
    }

    /** 先按行类型0取,如果得到的为null或长度为0,再按行类型1取 */
    public static int[] getRowIndexArrayByUserDefineHeaderArea(Report report) {
        // Row type 0 is tried first; only a null or empty result falls back to row type 1.
        int[] userDefineHeaderArea = ReportTools.getRowIndexArrayByUserDefineHeaderArea(report, 0);
        if (userDefineHeaderArea == null || userDefineHeaderArea.length < 1) {
            userDefineHeaderArea = ReportTools.getRowIndexArrayByUserDefineHeaderArea(report, 1);
        }
        return userDefineHeaderArea;
    }

    /**
     * 根据客户编辑的Flag,找出表头行 4,5,9 ==>4--9
     *  
     */
    public static int[] getRowIndexArrayByUserDefineHeaderArea(Report report, int rowType) {
        MapList reportHeader = null;
        // Group reports use the grouped rows of the given type; any other report ignores rowType
        // and uses every cell, grouped by row, from getCellListArrayByRow.
        if (report instanceof GroupReport) {
            reportHeader = CreateGroupReport.getCellListArrayByGroupRowType1(((GroupReport) report),
                    rowType);
        } else {
            reportHeader = ReportTools.getCellListArrayByRow(report); // 是一般的报表
        }
        int[] rowIndexArrayOfPageHeader = ReportTools.getReportHeaderAreaRows(reportHeader);
        // Flagged rows are found first and only then passed to ArrayUtils.getStartToEndArray.
        rowIndexArrayOfPageHeader = ArrayUtils.getStartToEndArray(rowIndexArrayOfPageHeader);
        return rowIndexArrayOfPageHeader;
    }

    /**
     * 取得行到单元格的映射,同一单元格只出现一次
     *  
     */
    public static MapList getCellListArrayByRow(Report report) {
        if (report == null) {
            return null;
        }
        // Scans rows 0 to getLastRow() minus one and columns 0 to getLastColumn() minus one, row
        // by row and left to right.
        int lastColumn = report.getLastColumn();
        int lastRow = report.getLastRow();
        MapList mapList = new MapList();
        List cellPathList = new LinkedList(); // 存路径
        for (int i = 0; i < lastRow; ++i) {
            Integer rowObj = new Integer(i);
            for (int j = 0; j < lastColumn; ++j) {
                CellElement cellElement = report.getCellElement(j, i);
                if (cellElement != null) {
                    String cellPath = ReportTools.getCellElementPath(cellElement);
                    // A cell reached again at another position, such as a merged cell, has the
                    // same path and is kept only under the first row where it was met, so each
                    // cell appears once in the map.
                    if (!cellPathList.contains(cellPath))// 去除重复元素
                    {
                        cellPathList.add(cellPath); // 先添加路径
                        mapList.add(rowObj, cellElement);
                    }
                }
            }
        }
        return mapList;
    }

    /** 判断SysElementDataBean是否为BS代码 */
    public static boolean isBsCode(SysElementDataBean sysEle) {
        if (null == sysEle) {
            return false;
        }
        // Matches the element code BS in any case.
        if ("BS".equalsIgnoreCase(sysEle.getEleCode())) {
            return true;
        }
        return false;
    }

    /** 判断字段名是否为BS代码 */
    public static boolean isBsCode(String columnName) {
        if (null == columnName) {
            return false;
        }
        // One suffix is stripped first, so "bs_code", "BS_NAME" and "bs" all give true.
        String code = ReportTools.getSysElementCode(columnName);
        if ("BS".equalsIgnoreCase(code)) {
            return true;
        }
        return false;
    }

    /** 判断是不是系统自动取出来的字段名 . <br>
     * 判断字段名的后辍 */
    public static boolean isSysElementCodeSuffix(String columnName) {
        if (null == columnName) {
            return false;
        }
        // The name is trimmed but not upper-cased, so the suffix test is case-sensitive: "BS_CODE"
        // is true and "bs_code" is false. "_CODE_NAME" columns pass through the _NAME test.
        String uppName = columnName.trim();
        if (uppName.endsWith("_CODE")) {
            return true;
        } else if (uppName.endsWith("_ID")) {
            return true;
        } else if (uppName.endsWith("_NAME")) {
            return true;
        }
        return false;
    }

    /** 合成FZTable名称(自己定义的列名称 中的 map/DataSheet中的 key值) code 以这种形式成 */
    public static String getSysElementOfAddIdSuffix(String code) {
        // Trims and upper-cases the code, then appends the suffix: " bs " gives "BS_ID"; the three
        // builders below differ only in the suffix.
        return StringEx.sNullTrim(code).toUpperCase() + "_ID";
    }

    /** 合成FZTable名称(自己定义的列名称 中的 map/DataSheet中的 key值) code 以这种形式成 */
    public static String getSysElementOfAddCodeSuffix(String code) {
        return StringEx.sNullTrim(code).toUpperCase() + "_CODE";
    }

    /** 合成FZTable名称(自己定义的列名称 中的 map/DataSheet中的 key值) code 以这种形式成 */
    public static String getSysElementOfAddNameSuffix(String code) {
        return StringEx.sNullTrim(code).toUpperCase() + "_NAME";
    }

    /** 合成FZTable名称(自己定义的列名称 中的 map/DataSheet中的 key值) code 以这种形式成 */
    public static String getSysElementOfAddCodeNameSuffix(String code) {
        return StringEx.sNullTrim(code).toUpperCase() + "_CODE_NAME";
    }

    /** 取得系统要素对应的所有字段名: CODE,NAME,CODE_NAME,ID */
    public static List getSysElementOfColumns(String syeCode) {
        // Order is CODE, NAME, CODE_NAME, ID: "bs" gives [BS_CODE, BS_NAME, BS_CODE_NAME, BS_ID].
        List columnNameList = new LinkedList();

        String columnName = ReportTools.getSysElementOfAddCodeSuffix(syeCode);
        columnNameList.add(columnName);

        String columnName1 = ReportTools.getSysElementOfAddNameSuffix(syeCode);
        columnNameList.add(columnName1);

        String columnName2 = ReportTools.getSysElementOfAddCodeNameSuffix(syeCode);
        columnNameList.add(columnName2);
        
        String columnName3 = ReportTools.getSysElementOfAddIdSuffix(syeCode);
        columnNameList.add(columnName3);
        
        return columnNameList;
    }

    /**
     * 对于以_CODE,_ID,_NAME结尾的字段名,返回去掉后缀的前缀.如果都不是,则返回大写的源字段名.
     * 
     * @param columnName
     * @return 为null，直接回返null
     */
    public static String getSysElementCode(String columnName) {
        if (null == columnName) {
            return null;
        }
        // The suffixes are tried in the order _CODE, _ID, _NAME and only one is removed. "bs_code"
        // gives "BS"; "bs_code_name" ends in _NAME and gives "BS_CODE"; a name without these
        // suffixes comes back trimmed and upper-cased, so "amt" gives "AMT".
        String sysElementCode = StringEx.sNullTrim(columnName).toUpperCase();
        int length = sysElementCode.length();
        String columnPrefix = null;
        if (sysElementCode.endsWith("_CODE")) {
            columnPrefix = sysElementCode.substring(0, length - "_CODE".length());
        }
        if (columnPrefix == null && sysElementCode.endsWith("_ID")) {
            columnPrefix = sysElementCode.substring(0, length - "_ID".length());
        }
        if (columnPrefix == null && sysElementCode.endsWith("_NAME")) {
            columnPrefix = sysElementCode.substring(0, length - "_NAME".length());
        }
        return columnPrefix == null ? sysElementCode : columnPrefix;
    }

    /**
     * 根据字段名的后缀得到显示模式.<br>
     * 0=CODE, 1=NAME, 3=ID
     * 
     * @param columnName
     * @return 为null或不匹配时返回-1
     */
    public static int getSysElementCodeDisplayModel(String columnName) {
        if (null == columnName) {
            return -1;
        }
        // Codes match getSysColumnNameByMode for 0, 1 and 3. "BS_CODE_NAME" ends in _NAME and
        // gives 1, so mode 2 is never returned; text is trimmed and upper-cased first, so "bs_id"
        // gives 3.
        String sysElementCode = StringEx.sNullTrim(columnName).toUpperCase();
        String columnPrefix = null;
        if (sysElementCode.endsWith("_CODE")) {
            return 0;
        }
        if (columnPrefix == null && sysElementCode.endsWith("_ID")) {
            return 3;
        }
        if (columnPrefix == null && sysElementCode.endsWith("_NAME")) {
            return 1;
        }
        return -1;
    }

    /** 得到GroupReport的 包含有过滤的 字段名 */
    public static SelectionColumn[] getGroupSelectionColumnArray(GroupReport groupReport) {
        if (groupReport == null) {
            return null;
        }
        // Only a DefaultTableDataFilter carries a column array; no filter or another filter kind
        // gives null, and unlike getTableDateFilter nothing is created here.
        TableDataFilter filter = groupReport.getTableDataFilter();
        if (filter != null && filter instanceof DefaultTableDataFilter) {
            DefaultTableDataFilter dfil = (DefaultTableDataFilter) filter;
            return dfil.getSelectionColumnArray();
        }
        return null;
    }

    /** 自己定义的 系统字段的转化 */
    public static void converSysElementDataBeanToFZSysElement(IFZSysElement fzSysElement,
            SysElementDataBean bean) {
        if (null == fzSysElement || null == bean) {
            return;
        }
        // Field mapping: element code to code, chr ID to code ID, element name to display name,
        // with source and maximum level copied as they are.
        fzSysElement.setCode(bean.getEleCode());
        fzSysElement.setCodeID(bean.getChrId());
        fzSysElement.setDisplayName(bean.getEleName());
        fzSysElement.setEleSource(bean.getEleSource());
        fzSysElement.setMaxLevel(bean.getMaxLevel());
    }

    /**
     * 合并
     */
    public static int[] mergerFilterSortArrays(int[] oldArray, int[] newArray) {
        // Concatenates the two arrays with ArrayUtils.addAll and drops repeated values with
        // ArrayUtils.removeDup; element order and null handling follow those helpers.
        int[] arrayAll = ArrayUtils.addAll(oldArray, newArray);
        return ArrayUtils.removeDup(arrayAll);
    }

    public static void main(String[] args) {
        // Manual check that prints merged results for overlapping arrays, disjoint arrays,
        // repeated values and a null first array.
        int[] oldArray = { 5, 3, 1 };
        int[] newArray = { 7, 9, 4, 2, 6, 2, 1 };
        int[] merged = ReportTools.mergerFilterSortArrays(oldArray, newArray);
        System.out.println("a=" + StringEx.asList(merged));

        oldArray = new int[] { 1, 2 };
        newArray = new int[] { 1 };
        merged = ReportTools.mergerFilterSortArrays(oldArray, newArray);
        System.out.println("a=" + StringEx.asList(merged));

        oldArray = new int[] { 1, 2 };
        newArray = new int[] { 3, 4 };
        merged = ReportTools.mergerFilterSortArrays(oldArray, newArray);
        System.out.println("a=" + StringEx.asList(merged));

        oldArray = new int[] { 2, 4, 8, 2, 13, 32, 1, 1, 3, 4, 5, 8 };
        newArray = new int[] { 5, 4, 3 };
        merged = ReportTools.mergerFilterSortArrays(oldArray, newArray);
        System.out.println("a=" + StringEx.asList(merged));

        oldArray = null;
        newArray = new int[] { 2, 5, 6, 8, 0, 5, 8, 5, 6 };
        merged = ReportTools.mergerFilterSortArrays(oldArray, newArray);
        System.out.println("a=" + StringEx.asList(merged));
    }

    /** 得到GroupReport的过滤器,没有时新建一个FZTableDataFilter */
    public static DefaultTableDataFilter getTableDateFilter(GroupReport groupReport) {
        // A report with no filter gets a new FZTableDataFilter installed before this method
        // returns, so calling this getter changes the report.
        TableDataFilter filter = groupReport.getTableDataFilter();
        if (filter == null) {
            FZTableDataFilter filter1 = new FZTableDataFilter(); // 必须使用FZTableDataFilter
            groupReport.setTableDataFilter(filter1);
            // 补救
            SelectionColumn[] tableColumnsArrays = null;
            try {
                tableColumnsArrays = ReportTools.getTableColumnsArrays(groupReport.getTableData());
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
            filter1.setSelectionColumnArray(tableColumnsArrays);
            filter = filter1;
        }
        // An existing filter of another TableDataFilter type is left in place and null is
        // returned.
        if (filter instanceof DefaultTableDataFilter) {
            return (DefaultTableDataFilter) filter;
        }
        return null;
    }

    /**
     * 得到报表的过滤器: GroupReport取自身的过滤器,简单明细查询取SimpleDetialRuntimeBean中的过滤器
     * =======注意: SelectionColumn 的 SelectedValues 可能为NULL
     *  
     */
    public static DefaultTableDataFilter getTableDateFilter(Report report) {
        ReportParameterBean reportParameterBean = null;
        reportParameterBean = ReportTools.getReportParameterBean(report);
        TableDataFilter tableDataFilter = null;
        // Group reports go through the method above and may get a filter installed; of the other
        // reports only SIMPLE_DETAIL_QUERY reads the filter held by its SimpleDetialRuntimeBean,
        // and every other case ends in null.
        if (report instanceof GroupReport) {
            tableDataFilter = getTableDateFilter(((GroupReport) report));
        } else if ("SIMPLE_DETAIL_QUERY"
                .equalsIgnoreCase(reportParameterBean.getReportType())) {
            SimpleDetialRuntimeBean simple = reportParameterBean.getSimpleDetialRuntimeBean();
            if (simple != null) {
                tableDataFilter = simple.getTableDataFilter();
            }
        }
        if (tableDataFilter instanceof DefaultTableDataFilter) {
            return (DefaultTableDataFilter) tableDataFilter;
        }
        return null;
    }

    /**
     * 得到GroupReport过滤器中的字段
     * 
     * @param groupReport
     */
    public static SelectionColumn[] getColumns(GroupReport groupReport) {
        // May install a filter on the report, through getTableDateFilter, as a side effect.
        DefaultTableDataFilter filter = getTableDateFilter(groupReport);
        if (filter == null)
            return null;
        return filter.getSelectionColumnArray();
    }

    /**
     * 按照 0=CODE, 1=NAME, 2=CODE_NAME, 3=ID 进行常量和后缀的映射,转化为具体的字段名
     * 
     * @param mode 0=CODE, 1=NAME, 2=CODE_NAME, 3=ID
     * @param sys_code 系统参数名称
     *  
     */
    public static String getSysColumnNameByMode(int mode, String sys_code) {
        // Inverse of the suffix builders: mode 2 with "bs" gives "BS_CODE_NAME". Any other mode
        // returns sys_code exactly as given, neither trimmed nor upper-cased, so mode 7 with "bs"
        // gives "bs".
        switch (mode) {
            case 0:
                return getSysElementOfAddCodeSuffix(sys_code);
            case 1:
                return getSysElementOfAddNameSuffix(sys_code);
            case 2:
                return getSysElementOfAddCodeNameSuffix(sys_code);
            case 3:
                return getSysElementOfAddIdSuffix(sys_code);
            default:
                return sys_code;
        }
    }

    /**
     * 得到 当前cellElement的标识
     * 
     * @param cell
     * @return
     */
    public static String getCellElementMark(CellElement cell) {
        // The cell mark and path helpers pass straight to CellElementTools; getCellListArrayByRow
        // relies on the path text to tell cells apart.
        return CellElementTools.getCellElementMark(cell);
    }

    /**
     * 得到 当前cellElement的路径
     * 
     * @param cellElement
     * @return
     */
    public static String getCellElementPath(CellElement cellElement) {
        return CellElementTools.getCellElementPath(cellElement);
    }

    /**
     * 根据给定的位置和合并范围得到路径
     * 
     * @param column
     * @param row
     * @param columnSpan
     * @param rowSpan
     * @return
     */
    public static String getCellElementPath(int column, int row, int columnSpan, int rowSpan) {
        return CellElementTools.getCellElementPath(column, row, columnSpan, rowSpan);
    }

    /**
     * 根据给定的位置得到路径
     * 
     * @param column
     * @param row
     * @return
     */
    public static String getCellElementPath(int column, int row) {
        return CellElementTools.getCellElementPath(column, row);
    }

    /**
     * 得到 当前cellElement的路径
     * @param cellElement
     * @param isIncludesSpan 是否含有合并
     * @return
     */
    public static String getCellElementPath(CellElement cellElement, boolean isIncludesSpan) {
        return CellElementTools.getCellElementPath(cellElement, isIncludesSpan);
    }

    /**
     * 从单元格的NOTE中取得列名称: <br>
     * 如果NOTE是FZColumnNote,则取其字段名(isGetSysCode为true时取系统要素代码); <br>
     * 如果NOTE是公式,则取公式内容.
     *  
     */
    public static String getColumnNameFromCell(CellElement cellElement, boolean isGetSysCode) {
        if (cellElement == null) {
            return null;
        }
        // The column is read from the cell's note, not its value.
        Object value = cellElement.getNote(); // 字段名称存在这里
        if (value != null) {
            if (value instanceof FZColumnNote) {
                FZColumnNote form = (FZColumnNote) value;
                IFZColumn column = form.getFzColumn();
                if (column != null) {
                    // With isGetSysCode true only a system-element column answers, with its code,
                    // and a plain column gives null instead of its name. A Formula note returns
                    // its content whatever the flag, and an FZColumnNote without a column gives
                    // null.
                    if (isGetSysCode) {
                        if (column instanceof IFZSysElement) {
                            IFZSysElement fzSys = (IFZSysElement) column;
                            return fzSys.getCode();
                        }
                        return null;
                    } else {
                        return column.getName();
                    }
                }
            } else if (value instanceof Formula) // 如果是function
            {
                Formula formula = (Formula) value;
                return formula.getContent();
            }
        }
        return null;
    }

    /** 排序用的 字段 */
    public static IFZColumn[] getSortColumns(Report report) {
        if (report == null) {
            return null;
        }
        // Sort columns come from the SimpleDetialRuntimeBean found through the report's parameter
        // bean.
        ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(reportParameterBean);
        return sdrb.getSortColumnBeans();
    }

    /** 从单元格的FZColumnNote中取得字段: [0]=IFZColumn[], [1]=IFZSysElement[] */
    public static Object[] getColumnsFromGroupReportHeader(Report report)
    {
        if (report == null) {
            return null;
        }
        List IFZColumnList = new LinkedList();
        List IFZSysElementList = new LinkedList();
        // Walks every cell of the report, not only header rows, in the order cellIterator gives.
        for (Iterator cells = report.cellIterator(); cells.hasNext();) {
            CellElement cell = (CellElement) cells.next();
            if (cell == null) {
                continue;
            }
            Object value = cell.getNote();
            if (value == null || !(value instanceof FZColumnNote)) {
                continue;
            }
            FZColumnNote textAreaColumnForm = (FZColumnNote) value;
            // Side effect: each note's display name is overwritten with the text of the cell's
            // current value.
            textAreaColumnForm.setDisplayName(StringEx.sNull(cell.getValue()));
            IFZColumnXMLAble iFZColumnXMLAble = textAreaColumnForm.getFzColumn();
            // Every note adds its column to the first array, a null column included;
            // system-element columns are added to the second array too, so it is a subset of the
            // first in the same order.
            IFZColumnList.add(iFZColumnXMLAble);
            if (iFZColumnXMLAble instanceof IFZSysElement) {
                IFZSysElementList.add(iFZColumnXMLAble);
            }
        }
        IFZColumn[] fzColumnArray = new IFZColumn[IFZColumnList.size()];
        IFZColumnList.toArray(fzColumnArray);
        IFZSysElement[] fzSysEleArrays = new IFZSysElement[IFZSysElementList.size()];
        IFZSysElementList.toArray(fzSysEleArrays);
        // Callers cast index 0 to IFZColumn[] and index 1 to IFZSysElement[].
        Object[] doubleColumns = new Object[2];
        doubleColumns[0] = fzColumnArray;
        doubleColumns[1] = fzSysEleArrays;
        return doubleColumns;
    }

    /**
     * 回写 报表是否在ReportParameterBean改变报表树上节点的图标和注册到本地缓存
     * 
     * @param reportPane
     */
    public static void updateReportDataChange(ReportPane reportPane, boolean isDataChange) {
        if (reportPane == null) {
            return;
        }
        Report report = reportPane.getReport(); // 从当前窗口得到report
        // Order: the change flag is stored in the parameter bean, the report tree node for that
        // bean is refreshed when a designer frame exists, and only then is the pane's data-changed
        // event fired.
        ReportParameterBean ppb = ReportTools.getReportParameterBean(report);
        ppb.setDataChanged(isDataChange); // 做上回标记
        DesignerFrame df = DesignerContext.getDesignerFrame();
        if (df != null) {
            df.getReportManager().refreshNode(ppb);
        }
        reportPane.fireReportDataChanged(); // 激活报表编辑事件
    }

    /**
     * 判断report和报表类型theReportType是否为相同的报表类型
     * 
     * @param report
     * @param theReportType
     * @return
     */
    public static boolean isSameReportType(Report report, String theReportType) {
        if (report == null)
            return false;
        if (theReportType == null)
            return false;
        // Unlike the form comparing two attribute objects, this one ignores case and treats a null
        // report or type as not the same.
        ReportParameterBean bean = ReportTools.getReportParameterBean(report);
        return ReportTools.isSameReportType(bean, theReportType);
    }

    /**
     * 判断reportBasicAttr和报表类型theReportType是否为相同的报表类型
     * 
     * @param reportBasicAttr
     * @param theReportType
     * @return
     */
    public static boolean isSameReportType(IReportBasicAttr reportBasicAttr, String theReportType) {
        if (reportBasicAttr == null)
            return false;
        if (theReportType == null)
            return false;
        return theReportType.equalsIgnoreCase(reportBasicAttr.getReportType());
    }

    /** 从二进制数据中读取Report */
    public static Report getClientReport(Object byteReport) throws Exception {
        if (null == byteReport) {
            return null;
        }
        // The argument must be a byte array, else the cast throws ClassCastException; the report
        // read from it is turned to its server table-data form before return, and any error is
        // logged and rethrown.
        Report report = null;
        try {
            report = IoUtil.readReportFromByteArray((byte[]) byteReport);
            converToRunInServerTableDataForGroupReport(report);
            return report;
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw ex;
        }
    }

    public static PaperSize getEmptyPaperSize() {
        // Paper size with both dimensions at 0.0; getEmptyMargin below does the same for all four
        // sides.
        PaperSize paperSize = new PaperSize();
        paperSize.setHeight(0.0);
        paperSize.setWidth(0.0);
        return paperSize;
    }

    public static Margin getEmptyMargin() {
        Margin margin = new Margin();
        margin.setTop(0.0);
        margin.setLeft(0.0);
        margin.setRight(0.0);
        margin.setBottom(0.0);
        return margin;
    }

    public static ReportSettings getEmptyReportSettings() {
        return new ReportSettings();
    }

    /**
     * 初始化LogExceptionBean
     * @return
     */
    public static LogExceptionBean generateLogExceptionBean() {
        // The message holds the full text of System.getProperties(). On the server the server user
        // ID is used; on the client the client user ID and the system ID from getSysId_Client are
        // set.
        LogExceptionBean logExceptionBean = new LogExceptionBean();
        logExceptionBean.setIp(Globals.LOCAL_HOST_IP);
        logExceptionBean.setMessage(System.getProperties().toString());
        if (IS.isRunInServer()) {
            logExceptionBean.setType(LogExceptionBean.ERROR_ADR_TYPE_1_SERVER);
            logExceptionBean.setUserID(ReportTools.getUserID_Server());
        } else {
            logExceptionBean.setType(LogExceptionBean.ERROR_ADR_TYPE_0_CLIENT);
            logExceptionBean.setUserID(ReportTools.getUserID());
            logExceptionBean.setSysID(ReportTools.getSysId_Client());
        }
        return logExceptionBean;
    }

    /**
     * 取得当前report的数据源中要显示的字段
     * 
     * @param report
     * @return
     */
    public static SelectionColumn[] getDisplayColumnSelection(GroupReport report) throws Exception {
        if (null == report) {
            return null;
        }
        // Picks columns by the display indexes stored in the parameter bean, in that stored order:
        // with columns [A, B, C] and indexes [2, 5, 0], index 5 lies beyond the array and is
        // skipped, giving [C, A]. A missing column array or index array gives null.
        SelectionColumn[] tableColumnsArrays = ReportTools.getTableColumnsArrays(report.getTableData());
        if (tableColumnsArrays == null) {
            return null;
        }
        ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
        int[] selectionColumnArray = rpb.getDisplayColumnIndexArrays();
        if (selectionColumnArray == null) {
            return null;
        }
        List list = new LinkedList();
        for (int i = 0; i < selectionColumnArray.length; ++i) {
            int summaryColumnIndex = selectionColumnArray[i];
            SelectionColumn name = null;
            if (summaryColumnIndex < tableColumnsArrays.length) {
                name = tableColumnsArrays[summaryColumnIndex];
            }
            if (name != null) {
                list.add(name);
            }
        }
        SelectionColumn abcSel[] = new SelectionColumn[list.size()];
        list.toArray(abcSel);
        return abcSel;
    }

    /**
     * 清除所有单元格的值
     * @param report
     * @param isUnMegre 是否反合并单元格
     */
    public static void clearCellElements(Report report, boolean isUnMegre) {
        if (report == null) {
            return;
        }
        // Unlike the copy helpers above, these loops include getLastRow() and getLastColumn()
        // themselves.
        int lastColumn = report.getLastColumn();
        int lastRow = report.getLastRow();
        for (int row = 0; row <= lastRow; row++) {
            for (int column = 0; column <= lastColumn; column++) {
                CellElement cellElement = report.getCellElement(column, row);
                if (cellElement != null) {
                    // Every cell loses its note and gets the empty string as value; styles and
                    // spans are kept unless isUnMegre is set.
                    cellElement.setNote(null);
                    cellElement.setValue("");
                    if (isUnMegre) //取消单元格的合并
                    {
                        // The span is read before the cell is replaced by a one-by-one copy at the
                        // same place with a fresh default style.
                        int columnSpan = cellElement.getColumnSpan();
                        int rowSpan = cellElement.getRowSpan();
                        cellElement = cellElement.deriveCellElement(cellElement.getColumn(),
                                cellElement.getRow(), 1, 1);
                        cellElement.setStyle(ReportTools.getSytleClone());//这里删除所有的格式
                        report.addCellElement(cellElement, true);
                        // Fills the rest of the old span with empty cells: a cell at column 2, row
                        // 1 spanning 3 columns and 2 rows gets new cells at (3,1), (4,1), (2,2),
                        // (3,2) and (4,2).
                        int columnLimit = cellElement.getColumn() + columnSpan;
                        int rowLimit = cellElement.getRow() + rowSpan;
                        for (int kc = cellElement.getColumn(); kc < columnLimit; kc++) {
                            for (int kr = cellElement.getRow(); kr < rowLimit; kr++) {
                                if (kc != cellElement.getColumn() || kr != cellElement.getRow()) {
                                    report.addCellElement(new CellElement(kc, kr), false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 取得设计器上当前编辑的报表
     * @return
     */
    public static Report getDesignerFrameReport() {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        // Returns null when the designer has no report window; otherwise the report comes from
        // that window's pane.
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame); // ==报表窗口
        if (reportFrame == null) {
            return null;
        }
        return ReportTools.getReport(reportFrame);
    }

    /**
     * getSimpleDetialRuntimeBean
     * @param reportParameterBean
     * @return
     */
    public static SimpleDetialRuntimeBean getSimpleDetialRuntimeBean(ReportParameterBean reportParameterBean) {
        return ReportParameterTools.getSimpleDetialRuntimeBean(reportParameterBean);
    }

    /**
     * getSimpleDetialRuntimeBean
     * @param report
     * @return
     */
    public static SimpleDetialRuntimeBean getSimpleDetialRuntimeBean(Report report) {
        return ReportParameterTools.getSimpleDetialRuntimeBean(report);
    }

    public static String getClientHome() {
        StringBuffer str = new StringBuffer();
        // Home folder of the com.fr environment with a trailing file separator, ready for a file
        // name to be appended.
        str.append(Consts.getEnvHome());
        str.append(File.separator);
        return str.toString();
    }

    /** 设置选中的Cell单元格参数 */
    public static void setReportAreaWithSelectionCell(ReportPane reportPane, String reportAreaType,
            Object reprtAreaValue) {
        ReportAreaTools.setReportAreaWithSelectionCell(reportPane, reportAreaType, reprtAreaValue);
    }

    /**
     * 冻结单元格: editColumnIndex与editRowIndex都为0时解冻,并保持滚动条位置;
     * 否则冻结到指定的行列,并将滚动条归零.
     *  
     */
    public static void forzenCell(ReportPane reportPane, int editColumnIndex, int editRowIndex) {
        if (reportPane == null) {
            return;
        }
        CellSelection gridSelection = reportPane.getCellSelection();
        gridSelection.getEditColumn();
        gridSelection.getEditRow();
        // Scroll positions are captured before the frozen state changes, so unfreezing can put the
        // view back where it was.
        int horizontalX = reportPane.getGrid().getHorizontalBeginValue();
        int verticalY = reportPane.getGrid().getVerticalBeginValue();
        // Any non-zero column or row freezes at that position and scrolls both bars to 0, so
        // freezing at (2, 3) shows the grid from its start; (0, 0) clears freezing and restores
        // the saved scroll values.
        if (editColumnIndex != 0 || editRowIndex != 0)// 当前点不在原点
        {
            reportPane.setFrozenColumn(editColumnIndex);
            reportPane.setFrozenRow(editRowIndex);
            reportPane.getVerticalScrollBar().setValue(0);
            reportPane.getHorizontalScrollBar().setValue(0);
            return;
        } else {
            reportPane.setFrozenColumn(0);
            reportPane.setFrozenRow(0);
            reportPane.getVerticalScrollBar().setValue(verticalY);
            reportPane.getHorizontalScrollBar().setValue(horizontalX);
        }
    }

    public static void unForzenCell(ReportPane reportPane) {
        // Same as forzenCell with (0, 0): freezing is cleared and the scroll position kept.
        int editColumnIndex = 0, editRowIndex = 0;
        forzenCell(reportPane, editColumnIndex, editRowIndex);
    }

    /**
     * 得到指定行类型的 起始列索引
     * 
     * @param baseReport
     * @return
     */
    public static int getStartColumnIndex(GroupReport baseReport, int groupRowType) {
        // Takes the smallest column index of the first row that has cells, since getColumnIndex
        // sorts; -1 when the row type has no cells.
        int[] index = getColumnIndex(baseReport, groupRowType);
        if (index == null)
            return -1;
        if (index.length > 0) {
            return index[0];
        }
        return -1;
    }

    /**
     * 得到冻结的行索引,无法得到时返回-1
     * 
     * @param groupReport
     * @return
     */
    public static int getForzenRowIndex(GroupReport groupReport, int pageIndex) {
        int forzenRow = -1;
        int forzenColumnIndex = 0;
        // Row types are tried in the order 3, 1, 0 until one has cells; if none do, -1 is returned
        // and no row is frozen.
        forzenColumnIndex = getStartColumnIndex(groupReport, 3);
        if (-1 == forzenColumnIndex)
        {
            forzenColumnIndex = getStartColumnIndex(groupReport, 1);
            if (-1 == forzenColumnIndex)
            {
                forzenColumnIndex = getStartColumnIndex(groupReport, 0);
                if (-1 == forzenColumnIndex) {
                    return -1;
                }
            }
        }
        if (-1 == forzenColumnIndex) {
            StringBuffer txt = new StringBuffer();
            txt.append("无法得到列索引,冻结行操作取消");
            Log.logger.error(txt.toString());
            return -1;
        }
        // With page-header rows (type 1), the first page freezes just below the last listed row,
        // so rows [2, 3] give 4; later pages freeze as many rows as there are page-header rows,
        // here 2.
        int[] pageHeaderRowIndexs = CreateGroupReport.getRowIndexs(1, groupReport);
        if (pageHeaderRowIndexs != null && pageHeaderRowIndexs.length != 0) {
            if (pageIndex == 0) {
                int maxIndex = pageHeaderRowIndexs[pageHeaderRowIndexs.length - 1];
                forzenRow = maxIndex + 1;// 以最大值为准
            } else {
                forzenRow = pageHeaderRowIndexs.length;
            }
        } else {
            // Without page-header rows, report-header rows (type 0) count only on page 0, again
            // one past the last listed row; any other page, or no header rows at all, gives -1.
            int[] reportHeaderRowIndexs = CreateGroupReport.getRowIndexs(0, groupReport);
            if (reportHeaderRowIndexs != null && reportHeaderRowIndexs.length != 0)
            {
                if (pageIndex == 0)
                {
                    int maxIndex = reportHeaderRowIndexs[reportHeaderRowIndexs.length - 1];
                    forzenRow = maxIndex + 1;// 以最大值为准
                } else
                    return -1;
            } else
                return -1;
        }
        return forzenRow;
    }

    /**
     * 得到第一个含有单元格的行的列索引数组
     */
    public static int[] getColumnIndex(GroupReport baseReport, int groupRowType) {
        if (null == baseReport) {
            return null;
        }
        // Keys are visited in the map's own order and the first row with at least one non-null
        // cell decides; its columns 5, 1, 3 come back as [1, 3, 5]. No such row gives null.
        MapList mapList = CreateGroupReport.getCellListArrayByGroupRowType(baseReport, groupRowType);
        if (mapList == null) {
            return null;
        }
        for (Iterator it = mapList.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            List listCell = mapList.getList(key);
            IntList intList = converColumnIndexList(listCell);
            if (intList.size() > 0) {
                int[] array = intList.toArray();
                Arrays.sort(array);
                return array;
            }
        }
        return null;
    }

    /**
     * 转化List into IntList
     */
    private static IntList converColumnIndexList(List listCell) {
        IntList intList = new IntList();
        // Every element must be a CellElement; null entries are skipped.
        for (Iterator iter = listCell.iterator(); iter.hasNext();) {
            CellElement element = (CellElement) iter.next();
            if (element != null) {
                intList.add(element.getColumn());
            }
        }
        return intList;
    }

    /**
     * 得到指定行类型中某一行的所有列索引
     * =注意:若rowIndex==-1,表示取第一行
     * 
     * @param baseReport
     * @return
     */
    public static int[] getColumnIndex(GroupReport baseReport, int groupRowType, int rowIndex) {
        if (null == baseReport) {
            return null;
        }
        // Uses getCellListArrayByGroupRowType1, not the getCellListArrayByGroupRowType of the
        // two-argument form, and reads one row: -1 takes the map's first entry, any other value is
        // looked up as an Integer row key. A missing row or a row of null cells gives null.
        MapList mapList = CreateGroupReport.getCellListArrayByGroupRowType1(baseReport, groupRowType);
        if (mapList == null) {
            return null;
        }
        List listCell = null;
        if (rowIndex == -1) {
            listCell = mapList.getFirst();
        } else {
            listCell = mapList.getList(new Integer(rowIndex));
        }
        if (listCell == null) {
            return null;
        }
        IntList intList = converColumnIndexList(listCell);
        if (intList.size() > 0) {
            int[] array = intList.toArray();
            Arrays.sort(array);
            return array;
        }
        return null;
    }

    public static DisplayColumnNamesRuntimeBean getDisplayColumnNamesRuntimeBean(
            ReportParameterBean reportParameterBean) {
        // The runtime bean getters from here to getEnumerateTypeRuntimeBean pass straight to
        // ReportParameterTools.
        return ReportParameterTools.getDisplayColumnNamesRuntimeBean(reportParameterBean);
    }

    public static DisplayColumnNamesRuntimeBean getDisplayColumnNamesRuntimeBean(Report report) {
        return ReportParameterTools.getDisplayColumnNamesRuntimeBean(report);
    }

    public static TraceBackRuntimeBean getTraceBackRuntimeBean(Report report) {
        return ReportParameterTools.getTraceBackRuntimeBean(report);
    }

    public static TraceBackRuntimeBean getTraceBackRuntimeBean(
            ReportParameterBean reportParameterBean) {
        return ReportParameterTools.getTraceBackRuntimeBean(reportParameterBean);
    }

    public static EnumerateTypeRuntimeBean getEnumerateTypeRuntimeBean(
            ReportParameterBean reportParameterBean) {
        return ReportParameterTools.getEnumerateTypeRuntimeBean(reportParameterBean);
    }

    public static EnumerateTypeRuntimeBean getEnumerateTypeRuntimeBean(Report inputReport) {
        return ReportParameterTools.getEnumerateTypeRuntimeBean(inputReport);
    }

    /** 得到GroupReport的TableData */
    public static TableData getGroupReportTableData(Report inputReport) {
        TableData tableData = null;
        // Only GroupReport carries table data here; other reports and null give null.
        if (inputReport instanceof GroupReport) {
            GroupReport gReport = (GroupReport) inputReport;
            tableData = gReport.getTableData();
        }
        return tableData;
    }

    /** 得到SQL */
    public static String getGroupReportSql(Report inputReport) {
        TableData tableData = getGroupReportTableData(inputReport);
        String sql = "";
        // FZClientTableData is tested before FZTableData; any other data kind gives "".
        if (tableData instanceof FZClientTableData) {
            sql = ((FZClientTableData) tableData).getQuery();
        }
        else if (tableData instanceof FZTableData) {
            sql = ((FZTableData) tableData).getQuery();
        }
        return sql;
    }

    /**
     * Report的PageBreakAfterDetailRepeatTimes转换
     * 
     * @param report
     */
    public static void converPageBreakAfterDetailRepeatTimes(Report report) {
        if (report == null)
            return;
        // Only group reports of type GROUP_REPORT_BOTH are changed; each other listed type and any
        // unlisted type returns with the report untouched.
        if (report instanceof GroupReport) {
            String reportType = ReportTools.getReportType(report);
            if ("FUNC_FILL".equalsIgnoreCase(reportType))// 函数填充
            {
                return;
            } else if ("FIX_PRINT".equalsIgnoreCase(reportType))// 单据套打
            {
                return;
            } else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType))// 简单明细查询
            {
                return;
            } else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType))// 大数据动态交叉
            {
                return;
            } else if ("MUILT_SHEET".equalsIgnoreCase(reportType))// 多栏报表
            {
                return;
            } else if ("EMPTY_REPORT".equalsIgnoreCase(reportType))// 线性报表
            {
                return;
            } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType))// 查询类 带交叉
            {
                GroupReport groupReport = (GroupReport) report;
                GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
                // A missing attribute is created with 20, and an existing value of 0 or below is
                // replaced by 200. So a report without the attribute ends at 20, one stored with 0
                // ends at 200, and one with 35 keeps 35.
                if (groupReportAttr == null) { // 给定一个默认值
                    groupReportAttr = new GroupReportAttr();
                    groupReport.setGroupReportAttr(groupReportAttr);
                    groupReportAttr.setPageBreakAfterDetailRepeatTimes(20);
                }
                int value = groupReportAttr.getPageBreakAfterDetailRepeatTimes();
                if (value <= 0) {
                    groupReportAttr.setPageBreakAfterDetailRepeatTimes(200);
                }
                return;
            } else if ("RSTATIC".equalsIgnoreCase(reportType))// 运行期静态
            {
                return;
            } else if ("RSTATIC".equalsIgnoreCase(reportType))// 动态扩展自定表
            {
                return;
            }
        }
    }

    /**
     * 得到Report的 PageBreakAfterDetailRepeatTimes
     * 
     * @param inputReport
     * @return
     */
    public static int getPageBreakAfterDetailRepeatTimes(Report inputReport) {
        // Non-group reports give 1. For a group report without the attribute, getGroupReportAttr
        // installs one set to 20, so this getter can change the report and then return 20.
        GroupReport groupReport = null;
        if (inputReport instanceof GroupReport) {
            groupReport = (GroupReport) inputReport;
        }
        if (groupReport == null)
            return 1;
        GroupReportAttr groupReportAttr = getGroupReportAttr(groupReport);
        return groupReportAttr.getPageBreakAfterDetailRepeatTimes();
    }

    /**
     * 取GroupReportAttr,为null时新建一个并设置到groupReport上
     * 
     * @param groupReport
     * @return
     */
    public static GroupReportAttr getGroupReportAttr(GroupReport groupReport) {
        // Creates and attaches the attribute on first use with a repeat count of 20; groupReport
        // must not be null.
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        if (groupReportAttr == null) // 给定一个默认值
        {
            groupReportAttr = new GroupReportAttr();
            groupReport.setGroupReportAttr(groupReportAttr);
            groupReportAttr.setPageBreakAfterDetailRepeatTimes(20);
        }
        return groupReportAttr;
    }

    /**
     * 设置Report的 PageBreakAfterDetailRepeatTimes
     * 
     * @param inputReport
     * @param times
     */
    public static void setPageBreakAfterDetailRepeatTimes(Report inputReport, int times) {
        // Ignored for non-group reports; times is stored as given with no range check, though
        // versionConversion later turns 0 or below into 200 for GROUP_REPORT_BOTH reports.
        GroupReport groupReport = null;
        if (inputReport instanceof GroupReport) {
            groupReport = (GroupReport) inputReport;
        }
        if (groupReport == null)
            return;
        GroupReportAttr groupReportAttr = getGroupReportAttr(groupReport);
        groupReportAttr.setPageBreakAfterDetailRepeatTimes(times);
    }

    /**
     * 失败返回File为null
     * @param report
     * @return
     */
    public static File writeReportForDubug(Report report) {
        // Writes to a new temporary .cpt without a description file and swallows every exception.
        // saveFile is set before writeReport runs, so null comes back only when the temporary file
        // cannot be created; a failed write still returns the file.
        File saveFile = null;
        try {
            boolean isMakeADescriptionFile = false;
            saveFile = FileEx.getTempFile(".cpt");
            ReportTools.writeReport(report, saveFile, isMakeADescriptionFile);
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("保存的cpt的路径是:").append(saveFile);
                Log.logger.debug(txt.toString());
            }
        } catch (Exception ex) {
        }
        return saveFile;
    }

    /**
     * 失败返回File为null
     * @param report
     * @param parent
     * @return
     */
    public static File writeReportForDubug(Report report, String parent) {
        File saveFile = null;
        try {
            boolean isReportLocal = true;
            // The file goes under the local temp folder, in the subfolder parent when that is not
            // empty, and is named from the current time in yyyy_MM_dd_HH_mm_ss form;
            // File.createTempFile adds random digits, so two calls in the same second get
            // different names. The same null rule as above applies.
            String path = FileEx.getTempDir(isReportLocal);
            if (!StringEx.isEmpty(parent)) {
                path = path + File.separator + parent;
            }
            boolean isMakeADescriptionFile = false;
            File parentPath = new File(path);
            FileEx.makeDirs(parentPath);
            saveFile = File.createTempFile(DateEx.getDateStringByFormat("yyyy_MM_dd_HH_mm_ss"), ".cpt", parentPath);
            ReportTools.writeReport(report, saveFile, isMakeADescriptionFile);
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("保存的cpt的路径是:").append(saveFile);
                Log.logger.debug(txt.toString());
            }
        } catch (Exception ex) {
        }
        return saveFile;
    }

    /** 注册超链接参数--到每个CELL */
    public static void regHiddenHyperlinkBeforGenerate(GroupReport report) {
        HyperlinkOp.HyperLinkServer.regHiddenHyperlinkBeforGenerate(report);
    }

    /**
     * 从报表(report)中读取出参数列表IParameter[]
     */
    public static IParameter[] getReprtParameterBeans(Report report) {
        return ReportParameterTools.getReprtParameterBeans(report);
    }

    /**
     * 从报表参数(ReportParameterBean)中读取出参数列表IParameter[]
     */
    public static IParameter[] getReprtParameterBeans(ReportParameterBean reportParameterBean) {
        return ReportParameterTools.getReprtParameterBeans(reportParameterBean);
    }

    /**
     * 利用给出的GroupReport中的 ReportParameterBean 和字段生成FZGroupReportDataParams表
     */
    public static FZGroupReportDataParams converToSQLTable(GroupReport groupReport) {
        if (groupReport == null) {
            return null;
        }
        // The table is named "name(id)", so Sales with ID R01 gives "Sales(R01)"; its columns come
        // from getColumns, which may install a filter on the report.
        ReportParameterBean rpb = ReportTools.getReportParameterBean(groupReport);
        String reportName = rpb.getReportName();
        String reportID = rpb.getReportID();
        FZGroupReportDataParams table = new FZGroupReportDataParams(reportName + "(" + reportID + ")");// sql FZTable对象
        IParameter[] parameterBeans = ReportTools.getReprtParameterBeans(rpb);
        table.setParameterBeans(parameterBeans);
        table.setReportID(reportID);
        table.setReportName(reportName);
        SelectionColumn[] columnNames = getColumns(groupReport);
        table.setColumnNames(columnNames);
        return table;
    }

    /**
     * source转成FZGroupReportDataParams后建立关系
     */
    public static void makeSQLTableRelation(SQLTable source, SQLTable target) {
        // Both tables must be FZGroupReportDataParams; otherwise no relation is made.
        if (source instanceof FZGroupReportDataParams && target instanceof FZGroupReportDataParams) {
            FZGroupReportDataParams sourceTable = (FZGroupReportDataParams) source;
            FZGroupReportDataParams targetTable = (FZGroupReportDataParams) target;
            ReportTools.makeSQLTableRelation(sourceTable, targetTable);
        }
    }

    /** 为目标表中在源表里存在的同名字段自动建立关系 */
    public static void makeSQLTableRelation(final FZGroupReportDataParams sourceTable,
            final FZGroupReportDataParams targetTable) {
        if (null == sourceTable || targetTable == null) {
            return;
        }
        // Each target column whose name also exists in the source gets a relation to the source
        // column of that name; the relations are marked autoBuild so
        // removeAutoBuildSQLTableRelation can later strip exactly these.
        List list = targetTable.getAllNameList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            String sourceName = StringEx.sNull(iter.next());
            if (sourceTable.containsColumnName(sourceName)) {
                FZRelation relation = new FZRelation(sourceTable, sourceName);
                relation.setAutoBuild(true); // 自动增加的关系
                targetTable.addRelation(sourceName, relation);
            }
        }
    }

    /**
     * 根据relation组返回mapKey=目标名称 HyperlinkParameterRelationBean map
     */
    public static Map converToHyperlinkParameterRelationMap(SQLTable sqlTable) {
        // Tables that are not FZGroupReportDataParams give null.
        if (sqlTable instanceof FZGroupReportDataParams) {
            FZGroupReportDataParams table = (FZGroupReportDataParams) sqlTable;
            return converToHyperlinkParameterRelationMap(table);
        }
        return null;
    }

    public static Map converToHyperlinkParameterRelationMap(FZGroupReportDataParams sqlTable) {
        if (null == sqlTable) {
            return null;
        }
        // A LinkedHashMap keeps the order of relationIterator. Columns whose relation array is
        // null or empty are skipped, and source and target types are copied only when that first
        // relation is an FZRelation.
        Map map = new LinkedHashMap();
        for (Iterator keySetIterator = sqlTable.relationIterator(); keySetIterator.hasNext();) {
            String columnName = StringEx.sNull(keySetIterator.next());
            Relation[] relations = sqlTable.getRelations(columnName);
            if (relations == null || relations.length <= 0) {
                continue;
            }
            HyperlinkParameterRelationBean bean = new HyperlinkParameterRelationBean();
            bean.setOp(relations[0].getType());
            bean.setSourceName(relations[0].getColumnName()); // 一个字段依赖的的多个,仅仅存储置第一个.
            bean.setTargetColumn(columnName);
            if (relations[0] instanceof FZRelation) {
                FZRelation fz = (FZRelation) relations[0];
                bean.setTargetType(fz.getTargetType());
                bean.setSourceType(fz.getSourceType());
            }
            map.put(columnName, bean);
        }
        return map;
    }

    /**
     * 根据Map<String,HyperlinkParameterRelationBean>中的关系还原到targetTable上
     *  
     */
    public static void reconverRelationMapToSQLTableForView(Map relationMap,
            FZGroupReportDataParams sourceTable, FZGroupReportDataParams targetTable) {
        if (relationMap == null) {
            return;
        }
        // The map key is used only to look up the bean; the target column comes from the bean
        // itself. The bean's op is not applied in this form, and the relations carry no autoBuild
        // mark, so removeAutoBuildSQLTableRelation does not remove them.
        for (Iterator keySetIterator = relationMap.keySet().iterator(); keySetIterator.hasNext();) {
            String targetColumnName = StringEx.sNull(keySetIterator.next());
            HyperlinkParameterRelationBean relationBean = (HyperlinkParameterRelationBean) relationMap
                    .get(targetColumnName);
            relationBean.getOp();
            String sourceName = relationBean.getSourceName();
            String targetName = relationBean.getTargetColumn();
            FZRelation relation = new FZRelation(sourceTable, sourceName);
            targetTable.addRelation(targetName, relation);
        }
    }

    /**
    * 根据List<HyperlinkParameterRelationBean>中的关系还原到targetTable上,并设置关系类型
    *  
    */
    public static void reconverRelationMapToSQLTableForView(List relationList,
            FZGroupReportDataParams sourceTable, FZGroupReportDataParams targetTable) {
        if (relationList == null) {
            return;
        }
        // Unlike the map form, each relation's type is set from the bean's op; a null list does
        // nothing.
        for (Iterator keySetIterator = relationList.iterator(); keySetIterator.hasNext();) {
            HyperlinkParameterRelationBean relationBean = (HyperlinkParameterRelationBean) keySetIterator
                    .next();
            String sourceName = relationBean.getSourceName();
            String targetName = relationBean.getTargetColumn();
            FZRelation relation = new FZRelation(sourceTable, sourceName);
            relation.setType(relationBean.getOp());
            targetTable.addRelation(targetName, relation);
        }
    }

    /** 内部类，用来存储 */
    static private class Mapping {
        /**
         * Column name and relation pair, collected so removals can run after the scan of the
         * relation map has finished.
         */
        public String targetName = "";
        public FZRelation fzRelation;

        public Mapping(String targetName, FZRelation fzRelation) {
            this.targetName = targetName;
            this.fzRelation = fzRelation;
        }
    }

    /**
     * 移除所有setAutoBuild(true)的关系
     */
    public static void removeAutoBuildSQLTableRelation(
            FZGroupReportDataParams targetFZGroupReportDataParams) {
        if (targetFZGroupReportDataParams == null) {
            return;
        }
        List list = new LinkedList();
        // Two passes: auto-built FZRelations are first collected, then removed, so removeRelation
        // never changes the relation map while its key set is being iterated. Plain Relation
        // objects and relations without the autoBuild mark stay.
        for (Iterator keySetIterator = targetFZGroupReportDataParams.getRelationMap().keySet()
                .iterator(); keySetIterator.hasNext();) {
            String columnName = StringEx.sNull(keySetIterator.next());
            Relation[] relationS = targetFZGroupReportDataParams.getRelations(columnName);
            if (relationS == null) {
                continue;
            }
            for (int i = 0; i < relationS.length; ++i) {
                if ((relationS[i] instanceof FZRelation)) {
                    FZRelation fz = (FZRelation) relationS[i];
                    if (fz.isAutoBuild()) {
                        list.add(new Mapping(columnName, fz));
                    }
                }
            }
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Mapping mapping = (Mapping) iterator.next();
            targetFZGroupReportDataParams.removeRelation(mapping.targetName, mapping.fzRelation);
        }
        return;
    }

    /**
     * Process-wide Runtime shared by the memory helpers below.
     */
    public static final Runtime s_runtime = Runtime.getRuntime();

    /**
     * 计算System资源，并打印输出--为了DEBUG的方便<br>
     * 如果System资源不足10％，调用GC释放空间<br>
     *  
     */
    public static void printSystemMemory() {
        long begin = 0;
        if (Log.isDebugEnabled())
            begin = System.currentTimeMillis();
        // Finalization and garbage collection run on every call, even when debug logging is off;
        // everything after this runs only with debug enabled.
        GC();
        if (Log.isDebugEnabled()) {
            double bytesAlloc = s_runtime.totalMemory();
            double bytesFree = s_runtime.freeMemory();
            // When free memory is under 10% of the allocated heap, three more GC rounds run and
            // the figures are read again: 512 MB allocated with 40 MB free is a ratio of about
            // 0.078 and triggers them.
            if (bytesFree / bytesAlloc < 0.10) {
                try {
                    ReportTools.runGC();
                }
                catch (Exception ex) {
                }
                // Now load new memory values
                bytesAlloc = Runtime.getRuntime().totalMemory();
                bytesFree = Runtime.getRuntime().freeMemory();
            }
            if (Log.isDebugEnabled()) {
                double bytesUsed = bytesAlloc - bytesFree;
                // Integer casts truncate, so 472.9 MB used of 512 MB allocated logs "472M of 512M
                // ". The logged time includes the GC calls.
                int mbAlloc = (int) (bytesAlloc / (1024 * 1024));
                int mbUsed = (int) (bytesUsed / (1024 * 1024));
                StringBuffer txt = new StringBuffer();
                txt.append(mbUsed + "M of " + mbAlloc + "M ");
                Log.logger.debug(txt.toString());
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("printSystemMemory:");
                Log.logger.debug(getLoggingTime(txt.toString(), begin));
            }
        }
    }

    /**
     * 计算并返回Memory已经使用的资源
     * 
     * @return
     */
    private static long usedMemory() {
        return s_runtime.totalMemory() - s_runtime.freeMemory();
    }

    /**
     * 连续调用三次GC()
     */
    private static void runGC() throws Exception {
        // Three full rounds of finalization and collection, one after another.
        GC();
        GC();
        GC();
    }

    /**
     * 执行finalization并调用Garbage-Collect
     */
    public static void GC() {
        // runFinalization and gc are requests to the JVM, which decides when objects are actually
        // freed; the yield gives other threads a turn.
        s_runtime.runFinalization();
        s_runtime.gc();
        Thread.yield();
    }

    /** 写排序字段 */
    public static void writeSortColumnArrays(PrintWriter writer,
            IFZColumn[] sortColumnBeans) {
        if (sortColumnBeans == null || writer == null) {
            return;
        }
        // Writes a SortColumnBeans element with a length attribute and one column element with an
        // index attribute per bean, in array order, letting each bean write its own XML inside;
        // readSortColumn reads this layout. Every array entry must be non-null.
        int size = sortColumnBeans.length;
        writer.println("<SortColumnBeans length=\"" + size + "\">");
        for (int i = 0; i < size; ++i) {
            writer.println("<column index=\"" + i + "\">");
            sortColumnBeans[i].writeXML(writer);
            writer.println("</column>");
        }
        writer.println("</SortColumnBeans>");
    }

    /** 读取排序字段============这里是 IFZColumn[]类型 */
    public static IFZColumn[] readSortColumn(Element ele) {
        IFZColumn[] sortColumnBeans = null;

        String t = null;
        Element tmpElem = ele;
        // Without a length attribute the result is null; otherwise the array is sized from length,
        // with 0 passed to StringEx.parseInt as the fallback.
        if ((t = BaseUtils.getAttrValue(tmpElem, "length")) != null) {
            int size = StringEx.parseInt(t, 0);
            sortColumnBeans = new IFZColumn[size];
            NodeList childNodes = tmpElem.getChildNodes();
            int len = childNodes.getLength();
            for (int i = 0; i < len; i++) {
                Node childNode = childNodes.item(i);
                if (childNode instanceof Element) {
                    Element indexElement = (Element) childNode;
                    // Only child elements carrying an index attribute are read, and inside them
                    // only elements named SelectionColumn, in any case, with a class attribute; a
                    // bean's writeXML must produce such an element for it to be read back.
                    if ((t = BaseUtils.getAttrValue(indexElement, "index")) != null) {
                        NodeList grandChildNodes = indexElement.getChildNodes();
                        int cc = grandChildNodes.getLength();
                        for (int k = 0; k < cc; k++) {
                            Node grandChild = grandChildNodes.item(k);
                            if (grandChild instanceof Element) {
                                Element columnElement = (Element) grandChild;
                                String name = columnElement.getNodeName();
                                if ("SelectionColumn".equalsIgnoreCase(name)) {
                                    // 利用反射机制根据class取得IFZColumn的处理类
                                    String className = null;
                                    if ((className = BaseUtils.getAttrValue(columnElement, "class")) != null) {
                                        try {
                                            // The class is loaded through FRCoreContext and built
                                            // with its no-argument constructor; objects that are
                                            // not IFZColumn are dropped, and any error, an index
                                            // outside the array included, is logged and that slot
                                            // left null.
                                            Class columnClass = FRCoreContext.classForName(className);
                                            Object value = columnClass.newInstance();
                                            if (value instanceof IFZColumn) {
                                                IFZColumn fzColumn = (IFZColumn) value;
                                                fzColumn.readXML(columnElement);
                                                sortColumnBeans[StringEx.parseInt(t)] = fzColumn;
                                            }
                                        } catch (Exception ex) {
                                            Log.logger.error("", ex); 
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return sortColumnBeans;
    }

    /**
     * 记时： 如：加载cpt到内存的时间的计算<br>
     * <code><B>
     * loggingTime("\r\n loadDesignNewCptToReportManager && initMemoryEdit addReport loadDesignNewCptToReportManager to ReportManager", begin);
     * </B></code>
     * 
     *  
     */
    public static void loggingTime(String txt, long begin) {
        if (Log.isDebugEnabled()) {
            //记时
            long end = System.currentTimeMillis();
            long value = end - begin;
            StringBuffer txt1 = new StringBuffer();
            txt1.append(txt).append(" 耗时:=").append(value).append("毫秒\t(").append(value
                    / 1000).append("秒).");
            Log.logger.debug(txt1.toString());
        }
    }

    public static String getLoggingTime(String txt, long begin) {
        //记时
        long end = System.currentTimeMillis();
        long value = end - begin;
        StringBuffer txt1 = new StringBuffer();
        txt1.append(txt).append(" 耗时:=").append(value).append("毫秒\t(").append(value / 1000).append("秒).");
        return txt1.toString();
    }

    /**
     * 得到StyleClone
     * @return
     */
    public static Style getSytleClone() {
        Style style = null;
        try {
            // Each call clones the default style, so a cell given the result can be restyled
            // without changing Style.DEFAULT_STYLE; a failed clone is logged and null returned.
            style = (Style) Style.DEFAULT_STYLE.clone();
        } catch (CloneNotSupportedException e) {
            Log.logger.error("", e);
        }
        return style;
    }

    /** 关闭TableData（DATABASE） */
    public static void closeTableData(TableData tableData) {
        if (tableData != null)
        {
            //=====DBTableData 必须这么处理
            if (tableData instanceof DBTableData) {
                DBTableData data = (DBTableData) tableData;
                try {
                    data.release();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
                data.clearCache();
            }
            //=====其它的用普通的释放
            try {
                tableData.release();
            } catch (Exception ex) {
            }
        } else {
            // A null table data only leads to a debug message.
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("tableData==null");
                Log.logger.debug(txt.toString());
            }
        }
    }

    /**
     * 得到报表中所有的系统参数bean
     * @param reportParameterBean
     * @return
     */
    public static IParameter[] getSystemParameterBeans(ReportParameterBean reportParameterBean) {
        // The parameter list comes from ReportParameterTools and is filtered by the overload
        // below.
        List parameterList = ReportTools.getReportParameterList(reportParameterBean);
        return ReportTools.getSystemParameterBeans(parameterList);
    }

    /**
     * 从参数列表中读取出所有的系统参数bean
     */
    public static IParameter[] getSystemParameterBeans(List parameterList) {
        // A null or empty list gives null; otherwise an array, possibly empty, of the entries that
        // are IParameter and pass isSystemParameter, in list order.
        if (parameterList == null)
            return null;
        if (parameterList.isEmpty())
            return null;
        List listSystemParameters = new LinkedList();
        for (Iterator iter = parameterList.iterator(); iter.hasNext();) {
            Object next = iter.next();
            if (next instanceof IParameter) {
                IParameter parameterBean = (IParameter) next;
                // name必须是以$打头
                if (ReportTools.isSystemParameter(parameterBean)) {
                    listSystemParameters.add(parameterBean);
                }
            }
        }
        IParameter[] beanArray = new IParameter[listSystemParameters.size()];
        listSystemParameters.toArray(beanArray);
        return beanArray;
    }

    /** 是否为系统参数: 参数来源为3且名字以$打头 */
    public static boolean isSystemParameter(IParameter parameterBean) {
        if (parameterBean == null)
            return false;
        // Both conditions are needed: source value 3 and a name starting with "$". "$user_id" with
        // source 3 is a system parameter; "user_id" with source 3, or "$user_id" with source 1, is
        // not.
        boolean system = (parameterBean.getCsly() == 3);
        if (system) {
            String name = StringEx.sNull(parameterBean.getName());
            if (name.startsWith("$")) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 得到客户端系统参数
     * 取不到上下文时,返回参数名字
     *  
     */
    public static Object getClientValueByName(String attributeName) {
        if (attributeName == null) {
            return null;
        }
        // A leading "$" is stripped for the lookup: "$role_id" looks up "role_id".
        String name = attributeName;
        if (attributeName.startsWith("$")) {
        	
            //得到系统参数的名字
            int length = attributeName.length();
            name = attributeName.substring("$".length(), length);
        }
        // In local debug mode the original name, "$" included, comes back without any lookup.
        if (IS.isLocalDebug()) {
            return attributeName; 
        }
        // On the server the value comes from the session's UserInfoContext; when that cannot be
        // obtained the stripped name is returned instead of null.
        if (IS.isRunInServer()) //===读 服务端version
        {
            UserInfoContext ui=null;
            try{ui=ReportSessionUtil.getUserInfoContext();}catch(Exception ex){}
            if (ui==null)
                return name;
            return ui.getAttribute(name);
        }
        {
        	if(!IS.isOfflineApplication() && IS.isRunInServer())
        	{
        		return attributeName;
        	}
        	//取客户端
            ClientContext clientContext = Global.clientContext;
            if (clientContext==null)
            {
            	return name;
            }
            return clientContext.getAttribute(name);//正规取系统参数的方法
        }
    }

    /** 得到GroupReport的FZTableDataFilter */
    public static FZTableDataFilter getFZTableDataFilter(GroupReport groupReport) {
        // Because getTableDateFilter installs an FZTableDataFilter when a group report has none, a
        // report without a filter yields a new one here; an existing filter of another type gives
        // null.
        DefaultTableDataFilter filter = getTableDateFilter(groupReport);
        if (filter instanceof FZTableDataFilter) {
            return (FZTableDataFilter) filter;
        }
        return null;
    }

    /** 得到 FZClientTableData的 所有 SelectionColumnMap */
    public static Map getAllSelectionColumnMapForClient(GroupReport groupReport) {
        if (groupReport == null) {
            return null;
        }
        TableData tableData = groupReport.getTableData();
        return ReportTools.getAllSelectionColumnMapForClient(tableData);
    }

    /** 得到 FZClientTableData的 所有 SelectionColumnMap */
    public static Map getAllSelectionColumnMapForClient(TableData tableData) {
        // Only FZClientTableData carries this map; other data kinds give null.
        if (tableData instanceof FZClientTableData) {
            FZClientTableData client = (FZClientTableData) tableData;
            return client.getSelectionColumnMap();
        }
        return null;
    }

    /** 得到 FZClientTableData的 所有 ColumnBeanMap */
    public static Map getAllColumnBeanMapMapForClient(GroupReport groupReport) {
        if (groupReport == null) {
            return null;
        }
        TableData tableData = groupReport.getTableData();
        return ReportTools.getAllColumnBeanMapMapForClient(tableData);
    }

    /** 得到 FZClientTableData的 所有 ColumnBeanMap */
    public static Map getAllColumnBeanMapMapForClient(TableData tableData) {
        // Same rule for the column bean map.
        if (tableData instanceof FZClientTableData) {
            FZClientTableData client = (FZClientTableData) tableData;
            return client.getColumnBeanMap();
        }
        return null;
    }

    /**
     * 将 SelectionColumn 的列名转换成字串
     * #序号 --- 名称
     *  
     */
    public static String getSelectionColumnDisplayText(SelectionColumn selectionColumn) {
        if (selectionColumn == null) {
            return "";
        }
        // The display name is preferred over the name. With a column index of 0 or more the text
        // is "#" plus the one-based number and, when a name exists, " --- " and the name: index 0
        // with display name 金额 gives "#1 --- 金额". A negative index returns getName even when a
        // display name exists.
        String displayName = selectionColumn.getDisplayName();
        String enName = selectionColumn.getName();
        String name = displayName == null ? enName : displayName;
        int columnIndex = selectionColumn.getColumnIndex();
        if (columnIndex > -1) {
            if (name == null) {
                return BD_J + (columnIndex + 1);
            } else {
                return BD_J + (columnIndex + 1) + TXT_3LINE + name;
            }
        }
        return enName;
    }

    /** 将 NameDisplayName 转换成字串 #序号 --- 名称 */
    public static String getDisplayText(NameDisplayName nameDisplayName) {
        if (nameDisplayName == null) {
            return "";
        }
        // Same layout, but an index is only known for FZNameDisplayName; other objects, or a
        // negative index, return the display name when set and the name otherwise.
        String displayName = nameDisplayName.getDisplayName();
        String enName = nameDisplayName.getName();
        String name = displayName == null ? enName : displayName;
        int columnIndex = -1;
        if (nameDisplayName instanceof FZNameDisplayName) {
            columnIndex = ((FZNameDisplayName) nameDisplayName).getIndex();
        }
        if (columnIndex > -1) {
            if (name == null) {
                return BD_J + (columnIndex + 1);
            } else {
                return BD_J + (columnIndex + 1) + TXT_3LINE + name;
            }
        }
        return name;
    }

    /** 得到报表的行高 */
    public static double[] getReportRowHeight(Report report) {
        if (report == null) {
            return null;
        }
        double rowHeight = 0.0;
        // getLastRow is a last index with -1 for no rows, so a report whose last row is 4 gives
        // five heights and an empty report gives an empty array.
        int size = report.getLastRow();
        size = (size == -1) ? 0 : (size + 1);
        double[] reportRowHeight = new double[size];
        for (int i = 0; i < reportRowHeight.length; ++i) {
            rowHeight = report.getRowHeight(i);
            reportRowHeight[i] = rowHeight;
        }
        return reportRowHeight;
    }

    /** 设置报表的行高 */
    public static void updateReportRowHeight(Report report, double[] rowHeight) {
        // Sets rows 0 to rowHeight.length minus one, so an array from getReportRowHeight restores
        // the same rows.
        if (null == report || rowHeight == null)
            return;
        if (rowHeight != null) {
            for (int i = 0; i < rowHeight.length; ++i) {
                report.setRowHeight(i, rowHeight[i]);
            }
        }
    }

    /** 获取客户端角色ID */
    public static final String getRoleID() {
        // Reads "role_id" through getClientValueByName; local debug mode, a failure or an empty
        // value all give "roleIDTest".
        String roleID = null;
        try {
            if (!IS.isLocalDebug()) {
                roleID = StringEx.sNull(getClientValueByName("role_id"));
            }
        } catch (Exception ex) {
        } finally {
            if (StringEx.isEmpty(roleID)) {
                roleID = "roleIDTest";
            }
        }
        return roleID;
    }

    /**
     * 取出本地缓存查询结果中的QueryResultSettingBean <br>
     * 取不到时返回null
     * @param report
     * @return
     */
    public static QueryResultSettingBean getQueryResultSettingBean(Report report) {
        if (report == null) {
            return null;
        }
        QueryResultSettingBean dis = null;
        // A null at any step of the chain gives null.
        SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools.getSimpleDetialRuntimeBean(report);
        if (simpleDetialRuntimeBean != null) {
            LocalCatchQueryResultBean localCatchQueryResultBean = simpleDetialRuntimeBean.getLocalCatchQueryResultBean();
            if (localCatchQueryResultBean != null) {
                dis = localCatchQueryResultBean.getDisQueryResultSettingBean();
            }
        }
        return dis;
    }

    /** 根据report的全局参数得到report的IReportBasicAttr属性值 */
    public static IReportBasicAttr getReportBasicAttr(Report report) {
        String defaultReportID = null;
        return ReportParameterTools.getReportBasicAttr(report, defaultReportID);
    }

    /**
     * 新建一个报表类型为GROUP_REPORT_BOTH的WorkSheet
     * 
     * @return
     */
    public static WorkSheet createWorkSheet() {
        WorkSheet sheet = new WorkSheet();
        // The attribute object is fetched with the default ID "defaultReportID" and given the type
        // GROUP_REPORT_BOTH.
        IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(sheet, "defaultReportID");
        attr.setReportType("GROUP_REPORT_BOTH");
        return sheet;
    }

    /** 释放报表分页迭代器 */
    public static void releasePageIterator(Iterator reportPageIterator) {
        if (reportPageIterator instanceof GroupIterator) {
            // A GroupIterator gets its stop flag set before its cache is cleared and it is
            // released; a GroupGIterator is only released. Any other object, null included, is
            // left alone and its class name, or "null", is logged at info level.
            GroupIterator groupIterator = (GroupIterator) reportPageIterator;
            groupIterator.setStopThread(true);
            groupIterator.clearCache();
            groupIterator.release();
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("对 GroupIterator 进行release()");
                Log.logger.debug(txt.toString());
            }
        } else if (reportPageIterator instanceof GroupGIterator) {
            ((GroupGIterator) reportPageIterator).release();
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("对 GroupGIterator 进行release()");
                Log.logger.debug(txt.toString());
            }
        } else {
            if (Log.isInfoEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("reportPageIterator的类型不匹配,不正确哦.").append(
                        reportPageIterator == null ? "null" : reportPageIterator.getClass().getName());
                Log.logger.info(txt.toString());
            }
        }
    }

    /**
     * 通过AttrValue取一批报表
     * 
     * @param attrName
     *            属性名称（REPORT_TYPE、REPORT_NAME等）
     * @param attrValues
     *            属性值
     * @return
     */
    public static List getReportsByAttrs(String attrName, String[] attrValues) {
        List reports = new ArrayList();
        try {
            // Each returned element is cast to Report; any error, a failed cast included, is
            // logged and the reports gathered so far are returned, so the result is never null.
            List reportByteArrays = FunctionOpFactory.getOP().getReportsByAttrs(attrName,
                    attrValues);
            for (int i = 0; reportByteArrays != null && i < reportByteArrays.size(); i++) {
                Report report = (Report) reportByteArrays.get(i);
                reports.add(report);
            }
            if (reports.size() <= 0) {
                return reports;
            }
        } catch (Exception e) {
            Log.logger.error("", e); 
        }
        return reports;
    }

	public boolean isPreviewByDesign() {
		// Instance accessors for the static flag: setting it through any instance changes how
		// createReprotPane builds panes for every caller.
		return isPreviewByDesign;
	}

	public void setPreviewByDesign(boolean isPreviewByDesign) {
		ReportTools.isPreviewByDesign = isPreviewByDesign;
	}
}

/*
 * Turns an FTable's column layout into a GroupReport and shows a preview of it, and it also finds,
 * creates and reads per-report settings files kept under the client home. The constructor collects
 * the table's top-level columns and column groups and measures how deeply the groups nest. It then
 * adds one report header row, as many page header rows as that depth (one when there are no
 * groups) and a detail row, and fills in header cells, report parameters and one formula cell per
 * shown column. setReportSql attaches the query and a column filter, and doPrint hands the built
 * report to a ReportCore and opens it in a preview frame. Layout state sits in instance fields
 * that the recursive header methods read and change, so their call order matters.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.table.ColumnGroup;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IDisplay;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IClientReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.filter.FZTableDataFilter;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.Tools;
import com.fr.base.FCloneable;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseCoreUtils;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.util.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Description: ReportCoreForFtable,根据FTable数据生成一张报表</p>
 */
public class RerportCoreForFtable extends AbstractReportCore implements IClientReportOperation
  {
  /**
   * 本地缓存信息文件的前缀
   */
  public static final String FILE_NAME_PREFIX = "pageSetting";

    /**
   * 本地缓存信息文件的存储路径
   */
  public static final String DIR = ReportTools.getClientHome() + File.separator + FILE_NAME_PREFIX + File.separator;

   /**
    * 新建本地缓存文件时写入的空环境内容
    */
  private static final String XML_VERSION_1_0_ENCODING_UTF_8_ENV_ENV =   "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
             + "<Env></Env>";

    /**
     * The table whose subcontrols and shown columns drive every layout method; it is set once in
     * the constructor.
     */
    private FTable table = null;
    //用于存放FTable对应的报表
    private GroupReport groupReport = null;
    //计算复杂列层级时的临时计数
    private int rowSapnTemp = 2;
    /**
     * Counts the group title rows above the current position while laying out the current top-level group.
     * createComplexCol uses it to size leaf cells.
     */
    private int rowFlag = 0;
    //获得复杂列的最大层级
    private int maxRowSapn = 2;
    //获得复杂列的最大列数
    private int maxColSpan = 0;
    //设置cellElement的起始行索引
    private int startRowIndex = 1;
    //设置cellElement的起始列索引
    private int startColIndex = 0;
    //判断是否存在复杂列
    private boolean isExistComplexColumn = false;
    //存放FTableControl中的subControls(FBaseTableColumn和ColumnGroup)
    private List controlList = null;

    /**
     * Report type written into the parameter bean by setReportParameter for every report built
     * here.
     */
    private static final String REPORTTYPE = "GROUP_REPORT_BOTH";
    //用于存放某个cell
    private CellElement cellElementTemp = null;
    //预览面板
    private IClientReportDisplay previewPane;

    /**
     * Order matters here. controlList must be filled before getMaxRowSpan reads it. Both must run
     * before the page header rows are added, because the row count depends on isExistComplexColumn
     * and maxRowSapn. The detail row must exist before init, so that setReportBody can find its
     * index.
     */
    public RerportCoreForFtable(FTable table)
    {
      this.table = table;
      //获得Ftable中可显示的column和columnGroup
      getShowControlList();
      //获得FTable的最大层级数
      getMaxRowSpan();
      //创建报表
      groupReport = new GroupReport();
      groupReport.setRerportCoreForFtable(true);
      groupReport.setFtableId(table.getId());
      // The return value is not kept here.
      ReportParameterTools.getReportBasicAttr(groupReport, null);
      //添加报表表头行和页眉行
      groupReport.addReportHeaderRow();
      //如果ftable中存在复杂列则报表页眉行的行数为复杂列的层级数，如果只存在简单列（单层级列）则只有一行
      if (isExistComplexColumn){
          // Example: a top-level group holding one nested group gives maxRowSapn 3, so three page
          // header rows follow the report header row.
          for (int k = 0; k < this.maxRowSapn; k++)
          {
              groupReport.addPageHeaderRow();
          }
      } else{
      groupReport.addPageHeaderRow();
      }
      //添加报表明细行
      groupReport.addDetailRow();
      // init relies on the rows added above: header cells start at row 1 and detail cells go into
      // the last detail row.
      init();
    }

    /**
     * 初始化
     */
    private void init()
    {
        // Reads the layout fields set in the constructor and advances startColIndex without
        // resetting it, so a second call would place header cells further right.
        setHeaderCellElement();
        setReportParameter();
        setReportBody();
    }

    /**
     * 设置报表执行sql和dataSet
     * @param sql 程序中传入的sql
     */
    public void setReportSql(String sql)
  {
    //生成tableData
    FZClientTableData tableData = new FZClientTableData();
    // The data source name is the fixed literal shown; only the query changes from call to call.
    tableData.setDataSourceName("数据源名称");
    tableData.setQuery(sql);
    groupReport.setTableData(tableData);
    //根据FTable的显示列生成TableDataFilter（），并设置tableDataFilter的查询字段数组
    FZTableDataFilter tableDataFilter = new FZTableDataFilter();
    //存放选中的SelectionColumn
    SelectionColumn[] selectionCol = new SelectionColumn[this.table.getShowColumns().length];
    // The filter has exactly one selection column per shown column, in getShowColumns order.
    int m = this.table.getShowColumns().length;
    //存放FTable中所有显示的column
    FBaseTableColumn[] tempCols = this.table.getShowColumns();
    //将tempCols中的column转为selectionColumn
    for(int k = 0; k < m; k++)
    {
      selectionCol[k] = new SelectionColumn();
      // The name is the column id and the index is k, which matches detail cell k built by
      // setReportBody from the same getShowColumns order.
      selectionCol[k].setName(tempCols[k].getId());
      selectionCol[k].setDisplayName(tempCols[k].getTitle());
      selectionCol[k].setColumnIndex(k);
    }
    tableDataFilter.setSelectionColumnArray(selectionCol);
    groupReport.setTableDataFilter(tableDataFilter);
  }

    /**
     *
     * @throws Exception
     */
    public void doPrint() throws Exception
  {
    // This frame is not made visible here; it only supplies the ancestor that the wait window is
    // attached to.
    Frame frame = new Frame();
    Report report = null;
        report = this.groupReport;

    ICancelAbleAction action = null;
    // Single-page reports preview directly on the calling thread; all others preview under a wait
    // window that offers a cancel action.
    boolean isSinglePage = ReportParameterTools.isSinglePageDisplay(report);
    // 显示等待对话框
    if (!isSinglePage)
    {
      WaitThread.showWindow(BuildPanelTools.getWindowAncestor(frame), "正在生成打印界面", 50, 0,
             new ICancelAbleAction()
          {
        // Created when the action object is built, before the wait window starts, so cancel and
        // actionPerformed both act on this same ReportCore.
        ReportCore reportCore = new ReportCore(groupReport);
        public void cancel(Object event)
            {
              if(Log.isDebugEnabled())
              {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("cancel");
                Log.logger.debug(txt1.toString());
              }
              if (reportCore != null)
              {
                try
                {
                  // Sets the cancel flag before releasing server data; any error is shown in a
                  // message box rather than thrown.
                  reportCore.setCancel(true);
                  reportCore.releaseServerData();
                }
                catch (Exception ex)
                {
                  MessageBox.showMessageDialog(ex.getMessage());
                }
                }
              }

          public void actionPerformed(IStepsValueAble progress)
          {
            // The progress object is handed to the ReportCore before the preview starts, so it is
            // in place during execution.
            reportCore.setStepsValueAble(progress);
            toPreviewa(reportCore);
          }
        }).start();
    }
    else
    {
      // This path has no progress object and no cancel action.
      toPreviewa(new ReportCore(groupReport));
    }
  }

    /**
     *
     * @param inputReport Report
     * @return Report
     * @throws Exception
     */
    public Report execute(Report inputReport) throws Exception
  {
    // Returns null; preview goes through ReportCore.execute in toPreviewa, not through this
    // method.
    return null;
  }

    /**
     * 执行
     */
    public void execute()
  {
    try
    {
      // The file part of the classpath root URL is searched for the "systemframe" directory name.
      String url = (ClassLoader.getSystemResource("")).getFile();
      int endIndex = url.indexOf("systemframe", 0);
      // 12 is the length of "systemframe" (11) plus one, so the kept prefix ends with the
      // character after the name; for example "/app/systemframe/classes/" becomes
      // "/app/systemframe/".
      String kk = url.substring(0, endIndex + 12);
         //打开cpt文件
      File file = new File(kk + "cptfile/aa.cpt");
         //将生成的报表写入cpt文件中
      ReportTools.writeReport(this.groupReport, file, false);
    }
    catch (Exception e)
    {
      // Any failure is only printed; nothing is thrown to the caller.
      e.printStackTrace();
    }
  }

    /**
     * 设置报表基础参数和基本属性
     */
    private void setReportParameter()
    {
        // Every report built here gets the same fixed values; only the report ID varies, taken
        // from IDTools.getNextId on the group report.
        ReportParameterBean reportPara = new ReportParameterBean();
        reportPara.setReportName("报表");
        reportPara.setReportType(REPORTTYPE);
        reportPara.setReportID(String.valueOf(IDTools.getNextId(groupReport)));
        reportPara.setReportSort("a");
        reportPara.setModifyDate(Tools.getCurrDate());
        reportPara.setCreateDate(Tools.getCurrDate());
        reportPara.setEnable(0);
        reportPara.setSysYear(2009);
        // Attaches the filled bean to the report.
        groupReport.setXMLable(reportPara);
    }
    /**
     * 生成报表表头
     */
    private void setHeaderCellElement()
    {
        // Walks only the top-level entries of controlList; nested groups are reached through
        // createComplexCol.
        int m = this.controlList.size();
        for (int k = 0; k < m; k++)
        {
            Object obj = this.controlList.get(k);
            if (isExistComplexColumn)
            {
                if (obj instanceof FBaseTableColumn)
                {
                    // In complex mode a plain top-level column fills all maxRowSapn header rows
                    // (for example rows 1 to 3 when maxRowSapn is 3), so it stands beside the
                    // multi-row groups.
                    cellElementTemp = new CellElement(startColIndex, 1, 1,
                            maxRowSapn, ((FBaseTableColumn) obj).getTitle());
                    cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
                    groupReport.addCellElement(cellElementTemp);
                    // Widths are set here only for top-level plain columns; leaf columns inside
                    // groups get no width from this method.
                    groupReport.setColumnWidth(startColIndex, ((FBaseTableColumn) obj).getWidth());
                    startColIndex++;
                } else{
                    // Each top-level group starts at header row 1 with no group title above it.
                    // startColIndex is not reset, so the group continues to the right of the
                    // columns already placed.
                    startRowIndex = 1;
                    rowFlag = 0;
                    createComplexCol(obj);
                  }
          }else
          {
            // Without groups every entry is an FBaseTableColumn, so the cast holds, and entry k
            // goes to column k in the single header row 1.
            cellElementTemp = new CellElement(k, 1, 1, 1, ((FBaseTableColumn) obj).getTitle());
            cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
            groupReport.addCellElement(cellElementTemp);
            groupReport.setColumnWidth(k, ((FBaseTableColumn) obj).getWidth());
          }
        }
    }

    /**
     * 生成报表明细行
     */
    private void setReportBody()
    {
        // Uses getShowColumns rather than controlList, so there is one detail cell per shown
        // column, in that order.
        FBaseTableColumn[] columns = table.getShowColumns();
        // The detail row added in the constructor is the last detail row, so its index places
        // these cells.
        int detailRowIndex = groupReport.getDetailRowLastIndex();
        if (null != columns && columns.length > 0)
        {
            int m = columns.length;
            for (int k = 0; k < m; k++)
            {
                CellElement cellElementTemp = new CellElement(k, detailRowIndex, 1, 1, columns[k].getTitle());
                FormulaM formulam = new FormulaM();
                formulam.setDisplayName(columns[k].getTitle());
                formulam.setReserveExecute(false);
                // The formula content is the column id in upper case; for example id "amount"
                // yields "AMOUNT".
                formulam.setContent(columns[k].getId().toUpperCase());
                cellElementTemp.setValue(formulam);
                // Every detail cell gets a fresh ID as its name.
                cellElementTemp.setName(String.valueOf(IDTools
                        .getNextId(groupReport)));
                // Integer and decimal edit fields get the calculation style; any other edit field,
                // or none at all, gets the group style.
                if (columns[k].getEditDataField() instanceof FDecimalField
                        || columns[k].getEditDataField() instanceof FIntegerField)
                {
                    cellElementTemp
                            .setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
                }
                else
                {
                    cellElementTemp
                            .setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
                }
                groupReport.addCellElement(cellElementTemp);
            }
        }
    }
    /**
     * 获得FTable的最大层级数
     */
    private void getMaxRowSpan()
    {
      // Only top-level ColumnGroups are measured here. maxRowSapn keeps its initial 2 unless some
      // group nests deeper.
      Iterator it = this.controlList.iterator();
      while (it.hasNext())
      {
        Object obj = it.next();
        if (obj instanceof ColumnGroup)
        {
           isExistComplexColumn = true;
           // getRowCount stores its result in the rowSapnTemp field, which is reset to 2 before
           // each top-level group is measured.
           this.rowSapnTemp = 2;
           int m = getRowCount(obj);
           // Keeps the largest depth over all top-level groups.
           if (m > this.maxRowSapn)
           {
             this.maxRowSapn = m;
           }
         }
       }
    }

     /**
      * @param obj Object对象
      * @return int
      */
    private int getRowCount(Object obj)
    {
      // A group that holds only columns needs 2 header rows: its title row and the row of its
      // columns.
      int depth = 2;
      if (null != obj)
      {
        List list = ((ColumnGroup)obj).getSubControls();
        Iterator it = list.iterator();
        while (it.hasNext())
        {
          Object objTemp = it.next();
          if (objTemp instanceof ColumnGroup)
          {
            // Each nesting level of ColumnGroup below obj adds one; sibling groups count once. A
            // group with one subgroup of columns yields 3.
            depth = Math.max(depth, getRowCount(objTemp) + 1);
          }
        }
      }
      // The result is also written to rowSapnTemp, so after the recursion the field holds the
      // value of the outermost call.
      this.rowSapnTemp = depth;
      return this.rowSapnTemp;
    }

     /**
      * @param obj Object对象
      * @return int
      */
    private int getColCount(Object obj)
    {
       // Adds to the maxColSpan field instead of a local count, so the caller must reset the field
       // to 0 first. The return value of the recursive call is ignored because the field already
       // holds the running sum.
       if (null != obj)
       {
         List list = ((ColumnGroup)obj).getSubControls();
         Iterator it = list.iterator();
         while (it.hasNext())
         {
           Object objTemp = it.next();
           // Leaf columns are counted whether or not they are visible, and groups themselves are
           // not counted. For example, columns A and B plus a subgroup holding C and D give 4.
           if (objTemp instanceof FBaseTableColumn)
           {
             this.maxColSpan++;
           }
           else if (objTemp instanceof ColumnGroup)
           {
             getColCount(objTemp);
           }
        }
      }
      return this.maxColSpan;
    }

    /**
     * 获得FTableControl中的可显示的(不包含hidden属性)subControls
     *（包含column和columnGroup）
     */
    private void getShowControlList()
    {
        // Rebuilt on each call from the table's direct subcontrols only.
        this.controlList = new ArrayList();
        List list = table.getSubControls();
        int m = 0;
        // A null subcontrol list leaves controlList empty.
        if (null != list)
        {
            m = list.size();
        }
        for (int k = 0; k < m; k++)
        {
            Object obj = list.get(k);
            if (obj instanceof FBaseTableColumn)
            {
                // Hidden plain columns are left out; groups are added without a visibility check.
                if (((FBaseTableColumn) obj).isVisible())
                {
                    controlList.add(obj);
                }
            }
            else if (obj instanceof ColumnGroup)
            {
                controlList.add(obj);
            }
        }
    }

     /**
      * 生成复杂列
      */
     private void createComplexCol(Object obj)
     {
       // The reset is needed because getColCount accumulates into the field. A recursive call for
       // a subgroup resets it again, but this group's span has already been used by then.
       this.maxColSpan = 0;
       this.maxColSpan = getColCount(obj);
       // The group title takes one row and spans all of its leaf columns, starting at the current
       // column and row.
       cellElementTemp = new CellElement(startColIndex, startRowIndex, maxColSpan, 1, ((ColumnGroup) obj).getTitle());
       cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
       groupReport.addCellElement(cellElementTemp);
       // The group's children sit one row lower and have one more group title above them.
       this.startRowIndex++;
       this.rowFlag++;
       if (null != obj)
       {
         List list = ((ColumnGroup)obj).getSubControls();
         Iterator it = list.iterator();
         while (it.hasNext())
         {
           Object objTemp = it.next();
           if (objTemp instanceof FBaseTableColumn)
           {
               // A leaf column fills the remaining header rows down to the last one. With
               // maxRowSapn 3, a column directly under a top-level group (rowFlag 1) spans rows 2
               // and 3, while one under a nested group (rowFlag 2) spans only row 3.
               cellElementTemp = new CellElement(startColIndex, startRowIndex, 1, maxRowSapn - this.rowFlag, ((FBaseTableColumn) objTemp).getTitle());
               cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
               groupReport.addCellElement(cellElementTemp);
               startColIndex++;
           }
           else if (objTemp instanceof ColumnGroup)
           {
              // A subgroup continues from the shared startColIndex, so its cells follow the
              // siblings already placed.
              createComplexCol(objTemp);
           }
         }
       }
       // Restores the row and level for the caller, so later siblings start on the same row as
       // this group; startColIndex stays advanced.
       this.startRowIndex--;
       this.rowFlag--;
     }

    /**
     *
     * @return Report
     */
    public Report getBakupReport()
    {
      // Returns null, like the other methods below that return null, false or 0 or have empty
      // bodies; toPreviewa does its work through a separate ReportCore instead.
      return null;
    }

    /**
     *
     * @return IExpansionReport
     */
    public IExpansionReport getExpansionReport()
    {
      return null;
    }

    /**
     *
     * @param index int
     * @return ReportPage
     */
    public ReportPage getFixReportPage(int index)
    {
      return null;
    }

    /**
     *
     * @param index int
     * @return ReportPage
     * @throws Exception
     */
    public ReportPage getLineReportPage(int index) throws Exception
    {
      return null;
    }

    /**
     *
     * @return LocalCatchBean
     */
    public LocalCatchBean getLocalCatchBean()
    {
      return null;
    }

    /**
     *
     * @return TraceBackRuntimeBean
     */
    public TraceBackRuntimeBean getOtherPreviewReport()
    {
      return null;
    }

    /**
     *
     * @param isQuery boolean
     * @param index int
     * @return Object
     * @throws Exception
     */
    public Object getPageTableData(boolean isQuery, int index) throws Exception
    {
      return null;
    }

    /**
     *
     * @return PaginationBean
     */
    public PaginationBean getPaginationBean()
    {
      return null;
    }

    /**
     *
     * @return Map
     */
    public Map getParamMap()
    {
      return null;
    }

    /**
     *
     * @return IGetParameterComponentAble
     */
    public IGetParameterComponentAble getParameterComponentAble()
    {
      return null;
    }

    /**
     *
     * @return List
     */
    public List getParameterList()
    {
      return null;
    }

    /**
     *
     * @return JPanel
     */
    public JPanel getPositionPanel()
    {
      return null;
    }

    /**
     *
     * @param fromSimple boolean
     * @return JPanel
     */
    public JPanel getQueryPanel(boolean fromSimple)
    {
      return null;
    }

    /**
     *
     * @return BatchTempFile
     */
    public BatchTempFile getReportCache()
    {
      return null;
    }

    /**
     *
     * @param irs IReportService
     * @param index int
     * @param isFirst boolean
     * @return ReportPage
     * @throws Exception
     */
    public ReportPage getReportPage(IReportService irs, int index, boolean isFirst) throws Exception
    {
      return null;
    }

    /**
     *
     * @return List
     */
    public List getReportPageList()
    {
      return null;
    }

    /**
     *
     * @return ReportParameterBean
     */
    public ReportParameterBean getReportParameterBean()
    {
      return null;
    }

    /**
     *
     * @return IClientReportPrintAble
     */
    public IClientReportPrintAble getReportPrintAble()
    {
      return null;
    }

    /**
     *
     * @param isUseReport boolean
     * @param loadFirst boolean
     * @return Report
     */
    public Report getServerReport(boolean isUseReport, boolean loadFirst)
    {
      return null;
    }

    /**
     *
     * @return String
     */
    public String getSqlString()
    {
      return null;
    }

    /**
     *
     * @return String
     */
    public String getSqlWithoutParam()
    {
      return null;
    }

    /**
     *
     * @return IParameter[]
     */
    public IParameter[] getSystemParameterNotIncludeParams()
    {
      return null;
    }

    /**
     *
     * @param beforeIndex int
     * @param rowIndex int
     * @return TableData
     * @throws Exception
     */
    public TableData getTableData(int beforeIndex, int rowIndex) throws Exception
    {
      return null;
    }

    /**
     *
     * @return int
     */
    public int getTotalPageCount()
    {
      return 0;
    }

    /**
     *
     * @return boolean
     */
    public boolean isExportOnceByReportHeaderFotter()
    {
      return false;
    }

    /**
     *
     * @return boolean
     */
    public boolean isFirstLoadData()
    {
      return false;
    }

    /**
     *
     * @return boolean
     */
    public boolean isPreviewByDummyReportSettings()
    {
      return false;
    }

    /**
     *
     * @return boolean
     */
    public boolean isQueryOfLocalCatchSettingLoad()
    {
      return false;
    }

    public void loadLocalMemory()
    {

    }

    public void loadServerReport()
    {

    }

    /**
     *
     * @return boolean
     */
    public boolean needExportExcel()
    {
      return false;
    }

    /**
     *
     * @throws PrinterException
     */
    public void print() throws PrinterException
    {

    }

    /**
     *
     * @param irs IReportService
     * @param index int
     * @return Report
     * @throws Exception
     */
    public Report reportPreviewOperator(IReportService irs, int index) throws Exception
    {
      return null;
    }

    public void saveCurrentLocalMemory()
    {

    }

    /**
     *
     * @param isAutoMatchParametersByHyperling boolean
     */
    public void setAutoMatchParametersByHyperling(boolean isAutoMatchParametersByHyperling)
    {

    }

    /**
     *
     * @param expansionReport IExpansionReport
     */
    public void setExpansionReport(IExpansionReport expansionReport)
    {

    }

    /**
     *
     * @param firstLoadData boolean
     */
    public void setFirstLoadData(boolean firstLoadData)
    {

    }

    /**
     *
     * @param localCatchBean LocalCatchBean
     */
    public void setLocalCatchBean(LocalCatchBean localCatchBean)
    {

    }

    /**
     *
     * @param outerSql String
     */
    public void setOuterSql(String outerSql)
    {

    }

    /**
     *
     * @param paginationBean PaginationBean
     */
    public void setPaginationBean(PaginationBean paginationBean)
    {

    }

    /**
     *
     * @param paramMap Map
     */
    public void setParamMap(Map paramMap)
    {

    }

    /**
     *
     * @param pareParameterList List
     */
    public void setPareParameterList(List pareParameterList)
    {

    }

    /**
     *
     * @param previewByDummyReportSettings boolean
     */
    public void setPreviewByDummyReportSettings(boolean previewByDummyReportSettings)
    {

    }

    /**
     *
     * @param isQueryOfLocalCatchSettingLoad boolean
     */
    public void setQueryOfLocalCatchSettingLoad(boolean isQueryOfLocalCatchSettingLoad)
    {

    }

    /**
     *
     * @param sqlString String
     */
    public void setSqlString(String sqlString)
    {

    }

    /**
     *
     * @param sqlWithoutParam String
     */
    public void setSqlWithoutParam(String sqlWithoutParam)
    {

    }

    /**
     *
     * @return QueryResult
     * @throws Exception
     */
    public QueryResult getDefaultResult() throws Exception
    {
      return null;
    }

    /**
     *
     * @return IDisplay
     */
    public IDisplay getDisplay()
    {
      return null;
    }

    /**
     *
     * @param index int
     * @param newQuery boolean
     * @return PaginationBean
     * @throws Exception
     */
    public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception
    {
      return null;
    }

    /**
     *
     * @param index int
     * @return QueryResult
     * @throws Exception
     */
    public QueryResult getResultByIndex(int index) throws Exception
    {
      return null;
    }

    /**
     *
     * @return RuntimeSqlBean
     * @throws Exception
     */
    public RuntimeSqlBean getServerReportSql() throws Exception
    {
      return null;
    }

    public void release()
    {

    }

    /**
     *
     * @return boolean
     */
    public boolean releaseServerData()
    {
      return false;
    }

    /**
     *
     * @return boolean
     */
    public boolean releaseTableData()
    {
      return false;
    }

    /**
     * 进行预览
     *
     * @param reportCore IClientReportOperation
     */
    private void toPreviewa(IClientReportOperation reportCore)
    {
      // begin is 0 when debug logging is off, and the finally block logs only when it is on.
      long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
      try
        {
          // Cell IDs are generated on groupReport before it is read, so the clones made below
          // carry them.
          CellElementTools.generateCellID(this.groupReport);
          Report report = null;
          report = reportCore.getNowReport();
          // Falls back to groupReport when the operation has no current report.
          report = report == null ? this.groupReport : report;
          reportCore.setFirstLoadData(false);
          reportCore.setPreviewByDesign(true);

          SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);

          // One clone serves as both the base and source report of the runtime bean, so later
          // runtime work does not touch report itself.
          Report cloneRepor = (Report) report.clone();
          sdrb.setRuntime_base_Report(cloneRepor);
          sdrb.setSourceReport(cloneRepor);
          sdrb.setSysUserBean(reportCore.getSysUserBean());

          // The display panel wraps reportCore; its plugin component goes into a plain JPanel,
          // which is shown in a new frame at the end.
          this.previewPane = new ReportDisplayPanel(reportCore);
          JPanel test = new JPanel();
          test.add(previewPane.getPluginComponent());

          // Executes on a second clone, so neither report nor the bean's clone is passed to
          // execute.
          Report result = reportCore.execute((Report) report.clone());

          Component comp = previewPane.getDispComponent();
          // The result is shown only when the display component is a ReportPane and execute
          // returned a report.
          if (comp instanceof ReportPane && result != null)
            {
              ReportPane reportPane = (ReportPane) comp;
              IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, "defaultReportID");
              if (attr != null)
                {
                  // The "defaultReportID" basic attribute of the source report is cloned onto the
                  // result, so the shown report holds its own copy.
                  IReportBasicAttr newAttr = (IReportBasicAttr)((FCloneable)attr).clone();
                  result.setXMLable(newAttr);
                }

              reportPane.setReport(result);
            }

          // isCancel is asked of this object, not of the ReportCore whose flag the cancel action
          // in doPrint sets.
          if (!isCancel())
            {
              previewPane.repaintWithQueryPanel();
            }
          test.repaint();

          Frame frame = new Frame();
          frame.setTitle("");
          frame.add(test, "Center");
          frame.setSize(500, 546);
          // Centres the 500 by 546 window; on a 1920 by 1080 screen it is placed at (710, 267).
          Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
          frame.setLocation( (d.width - frame.getSize().width) / 2,
                            (d.height - frame.getSize().height) / 2);
          frame.setVisible(true);

        }
        catch (Exception ex)
        {
          // Any failure is printed and shown in a message box; nothing is thrown to the caller.
          ex.printStackTrace();
          MessageBox.showMessageDialog(ex.getMessage());
        }
        finally
        {
          if (Log.isDebugEnabled())
          {
             StringBuffer txt1 = new StringBuffer();
             txt1.append("进行预览");
             Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
          }
        }
  }

    /**
     * 需要重写此方法
     *
     * @return Report
     */
    public Report getNowReport()
    {
      // LocalCacheUtil.load is applied to groupReport on every call, and that same instance is
      // returned.
      LocalCacheUtil.load(groupReport);
      return groupReport;
    }

    /**
     * 需要重写此方法
     *
     * @param report Report
     */
    public void load(Report report)
    {
      // Does nothing when the report has no basic attribute or when no local cache manager exists
      // for its ID and type; the manager is only checked, not used further.
      IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
      if (attr != null)
      {
        long beginXMLAble = Log.isDebugEnabled() ? System.currentTimeMillis(): 0;
        ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(attr.getReportID(), attr.getReportType());
        if (localCatchManager != null)
        {
          // 更新
          LocalCatchBean retVal = null;
          String filePrefix = getFilePrefix(report);
          // The prefix comes from ReportTools.getLocalCatchFileName for the report's ID and type.
          // getDefaultFilePrefix may also store the first matching file as the new default.
          String defaultFileName = getDefaultFilePrefix(filePrefix);
          if (!StringEx.isEmpty(defaultFileName))
          {
            // 获取当前默认的缓存文件名称
            retVal = getLocalCatchBean(defaultFileName);
          }
          // getLocalCatchBean returns a bean in every case, so a new bean is made here only when
          // no default name was found, and it takes that empty or null name.
          if (null == retVal)
          {
            retVal = new LocalCatchBean();
            retVal.setFileNameByRunTime(defaultFileName);
          }
          LocalCatchBean localCatchBean = retVal;

          // update is called with the bean whether it was read from a file or freshly made.
          localCatchBean.update(report);
          if (Log.isDebugEnabled())
          {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("加载本地记忆(").append(attr.getReportID()).append("名称为:").append(localCatchBean.getFileNameByRunTime()).append(")结束. ");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), beginXMLAble));
          }
        }
      }
    }

    /**
     * 需要重写此方法
     *
     * @param report Report
     */
    public void save(Report report)
    {
      // A null report is a no-op.
      if (report == null)
      {
        return;
      }
      IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
      if (attr != null)
      {
        //默认的属性文件字符串
        StringBuffer str = null;
        String userID = ReportTools.getUserID();
        str = new StringBuffer();
        str.append(userID);
        str.append("_");
        str.append(attr.getReportID());
        // The prefix is the user ID and report ID joined by an underscore; for example user "u1"
        // and report "42" give "u1_42".
        String filePrefix = str.toString();
        // The result is not kept. The call matters only for its side effect of saving the first
        // matching file as the default when none is stored for that prefix, and nothing else is
        // written.
        getDefaultFilePrefix(filePrefix);
       }
    }

    /**
     * 获取本地缓存(属性)文件名称
     *
     * @param report Report
     * @return String
     */
    public String getFilePrefix(Report report)
    {
      if (report == null)
      {
        return null;
      }
      IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
      if (attr != null)
      {
         //获得本地的缓存信息。
        String str = ReportTools.getLocalCatchFileName(attr.getReportID(),
                                            attr.getReportType() );
        // Copying through a StringBuffer yields the same text; the method returns null when the
        // report or its basic attribute is missing.
        StringBuffer sb = new StringBuffer(str);
      return sb.toString();
      }
      return null;
    }

    /**
     * 通过本地缓存文件获取当前默认的文件名称，如果没有就选出目录的第一个文件
     *
     * @param filePrefix String
     * @return String
     */
    public String getDefaultFilePrefix(String filePrefix)
    {
      // The stored default file name is looked up with filePrefix as the key.
      String defaultFileName = LocalCatchManager_MoreFile.Prop.getString(filePrefix);

      if (StringEx.isEmpty(defaultFileName))
      {
        // 名称都没有的情况下则用第一个文件的名称当作当前名称
        String firstFile = getFirstFirstName(filePrefix);

        if (!StringEx.isEmpty(firstFile))
        {
          // 保存为默认的文件名称
          try
          {
            // The first file becomes the stored default, so later calls return it without listing
            // the directory.
            LocalCatchManager_MoreFile.Prop.save(filePrefix, firstFile);
            defaultFileName = firstFile;
          }
          catch (IOException e)
          {
            // If saving fails, the error is logged and the empty value read above is returned
            // instead of the first file.
            Log.logger.error("", e);
          }
        }
      }
      return defaultFileName;
    }

    /**
     * 获取第一个文件的名称
     *
     * @param fileName String
     */
    protected String getFirstFirstName(String fileName)
    {
      // Lists files in DIR whose names match the prefix filter and uses the first entry, in the
      // order FileEx returns them.
      String[] child = FileEx.getFolderFileNames(new File(DIR),
          FileEx.getFileFilterPrefix(fileName));

      // Returns null when the listing gives no array or no matching file.
      if ((child != null) && (child.length > 0))
      {
          return child[0];
      }
    return null;
    }

    /**
     * 读取本地缓存文件
     *
     * @param fileName: 文件名称
     *
     * @return LocalCatchBean
     */
    public LocalCatchBean getLocalCatchBean(String fileName)
    {
      String tmpFileName = StringEx.sNullTrim(fileName);

      String lowerFCaseFileName = tmpFileName.toLowerCase();

      // The check ignores case, so "rep_1" becomes "rep_1.xml" while "rep_1.XML" is kept as it is.
      if (!lowerFCaseFileName.endsWith(".xml")) //$NON-NLS-1$
      {
        tmpFileName = tmpFileName + ".xml"; //$NON-NLS-1$
      }

      LocalCatchBean bean = new LocalCatchBean();

      // The bean carries the adjusted file name even if the read below fails.
      bean.setFileNameByRunTime(tmpFileName);
      String filePath =  DIR + tmpFileName ;
      // A missing file is created first with an empty Env root, so there is always a file path to
      // read from.
      File xmlFile = getReportPropFile(filePath);

      // Read errors are handled inside readXMLFile, so this method returns a non-null bean in
      // every case.
      readXMLFile(xmlFile, bean);
      return bean;
    }

    /**
     * 获取本地缓存文件，不存在时生成一个空的环境文件
     *
     * @param path
     *
     * @return
     */
    protected File getReportPropFile(String path)
    {
      File envFile = new File(path);

      if (!envFile.exists())
      {
        // Parent directories are made before writing, so the first use on a client home can create
        // DIR.
        FileEx.makeDirs(envFile.getParentFile());

        StringReader stringReader = null;
        FileWriter fileWriter = null;

        try
        {
          stringReader = new StringReader(XML_VERSION_1_0_ENCODING_UTF_8_ENV_ENV);
          fileWriter = new FileWriter(envFile);
          // Copies the constant XML text into the new file.
          Utils.copyCharTo(stringReader, fileWriter);
          fileWriter.close();
          stringReader.close();
        }
        catch (IOException ioe)
        {
          // After a write error the File is still returned, whether or not the file now exists.
          Log.logger.error("local memery:", ioe);
        }
        finally
        {
          // Closes again in finally so the streams are released when the copy throws; closing an
          // already closed stream has no effect.
          if (stringReader != null)
          {
            stringReader.close();
          }

          try
          {
            if (fileWriter != null)
            {
              fileWriter.close();
            }
          }
          catch (IOException e)
          {
            Log.logger.error("close:", e);
          }
        }
      }
      return envFile;
    }
    /**
     * Fills xmlAble from the root element of xmlFile; nothing happens when the file is null or
     * does not exist.
     */
    public void readXMLFile(File xmlFile,XMLable xmlAble) {
      if(xmlFile != null && xmlFile.exists()) {
        InputStream xmlInputStream = null;
        Document doc = null;
        try {
          // A FileNotFoundException is ignored and leaves the stream null.
          xmlInputStream = new FileInputStream(xmlFile);
        } catch (FileNotFoundException ex) {
        }
        try {
          // Parse errors are ignored as well; a null document is the only sign of failure, and
          // xmlAble is then left untouched.
          doc = BaseCoreUtils.parseXML(xmlInputStream, "UTF8");
        } catch (Exception ex) {
        }
        if(doc == null) {
          if(xmlInputStream != null) {
            try{
              xmlInputStream.close();
            }catch(IOException ex ){
              Log.logger.error("", ex);
            }
          }
          return;
        }

        //刷新本地缓存信息类对象
        try {
           Element parentElementInDOM = doc.getDocumentElement();
           // An exception while reading the root element is logged as SEVERE through the FRContext
           // logger, and the method returns.
           xmlAble.readXML(parentElementInDOM);
           xmlInputStream.close();
        } catch (Exception exp) {
          FRContext frContext = FRContext.getFRContext();
          frContext.getLogger().log(Level.SEVERE,
                                    "Parse XML file: ",
                                    exp);
          return;
        } finally {
          // Runs on every path, including after the normal close above, where a second close has
          // no effect.
          if(xmlInputStream != null) {
            try{
              xmlInputStream.close();
            }catch(IOException ex ){
              Log.logger.error("", ex);
            }
            xmlInputStream = null;
          }
        }
      }
    }

  }

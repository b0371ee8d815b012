/*
 * Builds a complete sample summary report in memory, filled with fixed placeholder values, and
 * round-trips it through an XML file. createSummaryReport sets the UI and basic attributes, column
 * widths and row heights, three data sources with relations, and three enum sources. It then lays
 * the title, header, group and calculate areas from top to bottom by advancing a shared start row,
 * and finally adds two parameters. Cell contents come from createOneRowCell, which picks a value
 * type from the area's class, and from the createFormula, createNote and createExpandAble helpers,
 * each of which returns a new object on every call. main writes the report with ReportIO and reads
 * it back.
 */
package com.milatec.pf.reportcy.summary.object;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.content.ITitleArea;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.object.authority.DefaultAuthorityByPlatform;
import com.milatec.pf.reportcy.summary.object.base.AbstractParameterImpl;
import com.milatec.pf.reportcy.summary.object.base.DefaultDynamicValueList;
import com.milatec.pf.reportcy.summary.object.base.SummaryBackCatchAble;
import com.milatec.pf.reportcy.summary.object.base.SummaryCellElement;
import com.milatec.pf.reportcy.summary.object.base.SummaryNote;
import com.milatec.pf.reportcy.summary.object.base.SummaryParameterImpl;
import com.milatec.pf.reportcy.summary.object.base.SummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.object.base.SummaryReportUiAttr;
import com.milatec.pf.reportcy.summary.object.base.ToSource;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.CalculateValueImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.cellvalue.GroupBeanImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.GroupValueImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.MeasureAttr;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.milatec.pf.reportcy.summary.object.content.AbstractReportArea;
import com.milatec.pf.reportcy.summary.object.content.CalculateAreaImpl;
import com.milatec.pf.reportcy.summary.object.content.GroupAreaImpl;
import com.milatec.pf.reportcy.summary.object.content.HeaderAreaImpl;
import com.milatec.pf.reportcy.summary.object.content.TitleAreaImpl;
import com.milatec.pf.reportcy.summary.object.enumer.SummaryEnumSourceImpl;
import com.milatec.pf.reportcy.summary.object.enumer.SummaryEnumSourceManagerImpl;
import com.milatec.pf.reportcy.summary.object.expand.AbstractCellExpandAble;
import com.milatec.pf.reportcy.summary.object.expand.AbstractExpandToSource;
import com.milatec.pf.reportcy.summary.object.source.AddColumn;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.reportcy.summary.object.source.RefSource;
import com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceImpl;
import com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceManagerImpl;
import com.milatec.pf.reportcy.summary.object.source.SummaryDataSourceRelationsImpl;
import com.milatec.pf.reportcy.summary.object.source.SummarySourceCol;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.io.File;

/**
 * Summary report type whose static factory populates every section with sample data; its two bound
 * getters do not inspect the cells.
 */
public class SummaryReport extends AbstractSummaryReport {
  private static final long serialVersionUID = 1417495800086677048L;

  /**
   * Builds the back-cache settings: caching switched on, query model 0, a fixed temporary table
   * name and four AddColumn entries that all carry the same source and column IDs.
   */
  private static SummaryBackCatchAble createSummaryBackCatchAble() {
    SummaryBackCatchAble summaryBackCatchAble = new SummaryBackCatchAble();

    summaryBackCatchAble.setNeedCache(true);
    summaryBackCatchAble.setQueryModel(0);
    summaryBackCatchAble.setTmpTableName("TMP_123458");

    int length = 4;
    AddColumn[] addColumnArray = new AddColumn[length];
    // Every slot is filled before the array is handed over, so no entry is left null.
    for (int i = 0; i < addColumnArray.length; i++) {
      addColumnArray[i] = new AddColumn();
      addColumnArray[i].setSourceColID("sourceColID");
      addColumnArray[i].setSourceID("sourceID");
    }

    summaryBackCatchAble.setAddColumnArray(addColumnArray);

    return summaryBackCatchAble;
  }

  /**
   * Assembles the report in dependency order: the UI attributes are attached first because the
   * width, height and area steps below read their column and row counts from them.
   */
  public static SummaryReport createSummaryReport() {
    SummaryReportUiAttr reportUiAttr = null;
    reportUiAttr = new SummaryReportUiAttr();
    // Six column type codes, one per column, matching the column count set on the next line.
    reportUiAttr.setColumnTypeArray(new int[] { 0, 0, 0, 1, 1, 1 });
    reportUiAttr.setColumnCount(6);
    // Title and header row counts decide where each area starts. Title rows are 0–1, header rows
    // are 2–6, and the operation areas begin at row 7.
    reportUiAttr.setTitleAreaRowCount(2);
    reportUiAttr.setHeaderAreaRowCount(5);

    SummaryReport summaryReport = new SummaryReport();
    summaryReport.setBackCatchAble(createSummaryBackCatchAble());
    summaryReport.setReportUiAttr(reportUiAttr);

    // 基本属性
    SummaryReportBasicAttr basicAttr = new SummaryReportBasicAttr();
    basicAttr.setCreateDate("createDate");
    basicAttr.setDataChanged(false);
    basicAttr.setEnable(1);
    basicAttr.setIntPageIndex(1);
    basicAttr.setIsDesign(1);
    basicAttr.setIsMulRgion(1);
    basicAttr.setIsMulYear(1);
    basicAttr.setIsValueOnlyDisp(1);
    basicAttr.setMode(1);
    basicAttr.setModifyDate("modifyDate");
    basicAttr.setMoneyOp(1);
    basicAttr.setOldReportID("oldReportID");
    basicAttr.setOpenFilesFromTheLocal(true);
    basicAttr.setPageCount(10);
    basicAttr.setReportCode("reportCode");
    basicAttr.setReportID("reportID");
    basicAttr.setReportName("reportName");
    basicAttr.setReportSort("reportSort");
    basicAttr.setReportType("reportType");
    basicAttr.setSysIDArray(new String[] { "1", "2", "3", "4" });
    basicAttr.setSysYear(1);
    basicAttr.setTmpTableName("tmpTableName");

    summaryReport.setReportBasicAttr(basicAttr);

    // 列宽
    int length = reportUiAttr.getColumnCount();
    // The list is created with 100.0 as its default value and sized to the column count.
    DefaultDynamicValueList columnWidthList = new DefaultDynamicValueList(100.0, length);
    DefaultDynamicValueList rowHeightList;

    for (int i = 0; i < reportUiAttr.getColumnCount(); i++) {
      // Each width is the list's default value plus the column index, so column 3 gets default + 3
      // and the widths rise by one per column.
      double columnWidth = i + columnWidthList.getDefaultValue();
      columnWidthList.set(i, columnWidth);
    }
    summaryReport.setColumnWidthList(columnWidthList);

    // 行高
    length = (reportUiAttr.getHeaderAreaRowCount());
    // The list is sized to the header row count and uses 15.0 as its default height.
    rowHeightList = new DefaultDynamicValueList(15.0, length);

    // The loop bound adds the header, operation and title row counts, so row indexes across all
    // three regions get a height.
    for (int i = 0; i <= reportUiAttr.getHeaderAreaRowCount()
        + reportUiAttr.getOperationAreaRowCount() + reportUiAttr.getTitleAreaRowCount(); i++) {
      // As with widths, each height is the default plus the row index, so row 4 gets default + 4.
      double rowHeight = i + rowHeightList.getDefaultValue();
      rowHeightList.set(i, rowHeight);
    }
    summaryReport.setRowHeightList(rowHeightList);

    // 数据源
    IDataSourceManager dataSourceManager = new SummaryDataSourceManagerImpl();
    // The manager is attached to the report before it is filled. The loop below registers entries
    // through this same reference.
    summaryReport.setDataSourceManager(dataSourceManager);

    SummaryDataSourceRelationsImpl dataSourcerelations;
    // Each of the three passes adds one relation and one data source to the manager, so both end
    // up with three entries.
    for (int i = 0; i < 3; i++) {
      // 联系
      dataSourcerelations = new SummaryDataSourceRelationsImpl();
      dataSourcerelations.setRelationsID("relationsID");
      dataSourcerelations.setRelationsName("relationsName");

      RefSource[] refSourceArray = new RefSource[2];

      for (int j = 0; j < refSourceArray.length; j++) {
        refSourceArray[j] = new RefSource();
        // IDs join the outer and inner indexes, so pass i=2, j=1 yields "sourceColID21" and
        // "sourceID21", which keeps the refs distinct across relations.
        refSourceArray[j].setSourceColID("sourceColID" + i
            + j);
        refSourceArray[j].setSourceID("sourceID" + i + j);
      }
      dataSourcerelations.setRefSourceArray(refSourceArray);

      dataSourceManager.addDataSourceRelations(dataSourcerelations);

      SummaryDataSourceImpl summaryDataSourceImpl = new SummaryDataSourceImpl();
      // If cloning inside createAuthority fails, the error is only logged and this data source is
      // left without an authority; the loop continues.
      try {
        summaryDataSourceImpl.setAuthority(createAuthority());
      } catch (CloneNotSupportedException ref) {
        Log.logger.error("", ref);
      }
      summaryDataSourceImpl.setAuthorityFilter(false);
      summaryDataSourceImpl.setDataSourceName("dataSourceName"
          + i);
      // The query text gets the pass index appended, giving a different table name suffix for each
      // of the three sources.
      summaryDataSourceImpl.setSource("select * from reportcy_manager"
          + i);
      // Source IDs run "sourceID0" to "sourceID2", one per pass.
      summaryDataSourceImpl.setSourceID("sourceID" + i);
      summaryDataSourceImpl.setSourceType(0);
      summaryDataSourceImpl.setSourceAlais("数据源别名");

      // Each data source gets its own dictionary, which maps two column codes to their Chinese
      // display labels.
      DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
      dictionary.put("en_code", "预算单位编码");
      dictionary.put("en_name", "预算单位名称");
      summaryDataSourceImpl.setDictionary(dictionary);

      SummarySourceCol[] colArray = new SummarySourceCol[3];
      // The array is attached before its slots are filled. The loop below then fills each slot
      // with a column that carries its own RefEnumSource.
      summaryDataSourceImpl.setColArray(colArray);
      for (int j = 0; j < colArray.length; j++) {
        colArray[j] = new SummarySourceCol();
        colArray[j].setColID("colID" + j);
        colArray[j].setColType("colType" + j);

        RefEnumSource refEnumSource = new RefEnumSource();
        refEnumSource.setEnumID("enumID");
        refEnumSource.setJoinType("joinType");
        refEnumSource.setRefType(1);
        refEnumSource.setRefEnumColCode("refEnumColCode");
        colArray[j].setRefEnumSource(refEnumSource);
      }

      dataSourceManager.addDataSource(summaryDataSourceImpl);
    }

    SummaryEnumSourceManagerImpl enumSourceManagerImpl = new SummaryEnumSourceManagerImpl();
    summaryReport.setEnumSourceManager(enumSourceManagerImpl);

    // Three enum sources, each with its own dictionary and with IDs "enumID0" to "enumID2"; the
    // other fields are shared constants.
    SummaryEnumSourceImpl[] enumSourceArray = new SummaryEnumSourceImpl[3];
    enumSourceManagerImpl.setEnumSourceArray(enumSourceArray);
    for (int j = 0; j < enumSourceArray.length; j++) {
      enumSourceArray[j] = new SummaryEnumSourceImpl();

      DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
      dictionary.put("en_code", "预算单位编码");
      dictionary.put("en_name", "预算单位名称");
      enumSourceArray[j].setDictionary(dictionary);

      enumSourceArray[j].setEnumID("enumID" + j);
      enumSourceArray[j].setEnumName("enumName" + j);
      enumSourceArray[j].setEnumSourceAlais("enumSourceAlais");
      enumSourceArray[j].setEnumType("enumType");
      enumSourceArray[j].setLevelCode("levelCode");
      enumSourceArray[j].setLevelInfo("levelInfo");
      enumSourceArray[j].setName("name");
      enumSourceArray[j].setPk("pk");
      enumSourceArray[j].setSource("source");
      enumSourceArray[j].setSourceType("sourceType");
    }

    // 标题区域
    int startRow = 0;
    int startColumn = 0;

    int columnCount = reportUiAttr.getColumnCount();
    int rowCount = reportUiAttr.getTitleAreaRowCount();

    summaryReport.setTitleArea(makeTitleAreaImpl(startRow, rowCount, columnCount));
    startRow += rowCount;

    // 表头区域
    rowCount = reportUiAttr.getHeaderAreaRowCount();
    // The header starts at row 2, directly below the two title rows, and spans all six columns.
    summaryReport.setHeaderArea(makeHeaderArea(startRow, rowCount, columnCount));
    startRow += rowCount;

    // 汇总和计算区域
    rowCount = reportUiAttr.getOperationAreaRowCount();
    startColumn = 0;
    columnCount = 3;
    // makeSummaryAreaImpl builds the GroupAreaImpl in columns 0–2.
    summaryReport.setGroupArea(makeSummaryAreaImpl(startRow, rowCount, columnCount, startColumn));

    // The calculate area starts right after the group columns. With 6 columns in total and 3 used
    // for grouping, it covers columns 3–5.
    int calculateStartColumn = startColumn + columnCount;
    summaryReport.setCalculateArea(makeGroupAreaImpl(startRow, rowCount, reportUiAttr
        .getColumnCount()
        - columnCount, calculateStartColumn));

    startRow += rowCount;

    // 参数
    int length1 = 2;
    // Two parameters, each a separate object built by createDefaultParameterImpl.
    IParameter[] parameterArray = new IParameter[length1];
    summaryReport.setParameterArray(parameterArray);

    for (int i = 0; i < parameterArray.length; i++) {
      parameterArray[i] = createDefaultParameterImpl();
    }

    return summaryReport;
  }

  /**
   * 创建权限验证的属性
   */
  private static IAuthority createAuthority() throws CloneNotSupportedException {
    // 权限验证
    DefaultAuthorityByPlatform authority = new DefaultAuthorityByPlatform();
    AuthorityByPlatformBean abstractAuthorityAble = new AuthorityByPlatformBean();
    abstractAuthorityAble.setAuthorityFilterType(1);
    abstractAuthorityAble.setHasCCIDWhenAuthorityFilter(true);
    // The alias text explains, by example, that the alias is the table letter used in a query
    // placeholder of the form [!name|alias!].
    abstractAuthorityAble
        .setTableAlias("a(表别名:比如 \"select * from reportcy_manager a where 1=1 and [!标识|a!]\" 中的 a 就是表别名)");
    abstractAuthorityAble.setName("标识");

    AuthorityByPlatformBean abstractAuthorityAble1 = (AuthorityByPlatformBean) abstractAuthorityAble
        .clone();
    abstractAuthorityAble1.setName("权限标识每次");
    IAuthorityAble[] authorityAbleArray = {
        abstractAuthorityAble, abstractAuthorityAble1, abstractAuthorityAble };
    authority.setAuthorityAbleArray(authorityAbleArray);

    authority.setAuthorityType(2);
    authority.setName("权限检验的名称");
    return authority;
  }

  /**
   * Round trip: build the report, write it as XML to a file named with the current time, log the
   * path at debug level, then read the same file back and log the loaded report at info level.
   */
  public static void main(String[] args) throws Exception {
    SummaryReport summaryReport = createSummaryReport();
    // The file name is the current time formatted down to seconds, so two runs in the same second
    // target the same file.
    File file = new File("c:\\text\\"
        + DateEx.getDateStringByFormat("yyyy_MM_dd_HH_mm_ss") + ".xml");
    ReportIO.writeReport(summaryReport, file);

    if (Log.isDebugEnabled()) {
      StringBuffer msg = new StringBuffer();
      msg.append("").append(file).append("\n");
      Log.logger.debug(msg.toString());
    }

    // Reading back the file just written shows whether the serialized form can be loaded again by
    // ReportIO.
    ISummaryReport summaryReport2 = ReportIO.reportSummaryReport(file);

    if (Log.logger.isInfoEnabled()) {
      Log.logger.info("main(String[]) - ISummaryReport summary="
          + summaryReport2);
    }
  }

  /**
   * Fills a title area row by row with full-width rows. Passing -1 as the start column makes
   * createOneRowCell number columns from 0.
   */
  private static ITitleArea makeTitleAreaImpl(int startRow, int rowCount, int columnCount) {
    TitleAreaImpl titleAreaImpl = new TitleAreaImpl();

    // Rows are numbered absolutely from startRow, so with startRow 0 and rowCount 2 the cells sit
    // in rows 0 and 1.
    for (int i = startRow; i < rowCount + startRow; i++) {
      createOneRowCell(titleAreaImpl, columnCount, i, -1);
    }

    return titleAreaImpl;
  }

  /**
   * Same row loop as the title area, applied to the header. The area's class makes each cell hold
   * a formula.
   */
  private static HeaderAreaImpl makeHeaderArea(int startRow, int rowCount, int columnCount) {
    HeaderAreaImpl headerAreaImpl = new HeaderAreaImpl();

    for (int i = startRow; i < rowCount + startRow; i++) {
      createOneRowCell(headerAreaImpl, columnCount, i, -1);
    }

    return headerAreaImpl;
  }

  /**
   * Despite its name, this builds a CalculateAreaImpl. Every cell in it receives a
   * CalculateValueImpl, with columns offset by startColumn.
   */
  private static CalculateAreaImpl makeGroupAreaImpl(int startRow, int rowCount, int columnCount,
      int startColumn) {
    CalculateAreaImpl groupAreaImpl = new CalculateAreaImpl();

    for (int i = startRow; i < rowCount + startRow; i++) {
      createOneRowCell(groupAreaImpl, columnCount, i, startColumn);
    }

    return groupAreaImpl;
  }

  /**
   * Despite its name, this builds a GroupAreaImpl. Every cell in it receives a GroupValueImpl,
   * with columns offset by startColumn.
   */
  private static GroupAreaImpl makeSummaryAreaImpl(int startRow, int rowCount, int columnCount,
      int startColumn) {
    GroupAreaImpl calculateAreaImpl = new GroupAreaImpl();

    for (int i = startRow; i < rowCount + startRow; i++) {
      createOneRowCell(calculateAreaImpl, columnCount, i, startColumn);
    }

    return calculateAreaImpl;
  }

  /**
   * Creates one row of single-span cells and hands the whole row to the area. A startColumn of -1
   * means columns start at 0; any other value is used as an offset.
   */
  private static void createOneRowCell(AbstractReportArea summaryArea, int columnCount, int row,
      int startColumn) {
    SummaryCellElement[] cellElementArray = new SummaryCellElement[columnCount];

    for (int j = 0; j < cellElementArray.length; j++) {
      cellElementArray[j] = new SummaryCellElement();
      // Each cell ID wraps a value from CellElementTools.generateID, so cells are not told apart
      // only by their position.
      cellElementArray[j].setCellID("cellID["
          + CellElementTools.generateID() + "]");

      // Example: in the calculate area startColumn is 3, so j=1 lands in column 4. In the title
      // area startColumn is -1, so j=1 stays column 1.
      int column = startColumn == -1 ? j : startColumn + j;

      cellElementArray[j].setColumn(column);
      cellElementArray[j].setColumnSpan(1);
      cellElementArray[j].setRow(row);
      cellElementArray[j].setRowSpan(1);
      cellElementArray[j].setStyleIndex(1);
      // "value" is a fallback. The branches below replace it for header, calculate, group and
      // title areas, and any other area type keeps it.
      cellElementArray[j].setValue("value");
      // Each cell gets a new note, so notes are not shared between cells.
      cellElementArray[j].setNote(createNote());

      if (summaryArea instanceof HeaderAreaImpl) {
        cellElementArray[j].setValue(createFormula());
      } else if (summaryArea instanceof CalculateAreaImpl) {
        // The value object is attached first and configured afterwards through the same reference.
        CalculateValueImpl calculateValueImpl = new CalculateValueImpl();
        cellElementArray[j].setValue(calculateValueImpl);

        calculateValueImpl.setFormula(createFormula());
        calculateValueImpl.setIntNumber(1);
        calculateValueImpl.setIsCorss(1);
        calculateValueImpl.setIsMbSummary(1);

        MeasureAttr[] measureArray = new MeasureAttr[3];
        for (int k = 0; k < measureArray.length; k++) {
          measureArray[k] = new MeasureAttr();
          measureArray[k].setColType("colType");
          measureArray[k].setGroupType("groupType");
          measureArray[k].setMeasureID("measureID");
          measureArray[k].setSourceColID("sourceColId");
          measureArray[k].setSourceID("sourceId");
          measureArray[k].setToSelect1("toSelect1");
          measureArray[k].setToSelect2("toSelect2");
        }
        calculateValueImpl.setMeasureArray(measureArray);

        // The caliber array is filled with a loop bounded by measureArray.length; both arrays hold
        // three entries.
        SummaryStatisticCaliberImpl[] summaryStatisticCaliberArray = new SummaryStatisticCaliberImpl[3];
        for (int k = 0; k < measureArray.length; k++) {
          summaryStatisticCaliberArray[k] = new SummaryStatisticCaliberImpl();
          summaryStatisticCaliberArray[k].setAddSQL("addSql");
          summaryStatisticCaliberArray[k].setCaliberID("parmID");
          summaryStatisticCaliberArray[k].setCompareType("compareType");
          summaryStatisticCaliberArray[k].setJoinBefore("joinBefore");
          summaryStatisticCaliberArray[k].setSourceColID("sourceColID");
          summaryStatisticCaliberArray[k].setSourceID("sourceID");
          summaryStatisticCaliberArray[k].setValue("value");
          summaryStatisticCaliberArray[k].setToSelect1("toSelect1");
          summaryStatisticCaliberArray[k].setToSelect2("toSelect2");
        }
        calculateValueImpl.setStatisticCaliberArray(summaryStatisticCaliberArray);

      } else if (summaryArea instanceof GroupAreaImpl) {
        GroupValueImpl summary = new GroupValueImpl();
        cellElementArray[j].setValue(summary);

        // The group value gets three GroupBeanImpl entries, each with its own formula from
        // createFormula.
        GroupBeanImpl[] summaryArray = new GroupBeanImpl[3];
        summary.setGroupAbleArray(summaryArray);
        for (int k = 0; k < summaryArray.length; k++) {
          GroupBeanImpl summaryImpl = new GroupBeanImpl();
          summaryArray[k] = summaryImpl;

          summaryImpl.setColType("colType");
          summaryImpl.setDispType("1");
          summaryImpl.setFormula(createFormula());

          summaryImpl.setIsCorss(1);
          summaryImpl.setIsMbSummary(1);
          summaryImpl.setIsTotal("1");
          summaryImpl.setIsVisual(1);
          // The level is a dash-joined string of three level codes.
          summaryImpl.setLevel("1-2-3");
          summaryImpl.setOrderIndex("1");
          summaryImpl.setIsMax(0);
        }
      } else if (summaryArea instanceof TitleAreaImpl) {
        cellElementArray[j].setValue("标题区域");
      }
    }

    summaryArea.addCellElementArray(cellElementArray);
  }

  /**
   * Builds three cells on a diagonal, at column i and row i + 100, and installs them with
   * setCellElementArray. createOneRowCell instead passes a row to addCellElementArray. The value
   * rules mirror createOneRowCell, with three differences: header formulas have their function
   * refs set to null, calculate values get column type 1, and group values get column type 0.
   */
  private static void createCell(AbstractReportArea area) {
    SummaryCellElement[] cellElementArray = new SummaryCellElement[3];
    area.setCellElementArray(cellElementArray);

    for (int i = 0; i < cellElementArray.length; i++) {
      cellElementArray[i] = new SummaryCellElement();
      cellElementArray[i].setCellID("cellID"
          + CellElementTools.generateID());
      cellElementArray[i].setColumn(i);
      cellElementArray[i].setColumnSpan(1);
      cellElementArray[i].setRow(i + 100);
      cellElementArray[i].setRowSpan(1);
      cellElementArray[i].setStyleIndex(1);
      cellElementArray[i].setValue("value");

      if (area instanceof HeaderAreaImpl) {
        AbstractFormula formula = createFormula();
        // This header cell keeps the formula text but drops the three FunctionRef entries that
        // createFormula added.
        formula.setFunctionRefArray(null);
        cellElementArray[i].setValue(formula);
      } else if (area instanceof CalculateAreaImpl) {
        CalculateValueImpl calculateValueImpl = new CalculateValueImpl();
        cellElementArray[i].setValue(calculateValueImpl);

        calculateValueImpl.setFormula(createFormula());
        calculateValueImpl.setIntNumber(1);
        calculateValueImpl.setIsCorss(1);
        calculateValueImpl.setIsMbSummary(1);
        calculateValueImpl.setColumnType(1);

        MeasureAttr[] measureArray = new MeasureAttr[3];
        for (int k = 0; k < measureArray.length; k++) {
          measureArray[k] = new MeasureAttr();
          measureArray[k].setColType("colType");
          measureArray[k].setGroupType("groupType");
          measureArray[k].setMeasureID("measureID");
          measureArray[k].setSourceColID("sourceColId");
          measureArray[k].setSourceID("sourceId");
          measureArray[k].setToSelect1("toSelect1");
          measureArray[k].setToSelect2("toSelect2");
        }
        calculateValueImpl.setMeasureArray(measureArray);

        SummaryStatisticCaliberImpl[] summaryStatisticCaliberArray = new SummaryStatisticCaliberImpl[3];
        for (int k = 0; k < measureArray.length; k++) {
          summaryStatisticCaliberArray[k] = new SummaryStatisticCaliberImpl();
          summaryStatisticCaliberArray[k].setAddSQL("addSql");
          summaryStatisticCaliberArray[k].setCaliberID("parmID");
          summaryStatisticCaliberArray[k].setCompareType("compareType");
          summaryStatisticCaliberArray[k].setJoinBefore("joinBefore");
          summaryStatisticCaliberArray[k].setSourceColID("sourceColID");
          summaryStatisticCaliberArray[k].setSourceID("sourceID");
          summaryStatisticCaliberArray[k].setValue("value");
          summaryStatisticCaliberArray[k].setToSelect1("toSelect1");
          summaryStatisticCaliberArray[k].setToSelect2("toSelect2");
        }
        calculateValueImpl.setStatisticCaliberArray(summaryStatisticCaliberArray);
      } else if (area instanceof GroupAreaImpl) {
        GroupValueImpl summary = new GroupValueImpl();
        cellElementArray[i].setValue(summary);
        summary.setColumnType(0);

        GroupBeanImpl[] summaryArray = new GroupBeanImpl[3];
        summary.setGroupAbleArray(summaryArray);
        for (int k = 0; k < summaryArray.length; k++) {
          GroupBeanImpl summaryImpl = new GroupBeanImpl();
          summaryArray[k] = summaryImpl;

          summaryImpl.setColType("colType");
          summaryImpl.setDispType("1");
          summaryImpl.setFormula(createFormula());

          summaryImpl.setIsCorss(1);
          summaryImpl.setIsMbSummary(1);
          summaryImpl.setIsTotal("1");
          summaryImpl.setIsVisual(1);
          summaryImpl.setLevel("1-2-3");
          summaryImpl.setOrderIndex("1");

          summaryImpl.setIsMax(0);
        }
      } else if (area instanceof TitleAreaImpl) {
        cellElementArray[i].setValue("标题区域");
      }
    }
  }

  /**
   * Wraps a new expand setting in a note. Each call builds a fresh pair, so every cell's note is
   * independent.
   */
  private static SummaryNote createNote() {
    SummaryNote summaryNote = new SummaryNote();
    summaryNote.setExpandAble(createExpandAble());
    return summaryNote;
  }

  /**
   * Builds the cell expand settings: direction 1, a begin and end level, and left and up parent
   * IDs, both flagged to use defaults. It also sets a target source that points at a data source
   * column rather than an enum source.
   */
  private static AbstractCellExpandAble createExpandAble() {
    AbstractCellExpandAble abstractCellExpand = new AbstractCellExpandAble();
    abstractCellExpand.setBeginLevel("beginLevel");
    abstractCellExpand.setDirection(1);
    abstractCellExpand.setEndLevel("EndLevel");
    abstractCellExpand.setExpand(true);
    abstractCellExpand.setLeftParentID("LeftParentID");
    abstractCellExpand.setLeftParentToDefault(true);
    abstractCellExpand.setUpParentID("UpParentID");
    abstractCellExpand.setUpParentToDefault(true);
    AbstractExpandToSource expandToSource = new AbstractExpandToSource();
    expandToSource.setDispColID("dispColID");
    expandToSource.setSourceColID("sourceColID");
    expandToSource.setSourceID("sourceID");
    expandToSource.setEmuID("emu_001");
    // The target is attached before its last fields are set. The calls that follow configure the
    // same object through the expandToSource reference.
    abstractCellExpand.setToSource(expandToSource);
    expandToSource.setAddSQL("addSQL");
    expandToSource.setCompareType("compareType");
    expandToSource.setJoinBefore("joinBefore");
    expandToSource.setToEnumSource(false);
    expandToSource.setValue("value");

    return abstractCellExpand;
  }

  /**
   * Builds one parameter, named "id", that must be entered and appears in the advanced area. It
   * has two target sources, both marked as enum targets and carrying the same extra-SQL text.
   */
  private static AbstractParameterImpl createDefaultParameterImpl() {
    SummaryParameterImpl defaultParameterImpl = new SummaryParameterImpl();
    defaultParameterImpl.setChName("chName");
    defaultParameterImpl.setCompareType("compareType");
    defaultParameterImpl.setCsly(0);
    defaultParameterImpl.setDataScale(0);
    defaultParameterImpl.setDataType("dataType");
    defaultParameterImpl.setDisplayInOneRow(true);
    defaultParameterImpl.setDisplayParamToQueryResultAreaOfClient(true);
    defaultParameterImpl.setDispValue("dispValue");
    defaultParameterImpl.setEnable(0);
    defaultParameterImpl.setName("id");

    defaultParameterImpl.setIndex(0);
    defaultParameterImpl.setInputType("inputType");
    defaultParameterImpl.setIsDisplay(0);
    defaultParameterImpl.setMustInput(true);
    defaultParameterImpl.setNeedCharacterOperator(true);
    defaultParameterImpl.setShowInAdvanced(true);
    defaultParameterImpl.setSource("source");
    defaultParameterImpl.setSourceIsConfig(true);

    ToSource[] toSourceArray = new ToSource[2];
    for (int i = 0; i < toSourceArray.length; i++) {
      toSourceArray[i] = new ToSource();
      toSourceArray[i].setToEnumSource(true);
      toSourceArray[i].setSourceColID("sourceColID");
      toSourceArray[i].setSourceID("sourceID");
      // The text is the help shown for addSql. It says each target source can carry its own extra
      // SQL condition. Fields used in it must exist in the enum table or in the main source table,
      // depending on where the condition applies. It should take a form such as en.en_code='001'
      // or a like pattern. The <br> marks are line breaks for display.
      String addSql = "\t   addSql属性说明：作用源的附加sql，可以为<br>每个作用源单独加，addSql必须给出表，"
          + " <br> 如果是作用在枚举上，需要保证字段在枚举表中存在，"
          + " <br>如果作用在主源表上，需要保证字段在主源表中存在。" + "<br> 格式采用类似en.en_code='001' or "
          + "en.en_code like '001%'的形式";
      toSourceArray[i].setAddSQL(addSql);
    }
    defaultParameterImpl.setToSourceArray(toSourceArray);

    defaultParameterImpl.setType(1);
    defaultParameterImpl.setValue("value");
    return defaultParameterImpl;
  }

  /**
   * Returns a new formula whose content is "=A8+B8", plus three function refs whose IDs and source
   * IDs are suffixed 0 to 2. Callers that change the result, such as createCell nulling its refs,
   * affect only their own copy.
   */
  private static AbstractFormula createFormula() {
    AbstractFormula abstractFormula;
    abstractFormula = new AbstractFormula();
    abstractFormula.setContent("=A8+B8");
    abstractFormula.setDisplayValue("displayValue");
    abstractFormula.setReserveExecute(false);

    FunctionRef[] functionRefArray = new FunctionRef[3];
    abstractFormula.setFunctionRefArray(functionRefArray);

    for (int i = 0, n = functionRefArray.length; i < n; i++) {
      functionRefArray[i] = new FunctionRef();

      functionRefArray[i].setRefID("functionRef_" + i);
      functionRefArray[i].setSourceColID("sourceColID_" + i);
      functionRefArray[i].setSourceID("sourceID_" + i);
      functionRefArray[i].setToSelect1("toSelect1");
      functionRefArray[i].setToSelect2("toSelect2");
    }
    return abstractFormula;
  }

  /**
   * Always returns -1; it does not look at the cells held by the areas.
   */
  public int getLastColumn() {
    return -1;
  }

  /**
   * Always returns -1, like getLastColumn, whatever rows the areas contain.
   */
  public int getLastRow() {
    return -1;
  }
}

/*
 * Turns a summary-report design into SQL text that builds the report data, either as an
 * Oracle-style PL/SQL block or as a Sybase-style batch. setRepInitor must run first. It clones the
 * report's data sources, relations, enum sources and cells, then collects the group and calculate
 * columns into shared vectors. A create* method then builds one select/from/join query per main
 * data source; these queries fill a stage-one temporary table whose columns and types gather in
 * fieldsMap. That table is handed to DispNestSQLMaker and UserBrowseSQLMaker, whose nested display
 * query creates the final table. executeSQL runs the text on the shared connection and
 * updateTmpTable relabels subtotal rows afterwards, while sqlDebug and the two return buffers keep
 * growing across calls on the same instance.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.summary.bean.DefaultReportBasicAttr;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.IToSource;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.base.SummaryReportBasicAttr;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.cellvalue.GroupBeanImpl;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryFormulaImpl;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.reportcy.summary.object.source.RefSource;
import com.milatec.pf.reportcy.summary.service.reportdao.TableOperation;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.FCloneable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class DWSQLMaker {
    /**
     * Shared with busiTableOper and used directly by executeSQL and updateTmpTable; this class
     * opens statements on it but never calls close or commit on the connection itself.
     */
    private Connection sysConn;

    /**
     * Kept after setRepInitor copies the report, user parameters, year and region out of it;
     * initialisation works from those copied fields.
     */
    protected ReportInitor repInitor;

    /**
     * Its checkFields(source, column) tells whether a source has a given column, which decides the
     * div_code and set_year joins, the SET_YEAR filter and the branches for refType-1 enum
     * columns.
     */
    private TableOperation busiTableOper;

    private ISummaryReport summaryReport = null; //设计好的统计报表,从设计器中来

    /**
     * Holds clones made by intIDataSources; for RSTATIC reports a non-empty new query replaces the
     * source text, so every lookup by source ID sees the rewritten source.
     */
    private IDataSource[] iDataSources; //所有的数据源,从设计器中来

    private IDataSourceRelations[] iDataSourceRelations = null; //数据源之间关联关系,从设计器中来

    /**
     * Built by EnginePublicFunctions.modifyRelation from the data sources and the designed
     * relations; getMainColIdFromRelations falls back to it once when the designed relations give
     * no match.
     */
    private IDataSourceRelations[] iDataSourceRelationsSameName = null; //统计口径中，主数据源没有字段，对照名称和编码，然后通过主子数据源之间字段同名来关联(左关联)

    /**
     * Clones whose aliases intIEnumSources has normalised, so every select and join built here
     * uses the adjusted alias rather than the designer's.
     */
    private IEnumSource[] iEnumSources = null; //所有的枚举表对象,从设计器中来，

    /**
     * Clones of the group-area cells; a cell may hold a string constant, an IGroupValue with
     * several groups or a single IGroupAble, and each scanner branches on that type.
     */
    ICellElement[] groupAreaICellElements = null; //所有的分组区元素,从设计器中来

    /**
     * Clones of the calculate-area cells; only values implementing ICalculateValueAble are used.
     */
    ICellElement[] calculateICellElements = null; //所有的计算区元素,从设计器中来

    /**
     * Main data sources, each given one stage-one insert; filled by getDataSource or
     * getGroupDataSource and not reset by clear(), so it lasts across the per-source loop.
     */
    private Vector vecDdataSource = new Vector(); //记录有效的主数据源

    /**
     * Ordered group columns; addGroup inserts synthetic groups by position, and this order is what
     * the display makers receive.
     */
    private Vector allGroupAbles = new Vector(); //记录所有的分组列

    /**
     * Calculation cells in cell order, each stamped with its runtime column, which becomes part of
     * every measure alias.
     */
    private Vector allCalculates = new Vector(); //记录所有的计算列

    /**
     * Enum source IDs already handled for the current main source; compared ignoring case by
     * isExistEnum and emptied by clear().
     */
    private Vector emuids = new Vector(); //记录已经处理过的枚举表id

    /**
     * Maps an enum source ID to the alias emitted for it, e.g. E1 to E1_name, so a second group on
     * the same enum reuses the first alias instead of selecting the column again.
     */
    private Map emuidsMap = new LinkedHashMap(); //记录枚举关联字段的最终对应关系

    /**
     * Aliases already placed in the stage-one select for the current main source;
     * isExistsToSelect1 compares them ignoring case, and clear() empties the list before the next
     * source.
     */
    private Vector toSelect1s = new Vector(); //已经在selectsql里存在的字段toselect1 

    /**
     * Filled by getAllGroups during initialisation with fragments such as "<value>  as  cell4,";
     * clear() resets it to empty.
     */
    private String groupStringSelectSQL = ""; //分组列中的字符串常量的selectsql

    /**
     * Join fragments queued while the select part is built; entries are String or StringBuffer,
     * and makeDataSQLJoin accepts both and drops repeated text.
     */
    private Vector vecJoinSql = new Vector(); //所有的joinsql语句（从分组列，统计口径特征）

    /**
     * Set from UserBrowseSQLMaker after the display query is built; each element is a Vector whose
     * first IGroupAble gives the runtime column updateTmpTable uses.
     */
    private Vector endGroupCols = new Vector(); //记录最终的需要分析的分组列对象

    /**
     * Column name to SQL type for the stage-one table, in insertion order. The insert has no
     * column list, so this order must match the order in which makeDataSQLSel emits select
     * columns, and only the first main source's map shapes the table.
     */
    private Map fieldsMap = new LinkedHashMap(); //新创建表的字段名对应类型

    /**
     * Set by getAllGroups when any group's getIsMbSummary() is 1; it adds the dep_code and
     * dep_name columns to stage one and synthetic groups before the display stage.
     */
    private boolean isMbSummaryFlag = false; //是否定义有业务处室分组列标记

    /**
     * IParameter entries; each value and compare type is concatenated raw into where and join
     * text, so values must already be valid SQL literals or expressions.
     */
    private Vector userParValue; //用户输入的查询限定条件(包括日期)

    /**
     * Inserted unquoted after SET_YEAR= by getSysParSQL when the main source has a SET_YEAR
     * column; a blank value turns that filter off.
     */
    private String sysSetYear = ""; //系统的年度

    private String sysRgion = ""; //系统的区域

    private String strTimeout = "0"; //连接数据库的连接超时时间	

    /**
     * The script returned by the create* methods; dynamic statements sit inside quoted literals,
     * which is why embedded SQL text is quote-doubled throughout this class.
     */
    private StringBuffer sqlDebug = new StringBuffer(""); //用于调试的sql语句

    /**
     * Stage-one create and insert statements separated by ';', with doubled quotes collapsed so
     * each can run directly.
     */
    private StringBuffer returnOneSql = new StringBuffer(); //最终生成的总sql语句并且去除额外的begin.end，可以用于java程序执行

    /**
     * The final display select without the surrounding block, with quotes collapsed the same way.
     */
    private StringBuffer returnTwoThreeSql = new StringBuffer(); //生成正式报表的sql语句

    /**
     * When non-empty, createDataTableSQL and its Sybase variant use this name for the stage-one
     * table instead of generating one.
     */
    private String firstCacheTable = ""; //后台缓存模式下第一阶段缓存的临时表

    /**
     * Only compared with 0. At 0, user parameters stay out of the main where clause and the enum
     * joins, and makeDataSQL adds parameter columns so that filtering can happen later on the
     * cache table.
     */
    private int searchModel =9; //查询模式，0：后台缓存模式，9是默认值

    private Map sourceIdSourceColIdMap = new LinkedHashMap(); //存储第一阶段已经取得的sourceid和col的对应关系

    /**
     * Set by createSummarizeTableSQL and its Sybase variant; executeSQL drops this table when the
     * script fails.
     */
    private String oneTmpTable = ""; //获取存储第一阶段数据的生成sql，如果返回空说明没有值。

    /**
     * The key is summaryID + "-" + runtime column and the value is the group's isTotal before
     * getAllGroups forced it to "1"; e.g. summary S at column 2 gives the key S-2.
     */
    private Map groupMap = new LinkedHashMap(); //是否定义有小计标志map

    /**
     * The default 1 stays unless getOrderMode finds one of the two known attribute classes.
     */
    private int orderMode = 1; // 报表数据排序模式

    /**
     * TableOperation shares this connection, so column checks made while building SQL run on the
     * same connection that executeSQL later uses.
     */
    public DWSQLMaker(Connection sysConn) {
        this.sysConn = sysConn;
        busiTableOper = new TableOperation(sysConn);
    }

    /**
     * 开始创建汇总sql生成报表的字段及值
     * 
     * @param tmp_tablename 最终的报表数据表名
     */
    public String createSummarizeTableSQL(String tmp_tablename)
            throws SummaryException {
        // Oracle path. It opens a block, emits stage one, builds the display query over the
        // stage-one table, creates tmp_tablename from that query, drops stage one and commits. It
        // returns the block text and fills returnOneSql and returnTwoThreeSql as side effects;
        // setRepInitor must have run first.
        try {
            sqlDebug.append("Declare ");
            // makeDebugSQLInit supplies the variable declarations and the begin keyword, so it has
            // to come straight after "Declare ".
            sqlDebug.append(makeDebugSQLInit(tmp_tablename)); //生成创建临时表名称并且附值

            // Besides writing the stage-one statements, this sets toSelect1 on every group,
            // formula reference and measure in allGroupAbles and allCalculates, so it must run
            // before the display makers receive those vectors.
            oneTmpTable = createDataTableSQL(); //执行每个主数据源查询放入临时表，注意这是个临时表名不是最终的报表数据表。

            if (oneTmpTable == null || oneTmpTable.equals(""))
                return sqlDebug.toString(); //如果存放一阶段临时表名为空，说明没有数据。

            // Runs after stage one, so the synthetic dep group enters only the display stage;
            // stage one has already selected dep_code and dep_name through getIsMbSummarySelect.
            if (isMbSummaryFlag) //处理定义有业务处室的情况
                modifyAllGroupAbles();

            // The maker receives the allGroupAbles and allCalculates vectors themselves, including
            // any groups that modifyAllGroupAbles just inserted.
            DispNestSQLMaker dispNestSQLMaker = new DispNestSQLMaker(
                    allGroupAbles, allCalculates, iDataSources, iEnumSources,
                    groupMap, orderMode);
            StringBuffer dispNestSql = new StringBuffer(); //生成显示用的嵌套sql语句
            dispNestSql = dispNestSQLMaker.makeDispNestSQL(oneTmpTable,
                    tmp_tablename); //生成显示用的嵌套sql语句

            Vector vecSecondGroupAbles = dispNestSQLMaker.getGroupAblesOrder(); //获取最终的分组列对象（加上枚举原fb表记录存放进分组列）
            Vector vecSecondeCalculates = dispNestSQLMaker.getSecAllCalculates(); //获取最终的计算列对象（加上公式里添加的）

            // The browse maker takes the group and calculation lists that the nesting step
            // returned, not the originals, so it can only be built after makeDispNestSQL.
            UserBrowseSQLMaker userBrowseSQLMaker = new UserBrowseSQLMaker(
                    vecSecondGroupAbles, vecSecondeCalculates, iDataSources,
                    iEnumSources);
            userBrowseSQLMaker.setSummaryReport(summaryReport);
            // The function and expression maps come from the nesting step, which ties this maker's
            // output to the same DispNestSQLMaker instance.
            userBrowseSQLMaker.setFunctionMap(dispNestSQLMaker.getFunctionMap());
            userBrowseSQLMaker.setExpressMap(dispNestSQLMaker.getFunExpressMap());

            StringBuffer userBrowseSelectSql = new StringBuffer(); //生成查询结果的select_sql部分
            StringBuffer userBrowseJoinSql = new StringBuffer(); //生成查询结果的join部分

            userBrowseSelectSql = userBrowseSQLMaker.makeUserBrowseSel();
            userBrowseJoinSql = userBrowseSQLMaker.makeUserBrowseJoin();
            // Stored for updateTmpTable, which addresses display columns through these groups'
            // runtime columns.
            endGroupCols = userBrowseSQLMaker.getVecGroupCols();

            // Wraps the browse query. The result reads "select maint.*,rownum as rowsort from
            // (<select> from (<nested>) tmp <joins> ) maint order by cell0_order", so the browse
            // select must expose a cell0_order column.
            StringBuffer strSelNest = new StringBuffer(
                    "select maint.*,rownum as rowsort from (");
            strSelNest.append(userBrowseSelectSql);
            // The nested display query becomes a derived table named tmp, and the browse select
            // and joins refer to that name.
            strSelNest.append("  from (" +
                    dispNestSql.toString() + ") tmp ");
            strSelNest.append(userBrowseJoinSql);
            strSelNest.append(" ) maint order by cell0_order ");

            // The LIKE pattern counts any table whose name starts with tmp_tablename; when the
            // count is at least one, the exact name is dropped before it is recreated.
            sqlDebug.append("select count(*) into v_num from user_tables where table_name like '"
                    + tmp_tablename + "%';");
            sqlDebug.append("if v_num>=1 then execute immediate 'drop table " +
                    tmp_tablename + "';end if;");
            // The whole select becomes a quoted PL/SQL literal executed dynamically, so every
            // quote inside it must already be doubled; e.g. a blank column written as '' ''
            // becomes ' ' when it runs.
            sqlDebug.append("v_SQL:='create table "
                    + tmp_tablename + " as " +
                            strSelNest.toString() + " ';");
            sqlDebug.append("execute immediate v_SQL;");
            // Stage one is dropped only after the final table has been created from it.
            sqlDebug.append("execute immediate 'drop Table " + oneTmpTable
                    + "';");
            // The commit and end close the block that makeDebugSQLInit opened with begin.
            sqlDebug.append(" commit; end ;");

            // The same select with '' collapsed to ', e.g. '' '' to ' ', for direct execution
            // outside the block.
            returnTwoThreeSql.append(strSelNest.toString().replaceAll("''", "'"));
        } catch (Exception e) {
            // Any failure, including SummaryException from the helpers, is logged together with
            // the partial script and rethrown as one SummaryException.
            Log.logger.error(
                    "引擎创建sql语句报错，" + e
                            + ".sql语句为：" + sqlDebug.toString());
            throw new SummaryException("引擎创建sql语句报错，"
                    + e + ".sql语句为：" + sqlDebug.toString());
        }
        return sqlDebug.toString();
    }

    /**
     * 开始创建汇总sql生成报表的字段及值(sybase)
     * 
     * @param tmp_tablename 最终的报表数据表名
     */
    public String createSummarizeTableSQLSybase(String tmp_tablename)
            throws SummaryException {
        // Sybase path. It follows the same pipeline as createSummarizeTableSQL, but the final
        // table is created with select ... into, checked in systable, and gets no rowsort column.
        try {
            // The Sybase header opens with begin and declares @-prefixed variables, including the
            // table-name assignment.
            sqlDebug.append(makeDebugSQLInitSybase(tmp_tablename)); //生成创建临时表名称并且附值

            // Uses the systable check and @v_SQL variable and maps column types to Sybase names.
            oneTmpTable = createDataTableSQLSybase(); //执行每个主数据源查询放入临时表，注意这是个临时表名不是最终的报表数据表。
            if (oneTmpTable == null || oneTmpTable.equals(""))
                return sqlDebug.toString(); //如果存放一阶段临时表名为空，说明没有数据。

            // As in the Oracle path, synthetic groups are added only after stage one.
            if (isMbSummaryFlag) //处理定义有业务处室的情况
                modifyAllGroupAbles();

            DispNestSQLMaker dispNestSQLMaker = new DispNestSQLMaker(
                    allGroupAbles, allCalculates, iDataSources, iEnumSources,
                    groupMap, orderMode);
            StringBuffer dispNestSql = new StringBuffer(); //生成显示用的嵌套sql语句
            dispNestSql = dispNestSQLMaker.makeDispNestSQL(oneTmpTable,
                    tmp_tablename); //生成显示用的嵌套sql语句

            Vector vecSecondGroupAbles = dispNestSQLMaker.getGroupAblesOrder(); //获取最终的分组列对象（加上枚举原fb表记录存放进分组列）
            Vector vecSecondeCalculates = dispNestSQLMaker.getSecAllCalculates(); //获取最终的计算列对象（加上公式里添加的）

            UserBrowseSQLMaker userBrowseSQLMaker = new UserBrowseSQLMaker(
                    vecSecondGroupAbles, vecSecondeCalculates, iDataSources,
                    iEnumSources);
            userBrowseSQLMaker.setSummaryReport(summaryReport);
            userBrowseSQLMaker.setFunctionMap(dispNestSQLMaker.getFunctionMap());
            userBrowseSQLMaker.setExpressMap(dispNestSQLMaker.getFunExpressMap());

            StringBuffer userBrowseSelectSql = new StringBuffer(); //生成查询结果的select_sql部分
            StringBuffer userBrowseJoinSql = new StringBuffer(); //生成查询结果的join部分

            userBrowseSelectSql = userBrowseSQLMaker.makeUserBrowseSel();
            userBrowseJoinSql = userBrowseSQLMaker.makeUserBrowseJoin();
            endGroupCols = userBrowseSQLMaker.getVecGroupCols();

            // SELECT ... INTO creates tmp_tablename as part of the query, so no separate create
            // statement is emitted; the text is still wrapped in @v_SQL with doubled quotes.
            StringBuffer strSelNest = new StringBuffer("select maint.*  into " + tmp_tablename +
                    " from (");
            strSelNest.append(userBrowseSelectSql);
            strSelNest.append("  from (" +
                    dispNestSql.toString() + ") tmp ");
            strSelNest.append(userBrowseJoinSql);
            strSelNest.append(" ) maint order by cell0_order ");

            // Uses systable and the @v_num variable declared by makeDebugSQLInitSybase.
            sqlDebug.append("select count(*) into @v_num from systable where table_name like '"
                    + tmp_tablename + "%';");
            // The drop runs only when the prefix count is at least one, as in the Oracle path.
            sqlDebug.append("if @v_num>=1 then execute immediate 'drop table " +
                    tmp_tablename + "'  end if;");
            // The select is assigned to @v_SQL as a quoted literal, so embedded quotes must be
            // doubled here too.
            sqlDebug.append("set @v_SQL=' " +
                    strSelNest.toString() + " ';");
            sqlDebug.append("execute immediate @v_SQL;");
            // Stage one is dropped after the final table exists.
            sqlDebug.append("execute immediate 'drop Table " + oneTmpTable
                    + "';");
            sqlDebug.append(" commit work    end ");

            // The direct-run copy keeps the into clause, so running it creates the table.
            returnTwoThreeSql.append(strSelNest.toString().replaceAll("''", "'"));
        } catch (Exception e) {
            Log.logger.error(
                    "引擎创建sql语句报错，" + e
                            + ".sql语句为：" + sqlDebug.toString());
            throw new SummaryException("引擎创建sql语句报错，"
                    + e + ".sql语句为：" + sqlDebug.toString());
        }
        return sqlDebug.toString();
    }

    /**
     * @param firstCacheTable 生成的第一阶段临时表名称
     * @param oracleFlag true:oracle数据库，false:sybase数据库
     * @return
     * @throws SummaryException 
     */
    public String createFirstCacheSQL(String firstCacheTable, boolean oracleFlag)
            throws SummaryException {
        // Cache-mode stage one only. It fixes the stage-one table name to firstCacheTable and
        // emits its drop, create and inserts in the chosen dialect, without any display query.
        try {
            this.firstCacheTable = firstCacheTable;
            // Both assignments must come before createDataTableSQL, which reads the name;
            // makeDataSQL, the from clause and the enum joins read the mode. At 0, user conditions
            // are left out and parameter columns are added instead.
            searchModel =0;

            if (oracleFlag) {
                // Declares the variables directly because no table-name variable is needed here.
                sqlDebug.append("Declare ");
                sqlDebug.append("v_num number(2); v_SQL varchar2(32767); begin ");

                createDataTableSQL(); //执行每个主数据源查询放入临时表，注意这是个临时表名不是最终的报表数据表。

                sqlDebug.append(" commit; end ;");
            } else {
                // Sybase declarations, matching makeDebugSQLInitSybase except for the table-name
                // assignment.
                sqlDebug.append("begin  declare @p_sys_tmptable varchar(42);declare @v_num numeric;");
                sqlDebug.append("declare @v_SQL varchar(32767);");
                // Reuses firstCacheTable as the stage-one name, just as the Oracle branch does.
                createDataTableSQLSybase(); //执行每个主数据源查询放入临时表，注意这是个临时表名不是最终的报表数据表。
                sqlDebug.append(" commit work    end ");
            }
        } catch (Exception e) {
            // Unlike the display paths, this failure is rethrown without being logged first.
            throw new SummaryException("后台缓存模式下，引擎创建sql语句报错，" + e +
                    ".sql语句为：" + sqlDebug.toString());
        }
        return sqlDebug.toString();
    }

    /**
     * @param cacheTmpTable
     * @param firstCacheTable 在没有条件时候进行后台缓存，在一阶段处理之后就不用放进临时表，也没有必要再进行查询直接去第一阶段
     * 		 缓存表查询放入最终的cacehtmptable
     * @return
     * @throws SummaryException
     */
    public String createAllCacheSQL(String cacheTmpTable, String firstCacheTable)
            throws SummaryException {
        // Builds the final cache table from an existing first cache table. It copies that table's
        // columns into a new stage-one table with user conditions applied, then runs the same
        // display pipeline; unlike createSummarizeTableSQL, the final select has no order by.
        try {
            this.firstCacheTable = firstCacheTable;
            searchModel =0;

            // The block header comes first, so later appends land inside begin ... end.
            sqlDebug.append("Declare ");
            sqlDebug.append(makeDebugSQLInit(cacheTmpTable));

            // This local oneTmpTable hides the field of the same name, so the field that
            // executeSQL reads on failure is not updated here.
            String oneTmpTable = createDataTableSQLAllCache(firstCacheTable);
            if (oneTmpTable == null || oneTmpTable.equals(""))
                return sqlDebug.toString(); //如果存放一阶段临时表名为空，说明没有数据。

            // Synthetic groups are added after stage one, as in the other paths.
            if (isMbSummaryFlag) //处理定义有业务处室的情况
                modifyAllGroupAbles();

            DispNestSQLMaker dispNestSQLMaker = new DispNestSQLMaker(
                    allGroupAbles, allCalculates, iDataSources, iEnumSources,
                    groupMap, orderMode);
            StringBuffer dispNestSql = new StringBuffer(); //生成显示用的嵌套sql语句
            dispNestSql = dispNestSQLMaker.makeDispNestSQL(oneTmpTable,
                    cacheTmpTable); //生成显示用的嵌套sql语句

            Vector vecSecondGroupAbles = dispNestSQLMaker.getGroupAblesOrder(); //获取最终的分组列对象（加上枚举原fb表记录存放进分组列）
            Vector vecSecondeCalculates = dispNestSQLMaker.getSecAllCalculates(); //获取最终的计算列对象（加上公式里添加的）

            UserBrowseSQLMaker userBrowseSQLMaker = new UserBrowseSQLMaker(
                    vecSecondGroupAbles, vecSecondeCalculates, iDataSources,
                    iEnumSources);
            userBrowseSQLMaker.setSummaryReport(summaryReport);
            userBrowseSQLMaker.setFunctionMap(dispNestSQLMaker.getFunctionMap());
            userBrowseSQLMaker.setExpressMap(dispNestSQLMaker.getFunExpressMap());

            StringBuffer userBrowseSelectSql = new StringBuffer(); //生成查询结果的select_sql部分
            StringBuffer userBrowseJoinSql = new StringBuffer(); //生成查询结果的join部分

            userBrowseSelectSql = userBrowseSQLMaker.makeUserBrowseSel();
            userBrowseJoinSql = userBrowseSQLMaker.makeUserBrowseJoin();
            endGroupCols = userBrowseSQLMaker.getVecGroupCols();

            StringBuffer strSelNest = new StringBuffer(
                    "select maint.*,rownum as rowsort from (");
            strSelNest.append(userBrowseSelectSql);
            strSelNest.append("  from (" +
                    dispNestSql.toString() + ") tmp ");
            strSelNest.append(userBrowseJoinSql);
            // No order by is appended here, in contrast with createSummarizeTableSQL.
            strSelNest.append(" ) maint ");

            // Same prefix check and drop as the Oracle display path, applied to cacheTmpTable.
            sqlDebug.append("select count(*) into v_num from user_tables where table_name like '"
                    + cacheTmpTable + "%';");
            sqlDebug.append("if v_num>=1 then execute immediate 'drop table " +
                    cacheTmpTable + "';end if;");
            sqlDebug.append("v_SQL:='create table "
                    + cacheTmpTable + " as " +
                            strSelNest.toString() + " ';");
            sqlDebug.append("execute immediate v_SQL;");
            // Drops the new stage-one table; firstCacheTable itself is left in place.
            sqlDebug.append("execute immediate 'drop Table " + oneTmpTable
                    + "';");
            sqlDebug.append(" commit; end ;");

            // Direct-run copy of the cache select with quotes collapsed.
            returnTwoThreeSql.append(strSelNest.toString().replaceAll("''", "'"));
        } catch (Exception e) {
            throw new SummaryException("后台缓存模式下，引擎创建sql语句报错，" + e +
                    ".sql语句为：" + sqlDebug.toString());
        }
        return sqlDebug.toString();
    }

    /**
     * @param cacheTmpTable
     * @param firstCacheTable 在没有条件时候进行后台缓存，在一阶段处理之后就不用放进临时表，也没有必要再进行查询直接去第一阶段
     * 		 缓存表查询放入最终的cacehtmptable
     * @return
     * @throws SummaryException
     */
    public String createAllCacheSQLSybase(String cacheTmpTable,
            String firstCacheTable) throws SummaryException {
        // Sybase counterpart of createAllCacheSQL, using select ... into for the final cache
        // table.
        try {
            this.firstCacheTable = firstCacheTable;
            searchModel  = 0;

            // The Sybase header assigns cacheTmpTable to @p_sys_tmptable.
            sqlDebug.append(makeDebugSQLInitSybase(cacheTmpTable));

            // This local name also hides the oneTmpTable field.
            String oneTmpTable = createDataTableSQLAllCacheSybase(firstCacheTable);
            if (oneTmpTable == null || oneTmpTable.equals(""))
                return sqlDebug.toString(); //如果存放一阶段临时表名为空，说明没有数据。

            if (isMbSummaryFlag) //处理定义有业务处室的情况
                modifyAllGroupAbles();

            DispNestSQLMaker dispNestSQLMaker = new DispNestSQLMaker(
                    allGroupAbles, allCalculates, iDataSources, iEnumSources,
                    groupMap, orderMode);
            StringBuffer dispNestSql = new StringBuffer(); //生成显示用的嵌套sql语句
            dispNestSql = dispNestSQLMaker.makeDispNestSQL(oneTmpTable,
                    cacheTmpTable); //生成显示用的嵌套sql语句

            Vector vecSecondGroupAbles = dispNestSQLMaker.getGroupAblesOrder(); //获取最终的分组列对象（加上枚举原fb表记录存放进分组列）
            Vector vecSecondeCalculates = dispNestSQLMaker.getSecAllCalculates(); //获取最终的计算列对象（加上公式里添加的）

            UserBrowseSQLMaker userBrowseSQLMaker = new UserBrowseSQLMaker(
                    vecSecondGroupAbles, vecSecondeCalculates, iDataSources,
                    iEnumSources);
            userBrowseSQLMaker.setSummaryReport(summaryReport);
            userBrowseSQLMaker.setFunctionMap(dispNestSQLMaker.getFunctionMap());
            userBrowseSQLMaker.setExpressMap(dispNestSQLMaker.getFunExpressMap());

            StringBuffer userBrowseSelectSql = new StringBuffer(); //生成查询结果的select_sql部分
            StringBuffer userBrowseJoinSql = new StringBuffer(); //生成查询结果的join部分

            userBrowseSelectSql = userBrowseSQLMaker.makeUserBrowseSel();
            userBrowseJoinSql = userBrowseSQLMaker.makeUserBrowseJoin();
            endGroupCols = userBrowseSQLMaker.getVecGroupCols();

            // SELECT ... INTO creates cacheTmpTable directly; there is no order by.
            StringBuffer strSelNest = new StringBuffer("select maint.*  into " + cacheTmpTable +
                    " from (");
            strSelNest.append(userBrowseSelectSql);
            strSelNest.append("  from (" +
                    dispNestSql.toString() + ") tmp ");
            strSelNest.append(userBrowseJoinSql);
            strSelNest.append(" ) maint ");

            // Checks systable by name prefix before dropping.
            sqlDebug.append("select count(*) into @v_num from systable where table_name like '"
                    + cacheTmpTable + "%';");
            sqlDebug.append("if @v_num>=1 then execute immediate 'drop table " +
                    cacheTmpTable + "'  end if;");
            sqlDebug.append("set @v_SQL=' " +
                    strSelNest.toString() + " ';");
            sqlDebug.append("execute immediate @v_SQL;");
            sqlDebug.append("execute immediate 'drop Table " + oneTmpTable
                    + "';");
            sqlDebug.append(" commit work    end ");

            // The direct-run copy keeps the into clause.
            returnTwoThreeSql.append(strSelNest.toString().replaceAll("''", "'"));
        } catch (Exception e) {
            throw new SummaryException(
                    "后台缓存模式下，sybase数据库下引擎创建sql语句报错，" +
                            e + ".sql语句为：" + sqlDebug.toString());
        }
        return sqlDebug.toString();
    }

    /**
     * Scans the group-area cells again. For each IGroupValue cell that contains a group with
     * isMbSummary 1, it asks addGroup for a synthetic group at that cell's column; other cell
     * types are not inspected here.
     */
    private void modifyAllGroupAbles() throws SummaryException {
        Object value = null; //记录分组区单元格对象
        int runtimeColumn = 0; //记录实时总列

        boolean hasMbSummary = false;
        String sourceColID = "";
        String funSourceColID = "";
        boolean haveDivCode = false;
        boolean haveDivName = false;

        try {
            for (int i = 0; i < groupAreaICellElements.length; i++) {
                value = groupAreaICellElements[i].getValue();
                runtimeColumn = groupAreaICellElements[i].getColumn();

                // The flags restart for each cell, so one cell's div_code or div_name references
                // never affect another cell's synthetic group.
                hasMbSummary = false;
                haveDivCode = false;
                haveDivName = false;

                // Only IGroupValue cells are checked; a cell holding a single IGroupAble gets no
                // synthetic group.
                if (value instanceof IGroupValue) {
                    IGroupValue iGroupValue = (IGroupValue) value;
                    IGroupAble[] iGroupAbles = iGroupValue.getGroupAbleArray();
                    for (int j = 0; j < iGroupAbles.length; j++) {
                        if (iGroupAbles[j].getIsMbSummary() == 1) {
                            hasMbSummary = true;
                        }
                        sourceColID = iGroupAbles[j].getSourceColID();
                        // Matched ignoring case, so DIV_CODE also counts; a null source column ID
                        // throws and is rethrown as SummaryException.
                        if (sourceColID.equalsIgnoreCase("div_code")) {
                            haveDivCode = true;
                        } else if (sourceColID.equalsIgnoreCase("div_name")) {
                            haveDivName = true;
                        }

                        // References inside the group's formula count as well; e.g. a formula that
                        // refers to div_name sets haveDivName even when the group itself is on
                        // another column.
                        IFormula iFormula = iGroupAbles[j].getFormula();
                        if (iFormula != null) {
                            FunctionRef[] functionRefs = iFormula.getFunctionRefArray();
                            if (functionRefs != null) {
                                for (int m = 0; m < functionRefs.length; m++) {
                                    funSourceColID = functionRefs[m].getSourceColID();
                                    if (funSourceColID.equalsIgnoreCase("div_code")) {
                                        haveDivCode = true;
                                    } else if (funSourceColID.equalsIgnoreCase("div_name")) {
                                        haveDivName = true;
                                    }
                                }
                            }
                        }
                    }

                    // At most one synthetic group is added per cell, however many of its groups
                    // carry the flag.
                    if (hasMbSummary) {
                        addGroup(haveDivCode, haveDivName, runtimeColumn);
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("业务处室的处理，修正grouparray出错，" + e);
        }
    }

    /**
     * Creates a group on the fb_u_deptodiv source whose columns match the dep_code and dep_name
     * aliases that getIsMbSummarySelect puts into stage one. It is inserted before the existing
     * groups of the given column.
     */
    private void addGroup(boolean haveDivCode, boolean haveDivName,
            int runtimeColumn) throws SummaryException {
        GroupBeanImpl iGroupAble = new GroupBeanImpl();

        try {
            // The runtime column is both the insert position below and the column this group is
            // displayed in.
            iGroupAble.setRuntimeColumn(runtimeColumn);
            iGroupAble.setSummaryID("MB_sum_1");
            iGroupAble.setSourceID("fb_u_deptodiv");
            // isTotal is set to "1" directly here because getAllGroups, which sets it for designed
            // groups, has already run.
            iGroupAble.setIsTotal("1");
            iGroupAble.setColType("char");
            iGroupAble.setDispType("char");
            iGroupAble.setOrderIndex("");
            iGroupAble.setSummaryIndex("999");
            iGroupAble.setOrderType("");

            iGroupAble.setIsCorss(0);
            iGroupAble.setIsMbSummary(0);
            iGroupAble.setIsVisual(1);
            iGroupAble.setIsMax(0);

            // If both columns or neither are referenced, the group is on dep_code with a formula
            // that combines dep_code and dep_name. Only div_code gives dep_code, and only div_name
            // gives dep_name; e.g. haveDivCode false and haveDivName true give sourceColID and
            // toSelect1 dep_name.
            if ((haveDivCode && haveDivName) || (!haveDivCode && !haveDivName)) {
                iGroupAble.setSourceColID("dep_code");

                // Two refs, one per column, both on fb_u_deptodiv, each with toSelect1 equal to
                // that column's stage-one alias.
                FunctionRef[] functionRefs = new FunctionRef[2];
                FunctionRef codeFunctionRef = new FunctionRef();
                codeFunctionRef.setRefID("MB_REF_1");
                codeFunctionRef.setSourceColID("dep_code");
                codeFunctionRef.setSourceID("fb_u_deptodiv");
                codeFunctionRef.setToSelect1("dep_code");

                FunctionRef nameFunctionRef = new FunctionRef();
                nameFunctionRef.setRefID("MB_REF_2");
                nameFunctionRef.setSourceColID("dep_name");
                nameFunctionRef.setSourceID("fb_u_deptodiv");
                nameFunctionRef.setToSelect1("dep_name");

                functionRefs[0] = codeFunctionRef;
                functionRefs[1] = nameFunctionRef;

                SummaryFormulaImpl formula = new SummaryFormulaImpl();
                formula.setFunctionRefArray(functionRefs);
                // The content names the refs by their IDs MB_REF_1 and MB_REF_2, so renaming one
                // side alone breaks the formula.
                formula.setContent("=MB_REF_1+MB_REF_2");
                iGroupAble.setFormula(formula);

                // toSelect1 is set here directly because getGroupSelect, which assigns it for
                // ordinary groups, has already run.
                iGroupAble.setToSelect1("dep_code");
            } else {
                // Reached when exactly one of the two flags is true.
                if (haveDivCode) {
                    iGroupAble.setSourceColID("dep_code");
                    iGroupAble.setToSelect1("dep_code");
                } else {
                    if (haveDivName) {
                        iGroupAble.setSourceColID("dep_name");
                        iGroupAble.setToSelect1("dep_name");
                    }
                }

            }

            //把新定义的group插入到runtimeColumn前面
            for (int i = 0; i < allGroupAbles.size(); i++) {
                IGroupAble tmpIGroupAble = (IGroupAble) allGroupAbles.get(i);
                // Inserts before the first group with the same runtime column; e.g. columns
                // [1,3,3] with runtimeColumn 3 put it at index 1. The break is required, because
                // after insertion the matched group moves to i+1 and would match again. If no
                // group has that column, nothing is inserted.
                if (tmpIGroupAble.getRuntimeColumn() == runtimeColumn) {
                    allGroupAbles.insertElementAt(iGroupAble, i);
                    break;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("业务处室的处理，添加group组出错，" + e);
        }
    }

    /**
     * Returns the buffer itself, so anything appended later on this instance shows up in what the
     * caller holds.
     */
    public StringBuffer getOneSql() {
        return returnOneSql;
    }

    /**
     * Also the buffer itself; every create* method except createFirstCacheSQL appends to it.
     */
    public StringBuffer getTwoThreeSql() {
        return returnTwoThreeSql;
    }

    /**
     * 生成基本随机的汇总表名称
     * 
     * @return String 
     * @throws SummaryException
     */
    public String createTmpTableName() throws SummaryException {
        // The name is TMP_ followed by the absolute hash of a fresh UUID string; e.g. hash -48213
        // gives TMP_48213. An int has at most ten digits plus a sign, so the name is at most 15
        // characters.
        try {
            String strName = "";
            String uuid = UUIDRandom.generate();
            strName = "TMP_" + Math.abs(uuid.hashCode());
            if ((strName != null) && (strName.length() > 0)) {
                strName = strName.toUpperCase();
            } else {
                strName = "TMP_" + UUIDRandom.generate();
                strName = strName.replaceAll("-", "");
                strName = strName.substring(0, 4) +
                                strName.substring(5, strName.length() - 1);

                if (strName.length() > 30)
                    strName = strName.substring(0, 30).toUpperCase();
            }
            return strName;
        } catch (Exception e) {
            throw new SummaryException("创建报表临时表表名出错，" + e);
        }
    }

    /**
     * 生成用于创建数据的SQL
     * 
     * @return String 第一阶段临时表名
     * @throws SummaryException
     */
    private String createDataTableSQL() throws SummaryException {
        // Oracle stage one. It picks the table name, emits a guarded drop, then builds a data
        // query for each main source. The create statement comes from the first source's
        // fieldsMap, every source adds one insert, and the method returns the table name.
        String strDataSQL = "";
        String ontTmpTableName = "";
        String strCreateTable = "";

        try {
            // A preset firstCacheTable takes priority, so cache mode writes to the caller's name
            // while normal mode gets a fresh TMP_ name.
            if (this.firstCacheTable != null
                    && !this.firstCacheTable.equalsIgnoreCase(""))
                ontTmpTableName = this.firstCacheTable;
            else
                ontTmpTableName = createTmpTableName();

            sqlDebug.append(" select count(*) into v_num from user_tables where table_name='");
            sqlDebug.append(ontTmpTableName).append("';");
            sqlDebug.append("if v_num>=1 then ");
            sqlDebug.append("execute immediate 'drop Table " +
                    ontTmpTableName + "'; end if;");

            // Left open on purpose of the next step: the first loop pass appends the quoted create
            // statement as its value, so nothing else may be appended in between.
            sqlDebug.append("v_SQL:=");

            // Appends to vecDdataSource without clearing it first.
            getDataSource();
            // References in group-area formulas are used only when no measure named a known
            // source.
            if (vecDdataSource == null || vecDdataSource.size() == 0)
                //计算区未取得主数据源时，再从分组区获取
                getGroupDataSource();

            // nFirst marks the first pass, the only one that emits the create statement.
            int nFirst = 0;
            for (int i = 0; i < vecDdataSource.size(); i++) {
                //不同主数据源分别操作，分别进行查询，放入同一临时表，得到统一的数据
                clear();
                strDataSQL = makeDataSQL((IDataSource) vecDdataSource.get(i));

                if (nFirst == 0) {
                    // Built after makeDataSQL because that call fills fieldsMap. Later sources
                    // insert into the same table, so their selects must give the same columns in
                    // the same order.
                    strCreateTable = createTableSql(ontTmpTableName);
                    sqlDebug.append("'" +
                            strCreateTable + "';");

                    sqlDebug.append("execute immediate v_SQL;");
                    // The create statement also goes into the direct-run list, ahead of the
                    // inserts.
                    returnOneSql.append(strCreateTable + ";");
                }
                sqlDebug.append("v_SQL:='insert into "
                        + ontTmpTableName + " nologging ");
                sqlDebug.append(strDataSQL +
                        "';");
                sqlDebug.append("execute immediate v_SQL;");
                // Direct-run copy of the same insert with '' collapsed to '.
                returnOneSql.append(" insert into " + ontTmpTableName +
                        " nologging  " +
                        strDataSQL.replaceAll("''", "'")
                        + ";");
                nFirst++;
            }
        } catch (Exception e) {
            throw new SummaryException("createDataTableSQL报错：" +
                    e);
        }
        return ontTmpTableName;
    }

    /**
     * 生成用于创建数据的SQL
     * 
     * @return String 第一阶段临时表名
     * @throws SummaryException
     */
    private String createDataTableSQLAllCache(String firstCacheTable)
            throws SummaryException {
        // Cache-to-cache stage one. It always generates a fresh table name and processes only the
        // first main source, whose query is used just to rebuild fieldsMap; the rows come from
        // firstCacheTable.
        String strDataSQL = "";
        String ontTmpTableName = "";
        String strCreateTable = "";

        try {
            // The stage-one name is never taken from the firstCacheTable field here, so the source
            // cache table is not overwritten.
            ontTmpTableName = createTmpTableName();

            sqlDebug.append(" select count(*) into v_num from user_tables where table_name='");
            sqlDebug.append(ontTmpTableName).append("';");
            sqlDebug.append("if v_num>=1 then ");
            sqlDebug.append("execute immediate 'drop Table " +
                    ontTmpTableName + "'; end if;");

            sqlDebug.append("v_SQL:=");

            // vecDdataSource is filled from measures only; there is no group-area fallback in this
            // path.
            getDataSource();
            clear();
            // The returned query is not used; the call fills fieldsMap, including the parameter
            // columns added in cache mode. An empty vecDdataSource makes get(0) throw, which is
            // rethrown as SummaryException.
            makeDataSQL((IDataSource) vecDdataSource.get(0));
            // Copies exactly the fieldsMap columns out of firstCacheTable, so the new table and
            // the insert line up column for column.
            strDataSQL = createInsertSql(firstCacheTable);
            strCreateTable = createTableSql(ontTmpTableName);
            sqlDebug.append("'" +
                    strCreateTable + "';");

            sqlDebug.append("execute immediate v_SQL;");
            returnOneSql.append(strCreateTable
                    + ";");

            // Only one insert is emitted, because only one source is processed.
            sqlDebug.append("v_SQL:='insert into " +
                    ontTmpTableName + " nologging ");
            sqlDebug.append(strDataSQL + "';");
            sqlDebug.append("execute immediate v_SQL;");
            returnOneSql.append(" insert into " + ontTmpTableName +
                    " nologging  " + strDataSQL.replaceAll("''", "'")
                    + ";");
        } catch (Exception e) {
            throw new SummaryException("后台缓存模式下，createDataTableSQL报错：" +
                    e);
        }
        return ontTmpTableName;
    }

    /**
     * 生成用于创建数据的SQL
     * 
     * @return String 第一阶段临时表名
     * @throws SummaryException
     */
    private String createDataTableSQLAllCacheSybase(String firstCacheTable)
            throws SummaryException {
        // Sybase copy of createDataTableSQLAllCache, with the systable check, the @v_SQL variable
        // and the Sybase type mapping.
        String strDataSQL = "";
        String ontTmpTableName = "";
        String strCreateTable = "";

        try {
            ontTmpTableName = createTmpTableName();

            sqlDebug.append(" select count(*) into @v_num from systable where table_name='");
            sqlDebug.append(ontTmpTableName).append("';");
            sqlDebug.append("if @v_num>=1 then ");
            sqlDebug.append("execute immediate 'drop Table " +
                    ontTmpTableName + "'  end if;");

            sqlDebug.append("set @v_SQL=");

            getDataSource();
            clear();
            makeDataSQL((IDataSource) vecDdataSource.get(0));
            strDataSQL = createInsertSql(firstCacheTable);
            // Types are mapped to Sybase names while createInsertSql reads the same keys, so the
            // column order still matches.
            strCreateTable = createTableSqlSybase(ontTmpTableName);
            sqlDebug.append("'" +
                    strCreateTable + "';");

            sqlDebug.append("execute immediate @v_SQL;");
            returnOneSql.append(strCreateTable
                    + ";");

            // The Sybase insert text carries no nologging word.
            sqlDebug.append("set @v_SQL='insert into " +
                    ontTmpTableName + "  ");
            sqlDebug.append(strDataSQL + "';");
            sqlDebug.append("execute immediate @v_SQL;");
            returnOneSql.append(" insert into " + ontTmpTableName +
                    "   " + strDataSQL.replaceAll("''", "'")
                    + ";");
        } catch (Exception e) {
            throw new SummaryException("后台缓存模式下，createDataTableSQL报错：" +
                    e);
        }
        return ontTmpTableName;
    }

    /**
     * 生成用于创建数据的SQL
     * 
     * @return String 第一阶段临时表名
     * @throws SummaryException
     */
    private String createDataTableSQLSybase() throws SummaryException {
        // Sybase stage one, following the same flow as createDataTableSQL.
        String strDataSQL = "";
        String ontTmpTableName = "";
        String strCreateTable = "";
        try {
            if (this.firstCacheTable != null
                    && !this.firstCacheTable.equalsIgnoreCase(""))
                ontTmpTableName = this.firstCacheTable;
            else
                ontTmpTableName = createTmpTableName();

            sqlDebug.append(" select count(*) into @v_num from systable where table_name='");
            sqlDebug.append(ontTmpTableName).append("';");
            sqlDebug.append("if @v_num>=1 then ");
            sqlDebug.append("execute immediate 'drop Table " +
                    ontTmpTableName + "'  end if;");

            sqlDebug.append("set @v_SQL=");

            getDataSource();
            if (vecDdataSource == null || vecDdataSource.size() == 0)
                //计算区未取得主数据源时，再从分组区获取
                getGroupDataSource();

            int nFirst = 0;
            for (int i = 0; i < vecDdataSource.size(); i++) {
                clear();
                strDataSQL = makeDataSQL((IDataSource) vecDdataSource.get(i));

                if (nFirst == 0) {
                    // createTableSqlSybase maps types and upper-cases names; it is built after
                    // makeDataSQL for the same fieldsMap reason.
                    strCreateTable = createTableSqlSybase(ontTmpTableName);
                    sqlDebug.append("'" +
                            strCreateTable + "';");
                    sqlDebug.append("execute immediate @v_SQL;");
                    returnOneSql.append(strCreateTable + ";");
                }

                // One insert per main source into the shared table, as in the Oracle version.
                sqlDebug.append("set @v_SQL='insert into "
                        + ontTmpTableName + "  ");
                sqlDebug.append(strDataSQL +
                        "';");
                sqlDebug.append("execute immediate @v_SQL;");
                returnOneSql.append(" insert into " + ontTmpTableName +
                        "   " +
                        strDataSQL.replaceAll("''", "'")
                        + ";");
                nFirst++;
            }
        } catch (Exception e) {
            throw new SummaryException("createDataTableSQL报错：" +
                    e);
        }
        return ontTmpTableName;
    }

    /**
     * 创建插入到临时表的SQL语句
     * @param firstCacheTable 第一阶段数据缓存表名
     * @return sql语句
     * @throws SummaryException 
     */
    private String createInsertSql(String firstCacheTable)
            throws SummaryException {
        // Produces "select T.c1,T.c2 from T where ..." over the fieldsMap keys; e.g. keys CELL0
        // and amt_5 with table C1 give " select C1.CELL0,C1.amt_5 from C1".
        String sql = " select ";
        String whereSql = "";
        String userParSql = "";

        try {
            Iterator it = fieldsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                sql = sql + firstCacheTable + "." +
                        key + ",";
            }

            // Removes the comma after the last column.
            if (sql.length() > 0)
                sql = sql.substring(0, sql.length() - 1);

            sql = sql + " from " +
                    firstCacheTable;
            // Conditions come from getUserParSQLCache, qualified with the cache table name; a
            // where clause is added only when that text is not blank.
            userParSql = getUserParSQLCache(firstCacheTable);
            if (!userParSql.trim().equals("")) {
                whereSql = "  where  " + userParSql;
            }

            sql = sql + whereSql;
        } catch (Exception e) {
            throw new SummaryException("后台缓存模式下，querymodel为1情况下，第一阶段向临时表插入数据出错：" + e);
        }
        return sql;
    }

    /**
     * 创建表的SQL语句
     * @param ontTmpTableName 用于生产报表的临时表表名
     * @return sql语句
     */
    private String createTableSql(String ontTmpTableName) {
        // For example, {CELL0=VARCHAR2(1000), RG_CODE_IN=VARCHAR2(10)} and T1 give "create table
        // T1(CELL0  VARCHAR2(1000),RG_CODE_IN  VARCHAR2(10))"; the column order is the map's
        // insertion order.
        String sql = "create table " +
                ontTmpTableName + "(";

        Iterator it = fieldsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sql = sql + key + "  " + value +
                    ",";
        }

        // Drops the comma after the last column before the closing parenthesis.
        if (sql.length() > 0)
            sql = sql.substring(0, sql.length() - 1);

        sql = sql + ")";

        return sql;
    }

    /**
     * 创建表的SQL语句
     * @param ontTmpTableName 用于生产报表的临时表表名
     * @return sql语句
     */
    private String createTableSqlSybase(String ontTmpTableName) {
        String sql = "create table " +
                ontTmpTableName + "(";

        Iterator it = fieldsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            // Translates only the three types this class puts into fieldsMap; any other type
            // passes through unchanged. For example, NUMBER becomes DECIMAL.
            if (value.trim().equalsIgnoreCase("VARCHAR2(1000)"))
                value = "VARCHAR(1000)";
            else if (value.trim().equalsIgnoreCase("NUMBER"))
                value = "DECIMAL";
            else if (value.trim().equalsIgnoreCase("VARCHAR2(10)"))
                value = "VARCHAR(10)";

            // Names are upper-cased here but not in createTableSql.
            sql = sql + key.toUpperCase() + "  " +
                    value + ",";
        }

        if (sql.length() > 0)
            sql = sql.substring(0, sql.length() - 1);

        sql = sql + ")";

        return sql;
    }

    /**
     * 获得正确的主数据源
     * 
     */
    private void getDataSource() throws SummaryException {
        // Collects each measure's source ID from the calculate cells in cell order and removes
        // repeats ignoring case. It then adds the first data source with each ID to
        // vecDdataSource; IDs with no matching data source are dropped.
        Vector sourceIds = new Vector();
        ICellElement iCellElement = null;
        Object value = null;

        try {
            for (int i = 0; i < calculateICellElements.length; i++) {
                iCellElement = calculateICellElements[i];
                value = iCellElement.getValue();
                // Cells holding other value types contribute no source IDs.
                if (value instanceof ICalculateValueAble) {
                    ICalculateValueAble iCalculateValueAble = (ICalculateValueAble) iCellElement.getValue();
                    IMeasureAttr[] iMeasureAttrs = iCalculateValueAble.getMeasureArray();
                    if (iMeasureAttrs != null) {
                        for (int j = 0; j < iMeasureAttrs.length; j++) {
                            sourceIds.add(iMeasureAttrs[j].getSourceID());
                        }
                    }
                }
            }

            //剔除重复的sourceid
            for (int i = 0; i < sourceIds.size() - 1; i++) {
                // Keeps the first occurrence; e.g. [A, b, a, B] loses a at i=0 and then B at i=1,
                // leaving [A, b]. j runs downward, so removing index j never shifts an element
                // that has not been checked yet.
                String sourceId = (String) sourceIds.get(i);
                for (int j = sourceIds.size() - 1; j > i; j--) {
                    if (sourceId.equalsIgnoreCase((String) sourceIds.get(j))) {
                        sourceIds.remove(j);
                    }
                }
            }

            //获得主数据源集合
            for (int i = 0; i < sourceIds.size(); i++) {
                // The resulting order, and so the order of the inserts, follows the first
                // appearance of each ID among the measures.
                for (int j = 0; j < iDataSources.length; j++) {
                    if (iDataSources[j].getSourceID().equalsIgnoreCase((String) sourceIds.get(i))) {
                        vecDdataSource.add(iDataSources[j]);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("获得主数据源vecDdataSource出错，" + e);
        }
    }

    /**
     * 从分组区的公式引用中获取主数据源
     * 
     * @throws SummaryException 
     * 
     */
    private void getGroupDataSource() throws SummaryException {
        // Returns at once when measures already produced main sources, so it then adds nothing.
        if (vecDdataSource != null && vecDdataSource.size() > 0)
            return;

        // Only the source IDs of formula references are collected; a group's own getSourceID is
        // not considered.
        Vector sourceIds = new Vector();
        ICellElement iCellElement = null;
        Object value = null;

        try {
            for (int i = 0; i < groupAreaICellElements.length; i++) {
                iCellElement = groupAreaICellElements[i];
                value = iCellElement.getValue();
                // Both single-group cells and multi-group cells are searched.
                if (value instanceof IGroupAble) {
                    IGroupAble iGroupAble = (IGroupAble) iCellElement.getValue();
                    if (iGroupAble.getFormula() != null) {
                        FunctionRef[] functionRefs = iGroupAble.getFormula().getFunctionRefArray();
                        if (functionRefs != null) {
                            for (int j = 0; j < functionRefs.length; j++) {
                                sourceIds.add(functionRefs[j].getSourceID());
                            }
                        }
                    }
                } else if (value instanceof IGroupValue) {
                    IGroupValue iGroupValue = (IGroupValue) iCellElement.getValue();
                    IGroupAble[] iGroupAbles = iGroupValue.getGroupAbleArray();
                    if (iGroupAbles != null && iGroupAbles.length > 0) {
                        for (int m = 0; m < iGroupAbles.length; m++) {
                            IGroupAble iGroupAble = iGroupAbles[m];
                            if (iGroupAble.getFormula() != null) {
                                FunctionRef[] functionRefs = iGroupAble.getFormula().getFunctionRefArray();
                                if (functionRefs != null) {
                                    for (int j = 0; j < functionRefs.length; j++) {
                                        sourceIds.add(functionRefs[j].getSourceID());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //剔除重复的sourceid
            for (int i = 0; i < sourceIds.size() - 1; i++) {
                // Same first-occurrence dedupe as in getDataSource.
                String sourceId = (String) sourceIds.get(i);
                for (int j = sourceIds.size() - 1; j > i; j--) {
                    if (sourceId.equalsIgnoreCase((String) sourceIds.get(j))) {
                        sourceIds.remove(j);
                    }
                }
            }

            //获得主数据源集合
            for (int i = 0; i < sourceIds.size(); i++) {
                for (int j = 0; j < iDataSources.length; j++) {
                    if (iDataSources[j].getSourceID().equalsIgnoreCase((String) sourceIds.get(i))) {
                        vecDdataSource.add(iDataSources[j]);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("获得主数据源vecDdataSource出错，" + e);
        }
    }

    /**
     * 获得实际有效的所有跟分组列
     * 
     * @throws SummaryException 
     * 
     */
    private void getAllGroups() throws SummaryException {
        // Walks the group-area cells once. It stamps each group with its cell column, sets
        // isMbSummaryFlag, adjusts isTotal and appends groups to allGroupAbles in cell order;
        // string constants become select fragments.
        Object value = null; //记录单元格对象
        int runtimeColumn = 0; //记录实时总列
        String asStr = "";

        try {
            // groupMap is rebuilt from scratch, but allGroupAbles is appended to without being
            // cleared.
            groupMap.clear();
            for (int i = 0; i < groupAreaICellElements.length; i++) {
                value = groupAreaICellElements[i].getValue();
                runtimeColumn = groupAreaICellElements[i].getColumn();

                if (value instanceof IGroupValue) {
                    IGroupValue iGroupValue = (IGroupValue) value;
                    IGroupAble[] iGroupAbles = iGroupValue.getGroupAbleArray();
                    for (int j = 0; j < iGroupAbles.length; j++) {
                        // The runtime column set here is what groupMap keys, aliases and
                        // addGroup's positional insert rely on.
                        iGroupAbles[j].setRuntimeColumn(runtimeColumn);
                        if (iGroupAbles[j].getIsMbSummary() == 1) {
                            isMbSummaryFlag = true;
                        }

                        // A group with a non-blank level has its original isTotal saved in
                        // groupMap, where the first entry per summaryID and column wins, and is
                        // then forced to "1".
                        if (iGroupAbles[j].getLevel() != null
                                && iGroupAbles[j].getLevel().trim().length() > 0) {
                            if (!groupMap.containsKey(iGroupAbles[j].getSummaryID() +
                                    "-" +
                                    iGroupAbles[j].getRuntimeColumn())) {
                                groupMap.put(iGroupAbles[j].getSummaryID() + "-" +
                                        iGroupAbles[j].getRuntimeColumn(),
                                        iGroupAbles[j].getIsTotal());
                            }

                            iGroupAbles[j].setIsTotal("1");
                        }

                        // In a cell with several groups, every group except the last gets isTotal
                        // "1"; e.g. groups g0, g1 and g2 set g0 and g1, while g2 keeps its own
                        // value unless it has a level.
                        if (iGroupAbles.length > 1 && j < iGroupAbles.length - 1) {
                            iGroupAbles[j].setIsTotal("1");
                        }
                        // Groups are added in cell order and, within a cell, in array order.
                        allGroupAbles.add(iGroupAbles[j]);
                    }
                } else if (value instanceof java.lang.String) {
                    //需要添加分组列中的字符串常量
                    groupStringSelectSQL = groupStringSelectSQL +
                            value.toString() +
                            "  as  cell" +
                            groupAreaICellElements[i].getColumn() + ",";

                    // The string value is inserted verbatim as a SQL expression, e.g. at column 4
                    // giving "<value>  as  cell4,", so it must already be valid SQL.
                    asStr = "cell" +
                            groupAreaICellElements[i].getColumn();

                    // The key is the lower-case cell4, unlike the upper-cased group aliases.
                    if (!fieldsMap.containsKey(asStr)) {
                        fieldsMap.put(asStr, "VARCHAR2(1000)");
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("取得分组区的所有的group出错，" + e);
        }
    }

    /**
     * 获得实际有效的所有计算列
     * 
     * @throws SummaryException 
     * 
     */
    private void getAllCalculates() throws SummaryException {
        // Stamps each calculation with its cell column and keeps only ICalculateValueAble cells,
        // in cell order.
        Object value = null; //记录单元格对象
        int runtimeColumn = 0; //记录实时总列

        try {
            for (int i = 0; i < calculateICellElements.length; i++) {
                value = calculateICellElements[i].getValue();
                runtimeColumn = calculateICellElements[i].getColumn();

                // Other cell values in the calculate area are ignored.
                if (value instanceof ICalculateValueAble) {
                    ICalculateValueAble iCalculateValueAble = (ICalculateValueAble) value;
                    iCalculateValueAble.setRuntimeColumn(runtimeColumn);

                    allCalculates.add(iCalculateValueAble);
                }
            }
        } catch (Exception e) {
            throw new SummaryException("取得所有的计算列出错，" + e);
        }
    }

    /**
     * 获得分组区select1的sql语句
     * 
     * @param iDataSource 主数据源
     * @return
     * @throws SummaryException 
     */
    private StringBuffer getGroupSelect(IDataSource iDataSource) throws SummaryException {
        // For every group and every formula reference of a group, it resolves the stage-one alias
        // through getToSelect1, which also appends select fragments and queues joins. The alias is
        // registered in fieldsMap as VARCHAR2(1000) and written back as toSelect1. The method
        // returns the appended select text.
        String sourceId = ""; //数据源id
        String sourceColId = ""; //数据源字段id
        String toSelect1 = ""; //字段的总select
        StringBuffer strSelectSql = new StringBuffer(); //分组列中的select语句
        FunctionRef[] functionRefs = null; //公式对象
        IFormula iFormula = null; //公式对象

        String level = ""; //记录分组列对应的是否枚举表关联层级
        int columnId = 0; //记录分组列的实时总列
        Map toselect1Map = new LinkedHashMap();
        String key = "";

        try {
            for (int i = 0; i < allGroupAbles.size(); i++) {
                //执行分组列中的
                IGroupAble iGroupAble = (IGroupAble) allGroupAbles.get(i);
                sourceId = iGroupAble.getSourceID();
                sourceColId = iGroupAble.getSourceColID();
                columnId = iGroupAble.getRuntimeColumn();
                level = iGroupAble.getLevel();

                // May return "" when the column or enum was already emitted, as
                // refType0RightJoinSql does for a repeated column.
                toSelect1 = getToSelect1(sourceId, sourceColId, level, columnId,
                        iDataSource, strSelectSql);

                // Upper-casing the key makes fieldsMap treat Code and CODE as one column.
                if (!fieldsMap.containsKey(toSelect1.toUpperCase())
                        && !toSelect1.equals(""))
                    fieldsMap.put(toSelect1.toUpperCase(), "VARCHAR2(1000)");

                // The key joins source and column with "&&&&&&" in upper case. The first non-empty
                // alias for a key wins, and later groups on the same pair get that alias even when
                // their own call returned another value or "", e.g. S&&&&&&CODE stays mapped to
                // code.
                key = (sourceId + "&&&&&&" +
                        sourceColId).toUpperCase();
                if (!toselect1Map.containsKey(key) && toSelect1 != null
                        && !toSelect1.equals("")) {
                    toselect1Map.put(key, toSelect1);
                } else {
                    // Takes the stored alias, or "" when none was stored for this key.
                    toSelect1 = (toSelect1 = (String) toselect1Map.get(key)) == null ? "": toSelect1;
                }

                ((IGroupAble) allGroupAbles.get(i)).setToSelect1(toSelect1);

                // Formula references share the group's level and column and follow the same alias
                // rules, and each reference gets its own toSelect1.
                iFormula = iGroupAble.getFormula();
                if (iFormula != null && iFormula.getFunctionRefArray() != null) {
                    functionRefs = iFormula.getFunctionRefArray();
                    for (int j = 0; j < functionRefs.length; j++) {
                        //公式

                        sourceId = functionRefs[j].getSourceID();
                        sourceColId = functionRefs[j].getSourceColID();
                        toSelect1 = getToSelect1(sourceId, sourceColId, level,
                                columnId, iDataSource, strSelectSql);

                        if (toSelect1 != null && !toSelect1.equals("")
                                && !fieldsMap.containsKey(toSelect1.toUpperCase())
                                && !toSelect1.equals(""))
                            fieldsMap.put(toSelect1.toUpperCase(),
                                    "VARCHAR2(1000)");

                        key = (sourceId +
                                "&&&&&&" + sourceColId).toUpperCase();
                        if (!toselect1Map.containsKey(key) && toSelect1 != null
                                && !toSelect1.equals("")) {
                            toselect1Map.put(key, toSelect1);
                        } else {
                            toSelect1 = (toSelect1 = (String) toselect1Map.get(key)) == null ? ""
                                    : toSelect1;
                        }

                        ((IGroupAble) allGroupAbles.get(i)).getFormula().getFunctionRefArray()[j].setToSelect1(toSelect1);
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("生成分组列select语句时出错，" + e);
        }
        return strSelectSql;
    }

    /**
     * @param iDataSource
     * @return
     * @throws SummaryException 
     */
    private StringBuffer makeDataSQLSelCache(IDataSource iDataSource)
            throws SummaryException {
        // Cache mode only. It adds a stage-one column for every parameter target so the cache
        // table can be filtered later by getUserParSQLCache; these lookups use a blank level and
        // column 0.
        String sourceId = ""; //数据源id
        String sourceColId = ""; //数据源字段id
        String toSelect1 = ""; //字段的总select
        StringBuffer strSelectSql = new StringBuffer(); //分组列中的select语句
        StringBuffer tempSql = new StringBuffer();
        String level = ""; //记录分组列对应的是否枚举表关联层级
        int columnId = 0; //记录分组列的实时总列
        IParameter iParameter = null;

        try {
            for (int i = 0; i < userParValue.size(); i++) {
                iParameter = (IParameter) userParValue.get(i);
                IToSource[] iToSources = iParameter.getToSourceArray();
                if (iToSources != null && iToSources.length > 0) {
                    for (int j = 0; j < iToSources.length; j++) {
                        sourceColId = iToSources[j].getSourceColID();
                        sourceId = iToSources[j].getSourceID();

                        // tempSql is emptied for each target so that only that target's fragment
                        // is appended, and only when its alias is new to fieldsMap; the result
                        // keeps its trailing comma, which makeDataSQL strips.
                        tempSql.delete(0, tempSql.length());
                        toSelect1 = getToSelect1(sourceId, sourceColId, level,
                                columnId, iDataSource, tempSql);

                        // Keys are upper-cased here too, so a parameter column that a group
                        // already registered adds nothing.
                        if (!fieldsMap.containsKey(toSelect1.toUpperCase())) {
                            fieldsMap.put(toSelect1.toUpperCase(),
                                    "VARCHAR2(1000)");
                            strSelectSql.append(tempSql);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("后台缓存模式下，生成分组列select语句时出错，" + e);
        }
        return strSelectSql;
    }

    /**
     * Returns the alias of the first data source with a matching ID, ignoring case, or "" when
     * none matches.
     */
    private String getSourceAlias(String sourceId) throws SummaryException {
        String sourceAlais = "";

        try {
            for (int j = 0; j < iDataSources.length; j++) {
                if (iDataSources[j].getSourceID().equalsIgnoreCase(sourceId)) {
                    sourceAlais = iDataSources[j].getSourceAlais();
                    break;
                }
            }

        } catch (Exception e) {
            throw new SummaryException("根据sourceid从所有的datasource中对应的别名出错，" + e);
        }
        return sourceAlais;
    }

    /**
     * @param mainSourceId
     * @param sourceAlias
     * @param joinSql
     * @param isNoRightJoin
     * @return
     * @throws SummaryException 
     */
    private boolean getJoinWhereSql(String mainSourceId, String sourceAlias,
            StringBuffer joinSql, boolean isNoRightJoin) throws SummaryException {
        // Adds user-parameter conditions to an enum join for parameters whose target points at an
        // enum and whose source ID equals mainSourceId. Each such target appends "  and
        // <alias>.<col> <compare><value> " and any addSQL; e.g. alias DEPT_E, column code, compare
        // "=" and value 5 give "  and DEPT_E.code =5 ". The method returns whether anything was
        // appended.
        String strTemp = "";
        IParameter iParameter = null;
        String compareType = "";
        String parCode = "";
        String sourceId = "";
        String parValue = "";
        String addSql = "";
        boolean joinFlag = false;
        try {
            for (int m = 0; m < userParValue.size(); m++) {
                iParameter = (IParameter) userParValue.get(m);
                parValue = (String) iParameter.getValue();

                IToSource[] iToSources = iParameter.getToSourceArray();
                if (iToSources != null && iToSources.length > 0) {
                    for (int j = 0; j < iToSources.length; j++) {
                        sourceId = iToSources[j].getSourceID();
                        // The test is on the target's source ID, while the condition is applied to
                        // the enum alias passed in.
                        if (iToSources[j].isToEnumSource()
                                && sourceId.equalsIgnoreCase(mainSourceId)) {
                            compareType = iParameter.getCompareType();
                            parCode = iToSources[j].getSourceColID();
                            addSql = iToSources[j].getAddSQL();

                            // The compare type and value are joined with no space between them, so
                            // the compare text decides the spacing.
                            if (parValue != null
                                    && !parValue.trim().equalsIgnoreCase("")) {
                                strTemp = strTemp
                                        + "  and " + sourceAlias
                                        + "." + parCode + " "
                                        + compareType
                                        + parValue + " ";
                            }
                            if (addSql != null
                                    && !addSql.trim().equalsIgnoreCase("")) {
                                strTemp = strTemp
                                        + "  " + addSql
                                        + "  ";
                            }
                        }
                    }
                }
            }

            joinSql.append(strTemp);

            // refType0NoRightJoinSql and the first branch of refType1NoRightJoinSql queue their
            // join only when this is true, so those joins appear only together with parameter
            // conditions.
            if (strTemp.length() > 0) {
                joinFlag = true;
            }
        } catch (Exception e) {
            throw new SummaryException("对joinsql增加查询条件出错，" + e);
        }
        return joinFlag;
    }

    /**
     * @param mainSourceId
     * @param sourceAlias
     * @return
     * @throws SummaryException
     */
    private String getWhereSqlOfJoin(String mainSourceId, String sourceAlias)
            throws SummaryException {
        // Builds the same conditions as getJoinWhereSql but returns them as a string, for callers
        // that build the join by String concatenation.
        String strTemp = "";
        IParameter iParameter = null;
        String compareType = "";
        String parCode = "";
        String sourceId = "";
        String parValue = "";
        String addSql = "";
        try {
            for (int m = 0; m < userParValue.size(); m++) {
                iParameter = (IParameter) userParValue.get(m);
                parValue = (String) iParameter.getValue();

                IToSource[] iToSources = iParameter.getToSourceArray();
                if (iToSources != null && iToSources.length > 0) {
                    for (int j = 0; j < iToSources.length; j++) {
                        sourceId = iToSources[j].getSourceID();
                        if (iToSources[j].isToEnumSource()
                                && sourceId.equalsIgnoreCase(mainSourceId)) {
                            compareType = iParameter.getCompareType();
                            parCode = iToSources[j].getSourceColID();
                            addSql = iToSources[j].getAddSQL();
                            if (parValue != null
                                    && !parValue.trim().equalsIgnoreCase("")) {
                                strTemp = strTemp
                                        + "  and " + sourceAlias
                                        + "." + parCode + " "
                                        + compareType
                                        + parValue + " ";
                            }

                            if (addSql != null
                                    && !addSql.trim().equalsIgnoreCase("")) {
                                strTemp = strTemp
                                        + "  " + addSql
                                        + "  ";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException(e);
        }
        return strTemp;
    }

    /**
     * @param sourceId
     * @param sourceColId
     * @param level
     * @param columnId
     * @param iDataSource
     * @param strSelectSql
     * @return
     * @throws SummaryException 
     */
    private String getToSelect1(String sourceId, String sourceColId,
            String level, int columnId, IDataSource iDataSource,
            StringBuffer strSelectSql) throws SummaryException {
        // Decides how a group column enters stage one: enum sources go to enumSelectSql, plain
        // columns to colRefNoEnum and enum-linked columns to colRefEnum.
        String toSelect1 = "";
        String mainSourceAlais = iDataSource.getSourceAlais();
        String mainSourceId = iDataSource.getSourceID();

        try {
            // An enum source is recognised by its ID among iEnumSources, before any column-level
            // check.
            boolean isEnum = EnginePublicFunctions.isEnumSource(sourceId,
                    iEnumSources);
            if (!isEnum) {
                //非枚举表的处理--查询字段或者判断字段是否为枚举表关联字段
                boolean isEnumColFlag = EnginePublicFunctions.isEnumCol(sourceColId,
                        sourceId, iDataSources);
                if (!isEnumColFlag) {
                    toSelect1 = colRefNoEnum(sourceId, sourceColId, iDataSource,
                            strSelectSql);
                } else {
                    // Only the side effect of this call is used, a left join of that source that
                    // may be queued in vecJoinSql; its return value is discarded.
                    if (!sourceId.equalsIgnoreCase(iDataSource.getSourceID())) {
                        getMainColIdFromRelations(sourceId, sourceColId,
                                mainSourceId, mainSourceAlais,
                                iDataSourceRelations, false);
                    }

                    //枚举关联列的处理
                    toSelect1 = colRefEnum(sourceId, sourceColId, iDataSource,
                            strSelectSql);
                }
            } else {
                //枚举表的处理
                toSelect1 = enumSelectSql(sourceId, sourceColId, columnId,
                        iDataSource, level, strSelectSql);
            }
        } catch (Exception e) {
            throw new SummaryException("取得第一阶段的group的toselect有错，" + e);
        }
        return toSelect1;
    }

    /**
     * 取得某个计算区的度量统计口径列的casesql
     * 取得元素的值，循环取每个单元格的
     * @param iCalculateValueAble
     * @param iDataSource
     * @throws SummaryException 
     */
    public String getCaseSql(ICalculateValueAble iCalculateValueAble,
            IDataSource iDataSource) throws SummaryException {
        // Turns a calculation's statistic calibers into a 0/1 multiplier. Each caliber becomes a
        // parenthesised predicate, joinBefore text links consecutive ones, and the whole is
        // wrapped as "(case when 1=1  and ...  then 1 else 0 end)*" for getOneMeasureSelect to
        // place before the measure column. Enum calibers also queue a join to their enum, and with
        // no calibers the result is "".
        String statCompareType = ""; //比较类型
        String statJoinBefore = ""; //什么条件之前
        String statValue = ""; //比较值
        String statAddsql = ""; //增加的用户自定义的sql语句
        String statSql = ""; //case语句
        String statToSelect1 = ""; //case语句的select部分
        String sourceColId = ""; //度量的数据源字段id
        String sourceId = ""; //数据源id
        String mainColId = ""; //主数据源字段的ID
        IStatisticCaliber[] iStatisticCalibers = null;
        String mainSourceId = iDataSource.getSourceID(); //主数据源id
        IStatisticCaliber iStatisticCaliber = null;
        boolean noMainColumn = false;
        boolean isEnumSource = false;
        IEnumSource iEnumSource = null;
        RefEnumSource refEnumSource = null;
        String whereSql = "";
        String joinType = "";
        String joinSql = "";
        String enumSource = "";
        ISourceCol iSourceCol = null;

        try {
            // The array is checked twice; either null check skips all caliber handling.
            if (iCalculateValueAble.getStatisticCaliberArray() != null) {
                iStatisticCalibers = iCalculateValueAble.getStatisticCaliberArray();
                if (iStatisticCalibers != null) {
                    for (int m = 0; m < iStatisticCalibers.length; m++) {
                        iStatisticCaliber = iStatisticCalibers[m];
                        noMainColumn = false;
                        sourceColId = iStatisticCaliber.getSourceColID();
                        sourceId = iStatisticCaliber.getSourceID();
                        statCompareType = iStatisticCaliber.getCompareType();
                        statJoinBefore = iStatisticCaliber.getJoinBefore(); //什么条件之前

                        statValue = iStatisticCaliber.getValue();
                        statAddsql = iStatisticCaliber.getAddSQL();

                        // Quotes are doubled because the fragment ends up inside the quoted v_SQL
                        // literal.
                        if (statAddsql != null) {
                            //地区统计口径sql中，类似regin_code='110000'之间单引号的处理 
                            statAddsql = statAddsql.replaceAll("'", "''");
                        }

                        isEnumSource = EnginePublicFunctions.isEnumSource(sourceId,
                                iEnumSources);
                        if (!isEnumSource) {
                            //非枚举表的处理
                            if (sourceId != null
                                    && sourceId.equalsIgnoreCase(mainSourceId)) {
                                // The columns of non-enum calibers are read from the main alias,
                                // either directly or through the relation mapping.
                                statToSelect1 = iDataSource.getSourceAlais() + "." +
                                        sourceColId;
                            } else {
                                //通过数据源关联关系取得主数据源对应字段
                                mainColId = EnginePublicFunctions.getMainColIdFromRelation(
                                        sourceId, sourceColId, mainSourceId,
                                        iDataSourceRelations);
                                // An empty mapping marks the caliber as having no main column.
                                if (!(mainColId.equals(""))) {
                                    statToSelect1 = iDataSource.getSourceAlais() + "." +
                                            mainColId;
                                } else {
                                    // With no mapped column the predicate becomes (1=0), so the
                                    // case yields 0 and this source contributes nothing to the
                                    // measure.
                                    noMainColumn = true;
                                }
                            }

                            if (statJoinBefore == null)
                                statJoinBefore = "";

                            if (statValue != null) {
                                statValue = statValue.replaceAll("'", "''");
                            }

                            if (noMainColumn) {
                                statSql = statSql +
                                        "(1=0)";
                                // joinBefore goes only between predicates, never after the last;
                                // e.g. two calibers with joinBefore " and " give "(A) and (B) ".
                                if (m < iStatisticCalibers.length - 1) {
                                    statSql = statSql +
                                            statJoinBefore;
                                }
                            } else {
                                // A value with addSQL gives "(col op value and addsql) ", a value
                                // alone gives "(col op value) " and addSQL alone gives "(addsql)
                                // "; e.g. M_A.type, "=" and 1 give "(M_A.type = 1) ".
                                if (statValue != null && statAddsql != null
                                        && !statValue.equals("")
                                        && !statAddsql.equals("")) {

                                    statSql = statSql +
                                            "(" + statToSelect1 +
                                            " " + statCompareType +
                                            " " + statValue +
                                            " and " + statAddsql +
                                            ") ";
                                } else if (statValue != null
                                        && !statValue.equals("")
                                        && (statAddsql == null || statAddsql.equals(""))) {

                                    statSql = statSql +
                                            "(" + statToSelect1 +
                                            " " + statCompareType +
                                            " " + statValue +
                                            ") ";
                                } else if ((statValue == null || statValue.equals(""))
                                        && statAddsql != null
                                        && !statAddsql.equals("")) {
                                    statSql = statSql +
                                            "(" + statAddsql +
                                            ") ";
                                }

                                if (m < iStatisticCalibers.length - 1) {
                                    statSql = statSql +
                                            statJoinBefore;
                                }
                            }
                        } else {

                            //统计口径为枚举表时，从主数据源上找到关联该枚举表的字段
                            iSourceCol = EnginePublicFunctions.getRefISourceCol(
                                    sourceId, iDataSource);
                            // Looks first for a main column that references the enum, then for the
                            // refType-1 form matching the caliber column; with neither, the
                            // caliber becomes (1=0).
                            if (iSourceCol == null)
                                iSourceCol = EnginePublicFunctions.getRefType1ISourceCol(
                                        sourceId, iDataSource, sourceColId);

                            if (iSourceCol != null) {
                                iEnumSource = EnginePublicFunctions.getEnumSource(
                                        sourceId, iEnumSources);

                                // The predicate reads the column through the enum alias, so the
                                // join queued below must be present in stage one for it to
                                // resolve.
                                statToSelect1 = iEnumSource.getEnumSourceAlais() +
                                        "." + sourceColId;

                                if (statJoinBefore == null)
                                    statJoinBefore = "";

                                if (statValue != null) {
                                    statValue = statValue.replaceAll("'", "''");
                                }

                                if (statValue != null && statAddsql != null
                                        && !statValue.equals("")
                                        && !statAddsql.equals("")) {

                                    statSql = statSql +
                                            "(" + statToSelect1 +
                                            " " + statCompareType +
                                            " " + statValue +
                                            " and " + statAddsql +
                                            ") ";
                                } else if (statValue != null
                                        && !statValue.equals("")
                                        && (statAddsql == null || statAddsql.equals(""))) {

                                    statSql = statSql +
                                            "(" + statToSelect1 +
                                            " " + statCompareType +
                                            " " + statValue +
                                            ") ";
                                } else if ((statValue == null || statValue.equals(""))
                                        && statAddsql != null
                                        && !statAddsql.equals("")) {
                                    statSql = statSql +
                                            "(" + statAddsql +
                                            ") ";
                                }

                                if (m < iStatisticCalibers.length - 1) {
                                    statSql = statSql +
                                            statJoinBefore;
                                }

                                //加上join的处理

                                refEnumSource = iSourceCol.getRefEnumSource();
                                // The join matches the enum's ref code column to the main column
                                // that references it.
                                if (refEnumSource != null && iSourceCol != null) {
                                    joinType = refEnumSource.getJoinType();

                                    enumSource = iEnumSource.getSource();
                                    // An enum source of type "2" is query text and is wrapped in
                                    // parentheses to act as a subquery.
                                    if (iEnumSource.getSourceType().equals("2"))
                                        enumSource = "(" + enumSource +
                                                ")";

                                    joinSql = " " +
                                            joinType + " " +
                                            enumSource + "  " +
                                            iEnumSource.getEnumSourceAlais() +
                                            "  on " +
                                            iEnumSource.getEnumSourceAlais() +
                                            "." +
                                            refEnumSource.getRefEnumColCode() +
                                            " = " +
                                            iDataSource.getSourceAlais() +
                                            "." +
                                            iSourceCol.getSourceColID() +
                                            " ";

                                    //非后台缓存模式，添加查询条件
                                    if (!(this.searchModel == 0)) {
                                        whereSql = getWhereSqlOfJoin(iDataSource.getSourceID(),
                                                iEnumSource.getEnumSourceAlais());
                                        joinSql = joinSql +
                                                whereSql;
                                    }

                                    // Repeated joins from several calibers are removed later by
                                    // makeDataSQLJoin.
                                    if (joinSql != null
                                            && !joinSql.equals("")) {
                                        vecJoinSql.add(joinSql);
                                    }
                                }

                            } else
                                statSql = statSql +
                                        " (1=0) ";

                        }
                    }
                }
            }

            // For example, "(M_A.type = 1) " becomes "(case when 1=1  and (M_A.type = 1)   then 1
            // else 0 end)*", and getOneMeasureSelect then appends M_A.amt.
            if (statSql.length() > 0) {
                statSql = "(case when 1=1 " +
                        " and " + statSql + "  then 1 else 0 end)"
                        + "*";
            }
        } catch (Exception e) {
            throw new SummaryException("取得某个计算区的度量统计口径列的casesql语句语句出错，" + e);
        }

        return statSql;
    }

    /**
     * 取得第一阶段枚举表的select和joinsql
     * @param sourceId
     * @param sourceColId
     * @param columnId
     * @param iDataSource
     * @param level
     * @param strSelectSql
     * @return
     * @throws SummaryException 
     */
    private String enumSelectSql(String sourceId, String sourceColId,
            int columnId, IDataSource iDataSource, String level,
            StringBuffer strSelectSql) throws SummaryException {
        // Resolves a group whose source is an enum. The first time per main source it finds the
        // main column that links to the enum, selects the enum's ref code column as
        // <sourceId>_<sourceColId> and queues the join; later calls return the stored alias. For
        // example, enum E1 and column name give the alias E1_name.
        String toSelect1 = "";
        IEnumSource iEnumSource = null;
        String whereSql = "";
        boolean isExistsToSelect1 = false;
        RefEnumSource refEnumSource = null;
        String joinType = "";
        String joinSql = "";
        String enumSource = "";
        String refEnumColCode = "";
        ISourceCol iSourceCol = null;

        try {
            boolean isExist = isExistEnum(sourceId);

            // An enum seen before returns its alias from emuidsMap, or "" when none was stored.
            if (isExist) {
                //已经存在
                if (emuidsMap.containsKey(sourceId)) {
                    toSelect1 = (String) emuidsMap.get(sourceId);
                }
            } else {
                //不存在的情况
                iSourceCol = EnginePublicFunctions.getRefISourceCol(sourceId,
                        iDataSource);
                // Tries the plain reference first, then the refType-1 form keyed by the group
                // column.
                if (iSourceCol != null) {
                    refEnumSource = iSourceCol.getRefEnumSource();
                    refEnumColCode = refEnumSource.getRefEnumColCode();
                    iEnumSource = EnginePublicFunctions.getEnumSource(sourceId,
                            iEnumSources);

                    toSelect1 = sourceId + "_" +
                            sourceColId;
                    isExistsToSelect1 = isExistsToSelect1(toSelect1);
                    if (!isExistsToSelect1) {
                        // The selected value is the enum's ref code column, not sourceColId;
                        // sourceColId only names the alias.
                        strSelectSql.append(iEnumSource.getEnumSourceAlais() + "." +
                                refEnumColCode + "  as " +
                                toSelect1 + ",");
                        this.emuids.add(sourceId);
                        this.emuidsMap.put(sourceId, toSelect1);
                    }
                } else {
                    iSourceCol = EnginePublicFunctions.getRefType1ISourceCol(sourceId,
                            iDataSource, sourceColId);
                    if (iSourceCol != null) {
                        refEnumSource = iSourceCol.getRefEnumSource();
                        refEnumColCode = refEnumSource.getRefEnumColCode();
                        iEnumSource = EnginePublicFunctions.getEnumSource(sourceId,
                                iEnumSources);

                        toSelect1 = sourceId + "_" +
                                sourceColId;
                        isExistsToSelect1 = isExistsToSelect1(toSelect1);

                        if (!isExistsToSelect1) {
                            strSelectSql.append(iEnumSource.getEnumSourceAlais() + "." +
                                    refEnumColCode + "  as " +
                                    toSelect1 + ",");
                            this.emuids.add(sourceId);
                            this.emuidsMap.put(sourceId, toSelect1);
                        }
                    } else {
                        // With no linking column, a blank column is emitted under the alias and no
                        // join is queued, but the enum is still recorded so later groups reuse the
                        // alias.
                        toSelect1 = sourceId + "_" +
                                sourceColId;
                        this.emuids.add(sourceId);
                        this.emuidsMap.put(sourceId, toSelect1);

                        isExistsToSelect1 = isExistsToSelect1(toSelect1);
                        if (!isExistsToSelect1) {
                            strSelectSql.append(" '' ''  as " + toSelect1 + " ,");
                        }
                    }
                }

                iEnumSource = EnginePublicFunctions.getEnumSource(sourceId,
                        iEnumSources);
                // The join needs both the reference and the linking column; type "2" sources are
                // wrapped as subqueries.
                if (refEnumSource != null && iSourceCol != null) {
                    joinType = refEnumSource.getJoinType();

                    enumSource = iEnumSource.getSource();
                    if (iEnumSource.getSourceType().equals("2"))
                        enumSource = "(" +
                                enumSource + ")";

                    joinSql = " " + joinType +
                            " " + enumSource + "  " +
                            iEnumSource.getEnumSourceAlais() + "  on " +
                            iEnumSource.getEnumSourceAlais() + "." +
                            refEnumSource.getRefEnumColCode() + " = " +
                            iDataSource.getSourceAlais() + "." +
                            iSourceCol.getSourceColID() + " ";

                    // Parameter conditions are added only outside cache mode.
                    if (!(this.searchModel == 0)) {
                        whereSql = getWhereSqlOfJoin(iDataSource.getSourceID(),
                                iEnumSource.getEnumSourceAlais());
                        joinSql = joinSql +
                                whereSql;
                    }

                    if (joinSql != null && !joinSql.equals(""))
                        vecJoinSql.add(joinSql);

                }
                // Records the alias so that repeated columns are not selected twice for this main
                // source.
                if (!isExistsToSelect1)
                    toSelect1s.add(toSelect1);
            }
        } catch (Exception e) {
            throw new SummaryException("取得第一阶段枚举表的select和joinsql出错，" + e);
        }
        return toSelect1;
    }

    /**
     * 取得第一阶段枚举表的select和joinsql(按枚举表主键关联)
     * @param sourceId
     * @param sourceColId
     * @param columnId
     * @param iDataSource
     * @param level
     * @param strSelectSql
     * @return
     * @throws SummaryException 
     */
    private String enumSelectSqlOld(String sourceId, String sourceColId,
            int columnId, IDataSource iDataSource, String level,
            StringBuffer strSelectSql) throws SummaryException {
        // Variant that joins on the enum primary key. It does work when the enum is new or the
        // group has no level; with a level it selects the key as <enumAlias>_code, otherwise the
        // enum column as <sourceColId>_<columnId>, e.g. name at column 3 gives name_3. A missing
        // enum gives a blank column.
        String toSelect1 = "";
        IEnumSource iEnumSource = null;
        String whereSql = "";
        boolean isExistsToSelect1 = false;
        String realColId = "";
        RefEnumSource refType0RefEnumSource = null;
        String joinType = "";
        String joinSql = "";
        String enumSource = "";

        try {
            boolean isExist = isExistEnum(sourceId);

            //已经存在且为层级显示的不需要处理
            if (!isExist || level == null || level.equals("")) {
                iEnumSource = EnginePublicFunctions.getEnumSource(sourceId,
                        iEnumSources);
                if (iEnumSource != null) {
                    // The main column that references this enum with refType 0 supplies the join
                    // key.
                    realColId = getRealSourceColID(sourceId, iDataSource);

                    // A non-blank level means the key, not the named column, is selected.
                    if (level != null && !level.equals("")) {
                        //层级，用编码
                        toSelect1 = iEnumSource.getEnumSourceAlais() +
                                "_code";
                        isExistsToSelect1 = isExistsToSelect1(toSelect1);
                        if (!isExistsToSelect1) {
                            strSelectSql.append(iEnumSource.getEnumSourceAlais() +
                                    "." +
                                    iEnumSource.getPk() + "  as " +
                                    iEnumSource.getEnumSourceAlais() +
                                    "_code ,");
                            this.emuids.add(sourceId);
                        }
                    } else {
                        toSelect1 = sourceColId + "_" +
                                columnId;
                        isExistsToSelect1 = isExistsToSelect1(toSelect1);
                        if (!isExistsToSelect1) {
                            strSelectSql.append(iEnumSource.getEnumSourceAlais() +
                                    "." +
                                    sourceColId + "  as " +
                                    sourceColId + "_" +
                                    columnId + ",");
                            this.emuids.add(sourceId);
                        }
                    }

                    refType0RefEnumSource = getRefEnumSource(sourceId,
                            iDataSource);

                    joinType = refType0RefEnumSource != null ? refType0RefEnumSource.getJoinType() : joinType;

                    enumSource = iEnumSource.getSource();
                    if (iEnumSource.getSourceType().equals("2"))
                        enumSource = "(" +
                                enumSource + ")";

                    joinSql = " " + joinType +
                            " " + enumSource + "  " +
                            iEnumSource.getEnumSourceAlais() + "  on " +
                            iEnumSource.getEnumSourceAlais() + "." +
                            iEnumSource.getPk() + " = " +
                            iDataSource.getSourceAlais() + "." +
                            realColId + " ";

                    if (!(this.searchModel == 0)) {
                        whereSql = getWhereSqlOfJoin(iDataSource.getSourceID(),
                                iEnumSource.getEnumSourceAlais());
                        joinSql = joinSql +
                                whereSql;
                    }

                    if (joinSql != null && !joinSql.equals(""))
                        vecJoinSql.add(joinSql);
                } else {
                    // Without an enum definition the bare column ID is the alias.
                    toSelect1 = sourceColId;
                    isExistsToSelect1 = isExistsToSelect1(toSelect1);
                    if (!isExistsToSelect1) {
                        strSelectSql.append(" ''''  as " + sourceColId + " ,");
                    }
                }

                if (!isExistsToSelect1)
                    toSelect1s.add(toSelect1);
            }
        } catch (Exception e) {
            throw new SummaryException("取得第一阶段枚举表的select和joinsql出错，" + e);
        }
        return toSelect1;
    }

    /**
     * 判断本次枚举表是否已经处理过
     * @param sourceId
     * @return
     * @throws SummaryException 
     */
    private boolean isExistEnum(String sourceId) throws SummaryException {
        // Linear scan of emuids, ignoring case.
        boolean isExist = false;
        String emuid = "";

        try {
            for (int i = 0; i < emuids.size(); i++) {
                emuid = emuids.get(i).toString();
                if (sourceId.equalsIgnoreCase(emuid)) {
                    isExist = true;
                    break;
                }
            }

        } catch (Exception e) {
            throw new SummaryException("判断是否是已经处理过的枚举表出错，" + e);
        }
        return isExist;
    }

    /**
     * 判断主从数据源的关联关系
     * @param sourceId
     * @param sourceColId
     * @param mainSourceId
     * @param mainSourceAlais
     * @param iDataSourceRelations
     * @param relationFlag
     * @return
     * @throws SummaryException 
     */
    private String getMainColIdFromRelations(String sourceId,
            String sourceColId, String mainSourceId, String mainSourceAlais,
            IDataSourceRelations[] iDataSourceRelations, boolean relationFlag)
            throws SummaryException {
        // Finds the main-source column that matches sourceId.sourceColId through the relation
        // arrays. An exact match in a relation returns the main column of that same relation.
        // Otherwise, relations that contain both sources build an equality join; if the source is
        // not itself a main source, a left join of it is queued and "<alias>.<col>" is returned.
        // With neither, it retries once with the same-name relations, or returns "".
        String mainColId = "";
        boolean isRelation = false;
        RefSource[] refSources = null;

        String joinWhereSql = "";//left join过程中的where条件
        String joinWhereBegin = "";
        String joinWhereEnd = "";
        boolean joinWhereBeginFlag = false;
        boolean joinWhereEndFlag = false;
        String sourceAlias = "";
        StringBuffer joinSql = new StringBuffer();
        Vector vec = new Vector();
        boolean found = false;
        try {
            if (iDataSourceRelations != null) {
                // The sub-source alias is looked up once and used in every join predicate.
                sourceAlias = getSourceAlias(sourceId);
                for (int i = 0; i < iDataSourceRelations.length; i++) {
                    IDataSourceRelations iDataSourceRelationArray = iDataSourceRelations[i];
                    refSources = iDataSourceRelationArray.getRefSourceArray();
                    vec.add(refSources);
                    joinWhereBeginFlag = false;
                    joinWhereEndFlag = false;

                    // The exact-match break stops the scan of that relation, so elements after it
                    // set no flags.
                    for (int j = 0; j < refSources.length; j++) {
                        if (sourceId.equalsIgnoreCase(refSources[j].getSourceID())
                                && sourceColId.equalsIgnoreCase(refSources[j].getSourceColID())) {
                            isRelation = true;
                            break;
                        }

                        // A relation may hold several elements of one source; the last one seen
                        // sets the predicate side.
                        if (sourceId.equalsIgnoreCase(refSources[j].getSourceID())) {
                            joinWhereBeginFlag = true;
                            joinWhereBegin = sourceAlias +
                                    "." + refSources[j].getSourceColID();
                        }

                        if (mainSourceId.equalsIgnoreCase(refSources[j].getSourceID())) {
                            joinWhereEndFlag = true;
                            joinWhereEnd = mainSourceAlais +
                                    "." + refSources[j].getSourceColID();
                        }
                    }

                    // Each relation holding both sources adds "srcAlias.col=mainAlias.col", linked
                    // by and; e.g. [(M,id),(S,mid)] with aliases M_A and S_A gives "
                    // S_A.mid=M_A.id ".
                    if (joinWhereBeginFlag && joinWhereEndFlag) {
                        if (joinWhereSql.equalsIgnoreCase("")) {
                            joinWhereSql = joinWhereSql +
                                    " " + joinWhereBegin + "=" +
                                    joinWhereEnd + " ";
                        } else {
                            joinWhereSql = joinWhereSql +
                                    " and " + joinWhereBegin + "=" +
                                    joinWhereEnd + " ";
                        }
                    }
                }
            }

            if (isRelation) {
                // Finds the first relation that contains the exact pair; refSources still holds it
                // after the break.
                for (int m = 0; m < vec.size(); m++) {
                    refSources = (RefSource[]) vec.get(m);
                    for (int j = 0; j < refSources.length; j++) {
                        if (sourceId.equalsIgnoreCase(refSources[j].getSourceID())
                                && sourceColId.equalsIgnoreCase(refSources[j].getSourceColID())) {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                        break;
                }

                // Returns that relation's main-source column, e.g. [(M,code),(S,mcode)] asked for
                // S.mcode gives code, or "" when the main source is absent from it.
                for (int n = 0; n < refSources.length; n++) {
                    if (mainSourceId.equalsIgnoreCase(refSources[n].getSourceID())) {
                        mainColId = refSources[n].getSourceColID();
                        break;
                    }
                }
            } else {
                if (joinWhereSql.length() > 0) {
                    // A main source is not left-joined here into another main source's query; it
                    // yields "".
                    if (!isExistVecDataSource(sourceId)) {
                        //左关联子数据源
                        mainColId = sourceAlias +
                                "." + sourceColId;

                        // The returned value is qualified with the sub-source alias, e.g.
                        // S_A.amount; callers detect the dot and use it as it is.
                        IDataSource iDataSource = EnginePublicFunctions.getDataSourceById(
                                iDataSources, sourceId);
                        if (iDataSource != null) {
                            int sourceType = iDataSource.getSourceType();

                            String tempSql = "";
                            // Type 1 wraps the table in select * and type 2 wraps the query text,
                            // e.g. " left join (select * from tbl) S_A on  S_A.mid=M_A.id ".
                            if (sourceType == 1) {
                                tempSql = " (select * from " +
                                        iDataSource.getSource() + ")  " +
                                        sourceAlias;
                            } else if (sourceType == 2) {
                                tempSql = " (" +
                                        iDataSource.getSource() + ")  " +
                                        sourceAlias;
                            }

                            // The predicate built above from every relation holding both sources
                            // becomes the on clause.
                            joinSql.append(" left join " +
                                    tempSql + " on " + joinWhereSql);

                            //joinsql语句增加where字段的处理
                            getJoinWhereSql(mainSourceId, sourceAlias, joinSql,
                                    true);

                            // A join is queued on every such call; makeDataSQLJoin later drops
                            // repeats by their text.
                            vecJoinSql.add(joinSql);
                        }
                    } else {
                        mainColId = "";
                    }
                } else {
                    // relationFlag is true on the retry, which stops any further recursion.
                    if (!relationFlag) {
                        mainColId = getMainColIdFromRelations(sourceId,
                                sourceColId,
                                mainSourceId,
                                mainSourceAlais,
                                iDataSourceRelationsSameName,
                                true);
                    } else {
                        mainColId = "";
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("通过数据源的relation查找与主数据源对应的字段出错，" + e);
        }
        return mainColId;
    }

    /**
     * 判断数据源是否在vecDdataSource中
     * @param sourceId
     * @return
     * @throws SummaryException 
     */
    private boolean isExistVecDataSource(String sourceId)
            throws SummaryException {
        // Case-insensitive check that sourceId is one of the main sources.
        boolean found = false;
        IDataSource iDataSource = null;

        try {
            for (int i = 0; i < vecDdataSource.size(); i++) {
                iDataSource = (IDataSource) vecDdataSource.get(i);
                if (sourceId.equalsIgnoreCase(iDataSource.getSourceID())) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("判断sourceid是否在vecdatasource所有主数据源中出错，" + e);
        }
        return found;
    }

    /**
     * 非枚举列的SELECTSQL--不同数据源的同名字段之间的关联
     * @param sourceId
     * @param sourceColId
     * @param iDataSource
     * @param strSelectSql
     * @return
     * @throws SummaryException 
     */
    private String colRefNoEnum(String sourceId, String sourceColId,
            IDataSource iDataSource, StringBuffer strSelectSql)
            throws SummaryException {
        // The alias is the source column ID itself and is returned whether or not a fragment was
        // added. Main-source columns select alias.col. Other columns map through the relations: no
        // mapping gives a blank column, an already qualified result is used as it is, and
        // otherwise the main alias qualifies the mapped column.
        String toSelect1 = "";
        boolean isExistsToSelect1 = false;
        String mainSourceId = iDataSource.getSourceID();
        String mainSourceAlais = iDataSource.getSourceAlais();
        toSelect1 = sourceColId;

        try {
            isExistsToSelect1 = isExistsToSelect1(toSelect1);
            // Besides toSelect1s, a substring search of the select text counts as presence, so an
            // earlier fragment containing the name, such as code within div_code, also suppresses
            // it.
            if (!isExistsToSelect1 && strSelectSql.indexOf(toSelect1) < 0) {
                if (sourceId.equalsIgnoreCase(mainSourceId)) {
                    strSelectSql.append(mainSourceAlais + "." +
                            sourceColId + "  as " +
                            sourceColId + " ,");
                } else {
                    String mainColId = getMainColIdFromRelations(sourceId,
                            sourceColId,
                            mainSourceId,
                            mainSourceAlais,
                            iDataSourceRelations,
                            false);

                    if (mainColId.equalsIgnoreCase("")) {
                        // Inside the quoted v_SQL literal, '''' becomes '' when run, giving an
                        // empty-string column.
                        strSelectSql.append(" ''''  as " + sourceColId + " ,");
                    } else {

                        // A dot means getMainColIdFromRelations returned a column of a left-joined
                        // sub-source that is already qualified.
                        if (mainColId.indexOf(".") > 0) {
                            strSelectSql.append(mainColId + "  as " +
                                    sourceColId + " ,");
                        } else {
                            strSelectSql.append(mainSourceAlais + "." +
                                    mainColId + "  as " +
                                    sourceColId + " ,");
                        }
                    }
                }
                // Recorded only when a fragment was emitted in this call.
                this.toSelect1s.add(toSelect1);
            }
        } catch (Exception sqle) {
            throw new SummaryException("非枚举列的SELECTSQL处理出错，" + sqle);
        }
        return toSelect1;
    }

    /**
     * 
     * 如果refType值为1同时joinType为right join的情况
     *     
     * @param iDataSource
     * @param strSelectSql
     * @param enumId
     * @return
     * @throws SummaryException 
     */
    private String refType1RightJoinSql(int refType, IEnumSource iEnumSource,
            String sourceId, String sourceColId, StringBuffer strSelectSql,
            String enumId, IDataSource iDataSource, RefEnumSource refEnumSource)
            throws SummaryException {
        // Handles a refType-1 column whose enum is right-joined, so every enum row is kept even
        // without data. If a main column references the same enum under refType 0, the enum key is
        // selected as <enumAlias>_<thatColumn> and joined on key = that column. Otherwise the
        // column's physical presence decides: present selects the key under its own name and joins
        // on the ref code, absent gives a blank column.
        boolean isExist = false;
        String toSelect1 = "";
        String realSourceColId = "";
        StringBuffer joinSql = new StringBuffer();
        String enumSource = "";
        boolean sourceColIDFlag = false;

        try {
            if (refType == 1) {
                realSourceColId = getRealSourceColID(enumId, iDataSource);
                // A blank result means no refType-0 sibling exists, which moves to the
                // physical-column branch.
                if (!realSourceColId.trim().equals("")){
                    if (iEnumSource != null) {
                        // For example, enum alias DEPT_E and real column dept_id give
                        // DEPT_E_dept_id.
                        toSelect1 = iEnumSource.getEnumSourceAlais() + "_" +
                                realSourceColId;

                        isExist = isExistsToSelect1(toSelect1);
                        if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                            // The key comes from the enum side, so right-joined rows without data
                            // still carry it.
                            strSelectSql.append(iEnumSource.getEnumSourceAlais() +
                                    "." +
                                    iEnumSource.getPk() + "  as " +
                                    iEnumSource.getEnumSourceAlais() +
                                    "_" + realSourceColId +
                                    " ,");
                            this.emuids.add(enumId);
                        }

                        enumSource = iEnumSource.getSource();
                        if (iEnumSource.getSourceType().equals("2"))
                            enumSource = "(" +
                                    enumSource + ")";

                        // The join is on the enum key against the sibling column, not on the ref
                        // code column.
                        joinSql.append(" right join " + enumSource +
                                "  " + iEnumSource.getEnumSourceAlais() +
                                "  on " +
                                iEnumSource.getEnumSourceAlais() +
                                "." + iEnumSource.getPk() +
                                " = " + iDataSource.getSourceAlais() +
                                "." + realSourceColId + " ");

                        //非后台缓存模式，添加查询条件
                        if (!(this.searchModel == 0)) {
                            // Conditions are appended into joinSql in place; the return value is
                            // not needed here.
                            getJoinWhereSql(iDataSource.getSourceID(),
                                    iEnumSource.getEnumSourceAlais(), joinSql,
                                    false);
                        }

                        if (joinSql != null && !joinSql.equals(""))
                            vecJoinSql.add(joinSql);
                    } else {
                        toSelect1 = realSourceColId;
                        isExist = isExistsToSelect1(toSelect1);
                        if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                            strSelectSql.append(" ''''  as " + realSourceColId +
                                    " ,");
                        }
                    }

                    if (!isExist)
                        toSelect1s.add(toSelect1);
                
                }else{
                	
                	// Checks whether the main source's physical table has this column; the join
                	// below depends on the answer.
                	sourceColIDFlag=this.busiTableOper.checkFields(iDataSource.getSourceID(),sourceColId);
                    if (iEnumSource != null && refEnumSource !=null) {
                    	toSelect1=iEnumSource.getPk();
                        isExist = isExistsToSelect1(toSelect1);
                        if (sourceColIDFlag){
                        	if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                                strSelectSql.append(iEnumSource.getEnumSourceAlais() +
                                        "." + iEnumSource.getPk() + "  as " + iEnumSource.getPk() + " ,");
                                this.emuids.add(enumId);
                            }
                        	
                            enumSource = iEnumSource.getSource();
                            if (iEnumSource.getSourceType().equals("2"))
                                enumSource = "(" +
                                        enumSource + ")";

                            // This join uses the ref code column against the group column itself.
                            joinSql.append(" right join " + enumSource +
                                    "  " + iEnumSource.getEnumSourceAlais() +
                                    "  on " +
                                    iEnumSource.getEnumSourceAlais() +
                                    "." + refEnumSource.getRefEnumColCode() +
                                    " = " + iDataSource.getSourceAlais() +
                                    "." + sourceColId + " ");

                            //非后台缓存模式，添加查询条件
                            if (!(this.searchModel == 0)) {
                                getJoinWhereSql(iDataSource.getSourceID(),
                                        iEnumSource.getEnumSourceAlais(), joinSql,
                                        false);
                            }                       		
                        }else{
                            // Without the physical column, no join is queued and a one-space
                            // column stands in.
                            if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                                strSelectSql.append("'' ''  as " + iEnumSource.getPk() +
                                        " ,");
                            }                        	
                        }
                        

                        if (joinSql != null && !joinSql.equals(""))
                            vecJoinSql.add(joinSql);

                        if (!isExist)
                            toSelect1s.add(toSelect1);                    	
                    }else{
                        // Without an enum or a reference, the column is treated as a plain column.
                        toSelect1 = colRefNoEnum(sourceId, sourceColId,
                                (iDataSource), strSelectSql);                    	
                    }

                }           
            }
        } catch (Exception e) {
            throw new SummaryException("枚举列中rightjoinsql的处理出错，" + e);
        }
        return toSelect1;
    }

    /**
     * 如果refType值为0同时joinType为right join的情况
     *     
     * 如果已经在dataSQL的select_sql部分下存在，则通过此字段关联
     * 不用再往枚举表下添加select_sql语句
     * 
     * @param iDataSource
     * @param strSelectSql
     * @param enumId
     * @return
     * @throws SummaryException 
     */
    private String refType0RightJoinSql(int refType, IEnumSource iEnumSource,
            String sourceId, String sourceColId, StringBuffer strSelectSql,
            String enumId, IDataSource iDataSource) throws SummaryException {
        // Handles a refType-0 column whose enum is right-joined. It selects the enum key under the
        // column's name and joins on key = main column. It returns "" when the column is already
        // present, and getGroupSelect then reuses the stored alias.
        boolean isExist = false;
        String toSelect1 = "";
        StringBuffer joinSql = new StringBuffer();
        String enumSource = "";

        try {
            if (refType == 0) {
                // When the column already exists, the join is still queued below; repeats are
                // removed by makeDataSQLJoin.
                isExist = isExistsToSelect1(sourceColId);
                if (!isExist && strSelectSql.indexOf(sourceColId) < 0) {
                    if (iEnumSource != null) {
                        // Selecting the key from the enum side keeps a value on rows that exist
                        // only in the enum.
                        strSelectSql.append(iEnumSource.getEnumSourceAlais() +
                                "." + iEnumSource.getPk() +
                                "  as " + sourceColId + " ,");
                        this.emuids.add(enumId);
                    } else {
                        strSelectSql.append(" ''''  as " + sourceColId + " ,");
                    }
                    toSelect1 = sourceColId;
                    this.toSelect1s.add(toSelect1);
                }

                enumSource = iEnumSource.getSource();
                if (iEnumSource.getSourceType().equals("2"))
                    enumSource = "(" +
                            enumSource + ")";

                // Joined on the enum key against the main column of the same name as the alias.
                joinSql.append(" right join " +
                        enumSource + "  " +
                        iEnumSource.getEnumSourceAlais() + "  on " +
                        iEnumSource.getEnumSourceAlais() + "." +
                        iEnumSource.getPk() + " = " +
                        iDataSource.getSourceAlais() + "." +
                        sourceColId + " ");

                //非后台缓存模式，添加查询条件
                if (!(this.searchModel == 0)) {
                    getJoinWhereSql(iDataSource.getSourceID(),
                            iEnumSource.getEnumSourceAlais(), joinSql, false);
                }

                if (joinSql != null && !joinSql.equals(""))
                    vecJoinSql.add(joinSql);
            }
        } catch (Exception e) {
            throw new SummaryException("枚举列中rightjoinsql的处理出错，" + e);
        }
        return toSelect1;
    }

    /**
     * 处理引用类型为0,1的枚举关联列
     * 处理完引用列的select和joinsql语句
     * @param sourceId
     * @param sourceColId
     * @param iDataSource
     * @param strSelectSql
     * @return
     * @throws SummaryException 
     */
    private String colRefEnum(String sourceId, String sourceColId,
            IDataSource iDataSource, StringBuffer strSelectSql)
            throws SummaryException {
        // Dispatches an enum-linked column by its RefEnumSource. refType 0 uses its own join type,
        // while refType 1 uses the join type of the refType-0 reference to the same enum when one
        // exists. For example, refType 1 with a refType-0 sibling using "right join" goes to
        // refType1RightJoinSql. Other refType values return "".
        String joinType = "";
        String refType1joinType = "";
        int refType = 0;
        String enumId = "";
        RefEnumSource refEnumSource = null;
        RefEnumSource refType0RefEnumSource = null;
        String toSelect1 = "";

        try {
            refEnumSource = EnginePublicFunctions.getRefEnumSourceObj(sourceId,
                    sourceColId,
                    iDataSources);

            // A column without a reference makes this throw, which is rethrown as
            // SummaryException.
            joinType = refEnumSource.getJoinType();
            refType = refEnumSource.getRefType();
            enumId = refEnumSource.getEnumID();

            IEnumSource iEnumSource = EnginePublicFunctions.getEnumSource(enumId,
                    iEnumSources);

            if (refType == 0) {
                // Compared, ignoring case, against the exact text "right join".
                if (joinType.equalsIgnoreCase("right join")) {
                    toSelect1 = refType0RightJoinSql(refType,
                            iEnumSource,
                            sourceId,
                            sourceColId,
                            strSelectSql,
                            enumId,
                            iDataSource);
                } else {
                    toSelect1 = refType0NoRightJoinSql(joinType,
                            refType,
                            iEnumSource,
                            sourceId,
                            sourceColId,
                            strSelectSql,
                            iDataSource);
                }
            } else if (refType == 1) {
                refType0RefEnumSource = getRefEnumSource(enumId, iDataSource);

                // The sibling's join type takes priority, so both columns of one enum follow the
                // same join style.
                refType1joinType = refType0RefEnumSource != null ? refType0RefEnumSource.getJoinType() : joinType;

                if (refType1joinType.equalsIgnoreCase("right join")) {
                    toSelect1 = refType1RightJoinSql(refType,
                            iEnumSource,
                            sourceId,
                            sourceColId,
                            strSelectSql,
                            enumId,
                            iDataSource,
                            refEnumSource);
                } else {
                    toSelect1 = refType1NoRightJoinSql(joinType,
                            refType,
                            iEnumSource,
                            sourceId,
                            sourceColId,
                            strSelectSql,
                            enumId,
                            iDataSource,
                            refEnumSource);
                }
            }
        } catch (Exception e) {
            throw new SummaryException("colRefEnum枚举列select处理出错，" + e);
        }

        return toSelect1;
    }

    /**
     * 如果refType值为1同时joinType为非 right join的情况
     * 
     * 取当前数据源下已有的字段，判断是否已经在dataSQL的select_sql部分
     * 下有字段关联到枚举表的toSelect1字段，如果存在，则不用添加进入select_sql部分
     * 
     * @param iDataSource
     * @param strSelectSql
     * @param enumId
     * @return
     * @throws SummaryException 
     */
    private String refType1NoRightJoinSql(String joinType, int refType,
            IEnumSource iEnumSource, String sourceId, String sourceColId,
            StringBuffer strSelectSql, String enumId,
            IDataSource iDataSource, RefEnumSource refEnumSource) throws SummaryException {
        // Handles a refType-1 column with a non-right join. With a refType-0 sibling, that sibling
        // column is selected under its own name and the enum is joined on key = sibling, but only
        // when parameter conditions were added. Otherwise it follows refType1RightJoinSql's
        // physical-column branch, using joinType.
        StringBuffer joinSql = new StringBuffer();
        boolean isExist = false;
        String realSourceColId = "";
        String toSelect1 = "";
        String enumSource = "";
        boolean sourceColIDFlag = false;
        boolean joinFlag = false;

        try {
            if (refType == 1) {
                realSourceColId = getRealSourceColID(enumId, iDataSource);
                // A non-blank result means a refType-0 sibling exists.
                if (!realSourceColId.trim().equals("")) {
                    toSelect1 = realSourceColId;
                    isExist = isExistsToSelect1(toSelect1);
                    if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                        if (iEnumSource != null) {
                            // The sibling column is read from the main source, not from the enum,
                            // since this join may drop nothing.
                            strSelectSql.append(iDataSource.getSourceAlais() + "."
                                    + realSourceColId + "  as " +
                                    realSourceColId + " ,");
                        } else {
                            strSelectSql.append(" ''''  as " + realSourceColId +
                                    " ,");
                        }

                        this.toSelect1s.add(toSelect1);
                    }

                    enumSource = iEnumSource.getSource();
                    if (iEnumSource.getSourceType().equals("2"))
                        enumSource = "(" +
                                enumSource + ")";

                    joinSql.append(" " + joinType +
                            " " + enumSource + "  " +
                            iEnumSource.getEnumSourceAlais() + "  on " +
                            iEnumSource.getEnumSourceAlais() + "." +
                            iEnumSource.getPk() + " = " +
                            iDataSource.getSourceAlais() + "." +
                            realSourceColId + " ");

                    //非后台缓存模式，添加查询条件
                    if (!(this.searchModel == 0)) {
                        joinFlag = getJoinWhereSql(iDataSource.getSourceID(),
                                iEnumSource.getEnumSourceAlais(), joinSql,
                                true);
                    }

                    // In cache mode joinFlag stays false, so this join is left out.
                    if (joinSql != null && !joinSql.toString().equals("") && joinFlag) {
                        vecJoinSql.add(joinSql);
                    }
                } else {
                    // Same physical-column check as in the right-join variant.
                    sourceColIDFlag=this.busiTableOper.checkFields(iDataSource.getSourceID(),sourceColId);
                    if (iEnumSource != null && refEnumSource !=null) {
                    	
                    	toSelect1=iEnumSource.getPk();
                        isExist = isExistsToSelect1(toSelect1);
                        
                        if (sourceColIDFlag){
                            if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                                strSelectSql.append(iEnumSource.getEnumSourceAlais() +
                                        "." + iEnumSource.getPk() + "  as " + iEnumSource.getPk() + " ,");
                                this.emuids.add(enumId);
                            }
                            enumSource = iEnumSource.getSource();
                            if (iEnumSource.getSourceType().equals("2"))
                                enumSource = "(" +
                                        enumSource + ")";

                            // In this branch the join is queued whether or not conditions were
                            // added.
                            joinSql.append(" " + joinType +
                                    " " + enumSource + "  " +
                                    iEnumSource.getEnumSourceAlais() + "  on " +
                                    iEnumSource.getEnumSourceAlais() + "." +
                                    refEnumSource.getRefEnumColCode() + " = " +
                                    iDataSource.getSourceAlais() + "." +
                                    sourceColId + " ");

                            //非后台缓存模式，添加查询条件
                            if (!(this.searchModel == 0)) {
                                getJoinWhereSql(iDataSource.getSourceID(),
                                        iEnumSource.getEnumSourceAlais(), joinSql,
                                        false);
                            }
                                             		
                        }else{
                            if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                                strSelectSql.append("'' ''  as " + iEnumSource.getPk() +
                                        " ,");
                            }                        	
                        }
                        

                        if (joinSql != null && !joinSql.equals(""))
                            vecJoinSql.add(joinSql);

                        if (!isExist)
                            toSelect1s.add(toSelect1);                    	
                    }else{
                        toSelect1 = colRefNoEnum(sourceId, sourceColId,
                                (iDataSource), strSelectSql);                    	
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("枚举列中非rightjoin的处理出错，" + e);
        }
        return toSelect1;
    }

    /**
     * 如果refType值为0同时joinType为非 right join的情况
     * 
     * @param iDataSource
     * @param strSelectSql
     * @throws SummaryException 
     */
    private String refType0NoRightJoinSql(String joinType, int refType,
            IEnumSource iEnumSource, String sourceId, String sourceColId,
            StringBuffer strSelectSql, IDataSource iDataSource)
            throws SummaryException {
        // Handles a refType-0 column with a non-right join. The column is selected from the main
        // source or mapped through the relations, as in colRefNoEnum. The enum join is added only
        // when the column came from the main source in this call and parameter conditions were
        // appended.
        StringBuffer joinSql = new StringBuffer();
        boolean isExist = false;
        String enumSource = "";
        String mainSourceAlais = iDataSource.getSourceAlais();
        String mainSourceId = iDataSource.getSourceID();
        String toSelect1 = "";
        boolean fromMainSource = false;
        boolean joinFlag = false;

        try {
            if (refType == 0) {
                toSelect1 = sourceColId;
                isExist = isExistsToSelect1(toSelect1);
                // Uses the same toSelect1s and substring checks as colRefNoEnum.
                if (!isExist && strSelectSql.indexOf(toSelect1) < 0) {
                    if (sourceId.equalsIgnoreCase(iDataSource.getSourceID())) {
                        // Set only when the fragment is newly emitted, so a repeated column adds
                        // no second join.
                        fromMainSource = true;
                        strSelectSql.append(mainSourceAlais + "." +
                                sourceColId + "  as " +
                                sourceColId + " ,");
                    } else {
                        String mainColId = getMainColIdFromRelations(sourceId,
                                sourceColId,
                                mainSourceId,
                                mainSourceAlais,
                                iDataSourceRelations,
                                false);
                        // An empty mapping gives an empty-string column under the alias.
                        if (mainColId.equalsIgnoreCase("")) {
                            strSelectSql.append(" ''''  as " + sourceColId + " ,");
                        } else {
                            strSelectSql.append(mainSourceAlais + "." +
                                    mainColId + "  as " +
                                    sourceColId + " ,");
                        }
                    }

                    this.toSelect1s.add(toSelect1);
                }

                enumSource = iEnumSource.getSource();
                if (iEnumSource.getSourceType().equals("2"))
                    enumSource = "(" +
                            enumSource + ")";

                //只有字段来自主数据源时才关联枚举表
                if (fromMainSource) {
                    // Joined on the enum key against the main column.
                    joinSql.append(" " +
                            joinType + " " + enumSource +
                            " " + iEnumSource.getEnumSourceAlais() +
                            " on " +
                            iEnumSource.getEnumSourceAlais() +
                            "." + iEnumSource.getPk() + " = " +
                            iDataSource.getSourceAlais() + "." +
                            sourceColId + " ");

                    //非后台缓存模式，添加查询条件
                    if (!(this.searchModel == 0)) {
                        joinFlag = getJoinWhereSql(iDataSource.getSourceID(),
                                iEnumSource.getEnumSourceAlais(), joinSql,
                                true);
                    }

                    // Outside cache mode with no conditions, and always in cache mode, the join is
                    // not queued.
                    if (joinSql != null && !joinSql.equals("") && joinFlag) {
                        vecJoinSql.add(joinSql);
                    }
                }
            } else {
                // Any refType other than 0 falls back to a plain column.
                toSelect1 = colRefNoEnum(sourceId, sourceColId,
                        (iDataSource), strSelectSql);
            }
        } catch (Exception e) {
            throw new SummaryException("枚举列中非rightjoin的处理出错，" + e);
        }
        return toSelect1;
    }

    /**
     * 
     * 根据枚举ID和主数据源取出emuID相等的，
     * 并且refType=0的realDourceColID
     * 
     * @param iDataSource
     * @param enumId
     * @return
     * @throws SummaryException 
     */
    private String getRealSourceColID(String enumId, IDataSource iDataSource)
            throws SummaryException {
        // Returns the first main-source column whose reference points at enumId with refType 0, or
        // "" when there is none.
        String realSourceColId = "";

        try {
            ISourceCol[] iSourceCols = iDataSource.getColArray();
            for (int i = 0; i < iSourceCols.length; i++) {
                RefEnumSource refEnumSource = iSourceCols[i].getRefEnumSource();
                if (refEnumSource != null && enumId.equalsIgnoreCase(refEnumSource.getEnumID())
                        && refEnumSource.getRefType() == 0) {
                    realSourceColId = iSourceCols[i].getSourceColID();
                    break;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("根据枚举ID和主数据源取出emuID相等的，并且refType=0的realDourceColID出错，" + e);
        }
        return realSourceColId;
    }

    /**
     * 根据枚举ID和主数据源取出emuID相等的，
     * 并且refType=0的RefEnumSource
     * @param iDataSource
     * @param enumId
     * @return
     * @throws SummaryException 
     */
    private RefEnumSource getRefEnumSource(String enumId,
            IDataSource iDataSource) throws SummaryException {
        // Same search, returning the reference object, or null when there is none.
        RefEnumSource refEnumSource = null;

        try {
            ISourceCol[] iSourceCols = iDataSource.getColArray();
            for (int i = 0; i < iSourceCols.length; i++) {
                RefEnumSource colRefEnumSource = iSourceCols[i].getRefEnumSource();
                if (colRefEnumSource != null
                        && enumId.equalsIgnoreCase(colRefEnumSource.getEnumID())
                        && colRefEnumSource.getRefType() == 0) {
                    refEnumSource = colRefEnumSource;
                    break;
                }
            }
        } catch (Exception e) {
            throw new SummaryException(" 根据枚举ID和主数据源取出emuID相等的，并且refType=0的RefEnumSource出错，" + e);
        }
        return refEnumSource;
    }

    /**
     * 取得计算区的所有的计算列的select语句
     * 
     * @param iDataSource 主数据源
     * @return select sql语句
     * @throws SummaryException 
     */
    private String getMeasureSelect(IDataSource iDataSource)
            throws SummaryException {
        // Builds the measure columns. For each calculation it takes a case multiplier from
        // getCaseSql, then emits one column per measure when a formula is set, or only the first
        // measure otherwise. Aliases are <sourceColId>_<runtimeColumn> typed NUMBER; e.g. amt at
        // column 5 gives amt_5.
        ICalculateValueAble iCalculateValueAble = null;
        String measureSelectSQL = "";
        String toSelect1 = "";
        String mainSourceId = iDataSource.getSourceID();
        String mainSourceAlais = iDataSource.getSourceAlais();
        IMeasureAttr iMeasureAttr = null;
        String caseSql = ""; //case语句
        IFormula iFormula = null; //公式
        String tmpSelectSql = "";

        try {
            for (int i = 0; i < allCalculates.size(); i++) {
                iCalculateValueAble = (ICalculateValueAble) allCalculates.get(i);

                //取得某个单元格的case语句
                caseSql = getCaseSql(iCalculateValueAble, iDataSource);

                // getCaseSql runs for every calculation just before this, even when its columns
                // are skipped below, so the joins from calibers are still queued.
                iFormula = iCalculateValueAble.getFormula();
                if (iFormula != null && iFormula.getContent() != null
                        && !iFormula.getContent().equals("")
                        && iCalculateValueAble.getMeasureArray() != null) {
                    for (int j = 0; j < iCalculateValueAble.getMeasureArray().length; j++) {
                        iMeasureAttr = iCalculateValueAble.getMeasureArray()[j];

                        // Skips a measure whose alias already appears in the text; its toSelect1
                        // and fieldsMap entry are still set, with the key not upper-cased.
                        if (measureSelectSQL.indexOf(iMeasureAttr.getSourceColID() + "_" +
                                iCalculateValueAble.getRuntimeColumn()) < 0) {
                            tmpSelectSql = getOneMeasureSelect(iMeasureAttr,
                                    iCalculateValueAble,
                                    caseSql,
                                    mainSourceId,
                                    mainSourceAlais);
                            measureSelectSQL = measureSelectSQL +
                                    tmpSelectSql;
                        }

                        //给公式附toSelect1的值，在dispNestSql select部分使用
                        toSelect1 = iMeasureAttr.getSourceColID() + "_" +
                                iCalculateValueAble.getRuntimeColumn();
                        ((ICalculateValueAble) allCalculates.get(i)).getMeasureArray()[j].setToSelect1(toSelect1);

                        //临时表的create语句从fieldsMap中得到，这里必须加入
                        if (!fieldsMap.containsKey(toSelect1))
                            fieldsMap.put(toSelect1, "NUMBER");
                    }
                } else if (iCalculateValueAble.getMeasureArray() != null) {
                    //普通，没有公式，只取第一个度量
                    iMeasureAttr = iCalculateValueAble.getMeasureArray()[0];
                    // Without a formula only the first measure counts; an empty measure array
                    // throws and is rethrown.
                    if (measureSelectSQL.indexOf(iMeasureAttr.getSourceColID() + "_" +
                            iCalculateValueAble.getRuntimeColumn()) < 0) {
                        tmpSelectSql = getOneMeasureSelect(iMeasureAttr,
                                iCalculateValueAble,
                                caseSql,
                                mainSourceId,
                                mainSourceAlais);
                        measureSelectSQL = measureSelectSQL +
                                tmpSelectSql;
                    }

                    //给计算列附toSelect1的值，在dispNestSql select部分使用
                    toSelect1 = iMeasureAttr.getSourceColID() + "_" +
                            iCalculateValueAble.getRuntimeColumn();
                    ((ICalculateValueAble) allCalculates.get(i)).getMeasureArray()[0].setToSelect1(toSelect1);
                    //临时表的create语句从fieldsMap中得到，这里必须加入
                    if (!fieldsMap.containsKey(toSelect1))
                        fieldsMap.put(toSelect1, "NUMBER");
                }
            }
        } catch (Exception e) {
            throw new SummaryException("生成度量列的SELECT语句出错，" + e);
        }
        return measureSelectSQL;
    }

    /**
     * 得到某一小个选择出来的度量列的select
     *
     * @param iMeasureAttr
     * @param iCalculateValueAble
     * @param caseSql
     * @param mainSourceId
     * @param mainSourceAlais
     * @return
     */
    private String getOneMeasureSelect(IMeasureAttr iMeasureAttr,
            ICalculateValueAble iCalculateValueAble, String caseSql,
            String mainSourceId, String mainSourceAlais) {
        // Measures from the main source are multiplied by the case expression, while measures from
        // other sources get 0, so every source's insert supplies the same column list. For
        // example, "(case ...)*M_A.amt as amt_5," versus "0 as amt_5,".
        String measureSelect = "";

        if (iMeasureAttr.getSourceID().equalsIgnoreCase(mainSourceId)) {
            //和主数据源同名
            //把计算逻辑补充完毕。加上case条件
            measureSelect = caseSql +
                    mainSourceAlais +
                    "." + iMeasureAttr.getSourceColID() + " as " +
                    iMeasureAttr.getSourceColID() + "_" +
                    iCalculateValueAble.getRuntimeColumn() + ",";

        } else {
            //不同名，给0
            measureSelect = "0 as " +
                    iMeasureAttr.getSourceColID() + "_" +
                    iCalculateValueAble.getRuntimeColumn() + ",";

        }
        return measureSelect;
    }

    /**
     * Case-insensitive lookup in toSelect1s.
     */
    private boolean isExistsToSelect1(String toSelect1) {
        boolean found = false;
        for (int i = 0; i < toSelect1s.size(); i++) {
            if (((String) toSelect1s.get(i)).toUpperCase().equals(
                    toSelect1.toUpperCase())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * 用于显示/浏览模式下每个主数据源查询的SELECT_SQL语句部分
     * 注意业务处室需要的小计信息
     * @param iDataSource
     * @return
     * @throws SummaryException
     */
    private StringBuffer makeDataSQLSel(IDataSource iDataSource) throws SummaryException {
        // Builds the stage-one select in a fixed order that fieldsMap follows: string constants,
        // groups, dep columns, measures, then rg_code_in. Each fragment ends with a comma, which
        // the last step either consumes or strips.
        StringBuffer selectSQL = new StringBuffer(); //记录返回要生成sql语句

        try {
            //1.分组区的字符串常量
            selectSQL.append(this.groupStringSelectSQL);

            //2.所有分组区的普通分组列SELECT字段和这个字段关联的枚举表的字段
            selectSQL.append(getGroupSelect(iDataSource));

            //3-1若有定义业务处室需要的小计信息的select字段
            if (isMbSummaryFlag)
                selectSQL.append(getIsMbSummarySelect(iDataSource));

            //3-2.需要的度量列，给度量列赋值，开始累加
            selectSQL.append(getMeasureSelect(iDataSource));

            //4-1.如果rg_code_in字段没有在以上3的过程中插入,则在此补上，如果有，去除最后的逗号即可
            if (!fieldsMap.containsKey("RG_CODE_IN")) {
                // Appended last and registered last, so it is the final column of both the select
                // and the table; '' '' runs as a one-space string.
                selectSQL.append("'' ''  as rg_code_in ");
                this.fieldsMap.put("RG_CODE_IN", "VARCHAR2(10)");
            } else {
                // RG_CODE_IN is already present, so only the trailing comma is removed.
                String temp = selectSQL.substring(0, selectSQL.length() - 1);
                selectSQL.delete(0, selectSQL.length());
                selectSQL.append(temp);
            }
        } catch (SummaryException sqle) {
            throw new SummaryException("形成第一阶段DataSQL的select_sql部分时报错：" + sqle);
        }
        return selectSQL;
    }

    /**
     * 取出定义有"是否处室总账级"字段相关的select部分，如果有定义
     * 1：加上业务处室的单位编码和名称
     * 2：主数据源根据业务处室字段的连接
     * @param iDataSource
     * @return StringBuffer select语句
     * @throws SummaryException 
     */
    private StringBuffer getIsMbSummarySelect(IDataSource iDataSource)
            throws SummaryException {
        // Selects dep_code and dep_name from fb_u_deptodiv, left-joined on div_code and also on
        // set_year when the main source has that column; without div_code, blank columns stand in.
        // Both columns are registered either way, so every source gives the same shape.
        StringBuffer strSelectSql = new StringBuffer(); //select语句
        String sourceAliais = ""; //主数据源别名
        boolean setYearFlag = false; //是否有set_year字段
        boolean divCodeFlag = false; //是否有div_code字段
        StringBuffer joinSql = new StringBuffer(); //join语句
        try {
            sourceAliais = iDataSource.getSourceAlais();

            //查看主数据源中是否有业务处室字段
            divCodeFlag = this.busiTableOper.checkFields(iDataSource.getSourceID(),
                    "div_code");

            if (divCodeFlag) {
                // The two aliases match the toSelect1 values that addGroup gives the synthetic
                // groups.
                strSelectSql.append("fb_u_deptodiv.dep_code as dep_code, fb_u_deptodiv.dep_name as dep_name,");

                //查看主数据源中是否有年度字段
                setYearFlag = this.busiTableOper.checkFields(iDataSource.getSourceID(),
                        "set_year");
                // A left join keeps main rows that have no matching entry in fb_u_deptodiv.
                joinSql.append(" Left join fb_u_deptodiv on fb_u_deptodiv.div_code=" +
                        sourceAliais + ".div_code ");
                if (setYearFlag) {
                    joinSql.append(" and fb_u_deptodiv.set_year=" +
                            sourceAliais + ".set_year ");
                }
                if (joinSql != null && !joinSql.equals("")) {
                    vecJoinSql.add(joinSql);
                }
            } else {
                strSelectSql.append("'' '' as dep_code,'' '' as dep_name,");
            }

            // Registered after the group aliases, matching where this fragment sits in the select.
            if (!this.fieldsMap.containsKey("DEP_CODE"))
                fieldsMap.put("DEP_CODE", "VARCHAR2(1000)");

            if (!this.fieldsMap.containsKey("DEP_NAME"))
                fieldsMap.put("DEP_NAME", "VARCHAR2(1000)");

        } catch (Exception e) {
            throw new SummaryException("生成业务处室的select语句时出错，" + e);
        }

        return strSelectSql;
    }

    /**
     * 得到系统默认的查询条件参数SQL语句（系统年度）
     * 
     * @return
     * @throws SummaryException 
     */
    private String getSysParSQL(String mainSourceAlais, String source)
            throws SummaryException {
        // Builds the year condition. checkFields receives the source with doubled quotes collapsed
        // back to single ones.
        String sysParSQL = "";
        boolean sysYearFlag = false;
        boolean sysRgcodeFlag = false;

        try {
            //是否存在系统年度，查询条件拼接用
            source = source.replaceAll("''", "'");
            // Checks by upper-case column name on the unescaped source.
            sysYearFlag = this.busiTableOper.checkFields(source,
                    "SET_YEAR");

            sysRgcodeFlag = this.busiTableOper.checkFields(source,
                    "RG_CODE");

            // The year is trimmed and inserted unquoted; e.g. alias M_A gives "M_A.SET_YEAR=<year>
            // ".
            if ((sysSetYear != null) && !sysSetYear.trim().equals("")
                    && sysYearFlag) {
                sysParSQL = mainSourceAlais + ".SET_YEAR=" +
                        sysSetYear.trim() + " ";
            }
        } catch (Exception e) {
            throw new SummaryException(e);
        }
        return sysParSQL;
    }

    /**
     * 得到查询条件参数SQL语句
     * 
     * @return
     * @throws SummaryException 
     */
    private String getUserParSQL(String mainSourceAlais, String mainSourceId)
            throws SummaryException {
        // Builds conditions on the main source. For each parameter, only the first target that is
        // not an enum target and belongs to mainSourceId counts. Value conditions read
        // "<alias>.<col> <compare><value>", e.g. "M_A.code =5", linked by and.
        String userParSQL = "";
        IParameter iParameter = null;
        String compareType = "";
        String parCode = "";
        String parValue = "";
        String addSql = "";

        try {
            for (int i = 0; i < userParValue.size(); i++) {
                iParameter = (IParameter) userParValue.get(i);
                parValue = (String) iParameter.getValue();

                IToSource[] iToSources = iParameter.getToSourceArray();
                if (iToSources != null && iToSources.length > 0) {
                    for (int j = 0; j < iToSources.length; j++) {
                        // Enum targets are left to the join conditions built by getJoinWhereSql.
                        if ((!iToSources[j].isToEnumSource())
                                && iToSources[j].getSourceID().equalsIgnoreCase(mainSourceId)) {
                            compareType = iParameter.getCompareType();
                            parCode = iToSources[j].getSourceColID();
                            addSql = iToSources[j].getAddSQL();

                            if (parValue != null
                                    && !parValue.trim().equalsIgnoreCase("")) {
                                if (userParSQL.length() == 0
                                        && userParSQL.equals("")) {
                                    // The first condition gets no leading and.
                                    userParSQL = userParSQL +
                                            mainSourceAlais + "." +
                                            parCode + " " +
                                            compareType + parValue +
                                            "   ";
                                } else {
                                    userParSQL = userParSQL +
                                            "  and  " +
                                            mainSourceAlais + "." +
                                            parCode + " " +
                                            compareType + parValue +
                                            "  ";
                                }
                            }

                            if (addSql != null
                                    && !addSql.trim().equalsIgnoreCase("")) {
                                // addSQL is appended with spaces only, so it must carry its own
                                // connector; when it comes first, " 1=1 " precedes it so the
                                // clause still parses.
                                if (userParSQL.length() == 0
                                        && userParSQL.equals("")) {
                                    userParSQL = userParSQL +
                                            " 1=1 " + addSql +
                                            "  ";
                                } else {
                                    userParSQL = userParSQL +
                                            "  " + addSql +
                                            "  ";
                                }
                            }
                            // Stops at the first matching target of this parameter.
                            break;

                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("得到查询条件参数sql出错," + e);
        }
        return userParSQL;
    }

    /**
     * 得到后台缓存第一阶段查询条件，对于一阶段都是一个数据源，即此处取数据用固定值
     * 与传统条件不同，之前获得用户查询条件的方法是通过取对应主数据源的字段名，现在通过缓存表与主数据源的字段名并不相同
     * 
     * @return
     * @throws SummaryException 
     */
    private String getUserParSQLCache(String firstCacheTable)
            throws SummaryException {
        // Builds the cache-table conditions. Every target of every parameter is used, without
        // source or enum checks, and each is qualified with the cache table name, e.g. "C1.code
        // =5".
        String userParSQL = "";
        IParameter iParameter = null;
        String compareType = "";
        String parCode = "";
        String parValue = "";
        String addSql = "";

        try {
            for (int i = 0; i < userParValue.size(); i++) {
                iParameter = (IParameter) userParValue.get(i);
                parValue = (String) iParameter.getValue();

                IToSource[] iToSources = iParameter.getToSourceArray();
                if (iToSources != null && iToSources.length > 0) {
                    for (int j = 0; j < iToSources.length; j++) {
                        compareType = iParameter.getCompareType();
                        parCode = iToSources[j].getSourceColID();
                        addSql = iToSources[j].getAddSQL();

                        if (parValue != null
                                && !parValue.trim().equalsIgnoreCase("")) {
                            if (userParSQL.length() == 0
                                    && userParSQL.equals("")) {
                                userParSQL = userParSQL +
                                        firstCacheTable + "." +
                                        parCode + " " + compareType +
                                        parValue + "   ";
                            } else {
                                userParSQL = userParSQL +
                                        "  and  " +
                                        firstCacheTable + "." +
                                        parCode + " " + compareType +
                                        parValue + "  ";
                            }
                        }

                        if (addSql != null
                                && !addSql.trim().equalsIgnoreCase("")) {
                            if (userParSQL.length() == 0
                                    && userParSQL.equals("")) {
                                userParSQL = userParSQL +
                                        " 1=1 " + addSql + "  ";
                            } else {
                                userParSQL = userParSQL +
                                        "  " + addSql + "  ";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("得到查询条件参数sql出错," + e);
        }
        return userParSQL;
    }

    /**
     * 用于显示/测试模式下每个主数据源查询的FROM_SQL语句部分
     * 加入了日期的查询
     * 
     * @param iDataSource
     * @return
     * @throws SummaryException
     */
    private StringBuffer makeDataSQLFrom(IDataSource iDataSource)
            throws SummaryException {
        // Wraps the source as "from (select * from (select * from SRC  )  A  where ...  )  A " for
        // type 1, or around the query text directly for type 2. The alias is reused on the
        // outside, so later select and join fragments refer to the filtered rows.
        StringBuffer fromSQL = new StringBuffer();
        String whereSql = "";
        String userParSql = "";
        String sysParSql = "";
        String mainSourceAlais = iDataSource.getSourceAlais();
        String mainSourceId = iDataSource.getSourceID();
        int sourceType = iDataSource.getSourceType();

        try {
            //得到查询条件参数
            if(!(this.searchModel==0))
                userParSql = getUserParSQL(mainSourceAlais, mainSourceId);
            // The year condition applies in both modes; user conditions are computed just above
            // only outside cache mode.
            sysParSql = getSysParSQL(mainSourceAlais, iDataSource.getSource());

            // Type 1 names a table and type 2 holds query text, and both become the innermost
            // subquery.
            if (sourceType == 1) {
                fromSQL.append("from (select * from (select * from " +
                        iDataSource.getSource());
            } else if (sourceType == 2) {
                fromSQL.append(" from (select * from (" +
                        iDataSource.getSource());
            }
            // The inner alias is also the outer one.
            fromSQL.append("  )  " +
                    mainSourceAlais + " ");

            //查询条件：日期，还有可能有别的查询条件参数
            if (!sysParSql.trim().equals("")
                    && !userParSql.trim().equals(""))
                whereSql = "  where  " +
                        userParSql + "  and  " + sysParSql;
            else if (sysParSql.trim().equals("")
                    && !userParSql.trim().equals(""))
                whereSql = "  where  " +
                        userParSql;
            else if (!sysParSql.trim().equals("")
                    && userParSql.trim().equals(""))
                whereSql = "  where  " +
                        sysParSql;

            // The two condition sets are linked with and when both exist; e.g. "  where  M_A.code
            // =5  and  M_A.SET_YEAR=<year> ".
            fromSQL.append(whereSql);
            fromSQL.append("  )  " +
                    mainSourceAlais + " ");
        } catch (Exception e) {
            throw new SummaryException("形成第一阶段DataSQL的from_sql部分出错，" + e);
        }
        return fromSQL;
    }

    /**
     * 用于显示/测试模式下每个主数据源查询的JOIN_SQL语句部分
     * 
     * @param iDataSource
     * @return
     * @throws SummaryException
     */
    private StringBuffer makeDataSQLJoin(IDataSource iDataSource)
            throws SummaryException {
        // Concatenates the queued joins in order, skipping any whose upper-cased text already
        // appears in the result.
        StringBuffer joinSql = new StringBuffer();
        String strTemp = "";

        try {
            for (int i = 0; i < vecJoinSql.size(); i++) {
                Object obj = vecJoinSql.get(i);
                // Both buffer and string entries are accepted, because helpers queue either type.
                if (obj instanceof StringBuffer) {
                    strTemp = ((StringBuffer) vecJoinSql.get(i)).toString();
                } else if (obj instanceof String) {
                    strTemp = (String) vecJoinSql.get(i);
                }

                // A repeat is found by substring, so a join that is wholly contained in earlier
                // text is dropped.
                if (joinSql.toString().toUpperCase().indexOf(strTemp.toUpperCase()) < 0) {
                    joinSql.append(strTemp);
                }
            }

        } catch (Exception e) {
            throw new SummaryException("取得第一阶段的joinsql语句出错，" + e);
        }
        return joinSql;
    }

    /**
     * Resets the per-main-source state; vecDdataSource, allGroupAbles, allCalculates and groupMap
     * persist.
     */
    private void clear() {
        this.toSelect1s.clear();
        this.groupStringSelectSQL = ""; //分组列中的字符串常量的selectsql
        this.vecJoinSql.clear();
        this.emuids.clear(); //本次主数据源所用到的枚举表
        this.fieldsMap.clear();
        this.emuidsMap.clear();
    }

    /**
     * 生成生成数据结果集的查询sql语句
     * @param iDataSource
     * @return DataSQL
     * @throws SummaryException 
     */
    public String makeDataSQL(IDataSource iDataSource) throws SummaryException {
        // Builds "select <columns>from ... <joins>" for one main source. The select part must run
        // first, because it fills fieldsMap and queues the joins that makeDataSQLJoin reads.
        StringBuffer sqlData = new StringBuffer("select ");
        StringBuffer dataSel = new StringBuffer();
        StringBuffer dataFrom = new StringBuffer();
        StringBuffer dataJoin = new StringBuffer();
        StringBuffer dataSelCache = new StringBuffer();
        String strDataSelCache = "";

        // Must precede the from and join parts; see the ordering note above.
        dataSel = makeDataSQLSel(iDataSource);
        // In cache mode the parameter columns follow after a comma, minus their own trailing
        // comma.
        if (this.searchModel ==0 ) {
            dataSelCache = makeDataSQLSelCache(iDataSource);
            if (dataSelCache.length() > 0) {
                dataSel.append(",");
                strDataSelCache = dataSelCache.substring(0,
                        dataSelCache.length() - 1);
                dataSel.append(strDataSelCache);
            }
        }
        // The from part reads searchModel as well, so the mode must be set before this call.
        dataFrom = makeDataSQLFrom(iDataSource);
        dataJoin = makeDataSQLJoin(iDataSource);

        sqlData.append(dataSel);
        sqlData.append(dataFrom);
        sqlData.append(dataJoin);

        return sqlData.toString();
    }

    /**
     * 设置引用的ReportInitor
     * 自动调用initReport()
     * 
     * @param repInitor
     */
    public void setRepInitor(ReportInitor repInitor) throws SummaryException{
        // Must run before any create* method; it copies the inputs from the initor and then builds
        // every internal array and column list.
        try {
            this.repInitor = repInitor;
            summaryReport = repInitor.getSummaryReport();
            userParValue = repInitor.getUserParValue();
            sysSetYear = repInitor.getSysSetYear();
            sysRgion = repInitor.getRgion();
            initReport();
        } catch (Exception e) {
            throw new SummaryException("设置初始化对象出错，" + e);
        }
    }

    /**
     * 初始化枚举对象数组
     * @throws SummaryException 
     */
    private void intIEnumSources() throws SummaryException {
        // Clones each enum source and normalises its alias: "file" becomes a quoted FILE, and any
        // other alias without an _E suffix gets one, e.g. dept becomes dept_E. For enum type 1 the
        // source's quotes are then doubled; aliases that already end in _E keep their source text
        // unchanged.
        try {
            IEnumSource[] inputIEnumSources = summaryReport.getEnumSourceManager().getEnumSourceArray();

            if (inputIEnumSources != null) {
                iEnumSources = new IEnumSource[inputIEnumSources.length];

                for (int j = 0; j < inputIEnumSources.length; j++) {
                    IEnumSource iEnumSource = inputIEnumSources[j];
                    // Works on clones returned by FCloneable.clone rather than on the report's own
                    // array.
                    IEnumSource iEnumSourceClone = (IEnumSource) ((FCloneable) iEnumSource).clone();

                    // The quoted form keeps the alias exactly FILE in generated SQL.
                    if (iEnumSourceClone.getEnumSourceAlais().equalsIgnoreCase(
                            "file")) {
                        iEnumSourceClone.setEnumSourceAlais("\"FILE\"");
                    } else if (!iEnumSourceClone.getEnumSourceAlais().trim().endsWith(
                            "_E")) {
                        iEnumSourceClone.setEnumSourceAlais(iEnumSourceClone.getEnumSourceAlais().trim() +
                                "_E");
                        // getEnumType must parse as an integer; otherwise the exception is
                        // rethrown as SummaryException.
                        if (Integer.parseInt(iEnumSourceClone.getEnumType()) == 1) {
                            String source = iEnumSourceClone.getSource();
                            source = source.replaceAll("'", "''");
                            iEnumSourceClone.setSource(source);
                        }
                    }
                    iEnumSources[j] = iEnumSourceClone;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("初始化枚举数组时出错，" + e);
        }
    }

    /**
     * 初始化数据源关联关系对象数组
     * @throws SummaryException 
     */
    private void intIDataSourceRelations() throws SummaryException {
        // Relations are cloned one by one; a null array leaves iDataSourceRelations null, which
        // getMainColIdFromRelations checks for.
        try {
            IDataSourceRelations[] inputIDataSourceRelations = summaryReport.getDataSourceManager().getDataSourceRelationsArray();

            if (inputIDataSourceRelations != null) {
                iDataSourceRelations = new IDataSourceRelations[inputIDataSourceRelations.length];

                for (int j = 0; j < inputIDataSourceRelations.length; j++) {
                    IDataSourceRelations iDataSourceRelation = (IDataSourceRelations) ((FCloneable) inputIDataSourceRelations[j]).clone();
                    iDataSourceRelations[j] = iDataSourceRelation;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("初始化数据源关联关系数组时出错，" + e);
        }
    }

    /**
     * Clones every data source; only RSTATIC reports get their source rewritten.
     */
    private void intIDataSources() throws SummaryException {
        try {
            IDataSource[] inputIDataSources = summaryReport.getDataSourceManager().getDataSourceArray();

            if (inputIDataSources != null) {
                iDataSources = new IDataSource[inputIDataSources.length];

                String reportType = summaryReport.getReportBasicAttr()
                        .getReportType();
                // For RSTATIC reports a non-empty new query becomes the source, quote-doubled for
                // embedding and typed 2, so later code wraps it as a subquery.
                if ("RSTATIC".equalsIgnoreCase(reportType)) {
                    String newQuey = "";
                    for (int i = 0; i < inputIDataSources.length; i++) {
                        IDataSource iDataSource = (IDataSource) ((FCloneable) inputIDataSources[i]).clone();

                        //如果是统计报表，source存放newquery定义的值
                        newQuey = iDataSource.getNewQuery();
                        if (!newQuey.equalsIgnoreCase("")) {
                            newQuey = newQuey.replaceAll("'", "''");
                            iDataSource.setSource(newQuey);
                            iDataSource.setSourceType(2);
                        }
                        iDataSources[i] = iDataSource;
                    }
                } else {
                    for (int i = 0; i < inputIDataSources.length; i++) {
                        IDataSource iDataSource = (IDataSource) ((FCloneable) inputIDataSources[i]).clone();
                        iDataSources[i] = iDataSource;
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException("初始化数据源数组时出错，" + e);
        }
    }

    /*
     * 取得报表数据排序模式
     */
    private void getOrderMode() throws SummaryException{
        // Reads orderMode only from the two known attribute classes; any other type keeps the
        // default.
        try {
            IReportBasicAttr iReportBasicAttr=summaryReport.getReportBasicAttr();
            if(iReportBasicAttr instanceof SummaryReportBasicAttr){
                orderMode=((SummaryReportBasicAttr)iReportBasicAttr).getOrderMode();
            }else if(iReportBasicAttr instanceof DefaultReportBasicAttr){
                orderMode=((DefaultReportBasicAttr)iReportBasicAttr).getOrderMode();
            }
        } catch (Exception e) {
            throw new SummaryException("取报表数据排序模式时出错，" + e);
        }
    }

    /**
     * 初始化分组列对象数组
     * @throws SummaryException 
     */
    private void intGroupAreaICellElements() throws SummaryException {
        // Clones the group cells; a null array leaves the field null.
        try {
            ICellElement[] inputGroupAreaICellElements = summaryReport.getGroupArea()
                    .getCellElementArray();

            if (inputGroupAreaICellElements != null) {
                groupAreaICellElements = new ICellElement[inputGroupAreaICellElements.length];

                for (int j = 0; j < inputGroupAreaICellElements.length; j++) {
                    ICellElement iCellElement = (ICellElement) ((FCloneable) inputGroupAreaICellElements[j]).clone();
                    groupAreaICellElements[j] = iCellElement;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("初始化分组列数组时出错，" + e);
        }
    }

    /**
     * 初始化计算列对象数组
     * @throws SummaryException 
     */
    private void intCalculateICellElements() throws SummaryException {
        // Clones the calculate cells; a null array leaves the field null.
        try {
            ICellElement[] inputCalculateICellElements = summaryReport.getCalculateArea()
                    .getCellElementArray();

            if (inputCalculateICellElements != null) {
                calculateICellElements = new ICellElement[inputCalculateICellElements.length];

                for (int j = 0; j < inputCalculateICellElements.length; j++) {
                    ICellElement iCellElement = (ICellElement) ((FCloneable) inputCalculateICellElements[j]).clone();
                    calculateICellElements[j] = iCellElement;
                }
            }
        } catch (Exception e) {
            throw new SummaryException("初始化计算列数组时出错，" + e);
        }
    }

    /**
     * Order matters here: data sources and relations come before modifyRelation, enum sources
     * before ModifyGroupAble, and getAllGroups fills allGroupAbles before ModifyGroupAble receives
     * it.
     */
    private void initReport() throws SummaryException {
        try {
            getOrderMode();
            
            //初始化数据源对象数组
            intIDataSources();

            //初始化数据源关联关系对象数组
            intIDataSourceRelations();

            //规范化枚举数组
            intIEnumSources();

            //初始化分组列数组
            intGroupAreaICellElements();

            //初始化计算列数组
            intCalculateICellElements();

            //主从数据源之间字段同名关联
            iDataSourceRelationsSameName = EnginePublicFunctions.modifyRelation(iDataSources,
                    iDataSourceRelations);
            // Also sets isMbSummaryFlag and groupMap, which later stages read.
            getAllGroups(); //取得实际有效的所有分组列
            // Receives the group list just collected along with the normalised enum sources and
            // the data sources.
            ModifyGroupAble modifyGroupAble = new ModifyGroupAble(allGroupAbles, iEnumSources,iDataSources);
            modifyGroupAble.modify(); //修正分组列

            getAllCalculates(); //取得实际有效的所有计算列

        } catch (Exception e) {
            throw new SummaryException(e);
        }

    }

    /**
     * 生成用于调试的SQL的初始化代码
     * @return StringBuffer 用于调试的SQL的初始化代码
     * @throws SummaryException
     */
    private StringBuffer makeDebugSQLInit(String tmpTable) throws SummaryException {
        // For example, TMP_1 gives "p_sys_tmptable varchar2(42) :='TMP_1';v_num number(2); v_SQL
        // varchar2(32767); begin ".
        StringBuffer sqlInit = new StringBuffer(); //创建表临时表名的变量名称

        try {
            sqlInit.append("p_sys_tmptable varchar2(42) :='" +
                    tmpTable + "';");
            // v_SQL is declared with the PL/SQL maximum of 32767 characters, which bounds each
            // dynamic statement.
            sqlInit.append("v_num number(2); v_SQL varchar2(32767); begin ");
        } catch (Exception sqle) {
            throw new SummaryException("初始化par_sql部分报错:" + sqle);
        }
        return sqlInit;
    }

    /**
     * 生成用于调试的SQL的初始化代码
     * @return StringBuffer 用于调试的SQL的初始化代码
     * @throws SummaryException
     */
    private StringBuffer makeDebugSQLInitSybase(String tmpTable)
            throws SummaryException {
        // Sybase form: begin comes first, then the declarations and the table-name assignment.
        StringBuffer sqlInit = new StringBuffer(); //创建表临时表名的变量名称

        try {
            sqlInit.append("begin  declare @p_sys_tmptable varchar(42);declare @v_num numeric;");
            sqlInit.append("declare @v_SQL varchar(32767); set @p_sys_tmptable='" +
                    tmpTable + "';");
        } catch (Exception sqle) {
            throw new SummaryException("初始化par_sql部分报错:" + sqle);
        }
        return sqlInit;
    }

    /**
     * Runs the text as one statement. On failure it looks up the stage-one table by its
     * upper-cased name in tabs, drops it if found and logs any error from that cleanup, then logs
     * and throws. It returns only true; failures surface as SummaryException.
     */
    public boolean executeSQL(String sql) throws SummaryException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Statement stmt = null;

        boolean executed = false;
        try {
            try {
                stmt = sysConn.createStatement();
                stmt.execute(sql);
                stmt.close();
                executed = true;
            } catch (Exception ex) {
                //执行失败时删除第一阶段临时表
                if (stmt != null && oneTmpTable != null && !oneTmpTable.trim().equals("")) {
                    try {
                        // The failed statement object is reused for the lookup and the drop.
                        rs = stmt.executeQuery("select table_name from tabs  where table_name='" +
                                oneTmpTable.toUpperCase() + "'");
                        if (rs != null && rs.next()) {
                            stmt.execute("drop table " +
                                    oneTmpTable.toUpperCase());
                        }
                    } catch (SQLException dropEx) {
                        Log.logger.error(dropEx);
                    }
                }
                Log.logger.error("引擎sql执行出错，错误sql语句：" + sql + " 错误原因：" + ex);
                throw new SummaryException(ex);
            }
        } finally {
            //关闭资源
            try {
                if (rs != null)
                    rs.close();
                if (ps != null)
                    ps.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                throw new SummaryException(e);
            }
        }
        // Reached only after a successful execute.
        return executed;
    }

    /**
     * 如果定义有小计，更新临时表第一行的小计为合计
     */
    public void updateTmpTable(String tableName) throws SummaryException {
        // Relabels the row whose every group display column holds 小计: the first group's display is
        // set to 合计 and the rest are blanked. For example, groups at columns 0 and 2 give "UPDATE
        // T SET CELL0_DISP='合计',CELL2_DISP='' where CELL0_DISP='小计' and CELL2_DISP='小计'". Nothing
        // runs when endGroupCols is empty.
        PreparedStatement ps = null;
        ResultSet rs = null;
        Statement stmt = null;
        String sql = "";
        String whereSql = "";
        Vector groups = null; //某一个具体的分组列
        int columnId = 0;
        String setSql = "";

        try {
            try {
                sql = " UPDATE  " + tableName +
                        "  SET ";

                for (int i = 0; i < endGroupCols.size(); i++) {
                    groups = (Vector) this.endGroupCols.get(i);
                    // Only the first group of each vector supplies the column.
                    columnId = ((IGroupAble) groups.get(0)).getRuntimeColumn();

                    // The last entry gets no trailing comma or "and"; a single entry takes the i
                    // == 0 form of this case.
                    if (i == endGroupCols.size() - 1) {
                        //最后一个小计
                        if (i == 0) {
                            setSql = setSql + "CELL" +
                                    columnId + "_DISP" + "='合计'";

                            whereSql = whereSql + "CELL" +
                                    columnId + "_DISP" + "='小计'";
                        } else {
                            setSql = setSql + "CELL" +
                                    columnId + "_DISP" + "=''";
                            whereSql = whereSql + "CELL" +
                                    columnId + "_DISP" + "='小计'";
                        }
                    } else {
                        if (i == 0) {
                            setSql = setSql + "CELL" +
                                    columnId + "_DISP" + "='合计',";

                            whereSql = whereSql + "CELL" +
                                    columnId + "_DISP" + "='小计' and ";
                        } else {
                            setSql = setSql + "CELL" +
                                    columnId + "_DISP" + "='',";
                            whereSql = whereSql + "CELL" +
                                    columnId + "_DISP" + "='小计' and ";
                        }
                    }
                }

                // The where prefix is added only when at least one group contributed.
                if (whereSql.length() > 0) {
                    whereSql = " where " +
                            whereSql;
                }
                setSql = setSql + whereSql;

                // An empty set list means no groups, so no statement is created.
                if (setSql.length() > 0) {
                    stmt = sysConn.createStatement();
                    sql = sql + setSql;
                    stmt.execute(sql);
                    stmt.close();
                }

            } catch (Exception ex) {
                Log.logger.error("引擎更新临时表的第一行小计为合计报错, 错误原因：" + ex);
                throw new SummaryException("更新临时表的第一行小计为合计报错，" + ex.getMessage());
            }
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (ps != null)
                    ps.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new SummaryException(e);
            }
        }
    }
}

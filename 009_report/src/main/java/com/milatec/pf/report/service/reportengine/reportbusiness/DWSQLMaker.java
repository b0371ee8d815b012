/*
 * Turns a report definition into an Oracle result table and reads that table back as report XML.
 * createDetailTableSQL and createSummarizeTableSQL each build one PL/SQL anonymous block in
 * sqlDebug. The block starts with the declarations from makeDebugSQLInit, adds drop, create and
 * alter statements, and is executed on sysConn; a flag row whose CLOB columns hold the head and
 * column XML is then inserted. getReportXML later reads that flag row, pages the data rows through
 * getResultSetXML and rsToDataXML, and adds tail sums. setRepInitor must run first, and the buffer
 * fields keep growing across calls, so one instance serves one report build.
 */
package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import java.io.BufferedWriter;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import oracle.sql.CLOB;

import weblogic.jdbc.common.OracleClob;
import java.util.Iterator;
import java.util.Map;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.rule.interfaces.IDataRight;
import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class DWSQLMaker {

    /**
     * Marker code placed in dimension level columns of rollup subtotal rows; the generated SQL
     * writes the same text inline, and rsToDataXML blanks it in the output.
     */
    private static final String TOTAL = "'000000000000_'";
    /**
     * Subtotal label that makeUserBrowseSel writes as display text for marker rows; rsToDataXML
     * rewrites it per row.
     */
    private static final String TOTALDISPNAME = "'小计'";
    /**
     * Marker code for rows whose dimension code is null, and the ID of the extra "other" node in
     * getCrossElemNodeInfo.
     */
    private static final String OTHER = "'999999999999_'";
    /**
     * Display text paired with the "other" marker, both in makeUserBrowseSel and in the extra
     * cross node.
     */
    private static final String OTHERDISPNAME = "'  其它'";
    private static final String SPACELEVEL = "'    '";
    private static final int SPACENUM = 50;
    /**
     * Equals the 30000-character limit that createSummarizeTableSQL and outputValidCol apply to
     * generated SQL text.
     */
    private static final int VARCHAR_MAX = 30000;
    private static final String CODE_DISPNAME = "编码";
    /**
     * Set by setRepInitor to the report's source table; getCrossElemNodeInfo adds it to the node
     * query's table list, aliased S, when the condition text refers to S. columns.
     */
    private String DEFAULT_REPORT_SOURCE = "";

    private Connection sysConn;// 系统数据库连接
    private TableOperation sysTableOper;// 系统数据库操作
    private TableOperation busiTableOper;// 业务表数据操作
    /**
     * Supplies user columns, parameters, search mode, login identity and the debug message list;
     * every method that reads it needs setRepInitor to have run.
     */
    private ReportInitor repInitor;
    /**
     * Holds the messages returned to the user through getErrMessage, while the technical details
     * go to repInitor's debug message list.
     */
    private ErrorMessage errMessage = new ErrorMessage();
    /**
     * Column maps whose totals become Tail nodes. makeDetailTableSel, makeDispNestSelGroup and
     * outputValidCol add to it; getDeatalTailXML and rsToDataXML read it.
     */
    private Vector tailSumCols = new Vector();
    /**
     * Built up in pieces: makeDetailTableSel appends one sum(...) item per numeric plain column,
     * and createDetailTableSQL appends the from clause naming the temp table.
     */
    StringBuffer tailSumSQL = new StringBuffer(" select ");
    private Vector tailCrossCols = new Vector();
    /**
     * Filled by rsToDataXML with Tail nodes built from the first data row's values of the tail
     * columns.
     */
    private StringBuffer sumTailXML = new StringBuffer();
    String detailOrderBy = " order by ";

    /**
     * System values by position, read by makeDebugSQLInit: 0 set year, 1 rg code, 2 fi code, 3 set
     * type, 4 en set type, 5 link id, 6 report code.
     */
    private String[] sysParValue;
    /**
     * Divisor for amount columns, 10 to the configured power; it is declared as p_sys_amount_unit
     * and spliced into sums as /'||p_sys_amount_unit||'.
     */
    private int sys_amount_unit;
    /**
     * Rows per page; -1 turns paging off. rsToDataXML counts it down while emitting rows, so it
     * only holds the configured size until the first page is built.
     */
    private int sys_page_size;
    private String tmp_tablename;
    /**
     * Text flag from repInitor; "0" makes rsToDataXML drop the result table after reading it, and
     * any other number keeps it and reports its name.
     */
    private String is_tmptable;

    /**
     * The three report_manager scripts loaded by makeDebugSQLInit. SQL_BEFORE follows the
     * declarations, SQL_MIDDLE follows the cache table statements, and SQL_AFTER comes just before
     * the final commit.
     */
    private String sqlBefore = "";
    private String sqlMiddle = "";
    private String sqlAfter = "";
    /**
     * Copy of the last block handed to the database, kept even when execution then fails so that
     * callers can show it.
     */
    private String returnSql = "";// 生成的SQL语句

    /**
     * Text of the query_timeout parameter. createDetailTableSQL divides it by 1000 before
     * setQueryTimeout, while createSummarizeTableSQL passes it unchanged.
     */
    private String strTimeout = "0";

    // 返回给前台的sql语句
    private StringBuffer sqlDebug = new StringBuffer("Declare ");
    // 返回给前台的头xml
    private StringBuffer headXML = new StringBuffer();
    // 返回给前台的列xml
    private StringBuffer colXML = new StringBuffer();
    // 还原页面格式的xml
    private StringBuffer retroXML = new StringBuffer();
    /**
     * Inner grouped select over the cache table, aliased tmp. makeDispNestSelGroup writes its
     * select list, makeDispNestSQL adds from, joins and group by, and outputValidCol appends cross
     * sum items to it.
     */
    private StringBuffer sqlDispNest = new StringBuffer();
    /**
     * Threshold for total columns in makeDispCrossInfo: a cross level gets a total column only
     * when its node count, less any self node, exceeds this value. At 0 a single node is enough.
     */
    private int isTotalOneNode = 0;
    /**
     * Number of header rows. getCrossElemInfo sums the cross levels plus one, and ordinary header
     * cells span all of these rows.
     */
    private int headRows = 0;
    /**
     * Total header column count written into the Head tag by createSummarizeTableSQL;
     * makeDispNestSelGroup sets it from the final column position.
     */
    private int headCols = 0;

    /**
     * Pairs of COL_CODE and ORDER_INDEX gathered by preHandleXML and for each cross sub-column;
     * makeUserBrowseOrder sorts them into the final order by.
     */
    private ArrayList orderColInfo = new ArrayList();
    /**
     * Cross dimension columns in user column order; makeDispCrossInfo takes its rowno argument as
     * an index into this list and nests element i+1 under each leaf of element i.
     */
    private ArrayList crossElemInfo = new ArrayList();


    /**
     * Upper-cased cross column code mapped to the list of generated sub-column names, which
     * makeUserBrowseSel puts in place of the cross column.
     */
    private HashMap crossSumField = new HashMap();
    /**
     * Upper-cased cross path name mapped to the generated column name; dataTransfer resolves
     * &&name&& placeholders through it.
     */
    private HashMap sumColNameMap = new HashMap();
    /**
     * Order by list for the detail table; makeDetailTableSel appends every column code to it and
     * createDetailTableSQL puts it inside the create-table literal.
     */
    private StringBuffer orderBy = new StringBuffer(" order by ");

    /**
     * Column attribute names; makeNewColXML walks this array in order to write XML attributes.
     */
    private static final String[] COLUMN_DB = {
            "ENABLE", "COL_CODE", "COL_FIELD", "COL_TYPE",
            "B_LEVEL", "E_LEVEL", "IS_CROSS", "REF_DATA_SOURCE",
            "COL_INDEX", "IS_TOTAL", "IS_VISUAL", "COL_NAME", "REF_INDEX", "DISP_WIDTH", "COL_ALIGN",
            "ORDER_INDEX", "IS_MULTILEVEL", "UNION_NAME", "IS_NUMBER", "INT_NUMBER", "COL_ID",
            "ELE_DISPMODE", "IS_DISPOTHER", "IS_RIGHTFILTER"};
    private static final String[] PAR_DB = {
            "PAR_CODE", "PAR_NAME", "PAR_TYPE", "IS_VISUAL", "PAR_INDEX",
            "PAR_FIELD", "SELECT_SOURCE", "COMPARE_TYPE", "PAR_VALUE", "PAR_DISPVALUE", "IS_DISPLAY", "ENABLE", "COL_ID", "IS_RIGHTFILTER"};

    /**
     * Parameter maps with PAR_CODE, PAR_TYPE, PAR_VALUE, PAR_FIELD, COMPARE_TYPE and
     * SELECT_SOURCE; makeDebugSQLInit declares them as p_ variables and makeDataSQLWhere turns
     * them into conditions.
     */
    private HashMap[] userParValue;
    /**
     * Selected column maps. COL_TYPE picks the handling: 1 plain field, 2 dimension, 3 value, 11
     * header or custom text, 12 placeholder or computed column.
     */
    private HashMap[] userColValue;
    /**
     * True until the first total column of a cross tree is emitted; that column is named after
     * TopsumCode, and later totals use their path names.
     */
    private boolean isFirstSum = true;
    /**
     * BASE_SUM makes condition building check each field against the source table's columns. The
     * default BASE_TBUSI instead caps rows with ROWNUM<=10000 in makeDataSQLWhere.
     */
    private int isSumQuery = SearchConstant.BASE_TBUSI;
    /**
     * Code of the cross value column being expanded; makeDispNestSelGroup resets it to "" at the
     * start of each build.
     */
    private String TopsumCode = "";
    /**
     * Lower-cased parameter code mapped to a Vector of doubly quoted values, filled by
     * makeDebugSQLInit for multi-value parameters and read by makeDataSQLWhere for "in"
     * comparisons.
     */
    private HashMap userWithInPar = new HashMap();
    private String rgEleLevel = "";
    private boolean isRgEnabled = false;
    /**
     * Code prefix from repInitor; getCrossElemNodeInfo keeps only element rows whose rg_code
     * starts with it, except for the rg and dt elements.
     */
    private String rgCodeForCross = "";

    /**
     * Both TableOperation helpers wrap sysConn and busiConn is not stored, so every query in this
     * class, business tables included, runs on the system connection.
     */
    public DWSQLMaker(Connection sysConn, Connection busiConn) {
        this.sysConn = sysConn;
        this.sysTableOper = new TableOperation(sysConn);
        this.busiTableOper = new TableOperation(sysConn);
    }

    /**
     * Description :创建查询明细表
     */

    public boolean createDetailTableSQL(String reportID, String tmpTableName) {
        // Returns true once the detail table exists with its flag row, and false after recording a
        // message. Steps: read the timeout, open the block, build the select list (which also
        // fills headXML and colXML), find the source, fetch its columns for BASE_SUM, then build,
        // run and write the XML. In initialization mode it returns true without running any SQL
        // once the source is found.
        String sqlSel = null;
        String sqlWhere = "";
        String refDataSrc = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        Statement stmt = null;

        freeInitPar();
        // 查询超时参数

        IParaManage para = (IParaManage) SessionUtil
                .getServerBean("sys.paraManService");
        // The value stays text here and is parsed only when the statement runs; a value that does
        // not parse ends up in the generic catch below.
        strTimeout = para.getPara("query_timeout", null);
        // Must come first, because sqlDebug starts with "Declare " and the init text ends with
        // "begin" followed by SQL_BEFORE, which the statements appended next depend on.
        sqlDebug.append(this.makeDebugSQLInit(reportID, tmpTableName));

        // Must run before makeDataSQLWhere and the create statement, since it also fills orderBy,
        // tailSumSQL and the XML buffers that are used later in this method.
        sqlSel = makeDetailTableSel();
        // The returned text is not used here; the Retros XML accumulates in the retroXML field
        // instead.
        getRetroXML(reportID);

        if (sqlSel != null) {
            // 获得查询数据源
            refDataSrc = makeDetailTableFrom(reportID);
            if (refDataSrc != null) {
                // The link text from repInitor is appended straight to the table name, and this
                // combined name is used both for the column lookup and in the from clause.
                refDataSrc += this.repInitor.getDbLink();
                HashMap[] tableFields;
                tableFields = null;
                try {
                    // Only BASE_SUM reads real column names; other modes pass an empty array, and
                    // their condition and rights builders do not consult it.
                    if (this.isSumQuery == SearchConstant.BASE_SUM) {
                        tableFields = busiTableOper
                                .findTableByName(
                                        "user_tab_cols",
                                        "",
                                        "COLUMN_NAME",
                                        " where table_name=UPPER('"
                                                + refDataSrc +
                                                "')");
                    } else
                        tableFields = new HashMap[0];
                } catch (SQLException ex) {
                    this.repInitor
                            .getErrMessage()
                            .getdebugErrorMessage()
                            .addElement(
                                    "出错发生在：ReportEngineBusiness.createDetailTableSQL()");
                    this.repInitor
                            .getErrMessage()
                            .getdebugErrorMessage()
                            .addElement(
                                    "错误信息为：获取业务表的字段信息时，发生数据库访问错误！");
                    this.repInitor
                            .getErrMessage()
                            .getdebugErrorMessage()
                            .addElement(
                                    "错误发生前SQL：" +
                                            sqlDebug.toString());

                    this.errMessage.addErrorMessage("获取业务表的字段信息时，发生数据库访问错误！");
                    return false;
                }

                // In initialization mode no table is created and the method falls through to
                // return true.
                if (this.repInitor.getSearchMode() != SearchConstant.SEARCHMODEINIT) {
                    sqlWhere = makeDataSQLWhere(refDataSrc, tableFields).toString();
                    String sqlJoin = this.makeDetailTableJoin(reportID);
                    String sqlRight = makeDataSQLRight(tableFields);
                    // The rights text is placed inside the single-quoted v_SQL literal, so every
                    // quote it contains has to be doubled.
                    sqlRight = sqlRight.replaceAll("'", "''");
                    // 同名表已存在时先删除
                    sqlDebug.append("select count(*) into v_num from user_tables where table_name like '" +
                            tmpTableName + "%';");
                    // The drop comes before the create, so a table of this name left by an earlier
                    // run does not make the create fail.
                    sqlDebug.append("if v_num>=1 then execute immediate 'drop table " +
                            tmpTableName + "';end if;");
                    // The source is aliased S because the where and rights builders write their
                    // fields as S.<field>.
                    String sqlAll = sqlSel + " from " + refDataSrc + " S "
                            + sqlJoin + sqlWhere + sqlRight;
                    // tailSumSQL becomes a complete query over the new table here;
                    // getDeatalTailXML runs it later, before the table can be dropped.
                    tailSumSQL.append(" from " + tmpTableName + " nologging");
                    // The create uses create-table-as-select, so the column types of the temp
                    // table come from the select list.
                    sqlDebug.append("v_SQL:='create table " + tmpTableName + " as " + sqlAll);
                    sqlDebug.append(orderBy.toString() + "';");
                    sqlDebug.append(" execute immediate v_SQL;");
                    // 增加标志列和两个clob列，供后面写入xml
                    sqlDebug.append("execute immediate 'alter table " + tmpTableName + " ADD(flagCol VARCHAR2(20))';");
                    sqlDebug.append("execute immediate 'alter table " + tmpTableName + " ADD(headXML clob)';");
                    sqlDebug.append("execute immediate 'alter table " + tmpTableName + " ADD(colXML clob)';");
                    sqlDebug.append(" commit; end ;");
                    try {
                        stmt = sysConn.createStatement();
                        // Query timeout in seconds is the parsed parameter divided by 1000; for
                        // example "60000" gives 60.
                        stmt.setQueryTimeout(Integer.parseInt(strTimeout) / 1000);
                        // Recorded before execution so the caller can show the block even when
                        // execute throws.
                        this.setReturnSql(sqlDebug.toString());

                        System.out.print(sqlDebug.toString());

                        // The whole anonymous block runs as one call: drop, create, the three
                        // alter statements and the commit.
                        stmt.execute(sqlDebug.toString());

                        //写xml
                        //取表中第一个为varchar的字段
                        stmt.close();
                        // Reopened only to read the column metadata of the created table,
                        // including the added flag and CLOB columns.
                        String sql = "select * from " + tmpTableName;

                        stmt = sysConn.createStatement();
                        rs = stmt.executeQuery(sql);
                        String tmp = "";
                        ResultSetMetaData rsmd = rs.getMetaData();
                        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                            tmp = rsmd.getColumnTypeName(i);
                            if (tmp.toUpperCase().indexOf("VARCHAR") != -1) {
                                tmp = rsmd.getColumnName(i);
                                break;
                            }
                        }

                        // not null 的字段在插入标志行时填入默认值
                        String noNullColName = ",";
                        String noNullColValue = ",";
                        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                            int isNull = rsmd.isNullable(i); // 1 可以 null，0 not null
                            if (isNull == ResultSetMetaData.columnNoNulls) {
                                noNullColName += (rsmd.getColumnName(i)) + ",";
                                String type = rsmd.getColumnTypeName(i);

                                // Each not-null column gets a type-matched default so the flag row
                                // insert cannot violate NOT NULL; for example a NUMBER column gets
                                // 0 and a VARCHAR2 column gets '0'.
                                if (type.toUpperCase().indexOf("NUMBER") != -1) {
                                    noNullColValue += "0,";
                                } else if (type.toUpperCase().indexOf("VARCHAR") != -1) {
                                    noNullColValue += "'0',";
                                } else if (type.toUpperCase().indexOf("DATE") != -1) {
                                    noNullColValue += "to_date('2005-01-01','yyyy-mm-dd'),";
                                }
                            }
                        }
                        // The trailing comma is removed and the leading one kept, so ",A,B,"
                        // becomes ",A,B", which follows colxml in the insert list; with no
                        // not-null columns both become "".
                        if (noNullColName.length() > 1)
                            noNullColName = noNullColName.substring(0, noNullColName.length() - 1);
                        else noNullColName = "";

                        if (noNullColValue.length() > 1)
                            noNullColValue = noNullColValue.substring(0, noNullColValue.length() - 1);
                        else noNullColValue = "";

                        // getReportXML and getResultSetXML find the XML row through this column
                        // and value, so these names must stay in step with them.
                        String firstColName="flagCol";
                        // EMPTY_CLOB() creates real empty LOBs, which the select for update below
                        // needs in order to hand back writable locators.
                        sql = "insert into " + tmpTableName + "(" + firstColName + ",headxml,colxml" + noNullColName + ") values(?,EMPTY_CLOB(),EMPTY_CLOB()" + noNullColValue + ")";
                        ps = sysConn.prepareStatement(sql);
                        ps.setString(1, "flagflag");

                        ps.execute();
                        // FOR UPDATE locks the flag row so that its CLOB locators can be written
                        // until the commit.
                        sql = "SELECT headxml,colxml FROM " + tmpTableName + " WHERE " + firstColName + "='flagflag' FOR UPDATE";
                        // Autocommit is turned off so that the lock and the locators stay valid
                        // while the writers run; the commits below end the transaction.
                        sysConn.setAutoCommit(false);

                        rs = stmt.executeQuery(sql);
                        if (rs.next()) {
                            if (rs.getClob("headxml") != null) {
                                String headxml = headXML.toString();
                                Clob clob = rs.getClob("headxml");
                                // A CLOB that is not oracle.sql.CLOB is taken to be WebLogic's
                                // wrapper and written through its own character stream; otherwise
                                // the Oracle class is used.
                                if (!(clob instanceof oracle.sql.CLOB)) {
                                    weblogic.jdbc.common.OracleClob oclob = (weblogic.jdbc.common.OracleClob) clob;
                                    Writer out = oclob.getCharacterOutputStream();
                                    try {
                                        out.write(headxml);
                                        out.flush();
                                        out.close();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    // Closing the BufferedWriter flushes it and writes the head
                                    // XML into the locked CLOB.
                                    oracle.sql.CLOB oclob = (oracle.sql.CLOB) clob;
                                    BufferedWriter out = new BufferedWriter(oclob.getCharacterOutputStream());
                                    try {
                                        out.write(headxml);
                                        out.close();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            // Same two-way write as for headxml, this time with the column XML.
                            if (rs.getClob("colxml") != null) {
                                String headxml = colXML.toString();
                                CLOB oclob;
                                Clob clob = rs.getClob("colxml");
                                if (!(clob instanceof oracle.sql.CLOB)) {
                                    weblogic.jdbc.common.OracleClob oraclob = (weblogic.jdbc.common.OracleClob) clob;
                                    Writer out = oraclob.getCharacterOutputStream();
                                    try {
                                        out.write(headxml);
                                        out.flush();
                                        out.close();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    oclob = (oracle.sql.CLOB) rs.getClob("colxml");
                                    BufferedWriter out = new BufferedWriter(oclob.getCharacterOutputStream());
                                    try {
                                        out.write(headxml);
                                        out.close();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            // The commit stores both CLOB contents and releases the row lock.
                            sysConn.commit();
                        } else {
                            // A missing flag row means the insert did not take effect, so the
                            // method reports failure without adding a message.
                            sysConn.commit();
                            return false;
                        }
                        // Closes rs and ps on the success path; the finally block closes them
                        // again.
                        busiTableOper.closeRsPs(rs, ps);
                        stmt.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Every failure in the execution phase records the location, a description
                        // and the block text in the debug list before the user message is chosen.
                        this.repInitor
                                .getErrMessage()
                                .getdebugErrorMessage()
                                .addElement(
                                        "出错发生在：ReportEngineBusiness.createDetailTableSQL()");
                        this.repInitor
                                .getErrMessage()
                                .getdebugErrorMessage()
                                .addElement(
                                        "错误信息为：创建业务库的临时表时发生错误！");
                        this.repInitor
                                .getErrMessage()
                                .getdebugErrorMessage()
                                .addElement(
                                        "错误发生前SQL：" +
                                                sqlDebug.toString());
                        // The localized text of Oracle's cancel error, which a query timeout
                        // produces; like ORA-00600 it is reported to the user as an overload.
                        if (ex.getMessage().indexOf("用户请求取消当前的操作") != -1) {
                            this.errMessage
                                    .addErrorMessage("您当前作业数据访问量过大，请稍后再试或者增加查询条件！");
                            return false;
                        }
                        if (ex.getMessage().indexOf("ORA-00600") != -1) {
                            this.errMessage
                                    .addErrorMessage("您当前作业数据访问量过大，请稍后再试或者增加查询条件！");
                            return false;
                        }
                        // Localized Oracle error for an invalid month day, usually caused by a
                        // date parameter value.
                        if (ex.getMessage().indexOf("指定的月份日期无效") != -1) {
                            this.errMessage
                                    .addErrorMessage("指定的月份日期无效！");
                            return false;
                        }
                        // Any other failure gets the generic message for a failed temp table.
                        this.errMessage.addErrorMessage("创建临时表失败，数据库执行错误！");
                        return false;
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
                        }
                    }
                }
            } else
                return false;
        } else
            return false;
        // Reached after a successful write, and also in initialization mode where nothing was
        // executed.
        return true;
    }



	// 创建汇总表
	public boolean createSummarizeTableSQL(String reportID,
			String tmp_tablename) {
		// Builds the grouped or cross report table and returns true on success. Order:
		// declarations, cross element info, cache table from createDataTableSQL, SQL_MIDDLE, the
		// nested select, then drop, create and computed-column updates, cache drop, alter and
		// SQL_AFTER. After execution it merges total rows, inserts the flag row and writes the
		// head and column XML. getCrossElemInfo must run before makeDispNestSQL because headRows
		// and crossElemInfo drive the header layout.
		if (reportID == null || reportID.equals(""))// 不存在报表ID信息
		{
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"错误信息为：创建临时表错误，没有报表ID！");
			errMessage.addErrorMessage("创建临时表错误: 没有报表ID!");
			return false;
		}
		
		// 释放初始化信息
		this.freeInitPar();
	
		// --生成比较Declare Select into语句到变量
		sqlDebug.append(makeDebugSQLInit(reportID, tmp_tablename));

		// --获取交叉要素信息
		getCrossElemInfo();

		// --创建数据表SQL（key_integer，each data...）
		String tmpCacheTable = this.createDataTableSQL(reportID);
		// createDataTableSQL returns null after recording its own messages, so no further message
		// is added here.
		if (tmpCacheTable == null || tmpCacheTable.equals(""))// 未能处理生成的SQL
		{
			return false;
		}

		// SQL_MIDDLE therefore runs after the cache table has been filled and before the result
		// table is built.
		sqlDebug.append(sqlMiddle);
		// --创建用户将要显示的数据集的SQL语句
		try {
			// The only exception expected here comes from outputValidCol once the inner select
			// passes 30000 characters, which is why the message asks for fewer columns or levels.
			this.makeDispNestSQL(reportID, tmpCacheTable);
		} catch (Exception e) {
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					"错误信息为：查询生成的交叉列过多，请调整查询方式：\n"
							+ "---减少列或行要素；\n---减少列或行要素的级次数！");
			repInitor.getErrMessage().getdebugErrorMessage().addElement(
					sqlDebug.toString());
			errMessage.addErrorMessage("查询生成的交叉列过多，请调整查询方式：\n"
					+ "---减少列或行要素 ---减少列或行要素的级次数！");
			return false;
		}

		// In initialization mode no SQL runs, but the head and column XML are still finished below
		// for getReportXML.
		if (repInitor.getSearchMode() != SearchConstant.SEARCHMODEINIT) {
			// --加入用户浏览信息(字段列表、数据来源及排序)
			// -- 最终SQL语句产生(select * from (select...from (...) tmp ...) Order By)
			StringBuffer strSelNest = new StringBuffer("select * from (");

			// --加入字段列表
			strSelNest.append(this.makeUserBrowseSel());
			// The inner grouped select is named tmp, so the browse select and joins refer to its
			// columns as tmp.<name>.
			strSelNest.append(" from (" +
					sqlDispNest.toString() + ") tmp ");

			// --加入数据来源列表
			strSelNest.append(this.makeUserBrowseJoin());

			// --加入排序条件
			strSelNest.append(")");
			// The order by sits outside the closing parenthesis, so it sorts the outer select *
			// over the browse query.
			strSelNest.append(this.makeUserBrowseOrder());

			// 判断生成的语句的长度
			if (strSelNest.toString().length() > 30000) {
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"错误信息为：查询生成的交叉列过多，请调整查询方式：\n"
								+ "---减少列或行要素；\n---减少列或行要素的级次数！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						sqlDebug.toString());
				errMessage.addErrorMessage("查询生成的交叉列过多，请调整查询方式：\n"
						+ "---减少列或行要素 ---减少列或行要素的级次数！");
				return false;
			}

			// 初始化查询创建外部建表
			tmp_tablename.substring(0, tmp_tablename.length() - 7).toUpperCase();

			// --删除数据表
			sqlDebug
					.append("select count(*) into v_num from user_tables where table_name like '"
							+ tmp_tablename + "%';");
			// The drop is guarded by the count query, so a first run does not fail on a missing
			// table.
			sqlDebug
					.append("if v_num>=1 then execute immediate 'drop table "
							+ tmp_tablename + "';end if;");
			// --创建数据表
			sqlDebug.append("v_SQL:='create table " +
					tmp_tablename + " as " + strSelNest.toString()
					+ "';");
			sqlDebug.append("execute immediate v_SQL;");

			// The update statements are appended after the create, so they change the new result
			// table before the cache table is dropped.
			this.updateComputeredCol(tmp_tablename);

			// 删除缓存数据表
			sqlDebug.append("execute immediate 'drop Table "
					+ tmpCacheTable + "';");

			// 为生成的临时表添加三个字段：flagCol、headXML以及colXML
			sqlDebug
					.append("execute immediate 'alter table "
							+ tmp_tablename +
									" ADD(flagCol VARCHAR2(20))';");
			sqlDebug.append("execute immediate 'alter table "
					+ tmp_tablename + " ADD(headXML clob)';");
			sqlDebug.append("execute immediate 'alter table "
					+ tmp_tablename + " ADD(colXML clob)';");

			// --加入后续SQL语句
			sqlDebug.append(sqlAfter);

			// --增加SQL语句的结束语句
			sqlDebug.append(" commit; end ;");

			// --执行创建SQL语句
			java.sql.PreparedStatement ps = null;
			java.sql.ResultSet rs = null;
			java.sql.Statement stmt = null;
			try {
				stmt = this.sysConn.createStatement();
				// Unlike createDetailTableSQL, the parsed timeout is used here without division.
				stmt.setQueryTimeout(Integer.parseInt(strTimeout));

				// Stored before execution so the failed block can still be shown.
				this.setReturnSql(sqlDebug.toString());
				stmt.execute(sqlDebug.toString());
				stmt.close();
			} catch (SQLException ex) {
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"出错发生在：DWSQLMaker.createSummarizeTableSQL()");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"错误信息为：创建临时表时，数据库执行错误！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						sqlDebug.toString());
				// Oracle's localized invalid identifier error; here it is put down to a computed
				// column that names a value column which is not enabled.
				if (ex.getMessage().indexOf("无效的标识符") != -1) {
					errMessage.addErrorMessage("列启用可能不正确，某些金额列未启用导致计算列不能正确生成！");
					return false;
				}
				// 增加是否取消操作的验证
				else if (ex.getMessage().indexOf("用户请求取消当前的操作") != -1) {
					errMessage.addErrorMessage("您当前作业数据访问量过大，请稍后再试或者增加查询条件！");
					return false;
				}
				// 增加日期条件无效的验证
				else if (ex.getMessage().indexOf("指定的月份日期无效") != -1) {
					errMessage.addErrorMessage("指定的月份日期无效！");
					return false;
				} else {
					errMessage.addErrorMessage("创建临时表失败，数据库执行错误！");
					return false;
				}
			} finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}

					if (ps != null) {
						ps.close();
						ps = null;
					}
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}

		// --增加表头和列相关信息(XML）到数据中去
		// --增加行列信息
		if (headXML.length() != 0) {
			// The Head wrapper is added only after all cells exist, because headRows and headCols
			// are final only then; for example it becomes <Head rows='3' cols='8'>.
			headXML.append("</Head>");
			headXML.insert(0, "<Head rows='" +
					headRows + "' cols='" + headCols
					+ "'>");
		} else {
			// With no header cells a fixed placeholder Head element is written instead of the
			// counted one.
			headXML.append("<Head rows='0' cols='0'>没有任何显示表头信息!</Head>");
		}

		// --增加列信息
		if (colXML.length() != 0) {
			colXML.append("</Cols>");
			colXML.insert(0, "<Cols>");
		} else {
			colXML.append("<Cols>没有任何显示列字段！</Cols>");
		}

		// 将报表相关的XML数据写入到表中
		if (repInitor.getSearchMode() != SearchConstant.SEARCHMODEINIT) {
			PreparedStatement ps = null;
			Statement stmt = null;
			ResultSet rs = null;
			try {
				String sql = "select * from " +
						tmp_tablename;
				stmt = this.sysConn.createStatement();
				rs = stmt.executeQuery(sql);
				ResultSetMetaData rsmd = rs.getMetaData();
				String tmp = "";
				// Without the rg switch several rows can carry the total marker in the first
				// column, for example one rollup total per rg_code group; this step merges them
				// into one row.
				if (!repInitor.isRgEnable()) {
					// 合计明细操作
					Map numberCol = new HashMap();// 所有的金额列
					String firstCol = ""; // 第一列保存合计名称
					for (int i = 1; i <= rsmd.getColumnCount(); i++) {
						tmp = rsmd.getColumnTypeName(i);
						if (i == 1) {
							firstCol = rsmd.getColumnName(1);
						}
						// Keys are 1-based column numbers as strings. Both loops iterate the same
						// unchanged HashMap, so the n-th sum and the m-th name in the update
						// belong to the same key, whatever order the map uses.
						if (tmp.toUpperCase().indexOf("NUMBER") != -1) {
							numberCol.put(String.valueOf(i), rsmd.getColumnName(i));
						} else if (tmp.toUpperCase().indexOf("VARCHAR") != -1) {
							// 字符列不做处理
						}
					}
					String sql2 = "";
					if (numberCol.size() > 0) {
						// Sums are accumulated as doubles and written back through their Java
						// text, so 1500 is written as 1500.0.
						double[] sumResult = new double[numberCol.size()];
						Iterator it = numberCol.keySet().iterator();
						int k = 0;
						while (rs.next()) {
							// Only rows whose first column holds the total marker are added up; k
							// counts them.
							if (rs.getString(1).equalsIgnoreCase("000000000000_")) {
								k++;
								int n = 0;
								it = numberCol.keySet().iterator();
								while (it.hasNext()) {
									int colIndex = Integer.parseInt((String) (it.next()));
									sumResult[n] += rs.getDouble(colIndex);
									n++;
								}
							}
						}

						int m = 0;
						String updateStr = "";
						// With k marker rows, rownum<k deletes k-1 of them and the update with
						// rownum=1 writes the sums into the remaining one. For k=3 two rows go;
						// for k=1 the delete matches nothing.
						if (k >= 1) {
							try {
								sql2 = "delete from " +
										tmp_tablename + " where " +
										firstCol +
										"='000000000000_' and rownum<"
										+ k;
								ps = this.sysConn.prepareStatement(sql2);
								ps.execute();
								ps.close();

								it = numberCol.keySet().iterator();
								while (it.hasNext()) {
									String colIndex = (String) (it.next());
									String colName = (String) numberCol.get(colIndex);
									updateStr = updateStr +
											colName + "=" +
											sumResult[m] + ",";
									m++;
								}
								// The update string joins name=sum pairs with commas and drops the
								// last comma, for example "AMT=1500.0,QTY=3.0".
								sql2 = "update " +
										tmp_tablename + " set " +
										updateStr.substring(0,
												updateStr.length() - 1)
										+ " where " + firstCol
										+ "='000000000000_' and rownum=1";
								ps = this.sysConn.prepareStatement(sql2);
								ps.execute();
								ps.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				// 取出作业中不可以为空的列信息(包括字段名和类型)
				// 从临时表中取出不能为空的字段
				String sql2 = "select * from " +
						tmp_tablename;
				rs.close();
				stmt.close();
				stmt = this.sysConn.createStatement();
				rs = stmt.executeQuery(sql2);
				rsmd = rs.getMetaData();
				tmp = "";

				// 取出表中的第一个varchar列的列名
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					tmp = rsmd.getColumnTypeName(i);
					if (tmp.toUpperCase().indexOf("VARCHAR") != -1) {
						tmp = rsmd.getColumnName(i);
						break;
					}
				}

				// 获取表内所有不能为空的列的列名以及默认值
				String noNullColName = ",";
				String noNullColValue = ",";
				String type;
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					int isNull = rsmd.isNullable(i);
					if (isNull == 0) {// 0不可为空
						noNullColName = noNullColName
								+ rsmd.getColumnName(i) + ",";
						type = rsmd.getColumnTypeName(i);
						if (type.toUpperCase().indexOf("NUMBER") != -1) {
							noNullColValue = noNullColValue + "0,"; // 数值类型填0
						} else if (type.toUpperCase().indexOf("VARCHAR") != -1) {
							noNullColValue = noNullColValue + "'0',";// 字符类型填‘0'
						} else if (type.toUpperCase().indexOf("DATE") != -1) {
							noNullColValue = noNullColValue
									+ "to_date('2005-01-01','yyyy-mm-dd'),"; // 日期类型填2005.1.1
						}
					}
				}

				// 去掉末尾的逗号，保留开头的逗号用于拼接插入语句；没有不可为空的列时置空
				if (noNullColName.length() > 1) {
					noNullColName = noNullColName.substring(0, noNullColName.length() - 1);
				} else {
					noNullColName = "";
				}

				if (noNullColValue.length() > 1) {
					noNullColValue = noNullColValue.substring(0, noNullColValue.length() - 1);
				} else {
					noNullColValue = "";
				}

				// 插入一条flagCol值为flagflag的标记行，用于保存headxml及colxml
				String firstColName = "flagCol";
				// The flag row must satisfy any not-null columns, so their names and defaults
				// follow headxml and colxml in the insert.
				sql2 = "insert into " + tmp_tablename
						+ "(" + firstColName + ",headxml,colxml"
						+ noNullColName + ") values(?,?,?"
						+ noNullColValue + ")";
				// The placeholders are bound as text parameters, so the two CLOB columns receive
				// the bound strings rather than a function call.
				ps = this.sysConn.prepareStatement(sql2);
				ps.setString(1, "flagflag");
				ps.setString(2, "EMPTY_CLOB()");
				ps.setString(3, "EMPTY_CLOB()");
				ps.execute();

				// 用flagflag值修改headxml及colxml字段的值
				sql2 = "SELECT headxml,colxml FROM " + tmp_tablename
						+ " WHERE " + firstColName + "='flagflag' FOR UPDATE";
				// Autocommit is turned off before the locking select so that the CLOB locators
				// stay writable until the commit.
				this.sysConn.setAutoCommit(false);
				rs = stmt.executeQuery(sql2);

				// If no flag row is found, nothing is written and no commit is issued here.
				if (rs.next()) {
					if (rs.getClob("headxml") != null) {
						String headxml = headXML.toString();
						java.sql.Clob clob = rs.getClob("headxml");
						// weblogic包装的Clob与oracle.sql.CLOB分别处理
						if (!(clob instanceof oracle.sql.CLOB)) {
							java.io.Writer out = ((weblogic.jdbc.common.OracleClob) clob)
									.getCharacterOutputStream();
							try {
								out.write(headxml);
								out.flush();
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							oracle.sql.CLOB oclob = (oracle.sql.CLOB) rs
									.getClob("headxml");
							java.io.BufferedWriter out = new java.io.BufferedWriter(
									oclob.getCharacterOutputStream());
							try {
								out.write(headxml);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (rs.getClob("colxml") != null) {
						String headxml = colXML.toString();
						java.sql.Clob clob = rs.getClob("colxml");
						// weblogic包装的Clob与oracle.sql.CLOB分别处理
						if (!(clob instanceof oracle.sql.CLOB)) {
							java.io.Writer out = ((weblogic.jdbc.common.OracleClob) clob)
									.getCharacterOutputStream();
							try {
								out.write(headxml);
								out.flush();
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							oracle.sql.CLOB oclob = (oracle.sql.CLOB) rs
									.getClob("colxml");
							java.io.BufferedWriter out = new java.io.BufferedWriter(
									oclob.getCharacterOutputStream());
							try {
								out.write(headxml);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Commits the CLOB writes and releases the lock taken by FOR UPDATE.
					this.sysConn.commit();
				}
				rs.close();
				ps.close();
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any error in the XML phase is reported with the generic message for a failed
				// temp table.
				errMessage.addErrorMessage("创建临时表失败，数据库执行错误！");
				return false;
			} finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (ps != null) {
						ps.close();
						ps = null;
					}
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The returned text is not used here; the call only adds to the retroXML field.
		this.getRetroXML(reportID);
		return true;
	}

    /**
     * Returns the generated cache table name, or null on failure after recording messages. It only
     * appends SQL text to sqlDebug and runs nothing itself apart from the REPORT_SOURCE lookup.
     * Each column map must contain COL_TYPE and the keys that its type reads, or toString()
     * throws.
     */
    private String createDataTableSQL(String reportID){
        // An empty report ID adds only the user message, without debug details.
        if( (reportID == null) || (reportID.equals("")) ){
            errMessage.addErrorMessage("\u521b\u5efa\u7f13\u5b58\u8868\u9519\u8bef: \u6ca1\u6709\u62a5\u8868ID\uff01");
            return null;
        }

        //如果没有任何列信息，则返回null
        if (userColValue.length == 0){
            repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.createDataTableSQL()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u521b\u5efa\u7f13\u5b58\u8868\u9519\u8bef: \u6ca1\u6709\u4efb\u4f55\u5217\u4fe1\u606f\uff01");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
            errMessage.addErrorMessage("\u521b\u5efa\u7f13\u5b58\u8868\u9519\u8bef: \u6ca1\u6709\u4efb\u4f55\u5217\u4fe1\u606f\uff01");
            return null;
        }

        //生成缓存表的表名
        String strName = "TMP_" + UUIDRandom.generate();
        String tmpTableName = strName.replaceAll("-","");
        // The first substring keeps "TMP_" and the second drops index 4 and the last character.
        // For a 36-character result this gives 4 + 30 = 34 characters, which the next step cuts to
        // 30.
        tmpTableName = tmpTableName.substring(0,4) + tmpTableName.substring(5,tmpTableName.length()-1);
        // Keeps the name within 30 characters. Upper-casing is applied only in this branch.
        if (tmpTableName.length() > 30)
            tmpTableName = tmpTableName.substring(0, 30).toUpperCase();

        // Drops any table that already has this name, so the "create table" below cannot collide
        // with it.
        sqlDebug.append(" select count(*) into v_num from user_tables where table_name='"+tmpTableName+"';");
        sqlDebug.append("if v_num>=1 then ");
        sqlDebug.append("execute immediate 'drop Table "+tmpTableName+"'; end if;");

        sqlDebug.append("v_SQL:=");
        int nFirst = 0;
        String colField = "";
        String colCode = "";
        // colCluster below lists the distinct REF_DATA_SOURCE values of type-3 columns in column
        // order, ignoring case; sources A, a and B give [A, B] and so two statements.
        boolean bValidCol = false;
        //值列的数据源表名列表
        String[] sumSrcName = colCluster(3,"REF_DATA_SOURCE");

        //如果没有值列，直接拼SQL语句返回
        if( sumSrcName.length == 0 )
        {
            StringBuffer strDataSQL = new StringBuffer();   //报表要从源数据库取数的SQL语句
            strDataSQL.append("select ");
            for(int i=0;i<userColValue.length;i++)
            {
                // Column types 1, 2 and 3 are plain field, rights-filter element and value column.
                // Any other type adds nothing.
                int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                if (colType == 1)
                {
                    colField=userColValue[i].get("COL_FIELD").toString().toUpperCase();
                    colCode=userColValue[i].get("COL_CODE").toString().toUpperCase();
                    // An alias is written only when the code differs from the field, ignoring
                    // case.
                    if (!colField.equalsIgnoreCase(colCode))
                        strDataSQL.append(colField+" as "+colCode+", ");
                    else
                        strDataSQL.append(colField+", ");
                    bValidCol = true;
                }
                else if(colType==2)
                {
                    //获得权限过滤因素的级次和最大级别
                    int eLevel=Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                    int maxLevel=Integer.parseInt(userColValue[i].get("MAX_LEVEL").toString());
                    String strLevel="";
                    //如果级次小于最大级次，即可能存在权限控制
                    if (eLevel<maxLevel)
                    {
                        strLevel = String.valueOf(eLevel);
                    }
                    // rgEleLevel ends up holding the level of the last type-2 column.
                    rgEleLevel = strLevel;
                    //获得权限过滤因素上挂的tab别名
                    String tableAlias=userColValue[i].get("TABLE_ALIAS").toString();
                    // For example, alias "a" with E_LEVEL 2 and MAX_LEVEL 3 gives "0 as
                    // achr_code2". When E_LEVEL >= MAX_LEVEL the level suffix is empty.
                    strDataSQL.append("0 as "+tableAlias+"chr_code"+strLevel+", ");
                    bValidCol = true;
                }
            }
            if( bValidCol )
            {
                // Every row of the cache table carries s.rg_code, since the grouped queries that
                // follow group by tmp.rg_code.
                strDataSQL.append(" s.rg_code, ");
                // Removes the comma in the trailing " s.rg_code, " and leaves its final space.
                strDataSQL.deleteCharAt(strDataSQL.length()-2);  //去掉末尾多余的","
            }
            else
            {
                // With no usable column this becomes "select * from <source> where 0=1".
                strDataSQL.append("* ");
            }
            try
            {
                // Quoting through quoteText keeps a quote inside the report ID from closing the
                // literal.
                HashMap[] map = sysTableOper.findTableByName("report_manager", "", "REPORT_SOURCE",
                    " where report_id='"+quoteText(reportID)+"'");
                // map[0] assumes the report has a row. An empty result throws here and the generic
                // handler below returns null.
                String refDataSrc = map[0].get("REPORT_SOURCE").toString();
                // 加上 where 0=1，只按数据表的结构建表，不取数
                strDataSQL.append(" from "+refDataSrc+" where 0=1");

                //调错用SQL存放
                sqlDebug.append("'create table "+tmpTableName+" cache as ");
                sqlDebug.append(strDataSQL.toString()+"';");
                sqlDebug.append("execute immediate v_SQL;");

                return tmpTableName;
            }
            catch( Exception e )
            {
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.createDataTableSQL()");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
                errMessage.addErrorMessage("\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                return null;
            }
        }
        // end of 如果没有值列的处理

        /*
        * 每个数据源拼一条取数语句：本数据源的值列用 sum 函数，
        * 其它数据源的值列用 0 代替；第一条语句建缓存表，其余的插入缓存表。
        */
        for( int i=0; i<sumSrcName.length; ++i )
         {
             //拼值列构造的SQL语句
             // 一个表中的值列
             String strTmp = "";
             // Every statement lists all type-3 columns in the same order, with 0 for columns that
             // belong to other sources. The inserted rows therefore line up by position with the
             // columns of the table created by the first statement.
             for(int j=0; j<userColValue.length; ++j)
             {
                 // Only value columns (type 3) are listed here; dimension and plain columns come
                 // from makeDataSQL's own select part.
                 int colType = Integer.parseInt(userColValue[j].get("COL_TYPE").toString());
                 if( colType == 3 )
                 {
                     String tmpRefSrc = userColValue[j].get("REF_DATA_SOURCE").toString();
                     // Source names are matched without regard to case.
                     if( tmpRefSrc.equalsIgnoreCase( sumSrcName[i] ) )
                     {
                         // 加入此值列
                         strTmp += "sum("+userColValue[j].get("COL_FIELD").toString()
                                   +")"+" as "+userColValue[j].get("COL_CODE").toString()+", ";
                     }
                     else
                     {
                         // 值列填 "0 as 列代码"
                         strTmp += "0 as " + userColValue[j].get("COL_CODE").toString() + ", ";
                     }
                 }
             }

             // 一个表中的常规列
             strTmp += " s.rg_code, ";
             // Strips the final ", " so the list ends with "s.rg_code".
             strTmp = strTmp.substring(0,strTmp.length()-2);
             //获得取数源 -- 表
             if (sumSrcName[i] == null || sumSrcName[i].equals(""))
             {
                 // Entered only for a type-3 column with an empty source, which falls back to the
                 // report's REPORT_SOURCE.
                 HashMap []map = null;
                 try
                 {
                     map = sysTableOper.findTableByName("report_manager", "", "REPORT_SOURCE",
                         " where report_id='"+quoteText(reportID)+"'");
                 }
                 catch( SQLException e )
                 {
                     repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.createDataTableSQL()");
                     repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                     repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
                     errMessage.addErrorMessage("\u83b7\u53d6\u62a5\u8868\u6307\u5b9a\u6570\u636e\u6e90\u4fe1\u606f\u65f6\uff0c\u53d1\u751f\u6570\u636e\u5e93\u8bbf\u95ee\u9519\u8bef\uff01");
                     return null;
                 }
                 // The array entry is replaced, so the later comparisons with this source see the
                 // real table name.
                 sumSrcName[i] = map[0].get("REPORT_SOURCE").toString();
             }
             // strTmp is passed as the value part of the select list; makeDataSQL places it after
             // the dimension columns and before the from clause.
             String strDataSQL = makeDataSQL(reportID, sumSrcName[i], strTmp);

             // The first source creates the table and every later source inserts into it, so at
             // least one create always precedes the inserts.
             if (nFirst == 0) {
                 // The create-table-as-select fixes the column layout that the later inserts fill
                 // by position.
                 sqlDebug.append("'create table "+tmpTableName+" cache as ");
                 sqlDebug.append(strDataSQL+"';");
                 sqlDebug.append("execute immediate v_SQL;");
             }
             else{
                 sqlDebug.append("v_SQL:='insert into "+tmpTableName+" nologging ");
                 sqlDebug.append(strDataSQL+"';");
                 sqlDebug.append("execute immediate v_SQL;");
             }
             // Counts processed sources only so that the first one creates and the rest insert.
             nFirst++;

         }

         // The cache table name is handed back for the caller's nested select and its final drop.
         return tmpTableName;
    }

    /**
     * Returns the declaration part of the debug block, closed by "begin" and followed by
     * SQL_BEFORE. sysParValue needs at least 7 entries and userParValue must not be null.
     */
    private StringBuffer makeDebugSQLInit(String reportID,String tmpTable){
        // Declares one PL/SQL variable per system and user parameter, so generated SQL can splice
        // values through '||p_name||'. Ends with the temp name, v_num, v_SQL and "begin", then
        // appends SQL_BEFORE from report_manager. A null sysParValue[4] is concatenated as the
        // text null, so that variable holds 'null'.
        StringBuffer sqlInit = new StringBuffer();

        //系统年度
        sqlInit.append("p_sys_set_year number(4):="
                       +sysParValue[0]+"; ");
        //系统编码
        sqlInit.append("p_sys_rg_code varchar2(6):='"
                       +quoteText(sysParValue[1])+"'; ");
        //科目编码
        if ((sysParValue[2]!=null) && (!sysParValue[2].equals("")))
            sqlInit.append("p_sys_fi_code varchar2(42):='"
                            +quoteText(sysParValue[2])+"'; ");
        else
           sqlInit.append("p_sys_fi_code varchar2(42):=''; ");
        //系统帐套号
        if ((sysParValue[3]!=null) && (!sysParValue[3].equals("")))
            sqlInit.append("p_sys_set_type varchar2(42):='"
                            +quoteText(sysParValue[3])+"'; ");
         else
            sqlInit.append("p_sys_set_type varchar2(42):=''; ");
        //系统链接信息
        if ((sysParValue[5]!=null) && (!sysParValue[5].equals("")))
            sqlInit.append("p_sys_Link_id varchar2(42):='"
                            +quoteText(sysParValue[5])+"'; ");
         else
            sqlInit.append("p_sys_link_id varchar2(42):=''; ");
        //系统报表编号
        if ((sysParValue[6]!=null) && (!sysParValue[6].equals("")))
            sqlInit.append("p_sys_report_code varchar2(42):='"
                            +quoteText(sysParValue[6])+"'; ");
         else
            sqlInit.append("p_sys_report_code varchar2(42):=''; ");
       //注意 ,帐套号这里不用判断
        sqlInit.append("p_sys_en_set_type varchar2(42):='"
                       +(sysParValue[4] == null ? null : quoteText(sysParValue[4]))+"'; ");
        //系统页大小
        sqlInit.append("p_sys_page_size number(4):="
                       +sys_page_size+"; ");
        //系统金额单位
        sqlInit.append("p_sys_amount_unit number(16):="
                       +sys_amount_unit+"; ");

        for(int i=0;i<userParValue.length;i++)
         {
             // Codes are lower-cased, so p_ variable names and userWithInPar keys are lower case.
             String parCode=userParValue[i].get("PAR_CODE").toString().toLowerCase();
             // Codes containing "sys_" anywhere are skipped because the system values are declared
             // above. A code such as "my_sys_x" is skipped as well.
             if (parCode.indexOf("sys_")==-1)
                {
                 // PAR_TYPE selects the declaration: number, date, multi-value check, or text for
                 // anything else.
                 int parType = Integer.parseInt(userParValue[i].get("PAR_TYPE").toString());
                 String parVal="";
                 parVal = userParValue[i].get("PAR_VALUE").toString();

                 //参数值为数值型
                 if (parType == SearchConstant.PAR_NUMBER)
                    {
                     //参数值为空就用0表示
                     if ( (parVal==null) || (parVal.equals("")))
                           parVal="0";
                     // Empty numbers become 0. Non-numeric text is wrapped in to_number('...').
                     sqlInit.append("p_" + parCode + " number(4):="+numberText(parVal)+";");
                   }
                 else if (parType == SearchConstant.PAR_DATE)
                {
                    // An empty date bound is replaced by an extreme date, 1800-01-01 for a ">"
                    // comparison and 3000-12-31 otherwise, so that the bound does not narrow the
                    // result. varchar2(10) fits exactly yyyy-mm-dd.
                    if ( (parVal==null) || (parVal.equals("")))
                     {
                        String parCompare = userParValue[i].get("COMPARE_TYPE").toString();
                        if (parCompare.indexOf(">") > -1)
                            parVal = SearchConstant.MIN_DATE;
                        else
                            parVal = SearchConstant.MAX_DATE;
                    }
                     sqlInit.append("p_" + parCode + " varchar2(10):='"+quoteText(parVal)+"';");
                    }
                 else if(parType == SearchConstant.PAR_CHECK) //若是多值参数
                     {
                     //参数值为字符串
                     int len = 42;
                     // An empty check parameter declares no value here; the empty case at the end
                     // of the loop declares it as ''.
                     if( (parVal != null) && (!parVal.equals("")) )
                     {
                         // 防止参数值过长
                         Vector vecParVal = new Vector();
                         // Gives 80 characters of headroom over the raw value.
                         len = parVal.length() + 80;
                         // flag is not read further in this branch.
                         int flag = -1;
                         String tmp = "";
                         if( parVal.indexOf(",") != -1 )
                         {
                             while( (parVal.indexOf(",")) != -1 )
                             {
                                 // Each value is quoted twice and wrapped in '' because it is
                                 // later placed in a literal nested inside another literal. For
                                 // example, O'Neil becomes O''''Neil and then ''O''''Neil''.
                                 tmp = "''"+quoteText(quoteText(parVal.substring(0, parVal.indexOf(",")))) + "''";
                                 vecParVal.addElement(tmp);
                                 parVal = parVal.substring(parVal.indexOf(",") + 1);
                             }
                             // A blank piece after the last comma is dropped. For example, "a,b,"
                             // yields two values.
                             if( !((parVal.trim()).equals("")) && (parVal.trim()).length() > 0 )
                             {
                                 tmp = "''"+quoteText(quoteText(parVal)) + "''";
                                 vecParVal.addElement(tmp);
                             }
                             // Multi-value parameters get no p_ declaration. The exception is when
                             // the leftover text after the last comma is empty, in which case the
                             // check at the end of the loop declares it as ''.
                             userWithInPar.put(parCode, vecParVal);
                         }
                         else
                         {
                             tmp = "''"+ quoteText(quoteText(parVal)) + "''";
                             vecParVal.addElement(tmp);
                             userWithInPar.put(parCode, vecParVal);
                             // 单值的也加进去
                             sqlInit.append("p_"+parCode+" varchar2(" + len + "):='"+quoteText(parVal)+"';");
                         }
                     }
                     else
                         parVal = "";
             }
             //其它类型按字符串处理
             else
                 {

                if ( (parVal!=null)&&(!parVal.equals("")) )
                    {
                    // Quotes are doubled once, since the value becomes a single PL/SQL string
                    // literal.
                    parVal = quoteText(parVal);
                    //防止参数值过长,若是en_code
                    if (parCode.equals("en_code")) {
                       // en_code and bsi_code may hold long code lists, so their declared length
                       // is the value length plus 80; other text parameters get 42.
                       int length = parVal.length() + 80;
                       sqlInit.append("p_"+parCode+" varchar2("+length+"):='"+parVal+"';");
                    }
                    //若是bsi_code
                    else if (parCode.equals("bsi_code")){
                       int length = parVal.length() + 80;
                       sqlInit.append("p_"+parCode+" varchar2("+length+"):='"+parVal+"';");
                    }
                    else
                       sqlInit.append("p_"+parCode+" varchar2(42):='"+parVal+"';");
                    }
                 }
                // This applies to every type. Numbers and dates are never empty at this point, so
                // only empty string and multi-value parameters reach it.
                if ( (parVal==null) || (parVal.equals("")) )
                    {
                    sqlInit.append("p_"+parCode+" varchar2(42):=''; ");
                    }
                }
         }

        //临时表名，参数定义结束后开始begin语句
        sqlInit.append("p_sys_tmptable varchar2(42) :='"+tmpTable+"';");

        // 32767 is the largest varchar2 that PL/SQL allows. The "begin" ends the declare section.
        sqlInit.append("v_num number(2); v_SQL varchar2(32767); begin ");

        //获得参数设置公式
        PreparedStatement ps = null;
        ResultSet rs=null;
        try
        {
            // Only enabled report_manager rows supply scripts; the ID is bound rather than
            // concatenated.
            String tmpSQL="select SQL_BEFORE,SQL_MIDDLE,SQL_AFTER From report_manager where enable=1 and report_id=?";
            // If the lookup fails the error is only logged for debugging and the fields keep their
            // earlier values.
            ps=sysConn.prepareStatement(tmpSQL,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ps.setString(1, reportID);
            rs=ps.executeQuery();
            //读取公式
            if (rs.next()){
                // Only the first matching row is read. If no enabled row exists, the fields keep
                // their earlier values, which start as "".
                sqlBefore = ClobToStringNew(rs.getClob("SQL_BEFORE"));
                sqlMiddle = ClobToStringNew(rs.getClob("SQL_MIDDLE"));
                sqlAfter = ClobToStringNew(rs.getClob("SQL_AFTER"));
            }
            rs.close();
            ps.close();
        }
        catch(SQLException ex)
        {
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u51fa\u9519\u53d1\u751f\u5728\uff1aDWSQLMaker.makeDebugSQLInit()");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a\u67e5\u8be2REPORT_MANAGER\u7684SQL_BEFORE,SQL_MIDDLE,SQL_AFTER\u51fa\u9519\uff01");
                repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlInit.toString());
        }finally{
           try{
              if(ps != null)
              ps.close();
          }catch(Exception e){
             e.printStackTrace();
          }
        }
        //把前置公式放到最后面
        sqlInit.append(sqlBefore);

        // Callers append this buffer to sqlDebug right after "Declare ".
        return sqlInit;
    }

    private static String quoteText(String val)
    {
        // null becomes "" so that callers always get a string.
        return val == null ? "" : val.replaceAll("'", "''");
    }

    private static String numberText(String val)
    {
        // For example "12.5" is returned unchanged and "abc" becomes to_number('abc'); a null
        // value goes to trim() and throws NullPointerException.
        try
        {
            // Trimming applies only to the check, and the untrimmed text is returned.
            new java.math.BigDecimal(val.trim());
            return val;
        }
        catch (NumberFormatException e)
        {
            return "to_number('" + quoteText(val) + "')";
        }
    }
    /**
     * Adds up the header rows needed by cross columns and collects those columns. headRows and
     * crossElemInfo are not reset here, so repeated calls add onto earlier totals.
     */
    private void getCrossElemInfo()
    {
        // Only dimension columns (type 2) with IS_CROSS 1 are considered, in user column order,
        // which also becomes the nesting order of the cross elements.
        for (int i = 0; i < userColValue.length; i++)
        {
            //取出列设置的列类型
            int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
            if (colType == 2)
            {
                // 判断是否是特殊列
                int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());
                if (isCross == 1)
                {
                    // 合并起始级次
                    int bLevel = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                    // 合并结束级次，即合并到的级次
                    int eLevel = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                    // 是否按级次填取因素值
                    String isWithValue = userColValue[i].get("WITHVALUE").toString();
                    // Only columns with WITHVALUE "1" add rows. For example, B_LEVEL 1 and E_LEVEL
                    // 3 add 3.
                    if (isWithValue.equalsIgnoreCase("1"))
                    {
                    	//是按级次填取因素，则行数累加
                        headRows += (eLevel - bLevel + 1);
                        // 填充因素值，将此跨行列信息添加到容器
                        crossElemInfo.add(userColValue[i]);
                    }
                }
            }
        }
        // One extra row is always counted, so with no cross columns the result is 1.
        headRows++;
    }// 错误和调试信息

	// 生成汇总表的数据查询SQL
	private String makeDataSQL(String reportID, String tableName, String strSumSrc) {

		// Builds one select over a value source for the cache table. Dimension and plain columns
		// come first, then strSumSrc, then from tableName S, element joins, conditions, rights and
		// a group by. Fields that the source lacks are replaced by marker literals and get no join
		// or group entry. Returns "" when the column lookup fails or no columns exist.
		String refDataSrc;
		String tableAlias;
		String colCode;
		String colField;
		String colType;
		String isCross;
		String eLevel;
		String maxLevel;
		String[] eleStatConstraint;

		// With no user columns the result is "", which would leave the create statement without a
		// select.
		if (userColValue.length > 0) {
			StringBuffer sqlData = new StringBuffer("select ");
			String strTmpGroup = "";
			StringBuffer dataSel = new StringBuffer();
			StringBuffer dataJoin = new StringBuffer();
			StringBuffer dataGroup = new StringBuffer();

			HashMap[] tableFields = new HashMap[0];// 汇总表的字段

			// 读取汇总表的字段
			try {
				// The actual columns of the source decide which configured fields are valid for
				// select, join, group and BASE_SUM conditions.
				tableFields = busiTableOper
						.findTableByName(
								"user_tab_cols",
								"",
								"COLUMN_NAME",
								" where table_name=UPPER('" +
										tableName + "')");
			} catch (SQLException ex) {
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"出错发生在：ReportEngineBusiness.makeDataSQL()");
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"错误信息为：获取汇总表字段信息时，发生数据库访问错误！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"错误发生前SQL：" +
								sqlDebug.toString());
				errMessage.addErrorMessage("获取汇总表字段信息时，发生数据库访问错误！");
				return "";
			}

			try {
				// A failure inside this loop is logged and the query is still assembled from the
				// parts built so far.
				for (int i = 0; i < userColValue.length; i++) {
					// 取出colField字段 、refDataSrc字段
					colType = userColValue[i].get("COL_TYPE").toString();
					// Value columns (type 3) are skipped here; they arrive through strSumSrc.
					if (Integer.parseInt(colType) != 1
							&& Integer.parseInt(colType) != 2) {
						continue;
					}

					tableAlias = userColValue[i].get("TABLE_ALIAS").toString();
					colCode = userColValue[i].get("COL_CODE").toString();
					colField = userColValue[i].get("COL_FIELD").toString();
					refDataSrc = userColValue[i].get("REF_DATA_SOURCE")
							.toString();
					isCross = userColValue[i].get("IS_CROSS").toString();
					eLevel = userColValue[i].get("E_LEVEL").toString();
					maxLevel = userColValue[i].get("MAX_LEVEL").toString();
					// 以下两项只做数值校验
					Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
					Integer.parseInt(userColValue[i].get("IS_TOTAL").toString());

					// 记录单位在非交叉列上选用的层级
					if (colField.equalsIgnoreCase("rg_code")
							&& (Integer.parseInt(isCross) == 0)
							&& (Integer.parseInt(eLevel) < Integer
									.parseInt(maxLevel))) {
						rgEleLevel = String.valueOf(Integer.parseInt(eLevel));
					}

					// 判断表中是否存在colField字段
					boolean isValidField = IsFieldInTable(colField, tableFields);
					// ELE_STATCONSTRAINT is an array; index 1 is an extra join condition and index
					// 2 is used by getCrossElemNodeInfo as a node filter.
					eleStatConstraint = (String[]) userColValue[i]
							.get("ELE_STATCONSTRAINT");

					// Each part ends in ", ", which the strSumSrc text that follows relies on.
					dataSel.append(makeDataSQLSel(tableAlias, colField,
							colCode, Integer.parseInt(colType), Integer
									.parseInt(isCross),
							Integer.parseInt(eLevel),
							Integer.parseInt(maxLevel), isValidField));
					// The join for a valid dimension links S.<field> to the element table's
					// chr_code.
					dataJoin.append(makeDataSQLJoin(tableName, colField,
							refDataSrc, tableAlias, Integer.parseInt(colType),
							eleStatConstraint[1], isValidField));
					// Group entries end in commas; refactorGroupRollup removes the last one.
					strTmpGroup = strTmpGroup
							+ makeDataSQLGroup(colField, tableAlias, Integer
									.parseInt(colType), Integer
									.parseInt(eLevel), Integer
									.parseInt(maxLevel), isValidField);
				}
			} catch (Exception e) {
				// The message reuses the metadata wording, although this catch covers errors while
				// building columns.
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"出错发生在：ReportEngineBusiness.makeDataSQL()");
				repInitor
						.getErrMessage()
						.getdebugErrorMessage()
						.addElement(
								"错误信息为：获取汇总表字段信息时，发生数据库访问错误！");
				repInitor.getErrMessage().getdebugErrorMessage().addElement(
						"错误发生前SQL：" +
								sqlDebug.toString());
				errMessage.addErrorMessage("获取汇总表字段信息时，发生数据库访问错误！");
				e.printStackTrace();
			}

			// s.rg_code is always grouped, matching the s.rg_code that closes the value part of
			// the select list.
			strTmpGroup = strTmpGroup + " s.rg_code,";

			// With a null rollup, refactorGroupRollup only trims the last comma and prefixes "
			// group by ".
			dataGroup.append(refactorGroupRollup(strTmpGroup, null));
			// 生成查询SQL数据串
			sqlData.append(dataSel.toString());
			// strSumSrc ends without a comma, so the from clause follows directly.
			sqlData.append(strSumSrc);
			sqlData.append(" from " + tableName +
					" S ");
			sqlData.append(dataJoin);
			sqlData
					.append(makeDataSQLWhere(tableName,
							tableFields));
			// 权限条件中的单引号需转义
			String rightSql = makeDataSQLRight(tableFields);
			// The rights text is embedded in the create or insert literal, so its quotes are
			// doubled like the other condition parts.
			rightSql = rightSql.replaceAll("'", "''");
			sqlData.append(rightSql);
			sqlData.append(dataGroup);

			return sqlData.toString();
		} else {
			return ("");
		}
	}

	// 根据指标列和用户选择的元素和层级，产生返回字段的SQL语句（包括指标列拼sql以及查找字段）

	private String makeDataSQLSel(String tableAlias, String colField,
			String colCode, int colType, int isCross, int eLevel,
			int maxLevel, boolean isValidField) {
		// Returns one select item followed by ", ", written for use inside the v_SQL literal,
		// hence the doubled quotes around marker values.
		String strTmpSel = "";

		// A plain column is selected under its code, with an alias only when the code differs from
		// the field ignoring case.
		if (colType == 1) {
			if (isValidField) {
				if (colField.equalsIgnoreCase(colCode)) {
					strTmpSel = colField;
				} else {
					strTmpSel = new StringBuffer(colField).append(" as ")
							.append(colCode).toString();
				}
			} else {
				// A missing field still yields a column of the expected name, filled with the
				// other marker, so the cache table keeps its layout.
				strTmpSel = "''999999999999_'' as " +
						colCode;
			}
		} else if (colType == 2) {
			String strLevel = "";

			// With the rg switch on, the rg element is always read at its deepest level.
			if (tableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
				eLevel = maxLevel;
			}

			if (eLevel < maxLevel) {
				strLevel = String.valueOf(eLevel);
			}

			// 列名按照约定，需要加上一个层级代号
			String strColName = new StringBuffer(tableAlias).append("chr_code")
					.append(strLevel).toString();

			// For alias a at level 2 of 3 this gives nvl(a.chr_code2,''999999999999_'') as
			// achr_code2, so rows without a matching element carry the other marker.
			if (isValidField) {
				strTmpSel = new StringBuffer(strTmpSel).append("nvl(").append(
						tableAlias).append(".chr_code").append(strLevel)
						.append(",'").append("'999999999999_'")
						.append("') as ").append(strColName)
						.toString();
			} else {
				// An invalid dimension field gives a constant marker column under the same level
				// name.
				strTmpSel = "''999999999999_'' as " +
						strColName;
			}
		}

		// The caller concatenates these items, so every result ends with a comma and a space.
		return (new StringBuffer(strTmpSel).append(", ")).toString();
	}

	private String makeDataSQLJoin(String sumTName, String colField,
			String elementTName, String tableAlias, int colType,
			String elemStatConstraint, boolean isValidField) {
		// Returns join text for one column: a left join for a valid dimension, the element table
		// name for a valid plain column, otherwise a single space.
		String strTmp;

		// For alias a on field f this yields " Left join T a on S.f=a.chr_code and
		// S.RG_CODE=a.RG_CODE" followed by any extra constraint.
		if ((colType == 2) && isValidField) {

			strTmp = " Left join " + elementTName
					+ " " + tableAlias + " on ";
			strTmp = new StringBuffer(strTmp).append("S.").append(colField)
					.append("=").append(tableAlias).append(".chr_code")
					.toString();
			// The dt element is joined on the code alone, without matching rg_code.
			if (!tableAlias.equalsIgnoreCase("dt")) {
				strTmp = new StringBuffer(strTmp).append(" and S.RG_CODE=")
						.append(tableAlias).append(".RG_CODE").toString();
			}

			// The constraint is appended verbatim, so it must begin with its own " and ".
			if (elemStatConstraint != null) {
				strTmp = new StringBuffer(strTmp).append(elemStatConstraint)
						.toString();
			}

			return strTmp;
		} else if ((colType == 1) && isValidField) {
			// 取得元素表名
			if ((elementTName != null) && !elementTName.equals("")) {
				// A plain column's source name is added to the from text with spaces around it and
				// no join keyword.
				return " " + elementTName + " ";
			}

			return (" ");
		} else {
			return (" ");
		}
	}

	private StringBuffer makeDataSQLWhere(String tableName, HashMap[] tableFields) {
		// Returns the where clause for the data query, written for use inside a quoted literal.
		// Every condition ends in " and ", and the last one is cut at the end. In initialization
		// mode " where 0=1" makes create-as copy the structure only; with no parameters the result
		// is empty, without even a where.
		StringBuffer data = new StringBuffer();
		// 日期参数的默认区间：1800-01-01,3000-12-31
		final String t_ParDate_Value_Default_Low = SearchConstant.MIN_DATE;
		final String t_ParDate_Value_Default_High = SearchConstant.MAX_DATE;

		String strField;
		String strValue;
		String strTmpWhere;
		String parName;
		String strCompare;// > 、>= 、<
		// 读取是否有数据的标识
		int searchMode = repInitor.getSearchMode();
		// Initialization mode ignores every parameter.
		if (searchMode == SearchConstant.SEARCHMODEINIT) {
			data.append(" where 0=1");
		} else {
			// With no parameters nothing is appended at all, so the query has neither a where
			// clause nor the row cap.
			if (userParValue.length > 0) {

				// Every mode other than BASE_TBUSI enters this branch, but only BASE_SUM adds
				// conditions; otherwise the trim leaves " where 1=1".
				if (isSumQuery != SearchConstant.BASE_TBUSI) {
					data.append(" where 1=1 AND ");
					strTmpWhere = "";

					for (int i = 0; i < userParValue.length; i++) {
						if (isSumQuery == SearchConstant.BASE_SUM) {

							// 取出strField字段和strValue字段
							strField = (userParValue[i].get("PAR_FIELD"))
									.toString();
							// 跳过汇总表中不存在的参数字段
							if (!IsFieldInTable(strField, tableFields)) {
								// For BASE_SUM a parameter whose field the source lacks adds no
								// condition.
								continue;
							}

							if (strField != null && !strField.equals(""))
							{
								// 字段不带表别名时加上 S.
								if (strField.indexOf(".") == -1) {
									// A field without a table prefix is bound to the source alias
									// S; a field with a dot is used as written.
									strField = "S." +
											strField;
								}

								strValue = (userParValue[i].get("PAR_VALUE"))
										.toString();

								// Parameters with no value add no condition.
								if (strValue == null || strValue.equals("")) {
									continue;
								}

								parName = (userParValue[i].get("PAR_CODE"))
										.toString();
								(userParValue[i].get("SELECT_SOURCE")).toString();
								// SELECT_SOURCE is read but does not affect the condition.
								strCompare = (userParValue[i]
										.get("COMPARE_TYPE")).toString();

								// 处理日期型参数
								if (strField.indexOf("date") > -1) {

									// A field whose name contains "date" (case-sensitive) is
									// compared as a date; a stored '0' maps to MIN_DATE and a null
									// to MAX_DATE, so such rows fall inside any range.
									strField = "to_date(decode("
											+ strField +
													",''0'',''" +
													t_ParDate_Value_Default_Low
											+ "'',null,''" +
													t_ParDate_Value_Default_High
											+ "''," +
													strField + "),''YYYY-MM-DD'')";
									// 字段值为 '0' 或 null 时，取默认值 '1800-01-01' 和 '3000-12-31'

									strValue = "to_date('''||p_" + parName
											+ "||''',''YYYY-MM-DD'') and ";

									// The result is field, operator and to_date of the p_
									// variable, with the value spliced in when the v_SQL literal
									// is built.
									strTmpWhere = new StringBuffer(strField)
											.append(strCompare).append(
													strValue).toString();
								} else {
									// is_end compares with FN.FLOW_NODE_ID: value "0" gives
									// is_end<FN.FLOW_NODE_ID and "1" gives
									// is_end>=FN.FLOW_NODE_ID.
									if (strField.equalsIgnoreCase("is_end")) {
										if (strValue.equals("0")) {
											strTmpWhere = new StringBuffer(
													strTmpWhere).append(
													"is_end<FN.FLOW_NODE_ID and ")
													.toString();
										} else {
											if (strValue.equals("1")) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																"is_end>=FN.FLOW_NODE_ID and ")
														.toString();
											}
										}
									} else {
										strTmpWhere = strField;
										// For parameter x a like comparison gives S.f like
										// '''||p_x||'%'' and, which becomes S.f like 'value%' once
										// the block runs.
										if (strCompare.equalsIgnoreCase("like")) {

											strTmpWhere = new StringBuffer(
													strTmpWhere).append(
													" ").append(strCompare)
													.toString();

											// Both branches of this check append the same text.
											if (parName.toLowerCase()
													.indexOf("sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																" '''||p_")
														.append(parName)
														.append(
																"||'%'' and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																" '''||p_")
														.append(parName)
														.append(
																"||'%'' and ")
														.toString();
											}
										} else if (strCompare
												.equalsIgnoreCase("in")) {
											if (parName.toLowerCase()
													.indexOf("sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" ")
														.append(
																strCompare)
														.toString();
												// For an rg parameter the value is right-padded to
												// six characters with '0', so a code 12 is compared
												// as 120000.
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											}// 参数有预置取值时，直接拼入取值
											else if (userWithInPar
													.get(parName
															.toLowerCase()) != null) {
												// Values prepared by makeDebugSQLInit are inlined
												// here instead of referring to a p_ variable, since
												// multi-value parameters get no variable.
												Vector vecParVal = (Vector) userWithInPar
														.get(parName
																.toLowerCase());
												String parVal = "";
												// Several values give S.f in (''a'',''b''), which
												// the block turns into in ('a','b').
												if (vecParVal.size() != 1) {
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" ")
															.append(
																	strCompare)
															.toString();
													for (int j = 0; j < vecParVal
															.size(); j++) {
														parVal = new StringBuffer(
																parVal)
																.append(
																		vecParVal
																				.elementAt(j))
																.append(",")
																.toString();
													}
													parVal = parVal
															.substring(
																	0,
																	parVal
																			.lastIndexOf(","));
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(
																	") and ")
															.toString();
												} else {
													// A single value becomes a prefix match: ''a'' turns
													// into ''a%'' and the operator changes to like.
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(
																	" like ")
															.toString();
													parVal = new StringBuffer(
															parVal).append(
															vecParVal
																	.elementAt(0))
															.toString();
													parVal = parVal
																	.substring(
																			0,
																			parVal
																					.lastIndexOf("''"))
															+ "%"
															+ "''";
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(
																	") and ")
															.toString();
												}
											} else {
												// With no prepared values the p_ variable is spliced
												// without quotes, so its text must already be a
												// valid in-list.
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" ")
														.append(strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" ('||p_")
														.append(parName)
														.append(
																"||') and ")
														.toString();
											}
										}

										else {
											// Any other operator compares with the quoted value,
											// for example S.f = '''||p_x||''' giving S.f =
											// 'value'.
											strTmpWhere = new StringBuffer(
													strTmpWhere).append(" ")
													.append(strCompare)
													.toString();

											// 增加对单位参数的在汇总表中的条件自动处理
											if (parName.toLowerCase()
													.indexOf("sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(
																" '''||p_")
														.append(parName)
														.append("||''' and ")
														.toString();
											}
										}
									}
								}

								// Each condition built above ends in " and ", which the delete
								// after the loop relies on.
								data.append(strTmpWhere);
							}
						}
					}

					// Removes the last five characters; with no conditions that is the " AND "
					// after 1=1, leaving " where 1=1".
					data.delete(data.length() - " and ".length(), data
							.length());
				} else {
					// BASE_TBUSI queries are capped at 10000 rows, and this branch does not check
					// the fields against the source.
					data
							.append(" where 1=1 AND ROWNUM<=10000 AND ");
					strTmpWhere = "";
					// The isSumQuery test inside the loop always holds here, since this branch
					// runs only for BASE_TBUSI.
					for (int i = 0; i < userParValue.length; i++) {
						if (isSumQuery != SearchConstant.BASE_SUM) {
							// 取出strField字段和strValue字段
							strField = (userParValue[i].get("PAR_FIELD"))
									.toString();
							// A parameter without a field adds no condition.
							if (strField == null || strField.equals("")) {
								continue;
							}

							// 字段不带表别名时加上 S.
							if (strField.indexOf(".") == -1) {
								strField = "S." +
										strField;
							}

							strValue = userParValue[i].get("PAR_VALUE")
									.toString();
							if (strValue == null || strValue.equals("")) {
								continue;
							}

							parName = (userParValue[i].get("PAR_CODE"))
									.toString();
							userParValue[i].get("SELECT_SOURCE").toString();
							strCompare = userParValue[i].get("COMPARE_TYPE")
									.toString();

							// 处理日期型参数
							if (strField.indexOf("date") > -1) {

								// Same date handling as in the BASE_SUM branch.
								strField = "to_date(decode("
										+ strField + ",''0'',''"
										+ t_ParDate_Value_Default_Low
										+ "'',null,''" +
												t_ParDate_Value_Default_High
										+ "''," + strField +
												"),''YYYY-MM-DD'')";

								// 字段值为 '0' 或 null 时，取默认值 '1800-01-01' 和 '3000-12-31'

								strValue = "to_date('''||p_" + parName
										+ "||''',''YYYY-MM-DD'') and ";

								strTmpWhere = new StringBuffer(strField)
										.append(strCompare).append(strValue)
										.toString();
							} else {
								// Same is_end handling as in the BASE_SUM branch.
								if (strField.equalsIgnoreCase("is_end")) {
									if (strValue.equals("0")) {
										strTmpWhere = new StringBuffer(
												strTmpWhere).append(
												"is_end<FN.FLOW_NODE_ID and ")
												.toString();
									} else {
										if (strValue.equals("1")) {
											strTmpWhere = new StringBuffer(
													strTmpWhere)
													.append("is_end>=FN.FLOW_NODE_ID and ")
													.toString();
										}
									}
								} else {
									// In this branch a parameter whose code contains sys_rg_code
									// adds no condition.
									if (parName.toLowerCase().indexOf(
											"sys_rg_code") == -1) {
										strTmpWhere = strField;
										if (strCompare.equalsIgnoreCase("like")) {

											strTmpWhere = new StringBuffer(
													strTmpWhere).append(" ")
													.append(strCompare)
													.toString();

											// 增加对单位参数的在汇总表中的条件自动处理
											if (parName.toLowerCase().indexOf(
													"sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(
														" '''||p_").append(
														parName).append(
														"||'%'' and ")
														.toString();
											}
										} else if (strCompare.equalsIgnoreCase("in")) {
											if (parName.toLowerCase().indexOf(
													"sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(" ")
														.append(strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											}// 参数有预置取值时，直接拼入取值
											else if (userWithInPar
													.get(parName.toLowerCase()) != null) {
												// Prepared multi-value parameters are inlined the
												// same way as in the BASE_SUM branch.
												Vector vecParVal = (Vector) userWithInPar
														.get(parName
																.toLowerCase());
												String parVal = "";
												if (vecParVal.size() != 1) {
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" ")
															.append(strCompare)
															.toString();
													for (int j = 0; j < vecParVal
															.size(); j++) {
														parVal = new StringBuffer(
																parVal)
																.append(
																		vecParVal
																				.elementAt(j))
																.append(",")
																.toString();
													}
													parVal = parVal
															.substring(
																	0,
																	parVal
																			.lastIndexOf(","));
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(") and ")
															.toString();
												} else {
													strTmpWhere = new StringBuffer(
															strTmpWhere).append(
															" like ").toString();
													parVal = new StringBuffer(
															parVal)
															.append(
																	vecParVal
																			.elementAt(0))
															.toString();
													parVal = parVal
																	.substring(
																			0,
																			parVal
																					.lastIndexOf("''"))
															+ "%" +
																	"''";
													strTmpWhere = new StringBuffer(
															strTmpWhere)
															.append(" (")
															.append(parVal)
															.append(") and ")
															.toString();
												}
											} else {
												// Unprepared "in" values are spliced from the p_
												// variable without quotes.
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(" ")
														.append(strCompare)
														.toString();
												strTmpWhere = new StringBuffer(
														strTmpWhere).append(
														" ('||p_").append(
														parName).append(
														"||') and ")
														.toString();
											}
										}

										else {
											strTmpWhere = new StringBuffer(
													strTmpWhere).append(" ")
													.append(strCompare)
													.toString();

											// 增加对单位参数的在汇总表中的条件自动处理
											if (parName.toLowerCase().indexOf(
													"sys_rg_code") != -1) {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" RPAD('||p_")
														.append(parName)
														.append(
																"||',6,''0'') and ")
														.toString();
											} else {
												strTmpWhere = new StringBuffer(
														strTmpWhere)
														.append(" '''||p_")
														.append(parName)
														.append("||''' and ")
														.toString();
											}
										}

									}

								}
							}

							// The current condition is appended once per parameter that reaches
							// this point.
							data.append(strTmpWhere);
						}
					}
					// The cut leaves " where 1=1 AND ROWNUM<=10000" when no condition was added.
					data.delete(data.length() - " and ".length(), data.length());
				}
			} else {
				// Appending "" leaves data empty, so no where clause is produced.
				data.append("");
			}
		}
		return data;
	}        //机构编码开关

    //构造内部数据权函数
    private String makeDataSQLRight(HashMap[] tableFields) {
        // Returns extra join text restricting source rows to those the login role may see; the
        // text is embedded in a quoted literal by the callers.
        StringBuffer strRight = new StringBuffer();
        String roleID = repInitor.getLoginRole();
        String userID = repInitor.getLoginUser();
        // Without an RCID, rights come from VM_SYS_DATA_RIGHT_DETAIL, one inner join per source
        // table listed in repInitor's part-right map, which maps each source to its field.
        if (!repInitor.isExistRcid()) {
            //应用部分数据权限：按各要素来源关联角色的数据权限明细
            //--如果是交叉合计的情况下，拼写的SQL语句只用到一个表，须判断字段有效
            HashMap mapTmp = repInitor.getMapPartRight();
            // Each map entry gives a source and the source field that must match a permitted
            // chr_code.
            Iterator itTmp = mapTmp.keySet().iterator();
            // The counter i runs beside the iterator only to give each joined subquery a unique
            // alias, SDRD0, SDRD1 and so on.
            for (int i = 0; i < mapTmp.size(); i++) {
                String refDataSrc = itTmp.next().toString();
                String elemField = mapTmp.get(refDataSrc).toString();
                //如果是交叉合计 须判断字段有效性
                if (isSumQuery == SearchConstant.BASE_SUM) {
                    // In BASE_SUM a source field that the table lacks is skipped, so that source
                    // adds no restriction.
                    if (IsFieldInTable(elemField, tableFields)) {
                        strRight.append(" Inner join ");
                        strRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
                        // Quotes are doubled because this text goes inside a single-quoted SQL
                        // string, as the '||p_sys_amount_unit||' splices in the select list also
                        // show. Each '' becomes one quote when that string is evaluated.
                        strRight.append(" WHERE ELE_SOURCE=''" + refDataSrc + "'' and ");
                        strRight.append("role_id=''" + roleID + "'') SDRD" + i);
                        strRight.append(" ON SDRD" + i + ".chr_code=" + elemField);
                    }
                } else {
                    // Other modes add every join without checking that the field exists.
                    strRight.append(" Inner join ");
                    strRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
                    strRight.append(" WHERE ELE_SOURCE=''" + refDataSrc + "'' and ");
                    strRight.append("role_id=''" + roleID + "'') SDRD" + i);
                    strRight.append(" ON SDRD" + i + ".chr_code=" + elemField);
                }
            }
        } else {
            // With an RCID the data right service builds the condition for the user and role,
            // using S as the table alias.
            IDataRight dr = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");
            strRight.append("");
            try {
                // An exception from the service is printed and leaves the rights text empty.
                strRight.append(dr.getSqlBusiRight(userID, roleID, "S"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strRight.toString();
    }

    private String makeDataSQLGroup(String colField, String tableAlias, int colType, int eLevel, int maxLevel, boolean isValidField) {
        // Returns one group entry ending in a comma: the field for a plain column, alias.chr_codeN
        // for a dimension below its deepest level, alias.chr_code at the deepest level, and "" for
        // an invalid field.
        String strTmpGroup = "";
        if (isValidField) {
            //只处理有效字段
            if (colType == 1) {
                // A plain column is grouped by its source field name, which matches the field
                // selected by makeDataSQLSel.
                strTmpGroup = new StringBuffer(strTmpGroup).append(colField).append(",").toString();
            } else {
                String strRoll = "";
                //机构编码开关打开时，机构取最明细级
                if (tableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
                    // With the organisation code switch on, the organisation element is grouped at
                    // its most detailed level.
                    eLevel = maxLevel;
                }
                // The deepest level column has no suffix, so a level suffix is added only below
                // maxLevel.
                if (eLevel < maxLevel) {
                    strTmpGroup = new StringBuffer(strTmpGroup).append(tableAlias).append(".chr_code").append(eLevel).toString();
                } else {
                    strTmpGroup = new StringBuffer(strTmpGroup).append(tableAlias).append(".chr_code").toString();
                }
                strTmpGroup = new StringBuffer(strTmpGroup).append(",").toString();
            }
        }
        return strTmpGroup;
    }

    /**
     * 重排分组和Rollup
     */
    private String refactorGroupRollup(String strTmpGroup, String strTmpRollup) {
        // A non-empty rollup argument is assumed to start with "rollup(" and to lack its closing
        // parenthesis.
        if (strTmpRollup != null && !strTmpRollup.equals("")) {
            int nLen = strTmpRollup.length() - 1;
            if (nLen == strTmpRollup.lastIndexOf(",")) {
                strTmpRollup = strTmpRollup.substring(0, nLen);
            }
            // The rollup text is left open by its builder, so the ")" here closes it. Example:
            // "tmp.rg_code," + "rollup(a.chr_code1,a.chr_code" gives " group by
            // tmp.rg_code,rollup(a.chr_code1,a.chr_code) ".
            strTmpGroup = strTmpGroup + strTmpRollup + ") ";
        } else {
            // With no group columns and no rollup, no group by clause is emitted at all.
            if (strTmpGroup == null || (strTmpGroup != null && strTmpGroup.equals(""))) {
                return "";
            }
            //去掉末尾多余的逗号
            strTmpGroup = strTmpGroup.substring(0, strTmpGroup.length() - 1) + " ";
        }
        return " group by " + strTmpGroup;
    }

    /**
     * 校验属性是否是表字段
     */
    private boolean IsFieldInTable(String fieldName, HashMap[] tableFields) {
        // Returns false for an empty column array, which is what non-BASE_SUM callers of
        // makeDataSQLWhere pass.
        for (int i = 0; i < tableFields.length; i++) {
            // Names are compared case-insensitively. Every map must hold COLUMN_NAME.
            if (fieldName.equalsIgnoreCase(tableFields[i].get("COLUMN_NAME").toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构造SQL1
     */
    private void makeDispNestSQL(String reportID, String tableName) throws Exception {
        // The select list is written into sqlDispNest by this call, so it must run before from,
        // join and group by are appended.
        String dispNestGroup = makeDispNestSelGroup(reportID);
        sqlDispNest.append(" from " + tableName + " tmp ");
        sqlDispNest.append(makeDispNestJoin(reportID));
        sqlDispNest.append(dispNestGroup);
    }

    /**
     * 1、	内部函数：构造SQL语句的Select部分和Group部分
     */
    private String makeDispNestSelGroup(String reportID) throws Exception {

        //以下的交叉列，考虑如下类型：1、只有维度，没有会计科目；2要有会计科目，但会计科目为空
        int i, j;
        String colCode, colName, isVisual, intNumber, dispWidth, colAlign;
        int isCross, colType;
        String orderIndex;

        // Cross-total state is reset on every build.
        TopsumCode = "";
        isFirstSum = true;
        // Builds the inner select list in sqlDispNest and returns the group by text; header and
        // column XML, tail columns and order info are filled on the way. With no columns it
        // appends nothing and returns "".
        if (userColValue.length > 0) {
            // tmpDispGroup collects plain group columns with trailing commas; tmpDispRollup
            // collects the rollup part.
            String tmpDispGroup = "";
            //机构编码开关
            if (!isRgEnabled) {
                // Without the rg switch rows stay split by tmp.rg_code, and the browse join later
                // matches dimensions on tmp.rg_code.
                sqlDispNest.append("select tmp.rg_code,");
                tmpDispGroup = " tmp.rg_code,";
            } else {
                sqlDispNest.append("select ");
                tmpDispGroup = "";
            }

            // dispGroup is not used further; refactorGroupRollup supplies " group by ".
            String dispGroup = " group by ";
            // Becomes true once the first totalled dimension opens "rollup(", after which every
            // later dimension joins the rollup text.
            boolean isRoll = false;
            String tmpDispRollup = "";
            String refDataSrc = "";
            String tmpSel = "";
            String tmpSelAll = "";

            //行号，列号
            int rowPos = 0;
            // colPos counts header columns across the whole build; each handler returns the next
            // free position.
            int colPos = 0;

            // Column handling follows userColValue order, which is also the column order of the
            // select list and the column XML.
            for (i = 0; i < userColValue.length; i++) {
                //以下保存的是当前选择列定义的相关数据。
                colCode = userColValue[i].get("COL_CODE").toString();
                colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());
                isVisual = userColValue[i].get("IS_VISUAL").toString();
                intNumber = userColValue[i].get("INT_NUMBER").toString();
                dispWidth = userColValue[i].get("DISP_WIDTH").toString();
                colAlign = userColValue[i].get("COL_ALIGN").toString();
                colName = userColValue[i].get("COL_NAME").toString();
                orderIndex = userColValue[i].get("ORDER_INDEX").toString();
                //以下开始处理显示列：1、明细列；2、系统计算列；3、维度（非交叉）；4、数字列；5、交叉列；
                tmpSelAll = "";
                // Plain columns are selected and grouped by their cache table code.
                if (colType == 1) {
                    //1、明细列
                    tmpSelAll = new StringBuffer(colCode).append(", ").toString();
                    // The group entry uses the bare code, which refers to the cache table column.
                    tmpDispGroup = tmpDispGroup + colCode + ",";
                    // preHandleXML writes the header cell and the column XML and returns the next
                    // column position.
                    colPos = preHandleXML(userColValue[i], rowPos, colPos);
                } else if (colType == 11) {
                    //只生成列头，不取数
                    colPos = preHandleXML(userColValue[i], rowPos, colPos);
                } else if (colType == 12) {
                    //累计列占位：数字列取0，否则取空串
                    int isNumber = Integer.parseInt(userColValue[i].get("IS_NUMBER").toString());
                    // Placeholder columns keep their position in the select list;
                    // updateComputeredCol can later overwrite their values.
                    if (isNumber == 1) {
                        tmpSelAll = "0 as " + colCode + ", ";
                    } else {
                        // A non-numeric placeholder column is a 50-character blank string, and a
                        // numeric one is 0.
                        tmpSelAll = "RPAD('' '',50) as " + colCode + ", ";
                    }
                    colPos = preHandleXML(userColValue[i], rowPos, colPos);
                    // Placeholders also take part in the tail sums.
                    tailSumCols.addElement(userColValue[i]);
                } else {
                    if (colType == 2 && isCross == 0) {
                        //2、维度（非交叉）
                        String strRoll = "";
                        // These values select which level columns of the element are shown and
                        // whether they are totalled.
                        int bLevel = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                        int eLevel = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                        int maxLevel = Integer.parseInt(userColValue[i].get("MAX_LEVEL").toString());
                        String tableAlias = userColValue[i].get("TABLE_ALIAS").toString();
                        int isTotal = Integer.parseInt(userColValue[i].get("IS_TOTAL").toString());
                        String strLevel = "";
                        //构造Select部分的维护元素
                        //机构字段的起止级别固定为 1 和 maxLevel
                        if (tableAlias.equalsIgnoreCase("rg") && isCross == 0) {
                            // The rg element always spans levels 1 to its maximum, whatever was
                            // configured.
                            eLevel = maxLevel;
                            bLevel = 1;
                        }
                        // One select item per level from bLevel to eLevel. Only levels below
                        // maxLevel carry a numeric suffix. Example: bLevel 1, eLevel 3, maxLevel
                        // 3, alias en gives en.chr_code1, en.chr_code2 and en.chr_code.
                        for (j = bLevel; j <= eLevel; j++) {
                            // Levels below maxLevel carry a numeric suffix, and the deepest level
                            // uses the bare chr_code.
                            if (j < maxLevel) {
                                strLevel = String.valueOf(j);
                            } else {
                                strLevel = "";
                            }
                            // tmpSel is the output name, for example enchr_code2 for alias en at
                            // level 2.
                            tmpSel = new StringBuffer(tableAlias).append("chr_code").append(strLevel).toString();
                            // Subtotal rows made by rollup (grouping() = 1) show the first marker
                            // code, and null codes show the second, so every level column is
                            // non-null and totals can be told apart from detail rows.
                            tmpSelAll = new StringBuffer(tmpSelAll).append("nvl(decode(grouping(").append(tableAlias).append(".chr_code").append(strLevel).append("),1,'").append("'000000000000_'").append("',").append(tableAlias).append(".chr_code").append(strLevel).append("),'").append("'999999999999_'").append("') as ").append(tmpSel).append(", ").toString();
                            // strRoll lists the same level columns for grouping, each followed by
                            // a comma.
                            strRoll = new StringBuffer(strRoll).append(tableAlias).append(".chr_code").append(strLevel).append(",").toString();
                        }
                        //构造Group部分的维度元素
                        if (!isRoll) {
                            // A dimension without totals is added to the plain group list and gets
                            // no subtotal rows.
                            if (isTotal == 0) {
                                tmpDispGroup = tmpDispGroup + strRoll;
                            } else {
                                //需要加rollup
                                strRoll = "rollup(" + strRoll;
                                // The first totalled dimension opens "rollup(" without a closing
                                // parenthesis; refactorGroupRollup closes it.
                                isRoll = true;
                                tmpDispRollup = new StringBuffer(tmpDispRollup).append(strRoll).toString();
                            }
                        } else {
                            String strTmp = "";
                            char keyChar;
                            // Once a rollup is open, the last character of the rollup text decides
                            // how the next dimension joins it: ',' means a plain level list, ')'
                            // means a composite group already closed.
                            keyChar = tmpDispRollup.charAt((tmpDispRollup.length() - 1));
                            if (isTotal == 0) {
                                if (keyChar == ',') {
                                    // A non-totalled dimension is grouped with the rollup levels
                                    // after the first one, so it adds no subtotal level of its
                                    // own. Example: "rollup(a.chr_code1,a.chr_code," plus
                                    // b.chr_code gives
                                    // "rollup(a.chr_code1,(a.chr_code,b.chr_code)".
                                    tmpDispRollup = tmpDispRollup.substring(0, (tmpDispRollup.length() - 1));
                                    int nPos = tmpDispRollup.indexOf(",");
                                    strTmp = tmpDispRollup.substring(0, nPos + 1);
                                    strTmp = new StringBuffer(strTmp).append("(").append(tmpDispRollup.substring(nPos + 1, tmpDispRollup.length())).toString();
                                    strTmp = new StringBuffer(strTmp).append(",").append(strRoll.substring(0, strRoll.length() - 1)).append(")").toString();
                                    tmpDispRollup = strTmp;
                                } else if (keyChar == ')') {
                                    // The composite group is reopened, the new levels are added,
                                    // and it is closed again.
                                    tmpDispRollup = tmpDispRollup.substring(0, (tmpDispRollup.length() - 1));
                                    tmpDispRollup = new StringBuffer(tmpDispRollup).append(",").append(strRoll.substring(0, strRoll.length() - 1)).append(")").toString();
                                }
                            } else {
                                // A totalled dimension after an open rollup extends it: after a
                                // comma its levels are appended, after a ')' a comma comes first;
                                // "rollup(a.chr_code1,a.chr_code," plus "b.chr_code," gives
                                // "rollup(a.chr_code1,a.chr_code,b.chr_code,".
                                if (keyChar == ',') {
                                    tmpDispRollup = new StringBuffer(tmpDispRollup).append(strRoll).toString();
                                } else if (keyChar == ')') {
                                    tmpDispRollup = new StringBuffer(tmpDispRollup).append(",").append(strRoll).toString();
                                }
                            }
                        }
                        colPos = preHandleXML(userColValue[i], rowPos, colPos);
                    }
                    if (colType == 3) {
                        //3、数字列
                        if (isCross == 0) {
                            // The sum is divided by the amount unit variable when the outer SQL
                            // string is evaluated.
                            tmpSelAll = "sum(" + colCode + ")/'||p_sys_amount_unit||' as " + colCode + ", ";
                            colPos = preHandleXML(userColValue[i], rowPos, colPos);
                            tailSumCols.addElement(userColValue[i]);
                        } else {
                            //4、交叉列
                            ArrayList sumFields = new ArrayList();
                            // A cross column is expanded through the first cross element, which
                            // then nests the later ones.
                            if (crossElemInfo.size() > 0) {
                                //有维度或会计科目
                                HashMap tmpMap = (HashMap) crossElemInfo.get(0);
                                // refDataSrc, parValue and parConstraint are read from the first
                                // element map, so each of these keys must be present there.
                                refDataSrc = tmpMap.get("REF_DATA_SOURCE").toString();
                                String parValue = tmpMap.get("PAR_VALUE").toString();
                                String parConstraint = tmpMap.get("PAR_CONSTRAINT").toString();
                                if (parConstraint == null) {
                                    parConstraint = "";
                                }
                                // The recursion starts at the first element's begin level, with
                                // PAR_VALUE as the parent code.
                                int bLevel = Integer.parseInt(tmpMap.get("B_LEVEL").toString());
                                //构造交叉列
                                //合计列显示信息：列编码,是否显示,数字标识,显示宽度,对齐方式
                                String[] sumColInfo = new String[5];
                                // A second cross column restores isFirstSum before TopsumCode is
                                // replaced.
                                if (!TopsumCode.equals("")) {
                                    //一个交叉禁止累计列
                                    isFirstSum = true;
                                }
                                //重置
                                TopsumCode = colCode;
                                // sumColInfo carries the value column's code, visibility, number
                                // flag, width and alignment to every generated sub-column.
                                sumColInfo[0] = colCode;
                                sumColInfo[1] = isVisual;
                                sumColInfo[2] = intNumber;
                                sumColInfo[3] = dispWidth;
                                sumColInfo[4] = colAlign;


                                // The result is read as the header span at index 0 and the header
                                // XML at index 1. sumFields is read afterwards as the generated
                                // sub-columns.
                                ArrayList list = makeDispCrossInfo(0, bLevel, parValue, "", rowPos, colPos, "", colCode, sumFields, sumColInfo, "");

                                // Keys are upper-cased, so lookups must upper-case the column code
                                // too.
                                crossSumField.put(colCode.toUpperCase(), sumFields);
                                //交叉列头所占列数
                                Integer intSpan = (Integer) list.get(0);
                                // colSpan is the number of leaf and total columns that the
                                // recursion generated.
                                int colSpan = intSpan.intValue();
                                //写头XML信息
                                if (Integer.parseInt(isVisual) == 1) {
                                    // The parent header cell sits in row rowPos and spans all
                                    // generated sub-columns.
                                    headXML.append(makeCrossXMLCell(rowPos, colPos, 1, colSpan, colName, ""));
                                }
                                // The sub-header cells built by makeDispCrossInfo follow the
                                // parent cell.
                                headXML.append(list.get(1));
                                //建立交叉过程列的排序位置对应表
                                colPos = colPos + colSpan;
                                // The cross column itself adds no select item here.
                                tmpSelAll = "";
                                // The generated sub-columns are registered for ordering, because
                                // the cross column code itself is not a column of the result.
                                for (j = 0; j < sumFields.size(); j++) {
                                    HashMap mapIndex = new HashMap();
                                    // Every generated cross sub-column takes the parent column's
                                    // ORDER_INDEX.
                                    mapIndex.put("ORDER_INDEX", orderIndex);
                                    mapIndex.put("COL_CODE", sumFields.get(j));
                                    orderColInfo.add(mapIndex);
                                }
                            } else {
                                //需要加上合计的处理
                                sumFields.add(colCode);
                                // With no cross elements the cross column is treated as a single
                                // summed column under its own code.
                                crossSumField.put(colCode.toUpperCase(), sumFields);
                                // Without cross elements, the amount is divided by the unit only
                                // when INT_NUMBER is positive.
                                if (Integer.parseInt(intNumber) > 0) {
                                    tmpSelAll = "sum(" + colCode + ")/'||p_sys_amount_unit||' as " + colCode + ", ";
                                } else {
                                    tmpSelAll = "sum(" + colCode + ") as " + colCode + ", ";
                                }
                                // Without cross elements the column gets an ordinary header cell
                                // and column XML.
                                colPos = preHandleXML(userColValue[i], rowPos, colPos);
                                tailSumCols.addElement(userColValue[i]);
                            }
                        }
                    }
                }
                // Each column adds its items, which may be empty, to the select list in user
                // column order.
                sqlDispNest.append(tmpSelAll);
            }

            //将Rollup补充到Group
            String strDispGroup = refactorGroupRollup(tmpDispGroup, tmpDispRollup);
            //去掉选择列末尾的逗号
            sqlDispNest.deleteCharAt(sqlDispNest.length() - 2);
            // colPos now holds the total header column count, including cross spans.
            this.headCols = colPos;
            // The group text returned here is appended by makeDispNestSQL after the joins.
            return strDispGroup;
        } else {
            return "";
        }
    }

    /**
     * 构造各Join语句
     */
    private String makeDispNestJoin(String reportID) {
        // Returns the left joins from the cache table tmp to each dimension's element table, so
        // that the inner select can read names and group on element columns.
        HashMap tmpMap;
        ArrayList refDisp = new ArrayList();
        HashMap[] mapDisp;

        String tmpStr;
        String[] eleStatConstraint;
        String elemTableAlias, elemTableName;

        int i, eLevel, maxLevel;

        if (userColValue.length > 0) {
            for (i = 0; i < userColValue.length; i++) {
                int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                if (colType == 2) {
                    // Cross and non-cross dimensions are joined alike, because cross sub-columns
                    // filter on the element codes too.
                    refDisp.add(userColValue[i]);
                }
            }
            // Only dimension columns (COL_TYPE 2) produce joins, emitted in REF_INDEX order.
            mapDisp = repInitor.SortByIndex(refDisp, "REF_INDEX");

            // tmpJoin grows by one "left join ... on ..." clause per dimension.
            String tmpJoin = "";
            elemTableName = "";
            elemTableAlias = "";
            eLevel = 0;
            maxLevel = 0;

            // eLevel and maxLevel are read per dimension, so the joined level can differ between
            // elements.
            for (i = 0; i < mapDisp.length; i++) {
                tmpMap = mapDisp[i];
                elemTableAlias = tmpMap.get("TABLE_ALIAS").toString();
                elemTableName = tmpMap.get("REF_DATA_SOURCE").toString();
                eLevel = Integer.parseInt(tmpMap.get("E_LEVEL").toString());
                maxLevel = Integer.parseInt(tmpMap.get("MAX_LEVEL").toString());
                eleStatConstraint = (String[]) tmpMap.get("ELE_STATCONSTRAINT");
                // For alias en at level 2 of 3 the clause reads left join T en on
                // rtrim(tmp.enCHR_CODE2,'' '')=en.CHR_CODE, with quotes doubled for the literal.
                tmpJoin = new StringBuffer(tmpJoin).append("left join ").append(elemTableName).append(" ").append(elemTableAlias).append(" on rtrim(tmp.").toString();
                tmpStr = "";
                //机构编码开关打开时，机构取最明细级
                if (elemTableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
                    eLevel = maxLevel;
                }
                // The level column name follows the cache table naming, alias plus CHR_CODE plus
                // level; unquoted Oracle names ignore case.
                if (eLevel < maxLevel) {
                    tmpStr = new StringBuffer(elemTableAlias).append("CHR_CODE").append(eLevel).toString();
                } else {
                    tmpStr = new StringBuffer(elemTableAlias).append("CHR_CODE").toString();
                }
                //比较字段加rtrim
                tmpJoin = new StringBuffer(tmpJoin).append(tmpStr).append(",'' '')=").append(elemTableAlias).append(".CHR_CODE ").toString();
                //机构和dt以外的要素按机构关联
                if (!elemTableAlias.equalsIgnoreCase("rg") && !elemTableAlias.equalsIgnoreCase("dt")) {
                    // Elements other than rg and dt must also match the row's rg_code.
                    tmpJoin = new StringBuffer(tmpJoin).append(" and ").append(elemTableAlias).append(".rg_code = ").append("tmp.rg_code").append(" ").toString();
                }
                // The array must hold at least two entries. A non-null second entry is appended
                // verbatim as an extra join condition.
                if (eleStatConstraint[1] != null) {
                    tmpJoin = new StringBuffer(tmpJoin).append(eleStatConstraint[1]).toString();
                }
            }
            return tmpJoin;
        } else {
            // With no user columns the join part is a single space.
            return " ";
        }
    }

   //交叉数据列（大分栏）定义End-------------------


   //递归处理各组交叉节点
   private ArrayList makeDispCrossInfo(int rowno, int parLevel, String parValue, String parInValue, int parRow, int parCol,
                          String parCond, String parField, ArrayList sumFields,
                          String[] sumColInfo, String sqlLastDrill) throws Exception{
                          
        //拼凑后的条件串
        String tmpParCond;
        // Builds the header cells and sum columns for one cross level, recursing down the levels
        // of one element and then into the next element. It returns a list of two items: the
        // column span as an Integer and the header XML. parCond collects the row conditions for a
        // column, parField its name path, and sqlDrilling the drill attributes.
        String tmpParField;
        boolean isStaticValue = false;
        // Child header cells start one row below the parent.
        int tmpParRow = parRow + 1;
        int tmpParCol = parCol;
        ArrayList listLevel = new ArrayList();
        int levelColSpan = 0;
        int eLevel = 0;
        // maxLevel is read from MAX_LEVEL further down.
        int maxLevel = 0;//最大级次+1
        String strLevel = "";
        StringBuffer tmpXML = new StringBuffer();
        String eleCode = "";
        StringBuffer sqlCurDrill = new StringBuffer();
        
        // rowno selects which cross element is expanded at this depth.
        HashMap mapElem = (HashMap)crossElemInfo.get(rowno);
        int isTotal = Integer.parseInt(mapElem.get("IS_TOTAL").toString());

        eleCode = mapElem.get("COL_CODE").toString().toLowerCase();
        mapElem.get("COL_NAME").toString();

        // Nodes are the element rows at parLevel under parValue, possibly followed by the "other"
        // node.
        HashMap[] mapNodeInfo = getCrossElemNodeInfo(mapElem,parLevel,parValue);
        int nCount = mapNodeInfo.length;

        // With IS_NOLEVEL 0, a node whose level is above parLevel counts as a self node and is
        // left out when deciding whether a total is needed.
        int isNoLevelHas = Integer.parseInt(mapElem.get("IS_NOLEVEL").toString());
        int nSelfNode = 0;
        // Only the first shallower node matters, so nSelfNode is 0 or 1.
        if(isNoLevelHas == 0){
           for(int ii=0;ii<nCount;ii++){
               int levelNum = Integer.parseInt(mapNodeInfo[ii].get("LEVEL_NUM").toString());
               if (levelNum < parLevel){
                 nSelfNode = 1;
                 break;
               }
           }
        }

        //进行当前Level的总计
        if (isTotal==1 && nCount-nSelfNode > isTotalOneNode){
            // A total column is emitted before the nodes when IS_TOTAL is 1 and more than
            // isTotalOneNode nodes remain; with 3 nodes and no self node, 3 > 0.
            if(Integer.parseInt(sumColInfo[1]) == 1){
                  // The total header cell reaches from this row to the last header row, spanning
                  // headRows minus tmpParRow rows.
                  String strTmp = makeCrossXMLCell(tmpParRow,tmpParCol,headRows-tmpParRow,1,"合计","");

                  tmpXML.append(strTmp);

                  // The first total of a cross column is named after the column code itself, which
                  // gives the overall total a stable name.
                  if(isFirstSum == true){
                      outputValidCol(TopsumCode,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                      isFirstSum = false;
                  }else{
                      // Only path names containing "__" are reworked; hyphens become underscores
                      // so the name can serve as an unquoted Oracle identifier.
                      if(parField.indexOf("__") != -1){
                          if(parField.length() > 30){
                              // A name over 30 characters is cut to its root plus the column
                              // position, for example "amount__110101__11010101__1101010101" (36
                              // characters) becomes "amount__7" at position 7.
                              parField = parField.substring(0,parField.indexOf("__"))+"__"+tmpParCol;
                          }
                          parField = parField.replaceAll("-","_");
                      }
                      outputValidCol(parField,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                  }
                  tmpParCol ++;
                  levelColSpan ++;
            }else{
                // Hidden columns still get their total column, but no header cell.
                if (isFirstSum == true){
                    outputValidCol(TopsumCode,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                    isFirstSum = false;
                }else{
                    if(parField.indexOf("__") != -1){
                        if(parField.length() > 30){
                             parField = parField.substring(0,parField.indexOf("__"))+"__"+tmpParCol;
                        }
                        parField = parField.replaceAll("-","_");
                    }
                    outputValidCol(parField,parCond,parField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                }
                tmpParCol ++;
                levelColSpan ++;
            }
            sqlLastDrill = "";// 防止合计行下钻到下级行项
            // The drill attributes mark a total column: the element code and in-value are the
            // parent code, and the display name is the total label.
            sqlCurDrill.append(eleCode+"='"+parValue+"' ");
            sqlCurDrill.append(eleCode+"_in_value='"+parValue+"' ");
            sqlCurDrill.append(eleCode+"_disp_name='合计' ");
        }

        // Node columns do not take over the drill attributes of the parent levels.
        sqlLastDrill = "";

        eLevel = Integer.parseInt(mapElem.get("E_LEVEL").toString());
        maxLevel = Integer.parseInt(mapElem.get("MAX_LEVEL").toString());

        // The level suffix comes from E_LEVEL, so every condition on this element tests the cache
        // column at its end level.
        if(eLevel < maxLevel){
            strLevel = String.valueOf(eLevel);
        }

        // Nodes are processed in the order of the node query, which sorts by chr_code.
        for (int i=0;i<nCount;i++){
            ArrayList listSubLevel = new ArrayList();
            tmpParCond = "";
            tmpParField = "";
            int nodeRowSpan = 0;
            int nodeColSpan = 0;
            int levelNum = 0;
            int is_leaf = 0;

            levelNum = Integer.parseInt(mapNodeInfo[i].get("LEVEL_NUM").toString());
            String nodeID = mapNodeInfo[i].get("ID").toString();
            String nodeInValue = mapNodeInfo[i].get("IN_VALUE").toString();
            int isleaf = Integer.parseInt(mapNodeInfo[i].get("IS_LEAF").toString());

            // Nodes above parLevel are shown only when the element allows them, or when they are
            // leaves.
            if (levelNum>=parLevel || isNoLevelHas != 0 || isleaf != 0 ){
                // Each node starts fresh drill attributes naming its own code and display name.
                sqlCurDrill = new StringBuffer();
                sqlCurDrill.append(eleCode+"='"+nodeID +"' ");
                sqlCurDrill.append(eleCode+"_in_value='"+nodeID +"' ");
                sqlCurDrill.append(eleCode+"_disp_name='"+mapNodeInfo[i].get("NAME").toString() +"' ");

                if (levelNum<parLevel){
                    //无最明细级次-如是多父节点状态！
                    tmpParCond = parCond + " and "+ mapElem.get("TABLE_ALIAS").toString() +"CHR_CODE"+strLevel+" = ''"+nodeID+"''";
                }else{
                    // A node at or below parLevel matches every row whose code starts with it, for
                    // example enCHR_CODE3 like ''11%''.
                    tmpParCond = parCond + " and "+ mapElem.get("TABLE_ALIAS").toString() +"CHR_CODE"+strLevel+" like ''"+nodeID+"%''";
                }

                // The path name grows by "__" and the node code, for example amt__11__1101.
                tmpParField = parField + "__"+nodeID;
                is_leaf = Integer.parseInt(mapNodeInfo[i].get("IS_LEAF").toString());
                // A non-leaf node above the end level opens one header row and recurses one level
                // deeper into the same element.
                if (parLevel != eLevel && is_leaf != 1 && !isStaticValue){

                    nodeRowSpan = 1;
                    int subLevel = parLevel+1;
                    listSubLevel = makeDispCrossInfo(rowno,subLevel,nodeID,nodeInValue,tmpParRow,tmpParCol,tmpParCond,tmpParField,sumFields,sumColInfo,sqlLastDrill+sqlCurDrill.toString());
                }
                else{
                    // A node at the end level, or a leaf, spans the remaining levels: parLevel 2
                    // with eLevel 3 gives 2 rows.
                    nodeRowSpan = eLevel - parLevel +1;

                    // If another cross element follows, it is nested under this node, starting at
                    // that element's begin level and parent value.
                    if (rowno < crossElemInfo.size()-1){
                        //有后续交叉行项，将进入各级次
                        int tmpRowno = rowno+1;

                        HashMap tmpElem = (HashMap)crossElemInfo.get(tmpRowno);
                        String tmpParValue = tmpElem.get("PAR_VALUE").toString();
                        int bLevel = Integer.parseInt(tmpElem.get("B_LEVEL").toString());

                        // The next element's header begins on the last row occupied by this node,
                        // so both elements share the header row count summed by getCrossElemInfo.
                        listSubLevel = makeDispCrossInfo(tmpRowno,bLevel,tmpParValue,"",tmpParRow+nodeRowSpan-1,tmpParCol,tmpParCond,tmpParField,sumFields,sumColInfo,sqlLastDrill+sqlCurDrill.toString());
                    }else{
                        //无下级次，处理当前增加列内容
                        if(tmpParField.indexOf("__") != -1){

                            // Leaf names are shortened like total names, but the root is not the
                            // column code once the path has been nested.
                            if(tmpParField.length() > 30){
                                 tmpParField = tmpParField.substring(0,tmpParField.indexOf("__"))+"__"+tmpParCol;
                            }
                            tmpParField = tmpParField.replaceAll("-","_");
                            // Spaces in node codes would also break the identifier, so they become
                            // underscores.
                            tmpParField = tmpParField.replaceAll(" ", "_").trim();
                        }
                        // A leaf produces one real sum column with its full condition and drill
                        // attributes.
                        outputValidCol(tmpParField,tmpParCond,tmpParField,sumColInfo,sumFields,sqlLastDrill+sqlCurDrill.toString());
                        // A leaf spans one column and adds no sub-header XML.
                        listSubLevel.add(new Integer(1));
                        listSubLevel.add("");
                    }
                }
                // The node's span is whatever its subtree reported.
                nodeColSpan = Integer.parseInt(listSubLevel.get(0).toString());

                if(Integer.parseInt(sumColInfo[1])==1)
                {
                    // The node's cell is written before its children's cells, so the XML lists
                    // each parent before its children.
                    String strTmp = makeCrossXMLCell(tmpParRow,tmpParCol,nodeRowSpan,nodeColSpan,mapNodeInfo[i].get("NAME").toString(),"");
                    tmpXML.append(strTmp);
                    tmpXML.append(listSubLevel.get(1));
                }
                // The next node starts right after this node's columns.
                tmpParCol += nodeColSpan;
                levelColSpan += nodeColSpan;
            }
        }

        // The span covers the total column, if any, plus every node span.
        listLevel.add(new Integer(levelColSpan));

        listLevel.add(tmpXML);
        return listLevel;
    }
    //获取交叉元素的节点
    private HashMap[] getCrossElemNodeInfo(HashMap mapElem,int parLevel,String parValue){
        // Queries the distinct element rows at parLevel under parValue, restricted by data rights,
        // the element's constraints, enabled rows, rg prefix and parent constraint. Returns maps
        // with ID, IN_VALUE, NAME, IS_LEAF and LEVEL_NUM. At the begin level it can add one
        // "other" node.
        String elemTableName = "";
        String tableAlias = "";
        String parConstraint = "";

        StringBuffer sqlRight = new StringBuffer(); //数据权限语句
        String strValid = ""; //过滤禁用数据语句
        String strParLevel = "";//父节点级次字段
        StringBuffer sqlWhere = new StringBuffer();
        StringBuffer sqlNode = new StringBuffer();
        HashMap[] mapNodeInfo = null;

        int isDispOther = 0;

        //取要素信息
        elemTableName = mapElem.get("REF_DATA_SOURCE").toString();//要素参照的数据源

        // bLevel decides where the "other" node may be added.
        int bLevel = Integer.parseInt(mapElem.get("B_LEVEL").toString());//开始级
        Integer.parseInt(mapElem.get("E_LEVEL").toString());//结束级
        int maxLevel = Integer.parseInt(mapElem.get("MAX_LEVEL").toString());

        tableAlias = mapElem.get("TABLE_ALIAS").toString();//分配的参照源别名

        // Index 2 of the constraint array is a node filter beginning with its own " and ".
        String[] eleStatConstraint = (String[])mapElem.get("ELE_STATCONSTRAINT");

        parConstraint = mapElem.get("PAR_CONSTRAINT").toString();//上一级要素条件串

        // The part-right map is looked up here by the upper-cased element table name.
        HashMap mapRight = repInitor.getMapPartRight();
        String roleID = repInitor.getLoginRole();
        String userID = repInitor.getLoginUser();

        // Without an RCID the role's rights view restricts the nodes through an inner join on
        // chr_code.
        if (repInitor.isExistRcid() == false){
          // Elements without part-right configuration get no restriction, only " where 1=1 ".
          if (mapRight.get(elemTableName.toUpperCase()) != null){
            sqlRight.append(" Inner join ");
            sqlRight.append("(select chr_code from VM_SYS_DATA_RIGHT_DETAIL");
            sqlRight.append(" WHERE ELE_SOURCE='"+elemTableName.toUpperCase()+"' and ");
            sqlRight.append("role_id='"+roleID+"') SDRD");
            sqlRight.append(" ON SDRD.chr_code=" +tableAlias+".chr_code");
          }else{
            // This query runs directly rather than inside a literal, so quotes here are single.
            sqlRight.append(" where 1=1 ");
          }
        }else{
          //由数据权限服务生成权限条件
          IDataRight dr = (IDataRight)SessionUtil.getServerBean("sys.dataRightService");
          // With an RCID the service condition for alias S follows " where 1=1 "; a failure leaves
          // only " where 1=1 ".
          sqlRight.append(" where 1=1 ");
          try{
            sqlRight.append(dr.getSqlBusiRight(userID,roleID,"S"));
          }catch(Exception e){
            e.printStackTrace();
          }
        }

        // A null entry adds no filter.
        if (eleStatConstraint[2] != null){
            sqlWhere.append(eleStatConstraint[2]);
        }

        // Rows with code '000' and disabled rows are never offered as cross nodes.
        sqlWhere.append(" and "+tableAlias +".chr_code !='000' "+
                        "and "+tableAlias+".enabled=1");
        //交叉行项也要进行单位权限控制
        if (!tableAlias.equalsIgnoreCase("dt") && !tableAlias.equalsIgnoreCase("rg")) {
            // Elements other than rg and dt are limited to rows whose rg_code starts with
            // rgCodeForCross.
            sqlWhere.append(" and " + tableAlias + ".rg_code like "+"\'" + rgCodeForCross + "%\'");
        }

        // strValid captures the filters so far; they are applied again to the outer query below.
        strValid = sqlWhere.toString();

        //级次限制
        sqlWhere.append(parConstraint);

        // At level 1 the parent value is a code prefix; deeper levels match the parent level
        // column exactly, so parLevel 3 with parent 1101 gives a.chr_code2 = '1101'.
        if(parLevel == 1){
            if (parValue != null && !parValue.equals("")) {
                sqlWhere.append(" and " + tableAlias + ".chr_code like ");
                sqlWhere.append("'" + parValue + "%' ");
            }
        }else{
            int intChr = parLevel - 1;
            if (parValue != null && !parValue.equals("")) {
                sqlWhere.append(" and " + tableAlias + ".chr_code" + intChr +
                                " = ");
                sqlWhere.append("'" + parValue + "' ");
            }
        }

        strParLevel = "";
        // The inner query selects the level-parLevel ancestor column, so its values are the codes
        // of the nodes at that level.
        if (parLevel < maxLevel) {
            strParLevel = String.valueOf(parLevel);
        }

        //处理最明细节点的父节点名

        sqlNode = new StringBuffer("select distinct " + tableAlias + ".chr_code");
        // For parLevel 2 of 3 this reads "select distinct a.chr_code2 from T a where 1=1 ..."
        // followed by the filters.
        sqlNode.append(strParLevel+" from ");
        sqlNode.append(elemTableName+" "+tableAlias);
        sqlNode.append(" where 1=1 "+sqlWhere.toString());

        // sqlCELevel is the same buffer as sqlRight, so the rights text begins the node condition.
        StringBuffer sqlCELevel = sqlRight;
        // Whether the rights text ends in a join's ON clause or in where 1=1, the and-condition
        // attaches to it.
        sqlCELevel.append(" and "+tableAlias+".chr_code in ("+sqlNode.toString()+")");

        // Sorting by chr_code fixes the left-to-right order of the cross columns.
        sqlCELevel.append(strValid+" order by "+tableAlias+".chr_code");

        String tableAlia = "";

        try{
            // When the condition text refers to S. columns, the report source is added to the
            // table list as S.
            if(sqlCELevel.indexOf("S.") > 0 && !tableAlias.toUpperCase().equalsIgnoreCase("S")){
               tableAlia = tableAlias+","+DEFAULT_REPORT_SOURCE+" S";
            }else{
               tableAlia =  tableAlias;
            }

            // The column aliases are read back through upper-case keys (ID, IN_VALUE, NAME,
            // IS_LEAF, LEVEL_NUM) by makeDispCrossInfo and below.
            mapNodeInfo = busiTableOper.findTableByName(elemTableName,tableAlia,new StringBuffer("distinct "+tableAlias+".chr_code as ID, "+tableAlias+".chr_code as in_value, "+tableAlias+".chr_name as Name, "+tableAlias+".is_leaf as is_leaf, "+tableAlias+".level_num as level_num").toString(),sqlCELevel.toString());
        }catch(SQLException ex){

            repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：DWSQLMaker.getCrossElemNodeInfo()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：利用要素信息构建交叉列时，发生数据库访问错误！");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());

            // The failure is recorded and mapNodeInfo stays null.
            errMessage.addErrorMessage("利用要素信息构建交叉列时，发生数据库访问错误！");
        }

        isDispOther = Integer.parseInt(mapElem.get("IS_DISPOTHER").toString());

        // The "other" node appears only at the begin level and only when IS_DISPOTHER is 1, after
        // all real nodes.
        if (parLevel == bLevel && isDispOther == 1){
           HashMap[] mapNodeInfoWithOther = new HashMap[mapNodeInfo.length+1];
           for(int i =0;i<mapNodeInfo.length;i++)
           {
              mapNodeInfoWithOther [i] = mapNodeInfo[i];
           }
           HashMap mapTmp = new HashMap();
           // The substring strips the surrounding quotes, leaving the bare marker code as ID and
           // in-value.
           String strID = "'999999999999_'".substring(1,"'999999999999_'".length()-1);
           mapTmp.put("ID",strID);
           mapTmp.put("IN_VALUE",strID);
           mapTmp.put("IS_LEAF","1");
           mapTmp.put("NAME","'  其它'".substring(1,"'  其它'".length()-1));

           // The node takes the current level and is a leaf, so makeDispCrossInfo shows it and
           // does not recurse into it.
           mapTmp.put("LEVEL_NUM",String.valueOf(parLevel));

           mapNodeInfoWithOther[mapNodeInfo.length] = mapTmp;

           return mapNodeInfoWithOther;
        }else{
           return mapNodeInfo;
        }
    }
    /**
     * Emits one generated sum column: its select item, its column XML with drill attributes, a
     * tail entry, its name in sumFields, and the path-to-name mapping.
     */
    private void outputValidCol(String colName,String parCond,String parField,String[] sumColInfo,ArrayList sumFields,String sqlDrilling) throws Exception{
        //处理当前增加列内容
        String strTmp = makeCrossColDisp(parCond,colName,sumColInfo[0],sumColInfo[2]);

        // The size check comes before appending, so the text may end up somewhat longer than
        // 30000; the exception stops the whole build in createSummarizeTableSQL.
        if (sqlDispNest.length() > 30000){
            throw (new Exception("查询生成的交叉列过多"));
        }
        sqlDispNest.append(strTmp);
        HashMap tailCrossCol = new HashMap();

        // Every generated column is written as type 3, with the number flag fixed at "1".
        strTmp = makeColXML(colName,3,sumColInfo[1],"1",sumColInfo[2],sumColInfo[3],sumColInfo[4],sqlDrilling);
        tailCrossCol.put("COL_FIELD",colName.toLowerCase());
        tailCrossCol.put("COL_TYPE","3");
        tailCrossCol.put("IS_VISUAL",sumColInfo[1]);
        tailCrossCol.put("INT_NUMBER",sumColInfo[2]);
        tailCrossCol.put("DISP_WIDTH",sumColInfo[3]);
        tailCrossCol.put("COL_ALIGN",sumColInfo[4]);
        // The tail entry holds only the keys that getDeatalTailXML and getSumTailXML read, apart
        // from COL_NAME.
        tailSumCols.addElement(tailCrossCol);
        colXML.append(strTmp);

        // sumFields becomes the select list for this cross column in makeUserBrowseSel, in
        // generation order.
        sumFields.add(colName);
        // Totals register under their own name, since the name and the path are the same value for
        // them.
        sumColNameMap.put(parField.toUpperCase(),colName);
    }

    private String makeCrossColDisp(String parCond,String colName,String colCode,String intNumber)
    {
        // For example, a condition " and enCHR_CODE2 like ''11%''" with code amt and INT_NUMBER 2
        // gives sum((case when 1=1 and enCHR_CODE2 like ''11%'' then 1 else 0
        // end)*amt)/'||p_sys_amount_unit||' as amt__11, .
        StringBuffer strTmp = new StringBuffer();
        // The case expression keeps the row's value when the condition holds and 0 otherwise;
        // "1=1" lets the condition start with " and ".
        if (!parCond.equals(""))
        {
            strTmp.append("sum((case when 1=1"+parCond+" then 1 else 0 end)");
            strTmp.append("*"+colCode+")");
        }
        else
        {
            strTmp.append("sum("+colCode+")");
        }

        // Only columns with a positive INT_NUMBER are divided by the amount unit.
        if(Integer.parseInt(intNumber) > 0)
        {
            strTmp.append("/'||p_sys_amount_unit||'");
        }

        strTmp.append(" as "+colName+", ");

        return strTmp.toString();
    }
    private int preHandleXML(HashMap colMap,int rowPos,int colPos) {

        // Writes the header cell(s) and column XML for one non-cross column and records its order
        // index. Returns the next free header column; hidden columns take no header column.
        String isVisual = colMap.get("IS_VISUAL").toString();
        String dispName = colMap.get("COL_NAME").toString();

        int colType = Integer.parseInt(colMap.get("COL_TYPE").toString());

        String colCode = colMap.get("COL_CODE").toString();

        String intNumber = colMap.get("INT_NUMBER").toString();
        String dispWidth = colMap.get("DISP_WIDTH").toString();
        String colAlign = colMap.get("COL_ALIGN").toString();
        String orderIndex = colMap.get("ORDER_INDEX").toString();
        String isNumber = colMap.get("IS_NUMBER").toString();

        // Non-dimension columns get one header cell spanning all header rows and one column XML
        // entry under their code.
        if (colType!=2) {
            if(Integer.parseInt(isVisual)==1){
                headXML.append(makeCrossXMLCell(rowPos,colPos,headRows,1,dispName,""));
                colPos++;
            }
            colXML.append(makeColXML(colCode,colType,isVisual,isNumber,intNumber,dispWidth,colAlign,""));
        } else {
            int eleDispMode = Integer.parseInt(colMap.get("ELE_DISPMODE").toString());
            String tableAlias = colMap.get("TABLE_ALIAS").toString();

            if(Integer.parseInt(isVisual)==1){
                // Display mode 11 shows the code as its own visible column, titled as the code,
                // before the name column.
                if (eleDispMode==11) {
                    headXML.append(makeCrossXMLCell(rowPos,colPos,headRows,1,"编码",""));
                    colPos++;
                    // The code column gets a third of the configured width, with integer division:
                    // 100 gives 33.
                    colXML.append(makeColXML(colCode,colType,"1",isNumber,intNumber,String.valueOf(Integer.parseInt(dispWidth)/3),colAlign,""));
                } else {
                    // In other modes the code column is kept in the XML but marked hidden.
                    colXML.append(makeColXML(colCode,colType,"0",isNumber,intNumber,dispWidth,colAlign,""));
                }
                headXML.append(makeCrossXMLCell(rowPos,colPos,headRows,1,dispName,""));
                colPos++;
            }else{
                colXML.append(makeColXML(colCode,colType,"0",isNumber,intNumber,dispWidth,colAlign,""));
            }

            // The visible text comes from the <alias>_disp_name column that makeUserBrowseSel
            // selects.
            colXML.append(makeColXML(tableAlias.toLowerCase()+"_disp_name",colType,isVisual,isNumber,intNumber,dispWidth,colAlign,""));
        }
        //orderColInfo排序列
        HashMap mapIndex = new HashMap();
        // Dimension columns are ordered by their code column, which holds the chosen level's code.
        mapIndex.put("COL_CODE",colCode);// 不带别名
        mapIndex.put("ORDER_INDEX",orderIndex);
        orderColInfo.add(mapIndex);

        return colPos;
    }

	/**
	 * 生成明细表常规字段的XML描述样本
	 * @return 常规字段的XML描述样本定义
	 */
    private String makeColXML(String colField, int colType, String isVisual,
                              String isNumber, String intNumber, String dispWidth,
                              String colAlign, String sqlDrilling) {
        // Builds a self-closing Col element; values go into single-quoted attributes without
        // escaping, and sqlDrilling is added as extra attributes.
        String strCol = "";
        strCol = "<Col col_field='" + colField.toLowerCase()
                + "' col_type='" + colType + "' is_visual='" +
                        isVisual + "' is_number='" + isNumber + "' ";
        strCol = strCol + "int_number='"
                + intNumber + "' disp_width='" + dispWidth +
                        "' col_align='" + colAlign + "' ";
        strCol = strCol + sqlDrilling +
                "/>";
        return strCol;
    }

	/**
	 * 生成明细表计算字段的XML描述样本
	 * @return 明细表计算字段的XML描述样本
	 */
    private String makeNewColXML(String colField, String dispWidth, HashMap colMap, String sqlDrilling) {
        String strCol = "<Col ";

        // Attributes named in COLUMN_DB are copied in order, stopping at the first of DISP_WIDTH
        // or COL_FIELD. Those two are written afterwards from the arguments, so colMap needs a
        // non-null value for every name before the stop.
        for (int i = 0; i < COLUMN_DB.length; i++) {
            // COL_FIELD is third in COLUMN_DB, so the loop writes only the enable and col_code
            // attributes before it stops.
            if (COLUMN_DB[i].equalsIgnoreCase("DISP_WIDTH")) {
                break;
            }
            if (COLUMN_DB[i].equalsIgnoreCase("COL_FIELD")) {
                break;
            }

            strCol = strCol + COLUMN_DB[i].toLowerCase()
                    + "='" + colMap.get(COLUMN_DB[i]).toString()
                    + "' ";
        }
        strCol = strCol + "col_field='"
                + colField.toLowerCase() + "' disp_width='"
                + dispWidth + "' ";
        strCol = strCol + sqlDrilling +
                "/>";
        return strCol;
    }

	/**
	 * 生成合计字段列的XML描述样本.
	 * @return  合计字段列的XML描述样本
	 */
    private String makeTailXML(String colField, String tailName, String colType,
                               String isVisual, String intNumber, String dispWidth,
                               String colAlign, String tailValue) {
        // Builds one self-closing Tail element with the field, label, value and display settings,
        // for example tail_field='amt' tail_value='1500'.
        String strCol = "";

        strCol = "<Tail tail_field='" + colField.toLowerCase()
                + "' tail_name='" + tailName + "' tail_value='"
                + tailValue + "' col_type='" + colType +
                        "' is_visual='" + isVisual + "' ";
        strCol = strCol + "int_number='"
                + intNumber + "' disp_width='" + dispWidth +
                        "' col_align='" + colAlign + "'" + "/>";
        return strCol;
    }

	/**
	 * 生成交叉字段Field的XML描述信息
	 * @return 交叉字段Field的XML描述信息
	 */
    private String makeCrossXMLCell(int row, int col, int rowspan,
                                    int colspan, String dispValue,
                                    String inValue) {
        // Produces, for example, <Cell row='0' col='2'  rowspan='3' colspan='1' dispvalue='Amount'
        // invalue=''/>.
        String strCell = "";

        strCell = "<Cell row='" + row + "' col='" +
                col + "' ";
        strCell = strCell + " rowspan='" +
                rowspan + "' colspan='" + colspan + "' ";
        strCell = strCell + "dispvalue='" +
                dispValue + "' invalue='" + inValue + "'/>";
        return strCell;
    }

	/**
	 *　生成临时表的分组查询SQL
	 * @return 临时表的分组查询SQL
	 */
    private String makeUserBrowseSel() {
        // Builds the outer select over tmp. Plain and value columns pass through, cross columns
        // expand to their generated names, and non-cross dimensions each give a code column, a
        // display column and an in-value column. A trailing ", " is cut at the end.
        StringBuffer browseSel = new StringBuffer();

        //首先检查用户是否选择字段，没有直接返回空

        if (userColValue.length > 0) {
            //首先生成Select过程
            browseSel.append("select distinct ");
            // Output columns follow userColValue order, which must match the order of the column
            // XML.
            for (int i = 0; i < userColValue.length; i++) {
                String colCode = userColValue[i].get("COL_CODE").toString();
                int    colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());

                //如果为普通字段：
                if (colType == 1) {
                    // Plain columns pass through under their code.
                    browseSel.append(colCode + ", ");
                } else if (colType == 2) {
                    //维表字段：三个部分：本身字段、显示字段和原始编码字段
                    int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());

                    // Cross dimension columns add nothing to the select list here.
                    if (isCross == 0) {
                        //只有当该维表字段不为交叉字段时，才做后面处理
                        int begin    = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                        int end      = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                        int maxlevel = Integer.parseInt(userColValue[i].get("MAX_LEVEL").toString());
                        // viewName is both the alias of the element table joined in
                        // makeUserBrowseJoin and the prefix of the tmp level columns.
                        String viewName = userColValue[i].get("TABLE_ALIAS").toString();
                        // The chain starts at E_LEVEL, so the first level from E_LEVEL down to
                        // B_LEVEL whose code is not ''000000000000_'' is chosen.
                        String strTmp = makeUserBrowsePart(end, begin, end, maxlevel, viewName);

                        //生成本身字段
                        browseSel.append("decode(" + strTmp + ",'" + "'000000000000_'" + "','" + "'000000000000_'");
                        // The code column keeps both markers as they are and otherwise takes the
                        // joined element's chr_code.
                        browseSel.append("',''999999999999_'',''999999999999_'',");
                        browseSel.append(viewName + ".chr_code) as " + colCode + ", ");

                        //生成显示字段
                        browseSel.append("decode(" + strTmp + ",'" + "'000000000000_'" + "','" + "'小计'");
                        // The display column shows the subtotal label for the total marker and the
                        // "other" label for the other marker; any other row gets the expression
                        // from adjustDispFormat.
                        browseSel.append("',''999999999999_'',''  其它'',");
                        browseSel.append(adjustDispFormat(viewName, userColValue[i].get("ELE_DISPMODE").toString()));
                        browseSel.append(") as " + viewName + "_disp_name, ");

                        //生成原始代码字段
                        browseSel.append(viewName + ".chr_code as " + colCode.toLowerCase() + "_in_value, ");
                    }
                }
                else if ((colType == 12) ||
                         (colType == 3)) {
                    //对于交叉字段：都是选择聚合列信息

                    int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());

                    // A cross value column is replaced by the generated sub-columns recorded in
                    // crossSumField.
                    if (isCross != 0) {
                        //假如为交叉字段，获得实际聚合字段信息列表，并替换为该项目
                        ArrayList listName = (ArrayList)crossSumField.get(colCode.toUpperCase());

                        // The list comes from makeDispNestSelGroup, which must have processed this
                        // column first.
                        for (int j = 0; j < listName.size(); j++) {
                            browseSel.append(listName.get(j) + ", ");
                        }

                        continue;
                    }
                    // A non-cross value or placeholder column passes through under its code.
                    browseSel.append(colCode + ", ");
                }
                //对于组合字段，直接使用界面录入的字段内容
                else if (colType == 11) {
                    // A type-11 column selects its configured expression under its code.
                    String colField = userColValue[i].get("COL_FIELD").toString();
                    browseSel.append(colField + " as " + colCode + ", ");
                }
            }
            //去掉最后的", "
            browseSel.deleteCharAt(browseSel.length() - 2);
        }

        //返回生成的SQL主体部分

        return browseSel.toString();
    }

	/**
	 * 生成临时表分组查询SQL，主要是针对一维表制作，寻找小计或者最低级返回指定的过程
	 * @return 临时表分组查询SQL，主要是针对一维表制作，寻找小计或者最低级返回指定的过程
	 */
    private String makeUserBrowsePart(int curLevel, int bLevel, int eLevel, int maxLevel, String tableAlias) {
        //首先生成终止级别的值
        String strTmp = "";
        if (curLevel == bLevel) {
            // Level columns are named tmp.<alias>chr_code<level>, and the maximum level has no
            // suffix. With alias en and maxLevel 3, level 2 is tmp.enchr_code2 and level 3 is
            // tmp.enchr_code.
            strTmp = "tmp." + tableAlias + "chr_code" + (curLevel < maxLevel ? String.valueOf(curLevel) : "");
        }
        else {
            String tmpCode = "tmp." + tableAlias + "chr_code" + (curLevel < maxLevel ? String.valueOf(curLevel) : "");

            // This recurses from curLevel down to bLevel. When the current level's code is
            // ''000000000000_'', the next lower level is used; otherwise the current code is kept.
            // With bLevel 1, eLevel 2, maxLevel 3 and alias en, the result is
            // rtrim(decode(tmp.enchr_code2,''000000000000_'',rtrim(tmp.enchr_code1,''
            // ''),tmp.enchr_code2),'' ''). curLevel must not be below bLevel, or the end case is
            // never reached.
            strTmp = "decode(" + tmpCode + ",'" + "'000000000000_'" + "',";
            strTmp = strTmp + makeUserBrowsePart(curLevel - 1, bLevel, eLevel, maxLevel, tableAlias);
            strTmp = strTmp + "," + tmpCode + ")";
        }
        return "rtrim(" + strTmp + ",'' '')";
    }

	/**
	 * 生成分组查询表的关联关系语句及分组的条件
	 * @return 分组查询表的关联关系语句及分组的条件
	 */
    private String makeUserBrowseJoin() {
        // Builds the left joins from tmp to each non-cross dimension's element table, plus the raw
        // source text of custom columns.
        StringBuffer browseJoin = new StringBuffer();

        //首先检查用户是否选择字段，没有直接返回空

        if (userColValue.length > 0) {
            for (int i = 0; i < userColValue.length; i++) {
                //仅当为维表而且不为交叉字段
                int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                int isCross = Integer.parseInt(userColValue[i].get("IS_CROSS").toString());

                // Cross dimensions need no join here because their values already sit in the
                // generated sum columns.
                if ((colType == 2) && (isCross == 0)) {
                    //获得别名字段
                    String tableAlias = userColValue[i].get("TABLE_ALIAS").toString();
                    String refDataSrc = userColValue[i].get("REF_DATA_SOURCE").toString();
                    int bLevel = Integer.parseInt(userColValue[i].get("B_LEVEL").toString());
                    int eLevel = Integer.parseInt(userColValue[i].get("E_LEVEL").toString());
                    int maxLevel = Integer.parseInt( userColValue[i].get("MAX_LEVEL").toString());

                    //构造Left join的Model
                    browseJoin.append(" left join ");
                    // The element table takes the configured alias, which the display expressions
                    // refer to.
                    browseJoin.append(refDataSrc + " " + tableAlias + " on ");

                    //特定条件：当为rg字段而且启用rg时，终止级别取最大级别
                    if (tableAlias.equalsIgnoreCase("rg") && repInitor.isRgEnable()) {
                        eLevel = maxLevel;
                    }
                    // The join key is the same level-chain expression as the select, so chr_code
                    // matches the deepest non-total level of each row.
                    browseJoin.append(makeUserBrowsePart(eLevel, bLevel, eLevel, maxLevel, tableAlias));

                    // Total rows carry a marker that matches no element row, so their element
                    // columns come back null.
                    browseJoin.append("=" + tableAlias + ".chr_code");

                    //当不为rg表和dt表的时候，同时关联rg_code字段
                    if (!tableAlias.equalsIgnoreCase("rg") && isRgEnabled && !tableAlias.equalsIgnoreCase("dt")) {
                        // With the rg switch on, tmp has no rg_code column, so the match uses the
                        // rg dimension's column rgchr_code.
                        String cond = " and " + tableAlias + ".rg_code=tmp.rgchr_code ";
                        browseJoin.append(cond);
                    }
                    if (!tableAlias.equalsIgnoreCase("rg") && !isRgEnabled && !tableAlias.equalsIgnoreCase("dt")) {
                        // Without the switch, tmp carries rg_code from the inner select and the
                        // match uses it.
                        String cond = " and " + tableAlias + ".rg_code=tmp.rg_code ";
                        browseJoin.append(cond);
                    }

                    //为了方便起见。顺带加上对于维表约束的描述
                    String[] eleStatconstraint = (String[]) userColValue[i].get("ELE_STATCONSTRAINT");
                    // The constraint must begin with " and " since it is appended to the ON
                    // clause.
                    if (eleStatconstraint[1] != null)
                        browseJoin.append(eleStatconstraint[1]);

                }
                //对于自定义字段，直接加上其数据源
                else if (colType == 11) {
                    //仅仅加上非空的自定义表名
                    String refDataSrc = userColValue[i].get("REF_DATA_SOURCE").toString();
                    // Custom source text is appended as written, surrounded by spaces.
                    if ((refDataSrc != null) && (!refDataSrc.equals("")))
                        browseJoin.append(" " + refDataSrc + " ");
                }

            }
        }
        return browseJoin.toString();
    }

	/**
	 * 生成分组表的排序条件
	 * @return 分组表的排序条件
	 */
    private String makeUserBrowseOrder() {
        // Returns " order by c1, c2" from the recorded order info, or "" when no column has a
        // non-zero index.
        StringBuffer browseOrder = new StringBuffer();

        //根据用户存储情况，生成排序条件(目的在于排序分组，所以只选择非0的进行生成即可)
        browseOrder.append (" order by ");
        // Entries come from preHandleXML and the cross sub-columns, in the order SortByIndex
        // returns.
        HashMap[] mapIndex = repInitor.SortByIndex(orderColInfo, "ORDER_INDEX");

        //检查ORDER_INDEX，不为0则加入到Order_by中去

        for (int i = 0; i < mapIndex.length; i++) {
            // An index of 0 leaves the column out of the ordering.
            int orderIndex = Integer.parseInt(mapIndex[i].get("ORDER_INDEX").toString());

            if (orderIndex == 0) {
                continue;
            }
            // Cross sub-columns share their parent's index, so they stay together in generation
            // order.
            browseOrder.append(mapIndex[i].get("COL_CODE") + ", ");
        }

        //去掉最后的", "
        if (browseOrder.toString().length() > 11) {
            // " order by " is 10 characters, so more than 11 means at least one "code, " was
            // added; the comma of the last pair is removed.
            browseOrder.deleteCharAt(browseOrder.length() - 2);
        }
        else {
            return "";
        }
        return browseOrder.toString();
    }
	/**
	 * 如果有组合字段，更新临时表的组合字段的值
	 * @param tableName
	 */

    ////////////////////////////////////////////////////////////////////////

    //主要目的就是计算复杂字段的转换问题                                  //
    //1.定位所有包含的组合字段及其所在的临时表的位置                      //
    //2.制作组合字段的更新语句                                            //
    //3.把该语句加入到待执行的SQL中                                       //

    ////////////////////////////////////////////////////////////////////////

    private void updateComputeredCol(String tableName) {
        //获得组合字段所在临时表的REF_INDEX信息，以便定位组合字段所在的临时表
        String[] strIndex = colCluster(12, "REF_INDEX");

        //获得REF_INDEX数量的一维数组，为了实现方便，每一个存储一个不同的数据
        String[] strUpdate = new String[strIndex.length];

        //创建所对应的Update语句内容：第一次进行生成，所以无需累加

        for (int i = 0; i < strIndex.length; i++) {
            // There is one update statement per entry of strIndex. Each type-12 column is added
            // only to the first statement whose REF_INDEX matches.
            strUpdate[i] = "update " + tableName + " tmp set ";
        }

        //扫描所有的数据列信息，获得组合字段更新所需要的信息

        for (int i = 0; i < userColValue.length; i++) {
            //仅当COL_TYPE为组合字段的时候，修改相应的更新语句
            int colType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());

            // Only type-12 columns have their values replaced after the table is built.
            if (colType == 12) {
                //(1).获得组合字段的相关字段信息：COL_CODE、COL_FIELD、REF_INDEX
                String colCode = userColValue[i].get("COL_CODE").toString();
                String colField = userColValue[i].get("COL_FIELD").toString();
                int refIndex = Integer.parseInt(userColValue[i].get("REF_INDEX").toString());

                //(2).获得组合字段所在的位置信息，以便修改

                for (int j = 0; j < strIndex.length; j++) {
                    // A column whose REF_INDEX matches no entry is left out of every update.
                    if (refIndex == Integer.parseInt(strIndex[j])) {
                        //追加该字段的更新内容
                        String s = strUpdate[j];
                        // Each entry becomes tmp.<code>=<expression>, for example "update T tmp
                        // set tmp.c1=a+b, tmp.c2=a-b, " before the trim.
                        strUpdate[j] = s + "tmp." + colCode + "=" + colField + ", ";
                        break;
                    }
                }
            }
        }

        //去掉最后的", "，并把每条SQL加入到待执行的语句中

        for (int i = 0; i < strIndex.length; i++) {
            // The last two characters are always cut, so every entry of strIndex must have
            // received at least one column.
            String strTmp = strUpdate[i].substring(0, strUpdate[i].length() - 2);

            // sqlDebug is a PL/SQL block that starts with "Declare ". Each update is run by
            // execute immediate inside a single-quoted literal. That is why quotes in the
            // generated SQL are written doubled, as in ''000000000000_''.
            sqlDebug.append("execute immediate '" + strTmp + "';");
        }
    }

    //获得数据明细时候的查询语句;
    private String makeDetailTableSel() {
        //如果用户没有选择，直接返回空

        if (userColValue.length > 0) {
            //仅仅进行生成Select语句的内容
            StringBuffer detailTableSel = new StringBuffer("select ");
            // Besides returning the select list, this appends to colXML, headXML, tailSumCols,
            // tailSumSQL, orderBy and detailOrderBy. None of these is reset here, so a second call
            // adds to the first call's output. With no columns it returns null and touches none of
            // them.
            String colField,colCode,isVisual,intNumber,dispWidth,colAlign,dispName;
            // n counts visible columns and supplies their header column numbers.
            String strIsNumber;
            int colType,isNumber,n = 0;

            //Ole动态XML描述信息
            for (int i = 0; i < userColValue.length; i++) {
                // Fields and codes are lower-cased before use in SQL and XML.
                colField = userColValue[i].get("COL_FIELD").toString().toLowerCase();
                colCode = userColValue[i].get("COL_CODE").toString().toLowerCase();
                isVisual = userColValue[i].get("IS_VISUAL").toString();
                intNumber = userColValue[i].get("INT_NUMBER").toString();
                dispWidth = userColValue[i].get("DISP_WIDTH").toString();
                colAlign = userColValue[i].get("COL_ALIGN").toString();
                dispName = userColValue[i].get("COL_NAME").toString();
                strIsNumber = userColValue[i].get("IS_NUMBER").toString();
                // A COL_TYPE or IS_NUMBER that does not parse as an integer throws here.
                colType    = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
                isNumber = Integer.parseInt(strIsNumber);

                //记录汇总列信息及XML的Col信息
                if ((colType == 1) && (isNumber == 1)) {
                    // Plain numeric columns are summed for the tail row, for example sum(amt) as
                    // amt,.
                    tailSumCols.addElement(userColValue[i]);
                    // The tail sum item is written under the code; the temp table column has that
                    // name because of the alias below.
                    tailSumSQL.append("sum(" + colCode + ") as " + colCode + ',');
                }
                // Every column, visible or not, gets a Col entry of type 1.
                colXML.append(this.makeColXML(colCode, 1, isVisual, strIsNumber, intNumber,dispWidth, colAlign, ""));

                //生成XML文件的表头内容部分

                if (Integer.parseInt(isVisual) == 1) {
                    // Header cells sit in row 0. Only visible columns take a column number, so n
                    // counts visible columns.
                    headXML.append(this.makeCrossXMLCell(0, n, 1, 1, dispName, ""));
                    n++;
                }

                //如果为普通字段，并且为数字：主要进行整除问题
                if ((colType == 1) && (isNumber == 1)) {
                    // The quote closes the enclosing literal, joins the PL/SQL variable
                    // p_sys_amount_unit and reopens the literal. For column amt this gives
                    // amt/'||p_sys_amount_unit||' as amt, so the value is divided by the amount
                    // unit at run time.
                    detailTableSel.append(colField + "/'||p_sys_amount_unit||'" + " as " + colCode + ", ");
                }
                else {
                    // Non-numeric and non-plain columns are copied unchanged under their code.
                    detailTableSel.append(colField + " as " + colCode + ", ");
                }

                //生成排序方式orderBy语句

                orderBy.append(colCode + ",");
                // detailOrderBy receives the codes back to back, without separators.
                detailOrderBy += colCode;
            }
            //生成表头信息
            if (headXML.length() != 0) {
                // Detail reports always have exactly one header row.
                headXML.append("</Head>");
                // The opening tag is inserted at the front once all cells exist. It always says
                // rows='1' cols='1', whatever the number of cells.
                headXML.insert(0, "<Head rows='1' cols='1'>");
            }
            else {
                headXML.append("<Head rows='0' cols='0'>没有任何显示表头信息!</Head>");
            }

            // colXML can be empty only if it was empty before the loop, since the loop adds one
            // Col per column.
            if (colXML.length() != 0) {
                colXML.append("</Cols>");
                colXML.insert(0, "<Cols>");

            }
            else {
                colXML.append("<Cols>没有任何显示列字段！</Cols>");
            }

            //对最后的","进行删除操作
            orderBy.deleteCharAt(orderBy.length() - 1);
            // Removes the last comma; with no numeric column it removes the trailing space of "
            // select " instead.
            tailSumSQL.deleteCharAt(tailSumSQL.length() - 1);
            // Cuts the comma of the final ", " in the select list.
            detailTableSel.deleteCharAt(detailTableSel.length() - 2);
            return detailTableSel.toString();

        }
        else {
            // A null select list makes createDetailTableSQL return false.
            return null;
        }
    }

	/**
	 * 生成明细表的查询表
	 * @param reportID
	 * @return 明细表的查询表
	 */
    private String makeDetailTableFrom(String reportID) {
        // Looks up the report's source table name in report_manager.
        HashMap[] tmpMap = null;
        String srcTableName;
        //转义单引号，避免报表ID破坏查询条件
        String safeReportID = reportID == null ? null : reportID.replace("'", "''");

        //系统异常错误
        try {
            // The report ID is placed inside a quoted literal, so its quotes are doubled first.
            tmpMap = sysTableOper.findTableByName("report_manager", "", "report_source", " where report_id='" + safeReportID + "'");
        }
        catch (SQLException ex) {
            repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.makeDetailTableFrom()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：查询业务表数据源名时，发生数据库访问错误！");
            repInitor.getErrMessage().getdebugErrorMessage().addElement(sqlDebug.toString());
            errMessage.addErrorMessage("查询业务表数据源名时，发生数据库访问错误！");
            return null;
        }
        // Only the first matching row is used. Every failure path records details on repInitor's
        // debug messages, adds a message to errMessage and returns null.
        if (tmpMap.length > 0) {
            // A null REPORT_SOURCE value would throw on toString and fail the whole call.
            srcTableName = tmpMap[0].get("REPORT_SOURCE").toString();
            if ((srcTableName == null) || (srcTableName.equals(""))) {
                repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.makeDetailTableFrom()");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：Report_Manager中没有配置该报表的数据源信息(REPORT_SOURCE字段)！");
                repInitor.getErrMessage().getdebugErrorMessage().addElement("错误发生前SQL：" + sqlDebug.toString());
                errMessage.addErrorMessage("Report_Manager中没有配置该报表的数据源信息(REPORT_SOURCE字段)！");
                return null;
            }
            // The caller appends the database link and the alias S.
            return srcTableName;
        }
        else {
            repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.makeDetailTableFrom()");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：Report_Manager中没有该报表的信息！");
            repInitor.getErrMessage().getdebugErrorMessage().addElement("错误发生前SQL：" + sqlDebug.toString());
            errMessage.addErrorMessage("Report_Manager中没有该报表的信息！");
            return null;
        }
    }

    //获得明细表时的连接信息：主要是维表多次关联
    private String makeDetailTableJoin(String reportID) {
        // Returns the distinct REF_DATA_SOURCE texts of all columns, with the link name inserted
        // after each "@", joined by spaces; they follow "from <source> S".
        HashMap[] tmpMap = null;


        StringBuffer strTmpDataSource = new StringBuffer();
        Vector strDataSource = new Vector();
        String strTmp;
        String strJoin;

        if (userColValue.length > 0) {
            // The result begins with three spaces. With no columns a single space is returned.
            strJoin = "   ";
            for (int i = 0; i < userColValue.length; i++) {
                //获得数据源信息

                strTmp = userColValue[i].get("REF_DATA_SOURCE").toString().trim();
                // Each data source is added once. The accumulated text, joined with "**", is the
                // record of sources already seen.
                if ((strTmp != null) && (!strTmp.equals("")) && strTmpDataSource.indexOf(strTmp) == -1) {
                    // "**" separates the names in the record of sources already seen.
                    strTmpDataSource.append(strTmp + "**");
                    //完成数据库连接的配置：在每个"@"后插入数据库链接名

                    int atIndex = -2;
                    // The database link name and a space are inserted after every "@". The search
                    // resumes two characters past the "@" just handled, starting from 0 because
                    // atIndex begins at -2. With link L, "t@x" becomes "t@L x".
                    while (strTmp.indexOf("@", (atIndex + 2)) != -1) {
                        atIndex = strTmp.indexOf("@", (atIndex + 2));
                        strTmp = strTmp.substring(0, atIndex + 1) + repInitor.getDbLink() + " " + strTmp.substring(atIndex + 1);
                    }
                    // The text with the link inserted is what goes into the query.
                    strDataSource.addElement(strTmp);
                }
            }

            for (int j = 0; j < strDataSource.size(); j++) {
                // Sources are separated by single spaces, so each configured text must carry its
                // own join keywords.
                strJoin = strJoin + (String) strDataSource.elementAt(j) + " ";
            }
            return strJoin;
        }
        else {
            // A single space keeps the from clause well formed.
            return " ";
        }
    }
    ///<表名格式（可带模式名前缀）
    private static final Pattern TABLE_NAME_PATTERN =
        Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

    /**
     * @功能：获取报表文件
     * @param：tableName：XML存储数据表
     * @param：type：为1时生成合计尾部，其他值时Tails节点为空
     */
    public String getReportXML(String tableName, int type) {
        // Builds the full report XML: head and column XML from the flag row (or from memory in
        // initialization mode), the data rows, a Tails element and a closing Report tag.
        StringBuffer reportXML = new StringBuffer();
        // The table name is concatenated into SQL text here and in getResultSetXML. Outside
        // initialization mode only a plain identifier, optionally schema-qualified, is accepted; a
        // null or empty name skips this check.
        if(repInitor.getSearchMode() != SearchConstant.SEARCHMODEINIT && tableName != null && !tableName.equals("")
                && !isTableName(tableName)){
            errMessage.addErrorMessage("表名" + tableName + "格式不正确！");
            return "";
        }
        // An empty or null table name outside initialization mode skips the head part and goes
        // straight to the data and tails.
        if(repInitor.getSearchMode() != SearchConstant.SEARCHMODEINIT){
            if(tableName != null && !tableName.equals("")){
                Statement stmt = null;
                ResultSet rs = null;
                BufferedReader reader = null;
                try{
                    // All reads here run on sysConn, the same connection the table was created on.
                    stmt = sysConn.createStatement();
                    String sql = "select * from " + tableName;
                    rs = stmt.executeQuery(sql);
                    ResultSetMetaData rsmd = rs.getMetaData();
                    String tmp = "";
                    for(int i=1;i<=rsmd.getColumnCount();i++){
                        tmp = rsmd.getColumnTypeName(i);
                        if(tmp.toUpperCase().indexOf("VARCHAR")!=-1){
                            tmp = rsmd.getColumnName(i);
                            break;
                        }
                    }

                    String firstColName = "flagCol";

                    // The flag row holds the stored head and column XML. When it is missing,
                    // nothing is added before the data part.
                    sql =  "select headxml,colxml from " + tableName
                    + " where " + firstColName + "='flagflag'";
                    // Reusing stmt closes the metadata result set.
                    rs = stmt.executeQuery(sql);
                    // Head XML comes before column XML in the output, the same order in which they
                    // were written.
                    if(rs.next()){
                        if(rs.getClob("headxml")!=null){
                            Clob clob = rs.getClob("headxml");
                            // The reader is created from the CLOB's character stream.
                            reader = new BufferedReader(clob.getCharacterStream());
                            StringBuffer str = new StringBuffer();
                            String tmp1 = "";
                            // readLine drops line breaks, so multi-line CLOB text is joined into
                            // one line.
                            while((tmp1 = reader.readLine())!=null){
                                str.append(tmp1);
                            }
                            reportXML.append(str.toString());
                        }
                        // The column XML is read in the same way.
                        if(rs.getClob("colxml")!=null){
                          Clob clob = rs.getClob("colxml");
                          reader = new BufferedReader(clob.getCharacterStream());
                          StringBuffer str = new StringBuffer();
                          String tmp1 = "";
                          while((tmp1 = reader.readLine())!=null){
                              str.append(tmp1);
                          }
                          reportXML.append(str.toString());
                      }
                    }
                    // Errors in the head part are printed only, so the output may lack the head
                    // and column XML.
                    rs.close();
                    stmt.close();
                }catch(Exception e){
                    // The finally block closes the resources again on every path.
                    e.printStackTrace();
                }finally{
                    try{
                        if(rs != null){
                            rs.close();
                        }
                        if(stmt != null){
                            stmt.close();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // Initialization mode (search mode 0) uses the XML built in memory instead of a stored
            // table.
            reportXML.append(headXML);
            // In initialization mode the buffers still hold the XML built during SQL generation.
            reportXML.append(colXML);
        }
        // Tail sums are computed only for TABLE_ELE and outside initialization mode, before
        // getResultSetXML drops the table. Every other case writes an empty Tails element.
        String detailTailXML = "";
        if(type == SearchConstant.TABLE_ELE && this.repInitor.getSearchMode() != SearchConstant.SEARCHMODEINIT){
            detailTailXML = this.getDeatalTailXML();
        }
        reportXML.append(getResultSetXML(tableName));
        // The Tails element is always present, possibly empty.
        reportXML.append("<Tails>");
        reportXML.append(detailTailXML);
        reportXML.append("</Tails>");
        // Only the closing tag is written here; the opening Report element has to come from the
        // head XML.
        reportXML.append("</Report>");
        return reportXML.toString();
    }
    /**
     * 判断是否为合法的数据库表名
     */
    private static boolean isTableName(String name) {
        // A letter first, then letters, digits, _, $ or #, with at most one dot: "RPT.T_SUM1"
        // matches, while "a.b.c" and "1TAB" do not.
        return name != null && TABLE_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * 功能：生成报表回钻定制部分XML
     * @param repID：报表编号
     * @return
     */
    private String getRetroXML(String repID) {
        // Appends a Retros element listing each enabled drill-back definition for the report, and
        // returns the whole accumulated retroXML text.
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            // Only enabled rows of report_retro_manager for this report are read; the ID is bound
            // as a parameter.
            String tmpSQL = "select RETRO_CODE,DISP_NAME,RETRO_REPORT_ID,RETRO_COL,RETRO_REPLACE_XML from report_retro_manager where enable=1 and report_id=?";
            ps = sysConn.prepareStatement(tmpSQL, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                      ResultSet.CONCUR_READ_ONLY);
            ps.setString(1, repID);
            // The prepared statement asks for a scrollable result, although it is read forward
            // only.
            rs = ps.executeQuery();
            // retroXML is a field, so each call appends to what earlier calls left, and the
            // returned string includes it.
            retroXML.append("<Retros>");
            // Each row gives one Retro element whose attributes hold the code, display name,
            // target report and column.
            while (rs.next()){
                retroXML.append("<Retro ");
                retroXML.append("retro_code='" + rs.getString("RETRO_CODE") + "' ");
                retroXML.append("disp_name='" + rs.getString("DISP_NAME") + "' ");
                retroXML.append("retro_report_id='" + rs.getString("RETRO_REPORT_ID") + "' ");
                retroXML.append("retro_col='" + rs.getString("RETRO_COL") + "'>");
                // The whole replacement XML is lower-cased, tag names and attribute values alike.
                retroXML.append(ClobToStringNew(rs.getClob("RETRO_REPLACE_XML")).toLowerCase());
                retroXML.append("</Retro>");
            }
            // An empty result still gives <Retros></Retros>.
            retroXML.append("</Retros>");
            rs.close();
            ps.close();
        }
        catch (SQLException ex)
        {
            // On failure the message is added and the text built so far is returned, possibly
            // without the closing tag.
            errMessage.addErrorMessage("查询表[report_retro_manager]时发生数据库访问错误，请确保数据库连接正常！");
        }
        finally{
            try{
                if(ps != null){
                    ps.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Several calls produce several Retros blocks in the returned text.
        return retroXML.toString();
    }

    /**
     * @功能：明细性报表中将各字段汇总值置于Tail节点
     */
    private String getDeatalTailXML(){
        //执行合计语句并获取合计行
        String sql = getTailSumSql();
        // Collects one Tail element per tail column from the single summary row.
        StringBuffer result = new StringBuffer();
        //获取选择的字段
        Vector tailCols = getTailSumCols();
        // This check runs before the query, so an empty column list never executes the summary
        // SQL.
        if (tailCols.size() == 0) {
            //没有要汇总的字段，直接返回空的数据包
            return "";
        }
        Statement stmt = null;
        ResultSet rs = null;
        try{
            // The summary query runs on sysConn, where the temp table lives.
            stmt = sysConn.createStatement();
            rs = stmt.executeQuery(sql);
            // No summary row means an empty tail.
            if(rs == null||!rs.next()){
                return "";
            }else{
                // Column i+1 of the summary row is paired with the i-th entry of tailSumCols, so
                // tailSumSQL must select its sums in the same order as that Vector.
                for ( int i = 0; i < tailCols.size(); i++ ) {
                    HashMap tailCol = ( HashMap ) tailCols.elementAt( i );
                    // COL_FIELD names the tail; COL_NAME is read as the label, so every tail map
                    // must contain it.
                    String colField = tailCol.get( "COL_FIELD" ).toString().toLowerCase(); //默认名
                    String colType = tailCol.get( "COL_TYPE" ).toString();
                    String isVisual = tailCol.get( "IS_VISUAL" ).toString();
                    String intNumber = tailCol.get( "INT_NUMBER" ).toString();
                    String dispWidth = tailCol.get( "DISP_WIDTH" ).toString();
                    String colAlign = tailCol.get( "COL_ALIGN" ).toString();
                    String dispName = tailCol.get( "COL_NAME" ).toString(); //显示名
                    //获取汇总值
                    String tailValue = rs.getString(i + 1);
                    // A null sum, such as one over no rows, is shown as 0.
                    if(tailValue == null)
                        tailValue = "0";
                    //替换特殊符号
                    colField = colField.replaceAll("'","&apos;");
                    colField = colField.replaceAll("<","&lt;");
                    colField = colField.replaceAll(">","&gt;");
                    //组成结构
                    result.append(makeTailXML( colField, dispName, colType, isVisual, intNumber, dispWidth, colAlign, tailValue));
                }
            }
            rs.close();
            stmt.close();
            return result.toString();
        }catch(Exception e){
            // Any failure while reading the sums gives an empty tail and adds no error message.
            e.printStackTrace();
            return "";
        }finally{
            try{
                if(rs != null){
                    rs.close();
                }
                if(stmt != null){
                    stmt.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 根据合计列属性及其TAIL_VALUE生成合计Tail节点
     */
    private String getSumTailXML(HashMap tmpMap){
        // Builds a Tail element with an empty label, using the value stored in the map.
        String colField = tmpMap.get( "COL_FIELD" ).toString().toLowerCase(); //默认名
        String colType = tmpMap.get( "COL_TYPE" ).toString();
        String isVisual = tmpMap.get( "IS_VISUAL" ).toString();
        String intNumber = tmpMap.get( "INT_NUMBER" ).toString();
        String dispWidth = tmpMap.get( "DISP_WIDTH" ).toString();
        String colAlign = tmpMap.get( "COL_ALIGN" ).toString();
        // The label is always empty in this form of tail.
        String dispName = "";
        // TAIL_VALUE has to be put into the map before this call, as rsToDataXML does for the
        // first row; a missing key throws on toString.
        String tailValue = tmpMap.get( "TAIL_VALUE" ).toString();
        // The value keeps the quotes added by rsToDataXML, for example tail_value=''1500''.
        return makeTailXML(colField, dispName, colType, isVisual, intNumber, dispWidth, colAlign, tailValue);
    }

    /**
     * @功能：获取传进数据表中的记录集并转换为XML
     */
    private StringBuffer getResultSetXML( String tableName ) {
        // Returns the Data element for the table, or a placeholder in initialization mode, or an
        // empty buffer when the table query fails.
        StringBuffer recordXML = new StringBuffer();
        // In initialization mode no table exists, so a fixed Data element with page size -1 and no
        // rows is returned.
        if(repInitor.getSearchMode() == SearchConstant.SEARCHMODEINIT){
            //初始化模式下
            recordXML.append("<Data intpage_size='-1' "
                              + "intpage_count='0' " + "tmp_tablename='' "+ "issumquery='1'>");
            recordXML.append("初始化模式，不生成任何数据!</Data>");
        }else{
            PreparedStatement ps = null;
            ResultSet rs = null;
            Statement stmt = null;
            // The first query reads only the metadata; its result is then closed.
            String strTmp = "select * from " + tableName;
            String firstColName = "";
            try{
                stmt = sysConn.createStatement();
                rs = stmt.executeQuery(strTmp);
                ResultSetMetaData rsmd = rs.getMetaData();
                String tmp = "";
                for(int i=1;i<=rsmd.getColumnCount();i++){
                    tmp = rsmd.getColumnTypeName(i);
                    if(tmp.toUpperCase().indexOf("VARCHAR")!=-1){
                        tmp = rsmd.getColumnName(i);
                        break;
                    }
                }
                // The flag column name is fixed, matching the one used when the table was built.
                firstColName = "flagCol";
                rs.close();
                stmt.close();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                try{
                    if(rs != null){
                        rs.close();
                    }
                    if(stmt != null){
                        stmt.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            //排除存放XML配置的标志行
            strTmp = "select * from " + tableName + " where "
                        + firstColName + "!='flagflag'"
                        + " or " + firstColName + " is null"
                        + " or " + firstColName + "= ''";

            // The scroll-insensitive statement lets rsToDataXML jump to the requested page with
            // absolute().
            int recCount = 0;
            try {
                // The count includes the flag row that stores the head and column XML, which is
                // why recCount - 1 is passed on. A table holding only that row yields 0 and the
                // no-record message.
                recCount = busiTableOper.getCount(tableName);
                // Only the flag row is excluded, so flagCol is null on every data row.
                ps = sysConn.prepareStatement(strTmp, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                              ResultSet.CONCUR_READ_ONLY);
                rs = ps.executeQuery();
                //调用转换记录集的函数
                recordXML = rsToDataXML(rs,recCount-1,tableName);
                rs.close();
                ps.close();
            }catch (SQLException ex) {
                // The table name is included in the user message.
                errMessage.addErrorMessage("查询表" + tableName + "时发生错误！");
                try{
                    if(rs != null){
                        rs.close();
                    }
                    if(ps != null){
                        ps.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // On a query error the caller receives an empty buffer, so the report carries no
                // Data element; the message goes into errMessage.
                return new StringBuffer();
            }
        }
        return recordXML;
    }

    /**
     * 此函数用于判断ResultSet，并且将判断后的内容转化为xml
     * @param rs
     * @param recCount
     * @return
     */
    private StringBuffer rsToDataXML(ResultSet rs,int recCount,String tablename){
        //按照一定的方式读出结果集中的数据并转化为XML文件内容
        try{
            // Turns the filtered rows into a Data element: paging attributes, then one Row element
            // per row with every column as an attribute. Subtotal and total labels are rewritten
            // and markers blanked, and the table is dropped when is_tmptable is 0.
            StringBuffer xmlBuffer = new StringBuffer();
            ResultSetMetaData metaData = rs.getMetaData();
            // Every column of the table becomes an attribute, including flagCol and the two CLOB
            // columns.
            int nColumns = metaData.getColumnCount();
            int nPageIndex = 1;   //当前页数
            int nPageCount = 1;   //全部的页数
            // rowno is both the position of the first row to read and the rowno attribute of each
            // emitted row.
            int rowno = 1;    //记录行数
            // bAllRecord stays true only when paging is off, which keeps the loop going until the
            // rows run out.
            boolean bAllRecord = true;
            if (sys_page_size != -1) //若要求分页
            {
                nPageIndex = Integer.parseInt(repInitor.getInt_pageindex()); //当前页
                // Ceiling division: 45 records with a page size of 20 give 2 + 1 = 3 pages, and 40
                // records give exactly 2.
                nPageCount = recCount / sys_page_size + ( (recCount % sys_page_size == 0) ? 0 : 1);
                // First row of the requested page, e.g. page 3 with size 20 starts at row 41. The
                // page index comes from the initor as a string and must parse as an int.
                rowno = sys_page_size * (nPageIndex - 1) + 1;

                bAllRecord = false;   //若要求分页，则只生成sys_page_size条记录
            }

            // The name is reported only when the table is kept, since otherwise it is dropped
            // below.
            String strTableName = "";
            // A non-zero is_tmptable keeps the result table and reports its name. Zero drops the
            // table after the XML is built.
            if (Integer.parseInt(is_tmptable) != 0) {
                strTableName = tablename;
            } //若将结果集数据保存到临时表，返回临时表名
            int flag = 0;
            // issumquery is 1 only when isSumQuery is BASE_SUM; the default BASE_TBUSI yields 0.
            if (isSumQuery == SearchConstant.BASE_SUM) {
                flag = 1;
            }
            //生成Data节点
            xmlBuffer.append("<Data intpage_size='" + sys_page_size + "' "
                            + "intpage_count='" + nPageCount + "' "
                            + "tmp_tablename='" + strTableName + "' " + "issumquery='"
                            + flag + "'>");
            // With recCount 0 the Data element holds only the no-record message.
            if (recCount != 0) {
              // absolute() needs a scrollable result set, which is why the statement is prepared
              // with TYPE_SCROLL_INSENSITIVE; rowno is 1-based and counts only the filtered rows.
              rs.absolute(rowno);
              // Values are emitted already wrapped in single quotes, and a null becomes ''.
              String colValue = "";
              Date dColValue = null;
              String colName = "";
              String strTmp = ""; //记录行XML数据
              String colType = "";
              boolean isFirstRow = true; //是否首先进入循环
              // The do-while emits the row positioned by absolute() before the first next().
              do {
                  // isSumRow starts true and any display column whose value is not the subtotal
                  // label clears it, so a row whose display columns all show that label counts as
                  // a total row.
                  boolean isSumRow = true; //记录是否为合计行
                  boolean isPartSumRow = false;
                  // Attributes are added to this string one per column.
                  strTmp = "<Row rowno='" + rowno + "' ";
                  for(int i=1;i<=nColumns;i++){
                      colType = metaData.getColumnTypeName(i); //列类型名
                      // Attribute names are lower-case column names.
                      colName = metaData.getColumnName(i).toLowerCase();
                      // rg_code is emitted as sys_rg_code.
                      if(colName.equals("rg_code"))
                          colName = "sys_" + colName;
                      // Any type whose name contains DATE is formatted as yyyy-MM-dd, so the time
                      // part is not shown.
                      if (colType.toUpperCase().indexOf("DATE") != -1) {   // date类型，格式：yyyy-mm-dd
                          dColValue = rs.getDate(i);
                          if(dColValue==null){
                              colValue="''";
                          }else{
                              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                              colValue = sdf.format(dColValue);
                              // & is replaced first so the entities produced by the later
                              // replacements are not escaped a second time.
                              colValue = colValue.replaceAll("&","&amp;");
                              colValue = colValue.replaceAll("<","&lt;");
                              colValue = colValue.replaceAll(">","&gt;");
                              colValue = colValue.replaceAll("'","&apos;");
                              colValue = "'" + colValue + "'";//加前后引号
                          }
                      }else {
                          // Non-date values are read as strings, so numbers keep the database's
                          // text form.
                          colValue = rs.getString(i); //正常类型
                          //替换特殊符号
                          if(colValue==null){
                              colValue="''";
                          }else{
                              colValue = colValue.replaceAll("&","&amp;");
                              colValue = colValue.replaceAll("<","&lt;");
                              colValue = colValue.replaceAll(">","&gt;");
                              colValue = colValue.replaceAll("'","&apos;");
                              colValue = "'" + colValue + "'";//加前后引号
                          }
                      }
                      //仅在首行记录合计列的值
                      if(isFirstRow){
                        // Tail values come from the first emitted row only, matching COL_FIELD
                        // case-insensitively against the output column name. The stored TAIL_VALUE
                        // keeps the surrounding quotes added above.
                        for(int j=0;j<tailSumCols.size();j++){
                          HashMap tmpMap = (HashMap)tailSumCols.elementAt(j);
                          if(colName.equalsIgnoreCase(tmpMap.get("COL_FIELD").toString())){
                              if(colValue==null){
                                  tmpMap.put("TAIL_VALUE","");
                              }else{
                                  tmpMap.put("TAIL_VALUE",colValue);
                              }
                              sumTailXML.append(getSumTailXML(tmpMap));
                          }
                        }
                      }
                      //根据显示名称栏目判断是否为合计行
                      if(colName.indexOf("_disp_name") > -1){
                        // The comparison includes the quotes added above.
                        if(colValue.equalsIgnoreCase("'小计'")){//包含小计字段
                            isPartSumRow = true;
                        }else{
                            isSumRow = false;
                        }
                      }
                      // Each attribute is written as name='value' followed by a space.
                      strTmp += new StringBuffer(colName).append("=").append(colValue).append(" ").toString();
                  }
                  // Tail values are therefore taken from the first emitted row of the page only.
                  isFirstRow = false;
                  // A full total row relabels its first '小计' as '合计' and blanks every other '小计'.
                  // isPartSumRow is cleared so the subtotal rewrite below does not undo this.
                  if(isSumRow){
                    //合计行处理
                    strTmp = strTmp.replaceFirst("'小计'","'合计'");
                    strTmp = strTmp.replaceAll("'小计'","''");
                    isPartSumRow = false;
                  }
                  // The net effect keeps only the first '小计' label and blanks the rest, e.g.
                  // a='小计' b='小计' becomes a='合计' b='', then a='小计' b=''.
                  if(isPartSumRow){
                    strTmp = strTmp.replaceFirst("'小计'","'合计'");
                    strTmp = strTmp.replaceAll("'小计'","''");
                    strTmp = strTmp.replaceFirst("'合计'","'小计'");
                  }
                  // These two values are emitted as empty attributes.
                  strTmp = strTmp.replaceAll("'000000000000_'","''");
                  strTmp = strTmp.replaceAll("'999999999999_'","''");
                  // rowno increases for every emitted row, so the next row's number follows on.
                  rowno++;
                  strTmp +="/>";
                  // Each Row element is closed with "/>".
                  xmlBuffer.append(strTmp);
              }while(rs.next()&&(--sys_page_size > 0||bAllRecord));
            } else {
              // recCount excludes the flag row, so a table holding only that row reaches this
              // message.
              xmlBuffer.append("不存在符合查询条件的任何记录!");
            }
            xmlBuffer.append("</Data>");
            //非临时报表时删除结果表
            if (Integer.parseInt(is_tmptable) == 0) {
                // The table is dropped only after every row has been read.
                busiTableOper.dropTable(tablename);
            }
          //返回XML数据集
          return xmlBuffer;
        }catch(Exception ex){
            // Any failure, including an invalid page index or is_tmptable, gives an empty buffer
            // and a message.
            errMessage.addErrorMessage("将记录集转换为xml文件时出错！");
            return new StringBuffer();
        }
    }

    /**
     * @功能：将字符串中的&&名称&&替换为合计字段名映射中对应的值
     * @param strIn：带转换的源字符串
     * @return：转换完毕的结果SQL语句
     */
    private String dataTransfer(String strIn) {
        // The search for the closing && starts right after the opening pair.
        int bPos = strIn.indexOf("&&");
        int ePos = strIn.indexOf("&&", bPos + 2);
        // Text without a complete && pair is returned unchanged.
        if ( (bPos > -1 && ePos > bPos)) {
            String strTmp1 = strIn.substring(bPos + 2, ePos);
            // Names are looked up in upper case, e.g. "sum(&&amt&&)" with AMT mapped to "t.amount"
            // becomes "sum(t.amount)". Substitution repeats until no && pair is left or a name
            // cannot be resolved; an unresolved name records an error and returns the string as it
            // stands.
            Object sumColName = sumColNameMap.get(strTmp1.toUpperCase());
            String strTmp2 = sumColName == null ? null : sumColName.toString();
            if (strTmp2 == null || strTmp2.equals("")) {
                //出现报表定义问题
                errMessage.addErrorMessage("报表配置错误：" + strIn);
            } else {
                // replaceAll reads the name as a regular expression and the mapped value as a
                // replacement string, so $ and \ in them are not taken literally.
                String strTmp3 = strIn.replaceAll("&&" + strTmp1 + "&&", strTmp2);
                strIn = dataTransfer(strTmp3);
            }
        }
        return strIn;
    }

    /**
     * @功能：对请求的列名进行分类
     * @param colType：栏目分类数值，-1表示全部
     * @param clusterName：栏目别名数组名
     * @return：栏目的别名数组
     */
      private String[] colCluster(int colType, String clusterName) {
          // Returns the distinct values of one attribute across the columns of one type.
          ArrayList srcName = new ArrayList();
          // colType -1 takes every column. Names are deduplicated case-insensitively, keeping the
          // first spelling and the original order; the map key is clusterName in upper case.
          for(int i = 0; i < userColValue.length; i++){
              //获取用户所选的栏目类型
              int nColType = Integer.parseInt(userColValue[i].get("COL_TYPE").toString());
              //排除非请求栏目数据，合并同名数据列
              if (nColType == colType || colType == -1) {
                  String strName = userColValue[i].get(clusterName.toUpperCase()).toString();
                  boolean isRepeatedName = false;  //处理数据标志
                  for (int j = 0; j < srcName.size(); j++) {
                      if (strName.equalsIgnoreCase(srcName.get(j).toString())) {
                          isRepeatedName = true;
                          break;
                      }
                  }
                  if (!isRepeatedName) {
                      srcName.add(strName);
                  }
              }
          }
          // The result length equals the number of distinct values; no match gives an empty array.
          String[] strTmp = new String[srcName.size()];
          for(int i = 0; i < strTmp.length; i++){
              strTmp[i] = srcName.get(i).toString();
          }
          return strTmp;
      }

    /**
     * @功能:调整获取的对象显示格式
     * @param tableAlias：表别名
     * @param strDispMode：用于显示的参数列
     * @return
     */
    private String adjustDispFormat(String tableAlias,String strDispMode){
        // Returns the display expression for a dimension, written for use inside a quoted literal,
        // hence the doubled quotes.
        String formatDisp = "";
        int dispMode = SearchConstant.DISP_SELFDEF;
        // Only values of up to two characters are parsed as a mode, and they must be numeric.
        // Longer text is used unchanged as a display expression.
        if(strDispMode.length()<=2){
            dispMode = Integer.parseInt(strDispMode);
        }
        // Code and name with indentation: RPAD of four spaces pads or cuts to LEVEL_NUM*2
        // characters, so level 1 gives 2 spaces and level 3 gives 6, then (code) and the name.
        if(dispMode == SearchConstant.DISP_CODENAME) {
            //按层级缩进，显示代码和名称
            formatDisp = "RPAD(''    ''," + tableAlias + ".LEVEL_NUM*2)";
            // The code is shown in parentheses, followed by two spaces and the name.
            formatDisp += "||''(''||" + tableAlias + ".chr_code" + "||'')  ''||";
            formatDisp += new StringBuffer(tableAlias).append(".chr_name").toString();
        }else if(dispMode == SearchConstant.DISP_CODE){
            // Code-only mode shows chr_code.
            formatDisp = new StringBuffer(tableAlias).append(".chr_code").toString();
        }else if(dispMode == SearchConstant.DISP_NAME || dispMode == SearchConstant.DISP_CODE_NAME){
            // Name mode and code-name mode both show only chr_name.
            formatDisp = new StringBuffer(tableAlias).append(".chr_name").toString();
        }else{
            // Any other mode, including text longer than two characters, is used as the expression
            // itself.
            formatDisp = strDispMode;
        }
        return formatDisp;
    }

    /**
     * @功能：将Oracle的Clob字段转换为String类型
     * @param cl：传入的Clob数据，若为null，返回空串
     * @return：转换后的String，原内容为null返回空串
     */

    public String ClobToString(CLOB cl) {
        if (cl == null) {
          return "";
        }
        // Reads the whole CLOB in 4096-character chunks.
        StringBuffer strOut = new StringBuffer();
        BufferedReader br = null;
        char[] aux = new char[4096];
        int n;
        try {
          br = new BufferedReader(cl.getCharacterStream());
          // Read errors are swallowed and the text read so far is returned.
          while ( (n = br.read(aux)) != -1) {
            strOut.append(aux, 0, n);
          }
        } catch (Exception e) {
        }
        return strOut.toString();
    }

    public String ClobToStringNew(Clob cl) {
        if (cl == null) {
          return "";
        }

        // Same chunked read as ClobToString, but for the java.sql.Clob interface.
        StringBuffer strOut = new StringBuffer();
        BufferedReader br = null;
        char[] aux = new char[4096];
        int n;

        try {
          br = new BufferedReader(cl.getCharacterStream());

          // Read errors are swallowed and the text read so far is returned.
          while ( (n = br.read(aux)) != -1) {
            strOut.append(aux, 0, n);
           }
        } catch (Exception e) {
        }
        return strOut.toString();
    }

    /**
     * @功能：释放运行期参数初始值对象（当前无操作）
     */
    private void freeInitPar(){
    }

    ///<将初始化后的参数值传进SQL处理对象中
    public void setRepInitor(ReportInitor repInitor) {
        // Stores the initor first; the reads below all come from it.
        this.repInitor = repInitor;
        this.sysParValue = repInitor.getSysParValue();
        // The amount unit is a power of ten: "2" gives 100 and "4" gives 10000. The result is
        // truncated to int.
        this.sys_amount_unit = ( int ) Math.pow(10.0,Double.parseDouble(repInitor.getSys_amount_unit()));
        // -1 turns paging off in rsToDataXML. The value is also decremented while rows are
        // emitted.
        this.sys_page_size = Integer.parseInt(repInitor.getSys_page_size());
        // Stored, but the build methods take their table name as an argument.
        this.tmp_tablename = repInitor.getTmp_tablename();
        // Stored as text; rsToDataXML parses it as an int.
        this.is_tmptable = repInitor.getIs_tmptable();
        // Arrays are shared with the initor, not copied here.
        this.userParValue = repInitor.getUserParValue();
        this.userColValue = repInitor.getUserColValue();
        // Cached once here; other methods ask repInitor.isRgEnable() directly, so both should
        // agree.
        this.isRgEnabled = repInitor.isRgEnable();
        // Used as the rg_code prefix filter when cross nodes are queried.
        this.rgCodeForCross = repInitor.getRgCodeForCross();
        // DEFAULT_REPORT_SOURCE holds the report source of this instance.
        DEFAULT_REPORT_SOURCE = repInitor.getReportSource();
    }

    public ReportInitor getReportInitor(){
        return this.repInitor;
    }

    ///<返回错误消息
    public ErrorMessage getErrMessage() {
        // Returns the user-facing messages that this instance collected.
        return errMessage;
    }

    ///<设置SQL
    public void setReturnSql(String str){
        // Set to the full PL/SQL block just before execution.
        this.returnSql = str;
    }

    ///<返回SQL
    public String getReturnSql(){
        return this.returnSql;
    }


    public String getTailSumSql() {
        // Returns the summary query text as built so far; it is complete only after
        // createDetailTableSQL.
        return tailSumSQL.toString();
    }

    /**
     * Returns the live Vector, so changes made by the caller affect later tail generation.
     */
    public Vector getTailSumCols() {
        return tailSumCols;
    }

    public int getIsSumQuery(){
        return this.isSumQuery;
    }
    public void setIsSumQuery(int isSumQuery){
        // Should be set before the build methods, since the where, rights and Data flag all depend
        // on it.
        this.isSumQuery = isSumQuery;
    }

    public String getRgEleLevel() {
        return rgEleLevel;
    }

    public void setRgEleLevel(String rgEleLevel) {
        this.rgEleLevel = rgEleLevel;
    }
}

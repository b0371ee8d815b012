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

public class DWSQLMaker {

    private static final String TOTAL = "'000000000000_'";
    private static final String TOTALDISPNAME = "'小计'";
    private static final String OTHER = "'999999999999_'";
    private static final String OTHERDISPNAME = "'  其它'";
    private static final String SPACELEVEL = "'    '";
    private static final int SPACENUM = 50;
    private static final int VARCHAR_MAX = 30000;
    private static final String CODE_DISPNAME = "编码";
    private static String DEFAULT_REPORT_SOURCE = "";

    private Connection sysConn;// 系统数据库连接
    private TableOperation sysTableOper;// 系统数据库操作
    private TableOperation busiTableOper;// 业务表数据操作
    private ReportInitor repInitor;
    private ErrorMessage errMessage = new ErrorMessage();
    private Vector tailSumCols = new Vector();
    StringBuffer tailSumSQL = new StringBuffer(" select ");
    private Vector tailCrossCols = new Vector();
    private StringBuffer sumTailXML = new StringBuffer();
    String detailOrderBy = " order by ";

    private String[] sysParValue;
    private int sys_amount_unit;
    private int sys_page_size;
    private String tmp_tablename;
    private String is_tmptable;

    private String sqlBefore = "";
    private String sqlMiddle = "";
    private String sqlAfter = "";
    private String returnSql = "";// 生成的SQL语句

    private String strTimeout = "0";

    // 返回给前台的sql语句
    private StringBuffer sqlDebug = new StringBuffer("Declare ");
    // 返回给前台的头xml
    private StringBuffer headXML = new StringBuffer();
    // 返回给前台的列xml
    private StringBuffer colXML = new StringBuffer();
    // 还原页面格式的xml
    private StringBuffer retroXML = new StringBuffer();
    private StringBuffer sqlDispNest = new StringBuffer();
    private int isTotalOneNode = 0;
    private int headRows = 0;
    private int headCols = 0;

    private ArrayList orderColInfo = new ArrayList();
    private ArrayList crossElemInfo = new ArrayList();


    private HashMap crossSumField = new HashMap();
    private HashMap sumColNameMap = new HashMap();
    private StringBuffer orderBy = new StringBuffer(" order by ");

    private static final String[] COLUMN_DB = {
            "ENABLE", "COL_CODE", "COL_FIELD", "COL_TYPE",
            "B_LEVEL", "E_LEVEL", "IS_CROSS", "REF_DATA_SOURCE",
            "COL_INDEX", "IS_TOTAL", "IS_VISUAL", "COL_NAME", "REF_INDEX", "DISP_WIDTH", "COL_ALIGN",
            "ORDER_INDEX", "IS_MULTILEVEL", "UNION_NAME", "IS_NUMBER", "INT_NUMBER", "COL_ID",
            "ELE_DISPMODE", "IS_DISPOTHER", "IS_RIGHTFILTER"};
    private static final String[] PAR_DB = {
            "PAR_CODE", "PAR_NAME", "PAR_TYPE", "IS_VISUAL", "PAR_INDEX",
            "PAR_FIELD", "SELECT_SOURCE", "COMPARE_TYPE", "PAR_VALUE", "PAR_DISPVALUE", "IS_DISPLAY", "ENABLE", "COL_ID", "IS_RIGHTFILTER"};

    private HashMap[] userParValue;
    private HashMap[] userColValue;
    private boolean isFirstSum = true;
    private int isSumQuery = 11;
    private String TopsumCode = "";
    private HashMap userWithInPar = new HashMap();
    private String rgEleLevel = "";
    private boolean isRgEnabled = false;
    private String rgCodeForCross = "";

    public DWSQLMaker(Connection sysConn, Connection busiConn) {
        this.sysConn = sysConn;
        this.sysTableOper = new TableOperation(sysConn);
        this.busiTableOper = new TableOperation(sysConn);
    }

    /**
     * Description :创建查询明细表
     */

    public boolean createDetailTableSQL(String reportID, String tmpTableName) {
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
        strTimeout = para.getPara("query_timeout", null);
        sqlDebug.append(this.makeDebugSQLInit(reportID, tmpTableName));

        sqlSel = makeDetailTableSel();
        getRetroXML(reportID);

        if (sqlSel != null) {
            // 获得查询数据源
            refDataSrc = makeDetailTableFrom(reportID);
            if (refDataSrc != null) {
                refDataSrc += this.repInitor.getDbLink();
                HashMap[] tableFields;
                tableFields = null;
                try {
                    if (this.isSumQuery == 2) {
                        tableFields = busiTableOper
                                .findTableByName(
                                        "user_tab_cols",
                                        "",
                                        "COLUMN_NAME",
                                        new StringBuffer(
                                                " where table_name=UPPER('")
                                                .append(refDataSrc).append(
                                                "')").toString());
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
                                    new StringBuffer("错误发生前SQL：").append(
                                            sqlDebug.toString()).toString());

                    this.errMessage.addErrorMessage("获取业务表的字段信息时，发生数据库访问错误！");
                    return false;
                }

                if (this.repInitor.getSearchMode() != 0) {
                    sqlWhere = makeDataSQLWhere(refDataSrc, tableFields).toString();
                    String sqlJoin = this.makeDetailTableJoin(reportID);
                    String sqlRight = makeDataSQLRight(tableFields);
                    sqlRight = sqlRight.replaceAll("'", "''");
                    // 同名表已存在时先删除
                    sqlDebug.append(new StringBuffer(
                            "select count(*) into v_num from user_tables where table_name like '").append(
                            tmpTableName).append("%';").toString());
                    sqlDebug.append(new StringBuffer(
                            "if v_num>=1 then execute immediate 'drop table ").append(
                            tmpTableName).append("';end if;").toString());
                    String sqlAll = sqlSel + " from " + refDataSrc + " S "
                            + sqlJoin + sqlWhere + sqlRight;
                    tailSumSQL.append(new StringBuffer(" from ").append(tmpTableName).append(" nologging").toString());
                    sqlDebug.append(new StringBuffer("v_SQL:='create table ").append(tmpTableName).append(" as ").append(sqlAll).toString());
                    sqlDebug.append(new StringBuffer(orderBy.toString()).append("';").toString());
                    sqlDebug.append(" execute immediate v_SQL;");
                    // 增加标志列和两个clob列，供后面写入xml
                    sqlDebug.append(new StringBuffer("execute immediate 'alter table ").append(tmpTableName).append(" ADD(flagCol VARCHAR2(20))';").toString());
                    sqlDebug.append(new StringBuffer("execute immediate 'alter table ").append(tmpTableName).append(" ADD(headXML clob)';").toString());
                    sqlDebug.append(new StringBuffer("execute immediate 'alter table ").append(tmpTableName).append(" ADD(colXML clob)';").toString());
                    sqlDebug.append(" commit; end ;");
                    try {
                        stmt = sysConn.createStatement();
                        stmt.setQueryTimeout(Integer.parseInt(strTimeout) / 1000);
                        this.setReturnSql(sqlDebug.toString());

                        System.out.print(sqlDebug.toString());

                        stmt.execute(sqlDebug.toString());

                        //写xml
                        //取表中第一个为varchar的字段
                        stmt = null;
                        String sql = new StringBuffer("select * from ").append(tmpTableName).toString();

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

                                if (type.toUpperCase().indexOf("NUMBER") != -1) {
                                    noNullColValue += "0,";
                                } else if (type.toUpperCase().indexOf("VARCHAR") != -1) {
                                    noNullColValue += "'0',";
                                } else if (type.toUpperCase().indexOf("DATE") != -1) {
                                    noNullColValue += "to_date('2005-01-01','yyyy-mm-dd'),";
                                }
                            }
                        }
                        if (noNullColName.length() > 1)
                            noNullColName = noNullColName.substring(0, noNullColName.length() - 1);
                        else noNullColName = "";

                        if (noNullColValue.length() > 1)
                            noNullColValue = noNullColValue.substring(0, noNullColValue.length() - 1);
                        else noNullColValue = "";

                        String firstColName="flagCol";
                        sql = new StringBuffer("insert into ").append(tmpTableName).append("(").append(firstColName).append(",headxml,colxml").append(noNullColName).append(") values(?,EMPTY_CLOB(),EMPTY_CLOB()").append(noNullColValue).append(")").toString();
                        ps = sysConn.prepareStatement(sql);
                        ps.setString(1, "flagflag");

                        ps.execute();
                        sql = new StringBuffer("SELECT headxml,colxml FROM ").append(tmpTableName).append(" WHERE ").append(firstColName).append("='flagflag' FOR UPDATE").toString();
                        sysConn.setAutoCommit(false);

                        rs = stmt.executeQuery(sql);
                        if (rs.next()) {
                            if (rs.getClob("headxml") != null) {
                                String headxml = headXML.toString();
                                Clob clob = rs.getClob("headxml");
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
                            sysConn.commit();
                        } else {
                            sysConn.commit();
                            return false;
                        }
                        busiTableOper.closeRsPs(rs, ps);
                        stmt.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
                                        new StringBuffer("错误发生前SQL：").append(
                                                sqlDebug.toString()).toString());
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
                        if (ex.getMessage().indexOf("指定的月份日期无效") != -1) {
                            this.errMessage
                                    .addErrorMessage("指定的月份日期无效！");
                            return false;
                        }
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
        return true;
    }

}

/*
 * Produces Oracle execution plans for arbitrary SQL and reads them back in several shapes.
 * toExplainPlan runs EXPLAIN PLAN into PLAN_TABLE under a freshly generated statement id, and
 * textExplandA, textExplandB, textExplandC and explandPlanSQL all go through it to obtain that id.
 * The readers take an id and return either CONNECT BY hierarchy rows, DBMS_XPLAN.DISPLAY text, a
 * tree of ExpandPlanObj nodes built by CreateTreeNode, or REPORTCY_EXPLAIN remark rows filled
 * through a stored procedure. Connections come from the FunctionDAO data source and are closed
 * through DBHelper in finally blocks, while constructing the DAO purges aged PLAN_TABLE rows via
 * clearOldData.
 */
package com.milatec.pf.reportcy.common.service.dao;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.ifun.operator.ISQLExplanPlanAble;
import com.milatec.pf.reportcy.common.service.savelog.dao.LogServiceDAO;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.object.Globals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

/**
 * Explain-plan DAO behind ISQLExplanPlanAble; most public methods call init first and open their
 * own connection, except toExplainPlan, which uses the caller's connection and leaves it open.
 */
public class SQLExplainPlanDAO implements ISQLExplanPlanAble {



    /**
     * Each new instance deletes PLAN_TABLE rows older than the configured day count; a failure is
     * logged so the object is still created.
     */
    public SQLExplainPlanDAO() {
        try {
            clearOldData();
        } catch (SQLException ex) {
            Log.logger.error("", ex);
        }
    }

    /**
     * Ensures the REPORTCY_EXPLAIN table and the SEQ_REPORTCY_EXPLAIN sequence exist by running a
     * probe statement and creating the object when the probe throws.
     */
    static class Check {
        /**
         * Remark lines are stored per STATEMENT_ID and ordered by ORDERINDEX, which is the order
         * qyeryListByID reads them back in.
         */
        private static final String CREATE_REPORTCY_EXPLAIN =
                "   create table REPORTCY_EXPLAIN(STATEMENT_ID VARCHAR2(30),REMARKS VARCHAR2(4000),ORDERINDEX NUMBER)";
        private static final String CHECK_SEQ_REPORTCY_EXPLAIN =
                "SELECT SEQ_REPORTCY_EXPLAIN.Nextval FROM DUAL";
        private static final String CREATE_SEQ_REPORTCY_EXPLAIN =
                "create sequence SEQ_REPORTCY_EXPLAIN";

        public Check() {
        }

        /**
         * Table first, then sequence; if creating the table fails, the exception skips the
         * sequence check and is only logged, so callers never see it.
         */
        public void doCheck(Connection conn) {
            try {
                checkExplainTable(conn);
                checkExplainSEQ(conn);
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }

        /**
         *
         * 检查执行计划表是否存在,不存在则创建
         */
        private void checkExplainTable(Connection conn) throws Exception {
            try {
                // The WHERE 1 = 2 probe returns no rows and only fails when the statement cannot
                // run, so any exception, not just a missing table, leads to a create attempt.
                FunctionDAO.executeUpdateSQL("SELECT * FROM reportcy_explain WHERE 1 = 2", conn);
            }catch(Exception ex) {
                FunctionDAO.executeUpdateSQL(CREATE_REPORTCY_EXPLAIN, conn);
            }
        }

        /**
         *
         * 检查执行计划序列是否存在,不存在则创建
         */
        private void checkExplainSEQ(Connection conn) throws Exception {
            try{
                // Selecting NEXTVAL as the probe also advances the sequence by one each time the
                // check runs.
                FunctionDAO.executeUpdateSQL(CHECK_SEQ_REPORTCY_EXPLAIN, conn);
            }catch(Exception ex) {
                ex.printStackTrace();
                FunctionDAO.executeUpdateSQL(CREATE_SEQ_REPORTCY_EXPLAIN, conn);
            }
        }

    }


    /**
     * Manual entry point that builds a DAO and prints nothing; it reads the tree for one fixed
     * statement id.
     */
    public static void main(String[] args) throws Exception {
        SQLExplainPlanDAO plan = new SQLExplainPlanDAO();
        // The constructor, and with it clearOldData, has already run before
        // Globals.CONNECTION_TYPE is set here.
        Globals.CONNECTION_TYPE = 1;
        String sql = "select tab.en_code,tab.en_name,tab.en_id, tab.bs_code,tab.bs_name,tab.mb_id, tab.mb_code,tab.mb_name, tab.mk_code,tab.mk_name, tab.bis_code,tab.bis_name, tab.sm_name, tab.file_name, sum(tab.ncap) as ncap,sum(tab.snjz) as snjz,sum(tab.nzzj) as nzzj, sum(tab.zj) as zj,sum(tab.tj) as tj, sum(tab.ncap + tab.snjz + tab.nzzj + tab.zj + tab.tj) as zbhj, sum(tab.pay) as pay, sum(tab.ncap + tab.snjz + tab.nzzj + tab.zj + tab.tj - tab.pay ) as zbsy from ( select a.en_id, a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name,a.adjust_way*a.budget_money as ncap ,0 as snjz,0 as nzzj,0 as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g where a.budgettype_code in (131) and a.billtype_code in (180,181) and a.bl_code in ('016') and a.is_valid = 1 and a.is_end = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap ,a.adjust_way*a.budget_money as snjz,0 as nzzj,0 as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (131) and a.billtype_code in (180,181) and  a.bl_code in (002) and a.is_valid = 1 and a.is_end = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap , 0 as snjz,a.adjust_way*a.budget_money as nzzj,0 as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (131) and a.billtype_code in (180,181) and  a.bl_code not in (002,016) and a.is_valid = 1 and a.is_end = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id,a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name, 0 as ncap , 0 as snjz, 0 as nzzj,a.adjust_way*a.budget_money as zj,0 as tj,0 as pay from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (132) and a.billtype_code in (181) and  a.is_valid = 1  and a.ccid=g.ccid union all select a.en_id,a.en_code,a.en_name,a.bs_code,a.bs_name,a.mb_id, a.mb_code,a.mb_name,a.mk_code,a.mk_name,a.bis_code,a.bis_name,a.sm_name,g.file_name as file_name,0 as ncap , 0 as snjz, 0 as nzzj, 0 as zj,a.adjust_way*a.budget_money as tj,0 as pay  from vw_budget_voucher a ,gl_ccids g  where a.budgettype_code in (133,136) and a.billtype_code in (181) and  a.is_valid = 1 and a.is_end = 1 and a.ccid=g.ccid union all select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, decode(a.sm_name, '\u9ed8\u8ba4', g.sm_name, a.sm_name) as sm_name, a.file_name, 0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  from vw_pay_voucher a, gl_ccids g  where a.pk_code <> 002 and decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and a.fromctrlid = to_char(g.ccid) and a.fromctrlid is not null union all select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, a.sm_name, decode(a.file_name, null, g.file_name, a.file_name) as file_name, 0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  from vw_pay_voucher a, vw_budget_voucher b, vw_gl_ccids g  where decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and a.pk_code = '002' and a.fromctrlid is not null and a.fromctrlid = b.toctrlid and b.ccid = g.ccid and b.adjust_way = 1 union all select a.en_id, a.en_code, a.en_name, a.bs_code, a.bs_name, a.mb_id, a.mb_code, a.mb_name, a.mk_code, a.mk_name, a.bis_code, a.bis_name, '' as sm_name, '' as file_name, 0 as ncap, 0 as snjz, 0 as nzzj, 0 as zj, 0 as tj, a.pay_money as pay  from vw_pay_voucher a  where decode(a.pk_code, '002', a.pay_date, a.clear_date) is not null and a.FROMCTRlID is null ) tab group by tab.en_id,tab.en_code,tab.en_name,tab.bs_code,tab.bs_name,tab.mb_id,tab.mb_code,tab.mb_name,tab.mk_code,tab.mk_name,tab.bis_code,tab.bis_name,tab.sm_name,tab.file_name order by tab.en_code,tab.bs_code";
        List list = null;
        plan.queryExplanPlanByID("ID_080514221355_2");
    }

    /**
     * Set once by the synchronized static init; after the first call every later init returns at
     * once.
     */
    private static boolean isInit=false;

    /**
     * 只初始化一次
     */
    protected synchronized static void init()  {
        if(isInit){
            return;
        }
        isInit=true;
    }

private static final String CHECK_REPORTCY_EXPLAIN_EXITS =
                "SELECT * FROM reportcy_explain WHERE 1 = 2";
    /**
     * Walks the plan from ID 0 downwards, binding the same statement id to both START WITH and
     * CONNECT BY; OPERATION gets two spaces of indent per level, a null PARENT_ID becomes 'ROOT'
     * so the tree builder can spot the root, and BYTES is shown as whole KB above 1024 (5000 gives
     * 4KB) or as a byte count below it, while exactly 1024 matches neither branch and yields null.
     */
    private static final String SQL_QUERY_EXPLAN_ALL_BY_STATEMERNT_ID =
        "SELECT LPAD(' ', 2 * (LEVEL - 1)) || OPERATION OPERATION,OPTIONS,     OBJECT_OWNER,   OBJECT_NAME,   POSITION,   OBJECT_INSTANCE, OBJECT_TYPE, OPTIMIZER, SEARCH_COLUMNS, ID,  decode(parent_id,null,'ROOT',parent_id)PARENT_ID,   POSITION,   decode(sign(bytes - 1024),1, FLOOR(bytes/1024)||'KB',-1, bytes||'字节')bytes , COST, CARDINALITY, IO_COST, TEMP_SPACE, ACCESS_PREDICATES, FILTER_PREDICATES  FROM PLAN_TABLE START WITH ID = 0 AND STATEMENT_ID = ? CONNECT BY PRIOR ID = PARENT_ID AND STATEMENT_ID =?";
    /**
     * Returns at most ten distinct statement ids, taken from the top of a descending string sort
     * of STATEMENT_ID.
     */
    private static final String SQL_QUERY_TOP_STATEMENT_ID =
        "SELECT STATEMENT_ID FROM (SELECT DISTINCT STATEMENT_ID FROM PLAN_TABLE ORDER BY STATEMENT_ID DESC)WHERE ROWNUM < 11";
    /**
     * Handed with the day count to LogServiceDAO.clearDataByDate, which runs it against PLAN_TABLE
     * and its TIMESTAMP column.
     */
    private static final String SQL_DELETE =
        "DELETE PLAN_TABLE WHERE TIMESTAMP < (SYSDATE - INTERVAL '?' DAY)";




    /**
     * 将执行计划列表输出到调试日志
     * @param list List
     */
    public static void dispList(List list) {
        // A null list logs nothing; the header line gives the row count, then each row is written
        // on its own line.
        if (list != null) {
            if (Log.isDebugEnabled()) {
                StringBuffer  txt1 = new StringBuffer();
                txt1.append(list.size()).append("--------------------------");
                Log.logger.debug(txt1.toString());
            }

            for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                // Every element is cast to Map even when debug logging is off, so a list of
                // another element type throws here.
                Map element = (Map) iter.next();
                if (Log.isDebugEnabled()) {
                     StringBuffer txt1 = new StringBuffer();
                     txt1.append("").append(element);
                     Log.logger.debug(txt1.toString());
                }
            }
        }
    }


    /**
     * 生成执行计划并按层次查询
     * @return List
     */
     public List textExplandA(String sql) throws SQLException {
         // Builds the plan with toExplainPlan, then reads it back as one formatted text column per
         // plan step.
         init();
     FunctionDAO dao = new FunctionDAO();

     Connection conn = null;
     PreparedStatement ps = null;
     ResultSet rs = null;
     List list = null;
     // Each row is indent + level.position + operation, options, object and type; only the ID 0
     // row also gets the statement id and 'cost=' text, and the same id fills both placeholders.
     String query =
         "select lpad(' ', 2 * (level - 1)) || level || '.' || nvl(position, 0) || ' ' || operation || ' ' || options || ' ' || object_name || ' ' || object_type || ' ' || decode(id, 0, statement_id || 'cost=' || position) || cost || ' ' || object_node\"query plan\"   from plan_table  start with id = 0  and statement_id =? connect by prior id = parent_id and statement_id = ?";

     try {
         conn = FunctionDAO.getDataSource().getConnection() ;
         //创建执行计划SQL并转换成执行计划
         String expainID = toExplainPlan(sql, conn);
         Object[] fieldValues = {expainID,expainID};

         list = dao.getJdbcTemplate().query(query,fieldValues,
                 new RowMapper() {
                     // One HashMap per plan row goes into the result list; the row text, split on
                     // '|', is written only to the debug log.
                     public Object mapRow(ResultSet rs, int arg1) throws SQLException {
                         Map map = new HashMap();
                         String message = StringEx.sNull(rs.getString(1));
                         String[] obj = StringEx.splitString(message,"|");
                         if (Log.isDebugEnabled()) {
                             StringBuffer  txt1 = new StringBuffer();
                             txt1.append("").append(StringEx.asList(obj));
                             Log.logger.debug(txt1.toString());
                         }
                         return map;
                     }
                 });

     } catch (Exception e) {
         // Any failure, including one raised by toExplainPlan, reaches the caller as an
         // SQLException carrying the original cause.
         throw new SQLException(e.toString(), e);
     } finally {
         // ps and rs are never assigned in this method, so only the connection is closed here.
         DBHelper.close(conn, ps, rs);
     }
     return list;

 }


 /**
  * Hierarchy query used by textExplandB: indented operation, options, object name and position,
  * with the statement id bound twice.
  */
 String sql1 =     "select lpad(' ', 2 * (level - 1)) || operation operation, options, OBJECT_NAME, position   from plan_table  start with id = 0  and statement_id =? connect by prior id = parent_id and statement_id =? ";
 /**
  * 生成执行计划并按层次查询
  * @return List
  */
 public List textExplandB(String sql) throws SQLException {
     // Returns the plan as queryForList maps, one per step, keyed by the four selected column
     // names.
     init();
    FunctionDAO dao = new FunctionDAO();

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List list = null;


    try {
        conn = FunctionDAO.getDataSource().getConnection() ;
        //创建执行计划SQL并转换成执行计划
        String expainID = toExplainPlan(sql, conn);
        Object[] fieldValues = {expainID,expainID};

        list = dao.getJdbcTemplate().queryForList(sql1,fieldValues);
        } catch (Exception e) {
        throw new SQLException(e.toString(), e);
    } finally {
        DBHelper.close(conn, ps, rs);
    }
    return list;

}


 /**
  * Table function query whose three arguments are plan table name, statement id and display
  * format.
  */
 String sql2 = "SELECT * FROM TABLE(DBMS_XPLAN.DISPLAY(?,?,?)) ";

 /**
  * 生成执行计划并通过DBMS_XPLAN查询
  * @return List
  */
 public List textExplandC(String sql) throws SQLException {
     init();
    FunctionDAO dao = new FunctionDAO();

    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List list = null;


    try {
        conn = FunctionDAO.getDataSource().getConnection() ;
        //创建执行计划SQL并转换成执行计划
        String expainID = toExplainPlan(sql, conn);
        Object[] fieldValues = {"PLAN_TABLE",expainID, "TYPICAL"};
        list = dao.getJdbcTemplate().queryForList(sql2,fieldValues);
        } catch (Exception e) {
        throw new SQLException(e.toString(), e);
    } finally {
        DBHelper.close(conn, ps, rs);
    }
    return list;

}





    /**
     * 创建执行计划 并返回执行计划标识
     * @param querySQL String
     * @return String
     * @throws ReportException
     */
    public String explandPlanSQL(String querySQL) throws
            ReportException {
        init();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String statemernID = "";
        try {
            conn = FunctionDAO.getDataSource().getConnection() ;
            statemernID = toExplainPlan(querySQL,conn);
        } catch (Exception e) {
            Log.logger.error("", e);
            // The exception message carries the SQL that was explained, so a failed EXPLAIN can be
            // matched to its input.
            throw new ReportException("执行的SQL:"
                                      + querySQL, e);
        } finally {
            try {
                // Close failures are swallowed so they cannot hide the id or the exception thrown
                // above.
                DBHelper.close(conn, ps, rs);
            } catch (SQLException ex1) {
            }
        }

        return statemernID;
    }

    /**
     * 根据执行计划标识查询执行计划的文本
     * @param statementID String
     * @return List
     * @throws ReportException
     */
    public List qyeryListByID(String statementID) throws
            ReportException {
        init();
        FunctionDAO dao = new FunctionDAO();

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List list = null;
        try {
            conn = FunctionDAO.getDataSource().getConnection() ;
            String callProcSQL = "";
            callProcSQL = "  {call REPORTCY_EXEC(?)}";
            // Only this assignment reaches executeProc, with array supplying the statement id as
            // the single argument.
            callProcSQL = "  {call reportcy_insert_EXPLAIN(?)}";
            Object[] array = {statementID};
            dao.executeProc(callProcSQL, array);
            // From here statementID holds the select text; the bound value still comes from array,
            // which was built with the id.
            statementID = "SELECT remarks FROM REPORTCY_EXPLAIN WHERE STATEMENT_ID=? ORDER BY orderindex";
            // Each list entry is a map holding the REMARKS value of one row.
            list = dao.getJdbcTemplate().queryForList(statementID,array);
        } catch (Exception e) {
            throw new ReportException("statementID="+statementID,e);
        } finally {
            try {
                DBHelper.close(conn, ps, rs);
            } catch (SQLException ex1) {
            }
        }
        return list;
    }

    /**
     * 生成执行计划
     * @param querySQL String
     * @param conn Connection
     * @return String 执行计划标识
     * @throws SQLException
     */
    public String toExplainPlan(String querySQL, Connection conn) throws
            SQLException {
        String id = CellElementTools.generateIntID() + "";
        // The id returned is the one from generalDATATIMEID, which then tags every plan row and
        // orders queryTopStatementID.
        id = CellElementTools.generalDATATIMEID();
        StringBuffer explain = new StringBuffer();
        // EXPLAIN PLAN takes the statement text literally, so querySQL is appended to it rather
        // than bound, and the id is embedded as a quoted literal.
        explain.append("explain plan set statement_id='").append(id).append("'").
                append(" for ").append(querySQL);
        PreparedStatement ps = null;
        String[] fieldValues = {id};
        try {
            // Clears rows left under the same id first, so the CONNECT BY readers do not see two
            // ID 0 rows for one id.
            String del = "delete plan_table where statement_id=?";
            ps = DBHelper.getPreparedStatement(conn, del, fieldValues);
            ps.execute();
            // Closing and nulling the statement here stops the finally block from acting on it
            // again.
            ps.close();
            ps = null;
        } catch (Exception e) {
            // A failed delete is only printed, and the EXPLAIN below still runs.
            e.printStackTrace();
        } finally {
            DBHelper.close(null, ps, null);
        }
        try {
            ps = DBHelper.getPreparedStatement(conn, explain.toString(), null);
            ps.execute();
            // The commit makes both the earlier delete and the new plan rows permanent on this
            // connection.
            conn.commit();
        } catch (SQLException e) {
            // Rethrown unchanged; the finally block closes only the statement, never the
            // connection.
            throw e;
        } finally {
            DBHelper.close(null, ps, null);
        }
        return id;
    }

    /**
     * 根据执行计划标识查询执行计划
     * @param statementID String
     * @return ExpandPlanObj
     * @throws ReportException
     */
    public ExpandPlanObj queryExplanPlanByID(String statementID) throws
            ReportException {
        init();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = FunctionDAO.getDataSource().getConnection() ;

            Object[] array = {statementID, statementID};


            ps = DBHelper.getPreparedStatement(conn,
                                               SQL_QUERY_EXPLAN_ALL_BY_STATEMERNT_ID,
                                               array);

            rs = ps.executeQuery();
            CreateTreeNode ct = new CreateTreeNode();

            return ct.createExpandPlanObj(rs);
        } catch (Exception e) {

            throw new ReportException(e);
        } finally {
            try {
                DBHelper.close(conn, ps, rs);
            } catch (SQLException ex1) {
            }
        }
    }

    /**
     * Writes each key and value of the map to the debug log; a null map is ignored.
     */
    private void whileMap(Map map) {
        if (map == null) {
            return;
        }
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            Object obj = map.get(key);
            if (Log.isDebugEnabled()) {
                 StringBuffer txt1 = new StringBuffer();
                 txt1.append("key=").append(key).append("\t").append(obj);
                 Log.logger.debug(txt1.toString());
            }
            if (obj instanceof Map) {
            }
        }
    }

    /**
     * 创建树节点
     */
    class CreateTreeNode {

        public CreateTreeNode() {
        }

        public Map createTreeNode(ResultSet rset) throws SQLException {
            return getVectorFromRSBAK(rset);
        }

        public ExpandPlanObj createExpandPlanObj(ResultSet rset) throws SQLException {
            return getVectorFromRS(rset);
        }

        /**
         * 将组合从结果集中取出来,并将取出数据检查后组合
         *创建森林
         * @param rs ResultSet
         * @return ExpandPlanObj 根节点
         * @throws SQLException
         */
        private ExpandPlanObj getVectorFromRS(ResultSet rs) throws
                SQLException {
            Map hMapOut = new LinkedHashMap();
            Map hMapIn = new LinkedHashMap();
            int _SJBM = 0;
            int _LWBZBM = 0;
            int iJSQ = 0;
            String PARENT_ID = null;
            String fatherID = "ROOT";
            String isjbm_bak = fatherID;

            String OPERATION = null;
            String OPTIONS = null;
            String OBJECT_OWNER = null;
            String OBJECT_NAME = null;
            String POSITION = null;
            String OBJECT_INSTANCE = null;
            String OBJECT_TYPE = null;
            String OPTIMIZER = null;
            String SEARCH_COLUMNS = null;
            String ID = null;
            String BYTES = null;
            String COST = null;
            String CARDINALITY = null;
            String IO_COST = null;
            String TEMP_SPACE = null;
            String ACCESS_PREDICATES = null;
            String FILTER_PREDICATES = null;
            // Index from ID to node used to find each row's parent among the rows already read.
            Map mapAll=new HashMap();

            ExpandPlanObj ROOT = null;
            while (rs.next()) {
                OPERATION = rs.getString("OPERATION");
                OPTIONS = rs.getString("OPTIONS");
                OBJECT_OWNER = rs.getString("OBJECT_OWNER");
                OBJECT_NAME = rs.getString("OBJECT_NAME");
                POSITION = rs.getString("POSITION");
                OBJECT_INSTANCE = rs.getString("OBJECT_INSTANCE");
                OBJECT_TYPE = rs.getString("OBJECT_TYPE");
                OPTIMIZER = rs.getString("OPTIMIZER");
                SEARCH_COLUMNS = rs.getString("SEARCH_COLUMNS");
                ID = rs.getString("ID");
                PARENT_ID = rs.getString("PARENT_ID");
                BYTES = rs.getString("BYTES");
                COST = rs.getString("COST");
                CARDINALITY = rs.getString("CARDINALITY");
                IO_COST = rs.getString("IO_COST");
                TEMP_SPACE = rs.getString("TEMP_SPACE");
                ACCESS_PREDICATES = rs.getString("ACCESS_PREDICATES");
                FILTER_PREDICATES = rs.getString("FILTER_PREDICATES");

                ExpandPlanObj oneNode=new ExpandPlanObj(ID,PARENT_ID);
                oneNode.setObjcetValue("OPERATION", OPERATION);
                oneNode.setObjcetValue("OPTIONS", OPTIONS);
                oneNode.setObjcetValue("OBJECT_OWNER", OBJECT_OWNER);
                oneNode.setObjcetValue("OBJECT_NAME", OBJECT_NAME);
                oneNode.setObjcetValue("POSITION", POSITION);
                oneNode.setObjcetValue("OBJECT_INSTANCE", OBJECT_INSTANCE);
                oneNode.setObjcetValue("OBJECT_TYPE", OBJECT_TYPE);
                oneNode.setObjcetValue("OPTIMIZER", OPTIMIZER);
                oneNode.setObjcetValue("SEARCH_COLUMNS", SEARCH_COLUMNS);
                oneNode.setObjcetValue("ID", ID);
                oneNode.setObjcetValue("PARENT_ID", PARENT_ID);
                oneNode.setObjcetValue("POSITION", POSITION);
                oneNode.setObjcetValue("BYTES", BYTES);
                oneNode.setObjcetValue("COST", COST);
                oneNode.setObjcetValue("CARDINALITY", CARDINALITY);
                oneNode.setObjcetValue("IO_COST", IO_COST);
                oneNode.setObjcetValue("TEMP_SPACE", TEMP_SPACE);
                oneNode.setObjcetValue("ACCESS_PREDICATES", ACCESS_PREDICATES);
                oneNode.setObjcetValue("FILTER_PREDICATES", FILTER_PREDICATES);
                mapAll.put(ID, oneNode);
                // The query turns a null parent into 'ROOT'; that node becomes the return value
                // and is not added as anyone's child, and if several such rows appear, the last
                // one wins.
                if ("ROOT".equals(PARENT_ID)) {
                    ROOT=oneNode;
                    continue;
                }
                ExpandPlanObj paretnNode=(ExpandPlanObj)mapAll.get(PARENT_ID);
                if(paretnNode != null) {
                    paretnNode.child.add(oneNode);
                }else{
                    if(Log.isDebugEnabled()) {
                         StringBuffer txt1 = new StringBuffer();
                         txt1.append("得不到ID=").append(ID).append("的父节点(").append(PARENT_ID).append(")");
                         Log.logger.debug(txt1.toString());
                    }
                }


            }

                // Null when the result set is empty.
                return ROOT;

        }

        /**
         * 将组合从结果集中取出来,并按父节点分组
         * @param rs ResultSet
         * @return Map
         * @throws SQLException
         */
        private Map getVectorFromRSBAK(ResultSet rs) throws
                SQLException {
            Map hMapOut = new LinkedHashMap();
            Map hMapIn = new LinkedHashMap();
            int _SJBM = 0;
            int _LWBZBM = 0;
            int iJSQ = 0;
            String PARENT_ID = null;
            String fatherID = "ROOT";
            String isjbm_bak = fatherID;

            String OPERATION = null;
            String OPTIONS = null;
            String OBJECT_OWNER = null;
            String OBJECT_NAME = null;
            String POSITION = null;
            String OBJECT_INSTANCE = null;
            String OBJECT_TYPE = null;
            String OPTIMIZER = null;
            String SEARCH_COLUMNS = null;
            String ID = null;
            String BYTES = null;
            String COST = null;
            String CARDINALITY = null;
            String IO_COST = null;
            String TEMP_SPACE = null;
            String ACCESS_PREDICATES = null;
            String FILTER_PREDICATES = null;

            while (rs.next()) {
                OPERATION = rs.getString("OPERATION");
                OPTIONS = rs.getString("OPTIONS");
                OBJECT_OWNER = rs.getString("OBJECT_OWNER");
                OBJECT_NAME = rs.getString("OBJECT_NAME");
                POSITION = rs.getString("POSITION");
                OBJECT_INSTANCE = rs.getString("OBJECT_INSTANCE");
                OBJECT_TYPE = rs.getString("OBJECT_TYPE");
                OPTIMIZER = rs.getString("OPTIMIZER");
                SEARCH_COLUMNS = rs.getString("SEARCH_COLUMNS");
                ID = rs.getString("ID");
                PARENT_ID = rs.getString("PARENT_ID");
                BYTES = rs.getString("BYTES");
                COST = rs.getString("COST");
                CARDINALITY = rs.getString("CARDINALITY");
                IO_COST = rs.getString("IO_COST");
                TEMP_SPACE = rs.getString("TEMP_SPACE");
                ACCESS_PREDICATES = rs.getString("ACCESS_PREDICATES");
                FILTER_PREDICATES = rs.getString("FILTER_PREDICATES");

                Map map = new HashMap(); //all

                map.put("OPERATION", OPERATION);
                map.put("OPTIONS", OPTIONS);
                map.put("OBJECT_OWNER", OBJECT_OWNER);
                map.put("OBJECT_NAME", OBJECT_NAME);
                map.put("OBJECT_INSTANCE", OBJECT_INSTANCE);
                map.put("OBJECT_TYPE", OBJECT_TYPE);
                map.put("OPTIMIZER", OPTIMIZER);
                map.put("SEARCH_COLUMNS", SEARCH_COLUMNS);
                map.put("ID", ID);
                map.put("PARENT_ID", PARENT_ID);
                map.put("POSITION", POSITION);
                map.put("BYTES", BYTES);
                map.put("COST", COST);
                map.put("CARDINALITY", CARDINALITY);
                map.put("IO_COST", IO_COST);
                map.put("TEMP_SPACE", TEMP_SPACE);
                map.put("ACCESS_PREDICATES", ACCESS_PREDICATES);
                map.put("FILTER_PREDICATES", FILTER_PREDICATES);

                // Rows continue the current group while their parent matches its parent; the group
                // starts as "ROOT" so the root row joins the first one.
                if ( (StringEx.sNull(isjbm_bak).equals(PARENT_ID))) { //迭加上
                    hMapIn.put(ID, map);
                } else{
                    // On a change of parent, the finished group is stored under its parent and a
                    // new one starts; for parents ROOT,0,0,1 on rows 0,1,2,3 this gives ROOT:{0},
                    // 0:{1,2}, 1:{3}.
                    hMapOut.put(fatherID, hMapIn);
                    fatherID = PARENT_ID;
                    isjbm_bak = PARENT_ID;
                    hMapIn = new LinkedHashMap();
                    hMapIn.put(ID, map);
                    iJSQ++;
                }
            }
            // Stores the last open group; on an empty result PARENT_ID is still null, so an empty
            // map is stored under a null key.
            fatherID = PARENT_ID;
            hMapOut.put(fatherID, hMapIn);
            return hMapOut;
        }
    }

    /**
     * 查询在前10位的执行计划标识
     * @throws ReportException
     * @return String[]
     */
    public String[] queryTopStatementID() throws ReportException {
        String[] statementIDArray = null;
        try {
            //查询最大的10位的执行标识ID
            FunctionDAO dao = new FunctionDAO();
            // A null argument array means the query runs with no bind values.
            Object[] array = null;
            List list = dao.getJdbcTemplate().query(SQL_QUERY_TOP_STATEMENT_ID,
                array,
            new RowMapper() {
                public Object mapRow(ResultSet rs, int arg1) throws SQLException {
                    return StringEx.sNull(rs.getString(1));
                }

            });

            statementIDArray = new String[list.size()];
            list.toArray(statementIDArray);

            return statementIDArray;
        } catch (Exception ex1) {
            // Any failure is wrapped with the query text in the message.
            throw new ReportException("SQL=" + SQL_QUERY_TOP_STATEMENT_ID, ex1);
        }

    }

    /**
     * 清除过期的执行计划信息
     * @throws SQLException
     */
    public void clearOldData() throws SQLException{
        Connection conn = null;
        try {
            conn = FunctionDAO.getDataSource().getConnection() ;

            int day = PropertiesManager.
                             getInt(
                                "LOG_SERVICES_DELETE_THE_INTERVAL_BEFORE_THE_DATE_OF_RECORD",
                                7); //7.日志的录入日期间隔
            LogServiceDAO.clearDataByDate(conn,SQL_DELETE, day) ;

       } catch (Exception ex) {
          // Errors are logged and swallowed, so callers, including the constructor, do not receive
          // an exception from the delete.
          Log.logger.error("" ,ex) ;
          return ;
       } finally {
          // The connection opened here is closed on both the normal and the error path.
          DBHelper.close(conn, null, null) ;
       }
    }


}

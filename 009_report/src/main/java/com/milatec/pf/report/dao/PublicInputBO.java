/*
 * Reads and writes report definition metadata in an Oracle database through the injected
 * GeneralDAO: query parameters, input columns, retro settings, saved report links, check feedback
 * rows and per-user temporary tables. Each method takes one of two routes. Some build SQL text
 * with values passed through escapeLiteral and run it with dao.findBySql, which returns XMLData
 * rows keyed by column name. Others take a JDBC connection from dao.getSession() and bind values
 * in prepared statements. queryReportObj opens one session and hands its connection to the private
 * ById helpers, so parameters, retro rows, element and non-element columns and links are all read
 * on that connection before the session is closed. When an id matches no parameter or report row,
 * queryQam and queryReport look it up as a link_id in report_link and parse the XML stored for
 * that link.
 */
package com.milatec.pf.report.dao;

import com.milatec.pf.report.interfaces.IPublicInputEngine;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.QryTool;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.XMLParseTool;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.CheckFeedBackObj;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.Input_Model;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportLinkInfo;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportObj;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptColProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroProperty;
import com.milatec.pf.report.systemmanager.reportmanager.model.ReportColItem;
import com.milatec.pf.report.systemmanager.reportmanager.model.ReportParItem;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.sql.CLOB;

import org.hibernate.Session;

/**
 * Every public method except escapeLiteral-based helpers reaches the database through dao, and
 * none checks dao for null, so setDao must run before any database call.
 */
public class PublicInputBO implements IPublicInputEngine {
    /**
     * Besides running SQL, dao supplies Hibernate sessions whose JDBC connections the
     * prepared-statement methods use; several of those methods hand the session back through
     * closeSession.
     */
    GeneralDAO dao = null;

    /**
     * Saves a batch of CheckFeedBackObj records, updating the row that matches each record's bill
     * id, data id and org id, or inserting one when none matches. The elements of the passed
     * vector are changed in place: an empty flag becomes 0 and the data date is rewritten into
     * year-first form, so the caller sees the normalized values afterwards.
     */
    public void addOrUpdateCheckBack(Vector vector) throws Exception {
        Vector vec = new Vector();
        CheckFeedBackObj checkObj = null;
        String sql = "";
        List result = null;
        String selectSql = "";
        String sysDate = "";
        boolean isHave = false;
        // vec refers to the caller's vector itself, so the Vector created above is dropped and the
        // loop modifies the caller's elements.
        vec = vector;

        // The database clock is read once, before the loop, so every row touched in this call gets
        // the same latest_op_date.
        selectSql = "select sysdate from dual";
        result = dao.findBySql(selectSql);
        Iterator it = result.iterator();
        if (it.hasNext()) {
            XMLData rightSet = (XMLData) it.next();
            sysDate = (String) rightSet.get("sysdate");
            // The code expects the sysdate text to end with a fractional part after a dot; cutting
            // at the last dot leaves text in the form YYYY-MM-DD hh:mm:ss that matches the
            // yyyy-MM-dd HH24:mi:ss mask used in both statements below. Text without a dot makes
            // lastIndexOf return -1 and substring throw.
            sysDate = sysDate.substring(0, sysDate.lastIndexOf("."));
        }
        for (int i = 0; i < vec.size(); i++) {
            checkObj = (CheckFeedBackObj) vec.get(i);
            // A null or empty flag is stored as 0, so check_flag is never written empty.
            if (checkObj.getCheck_flag() == null ||
                    checkObj.getCheck_flag().equals(""))
                checkObj.setCheck_flag("0");
            sql = "";
            isHave = false;
            //先查是否有记录
            sql = "select chr_id from check_feedback_data where checkbill_id='" + escapeLiteral(checkObj.getCheckbill_id());
            sql = new StringBuffer(sql).append("'  and check_data_id='").append(escapeLiteral(checkObj.getCheck_data_id())).append("'  and check_data_orgid='").append(escapeLiteral(checkObj.getChech_data_orgid())).append("'").toString();
            result = dao.findBySql(sql);
            Iterator its = result.iterator();
            if (its.hasNext()) {
                isHave = true;
            }
            sql = "";
            //把日期格式转成yyyy-mm-dd
            String temp = checkObj.getCheck_data_date();
            String year = "";
            String month = "";
            String day = "";

            // The slash form is read as day/month/year with an optional trailing time. Example:
            // DD/MM/YYYY hh:mm:ss is cut to DD/MM/YYYY (last slash plus four characters), split
            // into YYYY, MM and DD, and stored as YYYY-MM-DD. Fewer than four characters after the
            // last slash make the substring throw. Parts are not zero-padded, so D/M/YYYY becomes
            // YYYY-M-D.
            if (temp.indexOf("/") > -1) {
                temp = temp.substring(0, temp.lastIndexOf("/") + 5);
                year = temp.substring(temp.lastIndexOf("/") + 1);
                month = temp.substring(temp.indexOf("/") + 1, temp.lastIndexOf("/"));
                day = temp.substring(0, temp.indexOf("/"));
                checkObj.setCheck_data_date(year + "-" + month + "-" + day);
            } else if (temp.indexOf("-") > -1) {
                if (temp.length() > 10) {
                    temp = temp.substring(0, 10);
                    checkObj.setCheck_data_date(temp);
                }

            }
            // The update rewrites user, operation time, flag, memo and data date, while chr_id and
            // the three key columns stay as they were.
            if (isHave) {
                sql = "update check_feedback_data set user_id='" + escapeLiteral(checkObj.getUser_id()) + "',latest_op_date=to_date('" + sysDate + "','yyyy-MM-dd HH24:mi:ss'),check_flag='" + escapeLiteral(checkObj.getCheck_flag()) + "' ,check_memo='" + escapeLiteral(checkObj.getCheck_memo()) + "',check_data_date=to_date('" + escapeLiteral(checkObj.getCheck_data_date()) + "','yyyy-mm-dd') where checkbill_id='" + escapeLiteral(checkObj.getCheckbill_id());
                sql = new StringBuffer(sql).append("'  and check_data_id='").append(escapeLiteral(checkObj.getCheck_data_id())).append("'  and check_data_orgid='").append(escapeLiteral(checkObj.getChech_data_orgid())).append("'").toString();
                dao.executeBySql(sql);
            } else {
                // A new row gets a fresh chr_id from UUIDRandom.generate(). sysDate is appended
                // without escapeLiteral because it is the database value read before the loop.
                sql = "insert into check_feedback_data(chr_id,checkbill_id,check_data_id,";
                sql = new StringBuffer(sql).append("check_data_orgid,check_data_date,user_id,latest_op_date,").toString();
                sql = new StringBuffer(sql).append("check_flag,check_memo) values('").append(UUIDRandom.generate()).append("','").append(escapeLiteral(checkObj.getCheckbill_id())).append("','").append(escapeLiteral(checkObj.getCheck_data_id())).append("','").append(escapeLiteral(checkObj.getChech_data_orgid())).append("',to_date('").append(escapeLiteral(checkObj.getCheck_data_date())).append("','yyyy-mm-dd'),'").append(escapeLiteral(checkObj.getUser_id())).append("',to_date('").append(sysDate).append("','yyyy-MM-dd HH24:mi:ss'),'").append(escapeLiteral(checkObj.getCheck_flag())).append("','").append(escapeLiteral(checkObj.getCheck_memo())).append("')").toString();
                dao.executeBySql(sql);
            }
        }
    }

    /**
     * 通过流程编号查询所有的查询条件元素
     */
    public Vector queryQam(String reportId) throws Exception {
        // Builds one ReptPamProperty per enabled parameter row of the report, ordered by
        // par_index, with each object's current value and display value starting as copies of its
        // defaults. Integer columns go through Integer.parseInt, so a null or non-numeric enable,
        // par_index, par_type, is_visual, is_display, is_must or is_advanced aborts the whole call
        // with NumberFormatException.
        Vector vec = new Vector();
        String strSQL = "select * FROM report_par_manager WHERE REPORT_ID='" + escapeLiteral(reportId) + "' and enable='1' order by par_index";
        List result = null;
        boolean hasValue = false;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        String select_source = "";
        while (it.hasNext()) {
            hasValue = true;
            XMLData resultSet = (XMLData) it.next();
            ReptPamProperty d = new ReptPamProperty();
            d.setParId(QryTool.dealStringNull((String) resultSet.get("par_id")));
            // The query returns only enable='1' rows, so in this loop the parsed value is always
            // 1.
            d.setEnabled(Integer.parseInt((String) resultSet.get("enable")));
            // par_code is lower-cased, so code comparisons against these objects must use lower
            // case.
            d.setpar_code(QryTool.dealStringNull((String) resultSet.get("par_code")).toLowerCase());
            d.setdisp_name(QryTool.dealStringNull((String) resultSet.get("disp_name")));
            d.setpar_index(Integer.parseInt((String) resultSet.get("par_index")));
            d.setpar_type(Integer.parseInt((String) resultSet.get("par_type")));
            d.setis_visual(Integer.parseInt((String) resultSet.get("is_visual")));
            d.setparFiled(QryTool.dealStringNull((String) resultSet.get("par_field")));
            select_source = QryTool.dealStringNull((String) resultSet.get("select_source"));
            d.setselect_Source(select_source);
            d.setcompare_type(QryTool.dealStringNull((String) resultSet.get("compare_type")));
            d.setpar_default(QryTool.dealStringNull((String) resultSet.get("par_defaultvalue")));
            d.setpar_default_disp(QryTool.dealStringNull((String) resultSet.get("par_defaultdisplayvalue")));

            d.setis_display(Integer.parseInt((String) resultSet.get("is_display")));
            d.setis_must(Integer.parseInt((String) resultSet.get("is_must")));
            d.setis_advance(Integer.parseInt((String) resultSet.get("is_advanced")));
            d.setremark(QryTool.dealStringNull((String) resultSet.get("remark")));
            d.setvalue(d.getpar_default());
            d.setdisp_value(d.getpar_default_disp());

            vec.add(d);
        }
        // No enabled parameter rows means the id is tried as a link_id, and a real report whose
        // parameters are all disabled also lands in this branch.
        if (!hasValue)//说明是link
        {
            // The join with report_manager adds report_code of the report the link belongs to, and
            // the id is bound as a parameter instead of being spliced into the text.
            strSQL = "select  t.*,k.report_code  from  report_link t,report_manager k where link_id=? and k.report_id=t.report_id order by link_name";
            ResultSet rs = null;
            PreparedStatement stmt = null;
            Connection con = dao.getSession().connection();
            stmt = con.prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            try {
                while (rs.next()) {
                    // Each link's link_str CLOB is read in full and parsed. Whatever
                    // getParObjectVFromPamXML returns for that link is added as one element, so in
                    // this branch the elements come from the parsed XML rather than from
                    // report_par_manager rows.
                    String linkStr = ClobToStringNew(rs.getClob("link_str"));
                    XMLParseTool xmlTool = new XMLParseTool(linkStr);
                    xmlTool.initializtion();
                    vec.add(xmlTool.getParObjectVFromPamXML());
                }
                rs.close();
                stmt.close();
                return vec;
            } catch (Exception e) {
                throw new Exception(e);
            }

        } else {
            return vec;
        }
    }

    /**
     * 通过流程编号查询所有的查询条件元素(ResultSet结果集)，用于查询报表对象时调用
     */
    private Vector queryQamById(String reportId, Connection con) throws Exception {
        // Uses the same mapping as queryQam, but over a prepared statement on the connection
        // passed in and without the link fallback, so an id with no enabled parameters yields an
        // empty vector. The connection belongs to the caller and stays open; only the statement
        // and result set are closed.
        Vector vec = new Vector();
        String strSQL = "select * FROM report_par_manager WHERE REPORT_ID=? and enable='1' order by par_index";
        ResultSet rs = null;
        PreparedStatement stmt = null;
        List result = null;
        boolean hasValue = false;
        try {
            stmt = con.prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            String select_source = "";
            while (rs.next()) {
                hasValue = true;
                ReptPamProperty d = new ReptPamProperty();
                d.setParId(QryTool.dealStringNull(rs.getString("par_id")));
                d.setEnabled(Integer.parseInt(rs.getString("enable")));
                d.setpar_code(QryTool.dealStringNull(rs.getString("par_code")).toLowerCase());
                d.setdisp_name(QryTool.dealStringNull(rs.getString("disp_name")));
                d.setpar_index(Integer.parseInt(rs.getString("par_index")));
                d.setpar_type(Integer.parseInt(rs.getString("par_type")));
                d.setis_visual(Integer.parseInt(rs.getString("is_visual")));
                d.setparFiled(QryTool.dealStringNull(rs.getString("par_field")));
                select_source = QryTool.dealStringNull(rs.getString("select_source"));
                d.setselect_Source(select_source);
                d.setcompare_type(QryTool.dealStringNull(rs.getString("compare_type")));
                d.setpar_default(QryTool.dealStringNull(rs.getString("par_defaultvalue")));
                d.setpar_default_disp(QryTool.dealStringNull(rs.getString("par_defaultdisplayvalue")));

                d.setis_display(Integer.parseInt(rs.getString("is_display")));
                d.setis_must(Integer.parseInt(rs.getString("is_must")));
                d.setis_advance(Integer.parseInt(rs.getString("is_advanced")));
                d.setremark(QryTool.dealStringNull(rs.getString("remark")));
                d.setvalue(d.getpar_default());
                d.setdisp_value(d.getpar_default_disp());

                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (Exception e) {
            // Any failure, including a NumberFormatException from a null integer column, is
            // rewrapped in a plain Exception that carries the original as its cause.
            throw new Exception(e);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 通过流程编号查询该流程所有要输入列信息
     */
    public Vector queryCol(String reportId) throws Exception {
        // Reads the report's col_type 2 columns into ReptColProperty objects, ordered by
        // col_index. The left join to sys_report_element compares ref_data_source with ele_source
        // after upper-casing both, so the match ignores case. Columns without a match still
        // appear, and nvl gives them max_level 0.
        Vector vec = new Vector();
        String strSQL = "select  t.*, nvl(b.max_level,0) as max_level,b.level_name FROM report_col_manager t left join sys_report_element b on upper(t.ref_data_source)=upper(b.ele_source)  WHERE t.REPORT_ID='" + escapeLiteral(reportId) + "' and t.col_type=2 order by t.Col_Index";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            // Rows that come back without col_id are skipped.
            if (resultSet.get("col_id") != null) {
                ReptColProperty d = new ReptColProperty();
                d.setColId(QryTool.dealStringNull((String) resultSet.get("col_Id")));
                // Every numeric column from enable through is_dispother must hold an integer
                // string, because Integer.parseInt throws on null or other text and ends the whole
                // call.
                d.setEnabled(Integer.parseInt((String) resultSet.get("enable")));
                d.setCol_type(Integer.parseInt((String) resultSet.get("col_type")));
                d.setis_visual(Integer.parseInt((String) resultSet.get("is_visual")));
                d.setcol_index(Integer.parseInt((String) resultSet.get("col_index")));
                d.setcol_code(QryTool.dealStringNull((String) resultSet.get("col_code")).toLowerCase());
                d.setdisp_name(QryTool.dealStringNull((String) resultSet.get("disp_name")));
                d.setunion_name(QryTool.dealStringNull((String) resultSet.get("union_name")));
                d.setcol_Filed(QryTool.dealStringNull((String) resultSet.get("col_Field")));
                d.setdisp_width(Integer.parseInt((String) resultSet.get("disp_width")));
                d.setcol_align(QryTool.dealStringNull((String) resultSet.get("col_align")));
                d.setorder_inder(Integer.parseInt((String) resultSet.get("order_index")));
                d.setis_total(Integer.parseInt((String) resultSet.get("is_total")));
                d.setis_mullevel(Integer.parseInt((String) resultSet.get("is_multilevel")));
                d.setb_level(Integer.parseInt((String) resultSet.get("b_level")));
                d.sete_level(Integer.parseInt((String) resultSet.get("e_level")));
                d.setis_cross(Integer.parseInt((String) resultSet.get("is_cross")));
                d.setref_data_source(QryTool.dealStringNull((String) resultSet.get("ref_data_source")));
                d.setref_index(Integer.parseInt((String) resultSet.get("ref_index")));
                d.setis_number(Integer.parseInt((String) resultSet.get("is_number")));
                d.setint_number(Integer.parseInt((String) resultSet.get("int_number")));
                // max_level is parsed with no null check because nvl in the query already turned a
                // missing join into 0.
                d.setMax_level(Integer.parseInt((String) resultSet.get("max_level")));
                // ele_dispmode is stored raw and may be null; unlike the other text columns, it
                // does not pass through dealStringNull.
                d.setELE_DispMode((String) resultSet.get("ele_dispmode"));
                d.setIS_DISPOther(Integer.parseInt((String) resultSet.get("is_dispother")));
                d.setLevel_name(QryTool.dealStringNull((String) resultSet.get("level_name")));
                vec.add(d);
            }
        }
        return vec;
    }


    /**
     * 通过流程编号查询该流程所有要输入列信息（ResultSet），用于查询报表对象时调用
     */
    private Vector queryColById(String reportId, Connection con) throws Exception {
        // Prepared-statement twin of queryCol, used by queryReportObj on its shared connection.
        // This SQL has no nvl, so a column without a sys_report_element match returns null
        // max_level, which the Java code maps to 0. There is no col_id null check, so every row
        // becomes an object.
        Vector vec = new Vector();
        String strSQL = "select  t.*, b.max_level,b.level_name FROM report_col_manager t left join sys_report_element b on upper(t.ref_data_source)=upper(b.ele_source)  WHERE t.REPORT_ID=? and t.col_type=2 order by t.Col_Index";
        List result = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                ReptColProperty d = new ReptColProperty();
                d.setColId(QryTool.dealStringNull(rs.getString("col_id")));
                d.setEnabled(Integer.parseInt(rs.getString("enable")));
                d.setCol_type(Integer.parseInt(rs.getString("col_type")));
                d.setis_visual(Integer.parseInt(rs.getString("is_visual")));
                d.setcol_index(Integer.parseInt(rs.getString("col_index")));
                d.setcol_code(QryTool.dealStringNull(rs.getString("col_code")).toLowerCase());
                d.setdisp_name(QryTool.dealStringNull(rs.getString("disp_name")));
                d.setunion_name(QryTool.dealStringNull(rs.getString("union_name")));
                d.setcol_Filed(QryTool.dealStringNull(rs.getString("col_field")));
                d.setdisp_width(Integer.parseInt(rs.getString("disp_width")));
                d.setcol_align(QryTool.dealStringNull(rs.getString("col_align")));
                d.setorder_inder(Integer.parseInt(rs.getString("order_index")));
                d.setis_total(Integer.parseInt(rs.getString("is_total")));
                d.setis_mullevel(Integer.parseInt(rs.getString("is_multilevel")));
                d.setb_level(Integer.parseInt(rs.getString("b_level")));
                d.sete_level(Integer.parseInt(rs.getString("e_level")));
                d.setis_cross(Integer.parseInt(rs.getString("is_cross")));
                d.setref_data_source(QryTool.dealStringNull(rs.getString("ref_data_source")));
                d.setref_index(Integer.parseInt(rs.getString("ref_index")));
                d.setis_number(Integer.parseInt(rs.getString("is_number")));
                d.setint_number(Integer.parseInt(rs.getString("int_number")));
                // Example: a column whose ref_data_source has no element row gets null max_level
                // from the left join, and the ternary turns that into the string 0 before
                // parseInt.
                d.setMax_level(Integer.parseInt(rs.getString("max_level") == null ? "0" : rs.getString("max_level")));//加了默认值
                d.setELE_DispMode(rs.getString("ele_dispmode"));
                d.setIS_DISPOther(Integer.parseInt(rs.getString("is_dispother")));
                d.setLevel_name(QryTool.dealStringNull(rs.getString("level_name")));
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 查询流程所有列信息(导出用)
     */
    public Vector queryExportCol(String reportId) throws Exception {
        // Returns every column of the report as a ReportColItem for export, ordered by col_index,
        // whatever its col_type and whether or not it is enabled. There is no join with
        // sys_report_element, so no level data is read, while report_id and remark are included.
        Vector vec = new Vector();
        String strSQL = "select  * FROM report_col_manager t  WHERE t.REPORT_ID='" + escapeLiteral(reportId) + "'  order by t.Col_Index";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            ReportColItem d = new ReportColItem();
            // The ReportColItem is created before this check and is simply discarded for a row
            // lacking col_id.
            if (resultSet.get("col_id") != null) {
                d.setColID(QryTool.dealStringNull((String) resultSet.get("col_Id")));
                d.setReportID(QryTool.dealStringNull((String) resultSet.get("report_id")));

                d.setIsEnable(Integer.parseInt((String) resultSet.get("enable")));
                d.setColType(Integer.parseInt((String) resultSet.get("col_type")));
                d.setIsVisual(Integer.parseInt((String) resultSet.get("is_visual")));
                d.setColIndex(Integer.parseInt((String) resultSet.get("col_index")));
                d.setColCode(QryTool.dealStringNull((String) resultSet.get("col_code")).toLowerCase());
                d.setColDispName(QryTool.dealStringNull((String) resultSet.get("disp_name")));
                d.setUnionName(QryTool.dealStringNull((String) resultSet.get("union_name")));
                d.setColField(QryTool.dealStringNull((String) resultSet.get("col_Field")));
                d.setDispWidth(Integer.parseInt((String) resultSet.get("disp_width")));
                d.setColAlign(QryTool.dealStringNull((String) resultSet.get("col_align")));
                d.setOrderIndex(Integer.parseInt((String) resultSet.get("order_index")));
                d.setIsTotal(Integer.parseInt((String) resultSet.get("is_total")));
                d.setIsMultiLevel(Integer.parseInt((String) resultSet.get("is_multilevel")));
                d.setBLevel(Integer.parseInt((String) resultSet.get("b_level")));
                d.setELevel(Integer.parseInt((String) resultSet.get("e_level")));
                d.setIsCross(Integer.parseInt((String) resultSet.get("is_cross")));
                d.setRefData(QryTool.dealStringNull((String) resultSet.get("ref_data_source")));
                d.setRefIndex(Integer.parseInt((String) resultSet.get("ref_index")));
                d.setIsNumber(Integer.parseInt((String) resultSet.get("is_number")));
                d.setIntNumber(Integer.parseInt((String) resultSet.get("int_number")));
                d.setEleDispMode((String) resultSet.get("ele_dispmode"));
                d.setIsDispOther(Integer.parseInt((String) resultSet.get("is_dispother")));
                d.setRemark(QryTool.dealStringNull((String) resultSet.get("remark")));
                vec.add(d);
            }
        }
        return vec;
    }

    /**
     * 通过流程编号查询该流程所有要非要素输入列信息
     */
    public Vector queryNoEleCol(String reportId) throws Exception {
        // Works like queryCol, but for columns whose col_type is not 2 and without nvl, so a null
        // max_level from an unmatched join is mapped to 0 in Java. ele_dispmode and is_dispother
        // are not read here, so those fields keep the values ReptColProperty starts with.
        Vector vec = new Vector();
        String strSQL = "select  t.*, b.max_level,b.level_name FROM report_col_manager t left join sys_report_element b on upper(t.ref_data_source)=upper(b.ele_source)  WHERE t.REPORT_ID='" + escapeLiteral(reportId) + "' and t.col_type!=2  order by t.Col_Index";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            ReptColProperty d = new ReptColProperty();
            if (resultSet.get("col_id") != null) {
                d.setColId(QryTool.dealStringNull((String) resultSet.get("col_Id")));
                d.setEnabled(Integer.parseInt((String) resultSet.get("enable")));
                d.setCol_type(Integer.parseInt((String) resultSet.get("col_type")));
                d.setis_visual(Integer.parseInt((String) resultSet.get("is_visual")));
                d.setcol_index(Integer.parseInt((String) resultSet.get("col_index")));
                d.setcol_code(QryTool.dealStringNull((String) resultSet.get("col_code")).toLowerCase());
                d.setdisp_name(QryTool.dealStringNull((String) resultSet.get("disp_name")));
                d.setunion_name(QryTool.dealStringNull((String) resultSet.get("union_name")));
                d.setcol_Filed(QryTool.dealStringNull((String) resultSet.get("col_Field")));
                d.setdisp_width(Integer.parseInt((String) resultSet.get("disp_width")));
                d.setcol_align(QryTool.dealStringNull((String) resultSet.get("col_align")));
                d.setorder_inder(Integer.parseInt((String) resultSet.get("order_index")));
                d.setis_total(Integer.parseInt((String) resultSet.get("is_total")));
                d.setis_mullevel(Integer.parseInt((String) resultSet.get("is_multilevel")));
                d.setb_level(Integer.parseInt((String) resultSet.get("b_level")));
                d.sete_level(Integer.parseInt((String) resultSet.get("e_level")));
                d.setis_cross(Integer.parseInt((String) resultSet.get("is_cross")));
                d.setref_data_source(QryTool.dealStringNull((String) resultSet.get("ref_data_source")));
                d.setref_index(Integer.parseInt((String) resultSet.get("ref_index")));
                d.setis_number(Integer.parseInt((String) resultSet.get("is_number")));
                d.setint_number(Integer.parseInt((String) resultSet.get("int_number")));
                d.setMax_level(Integer.parseInt(resultSet.get("max_level") == null ? "0" : (String) resultSet.get("max_level")));
                d.setLevel_name(QryTool.dealStringNull((String) resultSet.get("level_name")));
                vec.add(d);
            }
        }
        return vec;
    }

    /**
     * 通过流程编号查询该流程所有要非要素输入列信息（ResultSet），用于查询报表对象时调用
     */
    private Vector queryNoEleColById(String reportId, Connection con) throws Exception {
        // Prepared-statement form of queryNoEleCol for queryReportObj's shared connection. It has
        // no col_id null check and, like queryNoEleCol, leaves ele_dispmode and is_dispother
        // unset.
        Vector vec = new Vector();
        String strSQL = "select  t.*, b.max_level,b.level_name FROM report_col_manager t left join sys_report_element b on upper(t.ref_data_source)=upper(b.ele_source)  WHERE t.REPORT_ID=? and t.col_type!=2  order by t.Col_Index";
        List result = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = con.prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                ReptColProperty d = new ReptColProperty();
                d.setColId(QryTool.dealStringNull(rs.getString("col_id")));
                d.setEnabled(Integer.parseInt(rs.getString("enable")));
                d.setCol_type(Integer.parseInt(rs.getString("col_type")));
                d.setis_visual(Integer.parseInt(rs.getString("is_visual")));
                d.setcol_index(Integer.parseInt(rs.getString("col_index")));
                d.setcol_code(QryTool.dealStringNull(rs.getString("col_code")).toLowerCase());
                d.setdisp_name(QryTool.dealStringNull(rs.getString("disp_name")));
                d.setunion_name(QryTool.dealStringNull(rs.getString("union_name")));
                d.setcol_Filed(QryTool.dealStringNull(rs.getString("col_Field")));
                d.setdisp_width(Integer.parseInt(rs.getString("disp_width")));
                d.setcol_align(QryTool.dealStringNull(rs.getString("col_align")));
                d.setorder_inder(Integer.parseInt(rs.getString("order_index")));
                d.setis_total(Integer.parseInt(rs.getString("is_total")));
                d.setis_mullevel(Integer.parseInt(rs.getString("is_multilevel")));
                d.setb_level(Integer.parseInt(rs.getString("b_level")));
                d.sete_level(Integer.parseInt(rs.getString("e_level")));
                d.setis_cross(Integer.parseInt(rs.getString("is_cross")));
                d.setref_data_source(QryTool.dealStringNull(rs.getString("ref_data_source")));
                d.setref_index(Integer.parseInt(rs.getString("ref_index")));
                d.setis_number(Integer.parseInt(rs.getString("is_number")));
                d.setint_number(Integer.parseInt(rs.getString("int_number")));
                d.setMax_level(Integer.parseInt(rs.getString("max_level") == null ? "0" : rs.getString("max_level")));
                d.setLevel_name(QryTool.dealStringNull(rs.getString("level_name")));
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 查询回溯数据
     */
    public Vector queryRetro(String reportId) throws Exception {
        // Reads every retro row of the report, enabled or not, in retro_index order, on a
        // connection from this method's own session, which is returned to dao in finally. enable
        // and retro_index use getInt, which yields 0 for SQL NULL, while retro_id and retro_code
        // are lower-cased directly and so must not be null.
        Vector vec = new Vector();
        String sql = "select  *  FROM report_Retro_manager t   WHERE t.REPORT_ID=?  order by t.retro_Index";
        ResultSet rs = null;
        PreparedStatement stmt = null;
        Session session = null;
        Connection con = null;
        try {
            session = dao.getSession();
            con = session.connection();
            stmt = con.prepareStatement(sql);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                RetroProperty d = new RetroProperty();
                d.setRetorId(rs.getString("retro_id").toLowerCase());
                d.setEnable(rs.getInt("enable"));
                d.setdisp_name(rs.getString("disp_name"));
                d.setRetro_code(rs.getString("retro_Code").toLowerCase());
                d.setRetro_index(rs.getInt("retro_index"));
                d.setRetroCol(QryTool.dealStringNull(rs.getString("retro_col")));
                d.setRetroReportId(QryTool.dealStringNull(rs.getString("retro_report_id")));
                // The retro_replace_xml CLOB is read into a string through ClobToStringNew, which
                // gives an empty string when the CLOB is null.
                d.setRetro_replace(ClobToStringNew(rs.getClob("retro_replace_xml")));
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (SQLException sqle) {
            // Only SQLException is wrapped here; other exceptions, such as a NullPointerException
            // from toLowerCase, propagate unchanged.
            throw new Exception(sqle);
        } finally {
            if (session != null) {
                dao.closeSession(session);
            }
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }

    }

    /**
     * Uses the same mapping as queryRetro, on a connection owned by the caller. queryReportObj
     * uses it, and the connection is not closed here.
     */
    private Vector queryRetroById(String reportId, Connection con) throws Exception {
        Vector vec = new Vector();
        String sql = "select  *  FROM report_Retro_manager t   WHERE t.REPORT_ID=?  order by t.retro_Index";
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(sql);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                RetroProperty d = new RetroProperty();
                d.setRetorId(rs.getString("retro_ID").toLowerCase());
                d.setEnable(rs.getInt("enable"));
                d.setdisp_name(rs.getString("disp_name"));
                d.setRetro_code(rs.getString("retro_code").toLowerCase());
                d.setRetro_index(rs.getInt("retro_index"));
                d.setRetroCol(QryTool.dealStringNull(rs.getString("retro_col")));
                d.setRetroReportId(QryTool.dealStringNull(rs.getString("retro_report_id")));
                d.setRetro_replace(ClobToStringNew(rs.getClob("retro_replace_xml")));
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (SQLException sqle) {
            throw new Exception(sqle);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }

    }

    /**
     * 查询流程所在的所有查询条件信息(导出用)
     */
    public Vector queryExportPar(String reportId) throws Exception {
        // Export counterpart of queryQam. It returns every parameter row, enabled or not, as a
        // ReportParItem and keeps par_type as text instead of parsing it. It has no link fallback,
        // so an unknown id gives an empty vector. Defaults go only into the default fields, not
        // into a current value.
        Vector vec = new Vector();
        String strSQL = "select * FROM report_par_manager WHERE REPORT_ID='" + escapeLiteral(reportId) + "' order by par_index";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        String select_source = "";
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            ReportParItem d = new ReportParItem();
            d.setParID(QryTool.dealStringNull((String) resultSet.get("par_id")));
            d.setReportID(QryTool.dealStringNull((String) resultSet.get("report_id")));
            d.setIsEnable(Integer.parseInt((String) resultSet.get("enable")));
            d.setParCode(QryTool.dealStringNull((String) resultSet.get("par_code")).toLowerCase());
            d.setParName(QryTool.dealStringNull((String) resultSet.get("disp_name")));
            d.setParIndex(Integer.parseInt((String) resultSet.get("par_index")));
            d.setParType(QryTool.dealStringNull((String) resultSet.get("par_type")));
            d.setIsVisual(Integer.parseInt((String) resultSet.get("is_visual")));
            d.setParField(QryTool.dealStringNull((String) resultSet.get("par_field")));
            select_source = QryTool.dealStringNull((String) resultSet.get("select_source"));
            d.setSelectSource(select_source);
            d.setCompareType(QryTool.dealStringNull((String) resultSet.get("compare_type")));
            d.setDefaultValue(QryTool.dealStringNull((String) resultSet.get("par_defaultvalue")));
            d.setDefaultDispValue(QryTool.dealStringNull((String) resultSet.get("par_defaultdisplayvalue")));
            d.setIsDisplay(Integer.parseInt((String) resultSet.get("is_display")));
            d.setIsMust(Integer.parseInt((String) resultSet.get("is_must")));
            d.setIsAdvance(Integer.parseInt((String) resultSet.get("is_advanced")));
            d.setRemark(QryTool.dealStringNull((String) resultSet.get("remark")));
            vec.add(d);
        }
        return vec;
    }

    /**
     * 查询一个流程中所有具备合计和科目要素的列
     */
    public Vector querySumAndAccountCol(String reportId) throws Exception {
        // Reads the report's columns whose col_type is 3 or 12, joined to sys_report_element as in
        // queryCol. Unlike queryCol there is no col_id null check, so every joined row becomes an
        // object. Some map keys are spelt with capitals, such as Col_Id and Max_level, where the
        // other methods use lower case for the same columns.
        Vector vec = new Vector();
        String strSQL = "select  t.*, b.max_level,b.level_name FROM report_col_manager t left join sys_report_element b on upper(t.ref_data_source)=upper(b.ele_source)  WHERE t.REPORT_ID='" + escapeLiteral(reportId) + "' and t.col_type in (3,12) order by t.Col_Index";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            ReptColProperty d = new ReptColProperty();
            d.setColId(QryTool.dealStringNull((String) resultSet.get("Col_Id")));
            d.setEnabled(Integer.parseInt((String) resultSet.get("Enable")));
            d.setCol_type(Integer.parseInt((String) resultSet.get("Col_type")));
            d.setis_visual(Integer.parseInt((String) resultSet.get("is_visual")));
            d.setcol_index(Integer.parseInt((String) resultSet.get("col_index")));
            d.setcol_code(QryTool.dealStringNull((String) resultSet.get("col_code")).toLowerCase());
            d.setdisp_name(QryTool.dealStringNull((String) resultSet.get("disp_name")));
            d.setunion_name(QryTool.dealStringNull((String) resultSet.get("union_name")));
            d.setcol_Filed(QryTool.dealStringNull((String) resultSet.get("col_Field")));
            d.setdisp_width(Integer.parseInt((String) resultSet.get("disp_width")));
            d.setcol_align(QryTool.dealStringNull((String) resultSet.get("col_align")));
            d.setorder_inder(Integer.parseInt((String) resultSet.get("order_index")));
            d.setis_total(Integer.parseInt((String) resultSet.get("is_total")));
            d.setis_mullevel(Integer.parseInt((String) resultSet.get("is_multilevel")));
            d.setb_level(Integer.parseInt((String) resultSet.get("b_level")));
            d.sete_level(Integer.parseInt((String) resultSet.get("e_level")));
            d.setis_cross(Integer.parseInt((String) resultSet.get("is_cross")));
            d.setref_data_source(QryTool.dealStringNull((String) resultSet.get("ref_data_source")));
            d.setref_index(Integer.parseInt((String) resultSet.get("ref_index")));
            d.setis_number(Integer.parseInt((String) resultSet.get("is_number")));
            d.setint_number(Integer.parseInt((String) resultSet.get("int_number")));
            // Without nvl in this query, a missing element match yields null max_level, which is
            // mapped to 0 here.
            d.setMax_level(Integer.parseInt(resultSet.get("Max_level") == null ? "0" : (String) resultSet.get("Max_level")));
            d.setLevel_name(QryTool.dealStringNull((String) resultSet.get("Level_name")));
            vec.add(d);
        }
        return vec;
    }


    /**
     * 删除流程结果所在的所有临时表
     * @param userCode
     * @throws Exception
     */
    public void deleTmpTabs(String userCode) throws Exception {
        // Drops every table that queryTmpTabs finds for the user, one DROP statement at a time.
        // Oracle commits DDL implicitly, so if one drop fails, the tables already dropped stay
        // dropped and the rest are left in place.
        Vector vec2 = null;
        List result = null;
        String strSQL = "";
        Vector vec = queryTmpTabs(userCode);
        for (int i = 0; i < vec.size(); i++) {
            // Each name is appended unquoted, exactly as returned, and is therefore parsed as an
            // ordinary identifier.
            strSQL = "drop table " + vec.get(i);
            dao.executeBySql(strSQL);
        }
    }

    /**
     * 查询流程结果所在的所有临时表
     * @param userCode
     * @throws Exception
     */
    private Vector queryTmpTabs(String userCode) throws Exception {
        Vector vec = new Vector();
        // tabs lists the tables of the current Oracle schema. In LIKE each underscore matches
        // exactly one character, so the pattern matches TMP, any two characters, the user code,
        // then anything. Example with code AB: TMP_1AB_X and TMPXYAB match, but TMP_AB does not,
        // because only one character sits between TMP and AB. A % or _ inside the user code also
        // acts as a wildcard, since escapeLiteral only doubles quotes.
        String strSQL = "select table_name from tabs t where t.table_name like 'TMP__" + escapeLiteral(userCode) + "%'";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            vec.add((String) resultSet.get("table_name"));
        }
        return vec;
    }

    /**
     * 查询所有的流程编号
     */
    public Vector queryAllReportId() {
        // Returns the report_id of every report_manager row as strings, in the order the database
        // yields them because the query has no ORDER BY. It declares no checked exception.
        Vector vec = new Vector();
        String strSQL = "select report_id from report_manager";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        while (it.hasNext()) {
            XMLData resultSet = (XMLData) it.next();
            vec.add((String) resultSet.get("report_id"));
        }
        return vec;
    }

    /**
     * 流程信息主查询
     */
    public Vector queryReport(String reportId) throws Exception {
        // Builds an Input_Model for a report id or, failing that, for a link id. When no exception
        // occurs the vector always holds at least one element: the report's model, the model
        // filled from matching links, or a blank model when neither table matches.
        Vector vec = new Vector();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        Session session = null;
        try {
            Input_Model inputItem = new Input_Model();
            String strSQL = "select  report_code, report_name ,IS_VALUEONLYDISP,IS_disAdvance, is_Graphana,is_checkBill,check_hint FROM report_manager t   WHERE REPORT_ID=?";
            session = dao.getSession();
            stmt = session.connection().prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            boolean hasValue = false;
            // Only the first matching report row is read.
            if (rs.next()) {
                hasValue = true;
                inputItem.setRepordNum(rs.getString("report_code"));
                inputItem.setRepordName(rs.getString("report_name"));
                inputItem.setRepordid(reportId);
                // Each flag column reads as false when it is null or 0 and as true for any other
                // value, so both 1 and Y mean true.
                inputItem.setValueOnlydisp((rs.getString("IS_VALUEONLYDISP") == null || rs.getString("IS_VALUEONLYDISP").equals("0")) ? false : true);
                inputItem.setIS_disAdvance((rs.getString("IS_disAdvance") == null || rs.getString("IS_disAdvance").equals("0")) ? false : true);
                inputItem.setIS_Graphana((rs.getString("is_Graphana") == null || rs.getString("is_Graphana").equals("0")) ? false : true);
                inputItem.setIs_checkBill((rs.getString("is_checkBill") == null || rs.getString("is_checkBill").equals("0")) ? false : true);
                inputItem.setCheck_Hint(ClobToStringNew(rs.getClob("check_hint")));
                // In this branch the current link id is left blank; the link branch below sets it
                // to the id that was passed in.
                inputItem.setCurLinkId("");
                vec.add(inputItem);

            }
            // Reaching this point means no report_manager row has this id, so it is treated as a
            // link_id. The first statement is closed before the second one is prepared on the same
            // session connection.
            if (!hasValue)//说明是link
            {
                rs.close();
                stmt.close();
                strSQL = "select  t.*,k.report_code ,k.check_hint from  report_link t,report_manager k where link_id=? and k.report_id=t.report_id order by link_name";
                stmt = session.connection().prepareStatement(strSQL);
                stmt.setString(1, reportId);
                rs = stmt.executeQuery();
                boolean hasValue2 = false;
                // Each row read fills the same inputItem object created above and adds it to the
                // vector again, so every added element is that one instance carrying the values of
                // the last row read.
                while (rs.next()) {
                    hasValue2 = true;
                    inputItem.setRepordName(rs.getString("link_name"));
                    inputItem.setRepordNum(rs.getString("report_code"));
                    inputItem.setCurLinkId(reportId);
                    inputItem.setRepordid(rs.getString("report_id"));
                    String linkStr = ClobToStringNew(rs.getClob("link_str"));
                    XMLParseTool xmlTool = new XMLParseTool(linkStr);
                    xmlTool.initializtion();
                    // These flags come from the link's stored XML rather than from report_manager;
                    // only report_code and check_hint are taken from the joined report row, and
                    // is_Graphana is not set in this branch.
                    inputItem.setValueOnlydisp(xmlTool.getReportObjectVFromPamXML().isIsValueOnlyDisplay());
                    inputItem.setIS_disAdvance(xmlTool.getReportObjectVFromPamXML().isIS_disAdvance());
                    // This overwrites the link_name set a few lines earlier with the report name
                    // stored in the link XML.
                    inputItem.setRepordName(xmlTool.getReportObjectVFromPamXML().getReportName());
                    inputItem.setIs_checkBill(xmlTool.getReportObjectVFromPamXML().getIs_checkBill());
                    xmlTool.finalize();
                    inputItem.setCheck_Hint(ClobToStringNew(rs.getClob("check_hint")));
                    vec.add(inputItem);

                }
                // When neither a report nor a link matches, the blank inputItem is still returned
                // as the single element.
                if (!hasValue2) {
                    vec.add(inputItem);
                }
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
            if (session != null) {
                dao.closeSession(session);
            }
        }
    }

    /**
     * 通过流程编号查询该流程的流程对象，用于查询报表
     * @param reportId
     * @throws Exception
     */
    public ReportObj queryReportObj(String reportId) throws Exception {
        // Assembles a complete ReportObj for a report id: first the report_manager header flags,
        // then parameters, retro rows, element columns, non-element columns and links. Each list
        // is read by a private ById helper on the one connection taken from this method's session.
        // Those helpers leave the connection open, so the session can only be closed in finally
        // after the last helper returns. With no report_manager row, the header keeps its defaults
        // but all five lists are still loaded, possibly empty.
        String strSQL = "select  report_code, report_name ,IS_VALUEONLYDISP,IS_disAdvance,is_Graphana,is_checkBill,check_hint  FROM report_manager t   WHERE REPORT_ID=?";
        List result = null;
        ReportObj reportObj = new ReportObj();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        Session session = null;
        Connection con = null;
        try {
            session = dao.getSession();
            con = session.connection();
            stmt = con.prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            boolean hasValue = false;
            // The lookup runs in a while loop, so if several rows matched, the values of the last
            // row would be the ones kept.
            while (rs.next()) {
                hasValue = true;
                reportObj.setReportID(reportId);
                reportObj.setIs_Graphana((rs.getString("is_Graphana") == null || rs.getString("is_Graphana").equals("0")) ? false : true);
                reportObj.setReportCode(rs.getString("report_code"));
                reportObj.setReportName(rs.getString("report_name"));
                reportObj.setIsValueOnlyDisplay((rs.getString("IS_VALUEONLYDISP") == null || rs.getString("IS_VALUEONLYDISP").equals("0")) ? false : true);
                reportObj.setIS_disAdvance((rs.getString("IS_disAdvance") == null || rs.getString("IS_disAdvance").equals("0")) ? false : true);
                reportObj.setIs_checkBill((rs.getString("is_checkBill") == null || rs.getString("is_checkBill").equals("0")) ? false : true);
                reportObj.setCheck_hint(ClobToStringNew(rs.getClob("check_hint")));
                reportObj.setLink_Id("");
                reportObj.setLink_Name("默认设置");
                reportObj.setInt_type(0);
            }
            //查询流程所在的所有查询条件
            reportObj.setVecReptParProperty(queryQamById(reportId, con));

            //查询流程所在的所有回溯属性数据
            reportObj.setVecRetroProperty(queryRetroById(reportId, con));

            //查询流程所在的所有要素输入列
            reportObj.setVeRreptEleColProperty(queryColById(reportId, con));

            //查询流程所在的所有非要素类输入列
            reportObj.setVeRreptNoEleColProperty(queryNoEleColById(reportId, con));

            //补充查询流程所在的所有REPORTLINK信息
            reportObj.setVecLinkProperty(queryReportLinkById(reportId, con));

            return reportObj;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (session != null) {
                dao.closeSession(session);
            }
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 查询流程中已启用的回溯属性数据信息
     * @param reportId
     * @throws Exception
     */
    private Vector getRetroXML(String reportId) throws Exception {
        // Reads only enabled retro rows (enable=1) for the report, with no ORDER BY, and
        // lower-cases both the retro code and the whole retro_replace_xml text. Unlike queryRetro,
        // it runs retro_index and enable through Integer.parseInt, so a null in either throws.
        Vector vec = new Vector();
        List result = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        String tmpSQL = "select RETRO_CODE,DISP_NAME,RETRO_REPORT_ID,RETRO_COL,RETRO_REPLACE_XML,ENABLE,retro_index from report_retro_manager where enable=1 and report_id=?";
        try {
            stmt = dao.getSession().connection().prepareStatement(tmpSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                RetroProperty d = new RetroProperty();
                d.setRetro_code(rs.getString("RETRO_CODE").toLowerCase());
                d.setdisp_name(rs.getString("DISP_NAME"));
                d.setRetroCol(rs.getString("RETRO_COL"));
                d.setRetroReportId(rs.getString("RETRO_REPORT_ID"));
                d.setRetro_index(Integer.parseInt(rs.getString("retro_index")));
                d.setEnable(Integer.parseInt(rs.getString("ENABLE")));
                d.setRetro_replace(ClobToStringNew(rs.getClob("RETRO_REPLACE_XML")).toLowerCase());
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 将Clob对象转换成相应的String对象
     * @param clob :Clob类型对象
     * @return 自定的String对象
     * @throws Exception 转换时可能需要的异常
     */
    private String ClobToStringNew(Clob clob) throws Exception {
        // A null CLOB gives an empty string. Otherwise the character stream is read in chunks of
        // up to 4096 characters and appended; a 10000-character CLOB typically takes reads of
        // 4096, 4096 and 1808 characters before read returns -1 and the loop ends.
        if (clob == null)
            return "";
        StringBuffer strOut = new StringBuffer();
        char[] aux = new char[4096];
        int n;
        BufferedReader br = null;
        try {
            br = new BufferedReader(clob.getCharacterStream());
            while ((n = br.read(aux)) != -1)
                strOut.append(aux, 0, n);
        } catch (Exception ex) {
            // Any read error is rewrapped in a plain Exception that carries the original as its
            // cause.
            throw new Exception(ex);
        }
        return strOut.toString();
    }

    /**
     * 将Clob对象转换成相应的String对象
     * @param clob :Clob类型对象
     * @return 自定的String对象
     * @throws Exception 转换时可能需要的异常
     */
    private String ClobToString(CLOB clob) throws Exception {
        // Same conversion as ClobToStringNew, for the Oracle CLOB type.
        return ClobToStringNew(clob);
    }


//================================= 以下部分是对REPORTLINK表的操作 ============


    /**
     * 查询REPORT_LINK表的数据
     * @param reportId：流程编号
     */
    public Vector queryReportLink(String reportId) throws Exception {
        // Lists all links of a report, both system and user ones, ordered by link_name, with each
        // link's full link_str text. enable and is_system go through Integer.parseInt, so a null
        // in either throws, whereas queryReportLinkById reads them with getInt and gets 0 for
        // null.
        Vector vec = new Vector();
        String strSQL = "select  *  from  report_link where report_id=?  order by link_name";
        List result = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            stmt = dao.getSession().connection().prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                ReportLinkInfo d = new ReportLinkInfo();
                d.setCreate_date(rs.getDate("create_date"));
                d.setEnable(Integer.parseInt(rs.getString("enable")));
                d.setIs_system(Integer.parseInt(rs.getString("is_system")));
                d.setLink_id(rs.getString("link_id"));
                d.setLink_name(rs.getString("link_name"));
                d.setOwner_name(rs.getString("owner_name"));
                d.setRemark(rs.getString("remark"));
                d.setReport_id(rs.getString("report_id"));
                d.setLink_str(ClobToStringNew(rs.getClob("link_str")));
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 查询REPORT_LINK表的数据(供queryReportObj()调用)
     * @param reportId：流程编号
     */
    private Vector queryReportLinkById(String reportId, Connection con) throws Exception {
        // Reads the link rows for queryReportObj on the caller's connection, where getInt maps SQL
        // NULL in enable or is_system to 0. Only SQLException is wrapped; other exceptions
        // propagate unchanged.
        Vector vec = new Vector();
        String strSQL = "select  *  from  report_link where report_id=?  order by link_name";
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(strSQL);
            stmt.setString(1, reportId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                ReportLinkInfo d = new ReportLinkInfo();
                d.setCreate_date(rs.getDate("create_date"));
                d.setEnable(rs.getInt("enable"));
                d.setIs_system(rs.getInt("is_system"));
                d.setLink_id(rs.getString("link_id"));
                d.setLink_name(rs.getString("link_name"));
                d.setOwner_name(rs.getString("owner_name"));
                d.setRemark(rs.getString("remark"));
                d.setReport_id(rs.getString("report_id"));
                d.setLink_str(ClobToStringNew(rs.getClob("link_str")));
                vec.add(d);
            }
            rs.close();
            stmt.close();
            return vec;
        } catch (SQLException  sqle) {
            throw new Exception(sqle);
        } finally {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
    }

    /**
     * 将一个流程信息的流程REPORTLINK信息增加到表中
     * @param reportId：流程编号
     * @param vecReportLink：流程REPORTLINK信息列表
     * @throws Exception
     */
    public void addReportLinks(String reportId, Vector vecReportLink) throws Exception {
        // Replaces the report's user links with the given list: every link with is_system=0 is
        // deleted first, then each element is inserted. Rows whose is_system is not 0 survive the
        // delete. Each inserted row gets a new Link_ID from UUIDRandom, so ids carried by the
        // ReportLinkInfo objects are not reused.
        try {
            deleteReportLinks(reportId);
            insertReportLinks(vecReportLink);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 将一个流程信息的流程REPORTLINK添加到表中
     * @param reportLinkInfo：流程REPORTLINK信息
     * @throws Exception
     */
    public void addReportLink(ReportLinkInfo reportLinkInfo) throws Exception {
        // Saves one link keyed by report id and link name and writes its XML into link_str. For an
        // existing row, only link_str is reset to EMPTY_CLOB(). Otherwise a row is inserted with a
        // fresh Link_ID, today's date and an EMPTY_CLOB() placeholder. Either way the row is then
        // selected FOR UPDATE and the XML is streamed into the CLOB locator, which requires an
        // initialized Oracle LOB to already be in place.
        String sql = "";
        Statement stmt = null;
        PreparedStatement queryStmt = null;
        PreparedStatement lockStmt = null;
        Session session = null;
        ResultSet rs = null;
        List result = null;
        try {
            session = dao.getSession();
            Connection con = session.connection();
            stmt = con.createStatement();
            String querySql = "select  * from  report_link  where report_id=? and link_name =?";
            queryStmt = con.prepareStatement(querySql);
            queryStmt.setString(1, reportLinkInfo.getReport_id());
            queryStmt.setString(2, reportLinkInfo.getLink_name());
            // Existence is checked with a bound query, while the update and insert that follow are
            // built as text and sent through dao.executeBySql.
            rs = queryStmt.executeQuery();
            //存在则清空link_str，否则插入新记录
            if (rs.next()) {
                // The CLOB is emptied before the new text is written, so old content longer than
                // the new XML does not remain after it; the other columns of the row keep their
                // values.
                dao.executeBySql("UPDATE report_link SET link_str=EMPTY_CLOB() WHERE report_id='" + escapeLiteral(reportLinkInfo.getReport_id()) + "' and link_name ='" + escapeLiteral(reportLinkInfo.getLink_name()) + "'");
            }
            else {
                //获取当前的系统时间
                String dateSql = "SELECT ROUND(sysdate) FROM DUAL d ";
                // ROUND(sysdate) rounds the database time to the nearest day, so from noon onward
                // it yields the next day's midnight. The value is read back using the expression
                // text as its column label and is stored on reportLinkInfo, so the caller's object
                // carries the new create date.
                rs = stmt.executeQuery(dateSql);
                if (rs.next()) {
                    reportLinkInfo.setCreate_date(rs.getDate("ROUND(sysdate)"));
                }
                // link_str is inserted as EMPTY_CLOB(), so the FOR UPDATE select below finds an
                // initialized locator it can write to.
                sql = "insert into report_link(Link_ID,Link_Name,report_id,link_str,Enable,IS_SYSTEM,REMARK,OWNER_NAME,CREATE_DATE) values(";
                sql = new StringBuffer(sql).append("'").append(UUIDRandom.generate()).append("','").append(escapeLiteral(reportLinkInfo.getLink_name())).append("',").toString();
                sql = new StringBuffer(sql).append("'").append(escapeLiteral(reportLinkInfo.getReport_id())).append("',").toString();
                sql = new StringBuffer(sql).append(" EMPTY_CLOB(),").toString();
                // enable and is_system are appended unquoted, as numbers.
                sql = new StringBuffer(sql).append(reportLinkInfo.getEnable()).append(",").toString();
                sql = new StringBuffer(sql).append(reportLinkInfo.getIs_system()).append(",").toString();
                sql = new StringBuffer(sql).append("'").append(escapeLiteral(reportLinkInfo.getRemark())).append("',").toString();
                // The create date's string form must match the yyyy-mm-dd mask given to to_date.
                sql = new StringBuffer(sql).append("'").append(escapeLiteral(reportLinkInfo.getOwner_name())).append("',to_date('").append(escapeLiteral(reportLinkInfo.getCreate_date())).append("','yyyy-mm-dd'))").toString();
                dao.executeBySql(sql);
            }
            // FOR UPDATE locks the row until the transaction ends and returns a CLOB locator that
            // the stream below can write into.
            lockStmt = con.prepareStatement("SELECT link_str FROM report_link WHERE report_id=? and link_name =? FOR UPDATE");
            lockStmt.setString(1, reportLinkInfo.getReport_id());
            lockStmt.setString(2, reportLinkInfo.getLink_name());
            rs = lockStmt.executeQuery();
            //update
            while (rs.next()) {
                //获取XML对象
                String linkStr = reportLinkInfo.getLink_str();
                // The cast requires the Oracle driver's CLOB class. A null link_str would make
                // write throw a NullPointerException.
                CLOB clob = (CLOB) rs.getClob("link_str");
                BufferedWriter out = new BufferedWriter(clob.getCharacterOutputStream());
                out.write(linkStr);
                // Closing the writer flushes the buffered characters into the LOB; without it, the
                // tail of the text could be missing.
                out.close();
            }
        } catch (Exception ex) {
            // The stack trace is printed to standard error before the exception is rethrown
            // wrapped.
            ex.printStackTrace();
            throw new Exception(ex);
        } finally {
            if (rs != null)
                rs.close();
            if (queryStmt != null)
                queryStmt.close();
            if (stmt != null)
                stmt.close();
            if (lockStmt != null)
                lockStmt.close();
            if (session != null) {
                dao.closeSession(session);
            }
        }
    }

    /**
     * 删除当前的一条流程的一份REPORTLINK信息
     * @param reportLinkInfo：流程REPORTLINK信息
     */
    public void deleteReportLink(ReportLinkInfo reportLinkInfo) {
        // Deletes the named link of the report only when its is_system is 0. A system link, or a
        // name with no row, is left alone and no error is raised. Unlike the other write methods,
        // it declares no checked exception.
        String sql = "";
        List result = null;
        sql = "delete from report_link where  is_system=0 and report_id='" + escapeLiteral(reportLinkInfo.getReport_id()) + "' and link_name='" + escapeLiteral(reportLinkInfo.getLink_name()) + "'";
        dao.executeBySql(sql);
    }


//========================部分私有方法=========================================

    /**
     * 查询一条流程是否有已保存的名为linkName的REPORTLINK
     * @param reportId：流程编号
     * @param linkName：保存的REPORTLINK
     */
    private boolean getReportLinK(String reportId, String linkName) {
        // Returns true when findBySql yields at least one row for this report id and link name,
        // and false otherwise.
        boolean flag = false;
        String strSQL = "select  * from  report_link  where report_id='" + escapeLiteral(reportId) + "' and link_name ='" + escapeLiteral(linkName) + "'";
        List result = null;
        result = dao.findBySql(strSQL);
        Iterator it = result.iterator();
        if (it.hasNext()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 删除一个流程信息的流程REPORTLINK
     * @param reportId：流程编号
     * @throws Exception
     */
    private void deleteReportLinks(String reportId) throws Exception {
        // Removes every non-system link of the report; rows whose is_system is not 0 are kept,
        // which is why addReportLinks never removes system links.
        String sql = "";
        List result = null;
        try {
            sql = "delete from report_link where  is_system=0 and report_id='" + escapeLiteral(reportId) + "'";
            dao.executeBySql(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    /**
     * 将一个流程信息的流程REPORTLINK信息批量增加到表中
     * @param vecReportLink：流程REPORTLINK信息列表
     * @throws Exception
     */
    private void insertReportLinks(Vector vecReportLink) throws Exception {
        // Inserts each element as its own statement, in vector order; a failure stops the loop at
        // that element and is rethrown wrapped. link_str is not part of the column list, so
        // inserted rows get the column's default instead of the objects' XML.
        String sql = "";
        List result = null;
        try {
            for (int i = 0; i < vecReportLink.size(); i++) {
                sql = "";
                ReportLinkInfo reportLinkInfo = (ReportLinkInfo) vecReportLink.get(i);
                sql = "insert into report_link(Link_ID,Link_Name,report_id,Enable,IS_SYSTEM,REMARK,OWNER_NAME,CREATE_DATE) values(";
                sql = new StringBuffer(sql).append("'").append(UUIDRandom.generate()).append("','").append(escapeLiteral(reportLinkInfo.getLink_name())).append("',").toString();
                sql = new StringBuffer(sql).append("'").append(escapeLiteral(reportLinkInfo.getReport_id())).append("',").toString();
                sql = new StringBuffer(sql).append(reportLinkInfo.getEnable()).append(",").toString();
                sql = new StringBuffer(sql).append(reportLinkInfo.getIs_system()).append(",").toString();
                sql = new StringBuffer(sql).append("'").append(escapeLiteral(reportLinkInfo.getRemark())).append("',").toString();
                sql = new StringBuffer(sql).append("'").append(escapeLiteral(reportLinkInfo.getOwner_name())).append("',").toString();
                // A null create date ends the VALUES list with null. Otherwise the date's text,
                // for example YYYY-MM-DD, is wrapped as to_date('YYYY-MM-DD','yyyy-mm-dd').
                sql = new StringBuffer(sql).append(reportLinkInfo.getCreate_date() == null ? "null" : "to_date('" + escapeLiteral(reportLinkInfo.getCreate_date()) + "','yyyy-mm-dd')").append(")").toString();
                dao.executeBySql(sql);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }
    }

    /**
     * 将值转换为SQL字符串常量内容（单引号加倍）
     */
    private static String escapeLiteral(Object value) {
        // String.valueOf turns the value into text, then every single quote is doubled, which is
        // how an Oracle string literal writes a quote. Example: it's becomes it''s, and the
        // literal 'it''s' is read back as it's.
        return String.valueOf(value).replace("'", "''");
    }

    public GeneralDAO getDao() {
        return dao;
    }

    /**
     * Injection point for dao; it must be called before any method that touches the database.
     */
    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }
}

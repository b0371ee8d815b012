/*
 * Runs read-only SQL lookups over system configuration tables (workflows, table and field
 * managers, elements, bill types with their print models, associated elements and value sets,
 * accounting structures and user parameters) through an injected GeneralDAO. Most entities come in
 * pairs: a list query filtered by sys_id that aliases columns to chr_id, chr_code and chr_name
 * with a constant parent value so the rows sit under one root, and a detail query that fetches
 * full columns for one id. The dao must be set through setDao before any query, and each result is
 * whatever findBySql returns for the positional parameters.
 */
package com.milatec.pf.framework.service.expandimp;

import com.milatec.pf.framework.systemmanager.expandimp.ibs.IDataExport;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;

import java.util.List;

public class DataExportBO implements IDataExport {

    public List getWorkFlowBySysId(String sysId) {
        // Selects wf_id twice so rows keep their own key and also the chr_id alias used by the
        // tree; its parent column is aliased chr_parent_id, unlike the parent_id alias in the
        // other list queries.
        String sql = "select wf_id,wf_id as chr_id,wf_code as chr_code,wf_name as chr_name," +
                "'menuRoot' as chr_parent_id from sys_wf_flows  where sys_id=?";
        return dao.findBySql(sql, new Object[]{sysId});
    }

    /**
     * Column-list prefixes like this one end with a space or are followed by a clause that starts
     * with one, since the where clause is appended by plain concatenation.
     */
    private static final String WFDETAILSQL = "select WF_ID,WF_CODE,WF_NAME," +
            "WF_TABLE_NAME,ID_COLUMN_NAME,CONDITION_ID,REMARK,ENABLED,SET_YEAR,COA_ID,RIGHT_CCID," +
            "RIGHT_RCID,SYS_ID from SYS_WF_FLOWS ";

    public List getWorkFlowDetailByWFId(String wfId) {
        String sql = WFDETAILSQL + " where WF_ID=?";
        return dao.findBySql(sql, new Object[]{wfId});
    }

    private static final String TABELMANAGERSQL = "select CHR_ID,TABLE_CODE,TABLE_NAME," +
            "TABLE_TYPE,TABLE_DESC,IS_SYSTEM,SET_YEAR,ID_COLUMN_NAME,SYS_ID from SYS_TABLEMANAGER ";

    public List getSysTableManager(String sysId) {
        String sql = "select chr_id,table_code as chr_code,table_name as chr_name,'menuRoot' as parent_id from sys_tablemanager  where sys_id=?";
        return dao.findBySql(sql, new Object[]{sysId});
    }

    public List getSysTableManagerDetail(String chrId) {
        String sql = TABELMANAGERSQL + " where CHR_ID=?";
        return dao.findBySql(sql, new Object[]{chrId});
    }

    private static final String FIELDSMANAGERSQL = "select CHR_ID,SET_YEAR,FIELD_CODE," +
            "FIELD_NAME,FIELD_DISPTYPE,DEFAULT_VALUE,TIPS,FIELD_VALUESET," +
            "REMARK,IS_SYSTEM,IS_DELETED,SOURCE,TABLE_CODE from SYS_FIELDMANAGER ";

    public List getSysFieldsManagerByTAbleCode(String tableCode) {
        String sql = FIELDSMANAGERSQL + " where TABLE_CODE=?";
        return dao.findBySql(sql, new Object[]{tableCode});
    }

    /**
     * This prefix ends without a space, so the appended clause must keep its leading space for the
     * SQL to stay valid.
     */
    private static final String SYSELEMENTSQL = "select chr_id,set_year,ele_source,ele_code,ele_name,enabled," +
            "dispmode,ref_mode,is_rightfilter,max_level,code_rule,level_name,is_deleted,is_nolevel," +
            "is_local,is_system ,ele_type ,is_view,czgb_code, disp_order,sys_id from sys_element";

    public List getSysElementsBySysId(String sysId) {
        String sql = "select chr_id, ele_code as chr_code,ele_name as chr_name,'menuRoot' as parent_id from sys_element where sys_id=?";
        return dao.findBySql(sql, new Object[]{sysId});
    }

    public List getSysElementDetailByChrId(String chrId) {
        String sql = SYSELEMENTSQL + " where chr_id=?";
        return dao.findBySql(sql, new Object[]{chrId});
    }

    private static final String BILLTYPESQL = "select billtype_id ,billtype_code ,billtype_name ," +
            "is_busincrease ,busvou_type_id ,coa_id ,billnorule_id ,table_name ," +
            "billtype_class ,enabled , set_year ,nobudgetbusvou_type_id , is_needchecknobudget ,sys_id ," +
            "field_name ,ui_id ,from_billtype_id ,from_ui_id ,to_billtype_id ," +
            "to_ui_id ,vou_control_id from sys_billtype ";

    public List getBillTypeBySysId(String sysId) {
        String sql = "select billtype_id,billtype_id as chr_id,billtype_code as chr_code,billtype_name as chr_name, 'menuRoot' as  parent_id " +
                "    from sys_billtype where sys_id=?";
        return dao.findBySql(sql, new Object[]{sysId});
    }

    public List getBillTypeByTypeId(String billTypeId) {
        String sql = BILLTYPESQL + " where billtype_id=?";
        return dao.findBySql(sql, new Object[]{billTypeId});
    }

    /**
     * The table is aliased p, but the appended filter uses the unqualified billtype_id column,
     * which resolves because only one table is in the query.
     */
    private static final String SYSPRINTMODEL = "select p.billtype_report_id, p.billtype_id, p.report_id, p.enabled,"
            + "p.is_default,p.create_date, p.latest_op_date, p.latest_op_user, p.set_year from sys_print_models p ";

    public List getSysPrintModelBybillTypeId(String billTypeId) {
        String sql = SYSPRINTMODEL + " where billtype_id=?";
        return dao.findBySql(sql, new Object[]{billTypeId});
    }

    private static final String SYSBILLTYPEASSELE = "select assele_id ,billtype_id ,ele_code ,set_year ,level_num from sys_billtype_assele ";

    public List getSysBillTypeAssEle(String billTypeId) {
        String sql = SYSBILLTYPEASSELE + " where billtype_id=?";
        return dao.findBySql(sql, new Object[]{billTypeId});
    }

    private static final String SYSBILLTYPEVALUESET = "select valueset_id ,valueset_type ,field_code ,default_value ,billtype_id , ele_rule_id ,last_ver ,set_year from sys_billtype_valueset ";

    public List getBillTypeValueSetByBillTypeId(String billTypeId) {
        String sql = SYSBILLTYPEVALUESET + " where billtype_id=?";
        return dao.findBySql(sql, new Object[]{billTypeId});
    }

    /**
     * Unlike the queries above, this one logs the exception message and returns null on any
     * failure, so callers must handle null as well as an empty list.
     */
    public List getSysCoaBySysId(String sysId) {
        List list = null;
        String sql = "select coa_id ,coa_code ,coa_name from gl_coa where sys_id=?";
        try {
            list = dao.findBySql(sql, new Object[]{sysId});
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        return list;
    }

    public List getSysCoaBycoaId(String coaId) {
        List list = null;
        String sql = "select * from gl_coa where coa_id=?";
        try {
            list = dao.findBySql(sql, new Object[]{coaId});
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        return list;
    }

    /**
     * Ends inside an unclosed subquery on gl_coa; the clause appended in getSyscoaDetailByCoaCode
     * supplies the filter and the closing parenthesis, so the constant cannot be used on its own.
     */
    private static final String SIGNLEMODULESQL = "select coa_id,coa_detail_id,ele_code,disp_order,"
            + "level_num,set_year,is_mustinput,default_value from gl_coa_detail where coa_id in"
            + " (select coa_id from gl_coa ";

    /**
     * The subquery can match several gl_coa rows, so detail rows of every chart with that code and
     * subsystem are returned together.
     */
    public List getSyscoaDetailByCoaCode(String coaCode, String subSysId) {
        String sql = SIGNLEMODULESQL + " where coa_code = ? and sys_id=?)";
        return dao.findBySql(sql, new Object[]{coaCode, subSysId});
    }

    public List getSysUserParaBySysId(String sysId) {
        List l = null;
        // Parent is the constant UserParaRoot rather than menuRoot, placing these rows under a
        // separate root.
        String hql = "select chr_id,chr_code ,chr_name,'UserParaRoot' as parent_id from sys_userpara where sys_id=?";
        try {
            l = dao.findBySql(hql, new Object[]{sysId});
        } catch (Exception ex) {
            Log.error(ex.getMessage());
        }
        return l;
    }

    public List getSysUserParaBychrId(String chrId) {
        List l = null;
        String hql = "select * from sys_userpara where chr_id=?";
        try {
            l = dao.findBySql(hql, new Object[]{chrId});
        } catch (Exception ex) {
            Log.error(ex.getMessage());
        }
        return l;
    }

    /**
     * Null until setDao is called; query methods without a try block then throw
     * NullPointerException, while the catching ones log it and return null.
     */
    GeneralDAO dao = null;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

}

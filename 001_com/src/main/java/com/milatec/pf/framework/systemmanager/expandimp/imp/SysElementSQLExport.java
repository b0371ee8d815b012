/*
 * Exports the selected element definitions from sys_element as a SQL script for one system. Each
 * selected tree node supplies a chr_id. The full row is re-read through the data-export service,
 * and for each row a delete by ele_code and an insert of all 22 columns are written. The sysId
 * argument, not the stored sys_id, decides which system both statements target, so the script can
 * write elements into another system's rows. readFromDB lists a system's elements through the same
 * service.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.expandimp.ibs.IDataExport;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class SysElementSQLExport implements IConfigureExportor {

    private static final String SQLTAIL = ";\r\n";

    /**
     * 22 columns. The four appends in exportToFile supply values in exactly this order, ending
     * with sys_id and latest_op_date.
     */
    private static final String INSERTSYSELEMENTSQL =
            "insert into sys_element(chr_id,set_year,ele_source,ele_code,ele_name,enabled," +
            "dispmode,ref_mode,is_rightfilter,max_level,code_rule,level_name,is_deleted," +
            "is_nolevel,is_local,is_system ,ele_type ,is_view,czgb_code," +
            " disp_order,sys_id,latest_op_date)" +
            "values(";

    /**
     * Set in the constructor from the dataexpconf Spring file; every read in this class uses it.
     */
    private IDataExport dataExp = null;

    public SysElementSQLExport() {
        BeanFactory statusBeanFactory = BeanFactoryUtil.
                                        getBeanFactory("com/milatec/pf/framework/systemmanager/expandimp/conf/dataexpconf.xml");
        dataExp = (IDataExport) statusBeanFactory.getBean("sys.dataExpService");
    }

    public List readFromDB(String sysId) {
        return dataExp.getSysElementsBySysId(sysId);
    }

    /**
     * Returns true if all pairs were written, or if the selection list is null, in which case no
     * file is created. IOException yields false. Other exceptions, such as get(0) on an empty
     * lookup, propagate to the caller.
     */
    public boolean exportToFile(FTree menuTree, File sqlFile, String sysId) {
        BufferedWriter sqlFileWriter = null;
        boolean isWriteSuccess = true;
        List selectMenuList = menuTree.getAllSelectedDatas();
        if (selectMenuList != null) {
            XMLData selectData = new XMLData();
            try {
                sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
                String chrId;
                String setYear;
                String eleSource;
                String eleCode;
                String eleName;
                String enabled;
                String dispmode;
                String refMode;
                String isRightfilter;
                String maxLevel;
                String codeRule;
                String levelName;
                String isDeleted;
                String isNolevel;
                String isLocal;
                String isSystem;
                String eleType;
                String isView;
                String czgbCode;
                String dispOrder;
                StringBuffer deleteSysElementSql = null;
                StringBuffer insertSysElementSql = null;
                Iterator selectMenuIte = selectMenuList.iterator();
                while (selectMenuIte.hasNext()) {
                    deleteSysElementSql = new StringBuffer();
                    insertSysElementSql = new StringBuffer();
                    selectData = (XMLData)selectMenuIte.next();
                    // The node supplies only chr_id, and only the first row returned for it is
                    // exported.
                    List sysEleList = dataExp.getSysElementDetailByChrId((String)selectData.
                            get("chr_id"));
                    Map sysEleMap = (Map)sysEleList.get(0);
                    chrId = (String)sysEleMap.get("chr_id");
                    setYear = (String)sysEleMap.get("set_year");
                    eleSource = (String)sysEleMap.get("ele_source");
                    eleCode = (String)sysEleMap.get("ele_code");
                    eleName = (String)sysEleMap.get("ele_name");
                    enabled = (String)sysEleMap.get("enabled");
                    dispmode = (String)sysEleMap.get("dispmode");
                    refMode = (String)sysEleMap.get("ref_mode");
                    isRightfilter = (String)sysEleMap.get("is_rightfilter");
                    maxLevel = (String)sysEleMap.get("max_level");
                    codeRule = (String)sysEleMap.get("code_rule");
                    levelName = (String)sysEleMap.get("level_name");
                    isDeleted = (String)sysEleMap.get("is_deleted");
                    isNolevel = (String)sysEleMap.get("is_nolevel");
                    isLocal = (String)sysEleMap.get("is_local");
                    isSystem = (String)sysEleMap.get("is_system");
                    eleType = (String)sysEleMap.get("ele_type");
                    isView = (String)sysEleMap.get("is_view");
                    czgbCode = (String)sysEleMap.get("czgb_code");
                    dispOrder = (String)sysEleMap.get("disp_order");


                    // The delete is keyed on ele_code and the target sysId, so it also removes any
                    // row in that system with the same code but a different chr_id. For ele_code
                    // E1 and sysId S it reads: delete from sys_element where ele_code = 'E1' and
                    // sys_id='S';
                    deleteSysElementSql.append("delete from sys_element where ele_code = '" +
                            SqlLiteral.escape(eleCode) + "' and sys_id='" + sysId + "'" +
                            SQLTAIL);
                    insertSysElementSql.append(INSERTSYSELEMENTSQL);
                    // Text columns are wrapped in literal quotes around SqlLiteral.escape, while
                    // set_year and enabled are written bare; a null bare field is concatenated as
                    // the word null.
                    insertSysElementSql.append("'" + SqlLiteral.escape(chrId) + "'," + setYear + ",'" +
                            SqlLiteral.escape(eleSource) + "','" + SqlLiteral.escape(eleCode) + "','" +
                            SqlLiteral.escape(eleName) + "',"
                                               + enabled + ",");
                    // This line adds no quotes around code_rule and level_name; their literal form
                    // comes entirely from SqlLiteral.quote. The flag and level columns are written
                    // bare.
                    insertSysElementSql.append(dispmode + "," + refMode + "," + isRightfilter +
                            ","
                                               + maxLevel + "," + SqlLiteral.quote(codeRule) +
                            "," + SqlLiteral.quote(levelName) + ",");
                    insertSysElementSql.append(isDeleted + ","
                                               + isNolevel + "," + isLocal
                                               + "," + isSystem + "," + eleType
                                               + "," + isView + ",");
                    // latest_op_date is not copied from the source row. to_char(sysdate, ...) is
                    // evaluated when the script runs, so it stores the target database's current
                    // time as text.
                    insertSysElementSql.append(SqlLiteral.quote(czgbCode) + ","
                                               + dispOrder
                                               + ",'"
                                               + sysId
                                               + "',to_char(sysdate,'yyyy-mm-dd hh24:mi:ss'))"
                                               + SQLTAIL);

                    sqlFileWriter.write(deleteSysElementSql.toString());
                    sqlFileWriter.write(insertSysElementSql.toString());
                    // Flushing after every pair pushes each pair to the file as soon as it is
                    // built, so an IOException on a later row leaves the earlier pairs in the
                    // file.
                    sqlFileWriter.flush();
                }
                isWriteSuccess = true;
                sqlFileWriter.flush();
                sqlFileWriter.close();
            } catch (IOException e) {
                isWriteSuccess = false;
                Log.error(e.getMessage());
            } finally {
                // Runs on both paths and passes the writer to SqlLiteral.close even if opening the
                // file failed and it is still null.
                SqlLiteral.close(sqlFileWriter);
            }
        }
        return isWriteSuccess;
    }

    /**
     * This exporter does not support template export; both methods return false.
     */
    public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
        return false;
    }

    public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
                                           String tableName) {
        return false;
    }
}

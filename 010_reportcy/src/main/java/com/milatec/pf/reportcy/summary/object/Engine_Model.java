/*
 * Holds the working state of one summary-report run, all of it in plain fields read and written
 * through getter/setter pairs with no checks. The state covers the report object, the template
 * XML, the user context, runtime SQL, the column beans and two table names. String fields start
 * empty and object fields start null, so readers must tell "unset" apart by that.
 */
package com.milatec.pf.reportcy.summary.object;

import com.milatec.pf.reportcy.object.CellColumnBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.util.sessionmanager.UserInfoContext;

public class Engine_Model {


    private ISummaryReport summaryReport=null;

    private String cptXml="";

    /**
     * Read and written through getExcuteSourceTable/setExcuteSourceTable. It defaults to an empty
     * string, so a test for an unset table must check for emptiness, not null.
     */
    private String tmpTableName="";
    /**
     * Exposed as getRealMainBody/setRealMainBody rather than under its own name.
     */
    private   CellColumnBean[] cellColumnBeans=null;

    private RuntimeSqlBean runtimeSqlBean=null;

    private String firstCacheTable="";  //把从源表查出的数据缓存到自建表中，该变量记录该临时缓存表名

    private UserInfoContext userInfoContext=null;


    public void setSummaryReport(ISummaryReport _summaryReport) {
        this.summaryReport=_summaryReport;
    }
    public ISummaryReport getSummaryReport(){
        return this.summaryReport;
    }


    public void setUserInfoContext(UserInfoContext userInfoContext){
        this.userInfoContext=userInfoContext;
    }

    public UserInfoContext getUserInfoContext(){
        return this.userInfoContext;
    }

    /**
     * The template XML is stored as a raw string, and the setter neither parses nor checks it.
     */
    public void setSummaryReportCpt(String _cptXml) {
        this.cptXml=_cptXml;
    }
    public String getSummaryReportCpt(){
        return this.cptXml;
    }

    public void setFirstCacheTable(String _firstCacheTable){
        this.firstCacheTable=_firstCacheTable;
    }

    public String getFirstCacheTable(){
        return this.firstCacheTable;
    }



    public String getExcuteSourceTable(){
        return tmpTableName;
    }
    public void setExcuteSourceTable(String excuteTable){
        this.tmpTableName=excuteTable;
    }



    public CellColumnBean[] getRealMainBody(){
        return this.cellColumnBeans;
    }
    /**
     * Keeps the caller's array reference, so changes to that array's elements later show through
     * getRealMainBody.
     */
    public void setRealMainBody(CellColumnBean[] realColumnBeans){
        this.cellColumnBeans=realColumnBeans;

    }

    public RuntimeSqlBean getRuntimeSqlBean(){
          return this.runtimeSqlBean;
    }
    public void setRuntimeSqlBean(RuntimeSqlBean _runtimeSqlBean){
          this.runtimeSqlBean=_runtimeSqlBean;
    }


}

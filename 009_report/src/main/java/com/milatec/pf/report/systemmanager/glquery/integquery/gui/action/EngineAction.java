/*
 * Runs report-engine queries for the Engine_Model held in the inherited model field, over the
 * inherited connection, and writes results or error details back into that model. run goes to
 * queryFromEngine only when model is an Engine_Model. The other public methods cast model without
 * checking, so callers must make sure it is one. Both query methods replace the shared
 * reportEngine field with a new ReportEngineBusiness and pass the model's input XML to
 * searchStandard. On empty output they copy the engine's debug message into the model and throw
 * its error text; SQLExceptions are rethrown as plain Exceptions with the same message.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.action;

import com.milatec.pf.report.service.reportengine.reportbusiness.ErrorMessage;
import com.milatec.pf.report.service.reportengine.reportbusiness.ReportEngineBusiness;
import com.milatec.pf.report.systemmanager.glquery.core.base.Action;
import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

public class EngineAction extends Action {
    private ReportEngineBusiness reportEngine;
    private String returnSql;

    /**
     * 覆盖父类的run方法，执行时调用
     */
    public void run() throws Exception{
      if (model != null && (model instanceof Engine_Model)){
          queryFromEngine();
      }
    }

    public void queryFromEngine() throws Exception{
      reportEngine = new ReportEngineBusiness(connection);
       String inXML = ((Engine_Model)model).getInXML();
       try {
           String outXML = reportEngine.searchStandard(inXML);
           // A null or empty result counts as failure; if the engine also reports no error, the
           // method returns quietly and the model's output XML and SQL stay unchanged.
           if (outXML == null || outXML.equals("")) {
                 ErrorMessage errMessage = reportEngine.getErrMessage();
                 ((Engine_Model)model).setdebugErrorMessage(reportEngine.getdebugErrorMessage());
                 if (errMessage.isErrorMessage()) {
                     throw new Exception(errMessage.getErrorMessage());
                 }
               } else {
                   ((Engine_Model)model).setOutXML(outXML);
                   ((Engine_Model)model).setSql(reportEngine.getReturnSql());
          }
         }catch(SQLException sqle) {
           ((Engine_Model)model).setdebugErrorMessage(reportEngine.getdebugErrorMessage());
           throw new Exception(sqle.getMessage());
       }
    }

    /**
     * 删除存在的临时表
     * @throws java.lang.Exception
     */
    public void deleteTmpTableFromEngine() throws Exception{
        List tmpTables = ((Engine_Model)model).getListTmpTables();
        Iterator it = tmpTables.iterator();
        Statement stmt = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            stmt = connection.createStatement();
            // Checks the user_all_tables view first, so that drop is issued only for tables that
            // exist; names are compared exactly as given.
            ps = connection.prepareStatement("select table_name  from user_all_tables where TABLE_NAME=?");
            while(it.hasNext()){
                String tableName = (String)it.next();
                // Null or empty entries in the list are skipped rather than looked up.
                if(tableName == null || 0==tableName.length())
                    continue;
                ps.setString(1, tableName);
                rs = ps.executeQuery();
                if (rs.next()) {
                    stmt.execute("drop table "+tableName);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }finally {
          if (rs != null)
            rs.close();
          if (ps != null)
            ps.close();
          if (stmt != null)
            stmt.close();
          }
    }
    /**
     * 通用过程调用
     * @throws java.lang.Exception
     */
    public void customColQueryFromEngine() throws Exception{
      reportEngine = new ReportEngineBusiness(connection);
       String inXML = ((Engine_Model)model).getInXML();
       ResultSet rs = null;
       Statement stmt = null;
       try {
          stmt = connection.createStatement();
           String outXML = reportEngine.searchStandard(inXML);
           String ReturnStr = outXML;
           // Unlike queryFromEngine, this method never copies the engine's SQL into the model.
           if (outXML == null || outXML.equals("") ) {
             ErrorMessage errMessage = reportEngine.getErrMessage();
             ((Engine_Model)model).setdebugErrorMessage(reportEngine.getdebugErrorMessage());
             if (errMessage.isErrorMessage()) {
               throw new Exception(errMessage.getErrorMessage());
             }
           } else {
               //组合outXml----去掉数据部分
               if (outXML.indexOf("<Data")!=-1){
                   ReturnStr = outXML.substring(0,outXML.indexOf("<Data"));
                   ReturnStr += outXML.substring(outXML.indexOf("<Tails"));
               }
               ((Engine_Model)model).setOutXML(ReturnStr);
           }
           }catch(SQLException sqle) {
           ((Engine_Model)model).setdebugErrorMessage(reportEngine.getdebugErrorMessage());
           throw new Exception(sqle.getMessage());
       }finally {
           if (stmt != null)
             stmt.close();
       }
    }

    /**
     * Holds a value for callers only; queryFromEngine stores the engine's SQL in the model, not
     * here.
     */
    public void setReturnSql(String sql){
        returnSql = sql;
    }

    public String getReturnSql(){
        return returnSql;
    }

}

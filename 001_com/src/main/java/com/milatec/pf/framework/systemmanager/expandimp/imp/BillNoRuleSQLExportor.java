/*
 * Writes a SQL script that rebuilds each bill number rule selected in a tree, together with its
 * lines and their element rows. For each selected billnorule_id it reloads the rule and deletes
 * the rule's lines and the rule itself. It then inserts the rule again, and for each line inserts
 * that line, deletes the line's sys_billnoruleele rows and inserts the rows fetched from the
 * ISysBillNoRule service. Unlike the auto task export, existing ids are kept, so the deletes and
 * inserts match on the same keys. The constructor looks up the service from a Spring bean factory,
 * and readFromDB also uses it.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ibs.ISysBillNoRule;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class BillNoRuleSQLExportor implements IConfigureExportor {

    private static final String SQLTAIL = ";\r\n";
    /**
     * Eight columns, filled in exportToFile in this order from billNoStr[0] through billNoStr[7].
     */
    private static final String INSERTMENUSQL =
        "insert into sys_billnorule(billnorule_id ,billnorule_code ,billnorule_name ,latest_op_date,latest_op_user, set_year,last_ver,sys_id) values(";
    /**
     * Ten columns filled from billRuleStr, where the latest_op_date slot holds an SQL expression
     * instead of a stored value.
     */
    private static final String INSERTMODULESQL =
    	"insert into sys_billnoruleline (billnorule_id ,billnoruleline_id ,line_no ,line_type ,line_format ,init_value ,ele_code,level_num ,latest_op_date ,set_year) values(";
    /**
     * Five columns for each element row that belongs to a rule line.
     */
    private static final String INSERTMODULEVIEW =
    	"insert into sys_billnoruleele(billnoruleline_id ,ele_code ,level_num ,set_year,last_ver) values(";
   
    /**
     * Package-private; the constructor sets it and every method uses it.
     */
    ISysBillNoRule isybillnorule = null;


    public BillNoRuleSQLExportor() {
        BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/gl/systemmanager/sysbillnorule/conf/sysBillNoRuleconf.xml");
        isybillnorule = (ISysBillNoRule) beanFactory.getBean(
                "sys.sysBillNoRuleService");
    }

    public List readFromDB(String sysId) {
        // Passes the subsystem id straight to the service.
        return isybillnorule.getSysBillNoRuleBySysId(sysId);
    }

    /**
     * Returns true without creating the file when the selection is null, and false only when an
     * IOException is caught. A rule id the service no longer returns makes get(0) throw out of the
     * method.
     */
    public boolean exportToFile(FTree billnoruleTree, File sqlFile, String subSysId) {
    	BufferedWriter sqlFileWriter = null;
        boolean isWriteSuccess = true;
        List selectBillnoRuleList = billnoruleTree.getAllSelectedDatas();
        if (selectBillnoRuleList != null) {
            XMLData selectData = new XMLData();
            List billnoruleList=null;
            Map menumap = null;
            try {
                // FileWriter truncates any existing file, so every call starts the script over.
                sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
                StringBuffer deleteBillnoRulelineSql=null;
                StringBuffer insertBillnoRulelineSql=null;
                StringBuffer deleteBillnoRuleeleSql=null;
                StringBuffer insertBillnoRuleeleSql=null;
                StringBuffer deleteBillnoSql=null;
                StringBuffer insertBillnoSql=null;
                String[] billNoStr=null;
                Iterator selectBillIte = selectBillnoRuleList.iterator();
                while (selectBillIte.hasNext()) {
                    selectData = (XMLData) selectBillIte.next();
                    // The per-rule buffers are recreated here so statements never carry over from
                    // the previous rule.
                    deleteBillnoRulelineSql = new StringBuffer();
                    deleteBillnoRuleeleSql = new StringBuffer();
                    deleteBillnoSql = new StringBuffer();
                    insertBillnoSql = new StringBuffer();
                    
                    billnoruleList = isybillnorule.getSysBillNoruleBybillnoruleId((String) selectData.get("billnorule_id"));
                    // Only the first returned row describes the rule; any further rows are
                    // ignored.
                    menumap = (Map) billnoruleList.get(0);
                    billNoStr = new String[8];
                    billNoStr[0] = (String) menumap.get("billnorule_id");
                    billNoStr[1] = (String) menumap.get("billnorule_code");
                    billNoStr[2] = (String) menumap.get("billnorule_name");
                    billNoStr[3] = (String) menumap.get("latest_op_date");
                    billNoStr[4] = (String) menumap.get("latest_op_user");
                    billNoStr[5] = (String) menumap.get("set_year");
                    billNoStr[6] = (String) menumap.get("last_ver");
                    billNoStr[7] = (String) menumap.get("sys_id");
                    
                    
                    // The lines are deleted before the rule and inserted again after it, which is
                    // the order a foreign key from lines to rule would need.
                    deleteBillnoRulelineSql.append("delete from sys_billnoruleline where billnorule_id='"+
                      SqlLiteral.escape(billNoStr[0])+"'"+SQLTAIL);
                    deleteBillnoSql.append("delete from  sys_billnorule where billnorule_id='"+
                             SqlLiteral.escape(billNoStr[0])+"'"+SQLTAIL);
                    insertBillnoSql.append(INSERTMENUSQL);
                    insertBillnoSql.append(SqlLiteral.quote(billNoStr[0])+","+SqlLiteral.quote(billNoStr[1])+","+SqlLiteral.quote(billNoStr[2])+",");
                    // set_year is the only rule column left unquoted, so a year of "5" becomes the
                    // number 5 and a null year becomes the keyword null.
                    insertBillnoSql.append(SqlLiteral.quote(billNoStr[3])+","+SqlLiteral.quote(billNoStr[4])+","+billNoStr[5]+",");
                    insertBillnoSql.append(SqlLiteral.quote(billNoStr[6])+","+SqlLiteral.quote(billNoStr[7])+")"+SQLTAIL);
                  
                    sqlFileWriter.write(deleteBillnoRulelineSql.toString());
                    sqlFileWriter.write(deleteBillnoSql.toString());
                    sqlFileWriter.write(insertBillnoSql.toString());
                    
                 //开始复制明细
                    List billNoRuelList=isybillnorule.getSysBillNoruleBybillnorulelineId(billNoStr[0]); 
                    // Lines come from getSysBillNoruleBybillnorulelineId called with the rule id;
                    // each map is one sys_billnoruleline row.
                    Iterator billNoRuelIt=billNoRuelList.iterator();
                    Map moduelmap=null;           
                  while(billNoRuelIt.hasNext())
                  {
                	moduelmap=new HashMap();
                  	moduelmap=(Map)billNoRuelIt.next();
                  	insertBillnoRulelineSql = new StringBuffer();
                  	deleteBillnoRuleeleSql=new StringBuffer();
                  	String[] billRuleStr=null;
                  	billRuleStr=new String[10];
                  	billRuleStr[0]=(String)moduelmap.get("billnorule_id");
                  	billRuleStr[1]=(String)moduelmap.get("billnoruleline_id");
                  	billRuleStr[2]=(String)moduelmap.get("line_no");
                  	billRuleStr[3]=(String)moduelmap.get("line_type");
                  	billRuleStr[4]=(String)moduelmap.get("line_format");
                  	billRuleStr[5]=(String)moduelmap.get("init_value");
                  	billRuleStr[6]=(String)moduelmap.get("ele_code");
                  	billRuleStr[7]=(String)moduelmap.get("level_num");
                  	// This value is not read from the row. The text is spliced in unquoted, so
                  	// latest_op_date takes Oracle's current time when the script runs, not when it
                  	// is exported.
                  	billRuleStr[8]="to_char(sysdate,'yyyy-mm-dd hh24:mi:ss')";
                  	billRuleStr[9]=(String)moduelmap.get("set_year");
                                     
                      insertBillnoRulelineSql.append(INSERTMODULESQL);
                      // line_no, line_type, level_num and set_year go in unquoted and must be
                      // numeric strings or null; a line_no of "2" is written as 2.
                      insertBillnoRulelineSql.append(SqlLiteral.quote(billRuleStr[0])+","+SqlLiteral.quote(billRuleStr[1])+","+billRuleStr[2]+",");
                      insertBillnoRulelineSql.append(billRuleStr[3]+","+SqlLiteral.quote(billRuleStr[4])+","+SqlLiteral.quote(billRuleStr[5])+",");
                      insertBillnoRulelineSql.append(SqlLiteral.quote(billRuleStr[6])+","+billRuleStr[7]+","+billRuleStr[8]+",");
                      insertBillnoRulelineSql.append(billRuleStr[9]+")"+SQLTAIL);
                      
                      // Each line's element rows are deleted right after the line is inserted and
                      // before its own element inserts, so running the script again does not
                      // duplicate them.
                      deleteBillnoRuleeleSql.append("delete from sys_billnoruleele where billnoruleline_id='"+SqlLiteral.escape(billRuleStr[1])+"'"+SQLTAIL);
                      sqlFileWriter.write(insertBillnoRulelineSql.toString());
                      sqlFileWriter.write(deleteBillnoRuleeleSql.toString());
                     //开始复制sys_billnoruleele
                      List billEleList=isybillnorule.findSysbillnoruleeleId(billRuleStr[1]);
                      Map moduleViewMap=null;
                	  // Element rows are fetched by the id of the line just written; an empty list
                	  // leaves only the delete for that line.
                	  Iterator billEleListIt=billEleList.iterator();
                	  while(billEleListIt.hasNext())
                	  { 
                      insertBillnoRuleeleSql= new StringBuffer();
                	  moduleViewMap= new HashMap();
                	  moduleViewMap= (Map)billEleListIt.next();
                	  String billnorulelineId=(String)moduleViewMap.get("billnoruleline_id");
                	  String eleCode=(String)moduleViewMap.get("ele_code");
                	  String levelnum=(String)moduleViewMap.get("level_num");
                	  String setyear=(String)moduleViewMap.get("set_year");
                	  String lastver=(String)moduleViewMap.get("last_ver");
                	  insertBillnoRuleeleSql.append(INSERTMODULEVIEW);
                	  // level_num and set_year are unquoted again, while the ids, ele_code and
                	  // last_ver are quoted as text.
                	  insertBillnoRuleeleSql.append(SqlLiteral.quote(billnorulelineId)+","+SqlLiteral.quote(eleCode)+","+levelnum+",");
                	  insertBillnoRuleeleSql.append(setyear+","+SqlLiteral.quote(lastver)+")"+SQLTAIL);
                	  sqlFileWriter.write(insertBillnoRuleeleSql.toString());
                	
                	  }
                	  
                  }
                  
                }
                
                
                
                isWriteSuccess = true;
                sqlFileWriter.flush();
                // Closed here on success; the finally block passes the writer to SqlLiteral.close
                // on every path, including after an IOException.
                sqlFileWriter.close();
            } catch (IOException e) {
                // The error is only logged, and the caller sees only the false return; statements
                // written before the failure stay in the file.
                isWriteSuccess = false;
                LogClient.error(e.getMessage());
            } finally {
                SqlLiteral.close(sqlFileWriter);
            }
        }
        return isWriteSuccess;
    }

    public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
        // Returns false and does not touch the file.
        return false;
    }

	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
			String tableName) {
		// Returns false whatever the arguments, and writes nothing.
		return false;
	}

}

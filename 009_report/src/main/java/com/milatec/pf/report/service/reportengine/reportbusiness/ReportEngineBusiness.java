/*
 * Runs a report search: the request XML is parsed by ReportInitor, a temporary table is built or
 * reused through DWSQLMaker, and the result XML is assembled. searchStandard dispatches on the
 * query kind to the detail or summary path. Both paths share repInitor and write failures into
 * errMessage and debugErrorMessage, so callers should read getErrMessage and getdebugErrorMessage
 * after an empty result. returnSql holds the SQL the last table build produced.
 */
package com.milatec.pf.report.service.reportengine.reportbusiness;

import com.milatec.pf.report.service.reportengine.reportdao.TableOperation;
import com.milatec.pf.util.UUIDRandom;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ReportEngineBusiness {
	private ReportInitor repInitor;
	private Connection conn;
	private TableOperation tableOper;
	private ErrorMessage errMessage=new ErrorMessage();
	private String returnSql="";
	private Vector debugErrorMessage=new Vector();
	private String returnTmpTable="";
	private XMLWriter writer = null;
	public void setReturnTmpTable(String name){
		returnTmpTable=name;
	}
	
	public String getReturnTmpTable() {
		return returnTmpTable;
	}
	
	public void setdebugErrorMessage(Vector debugVector){
		debugErrorMessage=debugVector;
	}
	
	public Vector getdebugErrorMessage() {
		return debugErrorMessage;
	}
	
	public ReportEngineBusiness(Connection itsConn) {
		conn=itsConn;
		repInitor=new ReportInitor(itsConn);
		tableOper=new TableOperation(itsConn);
	}
	
	/**
	 * A new ErrorMessage is made per call, so errors from an earlier search do not leak into this
	 * one. Any failure returns "", including a query kind that is neither BASE_TBUSI nor BASE_SUM,
	 * which leaves strOutXML empty.
	 */
	public String searchStandard(String strInXML) throws Exception {
		String strOutXML="";
		errMessage=new ErrorMessage();
		if(!repInitor.initParByString(strInXML,false)){
			errMessage=repInitor.getErrMessage();
			this.debugErrorMessage=repInitor.getErrMessage().getdebugErrorMessage();
			return "";
		}
		String rep_id = repInitor.getRep_id();
		int isSumQuery = repInitor.getIsSumQuery();
		int searchMode = repInitor.getSearchMode();
		if(isSumQuery == SearchConstant.BASE_TBUSI) {
			strOutXML = searchDetailBase(rep_id,searchMode,strInXML,null);
		}else if(isSumQuery == SearchConstant.BASE_SUM) {
			strOutXML = searchSummarizeBase(rep_id,searchMode,strInXML,null);
		}
		if(strOutXML==null||strOutXML.equals("")){
			return "";
		}
		else{
			// The request is sliced by tag text. Everything after the XML declaration up to the
			// first "<Para" becomes the condition header, and the span from "<User" up to
			// "</Condi" becomes the user part. The request must contain these markers in that
			// order.
			String strTmp=strInXML.substring(strInXML.indexOf("?>")+2);
			String strRepCond=strTmp.substring(0,strTmp.indexOf("<Para"));
			String strRepUser=strTmp.substring(strTmp.indexOf("<User"),strTmp.indexOf("</Condi"));
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("GBK");
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// repInitor.docParsColsRetros is pretty-printed as GBK into memory and read back line
			// by line. Empty lines are dropped and the rest are joined with no separators, giving
			// one compact string to cut by tag position.
			this.writer = new XMLWriter(format);
			writer.setOutputStream(output);
		    writer.write(repInitor.docParsColsRetros);
		    writer.close();
		    ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
		    InputStreamReader read = new InputStreamReader(input, format.getEncoding());
		    StringBuffer str = new StringBuffer();
		    BufferedReader reader = new BufferedReader(read);
		    String str1 = reader.readLine();
		    try {
		    	while(str1 != null) {
		    		if(str1.length() > 0) {
		    			str.append(str1);
		    		}
		    		str1 = reader.readLine();
		    	}
		    }catch(Exception ee) {
		    	ee.printStackTrace();
		    }
		    String strParColRetro = str.toString();
		    int parFromIndex = strParColRetro.indexOf("<Para");
		    int parToIndex = strParColRetro.indexOf("<Retros");
		    String strPars="";
		    // Without a "<Para" element the parameter section is empty. Otherwise it runs from
		    // "<Para" up to "<Retros".
		    if(parFromIndex == -1) {
		    	strPars="";
		    }else{
		    	strPars=strParColRetro.substring(parFromIndex,parToIndex);
		    }
		    int retroToIndex = strParColRetro.indexOf("<Col");
		    int colToIndex = strParColRetro.indexOf("</Tmproot>");
		    String strRetros = "";
		    String strCols="";
		    // When there is no "<Col", the retros span runs to the closing "</Tmproot>" and the
		    // display section stays empty. Otherwise retros stop where the columns begin, and the
		    // columns run to "</Tmproot>".
		    if(retroToIndex == -1){
		    	strRetros=strParColRetro.substring(parToIndex,colToIndex);
		    	strCols = "";
		    }else{
		    	strRetros = strParColRetro.substring(parToIndex,retroToIndex);
		   		strCols = strParColRetro.substring(retroToIndex,colToIndex);
		    }
		    String tmp = "";
		    // Builds the reply in this order: condition header, parameters, columns wrapped in
		    // <Display>, retros, user part, a closing </Condition>, then the report body from the
		    // search path.
		    tmp = "<?xml version='1.0' encoding='GB2312'?><Report>"
		    	+ strRepCond
		        + strPars
		        + "<Display>"
		        + strCols
		        + "</Display>"
		        + strRetros
		        + strRepUser
		        + "</Condition>"
		        + strOutXML;
			
			return tmp;
		}
	}
	
	/**
	 * 功能：取得系统时间
	 * @return
	 * @throws Exception
	 */
	public long getSysTime(Connection busiConn) throws Exception {
		// Reads the database clock as a string and drops everything from the last "." to remove
		// the fractional seconds. It then parses the rest as "yyyy-MM-dd HH:mm:ss" into epoch
		// milliseconds. If no row comes back, the method returns 0.
		String selectSql = "select sysdate from dual";
	    Statement stmt = null;
	    ResultSet rs = null;
	    long systime = 0;
	    try {
	      stmt = busiConn.createStatement();
	      rs = stmt.executeQuery(selectSql);
	      String tmp = null;
	      while (rs.next()) {
	        tmp = rs.getString("sysdate");
	        System.out.println(tmp.toString().substring(0, tmp.lastIndexOf(".")));
	        String result = tmp.toString().substring(0, tmp.lastIndexOf("."));
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date sysDate = sdf.parse(result);
	        systime = sysDate.getTime();
	      }
	    }catch (Exception ex) {
	      ex.printStackTrace();
	      // The error is printed and rethrown, so callers still see the failure.
	      throw ex;
	    }finally {
	      if (stmt != null)stmt.close();
	      if (rs != null) rs.close();
	    }
	    return systime;
	}
   
	/**
	 * Chooses between building a new temporary detail table and reusing the one named in the
	 * request. It then renders the table as XML with category TABLE_ELE.
	 */
	private String searchDetailBase(String rep_id,int searchMode,String strInXML,Connection busiConn) {
		TableOperation busiOper=new TableOperation(conn);
		DWSQLMaker sqlMaker=new DWSQLMaker(conn,null);
		sqlMaker.setRepInitor(repInitor);
		sqlMaker.setIsSumQuery(repInitor.getIsSumQuery());
		String strName=null;
		Random rand = new Random();
		String loginUser = repInitor.getLoginUser();
		String tmp_tablename = repInitor.getTmp_tablename();
		// A new table is made when no name was given, or when the search mode is SEARCHMODEINIT,
		// even if a name exists.
		if(tmp_tablename==null||tmp_tablename.equals("")||searchMode==SearchConstant.SEARCHMODEINIT){
			strName = "TMP_" + UUIDRandom.generate();
			tmp_tablename = strName.replaceAll("-","");
			// Keeps the "TMP_" prefix and drops the character just after it as well as the last
			// character. For example, "TMP_ABCDEF" becomes "TMP_BCDE". The name is then cut to at
			// most 30 characters.
			tmp_tablename = tmp_tablename.substring(0,4) + tmp_tablename.substring(5, tmp_tablename.length()-1);
			if(tmp_tablename.length()>30) {
				tmp_tablename = tmp_tablename.substring(0,30).toUpperCase();
			}
		    tmp_tablename = tmp_tablename.toUpperCase();
		    if(!sqlMaker.createDetailTableSQL(rep_id,tmp_tablename)){
		    	this.debugErrorMessage=sqlMaker.getReportInitor().getErrMessage().getdebugErrorMessage();
		    	errMessage=sqlMaker.getErrMessage();
		    	this.setReturnSql(sqlMaker.getReturnSql());
		    	return "";
		    }
		    this.setReturnSql(sqlMaker.getReturnSql());
		}else{
			HashMap mapTable[]=new HashMap[0];
			try{
				// Checks User_tables for the name. Single quotes are doubled so the name stays
				// inside the SQL literal.
				mapTable=busiOper.findTableByName("User_tables","","table_name"," where TABLE_NAME='" + tmp_tablename.toUpperCase().replace("'","''") + "'");
			}catch(Exception ex){
				repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.searchDetailBase()");
				repInitor.getErrMessage().getdebugErrorMessage().addElement("错误信息为：查找临时表" + tmp_tablename + "时，发生数据库访问错误！");
				this.debugErrorMessage=repInitor.getErrMessage().getdebugErrorMessage();
				errMessage.addErrorMessage("查找临时表" + tmp_tablename + "时，发生数据库访问错误！");
				return "";
			}
			if(mapTable!=null&&mapTable.length>0){
				//临时表已存在，直接使用
			}else{
				//按正常查询，初始化参数，更改临时表的参数值和排列参数值
				if(!repInitor.initParByString(strInXML,true)){
					errMessage=repInitor.getErrMessage();
					this.debugErrorMessage=repInitor.getErrMessage().getdebugErrorMessage();
					return "";
				}
				sqlMaker.setRepInitor(repInitor);
				if(!sqlMaker.createDetailTableSQL(rep_id,tmp_tablename)){
					errMessage=sqlMaker.getErrMessage();
					this.debugErrorMessage=sqlMaker.getReportInitor().getErrMessage().getdebugErrorMessage();
					// This path returns null where the others return "". searchStandard treats
					// both as "no result".
					return null;
				}
				this.setReturnSql(sqlMaker.getReturnSql());
			}
		}
		HashMap mapTable[]=null;
		return sqlMaker.getReportXML(tmp_tablename,SearchConstant.TABLE_ELE);
	}
	
	/**
	 * Mirrors searchDetailBase but builds a summary table with createSummarizeTableSQL. This path
	 * does not upper-case a new name before building it. Its result is rendered with category
	 * TABLE_SYS.
	 */
	private String searchSummarizeBase(String rep_id,int searchMode,String strInXML,Connection busiConn) {
		TableOperation busiOper=new TableOperation(conn);
		DWSQLMaker sqlMaker=new DWSQLMaker(conn,null);
		sqlMaker.setRepInitor(repInitor);
		sqlMaker.setIsSumQuery(repInitor.getIsSumQuery());
		String strName=null;
		Random rand = new Random();
		String loginUser = repInitor.getLoginUser();
		String tmp_tablename = repInitor.getTmp_tablename();
		if(tmp_tablename==null||tmp_tablename.equals("")||searchMode==SearchConstant.SEARCHMODEINIT){
			strName = "TMP_" + UUIDRandom.generate();
			tmp_tablename = strName.replaceAll("-","");
			tmp_tablename = tmp_tablename.substring(0,4) + tmp_tablename.substring(5, tmp_tablename.length()-1);
			if(tmp_tablename.length()>30) {
				tmp_tablename = tmp_tablename.substring(0,30).toUpperCase();
			}
			if(!sqlMaker.createSummarizeTableSQL(rep_id,tmp_tablename)){
				errMessage=sqlMaker.getErrMessage();
				this.debugErrorMessage=sqlMaker.getReportInitor().getErrMessage().getdebugErrorMessage();
				return null;
			}
		}else{
			HashMap mapTable[]=new HashMap[0];
			try{
				mapTable=busiOper.findTableByName("User_tables","","table_name"," where TABLE_NAME='" + tmp_tablename.toUpperCase().replace("'","''") + "'");
			}catch(Exception ex){
				repInitor.getErrMessage().getdebugErrorMessage().addElement("出错发生在：ReportEngineBusiness.searchSummarizeBase()");
				repInitor.getErrMessage().getdebugErrorMessage().addElement("查找临时表" + tmp_tablename + "时，发生数据库访问错误！");
				errMessage.addErrorMessage("查找临时表" + tmp_tablename + "时，发生数据库访问错误！");
				this.debugErrorMessage=repInitor.getErrMessage().getdebugErrorMessage();
				return "";
			}
			if(mapTable!=null&&mapTable.length>0){
				//临时表已存在，直接使用
			}else{
				//按正常查询，初始化参数，更改临时表的参数值和排列参数值
				if(!repInitor.initParByString(strInXML,true)){
					errMessage=repInitor.getErrMessage();
					this.debugErrorMessage=sqlMaker.getReportInitor().getErrMessage().getdebugErrorMessage();
					return "";
				}
				sqlMaker.setRepInitor(repInitor);
				if(!sqlMaker.createSummarizeTableSQL(rep_id,tmp_tablename)){
					errMessage=sqlMaker.getErrMessage();
					this.debugErrorMessage=sqlMaker.getReportInitor().getErrMessage().getdebugErrorMessage();
					return null;
				}
			}
		}
		// Runs after either branch, so returnSql reflects the build SQL even when an existing
		// table is reused.
		this.setReturnSql(sqlMaker.getReturnSql());
		// The summary report passes TABLE_SYS as the table category.
		return sqlMaker.getReportXML(tmp_tablename,SearchConstant.TABLE_SYS);
	}

	
	public ErrorMessage getErrMessage() {
		return errMessage;
	}
	
	public void setReturnSql(String str){
		returnSql=str;
	}
	
	public String getReturnSql(){
		return returnSql;
	}
}

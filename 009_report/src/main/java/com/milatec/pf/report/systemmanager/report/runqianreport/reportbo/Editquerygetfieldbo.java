/*
 * Finds the column names that an arbitrary SELECT would return without fetching any rows. It uses
 * a connection taken from the injected GeneralDAO's session. The names are joined with commas.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.reportbo;

import com.milatec.pf.report.systemmanager.report.runqianreport.repinterface.Editquerygetfiledbointerface;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

public class Editquerygetfieldbo implements Editquerygetfiledbointerface {

	GeneralDAO dao=null;
	//根据sql生成对应的字段字符串
	public String getSqlfieldsstr(String Sqlstr) {
		String result="";
		Statement st = null;
		 // setDao must be called first; the connection is fetched outside the try, so a failure
		 // here propagates instead of yielding an empty string.
		 Connection con= dao.getSession().connection();
	        try {
	            st = con.createStatement();
	            // Wrapping the query as a subquery with where 1=0 returns no rows but still
	            // carries the result metadata, so only column information is read.
	            ResultSet rs = st.executeQuery("select * from(" + Sqlstr +")"+ " where 1=0");
	            ResultSetMetaData rsmd = rs.getMetaData();
	            int colcount=rsmd.getColumnCount();
	            if(colcount>0){
	            	result=rsmd.getColumnName(1);
	            }
	            // Columns A, B and C produce "A,B,C"; a query with no columns leaves the result
	            // empty.
	            for (int i = 2; i <= rsmd.getColumnCount(); i++) {
	            	result+=","+rsmd.getColumnName(i);
	            }
	            return result;
	        } catch (Exception e) {
	        	// Any failure returns whatever had been built so far, often the empty string.
	        	return result;
	        } finally {
	        	// Only the statement is closed here; the connection belongs to the DAO session.
	        	if (st != null) {
	        		try {
	        			st.close();
	        		} catch (Exception e) {
	        		}
	        	}
	        }
	}
	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

}

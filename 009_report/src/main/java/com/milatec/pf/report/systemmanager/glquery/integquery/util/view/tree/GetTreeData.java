/*
 * Runs a query on a scrollable, read-only statement and maps the current row, by column position,
 * into a TreeNodeData. Callers set the SQL, call open() and first(), then loop on eof(), which
 * advances the cursor, reading getData() each time, and finally call destroy().
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GetTreeData {
	//数据源连接
	private Connection con;
	//定义一个查询窗口
	private Statement stmt;
	//结果集
	private ResultSet rs;
	//SQL语句
	private String fSql;
	public GetTreeData(Connection connection) {
		con=connection;
		stmt=null;
		rs=null;
	}
	public void open(){
		if (con==null){
			return;
		}
		try	{
			stmt=con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
									ResultSet.CONCUR_READ_ONLY);
			rs=stmt.executeQuery(fSql);
			// Clearing the connection makes later open() calls return without querying again.
			con=null;
		}
		catch(SQLException e){
			System.out.println("数据库中相关字段不存在！");
			throw new IllegalStateException(e);
		}
	}
	public void first(){
		try	{
			rs.beforeFirst();
		}	catch(SQLException e){

		}
	}
	public boolean eof(){
		boolean result=false;
		try {
			result=rs.next();
		}	catch(SQLException e){
			System.out.println(e.getMessage());
		}
		return result;
	}
	public void next(){
		try {
			rs.next();
		}	catch(SQLException e){
			System.out.println("1"+e.getMessage());
		}
	}
	/**
	 * Columns must come in this order: id, display code, name, leaf flag, level, data flag; a
	 * missing or non-numeric column throws IllegalStateException.
	 */
	public TreeNodeData getData(){
		TreeNodeData nodeData=new TreeNodeData();
		try	{
			nodeData.setNodeId(rs.getString(1));
			nodeData.setNodeDispcod(rs.getString(2));
			nodeData.setnodeName(rs.getString(3));
			nodeData.setDataLeaf(rs.getInt(4));
			nodeData.setNodeLevel(rs.getInt(5));
			nodeData.setDataFlag(rs.getInt(6));
		}	catch(SQLException e){
			System.out.println("2"+e.getMessage());
			throw new IllegalStateException(e);
		}
		return nodeData;
	}
	public void destroy(){
		if(rs!=null) {
			try	{
				rs.close();
			}	catch(SQLException e){

			}
		}
		if(stmt!=null)	{
			try	{
				stmt.close();
			}	catch(SQLException e){

			}
		}
	}
	public String getSql(){
		return fSql;
	}
	public void setSql(String sql){
		fSql=sql;
	}
}

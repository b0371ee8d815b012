/*
 * Reads tree-node rows from a scrollable, read-only JDBC query and turns the current row into a
 * NodeData, using column names given through the setters. The SQL and every field name must be set
 * before open(). The level and check fields must be non-null, and an empty string means that
 * column is absent. Callers run open(), first(), then a loop that calls eof() to step onto each
 * row and getData() to read it, and finally destroy(). Both eof() and next() advance the cursor,
 * so calling both in one pass skips a row.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.tree;

import com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass.NodeData;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbGetTreeData {
	//数据源连接
	private Connection con;
	//定义一个查询窗口
	private Statement stmt;
	//结果集
	private ResultSet rs;
	//SQL语句
	private String fSql;
	//节点ID字段名
	private String fIdField;
	//节点名称字段
	private String fNameField;
	//节点显示码字段
	private String fDispCode;
	//节点层次字段
	private String fLevelField;

	//是否选择字段
	private String fIsCheckField;	
	public DbGetTreeData(Connection connection) {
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
			rs.getRow();
			int i;
			// findColumn throws SQLException when a column is missing, so these calls check that
			// the id, name and display-code columns exist; the level and check columns are not
			// checked here.
			i=rs.findColumn(fIdField);
			i=rs.findColumn(fNameField);
			i=rs.findColumn(fDispCode);
			// Dropping the connection after a successful open makes any later open() return early,
			// so one instance runs its query once.
			con=null;
		}
		catch(SQLException e){
			System.out.println("数据库中相关字段不存在！"+e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	public void first(){
		try	{
			rs.beforeFirst();
		}	catch(SQLException e){

		}
	}
	/**
	 * Moves to the next row and returns true when a row is now current; it returns false at the
	 * end and also when the move throws.
	 */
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
	public NodeData getData(){
		NodeData nodeData=new NodeData();
		try	{
			// When id and display code name the same column, the value is read once and the level
			// defaults to 100 if no level column is set; otherwise the tchrid and pchrid columns
			// must exist and the default level is -1.
			if(fIdField.equals(fDispCode))
			{
				String s=rs.getString(fIdField);
				nodeData.setNodeId(s);
				nodeData.setnodeName(rs.getString(fNameField));
				nodeData.setNodeDispcod(s);
				if(fLevelField.equals("")){
					nodeData.setNodeLevel(100);
				}
				else{
					nodeData.setNodeLevel(rs.getInt(fLevelField));
				}
				if(!fIsCheckField.equals("")){
					// Only a value of 1 marks the node checked; any other number, including the 0
					// that getInt returns for SQL NULL, leaves it unchecked.
					if(rs.getInt(fIsCheckField)==1){
						nodeData.setIschek(true);
					}
					else{
						nodeData.setIschek(false);
					}
				}
			}
			else
				{
				nodeData.setNodeId(rs.getString(fIdField));
				nodeData.setnodeName(rs.getString(fNameField));
				nodeData.setNodeDispcod(rs.getString(fDispCode));
				nodeData.setTchrid(rs.getString("tchrid"));
				nodeData.setPchrid(rs.getString("pchrid"));
				if(!fIsCheckField.equals("")){
					if(rs.getInt(fIsCheckField)==1){
						nodeData.setIschek(true);
					}
					else{
						nodeData.setIschek(false);
					}
				}
				if(fLevelField.equals("")){
					nodeData.setNodeLevel(-1);
				}
				else{
					nodeData.setNodeLevel(rs.getInt(fLevelField));
		        	}
   			}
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
	public String getIdField(){
		return fIdField;
	}
	public void setIdField(String id){
		fIdField=id;
	}
	public String getNameField(){
		return fNameField;
	}
	public void setNameField(String name){
		fNameField=name;
	}
	public String getDispCode(){
		return fDispCode;
	}
	public void setDispCode(String dipcode){
		fDispCode=dipcode;
	}
	public String getLevelField(){
		return fLevelField;
	}
	public void setLevelField(String level){
		fLevelField=level;
	}

	public String getIsCheck()
	{
		return fIsCheckField;
	}
	public void setIsCheck(String check)
	{
		fIsCheckField=check;
	}
}

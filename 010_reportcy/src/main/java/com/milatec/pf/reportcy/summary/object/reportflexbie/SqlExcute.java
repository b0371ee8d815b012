/*
 * Runs SQL text supplied by callers and turns the rows into RportInfo lists, code lists, counts or
 * maps. Most methods wrap the caller's query as a subquery and add filters on parent_id, level_num
 * or chr_id, so that query must expose columns named chr_code, chr_name, chr_id, parent_id and
 * level_num. getLaylist and getChildlist instead append " and ..." straight after the caller's
 * text, so their query must already end inside a WHERE clause. Each method opens its own
 * connection from FunctionDAO's data source and passes it, with its statement and result set, to
 * DBHelper.close in finally. No state is kept between calls, and every caught exception is
 * rethrown unchanged.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.service.dao.DBHelper;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//<-----------封装Sql行为任务--------------->

public class SqlExcute implements ISqlExcute
{


	/**封装执行sql语句得到list数据源接口
	 *
	 * @param sql 查询sql
	 * @return 返回list对象的数据源
	 */
	public List getNodelist(String sql) throws Exception
	{
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		Connection conn = null;
		Statement stat = null;

		try {
			conn = FunctionDAO.getDataSource().getConnection();
			stat = conn.createStatement();
			rs = stat.executeQuery(sql);
			while (rs.next())
			{
				RportInfo rp = new RportInfo();
				// Columns are read by name, so a query lacking any of them makes getString throw
				// an SQLException, which is rethrown.
				rp.setChr_code(rs.getString("chr_code"));
				rp.setChr_name(rs.getString("chr_name"));
				rp.setChr_id(rs.getString("chr_id"));
				rp.setParent_id(rs.getString("parent_id"));
				rp.setIs_leaf(rs.getString("is_leaf"));
				// ResultSet.getInt returns 0 for SQL NULL, so a node with no level gets level 0
				// rather than null.
				rp.setLevel_num(new Integer(rs.getInt("level_num")));
				list.add(rp);
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		return list;
	}


	/**根据sql 获得展开总数
	 *
	 * @param sql 查询sql

	 * @return 返回展开总数
	 */
	public int getExpandCount(String sql)throws  Exception
	{
		ResultSet rs = null;
		Connection conn = null;
		Statement stat = null;
		int count=0;
		try
		{
			conn = FunctionDAO.getDataSource().getConnection();
			StringBuffer sb=new StringBuffer();

			stat = conn.createStatement();
			// Wraps the query as a derived table: "select * from t" becomes "select count(*)  from
			// (select * from t)a ".
			sb.append("select count(*) ");
			sb.append(" from (");
			sb.append(sql + ")a ");

			// Only the printed copy is lower-cased; the executed text keeps its original case.
			System.out.println("-1-"+sb.toString().toLowerCase());
			rs = stat.executeQuery(sb.toString());
			while (rs.next())
			{
				// count(*) yields one row, so the loop assigns once and the value arrives as a
				// string parsed to int.
				count=Integer.parseInt(rs.getString(1));
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		return count;
	}



	/**封装orderList T_SQL行为
	 *
	 * @param Seq  为要排序的字段
	 * @param sql
	 * @return 返回list对象的数据源
	 */


	public List orderList(String Seq,String sql) throws Exception
	{
		ArrayList list=new ArrayList();
		Connection conn=null;
		Statement stat=null;
		ResultSet rs=null;
		StringBuffer Sql = new StringBuffer(sql);
		// The ordering clause is added only for a non-null, non-empty Seq: Seq "chr_code desc"
		// gives "<sql> order by chr_code desc".
		if (Seq != null && !Seq.equals(""))
			Sql.append(" order by " + Seq);
		try {
			conn = FunctionDAO.getDataSource().getConnection();
			stat = conn.createStatement();
			rs = stat.executeQuery(Sql.toString());
			while (rs.next())
			{
				String chr_code =rs.getString("chr_code");
				list.add(chr_code);
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		return list;
	}


	///----------------封装Sql  hasSub行为-------------------------/
	public boolean hasSub(RportInfo rp,String sql) throws Exception
	{
		int count=0;
		ResultSet rs=null;
		// Children sit one level below: a node at level 2 counts rows whose parent_id equals its
		// chr_id and whose level_num is 3.
		int lay=rp.getLevel_num().intValue()+1;
		Connection conn=null;
		Statement stat=null;
		try {
			StringBuffer SQL=new StringBuffer();
			SQL.append(" select count(1) from (" + sql + ") t where ");
			SQL.append("parent_id='" + rp.getChr_id() + "'");
			SQL.append(" and level_num='" + lay + "'");

			conn = FunctionDAO.getDataSource().getConnection();
			stat = conn.createStatement();
			rs = stat.executeQuery(SQL.toString());
			while (rs.next())
			{
				count=rs.getInt(1);
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		// True as soon as at least one child row exists.
		return count > 0;
	}


	///-------------SQL封装getLaylist方法--------------------------/
	public List getLaylist(RportInfo rp,String sql) throws Exception
	{
		ArrayList list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		Statement stat = null;
		try {
			conn = FunctionDAO.getDataSource().getConnection();
			stat = conn.createStatement();
			StringBuffer SQl = new StringBuffer();
			SQl.append(sql);
			// The filter is chosen by whether chr_code is non-empty, but the value compared with
			// parent_id is the node's chr_id.
			if (rp.getChr_code() != null && !"".equals(rp.getChr_code()))
				SQl.append(" and parent_id='" +
						   rp.getChr_id() + "'");
			SQl.append(" order by chr_code ");
			rs = stat.executeQuery(SQl.toString());
			while (rs.next())
			{
				RportInfo Rp = new RportInfo();
				// new Integer(String) throws NumberFormatException when level_num is null or not
				// numeric text.
				Rp.setLevel_num(new Integer(rs.getString("level_num")));
				Rp.setChr_code(rs.getString("chr_code"));
				Rp.setChr_name(rs.getString("chr_name"));
				Rp.setParent_id(rs.getString("parent_id"));
				Rp.setIs_leaf(rs.getString("is_leaf"));
				Rp.setChr_id(ConverTools.nullToStr(rs.getString("chr_id")));
				list.add(Rp);
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		return list;
	}

///-------------SQL封装getchildlist方法--------------------------/
	public List getChildlist(String parent_id,String sql) throws Exception
	{
		ArrayList list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		Statement stat = null;
		try {
			conn = FunctionDAO.getDataSource().getConnection();
			stat = conn.createStatement();
			StringBuffer SQl = new StringBuffer();
			SQl.append(sql);
			// An empty parent_id selects the top rows whose parent_id is null; a null argument
			// makes equals throw NullPointerException.
			if (!parent_id.equals(""))
				SQl.append(" and parent_id='" +
						   parent_id + "' ");
			if (parent_id.equals(""))
				SQl.append(" and parent_id is null ");
			SQl.append(" order by chr_code ");
			rs = stat.executeQuery(SQl.toString());
			while (rs.next())
			{
				// Unlike getLaylist, is_leaf is not read here, so it stays "".
				RportInfo Rp = new RportInfo();
				Rp.setLevel_num(new Integer(rs.getString("level_num")));
				Rp.setChr_code(rs.getString("chr_code"));
				Rp.setChr_name(rs.getString("chr_name"));
				Rp.setParent_id(ConverTools.nullToStr(rs.getString("parent_id")));
				Rp.setChr_id(rs.getString("chr_id"));
				list.add(Rp);
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		return list;
	}


	///-------------SQL封装getLaychildlist方法--------------------------/
	public String getLaychildlist(RportInfo rport ,String sql) throws Exception{
		// Filtering by the node's own parent_id returns its siblings together with itself.
		String parent_id=rport.getParent_id();
		Connection conn=null;
		ResultSet rs=null;
		Statement stat=null;
		String formula="";
		try{
			conn = FunctionDAO.getDataSource().getConnection();
			stat=conn.createStatement();
			StringBuffer SQl=new StringBuffer();
			SQl.append(" Select chr_code");
			// "where 1>0" is always true and lets the optional condition start with " and".
			SQl.append(" from ("+sql+")  where 1>0");
			if(!parent_id.equals(""))
				SQl.append(" and parent_id='" + parent_id + "'");
			SQl.append(" order by chr_code ");
			rs=stat.executeQuery(SQl.toString());
			while(rs.next()){
				String chr_code=rs.getString(1);
				// Builds a leading-plus sum: codes 101 and 102 give "+101+102"; with no rows the
				// result is "".
				formula=formula+"+"+chr_code;
			}
		}
		catch (Exception e) {
			throw e;
		} finally {
			DBHelper.close(conn, stat, rs);
		}
		return formula;
	}

	public List  getNodeByLay(String sql,int level)throws Exception{
		List list=new ArrayList();
		Connection conn=null;
		ResultSet rs=null;
		Statement stat=null;
		try{
			conn=FunctionDAO.getDataSource().getConnection();
			stat=conn.createStatement();
			StringBuffer SQl=new StringBuffer();
			// The level number is written unquoted into the condition.
			SQl.append("select * from ("+sql+")a where level_num="+level+"");

			rs=stat.executeQuery(SQl.toString());
			while(rs.next()){
				RportInfo Rp=new RportInfo();
				Rp.setLevel_num(new Integer(rs.getString("level_num")));
				Rp.setChr_code(rs.getString("chr_code"));
				Rp.setChr_name(rs.getString("chr_name"));
				Rp.setParent_id(ConverTools.nullToStr(rs.getString("parent_id")));
				Rp.setChr_id(rs.getString("chr_id"));
				list.add(Rp);
			}
		}
		catch(Exception e){throw e;}
		finally{
			DBHelper.close(conn,stat,rs);
		}
		return   list;
	}

	public List getSubChr_code(String chr_code, String sql) throws Exception {

		List chr_codeList = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		Statement stat = null;

		try{
			conn=FunctionDAO.getDataSource().getConnection();
			stat=conn.createStatement();
			StringBuffer Sql = new StringBuffer();

			// Prefix match finds codes below the given one: "101" matches "10101" and "10102",
			// while the second condition excludes "101" itself.
			Sql.append(" select chr_code from ("+sql+")a where chr_code like '" +
					   chr_code+"%' and chr_code!="+chr_code);

			rs=stat.executeQuery(Sql.toString());
			while(rs.next()){
				String subchr_code=rs.getString(1);
				chr_codeList.add(subchr_code);
			}
		}catch(Exception e){
			throw e;
		}
		finally{
			DBHelper.close(conn,stat,rs);
		}
		return chr_codeList;

	}

  public String   getLevel(String sql ,int j) throws Exception
  {
    String level = "";
  String getlevel = "";
  Connection conn = null;
  ResultSet rs = null;
  Statement stat = null;
  try {
    // Only j equal to 0 (lowest level) or 1 (highest level) builds a query.
    if (j == 0)
      getlevel = " select min(level_num) from ("+sql+")a";
    if (j == 1)
      getlevel = " select max(level_num) from ("+sql+")a";
    conn=FunctionDAO.getDataSource().getConnection();
    stat = conn.createStatement();
    rs = stat.executeQuery(getlevel);
    while(rs.next()){
     level=rs.getString(1);
    }
  }
  catch(Exception ex){throw ex;}
  finally{
    DBHelper.close(conn,stat,rs);
  }
  // min or max over no rows is SQL NULL, which getString returns as null; that case is reported as
  // "0".
  if(level==null) return "0";
  return level;
  }





  public List getGrouplist(int level_num,String sql,int elevel) throws Exception {

	  ArrayList grouplist=new ArrayList();
	  Connection conn=null;
	  ResultSet rs=null;
	  // The level is raised before the query, so groups come from the level below: level_num 1
	  // with elevel 3 counts level-2 rows per parent_id, and level_num 3 with elevel 3 matches no
	  // rows.
	  Statement stat=null;level_num+=1;
	  try{
		  conn=FunctionDAO.getDataSource().getConnection();
		  stat=conn.createStatement();
		  StringBuffer SQl=new StringBuffer();


		  SQl.append(" select parent_id,count(1) "+" from ("+sql+")")
		  .append(" where level_num ="+level_num+"")
		  .append(" and level_num <="+elevel+"  ")
		  .append("  group by parent_id");
		  rs=stat.executeQuery(SQl.toString());
			while(rs.next()){
			// Each entry carries only level, parent_id and count; the other fields keep their
			// defaults.
			RportInfo rp=new RportInfo();
			rp.setLevel_num(new Integer(level_num));
			rp.setParent_id(ConverTools.nullToStr(rs.getString(1)));
			rp.setCount(rs.getInt(2));
			grouplist.add(rp);
		}
	}
	  catch(Exception se){
	    throw se;
	  }
	finally{
		DBHelper.close(conn,stat,rs);
	}
   return grouplist;
  }


  public RportInfo getNodeInfo(String sql,String parent_id) throws Exception {
    RportInfo rp= new RportInfo();
    Connection conn=null;
	ResultSet rs=null;
	Statement stat=null;
	try{
		conn=FunctionDAO.getDataSource().getConnection();
		stat=conn.createStatement();
		// The argument is matched against chr_id, so this fetches the node whose id is given, such
		// as a child's parent.
		String addSql = " select * from("+sql+")a where chr_id='"+parent_id+"'";
		rs=stat.executeQuery(addSql);
		while(rs.next()){
			rp.setChr_code(rs.getString("chr_code"));
			rp.setChr_name(rs.getString("chr_name"));
			rp.setChr_id(rs.getString("chr_id"));
			rp.setParent_id(rs.getString("parent_id"));
			rp.setLevel_num(new Integer(rs.getInt("level_num")));
		}
	}
	catch(Exception ex){throw ex;}
	  finally{
		DBHelper.close(conn,stat,rs);
	}
    // With no matching row a default RportInfo is returned; with several, the last row's values
    // win.
    return rp;
  }

  public List getorderList(String sql)throws Exception{
    Connection conn=null;
	ResultSet rs=null;
	Statement stat=null;
	List list=new ArrayList();
	try{
		conn=FunctionDAO.getDataSource().getConnection();
		stat=conn.createStatement();
		rs=stat.executeQuery(sql);
		while(rs.next()){
			RportInfo  rp=new RportInfo();
			// Only the first selected column is kept, stored as chr_id.
			rp.setChr_id(rs.getString(1));
			list.add(rp);
		}
	}
	  catch(Exception ex){throw ex;}
	  finally{
		DBHelper.close(conn,stat,rs);
	}
   return list;
  }





  /**
   * 获取字段编码及字段名称
   */
  public Map getPublicDictionary() throws Exception{
    Map map=new HashMap();
    Connection conn=null;
	ResultSet rs=null;
	Statement stat=null;

	try{
		conn=FunctionDAO.getDataSource().getConnection();
		stat=conn.createStatement();
		String sql="select field_code,field_name from sys_metadata";
		rs=stat.executeQuery(sql);
		while(rs.next()){
		String key=rs.getString("field_code");
		String value=rs.getString("field_name");
		// HashMap keeps one value per key, so a repeated field_code keeps the name from the later
		// row.
		map.put(key,value);
		}
	}
	  catch(Exception ex){
	    throw ex;
	  }
	  finally{
		DBHelper.close(conn,stat,rs);
	}
   return map;
  }
/**
 * 获取要素编码及要素定义名称
 */
  public Map getPublicEnumSourceDic() throws Exception{
    Map map=new HashMap();
    Connection conn=null;
	ResultSet rs=null;
	Statement stat=null;

	try{
		conn=FunctionDAO.getDataSource().getConnection();
		stat=conn.createStatement();
		String sql="select ele_code,ele_name from  sys_element";
		rs=stat.executeQuery(sql);
		while(rs.next()){
		String key=rs.getString("ele_code");
		String value=rs.getString("ele_name");
		// As with the field dictionary, a repeated ele_code keeps the later row's name.
		map.put(key,value);
		}
	}
	  catch(Exception ex){
	    throw ex;
	  }
	  finally{
		DBHelper.close(conn,stat,rs);
	}
   return map;
  }





  public List getChildByLay(String sql,String lay, String parent_id)throws Exception
  {
   List list=new ArrayList();
   Map map=new HashMap();
   Connection conn=null;
   ResultSet rs=null;
   Statement stat=null;
  try{
  	conn=FunctionDAO.getDataSource().getConnection();
  	stat=conn.createStatement();

  	String newsql="";
  	// An empty parent_id drops the parent filter and returns every row at that level; lay is
  	// inserted unquoted, so it must be numeric text.
  	if(!"".equals(parent_id))
  		newsql = "select * from  ("+sql+")a "+
  						        " where 1>0 and parent_id = '"+parent_id+"' and  a.level_num ="+lay+"";
  	else
  		newsql = "select * from  ("+sql+")a "+
  						        " where 1>0  and  a.level_num ="+lay+"";
  	rs=stat.executeQuery(newsql);
  	while(rs.next()){
  	  RportInfo rp=new RportInfo();
  	  rp.setChr_code(rs.getString("chr_code"));
  	  rp.setChr_name(rs.getString("chr_name"));
  	  rp.setChr_id(rs.getString("chr_id"));
  	  rp.setParent_id(rs.getString("parent_id"));
  	  rp.setLevel_num(new Integer(rs.getInt("level_num")));
  	  list.add(rp);
  	}
  }
	  catch(Exception ex){
		  throw ex;
	  }
	  finally{
		  DBHelper.close(conn,stat,rs);
	  }
	  return list;
  }


  
  public void executeSql( String sql ) throws Exception
  {
  	Connection conn = null;
  	ResultSet rs = null;
  	Statement stat = null;
  	try
  	{
  		conn = FunctionDAO.getDataSource().getConnection();
  		stat = conn.createStatement();
  		// execute() accepts any statement kind and its result is discarded; no result set is
  		// opened, so rs reaches close as null.
  		stat.execute(sql);
  	}
  	catch( Exception ex )
  	{
  		throw ex;
  	}
  	finally
  	{
  		DBHelper.close(conn, stat, rs);
  	}
  }
  
  public int getCount( String sql ) throws Exception
  {
  	Connection conn = null;
  	ResultSet rs = null;
  	Statement stat = null;
  	int count = 0;
  	try
  	{
  		conn = FunctionDAO.getDataSource().getConnection();
  		stat = conn.createStatement();
  		// The count is aliased totalRow so it can be read by name below.
  		StringBuffer sb = new StringBuffer( " select count(1) as totalRow from (" + sql + ")table1" );
  		rs = stat.executeQuery( sb.toString() );
  		while( rs.next() )
  		{
  			count = Integer.parseInt(rs.getString("totalRow"));
  		}
  	}
  	catch( Exception ex )
  	{
  		throw ex;
  	}
  	finally
  	{
  		DBHelper.close(conn, stat, rs);
  	}
  	return count;
  }
}

/*
 * Query operations that MainMethod obtains through SqlExcuteFactory.getInstance() to read
 * hierarchical nodes for expanding headers; most methods take the SQL text of the node query and
 * return nodes, counts or formula strings. MainMethod uses getNodelist for the full node set,
 * getGrouplist and getChildlist per layer, getLaychildlist for a parent's sum formula,
 * getorderList for reordering and getNodeByLay for a single layer.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import java.util.List;
import java.util.Map;

public interface ISqlExcute {

	public List getNodelist(String sql) throws Exception;

	public List orderList(String orderField, String sql) throws Exception;

	public boolean hasSub(RportInfo rport, String sql) throws Exception;

	public List getLaylist(RportInfo rport, String sql) throws Exception;
    
	public List getChildlist(String parent_id,String sql) throws Exception;
	
	public String getLaychildlist(RportInfo rport,String sql) throws Exception;
	
	public List getSubChr_code(String chr_code,String sql) throws Exception;
	
	public String getLevel(String sql,int lay) throws Exception;
	
	public List getGrouplist(int laynum,String sql,int lay) throws Exception;
	
	public int getExpandCount(String sql) throws Exception;
	
	public List getNodeByLay(String sql, int levelnum) throws Exception;

	public RportInfo getNodeInfo(String sql, String rportName)	throws Exception;

	public Map getPublicDictionary() throws Exception;
    
	public Map getPublicEnumSourceDic()throws Exception;
	
	public List getorderList(String sql) throws Exception;
	
	public List getChildByLay(String sql, String parent_id, String layName) throws Exception;
	
	public void executeSql(String sql) throws Exception;
	
	public int getCount(String sql) throws Exception;

}

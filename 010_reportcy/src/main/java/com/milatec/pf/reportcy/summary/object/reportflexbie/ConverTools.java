/*
 * Helpers for expandable report areas: a level query against the database, SQL wrapping by level
 * and year, cell positions parsed from names like "B3", span and level arithmetic over
 * ICellElement lists, and numeric ordering of string lists. The methods share no state. getLevel
 * is the only one that runs SQL, and it opens and closes its own connection on each call.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.bs.dao.FunctionDAO;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConverTools {
	/**
	 * 获取sql中最大或者最小层级
	 *
	 * @param sql
	 * @param j
	 * @return
	 * @throws Exception
	 */
	public String getLevel(String sql, int j) throws Exception {
		String level = "";
		String getlevel = "";
		Connection conn = null;
		ResultSet rs = null;
		Statement stat = null;
		try {
			// j picks the aggregate over the caller's query: 0 gives the smallest level_num and 1
			// the largest.
			if (j == 0) {
				getlevel = " select min(level_num) from (" + sql + ")a";
			}
			if (j == 1) {
				getlevel = " select max(level_num) from (" + sql + ")a";
			}
			// The finally block closes the result set, statement and connection in that order. It
			// prints any close failure instead of throwing, so the later closes still run.
			conn = FunctionDAO.getDataSource().getConnection();
			stat = conn.createStatement();
			rs = stat.executeQuery(getlevel);
			// The aggregate returns a single row, so the loop keeps its one value as a string.
			while (rs.next()) {
				level = rs.getString(1);
			}
		}catch (Exception e){
			// A query failure is rethrown unchanged once the finally block has released the
			// resources.
			throw e;
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (stat != null) stat.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (conn != null) conn.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		// An aggregate over no rows is SQL NULL, which getString returns as null; that case
		// becomes "0".
		if(level==null){
			return "0";
		}
		return level;
	}

	/**
	 * 获取最后执行的片段语句
	 *
	 * @param blevel
	 * @param elevel
	 * @param setyear
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public static String getSql(String blevel, String elevel, String setyear, String sql) throws Exception {
		StringBuffer exesql = new StringBuffer("");
		// The caller's query becomes subquery a. The constant condition 1>0 lets every optional
		// filter start with " and".
		exesql.append(" select level_num, chr_code, chr_name, parent_id, chr_id,is_leaf, set_year from (");
		exesql.append(sql).append(")a where 1>0");
		// A bound is added only when StringEx.sNull gives a non-empty string, and it is parsed
		// with parseInt, so non-numeric text throws. For blevel "1", elevel "3" and a blank
		// setyear, the tail is " where 1>0 and level_num>=1 and level_num<=3".
		if (!"".equals(StringEx.sNull(blevel))) {
			exesql.append(" and level_num>=" + Integer.parseInt(blevel));
		}
		if (!"".equals(StringEx.sNull(elevel))) {
			exesql.append(" and level_num<=" + Integer.parseInt(elevel));
		}
		if (!"".equals(StringEx.sNull(setyear))) {
			exesql.append(" and set_year=" + Integer.parseInt(setyear));
		}
		return exesql.toString();
	}

	/**
	 * null转换成空字符串
	 * @param str
	 * @return
	 */
	public static String nullToStr(String str){
		// A null reference and the literal text "null" both become ""; any other value comes back
		// trimmed.
		if(str == null || str.equals("null")){
			str = "";
		}
		return str.trim();
	}

	/**
	 * 获取ICellElement中的最大层级
	 *
	 * @param explist
	 * @return
	 */
	public int getMaxlevel(ArrayList explist) throws Exception {
		int maxlevel = 0;
		int explevel = 0;
		for (Iterator iter = explist.iterator(); iter.hasNext();) {
			ICellElement cell = (ICellElement) iter.next();
			INote note = cell.getNote();
			IExpandAble expandAble = note.getExpandAble();
			// The levels are parsed from strings, so non-numeric text throws. A cell spanning
			// levels 1 to 4 counts as 3. An empty list, or one where every difference is 0 or
			// less, gives 0.
			explevel = Integer.parseInt(expandAble.getEndLevel())-Integer.parseInt(expandAble.getBeginLevel());
			if (explevel > maxlevel) {
				maxlevel = explevel;
			}
		}
		return maxlevel;
	}

	/**
	 * ICellElement转换成Map
	 * @param headcells
	 * @param row
	 * @return
	 */
  public Map getRowICellElementtoMap(ICellElement[] headcells,int row)throws Exception{
  	Map cellmap = new TreeMap();
  	try {
			for (int i = 1; i <= cellmap.size(); i++) {
				for (int j = 0; j < headcells.length; j++) {
					ICellElement cell = headcells[j];
				}
			}
  	} catch (Exception e) {
			e.printStackTrace();
		}
		return cellmap;
	}

   /**
    * 获取扩展区域的rowSpan值
    * @param expandSubList :扩展区域内的子单元
    * @return
    * @throws Exception
    */
   public static int getCalcAreaRowSpan(List expandSubList) throws  Exception{
   	 int calcArearowSpan = 0;
   	 //如果内部没有单元，则直接返回
   	 if ((expandSubList.size() ==0))
   	 	return calcArearowSpan;
   	 //获取第一个单元开始计算
   	 ICellElement initCell = (ICellElement)expandSubList.get(0);
     int calcCellRowSite = initCell.getRow();

   	 // Only cells on the first cell's row count, and the result is the largest rowSpan among them.
   	 // For spans 1, 3 and 2 on row 5 and a span of 4 on row 6, the result is 3.
   	 for(int i=0;i<expandSubList.size();i++){
   	 	 ICellElement icell = (ICellElement)expandSubList.get(i);
   	 	 int rowSpan = icell.getRowSpan();
   	 	 //行位置等于当前计算行位置开始累加rowSpan值
   	 	  if (calcCellRowSite == icell.getRow()){
              if (rowSpan > calcArearowSpan)
              	 calcArearowSpan = rowSpan;
                   if (calcCellRowSite < icell.getRow()){
             	     calcCellRowSite = icell.getRow();
                     calcArearowSpan = calcArearowSpan + icell.getRowSpan();
                   }
   					}
   	 }
   	 return calcArearowSpan;
   }
  /**
	 * 根据名字获取ICellElement的位置 ，返回col和row
	 */
  public static int[] getCellByName(String name){
  	// The name is a column key of one or two letters followed by the row number. The row is
  	// 1-based in the name and 0-based in the result, so "B3" gives {value mapped for "B", 2} and
  	// "AB12" gives {value mapped for "AB", 11}. Any failure is printed and {0, 0} is returned.
  	int colRow[] = new int[2];
  	try {
  		TreeMap map = EnCodeMap.numToCode();
  		char[] Array = name.toCharArray();
          // A digit in second place means a one-letter column key; otherwise the first two
          // characters form the key. If the column resolves but the row text is not a number,
          // colRow[0] is already set, so the result is {column, 0}.
          if(Character.isDigit(Array[1])){
              char en = Array[0];
     			int col =Integer.parseInt((String) map.get(String.valueOf(en)));
     			colRow[0] =col;
     			colRow[1] = Integer.parseInt(name.substring(1)) - 1;
          }else{
              String en = String.valueOf(Array[0]) + String.valueOf(Array[1]);

     			int col = Integer.parseInt((String) map.get(String.valueOf(en)));
     			colRow[0] =col;
     			colRow[1] = Integer.parseInt(name.substring(2)) - 1;
          }
  	}catch(Exception e){
  		e.printStackTrace();
  	}

  	return colRow;
  }

  /**
	 * 排序
	 * @param list
	 * @return
	 */
	public static List orderbynum(List list)throws Exception{
		List numArray = new ArrayList();
		// A null or empty list gives a new empty list. Otherwise each element is parsed, sorted
		// ascending and written back as a decimal string, so ["10", "2", "07"] gives ["2", "7",
		// "10"].
		if(list != null && list.size()!=0){
			int num[] = new int[list.size()];
			String numStr="";
			for(int i=0; i<list.size(); i++){
				numStr = (String)list.get(i);
				num[i] = Integer.parseInt(numStr);
			}
			num = orderArray(num);
			for(int i=0; i<num.length; i++){
				numArray.add(String.valueOf(num[i]));
			}
		}
		return numArray;
	}
    /**
	 * 排序数组
	 * @param values
	 * @return
	 */
	public static int[] orderArray(int[]  values){
		int temp=0;
		// Bubble sort in place, returning the argument itself. After pass i the largest i+1 values
		// are final at the end, which is why the inner bound shrinks.
		for(int i=0; i<values.length; i++){
			for(int j=0; j<values.length-i-1; j++){
				if(values[j] > values[j+1]){
					temp = values[j];
					values[j] = values[j+1];
					values[j+1] = temp;
				}
			}
		}
		return values;
	}
}

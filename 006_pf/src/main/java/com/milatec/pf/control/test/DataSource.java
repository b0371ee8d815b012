/*
 * Builds fixed test data for tree and table controls. Every public method returns the same
 * nesting: an outer XMLData whose "data" key holds an XMLData whose "row" key holds a List of row
 * maps. Each call builds new objects, so callers may change the result without affecting later
 * calls.
 */
package com.milatec.pf.control.test;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 测试数据源
 */
public class DataSource {

	/**
	 * Seven rows form two roots, 001 and 002, whose parent_id is null. Every other row's parent_id
	 * equals another row's chr_id, and each level adds three digits. For example, 001001001's
	 * parent is 001001, whose parent is 001. The rows are not in tree order, since the child
	 * 001001 comes before its root 001.
	 */
	public XMLData getTreeData() {
		// Rows here are plain HashMaps, while getTableData uses XMLData for each row.
		List list = new ArrayList();
		Map map = new HashMap();
		map.put("level_num", "001001");
		map.put("parent_id", "001");
		map.put("chr_code", "t001001");
		map.put("chr_name", "单位1");
		map.put("chr_id", "001001");
		map.put("other","other1");
		map.put("time","");
		list.add(map);

		Map map1 = new HashMap();
		map1.put("level_num", "001");
		// A null parent_id marks a root node; the key is still present in the map.
		map1.put("parent_id", null);
		map1.put("chr_code", "t001");
		map1.put("chr_name", "部门1");
		map1.put("chr_id", "001");
		map1.put("other","other2");
		map1.put("time","");
		list.add(map1);

		Map map2 = new HashMap();
		map2.put("level_num", "001001001");
		map2.put("parent_id", "001001");
		map2.put("chr_code", "t001001001");
		map2.put("chr_name", "单位11");
		map2.put("chr_id", "001001001");
		map2.put("other", "other3");
		map2.put("time", "");
		list.add(map2);

		Map map3 = new HashMap();
		map3.put("level_num", "001001002");
		map3.put("parent_id", "001001");
		map3.put("chr_code", "t001001002");
		map3.put("chr_name", "单位12");
		map3.put("chr_id", "001001002");
		map3.put("other", "other4");
		map3.put("time", "");
		list.add(map3);

		Map map4 = new HashMap();
		map4.put("level_num", "001002");
		map4.put("parent_id", "001");
		map4.put("chr_code", "t001002");
		map4.put("chr_name", "单位2");
		map4.put("chr_id", "001002");
		map4.put("other", "other5");
		map4.put("time", "");
		list.add(map4);

		Map map5 = new HashMap();
		map5.put("level_num", "002");
		map5.put("parent_id", null);
		map5.put("chr_code", "t002");
		map5.put("chr_name", "部门2");
		map5.put("chr_id", "002");
		map5.put("other", "other6");
		map5.put("time", "");
		list.add(map5);

		Map map6 = new HashMap();
		map6.put("level_num", "002001");
		map6.put("parent_id", "002");
		map6.put("chr_code", "t002001");
		map6.put("chr_name", "单位21");
		map6.put("chr_id", "002001");
		map6.put("other", "other6");
		map6.put("time", "");
		list.add(map6);

		XMLData map7 = new XMLData();
		map7.put("row", list);
		XMLData mainMap = new XMLData();
		mainMap.put("data", map7);

		return mainMap;
	}

	/**
	 * Ten flat rows with no parent_id, where this_level repeats chr_id. Only the first row carries
	 * isCheck, set to true. Money is Double 3 in six rows, absent in the 002001 row, Integer
	 * 3000000 in 003, and 3.008 and 3.5 in 003001 and 003002. Summing the present values gives 18
	 * + 3000000 + 3.008 + 3.5 = 3000024.508.
	 */
	public XMLData getTableData() {
		List data = new ArrayList();
		Map map = new XMLData();
		map.put("isCheck", new Boolean(true));
		map.put("this_level", "001001");
		map.put("chr_code", "t001001");
		map.put("chr_name", "单位1");
		map.put("chr_id", "001001");
		map.put("other", "other1");
		map.put("money", new Double(3));
		data.add(map);

		Map map1 = new XMLData();
		map1.put("this_level", "001");
		map1.put("chr_code", "t001");
		map1.put("chr_name", "部门1");
		map1.put("chr_id", "001");
		map1.put("other", "other2");
		map1.put("money", new Double(3));
		data.add(map1);

		Map map2 = new XMLData();
		map2.put("this_level", "001001001");
		map2.put("chr_code", "t001001001");
		map2.put("chr_name", "单位11");
		map2.put("chr_id", "001001001");
		map2.put("other", "other3");
		map2.put("money", new Double(3));
		data.add(map2);

		Map map3 = new XMLData();
		map3.put("this_level", "001001002");
		map3.put("chr_code", "t001001002");
		map3.put("chr_name", "单位12");
		map3.put("chr_id", "001001002");
		map3.put("other", "other4");
		map3.put("money", new Double(3));
		data.add(map3);

		Map map4 = new XMLData();
		map4.put("this_level", "001002");
		map4.put("chr_code", "t001002");
		map4.put("chr_name", "单位2");
		map4.put("chr_id", "001002");
		map4.put("other", "other5");
		map4.put("money", new Double(3));
		data.add(map4);

		Map map5 = new XMLData();
		map5.put("this_level", "002");
		map5.put("chr_code", "t002");
		map5.put("chr_name", "部门2");
		map5.put("chr_id", "002");
		map5.put("other", "other6");
		map5.put("money", new Double(3));
		data.add(map5);

		Map map6 = new XMLData();
		map6.put("this_level", "002001");
		map6.put("chr_code", "t002001");
		map6.put("chr_name", "单位21");
		map6.put("chr_id", "002001");
		map6.put("other", "other6");
		// This row has no money key, so a lookup of money on it finds nothing.
		data.add(map6);

		Map map7 = new XMLData();
		map7.put("this_level", "003");
		map7.put("chr_code", "t003");
		map7.put("chr_name", "单位21");
		map7.put("chr_id", "003");
		map7.put("other", "other6");
		// An Integer among Double values, so code reading this column must go through Number
		// rather than cast to Double.
		map7.put("money", new Integer(3000000));
		data.add(map7);

		Map map8 = new XMLData();
		map8.put("this_level", "003001");
		map8.put("chr_code", "t003001");
		map8.put("chr_name", "单位21");
		map8.put("chr_id", "003001");
		map8.put("other", "other6");
		map8.put("money", new Double(3.008d));
		data.add(map8);

		Map map9 = new XMLData();
		map9.put("this_level", "003002");
		map9.put("chr_code", "t003002");
		map9.put("chr_name", "单位21");
		map9.put("chr_id", "003002");
		map9.put("other", "other6");
		map9.put("money", new Double(3.5d));
		data.add(map9);

		XMLData map10 = new XMLData();
		map10.put("row", data);
		XMLData mainMap = new XMLData();
		mainMap.put("data", map10);

		return mainMap;
	}

	/**
	 * Two rows without money. The 003002 row repeats a chr_id already present in getTableData,
	 * while 004 is new.
	 */
	public XMLData getTableData2() {
		List data = new ArrayList();
		Map map = new HashMap();
		map.put("this_level", "003002");
		map.put("chr_code", "t003002");
		map.put("chr_name", "单位21");
		map.put("chr_id", "003002");
		map.put("other", "other6");
		data.add(map);

		Map map1 = new HashMap();
		map1.put("this_level", "004");
		map1.put("chr_code", "t004");
		map1.put("chr_name", "单位21");
		map1.put("chr_id", "004");
		map1.put("other", "other6");
		data.add(map1);

		XMLData map10 = new XMLData();
		map10.put("row", data);
		XMLData mainMap = new XMLData();
		mainMap.put("data", map10);

		return mainMap;
	}

	/**
	 * The second row is a clone of the first with chr_id replaced by "00002", so both rows carry
	 * chr_code "01", chr_name "01", is_leaf "1" and level_num "1".
	 */
	public XMLData getErrorData() {
		List ls = new ArrayList();
		XMLData data = new XMLData();
		data.put("chr_id", "00001");
		data.put("chr_code", "01");
		data.put("chr_name", "01");
		data.put("is_leaf", "1");
		data.put("level_num", "1");
		ls.add(data);

		XMLData data1 = (XMLData) (data.clone());
		data1.put("chr_id", "00002");
		ls.add(data1);

		XMLData rows = new XMLData();
		rows.put("row", ls);
		XMLData mainMap = new XMLData();
		mainMap.put("data", rows);

		return mainMap;
	}

}

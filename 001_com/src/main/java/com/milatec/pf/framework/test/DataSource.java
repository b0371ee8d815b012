/*
 * Builds fixed in-memory sample data for UI controls, each method returning a new XMLData nested
 * as data, then row, then a list of row maps. getTreeData describes a parent/child hierarchy
 * through level_num and parent_id. getTableData and getTableData2 give flat rows keyed by
 * this_level whose ids partly overlap. getErrorData gives two rows that share code and name. No
 * state is kept between calls, so every call builds new objects.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSource {

	/**
	 * Rows are added out of hierarchy order: child 001001 comes before its parent 001, and roots
	 * 001 and 002 carry a null parent_id. Codes grow by three digits per level, so 001001001 sits
	 * two levels below 001.
	 */
	public XMLData getTreeData() {
		List list = new ArrayList();
		HashMap map = new HashMap();
		map.put("level_num", "001001");
		map.put("parent_id", "001");
		map.put("chr_code", "t001001");
		map.put("chr_name", "单位1");
		map.put("chr_id", "001001");
		map.put("other", "other1");

		list.add(map);
		map = new HashMap();
		map.put("level_num", "001");
		// A null parent_id marks a top-level node; HashMap accepts a null value, so the key is
		// still present in the row.
		map.put("parent_id", null);
		map.put("chr_code", "t001");
		map.put("chr_name", "部门1");
		map.put("chr_id", "001");
		map.put("other", "other2");
		list.add(map);
		map = new HashMap();
		map.put("level_num", "001001001");
		map.put("parent_id", "001001");
		map.put("chr_code", "t001001001");
		map.put("chr_name", "单位11");
		map.put("chr_id", "001001001");
		map.put("other", "other3");
		list.add(map);
		map = new HashMap();
		map.put("level_num", "001001002");
		map.put("parent_id", "001001");
		map.put("chr_code", "t001001002");
		map.put("chr_name", "单位12");
		map.put("chr_id", "001001002");
		map.put("other", "other4");
		list.add(map);

		map = new HashMap();
		map.put("level_num", "001002");
		map.put("parent_id", "001");
		map.put("chr_code", "t001002");
		map.put("chr_name", "单位2");
		map.put("chr_id", "001002");
		map.put("other", "other5");
		list.add(map);
		map = new HashMap();
		map.put("level_num", "002");
		map.put("parent_id", null);
		map.put("chr_code", "t002");
		map.put("chr_name", "部门2");
		map.put("chr_id", "002");
		map.put("other", "other6");
		list.add(map);
		map = new HashMap();
		map.put("level_num", "002001");
		map.put("parent_id", "002");
		map.put("chr_code", "t002001");
		map.put("chr_name", "单位21");
		map.put("chr_id", "002001");
		map.put("other", "other6");
		list.add(map);

		// The list is wrapped twice, first under "row" and then under "data", so a consumer reads
		// data, then row, then iterates the maps.
		XMLData xml = new XMLData();
		xml.put("row", list);

		XMLData data = new XMLData();
		data.put("data", xml);

		return data;

	}

	/**
	 * Rows here are XMLData rather than HashMap and carry a money value. Most hold Double 3.00,
	 * row 002001 has no money key, row 003 holds an Integer (3000000) and 003001 holds 3.008.
	 * Consumers therefore see mixed numeric types, a missing value and three decimal places.
	 */
	public XMLData getTableData() {
		List list = new ArrayList();
		XMLData map = new XMLData();
		map.put("this_level", "001001");
		map.put("chr_code", "t001001");
		map.put("chr_name", "单位1");
		map.put("chr_id", "001001");
		map.put("other", "other1");
		map.put("money", new Double(3.00));
		list.add(map);
		map = new XMLData();
		map.put("this_level", "001");
		map.put("chr_code", "t001");
		map.put("chr_name", "部门1");
		map.put("chr_id", "001");
		map.put("other", "other2");
		map.put("money", new Double(3.00));
		list.add(map);
		map = new XMLData();
		map.put("this_level", "001001001");
		map.put("chr_code", "t001001001");
		map.put("chr_name", "单位11");
		map.put("chr_id", "001001001");
		map.put("other", "other3");
		map.put("money", new Double(3.00));
		list.add(map);
		map = new XMLData();
		map.put("this_level", "001001002");
		map.put("chr_code", "t001001002");
		map.put("chr_name", "单位12");
		map.put("chr_id", "001001002");
		map.put("other", "other4");
		map.put("money", new Double(3.00));
		list.add(map);
		map = new XMLData();
		map.put("this_level", "001002");
		map.put("chr_code", "t001002");
		map.put("chr_name", "单位2");
		map.put("chr_id", "001002");
		map.put("other", "other5");
		map.put("money", new Double(3.00));
		list.add(map);
		map = new XMLData();
		map.put("this_level", "002");
		map.put("chr_code", "t002");
		map.put("chr_name", "部门2");
		map.put("chr_id", "002");
		map.put("other", "other6");
		map.put("money", new Double(3.00));
		list.add(map);
		map = new XMLData();
		map.put("this_level", "002001");
		map.put("chr_code", "t002001");
		map.put("chr_name", "单位21");
		map.put("chr_id", "002001");
		map.put("other", "other6");
		list.add(map);

		// Rows 003, 003001 and 003002 have no counterpart in getTreeData, and all three reuse the
		// same chr_name as 002001.
		map = new XMLData();
		map.put("this_level", "003");
		map.put("chr_code", "t003");
		map.put("chr_name", "单位21");
		map.put("chr_id", "003");
		map.put("other", "other6");
		map.put("money", new Integer(3000000));
		list.add(map);

		map = new XMLData();
		map.put("this_level", "003001");
		map.put("chr_code", "t003001");
		map.put("chr_name", "单位21");
		map.put("chr_id", "003001");
		map.put("other", "other6");
		map.put("money", new Double(3.008));
		list.add(map);

		map = new XMLData();
		map.put("this_level", "003002");
		map.put("chr_code", "t003002");
		map.put("chr_name", "单位21");
		map.put("chr_id", "003002");
		map.put("other", "other6");
		map.put("money", new Double(3.50));
		list.add(map);

		XMLData xml = new XMLData();
		xml.put("row", list);

		XMLData data = new XMLData();
		data.put("data", xml);

		return data;

	}

	/**
	 * The first row repeats chr_id 003002 from getTableData while 004 is new; neither row has a
	 * money key.
	 */
	public XMLData getTableData2() {
		List list = new ArrayList();

		HashMap map = new HashMap();
		map.put("this_level", "003002");
		map.put("chr_code", "t003002");
		map.put("chr_name", "单位21");
		map.put("chr_id", "003002");
		map.put("other", "other6");
		list.add(map);

		map = new HashMap();
		map.put("this_level", "004");
		map.put("chr_code", "t004");
		map.put("chr_name", "单位21");
		map.put("chr_id", "004");
		map.put("other", "other6");
		list.add(map);

		XMLData xml = new XMLData();
		xml.put("row", list);

		XMLData data = new XMLData();
		data.put("data", xml);

		return data;

	}

	/**
	 * The two rows share chr_code, chr_name, is_leaf and level_num, and differ only in chr_id
	 * (00001 and 00002).
	 */
	public XMLData getErrorData() {
		List list = new ArrayList();
		XMLData map = new XMLData();
		map.put("chr_id", "00001");
		map.put("chr_code", "01");
		map.put("chr_name", "01");
		map.put("is_leaf", "1");
		map.put("level_num", "1");
		list.add(map);
		// second row: a copy of the first with another id
		map = (XMLData) map.clone();

		map.put("chr_id", "00002");
		list.add(map);

		XMLData xml = new XMLData();
		xml.put("row", list);

		XMLData data = new XMLData();
		data.put("data", xml);

		return data;

	}
}

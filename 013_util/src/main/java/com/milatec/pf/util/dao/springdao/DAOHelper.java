/*
 * Builds a map from each table name to the list of its primary-key column names, read through the
 * GeneralDAO from Oracle's USER_CONSTRAINTS and USER_CONS_COLUMNS views. The load runs only when
 * setDao is called, so tablePkMap stays empty until then.
 */
package com.milatec.pf.util.dao.springdao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提供数据库操作公用方法的辅助类
 * 
 */
public class DAOHelper extends HashMap {

	private static final long serialVersionUID = 100000000L;
	GeneralDAO dao = null;

	private Map tablePkMap = new HashMap();

	/**
	 * 该方法为执行下列SQL语句获得的表和相应主键的键值对（TABLE_NAME - KEY1）。
	 * 
	 * SELECT DISTINCT A.COLUMN_NAME as KEY1, A.TABLE_NAME AS NAME FROM
	 * USER_CONS_COLUMNS A,USER_CONSTRAINTS t WHERE A.CONSTRAINT_NAME =
	 * T.CONSTRAINT_NAME AND T.CONSTRAINT_TYPE = 'P' ORDER BY NAME
	 * 
	 */
	private void initPK() {

		String sql = "SELECT DISTINCT A.COLUMN_NAME as KEY1, A.TABLE_NAME AS NAME FROM USER_CONS_COLUMNS A,"
				+ "USER_CONSTRAINTS t where A.CONSTRAINT_NAME=T.CONSTRAINT_NAME " + "AND T.CONSTRAINT_TYPE ='P' ORDER BY NAME";
		List res = dao.findBySql(sql);
		Iterator it = res.iterator();
		// This marker means no table has been seen yet, so the first row only starts a list.
		String tablename = "***";
		String name = "";
		String key = "";
		List value = new ArrayList();

		while (it.hasNext()) {
			Map map = (Map) it.next();
			name = (String) map.get("name");
			// Rows come ordered by table name, so a new name means the previous table's keys are
			// complete. For example, rows (A,id),(B,k1),(B,k2) give A→[id] and B→[k1,k2].
			if (!tablename.equals("***") && !name.equals(tablename)) {// 不是第一次进此循环并且记录是新表的第一条记录
				tablePkMap.put(tablename, value);
				value = new ArrayList();
			}
			key = (String) map.get("key1");
			value.add(key); // 将主键加到列表中
			tablename = name;// 刷新表名
		}
		// With no rows at all, this stores the marker name with an empty list.
		tablePkMap.put(tablename, value);// 保存最后一张表的主键信息
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
		// Each call reloads into the existing map: entries for tables found are overwritten and
		// other entries remain.
		initPK();
	}

	public Map getTablePkMap() {
		return tablePkMap;
	}

	public void setTablePkMap(Map tablePkMap) {
		this.tablePkMap = tablePkMap;
	}
}

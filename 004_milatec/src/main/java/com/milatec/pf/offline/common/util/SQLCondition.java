/*
 * Replaces placeholder tokens in SQL text with values from one static map. The map is seeded at
 * class load with the current user id, user code and system id. setConditions adds or overwrites
 * entries before sqlFormat is called.
 */
package com.milatec.pf.offline.common.util;

import com.milatec.pf.util.Global;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class SQLCondition {
	
	private static Map conditions = init();

	private static Map init(){
		Map map = new HashMap();
		map.put("@user_id", Global.getUserId());
		map.put("@user_code", Global.user_code);
		map.put("@sys_id", Global.getSysId());
		return map;
	}

	public static void setConditions(String condition, String value){
		conditions.put(condition, value);
	}
	
	public static Set getConditions(){
		return conditions.keySet();
	}
	public static String getConditionsValue(String condition){
		return (String) conditions.get(condition);
	}
	
	/**
	 * 将sql语句中的条件变量替换为对应的值，不管sql的逻辑关系
	 * 
	 * @param sql
	 * @return 替换后的sql
	 */
	public static String sqlFormat(String sql){
		Set set = conditions.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			String con = (String)it.next();
			// Each key is used as a regex pattern, while quoteReplacement keeps any $ or backslash
			// in a value literal, so @sys_id becomes its stored value at every occurrence.
			sql = sql.replaceAll(con, Matcher.quoteReplacement((String)conditions.get(con)));
		}
		return sql;
	}
	
	public static void main(String args[]) {
		SQLCondition.sqlFormat("");
	}
}

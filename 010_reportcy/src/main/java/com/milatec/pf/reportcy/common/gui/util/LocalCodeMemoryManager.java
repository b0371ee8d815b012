/*
 * Caches lookup data from the operation object returned by FunctionOpFactory.getOP() in one static
 * Hashtable, each kind under its own key. Each getter returns the cached value when it has the
 * expected type, and otherwise fetches and stores it again. Nothing in this class removes entries,
 * so cached values stay in memory. getSysElementBeanByCode converts a column name to an element
 * code and looks it up in the cached element map.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.KeyValuePair;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 存储与本地交换数据的工具类
 * 1.系统年度列表
 * 2.系统应用
 * 3.系统数据项。
 * 
 */
public class LocalCodeMemoryManager {
	
	/**
	 * 存储容器
	 */
	private static Hashtable table = new Hashtable();

	/**
	 * 系统年度存储对象的字键
	 */
	public static final String KEY_SYS_YEAR = "SYS_YEAR";
	
	/**
	 * 应用存储对象的字键
	 */
	public static final String KEY_SYS_SPP = "SYS_APP";
	
	/**
	 * 系统数据项存储对象的字键
	 */
	public static final String KEY_SYS_ELEMENTS = "SYS_ELEMENTS";
	
	
	/**
	 * Looks up a fixed list of sample column names, some of them repeated, and prints each bean;
	 * the bean is null when the lookup throws or finds no entry.
	 */
	public static void main(String[] args) {	
		
		List list=new LinkedList();
		//测试用的列名
		list.add("b_voubill_id");
		list.add("set_year");
		list.add("rg_code");
		list.add("b_voubill_no");
		list.add("bill_create_user");
		list.add("bill_lasest_op_date");
		list.add("bill_latest_op_user");
		list.add("total_money");
		list.add("total_checkmoney");
		list.add("b_vou_id");
		list.add("replace_model");
		list.add("toctrlid");
		list.add("fromctrlid");
		list.add("ccid");
		list.add("en_id");
		list.add("en_code");
		list.add("en_name");
		list.add("bs_id");
		list.add("bs_code");
		list.add("bs_name");
		list.add("mk_id");
		list.add("mk_code");
		list.add("mk_name");		
		list.add("mk_id");
		list.add("mk_code");
		list.add("mk_name");		
		list.add("bis_id");
		list.add("bis_code");
		list.add("bis_name");		
		
		int size=list.size();
		for(int i=0;i<size;i++){
			SysElementDataBean bean = null;
			try {
				bean = getSysElementBeanByCode(
						StringEx.sNull(list.get(i)));
			} catch (Exception ex) {
				Log.logger.debug("",ex);
			}
			System.out.println("colunn="+list.get(i)+"  ==  "+bean);
		}
		
	}
	
	/**
	 * 取得系统所有的应用信息。
	 * @return
	 */
	public static KeyValuePair[] getSysAppArray() throws Exception {
		KeyValuePair[] rs = null;
		Object obj = table.get(KEY_SYS_SPP);
		// A miss fetches the array from the operation object and caches it; a cached value of
		// another type is fetched again and overwritten.
		if ( obj == null ) {
			rs = FunctionOpFactory.getOP().findSysAppArray();
			table.put(KEY_SYS_SPP,rs);
		} else if (obj instanceof KeyValuePair[]) {
			rs = (KeyValuePair[])obj;
		} else { // have some errors;
			rs = FunctionOpFactory.getOP().findSysAppArray();
			table.put(KEY_SYS_SPP,rs);
		}
		return rs;
	}
	
	/**
	 * 取得系统所有的应用信息。
	 * @return
	 */
	public static KeyValuePair[] findSysYear() throws Exception {
		KeyValuePair[] rs = null;
		Object obj = table.get(KEY_SYS_YEAR);
		if ( obj == null ) {
			rs = FunctionOpFactory.getOP().findSysAppArray();
			table.put(KEY_SYS_YEAR,rs);
		} else if (obj instanceof KeyValuePair[]) {
			rs = (KeyValuePair[])obj;
		} else { // have some errors;
			rs = FunctionOpFactory.getOP().findSysAppArray();
			table.put(KEY_SYS_YEAR,rs);
		}
		return rs;
	}
	
	
	public static Map findAllSysElement() throws Exception {
		Map rs = null;
		Object obj = table.get(KEY_SYS_ELEMENTS);
		if ( obj == null ) {
			rs = FunctionOpFactory.getOP().findAllSysElement();
			// A null result is not cached, so the next call asks the operation object again.
			if (rs != null)
				table.put(KEY_SYS_ELEMENTS,rs);
		} else if (obj instanceof Map) {
			rs = (Map)obj;
		} else { //类型不符时重新获取
			rs = FunctionOpFactory.getOP().findAllSysElement();
			if (rs != null)
				table.put(KEY_SYS_ELEMENTS,rs);
		}
		// Callers never get null: a missing map becomes a fresh empty HashMap that is not stored
		// in the table.
		return rs==null? new HashMap(): rs;
	}
	
		
	/**
	 * 根究列名查询出动态数据项
	 * @param columnName
	 * @return
	 * @throws Exception
	 */
	public static SysElementDataBean getSysElementBeanByCode(
			String columnName) throws Exception {
		if (null == columnName)
			return null;
		// The column name is first turned into an element code; a null code yields null without
		// loading the element map.
		String columnPrefix = ReportTools.getSysElementCode(columnName);
		if (columnPrefix == null)
			return null;
		// Codes absent from the map also give null.
		return (SysElementDataBean)findAllSysElement().get(columnPrefix);
	}
	
}

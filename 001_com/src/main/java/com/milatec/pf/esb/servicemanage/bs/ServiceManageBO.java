/*
 * Maintains rows of sys_servicemanage for the service management screens, reading values from
 * XMLData maps. The insert, update and delete methods build SQL text with quote-escaped values;
 * they print and rethrow any exception. The two lookup methods use bound parameters; they log any
 * failure and return null. getAllSysServiceManage also appends whatever Tools.addDbLink returns to
 * the table name.
 */
package com.milatec.pf.esb.servicemanage.bs;

import com.milatec.pf.esb.servicemanage.ibs.IServiceManage;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;

import java.util.List;

/**
 * 
 * @description 接口管理BO
 */
public class ServiceManageBO implements IServiceManage {

	/**
	 * 通用dao，用来获取数据库访问资源访问数据库
	 */
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * 转义sql字符串中的单引号
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("'", "''");
	}

	// 获得所有的接口
	public List getAllSysServiceManage() throws Exception {
		// The result of Tools.addDbLink is placed directly after the table name; the trailing
		// empty string adds nothing.
		String sql = "select * from sys_servicemanage" + Tools.addDbLink() + ""; // 通过系统内部的函数获得databaselink
		List list = null;
		try {
			list = dao.findBySql(sql);// 查询出服务接口的信息
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	// 保存到数据库中
	public void saveorUpdateSysService(XMLData serviceInfoArr) throws Exception {

		try {
			// Each value is read with toString, so a missing key, including sys_id, throws
			// NullPointerException. That exception is rethrown to the caller.
			String code = serviceInfoArr.get("service_code").toString();
			String jndiname = serviceInfoArr.get("service_jndiname").toString();
			String name = serviceInfoArr.get("service_name").toString();
			String interfacec = serviceInfoArr.get("service_interfaceclass")
					.toString();
			String url = serviceInfoArr.get("service_url").toString();
			String type = serviceInfoArr.get("service_type").toString();
			String wedl = serviceInfoArr.get("service_wedl").toString();
			String sys_id = serviceInfoArr.get("sys_id").toString();
			// The insert has no column list, so the values must follow the table's column order:
			// code, jndiname, name, interface class, url, wedl, sys_id, type. type is quoted here
			// as text.
			String sql = "insert into sys_servicemanage values('" + escapeSql(code)
					+ "','" + escapeSql(jndiname) + "','" + escapeSql(name) + "','" + escapeSql(interfacec)
					+ "','" + escapeSql(url) + "','" + escapeSql(wedl) + "','" + escapeSql(sys_id) + "','"
					+ escapeSql(type) + "')";
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// 删除一个接口
	public void deleteSysService(XMLData seletedData) throws Exception {

		try {
			String code = seletedData.get("service_code").toString();
			// Deletes by service_code, so every row with that code is removed.
			String sql = "delete from sys_servicemanage where service_code='"
					+ escapeSql(code) + "'";
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// 更新 一个接口信息
	public void UpdateSysService(XMLData serviceInfoArr) throws Exception {

		try {
			// Needs the same eight keys as the insert; any missing one ends the update before SQL
			// runs.
			String code = serviceInfoArr.get("service_code").toString();
			String jndiname = serviceInfoArr.get("service_jndiname").toString();
			String name = serviceInfoArr.get("service_name").toString();
			String interfacec = serviceInfoArr.get("service_interfaceclass")
					.toString();
			String url = serviceInfoArr.get("service_url").toString();
			String type = serviceInfoArr.get("service_type").toString();
			String wedl = serviceInfoArr.get("service_wedl").toString();
			String sys_id = serviceInfoArr.get("sys_id").toString();

			// 更新接口信息
			String sql = "update sys_servicemanage set SERVICE_CODE='" + escapeSql(code)
					+ "',SERVICE_JNDINAME='" + escapeSql(jndiname) + "',SERVICE_NAME='"
					+ escapeSql(name) + "',SERVICE_INTERFACECLASS='" + escapeSql(interfacec)
					+ "',SERVICE_URL='" + escapeSql(url) + "',SERVICE_TYPE='" + escapeSql(type)
					+ "',SERVICE_WEDL='" + escapeSql(wedl) + "',SYS_ID='" + escapeSql(sys_id)
					+ "'where SERVICE_CODE='" + escapeSql(code) + "'";
			// The row is located by the incoming service_code, and SERVICE_CODE is set to that
			// same value, so this update never changes a row's code.
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 根据系统ID号，得到该系统的所有的接口
	 * @param sysId
	 * @return
	 */
	public List getSysInterfaceBySysId(String sysId) {
		List list=null;
		// Columns are aliased to chr_id, chr_code and chr_name, with a constant parent_id of
		// menuRoot, so each row carries tree node fields.
		String sql="select service_code,service_code as chr_id,service_code as chr_code,service_name as chr_name,'menuRoot' as parent_id  from sys_servicemanage where sys_id=?";
		try {
			list=dao.findBySql(sql,new Object[] {sysId});
		} catch (Exception e) {
			// The error is only logged; list stays null, so callers get null on failure.
			Log.error(e.getMessage());
		}
		return list;
	}
	/**
	 * 根据接口编码查询接口信息
	 * @param serviceCode
	 * @return
	 */
	public List getSysInterfaceByServiceCode(String serviceCode)
	{
		List list=null;
		String sql="select * from sys_servicemanage where service_code=?";
		try {
			list=dao.findBySql(sql,new Object[] {serviceCode});
		} catch (Exception e) {
			// As above, a query failure leaves the result null.
			Log.error(e.getMessage());
		}
		return list;
	}
}

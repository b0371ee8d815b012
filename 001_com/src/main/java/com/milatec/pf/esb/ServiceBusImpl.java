/*
 * Keeps HESSIAN service registrations in the sys_servicemanage table through GeneralDAO. find uses
 * a bound parameter and maps a result row onto a ServiceBean. registe and unRegiste build SQL text
 * by concatenation, passing each string value through escapeSql. modified is unRegiste followed by
 * registe. Failures reach callers as RemoteException, except for errors raised while parsing a
 * found row.
 */
package com.milatec.pf.esb;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title: 智能工作平台
 * </p>
 * <p>
 * Description:
 * HESSIAN接口服务注册中心的本地实现类（主要负责服务接口的注册、查找、修改、删除）
 * </p>
 */
public class ServiceBusImpl implements IServiceBus {
	/**
	 * 执行sql语句的持久层
	 */
	private GeneralDAO dao;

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
		// Doubles each single quote so the value stays inside its quoted SQL literal. For example,
		// O'Neil becomes O''Neil.
		return value.replaceAll("'", "''");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.esb.IServiceBus#find(java.lang.String)
	 */
	public ServiceBean find(String jndiName) throws RemoteException {
		ServiceBean serviceBean = null;
		// 查找语句
		String sql = "select * from sys_servicemanage where service_jndiname = ?";

		// 获取sql查询结果返回类型
		List result = dao.findBySql(sql, new Object[] { jndiName });
		// A null or empty result raises RemoteException, so callers never receive null for an
		// unknown JNDI name.
		if (result == null || result.size() == 0) {
			throw new RemoteException("不存在此JNDINAME所标识的接口");
		}
		// 给服务Bean赋值
		serviceBean = new ServiceBean();
		Iterator it = result.iterator();
		// Each row overwrites the same bean, so if several rows match, the last row's values are
		// returned.
		while (it.hasNext()) {
			XMLData xmldata = (XMLData) it.next();
			serviceBean.setCode((String) xmldata.get("service_code"));
			serviceBean.setJndiName((String) xmldata.get("service_jndiname"));
			// name and wsdl are set only when the column has a value; otherwise the bean keeps its
			// own default.
			if (xmldata.get("service_name") != null) {
				serviceBean.setName((String) xmldata.get("service_name"));
			}
			serviceBean.setInterfaceClass((String) xmldata
					.get("service_interfaceclass"));
			serviceBean.setUrl((String) xmldata.get("service_url"));
			// The column value is cast to String and parsed. A null or non-numeric type throws
			// NumberFormatException, not RemoteException.
			serviceBean.setType(Integer.parseInt((String) xmldata
					.get("service_type")));
			if ((String) xmldata.get("service_wedl") != null) {
				serviceBean.setWsdl((String) xmldata.get("service_wedl"));
			}
		}
		return serviceBean;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.esb.IServiceBus#registe(com.milatec.pf.esb.ServiceBean)
	 */
	public void registe(ServiceBean serviceBean) throws RemoteException {
		if (serviceBean != null) {
			// These five columns are always written. type is appended without quotes, as a number.
			String sqlField = "service_code, service_jndiname, service_interfaceclass, service_url, service_type";
			String sqlValue = "'" + escapeSql(serviceBean.getCode()) + "', " + "'"
					+ escapeSql(serviceBean.getJndiName()) + "', " + "'"
					+ escapeSql(serviceBean.getInterfaceClass()) + "', " + "'"
					+ escapeSql(serviceBean.getUrl()) + "',"
					+ " " + serviceBean.getType();
			// Optional columns are added to the field list and the value list together, so the two
			// stay aligned. For example, a name of Order with an empty wsdl gives six columns.
			if (serviceBean.getName() != null
					&& !serviceBean.getName().equals("")) {
				sqlField += ", service_name";
				sqlValue += ", '" + escapeSql(serviceBean.getName()) + "'";
			}
			if (serviceBean.getWsdl() != null
					&& !serviceBean.getWsdl().equals("")) {
				sqlField += ", service_wedl";
				sqlValue += ", '" + escapeSql(serviceBean.getWsdl()) + "'";
			}

			// sql
			String sql = "insert into sys_servicemanage (" + sqlField+") values ("
					+ sqlValue + ")";

			try {
				// Any DAO exception is wrapped so callers see only RemoteException.
				dao.executeBySql(sql);
			} catch (Exception e) {
				// 注册接口服务异常
				throw new RemoteException("注册服务操作异常", e);
			}
		} else {
			// 信息对象为空
			throw new RemoteException("注册服务信息serviceBean为空");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.esb.IServiceBus#unRegiste(java.lang.String)
	 */
	public void unRegiste(String jndiName) throws RemoteException {
		// A null JNDI name is rejected before any SQL is built.
		if (jndiName != null) {
			// 删除语句
			String sql = "delete sys_servicemanage where service_jndiname = '"
					+ escapeSql(jndiName) + "'";

			try {
				dao.executeBySql(sql);
			} catch (Exception e) {
				throw new RemoteException("注销服务操作异常", e);
			}
		} else {
			throw new RemoteException("注销服务时找不到指定的jndiname的服务");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.esb.IServiceBus#modified(com.milatec.pf.esb.ServiceBean)
	 */
	public void modified(ServiceBean serviceBean) throws RemoteException {
		if (serviceBean != null) {
			// The delete uses the bean's current JNDI name and runs before the insert. If registe
			// throws, the delete has already been executed.
			unRegiste(serviceBean.getJndiName());
			registe(serviceBean);
		} else
			throw new RemoteException("修改服务信息serviceBean为空");
	}
}

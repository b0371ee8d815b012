/*
 * Holds one shared set of static references, a Hibernate SessionFactory, a DataSource, a
 * MultiDataSource and a GeneralDAO, that instance setters fill and static getters read, so
 * configuring any instance changes what every caller sees. getDataSource prefers the source behind
 * the session factory when one is set and refreshes the stored value from it on each call.
 * getDataSource sets isGetDataSourceFromFactory true on every call, getDataSources only when it
 * loads its map.
 */
package com.milatec.pf.reportcy.common.service.dao;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.datasource.MultiDataSource;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * <p>
 * ClassName:ReportGlobalDataSource.java
 * </p>
 * <p>
 * Description: 报表系统共有初始化类.
 * </p>
 */
public class ReportGlobalDataSource {
	private static SessionFactory sessionFactory;

	private static DataSource dataSource;

	private static Map dataSources;
	
	private static GeneralDAO generalDAO;
	
	private static boolean isGetDataSourceFromFactory = false;
	
	private static MultiDataSource mulDataSource;

	public static DataSource getDataSource() {
		if (getSessionFactory() != null) {
			try {
				// If this lookup throws, the error is logged at debug level and the previously
				// stored dataSource is used instead.
				dataSource = SessionFactoryUtils.getDataSource(sessionFactory);
			} catch (RuntimeException ex) {
				Log.logger.debug("", ex);
			}
		}
		isGetDataSourceFromFactory = true;
		// With a MultiDataSource, a non-empty "set_year" in the user's session picks the source
		// for that year; it must parse as an integer. The chosen source is returned without
		// replacing the stored static one.
		if(dataSource instanceof MultiDataSource) {
			String set_year = (String) SessionUtil.getUserInfoContext().getAttribute("set_year");
			if(set_year == null || set_year.equals(""))
				return dataSource;
			else
				return mulDataSource.getDataSourceWithYear(Integer.parseInt(set_year));
		}
		return dataSource;
	}

	public static Map getDataSources() {
		// The map is fetched from mulDataSource once and cached; if the fetch throws, the field
		// stays null and the fetch is tried again on the next call.
		if (dataSources == null) {
			try {
				dataSources = mulDataSource.getDataSources();
			} catch (RuntimeException ex) {
				Log.logger.debug("", ex);
				ex.printStackTrace();
			}
			isGetDataSourceFromFactory = true;
		}
		return dataSources;
	}

	public static void setDataSource(DataSource dataSource) {
		ReportGlobalDataSource.dataSource = dataSource;
	}

	public static GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		ReportGlobalDataSource.generalDAO = generalDAO;
	}
	public static boolean isGetDataSourceFromFactory(){
		return isGetDataSourceFromFactory;
	}

	public static void setGetDataSourceFromFactory(
			boolean isGetDataSourceFromFactory) {
		ReportGlobalDataSource.isGetDataSourceFromFactory = isGetDataSourceFromFactory;
	}

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		ReportGlobalDataSource.sessionFactory = sessionFactory;
	}
	
	public MultiDataSource getMulDataSource() {
		return mulDataSource;
	}

	public void setMulDataSource(MultiDataSource mulDataSource) {
		ReportGlobalDataSource.mulDataSource = mulDataSource;
	}
}

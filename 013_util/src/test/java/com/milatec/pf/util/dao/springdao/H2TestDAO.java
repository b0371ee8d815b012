package com.milatec.pf.util.dao.springdao;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/** The tests' GeneralDAO: an H2 database in Oracle mode, named, that runs the given server scripts. */
public class H2TestDAO {

	/** @param scripts names under classpath sql/, without ".sql", run in order when the database opens */
	public static GeneralDAO create(String name, String... scripts) throws Exception {
		return createMapped(name, null, scripts);
	}

	/** As create, with the Hibernate mappings at mappings (e.g. classpath:mappingfiles/sysdb/SysOffline*.hbm.xml) */
	public static GeneralDAO createMapped(String name, String mappings, String... scripts) throws Exception {
		StringBuffer init = new StringBuffer();
		for (int i = 0; i < scripts.length; i++) {
			init.append(i == 0 ? ";INIT=" : "\\;").append("RUNSCRIPT FROM 'classpath:sql/").append(scripts[i]).append(".sql'");
		}
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("h2oracle.OuterJoinDriver");
		ds.setUrl("jdbc:h2oracle:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1" + init);
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		if (mappings != null) {
			factory.setMappingLocations(new PathMatchingResourcePatternResolver().getResources(mappings));
		}
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		GeneralDAO dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
		return dao;
	}
}

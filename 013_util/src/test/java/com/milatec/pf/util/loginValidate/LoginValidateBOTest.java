package com.milatec.pf.util.loginValidate;

import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Properties;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * The login's password check against the server's schema and seed (user admin, password 1), as
 * the client sends the password: through EncryptUtil.
 */
public class LoginValidateBOTest extends TestCase {

	public void testSeededUserIsFoundOnlyWithItsEncryptedPassword() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:login;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_seed.sql'");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		GeneralDAO dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
		LoginValidateBO bo = new LoginValidateBO();
		bo.setDao(dao);
		// on the server, as after the context's refresh event
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			assertEquals("admin", bo.findUser("admin", EncryptUtil.EncryptString("1")).getUser_code());
			assertEquals("1", bo.getUserId("admin"));
			try {
				bo.findUser("admin", EncryptUtil.EncryptString("1 "));
				fail("a wrong password must not find the user");
			} catch (AppException expected) {
			}
			try {
				bo.findUser("admin", "1");
				fail("an unencrypted password must not find the user");
			} catch (AppException expected) {
			}
		} finally {
			SessionUtil.setApplicationContext(null);
		}
	}
}

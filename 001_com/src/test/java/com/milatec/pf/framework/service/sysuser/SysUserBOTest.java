package com.milatec.pf.framework.service.sysuser;

import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.loginValidate.LoginValidateBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * A user added as the new-user screen saves it (encoded password) can log in with that password.
 */
public class SysUserBOTest extends TestCase {

	public void testAddedUserLogsIn() throws Exception {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl("jdbc:h2:mem:sysuser;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_seed.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_users.sql'");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(ds);
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.Oracle10gDialect");
		factory.setHibernateProperties(props);
		factory.afterPropertiesSet();
		GeneralDAO dao = new GeneralDAO();
		dao.setSessionFactory((SessionFactory) factory.getObject());
		SysUserBO users = new SysUserBO();
		users.setDao(dao);
		LoginValidateBO login = new LoginValidateBO();
		login.setDao(dao);
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			XMLData user = new XMLData();
			user.put("user_id", "900");
			user.put("user_code", "001009");
			user.put("user_name", "test");
			user.put("password", EncryptUtil.EncryptString("pw9"));
			user.put("org_type", "001");
			user.put("user_type", Integer.valueOf(0));
			user.put("level_num", Integer.valueOf(1));
			List userInfoArr = new ArrayList();
			userInfoArr.add(user);
			userInfoArr.add(new XMLData());
			userInfoArr.add(new ArrayList());
			users.saveorUpdateSysUser(userInfoArr);

			assertEquals("001009", users.findSysUserByUserId("900").get("user_code"));
			assertEquals("900", login.findUser("001009", EncryptUtil.EncryptString("pw9")).getUser_id());
		} finally {
			SessionUtil.setApplicationContext(null);
		}
	}
}

package com.milatec.pf.framework.service.sysadm;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.assist.AbstractAssistInput;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.service.sysusersys.SysUserSysDao;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * 业务年度, 系统参数, 业务子系统 and 用户权限委托 as their screens use the seeded H2 database and their
 * layouts.
 */
public class SysSettingsJobsTest extends TestCase {
	private static final String UI = "com/milatec/pf/framework/systemmanager/";

	/** 业务年度 增加 / 修改: the card keeps the flags a year needs to be offered at sign-in */
	public void testYearCardKeepsSignInFlags() throws Exception {
		String[] layouts = {"UISysYearEdit.xml", "UISysYearModify.xml"};
		for (int i = 0; i < layouts.length; i++) {
			FPanel panel = (FPanel) new UIControlFactory(UI + "sysyear/ui/" + layouts[i], true)
					.createControlById("panel_sysyearedit");
			FCard card = (FCard) panel.getSubControl("card_sysyearedit");
			XMLData year = new XMLData();
			year.put("set_year", "2030");
			year.put("enabled", "1");
			year.put("init_flag", "1");
			card.setData(year);
			assertEquals("1", card.getData().get("enabled"));
			assertEquals("1", card.getData().get("init_flag"));
		}
	}

	/** 系统参数 lists the exchange centre's port under the platform, so it can be set there */
	public void testExchangePortIsListed() throws Exception {
		ParaManageBO bo = new ParaManageBO();
		bo.setDao(H2TestDAO.create("syssettings", "001_schema", "001_seed"));
		List rows = bo.getParamListByCondition(" and p.is_edit<>0 and p.sys_id='001'");
		boolean listed = false;
		for (int i = 0; i < rows.size(); i++) {
			listed |= "PAY_EXCHANGE_PORT".equals(((Map) rows.get(i)).get("chr_code"));
		}
		assertTrue(listed);
	}

	/** 业务子系统 增加: the applications it requires are seeded, and the new subsystem keeps its own */
	public void testNewSubsystemKeepsItsApplications() throws Exception {
		GeneralDAO dao = H2TestDAO.create("syssettings", "001_schema", "001_seed");
		SysUserSysDao subsystems = new SysUserSysDao();
		subsystems.setDao(dao);
		assertEquals(3, subsystems.getSysUserSysAppBySysId("001").size());
		XMLData app = new XMLData();
		app.put("sys_id", "003");
		app.put("user_sys_id", "901");
		subsystems.addSysUserSysApp(app);
		List apps = subsystems.getSysUserSysAppBySysId("901");
		assertEquals(1, apps.size());
		assertEquals("003", ((Map) apps.get(0)).get("sys_id"));
	}

	/** 业务子系统 增加 with a welcome image and no login image: the subsystem is stored with its image */
	public void testNewSubsystemKeepsWelcomeImage() throws Exception {
		GeneralDAO dao = H2TestDAO.create("syssettings", "001_schema", "001_seed");
		SysUserSysDao subsystems = new SysUserSysDao();
		subsystems.setDao(dao);
		XMLData sys = new XMLData();
		sys.put("user_sys_id", "902");
		sys.put("user_sys_name", "welcome");
		sys.put("welcome_img", "images/welcome.jpg");
		subsystems.addSysUserSys(sys);
		List rows = dao.findBySql("select * from sys_user_sys where user_sys_id = '902'");
		assertEquals(1, rows.size());
		assertEquals("images/welcome.jpg", ((Map) rows.get(0)).get("welcome_img"));
		assertEquals("0", String.valueOf(((Map) rows.get(0)).get("is_desktop_link")));
		assertNull(((Map) rows.get(0)).get("login_img"));
	}

	/** 用户权限委托 授权: a new delegation picks its roles by ticking them */
	public void testDelegationPicksRolesByTicking() throws Exception {
		FPanel panel = (FPanel) new UIControlFactory(UI + "sysuseraccredit/ui/UISysAccreditEdit.xml", true)
				.createControlById("panel_sysaccreditedit");
		assertTrue(((AbstractAssistInput) panel.getSubControl("role_id")).getIsCheck());
	}
}

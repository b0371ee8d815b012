/*
 * Runs system-management jobs against one seeded H2 database, held in a static field: the first
 * setUp creates it and later tests reuse it. Rows persist from test to test, so tests write under
 * their own ids and put back what they change, such as the admin password. Each setUp installs an
 * empty application context in SessionUtil, and tearDown clears it. Tests that need services first
 * register BOs as singletons under bean names. One test drives the real Swing password dialog from
 * a helper thread, and another replays an export script twice.
 */
package com.milatec.pf.framework.service.sysadm;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.service.fieldmanager.FieldManagerBO;
import com.milatec.pf.framework.service.frame.SysFrameBO;
import com.milatec.pf.framework.service.log.SysLogBO;
import com.milatec.pf.framework.service.sysuser.SysUserBO;
import com.milatec.pf.framework.service.sysversion.SysVersionBO;
import com.milatec.pf.framework.service.tablemanager.TableManagerBO;
import com.milatec.pf.framework.service.workday.WorkDayBO;
import com.milatec.pf.framework.systemmanager.menuexp.ibs.IExportManager;
import com.milatec.pf.framework.systemmanager.menuexp.ui.ExportManageDlg;
import com.milatec.pf.framework.systemmanager.ui.PasswordDialog;
import com.milatec.pf.framework.systemmanager.workday.MyCellObject;
import com.milatec.pf.gl.systemmanager.uiconfigure.bs.UIConfigureImplBO;
import com.milatec.pf.util.ClientContext;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import mappingfiles.sysdb.SysTablemanager;

import org.springframework.context.support.StaticApplicationContext;

/**
 * The system-management jobs wired from the 系统 / 系统管理 menus, on the seeded H2 database.
 */
public class SysAdminJobsTest extends TestCase {
	/**
	 * JUnit 3 creates a new instance for each test method, so the database lives in a static field
	 * to be built once per JVM.
	 */
	private static GeneralDAO dao;

	protected void setUp() throws Exception {
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		// Only the first setUp builds the database; later ones see the changes earlier tests made.
		if (dao != null)
			return;
		dao = H2TestDAO.create("sysadm", "001_schema", "001_seed", "001_sysmanage", "002_glwf", "002_svcgl", "001_shell");
	}

	protected void tearDown() {
		SessionUtil.setApplicationContext(null);
	}

	/** 关于: each subsystem's program version matches its database version (001, and 007 last) */
	public void testAboutShowsMatchingVersions() throws Exception {
		SysVersionBO bo = new SysVersionBO();
		bo.setDao(dao);
		Map row = (Map) bo.getVersion().get(0);
		assertEquals("001", row.get("sys_id"));
		assertEquals("1.0", row.get("app_version"));
		assertEquals("1.0", row.get("db_version"));
		assertNull(row.get("is_same"));
		assertNull(((Map) bo.getVersion().get(2)).get("is_same"));
	}

	/** 工作日设置: a seeded year has its calendar, and a day made a holiday stays one */
	public void testWorkDayBecomesHoliday() throws Exception {
		WorkDayBO bo = new WorkDayBO();
		bo.setDao(dao);
		List january = bo.getWorkDays("2026", "01");
		// January 2026 gives one row per day, 31 in all.
		assertEquals(31, january.size());
		MyCellObject day = new MyCellObject();
		day.year = "2026";
		day.month = "01";
		// Day 05 is at index 4 of the month list, the row read after the update.
		day.day = "05";
		day.holiday = "1";
		bo.updateData(Collections.singletonList(day));
		// String.valueOf accepts the column whether it comes back as a number or as text.
		assertEquals("1", String.valueOf(((Map) bo.getWorkDays("2026", "01").get(4)).get("date_type")));
	}

	/** 修改密码: the new password is stored for the user, so the old one no longer signs in */
	public void testChangedPasswordIsStored() throws Exception {
		StaticApplicationContext ctx = new StaticApplicationContext();
		SysUserBO users = new SysUserBO();
		users.setDao(dao);
		// Registered before changePwd runs, because the change needs the user service from
		// SessionUtil's context.
		ctx.getBeanFactory().registerSingleton("sys.sysUserService", users);
		SessionUtil.setApplicationContext(ctx);
		SysFrameBO frame = new SysFrameBO();
		frame.setDao(dao);
		// The admin password as the seed stores it; the last call below sets it back.
		String one = "C4CA4238A0B923820DCC509A6F75849B";
		assertTrue(frame.changePwd("admin", one, "NEW7"));
		assertEquals(1, dao.findBySql("select 1 from sys_user where user_code = 'admin' and password = 'NEW7'").size());
		// The old value no longer matches, so a second change made with it is refused.
		assertFalse(frame.changePwd("admin", one, "NEW8"));
		// Changing back restores the seeded value for the tests that share the database.
		assertTrue(frame.changePwd("admin", "NEW7", one));
	}

	/** 修改密码's dialog: a blank new password is refused, and a typed one is stored as the login (which trims) checks it */
	public void testPasswordDialogStoresWhatLoginChecks() throws Exception {
		StaticApplicationContext ctx = new StaticApplicationContext();
		SysUserBO users = new SysUserBO();
		users.setDao(dao);
		ctx.getBeanFactory().registerSingleton("sys.sysUserService", users);
		SysFrameBO frame = new SysFrameBO();
		frame.setDao(dao);
		ctx.getBeanFactory().registerSingleton("sys.sysFrameService", frame);
		ParaManageBO paras = new ParaManageBO();
		paras.setDao(dao);
		ctx.getBeanFactory().registerSingleton("sys.paraManService", paras);
		SessionUtil.setApplicationContext(ctx);
		// Stored passwords are compared in their EncryptString form, so the expected values go
		// through the same call.
		String one = EncryptUtil.EncryptString("1");
		// Global.clientContext and Global.loginmode are static, so the previous context is kept
		// and both are reset in finally.
		ClientContext context = Global.clientContext;
		Global.clientContext = new ClientContext();
		Global.loginmode = 1;
		Global.clientContext.setAttribute("user_code", "admin");
		Global.clientContext.setAttribute("password", one);
		try {
			// The new password is left blank, and the stored password must stay unchanged.
			typeInPasswordDialog("1", "");
			assertEquals(1, dao.findBySql("select 1 from sys_user where user_code = 'admin' and password = ?", new Object[] { one }).size());
			// Spaces are typed around 2, but the row must hold the encrypted form of 2 alone.
			typeInPasswordDialog("1", " 2 ");
			assertEquals(1, dao.findBySql("select 1 from sys_user where user_code = 'admin' and password = ?",
					new Object[] { EncryptUtil.EncryptString("2") }).size());
		} finally {
			Global.loginmode = 0;
			Global.clientContext = context;
			// Puts the admin password back even when an assertion failed, since later tests use
			// the same database.
			dao.executeBySql("update sys_user set password = ? where user_code = 'admin'", new Object[] { one });
		}
	}

	/** Opens the modal dialog, types the passwords, presses 修改 and closes what it shows, as a user would. */
	private static void typeInPasswordDialog(final String oldPwd, final String newPwd) throws Exception {
		// state[0] turns true once the dialog has been filled in, and state[1] turns true once the
		// dialog's constructor has returned, which ends the helper thread.
		final boolean[] state = new boolean[2]; // typed, dialog returned
		Thread user = new Thread() {
			public void run() {
				// Polls at most 300 times with 200 ms between rounds, about a minute in all, and
				// stops early once the dialog has returned.
				for (int i = 0; i < 300 && !state[1]; i++) {
					Window[] windows = Window.getWindows();
					for (int w = 0; w < windows.length; w++) {
						final Window window = windows[w];
						if (window.isShowing() && (window instanceof MessageBox || window instanceof PasswordDialog)) {
							// Only the first PasswordDialog found is filled in. Every MessageBox,
							// and any later showing of the dialog, is disposed, which closes
							// whatever the dialog shows after 修改 is pressed.
							final boolean type = window instanceof PasswordDialog && !state[0];
							state[0] |= type;
							// Swing components are changed on the event thread, so the typing and
							// the closing are queued there.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (!type) {
										window.dispose();
										return;
									}
									// The first three password fields in component order get the
									// old password, the new one and its repetition.
									List fields = components(window, JPasswordField.class);
									((JPasswordField) fields.get(0)).setText(oldPwd);
									((JPasswordField) fields.get(1)).setText(newPwd);
									((JPasswordField) fields.get(2)).setText(newPwd);
									// Each button whose text starts with 修改 is clicked.
									List buttons = components(window, JButton.class);
									for (int b = 0; b < buttons.size(); b++)
										if (((JButton) buttons.get(b)).getText().startsWith("修改"))
											((JButton) buttons.get(b)).doClick();
								}
							});
						}
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		user.start();
		// The constructor returns only after the modal dialog has closed, so the typing has to run
		// on another thread.
		new PasswordDialog();
		state[1] = true;
		// Waits for the helper thread to notice state[1], at most one more 200 ms sleep.
		user.join();
	}

	/**
	 * Depth-first search of the component tree. A match is added before its own children, so the
	 * order follows each container's component order, and a matching container is also searched.
	 */
	private static List components(Container parent, Class type) {
		List found = new ArrayList();
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(components((Container) children[i], type));
		}
		return found;
	}

	/** 系统初始化 empties the tables registered as business tables (201/202), keeps the others and marks the system initialised */
	public void testSysInitClearsBusinessTables() throws Exception {
		// Created here with one row; after sysInit the table must be empty.
		dao.executeBySql("create table gl_bus_voucher (vou_id varchar2(38))");
		dao.executeBySql("insert into gl_bus_voucher (vou_id) values ('V1')");
		ParaManageBO paras = new ParaManageBO();
		paras.setDao(dao);
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("sys.paraManService", paras);
		SessionUtil.setApplicationContext(ctx);
		// isDebug is static, so it is set only around sysInit and reset in finally for later
		// tests.
		Global.isDebug = true;
		try {
			SysFrameBO frame = new SysFrameBO();
			frame.setDao(dao);
			assertTrue(frame.sysInit("0", false));
		} finally {
			Global.isDebug = false;
		}
		assertEquals(0, dao.findBySql("select * from gl_bus_voucher").size());
		assertEquals(1, dao.findBySql("select * from sys_user where user_code = 'admin'").size());
		// The init flag reads 1 afterwards; the empty string is only the default for a missing
		// parameter.
		assertEquals("1", paras.getPara("SYS_BLN_INIT", ""));
	}

	/** 系统日志: a page of the log with its total, then deleting the selected rows */
	public void testLogPageAndDelete() throws Exception {
		// The id is bound as a parameter, and both the page query and the count query select that
		// same row.
		dao.executeBySql("insert into sys_loginfo (log_id, log_type, log_level, user_id) values (?, '1', 0, '1')", new Object[] { "L1" });
		SysLogBO bo = new SysLogBO();
		bo.setDao(dao);
		XMLData page = bo.findDatas("select * from sys_loginfo where log_id = 'L1'", "select count(*) from sys_loginfo where log_id = 'L1'");
		// total_count comes from the count query, apart from the page's rows.
		assertEquals(new Integer(1), page.get("total_count"));
		// The page's records go straight back as the rows to delete.
		bo.batchDeleteSysLoginfos(page.getRecordList());
		assertEquals(0, dao.findBySql("select * from sys_loginfo where log_id = 'L1'").size());
	}

	/** 系统表管理 saves a row whose table_name is a column: the entity comes from "table" */
	public void testTableRegistryRowBecomesEntity() throws Exception {
		XMLData row = new XMLData();
		// table_name here is data, the value demo, which must end up in the entity's TABLE_NAME
		// property.
		row.put("table", "mappingfiles.sysdb.SysTablemanager");
		row.put("table_code", "SYS_DEMO");
		row.put("table_name", "demo");
		SysTablemanager entity = (SysTablemanager) MyBeanUtils.populate(row);
		assertEquals("demo", entity.getTABLE_NAME());
	}

	/** 系统表管理 pages the registered tables in table_type order: each row on exactly one page */
	public void testTablePagesFollowTableType() throws Exception {
		// The table types are inserted out of order (3, 1, 2, 4), so the page order can only come
		// from sorting.
		String[] types = {"3", "1", "2", "4"};
		for (int i = 0; i < types.length; i++) {
			dao.executeBySql("insert into sys_tablemanager (chr_id, table_code, table_type) values (?, ?, ?)",
					new Object[] { "PG" + i, "PG_T" + types[i], new Integer(types[i]) });
		}
		TableManagerBO bo = new TableManagerBO();
		bo.setDao(dao);
		// Pages 1 and 2 with two rows each, limited to the four rows just inserted.
		List first = bo.findSysTable(1, 2, "and table_code like 'PG_T%'");
		List second = bo.findSysTable(2, 2, "and table_code like 'PG_T%'");
		// The first page's list has three entries, and only its first two are checked as rows.
		assertEquals(3, first.size());
		assertEquals("PG_T1", ((Map) first.get(0)).get("table_code"));
		assertEquals("PG_T2", ((Map) first.get(1)).get("table_code"));
		assertEquals("PG_T3", ((Map) second.get(0)).get("table_code"));
		assertEquals("PG_T4", ((Map) second.get(1)).get("table_code"));
	}

	/** 表字段管理 pages fields with their table's name; a field of an unregistered table is kept */
	public void testFieldListKeepsFieldOfUnregisteredTable() throws Exception {
		dao.executeBySql("insert into sys_fieldmanager (chr_id, field_code, table_code) values ('F1', 'f1', 'NO_SUCH_TABLE')");
		FieldManagerBO bo = new FieldManagerBO();
		bo.setDao(dao);
		List page = bo.findSysTableField(1, 10, "and sys_field.chr_id = 'F1'");
		assertEquals("f1", ((Map) page.get(0)).get("field_code"));
		// No table is registered under NO_SUCH_TABLE, so table_name is null, yet the field stays
		// on the page.
		assertNull(((Map) page.get(0)).get("table_name"));
		// One field matches, yet the page list has two entries; only the first is the field row.
		assertEquals(2, page.size());
	}

	/** 操作管理 stores an action's subsystem, by which the action trees (操作管理, 按钮视图) group it */
	public void testActionKeepsItsSubsystem() throws Exception {
		// A DAO with the SysAction mapping, so saveorUpdate can store the XMLData as the entity
		// named by its table_name key.
		GeneralDAO mapped = H2TestDAO.createMapped("sysaction", "classpath:mappingfiles/sysdb/SysAction.hbm.xml",
				"001_schema", "001_sysmanage");
		XMLData action = new XMLData();
		action.put("table_name", "mappingfiles.sysdb.SysAction");
		action.put("action_id", "A1");
		action.put("action_code", "001001");
		action.put("sys_id", "001");
		mapped.saveorUpdate(action);
		UIConfigureImplBO views = new UIConfigureImplBO();
		views.setDao(mapped);
		// The first action returned must carry the sys_id that was saved.
		assertEquals("001", ((Map) views.getAllSysActions().get(0)).get("sys_id"));
	}

	/** A screen that is an FPanel holding its layout panel with add() finds the layout's buttons */
	public void testScreenFindsButtonsOfAddedPanel() {
		FPanel screen = new FPanel();
		FPanel layout = new FPanel();
		FButton button = new FButton();
		button.setId("btn_new");
		// The button goes in with addControl on the inner panel, and the inner panel with plain
		// add on the outer one, so the lookups must cross both.
		layout.addControl(button);
		screen.add(layout);
		assertSame(button, UITools.getFirstControlById(screen, "btn_new"));
		assertEquals(1, UITools.getControlByType(screen, "button").size());
	}

	/** 菜单导出: the script of a menu with its module and views runs on the database, twice */
	public void testMenuExportScriptRuns() throws Exception {
		// One row holds the columns of every table the export writes. Each node below copies it
		// and changes only level.
		final XMLData row = new XMLData();
		// Values with an apostrophe check that the script escapes quotes inside SQL literals.
		String[] values = { "menu_id", "900", "menu_code", "900001", "menu_name", "导出菜单", "icon", "menu.gif",
				"enabled", "1", "level_num", "2", "is_leaf", "0", "tips", "Bob's tip", "disp_order", "1", "sys_id", "001",
				"module_id", "901", "module_code", "900002", "module_name", "Bob's module", "module_type", "1",
				"display_title", "T", "display_order", "1", "ui_id", "UI900", "ui_code", "900003", "ui_type", "1",
				"ui_source", "src", "remark", "R", "remark1", "R1", "set_year", "2026", "columns", "2", "title", "T",
				"ui_detail_id", "D900", "field_name", "f", "visible", "1", "editable", "1", "value", "x" };
		for (int i = 0; i < values.length; i += 2) {
			row.put(values[i], values[i + 1]);
		}
		final List nodes = new ArrayList();
		// Six copies of the row that differ only in their level value.
		String[] levels = { "2", "4", "12", "14", "18", "24" };
		for (int i = 0; i < levels.length; i++) {
			XMLData node = new XMLData();
			node.putAll(row);
			node.put("level", levels[i]);
			nodes.add(node);
		}
		ExportManageDlg dlg = new ExportManageDlg();
		setField(dlg, "menuTree", new FTree() {
			public List getAllSelectedDatas() {
				return nodes;
			}
		});
		// Every manager call answers the same one-row list, whatever method is called.
		setField(dlg, "manager", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IExportManager.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return Collections.singletonList(row);
					}
				}));
		File script = File.createTempFile("menuexp", ".sql");
		script.deleteOnExit();
		// exportToFile is private, so it is called by reflection with the file and the strings
		// menu and 001.
		Method export = ExportManageDlg.class.getDeclaredMethod("exportToFile", new Class[] { File.class, String.class, String.class });
		export.setAccessible(true);
		assertEquals(Boolean.TRUE, export.invoke(dlg, new Object[] { script, "menu", "001" }));
		// Disposes the window the dialog's constructor built.
		dlg.dispose();
		// The script runs twice. The second run must succeed on the rows the first one wrote, and
		// the single-row checks below show nothing was doubled.
		for (int run = 0; run < 2; run++) {
			BufferedReader in = new BufferedReader(new FileReader(script));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// Each line holds one statement, and everything from its last semicolon on is cut
				// off before it runs.
				dao.executeBySql(line.substring(0, line.lastIndexOf(';')));
			}
			in.close();
		}
		// Exactly one row after two runs.
		assertEquals(1, dao.findBySql("select 1 from sys_menu_module where display_title = 'T'").size());
		Map menu = (Map) dao.findBySql("select icon, tips from sys_menu where menu_code = '900001'").get(0);
		assertEquals("menu.gif", menu.get("icon"));
		assertEquals("Bob's tip", menu.get("tips"));
		assertEquals("R", ((Map) dao.findBySql("select remark from sys_module_view where module_id = '901'").get(0)).get("remark"));
		assertEquals("src", ((Map) dao.findBySql("select ui_source from sys_uimanager where ui_id = 'UI900'").get(0)).get("ui_source"));
		assertEquals("1", ((Map) dao.findBySql("select visible from sys_uidetail where ui_detail_id = 'D900'").get(0)).get("visible"));
	}

	/**
	 * getDeclaredField looks only at the target's own class, so an inherited field throws
	 * NoSuchFieldException.
	 */
	private static void setField(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}

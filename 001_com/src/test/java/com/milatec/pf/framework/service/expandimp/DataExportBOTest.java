/*
 * Tests the configuration export. DataExportBO reads a subsystem's elements and workflows from a
 * seeded H2 database, and each SQL exporter turns the rows named by a tree selection into a script
 * file. Each exporter's service fields are replaced by reflection with dynamic proxies that answer
 * by method name, so the exporters read these prepared rows. Each script is then searched as text
 * or replayed statement by statement on a fresh H2 database, where the restored rows are checked.
 * Global.serverUrl is assigned before each exporter is built, and BeanFactoryUtil's static factory
 * map is changed only for the span of the menu export.
 */
package com.milatec.pf.framework.service.expandimp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.framework.systemmanager.expandimp.ibs.IDataExport;
import com.milatec.pf.framework.systemmanager.expandimp.imp.BillNoRuleSQLExportor;
import com.milatec.pf.framework.systemmanager.expandimp.imp.BillTypeSQLExport;
import com.milatec.pf.framework.systemmanager.expandimp.imp.MenuSQLExport;
import com.milatec.pf.framework.systemmanager.expandimp.imp.ModuleSQLExport;
import com.milatec.pf.framework.systemmanager.expandimp.imp.ViewSQLExport;
import com.milatec.pf.framework.systemmanager.sysmenu.ibs.ISysMenu;
import com.milatec.pf.framework.systemmanager.sysmodule.ibs.ISysModule;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ibs.ISysBillNoRule;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.beans.factory.support.StaticListableBeanFactory;

/**
 * 配置数据导出 reads the elements and the workflows of the chosen subsystem as tree rows.
 */
public class DataExportBOTest extends TestCase {

	/**
	 * The element inserted with ele_code EN comes back under the key chr_code, and the workflow's
	 * wf_name comes back under chr_name, so callers see the BO's key names rather than the table's
	 * columns.
	 */
	public void testElementsAndWorkflowsOfASubsystem() throws Exception {
		DataExportBO bo = new DataExportBO();
		bo.setDao(H2TestDAO.create("dataexp", "001_schema", "001_seed", "001_sysmanage", "002_glwf", "002_svcgl", "001_shell"));
		// The size checks below rely on the seed holding no other element or workflow for
		// subsystem 001.
		bo.getDao().executeBySql("insert into sys_element (chr_id, ele_code, ele_name, sys_id) values ('E1', 'EN', '单位', '001')");
		bo.getDao().executeBySql("insert into sys_wf_flows (wf_id, wf_code, wf_name, sys_id) values ('W1', '001', '报销', '001')");
		List elements = bo.getSysElementsBySysId("001");
		assertEquals(1, elements.size());
		assertEquals("EN", ((Map) elements.get(0)).get("chr_code"));
		List flows = bo.getWorkFlowBySysId("001");
		assertEquals(1, flows.size());
		assertEquals("报销", ((Map) flows.get(0)).get("chr_name"));
		// A subsystem with no workflow gives an empty list, not null.
		assertEquals(0, bo.getWorkFlowBySysId("002").size());
	}

	/**
	 * The bill number rule script deletes a line's element rows before inserting them again, so
	 * running the script on a database that already holds the rule does not double them.
	 */
	public void testBillNoRuleScriptDeletesElementsBeforeInsertingThem() throws Exception {
		// One rule, one rule line and one element row, linked by billnorule_id R1 and
		// billnoruleline_id L1, as the three service lookups return them.
		final Map rule = new HashMap();
		rule.put("billnorule_id", "R1");
		rule.put("billnorule_code", "001");
		rule.put("billnorule_name", "凭证号");
		rule.put("set_year", "2026");
		rule.put("sys_id", "001");
		final Map line = new HashMap();
		line.put("billnorule_id", "R1");
		line.put("billnoruleline_id", "L1");
		line.put("line_no", "1");
		line.put("line_type", "0");
		line.put("ele_code", "EN");
		line.put("level_num", "1");
		line.put("set_year", "2026");
		final Map ele = new HashMap();
		ele.put("billnoruleline_id", "L1");
		ele.put("ele_code", "EN");
		ele.put("level_num", "1");
		ele.put("set_year", "2026");
		// The proxy answers only the three lookups named below, each with a one-row list; any
		// other method returns null.
		ISysBillNoRule service = (ISysBillNoRule) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ISysBillNoRule.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getSysBillNoruleBybillnoruleId"))
							return Collections.singletonList(rule);
						if (method.getName().equals("getSysBillNoruleBybillnorulelineId"))
							return Collections.singletonList(line);
						if (method.getName().equals("findSysbillnoruleeleId"))
							return Collections.singletonList(ele);
						return null;
					}
				});
		// the exporter's service proxy is built (no server is asked), then replaced by the stand-in
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		BillNoRuleSQLExportor exportor = new BillNoRuleSQLExportor();
		// isybillnorule is private and is replaced after the constructor has run, so the export
		// reads the three maps above.
		Field f = BillNoRuleSQLExportor.class.getDeclaredField("isybillnorule");
		f.setAccessible(true);
		f.set(exportor, service);
		// The selection holds one row whose billnorule_id is R1, the rule to export.
		FTree tree = tree("billnorule_id", "R1");
		File file = File.createTempFile("billnorule", ".sql");
		file.deleteOnExit();
		// The third argument is the subsystem id; true means the file was written.
		assertTrue(exportor.exportToFile(tree, file, "001"));
		// The file is read back whole so that its statements can be searched as text.
		String script = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		// The delete is matched with its exact spacing and quoting, so a change in the exporter's
		// statement format also fails this search.
		int delete = script.indexOf("delete from sys_billnoruleele where billnoruleline_id='L1'");
		int insert = script.indexOf("insert into sys_billnoruleele");
		assertTrue(script, insert >= 0);
		// indexOf gives -1 when the text is absent, so presence is checked before order; the
		// script is passed as the message so that a failure shows it whole.
		assertTrue(script, delete >= 0 && delete < insert);
	}

	/**
	 * The module script, run on an empty database, gives back each module's view, its empty tips
	 * as SQL NULL, and every button with its action and status row once, when two modules with
	 * buttons are exported together.
	 */
	public void testModuleScriptRestoresViewsAndButtons() throws Exception {
		// Two modules of subsystem 001. Only 101 has a view, and its map has no tips key. Module
		// 101 has two buttons and 102 has one, three in all.
		final Map m1 = row("module_id", "101", "module_code", "001", "module_name", "凭证", "sys_id", "001", "module_type", "1", "enabled", "1");
		final Map m2 = row("module_id", "102", "module_code", "002", "module_name", "账簿", "sys_id", "001", "module_type", "1", "enabled", "1");
		final Map view = row("module_id", "101", "ui_id", "U1", "ui_code", "U1", "ui_name", "录入", "ui_type", "001", "ui_source", "S", "columns", "2", "set_year", "2026", "sys_id", "001", "disp_order", "1");
		final Map b1 = row("module_id", "101", "status_id", "S1", "button_id", "B1", "action_id", "A1", "enabled", "1", "display_order", "1");
		final Map b2 = row("module_id", "101", "status_id", "S1", "button_id", "B2", "action_id", "A2", "enabled", "1", "display_order", "2");
		final Map b3 = row("module_id", "102", "status_id", "S1", "button_id", "B3", "action_id", "A3", "enabled", "1", "display_order", "1");
		// One handler serves both service interfaces. The first argument chooses module 101 or
		// 102, and a call with no arguments counts as 102.
		InvocationHandler stand = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				boolean first = args != null && "101".equals(args[0]);
				String name = method.getName();
				if (name.equals("findSysModuleByModuleId"))
					return Collections.singletonList(first ? m1 : m2);
				if (name.equals("findSysModuleViewDetail"))
					return first ? Collections.singletonList(view) : Collections.EMPTY_LIST;
				// Both button lookups return the same maps, so every button, action and
				// status-button row in the script comes from b1, b2 and b3.
				if (name.equals("getSysModuleButton") || name.equals("getModleStatusBtnByModleId"))
					return first ? java.util.Arrays.asList(new Map[] { b1, b2 }) : Collections.singletonList(b3);
				return Collections.EMPTY_LIST;
			}
		};
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		ModuleSQLExport exportor = new ModuleSQLExport();
		setField(exportor, "statusModule", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ISysModule.class }, stand));
		setField(exportor, "iuiconfige", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IUIConfigure.class }, stand));
		// Both modules are selected in one export, so rows of one module could end up written
		// under the other as well.
		FTree tree = tree("module_id", "101", "102");
		File file = File.createTempFile("module", ".sql");
		file.deleteOnExit();
		assertTrue(exportor.exportToFile(tree, file, "001"));
		// The replay database has the schema but no seed, so each row counted below comes from the
		// script.
		GeneralDAO dao = H2TestDAO.create("modexp", "001_schema", "001_sysmanage");
		replay(file, dao);
		List views = dao.findBySql("select sys_id from sys_uimanager where ui_id='U1'");
		assertEquals(1, views.size());
		assertEquals("001", ((Map) views.get(0)).get("sys_id"));
		// m1 has no tips key, so the column must come back as SQL NULL and not as the text null.
		assertNull(((Map) dao.findBySql("select tips from sys_module where module_id='101'").get(0)).get("tips"));
		// B1 and B2 of module 101 and B3 of module 102: a count of 3 in each table means no row
		// was lost or written twice.
		assertEquals(3, dao.findBySql("select button_id from sys_button").size());
		assertEquals(3, dao.findBySql("select action_id from sys_action").size());
		assertEquals(3, dao.findBySql("select button_id from sys_module_status_button").size());
	}

	/**
	 * The view script, run on an empty database, gives back the view with its remark text.
	 */
	public void testViewScriptKeepsRemark() throws Exception {
		// The row has no title key, so the restored title must be NULL while remark keeps its
		// text.
		final Map view = row("ui_id", "U2", "ui_code", "U2", "ui_name", "查询", "ui_type", "001", "remark", "凭证查询视图", "columns", "2");
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		ViewSQLExport exportor = new ViewSQLExport();
		setField(exportor, "isysmodule", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ISysModule.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only getViewByUIId returns the view; every other lookup gets an empty
						// list.
						return method.getName().equals("getViewByUIId") ? Collections.singletonList(view) : Collections.EMPTY_LIST;
					}
				}));
		FTree tree = tree("ui_id", "U2");
		File file = File.createTempFile("view", ".sql");
		file.deleteOnExit();
		assertTrue(exportor.exportToFile(tree, file, "001"));
		// A schema-only database, so the remark checked below can only come from the replayed
		// script.
		GeneralDAO dao = H2TestDAO.create("viewexp", "001_schema", "001_sysmanage");
		replay(file, dao);
		Map restored = (Map) dao.findBySql("select remark, title from sys_uimanager where ui_id='U2'").get(0);
		assertEquals("凭证查询视图", restored.get("remark"));
		assertNull(restored.get("title"));
	}

	/**
	 * The bill type script, run on an empty database, gives back an empty source bill type as SQL
	 * NULL, not as the text null.
	 */
	public void testBillTypeScriptKeepsEmptyColumnsNull() throws Exception {
		// The row has no from_billtype_id key, which is the empty column checked after the replay.
		final Map type = row("billtype_id", "BT1", "billtype_code", "001", "billtype_name", "报销单", "enabled", "1", "set_year", "2026");
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		BillTypeSQLExport exportor = new BillTypeSQLExport();
		setField(exportor, "dataExp", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IDataExport.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getBillTypeByTypeId") ? Collections.singletonList(type) : Collections.EMPTY_LIST;
					}
				}));
		FTree tree = tree("billtype_id", "BT1");
		File file = File.createTempFile("billtype", ".sql");
		file.deleteOnExit();
		assertTrue(exportor.exportToFile(tree, file, "001"));
		GeneralDAO dao = H2TestDAO.create("billtypeexp", "001_schema", "001_sysmanage", "002_glwf", "002_svcgl");
		replay(file, dao);
		// Both columns are read in one query: the name proves the row was restored, and the id
		// proves the empty column stayed NULL.
		Map restored = (Map) dao.findBySql("select billtype_name, from_billtype_id from sys_billtype where billtype_id='BT1'").get(0);
		assertEquals("报销单", restored.get("billtype_name"));
		assertNull(restored.get("from_billtype_id"));
	}

	/**
	 * The menu script writes the configuration rows of each view field.
	 */
	public void testMenuScriptWritesViewFieldConfiguration() throws Exception {
		// A single chain links each map to the next by id: menu 101 to module 201 to view U1 to
		// field D1 to the configuration row width=80. The configuration row's uiconf_id is the
		// field's ui_detail_id.
		final Map menu = row("menu_id", "101", "menu_code", "101", "menu_name", "凭证", "user_sys_id", "001");
		final Map module = row("menu_id", "101", "module_id", "201", "module_name", "录入", "sys_id", "001");
		final Map view = row("module_id", "201", "ui_id", "U1", "ui_code", "U1", "ui_name", "录入");
		final Map detail = row("ui_detail_id", "D1", "ui_id", "U1", "field_name", "vou_no");
		final Map conf = row("uiconf_id", "D1", "uiconf_field", "width", "uiconf_value", "80");
		InvocationHandler stand = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("getSysMenusByMenuId"))
					return Collections.singletonList(menu);
				if (name.equals("getSysMenuModuelByMenuId"))
					return Collections.singletonList(module);
				if (name.equals("findSysModuleViewDetail"))
					return Collections.singletonList(view);
				// These two lookups check their argument, so the configuration row is reached only
				// when the export asks for view U1's fields and then for field D1's settings.
				if (name.equals("getViewDetailByUIId") && "U1".equals(args[0]))
					return Collections.singletonList(detail);
				if (name.equals("getSuperViewDetailByConfId") && "D1".equals(args[0]))
					return Collections.singletonList(conf);
				return Collections.EMPTY_LIST;
			}
		};
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		MenuSQLExport exportor = new MenuSQLExport();
		setField(exportor, "isysmenu", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ISysMenu.class }, stand));
		setField(exportor, "iuiconfige", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IUIConfigure.class }, stand));
		// the module service the export looks up on each call
		StaticListableBeanFactory modules = new StaticListableBeanFactory();
		modules.addBean("sys.sysModuleService", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ISysModule.class }, stand));
		// BeanFactoryUtil keeps its factories in a static map keyed by configuration path. The
		// entry for the module configuration is replaced by the factory that holds the proxy.
		Field f = BeanFactoryUtil.class.getDeclaredField("factoryMap");
		f.setAccessible(true);
		String path = "com/milatec/pf/framework/systemmanager/sysmodule/conf/sysModuleconf.xml";
		// put returns the factory that was under the path before, if any, so that it can be
		// restored afterwards.
		Object old = ((Map) f.get(null)).put(path, modules);
		FTree tree = tree("menu_id", "101");
		File file = File.createTempFile("menu", ".sql");
		file.deleteOnExit();
		try {
			assertTrue(exportor.exportToFile(tree, file, "001"));
		} finally {
			((Map) f.get(null)).remove(path);
			// The map is static and outlives this test. Any earlier entry is put back, and the
			// path stays absent if there was none.
			if (old != null)
				((Map) f.get(null)).put(path, old);
		}
		String script = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
		// The insert is matched exactly, with upper-case column names and no spaces around values.
		assertTrue(script, script.indexOf("insert into sys_uiconf_detail(UICONF_ID,UICONF_FIELD,UICONF_VALUE)values('D1','width','80')") >= 0);
	}

	/**
	 * Builds a map from alternating keys and values: row("a", "1", "b", "2") gives {a=1, b=2}. An
	 * odd count throws ArrayIndexOutOfBoundsException when it reaches the last key.
	 */
	private static Map row(String... pairs) {
		Map m = new HashMap();
		for (int i = 0; i < pairs.length; i += 2)
			m.put(pairs[i], pairs[i + 1]);
		return m;
	}

	/** A tree whose selected rows each hold one of the ids under the key. */
	private static FTree tree(final String key, final String... ids) {
		// Only getAllSelectedDatas is overridden, and each call builds new rows. For example,
		// tree("module_id", "101", "102") gives {module_id=101} and {module_id=102}.
		return new FTree() {
			public List getAllSelectedDatas() {
				List l = new ArrayList();
				for (int i = 0; i < ids.length; i++) {
					XMLData d = new XMLData();
					d.put(key, ids[i]);
					l.add(d);
				}
				return l;
			}
		};
	}

	/** Runs an exported script's statements on the database, all but its commit. */
	private static void replay(File file, GeneralDAO dao) throws Exception {
		// Statements are split on a semicolon followed by CRLF, so the script must end each
		// statement that way. A value containing that sequence would be cut in two.
		String[] statements = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()).split(";\r\n");
		for (int i = 0; i < statements.length; i++) {
			// trim lets the commit line match even with leftover whitespace or line breaks around
			// it.
			if (!statements[i].trim().equals("commit"))
				dao.executeBySql(statements[i]);
		}
	}

	/**
	 * getDeclaredField looks only at the target's own class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	private static void setField(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}

package com.milatec.pf.dictionary.service.expAndImp;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * The basic-data export on the server's schema and seed: the configured element tables, their
 * fields, the row count, the rows page by page, and the columns offered to a new configuration.
 */
public class SysConfigBOTest extends TestCase {

	public void testBaseDataExportReadsConfiguredTables() throws Exception {
		GeneralDAO dao = H2TestDAO.create("sysconfig", "001_schema", "001_seed", "001_sysmanage", "001_users",
				"002_glwf", "002_svcgl", "004_offline", "005_pf", "007_dictionary", "011_rule");
		SysConfigDAO configDAO = new SysConfigDAO();
		configDAO.setDao(dao);
		SysConfigBO config = new SysConfigBO();
		config.setDao(dao);
		config.setSysConfigDAO(configDAO);

		assertEquals(2, config.getBaseDataTables("001").size());
		List fields = config.getBaseDataFields("BS");
		assertEquals(3, fields.size());
		assertEquals("3", ((Map) config.getTableRowsCount("ELE_BUDGET_SUBJECT", null).get(0)).get("count(*)"));
		List page = config.getBaseDataByGroup(fields, "ELE_BUDGET_SUBJECT", null, 2, 3);
		assertEquals(1, page.size());
		// the columns a new configuration offers, a primary key column being required
		Map chrId = (Map) config.getEleTableFieldNames("ele_enterprise").get(0);
		assertEquals("CHR_ID", chrId.get("config_field_code"));
		assertEquals("1", chrId.get("is_must"));

		// the edit dialog of a configuration: its table in the table list, its fields ticked
		boolean listed = false;
		for (int i = 0; i < config.getTableNames().size(); i++) {
			listed |= "ELE_ENTERPRISE".equals(((Map) config.getTableNames().get(i)).get("table_code"));
		}
		assertTrue(listed);
		List edited = config.getEleTableFieldNamesViaConfig("ELE_ENTERPRISE", "EN");
		assertEquals("0", ((Map) edited.get(0)).get("is_selected"));
		assertEquals("1", ((Map) edited.get(2)).get("is_selected"));
		assertEquals("名称", ((Map) edited.get(2)).get("config_field_name"));
	}
}

package com.milatec.pf.dictionary.service;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.paramanage.ParaManageBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;


/**
 * The dictionary services on the server's schema and seed: metadata enumerations, element values
 * (with a relation as control element), key elements and element sets.
 */
public class DictionaryServicesTest extends TestCase {

	private GeneralDAO dao;
	private DDSetBO ddSet;
	private DictionaryBO dictionary;
	private int type;

	protected void setUp() throws Exception {
		dao = dao("dict" + getName());
		ddSet = new DDSetBO();
		ddSet.setDao(dao);
		RelationOperation relations = new RelationOperation();
		com.milatec.pf.dictionary.dao.RelationDAO relationDAO = new com.milatec.pf.dictionary.dao.RelationDAO();
		relationDAO.setDao(dao);
		relations.setRelationDAO(relationDAO);
		ddSet.setRelationOperation(relations);
		dictionary = new DictionaryBO();
		dictionary.setDao(dao);
		dictionary.setDDSet(ddSet);
		// signed in as admin, role R202601, in 2026 (what the value services read the year and rights from)
		type = SessionUtil.getType();
		HashMap user = new HashMap();
		user.put("user_id", "1");
		user.put("role_id", "R202601");
		user.put("set_year", "2026");
		SessionUtil.setType(1);
		SessionUtil.setContext(user);
		// the server's parameters, whose current region a value added without one is recorded in
		StaticApplicationContext ctx = new StaticApplicationContext();
		ctx.getBeanFactory().registerSingleton("sys.paraManService", new ParaManageBO());
		SessionUtil.setApplicationContext(ctx);
		SessionUtil.getParaMap().put("App_Curr_Region", "000000");
	}

	protected void tearDown() {
		SessionUtil.setApplicationContext(null);
		SessionUtil.setType(type);
	}

	/** an H2 database with the server's scripts */
	static GeneralDAO dao(String name) throws Exception {
		return H2TestDAO.create(name, "001_schema", "001_seed", "001_sysmanage", "001_users", "002_glwf", "002_svcgl",
				"005_pf", "007_dictionary", "011_rule");
	}

	public void testMetadataEnumerations() throws Exception {
		XMLData value = new XMLData();
		value.put("chr_code", "3");
		value.put("chr_name", "企业");
		ddSet.insertFieldEnumValue("set_type", Arrays.asList(new Object[] { value }));
		assertEquals("1#行政+2#事业+3#企业", dictionary.findFieldEnumValueString("set_type"));
		ddSet.deleteFieldEnumValue("set_type", "3");
		assertEquals("1#行政+2#事业", ((Map) dao.findBySql(
				"select field_valueset from sys_metadata where field_code = 'set_type'").get(0)).get("field_valueset"));
		assertNull(ddSet.getData("SYS_METADATA", null, " and field_code = ?", new Object[] { "none" }, null, 0, 0,
				false).get("row"));
		// a condition with its own order by still gets its count
		assertEquals("0", ddSet.getData("SYS_METADATA", null, " and field_code = ? order by to_number(field_code)",
				new Object[] { "none" }, null, 0, 0, true).get("total_count"));
	}

	/** the value set a metadata card saves is what the enumeration readers return */
	public void testSavedValueSetIsTheFieldsEnumeration() throws Exception {
		Map card = new HashMap();
		card.put("field_code", "fund_type");
		card.put("field_valueset", "1#财政");
		String id = (String) ddSet.insertData("SYS_METADATA", card).get("chr_id");
		card.put("field_valueset", "1#财政+2#自筹");
		ddSet.modifyData("SYS_METADATA", "CHR_ID", id, card);
		assertEquals("1#财政+2#自筹", dictionary.findFieldEnumValueString("fund_type"));
	}

	public void testElementValuesByRelation() throws Exception {
		Map value = new HashMap();
		value.put("chr_code", "209");
		value.put("chr_name", "其他支出");
		value.put("set_year", "2026");
		assertNotNull(dictionary.insertValue("BS", value).get("chr_id"));
		try {
			dictionary.insertValue("BS", value);
			fail("duplicate code accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage().indexOf("209") >= 0);
		}
		relateToUnit001("209");

		ControlDictionaryBO control = new ControlDictionaryBO();
		control.setDDSet(ddSet);
		Map ctrl = new HashMap();
		ctrl.put("EN", "001");
		List values = control.findEleValues("BS", null, null, false, null, ctrl, null);
		assertEquals(1, values.size());
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(1);
		page.setRows(2);
		assertEquals(2, control.findEleValues("BS", page, null, false, null, null, null).size());
		assertEquals(4, page.getTotalrows());
	}

	public void testCoaDetailCodesOfAnElement() throws Exception {
		dao.executeBySql("insert into gl_coa_detail_code (coa_detail_id, level_code) values ('CD0002', '201')");
		List codes = dictionary.getCOADetailCode("1", "bs");
		assertEquals(1, codes.size());
		assertEquals("201", ((Map) codes.get(0)).get("level_code"));
		assertTrue(dictionary.getCOADetailCode("1", "EN").isEmpty());
	}

	public void testModifiedValueRefreshesItsCcids() throws Exception {
		dao.executeBySql("insert into gl_ccids (ccid, coa_id, bs_id, bs_code, bs_name) values ('9', '1', 'BS001', '201', '教育支出')");
		Map value = new HashMap();
		value.put("chr_code", "201");
		value.put("chr_name", "教育");
		assertEquals("教育", dictionary.updateEleValueAndRefreshCCID("BS", "BS001", value).get("chr_name"));
		assertEquals("教育", ((Map) dao.findBySql("select bs_name from gl_ccids where ccid = '9'").get(0)).get("bs_name"));
	}

	public void testKeyElementsAndDuplicateElement() throws Exception {
		ElementSetBO elementSet = new ElementSetBO();
		elementSet.setDao(dao);
		elementSet.setDDSet(ddSet);
		XMLData set = new XMLData();
		set.put("set_type", "VOU");
		set.put("right_list", elementSet.getElementByCondition(" and ele_code = 'EN'"));
		set.put("left_list", elementSet.getElementByCondition(" and ele_code <> 'EN'"));
		elementSet.updateElementSet(set);
		List gl = elementSet.getElementByCondition(" and ele_type = 1");
		assertEquals(1, gl.size());
		assertEquals("EN", ((Map) gl.get(0)).get("ele_code"));

		XMLData element = new XMLData();
		element.put("chr_id", "E099");
		element.put("ele_code", "BS");
		element.put("ele_name", "重复");
		try {
			elementSet.saveorUpdateElement(element);
			fail("duplicate element code accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage().indexOf("BS") >= 0);
		}
		// a new element, without chr_id, of a code that exists
		element.remove("chr_id");
		try {
			elementSet.saveorUpdateElement(element);
			fail("duplicate code of a new element accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage().indexOf("BS") >= 0);
		}
		element.put("chr_id", "E099");
		// a new element gets its value table
		element.put("ele_code", "TE");
		element.put("ele_source", "ELE_TEST");
		elementSet.saveorUpdateElement(element);
		Map value = new HashMap();
		value.put("chr_code", "1");
		assertNotNull(dictionary.insertValue("TE", value).get("chr_id"));
	}

	/** a report parameter's element tree keeps, by the rights condition, the units given to the user */
	public void testElementRightKeepsTheUsersUnits() throws Exception {
		dao.executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name) values ('EN002', '002', '其他单位')");
		List units = dao.findBySql("select k.chr_code from ele_enterprise k where 1=1"
				+ dictionary.getSqlElemRight("1", "R202601", "EN", "k"));
		assertEquals(1, units.size());
		assertEquals("001", ((Map) units.get(0)).get("chr_code"));
	}

	/** a unit added with right is listed for its user by the rights query, a plain one is not; one added without a region is in the current region; a value is found by its code */
	public void testUnitAddedWithRightIsListedForItsUser() throws Exception {
		XMLData unit = new XMLData();
		unit.put("chr_code", "002");
		unit.put("chr_name", "新单位");
		unit.put("rg_code", "000000");
		String id = (String) dictionary.insertEnterpriseWithRight(unit).get("chr_id");
		Map plain = new HashMap();
		plain.put("chr_code", "003");
		plain.put("chr_name", "无权单位");
		assertEquals("000000", dictionary.insertValue("EN", plain).get("rg_code"));
		List units = dictionary.findUserEnterpariseValues(new FPaginationDTO(), new String[] { "chr_id", "chr_code" },
				" and rg_code='000000' order by chr_code").getRecordList();
		assertEquals(2, units.size());
		assertEquals(id, ((Map) units.get(1)).get("chr_id"));
		assertEquals(id, dictionary.getEleValueIDByAlias("en", "002"));
		assertNull(dictionary.findEleValueByCode("EN", "009"));
	}

	/** a COA whose element is kept to its bottom level lists only the leaf values */
	public void testCoaKeepsElementValuesToItsLevel() throws Exception {
		dao.executeBySql("insert into ele_budget_subject (chr_id, chr_code, chr_name, level_num, is_leaf) values ('BS009', '209', '其他支出', 1, 0)");
		ControlDictionaryBO control = new ControlDictionaryBO();
		control.setDDSet(ddSet);
		assertEquals(3, control.findEleValues("BS", null, null, false, "1", null, null).size());
	}

	/** a value list whose condition has its own order by is still filtered by its control element */
	public void testRelationFilterWithOrderedCondition() throws Exception {
		relateToUnit001("202");
		ControlDictionaryBO control = new ControlDictionaryBO();
		control.setDDSet(ddSet);
		Map ctrl = new HashMap();
		ctrl.put("EN", "001");
		List values = control.findEleValues("BS", null, null, false, null, ctrl, " and enabled=1 order by chr_code");
		assertEquals(1, values.size());
		assertEquals("202", ((Map) values.get(0)).get("chr_code"));
	}

	/** relation R01: unit 001 (EN) may use the BS value of the given code */
	private void relateToUnit001(String bsCode) throws Exception {
		XMLData relation = new XMLData();
		relation.put("relation_code", "R01");
		relation.put("pri_ele_code", "EN");
		relation.put("sec_ele_code", "BS");
		XMLData detail = new XMLData();
		detail.put("pri_ele_value", "001");
		detail.put("sec_ele_value", bsCode);
		relation.put("row", Arrays.asList(new Object[] { detail }));
		ddSet.insertRelation(relation);
	}
}

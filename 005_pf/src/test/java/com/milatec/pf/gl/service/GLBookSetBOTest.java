package com.milatec.pf.gl.service;

import com.milatec.pf.dictionary.service.DDSetBO;
import com.milatec.pf.dictionary.service.DictionaryBO;
import com.milatec.pf.dictionary.service.RelationOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * A book set as the book-set screen keeps it: added through the dictionary element ST with its
 * start date, a second with the same code and year refused, and deleted through the book-set
 * service.
 */
public class GLBookSetBOTest extends TestCase {

	public void testAddListDelete() throws Exception {
		GeneralDAO dao = H2TestDAO.create("bookset", "001_schema", "001_seed", "001_sysmanage", "002_glwf", "002_svcgl", "007_dictionary");
		DDSetBO ddSet = new DDSetBO();
		ddSet.setDao(dao);
		ddSet.setRelationOperation(new RelationOperation());
		DictionaryBO dictionary = new DictionaryBO();
		dictionary.setDao(dao);
		dictionary.setDDSet(ddSet);
		XMLData bookSet = new XMLData();
		bookSet.put("chr_code", "T02");
		bookSet.put("chr_name", "book");
		bookSet.put("set_year", "2026");
		bookSet.put("rg_code", "000000");
		bookSet.put("set_type", "1");
		bookSet.put("start_date", "2026-01-01");
		Map added = dictionary.insertValue("ST", bookSet);
		try {
			dictionary.insertValue("ST", bookSet);
			fail("same code and year twice");
		} catch (Exception e) {
		}
		List found = dictionary.findEleValues("ST", null, new String[] { "*" }, false, null, null, " and chr_code='T02'");
		assertEquals(1, found.size());
		assertEquals("2026-01-01", ((Map) found.get(0)).get("start_date"));

		// no server session here: the delete asks the client context whether book sets are remote
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("is_dstore", "0");
		GLBookSetBO books = new GLBookSetBO();
		books.setDao(dao);
		books.deleteBookSet((String) added.get("chr_id"));
		assertTrue(dictionary.findEleValues("ST", null, new String[] { "*" }, false, null, null, " and chr_code='T02'").isEmpty());
	}
}

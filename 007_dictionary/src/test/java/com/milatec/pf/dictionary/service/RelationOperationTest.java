/*
 * Saves one relation through RelationOperation on an H2 database built from the 002_svcgl script
 * alone, then checks each read path against it: the id found by element pair, the details found by
 * primary value, and the read by condition string with its count. Modifying replaces the detail
 * rows, and deleting removes the relation.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.dao.RelationDAO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;


/**
 * An element relation saved as the relation dialog saves it is read back, changed and deleted.
 */
public class RelationOperationTest extends TestCase {

	public void testRelationSaveReadModifyDelete() throws Exception {
		GeneralDAO dao = H2TestDAO.create("relation", "002_svcgl");
		RelationDAO relationDAO = new RelationDAO();
		relationDAO.setDao(dao);
		RelationOperation operation = new RelationOperation();
		operation.setRelationDAO(relationDAO);

		XMLData relation = new XMLData();
		relation.put("relation_code", "R01");
		relation.put("pri_ele_code", "EN");
		relation.put("sec_ele_code", "BS");
		relation.put("set_year", "2026");
		// Two detail rows, both for unit 001 (001 to 101 and 001 to 102), hence the size 2 below.
		relation.put("row", details(new String[] { "001", "101", "001", "102" }));
		String id = operation.insertRelation(relation);

		assertEquals(id, relationDAO.getRelationID("EN", "BS"));
		assertEquals(2, operation.getRelationByPriEleValue("R01", "001", 2026).size());
		XMLData read = operation.getRelation("<c relation_code=\"R01\"/>", true);
		assertEquals("1", read.get("total_count"));
		assertEquals(2, ((XMLData) read.getRecordList().get(0)).getRecordList().size());

		relation.put("relation_id", id);
		relation.put("row", details(new String[] { "002", "201" }));
		operation.modifyRelation(relation);
		// The new row list replaces the old one, so 001 has no details left.
		assertEquals(0, operation.getRelationByPriEleValue("R01", "001", 2026).size());
		assertEquals("201", ((XMLData) operation.getRelationByPriEleValue("R01", "002", 2026).get(0)).get("sec_ele_value"));

		operation.deleteRelation(id);
		// When no relation exists for the pair, the id reads back as an empty string, not null.
		assertEquals("", relationDAO.getRelationID("EN", "BS"));
		assertEquals(0, operation.getRelationByPriEleValue("R01", "002", 2026).size());
	}

	private static List details(String[] pairs) {
		List rows = new ArrayList();
		// Entries are read two at a time, so an array of odd length would fail at pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			XMLData row = new XMLData();
			row.put("pri_ele_value", pairs[i]);
			row.put("sec_ele_value", pairs[i + 1]);
			rows.add(row);
		}
		return rows;
	}
}

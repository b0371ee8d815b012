/*
 * Runs FlowDataBO on a fresh H2 database with routing rows inserted directly. It checks which
 * nodes getNodeRelationList reports as following a start node. setUp builds the database for each
 * test and tearDown drops every object, so runs share no rows.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

/**
 * 流程图查询: the nodes that follow a node, through forward lines.
 */
public class FlowDataBOTest extends TestCase {

	private GeneralDAO dao;

	protected void setUp() throws Exception {
		dao = H2TestDAO.create("flowdata", "001_schema", "001_seed", "001_sysmanage", "002_glwf");
	}

	protected void tearDown() throws Exception {
		dao.executeBySql("drop all objects");
	}

	public void testNodeRelationsFollowALoopOnceAndPerCall() throws Exception {
		// 录入 -> 审核 -> 复核, and 复核 sends the document back to 录入 by a forward line.
		dao.executeBySql("insert into sys_wf_node_conditions (wf_id, node_id, next_node_id, routing_type, condition_id) values"
				+ " ('TF', 'TB', 'TA', '001', '#'), ('TF', 'TA', 'TC', '001', '#'), ('TF', 'TC', 'TB', '001', '#'),"
				+ " ('TF', 'TC', 'TE', '001', '#'), ('TF', 'TX', 'TY', '001', '#')");
		FlowDataDAO flowDataDAO = new FlowDataDAO();
		flowDataDAO.setDao(dao);
		FlowDataBO bo = new FlowDataBO();
		bo.setFlowDataDAO(flowDataDAO);

		// From TA the walk takes TA->TC, then TC->TB and TC->TE, then TB->TA. The loop stops when
		// it reaches TA again, and TA is in the set only because it was reached again. TX->TY is a
		// separate chain, so the call from TX gives just TY: nothing from the first call carries
		// over.
		assertEquals(new HashSet(Arrays.asList(new String[] { "TA", "TB", "TC", "TE" })), bo.getNodeRelationList("TA"));
		assertEquals(new HashSet(Arrays.asList(new String[] { "TY" })), bo.getNodeRelationList("TX"));
	}
}

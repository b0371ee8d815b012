/*
 * Runs workflow service calls by hand against a debug connection and prints their results. main
 * calls the test methods in a fixed order. Each service test calls DebugConnectionSet.debugSet,
 * loads a Spring bean factory from a workflow XML path and fetches sys.workFlowService as
 * IWorkFlowNew. Most tests print any exception and return "ok".
 */
package com.milatec.pf.workflow.test;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class WorkFlowTest {

	GeneralDAO dao = null;

	public static void main(String[] args) throws Exception {
		/**增加对流程的每个节点的操作测试 start*/
		TestDoProcess();
		TestDoBatchProcess();
		TestGetOldDto();
		// TestGetWfLog rethrows its exception, so a failure there ends main before
		// TestGetTasksWithRightBySql and TestgetTasksStatInfo run.
		TestGetWfLog();
		TestGetTasksWithRightBySql();

		/**增加对流程的每个节点的操作测试 end*/
		TestgetTasksStatInfo();

	}

	private static String TestgetTasksStatInfo() {
		try {
			DebugConnectionSet.debugSet();

			BeanFactory menufactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/workflow/conf/WorkFlow.xml");
			IWorkFlowNew workFlowBean = (IWorkFlowNew) menufactory
					.getBean("sys.workFlowService");
			String fsd = "{907C6A29-0122-11DB-8959-A2C2ECE24064}";
			// Arguments are user id, role id and module id, the same order
			// WorkFlowTestPanel.setTableData uses for getModuleAllTasksStatInfo.
			System.out.println(workFlowBean.getModuleAllTasksStatInfo(
					"{20FB16A8-BD71-49B2-9248-EDD5FA5BFA1D}",
					"{C5E3C338-2588-44CD-A045-634BCA9CED66}", fsd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "ok";
	}

	private static String TestGetTasksWithRightBySql() {
		try {
			DebugConnectionSet.debugSet();

			BeanFactory menufactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/workflow/conf/WorkFlow.xml");
			IWorkFlowNew workFlowBean = (IWorkFlowNew) menufactory
					.getBean("sys.workFlowService");
			System.out.println(workFlowBean.getTasksWithRightBySql(
					"{11541B32-7300-4BA7-8DC1-B23330852AF4}",
					"{11541B32-7300-4BA7-8DC1-B23330852AF4}", "PAY_VOUCHER",
					"id", "{2322095f-e40a-11da-ad5e-b8d1bb41cd8d}", "001",
					"detail"));

		} catch (Exception e) {

			e.printStackTrace();
		}

		return "ok";
	}

	private static List TestGetWfLog() throws Exception {
		try {
			DebugConnectionSet.debugSet();

			BeanFactory menufactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/pub/workflow/conf/WorkFlow.xml");
			IWorkFlowNew workFlowBean = (IWorkFlowNew) menufactory
					.getBean("sys.workFlowService");

			// The log list is returned to main rather than printed.
			List wfList = workFlowBean.getWfLogDTO("PAY_VOUCHER", "zdp");

			return wfList;
		} catch (Exception e) {
			throw e;
		}
	}

	private static String TestDoBatchProcess() {
		try {
			List list = new ArrayList();
			// Builds four DTOs, for i = 301 to 304, giving vou_id values ZDP301 to ZDP304. All
			// four share the same bill type, pk_id, module id, table name and region code.
			for (int i = 301; i < 305; i++) {
				zdp dto = new zdp();
				dto.setBilltype_code("361");
				dto.setVou_id("ZDP" + i);
				dto.setPk_id("{0AE06366-3D5A-11DB-AF87-E81AD4A940F3}");
				//  模块ID
				dto.setMb_id("{62EF645A-FF60-11DA-9DA0-CEA1A2CADBB7}");
				//  表名
				dto.setBudget_adjust("zdp");
				//  区划码
				dto.setPa_code("001");

				list.add(dto);
			}
			DebugConnectionSet.debugSet();

			BeanFactory menufactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/workflow/conf/WorkFlow.xml");
			IWorkFlowNew workFlowBean = (IWorkFlowNew) menufactory
					.getBean("sys.workFlowService");

			// WorkFlowTestPanel makes the same call with action "INPUT"; here the remaining text
			// arguments are empty strings and all three flags are false.
			workFlowBean
					.doBatchAllProcessReturnObjWithNoTableName(
							"{91a400d6-e0ce-11da-bbca-8c4c4a0c146d}",
							"{11541B32-7300-4BA7-8DC1-B23330852AF4}",
							"INPUT",
							"",
							"", "",
							list, false, false, false);

			System.out.println("ok");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "ok";
	}

	public static String TestDoProcess() {
		try {
			zdp dto = new zdp();
			dto.setBilltype_code("361");
			dto.setVou_id("ZDP15");
			dto.setPk_id("{44B5D488-160B-11DB-853F-BAC3B97D73B2}");

			dto.setBudget_adjust("zdp");

			DebugConnectionSet.debugSet();

			System.out.println("ok");
		} catch (Exception e) {

			e.printStackTrace();
		}

		return "ok";
	}

	/**
	 * Only sets up the debug connection, and rethrows any failure out of main.
	 */
	public static void TestGetOldDto() throws Exception {
		try {
			DebugConnectionSet.debugSet();
		} catch (Exception e) {
			throw e;
		}
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

}

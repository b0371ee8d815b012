package com.milatec.pf.report.systemmanager.report.runqianreport.view;

import com.milatec.pf.report.service.report.client.HttpSaveExecutor;
import com.milatec.pf.report.systemmanager.report.runqianreport.reportdto.Reprotconfigdto;

import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 * 报表定义, the wizard's 编辑: the wizard's window waits for the report designer (none in this build, so
 * it ends at once) and is enabled again, the definition keeping no designed format.
 */
public class EditReportObjPanelTest extends TestCase {

	public void testEditGoesOnWithoutADesigner() throws Exception {
		Reprotconfigdto dto = new Reprotconfigdto();
		EditReportObjPanel panel = new EditReportObjPanel(dto);
		JFrame wizard = new JFrame();
		try {
			panel.setJparent(wizard);
			panel.actionedit();
			Thread.sleep(3000);
			assertTrue(wizard.isEnabled());
			assertNull(HttpSaveExecutor.Rfgloble);
			assertNull(dto.getRepfilestr());
		} finally {
			wizard.dispose();
		}
	}
}

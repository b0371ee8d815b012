/*
 * Opens a frame showing a retro report built from a selected cell (row, column), an XML string and
 * a retro code, with the report's toolbar on top. On closing, it asks the report engine service to
 * drop the temporary table that `Global.globalHs` holds under the panel's retro GUID before
 * disposing the frame.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.report.interfaces.IRepEngine;
import com.milatec.pf.report.systemmanager.glquery.MulHeadDemo;
import com.milatec.pf.report.systemmanager.reportengine.model.Engine_Model;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import org.springframework.beans.factory.BeanFactory;

public class RetroFrm extends JFrame {
	MulHeadDemo mainReportPanel;

	JToolBar toolar;

	/**
	 * Shows itself at the end, so callers need not call `show`; the title passed to `super` is
	 * then replaced by a fixed title.
	 */
	public RetroFrm(String title, int selectrow, int selctcol,
			String inXMl, String retroCOde) {
		super(title);
		this.getContentPane().setLayout(new BorderLayout());

		mainReportPanel = new MulHeadDemo();
		mainReportPanel.initizeByRetro(selectrow, selctcol, inXMl, retroCOde);

		this.getContentPane().add(mainReportPanel, BorderLayout.CENTER);
		toolar = mainReportPanel.getToolBar();
		this.getContentPane().add(toolar, BorderLayout.NORTH);
		this.setTitle("追溯报表");
		this.setSize(730, 580);
		this.setCentered();
		this.show();
	}
	public void setCentered() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
		  frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
		  frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
		                       (screenSize.height - frameSize.height) / 2);
	  }
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// The hash entry is removed only if the engine reports that the delete succeeded; a
		// failure is printed and the frame is disposed either way.
		if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
			//清除哈希中的表
			BeanFactory engineFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/report/interfaces/reportengine.xml");
			IRepEngine iRepEngine = (IRepEngine) engineFactory.getBean("sys.reportEngineService");
			Vector tempTabs = new Vector();
			tempTabs.add(Global.globalHs.get(mainReportPanel.getRetroGuid()));

			Engine_Model engineModel = new Engine_Model();
			engineModel.setListTmpTables(tempTabs);
			try {
				if (iRepEngine.deleteTmpTableFromEngine(engineModel)){
					Global.globalHs.remove(mainReportPanel.getRetroGuid());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			dispose();
		}
	}
}

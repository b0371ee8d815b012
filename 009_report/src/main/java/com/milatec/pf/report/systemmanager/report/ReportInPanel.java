/*
 * Report display panel. initize lays out a toolbar holding a print button above the display pane
 * of a CSReport built from rp. rp starts null and has no setter here, so code in the package must
 * assign it before initize runs. The name, parameter and macro maps are only stored and returned
 * by accessors in this class.
 */
package com.milatec.pf.report.systemmanager.report;

import com.runqian.report.usermodel.CSReport;
import com.runqian.report.usermodel.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 综合业务系统中统一报表展现panel
 */
public class ReportInPanel extends ReportPanel {


	public static final long serialVersionUID = -1L;
	
	private String raqName = "";
	private Map paramMap = null;
	private Map macroMap = null;
	
	Report rp = null;

	public ReportInPanel() {
		super();
	}

	/**
	 * Each call adds another toolbar and display pane; any exception is printed rather than
	 * thrown.
	 */
	public void initize() {

		try {
			setLayout(new BorderLayout());
			CSReport cSReport = new CSReport(rp);

			// 在本Panel上面加个工具栏，放打印按钮
			JPanel toolbar = new JPanel();
			toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
			JButton button = new JButton("print");
			// Fires on mouse clicks only and prints rp with print(false); failures go to standard
			// error.
			MouseAdapter u = new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					try {
						rp.print(false);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			button.addMouseListener(u);
			toolbar.add(button);

			this.add(toolbar, BorderLayout.NORTH);
			this.add(cSReport.getDisplayPane(), BorderLayout.CENTER);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getRaqName() {
		return raqName;
	}
	
	public void setRaqName(String raqName) {
		this.raqName = raqName;
	}
	
	public Map getMacroMap() {
		return macroMap;
	}
	
	public void setMacroMap(Map macroMap) {
		this.macroMap = macroMap;
	}
	
	public Map getParamMap() {
		return paramMap;
	}
	
	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}
	

}

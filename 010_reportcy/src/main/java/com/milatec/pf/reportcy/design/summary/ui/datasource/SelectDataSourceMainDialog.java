/*
 * Modal dialog that holds a SelectDataSourceMainPanel and forwards populate and update to it.
 * showWindow chooses the constructor from the parent window type. Each constructor runs
 * initComponents, which builds the panel, sets the title, size and modality, and centres the
 * window. main loads a report from a file, shows the dialog on the report's IReportQuerySource and
 * writes the edits back on OK.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.util.Global;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SelectDataSourceMainDialog extends BaseDialog{
	
	private SelectDataSourceMainDialog dialog=this;

	private SelectDataSourceMainPanel selectDataSourceMainPanel;

	/**
	 * 工厂方法
	 * 
	 * @param window
	 * @return
	 */
	public static SelectDataSourceMainDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog.
		if (window instanceof Frame) {
			return new SelectDataSourceMainDialog((Frame) window);
		} else {
			return new SelectDataSourceMainDialog((Dialog) window);
		}

	}

	/**
	 * 测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		SelectDataSourceMainDialog dialog =SelectDataSourceMainDialog.showWindow(
				new JFrame());
		dialog.setSize(600, 600);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres by hand: on a 1920 by 1080 screen, a 600 by 600 dialog goes to (660, 240).
		dialog.setLocation((d.width - dialog.getSize().width) / 2,
				(d.height - dialog.getSize().height) / 2);
		Global.loginmode = 0;

		String fileName = "D:\\alltemp\\0722.xml";
		ReportSessionUtil.getUserInfoContext().setSetYear("2007");
		IReportQuerySource iReportQuerySource = null;

		try {
			File file = new File(fileName);
			Report report = ReportTools.readReportByPath(file);
			// Only a GroupReport can supply the query source here. Any other report ends main
			// before the dialog is shown.
			if (report instanceof GroupReport) {
				GroupReport groupReport = (GroupReport) report;
				Object obj = groupReport.getXMLable();
				if (obj instanceof IReportQuerySource) {
					iReportQuerySource = (IReportQuerySource) obj;
					dialog.populate(iReportQuerySource);					

				}

			}
			else
			{
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// show blocks because the dialog is modal, so getReturnValue below holds the user's
		// choice.
		dialog.show();

		int returnValue = dialog.getReturnValue();
		// OK writes the edits into the loaded source. Any exception from
		// update is ignored.
		if (returnValue == JOptionPane.OK_OPTION) {
			try {
				dialog.update(iReportQuerySource);
				System.out.println(iReportQuerySource.getDataSourceManager());
			} catch (Exception e) {
			}
			dialog.setVisible(false);
			dialog.dispose();
		}

	}

	private SelectDataSourceMainDialog(Frame parent) {
		super(parent);
		jbInit();
	}

	private SelectDataSourceMainDialog(Dialog parent) {
		super(parent);
		jbInit();
	}

	private void jbInit() {
		this.initComponents();
	}

	protected void initComponents() {

		super.initComponents();

		// 缺省的面板
		JPanel defaultPane = (JPanel) this.getContentPane();
		defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));
		// The panel gets this dialog as its owner, and its plugin component fills the centre of
		// the content pane.
		this.selectDataSourceMainPanel = new SelectDataSourceMainPanel(this);

		// Add the new sheet panel to it.
		defaultPane.add(selectDataSourceMainPanel.getPluginComponent(),
				BorderLayout.CENTER);

		this
				.setTitle(DesignInter.getLocText("Datasource-Datasource_Manager"));
		this.setSize(800, 600);
		this.setModal(true);

		//设置双击最大化
    	BuildPanelTools.addMouseListenerForMaxWindow(this);
		// 设置窗体居中
		BuildPanelTools.setWindowCenter(this);

	}

	public void update(Object object) throws SummaryException {
		// A SummaryException from the panel's update reaches the caller unchanged.
		if (selectDataSourceMainPanel != null) {
			this.selectDataSourceMainPanel.update(object);
		}

	}

	/**
	 * 取得主面板，不存在时创建并初始化。
	 */
	private SelectDataSourceMainPanel getSelectDataSourceMainPanel() {
		// Creates and initialises the panel only when initComponents has not already set it.
		if (this.selectDataSourceMainPanel == null) {
			this.selectDataSourceMainPanel = new SelectDataSourceMainPanel(
					this);
			this.selectDataSourceMainPanel.initComponents();
		}
		return this.selectDataSourceMainPanel;

	}

	/**
	 * Forwards only when the panel exists, which initComponents ensures by the end of
	 * construction.
	 */
	public void populate(Object object){
		if (this.selectDataSourceMainPanel != null) {
			this.getSelectDataSourceMainPanel().populate(object);
		}
	}

}

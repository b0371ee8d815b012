package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.LogExceptionBean;
import com.milatec.pf.reportcy.report.op.ReportCore;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * it is only for displaying a report without the standard query panel 
 * <br>
 *
 */
public class ClientReportNoQuery extends FPanel {
	private static final long serialVersionUID = -3902967151865686473L;
	/**
	 * target query report ID
	 */
	protected String reportId;
	/**
	 * report display component
	 */
	protected ReportDisplayPanel reportDisplay;
	
	
	
	/**
	 * constructor
	 *
	 *
	 */
	public ClientReportNoQuery() {
		this.addMouseListener(mouseListener);
	}

	// Server data is released when the panel leaves a shown window for good, not when it is only
	// hidden in another tab. reportDisplay is set to null after release, so a later initize makes
	// getReportDisplay create a new panel.
	public void removeNotify() {
		super.removeNotify();
		try{
			if (reportDisplay != null) {
				reportDisplay.releaseServerData();
			}
			reportDisplay = null;
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
	}

	/**
	 * report ID
	 * @param reportId
	 */
	public void setReportId(String reportId) {
		this.reportId = reportId;		
	}


	/**
	 * get report Id
	 */
	public String getReportId() {
		return reportId;
	}

	
	
	/**
	 * initialize for showing a report
	 *
	 */
	public void initize() {
		this.setLayout(new BorderLayout());
		
		ReportCore reportCore = new ReportCore(this.reportId);
		reportCore.setFirstLoadData(false);
		
		try{
			this.reportDisplay = this.getReportDisplay(reportCore);
			// get data from server
			reportCore.execute();
			reportDisplay.repaintNoQueryPanel();			
		}catch(RuntimeException ex){
	    	MessageBox.showErrorMessge(ex, this);
	    	throw ex;
		}			
		// A null display is logged with the report ID and turned into a RuntimeException.
		if(this.reportDisplay == null) {
			LogExceptionBean logBean = null;
			logBean = ReportTools.generateLogExceptionBean();
			logBean.setReportID(this.reportId);
			
			StringBuffer message = new StringBuffer();
			message.append("ClientReportNoQuery.java:中,得到的reportDisplay对象为null");
			logBean.setMessage(message.toString());
			Log.logger.error(logBean);
			
			throw new RuntimeException(logBean.getMessage());
		}
		this.add(reportDisplay);
		this.setVisible(true);
	}

	/**
	 * get the display component of the report, created on the first call<br>
	 * @param reportCore
	 */
	public ReportDisplayPanel getReportDisplay(ReportCore reportCore) {
		if(this.reportDisplay == null) {
			this.reportDisplay = new ReportDisplayPanel(reportCore);
		}
		return reportDisplay;
	}

	private MouseAdapter mouseListener = new MouseAdapter() {
		// residual double Click element
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			if (e.getClickCount() > 1) {
			}
		}
	};

	/**
	 * testing
	 * 
	 */
	public static void main(String[] args) {
		new ClientReport();
	}

}

/*
 * Wraps HFSettingPanel in a modal, resizable dialog that edits either the headers or the footers
 * of one Report, as chosen by the isHeader flag. populate hands the panel a map of per-page-type
 * ReportHF objects that HeaderFooterEx.cloneReportHFHash builds from the report. update takes the
 * edited map back from the panel and writes it into the report through
 * HeaderFooterEx.updateHFToReport. populate must run before the no-argument update, because that
 * overload reads the report stored by populate.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.HeaderFooterEx;
import com.fr.dialog.BaseDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class HFSettingDialog extends BaseDialog {
	
	private static final long serialVersionUID = -2435988552014978420L;
	
	private HFSettingPanel settingPanel;
	/**
	 * Both constructors overwrite this default; it picks headers or footers for both the clone in
	 * populate and the write-back in update.
	 */
	private boolean isHeader = true;
	/**
	 * Stays null until populate is called, so the no-argument update returns false before then.
	 */
	private Report report;
	
    /**
     * Stand-alone harness: a frame with one button that opens a header dialog; closing the frame
     * ends the JVM.
     */
    public static void main(String[] args) {
    	final JFrame frame = new JFrame(){
    		protected void processWindowEvent(WindowEvent e){
    			super.processWindowEvent(e);
    			if(e.getID()==WindowEvent.WINDOW_CLOSING){
    				System.exit(0);
    			}
    		}

    		public synchronized void setTitle(String newTitle) {
    			super.setTitle(newTitle);
    			enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    		}

    	};
    	
    	JButton testButton = new JButton("设置");
		
		testButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				HFSettingDialog dialog = new HFSettingDialog(frame, true);
				dialog.show();
			}
			
		});
		
		frame.getContentPane().add(testButton);
		frame.setSize(100, 100);
		frame.show();
    }
	
	/**
	 * Picks the constructor by owner type; any other Window, or null, gets a null Frame owner. The
	 * dialog is built and returned but not shown.
	 */
	public static HFSettingDialog showWindow(Window window, boolean isHeader){
    	if (window instanceof Frame){
    		return new HFSettingDialog((Frame)window, isHeader);
    	}
    	else if (window instanceof Dialog){
    		return new HFSettingDialog((Dialog)window, isHeader);
    	}
    	else{
    		return new HFSettingDialog((Frame)null, isHeader);
    	}
	}

    public HFSettingDialog(Frame frame, boolean isHeader) {
    	super(frame);
    	this.isHeader = isHeader;
        initComponents();
    }
    
    public HFSettingDialog(Dialog dialog, boolean isHeader){
    	super(dialog);
    	this.isHeader = isHeader;
		initComponents();
    }

    public void initComponents() {
    	super.initComponents();
    	
    	settingPanel = new HFSettingPanel();
    	JPanel panelRoot = (JPanel)this.getContentPane();
    	panelRoot.setLayout(new BorderLayout(5,5));
    	panelRoot.add(settingPanel.getRootPanel(), BorderLayout.CENTER);
    	panelRoot.add(createControlButtonPane(), BorderLayout.SOUTH);

    	// Because the dialog is modal, show() blocks the caller until the dialog closes, so
    	// callers can read the result right after it.
    	super.setModal(true);
    	setSize(660, 410);
    	this.setResizable(true);
    	BuildPanelTools.center(this);
    }
    
    public void populate(Report report){
    	this.report = report;
    	if(report==null)
    		return;
    	Map reportHFHash = HeaderFooterEx.cloneReportHFHash(report, isHeader);
    	settingPanel.populate(reportHFHash);
    }
    
    public boolean update(){
    	return update(report, isHeader);
    }
    
    /**
     * Returns false only for a null report. It still returns true for a report that is not an
     * AbstractReport, although nothing is written then. settingPanel.update first stores the edits
     * of the selected type in the map.
     */
    public boolean update(Report report, boolean isHeader){
    	if(report==null)
    		return false;
    	Map newReportHFHash = settingPanel.update();
    	if (report instanceof AbstractReport){
        	AbstractReport abstReport = (AbstractReport)report;        	
            HeaderFooterEx.updateHFToReport(abstReport, isHeader, newReportHFHash);
    	}
    	return true;
    }

}

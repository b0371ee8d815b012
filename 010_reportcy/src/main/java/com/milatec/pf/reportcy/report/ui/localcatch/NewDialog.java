/*
 * A modal dialog that holds an enabled CatchStylePanel above the base dialog's control buttons.
 * The list panel uses it to create and edit local settings. showWindow picks the Frame or Dialog
 * constructor from the owner's type. Callers populate the dialog, show it, check getReturnValue,
 * and then copy the panel into a LocalCatchSettingBean with update.
 */
package com.milatec.pf.reportcy.report.ui.localcatch;

import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class NewDialog extends BaseDialog 
{
	private String  reportID , reportType ;
	private static final long serialVersionUID = 3411861170790736306L;
    
	private CatchStylePanel   catchStylePanel ; 

	/**
	 * The id and type are assigned before initComponents because the panel built there reads them.
	 */
	private NewDialog(Dialog dialog , String  reportID , String reportType ) {
		super(dialog);
		this.reportID = reportID ;
		this.reportType = reportType ;
		initComponents();
	}
	private NewDialog(Frame frame , String  reportID , String reportType ) {
		super(frame);
		this.reportID = reportID ;
		this.reportType = reportType ;
		initComponents();
	}
	
	/**
	 * Any owner that is not a Frame is cast to Dialog.
	 */
	public static NewDialog showWindow(Window window ,   String  reportID , String reportType){
		if(window instanceof Frame){
			return new NewDialog((Frame)window,  reportID, reportType);
		}else {
			return new NewDialog((Dialog)window,  reportID, reportType);
		}
	}
	
	protected void doOK() {
		super.doOK();
	}
	
	protected void initComponents(){
		super.initComponents();
		JPanel querySetPanel = (JPanel)this.getContentPane();
		querySetPanel.setLayout(new BorderLayout());
		querySetPanel.add(getCatchStylePanel().getPluginComponent() , BorderLayout.CENTER);
		querySetPanel.add(super.createControlButtonPane(),BorderLayout.SOUTH);		
		
		// The size is set before centering so that the final size is the one centered on the
		// owner.
		setSize(600 , 450);     
		setTitle("报表设置");
		setModal(true);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}	
	
	/**
	 * Unlike the list panel's display copy, this panel shows the attribute setting button.
	 */
	private CatchStylePanel getCatchStylePanel() {
		if(catchStylePanel == null ){
			catchStylePanel= new CatchStylePanel() ;
			catchStylePanel.setShowAttributeSettingButton(true);
			catchStylePanel.setReportID(reportID);
			catchStylePanel.setReportType(reportType);
			catchStylePanel.initComponents();
		}
		return catchStylePanel;
	}
	
	public void populate(LocalCatchSettingBean localCatchSettingBean){
		getCatchStylePanel().populate(localCatchSettingBean);
	}
	public void populate(LocalCatchBean localCatchBean){
		getCatchStylePanel().populate(localCatchBean);
	}
	
	public void update(LocalCatchSettingBean localCatchSettingBean){
		getCatchStylePanel().update(localCatchSettingBean);
	}

	public String getReportID(){
		return reportID;
	}

	/**
	 * The panel is built in the constructor, so changing the id or type afterwards does not reach
	 * the panel already shown.
	 */
	public void setReportID(String reportID){
		this.reportID = reportID;
	}

	public void setReportType(String reportType){
		this.reportType = reportType;
	}
	
	/**
	 * Enables or disables only the settings panel; the dialog window and its buttons stay usable.
	 */
	public void setEnabled(boolean enabled){
		getCatchStylePanel().setEnabled(enabled);
	}
}

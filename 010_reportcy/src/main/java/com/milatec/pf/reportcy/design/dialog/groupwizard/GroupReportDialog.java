/*
 * Modal dialog that hosts a GroupReportWizardPanel for binding data to a group report and forwards
 * update, populate and data source calls to that panel. Both constructors store the
 * ShowComponentControl before initComponents, which builds the panel from it and registers this
 * dialog as its OK and cancel action. When no control was given, getShowComponentControl creates
 * one with buttons shown.
 */
package com.milatec.pf.reportcy.design.dialog.groupwizard;

import com.milatec.pf.reportcy.common.gui.uibean.ShowComponentControl;
import com.milatec.pf.reportcy.common.ifun.ui.IDialogButtons;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JPanel;

/** 
 * 分组报表绑定数据的对话框.
 */

public class GroupReportDialog extends BaseDialog implements IDialogButtons {
	/**
	 * Picks the constructor that matches the owner's type; any Window that is not a Frame is cast
	 * to Dialog, so other window types fail the cast.
	 */
	public static GroupReportDialog showWindow(Window window, ShowComponentControl showComponentControl) {
	    if (window instanceof Frame) {
	        return new GroupReportDialog((Frame) window, showComponentControl);
	    } else {
	        return new GroupReportDialog((Dialog) window, showComponentControl);
	    }
	}

	public TableData getSelectedTableData() {
		return groupReportWizardPanel.getSelectedTableData();
	}
	
	public GroupReportDialog(Frame parent,ShowComponentControl showComponentControl) {
	      super(parent);
	      setShowComponentControl(showComponentControl);
	      this.initComponents();
	}
	
	public GroupReportDialog(Dialog parent, ShowComponentControl showComponentControl) {
	      super(parent);
	      setShowComponentControl(showComponentControl);
	      this.initComponents();
	}

	/**
	 * Assigned only in initComponents; every delegating method relies on it having run, which both
	 * constructors ensure.
	 */
	private GroupReportWizardPanel groupReportWizardPanel = null;
	private ShowComponentControl showComponentControl;
	
	    public void update(GroupReport groupReport) {
	        groupReportWizardPanel.update(groupReport);
	    }
	
	    public void update(LinearReport linearReport) {
	        groupReportWizardPanel.update(linearReport);
	    }
	
	    public void populate(GroupReport groupReport) {
	        groupReportWizardPanel.populate(groupReport);
	    }
	
	    public void addPrivateDatasource(TableData tableData, String dataSourceName, boolean isRemoveAllDBNode) {
	        groupReportWizardPanel.addPrivateDatasource(tableData, dataSourceName, isRemoveAllDBNode);
	    }
	    
    /**
     * 初始化组件.
     */
    public void initComponents() {
    	
        super.initComponents();
        // Sets this dialog as the action even on a control the caller supplied.
        getShowComponentControl().setOkCancelAction(this);
        groupReportWizardPanel = new GroupReportWizardPanel(getShowComponentControl());
        groupReportWizardPanel.initComponents();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(groupReportWizardPanel, BorderLayout.CENTER);
        // The title is the localized text with an ellipsis appended; the dialog is 600 by 400,
        // modal and centered on its owner.
        setTitle(Inter.getLocText("BindD-Bind_Data") + "...");
        setSize(600, 400);
        setModal(true);
        GUICoreUtils.setWindowCenter(getOwner(),this);
    }
    
	/**
	 * Left empty, so any list passed here is ignored.
	 */
	public void addDbListToTree(List listTableData)
	{
	}

	/**
	 * Both doCancel and doOK only forward to BaseDialog's handling.
	 */
	public void doCancel()
	{
		super.doCancel();
	}

	public void doOK()
	{
		super.doOK();
	}

	/**
	 * Falls back to a control that shows its buttons and reports OK and cancel to this dialog, so
	 * a null control passed to a constructor still yields a working panel.
	 */
	public ShowComponentControl getShowComponentControl() {
		if (showComponentControl == null) {
			showComponentControl = new ShowComponentControl();
			showComponentControl.setShowButtons(true);
			showComponentControl.setOkCancelAction(this);
		}
		return showComponentControl;
	}

	public void setShowComponentControl(
			ShowComponentControl showComponentControl) {
		this.showComponentControl = showComponentControl;
	}
	
	public TableData[] getAllPrivateTableData() {
		return groupReportWizardPanel.getAllPrivateTableData();
	}
	
	public void selectPrivateDatasourceByName(String defaultSelectDataSourceName) {
		groupReportWizardPanel.selectPrivateDatasourceByName(defaultSelectDataSourceName);
	}
}

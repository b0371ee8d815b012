/*
 * Shows a modal dialog for choosing system statuses from a tree and returning them to the module
 * new or modify dialog that opened it. Construction builds the panel from an XML layout, loads
 * every status, and pre-marks those the parent already lists, matching on status_id; it blocks
 * until the dialog is disposed. On OK, a status that was already on the parent keeps its old
 * display_title, while a newly chosen one takes its status_name. For a modify parent, statuses
 * that were unticked are also queued on the parent for deletion.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SysStatusTreeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private FPanel statusTreePanel = null;
	
	private FButton btn_ok = null;
	
	private FButton btn_cancel = null;
	
	/**
	 * Only UISysModuleNew and UISysModuleModify parents are read from and written to; any other
	 * type gets an unmarked tree and no result.
	 */
	private JDialog parentView = null;
	
	private UISysModuleOperation sysModOp = new UISysModuleOperation();
	
	private FTree sysStatusTree = null;
	
	private List selectedDatas = null;
	
	/**
	 * Holds the parent's status rows as read during construction. The OK handler reuses them both
	 * to carry display titles over and to find statuses the user unticked; it stays null for other
	 * parent types.
	 */
	private List oldModulestatus = null;

	public SysStatusTreeDialog(JFrame frame, JDialog parentView) {

		super(frame, "状态", true);

		this.parentView = parentView;

		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() {

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysmodule/ui/SysStatusDialog.xml", true);

			statusTreePanel = (FPanel) factory
					.createControlById("panel_status_tree");

			getContentPane().add(statusTreePanel);
			
			sysStatusTree = (FTree) statusTreePanel.getSubControl("tree_status");
			// Tree nodes are built from the status_code and status_name of each status record.
			sysStatusTree.setDataBySpecCode(sysModOp.findAllSysStatus(), "status_code", "status_name", "状态");

			XMLData Modulestatus = null;
			
			if (parentView instanceof UISysModuleModify) 
			{
				oldModulestatus = ((UISysModuleModify) parentView).getModifyViewStatusTableData();
			
				for (int i = 0; oldModulestatus != null && i < oldModulestatus.size(); i++) 
				{
					Modulestatus = (XMLData) oldModulestatus.get(i);
					sysStatusTree.markSelectionBySpecFieldValue("status_id", Modulestatus.get("status_id"));
				}
			}
			
			if (parentView instanceof UISysModuleNew) 
			{
				oldModulestatus = ((UISysModuleNew) parentView).getNewViewStatusTableData();	
				
				for (int i = 0; oldModulestatus != null && i < oldModulestatus.size(); i++) 
				{
					Modulestatus = (XMLData) oldModulestatus.get(i);	
					sysStatusTree.markSelectionBySpecFieldValue("status_id", Modulestatus.get("status_id"));
				}
			}
						
			btn_ok = (FButton) statusTreePanel.getSubControl("btn_ok");

			btn_cancel = (FButton) statusTreePanel.getSubControl("btn_cancel");

			btn_ok.setMnemonic(KeyEvent.VK_O);
			
			btn_cancel.setMnemonic(KeyEvent.VK_C);

			doEvent();
		} catch (Exception e) {
			// Only the message is logged; the dialog is still shown, even if the buttons were
			// never wired.
			LogClient.error(e.getMessage());
		}

		setResizable(false);

		setSize(400, 480);

		Tools.centerWindow(this);

		setVisible(true);
	}

	public void doEvent() {

		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				XMLData tempData = null;
				XMLData oldStatus = null;
				
				selectedDatas = sysStatusTree.getAllSelectedDatas();

				List statusIdList = new ArrayList();
				
				boolean flag = true;
				for (int i = 0; selectedDatas != null && i < selectedDatas.size(); i++) 
				{
					tempData = (XMLData) selectedDatas.get(i);	
					flag = true;
					
					// Scans the previous rows, and the first row with an equal, non-null status_id
					// supplies the title. For example, with old rows s1 titled Custom and s2, and
					// selection s1 and s3: s1 keeps Custom and s3 gets its status_name.
					for (int k = 0; oldModulestatus!= null && k < oldModulestatus.size(); k++) 
					{
						oldStatus = (XMLData)oldModulestatus.get(k);
						
						if(tempData.get("status_id")!=null
								&&tempData.get("status_id").equals(oldStatus.get("status_id")))
						{
							tempData.put("display_title", oldStatus.get("display_title"));
							flag = false;
							break;
						}
					}
					
					if(flag)
					{
						tempData.put("display_title", tempData.get("status_name"));
					}
					
					// Collected for the deletion check below; a row without a status_id adds null.
					statusIdList.add(tempData.get("status_id"));
				}

				// For a new-module parent, no deletion list is touched; the selection is passed on
				// as it is.
				if (parentView instanceof UISysModuleNew) 
				{
					((UISysModuleNew) parentView)
							.setNewViewStatusTableData(selectedDatas);	
				} 
				else if (parentView instanceof UISysModuleModify) 
				{
					XMLData temp = null;
					
					// Old ids missing from the new selection are appended to the parent's deletion
					// list. With old s1, s2 and selection s1, s3, only s2 is added; a new row such
					// as s3 needs no entry here.
					for (int k = 0; oldModulestatus!= null && k < oldModulestatus.size(); k++) 
					{
						temp = (XMLData)oldModulestatus.get(k);
						if(temp!=null&&!statusIdList.contains(temp.get("status_id")))
						{
							((UISysModuleModify)parentView).getStatusIdsToBeDeleted().add(temp.get("status_id"));
						}
					}
						
					((UISysModuleModify) parentView)
							.setModifyViewStatusTableData(selectedDatas);
				}
				
				dispose();
			}
		});

		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Null until OK has been pressed at least once.
	 */
	public List getSelectedDatas() {
		return selectedDatas;
	}
}

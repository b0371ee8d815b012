/*
 * Shows a modal dialog in which the user ticks system actions in a tree and hands the chosen
 * actions back to the module new or modify dialog that opened it. The constructor builds the panel
 * from an XML layout, fills the tree with every action from the module service, and pre-marks the
 * actions the parent already holds, matching on action_id. Because setVisible(true) runs at the
 * end of construction on a modal dialog, the constructor does not return until OK or Cancel
 * disposes the dialog. OK stamps each selection with a new button_id and a display title before
 * passing the list to the parent.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysaction.ui.UISysActionNew;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SysActionTreeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private FPanel actionTreePanel = null;

	/**
	 * Decides where results go: only UISysModuleNew and UISysModuleModify parents are read from
	 * and written to. With any other parent type, the tree starts unmarked and OK passes nothing
	 * back.
	 */
	private JDialog parentView = null;
	
	private UISysModuleOperation sysModOp = new UISysModuleOperation();
	
	private FTree sysActionTree = null;//available actions
	
	/**
	 * Null until OK is pressed; after that it holds the list handed to the parent, which
	 * getSelectedDatas also returns.
	 */
	private List selectedDatas = null;
	
	private FButton btn_create_action = null;
	
	private FButton btn_ok = null;
	
	private FButton btn_cancel = null;

	public SysActionTreeDialog(JFrame frame, JDialog parentView) {

		super(frame, "操作", true);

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
					"com/milatec/pf/framework/systemmanager/sysmodule/ui/SysActionDialog.xml", true);

			actionTreePanel = (FPanel) factory
					.createControlById("panel_action_tree");

			getContentPane().add(actionTreePanel);
			
			sysActionTree = (FTree) actionTreePanel.getSubControl("tree_action");
			// Tree nodes are built from the action_code and action_name of each action record.
			sysActionTree.setDataBySpecCode(sysModOp.findAllSysActions(), "action_code", "action_name", "操作");

			XMLData moduleAction = null;
			List oldModuleActions = null;
			
			if (parentView instanceof UISysModuleModify) 
			{
				oldModuleActions = ((UISysModuleModify) parentView).getModifyViewButtonTreeData();
			
				// The null test sits in the loop condition, so a parent with no button data simply
				// skips marking.
				for (int i = 0; oldModuleActions != null && i < oldModuleActions.size(); i++) {
					moduleAction = (XMLData) oldModuleActions.get(i);
					sysActionTree.markSelectionBySpecFieldValue("action_id", moduleAction.get("action_id"));

				}
			}
			
			if (parentView instanceof UISysModuleNew) 
			{
				oldModuleActions = ((UISysModuleNew) parentView).getNewViewButtonTreeData();
			
				for (int i = 0; oldModuleActions != null && i < oldModuleActions.size(); i++) {
					moduleAction = (XMLData) oldModuleActions.get(i);
					sysActionTree.markSelectionBySpecFieldValue("action_id", moduleAction.get("action_id"));

				}
			}
						
			// Every control of type button in this dialog gets a RefMouseAdapter bound to this
			// dialog.
			List btn = UITools.getControlByType(this, "button");

			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			btn_create_action = (FButton) actionTreePanel
					.getSubControl("btn_create_action");

			btn_ok = (FButton) actionTreePanel.getSubControl("btn_ok");

			btn_cancel = (FButton) actionTreePanel.getSubControl("btn_cancel");

			// Keyboard mnemonics A, O and C for create, OK and cancel.
			btn_create_action.setMnemonic(KeyEvent.VK_A);
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);

			doEvent();
		} catch (Exception e) {
			// Any failure is only printed; the dialog is still sized, centred and shown, even if
			// it failed before doEvent wired the buttons.
			e.printStackTrace();
		}

		setResizable(false);

		setSize(400, 480);

		Tools.centerWindow(this);

		setVisible(true);
	}

	public void doEvent() {

		btn_create_action.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The new-action dialog is given this dialog and the action tree.
				new UISysActionNew(Global.mainFrame,
						SysActionTreeDialog.this, sysActionTree);
			}
		});

		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				XMLData tempData = null;

				// Every record still selected, including ones pre-marked from the parent, receives
				// a fresh button_id, so ids from an earlier selection are not kept. Its
				// display_title is reset to action_name.
				selectedDatas = sysActionTree.getAllSelectedDatas();

				for (int i = 0; selectedDatas != null && i < selectedDatas.size(); i++) 
				{
					tempData = (XMLData) selectedDatas.get(i);	
					tempData.put("button_id", UUIDRandom.generate());
					tempData.put("display_title", tempData.get("action_name"));
				}

				// The whole selection list is handed to the matching parent setter.
				if (parentView instanceof UISysModuleNew) 
				{
					((UISysModuleNew) parentView)
							.setNewViewButtonTreeData(selectedDatas);
				} 
				else if (parentView instanceof UISysModuleModify)
				{
					
							((UISysModuleModify) parentView)
									.setModifyViewButtonTreeData(selectedDatas);
						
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

	public List getSelectedDatas() {
		return selectedDatas;
	}

	/**
	 * Linear scan over the tree's data rows, each cast to HashMap. Returns true at the first row
	 * whose action_code equals the argument, and false for an empty tree or no match. Each row
	 * must hold a non-null action_code.
	 */
	public boolean isActionCodeExist(String newActionCode) {

		boolean flag = false;

		for (int i = 0; i < sysActionTree.getData().size(); i++) {

			HashMap m = (HashMap) sysActionTree.getData().get(i);

			String actionCode = (String) m.get("action_code");
			
			if (actionCode.equals(newActionCode)) {
				flag = true;
				break;
			}
		}

		return flag;
	}
}

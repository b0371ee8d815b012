/*
 * Shows a modal dialog that adds one action-type and flag entry to the tolly list of the node held
 * by the parent UINodeNew. jbInit builds the controls from an XML layout, fills the action-type
 * combo from metadata enum values, wires the OK and Cancel buttons and shows the dialog centred.
 * Because the dialog is modal, setVisible(true) blocks, so the constructor returns only after the
 * dialog closes. mouseClicked finds the clicked button through a reflective getId call and then
 * either appends the entry, rejecting exact duplicates, or just closes.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeTollyActionType;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * 节点操作记账设置对话框
 */
public class UITollyDialog extends JDialog {
	private static final long serialVersionUID = -2846355335020781438L;
	private FPanel treePanel = null;
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private UINodeNew parentPanel = null;
	private FComboBox actionTypeCombox = null;
	private FCard card_edit = null;
	
	/**
	 * Errors from initialisation are logged and not rethrown, so the caller gets an object even if
	 * setup failed.
	 */
	public UITollyDialog(JFrame frame,UINodeNew parentPanel) {
		super(frame, "节点操作记账", true);
		this.parentPanel = parentPanel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	
	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/ActionTypeTolly.xml", true);
			this.treePanel = (FPanel) factory
					.createControlById("panel_tolly");
			this.getContentPane().add(this.treePanel);
			card_edit = (FCard)this.treePanel.getSubControl("card_edit");
			CDD_MetaData cddMd = new CDD_MetaData();
			this.actionTypeCombox = (FComboBox)this.treePanel.getSubControl("ACTION_TYPE_CODE");
			this.actionTypeCombox.setRefModel(cddMd.getFieldEnumValueString("action_type"));
			// "INPUT" is the preselected action type each time the dialog opens.
			this.actionTypeCombox.setValue("INPUT");
			
			this.btn_ok = (FButton) this.treePanel.getSubControl("btn_ok");
			// Pressing Enter anywhere in the window triggers OK through RefActionListener.
			this.btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			this.btn_ok.addMouseListener(new RefMouseAdapter(this));

			this.btn_cancel = (FButton) this.treePanel.getSubControl("btn_cancel");
			this.btn_cancel.addMouseListener(new RefMouseAdapter(this));
			
		} catch (Exception e) {
			// Any failure while building the layout disposes the dialog before it is sized or
			// shown.
			e.printStackTrace();
			this.dispose();
			return;
		}
		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a fixed 250x300 window; on a 1920x1080 screen it lands at x=835, y=390.
		this.setBounds((screenSize.width - 250) / 2, (screenSize.height - 300) / 2, 250, 300);
		this.setVisible(true);
	}
	
	public void mouseClicked(MouseEvent e) {
		// id starts empty, so clicks with other mouse buttons match neither button and do nothing.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// Reflection lets any source with a public no-argument getId work; if the lookup
				// fails, the error is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			DTOWfNodeTollyActionType tollyNode = new DTOWfNodeTollyActionType();
			String node_id = parentPanel.tmp_node_info.getNODE_ID().toString();
			// The action type and flag are read from the card's data map, not directly from the
			// combo.
			String action_type_code = card_edit.getData().get("ACTION_TYPE_CODE").toString();
			String tolly_flag = card_edit.getData().get("TOLLY_FLAG").toString();
			tollyNode.setNODE_ID(node_id);
			tollyNode.setACTION_TYPE_CODE(action_type_code);
			tollyNode.setTOLLY_FLAG(tolly_flag);
			List listTemp = parentPanel.tmp_node_info.getTolly_list();
			// An existing entry blocks the add only if all three of its fields are non-empty and
			// equal ignoring case; for example, an existing ("N1","input","1") blocks a new
			// ("n1","INPUT","1").
			if(listTemp!=null){
				for (int i = 0; i < listTemp.size(); i++) {
					Object obj = listTemp.get(i);
					if(obj!=null){
						DTOWfNodeTollyActionType nodeTollyInfo = (DTOWfNodeTollyActionType)obj;
						String old_node_id = nodeTollyInfo.getNODE_ID();
						String old_action_type_code = nodeTollyInfo.getACTION_TYPE_CODE();
						String old_tolly_flag = nodeTollyInfo.getTOLLY_FLAG();
						if(old_node_id!=null&&!old_node_id.equals("")&&old_node_id.equalsIgnoreCase(node_id)
								&&old_action_type_code!=null&&!old_action_type_code.equals("")&&old_action_type_code.equalsIgnoreCase(action_type_code)
								&&old_tolly_flag!=null&&!old_tolly_flag.equals("")&&old_tolly_flag.equalsIgnoreCase(tolly_flag)){
								// Returning here keeps the dialog open so the user can change the
								// selection.
								MessageBox.msgBox(Global.mainFrame, "存在相同的操作记账授权!",2);
								return;
							}
						}
					}
				}
			
			// The entry is appended to the parent node's own list, so parentPanel sees it after
			// the dialog closes.
			parentPanel.tmp_node_info.getTolly_list().add(tollyNode);
			dispose();
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			// Cancel closes the dialog without touching the node's list.
			dispose();
		}
	}
}

/*
 * A modal dialog that edits one field record. It fills an FCard from either the tree's selected
 * data or the main panel's first selected table row. On OK it saves the card through
 * UIFieldManagerOperation, pushes the new data into the tree, then makes the main panel reload
 * page one for the saved table_code and reselect the row by chr_id. All setup runs in jbInit,
 * which ends by showing the dialog; because the dialog is modal, the constructor does not return
 * until it closes.
 */
package com.milatec.pf.framework.systemmanager.fieldmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * @explain 表字段修改窗口
 */

public class UIFieldManagerModify extends JDialog {

	private static final long serialVersionUID = 1L;

	// 创建事务操作对象
	private UIFieldManagerOperation suop = new UIFieldManagerOperation();

	private FTree tree = null;

	private FPanel panel_systableedit = null;

	private FCard card_edit = null;

	/**
	 * Card data from the last successful save, which the OK handler reads for table_code and
	 * passes on for chr_id.
	 */
	private XMLData newXmlData = null;

	/**
	 * true takes the record from the tree selection; false takes it from the main table's first
	 * selected row.
	 */
	private boolean isTree = true;

	private UIFieldManagerMainPanel parentPanel = null;

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	public UIFieldManagerModify(JFrame frame, UIFieldManagerMainPanel parentPanel,FTree tree,
			boolean isTree) {
		super(frame, "修改表字段信息", true);

		this.tree = tree;
		this.isTree = isTree;
		this.parentPanel=parentPanel;
		

		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/fieldmanager/ui/UIFieldManagerModify.xml",
					true);

			panel_systableedit = (FPanel) factory
					.createControlById("panel_systableedit");

			this.getContentPane().add(panel_systableedit);			
			card_edit = (FCard) panel_systableedit
					.getSubControl("card_systableedit");

			XMLData copyData = null;

			// The confirm_pw entry is removed before the data reaches the card.
			if (isTree) {
				copyData = tree.getSelectedData();
				copyData.remove("confirm_pw"); // 去掉确认密码字段
			} else {
				copyData = (XMLData) parentPanel.getTable().getSelectedData().get(0);
                copyData.remove("confirm_pw"); 
			}

			if (null != copyData) {

				card_edit.setData(copyData);
			}

			List btn = UITools.getControlByType(this, "button");

			for (int i = 0; i < btn.size(); i++) {

				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			btn_ok = (FButton) panel_systableedit.getSubControl("btn_ok");

			btn_cancel = (FButton) panel_systableedit.getSubControl("btn_cancel");

			btn_ok.setMnemonic(KeyEvent.VK_O);

			btn_cancel.setMnemonic(KeyEvent.VK_C);
			
			// Must run after btn_ok and btn_cancel are looked up, because it attaches listeners to
			// both.
			key_event();
			
			// Pressing Enter anywhere in the dialog window is routed to a RefActionListener on
			// this dialog.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke
					.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

		this.setResizable(false);
		this.setSize(380, 280);
		Tools.centerWindow(this);
		// A modal setVisible blocks until the dialog closes, so every step of setup must come
		// before it.
		this.setVisible(true);
	}

	private void key_event() {
		
		btn_ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {

					// An exception from the save skips to the failure message and leaves the
					// dialog open for another try.
					if (!modifySysAction())
						return;

					 String name= (String) newXmlData.get("table_code");	

				      DefaultMutableTreeNode node=(DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		            
		            if(node!=null){		            	
		            	tree.scrollPathToVisible(new TreePath(node.getPath()));
		            	tree.setSelectionPath(new TreePath(node.getPath()));		           
		            	tree.updateUI();	
		            }
		      
					
				     // Narrows the main panel to the saved table and reloads page one before
				     // selecting the edited row by chr_id. This order matters because
				     // setData4DispCard searches only the rows loaded at that moment.
				     String condition = " and sys_field.table_code='"+escapeLiteral(name)+"'";	
					 parentPanel.setCondition(condition);
					 parentPanel.getPageRoller().onFirst();					
					 parentPanel.setData4DispCard(newXmlData);				
				
					 MessageBox msg = new MessageBox("数据修改成功！", 2, 1);
					 msg.setVisible(true);

					dispose();
					

				} catch (Exception ex) {

					MessageBox msg = new MessageBox("修改数据失败，请检查！", 2, 1);
					msg.setVisible(true);
				}
			}
		});

		btn_cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();

			}
		});

	}

	public void mouseClicked(MouseEvent e) {

	}

	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

	/**
	 * Saves the card, writes it into the tree's selected data and keeps it for the OK handler. It
	 * only ever returns true; failures arrive as exceptions.
	 */
	public boolean modifySysAction() throws Exception {

		XMLData newCardData = card_edit.getData();

		suop.saveorUpdateSysTableField(newCardData);		

		tree.updateSelectedData(newCardData);// 更新数据
		
		newXmlData=newCardData;

		return true;
	}

}

/*
 * Builds a data-status management panel from an XML form layout, with a tree of status records
 * keyed by status_code and labelled by status_name, and a card on the right that shows the
 * selected record. Clicks on the form's buttons, clicks and arrow keys on the tree, and popup-menu
 * items all lead to the same actions, chosen by component id: new, delete, modify and help.
 * Deletion refuses nodes that have children, then checks two tables for references to the status
 * and asks again when any are found. The new and modify dialogs get this panel and the tree, and
 * the duplicate checks scan the tree's data.
 */
package com.milatec.pf.framework.systemmanager.sysstatus.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements ActionListener so that popup-menu items built in setMenuTextandShortcut can call back
 * into actionPerformed.
 */
public class UISysStatusMainPanel extends FPanel implements ActionListener{

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Data-access helper used for the initial load, the reference lookups, deletes and help.
	 */
	private UISysStatusOperation ssop =new UISysStatusOperation();

	private FPanel sysStatusPanel = null;

	FTree sysStatusTree = null; // 数据状态树

	private FCard sysStatusDispCard = null; // 根据树上选择的节点，右边数据信息展示面板

	private JPopupMenu menu = null;
	
	/**
	 * Controls of type "button" found on this panel during jbInit; it is reused to build a fresh
	 * popup menu on each right click on the tree.
	 */
	private List list = null;

	/**
	 *构造
	 */
	public UISysStatusMainPanel() {
		try {
			// jbInit catches its own exceptions, so this catch only sees failures outside that try
			// block.
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysstatus/ui/UISysStatusMain.xml", true);
			sysStatusPanel = (FPanel) factory.createControl();

			this.setLayout(new BorderLayout());
			this.add(sysStatusPanel, BorderLayout.CENTER);
			
			// These sub-control ids must match the XML layout; a missing id yields null, the next
			// call throws, and the catch below only logs it.
			sysStatusTree = (FTree)sysStatusPanel.getSubControl("tree_sysstatus");
			List sysStatussList = ssop.findAllSysStatuss();
			sysStatusTree.setDataBySpecCode(sysStatussList, "status_code",
					"status_name", "数据状态管理");
			sysStatusDispCard = (FCard)sysStatusPanel.getSubControl("card_displayed");
			
			//对FTree的mouseListener和KeyListener的操作
			sysStatusTree.addMouseListener(new RefMouseAdapter(this));
			// Arrow keys change the selection without a mouse click, so the card is refreshed on
			// key release, after the tree has already moved its selection.
			sysStatusTree.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {						
						setData4DispCard(sysStatusTree.getSelectedData());
					}
				}
			});
			
			list = UITools.getControlType(this, "button");
			menuMouseClickedListener(list);
			
			UITools.mouseRightClickTree(sysStatusTree);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public void menuMouseClickedListener(List list){
	     for(int i=0; list!=null && i<list.size(); i++){
	    	 // Compares the exact class name, so a subclass of FButton would not get the adapter.
	    	 if(list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")){
	    		 ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this)); 
	    	 }
	     }
	}
	
	/**
	 * The control id is read through reflection by calling getId on the event source, and only for
	 * the left and right mouse buttons. For any other button the id stays "", which matches no
	 * branch below. A source without getId is logged and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if(e.getButton() == e.BUTTON1 || e.getButton() == e.BUTTON3){
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;			
			}
		}
		//新增数据状态
		if (id.equalsIgnoreCase("btn_new")) { 
			new UISysStatusNew(Global.mainFrame,this,sysStatusTree);
		}
		//删除数据状态
		else if (id.equalsIgnoreCase("btn_delete")) {
			btndeleteAction();
		}
		//修改数据状态
		else if (id.equalsIgnoreCase("btn_modify")) { 
			btnmodifyAction();
		}
		//数据状态帮助
		else if (id.equalsIgnoreCase("btn_help")) { 
			ssop.help("com/milatec/systemmanager/sysstatus/ui/help.htm");
		}
		//对sysStatusTree树型结构的操作
		else if (id.equalsIgnoreCase("tree_sysstatus")) {  
			// A single click refreshes the card. A right click also rebuilds the popup from the
			// button list and shows it at the click point.
			if (e.getClickCount() == 1) {
				setData4DispCard(sysStatusTree.getSelectedData());
				
				if(e.getButton() == e.BUTTON3){
					menu = UITools.createPopupMenuFromButton(list);
					setMenuTextandShortcut(menu);
					menu.show(sysStatusTree, e.getX(), e.getY());
				}
			} 
			else if (e.getClickCount() == 2) {
				// A double click opens the modify dialog only when it lands on a row (-1 means no
				// row) and a selected node carries data.
				if (sysStatusTree.getRowForLocation(e.getX(), e.getY()) != -1) {
					if (sysStatusTree.getSelectionCount() > 0) {
						if (sysStatusTree.getSelectedData()!=null) {
							//双击节点打开修改界面
							new UISysStatusModify(Global.mainFrame,this,sysStatusTree);							
						}	
					}
				}				
			}
		}
	}
	
	
	
	/**
	 * 修改按钮的处理逻辑
	 */
	public void btnmodifyAction() {
		if (sysStatusTree.getSelectionCount() > 0 && sysStatusTree.getSelectedData()!=null) {
			new UISysStatusModify(Global.mainFrame,this,sysStatusTree);							
		} else {
			MessageBox msg = new MessageBox("请选择您要修改的数据！",
					2, 1);
			msg.setVisible(true);
		}		
	}
	
	/**
	 * 进行删除操作
	 */
	public void btndeleteAction() {
		// Asks for confirmation first; MessageBox result 1 is taken as the yes answer, here and
		// for the second prompt below.
		if (sysStatusTree.getSelectionCount() > 0) {
			try {
				MessageBox msg = new MessageBox("确定删除此数据状态？",3,
									3);
				msg.setVisible(true);
				if (msg.result == 1) {
					// Assumes the selected path component is a DefaultMutableTreeNode.
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)sysStatusTree.getLastSelectedPathComponent();
					if(selectedNode.getChildCount() > 0){
						MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 2, 1);
						mg.setVisible(true);
						return;
					}	
				
					XMLData seletedData = sysStatusTree.getSelectedData();
					String statusId = seletedData.get("status_id").toString();
					//通过状态ID值在别的表中是否存在，分开处理
					if(getAssociatedTableNameByStatusId(statusId) != null){
						MessageBox msg01 = new MessageBox("存在与此数据状态相关联的数据,确定删除此数据状态？",
								"在表\n "+ getAssociatedTableNameByStatusId(statusId) + "中存在与此数据状态相关联的数据.",
								2,3);
						
						msg01.setVisible(true);
						if(msg01.result != 1){
							return ;
						}
						ssop.deleteSysStatusByStatusId(statusId);
					}					
					else {
						ssop.deleteSysStatus(seletedData);
					}
					// The tree and the card are cleared only after the backend delete returns; if
					// it throws, the catch shows a failure message and the tree is left as it was.
					sysStatusTree.deleteSelectedData();
					sysStatusDispCard.setData(null);
					
					sysStatusTree.updateUI();
					msg = new MessageBox("数据状态信息删除成功!", 2,1);

					msg.setVisible(true);
				}
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("删除数据失败，请检查!",
						2, 1);
				msg.setVisible(true);
				return;
			}
		} else {
			MessageBox msg = new MessageBox("请选择您要删除的数据！",
					2, 1);
			msg.setVisible(true);
		}
	}
	
	
	
	/**
	 * 为绑定此类对象右键菜单中的各项功能菜单的文本值及相应的快捷键设置
	 * @param menu
	 */
	public void setMenuTextandShortcut(JPopupMenu menu) {
		// Matches popup items by component name and sets Chinese labels with mnemonics A, R, M and
		// H. Each matched item gets this panel as its ActionListener, which leads to
		// menuMouseClicked.
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if ("btn_new".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} else if ("btn_help".equals(menu.getComponent(i).getName())) {
				((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
				((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			} 
		}
	}
	
	/**
	 * 右键菜单项的ActionEvent事件响应
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// The item's name carries the original button id, such as "btn_delete".
		String id = ((JMenuItem) e.getSource()).getName();
		menuMouseClicked(id);
	}
	
	/**
	 * 按菜单项的ID执行相应操作
	 * @param id
	 */
	public void menuMouseClicked(String id) {
		// Same dispatch as in mouseClicked, without the tree branch; the ids are compared ignoring
		// case.
		if (id.equalsIgnoreCase("btn_new")) { // 新增数据状态
			new UISysStatusNew(Global.mainFrame,this,sysStatusTree);
		}
		
		else if (id.equalsIgnoreCase("btn_delete")) {
			btndeleteAction();
		} else if (id.equalsIgnoreCase("btn_modify")) { // 修改数据状态
			btnmodifyAction();
		}
		else if (id.equalsIgnoreCase("btn_help")) { // 数据状态帮助
			ssop.help("com/milatec/systemmanager/sysstatus/ui/help.htm");
		}		
	}

	/**
	 * 根据选择的树上的节点,为右边数据状态显示面板(card_displayed)绑定数据的功能
	 */
	public void setData4DispCard(XMLData seletedStatusData) {
		// Both branches pass the selected record on as is, so a null selection clears the card.
		if (seletedStatusData!=null){			
			sysStatusDispCard.setData(seletedStatusData);
					
		}else{
			sysStatusDispCard.setData(null);
		}
	}
	
	
	public void initize() {
	}

	/**
	 * 判断CODE值在树上是否存在
	 * @param newStatusCode 新增的CODE值
	 */
	protected boolean isStatusCodeExist(String newStatusCode){
		
		// Linear, case-sensitive scan of the tree's records: with codes "A" and "B" present, "a"
		// returns false and "B" returns true.
		for(int i=0;i<sysStatusTree.getData().size();i++){
			HashMap m = (HashMap)sysStatusTree.getData().get(i);
			String statusCode = (String)m.get("status_code"); 
			if(statusCode.equals(newStatusCode)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断NAME值在树上是否存在
	 * @param newStatusName 新增的NAME值
	 */
	protected boolean isStatusNameExist(String newStatusName){
		// Same scan as isStatusCodeExist, applied to the status_name field.
		for(int i=0;i<sysStatusTree.getData().size();i++){
			HashMap m = (HashMap) sysStatusTree.getData().get(i);
			String statusName = (String)m.get("status_name"); 
			if(statusName.equals(newStatusName)){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 查找引用此状态ID的表（SYS_MODULE_STATUS_BUTTON、SYS_MODULE_STATUS），
	 * 返回表名列表文本，无引用时返回null
	 */
	private String getAssociatedTableNameByStatusId(String statusId){
		// Appends one marker per table that has matching rows. For example, rows only in the
		// module table give "<SYS_MODULE_STATUS> \n ", and no rows give an empty buffer, which the
		// trim check turns into null.
		StringBuffer tableNameStrBuf = new StringBuffer();
		
		List associatedStatusModuleButtons = ssop.findSysModuleStatusButtonByStatusId(statusId);
		List associatedStatusModules = ssop.findSysModuleStatusByStatusId(statusId);
		if(associatedStatusModuleButtons != null && associatedStatusModuleButtons.size() >0){
			tableNameStrBuf.append("<SYS_MODULE_STATUS_BUTTON> \n ");
		}
		if(associatedStatusModules != null && associatedStatusModules.size() >0){
			tableNameStrBuf.append("<SYS_MODULE_STATUS> \n ");
		}
		if(tableNameStrBuf.toString().trim().equals("")){			
			return null;
		}
					
		return tableNameStrBuf.toString();
	}
}

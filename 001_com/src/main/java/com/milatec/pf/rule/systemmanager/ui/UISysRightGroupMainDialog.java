/*
 * Modal dialog for browsing and maintaining right groups: it builds its panel from an XML layout,
 * fills the left tree with every right group from UISysRightOperation, and for the selected group
 * shows its code, name and rights tree on the right. mouseClicked reads the clicked control's id
 * through reflection and either refreshes that display or passes the id to myAction, and popup
 * menu items reach myAction through actionPerformed. Add and modify open a rule editor, delete
 * goes through UIRuleOperation, and afterwards the whole group list is reloaded and the tree
 * rebuilt from it.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysRightGroupMainDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = 10000000000L;


	/**
	 * Supplies the group list for the left tree and the rights tree of each group.
	 */
	private UISysRightOperation smop = new UISysRightOperation();
    
    /**
     * Used for the in-use checks and the deletion itself; ruop below is used only to choose which
     * editor to open.
     */
    private UIRuleOperation rlop = new UIRuleOperation();

    /**
     * Holds the group list from the last load; the left tree is rebuilt from it after each add,
     * modify or delete.
     */
    private List sysRuleList = new ArrayList();

    private UIRuleOperation ruop = new UIRuleOperation();
    
    private FPanel sysModPanel = null;
    
    FTree sysRuleTree = null;
    
    private FCard sysModDispCard = null;

    private JPopupMenu menu = null;
    
    private FTree rightTree = null;
    
    /**
     * Modal to the given frame. jbInit ends with show(), which blocks for a modal dialog, so the
     * constructor returns only once the dialog is closed; setup errors are only logged.
     */
    public UISysRightGroupMainDialog(JFrame frame)
    {
   	    super(frame,true);
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public void initize() {

    }

    //组件初始化
    public void jbInit() throws Exception {
        try {
        	UIControlFactory factory = null;
        	factory = new UIControlFactory("com/milatec/pf/rule/systemmanager/xml/UISysRightGroupMain.xml"); 
    		sysModPanel = (FPanel)factory.createControl();
    		this.getContentPane().add(sysModPanel);
    		sysRuleTree = (FTree)sysModPanel.getSubControl("tree_sysmod");
    		this.sysRuleList = this.smop.getAllSysRightGroup();
    		// Nodes are keyed by rule_code and labelled with rule_name under a root labelled 权限组.
    		this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");
    		this.sysModDispCard = (FCard)sysModPanel.getSubControl("card_displayed");
    		rightTree = (FTree)sysModPanel.getSubControl("tree_sysright");
    		// Starts empty; it is filled only once a group is selected.
    		rightTree.setData(new ArrayList());
    		sysRuleTree.addMouseListener(new RefMouseAdapter(this));
			// Key codes 37 to 40 are the arrow keys, so moving through the tree with the keyboard
			// refreshes the right side just as a single click does.
			sysRuleTree.addKeyListener(new KeyAdapter(){
				public void keyReleased(KeyEvent e) {
					if(!(sysRuleTree.getSelectionPath()==null)){	
					if(sysRuleTree.getSelectedData()!=null)
						if(e.getKeyCode()==38||e.getKeyCode()==40||e.getKeyCode()==37||e.getKeyCode()==39){
							UISysRightGroupMainDialog.this.setData4DispCard(
									UISysRightGroupMainDialog.this.sysRuleTree.getSelectedData());
				        }
					}else if(sysRuleTree.getSelectionPath()==null){
						getRightGroupSelectedData();
					}

				}
			});
		    // Only controls whose runtime class name is exactly FButton get the mouse adapter;
		    // subclasses have other names and are skipped.
		    List list = UITools.getControlType(this, "button");
			for(int i=0;list!=null&&i<list.size();i++){
				if((list.get(i).getClass().getName()).equalsIgnoreCase("com.milatec.pf.control.FButton")){
					((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
				}
			}
			UITools.mouseRightClickTree(sysRuleTree);
			// The popup items keep the button names, which is how the loop below finds btn_new,
			// btn_modify and the rest, relabels them with a mnemonic and routes them to
			// actionPerformed.
			this.menu = UITools.createPopupMenuFromButton(list);
			for (int i = 0; i < this.menu.getComponentCount(); i++) {
				if ("btn_new".equals(this.menu.getComponent(i).getName())) {
					((JMenuItem) this.menu.getComponent(i)).setText("增加 (A)");
					((JMenuItem) this.menu.getComponent(i)).setMnemonic('A');
					((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
				}
				if ("btn_modify".equals(this.menu.getComponent(i).getName())) {
					((JMenuItem) this.menu.getComponent(i)).setText("修改 (M)");
					((JMenuItem) this.menu.getComponent(i)).setMnemonic('M');
					((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
				}
				if ("btn_delete".equals(this.menu.getComponent(i).getName())) {
					((JMenuItem) this.menu.getComponent(i)).setText("删除 (R)");
					((JMenuItem) this.menu.getComponent(i)).setMnemonic('R');
					((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
				}
				if ("btn_user".equals(this.menu.getComponent(i).getName())) {
					((JMenuItem) this.menu.getComponent(i)).setText("用户 (U)");
					((JMenuItem) this.menu.getComponent(i)).setMnemonic('U');
					((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
				}
				if ("btn_help".equals(this.menu.getComponent(i).getName())) {
					((JMenuItem) this.menu.getComponent(i)).setText("帮助 (H)");
					((JMenuItem) this.menu.getComponent(i)).setMnemonic('H');
					((JMenuItem) this.menu.getComponent(i)).addActionListener(this);
				}
			}
			  this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				this.setResizable(false);
				this.setSize(new Dimension(1000, 750));
				this.setTitle("权限组设置");
				Tools.centerWindow(this);
				// Blocks here until the dialog is closed, since the dialog is modal.
				this.show();
        }
        catch(Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    public void mouseClicked(MouseEvent e) { 
		String id = "";
		// The id is read only for left or right clicks; any other button leaves it empty, and
		// myAction matches no branch for an empty id. A source without getId is logged and the
		// click is ignored.
		if(e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3){
			try{
				Method m = e.getSource().getClass().getMethod("getId", null);
				id =(String) m.invoke(e.getSource(), null);
			}catch(Exception e1){
				LogClient.error(e1.getMessage());
				return ;
			}	
		}
		if(id.equalsIgnoreCase("tree_sysmod")){
			// A single right click shows the menu at the pointer and then, like a left click, also
			// refreshes the right side.
			if(e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3){
				this.menu.show(this.sysRuleTree, e.getX(), e.getY());
			}
			if(e.getClickCount() == 1){
				this.setData4DispCard(this.sysRuleTree.getSelectedData());
			}
			// A double click counts only when it lands on a row and something is selected.
			if(e.getClickCount()==2&&this.sysRuleTree.getRowForLocation(e.getX(), e.getY())!=-1&&this.sysRuleTree.getSelectionCount()>0){
				if(this.sysRuleTree.getSelectedData()!=null){
					try {
						String ruleid = (String)this.sysRuleTree.getSelectedData().get("rule_id");
						if(this.ruop.isAdvanced(ruleid)){
							
							new UIRuleEdit("modify",null,ruleid,this.sysRuleTree,"newrule");
							// The list is reloaded after the editor is created, so any change made
							// in it shows in the tree.
							this.sysRuleList = this.smop.getAllSysRightGroup();
							this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");	
						}else{
							
							new UINewRuleEdit("modify","newrule",ruleid);
							this.sysRuleList = this.smop.getAllSysRightGroup();
							this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");	
						}	
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			}			
		}else{
			myAction(id);
		}
	}
    
    /**
     * The argument is only checked for null; the data shown is read again from the tree's current
     * selection through getRightGroupSelectedData.
     */
    final void setData4DispCard(XMLData xmlData){
		if (xmlData != null) {
			this.sysModDispCard.setData(null);
			this.sysModDispCard.setData(this
					.getRightGroupSelectedData());
			this.rightTree.setData((List) this
					.getRightGroupSelectedData().get("tree_sysright"),"权限");
		} else
			this.sysModDispCard.setData(null);
	}
    /**
     * Builds the map for the right side: code and name from the selected node, plus the rule's
     * rights tree under tree_sysright, which setData4DispCard passes to the rights tree. Returns
     * null when nothing is selected.
     */
    private XMLData getRightGroupSelectedData() {
		XMLData seletedUserData = this.sysRuleTree.getSelectedData();
		if (seletedUserData == null)
			return null;
		String ruleid = (String)seletedUserData.get("rule_id");
		XMLData returnXmlData = new XMLData();
		returnXmlData.put("rule_code", (String) seletedUserData.get("rule_code"));
		returnXmlData.put("rule_name", (String) seletedUserData.get("rule_name"));
		returnXmlData.put("tree_sysright", this.smop.getMainRightInfoTreeByRuleId(ruleid));
		return returnXmlData;
	}
    public void myAction(String id){
		if(id.equalsIgnoreCase("btn_new")){
			try {
				new UINewRuleEdit(Global.mainFrame,this.sysRuleTree);
				this.sysRuleList = this.smop.getAllSysRightGroup();
				this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
		}else if(id.equalsIgnoreCase("btn_delete")){           
            if (this.sysRuleTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode
				    = (DefaultMutableTreeNode)this.sysRuleTree.getLastSelectedPathComponent();
				// Level 0 is the root node, which has no rule behind it, so there is nothing to
				// delete.
				if(selectedNode.getLevel()<=0)
					return;
	            MessageBox confirmMsg
	                = new MessageBox("确定删除此权限？", 3, 
	                                 3);
	            confirmMsg.setVisible(true);
				// x is the row to select after the deletion, counted on the tree before it
				// changes. If the node is at row 5 and its next sibling has no children, that
				// sibling moves up into row 5, so x is 5. If the sibling has children, or the node
				// is the last child, x is 4, the row just above.
				int x=0;
				if(selectedNode.getNextSibling()!=null){
					if(selectedNode.getNextSibling().getChildCount()>0){
						x=this.sysRuleTree.getRowForPath(this.sysRuleTree.getLeadSelectionPath())-1;
					}else{
						x=this.sysRuleTree.getRowForPath(this.sysRuleTree.getLeadSelectionPath());
					}
				}else{
					x=this.sysRuleTree.getRowForPath(this.sysRuleTree.getLeadSelectionPath())-1;
				}
	           
	            // Only result 1 counts as confirmation; any other answer leaves the data
	            // untouched.
	            if (confirmMsg.result == 1) 
	            {
	                String ruleid = this.sysRuleTree.getSelectedData().get("rule_id").toString();
	    			try {
		                 // A rule used by a user-role rule or a user rule is refused and the tree
		                 // is not reloaded.
		                 if(rlop.isUsedInUserRoleRule(ruleid)||rlop.isUsedInUserRule(ruleid)){//规则被使用
		                 	MessageBox msg = new MessageBox("该规则已经被使用,不能删除!",0,1);
							msg.setVisible(true);
							return;
		                 }else{								
							this.rlop.deleteRule(ruleid);
							MessageBox msg = new MessageBox("删除成功！",2,1);
							msg.setVisible(true);										
							this.sysRuleList = this.smop.getAllSysRightGroup();
		                    this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");	
		                    // Runs on the rebuilt tree, so the right side is refreshed from
		                    // whatever is selected after the rebuild, before row x is added to the
		                    // selection.
		                    this.setData4DispCard(this.sysRuleTree.getSelectedData());
		                    this.sysRuleTree.addSelectionRow(x);
		                    this.sysRuleTree.updateUI();
		                 }
	                } catch (Exception e1) {
	                	e1.printStackTrace();
	                }
	            }                             
            } else {
                MessageBox msg
                    = new MessageBox("请选择权限组数据！", 3,
                                     1);
                msg.setVisible(true);
            }
                         

		}else if(id.equalsIgnoreCase("btn_modify")){
			if (this.sysRuleTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode
				    = (DefaultMutableTreeNode)
				        this.sysRuleTree.getLastSelectedPathComponent();
				// Same guard as delete: the root node has no rule to edit.
				if(selectedNode.getLevel()<=0)
					return;
				try {
					String ruleid = (String)this.sysRuleTree.getSelectedData().get("rule_id");
					// Advanced rules open in UIRuleEdit and the others in UINewRuleEdit, the same
					// choice made on a double click.
					if(this.ruop.isAdvanced(ruleid)){
						
						new UIRuleEdit("modify",null,ruleid,this.sysRuleTree,"newrule");
						this.sysRuleList = this.smop.getAllSysRightGroup();
						this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");	
					}else{
						
						new UINewRuleEdit("modify","newrule",ruleid);
						this.sysRuleList = this.smop.getAllSysRightGroup();
						this.sysRuleTree.setDataBySpecCode(this.sysRuleList, "rule_code", "rule_name", "权限组");	
					}	
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				MessageBox msg = new MessageBox("请选择要修改的权限组数据！",
						3, 1);
				msg.setVisible(true);
			}

		}
		else if(id.equalsIgnoreCase("btn_help")){
			
		}
		
	}

	/**
	 * The popup items carry the button names, so a menu choice takes the same myAction branch as
	 * clicking the button.
	 */
	public void actionPerformed(ActionEvent e) {
		String id = ((JMenuItem) e.getSource()).getName();
		this.myAction(id);
	}

}

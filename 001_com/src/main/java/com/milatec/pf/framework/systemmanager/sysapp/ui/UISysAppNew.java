/*
 * Modal dialog that creates a new application-system record. It builds its form from an XML layout
 * and pre-fills the card from whatever tree node is selected. On OK it validates the card, saves
 * it through UISysAppOperation, then inserts a node into the tree and shows the record in the
 * parent panel. createSysAction sets the xmlData field that the OK handler reads straight after,
 * so the handler relies on that call having returned true. Errors while building are only logged,
 * so a partly built dialog can still be shown.
 */
package com.milatec.pf.framework.systemmanager.sysapp.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Title: 应用系统设定新增画面
 */
public class UISysAppNew extends JDialog {
    private static final long serialVersionUID = 1L;

	/**
	 * Service wrapper used here only to save the new record.
	 */
	private UISysAppOperation suop = new UISysAppOperation();
    /**
     * Used here only to fill the organisation-type combo with its codes and display names.
     */
    private UISysUserOperation suerop = new UISysUserOperation();

    //应用系统树
    private FTree tree = null;

    private FPanel panel_sysappedit = null;
    private FCard card_edit = null;
    
    //记录新增的内容
    private XMLData xmlData = null;
    /**
     * Owning panel, used to reject duplicate IDs and to display the record once it is saved.
     */
    private UISysAppMainPanel parentPanel = null;

    private FComboBox orgTypeCombox = null;

    private FButton btn_ok = null;
    private FButton btn_cancel = null;

    /**
     * jbInit ends with setVisible(true) on a modal dialog, so this constructor returns only after
     * the dialog has been closed.
     */
    public UISysAppNew(JFrame frame, UISysAppMainPanel parentPanel,FTree tree) {
        super(frame, "增加应用系统信息", true);
        this.tree = tree;
        this.parentPanel=parentPanel;
        try {
            jbInit();
        } catch (Exception ex) {
            LogClient.error(ex.getMessage());
        }
    }

    public void jbInit() {
        try {
            UIControlFactory uicontrolfactory = new UIControlFactory(
                "com/milatec/pf/framework/systemmanager/sysapp/ui/UISysAppEdit.xml",
                true);
            panel_sysappedit = (FPanel) uicontrolfactory.
                               createControlById("panel_sysappedit");
            this.getContentPane().add(panel_sysappedit);

            // 卡片画面
            card_edit = (FCard) panel_sysappedit.getSubControl("card_sysappedit");
            //得到机构类型下拉框控件
            orgTypeCombox = (FComboBox) panel_sysappedit.getSubControl("org_type");
            //将机构类型加载到机构类型下拉框中
            orgTypeCombox.setRefModel(suerop.getSysOrgtypeCodes(),suerop.getSysOrgtypesDispName());
            
            // 将所选中节点的内容复制到新增窗口的画面
            XMLData copyData = tree.getSelectedData();
            // Copying the selected node's fields gives the user a template to edit; with no
            // selection the card keeps the layout's defaults.
            if (copyData != null)
                card_edit.setData(copyData);
            
            //保存按钮
            btn_ok = (FButton) panel_sysappedit.getSubControl("btn_ok");
            //注册回车键到保存事件
            btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke
                              .getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                              JComponent.WHEN_IN_FOCUSED_WINDOW);

            // 保存
            btn_ok.addActionListener(new java.awt.event.ActionListener() {
                // Validation and saving happen in createSysAction; a false result means a message
                // was already shown, so the handler just returns and leaves the dialog open.
                public void actionPerformed(ActionEvent e) {
                    try {
                    	
                        //保存数据，并且将数据绑定至树
                        if(!createSysAction())
                        	return;
                        
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();//根节点

						// xmlData is the same map that createSysAction saved and stored moments
						// earlier.
						String sysCode = (String) xmlData.get("sys_id");//新增加的应用模块ID
						String sysName = (String) xmlData.get("sys_name");//新增加的应用模块名称
						
                		PfTreeNode pfNode = new PfTreeNode();
                		// The label joins ID and name with a space, e.g. sys_id "001" and sys_name
                		// "Finance" give "001 Finance".
                		pfNode.setShowContent(sysCode+" "+sysName);
                		pfNode.setValue(sysCode);
                		pfNode.setCustomerObject(xmlData);
                		
                		DefaultMutableTreeNode node = new DefaultMutableTreeNode(pfNode);
                		
						// Nests the new node under the node the tree reports as its parent, and
						// falls back to the root when there is none.
						DefaultMutableTreeNode parentNode = tree.getParentNodeByChildCode(sysCode);//如果有上级，返回上级节点
						
						if(parentNode==null)
							parentNode = root;
						
						parentNode.add(node);
						// Repaints the tree so the newly added child becomes visible.
						tree.updateUI();
						
						// 自动滚轴至新增功能处
                        tree.scrollPathToVisible(new TreePath(node.getPath()));
                        // 选中新增节点
                        tree.setSelectionPath(new TreePath(node.getPath()));
                        //显示所选数据中的信息
                        parentPanel.setData4DispCard(xmlData);
                        MessageBox msg = new MessageBox("数据创建成功!",
                                                        2,
                                                        1);
                        msg.setVisible(true);
                		// Disposed only on success; on an exception the dialog stays open so the
                		// input can be corrected.
                		UISysAppNew.this.dispose();
                    } catch (Exception ex) {
                    	ex.printStackTrace();
                    	// 没有内层异常时显示异常本身的信息
                    	Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                        MessageBox msg = new MessageBox("创建数据失败，请检查!",
                            		cause.getMessage(), 
                                    2,
                                    1);
                        msg.setVisible(true);
                    }
                }
            });
            btn_ok.setMnemonic(KeyEvent.VK_O);

            //取消
            btn_cancel = (FButton) panel_sysappedit.getSubControl("btn_cancel");
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            
            //取消事件，关闭当前窗口
            btn_cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Cancel only hides the dialog, which ends the modal wait in the constructor.
                    setVisible(false);
                }
            });
        } catch (Exception ex) {
            LogClient.error(ex.getMessage());
        }
        // These steps run even when building the form failed, so the dialog still appears.
        this.setResizable(false);
        this.setSize(600, 450);
        Tools.centerWindow(this);
        this.setVisible(true);
    }
    
    /**
     * 保存新建的应用模块信息
     * @return
     * @throws Exception
     */
    public boolean createSysAction() throws Exception {

    	// If save throws below, neither xmlData nor the tree has changed, and the exception
    	// reaches the OK handler's catch block.
    	XMLData newCardData = card_edit.getData();

    	if(!inputValidated(newCardData))
    		return false;
    	//保存更新
    	newCardData.put("enabled", "1");
    	// enabled is forced to "1" before saving, so a new record is always stored as enabled.
    	suop.saveorUpdateSysApp(newCardData);

        // Publishes the saved map to the OK handler, which builds the tree node from it.
        xmlData = newCardData;
        // 加到树型结构中
        tree.addData(newCardData);

        return true;
    }
    
    /**
     * 输入内容有效性验证
     * @param newCardData
     * @return
     */
    private boolean inputValidated(XMLData newCardData)
    {
		String tmp = null;

		// Checks run in a fixed order and stop at the first failure, which shows a message and,
		// for most fields, moves focus to the offending field.
		String sysid = (String) newCardData.get("sys_id");
		
		if (sysid == null || sysid.equals("")) {
			MessageBox msg = new MessageBox("应用模块ID不能为空！",
			        2, 1);
			msg.setVisible(true);
			((FTextField) panel_sysappedit.getSubControl("sys_id")).setFocus();
			return false;
		}
		// Rejects any ID that CheckNumber.isNumber does not accept.
		if(!CheckNumber.isNumber(sysid))
		{
			MessageBox msg = new MessageBox("应用模块ID只能为数字", 2,
	                    1);
	        msg.setVisible(true);
	        return false;
		}
		
		int size;
		// Length must be a multiple of three: "001" and "001002" pass, while "0012" has length 4
		// and fails.
		if((size = sysid.toCharArray().length)%3 != 0)
		{
			MessageBox msg = new MessageBox("应用模块ID长度必须为3的倍数！", 2,
	                    1);
	        msg.setVisible(true);
	        return false;
		}
		

		// The duplicate check runs only after the format checks pass.
		if (parentPanel.isActionCodeExist(sysid)) {
			MessageBox msg = new MessageBox("已经存在相同的应用模块ID！", 2,
			        1);
			msg.setVisible(true);
			((FTextField) panel_sysappedit.getSubControl("sys_id")).setFocus();
			return false;
		}

		tmp = (String) newCardData.get("sys_name");
		if (tmp == null || tmp.equals("")) {
			MessageBox msg = new MessageBox("“应用模块名称”不能为空！", 2,
			        1);
			msg.setVisible(true);
			((FTextField) panel_sysappedit.getSubControl("sys_name")).setFocus();
			return false;
		}

		tmp = (String) newCardData.get("org_type");
		if(tmp== null || tmp.equals(""))
		{
			MessageBox msg = new MessageBox("“机构类型”不能为空！", 2,
					1);
			msg.setVisible(true);
			orgTypeCombox.setFocus();
			return false;
		}
		
		// jar_names is optional, so an empty or missing value passes validation.
		tmp = (String) newCardData.get("jar_names");
		if(tmp == null || "".equals(tmp))
			return true;
		// Each ";"-separated entry must end in ".jar": "a.jar;b.jar" passes, but "a.jar;b.zip"
		// fails on the second entry. String.split drops trailing empty strings, so "a.jar;" also
		// passes.
		String[] tmp_string = tmp.split(";");
		size = tmp_string.length;
		for(int i=0; i<size; i++)
		{
			if(!tmp_string[i].endsWith(".jar"))
			{
				MessageBox msg = new MessageBox(
						"“配置jar包”格式有误！", 2, 1);
				msg.setVisible(true);
				((FTextArea) panel_sysappedit.getSubControl("jar_names"))
				.setFocus();
				return false;
			}
		}
		return true;
    }
}

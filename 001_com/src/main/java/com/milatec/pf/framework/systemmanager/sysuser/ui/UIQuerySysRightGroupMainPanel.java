/*
 * Read-only modal dialog that shows one right group. The constructor stores the given record, and
 * jbInit builds the layout from UIQuerySysRightGroup.xml, loads that record into the card and
 * reads rule_id back from it. setMoudlClass then writes a text summary of the group's main, added
 * and excluded scopes into the deploy_info_id text area, and only the Cancel button gets a
 * handler.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIQuerySysRightGroupMainPanel extends JDialog {

	
	private static final long serialVersionUID = 7512638605717364327L;

	private FPanel panel_rightgroup = null;

	private FCard card_querygroup = null;

	private XMLData ruleMess = null;
	
	private FTextArea deploy_info_id = null;

	private FButton btn_cancel = null;
	
	private FTextField rule_id=null;
	
	private UISysRightOperation  smop = new UISysRightOperation();

	/**
	 * ruleMess must fill a non-null rule_id in the card, since jbInit calls toString on that
	 * value.
	 */
	public UIQuerySysRightGroupMainPanel(JFrame frame, XMLData ruleMess) {
		super(frame, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.ruleMess = ruleMess;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/framework/systemmanager/sysuser/ui/UIQuerySysRightGroup.xml",
				true);

			this.panel_rightgroup = (FPanel) factory
					.createControlById("panel_rightgroup");
			this.getContentPane().add(panel_rightgroup);

			// 获取主面板
			card_querygroup = (FCard) this.panel_rightgroup
					.getSubControl("card_querygroup");
			
			// The card has to be filled before rule_id is read from it below.
			card_querygroup.setData(ruleMess);
			
			rule_id= (FTextField) this.card_querygroup
			.getSubControl("rule_id");
			
			// 获取按钮
			btn_cancel = (FButton) this.panel_rightgroup.getSubControl("btn_cancel");
			
			deploy_info_id= (FTextArea) this.card_querygroup
			.getSubControl("deploy_info_id");
			
			// A null rule_id throws here, which skips the button wiring below; the catch only
			// logs, so the dialog is still shown.
			setMoudlClass(rule_id.getValue().toString());
			List btn = UITools.getControlByType(this, "button");

			for (int i = 0; i < btn.size(); i++) {
				((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			
			// 设置按钮快捷键
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			doEvent();
		
		} catch (Exception e) {
			Log.error(e.getMessage());
			e.printStackTrace();
		}
		
		this.setTitle("查看权限组");
		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres a fixed 385x420 window, e.g. x = (1280-385)/2 = 447 on a 1280-wide screen
		// (integer division).
		this.setBounds((screenSize.width - 385) / 2,
				(screenSize.height - 420) / 2, 385, 420);
		this.setVisible(true);
	}
	
	
	public void doEvent(){
		btn_cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
			
		});
	}
	
	public void setMoudlClass(String ruleid){
		StringBuffer layoutRightGroupInfo = new StringBuffer();
		// All three scope lists are fetched before the isAllRight check, even though they are
		// ignored when the group grants everything.
		List mainRightInfo =  smop.getMainRightInfoByRuleId(ruleid) ;//主要权限范围
		List superAdditionRightInfo = smop.getSuperAdditionRightInfoByRuleId(ruleid);//追加范围
		List minusRightInfo = smop.getMinusRightInfoByRuleId(ruleid);//排除范围
		// A group with all rights is shown as the single text "全部权限" instead of any scope lists.
		if(smop.isAllRight(ruleid)){
			layoutRightGroupInfo.append("全部权限");
		}else{
			// Main-scope entries have no heading; each one is two spaces, its codename, a space
			// and a newline, so codenames A and B give "  A \n  B \n".
			if(mainRightInfo!=null&&mainRightInfo.size()>0){
				for (int i = 0; i < mainRightInfo.size(); i++){
					layoutRightGroupInfo
							.append("  ")
							.append(((XMLData)mainRightInfo.get(i)).get("codename"))
							.append(" \n");
				}
			}else{
				layoutRightGroupInfo.append("");
			}
			if(superAdditionRightInfo!=null&&superAdditionRightInfo.size()>0){
				// The added and excluded sections get their headings only when their list is
				// non-empty, so empty sections leave no trace in the text.
				layoutRightGroupInfo.append("追加范围：\n");
				for (int i = 0; i < superAdditionRightInfo.size(); i++){
					layoutRightGroupInfo
							.append("  ")
							.append(((XMLData)superAdditionRightInfo.get(i)).get("codename"))
							.append(" \n");
				}
			}else{
				layoutRightGroupInfo.append("");
			}
			if(minusRightInfo!=null&&minusRightInfo.size()>0){
				layoutRightGroupInfo.append("排除范围：\n");
				for (int i = 0; i < minusRightInfo.size(); i++){
					layoutRightGroupInfo
							.append("  ")
							.append(((XMLData)minusRightInfo.get(i)).get("codename"))
							.append(" \n");
				}
			}else{
				layoutRightGroupInfo.append("");
			}
		}
		// The text area is overwritten in full each time, so calling this again with another rule
		// id replaces the previous summary.
		deploy_info_id.setValue(layoutRightGroupInfo.toString());
	}
}

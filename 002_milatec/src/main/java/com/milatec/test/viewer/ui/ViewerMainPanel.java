/*
 * Test panel that builds its UI from ViewerMain.xml, prefills the UI id field and attaches a
 * RefMouseAdapter to every button it finds. mouseClicked reads the clicked control's id by
 * reflection and dispatches on it. One builder adds an input or list panel to the first scroll
 * area. Another builds the two shared list panels lp and lp2 and places them in the two scroll
 * areas, and btn_help copies lp2's rows into lp. The builders need a non-empty UI id and otherwise
 * show a message box.
 */
package com.milatec.test.viewer.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class ViewerMainPanel extends JPanel {
	private static final long serialVersionUID = 10000000000L;
	private FPanel mainPanel = null;           // 主面板
	private FScrollPane showAreaPanel = null; // 显示用户录入数据的区域
	private FScrollPane showAreaPanel2 = null;
	private FTextField uiidText = null;
	/**
	 * Kept as fields so that createView02 and the btn_help branch work on the same two list
	 * panels.
	 */
	FListPanel lp = new FListPanel();
	FListPanel lp2 = new FListPanel();
	public ViewerMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/test/viewer/ui/ViewerMain.xml", true);
			mainPanel = (FPanel) factory.createControl();
			this.add(mainPanel);
			// 初始化显示用户录入数据的区域
			showAreaPanel = (FScrollPane) mainPanel.getSubControl("panel_show_area");
			showAreaPanel2 = (FScrollPane) mainPanel.getSubControl("panel_show_area2");
			uiidText = (FTextField) mainPanel.getSubControl("ui_id");
			uiidText.setValue("111001001002");
			// 初始化事件监听
			List list = UITools.getControlByType(this, "button");
			// The null check on the list lets a layout with no buttons pass without error.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener( new RefMouseAdapter(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public void mouseClicked(MouseEvent e) {

		String id = "";
		// Only a left click reads the id; for any other mouse button id stays empty and none of
		// the branches below match.
		if (e.getButton() == MouseEvent.BUTTON1) {
			Method m;
			try {
				// The source's runtime class must have a public no-argument getId; if the lookup
				// or the call fails, the click is logged and ignored.
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_create_viewer_01")) {
			createView01();
		}else if(id.equalsIgnoreCase("btn_create_viewer_02")) {
			createView02();
		}else if(id.equalsIgnoreCase("btn_create_viewer_03")) {
			createView03();
		}else if(id.equalsIgnoreCase("btn_help")){
			List l = lp2.getData();
			lp.setData(l);
			lp.updateUI();
		}
	}

	private void createView01(){
		String uiid = (String)uiidText.getValue();
		if(uiid==null || uiid.equals("")){
			MessageBox msg = new MessageBox("请输入UIID！", 2, 1);
			msg.setVisible(true);
			uiidText.requestFocus();
			return;
		}
		try {

					// A ClassCastException while building an FInputPanel leads to a retry with a
					// new FListPanel for the same uiid; other exceptions reach the outer catch and
					// are shown in a message box.
					try{
						FInputPanel ip = new FInputPanel();
						ip.create(uiid);
						showAreaPanel.addControl(ip);
					}catch(ClassCastException cce)
					{
							
							FListPanel lp = new FListPanel();
							lp.create(uiid);
							showAreaPanel.addControl(lp);
					}
		} catch (Exception ce ) {
			ce.printStackTrace();
			LogClient.error(ce.getMessage());
			MessageBox msg = new MessageBox(ce.toString(), 2, 1);
			msg.setVisible(true);
		}


		// Runs on both success and failure, so the scroll area lays out whatever was added.
		showAreaPanel.revalidate();
	}
	
	private void createView02(){
		String uiid = (String)uiidText.getValue();
		if(uiid==null || uiid.equals("")){
			MessageBox msg = new MessageBox("请输入UIID！", 2, 1);
			msg.setVisible(true);
			uiidText.requestFocus();
			return;
		}
		try {
			lp.create(uiid);
			lp2.create(uiid);
			lp.setIsRelation(true);
			XMLData xml = new XMLData();
			xml.put("mb_id", "{40ECDD31-3D59-11DB-AF87-E81AD4A940F3}");
			xml.put("bs_id", "{A8D63901-3FA0-464C-8754-7628DC21A4A8}");
			XMLData xml2 = new XMLData();
			xml2.put("mb_id", "{40ECDD31-3D59-11DB-AF87-E81AD4A940F3}");
			xml2.put("bs_id", "{A8D63901-3FA0-464C-8754-7628DC21A4A8}");
			// Eight blank rows are appended to lp2; btn_help later copies lp2's data into lp.
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp2.addBlankRow();
			lp.updateUI();
			showAreaPanel.addControl(lp);
			showAreaPanel2.addControl(lp2);
		} catch (ControlException e) {
			e.printStackTrace();
		}
		
		
	}
	
	private void createView03(){
		// The layout is replaced before the UI id check, so it changes even when the id is empty.
		showAreaPanel.setLayout(new RowPreferedLayout(1));
		String uiid = (String)uiidText.getValue();
		if(uiid==null || uiid.equals("")){
			MessageBox msg = new MessageBox("请输入UIID！", 2, 1);
			msg.setVisible(true);
			uiidText.requestFocus();
			return;
		}
	}


}

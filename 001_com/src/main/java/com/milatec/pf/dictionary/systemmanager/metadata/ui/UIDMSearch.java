/*
 * Modal dialog that gathers search criteria for data elements and turns them into a SQL condition
 * fragment. The constructor calls jbInit, which builds the controls from an XML layout, refills
 * them from an earlier criteria record if one is given, and blocks on setVisible(true). Search, by
 * click or by Enter, runs searchDM, which builds the condition, writes the criteria back into the
 * record and hides the dialog; Cancel disposes it. The caller then reads getConditon and getCheck,
 * where check is 1 only after a successful search.
 */
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Title:数据源模块中的查询功能。
 */

public class UIDMSearch extends JDialog {
	public static final long serialVersionUID = -1L;

	private FTextField field_code = null;

	private FComboBox field_disptype = null;

	public FCard card = null;

    private FTextField field_name = null;

	/**
	 * Empty until a search succeeds; every clause begins with " and ", so the fragment is built to
	 * follow other conditions.
	 */
	private String condition = "";

	/**
	 * A single space means no type filter; it is reset to this after every successful search.
	 */
	private String str_field_disptype = " ";

	public	String str_field_code="";

	public	String str_field_name="";

	private FButton btn_search = null;

	private FButton btn_cancel = null;

	/**
	 * The caller's criteria record, kept so that searchDM updates that same object.
	 */
	private XMLData data = null;

	/**
	 * Set to 1 by a successful search and to 0 by Cancel; it stays 0 if the dialog closes any
	 * other way.
	 */
	private int check = 0;

	public UIDMSearch(FTable table, JFrame frame, XMLData data) {
		super(frame, true);
		try {
			jbInit(table, data);
		} catch (Exception e) {
			Log.error(e.getMessage());
		}
	}

	public void jbInit(FTable table, XMLData data) throws Exception {
		try{
			//创建控件及思路：找一个容器，作为 FPanel 返回，再从此 FPanel 中取出真正的控件对应变量
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/metadata/xml/UIDMSearch.xml",true);
			getContentPane().add((FPanel) factory.createControlById("panel_search"));
			List list_panel = UITools.getControlById(this, "panel_search");
			FPanel panel = (FPanel) list_panel.get(0);
			btn_search = (FButton) panel.getSubControl("btn_search");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			field_name = (FTextField) panel.getSubControl("field_name");
			field_code = (FTextField) panel.getSubControl("field_code");
			field_disptype = (FComboBox) panel.getSubControl("field_disptype");
			card = (FCard) panel.getSubControl("card_01");


			//界面增加事件
			btn_search.registerKeyboardAction(new RefActionListener(this),KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),JComponent.WHEN_IN_FOCUSED_WINDOW);
			btn_search.addMouseListener(new RefMouseAdapter(this));
			btn_cancel.addMouseListener(new RefMouseAdapter(this));

			//无查询条件时类型置空
			if(data==null){
				field_disptype.setValue(" ");
			}else{
			//对于查询条件的再次回显
				this.data=data;
				card.setData(data);
			}

		}catch(Exception e){
			Log.error(e.getMessage());
		}
		//界面显示
		setTitle("查询数据源");
		setResizable(false);
		setSize(300, 250);
		Tools.centerWindow(this);
		// The dialog is modal, so this call blocks until searchDM hides the dialog or Cancel
		// disposes it.
		setVisible(true);
	}

	/*
	 *按钮事件
	 */
	public void actionPerformed(ActionEvent e) {
		// Reached through the Enter binding on btn_search.
		searchDM();
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only a left click (button 1) reads the source id by reflection; other buttons leave id
		// empty and do nothing.
		if (e.getButton() == 1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_search")) {
			searchDM();
		} else if ((!id.equalsIgnoreCase("btn_search") && id.equalsIgnoreCase("btn_cancel"))) {
			check = 0;
			dispose();
		}
	}

	public String getConditon() {
		return condition;
	}

	/**
	 *
	 * 校验输入不含 ' 后生成查询条件
	 */

	public void searchDM() {
		// Code and name are refused if they contain a single quote, because their values are
		// placed inside quoted literals in the condition.
		if (field_code.getValue().toString().trim().indexOf("'") == -1) {
			if (field_name.getValue().toString().trim().indexOf("'") == -1) {
				if(!field_disptype.getValue().toString().equals(" ")) {
					str_field_disptype = (String) field_disptype.getValue();
				}
				str_field_code = (String) field_code.getValue();
				str_field_name = (String) field_name.getValue();

				StringBuffer sb = new StringBuffer();

				if( !str_field_disptype.equalsIgnoreCase(" ") ) {
					sb.append(" and field_disptype='");
					sb.append(str_field_disptype);
					sb.append("'");
				}
				// Example: type X, code ab and an empty name give " and field_disptype='X' and
				// upper(field_code) like '%AB%'". Upper-casing both sides makes the match ignore
				// case.
				if( !field_code.getValue().toString().trim().equals("") )
		        {
					sb.append(" and upper(field_code) like '%");
					sb.append(str_field_code.toUpperCase());
					sb.append("%'");
		        }
		        if( !field_name.getValue().toString().trim().equals("") )
		        {
					sb.append(" and upper(field_name) like '%");
					sb.append(str_field_name.toUpperCase());
					sb.append("%'");
		        }

				condition = sb.toString();

				// A record passed in by the caller is updated in place, so the caller sees the new
				// criteria; with none, a new record is created here.
				data = (data == null ? new XMLData() : data);
				data.put("field_code", str_field_code);
				data.put("field_name", str_field_name);
				data.put("field_disptype", str_field_disptype);


			   // Resets the working strings so that a later search starts with no type filter.
			   str_field_disptype = " ";
			   str_field_code = "";
			   str_field_name = "";
			   check = 1;
				// Hiding the dialog ends the modal wait, so the constructor returns and the caller
				// can read the condition and check.
				setVisible(false);
			} else {
				MessageBox msg = new MessageBox("您在中文名中填写的信息中含有非法字符！",  "不能含有 ' 字符",
						1, 2);
				msg.expand();
				msg.setVisible(true);
				field_name.setFocus();

			}
		} else {
			MessageBox msg = new MessageBox("您在英文文名中填写的信息中含有非法字符！",  "不能含有 ' 字符",
					1, 2);
			msg.expand();
			msg.setVisible(true);
			field_code.setFocus();
		}
	}

	public int getCheck(){
		return check;
	}
}

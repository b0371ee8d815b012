/*
 * Shows SQL statements in a modal dialog with one tab per statement, each tab a scroll pane around
 * a HighlightTextPane. showWindow picks the owner window and the constructors build the tab pane.
 * populate appends tabs through regiestSQL. doOK hands the selected tab's text to
 * SQLExplainPlanDialog through getSelectComponentSQL, which depends on that exact tab layout.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.basicpanel.HighlightTextPane;
import com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IGetSQLAble;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.RuntimeMuiltSQLBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.fr.base.KeyValuePair;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * 显示SQL的dialog
 */
public class DisplaySQLDialog extends BaseDialog 
{
	
	/**
	 * 构造一个DisplaySQLDialog
	 */
	public static DisplaySQLDialog showWindow(Component comp)
	{
		// The owner is the window that contains comp; if there is none, or it is neither a Frame
		// nor a Dialog, the application's main frame is used.
		Window window = BuildPanelTools.getWindowAncestor(comp);
		if (window instanceof Frame)
			return new DisplaySQLDialog((Frame)window);
		else if (window instanceof Dialog)
			return new DisplaySQLDialog((Dialog)window);
		else
			return new DisplaySQLDialog(MessageBox.getMainFrame());
	}
	
	/**
	 * 构造一个DisplaySQLDialog
	 */
	protected DisplaySQLDialog(Frame parent)
	{
		super(parent);
		initComponents();
	}

	/**
	 * 构造一个DisplaySQLDialog
	 */
	protected DisplaySQLDialog(Dialog parent)
	{
		super(parent);
		initComponents();
	}
	/**
	 * tabpane
	 */
	private JTabbedPane tabbedPane = null;

	/**
	 * 初始化
	 */
	protected void initComponents() 
	{
		super.initComponents();
		
		// Must exist before populate or getSelectComponentSQL runs, since both reach it without a
		// null check.
		this.tabbedPane = new JTabbedPane();
		
		JPanel contentPane = (JPanel)getContentPane();
		contentPane.add(this.tabbedPane,BorderLayout.CENTER);
		contentPane.add(getControlButtonPane(this), BorderLayout.SOUTH);

		setModal(true);
		
		setSize(580, 410);
		
		BuildPanelTools.center(this);
	}
	/** 
	 * 创建带取消按钮的面板
	 */
	private JPanel getControlButtonPane(final DisplaySQLDialog dia)
	{
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		
		JButton cancle = new JButton("取消");
		
		// Clicking the button hides and then disposes the dialog, which ends the modal wait of
		// whoever made it visible.
		cancle.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				DisplaySQLDialog.this.setVisible(false);
				DisplaySQLDialog.this.dispose();
			}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mousePressed(MouseEvent e){}
			public void mouseReleased(MouseEvent e){}
		});	
		
		pane.add(cancle,BorderLayout.EAST);
		return pane;
	}
	
	public void populate(RuntimeSqlBean runtime)
	{
		if(runtime == null)
			return;
		// A multi-SQL bean is routed to the overload that reads its key/value array; the cast
		// selects that overload, and none of the four single-SQL fields are shown for such a bean.
		if(runtime instanceof RuntimeMuiltSQLBean){
			RuntimeMuiltSQLBean sqlBean = (RuntimeMuiltSQLBean)runtime;
			this.populate(sqlBean);
			return;
		}
		
		// Tabs are added in a fixed order: executed, defined, after authority filtering, then
		// query-all. A field that comes back empty gets no tab, and new tabs are appended after
		// any already present.
		String executeSQL = StringEx.sNull(runtime.getExecuteSQL());
		if(!StringEx.isEmpty(executeSQL))
			this.regiestSQL(executeSQL,"实际执行的SQL");
		
		String defineSQL = StringEx.sNull(runtime.getDefineSQL());
		if(!StringEx.isEmpty(defineSQL))
			this.regiestSQL(defineSQL,"报表中定义的SQL");
		
		String authorityFilterSQL = StringEx.sNull(runtime.getAuthorityFilterSQL());
		if(!StringEx.isEmpty(authorityFilterSQL))
			this.regiestSQL(authorityFilterSQL,"添加权限过滤后的SQL");
		
		String queryAllSQL = StringEx.sNull(runtime.getQueryAllSQL());
		if(!StringEx.isEmpty(queryAllSQL))
			this.regiestSQL(queryAllSQL,"查询全部的SQL");
	}
	public void populate(RuntimeMuiltSQLBean sqlBean)
	{
		if(sqlBean == null)
			return;
		KeyValuePair sqlArray[] = sqlBean.getSqlArray();
		if(sqlArray == null || sqlArray.length <= 0)
			return ;
		    
		for(int i = 0; i < sqlArray.length; i++){
			
			KeyValuePair kv = sqlArray[i];
			String tabName = StringEx.sNull(kv.getKey());
			// An entry with an empty key is skipped, but a non-empty key still gets a tab even
			// when its SQL text is empty.
			if(!StringEx.isEmpty(tabName)){
		    	String sql = StringEx.sNull(kv.getValue());
		    	this.regiestSQL(sql, tabName);
		    }	
		}	    
   }
	
	private void regiestSQL(String sql,String title){
		HighlightTextPane textPane=new HighlightTextPane();
		this.tabbedPane.addTab(title,null,new JScrollPane(textPane),"");
		this.displayTxt(sql,textPane);
	}
	
	private void displayTxt(String sql,HighlightTextPane textArea){
		
		textArea.setText(sql);
	}

	protected void doOK() 
	{
		// The callback reads the selected tab each time getNewQuery is called, not once here, so
		// it follows whichever tab is selected at that moment.
		IGetSQLAble getSQLAble=new IGetSQLAble()
		{
			public String getNewQuery(){
				return getSelectComponentSQL();
			}
		};
		SQLExplainPlanDialog.showExplainPlanDialog(getSQLAble, this);
	}
	public String getSelectComponentSQL()
	{
		// Expects each tab to be a JScrollPane whose view is a text component, as regiestSQL
		// builds them; with no tabs or any other layout it returns an empty string.
		Component comp=this.tabbedPane.getSelectedComponent();
        if(comp instanceof JScrollPane){
        	JScrollPane jsp=(JScrollPane)comp;
        	if(jsp.getViewport().getComponentCount()>0){
        		Component compView=jsp.getViewport().getComponent(0);
        		if(compView instanceof JTextComponent){
        			JTextComponent txt=(JTextComponent)compView;
        			return txt.getText();
        		}
        	}
        }
		return "";
	}
	
	public JTabbedPane getTabbedPane(){
		return this.tabbedPane;
	}
}

/*
 * Shows a modal picker dialog whose layout is built from an XML description. It fills a combo box
 * with table names fetched from SysRegulationOperation and lists the fields of the chosen table in
 * a grid. Pressing save on a selected row, or double-clicking a row, copies that row's "para_name"
 * value into the text field the caller passed in and closes the dialog. All wiring and display
 * happen inside the constructor, and getAllTablesField serves both the initial load and the
 * combo-box listener.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * @description 设置参数界面
 */
public class UIRegulationsWordPanel extends JDialog {
	private static final long serialVersionUID = -174370825566641356L;
	/** 设置参数面板 */
	private FPanel panel_word = null;
	/** 保存 */
	private FButton btn_save = null;
	/** 取消 */
	private FButton btn_cannel = null;
	/** 设置参数所在的表 */
	private FComboBox table_name = null;
	/** 字段列表 */
	private FTable table_FieldList = null;
	/** 返回的字段值 */
	private FTextField para_name = null;
	
	/**
	 * Shared by the constructor and getAllTablesField for every table and field lookup.
	 */
	SysRegulationOperation sro = new SysRegulationOperation();
	
	/**
	 * Because setVisible(true) runs last on a modal dialog, this constructor does not return until
	 * the dialog is disposed, and the caller then reads the result from para_name. The modal
	 * argument is not consulted, since super always receives true.
	 */
	public UIRegulationsWordPanel(JDialog mainFrame,String title,boolean modal,FTextField para_name){
		super(mainFrame,title,true);//初始化参数设置对话框
		this.para_name = para_name;
		//**********************把xml文件加入factory*************************
		UIControlFactory factory = null;
		//把UIRegulationSetWords.xml加入factory作为生成此控件的样本文件
		factory = new UIControlFactory(
				"com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetWords.xml",true);

		//**********************生成panel************************************
		try{
			//创建字段定义参数设置面板panel_word
			panel_word = (FPanel) factory.createControl();
		}
		catch(Exception e){
			// If the XML layout cannot be built, the constructor returns before any control is
			// looked up, so the dialog is never shown.
			MessageBox msg = new MessageBox("初始化字段界面错误 ，请与管理员联系！", 2, 1);
			msg.setVisible(true);
			 e.printStackTrace();
			return ;
		}
		//*******************为相应的button和组件注册listener******************
		//保存
		btn_save = (FButton) panel_word.getSubControl("btn_save");
		//取消
		btn_cannel = (FButton) panel_word.getSubControl("btn_cannel");
		//参数字段表
		table_FieldList = (FTable)panel_word.getSubControl("table_FieldList");
		// The adapter is handed this dialog, and mouseClicked below checks the event source's id
		// so that it reacts only to this grid.
		table_FieldList.addMouseListener(new RefMouseAdapter(this));//为Table添加事件
			
		table_name = (FComboBox) panel_word.getSubControl("table_name");
		// Raw Vector of table names, installed later as the combo box's choices.
		Vector names = new Vector();
		//加载所有要处理的表
		try{
			List list = sro.getAllTables();
			int size = list.size();
			for(int i=0;i<size;i++){
				// Each XMLData row contributes its "table_name" entry, in the order the list from
				// getAllTables returns them.
				names.add(((XMLData) list.get(i)).get("table_name"));
			}
			if(null!=table_name.getValue() && !"".equals(table_name.getValue())){
				sro.getTablesField(table_name.getValue().toString());
			}	
			table_name.setRefModel(names);
		}
		catch(Exception e){
			LogClient.error(e.getMessage());
			MessageBox msg = new MessageBox("字段查询错误,请与管理员联系", 1, 1);
			msg.setVisible(true);
			// A lookup failure also ends the constructor here, before the button listeners are
			// attached and before the dialog is shown.
			return ;
		}
		//加载所选表的字段
		if(null!=table_name.getValue()){
			// The grid is filled only when the combo box already holds a value; otherwise it stays
			// empty until the user picks a table.
			table_FieldList.setData(getAllTablesField(table_name.getValue().toString()));
		}
		//为保存按钮注册listener
		btn_save.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Save needs a selected row; with none it shows a warning and keeps the dialog
				// open.
				if(null==table_FieldList.getCurrentRow()){
					MessageBox msg = new MessageBox("请选择字段!", 2, 1);
					msg.setVisible(true);
					return;
				}
				para_name.setValue(table_FieldList.getCurrentRow().get("para_name"));
				UIRegulationsWordPanel.this.dispose();
			}
		});
		btn_save.setMnemonic('S');
		table_name.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent event) {
				// Reloads the grid on every combo-box change, so the list always belongs to the
				// table currently named in the combo box.
				table_FieldList.setData(getAllTablesField(table_name.getValue().toString()));				
			}
			
		});
		//界面上的取消按钮
		btn_cannel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				UIRegulationsWordPanel.this.dispose();
			}
		});
		btn_cannel.setMnemonic('C');

		//***********************布局******************************************
		//把panel_word放在中间
		getContentPane().add(panel_word);
		//设置界面大小
		setResizable(false);
		setSize(300, 310);
		//使界面的位置在屏幕的中心
		Tools.centerWindow(this);
		// Must stay last, because on a modal dialog this call blocks until save, cancel or a
		// double-click calls dispose().
		setVisible(true);
	}
	/**
	 * 获取表的所有字段
	 * @param table_name
	 * @return 字段列表，出错时为null
	 */
	private List getAllTablesField(String table_name){
		// Starts as null, so a failed lookup returns null after the error box has been shown.
		List list = null;
		try {
			list = sro.getTablesField(table_name);
			
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			MessageBox msg = new MessageBox("加载所有表错误,请与管理员联系", 1, 1);
			msg.setVisible(true);
		}
		return list;
	}
	/**
	 * 对于鼠标：双击字段表中的行时设置字段并关闭界面
	 */
	public void mouseClicked(MouseEvent e) {
		// Acts only on a left-button double-click on the component whose getId() returns
		// "table_FieldList", compared ignoring case. Any failure, such as a source with no getId
		// method, a null id or no current row, is caught and logged, and the dialog stays open.
		String id = "";
		Method m;
		// 左键
		if ((e.getButton()) == MouseEvent.BUTTON1) {
			try {				
				// 直接获取点击的对象的id
				// 通过反射来确定是否调用了getId方法
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
				// 选中了表中的某一行
				if (id.equalsIgnoreCase("table_FieldList")) {
					// 双击 设置已知字段
				    if (e.getClickCount() == 2){	
				    	para_name.setValue(table_FieldList.getCurrentRow().get("para_name"));
				    	dispose();
					}
				}									
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
	}
}

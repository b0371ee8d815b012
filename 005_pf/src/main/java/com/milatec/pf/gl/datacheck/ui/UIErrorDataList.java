/*
 * Module screen for managing data-check rules: the left ErrorTypePanel lists rules, and the right
 * ErrorDataListPanel shows error records and details for the chosen rule. The constructor gets the
 * check service, and initize builds the split pane before setting up the toolbar buttons. Choosing
 * a rule on the left sets the right panel's type and rebuilds it. The buttons refresh error data,
 * open the ConfigureErrorType dialog to add or modify a rule, or delete the selected rule after a
 * confirmation box.
 */
package com.milatec.pf.gl.datacheck.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.datacheck.FErrorTypeDTO;
import com.milatec.pf.gl.datacheck.IDataCheckService;
import com.milatec.pf.gl.exceptions.GlException;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 错误数据管理界面，左侧显示错误类型，右侧显示选中错误类型的错误数据。
 * 
 */
public class UIErrorDataList extends FModulePanel {


	
	private IDataCheckService checkService = null;

	private FSplitPane splitPane = null;

	private ErrorTypePanel leftPanel = null;

	private ErrorDataListPanel rightPanel = null;
	private FButton refreshBtn;
	private FButton inputBtn;
	private FButton modifyBtn;
	private FButton deleteBtn;
	
    public UIErrorDataList(){
		// The field is still null here, so getCheckService loads the service from the bean
		// factory.
		checkService = getCheckService();
	}
	
    @Override
	public void initize() {
		try {
			this.setLayout(new BorderLayout());
			// getSplitPane creates leftPanel and rightPanel, which every button listener below
			// uses.
			this.add(getSplitPane(), BorderLayout.CENTER);
			createToolBar();	
		} catch (Exception e) {
			e.printStackTrace();
			UiUtil.showMessageBox(e.getMessage());
		}
		
		//初始化出按钮控件！
		this.getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
		// The toolbar asks for an 800 by 50 pixel size.
		this.getToolbarPanel().setPreferredSize(new Dimension(800, 50));
		refreshBtn = new FButton();
		refreshBtn.setText("刷新错误数据");
		refreshBtn.setIcon("refresh.gif");
		inputBtn = new FButton();
		inputBtn.setText("新增查错规则");
		inputBtn.setIcon("add.gif");
		modifyBtn=new FButton();
		modifyBtn.setText("修改查错规则");
		modifyBtn.setIcon("modify.gif");
		deleteBtn = new FButton();
		deleteBtn.setText("删除查错规则");
		deleteBtn.setIcon("delete.gif");
	    FToolBarPanel toolBar=this.getToolbarPanel();
	    toolBar.addControl(refreshBtn);
	    toolBar.addControl(inputBtn);
	    toolBar.addControl(modifyBtn);
	    toolBar.addControl(deleteBtn);
		toolBar.revalidate();
		toolBar.updateUI();
		//设置按钮监听
		 refreshBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
				    // refresh works on tables that rightPanel's initize creates, which happens at
				    // startup only when rules exist, or after a selection change.
				    if(leftPanel.getSelectErrorType()==null)
				    	return;
				    rightPanel.setErrorType(leftPanel.getSelectErrorType());
				    rightPanel.refresh();
				}
		  });
		 inputBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					// The third argument is false here and true for the modify button below, which
					// is how the dialog is told whether an existing rule is being edited.
					ConfigureErrorType configureDialog = new ConfigureErrorType(checkService,leftPanel,false);
					configureDialog.initize();
				}
		  });
		 modifyBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					if(leftPanel.getSelectErrorType()==null)
					{
						//弹出提示框
						new MessageBox("请选择要修改的错误类型!").show();
						// Modify and delete both need a selected rule and stop with a message box
						// when none is selected.
						return;
					}
					ConfigureErrorType configureDialog = new ConfigureErrorType(checkService,leftPanel,true);
					configureDialog.initize();
				}
		  });
		 deleteBtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					if(leftPanel.getSelectErrorType()==null)
					{
						//弹出提示框
						new MessageBox("请选择要删除的错误类型!").show();
						return;
					}
					
				    //为防止误操作，首先弹出确定框
		            MessageBox box = new MessageBox("是否删除", 2, 3);
		            box.show();
					int choice = box.getResult();
					if (choice != 1)
						return;
					try{
			            checkService.deleteRule(leftPanel.getSelectErrorType().getError_type());
			            //处理完后清空界面
			            rightPanel.setErrorType(null);
			            leftPanel.refresh();
			            new MessageBox("删除成功").show();
		          }catch(GlException ex){ 
		              box = new MessageBox(ex.getMessage());
		              box.show();
		          }
		          //释放对话框
		          box.dispose();
				}
		  });
	}
	
	//程序中经常需要响应某一事件，为了响应这些事件，需要一些事件处理模块，
	//在JAVA中，就是需要创建一个“事件处理程序对象”。这个事件处理程序对象实际上是
	//从某一个事件监听器类创建的一个对象，事件监听器就是一个接口，它规定了对某一事件的响应函数。
	//向组件注册
	//JList, JTable, Jtree等组合类型的组件都有其相应的数据模型，包含有这个组合项目数据内部
	//对组件状态所进行更改的事件处理。表模型是 TableModel 接口的一个对象；列表模型是 ListModel 接口
	//的一个对象；树搜索是 TreeModel 接口的一个对象。
	
	private class tableSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			try{
				// With a selection, the first selected rule is shown; with none, the first rule in
				// the list is used; with an empty list the type stays as it was, and the right
				// panel is rebuilt in each case.
				if(leftPanel.getErrorTable().getSelectedData().size()>0)
				   rightPanel.setErrorType((FErrorTypeDTO)(leftPanel.getErrorTable().getSelectedData().get(0)));
				else
				{
					if(leftPanel.getErrorTable().getData().size()>0)
					{
						rightPanel.setErrorType((FErrorTypeDTO)(leftPanel.getErrorTable().getData().get(0)));
					}
				}
			    rightPanel.refreshErrorData();
		    }catch(Exception ex){
		    	ex.printStackTrace();
		    	UiUtil.showMessageBox("加载错误类型异常");
		    }
		}
	}
	
	
	/**
	 * 设置左右分割面板
	 * 
	 * @return FSplitPane
	 */
	private FSplitPane getSplitPane() {
		
		if(splitPane==null){
			splitPane = new FSplitPane();
			// The left side's width comes from UiUtil with a 0.2 factor.
			splitPane.setDividerLocation(UiUtil.getScreenDivWidth(0.2));
			
			leftPanel = new ErrorTypePanel(checkService);			
			leftPanel.initize();
			// Registered after initize because addListenerForTable uses the table that initize
			// creates.
			leftPanel.addListenerForTable(new tableSelectionListener());
			rightPanel = new ErrorDataListPanel(checkService);
			
			// The right panel is built only when rules exist, showing the first one; otherwise it
			// stays empty until a rule is selected.
			if(leftPanel.getErrorTable().getData().size()>0)
			{
				//默认显示第一个错误类型
				rightPanel.setErrorType((FErrorTypeDTO)(leftPanel.getErrorTable().getData().get(0)));
				rightPanel.initize();
			}

			splitPane.setLeftComponent(leftPanel);
			splitPane.setRightComponent(rightPanel);
			
			splitPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	
		}
		return splitPane;
	}
	/**
	 * 得到自检服务
	 * @return
	 */
	public IDataCheckService getCheckService()
	{
		// Loaded once from the local bean configuration; later calls return the cached service.
		if(checkService==null)
			checkService = (IDataCheckService)BeanFactoryUtil.getBeanFactory(
			 "com/milatec/pf/gl/datacheck/check_local.xml").getBean("sys.DataCheckService");
		
		return checkService;
	}
}

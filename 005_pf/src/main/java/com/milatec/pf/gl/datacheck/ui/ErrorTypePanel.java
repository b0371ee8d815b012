/*
 * Shows the check rules returned by the service in a single titled table with row numbers, and
 * hands out the selected row as an FErrorTypeDTO. The main panel, scroll pane and table are each
 * created once and then reused. initize must run before refresh, getSelectErrorType or
 * addListenerForTable, since those use the table directly. Callers react to selection by
 * registering their own listener through addListenerForTable.
 */
package com.milatec.pf.gl.datacheck.ui;

import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.datacheck.FErrorTypeDTO;
import com.milatec.pf.gl.datacheck.IDataCheckService;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

public class ErrorTypePanel extends JPanel {
	
	private JPanel mainPanel = null;
	
	private JLabel topTitle = null;
	
	/**
	 * Two columns, each given to GTable as a name and the header text it shows.
	 */
	private static final String[][] topColumnInfo = { 
			{ "error_type", "错误类型"},
			{ "remark", "错误描述"}
			};
	
	private GTable errorTable = null;
	
	private JScrollPane topScroll = null;
	
	private  IDataCheckService checkService = null;
	
	public ErrorTypePanel(IDataCheckService checkService)
	{
		this.checkService = checkService;
	}
	
	public void initize(){
        try {
            this.setLayout(new BorderLayout());
            this.add(getMainPanel(),BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtil.showMessageBox(e.getMessage());
        }
    }
	
	
	/**
	 * 得到内容主展示面板
	 * @return
	 */
	public JPanel getMainPanel()
	{
	  // Built only on the first call; later calls return the same panel with the same table.
	  if(mainPanel==null){
	     mainPanel = new JPanel();
	     mainPanel.setLayout(new BorderLayout());
	     
	     topTitle = new JLabel();
	     topTitle.setText("自检规则");
	     topTitle.setOpaque(true);
	     topTitle.setForeground(Color.black);
	     topTitle.setHorizontalTextPosition(JLabel.LEFT);
	     
	     mainPanel.add(topTitle,java.awt.BorderLayout.NORTH);
		 mainPanel.add(getTopScroll(),java.awt.BorderLayout.CENTER);
	  }
	  return mainPanel;
	}
	
	/**
	 * 获得选中的错误类型
	 * @return
	 */
	public FErrorTypeDTO getSelectErrorType()
	{
		// Returns null when nothing is selected, which the toolbar handlers check; the cast
		// assumes rows loaded from findRules are FErrorTypeDTO objects.
		return (FErrorTypeDTO)errorTable.getSingleSelectedData();
		
	}
	
	/**
	 * 设置表
	 * @return JScrollPane
	 */
	public JScrollPane getTopScroll(){
		if (topScroll == null) {
			//table不用说，scroll是用来随着长度变化而变化的
			//table一定要在scroll之前
			topScroll = new JScrollPane(getTable());
			topScroll.getViewport().setBackground(Color.WHITE);	
			try{
			   // Row numbers are added once, right after the table is created and wrapped in the
			   // scroll pane.
			   this.errorTable.addRowNumberColumn();
			}catch(Exception ex){
		    	  UiUtil.showMessageBox(ex.getMessage());
		    }
		}
		return topScroll;
	}
	
	 //设置内容表
    public GTable getTable() {
        if (errorTable == null) {
            errorTable = new GTable(topColumnInfo);
            // Rules are loaded only when the table is first created; refresh reloads them
            // afterwards.
            errorTable.setData(checkService.findRules());
        }
        return errorTable;
    }
	
	public void setCheckService(IDataCheckService checkService) {
		this.checkService = checkService;
	}

	public void refresh()
	{
		errorTable.updateUI();
		// Reloads rules into the existing table, so listeners added through addListenerForTable
		// stay attached.
		errorTable.setData(checkService.findRules());
	}	
	
	/**
	 * 如果对于错误表中选择的行有不同的反应可以在这里给增加监听
	 * 然后由调用方实现
	 * @param listener
	 */
	public void addListenerForTable(ListSelectionListener listener)
	{
      try{
	      // Needs the table built by initize; any exception is shown in a message box instead of
	      // being thrown.
	      errorTable.getSelectionModel().addListSelectionListener(listener);
	    }catch(Exception ex){
	    	  UiUtil.showMessageBox(ex.getMessage());
	    }
	}

	public GTable getErrorTable() {
		return errorTable;
	}
}

/*
 * Builds a vertically split view of error data for one error type: an upper table of error records
 * and a lower table of their detail rows. initize first turns the type's main and detail field
 * specs into column info, then builds the split pane, whose sub-builders create both tables from
 * that info. Selecting an upper row asks the service for detail rows, using the row's value under
 * the type's related column, and fills the lower table. refreshErrorData rebuilds the whole view
 * from the current type, while refresh runs the service check and reloads the upper table in
 * place.
 */
package com.milatec.pf.gl.datacheck.ui;

import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.datacheck.DataCheckUtil;
import com.milatec.pf.gl.datacheck.FErrorTypeDTO;
import com.milatec.pf.gl.datacheck.IDataCheckService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 错误数据列表control，显示选中错误类型的错误数据列
 * 
 */

public class ErrorDataListPanel extends JPanel {
	
	
	private JPanel topPanel = null;
	
	private JPanel bottomPanel = null;

	private IDataCheckService checkService = null;
	
	/**
	 * 列信息
	 */
	private String[][] topColumnInfo = null;
	
	private String[][] bottomColumnInfo = null;
	
	private GTable topTable = null;
	
	private GTable bottomTable = null;
	
	private JScrollPane topScroll = null;
	
	private JScrollPane bottomScroll = null;
	
	private JSplitPane splitMainPane = null;
	
	private FErrorTypeDTO errorType = null;
	
	/**
	 * 通过错误类型dto确定查询的主要内容
	 * @param checkService
	 */
	public ErrorDataListPanel(IDataCheckService checkService) {
		// The constructor already queries the service for a default type, so checkService must not
		// be null; no components exist until initize is called.
		this.checkService = checkService;
		//默认错误类型，可通过setErrorType更新
		errorType = checkService.findErrorType("001");
	}
	
	/**
	 * 设置显示的错误类型
	 * @param errorType
	 */
	public void setErrorType(FErrorTypeDTO errorType) {
		// Only stores the type; the tables keep their old contents until refreshErrorData or
		// initize rebuilds them, or refresh reloads the upper table.
		this.errorType = errorType;
	}
	
	/**
	 * 设置table显示内容、位置、title等，通过这一步来完整显示
	 *
	 */
	public void initize(){
        try {
        	//得到listmap形式的显示列
        	topColumnInfo = DataCheckUtil.generateColumnInfo(errorType.getMain_fields());
        	bottomColumnInfo = DataCheckUtil.generateColumnInfo(errorType.getDetail_fields());
            //创建主面板
        	this.setLayout(new BorderLayout());
	        // Each call adds a fresh split pane, so a rebuild must removeAll first, as
	        // refreshErrorData does.
	        this.add(getMainPane(),BorderLayout.CENTER);
	    } catch (Exception e) {
	        e.printStackTrace();
	        UiUtil.showMessageBox(e.getMessage());
	    }
	}
	
	/**
	 * 得到所有数据展现主面板
	 * @return
	 */
	private JSplitPane getMainPane() {
		//创建分割主面板
		splitMainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The divider height comes from UiUtil with a 0.5 factor.
		splitMainPane.setDividerLocation(UiUtil.getScreenDivHeight(0.5));
		// In a vertical split the left component is shown on top and the right component below.
		splitMainPane.setLeftComponent(getTopPanel());
		splitMainPane.setRightComponent(getBottomPanel());
		return splitMainPane;
	}
	
	/**
	 * 得到错误信息列表显示列
	 * @return
	 */
	private JPanel getTopPanel() {
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		//设置标题
		topPanel.setBorder(new TitledBorder("错误信息列表"));
		topPanel.add(getTopScroll());		
		return topPanel;
	}
	
	/**
	 * 得到错误信息明细列表
	 * @return
	 */
	private JPanel getBottomPanel() {
		bottomPanel = new JPanel();
		//设置标题
		bottomPanel.setBorder(new TitledBorder("明细列表"));
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.add(getBottomScroll());
		return bottomPanel;
	}
	
	//程序中经常需要响应某一事件，为了响应这些事件，需要一些事件处理模块，在JAVA中，就是需要创建一个
	//“事件处理程序对象”。这个事件处理程序对象实际上是从某一个事件监听器类创建的一个对象，事件监听器
	//就是一个接口，它规定了对某一事件的响应函数。
	//说白了就是这个方式是去实现接口，接口规定函数是在哪里调用的
	//向组件注册
	//JList, JTable, Jtree等组合类型的组件都有其相应的数据模型，包含有这个组合项目数据内部
	//对组件状态所进行更改的事件处理。表模型是 TableModel 接口的一个对象；列表模型是 ListModel 接口
	//的一个对象；树搜索是 TreeModel 接口的一个对象。
	
	private class TableSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			//获得选中数据行
			if (topTable.getSelectedData()==null||topTable.getSelectedData().size()==0)
			{
				// With no selection the details are emptied, and the row header, when present, is
				// repainted in the table header's background so its row numbers match the cleared
				// table.
				bottomTable.removeAllData();
				bottomTable.updateUI();
				if(bottomTable.getRowHeader()!=null)
				{
			     bottomTable.getRowHeader().updateUI();
			     bottomTable.getRowHeader().setOpaque(true);
			     bottomTable.getRowHeader().setBackground(bottomTable.getTableHeader().getBackground());
			     bottomTable.getRowHeader().repaint();
				}
				return;
			}
			
			// Upper rows are HashMaps, and the detail key is read under the lower-cased related
			// column name; for example a related column "ABC_ID" is looked up as "abc_id".
			HashMap errordto = (HashMap)topTable.getSingleSelectedData();
			//得到map中关键字词
			String valueKey = errorType.getQuery_related_column().toLowerCase();
		    try{
		    	//先remove原有数据
		    	bottomTable.removeAllData();
		    	// The key value is cast to String, so a value of another type throws and ends in
		    	// the catch below with the detail-loading message.
		    	bottomTable.setData(checkService.findErrorDataDetail(errorType,(String)(errordto.get(valueKey))));
		    	bottomTable.updateUI();
		    	 //更新Rowheader显示
			     if(bottomTable.getRowHeader()!=null)
			     {
				     bottomTable.getRowHeader().updateUI();
				     bottomTable.getRowHeader().setOpaque(true);
				     bottomTable.getRowHeader().setBackground(bottomTable.getTableHeader().getBackground());
				     bottomTable.getRowHeader().repaint();
				    }
		    }catch (Exception ex){
		    	ex.printStackTrace();
		    	UiUtil.showMessageBox("加载错误明细异常");
		    }
		}
	}
	
	/**
	 * 设置错误信息列表table
	 * @return
	 */
	public JScrollPane getTopScroll() {
		//table不用说，scroll是用来随着长度变化而变化的
		//table一定要在scroll之前
	    getTopTable();
	    
		// getTopTable must run first because this scroll pane wraps the topTable field that it
		// assigns.
		topScroll = new JScrollPane(topTable);
		topScroll.getViewport().setBackground(Color.WHITE);
		 
		  //为table增加选中事件的触发
	      try{
	      // The listener and row numbers are attached to the table just created, so each rebuild
	      // sets them up on the new table.
	      topTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
	      //设置行号列
	      topTable.addRowNumberColumn();
	      }catch(Exception ex){
	    	  UiUtil.showMessageBox(ex.getMessage());
	      }
		return topScroll;
	}
	
	/**
	 * 对主错误信息列表table赋column和data
	 *
	 */
	public GTable getTopTable() {
		// A new table is made on every call, replacing the field that the selection listener and
		// refresh use.
		topTable = new GTable(topColumnInfo);
		//关闭列宽自动调整
        topTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//有错误日志列表
        if(errorType!=null){
		   // Upper rows come from the service's error table for the current type; with a null type
		   // the table stays empty.
		   topTable.setData(checkService.getErrorDatafromErrorTable(errorType));
        }
		return topTable;
	}
	
	/**
	 * 设置错误明细表
	 * @return JScrollPane
	 */
	public JScrollPane getBottomScroll() {
		//同样table在Scroll前
		getBottomTable();
	    bottomScroll = new JScrollPane(bottomTable);
	    // The viewport takes the table's background, so the area below the last row looks like the
	    // table.
	    bottomScroll.getViewport().setBackground(bottomTable.getBackground());
	    try{
	    	//设置行号列
	    	bottomTable.addRowNumberColumn();
	    }catch(Exception ex){
	    	  UiUtil.showMessageBox(ex.getMessage());
	    }
	    return bottomScroll;
	}
	
	/**
	 * 设置错误信息表细节column和data
	 *
	 */
	public GTable getBottomTable() {
		bottomTable = new GTable(bottomColumnInfo);
		//关闭列宽自动调整
		bottomTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		return bottomTable;
	}
	
	 //刷新错误明细列表

    public void refreshErrorData() {
        // The old split pane is discarded; with a null error type the panel stays empty, and
        // validate lays out whatever remains.
        this.removeAll();
        if (errorType != null) {
            initize();
        }
        this.validate();
    }

   
    /**
	 * 刷新错误记录，更新table，重新加载错误子样
	 *
	 */
	public void refresh()
	{
		//首先执行自检程序
		checkService.check();
		//刷新错误列表
		//更新table
		topTable.updateUI();
		// topTable and bottomTable must already exist from initize, because both are used before
		// and after this check.
		if(errorType!=null)
		   topTable.setData(checkService.getErrorDatafromErrorTable(errorType));
        //底下有内容也要刷新
		bottomTable.updateUI();
	    // Details are cleared so they no longer show rows for a selection made before the reload.
	    bottomTable.removeAllData();
	  
	}
}

/*
 * Swing panel for choosing how many records go into each exported file, using an editable combo
 * box seeded with presets from 500 to 5000. The constructor builds the combo and its label, and
 * initComponents lays them out under the root panel. populate reads the page-break repeat count
 * from the preview's backup GroupReport and rebuilds the choices around it. getRowSize reads the
 * chosen count, and checkValid asks for confirmation when a count above 1000 meets a small JVM
 * heap.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.export;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EveryFileRowSizePanel implements IPluginPanelDataUpdate{
	private static final long serialVersionUID = 7384448489491146138L;
	private JPanel panelRoot;
	/**构造方法*/
	public EveryFileRowSizePanel(){
		panelRoot 		= new JPanel( new BorderLayout());
		// array is a static field, so it is initialized at class load even though it is declared
		// further down.
		rowSizeModel 	= BuildPanelTools.createComboBoxModel( array);
		cmbRowSize 		= new JComboBox( rowSizeModel);
		cmbRowSize.setEditable( true);
		labelLeft 		= new JLabel("");
	}
	/**组件的初始化,及界面布局*/
	public void initComponents(){
		JPanel panel 	= new JPanel( new BorderLayout());
		panelRoot.add( panel, BorderLayout.NORTH);
		 
		JPanel tmp 		= new JPanel( new FlowLayout( FlowLayout.LEFT,0,0));
		tmp.add(  new JLabel("每个文件中的记录条数:"));
		// getPanelPath builds a new panel around the same label and combo each time, so Swing
		// moves them into whichever panel was built last.
		tmp.add( getPanelPath());
		 
		panel.add( tmp, BorderLayout.NORTH);
	}
	public JComponent getPluginComponent() {
		return panelRoot;
	}
 
	private JComboBox cmbRowSize = null;
	private JLabel labelLeft = null;
	/**返回记录条数的选择面板*/
	public JPanel getPanelPath(){
		JPanel panel 	= new JPanel( new FlowLayout( FlowLayout.LEFT,0,0));
		panel.add( labelLeft);
	    	panel.add( cmbRowSize);
	    	panel.add( new JLabel(" 条左右."));
		return panel;
	}
	public void setLeftTxt( String text){ labelLeft.setText( text ); }
	/**填充数 据上去*/
	public void populate(Object objectData){
	    	if( objectData instanceof IPreviewDisplay){
	    		populate( (IPreviewDisplay)objectData);
	    	}
	}
	/**填充数 据上去*/
	public void populate( IPreviewDisplay  previewDisplayImpl){
		if(  previewDisplayImpl == null) return ;
		Report report  = previewDisplayImpl.getBakupReport();
		if( report instanceof GroupReport){
			populate( (GroupReport)report );
		}
	}
	public void populate( GroupReport groupReport){
		 // A result of -1 or less means the report has no such count, and the presets are kept
		 // unchanged.
		 int size =ReportTools.getPageBreakAfterDetailRepeatTimes( groupReport);
		 if( size<=-1) return ;	 
		 Integer reportDetailRepeatTimes = new Integer( size);
		 
		 boolean isAddReportSetSize = false;
		 List list = new LinkedList();
		 // Presets below the report count are dropped. For example, a count of 1200 keeps 1500
		 // through 5000 and then inserts 1200 at the front, giving six items.
		 for( int i=0;i<array.length; i++){
		 	Integer val = array[i];
		 	if( val.intValue() >size){		//如果当前的值，比报表设置的值大，留着
		 		list.add( val);
		 	}else if( val.intValue()== size){
		 		list.add( val);
		 		isAddReportSetSize = true;
		 	}
		 }
		 if( isAddReportSetSize == false){
		 	list.add( 0, reportDetailRepeatTimes);	//把报表设置的, 插入到 第一个位置
		 }
		 // The model is replaced when the list length differs from the presets or the count was
		 // inserted. For example, a count of exactly 500 keeps all seven presets and leaves the
		 // model untouched.
		 if( list.size() != array.length || isAddReportSetSize == false){
		 	rowSizeModel = BuildPanelTools.createComboBoxModel( list);
		 	cmbRowSize.setModel( rowSizeModel);
		 	// Counts above 1000 select the report's own value; otherwise 1000 is selected. For
		 	// example, 300 gives the list 300, 500…5000 with 1000 selected.
		 	if( size > I_1000.intValue()){
		 		cmbRowSize.setSelectedItem( reportDetailRepeatTimes );
		 	}else
			cmbRowSize.setSelectedItem( I_1000);
		 }
	}
	public static final Integer I_4000 = new Integer( 4000);
	public static final Integer I_200 = new Integer( 200);
	public static final Integer I_3000 = new Integer( 3000);
	public static final Integer I_500 = new Integer( 500);
	public static final Integer I_5000 = new Integer( 5000);
	public static final Integer I_700 = new Integer( 700);
	public static final Integer I_800 = new Integer( 800);
	public static final Integer I_1000 = new Integer( 1000);
	public static final Integer I_1500 = new Integer( 1500);
	public static final Integer I_2000 = new Integer( 2000);
	public static final Integer[] array = new Integer[]{	I_500, I_1000, I_1500, I_2000, I_3000, I_4000, I_5000};
	private ComboBoxModel rowSizeModel = null;
	public void update(Object toUpdate){
		
	}
	/** 每个 文件的 最大记录条数   ，超出会提示有内存风险 
	 * @throws Exception */
	public void checkValid() throws Exception{
		int row = getRowSize();
		// Counts of 1000 or fewer skip the memory check entirely.
		if( row <= I_1000.intValue()) return  ;
		ReportTools.GC();
		// totalMemory is the heap currently reserved by the JVM, converted here to mebibytes.
		double bytesAlloc = Runtime.getRuntime().totalMemory();
		double  mbAlloc = bytesAlloc/1024.0/1024.0;	
		String[]  button = new String[]{"继续导出","重新设置"};
		 if( mbAlloc < 64){
			String message = "当前客户端的可用内存只有\"" 
								+ mbAlloc
								+ "\"兆,但是当前的每页导出量偏大,易造成死机.\n如果导出不成功,请减小每页的导出数量再试.";
			// Index 0, "continue exporting", returns normally. Any other choice throws an
			// Exception with an empty message so the caller stops.
			int ret = MessageBox.showConfirmDialog_Option( message,   button);
			if( ret != 0){//不继续
				throw  new Exception("");
			}
		}
	}
	/**取实际的每个文件的记录条数*/
	public int getRowSize(){
		Object objSel = rowSizeModel.getSelectedItem();
	    	// Because the combo is editable, a typed value arrives as a String and is parsed with
	    	// 1000 as the default passed to StringEx.parseInt.
	    	if( objSel instanceof String){
	    		return StringEx.parseInt( StringEx.sNullTrim( objSel), I_1000.intValue());
	    	}
	    	if( objSel instanceof Integer){
	    		return  ((Integer)objSel).intValue();
	    	}
	    	// Any other selection, such as null, falls back to 1000 through unboxing.
	    	return I_1000 ;
	}
	
}

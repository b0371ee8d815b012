/*
 * Swing panel holding a read-only path field for an Excel export, with an embedded button that
 * opens a save dialog filtered to .xls. setReportName stores the report name and, once the field
 * exists, prefills it from the history directory. getSelectedFileName supplies the dialog's
 * default name from the report name plus an optional display-name suffix. checkValid requires a
 * non-empty path. initComponents must run before setReportName for the prefill to happen, since
 * getPanelPath creates the field.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.export;

import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectSavePathPanel implements IPluginPanelDataUpdate{
	private static final long serialVersionUID = 7384448489491146138L;
	private JPanel panelRoot;
	private String reportName;
	/**构造方法*/
	public SelectSavePathPanel(){
		panelRoot 		= new JPanel( new BorderLayout());
	    	labelLeft 		= new JLabel("");
	}
	public void setLeftTxt( String text){ labelLeft.setText( text ); }
	private JLabel labelLeft = null;
	/**组件的初始化,及界面布局*/
	public void initComponents(){
		
		JPanel panel 	= new JPanel( new BorderLayout());
		panelRoot.add( panel, BorderLayout.NORTH);
		panel.add( getPanelPath(), BorderLayout.NORTH);
	}
	public JComponent getPluginComponent() {
		return panelRoot;
	}
	/** 打开文件保存对话框的按钮 */
	private JButton getButton(){
		// An 18×18 icon button sits at the east edge inside the text field.
		JButton button 	= new JButton( DesignUtils.getIcon( "/images/file/excel.png"));
		Dimension updownDimension 		= new Dimension( 18, 18);
		button.setPreferredSize( updownDimension);
		button.setMaximumSize( updownDimension);
		button.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e){
				ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[]{"xls"}, "Excel文件");
				boolean saveOrOpen = true;		//保存为
				File file = FileSelectEx.getFilePath( getSelectedFileName(), panelRoot, chooseFileFilter , saveOrOpen);
				// A cancelled dialog returns null, which clears the path.
				txtPath.setText( file == null ? "": file.getPath() );
			} 
		});
		return button;
	}
	/** 文件选择框 */
	private JTextField txtPath = null;
	/**返回选择的路径*/
	public JPanel getPanelPath(){
		JPanel panel 	= new JPanel( new BorderLayout());
		// Each call replaces txtPath, so any text in the previous field is lost.
		txtPath 		= new JTextField("");
		txtPath.setLayout( new BorderLayout());
		txtPath.add( getButton(), BorderLayout.EAST);
		txtPath.setEditable( false);
		panel.add( txtPath, BorderLayout.NORTH);
		return panel;
	}
	public void populate(Object objectData){
	    	
	}

	public void update(Object toUpdate){
		
	}
	/**取报表名*/
	public String getReportName() {
		return  reportName;
	}
	public String getSelectedFileName() {
		String prefix ="";
		IDisplayName impl = getDisplayNameImpl();
		if( impl != null ){
			prefix = impl.getDisplayName();
		}
		// For example, report name "sales" with display name "_east" gives "sales_east".
		return getReportName() + StringEx.sNull( prefix );
	}
	/**设置报表名*/
	public void setReportName(String reportName) {
		this.reportName = reportName;
		String dir 	= FileSelectEx.historyFileDirectory();
		// Prefills only when a history directory is known and the field has been built. For
		// example, directory D and name R give D, then the platform separator, then R.xls.
		if(!StringEx.isEmpty(dir) && txtPath != null ){
			txtPath.setText( dir + File.separator + reportName + ".xls" );
		}
	}
	/**取选择的路径*/
	public String getPath(){
		// Before getPanelPath runs, the path is empty, so checkValid fails.
		if( txtPath == null ) return "";
		return txtPath.getText();
	}
	/**检验合法数据*/
	public void checkValid() throws Exception{
		String txt 	 = getPath();
		if( StringEx.isEmpty(txt )){
			throw new Exception("请选择文件保存的路径.");
		}
	}
	private IDisplayName displayNameImpl;
	public IDisplayName getDisplayNameImpl() {
		return displayNameImpl;
	}
	public void setDisplayNameImpl(IDisplayName displayNameImpl) {
		this.displayNameImpl = displayNameImpl;
	}
 
	 
}

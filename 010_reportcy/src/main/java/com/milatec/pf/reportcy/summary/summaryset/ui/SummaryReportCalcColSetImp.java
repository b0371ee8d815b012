/*
 * Builds the panel for choosing the expandable column headers of a grouped summary report and
 * opening their expansion settings. populate must be called with a GroupReport first; it stores
 * the report and gets the data-source and enum-source managers from its query source.
 * initExpandColList, getLevelName, getEnumSourceID and the ID helpers all read these fields. The
 * list holds header cells whose column has a calculated value below them, and the edit button
 * opens ExpandSetPane on the selected cell's note. The dialog and the isUpdate flag are static, so
 * every instance shares them.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.design.summary.ui.columnsetui.ExpandSetPane;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.util.Tools;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.write.Note;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

public class SummaryReportCalcColSetImp extends BasePane {

	/**初始化对话框*/ 
	private static JDialog dialog;
	JSplitPane splitPane ;
	/**构造函数
	 * @param _dialog 对话框对象
	 */
	public SummaryReportCalcColSetImp(JDialog _dialog) {
		super();
		// Overwrites the static dialog, so getDia returns the one given to the most recent
		// instance.
		dialog=_dialog;
	}
	/**
	 * 获取初始化对话框的接口
	 * @return   dialog对象
	 */
	public static JDialog getDia(){
		return dialog;
	}
	boolean isVisible = false;
	/**	 面板标识页面类型	 */
	JPanel headPane;
	/**	 面板面板	 */
	private JPanel contentPane; 
	/**面板列表	 
	 * 
	 */
	JPanel ListPane;
	/** 分组单选按钮	 	 */
	public JRadioButton groupRadioButton;
	/**	 列单选按钮 	 */
	public JRadioButton colcRadioButton;
	
	/** 分组单选按钮面板	 */
	JPanel colSetPane; 
	
	/** 修改单选按钮 */
	JButton updateHeadButton;

	/** 分组列设置面板 */
	public GroupColSetpane groupColSetPane;
	/**列设置面板	 */
	public CalcColSetpane calcColSetPane;
	/** 扩展列选择框	 */
	public FList expandColList;
	/**扩展设置面板	 */
	ExpandSetPane expandSetPane;
	
	/** 报表	 */
	private Report report;
	/** 表数据	 */
	ReportQuerySource rqs;
	
	/** 数据源管理类	 */
	IDataSourceManager dsm;
	/** 枚举数据的源管理类	 */
	 IEnumSourceManager esm;
	/** 是否已修改	 */
	public static boolean isUpdate;


	/**
	 * 初始化 
	 */
	public void initComponents(){
		
		super.initComponents();
	
		JPanel contentPane = createCenterPane();
		
		contentPane.setLayout(new BorderLayout());
		
		contentPane.add(createColSetPanel(), BorderLayout.CENTER);
	
	}

	/**
	 * 创建标识页面
	 */	
	private JPanel createHeadPane() {
		// Built lazily and kept, so later calls return the same panel.
		if(headPane == null){
			headPane = new JPanel(new BorderLayout());
				JButton button=new JButton("test");
			headPane.add(button);

		}
		return headPane;
	}

	/**
	 * 初始化报表选择框和页面
	 * 
	 * @return JComponent 面板
	 */
	private JComponent createColSetPanel() {
		// Null layout: the list panel and the button are placed by setBounds.
		contentPane = new JPanel();
		contentPane.setLayout(null);

		//扩展信息面板
		expandColList = new FList(new DefaultListModel());
		// Does nothing here if populate has not yet set a report; populate fills the list again
		// later.
		initExpandColList();
	
		FScrollPane list = new FScrollPane(expandColList);
		
		list.setBorder(BuildPanelTools.createTitledBorder("扩展列选择"));
		list.setPreferredSize(new Dimension(350, 210));
		
		
		ListPane=new JPanel();
		ListPane.setLayout(new BorderLayout());
		ListPane.add(list, BorderLayout.WEST);
		ListPane.setBounds(0, 0, 358, 256);
		contentPane.add(ListPane);
		
		
		
		
		FButton update = new FButton();
		update.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Acts only when the selected entry is an ElementObj wrapping a CellElement, which
				// are the only entries initExpandColList adds.
				if(expandColList!=null && expandColList.getSelectedValue()!=null){
					Object obj = expandColList.getSelectedValue();
					if(obj instanceof ElementObj){
						ElementObj elementObj = (ElementObj)obj;
						Object vlaue = elementObj.getObj();
						if(vlaue instanceof CellElement){
							CellElement cellElement = (CellElement)vlaue;
							Note note = cellElement.getNote();
							// The expansion editor gets the cell's note, the enum sources and the
							// report, so populate must have run before this.
							expandSetPane = new ExpandSetPane(dialog, note, esm,cellElement,report);
							Tools.centerWindow(expandSetPane);
							expandSetPane.setVisible(true);
						}
					}
				}
				
				
			}
		});
		update.setText("修 改");
		update.setBounds(360, 10, 80, 25);
		contentPane.add(update);

		
		return contentPane;
	}

	/**
	 * 装载报表信息
	 * 
	 * @param obj
	 *            数据源
	 */
	public void populate(Object obj) {
		// Any other object is ignored, and the previous report and managers stay in place.
		if (!(obj instanceof GroupReport)) {
			return;
		}
		isUpdate = false;
		report = null;
		rqs = null;
		dsm = null;
		esm = null;
		
		report = (GroupReport) obj;
		// The report's XML holder is cast to ReportQuerySource, which supplies both managers.
		rqs = (ReportQuerySource) report.getXMLable();
		dsm = rqs.getDataSourceManager();
		esm = rqs.getEnumSourceManager();
		
		// Rebuilds the expandable column list for the new report.
		initExpandColList();
	}

	
	public static void main(String[] args) {
	}

	public static String groupCol = "GROUP";
	public static String colcCol = "COLC";
	
	private IDataSourceManager treeDataSourceManager;
	/**
	 * 初始订制列设置面板
	 * 
	 * @param colType
	 *            所选列类别
	 */
	public void initColSetPane(String colType) {
		// 首先初始化参数设置面板类型
		colSetPane.setVisible(false);
		colSetPane.removeAll();
		
		
		// Only the "COLC" type is handled; for any other type colSetPane is left empty but visible
		// again.
		if (colType.equals(this.colcCol)) {
			// 订制统计列面板
			this.colcRadioButton.setSelected(true);
			if (calcColSetPane == null) {
				calcColSetPane = new CalcColSetpane(this);
			}
			// Takes the value from ColumnSelectPane and rebuilds the column panel from it; the
			// panel is created once and reused.
			ICalculateValueAble calcValue= ColumnSelectPane.getAllCalcValue();
			calcColSetPane.initPane(calcValue);
			calcColSetPane.repaint();
			colSetPane.add(calcColSetPane, BorderLayout.CENTER);
		}
		colSetPane.setVisible(true);
		

	}
	
	/** 根据分组列查取其层次名称*/
	public String[] getLevelName(IGroupAble groupAble) {
		// Maps the group column to its enum source, then splits that source's level name on "/";
		// "省/市/县" gives three level names. Returns null if there is no enum source or its level
		// name is empty, and needs esm to be set by populate.
		IEnumSource enumSource = this.esm.getEnumSourceByID(this.getEnumSourceID(groupAble.getSourceID(), groupAble.getSourceColID()));
		if(enumSource!=null){
			String levelName = enumSource.getLevelName();
			if(levelName!=null && !levelName.equals("")){
				return levelName.split("/");
			}
		}
		return null;
	}
	
	/** 根据数据源的ID和列的ID,查取其引用的枚举源ID*/
	public String getEnumSourceID(String sourceID ,String sourceColID){
		 String founcetionSourceID="";
		 // Data sources and columns are matched ignoring case, and the first matching column
		 // decides the result. The empty string comes back if there is no report or manager, no
		 // match, or a matching column with no enum reference.
		 if(report!=null && dsm!=null){
			 IDataSource[] allDataSource = dsm.getDataSourceArray();
			 for(int i=0;i<allDataSource.length;i++){
				 IDataSource dataSource = allDataSource[i];
				 if(dataSource.getSourceID().equalsIgnoreCase(sourceID)){
					 ISourceCol[] allCol = dataSource.getColArray();
					 for(int j=0;j<allCol.length;j++){
						 ISourceCol col = allCol[j];
						 if(col.getSourceColID().equalsIgnoreCase(sourceColID)){
							 RefEnumSource refEnumSource = col.getRefEnumSource();
							 return refEnumSource == null ? founcetionSourceID : refEnumSource.getEnumID();
						 }
					 }
				 }
			}
		 }
		return  founcetionSourceID;
	}
	
	/**根据数据源的ID和列的ID,创建一个FunctionRef对象*/
	public FunctionRef getFunctionRef(String sourceID, String sourceColID) {
		 FunctionRef functionRef= new FunctionRef();
		 // Each reference gets a fresh ID from the report's ID generator, so a report must be
		 // loaded first.
		 functionRef.setRefID(IDTools.getIDGenerator(report).getNextIdTxt());
		 functionRef.setSourceID(sourceID);
		 functionRef.setSourceColID(sourceColID);
		 return functionRef;	 
	}
	/**获取一个新的ID*/
	public String getNewID(){
		return IDTools.getIDGenerator(report).getNextIdTxt();
		
	}

	/**
	 * @return the treeDataSourceManager
	 */
	public IDataSourceManager getTreeDataSourceManager() {
		return treeDataSourceManager;
	}
	/**
	 * @param treeDataSourceManager the treeDataSourceManager to set
	 */
	public void setTreeDataSourceManager(IDataSourceManager treeDataSourceManager) {
		this.treeDataSourceManager = treeDataSourceManager;
	}

	/**   初始化扩展     */
	public void initExpandColList() {
		// The list is filled only after both the widget and a report exist, since
		// createColSetPanel and populate can run in either order.
		if(expandColList==null || report==null)
			return ;
		
		DefaultListModel listModel = (DefaultListModel) expandColList
		.getModel();
		listModel.removeAllElements();
		// 列出所有的统计分组行
		int rows[] = CreateGroupReport.getRowIndexs(3, (GroupReport)report);
		
		// Header cells of group row type 1, grouped by key; each list may contain nulls, which are
		// skipped.
		MapList allList = CreateGroupReport.getCellListArrayByGroupRowType((GroupReport)report, 1);
	
		Iterator it=allList.keySet().iterator();
		while(it.hasNext()){		
			Object key=it.next();
			List valueList = allList.getList(key);
			for(int i=0;i<valueList.size();i++){
				CellElement cellElement= (CellElement) valueList.get(i);
				if(cellElement==null){
					continue;
				}
				int col = cellElement.getColumn();
				CellElement cellElement_down=((GroupReport)report).getCellElement(col,rows[0]);
				Object value_down=null;
				if(cellElement_down!=null){
					value_down=cellElement_down.getValue();
				}
				// A header is listed only if the cell in its column on that row holds a calculated
				// value.
				if( value_down==null ||  !(value_down instanceof ICalculateValueAble)){
					continue;
				}
				Note value=null;
				// Headers with no text or an empty string are skipped, since the text becomes the
				// list label.
				if(cellElement.getValue()==null || cellElement.getValue().equals("")){
					continue;
				}
				value=cellElement.getNote();
				// The note must be an INote with an expansion set; a missing note or expansion
				// leaves the cell out.
				if(value!=null && value instanceof INote){
					if(((INote)value).getExpandAble()==null)
						continue;
					listModel.addElement(new ElementObj(cellElement.getValue().toString(),cellElement));	
				}
			}
		}
		// Selects the first entry so the edit button works without a click.
		if(listModel.size()>0)
			expandColList.setSelectedIndex(0);
		
	}

	/**写一个中间类，把obj对象的toString方法覆盖*/
	class ElementObj{
		/**
		 * Text shown in the list; toString returns it while obj keeps the header cell.
		 */
		String name;
		Object obj;
		public ElementObj(String name,Object obj){
			this.setName(name);
			this.setObj(obj);
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public Object getObj() {
			return obj;
		}
		public void setObj(Object obj) {
			this.obj = obj;
		}
		public String toString(){
			return getName();
		}
		
	}
}

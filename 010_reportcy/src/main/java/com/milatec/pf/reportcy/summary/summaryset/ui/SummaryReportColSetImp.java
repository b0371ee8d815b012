/*
 * Builds the column-setting pane of a summary report. populate takes a GroupReport and pulls the
 * data-source and enum-source managers from the report's query source. It then fills the top list
 * area with a new ColumnSelectPane that receives this pane and those managers. initColSetPane
 * swaps a lazily created GroupColSetpane into the lower settings area, and the lookup helpers
 * resolve enum IDs, level names, display names and new IDs against the managers stored by
 * populate. initComponents must run before populate, because populate writes into the list panel
 * it creates, and populate must run before the lookups, which read esm, dsm and report.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSummaryUpdateContent;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupValue;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.cellvalue.FunctionRef;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.milatec.pf.util.UUIDRandom;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

public class SummaryReportColSetImp extends BasePane {

	/**
	 * Static, so every instance shares it: each constructor call replaces it, and getDia returns
	 * the dialog passed to the most recently constructed instance.
	 */
	private static JDialog dialog;
	JSplitPane splitPane;

	public SummaryReportColSetImp(JDialog dialog) {
		SummaryReportColSetImp.dialog = dialog;
	}

	public static JDialog getDia() {
		return dialog;
	}

	boolean isVisible = false;
	JPanel headPane;

    /**
     * 初始化对话框的组件
     */
    @Override
	public void initComponents() {

        super.initComponents();

        JPanel contentPane = createCenterPane();

        contentPane.setLayout(new BorderLayout());

              contentPane.add(createColSetPanel(), BorderLayout.CENTER);

    }
    private JPanel createHeadPane() {
    	if (headPane == null) {
    		headPane = new JPanel(new BorderLayout());
    		headPane.add(new JButton("test"));
    	}

		return headPane;
	}

	private JPanel contentPane;

    /**
     * Places children with absolute bounds in an area 817 pixels wide: the column list at the top
     * (y 0 to 256), the two radio buttons at y 248, the settings area from y 255 (248+7) for 149
     * pixels, and the header button at y 432 (425+7).
     */
    private JComponent createColSetPanel() {
    	contentPane = new JPanel();
    	contentPane.setLayout(null);
    	ListPane = new JPanel();
    	ListPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
    	ListPane.setBounds(0, 0, 817, 256);
    	contentPane.add(ListPane);
    	groupRadioButton = new JRadioButton();
    	groupRadioButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if(groupRadioButton.isSelected()){
    			}
    		}});
    	groupRadioButton.setText("分组");
    	groupRadioButton.setBounds(0, 248, 77, 26);
    	colcRadioButton = new JRadioButton();
    	colcRadioButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if(colcRadioButton.isSelected()){
    			}
    		}});
    	colcRadioButton.setText("统计");
    	colcRadioButton.setBounds(83, 248, 60, 26);
    	// The button group makes the two radio buttons mutually exclusive, so selecting one clears
    	// the other.
    	ButtonGroup buttonGroup = new ButtonGroup();
    	buttonGroup.add(groupRadioButton);
    	buttonGroup.add(colcRadioButton);
    	contentPane.add(groupRadioButton);
    	contentPane.add(colcRadioButton);
    	colSetPane = new JPanel();
    	colSetPane.setLayout(new BorderLayout());
    	colSetPane.setBounds(0, 248+7, 817, 149);
    	contentPane.add(colSetPane);
    	//修改表头
    	updateHeadButton = new JButton();
    	updateHeadButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// Opens the header editor for the report stored by the last populate; before any
    			// populate this passes null.
    			ShowHeadAreaPane.showDialog(report);
    		}});
    	updateHeadButton.setText("修改表头");
    	updateHeadButton.setBounds(708, 425+7, 109, 19);
    	contentPane.add(updateHeadButton);
    	return contentPane;
    }

   JPanel ListPane;
   public JRadioButton groupRadioButton;
   public JRadioButton colcRadioButton;
   JPanel colSetPane;
   JButton updateHeadButton;
   public GroupColSetpane groupColSetPane;
   public CalcColSetpane calcColSetPane;
   private  Report report;
   ReportQuerySource rqs;
   IDataSourceManager dsm;
   IEnumSourceManager esm;
   /**
    * Static, so it is shared across instances; populate resets it to false each time a GroupReport
    * is loaded.
    */
   public static boolean isUpdate;

   /**
    * Acts only on GroupReport input; anything else leaves all state unchanged. The report's
    * XMLable must be a ReportQuerySource because it is cast directly, and dsm and esm are assigned
    * before getColumnSelectPane because that call hands them to the new ColumnSelectPane.
    */
   public void populate(Object object) {
	   if (object instanceof GroupReport) {
		   isUpdate = false;
		   report = null;
		   rqs = null;
		   dsm = null;
		   esm = null;
		   report = (GroupReport)object;
		   rqs = (ReportQuerySource)report.getXMLable();
		   dsm = rqs.getDataSourceManager();
		   esm = rqs.getEnumSourceManager();
		   ListPane.removeAll();
		   ListPane.add(getColumnSelectPane());
		   ListPane.repaint();
		   // Makes sure an update-content object exists for later editing, without replacing one
		   // that is already set.
		   if(((GroupReport)report).getUpdateContentAble() == null){
			   ((GroupReport)report).setUpdateContentAble(new DefaultSummaryUpdateContent());
		   }

	   }
   }

   ColumnSelectPane columnSelectPane;

   /**
    * Builds a fresh ColumnSelectPane on every call from the current report and managers, so the
    * field always holds the last one built.
    */
   public JPanel getColumnSelectPane() {
	   columnSelectPane = null;
   	  columnSelectPane = new ColumnSelectPane(this, report, dsm, esm);
   	   columnSelectPane.init();
   	return columnSelectPane;
   }

    /**
     * 主函数
     */
    public static void main(final String[] args) {

    }

	public JRadioButton getColcRadioButton() {
		return colcRadioButton;
	}

	public void setColcRadioButton(JRadioButton colcRadioButton) {
		this.colcRadioButton = colcRadioButton;
	}

	public JRadioButton getGroupRadioButton() {
		return groupRadioButton;
	}

	public void setGroupRadioButton(JRadioButton groupRadioButton) {
		this.groupRadioButton = groupRadioButton;
	}

	public void test() {
	}

	public static String groupCol ="GROUP";

	public static String colcCol ="COLC";

	public static String formula ="FORMULA";

	/**
	 * colType must be non-null. GROUP selects the group radio button and shows the pane for
	 * ColumnSelectPane.getAllGroupAll(), and FORMULA shows the same pane set up from
	 * ColumnSelectPane.getCurrentCol(). Any other value, COLC included, leaves the settings area
	 * empty. The group pane is created once and reused.
	 */
	public void initColSetPane(String colType){
		colSetPane.setVisible(false);
		colSetPane.removeAll();
		if(colType.equals(groupCol)){
			groupRadioButton.setSelected(true);
			if(groupColSetPane == null)
				groupColSetPane = new GroupColSetpane(this);
			IGroupValue groupValue =
				ColumnSelectPane.getAllGroupAll();
			groupColSetPane.initPane(groupValue);
			groupColSetPane.repaint();
			colSetPane.add(groupColSetPane,BorderLayout.CENTER);
		} else if (colType.equals(formula)) {
			if (groupColSetPane == null)
				groupColSetPane = new GroupColSetpane(this);
			Object groupValue =ColumnSelectPane.getCurrentCol();
			groupColSetPane.initPaneForFormula(groupValue);
			groupColSetPane.repaint();
			colSetPane.add(groupColSetPane,BorderLayout.CENTER);
		}
		colSetPane.setVisible(true);

	}

	/**
	 * Finds the enum source referenced by the column and splits its level name on '/', so "A/B/C"
	 * yields {"A", "B", "C"}. Returns null when there is no such enum source or its level name is
	 * null or empty. Needs esm from populate.
	 */
	public String[] getLevelName(IGroupAble groupAble){
		IEnumSource enumSource = esm.getEnumSourceByID(getEnumSourceID(groupAble.getSourceID(),groupAble.getSourceColID()));
		if(enumSource!=null){
			String levelName = enumSource.getLevelName();
			if (!(levelName==null||levelName.equals("")) ){
				String levelNames[] = levelName.split("/");
				return levelNames;
			}	else return null;
		} else return null;
	}

	/**
	 * Matches the data source and then the column by case-insensitive ID. The first matching
	 * column decides the result: its reference enum ID, or null when it has none. Returns an empty
	 * string when report or dsm is unset or nothing matches.
	 */
	public String getEnumSourceID(String sourceID ,String sourceColID){
		String founcetionSourceID ="";
		if (report!=null&&dsm!=null) {
			IDataSource []allDataSource = dsm.getDataSourceArray();
			for(int i=0; i<allDataSource.length; i++){
				IDataSource dataSource = allDataSource[i];
				if(dataSource.getSourceID().equalsIgnoreCase(sourceID)){
					ISourceCol []allCol = dataSource.getColArray();
					for(int j=0;j<allCol.length;j++){
						ISourceCol col = allCol[j];
						if(col.getSourceColID().equalsIgnoreCase(sourceColID)){
							RefEnumSource refEnumSource = col.getRefEnumSource();
							return refEnumSource==null?null:refEnumSource.getEnumID();
						}
					}
				}
			}
		}
		return founcetionSourceID;
	}

	/**
	 * Builds a new reference to the given source column; its ref ID is "ID_" followed by the
	 * absolute value of the hash code of a freshly generated UUID string.
	 */
	public FunctionRef getFunctionRef(String sourceID,String sourceColID){
		FunctionRef functionRef = new FunctionRef();
		String uuid = UUIDRandom.generate();
		String refId = "ID_" + Math.abs(uuid.hashCode());
		functionRef.setRefID(refId);
		functionRef.setSourceID(sourceID);
		functionRef.setSourceColID(sourceColID);
		return functionRef;
	}

	/**
	 * Takes the next ID from the report's own ID generator, so report must have been set by
	 * populate.
	 */
	public String getNewID(){
		return IDTools.getIDGenerator(report).getNextIdTxt();
	}

    /**
     * 数据源管理器
     */
    private IDataSourceManager treeDataSourceManager;

    public IDataSourceManager getTreeDataSourceManager() {
    	return treeDataSourceManager;
    }

    /**
     * 设置数据源管理器
     * @param treeDataSourceManager
     */
    public void setTreeDataSourceManager(
    		IDataSourceManager treeDataSourceManager) {
    	this.treeDataSourceManager = treeDataSourceManager;
    }

    /**
     * 通过sourceId与sourceColId获得对应的中文名称
     */
    public String getChNameForSource(String sourceId,String sourceColId){
    	// sourceId is tried first as an enum source ID and then as a data source ID. The
    	// dictionary of the first hit gives the display value of sourceColId, and an empty string
    	// is returned when neither exists.
    	IEnumSource enumSource = esm.getEnumSourceByID(sourceId);
    	if(enumSource!=null){
    		IDictionary dic = enumSource.getDictionary();
    		return dic.getDisplayValue(sourceColId);
    	}
    	IDataSource dataSource = dsm.getDataSourceByID(sourceId);
    	if(dataSource!=null){
    		IDictionary dic = dataSource.getDictionary();
    		return dic.getDisplayValue(sourceColId);
    	}
    	return "";
    }

    /**
     * 通过sourceID确定这个字段是否是枚举
     */

    public boolean isEnum(String sourceID){
    	// A null or empty sourceID returns true without any lookup; otherwise the result is
    	// whether esm knows an enum source with that ID.
    	if(!(sourceID==null||sourceID.equals(""))){
    		IEnumSource source = esm.getEnumSourceByID(sourceID);
    		if(source==null)
    			return false;
    	}
    	return true;
    }

}

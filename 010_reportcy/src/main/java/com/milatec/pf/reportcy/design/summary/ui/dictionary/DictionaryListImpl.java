/*
 * Runs a Swing panel for keeping a shared data dictionary, which maps a code (a script column
 * name) to a display name and is stored in dictionary.xml. initComponents reads the file, with
 * every code lowercased, into dictionaryMap, fills the table and adds a toolbar of five actions.
 * The add, modify, delete and sync actions change the table rows, rebuild dictionaryMap from them
 * and write the rows back to dictionary.xml through EnumSourceTools; export writes dictionaryMap
 * to a file the user picks. The actions share the outer fields dictionaryTable, fTable,
 * dictionaryMap and defaultdictionary, so initComponents must run before any action is used. Each
 * table row is a Map keyed by the two COLUMNS_ID entries.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumSourceTools;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.object.reportflexbie.ISqlExcute;
import com.milatec.pf.reportcy.summary.object.reportflexbie.SqlExcuteFactory;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class DictionaryListImpl extends BasePane {
	/**
	 * Obtained once in the constructor; only the sync action uses it, to fetch the public
	 * dictionary whose names replace those in the table.
	 */
	ISqlExcute exe; 
	private static final long serialVersionUID = 703695146213230047L;
	/**
	 * Rebuilt by each storageData before dictionary.xml is written, and exposed through
	 * getDefaultdictionary; the add action empties it at the start of every run, before its dialog
	 * is shown.
	 */
	private DefaultDictionaryImpl defaultdictionary;
	


	/**
	 * Removes the highlighted rows after a yes/no confirmation, then rebuilds dictionaryMap from
	 * the rows left and saves them.
	 */
	class DeleteDictionaryAction extends TreeNodeUpdateAction {

		private static final long serialVersionUID = 8264060475488509147L;
		private static final String TXT_DELETE_DICTIONARY = "删除数据字典";
		private static final String TXT_SELECT_A_DEL = "请选择一行进行删除";
		
		private static final String TXT_DEL_SUCCESSFUL = "删除成功！";
		
		private static final String TXT_IS_DEL="您确定要删除吗";
		
		
		public void actionPerformed(ActionEvent evt) {
			String message="";		
			// Re-read from dictionaryTable on every run; initComponents never sets the outer
			// fTable, so only the actions assign it.
			fTable = dictionaryTable.getTable();	
			int[]	currentRows= fTable.getSelectedRowModelIndexes();

			// Only whether the selection is empty is checked; the rows actually removed are the
			// ones deleteHighLightRows picks.
			if(currentRows.length==0)
			{
				 message = "请选择一行进行删除!";
				  MessageBox.showMessageDialog(message);
		        return;
			}	
			  int ok = MessageBox.showConfirmDialogYES_NO_OPTION("您确定要删除吗?");
			  // Only a yes answer goes ahead with the delete.
			  if (ok != JOptionPane.YES_OPTION) {
					return;
				}
			  fTable.deleteHighLightRows();//删除选中的行
			  List list = fTable.getData();
				// dictionaryMap is replaced rather than edited, so it matches exactly the rows
				// left; the export action writes it.
				dictionaryMap = new DefaultDictionaryImpl();
				for(int i=0;i<list.size();i++){
					Map map = (Map)list.get(i);
					dictionaryMap.put((String)map.get(COLUMNS_ID[0]), (String)map.get(COLUMNS_ID[1]));
				}
				this.storageData();
			  MessageBox.showMessageDialog(TXT_DEL_SUCCESSFUL);
			  fTable.repaint();
			  fTable.updateUI();
		}
		
     	/**
     	 * This rebuilds defaultdictionary from the rows left in the table and writes it to
     	 * dictionary.xml. A null table list counts as empty. A write failure is reported and stops
     	 * the action before the success message.
     	 */
     	private void storageData(){
     		List list = new ArrayList();
     		if(fTable.getData()!=null){
     			list = (ArrayList)fTable.getData();
     		}
     		defaultdictionary = new DefaultDictionaryImpl();
     		for(int i=0;i<list.size();i++){
     			Map hMap = (HashMap)list.get(i);
     			defaultdictionary.put(hMap.get(COLUMNS_ID[0]), hMap.get(COLUMNS_ID[1]));
     		}
     		com.milatec.pf.reportcy.common.ifun.io.IXMLAble xml = defaultdictionary;
			try {
				EnumSourceTools.exportXmlAble(xml,"dictionary.xml");
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.showErrorMessge(e, getPluginComponent());
				throw new RuntimeException(e);
			}
     	}
     	
		public DeleteDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			setName(TXT_DELETE_DICTIONARY);
			setSmallIcon(DesignUtils.getIcon("images/control/delete.gif"));			
		}
	}
	
	/**
	 * Edits one selected row in a DictionaryDialog and puts the result back, dropping any other
	 * row whose code matches the new code ignoring case.
	 */
	class ModifyDictionaryAction extends TreeNodeUpdateAction {

		private static final long serialVersionUID = 8264060475488509147L;
		private static final String TXT_MODIFY_DICTIONARY = "修改数据字典";     
		
		private static final String TXT_SELECT_A_MODIFY = "请选择一行进行修改";	
		
		private static final String TXT_SELECT_ONE_MODIFY = "只能选择一条数据字典修改";
		
		private static final String TXT_MODIFY_SUCCESSFUL = "修改成功！";

		public void actionPerformed(ActionEvent evt) {
			fTable = dictionaryTable.getTable();
			String  message="";			
			Map hmap;
			// getSelectedData gives one Map per selected row; the two checks below let the edit go
			// ahead only when exactly one row is selected.
			ArrayList row= (ArrayList) fTable.getSelectedData();//查询出选择的信息
			fTable.getCurrentRowIndex();
			if(row.size()==0)
			{
				 message = "请选择一行进行修改";
                MessageBox.showMessageDialog(message);
		        return;
			}
			
			if(row.size()>1)
			{
				 message = "只能选择一条数据字典修改";
                MessageBox.showMessageDialog(message);
		        return;
			}
			
			
			hmap = (Map) row.get(0);
			String code = (String)hmap.get(COLUMNS_ID[0]);
			String name = (String)hmap.get(COLUMNS_ID[1]);
		
			// The dialog is seeded with a one-entry dictionary holding the selected row, so it
			// opens showing the current code and name.
			DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
			dictionary.put(code, name);
			DictionaryDialog dictionarydialog = new DictionaryDialog(MessageBox
					.getMainFrame());
			dictionarydialog.setDictionary(dictionary);
			DictionaryDialog dialog = dictionarydialog.showDialog(getPluginComponent(),TXT_MODIFY_DICTIONARY);
			dialog.setVisible(true);
			int returnValue = dialog.getReturnValue();
			// Only OK goes on to apply the edit.
			if(returnValue!=JOptionPane.OK_OPTION){
				return;
			}
			
			// The old code is removed first so the dictionary holds only what updateDataToBean
			// puts in; the loop below takes its last key as the edited entry.
			dictionary.remove(code);
			dialog.updateDataToBean(dictionary);			
			// The edited row leaves the table before the rebuild, so only the other rows can be
			// kept.
			fTable.deleteSelectedRows();//删除要修改的数据

			hmap = dictionary.getDictionary(); //最终修改的结果。在页面上显示的。
			Map afterMap = new HashMap();
			String value = "";
			String key = "";
			// With one entry this loop leaves key and afterMap set to it; with several entries,
			// the last one iterated wins.
			for (Iterator iter = hmap.keySet().iterator(); iter.hasNext();) {
				key = (String) iter.next();
				value = (String)hmap.get(key);
				afterMap.put(COLUMNS_ID[0], key);//key为脚本列名称
				afterMap.put(COLUMNS_ID[1], value);//value为显示列名称
		    }
			
			// The rows are copied into a separate list, and the rebuild below iterates that list
			// after deleteAllRows has cleared the table.
			List dataList = fTable.getData();//修改前，所有的数据字典
			if(dataList == null){
				dataList = new ArrayList();
			}
			List list = new ArrayList();
			for(int j=0;j<dataList.size();j++){
				Map mapData = (Map)dataList.get(j);
				list.add(mapData);
			}
			fTable.deleteAllRows();//删除所有的数据字典信息。一一添加到页面上去
			dictionaryMap = new DefaultDictionaryImpl();
			for(int i=0;i<list.size();i++){
				Map mapData = (Map)list.get(i);
				String word = (String)mapData.get(COLUMNS_ID[0]);
				// Example: rows (a, A) and (b, B), with b edited to code A. Once the selected row
				// is gone only (a, A) is left; it equals key A ignoring case and is skipped, so
				// the table ends with the single row (A, new name).
				if(word.equalsIgnoreCase(key)){//key与修改前的字典单重了。就不添加至页面上显示
					continue;
				}
				fTable.addRow(mapData);
				dictionaryMap.put((String)mapData.get(COLUMNS_ID[0]), (String)mapData.get(COLUMNS_ID[1]));
			}
			// The edited row is appended last, so editing a row moves it to the end of the table.
			fTable.addRow(afterMap);//将修改后所得的数据字典添加至页面上显示
			dictionaryMap.put((String)afterMap.get(COLUMNS_ID[0]), (String)afterMap.get(COLUMNS_ID[1]));
			storageData();
			MessageBox.showMessageDialog(TXT_MODIFY_SUCCESSFUL);
			fTable.repaint();
			fTable.updateUI();	
		}
		/**
		 * This saves every row now in the table to dictionary.xml. A write failure is reported and
		 * stops the action before the success message.
		 */
		private void storageData(){
			List list = (ArrayList)fTable.getData();//修改后，所有的数据字典
     		defaultdictionary = new DefaultDictionaryImpl();
     		for(int i=0;i<list.size();i++){
     			Map hMap = (HashMap)list.get(i);
     			defaultdictionary.put(hMap.get(COLUMNS_ID[0]), hMap.get(COLUMNS_ID[1]));
     		}
     		com.milatec.pf.reportcy.common.ifun.io.IXMLAble xml = defaultdictionary;
			try {
				EnumSourceTools.exportXmlAble(xml,"dictionary.xml");
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.showErrorMessge(e, getPluginComponent());
				throw new RuntimeException(e);
			}
     	}
		public ModifyDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			setName(TXT_MODIFY_DICTIONARY);
			setSmallIcon(DesignUtils.getIcon("/com/milatec/pf/reportcy/common/gui/docking/impl/ui/icons/docked.png"));
		}
	}
	
	/**
	 * Adds one entry from an empty DictionaryDialog; an existing row whose code matches the new
	 * code ignoring case is replaced by the new row.
	 */
	class NewDictionaryAction extends TreeNodeUpdateAction {

		private static final long serialVersionUID = 8264060475488509147L;
		private static final String TXT_NEW_DICTIONARY = "添加数据字典";	
		
		private static final String TXT_ADD_SUCCESSFUL = "添加成功!";

		public void actionPerformed(ActionEvent evt) {
			// Cleared here, before the dialog opens; storageData(dictionary) later fills it from
			// the full dictionary built below.
			defaultdictionary = new DefaultDictionaryImpl();
			DictionaryDialog dictionarydialog = new DictionaryDialog(MessageBox
					.getMainFrame());
			DictionaryDialog dialog = dictionarydialog.showDialog(getPluginComponent(),TXT_NEW_DICTIONARY);
			dialog.setVisible(true);
			int returnValue = dialog.getReturnValue();
			
			// Only OK goes on to add the entry.
			if(returnValue!=JOptionPane.OK_OPTION)
			{
				return;
			}
			
			// dictionary gathers the new entry and every kept row, and it is what gets saved; the
			// table and dictionaryMap are rebuilt alongside it.
			DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();//本次添加的数据字典，生成实体。
			dialog.updateDataToBean(dictionary);
			fTable = dictionaryTable.getTable();
			
			Map map = new HashMap();
			Map dicMap = dictionary.getDictionary();
			String value = "";
			String key = "";
			for (Iterator iter = dicMap.keySet().iterator(); iter.hasNext();) {
				key = (String) iter.next();
				value = (String)dicMap.get(key);
				map.put(COLUMNS_ID[0], key);//key为脚本列名称
				map.put(COLUMNS_ID[1], value);//value为显示列名称
		    }
			List dataList = fTable.getData();//添加前，所有的数据字典
			List list = new ArrayList();
			for(int j=0;j<dataList.size();j++){
				Map mapData = (Map)dataList.get(j);
				list.add(mapData);
			}
			fTable.deleteAllRows();//删除所有的数据字典信息。一一添加到页面上去
			dictionaryMap = new DefaultDictionaryImpl();
			for(int i=0;i<list.size();i++){
				Map mapData = (Map)list.get(i);
				String word = (String)mapData.get(COLUMNS_ID[0]);
				// Example: adding (Name, Full name) when the table holds (name, Label) and (id,
				// Number). The name row is skipped, id is re-added and (Name, Full name) is
				// appended, so the table and the saved file each keep two entries.
				if(word.equalsIgnoreCase(key)){//key与添加前的字典单重了。就不添加至页面上显示
					continue;
				}
				fTable.addRow(mapData);
				dictionary.put(mapData.get(COLUMNS_ID[0]), mapData.get(COLUMNS_ID[1]));
				// dictionaryMap is rebuilt from the kept rows, as in the other actions.
				dictionaryMap.put(mapData.get(COLUMNS_ID[0]), mapData.get(COLUMNS_ID[1]));
			}
			fTable.addRow(map);
			dictionaryMap.put(key, value);
			dictionary.put(key, value);

			this.storageData(dictionary);
			MessageBox.showMessageDialog(TXT_ADD_SUCCESSFUL);
			fTable.repaint();
			fTable.updateUI();
		}
		/**
		 * Copies every entry of dictionary into defaultdictionary, which this action emptied, and
		 * writes it to dictionary.xml; on failure the error is shown and rethrown, so the success
		 * message is skipped.
		 */
		private void storageData(DefaultDictionaryImpl dictionary){
			for (Iterator iter = dictionary.keySet().iterator(); iter.hasNext();){
				String code = iter.next().toString();
				String name = dictionary.getDisplayValue(code);
     			defaultdictionary.put(code, name);
     		}
     		com.milatec.pf.reportcy.common.ifun.io.IXMLAble xml = defaultdictionary;
			try {
				EnumSourceTools.exportXmlAble(xml,"dictionary.xml");
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.showErrorMessge(e, getPluginComponent());
				throw new RuntimeException(e);
			}
     	}
		public NewDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			setName(TXT_NEW_DICTIONARY);
			setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
			
		}
	}
	
	/**
	 * Writes the in-memory dictionaryMap, not the table rows, to an xml file the user chooses,
	 * under the label DefaultDictionaryImpl. The add, modify, delete and sync actions each rebuild
	 * dictionaryMap from the table, so after any of them the export matches what is shown.
	 */
	class ExportDictionaryAction extends TreeNodeUpdateAction{

		private String TXT_EXPORT_DICTIONARY = "导出数据字典";
		public ExportDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			setName(TXT_EXPORT_DICTIONARY);
			setSmallIcon(DesignUtils.getIcon("/images/file/save.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			File path = FileSelectEx.getFilePath("dictionary",
					null, new ChooseFileFilter(new String[]{"xml"},
							DesignInter.getLocText("FineReport_Template_File")), true);
			try {
				// A null path means no file was chosen, and nothing is written.
				if (path != null) {
					
					ReportIO.writeReport(dictionaryMap, path, "DefaultDictionaryImpl");
					MessageBox.showMessageDialog("导出成功!");
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.showErrorMessge(ex, getPluginComponent());
			}
		}
	}
	
	/**
	 * Replaces the display names of rows whose code appears in the database's public dictionary,
	 * then rebuilds the table and saves it. Codes found only in the public dictionary are not
	 * added.
	 */
	class SynDictionaryAction extends TreeNodeUpdateAction {

		private static final long serialVersionUID = 7539535921285857512L;
		private static final String TXT_DELETE_DICTIONARY = "同步数据字典";
		
		private static final String TXT_DEL_SUCCESSFUL = "同步完成！";
		
		
		public void actionPerformed(ActionEvent evt) {
			fTable = dictionaryTable.getTable();
			try{
			// The rows are folded into a code-to-name map, so when two rows share a code the later
			// one wins.
			ArrayList list = (ArrayList)fTable.getData();//同步前，所有的数据字典
			Map map = null;
			Map pubMap= new HashMap();
			for(int i=0;i<list.size();i++){
				map = (Map)list.get(i);
				String code = (String)map.get(COLUMNS_ID[0]);
				String name = (String)map.get(COLUMNS_ID[1]);
				pubMap.put(code, name);
			}
			Map dataMap = exe.getPublicDictionary();
			pubMap = this.synPublicDictionary(pubMap, dataMap);
			fTable.deleteAllRows();
			dictionaryMap = new DefaultDictionaryImpl();
			String key = "";
			String value = "";
			// pubMap is a HashMap, so the rebuilt rows come out in its iteration order, not in the
			// table's earlier order.
			for (Iterator iter = pubMap.keySet().iterator(); iter.hasNext();) {
				Map synMap = new HashMap();
				key = (String) iter.next();
				value = (String)pubMap.get(key);
				synMap.put(COLUMNS_ID[0], key);//key为脚本列名称
				synMap.put(COLUMNS_ID[1], value);//value为显示列名称
				dictionaryMap.put((String)synMap.get(COLUMNS_ID[0]), (String)synMap.get(COLUMNS_ID[1]));
				fTable.addRow(synMap);
		    }
			
			this.storageData();
			MessageBox.showMessageDialog(TXT_DEL_SUCCESSFUL);
			fTable.repaint();
			fTable.updateUI();
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.showErrorMessge(e, getPluginComponent());
			}
		}
		
     	/**
     	 * Updates pubMap in place and returns it. For each public key, if its all-lowercase or
     	 * all-uppercase form is a table code, both forms are removed and the lowercase form is
     	 * stored with the public name. Example: table (name, Label) and public (NAME, Full name)
     	 * give (name, Full name). A mixed-case table code such as UserId never matches, because
     	 * only the lower and upper forms are looked up.
     	 */
     	private Map synPublicDictionary(Map pubMap,Map dataMap)throws Exception{
     		try{
     		String key = "";
			String value = "";
			for (Iterator iter = dataMap.keySet().iterator(); iter.hasNext();) {
				key = (String) iter.next();
				value = (String)dataMap.get(key);
				if(pubMap.containsKey(key.toLowerCase())||pubMap.containsKey(key.toUpperCase())){
					pubMap.remove(key.toLowerCase());//删除脚本列和值
					pubMap.remove(key.toUpperCase());
					pubMap.put(key.toLowerCase(), value);
				}
		    }
     		}catch (Exception e) {
				e.printStackTrace();
			}
     		return pubMap;
     	}
     	
     	/**
     	 * Unlike the other storageData methods, this one shows no dialog on failure and leaves
     	 * that to the catch in actionPerformed.
     	 */
     	private void storageData(){
     		List list = (ArrayList)fTable.getData();//同步完之后，所有的数据字典
     		defaultdictionary = new DefaultDictionaryImpl();
     		for(int i=0;i<list.size();i++){
     			Map hMap = (HashMap)list.get(i);
     			defaultdictionary.put(hMap.get(COLUMNS_ID[0]), hMap.get(COLUMNS_ID[1]));
     		}
     		com.milatec.pf.reportcy.common.ifun.io.IXMLAble xml = defaultdictionary;
			try {
				EnumSourceTools.exportXmlAble(xml,"dictionary.xml");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
     	}
     	
		public SynDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
			super(selectedTreeNode);
			setName("同步数据字典");
			setSmallIcon(DesignUtils.getIcon("/images/bind/table.png"));
		}
	}
	
	/**
	 * Base of all five toolbar actions; it holds a tree node and turns the action on only while
	 * that node is set.
	 */
	abstract class TreeNodeUpdateAction extends UpdateAction {

		/** 选中的结点 */
		protected ExpandMutableTreeNode selectedTreeNode;

		public ExpandMutableTreeNode getSelectedTreeNode() {
			return selectedTreeNode;
		}

		public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode) {
			this.selectedTreeNode = selectedTreeNode;
		}

		/**
		 * 设置激活状态,当选中结点时激活，否则不激活
		 */
		public void update() {
			// makeToolBar passes null to every action, so whenever this runs it disables that
			// action.
			if (selectedTreeNode == null) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}

		public TreeNodeUpdateAction(ExpandMutableTreeNode selectedTreeNode) {
			this.selectedTreeNode = selectedTreeNode;
		}
	}
	
	/**
	 * Runs the panel on its own in a 500 by 546 AWT frame centred on the screen; closing the
	 * window ends the JVM.
	 */
	public static void main(String[] args) {
		DictionaryListImpl applet = new DictionaryListImpl();
		applet.initComponents();

		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Window events are enabled here so processWindowEvent receives WINDOW_CLOSING; main
			// calls setTitle before showing the frame, which turns this on.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.add(applet.getPluginComponent(), BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension ret = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920 by 1080 screen the frame is placed at ((1920 - 500) / 2, (1080 - 546)
		// / 2) = (710, 267).
		frame.setLocation((ret.width - frame.getSize().width) / 2,
				(ret.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}
	
    /**
     * Row-map keys shared by every action: index 0 holds the code, index 1 the display name.
     */
    private String[] COLUMNS_ID = { "column", "dispName"};//对应表中的列

	private JPanel columnParameterPanel;

	private FTable fTable;
	private PublicDictionaryTable dictionaryTable;
    /**
     * In-memory dictionary that export writes; it is loaded with lowercase codes and replaced as a
     * whole by each editing action.
     */
    private DefaultDictionaryImpl dictionaryMap;
    private static final String path = "systemframe/cptfile/dictionary.xml";
	private static final String label = "DefaultDictionaryImpl";

	/**
	 * The SQL executor is fetched here, so it is ready before initComponents builds the sync
	 * action.
	 */
	public DictionaryListImpl() {
		exe = SqlExcuteFactory.getInstance();
	}

    /**
     * Must run before the panel is shown or any action is used: it creates dictionaryTable, loads
     * dictionary.xml and adds the toolbar. A failure after the look and feel is set is shown in a
     * dialog, and the steps after it are skipped.
     */
    public void initComponents() {// 初始化各个控件
    	
		columnParameterPanel = this.createCenterPane();//得到BasePane里的一个JPanel
		columnParameterPanel.setLayout(new BorderLayout());

			try {
				// Where the Windows look and feel is missing, the table and toolbar are still built.
				try {
					UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				} catch (Exception lafEx) {
					lafEx.printStackTrace();
				}
				dictionaryTable = new PublicDictionaryTable();
				columnParameterPanel.add(dictionaryTable.getPluginComponent(), BorderLayout.CENTER);
				
				// When the file yields nothing, getPublicDefaultDictionaryImpl returns null, and
				// null is then passed to populate.
				dictionaryMap = this.getPublicDefaultDictionaryImpl();
				populate(dictionaryMap);
				columnParameterPanel.getParent().repaint();

				this.panelRoot.add(makeToolBar(), BorderLayout.NORTH);
				panelRoot.setName("公共枚举源维护");
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex,getPluginComponent());
			}
			            
	}
    
    /**
     * Builds a non-floating, left-aligned toolbar with two 6 by 20 separators followed by the add,
     * delete, modify, sync and export buttons, in that order.
     */
    private JToolBar makeToolBar() {
		JToolBar toolBar = new JToolBar();
		panelRoot.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		NewDictionaryAction newAction = new NewDictionaryAction(
				null);
		ModifyDictionaryAction modifuAction = new ModifyDictionaryAction(
				null);
		DeleteDictionaryAction deleteAction = new DeleteDictionaryAction(
				null);
		SynDictionaryAction synAction = new SynDictionaryAction(
				null);
		ExportDictionaryAction exportAction = new ExportDictionaryAction(null);
		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.add(newAction.getToolBarComponent());
		toolBar.add(deleteAction.getToolBarComponent());
		toolBar.add(modifuAction.getToolBarComponent());
		toolBar.add(synAction.getToolBarComponent());
		toolBar.add(exportAction.getToolBarComponent());

		return toolBar;
	}
    
    /**
     * Reads dictionary.xml and returns a copy with every code lowercased, or shows a message and
     * returns null when the import gives nothing. Example: UserName mapped to Name becomes
     * username mapped to Name, and codes that differ only in case collapse to one. Any failure,
     * including a cast failure when the file holds a different IXMLAble type, is rethrown as a
     * SummaryException carrying the original message.
     */
    private DefaultDictionaryImpl getPublicDefaultDictionaryImpl() throws SummaryException{
		DefaultDictionaryImpl publicDefaultDictionaryImpl = null;
		try {
			IXMLAble xmlAble = EnumSourceTools.importXmlAble("dictionary.xml");//读取dictionary.xml
			if(xmlAble!=null){
				publicDefaultDictionaryImpl = new DefaultDictionaryImpl();
				DefaultDictionaryImpl publicDefaultDictionaryImpl_temp = (DefaultDictionaryImpl) xmlAble;
				Map map_temp = publicDefaultDictionaryImpl_temp.getDictionary();
				for (Iterator iterator = map_temp.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next().toString();
					String value = publicDefaultDictionaryImpl_temp.getDisplayValue(key);
					publicDefaultDictionaryImpl.put(key.toLowerCase(), value);
				}
			}else{
				MessageBox.showMessageDialog("未找到公共文件！");
			}
			return publicDefaultDictionaryImpl;
		} catch (Exception e) {
			throw new SummaryException("读取公共数据字典xml报错，报错信息为："+e.toString());
		}
	}
    
    /**
     * Passes the same object to BasePane and to the table, so both work from the loaded
     * dictionary.
     */
    public void populate(Object object){
		super.populate(object);
		dictionaryTable.populate(object);
	}
    
    public void update(Object object){
    	super.update(object);
    }

	/**
	 * Returns what the last storageData or add action left in defaultdictionary; it is null until
	 * one of them runs, unless set through setDefaultdictionary.
	 */
	public DefaultDictionaryImpl getDefaultdictionary() {
		return defaultdictionary;
	}

	public void setDefaultdictionary(DefaultDictionaryImpl defaultdictionary) {
		this.defaultdictionary = defaultdictionary;
	}
}
